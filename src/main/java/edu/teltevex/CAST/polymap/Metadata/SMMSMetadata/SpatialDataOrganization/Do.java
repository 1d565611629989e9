/*
 * Holds the DO row of spatial data organization metadata for one dataset, keyed by DATASET_ID,
 * together with that dataset's DO_POINT_AND_VECTOR rows, and moves them between the database and
 * text. read runs the query and hands each result row to parse. parse fills the shared DataRow and
 * then appends every matching child row to the list through DoPointAndVector.parse. write inserts
 * the DO row only when the dataset has none, then has each child write itself under the same
 * dataset id. The FGDC text and HTML renderers choose a raster or vector section from
 * DIRECT_SPATIAL_REF and POINT_VECTOR_TYPE.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialDataOrganization;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

/**
 * Spatial data organization metadata (DO table) together with its
 * DO_POINT_AND_VECTOR entries.
 */
public class Do implements Serializable {
    /**
     * Column values of the single DO row; its table name "DO" is also what write uses to build the
     * existence query.
     */
    DataRow row = new DataRow("DO");
    /**
     * Raw list that only ever holds DoPointAndVector objects, so every access casts; list order is
     * the order children are written and rendered.
     */
    LinkedList doPointAndVectorList = new LinkedList();

    public Do() {
    }

    /**
     * Every returned row goes through parse against the same row object and list, so children of
     * all returned rows land in one list; with no match, nothing changes and this is still
     * returned for chaining.
     */
    public Do read(SQL sql, String schema, int datasetId) {
        SQLResult result = sql.executeQuery("select * from " + schema+".DO where DATASET_ID=" +datasetId);
        while (result.next()) {
            parse(sql, schema, result);
        }
        result.close();
        return this;
    }

    /**
     * The child query uses the DATASET_ID just parsed rather than any parameter, and is skipped
     * when that column is null; the list is not cleared first, so parsing twice appends the
     * children again.
     */
    public void parse(SQL sql, String schema, SQLResult result) {
        row.parse(result);
        if (row.get("DATASET_ID") != null) {
            SQLResult result2 = sql.executeQuery( "select * from "+schema+
                    ".DO_POINT_AND_VECTOR where DATASET_ID=" + row.get("DATASET_ID"));
            while (result2.next()) {
                DoPointAndVector doPointAndVector = new DoPointAndVector();
                doPointAndVector.parse(sql, schema, result2);
                doPointAndVectorList.add(doPointAndVector);
            }
            result2.close();
        }
    }

    /**
     * DATASET_ID is forced to the argument before the check so both the lookup and insertSQL use
     * it; an existing row is left untouched, not updated, but children are still written.
     */
    public int write(SQL sql, String schema, int dataset_id) {
        int id = 0;
        row.set("DATASET_ID", new Integer(dataset_id));
        SQLResult result = sql.executeQuery("select * from " +schema + "." +  row.getTableName() +
                                            " where DATASET_ID=" + dataset_id);
        if (!result.next()) {
            Connection conn = sql.getConnection();
            if (conn == null) {
                System.out.println("No connection to database");
            }
            try {
                Statement statement = conn.createStatement();
                statement.execute(row.insertSQL());
                statement.close();
            }
            catch (SQLException e) {
                System.out.println(row.insertSQL());
                e.printStackTrace();
                // The early return skips the close at the end, so the result is closed here;
                // children are not written and 0 is returned.
                result.close();
                return id;
            }
            finally {
                // Runs on both the success and failure paths, so the connection always goes back
                // to the pool.
                sql.returnConnection(conn);
            }
        }
        result.close();
        // Each child is written under the same dataset id; the ids they return are ignored.
        for (int i = 0; i < doPointAndVectorList.size(); i++) {
            ( (DoPointAndVector) doPointAndVectorList.get(i)).write(sql, schema,
                dataset_id);
        }
        return dataset_id;
    }

    public void print(String prefix) {
        // Header line at the given prefix, then the row's fields and each child one tab deeper.
        System.out.println(prefix + "DO");
        row.print("\t" + prefix);
        for (int i = 0; i < doPointAndVectorList.size(); i++) {
            ( (DoPointAndVector) doPointAndVectorList.get(i)).print(prefix +
                "\t");
        }
    }

    public String toString(String prefix) {
        String string = new String();
        // Same layout as print but collected into a string; with an empty list only the header and
        // row fields appear.
        string += prefix + "DO" + "\n";
        string += row.toString("\t" + prefix);
        for (int i = 0; i < doPointAndVectorList.size(); i++) {
            string += ( (DoPointAndVector) doPointAndVectorList.get(i)).toString(
                prefix + "\t");
        }
        return string;
    }

    /**
     * Builds the FGDC Spatial_Data_Organization_Information section as
     * indented plain text.
     *
     * @return String
     */
    public String toFGDCString(String prefix) {
        String string = new String();
        string += SMMSMetadata.line(row, prefix,
                                    "Spatial_Data_Organization_Information",
                                    null, "\n");
        // Widened after the section header so every element below it sits one tab deeper, e.g.
        // prefix "" gives the header at "" and its fields at "\t".
        prefix += "\t";
        string += SMMSMetadata.line(row, prefix, "Indirect_Spatial_Reference",
                                    "INDIRECT_SPATIAL_REF", "\n");
        string += SMMSMetadata.line(row, prefix, "Direct_Spatial_Reference_Method",
                                    "DIRECT_SPATIAL_REF", "\n");
        // RASTER ************************************************
        if (row.get("DIRECT_SPATIAL_REF") != null && ( (String) row.get("DIRECT_SPATIAL_REF")).
            equals("Raster") &&
            (row.get("RASTER_OBJECT_TYPE") != null || row.get("ROW_COUNT") != null ||
             row.get("COLUMN_COUNT") != null ||
             row.get("VERTICAL_COUNT") != null)) {

            // Reached only when DIRECT_SPATIAL_REF is exactly "Raster" (case-sensitive) and at
            // least one of the four raster columns is set; a Raster row with all four null matches
            // neither branch and emits nothing more.
            string += SMMSMetadata.line(row, prefix,
                                        "Raster_Object_Information", null, "\n");
            string += SMMSMetadata.line(row, prefix + "\t", "Raster_Object_Type",
                                        "RASTER_OBJECT_TYPE", "\n");
            string += SMMSMetadata.line(row, prefix + "\t", "Row_Count",
                                        "ROW_COUNT", "\n");
            string += SMMSMetadata.line(row, prefix + "\t", "Column_Count",
                                        "COLUMN_COUNT",
                                        "\n");
            string += SMMSMetadata.line(row, prefix + "\t", "Vertical_Count",
                                        "VERTICAL_COUNT", "\n");
        }

        // VECTOR ****************************************************
        else if (row.get("DIRECT_SPATIAL_REF") != null && !( (String) row.get(
            "DIRECT_SPATIAL_REF")).equals("Raster")) {
            // Any non-null DIRECT_SPATIAL_REF other than "Raster" lands here; a missing
            // POINT_VECTOR_TYPE stays 0, which matches neither type, so no object section is
            // produced.
            int pointVectorType = 0;
            if (row.get("POINT_VECTOR_TYPE") != null) {
                pointVectorType = ( (Integer) row.get("POINT_VECTOR_TYPE")).intValue();
            }
            // Type 1 needs at least one child before anything is printed, whereas type 2 prints
            // its header and topology level even with an empty list.
            if (pointVectorType == 1 && doPointAndVectorList.size() > 0) {
                string += SMMSMetadata.line(row, prefix,
                                            "Point_and_Vector_Object_Information",
                                            null, "\n");
                for (int i = 0; i < doPointAndVectorList.size(); i++) {
                    string += ( (DoPointAndVector)
                               doPointAndVectorList.get(
                            i)).toFGDCString(prefix, pointVectorType);
                }
            }
            else if (pointVectorType == 2) {
                string += SMMSMetadata.line(row, prefix,
                                            "Point_and_Vector_Object_Information",
                                            null, "\n");
                string += SMMSMetadata.line(row, prefix + "\t", "VPF_Terms_Description",
                                            null, "\n");
                string += SMMSMetadata.line(row, prefix + "\t" + "\t",
                                            "VPF_Topology_Level",
                                            "VPF_TOPOLOGY_LEVEL", "\n");
                // VPF children are indented two tabs past the widened prefix, e.g. a call with ""
                // puts them at "\t\t\t".
                for (int i = 0; i < doPointAndVectorList.size(); i++) {
                    string += ( (DoPointAndVector)
                               doPointAndVectorList.get(
                            i)).toFGDCString(prefix + "\t" + "\t", pointVectorType);
                }
            }
        }

        return string;
    }

    /**
     * Builds the FGDC Spatial_Data_Organization_Information section as HTML.
     *
     * @return String
     */
    public String toFGDCHTMLString(String prefix) {
        String string = new String();
        // The prefix is never widened in the HTML form; nesting is expressed only through the <UL>
        // elements opened and closed below.
        string += SMMSMetadata.line(row, prefix,
                                    "<H2>Spatial_Data_Organization_Information</H2>",
                                    null, "");
        // Closed by the final </UL> just before returning, whichever branch runs.
        string += "<UL>";
        string += SMMSMetadata.line(row, prefix, "<B>Indirect_Spatial_Reference</B>",
                                    "INDIRECT_SPATIAL_REF", "<BR>");
        string += SMMSMetadata.line(row,
                                    prefix,
                                    "<B>Direct_Spatial_Reference_Method</B>",
                                    "DIRECT_SPATIAL_REF", "<BR>");
        // RASTER ************************************************
        if (row.get("DIRECT_SPATIAL_REF") != null && ( (String) row.get(
            "DIRECT_SPATIAL_REF")).equals("Raster") &&
            (row.get("RASTER_OBJECT_TYPE") != null || row.get("ROW_COUNT") != null ||
             row.get("COLUMN_COUNT") != null ||
             row.get("VERTICAL_COUNT") != null)) {
            string += SMMSMetadata.line(row, prefix, "<B>Raster_Object_Information</B>",
                                        null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Raster_Object_Type</B>",
                                        "RASTER_OBJECT_TYPE", "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Row_Count</B>", "ROW_COUNT",
                                        "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Column_Count</B>",
                                        "COLUMN_COUNT",
                                        "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Vertical_Count</B>",
                                        "VERTICAL_COUNT", "<BR>");
            string += "</UL>";
        }
        // VECTOR ****************************************************
        else if (row.get("DIRECT_SPATIAL_REF") != null &&
                 !( (String) row.get("DIRECT_SPATIAL_REF")).equals("Raster") &&
                 doPointAndVectorList.size() >
                 0) {
            // Unlike the text form, both vector types require a non-empty list here, and the
            // header is emitted before the type is read, so type 0 produces the header alone.
            string += SMMSMetadata.line(row, prefix,
                                        "<B>Point_and_Vector_Object_Information</B>",
                                        null, "<BR>");
            int pointVectorType = 0;
            if (row.get("POINT_VECTOR_TYPE") != null) {
                pointVectorType = ( (Integer) row.get("POINT_VECTOR_TYPE")).intValue();
            }
            if (pointVectorType == 1) {
                for (int i = 0; i < doPointAndVectorList.size(); i++) {
                    string += ( (DoPointAndVector) doPointAndVectorList.get(i)).
                        toFGDCHTMLString(prefix, pointVectorType);
                }
            }
            else if (pointVectorType == 2) {
                // Two lists are opened for the VPF description and topology level and closed
                // together after the children.
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix, "<B>VPF_Terms_Description</B>",
                                            null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix, "<B>VPF_Topology_Level</B>",
                                            "VPF_TOPOLOGY_LEVEL", "<BR>");
                for (int i = 0; i < doPointAndVectorList.size(); i++) {
                    string += ( (DoPointAndVector) doPointAndVectorList.get(i)).
                        toFGDCHTMLString(prefix, pointVectorType);
                }
                string += "</UL>";
                string += "</UL>";
            }
        }
        string += "</UL>";
        return string;
    }

    public void clearPrimaryKeys() {
        // Only this row's DATASET_ID is removed; each child drops its own POINT_AND_VECTOR_ID,
        // which makes its next write insert a new row.
        row.remove("DATASET_ID");
        for (int i = 0; i < doPointAndVectorList.size(); i++) {
            ( (DoPointAndVector) doPointAndVectorList.get(i)).clearPrimaryKeys();
        }
    }

    // Get and Set methods
    public DataRow getRow() {
        // Returns the live row, so changes made through it are what write later inserts.
        return row;
    }

    public Object get(String key) {
        return row.get(key);
    }

    public void set(String key, Object value) {
        row.set(key, value);
    }

    // Get and Add methods for doPointAndVector
    public DoPointAndVector getDoPointAndVector(int index) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException from the list.
        return (DoPointAndVector) doPointAndVectorList.get(index);
    }

    public int getDoPointAndVectorListSize() {
        return doPointAndVectorList.size();
    }

    public void addDoPointAndVector(DoPointAndVector doPointAndVector) {
        // No duplicate check; the child is appended at the end and keeps that position in output
        // and writes.
        doPointAndVectorList.add(doPointAndVector);
    }

    public static void main(String[] args) {
        // Reads dataset 1 from schema "smmsmeta", prints the raw dump and the FGDC text, then
        // closes the pool.
        Do tDO = new Do();
        SQL sql = new SQL("jdbc:oracle:thin:user/password@dbhost.example:1521:SWG1",
                          1, 1);
        tDO.read(sql, "smmsmeta", 1);
        System.out.println(tDO.toString(""));
        System.out.println(tDO.toFGDCString(""));
        sql.closePool();
    }
}
