/*
 * Drives AddLayerWizard page by page as a user would: it fills page components directly, then
 * presses "next" or "finish" through the wizard's action handler on the event thread. Each step
 * reads the new current page and casts it to the page type that is expected next, so a wrong page
 * order fails with a ClassCastException. A BeansDialogCloser records and closes any modal message
 * box, and the recorded texts are asserted on. The test reads its data from a TAB file resource on
 * the classpath, which holds four features.
 */
package com.zalberio.beans.addlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalberio.beans.util.BeansDialogCloser;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** The add layer wizard, read from addlayerwizard.properties, adds a MapInfo TAB layer. */
public class BeansAddLayerWizardTest {

    /**
     * invokeAndWait runs the handler on the event thread and waits for it to finish. A modal
     * dialog opened by the wizard can then be closed by the closer, and the next line sees the
     * page that results.
     */
    private static void press(final AddLayerWizard wiz, final String command) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { wiz.actionPerformed(new ActionEvent(wiz, ActionEvent.ACTION_PERFORMED, command)); }
        });
    }

    /**
     * Converts the resource URL to a URI and then to a File, so the test gets a plain file-system
     * path that it can type into the file field.
     */
    private static String tabFile() throws Exception {
        return new File(BeansAddLayerWizardTest.class.getResource("/beans/regions.tab").toURI()).getPath();
    }

    /** Choose "MapInfo TAB", name a TAB file and a layer name, finish, and add the layer to a map. */
    @Test
    public void addsTabLayer() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            // The cast to Window picks the constructor overload, since a bare null would not tell
            // the overloads apart.
            AddLayerWizard wiz = new AddLayerWizard((Window) null);
            PageDataSource sources = (PageDataSource) wiz.getCurrentPage();
            assertEquals("MapInfo TAB", sources.dataSourceModel.get(0).toString());
            sources.dataSourceList.setSelectedIndex(0);
            press(wiz, "next");
            PageTAB tabPage = (PageTAB) wiz.getCurrentPage();
            tabPage.fileField.setText(tabFile());
            press(wiz, "next");
            PageDataAccess access = (PageDataAccess) wiz.getCurrentPage();
            access.layerNameField.setText("regions");
            press(wiz, "finish");
            // The captured dialog texts serve as the assertion message, so a failure shows what
            // the wizard reported.
            assertTrue(closer.getMessages().toString(), closer.getMessages().isEmpty());

            // The data provider helper holds the directory of the chosen file: the file's parent,
            // not its full path.
            assertEquals(new File(tabFile()).getParent(),
                    ((TABDataProviderHelper) wiz.getDataProviderRef().getDataProviderHelper()).getDirectory());
            MapJ map = new MapJ();
            // The wizard's three results are enough to build the layer, which is inserted at
            // position 0.
            Layer layer = map.getLayers().insert(wiz.getDataProviderRef(), wiz.getTableDescHelper(), 0, wiz.getLayerName());
            assertEquals("regions", layer.getName());
            FeatureSet fs = layer.searchAll(new Vector(), null);
            int n = 0;
            while (fs.getNextFeature() != null) n++;
            fs.dispose();
            assertEquals(4, n);
        }
    }

    /** A wizard given the settings as ordinary Properties lists the same data sources. */
    @Test
    public void takesPlainProperties() throws Exception {
        Properties props = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/addlayerwizard.properties")) { props.load(in); }
        // The three-argument constructor takes the settings as ordinary Properties loaded from the
        // same resource, and null for the second argument.
        AddLayerWizard wiz = new AddLayerWizard((Window) null, null, props);
        assertEquals("MapInfo TAB", ((PageDataSource) wiz.getCurrentPage()).dataSourceModel.get(0).toString());
    }

    /** Editing a TAB layer opens straight on the TAB page, filled from the layer. */
    @Test
    public void editsTabLayer() throws Exception {
        MapJ map = new MapJ();
        // Builds the layer from the same two pieces the wizard produces: the file's directory, and
        // the table name "regions.tab".
        Layer layer = map.getLayers().add(new com.zalberio.dp.util.LocalDataProviderRef(
                new TABDataProviderHelper(new File(tabFile()).getParent())),
                new com.zalberio.dp.tab.TABTableDescHelper("regions.tab"), "regions");
        AddLayerWizard wiz = new AddLayerWizard((Window) null, layer);
        // A wizard opened on an existing layer offers only one data source.
        assertEquals(1, wiz.getDataSources().size());
        PageTAB tabPage = (PageTAB) wiz.getCurrentPage();
        // The file field shows the full path, rebuilt from the layer's directory and table name,
        // so it equals tabFile().
        assertEquals(tabFile(), tabPage.fileField.getText());
    }

    /** The TAB page refuses an empty file field and stays on the page; nothing reaches the wizard. */
    @Test
    public void tabPageRefusesEmptyField() throws Exception {
        try (BeansDialogCloser closer = new BeansDialogCloser()) {
            AddLayerWizard wiz = new AddLayerWizard((Window) null);
            ((PageDataSource) wiz.getCurrentPage()).dataSourceList.setSelectedIndex(0);
            press(wiz, "next");
            PageTAB tabPage = (PageTAB) wiz.getCurrentPage();
            tabPage.fileField.setText("");
            press(wiz, "next");
            // The page is the same object, so the wizard did not advance; no table description is
            // created; and the refusal is visible in the captured message.
            assertSame(tabPage, wiz.getCurrentPage());
            assertNull(wiz.getTableDescHelper());
            assertTrue(closer.getMessages().toString().contains("No MapInfo Table"));
        }
    }
}
