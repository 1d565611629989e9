/*
 * Sends the client's content to the printer, passing an empty string as the argument.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerListerClientClosure17 implements ActionListener {
    private final LayerListerClient client;

    LayerListerClientClosure17(LayerListerClient client) {
        this.client = client;
    }

    public void actionPerformed(ActionEvent ev)
{
        client.printToPrinter("");
    }
}
