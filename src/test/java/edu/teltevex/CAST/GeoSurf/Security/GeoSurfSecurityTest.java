/*
 * Exercises Login, Register and ForgottenPassword on the event thread against the GeoSurfStandIn
 * started once for the class, reading the user table each sign-in returns and the messages shown.
 * Login keeps the session code and user data in static members, so one test sets Login.sessionCode
 * by hand to act as a second program. The register test installs a responder for option panes and
 * clears it in finally, so later tests see none.
 */
package edu.teltevex.CAST.GeoSurf.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sign in and out, register and forgotten password against the server stand-in. */
public class GeoSurfSecurityTest {

    static GeoSurfStandIn standIn;

    @BeforeClass
    public static void startServer() throws Exception {
        standIn = GeoSurfStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        if (standIn != null) standIn.stop();
    }

    /**
     * Returns null when the login is refused.
     */
    static Hashtable signIn(Login login, String name, String password) throws Exception {
        return GeoSurfSignIn.signIn(login, name, password);
    }

    @Test
    public void signInAndOut() throws Exception {
        Login login = new Login("demo");
        Hashtable user = signIn(login, "ana", "geo123");
        assertEquals("ana", user.get("login"));
        assertEquals(Integer.valueOf(1), user.get("userLevel"));
        // A successful sign-in hides the login window.
        assertFalse(login.isVisible());
        assertEquals("Ana", Login.getUserDatum("firstName"));
        // Logout is an inner class, so it is built on this login.
        login.new Logout().logout();
        assertNull("the session ends at logout", Login.getUserDatum("firstName"));
        login.dispose();
    }

    @Test
    public void logoutEndsOnlyItsOwnSession() throws Exception {
        Login first = new Login("demo");
        signIn(first, "ana", "geo123");
        // Kept before the second sign-in, which replaces the static session code.
        String firstSession = Login.getSessionCode();
        Login second = new Login("demo");
        signIn(second, "ana", "geo123");
        second.new Logout().logout();
        assertNull("the second client's session ended", Login.getUserDatum("firstName"));
        Login.sessionCode = firstSession; // the first client, a program of its own, holds its own session
        assertEquals("the first client still works", "Ana", Login.getUserDatum("firstName"));
        first.dispose();
        second.dispose();
    }

    @Test
    public void demoUserIsViewOnlyAndWrongPasswordRefused() throws Exception {
        Login login = new Login("demo");
        // A wrong password returns null and shows the refusal message.
        assertNull(signIn(login, "ana", "wrong"));
        assertTrue(standIn.waitForMessage("Su usuario o contraseña no son correctos.", 2000));
        // A sign-in name that matches more than one account is refused too.
        assertNull(signIn(login, "shared@example.org", "rio2024"));
        assertTrue(standIn.waitForMessage("más de una cuenta", 2000));
        // The demo account signs in at level 0 and is told it cannot download layers.
        Hashtable demo = signIn(login, "demo", "demo");
        assertEquals(Integer.valueOf(0), demo.get("userLevel"));
        assertTrue(standIn.waitForMessage("no puede descargar capas", 2000));
        login.dispose();
    }

    @Test
    public void registerThenForgottenPassword() throws Exception {
        final Login login = new Login("demo");
        final Register register = new Register(login);
        GeoSurfStandIn.onEdt(() -> {
            // Fields 0 and 3 take the login and e-mail; both password fields carry the same text.
            register.textFields[0].setText("maria");
            register.textFields[3].setText("maria@example.org");
            register.passwordField.setText("secreto");
            register.confirmPasswordField.setText("secreto");
        });
        // Answers OK to any pane whose message is a panel and null to every other pane.
        standIn.responder = new GeoSurfStandIn.Responder() {
            public Object answer(JOptionPane pane, String text) {
                return pane.getMessage() instanceof javax.swing.JPanel ? Integer.valueOf(JOptionPane.OK_OPTION) : null;
            }
        };
        try {
            GeoSurfStandIn.onEdt(() -> register.actionPerformed(null));
            assertTrue(standIn.waitForMessage("Registro completo", 2000));
            // Completing registration copies the new login into the login window.
            assertEquals("maria", login.loginTextField.getText());
            assertEquals(Integer.valueOf(1), signIn(login, "maria", "secreto").get("userLevel"));

            // Registering the same fields again returns an Exception instead of throwing.
            assertTrue("a taken login is refused", register.register() instanceof Exception);

            final ForgottenPassword forgotten = new ForgottenPassword(login);
            GeoSurfStandIn.onEdt(() -> forgotten.actionPerformed(null));
            assertTrue(standIn.waitForMessage("maria@example.org", 2000));
            // The sent mail is read from a file in the GeoSurfStandIn output folder, decoded as
            // UTF-8.
            String mail = new String(Files.readAllBytes(new File(standIn.output, "mail-maria.txt").toPath()), "UTF-8");
            assertTrue(mail.contains("Password: secreto"));
        } finally {
            // Cleared here, even on failure, so no later test answers panes with this responder.
            standIn.responder = null;
            login.dispose();
        }
    }
}
