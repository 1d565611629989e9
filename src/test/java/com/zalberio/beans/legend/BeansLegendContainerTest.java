/*
 * Checks that a LegendContainer bound to a BeansMapFrame view adds a theme's legend as a child
 * when a ranged theme on POP is made through the theme wizard classes, and drops it again when the
 * theme, or the layer carrying it, is removed. Each test keeps its frame in f so the @After method
 * disposes it whatever the outcome.
 */
package com.zalberio.beans.legend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.BeansMapFrame;
import com.zalberio.legend.RangedThemeLegend;
import com.zalberio.theme.Theme;

import org.junit.After;
import org.junit.Test;

/** The legend container shows the legends of the map's themes and follows their changes. */
public class BeansLegendContainerTest {

    private BeansMapFrame f;

    @After
    public void close() throws Exception {
        // JUnit builds a new instance for each test, so f is null here only if the frame
        // constructor threw.
        if (f != null) f.dispose();
    }

    @Test
    public void showsThemeLegends() throws Exception {
        f = new BeansMapFrame(true);
        LegendContainer legends = new LegendContainer();
        legends.setVisualMapJ(f.view);
        assertEquals(0, legends.getComponentCount());

        // a ranged theme made by the theme wizard's own classes, with its default legend
        com.zalberio.beans.theme.Wizard2 wiz =
                new com.zalberio.beans.theme.Wizard2(f.map.getLayers(), com.zalberio.beans.theme.ThemeWizardType.feature);
        BeansThemeSteps.rangedTheme(wiz, "POP");
        Theme theme = f.layer.getThemeList().elementAt(0);
        assertTrue(legends.getComponent(0) instanceof RangedThemeLegend);
        // The child must equal the legend the theme itself reports.
        assertEquals(theme.getLegend(), legends.getComponent(0));

        f.layer.getThemeList().remove(theme);
        assertEquals(0, legends.getComponentCount());
    }

    @Test
    public void removingALayerDropsItsLegendsAndStopsFollowingIt() throws Exception {
        f = new BeansMapFrame(true);
        LegendContainer legends = new LegendContainer();
        legends.setVisualMapJ(f.view);
        com.zalberio.beans.theme.Wizard2 wiz =
                new com.zalberio.beans.theme.Wizard2(f.map.getLayers(), com.zalberio.beans.theme.ThemeWizardType.feature);
        BeansThemeSteps.rangedTheme(wiz, "POP");
        Theme theme = f.layer.getThemeList().elementAt(0);
        assertEquals(1, legends.getComponentCount());

        // Layers are removed by name; the container is expected to drop that layer's legends with
        // it.
        f.map.getLayers().remove(f.layer.getName());
        assertEquals(0, legends.getComponentCount());

        // the removed layer's later theme changes no longer reach the container
        f.layer.getThemeList().remove(theme);
        // Removing and re-adding the theme on the detached layer must leave the container empty,
        // which holds only if it stopped listening to that layer.
        f.layer.getThemeList().add(theme);
        assertEquals(0, legends.getComponentCount());
    }
}
