/*
 * Holds one cross-reference row for a dataset together with the citation it points to. read
 * selects rows by DATASET_ID, and parse loads each row and then follows its CITATION_ID to load a
 * Ci from the CI table. write saves the citation first so that its key can go into the row, then
 * inserts the cross-reference only when no row already pairs that citation with the dataset. Every
 * rendering method prints the row and then the citation, when there is one.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation.Ci;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class IdCrossReference implements Serializable {

	DataRow row = new DataRow("ID_CROSS_REFERENCE");

	/**
	 * Null until parse finds a citation or setCi supplies one; write and all the rendering methods
	 * skip it when it is null.
	 */
	Ci ci = null;

	public IdCrossReference read(SQL dbWriter, String schemaName, int datasetID) {
		SQLResult results = dbWriter.executeQuery(
			"select * from " + schemaName + ".ID_CROSS_REFERENCE where DATASET_ID=" + datasetID);
		while (results.next()) {
			parse(dbWriter, schemaName, results);
		}
		results.close();
		return this;
	}

	public void parse(SQL dbWriter, String schemaName, SQLResult results) {
		row.parse(results);

		// The citation is looked up with the CITATION_ID just parsed; each matching CI row
		// replaces ci with a fresh Ci, so when several rows match, the last one is kept.
		if (row.get("CITATION_ID") != null) {
			SQLResult ciResults = dbWriter.executeQuery("select * from " + schemaName + ".CI where CITATION_ID=" + row.get("CITATION_ID"));
			while (ciResults.next()) {
				ci = new Ci();
				ci.parse(dbWriter, schemaName, ciResults);
			}
			ciResults.close();
		}
	}
	/**
	 * No sequence key is read back for this table; a stored row is identified by its citation and
	 * dataset pair.
	 */
	public int write(SQL dbWriter, String schemaName, int datasetID) {
		int key = 0;

		row.set("DATASET_ID", new Integer(datasetID));	

		int ciKey = 0;
		// The citation is written before the existence check, because both the check and the
		// insert need its key. With no citation, ciKey stays 0 and CITATION_ID keeps whatever
		// value the row already held.
		if (ci != null) {
			ciKey = ci.write(dbWriter, schemaName);
			row.set("CITATION_ID", new Integer(ciKey));
		}	

		// For example, citation key 12 and dataset 5 query CITATION_ID=12 and DATASET_ID=5; a
		// match means the link is already stored and nothing is inserted.
		SQLResult results =
			dbWriter.executeQuery(
				"select * from " + schemaName + "." + row.getTableName() + " where CITATION_ID=" + ciKey + " and DATASET_ID=" + datasetID);
		if (!results.next()) {
			Connection dbConnection = dbWriter.getConnection();
			if (dbConnection == null)
				System.out.println("No connection to database");
			try {
				Statement statement = dbConnection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();	
			} catch (SQLException error) {
				System.out.println(row.insertSQL());
				error.printStackTrace();
			} finally {
				// The pooled connection is handed back whether or not the insert threw.
				dbWriter.returnConnection(dbConnection);
			}
		} 
	
		results.close();
		return key;
	}

	public void print(String lead) {
		System.out.println(lead + "CROSS_REFERENCE");
		row.print(lead + "\t");
		if (ci != null) {
			ci.print(lead + "\t");
		}
	}
	
	public String toString(String lead) {
		String returnString = new String(); 
		returnString += lead + "CROSS_REFERENCE" + "\n";
		returnString += row.toString("\t" + lead);

		if (ci != null) {
			returnString += ci.toString(lead 	+ "\t");
		}
		
		return returnString;
	}
	
	public String toFGDCString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "Cross_Reference", null, "\n");
		// The wider lead nests the citation's lines under the Cross_Reference heading.
		lead += "\t";
		if (ci != null) {
			returnString += ci.toFGDCString(lead);
		}
	
		return returnString;
	}

		public String toFGDCHTMLString(String lead) {
		String returnString = new String();
		
		returnString += SMMSMetadata.line(row, lead, "<B>Cross_Reference</B>", null, "<BR>");
		returnString += "<UL>";
		// The citation gets the unchanged lead, and its HTML nesting comes from the UL element
		// around it.
		if (ci != null) {
			returnString += ci.toFGDCHTMLString(lead);
		}
		returnString += "</UL>";
	
		return returnString;
	}

	public void clearPrimaryKeys() {
		row.remove("ID_CROSS_REFERENCE");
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
	 * Returns the ci.
	 * @return Ci
	 */
	public Ci getCi() {
		return ci;
	}

	/**
	 * Sets the ci.
	 * @param ci The ci to set
	 */
	public void setCi(Ci ci) {
		this.ci = ci;
	}

	/**
	 * Constructor for IdCrossReference.
	 */
	public IdCrossReference() {
		super();
	}

	public static void main(String[] args) {
		IdCrossReference example = new IdCrossReference();
		SQL dbWriter = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1,1);
		example.read(dbWriter, "smmsmeta", 1);
		example.print("");
		dbWriter.closePool();
	}
}
