package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.util.MathUtil;

/**
 * Eckert IV pseudocylindrical projection on a sphere of radius a (the ellipsoid's semi-major
 * axis); only the central meridian is a parameter and no false easting or northing is applied.
 */
public class EckertIV extends MIProProjection
{
    private double centralMeridian;
    private Angle centralMeridianAngle;
    private double semiMajorAxis;
    private double centralMeridianRadians;
    private double xScale;
    private double yScale;

    /**
     * Nothing to do but inform base class of projection name
     */

    public EckertIV() 
    {
        // The name passed here is what getName() returns and what getWellKnownText() writes into
        // PROJECTION.
        super("Eckert IV");
    }

    /**
     * Constructor takes all projection parameters (see init)
     *
     * @param angUnit    The angular unit for parameters
     * @param linUnit    The linear unit for false point
     * @param ell        The ellipsoid for projection
     * @param CentInMerd     The central meridian
     */

    public EckertIV(AngularUnit angUnit, LinearUnit linUnit, 
                      Ellipsoid ell, double CentInMerd)
    {
        
        // The base class gets the projection name before the units and ellipsoid are set, so every
        // later step can rely on getName().
        this();

        // Our own initialization
        init(angUnit, linUnit, ell);
        
        // The central meridian is stored in angUnit, the unit passed to init, and is later turned
        // into radians against m_AngularUnit.
        centralMeridian = CentInMerd;
        centralMeridianAngle = new Angle(CentInMerd, angUnit);
        // Must run after init and after the central meridian is set, since it reads m_Ellipsoid
        // and centralMeridian.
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
        centralMeridian = params[0].getScalarValue(angUnit);
        // The Angle copy keeps its unit so equivalent() can compare meridians given in different
        // angular units.
        centralMeridianAngle = new Angle(centralMeridian, angUnit);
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

        // The parameter is written as a raw number in the stored angular unit, with no unit
        // conversion.
        return 
            "PROJECTION[\"" + getName() + "\"]," +
            "PARAMETER[\"CentralMeridian\"," + centralMeridian + "]";
    }

    /**
     * Compares with another projection and returns true if both have the same
     * values.
     */

    public boolean equals(Projection proj) 
    {
        
        // Only another EckertIV can be equal; an Eckert VI or Gall with the same meridian is not.
        if (proj instanceof EckertIV) 
        {
            EckertIV projTyped = (EckertIV) proj;
            // Exact double comparison: the same meridian in two units, or off by rounding, is not
            // equal; use equivalent() for that.
            return super.equals(projTyped) &&
                (centralMeridian == projTyped.centralMeridian);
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
            
        if (proj instanceof EckertIV) 
        {
            EckertIV projTyped = (EckertIV) proj;
            // Unlike equals(), the meridian is compared as an Angle, so the unit it was given in
            // does not matter.
            return super.equivalent(projTyped) &&
                centralMeridianAngle.equivalent(projTyped.centralMeridianAngle);
        }

        return false;
    }

    /**      
     * Retrieves type
     * @return int type of projection (14 for Eckert IV)
     */

    public int getType() 
    {
        // Type code 14 identifies Eckert IV; other projections here use 6, 15 and 17, so codes
        // must stay distinct.
        return 14;
    }

    /**
     * Gets array of params
     *
     * @param angUnit    The angular units
     * @param linUnit    The linear units
     *
     * @return double[] for strongly typed constructor. 
     *
     */

    public double[] getParamArray(AngularUnit angUnit, LinearUnit linUnit)
    {

        // One element only, in the order the strongly typed constructor takes it; linUnit is not
        // used since there is no linear parameter.
        double lons[] =
        {
            angUnit.convert(centralMeridian, m_AngularUnit)
        };

        return lons;
    }

    
    /*****
    // Methods to calculate internal constants
    *****/

    private void computeConstants() 
    {
        // Only the semi-major axis is used; flattening is ignored, so the projection is spherical.
        semiMajorAxis = m_Ellipsoid.a();

        // pi * (4 + pi) and pi / (4 + pi)
        xScale = (2.0 * semiMajorAxis) / Math.sqrt(22.43597501544853);
        // For a = 1: xScale = 2/sqrt(22.436) ~ 0.4222 and yScale = 2*sqrt(0.4399) ~ 1.3265, the
        // spherical Eckert IV constants.
        yScale = (2.0 * semiMajorAxis) * Math.sqrt(0.43990084648844263);

        // Computed once here so forward() and inverse() do not convert the meridian per point.
        centralMeridianRadians = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
    }

    /**
     * Calculates scale factor in the direction perpendicular to meridian
     *
     * @param x     The longitude value of a point in the angular unit
     * @param y     The latitude value of a point in the angular unit
     *
     * @return The scale factor. 
     *
     */

    public double getScaleFactor(double x, double y) 
    {
        double scale;
        
        // Only latitude matters for this scale factor; x is not read.
        y = AngularUnit.radian.convertClipY(y, m_AngularUnit);

        double cosPhi = Math.cos(y);
        
        // At the poles cos(phi) is 0 and the formula divides by it, so a large sentinel is
        // returned instead.
        if (cosPhi != 0.0)
        { 		
            // 3.5707963267948966 is 2 + pi/2
            double constSinPhi = 3.5707963267948966 * Math.sin(y);
            double delta;

            // Starting guess theta = phi/2; at phi = 0 the first delta is 0 and the loop exits at
            // once with theta = 0.
            double theta =  y / 2.0;
        
            // Compute the theta solution using the Newton-Raphson method
            while (true)
            {
                //Calculate the trigonometric helper cosTheta
                double cosTheta = Math.cos(theta);
			
                // Newton step on f(theta) = theta + sin(theta)(cos(theta)+2) - (2 + pi/2)
                // sin(phi); the denominator is f'(theta).
                delta = (theta + (Math.sin(theta)) * (cosTheta + 2.0) - constSinPhi) / 
                    (2.0 * cosTheta * (1 + cosTheta)); 

                // Stops when the step is under 1e-7 radians; there is no iteration cap, so a
                // non-converging input would loop forever.
                if ((delta > -0.0000001) && (delta < 0.0000001))
                {
                    //Theta is solved, get scale
                    scale =  xScale * (1 + cosTheta) / 
                        (semiMajorAxis * cosPhi);
                    break;
                }

                // Newton update; cosTheta used in the scale is from the theta before this step,
                // which differs by under 1e-7.
                theta = theta - delta;
            }
        } 
        else 
        {
            // Return overflow
            scale =  1E9;
        }

        return scale;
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
        // Each point consumes two input and two output slots; the arrays must hold 2*nPts values
        // from each start index.
        while (nPts-- > 0) 
        {

            double y;
            double x;

            //Get longitude and latitude, converted to radians
            double longitude = 
                    AngularUnit.radian.convertClipX(lonsLatsIn[startIndex++], m_AngularUnit);
            double latitude = 
                    AngularUnit.radian.convertClipY(lonsLatsIn[startIndex++], m_AngularUnit);

            //Constant term can be pre-computed
            double four_pi_sin_lat = 3.5707963267948966 * Math.sin(latitude);

            //Compute theta iteratively

            double theta = latitude / 2.0;
            double delta;
            double sinTheta;
            double cosTheta;
           

            // Same Newton iteration as getScaleFactor, solving for the auxiliary angle theta of
            // this latitude.
            while (true)
            {
                sinTheta = Math.sin(theta);

                cosTheta = Math.cos(theta);
			
                delta = (theta + (sinTheta) * (cosTheta + 2.0) - four_pi_sin_lat) / 
                        (2.0 * cosTheta * (1 + cosTheta)); 

                if ((delta > -0.0000001) && (delta < 0.0000001))
                    break;

                // At the poles theta converges to +/-pi/2, where the denominator tends to 0 but
                // the numerator also vanishes.
                theta = theta - delta;
            }

            // Calculate Easting and Northing

            x = xScale * (longitude - centralMeridianRadians) * (1.0 + cosTheta);

            // For phi = 90 degrees theta = pi/2, so y = yScale, the top of the map; inverse()
            // divides by yScale to undo this.
            y = yScale * sinTheta;
                    
            //Return results in current linear units

            // Do not do clipping of any sort here
        
            xysOut[startIndex1++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
            // Results are in m_LinearUnit with no false easting or northing added.
            xysOut[startIndex1++] = m_LinearUnit.convert(y, m_EllipsoidUnit);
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
        
        // Inverse is closed-form: sin(theta) = y/yScale, then phi from the same equation used in
        // forward().
        while (nPts-- > 0) 
        {

            //Get values in ellipsoid units

            double longitude = m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit);
            // Clipping to [-1, 1] keeps asin defined for points slightly off the map; such points
            // map to the top or bottom edge.
            double latitude = 
                //Clip a little if it falls outside of bounds
                Math.asin( MathUtil.clip(
                      m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit) / yScale, 
                      -1.0, 
                      1.0) );

            // The asin result above is theta, not latitude; the variable is reused and gets the
            // real latitude below.
            double theta = latitude;

            //Constant term can be pre-computed
            double cosTheta = Math.cos(theta);
            double one_plus_cos_theta = 1 + cosTheta;

            // At theta = +/-pi/2 this is xScale, not zero, so the longitude division below stays
            // finite at the poles.
            double one_plus_cos_theta_times_xscale = xScale * (one_plus_cos_theta) ;

            latitude = 
                //Clip phi a little if it falls outside of bounds
                Math.asin( MathUtil.clip((theta + Math.sin(theta) * (cosTheta + 2.0)) / 3.5707963267948966,
                    -1.0, 
                    1.0));

            // Longitude is not clipped; an x beyond the map edge yields a longitude outside +/-180
            // degrees from the meridian.
            longitude = centralMeridianRadians + (longitude / (one_plus_cos_theta_times_xscale));

            //Return results in current angular units

            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(longitude, AngularUnit.radian);
            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(latitude, AngularUnit.radian);
        }
    }
}
