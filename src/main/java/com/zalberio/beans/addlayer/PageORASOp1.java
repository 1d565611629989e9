/*
 * Collects the Oracle host, port, instance (SID), user, password, driver type and row prefetch,
 * and on validation turns them into an OraSoDataProviderHelper for the wizard. validatePage checks
 * the five required fields in order and shows a warning only for the first one that is empty. If
 * all are filled, it builds the JDBC URL with OraSoDataProviderHelper.buildUrl, puts the user,
 * password and prefetch into Properties and stores a new helper that uses the default driver name
 * on the wizard. setControlsFromLayer works the other way, filling host, port, instance, user and
 * password from an existing layer's helper URL and connection properties.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.IntegerDocument;
import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.dp.jdbc.DriverType;
import com.zalberio.dp.jdbc.oraso.OraSoDataProviderHelper;
import com.zalberio.mapj.Layer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Configures a DataProviderHelper object from user input
 */
public class PageORASOp1 extends AddLayerPage {

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

  /**
   * One title and message pair for each required field; validatePage uses the pair for the first
   * empty field in the order host, port, instance, user, password.
   */
  static final String noHostTitle = bundle.getString("No") +" "+ bundle.getString("oracle8i_host");
  static final String noHostMessage = bundle.getString("Please_specify_an") +" "+ bundle.getString("single_quote") + bundle.getString("oracle8i_host") +bundle.getString("single_quote")+bundle.getString("period");

  static final String noPortTitle = bundle.getString("No") +" "+ bundle.getString("oracle8i_port");
  static final String noPortMessage = bundle.getString("Please_specify_an") +" "+ bundle.getString("single_quote") + bundle.getString("oracle8i_port") +bundle.getString("single_quote")+bundle.getString("period");

  static final String noInstanceTitle = bundle.getString("No") +" "+ bundle.getString("database_instance");
  static final String noInstanceMessage = bundle.getString("Please_specify_a") +" "+ bundle.getString("single_quote") + bundle.getString("database_instance") +bundle.getString("single_quote")+bundle.getString("period");

  static final String noUserTitle = bundle.getString("No") +" "+ bundle.getString("user_name");
  static final String noUserMessage = bundle.getString("Please_specify_a") +" "+ bundle.getString("single_quote") + bundle.getString("user_name") +bundle.getString("single_quote")+bundle.getString("period");

  static final String noPasswordTitle = bundle.getString("No") +" "+ bundle.getString("password");
  static final String noPasswordMessage = bundle.getString("Please_specify_a") +" "+ bundle.getString("single_quote") + bundle.getString("password") +bundle.getString("single_quote")+bundle.getString("period");

  /**
   * The order matters: validatePage maps indexes 1 to 4 to DriverType constants, while index 0
   * ("use_default") leaves the driver type null.
   */
  private static final String[] driverTypeNames = new String[] { bundle.getString("use_default"), bundle.getString("thin"), bundle.getString("thick"), bundle.getString("thickbequeth"), bundle.getString("kernel") };

  /**
   * Shown in the prefetch field at start and used again when the user leaves that field empty.
   */
  private static final String defaultRowPrefetch = "30";

  JLabel hostLabel = new JLabel(bundle.getString("oracle8i_host")+bundle.getString("colon"));
  JTextField hostField = new JTextField(10);
  JLabel portLabel = new JLabel(bundle.getString("oracle8i_port")+bundle.getString("colon"));
  JTextField portField = new JTextField(5);
  JLabel instanceLabel = new JLabel(bundle.getString("database_instance")+bundle.getString("colon"));
  JTextField instanceField = new JTextField(10);
  JLabel userLabel = new JLabel(bundle.getString("user_name")+bundle.getString("colon"));
  JTextField userField = new JTextField(10);
  JLabel passwordLabel = new JLabel(bundle.getString("password")+bundle.getString("colon"));
  JPasswordField passwordField = new JPasswordField(10);
  JLabel driverTypeLabel = new JLabel(bundle.getString("driver_type")+bundle.getString("colon"));
  JComboBox driverTypeBox = new JComboBox();
  JLabel prefetchLabel = new JLabel(bundle.getString("rows_to_prefetch"));
  JTextField prefetchField = new JTextField(5);


  public PageORASOp1() {
    setName("Specify Oracle8i Data Source Information");

    // layout constraint for fields
    GridBagConstraints gbc = new GridBagConstraints();
    // Every input field gets this preferred size: 24 pixels high and zero wide.
    Dimension fieldSize = new Dimension(0, 24);
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each field closes its row and the next
    // label starts a new one.
    int fixedWidth = 0;
    Insets labelInsets  = new Insets(1, 5, 1, 0);
    Insets fieldInsets = new Insets(1, 0, 1, 5);

    // Using GridBagLayout.

    setLayout(new GridBagLayout());
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = 1;
    // Only the first row gets a top inset of 5; later rows use labelInsets and fieldInsets with a
    // top inset of 1.
    gbc.insets = new Insets(5, 5, 1, 0); // Top, left, bottom, right

    add(hostLabel, gbc);
    // The strut is added without constraints, so GridBagLayout gives it its default constraints
    // instead of gbc.
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = new Insets(5, 0, 1, 5);

    hostField.setPreferredSize(fieldSize);
    add(hostField, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(portLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    portField.setDocument(new IntegerDocument());
    portField.setPreferredSize(fieldSize);

    add(portField, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(instanceLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    instanceField.setPreferredSize(fieldSize);
    add(instanceField, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(userLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    userField.setPreferredSize(fieldSize);
    add(userField, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(passwordLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    passwordField.setPreferredSize(fieldSize);
    add(passwordField, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(driverTypeLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    driverTypeBox.setPreferredSize(fieldSize);
    // Items are added in driverTypeNames order, so the combo index matches the switch in
    // validatePage.
    for (int i=0; i<driverTypeNames.length; i++) {
      driverTypeBox.addItem(driverTypeNames[i]);
    }

    add(driverTypeBox, gbc);

    gbc.gridwidth = 1;
    gbc.insets = labelInsets;

    add(prefetchLabel, gbc);
    add(Box.createHorizontalStrut(10));
    gbc.gridwidth = fixedWidth;
    gbc.insets = fieldInsets;

    prefetchField.setDocument(new IntegerDocument());
    prefetchField.setPreferredSize(fieldSize);
    prefetchField.setText(defaultRowPrefetch);
    add(prefetchField, gbc);

    // component names for the input fields
    hostField.setName("Oracle8i Server Host"+bundle.getString("colon"));
    portField.setName("Oracle8i Server Port"+bundle.getString("colon"));
    instanceField.setName("Database Instance (SID)"+bundle.getString("colon"));
    userField.setName("User Name"+bundle.getString("colon"));
    passwordField.setName("Password"+bundle.getString("colon"));
    driverTypeBox.setName("Driver Type"+bundle.getString("colon"));
    prefetchField.setName("Number of Rows to Pre-fetch"+bundle.getString("colon"));
  }

  /**
   * Validate the page.
   * @return true if the information on this page is valid, false if not
   */
  public boolean validatePage(AddLayerWizard wiz) {
    String title = null;
    String message = null;

    String host = hostField.getText();
    String port = portField.getText();
    String instance = instanceField.getText();
    String user = userField.getText();
    // getPassword returns a char array, which is copied into a String to check its length and to
    // store it in Properties.
    String password = new String(passwordField.getPassword());
    String prefetch = prefetchField.getText();

    // Only the first empty field is reported; driver type and prefetch are not required.
    if (host.length() == 0) {
      title = noHostTitle;
      message = noHostMessage;
    } else if (port.length() == 0) {
      title = noPortTitle;
      message = noPortMessage;
    } else if (instance.length() == 0) {
      title = noInstanceTitle;
      message = noInstanceMessage;
    } else if (user.length() == 0) {
      title = noUserTitle;
      message = noUserMessage;
    } else if (password.length() == 0) {
      title = noPasswordTitle;
      message = noPasswordMessage;
    }

    DriverType driverType = null;
    // Index 0, or -1 when nothing is selected, leaves driverType null, and that null is passed to
    // buildUrl.
    switch (driverTypeBox.getSelectedIndex()) {
      case 1:
        driverType = DriverType.thin;
        break;
      case 2:
        driverType = DriverType.thick;
        break;
      case 3:
        driverType = DriverType.thickbequeth;
        break;
      case 4:
        driverType = DriverType.kernel;
        break;
    }

    // Example: an empty prefetch field becomes "30".
    if (prefetch.length() == 0) {
      prefetch = defaultRowPrefetch;
    }

    // The driver type and prefetch above are worked out even when a field is missing, but they are
    // only used inside this branch.
    if (message == null) {
      // The port text must parse as an int here; Integer.parseInt throws NumberFormatException on
      // anything else, and nothing in this method catches it.
      String url = OraSoDataProviderHelper.buildUrl(host, Integer.parseInt(port), instance, driverType);

      Properties params = new Properties();
      params.setProperty("user", user);
      params.setProperty("password", password);
      params.setProperty("defaultRowPrefetch", prefetch);

      // The driver name always comes from getDefaultDriverName, whatever driver type was picked in
      // the combo box.
      String oracleDriver = OraSoDataProviderHelper.getDefaultDriverName();
      OraSoDataProviderHelper dataHelper = new OraSoDataProviderHelper(url, params, oracleDriver);
      wiz.setDataProviderHelper(dataHelper);

      return true;
    }

    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    return false;
  }

  public void setControlsFromLayer(Layer layer) {
    // The cast requires the layer's helper to be an OraSoDataProviderHelper; any other helper type
    // throws ClassCastException.
    DBDataProviderHelper dataHelper = (OraSoDataProviderHelper)layer.getDataProviderRef().getDataProviderHelper();

    // Tokens 0, 1 and 2 of the parsed URL are used as host, port and instance.
    String[] urlTokens = parseJDBCUrl(dataHelper.getUrl());

    hostField.setText(urlTokens[0]);
    portField.setText(urlTokens[1]);
    instanceField.setText(urlTokens[2]);

    // The driver type and prefetch fields are not restored and keep their current values.
    Properties connProperties = dataHelper.getConnectionProperties();
    userField.setText(connProperties.getProperty("user"));
    passwordField.setText(connProperties.getProperty("password"));
  }

}
