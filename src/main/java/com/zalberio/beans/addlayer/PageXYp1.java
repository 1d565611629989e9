/*
 * Collects a JDBC driver class, connection URL, user name and password, and when validatePage
 * passes it stores an XYDataProviderHelper built from them in the wizard. Only the driver class
 * and URL are required. setControlsFromLayer fills the fields back from a layer whose data
 * provider helper is a DBDataProviderHelper.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.dp.jdbc.xy.XYDataProviderHelper;
import com.zalberio.mapj.Layer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Configures a JDBC DataProviderHelper (driver class, connection URL, user and
 * password) from user input.
 */
public class PageXYp1 extends AddLayerPage {

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

  /**
   * Warning titles and messages for a missing driver class or URL; they are composed from bundle
   * pieces once when the class loads.
   */
  static final String noDriverTitle = bundle.getString("No") +" "+ bundle.getString("driver_class");
  static final String noDriverMessage = bundle.getString("Please_specify_a") +" "+ bundle.getString("single_quote") + bundle.getString("driver_class") +bundle.getString("single_quote")+bundle.getString("period");

  static final String noUrlTitle = bundle.getString("No") +" "+ bundle.getString("connection_url");
  static final String noUrlMessage = bundle.getString("Please_specify_a") +" "+ bundle.getString("single_quote") + bundle.getString("connection_url") +bundle.getString("single_quote")+bundle.getString("period");

  JLabel driverLabel = new JLabel(bundle.getString("driver_class")+bundle.getString("colon"));
  JTextField driverField = new JTextField(20);
  JLabel urlLabel = new JLabel(bundle.getString("connection_url")+bundle.getString("colon"));
  JTextField urlField = new JTextField(20);
  JLabel userLabel = new JLabel(bundle.getString("user_name")+bundle.getString("colon"));
  JTextField userField = new JTextField(10);
  JLabel passwordLabel = new JLabel(bundle.getString("password")+bundle.getString("colon"));
  JPasswordField passwordField = new JPasswordField(10);

  public PageXYp1() {
    setName("Specify JDBC Data Source Information");

    GridBagConstraints gbc = new GridBagConstraints();
    Dimension fieldSize = new Dimension(0, 24);
    setLayout(new GridBagLayout());
    gbc.anchor = GridBagConstraints.WEST;
    JLabel[] labels = { driverLabel, urlLabel, userLabel, passwordLabel };
    // The password field fits in this array because JPasswordField is a JTextField, so all four
    // rows share the loop.
    JTextField[] fields = { driverField, urlField, userField, passwordField };
    for (int i = 0; i < labels.length; i++) {
      gbc.gridwidth = 1;
      // Only the first row gets a top inset of 5 and the rest get 1; the label takes one cell, the
      // strut the next, and the field closes the row with REMAINDER.
      gbc.insets = new Insets(i == 0 ? 5 : 1, 5, 1, 0);
      add(labels[i], gbc);
      add(Box.createHorizontalStrut(10));
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.insets = new Insets(i == 0 ? 5 : 1, 0, 1, 5);
      // Keeps the width that the column count gives and sets the height to 24.
      fields[i].setPreferredSize(new Dimension(fields[i].getPreferredSize().width, fieldSize.height));
      add(fields[i], gbc);
    }

    // component names for the input fields
    driverField.setName("JDBC Driver Class"+bundle.getString("colon"));
    urlField.setName("JDBC Connection URL"+bundle.getString("colon"));
    userField.setName("User Name"+bundle.getString("colon"));
    passwordField.setName("Password"+bundle.getString("colon"));
  }

  /**
   * Validate the page: the driver class and the URL are required.
   * @return true if the information on this page is valid, false if not
   */
  public boolean validatePage(AddLayerWizard wiz) {
    String driver = driverField.getText().trim();
    String url = urlField.getText().trim();
    String user = userField.getText();
    String password = new String(passwordField.getPassword());

    String title = null;
    String message = null;
    // The driver is checked before the URL, so with both empty only the driver warning is shown
    // and the user fixes them one at a time.
    if (driver.length() == 0) {
      title = noDriverTitle;
      message = noDriverMessage;
    } else if (url.length() == 0) {
      title = noUrlTitle;
      message = noUrlMessage;
    }
    if (message != null) {
      JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // Unlike the driver and URL, the user name is not trimmed; an empty user name or password is
    // passed on as null.
    applyXYDataProvider(wiz, driver, url, user.length() == 0 ? null : user, password.length() == 0 ? null : password);
    return true;
  }

  /**
   * Stores the data provider helper built from the page's values in the wizard.
   */
  protected void applyXYDataProvider(AddLayerWizard wizard, String driverClass,
    String url, String username, String password)
  {
    // Because this method is protected, a subclass can override it to store another helper built
    // from the same values; validatePage calls it only after both required fields pass.
    wizard.setDataProviderHelper(new XYDataProviderHelper(driverClass, url, username, password));
  }

  public void setControlsFromLayer(Layer layer) {
    // Any DBDataProviderHelper is accepted here, not only an XY one; for other helpers the fields
    // keep their contents.
    if (!(layer.getDataProviderRef().getDataProviderHelper() instanceof DBDataProviderHelper))
      return;
    DBDataProviderHelper dataHelper = (DBDataProviderHelper)layer.getDataProviderRef().getDataProviderHelper();
    driverField.setText(dataHelper.getDriverClass());
    urlField.setText(dataHelper.getUrl());
    // The user name and password are read from the connection properties under the keys user and
    // password.
    Properties connProperties = dataHelper.getConnectionProperties();
    userField.setText(connProperties.getProperty("user"));
    passwordField.setText(connProperties.getProperty("password"));
  }
}
