/*
 * Describes ZoomMapTool's JavaBeans properties to builder tools: Enabled, Selected, Cursor,
 * ZoomFactor and ZoomMode, plus optional icons. The bean class and the zoom-mode editor class are
 * looked up by name once and cached in static fields through classForName.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public abstract class ZoomMapToolBeanInfo extends SimpleBeanInfo {
	/**
	 * The static cache is filled on first use, so later instances reuse the same Class object.
	 */
	Class beanClass = ZoomMapToolBeanInfo.zoomMapToolClass == null ? (ZoomMapToolBeanInfo.zoomMapToolClass = classForName(
		"com.zalberio.beans.tools.ZoomMapTool")) : ZoomMapToolBeanInfo.zoomMapToolClass;
	String iconColor16;
	String iconColor32;
	String iconMono16;
	String iconMono32;
	static Class zoomMapToolClass;
	static Class zoomModeEditorClass;

	/**
	 * The four icon path fields are not assigned in this class, so each icon is null unless a
	 * subclass sets its path; an unknown icon type also gives null.
	 */
	public Image getIcon(int iconType) {
		Image result;
		switch (iconType) {
			case ICON_COLOR_16x16 :
				result = (iconColor16 != null) ? loadImage(iconColor16) : null;
				break;
			case ICON_COLOR_32x32 :
				result = (iconColor32 != null) ? loadImage(iconColor32) : null;
				break;
			case ICON_MONO_16x16 :
				result = (iconMono16 != null) ? loadImage(iconMono16) : null;
				break;
			case ICON_MONO_32x32 :
				result = (iconMono32 != null) ? loadImage(iconMono32) : null;
				break;
			default :
				result = null;
		}
		return result;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// The getter and setter names must exist on ZoomMapTool, otherwise the constructor
			// throws and the catch below returns null.
			PropertyDescriptor enabled =
				new PropertyDescriptor("Enabled", beanClass, "isEnabled", "setEnabled");
			enabled.setDisplayName("Enabled");

			PropertyDescriptor selected =
				new PropertyDescriptor("Selected", beanClass, "isSelected", "setSelected");
			// Selected, ZoomFactor and ZoomMode are marked bound and constrained because their
			// setters fire change events and declare PropertyVetoException.
			selected.setBound(true);
			selected.setConstrained(true);
			selected.setDisplayName("Selected");

			PropertyDescriptor cursor = new PropertyDescriptor("Cursor", beanClass, "getCursor", "setCursor");
			cursor.setDisplayName("Cursor");

			PropertyDescriptor zoomFactor =
				new PropertyDescriptor("ZoomFactor", beanClass, "getZoomFactor", "setZoomFactor");
			zoomFactor.setBound(true);
			zoomFactor.setConstrained(true);
			zoomFactor.setDisplayName("Zoom Factor");

			PropertyDescriptor zoomMode =
				new PropertyDescriptor("ZoomMode", beanClass, "getZoomMode", "setZoomMode");
			// Gives ZoomMode a named-choice editor in place of a raw integer field.
			zoomMode.setPropertyEditorClass(
				ZoomMapToolBeanInfo.zoomModeEditorClass == null ? (ZoomMapToolBeanInfo.zoomModeEditorClass=classForName("com.zalberio.beans.tools.ZoomModeEditor")) : ZoomMapToolBeanInfo.zoomModeEditorClass);
			zoomMode.setBound(true);
			zoomMode.setConstrained(true);
			zoomMode.setDisplayName("Zoom Mode");

			PropertyDescriptor[] pds =
				new PropertyDescriptor[] {
					enabled,
					selected,
					cursor,
					zoomFactor,
					zoomMode,
					};

			return pds;

		} catch (Exception ex) {
			// A null result tells the introspector to discover properties by reflection.
			return null;
		}
	}
		
	static Class classForName(String nm) {
		try {
			return Class.forName(nm);
		} catch(ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers need no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
