/*
 * Models a projected coordinate system as a geographic system, a projection and a linear unit,
 * plus a usage string. Its well-known text nests the geographic system's and projection's texts
 * and then the unit's; equality requires equal geographic systems and projections, and equivalence
 * only equivalent ones.
 */
package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;

public class ProjectedCoordinateSystem extends GeodeticSpatialReferenceSystem
{
    protected String usage;
    protected GeographicCoordinateSystem geographicSystem;
    protected LinearUnit linearUnit;
    protected Projection projection;

    private void setParts(String usage,
                          GeographicCoordinateSystem geographicSystem,
                          LinearUnit linearUnit, Projection projection)
    {
        this.usage = usage;
        this.geographicSystem = geographicSystem;
        this.linearUnit = linearUnit;
        this.projection = projection;
    }

    public ProjectedCoordinateSystem(String name, String usage,
                        GeographicCoordinateSystem geographicSystem,
                        LinearUnit linearUnit, Projection projection)
    {
        super(name);
        setParts(usage, geographicSystem, linearUnit, projection);
    }

    public ProjectedCoordinateSystem(GeographicCoordinateSystem geographicSystem,
                        LinearUnit linearUnit, Projection projection)
    {
        // The name is left to the no-argument superclass constructor and the usage to an empty
        // string.
        setParts("", geographicSystem, linearUnit, projection);
    }

    /**
     * All parts stay null here; getWellKnownText, equals and equivalent dereference
     * geographicSystem and projection, so those must be assigned before they are called.
     */
    public ProjectedCoordinateSystem()
    {
    }

    public String getUsage()
    {
        return usage;
    }

    public GeographicCoordinateSystem getGeographicCoordinateSystem()
    {
        return geographicSystem;
    }

    public LinearUnit getLinearUnit()
    {
        return linearUnit;
    }

    public AngularUnit getAngularUnit()
    {
        return null;
    }

    public Projection getProjection()
    {
        return projection;
    }

    public String getWellKnownText()
    {
        return "PROJCS[\"" + getName() + "\"," +
                geographicSystem.getWellKnownText() + "," +
                projection.getWellKnownText() + "," +
                linearUnit.getWellKnownText() + "]";
    }

    public boolean equals(Object o)
    {
        return o instanceof ProjectedCoordinateSystem ?
               equals((ProjectedCoordinateSystem)o) : false;
    }

    public boolean equals(ProjectedCoordinateSystem obj)
    {
        // Linear unit, usage and name are not compared, so two systems differing only in units are
        // equal.
        return this == obj ? true :
               this.geographicSystem.equals(obj.geographicSystem) &&
               this.projection.equals(obj.projection);
    }

    public boolean equivalent(ProjectedCoordinateSystem obj)
    {
        return this.geographicSystem.equivalent(obj.geographicSystem) &&
               this.projection.equivalent(obj.projection);
    }

    public boolean equivalent(SpatialReferenceSystem obj)
    {
        // Any other kind of spatial reference system is never equivalent.
        return obj instanceof ProjectedCoordinateSystem ?
               equivalent((ProjectedCoordinateSystem)obj) : false;
    }
}
