/*
 * A modal Swing dialog for editing one JDBC connection's settings: name, driver, URL, user,
 * password, a check box, an optional table of custom key/value properties and optional pool
 * settings. Callers call showNew or showEdit, which block until the dialog hides and return
 * whether OK was accepted; getConnectionDescriptor then yields the descriptor built from the
 * fields. The dialog is its own listener for the OK, Test, new-property and delete-property
 * buttons. OK and Test both run validateAll, which checks the general, custom and pool tabs in
 * that order and stops at the first failure. They then build a new ConnectionProperties and try to
 * construct a JDBCMapDefContainer from it as a connection test. One instance can be shown
 * repeatedly, because showDialog reloads every field from the given descriptor each time.
 */
package com.zalberio.beans.util;

import com.zalberio.dp.util.ConnectionProperties;
import com.zalberio.mapdefcontainer.JDBCMapDefContainer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * A dialog box that allows JDBC connections to be edited.
 */
public class ConnectionEditorDialog extends JDialog implements ActionListener, ListSelectionListener
{
   /**
    * Every caption, title and message in this class comes from this bundle, so a missing bundle or
    * key fails when the class is initialized, not when a message is shown.
    */
   private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

   /**
    * Joins message fragments into multi-line text for JOptionPane.
    */
   private static final String NEWLINE = "\n";

   private static final String NEW_CONNECTION_TITLE = RESOURCES.getString("new_connection_title");
   private static final String EDIT_CONNECTION_TITLE = RESOURCES.getString("edit_connection_title");
   private static final String COLON = RESOURCES.getString("colon");
   private static final String NO_PREFIX = RESOURCES.getString("no");
   private static final String PLEASE_SPECIFY_A = RESOURCES.getString("please_specify_a");
   private static final String SINGLE_QUOTE = RESOURCES.getString("single_quote");
   private static final String PERIOD = RESOURCES.getString("period");

   private static final String NAME_LABEL = RESOURCES.getString("name_label_caption");
   private static final String DRIVER_LABEL = RESOURCES.getString("driver_label_caption");
   private static final String URL_LABEL = RESOURCES.getString("url_label_caption");
   private static final String USER_LABEL = RESOURCES.getString("user_label_caption");
   private static final String PASSWORD_LABEL = RESOURCES.getString("password_label_caption");
   private static final String PRESTART_LABEL = RESOURCES.getString("prestart_label_caption");
   private static final String MAX_LABEL = RESOURCES.getString("max_label_caption");
   private static final String TIMEOUT_LABEL = RESOURCES.getString("timeout_label_caption");
   private static final String INVALID_VALUE = RESOURCES.getString("invalid_value");

   /**
    * Titles and messages are built by concatenating bundle fragments, e.g. NAME_MISSING_MSG is
    * please_specify_a, a quote, the name caption, a quote and a period, so translators supply
    * fragments rather than whole sentences.
    */
   private static final String NAME_MISSING_TITLE = NO_PREFIX + NAME_LABEL;
   private static final String NAME_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + NAME_LABEL + SINGLE_QUOTE + PERIOD;
   private static final String NAME_EXISTS = RESOURCES.getString("name_exists");
   /**
    * Two bundle lines separated by NEWLINE, shown when isNameTaken finds a clash.
    */
   private static final String NAME_EXISTS_MSG = RESOURCES.getString("connection_with_name_exists_1") + NEWLINE
                                               + RESOURCES.getString("connection_with_name_exists_2");
   private static final String DRIVER_MISSING_TITLE = NO_PREFIX + DRIVER_LABEL;
   private static final String DRIVER_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + DRIVER_LABEL + SINGLE_QUOTE
                                                  + PERIOD;
   private static final String URL_MISSING_TITLE = NO_PREFIX + URL_LABEL;
   private static final String URL_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + URL_LABEL + SINGLE_QUOTE + PERIOD;
   private static final String USER_MISSING_TITLE = NO_PREFIX + USER_LABEL;
   private static final String USER_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + USER_LABEL + SINGLE_QUOTE
                                                + PERIOD;
   private static final String PASSWORD_MISSING_TITLE = NO_PREFIX + PASSWORD_LABEL;
   private static final String PASSWORD_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + PASSWORD_LABEL + SINGLE_QUOTE
                                                    + PERIOD;
   private static final String PRESTART_MISSING_TITLE = NO_PREFIX + PRESTART_LABEL;
   private static final String PRESTART_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + PRESTART_LABEL + SINGLE_QUOTE
                                                    + PERIOD;
   private static final String MAX_MISSING_TITLE = NO_PREFIX + MAX_LABEL;
   private static final String MAX_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + MAX_LABEL + SINGLE_QUOTE + PERIOD;
   private static final String TIMEOUT_MISSING_TITLE = NO_PREFIX + TIMEOUT_LABEL;
   private static final String TIMEOUT_MISSING_MSG = PLEASE_SPECIFY_A + SINGLE_QUOTE + TIMEOUT_LABEL + SINGLE_QUOTE
                                                   + PERIOD;
   private static final String INVALID_VALUE_TITLE = INVALID_VALUE;
   /**
    * Four fragments over several lines with a blank line after the second, quoting both the
    * prestart and max captions; shown when prestart exceeds max.
    */
   private static final String PRESTART_EXCEEDS_MAX_MSG
      = RESOURCES.getString("cant_prestart_more_than_max_1") + NEWLINE
      + RESOURCES.getString("cant_prestart_more_than_max_2") + NEWLINE + NEWLINE
      + RESOURCES.getString("cant_prestart_more_than_max_3") + SINGLE_QUOTE + PRESTART_LABEL + SINGLE_QUOTE + NEWLINE
      + RESOURCES.getString("cant_prestart_more_than_max_4") + SINGLE_QUOTE + MAX_LABEL + SINGLE_QUOTE + PERIOD;
   /**
    * The yes/no timeout confirmation reuses the invalid-value text as its title.
    */
   private static final String CONFIRM_TITLE = INVALID_VALUE;
   /**
    * Shown as a yes/no confirmation rather than an error, because a short timeout is allowed if
    * the user agrees.
    */
   private static final String TIMEOUT_WARNING_MSG = RESOURCES.getString("an") + SINGLE_QUOTE + TIMEOUT_LABEL
                                                   + SINGLE_QUOTE + RESOURCES.getString("timeout_not_recommended_1")
                                                   + NEWLINE + RESOURCES.getString("timeout_not_recommended_2");

   private static final String PREDEFINED_KEY_TITLE = RESOURCES.getString("predefined_key");
   /**
    * KEY_PREFIX, the offending key, KEY_PREDEFINED_SUFFIX and CHOOSE_OTHER_NAME_MSG are
    * concatenated per key in validateCustomProperties.
    */
   private static final String KEY_PREFIX = RESOURCES.getString("the") + SINGLE_QUOTE;
   private static final String KEY_PREDEFINED_SUFFIX = SINGLE_QUOTE + RESOURCES.getString("key_is_predefined") + NEWLINE;
   private static final String CHOOSE_OTHER_NAME_MSG = RESOURCES.getString("please_choose_another_name");

   private static final String BAD_VALUE_TITLE = RESOURCES.getString("bad_value");
   private static final String BAD_PROPERTY_MSG = RESOURCES.getString("bad_property_value_pair");

   private static final String CONNECTION_OK_TITLE = RESOURCES.getString("connection_ok_title");
   private static final String CONNECTION_OK_MSG = RESOURCES.getString("connection_ok_msg");
   private static final String CONNECTION_FAILED_TITLE = RESOURCES.getString("connection_failed_title");
   /**
    * The SQLException message from the failed test is appended after this prefix and a blank line.
    */
   private static final String CONNECTION_FAILED_PREFIX = RESOURCES.getString("connection_failed_msg") + "\n\n";
   private static final String CONNECT_RETRY_MSG = RESOURCES.getString("failed_to_connect_msg_1") + "\n"
                                                 + RESOURCES.getString("failed_to_connect_msg_2");

   /**
    * Column 0 holds the property key and column 1 its value; the code reads cells by these
    * indexes.
    */
   private static final String[] TABLE_COLUMN_NAMES = { RESOURCES.getString("property_col_header"),
                                                        RESOURCES.getString("value_col_header") };

   //~ Instance fields ---------------------------------------------------------

   Window owner;

   /**
    * Recorded by buildUI; validateAll consults them so a hidden tab is never validated.
    */
   boolean showCustomTab;
   boolean showPoolTab;

   /**
    * Holds the descriptor passed to showEdit or a fresh one from showNew. The dialog only reads
    * it, and on accept replaces the reference with a newly built descriptor rather than changing
    * the old object.
    */
   ConnectionProperties descriptor;
   /**
    * Used only by isNameTaken for the uniqueness check; null means no check.
    */
   DefaultListModel existingConnections;

   /**
    * True only after OK succeeds in actionPerformed; showDialog and the Cancel button reset it to
    * false.
    */
   boolean accepted = false;

   JPanel generalPanel = new JPanel(new BorderLayout());

   JTextField nameField = new JTextField(10);
   JTextField driverField = new JTextField(20);
   JTextField urlField = new JTextField(20);
   JTextField userField = new JTextField(10);
   JPasswordField passwordField = new JPasswordField(10);
   /**
    * Its state is passed as the last argument of the six-argument ConnectionProperties
    * constructor.
    */
   JCheckBox xyCheckBox = new JCheckBox(RESOURCES.getString("xy_check_caption"));
   JButton testButton = new JButton(RESOURCES.getString("test_button_caption"));

   JPanel customPanel = new JPanel(new BorderLayout());

   /**
    * Starts with no rows; rows are added as String arrays by populateFields and the new-property
    * button.
    */
   DefaultTableModel propertyModel = new DefaultTableModel(TABLE_COLUMN_NAMES, 0);
   JTable propertyTable = new JTable(propertyModel);
   JButton newPropButton = new JButton(RESOURCES.getString("new_prop_button_caption"));
   JButton deletePropButton = new JButton(RESOURCES.getString("delete_button_caption"));

   /**
    * Three rows: prestart, max and timeout. These fields are filled by populateFields and parsed
    * on OK even when the pool tab is hidden, so hidden pool values pass through unchanged from the
    * descriptor.
    */
   LabeledRowPanel poolPanel = new LabeledRowPanel(3);
   JTextField prestartField = new JTextField(5);
   JTextField maxField = new JTextField(5);
   JTextField timeoutField = new JTextField(5);

   JTabbedPane tabbedPane = new JTabbedPane();

   JButton cancelButton = new JButton(RESOURCES.getString("cancel_button_caption"));
   JButton okButton = new JButton(RESOURCES.getString("ok_button_caption"));

   //~ Constructors ------------------------------------------------------------

   /**
    * Creates a new <CODE>ConnectionEditorDialog</CODE> using the specified parameters.
    *
    *
    * @param owner the <CODE>Dialog</CODE> that owns this dialog
    * @param showCustomTab if <CODE>true</CODE>, displays custom properties tab, otherwise, does not
    * @param showPoolTab if <CODE>true</CODE>, displays pooling tab, otherwise, does not
    */
   public ConnectionEditorDialog(Dialog owner, boolean showCustomTab, boolean showPoolTab)
   {
      // Modal, so setVisible(true) in showDialog blocks until the dialog is hidden.
      super(owner, true);

      buildUI(owner, showCustomTab, showPoolTab);
   }

   /**
    * Creates a new <CODE>ConnectionEditorDialog</CODE> using the specified parameters.
    *
    *
    * @param owner the <CODE>Frame</CODE> that owns this dialog
    * @param showCustomTab if <CODE>true</CODE>, displays custom properties tab, otherwise, does not
    * @param showPoolTab if <CODE>true</CODE>, displays pooling tab, otherwise, does not
    */
   public ConnectionEditorDialog(Frame owner, boolean showCustomTab, boolean showPoolTab)
   {
      super(owner, true);

      buildUI(owner, showCustomTab, showPoolTab);
   }

   //~ Methods -----------------------------------------------------------------

   /**
    * Builds the user interface for this component.
    */
   private void buildUI(Window owner, boolean showCustomTab, boolean showPoolTab)
   {
      // Kept so showDialog can center the dialog on its owner each time it is shown.
      this.owner = owner;
      this.showCustomTab = showCustomTab;
      this.showPoolTab = showPoolTab;

      Container contentPane = getContentPane();

      contentPane.setLayout(new BorderLayout());

      // general panel ----------------------------

      LabeledRowPanel generalRows = new LabeledRowPanel(6);

      // Set up labels for rows
      JLabel nameLabel = new JLabel(NAME_LABEL + COLON);
      // Six rows, matching the capacity passed to LabeledRowPanel.
      generalRows.addRow(new JLabel(NAME_LABEL + COLON), nameField);
      generalRows.addRow(new JLabel(DRIVER_LABEL + COLON), driverField);
      generalRows.addRow(new JLabel(URL_LABEL + COLON), urlField);
      generalRows.addRow(new JLabel(USER_LABEL + COLON), userField);
      generalRows.addRow(new JLabel(PASSWORD_LABEL + COLON), passwordField);
      // An empty label fills the label slot so the check box can still go through addRow.
      generalRows.addRow(new JLabel(""), xyCheckBox);

      generalPanel.add(generalRows, BorderLayout.CENTER);

      JPanel testRow = new JPanel();
      // Test shares actionPerformed with OK: it runs the same validation and connection attempt
      // but only reports the result.
      testButton.addActionListener(this);
      testRow.add(testButton);

      generalPanel.add(testRow, BorderLayout.SOUTH);

      tabbedPane.addTab(RESOURCES.getString("general_tab_caption"), generalPanel);

      // custom tab ----------------------------

      if (showCustomTab)
      {
         // Sets the table's scroll area to 300 by 100 pixels, which pack uses to size the custom
         // tab.
         propertyTable.setPreferredScrollableViewportSize(new Dimension(300, 100));
         // Single selection keeps getSelectedRow unambiguous for the delete button.
         propertyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         propertyTable.getSelectionModel().addListSelectionListener(this);

         JScrollPane tableScroll = new JScrollPane(propertyTable);
         customPanel.add(tableScroll, BorderLayout.CENTER);

         JPanel customButtons = new JPanel();
         // Gives the new-property button the delete button's preferred size so the two match.
         Dimension buttonSize = deletePropButton.getPreferredSize();

         newPropButton.addActionListener(this);
         newPropButton.setPreferredSize(buttonSize);
         customButtons.add(newPropButton);

         deletePropButton.addActionListener(this);
         customButtons.add(deletePropButton);

         customPanel.add(customButtons, BorderLayout.SOUTH);

         tabbedPane.addTab(RESOURCES.getString("custom_tab_caption"), customPanel);
      }

      // pool tab ----------------------------

      if (showPoolTab)
      {
         // The document is replaced before populateFields runs, so the values set there are not
         // lost.
         prestartField.setDocument(new IntegerDocument());
         poolPanel.addRow(new JLabel(PRESTART_LABEL + COLON), prestartField);

         maxField.setDocument(new IntegerDocument());
         poolPanel.addRow(new JLabel(MAX_LABEL + COLON), maxField);

         timeoutField.setDocument(new IntegerDocument());
         poolPanel.addRow(new JLabel(TIMEOUT_LABEL + COLON), timeoutField);

         tabbedPane.addTab(RESOURCES.getString("pool_tab_caption"), poolPanel);
      }

      // bottom row -------------------------------

      JPanel buttonRow = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));

      // OK takes Cancel's preferred size so both buttons are the same width.
      Dimension buttonSize = cancelButton.getPreferredSize();

      okButton.addActionListener(this);
      okButton.setPreferredSize(buttonSize);
      buttonRow.add(okButton);

      // Cancel uses its own listener and skips validation; hiding the modal dialog returns control
      // to showDialog, which then returns false.
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            accepted = false;

            setVisible(false);
         }
      });

      buttonRow.add(cancelButton);

      // finalize ---------------------------------

      contentPane.add(tabbedPane, BorderLayout.CENTER);
      contentPane.add(buttonRow, BorderLayout.SOUTH);

      // Packing after every tab has been added sizes the dialog for the largest tab; it is then
      // fixed in size.
      pack();
      setResizable(false);
   }

   /**
    * Shows the dialog.
    */
   private boolean showDialog(ConnectionProperties descriptor, DefaultListModel existingConnections, String title)
   {
      // The descriptor must be stored before populateFields reads it, and setVisible must come
      // last because the modal call blocks.
      this.descriptor = descriptor;
      this.existingConnections = existingConnections;
      accepted = false;

      setTitle(title);

      populateFields();
      setLocationRelativeTo(owner);
      // Reselects the general tab so a tab chosen in an earlier showing does not carry over.
      tabbedPane.setSelectedComponent(generalPanel);
      nameField.requestFocus();
      setVisible(true);

      // Reset above, so only an OK during this showing makes this true.
      return accepted;
   }

   /**
    * Shows the dialog for an edit operation.
    *
    * @param connection the connection to edit
    * @param existingConnections a list of existing connections (used to ensure name uniqueness)
    */
   public boolean showEdit(ConnectionProperties connection, DefaultListModel existingConnections)
   {
      // The edited descriptor is also the one isNameTaken skips, so it never clashes with its own
      // name.
      return showDialog(connection, existingConnections, EDIT_CONNECTION_TITLE);
   }

   /**
    * Shows the dialog for a new edit operation.
    *
    * @param existingConnections a list of existing connections (used to ensure name uniqueness)
    */
   public boolean showNew(DefaultListModel existingConnections)
   {
      // A fresh descriptor is never an element of the list, so every existing name counts in the
      // uniqueness check.
      return showDialog(new ConnectionProperties(), existingConnections, NEW_CONNECTION_TITLE);
   }

   /**
    * Returns the connection descriptor to be used for the new or edit connection.
    *
    * <P>This is valid only if <CODE>showNew</CODE> or <CODE>showEdit</CODE> returned <CODE>true</CODE>.</P>
    */
   public ConnectionProperties getConnectionDescriptor()
   {
      // If the dialog was cancelled, this is still the descriptor passed to showEdit, or the fresh
      // one from showNew.
      return descriptor;
   }

   /**
    * Populates the fields within the dialog box from the connection descriptor.
    */
   private void populateFields()
   {
      // Handle general tab
      nameField.setText(descriptor.getName());
      // Each field is overwritten, so values from an earlier showing never remain.
      driverField.setText(descriptor.getDriver());
      urlField.setText(descriptor.getURL());
      userField.setText(descriptor.getUser());
      passwordField.setText(descriptor.getPassword());
      xyCheckBox.setSelected(descriptor.isXY());

      // Handle custom properties tab
      for (int z = propertyModel.getRowCount() - 1; z >= 0; z--)
         propertyModel.removeRow(z);

      // Each custom key becomes one table row, with its value looked up through the Properties
      // interface.
      Vector customKeys = descriptor.getCustomKeys();

      for (int z = 0; z < customKeys.size(); z++)
      {
         String key = (String) customKeys.elementAt(z);
         String[] rowValues = { key, ((Properties) descriptor).getProperty(key) };

         propertyModel.addRow(rowValues);
      }

      // No row is selected after reloading, so delete starts disabled; valueChanged enables it on
      // selection.
      deletePropButton.setEnabled(false);

      // Handle pool tab
      prestartField.setText(String.valueOf(descriptor.getPrestartCount()));
      // Pool numbers are shown as decimal text and parsed back with Integer.parseInt on OK.
      maxField.setText(String.valueOf(descriptor.getMaximumConnections()));
      timeoutField.setText(String.valueOf(descriptor.getTimeoutPeriod()));
   }

   /**
    * Validates the values in the fields.
    */
   private boolean validateAll()
   {
      // Each validator shows its own message and moves focus before returning false. An empty
      // name, for example, stops here, and the custom and pool tabs are not checked.
      boolean passed = validateBasicFields();

      if (passed)
      {
         if (showCustomTab)
            passed = validateCustomProperties();

         if (passed)
         {
            if (showPoolTab)
               passed = validatePoolSettings();
         }
      }

      return passed;
   }

   /**
    * Validates the values in the general tab.
    */
   private boolean validateBasicFields()
   {
      // The first failing check wins, in the order empty name, duplicate name, driver, URL, user,
      // password; a null message at the end means every check passed.
      String message = null;
      String title = null;
      JComponent problemComponent = null;
      boolean passed = false;

      // Validate general fields
      String name = nameField.getText();
      String driver = driverField.getText();
      String url = urlField.getText();
      String user = userField.getText();
      // getPassword returns a char array, so it is turned into a String for the length check.
      String password = new String(passwordField.getPassword());

      if (name.length() == 0)
      {
         title = NAME_MISSING_TITLE;
         message = NAME_MISSING_MSG;
         problemComponent = nameField;
      }
      else if (isNameTaken(name))
      {
         title = NAME_EXISTS;
         message = NAME_EXISTS_MSG;
         problemComponent = nameField;
      }
      else if (driver.length() == 0)
      {
         title = DRIVER_MISSING_TITLE;
         message = DRIVER_MISSING_MSG;
         problemComponent = driverField;
      }
      else if (url.length() == 0)
      {
         title = URL_MISSING_TITLE;
         message = URL_MISSING_MSG;
         problemComponent = urlField;
      }
      else if (user.length() == 0)
      {
         title = USER_MISSING_TITLE;
         message = USER_MISSING_MSG;
         problemComponent = userField;
      }
      else if (password.length() == 0)
      {
         title = PASSWORD_MISSING_TITLE;
         message = PASSWORD_MISSING_MSG;
         problemComponent = passwordField;
      }

      if (message == null)
      {
         passed = true;
      }
      else
      {
         // After the warning, the general tab is shown and focus goes to the field at fault, which
         // may be on a tab other than the visible one.
         JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
         tabbedPane.setSelectedComponent(generalPanel);
         problemComponent.requestFocus();
      }

      return passed;
   }

   /**
    * Compares names case-insensitively, so "Sales" clashes with an existing "SALES". The
    * descriptor being edited is skipped by reference, so keeping a connection's own name passes. A
    * null list always returns false.
    */
   private boolean isNameTaken(String name)
   {
      boolean isTaken = false;

      if (existingConnections != null)
      {
         for (int i = 0; i < existingConnections.size(); i++)
         {
            ConnectionProperties connectionDescriptor = (ConnectionProperties) existingConnections.elementAt(i);
            if (descriptor != connectionDescriptor &&
                connectionDescriptor.getName().equalsIgnoreCase(name))
            {
               isTaken = true;
               break;
            }
         }
      }
      return isTaken;
   }

   /**
    * Validates any rows in the custom properties table and removes them if they are empty.
    */
   private boolean validateCustomProperties()
   {
      String message = null;
      String title = null;
      boolean passed = false;
      // The reserved keys come from a fresh ConnectionProperties; custom rows may not reuse any of
      // them.
      Vector primaryKeys = new ConnectionProperties().getPrimaryKeys();
      int problemRow = -1;

      // Validate the rows in the table
      for (int z = 0; z < propertyModel.getRowCount(); z++)
      {
         String key = (String) propertyModel.getValueAt(z, 0);
         String value = (String) propertyModel.getValueAt(z, 1);

         // The reserved-key check comes first, so a reserved key is rejected even with an empty
         // value.
         if (primaryKeys.contains(key))
         {
            title = PREDEFINED_KEY_TITLE;
            message = KEY_PREFIX + key + KEY_PREDEFINED_SUFFIX + CHOOSE_OTHER_NAME_MSG;
            problemRow = z;
            break;
         }
         else if (key.length() == 0 && value.length() == 0)
         {
            // Blank rows are deleted here, before OK copies rows into the descriptor. For rows
            // ("","") and ("a","1"), the first is removed, and index 0, now ("a","1"), is checked
            // next.
            propertyModel.removeRow(z);
            // the next row has moved into this index
            z--;
         }
         else if (key.length() == 0 || value.length() == 0)
         {
            // A row with only a key or only a value is rejected rather than dropped, since half
            // its data would be lost.
            title = BAD_VALUE_TITLE;
            message = BAD_PROPERTY_MSG;
            problemRow = z;
            break;
         }
      }

      if (message == null)
      {
         passed = true;
      }
      else
      {
         JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
         tabbedPane.setSelectedComponent(customPanel);
         // The break happens before any later removal, so problemRow is still the offending row's
         // index.
         propertyTable.setRowSelectionInterval(problemRow, problemRow);
      }

      return passed;
   }

   /**
    * Validates the values in the pooling settings tab.
    */
   private boolean validatePoolSettings()
   {
      String message = null;
      String title = null;
      JComponent problemComponent = null;
      boolean passed = false;
      boolean warningOnly = false;

      // Empty fields are reported below, so they are not parsed
      String prestartString = prestartField.getText();
      int prestartValue = prestartString.length() == 0 ? 0 : Integer.parseInt(prestartString);
      String maxString = maxField.getText();
      int maxValue = maxString.length() == 0 ? 0 : Integer.parseInt(maxString);
      String timeoutString = timeoutField.getText();
      int timeoutValue = timeoutString.length() == 0 ? 0 : Integer.parseInt(timeoutString);

      // See if any fields are missing
      if (prestartString.length() == 0)
      {
         title = PRESTART_MISSING_TITLE;
         message = PRESTART_MISSING_MSG;
         problemComponent = prestartField;
      }
      else if (maxString.length() == 0)
      {
         title = MAX_MISSING_TITLE;
         message = MAX_MISSING_MSG;
         problemComponent = maxField;
      }
      else if (timeoutString.length() == 0)
      {
         title = TIMEOUT_MISSING_TITLE;
         message = TIMEOUT_MISSING_MSG;
         problemComponent = timeoutField;
      }
      else if (prestartValue > maxValue)
      {
         title = INVALID_VALUE_TITLE;
         message = PRESTART_EXCEEDS_MAX_MSG;
         problemComponent = prestartField;
      }
      else if (timeoutValue < 60)
      {
         // A timeout under 60 asks for confirmation: Yes leaves message null and passes. No sets
         // warningOnly, which skips a second dialog but still moves focus to the timeout field.
         // Closing the box returns CLOSED_OPTION, which also passes.
         int answer = JOptionPane.showConfirmDialog(this, TIMEOUT_WARNING_MSG, CONFIRM_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

         if (answer == JOptionPane.NO_OPTION)
         {
            warningOnly = true;
            message = TIMEOUT_WARNING_MSG;
            problemComponent = timeoutField;
         }
      }

      if (message == null)
      {
         passed = true;
      }
      else
      {
         if (!warningOnly)
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);

         tabbedPane.setSelectedComponent(poolPanel);
         problemComponent.requestFocus();
      }

      return passed;
   }

   /**
    * Called when the table selection changes.
    */
   public void valueChanged(ListSelectionEvent e)
   {
      // Called on every selection change and directly after a delete; -1 means nothing is
      // selected.
      int row = propertyTable.getSelectedRow();

      // Enable or disable the delete button as appropriate
      deletePropButton.setEnabled(row != -1);
   }

   /**
    * Called for the OK and Test buttons as well as for property add and delete requests.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Every component this method is registered on is a JButton, so the cast holds for events
      // from this dialog.
      JButton source = (JButton) e.getSource();

      if (source == newPropButton)
      {
         // The new row starts blank and selected for editing; if it is left blank,
         // validateCustomProperties removes it on OK.
         String[] rowValues = { "", "" };

         propertyModel.addRow(rowValues);

         int lastRow = propertyModel.getRowCount() - 1;

         propertyTable.setRowSelectionInterval(lastRow, lastRow);
      }
      else if (source == deletePropButton)
      {
         // Delete is enabled only while a row is selected, so selectedRow is a valid index here.
         int selectedRow = propertyTable.getSelectedRow();

         propertyModel.removeRow(selectedRow);

         // update the delete button for the changed selection
         valueChanged(new ListSelectionEvent(propertyTable, selectedRow, selectedRow, false));
      }
      else if (validateAll())
      {
         // Create a new ConnectionProperties from the fields

         String name = nameField.getText();
         // The new descriptor is built only after validateAll has passed, from the current field
         // text.
         String driver = driverField.getText();
         String url = urlField.getText();
         String user = userField.getText();
         String password = new String(passwordField.getPassword());
         boolean xy = xyCheckBox.isSelected();

         ConnectionProperties newDescriptor = new ConnectionProperties(name, driver, url, user, password, xy);

         boolean connected = false;
         JDBCMapDefContainer mapDef = null;
         String errorMessage = null;

         try
         {
            // Constructing the container is the connection test: success sets connected, and an
            // SQLException leaves it false and keeps its message. The finally block disposes any
            // container that was created, on both paths.
            mapDef = new JDBCMapDefContainer(newDescriptor);
            connected = true;
         }
         catch (SQLException ex)
         {
            errorMessage = ex.getMessage();
         }
         finally
         {
            if (mapDef != null)
               mapDef.dispose();

            mapDef = null;
         }

         // Test only reports the result; nothing is stored and the dialog stays open.
         if (source == testButton)
         {
            String title = connected ? CONNECTION_OK_TITLE : CONNECTION_FAILED_TITLE;
            String message = connected
                           ? CONNECTION_OK_MSG
                           : CONNECTION_FAILED_PREFIX + errorMessage;
            JOptionPane.showMessageDialog(this, message, title, connected
                                                                        ? JOptionPane.PLAIN_MESSAGE
                                                                        : JOptionPane.WARNING_MESSAGE);
         }
         else
         {
            // On OK, a failed connection asks whether to keep the settings anyway; Yes is treated
            // like a successful connection.
            if (!connected)
            {
               connected = (JOptionPane.showConfirmDialog(this, CONNECT_RETRY_MSG, CONNECTION_FAILED_TITLE,
                                                          JOptionPane.YES_NO_OPTION,
                                                          JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
            }

            if (connected)
            {
               // Copy the custom properties and pool settings into the new descriptor

               for (int z = 0; z < propertyModel.getRowCount(); z++)
                  newDescriptor.setProperty((String) propertyModel.getValueAt(z, 0),
                                            (String) propertyModel.getValueAt(z, 1));

               // These fields always hold text from populateFields or the user, and
               // validatePoolSettings has rejected empty ones whenever the pool tab is shown.
               newDescriptor.setPrestartCount(Integer.parseInt(prestartField.getText()));
               newDescriptor.setMaximumConnections(Integer.parseInt(maxField.getText()));
               newDescriptor.setTimeoutPeriod(Integer.parseInt(timeoutField.getText()));

               // Make it official
               descriptor = newDescriptor;

               // Setting accepted before hiding matters, because hiding ends the modal wait in
               // showDialog, which then returns this value.
               accepted = true;

               setVisible(false);
            }
         }
      }
   }
}
