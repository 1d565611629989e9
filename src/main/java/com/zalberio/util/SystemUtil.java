package com.zalberio.util;

/** System utilities */
public final class SystemUtil 
{
	//private ctor to disallow instances of this
	private SystemUtil() {/*noop*/}

	/**	
	 * Check for the existence of a system property that controls some behavior.
	 * property Property name. This is a java system property, usually set on the command line:
	 * "java -Dname=value"
	 * defaultValue Default value if not set. Any set value other than "true" gives false.
	 * returns True or false
	 */
	public static final boolean getSystemProperty(String property, boolean defaultValue)
	{
		// Only a value equal to "true", ignoring case, gives true. Any other set value gives
		// false, and an unset property gives defaultValue.
		boolean value = defaultValue;
		try
		{
			String sProperty = System.getProperty(property);
			if (sProperty != null)
			{
				// System property exists 
				value = "true".equalsIgnoreCase(sProperty);
				Logger.log("System property " + property + "=" + value, Logger.LOG_LEVEL_INFO);
			}
		}
		catch (Exception e)
		{
			Logger.log(e);
		}
		return value;

	}
	
}
