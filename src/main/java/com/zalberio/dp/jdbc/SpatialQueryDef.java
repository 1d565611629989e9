package com.zalberio.dp.jdbc;

/**
 * This holds the SQL query generated and the
 * <code>SpatialQueryMetaData</code> that describes its results.
 *
 * @see SpatialQueryMetaData
 * @see QueryBuilder 
 *
 */

public class SpatialQueryDef 
{
	private SpatialQueryMetaData m_metaData;
	private String m_query;

    /**
     * Create a new SpatialQueryDef.
     *
     * @param query  
     *   A query string without terminating ';' character.
     * @param metaData
     *  A metaData description.
     */
	public SpatialQueryDef (String query, SpatialQueryMetaData metaData)
	{
		// The string is stored as given; the rule about no terminating ';' is not enforced here.
		m_query = query;
		m_metaData = metaData;
	}

    /**
     * Get the SpatialQueryMetaData associated with this query.
     *
     * @return
     *   The  SpatialQueryMetaData.
     */
	public SpatialQueryMetaData getSpatialQueryMetaData ()
	{
		// This may be null, because the constructor does not check it.
		return m_metaData;
	}

    /**
     * Get the generated Query for this instance.
     *
     * @return 
     *   A query string without terminating ';' character.
     */
	public String getQuery ()
	{
		return m_query;
	}
}
