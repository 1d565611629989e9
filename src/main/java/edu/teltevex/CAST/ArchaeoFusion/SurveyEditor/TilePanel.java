package edu.teltevex.CAST.ArchaeoFusion.SurveyEditor;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One tile in the survey tool: its name, size and samples, and its offset in the survey frame
 * (metres east and north of the survey's reference point, turned by the survey azimuth), which
 * the user may edit to place the tile.
 */
public class TilePanel extends JPanel {

    SurveyTileData surveyTileData;
    JTextField offsetXTextField = new JTextField(6);
    JTextField offsetYTextField = new JTextField(6);

    public TilePanel(SurveyTileData surveyTileData) {
        this.surveyTileData = surveyTileData;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBorder(BorderFactory.createEtchedBorder());
        // Only the file name is shown, without its directories. A tile without a source file is
        // labelled "tile".
        String name = surveyTileData.getSourceFileName() == null ? "tile" : new java.io.File(surveyTileData.getSourceFileName()).getName();
        JLabel nameLabel = new JLabel(name);
        nameLabel.setPreferredSize(new Dimension(160, 20));
        add(nameLabel);
        // Sample counts show as 0 when the tile has no source image.
        add(new JLabel(surveyTileData.getTileSizeX() + " x " + surveyTileData.getTileSizeY() + " m, "
            + (surveyTileData.getSourceImage() == null ? 0 : surveyTileData.getSourceSamplesX()) + " x "
            + (surveyTileData.getSourceImage() == null ? 0 : surveyTileData.getSourceSamplesY()) + " samples   "));
        add(Box.createHorizontalGlue());
        add(new JLabel("Offset X "));
        add(offsetXTextField);
        add(new JLabel(" Y "));
        add(offsetYTextField);
        // The fields start from the stored offsets, so an unedited panel writes back the same
        // values.
        setOffset(surveyTileData.getSurveyOffsetX(), surveyTileData.getSurveyOffsetY());
        // The height cap stops the vertical BoxLayout of the tile list from stretching rows to
        // fill the space.
        setMaximumSize(new Dimension(10000, 30));
    }

    public void setOffset(double x, double y) {
        offsetXTextField.setText("" + x);
        offsetYTextField.setText("" + y);
    }

    /** The tile with the offsets typed in (a field that is not a number keeps the old offset). */
    public SurveyTileData getSurveyTileData() {
        // X and Y are parsed separately, so a bad X does not stop a good Y from being stored.
        try {
            surveyTileData.setSurveyOffsetX(Double.parseDouble(offsetXTextField.getText().trim()));
        } catch (NumberFormatException ex) {
            // The field is reset to the kept offset, so it shows what is stored.
            offsetXTextField.setText("" + surveyTileData.getSurveyOffsetX());
        }
        try {
            surveyTileData.setSurveyOffsetY(Double.parseDouble(offsetYTextField.getText().trim()));
        } catch (NumberFormatException ex) {
            offsetYTextField.setText("" + surveyTileData.getSurveyOffsetY());
        }
        return surveyTileData;
    }
}
