package com.zalberio.coordsys;

import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

/** Converts the coordinates of points from a source CoordSys to a
 * destination CoordSys.
 *
 */

public class CoordTransform {
	private CoordSys source;
	private CoordSys destination;

	/**
	 * Scratch space shared by transformPoint and transformRect, which is why both are
	 * synchronized. Eight doubles hold four x,y pairs. transformRect may swap in a larger array,
	 * and that array is then kept.
	 */
	private double[] buffer;

	/**
	 * affine is true exactly when the reference systems are equivalent. linear and identity are
	 * computed only on that path and stay false otherwise.
	 */
	private boolean affine;
	private boolean linear;
	private boolean identity;

	private AffineTransform affineTransform;
	private GeographicTransform geographicTransform;
	/**
	 * This constructor is equivalent to
	 * CoordTransform(old_cs, new_cs, true);
	 * See the comment for that constructor.
	 * @param old_cs CoordSys from which coordinates should be transformed
	 * @param new_cs CoordSys to which coordinates should be transformed
	 */
	public CoordTransform(CoordSys old_cs, CoordSys new_cs) {
		this(old_cs, new_cs, true);
	}

	/**
	 * Creates a coordinate transform between two coordinate systems.
	 * @param source CoordSys from which coordinates should be transformed
	 * @param destination CoordSys to which coordinates should be transformed
	 * @param bUseNadgrids True to build the transform using NADCON grids,
	 *  if possible.  If you set to true, remember to initialize the Nadcon
	 *  class first.
	 */
	public CoordTransform(CoordSys source, CoordSys destination, boolean bUseNadgrids) {
		this.source = source;
		this.destination = destination;
		buffer = new double[8];
		boolean bEquivalentReferences;
		AffineTransform unitConversionTransform = null;

		// When either side is non-Earth, the reference systems are not compared. The two are
		// treated as equivalent and only their units are reconciled.
		if (!source.isNonEarth() && !destination.isNonEarth()) {
			bEquivalentReferences = source.getReferenceSystem().equivalent(destination.getReferenceSystem());
		}
		else {
			bEquivalentReferences = true;
			
			// at least one side is non-Earth: convert between the units with a scale factor
			double xScaleFactor = 0.0;
			// Non-Earth and projected systems use linear units, the others angular units. The
			// factor expresses one source unit in destination units, e.g. kilometres to meters
			// gives 1000.
			if (source.isNonEarth() || source.isProjected()) {
				if (destination.isNonEarth() || destination.isProjected()) 
					xScaleFactor = destination.getLinearUnit().convert(1.0, source.getLinearUnit());
				else
					xScaleFactor = UnitUtil.convert(1.0, source.getLinearUnit(), destination.getAngularUnit());
			}
			else {
				if (destination.isNonEarth() || destination.isProjected())
					xScaleFactor = UnitUtil.convert(1.0, source.getAngularUnit(), destination.getLinearUnit());
				else
					xScaleFactor = destination.getAngularUnit().convert(1.0, source.getAngularUnit());
			}

			// The same factor is passed for both axes.
			unitConversionTransform = new AffineTransform(xScaleFactor, 0.0, xScaleFactor, 0.0);
		}

		if (bEquivalentReferences) {
			affine = true;

			AffineTransform sourceTransform = source.getAffineTransform();
			AffineTransform destinationTransform = destination.getAffineTransform();

			// Folding the unit change into the destination side lets a single affine transform
			// cover both steps.
			if (unitConversionTransform != null)
				destinationTransform = new AffineTransform(unitConversionTransform, destinationTransform);

			// Equivalent transforms short-circuit to the shared identity, so no inversion is
			// needed.
			if (sourceTransform.equivalent(destinationTransform)) {
				affineTransform = AffineTransform.identity;
				linear = true;
				identity = true;
			}
			else {
				// If the inverse cannot be built, affineTransform stays null and transform() uses
				// the per-system path instead.
				try {
					affineTransform = new AffineTransform(sourceTransform.createInverse(), destinationTransform);
					linear = affineTransform.isLinear();
					identity = affineTransform.isIdentity();
				}
				catch(Exception e) {
				}
			}
		}
		else {
			affine = false;
			linear = false;
			identity = false;

			GeographicCoordinateSystem sourceGCS = source.getGeographicCoordinateSystem();
			GeographicCoordinateSystem destinationGCS = destination.getGeographicCoordinateSystem();

			// Equivalent geographic systems leave geographicTransform null, so no datum shift is
			// applied.
			if (!sourceGCS.equivalent(destinationGCS)) {

				// NADCON is used only when it is requested, initialized and suitable for this
				// pair; otherwise Bursa-Wolf is used. A failing NADCON build falls back to
				// Bursa-Wolf.
				if ( bUseNadgrids && Nadcon.isInitialized() && Nadcon.isSuitable(sourceGCS, destinationGCS) ) {
					try {
						geographicTransform = new Nadcon(sourceGCS, destinationGCS);
					}
					catch(Exception e) {
						geographicTransform = new BursaWolfe(sourceGCS, destinationGCS);
					}
				}
				else {
					geographicTransform = new BursaWolfe(sourceGCS, destinationGCS);
				}
			}
		}
	}

	public boolean isAffine() {
		return affine;
	}

	public boolean isLinear() {
		return linear;
	}

	public boolean isIdentity() {
		return identity;
	}

	public void forward(DoublePoint pt) {
		transformPoint(pt, pt, true);
	}

	public void forward(DoublePoint inPoint, DoublePoint outPoint) {
		transformPoint(inPoint, outPoint, true);
	}

	public void inverse(DoublePoint pt) {
		transformPoint(pt, pt, false);
	}

	public void inverse(DoublePoint inPoint, DoublePoint outPoint) {
		transformPoint(inPoint, outPoint, false);
	}

	/**
	 * Copying into buffer before writing out lets inPoint and outPoint be the same object.
	 */
	private synchronized void transformPoint(DoublePoint inPoint, DoublePoint outPoint, boolean bForward) {
		inPoint.get(buffer);
		transform(buffer, 0, buffer, 0, 1, bForward);
		outPoint.set(buffer);
	}

	public void forward(DoubleRect rect) {
		transformRect(rect, rect, true);
	}

	public void forward(DoubleRect inRect, DoubleRect outRect) {
		transformRect(inRect, outRect, true);
	}

	public void inverse(DoubleRect rect) {
		transformRect(rect, rect, false);
	}

	public void inverse(DoubleRect inRect, DoubleRect outRect) {
		transformRect(inRect, outRect, false);
	}

	private synchronized void transformRect(DoubleRect inRect, DoubleRect outRect, boolean bForward) {
		int nPoints;

		if (linear) {
			// only need to convert min & max
			nPoints = 2;
			inRect.get(buffer, nPoints);
		}
		else if (!affine) {
			// build the buffer with 400 min-to-max and max-to-min points, and
			// 2 points for +90 and -90 of the pole in the source coord system
			nPoints = 400;
			// 402 points need 804 doubles: 400 boundary samples plus room for both poles.
			if (buffer.length < (nPoints + 2) * 2)
				buffer = new double[(nPoints + 2) * 2];
			// do the min-to-max and max-to-min points
			inRect.get(buffer, nPoints);
			CoordSys pointsCoordSys = (bForward) ? source : destination;
			// do the +90 and -90 points in the coord system of the input points
			for (int j = 0; j < 2; j++) {
				// i is recomputed from nPoints on each pass. A pole inside inRect is kept by
				// advancing nPoints; otherwise the next pole overwrites its slot.
				int i = nPoints * 2;
				buffer[i + 0] = 0;
				buffer[i + 1] = (j == 0) ? 90 : -90;
				// The pole is given in degrees and converted to the angular unit of that system's
				// geographic coordinates before a is applied.
				pointsCoordSys.getGeographicCoordinateSystem().getAngularUnit().convert(buffer, i, 1, com.zalberio.unit.AngularUnit.degree);
				pointsCoordSys.a(buffer, i, buffer, i, 1);
				// A pole inside the rectangle can be an extreme of the result that the boundary
				// samples miss.
				if (inRect.contains(buffer[i + 0], buffer[i + 1]))
					nPoints++;
			}
		}
		else {
			// only need to convert min-to-max and max-to-min points
			nPoints = 4;
			inRect.get(buffer, nPoints);
		}

		transform(buffer, 0, buffer, 0, nPoints, bForward);
		outRect.set(buffer, nPoints);
	}

	public void forward(double[] coords, int nPoints) {
		transform(coords, 0, coords, 0, nPoints, true);
	}

	public void forward(double[] coords, int offset, int nPoints) {
		transform(coords, offset, coords, offset, nPoints, true);
	}

	public void forward(double[] inCoords, double[] outCoords, int nPoints) {
		transform(inCoords, 0, outCoords, 0, nPoints, true);
	}

	public void forward(double[] inCoords, int inOffset, double[] outCoords, int outOffset, int nPoints) {
		transform(inCoords, inOffset, outCoords, outOffset, nPoints, true);
	}

	public void inverse(double[] coords, int nPoints) {
		transform(coords, 0, coords, 0, nPoints, false);
	}

	public void inverse(double[] coords, int offset, int nPoints) {
		transform(coords, offset, coords, offset, nPoints, false);
	}

	public void inverse(double[] inCoords, double[] outCoords, int nPoints) {
		transform(inCoords, 0, outCoords, 0, nPoints, false);
	}

	public void inverse(double[] inCoords, int offsetIn, double[] outCoords, int offsetOut, int nPoints) {
		transform(inCoords, offsetIn, outCoords, offsetOut, nPoints, false);
	}

	/**
     * Transform an array of double precision coordinate values.
     * @param srcPts the specified array containing the coordinate values to be transformed.
     * @param srcOff an offset into that array.
     * @param dstPts an array to hold the values of the points that results from the transformation.
     * @param dstOff an offset into that array.
     * @param numPts the number of points to be transformed.
     * @param bForward true if the forward transformation is to be used, false if the inverse
     *					transformation is to be used.
     */
	public void transform(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts, boolean bForward) {
		// affineTransform is non-null only on the equivalent-reference path where the inverse was
		// built.
		if (affineTransform != null) {
			try {
				affineTransform.transform(srcPts, srcOff, dstPts, dstOff, numPts, bForward);
			}
			catch(Exception e) {
			}
		}
		else {
			CoordSys srcCS, dstCS;

			// The inverse direction swaps the roles of source and destination.
			srcCS = (bForward) ? source : destination;
			dstCS = (bForward) ? destination : source;

			// Each step writes into dstPts at dstOff, so the datum shift and dstCS.a work in place
			// on the output of b. The three steps must keep this order.
			srcCS.b(srcPts, srcOff, dstPts, dstOff, numPts);
			if (geographicTransform != null)
				geographicTransform.transform(dstPts, dstOff, dstPts, dstOff, numPts, bForward);
			dstCS.a(dstPts, dstOff, dstPts, dstOff, numPts);
		}
	}

	/**
	 * Returns the CoordSys to which coordinates are transformed.
	 * @return the destination CoordSys
	 */
	public CoordSys getDestCoordSys() {
		return destination;
	}

	/**
	 * Returns the CoordSys from which coordinates are transformed.
	 * @return the source CoordSys
	 */
	public CoordSys getSrcCoordSys() {
		return source;
	}
}
