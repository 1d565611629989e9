package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DqPositionalAccuracy implements Serializable {

	/**
	 * The table name given here drives getTableName() in write, both for the existence check and
	 * for the SEQ_DQ_POSITIONAL_ACCURACY sequence read after the insert.
	 */
	DataRow row = new DataRow("DQ_POSITIONAL_ACCURACY");//NOTE: this string must match the name of the table it represents

	/**
	* Instances of this class describe the spatial position of the data set.
	* <ul>
	* <li>DqPositionalAccuracy read(SQL, String, int).  Reads the record from an SQL database.</li>
	* <li>VOID print(String).  Prints the data set to the standard output.</li>
	* <li>int write(SQL, String, int).  Writes data set to an SQL database.</li>
	* </ul>
	*/

//METHODS-----------------------------------------------------------------------	

	/**
	* Reads a Data Quality Positional Accuracy record from database.
	* @param database		SQL a pointer to a database that has been initialized.
	* @param db				String the name of the database to read from.
	* @param positionalAccuracyId int the primary key for the record of interest.
	* @return DQ_POSITIONAL_ACCURACY instance.
	*/    
	public DqPositionalAccuracy read(SQL database, String db, int positionalAccuracyId){
		
		SQLResult rs = database.executeQuery("select * from " + db + ".DQ_POSITIONAL_ACCURACY " +
			"where POSITIONAL_ACCURACY_ID=" + positionalAccuracyId);
			
		// Parse the record from database into the object		
		while (rs.next())	{
			parse(database, db, rs);
		}
	    rs.close();	

		return this;
	}

	/**
	* Parse ResultSet into DQ_POSITIONAL_ACCURACY record.
	* @param database		SQL a pointer to a database that has been initialized.
	* @param db				String the name of the database.
	* @param rs				SQLResult DQ_POSITIONAL_ACCURACY record.
	* @return VOID.
	*/
	public void parse(SQL database, String db, SQLResult rs){
		//This method takes a SQLResult set and parses it into the object row
		//The SQLResult should have only one entry to parse.
		row.parse(rs);
	}
	
	/**
	* Writes record into database.
	* <ul>
	* <li>Checks to see if dataset already exists in database.  
	* If record exists, primary keys and attributes remain unchanged.</li>
	* <li>Does not write dependencies.</li>
	* <li>Use SQL::getConnection() and SQL::returnConnection().</li>
	* </ul>
	* @param database		SQL a pointer to a database that has been initialized.
	* @param db				String the name of the database to write to.
	* @param datasetID		int the dependency foreign key ref.
	* @return int written data set primary key.
	*/    
	public int write(SQL database, String db, int datasetID) {
			
		// A row without POSITIONAL_ACCURACY_ID, such as one after clearPrimaryKeys, looks up key 0
		// and so goes down the insert path.
		int positionalAccuracyId=0;
		row.set("DATASET_ID", new Integer(datasetID));
		if ( row.get("POSITIONAL_ACCURACY_ID") != null) {
				positionalAccuracyId=((Integer)row.get("POSITIONAL_ACCURACY_ID")).intValue();
		}
		//Check to see if table already has an entry with this primary key
		SQLResult rs = database.executeQuery("select * from " + db+ "."+row.getTableName() + 
											" where POSITIONAL_ACCURACY_ID=" + positionalAccuracyId);
		// The insert happens only when no record has this key. An existing record is left
		// untouched and its key is returned.
		if (!rs.next()) {
			// check if get autoincrementing field
			Connection conn = database.getConnection();	
			if (conn == null) System.out.println("No connection to database");	
			Statement stmt;
			ResultSet rs2;
			try {
				stmt = conn.createStatement();
				stmt.execute(row.insertSQL());
				stmt.close();
				stmt = conn.createStatement();
				// currval must be read on the same connection and after the insert, since an
				// Oracle sequence's currval is defined only in the session that drew it. Reading
				// it on another connection or before the insert would fail or return another
				// session's value.
				rs2 = stmt.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				rs2.next();
				positionalAccuracyId = rs2.getInt(1);
				rs2.close();
				stmt.close();
				row.set("POSITIONAL_ACCURACY_ID", new Integer(positionalAccuracyId));
		
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();	
				rs.close();
				throw new RuntimeException(e);
			} finally {
				database.returnConnection(conn);
			}		
		}
		rs.close();	
		return positionalAccuracyId;
	}
	
	/**
	* Prints table header to standard output.
	* @param header	String table header.
	* @return VOID
	*/
	public void print(String header){
		System.out.println(header + "DQ_POSITIONAL_ACCURACY");
		// The tab goes before the header here, unlike DqAttributeAccuracy, where it is appended
		// after it.
		row.print("\t" + header);
	}
	
	/**
	* Information returned as a string.
	* @param header	String information header.
	* @return String - Complete property information.
	*/
	public String toString(String header){
		String s = new String();
		s += header + "DQ_POSITIONAL_ACCURACY\n";
		s += row.toString("\t" + header);
		return s;
	}

	/**
	* Return information as a FGDC Metadata string.
	* @param header	String information header.
	* @param type	int the positional accuracy type.
	* @return String - Complete property information.
	*/
	public String toFGDCString(String header, int type){
		String s = new String();
		// The stored value is cast to Integer, so ACCURACY_TYPE must be held as an Integer in the
		// row.
		int positionAccuracyType=0;
		if ( row.get("ACCURACY_TYPE") != null)
			positionAccuracyType=((Integer)row.get("ACCURACY_TYPE")).intValue();
		// Output appears only when the caller's type equals the stored ACCURACY_TYPE and is 1 or
		// 2. A missing ACCURACY_TYPE counts as 0, so that case and any other type give an empty
		// string. For example, type 1 against a stored 2 returns "".
		if (type==positionAccuracyType && type == 1){
			s += SMMSMetadata.line(row,header + "\t","Quantitative_Horizontal_Posistional_Accuracy_Assessment",null, "\n");
			s += SMMSMetadata.line(row,header + "\t","Horizontal_Posistional_Accuracy_Value","ACCURACY_VALUE", "\n");
			s += SMMSMetadata.line(row,header + "\t","Horizontal_Posistional_Accuracy_Explanation","ACCURACY_EXPLANATION", "\n");
		}
		// Type 2 emits the vertical assessment, value and explanation labels.
		if (type==positionAccuracyType && type == 2){
			s += SMMSMetadata.line(row,header + "\t","Quantitative_Vertical_Posistional_Accuracy_Assessment",null, "\n");
			s += SMMSMetadata.line(row,header + "\t","Vertical_Posistional_Accuracy_Value","ACCURACY_VALUE", "\n");
			s += SMMSMetadata.line(row,header + "\t","Vertical_Posistional_Accuracy_Explanation","ACCURACY_EXPLANATION", "\n");
		}	
		return s;	
	}

	/**
	* Returns information as a string (HTML).
	* @param header	String information header.
	* @param type	int the positional accuracy type.
	* @return String - Complete property information.
	*/
	public String toFGDCHTMLString(String header, int type){// HTML version of FGDC
		String s = new String();	
		int positionAccuracyType=0;
		if ( row.get("ACCURACY_TYPE") != null)
			positionAccuracyType=((Integer)row.get("ACCURACY_TYPE")).intValue();
		// Matching follows the same rule as toFGDCString: the requested type must equal the stored
		// one and be 1 or 2, otherwise nothing is added, not even the list tags.
		if (type==positionAccuracyType && type == 1){
			s += "<UL>";
			s += SMMSMetadata.line(row,header,"<B>Quantitative_Horizontal_Posistional_Accuracy_Assessment</B>",null, "<BR>");
			s += SMMSMetadata.line(row,header,"<B>Horizontal_Posistional_Accuracy_Value</B>","ACCURACY_VALUE", "<BR>");
			s += SMMSMetadata.line(row,header,"<B>Horizontal_Posistional_Accuracy_Explanation</B>","ACCURACY_EXPLANATION", "<BR>");
			s += "</UL>";
		}
		if (type==positionAccuracyType && type == 2){
			s += "<UL>";
			s += SMMSMetadata.line(row,header,"<B>Quantitative_Vertical_Posistional_Accuracy_Assessment</B>",null, "<BR>");
			s += SMMSMetadata.line(row,header,"<B>Vertical_Posistional_Accuracy_Value</B>","ACCURACY_VALUE", "<BR>");
			s += SMMSMetadata.line(row,header,"<B>Vertical_Posistional_Accuracy_Explanation</B>","ACCURACY_EXPLANATION", "<BR>");
			s += "</UL>";
		}
		return s;	
	}

	/**
	* Clear all primary keys for purpose of copying a dataset
	* @return void
	*/
	public void clearPrimaryKeys() {
		row.remove("POSITIONAL_ACCURACY_ID");
	}

	/**
	* Return DQ_POSITIONAL_ACCURACY class as a DataRow.
	* @return Data row as a DataRow.
	*/
	public DataRow getRow() {
		return row;
	}

	/**
	* Get DQ_POSITIONAL_ACCURACY generic instance.
	* @param fullColumnName	String DQ_POSITIONAL_ACCURACY generic instance full column name
	* @return Object	DQ_POSITIONAL_ACCURACY generic instance object
	*/
	public Object get(String fullColumnName){
		return row.get(fullColumnName);
	}
	
	/**
	* Set DQ_POSITIONAL_ACCURACY generic instance.
	* @param fullColumnName	String DQ_POSITIONAL_ACCURACY generic instance full column name
	* @param obj	Object DQ_POSITIONAL_ACCURACY generic instance object
	* @return VOID.
	*/	
	public void set(String fullColumnName, Object obj){
		row.set(fullColumnName, obj);
	}
	
	// TESTING
	
	public static void main(String[] argv) {
				
		DqPositionalAccuracy dqPositionalAccuracy = new DqPositionalAccuracy();
		
		SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);
		dqPositionalAccuracy.read(database, "smmsmeta", 1);
		dqPositionalAccuracy.print("");
		
		database.closePool();
	}	
		
}
