/*
 * GUI tests on the shared ArchaeoFusionProgWindow: each starts a new project in a temporary
 * folder, builds surveys with window.newSurvey and drives menu items, dialogs and the band editor
 * through the event-thread helpers, then closes dialogs and the project. The survey tests cover
 * go-to-survey through a UniversalMessenger callback, band labels, adding and deleting bands and
 * fusing two surveys; the slider tests drag spring and view knobs with synthetic mouse events and
 * check model values, the thread change events arrive on and that the knob adjuster threads end
 * with their window. Waits poll a condition every 20 or 50 ms, up to 100 times, rather than
 * sleeping a fixed time.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.answerMessage;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.onEdt;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgWindow;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.DoubleBoundedRangeModel;
import edu.teltevex.CAST.ArchaeoFusion.util.JDoubleDoubleSlider;
import edu.teltevex.CAST.ArchaeoFusion.util.JDoubleRangeSlider;
import edu.teltevex.CAST.ArchaeoFusion.util.JIntRangeSlider;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.function.ToDoubleFunction;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Go to survey, band labels, add and delete a band; survey fuser. */
public class ArchaeoFusionProgBandsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    ArchaeoFusionProgWindow window;
    /**
     * Written by the messenger callback on the event thread and read on the test thread, so
     * volatile makes the new array visible to the asserts.
     */
    volatile double[] viewPoint;

    @Before
    public void setUp() throws Exception {
        window = ArchaeoFusionProgWindow.get();
        // onEdt runs the lambda on the event thread and returns its result; window and project
        // changes go through it.
        onEdt(() -> window.newProject(folder.getRoot()));
    }

    @After
    public void tearDown() throws Exception {
        // Dialogs left open by a failed test are closed before the project is cleared.
        edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.closeDialogs();
        onEdt(() -> { Project.clearCurrentProject(); return null; });
    }

    /**
     * The target of the setViewPoint message registered below, named there with its two
     * java.lang.Double parameter types.
     */
    public void setViewPoint(Double longitude, Double latitude) {
        viewPoint = new double[]{longitude, latitude};
    }

    @Test(timeout = 60000)
    public void goToSurveyAndEditBandLabels() throws Exception {
        // After the name come the survey's longitude, latitude and band count, as the asserts on
        // the view point and the two band labels show.
        Survey survey = onEdt(() -> window.newSurvey("Site", 12.5, 41.9, 2));
        UniversalMessenger.register("setViewPoint", this, "setViewPoint", "java.lang.Double", "java.lang.Double");
        // Go to Survey sends the survey's longitude and latitude as setViewPoint; the asserts read
        // viewPoint right after, so the message has to arrive during the click.
        onEdt(() -> { SurveyOperations.getGoToSurveyMenuItem().doClick(); return null; });
        assertEquals(12.5, viewPoint[0], 1e-6);
        assertEquals(41.9, viewPoint[1], 1e-6);

        click(SurveyOperations.getEditBandLabelsMenuItem());
        Window dialog = window("Band Labels of Site");
        onEdt(() -> {
            all(dialog, JTextField.class).get(0).setText("Gradient");
            // A blank label is not kept: the second band falls back to its default name, Band 2.
            all(dialog, JTextField.class).get(1).setText(" ");
            return null;
        });
        click(button(dialog, "OK"));
        // Waits up to 5 s for OK to close the dialog before reading the names.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) Thread.sleep(50);
        assertArrayEquals(new String[]{"Gradient", "Band 2"}, survey.getBandNames());
    }

    @Test(timeout = 60000)
    public void addAndDeleteBands() throws Exception {
        Survey survey = onEdt(() -> window.newSurvey("Bands", 0, 0, 3));
        // Deleting band 0 shifts the others down: the old bands 2 and 3 keep their names and move
        // to indexes 0 and 1.
        onEdt(() -> { window.bandEditor.deleteBand(survey, 0); return null; });
        assertEquals(2, survey.getNumberOfBands());
        assertArrayEquals(new String[]{"Band 2", "Band 3"}, survey.getBandNames());
        double[][][] image = survey.getSurveyTileList().get(0).getSurveyTileData().getCurrentImage();
        // The expected 2 * 7 and 3 * 7 pair with the names Band 2 and Band 3, so each value moved
        // with its band.
        assertArrayEquals(new double[]{2 * 7, 3 * 7}, image[1][3], 0);
        // addBand copies band 1, now Band 3, into a new last band named with " copy", its source
        // values copied too.
        onEdt(() -> { window.bandEditor.addBand(survey, 1); return null; });
        assertEquals("Band 3 copy", survey.getBandNames()[2]);
        assertEquals(3 * 7, survey.getSurveyTileList().get(0).getSurveyTileData().getSourceImage()[1][3][2], 0);
        // The survey panel has one red channel radio button per band, three again after the add.
        assertEquals(3, survey.getSurveyPanel().getRedRadioButtonList().size());
    }

    @Test(timeout = 60000)
    public void theLastBandIsNotDeleted() throws Exception {
        Survey survey = onEdt(() -> window.newSurvey("One", 0, 0, 1));
        // deleteBand refuses and returns false when one band is left; the menu item shows a
        // message instead.
        assertFalse(window.bandEditor.deleteBand(survey, 0));
        click(window.bandEditor.getDeleteABandMenuItem());
        assertEquals("The last band of a survey can't be deleted.", answerMessage());
        assertEquals(1, survey.getNumberOfBands());
    }

    @Test(timeout = 60000)
    public void fuserPlacesTheSecondSurveysTilesInTheFirstSurveysFrame() throws Exception {
        // A point 100 m due east, bearing 90, of the first survey's origin.
        double[] east = Coordinate.destination(-1.0, 52.0, 90, 100);
        Survey first = onEdt(() -> window.newSurvey("West", -1.0, 52.0, 1));
        Survey second = onEdt(() -> window.newSurvey("East", east[0], east[1], 1));
        Survey fused = window.surveyFuser.fuse("Both", new Vector<Survey>(Arrays.asList(first, second)));
        // Two tiles from each survey; index 3 is East's second tile, named after its survey and
        // tile number.
        assertEquals(4, fused.getSurveyTileList().size());
        assertEquals("East-2", fused.getSurveyTileList().get(3).getSurveyTileData().getSourceFileName());
        // Worked: East's origin lies 100 m east of West's and its second tile starts 10 m right of
        // that origin, so in West's frame it starts at 100 + 10 = 110 m on the same Y; the 0.5 m
        // tolerance covers the geodesic conversion.
        assertEquals(110.0, fused.getSurveyTileList().get(3).getSurveyTileData().getSurveyOffsetX(), 0.5);
        assertEquals(0.0, fused.getSurveyTileList().get(3).getSurveyTileData().getSurveyOffsetY(), 0.5);
        // The source survey's own tile keeps its 10 m offset; fusing does not move it.
        assertEquals(10.0, second.getSurveyTileList().get(1).getSurveyTileData().getSurveyOffsetX(), 0);

        Survey threeBands = onEdt(() -> window.newSurvey("Three", 0, 0, 3));
        // Surveys with different band counts, 1 and 3, are not fused and null comes back.
        assertNull(window.surveyFuser.fuse("Mixed", new Vector<Survey>(Arrays.asList(first, threeBands))));
    }

    /** Threads, other than the old ones, now running a slider's spring-knob adjuster. */
    static Set<Thread> adjustersBut(Set<Thread> old) {
        // Matches by class name in any frame, so a thread counts while an AutoAdjuster method is
        // anywhere on its stack.
        Set<Thread> running = new HashSet<Thread>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (!old.contains(thread) && Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains("AutoAdjuster"))) running.add(thread);
        });
        return running;
    }

    /**
     * Shows the slider, disposes and shows its window again, drags its first spring knob 5 px
     * right until the range minimum moves, then disposes the window for good.
     */
    static void dragAndDispose(Callable<JComponent> make, ToDoubleFunction<JComponent> minimum) throws Exception {
        JComponent slider = onEdt(make);
        // Disposing and showing the frame again checks that the adjuster still works after a
        // second show.
        JFrame frame = onEdt(() -> { JFrame f = new JFrame(); f.add(slider); f.setSize(400, 60); f.setVisible(true); f.dispose(); f.setVisible(true); return f; });
        // The first SpringHandle found in the slider's component tree.
        Component knob = onEdt(() -> all(slider, JComponent.class).stream().filter(c -> c.getClass().getName().endsWith("SpringHandle")).findFirst().get());
        double before = minimum.applyAsDouble(slider);
        onEdt(() -> {
            // Press at (3, 3), then drag to (8, 3), with button 1 and a click count of 1.
            knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_PRESSED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
            knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_DRAGGED, 0, 0, 8, 3, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // The minimum may change only after dispatchEvent returns, so it is polled for up to 2 s.
        for (int i = 0; i < 100 && minimum.applyAsDouble(slider) == before; i++) Thread.sleep(20);
        assertTrue(minimum.applyAsDouble(slider) > before);
        // Release and dispose run together on the event thread, so the window is gone right after
        // the knob is let go.
        onEdt(() -> { knob.dispatchEvent(new MouseEvent(knob, MouseEvent.MOUSE_RELEASED, 0, 0, 8, 3, 1, false, MouseEvent.BUTTON1)); frame.dispose(); return null; });
    }

    @Test(timeout = 60000)
    public void slidersAdjustWhileShownAndStopPollingWithTheirWindow() throws Exception {
        // Threads that were already running adjusters before this test are left out of the check.
        Set<Thread> before = adjustersBut(Collections.emptySet());
        dragAndDispose(() -> new JDoubleRangeSlider(JDoubleRangeSlider.HORIZONTAL, 0, 5, 1, 4, false, true, false, 0.01), s -> ((JDoubleRangeSlider) s).getMinimumRange());
        dragAndDispose(() -> new JDoubleDoubleSlider(JDoubleDoubleSlider.HORIZONTAL, 0, 5, 1, 4, false, true, false, 0.01), s -> ((JDoubleDoubleSlider) s).getMinimum());
        dragAndDispose(() -> new JIntRangeSlider(JIntRangeSlider.HORIZONTAL, 0, 100, 10, 90, false, true, false), s -> ((JIntRangeSlider) s).getMinimumRange());
        // Each disposed window must end its adjuster within about 2 s, leaving the set empty.
        for (int i = 0; i < 100 && !adjustersBut(before).isEmpty(); i++) Thread.sleep(20);
        assertEquals(Collections.emptySet(), adjustersBut(before));
    }

    @Test(timeout = 60000)
    public void springKnobsChangeTheSlidersModelsOnTheEventThread() throws Exception {
        Set<Boolean> onEventThread = Collections.synchronizedSet(new HashSet<Boolean>());
        ChangeListener listener = e -> onEventThread.add(SwingUtilities.isEventDispatchThread());
        dragAndDispose(() -> { JDoubleRangeSlider s = new JDoubleRangeSlider(JDoubleRangeSlider.HORIZONTAL, 0, 5, 1, 4, false, true, false, 0.01); s.addChangeListener(listener); return s; }, s -> ((JDoubleRangeSlider) s).getMinimumRange());
        dragAndDispose(() -> { JDoubleDoubleSlider s = new JDoubleDoubleSlider(JDoubleDoubleSlider.HORIZONTAL, 0, 5, 1, 4, false, true, false, 0.01); s.addChangeListener(listener); return s; }, s -> ((JDoubleDoubleSlider) s).getMinimum());
        dragAndDispose(() -> { JIntRangeSlider s = new JIntRangeSlider(JIntRangeSlider.HORIZONTAL, 0, 100, 10, 90, false, true, false); s.addChangeListener(listener); return s; }, s -> ((JIntRangeSlider) s).getMinimumRange());
        // The change events from the three drags must all arrive on the event thread; the set
        // being exactly {true} also needs at least one event to have fired.
        assertEquals(Collections.singleton(true), onEventThread);
    }

    @Test(timeout = 60000)
    public void verticalSlidersShowNoSpringKnobsUnlessAskedFor() throws Exception {
        // These vertical sliders are made with flags different from those of the horizontal
        // sliders dragged above, and no SpringHandle may appear in their trees.
        for (JComponent slider : onEdt(() -> Arrays.asList(new JDoubleDoubleSlider(JDoubleDoubleSlider.VERTICAL, 0, 5, 1, 4, true, false, false, 0.01),
                new JDoubleRangeSlider(JDoubleRangeSlider.VERTICAL, 0, 5, 1, 4, true, false, false, 0.01)))) {
            // The long cast makes assertEquals compare two longs, since count() gives a long that
            // onEdt returns boxed.
            assertEquals(0, (long) onEdt(() -> all(slider, JComponent.class).stream().filter(c -> c.getClass().getName().endsWith("SpringHandle")).count()));
        }
    }

    @Test(timeout = 60000)
    public void slidersGivenOnlyARangeSelectTheWholeRange() throws Exception {
        // Given only bounds, each slider's selected values start at the two ends, 200 and 300.
        JIntRangeSlider intSlider = onEdt(() -> new JIntRangeSlider(200, 300));
        assertEquals(200, intSlider.getMinimumValue());
        assertEquals(300, intSlider.getMaximumValue());
        JDoubleRangeSlider rangeSlider = onEdt(() -> new JDoubleRangeSlider(200, 300));
        assertEquals(200, rangeSlider.getMinimumValue(), 0);
        assertEquals(300, rangeSlider.getMaximumValue(), 0);
        JDoubleDoubleSlider doubleSlider = onEdt(() -> new JDoubleDoubleSlider(200, 300));
        assertEquals(200, doubleSlider.getLowerValue(), 0);
        assertEquals(300, doubleSlider.getUpperValue(), 0);
    }

    @Test(timeout = 60000)
    public void slidersMadeOnAModelAreDrawnWithItsValues() throws Exception {
        // Value 1 with extent 2 on 0 to 5, so the range slider shows 1 to 3 until the model
        // changes.
        DoubleBoundedRangeModel model = new DoubleBoundedRangeModel(1, 2, 0, 5);
        JDoubleRangeSlider rangeSlider = onEdt(() -> new JDoubleRangeSlider(model));
        for (JComponent slider : onEdt(() -> Arrays.asList(rangeSlider, new JIntRangeSlider(new DefaultBoundedRangeModel(1, 2, 0, 5)),
                new JDoubleDoubleSlider(new DoubleBoundedRangeModel(3, 0, 0, 5), new DoubleBoundedRangeModel(1, 0, 0, 5))))) {
            onEdt(() -> {
                JFrame frame = new JFrame();
                frame.add(slider);
                frame.setSize(300, 60);
                frame.setVisible(true);
                // Painting into an image runs each slider's drawing of its model's values without
                // reading any pixels.
                frame.paint(new BufferedImage(300, 60, BufferedImage.TYPE_INT_RGB).getGraphics());
                frame.dispose();
                return null;
            });
        }
        // Worked: the slider follows the shared model, so with extent 2 a value of 2 shows as 2 to
        // 4.
        model.setValue(2);
        assertEquals(2, rangeSlider.getMinimumValue(), 0);
        assertEquals(4, rangeSlider.getMaximumValue(), 0);
    }

    @Test(timeout = 60000)
    public void viewKnobsStopAStepShortOfTheOtherViewEnd() throws Exception {
        // Views from 0 to 5 with a step of 1; dragging the minimum-view knob right pushes it
        // toward the maximum view.
        JDoubleRangeSlider range = onEdt(() -> new JDoubleRangeSlider(JDoubleRangeSlider.HORIZONTAL, 0, 5, 1, 4, false, false, true, 1));
        JDoubleDoubleSlider twin = onEdt(() -> new JDoubleDoubleSlider(JDoubleDoubleSlider.HORIZONTAL, 0, 5, 1, 4, false, false, true, 1));
        JIntRangeSlider ints = onEdt(() -> new JIntRangeSlider(JIntRangeSlider.HORIZONTAL, 0, 2, 0, 2, false, false, true));
        dragAndDispose(() -> range, s -> range.getMinimumView());
        dragAndDispose(() -> twin, s -> twin.getMinView());
        dragAndDispose(() -> ints, s -> ints.getMinimumView());
        // Worked: each minimum view stops one step below its maximum view, 5 - 1 = 4 for the
        // double sliders and 2 - 1 = 1 for the int slider.
        assertArrayEquals(new double[]{4, 5, 4, 5, 1, 2}, new double[]{range.getMinimumView(), range.getMaximumView(),
            twin.getMinView(), twin.getMaxView(), ints.getMinimumView(), ints.getMaximumView()}, 0);
    }

    @Test(timeout = 60000)
    public void rangePropertiesOutsideTheOldBoundsAreKept() throws Exception {
        JIntRangeSlider ints = onEdt(() -> new JIntRangeSlider(0, 100));
        JDoubleRangeSlider range = onEdt(() -> new JDoubleRangeSlider(0, 100));
        JDoubleDoubleSlider twin = onEdt(() -> new JDoubleDoubleSlider(0, 100));
        onEdt(() -> {
            // All three values lie beyond the old 0 to 100 bounds and must be read back unchanged.
            ints.setRangeProperties(200, 250, 150, 300, false);
            range.setRangeProperties(200, 250, 150, 300, false);
            twin.setRangeProperties(200, 250, 150, 300, false, false);
            return null;
        });
        assertArrayEquals(new double[]{200, 250, 150, 200, 250, 150, 200, 250, 150}, new double[]{ints.getMinimumValue(), ints.getMaximumValue(), ints.getMinimumRange(),
            range.getMinimumValue(), range.getMaximumValue(), range.getMinimumRange(), twin.getLowerValue(), twin.getUpperValue(), twin.getMinimum()}, 0);
    }

    @Test(timeout = 60000)
    public void anIntSliderMadeOnAModelWithNoExtentViewsTheModelsRange() throws Exception {
        // DefaultBoundedRangeModel() runs from 0 to 100 with no extent, and the view spans that
        // whole range.
        JIntRangeSlider slider = onEdt(() -> new JIntRangeSlider(new DefaultBoundedRangeModel()));
        assertEquals(0, slider.getMinimumView());
        assertEquals(100, slider.getMaximumView());
    }
}
