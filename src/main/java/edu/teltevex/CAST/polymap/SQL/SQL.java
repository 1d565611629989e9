/*
 * Gives the program one database handle backed by a ConnectionPool. On success, executeQuery hands
 * a pooled connection, its statement and its result set to an SQLResult, whose close() must be
 * called to return the connection. execute borrows a connection and returns it within the one
 * call. Failures are printed and end in a null result or a plain return, not an exception. The
 * static dateSQL overloads render dates as Oracle to_date literals for the statements DataRow
 * builds.
 */
package edu.teltevex.CAST.polymap.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

public class SQL
{
	public String connectionString;
	ConnectionPool connPool;

	public int initialOpenConnections, incrementOpenConnections;

	/**
	 * Passes 10 initial and 5 increment connections but leaves the two count fields at 0. If the
	 * pool can't be built, connPool stays null, and every later getConnection yields null.
	 */
	public SQL(String inConnectionString) {
		connectionString = inConnectionString;

		try {
			connPool = new ConnectionPool(inConnectionString, 10, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SQL(String inConnectionString, int initialOpenConnections, int incrementOpenConnections) {
		connectionString = inConnectionString;

		this.initialOpenConnections = initialOpenConnections;
		this.incrementOpenConnections = incrementOpenConnections;
		try {
			connPool = new ConnectionPool(inConnectionString, initialOpenConnections, incrementOpenConnections);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closePool() { ConnectionPool.closePool(); }

	public SQLResult executeQuery ( String query ) {
		Connection 	conn = null;
		Statement	stmt = null;
		ResultSet 	rs = null;

		conn = getConnection();
		if ( conn == null ) return null;

		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery( query );

		} catch (SQLException e) {
			System.out.println("SQL::executeQuery query error" );
			System.out.println("SQL::executeQuery " + query );
			e.printStackTrace();

			// The connection is still needed below, so only the result set and statement are
			// closed here.
			try { if ( rs != null ) {		System.out.println("SQL::executeQuery closing resultSet in catch"); rs.close(); rs = null; }		} catch ( SQLException ex ) { System.out.println("SQL::executeQuery resultSet closing error A"); }
			try { if ( stmt != null ) {		System.out.println("SQL::executeQuery closing statement in catch"); stmt.close(); stmt = null; }	} catch ( SQLException ex ) { System.out.println("SQL::executeQuery statement closing error A"); }

			// This second pair acts only when a close above threw, since a successful close
			// already set the variable to null.
			try { if ( rs != null ) {		System.out.println("Closing result before exit."); rs.close(); rs = null; }		} catch ( SQLException ex ) { System.out.println("SQL::executeQuery resultSet closing error B"); }
			try { if ( stmt != null ) {		System.out.println("Closing statement before exit."); stmt.close(); stmt = null; }	} catch ( SQLException ex ) { System.out.println("SQL::executeQuery statement closing error B"); }

			System.out.println("SQL::executeQuery exiting with out result set  oops");
			System.out.println("SQL::executeQuery " + query );
			// On failure the connection goes straight back to the pool.
			returnConnection(conn);
			return null;
		}

		// On success the connection stays out of the pool until the caller closes this SQLResult.
		return new SQLResult(connPool,conn, stmt, rs);
	}

	/**
	 * Suits statements whose results aren't read. A SQLException is printed, and the connection is
	 * still returned at the end.
	 */
	public void execute ( String statement ) {
		Connection conn = null;
		Statement	stmt = null;

		conn = getConnection();

		try {
			if ( conn == null ) { System.out.println("Houston, we have a problem.   No connection to database"); return; }
			stmt = conn.createStatement();
			if ( stmt == null ) System.out.println("This shouldn't happen.  No statement space.");
			stmt.execute( statement );
			stmt.close();
		} catch (SQLException e) {
			System.out.println("SQL:execute " + statement );
			e.printStackTrace();
		}
		returnConnection(conn);
	}

	public String getConnectionString() { return connectionString; }

	public Connection getConnection(){
		Connection conn = null;

		try {
			// Any pool exception is printed and gives null. This includes the NullPointerException
			// raised when connPool was never built.
			conn = connPool.getConnection(connectionString);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return conn;
	}

	public void returnConnection(Connection conn){
		try {
			if (conn != null) {
				connPool.returnConnection(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds to_date('D-M-YYYY,H:M:S', 'DD-MM-YYYY,HH24:MI:SS') from the calendar's own fields.
	 * The numbers aren't zero-padded, so minute 7 is written as 7.
	 */
	public static String dateSQL ( Calendar cal ) {
		return new String("to_date('" +
			cal.get(Calendar.DAY_OF_MONTH)
			+"-"+(cal.get(Calendar.MONTH)+1)			// MONTH is zero base
			+"-"+cal.get(Calendar.YEAR)
			+","+cal.get(Calendar.HOUR_OF_DAY)
			+":"+cal.get(Calendar.MINUTE)
			+":"+cal.get(Calendar.SECOND)
			+"'"+ ", 'DD-MM-YYYY,HH24:MI:SS') " );
	}

	/**
	 * Reads the fields in the default time zone through Calendar.getInstance. DataRow casts its
	 * dates to java.util.Date, so this is the overload it uses.
	 */
	public static String dateSQL( Date vDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(vDate);

		return new String("to_date('" +
			cal.get(Calendar.DAY_OF_MONTH)
			+"-"+(cal.get(Calendar.MONTH)+1)
			+"-"+cal.get(Calendar.YEAR)
			+","+cal.get(Calendar.HOUR_OF_DAY)
			+":"+cal.get(Calendar.MINUTE)
			+":"+cal.get(Calendar.SECOND)
			+"'"+ ", 'DD-MM-YYYY,HH24:MI:SS') " );
	}

	/**
	 * Chosen when the argument's static type is java.sql.Date; the text matches the java.util.Date
	 * overload.
	 */
	public static String dateSQL( java.sql.Date vSqlDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(vSqlDate);

		return new String("to_date('" +
			cal.get(Calendar.DAY_OF_MONTH)
			+"-"+(cal.get(Calendar.MONTH)+1)
			+"-"+cal.get(Calendar.YEAR)
			+","+cal.get(Calendar.HOUR_OF_DAY)
			+":"+cal.get(Calendar.MINUTE)
			+":"+cal.get(Calendar.SECOND)
			+"'"+ ", 'DD-MM-YYYY,HH24:MI:SS') " );
	}


	/**
	 * Only opens the pool and closes it again.
	 */
	public static void main(String[] args) {
		SQL db = new SQL("jdbc:oracle:thin:USER/PASSWORD@db2.example:1521:GSTR");
		db.closePool();
	}

}
