package com.zalberio.dp.jdbc.oraso;

import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.dp.jdbc.DriverType;
import com.zalberio.util.Verify;

import java.io.Serializable;
import java.util.Properties;

/**
 * This class provides the necessary arguments to create a connection to an Oracle Spatial Option server.
 */
public class OraSoDataProviderHelper extends DBDataProviderHelper implements Serializable {

/**
 * Default driver class passed by the DriverType constructor.
 */
private static final String DEFAULT_DRIVER = "oracle.jdbc.driver.OracleDriver";


  /**
   * This is the constructor for the DataProviderHelper that uses a {@link DriverType} to build
   * the URL for the JDBC driver, using the default Oracle driver class. Note that the URL format
   * depends on the driver type:
   * <blockquote><pre>
   * //thin - jdbc:oracle:thin:@host:port:SID
   * //oci8 - jdbc:oracle:oci8:@...
   * //kprb - jdbc:oracle:kprb:
   * </pre></blockquote>
   *
   * @param host DNS or IP address of the server.
   * @param port The port needed to connect to the server or server instance.
   * @param sid Service ID.
   * @param user A valid login name.
   * @param pwd The password belonging to the logon name specified.
   * @param driverType The JDBC driver type. A <code>null</code> value selects the thin driver.
   */
  public OraSoDataProviderHelper( String host,
                                  int port,
                                  String sid,
                                  String user,
                                  String pwd,
                                  DriverType driverType ) throws IllegalArgumentException {
    // Same as the next constructor, with the default driver class filled in.
    this( host, port, sid, user, pwd, driverType, getDefaultDriverName() );

  }


  /**
   * This constructor is equivalent to the {@link #OraSoDataProviderHelper(String, int, String,
   * String, String, DriverType)} constructor except that the driver class name is given explicitly.
   *
   * @param host DNS or IP address of the server.
   * @param port The port needed to connect to the server or server instance.
   * @param sid Service ID.
   * @param user A valid login name.
   * @param pwd The password belonging to the logon name specified.
   * @param driverType The JDBC driver type. A <code>null</code> value selects the thin driver.
   * @param driver The fully qualified class name of the driver.
   */
  public OraSoDataProviderHelper( String host,
                                  int port,
                                  String sid,
                                  String user,
                                  String pwd,
                                  DriverType driverType,
                                  String driver ) throws IllegalArgumentException{
    // The driverType argument is not checked here, because buildUrl treats null as the thin form.
    Verify.notNull( host, "host" );
    Verify.notNull( sid, "sid" );
    Verify.notNull( user, "user" );
    Verify.notNull( pwd, "pwd" );
    Verify.notNull( driver, "driverClassName" );

    // The URL carries only the host, port and sid. The credentials go in the properties.
    String url = buildUrl( host, port, sid, driverType );
    Properties prop = new Properties();
    prop.put( "user", user );
    prop.put( "password", pwd );
    init( url, prop, driver );
  }


  /**
   * This constructor uses a JDBC connection URL to specify which JDBC driver and server to use.
   * When using this method, it is the user's responsibility to provide a valid JDBC URL.
   *
   * @param url A JDBC connection url specific to the JDBC driver being used. For a URL starting with
   * "jdbc:mipool:" the driver class name may be null.
   * @param prop A <code>Properties</code> object containing user and password properties.
   * At a minimum, these properties include the "user" property and the  "password" property.
   * If the name of the driver being used is not known, or parts of the URL are not known
   * (such as the database name), use the constructor which has separate IP address, database,
   * user and password fields.
   * @param driverClassName The fully qualified class name of the driver specific to the type of JDBC connection.
   */
  public OraSoDataProviderHelper( String url,
                                  Properties prop,
                                  String driverClassName ) throws IllegalArgumentException {
    Verify.notNull( url, "url" );
    // Only a "jdbc:mipool:" URL may omit the driver class. The prop argument is passed on
    // unchecked.
    if ( !url.startsWith( "jdbc:mipool:" ))
      Verify.notNull( driverClassName, "driverClassName" );

    init( url, prop, driverClassName );
  }


  /**
   * Picks the URL form from the driver type's numeric code. Any code other than 2, 3 or 4, and a
   * null driverType, gives the thin form.
   */
  static public final String buildUrl( String host,
                                       int port,
                                       String sid,
                                       DriverType driverType ) {
    // 64 is only the initial capacity; a longer URL makes the buffer grow.
    StringBuffer url = new StringBuffer( 64 );
    url.append( "jdbc:oracle:" );

    if ( driverType == null ) driverType = DriverType.thin;
    switch ( driverType.getType() ) {
      // Example: host "dbhost", port 1521 and sid "sid1" give
      // "jdbc:oracle:oci8:@(description=(address=(host=dbhost)(protocol=tcp)(port=1521))(connect_data=(sid=sid1)))".
      case 2:
        url.append( "oci8:@" );
        url.append( "(description=(address=(host=" );
        url.append( host );
        url.append( ")(protocol=" );
        url.append( "tcp" );
        url.append( ")(port=" );
        url.append( port );
        url.append( "))(connect_data=(sid=" );
        url.append( sid );
        url.append( ")))" );
        break;
      // Gives the bare "jdbc:oracle:oci8:@". The host, port and sid are not used.
      case 3:
        url.append( "oci8:@" );
        break;
      // Gives "jdbc:oracle:kprb:". The host, port and sid are not used.
      case 4:
        url.append( "kprb:" );
        break;
      // Example: "jdbc:oracle:thin:@dbhost:1521:sid1".
      default:
        url.append( "thin:@" );
        url.append( host );
        url.append( ':' );
        url.append( port );
        url.append( ':' );
        url.append( sid );
        break;
    }
    return url.toString();
  }


  /**
   * This provides the default driver class name for constructing the URL.
   */
  public static final String getDefaultDriverName() {
    return DEFAULT_DRIVER;
  }
}
