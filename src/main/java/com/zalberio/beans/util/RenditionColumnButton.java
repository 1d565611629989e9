/*
 * Shows the current rendition column on a button and, when clicked, opens a RenditionChooserDialog
 * prefilled with the stored column and type. If the dialog is accepted, its results replace the
 * stored ones and the label is refreshed. init builds the dialog once, and readValues and
 * writeValues persist the column and type under prefix_column and prefix_rendtype.
 */
package com.zalberio.beans.util;

import com.zalberio.dp.RenditionType;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class RenditionColumnButton extends JButton implements ActionListener, PropertiesSerializable
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

	private static final String noneText = bundle.getString("none");
	private static final String setText = bundle.getString("set");
	private static final String searchText = bundle.getString("search");
	/**
	 * Catalog kinds passed to the dialog, which picks its ask text by comparing against
	 * TABLE_TYPE_JDBC.
	 */
	public final static int TABLE_TYPE_TAB = 0;
	public final static int TABLE_TYPE_JDBC = 1;
	
	Window owner;
	String labelColumn;
	RenditionType rendType = RenditionType.none;
	RenditionChooserDialog chooser;
	boolean initialized = false;
	boolean readOnly;

	public RenditionColumnButton(Window owner, int mapCatalogType)
	{
		init(owner, mapCatalogType, false);
	}

	public RenditionColumnButton(Window owner, int mapCatalogType, boolean readOnly)
	{
		init(owner, mapCatalogType, readOnly);
	}

	public RenditionColumnButton()
	{}


	public void init(Window owner, int mapCatalogType)
	{
		init(owner, mapCatalogType, false);
	}


	public void init(Window owner, int mapCatalogType, boolean readOnly)
	{
		this.readOnly = readOnly;
		// readOnly is updated on every call, but owner, chooser and listener are set up only by
		// the first call, so a later init with another owner keeps the first dialog. The
		// no-argument constructor skips this, and init must run before a click because
		// actionPerformed uses the chooser.
		if (!initialized)
		{
			this.owner = owner;
			updateButtonText();
			createChooser(mapCatalogType);
			setPreferredSize(new Dimension(200, 25));
			addActionListener(this);
			initialized = true;
		}
	}

	private void createChooser(int mapCatalogType)
	{
		if (owner != null)
		{
			// Any owner that is not a Dialog is cast to Frame, and a null owner leaves chooser
			// null.
			if (owner instanceof Dialog)
			{
				chooser = new RenditionChooserDialog((Dialog) owner, mapCatalogType);
			}
			else
			{
				chooser = new RenditionChooserDialog((Frame) owner, mapCatalogType);
			}
		}
	}


	public void actionPerformed(ActionEvent e)
	{
		if (chooser.showChooser(labelColumn, rendType, readOnly))
		{
			labelColumn = chooser.getRendCol();
			rendType = chooser.getRendType();
			updateButtonText();
		}
	}


	private void updateButtonText()
	{
		// A type other than determine with a null or empty column shows the none text; determine
		// shows the search text whatever the column.
		if (rendType == RenditionType.none || (rendType != RenditionType.determine && (labelColumn == null || labelColumn.length() == 0)))
		{
			setText(noneText);
			setToolTipText(setText);
		}
		else if (rendType == RenditionType.determine)
		{
			setText(searchText);
			setToolTipText(searchText);
		}
		else
		{
			setText(labelColumn);
			setToolTipText(labelColumn);
		}
	}


	public void setLabelColumn(String name)
	{
		this.labelColumn = name;
		updateButtonText();
	}


	public String getColumn()
	{
		return labelColumn;
	}


	public void setRendType(RenditionType rt)
	{
		rendType = rt;
	}


	public RenditionType getRendType()
	{
		return rendType;
	}


	public void readValues(Properties values, String prefix)
	{
		setLabelColumn(values.getProperty(prefix + "_column"));
		setRendType(RenditionType.getRenditionType(Integer.valueOf(values.getProperty(prefix + "_rendtype"))));
		// Repeated because setLabelColumn refreshed the text before the type was read, and
		// setRendType does not refresh it; a missing _rendtype key makes Integer.valueOf throw
		// NumberFormatException.
		updateButtonText();
	}

	public void writeValues(Properties values, String prefix)
	{
		String column = getColumn();
		// Properties rejects null values, so a null column is written as an empty string.
		String columnValue = column != null ? column : "";
		values.put(prefix + "_column", columnValue);
		values.put(prefix + "_rendtype", String.valueOf(getRendType().intValue()));
	}


}
