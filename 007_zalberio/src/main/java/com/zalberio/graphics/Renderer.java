package com.zalberio.graphics;

import com.zalberio.dp.MIRaster;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/**
 * A Renderer draws map features and labels. A Rendition specifies
 * the appearance of those features and labels.
 *
 * @see Rendition
 */
public interface Renderer
{
    /**
     * Releases any resources being held by this Renderer.
     */
    void dispose();

    /**
     * Sets the given rendition on the renderer
     *
     * @param r the Rendition
     */
    void pushRendition(Rendition r);

    /**
     * Restores the renderers previous rendition
     */
    void popRendition();

    /**
     * Returns the value of a given rendition property.
     *
     * @param property the rendition property
     * @return The rendition drawing property value.
     */
    public Object getCurrentRenditionValue(Rendition.Property property);

    /**
     * Draws a raster image
     *
     * @param raster the raster to draw
     */
    void drawRaster(MIRaster raster);

    /**
     * Draws single point at the given coordinate
     *
     * @param x the x coord
     * @param y the y coord
     */
    void drawPoint(double x, double y);

    /**
     * Draws the given shape using the properties specified in the current rendition
     *
     * @param shape the shape to draw
     */
    void drawShape(Shape shape);

    /**
     * Fills and draws the given shape using the properties specified in the current rendition
     *
     * @param shape the shape to draw
     */
    void fillAndDrawShape(Shape shape);

    /**
     * Draws a String of text using the given layout, the given
     * rendition, and the given transform.
     *
     * @param layout     the TextLayout to use.
     * @param text       the text to draw
     * @param rendition  the Rendition to draw with
     * @param trfm       the transform to use
     */
    void drawString(TextLayout layout,
                    String text,
                    Rendition rendition,
                    AffineTransform trfm);
}
