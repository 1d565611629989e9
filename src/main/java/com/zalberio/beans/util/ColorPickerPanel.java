/*
 * Edits the text styling of a Rendition. The controls start from the rendition given to the
 * constructor (or the default one), every change redraws a sample label, and getCurrentRendition
 * builds a new rendition from the controls. Construction runs in a fixed order: buildLayout
 * creates the font box, color buttons and listeners, setControlsFromRendition copies the
 * rendition's values into them, and updateSample draws the first sample. Each color button has its
 * own popup chooser; a color change there sets the button's color and icon and redraws the sample.
 */
package com.zalberio.beans.util;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Panel for editing the text part of a rendition: font family and size, text
 * (foreground) and halo (background) colors, the background effect (none, halo,
 * box or outline) and the bold, underline and italic effects, with a sample of
 * the result. The edited rendition is read with getCurrentRendition.
 */
public class ColorPickerPanel extends JPanel
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
  /**
   * Choices offered in the size box; because the box is editable, other sizes can be typed, and
   * getFontSize parses them.
   */
  private static final String[] fontSizes = { "6", "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36", "48", "72" };

  /**
   * Never null, because the constructor substitutes the default rendition; getCurrentRendition
   * copies it as the base of each rendition it returns.
   */
  private final Rendition rendition;

  private JComboBox fontBox;
  private JComboBox sizeBox = new JComboBox(fontSizes);
  private ColorButton textColorButton;
  private ColorButton haloColorButton;
  private JRadioButton noBackgroundButton = new JRadioButton(bundle.getString("no_background_button"));
  private JRadioButton haloBackgroundButton = new JRadioButton(bundle.getString("halo_background_button"));
  private JRadioButton boxBackgroundButton = new JRadioButton(bundle.getString("box_background_button"));
  private JRadioButton outlineBackgroundButton = new JRadioButton(bundle.getString("outline_background_button"));
  private JCheckBox boldBox = new JCheckBox(bundle.getString("bold_label"));
  private JCheckBox underlineBox = new JCheckBox(bundle.getString("underline_label"));
  private JCheckBox italicBox = new JCheckBox(bundle.getString("italic_label"));
  private JLabel sampleLabel = new JLabel(bundle.getString("Sample_Text_String"), SwingConstants.CENTER);

  /**
   * Creates the panel with its controls set from the given rendition; a null
   * rendition starts from the default rendition.
   */
  public ColorPickerPanel(Rendition rendition)
  {
    // The rendition must be set before buildLayout, which reads its colors for the swatch buttons.
    // Radio buttons and check boxes fire no action event when selected in code, so updateSample is
    // called explicitly after the controls are set.
    this.rendition = (rendition != null) ? rendition : RenditionImpl.getDefaultRendition();
    buildLayout();
    setControlsFromRendition();
    updateSample();
  }

  /**
   * Returns a copy of the rendition given to the constructor with the text
   * properties set from the controls.
   */
  public Rendition getCurrentRendition()
  {
    Rendition rtn = rendition.getCopy();
    rtn.setValue(Rendition.FONT_FAMILY, (String) fontBox.getSelectedItem());
    rtn.setValue(Rendition.FONT_SIZE, new Distance(getFontSize(), LinearUnit.point));
    // Bold maps to weight 2.0 and anything else to 1.0; setControlsFromRendition reads any weight
    // of at least 2.0 as bold, so a weight of 1.5 comes back as 1.0.
    rtn.setValue(Rendition.FONT_WEIGHT, boldBox.isSelected() ? 2.0f : 1.0f);
    rtn.setValue(Rendition.FONT_STYLE, italicBox.isSelected() ? Rendition.FontStyle.ITALIC : Rendition.FontStyle.NORMAL);
    // The decorations value becomes either UNDERLINE or NONE, so the underline box alone decides
    // it.
    rtn.setValue(Rendition.TEXT_DECORATIONS, underlineBox.isSelected() ? Rendition.TextDecorations.UNDERLINE : Rendition.TextDecorations.NONE);
    rtn.setValue(Rendition.SYMBOL_FOREGROUND, textColorButton.getColor());
    rtn.setValue(Rendition.SYMBOL_BACKGROUND, haloColorButton.getColor());
    // The background radio buttons share one ButtonGroup, and setControlsFromRendition always
    // selects one of them; the chain falls through to NONE when halo, box and outline are all
    // unselected.
    Rendition.FilterEffects effect = Rendition.FilterEffects.NONE;
    if (haloBackgroundButton.isSelected()) effect = Rendition.FilterEffects.HALO;
    else if (boxBackgroundButton.isSelected()) effect = Rendition.FilterEffects.BOX;
    else if (outlineBackgroundButton.isSelected()) effect = Rendition.FilterEffects.OUTLINE;
    rtn.setValue(Rendition.FILTER_EFFECTS, effect);
    return rtn;
  }

  private double getFontSize()
  {
    try {
      // The size box is editable, so its item can be any typed text: " 14 " gives 14.0, while text
      // that is not a number, such as "big", gives the default 12.
      return Double.parseDouble(sizeBox.getSelectedItem().toString().trim());
    } catch (NumberFormatException e) {
      return 12;
    }
  }

  private void buildLayout()
  {
    // Every font family installed in the local graphics environment is offered; because the box is
    // editable, a family not in the list, such as one stored in the rendition, can still be shown
    // and kept.
    String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontBox = new JComboBox(families);
    fontBox.setEditable(true);
    sizeBox.setEditable(true);

    // Black and white are the fallbacks when the rendition holds no Color for the foreground or
    // background.
    Color text = colorValue(Rendition.SYMBOL_FOREGROUND, Color.black);
    Color halo = colorValue(Rendition.SYMBOL_BACKGROUND, Color.white);
    textColorButton = new ColorButton(this, text.getRGB());
    haloColorButton = new ColorButton(this, halo.getRGB());
    textColorButton.addActionListener(new PopupShowListener(this, createPopup(textColorButton), textColorButton));
    haloColorButton.addActionListener(new PopupShowListener(this, createPopup(haloColorButton), haloColorButton));

    // One listener is shared by every control that affects the sample, so any change redraws it.
    ActionListener sampleUpdater = new ActionListener() {
      public void actionPerformed(ActionEvent e) { updateSample(); }
    };

    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(3, 5, 3, 5);

    JLabel fontLabel = new JLabel(bundle.getString("font_label"));
    // Mnemonics come from the bundle, and only the first character of each string is used.
    fontLabel.setDisplayedMnemonic(bundle.getString("font_label_mnemonic").charAt(0));
    fontLabel.setLabelFor(fontBox);
    gbc.gridx = 0; gbc.gridy = 0;
    add(fontLabel, gbc);
    JPanel fontPanel = new JPanel(new BorderLayout(5, 0));
    fontPanel.add(fontBox, BorderLayout.CENTER);
    fontPanel.add(sizeBox, BorderLayout.EAST);
    gbc.gridx = 1;
    add(fontPanel, gbc);

    JLabel textColorLabel = new JLabel(bundle.getString("text_color_label"));
    textColorLabel.setDisplayedMnemonic(bundle.getString("text_color_label_mnemonic").charAt(0));
    textColorLabel.setLabelFor(textColorButton);
    gbc.gridx = 0; gbc.gridy = 1;
    add(textColorLabel, gbc);
    gbc.gridx = 1;
    add(textColorButton, gbc);

    JLabel haloColorLabel = new JLabel(bundle.getString("halo_color_label"));
    haloColorLabel.setDisplayedMnemonic(bundle.getString("halo_color_label_mnemonic").charAt(0));
    haloColorLabel.setLabelFor(haloColorButton);
    gbc.gridx = 0; gbc.gridy = 2;
    add(haloColorLabel, gbc);
    gbc.gridx = 1;
    add(haloColorButton, gbc);

    JPanel backgroundPanel = new JPanel(new GridLayout(0, 1));
    backgroundPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("background")));
    ButtonGroup group = new ButtonGroup();
    JRadioButton[] backgrounds = { noBackgroundButton, haloBackgroundButton, boxBackgroundButton, outlineBackgroundButton };
    String[] mnemonics = { "no_background_mnemonic", "halo_background_mnemonic", "box_background_mnemonic", "outline_background_mnemonic" };
    for (int i = 0; i < backgrounds.length; i++) {
      backgrounds[i].setMnemonic(bundle.getString(mnemonics[i]).charAt(0));
      backgrounds[i].addActionListener(sampleUpdater);
      group.add(backgrounds[i]);
      backgroundPanel.add(backgrounds[i]);
    }

    JPanel effectsPanel = new JPanel(new GridLayout(0, 1));
    effectsPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("effects")));
    boldBox.setMnemonic(bundle.getString("bold_label_mnemonic").charAt(0));
    underlineBox.setMnemonic(bundle.getString("underline_label_mnemonic").charAt(0));
    italicBox.setMnemonic(bundle.getString("italic_label_mnemonic").charAt(0));
    JCheckBox[] effects = { boldBox, underlineBox, italicBox };
    for (int i = 0; i < effects.length; i++) {
      effects[i].addActionListener(sampleUpdater);
      effectsPanel.add(effects[i]);
    }

    JPanel optionsPanel = new JPanel(new GridLayout(1, 2, 5, 0));
    optionsPanel.add(backgroundPanel);
    optionsPanel.add(effectsPanel);
    // The options row and the sample row span both columns and stretch horizontally; gridwidth and
    // fill stay set for the sample row below.
    gbc.gridx = 0; gbc.gridy = 3; gbc.gridwidth = 2;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(optionsPanel, gbc);

    JPanel samplePanel = new JPanel(new BorderLayout());
    samplePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("sample_text_title")));
    // A JLabel is transparent by default; making it opaque lets the fill color that updateSample
    // sets for the box effect be painted.
    sampleLabel.setOpaque(true);
    samplePanel.add(sampleLabel, BorderLayout.CENTER);
    gbc.gridy = 4;
    add(samplePanel, gbc);

    fontBox.addActionListener(sampleUpdater);
    sizeBox.addActionListener(sampleUpdater);
  }

  /**
   * A popup color chooser for one of the swatch buttons; a picked color is set
   * on the button and shown as its icon.
   */
  private ColorChooserPopup createPopup(final ColorButton button)
  {
    ColorChooserPopup popup = new ColorChooserPopup();
    popup.addColorChangeListener(new ColorChangeListener() {
      public void colorChange(ColorEvent e) {
        button.setColor(e.getColor());
        // The icon is a 100 by 15 swatch of the picked color, so the button shows the current
        // choice.
        button.setIcon(new ColorIcon(e.getColor(), null, 100, 15));
        updateSample();
      }
    });
    return popup;
  }

  private Color colorValue(Rendition.Property prop, Color dflt)
  {
    Object v = rendition.getValue(prop);
    // Any value that is not a Color, including a missing one, yields the fallback.
    return (v instanceof Color) ? (Color) v : dflt;
  }

  private void setControlsFromRendition()
  {
    Object family = rendition.getValue(Rendition.FONT_FAMILY);
    // When the rendition has no family, the panel's own font family is selected.
    if (family != null)
      fontBox.setSelectedItem(family.toString());
    else
      fontBox.setSelectedItem(getFont().getFamily());

    Object size = rendition.getValue(Rendition.FONT_SIZE);
    // The size defaults to 12 points; a Distance is converted to points, and a plain Number is
    // taken as points.
    double points = 12;
    if (size instanceof Distance)
      points = ((Distance) size).getScalarValue(LinearUnit.point);
    else if (size instanceof Number)
      points = ((Number) size).doubleValue();
    // Whole sizes are shown without decimals so they match the list entries: 12.0 selects "12",
    // while 10.5 is shown as "10.5" in the editable box.
    sizeBox.setSelectedItem((points == Math.rint(points)) ? String.valueOf((int) points) : String.valueOf(points));

    Object weight = rendition.getValue(Rendition.FONT_WEIGHT);
    boldBox.setSelected(weight instanceof Number && ((Number) weight).floatValue() >= 2.0f);
    italicBox.setSelected(rendition.getValue(Rendition.FONT_STYLE) == Rendition.FontStyle.ITALIC);
    Object decorations = rendition.getValue(Rendition.TEXT_DECORATIONS);
    // Decorations are treated as a bit mask, so the box is checked whenever the UNDERLINE bit is
    // set, whatever other bits are present.
    underlineBox.setSelected(decorations instanceof Number
        && (((Number) decorations).intValue() & Rendition.TextDecorations.UNDERLINE) != 0);

    Object effect = rendition.getValue(Rendition.FILTER_EFFECTS);
    // Any effect other than halo, box or outline, including none or a missing value, selects the
    // no-background button, so exactly one button is always selected.
    if (effect == Rendition.FilterEffects.HALO) haloBackgroundButton.setSelected(true);
    else if (effect == Rendition.FilterEffects.BOX) boxBackgroundButton.setSelected(true);
    else if (effect == Rendition.FilterEffects.OUTLINE) outlineBackgroundButton.setSelected(true);
    else noBackgroundButton.setSelected(true);
  }

  /**
   * Shows the sample text in the chosen font, style and colors.
   */
  private void updateSample()
  {
    Map attributes = new HashMap();
    Object family = fontBox.getSelectedItem();
    if (family != null)
      attributes.put(TextAttribute.FAMILY, family.toString());
    // The size comes from getFontSize, so invalid typed text previews at 12 points.
    attributes.put(TextAttribute.SIZE, new Float(getFontSize()));
    attributes.put(TextAttribute.WEIGHT, boldBox.isSelected() ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
    // Posture and underline are added only when checked; leaving them out gives the regular form.
    if (italicBox.isSelected())
      attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    if (underlineBox.isSelected())
      attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    sampleLabel.setFont(new Font(attributes));
    sampleLabel.setForeground(textColorButton.getColor());
    Color halo = haloColorButton.getColor();
    // The halo color is shown in one of three ways: not at all, as the label's fill for a box, or
    // as a 2-pixel line border for halo and outline.
    if (noBackgroundButton.isSelected()) {
      sampleLabel.setBackground(getBackground());
      sampleLabel.setBorder(null);
    } else if (boxBackgroundButton.isSelected()) {
      sampleLabel.setBackground(halo);
      sampleLabel.setBorder(null);
    } else {
      // halo and outline draw around the letters; the sample shows them as a frame
      sampleLabel.setBackground(getBackground());
      sampleLabel.setBorder(BorderFactory.createLineBorder(halo, 2));
    }
  }
}
