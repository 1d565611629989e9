/*
 * STAND-IN: replaces the Oracle metadata server (schema smmsmeta) that the polymap SQL classes
 * reach over the Oracle thin driver, which can't be had here. It is a JDBC driver for URLs
 * "jdbc:oracle-standin:<local JDBC URL without jdbc:>", e.g.
 *   jdbc:oracle-standin:mariadb://127.0.0.1:3306/gis?user=gis&password=gis
 * that hands every call on to the local MariaDB server, with three things an Oracle server does
 * by itself: the session speaks the Oracle dialect (MariaDB sql_mode=ORACLE: SEQ_X.currval from
 * dual, NUMBER, VARCHAR2), the schema smmsmeta exists (loaded from the smmsmeta.sql resource that
 * ships with the polymap classes) and is the session's default schema, and result-set metadata
 * names the column types as Oracle does (NUMBER, VARCHAR2, DATE), which DataRow.parse goes by.
 * Column names that MariaDB reserves and Oracle does not (LINES) are quoted in the SQL handed on.
 * Point the polymap connection at it with -Dpolymap.jdbc.url=<that URL>.
 */
package standin.oracle;

import java.io.InputStream;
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

public class OracleStandInDriver implements Driver {
    static final String PREFIX = "jdbc:oracle-standin:";
    static final String SCHEMA = "smmsmeta";
    /** Words MariaDB reserves that the smmsmeta schema uses as plain column names. */
    static final java.util.regex.Pattern LOCAL_RESERVED = java.util.regex.Pattern.compile("\\b(LINES)\\b");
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
        return Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class<?>[] {type},
                new Handler(target));
    }

    static class Handler implements InvocationHandler {
        final Object target;
        Map<String, Class<?>> typeMap = new Hashtable<>();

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
            if (result != null && (rt == Statement.class || rt == java.sql.PreparedStatement.class
                    || rt == ResultSet.class || rt == ResultSetMetaData.class))
                return wrap(rt, result);
            return result;
        }
    }

    /** Quotes the locally reserved words outside the string literals of a statement. */
    static String quoteReserved(String sql) {
        String[] parts = sql.split("'", -1);
        for (int i = 0; i < parts.length; i += 2)
            parts[i] = LOCAL_RESERVED.matcher(parts[i]).replaceAll("\"$1\"");
        return String.join("'", parts);
    }

    static String oracleTypeName(int type, String localName) {
        switch (type) {
            case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.BIGINT:
            case Types.SMALLINT: case Types.TINYINT: case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                return "NUMBER";
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB:
                return "VARCHAR2";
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
