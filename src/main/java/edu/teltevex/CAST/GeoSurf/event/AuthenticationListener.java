package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventListener;

/**
 * An interface for listening to changes in the user's authentication for accessing the database.
 */
public interface AuthenticationListener
        extends EventListener {

    /**
     * A User's login information has been updated
     *
     * @param e the authentication event
     */
    public void authenticationVerified(AuthenticationEvent e);
}
