/*
 * Saves and loads named map definitions as text in an Oracle CLOB column, using the SQL built by
 * the JDBC base container. To save, the code writes the row with an empty CLOB, reads the row back
 * through the load SQL, streams the text into the CLOB in chunks, and then commits or rolls back.
 * To load, it runs the load SQL and reads the CLOB's character stream into a string. Both methods
 * share the inherited connection and SQL fields, and they clear the SQL after each call unless it
 * is marked as reused.
 */
package com.zalberio.mapdefcontainer;

import com.zalberio.dp.util.ConnectionProperties;
import com.zalberio.util.StringUtil;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleResultSet;

/**
 * This class provides implementation of the <i><b>MapDefContainer</b></i>
 * interface that stores map definitions in an Oracle CLOB column.
 */
public class OraSoMapDefContainer extends JDBCMapDefContainer{
	/**
	 * SQL function put in place of the value placeholder so that the saved row gets a writable
	 * empty CLOB.
	 */
	private static final String EMPTY_CLOB_VALUE = "empty_clob()";

	/**
	 * Constructor for the OraSoMapDefContainer object.
	 *
	 *@exception  SQLException     Database access error
	 */
	public OraSoMapDefContainer(String url,String user,String password,String server) throws SQLException{
		super(url,user,password,server);
	}

	public OraSoMapDefContainer(ConnectionProperties connProps) throws SQLException{
		super(connProps);
	}

	/**
	 * Constructor for the OraSoMapDefContainer object.
	 *
	 *@param  table                 The database table for container
	 *@param  mapdefCol             The column for map definition
	 *@param  nameCol               The column for map name
	 *@exception  SQLException      Database access error
	 */
	public OraSoMapDefContainer(String url,String user,String password,String server,String table,String mapdefCol,
		String nameCol) throws SQLException{
		super(url,user,password,server,table,mapdefCol,nameCol);
	}

	public OraSoMapDefContainer(ConnectionProperties connProps,String table,String mapdefCol, String nameCol) throws SQLException{
		super(connProps,table,mapdefCol,nameCol);
	}

	public OraSoMapDefContainer(String url,String user,String password,String server,String table,String nameCol) throws SQLException{
		super(url,user,password,server,table,nameCol);
	}

	public OraSoMapDefContainer(ConnectionProperties connProps,String table,String nameCol) throws SQLException{
		super(connProps,table,nameCol);
	}

	/**
	 * Constructor for the OraSoMapDefContainer.
	 *
	 * @exception java.sql.SQLException Database access error
	 */
	public OraSoMapDefContainer() throws SQLException {
		super();
	}

	public void save(String mapName, String mapDefinition) throws SQLException{
		// Save reads back the CLOB it just wrote through the load SQL, so user-set save SQL
		// without load SQL is rejected.
		if ( m_bUserSpecifiedSaveSQL && (m_loadSQL == null))
			throw new IllegalArgumentException("Load SQL must be set if SaveSQL explicitly set");

		buildSaveSQL(mapName);

		if (m_saveSQL != null) {
			Statement st = null;
			Writer out = null;
			ResultSet rs = null;
			try {
				// The insert and the CLOB write run in one transaction, which the finally block
				// commits only if both succeed.
				m_connection.setAutoCommit(false);
				st = m_connection.createStatement();
				// the '?' placeholder gets an empty CLOB, which is filled in below
				m_saveSQL = StringUtil.replace(m_saveSQL,"?",EMPTY_CLOB_VALUE);
				st.executeUpdate(m_saveSQL);

				buildLoadSQL(mapName);
				String strQuerySQL = m_loadSQL;
				rs = st.executeQuery(strQuerySQL);
				rs.next();
				out = ((OracleResultSet)rs).getCLOB(1).getCharacterOutputStream();
				int nChunkSize = 1024;
				int iStart = 0,iEnd = mapDefinition.length();
				// Chunking example: 2500 chars are written as 1024, 1024, then 452. A 500-char
				// text is one write of 500. Empty text writes nothing and leaves the CLOB empty.
				if (iEnd < nChunkSize) nChunkSize = iEnd;
				while (iStart < iEnd) {
					out.write(mapDefinition,iStart,nChunkSize);
					iStart += nChunkSize;
					if (iEnd - iStart < nChunkSize) nChunkSize = iEnd - iStart;
				}
				out.flush();
			}
			catch (Exception ex) {
				// Setting the save SQL to null marks failure, so the finally block rolls back and
				// the check after it throws.
				m_saveSQL = null;
			}
			finally {
				if (out != null) {
					try { out.close(); } catch (IOException ex) {} out = null;
				}
				if (m_saveSQL != null) m_connection.commit();
				else m_connection.rollback();
				m_connection.setAutoCommit(true);
				if (rs != null) {try {rs.close();} catch (SQLException ex) {} rs = null;}
				if (st != null) {try {st.close();}catch (SQLException ex) {} st = null;}
			}
		}
		if (m_saveSQL == null) throw new SQLException("Unable to save map '" + mapName + "' to the data source.");


		// Save SQL that is not reused is dropped so that the next call rebuilds it for its own map
		// name.
		if (!m_bSaveSQLReused) {
			m_saveSQL = null;
			m_bUserSpecifiedSaveSQL = false;
		}

		if (!m_bUserSpecifiedLoadSQL)
			m_loadSQL = null;
	}

	public String load(String mapName) throws SQLException{
		buildLoadSQL(mapName);
		String ret = null;
		Statement st = null;
		ResultSet rs = null;
		Reader in = null;
		try {
			st = m_connection.createStatement();
			rs = st.executeQuery(m_loadSQL);
			// If no row matches, the result is null, and any error while reading also gives null
			// instead of an exception.
			if (rs.next()) {
				Clob lob = rs.getClob(1);
				in = lob.getCharacterStream();
				int nChunkSize = 1024;
				char chunk[] = new char[nChunkSize];
				int nRead = 0;
				StringBuffer sb = new StringBuffer();
				while ((nRead = in.read(chunk)) != -1){
					sb.append(chunk,0,nRead);
				}
				ret = sb.toString();
			}
		}
		catch (Exception ex) {
			ret = null;
		}
		finally {
			if (in != null) {
				try { in.close(); } catch (IOException ex) {} in = null;
			}
			if (rs != null) {try {rs.close();} catch (SQLException ex) {} rs = null;}
			if (st != null) {try {st.close();}catch (SQLException ex) {} st = null;}
			// The load SQL is cleared for rebuilding unless it is reused, whether or not the read
			// succeeded.
			if (!m_bLoadSQLReused) {
				m_loadSQL = null;
				m_bUserSpecifiedLoadSQL = false;
			}
			return ret;
		}
	}
}
