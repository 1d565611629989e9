package com.zalberio.xml;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.PointList;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labelxml.AttTypeNames;

/**
 * Title: GMLWriter Class
 * Description: GMLWriter writes feature sets, features and geometries as
 * Geography Markup Language (GML) through an XMLWriter.
 * 
 * @see com.zalberio.dp.FeatureSet
 * @see com.zalberio.dp.util.RewindableFeatureSet
 * @see com.zalberio.xml.XMLWriter
 */

public class GMLWriter {
    /**
     * This is the lowest GML version number supported by this product.
     */
    private static final int minimumVersion = 2;
    /**
     * This is the current version supported.
     */
    private static final int currentVersion = 2;

    /**
     * This is the underlying writer.
     */
    private XMLWriter writer;
    
    /**
     * Keeps a GMLWriter from being created without an XMLWriter.
     */
    private GMLWriter() {}
    /**
     * Constructs a GMLWriter from XMLWriter
     * 
     * @param writer the XMLWriter used to write
     */
    public GMLWriter(final XMLWriter writer) {
        this.writer = writer;
    }

    /**
     * Returns the XMLWriter used by this GMLWriter
     * 
     * @return XMLWriter
     */
    public XMLWriter getWriter() {
        return writer;
    }

    /**
     * Close the writer. This also closes the underlying writer.
     * 
     * @throws Exception
     *             if the closing fails.
     */
    public void close() throws Exception {
        writer.close();
        // Any later write call on this object fails, because the reference is cleared.
        writer = null;
    }

    /**
     * Writes out an X Coordinate.
     * 
     * @param x the x-coordinate
     * @throws Exception
     *             if writing fails.
     */
    public void writeX(final double x) throws Exception {
        writer.element("X", x);
    }

    /**
     * Writes out a Y Coordinate.
     * 
     * @param y the y-coordinate
     * @throws Exception
     *             if writing fails.
     */
    public void writeY(final double y) throws Exception {
        writer.element("Y", y);
    }

    /**
     * Writes out a Coordinate in two steps. Creates a coordinate element that
     * contains the two elements X and Y.
     * 
     * @param x
     *        the x-coordinate
     * @param y
     *        the y-coordinate
     * @see #writeX
     * @see #writeY
     * @throws Exception
     *             if writing fails.
     */
    public void writeCoord(final double x, final double y) throws Exception {
        writer.openElement("coord");
        writeX(x);
        writeY(y);
        writer.closeElement("coord");
    }

    /**
     * Writes out a Coordinate DoublePoint in two steps. Creates a coordinate
     * element that contains the two points.
     * 
     * @param dp
     *        The DoublePoint to be written.
     * @see #writeX
     * @see #writeY
     * @throws Exception
     *             if writing fails.
     */
    public void writeCoord(final DoublePoint dp) throws Exception {
        writeCoord(dp.x, dp.y);
    }

    /**
     * Write out a point object.
     * 
     * @param x
     *        The x coordinate of the point.
     * @param y
     *        The y coordinate of the point.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writePoint(final double x, 
                           final double y, 
                           final String gid, 
                           final CoordSys csys) throws Exception {
        writer.openElement("Point", createAttributes(gid, csys));
        writeCoord(x, y);
        writer.closeElement("Point");
    }

    /**
     * Write out a point object.
     * 
     * @param dp
     *        The DoublePoint used to specify x,y.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writePoint(final DoublePoint dp, 
                           final String gid, 
                           final CoordSys csys) throws Exception {
        writePoint(dp.x, dp.y, gid, csys);
    }

    /**
     * Write out a point object.
     * 
     * @param geom
     *        A point geometry used in place of specifying the x,y.
     * @param gid
     *        The geometry ID.
     * @param cs
     *        The enclosing coordinate system.
     * @throws Exception
     *             if writing fails.
     */
    public void writePoint(final PointGeometry geom, 
                           final String gid, 
                           final CoordSys cs) throws Exception {
        writer.openElement("Point",
                           createAttributes(gid,
                                            chooseCoordSys(cs,
                                                           geom.getCoordSys())));
        // With a null argument, getPoint is expected to supply its own DoublePoint.
        final DoublePoint dp = geom.getPoint(null);
        writeCoord(dp);
        writer.closeElement("Point");
    }

    /**
     * Write out a box.
     * 
     * @param rect
     *        The extent of the box.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writeBox(final DoubleRect rect, final String gid, final CoordSys csys)
            throws Exception {

        writer.openElement("Box", createAttributes(gid, csys));
        writeCoord(rect.xmin, rect.ymin);
        writeCoord(rect.xmax, rect.ymax);
        writer.closeElement("Box");

    }

    /**
     * Write out a polygon object.
     * 
     * @param geom
     *        A region geometry that has only one subpolygon.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writePolygon(final VectorGeometry geom, 
                             final String gid, 
                             final CoordSys csys) throws Exception {
        // Multi-ring regions must go through writeMultiPolygon.
        if (geom.getPointListCount() > 1) {
            throw new IllegalArgumentException("The region can not have more "
                + "than one polygon.");
        }
        final PointList pl = geom.getNextPointList();
        // If the geometry's coordinate system equals the one passed in, srsName is left out.
        writePolygon(pl, gid, chooseCoordSys(csys, geom.getCoordSys()));
    }

    /**
     * Write out a polygon object with just one ring.
     * 
     * @param pl
     *        A single pointList with no holes.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writePolygon(final PointList pl, 
                             final String gid, 
                             final CoordSys csys) throws Exception {
        writer.openElement("Polygon", createAttributes(gid, csys));
        writeOuterBoundaryIs(pl);
        writer.closeElement("Polygon");
    }

    /**
     * Write out the outerboundaryis for a polygon.
     * 
     * @param pl
     *        A single pointList with no holes.
     * @throws Exception
     *             if writing fails.
     */
    public void writeOuterBoundaryIs(final PointList pl) throws Exception {
        writer.openElement("outerBoundaryIs");
        writeLinearRing(pl, null, null);
        writer.closeElement("outerBoundaryIs");
    }

    /**
     * Write out a polygon object ring.
     * 
     * @param pl
     *        A single pointList with no holes.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writeLinearRing(final PointList pl, 
                                final String gid, 
                                final CoordSys csys) throws Exception {
        // Zero points makes the pts[0] read below throw.
        final int numPoints = pl.getPointCount();
        final double pts[] = new double[numPoints * 2];

        // All points are read at once, since the ring is closed by repeating the first point.
        pl.getNextPoints(pts, 0, numPoints);
        writer.openElement("LinearRing", createAttributes(gid, csys));
        final int endDouble = numPoints * 2;
        for (int i = 0; i < endDouble; i += 2) {
            writeCoord(pts[i], pts[i + 1]);
        }
        // GML rings must be closed, so the first point is written again after all the stored
        // points.
        writeCoord(pts[0], pts[1]);
        writer.closeElement("LinearRing");
    }
    
    public void writeLinearRing(final VectorGeometry vg, 
            final String gid, 
            final CoordSys cs) throws Exception {
    	// Type 3 is a region, the same code that writeGeometry sends to the polygon writers.
    	if (vg.getType() != Geometry.TYPE_REGION) {
            throw new IllegalArgumentException("Geometry specified is not a region.");
        }
        if (vg.getPointListCount() > 1) {
            throw new IllegalArgumentException("Region specified cannot have more than one sub-region.");
        }
        PointList pl = vg.getNextPointList(); //get only one. 
        writeLinearRing(pl, gid, chooseCoordSys(cs, vg.getCoordSys()));
    }

    /**
     * Write out a line object.
     * 
     * @param geom
     *        A line geometry that has more than one part to the line.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        not used.
     * @throws Exception
     *             if writing fails.
     */
    public void writeMultiLineString(final VectorGeometry geom, 
                                     final String gid, 
                                     final CoordSys csys) throws Exception {

        // Type 2 is a line. The csys argument is ignored, and srsName comes only from the
        // geometry.
        if (geom.getType() != Geometry.TYPE_LINE) {
            throw new IllegalArgumentException("Geometry specified is not a line.");
        }
        writer.openElement("MultiLineString", createAttributes(gid, geom.getCoordSys()));

        PointList pl;
        // Reads point lists until null, so the geometry's internal position moves to the end.
        while ((pl = geom.getNextPointList()) != null) {
            // Members carry no gid or srsName, since the enclosing element already holds them.
            writeLineStringMember(pl, null, null);
        }

        writer.closeElement("MultiLineString");
    }

    /**
     * Write out a lineString member.
     * 
     * @param pl
     *        The pointList containing the points in the line.
     * @param gid
     *        The geometry ID, may be null.
     * @param csys
     *        The coordinate system, may be null.
     * @throws Exception
     *             if writing fails.
     */
    public void writeLineStringMember(final PointList pl, 
                                      final String gid, 
                                      final CoordSys csys)
            throws Exception {
        writer.openElement("lineStringMember");
        writeLineString(pl, gid, csys);
        writer.closeElement("lineStringMember");
    }


    /**
     * Write out a single line string.
     * 
     * @param pl
     *        A single pointList with no holes.
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writeLineString(final PointList pl, 
                                final String gid, 
                                final CoordSys csys) throws Exception {
        final int numPoints = pl.getPointCount();
        final double pts[] = new double[numPoints * 2];
        pl.getNextPoints( pts, 0, numPoints);
        writer.openElement("LineString", createAttributes(gid, csys));
        final int endDouble = numPoints * 2;
        for (int i = 0; i < endDouble; i += 2) {
            writeCoord(pts[i], pts[i + 1]);
        }
        writer.closeElement("LineString");

    }
    
    /**
     * Write out a line string object. 
     * 
     * @param vg
     *        A line geometry has one sub-line. 
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        The coordinate system can be null
     * @throws Exception
     *             if writing fails.
     */
    public void writeLineString(final VectorGeometry vg, 
                             final String gid, 
                             final CoordSys csys) throws Exception {

        if (vg.getType() != Geometry.TYPE_LINE) {
            throw new IllegalArgumentException("Geometry specified is not a line.");
        }
        if (vg.getPointListCount() > 1) {
            throw new IllegalArgumentException("Line specified has more than one polyline.");
        }
        PointList pl = vg.getNextPointList(); //get only one. 

        writeLineString(pl, gid, chooseCoordSys(csys, vg.getCoordSys()));

    }
    
    /**
     * Write out a multi-polygon object.
     * 
     * @param vg
     *        A region geometry has several sub-polygons. 
     * @param gid
     *        The geometry ID if one is not in the enclosing feature.
     * @param csys
     *        not used.
     * @throws Exception
     *             if writing fails.
     */
    public void writeMultiPolygon(final VectorGeometry vg, final String gid, final CoordSys csys)
            throws Exception {

        if  (vg.getType() != Geometry.TYPE_REGION) {        
            throw new IllegalArgumentException("Geometry specified is not a region.");
        }
        // Like the multi-line writer, only the geometry's own coordinate system is used.
        writer.openElement("MultiPolygon", createAttributes(gid, vg.getCoordSys()));

        PointList pl;
        while ((pl = vg.getNextPointList()) != null) {
            writePolygonMember(pl, null, null);
        }

        writer.closeElement("MultiPolygon");
    }
    
    /**
     * Write out a pointList polygon member.
     * 
     * @param pl
     *        The pointList containing the points of the polygon.
     * @param gid
     *        The geometry ID, may be null.
     * @param csys
     *        The coordinate system, may be null.
     * @throws Exception
     *             if writing fails.
     */
    public void writePolygonMember(final PointList pl, final String gid, final CoordSys csys)
            throws Exception {
        writer.openElement("polygonMember");
        writePolygon(pl, gid, csys);
        writer.closeElement("polygonMember");
    }
    
    /**
     * Write a single feature with its attributes and geometry.
     * 
     * @param mif
     *        The feature to write out.
     * @param csys
     *        The enclosing coordinate system. If the geometry has the same
     *        coordinate system, no srsName is written for the geometry.
     * @throws Exception
     *             if writing fails.
     * @see com.zalberio.dp.Feature
     */
    public void writeFeature(final Feature mif, final CoordSys csys) throws Exception {
        // The enclosing feature gets no gid, so geometries are written with a null gid.
        writer.openElement("MIFeature");
        writer.openElement("AttValueTuple");
        final int count = mif.getAttributeCount();
        for (int i = 0; i < count; i++) {
            final Attribute at = mif.getAttribute(i);
            // Null attribute slots are written as empty AttValue elements marked IsNull, so the
            // AttValue positions stay in line with the column list.
            if (at != null && !at.isNull()) {
                writer.element("AttValue", at.getString());
            } else {
                final XMLAttList xal = new XMLAttList();
                // A null value is still written with its string form, and is marked with
                // IsNull="true".
                xal.addAttribute("IsNull", "true");
                writer.element("AttValue", xal, at != null ? at.getString() : "");
            }
        }
        writer.closeElement("AttValueTuple");
        if (mif.getGeometry() != null) {
            // A null gid is passed, so the feature's geometry element gets no gid attribute.
            writeGeometry(mif.getGeometry(), null, csys);
        }
        writer.closeElement("MIFeature");
    }

    /**
     * Write Geometry. Points, lines and regions are written; other types are skipped.
     * 
     * @param g
     *        The geometry to write out.
     * @param gid
     *        The gid of the geometry, may be null.
     * @param csys
     *        The enclosing coordinate system.
     * @throws Exception
     *             if writing fails.
     * @see com.zalberio.dp.Geometry
     */
    public void writeGeometry(final Geometry g, final String gid, final CoordSys csys)
            throws Exception {
    
        // Codes 1, 2 and 3 are point, line and region. Any other type is skipped without output.
        switch (g.getType()) {
        case Geometry.TYPE_POINT:
            writePoint((PointGeometry) g, gid, csys);
            break;
        case Geometry.TYPE_LINE: {
            final VectorGeometry vg = (VectorGeometry) g;
            // A single point list gives the simple element. Otherwise the multi form is written.
            if (vg.getPointListCount() == 1) {
                writeLineString(vg, gid, csys);
            } else {
                writeMultiLineString(vg, gid, csys);
            }
            break;
        }

        case Geometry.TYPE_REGION: {
            final VectorGeometry vg = (VectorGeometry) g;
            if (vg.getPointListCount() == 1) {
                writePolygon(vg, gid, csys);
            } else {
                writeMultiPolygon(vg, gid, csys);
            }
            break;
        }
        default:
            break;
        }

    }
    
    /**
     * Write FeatureSet. A feature set that cannot be rewound is wrapped in a
     * RewindableFeatureSet first.
     * 
     * @param mfs
     *        The feature set to write.
     * @throws Exception
     *             if writing fails.
     * @see com.zalberio.dp.FeatureSet
     */
    public void writeFeatureSet(final FeatureSet mfs) throws Exception {
        writer.openElement("MIFeatureSet");

        if (mfs != null) {
            FeatureSet rfs;
            // A non-rewindable set is wrapped so it can be rewound before and after writing.
            if (mfs.isRewindable()) {
                rfs = mfs;
            } else {
                rfs = new RewindableFeatureSet(mfs);
            }
    
            rfs.rewind();
            final TableInfo ti = rfs.getTableInfo();
            // Table info is written before any feature, so the element order inside MIFeatureSet
            // is fixed.
            writeGMLTableInfo(ti);
            
            // Features whose coordinate system equals the table's get no srsName.
            final CoordSys containerCoordinateSystem = ti.getCoordSys();
    
            String orderedGID = null;
            Feature mif;
            while ((mif = rfs.getNextFeature()) != null) {
                writeFeature(mif, containerCoordinateSystem);
            }
            
            // Rewinding again lets the caller read the set again after writing.
            rfs.rewind();

        }
        writer.closeElement("MIFeatureSet");
    }
    
    /**
     * Write the tableInfo for a gml document.
     * 
     * @param ti
     *        The table info, may be null.
     * @throws Exception
     *             if writing fails.
     * @see com.zalberio.dp.TableInfo
     */
    public void writeGMLTableInfo(final TableInfo ti) throws Exception{
        if (ti != null){
        	final String featureName = ti.getName();
        	if(featureName != null){
        	    writer.element("name", featureName);
        	}
        	// boundedBy is always written as an empty element, with no extent.
        	writer.emptyElement("boundedBy");
        	final CoordSys cs = ti.getCoordSys();
        	writeCoordinateReferenceSystem(cs);
        	writeAttributeTypes(ti);
        }	    	
	    
    }
    
    /**
     * Write the CoordinateReferenceSystem.
     * 
     * @param cs
     *        The coordinate system, may be null.
     * @throws Exception
     *             if writing fails.
     * @see com.zalberio.coordsys.CoordSys
     * 
     */
    public void writeCoordinateReferenceSystem(final CoordSys cs) throws Exception {
        if(cs != null ){
			writer.openElement("CoordinateReferenceSystem");
			writer.openElement("Identifier");
			String srsName = CoordSysXMLCreator.constructSrsName(cs);
			// The srsName is split at its first colon. The part after it is the code, and the part
			// before it is the code space.
			String code = srsName.substring(srsName.indexOf(":")+1);
			String codeSpace = srsName.substring(0, srsName.indexOf(":"));			
			writer.element("code", code);
			writer.element("codeSpace", codeSpace);
			writer.closeElement("Identifier");
			writer.closeElement("CoordinateReferenceSystem");
		}
    }
    
    /**
     * Get the lowest version supported by GML.
     * 
     * @return minimumVersion the lowest version number of GML we support.
     */
    public static final int getMinimumVersionSupported() {
        return minimumVersion;
    }

    /**
     * Get the current version of GML supported.
     * 
     * @return currentVersion the current version number of GML we use.
     */
    public static final int getCurrentVersion() {
        return currentVersion;
    }

    /**
     * This method writes the AttName element.
     */
    private void writeAttributeName(final String attName) throws Exception  {
        if (attName != null) {
            writer.element("AttName", attName);
        } else {
            writer.emptyElement("AttName");
        }
    }

    /**
     * This method writes the AttNameTyped element.
     */
    private void writeAttributeNameTyped(final String attrName, final String attrType) throws Exception {
        XMLAttList lst = new XMLAttList();
        lst.addAttribute("Type", attrType);
        writer.element("AttNameTyped", lst, attrName);
    }
    
    private void writeAttributeTypes(final TableInfo ti) throws Exception {
    	writer.openElement("AttNameTypedTuple");
        // One AttNameTyped is written per column, using the mapped type name.
        for (int i = 0; i < ti.getColumnCount(); i++) {
        	String columnName = ti.getColumnName(i);
        	int tableInfoType = ti.getColumnType(i);
        	String type = AttTypeNames.getTableInfoType(tableInfoType);
        	writeAttributeNameTyped(columnName, type);
        }   
        writer.closeElement("AttNameTypedTuple");
    }
    
    /**
     * Returns an empty list when both gid and csys are null.
     */
    private static final XMLAttList createAttributes(final String gid, final CoordSys csys) {
        final XMLAttList pgeomAttr = new XMLAttList();
        if(gid != null){
            pgeomAttr.addAttribute("gid", gid);
        }
        if (csys != null) {
            final String srsName = CoordSysXMLCreator.constructSrsName(csys);
            pgeomAttr.addAttribute("srsName", srsName);
        }
        return pgeomAttr;
    }

    private static final CoordSys chooseCoordSys(final CoordSys conainerCS,
                                                 final CoordSys objectCS) {
        // Returns null when the container system equals the object's, which leaves srsName out.
        // With no container, the object's own system is used.
        return ((conainerCS != null) && (objectCS != null) && objectCS.equals(conainerCS)) ? null
                                                                    : objectCS;
    }

}
