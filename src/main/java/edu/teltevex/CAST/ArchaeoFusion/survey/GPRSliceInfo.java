package edu.teltevex.CAST.ArchaeoFusion.survey;

/**
 * How one slice of a GPR survey was cut from its data cube: the units of the begin/end depths
 * and how the samples between them were combined.
 */
public class GPRSliceInfo {

    /**
     * The units in which begin and end are given.
     */
    public enum SliceUnits {
        METERS, NANOSECONDS, SLIVERS
    }

    public enum SlicingMethod {
        SQUARE, MAXIMUM, AVERAGE
    }

    private final SliceUnits sliceUnits;
    private final SlicingMethod slicingMethod;
    private final double begin;
    private final double end;

    /**
     * Immutable. The begin and end values are stored as given, with no check of their order or
     * range.
     */
    public GPRSliceInfo(SliceUnits sliceUnits, SlicingMethod slicingMethod, double begin, double end) {
        this.sliceUnits = sliceUnits;
        this.slicingMethod = slicingMethod;
        this.begin = begin;
        this.end = end;
    }

    public SliceUnits getSliceUnits() {
        return sliceUnits;
    }

    public SlicingMethod getSlicingMethod() {
        return slicingMethod;
    }

    public double getBegin() {
        return begin;
    }

    public double getEnd() {
        return end;
    }
}
