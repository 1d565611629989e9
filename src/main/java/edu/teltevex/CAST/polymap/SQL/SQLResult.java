/*
 * Keeps one query's pooled connection, statement and result set together until close() hands the
 * connection back to the pool. Callers step through rows with next() and read the current row by
 * column name or by 1-based index. Column metadata is fetched once, in the constructor. Each
 * reader prints a SQLException and returns a fallback (null, 0 or -1) instead of throwing.
 */
package edu.teltevex.CAST.polymap.SQL;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;

public class SQLResult {
	ConnectionPool connectionPool;
	Connection 	connection;
	ResultSet 	resultSet;
	Statement	statement;

	/**
	 * Read once from the result set; stays null if that read fails.
	 */
	ResultSetMetaData rsmd;

	public SQLResult(ConnectionPool cp, Connection conn, Statement stmt, ResultSet rs) 	{
		connectionPool = cp;
		connection = conn;
		statement = stmt;
		resultSet = rs;
		try {
			rsmd = rs.getMetaData();
		} catch (SQLException e) {
			e.printStackTrace();
			rsmd = null;
		}




	}
	public ResultSet getResultSet() 					{ return resultSet; }
	public Statement getStatement() 					{ return statement; }
	public void setResultSet(ResultSet rs) 			{ resultSet = rs; }
	public void setStatement(Statement stmt) 		{ statement = stmt; }

	/**
	 * The connection goes back to the pool in finally, so it is returned even when closing the
	 * result set or statement throws.
	 */
	public void close() {
		try {
			if ( resultSet != null ) {
				resultSet.close();
				resultSet = null;
			}
			if ( statement != null ) {
				statement.close();
				statement = null;
			}
		} catch ( SQLException e ) {
			System.out.println("closeing error");
		} finally {
			connectionPool.returnConnection(connection);
		}
	}

	/**
	 * Returns false at the end of the rows and also on an error or a null result set, so a while
	 * (next()) loop just stops.
	 */
	public boolean next() {
		boolean bNext = false;
		try {
			bNext = resultSet.next();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch ( NullPointerException e ) {
			e.printStackTrace();
		}
		return bNext;
	}

	public String getString(String vName) {
		try {
			return resultSet.getString( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * JDBC also gives 0 for an SQL NULL, so NULLs are told apart by calling wasNull on
	 * getResultSet() right after the read, as DataRow.parse does.
	 */
	public double getDouble(String vName) {
		try {
			return resultSet.getDouble( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getInt(String vName) {
		try {
			return resultSet.getInt( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public java.sql.Date getDate(String vName){
		try {
			return resultSet.getDate( vName );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The int overloads take 1-based column indexes and read the current row.
	 */
	public String getString(int vName) {
		try {
			return resultSet.getString( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	public double getDouble(int vName) {
		try {
			return resultSet.getDouble( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}
	public int getInt(int vName) {
		try {
			return resultSet.getInt( vName );
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public java.sql.Date getDate(int vName){
		try {
			return resultSet.getDate( vName );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}
	public java.sql.Time getTime(int vName){
		try {
			return resultSet.getTime( vName );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Uses the metadata captured at construction, with 1-based column numbers.
	 */
	public String getColumnName(int vColumn) {
		try {
			return rsmd.getColumnName( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}
	public int getColumnType(int vColumn) {
		try {
			return rsmd.getColumnType( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return -1;
	}
	public String getColumnTypeName(int vColumn) {
		try {
			return rsmd.getColumnTypeName( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}
	public String getTableName(int vColumn){
		try {
			return rsmd.getTableName( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * DataRow.parse stores a NUMBER as a Double only when this is above 0, so the -1 fallback
	 * makes it an Integer.
	 */
	public int getScale(int vColumn) {
		try {
			return rsmd.getScale( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return -1;
	}
	public int getPrecision(int vColumn) {
		try {
			return rsmd.getPrecision( vColumn );
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * With the 0 fallback, DataRow.parse's column loop runs zero times.
	 */
	public int getColumnCount() {
		try {
			return rsmd.getColumnCount();
		} catch ( SQLException e ) {
			e.printStackTrace();
		}
		return 0;
	}
}
