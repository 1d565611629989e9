/*
 * Describes RecenterMapTool to bean introspection, giving it only a 16x16 color icon.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
*	RecenterMapTool BeanInfo.
**/

public class RecenterMapToolBeanInfo extends SimpleBeanInfo {
	Class beanClass = RecenterMapTool.class;
	String iconPath1 = "/images/recenter.gif";
	String iconPath2 = null;
	String iconPath3 = null;
	String iconPath4 = null;
	

	/**
	 * Each icon kind reads its own path field. A null path or an unrecognized kind returns null
	 * without calling loadImage.
	 */
	public Image getIcon(int iconKind) {
		switch(iconKind) {
			case ICON_COLOR_16x16:
				return iconPath1 != null ? loadImage(iconPath1) : null; // color
			case ICON_COLOR_32x32:
				return iconPath2 != null ? loadImage(iconPath2) : null; // color
			case ICON_MONO_16x16:
				return iconPath3 != null ? loadImage(iconPath3) : null; // monochrome
			case ICON_MONO_32x32:
				return iconPath4 != null ? loadImage(iconPath4) : null; // monochrome
			default:
				return null;
		}
	}
}
