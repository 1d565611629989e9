package com.zalberio.jndi.namedres.explorer;

import java.awt.Container;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node in the context tree.  The node may or may not have children; the
 * node's state records having examined its children for existence, and
 * the container holding the node requesting the children (used to establish
 * a wait cursor on the container).
 */
public class ContextTreeNode extends DefaultMutableTreeNode {

  private static final String RESOURCES_LABEL = "[resources]";   // label of a node created without a context

  private boolean explored = false;    // set when the node is explored
  private boolean childrenExplored = false;  // set when all children have been examined.

  private Context context;

  private List resources;

  private Container container;   // container whose cursor shows progress while exploring

  /**
   * Construct a context tree node.
   *
   * @param _container  the container that can be used for GUI feedback
   * during naming operations.
   */
  public ContextTreeNode(Container _container) {
    // A node built without a context carries a placeholder label; it is used as the root, whose
    // context arrives later through setContext.
    super(RESOURCES_LABEL);
    container = _container;
  }

  /**
   * Construct a context tree node.
   *
   * @param _context the context at this node.
   * @param _container  the container that can be used for GUI feedback
   * during naming operations.
   */
  public ContextTreeNode(Context _context, Container _container) {
    // The label is the context's toString, which the panel later passes to destroySubcontext as
    // the child name.
    super(_context.toString());
    context = _context;
    container = _container;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context _context) {
    context = _context;
    // Changing the context invalidates both the children and the explored state, so the next
    // explore starts from scratch.
    removeAllChildren();
    setExplored(false);
  }

  public List getResources() {
    return resources;
  }

  public void setExplored(boolean b) {
    explored = b;
  }

  public boolean isExplored() {
    return explored;
  }

  /**
   * After dispose the node has no context or container, so calling explore on it again would fail.
   */
  public void dispose() {
    if (context != null) {
      try {
        context.close();
      }
      catch (NamingException ne) {
        // ignored
      }
      context = null;
    }

    if (resources != null) {
      resources.clear();
      resources = null;
    }

    container = null;
  }

  /**
   * Examine this node for children, and examine the children's
   * children if we're doing a deep explore.
   */
  public void explore(boolean deep) {
    // A failed listing leaves explored false, so the next call retries; children added before the
    // failure are cleared then.
    if (!isExplored()) {
      try {
        container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.removeAllChildren();
        resources = new ArrayList();

        NamingEnumeration ne = getContext().listBindings("");

        Object nextObj;

        while (ne.hasMore()) {
          nextObj = ((Binding)ne.next()).getObject();
          if (nextObj instanceof Context) {
            ContextTreeNode newNode = new ContextTreeNode((Context)nextObj, container);
            add(newNode);
            if (deep) {
              // A deep explore goes only one level beneath this node, enough to know which
              // children can be expanded.
              newNode.explore(false);
            }
          }
          else {
            resources.add(nextObj);
          }

        }
        ne.close();
        setExplored(true);
        childrenExplored = deep;
      }
      catch (NamingException ne) {
        ne.printStackTrace();
      }
      finally {
        container.setCursor(Cursor.getDefaultCursor());
      }
    }
    // This covers a node first explored shallowly: its existing children are explored once,
    // without reloading this node.
    if (deep && !childrenExplored) {
      Enumeration children = children();
      while (children.hasMoreElements()) {
        ((ContextTreeNode)children.nextElement()).explore(false);
      }
      childrenExplored = true;
    }
  }

}
