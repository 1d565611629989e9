package com.zalberio.beans.tools;

import java.beans.PropertyDescriptor;

/**
*	RadiusSelectionMapTool BeanInfo.
*	Customizes CoordinateType property to use custom property editor.
**/

public class RadiusSelectionMapToolBeanInfo extends com.zalberio.beans.tools.ConfiningSelectionMapToolBeanInfo {

	/**
	 * It is the default constructor.
	 */
	public RadiusSelectionMapToolBeanInfo() {
		super();
		beanClass = RadiusSelectionMapTool.class;
		color16Icon = "/images/radius.gif";
	}

	/**
	 * Adds custom property editor for the CoordinateType property.
	 * @return PropertyDescriptor[] An array of property descriptors
	 * @see com.zalberio.beans.tools.ConfiningSelectionMapToolBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] psd = super.getPropertyDescriptors();
		// The superclass descriptors come first and CoordinateType is added as the last entry; for
		// example, 5 inherited entries give an array of 6.
		int valuesLen = psd.length;
		try {
			PropertyDescriptor coordinateTypePropertyDesc = new PropertyDescriptor("CoordinateType",beanClass,"getCoordinateType","setCoordinateType");
			coordinateTypePropertyDesc.setDisplayName("Circle Coordinate Type");
			coordinateTypePropertyDesc.setPropertyEditorClass(CoordinateTypeEditor.class);
			PropertyDescriptor[] psdv = new PropertyDescriptor[valuesLen + 1];
			System.arraycopy(psd,0,psdv,0,valuesLen);
			psdv[valuesLen] = coordinateTypePropertyDesc;
			return psdv;
		} 
		catch(Exception ex) {
		}
		// If building the descriptor fails, null is returned instead of the inherited descriptors.
		return null;
	}
}
