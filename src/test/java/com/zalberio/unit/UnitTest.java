/*
 * Checks linear and angular unit conversion, finding units by index, abbreviation and authority
 * code, and distances in spherical and projected coordinate systems.
 */
package com.zalberio.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.util.DoublePoint;

import org.junit.Test;

/**
 * Unit conversion, the unit factory and distances.
 */
public class UnitTest
{
	@Test
	public void milesToMetresAndDistances() throws Exception
	{
		// target.convert(value, sourceUnit)
		assertEquals(4828.032, LinearUnit.meter.convert(3, LinearUnit.mile), 1e-9);
		// 180 degrees is pi radians.
		assertEquals(Math.PI, AngularUnit.radian.convert(180, AngularUnit.degree), 1e-12);
		// one degree of arc on the 6370997 m sphere
		assertEquals(111.194874, UnitUtil.convert(1, AngularUnit.degree, LinearUnit.kilometer), 1e-6);

		// Paris - London
		assertEquals(343.5297, CoordSys.longLatWGS84.sphericalDistance(new DoublePoint(2.3522, 48.8566),
				new DoublePoint(-0.1276, 51.5072), LinearUnit.kilometer), 1e-4);
		CoordSys utm = CoordSys.createFromPRJ("\"UTM 31\", 8, 104, 7, 3, 0, 0.9996, 500000, 0");
		// cartesianDistance is a straight-line distance: the 3000 by 4000 offset gives 5000 units,
		// reported as 5 km.
		assertEquals(5.0, utm.cartesianDistance(new DoublePoint(0, 0), new DoublePoint(3000, 4000), LinearUnit.kilometer), 1e-12);
	}

	@Test
	public void factoryFindsUnitsByIndexAbbreviationAndCode()
	{
		assertSame(LinearUnit.mile, UnitFactory.createLinearUnit("MI"));
		// link, chain and rod sit at 30-32, where LinearUnit numbers them
		assertSame(LinearUnit.chain, UnitFactory.createLinearUnit(LinearUnit.INDEX_CHAIN));
		// Index 32 resolves to rod.
		assertEquals(LinearUnit.INDEX_ROD, UnitUtil.getLinearUnitIndex(UnitFactory.createLinearUnit(32)));
		// An unknown index (99) and an unknown abbreviation (furlong) both fall back to meter
		// rather than null.
		assertSame(LinearUnit.meter, UnitFactory.createLinearUnit(99));
		assertSame(LinearUnit.meter, UnitFactory.createLinearUnit("furlong"));
		// With the EPSG authority, codes resolve to named units, while an unknown code returns
		// null.
		assertEquals("meter", UnitFactory.createLinearUnit("9001", "EPSG").getName());
		assertEquals("degree", UnitFactory.createAngularUnit("9102", "EPSG").getName());
		assertNull(UnitFactory.createLinearUnit("123456", "EPSG"));
	}
}
