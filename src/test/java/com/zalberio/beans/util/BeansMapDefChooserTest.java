/*
 * Checks MapDefChooserPanel and ConnectionsPanel: loading a map definition from a file, saving and
 * loading one over a JDBC connection in both table modes, and listing, deleting and saving named
 * connections. Before each test, a system property points the panels' connections file at a
 * temporary folder, and the property is cleared afterwards. Each test writes that file itself with
 * the saved connection records when it needs them. The frame each test opens is disposed after it.
 * Dialog-producing steps run on the event thread under a BeansDialogCloser, so any message box
 * shows up in its captured texts.
 */
package com.zalberio.beans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.vmapj.BeansMapFrame;
import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.util.ConnectionProperties;
import com.zalberio.mapdefcontainer.MapDefContainerTest;
import com.zalberio.mapj.MapJ;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Choosing a map definition from a file, and the list of named JDBC connections. */
public class BeansMapDefChooserTest {

    /**
     * JUnit creates a new temporary folder for each test and deletes it afterwards, so the
     * connections file and saved maps never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BeansMapFrame f;
    private File connections;

    @Before
    public void connectionsFile() throws Exception {
        connections = new File(tmp.getRoot(), "connections.properties");
        // The file is only named here, not created, so a test that writes no connections can check
        // that the file still does not exist.
        System.setProperty(ConnectionsPanel.CONNECTIONS_FILE_PROPERTY, connections.getPath());
    }

    @After
    public void close() throws Exception {
        // Clearing the property keeps the temporary path from reaching any later test in the same
        // JVM.
        System.clearProperty(ConnectionsPanel.CONNECTIONS_FILE_PROPERTY);
        if (f != null) f.dispose();
    }

    /** A map definition saved to a file is chosen in the file tab and loaded into a new view. */
    @Test
    public void loadsFromFile() throws Exception {
        f = new BeansMapFrame(true);
        File mdf = new File(tmp.getRoot(), "regions.mdf");
        f.map.saveMapDefinition(mdf.getPath());

        MapDefChooserPanel panel = new MapDefChooserPanel((Frame) null, "Load");
        panel.setupLoad();
        panel.fileChooser.setSelectedFile(mdf);
        // Sends the chooser's approve command with the chooser as source, as when a user clicks
        // the chooser's approve button. The panel then takes the selected file.
        panel.actionPerformed(new ActionEvent(panel.fileChooser, ActionEvent.ACTION_PERFORMED, JFileChooser.APPROVE_SELECTION));
        MapDefParams params = panel.getMapDefParams();
        // The map name is the file name, extension included.
        assertEquals("regions.mdf", params.getMapName());

        VisualMapJ view = new VisualMapJ();
        view.setStartupMapDefinition(params);
        assertEquals(1, view.getMapJ().getLayers().size());
        assertEquals("regions", view.getMapJ().getLayers().elementAt(0).getName());
        // Loading alone leaves the connections file unwritten.
        assertFalse("no connections were changed, so none were written", connections.exists());
    }

    /** Both table modes on the Oracle stand-in: the table made from the shipped schema passes the check; a map saved, listed, loaded. */
    @Test
    public void tableModesOnOracleStandIn() throws Exception {
        String url = "jdbc:oracle-standin:mariadb://127.0.0.1:3306/gis";
        // The database at this URL is prepared before any panel connects to it.
        MapDefContainerTest.createTable(url);
        Properties saved = new Properties();
        ConnectionProperties cp = new ConnectionProperties("maps", "standin.oracle.OracleStandInDriver", url, "gis", "gis", false);
        // Each connection property is stored under the "connection1." prefix, giving the keyed
        // layout that the panels read back as the first saved connection.
        for (String key : cp.stringPropertyNames()) saved.setProperty("connection1." + key, cp.getProperty(key));
        try (FileOutputStream out = new FileOutputStream(connections)) { saved.store(out, null); }
        f = new BeansMapFrame(true);
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            // Each pass uses the same string as both the map name and the mode. "MAPINFO" only
            // picks the connection; "Table" also switches to table mode and names the table and
            // its name and definition columns.
            for (final String map : new String[] {"MAPINFO", "Table"}) {
                final MapDefChooserPanel save = new MapDefChooserPanel((Frame) null, "Save");
                final MapDefChooserPanel load = new MapDefChooserPanel((Frame) null, "Load");
                save.setupSave(map);
                load.setupLoad();
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        for (MapDefChooserPanel p : new MapDefChooserPanel[] {save, load}) {
                            ((JList) ((javax.swing.JScrollPane) p.connectionsPanel.getComponent(0)).getViewport().getView()).setSelectedIndex(0);
                            if (map.equals("MAPINFO")) continue;
                            p.tableRadio.doClick();
                            p.tableField.setText("MAPINFO.MAPDEFINITIONS");
                            p.nameColField.setText("NAME");
                            p.mapDefColField.setText("MAPDEF");
                        }
                        // Pressing the save panel's commit button fixes its choices before
                        // getMapDefContainer and getMapName are read on the next step.
                        save.loadButton.doClick();
                    }
                });
                // The frame's map is saved under the name chosen in setupSave.
                f.map.saveMapDefinition(save.getMapDefContainer(), save.getMapName());
                javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        // Refresh reloads the list of stored names so the map just saved can be
                        // selected by name and loaded.
                        load.refreshButton.doClick();
                        load.existingList.setSelectedValue(map, false);
                        load.loadButton.doClick();
                    }
                });
                MapJ loaded = new MapJ();
                loaded.loadMapDefinition(load.getMapDefContainer(), load.getMapName());
                // The loaded map's first layer must be the frame's "regions" layer, so the save
                // and the load reached the same store.
                assertEquals("regions", loaded.getLayers().elementAt(0).getName());
            }
            // An empty list means no dialog appeared in either mode.
            assertEquals("[]", closer.getMessages().toString());
        }
    }

    /** The connections panel lists the saved connections and writes the list back after a delete. */
    @Test
    public void listsAndSavesConnections() throws Exception {
        Properties saved = new Properties();
        ConnectionProperties cp = new ConnectionProperties("maps", "org.postgresql.Driver",
                "jdbc:postgresql://localhost:5432/gis", "gis", "gis", false);
        for (String key : cp.stringPropertyNames()) saved.setProperty("connection1." + key, cp.getProperty(key));
        try (FileOutputStream out = new FileOutputStream(connections)) { saved.store(out, null); }

        ConnectionsPanel panel = new ConnectionsPanel((Frame) null, "Connections", true, false, false);
        // No connection counts as selected until the list has a selection, even with one saved
        // entry.
        assertNull(panel.getSelectedConnection());
        JList list = (JList) ((javax.swing.JScrollPane) panel.getComponent(0)).getViewport().getView();
        assertEquals(1, list.getModel().getSize());
        list.setSelectedIndex(0);
        assertEquals("jdbc:postgresql://localhost:5432/gis", panel.getSelectedConnection().getURL());

        // The Delete button is found by its text among the children of the panel's second child,
        // which this loop expects to be buttons only.
        for (java.awt.Component c : ((java.awt.Container) panel.getComponent(1)).getComponents())
            if ("Delete".equals(((javax.swing.JButton) c).getText())) ((javax.swing.JButton) c).doClick();
        assertEquals(0, list.getModel().getSize());
        // After the delete, saving writes the now empty list back, so the file holds no
        // properties.
        panel.saveConnections(false);
        Properties after = new Properties();
        try (FileInputStream in = new FileInputStream(connections)) { after.load(in); }
        assertTrue(after.isEmpty());
    }
}
