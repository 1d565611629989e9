package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.util.CoordSysParams;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListPersistence;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * VectorGeometryImpl is a convenience class which provides persistence of a VectorGeometry via ParamList.
 */
public class VectorGeometryImpl extends GeometryImpl implements VectorGeometry, ParamListPersistence, Serializable {
    protected static final String LABEL_POINT_X_KEY = "labelPoint.x";
    protected static final String LABEL_POINT_Y_KEY = "labelPoint.y";

    /** point lists for this VectorGeometry */
    protected PointListImpl[] pointLists;

    /** current point list index */
    protected int pointListIndex = 0;

    /** Empty Constructor */
    public VectorGeometryImpl() {
    }

    /** Copy constructor */
    public VectorGeometryImpl(VectorGeometryImpl geom) {
        super(geom);
        // Point lists are copied deeply, so changes to the copy's coordinates do not reach the
        // source geometry.
        pointLists = new PointListImpl[geom.pointLists.length];
        int numGeoms = geom.pointLists.length;
        for(int i = 0; i < numGeoms; i++) {
            pointLists[i] = new PointListImpl(geom.pointLists[i]);
        }
    }

    /**
     * Constructor.
     * @param type geometry type
     * @param coordSys coordiante system
     * @param pointLists point lists
     */
    public VectorGeometryImpl(int type, CoordSys coordSys, PointListImpl[] pointLists) {
        this(type, coordSys, pointLists, null);
    }

    /**
     * Constructor.
     * @param type geometry type
     * @param coordSys coordiante system
     * @param pointLists point lists
     * @param labelPoint label point
     */
     public VectorGeometryImpl(int type, CoordSys coordSys, PointListImpl[] pointLists, DoublePoint labelPoint) {
        super(type, coordSys, labelPoint);
        setPointLists(pointLists);
    }

    /**
     * Constructor.
     * @param geom vector geometry
     * @throws Exception
     */
    public VectorGeometryImpl(VectorGeometry geom)
    throws Exception {
        super(geom.getType(), geom.getCoordSys(), geom.getLabelPoint(null));
        int numPointLists = geom.getPointListCount();
        PointListImpl[] pointLists = new PointListImpl[numPointLists];
        geom.rewind();
        for(int i=0; i < numPointLists; i++) {
            pointLists[i] = new PointListImpl();
            // Reads the source through its own cursor, rewound above, and leaves it at its end
            // after this loop.
            PointList srcPointList = geom.getNextPointList();
            int nPoints = srcPointList.getPointCount();
            // Each point takes two doubles, x then y, so 5 points need an array of 10.
            pointLists[i].m_pts = new double[nPoints*2];
            srcPointList.getNextPoints(pointLists[i].m_pts, 0, nPoints);
        }
        setPointLists(pointLists);
    }

    /**
     * Constructor.
     * @param geom vector geom
     * @param newCoordSys new coordinate system
     * @throws Exception
     */
    public VectorGeometryImpl(VectorGeometry geom, CoordSys newCoordSys)
    throws Exception {
        super(geom.getType(), newCoordSys, null);
        set(geom, newCoordSys);
    }
    
    /**
     * Constructor.
     * @param paramList
     * @throws Exception
     */
    public VectorGeometryImpl(ParamList paramList)
    throws Exception {
        init(paramList);
    }
    
    /**
     * Initializes this geometry from a ParamList.
     * @param paramList
     */
    public void init(ParamList paramList)
    throws Exception {
        int type = paramList.getInt("type");
        CoordSys coordSys = CoordSysParams.createCoordSys(paramList.getParamList("coordsys"));
        ParamList pointListsParamList = paramList.getParamList("pointlists");
        // The array is sized from "numpointlists"; decodePointLists then needs that many entries
        // in "size", or nextToken throws NoSuchElementException.
        PointListImpl[] pointLists = new PointListImpl[pointListsParamList.getInt("numpointlists")];

        // Uncompress point lists

        decodePointLists(pointListsParamList, pointLists);

        DoublePoint labelPoint = null;
        if (paramList.containsKey(LABEL_POINT_X_KEY)) {
            labelPoint = new DoublePoint(
                paramList.getDouble(LABEL_POINT_X_KEY),
                paramList.getDouble(LABEL_POINT_Y_KEY)
            );
        }
        this.set(type, coordSys, pointLists, labelPoint);
    }

    /**
     * Creates param list description of this.
     * @return param list description
     */
    public ParamList getParamList()
    throws Exception {
        ParamList paramList = new ParamList();
        paramList.put("type", m_type);
        paramList.put("coordsys", CoordSysParams.createParamList(m_coordSys));

        // Compress point lists and store

        ParamList pointLists = new ParamList();
        // The count is written separately from the "size" string so that decoding can size the
        // array before parsing.
        pointLists.put("numpointlists", this.pointLists.length);
        StringBuffer pointListsSize = new StringBuffer();
        StringBuffer pointListsPoints = new StringBuffer();
        encodePointLists(pointListsSize, pointListsPoints);
        pointLists.put("size", pointListsSize.toString());
        pointLists.put("points", pointListsPoints.toString());
        paramList.put("pointlists", pointLists);
        if (m_labelPoint != null) {
            paramList.put(LABEL_POINT_X_KEY, m_labelPoint.x);
            paramList.put(LABEL_POINT_Y_KEY, m_labelPoint.y);
        }
        return paramList;
    }

    /**
     * Sets type, coordinate system, point lists, and label point.
     * @param type geometry type
     * @param coordSys coordinate system
     * @param pointLists point lists
     * @param labelPoint label point
     */
     public void set(int type, CoordSys coordSys, PointListImpl[] pointLists, DoublePoint labelPoint) {
        setType(type);
        setCoordSys(coordSys);
        setPointLists(pointLists);
        setLabelPoint(labelPoint);
    }
    
     /** Copies the given geometry, transforming its points into the new coordinate system. */
     public void set(VectorGeometry geom, CoordSys newCoordSys)
     throws Exception {
         setType(geom.getType());
         setCoordSys(newCoordSys);
         int nPointLists = geom.getPointListCount();
         PointListImpl[] pointLists = new PointListImpl[nPointLists];
         // The transform goes from the source system to the new one; forward rewrites each
         // coordinate array in place.
         CoordTransform transform = new CoordTransform(geom.getCoordSys(), newCoordSys);
         geom.rewind();
         for(int i=0; i < nPointLists; i++) {
             pointLists[i] = new PointListImpl();
             PointList srcPointList = geom.getNextPointList();
             int nPoints = srcPointList.getPointCount();
             pointLists[i].m_pts = new double[nPoints*2];
             srcPointList.getNextPoints(pointLists[i].m_pts, 0, nPoints);
             transform.forward(pointLists[i].m_pts, nPoints);
         }
         setPointLists(pointLists);
         // Passing the existing label point lets the source write into it instead of allocating a
         // new one.
         if (m_labelPoint == null) {
         	m_labelPoint = geom.getLabelPoint(null);
         } else {
             m_labelPoint = geom.getLabelPoint(m_labelPoint);
         }
         // The label point is transformed only when the source has one; a null stays null.
         if (m_labelPoint != null) {
             transform.forward(m_labelPoint);
         }
         // Leaves the iteration cursor at the first point list so callers can iterate straight
         // away.
         rewind();
     }

    /**
     * Creates a bounding box for this geometry.
     * @return bounds for drawable
     */
    protected DoubleRect createBounds() {
        DoubleRect bounds = new DoubleRect();
        // initBounds prepares the rectangle for merging, so an empty geometry yields the initial
        // state rather than a zero rectangle.
        bounds.initBounds();
        for(int i=0; i < pointLists.length; i++)
            for(int j=0; j < pointLists[i].m_pts.length; j += 2)
                bounds.merge(pointLists[i].m_pts[j], pointLists[i].m_pts[j+1]);
        return bounds;
    }

    /**
     * Returns the number of point lists in this geometry.
     * @return number of point lists in this drawable
     */
    public int getPointListCount() {
        return pointLists.length;
    }

    /**
     * Returns the next point list in this geometry.
     * The point list will be rewound.
     * @return next point list in this drawable
     */
    public PointList getNextPointList() {
        // Returns null once every list has been handed out; call rewind to iterate again.
        if(pointListIndex == pointLists.length)
            return null;

        PointListImpl pl = pointLists[pointListIndex++];
        pl.rewind();
        return pl;
    }

    /** Sets the point lists, resets the iteration and clears the bounds. */
    public void setPointLists(PointListImpl[] pointLists) {
        // Clears the cached bounds, so createBounds runs again on the next request.
        pointListIndex = 0;
        this.pointLists = pointLists;
        clearBounds();
    }

    /**
     * rewind point lists so that they may be iterated through again.
     */
    public void rewind() {
        pointListIndex = 0;
    }

   /**
    * Get a copy of this Geometry.
    * @return a copy of this geometry.
    * @throws Exception
    */
    public Geometry getCopy()
    throws Exception {
        return new VectorGeometryImpl(this);
    }
    

    /**
     * Encodes the point lists as comma-separated text.  The point list sizes
     * are appended to <b>compressedPointListsSize</b>, the coordinates of
     * all points to <b>compressedPointListsPoints</b>.
     * 
     * @param compressedPointListsSize initialized StringBuffer for array
     *        of point list sizes
     * @param compressedPointListsPoints initialized StringBuffer for array
     *        of points (sometimes quite long)
     * @throws Exception
     */
    private void encodePointLists(StringBuffer compressedPointListsSize,
    StringBuffer compressedPointListsPoints)
    throws Exception {
        int nCurBufferPoints = 0;
        double[] curBufferPoints = null;
        // Uses the shared cursor, so the point lists are rewound when this starts; rewind at
        // the end restores that for later callers.
        this.rewind();
        for (int i = 0; i < this.getPointListCount(); i++) {
            PointList pointList = this.getNextPointList();
            int numPoints = pointList.getPointCount();
            // Every size is followed by a comma, e.g. lists of 3 and 2 points give "3,2,";
            // StringTokenizer skips the empty trailing token.
            compressedPointListsSize.append(numPoints).append(",");
            int iPoint;
            // The buffer grows only when a larger list appears and is reused otherwise, e.g. sizes
            // 3, 2, 5 allocate 6 doubles, then 10.
            if (numPoints > nCurBufferPoints) {
                curBufferPoints = new double[2 * numPoints];
                nCurBufferPoints = curBufferPoints.length / 2;
            }
            pointList.getNextPoints(curBufferPoints, 0, numPoints);
            for (iPoint = 0; iPoint < numPoints * 2; iPoint ++)
            compressedPointListsPoints.append(curBufferPoints[iPoint]).append(",");
        }
        this.rewind();
    }

    /**
     * Decodes point lists from the comma-separated "size" and "points"
     * strings of the given ParamList.
     * @param paramList the ParamList containing the encoded point list
     *        sizes and points
     * @param pointLists array that receives the decoded point lists
     * @throws Exception
     */
    private void decodePointLists(ParamList paramList, PointListImpl[] pointLists)
    throws Exception {
        String compressedPointListsSize = paramList.getString("size");
        String compressedPointListsPoints = paramList.getString("points");
        int nPointLists = pointLists.length;
        StringTokenizer st = new StringTokenizer(compressedPointListsSize, ",");
        StringTokenizer stPoints = new StringTokenizer(compressedPointListsPoints, ",");
        String nextToken;
        int size;
        for(int i=0; i < nPointLists; i++) {
            nextToken = st.nextToken();
            size = Integer.parseInt(nextToken);
            // Reads 2*size tokens from the shared points tokenizer, so the order of lists must
            // match the order in the "size" string.
            double[] points = new double[2*size];
            for (int iPoint = 0; iPoint < size * 2; iPoint++) {
                nextToken = stPoints.nextToken();
                points[iPoint] = new Double(nextToken).doubleValue();
            }
            pointLists[i] = new PointListImpl();
            pointLists[i].m_pts = points;
        }
    }
}
