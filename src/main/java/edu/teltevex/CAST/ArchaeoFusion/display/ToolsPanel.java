/*
 * Builds the side panel's controls and wires each one to static state that the 3-D view reads. The
 * colour controls write the static map index, brightness, contrast and switch flags, then post
 * colorMapChanged or repaintLandscape through UniversalMessenger so the view redraws from the new
 * values. The three lookUp methods turn a 0-1 value into a colour of the selected map, and
 * normalizeBandColorByStandardDeviation produces that 0-1 value from a mean and a standard
 * deviation. Statistics are computed on demand from the current project's active survey. The GL
 * helpers need installFragmentShaders first; until it compiles the shader, fragmentProgram stays 0
 * and the use, clear, parameter and delete calls do nothing.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.ArchaeoFusion.util.StatisticsPanel;
import edu.teltevex.CAST.framework.UniversalMessenger;

import com.jogamp.opengl.GL2;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tools beside the 3-D view: the mouse mode (select, pan, dolly, rotate), the colour map,
 * brightness and contrast, the difference and filter-box switches, the statistics of the active
 * survey and of its filter box, the selected tiles and the location with its north arrows.
 * Colour map, brightness, contrast and the two switches are static, as the texture loading and
 * export read them without a panel at hand.
 */
public class ToolsPanel extends JPanel {

    /**
     * The position in this array is the case number in the lookUp switches: 1 is Rainbow, 2 Hot
     * and 3 Cool, with Grey handled by the default branch.
     */
    static final String[] colorMapNames = {"Grey", "Rainbow", "Hot", "Cool"};
    /**
     * Shared by every panel and by the static lookUp methods; setSelectedColorMapIndex keeps it
     * within the bounds of the names array.
     */
    static int selectedColorMapIndex = 0;
    /**
     * Brightness is the slider value divided by 100, so it runs from -1 to 1, and contrast runs
     * from 0 to 3 the same way; both start at the sliders' initial positions.
     */
    static double brightness = 0.0;
    static double contrast = 1.0;
    /**
     * Written by the check box listeners and read through the static isDifferenceSelected and
     * isFilterSelected getters.
     */
    static boolean differenceSelected = false;
    static boolean filterSelected = false;

    JToggleButton selectButton = new JToggleButton("Select");
    JToggleButton panButton = new JToggleButton("Pan");
    JToggleButton dollyButton = new JToggleButton("Dolly");
    /**
     * Rotate starts selected, and the button group below lets at most one mode be selected at a
     * time.
     */
    JToggleButton rotateButton = new JToggleButton("Rotate", true);
    JComboBox colorMapComboBox = new JComboBox(colorMapNames);
    JSlider brightnessSlider = new JSlider(-100, 100, 0);
    JSlider contrastSlider = new JSlider(0, 300, 100);
    JCheckBox differenceCheckBox = new JCheckBox("Difference");
    JCheckBox filterCheckBox = new JCheckBox("Filter box");
    StatisticsPanel surveyStatisticsPanel = new StatisticsPanel();
    StatisticsPanel filterStatisticsPanel = new StatisticsPanel();
    TileInfoPanel tileInfoPanel = new TileInfoPanel();
    LocationPanel locationPanel = new LocationPanel();

    /** GLSL program applying brightness and contrast; 0 when not installed. */
    int fragmentProgram = 0;

    public ToolsPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        JPanel modePanel = new JPanel(new GridLayout(2, 2));
        modePanel.setBorder(BorderFactory.createTitledBorder("Mouse"));
        ButtonGroup modeGroup = new ButtonGroup();
        for (JToggleButton button : new JToggleButton[]{selectButton, panButton, dollyButton, rotateButton}) {
            modeGroup.add(button);
            modePanel.add(button);
        }
        add(modePanel);

        Box colorBox = Box.createVerticalBox();
        colorBox.setBorder(BorderFactory.createTitledBorder("Colour"));
        colorBox.add(colorMapComboBox);
        colorBox.add(labelled("Brightness", brightnessSlider));
        colorBox.add(labelled("Contrast", contrastSlider));
        colorBox.add(differenceCheckBox);
        colorBox.add(filterCheckBox);
        add(colorBox);

        surveyStatisticsPanel.setBorder(BorderFactory.createTitledBorder("Survey statistics"));
        filterStatisticsPanel.setBorder(BorderFactory.createTitledBorder("Filter statistics"));
        tileInfoPanel.setBorder(BorderFactory.createTitledBorder("Selected tiles"));
        tileInfoPanel.setPreferredSize(new Dimension(200, 100));
        add(surveyStatisticsPanel);
        add(filterStatisticsPanel);
        add(tileInfoPanel);
        add(locationPanel);

        // Goes through setSelectedColorMapIndex so the range check and the change message apply;
        // the combo already shows that index, so the setter does not set it again and no second
        // action event fires.
        colorMapComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedColorMapIndex(colorMapComboBox.getSelectedIndex());
            }
        });
        // One listener serves both sliders and reads both of them, so moving either slider
        // refreshes both statics.
        ChangeListener colorListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Updates are skipped while a slider is being dragged, so the view is recoloured
                // once on release rather than at every step.
                if (((JSlider) e.getSource()).getValueIsAdjusting()) return;
                brightness = brightnessSlider.getValue() / 100.0;
                contrast = contrastSlider.getValue() / 100.0;
                UniversalMessenger.post("colorMapChanged");
            }
        };
        brightnessSlider.addChangeListener(colorListener);
        contrastSlider.addChangeListener(colorListener);
        differenceCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                differenceSelected = differenceCheckBox.isSelected();
                UniversalMessenger.post("colorMapChanged");
            }
        });
        filterCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag must be stored before createFilterStatistics, which reads it to decide
                // whether to use the open operation.
                filterSelected = filterCheckBox.isSelected();
                createFilterStatistics();
                UniversalMessenger.post("repaintLandscape");
            }
        });
    }

    /**
     * Puts a caption to the left of a slider in a horizontal box.
     */
    static Box labelled(String label, JSlider slider) {
        Box box = Box.createHorizontalBox();
        box.add(new JLabel(label));
        box.add(slider);
        return box;
    }

    // ------------------------------------------------------------------ colour maps

    /** Red of the selected colour map at a value in 0-1. */
    public static double lookUpRed(double value) {
        double v = clamp(value);
        switch (selectedColorMapIndex) {
            // Rainbow: each channel is a tent that peaks at 1.5 and is then clamped, centred at
            // 0.75 for red, 0.5 for green and 0.25 for blue; v = 0.5 gives (0.5, 1, 0.5) and v = 0
            // gives (0, 0, 0.5).
            case 1: return clamp(1.5 - Math.abs(4 * v - 3));
            // Hot: red ramps over 0 to 1/3, green over 1/3 to 2/3 and blue over 2/3 to 1, so v =
            // 0.5 gives (1, 0.5, 0).
            case 2: return clamp(3 * v);
            // Cool runs from cyan at 0 (red 0, green 1, blue 1) to magenta at 1.
            case 3: return v;
            // Any other index, including 0, gives grey, with all three channels equal to v.
            default: return v;
        }
    }

    public static double lookUpGreen(double value) {
        double v = clamp(value);
        switch (selectedColorMapIndex) {
            case 1: return clamp(1.5 - Math.abs(4 * v - 2));
            case 2: return clamp(3 * v - 1);
            case 3: return 1 - v;
            default: return v;
        }
    }

    public static double lookUpBlue(double value) {
        double v = clamp(value);
        switch (selectedColorMapIndex) {
            case 1: return clamp(1.5 - Math.abs(4 * v - 1));
            case 2: return clamp(3 * v - 2);
            case 3: return 1;
            default: return v;
        }
    }

    /**
     * Values outside 0-1 go to the nearer end; NaN fails both comparisons and comes back as NaN.
     */
    static double clamp(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    /**
     * Maps a value to 0-1 over mean - lower x sd .. mean + upper x sd (lower and upper are counts
     * of standard deviations below and above the mean); outside that range it is clamped.
     */
    public static double normalizeBandColorByStandardDeviation(double value, double mean, double standardDeviation, double lowerNumberOfStandardDeviations, double upperNumberOfStandardDeviations) {
        // With mean 10, standard deviation 2 and 2 deviations each way, low is 6 and span is 8, so
        // value 8 maps to 0.25 and value 20 clamps to 1.
        double low = mean - lowerNumberOfStandardDeviations * standardDeviation;
        double span = (lowerNumberOfStandardDeviations + upperNumberOfStandardDeviations) * standardDeviation;
        // A zero, negative or NaN span leaves no range to map onto, so every value is shown at
        // mid-scale 0.5.
        if (span <= 0 || Double.isNaN(span)) return 0.5;
        return clamp((value - low) / span);
    }

    public static double getBrightness() {
        return brightness;
    }

    public static double getContrast() {
        return contrast;
    }

    public static boolean isDifferenceSelected() {
        return differenceSelected;
    }

    public static boolean isFilterSelected() {
        return filterSelected;
    }

    public int getSelectedColorMapIndex() {
        return selectedColorMapIndex;
    }

    public void setSelectedColorMapIndex(int index) {
        // Out-of-range indexes are ignored without a message.
        if (index < 0 || index >= colorMapNames.length) return;
        // Compared before the assignment so that the message is posted only when the map actually
        // changes.
        boolean changed = index != selectedColorMapIndex;
        selectedColorMapIndex = index;
        // Set only when it differs, because setting the combo fires its action listener, which
        // calls back here; this check stops that cycle.
        if (colorMapComboBox.getSelectedIndex() != index) colorMapComboBox.setSelectedIndex(index);
        if (changed) UniversalMessenger.post("colorMapChanged");
    }

    // ------------------------------------------------------------------ mouse modes

    public boolean isSelectModeSelected() {
        // The button group ensures that at most one of these four getters returns true.
        return selectButton.isSelected();
    }

    public boolean isPanModeSelected() {
        return panButton.isSelected();
    }

    public boolean isDollyModeSelected() {
        return dollyButton.isSelected();
    }

    public boolean isRotateModeSelected() {
        return rotateButton.isSelected();
    }

    // ------------------------------------------------------------------ statistics, tiles, location

    static Survey activeSurvey() {
        // Null when no project is open.
        if (Project.getCurrentProject() == null) return null;
        return Project.getCurrentProject().getActiveSurvey();
    }

    public void createSurveyStatistics() {
        Survey survey = activeSurvey();
        // With nothing to measure, the panel keeps showing whatever statistics it had before.
        if (survey == null || survey.getSurveyTileList() == null || survey.getSurveyTileList().isEmpty()) return;
        Statistics statistics = Statistics.createSurveyStatistics(survey);
        statistics.buildSurveyHistogram(survey, 100);
        surveyStatisticsPanel.setStatistics(statistics);
    }

    /** Statistics inside the open operation's filter box (empty when the box is off or absent). */
    public void createFilterStatistics() {
        Survey survey = activeSurvey();
        if (survey == null || survey.getSurveyTileList() == null || survey.getSurveyTileList().isEmpty()) return;
        // With the box switched off the operation is null, so statistics are still created and
        // set, but no histogram is built.
        Operation operation = filterSelected ? survey.getOpenOperation() : null;
        Statistics statistics = Statistics.createSurveyFilterStatistics(survey, operation);
        if (operation != null) statistics.buildSurveyFilterHistogram(survey, operation, 100);
        filterStatisticsPanel.setStatistics(statistics);
    }

    /**
     * This setter and the three below only forward to the tile and location sub-panels, which do
     * the display.
     */
    public void setSurveyTile(Vector<SurveyTile> surveyTiles) {
        tileInfoPanel.setSurveyTiles(surveyTiles);
    }

    public void setLocationCoordinate(Coordinate coordinate) {
        locationPanel.setCoordinate(coordinate);
    }

    public void setNorthArrowAngle(double angle) {
        locationPanel.setNorthArrowAngle(angle);
    }

    public void setSurveyNorthArrowAngle(double angle) {
        locationPanel.setSurveyNorthArrowAngle(angle);
    }

    // ------------------------------------------------------------------ fragment shader

    static final String FRAGMENT_SHADER =
        "uniform sampler2D texture0;\n"
        + "uniform float brightness;\n"
        + "uniform float contrast;\n"
        + "void main() {\n"
        + "  vec4 c = texture2D(texture0, gl_TexCoord[0].st);\n"
        + "  gl_FragColor = vec4(clamp(c.rgb * contrast + brightness, 0.0, 1.0), c.a);\n"
        + "}\n";

    /** Compiles the brightness/contrast fragment program (when the configuration asks for it). */
    public void installFragmentShaders(GL2 gl) {
        // Compiles the GLSL source; if compilation fails the shader is deleted and fragmentProgram
        // stays 0, so the shader helpers below do nothing.
        int shader = gl.glCreateShader(GL2.GL_FRAGMENT_SHADER);
        gl.glShaderSource(shader, 1, new String[]{FRAGMENT_SHADER}, null, 0);
        gl.glCompileShader(shader);
        int[] status = new int[1];
        gl.glGetShaderiv(shader, GL2.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            gl.glDeleteShader(shader);
            return;
        }
        // The program is created only after a successful compile.
        fragmentProgram = gl.glCreateProgram();
        gl.glAttachShader(fragmentProgram, shader);
        gl.glLinkProgram(fragmentProgram);
    }

    /**
     * Reads the static brightness and contrast on every call, so slider changes reach the shader
     * the next time it is used; the shader outputs clamp(colour times contrast plus brightness),
     * so texel 0.4 with contrast 1.5 and brightness 0.1 gives 0.7, with alpha unchanged.
     */
    public void useFragmentShader(GL2 gl) {
        if (fragmentProgram == 0) return;
        gl.glUseProgram(fragmentProgram);
        gl.glUniform1f(gl.glGetUniformLocation(fragmentProgram, "brightness"), (float) brightness);
        gl.glUniform1f(gl.glGetUniformLocation(fragmentProgram, "contrast"), (float) contrast);
    }

    public void clearFragmentShader(GL2 gl) {
        if (fragmentProgram == 0) return;
        // Program 0 returns GL to the fixed-function pipeline.
        gl.glUseProgram(0);
    }

    public void setFragmentProgramParameters(GL2 gl, int[] textures, float[] textureSizesSamples, float[] textureSizesMeters, int numberOfTextures) {
        // Does nothing without an installed program or with no textures; only textures[0] is read,
        // the size arrays are not used, and the program stays bound afterwards.
        if (fragmentProgram == 0 || numberOfTextures < 1) return;
        gl.glUseProgram(fragmentProgram);
        gl.glUniform1i(gl.glGetUniformLocation(fragmentProgram, "texture0"), textures[0]);
    }

    /** Samples are shown as blocks, not blended with their neighbours. */
    public void setUpMinMagFilters(GL2 gl) {
        // Nearest filtering applies to whatever texture is bound to GL_TEXTURE_2D at the time of
        // the call.
        gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MIN_FILTER, GL2.GL_NEAREST);
        gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MAG_FILTER, GL2.GL_NEAREST);
    }

    public void deleteFragmentPrograms(GL2 gl) {
        if (fragmentProgram == 0) return;
        gl.glDeleteProgram(fragmentProgram);
        // Reset so that later use and clear calls do nothing and a new install starts fresh.
        fragmentProgram = 0;
    }
}
