/*
 * Projects longitude/latitude to Robinson map coordinates and back by linear interpolation in
 * robinsonTable, whose rows are 5 degrees of latitude apart. Column 0 scales a parallel's length
 * and column 1 sets its distance from the equator. The constructor or init with parameters stores
 * the central meridian, and then computeConstants derives both axis scales from the ellipsoid's
 * semi-major axis and converts the meridian to radians. forward interpolates both columns at
 * |latitude| and restores the sign; inverse searches column 1 for the bracketing rows and
 * interpolates back.
 */
package com.zalberio.coordsys.proj;

import com.zalberio.coordsys.Ellipsoid;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.coordsys.Projection;
import com.zalberio.unit.Angle;
import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;

/**
 * Projection class for the Robinson projection system.
 * It is a pseudo-cylindrical projection based upon a set
 * of tabulated values.<br />
 */
public class Robinson extends MIProProjection {
	/**
	 * Raw meridian in the angular unit given at init; used by getWellKnownText, equals and
	 * getParamArray.
	 */
	private double centralMeridian;
	/**
	 * The unit-aware copy that equivalent compares.
	 */
	private Angle centralMeridianAngle;
	private double centralMeridianRadians;
	/**
	 * These are multiplied by the interpolated column 0 and column 1 values respectively.
	 */
	private double xScale, yScale;

	/**
	 * The scales stay 0 until init with parameters runs computeConstants.
	 */
	public Robinson() {
		super("Robinson");
	}

	public Robinson( AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid, double centralMeridian) {
		this();
		init(  AngularUnit,  LinearUnit,  Ellipsoid);
		this.centralMeridian = centralMeridian;
		centralMeridianAngle = new Angle( this.centralMeridian,  AngularUnit);
		computeConstants();
	}

	public void init( AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid, MeasuredQuantity[] params) {
		init(  AngularUnit,  LinearUnit,  Ellipsoid);
		// params[0] is the central meridian, and it is the only parameter read.
		centralMeridian = params[0].getScalarValue(AngularUnit);
		centralMeridianAngle = new Angle( centralMeridian, AngularUnit);
		computeConstants();
	}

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

	public boolean equals(Projection obj) {
		if (obj instanceof Robinson) {
			Robinson ll = (Robinson) obj;

			// Exact comparison of raw values; equivalent is the unit-aware form.
			return super.equals(ll) &&
				centralMeridian == ll.centralMeridian;
		}
		return false;
	}

	public boolean equivalent(Projection obj) {
		if (obj instanceof Robinson) {
			Robinson ll = (Robinson) obj;

			return super.equivalent(ll) &&
				centralMeridianAngle.equivalent(ll.centralMeridianAngle);
		}
		return false;
	}

	public int getType() {
		return 12;
	}

	public double[] getParamArray(AngularUnit AngularUnit, LinearUnit LinearUnit) {
		return new double[] {
			AngularUnit.convert(centralMeridian, m_AngularUnit)
		};
	}

	private void computeConstants() {
		double a = m_Ellipsoid.a();
		xScale = 0.8487 * a;
		yScale = 1.3523 * a ;
		centralMeridianRadians = AngularUnit.radian.convertClipX(centralMeridian, m_AngularUnit);
	}

	/**
	 * Interpolates column 0 at |latitude| and returns 0.8487·X/cos φ, with y in m_AngularUnit. At
	 * 12.5° X = 0.9927, which gives 0.8487·0.9927/0.9763 ≈ 0.863.
	 */
	public double getScaleFactor(double x, double y) {
		double k0, k1;
		y = AngularUnit.degree.convertClipY(y, this.m_AngularUnit);
		double cosphi = Math.cos(AngularUnit.radian.convert(y, AngularUnit.degree ));

		if (cosphi == 0) {
			k1 = 1e9;
		} else {
			// tableIndex is ⌊|y|/5⌋; at exactly 90 degrees it is 18, and the duplicated last row
			// keeps tableIndex + 1 in range.
			int tableIndex = (int)(Math.abs(y)/5.0);
			k0 = robinsonTable[tableIndex][0];
			k1 = k0 + (Math.abs(y)/5.0 - tableIndex) *
				(robinsonTable[tableIndex + 1][0] - k0);
			k1 = .8487 * k1 / cosphi;
		}
		return k1;
	}

	/**
	 * Reads (longitude, latitude) pairs and writes (x, y) pairs; each point is read before it is
	 * written.
	 */
	public void forward(double[] srclocs, int src, double[] destlocs, int dest, int numpts) {
		int tableIndex;
		double x, y;
		double k0, k1, k2, k3;
		AngularUnit unit1 = AngularUnit.degree;
		AngularUnit unit2 = AngularUnit.radian;
		AngularUnit unit3 = this.m_AngularUnit;
		LinearUnit unit4 = this.m_LinearUnit;
		LinearUnit unit5 = this.m_EllipsoidUnit;
		double[][] table = robinsonTable;
		double xs = xScale, ys = yScale;

		while (numpts-- > 0) {
			x = unit2.convertClipX(srclocs[src++], unit3);
			// Latitude is converted to degrees because the table rows are indexed in 5-degree
			// steps.
			y = unit1.convertClipY(srclocs[src++], unit3);

			// For 12.5 degrees, |y|/5 = 2.5, giving row 2 with fraction 0.5: X = (0.9954+0.9900)/2
			// = 0.9927 and Y = (0.1240+0.1860)/2 = 0.1550.
			tableIndex = (int)(Math.abs(y)/5.0);
			k0 = table[tableIndex][0];
			k1 = table[tableIndex][1];
			k2 = table[tableIndex+1][0];
			k3 = table[tableIndex+1][1];

			k2 = xs * (k0 + ((Math.abs(y)/5.0) - tableIndex) * (k2 - k0)) * (x - centralMeridianRadians);
			k3 = ys * (k1 + ((Math.abs(y)/5.0) - tableIndex) * (k3 - k1));
			// The table covers only |latitude|, so southern points get a negated y.
			if (y < 0.0) {
				k3 = -k3;
			}
			destlocs[dest++] = unit4.convert(k2, unit5);
			destlocs[dest++] = unit4.convert(k3, unit5);
		}
	}

	public void inverse(double[] srclocs, int src, double[] destlocs, int dest, int numpts) {
		int tableIndex = 0;
		double x, y, lat, lon;
		double k0, k1, k2, n;

		while (numpts-- > 0) {
			x = m_EllipsoidUnit.convert(srclocs[src++], m_LinearUnit);
			y = m_EllipsoidUnit.convert(srclocs[src++], m_LinearUnit);

			// n is |y| as a fraction of yScale, in the same scale as column 1.
			n = Math.abs(y/yScale);
			// At or beyond the top row, latitude is 90 and X comes from row 18.
			if (n >= 1.0) {
				k0 = robinsonTable[18][0];
				lat = 90.0;
			} else {
				// Finds the first row whose next column-1 value exceeds n; for n = 0.155 this
				// stops at ii = 2, since row 3 holds 0.1860.
				for (int ii=0; ii<19; ii++) {
					if (robinsonTable[ii+1][1] > n ) {
						tableIndex = ii;
						break;
					}
				}
				// With n = 0.155 the fraction is (0.155−0.124)/0.062 = 0.5, so lat = (2+0.5)·5 =
				// 12.5, which reverses forward's example.
				k1 = (n - robinsonTable[tableIndex][1]) /
					(robinsonTable[tableIndex + 1][1] - robinsonTable[tableIndex][1]);
				lat = (tableIndex + k1) * 5.0;
				k0 = robinsonTable[tableIndex][0] + k1 *
					(robinsonTable[tableIndex + 1][0] - robinsonTable[tableIndex][0]);
			}
			// Dividing by the interpolated parallel scale recovers the longitude offset in
			// radians.
			k2 = x / (k0 * xScale) + centralMeridianRadians;
			lon = m_AngularUnit.convertClipX(k2, AngularUnit.radian);
			// The sign of y restores the hemisphere that forward removed.
			lat = y < 0.0 ? -lat : lat;
			lat = m_AngularUnit.convert(lat, AngularUnit.degree);

			destlocs[dest++] = lon;
			destlocs[dest++] = lat;
		}
	}

	/**
	 * The final row repeats row 18, so interpolation at exactly 90 degrees can read row 19 without
	 * going out of bounds.
	 */
	private static final double[][] robinsonTable = {
		{1.0000, .0000 },
		{.9986, .0620 },
		{.9954, .1240 },
		{.9900, .1860 },
		{.9822, .2480 },
		{.9730, .3100 },
		{.9600, .3720 },
		{.9427, .4340 },
		{.9216, .4958 },
		{.8962, .5571 },
		{.8679, .6176 },
		{.8350, .6769 },
		{.7986, .7346 },
		{.7597, .7903 },
		{.7186, .8435 },
		{.6732, .8936 },
		{.6213, .9394 },
		{.5722, .9761 },
		{.5322, 1.0000},
		{.5322, 1.0000}
	};

}
