/*
 * Builds one new survey out of several surveys of the current project. A menu item opens a dialog
 * with one check box per survey and a name field, and only an OK with at least two boxes ticked
 * goes on to fuse. Fusing takes the first chosen survey as the reference and copies every tile of
 * every chosen survey into the new one, moving each foreign tile into the reference frame. The
 * result is posted as a "newSurveyCreated" message rather than returned to the caller.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Fuses chosen surveys of the project into a new survey. The new survey takes its reference
 * position, azimuth and band names from the first chosen survey; the tiles of all chosen surveys
 * are copied into it (each with a new tile ID), each placed at its corner's position in the first
 * survey's frame. The surveys must have the same number of bands.
 */
public class SurveyFuser {

    /**
     * Parent of the fuser's dialogs and message boxes.
     */
    MainWindow mainWindow;
    /**
     * Entry that opens the fuser; the host menu gets it through getMenuItem.
     */
    JMenuItem menuItem = new JMenuItem("Survey Fuser");

    public SurveyFuser(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFuser();
            }
        });
    }

    public JMenuItem getMenuItem() {
        return menuItem;
    }

    void showFuser() {
        // Without an open project there are no surveys to offer, so nothing is shown.
        if (Project.getCurrentProject() == null) return;
        Vector<Survey> surveys = new Vector<Survey>(Project.getCurrentProject().getSurveyList());
        // One row for the heading, one per survey and one for the name field.
        JPanel panel = new JPanel(new GridLayout(surveys.size() + 2, 1));
        panel.add(new JLabel("Surveys to fuse:"));
        Vector<JCheckBox> boxes = new Vector<JCheckBox>();
        // Check boxes are added in survey order, so box i belongs to survey i when the ticks are
        // read back.
        for (Survey survey : surveys) {
            JCheckBox box = new JCheckBox(survey.getName());
            boxes.add(box);
            panel.add(box);
        }
        JTextField nameField = new JTextField("Fused survey");
        panel.add(nameField);
        // Cancel or closing the dialog ends here with nothing built.
        if (JOptionPane.showConfirmDialog(mainWindow, panel, "Survey Fuser", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) return;
        Vector<Survey> chosen = new Vector<Survey>();
        for (int i = 0; i < surveys.size(); i++)
            if (boxes.get(i).isSelected()) chosen.add(surveys.get(i));
        if (chosen.size() < 2) {
            JOptionPane.showMessageDialog(mainWindow, "Choose at least two surveys.");
            return;
        }
        // An empty or blank name is replaced by "Fused survey" inside fuse.
        Survey fused = fuse(nameField.getText().trim(), chosen);
        if (fused == null) {
            JOptionPane.showMessageDialog(mainWindow, "The surveys have different numbers of bands.");
            return;
        }
        // The new survey goes out as a message; whoever listens adds it to the project.
        UniversalMessenger.post("newSurveyCreated", fused);
    }

    /** The fused survey, or null when the surveys' band counts differ. */
    public Survey fuse(String name, Vector<Survey> surveys) {
        // Needs at least one survey; the first one fixes the frame, the azimuth and the band names
        // of the result.
        Survey first = surveys.get(0);
        for (Survey survey : surveys)
            if (survey.getNumberOfBands() != first.getNumberOfBands()) return null;
        SurveyData surveyData = new SurveyData();
        surveyData.setGeodeticLongitude(first.getSurveyData().getGeodeticLongitude());
        surveyData.setGeodeticLatitude(first.getSurveyData().getGeodeticLatitude());
        surveyData.setAzimuth(first.getSurveyData().getAzimuth());
        surveyData.setFalseEasting(first.getSurveyData().getFalseEasting());
        surveyData.setFalseNorthing(first.getSurveyData().getFalseNorthing());
        // Tiles are cloned and given new IDs, so the source surveys keep their own tiles and IDs
        // and no two fused tiles share an ID.
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        for (Survey survey : surveys) {
            for (SurveyTile surveyTile : survey.getSurveyTileList()) {
                SurveyTileData data = surveyTile.getSurveyTileData().clone();
                data.resetID();
                // Tiles of the first survey keep their offsets, because its frame is the fused
                // survey's frame.
                if (survey != first) {
                    // The tile's lower corner is turned into an earth position through its own
                    // survey, then re-expressed in the first survey's frame. Only the corner
                    // moves; tile size and the rest of the cloned data stay as they were.
                    Coordinate corner = survey.getCoordinate(data.getSurveyOffsetX(), data.getSurveyOffsetY());
                    corner.setSurveyCoordinates(first);
                    data.setSurveyOffsetX(corner.getSurveyX());
                    data.setSurveyOffsetY(corner.getSurveyY());
                }
                tiles.add(data);
            }
        }
        Survey fused = new Survey(name.isEmpty() ? "Fused survey" : name, surveyData, tiles);
        // The band names are copied so the fused survey does not share the first survey's array.
        if (first.getBandNames() != null) fused.setBandNames(first.getBandNames().clone());
        return fused;
    }
}
