/*
 * Form panel that a FileLoader owns for the tile's size, samples, no-data value and walking order.
 * setTemplateValues fills it from existing metadata, the user edits it, and getValuesFromGUI
 * checks everything through checkFieldsForCompletion before it copies anything into a
 * SurveyTileData. The text fields are parsed by two helpers that turn bad input into sentinel
 * values (NaN for decimals, -1 for counts), so validation only has to compare against those
 * sentinels. The three combo boxes start with nothing selected, and an empty selection also counts
 * as incomplete.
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
 * The right half of the file loader: the tile's size in metres and samples, its no-data value and
 * how it was walked (starting corner, direction of the first traverse, traverse pattern). The
 * samples are handed on as a dummy source image of that size with one band.
 */
public class FileLoaderPanel_2 extends JPanel {

    FileLoader fileLoader;
    JTextField tileSizeXTextField = new JTextField();
    JTextField tileSizeYTextField = new JTextField();
    JTextField samplesXTextField = new JTextField();
    JTextField samplesYTextField = new JTextField();
    /**
     * Starts as the literal text NaN, which checkFieldsForCompletion accepts as a chosen no-data
     * value even though number() returns NaN for it.
     */
    JTextField noDataTextField = new JTextField("NaN");
    JComboBox cornerComboBox = new JComboBox(SurveyTileData.StartingCorner.values());
    JComboBox directionComboBox = new JComboBox(SurveyTileData.DirectionOfFirstTraverse.values());
    JComboBox patternComboBox = new JComboBox(SurveyTileData.TraversePattern.values());

    public FileLoaderPanel_2(FileLoader fileLoader) {
        this.fileLoader = fileLoader;
        setBorder(BorderFactory.createTitledBorder("Tile"));
        // Eight rows of label and field pairs, filled row by row in the order of the add calls
        // below; adding another pair means raising the row count, or GridLayout spreads the
        // components over a third column.
        setLayout(new GridLayout(8, 2, 5, 5));
        add(new JLabel("Tile size X (m)"));
        add(tileSizeXTextField);
        add(new JLabel("Tile size Y (m)"));
        add(tileSizeYTextField);
        add(new JLabel("Samples X"));
        add(samplesXTextField);
        add(new JLabel("Samples Y"));
        add(samplesYTextField);
        add(new JLabel("No data value"));
        add(noDataTextField);
        add(new JLabel("Starting corner"));
        add(cornerComboBox);
        add(new JLabel("First traverse"));
        add(directionComboBox);
        add(new JLabel("Traverse pattern"));
        add(patternComboBox);
        // With no preselection, getSelectedItem() returns null, so the form stays incomplete until
        // the user picks one value in each box.
        cornerComboBox.setSelectedIndex(-1);
        directionComboBox.setSelectedIndex(-1);
        patternComboBox.setSelectedIndex(-1);
    }

    /**
     * Parses a decimal; empty or malformed text gives NaN, which fails every > 0 comparison in
     * checkFieldsForCompletion.
     */
    static double number(JTextField field) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    /**
     * Parses a whole count; empty text, malformed text and decimals such as "10.5" all give -1,
     * which fails the > 0 test.
     */
    static int count(JTextField field) {
        try {
            return Integer.parseInt(field.getText().trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public boolean checkFieldsForCompletion() {
        String noData = noDataTextField.getText().trim();
        // The no-data test needs the literal-text case because number() gives NaN both for the
        // text NaN and for garbage: "NaN" and "-9999" pass, "abc" fails. Every other value must be
        // positive, and every combo box needs a selection.
        return number(tileSizeXTextField) > 0 && number(tileSizeYTextField) > 0
            && count(samplesXTextField) > 0 && count(samplesYTextField) > 0
            && (noData.equals("NaN") || !Double.isNaN(number(noDataTextField)))
            && cornerComboBox.getSelectedItem() != null && directionComboBox.getSelectedItem() != null
            && patternComboBox.getSelectedItem() != null;
    }

    /** Copies the values into metadata; false (and nothing copied) when one is missing or bad. */
    public boolean getValuesFromGUI(SurveyTileData metadata) {
        if (!checkFieldsForCompletion()) return false;
        metadata.setTileSizeX(number(tileSizeXTextField));
        metadata.setTileSizeY(number(tileSizeYTextField));
        // The sample counts become the array dimensions [x][y][1]: 200 and 100 give a 200 x 100
        // image with one band of zeros.
        metadata.setSourceImage(new double[count(samplesXTextField)][count(samplesYTextField)][1]);
        metadata.setNoDataValue(number(noDataTextField));
        metadata.setStartingCorner((SurveyTileData.StartingCorner) cornerComboBox.getSelectedItem());
        metadata.setDirectionOfFirstTraverse((SurveyTileData.DirectionOfFirstTraverse) directionComboBox.getSelectedItem());
        metadata.setTraversePattern((SurveyTileData.TraversePattern) patternComboBox.getSelectedItem());
        return true;
    }

    /**
     * The sample fields are left blank when the metadata has no source image. Sizes and the
     * no-data value are written as Java prints doubles, for example "0.0" or "NaN".
     */
    public void setTemplateValues(SurveyTileData metadata) {
        tileSizeXTextField.setText("" + metadata.getTileSizeX());
        tileSizeYTextField.setText("" + metadata.getTileSizeY());
        samplesXTextField.setText(metadata.getSourceImage() == null ? "" : "" + metadata.getSourceSamplesX());
        samplesYTextField.setText(metadata.getSourceImage() == null ? "" : "" + metadata.getSourceSamplesY());
        noDataTextField.setText("" + metadata.getNoDataValue());
        cornerComboBox.setSelectedItem(metadata.getStartingCorner());
        directionComboBox.setSelectedItem(metadata.getDirectionOfFirstTraverse());
        patternComboBox.setSelectedItem(metadata.getTraversePattern());
    }
}
