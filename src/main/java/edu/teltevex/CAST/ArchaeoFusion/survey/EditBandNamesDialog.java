/*
 * A modal dialog that is built and shown entirely in its constructor: one labelled text field per
 * band, filled in with the survey's name or "Band n", plus OK and Cancel buttons. Because the
 * dialog is modal, setVisible(true) blocks until the dialog closes. OK runs applyNames, which
 * writes the trimmed texts back through setBandNames, and then disposes the dialog. Cancel only
 * disposes it.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog with one text field per band of a survey; OK gives the survey the typed names
 * (an empty field keeps "Band n"), Cancel leaves them.
 */
public class EditBandNamesDialog extends JDialog {

    Survey survey;
    Vector<JTextField> nameFields = new Vector<JTextField>();
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");

    public EditBandNamesDialog(Survey survey, JFrame owner) {
        super(owner, "Band Labels of " + survey.getName(), true);
        this.survey = survey;
        String[] bandNames = survey.getBandNames();
        int numberOfBands = survey.getNumberOfBands();
        JPanel fieldPanel = new JPanel(new GridLayout(numberOfBands, 2));
        for (int band = 0; band < numberOfBands; band++) {
            fieldPanel.add(new JLabel("Band " + (band + 1) + ": "));
            // This uses the same fallback as the band editor: a missing array, an array that is
            // too short, or a null entry shows "Band n".
            JTextField field = new JTextField(bandNames != null && band < bandNames.length && bandNames[band] != null ? bandNames[band] : "Band " + (band + 1), 20);
            nameFields.add(field);
            fieldPanel.add(field);
        }
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyNames();
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        // This call must come last, because the modal call blocks, so every component and listener
        // has to be in place before it.
        setVisible(true);
    }

    void applyNames() {
        String[] names = new String[nameFields.size()];
        for (int band = 0; band < names.length; band++) {
            String name = nameFields.get(band).getText().trim();
            // Blank or whitespace-only input restores the default; for example, spaces in the
            // second field become "Band 2". The result always has one name per field.
            names[band] = name.isEmpty() ? "Band " + (band + 1) : name;
        }
        survey.setBandNames(names);
    }
}
