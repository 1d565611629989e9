package com.zalberio.dp.util;

import com.zalberio.graphics.Rendition;

import java.awt.Color;
import java.util.Vector;

/**
 * Spreads colours evenly between two end points, for the classes of a ranged theme.
 */
public class LinearRenditionSpreader {
    /**
     * Only these four properties are interpolated. Every other property is copied from from
     * unchanged.
     */
    private static final Rendition.Property[] COLOR_PROPERTIES = {
        Rendition.FILL, Rendition.STROKE, Rendition.SYMBOL_FOREGROUND, Rendition.SYMBOL_BACKGROUND
    };

    private LinearRenditionSpreader() {
    }

    /**
     * Returns count copies of from, whose colours (fill, stroke, symbol foreground and
     * background, where both ends have one) run evenly from those of from to those of to.
     */
    public static Vector spread(int count, Rendition from, Rendition to) {
        // A count of zero gives an empty Vector. A negative count makes the Vector constructor
        // throw IllegalArgumentException.
        Vector result = new Vector(count);
        for (int i = 0; i < count; i++) {
            Rendition r = from.getCopy();
            for (int p = 0; p < COLOR_PROPERTIES.length; p++) {
                Object c1 = from.getValue(COLOR_PROPERTIES[p]);
                Object c2 = to.getValue(COLOR_PROPERTIES[p]);
                if (c1 instanceof Color && c2 instanceof Color) {
                    r.setValue(COLOR_PROPERTIES[p], interpolate((Color) c1, (Color) c2, i, count));
                }
            }
            result.addElement(r);
        }
        return result;
    }

    /**
     * Returns count colours from from to to, both ends included.
     */
    public static Color[] spreadColor(int count, Color from, Color to) {
        // A negative count throws NegativeArraySizeException here.
        Color[] colors = new Color[count];
        for (int i = 0; i < count; i++) {
            colors[i] = interpolate(from, to, i, count);
        }
        return colors;
    }

    private static Color interpolate(Color from, Color to, int i, int count) {
        // t runs from 0 to 1 in equal steps: a count of 5 gives 0, 0.25, 0.5, 0.75 and 1. A count
        // of 1 yields only from.
        double t = count > 1 ? (double) i / (count - 1) : 0;
        return new Color(mix(from.getRed(), to.getRed(), t), mix(from.getGreen(), to.getGreen(), t),
                mix(from.getBlue(), to.getBlue(), t), mix(from.getAlpha(), to.getAlpha(), t));
    }

    private static int mix(int a, int b, double t) {
        // t lies in 0..1, so the rounded result stays between a and b and inside 0..255. Mixing 0
        // and 255 at 0.5 gives 128.
        return (int) Math.round(a + (b - a) * t);
    }
}
