/*
 * Implements the ellipsoidal stereographic projection, with a polar form when the center latitude
 * is a pole and an oblique form otherwise, plus a scale factor and false easting and northing. The
 * constructor or init stores the five parameters, then computeConstants derives the conformal
 * center latitude, two radius constants, the polar and flipped flags and the coefficients of the
 * inverse latitude series. forward, inverse and getScaleFactor only read those cached values, so
 * computeConstants must run first. A south-polar center is handled by mirroring: it is computed as
 * a north-polar projection on negated coordinates, and the results are negated back.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.MathUtil;

public class Stereographic extends MIProProjection {

  /**
   * Projection center as (longitude, latitude) in the projection's angular unit; the raw values
   * feed equals, getWellKnownText and getParamArray.
   */
  private DoublePoint center;
  private double scaleFactor;
  private double falseEasting;
  private double falseNorthing;

  /**
   * These four unit-carrying copies of the parameters are read only by equivalent.
   */
  private Angle centerLongitudeAngle;
  private Angle centerLatitudeAngle;
  private Distance falseEastingDistance;
  private Distance falseNorthingDistance;

  private double eccentricity;
  private double centralMeridianRadians;

  /**
   * Equals 2·a·k0·m0, where m0 = cos(φ0)/sqrt(1 − e²sin²φ0) at the center latitude; it is zero for
   * a polar center, where polarScale is used instead.
   */
  private double scaleConstant;
  private double centerConformalLatitude;
  private double sinCenterConformalLatitude;
  private double cosCenterConformalLatitude;

  /**
   * Radius factor of the polar form: 2·a·k0 / sqrt((1+e)^(1+e)·(1−e)^(1−e)).
   */
  private double polarScale;

  /**
   * Coefficients of a series in cos 2χ that inverse uses to turn conformal latitude χ back into
   * geodetic latitude.
   */
  private double seriesA;
  private double seriesB;
  private double seriesC;
  private double seriesD;

  /**
   * polar is set when the center lies at either pole; flipped additionally marks the south pole,
   * so that points and constants are sign-mirrored.
   */
  private boolean polar;
  private boolean flipped;

  public Stereographic() {
    super("Stereographic");
  }

  public Stereographic(AngularUnit angularUnit, LinearUnit linearUnit, Ellipsoid ellipsoid,
    DoublePoint longLat0, double scaleAtCM, double falseEasting, double falseNorthing) {
    this();
    init(angularUnit, linearUnit, ellipsoid);
    this.center = new DoublePoint(longLat0);
    this.scaleFactor = scaleAtCM;
    this.falseEasting = falseEasting;
    this.falseNorthing = falseNorthing;

    this.centerLongitudeAngle = new Angle(longLat0.x, angularUnit);
    this.centerLatitudeAngle = new Angle(longLat0.y, angularUnit);
    this.falseEastingDistance = new Distance(falseEasting, linearUnit);
    this.falseNorthingDistance = new Distance(falseNorthing, linearUnit);
    computeConstants();
  }

  public void init(AngularUnit angularUnit, LinearUnit linearUnit, Ellipsoid ellipsoid, MeasuredQuantity[] params) {
    init(angularUnit, linearUnit, ellipsoid);
    // params must hold, in order, center longitude, center latitude, scale factor, false easting
    // and false northing, which is the same order getParamArray returns.
    DoublePoint longLat0 = new DoublePoint(params[0].getScalarValue(angularUnit),
    										params[1].getScalarValue(angularUnit));
    this.center = longLat0;
    // The scale factor is unitless, so it is read without a unit.
    this.scaleFactor = params[2].getScalarValue();
    this.falseEasting = params[3].getScalarValue(linearUnit);
    this.falseNorthing = params[4].getScalarValue(linearUnit);
    this.centerLongitudeAngle = new Angle(longLat0.x, angularUnit);
    this.centerLatitudeAngle = new Angle(longLat0.y, angularUnit);
    this.falseEastingDistance = new Distance(falseEasting, linearUnit);
    this.falseNorthingDistance = new Distance(falseNorthing, linearUnit);
    computeConstants();
  }

  public String getWellKnownText() {
    return new StringBuffer("PROJECTION[\"").
           append(getName()).
           append("\"],").
           append("PARAMETER[\"Longitude_of_Center\",").
           append(center.x).
           append("],").
           append("PARAMETER[\"Latitude_of_Center\",").
           append(center.y).
           append("],").
           append("PARAMETER[\"Scale_Factor\",").
           append(scaleFactor).
           append("],").
           append("PARAMETER[\"False_Easting\",").
           append(falseEasting).
           append("],").
           append("PARAMETER[\"False_Northing\",").
           append(falseNorthing).
           append("]").
           toString();
  }

  public boolean equals(Projection p) {
    if (p instanceof Stereographic) {
      Stereographic stereographic = (Stereographic)p;
      return super.equals(stereographic) &&
             center.equals(stereographic.center) &&
             scaleFactor == stereographic.scaleFactor &&
             falseEasting == stereographic.falseEasting &&
             falseNorthing == stereographic.falseNorthing;
    }
    return false;
  }

  public boolean equivalent(Projection p) {
    if (p instanceof Stereographic) {
      Stereographic stereographic = (Stereographic)p;
      return super.equivalent(stereographic) &&
             centerLongitudeAngle.equivalent(stereographic.centerLongitudeAngle) &&
             centerLatitudeAngle.equivalent(stereographic.centerLatitudeAngle) &&
             scaleFactor == stereographic.scaleFactor &&
             falseEastingDistance.equivalent(stereographic.falseEastingDistance) &&
             falseNorthingDistance.equivalent(stereographic.falseNorthingDistance);
    }
    return false;
  }

  public int getType() {
    return 20;
  }

  public double[] getParamArray(AngularUnit angularUnit, LinearUnit linearUnit) {
    return new double[] {
           angularUnit.convert(center.x, m_AngularUnit),
           angularUnit.convert(center.y, m_AngularUnit),
           scaleFactor,
           linearUnit.convert(falseEasting, m_LinearUnit),
           linearUnit.convert(falseNorthing, m_LinearUnit)};
  }

  private void computeConstants() {
    centralMeridianRadians = AngularUnit.radian.convertClipX(center.x, m_AngularUnit);
    eccentricity = m_Ellipsoid.e();
    double chi0 = AngularUnit.radian.convertClipY(center.y, m_AngularUnit);
    double clat0 = Math.cos(chi0);

    polar = flipped = false;
    // Treats the center as a pole when the cosine is exactly zero or the stored latitude value is
    // exactly ±90; clat0 is then forced to zero, which makes scaleConstant zero.
    if (clat0 == 0.0 || Math.abs(center.y) == 90.0) {
      clat0 = 0.0;
      polar = true;
      // A south-polar center is mirrored to the north pole: the meridian and center latitude
      // change sign here, and forward and inverse mirror each point to match.
      if (center.y < 0.0) {
        flipped = true;
        centralMeridianRadians = - centralMeridianRadians;
        chi0 = -chi0;
      }
    }
    double esin = eccentricity*Math.sin(chi0);
    // A scale factor of zero is taken as 1.
    double k0 = scaleFactor == 0.0 ? 1.0 : scaleFactor;
    double qT = clat0/Math.sqrt(1.0 - esin*esin);
    double airyRadius = 2*m_Ellipsoid.a()*k0;
    scaleConstant = airyRadius*qT;

    // Computes the conformal latitude χ0 = 2·atan(tan(π/4 + φ0/2)·((1 − e·sinφ0)/(1 +
    // e·sinφ0))^(e/2)) − π/2; on a sphere (e = 0) it equals φ0.
    double conformalCenterLatitude = 2.0*Math.atan(Math.tan(Math.PI/4.0 + chi0/2.0)*
      Math.pow((1.0 - esin)/(1.0 + esin), eccentricity/2.0)) - Math.PI/2.0;
    centerConformalLatitude = conformalCenterLatitude;
    sinCenterConformalLatitude = Math.sin(conformalCenterLatitude);
    cosCenterConformalLatitude = Math.cos(conformalCenterLatitude);
    double ppT = Math.sqrt(
      Math.pow(1.0 + eccentricity, 1.0 + eccentricity) *
      Math.pow(1.0 - eccentricity, 1.0 - eccentricity));
    polarScale = 2.0*m_Ellipsoid.a()*k0/ppT;

    // coefficients of the series converting conformal latitude back to geodetic latitude
    double m2 = m_Ellipsoid.e2()*m_Ellipsoid.e2();
    double m3 = m_Ellipsoid.e2()*m2;
    double m4 = m2*m2;

    double ctemp1 = m_Ellipsoid.e2()/2.0 + (5.0*m2/24.0) + (m3/12.0) + (13.0*m4/360.0);
    double gtemp1 = (7.0*m2/48.0) + (29.0*m3/240.0) + (811.0*m4/11520.0);
    double etemp1 = (7.0*m3/120.0) + (81.0*m4/1120.0);
    double utemp1 = (4279.0*m4/161280.0);

    // The terms are regrouped so that inverse can evaluate sin2χ·(A + c(B + c(C + c·D))) in Horner
    // form, with c = cos 2χ.
    seriesA = ctemp1 - etemp1;
    seriesB = (2.0*gtemp1) - (4.0*utemp1);
    seriesC = (4.0*etemp1);
    seriesD = (8.0*utemp1);
  }

  public double getScaleFactor(double lon, double lat) {
    // Latitude is clipped to the ±89.9999 bounds first, since qT divides the scale.
    lat = AngularUnit.radian.convertClip(lat, m_AngularUnit, -89.9999, 89.9999);
    if (flipped)
      lat = -lat;
    double esin = eccentricity*Math.sin(lat);
    double qT = Math.cos(lat)/Math.sqrt(1.0 - esin*esin);
    double scale;

    if (polar) {
      double ccdt = Math.pow((1.0 - esin)
                /(1.0 + esin), eccentricity/2.0);
      double digdtsq = Math.tan((Math.PI/4.0) - (lat/2.0))/ccdt;
      // Polar scale is k = polarScale·t / (a·qT), with t = tan(π/4 − φ/2)/((1 − e·sinφ)/(1 +
      // e·sinφ))^(e/2).
      scale = polarScale*digdtsq/(m_Ellipsoid.a()*qT);
    } else {
      double conformalLatitude =
        2.0*Math.atan(Math.tan(Math.PI/4.0 + lat/2.0)*
        Math.pow((1.0 - esin)/(1.0 + esin), eccentricity/2.0)) - Math.PI/2.0;
      double sinConformalLatitude = Math.sin(conformalLatitude);
      double cosConformalLatitude = Math.cos(conformalLatitude);
      lon = AngularUnit.radian.convertClipX(lon, m_AngularUnit);
      double dLONtemp = lon - centralMeridianRadians;
      double coslam = Math.cos(dLONtemp);
      double mult1 = cosCenterConformalLatitude*(
        1.0 + sinCenterConformalLatitude*sinConformalLatitude +
        cosCenterConformalLatitude*cosConformalLatitude*coslam);
      double qQuotient;
      // mult1 is zero at the point opposite the center, where the projection diverges, so the
      // quotient is capped at 1e9 instead of dividing by zero.
      if (mult1 != 0.0)
        qQuotient = scaleConstant/mult1;
      else
        qQuotient = 1.0e+9;
      scale = qQuotient*cosConformalLatitude/(m_Ellipsoid.a()*qT);
    }
    return scale;
  }

  public void forward(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int count) {
    while (count-- > 0) {
      double lon = AngularUnit.radian.convertClipX(srcPts[srcOff++], m_AngularUnit);
      double lat = AngularUnit.radian.convertClipY(srcPts[srcOff++], m_AngularUnit);
      // In the south-polar case the point is mirrored along with the constants, and x and y are
      // negated back after the polar formulas.
      if (flipped) {
        lon = -lon;
        lat = -lat;
      }

      double dLONtemp, sing, cosg;
      double x, y;

      double esin = eccentricity*Math.sin(lat);
      dLONtemp = lon - centralMeridianRadians;
      sing = Math.sin(dLONtemp);
      cosg = Math.cos(dLONtemp);

      if (polar) {
        double ccdt = Math.pow((1.0 - esin)
                  /(1.0 + esin), eccentricity/2.0);
        // For a north-polar center, a point at the pole has tan(π/4 − π/4) = 0, so t = 0 and the
        // point lands at (falseEasting, falseNorthing). The formulas x = t·sinΔλ and y = −t·cosΔλ
        // put the central meridian on the negative y axis.
        double digdtsq = Math.tan((Math.PI/4.0) - (lat/2.0))/ccdt;
        double t = polarScale*digdtsq;
        x = t*sing;
        y = -t*cosg;

        if (flipped) {
          y = -y;
          x = -x;
        }
      }
      else {
        double conformalLatitude =
          2.0*Math.atan(Math.tan(Math.PI/4.0 + lat/2.0)*
          Math.pow((1.0 - esin)/(1.0 + esin), eccentricity/2.0)) - Math.PI/2.0;
        double sinConformalLatitude = Math.sin(conformalLatitude);
        double cosConformalLatitude = Math.cos(conformalLatitude);
        // For the center point itself, χ = χ0 and Δλ = 0, so mult1 = 2·cos χ0 and both x and y
        // below come out zero.
        double mult1 = cosCenterConformalLatitude*(
          1 + sinCenterConformalLatitude*sinConformalLatitude +
          cosCenterConformalLatitude*cosConformalLatitude*cosg);
        double qQuotient;
        if (mult1 != 0.0)
          qQuotient = scaleConstant/mult1;
        else
          qQuotient = 1.0e+9;

        x = qQuotient*cosConformalLatitude*sing;
        y = qQuotient*(cosCenterConformalLatitude*
            sinConformalLatitude - sinCenterConformalLatitude*
            cosConformalLatitude*cosg);
      }

      dstPts[dstOff++] = m_LinearUnit.convert(x, m_EllipsoidUnit) + falseEasting;
      dstPts[dstOff++] = m_LinearUnit.convert(y, m_EllipsoidUnit) + falseNorthing;
    }
  }

  public void inverse(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int count) {
    while (count-- > 0) {
      // False offsets are removed in the projection's linear unit before converting to ellipsoid
      // units, the reverse of forward's order.
      double x = m_EllipsoidUnit.convert(srcPts[srcOff++] - falseEasting, m_LinearUnit);
      double y = m_EllipsoidUnit.convert(srcPts[srcOff++] - falseNorthing, m_LinearUnit);
      if (flipped) {
        x = - x;
        y = - y;
      }

      double lon, lat;
      double digdtcsq = Math.sqrt(x*x + y*y);
      // At the origin the direction is undefined, so the center's conformal latitude and meridian
      // are used; the series below then turns χ0 back into the geodetic center latitude.
      if (digdtcsq == 0.0) {
        lat = centerConformalLatitude;
        lon = centralMeridianRadians;
      }
      else {
        if (polar) {
          // Inverts the polar radius with χ = π/2 − 2·atan(ρ/polarScale); atan2(x, −y) undoes
          // forward's x = t·sinΔλ and y = −t·cosΔλ.
          lat = (Math.PI/2.0) - 2.0*Math.atan(digdtcsq/polarScale);
          lon = centralMeridianRadians + Math.atan2(x, -y);
        }
        else {
          // e is the angular distance from the center, derived from ρ; the asin argument below is
          // clipped to [−1, 1] so that rounding cannot yield NaN.
          double e = 2.0*Math.atan2(digdtcsq*cosCenterConformalLatitude, scaleConstant);
          double sE = Math.sin(e);
          double cE = Math.cos(e);
          double conformalLatitude = Math.asin(MathUtil.clip(cE*sinCenterConformalLatitude +
                          y*sE*cosCenterConformalLatitude/digdtcsq, -1.0, 1.0));

          double sing = x*sE;
          double coslam = digdtcsq*cosCenterConformalLatitude*cE -
                  y*sinCenterConformalLatitude*sE;

          // atan2(0, 0) would give no direction, so longitude falls back to the central meridian.
          if (sing == 0.0 && coslam == 0.0)
            lon = centralMeridianRadians;
          else
            lon = centralMeridianRadians + Math.atan2(sing, coslam);
          lat = conformalLatitude;
        }
      }

      // conformal latitude to geodetic latitude
      double A2 = 2.0*lat;
      double c2a = Math.cos(A2);

      lat = lat + Math.sin(A2)*(seriesA+c2a*
            (seriesB+c2a*(seriesC+c2a*seriesD)));

      // Undoes the south-polar mirroring applied to x and y above.
      if (flipped) {
        lon = -lon;
        lat = -lat;
      }

      dstPts[dstOff++] = m_AngularUnit.convert(lon, AngularUnit.radian);
      dstPts[dstOff++] = m_AngularUnit.convert(lat, AngularUnit.radian);
    }
  }

}
