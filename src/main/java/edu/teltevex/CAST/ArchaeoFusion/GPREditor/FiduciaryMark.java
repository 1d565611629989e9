package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

/**
 * A fiduciary mark: the trace of a profile at which the operator marked a known distance.
 */
public class FiduciaryMark implements Cloneable {

    int trace;

    public FiduciaryMark(int trace) {
        this.trace = trace;
    }

    public int getTrace() {
        return trace;
    }

    /**
     * The copy is a separate object with the same trace, so a panel's edits do not reach the
     * profile's own marks.
     */
    public FiduciaryMark clone() {
        return new FiduciaryMark(trace);
    }
}
