package com.zalberio.dp.databinding;

import com.zalberio.dp.DataProviderHelper;

import java.io.Serializable;
import java.util.Properties;

public class JDBCDataProviderHelper implements DataProviderHelper, Serializable
{
  private String m_url = null;
  private Properties m_connProps = null;
  private String m_driverClass = null;

  /**
   * Constructor - accepts user name and password as separate parameters.
   * 
   * @param url the URL for connecting to the database. This can be a JDBC URL or a MapInfo Pooling Connection URL.
   * @param user the user for JDBC connections
   * @param password the password for JDBC connections
   * @param driverClass the class name for the JDBC driver (required if the URL is a JDBC URL)
   * 
   */
  public JDBCDataProviderHelper(String url, String user, String password, String driverClass)
  {
    Properties properties = new Properties();
    if (user != null)
    {
      // The password is stored only when a user is given; a null password with a non-null user
      // makes Properties throw NullPointerException.
      properties.put("user", user);
      properties.put("password", password);
    }
    init(url, properties, driverClass);
  }
  
  /**
   * Constructor - accepts connection properties.
   * 
   * @param url the URL for connecting to the database. This can be a JDBC URL or a MapInfo Pooling Connection URL.
   * @param connProps the connection Properties for JDBC connections
   * @param driverClass the class name for the JDBC driver (required if the URL is a JDBC URL)
   * 
   * @throws IllegalArgumentException if url is <B>null</B>, or if the driverClass argument is <B>null</B> and url does not begin with the MapInfo pooling prefix (jdbc:mipool:)
   */
  public JDBCDataProviderHelper(String url, Properties connProps, String driverClass) throws IllegalArgumentException
  {
    init(url, connProps, driverClass);
  }
  
  /**
   * <p>
   * Validates the arguments and stores them.
   * </p>
   * 
   * @param url the URL for connecting to the database. This can be a JDBC URL or a MapInfo Pooling Connection URL.
   * @param connProps the connection Properties for JDBC connections
   * @param driverClass the class name for the JDBC driver (required if the URL is a JDBC URL)
   * 
   * @throws IllegalArgumentException if url is <B>null</B>, or if the driverClass argument is <B>null</B> and url does not begin with the MapInfo pooling prefix (jdbc:mipool:)
   */
  protected void init(String url, Properties connProps, String driverClass) throws IllegalArgumentException
  {
   // A pooling URL starting with "jdbc:mipool:" needs no driver class. Any other URL needs one,
   // and a null URL is always rejected.
   if ((url == null) || (!url.startsWith("jdbc:mipool:") && (driverClass == null)))
    {
      throw new IllegalArgumentException("Required constructor argument cannot be null.");
    }
    
    m_url = url;
    // The properties are stored as given, not copied, so later changes by the caller show through
    // getConnectionProperties.
    m_connProps = connProps;
    m_driverClass = driverClass;
  }

  /**
   * returns the database URL associated with this data source
   * @return the database URL associated with this data source
   */
  public String getURL()
  {
    return m_url;
  }

  /**
   * returns the driver class associated with this data source
   * @return the driver class associated with this data source
   */
  public String getDriverClass()
  {
    return m_driverClass;
  }
  
  /**
   * returns the connection properties for this data source
   * @return the connection properties for this data source
   */
  public Properties getConnectionProperties()
  {
    return m_connProps;
  }
}
