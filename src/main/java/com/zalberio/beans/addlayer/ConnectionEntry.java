package com.zalberio.beans.addlayer;

/**
 * One named connection of the Add Layer Wizard (NamedConnectionN): its name and
 * the page and data provider helper class of the data source it belongs to.
 */
public class ConnectionEntry {
	private String name;
	private String dpHelperPage;
	private String dpHelperClass;

	/**
	 * The values are stored as given; none is checked for null or empty.
	 */
	public ConnectionEntry(String name, String dpHelperPage, String dpHelperClass) {
		this.name = name;
		this.dpHelperPage = dpHelperPage;
		this.dpHelperClass = dpHelperClass;
	}

	public String getName() {
		return name;
	}

	public String getDPHelperPage() {
		return dpHelperPage;
	}

	public String getDPHelperClass() {
		return dpHelperClass;
	}

	/** Shown in the connection list. */
	public String toString() {
		// A null name makes this return null.
		return name;
	}
}
