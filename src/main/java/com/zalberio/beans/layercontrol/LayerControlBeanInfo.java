/*
 * Describes the LayerControl bean to builder tools: a 16- and a 32-pixel color icon, and four
 * properties, Title, VisualMapJ, Location and ShowThemes, each bound to named accessor methods.
 * The bean class is resolved by name once and cached in a static field for later instances.
 */
package com.zalberio.beans.layercontrol;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class LayerControlBeanInfo extends SimpleBeanInfo {
/**
 * The first instance loads LayerControl through classForName, so a missing class surfaces as
 * NoClassDefFoundError. The static cache is initialized before this instance field, so later
 * instances reuse the class.
 */
private Class beanClass = (layerControlClassCache != null) ? layerControlClassCache : (layerControlClassCache = classForName("com.zalberio.beans.layercontrol.LayerControl"));
  String smallIconPath   = "/images/layer.gif";
  String largeIconPath   = "/images/layer32.gif";
  String mono16IconPath = null;
  String mono32IconPath = null;
  static private java.lang.Class layerControlClassCache=null;

  public @Override
Image getIcon(int type) {
    Object data = null;
    // Both mono paths are null, so the mono cases and any unknown type return null.
    switch(type) {
      case ICON_MONO_16x16 :
        if(mono16IconPath != null) data = loadImage(mono16IconPath);
        break;
      case ICON_MONO_32x32 :
        if(mono32IconPath != null) data = loadImage(mono32IconPath);
        break;
      case ICON_COLOR_16x16 :
        if(smallIconPath != null) data = loadImage(smallIconPath);
        break;
      case ICON_COLOR_32x32 :
        if(largeIconPath != null) data = loadImage(largeIconPath);
        break;
    }
    return (Image)((data instanceof Image) ? data : null);
  }

  
  
  public @Override
PropertyDescriptor [] getPropertyDescriptors(){
		try {
			PropertyDescriptor titleProps = new PropertyDescriptor("Title", beanClass, "getTitle", "setTitle");
			titleProps.setDisplayName("Title");

			// A null read method makes VisualMapJ write-only.
			PropertyDescriptor vmjProps = new PropertyDescriptor("VisualMapJ", beanClass, null, "setVisualMapJ");
			vmjProps.setDisplayName("Visual MapJ");

			PropertyDescriptor locationProps = new PropertyDescriptor("Location", beanClass, "getLocation", "setLocation");
			locationProps.setDisplayName("Location");
	
			PropertyDescriptor showThemesProps = new PropertyDescriptor("ShowThemes", beanClass,"isShowThemes", "setShowThemes");
			showThemesProps.setDisplayName("Show Themes");

			return (new PropertyDescriptor [] { titleProps, vmjProps,locationProps, showThemesProps});

		} catch (Exception e) {
			// If any named accessor is absent, the exception is printed and null is returned,
			// which tells the Introspector to fall back to its own analysis.
			e.printStackTrace();
		}
	return null;
  }
  
  
  static Class classForName(String clsName) {
    Class cls=null;
    try {
      cls=Class.forName(clsName);
    }
    catch(ClassNotFoundException ex) {
      throw(new java.lang.NoClassDefFoundError(ex.getMessage()));
    }
    return(cls);
  }

}
