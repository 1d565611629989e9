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

/**
 * <b>Data Quality Attribute Accuracy</b>
 *
 */

public class DqAttributeAccuracy implements Serializable {

	/**
	 * The table name given here is used by getTableName() in write, both for the existence check
	 * and for the SEQ_DQ_ATTRIBUTE_ACCURACY sequence name.
	 */
	DataRow row = new DataRow("DQ_ATTRIBUTE_ACCURACY");//NOTE: this string must match the name of the table it represents

	public DqAttributeAccuracy read(SQL database, String db, int attributeAccuracyID){
		
		//Expectations
		//database is a pointer to a database that has been initialized with a URL connection to the database of interest
		//user has read permissions on appropriate tables in database
		//db is the current database name to read
		//attributeAccuracyID is the primary key for the database record of interest
			
		SQLResult rs = database.executeQuery("select * from " + db + ".DQ_ATTRIBUTE_ACCURACY " +
			"where ATTRIBUTE_ACCURACY_ID=" + attributeAccuracyID);
			
		// Parse the record from database into the object		
		while (rs.next())	{
			parse(database, db, rs);
		}
	    rs.close();	
		return this;
	}

	public void parse(SQL database, String db, SQLResult rs){
		//This method takes a SQLResult set and parses it into the object row
		//The SQLResult should have only one entry to parse.
		row.parse(rs);
	}	
	
	public int write(SQL database, String db, int datasetID) {
		//expectations
		//database is a pointer to a database that has been initialized with a URL connection to the database of interest
		//user has write permissions
		//db is the current database name to write to
	
		
		//datasetID is valid and exists in database
		//The record does not already exist in the database
			
		int attributeAccuracyID=0;
		row.set("DATASET_ID", new Integer(datasetID));
		if ( row.get("ATTRIBUTE_ACCURACY_ID") != null) {
				attributeAccuracyID=((Integer)row.get("ATTRIBUTE_ACCURACY_ID")).intValue();
		}
		//Check to see if table already has an entry with this primary key
		SQLResult rs = database.executeQuery("select * from " + db + "."+row.getTableName() + 
											" where ATTRIBUTE_ACCURACY_ID=" + attributeAccuracyID);
		// A new row is inserted only when no record has this key. If one exists, its stored values
		// stay unchanged and its key is returned as is.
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
				// currval is read on the same connection straight after the insert, because an
				// Oracle sequence's currval only exists in the session that drew the value. The
				// insert must therefore run first on this connection.
				rs2 = stmt.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				rs2.next();
				attributeAccuracyID = rs2.getInt(1);
				rs2.close();
				stmt.close();
				row.set("ATTRIBUTE_ACCURACY_ID", new Integer(attributeAccuracyID));
		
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
		return attributeAccuracyID;
	}

	
	
	public void print(String header){
		System.out.println(header + "DQ_ATTRIBUTE_ACCURACY");
		row.print(header + "\t");
	}
	
	public String toString(String header){
		String s = new String();
		s += header + "DQ_ATTRIBUTE_ACCURACY\n";
		s += row.toString(header + "\t");
		return s;
	}

	public String toFGDCString(String header){//FGDC

		String s = new String();
		
		s += SMMSMetadata.line(row,header,"Quantitative_Attribute_Assessment",null, "\n");
		// The tab is appended after the heading line, so only the two value lines are indented one
		// level deeper than the heading.
		header += "\t";
		s += SMMSMetadata.line(row,header,"Attribute_Accuracy_Value","ACCURACY_VALUE", "\n");
		s += SMMSMetadata.line(row,header,"Attribute_Accuracy_Explanation","ACCURACY_EXPLANATION", "\n");
		
		return s;	
	}

	public String toFGDCHTMLString(String header){// HTML version of FGDC

		String s = new String();	

		s += SMMSMetadata.line(row,header,"<B>Quantitative_Attribute_Assessment</B>",null, "<BR>");
		s += "<UL>";
		s += SMMSMetadata.line(row,header,"<B>Attribute_Accuracy_Value</B>","ACCURACY_VALUE", "<BR>");
		s += SMMSMetadata.line(row,header,"<B>Attribute_Accuracy_Explanation</B>","ACCURACY_EXPLANATION", "<BR>");
		s += "</UL>";
		return s;	
	}

	/**
	 * With the key removed, the next write inserts a new record under a fresh sequence value.
	 */
	public void clearPrimaryKeys() {
		//Clear all primary keys for purpose of copying a dataset
		row.remove("ATTRIBUTE_ACCURACY_ID");
	}

	/**
	 * This is the live row, so changes made through it change this object.
	 */
	public DataRow getRow() {
		return row;
	}

	public Object get(String theName){
		return row.get(theName);
	}
	
	public void set(String theName, Object theValue){
		row.set(theName, theValue);
	}
	
	// TESTING
	
	public static void main(String[] argv) {
				
		DqAttributeAccuracy dqAttributeAccuracy = new DqAttributeAccuracy();
		
		SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1",1,1);
		dqAttributeAccuracy.read(database, "smmsmeta", 1);
		dqAttributeAccuracy.print("");
		
		database.closePool();
	}	
	
}
