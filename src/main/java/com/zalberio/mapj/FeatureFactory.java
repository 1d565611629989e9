package com.zalberio.mapj;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.GeoUtilities;

import java.io.Serializable;

/**
 * The FeatureFactory class contains methods for creating variously shaped features
 * in the numeric coordinate system of a <code>MapJ</code> object.
 * A Feature may consist of geometry, an attribute record, style information,
 * and key information.
 *
 * @see com.zalberio.mapj.MapJ
 */
public class FeatureFactory implements Serializable {

    /**
     * The numeric coordinate system is read from this map on every call, so a later change to the
     * map affects features created after it.
     */
    MapJ map;

	/**
	 * Constructs a FeatureFactory object.
	 *
	 * @param map Specifies a reference to the <code>MapJ</code> object.
	 */
	FeatureFactory(MapJ map) {

		this.map = map;
	}

	/**
	 * Creates an <code>Feature</code> object that has a point geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param point Specifies the geometry for the Feature, given as a DoublePoint object.
	 * @param rendition Specifies the style for the Feature.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createPoint(DoublePoint point, Rendition rendition, Attribute[] atts, PrimaryKey key) throws Exception {

		// Delegates with a null label rendition.
		return createPoint(point, rendition, null, atts, key);
	}

	/**
	 * Creates an <code>Feature</code> object that has a point geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param point Specifies the geometry for the Feature, given as a DoublePoint object.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createPoint(DoublePoint point, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) throws Exception {

		Feature feature = null;
		PointGeometryImpl geom = null;

		geom = new PointGeometryImpl(point,map.getNumericCoordSys());
		feature = new FeatureImpl(key, geom, atts, rendition, labelRendition, null);

		return feature;
	}

	/**
	 * Each inner array becomes one PointListImpl holding its own copy, so later edits to the
	 * caller's arrays do not reach the feature. An empty outer array gives a geometry with no
	 * point lists; a null outer or inner array throws NullPointerException. The callers pass 2 for
	 * polylines and 3 for regions.
	 */
	private Feature createVectorFeature(int geometryType, double[][] points, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) {

		PointListImpl pl[] = null;
		Feature feature = null;
		VectorGeometryImpl geom = null;

		pl = new PointListImpl[points.length];
		for(int i =0; i < points.length; i++) {
			pl[i] = new PointListImpl();
			pl[i].m_pts = new double[points[i].length];
			System.arraycopy(points[i], 0, pl[i].m_pts, 0, points[i].length);
		}

		geom = new VectorGeometryImpl(geometryType, map.getNumericCoordSys(), pl);
		feature = new FeatureImpl(key, geom, atts, rendition, labelRendition, null);

		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a polyline geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createPolyLine(double[] points, Rendition rendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;
		// The flat array is wrapped as a single part. It is copied here and again in
		// createVectorFeature, so the feature never shares it with the caller.
		double[][] coordinates = new double[1][points.length];

		System.arraycopy(points, 0, coordinates[0], 0, points.length);
		feature = createVectorFeature(2, coordinates, rendition, null, atts, key);
		
		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a polyline geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createPolyLine(double[] points, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;
		double[][] coordinates = new double[1][points.length];

		System.arraycopy(points, 0, coordinates[0], 0, points.length);
		feature = createVectorFeature(2, coordinates, rendition, labelRendition, atts, key);
		
		return feature;
	}


	/**
	 * Creates an <code>Feature</code> object that has a polyline geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createPolyLine(double[][] points, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;

		// The parts array is passed on unchanged; createVectorFeature makes the copies.
		feature = createVectorFeature(2, points, rendition, labelRendition, atts, key);
		
		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createRegion(double[] points, Rendition rendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;
		// The flat array is wrapped as a single region ring. It is copied here and again in
		// createVectorFeature.
		double[][] coordinates = new double[1][points.length];

		System.arraycopy(points, 0, coordinates[0], 0, points.length);
		feature = createVectorFeature(3, coordinates, rendition, null, atts, key);

		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createRegion(double[] points, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;
		double[][] coordinates = new double[1][points.length];

		System.arraycopy(points, 0, coordinates[0], 0, points.length);
		feature = createVectorFeature(3, coordinates, rendition, labelRendition, atts, key);

		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param points Specifies the geometry for the Feature.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createRegion(double[][] points, Rendition rendition, Rendition labelRendition, Attribute[] atts, PrimaryKey key) {

		Feature feature;

		// The parts array is passed on unchanged; createVectorFeature makes the copies.
		feature = createVectorFeature(3, points, rendition, labelRendition, atts, key);
		
		return feature;
	}


	/**
	 * Creates an <code>Feature</code> object that has a circular region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param coordinateSpace The coordinate space in which the region should be drawn;
	 * 0 uses the numeric coordinate system, any other value screen space.
	 * @param centerPoint Center point for the Feature, as a DoublePoint object.
	 * @param distance The number of units for the radius of the shape.
	 * @param distanceUnits The units of measurement for distance.
	 * @param segments Specifies the number of segments used to approximate the circular region.
	 * 0 means 12.
	 * @param rendition Specifies the style for the Feature.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createCircularRegion(int coordinateSpace,
										  DoublePoint centerPoint,
										  double distance,
										  LinearUnit distanceUnits,
										  int segments,
										  Rendition rendition,
										  Attribute[] atts, PrimaryKey key) throws Exception {

		// Delegates with a null label rendition.
		return createCircularRegion(coordinateSpace, centerPoint, distance, distanceUnits, segments, rendition, null, atts, key);
	}

	/**
	 * Creates an <code>Feature</code> object that has a circular region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param coordinateSpace The coordinate space in which the region should be drawn;
	 * 0 uses the numeric coordinate system, any other value screen space.
	 * @param centerPoint Center point for the Feature, as a DoublePoint object.
	 * @param distance The number of units for the radius of the shape.
	 * @param distanceUnits The units of measurement for distance.
	 * @param segments Specifies the number of segments used to approximate the circular region.
	 * 0 means 12.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createCircularRegion(int coordinateSpace,
										  DoublePoint centerPoint,
										  double distance,
										  LinearUnit distanceUnits,
										  int segments,
										  Rendition rendition,
										  Rendition labelRendition,
										  Attribute[] atts, PrimaryKey key) throws Exception {

		Feature feature = null;
		PointListImpl[] pl;
		CoordSys numericCoordSys;
		VectorGeometryImpl geometry;

		// Only 0 is replaced by 12; a negative count is passed on unchanged.
		if(segments == 0) {
			segments = 12;
		}

		pl = new PointListImpl[1];
		pl[0] = new PointListImpl();
		numericCoordSys = map.getNumericCoordSys();
		// Only 0 selects the numeric coordinate system; every other value, negative ones included,
		// builds the polygon in screen space.
		if(coordinateSpace == 0) {
			pl[0].m_pts = GeoUtilities.createCircularPolygon(centerPoint, numericCoordSys, distance, distanceUnits, segments);
		} else {
			pl[0].m_pts = GeoUtilities.createCircularScreenPolygon(centerPoint, distance, distanceUnits, segments, map);
		}
		// The geometry is tagged with the numeric coordinate system whichever branch produced the
		// points.
		geometry = new VectorGeometryImpl(3, numericCoordSys, pl);

		feature = new FeatureImpl(key, geometry, atts, rendition, labelRendition, null);

		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a elliptical region geometry, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param coordinateSpace The coordinate space in which the region should be drawn;
	 * 0 uses the numeric coordinate system, any other value screen space.
	 * @param centerPoint Center point for the Feature, as a DoublePoint object.
	 * @param xRadius The number of units for the x-radius of the shape.
	 * @param yRadius The number of units for the y-radius of the shape.
	 * @param angle The rotation angle of the ellipse.
	 * @param distanceUnits The units of measurement for distance.
	 * @param segments Specifies the number of segments used to approximate the elliptical region.
	 * 0 means 12.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createEllipticalRegion(	int coordinateSpace,
									DoublePoint centerPoint,
									double xRadius,
									double yRadius,
									double angle,
									LinearUnit distanceUnits,
									int segments,
									Rendition rendition,
									Rendition labelRendition,
									Attribute[] atts, PrimaryKey key) throws Exception {

		Feature feature = null;
		PointListImpl[] pl;
		CoordSys numericCoordSys;
		VectorGeometryImpl geometry;

		// Only 0 is replaced by 12; a negative count is passed on unchanged.
		if(segments == 0) {
			segments = 12;
		}

		pl = new PointListImpl[1];
		pl[0] = new PointListImpl();
		numericCoordSys = map.getNumericCoordSys();
		// Only 0 selects the numeric coordinate system; every other value builds the polygon in
		// screen space.
		if(coordinateSpace == 0) {
			pl[0].m_pts = GeoUtilities.createEllipticalPolygon(centerPoint, numericCoordSys, xRadius, yRadius, angle, distanceUnits, segments, map);
		} else {
			pl[0].m_pts = GeoUtilities.createEllipticalScreenPolygon(centerPoint, xRadius, yRadius, angle, distanceUnits, segments, map);
		}
		// The geometry is tagged with the numeric coordinate system whichever branch produced the
		// points.
		geometry = new VectorGeometryImpl(3, numericCoordSys, pl);

		feature = new FeatureImpl(key, geometry, atts, rendition, labelRendition, null);

		return feature;
	}

	/**
	 * Creates an <code>Feature</code> object that has a elliptical region geometry in screen coordinates, has the specified
	 * attribute record, and the specified style information.
	 *
	 * @param rectangle A DoubleRect object, used to bound the ellipse.
	 * @param segments Specifies the number of segments used to approximate the elliptical region.
	 * 0 means 12.
	 * @param rendition Specifies the style for the Feature.
	 * @param labelRendition Specifies the style for the Feature's label.
	 * @param atts Specifies the attribute record for the Feature.
	 * @param key Specifies the PrimaryKey value for the Feature.
	 */
	public Feature createEllipticalRegion(	DoubleRect rectangle,
									int segments,
									Rendition rendition,
									Rendition labelRendition,
									Attribute[] atts, PrimaryKey key) throws Exception {

		Feature feature = null;
		PointListImpl[] pl;
		CoordSys numericCoordSys;
		LinearUnit distanceUnits;
		double xRadius;
		double yRadius;

		VectorGeometryImpl geometry;
		DoublePoint center;
		DoublePoint radius;
		DoublePoint origin;

		// Only 0 is replaced by 12; a negative count is passed on unchanged.
		if(segments == 0) {
			segments = 12;
		}

		pl = new PointListImpl[1];
		pl[0] = new PointListImpl();

		numericCoordSys = map.getNumericCoordSys();
		// Both radii come back in the map's current distance units, which are also passed to the
		// polygon routine.
		distanceUnits = map.getDistanceUnits();

		// The radii are measured from the rectangle's min edges to its center, one axis at a time.
		// For example, xmin 10 and xmax 30 give center.x 20, so xRadius is the distance from
		// (10,0) to (20,0) in the map's distance units.
		center = rectangle.center();
		radius = new DoublePoint(rectangle.xmin, 0.0);
		origin = new DoublePoint(center.x, 0.0);
		xRadius = numericCoordSys.cartesianDistance(radius, origin, distanceUnits);

		// Both points are reused; set replaces both coordinates, so the x values left from the
		// previous step do not carry into the y measurement.
		radius.set(0.0, rectangle.ymin);
		origin.set(0.0, center.y);
		yRadius = numericCoordSys.cartesianDistance(radius, origin, distanceUnits);

		// This overload always goes through the screen routine and passes no angle, unlike the
		// overload that takes coordinateSpace.
		pl[0].m_pts = GeoUtilities.createEllipticalScreenPolygon(rectangle.center(), xRadius, yRadius, distanceUnits, segments, map);
		geometry = new VectorGeometryImpl(3, numericCoordSys, pl);

		feature = new FeatureImpl(key, geometry, atts, rendition, labelRendition, null);

		return feature;
	}




}
