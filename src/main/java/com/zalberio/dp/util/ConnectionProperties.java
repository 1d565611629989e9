package com.zalberio.dp.util;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This class defines the set of properties used to declare a data
 * source. These properties are used to connect to a specific data
 * source and are encapsulated by this class.
 *
 * Properties are organized into primary keys and secondary keys. Primary
 * keys are specified in the following table:
 *
 * <table border=1 cellspacing=1 cellpadding=8>
 * <tr>
 * <td><b>Key</b></td>
 * <td><b>Description</b></td>
 * </tr>
 * <tr>
 * <td><tt>name</tt></td>
 * <td>optional logical name</td>
 * </tr>
 * <tr>
 * <td><tt>driver</tt></td>
 * <td>fully qualified JDBC Driver name</td>
 * </tr>
 * <tr>
 * <td><tt>url</tt></td>
 * <td>URL or URI for JDBC Driver connection</td>
 * </tr>
 * <tr>
 * <td><tt>user</tt></td>
 * <td>user name to use when connecting to driver</td>
 * </tr>
 * <tr>
 * <td><tt>password</tt></td>
 * <td>password to use when connecting to driver</td>
 * </tr>
 * <tr>
 * <td><tt>is_xy</tt></td>
 * <td>X/Y flag of this data source (false is the default)</td>
 * </tr>
 * </table>
 */
public class ConnectionProperties
extends Properties {

    /** Key for logical name for connection, value is String */
    public static final String NAME_KEY = "name";

    /** Key for driver class name, value is String */
    public static final String DRIVER_KEY = "driver";

    /** Key for URL of connection, value is String */
    public static final String URL_KEY = "url";

    /**
     * Key for username to be used when logging into driver or dbms,
     * value is String
     */
    public static final String USER_KEY = "user";

    /**
     * Key for password to be used when logging into driver or dbms,
     * value is String
     */
    public static final String PASSWORD_KEY = "password";

    /**
     * Key for the X/Y flag of the connection, value is
     * boolean "true"/"false"
     */
    public static final String XY_KEY = "is_xy";

    /** Key to specify number of connections to prestart, */
    public static final String PRESTART_KEY = "prestart";

    /** Key to specify maximum number of connections, */
    public static final String MAX_KEY = "max";

    /** Key to specify maximum timeout of connection, value is int in seconds */
    public static final String TIMEOUT_KEY = "timeout";

    /** Primary key names */
    private static final String[] PRIMARY_KEY_NAMES =
    {NAME_KEY, DRIVER_KEY, URL_KEY, USER_KEY, PASSWORD_KEY, XY_KEY, PRESTART_KEY, MAX_KEY, TIMEOUT_KEY};


    /**
     * A value of "0" is kept as a string because Properties stores only strings; the getters parse
     * it back with Integer.parseInt.
     */
    private static final String DEFAULT_PRESTART_COUNT = "0";

    private static final String DEFAULT_MAXIMUM_CONNECTIONS = "0";

    private static final String DEFAULT_TIMEOUT_PERIOD = "300";

    /**
     * Set of primary keys.
     */
    Vector primaryKeys;

    /**
     * Create ConnectionProperties from a Properties instance.  All keys
     * matching the table prefix will be stored.
     * @param source     a source Properties object
     * @param tablePrefixName  prefix for property name
     */
    public ConnectionProperties(Properties source, String tablePrefixName) {
        setProperty(PRESTART_KEY, DEFAULT_PRESTART_COUNT);
        setProperty(MAX_KEY, DEFAULT_MAXIMUM_CONNECTIONS);
        setProperty(TIMEOUT_KEY, DEFAULT_TIMEOUT_PERIOD);
        // process the tablePrefixName
        Enumeration props = source.propertyNames();
        for (; props.hasMoreElements();) {
            String propName = (String) props.nextElement();
            // Only names with the prefix are copied, with the prefix removed, e.g. prefix "db."
            // turns "db.url" into "url". An empty prefix copies every property.
            if (propName.startsWith(tablePrefixName)) {
                // Copied values override the prestart, max and timeout defaults set above.
                setProperty(
                    // trim the tablePrefixName from the beginning of the property name
                    propName.substring(tablePrefixName.length()),
                    source.getProperty(propName)
                );
            }
        }
    }

    /**
     * Create ConnectionProperties from the supplied values.
     * @param name    logical name
     * @param driver  the fully qualified driver name
     * @param URL     the URL or URI corresponding to the driver and connection
     * @param user    the user name
     * @param password the password
     * @param isXY    the X/Y flag
     */
    public ConnectionProperties(
    String name, String driver, String URL, String user, String password, boolean isXY) {
        setProperty(NAME_KEY, name);
        setProperty(DRIVER_KEY, driver);
        setProperty(URL_KEY, URL);
        setProperty(USER_KEY, user);
        setProperty(PASSWORD_KEY, password);
        setXY(isXY);
        setProperty(PRESTART_KEY, DEFAULT_PRESTART_COUNT);
        setProperty(MAX_KEY, DEFAULT_MAXIMUM_CONNECTIONS);
        setProperty(TIMEOUT_KEY, DEFAULT_TIMEOUT_PERIOD);
    }

    /**
     * Create Blank ConnectionProperties
     */
    public ConnectionProperties() {
        setProperty(NAME_KEY, "");
        setProperty(DRIVER_KEY, "");
        setProperty(URL_KEY, "");
        setProperty(USER_KEY, "");
        setProperty(PASSWORD_KEY, "");
        setXY(false);
        setProperty(PRESTART_KEY, DEFAULT_PRESTART_COUNT);
        setProperty(MAX_KEY, DEFAULT_MAXIMUM_CONNECTIONS);
        setProperty(TIMEOUT_KEY, DEFAULT_TIMEOUT_PERIOD);
    }

    public String getName() {
        return getProperty(NAME_KEY);
    }

    public void setName(String name) {
        setProperty(NAME_KEY, name);
    }

    public String getDriver() {
        return getProperty(DRIVER_KEY);
    }

    public void setDriver(String driver) {
        setProperty(DRIVER_KEY, driver);
    }

    public String getURL() {
        return getProperty(URL_KEY);
    }

    public void setURL(String URL) {
        setProperty(URL_KEY, URL);
    }

    public String getUser() {
        return getProperty(USER_KEY);
    }

    public void setUser(String user) {
        setProperty(USER_KEY, user);
    }

    public String getPassword() {
        return getProperty(PASSWORD_KEY);
    }

    public void setPassword(String password) {
        setProperty(PASSWORD_KEY, password);
    }

    public boolean isXY() {
        // A missing key reads as false, and the comparison ignores case, so "TRUE" also counts as
        // true.
        return getProperty(XY_KEY, "false").equalsIgnoreCase("true");
    }

    /** Sets the X/Y flag.  Default is false. **/
    public void setXY(boolean ixXY) {
        setProperty(XY_KEY, String.valueOf(ixXY));
    }

    /** Starting number of jdbc connections in connection pool */
    public int getPrestartCount() {
    	// Throws NumberFormatException if the value is missing or not an integer.
    	return Integer.parseInt(getProperty(PRESTART_KEY));
    }

	/** Sets starting number of jdbc connections in connection pool, default 0. */
    public void setPrestartCount(int prestartCount) {
    	setProperty(PRESTART_KEY, String.valueOf(prestartCount));
    }

    /** Maximum number of jdbc connections in connection pool */
    public int getMaximumConnections() {
    	return Integer.parseInt(getProperty(MAX_KEY));
    }

	/** Sets maximum number of jdbc connections in connection pool, default is 0. */
    public void setMaximumConnections(int maximumConnections) {
    	setProperty(MAX_KEY, String.valueOf(maximumConnections));
    }

    /** Timeout period of connection in seconds. */
    public int getTimeoutPeriod(){
    	return Integer.parseInt(getProperty(TIMEOUT_KEY));
    }

	/** Sets the timeout period of connection in seconds, default is 300. */
    public void setTimeoutPeriod(int timeoutPeriod){
    	setProperty(TIMEOUT_KEY, String.valueOf(timeoutPeriod));
    }

    /**
     * Get JDBC connection properties for this connection.
     * <p>
     * This method is intended to extract data that is suitable for
     * passing to JDBC's <tt>DriverManager.getConnection()</tt>.
     * This excludes all keys in this ConnectionProperties class
     * except for user and password. It is suitable for passing as
     * the <b>props</b> argument to <tt>DriverManager.getConnection()</tt>
     * such as:
     * <pre>
     *   ConnectionProperties cp = new ConnectionProperties(source, "");
     *   Connection = DriverManager.getConnection(cp.getURL(), cp.getConnectionProperties());
     * </pre>
     * @return the jdbc connection properties
     */
    public Properties getConnectionProperties() {

        Properties properties = new Properties();

        // always include user and password
        properties.setProperty(USER_KEY, getUser());
        // Properties.setProperty throws NullPointerException when the user or password is missing,
        // e.g. after the prefix constructor finds neither.
        properties.setProperty(PASSWORD_KEY, getPassword());

        // Only user-defined keys are added, so driver, url and pool settings never reach the JDBC
        // driver.
        Vector keyV = getCustomKeys();
        for (int i = 0; i < keyV.size(); i++) {
            String key = (String) keyV.elementAt(i);
            properties.setProperty(key, getProperty(key));
        }

        return properties;
    }

    /**
     * Get a Vector of the primary keys for ConnectionProperties.
     * This method is useful so that an application may separate
     * system keys/properties from user-defined keys/properties.
     *
     * @return a Vector of the primary keys for ConnectionProperties
     */
    public Vector getPrimaryKeys() {
        // Built lazily once and then shared; callers that change the returned Vector change how
        // getCustomKeys classifies keys.
        if (primaryKeys == null) {
            primaryKeys = new Vector();
            for (int i = 0; i < PRIMARY_KEY_NAMES.length; i++) {
                primaryKeys.addElement(PRIMARY_KEY_NAMES[i]);
            }
        }
        return primaryKeys;
    }

    /**
     * Get a Vector of the user-defined keys for ConnectionProperties.
     * This method is useful so that an application may separate
     * system keys/properties from user-defined keys/properties.
     *
     * @return a Vector of the user-defined keys for ConnectionProperties
     */
    public Vector getCustomKeys() {
        Vector customKeys = new Vector();
        Vector primaryKeys = getPrimaryKeys();
        // propertyNames also covers keys from any default Properties, so inherited custom keys are
        // included.
        Enumeration e = this.propertyNames();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            if (!primaryKeys.contains(key)) {
                customKeys.addElement(key);
            }
        }
        return customKeys;
    }

    public String toString() {
        // Returns null when no name is set, for example after the prefix constructor without a
        // "name" key.
        return getName();
    }
}
