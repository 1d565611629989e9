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
 * Eckert VI pseudocylindrical projection on a sphere of radius a; only the central meridian is a
 * parameter and there is no false origin.
 */
public class EckertVI extends MIProProjection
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

    public EckertVI() 
    {
        // The name passed here is returned by getName() and written into the WKT PROJECTION
        // clause.
        super("Eckert VI");
    }

    /**
     * Constructor takes all projection parameters (see init)
     *
     * @param angUnit    The angular unit for parameters
     * @param linUnit    The linear unit for false point
     * @param ell        The ellipsoid for projection
     * @param CentInMerd     The central meridian
     */

    public EckertVI(AngularUnit angUnit, LinearUnit linUnit, 
                      Ellipsoid ell, double CentInMerd)
    {
        
        // Sets the projection name before units and ellipsoid are assigned in init.
        this();

        // Our own initialization
        init(angUnit, linUnit, ell);
        
        // Stored in angUnit; computeConstants converts it against m_AngularUnit.
        centralMeridian = CentInMerd;
        centralMeridianAngle = new Angle(centralMeridian, angUnit);
        // Must follow init and the meridian assignment because it reads m_Ellipsoid and
        // centralMeridian.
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
        // The Angle copy carries its unit so equivalent() can match meridians given in different
        // units.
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
        // Parameter name here is Central_Meridian; the value is raw, in the stored angular unit.
        return 
            "PROJECTION[\"" + getName() + "\"]," +
            "PARAMETER[\"Central_Meridian\"," + centralMeridian + "]";
    }

    /**
     * Compares with another projection and returns true if both have the same
     * values.
     */

    public boolean equals(Projection proj) 
    {
        
        if (proj instanceof EckertVI) 
        {
            EckertVI projTyped = (EckertVI) proj;
            // Exact double comparison of the meridian; use equivalent() to compare across units.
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
            
        if (proj instanceof EckertVI) 
        {
            EckertVI projTyped = (EckertVI) proj;
            // Compares the meridian as an Angle, so the unit it was given in does not matter.
            return super.equivalent(projTyped) &&
                centralMeridianAngle.equivalent(projTyped.centralMeridianAngle);
        }

        return false;
        
    }

    /**      
     * Retrieves type
     * @return int type of projection (15 for Eckert VI)
     */

    public int getType() 
    {
        // Type code 15 identifies Eckert VI and must not collide with the other projections'
        // codes.
        return 15;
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

        // One element, ordered for the strongly typed constructor; linUnit is not used.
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
        // Only the semi-major axis is used, so the projection treats the earth as a sphere.
        semiMajorAxis = m_Ellipsoid.a();

        // 5.141592653589793 is 2 + pi
        xScale = semiMajorAxis / Math.sqrt(5.141592653589793);
        // For a = 1: xScale = 1/sqrt(2+pi) ~ 0.4410 and yScale ~ 0.8820.
        yScale = (2.0 * xScale);
        // Radian meridian is cached so each point avoids the conversion.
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
        
        // Only latitude matters; x is not read.
        y = AngularUnit.radian.convertClipY(y, m_AngularUnit);

        double cosPhi = Math.cos(y);
        
        // At the poles cos(phi) is 0; the sentinel 1E9 stands in for the unbounded scale.
        if (cosPhi != 0.0)
        {
            // 2.5707963267948966 is 1 + pi/2
            double constSinPhi = 2.5707963267948966 * Math.sin(y);
            double delta;

            // Starting guess theta = phi; at phi = 0 the first step is 0 and the loop ends
            // immediately.
            double theta =  y;  
        
            //Compute the theta solution using the Newton-Raphson method
            while (true)
            {
                //Calculate the trigonometric helper cosTheta
                double cosTheta = Math.cos(theta);
			
                // Newton step on f(theta) = theta + sin(theta) - (1 + pi/2) sin(phi); 1 +
                // cos(theta) is f'(theta).
                delta = (theta + Math.sin(theta) - constSinPhi) / 
                    (1 + cosTheta);

                // Stops once the step is under 1e-7 radians; there is no iteration limit.
                if ((delta > -0.0000001) && (delta < 0.0000001))
                {
                    //Theta is solved, get scale
                    scale =  xScale * (1 + cosTheta) / 
                        (semiMajorAxis * cosPhi);
                    break;
                }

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
        // Two doubles in and two out per point; buffers must hold 2*nPts values from each start
        // index.
        while (nPts-- > 0) 
        {

            double y;
            double x;

            //Get longitude and latitude, converted to radians
            double longitude = 
                    AngularUnit.radian.convertClipX(lonsLatsIn[startIndex++], m_AngularUnit);
            double latitude = 
                    AngularUnit.radian.convertClipY(lonsLatsIn[startIndex++], m_AngularUnit);

            double theta;

            //Constant term can be pre-computed
            double pi_plus_two_sin_lat = 2.5707963267948966 * Math.sin(latitude);

            //Compute theta iteratively

            theta = latitude;
            double delta;
            double cosTheta;
            
            // At the poles theta nears +/-pi/2, where 1 + cos(theta) stays at least 1, so the
            // division is always finite.
            while (true)
            {

                cosTheta = Math.cos(theta);
			
                delta = (theta + Math.sin(theta) - pi_plus_two_sin_lat) / 
                        (1 + cosTheta);

                if ((delta > -0.0000001) && (delta < 0.0000001))
                    break;

                theta = theta - delta;
            }
            
            // Calculate Easting and Northing

            x = xScale * (longitude - centralMeridianRadians) * (1.0 + cosTheta);

            // The northing is linear in theta: phi = 90 degrees gives theta = pi/2 and y =
            // yScale*pi/2.
            y = yScale * theta;
                    
            //Return results in current linear units

            // Do not do clipping of any sort here
        
            xysOut[startIndex1++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
            // Output is in m_LinearUnit with no false offset.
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
        
        // Inverse is closed-form: theta = y/yScale, then phi from sin(phi) = (theta +
        // sin(theta))/(1 + pi/2).
        while (nPts-- > 0) 
        {

            //Get values in ellipsoid units

            double x = m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit);
            // Clipping theta to +/-pi/2 maps points beyond the top or bottom edge onto the poles.
            double theta = MathUtil.clip( m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit) / yScale, 
                    -1.5707963267948966, 1.5707963267948966 );

            // The clip keeps asin defined if rounding pushes the ratio just past 1.
            double latitude = 
                //Clip phi a little if it falls outside of bounds
                Math.asin( MathUtil.clip((theta + Math.sin(theta)) / 2.5707963267948966, -1.0, 1.0) );

            // 1 + cos(theta) is at least 1 here, so the division is safe; longitude is not clipped
            // to +/-180.
            double longitude = centralMeridianRadians + (x / (xScale * (1.0 + Math.cos(theta))));

            //Return results in current angular units

            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(longitude, AngularUnit.radian);
            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(latitude, AngularUnit.radian);
        }
    }
}
