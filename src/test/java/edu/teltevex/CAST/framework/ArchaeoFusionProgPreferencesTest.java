/*
 * Runs three checks of framework pieces driven through ArchaeoFusionProgGui. In the first, the
 * preferences dialog's Apply writes user.preferences into a per-test temporary folder, and
 * UserPreferences.load reads edited values back from it. In the second, UniversalMessenger keeps
 * delivering when listeners unregister while being notified. In the third, Keyboard tracks held
 * letter keys in static flags. Only the preferences test needs the main window and the event
 * thread.
 */
package edu.teltevex.CAST.framework;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.mainWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui;
import edu.teltevex.CAST.ArchaeoFusion.preferences.ColorPreferences;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Preferences: the colour page is saved by Apply and read back by load. */
public class ArchaeoFusionProgPreferencesTest {

    /**
     * A fresh folder per test, deleted afterwards, so the saved file is written only under it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test(timeout = 60000)
    public void applySavesThePreferencesAndLoadReadsThemBack() throws Exception {
        mainWindow();
        String path = folder.getRoot().getPath() + File.separator;
        ArchaeoFusionProgGui.onEdt(() -> {
            // The path ends with a separator because user.preferences is expected directly inside
            // the folder, where the check below reads it.
            UserPreferences.setPath(path);
            // The colour page is added only when absent, so it is not registered twice if another
            // test added it first.
            if (UserPreferences.getPreferencesPanel("Color") == null) UserPreferences.addPreferencePanel(ColorPreferences.getColorPreferences());
            return null;
        });
        click(UserPreferences.getShowPreferencesMenuItem());
        // The dialog is found as the window holding the preferences' tabbed pane.
        JDialog dialog = (JDialog) ArchaeoFusionProgGui.find(javax.swing.JTabbedPane.class).getTopLevelAncestor();
        click(button(dialog, "Apply"));
        File saved = new File(folder.getRoot(), "user.preferences");
        // Polls up to 100 times at 50 ms each, five seconds in all, since Apply may write the file
        // after the click returns.
        for (int i = 0; i < 100 && !saved.exists(); i++) Thread.sleep(50);
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("Color.defaultSurfaceRed="));

        // Overwrites the file with known values, 12, 34 and 56, so load has exact numbers to read
        // back.
        Files.write(saved.toPath(), "Color.defaultSurfaceRed=12\nColor.defaultSurfaceGreen=34\nColor.defaultSurfaceBlue=56\n".getBytes());
        ArchaeoFusionProgGui.onEdt(() -> { UserPreferences.load(); return null; });
        assertEquals(12, UserPreferences.getIntValue("Color", "defaultSurfaceRed"));
        assertEquals(56, UserPreferences.getIntValue("Color", "defaultSurfaceBlue"));
    }

    /**
     * Unregisters itself from inside its own notice, which is the case the messenger test
     * exercises.
     */
    public static class OneShotListener {
        public void notice() {
            UniversalMessenger.unregister("oneShotNotice", this, "notice");
        }
    }

    /** Listeners that unregister themselves while notified: every one is reached, and later posts still go out. */
    @Test
    public void listenersUnregisteringDuringANoticeDoNotStopLaterNotices() {
        OneShotListener first = new OneShotListener(), second = new OneShotListener(), later = new OneShotListener();
        UniversalMessenger.register("oneShotNotice", first, "notice");
        UniversalMessenger.register("oneShotNotice", second, "notice");
        // post returns the number of listeners notified: both, even though each removes itself
        // during the post.
        assertEquals(2, UniversalMessenger.post("oneShotNotice"));
        UniversalMessenger.register("oneShotNotice", later, "notice");
        // Only the listener registered after the first post is left, so the count is 1.
        assertEquals(1, UniversalMessenger.post("oneShotNotice"));
    }

    /** The letter keys B to H each set their own flag while held, and no other. */
    @Test
    public void letterKeysSetTheirOwnFlags() {
        Keyboard keyboard = new Keyboard();
        JPanel source = new JPanel();
        // The flags are static, so they are cleared before and after the test to keep held keys
        // from leaking into other tests.
        Keyboard.clear();
        keyboard.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_B, 'b'));
        keyboard.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_E, 'e'));
        keyboard.keyPressed(new KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_H, 'h'));
        assertTrue(Keyboard.isKeyBDown() && Keyboard.isKeyEDown() && Keyboard.isKeyHDown());
        // S, C and F were never pressed; S lies outside B to H, and checks that flags are kept
        // apart.
        assertFalse(Keyboard.isKeySDown() || Keyboard.isKeyCDown() || Keyboard.isKeyFDown());
        keyboard.keyReleased(new KeyEvent(source, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_E, 'e'));
        // Releasing E clears only its flag.
        assertFalse(Keyboard.isKeyEDown());
        Keyboard.clear();
    }
}
