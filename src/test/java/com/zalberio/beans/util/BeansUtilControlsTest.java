/*
 * Exercises the bean helper controls without a shown frame: the coordinate-system loader's
 * category list, the zoom range panel's minimum/maximum check, the text style panel's round trip
 * of a Rendition, and the DecimalDocument and IntegerDocument input filters. The zoom range test
 * wraps its panels in a BeansDialogCloser and searches the text that getMessages returns for the
 * warning. It runs each validation on the event thread through validateOnEdt. The style test finds
 * panel buttons by their visible label with a recursive search, so it relies on those labels.
 */
package com.zalberio.beans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.ProjectionLoaderHolder;
import com.zalberio.util.ProjectionLoaderThread;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Coordinate system list and input controls. */
public class BeansUtilControlsTest {

    /** The loader lists the coordinate systems by category and names a known one. */
    @Test
    public void coordSysListHasBuiltInLongLat() {
        // The first category must be the long/lat one and hold at least four entries, and
        // getCoordSysName must map the built-in WGS 84 system back to its listed name.
        ProjectionLoaderThread loader = ProjectionLoaderHolder.createMIPrjFile(true);
        assertEquals("Longitude / Latitude", loader.getCategories().get(0).toString());
        assertTrue(loader.getProjectionsForCategory(0).size() >= 4);
        assertEquals("Longitude / Latitude (WGS 84)", loader.getCoordSysName(CoordSys.longLatWGS84));
    }

    /** The zoom range panel refuses a minimum above the maximum and tells the user. */
    @Test
    public void zoomRangeRefusesMinAboveMax() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            // A 10 to 100 mile range must pass, and the reversed 100 to 10 range below must fail
            // and leave its warning among the closer's messages; refreshControls runs on each
            // panel before it is checked.
            ZoomRangePanel ok = new ZoomRangePanel(new Distance(10, LinearUnit.mile), new Distance(100, LinearUnit.mile), null);
            ok.refreshControls();
            assertTrue(validateOnEdt(ok));
            ZoomRangePanel bad = new ZoomRangePanel(new Distance(100, LinearUnit.mile), new Distance(10, LinearUnit.mile), null);
            bad.refreshControls();
            assertFalse(validateOnEdt(bad));
            // Only the start of the warning is matched, so the rest of its wording can change
            // without breaking the test.
            assertTrue(closer.getMessages().toString().contains("Minimum value cannot be greater"));
        }
    }

    /** Validates on the event thread, as the panel's dialog does, so its modal message box can be closed. */
    private static boolean validateOnEdt(final ZoomRangePanel panel) throws Exception {
        // A one-element array carries the result out of the anonymous Runnable, which can only
        // capture final locals; invokeAndWait blocks until run has stored it.
        final boolean[] valid = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { valid[0] = panel.validateValues(); }
        });
        return valid[0];
    }

    /** The text style panel starts from a rendition and gives back the edited one. */
    @Test
    public void colorPickerEditsTextRendition() throws Exception {
        // Each value set here must be read back unchanged from the panel; FONT_SIZE is given as a
        // bare 14 and is expected back as 14 when read through getDistance in points.
        Rendition r = new RenditionImpl();
        r.setValue(Rendition.FONT_WEIGHT, 2.0f);
        r.setValue(Rendition.FONT_STYLE, Rendition.FontStyle.ITALIC);
        r.setValue(Rendition.FILTER_EFFECTS, Rendition.FilterEffects.BOX);
        r.setValue(Rendition.SYMBOL_FOREGROUND, Color.red);
        r.setValue(Rendition.FONT_SIZE, 14);
        ColorPickerPanel panel = new ColorPickerPanel(r);
        Rendition same = panel.getCurrentRendition();
        assertEquals(2.0f, ((Number) same.getValue(Rendition.FONT_WEIGHT)).floatValue(), 0);
        assertEquals(Rendition.FontStyle.ITALIC, same.getValue(Rendition.FONT_STYLE));
        assertEquals(Rendition.FilterEffects.BOX, same.getValue(Rendition.FILTER_EFFECTS));
        assertEquals(Color.red, same.getValue(Rendition.SYMBOL_FOREGROUND));
        assertEquals(14, same.getDistance(Rendition.FONT_SIZE).getScalarValue(LinearUnit.point), 1e-9);

        // The assertions below expect these clicks to turn underline on, switch the filter effect
        // from BOX to HALO, and turn bold off, so the weight drops from the 2.0 set above to 1.0.
        button(panel, "Underline").doClick();
        button(panel, "Halo").doClick();
        button(panel, "Bold").doClick();
        Rendition edited = panel.getCurrentRendition();
        assertEquals(Rendition.TextDecorations.UNDERLINE, ((Number) edited.getValue(Rendition.TEXT_DECORATIONS)).intValue());
        assertEquals(Rendition.FilterEffects.HALO, edited.getValue(Rendition.FILTER_EFFECTS));
        assertEquals(1.0f, ((Number) edited.getValue(Rendition.FONT_WEIGHT)).floatValue(), 0);
    }

    /**
     * Depth-first search of the component tree for the first AbstractButton whose text equals the
     * label. It returns null when none matches, so a renamed button surfaces as a
     * NullPointerException at the doClick call.
     */
    private static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The decimal field takes digits and one separator, and no minus when negatives are off. */
    @Test
    public void decimalDocumentFiltersInput() throws Exception {
        // With negatives off, "x" and the second "." are dropped and the "-" inserted at offset 0
        // is refused, leaving 1.5.
        DecimalDocument doc = new DecimalDocument(false, true);
        for (String s : new String[] {"1", "x", ".", "5", "."})
            doc.insertString(doc.getLength(), s, null);
        doc.insertString(0, "-", null);
        assertEquals("1.5", doc.getText(0, doc.getLength()));
    }

    /** Pasted text, and text put in front of a minus sign, is checked against the whole field. */
    @Test
    public void numberDocumentsCheckTheWholeText() throws Exception {
        // The first insert is refused whole because of its minus, so the text is still empty when
        // "1.5" goes in; ".25" at offset 3 would make "1.5.25", with two separators, and is
        // refused too.
        DecimalDocument positive = new DecimalDocument(false, true);
        positive.insertString(0, "-2.5", null);
        positive.insertString(0, "1.5", null);
        positive.insertString(3, ".25", null);
        assertEquals("1.5", positive.getText(0, positive.getLength()));
        DecimalDocument signed = new DecimalDocument(true, true);
        // Putting 5 in front of -3 would give "5-3", which is not a number, so both the signed
        // decimal and the integer document keep "-3".
        signed.insertString(0, "-3", null);
        signed.insertString(0, "5", null);
        assertEquals("-3", signed.getText(0, signed.getLength()));
        IntegerDocument integer = new IntegerDocument(true);
        integer.insertString(0, "-3", null);
        integer.insertString(0, "5", null);
        assertEquals("-3", integer.getText(0, integer.getLength()));
    }
}
