/*
 * Adds to a data source entry a list of named connections, each paired with the helper page and
 * class configured for its own data source.
 */
package com.zalberio.beans.addlayer;

public class NamedConnectionDataSource extends DataSourceDescriptor {
	protected static final String NAMED_CONNECTION_KEY="NamedConnection";
	protected static final String DATA_SOURCE_SUFFIX="_DataSource";
	java.util.Vector connections = new java.util.Vector();
	public NamedConnectionDataSource(java.util.Properties props,String key) {
		super(props,key);
		int entryCount=1;
		// Scans NamedConnection1, NamedConnection2 and so on, stopping at the first number with no
		// value, so entries after a gap are ignored.
		while(true) {
			String entryKey=NAMED_CONNECTION_KEY+entryCount;
			String connection=props.getProperty(entryKey);
			if(connection==null)
				break;
			// Helper keys are prefixed by this value: NamedConnection1_DataSource=X reads
			// X_DPHelper_Page.
			String dataSource=props.getProperty(entryKey+DATA_SOURCE_SUFFIX);
			String dpHelperPage = props.getProperty(dataSource+DPHELPER_PAGE_SUFFIX);
			String dpHelperClass=props.getProperty(dataSource+DPHELPER_CLASS_SUFFIX);
			connections.addElement(new com.zalberio.beans.addlayer.ConnectionEntry(connection,dpHelperPage,dpHelperClass));
			entryCount++;
		}
		if(connections.size()==0)
			throw(new RuntimeException());
	}
	protected java.util.Vector getConnections() {
		return connections;
	}
}
