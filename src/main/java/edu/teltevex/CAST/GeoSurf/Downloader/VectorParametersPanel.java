/*
 * Builds a Swing form for choosing vector download parameters (clip mode, coordinate system,
 * output format and email address) and turns those choices into a URL query fragment. Each
 * constructor stores its argument and then runs jbInit once. jbInit lays the widgets out in one
 * GridBagLayout column. It preselects values from the Preferences object when one was given, or
 * uses the given email otherwise. The combo-box choice lists come from the static servlet queries
 * in VectorPreferencesPanel. getURLSubString reads the widgets at call time, and setupStrings
 * reapplies the localized texts.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * <p>Title: CAST/GeoSurf Downloader Applet</p>
 * <p>Description: CAST (Center for Advanced Spatial Technologies)/GeoSurf
 * Downloader Applet</p>
 * <p>Classname: VectorParametersPanel</p>
 */

public class VectorParametersPanel extends ParametersPanel
{


  JTextField emailTextField = new JTextField();;
  JLabel emailLabel = new JLabel();;
  JComboBox coordsysComboBox;
  JComboBox formatComboBox;
  JLabel formatLabel = new JLabel();
  JLabel coordsysLabel = new JLabel();
  JLabel mainLabel = new JLabel();

  ButtonGroup clipmodeButtonGroup = new ButtonGroup();
  JRadioButton boundaryClipRadioButton = new JRadioButton();
  JRadioButton touchedClipRadioButton = new JRadioButton();
  JLabel clipmodeLabel = new JLabel();

  /**
   * Only the email constructor sets this; jbInit copies it into the email field when preferences
   * is null.
   */
  String email = new String();
  /**
   * Null when the email constructor is used; jbInit tests it to decide whether any preselection is
   * read from the "Vector" and "User Information" tables.
   */
  Preferences preferences = null;
  ResourceBundle downloaderStrings = DownloadDialog.downloaderStrings;

  /**
   * The address is stored before jbInit runs because jbInit reads it; an exception while building
   * is printed and leaves a partly built panel.
   */
  public VectorParametersPanel(final String email)
  {
    this.email = email;
    try
    {
      jbInit();
    }
    catch (final Exception e)
    {
      e.printStackTrace();
    }
  }

  public VectorParametersPanel(final Preferences prefs)
  {
    this.preferences = prefs;
    try
    {
      jbInit();
    }
    catch (final Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * One GridBagConstraints object is reused for every row; GridBagLayout.setConstraints stores a
   * copy, so changing gBC for the next row does not move earlier ones. Rows run from gridy 0
   * (title) to 9 (email field).
   */
  private void jbInit() throws Exception
  {
    final GridBagLayout gridBag = new GridBagLayout();
    this.setLayout(gridBag);

    this.setSize(dimension);

    final GridBagConstraints gBC = new GridBagConstraints();
    
    gBC.gridx = 0;
    gBC.gridy = 0;
    gBC.anchor = GridBagConstraints.CENTER;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(mainLabel, gBC);
    // Style 1 is Font.BOLD: the title is 20 point and the section labels are 12 point.
    mainLabel.setFont(new java.awt.Font("Dialog", 1, 20));
    mainLabel.setText(downloaderStrings.getString("Vector Parameters"));

    gBC.gridy = 1;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(25, 0, 0, 0);
    gridBag.setConstraints(clipmodeLabel, gBC);
    clipmodeLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    clipmodeLabel.setText(downloaderStrings.getString("Clip Mode"));
    clipmodeLabel.setToolTipText("");

    gBC.gridy = 2;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 5, 0, 0);
    gridBag.setConstraints(boundaryClipRadioButton, gBC);
    boundaryClipRadioButton.setText(downloaderStrings.getString("Boundary"));
    // The action command, not the localized text, identifies the mode; it is matched against the
    // saved "clipmode" and sent by getURLSubString.
    boundaryClipRadioButton.setActionCommand("boundary");
    clipmodeButtonGroup.add(boundaryClipRadioButton);

    gBC.gridy = 3;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 5, 0, 0);
    gridBag.setConstraints(touchedClipRadioButton, gBC);
    touchedClipRadioButton.setText(downloaderStrings.getString("Touched"));
    touchedClipRadioButton.setActionCommand("touched");
    clipmodeButtonGroup.add(touchedClipRadioButton);

    String clipPref;
    JRadioButton thisButton;
    // setStatus stays true until a button matches. So with no preferences, or a saved value
    // matching neither "boundary" nor "touched", Boundary is selected below.
    boolean setStatus = true;
    if (preferences != null)
    {
      clipPref = (String) ( (this.preferences).getData("Vector")).get("clipmode");
      Enumeration e = clipmodeButtonGroup.getElements();
      while (e.hasMoreElements() && setStatus)
      {
        thisButton = (JRadioButton) e.nextElement();
        if (thisButton.getActionCommand().equals(clipPref))
        {
          thisButton.setSelected(true);
          setStatus = false;
        }
      }
    }
    if (setStatus)
      boundaryClipRadioButton.setSelected(true);

    gBC.gridy = 4;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(25, 0, 0, 0);
    gridBag.setConstraints(coordsysLabel, gBC);
    coordsysLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));

    // The items come from a servlet request made now; if the connection or read fails, the list is
    // empty.
    this.coordsysComboBox = new JComboBox(VectorPreferencesPanel.getCoordSyss());
    gBC.gridy = 5;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(this.coordsysComboBox, gBC);

    if (preferences != null)
    {
      final String preferredCoordsys = (String) ( (this.preferences).getData(
          "Vector")).get("coordsys");
      // Selects the first item equal to the saved value. With no match, the box keeps what
      // JComboBox chose on construction, which is the first item when the list is not empty.
      for (int x = 0; x < this.coordsysComboBox.getItemCount(); x++)
        if ( ( (String) this.coordsysComboBox.getItemAt(x)).equals(
            preferredCoordsys))
        {
          this.coordsysComboBox.setSelectedIndex(x);
          break;
        }
    }

    gBC.gridy = 6;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(30, 0, 0, 0);
    gridBag.setConstraints(formatLabel, gBC);
    formatLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    formatLabel.setText(downloaderStrings.getString("Format"));

    this.formatComboBox = new JComboBox(VectorPreferencesPanel.getFormats());
    gBC.gridy = 7;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(this.formatComboBox, gBC);

    if (preferences != null)
    {
      final String preferredFormat = (String) ( (this.preferences).getData(
          "Vector")).get("format");
      for (int x = 0; x < this.formatComboBox.getItemCount(); x++)
        if ( ( (String) this.formatComboBox.getItemAt(x)).equals(preferredFormat))
        {
          this.formatComboBox.setSelectedIndex(x);
          break;
        }
    }

    gBC.gridy = 8;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(30, 0, 0, 0);
    gridBag.setConstraints(emailLabel, gBC);
    emailLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    emailLabel.setText(downloaderStrings.getString("Email Address"));

    emailTextField.setPreferredSize(new Dimension(260, 25));
    gBC.gridy = 9;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 25, 0);
    gridBag.setConstraints(emailTextField, gBC);
    // The email comes from the "User Information" table, not the "Vector" one.
    if (preferences != null)
      emailTextField.setText( (String) ( (this.preferences).getData(
          "User Information")).get("email"));
    else
      emailTextField.setText(email);

    // Add order differs from row order but does not change placement: add passes no constraints,
    // so GridBagLayout keeps those set above.
    this.add(mainLabel);
    this.add(emailTextField);
    this.add(formatComboBox);
    this.add(formatLabel);
    this.add(coordsysComboBox);
    this.add(coordsysLabel);
    this.add(clipmodeLabel);
    this.add(boundaryClipRadioButton);
    this.add(touchedClipRadioButton);
    this.add(emailLabel);
  }

  /**
   * Yields, for example, clipmode=touched&coordsys=State+Plane&format=text&email=x+y, with each
   * value UTF-8 URL-encoded and no leading ? or &. On any exception, such as an empty combo box
   * giving a null item, the trace is printed and an empty string is returned.
   */
  public String getURLSubString()
  {
    String returnString = new String();
    try
    {
      returnString = new String("clipmode=" +
                                URLEncoder.encode(clipmodeButtonGroup.getSelection().getActionCommand(), "UTF-8") +
                                "&" +
                                "coordsys=" +
                                URLEncoder.encode( (String) this.coordsysComboBox.getSelectedItem(), "UTF-8") +
                                "&" +
                                "format=" +
                                URLEncoder.encode( (String) this.formatComboBox.getSelectedItem(), "UTF-8") +
                                "&" +
                                "email=" +
                                URLEncoder.encode(this.emailTextField.getText(), "UTF-8"));
    }
    catch (final Exception ex)
    {
      ex.printStackTrace();
    }
    return returnString;
  }
  
  /**
   * Uses the same keys as jbInit; selections and the typed email are left as they are.
   */
  public void setupStrings()
  {
  	mainLabel.setText(downloaderStrings.getString("Vector Parameters"));
    clipmodeLabel.setText(downloaderStrings.getString("Clip Mode"));
    boundaryClipRadioButton.setText(downloaderStrings.getString("Boundary"));
    touchedClipRadioButton.setText(downloaderStrings.getString("Touched"));
    coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
    formatLabel.setText(downloaderStrings.getString("Format"));
    emailLabel.setText(downloaderStrings.getString("Email Address"));
  }
}
