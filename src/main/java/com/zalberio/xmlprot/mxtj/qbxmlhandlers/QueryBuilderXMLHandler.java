package com.zalberio.xmlprot.mxtj.qbxmlhandlers;

import com.zalberio.dp.jdbc.QueryBuilder;
import com.zalberio.util.MapXtremeRuntimeException;

import java.util.Properties;

/**
 * Interface defining methods to transform a query builder into property set representing the
 * attributes of the querybuilder.
 */
public interface QueryBuilderXMLHandler {

    /**
     * Returns the registered key for this handler.
     */
    String getKey();

    /**
     * Return the properties defining the given query builder.
     * @param qb The given query builder from whom the properties
     * are to be determined.
     * @return A Properties object containing all the properties defining
     * the given query builder.
     * @throws MapXtremeRuntimeException thrown if a problem with query builder.
     */
    Properties getProperties(QueryBuilder qb) throws MapXtremeRuntimeException;
    /**
     * Create a query builder providing it with the <code>Properties</code> object given.
     * @param props Properties object containing properties defining QueryBuilder.
     * @return QueryBuilder defined by given properties.
     * @throws MapXtremeRuntimeException thrown if a problem instantiating query builder.
     * @throws IllegalArgumentException if a parameter is incorrect or a property is missing.
     */
    QueryBuilder createQueryBuilder(Properties props) throws MapXtremeRuntimeException, IllegalArgumentException;
}
