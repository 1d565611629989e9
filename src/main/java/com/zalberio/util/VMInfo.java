package com.zalberio.util;

import java.awt.GraphicsEnvironment;

/**
 *	VMInfo is a collection of functions which can help
 *  you determine what VM the code is running in.
 *  This class caches the information.
 */
public class VMInfo
{
	private static boolean has12Compatibility;
	private static boolean has13Compatibility;
	private static boolean has14Compatibility;
	private static boolean insideApplet;
	
	/** static initializer block */
	static
	{		
		// Stays false unless the read check below throws.
		insideApplet = false;

		// check for Java 1.2 compatibility
		try 
		{ 
			Class.forName("java.awt.Graphics2D"); 
			has12Compatibility = true; 
		} 
		catch (Throwable e) 
		{ 
			has12Compatibility = false;
		}
		
		// check for Java 1.3 compatibility
		try 
		{ 
			Class.forName("java.util.Timer"); 
			has13Compatibility = true; 
		} 
		catch (Throwable e) 
		{ 
			has13Compatibility = false;
		}

		// check for Java 1.4 compatibility
		try 
		{ 
			Class.forName("java.awt.image.VolatileImage"); 
			has14Compatibility = true; 
		} 
		catch (Throwable e) 
		{ 
			has14Compatibility = false;
		}

		// check for running in an applet
		try 
		{ 
			// With no security manager, no check runs and insideApplet stays false. Only a denied
			// read of "testfile" sets it to true.
			SecurityManager sec = System.getSecurityManager();
			// determine if we need to run in safe mode - if we try to read
			// a local file, and we can get any exception - we know we're
			// running in an applet.							
			
			if (sec != null) sec.checkRead("testfile"); 
		} 
		catch (Exception e) {insideApplet = true;}
	}
	
	/** private constructor (function class) */
	private VMInfo(){}

	/**
	for java VM 1.2 compatibility
	@return boolean true if VM is compatible
	 */   		
	public static boolean is12Compatible()
	{
		return has12Compatibility;
	}

	/**
	for java VM 1.3 compatibility				 
	@return boolean true if VM is compatible
	 */   								 
	public static boolean is13Compatible()
	{
		return has13Compatibility;
	}
	
	public static boolean is14Compatible()
	{
		return has14Compatibility;
	}

	/**
	are we running in an applet ?				 
	@return boolean true if running in an applet
	 */   								 
	public static boolean isInsideApplet()
	{
		return insideApplet;
	}

 /**
 * Loads the available font families once, so that later work with fonts
 * does not have to wait for them to be loaded.
 */
    private static boolean fontsPreloaded = false;
    /**
     * The lock is skipped once fonts are loaded.
     */
    public static void preloadFonts()
    {
        if (!fontsPreloaded) loadFonts();
    }
    private static synchronized void loadFonts()
    {
        // Checked again under the lock so that only one thread performs the load.
        if (!fontsPreloaded)
        {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            // The result is discarded; the call is made only for its side effect of loading the
            // font families.
            ge.getAvailableFontFamilyNames();
            fontsPreloaded = true;
        }
    }
}
