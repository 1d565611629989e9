/*
 * Describes a coordinate system measured only in a linear unit, defaulting to meters, with no
 * angular unit and empty well-known text; equality needs a matching name, while equivalence
 * compares just the units.
 */
package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;

public class NonEarthCoordinateSystem extends SpatialReferenceSystem
{
    protected LinearUnit linearUnit;

    public NonEarthCoordinateSystem(String name, LinearUnit linearUnit)
    {
        super(name);

        this.linearUnit = linearUnit;
    }

    public NonEarthCoordinateSystem(LinearUnit linearUnit)
    {
        this("", linearUnit);
    }

    public NonEarthCoordinateSystem()
    {
        this(LinearUnit.meter);
    }

    public LinearUnit getLinearUnit()
    {
        return linearUnit;
    }

    public AngularUnit getAngularUnit()
    {
        return null;
    }

    public String getWellKnownText()
    {
        return "";
    }

    public boolean equals(Object o)
    {
        return o instanceof NonEarthCoordinateSystem ?
               equals((NonEarthCoordinateSystem)o) : false;
    }

    public boolean equals(NonEarthCoordinateSystem obj)
    {
        // Identity short-circuits; otherwise the linear units must be equivalent and the names
        // equal, so two meter systems with different names are equivalent but not equal.
        return this == obj ? true : equivalent(obj) &&
               name.equals(obj.getName());
    }

    public boolean equivalent(NonEarthCoordinateSystem obj)
    {
        return linearUnit.equivalent(obj.linearUnit);
    }

    public boolean equivalent(SpatialReferenceSystem obj)
    {
        // Any other kind of spatial reference system is never equivalent.
        return obj instanceof NonEarthCoordinateSystem ?
               equivalent((NonEarthCoordinateSystem)obj) : false;
    }
}
