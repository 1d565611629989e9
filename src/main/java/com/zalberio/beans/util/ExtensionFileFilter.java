package com.zalberio.beans.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

/**
 * A convenience implementation of the javax.swing.filechooser.FileFilter. Use
 * this class to choose files from a JFileChooser.
 */

public class ExtensionFileFilter extends FileFilter
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	
	/**
	 * Loaded once per class from the bundle.
	 */
	private static String typeUnknownText = bundle.getString("Type_Unknown");
	private static String hiddenFileText = bundle.getString("Hidden_File");

	/**
	 * Keys are lower-cased extensions; the value is just this filter and only key presence
	 * matters.
	 */
	private Hashtable extensions = null;
	private String description = null;
	private String cachedDescription = null;
	private boolean extensionListInDescription = true;

	/**
	 * Creates a file filter. If no extensions are added, only directories are
	 * accepted.
	 * 
	 * @see #addExtension
	 */
	public ExtensionFileFilter()
	{
		this.extensions = new Hashtable();
	}

	/**
	 * Creates a file filter that accepts files with the given extension. Example:
	 * new ExtensionFileFilter("jpg");
	 * 
	 * @see #addExtension
	 */
	public ExtensionFileFilter(String extension)
	{
		this(extension, null);
	}

	/**
	 * Creates a file filter that accepts the given file type. Example: new
	 * ExtensionFileFilter("jpg", "JPEG Image Images");
	 * 
	 * @see #addExtension
	 */
	public ExtensionFileFilter(String extension, String description)
	{
		this();
		if (extension != null)
			addExtension(extension);
		if (description != null)
			setDescription(description);
	}

	/**
	 * Creates a file filter from the given string array, e.g. {"gif", "jpg"}.
	 * 
	 * @see #addExtension
	 */
	public ExtensionFileFilter(String[] filters)
	{
		this(filters, null);
	}

	/**
	 * Creates a file filter from the given string array and description. Example:
	 * String {"gif", "jpg"} and description "Gif and JPG Images".
	 * 
	 * @see #addExtension
	 */
	public ExtensionFileFilter(String[] filters, String description)
	{
		this();
		for (int i = 0; i < filters.length; i++)
			addExtension(filters[i]);
		if (description != null)
		{
			setDescription(description);
		}
	}

	/**
	 * Return true if the given file is accepted by this filter.
	 */
	public boolean accept(File f)
	{
		// Directories always pass so the user can browse into them; null files never pass.
		if (f != null)
		{
			if (f.isDirectory())
			{
				return true;
			}
			if (getExtension(f) != null
				&& this.extensions.get(getExtension(f)) != null)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Return the extension portion of the file's name .
	 */
	public String getExtension(File f)
	{
		if (f != null)
		{
			String filename = f.getName();
			int i = filename.lastIndexOf('.');
			// Requires a dot that is neither first nor last: "a.JPG" gives "jpg", while ".profile"
			// and "a." give null.
			if (i > 0 && i < filename.length() - 1)
			{
				return filename.substring(i + 1).toLowerCase();
			};
		}
		return null;
	}

	/**
	 * Adds a filetype extension (without the ".") to filter against. For example:
	 * the following code will create a filter that filters out all files except
	 * those that end in ".jpg" and ".tif": ExtensionFileFilter filter = new
	 * ExtensionFileFilter(); filter.addExtension("jpg"); filter.addExtension("tif");
	 */
	public void addExtension(String extension)
	{
		if (this.extensions == null)
		{
			this.extensions = new Hashtable(5);
		}
		// Stored lower case to match getExtension, so "JPG" and "jpg" are the same entry.
		this.extensions.put(extension.toLowerCase(), this);
		// Any change to extensions, description or the list flag clears the cached text so it is
		// rebuilt on next use.
		this.cachedDescription = null;
	}

	/**
	 * Returns the human readable description of this filter.
	 */
	public String getDescription()
	{
		if (this.cachedDescription == null)
		{
			// With no description the extension list is always shown, whatever the flag says.
			if (this.description == null || isExtensionListInDescription())
			{
				this.cachedDescription =
					this.description == null
						? bundle.getString("left_parand")
						: "" + this.description + " " + bundle.getString("left_parand"); //$NON-NLS-2$
				// using hash table - extensions
				Enumeration extensionsIter = extensions.keys();
				// With no extensions the text is just the description and the surrounding
				// brackets.
				if (extensionsIter != null && extensionsIter.hasMoreElements())
				{
					this.cachedDescription += "." + (String) extensionsIter.nextElement();
					while (extensionsIter.hasMoreElements())
					{
						this.cachedDescription +=
							"" + bundle.getString("comma") + " " + (String) extensionsIter.nextElement();
					}
				}
				this.cachedDescription += bundle.getString("right_parand");
			}
			else
			{
				this.cachedDescription = this.description;
			}
		}
		return this.cachedDescription;
	}

	/**
	 * Sets the human readable description of this filter. For example:
	 * filter.setDescription("JPEG - Image files");
	 */
	public void setDescription(String description)
	{
		this.description = description;
		this.cachedDescription = null;
	}

	/**
	 * Determines whether the extension list (.jpg, .gif, etc) should show up in
	 * the human readable description.
	 * 
	 * Only relevent if a description was provided in the constructor or using
	 * setDescription();
	 */
	public void setExtensionListInDescription(boolean b)
	{
		this.extensionListInDescription = b;
		this.cachedDescription = null;
	}

	/**
	 * Returns whether the extension list (.jpg, .gif, etc) should show up in the
	 * human readable description.
	 * 
	 * Only relevent if a description was provided in the constructor or using
	 * setDescription();
	 */
	public boolean isExtensionListInDescription()
	{
		return extensionListInDescription;
	}
}
