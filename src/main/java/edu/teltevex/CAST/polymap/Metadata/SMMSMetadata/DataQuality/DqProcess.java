/*
 * Loads one DQ_PROCESS row with its optional contact and its used and produced source links,
 * writes that tree back, and renders it as indented text, FGDC-style text or HTML. read queries by
 * PROCESS_ID and hands each matching row to parse. parse fills the contact from CO and both source
 * lists from DQ_PROCESS_SOURCE. write runs the other way: the contact first, then this row, then
 * every source link with the process key it got. clearPrimaryKeys drops keys down the tree, so a
 * later write looks up PROCESS_ID 0 instead of the old key.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co;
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

public class DqProcess implements Serializable {
    /**
     * Column values of this DQ_PROCESS record, keyed by column name; its table name is also used
     * to build the queries in write.
     */
    DataRow row = new DataRow("DQ_PROCESS");
    Co co = null;
    /**
     * Holds DqProcessSource objects loaded with CONTRIBUTION_TYPE 1, not plain strings; the
     * produced list below holds those with type 2.
     */
    LinkedList sourceUsedCitationAbbreviationList = new LinkedList();
    LinkedList sourceProducedCitationAbbreviationList = new LinkedList();

    public DqProcess() {
    }

    public DqProcess read(SQL d, String schema, int pID) {
        // Each matching row goes through parse; with no match the object stays as it was.
        SQLResult rs = d.executeQuery("select * from " + schema + ".DQ_PROCESS where PROCESS_ID=" + pID);

        while (rs.next()) parse(d, schema, rs);

        rs.close();

        return this;
    }

    public void parse(SQL d, String schema, SQLResult rs) {
        row.parse(rs);

        // The contact is looked up only when the row carries CONTACT_ID; if several CO rows
        // matched, co would end as the last one parsed.
        if (row.get("CONTACT_ID") != null) {
            rs = d.executeQuery("select * from " + schema + ".CO where CONTACT_ID=" + row.get("CONTACT_ID"));

            while (rs.next()) {
                co = new Co();
                co.parse(d, schema, rs);
            }

            rs.close();
        }

        if (row.get("PROCESS_ID") != null) {
            // CONTRIBUTION_TYPE 1 marks sources used by the process. The lists are appended to,
            // never cleared, so parsing twice repeats entries.
            rs = d.executeQuery("select * from " + schema + ".DQ_PROCESS_SOURCE where PROCESS_ID=" + row.get("PROCESS_ID") + " and CONTRIBUTION_TYPE=1");

            while (rs.next()) {
                DqProcessSource dqps = new DqProcessSource();
                dqps.parse(d, schema, rs);
                sourceUsedCitationAbbreviationList.add(dqps);
            }

            rs.close();
        }

        if (row.get("PROCESS_ID") != null) {
            // CONTRIBUTION_TYPE 2 marks sources produced by the process.
            rs = d.executeQuery("select * from " + schema + ".DQ_PROCESS_SOURCE where PROCESS_ID=" + row.get("PROCESS_ID") + " and CONTRIBUTION_TYPE=2");

            while (rs.next()) {
                DqProcessSource dqps = new DqProcessSource();
                dqps.parse(d, schema, rs);
                sourceProducedCitationAbbreviationList.add(dqps);
            }

            rs.close();
        }
    }

    /**
     * Returns the process key, which comes either from the row already held or from the sequence
     * after an insert.
     */
    public int write(SQL d, String schema, int datasetID) {
        int primaryKey = 0, result = 0;

        //Set the datasetID's of the foreign key
        row.set("DATASET_ID", new Integer(datasetID));

        //Write out the contact
        if (co != null) {
            // The contact is written before this row so that its returned key can be stored as the
            // CONTACT_ID foreign key in the insert.
            result = co.write(d, schema);
            row.set("CONTACT_ID", new Integer(result));
        }

        //See if there is a record in the database
        primaryKey = (row.get("PROCESS_ID") != null) ? ((Integer) row.get("PROCESS_ID")).intValue() : 0;
        SQLResult rs = d.executeQuery("select * from " + schema + "." + row.getTableName() + " where PROCESS_ID=" + primaryKey);

        // Only a missing row is inserted; when a row with this key exists, nothing here changes
        // it.
        if (!rs.next()) {
            Connection c = d.getConnection();
            if (c == null) {
                System.out.println("No connection to database");
                rs.close();
                throw new IllegalStateException("No connection to database");
            }

            try {
                Statement s = c.createStatement();
                s.execute(row.insertSQL());
                s.close();

                s = c.createStatement();
                // currval gives the value the sequence produced in this session, so it must run on
                // the same connection c as the insert.
                ResultSet rs2 = s.executeQuery("select SEQ_" + row.getTableName() + ".currval from dual");
                rs2.next();
                primaryKey = rs2.getInt(1);
                rs2.close();
                s.close();

                // Storing the new key means a second write finds the row and skips the insert.
                row.set("PROCESS_ID", new Integer(primaryKey));
            }
            catch(SQLException e) {
                System.out.println(row.insertSQL());
                e.printStackTrace();
                rs.close();
                // The SQLException is wrapped and rethrown; finally still hands the connection
                // back to the pool.
                throw new RuntimeException(e);
            }
            finally {
                d.returnConnection(c);
            }
        }

        rs.close();

        // Source links are written only after the process key is known, since each uses it as its
        // PROCESS_ID.
        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).write(d, schema, primaryKey, datasetID);
        }

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).write(d, schema, primaryKey, datasetID);
        }

        return primaryKey;
    }

    /**
     * s is the indent prefix; every child is printed one tab deeper.
     */
    public void print(String s) {
        System.out.println(s + "DQ_PROCESS");
        row.print(s + "\t");

        if (co != null) co.print(s + "\t");

        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).print(s + "\t");
        }

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).print(s + "\t");
        }
    }

    public String toString(String s) {
        String result = new String();

        result += s + "DQ_PROCESS\n";
        result += row.toString(s + "\t");

        if (co != null) result += co.toString(s + "\t");

        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            result += ((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).toString(s + "\t");
        }

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            result += ((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).toString(s + "\t");
        }

        return result;
    }

    public String toFGDCString(String s) {
        String result = new String();

        // Called without a column name to emit just the Process_Step label; the fields after it
        // are indented one more tab.
        result += SMMSMetadata.line(row, s, "Process_Step", null, "\n");
        s += "\t";
        result += SMMSMetadata.line(row, s, "Process_Description", "PROCESS_DESCRIPTION", "\n");

        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            // Each entry prints the CITATION_ABBREVIATION of its linked source, placed between the
            // description and the date.
            result += s + "Source_Used_Citation_Abbreviation: " + ((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).getDqSource().getRow().get("CITATION_ABBREVIATION") + "\n";
        }

        result += SMMSMetadata.line(row, s, "Process_Date", "PROCESS_DATE", "\n");
        result += SMMSMetadata.line(row, s, "Process_Time", "PROCESS_TIME", "\n");

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            result += s + "Source_Produced_Citation_Abbreviation: " + ((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).getDqSource().getRow().get("CITATION_ABBREVIATION") + "\n";
        }

        if (co != null) {
            result += SMMSMetadata.line(row, s, "Process_Contact", null, "\n");
            // The contact block sits one tab below its Process_Contact label.
            result += co.toFGDCString(s + "\t");
        }

        return result;
    }

    public String toFGDCHTMLString(String s) {
        String result = new String();

        result += SMMSMetadata.line(row, s, "<B>Process_Step</B>", null, "<BR>");
        // The UL element supplies the nesting here, so the contact gets s itself rather than an
        // extra tab.
        result += "<UL>";
        result += SMMSMetadata.line(row, s, "<B>Process_Description</B>", "PROCESS_DESCRIPTION", "<BR>");

        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            // The abbreviation is escaped, so characters such as < in stored text are shown
            // literally and not read as markup.
            result += s + "<B>Source_Used_Citation_Abbreviation</B>: " + escapeHtml(((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).getDqSource().getRow().get("CITATION_ABBREVIATION")) + "\n" + "<BR>";
        }

        result += SMMSMetadata.line(row, s, "<B>Process_Date</B>", "PROCESS_DATE", "<BR>");
        result += SMMSMetadata.line(row, s, "<B>Process_Time</B>", "PROCESS_TIME", "<BR>");

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            result += s + "<B>Source_Produced_Citation_Abbreviation</B>: " + escapeHtml(((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).getDqSource().getRow().get("CITATION_ABBREVIATION")) + "\n" + "<BR>";
        }

        if (co != null) {
            result += SMMSMetadata.line(row, s, "<B>Process_Contact</B>", null, "<BR>");
            result += co.toFGDCHTMLString(s);
        }

        result += "</UL>";

        return result;
    }

    /**
     * Replaces the five characters & < > " ' with entities and copies all others; for example
     * "A&B" becomes "A&amp;B". A null argument becomes the text "null" through String.valueOf.
     */
    private static String escapeHtml(Object o) {
        String v = String.valueOf(o);
        StringBuffer sb = new StringBuffer(v.length());

        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }

        return sb.toString();
    }

    /**
     * Removes only this row's PROCESS_ID; CONTACT_ID and DATASET_ID stay, and write sets them
     * again from the contact and its argument.
     */
    public void clearPrimaryKeys() {
        row.remove("PROCESS_ID");

        if (co != null) co.clearPrimaryKeys();

        for (int i = 0; i < sourceUsedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceUsedCitationAbbreviationList.get(i)).clearPrimaryKeys();
        }

        for (int i = 0; i < sourceProducedCitationAbbreviationList.size(); i++) {
            ((DqProcessSource) sourceProducedCitationAbbreviationList.get(i)).clearPrimaryKeys();
        }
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

    public Co getCo() {
        return co;
    }

    public void setCo(Co c) {
        co = c;
    }

    public DqProcessSource getSourceUsedCitationAbbreviation(int i) {
        return (DqProcessSource) sourceUsedCitationAbbreviationList.get(i);
    }

    public int getSourceUsedCitationAbbreviationListListSize() {
        return sourceUsedCitationAbbreviationList.size();
    }

    public void addSourceUsedCitationAbbreviation(DqProcessSource dqps) {
        sourceUsedCitationAbbreviationList.add(dqps);
    }

    public DqProcessSource getSourceProducedCitationAbbreviation(int i) {
        return (DqProcessSource) sourceProducedCitationAbbreviationList.get(i);
    }

    public int getSourceProducedCitationAbbreviationListSize() {
        return sourceProducedCitationAbbreviationList.size();
    }

    public void addSourceProducedCitationAbbreviation(DqProcessSource dqps) {
        sourceProducedCitationAbbreviationList.add(dqps);
    }

    /**
     * Reads process 1 from the smmsmeta schema, prints the loaded tree and closes the connection
     * pool.
     */
    public static void main(String[] args) {
        DqProcess test = new DqProcess();
        SQL d = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);

        test.read(d, "smmsmeta", 1);

        test.print("");

        d.closePool();
    }
}
