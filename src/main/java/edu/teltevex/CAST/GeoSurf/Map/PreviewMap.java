package edu.teltevex.CAST.GeoSurf.Map;

import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.event.LayerEvent;
import edu.teltevex.CAST.GeoSurf.event.LayerListener;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Menu item and tool bar button that open a {@link PreviewMapClient} for the layer selected in
 * the layer list, with the filter applied at the time of the selection.
 */
public class PreviewMap implements LayerListener, PreferencesListener, ActionListener {

	DBResourceBundle resource = new DBResourceBundle("STRINGS_LAYER_LISTER_CLIENT");
	JMenuItem menuItem = new JMenuItem("Preview Map...");
	JButton toolBarButton = new JButton();
	Hashtable layer;
	Hashtable2 filter;

	public PreviewMap() {
		toolBarButton.setIcon(new ImageIcon(PreviewMap.class.getResource("PreviewMap.gif")));
		menuItem.addActionListener(this);
		toolBarButton.addActionListener(this);
		setEnabled(false);
		setupStrings();
	}

	public void setupStrings() {
		menuItem.setText(resource.getString("Preview Map..."));
		toolBarButton.setToolTipText(resource.getString("Preview Map"));
	}

	void setEnabled(boolean enabled) {
		menuItem.setEnabled(enabled);
		toolBarButton.setEnabled(enabled);
	}

	/** Keeps the layer and filter; the placeholder shown for an empty list is no layer. */
	public void layerSelected(LayerEvent event) {
		layer = event.getLayer();
		filter = (Hashtable2) event.getFilter();
		// The buttons are enabled only for a real layer, not for the "none" placeholder.
		setEnabled(layer != null && !"none".equals(layer.get("spatialTableName")));
	}

	public void layerUnselected(LayerEvent event) {
		layer = null;
		setEnabled(false);
	}

	/** The client blocks on the server while its own thread animates, so it runs off the event thread. */
	public void actionPerformed(ActionEvent event) {
		// Clicks that come in after layerUnselected do nothing.
		if (layer == null) {
			return;
		}
		final Hashtable previewLayer = layer;
		// The client gets its own clone of the filter, taken at the moment of the click.
		final Hashtable2 previewFilter = filter == null ? null : (Hashtable2) filter.clone();
		// Each click opens a separate preview window on its own thread.
		new Thread() {
			public void run() {
				new PreviewMapClient(previewLayer, previewFilter);
			}
		}.start();
	}

	public void preferencesChanged(PreferencesEvent event) {
		setupStrings();
	}

	public JMenuItem getMenuItem() {
		return menuItem;
	}

	public JButton getToolBarButton() {
		return toolBarButton;
	}
}
