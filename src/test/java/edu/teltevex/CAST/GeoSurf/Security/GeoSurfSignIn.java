package edu.teltevex.CAST.GeoSurf.Security;

import edu.teltevex.CAST.GeoSurf.GeoSurfStandIn;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;

import java.util.Hashtable;


/** Test helper: signs in through the client's login window, as a user pressing Login. */
public class GeoSurfSignIn {

    /** Returns the server's user table, or null when the login was refused; the listeners hear of it first. */
    public static Hashtable signIn(final Login login, String name, String password, AuthenticationListener... listeners) throws Exception {
        // A one-element array, as the anonymous listener cannot assign a local variable.
        final Hashtable[] verified = new Hashtable[1];
        // Callers' listeners are added before the recorder, so they hear of the login first.
        for (AuthenticationListener l : listeners) login.addAuthenticationListener(l);
        login.addAuthenticationListener(new AuthenticationListener() {
            public void authenticationVerified(AuthenticationEvent e) {
                verified[0] = e.getHashtable();
            }
        });
        // The table is read when onEdt returns, so only a login verified during the click is seen;
        // a later one leaves null.
        GeoSurfStandIn.onEdt(() -> {
            login.loginTextField.setText(name);
            login.passwordField.setText(password);
            login.loginButton.doClick();
        });
        return verified[0];
    }
}
