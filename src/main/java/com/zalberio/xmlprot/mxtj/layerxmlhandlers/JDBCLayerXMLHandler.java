/*
 * Converts between the XML connection and table elements of a plain JDBC source and
 * JDBCDataProvider, JDBCDataProviderHelper and JDBCTableDescHelper objects;
 * DataBindingLayerXMLHandler also uses it for the join side of a bound layer. Reading strips the
 * jdbc: prefix and collects driver and credentials, and writing adds the prefix back and stores
 * the driver as a driverclass property that reading picks up again.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.databinding.JDBCDataProvider;
import com.zalberio.dp.databinding.JDBCDataProviderHelper;
import com.zalberio.dp.databinding.JDBCTableDescHelper;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import java.util.List;
import java.util.Properties;

import org.jdom.Element;

/**
 * XML handler for JDBC layers.
 */
public class JDBCLayerXMLHandler extends LayerXMLHandlerImpl
{
	private static final String JDBC_PREFIX = "jdbc:";

	public DataProvider createDataProvider(Element connection)
			throws Exception
	{
		String url = connection.getChildText("Url");
		// The stored URL lacks the prefix, so jdbc:a:b becomes a:b; createConnectionElement
		// prepends jdbc: again.
		url = url.substring(JDBC_PREFIX.length());
		String username = connection.getChildText("Username");
		String password = connection.getChildText("Password");
		String driver = null;

		Element propSet = connection.getChild("PropertySet");
		if (propSet != null)
		{
			List properties = propSet.getChildren("Property");
			for (int i = 0; i < properties.size(); i++)
			{
				Element property = (Element)properties.get(i);

				String name = property.getAttributeValue("Name");

				// Properties named user and password override the Username and Password child
				// elements; other names are ignored.
				if (name.equals("driverclass"))
				{
					driver = property.getAttributeValue("Value");
				}
				else if (name.equals("user"))
				{
					username =property.getAttributeValue("Value");
				}
				else if (name.equals("password"))
				{
					password = property.getAttributeValue("Value");
				}
			}
		}

		Properties props = new Properties();
		// A password is stored only together with a user name.
		if (username != null)
		{
			props.put("user", username);
			if (password != null)
				props.put("password", password);
		}

		return new JDBCDataProvider(url, props, driver);
	}

	/**
	 * Reads the connection exactly as createDataProvider does but returns a helper.
	 */
	public DataProviderHelper createDataProviderHelper(Element connection)
			throws Exception
	{
		JDBCDataProviderHelper res = null;
		String url = connection.getChildText("Url");
		url = url.substring(JDBC_PREFIX.length());
		String username = connection.getChildText("Username");
		String password = connection.getChildText("Password");
		String driver = null;

		Element propSet = connection.getChild("PropertySet");
		if (propSet != null)
		{
			List properties = propSet.getChildren("Property");
			for (int i = 0; i < properties.size(); i++)
			{
				Element property = (Element)properties.get(i);

				String name = property.getAttributeValue("Name");

				if (name.equals("driverclass"))
				{
					driver = property.getAttributeValue("Value");
				}
				else if (name.equals("user"))
				{
					username =property.getAttributeValue("Value");
				}
				else if (name.equals("password"))
				{
					password = property.getAttributeValue("Value");
				}
			}
		}

		Properties props = new Properties();
		if (username != null)
		{
			props.put("user", username);
			if (password != null)
				props.put("password", password);
		}

		res = new JDBCDataProviderHelper(url, props, driver);
		return res;
	}

	public TableDescHelper createTableDescHelper(Element layer)
			throws Exception
	{
		Element sq = layer.getChild("ServerQuery");
		String tableName = null;
		String owner = null;
		boolean useQuotes = false;

		if (sq != null)
		{
			Element tabElem = sq.getChild("Table");
			tableName = tabElem.getText();
			String useQuotesValue = null;
			// Only a value equal to true, ignoring case, turns quoting on; without a ServerQuery
			// the table name stays null.
			if ((useQuotesValue = tabElem.getAttributeValue("UseQuotes")) != null)
			{
				useQuotes = (new Boolean(useQuotesValue)).booleanValue();
			}
			owner = tabElem.getAttributeValue("Owner");
		}

		return new JDBCTableDescHelper(tableName, useQuotes, owner);
	}

	public Element createConnectionElement(DataProviderRef dpRef, DataProviderHelper dph)
			throws Exception
	{
		JDBCDataProviderHelper helper = (JDBCDataProviderHelper)dph;
		String url = new StringBuffer(JDBC_PREFIX).append(helper.getURL()).toString();
		String driver = helper.getDriverClass();
		Properties properties = helper.getConnectionProperties();
		// The driver is added under driverclass, the name the create methods read back, into the
		// Properties object returned by the helper.
		if (driver != null)
		{
			properties.put("driverclass", driver);
		}

		return MapCommonElements.createConnection(url, null, null, properties);
	}

	public Element createQueryElement(TableDescHelper tdh)
			throws Exception
	{
		JDBCTableDescHelper tableDescHelper = (JDBCTableDescHelper)tdh;
		Element sq = new Element("ServerQuery");
		Element tabElem = new Element("Table");
		tabElem.addContent(tableDescHelper.getTableName());
		String owner = tableDescHelper.getOwner();
		if (owner != null)
		{
			tabElem.setAttribute("Owner", owner);
		}
		// UseQuotes is always written, as true or false, while Owner appears only when set.
		tabElem.setAttribute("UseQuotes", tableDescHelper.isUseQuotes() ? "true" : "false");
		sq.addContent(tabElem);

		return sq;
	}

}
