package com.zalberio.beans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.ProjectionLoaderHolder;
import com.zalberio.util.ProjectionLoaderThread;

import org.junit.Test;

/** J16 coordinate system list and J20 input controls. */
public class BeansUtilControlsTest {

    /** J16: the loader lists the coordinate systems by category and names a known one. */
    @Test
    public void coordSysListHasBuiltInLongLat() {
        ProjectionLoaderThread loader = ProjectionLoaderHolder.createMIPrjFile(true);
        assertEquals("Longitude / Latitude", loader.getCategories().get(0).toString().trim());
        assertTrue(loader.getProjectionsForCategory(0).size() >= 4);
        assertEquals("Longitude / Latitude (WGS 84)", loader.getCoordSysName(CoordSys.longLatWGS84));
    }

    /** J20: the zoom range panel refuses a minimum above the maximum and tells the user. */
    @Test
    public void zoomRangeRefusesMinAboveMax() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            ZoomRangePanel ok = new ZoomRangePanel(new Distance(10, LinearUnit.mile), new Distance(100, LinearUnit.mile), null);
            ok.refreshControls();
            assertTrue(ok.validateValues());
            ZoomRangePanel bad = new ZoomRangePanel(new Distance(100, LinearUnit.mile), new Distance(10, LinearUnit.mile), null);
            bad.refreshControls();
            assertFalse(bad.validateValues());
            assertTrue(closer.getMessages().toString().contains("Minimum value cannot be greater"));
        }
    }

    /** J20: the decimal field takes digits and one separator, and no minus when negatives are off. */
    @Test
    public void decimalDocumentFiltersInput() throws Exception {
        DecimalDocument doc = new DecimalDocument(false, true);
        for (String s : new String[] {"1", "x", ".", "5", "."})
            doc.insertString(doc.getLength(), s, null);
        doc.insertString(0, "-", null);
        assertEquals("1.5", doc.getText(0, doc.getLength()));
    }
}
