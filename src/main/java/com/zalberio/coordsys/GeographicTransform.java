package com.zalberio.coordsys;

/**
 * Defines the conversion info between Geographic CS's.
 */
public abstract class GeographicTransform extends SpatialReferenceInfo {
	/**
	 * Both systems are stored as passed, with no null check. Subclasses read these fields
	 * directly, so they see exactly what the constructor received.
	 */
	protected GeographicCoordinateSystem sourceGCS;
	protected GeographicCoordinateSystem targetGCS;

	/**
	 * Creates a geographic transform.
	 *
	 * @param name The name of the transform.
	 * @param sourceGCS The source geographic coordinate system.
	 * @param targetGCS The target geographic coordinate system.
	 */
	public GeographicTransform(String name, GeographicCoordinateSystem sourceGCS, GeographicCoordinateSystem targetGCS) {
		super(name);
		this.sourceGCS = sourceGCS;
		this.targetGCS = targetGCS;
	}

	/**
	 * Creates a geographic transform.
	 *
	 * @param sourceGCS The source geographic coordinate system.
	 * @param targetGCS The target geographic coordinate system.
	 */
	public GeographicTransform(GeographicCoordinateSystem sourceGCS, GeographicCoordinateSystem targetGCS) {
		// Uses an empty name when none is given.
		this("", sourceGCS, targetGCS);
	}

	/**
	 * Returns the source geographic coordinate system.
	 */
	public GeographicCoordinateSystem getSourceGCS() {
		return sourceGCS;
	}

	/**
	 * Returns the target geographic coordinate system.
	 */
	public GeographicCoordinateSystem getTargetGCS() {
		return targetGCS;
	}

	/**
	 * Returns the Well Known Text formatted string for this geographic transform. For the time being,
	 * a phrase "No well-known text for GeographicTransform" will be returned.
	 */
	public String getWellKnownText() {
		// This fixed text is returned for every instance, whatever the source and target systems
		// are. It does not describe either system.
		return "No well-known text for GeographicTransform";
	}

	/**
	 * Transforms the source data into the target space.
	 *
	 * @param srcData The source data.
	 * @param srcOff The offset of the source data.
	 * @param dstData The target array that receives the transformed data.
	 * @param dstOff The offset of the target data.
	 * @param numPnts The number of points to be transformed.
	 */
	abstract public void forward(double[] srcData, int srcOff, double[] dstData, int dstOff, int numPnts);

	/**
	 * Transforms the source data back into the source space.
	 *
	 * @param srcData The source data.
	 * @param srcOff The offset of the source data.
	 * @param dstData The target array that receives the transformed data.
	 * @param dstOff The offset of the target data.
	 * @param numPnts The number of points to be transformed.
	 */
	abstract public void inverse(double[] srcData, int srcOff, double[] dstData, int dstOff, int numPnts);

	/**
	 * Transforms the source data into the target space.
	 *
	 * @param srcData The source data.
	 * @param srcOff The offset of the source data.
	 * @param dstData The target array that receives the transformed data.
	 * @param dstOff The offset of the target data.
	 * @param numPnts The number of points to be transformed.
	 * @param isForward true for the forward direction; false for the inverse direction.
	 */
	public void transform(double[] srcData, int srcOff, double[] dstData, int dstOff, int numPnts,
						  boolean isForward) {
		// Only the direction is chosen here. The arrays, offsets and point count are passed on
		// unchanged, so forward and inverse set the bounds and array rules.
		if (isForward)
			forward(srcData, srcOff, dstData, dstOff, numPnts);
		else
			inverse(srcData, srcOff, dstData, dstOff, numPnts);
	}

}
