/*
 * Describes the ruler tool to JavaBeans builder tools by supplying a palette icon and seven
 * editable properties, each tied to a named getter and setter on the tool class. The tool class
 * and two editor classes are resolved by name through loadClass and kept in static fields, so each
 * lookup happens once and all instances share the result.
 */
package com.zalberio.beans.tools;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info class for the RulerMapTool.
 */
public class RulerMapToolBeanInfo extends SimpleBeanInfo {

    /**
     * Runs whenever an instance is constructed; if the class cannot be found, loadClass throws
     * NoClassDefFoundError from here.
     */
    Class rulerMapToolClass = rulerMapToolClassCache == null ?
         (rulerMapToolClassCache = loadClass("com.zalberio.beans.tools.RulerMapTool")) : rulerMapToolClassCache;
    String iconPath = "/images/distance.gif";
    /**
     * Left null, as are the two fields below it, so only a request for the 16x16 color icon
     * returns an image.
     */
    String iconPath2;
    String iconPath3;
    String iconPath4;

    /**
     * Icons for the RulerMapTool bean
     */
    public Image getIcon(int iconKind){
        // An unknown icon kind matches no case and falls through to the final null.
        switch (iconKind) {
            case ICON_COLOR_16x16:
                return iconPath != null ? loadImage(iconPath) : null;
            case ICON_COLOR_32x32:
                return iconPath2 != null ? loadImage(iconPath2) : null;
            case ICON_MONO_16x16:
                return iconPath3 != null ? loadImage(iconPath3) : null;
            case ICON_MONO_32x32:
                return iconPath4 != null ? loadImage(iconPath4) : null;
        }
        return null;

    }

    /**
     * Property descriptors for the RulerMapTool bean
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // PropertyDescriptor checks that each named method exists with a matching signature and
        // throws IntrospectionException otherwise, which the catch below turns into a null result.
        // A missing editor class instead raises NoClassDefFoundError, which this catch does not
        // handle.
        try {
            PropertyDescriptor _enabled = new PropertyDescriptor ( "Enabled", rulerMapToolClass,
                "isEnabled",
                "setEnabled" );
            _enabled.setDisplayName( "Enabled" );
            PropertyDescriptor _selected = new PropertyDescriptor ( "Selected", rulerMapToolClass,
                "isSelected",
                "setSelected" );
            // Marked bound and constrained because setSelected fires a vetoable change before
            // storing the value and a property change after it.
            _selected.setBound( true );
            _selected.setConstrained( true );
            _selected.setDisplayName( "Selected" );
            PropertyDescriptor _cursor = new PropertyDescriptor ( "Cursor", rulerMapToolClass,
                "getCursor",
                "setCursor" );
            _cursor.setDisplayName( "Cursor" );
            PropertyDescriptor _distanceUnit = new PropertyDescriptor ( "DistanceUnit", rulerMapToolClass,
                "getDistanceUnit",
                "setDistanceUnit" );
            _distanceUnit.setBound( true );
            // The editor class is loaded on the first call and reused from the static field
            // afterwards.
            _distanceUnit.setPropertyEditorClass( linearUnitEditorClass == null ?
                (linearUnitEditorClass = loadClass("com.zalberio.beans.tools.LinearUnitEditor")) : linearUnitEditorClass );
            _distanceUnit.setDisplayName( "Distance Unit" );
            PropertyDescriptor _calculationMethod = new PropertyDescriptor ( "CalculationMethod", rulerMapToolClass,
                "getCalculationMethod",
                "setCalculationMethod" );
            // Marked constrained because setCalculationMethod throws PropertyVetoException for
            // values outside 0 to 1.
            _calculationMethod.setConstrained( true );
            _calculationMethod.setPropertyEditorClass( calculationMethodEditorClass == null ?
                (calculationMethodEditorClass = loadClass("com.zalberio.beans.tools.CalculationMethodEditor")) : calculationMethodEditorClass );
            _calculationMethod.setDisplayName( "Calculation Method" );
            PropertyDescriptor _distanceWindowVisible = new PropertyDescriptor ( "DistanceWindowVisible", rulerMapToolClass,
                "isDistanceWindowVisible",
                "setDistanceWindowVisible" );
            _distanceWindowVisible.setDisplayName( "DistanceWindowVisible" );
            PropertyDescriptor _distanceWindowToFront = new PropertyDescriptor ( "DistanceWindowToFront", rulerMapToolClass,
                "isDistanceWindowToFront",
                "setDistanceWindowToFront" );
            _distanceWindowToFront.setDisplayName( "Distance Window To Front" );

            return new PropertyDescriptor[]
                {
                    _enabled,
                    _selected,
                    _cursor,
                    _distanceUnit,
                    _calculationMethod,
                    _distanceWindowVisible,
                    _distanceWindowToFront
                    };

        } catch(Exception e) {
            return null;
        }

    }

    static Class rulerMapToolClassCache;

    static Class linearUnitEditorClass;

    static Class calculationMethodEditorClass;

    /**
     * Turns the checked lookup failure into an Error, so the method can be called from field
     * initializers without a try block.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
