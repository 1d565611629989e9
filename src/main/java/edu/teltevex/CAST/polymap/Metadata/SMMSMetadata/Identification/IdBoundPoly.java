/*
 * Represents one polygon of a data set's bounding area as a tree: its ID_BOUND_POLY row, its
 * ID_BOUND_POLY_VECTOR rows, and nested exclusion polygons. read selects type 1 (outer) polygons
 * for a boundary id. parse loads each row and then uses its POLYGON_ID to load vectors and the
 * type 2 polygons whose BOUNDARY_ID equals that id, recursing through parse. write inserts this
 * row if it is missing and takes its sequence key. It then writes every vector and child polygon
 * with that key as their parent, so a parent row is written before its children. The print,
 * string, FGDC and clearPrimaryKeys methods walk the two lists in the same order, vectors first.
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
import java.util.LinkedList;

public class IdBoundPoly 
	implements Serializable {

	//
	// Properties
	//
	DataRow row;
	/**
	 * Vertex rows of this polygon, filled by parse or addIdBoundPolyVector.
	 */
	LinkedList idBoundPolyVectorList;
	/**
	 * Exclusion polygons whose BOUNDARY_ID is this polygon's POLYGON_ID.
	 */
	LinkedList idBoundPolyList;

	public IdBoundPoly() {
		super();		
		row = new DataRow("ID_BOUND_POLY");
		idBoundPolyVectorList = new LinkedList();
		idBoundPolyList = new LinkedList();
	}

	/*
	 *  SQL Methods
	 */
	
	public IdBoundPoly
		read(SQL sql, String table, int id) {
		
		// Only outer rings are selected here; exclusion rings are reached through the parse of
		// their outer ring.
		SQLResult sqlr = sql.executeQuery("select * from " + table +
			".ID_BOUND_POLY where BOUNDARY_ID=" + id + " and POLYGON_TYPE=1");
		
		// The lists are never cleared. If several outer polygons share the boundary id, all their
		// vectors and exclusion polygons build up in this one object.
		while(sqlr.next()) {
			parse(sql, table, sqlr);
		}
		
		sqlr.close();
		
		return this;
	}

	
	public void parse(
		SQL sql, String table, SQLResult sqlr) {
		
		row.parse(sqlr);
		
		// The child queries run only when the parsed row carries a POLYGON_ID.
		if(row.get("POLYGON_ID") != null) {
			SQLResult sqlr2 = sql.executeQuery("select * from " + table +
				".ID_BOUND_POLY_VECTOR where POLYGON_ID=" + row.get("POLYGON_ID"));
	
			while(sqlr2.next()) {
				IdBoundPolyVector idBoundPolyVector = new IdBoundPolyVector();
	
				// Each vector parses from the current position of sqlr2, so parse must run before
				// next advances it.
				idBoundPolyVector.parse(sql, table, sqlr2);
	
				idBoundPolyVectorList.add(idBoundPolyVector);
			}
	
			sqlr2.close();
		}
		
		// exclusion rings are stored as type 2 polygons bound to this polygon
		if(row.get("POLYGON_ID") != null) {
			SQLResult sqlr3 = sql.executeQuery("select * from " + table +
				".ID_BOUND_POLY where BOUNDARY_ID=" + row.get("POLYGON_ID") + 
				" and POLYGON_TYPE=2");

			while(sqlr3.next()) {
				// A new object per type 2 row. Its parse queries its own vectors and any type 2
				// polygons bound to its POLYGON_ID, so recursion stops at the first level that
				// returns no rows.
				IdBoundPoly idBoundPoly = new IdBoundPoly();
				idBoundPoly.parse(sql, table, sqlr3);
				idBoundPolyList.add(idBoundPoly);
			}

			sqlr3.close();
		}
	}

	
	public int write(
		SQL sql, String table, int parent_id) {

		int id = 0;
			
		// For a top polygon this is the boundary id. For an exclusion polygon it is the outer
		// polygon's POLYGON_ID, which matches the lookup in parse.
		row.set("BOUNDARY_ID", new Integer(parent_id));
		
		if(row.get("POLYGON_ID") != null) {
			id = ((Integer)row.get("POLYGON_ID")).intValue();
		}
		
		SQLResult sqlr = sql.executeQuery(
			"select * from " + table + "." + row.getTableName() +
			" where POLYGON_ID=" + id);

		// When a row with this key already exists, nothing is inserted, but the children below are
		// still written under the existing id.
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
				// currval is read on the connection that did the insert, since an Oracle
				// sequence's currval is per session.
				rs.next();
				id = rs.getInt(1);
				
				rs.close();
				statement.close();
				
				row.set("POLYGON_ID", new Integer(id));
				
			} catch (SQLException e) {
				System.out.println(row.insertSQL());
				e.printStackTrace();
				// The finally block still runs after this return, so the connection goes back to
				// the pool.
				sqlr.close();
				return 0;
			}
			finally {
				sql.returnConnection(conn);
			}
		}

		sqlr.close();

		// If the insert failed, 0 was returned above and no children are written.
		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			((IdBoundPolyVector)idBoundPolyVectorList.get(i)).write(sql, table, id);
		}
		
		// Exclusion polygons are written after the vectors; each one inserts its own row with
		// BOUNDARY_ID set to id and then writes its own children.
		for(int i = 0; i < idBoundPolyList.size(); i++) {
			((IdBoundPoly)idBoundPolyList.get(i)).write(sql, table, id);
		}

		return id;
	}

	public void print(String spaces) {
		System.out.println(spaces + "ID_BOUND_POLY");

		row.print(spaces+"\t");

		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			((IdBoundPolyVector)idBoundPolyVectorList.get(i)).print(spaces+"\t");
		}

		for(int i = 0; i < idBoundPolyList.size(); i++) {
			((IdBoundPoly)idBoundPolyList.get(i)).print(spaces+"\t");
		}
	
	}
	
	/*
	 *  String Methods
	 */
	
	public String toString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		ret.append(spaces + "ID_BOUND_POLY\n");
		ret.append(row.toString(spaces+"\t"));
		
		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			 ret.append(((IdBoundPolyVector)idBoundPolyVectorList.get(i)).toString(spaces+"\t"));
		}

		for(int i = 0; i < idBoundPolyList.size(); i++) {
			 ret.append(((IdBoundPoly)idBoundPolyList.get(i)).toString(spaces+"\t"));
		}
		
		return ret.toString();
	}

	public String toFGDCString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		// t stays 0 when POLYGON_TYPE is absent. Then neither heading is written, but the vectors
		// and nested polygons still are.
		int t = 0;
		
		if(row.get("POLYGON_TYPE") != null) {
			t = ((Integer)row.get("POLYGON_TYPE")).intValue();
		}
		
		if(t == 1) {
			ret.append(SMMSMetadata.line(row, spaces,
				"Data_Set_G-Polygon_Outer_G-Ring", null, "\n"));
		}
		
		if(t == 2) {
			ret.append(SMMSMetadata.line(row, spaces,
				"Data_Set_G-Polygon_Exclusion_G-Ring", null, "\n"));
		}
		
		// Vectors go one tab deeper than the heading. Nested polygons get the same spaces, so an
		// exclusion-ring heading lines up with the outer-ring heading.
		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			ret.append(((IdBoundPolyVector)idBoundPolyVectorList.get(i)).
				toFGDCString(spaces + "\t"));
		}

		for(int i = 0; i < idBoundPolyList.size(); i++) {
			ret.append(((IdBoundPoly)idBoundPolyList.get(i)).toFGDCString(spaces));
		}	
		
		return ret.toString();
	}
	
	public String toFGDCHTMLString(String spaces) {
		StringBuffer ret = new StringBuffer();
		
		int t = 0;
		
		if(row.get("POLYGON_TYPE") != null) {
			t = ((Integer)row.get("POLYGON_TYPE")).intValue();
		}
		
		if(t == 1) {
			ret.append(SMMSMetadata.line(row, spaces,
				"<B>Data_Set_G-Polygon_Outer_G-Ring</B>", null, "<BR>"));
		}
		
		if(t == 2) {
			ret.append(SMMSMetadata.line(row, spaces,
				"<B>Data_Set_G-Polygon_Exclusion_G-Ring</B>", null, "<BR>"));
		}
		
		// Each vector is wrapped in its own UL element rather than sharing one list.
		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			ret.append("<UL>");
			ret.append(((IdBoundPolyVector)idBoundPolyVectorList.get(i)).
				toFGDCHTMLString(spaces));
			ret.append("</UL>");
		}

		for(int i = 0; i < idBoundPolyList.size(); i++) {
			ret.append(((IdBoundPoly)idBoundPolyList.get(i)).
				toFGDCHTMLString(spaces));
		}	
		
		return ret.toString();
	}

	
	/*
	 *  Set & Get Methods
	 */
	
	public void clearPrimaryKeys() {		
		// Clearing recurses through both lists, so on the next write every node looks up id 0 and
		// inserts when no such row exists. New sequence keys then flow down as parent ids.
		row.remove("POLYGON_ID");
	
		for(int i = 0; i < idBoundPolyVectorList.size(); i++) {
			 ((IdBoundPolyVector)idBoundPolyVectorList.get(i)).clearPrimaryKeys();
		}
		
		for(int i = 0; i < idBoundPolyList.size(); i++) {
			 ((IdBoundPoly)idBoundPolyList.get(i)).clearPrimaryKeys();
		}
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

	/**
	 * Lists are indexed from 0; an index outside 0 to size-1 makes LinkedList.get throw
	 * IndexOutOfBoundsException.
	 */
	public IdBoundPolyVector getIdBoundPolyVector(int index) {
		return (IdBoundPolyVector)idBoundPolyVectorList.get(index);
	}
	
	public int getIdBoundPolyVectorListSize() {
		return idBoundPolyVectorList.size();
	}
	
	/**
	 * Vectors added here are written by write and counted by getIdBoundPolyVectorListSize, like
	 * parsed ones.
	 */
	public void addIdBoundPolyVector(IdBoundPolyVector idBoundPolyVector) {
		idBoundPolyVectorList.add(idBoundPolyVector);
	}

	public IdBoundPoly getIdBoundPoly(int index) {
		return (IdBoundPoly)idBoundPolyList.get(index);
	}
	
	public int getIdBoundPolyListSize() {
		return idBoundPolyList.size();
	}
	
	/**
	 * Polygons added here are written under this polygon's key by write, so they should be
	 * exclusion rings.
	 */
	public void addIdBoundPoly(IdBoundPoly idBoundPoly) {
		idBoundPolyList.add(idBoundPoly);
	}
	
	/*
	 *  Test Routine
	 */

	public static void main(String[] args) {
		// Reads the outer polygons of boundary 1 from smmsmeta, prints the tree, and closes the
		// pool.
		IdBoundPoly c = new IdBoundPoly();
		SQL sql = new SQL(
			"jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
	
		c.read(sql, "smmsmeta", 1);

		c.print("");

		sql.closePool();
	}

}
