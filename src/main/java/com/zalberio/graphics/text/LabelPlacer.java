/*
 * Places map labels so that they do not collide, on a background thread, and later draws the
 * labels that were kept. Producer threads call addToLabelQueue. run() takes queued labels in FIFO
 * order and hands each one to processLabel. processLabel builds the text shape, computes a
 * device-space box or rotated polygon for it, and tests it against every label already accepted. A
 * strictly higher priority displaces the earlier label; otherwise the new label is rejected, and
 * both rejected and displaced labels go to labelOutput. endProcessing lets run() finish once the
 * queue is drained, and drawAllLabels then renders placedLabels in acceptance order.
 */
package com.zalberio.graphics.text;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.SymbolRenderer;
import com.zalberio.labeltheme.LabelInfo;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.LabelOutput;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Runnable so that the placement loop can run on its own thread. processLabel writes to the shared
 * corners array and transform, so only one thread may run it at a time.
 */
public final class LabelPlacer implements Runnable {
    public static final int POINT_X_OFFSET = 2;
    public static final int POINT_Y_OFFSET = 0;

    /**
     * horizontalOffset and verticalOffset switch on the intValue() of a label's alignment, so the
     * public Integer constants below must keep these codes.
     */
    private static final int H_ALIGN_LEFT_CODE = 1;
    private static final int H_ALIGN_CENTER_CODE = 2;
    private static final int H_ALIGN_RIGHT_CODE = 3;

    private static final int V_ALIGN_BASELINE_CODE = 10;
    private static final int V_ALIGN_TOP_CODE = 11;
    private static final int V_ALIGN_CENTER_CODE = 12;
    private static final int V_ALIGN_BOTTOM_CODE = 13;

    public static final Integer h_align_left = new Integer(H_ALIGN_LEFT_CODE);
    public static final Integer h_align_center = new Integer(H_ALIGN_CENTER_CODE);
    public static final Integer h_align_right = new Integer(H_ALIGN_RIGHT_CODE);

    public static final Integer v_align_baseline = new Integer(V_ALIGN_BASELINE_CODE);
    public static final Integer v_align_top = new Integer(V_ALIGN_TOP_CODE);
    public static final Integer v_align_center = new Integer(V_ALIGN_CENTER_CODE);
    public static final Integer v_align_bottom = new Integer(V_ALIGN_BOTTOM_CODE);

    /**
     * Extra space added on every side of the text box before it is rotated, in the label's own
     * units, so halo and box effects keep neighbouring labels farther away.
     */
    private static final int BOX_EFFECT_MARGIN = 5;
    private static final int HALO_EFFECT_MARGIN = 3;
    private static final int DEFAULT_EFFECT_MARGIN = 1;

    /**
     * Identity transform, antialiased, integer metrics; used for string bounds and multi-line
     * layouts, while path labels get a context with fractional metrics.
     */
    private static final FontRenderContext FONT_RENDER_CONTEXT = new FontRenderContext(null, true, false);

    /**
     * FIFO of PendingLabel entries shared by producer threads and run(). Its own monitor guards
     * add and remove, and run() waits on that same monitor.
     */
    private final LinkedList labelQueue = new LinkedList();

    /**
     * Labels accepted so far, in acceptance order. Each new label is tested against all of them,
     * and drawAllLabels draws them in this order.
     */
    private final List placedLabels = new ArrayList(100);

    /**
     * Scratch list of placed labels that the current candidate outranks; emptied at the end of
     * every processLabel call.
     */
    private final List displacedLabels = new ArrayList();

    /**
     * Four (x, y) corners of the margin-expanded text box, transformed in place and reused by
     * every processLabel call.
     */
    private final double[] corners = new double[8];

    private final Graphics2D graphics;

    /**
     * Extent of the drawing area, whose origin is 0,0; only the part of a label inside it counts
     * as visible.
     */
    private final double maxX, maxY;

    /**
     * Volatile because addToLabelQueue and the loop test in run() read it without holding the
     * queue lock.
     */
    private volatile boolean processingEnded = false;

    /**
     * Reused label-to-device transform; each accepted point label stores its own copy.
     */
    private AffineTransform transform = new AffineTransform();

    /**
     * Receives each label that is rejected or displaced during placement.
     */
    private LabelOutput labelOutput;

    /**
     * Passed to SymbolRenderer.createFontAttributes to size the label font.
     */
    private LinearUnit mapUnit;


    public LabelPlacer(double maxX, double maxY, Graphics2D graphics, LabelOutput labelOutput, LinearUnit mapUnit) {
        this.maxX = maxX;
        this.maxY = maxY;
        this.graphics = graphics;
        this.labelOutput = labelOutput;
        this.mapUnit = mapUnit;
    }

    /**
     * Drops queued and placed labels; displacedLabels is already empty between processLabel calls.
     */
    public void dispose() {
        labelQueue.clear();
        placedLabels.clear();
    }

    /**
     * Throws once endProcessing has been called. Otherwise it enqueues the label and wakes run()
     * if run() is waiting on an empty queue.
     */
    public void addToLabelQueue(LabelPosition point, LabelInfo labelInfo) throws Exception {
        if (processingEnded) {
            throw new Exception("Adding labels after call to endProcessing!");
        }
        PendingLabel label = new PendingLabel(point, labelInfo);
        synchronized (labelQueue) {
            labelQueue.add(label);
            labelQueue.notify();
        }
    }

    /**
     * Sleeps while there is nothing to do, then drains the queue one label at a time. An exception
     * from one label is printed and the loop moves on to the next label.
     */
    public void run() {
        while (!( processingEnded && labelQueue.isEmpty())) {

            // wait until labels are queued or processing has ended
            synchronized (labelQueue) {
                while (!processingEnded && labelQueue.isEmpty()) {
                    try {
                        // Interruptions are ignored; the loop re-checks its condition and waits
                        // again.
                        labelQueue.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            while (!labelQueue.isEmpty()) {
                try {
                    PendingLabel label;
                    synchronized(labelQueue) {
                        // Only the removal is locked, so producers can keep adding labels while
                        // processLabel runs.
                        label = (PendingLabel) labelQueue.removeFirst();
                    }
                    processLabel(label.getPosition(), label.getLabelInfo());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // cause run() to exit after emptying the label queue
    public void endProcessing(boolean remainingLabelsAreInvalid) {
        processingEnded = true;
        synchronized (labelQueue) {
            // When true, queued labels are discarded without being processed and are never
            // reported to labelOutput.
            if (remainingLabelsAreInvalid) {
                labelQueue.clear();
            }
            // Wakes run() if it is waiting, so it can see processingEnded and leave its loop.
            labelQueue.notify();
        }
    }

    /**
     * Each label is drawn with the text form it was built with: path text first, then a multi-line
     * layout, then a single string with its stored transform. placedLabels is read without a lock,
     * so this belongs after run() has returned.
     */
    public void drawAllLabels(SymbolRenderer renderer) {
        for (Iterator i = placedLabels.iterator(); i.hasNext(); ) {
            PlacedLabel placedLabel = (PlacedLabel) i.next();

            final Rendition rendition = placedLabel.getRendition();

            MultiLineLayout multiLineTextLayout = placedLabel.getMultiLineText();
            PathLabelText pathLabelText = placedLabel.getPathText();
            if (pathLabelText != null) {
                // Path text carries its glyph positions along the path, so no transform is passed;
                // path labels store a null transform.
                renderer.drawString(pathLabelText, rendition);
            } else if (multiLineTextLayout != null) {
                multiLineTextLayout.draw(renderer, placedLabel.getRendition(), placedLabel.getTransform(), PlacedLabel.labelInfoOf(placedLabel).getHorizontalAlignment(),
                        PlacedLabel.labelInfoOf(placedLabel).getVerticalAlignment());
            } else {
                renderer.drawString(placedLabel.getTextLayout(), placedLabel.getLabelString(), placedLabel.getRendition(), placedLabel.getTransform());
            }
        }
    }

    /**
     * Path labels are laid out along their path. Point labels get a box from the string or
     * multi-line bounds, which is then aligned, offset, rotated by the position's angle, widened
     * by the effect margin and clipped to the drawing area. The result is then tested against
     * placedLabels.
     */
    public void processLabel(LabelPosition point, LabelInfo placedLabel) {
        TextLayout textLayout = null;

        final String labelString = placedLabel.getLabelString();
        final Rendition rendition = placedLabel.getRendition();

        Map fontAttributes = SymbolRenderer.createFontAttributes(rendition, mapUnit);

        MultiLineLayout multiLineTextLayout = null;
        PathLabelText pathLabelText = null;

        Rectangle2D labelBounds = null;

        final boolean requiresTextLayout = requiresTextLayout(rendition);

        boolean usable = false;

        Font font = SymbolRenderer.createFont(fontAttributes);

        FontMetrics fontMetrics = graphics.getFontMetrics(font);

        Integer hAlign = placedLabel.getHorizontalAlignment();
        Integer vAlign = placedLabel.getVerticalAlignment();


        final boolean isPath = point.isPath();

        LabelPriority priority = placedLabel.getPriority();
        Polygon labelPolygon = null;

        if (isPath) {
            graphics.getFontRenderContext();
            // Fractional metrics here, unlike FONT_RENDER_CONTEXT. For path labels, labelBounds
            // and labelPolygon stay null, and the overlap test uses the path text's own bounds.
            pathLabelText = new PathLabelText(labelString, point.getPath(), font, new FontRenderContext(null, true, true), fontMetrics, placedLabel.getOffset(), hAlign, vAlign);
            usable = !pathLabelText.isEmpty();
            if (!usable) {
                // An empty path layout is dropped without going to labelOutput.
                return;
            }
        } else { // is point

            // check for line feed

            multiLineTextLayout = createMultiLineText(placedLabel, font, fontMetrics, placedLabel.getHorizontalAlignment() == LabelProperties.HORIZ_ALIGN_RIGHT);

            // Null means the multi-line mode produced no split, so bounds come from the whole
            // string relative to its baseline origin, with minY negative above the baseline.
            if (multiLineTextLayout == null) {
                // TODO do not create the TextLayout when not necessary for determining boundaries
                if (requiresTextLayout) {
                    textLayout = new TextLayout(labelString, fontAttributes, FONT_RENDER_CONTEXT);
                }
                labelBounds = font.getStringBounds(labelString, FONT_RENDER_CONTEXT);
            } else {
                labelBounds = multiLineTextLayout.getBounds();
            }

            final double horizontalOffset = horizontalOffset(placedLabel, textLayout, labelBounds.getWidth());

            final double verticalOffset = verticalOffset(placedLabel, fontMetrics, multiLineTextLayout, labelBounds.getHeight());

            // Maps label space to device space: move to the anchor, rotate by the angle, then
            // shift by the alignment offset, so the offset follows the rotated text direction.
            transform.setToIdentity();

            final DoublePoint labelCoords = point.getPoint();
            final double angle = point.getAngle();

            transform.translate(labelCoords.x, labelCoords.y);
            transform.rotate(angle);
            transform.translate(horizontalOffset, verticalOffset);

            final Object effect = rendition.getValue(Rendition.FILTER_EFFECTS);
            final int margin;
            if (effect == Rendition.FilterEffects.HALO) {
                margin = HALO_EFFECT_MARGIN;
            } else if (effect == Rendition.FilterEffects.BOX) {
                margin = BOX_EFFECT_MARGIN;
            } else {
                margin = DEFAULT_EFFECT_MARGIN;
            }

            double[] labelCorners = corners;

            // The corners go round the box in order (minX,minY), (minX,maxY), (maxX,maxY),
            // (maxX,minY), so they also form a valid outline for the polygon below.
            labelCorners[0] = labelBounds.getMinX() - margin;
            labelCorners[1] = labelBounds.getMinY() - margin;
            labelCorners[2] = labelBounds.getMinX() - margin;
            labelCorners[3] = labelBounds.getMaxY() + margin;
            labelCorners[4] = labelBounds.getMaxX() + margin;
            labelCorners[5] = labelBounds.getMaxY() + margin;
            labelCorners[6] = labelBounds.getMaxX() + margin;
            labelCorners[7] = labelBounds.getMinY() - margin;

            transform.transform(labelCorners, 0, labelCorners, 0, 4);

            // Unrotated labels still map to an axis-aligned box, so labelBounds is reset to the
            // transformed corners and no polygon is kept.
            if (angle == 0.0) {
                labelBounds.setRect(labelCorners[0], labelCorners[1], 0, 0);
                labelBounds.add(labelCorners[2], labelCorners[3]);
                labelBounds.add(labelCorners[4], labelCorners[5]);
                labelBounds.add(labelCorners[6], labelCorners[7]);
            } else {
                // Rotated labels keep the corner outline, truncated to int, for finer overlap
                // tests, and use its bounding box as labelBounds.
                labelPolygon = new Polygon();
                labelPolygon.addPoint((int) labelCorners[0], (int)labelCorners[1]);
                labelPolygon.addPoint((int) labelCorners[2], (int)labelCorners[3]);
                labelPolygon.addPoint((int) labelCorners[4], (int)labelCorners[5]);
                labelPolygon.addPoint((int) labelCorners[6], (int)labelCorners[7]);
                labelBounds.setRect(labelPolygon.getBounds2D());
            }

            double x = labelBounds.getX(), y = labelBounds.getY(), w = labelBounds.getWidth(), h = labelBounds.getHeight();
            // ow and oh keep the full size for the partial-visibility test. Example of the
            // clipping: x = -10, w = 30, maxX = 100 gives min(20, 100) - max(-10, 0) = 20, which
            // is less than 30, so the label is only partly visible.
            double ow = w, oh = h;

            // visible part of the label inside the drawing area
            w = Math.min(x + w, maxX) - Math.max(x, 0);
            h = Math.min(y + h, maxY) - Math.max(y, 0);

            if (w <= 0 || h <= 0) {
                return; // label not visible at all...
            } else if (w < ow || h < oh) {
                // partly visible labels get a lower priority
                priority = new LabelPriority(priority.getGroupPriority(), priority.getIntraLayerPriority() - 5.0);
                // Only the intra-layer part drops, by 5, and it is stored on the LabelInfo, so
                // later comparisons and labelOutput see the lowered value.
                placedLabel.setPriority(priority);
            }
        }

        usable = true;

        // The duplication rule follows the new label only, while the overlap rule applies if
        // either the new label or the placed label forbids overlap.
        final boolean preventOverlappingName = !placedLabel.isDuplicationAllowed();
        final boolean preventOverlappingLabel = !placedLabel.isOverlapAllowed();

        // A strictly higher priority marks the placed label for displacement; an equal or lower
        // priority rejects the new label at once. Labels collected before a rejection stay placed,
        // because displacedLabels is only applied when usable stays true.
        for (Iterator i = placedLabels.iterator(); i.hasNext();) {
            PlacedLabel label = (PlacedLabel) i.next();
            // When duplication is forbidden, a string equal ignoring case conflicts wherever it
            // lies; otherwise only a geometric overlap counts.
            if (!(preventOverlappingName && labelString.equalsIgnoreCase(label.getLabelString()))) {
                // check for overlapping
                if ((preventOverlappingLabel || !label.isOverlapAllowed())&& label.overlaps(labelBounds, pathLabelText, labelPolygon)) {
                    if (priority.compareTo(label.getPriority()) > 0) {
                        displacedLabels.add(label);
                    } else {
                        usable = false;
                        break;
                    }
                }
            } else {
                if (priority.compareTo(label.getPriority()) > 0) {
                    displacedLabels.add(label);
                } else {
                    usable = false;
                    break;
                }
            }
        }

        if (usable) {
            placedLabels.removeAll(displacedLabels);
            // transform is overwritten by the next call, so an accepted point label stores a copy.
            // Path labels, whose labelBounds is null, store no transform.
            final AffineTransform placedTransform = labelBounds != null ? new AffineTransform(transform) : null;
            placedLabels.add(new PlacedLabel(placedLabel, textLayout, multiLineTextLayout, pathLabelText, labelBounds, labelPolygon, placedTransform));
        } else {
            // Nothing displaced during a rejected call is reported, since those labels stay
            // placed.
            labelOutput.put(placedLabel);
        }

        if (usable) {
            // displaced labels are only reported when this label could be placed
            for (Iterator i = displacedLabels.iterator(); i.hasNext();) {
                PlacedLabel label = (PlacedLabel) i.next();
                labelOutput.put(PlacedLabel.labelInfoOf(label));
            }
        }

        // Runs whether or not the label was placed, so every call starts with an empty list.
        displacedLabels.clear();
    }

    /**
     * Splits a label of at least 20 characters at spaces into lines of
     * roughly equal length.
     *
     * @return the lines, or null if the string has no space or is shorter
     *         than 20 characters
     */
    protected List splitIntoLines(String src) {
        List result = null;

        int srcLength = src.length();

        // check for space char
        int spaceCharAt = src.indexOf(' ');
        if (spaceCharAt == -1 || srcLength < 20) {
            // no split needed
        } else {
            result = new LinkedList();

            // find all spaces
            int[] spacesAt = new int[5];

            int numSpaces = 0;

            while (spaceCharAt != -1) {
                if (numSpaces >= spacesAt.length) {
                    int[] newSpaces = new int[spacesAt.length * 2];
                    System.arraycopy(spacesAt, 0, newSpaces, 0, spacesAt.length);
                    spacesAt = newSpaces;
                }
                spacesAt[numSpaces++] = spaceCharAt;

                spaceCharAt = src.indexOf(' ', spaceCharAt + 1);
            }

            // One line per started 20 characters, spread evenly. Example: a 24-character string
            // gives numLines = 2 and charPerLine = 25 / 2 = 12.
            int numChars = srcLength + 1;
            int numLines = srcLength / 20 + 1; // never more than ~20
            // characters
            int charPerLine = numChars / numLines;

            int srcIndex = 0; // each new line start at that position
            int maxSrcIndex = charPerLine; // target index initial pos
            int delta = srcLength; // set to quite large value

            // delta holds how far the last space before the target lies from it. At the first
            // space past the target, the line is cut there or at that earlier space, whichever is
            // closer. Example: spaces at 4, 9, 14 and 19 with target 12 give delta 3 at space 9;
            // then 14 - 12 = 2 < 3 cuts at 14, so the first line runs from 0 to 14.
            for (int spaceIndex = 0; spaceIndex < numSpaces; spaceIndex++) {
                if (spacesAt[spaceIndex] < maxSrcIndex) {
                    delta = maxSrcIndex - spacesAt[spaceIndex];
                } else {
                    // check on which side of maxTargetIndex to cut
                    int newSrcIndex;
                    // The second test forces a cut at the current space when the previous space
                    // lies before the current line start. At index 0 the first test always holds,
                    // because delta still equals srcLength, so spacesAt[-1] is never read.
                    if (spacesAt[spaceIndex] - maxSrcIndex < delta || spacesAt[spaceIndex - 1] < srcIndex) {
                        newSrcIndex = spaceIndex;
                    } else {
                        newSrcIndex = spaceIndex - 1;
                    }
                    int endOfLine = spacesAt[newSrcIndex];
                    final String line = src.substring(srcIndex, endOfLine);
                    result.add(line);
                    srcIndex = endOfLine + 1;

                    // handle case where characters take 2 lines
                    do {
                        // When one cut took more than a line's worth of characters, the target
                        // moves past the new line start in charPerLine steps.
                        maxSrcIndex += charPerLine;
                    } while (maxSrcIndex < srcIndex);

                    delta = maxSrcIndex - spacesAt[spaceIndex];
                }
            }

            // nothing written yet, cut at the last space
            if (result.isEmpty()) {
                // Example: "ab cdefghijklmnopqrstuvwxyz" has one space at 2 and target 14, so it
                // yields "ab" and the rest.
                result.add(src.substring(0, spacesAt[numSpaces - 1]));
                srcIndex = spacesAt[numSpaces - 1] + 1;
            }

            result.add(src.substring(srcIndex));
        }

        return result;
    }

    /**
     * Splits at every delim, drops one space directly before each delimiter and trims only the
     * last piece on both ends. Returns null when delim does not occur. Example: "A \nB " gives "A"
     * and "B"; "A\n B" keeps " B" only if more pieces follow.
     */
    private List splitAtChar(String src, char delim) {
        List result = null;

        int end = 0, start = 0;

        end = src.indexOf(delim);
        if (end != -1) {
            result = new LinkedList();

            String trimmed = null;
            while (end != -1) {
                if (end != 0 && src.charAt(end - 1) == ' ') {
                    trimmed = src.substring(start, end - 1);
                } else {
                    trimmed = src.substring(start, end);
                }
                result.add(trimmed);
                start = end + 1;

                end = src.indexOf(delim, start);
            }

            trimmed = src.substring(start).trim();
            result.add(trimmed);
        }

        return result;
    }

    /**
     * Generate multiple line labels.
     *
     * @param placedLabel
     * @param font
     * @param fontMetrics
     * @param rightAlign
     * @return a MultiLineLayout if the string can be printed over multiple lines
     *         null if the string can only be on one line
     */
    MultiLineLayout createMultiLineText(LabelInfo placedLabel, Font font, FontMetrics fontMetrics, boolean rightAlign) {
        MultiLineLayout multiLineTextLayout = null;

        final Integer multiLineTextMode = placedLabel.getMultiLineTextMode();

        // Modes are matched by identity with the LabelProperties constants. Any other mode, or a
        // string the splitter leaves whole, yields null, and the caller then uses single-line
        // bounds.
        if (multiLineTextMode == LabelProperties.MULTILINE_TEXT_COMPUTE) {

            List lines = splitIntoLines(placedLabel.getLabelString());

            if (lines != null) {
                multiLineTextLayout = new MultiLineLayout(lines, font, fontMetrics, FONT_RENDER_CONTEXT, rightAlign);
            }
        } else if (multiLineTextMode == LabelProperties.MULTILINE_TEXT_ON) {
            List lines = splitAtChar(placedLabel.getLabelString(), '\n');

            if (lines != null) {
                multiLineTextLayout = new MultiLineLayout(lines, font, fontMetrics, FONT_RENDER_CONTEXT, rightAlign);
            }
        }

        return multiLineTextLayout;
    }

    /**
     * Starts from the label's x offset and shifts by the width so that the anchor lands on the
     * aligned edge or centre. Right-to-left text mirrors the shifts, and a null TextLayout counts
     * as left-to-right. Example: width 40, x offset 2, centred gives 2 - 20 = -18. The alignment
     * must be non-null, and unknown codes keep only the offset.
     */
    private double horizontalOffset(LabelInfo label, TextLayout textLayout, double labelWidth) {
        double hOffset = label.getOffset().x;

        boolean isLeftToRight = (textLayout != null) ? textLayout.isLeftToRight() : true;

        switch (label.getHorizontalAlignment().intValue()) {
            case H_ALIGN_LEFT_CODE:
                if (!isLeftToRight) {
                    hOffset -= labelWidth;
                }
                break;
            case H_ALIGN_CENTER_CODE:
                hOffset += ((isLeftToRight) ? -1 : 1) * labelWidth / 2.0;
                break;
            case H_ALIGN_RIGHT_CODE:
                if (isLeftToRight) {
                    hOffset -= labelWidth;
                }
                break;
            default:
                break;
        }

        return hOffset;
    }

    /**
     * Shifts from the label's y offset so that the chosen alignment lands on the anchor, with
     * device y growing downwards. A null alignment counts as baseline, and unknown codes keep only
     * the offset.
     */
    private double verticalOffset(LabelInfo labelInfo, FontMetrics fontMetrics, MultiLineLayout multiLineTextLayout, double labelHeight) {
        double vOffset = labelInfo.getOffset().y;

        final Integer vAlignment = labelInfo.getVerticalAlignment();
        final int alignmentCode = vAlignment == null? V_ALIGN_BASELINE_CODE: vAlignment.intValue();

        if (multiLineTextLayout == null) {
            switch (alignmentCode) {
                case V_ALIGN_BASELINE_CODE:
                    break;
                case V_ALIGN_CENTER_CODE:
                    // Example: height 14 and descent 3 move the text 5.5 down.
                    vOffset += (labelHeight - fontMetrics.getDescent()) / 2.0;
                    break;
                case V_ALIGN_TOP_CODE:
                    vOffset += fontMetrics.getAscent() - fontMetrics.getDescent();
                    break;
                case V_ALIGN_BOTTOM_CODE:
                    vOffset += -fontMetrics.getDescent() + fontMetrics.getAscent() - labelHeight;
                    break;
            }
        } else {
            // Multi-line bounds use their own formulas, which depend on the line count.
            int numLines = multiLineTextLayout.getNumLines();
            switch (alignmentCode) {
                case V_ALIGN_BASELINE_CODE:
                    // Example: ascent 8, height 30 and three lines give -8 - 30 * 2 / 3 = -28.
                    vOffset += -fontMetrics.getAscent() - labelHeight * (numLines - 1) / numLines;
                    break;
                case V_ALIGN_CENTER_CODE:
                    vOffset -= fontMetrics.getAscent();
                    break;
                case V_ALIGN_TOP_CODE:
                    vOffset += (double) (fontMetrics.getAscent() - fontMetrics.getDescent());
                    break;
                case V_ALIGN_BOTTOM_CODE:
                    vOffset -= labelHeight;
                    break;
            }
        }
        return vOffset;
    }

    private boolean requiresTextLayout(Rendition label) {
        return false;
    }

    /**
     * Queue entry that pairs a position with its label info until run() processes it.
     */
    private static final class PendingLabel {
        private final LabelPosition position;
        private final LabelInfo labelInfo;

        PendingLabel(LabelPosition point, LabelInfo labelInfo) {
            this.position = point;
            this.labelInfo = labelInfo;
        }

        DoublePoint getPoint() {
            return position.getPoint();
        }

        double getAngle() {
            return position.getAngle();
        }

        LabelInfo getLabelInfo() {
            return labelInfo;
        }

        LabelPosition getPosition() {
            return position;
        }
    }

}
