/*
 * Legend preview for an individual-values theme: each of the five rows gets a numbered category
 * label and a colour from a fixed five-colour list, and the colours are drawn once a geometry type
 * is set.
 */
package com.zalberio.beans.theme;

import java.awt.Color;
import java.util.ResourceBundle;

public class IndividualLegendPreview extends LegendPreviewBase {
    private static final ResourceBundle strings;
    private static final Color[] defaultColors;

    public IndividualLegendPreview() {
        for(int i = 0; i < classCount; ++i) {
            this.valueLabels[i].setText(strings.getString("Category_#" + (i + 1)));
        }

        this.setColors2(defaultColors);
    }

    static {
        strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
        defaultColors = new Color[]{Color.red, Color.green, Color.blue, Color.magenta, Color.yellow};
    }
}
