/*
 * Checks the connection pool against a live database. The first test expects a second request to
 * get a new connection while the first is still out, a returned connection to be handed out again,
 * and an unregistered URL to give null. The second test expects a failed open to raise
 * SQLException naming the requested host, and expects SQL to answer with null instead of throwing.
 */
package edu.teltevex.CAST.polymap.SQL;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

/**
 * The connection pool on the local MariaDB server (bash .ci/services.sh), reached through the
 * setting polymap.jdbc.url and the Oracle stand-in driver in stubs/.
 */
public class PolymapPoolTest {
    static final String ORACLE = "jdbc:oracle:thin:POOLTEST/PASSWORD@db.example:1521:SWG1";

    @Test
    public void poolGrowsAndReusesReturnedConnections() throws Exception {
        // The property is set only when absent, so a URL given on the command line wins; both
        // tests rely on it to reach the server.
        if (System.getProperty("polymap.jdbc.url") == null)
            System.setProperty("polymap.jdbc.url",
                    "jdbc:oracle-standin:mariadb://127.0.0.1:3306/gis?user=gis&password=gis");
        ConnectionPool pool = new ConnectionPool(ORACLE, 1, 1);
        try {
            Connection first = pool.getConnection(ORACLE);
            Connection second = pool.getConnection(ORACLE);
            assertNotSame(first, second);
            assertTrue(second.isValid(5));
            pool.returnConnection(first);
            assertSame(first, pool.getConnection(ORACLE));
            assertNull(pool.getConnection("jdbc:oracle:thin:NOPOOL/PASSWORD@db.example:1521:SWG1"));
        } finally {
            // closePool is static, so whatever the test's outcome, the pool's connections are
            // dropped before the next test.
            ConnectionPool.closePool();
        }
    }

    @Test
    public void databaseOutOfReachWhenThePoolIsUsedUp() throws Exception {
        if (System.getProperty("polymap.jdbc.url") == null)
            System.setProperty("polymap.jdbc.url",
                    "jdbc:oracle-standin:mariadb://127.0.0.1:3306/gis?user=gis&password=gis");
        String url = System.getProperty("polymap.jdbc.url");
        ConnectionPool pool = new ConnectionPool(ORACLE, 1, 1);
        try {
            pool.getConnection(ORACLE);
            // the only connection is in use, and no server listens on port 1
            System.setProperty("polymap.jdbc.url", "jdbc:oracle-standin:mariadb://127.0.0.1:1/gis?user=gis&password=gis");
            try {
                pool.getConnection(ORACLE);
                fail("no connection can be opened");
            } catch (SQLException e) {
                // The message must name the host of the pooled URL, db.example, not the address
                // actually dialled.
                assertTrue(e.getMessage(), e.getMessage().contains("db.example"));
            }
            assertNull(new SQL(ORACLE, 0, 1).executeQuery("SELECT 1 FROM DUAL"));
        } finally {
            // url was read after the default was set, so it is never null here; restoring it keeps
            // a changed port from reaching later tests.
            System.setProperty("polymap.jdbc.url", url);
            ConnectionPool.closePool();
        }
    }
}
