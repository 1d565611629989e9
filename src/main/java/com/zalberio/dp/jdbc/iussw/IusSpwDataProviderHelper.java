package com.zalberio.dp.jdbc.iussw;

import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.dp.jdbc.DriverType;
import com.zalberio.util.Verify;

import java.util.Properties;

/**
 * This class provides the necessary arguments to create a connection to an IBM Informix server running
 * the Spatial DataBlade.
 */
public class IusSpwDataProviderHelper extends DBDataProviderHelper {

/**
 * Driver class used by the first constructor, which does not read its DriverType argument.
 */
private static final String DEFAULT_DRIVER = "com.informix.jdbc.IfxDriver";


  /**
   * This constructor uses the default Informix JDBC driver. The <code>driverType</code> is not used.
   *
   * @param dbServer The name of the Informix Server. This corresponds to the Informix connection property
   *                 INFORMIXSERVER.
   * @param db The name of the database.
   * @param user A valid login name.
   * @param password The password
   */
  public IusSpwDataProviderHelper( String host,
                                   int port,
                                   String dbServer,
                                   String db,
                                   String user,
                                   String password,
                                   DriverType driverType
                                   ) {
    // Delegates to the URL-building constructor, so the same null checks apply. The driverType
    // argument is never read.
    this( host, port, dbServer, db, user, password, getDefaultDriverName() );
  }


  /**
   * This constructor builds an Informix JDBC URL from the host, port, database and server name
   * and uses the given driver class.
   *
   * @param dbServer The name of the Informix info server instance to connect to.
   * @param db The name of the database.
   * @param user A valid login name.
   * @param password The password.
   * @param driverClassName The fully qualified class name of the driver specific to the type of JDBC connection.
   */
  public IusSpwDataProviderHelper( String host,
                                   int port,
                                   String dbServer,
                                   String db,
                                   String user,
                                   String password,
                                   String driverClassName
                                   )
    {
    // Every string argument must be non-null, because each one goes into the URL or the
    // properties. The port is a primitive and is not range-checked.
    Verify.notNull( host, "host" );
    Verify.notNull( dbServer, "dbServer" );
    Verify.notNull( db, "db" );
    Verify.notNull( user, "user" );
    Verify.notNull( password, "password" );
    Verify.notNull( driverClassName, "driverClassName" );

    StringBuffer urlbuf = new StringBuffer();
    urlbuf.append( "jdbc:informix-sqli:" ).append( host ).append( ":" ).append( port );
    String baseurl = urlbuf.toString();

    // Example: host "dbhost", port 1526, db "maps" and dbServer "srv1" give
    // "jdbc:informix-sqli:dbhost:1526/maps:INFORMIXSERVER=srv1".
    String url = baseurl + "/" + db + ":INFORMIXSERVER=" + dbServer;
    Properties prop = new Properties();
    // The user and password are passed in the properties, not in the URL.
    prop.put( "user", user );
    prop.put( "password", password );
    init( url, prop, driverClassName );
  }


  /**
   * This constructor uses a JDBC connection URL to specify which JDBC driver and server to use.
   * When using this method, it is the user's responsibility to provide a valid JDBC URL.
   *
   * @param url A JDBC connection url specific to the JDBC driver being used. For a URL starting with
   *            "jdbc:mipool:" the driver class name may be null.
   * @param prop A <code>Properties</code> object containing user and password properties.
   *             At a minimum, these properties include the "user" property and the "password" property.
   *             If the name of the driver being used is not known, or parts of the URL are not known
   *             (such as the database name), use the constructor which has separate IP address, database,
   *             user and password fields.
   * @param driverClassName The fully qualified class name of the driver specific to the type of JDBC connection.
   */
  public IusSpwDataProviderHelper( String url,
                                   Properties prop,
                                   String driverClassName )
    {
    Verify.notNull( url, "url" );
    // Only a "jdbc:mipool:" URL may omit the driver class; every other URL needs one. The prop
    // argument is passed on without a null check.
    if ( !url.startsWith( "jdbc:mipool:" ))
      Verify.notNull( driverClassName, "driverClassName" );

    init( url, prop, driverClassName );
  }

  /**
   * This provides the default driver class name for constructing the URL.
   */
  public static final String getDefaultDriverName() {
    return DEFAULT_DRIVER;
  }
}
