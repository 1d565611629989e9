/*
 * Clears the geographic part of the current filter. First it snapshots the layer list, empty flag
 * and filter, so the cancel handler can restore them. It then copies the eleven geographic keys,
 * from geographicFilterType to bufferDisplayUnits, back from baseFilter and runs cancelBoxUpdate.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

class LayerListerClientClosure3 implements ActionListener {
    private final LayerListerClient client;

        LayerListerClientClosure3(LayerListerClient client) {
            this.client = client;
        }

        public void actionPerformed(ActionEvent ev)
        {
            // The list is cloned so later changes to layerList leave the snapshot unchanged for
            // the restore step.
            client.previousLayerList = (TreeMap)client.layerList.clone();
            client.previousLayerListIsEmpty = client.layerListIsEmpty;
            client.previousFilter = (Hashtable2) client.filter.clone();

            // Only the geographic keys are reset, covering both the bounding-box and
            // point-with-buffer forms, so metadata settings remain.
            client.filter.put("geographicFilterType",client.baseFilter.get("geographicFilterType"));
            client.filter.put("xMin",client.baseFilter.get("xMin"));
            client.filter.put("yMin",client.baseFilter.get("yMin"));
            client.filter.put("xMax",client.baseFilter.get("xMax"));
            client.filter.put("yMax",client.baseFilter.get("yMax"));
            client.filter.put("tableName",client.baseFilter.get("tableName"));
            client.filter.put("locationName",client.baseFilter.get("locationName"));
            client.filter.put("x",client.baseFilter.get("x"));
            client.filter.put("y",client.baseFilter.get("y"));
            client.filter.put("buffer",client.baseFilter.get("buffer"));
            client.filter.put("bufferDisplayUnits",client.baseFilter.get("bufferDisplayUnits"));

            client.cancelBoxUpdate();
        }
    }
