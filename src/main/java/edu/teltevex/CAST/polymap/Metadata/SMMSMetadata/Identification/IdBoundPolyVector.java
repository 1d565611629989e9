/*
 * Moves one ID_BOUND_POLY_VECTOR row, a latitude and longitude point, between the database and
 * metadata text. read selects rows by VECTOR_ID and passes each to parse, which loads the shared
 * DataRow field. write stamps the parent key and inserts the row only when no row with its current
 * VECTOR_ID exists, then stores the sequence-issued key back in the row. The print, toString and
 * FGDC methods all render that same row, as indented plain text or as HTML.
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

public class IdBoundPolyVector implements Serializable {

	/**
	 * The one DataRow that every method reads or fills; its table name is also used to build the
	 * SQL in write.
	 */
	DataRow row = new DataRow("ID_BOUND_POLY_VECTOR");

	public IdBoundPolyVector read(SQL dbWriter, String schemaName, int vectorID) {
		SQLResult results = dbWriter.executeQuery(
			"select * from " + schemaName + ".ID_BOUND_POLY_VECTOR where VECTOR_ID=" + vectorID);
		// Every matching row is passed to parse in turn, all against this same row field.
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
	 * Returns a VECTOR_ID that was already set, or the one issued on insert. When the key is set
	 * and its row already exists, nothing is written and the existing row is not updated.
	 */
	public int write(SQL dbWriter, String schemaName, int datasetID) {
		int key = 0;

		// The parent key is stored in POLYGON_ID, so here the argument named datasetID is the
		// owning polygon's key.
		row.set("POLYGON_ID", new Integer(datasetID));
		// With no VECTOR_ID the lookup uses 0: a new vector queries VECTOR_ID=0, finds nothing and
		// is inserted, while a vector read back with VECTOR_ID 7 finds its row and returns 7
		// without writing.
		if (row.get("VECTOR_ID") != null)
			key = ((Integer)row.get("VECTOR_ID")).intValue();
		SQLResult results =
			dbWriter.executeQuery(
				"select * from " + schemaName + "." + row.getTableName() + " where VECTOR_ID=" + key);
		if (!results.next()) {
			Connection dbConnection = dbWriter.getConnection();
			if (dbConnection == null)
				System.out.println("No connection to database");
			try {
				Statement statement = dbConnection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();

				// currval is read on the same connection as the insert, because Oracle gives a
				// sequence's current value per session.
				statement = dbConnection.createStatement();
				ResultSet resultSeq =
					statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				resultSeq.next();
				key = resultSeq.getInt(1);
				resultSeq.close();
				statement.close();
				// Storing the new key means a second write call finds the row and does not insert
				// it again.
				row.set("VECTOR_ID", new Integer(key));
			} catch (SQLException error) {
				System.out.println(row.insertSQL());
				error.printStackTrace();
			} finally {
				// The connection returns to the pool on success and after a SQL error alike.
				dbWriter.returnConnection(dbConnection);
			}
		} 

		results.close();
		return key;
	}

	public void print(String lead) {
		System.out.println(lead + "ID_BOUND_POLYGON_VECTOR");
		row.print(lead + "\t");
	}
	public String toString(String lead) {
		String returnString = new String(); 
		returnString += lead + "ID_BOUND_POLYGON_VECTOR" + "\n";
		returnString += row.toString(lead + "\t");
		return returnString;
	}
	
	public String toFGDCString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "G-Ring_Point", null, "\n");
		// Child lines get one more tab than the heading, so with lead "\t" the heading is indented
		// once and latitude and longitude twice.
		lead += "\t";
		returnString += SMMSMetadata.line(row, lead, "G-Ring_Latitude", "LATITUDE", "\n");
		returnString += SMMSMetadata.line(row, lead, "G-Ring_Longitude", "LONGITUDE", "\n");
		
		return returnString;
	}
	
		public String toFGDCHTMLString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "<B>G-Ring_Point</B>", null, "<BR>");
		returnString += "<UL>";
		returnString += SMMSMetadata.line(row, lead, "<B>G-Ring_Latitude</B>", "LATITUDE", "<BR>");
		returnString += SMMSMetadata.line(row, lead, "<B>G-Ring_Longitude</B>", "LONGITUDE", "<BR>");
		returnString += "</UL>";

		return returnString;
	}

	/**
	 * Removing VECTOR_ID makes the next write treat the object as new and insert a fresh copy of
	 * the row.
	 */
	public void clearPrimaryKeys() {
		row.remove("VECTOR_ID");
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
	 * Constructor for IdBoundPolyVector.
	 */
	public IdBoundPolyVector() {
		super();
	}

	public static void main(String[] args) {
		IdBoundPolyVector example = new IdBoundPolyVector();
		SQL dbWriter = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1,1);
		example.read(dbWriter, "smmsmeta", 1);
		example.print("");
		dbWriter.closePool();
	}
}
