/*
 * Mr loads, holds, saves and renders one MR table row keyed by DATASET_ID, together with its
 * MR_EXTENSIONS rows and at most one Co object linked through CONTACT_ID. read runs the MR query
 * and hands each matching result to parse, which fills the row and then runs follow-up queries for
 * extensions and the Co, using the key values just read. write stores the given dataset ID in the
 * row and writes the Co first, so its returned ID becomes CONTACT_ID. It then inserts the MR row
 * only if none exists for that ID, and finally writes every extension. The other methods render
 * the same tree as indented text, FGDC-style text or HTML, or drop primary keys down through the
 * tree.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.MetadataReference;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Mr implements Serializable {

    //table name: MR
    //primary key: DATASET_ID
    DataRow row;
    //table name: MR_EXTENSIONS
    //primary key: EXTENSION_ID
    //foreign key DATASET_ID
    LinkedList mrExtensionsList;
    //table name: CO
    //primary key: CONTACT_ID
    Co co;

    /**
     * co starts null, so the printing methods skip it and write does not write it until parse or
     * setCo supplies one.
     */
    public Mr() {
        row = new DataRow("MR");
        mrExtensionsList = new LinkedList();
        co = null;
    }

    /**
     * The database name and ID are pasted straight into the SQL text, and the method returns this
     * for chaining. If several MR rows match, or read is called twice, parse runs again on the
     * same row and appends more extensions to the existing list.
     */
    public Mr read(SQL databaseLink, String database, int metaDataID) {
        String sqlQuery;
        SQLResult result;
        
        sqlQuery = new StringBuffer("select * from ").
                append(database).
                append(".MR where DATASET_ID=").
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
     * Reads the current record of result into row, then reuses the parameter for its own queries.
     * The caller's SQLResult reference is untouched, so a read loop can go on calling next on it.
     */
    public void parse(SQL dbLink, String db, SQLResult result) {
        String sqlQuery;
        row.parse(result);
        // Extensions are looked up only when the parsed row has a DATASET_ID.
        if (row.get("DATASET_ID") != null) {
            sqlQuery = new StringBuffer("select * from ").
                    append(db).
                    append(".MR_EXTENSIONS where DATASET_ID=").
                    append(row.get("DATASET_ID")).
                    toString();
            result = dbLink.executeQuery(sqlQuery);
            // Each extension record becomes a new MrExtensions that parses itself and is appended
            // in query order.
            while (result.next()) {
                MrExtensions mre = new MrExtensions();
                mre.parse(dbLink, db, result);
                mrExtensionsList.add(mre);
            }
            result.close();
        }
        if (row.get("CONTACT_ID") != null) {
            sqlQuery = new StringBuffer("select * from ").
                    append(db).
                    append(".CO where CONTACT_ID=").
                    append(row.get("CONTACT_ID")).
                    toString();
            result = dbLink.executeQuery(sqlQuery);
            // When several CO records match, each one replaces co, so the last record read is
            // kept.
            while (result.next()) {
                co = new Co();
                co.parse(dbLink, db, result);
            }
            result.close();
        }
    }

    /**
     * Returns dataSetID on success and 0 if the insert throws SQLException. An existing MR row is
     * not updated. For example, write(db, "x", 7) with a row for 7 already present skips the
     * insert, writes the extensions with 7 and returns 7.
     */
    public int write(SQL dbLink, String db, int dataSetID) {
        String sqlQuery;
        SQLResult result;
        // The ID goes into the row before insertSQL is built, so the inserted row carries it.
        row.set("DATASET_ID",new Integer(dataSetID));
        // The Co is written before the MR row so that the CONTACT_ID in the insert refers to it.
        if (co != null) {
            int contactID = co.write(dbLink, db);
            row.set("CONTACT_ID",new Integer(contactID));
        }
        sqlQuery = new StringBuffer("select * from ").
                append(db).
                append(".").
                append(row.getTableName()).
                append(" where DATASET_ID=").
                append(dataSetID).
                toString();
        result = dbLink.executeQuery(sqlQuery);
        // No row was found for this ID, so a new one is inserted.
        if (!result.next()) {
            Connection connection = dbLink.getConnection();
            if (connection == null) {
                System.out.println("No connection to database");
            }
            try {
                Statement statement = connection.createStatement();
                statement.execute(row.insertSQL());
                statement.close();
            } catch (SQLException sqle) {
                // On failure the statement and stack trace are printed, and the method returns
                // before any extension is written.
                System.out.println(row.insertSQL());
                sqle.printStackTrace();
                result.close();
                return 0;
            } finally {
                // The finally block hands the connection back to the pool on both success and
                // failure.
                dbLink.returnConnection(connection);
            }
        }
        result.close();
        // Extensions are written after the MR row, all with the same dataSetID, and their return
        // values are ignored.
        for (int i = 0; i < mrExtensionsList.size(); i++) {
            ((MrExtensions) (mrExtensionsList.get(i))).write(dbLink, db, dataSetID);
        }
        return dataSetID;
    }

    public void print(String tabs) {
        System.out.println(tabs + "MR");
        row.print("\t" + tabs);
        if (co != null) {
            co.print(tabs + "\t");
        }

        for (int i = 0; i < mrExtensionsList.size(); i++) {
            ((MrExtensions) (mrExtensionsList.get(i))).print(tabs + "\t");
        }
    }

    /**
     * Builds the same tab-indented layout that print writes to standard output.
     */
    public String toString(String tabs) {
        String returnString = new String();
        returnString += tabs + "MR\n";
        returnString += row.toString(tabs + "\t");

        if (co != null) {
            returnString += co.toString(tabs + "\t");
        }

        for (int i = 0; i < mrExtensionsList.size(); i++) {
            returnString += ((MrExtensions) (mrExtensionsList.get(i))).toString(tabs + "\t");
        }
        return returnString;
    }

    public String toFGDCString(String tabs) {
        String returnString = new String();

        // Heading lines pass null as the column, and the fields below them go one tab deeper.
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Reference_Information", null, "\n");
        tabs = tabs + "\t";

        returnString += SMMSMetadata.line(row, tabs, "Metadata_Date", "METADATA_DATE", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Review_Date", "REVIEW_DATE", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Future_Review_Date", "FUTURE_REVIEW_DATE", "\n");
        // The contact heading depends only on CONTACT_ID, while the Co body appears only if one
        // was loaded or set.
        if (row.get("CONTACT_ID") != null) {
            returnString += SMMSMetadata.line(row, tabs, "Metadata_Contact", null, "\n");
            if (co != null) {
                returnString += co.toFGDCString(tabs + "\t");
            }
        }
        returnString += SMMSMetadata.line(row, tabs, "Metadate_Standard_Name", "STANDARD_NAME", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Standard_Version", "STANDARD_VERSION", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Time_Convention", "TIME_CONVENTION", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Access_Constraints", "ACCESS_CONSTRAINTS", "\n");
        returnString += SMMSMetadata.line(row, tabs, "Metadata_Use_Constraints", "USE_CONSTRAINTS", "\n");
        // The security block is emitted if any one of the three columns is non-null. Its fields
        // are indented one tab past the other fields.
        if (row.get("SECURITY_CLASS_SYSTEM") != null || row.get("SECURITY_CLASS") != null || row.get("SECURITY_HANDLING_DESC") != null) {
            returnString += SMMSMetadata.line(row, tabs, "Metadata_Security_Constrints", null, "\n");
            returnString += SMMSMetadata.line(row, tabs + "\t", "Metadata_Security_Classification_System", "SECURITY_CLASS_SYSTEM", "\n");
            returnString += SMMSMetadata.line(row, tabs + "\t", "Metadata_Security_Classification", "SECURITY_CLASS", "\n");
            returnString += SMMSMetadata.line(row, tabs + "\t", "Metadata_Security_Handling_Description", "SECURITY_HANDLING_DESC", "\n");
        }
        // Extensions are rendered at the inner indent of this section.
        for (int i = 0; i < mrExtensionsList.size(); i++) {
            returnString += ((MrExtensions) (mrExtensionsList.get(i))).toFGDCString(tabs);
        }
        return returnString;
    }
 
     /**
      * Unlike the text form, tabs is never deepened here; nesting comes from UL elements, and the
      * final closing tag matches the one opened after the heading.
      */
     public String toFGDCHTMLString(String tabs) {
        String returnString = new String();

        returnString += SMMSMetadata.line(row, tabs, "<H2>Metadata_Reference_Information</H2>", null, "");
        returnString += "<UL>";
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Date</B>", "METADATA_DATE", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Review_Date</B>", "REVIEW_DATE", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Future_Review_Date</B>", "FUTURE_REVIEW_DATE", "<BR>");
        if (row.get("CONTACT_ID") != null) {
            returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Contact</B>", null, "<BR>");
            if (co != null) {
                returnString += "<UL>";
                returnString += co.toFGDCHTMLString(tabs);
                returnString += "</UL>";
            }
        }
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadate_Standard_Name</B>", "STANDARD_NAME", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Standard_Version</B>", "STANDARD_VERSION", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Time_Convention</B>", "TIME_CONVENTION", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Access_Constraints</B>", "ACCESS_CONSTRAINTS", "<BR>");
        returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Use_Constraints</B>", "USE_CONSTRAINTS", "<BR>");
        if (row.get("SECURITY_CLASS_SYSTEM") != null || row.get("SECURITY_CLASS") != null || row.get("SECURITY_HANDLING_DESC") != null) {
            returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Security_Constrints</B>", null, "<BR>");
            returnString += "<UL>";
            returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Security_Classification_System</B>", "SECURITY_CLASS_SYSTEM", "<BR>");
            returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Security_Classification</B>", "SECURITY_CLASS", "<BR>");
            returnString += SMMSMetadata.line(row, tabs, "<B>Metadata_Security_Handling_Description</B>", "SECURITY_HANDLING_DESC", "<BR>");
            returnString += "</UL>";
        }
        for (int i = 0; i < mrExtensionsList.size(); i++) {
            returnString += ((MrExtensions) (mrExtensionsList.get(i))).toFGDCHTMLString(tabs);
        }
        returnString += "</UL>";
        return returnString;
    }
        
    /**
     * Only DATASET_ID is removed here; CONTACT_ID stays in the row, but write replaces it whenever
     * co is non-null.
     */
    public void clearPrimaryKeys() {
        row.remove("DATASET_ID");
        if (co != null) {
            co.clearPrimaryKeys();
        }
        for (int i = 0; i < mrExtensionsList.size(); i++) {
            ((MrExtensions) (mrExtensionsList.get(i))).clearPrimaryKeys();
        }
    }

    /**
     * getDataRow and getRow return the same live row, so changes to it change this Mr.
     */
    public DataRow getDataRow() {
        return row;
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

    public Co getCo() {
        return co;
    }

    public void setCo(Co newContact) {
        co = newContact;
    }

    /**
     * LinkedList.get throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
     */
    public MrExtensions getMrExtensions(int index) {
        return (MrExtensions) mrExtensionsList.get(index);
    }

    public int getMrExtensionsListSize() {
        return mrExtensionsList.size();
    }

    /**
     * The extension is only appended here; nothing is written until write runs.
     */
    public void addMrExtensions(MrExtensions e) {
        mrExtensionsList.add(e);
    }


    /**
     * Reads dataset 1 from the smmsmeta database, prints it in the plain and FGDC forms, then
     * closes the connection pool.
     */
    public static void main(String[] args) {
        Mr m = new Mr();
        SQL db = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
        m.read(db, "smmsmeta", 1);
        System.out.println(m.toString(""));
        System.out.println(m.toFGDCString(""));
        db.closePool();
    }
}
