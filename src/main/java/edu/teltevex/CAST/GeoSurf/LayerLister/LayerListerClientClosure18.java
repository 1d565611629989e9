/*
 * Starts a layer download after checking that a layer is selected. If no geographic filter is set,
 * it first asks the user whether to stop.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LayerListerClientClosure18 implements ActionListener {
    private final LayerListerClient client;

    LayerListerClientClosure18(LayerListerClient client) {
        this.client = client;
    }

    public void actionPerformed(ActionEvent e ) {
        // An index of -1 means nothing is selected, so an error dialog is shown and no download
        // starts.
        if (client.getJList().getSelectedIndex() == -1) {
            javax.swing.JOptionPane.showMessageDialog(MainWindow.getMainWindow(), client.resource.getString("You must select a layer to download."), client.resource.getString("Download Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A missing geographicFilterType or the value "none" both count as no geographic filter.
        if ((client.filter.get("geographicFilterType") == null) || client.filter.getString("geographicFilterType").equals("none")) {
            Object[] options = { client.resource.getString("Yes"), client.resource.getString("No") };
            int op = JOptionPane.showOptionDialog(MainWindow.getMainWindow(),
                    client.resource.getString("Must select layer message"),
                    "", //title
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,     //no custom icon
                    options,  //button titles
                    options[0]); //default button title

            // Option 0 is the first button, "Yes", and it aborts. "No" (1) or closing the dialog
            // (-1) falls through and downloads.
            if (op == 0) {
                return;
            }
        }
        client.notifyDownloadRequested();
    }
}
