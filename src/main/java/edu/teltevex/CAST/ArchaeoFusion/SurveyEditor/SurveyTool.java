/*
 * Wires the New Survey and Edit Survey buttons and menu items to open a modal SurveyDialog; the
 * edit action does nothing when there is no current project or active survey. The dialog fills its
 * fields and TilePanels either from an existing survey or from defaults. For a new survey it lets
 * loaded tiles be appended after the right edge of the tiles already listed. On OK, finish parses
 * and checks the input before calling the static createSurvey or editSurvey. Both helpers read
 * tile offsets through TilePanel.getSurveyTileData, which writes the typed offsets into each
 * tile's data.
 */
package edu.teltevex.CAST.ArchaeoFusion.SurveyEditor;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.FileLoader.FileLoader;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * New Survey and Edit Survey: a dialog for the survey's name, the longitude and latitude of its
 * reference point and its azimuth (degrees), and its tiles with their offsets. New tiles come from
 * the file loader and are first placed side by side along X. A new survey is posted as
 * "newSurveyCreated"; editing changes the active survey in place.
 */
public class SurveyTool {

    JButton newSurveyButton = new JButton("New Survey");
    JButton editSurveyButton = new JButton("Edit Survey");
    JMenuItem newSurveyMenuItem = new JMenuItem("New Survey");
    JMenuItem editSurveyMenuItem = new JMenuItem("Edit Survey");

    public SurveyTool() {
        ActionListener newSurvey = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new SurveyDialog(null).setVisible(true);
            }
        };
        ActionListener editSurvey = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both the project and its active survey are checked, so the dialog built here
                // always gets a non-null survey and opens in edit mode.
                if (Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null) return;
                new SurveyDialog(Project.getCurrentProject().getActiveSurvey()).setVisible(true);
            }
        };
        // Each action is shared by its button and its menu item, so both open the same kind of
        // dialog.
        newSurveyButton.addActionListener(newSurvey);
        newSurveyMenuItem.addActionListener(newSurvey);
        editSurveyButton.addActionListener(editSurvey);
        editSurveyMenuItem.addActionListener(editSurvey);
    }

    public JButton getNewSurveyButton() {
        return newSurveyButton;
    }

    public JButton getEditSurveyButton() {
        return editSurveyButton;
    }

    public JMenuItem getNewSurveyMenuItem() {
        return newSurveyMenuItem;
    }

    public JMenuItem getEditSurveyMenuItem() {
        return editSurveyMenuItem;
    }

    /** Places tiles without an offset of their own side by side along X, after xStart metres. */
    public static void placeTiles(Vector<TilePanel> tilePanels, double xStart) {
        // Every panel gets a Y offset of zero and an X offset equal to xStart plus the widths of
        // the panels before it; for xStart 0 and tiles 10 m and 20 m wide, the offsets are 0 and
        // 10.
        double x = xStart;
        for (TilePanel tilePanel : tilePanels) {
            tilePanel.setOffset(x, 0);
            x += tilePanel.surveyTileData.getTileSizeX();
        }
    }

    /** Builds the survey from the tiles and posts it as "newSurveyCreated". */
    public static Survey createSurvey(String name, double longitude, double latitude, double azimuth, Vector<TilePanel> tilePanels) {
        SurveyData surveyData = new SurveyData();
        surveyData.setGeodeticLongitude(longitude);
        surveyData.setGeodeticLatitude(latitude);
        surveyData.setAzimuth(azimuth);
        Vector<SurveyTileData> tiles = new Vector<SurveyTileData>();
        // getSurveyTileData first writes each panel's typed offsets into its tile data; a field
        // that is not a number leaves that tile's old offset in place.
        for (TilePanel tilePanel : tilePanels) tiles.add(tilePanel.getSurveyTileData());
        Survey survey = new Survey(name, surveyData, tiles);
        // Nothing here adds the survey to a project; it is handed on only as the payload of the
        // "newSurveyCreated" message.
        UniversalMessenger.post("newSurveyCreated", survey);
        return survey;
    }

    /** Applies a new name, position and tile offsets to an existing survey. */
    public static void editSurvey(Survey survey, String name, double longitude, double latitude, double azimuth, Vector<TilePanel> tilePanels) {
        survey.setName(name);
        survey.getSurveyData().setGeodeticLongitude(longitude);
        survey.getSurveyData().setGeodeticLatitude(latitude);
        survey.getSurveyData().setAzimuth(azimuth);
        // The same SurveyData object is set back after its fields were changed in place above.
        survey.setSurveyData(survey.getSurveyData());
        // The result is discarded; the call matters only because it writes each panel's typed
        // offsets into the SurveyTileData that panel holds.
        for (TilePanel tilePanel : tilePanels) tilePanel.getSurveyTileData();
        // Tile and survey boundaries are cleared once the new offsets are in place. Only then is
        // the project flagged as altered and "surveyChanged" posted, so every change is made
        // before the message goes out.
        for (SurveyTile surveyTile : survey.getSurveyTileList()) surveyTile.clearBoundary();
        survey.clearBoundary();
        survey.setMarkedForLoading(true);
        Project.altered();
        UniversalMessenger.post("surveyChanged");
    }

    /**
     * A null survey means a new survey. That one field sets the title, the OK label, whether Add
     * Tiles is offered and which helper finish calls.
     */
    class SurveyDialog extends JDialog {
        Survey survey;
        JTextField nameField = new JTextField("New Survey");
        JTextField longitudeField = new JTextField("0.0");
        JTextField latitudeField = new JTextField("0.0");
        JTextField azimuthField = new JTextField("0.0");
        Vector<TilePanel> tilePanels = new Vector<TilePanel>();
        JPanel tileListPanel = new JPanel();

        SurveyDialog(Survey survey) {
            super(MainWindow.getMainWindow(), survey == null ? "New Survey" : "Edit Survey", true);
            this.survey = survey;
            setIconImages(ArchaeoFusion.icons);
            if (survey != null) {
                nameField.setText(survey.getName());
                longitudeField.setText("" + survey.getSurveyData().getGeodeticLongitude());
                latitudeField.setText("" + survey.getSurveyData().getGeodeticLatitude());
                azimuthField.setText("" + survey.getSurveyData().getAzimuth());
                // Each existing tile gets a panel that shows its current offsets; no Add Tiles
                // button is added in edit mode, so this tile list is fixed while editing.
                for (SurveyTile surveyTile : survey.getSurveyTileList()) tilePanels.add(new TilePanel(surveyTile.getSurveyTileData()));
            }
            JPanel fields = new JPanel(new GridLayout(4, 2));
            fields.add(new JLabel("Name"));
            fields.add(nameField);
            fields.add(new JLabel("Longitude (degrees)"));
            fields.add(longitudeField);
            fields.add(new JLabel("Latitude (degrees)"));
            fields.add(latitudeField);
            fields.add(new JLabel("Azimuth (degrees)"));
            fields.add(azimuthField);
            tileListPanel.setLayout(new BoxLayout(tileListPanel, BoxLayout.Y_AXIS));
            for (TilePanel tilePanel : tilePanels) tileListPanel.add(tilePanel);
            JPanel buttons = new JPanel();
            JButton addTilesButton = new JButton("Add Tiles");
            JButton okButton = new JButton(survey == null ? "Create Survey" : "OK");
            JButton cancelButton = new JButton("Cancel");
            if (survey == null) buttons.add(addTilesButton);
            buttons.add(okButton);
            buttons.add(cancelButton);
            addTilesButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addTiles();
                }
            });
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // When finish rejects the input, the dialog stays open so the fields can be
                    // corrected.
                    if (finish()) dispose();
                }
            });
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            getContentPane().add(fields, BorderLayout.NORTH);
            getContentPane().add(new JScrollPane(tileListPanel), BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            setSize(700, 450);
            setLocationRelativeTo(getOwner());
        }

        void addTiles() {
            Vector<TilePanel> loaded = FileLoader.loadTiles(tileListPanel);
            // Returns before any placement when the loader gives back null or no tiles.
            if (loaded == null || loaded.isEmpty()) return;
            // New tiles start at the rightmost edge of the listed tiles, using the offsets as
            // typed. For one tile at X 5 and 10 m wide and another at X 0 and 12 m wide, x is
            // max(15, 12) = 15. The starting 0 keeps x at least zero when the list is empty.
            double x = 0;
            for (TilePanel tilePanel : tilePanels)
                x = Math.max(x, tilePanel.getSurveyTileData().getSurveyOffsetX() + tilePanel.surveyTileData.getTileSizeX());
            placeTiles(loaded, x);
            for (TilePanel tilePanel : loaded) {
                tilePanels.add(tilePanel);
                tileListPanel.add(tilePanel);
            }
            // revalidate lays the added panels out inside the scroll pane, and repaint draws them.
            tileListPanel.revalidate();
            tileListPanel.repaint();
        }

        boolean finish() {
            double longitude, latitude, azimuth;
            try {
                // All three numbers are parsed before the name is checked, so a bad number is
                // reported first, and nothing is created or changed while any of them fails.
                longitude = Double.parseDouble(longitudeField.getText().trim());
                latitude = Double.parseDouble(latitudeField.getText().trim());
                azimuth = Double.parseDouble(azimuthField.getText().trim());
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(this, "Longitude, latitude and azimuth must be numbers.");
                return false;
            }
            String name = nameField.getText().trim();
            // The name is trimmed first, so a name of only spaces counts as empty.
            if (name.isEmpty() || tilePanels.isEmpty()) {
                JOptionPane.showMessageDialog(this, "A survey needs a name and at least one tile.");
                return false;
            }
            // The survey returned by createSurvey is not kept here.
            if (survey == null) createSurvey(name, longitude, latitude, azimuth, tilePanels);
            else editSurvey(survey, name, longitude, latitude, azimuth, tilePanels);
            return true;
        }
    }
}
