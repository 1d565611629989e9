/*
 * Legend preview for a ranged theme: the rows carry a placeholder range label, and setColors fills
 * the five swatches with colours spread from a start colour to an end colour.
 */
package com.zalberio.beans.theme;

import com.zalberio.dp.util.LinearRenditionSpreader;

import java.awt.Color;
import java.util.ResourceBundle;

public class RangedLegendPreview extends LegendPreviewBase {
    private static final ResourceBundle strings;

    public RangedLegendPreview() {
        for(int i = 0; i < classCount; ++i) {
            this.valueLabels[i].setText(strings.getString("nnn_to_nnn"));
        }

        this.setName("Legend Preview Ranged");
    }

    /**
     * The colours are stored at once but drawn only after a geometry type is set.
     */
    public void setColors(Color fromColor, Color toColor) {
        this.setColors2(LinearRenditionSpreader.spreadColor(classCount, fromColor, toColor));
    }

    static {
        strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
    }
}
