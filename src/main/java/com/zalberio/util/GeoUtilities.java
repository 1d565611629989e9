package com.zalberio.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.mapj.MapJ;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitUtil;

/**
 * GeoUtilities is a class whose methods are helpful for testing whether
 * spatial objects are contained in one another.
 */
public class GeoUtilities
{
  //default number of nodes used to approximate circular regions
  public static final int DEFAULT_CIRCULAR_POLYGON_NODES = 24;

  //default unit used for circular polygons
  private static final LinearUnit defaultUnit = LinearUnit.mile;
  /**
   * Outcomes of classifyPointToSegment, stored in IntersectInfo.m_Where.
   */
  static final short WHERE_ON = 0;
  static final short WHERE_LEFT = 1;
  static final short WHERE_RIGHT = 2;

  //private constructor for class to prevent instantiation
  private GeoUtilities()
  {
  }
  /**
   * Checks to see whether the bounds/center of a geometry intersects or lies
   * within a rectangle, depending on the value of anytype.
   *
   * @param geom the geometry that is to be tested
   * @param rect the rectangle in which geom resides
   * @param anytype the type of containment test to be done (1 bounds
   * intersect, 2 centroid, 3 intersect, 4 exact)
   * @return true if geom passes the test; false otherwise, or if geom's type
   * or anytype is not supported
   * @throws Exception
   */
  public static boolean isGeometryInRect
        (Geometry geom, DoubleRect rect, int anytype)
        throws Exception
  {
    // Geometry type codes: 1 point, 2 line, 3 region; any other type returns false.
    switch (geom.getType())
    {
      case Geometry.TYPE_POINT: //point
        // A point is tested by containment for every anytype.
        return rect.contains(((PointGeometry)geom).getPoint(null));
      case Geometry.TYPE_LINE: //line
      case Geometry.TYPE_REGION: //region
        VectorGeometry vg = (VectorGeometry)geom;
        switch (anytype)
        {
          case DataProvider.SEARCH_MBR: //bounds intersect
            return rect.intersects(geom.getBounds());
          case DataProvider.SEARCH_CENTROID: //centroid
            return rect.contains(getCentroid(vg));
          case DataProvider.SEARCH_PARTIAL: //intersect
            return isRegionCrossRect
                (vg, rect);
          case DataProvider.SEARCH_ENTIRE: //exact
            return isRegionInRect
                (vg, rect);
          default:
            return false;
        }
    }

    return false;
  }

  /**
   * Checks to see whether the bounds/center of a geometry intersects or lies
   * within a feature, depending on the value of anytype.
   *
   * @param geom the geometry that is to be tested
   * @param feature the object in which geom resides
   * @param anytype the type of containment test to be done (1 bounds
   * intersect, 2 centroid, 3 intersect, 4 exact)
   * @return true if geom passes the test; false otherwise, or if geom's type
   * or anytype is not supported
   * @throws Exception
   */
  public static boolean isGeometryInFeature
        (Geometry geom, VectorGeometry feature, int anytype)
        throws Exception
  {
    switch (geom.getType())
    {
      case Geometry.TYPE_POINT: //point
        return isPointInRegion
            (((PointGeometry) geom).getPoint(null), feature);
      case Geometry.TYPE_LINE: //line
      case Geometry.TYPE_REGION: //region
        VectorGeometry vg = (VectorGeometry) geom;

        switch (anytype)
        {
          case DataProvider.SEARCH_MBR: //bounds intersect
            return isRegionCrossRect
                (vg, feature.getBounds());
          case DataProvider.SEARCH_CENTROID: //centroid
            return isPointInRegion
                (getCentroid(vg), feature);
          case DataProvider.SEARCH_PARTIAL: //intersect
            return isRegionCrossRegion
                (vg, feature);
          case DataProvider.SEARCH_ENTIRE: //exact
            return isRegionInRegion
                (vg, feature);
          default:
            return false;
        }
    }
    return false;
  }

  /**
   * Checks to see whether a geometry lies at a point: a point geometry must
   * lie within bounds, a line must cross bounds and a region must contain p.
   *
   * @param theSelectedGeom the geometry that is to be tested
   * @param p the point that is to be tested
   * @param bounds the search rect around p
   * @return true if theSelectedGeom lies at p; false otherwise
   * @throws Exception
   */
  public static boolean isGeometryAtPoint
        (Geometry theSelectedGeom, DoublePoint p, DoubleRect bounds)
        throws Exception
  {
    boolean bFound = false;

    switch (theSelectedGeom.getType())
    {
      case Geometry.TYPE_POINT: //point
        bFound = bounds.contains(((PointGeometry)theSelectedGeom)
            .getPoint(null));
        break;

      case Geometry.TYPE_LINE: //line
        // Lines are hit when any segment crosses the search rect (anytype 3).
        bFound = isGeometryInRect
            (theSelectedGeom, bounds, DataProvider.SEARCH_PARTIAL);
        break;

      case Geometry.TYPE_REGION: //region
        bFound = isPointInRegion(p, (VectorGeometry) theSelectedGeom);
        break;
    }

    return bFound;
  }

  /**
   * Checks to see whether a polyline or polygon crosses a rectangle.
   *
   * @param pl_pg the polyline or polygon (as coordinate pairs)
   * @param type the type of pl_pg (2 line or 3 polygon)
   * @param rect the rectangle that is to be tested for crossing
   * @return true, if pl_pg's edges cross rect or a polygon pl_pg encloses
   * the center of rect; false otherwise
   * @throws Exception
   */
  public static boolean isPolyCrossRect
        (double[] pl_pg, int type, DoubleRect rect)
        throws Exception
  {
    boolean bCrosses = false;
    // Coordinates are interleaved x,y pairs, so the node count is half the array length.
    int nodes = pl_pg.length / 2;

    if (rect.intersects(GeoUtilities.getBounds(pl_pg)))
    {
      //loop thru each node, & check each segment in pl_pg against
      //  rect...until a segment is found that crosses rect
      DoublePoint p1 = new DoublePoint();
      DoublePoint p2 = new DoublePoint();
      int coGeom = 0;
      double[] coGeomD = new double[2];

      //get the co's of the 1st node of this outer polygon ring
      coGeomD[coGeom++] = pl_pg[0];
      coGeomD[coGeom++] = pl_pg[1];
      p1.set(coGeomD);

      // A polyline of n nodes has n-1 segments; a polygon of n nodes has n, the last closing back
      // to node 0.
      if (type == Geometry.TYPE_LINE)
        --nodes;
      for (int j=0; !bCrosses && j<nodes; ++j)
      {
        if (j == nodes-1 && type == Geometry.TYPE_REGION) //close polygon ring
        {
          p2.set(coGeomD);
        }
        else
        {
          //get next node of this polygon ring
          p2.set(pl_pg[coGeom], pl_pg[coGeom + 1]);
          coGeom += 2;
        }

        //check segment between p1 & p2 against rect

        bCrosses = isLineCrossRect(p1, p2, rect);

        //next node will be new p1
        p1.set(p2);
      }

      //check if pl_pg encloses/contains rect
      if (!bCrosses && type == Geometry.TYPE_REGION)
      {
        bCrosses = isPointInPolygon(rect.center(),pl_pg);
      }
    }

    return bCrosses;
  }

  public static boolean isRegionCrossRect
        (VectorGeometry g, DoubleRect bounds)
        throws Exception
  {
    boolean bCrosses = false;

    // Cheap bounds rejection before reading any point lists.
    if (bounds.intersects(g.getBounds()))
    {
      int type = g.getType();
      int numRings = g.getPointListCount();
      double[] coGeomDRings = null;
      int nodes = 0;
      PointList geomRing = null;
      
      for (int i=0; !bCrosses && i<numRings; ++i)
      {
        //get the co's of this outer polygon ring
        geomRing = g.getNextPointList();
        nodes = geomRing.getPointCount();
        coGeomDRings = new double[2 * nodes];
        geomRing.getNextPoints(coGeomDRings, 0, nodes);

        // Ring types are taken from the whole geometry, so every ring of a region is treated as
        // closed.
        bCrosses = isPolyCrossRect(coGeomDRings, type, bounds);
      }
      // Point lists are read by iterator; rewind restores the geometry for the next caller. Early
      // exit from the loop still reaches this rewind.
      g.rewind();
    }
    return bCrosses;
  }
 
//       **********BEGIN OVERLOAD METHOD**************
	/**
	 * Checks to see whether two polylines or polygons cross one another.
	 * 
	 * @param poly1
	 *            one of the geometries that is to be tested
	 * @param type1
	 *            the type of poly1 (2 line or 3 polygon)
	 * @param rect1
	 *            the bounding rectangle for poly1
	 * @param poly2
	 *            the other geometry that is to be tested
	 * @param type2
	 *            the type of poly2 (2 line or 3 polygon)
	 * @return false if rect1 does not cross the bounds of poly2; true, if
	 *         poly1's edges cross poly2's edges or if one polygon lies
	 *         entirely within the other
	 * @throws Exception
	 */
	public static boolean isPolyCrossPoly(double[] poly1, int type1,
			DoubleRect rect1, double[] poly2, int type2)
			throws Exception
    {
           return isPolyCrossPoly
                 (poly1, type1, rect1, poly2, type2, null, false);
    }
//      **********END OVERLOAD METHOD**************

    public static boolean isPolyCrossPoly(
                  double[] poly1,
                  int type1,
                  DoubleRect rect1,
                  double[] poly2,
                  int type2,
                  DoubleRect rect2,
                  boolean assumeCross)
                throws Exception
  {
    boolean bCrosses = false;
	int nodes1 = poly1.length / 2; //2 DP values per point
      int nodes2 = poly2.length / 2;

    // rect1 is trusted as poly1's bounds and is never recomputed; a null rect1 with assumeCross
    // false would fail in intersects.
    DoubleRect bounds1 = rect1;
    DoubleRect bounds2 = rect2;

    if (bounds2 == null)
    {
      bounds2 = GeoUtilities.getBounds(poly2);
    }

    // assumeCross skips the bounds test, for callers that already know the bounds overlap.
    if (assumeCross || bounds2.intersects(bounds1))
    {
	 //loop thru each node, & check each segment in poly1 against each
      //  segment in poly2...until a segment is found that crosses a segment in poly2
      DoublePoint pol1p1 = new DoublePoint();
      DoublePoint pol1p2 = new DoublePoint();
      int coGeom1 = 0;
      double[] coGeom1D = new double[2];

      //get the co's of the 1st node of this outer polygon ring
      coGeom1D[coGeom1++] = poly1[0];
      coGeom1D[coGeom1++] = poly1[1];
      pol1p1.set(coGeom1D);

      DoublePoint pol2p1 = new DoublePoint();
      DoublePoint pol2p2 = new DoublePoint();
      int coGeom2 = 0;
      double[] coGeom2D = new double[2];

      //get the co's of the 1st node of the other ring
      coGeom2D[coGeom2++] = poly2[0];
      coGeom2D[coGeom2++] = poly2[1];
      pol2p1.set(coGeom2D);

         if (type1 == Geometry.TYPE_LINE)
        --nodes1;
         if (type2 == Geometry.TYPE_LINE)
        --nodes2;

      for (int i=0; !bCrosses && i<nodes1; ++i)
      {
        if (i == nodes1-1 && type1 == Geometry.TYPE_REGION) //close polygon ring
        {
          pol1p2.set(coGeom1D);
        }
        else
        {
          //get next node of this polygon ring
          pol1p2.set(poly1[coGeom1], poly1[coGeom1 + 1]);
          coGeom1 += 2;
        }

          for (int j=0; !bCrosses && j<nodes2; ++j)
          {
              if (j == nodes2-1 && type2 == Geometry.TYPE_REGION) //close polygon ring
              {
                  pol2p2.set(coGeom2D);
              }
              else
              {
                  //get next node of this polygon ring
                  pol2p2.set(poly2[coGeom2], poly2[coGeom2 + 1]);
                  coGeom2 += 2;
              }

              bCrosses = isLineCrossLine(pol1p1, pol1p2, pol2p1, pol2p2);

              //next node will be new p1
              pol2p1.set(pol2p2);
          }
          // Reset poly2's read position to its second node, since its first node is kept in
          // coGeom2D and reused as the start.
          coGeom2=2;

          //restart at the 1st node of poly2
          pol2p1.set(coGeom2D);

        //next node will be new p1
        pol1p1.set(pol1p2);
      }

        // No edges cross, so either the shapes are disjoint or one lies wholly inside the other;
        // testing one node of each decides.
        if (!bCrosses)
        {
			if (type2 == Geometry.TYPE_REGION)
			{
				// check if poly1 is entirely within poly2
				pol1p1.set(poly1[0], poly1[1]);
				bCrosses = isPointInPolygon(pol1p1, poly2);
				
				// if not, check if poly2 is entirely within poly1 (if poly1 is also polygon)
				if (!bCrosses && type1 == Geometry.TYPE_REGION)
				{
					pol2p1.set(poly2[0], poly2[1]);
					bCrosses = isPointInPolygon(pol2p1, poly1);
				}
			}
        }
    }

    return bCrosses;
  }

  public static boolean isPolyCrossRegion
        (double[] poly, int polyType, VectorGeometry geom)
        throws Exception
  {
    boolean bCrosses = false;
    int numRings = 0;

    // poly's bounds are computed once and reused for every ring of geom.
    DoubleRect bounds = GeoUtilities.getBounds(poly);

    if (geom.getBounds().intersects(bounds))
    {
      numRings = geom.getPointListCount();
      PointList geomRing = null;
      for (int i=0; !bCrosses && i<numRings; ++i)
      {
        //check poly against this outer component
        geomRing = geom.getNextPointList();
          int nodes = geomRing.getPointCount();
          double[] coGeom = new double[2 * nodes];

        geomRing.getNextPoints(coGeom, 0, nodes);
        // Each ring of geom is typed as the whole geometry, so a region's rings are closed
        // polygons.
        bCrosses = isPolyCrossPoly(poly, polyType, bounds, coGeom, geom.getType());
      }
      geom.rewind();
    }
    return bCrosses;
  }

  public static boolean isRegionCrossRegion
        (VectorGeometry geom1, VectorGeometry geom2)
        throws Exception
  {
    boolean bCrosses = false;
    DoubleRect bounds1 = geom1.getBounds();
    DoubleRect bounds2 = geom2.getBounds();

    // Only a region target can be crossed; a line target always yields false.
    if (geom2.getType() == Geometry.TYPE_REGION)
    {
      if (bounds2.intersects(bounds1))
      {
        int type1 = geom1.getType();
        int g1Rings = geom1.getPointListCount();
        double[] coGeom1 = null;
        int nodes = 0;
        PointList geom1Ring = null;
        for (int i=0; !bCrosses && i<g1Rings; ++i)
        {
          //check poly against this outer component
          geom1Ring = geom1.getNextPointList();
          nodes = geom1Ring.getPointCount();
          coGeom1 = new double[2 * nodes];
          geom1Ring.getNextPoints(coGeom1, 0, nodes);
          bCrosses = isPolyCrossRegion(coGeom1, type1, geom2);
        }
        geom1.rewind();
      }
    }
    return bCrosses;
  }

  //determine if a point lies within a polygon or on the polygon boundary
  public static boolean isPointInPolygon
        (double[] pnt, double[] pl_pg)
        throws Exception
  {
    boolean isInPoly = false;

    isInPoly = isPointInPolygon(new DoublePoint(pnt),pl_pg);

    return isInPoly;
  }

  //determine if a point lies within a polygon or on the polygon boundary
  public static boolean isPointInPolygon
        (DoublePoint p, double[] pl_pg)
  {
    return isPointInPolygon(p, pl_pg, pl_pg.length/2, true);
  }

  //determine if a point lies within a polygon or on the polygon boundary
  public static boolean isPointInPolygon
        (DoublePoint p, double[] pl_pg, int nodes, boolean usebounds)
  {
    IntersectInfo ci = new IntersectInfo(p);
    // Optional bounds pre-check; callers that already checked bounds can pass false to skip it.
    if (usebounds && !GeoUtilities.getBounds(pl_pg, nodes).contains(p))
    {
        return false;
    }
    traversePolygonSegs(pl_pg, nodes, ci);

    return ci.m_bIntersects;
  }

  //determine if a polygon lies within another polygon
  public static boolean isPolyInPolygon
        (double[] insideCoords, double[] outsideCoords)
        throws Exception
  {
    int i=0;
    boolean isInside = false;
    DoubleRect insideBounds = GeoUtilities.getBounds(insideCoords);
    //check bounds of outside contains bounds of inside
    isInside = GeoUtilities.getBounds(outsideCoords).contains(insideBounds);

    if (isInside)
    {
      DoublePoint p = new DoublePoint();
      // Every node of the inner polygon must be inside or on the outer one; edges are not tested,
      // so a concave outer polygon can still be cut by the inner one's edges.
      for (i=0; isInside && i<insideCoords.length; i+=2)
      {
        p.set(insideCoords[i],insideCoords[i+1]);
        isInside = GeoUtilities.isPointInPolygon(p,outsideCoords);
      }
    }
    return isInside;
  }

  //determine if a rectangle lies within a polygon
  public static boolean isRectInPoly
        (DoubleRect bounds, double[] pl_pg)
        throws Exception
  {
    int i=0;
    int j=0;
    boolean isRectInPoly = true;
    j=0;
    double[] co = new double[2];
    double[] bnds = new double[8];
    // Fetches the four rectangle corners as x,y pairs into bnds.
    bounds.get(bnds,4);

    for (i=0; isRectInPoly && i<4; ++i)
    {
      co[0] = bnds[j++]; co[1] = bnds[j++];
      isRectInPoly = isPointInPolygon(co,pl_pg);
    }
    return isRectInPoly;
  }

  //determine if a polygon lies within another bounds
  public static boolean isPolyInRect
        (double[] pl_pg, DoubleRect bounds)
        throws Exception
  {
    int nodes=0;
    int i=0;
    int j=0;
    boolean isInBounds = bounds.contains(GeoUtilities.getBounds(pl_pg));
    if (isInBounds)
    {
      // An empty coordinate array never counts as inside, even though its empty bounds passed the
      // check above.
      if ((nodes = pl_pg.length / 2) <= 0)
      {
        return false;
      }
      for (i=0; isInBounds && i<nodes; ++i)
      {
        // Both array indexes advance within the argument list, read left to right as x then y.
        isInBounds = bounds.contains
              (pl_pg[j++],pl_pg[j++], true);
      }
    }
    return isInBounds;
  }

  //method checks whether a region is entirely within another bounds
  public static boolean isRegionInRect(VectorGeometry g, DoubleRect b)
        throws Exception
  {
    //STEP 1:check bounds contains geometry's bounds
    boolean isInRect = b.contains(g.getBounds());

    if (isInRect)
    {
      //STEP 2:loop thru each sub-geometry, & check its polygons
      int numRings = g.getPointListCount();
      // A geometry with no point lists is never reported as inside.
      if (numRings <= 0)
      {
        return false;
      }
      double[] coGeomOuter = null;
      PointList geomRing = null;
      for (int i=0; isInRect && i<numRings; i++)
      {
        //check this outer component
        geomRing = g.getNextPointList();
        int nodes = geomRing.getPointCount();
        coGeomOuter = new double[2 * nodes];
        geomRing.getNextPoints(coGeomOuter, 0, nodes);

        isInRect = isPolyInRect
              (coGeomOuter, b);
      }
      g.rewind();
    }

    return isInRect;
  }

  //Point in Polygon/Geometry methods-------------------------------
  public static boolean isPointInRegion
        (DoublePoint p,VectorGeometry g)
        throws Exception
  {
    //STEP 1:check bound to see if p lies outside bounds-return false
    IntersectInfo ci = new IntersectInfo(p);

    // Points outside the bounds skip the traversal and return false from the fresh IntersectInfo.
    if (g.getBounds().contains(p))
    {
      traverseSegs(g,ci);
    }
    return ci.m_bIntersects;
  }

  public static boolean isPolyInRegion(
                  double[] pl_pg,
                  VectorGeometry rgn)
                  throws Exception
  {
    //Determine if POLY is entirely inside the region (REG), which may be
    //created from more than 1 polygon:
    //1)  Do Bounds Check, if too big return FALSE.
    //2)  For each poly in REG, if POLY is entirely inside poly_i, return TRUE.
    //    If it's not entirely inside this one, go to next.
    //3)  If POLY did not get completely enclosed by any polygon in REG,
    //    return FALSE.
    DoubleRect bounds = GeoUtilities.getBounds(pl_pg);
    DoubleRect rgnBounds = rgn.getBounds();

    // If POLY's bounds do not fit inside REG's bounds it cannot be inside any ring.
    if (!rgnBounds.contains(bounds))
    {
      return false;
    }

    boolean bReturn = false;

    int nRings = rgn.getPointListCount();
    long curRing = 0;
    while (!bReturn && curRing<nRings)
    {
      //get coords of current ring
       PointList geomRing = rgn.getNextPointList();
      int nNodes = geomRing.getPointCount();
      double[] island_i = new double[nNodes * 2];
      geomRing.getNextPoints(island_i, 0, nNodes);

      //Is POLY entirely contained in this ring?
      bReturn = isPolyInPolygon
            (pl_pg, island_i);

      ++curRing;
    }

    rgn.rewind();

    return bReturn;
  }

  public static boolean isRegionInRegion
        (VectorGeometry g1, VectorGeometry g2)
        throws Exception
  {
    boolean isInRegion = false;
    DoubleRect b1 = g1.getBounds();
    DoubleRect b2 = g2.getBounds();

    if (g2.getType() == Geometry.TYPE_REGION)
    {
      // Assignment inside the condition: containment of bounds becomes the starting result.
      if (isInRegion = b2.contains(b1))
      {
        //check STEP 2:for each component of g1, check that it lies entirely
        //  within g2 via isPolyInRegion()
        int g1Rings = g1.getPointListCount();
        double[] coGeom1 = null;
        PointList geom1Ring = null;

        for (int i=0; isInRegion && i<g1Rings; ++i)
        {
          //check this outer component
          geom1Ring = g1.getNextPointList();
          int nodes = geom1Ring.getPointCount();
          coGeom1 = new double[2 * nodes];
          geom1Ring.getNextPoints(coGeom1, 0, nodes);

          isInRegion = isPolyInRegion
                (coGeom1, g2);
        }
        g1.rewind();
      }
    }
    return isInRegion;
  }

  //Ray Casting Methods-------------------------------
  private static boolean traverseSegment
        (DoublePoint s,DoublePoint e,IntersectInfo ci)
  {
    //only segments reaching to the right of the point can be crossed by the ray
    if (ci.m_Pnt.x <= Math.max(s.x,e.x))
    {
      if (classifyPointToSegment
        (ci.m_Pnt, s, e, ci, true))
      {
        if (ci.m_Where == WHERE_ON)
        {
          //point lies on segment-stop search
          ci.m_bIntersects = true;
          ci.m_bOnline = true;
          return false;
        }
        else if (ci.m_Where == WHERE_LEFT)
        {
          //invert intersection count
          ci.m_bIntersects = !ci.m_bIntersects;
        }
      }
    }
    return true;
  }

  public static boolean traversePolygonSegs
        (double[] pl_pg,IntersectInfo ci)
  {
    return traversePolygonSegs(pl_pg, pl_pg.length/2, ci);
  }

  public static boolean traversePolygonSegs
        (double[] pl_pg, int nodes, IntersectInfo ci)
  {
    //traverse the segs in a polygon ring array(must be type POLYGON)
    int i=0;
    boolean isInside = false;
    int j=0;
    double[] t = new double[2];
    DoublePoint s = new DoublePoint();
    DoublePoint e = new DoublePoint();
    t[j++] = pl_pg[0];
    t[j++] = pl_pg[1];
    s.set(t); j=2;
    // isInside here means "keep traversing"; it turns false only when the point is found on an
    // edge, and the in/out answer lives in ci.m_bIntersects.
    for (isInside=true, i=0; isInside && i<nodes; ++i)
    {
      // The last segment closes the ring back to the first node, so the ring must not repeat its
      // first node at the end; a repeated node only adds a zero-length edge.
      if (i == nodes-1)
      {
        e.set(t); //reuse start co-set
      }
      else
      {
        e.set(pl_pg[j],pl_pg[j+1]);
        j+=2;
      }
      isInside = traverseSegment
            (s,e,ci);
      s.set(e); //e is new start
    }
    return isInside;
  }

  public static boolean traverseSegs
        (VectorGeometry g,IntersectInfo ci)
        throws Exception
  {
    //traverse the segments of a Geometry g given a point p
    if (null == ci)
    {
      return false;
    }

    boolean isInside = true;
    int nRings = g.getPointListCount();
    PointList geomRing = null;

    // Regions toggle the same IntersectInfo across all rings, so a point inside a hole ring flips
    // back to outside.
    if (g.getType() == Geometry.TYPE_REGION)
    {
      for (long i=0; isInside && i<nRings; i++)
      {
        //get geometry ring
        geomRing = g.getNextPointList();
        int nodes = geomRing.getPointCount();
        double[] pl_pgRing = new double[2 * nodes];
        geomRing.getNextPoints(pl_pgRing, 0, nodes);
        isInside = traversePolygonSegs(pl_pgRing,ci);
      }
      g.rewind();

    }
    else if (g.getType() == Geometry.TYPE_LINE)
    {
      isInside = false;
      // Loops over every point list of a line until the point is found on one.
      for (long i=0; !isInside && i<nRings; i++)
      {
        //get line segment if this is line geometry
        geomRing = g.getNextPointList();
        int nodes = geomRing.getPointCount();
        double[] pl_pgRing = new double[2 * nodes];

        //get the co's of this line geometry node sequence
        geomRing.getNextPoints(pl_pgRing, 0, nodes);

        isInside = isPointOnPolyline
              (ci.m_Pnt,pl_pgRing);
        if (isInside)
        {
          ci.m_bIntersects = true;
        }
      }
      g.rewind();
    }
    return isInside;
  }

  private static boolean classifyPointToSegment
        (DoublePoint p,DoublePoint s,DoublePoint e,
        IntersectInfo ci,boolean bFindStrict)
  {
    double V1;
    double V2;
    // Points above or below the segment's y range can never be crossed by the horizontal ray.
    if (p.y < Math.min(s.y,e.y) || p.y > Math.max(s.y,e.y))
    {
      return false;
    }

    if (p.equals(s) || p.equals(e))
    {
      ci.m_Where = WHERE_ON;
      return true;
    }

    //Check horizontal extent for a horizontal line
    if ((bFindStrict && p.y == Math.max(s.y,e.y)))
    {
      //take care that horizontal lines don't screw up
      //the scanline check
      if (s.y != e.y)
      {
        return false;
      }
      //horizontal line
      if (p.x < Math.min(s.x,e.x) || p.x > Math.max(s.x,e.x))
      {
        return false;
      }
      ci.m_Where = WHERE_ON;
      return true;
    }

    //Now check if s(x,y) on the X Range - Strict checking for
    //the ray-casting algorithm
    if (p.x < Math.min(s.x,e.x))
    {
      //if it is on the X range then its to the left
      if (bFindStrict)
      {
        ci.m_Where = WHERE_LEFT;
        return true;
      }
      else
      {
        return false; //outside the X range
      }
    }

    //Now check if s(x,y) on the X range again
    if (p.x > Math.max(s.x,e.x))
    {
      if (bFindStrict)
      {
        ci.m_Where = WHERE_RIGHT;
      }
      //if it is on the X range then it is to the right
      return bFindStrict;
    }

    // Sloped edge with p inside both extents: the side must be computed. Axis-aligned edges inside
    // the extents contain p.
    if (e.x != s.x && e.y != s.y)
    {
     //most common case is to calc directly

          DoublePoint px, py;

      //sort points so px always is the lower point
      //and py always is the upper point
      if (s.y < e.y)
      {
        px = s;
        py = e;
      }
      else
      {
        px = e;
        py = s;
      }

      // V1 and V2 are the two cross-product terms of (p - px) against (py - px); sorting px below
      // py fixes the sign convention, so V1 > V2 means p is left of the upward edge.
      V1 = (p.y - px.y) * (py.x - px.x);
      V2 = (p.x - px.x) * (py.y - px.y);

      // On-segment test uses a relative tolerance scaled by V2; when V2 is zero or negative the
      // threshold is zero or negative, so only exact matches count as on the line. For s=(0,0),
      // e=(2,4), p=(1,2): V1=2*2=4, V2=1*4=4, difference 0, so p is ON.
      if (Math.abs(V1 - V2) < (1e-9 * V2))
      {
        ci.m_Where = WHERE_ON;
        return true;
      }
      else if (V1 - V2 > 0)
      {
        ci.m_Where = WHERE_LEFT;
        return true;
      }
      else
      {
        ci.m_Where = WHERE_RIGHT;
        return true;
      }
    }
    else
    {
      //vertical or horizontal segment within the extents of p
      ci.m_Where = WHERE_ON;
      return true;
    }
  }

  public static boolean isLineCrossRect
        (DoublePoint p1, DoublePoint p2, DoubleRect rect)
  {
    //see if line seg crosses rect
    boolean crosses = false;
    if (!(Math.min(p1.x,p2.x) > rect.xmax) &&
          !(Math.max(p1.x,p2.x) < rect.xmin) &&
          !(Math.min(p1.y,p2.y) > rect.ymax) &&
          !(Math.max(p1.y,p2.y) < rect.ymin))
    {
      //check if an end point of the line lies inside rect
      if (rect.contains(p1) || rect.contains(p2))
      {
        crosses = true;
      }
      else
	 {
		//check if the line crosses any edge of rect

        //we need to convert the rectangle into lines
        DoublePoint[] rectP = new DoublePoint[4];
        rectP[0] = new DoublePoint(rect.xmin, rect.ymin);
        rectP[1] = new DoublePoint(rect.xmax, rect.ymin);
        rectP[2] = new DoublePoint(rect.xmax, rect.ymax);
        rectP[3] = new DoublePoint(rect.xmin, rect.ymax);

        for (int i=0; i < 4; ++i)
        {
          crosses = isLineCrossLine
                (p1, p2, rectP[i], rectP[i==3?0:i+1]);
          if (crosses)
          {
            break;
          }
        }
      }
    }
    return crosses;
  }

  //line-line intersection methods
  public static boolean isLineCrossLine
         (DoublePoint p1, DoublePoint p2, DoublePoint p3, DoublePoint p4)
  {
    double x11 = Math.min(p1.x,p2.x);
    double x12 = Math.min(p3.x,p4.x);

    double y11 = Math.min(p1.y,p2.y);
    double y12 = Math.min(p3.y,p4.y);

    double x21 = Math.max(p1.x,p2.x);
    double x22 = Math.max(p3.x,p4.x);

    double y21 = Math.max(p1.y,p2.y);
    double y22 = Math.max(p3.y,p4.y);

    //Trivial Check to see if bounds cross
    if ((x21 < x12) || (x11 > x22) || (y21 < y12) || (y11 > y22))
    {
      return false;
    }

    //additional trivial checks for line endpoints touching
    //  lines/segments endpoints

    if ((p1 == p3) || (p1 == p4) || (p2 == p3) || (p2 == p4) ||
          (isPointOnLine(p1,p3,p4)) || (isPointOnLine(p2,p3,p4)) ||
          (isPointOnLine(p3,p1,p2)) || (isPointOnLine(p4,p1,p2)))
    {
      return true;
    }

    //1st copy & store our line segments's endpoints
    double P0x = p1.x;
    double P1x = p2.x;
    double Q0x = p3.x;
    double Q1x = p4.x;

    double P0y = p1.y;
    double P1y = p2.y;
    double Q0y = p3.y;
    double Q1y = p4.y;

    //store slope and intercept
    double m1 = 0.0, b1 = 0.0;
    double m2 = 0.0, b2 = 0.0;

    //store y=mx+b form of the second line, unless it is vertical
    if (Q0x != Q1x)
    {
      m2 = (Q1y - Q0y) / (Q1x - Q0x); //compute the slope, m2
      // Intercept of the line through Q0 and Q1; with Q0=(0,1), Q1=(2,5): m2=2,
      // b2=(0*5-2*1)/(0-2)=1.
      b2 = (Q0x * Q1y - Q1x * Q0y) / (Q0x - Q1x);
    }

    //check for vertical first line
    if (P0x == P1x)
    {
      //two vertical lines cross only if they are coincident
      if (Q0x == Q1x)
      {
        // Two vertical segments only count as crossing when on the same x; their y overlap was
        // already guaranteed by the bounds check above.
        return Q0x == P0x;
      }
      //solve for y on the second line at the x of the first line
      double P31y = m2 * P0x + b2;

      //test y co-ord at pt. of intersection to see if it lies over the first seg
      return P31y >= y11 && P31y <= y21;
    }

    //store y=mx+b form of the first line
    m1 = (P1y - P0y) / (P1x - P0x); //compute the slope, m1
    b1 = (P0x * P1y - P1x * P0y) / (P0x - P1x);

    //check for vertical second line
    if (Q0x == Q1x)
    {
      double P32y = m1 * Q0x + b1; //solve for y intercept point on (P) segment

      //test y co-ord at pt. of intersection to see if it lies over the second seg
      return P32y >= Math.min(Q0y, Q1y) && P32y <= Math.max(Q0y, Q1y);
    }

    //parallel lines cross only if they are collinear
    if (m1 == m2)
    {
      // Parallel non-vertical segments are reported as crossing only when their lines coincide;
      // overlap of the x ranges was already required by the bounds check.
      return b1 == b2;
    }

    //test x co-ord. at pt. of intersection to see if it lies over *both* line segs
    double P2x = (b2 - b1) / (m1 - m2); //solve for x intercept point on (P,Q) segment

    // The intersection x must fall within both segments' x extents. For m1=1,b1=0 and m2=-1,b2=2:
    // x=(2-0)/(1+1)=1.
    return P2x >= Math.max(x11, x12) && P2x <= Math.min(x21, x22);
  }

  public static boolean isLineWithinLine
        (DoublePoint p1, DoublePoint p2, DoublePoint p3, DoublePoint p4)
  {
    return (isPointOnLine(p1, p3, p4) && isPointOnLine(p2, p3, p4));
  }

  public static boolean isPointOnLine
        (DoublePoint p, DoublePoint p3, DoublePoint p4)
  {
    //trivial reject
    if (p.x < Math.min(p3.x,p4.x) || p.x > Math.max(p3.x,p4.x) ||
          p.y < Math.min(p3.y,p4.y) || p.y > Math.max(p3.y,p4.y))
    {
      return false;
    }

    //check for vertical or horizontal line segment
    if (p3.x == p4.x || p3.y == p4.y || p == p3 || p == p4)
    {
      return true;
    }

    //check that p satisfies the equation of the line through p3 & p4
    return p.y * (p4.x - p3.x) == (p.x * (p4.y - p3.y) -
            (p3.x * p4.y) + (p4.x * p3.y));
  }

  /**
   * Checks to see whether a point lies on a polyline.
   *
   * @param p the point that is to be checked
   * @param nodes the polyline (as coordinate pairs)
   * @return false, if the bounding rect around nodes does not contain p or p does
   * not lie on the polyline; true otherwise
   * @throws Exception
   */
  public static boolean isPointOnPolyline(DoublePoint p, double[] nodes)
        throws Exception
  {
    int nNodes = nodes.length / 2;
    boolean isOnLine = false;
    int i=0;
    int j=0;
    DoublePoint s=null;
    DoublePoint e=null;
    if (GeoUtilities.getBounds(nodes).contains(p))
    {
      s = new DoublePoint();
      e = new DoublePoint();
      s.set(nodes[0], nodes[1]);
      // A polyline of n nodes is checked over its n-1 segments; there is no closing segment.
      for (j=2, isOnLine=false, i=0; !isOnLine && i<nNodes-1; ++i)
      {
        //get next node in this polyline
        e.set(nodes[j++],nodes[j++]);
        isOnLine = GeoUtilities.isPointOnLine(p,s,e);
        s.set(e); //e is new end
      }
    }
    return isOnLine;
  }

  //area/centroid methods
  public static DoublePoint getCentroid (VectorGeometry geom)
        throws Exception
  {
    switch (geom.getType())
    {
      case Geometry.TYPE_LINE:
        //compute the centroid of a line
        return getPlineCentroid(geom);
      case Geometry.TYPE_REGION:
        //compute the centroid of a polygon region
        return getRegionCentroid(geom);
    }
    // Only lines and regions have a centroid here; any other type yields null.
    return null;
  }

  /**
   * Calculates and returns the midpoint of a line whose end points are specified.
   * @param p1 one of the end points of this line
   * @param p2 the other end point of this line
   */
  public static DoublePoint getLineCentroid (DoublePoint p1, DoublePoint p2)
  {
    double[] geomSeg1,geomSeg2;
    geomSeg1 = new double[2];
    geomSeg2 = new double[2];
    geomSeg1[0] = p1.x;
    geomSeg1[1] = p1.y;
    geomSeg2[0] = p2.x;
    geomSeg2[1] = p2.y;
    return getLineCentroid(geomSeg1, geomSeg2);
  }

  /**
   * Calculates and returns the midpoint of a line whose end points are specified.
   * @param p1 one of the end points of this line
   * @param p2 the other end point of this line
   */
  public static DoublePoint getLineCentroid (double[] p1, double[] p2)
  {
    DoublePoint p = new DoublePoint();
    p.x = getMidPoint(p1[0], p2[0]);
    p.y = getMidPoint(p1[1], p2[1]);
    return p;
  }

  /**
   * Calculates and returns the point half-way between two other points on a plane.
   * @param p1 one of the points
   * @param p2 the other point
   */
  public static double getMidPoint(double p1, double p2)
  {
    return (p1 + p2) / 2.0;
  }

  /**
   * Returns a centroid point of a region. This is the center of the region's
   * bounds if that lies within the region, else the center of the bounds of its
   * biggest ring if that lies within the region, else that center moved along
   * its y co-ord to midway between the two lowest x intersections found on
   * the region's rings.
   * @param g the polygon about whose centroid we're interested
   * @return g's centroid
   * @throws IllegalArgumentException this exception is thrown if g is not a region
   * @throws Exception
   */
  public static DoublePoint getRegionCentroid (VectorGeometry g)
        throws Exception
  {
      //0.Determine if type is a region
      int wType = g.getType();
      if (wType != Geometry.TYPE_REGION)
   {
      // Only regions are accepted.
      throw new IllegalArgumentException();
   }
      DoublePoint cp = new DoublePoint();
      cp = g.getBounds().center();
    //1.Check center of bounding box of region for containment
    //  in region if contained return that as the centroid's co-ordinates.
    if (!isPointInRegion(cp,g))
    {
      //2(a). Sort the rings of a copy of the region, biggest first
      VectorGeometryImpl gPoly = new VectorGeometryImpl(g);
      isSortPoly(gPoly);
      PointList geomRing = gPoly.getNextPointList();
      int nodes = geomRing.getPointCount();
      int sz = 2 * nodes;
      double[] coGeom1 = new double[sz];
      geomRing.getNextPoints(coGeom1, 0, nodes);
      gPoly.rewind();

      //2(b). Get the center of the bounds of the biggest poly.
      //        This is because it most likely fits in the big poly.
		cp = GeoUtilities.getBounds(coGeom1).center();
      //  2(b.1) Check it for containment in the region.
      if (!isPointInRegion(cp,gPoly))
      {
        // 2(b.2) else look for the lowest x intersections of the rings
        //          with the horizontal line through cp
        double minX = Double.MAX_VALUE;
        // maxX also starts at MAX_VALUE, so the x is only changed when at least two crossings were
        // found.
        double maxX = Double.MAX_VALUE;
        DoublePoint p = new DoublePoint();
        DoublePoint p_1 = new DoublePoint();
        DoublePoint p_2 = new DoublePoint();

        double[] plPars = new double[sz];
        int nRings = gPoly.getPointListCount();
		//keep a copy of the biggest polygon ring in plPars
		for (int i=0; i<sz; i+=2)
		{
		    plPars[i] = coGeom1[i];
			plPars[i+1] = coGeom1[i+1];
		}
		double[] firstNode = {coGeom1[0], coGeom1[1]};
		p_1.set(firstNode);

		//2(b.2.1) Loop through the rings looking for the two lowest x
		//          intersections on the same y co-ord as the centroid.
        gPoly.getNextPointList(); //the biggest ring is already in coGeom1
        for (int _1=0; _1<nRings; )
        {
          int j = 2;
          for (int k=0; k<nodes; ++k)
          {
            if (k == nodes-1)
            {
              p_2.set(coGeom1[0], coGeom1[1]);
            }
            else
            {
              p_2.set(coGeom1[j], coGeom1[j+1]);
              j += 2;
            }
            //intersect the line with the point's y co-ord against this seg
            if (find_x_intersection(cp.y,p_1,p_2,p))
            {
              // Keeps the two smallest crossing x values. Crossings at 5, 2, 7 leave minX=2 and
              // maxX=5.
              if (p.x < minX)
              {
                maxX = minX;
                minX = p.x;
              }
              else if (p.x < maxX)
              {
                maxX = p.x;
              }
            }
            p_1.set(p_2);
          }//end for k

          //move on to the next ring that lies within the biggest ring
          boolean bInside = false;
          // The step clause sets bInside from the ring just loaded, so the loop stops after
          // loading a ring inside the biggest ring.
          for (; !bInside && ++_1<nRings; bInside = isPolyInPolygon(coGeom1,plPars))
          {
            geomRing = gPoly.getNextPointList();
            nodes = geomRing.getPointCount();
            coGeom1 = new double[2 * nodes];
            geomRing.getNextPoints(coGeom1, 0, nodes);
            p_1.set(coGeom1[0], coGeom1[1]);
          }
        }//end for _1:each polygon within the multi polygon
        gPoly.rewind();

		  //2(b.2.2) Set the x co-ord of the returned centroid midway
		  //          between the two intersections found.
		  if (minX != Double.MAX_VALUE && maxX != Double.MAX_VALUE)
		  {
		    cp.x = getMidPoint(minX,maxX);
		  }
		  return cp;
      }
    }
    return cp;
  }

  /**
   * @param g1 the PolyLine geometry object about whose centroid we're interested
   * @return the middle node (or the midpoint of the two middle nodes) of the
   * longest polyline; null if g1 is not a line
   * @throws Exception
   */
  public static DoublePoint getPlineCentroid
        (VectorGeometry g1)
        throws Exception
  {
    DoublePoint p = null;

    //this operation is only meaningful in implementation
    VectorGeometryImpl pg1 = null;
    if (g1 instanceof VectorGeometryImpl)
    {
      pg1 = new VectorGeometryImpl((VectorGeometryImpl)g1);
    }
    else
    {
      //create locally for array indexing
      pg1 = new VectorGeometryImpl(g1, g1.getCoordSys());
    }

    if (pg1.getType() == Geometry.TYPE_LINE)
    {
      //sort the polylines, longest first
      GeoUtilities.isSortPoly(pg1);

      PointList polyRing = pg1.getNextPointList();
      int totalNodes = polyRing.getPointCount();
      int nodes;
      // Reads only up to the middle node. For 5 nodes, read 3 and take node 3; for 4 nodes, read 3
      // and average nodes 2 and 3.
      if (totalNodes%2 != 0)
      {
        //odd number of nodes: read up to the middle node
        nodes = (totalNodes+1)/2;
      }
      else
	    {
	      //even number of nodes: read up to the second of the two middle nodes
	      nodes = totalNodes/2 + 1;
	    }
      int sz = 2 * nodes;
      double[] coGeom1 = new double[sz];

	  polyRing.getNextPoints(coGeom1, 0, nodes);

      //Calculate the centroid
      if (totalNodes%2 != 0)
	    {
	      //take the last point read, which is the middle node
    	  p = new DoublePoint(coGeom1[sz-2],coGeom1[sz-1]);
	    }
		else
	    {
          //use midpoint between the last point read and the point before it
		  double[] geomSeg1 = null;
          double[] geomSeg2 = null;
          geomSeg1 = new double[2];
          geomSeg2 = new double[2];
          geomSeg1[0] = coGeom1[sz-4];
          geomSeg1[1] = coGeom1[sz-3];
          geomSeg2[0] = coGeom1[sz-2];
          geomSeg2[1] = coGeom1[sz-1];
          p = getLineCentroid(geomSeg1, geomSeg2);
	    }
	}

    return p;
  }


  /**
   * Sorts the rings of a polyline or region by length or area, biggest first.
   *
   * @param g1 the geometry whose rings are to be sorted
   * @return true if the order of the rings changed
   * @throws Exception
   */
  public static boolean isSortPoly
        (VectorGeometryImpl g1)
        throws Exception
  {
    boolean bSorted = false;

    int nRings = g1.getPointListCount();
    int gType = g1.getType();
    PointListImpl[] nGeoms = new PointListImpl[nRings];
    double[] geomArea;

    if (gType == Geometry.TYPE_LINE || gType == Geometry.TYPE_REGION)
    {
      //nothing to sort
      if (nRings < 2)
      {
        return false;
      }

      geomArea = new double[nRings];
      int nodes = 0;
      PointList geomRing = null;

      for (int i=0; i<nRings; ++i)
      {
        //get this geometry
        geomRing = g1.getNextPointList();
        nodes = geomRing.getPointCount();
        nGeoms[i] = (PointListImpl)geomRing;
        double[] co = new double[2 * nodes];
        geomRing.getNextPoints(co, 0, nodes);

        if (gType == Geometry.TYPE_REGION)
        {
          geomArea[i] = getFlatPolyArea(co);
        }
        else
        {
          geomArea[i] = getPolyLength(co);
        }
      }

      //Selection sort by area (or length), biggest first
      PointListImpl temp = new PointListImpl();
      int tPos = 0;
      double biggestArea = 0.0;
      double ringArea = 0.0;
      for (int wh=0;wh<nRings-1;++wh)
      {
        //find biggest of the remaining rings
        tPos=wh;
        biggestArea=0.0;

        for (int k=wh; k<nRings; ++k)
        {
          ringArea = geomArea[k];
          // Starts at 0, so rings with zero or negative area are never chosen as biggest; a
          // clockwise ring's negative signed area ranks last.
          if (ringArea > biggestArea)
          {
            biggestArea = ringArea;
            tPos = k;
          }
        }

        //if tPos != wh, swap the current ring
        //  with the biggest ring found & re-loop
        if (tPos != wh)
        {
          //swap
          bSorted = true;

          temp = nGeoms[wh];
          nGeoms[wh] = nGeoms[tPos];
          nGeoms[tPos] = temp;

          // Swaps the areas along with the rings so the remaining scan sees the correct values.
          geomArea[tPos] = geomArea[wh];
          geomArea[wh] = biggestArea;
        }
      }
    }
    if(bSorted)
      g1.setPointLists(nGeoms);
    g1.rewind();
    return bSorted;
  }

  //finds the x co-ord where an edge crosses a horizontal line
  public static boolean find_x_intersection
        (double y, DoublePoint A, DoublePoint B, DoublePoint Opt_Return_Value)
  {
    double x = 0.0;
    // Half-open test on y: an edge ending exactly on the line counts at one end only, so a shared
    // vertex is not counted twice.
    if (((A.y < y) && (B.y >= y)) || ((B.y < y) && (A.y >= y)))
    {
      // Horizontal edges never reach here, because they fail the half-open test, so B.y - A.y is
      // never zero.
      x = A.x + ( (y - A.y) * (B.x - A.x) ) / (B.y - A.y);
      Opt_Return_Value.x = x;
      return true;
    }
    return false;
  }

  public static double getPolyLength(double[] pl_pg)
        throws Exception
  {
    int i=0;
    int j=0;
    double fArea = 0.0;
    int nNodes = pl_pg.length / 2;
    double[] t = new double[2];
    DoublePoint p1 = new DoublePoint();
    DoublePoint p2 = new DoublePoint();
    j = 0;
    t[j++] = pl_pg[0];
    t[j++] = pl_pg[1];
    j=2;
    p1.set(t);
    for (i=0; i<nNodes-1; ++i)
    {
      p2.set(pl_pg[j],pl_pg[j+1]);
      j+=2;
      fArea += MathUtil.cartesianDistance(p1,p2);
      p1.set(p2);
    }
    return fArea;
  }


  public static double getFlatPolyArea (double[] pl_pg)
        throws Exception
  {
    return
    getFlatPolyArea(pl_pg, pl_pg.length / 2);
  }


  /**
   * Returns the signed area of a polygon ring of nNodes nodes.
   */
  public static double getFlatPolyArea (double[] pl_pg, int nNodes)
  {
    int i=0;
    int j=0;
    double fArea = 0.0;
    double[] t = new double[2];
    DoublePoint p1 = new DoublePoint();
    DoublePoint p2 = new DoublePoint();
    j=0;
    t[j++] = pl_pg[0];
    t[j++] = pl_pg[1];
    j=2;
    p1.set(t);
    for (i=0; i<nNodes; ++i)
    {
      if (i == nNodes-1)
      {
        p2.set(t);
      }
      else
      {
        //get next node in this polygon ring
        p2.set(pl_pg[j],pl_pg[j+1]);
        j+=2;
      }
      //add the shoelace term of this seg
      fArea += (p1.x * p2.y) - (p2.x * p1.y);
      p1.set(p2); //end is new start
    }
    return fArea * 0.5;
  }

    public static void getFlatPolyAreaAndCentroids(
                  double[] pl_pg,
                  int nodes,
                  double[] outData)
  {
    double fArea = 0.0;
    double fRetX = 0.0;
    double fRetY = 0.0;

    double fFactor = 0;
    // ind starts at the last node, so the first term pairs the last and first nodes and closes the
    // ring.
    int ind = nodes - 1;

    for (int k=0; k < nodes; ++k)
    {
      //Gauss's area formula

      fFactor = (pl_pg[2 * ind] * pl_pg[2 * k + 1]) - (pl_pg[2 * k] * pl_pg[2 * ind + 1]);
      fArea += fFactor;
      fRetX += (pl_pg[2 * k] + pl_pg[2 * ind]) * fFactor;
      fRetY += (pl_pg[2 * k + 1] + pl_pg[2 * ind + 1]) * fFactor;
      ind = k;
    }

    outData[0] = fArea /2;
    // A zero area leaves outData[1] and outData[2] untouched instead of dividing by zero.
    if (fArea != 0)
    {
      double fFactor3 = 3 * fArea;
      outData[1] = fRetX / fFactor3;
      outData[2] = fRetY / fFactor3;

    }
  }
  //bounds utility method
    public static DoubleRect getBounds(double[] pl_pg)
    {
        return getBounds(pl_pg, pl_pg.length / 2);
    }

    public static DoubleRect getBounds(double[] pl_pg, int nodes)
    {
        DoubleRect b = new DoubleRect();
        // Starts from empty bounds so the first merged node sets the extent.
        b.initBounds();

        for (int k=0, nArrayEnd=nodes * 2;
             k<nArrayEnd;
             k += 2)
            b.merge(pl_pg[k], pl_pg[k + 1]);

        return b;
    }

    public static  boolean isPointOnLineGeometry(DoublePoint p, VectorGeometry geom)
           throws Exception
    {
        boolean bIsOnGeom = false;
        int nRings = geom.getPointListCount();
        double[] coGeomPl_Pg = null;
        PointList nextRing = null;

        // Same bound as in traverseSegs: every point list is tested until the point is found on one.
        for (long i=0; !bIsOnGeom && i<nRings; ++i)
        {
            nextRing = geom.getNextPointList();
            int nGeomNodes = nextRing.getPointCount();
            coGeomPl_Pg = new double[2 * nGeomNodes];
            nextRing.getNextPoints(coGeomPl_Pg, 0, nGeomNodes);
            bIsOnGeom = isPointOnPolyline(p, coGeomPl_Pg);
        }
        geom.rewind();
        return bIsOnGeom;
    }

    /**
     * Return a polygon representing a circle around the specified location.
     *
     * @param point DoublePoint representing the location to create circle around.
     * @param mapCS the coordinate system associated with the point geometry.
     * @param radius the radius of the circle to create.
     * @param radiusUnit the units the radius is measured in.
     * @param roundness the number of outter nodes to use to create the circle.
     */
    public static double[] createCircularPolygon
          (DoublePoint point, CoordSys mapCS,
           double radius, LinearUnit radiusUnit, int roundness)
    {
      // roundness nodes plus one closing node equal to the first; the arc spans 2π with
      // roundness+1 points, so its last point already lies on the first, and the copy below makes
      // it exact.
      double poly[] = new double[2+2*roundness];
      createCircularArc(
        poly, 0, point, 0.0, 2.0*Math.PI, 
        mapCS, radius, radiusUnit, roundness+1);
      poly[2*roundness] = poly[0];
      poly[2*roundness+1] = poly[1];
      return poly;
    }

    /**
     * Creates a polygon representing a circle based on the 3 points passed
     * in.
     *
     * @param x1 the point's x value.
     * @param y1 the point's y value.
     * @param x2 the point's x value.
     * @param y2 the point's y value.
     * @param x3 the point's x value.
     * @param y3 the point's y value.
     * @param mapCS the coordinate system of the mapdocument.
     * @param roundness the number of outter nodes to use to create the circle.
     * @return the poly coordinates of the circle made by the 3 points.
     */
    public static final double[] createCircularPolygon
          (double x1, double y1, double x2, double y2, double x3, double y3,
           CoordSys mapCS, int roundness )
    {
         // calculate simple dot products
      double dot1 = (x3 -x1)*(x2-x1) + (y3-y1)*(y2-y1);
      double dot2 = (x3 -x2)*(x1-x2) + (y3-y2)*(y1-y2);
      double dot3 = (x1 -x3)*(x2-x3) + (y1-y3)*(y2-y3);

      double tempA = dot2 * dot3; // and products
      double tempB = dot1 * dot3;
      double tempC = dot1 * dot2;

      // tempD is zero for collinear points, and the centre then becomes infinite or NaN.
      double tempD = tempA + tempB + tempC; // add and products

         // calculate the weighted centre
      double centreX = ( (tempB + tempC)*x1 + (tempC + tempA)*x2
                      + (tempA + tempB)*x3 ) / (2.0 * tempD);
      double centreY = ( (tempB + tempC)*y1 + (tempC + tempA)*y2
                      + (tempA + tempB)*y3 ) / (2.0 * tempD);

      // calculate the radius using the average of
      // the three distances

      double distA = mapCS.cartesianDistance(x1, y1, centreX, centreY, defaultUnit);
      double distB = mapCS.cartesianDistance(x2, y2, centreX, centreY, defaultUnit);
      double distC = mapCS.cartesianDistance(x3, y3, centreX, centreY, defaultUnit);
      // Distances are in miles, matching the unit handed to the circle builder.
      double radius  = (distA + distB + distC) / 3.0;

      return createCircularPolygon(new DoublePoint(centreX, centreY), mapCS, radius, defaultUnit, roundness);
    }
    
  /**
   * Creates a donut or more precisely a polygon with a circular hole. The polygon
   * can be used as a 180 arc, span arc or full circle depending on the start/end
   * angles provided.
   *
   * @param centerPoint the center of the circles to create
   * @param startAngle the angle in radians from the east described by
   * the radius of the two arcs inner/outter.
   * @param endAngle the angle in radians from the east described by
   * the radius of the two arcs inner/outter.
   * @param mapCS the coordinate system being used in the map.
   * @param startRadius the radius of the starting arc.
   * @param endRadius the radius of the ending arc.
   * @param radiusUnit the units the radius are measured in.
   * @param roundness the number of outter nodes to use to create an arc.
   *
   * @return double[] coords describing the polygon of the arc created.
   */
    public static double[] createAnnulus(DoublePoint centerPoint,
        double startAngle, double endAngle,
        CoordSys mapCS,
        double startRadius, double endRadius,
        LinearUnit radiusUnit, int roundness)
    {
        double coords[] = null;
        // A radius of zero is allowed, and it makes a wedge.
        if (startRadius < 0.0 || endRadius < 0.0)
			throw new IllegalArgumentException("Radius must be a positive number.");
		if( startRadius == endRadius )
			throw new IllegalArgumentException("Radii must be unique.");
			
		// One radius is zero: a single arc of the nonzero radius, closed through the centre point.
		if( startRadius == 0.0 || endRadius == 0.0 )
		{
			coords = new double[2 + 2*roundness];
			createCircularArc(coords, 0, centerPoint, startAngle, endAngle,
				mapCS,
				startRadius + endRadius, radiusUnit, roundness);
			coords[2*roundness] = centerPoint.x;
			coords[2*roundness+1] = centerPoint.y;
		}
		else
		{
			coords = new double[4*roundness];

			createCircularArc(coords, 0, centerPoint, startAngle, endAngle,
				mapCS,
				startRadius, radiusUnit, roundness);
			// The second arc runs backwards from endAngle to startAngle, so the outline goes out
			// along one arc and returns along the other.
			createCircularArc(coords, 2*roundness, centerPoint, endAngle, startAngle,
				mapCS,
				endRadius, radiusUnit, roundness);
		}
      return coords;
    }
    
  /**
   * Creates a circular arc.
   *
   * @param p the point for which to calculate the circular polygon.
   * @param startAngle the angle in radians from the east described by
   * the radius starting the arc.
   * @param endAngle the angle in radians from the east described by
   * the radius ending the arc.
   * @param mapCS the coordinate system being used in the map.
   * @param radius the radius of the arc to create.
   * @param radiusUnit the units the radius is measured in.
   * @param roundness the number of nodes to use to create an arc.
   *
   * @return double[] coords describing the polygon of the arc created.
   */
    public static double[] createCircularArc(DoublePoint p,
        double startAngle, double endAngle,
        CoordSys mapCS,
        double radius, LinearUnit radiusUnit, int roundness)
    {
      double coords[] = new double[2 * roundness];
      createCircularArc(coords, 0, p, startAngle, endAngle,
        mapCS,
        radius, radiusUnit, roundness);
      return coords;
    }
    
  /**
   * Creates a circular arc.
   *
   * @param coords the poly coordinates to modify.
   * @param offset the start at which to insert points.
   * @param centerPoint the point for which to calculate the circular polygon.
   * @param startAngle the angle in radians from the east described by
   * the radius starting the arc.
   * @param endAngle the angle in radians from the East described by
   * the radius ending the arc.
   * @param mapCS the coordinate system being used in the map.
   * @param radius the radius of the arc to create.
   * @param radiusUnit the units the radius is measured in.
   * @param roundness the number of points to create the arc.
   */
    public static void createCircularArc(double coords[], int offset,
        DoublePoint centerPoint,
        double startAngle, double endAngle,
        CoordSys mapCS,
        double radius, LinearUnit radiusUnit,
        int roundness)
    {
      // A locally allocated array is not visible to the caller.
      if (coords == null)
        coords = new double[2 * roundness];
  	  double maxAngle = endAngle;
      // roundness points include both ends, so there are roundness-1 steps; roundness of 1 divides
      // by zero.
      double angleIncrement = (maxAngle - startAngle) / (double)(roundness-1);
      double angleEnhanced;
      DoublePoint offPoint;

      for (int anglePart = 0; anglePart < roundness; anglePart++)
      {
        angleEnhanced = startAngle + (anglePart * angleIncrement);

        // Only the direction matters here; adjustPointsUsingDistance moves the point out to the
        // true radius from the centre.
        offPoint = new DoublePoint(centerPoint.x + Math.cos(angleEnhanced),
                                    centerPoint.y + Math.sin(angleEnhanced));

        mapCS.adjustPointsUsingDistance(centerPoint,
                                        offPoint,
                                        radius,
                                        radiusUnit,
                                        false, false);
        coords[offset + 2 * anglePart] = offPoint.x;
        coords[offset + 2 * anglePart + 1] = offPoint.y;
      }
    }
    
    public static double[] createEllipticalScreenPolygon
          (DoublePoint p, double majorRadius, double minorRadius, LinearUnit radiusUnit,
           int roundness, MapJ mapJ)
           throws Exception
    {
      double coords[] = new double[2*roundness];
      int i;

      boolean circular = (majorRadius == minorRadius);

      DoublePoint arcPoint = new DoublePoint(p.x+1.0, p.y);
      mapJ.getNumericCoordSys().adjustPointsUsingDistance(p,arcPoint,majorRadius,radiusUnit, false,false);
      DoublePoint screenP = mapJ.transformNumericToScreen(p);
      arcPoint = mapJ.transformNumericToScreen(arcPoint);

      // The major radius is measured horizontally and the minor radius vertically in screen
      // pixels.
      double shortRadius = Math.abs(screenP.x - arcPoint.x);
      double longRadius = shortRadius;
      
      if(! circular)
      {
        arcPoint = new DoublePoint(p.x, p.y+1.0);
        mapJ.getNumericCoordSys().adjustPointsUsingDistance(p,arcPoint,minorRadius,radiusUnit, false,false);
        arcPoint = mapJ.transformNumericToScreen(arcPoint);
        longRadius = Math.abs(screenP.y - arcPoint.y);
      }

      // The points are evenly spaced over a full turn with no repeated closing point.
      double step = 360.0 / (double)roundness;
      double angle;

      for(i=0; i<roundness; i++)
      {
        angle = i*step;
        DoublePoint arcPoint2 = new DoublePoint(screenP.x - Math.sin(MathUtil.degreesToRadians(-angle)) * shortRadius,
                                                screenP.y - Math.sin(MathUtil.degreesToRadians(90.0+angle)) * longRadius);
        arcPoint2 = mapJ.transformScreenToNumeric(arcPoint2);
        coords[2*i  ] = arcPoint2.x;
        coords[2*i+1] = arcPoint2.y;
      }

      return coords;
    }

    public static double[] createEllipticalScreenPolygon
          (DoublePoint p, double alpha,
           double majorRadius, double minorRadius,
           LinearUnit radiusUnit,
           int roundness, MapJ mapJ)
           throws Exception
    {
      double cosAlpha = Math.cos(alpha);
      double sinAlpha = Math.sin(alpha);

      double coords[] = createEllipticalScreenPolygon(p, majorRadius, minorRadius, radiusUnit, roundness, mapJ);

      int i;
      for (i=0; i<coords.length; i+=2)
      {
        double x = coords[i];
        double y = coords[i+1];

        // Rotates each point about p by alpha.
        coords[i  ] = (  p.x + (x - p.x) * cosAlpha - (y - p.y) * sinAlpha );
        coords[i+1] = (  p.y + (x - p.x) * sinAlpha + (y - p.y) * cosAlpha );
      }

      return coords;
    }

    public static double[] createEllipticalPolygon
          (DoublePoint p, CoordSys mapCS, double alpha, double majorRadius, double minorRadius,
           LinearUnit radiusUnit,
           int roundness, MapJ mapJ)
           throws Exception
    {
      double epsilon = 0.001;
      double coords[] = createEllipticalScreenPolygon(p, majorRadius, minorRadius,
                                                      radiusUnit, roundness, mapJ);

      double cosAlpha = Math.cos(alpha);
      double sinAlpha = Math.sin(alpha);

      double sum = 2 * majorRadius;
      //distance of the foci from the center
      double center = Math.sqrt(majorRadius * majorRadius - minorRadius * minorRadius);

      double focus;

      if (mapCS.isLongLat())
      {
        focus = UnitUtil.convert(majorRadius, radiusUnit, mapCS.getAngularUnit());
      }
      else
      {
        focus = mapCS.getLinearUnit().convert(majorRadius, radiusUnit);
      }

      DoublePoint f1 = new DoublePoint( p.x - focus * cosAlpha, p.y - focus * sinAlpha);
      DoublePoint f2 = new DoublePoint( p.x + focus * cosAlpha, p.y + focus * sinAlpha);

      double f1_dist = mapCS.cartesianDistance(f1, p, radiusUnit);

      double x;
      double y;

      double dist = center;

      x = dist * cosAlpha;
      y = dist * sinAlpha;

      //move the foci until their distance from the center fits
      for (int i = 0; i < 5 && Math.abs(f1_dist / center - 1) > epsilon; i++)
      {
        double f_y = y * (-2 * x * x - 2 * y * y +
                   Math.sqrt( x * x * dist * dist + dist * dist * y * y))
              / (2 * (x * x + y * y ));

        double f_x = x * f_y / y;

        double cx, cy;
        if (mapCS.isLongLat())
        {
          cx = UnitUtil.convert(Math.abs(f_x), radiusUnit, mapCS.getAngularUnit());
          cy = UnitUtil.convert(Math.abs(f_y), radiusUnit, mapCS.getAngularUnit());
        }
        else
        {
          cx = mapCS.getLinearUnit().convert(Math.abs(f_x), radiusUnit);
          cy = mapCS.getLinearUnit().convert(Math.abs(f_y), radiusUnit);
        }

        if( f1_dist > center )
        {
          f1.offset(cx, cy);
          f2.offset(-cx, -cy);
        }
        else
        {
          f1.offset(-cx, -cy);
          f2.offset(cx, cy);
        }
        x += f_x;
        y += f_y;
        f1_dist = mapCS.cartesianDistance(f1, p, radiusUnit);
        dist = f1_dist;

        if( f_x == 0 || f_y == 0 )
          break;
      }

      DoublePoint arc = new DoublePoint();
      double dist_f1, dist_f2, q;
      for (int i=0; i<coords.length; i+=2)
      {
        x = coords[i];
        y = coords[i+1];

        coords[i  ] = (  p.x + (x - p.x) * cosAlpha - (y - p.y) * sinAlpha );
        coords[i+1] = (  p.y + (x - p.x) * sinAlpha + (y - p.y) * cosAlpha );

        arc.set(coords[i], coords[i+1]);

        dist_f1 = mapCS.cartesianDistance(arc, f1, radiusUnit);
        dist_f2 = mapCS.cartesianDistance(arc, f2, radiusUnit);

        // For points on an ellipse, the distances to the two foci sum to twice the major radius;
        // q>1 means the point is too close.
        q = sum / (dist_f1 + dist_f2);

        //move the point until its summed distance to the foci fits
        for (int j = 0; j < 10 && Math.abs(q - 1) > epsilon; j++)
        {
          if( dist_f1 > dist_f2 )
            arc.offset((arc.x - f2.x) * (q - 1), (arc.y - f2.y) * (q - 1));
          else
            arc.offset((arc.x - f1.x) * (q - 1), (arc.y - f1.y) * (q - 1));

          dist_f1 = mapCS.cartesianDistance(arc, f1, radiusUnit);
          dist_f2 = mapCS.cartesianDistance(arc, f2, radiusUnit);

          q = sum / (dist_f1 + dist_f2);
        }

        coords[i  ] = arc.x;
        coords[i+1] = arc.y;
      }
      return coords;
    }

    public static double[] createCircularScreenPolygon
          (DoublePoint p, double radius, LinearUnit radiusUnit,
           int roundness, MapJ mapJ)
           throws Exception
    {
      return createEllipticalScreenPolygon(p, radius, radius, radiusUnit, roundness, mapJ);
    }
}
