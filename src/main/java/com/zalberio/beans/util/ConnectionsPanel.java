/*
 * Loads the named connections from a properties file into a list, lets the user add, edit and
 * delete them through a ConnectionEditorDialog, and writes the list back on saveConnections. On
 * load, entries are read as connection1., connection2. and so on, until the first number without a
 * name; on save they are renumbered from 1 in list order. The changed flag ties the two together:
 * add, edit and delete set it, a reload or a successful write clears it, and saveConnections does
 * nothing while it is false. Every list or button change ends in updateControls, which enables the
 * buttons and fills the info labels for the selection.
 */
package com.zalberio.beans.util;

import com.zalberio.dp.util.ConnectionProperties;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the named JDBC connections and lets the user add, edit and delete
 * them through a ConnectionEditorDialog. The connections are kept in one
 * properties file, each under its own prefix ("connection1.", "connection2.",
 * ...). The file is given by the system property
 * <code>com.zalberio.beans.util.connections</code>, by default
 * <code>connections.properties</code> in the user's home directory.
 */
public class ConnectionsPanel extends JPanel implements ActionListener, ListSelectionListener
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
  /** System property naming the connections file. */
  public static final String CONNECTIONS_FILE_PROPERTY = "com.zalberio.beans.util.connections";
  private static final String prefixBase = "connection";

  /**
   * Used to parent the editor dialogs and the read warning; the public constructors accept only a
   * Dialog or a Frame, which createEditor relies on.
   */
  private final Window owner;
  /**
   * Title for the warning dialogs and the comment written at the head of the saved file; it
   * defaults to the bundle's caption when null.
   */
  private final String title;
  private final boolean showCustomTab;
  private final boolean showPoolTab;
  /** True once the list differs from the file. */
  private boolean changed = false;

  private DefaultListModel connectionModel = new DefaultListModel();
  private JList connectionList = new JList(connectionModel);
  private JButton newButton = new JButton(bundle.getString("new_button_caption"));
  private JButton editButton = new JButton(bundle.getString("edit_button_caption"));
  private JButton deleteButton = new JButton(bundle.getString("delete_button_caption"));
  private JLabel driverValue = new JLabel();
  private JLabel urlValue = new JLabel();
  private JLabel userValue = new JLabel();
  private JLabel passwordValue = new JLabel();

  public ConnectionsPanel(Dialog owner, String title, boolean showInfo, boolean showCustomTab, boolean showPoolTab)
  {
    this((Window) owner, title, showInfo, showCustomTab, showPoolTab);
  }

  public ConnectionsPanel(Frame owner, String title, boolean showInfo, boolean showCustomTab, boolean showPoolTab)
  {
    this((Window) owner, title, showInfo, showCustomTab, showPoolTab);
  }

  private ConnectionsPanel(Window owner, String title, boolean showInfo, boolean showCustomTab, boolean showPoolTab)
  {
    this.owner = owner;
    this.title = (title != null) ? title : bundle.getString("connections_manager_caption");
    this.showCustomTab = showCustomTab;
    this.showPoolTab = showPoolTab;

    setLayout(new BorderLayout(5, 5));
    connectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    connectionList.setVisibleRowCount(5);
    connectionList.addListSelectionListener(this);
    add(new JScrollPane(connectionList), BorderLayout.CENTER);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
    newButton.addActionListener(this);
    editButton.addActionListener(this);
    deleteButton.addActionListener(this);
    buttons.add(newButton);
    buttons.add(editButton);
    buttons.add(deleteButton);
    add(buttons, BorderLayout.SOUTH);

    // The info labels are created in any case and kept up to date by updateControls; showInfo only
    // decides whether they are displayed.
    if (showInfo) {
      LabeledRowPanel info = new LabeledRowPanel(4);
      info.addRow(bundle.getString("driver_caption"), driverValue);
      info.addRow(bundle.getString("url_caption"), urlValue);
      info.addRow(bundle.getString("user_caption"), userValue);
      info.addRow(bundle.getString("password_caption"), passwordValue);
      info.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
          bundle.getString("connection_info_panel_caption")));
      add(info, BorderLayout.EAST);
    }
    // The list is filled last, once the buttons and labels that updateControls touches exist.
    refreshConnections();
  }

  /**
   * Returns the file the connections are kept in.
   */
  public static File getConnectionsFile()
  {
    String name = System.getProperty(CONNECTIONS_FILE_PROPERTY);
    if (name == null)
      return new File(System.getProperty("user.home"), "connections.properties");
    return new File(name);
  }

  /**
   * Reloads the list from the connections file; edits not saved are dropped.
   */
  public void refreshConnections()
  {
    connectionModel.removeAllElements();
    Properties props = new Properties();
    File file = getConnectionsFile();
    // A missing file leaves the list empty; on a read error a warning is shown and the list is
    // built from whatever entries were read before the error.
    if (file.isFile()) {
      InputStream in = null;
      try {
        in = new FileInputStream(file);
        props.load(in);
      } catch (IOException e) {
        JOptionPane.showMessageDialog(owner, "Unable to read connections from " + file + ": " + e.getMessage(),
            title, JOptionPane.WARNING_MESSAGE);
      } finally {
        try { if (in != null) in.close(); } catch (IOException e) {}
      }
    }
    // Numbering must be contiguous from 1: with entries connection1 and connection3, the missing
    // connection2 name ends the loop and connection3 is not listed.
    for (int i = 1; props.getProperty(prefixBase + i + "." + ConnectionProperties.NAME_KEY) != null; i++) {
      connectionModel.addElement(new ConnectionProperties(props, prefixBase + i + "."));
    }
    changed = false;
    updateControls();
  }

  /**
   * Writes the list to the connections file if it changed. With prompt true the
   * user is asked first (and a "no" drops the changes); otherwise it is saved
   * without asking.
   */
  public void saveConnections(boolean prompt)
  {
    if (!changed)
      return;
    if (prompt) {
      String msg = bundle.getString("prompt_save_connections_msg_1") + "\n"
          + bundle.getString("prompt_save_connections_msg_2");
      int answer = JOptionPane.showConfirmDialog(this, msg, bundle.getString("prompt_save_connections_title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      // Any answer other than yes, including closing the dialog, reloads the file and so drops the
      // unsaved changes.
      if (answer != JOptionPane.YES_OPTION) {
        refreshConnections();
        return;
      }
    }
    Properties props = new Properties();
    // Each entry is written under its position in the list, so a delete renumbers the rest:
    // deleting the first of three writes the other two as connection1. and connection2.
    for (int i = 0; i < connectionModel.size(); i++) {
      Properties conn = (Properties) connectionModel.elementAt(i);
      String prefix = prefixBase + (i + 1) + ".";
      for (Enumeration e = conn.propertyNames(); e.hasMoreElements();) {
        String key = (String) e.nextElement();
        props.setProperty(prefix + key, conn.getProperty(key));
      }
    }
    File file = getConnectionsFile();
    OutputStream out = null;
    try {
      // Opening the stream replaces the file's contents; changed is cleared only after store
      // succeeds, so after a failure the changes stay pending.
      out = new FileOutputStream(file);
      props.store(out, title);
      changed = false;
    } catch (IOException e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.WARNING_MESSAGE);
    } finally {
      try { if (out != null) out.close(); } catch (IOException e) {}
    }
  }

  /**
   * Returns the selected connection, or null if none is selected.
   */
  public ConnectionProperties getSelectedConnection()
  {
    return (ConnectionProperties) connectionList.getSelectedValue();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == newButton) {
      ConnectionEditorDialog dialog = createEditor();
      // A new connection is appended and selected only if the dialog was confirmed; the dialog is
      // disposed either way.
      if (dialog.showNew(connectionModel)) {
        connectionModel.addElement(dialog.getConnectionDescriptor());
        connectionList.setSelectedIndex(connectionModel.size() - 1);
        changed = true;
      }
      dialog.dispose();
    } else if (source == editButton) {
      editSelected();
    } else if (source == deleteButton) {
      int index = connectionList.getSelectedIndex();
      // Delete does nothing without a selection.
      if (index != -1) {
        connectionModel.removeElementAt(index);
        changed = true;
      }
    }
    updateControls();
  }

  private void editSelected()
  {
    int index = connectionList.getSelectedIndex();
    if (index == -1)
      return;
    ConnectionEditorDialog dialog = createEditor();
    if (dialog.showEdit((ConnectionProperties) connectionModel.elementAt(index), connectionModel)) {
      // The edited connection replaces the old one at the same index, so it keeps its number in
      // the saved file.
      connectionModel.setElementAt(dialog.getConnectionDescriptor(), index);
      changed = true;
    }
    dialog.dispose();
    updateControls();
  }

  private ConnectionEditorDialog createEditor()
  {
    if (owner instanceof Dialog)
      return new ConnectionEditorDialog((Dialog) owner, showCustomTab, showPoolTab);
    return new ConnectionEditorDialog((Frame) owner, showCustomTab, showPoolTab);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    updateControls();
  }

  private void updateControls()
  {
    ConnectionProperties cp = getSelectedConnection();
    // Edit and delete are enabled only while a connection is selected.
    editButton.setEnabled(cp != null);
    deleteButton.setEnabled(cp != null);
    driverValue.setText(cp != null ? cp.getDriver() : "");
    urlValue.setText(cp != null ? cp.getURL() : "");
    userValue.setText(cp != null ? cp.getUser() : "");
    String pw = (cp != null) ? cp.getPassword() : null;
    // The password is masked with one asterisk per character, so abc shows as ***, and an absent
    // password shows as empty.
    passwordValue.setText(pw != null ? pw.replaceAll(".", "*") : "");
  }
}
