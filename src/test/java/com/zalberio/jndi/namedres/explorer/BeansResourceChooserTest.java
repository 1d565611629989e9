/*
 * Drives two Swing choosers over a naming repository in a temporary folder, which repository fills
 * with one subcontext and one bound resource holding a red fill rendition. Each test finds the
 * tree, table and buttons by walking the component hierarchy with find and buttons. It makes
 * selections on the event thread through invokeAndWait, presses the button named Load and checks
 * what the chooser hands back. The resource chooser reports through an action listener. The style
 * dialog is modal, so it is opened with invokeLater, the test polls until it shows, and a latch
 * signals when it has closed.
 */
package com.zalberio.jndi.namedres.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.style.StyleChooserDialog;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.jndi.namedres.NamedResourceContextFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The named resource chooser on a file repository; the style chooser on the same kind. */
public class BeansResourceChooserTest {

    /**
     * A fresh folder for each test, deleted afterwards, so every repository starts empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String repository() throws Exception {
        String url = tmp.getRoot().toURI().toString();
        Context root = NamedResourceContextFactory.createInitialContext(url);
        // The one folder the chooser's tree shows under the root.
        root.createSubcontext("maps");
        Rendition red = new RenditionImpl();
        red.setValue(Rendition.FILL, Color.red);
        // The single resource bound at the root, which both the table and the swatches list.
        root.bind("red", new NamedResource(red));
        return url;
    }

    /**
     * Depth-first search that returns the first component of the type, testing each child before
     * descending into it; null when none matches.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The chooser opens the repository, lists its resources and hands on the chosen one. */
    @Test
    public void choosesResource() throws Exception {
        final ResourceChooserPanel chooser = new ResourceChooserPanel(repository());
        chooser.setup(true);
        final List<String> actions = new ArrayList<String>();
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { actions.add(e.getActionCommand()); }
        });
        final javax.swing.JTree tree = find(chooser, javax.swing.JTree.class);
        assertEquals(2, tree.getRowCount());   // the root and its "maps" folder
        // Selecting the root row makes its bound resource appear in the table; the selection is
        // made on the event thread as Swing requires.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.setSelectionRow(0); } });
        final JTable table = find(chooser, JTable.class);
        assertEquals(1, table.getRowCount());
        // Nothing counts as selected until a table row is chosen.
        assertNull(chooser.getSelectedResource());
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { table.setRowSelectionInterval(0, 0); } });
        assertEquals("red", chooser.getSelectedResource().getName());
        assertEquals("red", chooser.getNameText());
        // Buttons are matched by component name, not by their label.
        for (JButton b : buttons(chooser))
            if ("Load".equals(b.getName())) b.doClick();
        // Load fires exactly one action, the approve command.
        assertEquals("[" + ResourceChooserPanel.APPROVE_ACTION + "]", actions.toString());
        assertTrue(chooser.getSelectedContext() != null);
    }

    /** The style chooser lists the repository's styles; the chosen one comes back by name. */
    @Test
    public void choosesStyle() throws Exception {
        final StyleChooserDialog dialog = new StyleChooserDialog(null, true, repository());
        final Rendition[] chosen = new Rendition[1];
        final java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
        // the modal dialog is opened on the event thread, as a button would, and blocks there
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // showChooser blocks until the dialog closes, then returns the chosen rendition.
                chosen[0] = dialog.showChooser(new RenditionImpl());
                closed.countDown();
            }
        });
        // Polls every 20 ms for up to 20 seconds, because the dialog is shown later on the event
        // thread.
        for (long end = System.currentTimeMillis() + 20000; !dialog.isShowing() && System.currentTimeMillis() < end;)
            Thread.sleep(20);
        assertTrue(dialog.isShowing());
        final javax.swing.JTree tree = find(dialog.getContentPane(), javax.swing.JTree.class);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { tree.setSelectionRow(0); } });
        final com.zalberio.beans.style.SwatchTable swatches = find(dialog.getContentPane(), com.zalberio.beans.style.SwatchTable.class);
        // Selects the first swatch, which is the red rendition bound in repository.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() { swatches.changeSelection(0, 0, false, false); } });
        for (final JButton b : buttons(dialog.getContentPane()))
            if ("Load".equals(b.getName()))
                SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
        // The latch is released only after showChooser returns, so this waits up to 20 seconds for
        // Load to close the dialog.
        assertTrue("the chooser closes on Load", closed.await(20, java.util.concurrent.TimeUnit.SECONDS));
        assertEquals(Color.red, chosen[0].getColor(Rendition.FILL));
    }

    /**
     * Collects every JButton in the hierarchy depth first; a button's own children are not
     * searched.
     */
    private static List<JButton> buttons(Container c) {
        List<JButton> all = new ArrayList<JButton>();
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) all.add((JButton) child);
            else if (child instanceof Container) all.addAll(buttons((Container) child));
        }
        return all;
    }
}
