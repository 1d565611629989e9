/*
 * Projects between geographic coordinates and an ellipsoidal Mercator plane centred on one
 * meridian. The constructor or init stores the central meridian and calls computeConstants, which
 * caches its radian form, half the semi-major axis and the latitude series inverse needs. forward
 * and inverse work in radians and ellipsoid units, converting at the edges, and add no false
 * offsets.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;

public class Mercator extends MIProProjection {
    double centralMeridian;
    private Angle centralMeridianAngle;
    double centralMeridianRad;
    /**
     * Half the semi-major axis: the forward logarithm is of a squared quantity, so halving gives a
     * * ln of its square root.
     */
    double scaleRadius;
    double latCoeff1;
    double latCoeff2;
    double latCoeff3;
    double latCoeff4;

    public Mercator() {
        super("Mercator");
    }

    public Mercator(AngularUnit au, LinearUnit lu, Ellipsoid ell, double m) {
        this();

        init(au, lu, ell);
        centralMeridian = m;
        centralMeridianAngle = new Angle(m, au);
        computeConstants();
    }

    /**
     * Reads only p[0], the central meridian in au; further entries are ignored.
     */
    public void init(AngularUnit au, LinearUnit lu, Ellipsoid ell, MeasuredQuantity[] p) {
        init(au, lu, ell);
        centralMeridian = p[0].getScalarValue(au);
        centralMeridianAngle = new Angle(centralMeridian, au);
        computeConstants();
    }

    public String getWellKnownText() {
        return new StringBuffer()
                .append("PROJECTION[\"").append(getName()).append("\"],")
                .append("PARAMETER[\"Central_Meridian\",").append(centralMeridian).append("]")
                .toString();
    }

    public boolean equals(Projection o) {
        if ((o instanceof Mercator)) {
            Mercator p = (Mercator) o;
            return (super.equals(p)) && (centralMeridian == p.centralMeridian);
        }

        return false;
    }

    public boolean equivalent(Projection o) {
        if ((o instanceof Mercator)) {
            Mercator p = (Mercator) o;
            return (super.equivalent(p)) && (centralMeridianAngle.equivalent(p.centralMeridianAngle));
        }

        return false;
    }

    public int getType() {
        return 10;
    }

    public double[] getParamArray(AngularUnit au, LinearUnit lu) {
        return new double[]{au.convert(centralMeridian, m_AngularUnit)};
    }

    void computeConstants() {
        scaleRadius = m_Ellipsoid.a() / 2.0D;

        centralMeridianRad = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);

        // series coefficients converting conformal latitude back to geodetic latitude
        double e2 = m_Ellipsoid.e2();
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double e8 = e4 * e4;
        double s22 = e2 / 2.0D + 5.0D * e4 / 24.0D + e6 / 12.0D + 13.0D * e8 / 360.0D;
        double s4 = 7.0D * e4 / 48.0D + 29.0D * e6 / 240.0D + 811.0D * e8 / 11520.0D;
        double s6 = 7.0D * e6 / 120.0D + 81.0D * e8 / 1120.0D;
        double s8 = 4279.0D * e8 / 161280.0D;
        latCoeff1 = (s22 - s6);
        latCoeff2 = (2.0D * s4 - 4.0D * s8);
        latCoeff3 = (4.0D * s6);
        latCoeff4 = (8.0D * s8);
    }

    /**
     * Scale sqrt(1 - e^2 sin^2 lat) / cos lat from latitude alone, 1 on the equator; a cosine of
     * exactly 0 returns the sentinel 1e9.
     */
    public double getScaleFactor(double x, double y) {
        double rlat = AngularUnit.radian.convertClipY(y, m_AngularUnit);

        double v0 = Math.cos(rlat);

        double result;
        if (v0 == 0.0D) {
            result = 1.0E9D;
        } else {
            double eSinPhi = m_Ellipsoid.e() * Math.sin(rlat);
            result = Math.sqrt(1.0D - eSinPhi * eSinPhi) / v0;
        }

        return result;
    }

    /**
     * Easting is a * (lon - central meridian), so 0 lies on the central meridian.
     */
    public void forward(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double rlon = AngularUnit.radian.convert(src[(srcoff++)], m_AngularUnit);
            double rlat = AngularUnit.radian.convert(src[(srcoff++)], m_AngularUnit);

            double x = m_Ellipsoid.a() * (rlon - centralMeridianRad);
            double y;
            double v0 = Math.sin(rlat);

            double v1 = 1.0D + v0;
            // A sine of exactly -1 or 1 would take a logarithm of 0 or divide by 0, so the poles
            // get the sentinels -1e9 and 1e9.
            if (v1 == 0.0D) {
                y = -1.0E9D;
            } else {
                double v2 = 1.0D - v0;
                if (v2 == 0.0D) {
                    y = 1.0E9D;
                } else {
                    double eSinPhi = m_Ellipsoid.e() * v0;
                    // At the equator the sine is 0, the argument is 1 and y is 0.
                    y = scaleRadius * Math.log(v1 / v2 * Math.pow((1.0D - eSinPhi) / (1.0D + eSinPhi), m_Ellipsoid.e()));
                }
            }

            dst[(dstoff++)] = m_LinearUnit.convert(x, m_EllipsoidUnit);
            dst[(dstoff++)] = m_LinearUnit.convert(y, m_EllipsoidUnit);
        }
    }

    /**
     * Reverses forward pair by pair; x gives longitude directly, y gives the conformal latitude
     * that the series turns back into geodetic latitude.
     */
    public void inverse(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double x = m_EllipsoidUnit.convert(src[(srcoff++)], m_LinearUnit);
            double y = m_EllipsoidUnit.convert(src[(srcoff++)], m_LinearUnit);

            double rlon = x / m_Ellipsoid.a() + centralMeridianRad;

            double rPhi;
            // Conformal latitude is pi/2 - 2 atan(exp(v0)); past 1000 in either direction exp
            // would overflow, so the pole is used directly.
            double v0 = -y / m_Ellipsoid.a();
            if (v0 < -1000.0D) {
                rPhi = 1.5707963267948966D;
            } else {
                if (v0 > 1000.0D)
                    rPhi = -1.5707963267948966D;
                else {
                    rPhi = 1.5707963267948966D - 2.0D * Math.atan(Math.exp(v0));
                }

            }

            double v1 = 2.0D * rPhi;
            double v2 = Math.cos(v1);

            // Series in the cubic-in-cos form set up by computeConstants; y = 0 gives 0 and
            // latitude 0.
            double rlat = rPhi + Math.sin(v1) * (latCoeff1 + v2 * (latCoeff2 + v2 * (latCoeff3 + v2 * latCoeff4)));

            dst[(dstoff++)] = m_AngularUnit.convert(rlon, AngularUnit.radian);
            dst[(dstoff++)] = m_AngularUnit.convert(rlat, AngularUnit.radian);
        }
    }
}
