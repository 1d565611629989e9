/*
 * Undoes a pending filter change. It restores the layer list, empty flag and filter saved before
 * the change, then cancels the work, closes the dialog and clears the working flag.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerListerClientClosure19 implements ActionListener {
    private final LayerListerClient client;

        LayerListerClientClosure19(LayerListerClient client) {
            this.client = client;
        }

        public void actionPerformed(ActionEvent ev) {
            client.setLayerList(client.previousLayerList);
            client.layerListIsEmpty = client.previousLayerListIsEmpty;
            // Cloning leaves previousFilter intact, so later edits to filter cannot alter the
            // saved copy.
            client.filter = (Hashtable2) client.previousFilter.clone();
            client.cancel();
            client.diag.dispose();
            client.working = false;
        }
    }
