/*
 * Base for geometries, holding a type code, a lazily computed bounding rectangle, the coordinate
 * system and an optional label point. Subclasses supply createBounds and getCopy. They must call
 * clearBounds whenever their coordinates change, or getBounds keeps returning the old rectangle.
 * The copy constructor makes new bounds and label point objects but shares the coordinate system.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Geometry;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.Verify;

import java.io.Serializable;

public abstract class GeometryImpl implements Geometry, Serializable
{
    protected int m_type;
    protected DoubleRect m_bounds;
    protected CoordSys m_coordSys;
    protected DoublePoint m_labelPoint;

    public GeometryImpl()
    {
    }

    public GeometryImpl(GeometryImpl toCopy)
    {
        Verify.notNull(toCopy, "toCopy");
        m_type = toCopy.m_type;
        if (toCopy.m_bounds != null)
        {
           m_bounds = new DoubleRect(toCopy.m_bounds);
        }
        m_coordSys = toCopy.m_coordSys;
        if (toCopy.m_labelPoint != null)
        {
           m_labelPoint = new DoublePoint(toCopy.m_labelPoint);
        }
    }

    public GeometryImpl(int type, CoordSys coordSys, DoublePoint labelPoint)
    {
        m_type = type;
        m_coordSys = coordSys;
        m_labelPoint = labelPoint;
    }

    protected abstract DoubleRect createBounds() throws Exception;

    /**
     * Computes the bounds on first use and caches them until clearBounds sets the field back to
     * null.
     */
    public DoubleRect getBounds() throws Exception
    {
        if (m_bounds == null)
        {
            m_bounds = createBounds();
        }

        return m_bounds;
    }

    protected void clearBounds()
    {
        m_bounds = null;
    }

    public int getType()
    {
        return m_type;
    }

    public void setType(int type)
    {
        m_type = type;
    }

    /** reset facility for geometry - resets counters or positions, etc, not state */
    public void rewind() {
    }
    
    public CoordSys getCoordSys()
    {
        return m_coordSys;
    }

    public void setCoordSys(CoordSys coordSys)
    {
        m_coordSys = coordSys;
    }

    /**
     * Returns null when there is no label point. Otherwise it writes into dest when one is given,
     * or returns a clone, so the caller never receives the stored object itself.
     */
    public DoublePoint getLabelPoint(DoublePoint dest)
    {
        DoublePoint pt = null;
        if (m_labelPoint != null)
        {
            if (dest == null)
            {
                pt = (DoublePoint)m_labelPoint.clone();
            }
            else
            {
                dest.set(m_labelPoint.x, m_labelPoint.y);
                pt = dest;
            }
        }

        return pt;
    }

    public void setLabelPoint(DoublePoint labelPoint)
    {
        m_labelPoint = labelPoint;
    }
    
    public abstract Geometry getCopy() throws Exception;
}
