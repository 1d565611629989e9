/*
 * Projects between geographic coordinates and a Miller cylindrical plane, using the ellipsoid's
 * semi-major axis as a sphere radius. Setup stores the central meridian and calls
 * computeConstants, which caches the radius, that radius over 0.8, and the meridian in radians;
 * forward and inverse convert units at the edges around closed-form formulas.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;

public class Miller extends MIProProjection {
    double centralMeridian;
    private Angle centralMeridianAngle;
    double semiMajorAxis;
    double centralMeridianRad;
    /**
     * Northing scale a / 0.8, so y = (a / 0.8) * ln tan(pi/4 + 0.4 * lat).
     */
    double yScale;

    public Miller() {
        super("Miller");
    }

    public Miller(AngularUnit au, LinearUnit lu, Ellipsoid el, double m) {
        this();
        init(au, lu, el);
        centralMeridian = m;
        centralMeridianAngle = new Angle(m, au);
        computeConstants();
    }

    /**
     * Reads only p[0], the central meridian in au.
     */
    public void init(AngularUnit au, LinearUnit lu, Ellipsoid el, MeasuredQuantity[] p) {
        init(au, lu, el);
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
        if ((o instanceof Miller)) {
            Miller p = (Miller) o;
            return (super.equals(p)) && (centralMeridian == p.centralMeridian);
        }

        return false;
    }

    public boolean equivalent(Projection o) {
        if ((o instanceof Miller)) {
            Miller p = (Miller) o;
            return (super.equivalent(p)) && (centralMeridianAngle.equivalent(p.centralMeridianAngle));
        }

        return false;
    }

    public int getType() {
        return 11;
    }

    public double[] getParamArray(AngularUnit au, LinearUnit lu) {
        return new double[]{au.convert(centralMeridian, m_AngularUnit)};
    }

    private void computeConstants() {
        semiMajorAxis = m_Ellipsoid.a();
        yScale = (semiMajorAxis / 0.8D);
        centralMeridianRad = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
    }

    /**
     * Scale sec(lat) from latitude alone; a cosine of exactly 0 gives the sentinel 1e9.
     */
    public double getScaleFactor(double x, double y) {
        double v0 = Math.cos(AngularUnit.radian.convertClipY(y, m_AngularUnit));

        return v0 != 0.0D ? 1.0D / v0 : 1.0E9D;
    }

    /**
     * Writes one easting, northing pair per longitude, latitude pair; easting is a times the
     * radian offset from the central meridian.
     */
    public void forward(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double rlon = AngularUnit.radian.convert(src[(srcoff++)], m_AngularUnit);
            double rlat = AngularUnit.radian.convert(src[(srcoff++)], m_AngularUnit);

            double x = semiMajorAxis * (rlon - centralMeridianRad);
            // At latitude 0 the tangent is 1 and y is 0; at 90 degrees tan(0.45 pi) is about 6.31,
            // so y is about 1.842 * a / 0.8.
            double y = yScale * Math.log(Math.tan(0.7853981633974483D + 0.4D * rlat));

            dst[(dstoff++)] = m_LinearUnit.convert(x, m_EllipsoidUnit);
            dst[(dstoff++)] = m_LinearUnit.convert(y, m_EllipsoidUnit);
        }
    }

    /**
     * Undoes forward: tan(pi/4 + 0.4 lat) = exp(y / yScale) gives lat = 2.5 atan(exp(v0)) - 2.5 *
     * pi/4, and 2.5 * pi/4 is 1.9634954084936207.
     */
    public void inverse(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double x = m_EllipsoidUnit.convert(src[(srcoff++)], m_LinearUnit);
            double y = m_EllipsoidUnit.convert(src[(srcoff++)], m_LinearUnit);

            double rlon = centralMeridianRad + x / semiMajorAxis;
            double rlat;
            double v0 = y / yScale;
            // Values past 100 either way skip exp and map to the poles; v0 of 1.842 gives 2.5 *
            // 1.4137 - 1.9635, about 1.5708, the north pole.
            if (v0 < -100.0D) {
                rlat = -1.5707963267948966D;
            } else {
                if (v0 > 100.0D)
                    rlat = 1.5707963267948966D;
                else
                    rlat = 2.5D * Math.atan(Math.exp(v0)) - 1.9634954084936207D;
            }
            dst[(dstoff++)] = m_AngularUnit.convert(rlon, AngularUnit.radian);
            dst[(dstoff++)] = m_AngularUnit.convert(rlat, AngularUnit.radian);
        }
    }
}
