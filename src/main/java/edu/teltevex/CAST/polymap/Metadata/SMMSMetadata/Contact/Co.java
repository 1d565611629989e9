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
import java.util.LinkedList;

/**<strong>Title:</strong>  Co<br>
 * <strong>Description:</strong>  Contains information about the individuals or organizations that intimately
 * understand the data set and information about how to contact them.  This information is based upon the FGDC Standard and 
 * supports the Contact entity contained with the Smart basemap Metadata specification <br>
 */
public class Co implements Serializable
{

	
	
	
	/**The row data associated with this Co object.*/
	DataRow row = new DataRow("CO");
	
	/**List of CoAddress objects associated with this Co object.*/
	LinkedList coAddressList = new LinkedList();

	/****************************************************************************************
	 * read
	 * Constructs a Co object from a database query.
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @param contactID is the primary key for the database record associate with this object.
	 ***************************************************************************************/

	public Co read(SQL database, String schema, int contactID) {
		// If no CO row has this id, the object is returned unchanged.
		SQLResult coDataRow = database.executeQuery("select * from "+ schema + ".CO" + " where CONTACT_ID=" + contactID);
		while (coDataRow.next()) {
			parse(database, schema, coDataRow);
		}
		coDataRow.close();
		return this;
	}


	/****************************************************************************************
	 * parse
	 * Constructs a Co object from a result set.  This method is useful when multiple objects may be stored
	 * in the same table and the result set will contain all related data.
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @param data is the result set containing the data.
	 * @return void
	 ***************************************************************************************/

	public void parse(SQL database, String schema, SQLResult data) {
		row.parse(data);
		// Addresses are added to a list that is never cleared here, so parsing the same object
		// twice holds each address twice.
		if (row.get("CONTACT_ID")!= null) {
			SQLResult coAddressDataRow = database.executeQuery("select * from "+ schema + ".CO_ADDRESS where CONTACT_ID=" + row.get("CONTACT_ID"));
			while (coAddressDataRow.next()) {
				CoAddress coAddress = new CoAddress();
				coAddress.parse(database, schema, coAddressDataRow);
				coAddressList.add(coAddress);
			}
			coAddressDataRow.close();
		}
	}


	/****************************************************************************************
	 * write
	 * Writes a Co object to the database for the first time.  This method can only be used once to initially
	 * store the object in the database.  Attempts to use this SQL statement to update the state of the database
	 * will have no effect.
	 * 
	 * @param database is a connected database object.
	 * @param schema is the database schema associated with this object.
	 * @return int
	 ***************************************************************************************/

	public int write(SQL database, String schema) {
		// When CONTACT_ID is unset, the lookup below uses 0 for the key.
		int primaryKeyValue = 0;
		if (row.get("CONTACT_ID") != null) {
			primaryKeyValue = ((Integer) row.get("CONTACT_ID")).intValue();
		}
		// The lookup is by key only. When the record exists, nothing is inserted or updated and
		// the key from this row is kept.
		SQLResult dataRow = database.executeQuery("select * from "+ schema + "." + row.getTableName() + " where CONTACT_ID=" + primaryKeyValue);
		if (!dataRow.next()) {
			Connection connection = database.getConnection();
			if (connection == null) System.out.println("No connection to database");
			try {
				Statement statement = connection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();
				statement = connection.createStatement();
				// Must run on the same connection as the insert, because an Oracle currval is per
				// session and is defined only after nextval has been used in that session.
				ResultSet results = statement.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				results.next();
				primaryKeyValue = results.getInt(1);
				// Stored so that a second write finds the record by key and skips the insert.
				row.set("CONTACT_ID", new Integer(primaryKeyValue));
				results.close();
				statement.close();
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
				// Closed here because the throw skips the close after the if; the connection is
				// still returned in finally.
				dataRow.close();
				throw new RuntimeException(e);
			} finally {
				database.returnConnection(connection);
			}
		}
		dataRow.close();
		// Addresses are written after the contact so each can take its key. They are written
		// whether the contact was just inserted or already existed.
		for (int i = 0; i < coAddressList.size(); i ++) {
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			coAddress.write(database, schema, primaryKeyValue);
		}
		return primaryKeyValue;
	}


	/****************************************************************************************
	 * print
	 * Prints a human readable representation of the Co object
	 * @param indent is a String that contains the line to prefix the output.
	 ***************************************************************************************/
	public void print(String indent) {
		System.out.println(indent + "CO");
		row.print("\t" + indent);
		for (int i = 0; i < coAddressList.size(); i ++) {
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			coAddress.print(indent + "\t");
		}
	}


	/****************************************************************************************
	 * toString
	 * Creates a human readable representation of the Co object.  The only difference between this
	 * method and print is that this method returns the String instead of printing it to the standard output device.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toString(String indent) {
		String buffer = new String();
		buffer = buffer + indent + "CO\n";
		buffer = buffer + row.toString("\t" + indent);
		for (int i = 0; i < coAddressList.size(); i ++) {
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			buffer = buffer + coAddress.toString(indent + "\t");
		}

		return buffer;
	}


	/****************************************************************************************
	 * toFGDCString
	 * Creates an FGDC compliant text representation of the Co object.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toFGDCString(String indent) {
		String buffer = new String();
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Information", null, "\n");
		indent = indent + "\t";
		// PRIMARY_CONTACT must hold an Integer, and a null value fails on unboxing. 1 puts the
		// person first, 2 puts the organization first, and any other value writes neither name.
		int primary_contact = ((Integer) row.get("PRIMARY_CONTACT")).intValue();
		if (primary_contact == 1){
			buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Person_Primary", null, "\n");
			buffer = buffer + SMMSMetadata.line(row, indent+"\t", "Contact_Person", "PERSON_NAME", "\n");
			buffer = buffer + SMMSMetadata.line(row, indent+"\t", "Contact_Organization", "ORGANIZATION_NAME", "\n");
		} else if (primary_contact == 2) {
			buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Organization_Primary", null, "\n");
			buffer = buffer + SMMSMetadata.line(row, indent+"\t", "Contact_Organization", "ORGANIZATION_NAME", "\n");
			buffer = buffer + SMMSMetadata.line(row, indent+"\t", "Contact_Person", "PERSON_NAME", "\n");
		}
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Position", "PERSON_POSITION_TITLE", "\n");
		// Addresses sit two tabs below the heading: with indent "", the heading has no tab, the
		// contact fields one tab and the addresses two.
		for (int i = 0; i < coAddressList.size(); i ++) {
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			buffer = buffer + coAddress.toFGDCString(indent + "\t");
		}
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Voice_Telephone", "TELEPHONES_VOICE", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_TDD/TTY_Telephone", "TELEPHONES_TDD_TTY", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Electronic_Mail_Address", "EMAIL_ADDRESSES", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Hours_of_Service", "SERVICE_HOURS", "\n");
		buffer = buffer + SMMSMetadata.line(row, indent, "Contact_Instructions", "INSTRUCTIONS", "\n");
		return buffer;
	}


	/****************************************************************************************
	 * toFGDCHTMLString
	 * Creates an FGDC compliant HTML representation of the Co object.
	 * @param indent is a String that contains the line to prefix the output.
	 * @return String
	 ***************************************************************************************/
	public String toFGDCHTMLString(String indent) {
		String buffer = new String();
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Information</B>", null, "<BR>");
		buffer = buffer + "<UL>";
		// The same PRIMARY_CONTACT rule as in toFGDCString applies: it must be a non-null Integer,
		// and only 1 or 2 writes a name block.
		int primary_contact = ((Integer) row.get("PRIMARY_CONTACT")).intValue();
		if (primary_contact == 1){
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Person_Primary</B>", null, "<BR>");
			buffer = buffer + "<UL>";
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Person</B>", "PERSON_NAME", "<BR>");
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Organization</B>", "ORGANIZATION_NAME", "<BR>");
			buffer = buffer + "</UL>";
		} else if (primary_contact == 2) {
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Organization_Primary</B>", null, "<BR>");
			buffer = buffer + "<UL>";
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Organization</B>", "ORGANIZATION_NAME", "<BR>");
			buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Person</B>", "PERSON_NAME", "<BR>");
			buffer = buffer + "</UL>";
		}
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Position</B>", "PERSON_POSITION_TITLE", "<BR>");
		// Each address gets its own <UL>, which nests it one level deeper than the contact fields.
		for (int i = 0; i < coAddressList.size(); i ++) {
			buffer = buffer + "<UL>";
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			buffer = buffer + coAddress.toFGDCHTMLString(indent);
			buffer = buffer + "</UL>";
		}
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Voice_Telephone</B>", "TELEPHONES_VOICE", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_TDD/TTY_Telephone</B>", "TELEPHONES_TDD_TTY", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Electronic_Mail_Address</B>", "EMAIL_ADDRESSES", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Hours_of_Service</B>", "SERVICE_HOURS", "<BR>");
		buffer = buffer + SMMSMetadata.line(row, indent, "<B>Contact_Instructions</B>", "INSTRUCTIONS", "<BR>");
		// Closes the list opened after the heading.
		buffer = buffer + "</UL>";
		return buffer;
	}


	/****************************************************************************************
	 * clearPrimaryKeys
	 * Removes all primary keys from this object and all dependent objects.  This is useful when writing
	 * code to copy these classes during object translation.  The write method will create the primary key
	 * values during write.
	 ***************************************************************************************/
	public void clearPrimaryKeys() {
		// Only the contact key is removed here, and each address clears its own. write then looks
		// the contact up with key 0 instead of the old key.
		row.remove("CONTACT_ID");
		for (int i = 0; i < coAddressList.size(); i ++) {
			CoAddress coAddress = (CoAddress) coAddressList.get(i);
			coAddress.clearPrimaryKeys();
		}
	}
	
	

	
	/****************************************************************************************
	 * getRow
	 * Returns the underlying DataRow object for this class in case low level access is needed.
	 * @return DataRow
	 ***************************************************************************************/
	public DataRow getRow() {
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
	 * getCoAddress
	 * Returns the specified CoAddress object within this object.  Provides access to a list containing
	 * dependent data items contained within the database.
	 * @param index is an integer value for the list index of the specified member object.
	 * @return CoAddress
	 ***************************************************************************************/
	public CoAddress getCoAddress(int index) {
		// An index outside 0 to size-1 throws IndexOutOfBoundsException from the list.
		return (CoAddress) coAddressList.get(index);
	}

	
	/****************************************************************************************
	 * getCoAddressListSize
	 * Returns the number of CoAddress objects contained within this object.
	 * @return int
	 ***************************************************************************************/
	public int getCoAddressListSize() {
		return coAddressList.size();
	}

	
	/****************************************************************************************
	 * addCoAddress
	 * Adds the specified CoAddress object to the list maintained by this object.  This method is useful
	 * when creating new objects using other access or parsing methods.
	 * @param object is the CoAddress object to add to this list.
	 * @return void
	 ***************************************************************************************/
	public void addCoAddress(CoAddress object) {
		// There is no duplicate check, so the same object can be added, and later written, more
		// than once.
		coAddressList.add(object);
	}



	/****************************************************************************************
	 * Used for testing
	 * DO NOT USE FOR PRODUCTION
	 ***************************************************************************************/
	public static void main(String[] args){
		// Reads contact 1 from schema smmsmeta and prints it as FGDC text, then closes the pool.
		Co co = new Co();
		SQL database = new SQL("jdbc:oracle:thin:USERNAME/PASSWORD@dbhost.example:1521:SWG1", 1,1);
		co.read(database, "smmsmeta",1);
		System.out.println(co.toFGDCString(""));
		database.closePool();
	}
}
