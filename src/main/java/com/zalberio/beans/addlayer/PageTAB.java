/*
 * Lets the user pick a MapInfo TAB file, by typing a path or through a file chooser limited to
 * .tab files, and on validation turns it into the wizard's data source: a TABDataProviderHelper on
 * the file's directory and a TABTableDescHelper on its file name. The wizard listener calls
 * validatePage when the user leaves the page, and setControlsFromLayer refills the field from an
 * existing layer.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.mapj.Layer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Chooses a MapInfo TAB file; configures a TAB DataProviderHelper (the file's
 * directory) and TableDescHelper (the file's name).
 */
public class PageTAB extends AddLayerPage implements ActionListener {

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");

  /**
   * Dialog title and message that validatePage shows when the field is empty or does not name a
   * file; they are built once from bundle pieces when the class loads.
   */
  static final String noFileTitle = bundle.getString("No") +" "+ bundle.getString("MapInfo_Table");
  static final String noFileMessage = bundle.getString("Please_specify_an_existing") +" "+ bundle.getString("single_quote") + bundle.getString("MapInfo_Table") +bundle.getString("single_quote")+bundle.getString("period");

  JLabel fileLabel = new JLabel(bundle.getString("MapInfo_Table")+bundle.getString("colon"));
  JTextField fileField = new JTextField(25);
  JButton browseButton = new JButton(bundle.getString("..."));

  public PageTAB() {
    setName("Specify MapInfo Table");

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = 1;
    gbc.insets = new Insets(5, 5, 1, 0);
    add(fileLabel, gbc);
    // The strut is added without constraints, so it takes a default GridBagConstraints cell
    // between the label and the field.
    add(Box.createHorizontalStrut(10));
    gbc.insets = new Insets(5, 0, 1, 5);
    fileField.setPreferredSize(new Dimension(fileField.getPreferredSize().width, 24));
    add(fileField, gbc);
    // REMAINDER makes the browse button the last cell of the row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    add(browseButton, gbc);
    browseButton.addActionListener(this);

    // component name for the input field
    fileField.setName("MapInfo Table"+bundle.getString("colon"));
  }

  /**
   * Opens a file chooser on TAB files; the chosen file goes into the field.
   */
  public void actionPerformed(ActionEvent e) {
    AddLayerWizard wiz = (wizard != null) ? wizard : getWizard();
    JFileChooser chooser = wiz.createFileChooser2(new String[] {"tab"}, bundle.getString("MapInfo_TAB_files"));
    chooser.setDialogTitle(bundle.getString("Locate_MapInfo_TAB_File"));
    File current = wiz.createFile(fileField.getText());
    // The chooser opens in the directory of the path already typed when that path has a parent;
    // otherwise it keeps its own default directory.
    if (current.getParentFile() != null)
      chooser.setCurrentDirectory(current.getParentFile());
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      fileField.setText(chooser.getSelectedFile().getPath());
    }
  }

  /**
   * The field must name an existing file.
   * @return true if the information on this page is valid, false if not
   */
  public boolean validatePage(AddLayerWizard wiz) {
    String path = fileField.getText().trim();
    File file = wiz.createFile(path);
    if (path.length() == 0 || !file.isFile()) {
      JOptionPane.showMessageDialog(this, noFileMessage, noFileTitle, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    // The directory comes from the absolute form of the file, so a relative path still yields a
    // full directory; for a file /maps/roads.tab the data provider gets /maps and the table
    // description gets roads.tab.
    String dir = file.getAbsoluteFile().getParent();
    wiz.setDataProviderHelper(new TABDataProviderHelper(dir));
    wiz.setTableDescHelper(new TABTableDescHelper(file.getName()));
    wiz.checkRasterReference(file.getPath());
    return true;
  }

  public void setControlsFromLayer(Layer layer) {
    DataProviderHelper dph = layer.getDataProviderRef().getDataProviderHelper();
    // The directory is known only for a TAB data provider; for any other helper the field shows
    // just the table name. With directory /maps and table roads.tab the field becomes
    // /maps/roads.tab, joined with the platform separator; a null table name leaves the field
    // unchanged.
    String dir = (dph instanceof TABDataProviderHelper) ? ((TABDataProviderHelper)dph).getDirectory() : null;
    String table = layer.getTableDescHelper().getTableName();
    if (table != null)
      fileField.setText(dir != null ? new File(dir, table).getPath() : table);
  }
}
