package edu.teltevex.CAST.GeoSurf.event;

import java.util.EventObject;
import java.util.Hashtable;

/**
 * An object that encapsulates Authentication data that is used to initialize the database connection.
 */
public class AuthenticationEvent
        extends EventObject {

    /*
     *******************************************************************************
     * Fields
     *******************************************************************************
     */

    Hashtable hashtable;

    /*
     *******************************************************************************
     * Constructors
     *******************************************************************************
     */

    /**
     * Default constructor.
     *
     * @param source Some object that will be the source of this event
     */
    public AuthenticationEvent(Object source) {
        // Starts with an empty table, so every getter below returns null for login and password;
        // getSessionCode and getUserLevel throw NullPointerException because they unbox a missing
        // Integer.
        super(source);
        this.hashtable = new Hashtable();
    }

    public AuthenticationEvent(Object source, Hashtable hashtable) {
        super(source);
        // Keeps the caller's table itself, so later changes the caller makes to it show through
        // this event's getters.
        this.hashtable = hashtable;
    }

    /*
     *******************************************************************************
     * Method(s)
     *******************************************************************************
     */

    /**
     * Retrieve the user's login.
     *
     * @return the login String
     */
    public String getLogin() {
        return (String) hashtable.get("login");
    }

    /**
     * Retrieve the user's password.
     *
     * @return the password String
     */
    public String getPassword() {
        return (String) hashtable.get("password");
    }

    /**
     * Retrieve the code that connects a user to his session.
     *
     * @return the session code String
     */
    public String getSessionCode() {
        // The "sessionCode" entry must hold an Integer; a String there throws ClassCastException,
        // and a missing entry throws NullPointerException.
        return ((Integer) hashtable.get("sessionCode")).toString();
    }
    /**
     * Retrieve the user's access level.
     *
     * @return the user level
     */
    public int getUserLevel() {
        // Same rule as the session code: "userLevel" must be an Integer that is present, or this
        // call throws.
        return ((Integer) hashtable.get("userLevel")).intValue();
    }

    /**
     * Retrieve the object pointed to by a given key in the hashtable
     *
     * @param string the key String
     * @return the Object corresponding to the key in this event
     */
    public Object get(String string) {
        return hashtable.get(string);
    }

    /**
     * Retrieve the hashtable holding the authentication data
     *
     * @return the authentication Hashtable
     */
    public Hashtable getHashtable() {
        // Returns the live table, not a copy, so a listener that edits it changes what every later
        // getter sees.
        return hashtable;
    }
}
