package com.zalberio.labeltheme;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.DoublePoint;

/**
 * LabelInfo represents relevant label drawing information.
 */
public final class LabelInfo {
    /**
     * label's rendition
     */
    private Rendition rendition;

    /**
     * label's priority
     */
    private LabelPriority priority;

    /**
     * label's text
     */
    private String labelString;

    /**
     * offset of anchor point from feature point
     */
    private DoublePoint offset;

    /**
     * alignment along horiz. axis
     */
    private Integer horizontalAlignment;

    /**
     * alignment along vert. axis
     */
    private Integer verticalAlignment;

    /**
     * label's multi-line text mode
     */
    private Integer multiLineTextMode;

    /**
     * whether label geometry should be computed, or
     * recycled from primary geometry
     */
    private Integer geometryCalculationMode;

    /**
     * geometry column name from which to retrieve
     * this label's geometry
     */
    private String labelGeomCol;

    /** orientation vertical or horizontal */
    private boolean lineLabelHorizontal;

    /** whether label follows the line or path */
    private boolean labelFollowingPath;

    /** whether to allow label overlap */
    private boolean overlapAllowed;

    /** whether to allow label duplication */
    private boolean duplicationAllowed;

    /**
     * Creates LabelInfo object.
     *
     * @param rend label/theme rendition.
     * @param pri label/theme priority.
     * @param offset label/theme offset, in points.
     * @param ha label/theme text horiz. justification.
     * @param va label/theme text vert. justification.
     * @param mlt label/theme multi-line text mode.
     * @param gcm label/theme geometry calculation mode.
     * @param labelGeomCol label/theme geometry column name to use.
     * @param lineLab label/theme is drawn on a line.
     * @param labelFollowingPath whether to follow the Path or apply the label
     *        in a standard way.
     * @param overlapAllowed whether to allow the label to overlap.
     * @param duplicationAllowed whether to allow duplicate labels to be drawn.
     * @param str label text.
     */
    public LabelInfo(
            Rendition rend,
            LabelPriority pri,
            DoublePoint offset,
            Integer ha,
            Integer va,
            Integer mlt,
            Integer gcm,
            String labelGeomCol,
            boolean lineLab,
            boolean labelFollowingPath,
            boolean overlapAllowed,
            boolean duplicationAllowed,
            String str
    ) {
        // Delegates to init() so that a new and a recycled LabelInfo are filled the same way.
        init(
            rend,
            pri,
            offset,
            ha,
            va,
            mlt,
            gcm,
            labelGeomCol,
            lineLab,
            labelFollowingPath,
            overlapAllowed,
            duplicationAllowed,
            str
        );
    }

    /**
     * Initialize LabelInfo's values.
     *
     * @param rend label/theme rendition.
     * @param pri label/theme priority.
     * @param offset label/theme offset, in points.
     * @param ha label/theme text horiz. justification.
     * @param va label/theme text vert. justification.
     * @param mlt label/theme multi-line text mode.
     * @param gcm label/theme geometry calculation mode.
     * @param labelGeomCol label/theme geometry column name to use.
     * @param lineLab label/theme is drawn on a line.
     * @param labelFollowingPath whether to follow the Path or apply the label
     *        in a standard way.
     * @param overlapAllowed whether to allow the label to overlap.
     * @param duplicationAllowed whether to allow duplicate labels to be drawn.
     * @param str label text.
     */
    public void init(
            Rendition rend,
            LabelPriority pri,
            DoublePoint offset,
            Integer ha,
            Integer va,
            Integer mlt,
            Integer gcm,
            String labelGeomCol,
            boolean lineLab,
            boolean labelFollowingPath,
            boolean overlapAllowed,
            boolean duplicationAllowed,
            String str
    ) {
        // Every field is overwritten, so nothing carries over from a previous use of a pooled
        // instance. References are stored as given, not copied, and merge() may later write into
        // the stored offset object.
        rendition = rend;
        priority = pri;
        this.offset = offset;
        horizontalAlignment = ha;
        verticalAlignment = va;
        multiLineTextMode = mlt;
        geometryCalculationMode = gcm;
        this.labelGeomCol = labelGeomCol;
        lineLabelHorizontal = lineLab;
        this.labelFollowingPath = labelFollowingPath;
        this.overlapAllowed = overlapAllowed;
        this.duplicationAllowed = duplicationAllowed;
        labelString = str;
    }

    /**
     * Returns label's rendition.
     *
     * @returns label's rendition.
     */
    public Rendition getRendition() {
        return rendition;
    }

    /**
     * Set label's rendition.
     *
     * @param r label rendition.
     */
    public void setRendition(Rendition r) {
        rendition = r;
    }

    /**
     * Returns label's priority.
     *
     * @returns label's priority.
     */
    public LabelPriority getPriority() {
        return priority;
    }

    /**
     * Set label's priority.
     *
     * @param pri label priority.
     */
    public void setPriority(LabelPriority pri) {
        priority = pri;
    }

    /**
     * Returns label's text.
     *
     * @returns label's text.
     */
    public String getLabelString() {
        return labelString;
    }

    /**
     * Return label's anchor offset.
     *
     * @return label's anchor offset.
     */
    public DoublePoint getOffset() {
        return offset;
    }

    /**
     * Set label's anchor offset.
     *
     * @param o offset, in points.
     */
    public void setOffset(DoublePoint o) {
        offset = o;
    }

    /**
     * Returns label's horizontal alignment.
     *
     * @return label's horizontal alignment.
     */
    public Integer getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Set label's horizontal alignment.
     *
     * @param ha horizontal alignment.
     */
    public void setHorizontalAlignment(Integer ha) {
        horizontalAlignment = ha;
    }

    /**
     * Returns label's vertical alignment.
     *
     * @return label's vertical alignment.
     */
    public Integer getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Set label's vertical alignment.
     *
     * @param va vertical alignment.
     */
    public void setVerticalAlignment(Integer va) {
        verticalAlignment = va;
    }

    /**
     * Returns label's multiline text mode setting.
     *
     * @return label's multiline text mode setting.
     */
    public Integer getMultiLineTextMode() {
        return multiLineTextMode;
    }

    /**
     * Set label's geometry calculation mode.
     *
     * @param gcm geometry calculation mode.
     */
    public void setGeometryCalculationMode(Integer gcm) {
        geometryCalculationMode = gcm;
    }

    /**
     * Returns label's geometry calculation mode
     *
     * @return label's geometry calculation mode
     */
    public Integer getGeometryCalculationMode() {
        return geometryCalculationMode;
    }

    /**
     * Set label's multiline text mode.
     *
     * @param mlt multi-line text mode.
     */
    public void setMultiLineTextMode(Integer mlt) {
        multiLineTextMode = mlt;
    }

    /**
     * Returns orientation.
     *
     * @return orientation.
     */
    public boolean isLineLabelHorizontal() {
        return lineLabelHorizontal;
    }

    /**
     * Return whether this label is on a Path object.
     *
     * @return whether this label is on a Path object.
     */
    public boolean isLabelFollowingPath() {
        return labelFollowingPath;
    }

    /**
     * Return whether to allow duplication for this label.
     *
     * @return whether to allow duplication for this label.
     */
    public boolean isDuplicationAllowed() {
        return duplicationAllowed;
    }

    /**
     * Return whether to allow overlap for this label.
     *
     * @return whether to allow overlap for this label.
     */
    public boolean isOverlapAllowed() {
        return overlapAllowed;
    }

    /**
     * Returns whether this label has its geometry computed at runtime.
     *
     * @return whether this label has its geometry computed at runtime.
     */
    public boolean isLabelGeomComputed() {
        // Compares references, so this is true only when the mode is the GEOMETRY_COMPUTED
        // constant itself, not merely an equal Integer.
        return (geometryCalculationMode == LabelProperties.GEOMETRY_COMPUTED);
    }

    /**
     * Returns label geometry column name
     *
     * @return label geometry column name if requested.
     */
    public String getLabelGeomCol() {
        return labelGeomCol;
    }

    /**
     * Returns an instance of LabelInfo with default settings.
     *
     * @return an instance of LabelInfo with default settings.
     */
    public static final LabelInfo getDefaultLabelInfo() {
        // Defaults: priority 0, baseline vertical alignment, multi-line off, default geometry, no
        // overlap, duplication allowed, no text. reset() must use the same values.
        return new LabelInfo(
            RenditionImpl.getDefaultRendition(),
            new LabelPriority(0),
            null, // offset
            null, // horizontalAlignment
            LabelProperties.VERT_ALIGN_BASELINE,
            LabelProperties.MULTILINE_TEXT_OFF,
            LabelProperties.GEOMETRY_DEFAULT,
            null, // labelGeomCol
            false, // lineLabelHorizontal
            false,
            false,
            true,
            null // labelString
        );
    }

    /**
     * Resets LabelInfo to default settings.
     */
    public void reset() {
        // Keep these values in step with getDefaultLabelInfo().
        init(
            RenditionImpl.getDefaultRendition(),
            new LabelPriority(0),
            null, // offset
            null, // horizontalAlignment
            LabelProperties.VERT_ALIGN_BASELINE,
            LabelProperties.MULTILINE_TEXT_OFF,
            LabelProperties.GEOMETRY_DEFAULT,
            null, // labelGeomCol
            false, // lineLabelHorizontal
            false,
            false,
            true,
            null // labelString
        );
    }

    /**
     * Returns true if argument equals this LabelInfo.
     *
     * @param labelInfo label information object to compare with.
     * @return true if argument equals this LabelInfo.
     */
    public boolean equals(LabelInfo labelInfo) {
        // Uses Object identity, so two LabelInfos with equal settings are still not equal. This
        // overloads equals rather than overriding equals(Object).
        return super.equals(labelInfo);
    }

    /**
     * Merge settings of argument LabelInfo into this one.
     * This allows setting up default label info settings,
     * then overriding (non-null) settings via the merge method.
     *
     * @param labelInfo LabelInfo to merge into this one.
     */
    public void merge(LabelInfo labelInfo) {
        // Both renditions must be non-null. This rendition is changed in place.
        rendition.merge(labelInfo.rendition);

        int gPri = 0;
        double iPri = 0d;

        /*
         * group priority is either added or replaced, depending on
         * the value of the cumulative flag
         */
        LabelPriority overridePri = labelInfo.priority;
        // The cumulative flag comes from the incoming priority. Example: current group 2 and
        // incoming 3 gives 5 when cumulative, or 3 otherwise.
        if (overridePri.isPriorityCumulative()) {
            gPri = overridePri.getGroupPriority() + priority.getGroupPriority();
        }
        else {
            gPri = overridePri.getGroupPriority();
        }
        // The existing LabelPriority object is changed in place, not replaced.
        priority.setGroupPriority(gPri);

        /*
         * intra-layer priority is either added or replaced
         */
        if (overridePri.isIntraLayerPriorityCumulative()) {
            // Example: current 1.5 and incoming 0.25 gives 1.75 when cumulative, or 0.25
            // otherwise.
            iPri = priority.getIntraLayerPriority() + overridePri.getIntraLayerPriority();
        }
        else {
            iPri = overridePri.getIntraLayerPriority();
        }
        priority.setIntraLayerPriority(iPri);

        // Null text keeps the current text, so any non-null text, even an empty one, replaces it.
        if (labelInfo.labelString != null) {
            labelString = labelInfo.labelString;
        }

        // labelInfo.offset == null leaves the current offset.
        // labelInfo.offset == LabelProperties.DEFAULT_OFFSET
        // clears the current offset.
        // Any other value is copied into the current offset.
        if (labelInfo.offset != null) {
            // Identity check against the sentinel: an equal but distinct DoublePoint is copied
            // instead of clearing the offset.
            if (labelInfo.offset == LabelProperties.DEFAULT_OFFSET) {
                offset = null;
            }
            else { // apply labelInfo's offset to current
                if (offset == null) {
                    // A fresh copy, so this object never shares the incoming offset.
                    offset = new DoublePoint(labelInfo.offset);
                }
                else {
                    // Writes into the existing object, which anything else holding this offset
                    // will also see.
                    offset.set(labelInfo.offset.x, labelInfo.offset.y);
                }
            }
        }

        // same story as above
        if (labelInfo.horizontalAlignment != null) {
            // Identity comparison with the sentinel constant, as with the offset.
            if (labelInfo.horizontalAlignment == LabelProperties.HORIZ_ALIGN_DEFAULT) {
                horizontalAlignment = null;
            }
            else {
                horizontalAlignment = labelInfo.horizontalAlignment;
            }
        }

        // same story as above
        if (labelInfo.verticalAlignment != null) {
            // Identity comparison with the sentinel constant. Any other non-null value is taken as
            // is.
            if (labelInfo.verticalAlignment == LabelProperties.VERT_ALIGN_DEFAULT) {
                verticalAlignment = null;
            }
            else {
                verticalAlignment = labelInfo.verticalAlignment;
            }
        }

        // There is no sentinel for this mode, so it can be replaced but never cleared.
        if (labelInfo.multiLineTextMode != null) {
            multiLineTextMode = labelInfo.multiLineTextMode;
        }

        if (labelInfo.geometryCalculationMode != null) {
            // Identity comparison with the sentinel. The GEOMETRY_DEFAULT value clears the mode to
            // null here.
            if (labelInfo.geometryCalculationMode == LabelProperties.GEOMETRY_DEFAULT) {
                geometryCalculationMode = null;
            }
            else {
                geometryCalculationMode = labelInfo.geometryCalculationMode;
            }
        }

        if (labelInfo.labelGeomCol != null) {
            labelGeomCol = labelInfo.labelGeomCol;
        }

        // The flags have no "unset" state, so they are always overwritten and the last merged
        // LabelInfo decides them.
        lineLabelHorizontal = labelInfo.lineLabelHorizontal;
        labelFollowingPath = labelInfo.labelFollowingPath;
        overlapAllowed = labelInfo.overlapAllowed;
        duplicationAllowed = labelInfo.duplicationAllowed;
    }
}
