/*
 * Projects geographic coordinates onto an oblique Mercator grid and back. It first maps the
 * ellipsoid conformally onto a sphere of radius `radius`, then rotates that sphere so the center
 * point lands at oblique latitude and longitude zero, then applies a spherical Mercator. Both the
 * full constructor and the array `init` store the center and false offsets in the caller's units
 * and finish by calling `computeConstants`. The `forward`, `inverse` and `getScaleFactor` methods
 * all read those cached values, so the constants must be rebuilt whenever the center, units or
 * ellipsoid change. Points pass through flat arrays as interleaved longitude/latitude or
 * easting/northing pairs.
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
import com.zalberio.util.MathUtil;

public class SwissObliqueMercator extends MIProProjection{
	/**
	 * Center longitude (`x`) and latitude (`y`), kept in the angular unit given at `init`.
	 * `equals` compares it directly.
	 */
	private DoublePoint center;
	private double falseEasting;
	private double falseNorthing;

	/**
	 * Unit-tagged copies of the center and false offsets. `equivalent` compares these, so
	 * projections built with different units can still match.
	 */
	private Angle centerLongitude;
	private Angle centerLatitude;
	private Distance eastingDistance;
	private Distance northingDistance;

	/**
	 * Everything from here down is derived by `computeConstants` and is in radians or ellipsoid
	 * units.
	 */
	private double eccentricity;
	private double halfEccentricity;
	private double centerLongitudeRadians;
	private double centerLatitudeRadians;
	/**
	 * Exponent linking ellipsoidal isometric latitude to spherical isometric latitude: sqrt(1 +
	 * e'^2 cos^4 of the center latitude), where e'^2 = e^2/(1-e^2).
	 */
	private double alpha;
	private double halfAlpha;
	private double inverseAlpha;
	/**
	 * Sine and cosine of the center's latitude on the conformal sphere. They drive the rotation in
	 * both directions.
	 */
	private double conformalSin;
	private double conformalCos;
	private double radius;
	private double halfRadius;
	private double inverseRadius;
	/**
	 * Additive constant in the latitude mapping, chosen so that the center's ellipsoidal latitude
	 * maps exactly onto its spherical latitude.
	 */
	private double offsetConstant;
	
    public SwissObliqueMercator(){
    	super("SwissObliqueMercator");
	}

	/**
	 * The `this.init` call must run before `computeConstants`, because the constants read
	 * `m_AngularUnit` and `m_Ellipsoid`. The center and offsets are given in `auIn` and `luIn`.
	 */
	public SwissObliqueMercator(AngularUnit auIn, LinearUnit luIn, Ellipsoid ellIn, DoublePoint oblCenter, double falseEasting, double falseNorthing){
    	this();
    	this.init(auIn, luIn, ellIn);
    	this.center = new DoublePoint(oblCenter);
    	this.falseEasting = falseEasting;
    	this.falseNorthing = falseNorthing;
    	centerLongitude = new Angle(center.x, auIn);
        centerLatitude = new Angle(center.y, auIn);
        eastingDistance = new Distance(this.falseEasting, luIn);
        northingDistance = new Distance(this.falseNorthing, luIn);
        this.computeConstants();
    }

    /**
     * Expects `mqa` to hold at least four quantities in the order center longitude, center
     * latitude, false easting, false northing. Each is converted to scalars in `auIn` or `luIn`.
     */
    public void init(AngularUnit auIn , LinearUnit luIn, Ellipsoid ellIn, MeasuredQuantity[] mqa){
    	init(auIn, luIn, ellIn);
    	center = new DoublePoint(mqa[0].getScalarValue(auIn), mqa[1].getScalarValue(auIn));
    	this.falseEasting = mqa[2].getScalarValue(luIn);
    	this.falseNorthing = mqa[3].getScalarValue(luIn);
    	centerLongitude = new Angle(center.x, auIn);
        centerLatitude = new Angle(center.y, auIn);
        eastingDistance = new Distance(falseEasting, luIn);
        northingDistance = new Distance(falseNorthing, luIn);
        this.computeConstants();
    }

    /**
     * Parameters are written as raw numbers in the stored units, with no unit conversion.
     */
    public String getWellKnownText(){

    	StringBuffer strBuf = new StringBuffer().append("PROJECTION[\"").append(this.getName()).append("\"],").append("PARAMETER[\"Longitude_of_Center\",").append(this.center.x).append("],").
    	        append("PARAMETER[\"Latitude_of_Center\",").append(this.center.y).append("],").append("PARAMETER[\"False_Easting\",").append(this.falseEasting).append("],").
    	        append("PARAMETER[\"False_Northing\",").append(this.falseNorthing).append("]");
        return strBuf.toString();
    }

	/**
	 * Exact numeric comparison of the stored values. The same geometry stored in different units
	 * does not compare equal here.
	 */
	public boolean equals(Projection prjIn){
    	boolean flag = false;
        if(prjIn instanceof SwissObliqueMercator)
        {
            SwissObliqueMercator obliquemercator = (SwissObliqueMercator)prjIn;
            flag = super.equals(obliquemercator) && center.equals(obliquemercator.center) && falseEasting == obliquemercator.falseEasting && falseNorthing == obliquemercator.falseNorthing;
        }
        return flag;
	}

	public boolean equivalent(Projection prjIn){
        boolean flag = false;
        if(prjIn instanceof SwissObliqueMercator)
        {
            SwissObliqueMercator obliquemercator = (SwissObliqueMercator)prjIn;
            flag = super.equivalent(obliquemercator) && centerLongitude.equivalent(obliquemercator.centerLongitude) && centerLatitude.equivalent(obliquemercator.centerLatitude) && eastingDistance.equivalent(obliquemercator.eastingDistance) && northingDistance.equivalent(obliquemercator.northingDistance);
        }
        return flag;
	}

	public int getType(){
    	return 25;
	}


	/**
	 * Returns the center in `auIn` and the false offsets in `luIn`, in the same order `init` reads
	 * them.
	 */
	public double[] getParamArray(AngularUnit auIn, LinearUnit luIn){
        double param[] = new double[4];
        param[0] = auIn.convert(this.center.x,this.m_AngularUnit);
        param[1] = auIn.convert(this.center.y,this.m_AngularUnit);
        param[2] = luIn.convert(this.falseEasting,this.m_LinearUnit);
        param[3] = luIn.convert(this.falseNorthing,this.m_LinearUnit);
        return param;
    }

	/**
	 * Radius is the Gaussian mean radius a*sqrt(1-e^2)/(1-e^2 sin^2 of the center latitude).
	 * Example at a center latitude of 0: `latSin` = 0, so `radius` = a*sqrt(1-e^2), `alpha` =
	 * sqrt(1+e'^2), `conformalSin` = 0, `conformalCos` = 1, and every log term is log(1) = 0,
	 * giving `offsetConstant` 0.
	 */
	private void computeConstants(){
        centerLongitudeRadians = AngularUnit.radian.convertClipX(center.x, m_AngularUnit);
        centerLatitudeRadians = AngularUnit.radian.convertClipY(center.y, m_AngularUnit);
        eccentricity = m_Ellipsoid.e();
        halfEccentricity = eccentricity / 2D;
        double cosLatitude = Math.cos(centerLatitudeRadians);
        double latSin = Math.sin(centerLatitudeRadians);
        double eSin = eccentricity * latSin;
        radius = (m_Ellipsoid.a() * Math.sqrt(1.0D - m_Ellipsoid.e2())) / (1.0D - eSin * eSin);
        halfRadius = radius / 2D;
        inverseRadius = 1.0D / radius;
        alpha = Math.sqrt(1.0D + m_Ellipsoid.e2() / (1.0D - m_Ellipsoid.e2()) * Math.pow(cosLatitude, 4D));
        halfAlpha = alpha / 2D;
        inverseAlpha = 1.0D / alpha;
        conformalSin = latSin / alpha;
        // Clipping keeps `asin` defined if rounding pushes the ratio past ±1.
        conformalSin = MathUtil.clip(conformalSin, -1D, 1.0D);
        conformalCos = Math.cos(Math.asin(conformalSin));
        // At a pole, the logs divide by zero, so the offset falls back to 0.
        if(latSin != 1.0D && latSin != -1D && conformalSin != 1.0D && conformalSin != -1D)
        {
            double a = Math.log((1.0D + conformalSin) / (1.0D - conformalSin));
            double b = alpha * Math.log((1.0D + latSin) / (1.0D - latSin));
            double c = alpha * eccentricity * Math.log((1.0D + eSin) / (1.0D - eSin));
            offsetConstant = (a - b + c) / 2D;
        } else
        {
            offsetConstant = 0.0D;
        }
    }

	/**
	 * Takes a point in the stored angular unit and returns 1 over the cosine of its latitude on
	 * the rotated sphere. This is the usual Mercator scale, 1 along the oblique equator through
	 * the center.
	 */
	public double getScaleFactor(double lambda, double phi){
        lambda = AngularUnit.radian.convertClipX(lambda, m_AngularUnit);
        phi = AngularUnit.radian.convertClipY(phi, m_AngularUnit);
        double phiu = phi;
        double latSin = Math.sin(phi);
        double eSin = eccentricity * latSin;
        // The same ellipsoid-to-sphere latitude mapping as `forward`. At a geographic pole the
        // latitude is passed through unchanged.
        if(latSin != 1D && latSin != -1D)
        {
            double a = Math.log((1.0D + latSin) / (1.0D - latSin));
            double b = eccentricity * Math.log((1.0D + eSin) / (1.0D - eSin));
            double temp = a - b;
            temp *= halfAlpha;
            temp += offsetConstant;
            temp = Math.exp(temp);
            temp = Math.atan(temp);
            temp -= 0.78539816339744828D;
            phiu = 2D * temp;
        }
        double lonDifference = alpha * (lambda - centerLongitudeRadians);
        double sinSinLatOffset = conformalCos * Math.sin(phiu);
        double cosSinLatOffset = -conformalSin * Math.cos(phiu);
        double lambdaTemp = cosSinLatOffset * Math.cos(lonDifference);
        lambdaTemp = sinSinLatOffset + lambdaTemp;
        lambdaTemp = MathUtil.clip(lambdaTemp, -1D, 1.0D);
        lambdaTemp = Math.asin(lambdaTemp);
        lambdaTemp = Math.cos(lambdaTemp);
        double scaleFactor = 0.0D;
        // On the oblique pole the cosine is zero, so 1e9 stands in for infinite scale.
        if(lambdaTemp == 0.0D)
            scaleFactor = 1000000000D;
        else
            scaleFactor = 1.0D / lambdaTemp;
        return scaleFactor;
    }

	/**
	 * `dstIncrement` is used as a point count. Each pass reads two values from `srcArray` and
	 * writes two to `dstArray`, so both arrays need 2*`dstIncrement` slots from their start
	 * indexes. Example: the center point itself maps to the spherical center latitude, so
	 * `lonDifference` is 0 and the oblique sine is cos*sin - sin*cos = 0. That gives `y` = 0 and
	 * `x` = `radius`*atan2(0,1) = 0, so the output is exactly (`falseEasting`, `falseNorthing`).
	 */
	public void forward(double srcArray[], int srcIndex, double dstArray[], int dstIndex, int dstIncrement){
        double longitudeTemp;
        double latitudeTemp;
        double tempLatitude;
        double longitudeOnSphere;
        double latitudeOnSphere;
        double latSin;
        double eSin;
        double spherMultiple;
        double cosCosLatOffset;
        double sinSinLatOffset;
        double x;
        double y;
        double lonDifference;
        for(int i = 0; i < dstIncrement; i++)
        {
        	longitudeTemp = srcArray[srcIndex++];
            latitudeTemp = srcArray[srcIndex++];
            longitudeTemp = AngularUnit.radian.convertClipX(longitudeTemp, m_AngularUnit);
            latitudeTemp = AngularUnit.radian.convertClipY(latitudeTemp, m_AngularUnit);
            tempLatitude = latitudeTemp;
            latSin = Math.sin(latitudeTemp);
            eSin = eccentricity * latSin;
            // Isometric latitude on the ellipsoid is scaled by `alpha`, shifted by
            // `offsetConstant`, and turned back into a latitude with 2*(atan(exp(q)) - pi/4). This
            // gives the latitude on the conformal sphere. Geographic poles skip this, because the
            // logs would be infinite.
            if(latSin != 1.0D && latSin != -1D)
            {
                spherMultiple = Math.log((1.0D + latSin) / (1.0D - latSin));
                double eSinMultiple = Math.log((1.0D + eSin) / (1.0D - eSin));
                spherMultiple -= eSinMultiple * eccentricity;
                spherMultiple *= halfAlpha;
                spherMultiple += offsetConstant;
                spherMultiple = Math.exp(spherMultiple);
                spherMultiple = Math.atan(spherMultiple);
                spherMultiple -= 0.78539816339744828D;
                tempLatitude = 2D * spherMultiple;
            }
            // Spherical longitude difference from the center, stretched by `alpha`.
            lonDifference = alpha * (longitudeTemp - centerLongitudeRadians);

            double sinSinLatOffset1 = Math.sin(tempLatitude);
            double cosSinLatOffset1 = Math.cos(tempLatitude);
            double sinlonDiff = Math.sin(lonDifference);
            double coslonDiff = Math.cos(lonDifference);

            // `spherMultiple` becomes the sine of the latitude on the sphere rotated about the
            // center.
            sinSinLatOffset = conformalCos * sinSinLatOffset1;
            cosCosLatOffset = -conformalSin * cosSinLatOffset1;
            spherMultiple = cosCosLatOffset * coslonDiff;
            spherMultiple = sinSinLatOffset + spherMultiple;
            spherMultiple = MathUtil.clip(spherMultiple, -1.0D, 1.0D);
            double cosLatTemp = Math.cos(Math.asin(spherMultiple));
            // The numerator and denominator of the oblique longitude. A zero pair only happens at
            // an oblique pole, where the longitude is set to 0 instead of calling `atan2(0,0)`.
            lonDifference = cosSinLatOffset1 * sinlonDiff;
            latitudeOnSphere = conformalSin * sinSinLatOffset1;
            eSin = conformalCos * cosSinLatOffset1;
            latitudeOnSphere = latitudeOnSphere + eSin * coslonDiff;
            if(lonDifference == 0.0D && latitudeOnSphere == 0.0D)
                longitudeOnSphere = 0.0D;
            else
                longitudeOnSphere = Math.atan2(lonDifference, latitudeOnSphere);
            // The Mercator northing is `radius`*atanh(sin). At the oblique poles this is infinite,
            // so ±1e9 is used instead.
            if(spherMultiple == 1.0D)
                y = 1000000000D;
            else
	        if(spherMultiple == -1D)
	            y = -1E+009D;
	        else
	            y = halfRadius * Math.log((1.0D + spherMultiple) / (1.0D - spherMultiple));
            x = radius * longitudeOnSphere;
            // Results are converted from ellipsoid units to the output linear unit before the
            // false offsets are added.
            dstArray[dstIndex++] = m_LinearUnit.convert(x, m_EllipsoidUnit) + falseEasting;
            dstArray[dstIndex++] = m_LinearUnit.convert(y, m_EllipsoidUnit) + falseNorthing;
        }
     }

	/**
	 * Reverses `forward`, with the same pair layout and point count. Input is easting/northing in
	 * the stored linear unit; output is longitude/latitude in the stored angular unit.
	 */
	public void inverse(double srcArray[], int srcIndex, double dstArray[], int dstIndex, int dstIncrement){

        double longitudeTemp;
        double latitudeTemp;
        double cosCosLatOffset;
        double longitudeOnSphere;
        double latitudeOnSphere;
        double eSin;
        double spherMultiple;
        double sinSinLatOffset;
        double coslonDiff;
        double sinlonDiff;
        double cosSinLatOffset1;
        double sinSinLatOffset1;
        double cosLatTemp;
        double angle;
        double y;
        double lonDifference;
        for(int i = 0; i < dstIncrement; i++)
        {
	        longitudeTemp = srcArray[srcIndex++] - falseEasting;
	        latitudeTemp = srcArray[srcIndex++] - falseNorthing;
	        longitudeTemp = m_EllipsoidUnit.convert(longitudeTemp, m_LinearUnit);
	        latitudeTemp = m_EllipsoidUnit.convert(latitudeTemp, m_LinearUnit);
	        // Easting over `radius` is the oblique longitude. Northing over `radius`, sent through
	        // 2*(atan(exp(v)) - pi/4), is the oblique latitude.
	        longitudeTemp *= inverseRadius;
	        latitudeTemp *= inverseRadius;
	        latitudeTemp = Math.exp(latitudeTemp);
	        latitudeTemp = Math.atan(latitudeTemp);
	        latitudeTemp -= 0.78539816339744828D;
	        latitudeTemp *= 2D;
	        sinSinLatOffset1 = Math.sin(longitudeTemp);
	        coslonDiff = Math.cos(longitudeTemp);
	        cosSinLatOffset1 = Math.sin(latitudeTemp);
	        cosLatTemp = Math.cos(latitudeTemp);
	        // Rotates back to the unrotated sphere. `sinlonDiff` ends as the sine of the spherical
	        // latitude, and `angle` as the spherical longitude difference (0 when both `atan2`
	        // arguments are 0).
	        cosCosLatOffset = conformalCos * cosSinLatOffset1;
	        eSin = conformalSin * cosLatTemp;
	        sinlonDiff = coslonDiff * eSin;
	        sinlonDiff = cosCosLatOffset + sinlonDiff;
	        sinlonDiff = MathUtil.clip(sinlonDiff, -1D, 1.0D);
	        double sphereLatitude = Math.asin(sinlonDiff);
	        double cosSphereLatitude = Math.cos(sphereLatitude);
	        cosCosLatOffset = cosLatTemp * sinSinLatOffset1;
	        eSin = -conformalSin * cosSinLatOffset1;
	        spherMultiple = conformalCos * cosLatTemp;
	        eSin = eSin + spherMultiple * coslonDiff;
	        if(cosCosLatOffset == 0.0D && eSin == 0.0D)
	            angle = 0.0D;
	        else
	            angle = Math.atan2(cosCosLatOffset, eSin);
	        // Removes `offsetConstant` and `alpha` to get the target isometric latitude. It then
	        // solves for the geodetic latitude by fixed-point iteration, starting from the center
	        // latitude and stopping once a step changes it by no more than 1e-9 radians.
	        if(sinlonDiff != 1.0D && sinlonDiff != -1D)
	        {
	            latitudeOnSphere = (0.5D * Math.log((1.0D + sinlonDiff) / (1.0D - sinlonDiff)) - offsetConstant) * inverseAlpha;
	            y = centerLatitudeRadians;
	            // iterate from the center latitude until the geodetic latitude converges
	            for(int j = 1; j != 0; j = Math.abs(y - sinSinLatOffset) > 1e-09D ? 1 : 0)
	            {
	                sinSinLatOffset = y;
	                spherMultiple = eccentricity * Math.sin(y);
	                eSin = Math.log((1.0D + spherMultiple) / (1.0D - spherMultiple));
	                eSin *= halfEccentricity;
	                spherMultiple = latitudeOnSphere + eSin;
	                spherMultiple = Math.exp(spherMultiple);
	                spherMultiple = Math.atan(spherMultiple);
	                spherMultiple -= 0.78539816339744828D;
	                spherMultiple *= 2D;
	                y = spherMultiple;
	            }
	        } else
	        {
	            // At a spherical pole, the spherical latitude is used directly as the result.
	            y = sphereLatitude;
	        }

	        // Undoes the `alpha` stretch and adds back the center longitude before converting from
	        // radians to the stored angular unit.
	        longitudeOnSphere = angle * inverseAlpha;
	        lonDifference = centerLongitudeRadians + longitudeOnSphere;
	        lonDifference = m_AngularUnit.convert(lonDifference, AngularUnit.radian);
	        sinlonDiff = m_AngularUnit.convert(y, AngularUnit.radian);
	        dstArray[dstIndex++] = lonDifference;
	        dstArray[dstIndex++] = sinlonDiff;
        }
     }
}
