package com.zalberio.dp.jdbc;

import com.zalberio.dp.DataProviderHelper;

import java.util.Properties;

/**
 *  The <code>DBDataProviderHelper</code> class holds the URL, driver
 *  class and connection properties used to construct the
 *  <code>DataProviders</code> for database access.
 *
 */
public abstract class DBDataProviderHelper implements DataProviderHelper 
{

	/**
	 * Constant for MiPool data source url.
	 */
	public static final String MIPOOL_URL = "jdbc:mipool:";

	/**
	 * latest url used
	 */
	String url = null;

	/**
	 * driver class to be use.
	 */
	String driverClass = null;

	/**
	 * JDBC <code>ConnectionProperties</code> to be on URL call.
	 */
	Properties connectionProperties = null;

	/**
	 *  get the String representing the driver class 
	 *  associated with the datasource.
	 *  @return the driver
	 *  
	 */
	public String getDriverClass()
	{
		return driverClass;
	}
	/**
	 * get the JDBC URL associated with the datasource.
	 * @return the url
	 *  
	 */	
	public String getUrl()
	{
		return url;
	}
	/**
     * Get the connection properties associated with this data provider helper.
     *
     * @return
     *     The connection properties.
     */	
	public Properties getConnectionProperties()
	{
		return connectionProperties;
	}

    /**
     * Initialize the class variables.
     *
     * @param url
     *     The JDBC URL.
     * @param props
     *     JDBC datasource <code>ConnectionProperties</code>.
     * @param driverClass
     *     The <code>Driver</code> class to be used.
     */
	protected void init(String url, Properties props, String driverClass)
	{
		this.url = url;
		// A null props argument is replaced by an empty Properties, so getConnectionProperties
		// never returns null after init.
		if (props != null)
			connectionProperties = props;
		else
			// Don't allow connectionProperties to be null.
			connectionProperties = new Properties();
		// The driver class is stored as given, with no null check, unlike the properties.
		this.driverClass = driverClass;
	}
}
