/*
 * Tests the units preferences' static conversions between WGS 84 longitude and latitude and the
 * chosen coordinate system, in metres or feet, and that coordinate systems parsed from WKT print
 * back as the same text. The system is set either by setGeospatialUnits alone or by setItem
 * followed by hashToData, which also applies the linear unit; backToDefaults resets both after
 * each test, since the state is static and shared between tests.
 */
package edu.teltevex.CAST.ArchaeoFusion.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.projection.CoordinateSystem;

import org.junit.After;
import org.junit.Test;

/**
 * The units page's coordinate system and linear unit, and the conversions
 * between them and WGS 84 that the program's coordinate read-outs use.
 */
public class ArchaeoFusionDataUnitsPreferencesTest {

    @After
    public void backToDefaults() {
        // Both the stored items and the static system are reset, since tests change one or the
        // other.
        UnitsPreferences preferences = UnitsPreferences.getUnitsPreferences();
        preferences.setItem("linearUnits", "meters");
        preferences.setItem("geospatialUnits", "WGS 84");
        preferences.hashToData();
        UnitsPreferences.setGeospatialUnits("WGS 84");
    }

    @Test
    public void projectedSystemInMetresAndFeet() {
        UnitsPreferences preferences = UnitsPreferences.getUnitsPreferences();
        assertEquals("WGS 84", UnitsPreferences.getGeospatialUnits());
        assertEquals("degrees", UnitsPreferences.getGeospatialUnitsString());

        UnitsPreferences.setGeospatialUnits("WGS84 UTM zone 33N");
        assertEquals("Easting", UnitsPreferences.getGeospatialXString());
        // Worked: UTM zone 33N has its central meridian at 15° E and gives it easting 500000, so
        // that easting maps to longitude 15 exactly.
        double[] lonLat = UnitsPreferences.geospatialUnitsToLonLatWGS84(500000.0, 5000000.0);
        assertEquals(15.0, lonLat[0], 1e-9);
        assertEquals(45.1534771833, lonLat[1], 1e-9);
        double[] utm = UnitsPreferences.lonLatWGS84ToGeospatialUnits(16.0, 45.0);
        assertEquals(578815.3, utm[0], 0.5);
        assertEquals(4983436.8, utm[1], 0.5);

        // setItem alone only stores the value; hashToData then applies the feet unit and the
        // system to the conversions.
        preferences.setItem("linearUnits", "feet");
        preferences.setItem("geospatialUnits", "WGS84 UTM zone 33N");
        preferences.hashToData();
        assertEquals("ft", UnitsPreferences.getGeospatialUnitsShortString());
        double[] feet = UnitsPreferences.lonLatWGS84ToGeospatialUnits(15.0, 45.1534771833);
        // Worked: metres divided by 0.3048 m per foot, so 500000 m reads as about 1640419.95 ft.
        assertEquals(500000.0 / 0.3048, feet[0], 0.01);
        assertEquals(5000000.0 / 0.3048, feet[1], 0.01);
    }

    @Test
    public void datumShiftToWGS84() {
        UnitsPreferences.setGeospatialUnits("British National Grid");
        double[] lonLat = UnitsPreferences.geospatialUnitsToLonLatWGS84(400000.0, 300000.0);
        // OSGB 1936 to WGS 84 moves the point about 100 m west
        assertEquals(-2.00143, lonLat[0], 2e-5);
        assertEquals(52.59779, lonLat[1], 2e-5);
        // The decimal format keeps two places: 1.234567 prints as 1.23.
        assertTrue(UnitsPreferences.getGeospatialDecimalFormat().format(1.234567).equals("1.23"));
    }

    @Test
    public void coordinateSystemsWrittenAsWktReadBackTheSame() {
        String geog = "GEOGCS[\"WGS 84\",DATUM[\"WGS_1984\",SPHEROID[\"WGS_84\",6378137.0,298.257223563]],"
                + "PRIMEM[\"Greenwich\",0.0],UNIT[\"degree\",0.0174532925199433],AXIS[\"Lat\",NORTH],AXIS[\"Long\",EAST]]";
        String local = "LOCAL_CS[\"Site grid\",LOCAL_DATUM[\"Site\",10000],UNIT[\"metre\",1.0],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]";
        String[] wkts = {
            geog,
            "PROJCS[\"UTM 33N\"," + geog + ",PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"central_meridian\",15.0],"
                    + "UNIT[\"metre\",1.0],AXIS[\"E\",EAST],AXIS[\"N\",NORTH]]",
            "GEOCCS[\"ECEF\",DATUM[\"WGS_1984\",SPHEROID[\"WGS_84\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"metre\",1.0]]",
            "COMPD_CS[\"Site 3D\"," + geog + "," + local + "]",
            "FITTED_CS[\"Fitted grid\",INVERSE_MT[CONCAT_MT[PARAM_MT[\"Affine\",PARAMETER[\"elt_0_2\",10.0]],"
                    + "PARAM_MT[\"Affine\",PARAMETER[\"elt_1_2\",20.0]]]]," + local + "]"};
        for (String wkt : wkts) {
            // Each kind of WKT node, including nested GEOGCS, COMPD_CS and FITTED_CS parts, must
            // print back character for character.
            assertEquals(wkt, CoordinateSystem.createCoordinateSystem(wkt).toString());
        }
    }

    @Test
    public void passThroughTransformKeepsItsFirstAffectedOrdinate() {
        // The leading 2 in PASSTHROUGH_MT is the first affected ordinate, which the printed text
        // must keep.
        String wkt = "FITTED_CS[\"Fitted grid\",PASSTHROUGH_MT[2,PARAM_MT[\"Affine\",PARAMETER[\"elt_0_2\",10.0]]],"
                + "LOCAL_CS[\"Site grid\",LOCAL_DATUM[\"Site\",10000],UNIT[\"metre\",1.0],AXIS[\"X\",EAST],AXIS[\"Y\",NORTH]]]";
        assertEquals(wkt, CoordinateSystem.createCoordinateSystem(wkt).toString());
    }
}
