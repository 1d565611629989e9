/*
 * Reacts to a pick in the layer list by handing that layer's details to the client and enabling
 * both download controls unless the client marks the list empty.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LayerListerClientClosure implements ListSelectionListener {
            private final LayerListerClient client;

        LayerListerClientClosure(LayerListerClient client) {
            this.client = client;
        }
            public void actionPerformed(ActionEvent ev)
            {}

            public void valueChanged(ListSelectionEvent ev)
            {
                // The source is taken to be a JList of layer-name strings; each name is a key into
                // client.layerList, whose values are cast to Hashtable.
                JList list = (JList) ev.getSource();
                String selection = (String) list.getSelectedValue();

                // Waiting until adjusting ends makes a click or drag report only its final pick.
                if (list.getValueIsAdjusting())
                {
                    return;
                }

                // A cleared selection yields null and leaves the buttons unchanged.
                if (selection != null)
                {
                    client.notifyLayerSelected((Hashtable) client.layerList.get(selection));
                    client.downloadToolBarButton.setEnabled(!client.layerListIsEmpty);
                    client.downloadButton.setEnabled(!client.layerListIsEmpty);
                }
            }

    }
