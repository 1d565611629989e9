/*
 * Asks the user for a name and saves the current filter under it.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LayerListerClientClosure4 implements ActionListener
    {

    private final LayerListerClient client;

    LayerListerClientClosure4(LayerListerClient client) {
        this.client = client;
    }

    public void actionPerformed(ActionEvent ev)
        {
            // The field is prefilled with the localized "Filter Name" text, so accepting without
            // typing saves under that text.
            String filterName =(String) JOptionPane.showInputDialog(client.thisThing, client.resource.getString("Enter the filter name."), client.resource.getString("Filter Name"), JOptionPane.PLAIN_MESSAGE, null, null, client.resource.getString("Filter Name"));
            // Cancel or closing the dialog returns null and saves nothing; an empty string still
            // goes to notifySaveFilter.
            if(filterName == null){
                return;
            }
            client.notifySaveFilter(filterName);
        }
    }
