/*
 * Abstract base for geodetic reference systems, each of which must supply the geographic
 * coordinate system it rests on.
 */
package com.zalberio.coordsys;

public abstract class GeodeticSpatialReferenceSystem extends SpatialReferenceSystem {
  public GeodeticSpatialReferenceSystem(String name) {
    super(name);
  }

  public GeodeticSpatialReferenceSystem() {
    super();
  }

  abstract public GeographicCoordinateSystem getGeographicCoordinateSystem();
}
