/*
 * Links a process to one DQ_SOURCE record through a DQ_PROCESS_SOURCE row whose CONTRIBUTION_TYPE
 * says whether the source was used or produced. parse loads the link row and, when it has
 * SOURCE_ID, the source itself. write stores the source first so its key becomes SOURCE_ID, then
 * inserts the link if no row has the same PROCESS_ID, SOURCE_ID and CONTRIBUTION_TYPE.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality;

import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class DqProcessSource implements Serializable {
    DataRow row = new DataRow("DQ_PROCESS_SOURCE");
    DqSource dqSource;

    public DqProcessSource() {
    }

    /**
     * processSourceID is matched against PROCESS_ID, so every link of that process with the given
     * type is parsed into this one object in turn.
     */
    public DqProcessSource read(SQL d, String schema, int processSourceID, int type) {
        SQLResult rs = d.executeQuery("select * from " + schema + ".DQ_PROCESS_SOURCE where PROCESS_ID=" + processSourceID + " and CONTRIBUTION_TYPE=" + type);

        while (rs.next()) parse(d, schema, rs);

        rs.close();

        return this;
    }

    public void parse(SQL d, String schema, SQLResult rs) {
        row.parse(rs);

        if (row.get("SOURCE_ID") != null) {
            rs = d.executeQuery("select * from " + schema + ".DQ_SOURCE where SOURCE_ID=" + row.get("SOURCE_ID"));

            while (rs.next()) {
                dqSource = new DqSource();
                dqSource.parse(d, schema, rs);
            }

            rs.close();
        }
    }

    /**
     * DqProcess ignores the value this returns.
     */
    public int write(SQL d, String schema, int processID, int datasetID) {
        int primaryKey = 0, result;

        //Set the process_id to the foreign key
        row.set("PROCESS_ID", new Integer(processID));

        //Write out the source
        if (dqSource != null) {
            result = dqSource.write(d, schema, datasetID);
            row.set("SOURCE_ID", new Integer(result));
        }

        //See if there is a record in the database
        SQLResult rs = d.executeQuery("select * from " + schema + "." + row.getTableName() + " where PROCESS_ID=" + row.get("PROCESS_ID") + " and SOURCE_ID=" + row.get("SOURCE_ID") + " and CONTRIBUTION_TYPE=" + row.get("CONTRIBUTION_TYPE"));

        if (!rs.next()) {
            Connection c = d.getConnection();
            if (c == null) System.out.println("No connection to database");

            Statement s = null;

            try {
                s = c.createStatement();
                s.execute(row.insertSQL());
                s.close();
            }
            catch(SQLException e) {
                System.out.println(row.insertSQL());
                e.printStackTrace();

                try {
                    s.close();
                }
                catch(Exception e2) {
                    e.printStackTrace();
                }
            }
            finally {
                // The connection goes back to the pool whether or not the insert worked.
                d.returnConnection(c);
            }
        }

        rs.close();

        return primaryKey;
    }

    public void print(String s) {
        System.out.println(s + "DQ_SOURCE");
        row.print("\t" + s);

        if (dqSource != null) dqSource.print("\t" + s);
    }

    public String toString(String s) {
        String result = new String();

        result += s + "DQ_SOURCE\n";
        result += row.toString(s + "\t");

        if (dqSource != null) result += dqSource.toString(s + "\t");

        return result;
    }

    /**
     * Only the source's keys are cleared; write sets PROCESS_ID again from its argument, and
     * SOURCE_ID too when a source is attached.
     */
    public void clearPrimaryKeys() {
        if (dqSource != null) dqSource.clearPrimaryKeys();
    }

    public DataRow getRow() {
        return row;
    }

    public Object get(String s) {
        return row.get(s);
    }

    public void set(String s, Object o) {
        row.set(s, o);
    }

    public DqSource getDqSource() {
        return dqSource;
    }

    /**
     * Loads the type 1 links of process 1 from the smmsmeta schema and prints them.
     */
    public static void main(String[] args) {
        DqProcessSource test = new DqProcessSource();
        SQL d = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);

        test.read(d, "smmsmeta", 1, 1);

        test.print("");

        d.closePool();
    }
}
