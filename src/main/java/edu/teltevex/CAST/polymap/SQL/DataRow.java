/*
 * Holds one table row as column-name-to-value pairs and turns it into SQL text. parse fills the
 * map from the current row of an SQLResult. insertSQL and updateSQL then render those values as
 * literals. Both skip the extra time entries that parse adds for DATE columns.
 */
package edu.teltevex.CAST.polymap.SQL;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class DataRow implements Serializable
{
	/**
	 * Maps column name to value. A Hashtable holds no nulls, so a column that was NULL, or of a
	 * type parse doesn't store, simply has no entry.
	 */
	Hashtable dataHash;
	String tableName;

	public DataRow() {
		dataHash = new Hashtable();
		tableName = new String();
	}

	public DataRow(String rowTableName) {
		this();
		tableName = rowTableName;
	}

	/**
	 * Reads the row the SQLResult currently points at, so next() must have been called first;
	 * columns are numbered from 1.
	 */
	public void parse(SQLResult rs) {
		int count = rs.getColumnCount();
		for ( int i = 1; i <= count; i++ ) {
			// The value is read first because wasNull only reports on the last column read; NULL
			// columns get no entry.
			rs.getString(i);
			try { if ( rs.getResultSet().wasNull() ) continue; } catch (Exception e) { e.printStackTrace(); }
			// Only NUMBER, VARCHAR2 and DATE columns are stored; other type names get no entry.
			if ( new String("NUMBER").equals(rs.getColumnTypeName(i)) ) {
				// A positive scale means decimals, so 12.50 is kept as a Double; with scale 0, 42
				// is stored as an Integer.
				if ( rs.getScale(i) > 0 ) {
					dataHash.put(rs.getColumnName(i), new Double( rs.getDouble(i) ) ); // FORCE TYPE
				} else {
					dataHash.put(rs.getColumnName(i), new Integer( rs.getInt(i) ) ); // FORCE TYPE
				}
			} else if ( new String("VARCHAR2").equals(rs.getColumnTypeName(i)) ) {
				dataHash.put(rs.getColumnName(i), rs.getString(i) );
			} else if ( new String("DATE").equals(rs.getColumnTypeName(i)) ) {
				// For a column START, the date goes under START and the time under START_TIME. The
				// SQL builders recognise that copy by its java.sql.Time type.
				dataHash.put(rs.getColumnName(i), rs.getDate(i) );
				dataHash.put(rs.getColumnName(i)+"_TIME", rs.getTime(i) );
			}
		}
	}

	public Object get(String key) { return dataHash.get(key); }

	/**
	 * A null value is ignored and null is returned, since Hashtable.put throws on null; otherwise
	 * the previous value under the key is returned.
	 */
	public Object set(String key, Object value ) {
		if ( value == null ) return null;
		return dataHash.put(key, value); 
	}

	public Enumeration keys() { return dataHash.keys(); }

	/**
	 * insertSQL relies on getValueString walking the same unchanged table in the same order, so
	 * the names and the values line up.
	 */
	public String getKeyString() {
		String str = new String();
		boolean comma = false;

		Enumeration keys = dataHash.keys();
		while ( keys.hasMoreElements() ) {
			Object key = keys.nextElement();
			if ( dataHash.get(key) instanceof java.sql.Time ) continue; // the <DATE>_TIME copy parse adds is no column
			if (comma) str += ",";
			str += key;
			comma = true;
		}
		return str;
	}

	public String getValueString() {
		String str = new String();
		boolean comma = false;

		Enumeration keys = dataHash.keys();
		while ( keys.hasMoreElements() ) {
			Object oVal = dataHash.get( keys.nextElement() );
			// java.sql.Time extends java.util.Date, so this skip must come before the Date test,
			// or the time copy would be written as a date.
			if ( oVal instanceof java.sql.Time ) continue;
			if (comma) str += ",";
		// FORCE TYPE
			if ( oVal instanceof Date ) str += SQL.dateSQL( (Date)oVal);
			if ( oVal instanceof Calendar) str += SQL.dateSQL( (Calendar)oVal );
			if ( oVal instanceof Integer) str += oVal;
			if ( oVal instanceof Double) str += oVal;
			// quotes inside the text are doubled for the SQL literal
			if ( oVal instanceof String) str += "'" + ((String)oVal).replace("'", "''") + "'";
			comma = true;
		}
		return str;
	}

	public String insertSQL() {
		// Yields e.g. insert into T (ID,NAME) values (3,'x').
		return "insert into " + tableName + " (" + getKeyString() + ") values (" + getValueString() + ")";
	}

	public String updateSQL() {
		String str = new String();
		str += "update " + tableName + " set ";
		boolean comma = false;
		String key;

		Enumeration keys = dataHash.keys();
		while ( keys.hasMoreElements() ) {
			key = (String)keys.nextElement();
			if ( dataHash.get(key) instanceof java.sql.Time ) continue;
			if (comma) str += ",";
			str += key + "=" + literal(dataHash.get(key));
			comma = true;
		}
		return str;
	}

	/**
	 * Strings are quoted with inner quotes doubled ('O''Brien'); anything else, such as an Integer
	 * 3 or a Double 2.5, goes through String.valueOf.
	 */
	private static String literal(Object oVal) {
		if ( oVal instanceof Date ) return SQL.dateSQL( (Date)oVal );
		if ( oVal instanceof Calendar ) return SQL.dateSQL( (Calendar)oVal );
		if ( oVal instanceof String ) return "'" + ((String)oVal).replace("'", "''") + "'";
		return String.valueOf(oVal);
	}
	/**
	 * Unlike the SQL builders, print and toString also list the _TIME entries.
	 */
	public void print(String pad) {
		String key;
		Enumeration keys = dataHash.keys();

		while ( keys.hasMoreElements() ) {
			key = (String)keys.nextElement();
			System.out.println( pad + key + "=" + dataHash.get(key));
		}
	}
	public String toString(String pad) {
		String key;
		String str = new String();

		Enumeration keys = dataHash.keys();
		while ( keys.hasMoreElements() ) {
			key = (String)keys.nextElement();
			str += pad + key + "=" + dataHash.get(key) + "\n";
		}

		return str;
	}

	public void remove(Object key) {
		dataHash.remove(key);
	}
	public String getTableName() { return tableName; }

	public static void main(String[] args)
	{
		DataRow dr = new DataRow();

	}
}
