/*
 * Loads one ID_THESAURUS row, its keyword rows and an optional lookup row into memory, writes them
 * back, and renders them as text. read selects the row by id; parse fills the DataRow, then loads
 * keywords matching its THESAURUS_ID and the lookup matching its THESAURUS_LOOKUP_ID. write goes
 * the other way: the lookup first so its key can be stored in this row, then this row (inserted
 * only when no row with its id exists), then every keyword with this row's key. print, toString
 * and the two FGDC renderers walk the same tree, and clearPrimaryKeys strips ids from all of it.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

/**
* Represents Metadata table ID_THESAURUS
* 
* 
*/
public class IdThesaurus implements Serializable {

	/**
	 * Column values of this ID_THESAURUS record keyed by column name; write fills in DATASET_ID,
	 * THESAURUS_LOOKUP_ID and, after an insert, THESAURUS_ID.
	 */
	DataRow row;

	/**
	 * IdThesaurusKeyword objects in query order when loaded, or in add order; write passes each
	 * this row's key as its THESAURUS_ID.
	 */
	LinkedList idThesaurusKeywordList;
	LinkedList idKeywordLookupList;
	/**
	 * Stays null when the row has no THESAURUS_LOOKUP_ID or no lookup row matches, so every use
	 * below checks for null first.
	 */
	IdThesaurusLookup idThesaurusLookup;
	
	public IdThesaurus() {
		row = new DataRow ("ID_THESAURUS");
		idThesaurusKeywordList = new LinkedList();
		idKeywordLookupList = new LinkedList();
		idThesaurusLookup = null;
	}

	/*
	* Populates objects attributes from database
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param thesaurusId Unique identifier to retrieve from ID_THESAURUS
	* table
	* 
	* @return IdThesaurus object
	*/
	public IdThesaurus read (SQL database, String schema, int thesaurusId) {

		// Returns this even when no row matches, leaving the row and lists unchanged.
		SQLResult idThesaurusResult = database.executeQuery ("select * from " + schema + ".ID_THESAURUS where THESAURUS_ID=" + thesaurusId);

		// parse appends keywords to the existing list rather than replacing it, so reading twice
		// into one object collects each keyword twice.
		while (idThesaurusResult.next()) {
			parse (database, schema, idThesaurusResult);
		}
		idThesaurusResult.close();

		return this;
	}

	/*
	* Parses SQLResult object
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param sqlResult Contains query result from ID_THESAURUS table
	* 
	*/
	public void parse (SQL database, String schema, SQLResult sqlResult) {

		// The row must be filled before the child queries, because both child keys are taken from
		// it.
		row.parse (sqlResult);

		if (row.get("THESAURUS_ID") != null) {
			// The cast expects the DataRow to hold this column as an Integer; any other type
			// throws ClassCastException.
			int thesaurusId = ((Integer)row.get("THESAURUS_ID")).intValue();
			
			SQLResult idThesaurusKeywordResult = database.executeQuery ("select * from " + schema + ".ID_THESAURUS_KEYWORD where THESAURUS_ID=" + thesaurusId);

			while (idThesaurusKeywordResult.next()) {
				IdThesaurusKeyword idThesaurusKeyword = new IdThesaurusKeyword();
				idThesaurusKeyword.parse (database, schema, idThesaurusKeywordResult);
				idThesaurusKeywordList.add(idThesaurusKeyword);
			}
			idThesaurusKeywordResult.close();
		}

		if (row.get("THESAURUS_LOOKUP_ID") != null) {
			int thesaurusLookupId = ((Integer)row.get("THESAURUS_LOOKUP_ID")).intValue();
			
			SQLResult idThesaurusLookupResult = database.executeQuery ("select * from " + schema + ".ID_THESAURUS_LOOKUP where THESAURUS_LOOKUP_ID=" + thesaurusLookupId);

			// If several lookup rows match, each replaces the previous one and only the last is
			// kept.
			while (idThesaurusLookupResult.next()) {
				idThesaurusLookup = new IdThesaurusLookup();
				idThesaurusLookup.parse (database, schema, idThesaurusLookupResult);
			}
			idThesaurusLookupResult.close();
		}
	}

	/*
	* Writes the thesaurus lookup first, if any. If the ID_THESAURUS record
	* does not exist, it inserts data into a new record. Then writes the
	* keyword records.
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param foreignKeyId The record id of the parent dataset record. This
	* links the IdThesaurus record to that record.
	* 
	* @return Unique identifying integer to that record in the table
	* 
	*/
	public int write(SQL database, String schema, int foreignKeyId) {

		int primaryKeyId = 0;

		// DATASET_ID is set on every write, so the row always links to the given parent even when
		// it was loaded with another value.
		row.set ("DATASET_ID", new Integer (foreignKeyId));

		// The lookup is written before the existence check so that its key is already in the row
		// when insertSQL builds the insert.
		if (idThesaurusLookup != null) {
			int idThesaurusLookupPrimaryKey = idThesaurusLookup.write(database, schema);
			row.set ("THESAURUS_LOOKUP_ID", new Integer (idThesaurusLookupPrimaryKey));
		}

		// With no THESAURUS_ID the key stays 0, so the check below queries THESAURUS_ID=0 and
		// normally finds nothing, leading to an insert.
		if (row.get("THESAURUS_ID") != null) {
			primaryKeyId = ((Integer)row.get("THESAURUS_ID")).intValue();
		}

		SQLResult recordCheckResult = database.executeQuery ("select * from " + schema + "." + row.getTableName() +" where THESAURUS_ID=" + primaryKeyId	);

		// When a matching row exists it is not updated; nothing is written for this row, but the
		// keywords below are still written with its key.
		if (!recordCheckResult.next()) {

			Connection connection = database.getConnection();

			if (connection == null) {
				System.out.println("No connection to database");
			}

			try {
				Statement statement = connection.createStatement();
				statement.execute(row.insertSQL());	
				statement.close();

				statement = connection.createStatement();
				// currval is per session in Oracle, so querying it on the same connection as the
				// insert yields the sequence value from that session, which is taken as the new
				// THESAURUS_ID.
				ResultSet resultSet = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				resultSet.next();
						
				primaryKeyId = resultSet.getInt(1);
					
				resultSet.close();
				statement.close();

				row.set ("THESAURUS_ID", new Integer(primaryKeyId));

			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
				recordCheckResult.close();
				// On failure the method returns 0 and skips the keywords; finally still returns
				// the connection.
				return 0;
			} finally {
				database.returnConnection(connection);
			}
		}

		recordCheckResult.close();

		// Keywords are written only after the key is known, and each keyword's write sets its
		// THESAURUS_ID to that key.
		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).write(database, schema, primaryKeyId);
		}

		return primaryKeyId;
	}
											
	// Writes table row information to standard output
	public void print (String prefix) {
		// Prints the row, then every keyword, then the lookup, each one tab deeper than prefix.
		System.out.println(prefix + "ID_THESAURUS");
		row.print(prefix + "\t");
		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).print(prefix + "\t");
		}
		if (idThesaurusLookup != null) {
			idThesaurusLookup.print(prefix+"\t");
		}
	}

	/*
	* @return String Attribute values
	* 
	*/
	public String toString (String prefix) {

		// Builds the same nested layout as print, as a string.
		String string = new String();

		string += prefix + "ID_THESAURUS" + "\n";
		string += row.toString(prefix + "\t");
		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			string += ((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).toString(prefix + "\t");
		}

		if (idThesaurusLookup != null) {
			string += idThesaurusLookup.toString(prefix + "\t");
		}

		return string;
	}

	/*
	* Row data formatted for FGDC Metadata
	* 
	* @return String Attribute values
	* 
	*/
	public String toFGDCString(String prefix) {

		String string = new String();
		
		// A missing THESAURUS_TYPE counts as 0; only 1 to 4 emit a header, and the keyword
		// renderers also emit nothing outside 1 to 4, so any other value yields an empty string.
		int thesaurusType = 0;
		if (row.get("THESAURUS_TYPE") != null) {
			 thesaurusType = ((Integer)row.get("THESAURUS_TYPE")).intValue();
		}
		
		if (thesaurusType == 1) {
			string += SMMSMetadata.line(row, prefix, "Theme", null, "\n");
			// The deeper prefix nests the thesaurus name and keywords under the header; for type 2
			// the output is Place, then tab-indented Place_Keyword_Thesaurus and each
			// Place_Keyword.
			prefix += "\t";
			string += SMMSMetadata.line(row, prefix, "Theme_Keyword_Thesaurus", "THESAURUS_NAME", "\n");
		}
		
		if (thesaurusType == 2) {
			string += SMMSMetadata.line(row, prefix, "Place", null, "\n");
			prefix += "\t";
			string += SMMSMetadata.line(row, prefix, "Place_Keyword_Thesaurus", "THESAURUS_NAME", "\n");
		}
		
		if (thesaurusType == 3) {
			string += SMMSMetadata.line(row, prefix, "Stratum", null, "\n");
			prefix += "\t";
			string += SMMSMetadata.line(row, prefix, "Stratum_Keyword_Thesaurus", "THESAURUS_NAME", "\n");
		}
		
		if (thesaurusType == 4) {
			string += SMMSMetadata.line(row, prefix, "Temporal", null, "\n");
			prefix += "\t";
			string += SMMSMetadata.line(row, prefix, "Temporal_Keyword_Thesaurus", "THESAURUS_NAME", "\n");
		}
		
		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			string += ((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).toFGDCString(prefix, thesaurusType);
		}
			
		return string;
	}

	/*
	* Row data formatted for FGDC HTML Metadata
	* 
	* @return String Attribute values
	* 
	*/
	public String toFGDCHTMLString(String prefix) {

		String string = new String();

		// Same type rule as toFGDCString, but nesting comes from a UL element instead of a tab,
		// and keywords follow the closed list at the unchanged prefix.
		int thesaurusType = 0;
		if (row.get("THESAURUS_TYPE") != null) {
			 thesaurusType = ((Integer)row.get("THESAURUS_TYPE")).intValue();
		}
		
		if (thesaurusType == 1) {
			string += SMMSMetadata.line(row, prefix, "<B>Theme</B>", null, "<BR>");
			string += "<UL>";
			string += SMMSMetadata.line(row, prefix, "<B>Theme_Keyword_Thesaurus</B>", "THESAURUS_NAME", "<BR>");
			string += "</UL>";
		}
		
		if (thesaurusType == 2) {
			string += SMMSMetadata.line(row, prefix, "<B>Place</B>", null, "<BR>");
			string += "<UL>";
			string += SMMSMetadata.line(row, prefix, "<B>Place_Keyword_Thesaurus</B>", "THESAURUS_NAME", "<BR>");
			string += "</UL>";
		}
		
		if (thesaurusType == 3) {
			string += SMMSMetadata.line(row, prefix, "<B>Stratum</B>", null, "<BR>");
			string += "<UL>";
			string += SMMSMetadata.line(row, prefix, "<B>Stratum_Keyword_Thesaurus</B>", "THESAURUS_NAME", "<BR>");
			string += "</UL>";
		}
		
		if (thesaurusType == 4) {
			string += SMMSMetadata.line(row, prefix, "<B>Temporal</B>", null, "<BR>");
			string += "<UL>";
			string += SMMSMetadata.line(row, prefix, "<B>Temporal_Keyword_Thesaurus</B>", "THESAURUS_NAME", "<BR>");
			string += "</UL>";
		}
		
		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			string += ((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).toFGDCHTMLString(prefix, thesaurusType);
		}
			
		return string;
	}

	// Remove all primary key information
	public void clearPrimaryKeys() {

		// Only this row's own key is removed; DATASET_ID and THESAURUS_LOOKUP_ID stay, and write
		// sets DATASET_ID again and sets THESAURUS_LOOKUP_ID again when a lookup is present.
		row.remove ("THESAURUS_ID");

		for (int i=0; i< idThesaurusKeywordList.size(); i++) {
			((IdThesaurusKeyword)idThesaurusKeywordList.get(i)).clearPrimaryKeys();
		}
	
		if (idThesaurusLookup != null) {
			idThesaurusLookup.clearPrimaryKeys();
		}
	}

	/**
	 * Returns the live row, so changes made through it reach the next write.
	 */
	public DataRow getRow() {
		return row;
	}

	public Object get (String key) {
		return row.get(key);
	}

	public void set (String key, Object value) {
		row.set (key, value);
	}

	public IdThesaurusLookup getIdThesaurusLookup() {
		return idThesaurusLookup;
	}

	public IdThesaurusKeyword getIdThesaurusKeyword(int index) {
		// index must lie between 0 and size minus 1, or LinkedList throws
		// IndexOutOfBoundsException.
		return (IdThesaurusKeyword)idThesaurusKeywordList.get(index);
	}

	public int getIdThesaurusKeywordListSize() {
		return idThesaurusKeywordList.size();
	}

	/**
	 * Added keywords are inserted or checked on the next write, under this row's key.
	 */
	public void addIdThesaurusKeyword (IdThesaurusKeyword keyword) {
		idThesaurusKeywordList.add (keyword);
	}

	public static void main (String[] args) {

		// Reads thesaurus 1 from the smmsmeta schema, prints it, then closes the connection pool.
		IdThesaurus it = new IdThesaurus();

		SQL database = new SQL ("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);

		it.read (database, "smmsmeta", 1);

		it.print("");

		database.closePool();
	}
}
