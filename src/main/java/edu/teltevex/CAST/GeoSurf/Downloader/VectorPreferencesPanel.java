/*
 * Supplies the vector preferences panel: clip-mode buttons plus coordinate-system and format combo
 * boxes, whose saved values a servlet stores per user. The servlet address is read from
 * Configuration under "DownloadParametersServlet". Each exchange opens a URL with a query string
 * and reads back one serialized Vector, whose first element is an Exception when the servlet
 * reports an error. load copies the server's Hashtable into tempHash and selects matching widgets,
 * and save sends the current selections and then calls load. restore reapplies tempHash without a
 * request. The static getCoordSyss and getFormats also feed VectorParametersPanel.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Title: CAST/GeoSurf Downloader Applet</p>
 * <p>Description: CAST (Center for Advanced Spatial Technologies)/GeoSurf
 * Downloader Applet</p>
 * <p>Classname: VectorPreferencesPanel</p>
 */

public class VectorPreferencesPanel   extends JPanel implements PreferencesPanel
{

  /**
   * Last preferences read by load, keyed "clipmode", "coordsys" and "format". It is empty until a
   * load succeeds; restore and getData read it.
   */
  private Hashtable tempHash = new Hashtable();

  JComboBox coordsysComboBox;
  JComboBox formatComboBox;

  JLabel coordsysLabel = new JLabel();
  JLabel formatLabel = new JLabel();

  ButtonGroup clipmodeButtonGroup = new ButtonGroup();
  JRadioButton boundaryClipRadioButton = new JRadioButton();
  JRadioButton touchedClipRadioButton = new JRadioButton();
  JLabel clipmodeLabel = new JLabel();
  ResourceBundle downloaderStrings = DownloadDialog.downloaderStrings;

  public VectorPreferencesPanel()
  {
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
   * Lays out the same column as the parameters form but without the title or email, in rows 0 to
   * 6. No clip-mode button is selected here, so the group has no selection until load, restore or
   * the user picks one.
   */
  private void jbInit() throws Exception  {

    final GridBagLayout gridBag = new GridBagLayout();
    this.setLayout(gridBag);

    this.setSize(400, 400);


    // The 40-pixel bottom border leaves space below the format box.
    this.setBorder(new javax.swing.border.EmptyBorder(0, 0, 40, 0));

    final GridBagConstraints gBC = new GridBagConstraints();
    
    gBC.gridx = 0;
    gBC.gridy = 0;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(clipmodeLabel, gBC);
    clipmodeLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    clipmodeLabel.setText(downloaderStrings.getString("Clip Mode"));
    clipmodeLabel.setToolTipText("");

    gBC.gridy = 1;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 5, 0, 0);
    gridBag.setConstraints(boundaryClipRadioButton, gBC);
    boundaryClipRadioButton.setText(downloaderStrings.getString("Boundary"));
    boundaryClipRadioButton.setActionCommand("boundary");
    clipmodeButtonGroup.add(boundaryClipRadioButton);

    gBC.gridy = 2;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 5, 0, 0);
    gridBag.setConstraints(touchedClipRadioButton, gBC);
    touchedClipRadioButton.setText(downloaderStrings.getString("Touched"));
    touchedClipRadioButton.setActionCommand("touched");
    clipmodeButtonGroup.add(touchedClipRadioButton);

    gBC.gridy = 3;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(25, 0, 0, 0);
    gridBag.setConstraints(coordsysLabel, gBC);
    coordsysLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));

    coordsysComboBox = new JComboBox(getCoordSyss());
    gBC.gridy = 4;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(coordsysComboBox, gBC);

    gBC.gridy = 5;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(30, 0, 0, 0);
    gridBag.setConstraints(formatLabel, gBC);
    formatLabel.setFont(new java.awt.Font("Dialog", 1, 12));
    formatLabel.setText(downloaderStrings.getString("Format"));

    formatComboBox = new JComboBox(getFormats());
    gBC.gridy = 6;
    gBC.anchor = GridBagConstraints.WEST;
    gBC.insets = new Insets(0, 0, 0, 0);
    gridBag.setConstraints(formatComboBox, gBC);

    this.add(clipmodeLabel, null);
    this.add(boundaryClipRadioButton, null);
    this.add(touchedClipRadioButton, null);
    this.add(formatComboBox, null);
    this.add(coordsysLabel, null);
    this.add(coordsysComboBox, null);
    this.add(formatLabel, null);
  }

  /**
   * Requests query=coordsys&type=vector and reads one Vector of choices. If the URL cannot be
   * opened or read, the empty Vector made first is returned. An empty reply makes firstElement
   * throw NoSuchElementException, which is caught, and that empty Vector comes back.
   */
  static public Vector getCoordSyss()
  {
    Vector returnVec = new Vector();
    final String servletURL = new String(Configuration.getString(
      "DownloadParametersServlet"));
    ObjectInputStream result = null;
    try
    {
      result = new ObjectInputStream(new URL(servletURL + "?query=coordsys&type=vector").
                                     openStream());

      returnVec = (Vector) result.readObject();
      result.close();

      // A servlet-side failure arrives as an Exception in the first slot; rethrowing it hands it
      // to the catch below, which prints its trace.
      if (returnVec.firstElement() instanceof Exception)
      {
        System.out.println("Exception from Servlet!");
        throw (Exception) returnVec.firstElement();
      }
    }
    catch (final Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      // Runs on every path, so the stream is closed even when readObject or the check above
      // throws.
      if (result != null)
      {
        try
        {
          result.close();
        }
        catch (final Exception ex2)
        {
          ex2.printStackTrace();
        }
      }
    }
    return returnVec;
  }

  /**
   * The exchange is the same as in getCoordSyss, with query=format&type=vector.
   */
  static public Vector getFormats()
  {
    Vector returnVec = new Vector();
    final String servletURL = new String(Configuration.getString(
      "DownloadParametersServlet"));
    ObjectInputStream result = null;
    try
    {
      result = new ObjectInputStream(new URL(servletURL + "?query=format&type=vector").
                                     openStream());

      returnVec = (Vector) result.readObject();
      result.close();

      if (returnVec.firstElement() instanceof Exception)
      {
        System.out.println("Exception from Servlet!");
        throw (Exception) returnVec.firstElement();
      }
    }
    catch (final Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (result != null)
      {
        try
        {
          result.close();
        }
        catch (final Exception ex2)
        {
          ex2.printStackTrace();
        }
      }
    }
    return returnVec;
  }

//
//  Inherit Javadocs.
//
  public void load( final String login, final String sessionCode) {
    // Requests query=getpreferences&type=vector&user= followed by login, and expects a Vector
    // whose first element is a Hashtable.
    Vector returnVec = new Vector();
    final String servletURL = new String(Configuration.getString(
        "DownloadParametersServlet") +
      "?query=getpreferences&type=vector&user=" + login);
    ObjectInputStream result = null;
    try {
      result = new ObjectInputStream(new URL(servletURL).openStream());

      returnVec = (Vector) result.readObject();
      result.close();

      // If the first slot holds an Exception, it is rethrown and tempHash and the widgets stay
      // unchanged. Otherwise the Hashtable replaces tempHash before any widget is touched.
      if (returnVec.firstElement() instanceof Exception)
      {
        System.out.println("Exception from Servlet!");
        throw (Exception) returnVec.firstElement();
      }
      else
        this.tempHash = (Hashtable) returnVec.firstElement();
      
      JRadioButton thisButton;
      
      // A missing key gives null, and equals(null) is false, so the current selection stays when
      // nothing matches.
      Enumeration e = clipmodeButtonGroup.getElements();
      while (e.hasMoreElements())
      {
        thisButton = (JRadioButton) e.nextElement();
        if (thisButton.getActionCommand().equals( (String) this.tempHash.get("clipmode")))
        {
          thisButton.setSelected(true);
          break;
        }
      }

      for (int x = 0; x < coordsysComboBox.getItemCount(); x++)
        if ( ( (String) coordsysComboBox.getItemAt(x)).equals( (String) this.tempHash.get("coordsys")))
        {
          coordsysComboBox.setSelectedIndex(x);
          break;
        }

      for (int x = 0; x < formatComboBox.getItemCount(); x++)
        if ( ( (String) this.formatComboBox.getItemAt(x)).equals( (String) this.tempHash.get("format")))
        {
          formatComboBox.setSelectedIndex(x);
          break;
        }
    }
    catch (final Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (result != null) {
        try {
          result.close();
        }
        catch (final Exception ex2) {
          ex2.printStackTrace();
        }
      }
    }
  }

//
//  Inherit Javadocs.
//
  public void save( final String login, final String sessionCode) {
    Vector returnVec = new Vector();
    ObjectInputStream result = null;
    try {
      // Builds, for example, ...&clipmode=boundary&coordsys=State+Plane&format=text from the
      // current widgets. If no clip-mode button is selected, getSelection returns null; the
      // NullPointerException is caught below, nothing is sent, and load still runs.
      final String servletURL = new String(Configuration.getString(
        "DownloadParametersServlet") +
        "?query=putpreferences&type=vector&user=" + login +
        "&" + "clipmode=" + URLEncoder.encode(clipmodeButtonGroup.getSelection().getActionCommand(), "UTF-8") + "&" +
        "coordsys=" + URLEncoder.encode( (String) this.coordsysComboBox.getSelectedItem(), "UTF-8") + "&" +
        "format=" + URLEncoder.encode( (String) this.formatComboBox.getSelectedItem(), "UTF-8"));
      result = new ObjectInputStream(new URL(servletURL).openStream());

      returnVec = (Vector) result.readObject();
      result.close();

      // Unlike load, an empty reply counts as success here.
      if (! (returnVec.isEmpty()) && returnVec.firstElement() instanceof Exception) {
        System.out.println("Exception from Servlet!");
        throw (Exception) returnVec.firstElement();
      }
    } catch (final Exception ex) {
      ex.printStackTrace();
    } finally {
      if (result != null) {
        try {
          result.close();
        } catch (final Exception ex2) {
          ex2.printStackTrace();
        }
      }
    }
    // load runs whether or not the save worked. So if it succeeds, tempHash and the widgets match
    // what the server now holds, and a rejected edit is replaced by the previously saved values.
    load( login, sessionCode);
  }

//
//  Inherit Javadocs.
//
  public void restore( final String login, final String sessionCode) {
    // Undoes unsaved edits without a request. Before any successful load, tempHash is empty, every
    // get returns null, no test passes and nothing changes.
    final Enumeration e = clipmodeButtonGroup.getElements();
    JRadioButton thisButton;
    while (e.hasMoreElements()) {
      thisButton = (JRadioButton) e.nextElement();
      if (thisButton.getActionCommand().equals( (String) this.tempHash.get("clipmode"))) {
        thisButton.setSelected(true);
        break;
      }
    }

    for (int x = 0; x < coordsysComboBox.getItemCount(); x++)
      if ( ( (String) coordsysComboBox.getItemAt(x)).equals( (String) this.tempHash.get("coordsys"))) {
        coordsysComboBox.setSelectedIndex(x);
        break;
      }

    for (int x = 0; x < formatComboBox.getItemCount(); x++)
      if ( ( (String) this.formatComboBox.getItemAt(x)).equals( (String) this.tempHash.get("format"))) {
        formatComboBox.setSelectedIndex(x);
        break;
      }
  }

//
//  Inherit Javadocs.
//
  public Hashtable getData() {
    // Hands out the live table; a later load assigns a new Hashtable, so a reference obtained
    // earlier keeps the old contents.
    return tempHash;
  }

//
//  Inherit Javadocs.
//
  public String getTabTitle() {
    // Fixed text, not read from downloaderStrings, so setupStrings does not change it.
    return "Vector";
  }

//
//  Inherit Javadocs.
//
  public String getPanelIdentification() {
    return "Vector";
  }
  
  public void setupStrings() {
    clipmodeLabel.setText(downloaderStrings.getString("Clip Mode"));
    boundaryClipRadioButton.setText(downloaderStrings.getString("Boundary"));
    touchedClipRadioButton.setText(downloaderStrings.getString("Touched"));
    coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
    formatLabel.setText(downloaderStrings.getString("Format"));
  }
}
