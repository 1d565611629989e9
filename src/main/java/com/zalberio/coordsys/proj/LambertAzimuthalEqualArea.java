/*
 * Maps geographic coordinates to and from a polar azimuthal plane centered on the north or south
 * pole. It uses a sphere whose radius is the ellipsoid's semi-major axis. The constructor and init
 * store a center and an azimuth, then computeConstants derives the hemisphere, the sphere
 * diameter, a limiting radius and a latitude band, which forward and inverse read. Only the sign
 * of the center latitude is used, and the azimuth acts as the angular radius of the mapped cap.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.MathUtil;

public class LambertAzimuthalEqualArea extends MIProProjection {
    private DoublePoint center;
    private double azimuth;
    private Angle centerLongitude;
    private Angle centerLatitude;
    private Angle azimuthAngle;
    /**
     * Twice the semi-major axis; projected radius is this times the sine of half the angular
     * distance from the pole.
     */
    private double sphereDiameter;
    private double centerLongitudeRad;
    /**
     * Projected distance from the pole at an angular distance equal to the converted azimuth;
     * forward pulls farther points back onto it.
     */
    private double maxRadius;
    /**
     * Radians; inverse clips latitudes into [minLatitude, maxLatitude].
     */
    private double minLatitude;
    private double maxLatitude;
    /**
     * True only for a positive center latitude, so a center on the equator maps as south polar.
     */
    private boolean northPolar;

    public LambertAzimuthalEqualArea() {
        super("Lambert Azimuthal Equal Area");
    }

    public LambertAzimuthalEqualArea(AngularUnit aUnit, LinearUnit lUnit, Ellipsoid aEllipsoid,
                                     DoublePoint aCenter, double aAzimuth) {
        this();
        init(aUnit, lUnit, aEllipsoid);

        center = new DoublePoint(aCenter);
        azimuth = aAzimuth;

        centerLongitude = new Angle(aCenter.x, aUnit);
        centerLatitude = new Angle(aCenter.y, aUnit);
        azimuthAngle = new Angle(azimuth, aUnit);

        computeConstants();
    }

    public void init(AngularUnit aUnit, LinearUnit lUnit, Ellipsoid aEllipsoid,
                     MeasuredQuantity[] aParams) {
        init(aUnit, lUnit, aEllipsoid);

        center = new DoublePoint(aParams[0].getScalarValue(aUnit),
                aParams[1].getScalarValue(aUnit));
        azimuth = aParams[2].getScalarValue(aUnit);

        centerLongitude = new Angle(center.x, aUnit);
        centerLatitude = new Angle(center.y, aUnit);
        azimuthAngle = new Angle(azimuth, aUnit);

        computeConstants();
    }

    /**
     * Writes the name and the center longitude and latitude only; the azimuth is not among the
     * entries.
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
                "]");
        return msgBuffer.toString();
    }

    public boolean equals(Projection aProjection) {
        if (aProjection instanceof LambertAzimuthalEqualArea) {
            LambertAzimuthalEqualArea target = (LambertAzimuthalEqualArea) aProjection;
            // Raw values are compared with ==, so equal angles stored in different units compare
            // unequal.
            return super.equals(target) &&
                    center.equals(target.center) &&
                    azimuth == target.azimuth;
        } else {
            return false;
        }
    }

    public boolean equivalent(Projection aProjection) {
        if (aProjection instanceof LambertAzimuthalEqualArea) {
            LambertAzimuthalEqualArea target = (LambertAzimuthalEqualArea) aProjection;
            // Compares through the unit-carrying Angle copies, so the same angle in different
            // units matches.
            return super.equivalent(target)
                    && centerLongitude.equivalent(target.centerLongitude)
                    && centerLatitude.equivalent(target.centerLatitude)
                    && azimuthAngle.equivalent(target.azimuthAngle);
        } else {
            return false;
        }
    }

    public int getType() {
        return 4;
    }

    /**
     * Same order as init's parameters, converted from m_AngularUnit to aUnit.
     */
    public double[] getParamArray(AngularUnit aUnit, LinearUnit lUnit) {
        return new double[]{
                aUnit.convert(center.x, m_AngularUnit),
                aUnit.convert(center.y, m_AngularUnit),
                aUnit.convert(azimuth, m_AngularUnit)
        };
    }

    private void computeConstants() {
        centerLongitudeRad = AngularUnit.radian.convertClipX(center.x, m_AngularUnit);
        northPolar = (center.y > 0.0);
        sphereDiameter = m_Ellipsoid.a() * 2.0;

        // If the conversion yields π/2, maxRadius is 2a·sin(π/4) ≈ 1.414a.
        double alphaRad = AngularUnit.radian.convertClip(azimuth, m_AngularUnit, 1.0, 180.0);
        maxRadius = sphereDiameter * Math.sin(alphaRad / 2.0);

        // For a north center with a π/2 azimuth the band is [0, π/2]; for a south center it
        // mirrors to [−π/2, 0].
        if (northPolar) {
            maxLatitude = Math.PI / 2;
            minLatitude = Math.PI / 2 - alphaRad;
        } else {
            maxLatitude = -Math.PI / 2 + alphaRad;
            minLatitude = -Math.PI / 2;
        }
    }

    /**
     * Same for every point: 4·sin(π/4)/π ≈ 0.9003; the arguments are not used.
     */
    public double getScaleFactor(double aX, double aY) {
        return 4 * Math.sin(Math.PI / 4) / Math.PI;
    }

    /**
     * Writes plane x,y in m_LinearUnit with no false offsets; each point's two values are read
     * before they are written.
     */
    public void forward(double[] aSrcPts, int aSrcOffset, double[] aDestPts, int aDestOffset, int aCount) {
        while (aCount-- > 0) {
            double x = aSrcPts[aSrcOffset++];
            double y = aSrcPts[aSrcOffset++];

            x = AngularUnit.radian.convertClipX(x, m_AngularUnit);
            y = AngularUnit.radian.convertClipY(y, m_AngularUnit);
            x -= centerLongitudeRad;

            double xPrime = 0;
            double yPrime = 0;
            double rPrime = 0;

            if (northPolar) {
                // At the pole r is 0; at the equator r is 2a·sin 45° ≈ 1.414a. The negated y
                // places the center meridian below the pole.
                rPrime = sphereDiameter * Math.sin(Math.PI / 4 - y / 2);
                xPrime = rPrime * Math.sin(x);
                yPrime = -rPrime * Math.cos(x);
            } else {
                // The cosine form gives r = 0 at −90° and grows toward the north.
                rPrime = sphereDiameter * Math.cos(Math.PI / 4 - y / 2);
                xPrime = rPrime * Math.sin(x);
                yPrime = rPrime * Math.cos(x);
            }

            double fR = Math.sqrt(xPrime * xPrime + yPrime * yPrime);
            // Points beyond maxRadius move onto that circle along the same direction. For example,
            // fR at twice maxRadius scales both coordinates by 0.5, with fR reused as the ratio.
            if (fR > maxRadius) {
                fR = maxRadius / fR;
                xPrime *= fR;
                yPrime *= fR;
            }

            xPrime = m_LinearUnit.convert(xPrime, m_EllipsoidUnit);
            yPrime = m_LinearUnit.convert(yPrime, m_EllipsoidUnit);

            aDestPts[aDestOffset++] = xPrime;
            aDestPts[aDestOffset++] = yPrime;
        }
    }

    public void inverse(double[] aSrcPts, int aSrcOffset, double[] aDestPts, int aDestOffset, int aCount) {
        while (aCount-- > 0) {
            double x = aSrcPts[aSrcOffset++];
            double y = aSrcPts[aSrcOffset++];

            x = m_EllipsoidUnit.convert(x, m_LinearUnit);
            y = m_EllipsoidUnit.convert(y, m_LinearUnit);

            double r = Math.sqrt(x * x + y * y);
            // r/diameter is sin(c/2), where c is the angular distance from the pole; the clip
            // keeps asin defined beyond the sphere's reach.
            r /= sphereDiameter;
            double angularDistance = 2.0 * Math.asin(MathUtil.clip(r, -1.0, 1.0));

            double longitude;
            double latitude;

            // At the origin the direction is undefined, so the center longitude is used.
            if (x == 0.0 && y == 0.0) {
                longitude = centerLongitudeRad;
            } else if (northPolar) {
                // atan2(x, −y) undoes forward's x = r·sin, y = −r·cos.
                longitude = centerLongitudeRad + Math.atan2(x, -y);
            } else {
                longitude = centerLongitudeRad + Math.atan2(x, y);
            }

            // For north, c = π/2 − φ, so cos c = sin φ and asin recovers φ; south negates it. The
            // clip then puts points past the cap edge on that edge.
            latitude = northPolar ? Math.cos(angularDistance) : -Math.cos(angularDistance);
            latitude = Math.asin(latitude);
            latitude = MathUtil.clip(latitude, minLatitude, maxLatitude);

            longitude = m_AngularUnit.convert(longitude, AngularUnit.radian);
            latitude = m_AngularUnit.convert(latitude, AngularUnit.radian);

            aDestPts[aDestOffset++] = longitude;
            aDestPts[aDestOffset++] = latitude;
        }
    }
}
