/*
 * Runs both start stages inside the test JVM. A SecurityManager turns System.exit into a
 * SecurityException and records the first exit status, and a handler on ArchaeoFusion.logger
 * collects every logged message for the assertions. Stage one runs on its own thread because it
 * blocks on a dialog that the test thread answers through ArchaeoFusionProgGui. Stage two is
 * called directly on the test thread.
 */
package edu.teltevex.CAST.ArchaeoFusion;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Both start stages stop at the licence gate without a licence (stage 1 after offering the
 * licence request, stage 2 in the main window's constructor) and exit with status 0.
 */
public class ArchaeoFusionHostStartTest {

    /**
     * Grants every permission, so only exit is stopped. checkExit keeps the first status and
     * throws, so main cannot end the JVM, and any later exit while the stack unwinds cannot
     * overwrite the recorded value.
     */
    static class ExitTrap extends SecurityManager {
        volatile Integer status;

        public void checkPermission(Permission permission) {
        }

        public void checkExit(int status) {
            if (this.status == null) this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    ExitTrap trap = new ExitTrap();
    /**
     * Copy-on-write, because the handler can add messages from the start thread or the event
     * thread while the test thread reads the list.
     */
    List<String> log = new CopyOnWriteArrayList<String>();
    Handler handler = new Handler() {
        public void publish(LogRecord record) {
            log.add(String.valueOf(record.getMessage()));
        }

        public void flush() {
        }

        public void close() {
        }
    };

    @Before
    public void setUp() {
        try {
            // Recent JDKs refuse to install a SecurityManager and throw
            // UnsupportedOperationException; the assumption then skips the test instead of failing
            // it.
            System.setSecurityManager(trap);
        } catch (UnsupportedOperationException ex) {
            org.junit.Assume.assumeNoException("exit can't be trapped on this JDK", ex);
        }
        ArchaeoFusion.logger.addHandler(handler);
    }

    @After
    public void tearDown() {
        // Removing the trap and the handler keeps one test's exit trap and log out of the next
        // test.
        System.setSecurityManager(null);
        ArchaeoFusion.logger.removeHandler(handler);
    }

    @Test(timeout = 60000)
    public void stageOneOffersTheLicenceRequestAndStopsWithoutStartingMatlab() throws Exception {
        Thread start = new Thread(new Runnable() {
            public void run() {
                try {
                    ArchaeoFusion.main(new String[0]);
                } catch (Exception | Error ex) {
                    // the trapped exit
                }
            }
        });
        start.start();
        // window waits up to 15 s for the dialog, and click presses No later on the event thread,
        // so the test thread is free to join.
        click(button(window("No License"), "No"));
        start.join(20000);
        // Exit with status 0, the licence message logged, and no stage-two message means the stage
        // stopped at the gate.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(log.toString(), log.contains("This program is not licensed."));
        assertFalse(log.toString(), log.contains("Starting stage two. Running goMatlab."));
    }

    @Test(timeout = 60000)
    public void stageTwoMainWindowStopsWithoutLicence() throws Exception {
        javax.swing.JFrame before = edu.teltevex.CAST.framework.MainWindow.getMainWindow();
        try {
            ArchaeoFusion.main();
        } catch (SecurityException ex) {
            // the trapped exit
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(log.toString(), log.contains("Software is not licensed."));
        // Reference comparison: if the constructor had gone past the gate, a different main window
        // would now be registered.
        assertTrue("no main window built", before == edu.teltevex.CAST.framework.MainWindow.getMainWindow());
    }
}
