/*
 * Gives builder tools the 16x16 and 32x32 color icons for MapToolBar, with no mono icons. The bean
 * class is resolved by name once and cached in a static field.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for {@link MapToolBar}.
 */
public class MapToolBarBeanInfo extends SimpleBeanInfo {
    /**
     * The first instance loads the class through classForName and stores it; later instances reuse
     * the static value.
     */
    Class beanClass = beanClassCache == null ? (beanClassCache = classForName("com.zalberio.beans.tools.MapToolBar")) : beanClassCache;

    String icon16Path = "/images/maptoolbar.gif";
    String icon32Path = "/images/maptoolbar32.gif";
    String mono16IconPath;
    String mono32IconPath;

    /**
     * Gets an icon for the bean.
     *
     * @param iconType could be any of the values defined in java.beans.BeanInfo
     * @return an image object
     */
    public Image getIcon(int iconType) {
        // A null path or an unknown iconType yields null. loadImage resolves the path as a
        // resource relative to this class.
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                return icon16Path != null ? loadImage(icon16Path) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return icon32Path != null ? loadImage(icon32Path) : null;
            case BeanInfo.ICON_MONO_16x16:
                return mono16IconPath != null ? loadImage(mono16IconPath) : null;
            case BeanInfo.ICON_MONO_32x32:
                return mono32IconPath != null ? loadImage(mono32IconPath) : null;
            default:
                return null;
        }
    }

    static Class beanClassCache;

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the lookup
     * fits in a field initializer.
     */
    static Class classForName(String fullyQualifiedClassName) {
        try {
            return Class.forName(fullyQualifiedClassName);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
