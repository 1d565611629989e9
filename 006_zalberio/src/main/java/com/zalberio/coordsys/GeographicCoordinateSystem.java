/*
 * Describes a latitude/longitude reference system as a horizontal datum, an angular unit and a
 * prime meridian, with four shared static instances for common datums. It serves as its own
 * geographic system and reports no linear unit. Comparison comes in two strengths: equals also
 * demands matching name, code and codeSpace, while equivalent looks only at datum and prime
 * meridian. CoordTransform relies on equivalent to decide whether a datum shift between two
 * systems is needed.
 */
package com.zalberio.coordsys;

public class GeographicCoordinateSystem extends GeodeticSpatialReferenceSystem {
  protected HorizontalDatum horizontalDatum;
  protected com.zalberio.unit.AngularUnit angularUnit;
  protected PrimeMeridian primeMeridian;

  public final static GeographicCoordinateSystem datumless;
  public final static GeographicCoordinateSystem NAD27;
  public final static GeographicCoordinateSystem NAD83;
  public final static GeographicCoordinateSystem WGS84;

  static {
    datumless = new GeographicCoordinateSystem(HorizontalDatum.none);
    NAD27 = new GeographicCoordinateSystem(HorizontalDatum.NAD27);
    NAD83 = new GeographicCoordinateSystem(HorizontalDatum.NAD83);
    WGS84 = new GeographicCoordinateSystem(HorizontalDatum.WGS84);
  }

  public GeographicCoordinateSystem(String name,
  					HorizontalDatum horizontalDatum,
  					com.zalberio.unit.AngularUnit angularUnit,
  					PrimeMeridian primeMeridian) {
    super(name);
    this.horizontalDatum = horizontalDatum;
    this.angularUnit = angularUnit;
    this.primeMeridian = primeMeridian;
  }

  public GeographicCoordinateSystem(HorizontalDatum horizontalDatum,
		com.zalberio.unit.AngularUnit angularUnit,
		PrimeMeridian primeMeridian) {
    this("", horizontalDatum, angularUnit, primeMeridian);
  }

  public GeographicCoordinateSystem(HorizontalDatum horizontalDatum) {
    this(horizontalDatum, com.zalberio.unit.AngularUnit.degree, PrimeMeridian.greenwich);
  }

  public GeographicCoordinateSystem() {
    this(HorizontalDatum.none);
  }

  /**
   * Returning this lets code holding any geodetic system, such as CoordTransform, reach the
   * geographic base the same way.
   */
  public GeographicCoordinateSystem getGeographicCoordinateSystem() {
    return this;
  }

  public HorizontalDatum getHorizontalDatum() {
    return horizontalDatum;
  }

  public com.zalberio.unit.AngularUnit getAngularUnit() {
    return angularUnit;
  }

	/**
	 * Returns the GeographicCoordinateSystem's linear unit, which is always null.
	 */
  public com.zalberio.unit.LinearUnit getLinearUnit() {
    return null;
  }

  public PrimeMeridian getPrimeMeridian() {
    return primeMeridian;
  }

  public String getWellKnownText() {
    String wkt = "GEOGCS[\"" + name + "\","
	      	   + horizontalDatum.getWellKnownText() + ","
      			   + primeMeridian.getWellKnownText() + ","
      			   + angularUnit.getWellKnownText()
      			   + "]";
    return wkt;
  }

  public boolean equals(Object rhs) {
    if(rhs instanceof GeographicCoordinateSystem)
      return equals((GeographicCoordinateSystem)rhs);
    else
      return false;
  }

  public boolean equals(GeographicCoordinateSystem rhs) {
    if (this == rhs)
      return true;
    // Reached for any non-null rhs that is not this; a null rhs fails the instanceof test and
    // yields false. The angular unit is not part of this comparison.
    if (rhs instanceof GeographicCoordinateSystem) {
      GeographicCoordinateSystem gcs = (GeographicCoordinateSystem) rhs;
      return horizontalDatum.equals(gcs.horizontalDatum) &&
  					 primeMeridian.equals(gcs.primeMeridian) &&
  					 name.equals(gcs.getName()) &&
  					 code.equals(gcs.getCode()) &&
  					 codeSpace.equals(gcs.getCodeSpace());
    }
    return false;
  }

  /**
   * Angular unit and name are ignored, so two systems on the same datum and meridian but in
   * different angular units count as equivalent.
   */
  public boolean equivalent(GeographicCoordinateSystem rhs) {
    return horizontalDatum.equivalent(rhs.horizontalDatum) &&
    		   primeMeridian.equivalent(rhs.primeMeridian);
  }

  /**
   * A system that is not geographic, including a projected one on the same datum, is reported as
   * not equivalent here.
   */
  public boolean equivalent(SpatialReferenceSystem rhs) {
    if(rhs instanceof GeographicCoordinateSystem)
      return equivalent((GeographicCoordinateSystem)rhs);
    return false;
  }
}
