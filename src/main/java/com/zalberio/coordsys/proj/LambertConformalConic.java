/*
 * Projects geographic coordinates to and from a Lambert conformal conic plane on an ellipsoid, for
 * either of two accepted type codes. The full constructor or init with a MeasuredQuantity array
 * stores the parameters in the caller's angular and linear units. It also keeps Angle and Distance
 * copies for equivalent, then calls computeConstants, which derives the cone constant, radii and
 * latitude series that forward, inverse and getScaleFactor share. forward works in radians and
 * ellipsoid units before adding the false offsets in the linear unit. inverse undoes those steps
 * and turns the conformal latitude back into geodetic latitude with the series.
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

public class LambertConformalConic extends MIProProjection {
    private DoublePoint origin;
    private double standardParallel1;
    private double standardParallel2;
    private double falseEasting;
    private double falseNorthing;
    private Angle centralMeridianAngle;
    private Angle originLatitudeAngle;
    private Angle standardParallel1Angle;
    private Angle standardParallel2Angle;
    private Distance falseEastingDistance;
    private Distance falseNorthingDistance;
    /**
     * Variant code, either 3 or 19 once computeConstants has run, since it replaces any other
     * value with 3; forward and inverse treat 19 specially.
     */
    private int type;
    private double eccentricity;
    private double centralMeridianRad;
    /**
     * Cone constant n derived from the two standard parallels; it is never zero after
     * computeConstants, and its sign sets negativeCone.
     */
    private double coneConstant;
    private double inverseConeConstant;
    /**
     * Semi-major axis times m1 / (n * t1^n), in ellipsoid units; m1 and t1^n are positive for
     * parallels off the poles, so this radius carries the sign of coneConstant.
     */
    private double scaleRadius;
    /**
     * Radius of the parallel through the origin latitude; forward subtracts from it so northings
     * are measured from the origin, and inverse adds it back.
     */
    private double originRadius;
    private double latSeries0;
    private double latSeries1;
    private double latSeries2;
    private double latSeries3;
    /**
     * True when the cone constant is below zero; zero-t cases then take a large sentinel radius,
     * and inverse flips signs before taking the angle.
     */
    private boolean negativeCone;

    public LambertConformalConic() {
        super("Lambert Conformal Conic");
    }

    /**
     * org holds the central meridian as x and the origin latitude as y, sp0 and sp1 are the
     * standard parallels, fe and fn the false offsets and t the type code. computeConstants runs
     * last because it reads every parameter field assigned above.
     */
    public LambertConformalConic(AngularUnit au, LinearUnit lu, Ellipsoid ell, DoublePoint org, double sp0, double sp1, double fe, double fn, int t) {
        this();
        init(au, lu, ell);
        origin = new DoublePoint(org);
        standardParallel1 = sp0;
        standardParallel2 = sp1;
        falseEasting = fe;
        falseNorthing = fn;
        type = t;
        centralMeridianAngle = new Angle(org.x, au);
        originLatitudeAngle = new Angle(org.y, au);
        standardParallel1Angle = new Angle(sp0, au);
        standardParallel2Angle = new Angle(sp1, au);
        falseEastingDistance = new Distance(fe, lu);
        falseNorthingDistance = new Distance(fn, lu);
        computeConstants();
    }

    /**
     * Expects p in the order central meridian, origin latitude, first and second standard
     * parallel, false easting, false northing, with angles read in au and distances in lu.
     */
    public void init(AngularUnit au, LinearUnit lu, Ellipsoid ell, MeasuredQuantity[] p) {
        init(au, lu, ell);
        DoublePoint org = new DoublePoint(p[0].getScalarValue(au), p[1].getScalarValue(au));
        origin = org;
        standardParallel1 = p[2].getScalarValue(au);
        standardParallel2 = p[3].getScalarValue(au);
        falseEasting = p[4].getScalarValue(lu);
        falseNorthing = p[5].getScalarValue(lu);
        // Any array length other than 7 leaves the type at 3; a seventh value is truncated to int
        // and still checked by computeConstants.
        if (p.length == 7) {
            type = (int) p[6].getScalarValue();
        } else {
            type = 3;
        }
        centralMeridianAngle = new Angle(org.x, au);
        originLatitudeAngle = new Angle(org.y, au);
        standardParallel1Angle = new Angle(standardParallel1, au);
        standardParallel2Angle = new Angle(standardParallel2, au);
        falseEastingDistance = new Distance(falseEasting, lu);
        falseNorthingDistance = new Distance(falseNorthing, lu);
        computeConstants();
    }

    /**
     * Writes the six parameters as stored, in the units given at initialisation; the type code is
     * not written.
     */
    public String getWellKnownText() {
        return new StringBuffer()
                .append("PROJECTION[\"").append(getName()).append("\"],")
                .append("PARAMETER[\"Central_Meridian\",").append(origin.x).append("],")
                .append("PARAMETER[\"Latitude_of_Origin\",").append(origin.y).append("],")
                .append("PARAMETER[\"Standard_Parallel_1\",").append(standardParallel1).append("],")
                .append("PARAMETER[\"Standard_Parallel_2\",").append(standardParallel2).append("],")
                .append("PARAMETER[\"False_Easting\",").append(falseEasting).append("],")
                .append("PARAMETER[\"False_Northing\",").append(falseNorthing).append("]")
                .toString();
    }

    /**
     * Exact match: inherited state per super.equals plus equal raw parameter values and type, so
     * the same angle given in different units normally compares unequal.
     */
    public boolean equals(Projection o) {
        if ((o instanceof LambertConformalConic)) {
            LambertConformalConic p = (LambertConformalConic) o;
            return (super.equals(p)) && (origin.equals(p.origin)) && (standardParallel1 == p.standardParallel1) && (standardParallel2 == p.standardParallel2) && (falseEasting == p.falseEasting) && (falseNorthing == p.falseNorthing) && (type == p.type);
        }

        return false;
    }

    /**
     * Looser than equals: parameters are compared through the Angle and Distance copies' own
     * equivalent methods rather than as raw doubles, while the type code must still match exactly.
     */
    public boolean equivalent(Projection o) {
        if ((o instanceof LambertConformalConic)) {
            LambertConformalConic p = (LambertConformalConic) o;
            return (super.equivalent(o)) && (centralMeridianAngle.equivalent(p.centralMeridianAngle)) && (originLatitudeAngle.equivalent(p.originLatitudeAngle)) && (standardParallel1Angle.equivalent(p.standardParallel1Angle)) && (standardParallel2Angle.equivalent(p.standardParallel2Angle)) && (falseEastingDistance.equivalent(p.falseEastingDistance)) && (falseNorthingDistance.equivalent(p.falseNorthingDistance)) && (type == p.type);
        }

        return false;
    }

    /**
     * Only 3 and 19 are accepted; computeConstants uses this to fall back to 3.
     */
    public static boolean isValidType(int type) {
        return (type == 3) || (type == 19);
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the six parameters converted from the stored units into au and lu, in the order init
     * reads them; the type code is not included.
     */
    public double[] getParamArray(AngularUnit au, LinearUnit lu) {
        return new double[]{au.convert(origin.x, m_AngularUnit), au.convert(origin.y, m_AngularUnit), au.convert(standardParallel1, m_AngularUnit), au.convert(standardParallel2, m_AngularUnit), lu.convert(falseEasting, m_LinearUnit), lu.convert(falseNorthing, m_LinearUnit)};
    }

    /**
     * Every value forward, inverse and getScaleFactor read is set here, so this must rerun
     * whenever a parameter changes. Each t term is sqrt((1 - sin) / (1 + sin) * ((1 + e sin) / (1
     * - e sin))^e) and each m term is cos / sqrt(1 - (e sin)^2), one per origin latitude and
     * standard parallel.
     */
    private void computeConstants() {
        if (!isValidType(type)) {
            type = 3;
        }
        centralMeridianRad = AngularUnit.radian.convertClipX(origin.x, m_AngularUnit);

        eccentricity = m_Ellipsoid.e();

        double rlatlon = AngularUnit.radian.convertClipY(origin.y, m_AngularUnit);
        double rStdPar0 = AngularUnit.radian.convertClipY(standardParallel1, m_AngularUnit);
        double rStdPar1 = AngularUnit.radian.convertClipY(standardParallel2, m_AngularUnit);

        double sinlatlon = Math.sin(rlatlon);
        double ecosphi0 = eccentricity * sinlatlon;
        double sinPsi0 = Math.sin(rStdPar0);
        double ecosphi1 = eccentricity * sinPsi0;
        double sinPsi1 = Math.sin(rStdPar1);
        double ecosphi2 = eccentricity * sinPsi1;

        double mPsi0 = Math.cos(rStdPar0) / Math.sqrt(1.0D - ecosphi1 * ecosphi1);
        double mPsi1 = Math.cos(rStdPar1) / Math.sqrt(1.0D - ecosphi2 * ecosphi2);

        double tPsi0;
        // A sine of exactly -1, or a zero in the e term's denominator, would divide by zero, so t
        // takes the sentinel 1e9; the two checks below do the same for each standard parallel.
        if ((1.0D + sinlatlon == 0.0D) || (1.0D - ecosphi0 == 0.0D)) {
            tPsi0 = 1.0E9D;
        } else {
            tPsi0 = Math.sqrt((1.0D - sinlatlon) / (1.0D + sinlatlon) * Math.pow((1.0D + ecosphi0) / (1.0D - ecosphi0), eccentricity));
        }

        double tPsi1;
        if ((1.0D + sinPsi0 == 0.0D) || (1.0D - ecosphi1 == 0.0D)) {
            tPsi1 = 1.0E9D;
        } else {
            tPsi1 = Math.sqrt((1.0D - sinPsi0) / (1.0D + sinPsi0) * Math.pow((1.0D + ecosphi1) / (1.0D - ecosphi1), eccentricity));
        }

        double tPsi2;
        if ((1.0D + sinPsi1 == 0.0D) || (1.0D - ecosphi2 == 0.0D)) {
            tPsi2 = 1.0E9D;
        } else {
            tPsi2 = Math.sqrt((1.0D - sinPsi1) / (1.0D + sinPsi1) * Math.pow((1.0D + ecosphi2) / (1.0D - ecosphi2), eccentricity));
        }

        double v2;
        // A zero m or t would make a logarithm infinite, so the single-parallel form n = sin(first
        // parallel) is used instead.
        if ((mPsi0 == 0.0D) || (mPsi1 == 0.0D) || (tPsi1 == 0.0D) || (tPsi2 == 0.0D))
            coneConstant = sinPsi0;
        else {
            // Equal parallels give t1 equal to t2 and a zero difference, so the same
            // single-parallel form applies; both at 45 degrees give n of about 0.7071.
            v2 = Math.log(tPsi1) - Math.log(tPsi2);
            if (v2 == 0.0D)
                coneConstant = sinPsi0;
            else {
                coneConstant = (Math.log(mPsi0) - Math.log(mPsi1)) / v2;
            }
        }

        // Keeps the later divisions by n finite: both parallels on the equator take the fallback
        // sin 0 = 0, which becomes 1 here.
        if (coneConstant == 0.0D) {
            coneConstant = 1.0D;
        }
        inverseConeConstant = 1.0D / coneConstant;

        negativeCone = (coneConstant < 0.0D);

        // With n below zero, t^n is infinite at t = 0, so the sentinel 1e9 stands in; the same
        // pattern recurs for originRadius, forward and getScaleFactor.
        if ((negativeCone) && (tPsi1 == 0.0D)) {
            v2 = coneConstant * 1.0E9D;
        } else {
            v2 = coneConstant * Math.pow(tPsi1, coneConstant);
        }

        double scale;
        // A zero denominator falls back to a scale of 1.
        if (v2 == 0.0D) {
            scale = 1.0D;
        } else {
            scale = mPsi0 / v2;
        }
        scaleRadius = m_Ellipsoid.a() * scale;

        if ((negativeCone) && (tPsi0 == 0.0D))
            originRadius = scaleRadius * 1.0E9D;
        else {
            originRadius = scaleRadius * Math.pow(tPsi0, coneConstant);
        }

        // series coefficients converting conformal latitude back to geodetic latitude
        double e2 = m_Ellipsoid.e2();
        double e4 = e2 * e2;
        double e6 = e4 * e2;
        double e8 = e4 * e4;
        double s22 = e2 / 2.0D + 5.0D * e4 / 24.0D + e6 / 12.0D + 13.0D * e8 / 360.0D;
        double s4 = 7.0D * e4 / 48.0D + 29.0D * e6 / 240.0D + 811.0D * e8 / 11520.0D;
        double s6 = 7.0D * e6 / 120.0D + 81.0D * e8 / 1120.0D;
        double s8 = 4279.0D * e8 / 161280.0D;
        // The four sums weight sin 2x, sin 4x, sin 6x and sin 8x; rewriting with sin 4x = 2 sin 2x
        // cos 2x and the like regroups them into sin 2x times a cubic in cos 2x, which inverse
        // evaluates in Horner form.
        latSeries0 = s22 - s6;
        latSeries1 = 2.0D * s4 - 4.0D * s8;
        latSeries2 = 4.0D * s6;
        latSeries3 = 8.0D * s8;
    }

    /**
     * Point scale k = rho * n / (a * m) at latitude y; the x argument plays no part.
     */
    public double getScaleFactor(double x, double y) {
        double rlat = AngularUnit.radian.convertClip(y, m_AngularUnit, -89.9999D, 89.9999D);
        double sinPsi = Math.sin(rlat);
        double ecosphi = eccentricity * sinPsi;
        double m = Math.cos(rlat) / Math.sqrt(1.0D - ecosphi * ecosphi);
        double t = 1.0D + sinPsi == 0.0D ? 1.0E9D : Math.sqrt((1.0D - sinPsi) / (1.0D + sinPsi) * Math.pow((1.0D + ecosphi) / (1.0D - ecosphi), eccentricity));

        double rRho;
        if ((negativeCone) && (t == 0.0D))
            rRho = scaleRadius * 1.0E9D;
        else {
            rRho = scaleRadius * Math.pow(t, coneConstant);
        }

        // At the first standard parallel rho * n reduces to a * m1, so k comes out as 1 there.
        return rRho * coneConstant / (m_Ellipsoid.a() * m);
    }

    /**
     * Reads numpts longitude, latitude pairs from src at srcoff and writes easting, northing pairs
     * to dst at dstoff; each pair is read before it is written, so one array with equal offsets
     * works in place.
     */
    public void forward(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double rlon = AngularUnit.radian.convertClipX(src[(srcoff++)], m_AngularUnit);
            double rlat = AngularUnit.radian.convertClipY(src[(srcoff++)], m_AngularUnit);

            double sinPsi = Math.sin(rlat);

            double t;
            if (1.0D + sinPsi == 0.0D)
                t = 1.0E9D;
            else {
                double ecosphi = eccentricity * sinPsi;
                t = Math.sqrt((1.0D - sinPsi) / (1.0D + sinPsi) * Math.pow((1.0D + ecosphi) / (1.0D - ecosphi), eccentricity));
            }

            double rRho;
            if ((negativeCone) && (t == 0.0D))
                rRho = scaleRadius * 1.0E9D;
            else {
                rRho = scaleRadius * Math.pow(t, coneConstant);
            }
            // Cone angle theta = n * (lon - central meridian); with n of 0.7071, a point 10
            // degrees east gives 0.17453 * 0.7071, about 0.1234 radians.
            double rTheta = coneConstant * (rlon - centralMeridianRad);

            // Type 19 rotates the angle by a fixed 29.2985 arc seconds; inverse adds the same
            // amount back, so the round trip holds.
            if (type == 19) {
                rTheta -= AngularUnit.radian.convert(29.2985D, AngularUnit.second);
            }

            double x = rRho * Math.sin(rTheta);
            // At the origin latitude rho equals originRadius, and on the central meridian theta is
            // 0, so x and y are both 0 and the output is just the false easting and northing.
            double y = originRadius - rRho * Math.cos(rTheta);

            // Values are in ellipsoid units until here; the false offsets are added after
            // conversion because they are stored in the linear unit.
            dst[(dstoff++)] = (m_LinearUnit.convert(x, m_EllipsoidUnit) + falseEasting);
            dst[(dstoff++)] = (m_LinearUnit.convert(y, m_EllipsoidUnit) + falseNorthing);
        }
    }

    /**
     * Reverses forward pair by pair with the same array layout: the offsets come off in the linear
     * unit before converting to ellipsoid units, then rho and theta are recovered from the plane.
     */
    public void inverse(double[] src, int srcoff, double[] dst, int dstoff, int numpts) {
        while (numpts-- > 0) {
            double x = m_EllipsoidUnit.convert(src[(srcoff++)] - falseEasting, m_LinearUnit);
            double y = m_EllipsoidUnit.convert(src[(srcoff++)] - falseNorthing, m_LinearUnit);

            double yn = originRadius - y;
            double rRho = Math.sqrt(x * x + yn * yn);

            // For a negative cone rho must share the sign of n, and negating x and yn makes atan2
            // return the matching angle.
            if (negativeCone) {
                rRho = -rRho;
                x = -x;
                yn = -yn;
            }
            double rTheta;
            // The apex point has no direction, so theta is set to 0 there.
            if ((x == 0.0D) && (yn == 0.0D)) {
                rTheta = 0.0D;
            } else {
                rTheta = Math.atan2(x, yn);
            }

            if (type == 19) {
                rTheta += AngularUnit.radian.convert(29.2985D, AngularUnit.second);
            }

            // scaleRadius shares the sign of n, so after the flip above t is not negative, and
            // t^(1/n) below stays real.
            double t = rRho / scaleRadius;
            double rPhi;
            if ((negativeCone) && (t == 0.0D)) {
                rPhi = -1.5707963267948966D;
            } else {
                // Conformal latitude is pi/2 - 2 atan(t^(1/n)); a negative cone with t = 0 maps
                // straight to the south pole.
                rPhi = 1.5707963267948966D - 2.0D * Math.atan(Math.pow(t, inverseConeConstant));
            }

            double rlon = rTheta / coneConstant + centralMeridianRad;

            double v0 = 2.0D * rPhi;
            double v1 = Math.cos(v0);

            // Adds the series correction to the conformal latitude; at 0 the sin factor is 0, so
            // the equator comes back unchanged.
            double rlat = rPhi + Math.sin(v0) * (latSeries0 + v1 * (latSeries1 + v1 * (latSeries2 + v1 * latSeries3)));

            dst[(dstoff++)] = m_AngularUnit.convert(rlon, AngularUnit.radian);
            dst[(dstoff++)] = m_AngularUnit.convert(rlat, AngularUnit.radian);
        }
    }
}
