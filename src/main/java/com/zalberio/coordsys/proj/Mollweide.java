/*
 * Projects longitude/latitude to Mollweide map coordinates, scaled by the ellipsoid's semi-major
 * axis, and back again, for batches of interleaved coordinate pairs. The full constructor or init
 * with parameters stores the central meridian, and then computeConstants derives the two axis
 * scales and the meridian in radians that forward, inverse and getScaleFactor all read. forward
 * solves for the auxiliary angle per point by Newton iteration, while inverse recovers it in
 * closed form from y. Angles enter and leave in the projection's angular unit and distances in its
 * linear unit, with conversion to the ellipsoid's unit done internally.
 */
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
 * Projection class for the Mollweide projection system.
 */
public class Mollweide extends MIProProjection {
	/**
	 * Meridian as given, in the angular unit passed at construction; getWellKnownText writes it
	 * out and equals compares it exactly.
	 */
	private double centralMeridian;
	/**
	 * The same meridian paired with its unit; only equivalent uses it.
	 */
	private Angle centralMeridianAngle;
	private double semiMajorAxis, centralMeridianRadians;
	/**
	 * xScale = a·√8/π and yScale = a·√2, so for a = 1 a point on the equator 1 radian east of the
	 * meridian maps to x ≈ 0.900.
	 */
	private double xScale, yScale;

	/**
	 * computeConstants has not run here, so the scales stay 0 until init with parameters is
	 * called.
	 */
	public Mollweide() {
		super("Mollweide");
	}

	public Mollweide(AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid, double centralMeridian) {
		this();
		init(AngularUnit, LinearUnit, Ellipsoid);
		this.centralMeridian = centralMeridian;
		centralMeridianAngle = new Angle(this.centralMeridian, AngularUnit);
		computeConstants();
	}

	@Override
	public void init(AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid, MeasuredQuantity[] params) {
		// params[0] supplies the central meridian, read in the same angular unit; computeConstants
		// comes last because it reads that meridian and the ellipsoid.
		init(AngularUnit, LinearUnit, Ellipsoid);
		centralMeridian = params[0].getScalarValue(AngularUnit);
		centralMeridianAngle = new Angle(centralMeridian, AngularUnit);
		computeConstants();
	}

	@Override
	public String getWellKnownText() {
		return new StringBuffer()
			.append("PROJECTION[\"")
			.append(getName())
			.append("\"],")
			.append("PARAMETER[\"Central_Meridian\",")
			.append(centralMeridian)
			.append("]")
			.toString();
	}

	@Override
	public boolean equals(Projection obj) {
		if (obj instanceof Mollweide) {
			Mollweide ll = (Mollweide) obj;

			// Exact double comparison after the base check, so values that are equal in different
			// units do not match here.
			return super.equals(ll) &&
				centralMeridian == ll.centralMeridian;
		}
		return false;
	}

	@Override
	public boolean equivalent(Projection obj) {
		if (obj instanceof Mollweide) {
			Mollweide ll = (Mollweide) obj;

			return super.equivalent(ll) &&
				centralMeridianAngle.equivalent(ll.centralMeridianAngle);
		}
		return false;
	}

	@Override
	public int getType() {
		return 13;
	}

	@Override
	public double[] getParamArray(AngularUnit AngularUnit, LinearUnit LinearUnit) {
		// The result always has one element: the stored meridian converted from m_AngularUnit into
		// the requested unit.
		return new double[] {
			AngularUnit.convert(centralMeridian, m_AngularUnit)
		};
	}

	private void computeConstants() {
		semiMajorAxis = m_Ellipsoid.a();
		xScale = (Math.sqrt(8.0) / Math.PI ) * semiMajorAxis;
		yScale = Math.sqrt(2.0) * semiMajorAxis;
		centralMeridianRadians = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
	}

	/**
	 * Returns xScale·cos(θ/2)/(a·cos φ) for latitude y in m_AngularUnit, where θ solves θ + sin θ
	 * = π sin φ. At the poles it returns the fixed value 1e9 instead of dividing by zero; at the
	 * equator θ = 0, giving √8/π ≈ 0.900.
	 */
	public double getScaleFactor(double x, double y) {
		y = AngularUnit.radian.convertClipY(y, m_AngularUnit);

		double k1;
		double cosphi = Math.cos(y);

		if (cosphi == 0 || Math.abs(y) >= Math.PI / 2.0) {
			k1 = 1e9;
		} else {
			double theta = y;
			double rhs = Math.PI * Math.sin(y);
			double deltatheta;

			//Newton iteration for the auxiliary angle theta
			for (int iter = 0; iter < 100; iter++) {
				// Newton step for theta + sin(theta) = pi*sin(phi); the derivative 1 + cos(theta)
				// is zero at theta = +/-pi, so a NaN or infinite step also ends the loop.
				deltatheta = (theta + Math.sin(theta) - rhs) / (1.0 + Math.cos(theta));
				// Stops once the step is within ±1e-7 radians, or after 100 steps at most.
				if ((deltatheta > -1.0e-7 && deltatheta < 1.0e-7) || Double.isNaN(deltatheta) || Double.isInfinite(deltatheta)) {
					break;
				}
				theta -= deltatheta;
			}
			k1 = Math.cos(theta/2.0);

			return (xScale * k1) / (semiMajorAxis * cosphi );
		}

		return k1;
	}

	@Override
	public void forward(double[] srclocs, int src, double[] destlocs, int dest, int numpts) {
		double x, y;
		double theta, deltatheta, rhs;
		double k1, k2;

		while (numpts-- > 0) {
			x = AngularUnit.radian.convertClipX(srclocs[src++], m_AngularUnit);
			y = AngularUnit.radian.convertClipY(srclocs[src++], m_AngularUnit);

			// θ here is twice the auxiliary angle, and the start value θ = φ is already exact at
			// the equator, where rhs is 0.
			theta = y;
			rhs = Math.PI * Math.sin(y);

			//Newton iteration for the auxiliary angle theta
			for (int iter = 0; iter < 100; iter++) {
				deltatheta = (theta + Math.sin(theta) - rhs) / (1.0 + Math.cos(theta));
				if ((deltatheta > -1.0e-7 && deltatheta < 1.0e-7) || Double.isNaN(deltatheta) || Double.isInfinite(deltatheta)) {
					break;
				}
				theta -= deltatheta;
			}

			// Halving gives the auxiliary angle that both output formulas use.
			theta /= 2.0;

			k1 = xScale * (x - centralMeridianRadians) * Math.cos(theta);
			k2 = yScale * ( Math.sin( theta ) );

			destlocs[dest++] = m_LinearUnit.convert(k1, m_EllipsoidUnit);
			destlocs[dest++] = m_LinearUnit.convert(k2, m_EllipsoidUnit);
		}
	}

	@Override
	public void inverse(double[] srclocs, int src, double[] destlocs, int dest, int numpts) {
		double x, y, z, lat, lon;
		double theta;

		while (numpts-- > 0) {
			x = m_EllipsoidUnit.convert(srclocs[src++], m_LinearUnit);
			y = m_EllipsoidUnit.convert(srclocs[src++], m_LinearUnit);

			// This inverts k2 = yScale·sin θ; clipping keeps asin defined when y lies beyond the
			// map's top or bottom edge.
			z = y / yScale;
			theta = Math.asin( MathUtil.clip(z, -1.0, 1.0) );

			// Evaluates directly the relation sin φ = (2θ + sin 2θ)/π that forward had to solve
			// iteratively.
			lat = Math.asin( MathUtil.clip((2.0 * theta + Math.sin(2.0 * theta)) / Math.PI,
										   -1.0, 1.0) );

			double cosphi = xScale * Math.cos(theta);

			// When the denominator is exactly zero, every x maps to the central meridian rather
			// than causing a division by zero.
			if (cosphi != 0.0)
				lon = centralMeridianRadians + x / cosphi;
			else
				lon = centralMeridianRadians;

			destlocs[dest++] = m_AngularUnit.convert(lon, AngularUnit.radian);
			destlocs[dest++] = m_AngularUnit.convert(lat, AngularUnit.radian);
		}
	}

}
