/*
 * Wizard step of the ProfileEditor that keeps the time scale and the velocity as text and turns
 * them into a table of depths per sample. enter shows the step and, when the active profile has a
 * positive sampling rate, replaces nanoseconds per sample with its reciprocal. getParameters and
 * setParameters store both texts under keys built from prefix().
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The time and depth scale of the soundings: nanoseconds per sample (taken from the first
 * profile's sampling rate) and the wave velocity in metres per nanosecond, which turn sample
 * indexes into depths (depth = time x velocity / 2).
 */
public class FunctionDepthAdjust extends ProfileOperation {

    JTextField nanosecondsPerSampleTextField = new JTextField("0.1", 8);
    JTextField velocityTextField = new JTextField("0.1", 8);

    public FunctionDepthAdjust(ProfileEditor profileEditor) {
        super(profileEditor, false);
        add(new JLabel("Time and depth scale of the soundings."));
        Box b1 = Box.createHorizontalBox();
        b1.add(new JLabel("Nanoseconds per sample "));
        b1.add(nanosecondsPerSampleTextField);
        add(b1);
        Box b2 = Box.createHorizontalBox();
        b2.add(new JLabel("Velocity (m/ns) "));
        b2.add(velocityTextField);
        add(b2);
    }

    /**
     * Text that does not parse falls back to the given value, so the getters below never throw;
     * for empty or bad input they return 0.1.
     */
    static double number(JTextField field, double otherwise) {
        try {
            return Double.parseDouble(field.getText().trim());
        } catch (NumberFormatException ex) {
            return otherwise;
        }
    }

    public double getNanosecondsPerSample() {
        return number(nanosecondsPerSampleTextField, 0.1);
    }

    public double getVelocity() {
        return number(velocityTextField, 0.1);
    }

    /** Depth in metres of each sample index. */
    public double[] getDepthMap(int samples) {
        double[] depthMap = new double[samples];
        // With 0.1 ns per sample and 0.1 m/ns, each sample adds 0.005 m, so index 10 lies 0.05 m
        // deep. Both fields are parsed again for every index.
        for (int i = 0; i < samples; i++) depthMap[i] = i * getNanosecondsPerSample() * getVelocity() / 2;
        return depthMap;
    }

    public void enter() {
        profileEditor.setCurrentOperation(this);
        profileEditor.setPreviousButtonVisible(true);
        profileEditor.setNextButtonVisible(true);
        profileEditor.setRestartButtonVisible(false);
        profileEditor.setDoneButtonVisible(false);
        Profile active = profileEditor.profileListPanel.getActiveProfile();
        // A rate of 0 or less is skipped, which also avoids dividing by zero. A rate of 10 samples
        // per nanosecond becomes "0.1".
        if (active != null && active.getSamplesPerNanosecond() > 0)
            nanosecondsPerSampleTextField.setText("" + (1.0 / active.getSamplesPerNanosecond()));
    }

    public String getName() {
        return "Depth Adjust";
    }

    /**
     * Back to the same values the getters fall back on.
     */
    public void reset() {
        nanosecondsPerSampleTextField.setText("0.1");
        velocityTextField.setText("0.1");
    }

    public HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = super.getParameters();
        parameters.put(prefix() + "nanosecondsPerSample", nanosecondsPerSampleTextField.getText().trim());
        parameters.put(prefix() + "velocity", velocityTextField.getText().trim());
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        super.setParameters(parameters);
        // A key missing from the map gives null, and setText(null) empties the field, which the
        // getters then read as 0.1.
        nanosecondsPerSampleTextField.setText(parameters.get(prefix() + "nanosecondsPerSample"));
        velocityTextField.setText(parameters.get(prefix() + "velocity"));
    }
}
