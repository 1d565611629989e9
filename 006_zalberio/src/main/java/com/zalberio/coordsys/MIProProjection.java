package com.zalberio.coordsys;

import com.zalberio.util.DoublePoint;

/**
	Base class for MapInfo projections which are required by MIPro.
*/
public abstract class MIProProjection extends Projection {
	/**
	 * Each TYPE value is a position in paramCounts. The values must stay contiguous from 0 to 25,
	 * in that array's order.
	 */
	public static final short TYPE_NONEARTH = 0;
	public static final short TYPE_LL = 1;
	public static final short TYPE_CEA = 2;
	public static final short TYPE_LAMBERT_CC = 3;
	public static final short TYPE_LAMBERT_AEA = 4;
	public static final short TYPE_AZIMUTHAL = 5;
	public static final short TYPE_CONIC = 6;
	public static final short TYPE_HOTINE = 7;
	public static final short TYPE_TM = 8;
	public static final short TYPE_ALBERS = 9;
	public static final short TYPE_MERCATOR = 10;
	public static final short TYPE_MILLER = 11;
	public static final short TYPE_ROBINSON = 12;
	public static final short TYPE_MOLLWEIDE = 13;
	public static final short TYPE_ECKERT4 = 14;
	public static final short TYPE_ECKERT6 = 15;
	public static final short TYPE_SINUSOIDAL = 16;
	public static final short TYPE_GALL = 17;
	public static final short TYPE_NZMG = 18;
	public static final short TYPE_LAMBERT_BELGIUM72 = 19;
	public static final short TYPE_STEREOGRAPHIC = 20;
	public static final short TYPE_TM_DENMARK_S34J = 21;
	public static final short TYPE_TM_DENMARK_S34S = 22;
	public static final short TYPE_TM_DENMARK_S45B = 23;
	public static final short TYPE_TM_FINLAND = 24;
	public static final short TYPE_SWISS = 25;

	public MIProProjection(String name) {
		super(name);
	}

	public static boolean isValidType(int type) {
		// The upper bound equals TYPE_SWISS. A new type needs this bound and paramCounts changed
		// together.
		return (type >= 0 && type <= 25);
	}

	/**
		Return the number of parameters the projection takes
		@param type - One of the MIProProjection.TYPE_* constants
		@return int - the number of parameters for the particular
							projection.
	*/
	public static int getParamCount(int type)
	{
		// There is no range check here. A type outside 0..25 throws
		// ArrayIndexOutOfBoundsException, so call isValidType first. For example, TYPE_TM (8)
		// gives 5.
		return paramCounts[type];
	}

	public abstract int getType();

	/**
		Returns MapInfo Pro compatible projection parameters in
		an array. These are converted from the projection parameters
		in the units specified.
		@param au The angular unit to convert to.
		@param lu The linear unit to convert to.
	*/
	public abstract double[] getParamArray(com.zalberio.unit.AngularUnit au, com.zalberio.unit.LinearUnit lu);

	/**
	 * Indexed by TYPE value, so the order must follow the constants exactly.
	 */
	private static final int[] paramCounts = {
		0 /* TYPE_NONEARTH */,
		0 /* TYPE_LL */,
		2 /* TYPE_CEA */,
		6 /* TYPE_LAMBERT_CC */,
		3 /* TYPE_LAMBERT_AEA */,
		3 /* TYPE_AZIMUTHAL */,
		6 /* TYPE_CONIC */,
		6 /* TYPE_HOTINE */,
		5 /* TYPE_TM */,
		6 /* TYPE_ALBERS */,
		1 /* TYPE_MERCATOR */,
		1 /* TYPE_MILLER */,
		1 /* TYPE_ROBINSON */,
		1 /* TYPE_MOLLWEIDE */,
		1 /* TYPE_ECKERT4 */,
		1 /* TYPE_ECKERT6 */,
		1 /* TYPE_SINUSOIDAL */,
		1 /* TYPE_GALL */,
		4 /* TYPE_NZMG */,
		6 /* TYPE_LAMBERT_BELGIUM72 */,
		5 /* TYPE_STEREOGRAPHIC */,
		5 /* TYPE_TM_DENMARK_S34J */,
		5 /* TYPE_TM_DENMARK_S34S */,
		5 /* TYPE_TM_DENMARK_S45B */,
		5 /* TYPE_TM_FINLAND */,
		4 /* TYPE_SWISS */
	};

	protected static boolean samePoint(DoublePoint p, DoublePoint q) {
		double dx = p.x - q.x;
		double dy = p.y - q.y;
		// The tolerance is absolute and strict on each axis. Points exactly 1e-12 apart on one
		// axis are not the same, and a NaN coordinate always gives false.
		if (Math.abs(dx) < 1.0e-12 && Math.abs(dy) < 1.0e-12)
			return true;
		else
			return false;
	}
}
