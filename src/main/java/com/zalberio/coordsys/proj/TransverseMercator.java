/*
 * Implements a Transverse Mercator projection on an ellipsoid, with the variant chosen by an
 * integer type code. Codes 8 and 24 use the direct series formulas, and 24 adds a fixed affine
 * adjustment. Codes 21, 22 and 23 pass the result through a complex polynomial series. Both the
 * full constructor and init with a parameter array end in initConstants, which precomputes the
 * meridian-arc and footpoint coefficients that forward, inverse and getScaleFactor read. forward
 * and inverse share three scratch ComplexNumber fields, which is why both are synchronized.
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
import com.zalberio.util.ComplexNumber;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MathUtil;

public class TransverseMercator
	extends MIProProjection
{
	/**
	 * x holds the central meridian and y the latitude of origin, both in m_AngularUnit.
	 */
	private DoublePoint origin;
	private double scaleFactor;
	private double falseEasting;
	private double falseNorthing;
	/**
	 * One of the codes accepted by isValidType; initConstants replaces any other value with 8.
	 */
	private int projectionType;
	
	/**
	 * Unit-tagged copies of the parameters, compared by equivalent so that projections stored in
	 * different units can still match.
	 */
	private Angle centralMeridian;
	private Angle latitudeOfOrigin;
	private Distance falseEastingDistance;
	private Distance falseNorthingDistance;
	
	private double secondEccentricitySq;
	private double centralMeridianRad;
	/**
	 * The scale factor actually used by the formulas; a stored scaleFactor of 0 becomes 1 here.
	 */
	private double effectiveScale;
	private double originMeridianArc; // Computed only in initConstants
	/**
	 * arcCoefB..D end up holding the regrouped nested cos(2 phi) form built in initConstants, not
	 * the plain sine-series coefficients.
	 */
	private double arcCoefA; // Computed only in initConstants
	private double arcCoefB; // Computed only in initConstants
	private double arcCoefC; // Computed only in initConstants
	private double arcCoefD; // Computed only in initConstants
	/**
	 * Coefficients of the nested cos(2 mu) polynomial that turns the rectifying latitude into the
	 * footpoint latitude in inverse.
	 */
	private double footCoefA; // Computed only in initConstants
	private double footCoefB; // Computed only in initConstants
	private double footCoefC; // Computed only in initConstants
	private double footCoefD; // Computed only in initConstants

	/**
	 * Scratch values for the Horner evaluation; forward and inverse both overwrite them on every
	 * point.
	 */
	private ComplexNumber complexArg = new ComplexNumber();
	private ComplexNumber complexAccum = new ComplexNumber();
	private ComplexNumber complexTerm = new ComplexNumber();
	/**
	 * Assigned only when the type is 23, and read only in the type-23 branches of forward and
	 * inverse.
	 */
	private DoubleRect geoBounds;
	private DoubleRect projBounds;

	/**
	 * Row k holds the coefficient of z^k, with the real part in column 0 and the imaginary part in
	 * column 1; the real part of the sum becomes northing and the imaginary part easting.
	 */
	static private final double[][] forwardSeries21 = 
	{
		{ 199371.14647,		-265381.72775 },	// 1
		{ 1.0001365021,		0.019995520454 },	// z
		{ -1.648605326e-11,	3.4452862838e-10 },	// z^2
		{ -1.8877421278e-17,	-9.6740792784e-17 }	// z^3
	};
	static private final double[][] inverseSeries21 = 
	{
		{ 6232935.0512,		595335.58288 },	// 1
		{ 0.99950870832,	-0.019984265541 },	// z
		{ -2.27324697e-11,	-3.3921905837e-10 },	// z^2
		{ 2.6264691305e-17,	9.4810550416e-17 }	// z^3
	};
	static private final double[][] forwardSeries22 = 
	{
		{ 96432.190004,		-119353.22229 },	// 1
		{ 0.99980074884,	0.019555849611 },	// z
		{ -7.207782018e-12,	2.1675209626e-09 },	// z^2
		{ 6.2510854612e-17,	-2.521500272e-16 }	// z^3
	};
	static private final double[][] inverseSeries22 = 
	{
		{ 6232935.6122,		595335.3482 },	// 1
		{ 0.9994550822,		-0.019979251874 },	// z
		{ -7.3897597436e-11,	-2.0717946709e-09 },	// z^2
		{ -5.2080308192e-17,	2.5703781294e-16 }	// z^3
	};
	static private final double[][] forwardSeries23 = 
	{
		{ 42579.934018,		-42993.547686 },	// 1
		{ 1.0004053319,		-0.0014643915438 },	// z
		{ -7.7039294168e-11,	-4.7898338026e-10 },	// z^2
		{ 4.7460391692e-15,	3.7432077762e-14 },	// z^3
		{ 1.8259975589e-18,	-4.8899686702e-18 },	// z^4
		{ -2.072795996e-22,	2.0540300545e-22 },	// z^5
		{ 7.0257273976e-27,	-2.9421011013e-27 },	// z^6
		{ -8.0529957628e-32,	1.5387577766e-33 }	// z^7
	};
	static private final double[][] inverseSeries23 = 
	{
		{ 6107427.3382,		493007.25696 },	// 1
		{ 0.99959968336,	0.0014686762273 },	// z
		{ 1.2072957024e-10,	5.4905973626e-10 },	// z^2
		{ -9.459344988e-15,	2.151083324e-15 },	// z^3
		{ 6.5994864072e-19,	-1.0163477904e-18 },	// z^4
		{ 2.4410466467e-23,	4.4726583308e-23 },	// z^5
		{ -2.8946629725e-27,	-1.1066966998e-27 },	// z^6
		{ 8.0282195772e-32,	-5.8658108998e-34 }	// z^7
	};
	/**
	 * Used only by type 24: forward applies this scale-rotation-shift and inverse solves it back
	 * out.
	 */
	static private final double affineScale = 1.0000007515;
	static private final double affineRotation = 4.3933e-06;
	static private final double affineShiftX = -61.5805;
	static private final double affineShiftY = 95.6691;

	/**
	 * Leaves every parameter unset; init with a parameter array must run before any projection
	 * call.
	 */
	public TransverseMercator()
	{
		super("Transverse Mercator");
	}

	public TransverseMercator(
		AngularUnit m_AngularUnit,
		LinearUnit m_LinearUnit,
		Ellipsoid m_Ellipsoid,
		DoublePoint origin,
		double scaleFactor,
		double falseEasting,
		double falseNorthing,
		int projectionType)
	{
		// The units and ellipsoid must be set first because initConstants reads m_Ellipsoid,
		// m_AngularUnit and the parameters stored below.
		this();
		init(m_AngularUnit, m_LinearUnit, m_Ellipsoid);
		this.origin = new DoublePoint(origin);
		this.scaleFactor = scaleFactor;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
		this.projectionType = projectionType;

		centralMeridian = new Angle(origin.x, m_AngularUnit);
		latitudeOfOrigin = new Angle(origin.y, m_AngularUnit);
		falseEastingDistance = new Distance(falseEasting, m_LinearUnit);
		falseNorthingDistance = new Distance(falseNorthing, m_LinearUnit);
		initConstants();
	}

	/**
	 * Layout of the parameter array: [0] central meridian and [1] latitude of origin in the
	 * angular unit, [2] scale factor, [3] false easting and [4] false northing in the linear unit,
	 * and an optional [5] type code. An array shorter than 5 throws; any length other than 6 gives
	 * type 8.
	 */
	public void init(
		AngularUnit m_AngularUnit,
		LinearUnit m_LinearUnit,
		Ellipsoid m_Ellipsoid,
		MeasuredQuantity[] m_ProjectionParameters)
	{
		init(m_AngularUnit, m_LinearUnit, m_Ellipsoid);

		DoublePoint origin =
			new DoublePoint(
				m_ProjectionParameters[0].getScalarValue(m_AngularUnit),
				m_ProjectionParameters[1].getScalarValue(m_AngularUnit));
		this.origin = origin;
		scaleFactor = m_ProjectionParameters[2].getScalarValue();
		falseEasting = m_ProjectionParameters[3].getScalarValue(m_LinearUnit);
		falseNorthing = m_ProjectionParameters[4].getScalarValue(m_LinearUnit);

		centralMeridian = new Angle(origin.x, m_AngularUnit);
		latitudeOfOrigin = new Angle(origin.y, m_AngularUnit);
		falseEastingDistance = new Distance(falseEasting, m_LinearUnit);
		falseNorthingDistance = new Distance(falseNorthing, m_LinearUnit);
		if (m_ProjectionParameters.length == 6)
			projectionType = (int) m_ProjectionParameters[5].getScalarValue();
		else
			projectionType = 8;
		initConstants();
	}

	/**
	 * Writes the stored values in the projection's own units; projectionType is not part of the
	 * text.
	 */
	public String getWellKnownText()
	{
		return new StringBuffer().append("PROJECTION[\"").append(getName()).append("\"],").append(
			"PARAMETER[\"Central_Meridian\",").append(
			origin.x).append("],").append(
			"PARAMETER[\"Latitude_of_Origin\",").append(
			origin.y).append("],").append(
			"PARAMETER[\"Scale_Factor\",").append(
			scaleFactor).append("],").append(
			"PARAMETER[\"False_Easting\",").append(
			falseEasting).append("],").append(
			"PARAMETER[\"False_Northing\",").append(
			falseNorthing).append("]").toString();
	}

	/**
	 * Compares the raw stored numbers, so the same projection held in different units is not
	 * equal; equivalent covers that case.
	 */
	public boolean equals(Projection p)
	{
		if (p instanceof TransverseMercator)
		{
			TransverseMercator that = (TransverseMercator) p;
			return super.equals(that)
				&& origin.equals(that.origin)
				&& scaleFactor == that.scaleFactor
				&& falseEasting == that.falseEasting
				&& falseNorthing == that.falseNorthing
				&& projectionType == that.projectionType;
		}
		else
			return false;
	}

	public boolean equivalent(Projection p)
	{
		if (p instanceof TransverseMercator)
		{
			TransverseMercator that = (TransverseMercator) p;
			return super.equivalent(that)
				&& centralMeridian.equivalent(that.centralMeridian)
				&& latitudeOfOrigin.equivalent(that.latitudeOfOrigin)
				&& scaleFactor == that.scaleFactor
				&& falseEastingDistance.equivalent(that.falseEastingDistance)
				&& falseNorthingDistance.equivalent(that.falseNorthingDistance)
				&& projectionType == that.projectionType;
		}
		else
			return false;
	}

	static public boolean isValidType(int type)
	{
		return type == 8
			|| type == 21
			|| type == 22
			|| type == 23
			|| type == 24;
	}

	public int getType()
	{
		return projectionType;
	}

	/**
	 * Returns the five parameters converted to the requested units; the type code is not included.
	 */
	public double[] getParamArray(AngularUnit u, LinearUnit v)
	{
		return new double[] {
			u.convert(origin.x, m_AngularUnit), u.convert(origin.y, m_AngularUnit), scaleFactor,
			v.convert(falseEasting, m_LinearUnit), v.convert(falseNorthing, m_LinearUnit)
		};
	}

	private void initConstants()
	{
		if (!isValidType(projectionType))
			projectionType = 8;
		final double a = m_Ellipsoid.a();
		final double e2 = m_Ellipsoid.e2();
		final double k0 = scaleFactor;
		final double phi0 = AngularUnit.radian.convertClipY(origin.y, m_AngularUnit);

		secondEccentricitySq = e2 / (1 - e2);
		centralMeridianRad = AngularUnit.radian.convertClipX(origin.x, m_AngularUnit);
		if ((effectiveScale = k0) == 0) // a zero scale factor means 1
			effectiveScale = 1;
		// Arc coefficients
		final double e4 = e2 * e2;
		final double e6 = e2 * e4;
		// Meridian arc M = A phi + B sin 2phi + C sin 4phi + D sin 6phi; for a sphere (e2 = 0) A =
		// a and B = C = D = 0, so M = a * phi.
		arcCoefA = a * (1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256);
		arcCoefB = a * -(3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024);
		arcCoefC = a * (15 * e4 / 256 + 45 * e6 / 1024);
		arcCoefD = a * -35 * e6 / 3072;
		// Normalize the coefficients for evaluation in powers of cos(2 phi)
		double c = arcCoefB - arcCoefD;
		double d = 2 * arcCoefC;
		double e = 4 * arcCoefD;
		arcCoefB = c;
		arcCoefC = d;
		arcCoefD = e;
		// Meridian arc at the latitude of origin
		final double phi0b = 2 * phi0;
		final double cos_phi0b = Math.cos(phi0b);
		// Each point's arc has this value subtracted, so northing is zero at the latitude of
		// origin on the central meridian.
		originMeridianArc = arcCoefA * phi0 + Math.sin(phi0b) * (arcCoefB + cos_phi0b * (arcCoefC + cos_phi0b * arcCoefD));
		// Footpoint coefficients
		double X = Math.sqrt(1 - e2);
		// n is the ellipsoid's third flattening; for a sphere n = 0, so every footpoint
		// coefficient vanishes and the footpoint latitude equals the rectifying latitude.
		double n = (1 - X) / (1 + X),
			n1 = n,
			n2 = n * n,
			n3 = n2 * n,
			n4 = n2 * n2;
		// X, c, d and e are the coefficients of sin 2mu, sin 4mu, sin 6mu and sin 8mu; using sin
		// 8mu = sin 2mu (8 cos^3 2mu - 4 cos 2mu), they are folded into footCoefA..D.
		X = 3 * n1 / 2 - 27 * n3 / 32;
		c = 21 * n2 / 16 - 55 * n4 / 32;
		d = 151 * n3 / 96;
		e = 1097 * n4 / 512;
		footCoefA = X - d;
		footCoefB = 2 * c - 4 * e;
		footCoefC = 4 * d;
		footCoefD = 8 * e;
		// Type 23 is limited to a fixed geographic area and its projected extent
		if (projectionType == 23)
		{
			// The rectangle is given in degrees and converted to the projection's angular unit. It
			// must exist before forward is called, because forward clips type-23 input against it.
			// The four corners are then projected in place into pts, which forms projBounds for
			// clipping in inverse.
			geoBounds = new DoubleRect(14.3, 54.8, 15.6, 55.6);
			m_AngularUnit.convert(geoBounds, AngularUnit.degree);
			double[] pts = new double[4 * 2];
			geoBounds.get(pts, 4);
			forward(pts, 0, pts, 0, 4);
			projBounds = new DoubleRect(pts, 4);
		}
	}

	/**
		Return the scale factor at the specified point.
		@param lon Longitude in this projection's angular units.
		@param lat Latitude in this projection's angular units
		@return Scale factor at the specified point
	*/
	public double getScaleFactor(double lon, double lat)
	{
		double scale;

		double[] geoPt = new double[2];
		double[] projPt = new double[2];

		final double phi = AngularUnit.radian.convertClipY(lat, m_AngularUnit);
		final double lambda = AngularUnit.radian.convertClipX(lon, m_AngularUnit);

		final double cosPhi;
		if ((cosPhi = Math.cos(phi)) == 0)
		{ // point is at pole, return intended scale factor since formula is not applicable
			scale = effectiveScale;
		}
		else
		{
			double b1;
			double d;

			// For types 21 and 22 the scale is a quadratic in the projected easting. For type 21,
			// an easting of -265000 gives deltaN 0 and scale 0.99995, and -165000 gives deltaN -1
			// and scale 1.00007259.
			if (projectionType == 21)
			{
				geoPt[0] = lon;
				geoPt[1] = lat;
				forward(geoPt, 0, projPt, 0, 1);
				final double deltaN = (-2.65 - (projPt[0] * 1e-5));
				scale = 0.99995 + 0.00012259 * deltaN * deltaN;
			}
			else if (projectionType == 22)
			{
				geoPt[0] = lon;
				geoPt[1] = lat;
				forward(geoPt, 0, projPt, 0, 1);
				final double deltaN = (-1.19 - (projPt[0] * 1e-5));
				scale = 0.999978 + 0.00012261 * deltaN * deltaN;
			}
			else if (projectionType == 23)
			{
				// Type 23 always reports a scale of exactly 1.
				scale = 1;
			}
			else
			{
				// Series in asq_l = delta-lambda * cos(phi); on the central meridian asq_l is 0
				// and the result is effectiveScale.
				final double tan = Math.tan(phi),
					tan2 = tan * tan,
					tan4 = tan2 * tan2,
					etr2 = secondEccentricitySq,
					etrCos2 = etr2 * cosPhi * cosPhi,
					etrCos4 = etrCos2 * etrCos2,
					asq_l = (lambda - centralMeridianRad) * cosPhi,
					asq_l2 = asq_l * asq_l,
					asq_l4 = asq_l2 * asq_l2,
					asq_l6 = asq_l4 * asq_l2;

				b1 = 1 + etrCos2;
				d = 5 - 4 * tan2 + 42 * etrCos2 + 13 * etrCos4 - 28 * etr2;
				scale = effectiveScale * (1 + b1 * asq_l2 / 2 + d * asq_l4 / 24 + (61 - 148 * tan2 + 16 * tan4) * asq_l6 / 720);
			}
		}
		return scale;
	}

	public synchronized void forward(double[] fromPt, int fromOff, double[] toPt, int toOff, int numPts)
	{
		// Assigned inside the loop, but the type never changes between points, so each point takes
		// the same branch.
		double[][] series = null;
		boolean doSeries = false;

		// Each point reads x (longitude) and y (latitude) before anything is written, so fromPt
		// and toPt may be the same array at the same offset, as initConstants relies on.
		while (numPts-- > 0)
		{
			final double x = fromPt[fromOff++];
			final double y = fromPt[fromOff++];

			final double phi;
			final double lambda;
			// Type 23 clamps input to geoBounds, so a point outside the area projects onto its
			// edge.
			if (projectionType == 23)
			{
				phi = AngularUnit.radian.convertClipY(MathUtil.clip(y, geoBounds.ymin, geoBounds.ymax), m_AngularUnit);
				lambda = AngularUnit.radian.convertClipX(MathUtil.clip(x, geoBounds.xmin, geoBounds.xmax), m_AngularUnit);
			}
			else
			{
				phi = AngularUnit.radian.convertClipY(y, m_AngularUnit);
				lambda = AngularUnit.radian.convertClipX(x, m_AngularUnit);
			}

			// Meridian arc from the equator to phi
			final double B_phi0b = 2 * phi;
			final double cosB_phi0b = Math.cos(B_phi0b);
			final double iSphRad = arcCoefA * phi + Math.sin(B_phi0b) * (arcCoefB + cosB_phi0b * (arcCoefC + cosB_phi0b * arcCoefD));
			double easting, northing;
			final double cosPhi;
			// The pole branch avoids the series below, which uses tanPhi.
			if ((cosPhi = Math.cos(phi)) == 0)
			{ // point is at pole
				easting = 0.0;
				northing = effectiveScale * (iSphRad - originMeridianArc);
			}
			else
			{
				final double sinPhi = Math.sin(phi);
				final double _1se2s = 1.0 - m_Ellipsoid.e2() * sinPhi * sinPhi;
				final double nu = m_Ellipsoid.a() / Math.sqrt(_1se2s);
				final double tanPhi = Math.tan(phi);
				final double cosPhi2secondEccentricitySq = secondEccentricitySq * cosPhi * cosPhi;
				// alpha is the longitude offset from the central meridian scaled by cos phi; when
				// alpha = 0, easting is 0 and northing is effectiveScale * (M - M0).
				final double alpha = (lambda - centralMeridianRad) * cosPhi;
				final double tanPhi2 = tanPhi * tanPhi;
				final double tanPhi4 = tanPhi2 * tanPhi2;
				final double cosPhi4secondEccentricitySq = cosPhi2secondEccentricitySq * cosPhi2secondEccentricitySq;

				final double alpha2 = alpha * alpha,
					alpha3 = alpha * alpha2,
					alpha4 = alpha2 * alpha2,
					alpha5 = alpha2 * alpha3,
					alpha6 = alpha3 * alpha3;

				easting =
					effectiveScale * nu *
						(alpha + (1 - tanPhi2 + cosPhi2secondEccentricitySq) * alpha3 / 6 +
						(5 - 18 * tanPhi2 + tanPhi4 + 72 * cosPhi2secondEccentricitySq - 58 * secondEccentricitySq) * alpha5 / 120);

				northing =
					effectiveScale
					* (iSphRad - originMeridianArc +
					   nu * tanPhi * (alpha2 / 2 +
						(5 - tanPhi2 + 9 * cosPhi2secondEccentricitySq + 4 * cosPhi4secondEccentricitySq) * alpha4 / 24 +
						(61 - 58 * tanPhi2 + tanPhi4 + 600 * cosPhi2secondEccentricitySq - 330 * secondEccentricitySq) * alpha6 / 720));
			}

			// The adjustment works in ellipsoid units, before unit conversion and the false
			// offsets.
			if (projectionType == 24)
			{
				// Affine adjustment about a point 500000 m east of the central meridian
				final double cNorthing = northing;
				final double cEasting = easting + 500000.0;
				northing = affineScale * cNorthing - affineRotation * cEasting + affineShiftX;
				easting = affineRotation * cNorthing + affineScale * cEasting + affineShiftY - 500000.0;
			}

			// The complex series for types 21 to 23 acts on these values, which are already
			// converted and offset.
			easting = m_LinearUnit.convert(easting, m_EllipsoidUnit) + falseEasting;
			northing = m_LinearUnit.convert(northing, m_EllipsoidUnit) + falseNorthing;

			// The series variable is z = (northing - N0) + i (easting - E0), with N0 and E0 fixed
			// for each type.
			if (projectionType == 21)
			{
				complexArg.set(northing - 6231000.0, easting - 530000.0);
				series = forwardSeries21;
				doSeries = true;
			}

			if (projectionType == 22)
			{
				complexArg.set(northing - 6131000.0, easting - 678000.0);
				series = forwardSeries22;
				doSeries = true;
			}

			if (projectionType == 23)
			{
				complexArg.set(northing - 6100000.0, easting - 500000.0);
				series = forwardSeries23;
				doSeries = true;
			}

			// With rows c0..c3 the loop builds ((c3 z + c2) z + c1) z + c0. The first
			// multiplication acts on zero, so the top row enters unscaled.
			if (doSeries)
			{ // Evaluate polynomial using Horner's Rule
				complexAccum.set(0, 0);
				for (int i = series.length - 1; i >= 0; --i)
				{
					complexTerm.set(series[i][0], series[i][1]);
					complexAccum.mult(complexArg);
					complexAccum.add(complexTerm);
				}
				easting = complexAccum.getImaginary();
				northing = complexAccum.getReal();
			}

			toPt[toOff++] = easting;
			toPt[toOff++] = northing;
		}
	}

	public synchronized void inverse(double[] fromPt, int fromOff, double[] toPt, int toOff, int numPts)
	{
		double[][] series = null;
		boolean doSeries = false;

		while (numPts-- > 0)
		{
			double easting = fromPt[fromOff++];
			double northing = fromPt[fromOff++];
			// Clipping to projBounds keeps inverse input inside the projected type-23 area, so
			// outside points come back on its edge.
			if (projectionType == 23)
			{
				easting = MathUtil.clip(easting, projBounds.xmin, projBounds.xmax);
				northing = MathUtil.clip(northing, projBounds.ymin, projBounds.ymax);
			}
			// The series output is treated like forward's offset coordinates, so the false offsets
			// are removed afterwards.
			if (projectionType == 21)
			{
				complexArg.set(northing - 200000.0, easting + 200000.0);
				series = inverseSeries21;
				doSeries = true;
			}
			if (projectionType == 22)
			{
				complexArg.set(northing - 200000.0, easting + 200000.0);
				series = inverseSeries22;
				doSeries = true;
			}
			if (projectionType == 23)
			{
				complexArg.set(northing - 50000.0, easting + 50000.0);
				series = inverseSeries23;
				doSeries = true;
			}

			if (doSeries)
			{ // Evaluate polynomial using Horner's Rule
				complexAccum.set(0, 0);
				for (int i = series.length - 1; i >= 0; --i)
				{
					complexTerm.set(series[i][0], series[i][1]);
					complexAccum.mult(complexArg);
					complexAccum.add(complexTerm);
				}
				easting = complexAccum.getImaginary();
				northing = complexAccum.getReal();
			}

			// Removes the false offsets and returns to ellipsoid units, the reverse of forward's
			// last step before the series.
			easting =
				m_EllipsoidUnit.convert(
					easting - falseEasting,
					m_LinearUnit);

			northing =
				MathUtil.clip(
					m_EllipsoidUnit.convert(
						northing - falseNorthing,
						m_LinearUnit),
					-1.e9,
					1.e9); // Clip out some absurdities

			if (projectionType == 24)
			{
				// Undo the affine adjustment applied in forward
				final double span = affineScale * affineScale + affineRotation * affineRotation;
				final double cNorthing = northing - affineShiftX;
				final double cEasting = easting + (500000.0 - affineShiftY);
				northing = (affineScale * cNorthing + affineRotation * cEasting) / span;
				easting =
					(affineScale * cEasting - affineRotation * cNorthing) / span
					- 500000;
			}

			final double OBETA_Easting = easting;

			// Footpoint latitude
			final double iFootpt = (originMeridianArc + northing / effectiveScale) / arcCoefA;

			final double footpt;
			final double footpt2 = 2 * iFootpt;
			final double cos_footpt2 = Math.cos(footpt2);
			// Uses the same nested form as initConstants, here with footCoefA..D in powers of cos
			// 2mu.
			footpt = iFootpt + Math.sin(footpt2) * (footCoefA + cos_footpt2 * (footCoefB + cos_footpt2 * (footCoefC + cos_footpt2 * footCoefD)));

			final double phi;
			final double lambda;
			final double cosFootpt;
			// At a footpoint pole the sign of northing picks the pole (zero goes south) and the
			// longitude falls back to the central meridian.
			if ((cosFootpt = Math.cos(footpt)) == 0)
			{
				phi = (northing > 0.0 ? Math.PI / 2 : -Math.PI / 2);
				lambda = centralMeridianRad;
			}
			else
			{
				final double cosFootpt2secondEccentricitySq = secondEccentricitySq * cosFootpt * cosFootpt;
				final double cosFootpt4secondEccentricitySq = cosFootpt2secondEccentricitySq * cosFootpt2secondEccentricitySq;
				final double tanFootpt = Math.tan(footpt);
				final double tanFootpt2 = tanFootpt * tanFootpt;
				final double tanFootpt4 = tanFootpt2 * tanFootpt2;

				final double sinFootpt = Math.sin(footpt);
				final double _1se2s = 1 - m_Ellipsoid.e2() * sinFootpt * sinFootpt;
				final double nu = m_Ellipsoid.a() / Math.sqrt(_1se2s);
				final double rho = m_Ellipsoid.a() * (1 - m_Ellipsoid.e2()) / Math.pow(_1se2s, 1.5);

				// Easting scaled by nu * k, the inverse counterpart of forward's alpha.
				final double iScaledEasting =
					OBETA_Easting / (nu * effectiveScale);

				final double scaledEasting2 = iScaledEasting * iScaledEasting,
					scaledEasting3 = iScaledEasting * scaledEasting2,
					scaledEasting4 = scaledEasting2 * scaledEasting2,
					scaledEasting5 = scaledEasting2 * scaledEasting3,
					scaledEasting6 = scaledEasting3 * scaledEasting3;

				// The latitude
				phi = footpt - (nu * tanFootpt / rho) * (scaledEasting2 / 2 - (5 + 3 * tanFootpt2 + 10 * cosFootpt2secondEccentricitySq - 4 * cosFootpt4secondEccentricitySq - 9 * secondEccentricitySq) * scaledEasting4 / 24 + (61 + 90 * tanFootpt2 + 298 * cosFootpt2secondEccentricitySq + 45 * tanFootpt4 - 252 * secondEccentricitySq - 3 * cosFootpt4secondEccentricitySq) * scaledEasting6 / 720);
				// The longitude
				lambda = centralMeridianRad + (iScaledEasting - (1 + 2 * tanFootpt2 + cosFootpt2secondEccentricitySq) * scaledEasting3 / 6 + (5 - 2 * cosFootpt2secondEccentricitySq + 28 * tanFootpt2 - 3 * cosFootpt4secondEccentricitySq + 8 * secondEccentricitySq + 24 * tanFootpt4) * scaledEasting5 / 120) / cosFootpt;
			}

			// Radians go back to the angular unit, with clipping in x and y, in the same
			// longitude-then-latitude order that forward reads.
			toPt[toOff++] = m_AngularUnit.convertClipX(lambda, AngularUnit.radian);
			toPt[toOff++] = m_AngularUnit.convertClipY(phi, AngularUnit.radian);
		}
	}
}
