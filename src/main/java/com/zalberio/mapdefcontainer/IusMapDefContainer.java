package com.zalberio.mapdefcontainer;

import com.informix.jdbc.IfmxPreparedStatement;
import com.zalberio.dp.util.ConnectionProperties;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;

/**
 * Extends JDBCMapDefContainer, specifically handling object-relational data stored in the Mapdefinitions column when
 * communicating with IUS.
 *
 */
public class IusMapDefContainer extends JDBCMapDefContainer {

    public IusMapDefContainer(String driverClass, String DBUrl, String user, String password) throws SQLException {
        super(driverClass, DBUrl, user, password);
    }

    public IusMapDefContainer(ConnectionProperties cp) throws SQLException {
        super(cp);
    }

    public IusMapDefContainer(String driverClass, String DBUrl, String user, String password, String tableName,
            String nameCol, String mapdefCol) throws SQLException {
        super(driverClass, DBUrl, user, password, tableName, nameCol, mapdefCol);
    }

    public IusMapDefContainer(ConnectionProperties cp, String tableName, String nameCol, String mapdefCol)
            throws SQLException {
        super(cp, tableName, nameCol, mapdefCol);
    }

    public IusMapDefContainer(String driverClass, String DBUrl, String user, String password, String customLoadSQL,
            String customSaveSQL) throws SQLException {
        super(driverClass, DBUrl, user, password, customLoadSQL, customSaveSQL);
    }

    public IusMapDefContainer(ConnectionProperties cp, String customLoadSQL, String customSaveSQL) throws SQLException {
        super(cp, customLoadSQL, customSaveSQL);
    }

    public IusMapDefContainer() throws SQLException {
        super();
    }

    /**
     * Persistently store a map definition, writing it as an ASCII stream with Informix specific types.
     */
    public void save(String mapName, String mapDefContents) throws SQLException {
        // buildSaveSQL either builds a fresh statement for this name or turns %MapDef% in a custom
        // statement into the bind variable, so parameter 1 is always the map definition.
        buildSaveSQL(mapName);

        if (m_saveSQL != null) {
            IfmxPreparedStatement pstmt = null;
            try {
                pstmt = (IfmxPreparedStatement) m_connection.prepareStatement(m_saveSQL);

                // Any statement containing "update" anywhere, in any case, first writes a null
                // into the bind variable and executes, then writes the real content in a second
                // execution on the same statement.
                if (m_saveSQL.toLowerCase().indexOf("update") > -1) {
                    // The type values here are Informix-specific rather than java.sql.Types
                    // constants, so they only hold for the Informix driver that the cast at
                    // prepare time requires.
                    pstmt.setNull(1, 0, 101); // note the use of non-standard Informix values here
                    pstmt.executeUpdate();
                }

                // The length passed is the byte count in the platform default encoding, which can
                // differ from the character count; "é" is one char but two bytes in UTF-8.
                pstmt.setAsciiStream(1, new ByteArrayInputStream(mapDefContents.getBytes()), // turn string into an
                                                                                             // input stream
                        mapDefContents.getBytes().length, // set the size w/o regard to encoding
                        101); // note the use of non-standard Informix values here

                // Any failure in either execution, including a ClassCastException from a
                // non-Informix driver, clears m_saveSQL so the check below throws SQLException.
                pstmt.executeUpdate();
            } catch (Exception e) {
                // The stored SQL may be wrong...
                m_saveSQL = null;
            } finally {
                if (pstmt != null) {
                    try {
                        pstmt.close();
                    } catch (SQLException e) {
                    }
                    pstmt = null;
                }
            }
        }

        // The stored SQL was either null or for some reason didn't work
        if (m_saveSQL == null) {
            throw new SQLException("Unable to save map '" + mapName + "' to the data source.");
        }

        // Reset the query for future use
        if (m_bSaveSQLReused == false) {
            m_saveSQL = null;
            m_bUserSpecifiedSaveSQL = false;
        }
    }
}
