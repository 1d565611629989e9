/*
 * Clears the metadata part of the current filter after saving the state needed to restore it. It
 * copies the seven metadata keys back from baseFilter and then runs cancelBoxUpdate.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerListerClientClosure5 implements ActionListener {
    private final LayerListerClient client;

        LayerListerClientClosure5(LayerListerClient client) {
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

            // Only the metadata keys are taken from baseFilter; the geographic keys stay as they
            // are.
            client.filter.put("metadataFilterType", client.baseFilter.get("metadataFilterType"));
            client.filter.put("minDate", client.baseFilter.get("minDate"));
            client.filter.put("maxDate", client.baseFilter.get("maxDate"));
            client.filter.put("source", client.baseFilter.get("source"));
            client.filter.put("category", client.baseFilter.get("category"));
            client.filter.put("theme", client.baseFilter.get("theme"));
            client.filter.put("keyWords", client.baseFilter.get("keyWords"));
            client.cancelBoxUpdate();

        }
    }
