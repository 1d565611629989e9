/*
 * Clears the geographic part of the current filter after saving the state needed to restore it. It
 * copies the eleven geographic keys back from baseFilter and then runs cancelBoxUpdate.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerListerClientClosure7 implements ActionListener {
    private final LayerListerClient client;

        LayerListerClientClosure7(LayerListerClient client) {
            this.client = client;
        }

        public void actionPerformed(ActionEvent ev)
        {
            // The list is stored as the same object, not a clone, so previousLayerList shows any
            // later change made to that object.
            client.previousLayerList = client.layerList;
            client.previousLayerListIsEmpty = client.layerListIsEmpty;
            // The filter is cloned, so the saved copy keeps the pre-reset values that the cancel
            // handler restores.
            client.previousFilter = (Hashtable2) client.filter.clone();

            // Both the bounding-box keys and the point, buffer and location keys are reset
            // together, so no part of an earlier geographic filter remains.
            client.filter.put("geographicFilterType", client.baseFilter.get("geographicFilterType"));
            client.filter.put("xMin", client.baseFilter.get("xMin"));
            client.filter.put("yMin", client.baseFilter.get("yMin"));
            client.filter.put("xMax", client.baseFilter.get("xMax"));
            client.filter.put("yMax", client.baseFilter.get("yMax"));
            client.filter.put("tableName", client.baseFilter.get("tableName"));
            client.filter.put("locationName", client.baseFilter.get("locationName"));
            client.filter.put("x", client.baseFilter.get("x"));
            client.filter.put("y", client.baseFilter.get("y"));
            client.filter.put("buffer", client.baseFilter.get("buffer"));
            client.filter.put("bufferDisplayUnits", client.baseFilter.get("bufferDisplayUnits"));

            client.cancelBoxUpdate();
        }
    }
