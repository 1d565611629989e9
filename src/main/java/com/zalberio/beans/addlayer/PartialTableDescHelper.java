package com.zalberio.beans.addlayer;

/**
 * What the JDBC table page learns about the table: a table (with its owner and
 * whether its name is quoted) or a query with its ID column. The following pages
 * build the real table description from it.
 */
public class PartialTableDescHelper {
	/**
	 * Holds one of two forms: a table with its owner and quoting flag, or a query with its ID
	 * column.
	 */
	private String table;
	private String owner;
	private boolean useQuotes;
	private String query;
	private String idColumn;

	/**
	 * No argument is checked. Nulls are stored as given, and nothing changes after construction.
	 */
	public PartialTableDescHelper(String table, String owner, boolean useQuotes, String query, String idColumn) {
		this.table = table;
		this.owner = owner;
		this.useQuotes = useQuotes;
		this.query = query;
		this.idColumn = idColumn;
	}

	public String getTable() {
		return table;
	}

	public String getOwner() {
		return owner;
	}

	public boolean getUseQuotes() {
		return useQuotes;
	}

	public String getQuery() {
		return query;
	}

	public String getIdColumn() {
		return idColumn;
	}
}
