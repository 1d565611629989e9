/*
 * Drives the tile editor dialog through its Swing components on a 3 by 4 test tile. A FutureTask
 * from later builds a TileTool off the test thread, while the test finds the dialog, its TilePane
 * and its TileTool, and acts on them on the event thread through onEdt. clickCell turns a traverse
 * and station index into a mouse click, and traverse reads one column of the pane's live values.
 * The future is read only after Finished or Cancel is clicked. The first test covers remove, undo,
 * shift and truncate and checks the tile handed back; the second steps the undo stack back through
 * a cell edit and a pattern change.
 */
package edu.teltevex.CAST.ArchaeoFusion.TileEditor;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.find;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.later;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;

import org.junit.Test;

/** Tile editor: traverse operations on a tile walked up, undo, and the edited tile handed back. */
public class ArchaeoFusionProgTileEditorTest {

    /**
     * Builds a gridded tile (constructor argument true) whose value at traverse x, station y is
     * 10x + y, so traverse 1 reads 10, 11, 12, 13 and traverse 2 reads 20 to 23. This lets every
     * assertion tell which traverse and station moved. The source name "grad.dat" is also the
     * title the dialog is looked up by.
     */
    static SurveyTileData tile() {
        SurveyTileData tile = new SurveyTileData(true);
        tile.setSourceFileName("grad.dat");
        tile.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.UP);
        tile.setTraversePattern(SurveyTileData.TraversePattern.ZIGZAG);
        // Indexed [traverse][station][band]: 3 traverses of 4 stations, one band.
        double[][][] image = new double[3][4][1];
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 4; y++) image[x][y][0] = 10 * x + y;
        tile.setSourceImage(image);
        return tile;
    }

    /**
     * Aims 3 pixels inside the cell's top-left corner, past the label margin, so the click never
     * falls on a cell border. For example, cell (1, 2) is clicked at (LABEL + CELL + 3, LABEL + 2
     * * CELL + 3). It is dispatched on the event thread as a single BUTTON1 click.
     */
    static void clickCell(TilePane pane, int x, int y) throws Exception {
        onEdt(() -> {
            pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0,
                TilePane.LABEL + x * TilePane.CELL + 3, TilePane.LABEL + y * TilePane.CELL + 3, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Copies band 0 of traverse x from pane.values, so it shows edits at once, before anything is
     * saved.
     */
    static double[] traverse(TilePane pane, int x) {
        double[] values = new double[pane.values[x].length];
        for (int y = 0; y < values.length; y++) values[y] = pane.values[x][y][0];
        return values;
    }

    @Test(timeout = 60000)
    public void removeUndoShiftAndFinish() throws Exception {
        // Returns null when the dialog was cancelled, otherwise the edited tile.
        FutureTask<SurveyTileData> editor = later(() -> {
            TileTool tool = new TileTool(tile());
            return tool.isCanceled() ? null : tool.getResult();
        });
        // The dialog is found by the tile's source file name.
        Window dialog = window("grad.dat");
        TilePane pane = find(TilePane.class);
        TileTool tool = find(TileTool.class);

        // Any station of traverse 1 is enough, since the whole traverse goes: both its first and
        // last stations become NaN.
        clickCell(pane, 1, 2); // Remove Traverse/Station is the first choice
        assertTrue(Double.isNaN(traverse(pane, 1)[0]) && Double.isNaN(traverse(pane, 1)[3]));
        assertTrue(button(tool, "Undo").isEnabled());
        // One undo empties the stack, so the traverse reads 10 to 13 again and Undo is disabled.
        onEdt(() -> { button(tool, "Undo").doClick(); return null; });
        assertArrayEquals(new double[]{10, 11, 12, 13}, traverse(pane, 1), 0);
        assertFalse(button(tool, "Undo").isEnabled());

        // The first combo box holds the operations; its items carry leading and trailing spaces,
        // which setSelectedItem must match exactly.
        @SuppressWarnings("unchecked") JComboBox<String> operations = all(tool, JComboBox.class).get(0);
        onEdt(() -> { operations.setSelectedItem(" Shift Traverse Right "); return null; });
        // Shifting traverse 2 right moves each value one station on: station 0 becomes NaN,
        // station 1 gets 20, station 3 gets 22, and 23 drops off the end.
        clickCell(pane, 2, 0);
        onEdt(() -> { operations.setSelectedItem(" Truncate Traverse "); return null; });
        // Truncating traverse 0 at station 1 keeps stations 0 and 1 (values 0 and 1) and sets
        // stations 2 and 3 to NaN.
        clickCell(pane, 0, 1);
        click(button(dialog, "Finished"));
        // Waits up to 10 s for the dialog thread to hand back the tile.
        double[][][] edited = editor.get(10, TimeUnit.SECONDS).getSourceImage();
        assertTrue(Double.isNaN(edited[2][0][0]));
        assertEquals(20, edited[2][1][0], 0);
        assertEquals(22, edited[2][3][0], 0);
        assertEquals(1, edited[0][1][0], 0);
        assertTrue(Double.isNaN(edited[0][2][0]) && Double.isNaN(edited[0][3][0]));
        // Traverse 1 still holds its restored values after the earlier undo.
        assertEquals(12, edited[1][2][0], 0);
    }

    @Test(timeout = 60000)
    public void undoStepsBackThroughEveryChangeIncludingThePattern() throws Exception {
        FutureTask<TileTool> editor = later(() -> new TileTool(tile()));
        Window dialog = window("grad.dat");
        TilePane pane = find(TilePane.class);
        // Changing the pattern comes back with traverse 1 reversed to 13, 12, 11, 10.
        onEdt(() -> { pane.changeTraversePattern(); return null; });
        assertArrayEquals(new double[]{13, 12, 11, 10}, traverse(pane, 1), 0);
        // Cell (0, 0) is removed with the default operation, putting a second change on the stack
        // above the pattern change.
        clickCell(pane, 0, 0);
        // The first pop undoes only the cell edit: value 0 is back and traverse 1 stays reversed.
        onEdt(() -> { pane.popTileOffOfStack(); return null; });
        assertEquals(0, pane.values[0][0][0], 0);
        assertArrayEquals(new double[]{13, 12, 11, 10}, traverse(pane, 1), 0);
        // The second pop undoes the pattern change, restoring the order of traverse 1 and the
        // ZIGZAG pattern reported by save.
        onEdt(() -> { pane.popTileOffOfStack(); return null; });
        assertArrayEquals(new double[]{10, 11, 12, 13}, traverse(pane, 1), 0);
        assertEquals(SurveyTileData.TraversePattern.ZIGZAG, pane.save().getTraversePattern());
        click(button(dialog, "Cancel"));
        // Cancel leaves the tool marked as cancelled.
        assertTrue(editor.get(10, TimeUnit.SECONDS).isCanceled());
    }
}
