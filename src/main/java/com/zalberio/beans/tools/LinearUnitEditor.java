package com.zalberio.beans.tools;

import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.unit.UnitUtil;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * A property editor of LinearUnit type.
 *
 * @see java.beans.PropertyEditorSupport
 */
public class LinearUnitEditor extends PropertyEditorSupport {

    /**
     * The tags come from this bundle, so setAsText expects localized names, not field names.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

    /**
     * the current unit
     */
    protected LinearUnit unit = LinearUnit.mile;

    /**
     * the index of the current unit in {@link #tags}.
     */
    int index = 0;

    /**
     * tags of the possible LinearUnits
     */
    protected static String[] tags = {bundle.getString("mile"), bundle.getString("kilometer"), bundle.getString("inch"), bundle.getString("foot"), bundle.getString("yard"), bundle.getString("millimeter"), bundle.getString("centimeter"), bundle.getString("meter"), bundle.getString("US_Survey_foot"), bundle.getString("nautical_mile"), bundle.getString("twip"), bundle.getString("point"), bundle.getString("pica"), bundle.getString("link"), bundle.getString("chain"), bundle.getString("rod")};

    /**
     * field names of the units in LinearUnit
     */
    protected static String[] unitNames = {"mile", "kilometer", "inch", "foot", "yard", "millimeter", "centimeter", "meter", "surveyFoot", "nauticalMile", "twip", "point", "pica", "link", "chain", "rod"};

    /**
     * codes of the possible LinearUnits. Note that its element index
     * keeps in line with tags.
     */
    protected static int[] unitCodes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 30, 31, 32};


    /**
     * Called by a reflection-based Bean container to set the property
     * value using the gven object as the new value.
     * Note that this method is of type void and will have no return value.
     *
     * @param value new property value of type Object, will be cast to LinearUnit
     */
    public void setValue(Object value) {
        // A new unit is built from the given unit's index rather than keeping the passed instance.
        int code = UnitUtil.getLinearUnitIndex((LinearUnit) value);
        this.unit = UnitFactory.createLinearUnit(code);
        index = -1;
        for (int i = 0; i < unitCodes.length; ++i) {
            if (unitCodes[i] == code) {
                index = i;
                break;
            }
        }
        firePropertyChange();
    }

    /**
     * Accessor for the property value.  Returns the PropertyEditorSupport
     * instance's LinearUnit unit.
     *
     * @return value of PropertyEditorSupport property "unit" of type LinearUnit
     */
    public Object getValue() {
        return this.unit;
    }

    /**
     * The string tags for this LinearUnitEditor object.  Returns
     * the LinearUnitEditor instance's tags variable.
     *
     * @return the tags for this class
     */
    public String[] getTags() {
        return tags;
    }

    /**
     * Returns a string which describes the current state of this property:
     * the currently selected tag, or the "custom" text if no tag is selected.
     *
     * @return the text of the current unit.
     */
    public String getAsText() {
        if (index != -1) {
            return tags[index];
        }
        return bundle.getString("custom");
    }

    /**
     * Selects the unit whose tag matches the given text and notifies listeners.
     *
     * @param tag the text representing the tag for that item in the array
     */
    public void setAsText(String tag) {
        // An unknown tag gives -1, so the array lookup throws ArrayIndexOutOfBoundsException and
        // the unit is unchanged.
        index = indexOfTag(tag);
        unit = UnitFactory.createLinearUnit(unitCodes[index]);
        firePropertyChange();
    }

    public String getJavaInitializationString() {
        // Produces for example com.zalberio.unit.LinearUnit.nauticalMile when index is 9.
        String s = unitNames[index];
        return new StringBuffer().append("com.zalberio.unit.LinearUnit.").append(s).toString();
    }

    private int indexOfTag(String tag) {
        final int length = tags.length;
        for (int i = 0; i < length; ++i) {
            if (tag.equals(tags[i])) {
                return i;
            }
        }
        return -1;
    }

}
