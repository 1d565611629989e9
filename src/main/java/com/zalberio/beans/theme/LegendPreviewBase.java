/*
 * Shared legend panel with a bold title and classCount rows, each a small rendition swatch beside
 * a text label. Subclasses fill in the labels and supply colours through setColors2, while
 * setGeometryType decides how a colour is drawn. applyRenditions rebuilds the swatches when
 * colours arrive after the geometry type is known and whenever the type changes, so either call
 * order ends with swatches that match both.
 */
package com.zalberio.beans.theme;

import com.zalberio.beans.util.ReadOnlyTextArea;
import com.zalberio.beans.util.RenditionPreview;
import com.zalberio.dp.Geometry;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public abstract class LegendPreviewBase extends JPanel {
    private static final ResourceBundle strings;
    static final int classCount = 5;
    /**
     * The value -1 marks that no geometry type is set yet, and setColors2 checks for it before
     * drawing.
     */
    int geometryType;
    RenditionPreview[] renditionBoxes;
    ReadOnlyTextArea[] valueLabels;
    /**
     * Holds one colour per row and starts as an array of nulls until a subclass passes its own.
     */
    Color[] colors;

    public LegendPreviewBase() {
        super(new GridBagLayout());
        this.geometryType = -1;
        this.renditionBoxes = new RenditionPreview[classCount];
        this.valueLabels = new ReadOnlyTextArea[classCount];
        this.colors = new Color[classCount];
        this.setBackground(Color.white);
        this.setBorder(new LineBorder(Color.black));
        GridBagConstraints con = new GridBagConstraints();
        con.anchor = GridBagConstraints.NORTH;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.insets = new Insets(5, 5, 5, 5);
        ReadOnlyTextArea title = new ReadOnlyTextArea(strings.getString("Title"));
        title.setFont(new Font("SansSerif", Font.BOLD, 10));
        this.add(title, con);
        con.anchor = GridBagConstraints.WEST;
        Insets before = new Insets(2, 5, 2, 0);
        Insets after = new Insets(2, 0, 2, 5);
        Dimension size = new Dimension(11, 11);

        // Each row is an 11 by 11 swatch in one grid cell, then a strut added with default
        // constraints, then a label that ends the row with REMAINDER.
        for(int i = 0; i < classCount; ++i) {
            con.insets = before;
            con.gridwidth = 1;
            this.renditionBoxes[i] = new RenditionPreview(size);
            this.add(this.renditionBoxes[i], con);
            this.add(Box.createHorizontalStrut(10));
            con.insets = after;
            con.gridwidth = GridBagConstraints.REMAINDER;
            this.valueLabels[i] = new ReadOnlyTextArea();
            this.valueLabels[i].setFont(new Font("SansSerif", Font.PLAIN, 9));
            this.add(this.valueLabels[i], con);
        }

        this.add(Box.createVerticalStrut(5));
    }

    public int getGeometryType() {
        return this.geometryType;
    }

    public void setGeometryType(int type) {
        this.geometryType = type;

        for(int i = 0; i < classCount; ++i) {
            this.renditionBoxes[i].setGeometryType(type);
        }

        // This is true unless setColors2 was given null, so the swatches are redrawn for the new
        // type; with the initial array they get null colours.
        if(this.colors != null) {
            this.applyRenditions();
        }

    }

    /**
     * The first and last swatches give the two ends of the range shown.
     */
    public Rendition getStartRendition() {
        return this.renditionBoxes[0].getRendition();
    }

    public Rendition getEndRendition() {
        return this.renditionBoxes[classCount - 1].getRendition();
    }

    /**
     * Builds a fresh rendition for each row: points get a foreground colour with a symbol font and
     * symbol string, lines get a stroke colour, and every other type gets a fill colour.
     */
    protected void applyRenditions() {
        Rendition[] renditions = new Rendition[classCount];

        for(int i = 0; i < classCount; ++i) {
            renditions[i] = new RenditionImpl();
            switch(this.geometryType) {
                case Geometry.TYPE_POINT:
                    renditions[i].setValue(Rendition.SYMBOL_FOREGROUND, this.colors[i]);
                    renditions[i].setValue(Rendition.FONT_FAMILY, "MapInfo Symbols");
                    renditions[i].setValue(Rendition.SYMBOL_STRING, "$");
                    break;
                case Geometry.TYPE_LINE:
                    renditions[i].setValue(Rendition.STROKE, this.colors[i]);
                    break;
                default:
                    renditions[i].setValue(Rendition.FILL, this.colors[i]);
            }

            this.renditionBoxes[i].setRendition(renditions[i]);
        }

    }

    protected void setColors2(Color[] newColors) {
        this.colors = newColors;
        if(this.geometryType != -1) {
            this.applyRenditions();
        }

    }

    static {
        strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
    }
}
