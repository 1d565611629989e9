/*
 * The wizard keeps an ordered list of ProfileOperation steps, an index into that list and a shared
 * ProfileListPanel; the buttons move the index, and each step's enter decides which buttons are
 * shown. Moving forward runs the current step's exit on a background thread with the buttons
 * disabled, then returns to the Swing thread to enter and postEnter the next step. readProfile
 * reads profiles according to the metadata's file format, and the active profile is painted as a
 * greyscale image. On Done, makeTile writes the cube and reads averaged slices back into a copy of
 * the metadata, which is wrapped in a TilePanel and kept in surveyTiles for the caller.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.SurveyEditor.TilePanel;
import edu.teltevex.CAST.ArchaeoFusion.data.GPRDataCube;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.parsers.GSSIGPR;
import edu.teltevex.CAST.ArchaeoFusion.parsers.MalaGPR;
import edu.teltevex.CAST.ArchaeoFusion.parsers.SSGPR;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.JIntRangeSlider;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The GPR survey wizard (modal; the constructor returns when it closes). The profiles are read
 * from GSSI, Sensors &amp; Software or Mala files, then go through the steps depth adjust, depth
 * zero, gain, filter, bandpass filter (MATLAB's butter) and fiduciary marks. The last step writes
 * the profiles as a data cube (.adc) into the project's DataCubes folder and cuts it into depth
 * slices between the sliver range, each slice one band of the new tile.
 */
public class ProfileEditor extends JDialog {

    public Dispatcher dispatcher = new Dispatcher();
    public volatile boolean waitImWorking = false;
    public ProfileListPanel profileListPanel;
    public JPanel profileImagePanel;
    /**
     * A range of sample indexes: LoadProfiles.exit widens it to the deepest profile, and makeTile
     * cuts its slices between its two values.
     */
    public JIntRangeSlider sliverRangeSlider = new JIntRangeSlider(SwingConstants.HORIZONTAL, 0, 1, 0, 1, true, false, false);
    public FunctionDepthAdjust functionDepthAdjust;
    FunctionFiduciaryAdjust functionFiduciaryAdjust;

    SurveyTileData metadata;
    /**
     * The order of this list is the wizard order, and operationIndex indexes into it; the
     * constructor and Restart both enter index 0, so LoadProfiles has to stay first.
     */
    Vector<ProfileOperation> operations = new Vector<ProfileOperation>();
    int operationIndex = 0;
    ProfileOperation currentOperation;
    /**
     * What the caller gets back after the dialog closes; Cancel empties it, so a cancelled wizard
     * returns no tiles.
     */
    Vector<TilePanel> surveyTiles = new Vector<TilePanel>();
    JPanel operationPanel = new JPanel(new BorderLayout());
    JButton previousButton = new JButton("Previous");
    JButton nextButton = new JButton("Next");
    JButton restartButton = new JButton("Restart");
    JButton doneButton = new JButton("Done");
    JButton cancelButton = new JButton("Cancel");
    LoadProfiles loadProfiles;
    SliceProfiles sliceProfiles;

    public ProfileEditor(SurveyTileData metadata) {
        // A modal dialog with no owner: setVisible(true) at the end of this constructor blocks
        // until dispose, so the caller reads getSurveyTiles after the constructor returns.
        super((java.awt.Frame) null, "GPR Survey", true);
        this.metadata = metadata;
        setIconImages(ArchaeoFusion.icons);
        profileListPanel = new ProfileListPanel(this);
        profileImagePanel = new JPanel() {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintProfile(g, this);
            }
        };
        profileImagePanel.setBackground(Color.BLACK);
        profileImagePanel.setPreferredSize(new Dimension(500, 250));

        // Kept in fields as well as in the list because makeTile reads functionDepthAdjust and the
        // Done button calls sliceProfiles directly.
        functionDepthAdjust = new FunctionDepthAdjust(this);
        loadProfiles = new LoadProfiles(this);
        sliceProfiles = new SliceProfiles(this);
        operations.add(loadProfiles);
        operations.add(functionDepthAdjust);
        operations.add(new FunctionDepthZero(this));
        operations.add(new FunctionGainAdjust(this));
        operations.add(new FunctionFilterAdjust(this));
        operations.add(new FunctionBandpassFilter(this));
        functionFiduciaryAdjust = new FunctionFiduciaryAdjust(this);
        operations.add(functionFiduciaryAdjust);
        operations.add(sliceProfiles);

        JPanel buttons = new JPanel();
        for (JButton button : new JButton[]{previousButton, nextButton, restartButton, doneButton, cancelButton}) buttons.add(button);
        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Going back does not call the current step's exit and runs straight on the Swing
                // thread, unlike next.
                if (operationIndex > 0) {
                    operationIndex--;
                    enterOperation();
                }
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        restartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Every step is reset and the profiles are dropped before step 0 is entered again.
                for (ProfileOperation operation : operations) operation.reset();
                profileListPanel.clear();
                operationIndex = 0;
                operations.get(0).enter();
            }
        });
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes only when a tile was made; after bad input or a failure, makeTiles has
                // already shown a message and the dialog stays open.
                if (sliceProfiles.makeTiles()) dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                surveyTiles.clear();
                dispose();
            }
        });

        JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, profileListPanel, profileImagePanel);
        top.setDividerLocation(180);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(operationPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The first step is entered once all steps and panels exist; setVisible comes last because
        // it blocks until the dialog closes.
        operations.get(0).enter();
        setSize(900, 700);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /** Leaves the current step (on a worker thread, as steps may wait for MATLAB) and enters the next. */
    void next() {
        // Does nothing on the last step.
        if (operationIndex + 1 >= operations.size()) return;
        final ProfileOperation leaving = operations.get(operationIndex);
        // Stops another click from starting a second exit while this one runs; Cancel is not in
        // the list and stays usable.
        setButtonsEnabled(false);
        new Thread("ProfileEditor step") {
            public void run() {
                try {
                    // The maximum lengths are brought up to date before exit, so the step being
                    // left already sees them.
                    updateMaximumProfileLength();
                    leaving.exit();
                } catch (RuntimeException ex) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                }
                // The index change and entering the next step happen back on the Swing thread:
                // enter first, then postEnter, then a repaint of the profile image.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        setButtonsEnabled(true);
                        operationIndex++;
                        enterOperation();
                        operations.get(operationIndex).postEnter();
                        updatePaint();
                    }
                });
            }
        }.start();
    }

    /**
     * Enters the step at operationIndex; the fiduciary step is first handed the profiles, so that it
     * shows a strip per profile (its enter then tells each strip the metres per mark).
     */
    void enterOperation() {
        if (operations.get(operationIndex) == functionFiduciaryAdjust)
            functionFiduciaryAdjust.linkInProfileList(profileListPanel.getProfileList());
        operations.get(operationIndex).enter();
    }

    void setButtonsEnabled(boolean enabled) {
        // Cancel is left out, so it stays enabled while a step's exit runs.
        for (JButton button : new JButton[]{previousButton, nextButton, restartButton, doneButton}) button.setEnabled(enabled);
    }

    void updateMaximumProfileLength() {
        // Same rule as FiduciaryListPanel.refresh: a profile whose strip starts at 10 m with 25 m
        // of marks ends at 35 m, and the furthest end wins.
        double maximum = 0;
        for (Profile profile : profileListPanel.getProfileList())
            maximum = Math.max(maximum, profile.getFiduciarySetPanel().getEndingDistance());
        for (Profile profile : profileListPanel.getProfileList()) profile.maximumProfileLength = maximum;
    }

    public Vector<TilePanel> getSurveyTiles() {
        return surveyTiles;
    }

    public void setCurrentOperation(ProfileOperation operation) {
        currentOperation = operation;
        operationPanel.removeAll();
        operationPanel.add(operation, BorderLayout.CENTER);
        // indexOf is 0-based, hence the +1: the depth step shows "Depth Adjust  (step 2 of 8)".
        operationPanel.add(new JLabel(operation.getName() + "  (step " + (operations.indexOf(operation) + 1) + " of " + operations.size() + ")"), BorderLayout.NORTH);
        operationPanel.revalidate();
        operationPanel.repaint();
    }

    public void setPreviousButtonVisible(boolean visible) {
        previousButton.setVisible(visible);
    }

    public void setNextButtonVisible(boolean visible) {
        nextButton.setVisible(visible);
    }

    public void setRestartButtonVisible(boolean visible) {
        restartButton.setVisible(visible);
    }

    public void setDoneButtonVisible(boolean visible) {
        doneButton.setVisible(visible);
    }

    /** Mean over all traces of all the profiles, per sample. */
    public float[] findAverageSounding(Vector<Profile> profiles) {
        return average(profiles, false);
    }

    /** Mean of the squared samples (instantaneous power) over all traces, per sample. */
    public float[] findAverageInstantainiousPowerCurve(Vector<Profile> profiles) {
        return average(profiles, true);
    }

    float[] average(Vector<Profile> profiles, boolean squared) {
        int height = 0;
        // The height is that of the tallest profile; shorter traces count only at the depths they
        // reach.
        for (Profile profile : profiles) height = Math.max(height, profile.getHeight());
        double[] sum = new double[height];
        int[] count = new int[height];
        for (Profile profile : profiles) {
            if (profile.getData() == null) continue;
            for (float[] trace : profile.getData())
                for (int depth = 0; depth < trace.length; depth++)
                    if (!Float.isNaN(trace[depth])) {
                        // Each depth is averaged only over the traces that reach it and are not
                        // NaN: the values 2 and NaN average to 2. The square is taken in float and
                        // then summed in double.
                        sum[depth] += squared ? trace[depth] * trace[depth] : trace[depth];
                        count[depth]++;
                    }
        }
        float[] average = new float[height];
        // Depths that no trace reaches (count 0) get 0.
        for (int depth = 0; depth < height; depth++) average[depth] = count[depth] == 0 ? 0 : (float) (sum[depth] / count[depth]);
        return average;
    }

    public int getMaxProfileSamplesPerSounding() {
        int max = 0;
        for (Profile profile : profileListPanel.getProfileList()) max = Math.max(max, profile.getHeight());
        return max;
    }

    /** Under a zigzag pattern every second profile was walked backwards. */
    public boolean isFlipped(Profile profile) {
        // The second, fourth and later profiles in the list are the flipped ones; a profile that
        // is not in the list gives indexOf -1, and -1 % 2 is -1, so it is not flipped.
        return metadata.getTraversePattern() == SurveyTileData.TraversePattern.ZIGZAG
            && profileListPanel.getProfileList().indexOf(profile) % 2 == 1;
    }

    public void setProfileData(Profile profile, float[][] data) {
        profile.setData(data);
        updatePaint();
    }

    public void updatePaint() {
        if (profileImagePanel != null) profileImagePanel.repaint();
    }

    /** The active profile in grey, traces left to right, time downwards. */
    void paintProfile(Graphics g, JPanel panel) {
        Profile profile = profileListPanel == null ? null : profileListPanel.getActiveProfile();
        // Nothing is drawn without an active profile or with an empty one, which also keeps the
        // BufferedImage sizes above zero.
        if (profile == null || profile.getData() == null || profile.getNumberOfSoundings() == 0 || profile.getHeight() == 0) return;
        float[][] data = profile.getData();
        // The range of the values that are not NaN, used below for a linear stretch to 0..255.
        float min = Float.POSITIVE_INFINITY, max = Float.NEGATIVE_INFINITY;
        for (float[] trace : data)
            for (float v : trace)
                if (!Float.isNaN(v)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
        BufferedImage image = new BufferedImage(data.length, profile.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < data.length; x++)
            for (int y = 0; y < data[x].length && y < image.getHeight(); y++) {
                float v = data[x][y];
                // With min -100 and max 100, a value of 0 becomes grey 127; NaN values, and every
                // value of a flat profile (max <= min), paint black.
                int grey = Float.isNaN(v) || max <= min ? 0 : (int) (255 * (v - min) / (max - min));
                // Puts the same grey into the red, green and blue bytes.
                image.setRGB(x, y, (grey << 16) | (grey << 8) | grey);
            }
        // The whole image is scaled to the panel, one column per trace and one row per sample.
        g.drawImage(image, 0, 0, panel.getWidth(), panel.getHeight(), null);
    }

    /** Reads a GPR file of the format in the metadata into a profile. */
    Profile readProfile(File file) throws IOException {
        // Drops only the last extension: "line01.DZT" becomes "line01" and "a.b.c" becomes "a.b".
        String name = file.getName().contains(".") ? file.getName().substring(0, file.getName().lastIndexOf('.')) : file.getName();
        float[][] data;
        double metersPerMark, metersPerSounding, samplesPerNanosecond;
        switch (metadata.getFileFormat()) {
            case SS_FORMAT: {
                SSGPR gpr = new SSGPR(file);
                data = gpr.getData();
                metersPerMark = gpr.getMetersPerMark();
                // Spacing is the total length over the gaps between traces: 20 m over 201 traces
                // gives 0.1 m; abs keeps a negative length from giving a negative spacing.
                metersPerSounding = Math.abs(gpr.getProfileLengthInMeters()) / (data.length - 1);
                samplesPerNanosecond = gpr.getSamplesPerNanosecond();
                break;
            }
            case MALA_FORMAT: {
                MalaGPR gpr = new MalaGPR(file);
                data = gpr.getData();
                metersPerMark = gpr.getMetersPerMark();
                metersPerSounding = gpr.getDistanceInterval();
                samplesPerNanosecond = gpr.getSamplesPerNanosecond();
                break;
            }
            default: {
                GSSIGPR gpr = new GSSIGPR(file);
                data = gpr.getData();
                metersPerMark = gpr.getMetersPerMark();
                // Scans per metre inverted: 50 gives 0.02 m; 0 or less gives 0, which makeTile
                // later replaces with its fallback.
                metersPerSounding = gpr.getScansPerMeter() > 0 ? 1 / gpr.getScansPerMeter() : 0;
                samplesPerNanosecond = gpr.getSamplesPerNanosecond();
            }
        }
        return new Profile(name, data, metersPerMark, metersPerSounding, samplesPerNanosecond, Profile.TYPE.UNKNOWN);
    }

    /** Step 1: choose the profile files, in walking order. */
    static class LoadProfiles extends ProfileOperation {
        JButton addButton = new JButton("Add Profiles...");

        LoadProfiles(final ProfileEditor editor) {
            super(editor, false);
            add(new JLabel("Add the profile files in the order they were walked."));
            add(addButton);
            addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser chooser = new JFileChooser();
                    chooser.setMultiSelectionEnabled(true);
                    // Closing or cancelling the chooser adds nothing.
                    if (chooser.showOpenDialog(editor) != JFileChooser.APPROVE_OPTION) return;
                    // Files are added in the order the chooser returns them; each failure is
                    // reported on its own, and the remaining files are still read.
                    for (File file : chooser.getSelectedFiles()) addProfileFile(file);
                }
            });
        }

        boolean addProfileFile(File file) {
            try {
                profileEditor.profileListPanel.addProfile(profileEditor.readProfile(file));
                profileEditor.updatePaint();
                return true;
            } catch (IOException | RuntimeException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "Failed to read " + file, ex);
                JOptionPane.showMessageDialog(profileEditor, "Could not read " + file.getName());
                return false;
            }
        }

        public void enter() {
            profileEditor.setCurrentOperation(this);
            profileEditor.setPreviousButtonVisible(false);
            profileEditor.setNextButtonVisible(true);
            profileEditor.setRestartButtonVisible(false);
            profileEditor.setDoneButtonVisible(false);
        }

        public void exit() {
            // The highest sample index of the deepest profile, but at least 1: 512 samples give
            // 511. The slider is then opened to cover the range from 0 to that index.
            int max = Math.max(1, profileEditor.getMaxProfileSamplesPerSounding() - 1);
            profileEditor.sliverRangeSlider.setMaximumRange(max);
            profileEditor.sliverRangeSlider.setMaximumValue(max);
            profileEditor.sliverRangeSlider.setMinimumValue(0);
        }

        public String getName() {
            return "Profiles";
        }
    }

    /** Last step: the cube, its slices and the tile. */
    static class SliceProfiles extends ProfileOperation {
        JTextField spacingTextField = new JTextField("0.5", 6);
        JTextField slicesTextField = new JTextField("4", 6);

        SliceProfiles(ProfileEditor editor) {
            super(editor, false);
            add(new JLabel("Depth slices between the sliver range become the bands of the tile."));
            Box b1 = Box.createHorizontalBox();
            b1.add(new JLabel("Traverse spacing (m) "));
            b1.add(spacingTextField);
            b1.add(new JLabel("  Number of slices "));
            b1.add(slicesTextField);
            add(b1);
            // The editor's one shared slider is placed in this step's panel.
            add(editor.sliverRangeSlider);
        }

        public void enter() {
            profileEditor.setCurrentOperation(this);
            profileEditor.setPreviousButtonVisible(true);
            profileEditor.setNextButtonVisible(false);
            profileEditor.setRestartButtonVisible(true);
            profileEditor.setDoneButtonVisible(true);
        }

        public String getName() {
            return "Slices";
        }

        boolean makeTiles() {
            try {
                // A parse failure here, or for the slice count, lands in the NumberFormatException
                // branch.
                double spacing = Double.parseDouble(spacingTextField.getText().trim());
                int slices = Integer.parseInt(slicesTextField.getText().trim());
                // Each successful Done adds one tile.
                profileEditor.surveyTiles.add(new TilePanel(profileEditor.makeTile(spacing, slices)));
                return true;
            } catch (NumberFormatException ex) {
                JOptionPane.showMessageDialog(profileEditor, "Spacing and number of slices must be numbers.");
            } catch (IOException | RuntimeException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(profileEditor, "The data cube could not be made: " + ex.getMessage());
            }
            return false;
        }
    }

    /**
     * Writes the profiles as a data cube and makes a tile of `slices` average slices of equal
     * thickness between the sliver range.
     */
    SurveyTileData makeTile(double traverseSpacing, int slices) throws IOException {
        ProfileList profiles = profileListPanel.getProfileList();
        if (profiles.isEmpty()) throw new IOException("no profiles");
        double length = 0;
        for (Profile profile : profiles) {
            // A profile without a spacing falls back to a tenth of the traverse spacing: with 0.5
            // m, that is 0.05 m per sounding.
            double metersPerSounding = profile.getMetersPerSounding() > 0 ? profile.getMetersPerSounding() : traverseSpacing / 10;
            length = Math.max(length, profile.getNumberOfSoundings() * metersPerSounding);
        }
        // The width across the traverses: 20 profiles at 0.5 m give 10 m.
        double across = profiles.size() * traverseSpacing;
        // Any first direction other than RIGHT or LEFT means the traverses run along y, so the
        // width across them becomes X and the profile length becomes Y.
        boolean upDown = metadata.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.RIGHT
            && metadata.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.LEFT;
        double sizeX = upDown ? across : length, sizeY = upDown ? length : across;

        // Uses the open project's directory, or the user directory when no project is open.
        String directory = Project.getCurrentProject() != null
            ? Project.getCurrentProject().getProjectDirectoryName() : ArchaeoFusion.userDirectory;
        File cubeDirectory = new File(directory, "DataCubes");
        // The result of mkdirs is not checked; a folder that already exists is used as it is.
        cubeDirectory.mkdirs();
        // Named after the first profile, so two surveys whose first profiles share a name use the
        // same path.
        String cubeName = profiles.get(0).getName() + ".adc";
        File cubeFile = new File(cubeDirectory, cubeName);
        GPRDataCube.writeProfilesToDataCubeFile(cubeFile.getPath(), profiles, metadata.getStartingCorner(),
            metadata.getDirectionOfFirstTraverse(), metadata.getTraversePattern(), sizeX, sizeY,
            functionDepthAdjust.getNanosecondsPerSample(), functionDepthAdjust.getDepthMap(getMaxProfileSamplesPerSounding()));

        int first = sliverRangeSlider.getMinimumValue(), last = sliverRangeSlider.getMaximumValue();
        // last is kept within the deepest profile and never below first: a slider at 0..600 with
        // 512 samples gives 0..511.
        last = Math.max(first, Math.min(last, getMaxProfileSamplesPerSounding() - 1));
        // At least one slice, and no more slices than there are samples in the range.
        slices = Math.max(1, Math.min(slices, last - first + 1));
        double[][][] image = null;
        for (int slice = 0; slice < slices; slice++) {
            // Integer division splits the range into nearly equal parts: 512 samples in 4 slices
            // give 0-127, 128-255, 256-383 and 384-511; 10 samples in 3 slices give 0-2, 3-5 and
            // 6-9.
            int from = first + (last - first + 1) * slice / slices;
            int to = first + (last - first + 1) * (slice + 1) / slices - 1;
            // Each call reads the samples from..to, averaged, as one band at [x][y][0].
            double[][][] band = GPRDataCube.readAverageSlice(cubeFile.getPath(), from, Math.max(from, to));
            // The image is sized from the first band, and later bands are copied in by their own
            // dimensions.
            if (image == null) image = new double[band.length][band[0].length][slices];
            for (int x = 0; x < band.length; x++)
                for (int y = 0; y < band[x].length; y++) image[x][y][slice] = band[x][y][0];
        }
        // The copy keeps the user's corner, direction and pattern; resetID is applied to the copy,
        // not to the metadata the dialog was given.
        SurveyTileData tile = metadata.clone();
        tile.resetID();
        tile.setSourceFileName(cubeName);
        tile.setFileFormat(SurveyTileData.FileFormat.ARCHAEOFUSION_ADC);
        tile.setTileSizeX(sizeX);
        tile.setTileSizeY(sizeY);
        tile.setSourceImage(image);
        // Only the new source image is set; any current image carried over by the copy is cleared.
        tile.setCurrentImage(null);
        return tile;
    }
}
