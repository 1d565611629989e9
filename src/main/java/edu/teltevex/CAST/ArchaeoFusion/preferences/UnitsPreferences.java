/*
 * Stores the linear-unit choice and coordinate-system choice in two static combo boxes and serves
 * them to other code through static helpers for unit conversion, axis labels, number formats and
 * reprojection. setup builds both combos and must run before any helper, since every helper reads
 * a combo or metersPerLinearUnit. When a "preferencesChanged" message is posted, for example by
 * setGeospatialUnits, preferencesChanged looks up the selected system and makes it the shared
 * reprojector's source. The two conversion methods form a pair: one scales by metersPerLinearUnit
 * and then reprojects source to target, and the other reprojects target to source and then scales
 * back.
 */
package edu.teltevex.CAST.ArchaeoFusion.preferences;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystem;
import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystemList;
import edu.teltevex.CAST.ArchaeoFusion.projection.GeogCS;
import edu.teltevex.CAST.ArchaeoFusion.projection.Reprojector;
import edu.teltevex.CAST.framework.PreferencePanel;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class UnitsPreferences extends PreferencePanel {

  // User Interface Components
  static JComboBox linearUnitsComboBox;
  static JComboBox geospatialUnitsComboBox;

  // Working Variables
  static double metersPerLinearUnit;  // Meters/Unit
  /**
   * All conversion helpers share this one instance, and preferencesChanged sets its source system.
   */
  static Reprojector reprojector = new Reprojector();
  private static double d2r = (Math.PI/180);  // Multiply to convert degrees to radians
  /**
   * At most seven fraction digits, with trailing zeros dropped, so 12.5 formats as "12.5".
   */
  static DecimalFormat decimalFormatDegrees = new DecimalFormat("##0.#######");  // 7 decimal places
  static DecimalFormat decimalFormatMeters = new DecimalFormat("##0.##");  // 2 decimal places

  // Create a singleton.
  static UnitsPreferences thisUnitsPreferences = new UnitsPreferences(); 

  private UnitsPreferences() {
    super("Units");
  }
  
  public static UnitsPreferences getUnitsPreferences() {
    return thisUnitsPreferences;
  }

  // Define the three methods required by the PreferencesPanel class.

  // Convert processPreferencesHash data (key=value) to the preferences panels user interface.
  @Override
  public void hashToData() {
    String linearUnits = getItem("linearUnits");  // Try to read from the processPreferencesHash.
    if(linearUnits != null) {
      // For a non-editable JComboBox, a value not in the list leaves the current selection
      // unchanged.
      linearUnitsComboBox.setSelectedItem(linearUnits);
    } else {
      linearUnitsComboBox.setSelectedItem("meters");  // Default value.
    }
    String geospatialUnits = getItem("geospatialUnits");  // Try to read from the processPreferencesHash.
    if(geospatialUnits != null) {
      geospatialUnitsComboBox.setSelectedItem(geospatialUnits);
    } else {
      geospatialUnitsComboBox.setSelectedItem("WGS 84");  // Default value.
    }
    // The factor comes from the stored text, not the combo box. If the key is absent or holds any
    // other value, metersPerLinearUnit keeps its previous value.
    if("meters".equals(linearUnits)) {
      metersPerLinearUnit = 1.0;  // Meters/Unit for meters.
    }
    if("feet".equals(linearUnits)) {
      metersPerLinearUnit = 0.3048;  // Meters/Unit for feet.
    }
  }
  
  // Convert the preferences panels user interface to processPreferencesHash data (key=value).
  @Override
  public void dataToHash() {
    // Concatenation turns a null selection into the text "null" instead of storing null.
    String linearUnits = "" + linearUnitsComboBox.getSelectedItem();
    setItem("linearUnits", linearUnits);
    String geospatialUnits = "" + geospatialUnitsComboBox.getSelectedItem();
    setItem("geospatialUnits", geospatialUnits);
  }

  // Define the preferences panels user interface.
  @Override
  public void setup() {
    // Registering by method name means preferencesChanged runs each time the message is posted,
    // including posts from setGeospatialUnits.
    UniversalMessenger.register("preferencesChanged", this, "preferencesChanged");
    linearUnitsComboBox = new JComboBox(new String[] {"meters", "feet"});
    metersPerLinearUnit = 1.0;  // Meters/Unit for meters.
    
    // Called only for its effect. The return value is discarded, and the names are read statically
    // on the next line.
    ArchaeoFusion.getCoordinateSystemList();
    geospatialUnitsComboBox = new JComboBox (CoordinateSystemList.getSortedCoordinateSystemNames().toArray());
    geospatialUnitsComboBox.setSelectedItem("WGS 84");  // Default value.

    Box main = Box.createVerticalBox();
    Box b1 = Box.createHorizontalBox();
    b1.add(new JLabel("Linear Units"));
    b1.add(Box.createRigidArea(new Dimension(5,5)));
    b1.add(linearUnitsComboBox);
    
    Box b2 = Box.createHorizontalBox();
    b2.add(new JLabel("Coordinate System"));
    b2.add(Box.createHorizontalGlue());
    Box b3 = Box.createHorizontalBox();
    b3.add(geospatialUnitsComboBox);

    main.add(Box.createRigidArea(new Dimension(5,5)));
    main.add(b1);
    main.add(Box.createRigidArea(new Dimension(5,5)));
    main.add(b2);
    main.add(Box.createRigidArea(new Dimension(5,5)));
    main.add(b3);
    
    add(main);
  }

  //-----------------------------------------------------------------------//
  // Public static methods used with other classes to handle geospatial     // 
  // conversion.                                                            //
  //-----------------------------------------------------------------------//
  public void preferencesChanged () {
    // A failed reprojector update is logged at SEVERE and not thrown, so the combo selection stays
    // as chosen.
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    try {
      reprojector.setNewSourceCoordinateSystem(coordinateSystem);
    } catch (Exception ex) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
    }
  }
  
  // Returns meters per linear unit.
  public static double getMetersPerLinearUnit() {
    return metersPerLinearUnit;
  }
  
  // Returns the geospatial units string.
  public static String getGeospatialUnits() {
    return (String)geospatialUnitsComboBox.getSelectedItem();
  }
  
  // Set the geospatial units string.
  public static void setGeospatialUnits(String projectionString) {
    geospatialUnitsComboBox.setSelectedItem(projectionString);
    // Posting the message makes the registered preferencesChanged retarget the reprojector to the
    // new selection.
    UniversalMessenger.post("preferencesChanged");
  }
  
  // Convert from linear units to meters.
  public static double linearUnitsToMeters(double linearUnits) {
    // With feet selected, 10 * 0.3048 gives 3.048 meters.
    double meters = linearUnits * metersPerLinearUnit;
    return meters;
  }
  
  // Convert from meters to linear units.
  public static double metersToLinearUnits(double meters) {
    // This divides by the factor, so 3.048 / 0.3048 gives back 10 feet. The field starts at 0.0,
    // so setup or hashToData must have set it first.
    double linearUnits = meters / metersPerLinearUnit;
    return linearUnits;
  }
  // Get the decimal format for geospatial units.
  public static DecimalFormat getGeospatialDecimalFormat() {
    // "degrees" is returned only for a GeogCS system. Any projected system gets the two-decimal
    // meters format, whether the units are meters or feet.
    if("degrees".equals(getGeospatialUnitsString())) {
      return decimalFormatDegrees;
    } else {
      return decimalFormatMeters;
    }
  }
  
  // Get the linear units string.
  public static String getLinearUnitsString() {
    return (String)linearUnitsComboBox.getSelectedItem();
  }

  // Get the linear units short string.
  public static String getLinearUnitsShortString() {
    if("meters".equals(linearUnitsComboBox.getSelectedItem())) {
      return "m";
    } else if("feet".equals(linearUnitsComboBox.getSelectedItem())) {
      return "ft";
    } else {
      // Any item other than meters or feet is returned unchanged as its own short form.
      return (String)linearUnitsComboBox.getSelectedItem();
    }
  }
  
  // Get the geospatial X short string.
  public static String getGeospatialXShortString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    // instanceof is false for null, so a name the list does not resolve gets the projected labels
    // "E" and "N".
    if(coordinateSystem instanceof GeogCS) {
      return "Lon";
    }else {
      return "E";
    }
  }

  // Get the geospatial Y short string.
  public static String getGeospatialYShortString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    if(coordinateSystem instanceof GeogCS) {
      return "Lat";
    }else {
      return "N";
    }
  }
  
  // Get the geospatial units string.
  public static String getGeospatialUnitsString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    if(coordinateSystem instanceof GeogCS) {
      return "degrees";
    }else {
      // Projected systems report their values in the chosen linear units, not always meters.
      return getLinearUnitsString();
    }
  }

  // Get the geospatial short units string.
  public static String getGeospatialUnitsShortString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    if(coordinateSystem instanceof GeogCS) {
      return "deg";
    }else {
      return getLinearUnitsShortString();
    }
  }

  // Get the geospatial X string.
  public static String getGeospatialXString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    if(coordinateSystem instanceof GeogCS) {
      return "Longitude";
    }else {
      return "Easting";
    }
  }

  // Get the geospatial Y string.
  public static String getGeospatialYString() {
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);
    if(coordinateSystem instanceof GeogCS) {
      return "Latitude";
    }else {
      return "Northing";
    }
  }

  // Convert geospatial units to lon/lat/WGS 84.
  public static double[] geospatialUnitsToLonLatWGS84(double x, double y) {
    // Only indices 0 and 1 are filled here. Index 2 starts at 0.0 and is returned as the
    // reprojector leaves it.
    double[] geospatialCoordinate = new double[3];
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);

    if(coordinateSystem instanceof GeogCS) {  // degrees
      geospatialCoordinate[0] = x;
      geospatialCoordinate[1] = y;
    } else {  // linear units
      // Projected values are scaled to meters before reprojection, so 100 feet becomes 30.48.
      geospatialCoordinate[0] = linearUnitsToMeters(x);
      geospatialCoordinate[1] = linearUnitsToMeters(y);
    }
    try {
      // The array is reprojected in place. On an exception the error is logged and the array is
      // returned as it stands.
      reprojector.reprojectSourceToTarget(geospatialCoordinate);
    } catch (Exception ex) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
    }
    return geospatialCoordinate;
  }
  
  // Convert lon/lat/WGS __already in degrees__ to geospatial units.
  public static double[] lonLatWGS84ToGeospatialUnits(double longitude, double latitude) {
    double[] geospatialCoordinate = new double[3];
    geospatialCoordinate[0] = longitude;
    geospatialCoordinate[1] = latitude;
    try {
      // This is the reverse of geospatialUnitsToLonLatWGS84: reproject from target to source
      // first, then scale the result into linear units below.
      reprojector.reprojectTargetToSource(geospatialCoordinate);
    } catch (Exception ex) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
    }
    String coordinatSystemName = (String)geospatialUnitsComboBox.getSelectedItem();
    CoordinateSystem coordinateSystem = CoordinateSystemList.getCoordinateSystem(coordinatSystemName);

    if(coordinateSystem instanceof GeogCS) {  // degrees
      geospatialCoordinate[0] = geospatialCoordinate[0];
      geospatialCoordinate[1] = geospatialCoordinate[1];
    } else {  // linear units
      // Meters from the reprojection are divided by the factor, so 30.48 becomes 100 when feet are
      // selected.
      geospatialCoordinate[0] = metersToLinearUnits(geospatialCoordinate[0]);
      geospatialCoordinate[1] = metersToLinearUnits(geospatialCoordinate[1]);
    }
    return geospatialCoordinate;
  }
}
