package edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SpatialReference;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;
import edu.teltevex.CAST.polymap.SQL.SQL;
import edu.teltevex.CAST.polymap.SQL.SQLResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// Planar spatial reference row: reads, parses, writes, prints and converts it to text.
public class SrPlanar implements Serializable
{
    DataRow row = new DataRow("SR_PLANAR");
    
    public SrPlanar read(final SQL database, final String schema, final int primaryKey) {
        final SQLResult result = database.executeQuery("select * from " + schema + ".SR_PLANAR where PLANAR_ID=" + primaryKey);
        while (result.next()) {
            this.parse(database, schema, result);
        }
        result.close();
        return this;
    }
    
    public void parse(final SQL database, final String schema, final SQLResult result) {
        this.row.parse(result);
    }
    
    public int write(final SQL database, final String schema, final int foreignKey) {
        int topID = 0;
        this.row.set("DATASET_ID", new Integer(foreignKey));
        if (this.row.get("PLANAR_ID") != null) {
            topID = (Integer)this.row.get("PLANAR_ID");
        }
        SQLResult counter = database.executeQuery("select * from " + schema + "." + this.row.getTableName() + " where PLANAR_ID=" + topID);
        if (!counter.next()) {
            final Connection db = database.getConnection();
            if (db == null) {
                System.out.println("No connection to database");
            }
            try {
                Statement sql = db.createStatement();
                sql.execute(this.row.insertSQL());
                sql.close();
                sql = db.createStatement();
                // read back the key the sequence just assigned to the new row
                final ResultSet result = sql.executeQuery("select SEQ_" + this.row.getTableName() + ".currval from dual");
                result.next();
                topID = result.getInt(1);
                result.close();
                sql.close();
                this.row.set("PLANAR_ID", new Integer(topID));
            }
            catch (SQLException e) {
                System.out.println(this.row.insertSQL());
                e.printStackTrace();
                counter.close();
                throw new RuntimeException(e);
            }
            finally {
                database.returnConnection(db);
            }
        }
        counter.close();
        return topID;
    }
    
    public void print(final String treehead) {
        System.out.println(treehead + "SR_PLANAR");
        this.row.print(treehead + "\t");
    }
    
    public void clearPrimaryKeys() {
        this.row.remove("PLANAR_ID");
    }
    
    public String toString(final String treehead) {
        String whole = new String();
        whole += treehead + "SR_PLANAR\n";
        whole += this.row.toString(treehead + "\t");
        
        return whole;
    }

    /*
     * Builds the FGDC planar spatial reference section as nested HTML lists,
     * chosen by the row's planar reference type and coordinate system subtype.
     */
    public String toFGDCHTMLString(String prefix) {
        String string = new String();
        string += SMMSMetadata.line(row, prefix, "<B>Planar</B>", null, "<BR>");
        string += "<UL>";
        // A missing PLANAR_REFERENCE_TYPE leaves this at 0, which matches no branch. The output is
        // then just the Planar heading followed by the coordinate information block.
        int planarReferenceType = 0;
        if (row.get("PLANAR_REFERENCE_TYPE") != null) {
            // The stored value must be an Integer. Any other type, such as a Long or BigDecimal,
            // fails this cast with a ClassCastException instead of falling through to no branch.
            planarReferenceType = (Integer) row.get("PLANAR_REFERENCE_TYPE");
        }
        // Codes 1 to 22 are map projections, 101 to 107 are grid coordinate systems, and 201 is
        // local planar. Each branch must close every <UL> it opens, or the two closing tags at the
        // end of the method will nest under the wrong list.
        if (planarReferenceType == 1) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            // The projection name is a fixed literal written straight after the prefix. It is not
            // passed through SMMSMetadata.line, so it appears whenever this branch is taken,
            // whatever the row holds.
            string += prefix
                    + "<B>Map_Projection_Name</B>: Albers Conical Equal Area\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Albers_Conical_Equal_Area</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_2", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 2) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Azimuthal Equidistant\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Azimuthal_Equidistant</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 3) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Equidistant Conic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Equidistant_Conic</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_2", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 4) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Equirectangular\n" + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Equirectangular</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 5) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: General Vertical Near-sided Perspective\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>General_Vertical_Near-sided_Perspective</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Height_of_Perspective_Point_Above_Surface</B>",
                    "PERSPECTIVE_PT_HEIGHT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 6) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Gnomonic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Gnomonic</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 7) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Lambert Azimuthal Equal Area\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Lambert_Azimuthal_Equal_Area</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 8) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Lambert Conformal Conic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Lambert_Conformal_Conic</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_2", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 9) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Mercator\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Mercator</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 10) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Modified Sterographic for Alaska\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Modified_Sterographic_for_Alaska</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 11) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Millier Cylindrical\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Millier_Cylindrical</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 12) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Oblique Mercator\n"
                    + "<BR>";
            // This branch opens its second <UL> before the Oblique_Mercator heading, unlike the
            // other projections. Its parameter lists are then emitted as separate, self-closing
            // double <UL> blocks after the first pair is closed.
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix, "<B>Oblique_Mercator</B>",
                    null, "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Scale_Factor_at_Center_Line</B>", "CENTER_LINE_SCALE",
                    "<BR>");
            string += "</UL>";
            string += "</UL>";
            // COORD_SYSTEM_SUBTYPE is read only inside the branches that use it, and its codes
            // mean different things per branch. Here it picks the oblique-line parameters; in the
            // polar stereographic branch it only adds a scale factor. A null value gives 0, so no
            // optional block is emitted.
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            // Each optional block opens and closes its own pair of <UL> tags, so adding or
            // removing one does not disturb the balance of the enclosing lists.
            if (coordSystemSubtype == 1) {
                string += "<UL>";
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuthal_Angle</B>", "AZIMUTHAL_ANGLE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuth_Measure_Point_Longitude</B>",
                        "AZIMUTHAL_LONGITUDE", "<BR>");
                string += "</UL>";
                string += "</UL>";
            }
            if (coordSystemSubtype == 2) {
                string += "<UL>";
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_2",
                        "<BR>");
                string += "</UL>";
                string += "</UL>";
            }
            // These three lines are emitted for every subtype, including 0, after any
            // subtype-specific lines.
            string += "<UL>";
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 13) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Orthographic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Orthographic</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 14) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Other Projection Definition\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Other_Projection_Definition</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Other_Projection_Definition</B>", "OTHER_DEFINITION",
                    "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 15) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Polar_Sterographic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Polar_Sterographic</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Straight_Vertical_Longitude_from_Pole</B>",
                    "POLE_VERT_LONG", "<BR>");
            // The subtype is read before the standard parallel is written. The parallel is always
            // emitted, and only subtype 2 adds the scale factor at the projection origin between
            // it and the false easting.
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            // Any subtype other than 2, including a missing value (0), omits the scale factor
            // line.
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_SCALE", "<BR>");
            }
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 16) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Polyconic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Polyconic</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 17) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Robertson\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Robertson</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 18) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Sinusoidal\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Sinusoidal</B>", null,
                    "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 19) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Space Oblique Mercator (Landsat)\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Space_Oblique_Mercator_(Landsat)</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Landsat_Number</B>", "LANDSAT_NUMBER", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Path_Number</B>", "LANDSAT_PATH_NUMBER", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 20) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix + "<B>Map_Projection_Name</B>: Sterographic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>Sterographic</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Center</B>",
                    "PROJECTION_CENTER_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 21) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: Transverse_Mercator\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Transverse_Mercator</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Scale_Factor_at_Central_Meridian</B>",
                    "CENTER_MERIDIAN_SCALE", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 22) {
            string += SMMSMetadata.line(row, prefix, "<B>Map_Projection</B>",
                    null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Map_Projection_Name</B>: van_der_Griten\n" + "<BR>";
            string += SMMSMetadata.line(row, prefix, "<B>van_der_Griten</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 101) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: ARC Coordinate System\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>ARC_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>ARC_System_Zone_Identifier</B>",
                    "ARC_ZONE_IDENTIFIER", "<BR>");
            // For the ARC system, subtype 1 nests an Equirectangular parameter list and subtype 2
            // an Azimuthal_Equidistant one. Any other value emits only the zone identifier.
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            // Each nested block closes its own <UL> before the branch's final two closing tags, so
            // the two closes at the end of the branch always match the two opens at its start.
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Equirectangular</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Standard_Parallel</B>", "STANDARD_PARALLEL_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuthal_Equidistant</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 102) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: Other Grid System Definition\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Other_Grid_System_Definition</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Other_Grid_System_Definition</B>", "OTHER_DEFINITION",
                    "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 103) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: State Plane Coordinate System 1927\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>State_Plane_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>SPCS_Zone_Identifier</B>", "SPCS_ZONE_IDENTIFIER",
                    "<BR>");
            // A missing subtype gives 0, which emits only the SPCS zone identifier.
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Lambert_Conformal_Conic</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Standard_Parallel</B>", "STANDARD_PARALLEL_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Standard_Parallel</B>", "STANDARD_PARALLEL_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Transverse_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Central_Meridian</B>",
                        "CENTER_MERIDIAN_SCALE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            // Subtypes 3 and 4 share the Oblique_Mercator heading. Subtype 3 lists the azimuth
            // angle and its measure-point longitude, while subtype 4 lists the two oblique-line
            // points instead.
            if (coordSystemSubtype == 3) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Center_Line</B>", "CENTER_LINE_SCALE",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuthal_Angle</B>", "AZIMUTHAL_ANGLE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuth_Measure_Point_Longitude</B>",
                        "AZIMUTHAL_LONGITUDE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 4) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Center_Line</B>", "CENTER_LINE_SCALE",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 5) {
                string += SMMSMetadata.line(row, prefix, "<B>Polyconic</B>",
                        null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 104) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: State Plane Coordinate System 1983\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>State_Plane_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>SPCS_Zone_Identifier</B>", "SPCS_ZONE_IDENTIFIER",
                    "<BR>");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Lambert_Conformal_Conic</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Standard_Parallel</B>", "STANDARD_PARALLEL_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Standard_Parallel</B>", "STANDARD_PARALLEL_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Transverse_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Central_Meridian</B>",
                        "CENTER_MERIDIAN_SCALE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 3) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Center_Line</B>", "CENTER_LINE_SCALE",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuthal_Angle</B>", "AZIMUTHAL_ANGLE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Azimuth_Measure_Point_Longitude</B>",
                        "AZIMUTHAL_LONGITUDE", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 4) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Mercator</B>", null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Center_Line</B>", "CENTER_LINE_SCALE",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_1",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Latitude</B>", "OBLIQUE_LATITUDE_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Oblique_Line_Longitude</B>", "OBLIQUE_LONGITUDE_2",
                        "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            if (coordSystemSubtype == 5) {
                string += SMMSMetadata.line(row, prefix, "<B>Polyconic</B>",
                        null, "<BR>");
                string += "<UL>";
                string += SMMSMetadata.line(row, prefix,
                        "<B>Longitude_of_Central_Meridian</B>",
                        "CENTRAL_MERIDIAN_LONG", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>Latitude_of_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_LAT", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
                string += SMMSMetadata.line(row, prefix,
                        "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
                string += "</UL>";
            }
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 105) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>:  Universal Polar Sterographic\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Universal_Polar_Sterographic</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>UPS_Zone_Identifier</B>", "UPS_ZONE_IDENTIFIER",
                    "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Polar_Sterographic</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Straight_Vertical_Longitude_from_Pole</B>",
                    "POLE_VERT_LONG", "<BR>");
            // As in code 15, the standard parallel is always written and only subtype 2 adds the
            // scale factor at the projection origin.
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            string += SMMSMetadata.line(row, prefix, "<B>Standard_Parallel</B>",
                    "STANDARD_PARALLEL_1", "<BR>");
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "<B>Scale_Factor_at_Projection_Origin</B>",
                        "PROJECTION_ORIGIN_SCALE", "<BR>");
            }
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 106) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: Transverse Mercator\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Transverse_Mercator</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>UTM Zone Number</B>", "UTM_ZONE_NUMBER", "<BR>");
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 107) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Grid_Coordinate_System</B>", null, "<BR>");
            string += "<UL>";
            string += prefix
                    + "<B>Grid_Coordinate_System_Name</B>: Transverse Mercator\n"
                    + "<BR>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Transverse_Mercator</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>UTM Zone Number</B>", "UTM_ZONE_NUMBER", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Transverse_Mercator</B>", null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Scale_Factor_at_Central_Meridian</B>",
                    "CENTER_MERIDIAN_SCALE", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Longitude_of_Central_Meridian</B>",
                    "CENTRAL_MERIDIAN_LONG", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Latitude_of_Projection_Origin</B>",
                    "PROJECTION_ORIGIN_LAT", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Easting</B>", "FALSE_EASTING", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>False_Northing</B>", "FALSE_NORTHING", "<BR>");
            string += "</UL>";
            string += "</UL>";
            string += "</UL>";
        } else if (planarReferenceType == 201) {
            string += SMMSMetadata.line(row, prefix, "<B>Local_Planar</B>",
                    null, "<BR>");
            string += "<UL>";
            string += SMMSMetadata.line(row, prefix,
                    "<B>Local_Planar_Description</B>", "LOCAL_PLANAR_DESC",
                    "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Local_Planar_Georeference_Desc</B>", "GEOREFERENCE_DESC",
                    "<BR>");
            string += "</UL>";
        }
        // This block is emitted for every planar reference type, including 0 and unknown codes.
        // Its opening <UL> is closed by the first of the two final closing tags, and the second
        // closes the list opened after the Planar heading.
        string += SMMSMetadata.line(row, prefix,
                "<B>Planar_Coordinate_Information</B>", null, "<BR>");
        string += "<UL>";
        string += SMMSMetadata.line(row, prefix,
                "<B>Planar_Coordinate_Encoding_Method</B>",
                "COORD_ENCODING_METHOD", "<BR>");
        // The encoding method decides which resolution lines appear. Code 1 lists the abscissa and
        // ordinate resolutions, and code 2 lists distance and bearing details. A null or any other
        // value lists neither, but still prints the method and the distance units.
        int coordEncodingMethod = 0;
        if (row.get("COORD_ENCODING_METHOD") != null) {
            // As with the reference type, the stored value must be an Integer or this cast throws.
            coordEncodingMethod = (Integer) row.get("COORD_ENCODING_METHOD");
        }
        if (coordEncodingMethod == 1) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Abscissa_Resolution</B>", "ABSCISSA_RESOLUTION", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Ordinate_Resolution</B>", "ORDINATE_RESOLUTION", "<BR>");
        } else if (coordEncodingMethod == 2) {
            string += SMMSMetadata.line(row, prefix,
                    "<B>Distance_Resolution</B>", "DISTANCE_RESOLUTION", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Bearing_Resolution</B>", "BEARING_RESOLUTION", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Bearing_Units</B>", "BEARING_MEASURE_UNITS", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Bearing_Reference_Direction</B>",
                    "BEARING_REF_DIRECTION", "<BR>");
            string += SMMSMetadata.line(row, prefix,
                    "<B>Bearing_Reference_Meridian</B>",
                    "BEARING_REF_MERIDIAN", "<BR>");
        }
        // Distance units are written for every encoding method, after any method-specific lines.
        string += SMMSMetadata.line(row, prefix,
                "<B>Planar_Distance_Units</B>", "DISTANCE_MEASURE_UNITS",
                "<BR>");
        string += "</UL>";
        string += "</UL>";
        return string;
    }

    /**
     * Returns the live row, not a copy, so changes made through it show up in later rendering.
     */
    public DataRow getRow() {
        return row;
    }

    /**
     * Reads a column straight from the row. A column never set gives whatever DataRow.get returns
     * for it, which the rendering code treats as unset when it is null.
     */
    public Object get(String columnName) {
        return row.get(columnName);
    }

    /**
     * Writes a column straight into the row. The code fields read above must be stored as Integer
     * for rendering to work.
     */
    public void set(String columnName, Object value) {
        row.set(columnName, value);
    }

    /**
     * Runs a one-off check: it reads the record with key 1 from the smmsmeta table, prints it,
     * then closes the connection pool. The pool is closed last so that the read has finished with
     * its connections first.
     */
    public static void main(String args[]) {
        SrPlanar srPlanar = new SrPlanar();
        SQL database = new SQL("jdbc:oracle:thin:USER/PASSWORD@db.example:1521:SWG1", 1, 1);
        srPlanar.read(database, "smmsmeta", 1);
        srPlanar.print("");
        database.closePool();
    }

    /*
     * Builds the FGDC planar spatial reference section as plain text, one entry a line, each
     * nested level one tab deeper: the text twin of toFGDCHTMLString.
     */
    public String toFGDCString(String prefix) {
        String string = new String();
        string += SMMSMetadata.line(row, prefix, "Planar", null, "\n");
        prefix += "\t";
        int planarReferenceType = 0;
        if (row.get("PLANAR_REFERENCE_TYPE") != null) {
            planarReferenceType = (Integer) row.get("PLANAR_REFERENCE_TYPE");
        }
        if (planarReferenceType == 1) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Albers Conical Equal Area\n";
            string += SMMSMetadata.line(row, prefix,
                    "Albers_Conical_Equal_Area", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_2", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 2) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Azimuthal Equidistant\n";
            string += SMMSMetadata.line(row, prefix,
                    "Azimuthal_Equidistant", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 3) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Equidistant Conic\n";
            string += SMMSMetadata.line(row, prefix, "Equidistant_Conic",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_2", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 4) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Equirectangular\n" + "\n";
            string += SMMSMetadata.line(row, prefix, "Equirectangular",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 5) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: General Vertical Near-sided Perspective\n";
            string += SMMSMetadata.line(row, prefix,
                    "General_Vertical_Near-sided_Perspective", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Height_of_Perspective_Point_Above_Surface",
                    "PERSPECTIVE_PT_HEIGHT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Center",
                    "PROJECTION_CENTER_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 6) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Gnomonic\n";
            string += SMMSMetadata.line(row, prefix, "Gnomonic", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Center",
                    "PROJECTION_CENTER_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 7) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Lambert Azimuthal Equal Area\n";
            string += SMMSMetadata.line(row, prefix,
                    "Lambert_Azimuthal_Equal_Area", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Center",
                    "PROJECTION_CENTER_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 8) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Lambert Conformal Conic\n";
            string += SMMSMetadata.line(row, prefix,
                    "Lambert_Conformal_Conic", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_2", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 9) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Mercator\n";
            string += SMMSMetadata.line(row, prefix, "Mercator", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 10) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Modified Sterographic for Alaska\n";
            string += SMMSMetadata.line(row, prefix,
                    "Modified_Sterographic_for_Alaska", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 11) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Millier Cylindrical\n";
            string += SMMSMetadata.line(row, prefix,
                    "Millier_Cylindrical", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 12) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Oblique Mercator\n";
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix, "Oblique_Mercator",
                    null, "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Scale_Factor_at_Center_Line", "CENTER_LINE_SCALE",
                    "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                prefix += "\t";
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Azimuthal_Angle", "AZIMUTHAL_ANGLE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Azimuth_Measure_Point_Longitude",
                        "AZIMUTHAL_LONGITUDE", "\n");
                prefix = prefix.substring(1);
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 2) {
                prefix += "\t";
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_2",
                        "\n");
                prefix = prefix.substring(1);
                prefix = prefix.substring(1);
            }
            prefix += "\t";
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 13) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Orthographic\n";
            string += SMMSMetadata.line(row, prefix, "Orthographic",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Center",
                    "PROJECTION_CENTER_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 14) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Other Projection Definition\n";
            string += SMMSMetadata.line(row, prefix,
                    "Other_Projection_Definition", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Other_Projection_Definition", "OTHER_DEFINITION",
                    "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 15) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Polar_Sterographic\n";
            string += SMMSMetadata.line(row, prefix,
                    "Polar_Sterographic", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Straight_Vertical_Longitude_from_Pole",
                    "POLE_VERT_LONG", "\n");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Projection_Origin",
                        "PROJECTION_ORIGIN_SCALE", "\n");
            }
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 16) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Polyconic\n";
            string += SMMSMetadata.line(row, prefix, "Polyconic", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 17) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Robertson\n";
            string += SMMSMetadata.line(row, prefix, "Robertson", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 18) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Sinusoidal\n";
            string += SMMSMetadata.line(row, prefix, "Sinusoidal", null,
                    "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 19) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Space Oblique Mercator (Landsat)\n";
            string += SMMSMetadata.line(row, prefix,
                    "Space_Oblique_Mercator_(Landsat)", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Landsat_Number", "LANDSAT_NUMBER", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Path_Number", "LANDSAT_PATH_NUMBER", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 20) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix + "Map_Projection_Name: Sterographic\n";
            string += SMMSMetadata.line(row, prefix, "Sterographic",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Projection_Center",
                    "PROJECTION_CENTER_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Center",
                    "PROJECTION_CENTER_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 21) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: Transverse_Mercator\n";
            string += SMMSMetadata.line(row, prefix,
                    "Transverse_Mercator", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Scale_Factor_at_Central_Meridian",
                    "CENTER_MERIDIAN_SCALE", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 22) {
            string += SMMSMetadata.line(row, prefix, "Map_Projection",
                    null, "\n");
            prefix += "\t";
            string += prefix
                    + "Map_Projection_Name: van_der_Griten\n" + "\n";
            string += SMMSMetadata.line(row, prefix, "van_der_Griten",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 101) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: ARC Coordinate System\n";
            string += SMMSMetadata.line(row, prefix,
                    "ARC_Coordinate_System", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "ARC_System_Zone_Identifier",
                    "ARC_ZONE_IDENTIFIER", "\n");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "Equirectangular", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Standard_Parallel", "STANDARD_PARALLEL_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "Azimuthal_Equidistant", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 102) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: Other Grid System Definition\n";
            string += SMMSMetadata.line(row, prefix,
                    "Other_Grid_System_Definition", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Other_Grid_System_Definition", "OTHER_DEFINITION",
                    "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 103) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: State Plane Coordinate System 1927\n";
            string += SMMSMetadata.line(row, prefix,
                    "State_Plane_Coordinate_System", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "SPCS_Zone_Identifier", "SPCS_ZONE_IDENTIFIER",
                    "\n");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "Lambert_Conformal_Conic", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Standard_Parallel", "STANDARD_PARALLEL_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Standard_Parallel", "STANDARD_PARALLEL_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "Transverse_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Central_Meridian",
                        "CENTER_MERIDIAN_SCALE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 3) {
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Center_Line", "CENTER_LINE_SCALE",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Azimuthal_Angle", "AZIMUTHAL_ANGLE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Azimuth_Measure_Point_Longitude",
                        "AZIMUTHAL_LONGITUDE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 4) {
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Center_Line", "CENTER_LINE_SCALE",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 5) {
                string += SMMSMetadata.line(row, prefix, "Polyconic",
                        null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 104) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: State Plane Coordinate System 1983\n";
            string += SMMSMetadata.line(row, prefix,
                    "State_Plane_Coordinate_System", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "SPCS_Zone_Identifier", "SPCS_ZONE_IDENTIFIER",
                    "\n");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            if (coordSystemSubtype == 1) {
                string += SMMSMetadata.line(row, prefix,
                        "Lambert_Conformal_Conic", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Standard_Parallel", "STANDARD_PARALLEL_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Standard_Parallel", "STANDARD_PARALLEL_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "Transverse_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Central_Meridian",
                        "CENTER_MERIDIAN_SCALE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 3) {
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Center_Line", "CENTER_LINE_SCALE",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Azimuthal_Angle", "AZIMUTHAL_ANGLE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Azimuth_Measure_Point_Longitude",
                        "AZIMUTHAL_LONGITUDE", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 4) {
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Mercator", null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Center_Line", "CENTER_LINE_SCALE",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_1",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Latitude", "OBLIQUE_LATITUDE_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Oblique_Line_Longitude", "OBLIQUE_LONGITUDE_2",
                        "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            if (coordSystemSubtype == 5) {
                string += SMMSMetadata.line(row, prefix, "Polyconic",
                        null, "\n");
                prefix += "\t";
                string += SMMSMetadata.line(row, prefix,
                        "Longitude_of_Central_Meridian",
                        "CENTRAL_MERIDIAN_LONG", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "Latitude_of_Projection_Origin",
                        "PROJECTION_ORIGIN_LAT", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Easting", "FALSE_EASTING", "\n");
                string += SMMSMetadata.line(row, prefix,
                        "False_Northing", "FALSE_NORTHING", "\n");
                prefix = prefix.substring(1);
            }
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 105) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name:  Universal Polar Sterographic\n";
            string += SMMSMetadata.line(row, prefix,
                    "Universal_Polar_Sterographic", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "UPS_Zone_Identifier", "UPS_ZONE_IDENTIFIER",
                    "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Polar_Sterographic", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Straight_Vertical_Longitude_from_Pole",
                    "POLE_VERT_LONG", "\n");
            int coordSystemSubtype = 0;
            if (row.get("COORD_SYSTEM_SUBTYPE") != null) {
                coordSystemSubtype = (Integer) row.get("COORD_SYSTEM_SUBTYPE");
            }
            string += SMMSMetadata.line(row, prefix, "Standard_Parallel",
                    "STANDARD_PARALLEL_1", "\n");
            if (coordSystemSubtype == 2) {
                string += SMMSMetadata.line(row, prefix,
                        "Scale_Factor_at_Projection_Origin",
                        "PROJECTION_ORIGIN_SCALE", "\n");
            }
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 106) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: Transverse Mercator\n";
            string += SMMSMetadata.line(row, prefix,
                    "Transverse_Mercator", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "UTM Zone Number", "UTM_ZONE_NUMBER", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 107) {
            string += SMMSMetadata.line(row, prefix,
                    "Grid_Coordinate_System", null, "\n");
            prefix += "\t";
            string += prefix
                    + "Grid_Coordinate_System_Name: Transverse Mercator\n";
            string += SMMSMetadata.line(row, prefix,
                    "Transverse_Mercator", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "UTM Zone Number", "UTM_ZONE_NUMBER", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Transverse_Mercator", null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Scale_Factor_at_Central_Meridian",
                    "CENTER_MERIDIAN_SCALE", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Longitude_of_Central_Meridian",
                    "CENTRAL_MERIDIAN_LONG", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Latitude_of_Projection_Origin",
                    "PROJECTION_ORIGIN_LAT", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Easting", "FALSE_EASTING", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "False_Northing", "FALSE_NORTHING", "\n");
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
            prefix = prefix.substring(1);
        } else if (planarReferenceType == 201) {
            string += SMMSMetadata.line(row, prefix, "Local_Planar",
                    null, "\n");
            prefix += "\t";
            string += SMMSMetadata.line(row, prefix,
                    "Local_Planar_Description", "LOCAL_PLANAR_DESC",
                    "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Local_Planar_Georeference_Desc", "GEOREFERENCE_DESC",
                    "\n");
            prefix = prefix.substring(1);
        }
        string += SMMSMetadata.line(row, prefix,
                "Planar_Coordinate_Information", null, "\n");
        prefix += "\t";
        string += SMMSMetadata.line(row, prefix,
                "Planar_Coordinate_Encoding_Method",
                "COORD_ENCODING_METHOD", "\n");
        int coordEncodingMethod = 0;
        if (row.get("COORD_ENCODING_METHOD") != null) {
            coordEncodingMethod = (Integer) row.get("COORD_ENCODING_METHOD");
        }
        if (coordEncodingMethod == 1) {
            string += SMMSMetadata.line(row, prefix,
                    "Abscissa_Resolution", "ABSCISSA_RESOLUTION", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Ordinate_Resolution", "ORDINATE_RESOLUTION", "\n");
        } else if (coordEncodingMethod == 2) {
            string += SMMSMetadata.line(row, prefix,
                    "Distance_Resolution", "DISTANCE_RESOLUTION", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Bearing_Resolution", "BEARING_RESOLUTION", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Bearing_Units", "BEARING_MEASURE_UNITS", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Bearing_Reference_Direction",
                    "BEARING_REF_DIRECTION", "\n");
            string += SMMSMetadata.line(row, prefix,
                    "Bearing_Reference_Meridian",
                    "BEARING_REF_MERIDIAN", "\n");
        }
        string += SMMSMetadata.line(row, prefix,
                "Planar_Distance_Units", "DISTANCE_MEASURE_UNITS",
                "\n");
        return string;
    }
}
