/*
 * Gives the application a "Manual" menu item that opens the local file manual/index.htm in the
 * system's default browser. The constructor wires the item's click to openManual, so the item is
 * ready to use as soon as it is fetched.
 */
package edu.teltevex.CAST.ArchaeoFusion.help;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;

public class Manual {

    JMenuItem menuItem = new JMenuItem("Manual");

    public JMenuItem getShowHelpMenuItem() {

        return menuItem;
    }

    public Manual() {

        menuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                openManual();
            }
        });
    }

    public void openManual() {

        // The path is relative, so it resolves against the process's working directory, not the
        // location of the jar.
        File manualFile = new File("manual" + File.separator + "index.htm");
        URI uri = manualFile.toURI();
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException ex) {
            // If the browser cannot be launched, the IOException is only logged and no message is
            // shown to the user.
            Logger.getLogger(Manual.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        Manual manual = new Manual();
        manual.openManual();
    }
}
