package com.zalberio.beans.tools;

import com.zalberio.beans.util.ColorIcon;
import com.zalberio.graphics.image.ImageResources;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class aids in the creation of components in the tools package.
 */
public class IconLoader
{
	/** This placeholder for an icon that can't be loaded correctly
		is a 16x16 light gray square with a question mark in it. */
	protected final static ColorIcon placeholderIcon = new ColorIcon(Color.lightGray, "?", 16, 16);
	
	/**
	 * This method loads an icon using the ImageResources class, looking the
	 * image up relative to the given Class.  Typically, Class is the class of
	 * the object being constructed.
	 * 
	 * This method will return a ColorIcon ("?" on light gray square) if there
	 * is a problem with the lookup so that a null object is never returned.
	 */
	public static Icon create(String path, Class loader)
	{
		// Never returns null: a failed image lookup yields the shared placeholder instance.
		Icon icon = null;
		
		// use image resources to load image allowing for local loader Class
		Image img = ImageResources.getImage(path, loader);

		// if successful, construct a new ImageIcon out of the image
		if( img != null) {
			icon = new ImageIcon(img);
		} else {
			// Every failed load returns this same shared object, not a new icon.
			icon = placeholderIcon;
		}
		
		return icon;
	}
}
