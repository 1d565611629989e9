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

/**
* Represents Metadata table ID_THESAURUS_KEYWORD
* 
* 
*/
public class IdThesaurusKeyword implements Serializable {

	DataRow row;

	public IdThesaurusKeyword() {
		row = new DataRow ("ID_THESAURUS_KEYWORD");
	}

	/*
	* Populates objects attributes from database
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param thesaurusKeywordId Unique identifier to retrieve from 
	* ID_THESAURUS_KEYWORD table
	* 
	* @return IdThesaurusKeyword object
	*/
	public IdThesaurusKeyword read (SQL database, String schema, int thesaurusKeywordId) {

		SQLResult idThesaurusKeywordResult = database.executeQuery ("select * from " + schema + ".ID_THESAURUS_KEYWORD where KEYWORD_ID=" + thesaurusKeywordId);

		// If several rows match, the last one parsed wins. With no match, the row keeps its
		// current values.
		while (idThesaurusKeywordResult.next()) {
			parse (database, schema, idThesaurusKeywordResult);
		}
		idThesaurusKeywordResult.close();

		return this;
	}

	/*
	* Parses SQLResult object
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param idThesaurusKeywordResult Contains query result from 
	* ID_THESAURUS_KEYWORD table
	* 
	*/
	public void parse (SQL database, String schema, SQLResult idThesaurusKeywordResult) {
	
		row.parse (idThesaurusKeywordResult);
	}
	
	/*
	* If ID_THESAURUS_KEYWORD record exists, does nothing. If a record does 
	* not exist, it inserts data into a new Record.
	* 
	* @param database Database connection
	* 
	* @param schema Database schema
	* 
	* @param foreignKeyId The record id of the parent IdThesaurus record.
	* This links the IdThesaurusKeyword record to that record.
	* 
	* @return Unique identifying integer to that record in the table
	* 
	*/
	public int write (SQL database, String schema, int foreignKeyId) {

		int primaryKeyId = 0;

		// Set before the insert so insertSQL links the new record to its parent.
		row.set ("THESAURUS_ID", new Integer (foreignKeyId));

		if (row.get("KEYWORD_ID") != null) {
			primaryKeyId = ((Integer)row.get("KEYWORD_ID")).intValue();
		}

		// A row without KEYWORD_ID is checked as id 0. When a record is found, nothing is written
		// and its id is returned, so the THESAURUS_ID set above is not stored.
		SQLResult recordCheckResult = database.executeQuery ("select * from " + schema + "." + row.getTableName() +" where KEYWORD_ID=" + primaryKeyId	);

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
				// currval only gives the value the sequence last handed out in this session, so
				// this query must run on the insert's connection and relies on the insert drawing
				// a value from the sequence.
				ResultSet resultSet = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				resultSet.next();
						
				primaryKeyId = resultSet.getInt(1);
					
				resultSet.close();
				statement.close();

				// Storing the new id makes a repeated write find this record rather than insert a
				// duplicate.
				row.set ("KEYWORD_ID", new Integer(primaryKeyId));

			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
			} finally {
				// Returned in finally so a failed insert still frees the pooled connection. After
				// a failure the method returns the earlier id, which is 0 for a new row.
				database.returnConnection(connection);
			}
		}

		recordCheckResult.close();

		return primaryKeyId;
	}

	// Writes table row information to standard output
	public void print(String prefix) {
		System.out.println(prefix + "ID_THESAURUS_KEYWORD");
		row.print (prefix + "\t");
	}

	// Remove all primary key information
	public void clearPrimaryKeys() {
		// Without a KEYWORD_ID, the next write checks id 0 and so normally inserts a copy with a
		// new id.
		row.remove ("KEYWORD_ID");
	}

	/*
	* @return String Attribute values
	* 
	*/
	public String toString (String prefix) {

		String string = new String();

		string += prefix + "ID_THESAURUS_KEYWORD" + "\n";
		string += row.toString(prefix + "\t");

		return string;
	}
	
	/*
	* Row data formatted for FGDC Metadata
	* 
	* @return String Attribute values
	* 
	*/
	public String toFGDCString (String prefix, int thesaurusType) {

		String string = new String();

		// Only types 1 to 4 produce output. Any other type gives an empty string.
		if (thesaurusType == 1) {
			string += SMMSMetadata.line(row, prefix, "Theme_Keyword", "KEYWORD_NAME", "\n");
		}
		
		if (thesaurusType == 2) {
			string += SMMSMetadata.line(row, prefix, "Place_Keyword", "KEYWORD_NAME", "\n");
		}

		if (thesaurusType == 3) {
			string += SMMSMetadata.line(row, prefix, "Stratum_Keyword", "KEYWORD_NAME", "\n");
		}

		if (thesaurusType == 4) {
			string += SMMSMetadata.line(row, prefix, "Temporal_Keyword", "KEYWORD_NAME", "\n");
		}

		return string;
	}

	/*
	* Row data formatted for FGDC HTML Metadata
	* 
	* @return String Attribute values
	* 
	*/
	public String toFGDCHTMLString (String prefix, int thesaurusType) {

		String string = new String();

		if (thesaurusType == 1) {
			string += SMMSMetadata.line(row, prefix, "<B>Theme_Keyword</B>", "KEYWORD_NAME", "<BR>");
		}
		
		if (thesaurusType == 2) {
			string += SMMSMetadata.line(row, prefix, "<B>Place_Keyword</B>", "KEYWORD_NAME", "<BR>");
		}

		if (thesaurusType == 3) {
			string += SMMSMetadata.line(row, prefix, "<B>Stratum_Keyword</B>", "KEYWORD_NAME", "<BR>");
		}

		if (thesaurusType == 4) {
			string += SMMSMetadata.line(row, prefix, "<B>Temporal_Keyword</B>", "KEYWORD_NAME", "<BR>");
		}

		return string;
	}

	public DataRow getRow() {
		return row;
	}

	public Object get (String key) {
		return row.get(key);
	}

	public void set (String key, Object value) {
		row.set (key, value);
	}

	public static void main (String[] args) {

		IdThesaurusKeyword itk = new IdThesaurusKeyword();

		SQL database = new SQL ("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);

		itk.read (database, "smmsmeta", 1);

		itk.print("");

		database.closePool();
	}
}
