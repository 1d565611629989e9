/*
 * Converts between latitude/longitude and New Zealand Map Grid eastings/northings using fixed real
 * polynomial series and complex power series. computeConstants, run from the constructor or init,
 * caches the origin values and builds a ±15 degree clip box around the origin. It then projects
 * the box's corners with forward to get the clip box that inverse uses. forward feeds the latitude
 * offset through a real series into the real part of a complex value whose imaginary part is the
 * longitude offset, and then sums a complex series. inverse reverses this with a reverse complex
 * series, one Newton step and a reverse real series. Every public computation shares the scratch
 * ComplexNumber fields, which is why they are synchronized.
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

/**
 * Projection class for the New Zealand Map Grid.
 */
public class NewZealandMapGrid extends MIProProjection {
	/**
	 * x holds the central meridian and y the latitude of origin, both in the angular unit given at
	 * init.
	 */
	private DoublePoint origin;
	/**
	 * Added to forward's output and subtracted from inverse's input, in the projection's linear
	 * unit.
	 */
	private double falseEasting,falseNorthing;

	/**
	 * These unit-carrying copies of the four parameters are what equivalent compares.
	 */
	private Angle centralMeridianAngle,originLatitudeAngle;
	private Distance falseEastingDistance,falseNorthingDistance;

	/**
	 * Origin latitude in degrees and meridian in radians, cached by computeConstants for the
	 * per-point offsets.
	 */
	private double originLatitudeDegrees,centralMeridianRadians;
	/**
	 * degreeBounds clamps the input to forward and getScaleFactor; projectedBounds clamps the
	 * input to inverse.
	 */
	private DoubleRect degreeBounds,projectedBounds;

	//temporary variables
	ComplexNumber z =new ComplexNumber(),
	              zn=new ComplexNumber(),
	              t =new ComplexNumber(),
	              dImSum=new ComplexNumber(),
	              ImSum =new ComplexNumber(),
	              inverseZn=new ComplexNumber(),
	              dImSum2=new ComplexNumber();

	//latitude series
	//result=c[1]*zeta+c[2]*zeta^2+c[3]*zeta^3 ... c[10]*zeta^10
	private static final double[] LATITUDE_SERIES={0,  //index is 1-based
	                                           0.6399175073,
	                                          -0.1358797613,
	                                           0.063294409 ,
	                                          -0.02526853  ,
	                                           0.0117879   ,
	                                          -0.0055161   ,
	                                           0.0026906   ,
	                                          -0.001333    ,
	                                           0.00067     ,
	                                          -0.00034     };

	//inverse latitude series
	//result=a[1]*zeta+a[2]*zeta^2+a[3]*zeta^3 ... a[9]*zeta^9
	private static final double[] INVERSE_LATITUDE_SERIES={0,  //index is 1-based
	                                                   1.5627014243 ,
	                                                   0.5185406398,
	                                                  -0.03333098 ,
	                                                  -0.1052906  ,
	                                                  -0.0368594  ,
	                                                   0.007317   ,
	                                                   0.0122     ,
	                                                   0.00394    ,
	                                                  -0.0013     };
	//scale series terms
	private static final double[] SCALE_SERIES_TERMS={1.3230946238,
	                                                  -0.8680281742,
	                                                  0.6629999306,
	                                                  -0.14371346,
	                                                  0.05551665,
	                                                  -0.00729966,
	                                                  0.001708,
	                                                  -0.00021   };
	//complex coefficients (real, imaginary) of the forward power series in z
	private static final double[][] FORWARD_ZTERMS={{0,0},
	                                                    {0.7557853228, 0},
	                                                    {0.249204646, 0.003371507},
	                                                    {-0.001541739, 0.04105856},
	                                                    {-0.10162907, 0.01727609},
	                                                    {-0.26623489, -0.36249218},
	                                                    {-0.6870983, -1.1651967},};

	//complex coefficients (real, imaginary) of the inverse power series
	private static final double[][] INVERSE_FORWARD_TERMS={{0,0},
	                                                           {1.3231270439, 0},
	                                                           {-0.577245789, -0.007809598},
	                                                           {0.508307513, -0.112208952},
	                                                           {-0.15094762, 0.18200602},
	                                                           {1.01418179, 1.64497696},
	                                                           {1.9660549, 2.5127645},};



	/**
	 * origin stays null until init with parameters runs, so the parameter-based methods need that
	 * call first.
	 */
	public NewZealandMapGrid() {
		super("New Zealand Map Grid");
	}

	public NewZealandMapGrid( AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid,

							 DoublePoint origin,double falseEasting,double falseNorthing) {
		this();
		init( AngularUnit, LinearUnit, Ellipsoid);
		this.origin=new DoublePoint(origin);//defensive copy
		this.falseEasting=falseEasting;
		this.falseNorthing=falseNorthing;

		centralMeridianAngle=new Angle(origin.x,AngularUnit);
		originLatitudeAngle=new Angle(origin.y,AngularUnit);
		falseEastingDistance=new Distance(falseEasting,LinearUnit);
		falseNorthingDistance=new Distance(falseNorthing,LinearUnit);

		computeConstants();
	}

	public void init( AngularUnit AngularUnit, LinearUnit LinearUnit, Ellipsoid Ellipsoid, MeasuredQuantity[] mqs) {
		init( AngularUnit, LinearUnit, Ellipsoid);
		// The expected order is mqs[0] central meridian, [1] latitude of origin, [2] false
		// easting, [3] false northing, so at least four entries are needed.
		origin=new DoublePoint(mqs[0].getScalarValue(AngularUnit),mqs[1].getScalarValue(AngularUnit));
		falseEasting=mqs[2].getScalarValue(LinearUnit);
		falseNorthing=mqs[3].getScalarValue(LinearUnit);

		centralMeridianAngle=new Angle(origin.x,AngularUnit);
		originLatitudeAngle=new Angle(origin.y,AngularUnit);
		falseEastingDistance=new Distance(falseEasting,LinearUnit);
		falseNorthingDistance=new Distance(falseNorthing,LinearUnit);

		computeConstants();
	}

	public String getWellKnownText() {
		return new StringBuffer().
		append("PROJECTION[\"").
		append(getName()).
		append("\"],").
		append("PARAMETER[\"Central_Meridian\",").
		append(origin.x).
		append("],").
		append("PARAMETER[\"Latitude_of_Origin\",").
		append(origin.y).
		append("],").
		append("PARAMETER[\"False_Easting\",").
		append(falseEasting).
		append("],").
		append("PARAMETER[\"False_Northing\",").
		append(falseNorthing).
		append("]").
		toString();
	}

	public boolean equals(Projection obj) {
		if (obj instanceof NewZealandMapGrid) {
			NewZealandMapGrid ll = (NewZealandMapGrid)obj;

			// Compares the raw stored values exactly; equivalent is the unit-aware comparison.
			return super.equals(ll)&&
			       origin.equals(ll.origin)&&
			       falseEasting==ll.falseEasting&&
			       falseNorthing==ll.falseNorthing;
		}
		return false;
	}

	public boolean equivalent(Projection obj) {
		if (obj instanceof NewZealandMapGrid) {
			NewZealandMapGrid ll = (NewZealandMapGrid)obj;

			return super.equivalent(ll)&&
			       centralMeridianAngle.equivalent(ll.centralMeridianAngle)&&
			       originLatitudeAngle.equivalent(ll.originLatitudeAngle)&&
			       falseEastingDistance.equivalent(ll.falseEastingDistance)&&
			       falseNorthingDistance.equivalent(ll.falseNorthingDistance);
		}
		return false;
	}

	public int getType() {
		return 18;
	}

	public double[] getParamArray( AngularUnit AngularUnit, LinearUnit LinearUnit) {
		// Returns the four parameters converted to the requested units, in the same order init
		// reads them.
		return new double[]{
		       AngularUnit.convert(origin.x,m_AngularUnit),
		       AngularUnit.convert(origin.y,m_AngularUnit),
		       LinearUnit.convert(falseEasting,m_LinearUnit),
		       LinearUnit.convert(falseNorthing,m_LinearUnit)
		};
	}

	private void computeConstants() {
		double lon=AngularUnit.degree.convertClipX(origin.x,m_AngularUnit);
		double lat=AngularUnit.degree.convertClipY(origin.y,m_AngularUnit);
		originLatitudeDegrees=lat;

		centralMeridianRadians=AngularUnit.radian.convertClipX(origin.x,m_AngularUnit);

		// A box of ±15 degrees around the origin; an origin of (173, -41) gives 158..188 east by
		// -56..-26.
		degreeBounds=new DoubleRect(lon-15.0,lat-15.0,lon+15.0,lat+15.0);
		// The box is passed through m_AngularUnit.convert from degrees, since forward compares it
		// with inputs in m_AngularUnit.
		m_AngularUnit.convert(degreeBounds,AngularUnit.degree);

		// Eight doubles hold the four corner pairs, and forward overwrites them in place with
		// their projections.
		double[] proj=new double[8];
		degreeBounds.get(proj,4);
		// forward reads degreeBounds, originLatitudeDegrees and centralMeridianRadians, which is
		// why it runs only after they are set.
		forward(proj,0,proj,0,4);
		projectedBounds=new DoubleRect(proj,4);
	}

	/**
	 * Evaluates the scale series at phiRads, multiplies by dImSum.norm() and divides by a. dImSum
	 * is a times Σ n·B_n·z^(n−1), the derivative of forward's complex series. Input is clamped to
	 * degreeBounds exactly as in forward.
	 */
	public synchronized double getScaleFactor(double x, double y) {
		//Scale from the scale series and the derivative of the Z-power series.
		x=MathUtil.clip(x,degreeBounds.xmin,degreeBounds.xmax);
		y=MathUtil.clip(y,degreeBounds.ymin,degreeBounds.ymax);

		// Latitude offset from the origin in degrees, times 0.036; a point 1 degree north gives
		// 0.036.
		double zetaDegrees = (AngularUnit.degree.convert(y,m_AngularUnit)-originLatitudeDegrees)
                *0.036;
		double deltaLonRads=AngularUnit.radian.convert(x,m_AngularUnit)-centralMeridianRadians;

		//determine zeta^n values by progressively multiplying exterior loop
		double znVal=1.0;
		double phiRads=LATITUDE_SERIES[0];
		// znVal holds zetaDegrees^ii, so this sums c[ii]·zeta^ii for ii = 1..10, and entry 0 adds
		// nothing.
		for (int ii=1;ii<LATITUDE_SERIES.length;ii++){
			znVal*=zetaDegrees;
			phiRads+=LATITUDE_SERIES[ii]*znVal;
		}
		//phiRads contains the approximate latitude of the projected point

		z.set(phiRads,deltaLonRads);
		zn.set(1,0);//set initial value for zn

		// Starts from the n = 1 term B_1; the loop then adds (ii+1)·B_(ii+1)·z^ii for ii = 1..5,
		// which covers n = 2..6.
		dImSum.set(
		    FORWARD_ZTERMS[1][0],
		    FORWARD_ZTERMS[1][1]);
		for (int ii=1;ii<FORWARD_ZTERMS.length-1;ii++){
			zn.mult(z);
			t.set(
			    FORWARD_ZTERMS[1+ii][0],
			    FORWARD_ZTERMS[1+ii][1]);
			t.mult(zn);
			t.mult(1+ii);
			dImSum.add(t);
		}
		dImSum.mult(m_Ellipsoid.a());//derivative of the series at (lon,lat)

		double scaleFactor;
		//set initial value for scalefactor series
		znVal=1.0;
		// Sums SCALE_SERIES_TERMS[ii]·phiRads^ii for ii = 0..7.
		scaleFactor=SCALE_SERIES_TERMS[0];
		// accumulate scale series
		for (int ii=1;ii<SCALE_SERIES_TERMS.length;ii++){
			znVal*=phiRads;
			scaleFactor+=SCALE_SERIES_TERMS[ii]*znVal;
		}
		double jacobian=dImSum.norm();//norm of delta IM/ delta phi
		scaleFactor=scaleFactor*jacobian/(m_Ellipsoid.a());
		return scaleFactor;
	}

	/**
	 * Reads (longitude, latitude) pairs and writes (easting, northing) pairs. Input outside
	 * degreeBounds is clamped to the box edge rather than rejected, so distant points collapse
	 * onto the boundary.
	 */
	public synchronized void forward(double[] srclocs, int src, double[] destlocs, int dest, int numpts)
	{   double x, y;
		double zetaDegrees,deltaLonRads;
		double znVal;
		double phiRads;
		double k1,k2;

		while (numpts-- > 0)
		{
			x = MathUtil.clip(srclocs[src++],degreeBounds.xmin,degreeBounds.xmax);
			y = MathUtil.clip(srclocs[src++],degreeBounds.ymin,degreeBounds.ymax);

			// Same offset and series as in getScaleFactor: the real part of z comes from the
			// latitude series, and the imaginary part is the longitude offset in radians.
			zetaDegrees = (AngularUnit.degree.convert(y,m_AngularUnit)-originLatitudeDegrees)
                        *0.036;
			deltaLonRads=AngularUnit.radian.convert(x,m_AngularUnit)-centralMeridianRadians;

			//determine zeta^n values by progressively multiplying exterior loop
			znVal=1.0;
			phiRads=LATITUDE_SERIES[0];
			for (int ii=1;ii<LATITUDE_SERIES.length;ii++){
				znVal*=zetaDegrees;
				phiRads+=LATITUDE_SERIES[ii]*znVal;
			}
			//phiRads contains the latitude of the projected point

			z.set(phiRads,deltaLonRads);
			zn.set(1,0);//set initial value for zn
			// Row 0 is zero; the loop adds B_n·z^n for n = 1..6.
			ImSum.set(
			          FORWARD_ZTERMS[0][0],
			          FORWARD_ZTERMS[0][1]);
			for (int ii=1;ii<FORWARD_ZTERMS.length;ii++){
				zn.mult(z);
				t.set(
				    FORWARD_ZTERMS[ii][0],
				    FORWARD_ZTERMS[ii][1]);
				t.mult(zn);
				ImSum.add(t);//sum of complex terms
			}
			ImSum.mult(m_Ellipsoid.a());
			// The real part is the northing and the imaginary part the easting, so the easting is
			// written first.
			k1=ImSum.getReal();
			k2=ImSum.getImaginary();
			destlocs[dest++] = m_LinearUnit.convert(k2,m_EllipsoidUnit)
			                       +falseEasting;
			destlocs[dest++] = m_LinearUnit.convert(k1,m_EllipsoidUnit)
			                       +falseNorthing;
		}
	}

	public synchronized void inverse(double[] srclocs, int src, double[] destlocs, int dest, int numpts)
	{   double x, y, lat, lon;
		double deltaLonRads,zetaDegrees;
		while (numpts-- > 0)
		{
			// Clamped to the projected corners of degreeBounds, mirroring forward's clamping.
			x = MathUtil.clip(srclocs[src++],projectedBounds.xmin,projectedBounds.xmax);
			y = MathUtil.clip(srclocs[src++],projectedBounds.ymin,projectedBounds.ymax);

			//implemented using Z-series
			x = m_EllipsoidUnit.convert(x-falseEasting,m_LinearUnit);
			y = m_EllipsoidUnit.convert(y-falseNorthing,m_LinearUnit);
			//express x,y as dimensionless ratios relative to ellipsoid a
			//(as if x,y are purely real and imaginary z parts)
			ImSum.set(y/m_Ellipsoid.a(),x/m_Ellipsoid.a());
			inverseZn.set(1,0);//set initial value for inverseZn
			// Accumulates Σ C_n·w^n for n = 1..6, where w is the normalized input in ImSum.
			z.set(INVERSE_FORWARD_TERMS[0][0],INVERSE_FORWARD_TERMS[0][1]);

			for (int ii=1;ii<INVERSE_FORWARD_TERMS.length;ii++){
				inverseZn.mult(ImSum);
				t.set(
				           INVERSE_FORWARD_TERMS[ii][0],
				           INVERSE_FORWARD_TERMS[ii][1]);
				t.mult(inverseZn);
				z.add(t);//sum of complex terms
			}
			//z now contains an approximate phi/lambda estimate

			zn.set(1,0);//set initial value for zn
			// dImSum2 will hold Σ n·B_n·z^(n−1), the same derivative that getScaleFactor builds.
			dImSum2.set(FORWARD_ZTERMS[1][0],
			            FORWARD_ZTERMS[1][1]);

			//one Newton-Raphson step refining the estimate against the forward series
			for (int ii=1;ii<FORWARD_ZTERMS.length;ii++){
				// Each pass raises zn to z^ii once and uses it for both the numerator and the
				// derivative.
				zn.mult(z);
				// ImSum still holds w, so it becomes the Newton numerator w + Σ (n−1)·B_n·z^n; n =
				// 1 is skipped because its factor n−1 is 0.
				if (ii>1){
					t.set(FORWARD_ZTERMS[ii][0],
					          FORWARD_ZTERMS[ii][1]);
					t.mult(zn);
					t.mult(ii-1);
					ImSum.add(t);
				}
				// This guard keeps ii+1 within the seven rows, so the derivative receives the
				// terms n = 2..6.
				if (ii+1<FORWARD_ZTERMS.length){
					t.set(FORWARD_ZTERMS[ii+1][0],
					          FORWARD_ZTERMS[ii+1][1]);
					t.mult(zn);
					t.mult(ii+1);
					dImSum2.add(t);
				}
			}

			// The quotient is the refined z: its real part goes through the inverse latitude
			// series, and its imaginary part is the longitude offset.
			ImSum.div(dImSum2);
			zetaDegrees=ImSum.getReal();
			deltaLonRads=ImSum.getImaginary();
			//determine zeta^n values by progressively multiplying exterior loop
			double znVal=1.0;
			double phiRads=INVERSE_LATITUDE_SERIES[0];
			// Sums INVERSE_LATITUDE_SERIES[ii]·zeta^ii for ii = 1..9.
			for (int ii=1;ii<INVERSE_LATITUDE_SERIES.length;ii++){
				znVal*=zetaDegrees;
				phiRads+=INVERSE_LATITUDE_SERIES[ii]*znVal;
			}

			//phiRads contains the estimate of the latitude of the projected point
			lon=centralMeridianRadians+deltaLonRads;
			// Undoes forward's (lat − origin)·0.036 scaling, so a value of 0.036 gives 1 degree
			// north of the origin.
			lat=originLatitudeDegrees+phiRads/0.036;
			//lon is in radians and lat in degrees at this point.
			//Return in latitude and longitude units
			destlocs[dest++] = m_AngularUnit.convert(lon, AngularUnit.radian);
			// Latitude is converted from degrees, while longitude is converted from radians.
			destlocs[dest++] = m_AngularUnit.convert(lat, AngularUnit.degree);
		}
	}

}
