/*
 * Shows a navigable tree of naming contexts rooted at a context passed in through propertyChange,
 * and lets an editable panel create and delete subcontexts. Tree nodes list their bindings lazily:
 * expanding a node explores it deeply, and the selection listener keeps selectedNode current and
 * republishes it to registered listeners as SEL_CTX_PROP. The new, delete and refresh actions act
 * on shared state (selectedNode, context and the tree model); after changing the naming system
 * they reset and re-explore the affected node, then notify the model so the view redraws. The
 * create and delete actions exist only when editable is true, so code that touches them first
 * checks that flag.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.beans.tools.IconLoader;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceContextFactory;
import com.zalberio.util.MapXtremeRuntimeException;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A graphical envionment for navigating the context tree.
 *
 *
 */
public class ContextExplorerPanel extends JPanel implements PropertyChangeListener {

  /**
   * Bundles and messages are loaded once at class initialization, so a missing bundle or key makes
   * the class fail to initialize rather than failing later in a dialog.
   */
  private static final ResourceBundle namedResStrings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  private static final ResourceBundle beansUtilStrings = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

  private static final String newContextPrompt = namedResStrings.getString("explorer.msg.context_name");
  private static final String contextExistsMessage = namedResStrings.getString("explorer.msg.context_exists");
  private static final String contextExistsTitle = namedResStrings.getString("explorer.title.context_exists");
  private static final String cantCreateMessage = namedResStrings.getString("explorer.msg.cant_create_context");
  private static final String cantDeleteMessage = namedResStrings.getString("explorer.msg.cant_delete_context");
  private static final String errorTitle = namedResStrings.getString("explorer.title.error");

  private static final String confirmDeleteMessage = namedResStrings.getString("explorer.msg.confirm_delete_context");
  private static final String confirmDeleteTitle = namedResStrings.getString("explorer.title.confirm_delete");

  /**
   * Name prefix of contexts that may not be deleted in the explorer.
   */
  public static final String MISTYLES = "mistyles";
  /**
   * Used to catch property change events when the selection changes in the
   * explorer.
   */
  public static final String SEL_CTX_PROP = "sel_ctx";

  /**
   * Created without a context and given one by propertyChange; the same node is reused for every
   * root context, since setContext drops its children and clears its explored flag.
   */
  private ContextTreeNode rootNode;
  private JTree tree;
  private DefaultTreeModel treeModel;
  private PropertyChangeSupport changeSupport;

  /**
   * Node of the current single selection, or null; kept by the selection listener and read by the
   * actions, which the listener enables only while a node is selected.
   */
  private ContextTreeNode selectedNode;
  
  /**
   * Root context most recently received by propertyChange; refresh reads its environment to
   * rebuild the tree from the same location.
   */
  private Context context;

  /**
   * Owner of the input and message dialogs and the target of the wait cursor; the same container
   * is handed to the root node for its own cursor feedback.
   */
  private Container parentContainer;

  private Action newAction;
  private Action deleteAction;
  private Action refreshAction;

  private boolean editable;

  /**
   * Construct a context explorer panel in the given container.
   *
   * @param parentContainer the GUI container holding this ContextExplorer.
   */
  public ContextExplorerPanel(Container parentContainer, boolean editable) {
    super(new BorderLayout());
    this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.editable = editable;

    JPanel toolbar = new JPanel();
    toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.X_AXIS));
    toolbar.add(Box.createHorizontalStrut(2));
    toolbar.add(new JLabel(namedResStrings.getString("explorer.label.contexts")));
    toolbar.add(Box.createHorizontalGlue());

    JToolBar tBar = new JToolBar();
    tBar.setFloatable(false);
    // Asks the look and feel to draw the toolbar buttons in rollover style.
    tBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

    // Create and delete are offered only for an editable panel; refresh is always added below.
    if (editable) {
      newAction = new AbstractAction() {
        {
          // The icon is set in an instance initializer because an anonymous class cannot declare a
          // constructor.
          this.putValue(Action.SMALL_ICON, IconLoader.create("/images/newfolder.gif", this.getClass()));
        }

        public void actionPerformed(ActionEvent ae) {

          String newName = JOptionPane.showInputDialog(parentContainer, newContextPrompt);
          // A null result means the input dialog was cancelled; an empty name is ignored as well,
          // so nothing is created.
          if (newName != null && newName.length() != 0) {
            parentContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
              selectedNode.getContext().createSubcontext(newName);
              // explore does nothing while the node is marked explored, so the flag is cleared
              // first to force the bindings to be listed again; deep exploring also lists the new
              // child's own children.
              selectedNode.setExplored(false);
              selectedNode.explore(true);  // so that the new context will show up in the tree
              ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(selectedNode);
              tree.expandPath(new TreePath(selectedNode.getPath()));
            }
            catch (NameAlreadyBoundException nabe) {
              JOptionPane.showMessageDialog(parentContainer, contextExistsMessage, contextExistsTitle, JOptionPane.WARNING_MESSAGE);
            }
            catch (NamingException ne) {
              ne.printStackTrace();
              JOptionPane.showMessageDialog(parentContainer, cantCreateMessage + ne.getMessage(), errorTitle, JOptionPane.WARNING_MESSAGE);
            }
            finally {
              // Restores the cursor whether creation succeeded, failed with a naming error or
              // threw anything else.
              parentContainer.setCursor(Cursor.getDefaultCursor());
            }
          }
        }
      };
      JButton newButton = tBar.add(newAction);
      newButton.setToolTipText(namedResStrings.getString("explorer.tooltip.new_context"));
      newButton.setName("Create New Context");

      deleteAction = new AbstractAction() {
        {
          this.putValue(Action.SMALL_ICON, IconLoader.create("/images/delete.gif", this.getClass()));
        }

        public void actionPerformed(ActionEvent ae) {
          // Only an explicit Yes deletes; No or closing the confirmation dialog leaves the tree
          // unchanged.
          if (JOptionPane.showConfirmDialog(parentContainer, confirmDeleteMessage, confirmDeleteTitle, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
            parentContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
              // The next selection is picked before deletion because the removed node no longer
              // has a parent or siblings; deleting the first child of a context therefore falls
              // back to selecting that context.
              ContextTreeNode newSelectedNode = (ContextTreeNode)selectedNode.getPreviousSibling();
              if (newSelectedNode == null) {
                newSelectedNode = (ContextTreeNode)selectedNode.getParent();
              }
              // If a naming error stops the recursion part way, the nodes already removed stay
              // removed and no new selection is made.
              deleteContextTree(selectedNode);
              selectNode(newSelectedNode);
            }
            catch (NamingException ne) {
              ne.printStackTrace();
              JOptionPane.showMessageDialog(parentContainer, cantDeleteMessage + ne.getMessage(), errorTitle, JOptionPane.WARNING_MESSAGE);
            }
            finally {
              parentContainer.setCursor(Cursor.getDefaultCursor());
            }
          }
        }

        // delete the resources and subcontexts contained within a context
        // before the context itself.
        private void deleteContextTree(ContextTreeNode node) throws NamingException {
          // Deep exploring guarantees the child nodes and resource list are loaded even for a
          // context the user never expanded, so nothing bound beneath it is missed.
          node.explore(true);
          if (node.getChildCount() != 0) {
            // Children are visited last to first because each recursive call removes its node from
            // this parent; with three children, removing index 2 leaves indices 0 and 1 unchanged.
            for (int i = node.getChildCount() - 1; i >= 0; i--) {
              deleteContextTree((ContextTreeNode)node.getChildAt(i));
            }
          }
          if (node.getResources().size() != 0) {
            for (NamedResource nr : (List<NamedResource>)node.getResources()) {
              // Each non-context binding is unbound by the string form of its bound object before
              // the context holding it is destroyed.
              node.getContext().unbind(nr.toString());
            }
          }

          // The parent is read after dispose, which closes this node's context but leaves it in
          // the tree; it is then destroyed by its label through the parent's context and removed
          // from the node tree.
          node.dispose();
          ContextTreeNode parentNode = (ContextTreeNode)node.getParent();
          // The recursion starts at a node below the root, since delete is disabled at level 0, so
          // every node reached here has a parent.
          parentNode.getContext().destroySubcontext(node.toString());
          parentNode.remove(node);

          ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(parentNode);
        }
      };
      JButton deleteButton = tBar.add(deleteAction);
      deleteButton.setToolTipText(namedResStrings.getString("explorer.tooltip.delete_context"));
      deleteButton.setName("Delete Context");
    }

    // Rebuilds the whole tree by creating a fresh initial context for the current context's
    // provider URL and passing it through propertyChange as if the root had changed, which also
    // clears the selection; naming failures are rethrown unchecked.
    refreshAction = new AbstractAction() {
      {
        this.putValue(Action.SMALL_ICON, IconLoader.create("/images/refresh.gif", this.getClass()));
      }

      public void actionPerformed(ActionEvent ae) {
        try {
          String location = (String)context.getEnvironment().get(Context.PROVIDER_URL);
          // propertyChange reads only the new value, so the property name and old value are left
          // null.
          PropertyChangeEvent newEvent = new PropertyChangeEvent(this, null, null, NamedResourceContextFactory.createInitialContext(location));
          propertyChange(newEvent);
        }
        catch (NamingException ne) {
          throw new MapXtremeRuntimeException(ne);
        }
      }
    };
    JButton refreshButton = tBar.add(refreshAction);
    refreshButton.setToolTipText(beansUtilStrings.getString("refresh_button_caption"));
    refreshButton.setName("Refresh");

    toolbar.add(tBar);
    add(toolbar, BorderLayout.NORTH);

    this.parentContainer = parentContainer;

    rootNode = new ContextTreeNode(parentContainer);
    treeModel = new DefaultTreeModel(rootNode);
    tree = new JTree(treeModel);

    // The root stays hidden until propertyChange supplies a context.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    changeSupport = new PropertyChangeSupport(this);

    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setLeafIcon(IconLoader.create("/images/folderclosed.gif", this.getClass()));
    renderer.setOpenIcon(IconLoader.create("/images/folderopen.gif", this.getClass()));
    renderer.setClosedIcon(IconLoader.create("/images/folderclosed.gif", this.getClass()));
    tree.setCellRenderer(renderer);
    // With single selection the lead path is the whole selection, which the listener relies on.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeExpansionListener(new TreeExpansionListener() {
      public void treeExpanded(TreeExpansionEvent tee) {
        ContextTreeNode expandedNode = (ContextTreeNode)tee.getPath().getLastPathComponent();
        // Deep exploring also lists each child's bindings, so the newly shown children know
        // whether they have children and get expand handles.
        expandedNode.explore(true);
      }

      public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
      }
    });
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent tse) {
        ContextTreeNode prevNode = selectedNode;
        // The lead path is null when the selection is cleared, which leaves selectedNode null.
        TreePath newPath = tse.getNewLeadSelectionPath();
        selectedNode = newPath != null ? (ContextTreeNode)newPath.getLastPathComponent() : null;
        // A deselection leaves no selected node, so the event is sent whenever either end of
        // the change is non-null.
        if (prevNode != null || selectedNode != null) {
          // PropertyChangeSupport also drops the event when old and new are the same non-null
          // node.
          changeSupport.firePropertyChange(SEL_CTX_PROP, prevNode, selectedNode);
        }
        
        if (editable) {
          newAction.setEnabled(selectedNode != null);
          
          boolean mistylesNode = false;
          try {
            // The full name is trimmed and lower-cased before the prefix test, so "MiStyles/lines"
            // also protects the context; any exception, including a null selection, leaves the
            // flag false.
            if (selectedNode.getContext().getNameInNamespace().trim().toLowerCase().startsWith(MISTYLES)) {
              mistylesNode = true;
            }
          }
          catch (Exception e) {}
          // Level 0 is the root context, which can never be deleted.
          deleteAction.setEnabled(selectedNode != null && selectedNode.getLevel() != 0 && !mistylesNode);
        }
        
          
      }
    });
    JScrollPane pane = new JScrollPane(tree);
    pane.setPreferredSize(new Dimension(180, 275));
    add(pane, BorderLayout.CENTER);
    
    tree.setName("Contexts:");
    
  }

  /**
   * Called in response to a change in the value of the root context.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Both actions stay disabled until a node of the new tree is selected.
    if (editable) {
      newAction.setEnabled(false);
      deleteAction.setEnabled(false);
    }
    context = (Context)evt.getNewValue();
    rootNode.setContext(context);
    if (context != null) {
      // Only a non-null context is explored; a null context leaves an empty, hidden root.
      rootNode.explore(true);
    }
    tree.setRootVisible(context != null);
    // Nodes were rebuilt outside the model, so the tree must be told the structure below the root
    // changed.
    treeModel.nodeStructureChanged(rootNode);
    // The previous selection belonged to the discarded tree, so it is cleared and listeners are
    // told there is no selected context.
    if (selectedNode != null) {
      ContextTreeNode prevNode = selectedNode;
      selectedNode = null;
      changeSupport.firePropertyChange(SEL_CTX_PROP, prevNode, null);
    }
  }

  /**
   * Check if context has any subcontexts.
   */
  protected boolean hasNoContexts() {
    // True when the root context has no subcontexts among its explored bindings.
    return rootNode.getChildCount() == 0;
  }

  /**
   * Check if a context has any resources
   */
  protected boolean hasNoResources() {
    // Requires a selected node that has been explored, since the resource list is null until
    // exploration runs.
    return selectedNode.getResources().size() == 0;
  }

  /**
   * Get the context for this explorer's selected node.
   */
  public Context getContext() {
    return selectedNode != null ? selectedNode.getContext() : null;
  }

  /**
   * Has no effect in this explorer.
   *
   * @param nr A named resource that is part of this tree.
   */
  public void setSelectedResource(NamedResource nr) {
  }

  /**
   * Re-lists the selected node's bindings without exploring its children; the event is fired with
   * a null old value so listeners hear it even though the selected node is unchanged.
   */
  public void refreshResources() {
    selectedNode.setExplored(false);
    selectedNode.explore(false);
    changeSupport.firePropertyChange(SEL_CTX_PROP, null, selectedNode);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  private void selectNode(ContextTreeNode node) {
    // Setting the path triggers the selection listener, which updates selectedNode, fires
    // SEL_CTX_PROP and re-enables the actions.
    tree.setSelectionPath(new TreePath(node.getPath()));
  }

}
