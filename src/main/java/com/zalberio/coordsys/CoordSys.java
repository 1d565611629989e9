/*
 * Pairs a spatial reference system with an affine transform, a quadrant and a precision, and maps
 * coordinates through them: forward runs any projection and then the affine transform, and inverse
 * undoes the affine first and then the projection. Constructors take these pieces directly,
 * compose a new affine onto an existing CoordSys, or fit world bounds into user bounds, and every
 * public constructor that takes or builds an affine transform rejects one that is not invertible.
 * The distance methods undo the affine transform, and spherical distance also undoes the
 * projection, before measuring. createFromMapBasic and createFromPRJ parse text through
 * parseProjected and createReferenceSystem, and computeMapInfoString writes keyword text or a
 * numeric list back out.
 */
package com.zalberio.coordsys;

import com.zalberio.coordsys.proj.AlbersEqualAreaConic;
import com.zalberio.coordsys.proj.AzimuthalEquidistant;
import com.zalberio.coordsys.proj.CylindricalEqualArea;
import com.zalberio.coordsys.proj.EckertIV;
import com.zalberio.coordsys.proj.EckertVI;
import com.zalberio.coordsys.proj.EquidistantConic;
import com.zalberio.coordsys.proj.Gall;
import com.zalberio.coordsys.proj.HotineObliqueMercator;
import com.zalberio.coordsys.proj.LambertAzimuthalEqualArea;
import com.zalberio.coordsys.proj.LambertConformalConic;
import com.zalberio.coordsys.proj.Mercator;
import com.zalberio.coordsys.proj.Miller;
import com.zalberio.coordsys.proj.Mollweide;
import com.zalberio.coordsys.proj.NewZealandMapGrid;
import com.zalberio.coordsys.proj.Robinson;
import com.zalberio.coordsys.proj.Sinusoidal;
import com.zalberio.coordsys.proj.Stereographic;
import com.zalberio.coordsys.proj.SwissObliqueMercator;
import com.zalberio.coordsys.proj.TransverseMercator;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MathUtil;
import com.zalberio.util.Tokenizer;
import com.zalberio.util.VersionInfo;

import java.io.Serializable;

/** 
 * A CoordSys object describes a reference coordinate system.  It consists of a 
 * SpatialReferenceSystem object, which defines the geographic coordinate system, 
 * ellipsoid, datum shift, and projection (if any) used by the coordinate system, 
 * and an AffineTransform object which further "tweaks" the reference coordinate  
 * system and converts it to the final coordinate system.
 * @see com.zalberio.coordsys.SpatialReferenceSystem
 * @see com.zalberio.coordsys.AffineTransform
 * @see com.zalberio.coordsys.Projection
 */

public class CoordSys implements Serializable
{
	static final String noninvertibleMessage = "Noninvertible affine transform";
	private static final String coordsysKeyword = "coordsys";
	private static final String newerVersionMessage = "Newer version is unsupported";
	private static final String mapBasicKeyword = "map_basic";
	private static final String affineTransformKeyword = "affine_transform";
	private static final String quadrantKeyword = "quadrant";
	private static final String precisionKeyword = "precision";
	private static final String listSeparator = ", ";

    /**
     * Set only by init; the projection and geographicSystem fields below are derived from it there
     * and are what the enquiry methods actually test.
     */
    private SpatialReferenceSystem referenceSystem;
    private AffineTransform affineTransform;
    /**
     * Defaults to 1 in the shorter constructors; the user-bounds constructor compares this value
     * with the new quadrant to decide axis flips, and equals and hashCode both use it.
     */
    private int quadrant;
    /**
     * Defaults to 1E-10 in the shorter constructors; equivalent compares it with ==, so precisions
     * that differ by any amount make two objects non-equivalent.
     */
    private double precision;

    /**
     * Non-null only when the reference system is a ProjectedCoordinateSystem; when null, forward
     * and inverse apply the affine transform alone and isProjected is false.
     */
    private Projection projection;
    /**
     * Set only by createFromMapBasic(String), so toMapBasicString can return the exact text that
     * was parsed instead of recomputing it.
     */
    private String mapBasicString;
	
	/**
	 * Serialversionuid does not auto-update with recompiles and VM upgrades
	 */
	static final long serialVersionUID = 8000041693546267866L;
    
	private static final short defaultScale = 100;

    /**
     * Null whenever the reference system is not a GeodeticSpatialReferenceSystem, which is exactly
     * the test isNonEarth uses.
     */
    private GeographicCoordinateSystem geographicSystem;
	
	/**
	 * These start as empty strings so equals can call equals on them directly; the code
	 * constructor and createFromPRJ are the places that set them.
	 */
	private String srsName = "";
	private String code = "";
	private String codeSpace = "";
	/**
	 * These use the identity-transform constructor, which declares no checked exception, so they
	 * can be built in static initializers.
	 */
	public static final CoordSys longLatDatumless = new CoordSys(GeographicCoordinateSystem.datumless);
	public static final CoordSys longLatNAD27 = new CoordSys(GeographicCoordinateSystem.NAD27);
	public static final CoordSys longLatNAD83 = new CoordSys(GeographicCoordinateSystem.NAD83);
	public static final CoordSys longLatWGS84 = new CoordSys(GeographicCoordinateSystem.WGS84);

	 //--------------------------------------------------------------------------
	 // private support routines
	 //--------------------------------------------------------------------------

	private void checkInvertible(AffineTransform a) throws Exception
	{
		if(!a.isInvertible()) throw new Exception(noninvertibleMessage);
	}

	// post conditions:
	//  this.affineTransform is invertible
	private void init(SpatialReferenceSystem origin, AffineTransform a, int quadrant, double precision)
	{
		// init does not check invertibility itself; each constructor that accepts or builds an
		// arbitrary transform calls checkInvertible first so the post condition holds.
		referenceSystem = origin;
		affineTransform = a;
		this.quadrant = quadrant;
		this.precision = precision;
		// Fields whose instanceof test fails keep their null default, and isProjected, isNonEarth
		// and isLongLat are derived from those nulls.
		if(referenceSystem instanceof ProjectedCoordinateSystem)
			{ projection = ((ProjectedCoordinateSystem)referenceSystem).getProjection(); }
		if(referenceSystem instanceof GeodeticSpatialReferenceSystem)
			{ geographicSystem = ((GeodeticSpatialReferenceSystem)referenceSystem).getGeographicCoordinateSystem(); }
	}

	 //--------------------------------------------------------------------------
	 // primary constructors
	 //--------------------------------------------------------------------------

	// throws if the affine transform is not invertible
	public CoordSys(
		SpatialReferenceSystem origin,
		AffineTransform a,
		int quadrant,
		double precision) throws Exception
	{
		// The check runs before init, so a non-invertible transform throws before any field is
		// assigned.
		checkInvertible(a);
		init(origin, a, quadrant, precision);
	}


	public CoordSys(SpatialReferenceSystem origin, AffineTransform a, int quadrant) throws Exception
	{
		// Callers that omit precision get 1E-10.
		this(origin, a, quadrant, 1E-10);
	}

	public CoordSys(SpatialReferenceSystem origin, AffineTransform a) throws Exception
	{
		// quadrant defaults to 1 if not specified
		this(origin, a, 1);
	}

	/**
	 * Constructor with an SRS code and its code space
	 */
	public CoordSys(SpatialReferenceSystem origin, AffineTransform a, String code, String codeSpace) throws Exception
	{
		// srsName becomes codeSpace + ":" + code; with both empty it is ":", which getSrsName
		// turns back into "".
		this(origin,a,1/*quadrant default*/);
		this.code = code;
		this.codeSpace = codeSpace;
		this.srsName = codeSpace + ":" + code;
	}

	 //--------------------------------------------------------------------------
	 // identity affine transform.  This cannot throw.
	 //--------------------------------------------------------------------------
	public CoordSys(SpatialReferenceSystem origin, int quadrant)
	{
		// The identity transform needs no invertibility check, which is why these two constructors
		// cannot throw.
		init(origin, AffineTransform.identity, quadrant,1E-10);
	}

	public CoordSys(SpatialReferenceSystem origin) 
	{
		this(origin, 1);
	}

	 //--------------------------------------------------------------------------
	 // clone constructors
	 //--------------------------------------------------------------------------

	public CoordSys(
		CoordSys origin,
		AffineTransform a, // concatenate to original transform
		int quadrant,
		double precision) throws Exception
	{
		// Builds one transform from the origin's affine and the new one, shares the origin's
		// reference system object, and lets the primary constructor check invertibility of the
		// result.
		this(
			origin.referenceSystem,
			new AffineTransform(origin.affineTransform, a),
			quadrant,
			precision);
	}


	public CoordSys(
		CoordSys origin,
		AffineTransform a,
		int quadrant) throws Exception
	{
		// Keeps the origin's precision.
		this(origin, a, quadrant, origin.precision);
	}

	public CoordSys(
		CoordSys origin,
		AffineTransform a
		) throws Exception
	{
		// Keeps the origin's quadrant and, through the next constructor, its precision.
		this(origin, a, origin.quadrant);
	}

	 //--------------------------------------------------------------------------
	 // initialization from user coordinates
	 //--------------------------------------------------------------------------

	public CoordSys(
		CoordSys origin,
		DoubleRect oldWorldBounds,
		DoubleRect userBounds,
		int quadrant,
		boolean aspectLocked,
		boolean latLongCorrection,
		double referenceLatitude,
		int precision
		) throws Exception
	{
		// if aspectLocked, fit world bounds inside of user bounds, preserving aspect
		if(aspectLocked)
		{
			// Despite its name this is a unitless x-scale: 1 unless long/lat correction applies,
			// in which case it is the cosine of the reference latitude after convertClip to
			// radians with limits -80 and 80; for example 60 degrees gives 0.5, shrinking the
			// effective width of the world box.
			double metersPerDegree = 1;
			if(latLongCorrection && origin.isLongLat() && origin.getAffineTransform().isIdentity())
			{
				metersPerDegree = Math.cos(AngularUnit.radian.convertClip(referenceLatitude, origin.getAngularUnit(), -80, 80));
			}
			// Expands a new DoubleRect built from the caller's bounds, not the caller's own
			// object.
			oldWorldBounds = new DoubleRect(oldWorldBounds);
			// Comparing cross products avoids dividing by a zero height: worldArea > userArea
			// exactly when worldH/(worldW*metersPerDegree) exceeds userH/userW, meaning the world
			// box is relatively taller than the user box.
			double worldArea = oldWorldBounds.height()*userBounds.width();
			double userArea = oldWorldBounds.width()*userBounds.height()*metersPerDegree;

			// Example with metersPerDegree 1: world 10x10, user 200x100 gives worldArea 2000 and
			// userArea 1000, so the width is expanded by 2000/100 - 10 = 10, giving a 20x10 world
			// box with the same 2:1 aspect as the user box.
			if(worldArea > userArea)
			{ oldWorldBounds.expand((worldArea/metersPerDegree)/userBounds.height()-oldWorldBounds.width(), 0); }
			else
			{ oldWorldBounds.expand(0, userArea/userBounds.width()-oldWorldBounds.height()); }
		}

		// X flips when exactly one of the two quadrants is in {1, 4}, and Y flips when exactly one
		// is in {1, 2}; for example origin quadrant 1 and new quadrant 4 give flipX false and
		// flipY true.
		boolean flipX = (((quadrant == 1) || (quadrant == 4)) !=
			((origin.quadrant == 1) || (origin.quadrant == 4)));
		boolean flipY = (((quadrant == 1) || (quadrant == 2)) !=
			((origin.quadrant == 1) || (origin.quadrant == 2)));
		// Maps the (possibly expanded) world box onto the user box, then combines that with the
		// origin's affine so the new system still starts from the origin's reference coordinates.
		AffineTransform a = new AffineTransform(oldWorldBounds, userBounds, flipX, flipY);
		a = new AffineTransform(origin.affineTransform, a);
		checkInvertible(a);
		init(origin.referenceSystem, a, quadrant, precision);
	}

	public CoordSys(
		CoordSys origin,
		DoubleRect oldWorldBounds,
		DoubleRect userBounds) throws Exception
	{
		// Defaults: quadrant 4, aspect locked, long/lat correction on, reference latitude at the
		// world box's vertical center, precision 1.
		this(
			origin,
			oldWorldBounds,
			userBounds,
			4,
			true,
			true,
			oldWorldBounds.center().y,
			1);
	}

	private CoordSys()
	{
	}

	/**
	 * Returns false for null or any non-CoordSys; otherwise defers to the typed overload.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof CoordSys)
		{
			return this.equals((CoordSys) o);
		}
		return false;
	}

	/**
	 * Objects equal under equals share code, codeSpace and quadrant, so they hash alike; objects
	 * that differ only in their transform or reference system may still collide.
	 */
	public int hashCode()
	{
		// Only fields compared exactly by equals are hashed.
		return 31 * (31 * (code == null ? 0 : code.hashCode())
			+ (codeSpace == null ? 0 : codeSpace.hashCode())) + quadrant;
	}

	public boolean equals(CoordSys cs)
	{
    	// Identity shortcut skips the field-by-field comparison.
    	if (this == cs)
        {
            return true;
        }
		// Equality is equivalence plus matching code and codeSpace, so two systems with identical
		// geometry but different codes are equivalent yet not equal.
		return this.equivalent(cs)
					&& this.code.equals (cs.getCode())
						&& this.codeSpace.equals(cs.getCodeSpace());

	}

	public boolean equivalent(CoordSys coordSys)
	{
		// Reference system and affine use their own equivalent methods, while quadrant and
		// precision must match exactly.
		return
			referenceSystem.equivalent(coordSys.referenceSystem) &&
			affineTransform.equivalent(coordSys.affineTransform) && 
			(quadrant == coordSys.quadrant) &&
			(precision == coordSys.precision);
	}

	 //--------------------------------------------------------------------------
	 // Enquiries
	 //--------------------------------------------------------------------------

	public boolean isProjected()
		{ return projection != null; }

	public boolean isNonEarth()
	{
		return geographicSystem == null;
	}

	public boolean isLongLat()
	{
		// True only for a geodetic system with no projection, since non-earth and projected
		// systems are both excluded.
		return !(isProjected() || isNonEarth());
	}

	public Projection getProjection()
		{ return projection; }

	public GeographicCoordinateSystem getGeographicCoordinateSystem()
	{ return geographicSystem; }

	public SpatialReferenceSystem getReferenceSystem()
	{ return referenceSystem; }

	public AffineTransform getAffineTransform()
	{ return affineTransform; }

	public int getQuadrant()
	{ return quadrant; }

	public double getPrecision()
	{ return precision; }

	public AngularUnit getAngularUnit()
	{ return referenceSystem.getAngularUnit(); }

	public LinearUnit getLinearUnit()
	{ return referenceSystem.getLinearUnit(); }

	 //--------------------------------------------------------------------------
	 // Interface to Projection/Affine
	 //--------------------------------------------------------------------------

	// in and out may be the same
	void forward(
		double[] in,
		int inOff,
		double[] out,
		int outOff,
		int count)
	{
		// Projection runs first, writing into out, so the affine step must read from out
		// afterwards.
		if(projection != null)
		{
			projection.forward(in, inOff, out, outOff, count);
			// Redirects the affine step to the projection's output; without this it would
			// transform the unprojected input.
			inOff = outOff;
			in = out;
		}
		// For unprojected systems this is the only step, reading straight from in.
		affineTransform.forward(in, inOff, out, outOff, count);
	}

	// in and out may be the same
	void inverse(
		double[] in,
		int inOff,
		double[] out,
		int outOff,
		int count)
	{
		// safe inverse is important
		affineTransform.safeInverse(in, inOff, out, outOff, count);
		// The affine inverse has already written into out, so the projection inverts in place
		// there; the order is the reverse of forward.
		if(projection != null) projection.inverse(out, outOff, out, outOff, count);
	}

	//-----------------------------------------------------------------------------------------
	// Distance functions.
	//-----------------------------------------------------------------------------------------

	public double cartesianDistance(DoublePoint pa, DoublePoint pb, LinearUnit distanceUnit)
		{ return cartesianDistance(pa.x, pa.y, pb.x, pb.y, distanceUnit); }

	// works for non earth also
	public double cartesianDistance(double ax, double ay, double bx, double by, LinearUnit distanceUnit)
	{
		// Packs both points into one array so one safeInverse call removes the affine transform
		// from both in place.
		double[] data = new double[] { ax, ay, bx, by };
		affineTransform.safeInverse(data, 0, data, 0, 2);
		// Long/lat case: the distance is measured on the unprojected angles, converted to radians
		// and with latitudes clipped by clipY.
		if(!isProjected() && !isNonEarth())
		{
			AngularUnit baseAngularUnit = getAngularUnit();
			AngularUnit radianUnit = AngularUnit.radian;
			radianUnit.convert(data, 0, 2, baseAngularUnit);
			data[1] = radianUnit.clipY(data[1]);
			data[3] = radianUnit.clipY(data[3]);
			// Longitude difference is scaled by the cosine of the mean latitude; for example 1
			// degree east at 60 degrees latitude counts as about 0.5 degree, about 0.0087 radian.
			double dx = (data[2]-data[0])*Math.cos((data[1]+data[3])/2);
			double dy = (data[3]-data[1]);
			double dist = Math.sqrt(dx*dx + dy*dy);
			// The radian distance is handed to UnitUtil.convert to get the requested linear unit.
			return UnitUtil.convert(dist, radianUnit, distanceUnit);
		}
		else
		{
			// not earth
			LinearUnit linearUnit = getLinearUnit();
			// This branch also covers projected systems: only the affine is undone, so the
			// distance is measured in the projection's plane and converted from its linear unit.
			return distanceUnit.convert(MathUtil.cartesianDistance(data[0], data[1], data[2], data[3]), linearUnit);
		}
	}

	public double cartesianDistance(DoublePoint pa, DoublePoint pb, AngularUnit distanceUnit)
		{ return cartesianDistance(pa.x, pa.y, pb.x, pb.y, distanceUnit); }

	// works for non earth also; *MESSY CASE OF DISTANCE OF LAT/LONG WHEN CS IS NON-LATLONG
	public double cartesianDistance(double ax, double ay, double bx, double by, AngularUnit distanceUnit)
	{
		// Same steps as the linear-unit version above; only the final conversions to an angular
		// unit differ.
		double[] data = new double[] { ax, ay, bx, by };
		affineTransform.safeInverse(data, 0, data, 0, 2);
		if(!isProjected() && !isNonEarth())
		{
			AngularUnit baseAngularUnit = getAngularUnit();
			AngularUnit radianUnit = AngularUnit.radian;
			radianUnit.convert(data, 0, 2, baseAngularUnit);
			data[1] = radianUnit.clipY(data[1]);
			data[3] = radianUnit.clipY(data[3]);
			double dx = (data[2]-data[0])*Math.cos((data[1]+data[3])/2);
			double dy = (data[3]-data[1]);
			double dist = Math.sqrt(dx*dx + dy*dy);
			// For long/lat the radian distance is converted directly to the requested angular
			// unit.
			return distanceUnit.convert(dist, radianUnit);
		}
		else
		{
			// not earth
			LinearUnit linearUnit = getLinearUnit();
			// For projected and non-earth systems the plane distance goes from the linear unit to
			// the angular unit through UnitUtil.convert.
			return UnitUtil.convert(MathUtil.cartesianDistance(data[0], data[1], data[2], data[3]), linearUnit, distanceUnit);
		}
	}

	/**
	 * distance between two points along earth's surface
	 */

	public double sphericalDistance(
		DoublePoint pa,
		DoublePoint pb,
		LinearUnit distanceUnit)
		{ return sphericalDistance(pa.x, pa.y, pb.x, pb.y, distanceUnit); }
	public double sphericalDistance(
		DoublePoint pa,
		DoublePoint pb,
		AngularUnit distanceUnit)
		{ return sphericalDistance(pa.x, pa.y, pb.x, pb.y, distanceUnit); }

	public double sphericalDistance(double ax, double ay, double bx, double by, LinearUnit distanceUnit)
	{
		double[] data = new double[] { ax, ay, bx, by };
		// Full inverse, affine and then projection, so projected input ends up as geographic
		// angles before measuring.
		inverse(data, 0, data, 0, 2);
		// Without a geographic system there are no angles to use, so the plane distance in the
		// system's linear unit is returned instead.
		if(isNonEarth())
			{ return distanceUnit.convert(MathUtil.cartesianDistance(data[0], data[1], data[2], data[3]), getLinearUnit()); }
		else
		{
			// Geographic angles are converted to radians from the geographic system's unit, which
			// may differ from a projection's unit.
			AngularUnit.radian.convert(data, 0, 2, geographicSystem.getAngularUnit());
			data[1] = AngularUnit.radian.clipY(data[1]);
			data[3] = AngularUnit.radian.clipY(data[3]);
			double deltaLongitude = data[2]-data[0];
			double s1 = Math.sin(deltaLongitude/2);
			double s2 = Math.sin((data[3]-data[1])/2);
			// Haversine formula on a unit sphere; max and min keep the sqrt and asin arguments in
			// range when rounding pushes them slightly past 0 or 1. Example: (0,0) to (90,0)
			// degrees gives s1 = sin(pi/4), a sqrt of about 0.7071, and a distance of 2*pi/4 =
			// pi/2 radians.
			double distance = Math.asin(Math.min(Math.sqrt(Math.max(s2*s2 + Math.cos(data[1])*Math.cos(data[3])*s1*s1, 0)), 1))*2;
			return UnitUtil.convert(distance, AngularUnit.radian, distanceUnit);
		}
	}


	public double sphericalDistance(double ax, double ay, double bx, double by, AngularUnit distanceUnit)
	{
		double[] data = new double[] { ax, ay, bx, by };
		// Same computation as the linear-unit version; only the output conversion differs.
		inverse(data, 0, data, 0, 2);
		if(isNonEarth())
			{ return UnitUtil.convert(MathUtil.cartesianDistance(data[0], data[1], data[2], data[3]), getLinearUnit(), distanceUnit); }
		else
		{
			AngularUnit.radian.convert(data, 0, 2, geographicSystem.getAngularUnit());
			data[1] = AngularUnit.radian.clipY(data[1]);
			data[3] = AngularUnit.radian.clipY(data[3]);
			double deltaLongitude = data[2]-data[0];
			double s1 = Math.sin(deltaLongitude/2);
			double s2 = Math.sin((data[3]-data[1])/2);
			double distance = Math.asin(Math.min(Math.sqrt(Math.max(s2*s2 + Math.cos(data[1])*Math.cos(data[3])*s1*s1, 0)), 1))*2;
			return distanceUnit.convert(distance, AngularUnit.radian);
		}
	}

	/**
	 * adjust pa, pb so that distance between them is as specified
	 */
	public void adjustPointsUsingDistance(DoublePoint pa, DoublePoint pb, double distance, LinearUnit distanceLinearUnit, boolean movePoints, boolean snapToX)
	{
		// The sign of distance is ignored, so a negative target gives the same result as its
		// absolute value.
		double distAbs = Math.abs(distance);
		final int maxIterations = 10;
		// At most 10 passes; repeating is needed for long/lat because the cosine factor in
		// cartesianDistance changes as the points move.
		for(int i = 0; i < maxIterations; ++i)
		{
			double tDistance = cartesianDistance(pa, pb, distanceLinearUnit);
			double dx, dy;
			// Coincident points have no direction to scale along, so a nudge along x or y
			// separates them first.
			if(tDistance == 0)
			{
				if(snapToX)
				{
					// Moves by one hundredth of the coordinate toward zero, or by -1 when it is
					// already zero; the next pass then scales from this nonzero gap.
					dx = pa.x == 0 ? -1 : pa.x/-100;
					dy = 0;
				}
				else
				{
					dx = 0;
					dy = pa.y == 0 ? -1 : pa.y/-100;
				}
			}
			else
			{
				// Fraction of the current pa-to-pb vector to add to reach the target; for example
				// target 10 and measured 8 give 0.25.
				double scaleFactor = (distAbs/tDistance)-1;
				// should not adjust by just a slight bit
				if(Math.abs(scaleFactor) < 1e-6) break;
				dx = (pb.x-pa.x)*scaleFactor;
				dy = (pb.y-pa.y)*scaleFactor;
			}
			if(movePoints)
			{
				// With movePoints each point takes half the offset in opposite directions, so in
				// the example pa moves back 0.125 and pb forward 0.125 of the vector.
				dx /= 2;
				dy /= 2;
				pa.offset(-dx, -dy);
			}
			pb.offset(dx, dy);
		}
	}

	 //--------------------------------------------------------------------------
	 // base projected description to MapBasic
	 //--------------------------------------------------------------------------

	public String createMapBasicString()
		{ return computeMapInfoString(true); }
	public String createMapXString()
		{ return computeMapInfoString(false); }

	/**
	 * Returns the MapBasic string this object was created from, if any;
	 * otherwise computes one.
	 */
	public String toMapBasicString()
	{ 
		// Only createFromMapBasic(String) sets this; any other object computes fresh keyword text.
		if (mapBasicString != null)
			return mapBasicString;
		return computeMapInfoString(true);
	}
	/**
	 * Computes the numeric list form each time.
	 */
	public String toMapBasicString2()
	{ return computeMapInfoString(false); }

	public String computeMapInfoString(boolean mapBasicFormat)
	{
		// cs true puts a list separator, not a space, before the affine unit index in the numeric
		// form.
		return computeMapInfoString(mapBasicFormat, true);
	}
	
	public String computeMapInfoString(boolean mapBasicFormat, boolean cs)
	{
		MIProProjection proj = null;
		
		// Only MIProProjection instances can be written with a type number and parameters; other
		// projections fall into the non-earth output below.
		if(projection instanceof MIProProjection)
			proj = (MIProProjection) projection;
	
		StringBuffer buffer = new StringBuffer();
		if(mapBasicFormat) buffer.append("CoordSys ");
	
		// Non-earth systems and projected systems without a MIProProjection are written as a
		// non-earth system in their linear unit.
		if (isNonEarth() || (isProjected() && proj == null))
		{
			if(mapBasicFormat)
			{
				
				buffer.append("NonEarth Units ");
				buffer.append('"');
				buffer.append(getLinearUnit().getAbbreviation());
				buffer.append('"');
			}
			else
			{
				buffer.append("0,");
				// The numeric form uses 0 followed by the unit's index instead of a quoted
				// abbreviation.
				buffer.append(String.valueOf(UnitUtil.getLinearUnitIndex(getLinearUnit())));
			}
		}
		else
		{
			if(mapBasicFormat) buffer.append("Earth Projection ");
	
			int type;
			if(isNonEarth())
			{
				type = 0;
			}
			else if(isLongLat())
			{
				type = 1;
			}
			else
			{
				// Type number comes from the projection, for example 8 for the transverse mercator
				// entries in createReferenceSystem.
				type = (proj).getType();
			}
	
			if (!affineTransform.isIdentity() && !mapBasicFormat)
			{
				// Only the numeric form encodes the affine in the type; parseProjected subtracts
				// 1000 and then expects six matrix values.
				type += 1000; // flags an affine transform
			}
			
			buffer.append(type);
	
			PrimeMeridian primeMeridian = geographicSystem.getPrimeMeridian();
			HorizontalDatum datum = geographicSystem.getHorizontalDatum();
			int datumIndex = datum.getIndex();
			
			/* a prime meridian that differs from the datum's one is written out as a custom datum (9999) */
			
			if (!primeMeridian.matchesDatumIndex(datumIndex))
			{
				datumIndex = 9999;
			}
			
			buffer.append(listSeparator);
			buffer.append(datumIndex);
		
			// After the ellipsoid index come the datum's seven parameters (three shifts, three
			// rotations, scale) and then the prime meridian in degrees, the same sequence that
			// parseProjected reads for 9999.
			if (datumIndex==9999)
			{
				buffer.append(listSeparator);
				buffer.append(datum.getEllipsoid().getIndex());
				buffer.append(listSeparator);
				buffer.append(datum.getShiftX ());
				buffer.append(listSeparator);
				buffer.append(datum.getShiftY ());
				buffer.append(listSeparator);
				buffer.append(datum.getShiftZ ());
				buffer.append(listSeparator);
				buffer.append(datum.getRotateX());
				buffer.append(listSeparator);
				buffer.append(datum.getRotateY());
				buffer.append(listSeparator);
				buffer.append(datum.getRotateZ());
				buffer.append(listSeparator);
				buffer.append(datum.getScaleAdjust());
				buffer.append(listSeparator);
				buffer.append(AngularUnit.degree.convert(primeMeridian.getLongitude(), primeMeridian.getAngularUnit()));
			}
		
			if(proj != null)
			{
				LinearUnit units = proj.getLinearUnit();
				if(mapBasicFormat)
				{
					buffer.append(listSeparator);
					buffer.append('"');
					buffer.append(units.getAbbreviation());
					buffer.append('"');
				}
				else
				{
					buffer.append(listSeparator);
					buffer.append(UnitUtil.getLinearUnitIndex(units));
				}
				// Parameters are asked for in degrees and in the projection's linear unit,
				// matching the units createReferenceSystem assumes when parsing.
				double params[] = proj.getParamArray(AngularUnit.degree, units);
				for( int i = 0; i < params.length; ++i)
				{
					buffer.append(listSeparator);
					// Whole numbers are written without a fraction, so 45.0 becomes 45 while 45.5
					// stays 45.5.
					if(params[i] - Math.floor(params[i]) == 0) buffer.append((int)params[i]);
					else buffer.append(params[i]);
				}
			}
		}
	
		if (!affineTransform.isIdentity())
		{
			double[] matrix = new double[6];
			affineTransform.getCoefficients(matrix);
			if(mapBasicFormat)
			{
				// Keyword text names the affine unit by quoted abbreviation, the linear unit for
				// projected or non-earth systems and the angular unit otherwise.
				buffer.append(" Affine Units ");
				buffer.append('"');
				if(isProjected() || isNonEarth()) buffer.append(getLinearUnit().getAbbreviation());
				else buffer.append(getAngularUnit().getAbbreviation());
				buffer.append('"');
			}
			else
			{
				if (cs)
				{
					buffer.append(listSeparator);
				}
				else 
				{
					buffer.append(" ");
				}
				
				if(isProjected() || isNonEarth())
				{ buffer.append(UnitUtil.getLinearUnitIndex(getLinearUnit())); }
				else
				{ buffer.append(UnitUtil.getAngularUnitIndex(getAngularUnit())); }
			}
			
			// Six coefficients in getCoefficients order, each preceded by a separator.
			for(int i = 0; i < 6; ++i)
			{
				buffer.append(listSeparator);
				buffer.append(matrix[i]);
			}
		}
		return buffer.toString();
	}

	 //--------------------------------------------------------------------------
	 // factories for map object/table specific forms
	 //--------------------------------------------------------------------------


	public static CoordSys createFromMapBasic(String key) throws Exception
	{
		CoordSys c = createFromMapBasic(new Tokenizer(key));
		// Keeps the exact input text so toMapBasicString can return it unchanged.
		c.mapBasicString = key;
		return c;
	}

	public static CoordSys createFromMapBasic(Tokenizer token) throws Exception
	{
		// The input must start with the coordsys keyword; matchtok is relied on to reject anything
		// else.
		token.matchtok(coordsysKeyword);
		SpatialReferenceSystem srs;
		if(token.looktok("nonearth"))
		{
			token.gettok();
			token.matchtok("units");
			LinearUnit linearUnit;
			// A token of kind 2 is read as a unit name through matchstring; otherwise the unit is
			// read as a numeric code.
			if(token.looktok(2)) linearUnit = UnitFactory.createLinearUnit(token.matchstring());
			else linearUnit = UnitFactory.createLinearUnit((int)token.matchnum());
			srs = new NonEarthCoordinateSystem(linearUnit);
		}
		else
		{
			// Earth without the projection keyword gives a datumless geographic system.
			token.matchtok("earth");
			if(token.looktok("projection"))
			{
				token.gettok();
				srs = parseProjected(token).getReferenceSystem();
			}
			else
				srs = GeographicCoordinateSystem.datumless;
		}

		AffineTransform affine;
		if(token.looktok("affine"))
		{
			token.gettok();
			token.matchtok("units");
			// The affine units token is consumed but not used; the matrix is taken as given.
			token.gettok();
			double[] matrix = new double[6];
			for(int i = 0; i < 6; ++i)
			{
				// Each of the six matrix values is preceded by a token of kind 13.
				token.matchtok(13);
				matrix[i] = token.matchnum();
			}
			affine = new AffineTransform(matrix);
		}
		else
		{
			affine = AffineTransform.identity;
		}

		// Quadrant defaults to 1 and the constructor rejects a non-invertible matrix.
		return new CoordSys(srs, affine);
	}

	public static CoordSys createFromPRJ(String prjData) throws Exception
	{
		Tokenizer t = new Tokenizer(prjData);
		
		String srsName = null; //no name by default
		String code = null;
		String codeSpace = null;
		
		// An optional leading string token of kind 2 carries the system's name.
		if(t.looktok(2))
		{
			srsName = t.matchstring();
			// "\\p" in Java source is the two characters backslash and p. The name runs from after
			// them to the next double quote.
			int index = prjData.indexOf("\\p");
			int end = prjData.indexOf("\"", index+2);
			if (index != -1 && end != -1)
			{
				srsName = prjData.substring(index+2,end);
				int colon = srsName.lastIndexOf(":");
				// Without a colon the code space defaults to "epsg": text "123" gives code "123"
				// and srsName "epsg:123", while "abc:123" gives code space "abc" and code "123",
				// split at the last colon.
				if(colon == -1){
					codeSpace = "epsg";
					code = srsName;
					srsName = codeSpace+":"+code;
				}else{
					codeSpace = srsName.substring(0,colon);
					code = srsName.substring(colon+1);
				}
			}
			else
			{//can not find the string "\\p"
				//keep the name only if it is numeric
				try
				{
					// A numeric name is kept as srsName, but code and code space stay null and
					// become empty below.
					Integer.parseInt(srsName);
				} catch (Exception e)
				{
					srsName = null;
				}
			}
			// The name must be followed by a token of kind 13 before the projection number.
			t.matchtok(13);
		}
		CoordSys c = parseProjected(t);
		if (srsName != null)
		{
			// srsName and codeSpace are lowercased while code keeps its case.
			c.srsName = srsName.toLowerCase();
			c.code = code == null ? "" : code;	
			c.codeSpace = codeSpace == null ? "" : codeSpace.toLowerCase();
		}
		else
		{
			c.srsName = "";
			c.code = "";	
			c.codeSpace = "";
		}
		return c;
	}

	// called exclusively from createFromMapBasic() and createFromPRJ()
	private static CoordSys parseProjected(Tokenizer token) throws Exception
	{
		int i;
		boolean transEdges = false;
		boolean leftRightEdges = false;

		int projection = (int)token.matchnum();
		// Flag values are stripped from the top down: 3008 drops 2000 to 1008 and then 1000 to 8,
		// leaving transverse mercator with an affine matrix.
		if(projection >= 2000)
		{
			projection -= 2000;
			leftRightEdges = true;
		}
		if(projection >= 1000)
		{
			projection -= 1000;
			transEdges = true;
		}

		HorizontalDatum horizontalDatum;
		PrimeMeridian primeMeridian;
		// Projection 0 has no datum or prime meridian, so createReferenceSystem gets nulls for
		// both.
		if(projection == 0)
		{
			horizontalDatum = null;
			primeMeridian = null;
		}
		else
		{

			token.matchtok(13);
			int datum = (int)token.matchnum();
			// 999 reads an ellipsoid and three parameters with a Greenwich prime meridian; 9999
			// reads an ellipsoid, seven parameters and an explicit prime meridian, the same
			// sequence computeMapInfoString writes.
			if(datum == 999 || datum == 9999)
			{
				token.matchtok(13);
				Ellipsoid ellipsoid = new Ellipsoid((int)token.matchnum());
				int paramCount = datum == 999 ? 3 : 7;
				double[] datumParams = new double[paramCount];
				for(i = 0; i < paramCount; ++i)
				{
					token.matchtok(13);
					datumParams[i] = token.matchnum();
				}
				horizontalDatum = new HorizontalDatum(ellipsoid, datumParams);
				if(datum == 999) primeMeridian = PrimeMeridian.greenwich;
				else
				{
					token.matchtok(13);
					primeMeridian = new PrimeMeridian(token.matchnum());
				}
			}
			else
			{
				// Any other number is used as a predefined datum index for both the datum and the
				// prime meridian.
				horizontalDatum = new HorizontalDatum(datum);
				primeMeridian = new PrimeMeridian(datum);
			}
		}

		LinearUnit projectedUnit = null;
		// Every projection except geographic (1) carries a linear unit, either named or given by a
		// numeric code.
		if(projection != 1)
		{
			token.matchtok(13);
			if(token.looktok(2)) projectedUnit = UnitFactory.createLinearUnit(token.matchstring());
			else projectedUnit = UnitFactory.createLinearUnit((int)token.matchnum());
		}

		// The number of parameters read depends on the projection number; createReferenceSystem
		// indexes into this array by position.
		double[] params = new double[MIProProjection.getParamCount(projection)];
		for(i = 0; i < params.length; ++i)
		{
			token.matchtok(13);
			params[i] = token.matchnum();
		}

		AffineTransform affine;
		if(transEdges)
		{
			// skip an optional unit token in front of the matrix
			if(token.looktok(13))
			{
				token.matchtok(13);
				token.matchtok(1);
			}
			if(token.looktok(1))
				{ token.matchtok(1); }
			// should be matrix
			double[] affineArray = new double[6];
			for(i = 0; i < 6; ++i)
			{
				token.matchtok(13);
				affineArray[i] = token.matchnum();
			}
			// The affine matrix is read only when the 1000 flag was present.
			affine = new AffineTransform(affineArray);
		}
		else
		{
			affine = AffineTransform.identity;
		}

		SpatialReferenceSystem srs = createReferenceSystem(projection, projectedUnit, horizontalDatum, primeMeridian, params);
		return new CoordSys(srs, affine); // quadrant defaults to 1
	}

	public static SpatialReferenceSystem createReferenceSystem(
		int projection,
		LinearUnit projectedUnit,
		HorizontalDatum horizontalDatum,
		PrimeMeridian primeMeridian,
		double[] params)
	{
		MIProProjection worldProjection;
		// Each supported number maps to one projection class; several numbers share a class (3 and
		// 19, or 8 and 21 to 24), and those pass the number itself on as the last argument.
		switch(projection)
		{
			// For non-earth only the linear unit is used; datum, meridian and parameters are
			// ignored.
			case 0:
				// anything else on non earth ignored
				return new NonEarthCoordinateSystem(projectedUnit);
			
			case 1:
				// Geographic systems are always built in degrees.
				return new GeographicCoordinateSystem(horizontalDatum, AngularUnit.degree, primeMeridian);

			case 2: // cylindrical equal area
				worldProjection = new CylindricalEqualArea(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					params[0], params[1]);
				break;

			case 3: // lambert conformal conic
			case 19:
				worldProjection = new LambertConformalConic(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4], params[5], projection);
				break;

			case 4: // lambert azimuthal equal area
				worldProjection = new LambertAzimuthalEqualArea(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2]);
				break;

			case 5: // azimuthal equidistant
				worldProjection = new AzimuthalEquidistant(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2]);
				break;

			case 6: // Equidistant Conic
				worldProjection = new EquidistantConic(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4], params[5]);
				break;

			case 7: // Hotine Oblique Mercator
				worldProjection = new HotineObliqueMercator(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4], params[5]);
				break;

			case 8: // Transverse Mercator
			case 21:
			case 22:
			case 23:
			case 24:
				worldProjection = new TransverseMercator(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4], projection);
				break;

			case 9: // Albers Equal Area Conic
				worldProjection = new AlbersEqualAreaConic(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4], params[5]);
				break;

			case 10: // mercator
				worldProjection = new Mercator(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 11: // miller
				worldProjection = new Miller(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 12: // robinson
				worldProjection = new Robinson(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 13: // mollweide
				worldProjection = new Mollweide(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 14: // eckert4
				worldProjection = new EckertIV(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 15: // eckert6
				worldProjection = new EckertVI(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 16: // sinusoidal
				worldProjection = new Sinusoidal(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 17: // gall
				worldProjection = new Gall(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(), params[0]);
				break;

			case 18: // NZMG (New Zealand Map Grid)
				worldProjection = new NewZealandMapGrid(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3]);
				break;

			case 20: // stereographic
				worldProjection = new Stereographic(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3], params[4]);
				break;

			case 25: // SOMERC (Swiss Oblique Mercator)
				worldProjection = new SwissObliqueMercator(AngularUnit.degree, projectedUnit, horizontalDatum.getEllipsoid(),
					new DoublePoint(params[0], params[1]), params[2], params[3]);
				break;
		
			default:
				// Unsupported projection numbers throw here instead of returning a partial system.
				throw new IllegalArgumentException("Projection not supported: "+projection);
		}

		// Every projected system wraps a degree-based geographic system on the same datum and
		// prime meridian.
		SpatialReferenceSystem srs = new ProjectedCoordinateSystem(new GeographicCoordinateSystem(
			horizontalDatum, AngularUnit.degree, primeMeridian), projectedUnit, worldProjection);
		return srs;
	}

	 //--------------------------------------------------------------------------
	 //
	 //--------------------------------------------------------------------------

	public static String getVersion()
	{
		return VersionInfo.getFullVersion();
	}
	
	// Returns the human-readable name of the coordinate system.
	// Set in CoordSys objects generated from a PRJ file.
	public String getSrsName()
	{
		// The code constructor writes ":" when code and code space are both empty; this maps that
		// case to "".
		if (srsName.equals(":")) return "";  //Not to return a ':'
		return srsName;
	}
	// Returns the code of SRS.
	// Set in CoordSys objects generated from a PRJ file.
	public String getCode()
	{
		return code;
	}
	
	// Returns the code space as the authority of SRS code.
	// Set in CoordSys objects generated from a PRJ file.
	public String getCodeSpace()
	{
		return codeSpace;
	}

	public static void main(String[] args)
	{
		// Prints the full version string from VersionInfo.
		System.out.println("Version:" + getVersion());
	}

}
