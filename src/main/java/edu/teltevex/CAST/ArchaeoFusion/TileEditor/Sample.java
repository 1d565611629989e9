package edu.teltevex.CAST.ArchaeoFusion.TileEditor;

/**
 * One reading position of a tile in the tile editor: its station (position along the traverse),
 * its row index, the name of its traverse and the readings there, one per band.
 */
public class Sample {

    private double station;
    private int y;
    private String traverse;
    private double[] data;

    /**
     * data holds one reading per band. With no readings passed, it is an empty array.
     */
    public Sample(double station, int y, String traverse, double... data) {
        this.station = station;
        this.y = y;
        this.traverse = traverse;
        // The array is stored as passed, not copied. TilePane clones it before editing.
        this.data = data;
    }

    public double[] getData() {
        return data;
    }

    public double getStation() {
        return station;
    }

    public String getTraverse() {
        return traverse;
    }
}
