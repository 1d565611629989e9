package com.zalberio.dp.jdbc.sqlserversw;

import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.util.Verify;

import java.util.Properties;

/**
 * This class provides the necessary arguments to create a connection to a Microsoft SQL Server.
 */
public class SQLServerSpwDataProviderHelper extends DBDataProviderHelper {

  /**
   * Constructs a new instance of
   * {@link com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper}
   * that builds a "jdbc:sqlserver://host:port" URL.
   *
   * @param host IP address or machine name of the host.
   * @param port Port to use.
   * @param user The name of a user in the database.
   * @param password The password for the database user.
   * @param driverClassName The fully qualified class name of the JDBC driver.
   */
  public SQLServerSpwDataProviderHelper( String host,
                                         int port,
                                         String user,
                                         String password,
                                         String driverClassName ) {
    // No database name is taken; the URL holds only the host and port.
    Verify.notNull( host, "host" );
    Verify.notNull( user, "user" );
    Verify.notNull( password, "password" );
    Verify.notNull( driverClassName, "driverClassName" );

    StringBuffer urlbuf = new StringBuffer();
    urlbuf.append( "jdbc:sqlserver://" ).append( host ).append( ":" ).append( port );

    Properties prop = new Properties();
    prop.put( "user", user );
    prop.put( "password", password );
    init( urlbuf.toString(), prop, driverClassName );
  }


  /**
   * Constructs a new instance of
   * {@link com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwDataProviderHelper}
   * using the supplied URL and {@link java.util.Properties} object.
   *
   * @param url required JDBC connection string
   * @param prop optional user name and password properties.
   * @param driverClassName The fully qualified class name of the JDBC driver. May be null for a
   * URL starting with "jdbc:mipool:".
   */
  public SQLServerSpwDataProviderHelper( String url,
                                         Properties prop,
                                         String driverClassName ) {
    Verify.notNull( url, "url" );
    // Only a "jdbc:mipool:" URL may omit the driver class. The prop argument is documented as
    // optional and is passed on unchecked.
    if ( !url.startsWith( "jdbc:mipool:" ))
      Verify.notNull( driverClassName, "driverClassName" );

    init( url, prop, driverClassName );
  }


  /**
   * Both constructors call this override, and it hands the arguments to the base init unchanged.
   */
  protected void init( String url,
                       Properties prop,
                       String driverClassName ) {
    super.init( url, prop, driverClassName );
  }

}
