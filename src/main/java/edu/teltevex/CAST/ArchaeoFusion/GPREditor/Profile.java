package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.util.Vector;

/**
 * One GPR profile (a line of soundings): data[trace][sample], the length walked per sounding in
 * metres, the sampling rate in samples per nanosecond and the fiduciary marks recorded with it.
 * Its FiduciarySetPanel holds the marks the user works with.
 */
public class Profile {

    /**
     * The only type so far; every file read by the editor gets UNKNOWN.
     */
    public enum TYPE { UNKNOWN }

    String name;
    float[][] data;
    double metersPerMark;
    /**
     * 0 when a GSSI file gives no scans per metre; makeTile then uses one tenth of the traverse
     * spacing.
     */
    double metersPerSounding;
    double samplesPerNanosecond;
    TYPE type;
    Vector<FiduciaryMark> fiduciaryMarks = new Vector<FiduciaryMark>();
    FiduciarySetPanel fiduciarySetPanel;
    /** The longest of the profiles being edited together, in metres (set by the FiduciaryListPanel). */
    double maximumProfileLength = 0;

    public Profile(String name, float[][] data, double metersPerMark, double metersPerSounding, double samplesPerNanosecond, TYPE type) {
        this.name = name;
        this.data = data;
        this.metersPerMark = metersPerMark;
        this.metersPerSounding = metersPerSounding;
        this.samplesPerNanosecond = samplesPerNanosecond;
        this.type = type;
        // Created last, once every field is set, because the panel is handed this profile.
        fiduciarySetPanel = new FiduciarySetPanel(this);
    }

    public String getName() {
        return name;
    }

    public float[][] getData() {
        return data;
    }

    public void setData(float[][] data) {
        this.data = data;
    }

    /** Samples per trace. */
    public int getHeight() {
        // The height comes from the first trace only, and empty data gives 0.
        return data == null || data.length == 0 ? 0 : data[0].length;
    }

    public int getNumberOfSoundings() {
        return data == null ? 0 : data.length;
    }

    /** Mean of all samples that are numbers. */
    public float getAverage() {
        // Sum in double and count in long, so large profiles neither lose float precision nor
        // overflow an int. NaN samples are skipped. With no numeric sample the result is 0, not
        // NaN.
        double sum = 0;
        long n = 0;
        if (data != null)
            for (float[] trace : data)
                for (float v : trace)
                    if (!Float.isNaN(v)) {
                        sum += v;
                        n++;
                    }
        return n == 0 ? 0 : (float) (sum / n);
    }

    /** Mean over the traces of each sample depth. */
    public float[] getAverageSounding() {
        // Depths past the first trace's length are ignored. Each depth is divided by its own
        // count, so a depth with 3 numbers in 5 traces is divided by 3.
        float[] average = new float[getHeight()];
        int[] count = new int[average.length];
        if (data != null)
            for (float[] trace : data)
                for (int depth = 0; depth < trace.length && depth < average.length; depth++)
                    if (!Float.isNaN(trace[depth])) {
                        average[depth] += trace[depth];
                        count[depth]++;
                    }
        for (int depth = 0; depth < average.length; depth++)
            average[depth] = count[depth] == 0 ? 0 : average[depth] / count[depth];
        return average;
    }

    /** Mean of one sounding (trace). */
    public float getSoundingAverage(int sounding) {
        double sum = 0;
        int n = 0;
        // No null or range check: the sounding must be a valid trace index.
        for (float v : data[sounding])
            if (!Float.isNaN(v)) {
                sum += v;
                n++;
            }
        return n == 0 ? 0 : (float) (sum / n);
    }

    public Vector<FiduciaryMark> getFiduciaryMarks() {
        return fiduciaryMarks;
    }

    public FiduciarySetPanel getFiduciarySetPanel() {
        return fiduciarySetPanel;
    }

    public double getMaximumProfileLength() {
        return maximumProfileLength;
    }

    public double getMetersPerSounding() {
        return metersPerSounding;
    }

    public void setMetersPerSounding(double metersPerSounding) {
        this.metersPerSounding = metersPerSounding;
    }

    public double getMetersPerMark() {
        return metersPerMark;
    }

    public double getSamplesPerNanosecond() {
        return samplesPerNanosecond;
    }

    public void setSamplesPerNanosecond(double samplesPerNanosecond) {
        this.samplesPerNanosecond = samplesPerNanosecond;
    }

    /**
     * The profile list shows this text, so it is the name the user sees.
     */
    public String toString() {
        return name;
    }
}
