/*
 * Applies the saved filter that the preferences mark as selected by merging it into the client's
 * current filter.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class LayerListerClientClosure10 implements ActionListener {
    private final LayerListerClient client;

        LayerListerClientClosure10(LayerListerClient client) {
            this.client = client;
        }
        public void actionPerformed(ActionEvent e) {
            Hashtable data = Preferences.getPreferences().getData("Stored Filter");
            // Requires a stored selected name; a null name would make Hashtable.get throw
            // NullPointerException.
            String selected = (String)data.get("selectedFilterName");
            // A name absent from the "filters" map yields null, which is passed on to mergeFilter.
            Hashtable filter = (Hashtable)((Hashtable)data.get("filters")).get(selected);
            client.mergeFilter(filter);
        }
    }
