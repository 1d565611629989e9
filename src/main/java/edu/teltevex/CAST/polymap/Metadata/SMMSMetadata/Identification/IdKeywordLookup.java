/*
 * Moves one ID_KEYWORD_LOOKUP row between the database and memory, tied to a parent through
 * THESAURUS_LOOKUP_ID. read loads rows by KEYWORD_LOOKUP_ID via parse into the single DataRow
 * field. write inserts the row when its key is not yet in the table and records the key drawn from
 * the table's sequence. print and toString render the row as indented text, and this class has no
 * FGDC output.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class IdKeywordLookup implements Serializable {

	DataRow row = new DataRow("ID_KEYWORD_LOOKUP");

	public static void main(String[] args) {
		IdKeywordLookup example = new IdKeywordLookup();
		SQL dbWriter = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1,1);
	}

	public IdKeywordLookup read(SQL dbWriter, String schemaName, int keyword_lookup_ID) {
		SQLResult results = dbWriter.executeQuery(
			"select * from " + schemaName + ".ID_KEYWORD_LOOKUP where KEYWORD_LOOKUP_ID=" + keyword_lookup_ID);
		while (results.next()) {
			parse(dbWriter, schemaName, results);
		}
		results.close();
		return this;
	}
	public void parse(SQL dbWriter, String schemaName, SQLResult results) {
		row.parse(results);
	}
	/**
	 * Stamps the parent thesaurus key, then returns the preset KEYWORD_LOOKUP_ID when that row
	 * exists, or else the key issued on insert.
	 */
	public int write(SQL dbWriter, String schemaName, int thesaurus_lookup_ID) {
		int key = 0;

		row.set("THESAURUS_LOOKUP_ID", new Integer(thesaurus_lookup_ID));
		// With no key set, the query uses KEYWORD_LOOKUP_ID=0; a new keyword therefore finds
		// nothing and is inserted, while one read back with key 9 finds row 9 and returns 9.
		if (row.get("KEYWORD_LOOKUP_ID") != null)
			key = ((Integer)row.get("KEYWORD_LOOKUP_ID")).intValue();
		SQLResult results =
			dbWriter.executeQuery(
				"select * from " + schemaName + "." + row.getTableName() + " where KEYWORD_LOOKUP_ID=" + key);
		if (!results.next()) {
			Connection dbConnection = dbWriter.getConnection();
			if (dbConnection == null)
				System.out.println("No connection to database");
			try {
				Statement statement = dbConnection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();

				// currval must come from the connection that ran the insert, since Oracle keeps a
				// sequence's current value per session.
				statement = dbConnection.createStatement();
				ResultSet resultSeq = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				resultSeq.next();
				key = resultSeq.getInt(1);
				resultSeq.close();
				statement.close();
				// Once the key is stored, repeating write finds the row and skips a second insert.
				row.set("KEYWORD_LOOKUP_ID", new Integer(key));
			} catch (SQLException error) {
				System.out.println(row.insertSQL());
				error.printStackTrace();
			} finally {
				dbWriter.returnConnection(dbConnection);
			}
		} 

		results.close();
		return key;
	}

	public void print(String lead) {
		System.out.println(lead + "ID_KEYWORD_LOOKUP");
		row.print(lead + "\t");
	}
	public String toString(String lead) {
		String returnString = new String(); 
		returnString += lead + "ID_KEYWORD_LOOKUP" + "\n";
		returnString += row.toString(lead + "\t");
		return returnString;
	}

	/**
	 * Clearing the key turns the next write into an insert of a new row.
	 */
	public void clearPrimaryKeys() {
		row.remove("KEYWORD_LOOKUP_ID");
	}
	/**
	 * Returns the row.
	 * @return DataRow
	 */
	public DataRow getRow() {
		return row;
	}
	/**
	 * Returns the value of a column of the row.
	 * @return Object
	 */
	public Object get(String columnName) {
		return row.get(columnName);
	}
	/**
	 * Sets the value of a column of the row.
	 * @param columnName The column to set
	 * @param value The value to set
	 */
	public void set(String columnName, Object value) {
		row.set(columnName, value);
	}

	/**
	 * Constructor for IdKeywordLookup.
	 */
	public IdKeywordLookup() {
		super();
	}
}
