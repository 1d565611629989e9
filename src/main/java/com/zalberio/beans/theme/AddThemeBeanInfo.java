/*
 * Gives JavaBeans tools metadata for the AddTheme action. The AddTheme Class object is resolved
 * once into a static cache. Icon requests are answered from four image path fields, which start as
 * null.
 */
package com.zalberio.beans.theme;

import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

public class AddThemeBeanInfo
	extends SimpleBeanInfo
{

	/**
	 * Fills the static cache on first use and reuses it after that. If AddTheme cannot be found,
	 * loadClass raises NoClassDefFoundError.
	 */
	Class beanClass = cachedAddThemeClass == null ? 
					  (cachedAddThemeClass = loadClass
						("com.zalberio.beans.theme.AddTheme")) : cachedAddThemeClass;

    String iconColor16 = null;
    
    String iconColor32 = null;
    
    String iconMono16 = null;
    
    String iconMono32 = null;


    public AddThemeBeanInfo() 
    {
        
    }

    /**
     * Maps each of the four BeanInfo icon constants to its path field and loads that resource with
     * SimpleBeanInfo.loadImage. An unset path, or any other iconType, returns null, which means no
     * icon.
     */
    public java.awt.Image getIcon(int iconType) 
    {
        switch( iconType ) 
        {
          	case BeanInfo.ICON_COLOR_16x16:
                return ( iconColor16 != null ? loadImage( iconColor16 ) : null );
          	
          	case BeanInfo.ICON_COLOR_32x32:
                return ( iconColor32 != null ? loadImage( iconColor32 ) : null );
          	
          	case BeanInfo.ICON_MONO_16x16:
                return ( iconMono16 != null ? loadImage( iconMono16 ) : null );
          	
          	case BeanInfo.ICON_MONO_32x32:
                return ( iconMono32 != null ? loadImage( iconMono32 ) : null );
            
          	default:
                return null;
        } 
    }
    static Class cachedAddThemeClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so that it can be called
	 * from a field initializer.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
