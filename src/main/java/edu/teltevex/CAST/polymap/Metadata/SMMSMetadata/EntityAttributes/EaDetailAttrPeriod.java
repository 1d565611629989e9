/*
 * Holds one EA_DETAIL_ATTR_PERIOD record in a DataRow and moves it between the database and
 * several text forms. read queries the given schema by ATTRIBUTE_PERIOD_ID and passes each result
 * row to parse, which loads it into the shared row. write links the row to a parent attribute and
 * inserts it only when no row with its key exists, then reads back the sequence-assigned key. The
 * string methods render the same row as an indented dump, as tab-indented FGDC lines for the
 * beginning and ending dates, or as an HTML list.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.EntityAttributes;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EaDetailAttrPeriod 
	implements Serializable {

	//
	// Properties
	//
	DataRow row;


	public EaDetailAttrPeriod() {
		super();		
		row = new DataRow("EA_DETAIL_ATTR_PERIOD");
	}

	/*
	 *  SQL Methods
	 */
	
	public EaDetailAttrPeriod
		read(SQL sql, String table, int id) {
		
		SQLResult sqlr = sql.executeQuery("select * from " + table +
			".EA_DETAIL_ATTR_PERIOD where ATTRIBUTE_PERIOD_ID=" + id);
		
		// Each matching row is parsed into this object's single DataRow rather than into separate
		// objects.
		while(sqlr.next()) {
			parse(sql, table, sqlr);
		}
		
		// The result is closed before this object is returned, so main can chain read with print.
		sqlr.close();
		
		return this;
	}
	
	
	public void parse(
		SQL sql, String table, SQLResult sqlr) {
			
		row.parse(sqlr);
		
	}

	
	/**
	 * Returns the row's key. With ATTRIBUTE_PERIOD_ID 5 already stored, it returns 5 and writes
	 * nothing. With no key, it looks up id 0, inserts when nothing is found, and returns the new
	 * sequence value. On an SQLException it returns the value it held before the insert.
	 */
	public int write(
		SQL sql, String table, int parent_id) {

		int id = 0;
			
		// The parent link is set before the existence check so it goes into the insert SQL; when
		// the row already exists, the new parent id stays only in memory.
		row.set("ATTRIBUTE_ID", new Integer(parent_id));
		
		if(row.get("ATTRIBUTE_PERIOD_ID") != null) {
			id = ((Integer)row.get("ATTRIBUTE_PERIOD_ID")).intValue();
		}
		
		SQLResult sqlr = sql.executeQuery(
			"select * from " + table + "." + row.getTableName() +
			" where ATTRIBUTE_PERIOD_ID=" + id);

		// write only inserts: an existing row is never updated.
		if(sqlr.next() == false) {
			Connection conn = sql.getConnection();
			
			if(conn == null) System.out.println("No connection to database");
			
			try {
				Statement statement = conn.createStatement();
				statement.execute(row.insertSQL());
				statement.close();
				
				statement = conn.createStatement();
			
				// fetch the key assigned by the sequence on insert
				ResultSet rs = statement.executeQuery(
					"select SEQ_" + row.getTableName() + ".currval from dual");
				// currval is read on the same connection that ran the insert, because an Oracle
				// sequence's currval belongs to the session that drew it.
				rs.next();
				id = rs.getInt(1);
				
				rs.close();
				statement.close();
				
				// Storing the key makes a second write of this object find the row and skip the
				// insert.
				row.set("ATTRIBUTE_PERIOD_ID", new Integer(id));
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
			}
			finally {
				// The finally block returns the connection to the pool whether the insert
				// succeeded or threw.
				sql.returnConnection(conn);
			}
		}

		sqlr.close();

		return id;
	}

	public void print(String spaces) {
		System.out.println(spaces + "EA_DETAIL_ATTR_PERIOD");
		
		row.print(spaces+"\t");
	}
	
	/*
	 *  String Methods
	 */
	
	public String toString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		ret.append( spaces + "EA_DETAIL_ATTR_PERIOD\n");
		ret.append( row.toString(spaces+"\t"));
		
		return ret.toString();
	}
	
	public String toFGDCString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		// The added tab indents both date lines one level below the caller's indent.
		spaces += "\t";
		
		ret.append(SMMSMetadata.line(row, spaces,
			"Begining_Date_of_Attribute_Values",
			"BEGINNING_DATE", "\n"));
		ret.append(SMMSMetadata.line(row, spaces,
			"Ending_Date_of_Attribute_Values",
			"ENDING_DATE", "\n"));
	
		return ret.toString();
	}
	
	public String toFGDCHTMLString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		ret.append("<UL>");
		
		// The HTML form leaves spaces unchanged and relies on the UL element for nesting.
		ret.append(SMMSMetadata.line(row, spaces,
			"<B>Begining_Date_of_Attribute_Values</B>",
			"BEGINNING_DATE", "<BR>"));
		ret.append(SMMSMetadata.line(row, spaces,
			"<B>Ending_Date_of_Attribute_Values</B>",
			"ENDING_DATE", "<BR>"));
		
		ret.append("</UL>");
	
		return ret.toString();
	}
	/*
	 *  Set & Get Methods
	 */
	
	public void clearPrimaryKeys() {		
		// Once the key is gone, write looks up id 0 and inserts a new row when none is found.
		row.remove("ATTRIBUTE_PERIOD_ID");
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
		// Reads record 1 from the smmsmeta schema, prints it, and then closes the pool.
		EaDetailAttrPeriod c = new EaDetailAttrPeriod();
		SQL sql = new SQL(
			"jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
	
		c.read(sql, "smmsmeta", 1);

		c.print("");

		sql.closePool();
	}

}
