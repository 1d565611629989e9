/*
 * Shows the about dialog of the main window: three fixed text lines in a padded grid above an OK
 * button, and pressing OK disposes the dialog.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the main window: product and version lines and an OK button.
 */
public class MainWindow_AboutBox extends JDialog implements ActionListener {

    /**
     * The text grid sits in the centre and the button panel at the bottom.
     */
    JPanel panel1 = new JPanel(new BorderLayout());
    JPanel insetsPanel1 = new JPanel(new GridLayout(3, 1));
    JPanel insetsPanel2 = new JPanel();
    JButton button1 = new JButton("OK");
    JLabel label1 = new JLabel("GeoSurf");
    JLabel label2 = new JLabel("Version 1.0");
    JLabel label3 = new JLabel("GIS layer search and download client");

    public MainWindow_AboutBox(Frame parent) {
        super(parent);
        setTitle("About");
        // Ten pixels of padding around the three text lines.
        insetsPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        insetsPanel1.add(label1);
        insetsPanel1.add(label2);
        insetsPanel1.add(label3);
        button1.addActionListener(this);
        insetsPanel2.add(button1);
        panel1.add(insetsPanel1, BorderLayout.CENTER);
        panel1.add(insetsPanel2, BorderLayout.SOUTH);
        getContentPane().add(panel1);
        // The size is fixed by pack to fit the labels and the button.
        setResizable(false);
        pack();
    }

    /** Closes the dialog when OK is pressed. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == button1) {
            dispose();
        }
    }
}
