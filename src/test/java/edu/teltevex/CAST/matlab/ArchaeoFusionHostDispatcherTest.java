package edu.teltevex.CAST.matlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The Dispatcher's own queue. What MATLAB computes is the stand-in's; the error path of a
 * MATLAB operation is ArchaeoFusionHostMatlabOperationTest's.
 */
public class ArchaeoFusionHostDispatcherTest {

    /** A command queued just as the dispatch thread finds its queue empty must still be run. */
    @Test
    public void commandQueuedAsTheDispatchThreadGoesIdleIsNotLeftWaiting() throws InterruptedException {
        Thread worker = new Thread("Thread-idle") {
            public void run() {
                Dispatcher dispatcher = new Dispatcher();
                // Each wait finds an empty queue, so 10,000 rounds give the race at the idle point
                // many chances to hang.
                for (int i = 0; i < 10000; i++) dispatcher.waitForMatlab();
            }
        };
        // Daemon, so a hung dispatcher does not keep the JVM alive after the test fails.
        worker.setDaemon(true);
        worker.start();
        worker.join(60000);
        assertFalse("dispatcher hangs", worker.isAlive());
    }

    /**
     * A script with '[' before a ';' and no ']' is queued whole; 3D float and 2D char arrays come
     * back from MATLAB as they were put.
     */
    @Test
    public void unclosedBracketScriptAndFloat3DAndChar2DArraysPassThroughMatlab() throws InterruptedException {
        // Results leave the worker through this array and are read only after join.
        final Object[] back = new Object[2];
        Thread worker = new Thread("Thread-arrays") {
            public void run() {
                Dispatcher dispatcher = new Dispatcher();
                // The ';' inside the unclosed '[' must not split the command.
                dispatcher.dispatch("display 'range [0; 10'");
                dispatcher.putFloat3DArray("cube", new float[][][] {{{1, 2}}, {{3, 4}}});
                // Waits for the put to run before reading the array back.
                dispatcher.waitForMatlab();
                back[0] = dispatcher.getFloat3DArray("cube");
                dispatcher.putChar2DArray("grid", new char[][] {{'a', 'b'}, {'c', 'd'}});
                dispatcher.waitForMatlab();
                back[1] = dispatcher.getChar2DArray("grid");
            }
        };
        worker.setDaemon(true);
        worker.start();
        worker.join(60000);
        assertFalse("dispatcher hangs", worker.isAlive());
        assertArrayEquals(new float[][][] {{{1, 2}}, {{3, 4}}}, (float[][][]) back[0]);
        assertArrayEquals(new char[][] {{'a', 'b'}, {'c', 'd'}}, (char[][]) back[1]);
    }
}
