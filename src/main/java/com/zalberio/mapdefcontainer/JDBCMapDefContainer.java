package com.zalberio.mapdefcontainer;

import com.zalberio.dp.util.ConnectionProperties;
import com.zalberio.util.StringUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * A specific implementation of MapDefContainerImpl. The MapDef is stored in a database table.
 * <p>
 * The user can specify custom table/columns or custom load/save statements.
 * When a save statement is specified directly, the %MapDef% symbol should be used instead of a bind variable (?).
 * A bind variable will be inserted in place of %MapDef% before the statement is executed.
 * Example with Table and Columns:
 * 
 *     JDBCMapDefContainer con = new JDBCMapDefContainer(driver, url, user, password, "SYS.SAVEDMAPS", "MAPNAME", "MAPDEF");
 * 
 * This container will reference a table (SYS.SAVEDMAPS) containing maps (mapdef column) with map names (MAPNAME).
 * Example with custom Load SQL statement:
 *
 *     JDBCMapDefContainer con = new JDBCMapDefContainer(driver, url, user, password,
 *         "select MAPDEF from SYS.SAVEDMAPS where MAPNAME = 'test'",
 *         "update SYS.SAVEDMAPS set MAPDEF = %MapDef% where MAPNAME = 'test'");
 *
 */
public class JDBCMapDefContainer extends MapDefContainerImpl {
    //
    // CONSTANTS
    public static final String DEFAULT_TABLE_NAME = "MAPINFO.MAPDEFINITIONS";

    public static final String DEFAULT_NAME_COLUMN = "NAME";

    public static final String DEFAULT_MAP_DEF_COLUMN = "MAPDEF";

    //
    // Integer Constants (used by the verify methods)
    public static final int ALL_VALID = 0x0; // use this constant as a bitmask

    public static final int TABLE_NO_EXIST = 0x1;

    public static final int NAME_COL_NO_EXIST = 0x2;

    public static final int NAME_COL_BAD_TYPE = 0x4;

    public static final int MAPDEF_COL_NO_EXIST = 0x8;

    public static final int MAPDEF_COL_BAD_TYPE = 0x10;

    // Constants for the DataBaseMetaData getColumn method results 
    private static final String NAME_COL_TYPE = "CHAR";

    private static final String MAPDEF_COL_TYPE = "CLOB";

    protected static final String MAP_DEF_SYMBOL = "%MapDef%";

    protected static final String BIND_VARIABLE = "?";

    //
    // Fields
    //
    // database connection information
    String m_driver;

    String m_url;

    String m_user;

    String m_password;

    // table/col information
    String m_table;

    String m_nameCol;

    String m_mapDefCol;

    // custom SQL statements
    String m_loadSQL;

    String m_saveSQL;

    // Whether SQL statements are reused or rebuilt for each use
    boolean m_bLoadSQLReused = false;

    boolean m_bSaveSQLReused = false;

    // Whether user explicitly wants to use SQL's (true) or implicitly (false)
    boolean m_bUserSpecifiedLoadSQL = false;

    boolean m_bUserSpecifiedSaveSQL = false;

    // the database connection (used internally)
    Connection m_connection;

    // database metadata (used for verifying the table and columns)
    DatabaseMetaData m_dbMetadata;

    //
    // Constructors
    //
    /**
     * Constructs a JDBCMapDefContainer using a driver class, database url, user name, and password string to connect to
     * a table in the database.  The default table, name column, and map defininition column are used.
     * 
     *             
     */
    public JDBCMapDefContainer(String driverClass, String DBUrl, String user, String password) throws SQLException {
        // Defaults give table MAPINFO.MAPDEFINITIONS with columns NAME and MAPDEF; no custom SQL
        // is set, so statements are built per call.
        init(driverClass, DBUrl, user, password, DEFAULT_TABLE_NAME, DEFAULT_NAME_COLUMN, DEFAULT_MAP_DEF_COLUMN, null,
                null);
    }

    /**
     * Creates a JDBCMapDefContainer using a ConnectionProperties object.  The default table, name column, and map
     * defininition column are used.
     * 
     *             
     */
    public JDBCMapDefContainer(ConnectionProperties cp) throws SQLException {
        init(cp.getDriver(), cp.getURL(), cp.getUser(), cp.getPassword(), DEFAULT_TABLE_NAME, DEFAULT_NAME_COLUMN,
                DEFAULT_MAP_DEF_COLUMN, null, null);
    }

    /**
     * Creates a JDBCMapDefContainer using the specified driver, database URL, and login information.  The specified
     * table and columns are used.
     * 
     *             
     */
    public JDBCMapDefContainer(String driverClass, String DBUrl, String user, String password, String tableName,
            String nameCol, String mapdefCol) throws SQLException {
        init(driverClass, DBUrl, user, password, tableName, nameCol, mapdefCol, null, null);
    }

    /**
     * Creates a JDBCMapDefContainer using a ConnectionProperties object and the specified table/column names.
     * 
     *             
     */
    public JDBCMapDefContainer(ConnectionProperties cp, String tableName, String nameCol, String mapdefCol)
            throws SQLException {
        init(cp.getDriver(), cp.getURL(), cp.getUser(), cp.getPassword(), tableName, nameCol, mapdefCol, null, null);
    }

    /**
     * Creates a JDBCMapDefContainer using the specified driver and login information.  
     * The specified custom load/save statements are used; no table or columns are set.
     * 
     *             
     */
    public JDBCMapDefContainer(String driverClass, String DBUrl, String user, String password, String customLoadSQL,
            String customSaveSQL) throws SQLException {
        // Table and column names stay null here, so mapExists always returns false and any built
        // statement would contain "null"; the custom statements are what make this container work.
        init(driverClass, DBUrl, user, password, null, null, null, customLoadSQL, customSaveSQL);
    }

    /**
     * Creates a JDBCMapDefContainer using a ConnectionProperties object.  The specified custom 
     * load/save statements are used.  Note - any custom save query must use the symbol %MapDef% as indication of where
     * the map contents be inserted.
     * 
     *             
     */
    public JDBCMapDefContainer(ConnectionProperties cp, String customLoadSQL, String customSaveSQL)
            throws SQLException {
        init(cp.getDriver(), cp.getURL(), cp.getUser(), cp.getPassword(), null, null, null, customLoadSQL,
                customSaveSQL);
    }

    /**
     * Constructor
     * 
     *             
     */
    public JDBCMapDefContainer() throws SQLException {
    }

    //
    // Methods
    //
    /**
     * Initializes this JDBCMapDefContainer.  This can be called by subclasses during their construction.
     * 
     *             
     */
    public void init(ConnectionProperties cp, String tableName, String nameCol, String mapdefCol, String customLoadSQL,
            String customSaveSQL) throws SQLException {
        init(cp.getDriver(), cp.getURL(), cp.getUser(), cp.getPassword(), tableName, nameCol, mapdefCol, customLoadSQL,
                customSaveSQL);
    }

    /**
     * Stores the connection, table/column and custom SQL settings and opens the connection.
     * 
     *             
     */
    protected void init(String driverClass, String DBUrl, String user, String password, String tableName,
            String nameCol, String mapdefCol, String customLoadSQL, String customSaveSQL) throws SQLException {
        // Set the class variables (JDBC / table/col related)
        m_driver = driverClass;
        m_url = DBUrl;
        m_user = user;
        m_password = password;
        m_table = tableName;
        m_nameCol = nameCol;
        m_mapDefCol = mapdefCol;

        // Set the user specified SQL if not null or empty
        if ((customLoadSQL != null) && (!customLoadSQL.equals(""))) {
            // Custom SQL set here is reused, so it applies to every load or save, not only the
            // first.
            setLoadSQL(customLoadSQL, true);
        } else {
            m_loadSQL = null;
        }
        if ((customSaveSQL != null) && (!customSaveSQL.equals(""))) {
            setSaveSQL(customSaveSQL, true);
        } else {
            m_saveSQL = null;
        }

        m_connection = null;
        // The connection is opened last, after all settings are stored, so a failure leaves the
        // fields set but the connection null.
        try {
            // Create and register the driver
            Class.forName(m_driver);

            m_connection = DriverManager.getConnection(DBUrl, user, password);

            // Create the database metadata
            m_dbMetadata = m_connection.getMetaData();
        } catch (Exception e) {
            // Closes any connection that opened before metadata failed, then rethrows; non-SQL
            // failures such as ClassNotFoundException are wrapped in SQLException.
            dispose();

            if (e instanceof SQLException) {
                throw (SQLException) e;
            } else {
                throw new SQLException("Can't load driver:  " + e.getMessage());
            }
        }
    }

    /**
     * Dispose of this instance.
     * 
     *             
     */
    public void dispose() {
        // Safe to call more than once; close errors are ignored and the reference is always
        // cleared.
        if (m_connection != null) {
            // Close the connection
            try {
                m_connection.close();
            } catch (SQLException se) {
            }

            m_connection = null;
        }
    }

    /**
     * Get the vendor specific driver.
     * 
     *             
     */
    public String getDriver() {
        return m_driver;
    }

    /**
     * Get the database URL.
     * 
     *             
     */
    public String getURL() {
        return m_url;
    }

    /**
     * Get the user id.
     * 
     *             
     */
    public String getUser() {
        return m_user;
    }

    /**
     * Get the user password.
     * 
     *             
     */
    public String getPassword() {
        return m_password;
    }

    /**
     * Get the table name.
     * 
     *             
     */
    public String getTable() {
        return m_table;
    }

    /**
     * Get the name column name.
     * 
     *             
     */
    public String getNameColumn() {
        return m_nameCol;
    }

    /**
     * Get the map definition column name.
     * 
     *             
     */
    public String getMapDefColumn() {
        return m_mapDefCol;
    }

    /**
     * get the loadSQL
     */
    public String getLoadSQL() {
        return m_loadSQL;
    }

    /**
     * sets the custom load SQL statement (this allows resetting the SQL even if the container was originally created
     * with table / column parameters)
     */
    public void setLoadSQL(String loadSQL, boolean bReuse) {
        this.m_loadSQL = loadSQL;
        setLoadSQLReused(bReuse);
        m_bUserSpecifiedLoadSQL = true;
    }

    /**
     * get the saveSQL
     */
    public String getSaveSQL() {
        return m_saveSQL;
    }

    /**
     * sets the custom save SQL statement (this allows resetting the SQL even if the container was originally created
     * with table / column parameters)
     */
    public void setSaveSQL(String saveSQL, boolean bReuse) {
        // The statement is stored as given; %MapDef% is only replaced by the bind variable when
        // save calls buildSaveSQL.
        this.m_saveSQL = saveSQL;
        setSaveSQLReused(bReuse);
        m_bUserSpecifiedSaveSQL = true;
    }

    /**
     * Persistently store a map definition in the database.  The name of the
     * map is stored as specified.  If the name/mapName already exists, the associated map
     * definition is overwritten.
     * 
     *             
     */
    public void save(String mapName, String mapDefContents) throws SQLException {
        // Build an SQL statement (if necessary)
        buildSaveSQL(mapName);

        // Null here means no statement could be built or supplied; it falls through to the
        // exception below.
        if (m_saveSQL != null) {
            PreparedStatement pstmt = null;
            try {
                // Create prepared statement from the existing SQL
                pstmt = m_connection.prepareStatement(m_saveSQL);

                // Replace the ? bind var with the map def content
                pstmt.setBytes(1, mapDefContents.getBytes());

                // Execute the update
                pstmt.executeUpdate();
            } catch (Exception e) {
                // The stored SQL may be wrong...
                m_saveSQL = null;
            } finally {
                if (pstmt != null) {
                    // Close the prepared statement
                    try {
                        pstmt.close();
                    } catch (SQLException se) {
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

    /**
     * retrieves the mapDef (by mapName) and returns a String representing the mapDef XML data.
     */
    public String load(String mapName) throws SQLException {
        // Build an SQL statement (if necessary)
        buildLoadSQL(mapName);

        // retrieve the mapDef
        String mapDef = null;

        Statement stmt = null;
        ResultSet resultSet = null;
        // Load uses a plain Statement because the map name is embedded as a quoted literal, not
        // bound.
        try {
            // Create statement
            stmt = m_connection.createStatement();

            // Execute the query
            resultSet = stmt.executeQuery(m_loadSQL);

            // Only the first row is read; with LIKE, names containing % or _ can match several
            // rows, and no match returns null.
            if (resultSet.next()) {
                // Read the first column of the first row as bytes
                byte[] byteArray = resultSet.getBytes(1);

                // Turn the bytes into a Java String representing XML
                mapDef = new String(byteArray);
            }
        } catch (Exception e) {
            // If statement execution fails, assume there are no results
            mapDef = null;
        } finally {
            if (resultSet != null) {
                // Close the result set
                try {
                    resultSet.close();
                } catch (SQLException se) {
                }
                resultSet = null;
            }
            if (stmt != null) {
                // Close the statement
                try {
                    stmt.close();
                } catch (SQLException se) {
                }
                stmt = null;
            }

            // Reset the query for future use
            if (m_bLoadSQLReused == false) {
                m_loadSQL = null;
                m_bUserSpecifiedLoadSQL = false;
            }

            // Returning from finally means every exception, including a null connection, becomes a
            // null result.
            return mapDef;
        }
    }

    /**
     * Build a SQL statement for storing this map (if one wasn't specified by
     * the user)
     */
    protected void buildSaveSQL(String mapName) {
        // A non-null statement means the caller supplied one; it is kept and only the %MapDef%
        // symbol is replaced.
        if (m_saveSQL == null) {
            // There isn't an SQL statement to execute, so build one.
            // Determine if we are replacing an existing record or
            // inserting a new one
            if (mapExists(mapName)) {
                // The map name exists in the catalog table, so
                // construct an UPDATE statement
                m_saveSQL = "update " + m_table + " set " + m_mapDefCol + " = ? where upper(" + m_nameCol + ") = upper('"
                        + escapeQuotes(mapName) + "')";
            } else {
                // The map name does not yet exist in the catalog table,
                // so construct an INSERT statement
                m_saveSQL = "insert into " + m_table + " (" + m_nameCol + ", " + m_mapDefCol + ") values ('"
                        + escapeQuotes(mapName) + "', ?)";
            }
        } else {
            // Replace the %MapDef% symbol with a bind variable
            m_saveSQL = StringUtil.makeSymbolIntoBindVariable(m_saveSQL, MAP_DEF_SYMBOL);
        }
    }

    /**
     * Build a SQL statement to get the map from the database (if one wasn't specified by
     * the user)
     */
    protected void buildLoadSQL(String mapName) {
        if (m_loadSQL == null) {
            // There isn't a load SQL statement, so build one.
            m_loadSQL = "select " + m_mapDefCol + " from " + m_table + " where " + m_nameCol + " like '"
                    + escapeQuotes(mapName) + "'";
        }
    }

    /**
     * Doubles single quotes so the value can be placed inside a quoted SQL literal.
     */
    private static String escapeQuotes(String value) {
        // Example: O'Brien becomes O''Brien, which keeps the literal closed only at its intended
        // quote.
        return value == null ? null : value.replace("'", "''");
    }

    //
    // SCHEMA VERIFICATION
    //
    /**
     * Verify that the table exists and verify the name and mapdef columns exist and are of the proper types.
     * 
     *             
     */
    public int verifyTableAndColumns() {
        int results = ALL_VALID;

        // Flags for columns found
        boolean tableFound = false;
        boolean nameColFound = false;
        boolean nameColIsChar = false;
        boolean mapDefColFound = false;
        boolean mapDefColIsClob = false;

        ResultSet rs = null;

        try {
            // Check for schema in table name
            String schema = m_user.toUpperCase();
            String tableName = m_table.toUpperCase();
            int i = tableName.indexOf(".");
            if (i != -1) {
                schema = tableName.substring(0, i);
                tableName = tableName.substring(i + 1);
            }

            // Use JDBC metadata to query table properties (returns rows per column)
            rs = m_dbMetadata.getColumns(null, schema, tableName, null);

            // get and verify column information
            while (rs.next() && !(nameColFound && mapDefColFound)) {
                tableFound = true;
                String columnName = rs.getString("COLUMN_NAME");
                String columnType = rs.getString("TYPE_NAME");

                // name column
                if (!nameColFound) {
                    nameColFound = columnName.equalsIgnoreCase(m_nameCol);
                    if (nameColFound) {
                        // A substring match, so VARCHAR and NCHAR also pass as the name column
                        // type.
                        nameColIsChar = columnType.toUpperCase().indexOf(NAME_COL_TYPE) != -1;
                    }
                }

                // mapdef column
                if (!mapDefColFound) {
                    mapDefColFound = columnName.equalsIgnoreCase(m_mapDefCol);
                    if (mapDefColFound) {
                        // The map definition column must be exactly CLOB, ignoring case.
                        mapDefColIsClob = columnType.equalsIgnoreCase(MAPDEF_COL_TYPE);
                    }
                }

            }
        } catch (Exception e) {
            // Unable to query table information from JDBC metadata
        } finally {
            // Close the result set
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException se) {
                }
                rs = null;
            }

            // set the result: start with every problem bit set and clear the bits for what was found
            results = 0x1F;

            // table
            if (tableFound) {
                results = results - TABLE_NO_EXIST;
            }

            // name col
            if (nameColFound) {
                results = results - NAME_COL_NO_EXIST;
                if (nameColIsChar) {
                    results = results - NAME_COL_BAD_TYPE;
                }
            }

            // mapdef col
            if (mapDefColFound) {
                results = results - MAPDEF_COL_NO_EXIST;
                if (mapDefColIsClob) {
                    results = results - MAPDEF_COL_BAD_TYPE;
                }
            }

            // Returning from finally means any exception, including an unset table, yields the
            // bits for whatever was found before it.
            return results;
        }
    }

    /**
     * determines if a MapDef exists in this container
     *             
     */
    public boolean mapExists(String mapName) {
        boolean mapExists = false;

        // If no table is specified return false
        if (m_table != null) {
            // Get the list of map definitons
            Vector names = getMapDefinitions();

            // Search for the specific map
            for (int i = 0; i < names.size(); i++) {
                // getMapDefinitions returns null on a query error, which makes this loop throw
                // NullPointerException rather than return false.
                if (((String) names.elementAt(i)).equalsIgnoreCase(mapName)) {
                    mapExists = true;
                    break;
                }
            }
        }

        return mapExists;
    }

    /**
     * Get a list of the map definitions from this container
     *             
     */
    public Vector getMapDefinitions() {
        Statement stmt = null;
        ResultSet resultSet = null;
        // The column is read by name, so the query must return m_nameCol under that label.
        Vector names = new Vector();

        try {
            // Build query
            String query = "select " + m_nameCol + " from " + m_table;

            // Create statement
            stmt = m_connection.createStatement();

            // Execute the query, adding the map name results
            resultSet = stmt.executeQuery(query);
            while (resultSet.next()) {
                names.addElement(resultSet.getString(m_nameCol));
            }

            // Trim vector
            names.trimToSize();
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not an empty Vector, signals failure to callers.
            names = null;
        } finally {
            if (resultSet != null) {
                // Close the result set
                try {
                    resultSet.close();
                } catch (SQLException se) {
                }
                resultSet = null;
            }
            if (stmt != null) {
                // Close the statement
                try {
                    stmt.close();
                } catch (SQLException se) {
                }
                stmt = null;
            }

            return names;
        }
    }

    //
    // ACCESS / MUTATOR METHODS
    //
    /**
     * Determine if the load query is reused between load() calls
     */
    public boolean isLoadSQLReused() {
        return m_bLoadSQLReused;
    }

    /**
     * Set the reused flag for the load query used by load()
     */
    public void setLoadSQLReused(boolean reused) {
        m_bLoadSQLReused = reused;
    }

    /**
     * Determine if the save query is reused between save() calls
     * 
     *             
     */
    public boolean isSaveSQLReused() {
        return m_bSaveSQLReused;
    }

    /**
     * Set the reused flag for the save query used by save().  When false, the query is cleared after each call
     * and built again on the next one.
     * 
     * @see #save
     *             
     */
    public void setSaveSQLReused(boolean bSaveSQL) {
        m_bSaveSQLReused = bSaveSQL;
    }
}
