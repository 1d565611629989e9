/*
 * Builds a chooser for loading or saving a named resource from a ProviderUrlPanel that creates the
 * repository context, a ContextExplorerPanel that picks a context, a ResourceBrowserPanel listing
 * its resources, a name field and Load/Save and Cancel buttons. Events flow from the URL panel to
 * the context panel, from the context panel to the browser, and from the browser's selection back
 * here, where the selected resource's name fills the name field. setup switches between load
 * (read-only) and save mode. The approve button runs validateInput before APPROVE_ACTION reaches
 * the single ActionListener; Cancel sends CANCEL_ACTION directly.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ResourceChooserPanel extends JPanel implements PropertyChangeListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  public static final String APPROVE_ACTION = "approve";
  public static final String CANCEL_ACTION = "cancel";
  private static final String urlPrefix = "http://";
  private static final String invalidUrlTitle = strings.getString("explorer.title.invalid_url");
  private static final String loadLabel = strings.getString("explorer.button.load");
  private static final String saveLabel = strings.getString("explorer.button.save");
  private static final String invalidRepositoryMessage = strings.getString("explorer.msg.invalid_repository");
  private static final String invalidRepositoryTitle = strings.getString("explorer.title.invalid_repository");
  private static final String emptyRepositoryMessage = strings.getString("explorer.msg.repository_empty");
  private static final String emptyRepositoryTitle = strings.getString("explorer.title.repository_empty");
  private static final String noContextsMessage = strings.getString("explorer.msg.no_contexts");
  private static final String noContextsTitle = strings.getString("explorer.title.no_contexts");
  private static final String noContextSelectedLoadMessage = strings.getString("explorer.msg.no_context_selected.load");
  private static final String noContextSelectedSaveMessage = strings.getString("explorer.msg.no_context_selected.save");
  /**
   * Reads the same bundle key as noContextsTitle.
   */
  private static final String noContextsTitleAlt = strings.getString("explorer.title.no_contexts");
  private static final String contextEmptyMessage = strings.getString("explorer.msg.context_empty");
  private static final String contextEmptyTitle = strings.getString("explorer.title.context_empty");
  private static final String noResourceSelectedMessage = strings.getString("explorer.msg.no_resource_selected");
  private static final String noResourceSelectedTitle = strings.getString("explorer.title.no_resource_selected");
  private static final String noMapMessage = strings.getString("explorer.msg.no_map");
  private static final String noMapTitle = strings.getString("explorer.title.no_map");
  private ResourceBrowserPanel browser;
  private ProviderUrlPanel urlPanel;
  private ContextExplorerPanel contextPanel;
  private NamedResource selectedResource;
  /**
   * Only one listener is held; adding another replaces it.
   */
  private ActionListener actionListener;
  private JTextField nameField;
  private JButton approveButton, cancelButton;
  /**
   * True means load mode, where a selected resource is required and the name field is locked. It
   * is false until setup is called.
   */
  private boolean readOnly;
  /**
   * Set by refreshResources and cleared by the next setup, which carries out the refresh.
   */
  private boolean refreshPending = false;

  public ResourceChooserPanel(ResourceBrowserPanel browser, String defaultURL) {
    this(browser, defaultURL, true, true);
  }
  
  public ResourceChooserPanel(String defaultURL, boolean showResourcePanel) {
    // Both URL-only constructors create a ResourceTablePanel as the browser.
    this(new ResourceTablePanel(), defaultURL, showResourcePanel, true);
  }

  public ResourceChooserPanel(String defaultURL) {
    this(new ResourceTablePanel(), defaultURL, true, true);
  }

  /**
   * showResourcePanel controls whether the URL panel is shown, whether the browser gets its delete
   * and properties toolbar, and is also passed to the context panel. Without showNamePanel there
   * are no buttons, so no action is ever fired.
   */
  public ResourceChooserPanel(ResourceBrowserPanel browser, String defaultURL, boolean showResourcePanel, boolean showNamePanel) {
    super(new BorderLayout());
    nameField = new JTextField(12);
    approveButton = new JButton();
    cancelButton = new JButton(strings.getString("explorer.button.cancel"));
    urlPanel = new ProviderUrlPanel(this);
    contextPanel = new ContextExplorerPanel(this, showResourcePanel);
    this.browser = browser;
    this.browser.setContainer(this);
    this.browser.setResourceDeletionAllowed(showResourcePanel);
    // The context panel is registered before setProviderURL because doClick creates the default
    // URL's context synchronously and would otherwise fire before anyone listens.
    urlPanel.addPropertyChangeListener(contextPanel);
    urlPanel.setProviderURL(defaultURL);
    // The browser casts each new value it receives from the context panel to ContextTreeNode.
    contextPanel.addPropertyChangeListener(this.browser);
    this.browser.addPropertyChangeListener(this);
    // When hidden, the URL panel still creates the context from defaultURL.
    if( showResourcePanel ) add(urlPanel, BorderLayout.NORTH);
    add(contextPanel, BorderLayout.WEST);

    JPanel centerPanel = new JPanel(new BorderLayout());
    // This BoxLayout replaces the BorderLayout, so the browser and input panel stack top to bottom
    // in the order added, and the BorderLayout constraints passed to add have no effect.
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
    centerPanel.add(browser, BorderLayout.CENTER);
    if( showNamePanel ) {
      JPanel inputPanel = new JPanel(new BorderLayout());

      JPanel namePanel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.SOUTHEAST;
      gc.gridwidth = 1;
      gc.insets = new Insets(0, 0, 6, 5);
      namePanel.add(new JLabel(strings.getString("explorer.label.name")), gc);
      gc.insets = new Insets(0, 5, 6, 0);
      namePanel.add(nameField, gc);

      // Both buttons get the same size: the wider preferred width plus 30, and the Cancel height.
      // The approve button has no text until setup, so Cancel usually decides the width; a Cancel
      // 70 wide makes both 100.
      Dimension d1 = approveButton.getPreferredSize();
      Dimension d2 = cancelButton.getPreferredSize();
      int width = Math.max(d1.width, d2.width);
      width += 30;
      Dimension dimension = new Dimension(width, d2.height);
      approveButton.setPreferredSize(dimension);
      cancelButton.setPreferredSize(dimension);

      approveButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if( validateInput() ) fireAction(APPROVE_ACTION);
        }
      });
      // REMAINDER ends the row after the approve button, so Cancel goes on the next grid row below
      // it.
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.insets = new Insets(0, 15, 4, 7);
      namePanel.add(approveButton, gc);

      cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fireAction(CANCEL_ACTION);
        }
      });
      gc.insets = new Insets(4, 15, 0, 7);
      namePanel.add(cancelButton, gc);

      inputPanel.add(namePanel, BorderLayout.EAST);
      centerPanel.add(inputPanel, BorderLayout.SOUTH);

      cancelButton.setName("Cancel");
      nameField.setName("Name:");
    }
    add(centerPanel, BorderLayout.CENTER);
  }

  // our methods

  public void addActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }

  public void removeActionListener(ActionListener actionListener) {
    // Only the exact instance currently held is removed; any other argument is ignored.
    if( actionListener == this.actionListener  ) {
      this.actionListener = null;
    }
  }

  /**
   * Checks run in order and the first failure shows a warning and returns false. In load mode the
   * context must hold resources and one must be selected; in save mode the name must be non-empty.
   * For example, in save mode with a context selected and an empty name, the no-map message is
   * shown.
   */
  private boolean validateInput() {
    String message = null;
    String title = null;
    if( urlPanel.getContext() == null ) {
      message = invalidRepositoryMessage;
      title = invalidRepositoryTitle;
    }
    else if( contextPanel.hasNoContexts() ) {
      message = readOnly ? emptyRepositoryMessage : noContextsMessage;
      title = readOnly ? emptyRepositoryTitle : noContextsTitle;
    }
    else if( getSelectedContext() == null ) {
      message = readOnly ? noContextSelectedLoadMessage : noContextSelectedSaveMessage;
      title = noContextsTitleAlt;
    }
    else if( readOnly ) {
      if( contextPanel.hasNoResources() ) {
        message = contextEmptyMessage;
        title = contextEmptyTitle;
      }
      else if( selectedResource == null ) {
        message = noResourceSelectedMessage;
        title = noResourceSelectedTitle;
      }
    }
    else if( getNameText().length() == 0 ) {
      message = noMapMessage;
      title = noMapTitle;
    }
    if( message != null ) {
      JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  private void fireAction(String command) {
    if( actionListener != null ) {
      actionListener.actionPerformed(new ActionEvent(this, 0, command));
    }
  }

  // property change implementation

  public void propertyChange(PropertyChangeEvent evt) {
    selectedResource = (NamedResource)evt.getNewValue();
    nameField.setText(selectedResource != null ? selectedResource.toString() : "");
  }

  // accessors

  public Context getSelectedContext() {
    return contextPanel.getContext();
  }

  public NamedResource getSelectedResource() {
    return selectedResource;
  }

  public String getNameText() {
    return nameField.getText();
  }

  public void setFilter(ResourceFilter filter) {
    browser.setFilter(filter);
  }

  /**
   * Must be called before the chooser is shown, since it gives the approve button its text and
   * applies any refresh that refreshResources has requested.
   */
  public void setup(boolean readOnly) {
    this.readOnly = readOnly;
    nameField.setEnabled(!this.readOnly);
    nameField.setEditable(!this.readOnly);
    approveButton.setText(this.readOnly ? loadLabel : saveLabel);
    approveButton.setName(this.readOnly ? "Load" : "Save");
    if(refreshPending) {
        contextPanel.refreshResources();
        refreshPending = false;
    }
  }
  
  /**
   * Only marks the refresh; the context panel is not refreshed until setup runs.
   */
  public void refreshResources() {
      refreshPending = true;
  }
}
