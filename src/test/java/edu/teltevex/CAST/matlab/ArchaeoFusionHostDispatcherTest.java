package edu.teltevex.CAST.matlab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** Host side of J10: data sent through the Dispatcher to the MATLAB stand-in and back through Breach. */
public class ArchaeoFusionHostDispatcherTest {

    private final double[][][] image = {{{1, 10}, {2, 20}}, {{3, 30}, {4, 40}}};

    /** Runs the dispatches on a thread named as the program's threads are (a MATLAB-safe name). */
    private double[][][] runOnWorker(final String command) throws InterruptedException {
        final AtomicReference<double[][][]> result = new AtomicReference<double[][][]>();
        Thread worker = new Thread("Thread-worker") {
            public void run() {
                Dispatcher dispatcher = new Dispatcher();
                dispatcher.putDouble3DArray("imageSection", image);
                dispatcher.putDouble3DArray("resultImageSection", (double[][][]) null);
                dispatcher.dispatch(command);
                dispatcher.waitForMatlab();
                result.set(dispatcher.getDouble3DArray("resultImageSection"));
            }
        };
        worker.setDaemon(true);
        worker.start();
        worker.join(20000);
        assertFalse("dispatcher hangs", worker.isAlive());
        return result.get();
    }

    @Test
    public void bandIndexingAndCatComeBackThroughBreach() throws InterruptedException {
        double[][][] result = runOnWorker("band1 = imageSection(:,:,2); band2 = imageSection(:,:,1);resultImageSection = cat(3,band1,band2);clear band1;clear band2;");
        assertArrayEquals(new double[]{20, 2}, result[0][1], 0);
        assertArrayEquals(new double[]{40, 4}, result[1][1], 0);
    }

    /** A command queued just as the dispatch thread finds its queue empty must still be run. */
    @Test
    public void commandQueuedAsTheDispatchThreadGoesIdleIsNotLeftWaiting() throws InterruptedException {
        Thread worker = new Thread("Thread-idle") {
            public void run() {
                Dispatcher dispatcher = new Dispatcher();
                for (int i = 0; i < 10000; i++) dispatcher.waitForMatlab();
            }
        };
        worker.setDaemon(true);
        worker.start();
        worker.join(60000);
        assertFalse("dispatcher hangs", worker.isAlive());
    }

    @Test
    public void undefinedMatlabFunctionLeavesNullResultInsteadOfHanging() throws InterruptedException {
        assertNull(runOnWorker("band1 = amDespike(imageSection(:,:,1),1,[3 3],'nonparametric','center'); band2 = imageSection(:,:,2);resultImageSection = cat(3,band1,band2);clear band1;clear band2;"));
    }
}
