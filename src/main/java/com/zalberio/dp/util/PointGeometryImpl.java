/*
 * A single point geometry whose bounding box is worked out lazily and has zero size. It can be
 * constructed from coordinates, from another implementation to copy, or from any PointGeometry,
 * optionally converted into a target coordinate system through set. setPoint and set both clear
 * the cached bounds so that getBounds recomputes them.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.io.Serializable;

public class PointGeometryImpl extends GeometryImpl implements PointGeometry, Serializable
{
    protected DoublePoint point = new DoublePoint();

    public PointGeometryImpl()
    {
        super(Geometry.TYPE_POINT, null, null);
    }

    public PointGeometryImpl(PointGeometryImpl toCopy)
    {
        super(toCopy);
        point = new DoublePoint(toCopy.point);
    }

    public PointGeometryImpl(DoublePoint pt, CoordSys coordSys)
    {
        this(pt.x, pt.y, coordSys, null);
    }

    public PointGeometryImpl(DoublePoint pt, CoordSys coordSys, DoublePoint labelPoint)
    {
        this(pt.x, pt.y, coordSys, labelPoint);
    }

    public PointGeometryImpl(double x, double y, CoordSys coordSys)
    {
        this(x, y, coordSys, null);
    }

    public PointGeometryImpl(double x, double y, CoordSys coordSys, DoublePoint labelPoint)
    {
        super(Geometry.TYPE_POINT, coordSys, labelPoint);

        setPoint(x, y);
    }

    public PointGeometryImpl(PointGeometry sourcePoint)
    	throws Exception
    {
    	super(Geometry.TYPE_POINT, sourcePoint.getCoordSys(), sourcePoint.getLabelPoint(null));
    	// Copies the coordinates into the existing point field instead of allocating a new one.
    	sourcePoint.getPoint(point);
	}

    public PointGeometryImpl(PointGeometry sourcePoint, CoordSys coordSys) throws Exception
    {
    	// The superclass receives the target system, and set then converts both the point and the
    	// label point into it.
    	super(Geometry.TYPE_POINT, coordSys, null);
    	set(sourcePoint, coordSys);
    } 

	/** sets this equal to newGeom, transformed into newCoordSys */
	public void set(PointGeometry newGeom, CoordSys newCoordSys) throws Exception
    {
   		setCoordSys(newCoordSys);
    	point = newGeom.getPoint(null);
   		// The transform maps from the source's coordinate system to newCoordSys. It is applied in
   		// place to the point object returned by getPoint(null).
   		CoordTransform tx = new CoordTransform(newGeom.getCoordSys(), newCoordSys);
   		tx.forward(point);
   		clearBounds();
   		// An existing label point object is reused as the destination. If the source has no label
   		// point, the result is null and the transform is skipped.
   		if (m_labelPoint == null)
   			m_labelPoint = newGeom.getLabelPoint(null);
   		else
   			m_labelPoint = newGeom.getLabelPoint(m_labelPoint);

   		if (m_labelPoint != null)
   			tx.forward(m_labelPoint);
    }


    /**
     * Both corners are the point itself, giving a rectangle of zero size.
     */
    protected DoubleRect createBounds()
    {
        return new DoubleRect(point, point);
    }

    /**
     * Fills pt when given; otherwise returns a new copy, so the stored point is never handed out.
     */
    public DoublePoint getPoint(DoublePoint pt)
    {
        if (pt != null)
        {
           pt.set(point);
        }
        else
        {
           pt = new DoublePoint(point);
        }

        return pt;
    }

    public void setPoint(DoublePoint pt)
    {
        setPoint(pt.x, pt.y);
    }

    public void setPoint(double x, double y)
    {
        point.x = x;
        point.y = y;

        clearBounds();
    }
	
	public Geometry getCopy() throws Exception
	{
		return new PointGeometryImpl(this);
	}
}
