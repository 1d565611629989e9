package com.zalberio.beans.util;

import java.util.Properties;

/**
 * Objects that store their state in Properties under keys built from a prefix, so several objects
 * can share one Properties.
 */
public interface PropertiesSerializable {

	/**
		* Read the values of this object from the Properties.
		*
		* @param p The Properties to read from.
		* @param prefix A String that should be prepended to the key name.
		*/
	public void readValues(Properties p, String prefix);

	/**
		* Write the values of this object to the Properties.
		*
		* @param p The Properties to write values to.
		* @param prefix A String that should be prepended to the key name.
		*/
	public  void writeValues(Properties p, String prefix);


}
