package com.zalberio.beans.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Holds the vertical and horizontal alignment boxes and the rotation and follow-path check boxes.
 */
class AlignmentPanel extends JPanel
{
  private final LabelPositionPanel owner;
  
  AlignmentPanel(LabelPositionPanel lpp)
  {
    super();
    this.owner = lpp;
    this.setFont(LabelPositionPanel.getLabelFont());
    this.setLayout(new GridBagLayout());
    JComboBox vertical = new JComboBox(LabelPositionPanel.getVerticalAlignItems());
    JComboBox horizontal = new JComboBox(LabelPositionPanel.getHorizontalAlignItems());
    JLabel vLabel = new JLabel(LabelPositionPanel.getResourceBundle().getString("vertical_text_caption"));
    vLabel.setFont(LabelPositionPanel.getLabelFont());
    JLabel hLabel = new JLabel(LabelPositionPanel.getResourceBundle().getString("horizontal_text_caption"));
    hLabel.setFont(LabelPositionPanel.getLabelFont());
    vertical.setFont(LabelPositionPanel.getLabelFont());
    horizontal.setFont(LabelPositionPanel.getLabelFont());
    // The selection is set before the item listeners are attached, so the start value does not
    // trigger a write back.
    vertical.setSelectedItem(LabelPositionPanel.verticalText(lpp, LabelPositionPanel.getLabelProperties(lpp).getVerticalAlignment()));
    horizontal.setSelectedItem(LabelPositionPanel.horizontalText(lpp, LabelPositionPanel.getLabelProperties(lpp).getHorizontalAlignment()));
    vertical.addItemListener(new VerticalAlignListener(lpp));
    horizontal.addItemListener(new HorizontalAlignListener(lpp));
    this.setBorder
    (
      new TitledBorder
      (
        BorderFactory.createEtchedBorder(),
        LabelPositionPanel.getResourceBundle().getString("alignment_panel_caption"),
        TitledBorder.LEFT,
        TitledBorder.TOP
      )
    );
    JCheckBox lineLabel = new JCheckBox(LabelPositionPanel.getResourceBundle().getString("rotate_label_caption"));
    lineLabel.setFont(LabelPositionPanel.getLabelFont());
    // The check box is ticked when line labels are not horizontal, so its state is the inverse of
    // the property.
    lineLabel.setSelected(! LabelPositionPanel.getLabelProperties(lpp).isLineLabelHorizontal());
    lineLabel.addActionListener(new LineLabelHorizontalListener(this));
    JCheckBox labelPath = new JCheckBox(LabelPositionPanel.getResourceBundle().getString("label_along_path_caption"));
    labelPath.setFont(LabelPositionPanel.getLabelFont());
    labelPath.setSelected(LabelPositionPanel.getLabelProperties(lpp).isLabelFollowingPath());
    labelPath.addActionListener(new LabelFollowingPathListener(this));
    JPanel extra = new JPanel();
    extra.add(hLabel); extra.add(horizontal);
    extra.add(vLabel); extra.add(vertical);
    // The two check boxes share the first row, the path box ending it with REMAINDER, and the
    // combo row goes below.
    this.add(lineLabel, createCheckBoxConstraints());
    this.add(labelPath, createPathConstraints());
    this.add(extra, createComboConstraints());
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * text inset.
 * 
 * @return the <code>GridBagConstraint</code> to layout the text inset.
 */
  protected GridBagConstraints createInsetConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c. insets = new Insets(0, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 1.0;
    c.weighty = 1.0;
    c.gridwidth = 1;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * text label.
 * 
 * @return the <code>GridBagConstraint</code> to layout the text label.
 */
  protected GridBagConstraints createLeftConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.weightx = 0.0;
    c.gridwidth = 1;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * rotate label check box.
 * 
 * @return the <code>GridBagConstraint</code> to layout the check box.
 */
  protected GridBagConstraints createCheckBoxConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    // The RELATIVE height is overwritten two lines later; only gridheight 1 takes effect.
    c.gridheight = GridBagConstraints.RELATIVE;
    c.weighty = 1.0;
    c.gridheight = 1;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * follow path check box.
 * 
 * @return the <code>GridBagConstraint</code> to layout the check box.
 */
  protected GridBagConstraints createPathConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.EAST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.RELATIVE;
    c.weighty = 1.0;
    c.gridheight = 1;
    return c;
  }

/**
 * Creates the <code>GridBagConstraints</code> that are used to layout the 
 * combo boxes that list the possible alignments.
 * 
 * @return the <code>GridBagConstraint</code> to layout the combo boxes.
 */
  protected GridBagConstraints createComboConstraints()
  {
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    // gridheight is set to REMAINDER and then overwritten with 1, so only 1 applies.
    c.gridheight = GridBagConstraints.REMAINDER;
    c.weighty = 1.0;
    c.gridheight = 1;
    return c;
  }
  
  
  static LabelPositionPanel getOwner(AlignmentPanel ap) { return ap.owner; }
}
