/*
 * Builds PreviewMapClient windows for hand-made layer tables and filters, then checks the images
 * drawn, the feature index under given pixels, the attribute text a click brings up, and when
 * PreviewMap enables its menu item and tool bar button. Sign-in happens once for the class, with
 * the PreviewMapPreference panel registered first, and each preview test disposes the frame it
 * opened.
 */
package edu.teltevex.CAST.GeoSurf.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.LayerEvent;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Preview map of a layer with its filter, background and feature index; a click shows the feature's attributes. */
public class GeoSurfPreviewMapTest {

    static GeoSurfStandIn standIn;
    static Login login;
    static Preferences preferences;

    @BeforeClass
    public static void signIn() throws Exception {
        standIn = GeoSurfStandIn.start();
        login = new Login("demo");
        preferences = new Preferences();
        // Registered before sign-in, so the preview's preferences are in place when the user is
        // verified.
        preferences.registerPanel(new PreviewMapPreference());
        GeoSurfSignIn.signIn(login, "ana", "geo123", preferences);
    }

    @AfterClass
    public static void stop() {
        if (standIn != null) standIn.stop();
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
    }

    /**
     * The layer table the preview reads: title, spatial schema and table name, with one fixed
     * metadata schema for all.
     */
    static Hashtable layer(String title, String schema, String table) {
        Hashtable layer = new Hashtable();
        layer.put("title", title);
        layer.put("spatialSchema", schema);
        layer.put("spatialTableName", table);
        layer.put("metadataSchema", "SMMSMETA");
        return layer;
    }

    @Test
    public void previewAndClickForAttributes() throws Exception {
        Hashtable2 filter = new Hashtable2();
        filter.put("geographicFilterType", "rectangle");
        filter.put("xMin", Double.valueOf(-80.0));
        filter.put("yMin", Double.valueOf(8.5));
        filter.put("xMax", Double.valueOf(-79.0));
        filter.put("yMax", Double.valueOf(9.5));
        // A rectangle filter from longitude -80 to -79 and latitude 8.5 to 9.5.
        PreviewMapClient preview = new PreviewMapClient(layer("Ciudades", "POBLADOS", "CIUDADES_PT"), filter);
        // Drawing is finished when the constructor returns, so the images can be read at once.
        assertTrue(preview.doneDrawing);
        assertEquals("background, layer and filter outline", 3, preview.images.size());
        // Panamá city (-79.52, 8.98) lies at the share (0.48, 0.52) of the image.
        int x = (int) (0.48 * preview.dataNetImage.getImage().getWidth());
        int y = (int) (0.52 * preview.dataNetImage.getImage().getHeight());
        // Index 1 marks the first feature at that pixel; a point off the image gives 0 rather than
        // an exception.
        assertEquals(1, preview.dataNetImage.getIndex(x, y));
        assertEquals("outside the image", 0, preview.dataNetImage.getIndex(-3, 100000));
        // The click is placed 13 pixels right of and 8 pixels below the indexed pixel, and the
        // attributes expected below show it still picks the city.
        preview.mouseClicked(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, 0, 0, x + 10 + 3, y + 10 - 2, 1, false));
        String attributes = preview.attributeTextPane.getText();
        assertTrue(attributes, attributes.contains("POPULATION 415964"));
        // The shown attributes leave out the ID column.
        assertFalse("ID is not shown", attributes.contains("ID "));
        preview.frame.dispose();
    }

    @Test
    public void namedFilterPreview() throws Exception {
        Hashtable2 filter = new Hashtable2();
        filter.put("geographicFilterType", "named");
        filter.put("locationName", "P08");
        filter.put("locationMoniker", "Darién");
        // A named filter by polygon P08 with no rectangle, so the map's extent comes from the
        // named area.
        PreviewMapClient preview = new PreviewMapClient(layer("Áreas protegidas", "AREAS_PROTEGIDAS", "AREAS_PROT_POL"), filter);
        assertTrue(preview.filterTextPane.getText().contains("Darién"));
        // the map spans the province's box (-78.6, 7.2 to -77.2, 9.3), with the Darién park (feature 1) in it
        BufferedImage data = preview.dataNetImage.getImage();
        int w = data.getWidth(), h = data.getHeight();
        // The point at (0.68, 0.69) of the image falls inside the park's feature, indexed 1.
        assertEquals(1, preview.dataNetImage.getIndex((int) (0.68 * w), (int) (0.69 * h)));
        // the province's outline: its edge along -78.4 from 7.9 to 8.9
        BufferedImage outline = (BufferedImage) preview.images.get(2);
        boolean drawn = false;
        // Longitude -78.4 lies (-78.4 + 78.6) / 1.4 ≈ 0.14 of the width, and 0.4 of the height is
        // latitude 9.3 - 0.4 × 2.1 = 8.46, on the edge; five pixels across it allow for rounding
        // and line width.
        for (int dx = -2; dx <= 2; dx++)
            drawn |= outline.getRGB((int) (0.2 / 1.4 * w) + dx, (int) (0.4 * h)) == new Color(209, 0, 147).getRGB();
        assertTrue(drawn);
        preview.frame.dispose();
    }

    @Test
    public void menuItemOnlyForARealLayer() throws Exception {
        PreviewMap previewMap = new PreviewMap();
        // Disabled before any layer has been chosen.
        assertFalse(previewMap.getMenuItem().isEnabled());
        Hashtable placeholder = layer("Filtering results in no layers.", "none", "none");
        // The placeholder row the lister shows when filtering leaves nothing, with schema and
        // table none, keeps the button off.
        previewMap.layerSelected(new LayerEvent(this, placeholder, new Hashtable2()));
        assertFalse(previewMap.getToolBarButton().isEnabled());
        previewMap.layerSelected(new LayerEvent(this, layer("Ciudades", "POBLADOS", "CIUDADES_PT"), new Hashtable2()));
        assertTrue(previewMap.getToolBarButton().isEnabled());
    }
}
