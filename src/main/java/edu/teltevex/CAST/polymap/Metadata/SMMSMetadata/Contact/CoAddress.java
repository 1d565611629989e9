package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**<strong>Title:</strong>  CoAddress<br>
 * <strong>Description:</strong>  Contains the data associated with the physical location of an individual or organization
 * related to the Smart basemap Metadata standard to aid in identification or communication.<br>
 */
public class CoAddress implements Serializable
{

	
	
	
	/**The row data associated with this CoAddress object.*/
	DataRow row = new DataRow("CO_ADDRESS");
	


	/****************************************************************************************
	 * read
	 * Constructs a CoAddress object from a database query.
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @param addressID is the primary key for the database record associate with this object.
	 ***************************************************************************************/

	public CoAddress read(SQL database, String schema, int addressID) {
		// Every matching row is passed to parse on this same object. If none matches, nothing is
		// parsed and the object is returned as it was.
		SQLResult coAddressDataRow = database.executeQuery("select * from "+ schema + ".CO_ADDRESS" + " where ADDRESS_ID=" + addressID);
		while (coAddressDataRow.next()) {
			parse(database, schema, coAddressDataRow);
		}
		coAddressDataRow.close();
		return this;
	}


	/****************************************************************************************
	 * parse
	 * Constructs a CoAddress object from a result set.  This method is useful when multiple objects may be stored
	 * in the same table and the result set will contain all related data.
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @param data is the result set containing the data.
	 * @return void
	 ***************************************************************************************/

	public void parse(SQL database, String schema, SQLResult data) {
		row.parse(data);
	}


	/****************************************************************************************
	 * write
	 * Writes a CoAddress object to the database for the first time.  This method can only be used once to initially
	 * store the object in the database.  Attempts to use this SQL statement to update the state of the database
	 * will have no effect.
	 * 
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @param foreignKeyValue is the value for the CONTACT_ID foreign key in this row.
	 * @return int
	 ***************************************************************************************/

	public int write(SQL database, String schema, int foreignKeyValue) {
		// Zero is the lookup key when ADDRESS_ID is absent, for example after clearPrimaryKeys.
		// Unless a row with ADDRESS_ID 0 exists, the lookup finds nothing and a new row is
		// inserted.
		int primaryKeyValue = 0;
		// CONTACT_ID is set before insertSQL is built so that the new row points to the contact
		// given. When the row already exists, the value changes only in memory.
		row.set("CONTACT_ID", new Integer(foreignKeyValue));
		if (row.get("ADDRESS_ID") != null) {
			// The cast expects ADDRESS_ID to hold an Integer. Any other type throws
			// ClassCastException.
			primaryKeyValue = ((Integer) row.get("ADDRESS_ID")).intValue();
		}
		SQLResult dataRow = database.executeQuery("select * from "+ schema + "." + row.getTableName() + " where ADDRESS_ID=" + primaryKeyValue);
		// A match means the row is already stored. Nothing is updated, and the key already held in
		// the row is returned.
		if (!dataRow.next()) {
			Connection connection = database.getConnection();
			if (connection == null) System.out.println("No connection to database");
			try {
				Statement statement = connection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();
				statement = connection.createStatement();
				// currval returns the value this session last drew from SEQ_CO_ADDRESS, so this
				// query must run on the same connection as the insert. Another pooled connection
				// would be a different session. The step relies on the insert having drawn its key
				// from that sequence.
				ResultSet results = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				results.next();
				primaryKeyValue = results.getInt(1);
				results.close();
				statement.close();
				// Storing the new key means a second write finds the row and does not insert it
				// again.
				row.set("ADDRESS_ID", new Integer(primaryKeyValue));
			} catch (SQLException e) {
				// On failure the insert text is printed, the lookup result is closed, and the
				// SQLException is rethrown unchecked as the cause. The finally block still returns
				// the connection.
				System.out.println(row.insertSQL());
				dataRow.close();
				throw new RuntimeException("Unable to write " + row.getTableName() + " row", e);
			} finally {
				database.returnConnection(connection);
			}
		}
		// This closes the lookup on both the insert path and the existing-row path. The catch
		// block closes it itself because this line is skipped when it throws.
		dataRow.close();
		return primaryKeyValue;
	}


	/****************************************************************************************
	 * print
	 * Prints a human readable representation of the CoAddress object
	 * @param indent is a String that contains the line to prefix the output.
	 ***************************************************************************************/
	public void print(String indent) {
		System.out.println(indent + "CO_ADDRESS");
		row.print("\t" + indent);
	}


	/****************************************************************************************
	 * toString
	 * Creates a human readable representation of the CoAddress object.  The only difference between this
	 * method and print is that this method returns the String instead of printing it to the standard output device.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toString(String indent) {
		String buffer = new String();
		buffer = buffer + indent + "CO_ADDRESS\n";
		buffer = buffer + row.toString("\t" + indent);

		return buffer;
	}


	/****************************************************************************************
	 * toFGDCString
	 * Creates an FGDC compliant text representation of the CoAddress object.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toFGDCString(String indent) {
		String buffer = new String();
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Address", null, "\n");
		// Fields sit one tab below the heading. With indent "", Contact_Address has no prefix and
		// City gets "\t".
		indent = indent + "\t";
		buffer = buffer + SMMSMetadata.line(row, indent, "Address_Type", "ADDRESS_TYPE", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Address", "LINES", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "City", "CITY", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "State_or_Province", "STATE", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Postal_Code", "POSTAL_CODE", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Country", "COUNTRY", "\n");
		return buffer;
	}


	/****************************************************************************************
	 * toFGDCHTMLString
	 * Creates an FGDC compliant HTML representation of the CoAddress object.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toFGDCHTMLString(String indent) {
		String buffer = new String();
		// The HTML form nests with a <UL> pair instead of tabs, so indent is passed unchanged to
		// every line.
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Address</B>", null, "<BR>");
		buffer = buffer + "<UL>";
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Address_Type</B>", "ADDRESS_TYPE", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Address</B>", "LINES", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>City</B>", "CITY", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>State_or_Province</B>", "STATE", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Postal_Code</B>", "POSTAL_CODE", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Country</B>", "COUNTRY", "<BR>");
		buffer = buffer + "</UL>";
		return buffer;
	}


	/****************************************************************************************
	 * clearPrimaryKeys
	 * Removes the primary key from this object.  This is useful when writing
	 * code to copy these classes during object translation.  The write method will create the primary key
	 * values during write.
	 ***************************************************************************************/
	public void clearPrimaryKeys() {
		// With the key removed, write looks up key 0 and normally inserts a new row with a fresh
		// key from the sequence.
		row.remove("ADDRESS_ID");
	}
	
	

	
	/****************************************************************************************
	 * getRow
	 * Returns the underlying DataRow object for this class in case low level access is needed.
	 * @return DataRow
	 ***************************************************************************************/
	public DataRow getRow() {
		// Returns the live row, so changes made through it affect what write inserts.
		return row;
	}

	
	/****************************************************************************************
	 * get
	 * Returns the specified column from the underlying DataRow object.  Same as getRow().get(columnID) but
	 * shorter.
	 * @param columnID is the name of the column to retrieve.
	 * @return Object
	 ***************************************************************************************/
	public Object get(String columnID) {
		return row.get(columnID);
	}

	
	/****************************************************************************************
	 * set
	 * Sets the specified column in the underlying DataRow object.  Same as getRow().set(columnID, data) but
	 * shorter.
	 * @param columnID is the name of the column to set.
	 * @param data is the value to store in the column.
	 * @return void
	 ***************************************************************************************/
	public void set(String columnID, Object data) {
		row.set(columnID, data);
	}



	/****************************************************************************************
	 * Used for testing
	 * DO NOT USE FOR PRODUCTION
	 ***************************************************************************************/
	public static void main(String[] args){
		CoAddress coAddress = new CoAddress();
		SQL database = new SQL("jdbc:oracle:thin:USERNAME/PASSWORD@dbhost.example:1521:SWG1", 1,1);
		coAddress.read(database, "smmsmeta",1);
		System.out.println(coAddress.toFGDCString(""));
		database.closePool();
	}
}
