/*
 * Loads one DQ_SOURCE row and an optional linked Ci, saves them back, and renders them as indented
 * FGDC-style text or nested HTML. read runs the lookup by SOURCE_ID and hands each row to parse,
 * which fills the DataRow and, when CITATION_ID is set, builds a Ci from the matching CI row in
 * the same schema. write saves the Ci first so its key can be stored as CITATION_ID, then inserts
 * the source row only when no row with its SOURCE_ID exists, reading the new key back from a
 * sequence. The row and ci fields are the shared state behind the read, write and output methods.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.DataQuality;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation.Ci;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 *  Metadata class
 */
public class DqSource implements Serializable {

    /**
     * Column values keyed by column name; getTableName on this row supplies the table name used by
     * write's lookup and sequence queries.
     */
    DataRow row = new DataRow("DQ_SOURCE");
    //references
    Ci ci = null;

    public DqSource() {}

    /**
     * If several rows match, each is parsed in turn so the last one wins; if none match, the
     * object keeps its previous state. Returns this so a call can be chained.
     */
    public DqSource read(SQL sql, String schema, int id) {
        String querySQL = "select * from "+schema+".DQ_SOURCE where SOURCE_ID="+id;
        SQLResult rs = sql.executeQuery(querySQL);
        while(rs.next()) {
            this.parse(sql, schema, rs);
        }
        rs.close();
        return this;
    }

    /**
     *  DqSource parse
     */
    public void parse(SQL sql, String schema, SQLResult rs) {
        // Reads the row at the caller's current position in rs; the caller is responsible for
        // advancing it.
        this.row.parse(rs);
        if (this.row.get("CITATION_ID") != null ) {
            String querySQL = "select * from "+schema+".CI where CITATION_ID="+this.row.get("CITATION_ID");
            SQLResult rs2 = sql.executeQuery(querySQL);
            // Each matching CI row replaces ci with a fresh Ci, so only the last match is kept.
            while(rs2.next()) {
                this.ci = new Ci();
                this.ci.parse(sql, schema, rs2);
            }
            rs2.close();
        }
    }

    /**
     *  write method
     */
    public int write(SQL sql, String schema, int primaryKeyId) {
        int id = 0;
        // DATASET_ID is overwritten with the caller's key on every call, before anything is saved.
        this.row.set("DATASET_ID", Integer.valueOf(primaryKeyId));
        if (this.ci != null) {
            // The Ci is written first because its returned key must be in CITATION_ID before
            // insertSQL builds the statement from this row.
            int ciId = this.ci.write(sql, schema);
            this.row.set("CITATION_ID", Integer.valueOf(ciId));
        }
        // A missing SOURCE_ID falls back to 0, and the existence lookup below then queries for id
        // 0.
        if (this.row.get("SOURCE_ID") == null) {
            id = 0;
        }
        else {
            id = ((Integer)this.row.get("SOURCE_ID")).intValue();
        }
        //determine if record already exists
        SQLResult rs = sql.executeQuery("select * from "+schema+"."+this.row.getTableName()+" where SOURCE_ID="+id);
        // An insert happens only when the lookup finds nothing; an existing row is not updated,
        // and its id is returned as is.
        if (!rs.next()) {
            Connection conn = sql.getConnection();
            if (conn==null)
                System.out.println("No connection to database");
            try {
                Statement stmt = conn.createStatement();
                stmt.execute(this.row.insertSQL());
                stmt.close();
                stmt = conn.createStatement();
                // The new key is read as the sequence's current value on the same connection that
                // ran the insert.
                ResultSet rs2 = stmt.executeQuery("select SEQ_"+this.row.getTableName()+".currval from dual");
                rs2.next();
                id = rs2.getInt(1);
                rs2.close();
                stmt.close();
                // Storing the key back means a later write finds the record instead of inserting
                // again; if the sequence yields 42, SOURCE_ID becomes 42 and 42 is returned.
                this.row.set("SOURCE_ID", new Integer(id));
            }
            catch (SQLException e) {
                // On failure the generated insert SQL is printed for diagnosis, the lookup result
                // is closed, and the error is rethrown unchecked.
                System.out.println(this.row.insertSQL());
                e.printStackTrace();
                rs.close();
                throw new RuntimeException(e);
            }
            finally {
                // The connection goes back to the pool whether the insert succeeded or failed.
                sql.returnConnection(conn);
            }
        }
        rs.close();
        return id;
    }

    /**
     *  Print object for debugging
     */
    public void print(String prefix) {
        // Each nesting level adds one tab to the prefix, for this row and for the linked Ci.
        System.out.println(prefix+"DQ_SOURCE");
        this.row.print(prefix+"\t");
        if (this.ci != null)
            this.ci.print(prefix+"\t");
    }

    /**
     *  toString
    */
    public String toString(String prefix) {
        // Builds the same layout that print writes, returned as a string.
        String out = new String();
        out += prefix+"DQ_SOURCE\n";
        out += this.row.toString(prefix+"\t");
        if (this.ci != null)
            out += this.ci.toString(prefix+"\t");
        return out;
    }

    /**
     * Nesting is shown by tabs: the citation goes two tabs deeper than prefix, and the source
     * details sit one tab deeper. The contribution goes through paragraph so multi-line text stays
     * indented.
     */
    public String toFGDCString(String prefix) {
        String out = new String();
        out += SMMSMetadata.line(this.row, prefix, "Source_Information", null,         "\n");
        prefix += "\t";
        if (this.ci != null)
            out += SMMSMetadata.line(this.row, prefix, "Source_Citation",  null,         "\n");

        if (this.ci != null)
            out += this.ci.toFGDCString(prefix+"\t");

        if (this.ci != null) {
            // Scale, media type and currentness are read from the Ci's row, not from the DQ_SOURCE
            // row.
            if (this.ci.getRow().get("SRC_SCALE_DENOM") != null) {
                out += prefix+"Source_Scale_Denominator: "+this.ci.getRow().get("SRC_SCALE_DENOM")+"\n";
            }
            if (this.ci.getRow().get("SRC_MEDIA_TYPE") != null) {
                out += prefix+"Type_of_Source_Media: "+this.ci.getRow().get("SRC_MEDIA_TYPE")+"\n";
            }
            // The heading appears if either the getTp() value or SRC_CURRENTNESS is present; with
            // only SRC_CURRENTNESS set it is followed by a single tab-indented reference line.
            if (ci.getTp() != null || ci.getRow().get("SRC_CURRENTNESS") != null) {
                out += prefix+"Source_Time_Period_of_Content: "+"\n";
                if (ci.getTp() != null) {
                    out += ci.getTp().toFGDCString(prefix+"\t");
                }
                if (ci.getRow().get("SRC_CURRENTNESS") != null) {
                    out += prefix+"\tSource_Currentness_Reference: "+ci.getRow().get("SRC_CURRENTNESS")+"\n";
                }
            }
        }
        out += SMMSMetadata.line(this.row, prefix, "Source_Citation_Abbreviation", "CITATION_ABBREVIATION","\n");
        out += paragraph(prefix, "Source_Contribution", "CONTRIBUTION_DESC","\n");
        return out;
    }

    /**
    *  toFGDCHTMLString
    */
    public String toFGDCHTMLString(String prefix) {
        // Nesting is shown with UL tags instead of extra tabs, so prefix is passed through
        // unchanged to the nested calls.
        String out = new String();
        out += SMMSMetadata.line(this.row, prefix, "<B>Source_Information</B>", null,         "<BR>");
        out += "<UL>";
        if (this.ci != null) {
            out += SMMSMetadata.line(this.row, prefix, "<B>Source_Citation</B>", null,         "<BR>");
            out += "<UL>";
            out += this.ci.toFGDCHTMLString(prefix);
            out += "</UL>";
            if (this.ci.getRow().get("SRC_SCALE_DENOM") != null) {
                out += prefix+"<B>Source_Scale_Denominator</B>: "+this.ci.getRow().get("SRC_SCALE_DENOM")+"\n"+"<BR>";
            }
            if (this.ci.getRow().get("SRC_MEDIA_TYPE") != null) {
                out += prefix+"<B>Type_of_Source_Media</B>: "+this.ci.getRow().get("SRC_MEDIA_TYPE")+"\n"+"<BR>";
            }
            if (ci.getTp() != null || ci.getRow().get("SRC_CURRENTNESS") != null) {
                out += prefix+"<B>Source_Time_Period_of_Content</B>: "+"\n"+"<BR>";
                if (ci.getTp() != null) {
                    out += "<UL>";
                    out += ci.getTp().toFGDCHTMLString(prefix);
                    out += "</UL>";
                }
                if (ci.getRow().get("SRC_CURRENTNESS") != null) {
                    out += "<UL>";
                    out += prefix+"<B>Source_Currentness_Reference</B>: "+ci.getRow().get("SRC_CURRENTNESS")+"\n"+"<BR>";
                    out += "</UL>";
                }
            }
        }

        out += SMMSMetadata.line(this.row, prefix, "<B>Source_Citation_Abbreviation</B>", "CITATION_ABBREVIATION","<BR>");
        // Unlike the text form, the contribution here goes through SMMSMetadata.line rather than
        // paragraph.
        out += SMMSMetadata.line(this.row, prefix, "<B>Source_Contribution</B>", "CONTRIBUTION_DESC","<BR>");
        out += "</UL>";
        return out;
    }

    /**
     * Returns "" when key is given but its value is null; with a null key only the label line and
     * suffix are produced. Time values become HHMMSS, and any other non-Date value is treated as a
     * String.
     */
    public String paragraph(String prefix, String label, String key, String suffix) {
        if (key != null && this.row.get(key)==null) return "";
        String out = new String();
        out += prefix;
        out += label;
        out += ":\n";
        if (key != null && this.row.get(key) != null) {

            if (this.row.get(key) instanceof java.sql.Date) {
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTime((java.util.Date)this.row.get(key));
                out += prefix+"\t"+c.toString();
            }
            else if (this.row.get(key) instanceof java.sql.Time) {
                //format to string time
                int hh;
                int mm;
                int ss;
                String hs;
                String ms;
                String ss2;
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.setTime((java.util.Date)this.row.get(key));
                hh = calendar.get(calendar.HOUR_OF_DAY);
                mm = calendar.get(calendar.MINUTE);
                ss = calendar.get(calendar.SECOND);
                hs = Integer.toString(hh);
                ms = Integer.toString(mm);
                ss2 = Integer.toString(ss);
                // Each part is zero-padded to two digits, so 9:05:03 becomes "090503".
                if (hs.length() == 1)
                    hs = "0" + hs;
                if (ms.length() == 1)
                    ms = "0" + ms;
                if (ss2.length() == 1)
                    ss2 = "0" + ss2;
                out += prefix+"\t"+hs+ms+ss2;
            }
            else {
                // Every embedded newline is followed by prefix plus a tab; with prefix "\t",
                // "a\nb" becomes "\t\ta\n\t\tb".
                out += prefix+"\t"+((String)this.row.get(key)).replaceAll("\n", "\n"+prefix+"\t");
            }
        }
        out += suffix;
        return out;
    }

    /**
     * After this, the next write looks up id 0 instead of the old key; the Ci's keys are cleared
     * the same way.
     */
    public void clearPrimaryKeys() {
        this.row.remove("SOURCE_ID");
        if (this.ci != null)
            this.ci.clearPrimaryKeys();
    }

    public DataRow getRow() {
        return this.row;
    }

    /**
     * Delegates to the underlying row; a missing column returns whatever DataRow.get gives for it.
     */
    public Object get(String key) {
        return this.row.get(key);
    }

    public void set(String key, Object value) {
        this.row.set(key,value);
    }

    public Ci getCi() {
        return ci;
    }

    public void setCi(Ci ci) {
        this.ci = ci;
    }

    /**
     * Reads source 1 from schema "smmsmeta", prints its HTML form, then closes the connection
     * pool.
     */
    public static void main(String[] args) {
        DqSource dqSource = new DqSource();
        SQL sql = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:GSTR", 1, 1);
        dqSource.read(sql, "smmsmeta", 1);
        System.out.println(dqSource.toFGDCHTMLString(""));
        sql.closePool();
    }

}
