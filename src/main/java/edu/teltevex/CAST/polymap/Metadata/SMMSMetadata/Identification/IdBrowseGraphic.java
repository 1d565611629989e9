/*
 * Moves one ID_BROWSE_GRAPHIC row, which describes a preview file's name, description and type,
 * between the database and metadata text. read loads rows by BROWSE_GRAPHIC_ID through parse into
 * the single DataRow field. write attaches the row to a dataset, inserts it only when its key is
 * not yet in the table, and copies the key that the table's sequence issued back into the row. The
 * print, toString and two FGDC methods render that row with indentation passed down through the
 * lead argument.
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

public class IdBrowseGraphic implements Serializable {

	/**
	 * Shared by every method; it holds the column values and the table name that write puts into
	 * its SQL.
	 */
	DataRow row = new DataRow("ID_BROWSE_GRAPHIC");

	public IdBrowseGraphic read(SQL dbWriter, String schemaName, int browseGraphicID) {
		SQLResult results = dbWriter.executeQuery(
			"select * from " + schemaName + ".ID_BROWSE_GRAPHIC where BROWSE_GRAPHIC_ID=" + browseGraphicID);
		// Each row that matches the key is handed to parse, all into the same row field.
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
	 * Returns the preset BROWSE_GRAPHIC_ID when its row exists, or the key issued on insert; an
	 * existing row is left as it is.
	 */
	public int write(SQL dbWriter, String schemaName, int datasetID) {
		int key = 0;

		// DATASET_ID is overwritten with the caller's dataset on every write, so saving the object
		// under another dataset re-links it.
		row.set("DATASET_ID", new Integer(datasetID));
		// An unset key falls back to 0. For example, a fresh graphic queries BROWSE_GRAPHIC_ID=0,
		// finds no row and is inserted, while one loaded with key 3 finds row 3 and returns 3.
		if (row.get("BROWSE_GRAPHIC_ID") != null)
			key = ((Integer)row.get("BROWSE_GRAPHIC_ID")).intValue();
		SQLResult results =
			dbWriter.executeQuery(
				"select * from " + schemaName + "." + row.getTableName() + " where BROWSE_GRAPHIC_ID=" + key);
		if (!results.next()) {
			Connection dbConnection = dbWriter.getConnection();
			if (dbConnection == null)
				System.out.println("No connection to database");
			try {
				Statement statement = dbConnection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();

				// The same connection is reused for currval, because Oracle only reports a
				// sequence's current value to the session that advanced it.
				statement = dbConnection.createStatement();
				ResultSet resultSeq =
					statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				resultSeq.next();
				key = resultSeq.getInt(1);
				resultSeq.close();
				statement.close();
				// Keeping the issued key in the row lets a later write find the stored row instead
				// of inserting a duplicate.
				row.set("BROWSE_GRAPHIC_ID", new Integer(key));
			} catch (SQLException error) {
				System.out.println(row.insertSQL());
				error.printStackTrace();
			} finally {
				// Runs after the insert and the key lookup whether or not they fail, so the
				// connection is always given back to the pool.
				dbWriter.returnConnection(dbConnection);
			}
		} 

		results.close();
		return key;
	}

	public void print(String lead) {
		System.out.println(lead + "ID_BROWSE_GRAPHIC");
		row.print(lead + "\t");
	}
	public String toString(String lead) {
		String returnString = new String(); 
		returnString += lead + "ID_BROWSE_GRAPHIC" + "\n";
		returnString += row.toString(lead + "\t");
		return returnString;
	}
	
	public String toFGDCString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "Browse_Graphic", null, "\n");
		// Raising the lead after the heading nests the three file lines one tab deeper than
		// Browse_Graphic.
		lead += "\t";
		returnString += SMMSMetadata.line(row, lead, "Browse_Graphic_File_Name", "FILE_NAME", "\n");
		returnString += SMMSMetadata.line(row, lead, "Browse_Graphic_File_Description", "FILE_DESCRIPTION", "\n");
		returnString += SMMSMetadata.line(row, lead, "Browse_Graphic_File_Type", "FILE_TYPE", "\n");
		
		return returnString;
	}
	
		/**
		 * Here the lead stays the same for every line; nesting comes from the surrounding UL
		 * element, and each line ends in a BR tag instead of a newline.
		 */
		public String toFGDCHTMLString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "<B>Browse_Graphic</B>", null, "<BR>");
		returnString += "<UL>";
		returnString += SMMSMetadata.line(row, lead, "<B>Browse_Graphic_File_Name</B>", "FILE_NAME", "<BR>");
		returnString += SMMSMetadata.line(row, lead, "<B>Browse_Graphic_File_Description</B>", "FILE_DESCRIPTION", "<BR>");
		returnString += SMMSMetadata.line(row, lead, "<B>Browse_Graphic_File_Type</B>", "FILE_TYPE", "<BR>");
		returnString += "</UL>";

		return returnString;
	}

	/**
	 * Without its key, the next write inserts this graphic as a new row.
	 */
	public void clearPrimaryKeys() {
		row.remove("BROWSE_GRAPHIC_ID");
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
	 * Constructor for IdBrowseGraphic.
	 */
	public IdBrowseGraphic() {
		super();
	}

	public static void main(String[] args) {
		IdBrowseGraphic example = new IdBrowseGraphic();
		SQL dbWriter = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1,1);
		example.read(dbWriter, "smmsmeta", 1);
		example.print("");
		dbWriter.closePool();
	}
}
