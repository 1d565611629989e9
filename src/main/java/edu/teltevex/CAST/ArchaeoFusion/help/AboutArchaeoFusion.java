/*
 * Builds a Help menu item that, when clicked, casts the shared main window to MainWindow and
 * passes the click event on to its About handler; getMenuItem gives the item to the code that
 * builds the menu.
 */
package edu.teltevex.CAST.ArchaeoFusion.help;

import edu.teltevex.CAST.framework.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The Help menu's About item: shows the main window's About box.
 */
public class AboutArchaeoFusion {

    JMenuItem menuItem = new JMenuItem("About ArchaeoFusion");

    public AboutArchaeoFusion() {
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((MainWindow) MainWindow.getMainWindow()).jMenuHelpAbout_actionPerformed(e);
            }
        });
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }
}
