/*
 * STAND-IN: replaces the spatial database servers of the map library's spatial-column data
 * providers (dp.jdbc.oraso.OraSoDataProvider: Oracle with SDO_GEOMETRY columns,
 * dp.jdbc.iussw.IUSDataProvider: Informix with SpatialWare, dp.jdbc.sqlserversw.SQLServerDataProvider:
 * SQL Server with SpatialWare), which can't be had here. It is a JDBC driver for their URLs
 * (jdbc:oracle:..., jdbc:informix-sqli:..., jdbc:sqlserver:..., jdbc:microsoft:sqlserver:...) that
 * hands every connection on to the local database named by the system property
 * standin.spatial.url (e.g. jdbc:mariadb://127.0.0.1:3306/gis, whose geometry columns and OGC
 * functions do the spatial work). The one Oracle-only call the providers make,
 * SDO_UTIL.TO_WKBGEOMETRY(col), is handed on as the OGC ST_AsBinary(col). Without the property
 * the driver accepts no URL. Select it with the layer's "driverclass" property
 * (standin.spatial.SpatialServerStandInDriver).
 */
package standin.spatial;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class SpatialServerStandInDriver implements Driver {
    static final String TARGET_PROPERTY = "standin.spatial.url";
    static final String[] PREFIXES = { "jdbc:oracle:", "jdbc:informix-sqli:", "jdbc:sqlserver:", "jdbc:microsoft:sqlserver:" };
    static final Pattern SDO_TO_WKB = Pattern.compile("(?i)SDO_UTIL\\.TO_WKBGEOMETRY\\s*\\(");

    static {
        try {
            DriverManager.registerDriver(new SpatialServerStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        if (url == null || System.getProperty(TARGET_PROPERTY) == null) return false;
        for (String p : PREFIXES) if (url.startsWith(p)) return true;
        return false;
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        final Connection local = DriverManager.getConnection(System.getProperty(TARGET_PROPERTY), info);
        return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                    // Only SQL given to prepareStatement or nativeSQL is rewritten, so
                    // SDO_UTIL.TO_WKBGEOMETRY sent through a plain Statement reaches the local
                    // database unchanged, unlike Oracle, which runs it in any statement.
                    if (args != null && args.length > 0 && args[0] instanceof String
                            && (m.getName().equals("prepareStatement") || m.getName().equals("nativeSQL"))) {
                        args[0] = SDO_TO_WKB.matcher((String) args[0]).replaceAll("ST_AsBinary(");
                    }
                    try {
                        return m.invoke(local, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            });
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
