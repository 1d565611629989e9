/*
 * Shows the connection entries from the wizard's named connection source in a list and, on
 * validation, builds a DBDataProviderHelper for the chosen entry by reflection. finishInitializing
 * refills the list model from wiz.getNamedConnectionDataSource().getConnections(). validatePage
 * requires a selection, makes a "jdbc:mipool:" URL from the entry's name and calls the entry's
 * helper class through its (String, Properties, String) constructor, then stores the result on the
 * wizard. setPageLinks reads the same selection to pick the next page, so it needs a row to be
 * selected.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.jdbc.DBDataProviderHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Configures a DataProviderHelper object from a named connection
 */
public class PageNamedConnection extends AddLayerPage {

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

  private static final String noResource = bundle.getString("no_resource");
  /**
   * Built once at class load from five bundle entries: the prompt, a space, then the list label
   * wrapped in the quote entry and followed by the period entry.
   */
  private static final String selectHint = bundle.getString("Please_select_one_of_the") +" "+ bundle.getString("single_quote") + bundle.getString("named_resources") +bundle.getString("single_quote")+bundle.getString("period");

  private static final String createFailTitle = bundle.getString("Cant_create_dphelper");
  /**
   * The two line breaks put the helper class name that validatePage appends on its own paragraph
   * of the warning.
   */
  private static final String createFailMessage = bundle.getString("Unable_to_create_dphelper")+"\n\n";

  /**
   * Its contents are replaced each time finishInitializing runs; the JList shows each entry
   * through its toString.
   */
  DefaultListModel resourceModel = new DefaultListModel();
  JList resourceList = new JList(resourceModel);

  public PageNamedConnection() {
    setName("Select a Named Connection");

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;

    JLabel titleLabel = new JLabel(bundle.getString("named_resources") + bundle.getString("colon"));
    gbc.insets = new Insets(5,10,1,10); // Top, left, bottom, right
    add(titleLabel, gbc);

    JScrollPane jsp = new JScrollPane(resourceList);
    resourceList.setVisibleRowCount(8);
    resourceList.setFixedCellWidth(300);
    gbc.insets = new Insets(1,10,5,10); // Top, left, bottom, right
    add(jsp, gbc);

    resourceList.setName("resource");
  }

  public void finishInitializing(AddLayerWizard wiz) {
    // Clearing first stops entries from an earlier visit to the page being listed twice.
    resourceModel.removeAllElements();
    // Each element is cast to ConnectionEntry, so any other element type throws ClassCastException
    // here.
    Vector choices = wiz.getNamedConnectionDataSource().getConnections();
    for (int i=0; i<choices.size(); i++) {
      ConnectionEntry ra = (ConnectionEntry)choices.elementAt(i);
      resourceModel.addElement(ra);
    }
  }

  public boolean validatePage(AddLayerWizard wiz) {
    String title = null;
    String message = null;

    // An index of -1 means no row is selected; setting both strings sends control to the warning
    // dialog at the end.
    if (resourceList.getSelectedIndex() == -1) {
      title = noResource;
      message = selectHint;
    }

    // message works as the error flag: null means no problem has been found yet.
    if (message == null) {
      ConnectionEntry entry = (ConnectionEntry)resourceList.getSelectedValue();
      String connectionHelperClassName = entry.getDPHelperClass();

      try {
        Class[] argTypes = new Class[] {
          Class.forName("java.lang.String"),
          Class.forName("java.util.Properties"),
          Class.forName("java.lang.String") };
        // For an entry named "roads" this gives the URL "jdbc:mipool:roads".
        StringBuffer urlBuff = new StringBuffer(32);
        urlBuff.append("jdbc:mipool:");
        urlBuff.append(entry.getName());
        String url = urlBuff.toString();

        Object[] initArgs = new Object[] { url, null, null };
        // A missing class, a missing matching constructor, an exception from the constructor or a
        // result that is not a DBDataProviderHelper all land in the catch below.
        DBDataProviderHelper dataHelper = (DBDataProviderHelper)Class.forName(connectionHelperClassName).getConstructor(argTypes).newInstance(initArgs);
        wiz.setDataProviderHelper(dataHelper);
        return true;
      } catch (Exception e) {
        e.printStackTrace();
        title = createFailTitle;
        message = createFailMessage+connectionHelperClassName;
      }
    }

    // Reached only when a check or the helper creation failed; returning false reports the page as
    // invalid.
    JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
    return false;
  }

  public void setPageLinks(AddLayerWizard wiz) {
    ConnectionEntry entry = (ConnectionEntry)resourceList.getSelectedValue();
    // The next page is named by the selected entry, so different entries can lead to different
    // pages.
    setNextPageName(entry.getDPHelperPage());
  }
}
