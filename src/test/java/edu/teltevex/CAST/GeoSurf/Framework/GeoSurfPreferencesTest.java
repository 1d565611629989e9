/*
 * Each test starts a fresh GeoSurfStandIn and a MainWindow, and a Preferences with the login,
 * locale and preview-map panels registered and the Login listening. After signing in, a test
 * changes a control on the event thread and presses OK. It then checks Preferences.getData, the
 * status bar text, and a new panel loaded from the server. After each test the server is stopped
 * and every window is disposed.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.Map.PreviewMapPreference;
import edu.teltevex.CAST.GeoSurf.Security.GeoSurfSignIn;
import edu.teltevex.CAST.GeoSurf.Security.Login;

import java.util.Enumeration;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Preferences (loaded at login, saved on OK, kept from a demo user) and change of language. */
public class GeoSurfPreferencesTest {

    GeoSurfStandIn standIn;
    MainWindow mainWindow;
    Preferences preferences;
    LocalePreference localePreference;
    PreviewMapPreference previewMapPreference;
    Login login;

    @Before
    public void start() throws Exception {
        // Starting resets the default locale to Spanish (Panama), so each test begins with Spanish
        // strings.
        standIn = GeoSurfStandIn.start();
        mainWindow = new MainWindow("GeoSurf", 760, 600, true, true, true);
        login = new Login("demo");
        preferences = new Preferences();
        localePreference = new LocalePreference();
        previewMapPreference = new PreviewMapPreference();
        preferences.registerPanel(login.getPreferencesPanel());
        preferences.registerPanel(localePreference);
        preferences.registerPanel(previewMapPreference);
        // Login listens for saved preferences, which is how its window strings are reloaded after
        // a change of language.
        preferences.addPreferencesListener(login);
    }

    @After
    public void stop() {
        if (standIn != null) standIn.stop();
        // Every window is disposed, dialogs included, so none is left for the next test.
        for (java.awt.Window w : java.awt.Window.getWindows()) w.dispose();
    }

    /**
     * The reprojection check box is a private field, reached by reflection.
     */
    static JCheckBox reprojection(PreviewMapPreference p) throws Exception {
        java.lang.reflect.Field f = PreviewMapPreference.class.getDeclaredField("withReprojectionCheckBox");
        f.setAccessible(true);
        return (JCheckBox) f.get(p);
    }

    @Test
    public void preferencesSavedOnOk() throws Exception {
        // Signing in loads the user's preferences from the server, where reprojection is off by
        // default.
        GeoSurfSignIn.signIn(login, "ana", "geo123", preferences);
        assertFalse("server default", (Boolean) Preferences.getData(PreviewMapPreference.PANEL_IDENTIFICATION, PreviewMapPreference.WITH_REPROJECTION));
        // Ticking the box and pressing OK run as one action on the event thread, as a user's click
        // would.
        GeoSurfStandIn.onEdt(() -> {
            reprojection(previewMapPreference).setSelected(true);
            preferences.okButton.doClick();
        });
        assertTrue((Boolean) Preferences.getData(PreviewMapPreference.PANEL_IDENTIFICATION, PreviewMapPreference.WITH_REPROJECTION));
        assertEquals("Preferencias guardadas", mainWindow.statusBar.getText());

        // A new panel loaded with the login and session code reads only what the server holds, not
        // the panel in memory.
        PreviewMapPreference reloaded = new PreviewMapPreference();
        reloaded.load(Login.getLogin(), Login.getSessionCode());
        assertTrue("stored on the server", reprojection(reloaded).isSelected());
    }

    @Test
    public void demoUserPreferencesAreRestored() throws Exception {
        // For the demo user, OK puts the old values back. The box is unticked again, the stored
        // value stays false and the status says nothing changed.
        GeoSurfSignIn.signIn(login, "demo", "demo", preferences);
        GeoSurfStandIn.onEdt(() -> {
            reprojection(previewMapPreference).setSelected(true);
            preferences.okButton.doClick();
        });
        assertFalse(reprojection(previewMapPreference).isSelected());
        assertFalse((Boolean) Preferences.getData(PreviewMapPreference.PANEL_IDENTIFICATION, PreviewMapPreference.WITH_REPROJECTION));
        assertEquals("Preferencias sin cambios", mainWindow.statusBar.getText());
    }

    @Test
    public void changeLanguage() throws Exception {
        // The locale panel is also passed to signIn, so the user's stored language is loaded with
        // the other preferences.
        GeoSurfSignIn.signIn(login, "ana", "geo123", preferences, localePreference);
        // Before the change, the login strings resolve to Spanish.
        assertEquals("Usuario:", new DBResourceBundle("STRINGS_LOGIN").getString("Login:"));
        // The language buttons are told apart by their component name; only the one named en_US is
        // clicked.
        for (Enumeration<AbstractButton> e = localePreference.buttonGroup.getElements(); e.hasMoreElements();) {
            AbstractButton b = e.nextElement();
            if ("en_US".equals(b.getName())) GeoSurfStandIn.onEdt(() -> b.doClick());
        }
        GeoSurfStandIn.onEdt(() -> preferences.okButton.doClick());
        // Pressing OK changes the JVM's default locale, which is why stop puts Spanish back
        // afterwards.
        assertEquals(new Locale("en", "US"), Locale.getDefault());
        assertEquals("Login:", new DBResourceBundle("STRINGS_LOGIN").getString("Login:"));
        // The title may be reloaded after OK returns, so the test waits up to 3 s and then
        // asserts.
        GeoSurfStandIn.waitFor(() -> "Login".equals(login.getTitle()), 3000);
        assertEquals("the login window's strings were reloaded", "Login", login.getTitle());

        // A fresh panel loaded from the server shows that the language was stored for the user.
        LocalePreference again = new LocalePreference();
        again.load(Login.getLogin(), Login.getSessionCode());
        assertEquals("the language is stored for the user", "en_US", again.getData().get("locale").toString());
    }
}
