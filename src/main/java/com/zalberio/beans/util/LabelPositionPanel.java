/*
 * Builds an editor for one LabelProperties object as a single column: an offsets section, a live
 * sample preview, and an alignment section with a geometry-mode chooser. Helper panels and
 * listeners in this package get this panel as their owner. They reach its private state through
 * the static accessors at the end, write each edit straight into the shared LabelProperties and
 * then repaint the sample panel. The combo boxes hold alignments as localized strings. The four
 * private mapping methods convert those strings to and from the LabelProperties integer constants,
 * with null standing for the default entry.
 */
package com.zalberio.beans.util;

import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.MapJ;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel for editing the position, alignment and offsets of a label.
 */
public class LabelPositionPanel extends JPanel
{
  /**
   * Loaded once when the class is initialized. A missing bundle or key throws
   * MissingResourceException there, and the class then fails to load, because every static string
   * below is read from this bundle.
   */
  private static final ResourceBundle resourceBundle =
         ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
  private SamplePanel samplePanel = null;
  private OffsetPanel offsetPanel = null;
  private AlignmentPanel alignmentPanel = null;
  private LabelProperties labelProperties = null;

  private static final String defaultText = resourceBundle.getString("default_text");
  private static final String baselineText = resourceBundle.getString("baseline_text");
  private static final String topText = resourceBundle.getString("top_text");
  private static final String bottomText = resourceBundle.getString("bottom_text");
  private static final String centerText = resourceBundle.getString("center_text");
  private static final String leftText = resourceBundle.getString("left_text");
  private static final String rightText = resourceBundle.getString("right_text");
  /**
   * Both lists share defaultText and centerText, so a string alone does not say which list it came
   * from; the caller picks the vertical or horizontal mapping method. The accessors below hand out
   * these arrays as they are.
   */
  private static final String[] verticalAlignItems =
    {defaultText, baselineText, topText, bottomText, centerText};
  private static final String[] horizontalAlignItems =
    {defaultText, leftText, centerText, rightText};

  private static final String sampleLabelText = resourceBundle.getString("sample_label_text");

  private static final Font labelFont = new Font("Dialog", Font.PLAIN, 9);
  
  private static final String geometryDefaultText = resourceBundle.getString("lblpos_default");
  private static final String geometryComputedText = resourceBundle.getString("lblpos_computed");
  private static final String geometryStaticText = resourceBundle.getString("lblpos_static");
  private static final String[] geometryModeItems =
    {geometryDefaultText, geometryComputedText, geometryStaticText};
  /**
   * Created lazily by getNumberFormat and shared, so offsets are formatted and parsed with the
   * same rules.
   */
  private NumberFormat numberFormat = null;

  public LabelPositionPanel(LabelProperties labelProperties)
  {
    // Stored before the child panels are built, because their constructors read the initial offset
    // and alignments through getLabelProperties.
    this.labelProperties = labelProperties;
    this.setLayout(new GridBagLayout());
    this.setBorder
    (
      new TitledBorder
      (
        BorderFactory.createEtchedBorder(),
        resourceBundle.getString("position_panel_caption"),
        TitledBorder.LEFT,
        TitledBorder.TOP
      )
    );
    this.setName(resourceBundle.getString("position_panel_caption"));
    // The sample panel is created before the other panels because listeners in them call
    // getSamplePanel to repaint after each edit.
    this.samplePanel = new SamplePanel(this);
    this.samplePanel.setPreferredSize(new Dimension(120, 100));
    this.offsetPanel = new OffsetPanel(this);
    this.alignmentPanel = new AlignmentPanel(this);

    LabeledRowPanel geometryPanel = new LabeledRowPanel(1,2,8);
    JLabel geometryLabel = new JLabel(resourceBundle.getString("geometry_calc_mode"));
    JComboBox geometryModes = new JComboBox();
    geometryModes.setFont(labelFont);
    // Adding the first item to an empty combo box selects it, so the default entry shows whenever
    // the stored mode matches none of the three constants.
    for(int i = 0; i < geometryModeItems.length; i++)
    {
     geometryModes.addItem(geometryModeItems[i]); 
    }
    Integer geometryMode = this.labelProperties.getGeometryCalculationMode();
    // A null mode is shown the same way as GEOMETRY_DEFAULT.
    if (geometryMode != null)
    {
	    if (geometryMode.equals(LabelProperties.GEOMETRY_DEFAULT))
	      geometryModes.setSelectedItem(geometryDefaultText);
	    else if (geometryMode.equals(LabelProperties.GEOMETRY_COMPUTED))
	      geometryModes.setSelectedItem(geometryComputedText);
	    else if (geometryMode.equals(LabelProperties.GEOMETRY_STATIC))
	      geometryModes.setSelectedItem(geometryStaticText);
	  }
	else
	  geometryModes.setSelectedItem(geometryDefaultText);
    // The listener is attached after the initial selection, so setting that selection does not
    // write the mode back into the properties.
    geometryModes.addActionListener(new GeometryModeListener(this));
    geometryPanel.addRow(geometryLabel,geometryModes);

    JPanel alignmentContainer = new JPanel();
    alignmentContainer.setLayout(new BorderLayout());
    alignmentContainer.add(this.alignmentPanel,BorderLayout.CENTER);
    alignmentContainer.add(geometryPanel,BorderLayout.SOUTH);
    // Each child has gridwidth REMAINDER, which puts them on separate rows in one column: offsets,
    // sample, then alignment.
    this.add(offsetPanel, createOffsetConstraints());
    this.add(samplePanel, createSampleConstraints());
    this.add(alignmentContainer, createAlignmentConstraints());
  }

  /**
   * Maps a horizontal combo entry to its constant. The default entry and any unknown text give
   * null, which horizontalAlignText maps back to defaultText. A null text throws
   * NullPointerException.
   */
  private Integer toHorizontalAlignment(String text)
  {
    Integer ha = null;
    if (text.equals(leftText))
      ha = LabelProperties.HORIZ_ALIGN_LEFT;
    else if (text.equals(centerText))
      ha = LabelProperties.HORIZ_ALIGN_CENTER;
    else if (text.equals(rightText))
      ha = LabelProperties.HORIZ_ALIGN_RIGHT;
    return ha;
  }

  /**
   * Works like toHorizontalAlignment for the vertical list. Here centerText yields
   * VERT_ALIGN_CENTER, while the horizontal mapping turns the same string into HORIZ_ALIGN_CENTER.
   */
  private Integer toVerticalAlignment(String text)
  {
    Integer va = null;
    if (text.equals(baselineText))
      va = LabelProperties.VERT_ALIGN_BASELINE;
    else if (text.equals(topText))
      va = LabelProperties.VERT_ALIGN_TOP;
    else if (text.equals(centerText))
      va = LabelProperties.VERT_ALIGN_CENTER;
    else if (text.equals(bottomText))
      va = LabelProperties.VERT_ALIGN_BOTTOM;
    return va;
  }

  /**
   * Null maps to defaultText. A non-null value that matches none of the three constants gives null
   * text.
   */
  private String horizontalAlignText(Integer align)
  {
    String text = null;
    if (align != null)
    {
      if (align.equals(LabelProperties.HORIZ_ALIGN_CENTER))
        text = centerText;
      else if (align.equals(LabelProperties.HORIZ_ALIGN_LEFT))
        text = leftText;
      else if (align.equals(LabelProperties.HORIZ_ALIGN_RIGHT))
        text = rightText;
    }
    else
      text = defaultText;

    return text;
  }

  private String verticalAlignText(Integer align)
  {
    String text = null;
    if (align != null)
    {
      if (align.equals(LabelProperties.VERT_ALIGN_BASELINE))
        text = baselineText;
      else if (align.equals(LabelProperties.VERT_ALIGN_TOP))
        text = topText;
      else if (align.equals(LabelProperties.VERT_ALIGN_BOTTOM))
        text = bottomText;
      else if (align.equals(LabelProperties.VERT_ALIGN_CENTER))
        text = centerText;
    }
    else
      text = defaultText;
    return text;
  }

  /**
   * On the first call the format is created from NumberFormat.getNumberInstance for the default
   * locale; later calls reuse it.
   */
  NumberFormat getNumberFormat()
  {
    if (this.numberFormat == null)
      this.numberFormat = NumberFormat.getNumberInstance();
    return this.numberFormat;
  }

  /**
   * Constructs a MapJ, then shows this panel alone in a 250 by 150 frame with a new
   * LabelProperties.
   */
  public static final void main(String[] argv)
  {
    new MapJ();
    LabelPositionPanel lppanel = new LabelPositionPanel(new LabelProperties());
    JFrame f = new JFrame();
    f.getContentPane().add(lppanel);
    f.setSize(new Dimension(250,150));
    f.setVisible(true);
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the
 * offset panel.
 *
 * @return the <code>GridBagConstraint</code> to layout the offset panel.
 */
  protected GridBagConstraints createOffsetConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.NORTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * sample panel.
 * 
 * @return the <code>GridBagConstraint</code> to layout the sample panel.
 */
  protected GridBagConstraints createSampleConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    // All weights are zero, so fill BOTH lets the sample stretch only as far as the column width
    // set by the widest of the three children.
    c.fill = GridBagConstraints.BOTH;
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * alignment panel.
 * 
 * @return the <code>GridBagConstraint</code> to layout the alignment panel.
 */
  protected GridBagConstraints createAlignmentConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.SOUTH;
    c.gridwidth = GridBagConstraints.REMAINDER;
    // gridheight REMAINDER makes this the last row, and the SOUTH anchor keeps it at the bottom of
    // its cell.
    c.gridheight = GridBagConstraints.REMAINDER;
    return c;
  }
  
  static String getDefaultGeometryText() { return geometryDefaultText; }
  
  /**
   * These package-private static accessors let the helper classes reach private fields without
   * public getters. Each one takes the owning panel explicitly.
   */
  static LabelProperties getLabelProperties(LabelPositionPanel lpp) { return lpp.labelProperties; }
  
  static String getComputedGeometryText() { return geometryComputedText; }
  
  static String getStaticGeometryText() { return geometryStaticText; }
  
  static String getSampleLabelText() { return sampleLabelText; }
  
  static Font getLabelFont() { return labelFont; }
  
  static String[] getVerticalAlignItems() { return verticalAlignItems; }
  
  static String[] getHorizontalAlignItems() { return horizontalAlignItems; }
  
  static ResourceBundle getResourceBundle() { return resourceBundle; }
  
  /**
   * This accessor and the three like it delegate to the private mapping methods of the given
   * panel.
   */
  static String verticalText(LabelPositionPanel lpp, Integer align) { return lpp.verticalAlignText(align); }
  
  static String horizontalText(LabelPositionPanel lpp, Integer align) { return lpp.horizontalAlignText(align); }
  
  static SamplePanel getSamplePanel(LabelPositionPanel lpp) { return lpp.samplePanel; }
  
  static Integer toVerticalAlignmentFor(LabelPositionPanel lpp, String text) { return lpp.toVerticalAlignment(text); }
  
  static Integer toHorizontalAlignmentFor(LabelPositionPanel lpp, String text) { return lpp.toHorizontalAlignment(text); }
}
