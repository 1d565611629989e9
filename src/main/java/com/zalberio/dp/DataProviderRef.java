package com.zalberio.dp;

import java.io.Serializable;

/**
 * A DataProviderRef is a reference to a DataProvider. It can be resolved
 * into a DataProvider object.
 *
 * A DataProviderHelper object can be bound to the DataProviderRef to assist
 * with the work on the DataProvider.
 *
 */
public interface DataProviderRef extends Serializable
{
	/**
	 * Returns the DataProvider that this reference refers to.
	 */
	public DataProvider locateDataProvider(String Logit) throws Exception;
	/**
	 * Returns the DataProviderHelper associated with this
	 * DataProviderRef.
	 */
	public DataProviderHelper getDataProviderHelper();
	/**
	 * Sets the DataProviderHelper associated with this
	 * DataProviderRef.
	 */
	public void setDataProviderHelper(DataProviderHelper dataProviderHelper) throws Exception;
	/**
	 * Returns the URL String representing the location of the DataProviderRef.
	 */
	public String getURLString();
}
