package com.zalberio.beans.theme;

/**
 * Defines three wizard modes: label, feature, and both. The constructor is private, so the three
 * constants are the only instances. equals is not overridden, so comparing with equals tests
 * identity, and getType gives each mode's integer code.
 */
public class ThemeWizardType {
    private int type;

    public static final int THEME_WIZARD_TYPE_LABEL = 0;
    public static final int THEME_WIZARD_TYPE_FEATURE = 1;
    public static final int THEME_WIZARD_TYPE_FEATURELABEL = 2;

    public static final ThemeWizardType label = new ThemeWizardType(THEME_WIZARD_TYPE_LABEL);
    public static final ThemeWizardType feature = new ThemeWizardType(THEME_WIZARD_TYPE_FEATURE);
    public static final ThemeWizardType featurelabel = new ThemeWizardType(THEME_WIZARD_TYPE_FEATURELABEL);

    private ThemeWizardType(int typeValue) {
        type = typeValue;
    }

    public int getType() {
        return type;
    }
}
