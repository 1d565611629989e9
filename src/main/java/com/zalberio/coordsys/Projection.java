/*
 * Serves as the abstract base for map projections, holding the angular and linear units, the
 * ellipsoid and that ellipsoid's axis unit. Subclasses supply parameter-driven initialization, a
 * scale factor and forward and inverse point conversions, while transform picks between the last
 * two by a flag.
 */
package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;

public abstract class Projection extends SpatialReferenceInfo
{
    protected AngularUnit m_AngularUnit;
    protected LinearUnit m_LinearUnit;
    protected Ellipsoid m_Ellipsoid;
    protected LinearUnit m_EllipsoidUnit;

    protected static final double COORD_MIN = -1000000000D;
    protected static final double COORD_MAX =  1000000000D;


    public Projection(String name, AngularUnit au, LinearUnit lu, Ellipsoid ellipsoid)
    {
        super(name);
        init(au, lu, ellipsoid);
    }

    public Projection(String name)
    {
        // Passes nulls, so the units and ellipsoid stay unset until an init call supplies them.
        this(name, null, null, null);
    }

    public abstract void init(AngularUnit au, LinearUnit lu, Ellipsoid ellipsoid, MeasuredQuantity[] params);

    // If specialized init() is implemented, need to call the super init(), with
    // the following signature, first.
    protected void init(AngularUnit au, LinearUnit lu, Ellipsoid ellipsoid)
    {
        m_AngularUnit = au;
        m_LinearUnit = lu;
        m_Ellipsoid = ellipsoid;
        // A null ellipsoid leaves m_EllipsoidUnit untouched, so on a reinitialized projection it
        // keeps the earlier ellipsoid's unit.
        if (m_Ellipsoid != null)
            m_EllipsoidUnit = m_Ellipsoid.getAxisUnit();
    }

    public AngularUnit getAngularUnit()
    {
        return m_AngularUnit;
    }

    public LinearUnit getLinearUnit()
    {
        return m_LinearUnit;
    }

    public Ellipsoid getEllipsoid()
    {
        return m_Ellipsoid;
    }

    /**
     * This overload takes a Projection, so it does not override Object.equals; it compares
     * ellipsoid and units but not name or projection parameters.
     */
    public boolean equals(Projection obj)
    {
        return m_Ellipsoid.equals(obj.m_Ellipsoid)
                && m_AngularUnit.equals(obj.m_AngularUnit)
                && m_LinearUnit.equals(obj.m_LinearUnit);
    }

    public boolean equivalent(Projection obj)
    {
        // Only the ellipsoid matters here, so differing units still count as equivalent.
        return m_Ellipsoid.equivalent(obj.m_Ellipsoid);
    }

    public abstract double getScaleFactor(double longitude, double latitude);

    // transform() dispatches to forward() or inverse()
    public abstract void forward(double[] inputs, int ins,
                                 double[] outputs, int outs, int numCoords);

    public abstract void inverse(double[] inputs, int ins,
                                 double[] outputs, int outs, int numCoords);

    public void transform(double[] inputs, int ins,
                          double[] outputs, int outs,
                          int numCoords, boolean forward)
    {
        if (forward)
            forward(inputs, ins, outputs, outs, numCoords);
        else
            inverse(inputs, ins, outputs, outs, numCoords);
    }
}
