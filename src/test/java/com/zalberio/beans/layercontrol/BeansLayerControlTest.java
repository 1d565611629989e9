/*
 * These tests drive a LayerControl dialog over a BeansMapFrame through Swing. Each test builds a
 * frame, opens the control on the event thread, and finds its tree and buttons by searching the
 * component hierarchy. It then clicks buttons by label and checks the map's layer list, the tree
 * rows or a button's state. Edits in the dialog reach the map only on Apply or OK, and Cancel
 * drops them.
 */
package com.zalberio.beans.layercontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.BeansMapFrame;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.SelectionTheme;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The layer control dialog reorders and removes layers and applies them to the map. */
public class BeansLayerControlTest {

    /**
     * Kept in fields rather than locals so that close can tear them down after every test,
     * including one that fails partway.
     */
    private BeansMapFrame f;
    private LayerControl control;

    @After
    public void close() throws Exception {
        // The null checks cover tests that fail before assigning the field; the control is hidden
        // before its owner frame is disposed.
        if (control != null && control.isVisible()) control.setVisible(false);
        if (f != null) f.dispose();
    }

    /**
     * Depth-first search in component order that returns the first match, or null when none
     * matches. A null text matches any instance of type; a non-null text casts the match to
     * AbstractButton, so it only works when type is a button class.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the click with invokeAndWait, so its effects are finished before the test's next
     * assertion. If no button carries that label, find returns null and the click throws a
     * NullPointerException.
     */
    private void click(final String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { find(control.getFrame(), AbstractButton.class, text).doClick(); }
        });
    }

    @Test
    public void movesAndRemovesLayers() throws Exception {
        f = new BeansMapFrame(true);
        // The directory that holds the regions.tab test resource becomes the base directory of the
        // TAB data provider.
        String dir = new File(getClass().getResource("/beans/regions.tab").toURI()).getParent();
        f.map.getLayers().add(new LocalDataProviderRef(new TABDataProviderHelper(dir)),
                new TABTableDescHelper("regions.tab"), "second");
        // The new layer is not put on top: the frame's own layer stays at index 0.
        assertEquals("regions", f.map.getLayers().elementAt(0).getName());

        control = new LayerControl(f.frame);
        final List<Integer> events = new ArrayList<Integer>();
        control.addLayerControlListener(new LayerControlListener() {
            public void onLayerControlChange(LayerControlEvent e) { events.add(e.getID()); }
        });
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { control.setVisible(true); } });
        final JTree tree = find(control.getFrame(), JTree.class, null);
        // Two rows, one per layer, since layer nodes start collapsed.
        assertEquals(2, tree.getRowCount());

        // select the second layer, move it up, apply: the map's order changes
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.setSelectionRow(1); } });
        click("Up");
        // Up reorders only the dialog's tree, so the map still has its old order.
        assertEquals("regions", f.map.getLayers().elementAt(0).getName()); // not applied yet
        click("Apply");
        assertEquals("second", f.map.getLayers().elementAt(0).getName());
        assertTrue(events.contains(103));

        // remove the selected layer and leave with OK
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.setSelectionRow(0); } });
        click("Remove");
        click("OK");
        // The layer at row 0 was "second" after Apply, so removing it leaves just "regions".
        assertEquals(1, f.map.getLayers().size());
        assertEquals("regions", f.map.getLayers().elementAt(0).getName());
        assertFalse(control.isVisible());
    }

    /** A second Layer Control of the program shows each row of its tree once: one label, three boxes. */
    @Test
    public void secondControlShowsEachRowOnce() throws Exception {
        f = new BeansMapFrame(true);
        final LayerControl first = new LayerControl(f.frame);
        control = new LayerControl(f.frame);
        // Both dialogs open in one event-thread task; the first is then hidden so that only the
        // second remains in use.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { first.setVisible(true); control.setVisible(true); } });
        first.setVisible(false);
        JTree tree = find(control.getFrame(), JTree.class, null);
        // Asks the renderer for row 0's component as a collapsed, unselected, unfocused leaf. A
        // count above 4 would mean the row's parts had been added more than once.
        Container row = (Container) tree.getCellRenderer().getTreeCellRendererComponent(tree,
                tree.getPathForRow(0).getLastPathComponent(), false, false, true, 0, false);
        assertEquals(4, row.getComponentCount());
    }

    /** A theme selected when the dialog was closed leaves the Theme button off when it opens again. */
    @Test
    public void reopenedDialogTurnsThemeButtonOff() throws Exception {
        f = new BeansMapFrame(true);
        f.map.getLayers().elementAt(0).getThemeList().add(new OverrideTheme(new RenditionImpl(), "red"));
        control = new LayerControl(f.frame);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { control.setVisible(true); } });
        final JTree tree = find(control.getFrame(), JTree.class, null);
        // Expanding the layer shows its theme as row 1, and selecting that theme enables the Theme
        // button.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.expandRow(0); tree.setSelectionRow(1); } });
        // The same button instance is checked again after the dialog is cancelled and reopened.
        AbstractButton theme = find(control.getFrame(), AbstractButton.class, "Theme");
        assertTrue(theme.isEnabled());
        click("Cancel");
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { control.setVisible(true); } });
        assertFalse(theme.isEnabled());
    }

    /** Cancel drops the changes made in the dialog. */
    @Test
    public void cancelDropsChanges() throws Exception {
        f = new BeansMapFrame(true);
        control = new LayerControl(f.frame);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { control.setVisible(true); } });
        final JTree tree = find(control.getFrame(), JTree.class, null);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.setSelectionRow(0); } });
        click("Remove");
        click("Cancel");
        assertEquals(1, f.map.getLayers().size());
    }

    /** A layer whose selection theme has no rendition yet is listed too, and OK keeps it. */
    @Test
    public void layerWithSelectionThemeWithoutRenditionIsKept() throws Exception {
        f = new BeansMapFrame(true);
        SelectionTheme selected = new SelectionTheme("selected");
        // The theme gets an empty Selection but no rendition.
        selected.setSelection(new Selection());
        f.map.getLayers().elementAt(0).getThemeList().add(selected);
        control = new LayerControl(f.frame);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { control.setVisible(true); } });
        assertEquals(2, find(control.getFrame(), JTree.class, null).getRowCount()); // the layer and its theme
        click("OK");
        assertEquals(1, f.map.getLayers().size());
    }

    /** Exploring a layer node again, forced, shows each theme once. */
    @Test
    public void forcedExploreKeepsOneNodePerTheme() throws Exception {
        f = new BeansMapFrame(true);
        f.map.getLayers().elementAt(0).getThemeList().add(new OverrideTheme(new RenditionImpl(), "red"));
        LayerNode node = new LayerNode(f.map.getLayers().elementAt(0));
        node.explore();
        // The forced second explore rebuilds the children; with one theme added, a single child
        // shows that no duplicate was appended.
        node.explore(true);
        assertEquals(1, node.getChildCount());
    }
}
