/*
 * Lays out a grid of labelled inputs and moves their values between the form and a SurveyTileData.
 * The choice lists are filled from the enum values, so any enum value taken from metadata can be
 * selected. reset clears the form, setTemplateValues fills it from existing metadata, and
 * getValuesFromGUI copies it back only after checkFieldsForCompletion passes.
 */
package edu.teltevex.CAST.ArchaeoFusion.FileLoader;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The left half of the file loader: what the tiles hold (type of data, instrument, file format,
 * units) and the number of sensors.
 */
public class FileLoaderPanel_1 extends JPanel {

    FileLoader fileLoader;
    JComboBox typeComboBox = new JComboBox(SurveyTileData.TypeOfData.values());
    JComboBox instrumentComboBox = new JComboBox(SurveyTileData.Instrument.values());
    JComboBox formatComboBox = new JComboBox(SurveyTileData.FileFormat.values());
    JComboBox unitsComboBox = new JComboBox(SurveyTileData.DataUnits.values());
    JTextField sensorsTextField = new JTextField();

    public FileLoaderPanel_1(FileLoader fileLoader) {
        this.fileLoader = fileLoader;
        setBorder(BorderFactory.createTitledBorder("Data"));
        // Five rows of two columns with 5-pixel gaps: each label sits to the left of its control,
        // matching the five add pairs below.
        setLayout(new GridLayout(5, 2, 5, 5));
        add(new JLabel("Type of data"));
        add(typeComboBox);
        add(new JLabel("Instrument"));
        add(instrumentComboBox);
        add(new JLabel("File format"));
        add(formatComboBox);
        add(new JLabel("Data units"));
        add(unitsComboBox);
        add(new JLabel("Number of sensors"));
        add(sensorsTextField);
    }

    /** No choice made: every list empty, one sensor. */
    public void reset() {
        // Index -1 leaves each list with no selection, so getSelectedItem returns null and
        // checkFieldsForCompletion fails until the user picks a value.
        typeComboBox.setSelectedIndex(-1);
        instrumentComboBox.setSelectedIndex(-1);
        formatComboBox.setSelectedIndex(-1);
        unitsComboBox.setSelectedIndex(-1);
        sensorsTextField.setText("1");
    }

    /**
     * True only when all four lists have a selection and the sensor count parses to a positive
     * number; 0, negative numbers and non-numbers fail.
     */
    public boolean checkFieldsForCompletion() {
        return typeComboBox.getSelectedItem() != null && instrumentComboBox.getSelectedItem() != null
            && formatComboBox.getSelectedItem() != null && unitsComboBox.getSelectedItem() != null
            && sensors() > 0;
    }

    int sensors() {
        try {
            // Surrounding spaces are trimmed, so " 3 " gives 3; text that is not an integer gives
            // -1, which the completion check rejects.
            return Integer.parseInt(sensorsTextField.getText().trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    /** Copies the choices into metadata; false (and nothing copied) when one is missing. */
    public boolean getValuesFromGUI(SurveyTileData metadata) {
        if (!checkFieldsForCompletion()) return false;
        metadata.setDataType((SurveyTileData.TypeOfData) typeComboBox.getSelectedItem());
        metadata.setInstrument((SurveyTileData.Instrument) instrumentComboBox.getSelectedItem());
        metadata.setFileFormat((SurveyTileData.FileFormat) formatComboBox.getSelectedItem());
        metadata.setDataUnits((SurveyTileData.DataUnits) unitsComboBox.getSelectedItem());
        // The count is parsed again here; it passed the completion check just above, so it is
        // positive.
        metadata.setNumberOfSensors(sensors());
        return true;
    }

    /**
     * Overwrites all five inputs; the sensor count is shown as decimal text, e.g. 4 becomes "4".
     */
    public void setTemplateValues(SurveyTileData metadata) {
        typeComboBox.setSelectedItem(metadata.getDataType());
        instrumentComboBox.setSelectedItem(metadata.getInstrument());
        formatComboBox.setSelectedItem(metadata.getFileFormat());
        unitsComboBox.setSelectedItem(metadata.getDataUnits());
        sensorsTextField.setText("" + metadata.getNumberOfSensors());
    }
}
