package edu.teltevex.CAST.ArchaeoFusion.TileEditor;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.JPanel;

/**
 * The tile editor's drawing of a tile: one cell per sample in grey for the band shown in the
 * TileTool, with the traverse names along the edge. A click on a cell applies the chosen traverse
 * operation to its traverse: 1 remove it (no data), 2 truncate it after the clicked station,
 * 3 and 4 shift it one station to the start or the end, 5 rubber-sheet its readings over the whole
 * traverse. Join Lines fills the gaps of the last clicked traverse from the next one (which is then
 * removed), Change Traverse Pattern reverses every second traverse (zigzag against
 * unidirectional). Every change can be undone.
 */
public class TilePane extends JPanel {

    /**
     * CELL is the cell size in pixels. Cells are drawn one pixel smaller, which leaves a grid
     * line. LABEL is the left and top margin for traverse names.
     */
    static final int CELL = 14;
    static final int LABEL = 40;

    TileTool tileTool;
    Sample[][] samples;
    SurveyTileData tile;
    /** Readings [x][y][band], the edited copy of the tile's source image. */
    double[][][] values;
    Stack<double[][][]> undoStack = new Stack<double[][][]>();
    Stack<SurveyTileData.TraversePattern> patternStack = new Stack<SurveyTileData.TraversePattern>();
    SurveyTileData.TraversePattern traversePattern;
    /**
     * Codes 1 to 5 select the operations listed above. Any other code makes a click change
     * nothing.
     */
    int actionCode = 1;
    int contrast = 0;
    /**
     * Stays -1 until a cell is clicked, which keeps Join Lines inactive.
     */
    int selectedTraverse = -1;
    /** Traverses run along y (stations are y) for UP and DOWN, along x otherwise. */
    boolean traversesAreColumns;

    public TilePane(TileTool tileTool, Sample[][] samples, SurveyTileData tile) {
        this.tileTool = tileTool;
        this.samples = samples;
        this.tile = tile;
        this.traversePattern = tile.getTraversePattern();
        SurveyTileData.DirectionOfFirstTraverse direction = tile.getDirectionOfFirstTraverse();
        // Any direction other than RIGHT or LEFT, OTHER included, makes traverses run along y.
        traversesAreColumns = direction != SurveyTileData.DirectionOfFirstTraverse.RIGHT
            && direction != SurveyTileData.DirectionOfFirstTraverse.LEFT;
        // Each reading is cloned, so edits never change the Sample arrays.
        values = new double[samples.length][][];
        for (int x = 0; x < samples.length; x++) {
            values[x] = new double[samples[x].length][];
            for (int y = 0; y < samples[x].length; y++)
                values[x][y] = samples[x][y].getData().clone();
        }
        setBackground(Color.WHITE);
        // The height comes from the first column, so all columns are taken to have the same
        // length.
        setPreferredSize(new Dimension(LABEL + samples.length * CELL, LABEL + (samples.length == 0 ? 0 : samples[0].length) * CELL));
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int[] cell = cellAt(e.getX(), e.getY());
                // Clicks in the label margin or past the grid are ignored.
                if (cell != null) applyAction(traverseOf(cell[0], cell[1]), stationOf(cell[0], cell[1]));
            }

            public void mouseMoved(MouseEvent e) {
                int[] cell = cellAt(e.getX(), e.getY());
                if (cell == null) return;
                Sample sample = samples[cell[0]][cell[1]];
                // The band is 0 when there is no tool or the tool reports a negative band.
                int band = Math.max(0, tileTool == null ? 0 : tileTool.getCurrentBand());
                UniversalMessenger.post("SampleGainedFocus", "" + sample.getStation(), sample.getTraverse(), "" + values[cell[0]][cell[1]][band]);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        UniversalMessenger.post("TileToolShake");
    }

    // ------------------------------------------------------------------ traverse access

    int numberOfTraverses() {
        // An empty grid has no traverses and no stations.
        return traversesAreColumns ? values.length : (values.length == 0 ? 0 : values[0].length);
    }

    int numberOfStations() {
        return traversesAreColumns ? (values.length == 0 ? 0 : values[0].length) : values.length;
    }

    int traverseOf(int x, int y) {
        return traversesAreColumns ? x : y;
    }

    int stationOf(int x, int y) {
        return traversesAreColumns ? y : x;
    }

    double[] get(int traverse, int station) {
        return traversesAreColumns ? values[traverse][station] : values[station][traverse];
    }

    void set(int traverse, int station, double[] reading) {
        if (traversesAreColumns) values[traverse][station] = reading;
        else values[station][traverse] = reading;
    }

    double[] noData() {
        // Each call returns a fresh array, so cleared stations never share one. The band count is
        // taken from the first reading, so the grid must not be empty.
        double[] reading = new double[values[0][0].length];
        java.util.Arrays.fill(reading, Double.NaN);
        return reading;
    }

    int[] cellAt(int px, int py) {
        // Integer division truncates toward zero, so a pixel just inside the margin would map to
        // cell 0: px 39 gives (39 - 40) / 14 = 0. The px < LABEL test catches that. For an empty
        // grid, x >= 0 fails the length test before values[0] is read.
        int x = (px - LABEL) / CELL, y = (py - LABEL) / CELL;
        if (px < LABEL || py < LABEL || x >= values.length || y >= values[0].length) return null;
        return new int[]{x, y};
    }

    // ------------------------------------------------------------------ operations

    public void setActionCode_L(int actionCode) {
        this.actionCode = actionCode;
    }

    void pushTileOnStack() {
        // The copy is deep because operations replace readings in values. A shallow copy would
        // share rows and let later edits reach the saved state.
        double[][][] copy = new double[values.length][][];
        for (int x = 0; x < values.length; x++) {
            copy[x] = new double[values[x].length][];
            for (int y = 0; y < values[x].length; y++) copy[x][y] = values[x][y].clone();
        }
        undoStack.push(copy);
        // The pattern stack is pushed and popped with the undo stack, so both stay the same depth.
        patternStack.push(traversePattern);
        UniversalMessenger.post("EnableUndoButton", Boolean.TRUE);
    }

    /** Undo: back to the readings before the last change. */
    public void popTileOffOfStack() {
        if (undoStack.isEmpty()) return;
        values = undoStack.pop();
        traversePattern = patternStack.pop();
        // Undo stays enabled only while earlier states remain.
        UniversalMessenger.post("EnableUndoButton", Boolean.valueOf(!undoStack.isEmpty()));
        repaint();
    }

    void applyAction(int traverse, int station) {
        // The traverse is remembered even for an unknown code, and Join Lines uses it.
        selectedTraverse = traverse;
        int n = numberOfStations();
        // The state is saved before the switch so every case can be undone. The default case
        // removes that entry again.
        pushTileOnStack();
        switch (actionCode) {
            case 1:
                for (int s = 0; s < n; s++) set(traverse, s, noData());
                break;
            case 2:
                // The clicked station keeps its reading. Clicking station 3 of 6 clears stations 4
                // and 5.
                for (int s = station + 1; s < n; s++) set(traverse, s, noData());
                break;
            case 3:
                // Ascending order reads each next station before it is overwritten: a b c d
                // becomes b c d NaN.
                for (int s = 0; s < n; s++) set(traverse, s, s + 1 < n ? get(traverse, s + 1) : noData());
                break;
            case 4:
                // Descending order is used for the same reason: a b c d becomes NaN a b c.
                for (int s = n - 1; s >= 0; s--) set(traverse, s, s - 1 >= 0 ? get(traverse, s - 1) : noData());
                break;
            case 5:
                rubberSheet(traverse);
                break;
            default:
                undoStack.pop();
                patternStack.pop();
                UniversalMessenger.post("EnableUndoButton", Boolean.valueOf(!undoStack.isEmpty()));
        }
        repaint();
    }

    /** Stretches the readings between the first and last station with data over the whole traverse. */
    void rubberSheet(int traverse) {
        // Only band 0 decides whether a station has data.
        int n = numberOfStations();
        int first = -1, last = -1;
        for (int s = 0; s < n; s++)
            if (!Double.isNaN(get(traverse, s)[0])) {
                if (first < 0) first = s;
                last = s;
            }
        // An all-NaN traverse is left as it is. A traverse with fewer than 2 stations would make n
        // - 1 zero below.
        if (first < 0 || n < 2) return;
        // The old readings are collected first because set overwrites stations that later
        // positions still read.
        double[][] old = new double[n][];
        for (int s = 0; s < n; s++) old[s] = get(traverse, s);
        for (int s = 0; s < n; s++) {
            // Station s maps linearly onto first..last. With n 5, first 1 and last 3, the
            // positions are 1, 1.5, 2, 2.5 and 3.
            double position = first + (last - first) * (double) s / (n - 1);
            // above is capped at last, so the final station takes old[last] with weight 0.
            int below = (int) Math.floor(position), above = Math.min(below + 1, last);
            double weight = position - below;
            double[] reading = new double[old[below].length];
            for (int b = 0; b < reading.length; b++)
                reading[b] = Double.isNaN(old[above][b]) ? old[below][b] : old[below][b] * (1 - weight) + old[above][b] * weight;
            set(traverse, s, reading);
        }
    }

    /** Reverses every second traverse and switches between zigzag and unidirectional. */
    public void changeTraversePattern() {
        pushTileOnStack();
        // Traverses 1, 3, 5 and so on are reversed. With an odd station count the middle station
        // stays in place. Running this twice restores the readings.
        int n = numberOfStations();
        for (int t = 1; t < numberOfTraverses(); t += 2)
            for (int s = 0; s < n / 2; s++) {
                double[] a = get(t, s);
                set(t, s, get(t, n - 1 - s));
                set(t, n - 1 - s, a);
            }
        // Any pattern other than ZIGZAG, OTHER included, becomes ZIGZAG.
        traversePattern = traversePattern == SurveyTileData.TraversePattern.ZIGZAG
            ? SurveyTileData.TraversePattern.UNIDIRECTIONAL : SurveyTileData.TraversePattern.ZIGZAG;
        repaint();
    }

    /** Fills the gaps of the last clicked traverse from the next traverse, which is then removed. */
    public void joinLines() {
        // Without a clicked traverse that has a next one, nothing changes and no undo entry is
        // made.
        if (selectedTraverse < 0 || selectedTraverse + 1 >= numberOfTraverses()) return;
        pushTileOnStack();
        // A gap is a station whose band 0 reading is NaN. The next traverse is cleared to NaN but
        // keeps its place in the grid.
        for (int s = 0; s < numberOfStations(); s++) {
            if (Double.isNaN(get(selectedTraverse, s)[0])) set(selectedTraverse, s, get(selectedTraverse + 1, s));
            set(selectedTraverse + 1, s, noData());
        }
        repaint();
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    /** The edited tile: a copy of the tile with the edited readings as its source image. */
    public SurveyTileData save() {
        // The readings are copied again, so further edits in this pane do not change the returned
        // tile.
        SurveyTileData result = tile.clone();
        double[][][] image = new double[values.length][][];
        for (int x = 0; x < values.length; x++) {
            image[x] = new double[values[x].length][];
            for (int y = 0; y < values[x].length; y++) image[x][y] = values[x][y].clone();
        }
        result.setSourceImage(image);
        result.setCurrentImage(null);
        result.setTraversePattern(traversePattern);
        return result;
    }

    // ------------------------------------------------------------------ drawing

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (values.length == 0) return;
        int band = Math.max(0, tileTool == null ? 0 : tileTool.getCurrentBand());
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        // The grey range uses only the non-NaN readings of the shown band.
        for (double[][] column : values)
            for (double[] reading : column)
                if (!Double.isNaN(reading[band])) {
                    min = Math.min(min, reading[band]);
                    max = Math.max(max, reading[band]);
                }
        // contrast -10..10 narrows (positive) or widens (negative) the grey range around the middle
        double middle = (min + max) / 2, half = (max - min) / 2 * Math.pow(1.2, -contrast);
        // Example: with min 0, max 100 and contrast 0 the range is 0..100, and a reading of 25
        // draws grey 63. Contrast 5 divides half by about 2.49, giving roughly 29.9..70.1, and 25
        // then draws black.
        for (int x = 0; x < values.length; x++)
            for (int y = 0; y < values[x].length; y++) {
                double v = values[x][y][band];
                if (Double.isNaN(v)) {
                    g.setColor(Color.PINK);
                } else {
                    // When all shown readings are equal, half is 0 and every cell draws mid grey.
                    double f = half > 0 ? (v - (middle - half)) / (2 * half) : 0.5;
                    int grey = (int) (255 * Math.max(0, Math.min(1, f)));
                    g.setColor(new Color(grey, grey, grey));
                }
                g.fillRect(LABEL + x * CELL, LABEL + y * CELL, CELL - 1, CELL - 1);
            }
        g.setColor(Color.BLACK);
        for (int t = 0; t < numberOfTraverses(); t++) {
            // Names come from the samples, so they stay after edits or pattern changes. Column
            // names alternate between two heights 12 pixels apart, so names on 14-pixel columns
            // overlap less.
            String name = traversesAreColumns ? samples[t][0].getTraverse() : samples[0][t].getTraverse();
            if (traversesAreColumns) g.drawString(name, LABEL + t * CELL, LABEL - 4 - (t % 2) * 12);
            else g.drawString(name, 2, LABEL + t * CELL + CELL - 3);
        }
    }
}
