package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * One step of the GPR profile wizard. The editor calls enter() when the step is shown and exit()
 * when the user moves on; a skippable step shows a "Skip this step" box, and a skipped step leaves
 * the profiles as they are. Parameters are saved under "<name>:<key>" with spaces in the name
 * replaced by '_'.
 */
public abstract class ProfileOperation extends JPanel {

    protected ProfileEditor profileEditor;
    JCheckBox skipCheckBox = new JCheckBox("Skip this step");
    boolean skippable;

    public ProfileOperation(ProfileEditor profileEditor, boolean skippable) {
        this.profileEditor = profileEditor;
        this.skippable = skippable;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The box is added only for skippable steps. Because it is added first, it sits above
        // anything a subclass adds after calling this constructor.
        if (skippable) add(skipCheckBox);
    }

    public boolean isSkipped() {
        // A step that is not skippable never reports skipped, even if setSkipped or setParameters
        // has ticked its box, which is never shown.
        return skippable && skipCheckBox.isSelected();
    }

    public void setSkipped(boolean skipped) {
        skipCheckBox.setSelected(skipped);
    }

    public void enter() {
        // An override that does not call this leaves the editor's current operation unchanged.
        profileEditor.setCurrentOperation(this);
    }

    public void postEnter() {
    }

    public void exit() {
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void reset() {
        setSkipped(false);
    }

    String prefix() {
        // getName can be overridden. A name such as "Gain Filter" gives the prefix "Gain_Filter:"
        // and so the key "Gain_Filter:skipped".
        return getName().replace(' ', '_') + ":";
    }

    public HashMap<String, String> getParameters() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(prefix() + "skipped", "" + isSkipped());
        return parameters;
    }

    public void setParameters(HashMap<String, String> parameters) {
        // A missing key, or any value other than exactly "true", clears the box.
        setSkipped("true".equals(parameters.get(prefix() + "skipped")));
    }
}
