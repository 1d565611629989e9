package com.zalberio.dp;

import com.zalberio.graphics.Rendition;

/**
 *	The set of multiple feature "rows".
 *
 */
public interface FeatureSet
{
	/**
	 * this method performs any additional work that may be needed after 
	 * getting all the items in the FeatureSet
	 * @throws any exceptions that occur during the cleanup process
	 */
	public void dispose() throws Exception;


	/**
	 * Returns the next feature in the set.
	 * A null is returned if there are no more features in the set.
	 */
	public Feature getNextFeature() throws Exception;
	
	/**
	 * Returns a rendition that can be used to draw the features of
	 * this set.
	 */
	public Rendition getRendition() throws Exception;

   /**
	* this method describes attributes of the FeatureSet as a whole
	* @throws any exceptions that occur during method processing
	*/
	public TableInfo getTableInfo() throws Exception;
   /**
	* this method determines if the FeatureSet is rewindable
	*/
	public boolean isRewindable();

   /**
	* this method causes the first Feature to be returned again by
	* the getNextFeature method
	* the rewind method requires that isRewindable returns TRUE
	* @throws any exceptions that occur during method processing
	*/
	public void rewind() throws Exception;
};
