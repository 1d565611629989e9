package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.SimpleBeanInfo;

/**
 * Information about PanMapTool beans.
 */
public class PanMapToolBeanInfo extends SimpleBeanInfo {
	/**
	 * The class of this bean.
	 */
	Class beanClass = (panToolClass == null) ? (panToolClass =
			loadClass("com.zalberio.beans.tools.PanMapTool"))
			: panToolClass;

	/**
	 * The name of a 16x16 color icon file for this bean.
	 */
	String colorIcon16Path = "/images/pan.gif";

	/**
	 * The name of a 32x32 color icon file for this bean.
	 */
	String colorIcon32Path;

	/**
	 * The name of a 16x16 monochrome icon file for this bean.
	 */
	String monoIcon16Path;

	/**
	 * The name of a 32x32 monochrome icon file for this bean.
	 */
	String monoIcon32Path;

	/**
	 * Returns an icon
	 * @param iconType One of SimpleBeanInfo.ICON_COLOR_16x16,
	 * SimpleBeanInfo.ICON_COLOR_32x32, SimpleBeanInfo.ICON_MONO_16x16, or
	 * SimpleBeanInfo.ICON_MONO_32x32.
	 * @return An icon corresponding to the specified type.
	 */
	public Image getIcon(int iconType) {
		// Only the 16x16 colour path is set. The other three types return null unless their fields
		// are assigned.
		switch(iconType) {
		case SimpleBeanInfo.ICON_COLOR_16x16:
			return colorIcon16Path != null ? loadImage(colorIcon16Path) : null;
		case SimpleBeanInfo.ICON_COLOR_32x32:
			return colorIcon32Path != null ? loadImage(colorIcon32Path) : null;
		case SimpleBeanInfo.ICON_MONO_16x16:
			return monoIcon16Path != null ? loadImage(monoIcon16Path) : null;
		case SimpleBeanInfo.ICON_MONO_32x32:
			return monoIcon32Path != null ? loadImage(monoIcon32Path) : null;
		}
		return null;
	}

	/**
	 * Cached class object of the bean class.
	 */
	static Class panToolClass;

	/**
	 * Throws NoClassDefFoundError if PanMapTool is absent from the classpath.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
