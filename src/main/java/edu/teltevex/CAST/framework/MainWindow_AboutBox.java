/*
 * Builds a small fixed-size dialog owned by the given frame. It shows three lines of text and
 * closes itself when its OK button is pressed.
 */
package edu.teltevex.CAST.framework;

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
 * About box of the main window: the program's name, version and purpose, and an OK button.
 */
public class MainWindow_AboutBox extends JDialog implements ActionListener {

    JButton okButton = new JButton("OK");

    public MainWindow_AboutBox(Frame parent) {
        super(parent);
        setTitle("About");
        JPanel textPanel = new JPanel(new GridLayout(3, 1));
        textPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The first line comes from the owner frame's title. It falls back to a fixed name when
        // there is no owner or the title is null or empty, so the dialog can also be built with a
        // null parent.
        textPanel.add(new JLabel(parent != null && parent.getTitle() != null && !parent.getTitle().isEmpty() ? parent.getTitle() : "ArchaeoFusion"));
        textPanel.add(new JLabel("Version 1.0"));
        textPanel.add(new JLabel("Fusion of geophysical surveys"));
        JPanel buttonPanel = new JPanel();
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        getContentPane().add(textPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setResizable(false);
        // pack runs after every component is added, so the dialog is sized to fit the three labels
        // and the button.
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        // Only the OK button's events close the dialog; any other source is ignored.
        if (e.getSource() == okButton) {
            dispose();
        }
    }
}
