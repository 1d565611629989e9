/*
 * Abstract base requiring each spatial reference system to report its linear and angular units and
 * to test equivalence with another system.
 */
package com.zalberio.coordsys;

import com.zalberio.unit.AngularUnit;
import com.zalberio.unit.LinearUnit;

public abstract class SpatialReferenceSystem extends SpatialReferenceInfo
{
    public SpatialReferenceSystem(String name)
    {
        super(name);
    }

    public SpatialReferenceSystem()
    {
    }

    public abstract LinearUnit getLinearUnit();
    public abstract AngularUnit getAngularUnit();
    public abstract boolean equivalent(SpatialReferenceSystem obj);
}
