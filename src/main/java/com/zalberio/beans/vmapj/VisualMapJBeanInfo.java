/*
 * Describes the VisualMapJ bean to builder tools through six bound properties, each with a display
 * name and a localized description. Center, the startup map definition and the renderer parameters
 * also get custom editors, and a globe icon is given for the two colour sizes. Classes are looked
 * up by name and cached in static fields on first use. If building a descriptor fails, the trace
 * is printed and null is returned, which tells introspection to fall back to its default analysis.
 */
package com.zalberio.beans.vmapj;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ResourceBundle;

public class VisualMapJBeanInfo extends SimpleBeanInfo { 
  
  private static final ResourceBundle strings = ResourceBundle.getBundle( "com.zalberio.beans.vmapj.VisualMapJStrings" );
  /**
   * Resolved once per JVM through the cached static field; each instance reads it when created.
   */
  Class beanClass = (VisualMapJBeanInfo.visualMapJClass==null ? (VisualMapJBeanInfo.visualMapJClass = loadClass ("com.zalberio.beans.vmapj.VisualMapJ"))
						    : VisualMapJBeanInfo.visualMapJClass);
  String colorIconPath16 = "/images/globe.gif";
  String colorIconPath32 = "/images/globe32.gif";
  String monoIconPath16 = null;
  String monoIconPath32 = null;
  static Class visualMapJClass;
  static Class doublePointEditorClass;
  static Class mapDefParamsEditorClass;
  static Class rendererParamsEditorClass;
  /**
   * Getter and setter names are given explicitly, so property names such as StartupMapDef and wait
   * need not match the accessor names.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      PropertyDescriptor center = new PropertyDescriptor( "center", beanClass ,"getCenter","setCenter" );
      center.setDisplayName("Center");
      center.setShortDescription( strings.getString( "Center_of_map" ));
      // Bound is set because the bean fires property events through its own support.
      center.setBound( true );
  
      center.setPropertyEditorClass( (VisualMapJBeanInfo.doublePointEditorClass==null ? (VisualMapJBeanInfo.doublePointEditorClass = loadClass ("com.zalberio.beans.vmapj.DoublePointEditor"))
						    : VisualMapJBeanInfo.doublePointEditorClass));
      PropertyDescriptor startupMapDef = new PropertyDescriptor( "StartupMapDef", 
								 beanClass,
								 "getStartupMapDefinition","setStartupMapDefinition" );
      startupMapDef.setDisplayName("Default MapDefinition or Geoset");
      startupMapDef.setShortDescription( strings.getString( "Path_to_file" ));
      startupMapDef.setBound( true );
      startupMapDef.setPropertyEditorClass( (VisualMapJBeanInfo.mapDefParamsEditorClass==null ? (VisualMapJBeanInfo.mapDefParamsEditorClass = loadClass ("com.zalberio.beans.vmapj.MapDefParamsEditor"))
						    : VisualMapJBeanInfo.mapDefParamsEditorClass));
      
      PropertyDescriptor zoom = new PropertyDescriptor( "zoom", beanClass, "getZoom","setZoom" );
      zoom.setDisplayName("Zoom");
      zoom.setShortDescription( strings.getString( "Width_of_map" ));
      zoom.setBound( true );
      
      PropertyDescriptor showToolTips =  new PropertyDescriptor( "ShowToolTips",
							       beanClass,
							      "isShowToolTips", "setShowToolTips" );
      showToolTips.setDisplayName( "Show Tooltips" );
      showToolTips.setShortDescription( strings.getString( "Whether_or_not_tooltips" ));
      showToolTips.setBound( true );
      
      PropertyDescriptor rendererParams = new PropertyDescriptor( "RendererParams",
							      beanClass,
							      "getRendererParams",
							      "setRendererParams" );
      rendererParams.setDisplayName( "Renderer Parameters" );
      rendererParams.setShortDescription( strings.getString( "Renderer_Params" ));
      rendererParams.setBound( true );
      rendererParams.setPropertyEditorClass( (VisualMapJBeanInfo.rendererParamsEditorClass==null ? (VisualMapJBeanInfo.rendererParamsEditorClass = loadClass ("com.zalberio.beans.vmapj.RendererParamsEditor"))
						    : VisualMapJBeanInfo.rendererParamsEditorClass));
      
      PropertyDescriptor wait = new PropertyDescriptor( "wait",
							beanClass, 
							"isDisplayWaitCursor", "setDisplayWaitCursor" );
      wait.setDisplayName( "Display Wait Cursor" );
      wait.setShortDescription( strings.getString( "Display_wait_cursor" ));
      wait.setBound( true );
       
      // Any IntrospectionException, for example an accessor missing on the bean class, skips the
      // whole array.
      PropertyDescriptor[] ret = { center, startupMapDef, wait, zoom, showToolTips, rendererParams };
      
      return ret;
    }
    catch( IntrospectionException e ) {
      e.printStackTrace();
    }

    return null;
  }
  
    

  /**
   * Returns an image only for kinds that have a path. The mono paths are null, so mono requests
   * and unknown kinds give null. Paths start with a slash, so loadImage resolves them from the
   * classpath root.
   */
  public java.awt.Image getIcon(int iconKind) {
    switch( iconKind ) {
      case BeanInfo.ICON_COLOR_16x16:
        return this.colorIconPath16 != null ? loadImage(this.colorIconPath16) : null; 
      case BeanInfo.ICON_COLOR_32x32:
        return this.colorIconPath32 != null ?  loadImage(this.colorIconPath32) : null;
      case BeanInfo.ICON_MONO_16x16:
        return this.monoIconPath16 != null ?  loadImage(this.monoIconPath16) : null;
      case BeanInfo.ICON_MONO_32x32:
        return this.monoIconPath32 != null ?  loadImage(this.monoIconPath32) : null;
      default: 
        return null;      
    } 
  }
  /**
   * Turns a missing class into an unchecked NoClassDefFoundError so the lookups can sit inside
   * field initializers and expressions.
   */
  static Class loadClass (String s)
 {
          try
          {
            return Class.forName(s);
          }
        catch (java.lang.ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
 }
     
}
