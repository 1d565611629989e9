/*
 * Loads, stores and renders the data quality part of a dataset's metadata. One DQ row, held in a
 * DataRow, heads five child lists: attribute accuracy, horizontal and vertical positional
 * accuracy, processes and sources. read selects the DQ rows for a dataset id, and parse fills the
 * row and then, for each list, queries by the row's DATASET_ID and hands each result to a new
 * child's parse. write inserts the row if absent and has every child write itself under the same
 * id. print, toString, toFGDCString and toFGDCHTMLString walk the row and lists to produce text.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Dq implements Serializable {
	/**
	 * Column values of the single DQ row; parse, set and write act on this same object, and every
	 * header and report line in the output methods reads from it.
	 */
	DataRow row;
	/**
	 * Each list holds one child type, cast back on access, in the order parse or the add methods
	 * supplied; parse never clears a list, so a second parse appends.
	 */
	LinkedList dqAttributeAccuracyList;
	LinkedList dqProcessList;
	LinkedList dqSourceList;
	/**
	 * Horizontal and vertical entries share the DqPositionalAccuracy type and differ only by list;
	 * parse picks the list by ACCURACY_TYPE 1 or 2.
	 */
	LinkedList dqHorizontalPositionalAccuracyList;
	LinkedList dqVerticalPositionalAccuracyList;

	/**
	 * Lists start empty rather than null, so write, clearPrimaryKeys and all output methods can
	 * loop over them before anything is read.
	 */
	public Dq() {
		row = new DataRow("DQ");
		dqAttributeAccuracyList = new LinkedList();
		dqProcessList = new LinkedList();
		dqSourceList = new LinkedList();
		dqHorizontalPositionalAccuracyList = new LinkedList();
		dqVerticalPositionalAccuracyList = new LinkedList();
	}
	
	/**
	 * Each DQ row the query returns is passed to parse on this same object, so two matching rows
	 * run the child queries twice and append to the same lists. Returning this lets a new object
	 * be created and read in one expression.
	 */
	public Dq read(SQL database, String schema, int datasetID) {
		SQLResult dqResult = database.executeQuery("select * from " + schema + ".DQ where DATASET_ID=" + datasetID); 
		while(dqResult.next()) {
			parse(database, schema, dqResult);
		}
		// Closed only after every row is parsed, because parse issues its own child queries while
		// this result is still being walked.
		dqResult.close();
		return this;
	}

	/**
	 * Expects result to be positioned on a DQ row. The row's own DATASET_ID, not an argument, keys
	 * all five child queries; when that column is null every query is skipped and the lists stay
	 * as they were.
	 */
	public void parse(SQL database, String schema, SQLResult result) {
		//Read the Data_Quality Information
		row.parse(result);
		
		//select the DQ_ATTRIBUTE_ACCURACY
		//Read the Attribute_Accuracy
		if (row.get("DATASET_ID") != null) {
			SQLResult dqAttributeAccuracyResult = database.executeQuery("select * from " + schema + ".DQ_ATTRIBUTE_ACCURACY where DATASET_ID=" + row.get("DATASET_ID"));  
			while (dqAttributeAccuracyResult.next()) {
				DqAttributeAccuracy dqAttributeAccuracy = new DqAttributeAccuracy();
				dqAttributeAccuracy.parse(database, schema, dqAttributeAccuracyResult);
				dqAttributeAccuracyList.add(dqAttributeAccuracy);
			}
			dqAttributeAccuracyResult.close();
		}
		
		//select the DQ_POSITIONAL_ACCURACY
		//Read HORIZONTAL_POSITIONAL_ACCURACY
		if (row.get("DATASET_ID") != null) {
			// ACCURACY_TYPE 1 selects horizontal entries; the same number is passed back when
			// these entries are rendered in both FGDC outputs.
			SQLResult dqHorizontalPositionalAccuracyResult = database.executeQuery("select * from " + schema + ".DQ_POSITIONAL_ACCURACY where DATASET_ID=" + row.get("DATASET_ID") + " and ACCURACY_TYPE=1"); 
			while (dqHorizontalPositionalAccuracyResult.next()) {
				DqPositionalAccuracy dqHorizontalPositionalAccuracy = new DqPositionalAccuracy();
				dqHorizontalPositionalAccuracy.parse(database, schema, dqHorizontalPositionalAccuracyResult);
				dqHorizontalPositionalAccuracyList.add(dqHorizontalPositionalAccuracy);
			}
			dqHorizontalPositionalAccuracyResult.close();
		}
		
		//Read the VERTICAL_POSITIONAL_ACCURACY
		if (row.get("DATASET_ID") != null) {
			// ACCURACY_TYPE 2 selects vertical entries from the same table as the horizontal ones.
			SQLResult dqVerticalPositionalAccuracyResult = database.executeQuery("select * from " + schema + ".DQ_POSITIONAL_ACCURACY where DATASET_ID=" + row.get("DATASET_ID") + " and ACCURACY_TYPE=2"); 
			while (dqVerticalPositionalAccuracyResult.next()) {
				DqPositionalAccuracy dqVerticalPositionalAccuracy = new DqPositionalAccuracy();
				dqVerticalPositionalAccuracy.parse(database, schema, dqVerticalPositionalAccuracyResult);
				dqVerticalPositionalAccuracyList.add(dqVerticalPositionalAccuracy);
			}
			dqVerticalPositionalAccuracyResult.close();
		}
		
		//Read the DQ_PROCESS
		if (row.get("DATASET_ID") != null) {
			SQLResult dqProcessResult = database.executeQuery("select * from " + schema + ".DQ_PROCESS where DATASET_ID=" + row.get("DATASET_ID")); 
			while (dqProcessResult.next()) {
				DqProcess dqProcess = new DqProcess();
				dqProcess.parse(database, schema, dqProcessResult);
				dqProcessList.add(dqProcess);
			}
			dqProcessResult.close();
		}
		
		//Read the DQ_SOURCE
		if (row.get("DATASET_ID") != null) {
			SQLResult dqSourceResult = database.executeQuery("select * from " + schema + ".DQ_SOURCE where DATASET_ID=" + row.get("DATASET_ID"));  
			while (dqSourceResult.next()) {
				DqSource dqSource = new DqSource();
				dqSource.parse(database, schema, dqSourceResult);
				dqSourceList.add(dqSource);
			}
			dqSourceResult.close();
		}
	}
	
	/**
	 * The row is inserted only when no DQ row with this id exists yet. An existing row is left
	 * unchanged, so edits to its fields are not saved. The child records are written in both
	 * cases, and each receives datasetID rather than a key read back from the database. A failed
	 * insert throws before any child is written. The id passed in is returned unchanged.
	 */
	public int write(SQL database, String schema, int datasetID) {
		SQLResult result;

		// Setting the id before the existence check means an inserted row carries the id passed
		// in, even after clearPrimaryKeys removed it; any earlier value is replaced.
		row.set("DATASET_ID", new Integer(datasetID));
		result = database.executeQuery("select * from " + schema + "." + row.getTableName() + " where DATASET_ID=" + datasetID);
		if (!result.next()) {			
			//Insert the row if it does not exist yet
			Connection connection = database.getConnection();
			// A null connection is only reported on standard output.
			if(connection == null)
				System.out.println("No connection to database");
			try {
				Statement statement = connection.createStatement();
				statement.execute(row.insertSQL());
				statement.close();
			} catch (SQLException sqlException) {
				System.out.println(row.insertSQL());
				sqlException.printStackTrace();
				// The result is closed here because the throw skips the close after the if block.
				result.close();
				throw new RuntimeException(sqlException);
			} finally{
				// Runs on success and on failure, so the pooled connection is handed back before
				// any exception leaves.
				database.returnConnection(connection);
			}
		}
		result.close();

		// Children are written in a fixed order: attribute accuracy, horizontal, vertical,
		// processes, sources. Each receives the id argument, so children loaded from one dataset
		// and written with another id are stored under the new id.
		for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
			((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).write(database, schema, datasetID);
		for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) 
			((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).write(database, schema, datasetID);
		for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) 
			((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).write(database, schema, datasetID);
		for (int i = 0; i < dqProcessList.size(); i++) 
			((DqProcess) dqProcessList.get(i)).write(database, schema, datasetID);
		for (int i = 0; i < dqSourceList.size(); i++) 
			((DqSource) dqSourceList.get(i)).write(database, schema, datasetID);
		return datasetID;
	}
	
	/**
	 * Prints the DQ heading at the given indent, then the row and every child one tab deeper, in
	 * the same order write uses.
	 */
	public void print(String tab) {
		System.out.println(tab + "DQ");
		row.print(tab + "\t");
		for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
			 ((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).print(tab + "\t");
		for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) 
			 ((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).print(tab + "\t");
		for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) 
			 ((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).print(tab + "\t");
		for (int i = 0; i < dqProcessList.size(); i++) 
			 ((DqProcess) dqProcessList.get(i)).print(tab + "\t");
		for (int i = 0; i < dqSourceList.size(); i++) 
			 ((DqSource) dqSourceList.get(i)).print(tab + "\t");
	}
	
	/**
	 * Follows print's structure but collects the text and returns it. It takes an indent, so it
	 * overloads rather than overrides Object.toString.
	 */
	public String toString(String tab) {
		String output = new String();
	
		output += (tab + "DQ" + "\n");
		output += (row.toString(tab + "\t"));
		for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
			output += (((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).toString(tab + "\t"));
		for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) 
			output += (((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).toString(tab + "\t"));
		for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) 
			output += (((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).toString(tab + "\t"));
		for (int i = 0; i < dqProcessList.size(); i++) 
			output += (((DqProcess) dqProcessList.get(i)).toString(tab + "\t"));
		for (int i = 0; i < dqSourceList.size(); i++) 
			output += (((DqSource) dqSourceList.get(i)).toString(tab + "\t"));
		return output;
	}
	
	/**
	 * Removes DATASET_ID from the row and has every child drop its keys too; a later write sets
	 * the row's id again from its argument.
	 */
	public void clearPrimaryKeys() {
		row.remove("DATASET_ID");
		for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
			((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).clearPrimaryKeys();
		for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) 
			((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).clearPrimaryKeys();
		for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) 
			((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).clearPrimaryKeys();
		for (int i = 0; i < dqProcessList.size(); i++) 
			((DqProcess) dqProcessList.get(i)).clearPrimaryKeys();
		for (int i = 0; i < dqSourceList.size(); i++) 
			((DqSource) dqSourceList.get(i)).clearPrimaryKeys();
	}
	
	/**
	 * Renders the section as indented FGDC text. Header lines pass null where report lines name
	 * the DQ column they show. Lineage lists sources before processes, unlike write and print.
	 */
	public String toFGDCString(String tab) {
		String output = new String();
	
		output += SMMSMetadata.line(row, tab, "Data_Quality_Information", null, "\n");
		// From here every element sits one tab under the Data_Quality_Information heading, and
		// deeper levels add tabs on top.
		tab += "\t";
			output += SMMSMetadata.line(row, tab, "Attribute_Accuracy", null, "\n");
			output += SMMSMetadata.line(row, tab + "\t", "Attribute_Accuracy_Report", "ATTRIBUTE_ACCURACY_DESC", "\n");
			for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
				output += (((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).toFGDCString(tab + "\t"));
			output += SMMSMetadata.line(row, tab, "Logical_Consistency_Report", "LOGICAL_CONSISTENCY", "\n");
			output += SMMSMetadata.line(row, tab, "Completeness_Report", "COMPLETENESS", "\n");
			// The positional block appears when either axis has child entries or a summary column.
			// For example, no horizontal entries, HORIZONTAL_ACCURACY null and one vertical entry
			// give the outer heading and only the vertical part.
			if (dqHorizontalPositionalAccuracyList.size() > 0 || row.get("HORIZONTAL_ACCURACY")!=null
			||dqVerticalPositionalAccuracyList.size() > 0 ||row.get("VERTICAL_ACCURACY")!=null) { 
				output += SMMSMetadata.line(row, tab, "Positional_Accuracy", null, "\n");
				if (dqHorizontalPositionalAccuracyList.size() > 0 || row.get("HORIZONTAL_ACCURACY") != null) {
					output += SMMSMetadata.line(row, tab + "\t", "Horizontal_Positional_Accuracy", null, "\n");
					output += SMMSMetadata.line(row, tab + "\t" + "\t", "Horizontal_Positional_Accuracy_Report", "HORIZONTAL_ACCURACY", "\n");
					// The 1 passed to each entry matches the ACCURACY_TYPE parse used to load this
					// list; vertical entries get 2 below.
					for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) 
						 output += (((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).toFGDCString(tab + "\t" + "\t",1));
				}
				if (dqVerticalPositionalAccuracyList.size() > 0 || row.get("VERTICAL_ACCURACY") != null) {
					output += SMMSMetadata.line(row, tab + "\t", "Vertical_Positional_Accuracy", null, "\n");
					output += SMMSMetadata.line(row, tab + "\t" + "\t", "Vertical_Positional_Accuracy_Report", "VERTICAL_ACCURACY", "\n");
					for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) 
						 output += (((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).toFGDCString(tab + "\t" + "\t",2));
				}
			}
			output += SMMSMetadata.line(row, tab, "Lineage", null, "\n");
			for (int i = 0; i < dqSourceList.size(); i++) 
				output += (((DqSource) dqSourceList.get(i)).toFGDCString(tab + "\t"));
			for (int i = 0; i < dqProcessList.size(); i++) 
				output += (((DqProcess) dqProcessList.get(i)).toFGDCString(tab + "\t"));
			output += SMMSMetadata.line(row, tab, "Cloud_Cover", "CLOUD_COVER", "\n");
		return output;
	}
	
	/**
	 * Renders the same sections as toFGDCString in HTML. tab is never deepened; nesting comes from
	 * UL elements, and every source, process and positional child gets a UL of its own.
	 */
	public String toFGDCHTMLString(String tab) {
		String output = new String();
	
		output += SMMSMetadata.line(row, tab, "<H2>Data_Quality_Information</H2>", null, "");
		// Encloses the whole section and is closed by the method's last append.
		output += ("<UL>");
		output += SMMSMetadata.line(row, tab, "<B>Attribute_Accuracy</B>", null, "<BR>");
		output += ("<UL>");
		output += SMMSMetadata.line(row, tab, "<B>Attribute_Accuracy_Report</B>", "ATTRIBUTE_ACCURACY_DESC", "<BR>");
		for (int i = 0; i < dqAttributeAccuracyList.size(); i++) 
			output += (((DqAttributeAccuracy) dqAttributeAccuracyList.get(i)).toFGDCHTMLString(tab));
		output += ("</UL>");
		output += SMMSMetadata.line(row, tab, "<B>Logical_Consistency_Report", "LOGICAL_CONSISTENCY", "<BR>");
		output += SMMSMetadata.line(row, tab, "<B>Completeness_Report</B>", "COMPLETENESS", "<BR>");
		// Same condition as in toFGDCString, so both outputs include or omit the positional block
		// together.
		if (dqHorizontalPositionalAccuracyList.size() > 0 || row.get("HORIZONTAL_ACCURACY") != null
			||dqVerticalPositionalAccuracyList.size() > 0 || row.get("VERTICAL_ACCURACY") != null) {
			output += SMMSMetadata.line(row, tab, "<B>Positional_Accuracy</B>", null, "<BR>");
			output += ("<UL>");
			if (dqHorizontalPositionalAccuracyList.size() > 0 || row.get("HORIZONTAL_ACCURACY") != null) {
				output += SMMSMetadata.line(row, tab, "<B>Horizontal_Positional_Accuracy</B>", null, "<BR>");
				output += ("<UL>");
				output += SMMSMetadata.line(row, tab, "<B>Horizontal_Positional_Accuracy_Report</B>", "HORIZONTAL_ACCURACY", "<BR>");
				for (int i = 0; i < dqHorizontalPositionalAccuracyList.size(); i++) {
					output += ("<UL>");
					output += (((DqPositionalAccuracy) dqHorizontalPositionalAccuracyList.get(i)).toFGDCHTMLString(tab,1));
					output += ("</UL>");
				}
				output += ("</UL>");
			}
			if (dqVerticalPositionalAccuracyList.size() > 0 || row.get("VERTICAL_ACCURACY") != null) {
				output += SMMSMetadata.line(row, tab, "<B>Vertical_Positional_Accuracy</B>", null, "<BR>");
				output += ("<UL>");
				output += SMMSMetadata.line(row, tab, "<B>Vertical_Positional_Accuracy_Report</B>", "VERTICAL_ACCURACY", "<BR>");
				for (int i = 0; i < dqVerticalPositionalAccuracyList.size(); i++) {
					output += ("<UL>");
					output += (((DqPositionalAccuracy) dqVerticalPositionalAccuracyList.get(i)).toFGDCHTMLString(tab,2));
					output += ("</UL>");
				}
				output += ("</UL>");
			}
			output += ("</UL>");
		}	
		output += SMMSMetadata.line(row, tab, "<B>Lineage</B>", null, "<BR>");
		for (int i = 0; i < dqSourceList.size(); i++) {
			output += ("<UL>");
			output += (((DqSource) dqSourceList.get(i)).toFGDCHTMLString(tab));
			output += ("</UL>");
		}
		for (int i = 0; i < dqProcessList.size(); i++) {
			output += ("<UL>");
			output += (((DqProcess) dqProcessList.get(i)).toFGDCHTMLString(tab));
			output += ("</UL>");
		}
		output += SMMSMetadata.line(row, tab, "<B>Cloud_Cover</B>", "CLOUD_COVER", "<BR>");
		output += ("</UL>");
		return output;
	}

	/**
	 * Returns the held row itself, so changes made through it are seen by write and every output
	 * method.
	 */
	public DataRow getRow() {
		return row;
	}
	
	public Object get(String field) {
		return row.get(field);
	}
	
	/**
	 * A DATASET_ID set here is replaced by write's argument.
	 */
	public void set(String field, Object value) {
		row.set(field, value);
	}

	/**
	 * Valid indexes run from 0 to size minus one; LinkedList throws IndexOutOfBoundsException
	 * outside that, as in the other indexed getters.
	 */
	public DqAttributeAccuracy getDqAttributeAccuracy(int index) {
		return (DqAttributeAccuracy)dqAttributeAccuracyList.get(index);
	}

	public int getDqAttributeAccuracyListSize() {
		return dqAttributeAccuracyList.size();
	}
	
	/**
	 * Added children are written, printed and rendered alongside those loaded by parse.
	 */
	public void addDqAttributeAccuracy(DqAttributeAccuracy dqAttributeAccuracy) {
		dqAttributeAccuracyList.add(dqAttributeAccuracy);
	}

	public DqPositionalAccuracy getDqHorizontalPositionalAccuracy(int index) {
		return (DqPositionalAccuracy)dqHorizontalPositionalAccuracyList.get(index);
	}

	public int getDqHorizontalPositionalAccuracyListSize() {
		return dqHorizontalPositionalAccuracyList.size();
	}
	
	public void addDqHorizontalPositionalAccuracy(DqPositionalAccuracy dqPositionalAccuracy) {
		dqHorizontalPositionalAccuracyList.add(dqPositionalAccuracy);
	}
	
	public DqPositionalAccuracy getDqVerticalPositionalAccuracy(int index) {
		return (DqPositionalAccuracy)dqVerticalPositionalAccuracyList.get(index);
	}

	public int getDqVerticalPositionalAccuracyListSize() {
		return dqVerticalPositionalAccuracyList.size();
	}
	
	public void addDqVerticalPositionalAccuracy(DqPositionalAccuracy dqPositionalAccuracy) {
		dqVerticalPositionalAccuracyList.add(dqPositionalAccuracy);
	}
	
	public DqProcess getDqProcess(int index) {
		return (DqProcess)dqProcessList.get(index);
	}

	public int getDqProcessListSize() {
		return dqProcessList.size();
	}
	
	public void addDqProcess(DqProcess dqProcess) {
		dqProcessList.add(dqProcess);
	}
	
	/**
	 * This method, getCoAddressListSize and addCoAddress all work on the source list.
	 */
	public DqSource getCoAddress(int index) {
		return (DqSource)dqSourceList.get(index);
	}

	public int getCoAddressListSize() {
		return dqSourceList.size();
	}
	
	public void addCoAddress(DqSource dqSource) {
		dqSourceList.add(dqSource);
	}

	/**
	 * Reads dataset 1 and prints its data quality as FGDC HTML.
	 */
	public static void main(String[] args) {
		Dq dq = new Dq();
    	SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:GSTR",1,1);  
		dq.read(database, "smmsmeta", 1);
		System.out.println(dq.toFGDCHTMLString(""));
    	// Closes the pool once reading and rendering are done.
    	database.closePool();
	}

}
