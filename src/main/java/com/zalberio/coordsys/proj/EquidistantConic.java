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

/**
 * Equidistant conic on the ellipsoid: meridian arcs are true length, using series in e2 for the
 * arc and for its inverse.
 */
public class EquidistantConic extends MIProProjection
{
    /**
     * origin.x is the central meridian and origin.y the latitude of origin, both in the angular
     * unit passed to init.
     */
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

    private double eccentricity;
    private double centralMeridianRadians;
    private double coneConstant;

    private double originRadius;
    private double northingOffset;

    private double meridianArcA0, meridianArcA2, meridianArcA4, meridianArcA6;
    private double footpointCoeff1, footpointCoeff2, footpointCoeff3, footpointCoeff4;
    
    /**
     * True when the cone constant is negative; inverse() flips signs so atan2 and rho use the
     * right branch.
     */
    private boolean isSouthernCone;

    /**
     * Nothing to do but inform base class of projection name
     */

    public EquidistantConic() 
    {
        // The name passed here is returned by getName() and written into the WKT.
        super("Equidistant Conic");
    }


    public EquidistantConic(AngularUnit angUnit, LinearUnit linUnit, 
                      Ellipsoid ell,
                      DoublePoint oriPt, double Stpr1,
                      double Stpr2, double x, double y)
    {
        
        // Sets the projection name before units and ellipsoid are assigned.
        this();

        // Our own initialization
        init(angUnit, linUnit, ell);

        // Copied so later changes to the caller's point do not alter this projection.
        origin = new DoublePoint(oriPt);
        standardParallel1 = Stpr1;
        standardParallel2 = Stpr2;
        falseEasting = x;
        falseNorthing = y;
        
        centralMeridianAngle = new Angle(oriPt.x, angUnit);
        originLatitudeAngle = new Angle(oriPt.y, angUnit);
        standardParallel1Angle = new Angle(Stpr1, angUnit);
        standardParallel2Angle = new Angle(Stpr2, angUnit);
        // False easting and northing are in linUnit and are added to results after conversion to
        // m_LinearUnit.
        falseEastingDistance = new Distance(x, linUnit);
        falseNorthingDistance = new Distance(y, linUnit);
         
        // Must run last; it reads m_Ellipsoid, origin and both standard parallels.
        computeConstants();
    }

    /**
     * Initializes the base class and the projection parameters
     */

    public void init(AngularUnit angUnit, LinearUnit linUnit, 
                            Ellipsoid ell, 
                            MeasuredQuantity params[])
    {
        // Init base class
        init(angUnit, linUnit, ell);

        // Our own initialization
        origin = 
            new DoublePoint(params[0].getScalarValue(angUnit),
                            params[1].getScalarValue(angUnit));

        // Parameter order: central meridian, origin latitude, parallel 1, parallel 2, false
        // easting, false northing.
        standardParallel1 = params[2].getScalarValue(angUnit);
        standardParallel2 = params[3].getScalarValue(angUnit);
        falseEasting = params[4].getScalarValue(linUnit);
        falseNorthing = params[5].getScalarValue(linUnit);

        centralMeridianAngle = new Angle(origin.x, angUnit);
        originLatitudeAngle = new Angle(origin.y, angUnit);
        standardParallel1Angle = new Angle(standardParallel1, angUnit);
        standardParallel2Angle = new Angle(standardParallel2, angUnit);
        falseEastingDistance = new Distance(falseEasting, linUnit);
        falseNorthingDistance = new Distance(falseNorthing, linUnit);
        

        // Recomputed on each init so the cached constants match the new parameters.
        computeConstants();
    }

    

    /**
     * Produces Well Known Text expression without auth strings
     *
     * @return  A non null string containing WKT
     *
     */

    public String getWellKnownText() 
    {
        // Values are raw numbers in the stored units, with no conversion.
        return 
            "PROJECTION[\"" + getName() + "\"]," +
            "PARAMETER[\"Central_Meridian\"," + origin.x + "]," + 
            "PARAMETER[\"Latitude_of_Origin\"," + origin.y + "]," +
            "PARAMETER[\"Standard_Parallel_1\"," + standardParallel1 + "]," +
            "PARAMETER[\"Standard_Parallel_2\"," + standardParallel2 + "]," +
            "PARAMETER[\"False_Easting\"," + falseEasting + "]," +
            "PARAMETER[\"False_Northing\"," + falseNorthing + "]";

    }

    /**
     * Compares with another projection and returns true if both have the same
     * values.
     */

    public boolean equals(Projection proj) 
    {
        
        if (proj instanceof EquidistantConic) 
        {
            EquidistantConic projTyped = (EquidistantConic) proj;
            // Exact double comparisons on all six parameters; values in other units are not equal,
            // use equivalent().
            return super.equals(projTyped) &&
                (origin.equals(projTyped.origin)) &&
                (standardParallel1 == projTyped.standardParallel1) &&
                (standardParallel2 == projTyped.standardParallel2) &&
                (falseEasting == projTyped.falseEasting) &&
                (falseNorthing == projTyped.falseNorthing);
        }
        else
            return false;
    }

    /**
     * Compares with another projection and returns true if they represent
     * the same projection.
     */

    public boolean equivalent(Projection proj)
    {
            
        if (proj instanceof EquidistantConic)
        {
            EquidistantConic projTyped = (EquidistantConic) proj;

            // Compares each parameter as an Angle or Distance, so values in different units can
            // still match.
            return super.equivalent(proj) &&
                (centralMeridianAngle.equivalent(projTyped.centralMeridianAngle)) &&
                (originLatitudeAngle.equivalent(projTyped.originLatitudeAngle)) &&
                (standardParallel1Angle.equivalent(projTyped.standardParallel1Angle)) &&
                (standardParallel2Angle.equivalent(projTyped.standardParallel2Angle)) &&
                (falseEastingDistance.equivalent(projTyped.falseEastingDistance)) &&
                (falseNorthingDistance.equivalent(projTyped.falseNorthingDistance));
        }
        else // not the right class 
            return false;
    }
    /**      
     * Retrieves type
     * @return int type of projection (6 for Equidistant Conic)
     */

    public int getType() 
    {
        // Type code 6 identifies Equidistant Conic.
        return 6;
    }

    /**
     * Gets array of 6 params
     *
     * @param angUnit    The angular units
     * @param linUnit    The linear units
     *
     * @return double[] for strongly typed constructor. 
     *
     */

    public double[] getParamArray(AngularUnit angUnit, LinearUnit linUnit)
    {
        // Six elements in the constructor's order; the angles go to angUnit and the false point to
        // linUnit.
        double params[] =
        {
            angUnit.convert(origin.x, m_AngularUnit),
            angUnit.convert(origin.y, m_AngularUnit),
            angUnit.convert(standardParallel1, m_AngularUnit),
            angUnit.convert(standardParallel2, m_AngularUnit),
            linUnit.convert(falseEasting, m_LinearUnit),
            linUnit.convert(falseNorthing, m_LinearUnit)
        };

        return params;
    }

    /*****
    // Methods to calculate internal constants
    *****/

    private void computeConstants() 
    {
        // Index 0 is the origin latitude, 1 and 2 the standard parallels; t holds radians, m
        // meridian arcs, u N*cos(phi)/a.
        double t[] = new double[3];
        double u[] = new double[3];
        double m[] = new double[3];
        double w, v;

        centralMeridianRadians = AngularUnit.radian.convertClipX(origin.x, m_AngularUnit);
        eccentricity = m_Ellipsoid.e();
        t[0] = AngularUnit.radian.convertClipY(origin.y, m_AngularUnit);
        t[1] = AngularUnit.radian.convertClipY(standardParallel1, m_AngularUnit);
        t[2] = AngularUnit.radian.convertClipY(standardParallel2, m_AngularUnit);

        // Despite the names these are e^4 and e^6, taking e2() as the squared eccentricity.
        double eccSq = m_Ellipsoid.e2() * m_Ellipsoid.e2();
        double eccCub = m_Ellipsoid.e2() * eccSq;

        // Arc series M(phi) = A0*phi + sin(2phi)(A2 + A4 cos 2phi + A6 cos^2 2phi), the sin 4phi
        // and 6phi terms rewritten by Horner form.
        meridianArcA0 = m_Ellipsoid.a() * (1
                             - m_Ellipsoid.e2() / 4
                             - 3 * eccSq / 64
                             - 5 * eccCub / 256);
	  
        double p = m_Ellipsoid.a() * 
            -(3.0 * m_Ellipsoid.e2() / 8
              + 3 * eccSq / 32
              + 45 * eccCub / 1024);

        double q = m_Ellipsoid.a() * 
            (15 * eccSq / 256 + 45 * eccCub / 1024);

        double r = m_Ellipsoid.a() * -35.0 * eccCub / 3072;

        // Folding sin 6phi into sin 2phi * cos^2 2phi yields these coefficients; A6 = 4r and A2 =
        // p - r.
        meridianArcA2 = p - r;
        meridianArcA4 = 2 * q;
        meridianArcA6 = 4 * r;

        // Compute meridian arcs for 3 different lats
        // including the origin
        for (int i = 0; i < 3; i++)
        {
            // Same arc series as forward() and getScaleFactor(), so the three must stay identical.
            w = t[i] * 2;    // 2*t
            v = Math.cos(w); // cos(2*t)
            double y = t[i] * meridianArcA0 + Math.sin(w) * 
                (meridianArcA2 + v * (meridianArcA4 + v * meridianArcA6));

            m[i] = y;
        }

        // Compute N/rho at different lats
        // Don't compute for origin
        for (int i = 1; i < 3; i++) {
            // u is skipped for the origin since only the standard parallels feed the cone
            // constant.
            v = Math.sin(t[i]);

            // u = cos(phi)/sqrt(1 - e2 sin^2 phi), the prime vertical radius times cos(phi),
            // divided by a.
            u[i] = Math.cos(t[i]) / Math.sqrt(1 - m_Ellipsoid.e2() * v * v);
        }

        // Compute cone constant
        if ((w = m[2] - m[1]) != 0)
        {
            // n = (m1 - m2)/(s2 - s1) in meters of arc, the equidistant conic cone constant.
            coneConstant = (u[1] - u[2]) * m_Ellipsoid.a() / w;
        } 
        else     // both standard parallels have the same meridian arc
        {
            // Equal arcs mean equal parallels; the tangent cone then uses n = sin(phi1).
            coneConstant = Math.sin(t[1]);
        }

        // Equator as the standard parallel gives n = 0; 1 is used so the divisions by n below stay
        // finite.
        if (coneConstant == 0)
        {
            coneConstant = 1;
        }

        // A negative n means a cone opening toward the south pole; inverse() uses this to flip
        // signs.
        isSouthernCone = coneConstant < 0;

        // Radius of the parallel at the equator: rho0 = a*u1/n + m1.
        originRadius = (u[1] / coneConstant + m[1] / m_Ellipsoid.a()) * m_Ellipsoid.a();

        // Radius of the origin latitude's parallel; forward subtracts rho*cos(theta) from it so
        // the origin has y = 0.
        northingOffset = originRadius - m[0];

        ///////////////////////////////////////////////////////////////////////////	
        // Compute values for footpoint latitude
        ///////////////////////////////////////////////////////////////////////////	
        
        // begin by defining some useful variables
        w = Math.sqrt(1 - m_Ellipsoid.e2());
        // This is the third flattening n' = (1 - sqrt(1-e2))/(1 + sqrt(1-e2)); eccSq and eccCub
        // now hold its powers.
        v = (1 - w) / (1 + w);
        eccSq = v * v;
        eccCub = eccSq * v;
        double eccFth = eccSq * eccSq;

        // compute fourier coefficients
        double f1 = 3 * v / 2 - 27 * eccCub / 32,
            f2 = 21 * eccSq / 16 - 55 * eccFth / 32,
            f3 = 151 * eccCub / 96,
            f4 = 1097 * eccFth / 512;

        // Footpoint series in sin 2mu, 4mu, 6mu, 8mu, rewritten in Horner form on cos 2mu like the
        // arc series.
        this.footpointCoeff1 = f1 - f3;
        this.footpointCoeff2 = 2 * f2 - 4 * f4;
        this.footpointCoeff3 = 4 * f3;
        this.footpointCoeff4 = 8 * f4;
    }

    /**
     * Calculates scale factor at a given point
     *
     * @param x     The longitude value of a point in the angular unit
     * @param y     The latitude value of a point in the angular unit
     *
     * @return The scale factor. 
     *
     */

    public double getScaleFactor(double x, double y) 
    {
        double u, s, h;
        double l, q, t, w;

        // clipping legal angle values
        y = AngularUnit.radian.convertClip(y, m_AngularUnit, -89.9999, 89.9999);

        // eccentricity is e, so s*s is e^2 sin^2 phi and u matches the u[] computed in
        // computeConstants.
        s = eccentricity * Math.sin(y);
        u = Math.cos(y) / Math.sqrt(1 - s * s);

        // compute meridian arc from the equator
        w = y * 2; // 2*t
        q = Math.cos(w); // cos(2*t)
        l = (y * meridianArcA0 + Math.sin(w)
             * (meridianArcA2 + q * (meridianArcA4 + q * meridianArcA6)));

        // radius of the arc through the point
        h = originRadius - l;
        t = h * coneConstant;

        // the scale factor is derived from the ratio of radius of arc through the point 
        // over the local radius
        return t / (m_Ellipsoid.a() * u);
    }

    /**
     * Converts LonLat to XY using passed arrays. 
     *
     * @param lonsLatsIn     The longitude and latitude values in the angular unit
     * @param startIndex     Start index into the input buffer
     * @param xysOut         The X and Y value storage buffer in the linear unit
     * @param startIndex1    Start index into the output buffer
     * @param nPts           Number of points to convert
     *
     */
    
    public void forward(double lonsLatsIn[], int startIndex, 
                              double xysOut[], int startIndex1, int nPts) 
    {
        // Two doubles in and two out per point; buffers must hold 2*nPts values from each start
        // index.
        while (nPts-- > 0) 
        {
            double x, y;
            double longitude = AngularUnit.radian.convertClipX(lonsLatsIn[startIndex++], m_AngularUnit);
            double latitude = AngularUnit.radian.convertClipY(lonsLatsIn[startIndex++], m_AngularUnit);

            // Longitude difference is not wrapped; the clipped input keeps it within the range
            // convertClipX allows.
            double theta = coneConstant * (longitude - centralMeridianRadians);

            // compute meridian arc from the equator
            double q = latitude * 2;        // 2*t
            double w = Math.cos(q);         // cos(2*t)
            double eta = latitude * meridianArcA0 + Math.sin(q) * 
                       (meridianArcA2 + w * (meridianArcA4 + w * meridianArcA6));

            // compute rho
            double rho = originRadius - eta;

            x = rho * Math.sin(theta);
            // For a point on the central meridian at the origin latitude, rho = northingOffset and
            // theta = 0, so y = 0.
            y = northingOffset - rho * Math.cos(theta);

            xysOut[startIndex1++] = m_LinearUnit.convert(x, m_EllipsoidUnit) + falseEasting;
            // False easting and northing are added after conversion since they are in
            // m_LinearUnit.
            xysOut[startIndex1++] = m_LinearUnit.convert(y, m_EllipsoidUnit) + falseNorthing;
        }
    }
    
    

    /**
     * Converts XY to LonLat using internal params
     *
     * @param xysIn          The X and Y values in the linear unit
     * @param startIndex     Start index into the input buffer
     * @param lonsLatsOut    The longitude and latitude storage buffer in the angular unit
     * @param startIndex1    Start index into the output buffer
     * @param nPts           Number of points to convert
     *
     */

    public void inverse(double xysIn[], int startIndex, 
                              double lonsLatsOut[], int startIndex1, int nPts) 
    {
        while (nPts-- > 0) 
        {
            double x, y, r;
            double f, u, q, w, theta;
            double longitude = m_EllipsoidUnit.convert(xysIn[startIndex++] - falseEasting, m_LinearUnit);
            double latitude = m_EllipsoidUnit.convert(xysIn[startIndex++] - falseNorthing, m_LinearUnit);

            // Clipping to +/-1e9 keeps x*x + y*y below overflow for wild inputs.
            x = MathUtil.clip(longitude, -1.0E9, 1.0E9);
            y = MathUtil.clip(latitude, -1.0E9, 1.0E9);

            // subtract the origin northing out of y.
            y = northingOffset - y;

            // compute rho
            r = Math.sqrt(x * x + y * y);

            // if this is a south cone, correct the signage
            if (isSouthernCone)
            {
                r = -r;
                x = -x;
                // Negating all three keeps atan2 and rho consistent for a negative cone constant.
                y = -y;
            }

            // At the cone apex theta is undefined; 0 puts the point on the central meridian.
            if (x == 0 && y == 0)    // avoid atan2 of (0,0)
            {
                theta = 0;
            } 
            else 
            {
                theta = Math.atan2(x, y);
            }

            // u is the meridian arc which we will use to find the
            // footpoint latitude
            u = (originRadius - r) / meridianArcA0;

            // q is the longitude 
            q = centralMeridianRadians + theta / coneConstant;

            // compute footpoint latitude
            f = 2 * u;
            w = Math.cos(f);
            u = u + Math.sin(f) * (footpointCoeff1 
                + w * (footpointCoeff2 + w * (footpointCoeff3 + w * footpointCoeff4)));

            // theta becomes the footpoint latitude
            theta = u;

            // q already holds the longitude; u and theta are reused only as output variables.
            u = q;

            longitude = m_AngularUnit.convert(u, AngularUnit.radian);
            latitude = m_AngularUnit.convert(theta, AngularUnit.radian);

            lonsLatsOut[startIndex1++] = longitude;
            lonsLatsOut[startIndex1++] = latitude;
        }
    }
}
