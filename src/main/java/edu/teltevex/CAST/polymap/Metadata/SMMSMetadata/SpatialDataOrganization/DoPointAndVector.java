/*
 * Wraps one DO_POINT_AND_VECTOR row, identified by POINT_AND_VECTOR_ID and linked to its dataset
 * by DATASET_ID. Do.parse fills it through parse from the parent's open result, while read loads
 * it alone by id. write inserts the row when its id is not found in the table, then reads back the
 * sequence value and stores it as the row's id. The FGDC renderers emit the SDTS form for type 1
 * or the VPF form for type 2, as chosen by the caller.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialDataOrganization;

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
 * Point and vector object entry (DO_POINT_AND_VECTOR table) of the spatial
 * data organization metadata.
 */
public class DoPointAndVector implements Serializable {
    DataRow row = new DataRow("DO_POINT_AND_VECTOR");

    public DoPointAndVector() {
    }

    /**
     * With no matching row the loop never runs and the object keeps its earlier values.
     */
    public DoPointAndVector read(SQL sql, String schema, int pointAndVectorId) {
        SQLResult result = sql.executeQuery("select * from " + schema+
                                            ".DO_POINT_AND_VECTOR where POINT_AND_VECTOR_ID=" +
                                            pointAndVectorId);
        while (result.next()) {
            parse(sql, schema, result);
        }
        result.close();
        return this;
    }

    public void parse(SQL sql, String schema, SQLResult result) {
        // sql and schema are not used here; only the current result row's columns are copied.
        row.parse(result);
    }

    public int write(SQL sql, String schema, int dataset_id) {
        // Stays 0 when POINT_AND_VECTOR_ID is unset, so the lookup asks for id 0 and, when it
        // finds nothing, the row is inserted.
        int id = 0;
        row.set("DATASET_ID", new Integer(dataset_id));
        if (row.get("POINT_AND_VECTOR_ID") != null) {
            id = ( (Integer) row.get("POINT_AND_VECTOR_ID")).intValue();
        }
        SQLResult result = sql.executeQuery("select * from " + schema+
                "." + row.getTableName() +
                                            " where POINT_AND_VECTOR_ID=" + id);
        // A row already stored under this id is not updated; its id is returned as is.
        if (!result.next()) {
            Connection conn = sql.getConnection();
            if (conn == null) {
                System.out.println("No connection to database");
            }
            try {
                Statement statement = conn.createStatement();
                statement.execute(row.insertSQL());
                statement.close();
                // read back the id the sequence assigned to the new row
                statement = conn.createStatement();
                // Must run on the same connection as the insert, before it is returned to the
                // pool, because currval is scoped to the session; the name becomes
                // SEQ_DO_POINT_AND_VECTOR.
                ResultSet rs = statement.executeQuery("select SEQ_" +
                    row.getTableName() + ".currval from dual");
                rs.next();
                id = rs.getInt(1);
                rs.close();
                statement.close();
                // Recording the new id means a second write of this object finds the row and skips
                // the insert.
                row.set("POINT_AND_VECTOR_ID", new Integer(id));
            }
            catch (SQLException e) {
                // On failure id keeps its earlier value (0 for a new row), and that value is
                // returned.
                System.out.println(row.insertSQL());
                e.printStackTrace();
            }
            finally {
                // Runs on both paths, so the connection always goes back to the pool.
                sql.returnConnection(conn);
            }
        }
        result.close();
        return id;
    }

    public void print(String prefix) {
        System.out.println(prefix + "DO_POINT_AND_VECTOR");
        row.print(prefix + "\t");
    }

    public String toString(String prefix) {
        String string = new String();
        string += prefix + "DO_POINT_AND_VECTOR" + "\n";
        string += row.toString(prefix + "\t");
        return string;
    }

    public String toFGDCString(String prefix, int pointVectorType) {
        String string = new String();
        // Header at the caller's prefix, fields one tab deeper; e.g. prefix "\t" puts the fields
        // at "\t\t". Any other type yields an empty string.
        if (pointVectorType == 1) {
            string += SMMSMetadata.line(row, prefix, "SDTS_Terms_Description",
                                        null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "SDTS_Point_and_Vector_Object_Type",
                                        "OBJECT_TYPE", "\n");
            string += SMMSMetadata.line(row, prefix, "Point_and_Vector_Object_Count",
                                        "OBJECT_COUNT", "\n");
        }
        else if (pointVectorType == 2) {
            string += SMMSMetadata.line(row, prefix,
                                        "VPF_Point_and_Vector_Object_Information", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "VPF_Point_and_Vector_Object_Type",
                                        "OBJECT_TYPE", "\n");
            string += SMMSMetadata.line(row, prefix, "Point_and_Vector_Object_Count",
                                        "OBJECT_COUNT", "\n");
        }
        return string;
    }

    public String toFGDCHTMLString(String prefix, int pointVectorType) {
        String string = new String();
        // The prefix is not widened here; nesting comes from the <UL> around the two fields, and
        // other types yield an empty string.
        if (pointVectorType == 1) {
            string += SMMSMetadata.line(row, prefix, "SDTS_Terms_Description",
                                        null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "SDTS_Point_and_Vector_Object_Type",
                                        "OBJECT_TYPE", "<BR>");
            string += SMMSMetadata.line(row, prefix, "Point_and_Vector_Object_Count",
                                        "OBJECT_COUNT", "<BR>");
            string += "</UL>";
        }
        else if (pointVectorType == 2) {
            string += SMMSMetadata.line(row, prefix,
                                        "VPF_Point_and_Vector_Object_Information", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "VPF_Point_and_Vector_Object_Type",
                                        "OBJECT_TYPE", "<BR>");
            string += SMMSMetadata.line(row, prefix, "Point_and_Vector_Object_Count",
                                        "OBJECT_COUNT", "<BR>");
            string += "</UL>";
        }
        return string;
    }

    public void clearPrimaryKeys() {
        // After this, write looks up id 0 and inserts a fresh row with a new sequence value.
        row.remove("POINT_AND_VECTOR_ID");
    }

    // Get and Set methods
    public DataRow getRow() {
        return row;
    }

    public Object get(String key) {
        return row.get(key);
    }

    public void set(String key, Object value) {
        row.set(key, value);
    }

    public static void main(String[] args) {
        // Loads id 5 and writes it under dataset 1; if the read filled POINT_AND_VECTOR_ID, write
        // finds the row and prints that id without inserting.
        DoPointAndVector tDoPointAndVector = new DoPointAndVector();
        SQL sql = new SQL("jdbc:oracle:thin:user/password@dbhost.example:1521:SWG1",
                          1, 1);
        tDoPointAndVector.read(sql, "smmsmeta", 5);
        tDoPointAndVector.print("");

        int id = tDoPointAndVector.write(sql, "smmsmeta", 1);
        System.out.println("id=" + id);
        sql.closePool();
    }
}
