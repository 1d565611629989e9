/*
 * Maps one MR_EXTENSIONS record onto a single DataRow, loading it by key, saving it, and rendering
 * it as plain, indented FGDC text or HTML. read and parse fill the row from a query. write sets
 * the dataset foreign key, inserts the row when no row with its EXTENSION_ID exists, and stores
 * the resulting key back into the row. The formatting methods all read that same row, so they show
 * whatever was last parsed or set.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.MetadataReference;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class MrExtensions implements Serializable {

    //table name: MR_EXTENSIONS
    //primary key is EXTENSION_ID
    //foreign key is DATASET_ID
    DataRow row;
    LinkedList mrExtensions;

    public MrExtensions() {
        row = new DataRow("MR_EXTENSIONS");
        mrExtensions = new LinkedList();
    }

    /**
     * The lookup is by EXTENSION_ID, not by dataset, with metaDataID as the key. Each returned row
     * is parsed into the same DataRow, so with several matches the last one wins. Returning this
     * lets a new instance be read in one expression.
     */
    public MrExtensions read(SQL databaseLink, String database, int metaDataID) {
        String sqlQuery;
        SQLResult result;

        sqlQuery = new StringBuffer("select * from ").
                append(database).
                append(".MR_EXTENSIONS where EXTENSION_ID=").
                append(metaDataID).
                toString();

        result = databaseLink.executeQuery(sqlQuery);
        while (result.next()) {
            parse(databaseLink, database, result);
        }
        result.close();
        return this;
    }

    /**
     * dbLink and db are not used here; only the current result row is copied into the DataRow.
     */
    public void parse(SQL dbLink, String db, SQLResult result) {
        row.parse(result);
    }

    /**
     * Returns the row's EXTENSION_ID: the existing one when a matching row is found, or the key
     * read back after the insert. A matching row is left as it is and never updated.
     */
    public int write(SQL dbLink, String db, int individualID) {
        String sqlQuery;
        SQLResult result;
        int currvalID = 0;
        row.set("DATASET_ID",new Integer(individualID));
        // With no key set, currvalID stays 0, so the lookup below searches for EXTENSION_ID=0 and,
        // unless such a row exists, falls through to an insert.
        if (row.get("EXTENSION_ID") != null) {
            currvalID = ((Integer) row.get("EXTENSION_ID")).intValue();
        }
        sqlQuery = new StringBuffer("select * from ").
                append(db).
                append(".").
                append(row.getTableName()).
                append(" where EXTENSION_ID=").
                append(currvalID).
                toString();
        result = dbLink.executeQuery(sqlQuery);
        if (!result.next()) {
            Connection connection = dbLink.getConnection();
            if (connection == null) {
                System.out.println("No connection to database");
                result.close();
                throw new IllegalStateException("No connection to database");
            }
            try {
                Statement statement = connection.createStatement();
                statement.execute(row.insertSQL());
                statement.close();
                statement = connection.createStatement();
                // currval gives the value the sequence last produced in this session, so it is
                // read on the same connection right after the insert. If the insert drew its key
                // from that sequence, this is the new row's key. For this table the query reads
                // SEQ_MR_EXTENSIONS.currval.
                ResultSet nextval = statement.executeQuery(
                        new StringBuffer("select SEQ_").
                        append(row.getTableName()).
                        append(".currval from dual").
                        toString());
                nextval.next();
                currvalID = nextval.getInt(1);
                nextval.close();
                statement.close();
                row.set("EXTENSION_ID",new Integer(currvalID));
            } catch (SQLException sqle) {
                System.out.println(row.insertSQL());
                sqle.printStackTrace();
                result.close();
                throw new IllegalStateException("Insert into " + row.getTableName() + " failed", sqle);
            } finally {
                // The connection goes back to the pool whether the insert succeeded or threw.
                dbLink.returnConnection(connection);
            }
        }
        result.close();
        return currvalID;
    }

    public void print(String tabs) {
        System.out.println(tabs + "MR_EXTENSIONS");
        row.print(tabs + "\t");
    }

    public String toString(String tabs) {
        String returnString = new String();
        returnString += tabs + "MR_EXTENSIONS\n";
        returnString += row.toString(tabs + "\t");
        return returnString;
    }

    public String toFGDCString(String tabs) {
        String returnString = new String();

        // The heading line passes a null column; the two fields after it are indented one more
        // tab.
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Extension", null,"\n"); 
        tabs = tabs + "\t";

        returnString += SMMSMetadata.line(row, tabs, "Online_Linkage", "ONLINE_LINKAGE", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Profile_Name", "PROFILE_NAME", "\n");
        return returnString;
    }
    
        public String toFGDCHTMLString(String tabs) {
        String returnString = new String();

        // These are the same fields as in toFGDCString, but here the nesting comes from the UL
        // list rather than from extra tabs.
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Extension</B>", null, "");
        returnString +="<UL>";
        returnString += SMMSMetadata.line(row, tabs, "<B>Online_Linkage</B>", "ONLINE_LINKAGE", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Profile_Name</B>", "PROFILE_NAME", "<BR>");
        returnString += "</UL>";
        return returnString;
    }

    /**
     * Removing the key makes the next write search for key 0. Unless such a row exists, it then
     * inserts a copy with a fresh key.
     */
    public void clearPrimaryKeys() {
        row.remove("EXTENSION_ID");
    }

    public DataRow getRow() {
        return row;
    }

    public Object get(String columnName) {
        return row.get(columnName);
    }

    public void set(String columnName, Object item) {
        row.set(columnName, item);
    }

    /**
     * Reads extension 1 from the smmsmeta schema over an Oracle thin connection, prints it, then
     * closes the pool.
     */
    public static void main(String[] args) {
        MrExtensions m = new MrExtensions();
        SQL db = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
        m.read(db, "smmsmeta", 1);
        m.print("");
        db.closePool();
    }
}
