/*
 * Edits a zoom range: a check box turns the range on, two text fields hold the minimum and
 * maximum, and a unit box sets the unit they are in. The range is held as two Distance values.
 * refreshControls writes them into the fields and records the text it wrote. refreshValues reads
 * the fields back, but only for a field whose text or unit has changed since then. The fields stay
 * empty until refreshControls is first called, so callers should call it after construction or
 * after setZoomMinMax. validateValues checks the typed text on its own and shows a message for the
 * first problem it finds.
 */
package com.zalberio.beans.util;

import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZoomRangePanel extends JPanel {
  
  private static final ResourceBundle bundle = ResourceBundle.getBundle ("com.zalberio.beans.util.BeansUtilStrings");

  private JLabel minLabel = new JLabel();
  private JLabel maxLabel = new JLabel();
  private JCheckBox zoomCheckBox = new JCheckBox();
  private JTextField minField = new JTextField(6);
  private JTextField maxField = new JTextField(6);
  /**
   * This is the text last written by refreshControls and the baseline for isMinModified and
   * isMaxModified; until that first call an empty field counts as modified.
   */
  private String minText = "0.00";
  private String maxText = "0.00";

  public final static LinearUnit DEFAULT_LINEAR_UNIT = LinearUnit.meter;
  private Distance zoomMin = new Distance(0.0, DEFAULT_LINEAR_UNIT);
  private Distance zoomMax = new Distance(0.0, DEFAULT_LINEAR_UNIT);
  private LinearUnit unit = DEFAULT_LINEAR_UNIT;
  private boolean zoomLayer = false;
  UnitComboBox unitBox = new UnitComboBox();
  /**
   * Created lazily by getNumberFormat and shared by refreshValues and parseValue.
   */
  NumberFormat numberFormat = null;
  /**
   * Holds the unit box index recorded by the last applyUnit, and serves as the baseline for
   * isUnitModified.
   */
  int unitIndex = -1;
  
  // Construct the panel with no parameters
  public ZoomRangePanel() {
    this( new Distance(0.0,DEFAULT_LINEAR_UNIT),
          new Distance(0.0,DEFAULT_LINEAR_UNIT),
          null);
  }
  
  // Construct the panel with a default font
  public ZoomRangePanel(Font font) {
    this( new Distance(0.0,DEFAULT_LINEAR_UNIT),
          new Distance(0.0,DEFAULT_LINEAR_UNIT),
          font);
  }  
  
  // This is the only true constructor
  public ZoomRangePanel(Distance zoomMin, Distance zoomMax, Font font) {
    setLayout(new GridBagLayout());
    unitBox.setMaximumRowCount(6);
    // Runs before the fields are set up, because it only stores the distances and selects
    // zoomMax's unit in the unit box.
    setZoomMinMax(zoomMin, zoomMax);
    if (font != null) {
      zoomCheckBox.setFont(font);
      minField.setFont(font);
      maxField.setFont(font);
      unitBox.setFont(font);
      minLabel.setFont(font);
      maxLabel.setFont(font);
    }
    zoomCheckBox.setText(bundle.getString("common_display_zoom"));
    zoomCheckBox.setContentAreaFilled(false);
    // Keeps zoomLayer in step with the box and enables or disables the range controls each time it
    // is toggled.
    zoomCheckBox.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          zoomLayer = zoomCheckBox.isSelected();
          setControlsEnabled(zoomLayer);
        }});
    
    minLabel.setText(bundle.getString("common_min"));
    maxLabel.setText(bundle.getString("common_max"));
    minField.setAutoscrolls(false);
    minField.setHorizontalAlignment(SwingConstants.LEFT);
    minField.setDocument(new DecimalDocument(false));
    maxField.setAutoscrolls(false);
    maxField.setHorizontalAlignment(SwingConstants.LEFT);
    maxField.setDocument(new DecimalDocument(false));
    // The check box spans row 0 across all three columns, labels go in column 0, fields in column
    // 1, and the unit box sits in column 2, spanning both value rows.
    GridBagConstraints cbPosition = new GridBagConstraints();
    cbPosition.gridx = 0;
    cbPosition.gridy = 0;
    cbPosition.gridwidth = 3;
    cbPosition.gridheight = 1;
    cbPosition.anchor = GridBagConstraints.WEST;
    cbPosition.fill = GridBagConstraints.NONE;
    cbPosition.insets = new Insets(0, 0, 5, 0);
    GridBagConstraints Label1Position = new GridBagConstraints();
    Label1Position.gridx = 0;
    Label1Position.gridy = 1;
    Label1Position.gridwidth = 1;
    Label1Position.gridheight = 1;
    Label1Position.anchor = GridBagConstraints.WEST;
    Label1Position.fill = GridBagConstraints.NONE;
    Label1Position.insets = new Insets(5, 5, 5, 0);
    GridBagConstraints field1Position = new GridBagConstraints();
    field1Position.gridx = 1;
    field1Position.gridy = 1;
    field1Position.gridwidth = 1;
    field1Position.gridheight = 1;
    field1Position.anchor = GridBagConstraints.WEST;
    field1Position.fill = GridBagConstraints.HORIZONTAL;
    field1Position.insets = new Insets(2, 4, 5, 0);
    GridBagConstraints cb1Position = new GridBagConstraints();
    cb1Position.gridx = 2;
    cb1Position.gridy = 1;
    cb1Position.gridwidth = 1;
    cb1Position.gridheight = 2;
    cb1Position.anchor = GridBagConstraints.WEST;
    cb1Position.fill = GridBagConstraints.NONE;
    cb1Position.insets = new Insets(2, 4, 5, 0);
    GridBagConstraints Label2Position = new GridBagConstraints();
    Label2Position.gridx = 0;
    Label2Position.gridy = 2;
    Label2Position.gridwidth = 1;
    Label2Position.gridheight = 1;
    Label2Position.anchor = GridBagConstraints.WEST;
    Label2Position.fill = GridBagConstraints.NONE;
    Label2Position.insets = new Insets(5, 5, 5, 0);
    GridBagConstraints field2Position = new GridBagConstraints();
    field2Position.gridx = 1;
    field2Position.gridy = 2;
    field2Position.gridwidth = 1;
    field2Position.gridheight = 1;
    field2Position.anchor = GridBagConstraints.WEST;
    field2Position.fill = GridBagConstraints.HORIZONTAL;
    field2Position.insets = new Insets(2, 4, 5, 0);
    GridBagConstraints cb2Position = new GridBagConstraints();
    cb2Position.gridx = 2;
    cb2Position.gridy = 2;
    cb2Position.gridwidth = 1;
    cb2Position.gridheight = 1;
    cb2Position.anchor = GridBagConstraints.WEST;
    cb2Position.fill = GridBagConstraints.NONE;
    cb2Position.insets = new Insets(5, 4, 5, 0);
    setLayout(new GridBagLayout());
    this.add(zoomCheckBox, cbPosition);
    this.add(minLabel, Label1Position);
    this.add(maxLabel, Label2Position);
    this.add(minField, field1Position);
    this.add(maxField, field2Position);
    this.add(unitBox, cb1Position);
    // zoomLayer is always false here, so the range controls start disabled until the check box or
    // refreshControls turns them on.
    setControlsEnabled(zoomLayer);
  }

  private void setControlsEnabled(boolean isEnabled) {
    minLabel.setEnabled(isEnabled);
    maxLabel.setEnabled(isEnabled);
    minField.setEnabled(isEnabled);
    maxField.setEnabled(isEnabled);
    unitBox.setEnabled(isEnabled);
  }
  
  /**
   * Pushes the stored state into the controls and resets the text baselines; it does not reset
   * unitIndex, which only setZoomMinMax does.
   */
  public void refreshControls() {
    zoomCheckBox.setSelected(zoomLayer);
    setControlsEnabled(zoomLayer);
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMaximumFractionDigits(2);
    nf.setParseIntegerOnly(false);
    // Values are shown in the current unit with at most two decimals, for example 1234.567 metres
    // becomes 1,234.57 in an English locale.
    minText = nf.format(zoomMin.getScalarValue(unit));
    maxText = nf.format(zoomMax.getScalarValue(unit));
    minField.setText(minText);
    maxField.setText(maxText);
  }
  
  /**
   * The unit is read first so any number parsed below is taken in the newly chosen unit.
   */
  public void refreshValues() {
    unit = (LinearUnit) unitBox.getSelectedItem();
    NumberFormat nf = getNumberFormat();
    double temp;
    
    try {
      // A changed unit re-parses unchanged text as well, so 5 metres with feet selected becomes 5
      // feet, with no conversion.
      if (isMinModified() || isUnitModified()) {
        temp = nf.parse(minField.getText()).doubleValue();
        zoomMin = new Distance(temp, unit);
      }
    } catch (Exception ex) {}
    
    try {
      if (isMaxModified() || isUnitModified()) {
        temp = nf.parse(maxField.getText()).doubleValue();
        zoomMax = new Distance(temp, unit);
      }
    } catch (Exception ex) {}
    
    // The text baselines and unitIndex are not updated here, so isModified stays true until
    // refreshControls or setZoomMinMax runs again.
    zoomLayer = zoomCheckBox.isSelected();
  }
 
  public Distance getZoomMax() {
    return zoomMax;
  }
  
  /**
   * Compares with the text written by the last refreshControls, or with the initial "0.00" if it
   * has not run yet.
   */
  public boolean isMaxModified() {
    return !maxText.equals(maxField.getText());
  }

  public boolean isMinModified() {
     return !minText.equals(minField.getText());
  }

  public boolean isUnitModified() {
    return (unitBox.getSelectedIndex() != unitIndex);
  }
  
  public boolean isModified() { 
    return (isMaxModified() || isMinModified() || isUnitModified());
  }
  
  public String getZoomMaxString() {
    return maxField.getText();
  }

  public Distance getZoomMin() {
    return zoomMin;
  }
  
  public String getZoomMinString() {
    return minField.getText();
  }

  public void setZoomMinMax(Distance zoomMin, Distance zoomMax) {
    this.zoomMin = zoomMin;
    this.zoomMax = zoomMax;
    unit = zoomMax.getLinearUnit();
    applyUnit(unit);
  }

  public boolean isZoomLayer() {
    return zoomLayer;
  }

  /**
   * Only the field changes; refreshControls copies it to the check box and the enabled state.
   */
  public void setZoomLayer(boolean isZoomLayer) {
    this.zoomLayer = isZoomLayer;
    }

  /**
   * parseValue returns -1.0 after showing its own message, so any negative result stops here;
   * equal minimum and maximum are accepted.
   */
  public boolean validateValues() {
    double min = parseValue(minField, "common_min");
    if (min < 0.0) {
      return false;
    }
    double max = parseValue(maxField, "common_max");
    if (max < 0.0) {
      return false;
    }
    // Only this check shows a message here, and it focuses the minimum field.
    if (min > max) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(minField, bundle.getString("validate_min_greater_max"),
          bundle.getString("validate_title"), JOptionPane.INFORMATION_MESSAGE);
      minField.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * A result of -1.0 means the text was rejected and the user has been told why.
   */
  private double parseValue (JTextField field, String label) {
    double tempDouble = -1.0;
    String value = field.getText().trim();
    // A lone decimal or grouping separator is treated as blank rather than sent to the parser.
    if (value.length() == 0 || value.equals(".") || value.equals(",")) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(field, bundle.getString(label)
          + " " + bundle.getString("validate_blank"),
          bundle.getString("validate_title"), JOptionPane.INFORMATION_MESSAGE);
      field.requestFocus();
      return -1.0;
    }
    try {
      NumberFormat nf = getNumberFormat();
      // NumberFormat.parse reads the leading number and ignores any trailing text, so "12abc"
      // yields 12.
      Number n = nf.parse(field.getText());
      tempDouble = n.doubleValue();
    } catch (Exception ex) {
      Toolkit.getDefaultToolkit().beep();
      JOptionPane.showMessageDialog(field, bundle.getString("validate_invalid_formatting"),
          bundle.getString("validate_title"), JOptionPane.INFORMATION_MESSAGE);
      field.requestFocus();
      return -1.0;
    }
    return tempDouble;
  }
  
  private void applyUnit(LinearUnit unit) {
    // setSelectedUnit falls back to index 0 for a unit missing from the list, and that index
    // becomes the baseline for isUnitModified.
    unitIndex = unitBox.setSelectedUnit(unit);
  }
  
  private NumberFormat getNumberFormat() {
    // The locale in effect at first use fixes the format for the life of the panel.
    if (numberFormat == null)
      numberFormat = NumberFormat.getNumberInstance();
    return numberFormat;
  }
}
