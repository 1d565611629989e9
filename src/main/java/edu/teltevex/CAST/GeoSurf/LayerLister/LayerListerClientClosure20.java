/*
 * Loads a named saved filter into the filter selector panel and refreshes the criteria it shows.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class LayerListerClientClosure20 implements ActionListener {
    private final LayerListerClient.FilterSelectorPanel panel;

    LayerListerClientClosure20(LayerListerClient.FilterSelectorPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String selectedName = (String) panel.thisFilterSelectorPanel.toolBarFiltersList.getSelectedItem();
        Hashtable data = Preferences.getPreferences().getData("Stored Filter");
        // With no item selected, the panel keeps its previous selectedFilter but still rewrites
        // the criteria from it.
        if (selectedName != null) {
            // A name missing from the stored "filters" map stores null as the selected filter.
            panel.thisFilterSelectorPanel.selectedFilter = (Hashtable2) ((Hashtable) data.get("filters")).get(selectedName);
        }
        panel.writeFilterCriteria();
    }
}
