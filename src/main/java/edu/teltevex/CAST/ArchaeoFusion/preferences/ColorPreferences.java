/*
 * Keeps a single default surface color for the "Color" preferences panel and mirrors it between
 * the panel's key=value store and its controls. The color lives in the static defaultSurfaceColor,
 * which hashToData, the chooser button and the sample panel's paint all read or write. setup must
 * run before hashToData, because hashToData calls setBackground on the button that setup creates.
 */
package edu.teltevex.CAST.ArchaeoFusion.preferences;

import edu.teltevex.CAST.ArchaeoFusion.util.Util;
import edu.teltevex.CAST.framework.PreferencePanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorPreferences extends PreferencePanel {
  
  // User Interface Components
  static JButton setBackgroundColorButton;
  JPanel colorSamplePanel;
  
  // Working Variables
  static Color defaultSurfaceColor;
  
  // Create a singleton.
  static ColorPreferences thisColorPreferences = new ColorPreferences(); 
  
  private ColorPreferences() {
    super("Color");
  }

  public static ColorPreferences getColorPreferences() {
    return thisColorPreferences;
  }

  // Define the three methods required by the PreferencesPanel class.

  // Convert processPreferencesHash data (key=value) to the preferences panels user interface.
  @Override
  public void hashToData() {
    // This value stays in effect whenever any of the three stored components is missing or
    // invalid.
    Color color = new Color(204,102,0);  // Default Color
    try {
      // Try to read from the processPreferencesHash.
      int defaultSurfaceRed = (int)Double.parseDouble(getItem("defaultSurfaceRed"));
      int defaultSurfaceGreen = (int)Double.parseDouble(getItem("defaultSurfaceGreen"));
      int defaultSurfaceBlue = (int)Double.parseDouble(getItem("defaultSurfaceBlue"));
      // A null item makes parseDouble throw, and a component outside 0-255 makes Color throw; both
      // land in the catch, so the button keeps its old background.
      color = new Color(defaultSurfaceRed,defaultSurfaceGreen,defaultSurfaceBlue);
      setBackgroundColorButton.setBackground(color);
    } catch (Exception e) {
      // Default value was already set in color (default specified above).
    }
    // The sample panel's paint reads this static field, so a repaint shows whatever was assigned
    // last.
    defaultSurfaceColor = color;
  }

  // Convert the preferences panels user interface to processPreferencesHash data (key=value).
  @Override
  public void dataToHash() {
    // Each component is stored as plain integer text, for example "204", which hashToData parses
    // back.
    setItem("defaultSurfaceRed", "" + defaultSurfaceColor.getRed());
    setItem("defaultSurfaceGreen", "" + defaultSurfaceColor.getGreen());
    setItem("defaultSurfaceBlue", "" + defaultSurfaceColor.getBlue());
  }

  // Define the preferences panels user interface.
  @Override
  public void setup() {
    JLabel label = new JLabel("Surface default color");
    setBackgroundColorButton = new JButton("BackGround Color...");
    defaultSurfaceColor = new Color(204, 102, 0);
    // paint is overridden to fill the whole panel with the current static color, so the panel
    // needs no stored color of its own.
    colorSamplePanel = new JPanel() {
      @Override
      public void paint(Graphics graphics) {
        graphics.setColor(defaultSurfaceColor);
        graphics.fillRect(0, 0, getWidth(), getHeight());
      }
    };
    setBackgroundColorButton = new JButton("Change...");
    Util.setSize(colorSamplePanel, 25, 25);
    Util.setSize(setBackgroundColorButton, 100, 20);
    setBackgroundColorButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // showDialog opens with the current color preselected and returns null when the user
        // cancels.
        Color color = JColorChooser.showDialog(thiss(), "Choose Color", defaultSurfaceColor);
        if(color != null) {
          defaultSurfaceColor = color;
          setBackgroundColorButton.setBackground(color);
          colorSamplePanel.repaint();
          thiss().repaint();
        }
      }
    });
    
    // Initialize for startup.
    setItem("defaultSurfaceRed", "" + defaultSurfaceColor.getRed());
    setItem("defaultSurfaceGreen", "" + defaultSurfaceColor.getGreen());
    setItem("defaultSurfaceBlue", "" + defaultSurfaceColor.getBlue());
    setBackgroundColorButton.setBackground(defaultSurfaceColor);

    Box main = Box.createVerticalBox();
    Box b1 = Box.createHorizontalBox();
    b1.add(label);
    b1.add(Box.createRigidArea(new Dimension(5, 5)));
    b1.add(colorSamplePanel);
    b1.add(Box.createRigidArea(new Dimension(5, 5)));
    b1.add(setBackgroundColorButton);
    main.add(Box.createRigidArea(new Dimension(5, 5)));
    main.add(b1);
    add(main);
  }
}
