/*
 * STAND-IN: replaces the Oracle metadata server (schema smmsmeta) that the polymap SQL classes
 * reach over the Oracle thin driver, which can't be had here. It is a JDBC driver for URLs
 * "jdbc:oracle-standin:<local JDBC URL without jdbc:>", e.g.
 *   jdbc:oracle-standin:mariadb://127.0.0.1:3306/gis?user=gis&password=gis
 * that hands every call on to the local MariaDB server, with three things an Oracle server does
 * by itself: the session speaks the Oracle dialect (MariaDB sql_mode=ORACLE: SEQ_X.currval from
 * dual, NUMBER, VARCHAR2), the schema smmsmeta exists (loaded from the smmsmeta.sql resource that
 * ships with the polymap classes) and is the session's default schema, and result-set metadata
 * names the column types as Oracle does (NUMBER, VARCHAR2, DATE, CLOB), which DataRow.parse goes by.
 * Column names that MariaDB reserves and Oracle does not (LINES) are quoted in the SQL handed on.
 * For the map-definition containers (com.zalberio.mapdefcontainer) on MAPINFO.MAPDEFINITIONS, made on
 * MariaDB from that package's mapdefinitions.sql: the driver's column metadata takes an Oracle schema
 * as the MariaDB database of that name and names the column types as above (a LONGTEXT is Oracle's
 * CLOB); empty_clob() is an empty text; and a CLOB read with getCLOB from a one-table query writes
 * what its character stream is given to the rows that query selects, as an Oracle LOB locator does.
 * Point the polymap connection at it with -Dpolymap.jdbc.url=<that URL>.
 */
package standin.oracle;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleStandInDriver implements Driver {
    static final String PREFIX = "jdbc:oracle-standin:";
    static final String SCHEMA = "smmsmeta";
    /** Words MariaDB reserves that the smmsmeta schema uses as plain column names. */
    static final java.util.regex.Pattern LOCAL_RESERVED = java.util.regex.Pattern.compile("\\b(LINES)\\b");
    static final Pattern EMPTY_CLOB = Pattern.compile("(?i)\\bempty_clob\\(\\)");
    /** A one-table query: its column, its table and the rest (where clause). */
    static final Pattern ONE_TABLE_QUERY = Pattern.compile("(?is)\\s*select\\s+(\\S+)\\s+from\\s+(\\S+)(.*)");
    static final String SCHEMA_RESOURCE = "/edu/teltevex/CAST/polymap/Metadata/SMMSMetadata/smmsmeta.sql";

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Connection local = DriverManager.getConnection("jdbc:" + url.substring(PREFIX.length()), info);
        try (Statement s = local.createStatement()) {
            s.execute("SET sql_mode=ORACLE");
            if (!schemaExists(local)) loadSchema(local);
            s.execute("USE " + SCHEMA);
        }
        return (Connection) wrap(Connection.class, local);
    }

    private static boolean schemaExists(Connection c) throws SQLException {
        DatabaseMetaData md = c.getMetaData();
        try (ResultSet rs = md.getCatalogs()) {
            while (rs.next()) if (SCHEMA.equalsIgnoreCase(rs.getString(1))) return true;
        }
        return false;
    }

    /** Runs the schema script: statements end with ";" at a line end, or with "//" on its own line. */
    static synchronized void loadSchema(Connection c) throws SQLException {
        if (schemaExists(c)) return;
        String script;
        try (InputStream in = OracleStandInDriver.class.getResourceAsStream(SCHEMA_RESOURCE)) {
            if (in == null) throw new SQLException("schema resource missing: " + SCHEMA_RESOURCE);
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
        try (Statement s = c.createStatement()) {
            s.execute("CREATE DATABASE " + SCHEMA);
            try {
                runScript(s, script);
            } catch (SQLException e) {
                s.execute("DROP DATABASE " + SCHEMA);
                throw e;
            }
        }
    }

    private static void runScript(Statement s, String script) throws SQLException {
        s.execute("USE " + SCHEMA);
        StringBuilder stmt = new StringBuilder();
        for (String line : script.split("\n")) {
            String t = line.trim();
            if (t.startsWith("--") || t.isEmpty()) continue;
            if (t.equals("//")) { s.execute(stmt.toString()); stmt.setLength(0); continue; }
            stmt.append(line).append('\n');
            if (t.endsWith(";") && !stmt.toString().trim().toUpperCase().startsWith("CREATE FUNCTION")) {
                s.execute(quoteReserved(stmt.substring(0, stmt.lastIndexOf(";"))));
                stmt.setLength(0);
            }
        }
    }

    /** Wraps a JDBC object so that the objects it hands out are wrapped too. */
    static Object wrap(Class<?> type, Object target) {
        return wrap(type, new Handler(target));
    }

    static Object wrap(Class<?> type, Handler handler) {
        // result sets are Oracle's, whose getCLOB the map-definition container reads by
        if (type == ResultSet.class) type = oracle.jdbc.OracleResultSet.class;
        return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    static class Handler implements InvocationHandler {
        final Object target;
        Map<String, Class<?>> typeMap = new Hashtable<>();
        /** The query of a result set (for getCLOB), or "getColumns" for the driver's column metadata. */
        String query;

        Handler(Object target) { this.target = target; }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("equals") && m.getParameterCount() == 1) return proxy == args[0];
            if (name.equals("hashCode") && m.getParameterCount() == 0) return System.identityHashCode(proxy);
            // Oracle connections keep a type map for object types; the local server has none.
            if (target instanceof Connection && name.equals("getTypeMap")) return typeMap;
            if (target instanceof Connection && name.equals("setTypeMap")) { typeMap = (Map) args[0]; return null; }
            if (target instanceof ResultSetMetaData && name.equals("getColumnTypeName"))
                return oracleTypeName(((ResultSetMetaData) target).getColumnType((Integer) args[0]),
                        ((ResultSetMetaData) target).getColumnTypeName((Integer) args[0]));
            // an Oracle schema (the owner) is a database here
            if (target instanceof DatabaseMetaData && name.equals("getColumns"))
                args = new Object[] {args[1], null, args[2], args[3]};
            if ("getColumns".equals(query) && name.equals("getString") && "TYPE_NAME".equals(args[0]))
                return oracleTypeName(((ResultSet) target).getInt("DATA_TYPE"), ((ResultSet) target).getString("TYPE_NAME"));
            // The locator needs the SQL text the result set came from, which is recorded only when
            // the execute call itself carries it. A PreparedStatement run by executeQuery() with
            // no argument leaves the query null, so getCLOB throws here, where Oracle gives that
            // row's CLOB.
            if (target instanceof ResultSet && name.equals("getCLOB"))
                return new Locator(((ResultSet) target).getStatement().getConnection(), query);
            if (args != null && args.length > 0 && args[0] instanceof String && (target instanceof Statement
                    && name.startsWith("execute") || target instanceof Connection && name.equals("prepareStatement")))
                args[0] = quoteReserved((String) args[0]);
            Object result;
            try {
                result = m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> rt = m.getReturnType();
            if (result != null && rt == ResultSet.class) {
                Handler h = new Handler(result);
                h.query = target instanceof DatabaseMetaData ? name
                        : args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
                return wrap(rt, h);
            }
            if (result != null && (rt == Statement.class || rt == java.sql.PreparedStatement.class
                    || rt == ResultSetMetaData.class || rt == DatabaseMetaData.class))
                return wrap(rt, result);
            return result;
        }
    }

    /** Quotes the locally reserved words, and writes empty_clob() as '', outside the string literals of a statement. */
    static String quoteReserved(String sql) {
        String[] parts = sql.split("'", -1);
        for (int i = 0; i < parts.length; i += 2)
            parts[i] = EMPTY_CLOB.matcher(LOCAL_RESERVED.matcher(parts[i]).replaceAll("\"$1\"")).replaceAll("''");
        return String.join("'", parts);
    }

    /** The CLOB of a one-table query's row: its character stream, when flushed, updates the rows the query selects. */
    static class Locator extends oracle.sql.CLOB {
        final Connection local;
        final Matcher query;

        Locator(Connection local, String query) throws SQLException {
            this.local = local;
            this.query = ONE_TABLE_QUERY.matcher(query == null ? "" : query);
            if (!this.query.matches()) throw new SQLException("not a CLOB of a one-table query: " + query);
        }

        public Writer getCharacterOutputStream() {
            final StringBuilder text = new StringBuilder();
            return new Writer() {
                public void write(char[] c, int off, int len) { text.append(c, off, len); }

                // Each flush runs one UPDATE with all the text written so far and the query's own
                // where clause, on every row it selects. Nothing reaches the database before flush
                // or close, unlike an Oracle LOB stream, which writes into the LOB of the one row
                // read.
                public void flush() throws IOException {
                    String update = "update " + query.group(2) + " set " + query.group(1) + " = ?" + query.group(3);
                    try (PreparedStatement ps = local.prepareStatement(update)) {
                        ps.setString(1, text.toString());
                        ps.executeUpdate();
                    } catch (SQLException e) {
                        throw new IOException(e);
                    }
                }

                public void close() throws IOException { flush(); }
            };
        }
    }

    static String oracleTypeName(int type, String localName) {
        switch (type) {
            case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT:
            case Types.SMALLINT: case Types.TINYINT: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                return "NUMBER";
            case Types.CHAR: case Types.VARCHAR:
                return "VARCHAR2";
            case Types.LONGVARCHAR: case Types.CLOB:
                return "CLOB";
            case Types.DATE: case Types.TIMESTAMP: case Types.TIME:
                return "DATE";
            default:
                return localName;
        }
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
    public int getMajorVersion() { return 1; }
    public int getMinorVersion() { return 0; }
    public boolean jdbcCompliant() { return false; }
    public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
