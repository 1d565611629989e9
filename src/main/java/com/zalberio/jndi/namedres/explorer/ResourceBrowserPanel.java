/*
 * Abstract base for panels that list the resources of one repository context and let the user
 * edit, rename or delete them. A property change whose new value is a ContextTreeNode refills a
 * private list with that node's resources, passed through an optional ResourceFilter, and then
 * calls the subclass's modelChanged to redisplay. Subclasses report selection through
 * setSelectedResource, which fires SEL_RES_PROP and enables the toolbar actions. setContainer and
 * setResourceDeletionAllowed must be called before use: the actions show dialogs and cursors on
 * the container, and the actions exist only once deletion is allowed.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.beans.tools.IconLoader;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.util.VMInfo;
import com.zalberio.util.SwingParams;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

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
import javax.swing.JToolBar;

public abstract class ResourceBrowserPanel extends JPanel implements PropertyChangeListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  private static final String errorTitle = strings.getString("explorer.title.error");
  private static final String deleteConfirmMessage = strings.getString("explorer.msg.confirm_delete_resource");
  private static final String deleteConfirmTitle = strings.getString("explorer.title.confirm_delete");
  private static final String deleteFailMessage = strings.getString("explorer.msg.cant_delete_resource");
  private static final String updateErrorMessage = strings.getString("explorer.msg.error_update_resource");
  public static final String SEL_RES_PROP = "sel_res";
  private Container container;
  /**
   * The filtered copy shown by the subclass. It is null until the first propertyChange, so
   * getModel returns null before then.
   */
  private List resources;
  /**
   * The node whose context and resource list the delete and properties actions change.
   */
  private ContextTreeNode repository;
  private NamedResource selectedResource;
  private PropertyChangeSupport changeSupport;
  private ResourceFilter filter;
  private Action propertiesAction, deleteAction;
  /**
   * When false, both actions stay null; setActionsEnabled checks this flag before touching them.
   */
  private boolean deletionAllowed = false;

  public ResourceBrowserPanel() {
    super(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * Builds the header row each time it is called. When allow is true it also creates the
   * properties and delete actions, which start disabled.
   */
  public void setResourceDeletionAllowed(boolean allow) {
    this.deletionAllowed = allow;
    JPanel north = new JPanel();
    north.setLayout(new BoxLayout(north, BoxLayout.X_AXIS));
    north.add(Box.createHorizontalStrut(2));
    north.add(new JLabel(strings.getString("explorer.label.resources")));
    north.add(Box.createHorizontalGlue());
    if( deletionAllowed ) {
      JToolBar rowToolBar = new JToolBar();
      rowToolBar.setFloatable(false);
      rowToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
      // Opens a properties dialog that is created on first use and then reused. If the dialog is
      // confirmed and the resource is writable, the edited object is stored back into the
      // repository.
      propertiesAction = new AbstractAction() {
        {
          putValue(Action.SMALL_ICON, IconLoader.create("/images/info.gif", getClass()));
        }
        private ResourcePropertiesDialog dialog;
        private Frame frame;
        public void actionPerformed(ActionEvent e) {
          if( dialog == null ) {
            // Inside an applet the frame stays null, so the dialog is created without an owner
            // frame.
            if( !VMInfo.isInsideApplet() ) {
              frame = (Frame)SwingParams.getWindowAncestor(container);
            }
            dialog = new ResourcePropertiesDialog(frame);
          }
          // The old name is read before the dialog opens because the dialog edits the same object,
          // whose atomic name may change.
          String oldName = selectedResource.getAtomicName();
          if( dialog.showForResource(selectedResource) && !selectedResource.isReadOnly() ) {
            try {
              String newName = selectedResource.getAtomicName();
              // The edited object is bound under its old name first, then the binding is moved.
              // For example, renaming "a" to "b" runs rebind("a", res) and then rename("a", "b").
              repository.getContext().rebind(oldName, selectedResource);
              if( !oldName.equals(newName) ) repository.getContext().rename(oldName, newName);
              // The list is not rebuilt; the same resource objects are redisplayed with their
              // edited fields.
              modelChanged();
            }
            catch (NamingException ex) {
              ex.printStackTrace();
              JOptionPane.showMessageDialog(
                container,
                updateErrorMessage + ex.getMessage(),
                errorTitle,
                JOptionPane.WARNING_MESSAGE);
            }
          }
        }
      };
      JButton button = rowToolBar.add(propertiesAction);
      button.setToolTipText(strings.getString("explorer.tooltip.properties"));
      button.setName("Properties...");

      deleteAction = new AbstractAction() {
        {
          putValue(Action.SMALL_ICON, IconLoader.create("/images/delete.gif", getClass()));
        }
        public void actionPerformed(ActionEvent e) {
          int option = JOptionPane.showConfirmDialog(
            container,
            deleteConfirmMessage,
            deleteConfirmTitle,
            JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
          if( option == JOptionPane.YES_OPTION ) {
            container.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
              // The binding is removed by the resource's toString. The node's list and this
              // panel's filtered list are then both trimmed, so no reload is needed; if unbind
              // throws, both lists are left unchanged.
              repository.getContext().unbind(selectedResource.toString());
              repository.getResources().remove(selectedResource);
              getModel().remove(selectedResource);
              modelChanged();
            }
            catch (NamingException ex) {
              ex.printStackTrace();
              JOptionPane.showMessageDialog(
                container,
                deleteFailMessage + ex.getMessage(),
                errorTitle,
                JOptionPane.WARNING_MESSAGE);
            }
            finally {
              container.setCursor(Cursor.getDefaultCursor());
            }
          }
        }
      };
      button = rowToolBar.add(deleteAction);
      button.setToolTipText(strings.getString("explorer.tooltip.delete_resource"));
      button.setName("Delete Resource");
      
      north.add(rowToolBar);

      // No row is selected yet, so both actions start disabled.
      setActionsEnabled(false);
    }
    add(north, BorderLayout.NORTH);
  }

  public void setContainer(Container container) {
    this.container = container;
  }

  public void setFilter(ResourceFilter filter) {
    this.filter = filter;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  // property change implementation

  public void propertyChange(PropertyChangeEvent evt) {
    resources = new ArrayList();
    repository = (ContextTreeNode)evt.getNewValue();
    if( repository != null ) {
      List rc = repository.getResources();
      Iterator iter = rc.iterator();
      while( iter.hasNext() ) {
        NamedResource resource = (NamedResource)iter.next();
        if( filter == null || filter.accept(resource) ) resources.add(resource);
      }            
    }
    modelChanged();
    // The actions are disabled, but selectedResource keeps its old value until setSelectedResource
    // is next called.
    setActionsEnabled(false);
  }

  public List getModel() {
    return resources;
  }

  public abstract void modelChanged();

  public void setSelectedResource(NamedResource resource) {
    // The event is fired before the field changes, with the previous selection as the old value;
    // PropertyChangeSupport skips it when both values are equal and non-null.
    changeSupport.firePropertyChange(SEL_RES_PROP, selectedResource, resource);
    this.selectedResource = resource;
    if( this.selectedResource == null ) {
      setActionsEnabled(false);
    }
    else {
      // Properties stays enabled for any selection, but delete is turned off when the trimmed,
      // lower-cased path starts with "mistyles". For example, a path of " MiStyles/a " leaves
      // delete disabled.
      setActionsEnabled(true, !this.selectedResource.getPath().trim().toLowerCase().startsWith("mistyles"));
    }
  }

  public NamedResource getSelectedResource() {
    return selectedResource;
  }

  protected void setActionsEnabled(boolean enabled) {
    setActionsEnabled(enabled, enabled);
  }

  /**
   * Does nothing when deletion is not allowed, because the actions were never created.
   */
  protected void setActionsEnabled(boolean propsEnabled, boolean deleteEnabled) {
    if( deletionAllowed ) {
      propertiesAction.setEnabled(propsEnabled);
      deleteAction.setEnabled(deleteEnabled);
    }
  }
}
