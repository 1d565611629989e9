package edu.teltevex.CAST.matlab;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The Dispatcher's own queue (J10). What MATLAB computes is the stand-in's; the error path of a
 * MATLAB operation is ArchaeoFusionHostMatlabOperationTest's.
 */
public class ArchaeoFusionHostDispatcherTest {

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
}
