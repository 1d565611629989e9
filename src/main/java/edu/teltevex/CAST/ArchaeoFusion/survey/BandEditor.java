/*
 * Two menu actions edit the bands of the current project's active survey. Each action asks for a
 * band by name through chooseBand. Then addBand or deleteBand rewrites every tile's source and
 * current images with withBand and builds the new list of names. It hands that list to changed,
 * which stores the names, rebuilds the statistics, marks the survey for loading, flags the project
 * as altered and posts "surveyChanged".
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * Adds a band to, or deletes one from, the active survey. A new band starts as a copy of a chosen
 * band, named "<name> copy"; a deleted band leaves every tile's source and current images and the
 * band names. The last band of a survey can't be deleted.
 */
public class BandEditor {

    MainWindow mainWindow;
    JMenuItem addABandMenuItem = new JMenuItem("Add A Band");
    JMenuItem deleteABandMenuItem = new JMenuItem("Delete A Band");

    public BandEditor(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
        addABandMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Survey survey = activeSurvey();
                if (survey == null) return;
                int band = chooseBand(survey, "Copy which band into a new band?");
                if (band >= 0) addBand(survey, band);
            }
        });
        deleteABandMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Survey survey = activeSurvey();
                if (survey == null) return;
                // The check happens before the question, so the user is never offered a choice
                // that deleteBand would refuse.
                if (survey.getNumberOfBands() <= 1) {
                    JOptionPane.showMessageDialog(BandEditor.this.mainWindow, "The last band of a survey can't be deleted.");
                    return;
                }
                int band = chooseBand(survey, "Delete which band?");
                if (band >= 0) deleteBand(survey, band);
            }
        });
    }

    public JMenuItem getAddABandMenuItem() {
        return addABandMenuItem;
    }

    public JMenuItem getDeleteABandMenuItem() {
        return deleteABandMenuItem;
    }

    static Survey activeSurvey() {
        return Project.getCurrentProject() == null ? null : Project.getCurrentProject().getActiveSurvey();
    }

    static String[] bandNames(Survey survey) {
        String[] names = new String[survey.getNumberOfBands()];
        String[] given = survey.getBandNames();
        for (int band = 0; band < names.length; band++)
            names[band] = given != null && band < given.length && given[band] != null ? given[band] : "Band " + (band + 1);
        return names;
    }

    int chooseBand(Survey survey, String question) {
        String[] names = bandNames(survey);
        // The pick is matched back to the index of the first equal name, so two bands with the
        // same name both resolve to the lower index. Cancel gives null, and null becomes -1.
        Object choice = JOptionPane.showInputDialog(mainWindow, question, "Bands", JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
        if (choice == null) return -1;
        for (int band = 0; band < names.length; band++)
            if (names[band].equals(choice)) return band;
        return -1;
    }

    /** Appends a copy of band sourceBand to every tile. */
    public void addBand(Survey survey, int sourceBand) {
        String[] names = bandNames(survey);
        for (SurveyTile surveyTile : survey.getSurveyTileList()) {
            SurveyTileData data = surveyTile.getSurveyTileData();
            // withBand returns null for a missing image, so a tile without that image stays
            // without it.
            data.setSourceImage(withBand(data.getSourceImage(), sourceBand, -1));
            data.setCurrentImage(withBand(data.getCurrentImage(), sourceBand, -1));
        }
        String[] newNames = new String[names.length + 1];
        System.arraycopy(names, 0, newNames, 0, names.length);
        // The names are taken before the images change, so names[sourceBand] still names the
        // copied band. Copying "Red" adds a last band named "Red copy".
        newNames[names.length] = names[sourceBand] + " copy";
        changed(survey, newNames);
    }

    /** Removes band from every tile; refuses (false) to remove the last band. */
    public boolean deleteBand(Survey survey, int band) {
        // This also guards direct callers: with a single band, or an index outside 0 to bands-1,
        // nothing changes and the method returns false.
        if (survey.getNumberOfBands() <= 1 || band < 0 || band >= survey.getNumberOfBands()) return false;
        String[] names = bandNames(survey);
        for (SurveyTile surveyTile : survey.getSurveyTileList()) {
            SurveyTileData data = surveyTile.getSurveyTileData();
            data.setSourceImage(withBand(data.getSourceImage(), -1, band));
            data.setCurrentImage(withBand(data.getCurrentImage(), -1, band));
        }
        String[] newNames = new String[names.length - 1];
        // j advances only for kept bands, so the remaining names are packed in order. Deleting
        // band 1 of {A,B,C} gives {A,C}.
        for (int i = 0, j = 0; i < names.length; i++)
            if (i != band) newNames[j++] = names[i];
        changed(survey, newNames);
        return true;
    }

    /** A copy of image with band copyBand appended (copyBand >= 0) or band removeBand left out. */
    static double[][][] withBand(double[][][] image, int copyBand, int removeBand) {
        if (image == null) return null;
        double[][][] result = new double[image.length][][];
        for (int x = 0; x < image.length; x++) {
            result[x] = new double[image[x].length][];
            for (int y = 0; y < image[x].length; y++) {
                double[] values = image[x][y];
                // Each pixel vector grows by one when copying or shrinks by one when removing, and
                // each caller passes exactly one non-negative band. For example, {5,7,9} with
                // copyBand 0 becomes {5,7,9,5}, and with removeBand 1 it becomes {5,9}.
                double[] newValues = new double[values.length + (copyBand >= 0 ? 1 : -1)];
                for (int b = 0, n = 0; b < values.length; b++)
                    if (b != removeBand) newValues[n++] = values[b];
                // The copy goes into the new last slot after the loop has copied every old value;
                // a removeBand of -1 matches no b.
                if (copyBand >= 0) newValues[values.length] = values[copyBand];
                result[x][y] = newValues;
            }
        }
        return result;
    }

    static void changed(Survey survey, String[] names) {
        // The names are set before the statistics are rebuilt, and the posted message lets views
        // refresh.
        survey.setBandNames(names);
        survey.rebuildStatistics();
        survey.setMarkedForLoading(true);
        Project.altered();
        UniversalMessenger.post("surveyChanged");
    }
}
