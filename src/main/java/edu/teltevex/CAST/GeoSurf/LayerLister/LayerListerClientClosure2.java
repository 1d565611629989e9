/*
 * Clears the metadata part of the current filter. First it snapshots the layer list, empty flag
 * and filter, so the cancel handler can restore them. It then copies the seven metadata keys back
 * from baseFilter and runs cancelBoxUpdate.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

class LayerListerClientClosure2 implements ActionListener {
    private final LayerListerClient client;
    LayerListerClientClosure2(LayerListerClient client) {
        this.client = client;
    }

        public void actionPerformed(ActionEvent ev)
        {
            // The list is cloned so later changes to layerList leave the snapshot unchanged for
            // the restore step.
            client.previousLayerList = (TreeMap)client.layerList.clone();
            client.previousLayerListIsEmpty = client.layerListIsEmpty;
            client.previousFilter = (Hashtable2) client.filter.clone();

            // Only the metadata keys are reset, so any geographic settings in the filter remain.
            client.filter.put("metadataFilterType",client.baseFilter.get("metadataFilterType"));
            client.filter.put("minDate",client.baseFilter.get("minDate"));
            client.filter.put("maxDate",client.baseFilter.get("maxDate"));
            client.filter.put("source",client.baseFilter.get("source"));
            client.filter.put("category",client.baseFilter.get("category"));
            client.filter.put("theme",client.baseFilter.get("theme"));
            client.filter.put("keyWords",client.baseFilter.get("keyWords"));

            client.cancelBoxUpdate();
        }
    }
