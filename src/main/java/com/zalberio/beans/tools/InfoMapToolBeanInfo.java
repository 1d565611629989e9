/*
 * Describes InfoMapTool to JavaBeans builder tools through six named properties with their
 * accessor methods, plus a 16x16 color icon. The bean class and the search-mode editor class are
 * each looked up by name once and kept in static fields shared by every instance, so later lookups
 * reuse them.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class InfoMapToolBeanInfo extends SimpleBeanInfo {
    /**
     * The first instance resolves the class and stores it in beanClassCache; later instances take
     * the cached value. A missing class surfaces as NoClassDefFoundError from classForName.
     */
    Class beanClass = beanClassCache == null ? (beanClassCache = classForName("com.zalberio.beans.tools.InfoMapTool")) : beanClassCache;


    String color16IconPath = "/images/info.gif";
    /**
     * Left null, so getIcon returns null for the 32x32 color icon and for both mono sizes.
     */
    String color32IconPath;
    String mono16IconPath;
    String mono32IconPath;

    /**
     * Describes the bean properties of the InfoMapTool class.
     * @return an array of PropertyDescriptors, or null if they cannot be created
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor
                    enabled = new PropertyDescriptor("Enabled", beanClass, "isEnabled", "setEnabled");
            enabled.setDisplayName("Enabled");

            PropertyDescriptor
                    selected = new PropertyDescriptor("Selected", beanClass, "isSelected", "setSelected");
            // Bound and constrained because InfoMapTool.setSelected fires a vetoable change before
            // storing the value and a property change after it.
            selected.setBound(true);
            selected.setConstrained(true);
            selected.setDisplayName("Selected");

            PropertyDescriptor
                    cursor = new PropertyDescriptor("Cursor", beanClass, "getCursor", "setCursor");
            cursor.setDisplayName("Cursor");

            PropertyDescriptor
                    searchMode = new PropertyDescriptor("SearchMode", beanClass, "getSearchMode", "setSearchMode");
            searchMode.setBound(true);
            searchMode.setDisplayName("Search Mode");
            // A NoClassDefFoundError from this lookup is an Error, not an Exception, so it passes
            // through the catch below instead of becoming a null result.
            searchMode.setPropertyEditorClass(searchModeEditorClassCache == null ? (searchModeEditorClassCache = classForName("com.zalberio.beans.tools.SearchModeEditor")) : searchModeEditorClassCache);

            PropertyDescriptor
                    infoWindowVisible = new PropertyDescriptor("InfoWindowVisible", beanClass, "isInfoWindowVisible", "setInfoWindowVisible");
            infoWindowVisible.setDisplayName("Info Window Visible");

            PropertyDescriptor
                    infoWindowToFront = new PropertyDescriptor("InfoWindowToFront", beanClass, "isInfoWindowToFront", "setInfoWindowToFront");
            infoWindowToFront.setDisplayName("Info Window To Front");
            return new PropertyDescriptor[]{enabled, selected, cursor, searchMode, infoWindowVisible, infoWindowToFront};
        } catch (Exception ex) {
            // For the JavaBeans Introspector, a null array means the properties are found by
            // reflection instead.
            return null;
        }
    }

    public Image getIcon(int iconType) {
        switch (iconType) {
            case BeanInfo.ICON_COLOR_16x16:
                return color16IconPath != null ? loadImage(color16IconPath) : null;
            case BeanInfo.ICON_COLOR_32x32:
                return color32IconPath != null ? loadImage(color32IconPath) : null;
            case BeanInfo.ICON_MONO_16x16:
                return mono16IconPath != null ? loadImage(mono16IconPath) : null;
            case BeanInfo.ICON_MONO_32x32:
                return mono32IconPath != null ? loadImage(mono32IconPath) : null;
            default:
                return null;
        }
    }

    static Class beanClassCache;
    static Class searchModeEditorClassCache;

    static Class classForName(String fullyQualifiedClassName) {
        try {
            return Class.forName(fullyQualifiedClassName);
        } catch (ClassNotFoundException e) {
            // Wrapping the failure as an unchecked Error lets this call sit in field initializers
            // without a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
