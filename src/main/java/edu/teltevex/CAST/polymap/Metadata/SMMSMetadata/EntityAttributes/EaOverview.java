/*
 * Holds the EA_OVERVIEW record of one dataset, keyed directly by DATASET_ID instead of by a
 * sequence key. read loads the rows for a dataset id into the row. write sets DATASET_ID from the
 * parent and inserts only when that dataset has no row yet. It returns the parent id as the key
 * without querying a sequence. The FGDC text and HTML forms emit an Overview_Description heading,
 * followed by the overview and detail-citation fields one level deeper.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class EaOverview 
	implements Serializable {

	//
	// Properties
	//
	DataRow row;


	public EaOverview() {
		super();		
		row = new DataRow("EA_OVERVIEW");
	}

	/*
	 *  SQL Methods
	 */
	
	public EaOverview
		read(SQL sql, String table, int id) {
		
		// Each matching row is parsed into this object's one DataRow.
		SQLResult sqlr = sql.executeQuery("select * from " + table +
			".EA_OVERVIEW where DATASET_ID=" + id);
		
		while(sqlr.next()) {
			parse(sql, table, sqlr);
		}
		
		sqlr.close();
		
		return this;
	}
	
	
	public void parse(
		SQL sql, String table, SQLResult sqlr) {
			
		row.parse(sqlr);
		
	}

	
	/**
	 * Always returns parent_id. A parent of 7 gives 7 whether the row was inserted, already
	 * existed, or the insert threw.
	 */
	public int write(
		SQL sql, String table, int parent_id) {

		int id = 0;
			
		row.set("DATASET_ID", new Integer(parent_id));
		
		// The dataset id is the row's key, so the existence check and the return value both use
		// the parent id.
		id = parent_id;
		
		SQLResult sqlr = sql.executeQuery(
			"select * from " + table + "." + row.getTableName() +
			" where DATASET_ID=" + id);

		// Only inserts; an existing row for the dataset is left as it is.
		if(sqlr.next() == false) {
			Connection conn = sql.getConnection();
			
			if(conn == null) System.out.println("No connection to database");
			
			try {
				Statement statement = conn.createStatement();
				statement.execute(row.insertSQL());
				statement.close();			
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
			}
			finally {
				sql.returnConnection(conn);
			}
		}

		// The lookup result is closed only after the insert attempt, on both paths.
		sqlr.close();

		return id;
	}

	public void print(String spaces) {
		System.out.println(spaces + "EA_OVERVIEW");
		
		row.print(spaces+"\t");
	}
	
	/*
	 *  String Methods
	 */
	
	public String toString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		ret.append( spaces + "EA_OVERVIEW\n");
		ret.append( row.toString(spaces+"\t"));
		
		return ret.toString();
	}
	
	public String toFGDCString(String spaces) {
		StringBuffer ret = new StringBuffer();

		// The heading takes no column name and uses the caller's indent; the two field lines after
		// it are one tab deeper.
		ret.append(SMMSMetadata.line(row, spaces,"Overview_Description",
			null, "\n"));
				
		spaces += "\t";
		
		ret.append(SMMSMetadata.line(row, spaces,"Entity_and_Attribute_Overview",
			"OVERVIEW_DESCRIPTION", "\n"));

		ret.append(SMMSMetadata.line(row, spaces,"Entity_and_Attribute_Detail_Citation",
			"OVERVIEW_DETAIL_DESC", "\n"));

		return ret.toString();
	}
	
	public String toFGDCHTMLString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		// In HTML the heading sits outside the UL, and the two fields go inside it so the list
		// supplies the nesting.
		ret.append(SMMSMetadata.line(row, spaces,"<B>Overview_Description</B>",
			null, "<BR>"));
	
		ret.append("<UL>");
		
		ret.append(SMMSMetadata.line(row, spaces,"<B>Entity_and_Attribute_Overview</B>",
			"OVERVIEW_DESCRIPTION", "<BR>"));
		
		ret.append(SMMSMetadata.line(row, spaces,"<B>Entity_and_Attribute_Detail_Citation</B>",
			"OVERVIEW_DETAIL_DESC", "<BR>"));
		
		ret.append("</UL>");
		
		return ret.toString();
	}
	
	/*
	 *  Set & Get Methods
	 */
	
	public void clearPrimaryKeys() {		
		// write's lookup uses DATASET_ID set from parent_id, and that column is left in place
		// here.
		row.remove("ENTITY_OVERVIEW_ID");
	}

	public DataRow getRow() {
		return row;
	}
	
	public Object get(String property) {
		return row.get(property);
	}
	
	public void set(String property, Object value) {
		row.set(property, value);
	}
	
	/*
	 *  Test Routine
	 */

	public static void main(String[] args) {
		// Reads dataset 1 from smmsmeta and prints both the plain dump and the FGDC text.
		EaOverview c = new EaOverview();
		SQL sql = new SQL(
			"jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
	
		c.read(sql, "smmsmeta", 1);

		System.out.println(c.toString(""));
		System.out.println(c.toFGDCString(""));
		
		sql.closePool();
	}
	
}
