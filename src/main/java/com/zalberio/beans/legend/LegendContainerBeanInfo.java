/*
 * Supplies bean metadata for LegendContainer by resolving that class into a shared static cache
 * and answering icon requests from four path fields, returning null when the requested path is
 * null or the icon type is unknown.
 */
package com.zalberio.beans.legend;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * This class defines additional information for the LegendContainer bean.
 * 
 */
public class LegendContainerBeanInfo extends SimpleBeanInfo {
	
	/**
	 * Each instance reuses the Class cached by the first instance instead of looking it up again.
	 */
	Class legendContainerClass = 
			containerClassCache == null
				? (containerClassCache = classForName("com.zalberio.beans.legend.LegendContainer"))
                : containerClassCache;

	String iconColor16 = null; // color 16x16 icon
	String iconColor32 = null; // color 32x32 icon
	String iconMono16 = null;  // mono 16x16 icon
	String iconMono32 = null;  // mono 32x32 icon

	static Class containerClassCache;

	public Image getIcon(int iconType) {
		switch (iconType) {
			case BeanInfo.ICON_COLOR_16x16:
				return iconColor16 != null ? loadImage(iconColor16) : null;
			case BeanInfo.ICON_COLOR_32x32:
				return iconColor32 != null ? loadImage(iconColor32) : null;
			case BeanInfo.ICON_MONO_16x16:
				return iconMono16 != null ? loadImage(iconMono16) : null;
			case BeanInfo.ICON_MONO_32x32:
				return iconMono32 != null ? loadImage(iconMono32) : null;
		}
		return null;
	}

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // Rethrown as an Error so the lookup can run in a field initializer without a checked
            // exception.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
