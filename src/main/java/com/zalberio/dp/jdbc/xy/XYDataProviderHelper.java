package com.zalberio.dp.jdbc.xy;

import com.zalberio.dp.jdbc.DBDataProviderHelper;
import com.zalberio.util.Verify;

import java.util.Properties;

public class XYDataProviderHelper extends DBDataProviderHelper {


  /**
   * The same as the other constructor, except that the user and password fields
   * are given separately.
   *
   * @param driverClassName The name of the driver class for access to a
   *     particular DBMS
   * @param url A connection string in a format specific to a particular driver
   * @param user The name of a user in the database.
   * @param password The password for the database user.
   */
  public XYDataProviderHelper( String driverClassName,
                               String url,
                               String user,
                               String password ) {
    // This constructor takes the driver class first and the URL second, the reverse of the
    // Properties constructor.
    Verify.notNull( url, "url" );
    if ( !url.startsWith( "jdbc:mipool:" ))
      Verify.notNull( driverClassName, "driverClassName" );

    Properties props = new Properties();
    // A null user or password is left out, because Properties, a Hashtable, rejects null values.
    if ( user != null )
      props.put( "user", user );
    if ( password != null )
      props.put( "password", password );

    init( url,props, driverClassName );
  }

  /**
   * Creates a new XYDataProviderHelper using a {@link java.util.Properties}
   * object. The same as the other constructor, except that the URL
   * is the first argument and a Properties object substitutes the role of
   * the user and password arguments.
   *
   * @param url A connection string in a format specific to a particular driver
   * @param prop A <code>Properties</code> object containing user and password properties.
   * @param driverClassName The fully qualified class name of the driver specific to the type of JDBC connection.
   */
  public XYDataProviderHelper( String url, Properties prop,
                               String driverClassName ) throws IllegalArgumentException{

    Verify.notNull( url, "url" );
    // Only a "jdbc:mipool:" URL may omit the driver class. The prop argument is passed on without
    // a null check.
    if ( !url.startsWith( "jdbc:mipool:" ))
      Verify.notNull( driverClassName, "driverClassName" );

    init( url, prop, driverClassName );
  }


}
