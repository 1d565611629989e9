/*
 * Builds one data source entry for the add-layer flow from a Properties table, using a base key
 * whose value is the display name and suffixed keys for its options. The constructor reads the
 * applet flag and the optional helper names, then creates each listed AddLayerPage by class name
 * and lets it read its own settings.
 */
package com.zalberio.beans.addlayer;

import java.util.Properties;

public class DataSourceDescriptor {
	protected static final String DATA_SOURCE_KEY = "DataSource";
	protected static final String ALLOWED_IN_APPLET_SUFFIX = "_Allowed_In_Applet"; // Default is "true"
	protected static final String DPHELPER_PAGE_SUFFIX = "_DPHelper_Page"; // Optional
	protected static final String DPHELPER_CLASS_SUFFIX = "_DPHelper_Class"; // Optional
	protected static final String PAGE_COUNT_SUFFIX = "_Page_Count";
	protected static final String PAGE_SUFFIX = "_Page";
	int count = 0;
	String dataSourceName;
	boolean allowedInApplet = false;
	String dpHelperPage;
	String dpHelperClass;
	java.util.Vector pages = new java.util.Vector();

	public DataSourceDescriptor(Properties props, String key) {
		dataSourceName = props.getProperty(key);
		// Any value other than "true" in any letter case counts as false, and an absent key counts
		// as true.
		allowedInApplet =
			(props
				.getProperty(key + ALLOWED_IN_APPLET_SUFFIX, "true")
				.equalsIgnoreCase("true"));
		if (com.zalberio.util.VMInfo.isInsideApplet() == true
			&& allowedInApplet == false)
			throw (new RuntimeException());
		dpHelperPage = props.getProperty(key + DPHELPER_PAGE_SUFFIX);
		dpHelperClass = props.getProperty(key + DPHELPER_CLASS_SUFFIX);

		String countKey = key + PAGE_COUNT_SUFFIX;
		String valueStr = props.getProperty(countKey);

		if (valueStr == null)
			throw new java.lang.RuntimeException(
				invalidValueMessage(countKey, valueStr));
		// A non-numeric count throws NumberFormatException; this local count is separate from the
		// count field, which stays 0.
		int count = Integer.parseInt(valueStr);
		// Pages are numbered from 1: with key "Shapes" and Shapes_Page_Count=2 it loads
		// Shapes_Page1 and Shapes_Page2, and it throws at the first one missing.
		for (int i = 1; i <= count; i++) {
			String pageStr = key + PAGE_SUFFIX + i;
			valueStr = props.getProperty(pageStr);
			if (valueStr == null)
				throw new java.lang.RuntimeException(
					invalidValueMessage(pageStr, valueStr));
			AddLayerPage pg = null;
			try {
				Class cls = Class.forName(valueStr);
				pg = (AddLayerPage) cls.newInstance();
				pg.initFromProperties(props, pageStr);
				pages.addElement(pg);
			} catch (Exception ex) {
				throw (
					new RuntimeException(
						"Can't load AddLayerPage: " + valueStr));
			}
		}

	}

	protected String getDataSourceName() {
		return dataSourceName;
	}

	protected boolean isAllowedInApplet() {
		return allowedInApplet;
	}

	protected String getDPHelperPage() {
		return dpHelperPage;
	}

	protected String getDPHelperClass() {
		return dpHelperClass;
	}

	protected java.util.Vector getPages() {
		return pages;
	}

	public String toString() {
		return getDataSourceName();
	}

	private String invalidValueMessage(String prop, String value) {
		return "Invalid " + prop + " value:  " + value;
	}

}
