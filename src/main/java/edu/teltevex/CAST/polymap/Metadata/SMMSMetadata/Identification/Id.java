/*
 * Loads, saves and renders one identification record of a dataset's metadata, stored across
 * several tables of a database schema. read selects the ID rows for a dataset and hands each to
 * parse, which fills the shared DataRow and then runs one query per child table keyed on
 * DATASET_ID, plus single Co, Tp and Ci lookups keyed on CONTACT_ID, TIME_PERIOD_ID and
 * CITATION_ID. write goes the other way: it writes Ci, Co and Tp first so their keys can go into
 * the row, inserts the ID row only when none exists for its DATASET_ID, then writes every child
 * list under the resulting key. print, toString, toFGDCString and toFGDCHTMLString walk the same
 * object tree to produce indented text, FGDC element lines or nested HTML lists.
 */
package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification;

import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation.Ci;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Contact.Co;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.TimePeriod.Tp;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

public class Id implements Serializable {
    /**
     * Column values of the ID row; parse fills it, write builds its insert from it, and the output
     * methods read every field through it.
     */
    DataRow row = new DataRow("ID");

    /**
     * Raw lists hold only IdThesaurus objects, because parse and addIdThesaurus are the only
     * writers and getIdThesaurus casts on the way out; the four lists below follow the same
     * pattern with their own types.
     */
    LinkedList idThesaurusList = new LinkedList();

    LinkedList idBoundPolyList = new LinkedList();

    LinkedList idCrossReferenceList = new LinkedList();

    LinkedList idWebPublishList = new LinkedList();

    LinkedList idBrowseGraphicList = new LinkedList();

    /**
     * Stays null until parse finds a row for CONTACT_ID or setCo is called; while null, write
     * leaves CONTACT_ID untouched and every output method skips it.
     */
    Co co = null;

    /**
     * Null until a TIME_PERIOD_ID match or setTp; null means no time-period output and no key
     * written into the row.
     */
    Tp tp = null;

    /**
     * Null until a CITATION_ID match or setCi; write stores its key in CITATION_ID before the ID
     * row is inserted.
     */
    Ci ci = null;

    public Id() {
    }

    /**
     * Returns this, so a caller can chain, as in new Id().read(db, "smmsmeta",
     * 1).toFGDCString(""). The child lists are only ever appended to, so calling read twice on one
     * object, or matching two ID rows, leaves duplicated children in the lists.
     */
    public Id read(SQL database, String schema, int datasetId) {
        SQLResult idResult = database.executeQuery("select * from "
                + schema
                + ".ID "
                + "where DATASET_ID="
                + datasetId);
        // Each matching row goes through parse, so a later row's columns are parsed over the
        // earlier ones in the same DataRow while its children are appended.
        while (idResult.next())
            parse(database, schema, idResult);
        idResult.close();
        return this;
    }

    /**
     * Expects result to be positioned on a row; the nested queries pass the same database and
     * schema down so each child can load its own sub-rows.
     */
    public void parse(SQL database, String schema, SQLResult result) {
        row.parse(result);
        SQLResult idThesaurusResult;
        // Every child-table block is guarded on DATASET_ID; if the row has no such column value,
        // none of the five child queries run and the lists stay as they were.
        if (row.get("DATASET_ID") != null) {
            idThesaurusResult = database.executeQuery("select * from "
                    + schema
                    + ".ID_THESAURUS "
                    + "where DATASET_ID="
                    + row.get("DATASET_ID"));
            while (idThesaurusResult.next()) {
                IdThesaurus idThesaurus = new IdThesaurus();
                idThesaurus.parse(database, schema, idThesaurusResult);
                idThesaurusList.add(idThesaurus);
            }
            idThesaurusResult.close();
        }
        SQLResult idBoundPolyResult;
        if (row.get("DATASET_ID") != null) {
            // Polygons are matched by BOUNDARY_ID equal to the dataset id and only when
            // POLYGON_TYPE is 1, so polygons of any other type never reach idBoundPolyList.
            idBoundPolyResult = database.executeQuery("select * from "
                    + schema
                    + ".ID_BOUND_POLY "
                    + "where BOUNDARY_ID="
                    + row.get("DATASET_ID")
                    + " and POLYGON_TYPE=1");
            while (idBoundPolyResult.next()) {
                IdBoundPoly idBoundPoly = new IdBoundPoly();
                idBoundPoly.parse(database, schema, idBoundPolyResult);
                idBoundPolyList.add(idBoundPoly);
            }
            idBoundPolyResult.close();
        }
        SQLResult idCrossReferenceResult;
        if (row.get("DATASET_ID") != null) {
            idCrossReferenceResult = database.executeQuery("select * from "
                    + schema
                    + ".ID_CROSS_REFERENCE "
                    + "where DATASET_ID="
                    + row.get("DATASET_ID"));
            while (idCrossReferenceResult.next()) {
                IdCrossReference idCrossReference = new IdCrossReference();
                idCrossReference.parse(database, schema,
                        idCrossReferenceResult);
                idCrossReferenceList.add(idCrossReference);
            }
            idCrossReferenceResult.close();
        }
        SQLResult idWebPublishResult;
        if (row.get("DATASET_ID") != null) {
            idWebPublishResult = database.executeQuery("select * from "
                    + schema
                    + ".ID_WEB_PUBLISH "
                    + "where DATASET_ID="
                    + row.get("DATASET_ID"));
            while (idWebPublishResult.next()) {
                IdWebPublish idWebPublish = new IdWebPublish();
                idWebPublish.parse(database, schema, idWebPublishResult);
                idWebPublishList.add(idWebPublish);
            }
            idWebPublishResult.close();
        }
        SQLResult idBrowseGraphicResult;
        if (row.get("DATASET_ID") != null) {
            idBrowseGraphicResult = database.executeQuery("select * from "
                    + schema
                    + ".ID_BROWSE_GRAPHIC "
                    + "where DATASET_ID="
                    + row.get("DATASET_ID"));
            while (idBrowseGraphicResult.next()) {
                IdBrowseGraphic idBrowseGraphic = new IdBrowseGraphic();
                idBrowseGraphic.parse(database, schema,
                        idBrowseGraphicResult);
                idBrowseGraphicList.add(idBrowseGraphic);
            }
            idBrowseGraphicResult.close();
        }
        SQLResult coResult;
        if (row.get("CONTACT_ID") != null) {
            coResult = database.executeQuery("select * from "
                    + schema
                    + ".CO "
                    + "where CONTACT_ID="
                    + row.get("CONTACT_ID"));
            // A new Co is built for each matched row, so if several rows share the CONTACT_ID only
            // the last one is kept; the Tp and Ci loops below behave the same way.
            while (coResult.next()) {
                co = new Co();
                co.parse(database, schema, coResult);
            }
            coResult.close();
        }
        SQLResult tpResult;
        if (row.get("TIME_PERIOD_ID") != null) {
            tpResult = database.executeQuery("select * from "
                    + schema
                    + ".TP "
                    + "where TIME_PERIOD_ID="
                    + row.get("TIME_PERIOD_ID"));
            while (tpResult.next()) {
                tp = new Tp();
                tp.parse(database, schema, tpResult);
            }
            tpResult.close();
        }
        SQLResult ciResult;
        if (row.get("CITATION_ID") != null) {
            ciResult = database.executeQuery("select * from "
                    + schema
                    + ".CI "
                    + "where CITATION_ID="
                    + row.get("CITATION_ID"));
            while (ciResult.next()) {
                ci = new Ci();
                ci.parse(database, schema, ciResult);
            }
            ciResult.close();
        }
    }

    /**
     * Returns the DATASET_ID under which the record and its children were stored; it starts at 0
     * and stays 0 only if the row has no key and the insert is skipped.
     */
    public int write(SQL database, String schema) {
        int primaryKeyId = 0;
        // Ci, Co and Tp are written before the ID row because insertSQL is built from the row,
        // which must already hold their keys; for example, if ci.write returns 42 the insert
        // carries CITATION_ID 42.
        if (ci != null) {
            int ciPrimaryKey = ci.write(database, schema);
            row.set("CITATION_ID", new Integer(ciPrimaryKey));
        }
        if (co != null) {
            int coPrimaryKey = co.write(database, schema);
            row.set("CONTACT_ID", new Integer(coPrimaryKey));
        }
        if (tp != null) {
            int tpPrimaryKey = tp.write(database, schema);
            row.set("TIME_PERIOD_ID", new Integer(tpPrimaryKey));
        }
        if (row.get("DATASET_ID") != null)
            primaryKeyId = ((Integer) row.get("DATASET_ID")).intValue();
        // Existence check on the current key: with no DATASET_ID the query looks for DATASET_ID=0.
        // When a row is found nothing is inserted or updated for the ID row itself, but the
        // children below are still written under that key.
        SQLResult recordCheckResult = database.executeQuery("select * from "
                + schema
                + "."
                + row.getTableName()
                + " where DATASET_ID=" + primaryKeyId);
        if (!recordCheckResult.next()) {
            Connection connection = database.getConnection();
            if (connection == null) System.out.println("No connection to database");
            try {
                Statement statement = connection.createStatement();
                statement.execute(row.insertSQL());
                statement.close();
                // read back the key the sequence just assigned
                statement = connection.createStatement();
                // Oracle's currval is tied to the session, so the key is read on the same
                // connection that ran the insert; for a table named ID this runs "select
                // SEQ_ID.currval from dual".
                ResultSet resultSet = statement.executeQuery("select SEQ_"
                        + row.getTableName()
                        + ".currval from dual");
                resultSet.next();
                primaryKeyId = resultSet.getInt(1);
                resultSet.close();
                statement.close();
                // The new key is put back into the row so later writes of this object find the
                // existing row instead of inserting again.
                row.set("DATASET_ID", new Integer(primaryKeyId));
            } catch (SQLException exception) {
                // On failure the insert text is printed for diagnosis and the SQLException is
                // rethrown unchecked, so callers do not need a throws clause; the finally block
                // still returns the connection to the pool.
                System.out.println(row.insertSQL());
                exception.printStackTrace();
                recordCheckResult.close();
                throw new RuntimeException(exception);
            } finally {
                database.returnConnection(connection);
            }
        }
        recordCheckResult.close();
        // Children are written only after the key is settled, and each receives primaryKeyId so
        // its rows point at this record.
        for (int i = 0; i < idThesaurusList.size(); i++)
            ((IdThesaurus) idThesaurusList.get(i)).write(database,
                    schema, primaryKeyId);
        for (int i = 0; i < idBoundPolyList.size(); i++)
            ((IdBoundPoly) idBoundPolyList.get(i)).write(database,
                    schema, primaryKeyId);
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            ((IdCrossReference) idCrossReferenceList.get(i)).write(database,
                    schema, primaryKeyId);
        for (int i = 0; i < idWebPublishList.size(); i++)
            ((IdWebPublish) idWebPublishList.get(i)).write(database,
                    schema, primaryKeyId);
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            ((IdBrowseGraphic) idBrowseGraphicList.get(i)).write(database,
                    schema, primaryKeyId);
        return primaryKeyId;
    }

    /**
     * Console dump in the order row, Ci, Co, Tp, then the five lists, each nested one tab deeper
     * than prefix.
     */
    public void print(String prefix) {
        System.out.println(prefix + "ID");
        row.print(prefix + "\t");
        if (ci != null) ci.print(prefix + "\t");
        if (co != null) co.print(prefix + "\t");
        if (tp != null) tp.print(prefix + "\t");
        for (int i = 0; i < idThesaurusList.size(); i++)
            ((IdThesaurus) idThesaurusList.get(i)).print(prefix
                    + "\t");
        for (int i = 0; i < idBoundPolyList.size(); i++)
            ((IdBoundPoly) idBoundPolyList.get(i)).print(prefix
                    + "\t");
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            ((IdCrossReference) idCrossReferenceList.get(i))
                    .print(prefix + "\t");
        for (int i = 0; i < idWebPublishList.size(); i++)
            ((IdWebPublish) idWebPublishList.get(i)).print(prefix
                    + "\t");
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            ((IdBrowseGraphic) idBrowseGraphicList.get(i)).print(prefix
                    + "\t");
    }

    /**
     * Builds the same text as print, in the same order, but returns it instead of writing to
     * standard output.
     */
    public String toString(String prefix) {
        String result = new String();
        result += prefix + "ID\n";
        result += row.toString(prefix + "\t");
        if (ci != null) result += ci.toString(prefix + "\t");
        if (co != null) result += co.toString(prefix + "\t");
        if (tp != null) result += tp.toString(prefix + "\t");
        for (int i = 0; i < idThesaurusList.size(); i++)
            result += ((IdThesaurus) idThesaurusList.get(i)).toString(prefix
                    + "\t");
        for (int i = 0; i < idBoundPolyList.size(); i++)
            result += ((IdBoundPoly) idBoundPolyList.get(i)).toString(prefix
                    + "\t");
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            result += ((IdCrossReference) idCrossReferenceList.get(i))
                    .toString(prefix + "\t");
        for (int i = 0; i < idWebPublishList.size(); i++)
            result += ((IdWebPublish) idWebPublishList.get(i)).toString(prefix
                    + "\t");
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            result += ((IdBrowseGraphic) idBrowseGraphicList.get(i))
                    .toString(prefix + "\t");
        return result;
    }

    /**
     * Emits FGDC Identification_Information elements; heading-only lines pass null in place of a
     * column name, and the nesting depth is carried only by the tab prefix.
     */
    public String toFGDCString(String prefix) {
        String result = new String();
        result += SMMSMetadata.line(row, prefix, "Identification_Information",
                null, "\n");
        // Everything after the top heading is one tab deeper, so prefix now means the first nested
        // level and extra tabs are added on top of it.
        prefix += "\t";
        if (ci != null)
            result += SMMSMetadata.line(row, prefix, "Citation", null, "\n");
        if (ci != null) result += ci.toFGDCString(prefix + "\t");
        // The Description group appears when at least one of its three columns is non-null; once
        // it does, all three lines are emitted.
        if (row.get("ABSTRACT") != null
                || row.get("PURPOSE_DESCRIPTION") != null
                || row.get("SUPPLEMENTAL_DESC") != null) {
            result += SMMSMetadata.line(row, prefix, "Description", null, "\n");
            result += SMMSMetadata.line(row, prefix + "\t", "Abstract",
                    "ABSTRACT", "\n");
            result += SMMSMetadata.line(row, prefix + "\t", "Purpose",
                    "PURPOSE_DESCRIPTION", "\n");
            result += SMMSMetadata.line(row, prefix + "\t",
                    "Supplemental_Information", "SUPPLEMENTAL_DESC", "\n");
        }
        // The Time_Period_of_Content heading needs either a Tp or CURRENTNESS_DESC, but the
        // Currentness_Reference line after it is emitted in both cases.
        if (tp != null
                || row.get("CURRENTNESS_DESC") != null)
            result += SMMSMetadata.line(row, prefix,
                    "Time_Period_of_Content", null, "\n");
        if (tp != null) result += tp.toFGDCString(prefix + "\t");
        result += SMMSMetadata.line(row, prefix + "\t",
                "Currentness_Reference", "CURRENTNESS_DESC", "\n");
        if (row.get("PROGRESS") != null
                || row.get("UPDATE_FREQUENCY") != null) {
            result += SMMSMetadata.line(row, prefix + "\t", "Status", null,
                    "\n");
            result += SMMSMetadata.line(row, prefix + "\t\t", "Progress",
                    "PROGRESS", "\n");
            result += SMMSMetadata.line(row, prefix + "\t\t",
                    "Maintenance_and_Update_Frequency", "UPDATE_FREQUENCY",
                    "\n");
        }
        // Spatial_Domain appears when any bounding coordinate is set or at least one polygon was
        // loaded; for example, a record with only polygons gets the heading and the polygon lines
        // but no Bounding_Coordinates group.
        if (row.get("WEST_COORDINATE") != null
                || row.get("EAST_COORDINATE") != null
                || row.get("NORTH_COORDINATE") != null
                || row.get("SOUTH_COORDINATE") != null
                || idBoundPolyList.size() != 0) {
            result += SMMSMetadata.line(row, prefix + "\t", "Spatial_Domain",
                    null, "\n");
            if (row.get("WEST_COORDINATE") != null
                    || row.get("EAST_COORDINATE") != null
                    || row.get("NORTH_COORDINATE") != null
                    || row.get("SOUTH_COORDINATE") != null) {
                result += SMMSMetadata.line(row, prefix + "\t\t",
                        "Bounding_Coordinates", null, "\n");
                result += SMMSMetadata.line(row, prefix + "\t\t\t",
                        "West_Bounding_Coordinate", "WEST_COORDINATE", "\n");
                result += SMMSMetadata.line(row, prefix + "\t\t\t",
                        "East_Bounding_Coordinate", "EAST_COORDINATE", "\n");
                result += SMMSMetadata.line(row, prefix + "\t\t\t",
                        "North_Bounding_Coordinate", "NORTH_COORDINATE", "\n");
                result += SMMSMetadata.line(row, prefix + "\t\t\t",
                        "South_Bounding_Coordinate", "SOUTH_COORDINATE", "\n");
            }
            for (int i = 0; i < idBoundPolyList.size(); i++)
                result += ((IdBoundPoly) idBoundPolyList.get(i))
                        .toFGDCString(prefix + "\t\t");
        }
        // The Keywords heading is written only once there is at least one thesaurus entry, and
        // each entry renders itself one level below it.
        if (idThesaurusList.size() > 0) {
            result += SMMSMetadata.line(row, prefix, "Keywords", null, "\n");
            for (int i = 0; i < idThesaurusList.size(); i++)
                result += ((IdThesaurus) idThesaurusList.get(i))
                        .toFGDCString(prefix + "\t");
        }
        result += SMMSMetadata.line(row, prefix, "Access_Constraints",
                "ACCESS_CONSTRAINTS", "\n");
        result += SMMSMetadata.line(row, prefix, "Use_Constraints",
                "USE_CONSTRAINTS", "\n");
        if (co != null)
            result += SMMSMetadata.line(row, prefix, "Point_of_Contact", null,
                    "\n");
        if (co != null) result += co.toFGDCString(prefix + "\t");
        // Browse graphics and cross references get prefix without an extra tab, so they sit at the
        // same level as the other elements in this group.
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            result += (((IdBrowseGraphic) idBrowseGraphicList.get(i))
                    .toFGDCString(prefix));
        result += SMMSMetadata.line(row, prefix, "Data_Set_Credit", "CREDIT_DESCRIPTION", "\n");
        // The Security_Information group follows the same rule as Description: any one of its
        // three columns brings in all three lines.
        if (row.get("SECURITY_CLASS_SYSTEM") != null
                || row.get("SECURITY_CLASS") != null
                || row.get("SECURITY_HANDLING_DESC") != null) {
            result += SMMSMetadata.line(row, prefix, "Security_Information",
                    null, "\n");
            result += SMMSMetadata.line(row, prefix + "\t",
                    "Security_Classification_System",
                    "SECURITY_CLASS_SYSTEM", "\n");
            result += SMMSMetadata.line(row, prefix + "\t",
                    "Security_Classification", "SECURITY_CLASS", "\n");
            result += SMMSMetadata.line(row, prefix + "\t",
                    "Security_Handling_Description",
                    "SECURITY_HANDLING_DESC", "\n");
        }
        result += SMMSMetadata.line(row, prefix, "Native_Data_Set_Environment",
                "NATIVE_ENVIRONMENT", "\n");
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            result += (((IdCrossReference) idCrossReferenceList.get(i))
                    .toFGDCString(prefix));
        return result;
    }

    /**
     * Same element order and conditions as toFGDCString, but nesting is expressed with UL tags
     * instead of tabs and each line ends in BR instead of a newline.
     */
    public String toFGDCHTMLString(String prefix) {
        String result = new String();
        result += SMMSMetadata.line(row, prefix,
                "<H2>Identification_Information</H2>", null, "");
        // This UL wraps the whole section and is closed just before the return, so every later
        // branch must keep its own open and close tags paired.
        result += "<UL>";
        if (ci != null) {
            result += SMMSMetadata.line(row, prefix, "<B>Citation</B>", null,
                    "<BR>");
            result += "<UL>";
            // The Ci is rendered with an empty prefix, unlike the Tp and Co calls, which pass
            // prefix through.
            result += ci.toFGDCHTMLString("");
            result += "</UL>";
        }
        if (row.get("ABSTRACT") != null
                || row.get("PURPOSE_DESCRIPTION") != null
                || row.get("SUPPLEMENTAL_DESC") != null) {
            result += SMMSMetadata.line(row, prefix, "<B>Description</B>",
                    null, "<BR>");
            result += "<UL>";
            result += SMMSMetadata.line(row, prefix, "<B>Abstract</B>",
                    "ABSTRACT", "<BR>");
            result += SMMSMetadata.line(row, prefix, "<B>Purpose</B>",
                    "PURPOSE_DESCRIPTION", "<BR>");
            result += SMMSMetadata.line(row, prefix,
                    "<B>Supplemental_Information</B>", "SUPPLEMENTAL_DESC",
                    "<BR>");
            result += "</UL>";
        }
        if (tp != null
                || row.get("CURRENTNESS_DESC") != null)
            result += SMMSMetadata.line(row, prefix,
                    "<B>Time_Period_of_Content</B>", null, "<BR>");
        // This list is opened even when no Time_Period_of_Content heading was written, so the
        // Currentness_Reference line always sits one level deeper.
        result += "<UL>";
        if (tp != null) result += tp.toFGDCHTMLString(prefix);
        result += SMMSMetadata.line(row, prefix,
                "<B>Currentness_Reference</B>", "CURRENTNESS_DESC",
                "<BR>");
        result += "</UL>";
        if (row.get("PROGRESS") != null
                || row.get("UPDATE_FREQUENCY") != null) {
            result += "<UL>";
            result += SMMSMetadata.line(row, prefix, "<B>Status</B>", null,
                    "<BR>");
            result += "<UL>";
            result += SMMSMetadata.line(row, prefix, "<B>Progress</B>",
                    "PROGRESS", "<BR>");
            result += SMMSMetadata.line(row, prefix,
                    "<B>Maintenaance_and_Update_Frequency</B>",
                    "UPDATE_FREQUENCY", "<BR>");
            result += "</UL>";
            result += "</UL>";
        }
        if (row.get("WEST_COORDINATE") != null
                || row.get("EAST_COORDINATE") != null
                || row.get("NORTH_COORDINATE") != null
                || row.get("SOUTH_COORDINATE") != null
                || idBoundPolyList.size() != 0) {
            result += SMMSMetadata.line(row, prefix, "<B>Spatial_Domain</B>",
                    null, "<BR>");
            // The bounding group is wrapped in two lists, one for its heading and one for the four
            // coordinate lines, and both are closed before the polygons are added.
            if (row.get("WEST_COORDINATE") != null
                    || row.get("EAST_COORDINATE") != null
                    || row.get("NORTH_COORDINATE") != null
                    || row.get("SOUTH_COORDINATE") != null) {
                result += "<UL>";
                result += SMMSMetadata.line(row, prefix,
                        "<B>Bounding_Coordinates</B>", null, "<BR>");
                result += "<UL>";
                result += SMMSMetadata.line(row, prefix,
                        "<B>West_Bounding_Coordinate</B>",
                        "WEST_COORDINATE", "<BR>");
                result += SMMSMetadata.line(row, prefix,
                        "<B>East_Bounding_Coordinate</B>",
                        "EAST_COORDINATE", "<BR>");
                result += SMMSMetadata.line(row, prefix,
                        "<B>North_Bounding_Coordinate</B>",
                        "NORTH_COORDINATE", "<BR>");
                result += SMMSMetadata.line(row, prefix,
                        "<B>South_Bounding_Coordinate</B>",
                        "SOUTH_COORDINATE", "<BR>");
                result += "</UL>";
                result += "</UL>";
            }
            for (int i = 0; i < idBoundPolyList.size(); i++)
                result += ((IdBoundPoly) idBoundPolyList.get(i))
                        .toFGDCHTMLString(prefix);
        }
        if (idThesaurusList.size() > 0) {
            result += SMMSMetadata.line(row, prefix, "<B>Keywords</B>", null,
                    "<BR>");
            // Each thesaurus entry is wrapped in its own list rather than sharing one.
            for (int i = 0; i < idThesaurusList.size(); i++) {
                result += "<UL>";
                result += ((IdThesaurus) idThesaurusList.get(i))
                        .toFGDCHTMLString(prefix);
                result += "</UL>";
            }
        }
        result += SMMSMetadata.line(row, prefix, "<B>Access_Constraints</B>",
                "ACCESS_CONSTRAINTS", "<BR>");
        result += SMMSMetadata.line(row, prefix, "<B>Use_Constraints</B>",
                "USE_CONSTRAINTS", "<BR>");
        if (co != null) {
            result += SMMSMetadata.line(row, prefix, "<B>Point_of_Contact</B>",
                    null, "<BR>");
            result += "<UL>";
            result += co.toFGDCHTMLString(prefix);
            result += "</UL>";
        }
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            result += (((IdBrowseGraphic) idBrowseGraphicList.get(i))
                    .toFGDCHTMLString(prefix));
        result += SMMSMetadata.line(row, prefix, "<B>Data_Set_Credit</B>", "CREDIT_DESCRIPTION", "<BR>");
        if (row.get("SECURITY_CLASS_SYSTEM") != null
                || row.get("SECURITY_CLASS") != null
                || row.get("SECURITY_HANDLING_DESC") != null) {
            result += SMMSMetadata.line(row, prefix,
                    "<B>Security_Information</B>", null, "<BR>");
            result += "<UL>";
            result += SMMSMetadata.line(row, prefix,
                    "<B>Security_Classification_System</B>",
                    "SECURITY_CLASS_SYSTEM", "<BR>");
            result += SMMSMetadata.line(row, prefix,
                    "<B>Security_Classification</B>", "SECURITY_CLASS",
                    "<BR>");
            result += SMMSMetadata.line(row, prefix,
                    "<B>Security_Handling_Description</B>",
                    "SECURITY_HANDLING_DESC", "<BR>");
            result += "</UL>";
        }
        result += SMMSMetadata.line(row, prefix,
                "<B>Native_Data_Set_Environment</B>", "NATIVE_ENVIRONMENT",
                "<BR>");
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            result += (((IdCrossReference) idCrossReferenceList.get(i))
                    .toFGDCHTMLString(prefix));
        result += "</UL>";
        return result;
    }

    /**
     * Removes DATASET_ID here and has each child drop its own keys; afterwards write looks for
     * DATASET_ID=0 instead of the old key. CITATION_ID, CONTACT_ID and TIME_PERIOD_ID stay in the
     * row, but write overwrites them when the matching object is present.
     */
    public void clearPrimaryKeys() {
        row.remove("DATASET_ID");
        if (ci != null) ci.clearPrimaryKeys();
        if (co != null) co.clearPrimaryKeys();
        if (tp != null) tp.clearPrimaryKeys();
        for (int i = 0; i < idThesaurusList.size(); i++)
            ((IdThesaurus) idThesaurusList.get(i)).clearPrimaryKeys();
        for (int i = 0; i < idBoundPolyList.size(); i++)
            ((IdBoundPoly) idBoundPolyList.get(i)).clearPrimaryKeys();
        for (int i = 0; i < idCrossReferenceList.size(); i++)
            ((IdCrossReference) idCrossReferenceList.get(i))
                    .clearPrimaryKeys();
        for (int i = 0; i < idWebPublishList.size(); i++)
            ((IdWebPublish) idWebPublishList.get(i)).clearPrimaryKeys();
        for (int i = 0; i < idBrowseGraphicList.size(); i++)
            ((IdBrowseGraphic) idBrowseGraphicList.get(i))
                    .clearPrimaryKeys();
    }

    /**
     * Returns the live DataRow, so changes made through it affect what write inserts and what the
     * output methods print.
     */
    public DataRow getRow() {
        return row;
    }

    /**
     * Shortcut to the row's column value; the key checks in parse and write rely on a missing
     * column coming back as null here.
     */
    public Object get(String columnName) {
        return row.get(columnName);
    }

    public void set(String columnName, Object value) {
        row.set(columnName, value);
    }

    public Ci getCi() {
        return ci;
    }
    public void setCi(Ci ci) {
        this.ci = ci;
    }

    public Co getCo() {
        return co;
    }
    public void setCo(Co co) {
        this.co = co;
    }

    public Tp getTp() {
        return tp;
    }
    public void setTp(Tp tp) {
        this.tp = tp;
    }

    /**
     * LinkedList.get throws IndexOutOfBoundsException when index is outside 0 to
     * getIdThesaurusListSize() minus one; the other indexed getters behave the same way.
     */
    public IdThesaurus getIdThesaurus(int index) {
        return (IdThesaurus) idThesaurusList.get(index);
    }
    public int getIdThesaurusListSize() {
        return idThesaurusList.size();
    }
    /**
     * Appends without checking for duplicates, and the entry is written and printed with the rest
     * on the next write or output call.
     */
    public void addIdThesaurus(IdThesaurus idThesaurus) {
        idThesaurusList.add(idThesaurus);
    }

    public IdBoundPoly getIdBoundPoly(int index) {
        return (IdBoundPoly) idBoundPolyList.get(index);
    }
    public int getIdBoundPolyListSize() {
        return idBoundPolyList.size();
    }
    public void addIdBoundPoly(IdBoundPoly idBoundPoly) {
        idBoundPolyList.add(idBoundPoly);
    }

    public IdCrossReference getIdCrossReference(int index) {
        return (IdCrossReference) idCrossReferenceList.get(index);
    }
    public int getIdCrossReferenceListSize() {
        return idCrossReferenceList.size();
    }
    public void addIdCrossReference(IdCrossReference idCrossReference) {
        idCrossReferenceList.add(idCrossReference);
    }

    public IdWebPublish getIdWebPublish(int index) {
        return (IdWebPublish) idWebPublishList.get(index);
    }
    public int getIdWebPublishListSize() {
        return idWebPublishList.size();
    }
    public void addIdWebPublish(IdWebPublish idWebPublish) {
        idWebPublishList.add(idWebPublish);
    }

    public IdBrowseGraphic getIdBrowseGraphic(int index) {
        return (IdBrowseGraphic) idBrowseGraphicList.get(index);
    }
    public int getIdBrowseGraphicListSize() {
        return idBrowseGraphicList.size();
    }
    public void addIdBrowseGraphic(IdBrowseGraphic idBrowseGraphic) {
        idBrowseGraphicList.add(idBrowseGraphic);
    }

    /**
     * Reads dataset 1 from schema smmsmeta through a pooled Oracle JDBC connection, prints its
     * HTML form, and closes the pool afterwards.
     */
    public static void main(String[] args) {
        Id id = new Id();
        SQL database = new SQL(
		"jdbc:oracle:thin:USERNAME/PASSWORD@dbhost.example:1521:GSTR", 1, 1);
        id.read(database, "smmsmeta", 1);
        System.out.println(id.toFGDCHTMLString(""));
        database.closePool();
     }
}
