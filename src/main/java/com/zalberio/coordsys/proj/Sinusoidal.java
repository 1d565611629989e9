/*
 * Implements the spherical sinusoidal projection, using the ellipsoid's semi-major axis as the
 * sphere radius and a single central-meridian parameter. The constructor or init stores the
 * meridian in the projection's angular unit, and computeConstants then caches it in radians
 * together with the radius. forward and inverse read only those cached values and the inherited
 * unit fields, so they must run after one of those setup paths. Points travel as interleaved
 * lon/lat or x/y pairs in flat arrays.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.MathUtil;

public class Sinusoidal extends MIProProjection {

  /**
   * Central meridian in the projection's own angular unit, as given; equals, getWellKnownText and
   * getParamArray use this raw value.
   */
  private double centralMeridian;
  private Angle centralMeridianAngle;

  private double radius;
  private double centralMeridianRadians;

  public Sinusoidal() {
    super("Sinusoidal");
  }

  public Sinusoidal(AngularUnit angularUnit, LinearUnit linearUnit, Ellipsoid ellipsoid, double longitude0) {
    this();
    // Runs before the meridian is stored because computeConstants reads m_AngularUnit and
    // m_Ellipsoid, which this call supplies.
    init(angularUnit, linearUnit, ellipsoid);
    centralMeridian = longitude0;
    centralMeridianAngle = new Angle(centralMeridian, angularUnit);
    computeConstants();
  }

  public void init(AngularUnit angularUnit, LinearUnit linearUnit, Ellipsoid ellipsoid, MeasuredQuantity[] params) {
    init(angularUnit, linearUnit, ellipsoid);
    // params[0] is the central meridian, read in angularUnit; an empty array throws
    // ArrayIndexOutOfBoundsException here.
    centralMeridian = params[0].getScalarValue(angularUnit);
    centralMeridianAngle = new Angle(centralMeridian, angularUnit);
    computeConstants();
  }

  public String getWellKnownText() {
    return new StringBuffer("PROJECTION[\"").
           append(getName()).
           append("\"],").
           append("PARAMETER[\"Central_Meridian\",").
           append(centralMeridian).
           append("]").
           toString();
  }

  public boolean equals(Projection p) {
    if (p instanceof Sinusoidal) {
      Sinusoidal sinusoidal = (Sinusoidal)p;
      return super.equals(sinusoidal) && centralMeridian == sinusoidal.centralMeridian;
    }
    return false;
  }

  public boolean equivalent(Projection p) {
    if (p instanceof Sinusoidal) {
      Sinusoidal sinusoidal = (Sinusoidal)p;
      // Compares the Angle objects, which carry their unit, rather than the raw doubles that
      // equals uses.
      return super.equivalent(sinusoidal) && centralMeridianAngle.equivalent(sinusoidal.centralMeridianAngle);
    }
    return false;
  }

  public int getType() {
    return 16;
  }

  public double[] getParamArray(AngularUnit angularUnit, LinearUnit linearUnit) {
    return new double[] {
           angularUnit.convert(centralMeridian, m_AngularUnit)};
  }

  private void computeConstants() {
    centralMeridianRadians = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
    this.radius = m_Ellipsoid.a();
  }

  public double getScaleFactor(double lon, double lat) {
    return 1.0;
  }

  public void forward(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int count) {
    while (count-- > 0) {
      double lon = AngularUnit.radian.convertClipX(srcPts[srcOff++], m_AngularUnit);
      double lat = AngularUnit.radian.convertClipY(srcPts[srcOff++], m_AngularUnit);

      // x shrinks with cos(lat) while y grows linearly with latitude; e.g. with radius 6378137,
      // one radian east of the meridian gives x = 6378137 at the equator and x = 3189068.5 at 60°
      // latitude.
      double x = radius * (lon - centralMeridianRadians) * Math.cos(lat);
      double y = radius * lat;

      dstPts[dstOff++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
      dstPts[dstOff++] = m_LinearUnit.convert(y, m_EllipsoidUnit);
    }
  }

  public void inverse(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int count) {
    while (count-- > 0) {
      double x = m_EllipsoidUnit.convert(srcPts[srcOff++], m_LinearUnit);
      double y = m_EllipsoidUnit.convert(srcPts[srcOff++], m_LinearUnit);

      // Clipping northing to ±1e9 ellipsoid units bounds lat before its cosine is taken.
      y = MathUtil.clip(y, -1.0E09, 1.0E09);
      double lat = y/radius;

      double clat = radius * Math.cos(lat);
      double lon;
      // At a pole cos(lat) is zero and every x collapses to one point, so longitude falls back to
      // the central meridian instead of dividing by zero.
      if (clat != 0.0)
        lon = centralMeridianRadians + x/clat;
      else
        lon = centralMeridianRadians;

      dstPts[dstOff++] = m_AngularUnit.convert(lon, AngularUnit.radian);
      dstPts[dstOff++] = m_AngularUnit.convert(lat, AngularUnit.radian);
    }
  }

}
