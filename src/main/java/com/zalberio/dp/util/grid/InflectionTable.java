package com.zalberio.dp.util.grid;

import com.zalberio.util.ParamList;

import java.awt.Color;

/**
 * The colour ramp of a grid: (value, colour) inflection points in ascending value order. It is
 * kept in a ParamList as <code>count</code>, then <code>value.i</code> and <code>color.i</code>
 * (RGB) for each point.
 */
public class InflectionTable {
    private static final String COUNT = "count";
    private static final String VALUE = "value.";
    private static final String COLOR = "color.";

    private double[] values;
    private Color[] colors;

    public InflectionTable(ParamList pl) throws Exception {
        // A null ParamList or one without a count gives an empty ramp.
        int n = pl == null ? 0 : pl.getInt(COUNT, 0);
        values = new double[n];
        colors = new Color[n];
        for (int i = 0; i < n; i++) {
            values[i] = pl.getDouble(VALUE + i);
            // new Color(int) reads only the low 24 bits as opaque RGB, so any alpha in the stored
            // getRGB value is dropped.
            colors[i] = new Color(pl.getInt(COLOR + i));
        }
    }

    public ParamList getParamList() {
        ParamList pl = new ParamList();
        pl.put(COUNT, values.length);
        for (int i = 0; i < values.length; i++) {
            pl.put(VALUE + i, values[i]);
            pl.put(COLOR + i, colors[i].getRGB());
        }
        return pl;
    }
}
