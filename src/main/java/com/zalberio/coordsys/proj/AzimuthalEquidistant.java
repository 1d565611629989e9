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

/*
 *      AzimuthalEquidistant represents the equidistant azimuthal cartesian projection.
 *
 */
public class AzimuthalEquidistant extends MIProProjection
{
        /*
         * Accessible constructors
         */

        /** This constructor returns an unparameterized projection */
        public AzimuthalEquidistant(){
		super("Azimuthal Equidistant");
        }

	/**
	 * This constructor returns a new <code>AzimuthalEquidistant</code> object.
	 * @param angularUnit The angular unit.
	 * @param linearUnit The linear unit.
	 * @param ellipsoid The ellipsoid.
	 * @param center The center point of projection.
	 * @param radiusAngle The radius angle. Loosely speaking, this is a defining angle internal to the calculation.
	 */
	public AzimuthalEquidistant(AngularUnit angularUnit,
					LinearUnit linearUnit,
					Ellipsoid ellipsoid,
					DoublePoint center,
					double radiusAngle)
	{
		this();
		this.init(angularUnit, linearUnit, ellipsoid);

		// The center is copied, so the caller's point may be reused.
		this.center = new DoublePoint(center);
		this.radiusAngle = radiusAngle;

		radiusAngleValue = new Angle(radiusAngle,angularUnit);
		centralMeridian = new Angle(center.x, angularUnit);
		centerLatitude = new Angle(center.y, angularUnit);

		computeConstants();
	}

        /*
         * Overridden methods from Projection
         */

        /**
         * This method is used to initialize the projection.
         * @param angularUnit The angular unit.
         * @param linearUnit The linear unit.
         * @param ellipsoid The ellipsoid.
         * @param measQuantityParams The parameter list.
         */
        public void init(AngularUnit angularUnit,
                         LinearUnit linearUnit,
                         Ellipsoid ellipsoid,
                         MeasuredQuantity[] measQuantityParams)
        {
            this.init(angularUnit, linearUnit, ellipsoid);

            this.center = new DoublePoint(measQuantityParams[0].getScalarValue(angularUnit), measQuantityParams[1].getScalarValue(angularUnit));
            this.radiusAngle = measQuantityParams[2].getScalarValue(angularUnit);

	    radiusAngleValue = new Angle(radiusAngle,angularUnit);
	    centralMeridian = new Angle(center.x, angularUnit);
	    centerLatitude = new Angle(center.y, angularUnit);
        
            // Must follow the field assignments, since it reads center and radiusAngle. Parameter
            // order is center longitude, center latitude, radius angle.
            this.computeConstants();
        }

        /** write out a WKT representation of the projection */
        public String getWellKnownText() {
                return new StringBuffer().
                        append("PROJECTION[\"").append(getName()).append("\"],").
                        append("PARAMETER[\"Longitude_of_Center\",").append(center.x).append("],").
                        append("PARAMETER[\"Latitude_of_Center\",").append(center.y).append("]").
                        toString();
        }

	public boolean equals(Projection other)
	{
		if (other instanceof AzimuthalEquidistant)
		{
			AzimuthalEquidistant projection = (AzimuthalEquidistant)other;
			return super.equals(projection) &&
				center.equals(projection.center) &&
				radiusAngle == projection.radiusAngle;
		}
		else
		{
			return false;
		}
	}

	public boolean equivalent(Projection other)
	{
		if (other instanceof AzimuthalEquidistant)
		{
			AzimuthalEquidistant projection = (AzimuthalEquidistant)other;
			return super.equivalent(other) && centralMeridian.equivalent(projection.centralMeridian)
                                          && centerLatitude.equivalent(projection.centerLatitude)
                                          && radiusAngleValue.equivalent(projection.radiusAngleValue);
		}
		else
		{
			return false;
		}
	}


        /** Return the type of this projection. */
        public int getType()
        {
                return 5;
        }

        public double[] getParamArray(AngularUnit angularUnit, LinearUnit linearUnit)
        {
            return new double[]
            {
                angularUnit.convert(center.x, m_AngularUnit),
                angularUnit.convert(center.y, m_AngularUnit),
                angularUnit.convert(radiusAngle, m_AngularUnit)
            };

        }


        // Angle and distance measures

        private Angle radiusAngleValue;
        private Angle centralMeridian;
    	private Angle centerLatitude;

        /** The center point of the projection */
        DoublePoint center;

    	double radiusAngle;

    // Precalculations for efficiency

    double semiMajor;
    double centralMeridianRad;
    double maxRadius;
    double minLatitude; // latitude of radius edge
    double maxLatitude; // maximum latitude north or south
    boolean isNorthernAspect; // Whether center is at north pole

	private void computeConstants()
	{
		centralMeridianRad =
			AngularUnit.radian.convertClipX(center.x, m_AngularUnit);

		// Only polar aspects are supported: a positive center latitude selects the north pole, any
		// other value, zero included, the south pole.
		isNorthernAspect = center.y > 0.0;

        	semiMajor = m_Ellipsoid.a();
		double temp;

        	// The radius angle is clipped to 1..180 degrees, so maxRadius is at most a*pi, the
        	// distance from one pole to the other.
        	temp = AngularUnit.radian.convertClip
             		(radiusAngle, m_AngularUnit, 1.0, 180.0);

        	maxRadius = semiMajor * temp;

    		if (isNorthernAspect)
    		{
        		maxLatitude = Math.PI/2;
        		// With radius r the covered band runs from the pole down to 90 degrees minus r;
        		// for r = 30 degrees that is 60..90 degrees.
        		minLatitude = (Math.PI/2)-temp;
    		}
    		else // southern aspect
    		{
        		maxLatitude = (-Math.PI/2)+temp;
        		minLatitude = -Math.PI/2;
    		}
    	}


    // getScaleFactor

    public double getScaleFactor(double longRadians, double latRadians)
    {
        return 1.0;
    }



    // forward

    public void forward(
		double[] srcCoords, int srcOffset,
		double[] dstCoords, int dstOffset,
		int iCount)
    {
    	double longitude;
    	double lattitude;
    	double deltaLong;

        while (iCount-- > 0)
        {
            	longitude = AngularUnit.radian.convertClipX(srcCoords[srcOffset++], m_AngularUnit);
            	lattitude  = AngularUnit.radian.convertClipY(srcCoords[srcOffset++], m_AngularUnit);
		deltaLong = longitude - centralMeridianRad;

		double x, y;

    		if (isNorthernAspect)
    		{
        		// Radius is arc distance from the pole, a times colatitude; at 60 degrees north
        		// that is a*pi/6.
        		double radius = semiMajor * (Math.PI/2 - lattitude);
        		x =  radius * Math.sin(deltaLong);
        		y = -radius * Math.cos(deltaLong);
    		}
    		else
    		{
        		double radius = semiMajor * (Math.PI/2 + lattitude);
        		x =  radius * Math.sin(deltaLong);
        		y =  radius * Math.cos(deltaLong);
    		}

		double distance = Math.sqrt(x*x + y*y);
		// Points beyond the radius angle are pulled onto the limiting circle, so forward is not
		// reversible for them.
		if (distance > maxRadius)
		{
	    		// scale outlying coords to be within limits
            		double scale = maxRadius/distance;
            		x *= scale;
            		y *= scale;
            	}

            	// No false easting or northing is applied; the pole always maps to (0, 0).
            	dstCoords[dstOffset++] = m_LinearUnit.convert(x, m_EllipsoidUnit);
            	dstCoords[dstOffset++] = m_LinearUnit.convert(y, m_EllipsoidUnit);
        }
    }

    public void inverse(
		double[] srcCoords, int srcOffset,
		double[] dstCoords, int dstOffset,
		int iCount
		)
    {
    	double x;
    	double y;
    	double r;
    	double longitude = 0;
    	double lattitude = 0;
    	double phi;

        while (iCount-- > 0)
        {
		x = m_EllipsoidUnit.convert(srcCoords[srcOffset++], m_LinearUnit);
            	y = m_EllipsoidUnit.convert(srcCoords[srcOffset++], m_LinearUnit);

	    // Inputs are bounded at a billion ellipsoid units so the squares below stay finite.
	    x = MathUtil.clip(x, -1E9, 1E9);
	    y = MathUtil.clip(y, -1E9, 1E9);

	    r = Math.sqrt(x*x + y*y) / semiMajor;

	    if ((x == 0) && (y == 0))
		longitude = centralMeridianRad;
	    else if (isNorthernAspect)
		longitude = centralMeridianRad + Math.atan2(x, -y);
	    else  // l = A0 + atan2(x, y) for southern aspect
		longitude = centralMeridianRad + Math.atan2(x, y);

	    double  cosr = Math.cos(r);
	    // Sphere formula: latitude is 90 degrees minus the angular distance r, so asin(cos r) =
	    // pi/2 - r for r in 0..pi.
	    phi = isNorthernAspect ? Math.asin(cosr) : -Math.asin(cosr);

	    // (true geometric formula applies only in range)
	    lattitude = MathUtil.clip(phi, minLatitude, maxLatitude);


                // store result in output array
                dstCoords[dstOffset++] = m_AngularUnit.convert(longitude, AngularUnit.radian);
                dstCoords[dstOffset++] = m_AngularUnit.convert(lattitude, AngularUnit.radian);
        }
    }

} // end AzimuthalEquidistant
