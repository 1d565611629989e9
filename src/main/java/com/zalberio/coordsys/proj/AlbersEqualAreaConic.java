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
 * AlbersEqualAreaConic defines a conic projection that preserves the area of features. The secant is located at two
 * locations specified by the user.
 *
 */
public class AlbersEqualAreaConic extends MIProProjection
{
    /*
     * Accessible constructors
     */

    /**
     * This constructor returns a new <code>AlbersEqualAreaConic</code> with null
     * for all fields
     */
    public AlbersEqualAreaConic()
    {
        super("Albers Equal-Area Conic");
    }

    /**
     * This constructor returns a new <code>AlbersEqualAreaConic</code>.
     * @param angularUnit The angular unit
     * @param linearUnit The linear unit
     * @param ellipsoid The ellipsoid
     * @param origin The DoublePoint of origin
     * @param stdParallel1 The value of standard Parallel 1
     * @param stdParallel2 The value of standard Parallel 2
     * @param falseEasting The value of false easting
     * @param falseNorthing The value of false northing
     */
    public AlbersEqualAreaConic(AngularUnit angularUnit, LinearUnit linearUnit, Ellipsoid ellipsoid,
                       DoublePoint origin, double stdParallel1, double stdParallel2,
                       double falseEasting, double falseNorthing)
    {
        this();
        this.init(angularUnit, linearUnit, ellipsoid);

        // The origin point is copied, so later changes to the caller's DoublePoint do not alter
        // this projection.
        this.origin = new DoublePoint(origin);
        this.stdParallel1 = stdParallel1;
        this.stdParallel2 = stdParallel2;
        this.falseNorthing = falseNorthing;
        this.falseEasting = falseEasting;


        // The Angle and Distance copies feed only equivalent(); the raw doubles above feed
        // equals(), WKT and the parameter array.
        centralMeridian = new Angle(origin.x, angularUnit);
        latOrigin = new Angle(origin.y, angularUnit);
        stdParallel1Angle = new Angle(stdParallel1, angularUnit);
        stdParallel2Angle = new Angle(stdParallel2, angularUnit);
        falseEastingDistance = new Distance(falseEasting, linearUnit);
        falseNorthingDistance = new Distance(falseNorthing, linearUnit);

        // Must run last, because it reads origin, both parallels and the ellipsoid set just above.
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

        // Parameter order is fixed: origin longitude, origin latitude, parallel 1, parallel 2,
        // false easting, false northing. Fewer than six entries throws
        // ArrayIndexOutOfBoundsException.
        this.origin = new DoublePoint(measQuantityParams[0].getScalarValue(angularUnit), measQuantityParams[1].getScalarValue(angularUnit));
        this.stdParallel1 = measQuantityParams[2].getScalarValue(angularUnit);
        this.stdParallel2 = measQuantityParams[3].getScalarValue(angularUnit);
        this.falseEasting = measQuantityParams[4].getScalarValue(linearUnit);
        this.falseNorthing = measQuantityParams[5].getScalarValue(linearUnit);


        centralMeridian = new Angle(origin.x, angularUnit);
        latOrigin = new Angle(origin.y, angularUnit);
        stdParallel1Angle = new Angle(stdParallel1, angularUnit);
        stdParallel2Angle = new Angle(stdParallel2, angularUnit);
        falseEastingDistance = new Distance(falseEasting, linearUnit);
        falseNorthingDistance = new Distance(falseNorthing, linearUnit);


        computeConstants();
    }


    /** write out a WKT representation of the projection */
    public String getWellKnownText() {
        return new StringBuffer().
                append("PROJECTION[\"").append(getName()).append("\"],").
                append("PARAMETER[\"Central_Meridian\",").append(origin.x).append("],").
                append("PARAMETER[\"Latitude_of_Origin\",").append(origin.y).append("],").
                append("PARAMETER[\"Standard_Parallel_1\",").append(stdParallel1).append("],").
                append("PARAMETER[\"Standard_Parallel_2\",").append(stdParallel2).append("],").
                append("PARAMETER[\"False_Easting\",").append(falseEasting).append("],").
                append("PARAMETER[\"False_Northing\",").append(falseNorthing).append("]").
                toString();
    }

    /**
     * The equality test is stricter than the equivalence test. The equals method
     * should return true if and only if all the parameters are exactly the same,
     * including the angular and distance units (and linear units for elevation)
     * and the ellipsoid parameters.
     *
     * @param other The other projection to test for equality.
     * @return True if the projections are equal, else false.
     */
    public boolean equals(Projection other)
    {
        if (other instanceof AlbersEqualAreaConic)
        {
            AlbersEqualAreaConic projection = (AlbersEqualAreaConic)other;
            return
                super.equals(projection) &&
                origin.equals(projection.origin) &&
                stdParallel1 == projection.stdParallel1 &&
                stdParallel2 == projection.stdParallel2 &&
                falseEasting == projection.falseEasting &&
                falseNorthing == projection.falseNorthing;
        }
        else
        {
            return false;
        }
    }

    /**
     * Test if the projection is equivalent to other.
     * Use Angle and Distance equivalent() methods.
     * @param other The other projection to test for equality.
     * @return True if the projections are equal, else false.
     */
    public boolean equivalent(Projection other) {
        if (other instanceof AlbersEqualAreaConic)
        {
            AlbersEqualAreaConic projection = (AlbersEqualAreaConic)other;
            return super.equivalent(other) &&
                   centralMeridian.equivalent(projection.centralMeridian) &&
                   latOrigin.equivalent(projection.latOrigin) &&
                   stdParallel1Angle.equivalent(projection.stdParallel1Angle) &&
                   stdParallel2Angle.equivalent(projection.stdParallel2Angle) &&
                   falseEastingDistance.equivalent(projection.falseEastingDistance) &&
                   falseNorthingDistance.equivalent(projection.falseNorthingDistance);
        }
        else
        {
            return false;
        }
    }

    /**
     * This method returns the projection type.
     * @return The projection type code.
     */
    public int getType()
    {
        return 9;
    }


    /**
     * This method returns an array representing the projection parameters.
     * @param angularUnit The desired angular unit.
     * @param linearUnit The desired linear unit.
     * @return The parameter array.
     */
    public double[] getParamArray(AngularUnit angularUnit, LinearUnit linearUnit)
    {
        return new double[]
        {
            angularUnit.convert(origin.x, m_AngularUnit),
            angularUnit.convert(origin.y, m_AngularUnit),
            angularUnit.convert(stdParallel1, m_AngularUnit),
            angularUnit.convert(stdParallel2, m_AngularUnit),
            linearUnit.convert(falseEasting, m_LinearUnit),
            linearUnit.convert(falseNorthing, m_LinearUnit)
        };

    }

    /*
     * Private datamembers
     */

    // Projection parameters

    private DoublePoint origin;
    private double stdParallel1;
    private double stdParallel2;

    private double falseEasting;
    private double falseNorthing;

    // Angles and Distances

    private Angle centralMeridian;    // equivalent to longitude of origin
    private Angle latOrigin;       // latitude of origin
    private Angle stdParallel1Angle;
    private Angle stdParallel2Angle;
    private Distance falseEastingDistance;
    private Distance falseNorthingDistance;


    // Precomputations

    private double eccentricity;
    private double oneMinusESquared;
    private double inverseTwoE;
    private double centralMeridianRad;
    private double coneConstant;
    private double radiusScale;
    private double coneFactorSquared;
    private double cConstant;
    private double rho0;
    private double areaFactor;
    private double seriesA;
    private double seriesB;
    private double seriesC;
    private boolean isSpherical;
    private boolean isSouthernCone;

    /*
     * Class methods
     */

    /**
     * This is a helper method that specifically computes constants used by the forward and inverse projection methods
     */
    private void computeConstants()
    {
	// area-preserving constants
	double[] phiValues = new double[3];
        double[] sinPhiValues = new double[3];
	double[] eSinPhiValues = new double[3];
	double[] eSinPhiSqValues = new double[3];
	double[] cosOverRtnValues = new double[3];
	double[] qPhiValues = new double[3];
	double diff;

	// Eccentricity zero marks a sphere; inverseTwoE is then left unset and every q uses the
	// spherical 2*sin(phi) form instead.
	eccentricity = m_Ellipsoid.e();
	oneMinusESquared = 1.0 - m_Ellipsoid.e2();

	isSpherical = (eccentricity == 0.0);
	if (!isSpherical)
	{
	    inverseTwoE = 1.0 / (2.0 * eccentricity);
	}

	centralMeridianRad = AngularUnit.radian.convertClipX(origin.x, this.m_AngularUnit);
	phiValues[0] = AngularUnit.radian.convertClipY(origin.y, this.m_AngularUnit);
	phiValues[1] = AngularUnit.radian.convertClipY(stdParallel1, this.m_AngularUnit);
	// Index 0 holds the latitude of origin and indexes 1 and 2 the standard parallels; only 1 and
	// 2 need the cos/sqrt term below.
	phiValues[2] = AngularUnit.radian.convertClipY(stdParallel2, this.m_AngularUnit);

	//
	// the phiValues are used to compute q functions of latitude
	//
	// q(phi) = (1 - e2) * (sin(phi)/(1 - esq*sin(phi)**2) -
	//		1/(2*e) ln((1 - e*sin(phi))/(1 + e*sin(phi))))
	// and as e -> 0, q(phi) -> 2*sin(phi)
	//
	for (int i = 0; i < 3; i++)
	{
	    sinPhiValues[i] = Math.sin(phiValues[i]);
	    eSinPhiValues[i] = eccentricity * sinPhiValues[i];
	    eSinPhiSqValues[i] = eSinPhiValues[i] * eSinPhiValues[i];
	}

	for (int i = 1; i < 3; i++)
	{
            cosOverRtnValues[i] = Math.cos(phiValues[i])
                                     / Math.sqrt(1.0 - eSinPhiSqValues[i]);
	}

	for (int i = 0; i < 3; i++)
	{
	    if (isSpherical)
	    {
		qPhiValues[i] = 2.0 * sinPhiValues[i];
	    }
	    else
	    {
                qPhiValues[i] = oneMinusESquared
                    * (sinPhiValues[i]/(1.0 - eSinPhiSqValues[i])
 	              - inverseTwoE * Math.log((1.0 - eSinPhiValues[i])
		                               / (1.0 + eSinPhiValues[i])));
	    }
	}

	// the cone constant is key throughout the algorithm
        // it's the area-scaled spacing between the parallels.
        if ((diff = qPhiValues[2] - qPhiValues[1]) != 0.0)
	{
            coneConstant = ( (cosOverRtnValues[1] * cosOverRtnValues[1])
                       - (cosOverRtnValues[2] * cosOverRtnValues[2])
		   ) / diff;

	}
        else // phi[1] == phi[2]
	{
	    coneConstant = sinPhiValues[1];
        }

	// trap possibility of invalid input
	if (coneConstant == 0.0)
	{
	    coneConstant = 1.0;
	}

	radiusScale = m_Ellipsoid.a() / coneConstant;
        coneFactorSquared = coneConstant * coneConstant /
                               (m_Ellipsoid.a() * m_Ellipsoid.a());
        // A negative cone constant comes from parallels in the southern hemisphere; inverse flips
        // x and y so atan2 measures theta from the right axis.
        isSouthernCone = coneConstant < 0.0;

	cConstant = cosOverRtnValues[1] * cosOverRtnValues[1] +
		    coneConstant * qPhiValues[1];

	diff = cConstant - coneConstant * qPhiValues[0];
	// A non-positive radicand is treated as the cone apex, giving radius 0 rather than NaN from
	// sqrt.
	rho0 = (diff > 0.0) ? radiusScale * Math.sqrt(diff) : 0.0;

	// q at the pole, used to normalize q in the inverse
	if (isSpherical)
	{
	    areaFactor = 2.0;
	}
	else
	{
	    // This is q at the pole (phi = 90 degrees), so q/areaFactor lies in -1..1 and can be fed
	    // to asin in inverse.
	    areaFactor = 1.0 - oneMinusESquared * inverseTwoE
			      * Math.log((1.0 - eccentricity) / (1.0 + eccentricity));
	}

	// series coefficients for the inverse latitude
        double eSq = m_Ellipsoid.e2() * m_Ellipsoid.e2();
	double eCu = m_Ellipsoid.e2() * eSq;

	// Series terms are in e2, e2 squared and e2 cubed; on a sphere all are zero and the refinement
	// leaves phiTest unchanged.
	double a = m_Ellipsoid.e2()/3.0 + 31.0*eSq/180.0 + 517.0*eCu/5040.0;
	double b = 23.0*eSq/360.0 + 251.0*eCu/3780.0;
	double c = 761.0*eCu/45360.0;

        // The sin2p*(a - c + 2b*cos2p + 4c*cos2p^2) form equals a*sin2p + b*sin4p + c*sin6p, so
        // only one sin and one cos are needed.
        seriesA = a - c;
	seriesB = 2.0 * b;
	seriesC = 4.0 * c;

    }


    // getScaleFactor

    /**
     * This method is used to determine the nominal scale factor at a specified
     * longitude and latitude.
     * @param longRadians The longitude of interest in the projection's angular unit.
     * @param latRadians The latitude of interest in the projection's angular unit.
     * @return The nominal scale factor.
     */
    public double getScaleFactor(double longRadians, double latRadians)
    {
        // Scale only depends on latitude. Assume that phi is in range of
        // northern or southern poles

	double phi = AngularUnit.radian.
                	convertClip(latRadians, this.m_AngularUnit,
                                -89.9999,
                                 89.9999);
	// Latitude is clipped just short of the poles, where m tends to zero and the scale would
	// divide by zero.
	double sinPhi = Math.sin(phi);
	double eSinPhi = eccentricity * sinPhi;
	double eSinPhiSq = eSinPhi * eSinPhi;

	double m = Math.cos(phi) / Math.sqrt(1.0 - eSinPhiSq);
	double q;

	if (isSpherical)
	{
	    q = 2.0 * sinPhi;
	}
	else
	{
	    q = oneMinusESquared *
                    (sinPhi/(1.0 - eSinPhiSq)
 	                - inverseTwoE *
                    Math.log((1.0 - eSinPhi) / (1.0 + eSinPhi)));
	}

	double diff = cConstant - coneConstant * q;
        // Returns sqrt(C - n*q)/m, which is rho*n/(a*m), the scale along the parallel; near the
        // apex 0 is returned.
        return (diff > 0.0) ? Math.sqrt(diff) / m : 0.0;
    }


    /**
     * This method converts iCount coordinates from spherical to planar coordinates.
     * @param srcCoords The input geographic coordinate array
     * @param srcOffset The input array offset
     * @param dstCoords The output projected coordinate array
     * @param dstOffset The output array offset
     * @param iCount The number of coordinates to convert
     */
    public void forward(
		double[] srcCoords, int srcOffset,
		double[] dstCoords, int dstOffset,
		int iCount)
    {
        while (iCount-- > 0)
        {
	    // move input coordinates to local variables
	    double lambda = AngularUnit.radian.convertClipX(srcCoords[srcOffset++], this.m_AngularUnit);
	    double phi = AngularUnit.radian.convertClipY(srcCoords[srcOffset++], this.m_AngularUnit);

	    double sinPhi = Math.sin(phi);
	    double eSinPhi = eccentricity * sinPhi;
	    double eSinPhiSq = eSinPhi * eSinPhi;
	    double lambdaPrime = lambda - centralMeridianRad;
	        double q;

	    if (isSpherical)
	    {
	        q = 2.0 * sinPhi;
	    }
	    else
	    {
                q = oneMinusESquared *
                    (sinPhi/(1.0 - eSinPhiSq)
 	                - inverseTwoE *
                    Math.log((1.0 - eSinPhi) / (1.0 + eSinPhi)));
	    }

	    double diff = cConstant - coneConstant * q;
	    double rho = (diff > 0.0) ? radiusScale * Math.sqrt(diff) : 0.0;
	    // Longitude difference is scaled by the cone constant, so a cone with n = 0.5 spreads 360
	    // degrees of longitude over 180 degrees of fan.
	    double theta = coneConstant * lambdaPrime;
	    double x = rho * Math.sin(theta);
	    // y is measured from the origin's radius rho0, so the latitude of origin maps to y = 0 on
	    // the central meridian.
	    double y = rho0 - rho * Math.cos(theta);

	        // apply false easting and northing offsets.
	    	// store result in output array
	        dstCoords[dstOffset++] = m_LinearUnit.convert(x, m_EllipsoidUnit) + this.falseEasting;
	        dstCoords[dstOffset++] = m_LinearUnit.convert(y, m_EllipsoidUnit) + this.falseNorthing;

        }

    }

   /**
     * This method converts iCount planar coordinates to spherical coordinates.
     * @param srcCoords The input projected coordinate array
     * @param srcOffset The input array offset
     * @param dstCoords The output geographic coordinate array
     * @param dstOffset The output array offset
     * @param iCount The number of coordinates to convert
     */
    public void inverse(
		double[] srcCoords, int srcOffset,
		double[] dstCoords, int dstOffset,
		int iCount
		)
    {
	while (iCount-- > 0)
        {
		// move input coordinates to local variables
		double x =
                            this.m_EllipsoidUnit.convert(srcCoords[srcOffset++] - this.falseEasting, this.m_LinearUnit);
		double y =
                            this.m_EllipsoidUnit.convert(srcCoords[srcOffset++] - this.falseNorthing, this.m_LinearUnit);

		
		// Undoes the rho0 shift so (x, y) is relative to the cone apex before rho is taken.
		y = rho0 - y;

		double rho = Math.sqrt(x * x + y * y);

		if (isSouthernCone)
		{
		    x = -x;
		    y = -y;
		}

		// At the apex both values are zero; theta is forced to 0 so the point lands on the central
		// meridian.
		double theta =  (x == 0.0 && y == 0.0) ? 0.0 : Math.atan2(x, y);
		double q = (cConstant - rho * rho * coneFactorSquared) / coneConstant;
		double qRatio = q / areaFactor;

		// Rounding or points outside the projected area can push the ratio past 1; clipping keeps
		// asin from returning NaN.
		qRatio = MathUtil.clip(qRatio, -1.0, 1.0);
		double phiTest = Math.asin(qRatio);

		// refine latitude with a series expansion
		double lambda = centralMeridianRad + theta / coneConstant;
		double phi = phiTest + Math.sin(2.0*phiTest)
			     * (seriesA
				+ Math.cos(2.0*phiTest)
				  * (seriesB + seriesC * Math.cos(2.0 * phiTest))
			   );

                	// store result in output array
		dstCoords[dstOffset++] = this.m_AngularUnit.convert(lambda, AngularUnit.radian);
		dstCoords[dstOffset++] = this.m_AngularUnit.convert(phi, AngularUnit.radian);
        }
    }

} // END CLASS DEFINITION AlbersEqualAreaConic
