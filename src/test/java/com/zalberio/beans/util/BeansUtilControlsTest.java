package com.zalberio.beans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.ProjectionLoaderHolder;
import com.zalberio.util.ProjectionLoaderThread;

import javax.swing.JTextField;

import org.junit.Test;

/** J16 coordinate system list and J20 input controls. */
public class BeansUtilControlsTest {

    /** J16: without micsys.txt the loader lists the built-in longitude/latitude systems. */
    @Test
    public void coordSysListHasBuiltInLongLat() {
        ProjectionLoaderThread loader = ProjectionLoaderHolder.createMIPrjFile(true);
        assertTrue(loader.getCategories().contains("Longitude / Latitude"));
        assertEquals(4, loader.getProjectionsForCategory(0).size());
        assertEquals("Longitude / Latitude (WGS 84)", loader.getCoordSysName(CoordSys.longLatWGS84));
    }

    /** J20: the zoom range panel refuses a minimum above the maximum and tells the user. */
    @Test
    public void zoomRangeRefusesMinAboveMax() throws Exception {
        ZoomRangePanel ok = new ZoomRangePanel(new Distance(10, LinearUnit.mile), new Distance(100, LinearUnit.mile), null);
        assertTrue(ok.validateValues());
        ZoomRangePanel bad = new ZoomRangePanel(new Distance(100, LinearUnit.mile), new Distance(10, LinearUnit.mile), null);
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            assertFalse(bad.validateValues());
            assertTrue(closer.getMessages().toString().contains("Minimum value cannot be greater"));
        }
    }

    /** J20: the decimal field takes digits and one separator, and no minus when negatives are off. */
    @Test
    public void decimalDocumentFiltersInput() {
        JTextField field = new JTextField();
        field.setDocument(new DecimalDocument(false, true));
        field.replaceSelection("1");
        field.replaceSelection("x");
        field.replaceSelection(".");
        field.replaceSelection("5");
        field.replaceSelection(".");
        field.setCaretPosition(0);
        field.replaceSelection("-");
        assertEquals("1.5", field.getText());
    }
}
