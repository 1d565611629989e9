/*
 * Checks the coordsys package against fixed numbers. One UTM system built from PRJ text, from a
 * MapBasic string and from an EPSG code must be equivalent, and forward transforms from WGS 84
 * longitude/latitude must land on known projected coordinates. Each listed projection must invert
 * its own forward. It also covers datum shifts by Bursa-Wolfe parameters and by NADCON grids
 * written to a temporary folder, an affine step after projection, and OracleSRID lookups in both
 * directions. The forward helper builds a new CoordTransform on each call and changes the point in
 * place.
 */
package com.zalberio.coordsys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.oraso.OracleSRID;
import com.zalberio.coordsys.proj.TransverseMercator;
import com.zalberio.util.DoublePoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Version, coordinate systems built from text and codes, point transforms,
 * Oracle SRID mapping. Expected projected values were checked against proj4j.
 */
public class CoordSysTest
{
	/**
	 * The same system as UTM31_MAPBASIC in PRJ form; the test below expects both, and EPSG:32631,
	 * to compare as equivalent.
	 */
	private static final String UTM31_PRJ = "\"UTM Zone 31 (WGS 84)\", 8, 104, 7, 3, 0, 0.9996, 500000, 0";
	private static final String UTM31_MAPBASIC = "CoordSys Earth Projection 8, 104, \"m\", 3, 0, 0.9996, 500000, 0";
	// Eiffel tower, WGS 84
	private static final double LON = 2.2945, LAT = 48.8584;

	private static DoublePoint forward(CoordSys from, CoordSys to, double x, double y)
	{
		DoublePoint p = new DoublePoint(x, y);
		new CoordTransform(from, to).forward(p);
		return p;
	}

	@Test
	public void mainPrintsLibraryVersion()
	{
		// System.out is swapped for a capture stream and put back in finally, so a throwing main
		// still restores it; trim drops the line ending the print leaves.
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			CoordSys.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		assertEquals("Version:1.0.8", out.toString().trim());
	}

	@Test
	public void prjMapBasicAndEpsgCodeGiveTheSameSystem() throws Exception
	{
		CoordSys prj = CoordSys.createFromPRJ(UTM31_PRJ);
		CoordSys mapBasic = CoordSys.createFromMapBasic(UTM31_MAPBASIC);
		CoordSys epsg = CoordSysFactory.createCoordSys("EPSG:32631");

		assertTrue(prj.equivalent(mapBasic));
		assertTrue(prj.equivalent(epsg));
		assertEquals("epsg:32631", epsg.getSrsName());
		// The MapBasic text generated from the EPSG code must match the hand-written constant
		// character for character, which fixes how its numbers are formatted.
		assertEquals(UTM31_MAPBASIC, epsg.createMapBasicString());
		String wkt = epsg.getReferenceSystem().getWellKnownText();
		assertTrue(wkt, wkt.startsWith("PROJCS[\"\",GEOGCS["));
		assertTrue(wkt, wkt.contains("SPHEROID[\"\",6378137.0,298.257223563]"));
		assertTrue(wkt, wkt.contains("PROJECTION[\"Transverse Mercator\"],PARAMETER[\"Central_Meridian\",3.0]"));
		assertTrue(wkt, wkt.endsWith("UNIT[\"meter\",1.0]]"));
	}

	@Test
	public void factoryBuildsPartsAndRejectsUnknownCodes()
	{
		assertEquals("SPHEROID[\"\",6378137.0,298.257223563]",
				CoordSysFactory.createEllipsoid("7030", "EPSG").getWellKnownText());
		PrimeMeridian paris = CoordSysFactory.createPrimeMeridian("8903", "EPSG");
		assertEquals("Paris", paris.getName());
		assertEquals("EPSG:8903", paris.getSrsName());
		assertTrue(CoordSysFactory.createHorizontalDatum("1188", "EPSG").equivalent(HorizontalDatum.NAD83));
		assertTrue(CoordSysFactory.createProjection("9807", "EPSG") instanceof TransverseMercator);

		// An unknown code or an unknown authority gives null rather than an exception.
		assertNull(CoordSysFactory.createCoordSys("EPSG:99999"));
		assertNull(CoordSysFactory.createProjection("1", "nobody"));
	}

	@Test
	public void wgs84ToUtmAndLambertAndBack() throws Exception
	{
		CoordSys utm = CoordSysFactory.createCoordSys("EPSG:32631");
		DoublePoint p = forward(CoordSys.longLatWGS84, utm, LON, LAT);
		// Easting and northing must match within 0.01, and the inverse must return the start point
		// within 1e-8 degrees.
		assertEquals(448252.001, p.x, 0.01);
		assertEquals(5411954.910, p.y, 0.01);
		new CoordTransform(CoordSys.longLatWGS84, utm).inverse(p);
		assertEquals(LON, p.x, 1e-8);
		assertEquals(LAT, p.y, 1e-8);

		CoordSys lambert = CoordSys.createFromPRJ("\"LCC\", 3, 104, 7, 3, 46.5, 44, 49, 700000, 6600000");
		p = forward(CoordSys.longLatWGS84, lambert, LON, LAT);
		assertEquals(648237.302, p.x, 0.01);
		assertEquals(6862271.682, p.y, 0.01);
	}

	@Test
	public void everyProjectionInvertsItsForward() throws Exception
	{
		// Each case is PRJ projection text plus a longitude and latitude; most use 4, 47, and the
		// others use a point near their own origin.
		String[][] cases = {
			{"2, 104, 7, 0, 30", "4", "47"}, {"4, 104, 7, 10, 90, 90", "4", "47"},
			{"5, 104, 7, 10, 90, 90", "4", "47"}, {"6, 104, 7, 3, 46.5, 44, 49, 0, 0", "4", "47"},
			{"7, 104, 7, 3, 46, 45, 0.9996, 0, 0", "4", "47"}, {"9, 104, 7, 3, 46.5, 44, 49, 0, 0", "4", "47"},
			{"10, 104, 7, 0", "4", "47"}, {"11, 104, 7, 0", "4", "47"}, {"12, 104, 7, 0", "4", "47"},
			{"13, 104, 7, 0", "4", "47"}, {"14, 104, 7, 0", "4", "47"}, {"15, 104, 7, 0", "4", "47"},
			{"16, 104, 7, 0", "4", "47"}, {"17, 104, 7, 0", "4", "47"},
			{"18, 104, 7, 173, -41, 2510000, 6023150", "174.7", "-41.3"},
			{"19, 104, 7, 4.356, 90, 49.83, 51.16, 150000, 5400000", "4.5", "50.8"},
			{"20, 104, 7, 5, 52, 0.9999079, 155000, 463000", "4", "47"},
			{"21, 104, 7, 9, 0, 0.9996, 500000, 0", "9.5", "56"},
			{"22, 104, 7, 9, 0, 0.9996, 500000, 0", "12", "55.5"},
			{"23, 104, 7, 15, 0, 1, 500000, 0", "14.9", "55.1"},
			{"24, 104, 7, 27, 0, 1, 3500000, 0", "25", "61"},
			{"25, 104, 7, 7.439583333, 46.952405556, 600000, 200000", "8.5", "47.3"}};
		for (String[] c : cases)
		{
			CoordSys cs = CoordSys.createFromPRJ(c[0]);
			CoordTransform t = new CoordTransform(CoordSys.longLatWGS84, cs);
			double lon = Double.parseDouble(c[1]), lat = Double.parseDouble(c[2]);
			DoublePoint p = new DoublePoint(lon, lat);
			t.forward(p);
			// A move of more than 1000 on either axis shows that a projection actually ran;
			// without this check a transform that changed nothing would still pass the round trip.
			assertTrue(c[0], Math.abs(p.x - lon) > 1000 || Math.abs(p.y - lat) > 1000);
			t.inverse(p);
			// The round trip must come back within 1e-5 degrees.
			assertEquals(c[0], lon, p.x, 1e-5);
			assertEquals(c[0], lat, p.y, 1e-5);
		}
	}

	@Test
	public void albersOnASphereInvertsItsForward() throws Exception
	{
		// datum 999 on ellipsoid 12 (sphere) without shift
		CoordSys sphere = CoordSys.createFromPRJ("1, 999, 12, 0, 0, 0");
		// Both ends use the same datum on the same sphere, so no datum shift enters and the round
		// trip tests only the projection.
		CoordTransform t = new CoordTransform(sphere, CoordSys.createFromPRJ("9, 999, 12, 0, 0, 0, 7, -96, 23, 29.5, 45.5, 0, 0"));
		DoublePoint p = new DoublePoint(-100, 40);
		t.forward(p);
		t.inverse(p);
		assertEquals(-100, p.x, 1e-7);
		assertEquals(40, p.y, 1e-7);
	}

	@Test
	public void obliqueMercatorsWithOtherParametersAreNotEquivalent() throws Exception
	{
		// swiss holds the shared prefix, so the two systems built from it below differ only in
		// their appended false easting and northing.
		String hom = "7, 104, 7, 3, 46, 45, 0.9996, 0, 0", swiss = "25, 104, 7, 7.439583333, 46.952405556, ";
		assertTrue(CoordSys.createFromPRJ(hom).equivalent(CoordSys.createFromPRJ(hom)));
		assertFalse("other azimuth", CoordSys.createFromPRJ(hom).equivalent(CoordSys.createFromPRJ("7, 104, 7, 3, 46, 30, 0.9996, 0, 0")));
		assertFalse("other false origin", CoordSys.createFromPRJ(swiss + "600000, 200000").equivalent(CoordSys.createFromPRJ(swiss + "2600000, 1200000")));
	}

	@Test
	public void datumShiftOnlyBetweenDifferentDatums() throws Exception
	{
		// same datum: no shift, identity between equal systems
		assertTrue(new CoordTransform(CoordSys.longLatWGS84, CoordSys.longLatWGS84).isIdentity());
		// ED 50 (Bursa-Wolfe -87, -98, -121): about 93 m east and 208 m north of the WGS 84 grid
		CoordSys ed50Utm = CoordSys.createFromPRJ("\"ED50 UTM 31\", 8, 28, 7, 3, 0, 0.9996, 500000, 0");
		// Against the plain WGS 84 UTM result, 448344.892 - 448252.001 is about 93 m east and
		// 5412162.901 - 5411954.910 about 208 m north; the tolerance here is 0.5, against 0.01
		// without a shift.
		DoublePoint p = forward(CoordSys.longLatWGS84, ed50Utm, LON, LAT);
		assertEquals(448344.892, p.x, 0.5);
		assertEquals(5412162.901, p.y, 0.5);
		// The inverse must undo the shift as well as the projection, to within 1e-6 degrees.
		new CoordTransform(CoordSys.longLatWGS84, ed50Utm).inverse(p);
		assertEquals(LON, p.x, 1e-6);
		assertEquals(LAT, p.y, 1e-6);
	}

	@Test
	public void affinePartIsAppliedAfterTheProjection() throws Exception
	{
		// The affine clause scales by 0.001 and adds 10 and 20, so the expected values are the UTM
		// metres from the earlier test divided by 1000 plus the offsets: 448252.001 becomes
		// 448.252001 + 10.
		CoordSys km = CoordSys.createFromMapBasic(UTM31_MAPBASIC + " Affine Units \"m\", 0.001, 0, 10, 0, 0.001, 20");
		DoublePoint p = forward(CoordSys.longLatWGS84, km, LON, LAT);
		assertEquals(448.252001 + 10, p.x, 1e-5);
		assertEquals(5411.954910 + 20, p.y, 1e-5);
	}

	@Test
	public void nadconGridsReplaceBursaWolfeOnlyWhenGivenAndAllowed() throws Exception
	{
		CoordSys nad27 = CoordSys.longLatNAD27, nad83 = CoordSys.longLatNAD83;
		// Computed before Nadcon.init, this result uses the Bursa-Wolfe parameters and is the
		// baseline that the transform with grids turned off must reproduce.
		DoublePoint bursaWolfe = forward(nad27, nad83, -100, 40);
		File dir = Files.createTempDirectory("nadcon").toFile();
		String[] regions = {"conus", "hawaii", "prvi", "stlrnc", "stgeorge", "stpaul", "alaska"};
		try
		{
			for (int i = 0; i < regions.length; i++)
			{
				// conus covers the test point; the others lie far away
				float xmin = i == 0 ? -131f : 100f + i, ymin = i == 0 ? 20f : -80f;
				// Each region gets a .los file with a 3.6 arc second longitude shift and a .las
				// file with a 1.8 arc second latitude shift; only conus, starting at -131, 20,
				// covers -100, 40.
				writeGrid(new File(dir, regions[i] + ".los"), xmin, ymin, 3.6f);
				writeGrid(new File(dir, regions[i] + ".las"), xmin, ymin, 1.8f);
			}
			Nadcon.init(dir);
			DoublePoint p = forward(nad27, nad83, -100, 40);
			// 3.6" west and 1.8" north
			assertEquals(-100.001, p.x, 1e-9);
			assertEquals(40.0005, p.y, 1e-9);
			// With true as the third argument the grids are used and the inverse must restore the
			// start point; with false below the result must equal the Bursa-Wolfe baseline
			// exactly.
			new CoordTransform(nad27, nad83, true).inverse(p);
			assertEquals(-100, p.x, 1e-7);
			assertEquals(40, p.y, 1e-7);

			DoublePoint off = new DoublePoint(-100, 40);
			new CoordTransform(nad27, nad83, false).forward(off);
			assertEquals(bursaWolfe.x, off.x, 1e-12);
			assertEquals(bursaWolfe.y, off.y, 1e-12);
			assertFalse(Math.abs(bursaWolfe.x - p.x) < 1e-6);
		}
		finally
		{
			// terminate runs in finally so the grids loaded here are released even when an
			// assertion fails, and the temporary files and folder are then deleted.
			Nadcon.terminate();
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}

	// a 30 x 20 grid of 2.5 x 1.6 degree cells with one constant shift (arc seconds)
	private static void writeGrid(File file, float xmin, float ymin, float value) throws Exception
	{
		// The buffer holds (rows+1)*(columns+1) four-byte values, 21*31*4 = 2604 bytes. The header
		// fields go from byte 64, inside the first record of 124 bytes. The loop writes the
		// constant shift into every slot from index columns+1, which is byte 124, the start of the
		// second record.
		int columns = 30, rows = 20;
		ByteBuffer b = ByteBuffer.allocate((rows + 1) * (columns + 1) * 4).order(ByteOrder.LITTLE_ENDIAN);
		b.position(64);
		b.putInt(columns).putInt(rows).putInt(0).putFloat(xmin).putFloat(2.5f).putFloat(ymin).putFloat(1.6f);
		for (int i = columns + 1; i < (rows + 1) * (columns + 1); i++)
			b.putFloat(i * 4, value);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(b.array());
		}
	}

	@Test
	public void oracleSridsMapBothWays() throws Exception
	{
		// The WGS 84 long/lat system maps to SRID 8307, which must be geodetic and map back to an
		// equivalent system.
		assertEquals(8307, OracleSRID.getSRIDFromCS(CoordSys.longLatWGS84));
		assertTrue(OracleSRID.isGeodetic(8307));
		assertTrue(OracleSRID.getCSFromSRID(8307).equivalent(CoordSys.longLatWGS84));

		CoordSys utm = CoordSys.createFromPRJ(UTM31_PRJ);
		int srid = OracleSRID.getSRIDFromCS(utm);
		assertTrue(srid > 0);
		assertFalse(OracleSRID.isGeodetic(utm));
		assertTrue(OracleSRID.getCSFromSRID(srid).equivalent(utm));
		assertTrue(OracleSRID.areSRIDsEquivalent(srid, srid));

		// A system that the lookup cannot place gets 0.
		assertEquals(0, OracleSRID.getSRIDFromCS(CoordSys.createFromPRJ("\"odd\", 10, 104, 7, 1.25")));
	}

	@Test
	public void oracleSridsOfUtmZones3And4OnNad83() throws Exception
	{
		// The two systems differ only in central meridian, -165 against -159, and must map to
		// these two different SRIDs.
		assertEquals(82334, OracleSRID.getSRIDFromCS(CoordSys.createFromPRJ("8, 74, 7, -165, 0, 0.9996, 500000, 0")));
		assertEquals(82367, OracleSRID.getSRIDFromCS(CoordSys.createFromPRJ("8, 74, 7, -159, 0, 0.9996, 500000, 0")));
	}
}
