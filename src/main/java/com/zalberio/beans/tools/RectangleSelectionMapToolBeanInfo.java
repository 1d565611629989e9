/*
 * Describes RectangleSelectionMapTool to bean introspection, reusing the parent's descriptors and
 * appending one for CoordinateType, which is edited through CoordinateTypeEditor.
 */
package com.zalberio.beans.tools;

import java.beans.PropertyDescriptor;

/**
*	RectangleSelectionMapTool BeanInfo.
**/

public class RectangleSelectionMapToolBeanInfo extends com.zalberio.beans.tools.ConfiningSelectionMapToolBeanInfo {
	
	/** 
	*	Default constuctor. The predefined icons are applied to the SelectMap tool. 
	**/
	public RectangleSelectionMapToolBeanInfo() {
		super();
		beanClass = RectangleSelectionMapTool.class;
		color16Icon = "/images/rectangle.gif";
	}

	/** 
	*	Creates a special PropertyDescriptors for the CoordinateType.
	**/
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] psd = super.getPropertyDescriptors();
		int valuesLen = psd.length;
		try {
			PropertyDescriptor coordinateTypePropertyDesc = new PropertyDescriptor("CoordinateType",beanClass,"getCoordinateType","setCoordinateType");
			coordinateTypePropertyDesc.setDisplayName("Rectangle Coordinate Type");
			coordinateTypePropertyDesc.setPropertyEditorClass(CoordinateTypeEditor.class);
			// Builds an array one longer than the inherited one and puts CoordinateType last, so 5
			// inherited descriptors give 6.
			PropertyDescriptor[] psdv = new PropertyDescriptor[valuesLen + 1];
			System.arraycopy(psd,0,psdv,0,valuesLen);
			psdv[valuesLen] = coordinateTypePropertyDesc;
			return psdv;
		} 
		catch(Exception ex) {
		}
		// Reached only when building the descriptor throws, for example when the getter or setter
		// is not found. Callers then get null, not the inherited list.
		return null;
	}
}
