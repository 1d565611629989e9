/*
 * Converts geographic coordinates to and from an oblique Mercator grid on the projection's
 * ellipsoid, and also reports point scale, well-known text and parameter arrays. The six-parameter
 * constructor and init both store the center point, azimuth, scale factor and false offsets in the
 * given units, build unit-carrying copies for equivalent, and then call computeConstants.
 * computeConstants must run before forward, inverse or getScaleFactor, because those methods read
 * only the derived fields it fills. forward and inverse work on interleaved coordinate pairs, use
 * radians and ellipsoid units internally, and return values in the projection's own angular and
 * linear units.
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

public class HotineObliqueMercator extends MIProProjection {
    /**
     * Center point, with x as longitude and y as latitude, in m_AngularUnit.
     */
    private DoublePoint center;
    /**
     * Azimuth of the central line in m_AngularUnit; its sine and cosine rotate the internal u,v
     * grid into output x,y.
     */
    private double azimuth;
    /**
     * Unitless. computeConstants uses 1 in place of zero, but zero stays stored here, so the
     * well-known text and parameter arrays still report 0.
     */
    private double scaleFactor;
    /**
     * In m_LinearUnit; forward adds it after converting to that unit, and inverse subtracts it
     * before converting back.
     */
    private double falseEasting;
    private double falseNorthing;
    private Angle centerLongitude;
    private Angle centerLatitude;
    private Angle azimuthAngle;
    private Distance falseEastingDistance;
    private Distance falseNorthingDistance;

    // Constants derived from the projection parameters
    private double eccentricity;
    /**
     * Radians: the center longitude shifted by the asin term in computeConstants; forward and
     * inverse measure longitudes from it.
     */
    private double originLongitude;
    /**
     * Ellipsoid-unit scale that multiplies every u and v; it includes the scale factor.
     */
    private double radiusScale;
    /**
     * Multiplies longitude differences and is the power on the t-values; on a sphere e2 is 0, so
     * it is sqrt(1) = 1.
     */
    private double exponent;
    /**
     * Links a latitude's t-value to its F value: forward computes originRadius / t^exponent, and
     * inverse reverses that relation.
     */
    private double originRadius;
    private double sinAzimuth;
    private double cosAzimuth;
    /**
     * Radians, from asin of sinAzimuth / DOrigin after clipping to [-1, 1].
     */
    private double skewAngle;
    private double sinSkew;
    private double cosSkew;
    /**
     * Coefficients of the nested-cosine series that inverse uses to turn the auxiliary latitude
     * into geodetic latitude; each is a polynomial in e2.
     */
    private double seriesCoeff1;
    private double seriesCoeff2;
    private double seriesCoeff3;
    private double seriesCoeff4;

    /**
     * Derived fields stay zero until an init with parameters runs computeConstants.
     */
    public HotineObliqueMercator() {
        super("Hotine Oblique Mercator");
    }

    public HotineObliqueMercator(AngularUnit aUnit, LinearUnit lUnit, Ellipsoid aEllipsoid,
            DoublePoint aCenter, double aAzimuth, double aScaleFactor,
            double aFalseEasting, double aFalseNorthing) {
        this();
        // Runs before computeConstants, which reads the ellipsoid and the angular unit.
        init(aUnit, lUnit, aEllipsoid);

        center = new DoublePoint(aCenter);
        azimuth = aAzimuth;
        scaleFactor = aScaleFactor;
        falseEasting = aFalseEasting;
        falseNorthing = aFalseNorthing;

        // These unit-carrying copies back equivalent, which compares values across different
        // units.
        centerLongitude = new Angle(aCenter.x, aUnit);
        centerLatitude = new Angle(aCenter.y, aUnit);
        azimuthAngle = new Angle(azimuth, aUnit);
        falseEastingDistance = new Distance(falseEasting, lUnit);
        falseNorthingDistance = new Distance(falseNorthing, lUnit);

        // Must come last, because it reads center, azimuth and scaleFactor as set above.
        computeConstants();
    }

    public void init(AngularUnit aUnit, LinearUnit lUnit, Ellipsoid aEllipsoid,
            MeasuredQuantity[] aParams) {
        init(aUnit, lUnit, aEllipsoid);

        // Expected order: center longitude, center latitude, azimuth, scale factor, false easting,
        // false northing, which is the order getParamArray returns. An array with fewer than six
        // elements throws ArrayIndexOutOfBoundsException.
        center = new DoublePoint(aParams[0].getScalarValue(aUnit), aParams[1].getScalarValue(aUnit));
        azimuth = aParams[2].getScalarValue(aUnit);
        // The scale factor is read without a unit.
        scaleFactor = aParams[3].getScalarValue();
        falseEasting = aParams[4].getScalarValue(lUnit);
        falseNorthing = aParams[5].getScalarValue(lUnit);

        centerLongitude = new Angle(center.x, aUnit);
        centerLatitude = new Angle(center.y, aUnit);
        azimuthAngle = new Angle(azimuth, aUnit);
        falseEastingDistance = new Distance(falseEasting, lUnit);
        falseNorthingDistance = new Distance(falseNorthing, lUnit);

        computeConstants();
    }

    /**
     * Writes the name and six PARAMETER entries straight from the stored values, in the stored
     * units, with no conversion.
     */
    public String getWellKnownText() {
        StringBuffer msgBuffer = new StringBuffer();

        // General projection parameters
        msgBuffer.append("PROJECTION" +
                "[" +
                "\"" + super.getName() + "\"" +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "Longitude_of_Center" + "\"" +
                "," + center.x +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "Latitude_of_Center" + "\"" +
                "," + center.y +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "Azimuth" + "\"" +
                "," + azimuth +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "Scale_Factor" + "\"" +
                "," + scaleFactor +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "False_Easting" + "\"" +
                "," + falseEasting +
                "]," +
                "PARAMETER" +
                "[" +
                "\"" + "False_Northing" + "\"" +
                "," + falseNorthing +
                "]");

        return msgBuffer.toString();
    }

    /**
     * Raw doubles must match with ==, so the same angle stored in degrees and in radians compares
     * unequal here; equivalent covers that case.
     */
    public boolean equals(Projection aProjection) {
        if (aProjection instanceof HotineObliqueMercator) {
            HotineObliqueMercator target = (HotineObliqueMercator) aProjection;
            return super.equals(target) && center.equals(target.center)
                    && azimuth == target.azimuth && scaleFactor == target.scaleFactor
                    && falseEasting == target.falseEasting && falseNorthing == target.falseNorthing;
        } else {
            return false;
        }
    }

    /**
     * Compares through the unit-carrying copies, so 1 degree matches π/180 radians; the scale
     * factor is still compared exactly.
     */
    public boolean equivalent(Projection aProjection) {
        if (aProjection instanceof HotineObliqueMercator) {
            HotineObliqueMercator target = (HotineObliqueMercator) aProjection;
            return super.equivalent(target)
                    && centerLongitude.equivalent(target.centerLongitude)
                    && centerLatitude.equivalent(target.centerLatitude)
                    && scaleFactor == target.scaleFactor
                    && falseEastingDistance.equivalent(target.falseEastingDistance)
                    && falseNorthingDistance.equivalent(target.falseNorthingDistance)
                    && azimuthAngle.equivalent(target.azimuthAngle);
        } else {
            return false;
        }
    }

    public int getType() {
        return 7;
    }

    /**
     * Follows init's order, converting angles from m_AngularUnit to aUnit and offsets from
     * m_LinearUnit to lUnit; the scale factor passes through unchanged.
     */
    public double[] getParamArray(AngularUnit aUnit, LinearUnit lUnit) {
        return new double[]{
                aUnit.convert(center.x, m_AngularUnit),
                aUnit.convert(center.y, m_AngularUnit),
                aUnit.convert(azimuth, m_AngularUnit),
                scaleFactor,
                lUnit.convert(falseEasting, m_LinearUnit),
                lUnit.convert(falseNorthing, m_LinearUnit)
        };
    }

    /**
     * Must be rerun after any parameter change, since forward, inverse and getScaleFactor read
     * only what it fills.
     */
    private void computeConstants() {
        double lonOriginRad = AngularUnit.radian.convertClipX(center.x, m_AngularUnit);
        double latRad = AngularUnit.radian.convertClipY(center.y, m_AngularUnit);
        double azimuthRad = AngularUnit.radian.convertClipX(azimuth, m_AngularUnit);

        sinAzimuth = Math.sin(azimuthRad);
        cosAzimuth = Math.cos(azimuthRad);

        eccentricity = m_Ellipsoid.e();
        // A zero scale factor would make radiusScale zero and collapse every output point, so 1 is
        // used instead.
        double ks = (scaleFactor != 0.0) ? scaleFactor : 1.0;

        // sinAlpha holds the cosine of the center latitude and esinAlpha2 its square, so the
        // exponent below uses cos⁴ of that latitude; e2q2 is e2·sin².
        double sinAlpha = Math.cos(latRad);
        double esinAlpha2 = sinAlpha * sinAlpha;
        double sina = Math.sin(latRad);
        double esina = eccentricity * sina;
        double e2q2 = esina * esina;

        exponent = Math.sqrt(1 + m_Ellipsoid.e2() * (esinAlpha2 * esinAlpha2) / (1 - m_Ellipsoid.e2()));
        // Equals a·exponent·k·sqrt(1 − e2) / (1 − e2·sin²φ), where φ is the center latitude.
        radiusScale = m_Ellipsoid.a() * exponent * ks * Math.sqrt(1 - m_Ellipsoid.e2()) / (1 - e2q2);

        double tOriginSqrt;
        // At center latitude −90° the term 1 + sin is 0, so the 1e9 sentinel is used instead of
        // dividing by zero.
        double originRadicand = 1 + sina;
        if (originRadicand != 0.0) {
            tOriginSqrt = Math.sqrt((1 - sina) / originRadicand * Math.pow((1 + esina) / (1 - esina), eccentricity));
        } else {
            tOriginSqrt = 1.0E9;
        }

        double DOrigin;
        // Zero at the poles, where the cosine of the latitude vanishes; DOrigin then takes the 1e9
        // sentinel.
        double originCosLat = sinAlpha * Math.sqrt(1 - e2q2);
        if (originCosLat != 0.0) {
            DOrigin = exponent * Math.sqrt(1 - m_Ellipsoid.e2()) / originCosLat;
        } else {
            DOrigin = 1.0E9;
        }

        double DOrigin2 = DOrigin * DOrigin;
        // Keeps sqrt(DOrigin2 − 1) real when rounding pushes DOrigin just below 1. On a sphere at
        // latitude 0, DOrigin is 1, so originF becomes 1.
        if (DOrigin2 < 1.0) {
            DOrigin2 = 1.0;
        }

        double originF;
        // The sign of the center latitude picks the root, so latitude 0 takes the minus branch.
        if (latRad > 0.0) {
            originF = DOrigin + Math.sqrt(DOrigin2 - 1);
        } else {
            originF = DOrigin - Math.sqrt(DOrigin2 - 1);
        }

        originRadius = originF * Math.pow(tOriginSqrt, exponent);

        double originG;
        if (originF != 0.0) {
            // (F − 1/F)/2; for example, F = 1 gives 0.
            originG = (originF - 1 / originF) / 2.0;
        } else {
            originG = -1.0E9;
        }

        // Clipping keeps asin defined when |sinAzimuth| exceeds DOrigin. Azimuth 90° with DOrigin
        // 1 gives sinSkew 1 and a 90° skew.
        sinSkew = MathUtil.clip(sinAzimuth / DOrigin, -1.0, 1.0);
        skewAngle = Math.asin(sinSkew);
        cosSkew = Math.cos(skewAngle);

        double clipValue = MathUtil.clip(originG * Math.tan(skewAngle), -1.0, 1.0);
        // With originG 0 the origin longitude equals the center longitude.
        originLongitude = lonOriginRad - Math.asin(clipValue) / exponent;

        // n2, n3 and n4 are e2 squared, cubed and to the fourth power.
        double n2 = m_Ellipsoid.e2() * m_Ellipsoid.e2();
        double n3 = m_Ellipsoid.e2() * n2;
        double n4 = n2 * n2;

        double n1 = m_Ellipsoid.e2() / 2.0
                + 5.0 * n2 / 24.0
                + n3 / 12.0
                + 13.0 * n4 / 360.0;

        double n2c = 7.0 * n2 / 48.0
                + 29.0 * n3 / 240.0
                + 811.0 * n4 / 11520.0;

        double n3c = 7.0 * n3 / 120.0
                + 81.0 * n4 / 1120.0;

        double n4c = 4279.0 * n4 / 161280.0;

        // Turns the sin2χ, sin4χ, sin6χ, sin8χ series into the sin2χ·(c1 + cos2χ·(c2 + cos2χ·(c3 +
        // cos2χ·c4))) form that inverse evaluates, using sin4χ = 2·sin2χ·cos2χ and the similar
        // identities. The result needs only sin2χ and cos2χ.
        seriesCoeff1 = n1 - n3c;
        seriesCoeff2 = 2.0 * n2c - 4.0 * n4c;
        seriesCoeff3 = 4.0 * n3c;
        seriesCoeff4 = 8.0 * n4c;
    }

    /**
     * Recomputes the v coordinate the same way forward does, then returns
     * radiusScale·cos(exponent·v/radiusScale)·sqrt(1 − e2·sin²φ) / (a·cosφ·cosλ'). Here λ' is
     * exponent times the longitude offset.
     */
    public double getScaleFactor(double aX, double aY) {
        double latRad = AngularUnit.radian.convertClipY(aY, m_AngularUnit);
        double lonRad = AngularUnit.radian.convertClipX(aX, m_AngularUnit);
        double sina = Math.sin(latRad);
        double e2q2 = eccentricity * sina;
        double lambda = exponent * (lonRad - originLongitude);
        double cos2Lambda = Math.cos(lambda);

        double tValue;

        // An exact sine of ±1 skips the t-value formula, which divides by zero at −1.
        if (sina == 1.0) {
            tValue = radiusScale * latRad / exponent;
        } else if (sina == -1.0) {
            tValue = radiusScale * latRad / exponent;
        } else {
            double tValueSqrt = Math.sqrt((1 - sina) / (1 + sina) * Math.pow((1 + e2q2) / (1 - e2q2), eccentricity));
            double originF = originRadius / Math.pow(tValueSqrt, exponent);
            double originG;

            if (originF != 0.0) {
                originG = (originF - 1 / originF) / 2.0;
            } else {
                originG = -1.0E9;
            }

            double sin2Lambda = Math.sin(lambda);
            if (cos2Lambda != 0.0) {
                tValue = radiusScale * Math.atan2(originG * cosSkew + sin2Lambda * sinSkew, cos2Lambda) / exponent;
            } else {
                tValue = radiusScale * lambda;
            }
        }

        double uValue;
        double scaleDenom = m_Ellipsoid.a() * Math.cos(latRad) * cos2Lambda;
        // The denominator is zero where cosφ or cosλ' is exactly 0, and the 1e9 sentinel is
        // returned there.
        if (scaleDenom != 0.0) {
            uValue = radiusScale * Math.cos(exponent * tValue / radiusScale) *
                    Math.sqrt(1 - e2q2 * e2q2) / scaleDenom;
        } else {
            uValue = 1.0E9;
        }

        return uValue;
    }

    /**
     * Each point is a longitude then a latitude in m_AngularUnit. Both values are read before the
     * point's two outputs are written.
     */
    public void forward(double[] aSrcPts, int aSrcOffset, double[] aDestPts, int aDestOffset, int aCount) {
        while (aCount-- > 0) {
            double x = aSrcPts[aSrcOffset++];
            double y = aSrcPts[aSrcOffset++];
            x = AngularUnit.radian.convertClipX(x, m_AngularUnit);
            y = AngularUnit.radian.convertClipY(y, m_AngularUnit);

            double tValue;
            double uValue;
            double sina = Math.sin(y);
            double e2q2 = eccentricity * sina;

            // At exactly ±90° the t-value formula breaks down, so closed forms are used. v is
            // radiusScale·φ/exponent, and u comes from log tan(π/4 ∓ skew/2), with −1e9 when the
            // tangent is not positive.
            if (sina == 1.0) {
                tValue = radiusScale * y / exponent;
                double upperTerm = Math.tan(Math.PI / 4 - skewAngle / 2.0);
                if (upperTerm > 0.0) {
                    uValue = radiusScale / exponent * Math.log(upperTerm);
                } else {
                    uValue = -1.0E9;
                }
            } else if (sina == -1.0) {
                tValue = radiusScale * y / exponent;
                double upperTerm = Math.tan(Math.PI / 4 + skewAngle / 2.0);
                if (upperTerm > 0.0) {
                    uValue = radiusScale / exponent * Math.log(upperTerm);
                } else {
                    uValue = -1.0E9;
                }
            } else {
                double tValueSqrt = Math.sqrt((1 - sina) / (1 + sina) * Math.pow((1 + e2q2) / (1 - e2q2), eccentricity));
                double originF = originRadius / Math.pow(tValueSqrt, exponent);
                double originG;
                double originH;

                // originG and originH are (F − 1/F)/2 and (F + 1/F)/2; a zero F gets
                // opposite-signed sentinels.
                if (originF != 0.0) {
                    double originFInv = 1 / originF;
                    originG = (originF - originFInv) / 2.0;
                    originH = (originF + originFInv) / 2.0;
                } else {
                    originG = -1.0E9;
                    originH = 1.0E9;
                }

                double lambda = exponent * (x - originLongitude);
                double sin2Lambda = Math.sin(lambda);
                double zTerm = (-sin2Lambda * cosSkew + originG * sinSkew) / originH;

                // A zTerm of ±1 would make the log argument 0 or infinite, so sentinels with the
                // matching sign are used instead.
                if (zTerm == 1.0) {
                    uValue = -1.0E9;
                } else if (zTerm == -1.0) {
                    uValue = 1.0E9;
                } else {
                    // u = radiusScale·ln((1 − U)/(1 + U)) / (2·exponent); for example, U = 0 gives
                    // u = 0.
                    uValue = radiusScale * Math.log((1 - zTerm) / (1 + zTerm)) / (2.0 * exponent);
                }

                double cos2Lambda = Math.cos(lambda);
                // When cosλ' is exactly 0, radiusScale·λ' is used instead of atan2.
                if (cos2Lambda != 0.0) {
                    tValue = radiusScale * Math.atan2(originG * cosSkew + sin2Lambda * sinSkew, cos2Lambda) / exponent;
                } else {
                    tValue = radiusScale * lambda;
                }
            }

            // Rotates the u,v grid by the azimuth; azimuth 0 gives x = u and y = v.
            double xMap = uValue * cosAzimuth + tValue * sinAzimuth;
            double yMap = tValue * cosAzimuth - uValue * sinAzimuth;

            // Converts from the ellipsoid's unit to m_LinearUnit before adding the false offsets,
            // which are already in that unit.
            aDestPts[aDestOffset++] = m_LinearUnit.convert(xMap, m_EllipsoidUnit) + falseEasting;
            aDestPts[aDestOffset++] = m_LinearUnit.convert(yMap, m_EllipsoidUnit) + falseNorthing;
        }
    }

    public void inverse(double[] aSrcPts, int aSrcOffset, double[] aDestPts, int aDestOffset, int aCount) {
        // Holds exponent / radiusScale. It does not change within a batch, so it is computed once
        // outside the loop.
        double lambda = exponent / radiusScale;

        while (aCount-- > 0) {
            double x = aSrcPts[aSrcOffset++];
            double y = aSrcPts[aSrcOffset++];

            // The offsets are in m_LinearUnit, so they come off before the unit conversion.
            x -= falseEasting;
            y -= falseNorthing;

            x = m_EllipsoidUnit.convert(x, m_LinearUnit);
            y = m_EllipsoidUnit.convert(y, m_LinearUnit);

            double xClipped = MathUtil.clip(x, -1.0E9, 1.0E9);
            double yClipped = MathUtil.clip(y, -1.0E9, 1.0E9);

            // Undoes forward's rotation: xp recovers u and yp recovers v.
            double xp = xClipped * cosAzimuth - yClipped * sinAzimuth;
            double yp = yClipped * cosAzimuth + xClipped * sinAzimuth;

            double q = -lambda * xp;
            double e;
            // Arguments beyond ±100 take fixed values instead of exp, so e and h = 1/e stay finite
            // and nonzero.
            if (q < -100.0) {
                e = 1e-9;
            } else if (q > 100.0) {
                e = 1e9;
            } else {
                e = Math.exp(q);
            }
            double h = 1 / e;
            double u = (e - h) / 2.0;
            double v = (e + h) / 2.0;
            double sin2LambdaPrime = Math.sin(lambda * yp);
            double zTerm = (sin2LambdaPrime * cosSkew + u * sinSkew) / v;

            double longitude, latitude;

            // |zTerm| ≥ 1 marks a pole: longitude falls back to the origin longitude, and the sign
            // of zTerm picks north or south.
            if (Math.abs(zTerm) >= 1.0) {
                longitude = originLongitude;
                latitude = (zTerm > 0.0) ? Math.PI / 2 : -Math.PI / 2;
            } else {
                // Recovers the t-value by inverting forward's originF = originRadius / t^exponent.
                double gTerm = Math.pow(originRadius / Math.sqrt((1 + zTerm) / (1 - zTerm)), 1 / exponent);

                double mTerm = u * cosSkew - sin2LambdaPrime * sinSkew;
                double oTerm = Math.cos(lambda * yp);

                // When both are zero the direction is undefined, so the origin longitude is used.
                if (mTerm == 0.0 && oTerm == 0.0) {
                    longitude = originLongitude;
                } else {
                    longitude = originLongitude - Math.atan2(mTerm, oTerm) / exponent;
                }

                // Auxiliary latitude π/2 − 2·atan(t), where t = 1 gives 0. The series then adds
                // the ellipsoidal correction; on a sphere every coefficient is 0.
                double pTerm = Math.PI / 2.0 - 2.0 * Math.atan(gTerm);
                latitude = pTerm + Math.sin(2 * pTerm) *
                        (seriesCoeff1 + Math.cos(2 * pTerm) *
                                (seriesCoeff2 + Math.cos(2 * pTerm) *
                                        (seriesCoeff3 + Math.cos(2 * pTerm) * seriesCoeff4)));
            }

            // Radians go back to m_AngularUnit; the longitude is not wrapped into any range.
            longitude = m_AngularUnit.convert(longitude, AngularUnit.radian);
            latitude = m_AngularUnit.convert(latitude, AngularUnit.radian);

            aDestPts[aDestOffset++] = longitude;
            aDestPts[aDestOffset++] = latitude;
        }
    }
}
