package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;

/**
 * Gall stereographic cylindrical projection on a sphere of radius a, with standard parallels at 45
 * degrees.
 */
public class Gall extends MIProProjection
{
    private double centralMeridian;
    private Angle centralMeridianAngle;
    private double centralMeridianRadians;
    /**
     * Cached with xScale so getScaleFactor and forward() share the same constant.
     */
    private double sqrtTwo;
    private double xScale;
    private double yScale;



    /**
     * Nothing to do but inform base class of projection name
     */

    public Gall() 
    {
        // The name passed here is returned by getName() and written into the WKT.
        super("Gall");
    }

    /**
     * Constructor takes all projection parameters (see init)
     *
     * @param angUnit    The angular unit for parameters
     * @param linUnit    The linear unit for false point
     * @param ell        The ellipsoid for projection
     * @param cmerd     The central meridian
     */

    public Gall(AngularUnit angUnit, LinearUnit linUnit, 
                      Ellipsoid ell, double cmerd)
    {
        
        // Sets the projection name before units and ellipsoid are assigned.
        this();

        // Our own initialization
        init(angUnit, linUnit, ell);

        centralMeridian = cmerd;
        centralMeridianAngle = new Angle(centralMeridian, angUnit);
        // Must follow init and the meridian assignment because it reads m_Ellipsoid and
        // centralMeridian.
        computeConstants();
    }

    public void init(AngularUnit angUnit, LinearUnit linUnit, 
                            Ellipsoid ell, 
                            MeasuredQuantity params[])
    {
        // Init base class
        init(angUnit, linUnit, ell);

        // Our own initialization
        centralMeridian = params[0].getScalarValue(angUnit);
        // The Angle copy carries its unit so equivalent() can match meridians in other units.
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
        // The value is raw, in the stored angular unit.
        return 
            "PROJECTION[\"" + getName() + "\"]," +
            "PARAMETER[\"Central_Meridian\","+centralMeridian+"]";
        
    }

    /**
     * Compares with another projection and returns true if both have the same
     * values.
     */

    public boolean equals(Projection proj) 
    {
        
        if (proj instanceof Gall) 
        {
            Gall projTyped = (Gall) proj;
            // Exact double comparison of the meridian; use equivalent() for unit-aware comparison.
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
            
        if (proj instanceof Gall) 
        {
            Gall projTyped = (Gall) proj;
            // Compares the meridian as an Angle, so units do not have to match.
            return super.equivalent(projTyped) &&
                centralMeridianAngle.equivalent(projTyped.centralMeridianAngle);
        }

        return false;
    }
           
        

    /**      
     * Retrieves type
     * @return int type of projection (17 for Gall)
     */

    public int getType() 
    {
        // Type code 17 identifies Gall.
        return 17;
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
        double a = m_Ellipsoid.a();
        sqrtTwo = Math.sqrt(2.0);

        // For a = 1: xScale = 1/sqrt(2) ~ 0.7071 (the cos 45 degree scale) and yScale = 1 +
        // sqrt(2)/2 ~ 1.7071.
        xScale = a / sqrtTwo;
        yScale = a * (1.0 + (sqrtTwo / 2.0));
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
        
        y = AngularUnit.radian.convertClipY(y, m_AngularUnit);

        double cosPhi = Math.cos(y);
        
        // At 45 degrees cos(phi) = 1/sqrt(2) and the scale is 1; at the poles the sentinel 1E9 is
        // returned.
        if (cosPhi != 0.0)
            scale = 1 / (sqrtTwo * cosPhi);
        else
            scale = 1E9;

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
        while (nPts-- > 0) 
        {
            double y;
            double x;

            //Get longitude and latitude, converted to radians
            double longitude = 
                    AngularUnit.radian.convertClipX(lonsLatsIn[startIndex++], m_AngularUnit);
            double latitude = 
                    AngularUnit.radian.convertClipY(lonsLatsIn[startIndex++], m_AngularUnit);
  
            // Longitude difference is not wrapped across +/-180 degrees.
            x = (longitude - centralMeridianRadians) * xScale;
            
            // tan(phi/2) stays finite at the poles: phi = 90 degrees gives y = yScale.
            y = Math.tan(latitude / 2.0) * yScale;

            
            // Do not do clipping of any sort here
        
            xysOut[startIndex1++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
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
        while (nPts-- > 0) 
        {
            //Get values in ellipsoid units

            double x = m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit);
            double y = m_EllipsoidUnit.convert(xysIn[startIndex++], m_LinearUnit);
             
            double longitude = centralMeridianRadians + (x / xScale);

            // Exact inverse of tan(phi/2); any y maps to a latitude strictly inside +/-180
            // degrees, with no clipping to +/-90.
            double latitude = 2.0 * Math.atan(y / yScale);

            //Return results in current angular units

            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(longitude, AngularUnit.radian);
            lonsLatsOut[startIndex1++] = m_AngularUnit.convert(latitude, AngularUnit.radian);
        }
    }
}
