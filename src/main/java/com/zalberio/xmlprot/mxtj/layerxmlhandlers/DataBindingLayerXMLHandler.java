/*
 * Translates between the XML description of a layer that joins a TAB geo source to a JDBC source
 * and the combined data binding provider, helper and table description objects. Each reading
 * method splits the composite URL and the prefixed properties into one connection per source,
 * hands them to a TABLayerXMLHandler and a JDBCLayerXMLHandler, and wraps both results together;
 * writing merges the two handlers' connection elements the other way. The table side is a single
 * SQL-like string, SELECT aggregations FROM geo, join WHERE pairs, which createQueryElement writes
 * and createTableDescHelper parses back, so the two must keep the same layout.
 */
package com.zalberio.xmlprot.mxtj.layerxmlhandlers;

import com.zalberio.dp.DataProvider;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.databinding.Aggregation;
import com.zalberio.dp.databinding.DataBindingDataProvider;
import com.zalberio.dp.databinding.DataBindingDataProviderHelper;
import com.zalberio.dp.databinding.DataBindingTableDescHelper;
import com.zalberio.dp.databinding.JDBCDataProvider;
import com.zalberio.dp.databinding.JDBCDataProviderHelper;
import com.zalberio.dp.databinding.JDBCTableDescHelper;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.xmlprot.labelxml.MapCommonElements;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * XML handler for data binding layers (a TAB geo source joined with a JDBC source).
 */
public class DataBindingLayerXMLHandler extends LayerXMLHandlerImpl
{
	/**
	 * Alias given to a join source that is a query rather than a table; it stands in for the join
	 * name in the WHERE pairs both when writing and when parsing.
	 */
	private static final String JDBC_QUERY_ALIAS = "JDBCQUERY";
	private static final String DATABINDING_PREFIX = "databinding:";
	/**
	 * These prefixes mark both the two parts of the composite URL and the property names of each
	 * source, so a property named geosource=x reaches the geo source as x.
	 */
	private static final String GEOSOURCE_PREFIX = "geosource=";
	private static final String JOINSOURCE_PREFIX = "joinsource=";

	public DataProvider createDataProvider(Element connection)
			throws Exception
	{
		String url = connection.getChildText("Url");
		url = url.substring(DATABINDING_PREFIX.length());
		Properties geoProps = new Properties();
		Properties joinProps = new Properties();

		Element propSet = connection.getChild("PropertySet");
		if (propSet != null)
		{
			List properties = propSet.getChildren("Property");
			for (int i = 0; i < properties.size(); i++)
			{
				Element property = (Element)properties.get(i);

				String name = property.getAttributeValue("Name");
				String value = property.getAttributeValue("Value");

				// The prefix is stripped so each sub-handler sees its own property names;
				// properties with neither prefix are dropped.
				if (name.startsWith(GEOSOURCE_PREFIX))
				{
					geoProps.put(name.substring(GEOSOURCE_PREFIX.length()), value);
				}
				else if (name.startsWith(JOINSOURCE_PREFIX))
				{
					joinProps.put(name.substring(JOINSOURCE_PREFIX.length()), value);
				}
			}
		}

		// The geo part runs from just after geosource= to the next joinsource= or the end, so the
		// two parts may come in either order: for geosource=Ajoinsource=B, start is 10 and end is
		// 11, giving A.
		int start = url.indexOf(GEOSOURCE_PREFIX) + GEOSOURCE_PREFIX.length();
		int end = url.indexOf(JOINSOURCE_PREFIX, start);
		if (end < 0)
		{
			end = url.length();
		}
		String geoSourceUrl = url.substring(start, end);
		TABLayerXMLHandler geoSourceHandler = new TABLayerXMLHandler();
		// The geo part is rebuilt as a standalone connection with no user or password and parsed
		// by the TAB handler as if it were its own layer.
		DataProvider geoSrcDP = geoSourceHandler.createDataProvider(MapCommonElements.createConnection(geoSourceUrl, null, null, geoProps));

		start = url.indexOf(JOINSOURCE_PREFIX) + JOINSOURCE_PREFIX.length();
		end = url.indexOf(GEOSOURCE_PREFIX, start);
		if (end < 0)
		{
			end = url.length();
		}
		String joinSourceUrl = url.substring(start, end);
		JDBCLayerXMLHandler joinSourceHandler = new JDBCLayerXMLHandler();
		DataProvider joinSrcDP = joinSourceHandler.createDataProvider(MapCommonElements.createConnection(joinSourceUrl, null, null, joinProps));

		return new DataBindingDataProvider(geoSrcDP, (JDBCDataProvider)joinSrcDP);
	}

	/**
	 * Parses the connection exactly as createDataProvider does, but the sub-handlers return
	 * helpers, which must be a TABDataProviderHelper and a JDBCDataProviderHelper for the casts
	 * below.
	 */
	public DataProviderHelper createDataProviderHelper(Element connection)
			throws Exception
	{
		String url = connection.getChildText("Url");
		url = url.substring(DATABINDING_PREFIX.length());
		Properties geoProps = new Properties();
		Properties joinProps = new Properties();

		Element propSet = connection.getChild("PropertySet");
		if (propSet != null)
		{
			List properties = propSet.getChildren("Property");
			for (int i = 0; i < properties.size(); i++)
			{
				Element property = (Element)properties.get(i);

				String name = property.getAttributeValue("Name");
				String value = property.getAttributeValue("Value");

				if (name.startsWith(GEOSOURCE_PREFIX))
				{
					geoProps.put(name.substring(GEOSOURCE_PREFIX.length()), value);
				}
				else if (name.startsWith(JOINSOURCE_PREFIX))
				{
					joinProps.put(name.substring(JOINSOURCE_PREFIX.length()), value);
				}
			}
		}

		int start = url.indexOf(GEOSOURCE_PREFIX) + GEOSOURCE_PREFIX.length();
		int end = url.indexOf(JOINSOURCE_PREFIX, start);
		if (end < 0)
		{
			end = url.length();
		}
		String geoSourceUrl = url.substring(start, end);
		TABLayerXMLHandler geoSourceHandler = new TABLayerXMLHandler();
		DataProviderHelper geoSrcDPH = geoSourceHandler.createDataProviderHelper(MapCommonElements.createConnection(geoSourceUrl, null, null, geoProps));

		start = url.indexOf(JOINSOURCE_PREFIX) + JOINSOURCE_PREFIX.length();
		end = url.indexOf(GEOSOURCE_PREFIX, start);
		if (end < 0)
		{
			end = url.length();
		}
		String joinSourceUrl = url.substring(start, end);
		JDBCLayerXMLHandler joinSourceHandler = new JDBCLayerXMLHandler();
		DataProviderHelper joinSrcDPH = joinSourceHandler.createDataProviderHelper(MapCommonElements.createConnection(joinSourceUrl, null, null, joinProps));

		return new DataBindingDataProviderHelper((TABDataProviderHelper)geoSrcDPH, (JDBCDataProviderHelper)joinSrcDPH);
	}

	/**
	 * Parses the string written by createQueryElement, e.g. SELECT SUM(pop) FROM G, T WHERE
	 * G.id=T.key, into geo table G, join table T, the column pairs and the aggregations. Without a
	 * ServerQuery child both helpers and both column arrays stay null.
	 */
	public TableDescHelper createTableDescHelper(Element layer)
			throws Exception
	{
		Element sq = layer.getChild("ServerQuery");

		TABTableDescHelper geoTableHelper = null;
		JDBCTableDescHelper joinTableHelper = null;
		String[] geoBindingColumns = null;
		String[] joinBindingColumns = null;
		String aggregations = null;

		if (sq != null)
		{
			Element tabElem = sq.getChild("Table");
			String query = tabElem.getText();
			int from = query.toUpperCase().indexOf(" FROM ");
			aggregations = query.substring(query.toUpperCase().indexOf("SELECT ")+"SELECT ".length(), from).trim();

			// The geo table ends at the first comma after FROM and the join table runs from there
			// to the last WHERE, so a WHERE inside a join subquery does not cut it short.
			String geoTableName = query.substring(from+" FROM ".length(), query.indexOf(",",from)).trim();

			String joinTableName = query.substring(query.indexOf(",",from)+1, query.toUpperCase().lastIndexOf(" WHERE ")).trim();
			String joinTableQuery = null;
			// A join written as (query) AS JDBCQUERY keeps the parenthesised query text, and the
			// alias becomes the name because the WHERE pairs refer to it.
			if (joinTableName.toUpperCase().indexOf(" AS " + JDBC_QUERY_ALIAS) != -1)
			{
				joinTableQuery = joinTableName.substring(0, joinTableName.indexOf(" AS " + JDBC_QUERY_ALIAS));
				joinTableName = JDBC_QUERY_ALIAS;
			}

			String where = query.substring(query.toUpperCase().lastIndexOf(" WHERE ") + " WHERE ".length());
			// The pair count is one more than the number of AND separators: for G.a=T.b AND
			// G.c=T.d the first pass finds AND at 7 and moves idx to 12, the second finds none and
			// stops with andCount 2.
			int andCount = 0;
			int idx=0;
			do
			{
				andCount++;
				idx = where.indexOf(" AND ", idx);
				if (idx>-1)
				{
					idx += " AND ".length();
				}
			}
			while (idx>0);

			geoBindingColumns = new String[andCount];
			joinBindingColumns = new String[andCount];
			int cur = 0;
			int bindingPairCount = 0;
			// Each pair is cut at the next AND; the geo column is the text after geoTableName and
			// one separator up to =, and the join column the text after joinTableName (searched
			// from =) and one separator, so G.a=T.b gives a and b.
			do
			{
				int nextAnd = where.indexOf(" AND ", cur);
				if (nextAnd<0) nextAnd = where.length();
				String bindingPair = where.substring(cur, nextAnd);

				geoBindingColumns[bindingPairCount] = bindingPair.substring(bindingPair.indexOf(geoTableName) + geoTableName.length()+1, bindingPair.indexOf("=")).trim();
				joinBindingColumns[bindingPairCount] = bindingPair.substring(bindingPair.indexOf(joinTableName, bindingPair.indexOf("="))+joinTableName.length()+1).trim();

				bindingPairCount++;
				cur = nextAnd + " AND ".length();
			}
			while (cur < where.length());


			String useQuotesValue = tabElem.getAttributeValue("UseQuotes");
			String ownerValue = tabElem.getAttributeValue("Owner");

			// Each table is wrapped in a layer element of the same name with its own
			// ServerQuery/Table child so the sub-handler parses it as a separate layer.
			Element geoSourceLayerTag = new Element(layer.getName());
			Element geoSQ = new Element("ServerQuery");
			Element geoTabElem = new Element("Table");
			geoTabElem.addContent(geoTableName);
			geoSQ.addContent(geoTabElem);
			geoSourceLayerTag.addContent(geoSQ);
			TABLayerXMLHandler geoSourceHandler = new TABLayerXMLHandler();
			TableDescHelper geoSourceDPH = geoSourceHandler.createTableDescHelper(geoSourceLayerTag);
			geoTableHelper = (TABTableDescHelper)geoSourceDPH;

			Element joinSourceLayerTag = new Element(layer.getName());
			Element joinSQ = new Element("ServerQuery");
			Element joinTabElem = new Element("Table");
			if (joinTableQuery!=null)
			{
				joinTabElem.addContent(joinTableQuery);
			}
			else
			{
				joinTabElem.addContent(joinTableName);
			}

			String theRemainder=null;
			// When the join table name appears in UseQuotes, the text after the name and one
			// separator up to the next ; is taken: for T=true;G=false and table T, beginning is 2
			// and end 6, giving true. Otherwise the whole value is passed on; Owner below is split
			// the same way.
			if (useQuotesValue != null && useQuotesValue.indexOf(joinTableName) != -1)
			{
				int beginning = useQuotesValue.indexOf(joinTableName) + joinTableName.length()+1;
				int end = useQuotesValue.indexOf(";", beginning);
				if (end<0)
				{
					end = useQuotesValue.length();
				}
				theRemainder = useQuotesValue.substring(beginning, end);
				joinTabElem.setAttribute("UseQuotes", theRemainder);
			}
			else if (useQuotesValue != null)
			{
				joinTabElem.setAttribute("UseQuotes", useQuotesValue);
			}

			if (ownerValue != null && ownerValue.indexOf(joinTableName) != -1)
			{
				int beginning = ownerValue.indexOf(joinTableName) + joinTableName.length()+1;
				int end = ownerValue.indexOf(";", beginning);
				if (end<0)
				{
					end = ownerValue.length();
				}
				theRemainder = ownerValue.substring(beginning, end);
				joinTabElem.setAttribute("Owner", theRemainder);
			}
			else if (ownerValue != null)
			{
				joinTabElem.setAttribute("Owner", ownerValue);
			}
			joinSQ.addContent(joinTabElem);
			joinSourceLayerTag.addContent(joinSQ);
			JDBCLayerXMLHandler joinSourceHandler = new JDBCLayerXMLHandler();
			TableDescHelper joinSourceDPH = joinSourceHandler.createTableDescHelper(joinSourceLayerTag);

			joinTableHelper = (JDBCTableDescHelper)joinSourceDPH;
		}

		DataBindingTableDescHelper dbtdh = new DataBindingTableDescHelper(geoTableHelper, joinTableHelper, geoBindingColumns, joinBindingColumns);
		// A * anywhere in the select list means no aggregations; otherwise each comma-separated
		// item is read as function(column), so SUM(pop) adds aggregation SUM for column pop.
		if (aggregations != null && aggregations.indexOf("*") == -1)
		{
			StringTokenizer explodedAggs = new StringTokenizer(aggregations, ",");
			while (explodedAggs.hasMoreTokens())
			{
				String nextAgg = explodedAggs.nextToken();
				int paren = nextAgg.indexOf("(");
				String functionName = nextAgg.substring(0, paren).trim();
				String columnName = nextAgg.substring(paren+1,nextAgg.indexOf(")")).trim();
				dbtdh.addAggregation(columnName, new Aggregation(functionName));
			}
		}

		return dbtdh;
	}

	/**
	 * Builds databinding:geosource= plus the TAB handler's URL, then joinsource= plus the JDBC
	 * handler's URL, and renames each sub-source property with its part's prefix so
	 * createDataProvider can route it back. Both parts come from the same DataProviderRef.
	 */
	public Element createConnectionElement(DataProviderRef dpRef, DataProviderHelper dph)
			throws Exception
	{
		DataBindingDataProviderHelper helper = (DataBindingDataProviderHelper)dph;
		StringBuffer url = new StringBuffer(DATABINDING_PREFIX);
		Properties properties = new Properties();

		url.append(GEOSOURCE_PREFIX);
		TABLayerXMLHandler geoSourceHandler = new TABLayerXMLHandler();
		Element geoSourceConnection = geoSourceHandler.createConnectionElement(dpRef, helper.getGeoDataProviderHelper());
		String geoSourceUrl = geoSourceConnection.getChild("Url").getText();
		url.append(geoSourceUrl);

		url.append(JOINSOURCE_PREFIX);
		JDBCLayerXMLHandler joinSourceHandler = new JDBCLayerXMLHandler();
		Element joinSourceConnection = joinSourceHandler.createConnectionElement(dpRef, helper.getJoinDataProviderHelper());
		String joinSourceUrl = joinSourceConnection.getChild("Url").getText();
		url.append(joinSourceUrl);

		Element geoPropertySet = geoSourceConnection.getChild("PropertySet");
		if (geoPropertySet != null)
		{
			List geoProperties = geoPropertySet.getChildren("Property");
			for (int i = 0; i < geoProperties.size(); i++)
			{
				Element property = (Element)geoProperties.get(i);

				String name = property.getAttributeValue("Name");
				String value = property.getAttributeValue("Value");

				properties.put(GEOSOURCE_PREFIX+name, value);
			}
		}

		Element joinPropertySet = joinSourceConnection.getChild("PropertySet");
		if (joinPropertySet != null)
		{
			List joinProperties = joinPropertySet.getChildren("Property");
			for (int i = 0; i < joinProperties.size(); i++)
			{
				Element property = (Element)joinProperties.get(i);

				String name = property.getAttributeValue("Name");
				String value = property.getAttributeValue("Value");

				properties.put(JOINSOURCE_PREFIX+name, value);
			}
		}

		String urlString = url.toString();
		// move the remote parameter of the geo source to the end of the url
		if (urlString.indexOf("?remote=") != -1)
		{
			int beginning = urlString.indexOf("?remote=");
			int ending = urlString.indexOf(JOINSOURCE_PREFIX);

			String remotePortion = urlString.substring(beginning, ending);
			url = new StringBuffer(urlString.substring(0, beginning));
			url.append(urlString.substring(urlString.indexOf(JOINSOURCE_PREFIX)));
			url.append(remotePortion);
		}

		return MapCommonElements.createConnection(url.toString(), null, null, properties);
	}

	/**
	 * Writes the string that createTableDescHelper parses: aggregations as function(column), in
	 * the Hashtable's unspecified key order, or * when there are none; the two table names; and
	 * one geo.column=join.column term per binding pair, joined by AND.
	 */
	public Element createQueryElement(TableDescHelper tdh)
			throws Exception
	{
		DataBindingTableDescHelper dbTableDescHelper = (DataBindingTableDescHelper)tdh;

		Element sq = new Element("ServerQuery");
		Element tabElem = new Element("Table");

		StringBuffer sb = new StringBuffer("SELECT ");
		Hashtable aggregations = dbTableDescHelper.getAggregations();
		Enumeration keys = aggregations.keys();
		if (keys.hasMoreElements()) // aggregations exist
		{
			boolean first = true;
			while (keys.hasMoreElements())
			{
				if (first)
				{
					first = false;
				}
				else
				{
					sb.append(", ");
				}

				String key = (String)keys.nextElement();
				Aggregation aggregation = (Aggregation)aggregations.get(key);
				sb.append(aggregation.toString());
				sb.append("(");
				sb.append(key);
				sb.append(")");
			}
		}
		else
		{
			sb.append("*");
		}
		sb.append(" FROM ");

		sb.append(dbTableDescHelper.getGeoTableDescHelper().getTableName());
		sb.append(", ");
		String joinTableName = dbTableDescHelper.getJoinTableDescHelper().getTableName();
		// A join helper with its own query is written as (query) AS JDBCQUERY, and the alias then
		// replaces the join name in the WHERE terms.
		if (((JDBCTableDescHelper)dbTableDescHelper.getJoinTableDescHelper()).getQuery() != null)
		{
			sb.append("(");
			sb.append(((JDBCTableDescHelper)dbTableDescHelper.getJoinTableDescHelper()).getQuery());
			sb.append(")");
			joinTableName = JDBC_QUERY_ALIAS;
			sb.append(" AS " + JDBC_QUERY_ALIAS);
		}
		else if (joinTableName.indexOf("(") != -1) // this is not a real table, but a query
		{
			sb.append(joinTableName);
			joinTableName = JDBC_QUERY_ALIAS;
			sb.append(" AS " + JDBC_QUERY_ALIAS);
		}
		else
		{
			sb.append(joinTableName);
		}

		sb.append(" WHERE ");

		// The loop length comes from the geo array but also indexes the join array, so both arrays
		// must have the same length, as createTableDescHelper builds them.
		for (int i=0; i< dbTableDescHelper.getGeoBindingColumns().length; i++)
		{
			if (i>0) sb.append(" AND ");
			sb.append(dbTableDescHelper.getGeoTableDescHelper().getTableName());
			sb.append(".");
			sb.append(dbTableDescHelper.getGeoBindingColumns()[i]);
			sb.append("=");
			sb.append(joinTableName);
			sb.append(".");
			sb.append(dbTableDescHelper.getJoinBindingColumns()[i]);
		}

		tabElem.addContent(sb.toString());

		TABLayerXMLHandler geoSourceHandler = new TABLayerXMLHandler();
		JDBCLayerXMLHandler joinSourceHandler = new JDBCLayerXMLHandler();

		Element geoSQ = geoSourceHandler.createQueryElement(dbTableDescHelper.getGeoTableDescHelper());
		Element joinSQ = joinSourceHandler.createQueryElement(dbTableDescHelper.getJoinTableDescHelper());
		geoSQ.getChild("Table");
		Element joinTabElem = joinSQ.getChild("Table");

		// Only the join table's UseQuotes and Owner are copied onto the combined Table element.
		// The JDBC handler always sets UseQuotes, so that attribute is always carried over.
		String useQuotes = null;
		if (joinTabElem.getAttributeValue("UseQuotes") != null)
		{
			useQuotes = joinTabElem.getAttributeValue("UseQuotes");
		}
		if (useQuotes != null)
		{
			tabElem.setAttribute("UseQuotes", useQuotes);
		}

		String owner = null;
		if (joinTabElem.getAttributeValue("Owner") != null)
		{
			owner = joinTabElem.getAttributeValue("Owner");
		}
		if (owner != null)
		{
			tabElem.setAttribute("Owner", owner);
		}
		sq.addContent(tabElem);

		return sq;
	}

}
