package com.zalberio.util;

/**	 
	This class saves the version and build number of current jar.
*/
public final class VersionInfo
{
	private VersionInfo(){/*noop*/}

	/** Major version number */
	private static final int    MAJOR_VERSION = 1;	 
    
	/** Minor version number */
	private static final int    MINOR_VERSION = 0;	 

	/** Build number */
	private static final String BUILD_NUMBER = "8";
	 
	 
	/**
	 *   get a the major number
	  * @return int MAJOR_VERSION
	 */
	public static final int getMajorVersion()
	{
		return MAJOR_VERSION;
	}

	/**
	 *
	 * gets the minor version number
	 * @return int MINOR_VERSION
	 */
	public static final int getMinorVersion()
	{
		return MINOR_VERSION;
	}
	
	public static final int getVersion()
	{
		// Version 1.0 gives 100. This stays unambiguous only while the minor version is below 100.
		return MAJOR_VERSION * 100 + MINOR_VERSION;
	}
	
	public static final String getBuildNumber()
	{
		return BUILD_NUMBER;
	}

	public static final String getFullVersion()
	{
		// Gives "1.0.8" with the current values.
		return MAJOR_VERSION + "." + MINOR_VERSION + "." + BUILD_NUMBER;
	}
}
