package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod.Tp;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/***************************************************************************************************************
* A citation record (table CI).  A citation may reference a parent citation (the larger work) of the
* same type and an optional source time period (table TP).
*
***************************************************************************************************************/
public class Ci implements Serializable {

	/**
	 * parent and timePeriod are null until parsed or set, and write stores each of them before
	 * this row.
	 */
	DataRow row;
	Ci parent;
	Tp timePeriod;	

	/***************************************************************************************************************
	* Initializes variable at one level in the hierarchy.
	* Creates a new instance of Ci
	*
	***************************************************************************************************************/
	public Ci() {
		
		row = new DataRow("CI");
		parent = null;
		timePeriod = null;
		
	}

	/***************************************************************************************************************
	* Reads in the citation with the given primary key from the database
	*
	* @param	database	the database connection pool from which this object will read
	* @param	schema		the schema in which this object will read from
	* @param	id			the primary key for this top level structure.
	* @return				a pointer to this object that can be further manipulated
	*
	***************************************************************************************************************/
	public Ci read(SQL database, String schema, int id) {

		// If no CI row has this id, the object is returned unchanged; if several rows come back,
		// each is parsed in turn into this object.
		SQLResult result = database.executeQuery("select * from " + schema + ".CI where CITATION_ID="+id);
		
		while (result.next()) {
			
			parse(database, schema, result);		
			
		}
		
		result.close();
		
		return this;
		
	}

	/***************************************************************************************************************
	* Parses a SQLResult object
	*
	* @param	database	the database connection pool from which this object will read if needed
	* @param	schema		the schema in which this object will read from if needed
	* @param	result		the SQL result for this function to parse
	*
	***************************************************************************************************************/
	public void parse(SQL database, String schema, SQLResult result) {

		row.parse(result);
		
		// Loading the parent calls parse again on it, so the whole chain of larger works is read,
		// one query per level.
		if (row.get("PARENT_ID") != null) {
			
			SQLResult parentResult = database.executeQuery("select * from " + schema + ".CI where CITATION_ID=" + row.get("PARENT_ID"));
			
			while (parentResult.next()) {
				
				// The parent is replaced only when a matching row is found; otherwise the earlier
				// value stays.
				parent = new Ci();
				parent.parse(database, schema, parentResult);
				
			}
			
			parentResult.close();
			
		}
		
		// pull timePeriod
		if (row.get("SRC_TIME_PERIOD_ID") != null) {
			
			// As with the parent, timePeriod stays unchanged when no TP row matches.
			SQLResult timePeriodResult = database.executeQuery("select * from " + schema + ".TP where TIME_PERIOD_ID=" + row.get("SRC_TIME_PERIOD_ID"));
			
			while (timePeriodResult.next()) {
				
				timePeriod = new Tp();
				timePeriod.parse(database, schema, timePeriodResult);
				
			}
			
			timePeriodResult.close();
			
		}		
		
	}

	/***************************************************************************************************************
	* public int write(SQL, String) inserts or updates the records represented by this in a database.
	* <p>
	* When this function is called, the tables CI and TP are written to the database.
	* In order to write to the foreign key constrained tables, any child associated
	* structures must be written to the database first.  The primary keys of the 
	* child tables become the query information into this structure and are used to
	* establish relationships between the parent and child tables.  The primary keys
	* the primary keys of this structure do not have to be null, they may be, but
	* a check is performed to see if a record already exists.  If such a record 
	* already exists, a new record is not inserted and the primary keys of such a 
	* record are returned instead.
	*
	* @param	database	Database connects to the database and performs necessary inserts and updates
	* @param	schema		This is used to direct the inserts and updates with a schema to a database table
	* @exception none
	* @return	int to the primary key value of this that is now in the database
	*
	***************************************************************************************************************/
	public int write(SQL database, String schema) {
		
		// try to insert the parent citation record
		if (parent != null) {
			// The parent and the time period are written first so their keys are known before this
			// row is inserted; those keys overwrite PARENT_ID and SRC_TIME_PERIOD_ID in this row.
			int id = parent.write(database, schema);
			row.set("PARENT_ID", new Integer(id));
			
		}
		
		// try to insert the child table records
		if (timePeriod != null) {
			int id = timePeriod.write(database, schema);
			row.set("SRC_TIME_PERIOD_ID", new Integer(id));
			
		}
		
		// insert this one
		SQLResult result;

		// When CITATION_ID is unset, the lookup below uses 0 for the id.
		int id = 0;
		if (row.get("CITATION_ID") != null) {
			
			id = ((Integer) row.get("CITATION_ID")).intValue();
			
		}
		
		// With no title this stays null, and the lookup then compares TITLE with the text null.
		String title = null;
			
		if (row.get("TITLE") != null) {
			
			// quotes are doubled so the title stays a literal inside the query
			title = ((String) row.get("TITLE")).replace("'", "''");
			
		}		

		// check my primary key
		result = database.executeQuery("select * from " + schema + "." + row.getTableName() + " where CITATION_ID=" + id + " or TITLE='" + title + "'");
		
		if (!result.next()) {

			// check to see if a session connection is established
			Connection sessionConnection = database.getConnection();
			
			if (sessionConnection == null) {
				
				System.out.println("No connection to database");
				
			}
	
			try {
				
				Statement s = sessionConnection.createStatement();
				s.execute(row.insertSQL());			
				s.close();
	
				// get the insert primary key
				s = sessionConnection.createStatement();
				// Must run on the same connection as the insert, because an Oracle currval is per
				// session and is defined only after nextval has been used in that session.
				ResultSet rs = s.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				rs.next();
				id = rs.getInt(1);
				
				rs.close();					
				s.close();
				
				// Keeping the new key lets a later write of this object find the record by id
				// instead of inserting it again.
				row.set("CITATION_ID", new Integer(id));
				
			} catch (SQLException e) {
				
				System.out.println(row.insertSQL());
				e.printStackTrace();
				// Closed here because the throw skips the close after the if-else; the connection
				// is still returned in finally.
				result.close();
				throw new IllegalStateException("Unable to write citation record", e);
	
			} finally {
				
				database.returnConnection(sessionConnection);
				
			}
				
		// otherwise pull the primary key of this record that is already in the database
		} else {
			
			// read the existing primary key
			id = result.getInt("CITATION_ID");
			
		}
		
		result.close();
		
		return id;
		
	}

	/***************************************************************************************************************
	* Prints out the tree-like structure
	*
	* @param	prefix	string that represents offset at the current level
	* @exception	none
	* @return	none
	*
	***************************************************************************************************************/
	public void print(String prefix) {
		
		System.out.println(prefix+"CITATION");
		row.print(prefix+"\t");
		
		if (parent != null) {
			
			parent.print(prefix+"\t");
			
		}	
	
		if (timePeriod != null) {
			
			timePeriod.print(prefix+"\t");
			
		}	
	
	}
	
	/***************************************************************************************************************
	* Returns the tree-like structure as a string
	*
	* @param	prefix	string that represents offset at the current level
	* @exception	none
	* @return	String containing all the relational information for this citation
	*
	***************************************************************************************************************/
	public String toString(String prefix) {
		
		String value = new String();
		value += prefix+"CITATION\n";
		value += row.toString("\t"+prefix);
		
		if (parent != null) {
			
			value += parent.toString(prefix+"\t");
			
		}	
	
		if (timePeriod != null) {
			
			value += timePeriod.toString(prefix+"\t");
			
		}	
	
		return value;
		
	}

	/***************************************************************************************************************
	* toFGDCString(String) prints out the FGDC compliant metadata tag structure
	* Special formatting is desired, so default functions cannot be used.
	*
	* @param	prefix	string that represents offset at the current level
	* @exception	none
	* @return	String containing all the relational information for this citation in FGDC compliant form
	*
	***************************************************************************************************************/
	public String toFGDCString(String prefix) {
		
		String value = new String();
		value += SMMSMetadata.line(row, prefix, "Citation_Information", null, "\n");
		
		// Fields sit one tab deeper than the heading and the larger work's heading two tabs
		// deeper: with prefix "", the heading has no tab, the fields one tab and the parent two.
		prefix += "\t";
		value += SMMSMetadata.line(row, prefix, "Originator", "ORIGINATOR_NAMES", "\n");
		value += SMMSMetadata.line(row, prefix, "Publication_Date", "PUBLICATION_DATE", "\n");
		value += SMMSMetadata.line(row, prefix, "Publication_time", "PUBLICATION_TIME", "\n");
		value += SMMSMetadata.line(row, prefix, "Title", "TITLE", "\n");
		value += SMMSMetadata.line(row, prefix, "Edition", "EDITION", "\n");
		value += SMMSMetadata.line(row, prefix, "Geospatial_Data_Presentation_Form", "PRESENTATION_FORM", "\n");
		// The Series_Information heading is written only when at least one of its two fields has a
		// value; the same rule applies to Publication_Information below.
		if (row.get("SERIES_NAME") != null || row.get("ISSUE_IDENTIFICATION") != null) {
			value += SMMSMetadata.line(row, prefix, "Series_Information", null, "\n");
			value += SMMSMetadata.line(row, prefix+"\t", "Series_Name", "SERIES_NAME", "\n");
			value += SMMSMetadata.line(row, prefix+"\t", "Issue_Identification", "ISSUE_IDENTIFICATION", "\n");
		}
		if (row.get("PUBLICATION_PLACE") != null || row.get("PUBLISHER") != null) {
			value += SMMSMetadata.line(row, prefix, "Publication_Information", null, "\n");
			value += SMMSMetadata.line(row, prefix+"\t", "Publication_Place", "PUBLICATION_PLACE", "\n");
			value += SMMSMetadata.line(row, prefix+"\t", "Publisher", "PUBLISHER", "\n");
		}
		
		if (parent != null) {
			
			value += SMMSMetadata.line(row, prefix, "Larger_Work_Citation", null, "\n");
			value += parent.toFGDCString(prefix+"\t");
			
		}
				
		return value;
		
	}

	/***************************************************************************************************************
	* toFGDCHTMLString(String) prints out the FGDC compliant metadata html tree structure
	* Special formatting is desired, so default functions cannot be used.
	*
	* @param	prefix	string that represents offset at the current level
	* @exception	none
	* @return	String containing all the relational information for this citation in FGDC compliant HTML
	*
	***************************************************************************************************************/
	public String toFGDCHTMLString(String prefix) {
		
		String value = new String();
		// The HTML form nests through <UL> lists rather than through the prefix, so the prefix is
		// passed on unchanged, including to the parent.
		value += SMMSMetadata.line(row, prefix, "<B>Citation_Information</B>", null, "");
		
		value += "<UL>";
		
		value += SMMSMetadata.line(row, prefix, "<B>Originator</B>", "ORIGINATOR_NAMES", "<BR>");
		value += SMMSMetadata.line(row, prefix, "<B>Publication_Date</B>", "PUBLICATION_DATE", "<BR>");
		value += SMMSMetadata.line(row, prefix, "<B>Publication_time</B>", "PUBLICATION_TIME", "<BR>");
		value += SMMSMetadata.line(row, prefix, "<B>Title</B>", "TITLE", "<BR>");
		value += SMMSMetadata.line(row, prefix, "<B>Edition</B>", "EDITION", "<BR>");
		value += SMMSMetadata.line(row, prefix, "<B>Geospatial_Data_Presentation_Form</B>", "PRESENTATION_FORM", "<BR>");
		if (row.get("SERIES_NAME") != null || row.get("ISSUE_IDENTIFICATION") != null) {
			value += SMMSMetadata.line(row, prefix, "<B>Series_Information</B>", null, "<BR>");
			value += "<UL>";
			value += SMMSMetadata.line(row, prefix, "<B>Series_Name</B>", "SERIES_NAME", "<BR>");
			value += SMMSMetadata.line(row, prefix, "<B>Issue_Identification</B>", "ISSUE_IDENTIFICATION", "<BR>");
			value += "</UL>";
		}
		if (row.get("PUBLICATION_PLACE") != null || row.get("PUBLISHER") != null) {
			value += SMMSMetadata.line(row, prefix, "<B>Publication_Information</B>", null, "<BR>");
			value += "<UL>";
			value += SMMSMetadata.line(row, prefix, "<B>Publication_Place</B>", "PUBLICATION_PLACE", "<BR>");
			value += SMMSMetadata.line(row, prefix, "<B>Publisher</B>", "PUBLISHER", "<BR>");
			value += "</UL>";
		}
		
		if (parent != null) {
			
			value += SMMSMetadata.line(row, prefix, "<B>Larger_Work_Citation</B>", null, "<BR>");
			value += "<UL>";
			value += parent.toFGDCHTMLString(prefix);
			value += "</UL>";
			
		}
				
		// Closes the list opened after the heading; every <UL> written here has a matching </UL>.
		value += "</UL>";
		
		return value;
		
	}
	
	/***************************************************************************************************************
	* clearPrimaryKeys() sets the primary keys of all DataRow's to null which essentially clears out any knowledge
	* this structure has already of primary keys of previous tables.  This is valuable when wanting to create 
	* a new structure without having to delete any to reuse the Oracle database.
	*
	* @param	none
	* @exception	none
	* @return	none
	*
	***************************************************************************************************************/
	public void clearPrimaryKeys() {
		
		// Only this row's key is removed. PARENT_ID and SRC_TIME_PERIOD_ID stay, and write
		// replaces them only when parent or timePeriod is set. Because write also matches by
		// title, a cleared copy with an unchanged title still reuses the stored record.
		row.remove("CITATION_ID");
		
		if (parent != null) {
			
			parent.clearPrimaryKeys();
			
		}
	
		if (timePeriod != null) {
			
			timePeriod.clearPrimaryKeys();
			
		}
	
	}
	
	/***************************************************************************************************************
	* getRow() is a utility function to return the DataRow associated with this data structure
	*
	* @param	none
	* @exception	none
	* @return	the corresponding DataRow object in this class 
	*
	***************************************************************************************************************/
	public DataRow getRow() {
		
		// This is the object's own row, so changes made to it change this citation.
		return row;
		
	}

	/***************************************************************************************************************
	* get(String) gets the value of the table's row and column data
	* 
	* @param	columnName	The column name in table represented by this class
	* @return	The value for the table cell at the given column
	*
	***************************************************************************************************************/
	public Object get(String columnName) {

		return row.get(columnName);
		
	}
	
	/***************************************************************************************************************
	* set(String, Object) sets the value of the table's row and column data
	* 
	* @param	columnName	The column name in table represented by this class
	* @param	value		The data to be written to the table row and column cell
	* @return	none
	*
	***************************************************************************************************************/
	public void set(String columnName, Object value) {

		row.set(columnName, value);
		
	}

	/***************************************************************************************************************
	* getCi() is a utility function to return the parent citation of this data structure
	*
	* @param	none
	* @exception	none
	* @return	the parent of this 
	*
	***************************************************************************************************************/
	public Ci getCi() {
		
		return parent;
		
	}

	/***************************************************************************************************************
	* setCi(Ci) sets the pointer to the parent Ci of this Ci
	*
	* @param	citationRecord		Ci to be set as the parent of this object
	* @exception	none
	* @return	none
	*
	***************************************************************************************************************/
	public void setCi(Ci citationRecord) {
		
		// Passing null drops the parent, but write then keeps whatever PARENT_ID the row already
		// holds.
		this.parent = citationRecord;
		
	}

	/***************************************************************************************************************
	* getTp() is a utility function to return the time period associated with this data structure
	*
	* @param	none
	* @exception	none
	* @return	The Tp associated with this one 
	*
	***************************************************************************************************************/
	public Tp getTp() {
		
		return timePeriod;
		
	}
	
	/***************************************************************************************************************
	* setTp() sets the Tp associated with this one
	*
	* @param	t	Tp to be associated with this class
	* @exception	none
	* @return	none 
	*
	***************************************************************************************************************/
	public void setTp(Tp t) {
		
		timePeriod = t;
		
	}
	
	/**
	 * Reads citation 2 from schema smmsmeta and prints it as FGDC HTML, then closes the pool.
	 */
	public static void main (String[] args) {

		Ci c = new Ci();
		
		SQL sql = new SQL("jdbc:oracle:thin:SMMSMETA/PASSWORD@dbhost.example:1521:GSTR", 1, 1);
		c.read(sql, "smmsmeta", 2);
		System.out.println(c.toFGDCHTMLString(""));

		sql.closePool();
				
	}

}
