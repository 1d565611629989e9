package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Geometry;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.Unit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.GeoUtilities;

/**
 * Some geometry utility methods.
 */
public class GeometryUtils {
    
    /**
	 * Creates a polygonal approximation of a circle and returns it
	 * @param coordSys the coordinate system
	 * @param regionCenter the region center
	 * @param regionRadius the region radius
	 * @param regionUnit the unit of the radius, must be linear
	 * @return the region
	 */
   public static GeometryImpl CreateCircularRegion(
        CoordSys coordSys,
        DoublePoint regionCenter,
        double regionRadius,
        Unit regionUnit)
   throws Exception {
   		
        if(!(regionUnit instanceof LinearUnit)) {
        	throw new Exception("Only linear units supported for search in radius");
		}
		LinearUnit linearUnit = (LinearUnit)regionUnit;
		// The circle is approximated by a 24-sided polygon.
		int nSides = 24;
		PointListImpl[] pointLists = new PointListImpl[1];
		pointLists[0] = new PointListImpl();
		pointLists[0].m_pts = GeoUtilities.createCircularPolygon(regionCenter, coordSys, regionRadius, linearUnit, nSides); 
		// geometry type 3: region
		return new VectorGeometryImpl(Geometry.TYPE_REGION, coordSys, pointLists);
    }

	/**
	 * Generate a bounding box near the specified point. The size is given in number o pixels.
	 */
    public static DoubleRect  CreateBoxForPoint(
    	DoublePoint  pt,
    	CoordSys    ptCS,
        CoordSys    desiredCS,
		int nPixels
	) {
		CoordTransform coordTransform = new CoordTransform(ptCS, desiredCS);	

		DoublePoint selectPoint = new DoublePoint();
		coordTransform.forward(pt, selectPoint);
		// nPixels is used as a width and height in desiredCS units around the transformed point;
		// the box is then mapped back into ptCS.
		DoubleRect searchRect = new DoubleRect(selectPoint, nPixels, nPixels);
		coordTransform.inverse(searchRect);
		return searchRect;
	}

}
