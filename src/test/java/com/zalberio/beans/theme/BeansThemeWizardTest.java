/*
 * Checks the theme wizard (Wizard2) against a TAB layer: a ranged theme is built end to end, a
 * theme type cannot be deselected, and an empty theme name is refused. Each test gets a fresh map
 * and layer, so the layer's theme list starts empty. Pages are filled through their fields, and
 * "next" and "finish" go through the wizard's action handler on the event thread. A
 * BeansDialogCloser captures any message box so its text can be asserted on.
 */
package com.zalberio.beans.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.util.BeansDialogCloser;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.theme.RangedTheme;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The theme wizard builds a ranged theme on a TAB layer's numeric column. */
public class BeansThemeWizardTest {

    private MapJ map;
    private Layer layer;

    /**
     * Runs before each test, so no theme added by one test is seen by another.
     */
    @Before
    public void openLayer() throws Exception {
        String dir = new File(getClass().getResource("/beans/regions.tab").toURI()).getParent();
        map = new MapJ();
        layer = map.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir)),
                new TABTableDescHelper("regions.tab"), "regions");
    }

    /**
     * invokeAndWait runs the handler on the event thread and waits, so a modal message it opens is
     * closed by the closer and the page switch is done before the next line runs.
     */
    private static void press(final Wizard2 wiz, final String command) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { wiz.actionPerformed(new ActionEvent(wiz, ActionEvent.ACTION_PERFORMED, command)); }
        });
    }

    /** Layer and column, ranged type, two equal ranges, preview, finish: the layer gets the theme. */
    @Test
    public void addsRangedTheme() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            Wizard2 wiz = new Wizard2(map.getLayers(), ThemeWizardType.feature);
            LayerColumnPage columns = (LayerColumnPage) wiz.getCurrentPage();
            columns.columnCombo.setSelectedItem("POP");
            // Choosing the column fills in the theme name field, which combines the layer and the
            // column.
            assertEquals("Regions by POP", columns.themeNameField.getText());
            press(wiz, "next");
            ((ThemeTypePage) wiz.getCurrentPage()).themeTypeList.setSelectedIndex(0);
            press(wiz, "next");
            RangedThemePage ranges = (RangedThemePage) wiz.getCurrentPage();
            ranges.rangeCountBox.setSelectedItem(new Integer(2));
            ranges.distributionMethodBox.setSelectedIndex(0);
            press(wiz, "next");
            // A preview page comes after the range settings and before "finish".
            assertTrue(wiz.getCurrentPage() instanceof LegendPreviewPage);
            press(wiz, "finish");
            assertTrue(closer.getMessages().toString(), closer.getMessages().isEmpty());

            // Finishing adds exactly one theme to the layer, under the name shown on the first
            // page.
            assertEquals(1, layer.getThemeList().size());
            RangedTheme theme = (RangedTheme) layer.getThemeList().elementAt(0);
            assertEquals("Regions by POP", theme.getName());
            // The wizard also returns the theme it created under its THEME key; assertSame checks
            // that it is the very object placed in the layer.
            assertSame(theme, wiz.getValue(Wizard2.THEME));
        }
    }

    /** Ctrl-clicking the chosen theme type away keeps a type chosen, and the wizard goes on. */
    @Test
    public void themeTypeStaysChosen() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            Wizard2 wiz = new Wizard2(map.getLayers(), ThemeWizardType.feature);
            ((LayerColumnPage) wiz.getCurrentPage()).columnCombo.setSelectedItem("POP");
            press(wiz, "next");
            final ThemeTypePage types = (ThemeTypePage) wiz.getCurrentPage();
            // The deselection runs on the event thread like a user's ctrl-click. The list still
            // reports index 0, so one type always stays chosen and "next" reaches the ranged page.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { types.themeTypeList.removeSelectionInterval(0, 0); }
            });
            assertEquals(0, types.themeTypeList.getSelectedIndex());
            press(wiz, "next");
            assertTrue(wiz.getCurrentPage() instanceof RangedThemePage);
            assertTrue(closer.getMessages().toString(), closer.getMessages().isEmpty());
        }
    }

    /** The layer page refuses an empty theme name and stays put. */
    @Test
    public void refusesEmptyThemeName() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            Wizard2 wiz = new Wizard2(map.getLayers(), ThemeWizardType.feature);
            LayerColumnPage columns = (LayerColumnPage) wiz.getCurrentPage();
            columns.themeNameField.setText("");
            press(wiz, "next");
            // The wizard stays on the same page object, the layer gets no theme, and the message
            // names the "Theme Name" field.
            assertSame(columns, wiz.getCurrentPage());
            assertEquals(0, layer.getThemeList().size());
            assertTrue(closer.getMessages().toString().contains("Theme Name"));
        }
    }
}
