package com.zalberio.beans.vmapj;

import com.zalberio.beans.util.DecimalDocument;
import com.zalberio.mapj.MapJ;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.Unit;
import com.zalberio.util.Logger;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Text field showing the zoom of a VisualMapJ with its distance-unit abbreviation; pressing enter
 * in the field applies a typed zoom to the map.
 */
public class ZoomPanel extends JPanel implements Serializable, PropertyChangeListener, ActionListener {

  private final static ResourceBundle strings =
       ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

  // components
  JLabel label = null;
  JLabel unitLabel = new JLabel();
  JTextField zoomField = new JTextField();

  // other objects
  VisualMapJ visualMapJ = null;
  boolean editable = true;
  NumberFormat numberFormat = null;

  /**
   * Also the default column count used by the no-width constructors.
   */
  final static int hGap = 8;
  final static int maxColumns = 20;

  public ZoomPanel() {
    this(true, hGap, null);
  }

  public ZoomPanel(boolean editable) {
    this(editable, hGap, null);
  }

  public ZoomPanel(boolean editable, int columns) {
    this(editable, columns, null);
  }

  /**
   * 
   * @param editable  if true, enable the text field for input
   * @param numColumns  how many characters long the field is
   * @param labelDefaultChars  if non-null, use this instead of the default "Zoom"
   */
  public ZoomPanel(boolean editable, int numColumns, String labelDefaultChars) {
    super();
    // Horizontal gap of hGap pixels and no vertical gap between label, field and unit label.
    setLayout(new FlowLayout(FlowLayout.LEFT, ZoomPanel.hGap, 0));
    this.editable = editable;

    label = new JLabel(labelDefaultChars == null ? strings.getString("zoom") : labelDefaultChars);

    zoomField.setName("Zoom:");
    zoomField.setHorizontalAlignment(JTextField.RIGHT);
    zoomField.addActionListener(this);
    // Field content is restricted by DecimalDocument; the flags are passed as it expects.
    zoomField.setDocument(new DecimalDocument(false, true));
    // Zero or negative leaves the field's default width; larger values are capped at 20 columns,
    // the same as maxColumns.
    if (numColumns > 0)
      zoomField.setColumns(Math.min(numColumns,20));

    add(label);
    add(zoomField);
    add(unitLabel);
  }

  /// setVisualMapJ
  /**
   * Sets the VisualMapJ for this component.  Pass null for no
   * VisualMapJ.
   */
  public void setVisualMapJ(VisualMapJ vmj) {
    // Remove old property change listeners
    if ( this.visualMapJ != null )
      this.visualMapJ.removePropertyChangeListener( this );

    // Set the new VisualMapJ
    visualMapJ = vmj;

    // Add new property change listener
    MapJ mj = null;
    // Listening is registered before the first refresh so later map changes keep the field
    // current.
    if ( this.visualMapJ != null ) {
      this.visualMapJ.addPropertyChangeListener( this );
      mj =this.visualMapJ.getMapJ();
    }

    if (mj == null) {
      clear();
    } else {
      // Any failure reading zoom or units leaves the panel blank and read-only instead of showing
      // stale values.
      try {
        refresh(mj.getZoom(), mj.getDistanceUnits());
      } catch (Exception e) {
        clear();
      }
    }
  }

  /// getVisualMapJ
  /**
   * Returns the VisualMapJ for this component.  If no
   * VisualMapJ has been set, will return null.
   */
  public VisualMapJ getVisualMapJ() {
    return visualMapJ;
  }

  /// propertyChange
  /**
   * Called when the property of the VisualMapJ changes.
   */
  public void propertyChange(PropertyChangeEvent event) {
    String propName = event.getPropertyName();
    try {
      // Events before a VisualMapJ is set, or with no property name, are ignored.
      if ( (propName != null) && (visualMapJ != null) ) {
        // If the coordinate system, zoom, units or center has changed
        if ( propName.equalsIgnoreCase("zoom")
             || propName.equalsIgnoreCase("units")
             || propName.equalsIgnoreCase("center")
             || propName.equalsIgnoreCase("coordsys")) {
          MapJ mapJ = visualMapJ.getMapJ();
          if ( mapJ != null) {
            refresh(mapJ.getZoom(), mapJ.getDistanceUnits());
          }
        }
      }
    } catch (Exception ex) {
      clear();
    }
  }

  /// refresh
  /**
   * Shows the given zoom and the abbreviation of its distance units.
   */
  public void refresh(double zoom, LinearUnit distanceUnits) {
    // A null unit keeps the previous abbreviation while the number is still updated.
    if (distanceUnits != null) {
      unitLabel.setText(((Unit)distanceUnits).getAbbreviation());
    }

    NumberFormat numFormat = getNumberFormat();
    // Shows one to three decimals, e.g. 2500 as "2,500.0" and 1.23456 as "1.235" in an English
    // locale.
    numFormat.setMaximumFractionDigits(3);
    numFormat.setMinimumFractionDigits(1);
    zoomField.setText( numFormat.format(zoom) );
    // Re-enables editing that clear() turned off.
    zoomField.setEditable(editable);
  }

  public void clear() {
    unitLabel.setText("");
    zoomField.setText("");
    // Disabled so nothing can be committed while no zoom is known.
    zoomField.setEditable(false);
  }

  /// Called when an action is taken in this component.
  public void actionPerformed(ActionEvent event) {
    Object source = event.getSource();

    if (source == zoomField) {
      commitZoomText();
    }
  }

  /// commitZoomText
  /**
   * Called when <cr> pressed in zoom TextField.
   */
  void commitZoomText() {
    double inputZoom = 0.0;
    try {
	NumberFormat numFormat = getNumberFormat();
	inputZoom = numFormat.parse(zoomField.getText()).doubleValue();
    } catch (Exception e ) {
	Logger.log(e, Logger.LOG_LEVEL_INFO);
	// A parse failure becomes -1 so the zoom is left unchanged, and the user hears a beep.
	inputZoom = -1.0;
	Toolkit.getDefaultToolkit().beep();
    }

    // Zero and negative zooms are never applied to the map.
    if (inputZoom > 0.0) {
      try {
        visualMapJ.setZoom(inputZoom);
        visualMapJ.repaint();
      } catch (Exception e) {
        Logger.log(e, Logger.LOG_LEVEL_INFO);
      }
    }

    // reset the zoom and units field
    try {
      refresh(visualMapJ.getZoom(), visualMapJ.getMapJ().getDistanceUnits());
    } catch (Exception e) {
      Logger.log(e, Logger.LOG_LEVEL_INFO);
    }
  }

  /**
   * Created lazily with the default locale, so parsing and display follow the same locale rules.
   */
  NumberFormat getNumberFormat() {
    if (numberFormat == null) {
      numberFormat = NumberFormat.getNumberInstance();
    }
    return numberFormat;
  }

  public String getText() {
    return zoomField.getText();
  }
}
