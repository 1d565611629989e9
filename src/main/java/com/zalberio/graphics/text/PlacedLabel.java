/*
 * Records one accepted label for LabelPlacer. It holds the LabelInfo, whichever text form was
 * built for it (path text, multi-line layout or single TextLayout), its device-space box, an
 * optional rotated polygon and a copy of its transform. drawAllLabels reads these to render the
 * label, and processLabel calls overlaps to test a candidate against it.
 */
package com.zalberio.graphics.text;

import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.LabelInfo;
import com.zalberio.util.GeometryUtil;

import java.awt.Polygon;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

final class PlacedLabel {

    final private LabelInfo labelInfo;
    final private MultiLineLayout multiLineText;
    final private PathLabelText pathText;
    final private TextLayout textLayout;

    /**
     * Not final because path labels arrive with null bounds and fill them in lazily in getBounds.
     */
    private Rectangle2D bounds;
    final private Polygon polygon;
    final private AffineTransform transform;

    PlacedLabel(LabelInfo labelInfo, TextLayout textLayout, MultiLineLayout multiLineText, PathLabelText pathText, Rectangle2D bounds, Polygon polygon, AffineTransform transform) {
        this.labelInfo = labelInfo;
        this.textLayout = textLayout;
        this.multiLineText = multiLineText;
        this.pathText = pathText;
        this.bounds = bounds;
        this.polygon = polygon;
        this.transform = transform;
    }
    
    LabelPriority getPriority() {
        return labelInfo.getPriority();
    }

    String getLabelString() {
        return labelInfo.getLabelString();
    }

    boolean isOverlapAllowed() {
        return labelInfo.isOverlapAllowed();
    }

    boolean isDuplicationAllowed() {
        return labelInfo.isDuplicationAllowed();
    }

    static LabelInfo labelInfoOf(PlacedLabel placedLabel) {
        return placedLabel.labelInfo;
    }

    // information used by the renderer
    Rectangle2D getBounds() {
        // Path labels are stored with null bounds, so pathText must be non-null whenever bounds is
        // null.
        if (bounds == null) {
            bounds = pathText.getBounds();
        }

        return bounds;
    }

    Polygon getPolygon() {
        return polygon;
    }

    AffineTransform getTransform() {
        return transform;
    }

    TextLayout getTextLayout() {
        return textLayout;
    }

    PathLabelText getPathText() {
        return pathText;
    }

    boolean hasPathText() {
        return pathText != null;
    }

    boolean hasMultiLineText() {
        return multiLineText != null;
    }

    MultiLineLayout getMultiLineText() {
        return multiLineText;
    }

    Rendition getRendition() {
        return labelInfo.getRendition();
    }

    /**
     * In this method, bounds, pathText and polygon are the candidate's values; this label's own
     * values are reached through getBounds(), this.pathText and getPolygon(). A bounding-box test
     * runs first, and only boxes that meet are refined.
     */
    boolean overlaps(Rectangle2D bounds, PathLabelText pathText, Polygon polygon) {
        boolean overlaps;
        boolean isPath = pathText != null;
        Rectangle2D otherBounds = null;
        if (isPath) {
            otherBounds = pathText.getBounds();
        } else {
            otherBounds = bounds;
        }

        overlaps = GeometryUtil.intersects(getBounds(), otherBounds);

        // Refinement follows the shapes: glyph tests whenever either side is path text, polygon
        // tests for rotated point labels, and for two unrotated point labels the box result
        // stands.
        if (overlaps) {
            if (hasPathText() ) {
                if (isPath) {
                    overlaps = this.pathText.glyphsIntersect(pathText);
                } else {
                    if (polygon != null) {
                        overlaps = this.pathText.glyphsIntersect(polygon);
                    } else {
                        overlaps = this.pathText.glyphsIntersect(bounds);
                    } 
                }
            } else {
                if (isPath) {
                    Polygon polygon2 = getPolygon();

                    if (polygon2 != null) {
                        overlaps = pathText.glyphsIntersect(polygon2);
                    } else {
                        overlaps = pathText.glyphsIntersect(getBounds());
                    }
                } else {
                    Polygon polygon1 = getPolygon();
                    if (polygon1 != null && polygon != null) {
                        overlaps = GeometryUtil.intersects(polygon1, polygon);
                    } else if (polygon1 != null) {
                        // Only this label is rotated, so its polygon is tested against the
                        // candidate's box.
                        overlaps = polygon1.intersects(otherBounds);
                    } else if (polygon != null) {
                        overlaps = polygon.intersects(getBounds());
                    }
                }
            }
        }

        return overlaps;
    }
}
