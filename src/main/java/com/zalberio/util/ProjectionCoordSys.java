package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;

/**
 * This class is NOT a total solution for projected coordinate system handling.
 * It does allow working with projections that do not use the MapInfo names. 
 *
 * It keeps the original PRJ string and category of a projection, and compares
 * coordinate systems by their MapBasic strings.
 *
 */
public class ProjectionCoordSys extends CoordSys {

  String prjString;
  String category;

  public ProjectionCoordSys(String coordSysString, String category) throws Exception {
    // The PRJ string is parsed first; a string that does not parse throws here, before any field
    // is set.
    this(CoordSys.createFromPRJ(coordSysString));
    this.prjString = coordSysString;
    this.category = category;
  }

  private ProjectionCoordSys(CoordSys coordSys) throws Exception {
    super(coordSys.getReferenceSystem(), coordSys.getAffineTransform(), coordSys.getQuadrant(), coordSys.getPrecision());
  }

  /**
   * If exactCheck is false, this method will ignore affine units differences when comparing the CoordSys data.
   */
  public boolean equals(CoordSys coordSys, boolean exactCheck) {
    String thisStr = this.createMapBasicString();
    String thatStr = null;
    // An exact check compares the whole MapBasic strings; otherwise both sides drop their
    // Affine Units suffix.
    if (exactCheck)
      thatStr = coordSys.createMapBasicString();
    else {
      thisStr = stripAffineUnits(this);
      thatStr = stripAffineUnits(coordSys);
    }

    return thisStr.equals(thatStr);
  }

  /**
   * Compares the CoordSys data, ignoring affine units differences
   */
  public boolean equals(CoordSys coordSys) {
    return equals(coordSys, false);
  }

  public String getPrjString() {
    return prjString;
  }

  public String getCategory() {
    return category;
  }

  public String toString() {
    // The name is the text between the opening quote and either the \p marker or the next quote,
    // e.g. "Longitude / Latitude (NAD 83)\pEPSG:4269" gives Longitude / Latitude (NAD 83).
    int endIdx = prjString.indexOf("\\p");
    if (endIdx == -1)
      endIdx = prjString.indexOf('"', 1);
    // Starting at 1 skips the leading quote, so prjString is expected to begin with one.
    return prjString.substring(1, endIdx);
  }
  
  protected static String stripAffineUnits(CoordSys coordSys) {
    String mapBasicStr = coordSys.createMapBasicString();
    // Everything from " Affine Units" onward is cut off; a string without it is returned
    // unchanged.
    int affIdx = mapBasicStr.indexOf(" Affine Units");
    if (affIdx != -1)
      mapBasicStr = mapBasicStr.substring(0, affIdx);
    return mapBasicStr;
  }

}
