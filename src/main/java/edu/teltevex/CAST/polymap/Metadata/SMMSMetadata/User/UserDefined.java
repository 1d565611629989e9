/*
 * Loads and saves one row of the USER_DEFINED table, which is tied to a dataset through
 * DATASET_ID. read queries by dataset and hands each result to the wrapped DataRow. write stamps
 * the parent key and a FIELD_TYPE code, then inserts only when no row with the stored
 * USER_DEFINED_ID exists, and reads the new key back from the table's sequence. clearPrimaryKeys
 * drops the stored key, so the next write looks up key 0 instead.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.User;

import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UserDefined implements Serializable {
	DataRow row = new DataRow("USER_DEFINED");

	public UserDefined(){

	}
	public UserDefined read(SQL db, String dbo, int CitationId){
		SQLResult rs = db.executeQuery("select * from " + dbo + ".USER_DEFINED where DATASET_ID=" + CitationId);

		// Every matching result is parsed into the same single DataRow held by this object.
		while (rs.next()) {
			parse(db, dbo, rs);
		}
		rs.close();
		return this;
	}
	public void parse(SQL db, String dbo, SQLResult rs){
		row.parse(rs);
	}

	public int write(SQL db, String dbo, int parentKey) {
		int primaryKey = 0;
		SQLResult rs;


		row.set("DATASET_ID", new Integer(parentKey));

		if ( row.get("USER_DEFINED_ID") != null ) {
			primaryKey = ( (Integer) row.get("USER_DEFINED_ID") ).intValue();
		}

		// These checks run in order and later ones overwrite earlier ones, so a row holding both
		// TEXT_VALUE and NUMBER_VALUE ends with FIELD_TYPE 5.
		if ( row.get("TEXT_VALUE")!= null) {
			row.set("FIELD_TYPE", new Integer(1));
		}
		if ( row.get("MEMO_VALUE")!= null) {
			row.set("FIELD_TYPE", new Integer(2));
		}
		if ( row.get("VALUE_LIST")!= null) {
			row.set("FIELD_TYPE", new Integer(3));
		}
		if ( row.get("DATE_VALUE")!= null) {
			row.set("FIELD_TYPE", new Integer(4));
		}
		if ( row.get("NUMBER_VALUE")!= null) {
			row.set("FIELD_TYPE", new Integer(5));
		}




		// If a row with this key exists, write leaves it unchanged and returns its key. With no
		// stored key, the lookup uses 0.
		rs = db.executeQuery("select * from " + dbo + "." + row.getTableName() + " where USER_DEFINED_ID=" + primaryKey);

		if (!rs.next()) {

			Statement stmt;
			Connection conn = db.getConnection();
			if ( conn == null ) System.out.println("No connection to database");

			try {
				stmt = conn.createStatement();
				stmt.execute( row.insertSQL() );
				stmt.close();


				stmt = conn.createStatement();
				// currval is read on the same connection as the insert, so both statements must
				// run before the connection is returned.
				ResultSet rset = stmt.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
				rset.next();
				primaryKey = rset.getInt(1);
				rset.close();
				stmt.close();
				// Keeping the new key here lets a later write find this row rather than insert it
				// again.
				row.set("USER_DEFINED_ID", new Integer(primaryKey));
			} catch (SQLException e) {
				System.out.println( row.insertSQL() );
			
				e.printStackTrace();
				rs.close();
				throw new RuntimeException(e);
			} finally {
				// The connection goes back to the pool whether or not the insert succeeds.
				db.returnConnection(conn);
			}
		}
		rs.close();

		return primaryKey;
	}

	public void print(String pad){
		System.out.println( pad + "USER_DEFINED");
		row.print(pad + "\t");

	}
	public String toString(String pad){
		String st = new String();
		st += pad + "USER_DEFINED\n";
		st += row.toString(pad + "\t");
		return st;
	}

	public void clearPrimaryKeys(){
		row.remove("USER_DEFINED_ID");

	}
	public DataRow getRow(){ return row; }
	public Object get(String key){ return row.get(key); }
	public void set(String key, Object value){ row.set(key, value); }




	public static void main(String[] args) {

		UserDefined user = new UserDefined();
		SQL db = new SQL("jdbc:oracle:thin:USER/PASSWORD@db1.example:1521:SWG1",1,1);
		user.read(db,"smmsmeta",1);
		user.print("");

		db.closePool();

	}


}
