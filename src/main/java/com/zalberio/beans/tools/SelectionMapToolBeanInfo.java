/*
 * Describes a selection tool's six properties and its icons to JavaBeans introspection. A subclass
 * sets beanClass and may set any of the four icon resource paths. getPropertyDescriptors builds
 * one descriptor per property against beanClass. getIcon loads whichever path matches the
 * requested size and colour. The Selected property is marked bound and constrained, and
 * SelectionMode is marked bound. The two enumerated properties are given custom editors.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This is the BeanInfo class for the <b>SelectionMapTool</b> class.  It provides read/write access to the
 * following properties for any selection tool in the Map Beans Tools package.
 * <br>
 * <ul>
 *   <li>Enabled</li>
 *   <li>Selected</li>
 *   <li>SelectionThemeType</li>
 *   <li>ThemeOverrideColor</li>
 *   <li>Cursor</li>
 *   <li>SelectionMode</li>
 * <ul>
 */
public abstract class SelectionMapToolBeanInfo extends SimpleBeanInfo{

   /**
    * Must be set by the subclass before introspection, because every descriptor is resolved
    * against it. A missing getter or setter on it makes getPropertyDescriptors return null.
    */
   protected Class beanClass;

   /**
    * A null path means no icon of that kind. A set path is loaded with SimpleBeanInfo.loadImage,
    * which looks it up as a resource relative to this BeanInfo's class.
    */
   protected String color16Icon = null;
   protected String color32Icon = null;
   protected String mono16Icon = null;
   protected String mono32Icon = null;


   /** You can override this method in the subclass to supply
    * your own icon.
    */
   public Image getIcon(int iconType) {

      // An unknown icon type, or a known type whose path is null, breaks out to the final return
      // of null.
      switch (iconType) {
         case ICON_COLOR_16x16:
         if (color16Icon != null) return loadImage(color16Icon);
         break;
         case ICON_COLOR_32x32:
         if (color32Icon != null) return loadImage(color32Icon);
         break;
         case ICON_MONO_16x16:
         if (mono16Icon != null) return loadImage(mono16Icon);
         break;
         case ICON_MONO_32x32:
         if (mono32Icon != null) return loadImage(mono32Icon);
         break;
      }

      return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try {

         PropertyDescriptor _enabled =
         new PropertyDescriptor ("Enabled", beanClass, "isEnabled", "setEnabled");
         _enabled.setDisplayName("Enabled");

         PropertyDescriptor _selected =
         new PropertyDescriptor("Selected", beanClass, "isSelected", "setSelected");
         // Bound and constrained match setSelected, which fires a vetoable change before storing
         // the value and a property change after it.
         _selected.setBound(true);
         _selected.setConstrained(true);
         _selected.setDisplayName("Selected");

         PropertyDescriptor _themeType =
         new PropertyDescriptor("SelectionThemeType", beanClass,
                                 "getSelectionThemeType",
                                 "setSelectionThemeType");
         _themeType.setDisplayName("Selection Theme Type");

         // The editor maps the stored int to one of three localized tags. Index 0 is Default, 1 is
         // Override and 2 is None.
         _themeType.setPropertyEditorClass(SelectionThemeTypeEditor.class);

         PropertyDescriptor _overrideColor =
         new PropertyDescriptor("ThemeOverrideColor", beanClass,
                                 "getThemeOverrideColor",
                                 "setThemeOverrideColor");
         _overrideColor.setDisplayName("Theme Override Color");

         PropertyDescriptor _cursor =
         new PropertyDescriptor("Cursor", beanClass, "getCursor", "setCursor");
         _cursor.setDisplayName("Cursor");

         PropertyDescriptor _selectionMode =
         new PropertyDescriptor("SelectionMode", beanClass,
                                 "getSelectionMode",
                                 "setSelectionMode");
         _selectionMode.setDisplayName("Selection Mode");
         // Only this property and Selected are marked bound, since these are the setters that fire
         // property changes. The theme type and colour setters fire none.
         _selectionMode.setBound(true);

         _selectionMode.setPropertyEditorClass(SelectionModeEditor.class);

         PropertyDescriptor rv[] = {_enabled, _selected, _themeType,_overrideColor,_cursor,_selectionMode};

         return rv;
      } catch (Exception e) {
         // Under SimpleBeanInfo, a null result tells the Introspector to find the properties by
         // reflection instead.
         return null;
      }
   }

}
