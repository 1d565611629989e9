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
 * A class for writing out GML through an XMLWriter. The minimum version and
 * current version of GML supported is 2.
 * 
 */
public class GmlWriter {

	/**
	 * Minimum version of GML supported.
	 */
	private static final int MINIMUM_VERSION = 2;

	/**
	 * Current version of GML supported.
	 */
	private static final int CURRENT_VERSION = 2;

	/**
	 * An XML writer used to send out the text.
	 */
	private XMLWriter writer;

	// enforce not using the default consructor.
	private GmlWriter() {
	};

	/**
	 * Create a new GmlWriter.
	 * 
	 * @param writer
	 *            An XML writer to use to send out the classes as XML.
	 */
	public GmlWriter(XMLWriter writer) {
		this.writer = writer;
	}

	/**
	 * Return the writer.
	 * 
	 * @return XMLWriter the writer associated with this GmlWriter
	 */
	public XMLWriter getWriter() {
		return writer;
	}

	/**
	 * Close the XMLWriter associated with this GmlWriter. The GmlWriter is no
	 * longer useable after calling this method.
	 * 
	 * @throws Exception
	 *             return any Exceptions by closing the streams.
	 */
	public void close() throws Exception {
		// After this, writer is null and every write method throws NullPointerException.
		writer.close();
		writer = null;
	}

	/**
	 * An X tag with value is written out
	 * 
	 * @param x
	 *            ordinate to write
	 */
	public void writeX(final double x) throws Exception {
		writer.element("X", x);
	}

	/**
	 * An Y tag with value is written out
	 * 
	 * @param y
	 *            ordinate to write
	 */
	public void writeY(final double y) throws Exception {
		writer.element("Y", y);
	}

	/**
	 * A coord element is written out with the X and Y values.
	 * 
	 * @param x
	 *            ordinate to write
	 * @param y
	 *            ordinate to write
	 */
	public void writeCoord(final double x, final double y) throws Exception {
		// Inside each coord, X is always written before Y.
		writer.openElement("coord");
		writeX(x);
		writeY(y);
		writer.closeElement("coord");
	}

	/**
	 * A coord element is written out with the ordinates from the DoublePoint.
	 * 
	 * @param point
	 *            DoublePoint whose ordinates should be written
	 */
	public void writeCoord(final DoublePoint point) throws Exception {
		writeCoord(point.x, point.y);
	}

	/**
	 * Write a GML point in coordinate system csys with the given GML identifier
	 * gid
	 * 
	 * @param x
	 *            x ordinate of the geometry
	 * @param y
	 *            y ordinate of the geometry
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinates system to write out in. This will be explicitly
	 *            written as the geometry is supplied as a double
	 */
	public void writePoint(double x, double y, String gid, final CoordSys csys)
			throws Exception {
		// csys is written whenever it is non-null; it is not compared against any other system.
		final XMLAttList attList = createAttList(gid, csys);
		writer.openElement("Point", attList);
		writeCoord(x, y);
		writer.closeElement("Point");
	}

	/**
	 * Write a GML point in coordinate system csys with the given GML identifier
	 * gid
	 * 
	 * @param point
	 *            contains the ordinates for the point
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinates system to write out in. This will be explicitly
	 *            written as the geometry is supplied as a double
	 */
	public void writePoint(DoublePoint point, String gid, final CoordSys csys)
			throws Exception {
		writePoint(point.x, point.y, gid, csys);
	}

	/**
	 * Write a GML point with the given GML identifier gid
	 * 
	 * @param geom
	 *            PointGeometry containing co-ordinate system and values
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system to compare with that of the point. The
	 *            point's coordinate system is written unless it equals csys.
	 */
	public void writePoint(final PointGeometry geom, final String gid,
			final CoordSys csys) throws Exception {
		// srsName is omitted only when the point's own system equals csys. It is written when csys
		// is null or different.
		final XMLAttList attList = createAttList(gid, resolveCoordSys(csys,
				geom.getCoordSys()));
		writer.openElement("Point", attList);
		writeCoord(geom.getPoint(null));
		writer.closeElement("Point");
	}

	/**
	 * Write a Box taking the corner points from rect. Assumes csys is the
	 * co-ordinate system for the box.
	 * 
	 * @param rect
	 *            extents of the box/square
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the box. This will be
	 *            explicitly written as XML
	 */
	public void writeBox(final DoubleRect rect, final String gid,
			final CoordSys csys) throws Exception {
		final XMLAttList attList = createAttList(gid, csys);
		writer.openElement("Box", attList);
		// The minimum corner is written first, then the maximum corner.
		writeCoord(rect.xmin, rect.ymin);
		writeCoord(rect.xmax, rect.ymax);
		writer.closeElement("Box");
	}

	/**
	 * A GML polygon element is written out with gid and coordsys, and a single
	 * boudary.
	 * 
	 * @param region
	 *            A MapInfo region geometry. This must have only one sub-region
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the polygon. This will
	 *            be explicitly written as XML
	 */
	public void writePolygon(final VectorGeometry region, final String gid,
			CoordSys csys) throws Exception {
		// A count of zero also passes this check. Only one point list is written.
		if (region.getPointListCount() > 1)
			throw new IllegalArgumentException(
					"The region can not have more than one polygon.");
		writePolygon(region.getNextPointList(), gid, resolveCoordSys(csys,
				region.getCoordSys()));
	}

	/**
	 * A GML polygon element is written out with gid and coordsys, and a single
	 * boudary.
	 * 
	 * @param oBnd
	 *            A PointList representing the outer boundary
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the polygon. This will
	 *            be explicitly written as XML
	 */
	public void writePolygon(PointList oBnd, String gid, final CoordSys csys)
			throws Exception {
		writer.openElement("Polygon", createAttList(gid, csys));
		writeOuterBoundaryIs(oBnd);
		writer.closeElement("Polygon");
	}

	/**
	 * Writes <code>outerBoundaryIs</code> element and a linear ring.
	 * 
	 * @param oBnd
	 *            A linear ring specifying the outer boundary
	 * @see #writeLinearRing
	 */
	public void writeOuterBoundaryIs(PointList oBnd) throws Exception {
		writer.openElement("outerBoundaryIs");
		// The ring carries no gid or srsName; the enclosing Polygon holds them.
		writeLinearRing(oBnd, null, null);
		writer.closeElement("outerBoundaryIs");
	}

	/**
	 * A GML LinearRing element is written out with optional gid and coordsys
	 * 
	 * @param pointList
	 *            A MapInfo pointList geometry. The first point is written
	 *            again at the end to close the ring.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the linear ring. This
	 *            will be explicitly written as XML
	 */
	public void writeLinearRing(final PointList pointList, final String gid,
			final CoordSys csys) throws Exception {
		// unpack the points
		final int nPoints = pointList.getPointCount();
		// Points arrive as interleaved x,y pairs: 3 points fill 6 doubles. The list needs at least
		// one point, since the closing coordinate reads points[0].
		final double[] points = new double[2 * nPoints];
		pointList.getNextPoints(points, 0, nPoints);

		// write out the linear ring tag
		writer.openElement("LinearRing", createAttList(gid, csys));

		// write out each of the coordinates
		for (int i = 0, length = points.length; i < length; i += 2) {
			// A 3-point list yields 4 coord elements. The first point is repeated even when the
			// list already ends with it.
			this.writeCoord(points[i], points[i + 1]);
		}

		// Write out the first coordinate again to close the ring.
		this.writeCoord(points[0], points[1]);

		// write the closing tag.
		writer.closeElement("LinearRing");
	}

	/**
	 * A GML LinearRing element is written out with optional gid and coordsys
	 * 
	 * @param region
	 *            A MapInfo region geometry to convert to a linear ring. There
	 *            must be only one subregion.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the linear ring. This
	 *            will be explicitly written as XML
	 */
	public void writeLinearRing(final VectorGeometry region, final String gid,
			CoordSys csys) throws Exception {
		// Type 3 is a region, matching the switch in writeGeometry.
		if (region.getType() != Geometry.TYPE_REGION) {
			throw new IllegalArgumentException(
					"Geometry specified is not a region.");
		}

		if (region.getPointListCount() > 1) {
			throw new IllegalArgumentException(
					"Region specified cannot have more than one sub-region.");
		}

		// From here csys is null when the region's system matches the caller's, and srsName is
		// then left out.
		csys = resolveCoordSys(csys, region.getCoordSys());

		writeLinearRing(region.getNextPointList(), gid, csys);
	}

	/**
	 * A GML MultiLineString element is written out.
	 * 
	 * @param line
	 *            A MapInfo line geometry.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            not used; the coordinate system of the line is written out
	 */
	public void writeMultiLineString(final VectorGeometry line,
			final String gid, final CoordSys csys) throws Exception {
		// Type 2 is a line. The csys argument is ignored: the line's own system is always written
		// on the outer element.
		if (line.getType() != Geometry.TYPE_LINE) {
			throw new IllegalArgumentException(
					"Geometry specified is not a line.");
		}

		// write out the multiLineString tag
		writer.openElement("MultiLineString", createAttList(gid, line
				.getCoordSys()));

		// write out each subline (lineStringMember) in the line.
		PointList pointList;
		while ((pointList = line.getNextPointList()) != null) {
			// Members carry no gid or srsName, so only the outer element names the system. With no
			// point lists the MultiLineString is written empty.
			writeLineStringMember(pointList, null, null);
		}

		// write the closing tag.
		writer.closeElement("MultiLineString");
	}

	/**
	 * Write a GML lineStringMember containing a LineString.
	 * 
	 * @param pointList
	 *            contains the coordinates
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the line. This will be
	 *            explicitly written as XML
	 */
	public void writeLineStringMember(PointList pointList, String gid,
			final CoordSys csys) throws Exception {
		writer.openElement("lineStringMember");
		writeLineString(pointList, gid, csys);
		writer.closeElement("lineStringMember");
	}

	/**
	 * A GML LineString element is written out with optional gid and coordsys
	 * 
	 * @param pointList
	 *            A MapInfo pointList geometry.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the line string. This
	 *            will be explicitly written as XML
	 */
	public void writeLineString(final PointList pointList, final String gid,
			final CoordSys csys) throws Exception {
		// unpack the points
		final int nPoints = pointList.getPointCount();
		// Unlike writeLinearRing, no closing coordinate is added, so an empty list writes an empty
		// LineString.
		final double[] points = new double[2 * nPoints];
		pointList.getNextPoints(points, 0, nPoints);

		// write out the line string tag
		writer.openElement("LineString", createAttList(gid, csys));

		// write out each of the coordinates
		for (int i = 0, length = points.length; i < length; i += 2) {
			this.writeCoord(points[i], points[i + 1]);
		}

		// write the closing tag.
		writer.closeElement("LineString");
	}

	/**
	 * A GML LineString element is written out with optional gid and coordsys
	 * 
	 * @param line
	 *            A MapInfo line geometry to convert to a linestring. There must
	 *            be only one polyline.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the line. This will be
	 *            explicitly written as XML
	 */
	public void writeLineString(final VectorGeometry line, final String gid,
			CoordSys csys) throws Exception {
		if (line.getType() != Geometry.TYPE_LINE) {
			throw new IllegalArgumentException(
					"Geometry specified is not a line.");
		}

		// A count of zero passes this check.
		if (line.getPointListCount() > 1) {
			throw new IllegalArgumentException(
					"Line specified has more than one polyline.");
		}

		csys = resolveCoordSys(csys, line.getCoordSys());

		writeLineString(line.getNextPointList(), gid, csys);
	}

	/**
	 * A GML MultiPolygon element is written out.
	 * 
	 * @param region
	 *            A MapInfo region geometry.
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            not used; the coordinate system of the region is written out
	 */
	public void writeMultiPolygon(final VectorGeometry region,
			final String gid, final CoordSys csys) throws Exception {
		// Type 3 is a region. The csys argument is ignored and the region's own system is written.
		if (region.getType() != Geometry.TYPE_REGION) {
			throw new IllegalArgumentException(
					"Geometry specified is not a region.");
		}

		// write out the multiPolygon tag
		writer.openElement("MultiPolygon", createAttList(gid, region
				.getCoordSys()));

		// write out each polygon (polygonMember) in the region.
		PointList pointList;
		while ((pointList = region.getNextPointList()) != null) {
			// Every point list becomes its own polygonMember with only an outer boundary; no list
			// is written as an inner boundary.
			writePolygonMember(pointList, null, null);
		}

		// write the closing tag.
		writer.closeElement("MultiPolygon");
	}

	/**
	 * Write a GML polygonMember.
	 * 
	 * @param oBnd
	 *            contains the coordinates of the outer boundary
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system for the contents of the polygon. This will
	 *            be explicitly written as XML
	 * @see #writePolygon
	 */
	public void writePolygonMember(PointList oBnd, String gid,
			final CoordSys csys) throws Exception {
		writer.openElement("polygonMember");
		writePolygon(oBnd, gid, csys);
		writer.closeElement("polygonMember");
	}

	/**
	 * Write a GML MIFeature to the stream.
	 * 
	 * @param mif
	 *            feature to write out
	 * @param sys
	 *            CoordSys for the feature. If sys equals the CoordSys for
	 *            the feature geometry, then it is not written out.
	 */
	public void writeFeature(final Feature mif, final CoordSys sys)
			throws Exception {
		writer.openElement("MIFeature");
		writer.openElement("AttValueTuple");
		Attribute att;

		// since we don't have the attributes in an accessible array, just
		// iterate index
		final int natts = mif.getAttributeCount();
		for (int i = 0; i < natts; i++) {
			// A null Attribute, like a null value, writes AttValue with IsNull, so the tuple
			// holds natts values.
			att = mif.getAttribute(i);

			// write it out in the tuple, as a value tag only
			if (att != null && !att.isNull()) {
				writer.element("AttValue", att.getString());
			}
			else {
				// the att is null, write tag out with is null attribute
				final XMLAttList alist = new XMLAttList();
				alist.addAttribute("IsNull", "true");
				// The string of a null-valued attribute is still written as the element text.
				writer.element("AttValue", alist, att != null ? att.getString() : "");
			}
		}
		writer.closeElement("AttValueTuple");

		// write the geometry if required.
		if (mif.getGeometry() != null) {
			// sys is the table's coordinate system, so geometries sharing it are written without
			// srsName. Feature geometries get no gid.
			this.writeGeometry(mif.getGeometry(), null, sys);
		}

		// close the current feature element
		writer.closeElement("MIFeature");
	}

	/**
	 * Write a geommetry object as a GML element
	 * 
	 * @param geom
	 *            geometry object
	 * @param gid
	 *            GML geographic identifier for the geometry object
	 * @param csys
	 *            coordinate system of the geometry object. If the feature
	 *            containing the geometry has the same coordinate system, set to
	 *            null.
	 */
	public void writeGeometry(final Geometry geom, final String gid,
			final CoordSys csys) throws Exception {
		// switch off the geometry type (1 point, 2 line, 3 region) and call
		// the underlying procedures.
		switch (geom.getType()) {
		// Types are 1 point, 2 line, 3 region. Any other type writes nothing, leaving MIFeature
		// without geometry.
		case Geometry.TYPE_POINT:
			this.writePoint((PointGeometry) geom, gid, csys);
			break;
		case Geometry.TYPE_LINE:
			final VectorGeometry line = (VectorGeometry) geom;
			// write a single line string if there is only one polyline
			if (line.getPointListCount() == 1) {
				// Exactly one polyline gives a bare LineString. Zero or several go to
				// MultiLineString, where csys is not compared.
				this.writeLineString(line, gid, csys);
			}
			// otherwise write a multi-line string
			else {
				this.writeMultiLineString(line, gid, csys);
			}
			break;
		case Geometry.TYPE_REGION:
			final VectorGeometry region = (VectorGeometry) geom;
			// write a simple polygon if there is only one enclosed region
			if (region.getPointListCount() == 1) {
				// Exactly one point list gives a Polygon. Zero or several go to MultiPolygon,
				// which always writes the region's system.
				this.writePolygon(region, gid, csys);
			}
			// otherwise write a multipolygon.
			else {
				this.writeMultiPolygon(region, gid, csys);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes a feature set out to the stream as an MIFeatureSet element. A
	 * feature set that is not rewindable is wrapped in a RewindableFeatureSet;
	 * the set is rewound before and after writing its features.
	 * 
	 * @param frdr
	 *            the feature set to write, may be null for an empty element
	 */
	public void writeFeatureSet(FeatureSet frdr) throws Exception {
		// write the start tag
		writer.openElement("MIFeatureSet");

		// A null set still writes an empty MIFeatureSet element.
		if (frdr != null) {
			// Create a rewindable feature reader and rewind
			if (!frdr.isRewindable())
				frdr = new RewindableFeatureSet(frdr);

			// Rewinding first means features the caller has already read are still written. The
			// rewind at the end lets the caller read the set again.
			frdr.rewind();

			// ti must be non-null here: its coordinate system is read below, even though
			// writeGMLTableInfo accepts null.
			TableInfo ti = frdr.getTableInfo();

			// write the tableinfo info
			this.writeGMLTableInfo(ti);

			// unpack the coordinate system
			CoordSys ftscsys = ti.getCoordSys();

			Feature f;

			// read the features in turn
			while ((f = frdr.getNextFeature()) != null) {
				// write out feature
				this.writeFeature(f, ftscsys);
			}

			// rewind the feature set before exiting
			frdr.rewind();
		}

		// close the end tag.
		writer.closeElement("MIFeatureSet");
	}

	/**
	 * Write out the TableInfo: its name, an empty boundedBy element, its
	 * coordinate system and its typed column names.
	 * 
	 * @param tableInfo
	 *            the TableInfo to write out
	 */
	public void writeGMLTableInfo(TableInfo tableInfo) throws Exception {
		if (tableInfo != null) {
			String tableName = tableInfo.getName();

			if (tableName != null) {
				writer.element("name", tableName);
			}

			// boundedBy is always written empty; no extents are computed.
			writer.emptyElement("boundedBy");

			writeCoordinateReferenceSystem(tableInfo.getCoordSys());

			writeAttributeNames(tableInfo);
		}
	}

	/**
	 * Write out the coordinate system as a CoordinateReferenceSystem element
	 * holding the code and code space of its srs name.
	 * 
	 * @param coordinateSystem
	 *            the CoordSys to write out
	 */
	public void writeCoordinateReferenceSystem(
			CoordSys coordinateSystem) throws Exception {
		if (coordinateSystem != null) {
			writer.openElement("CoordinateReferenceSystem");
			writer.openElement("Identifier");
			String srsName = CoordSysXMLCreator
					.constructSrsName(coordinateSystem);
			// The srs name is split at its first colon: "abc:12" gives code "12" and codeSpace
			// "abc". Without a colon, code is the whole name and the codeSpace substring throws
			// StringIndexOutOfBoundsException.
			String code = srsName.substring(srsName.indexOf(":") + 1);
			String codeSpace = srsName.substring(0, srsName.indexOf(":"));
			writer.element("code", code);
			writer.element("codeSpace", codeSpace);
			writer.closeElement("Identifier");
			writer.closeElement("CoordinateReferenceSystem");
		}
	}

	/**
	 * Return the minimum version of GML supported by this library (2)
	 * 
	 * @return int the minimum version of GML supported by this library
	 */
	public static final int getMinimumVersionSupported() {
		return MINIMUM_VERSION;
	}

	/**
	 * Return the current version of GML supported by this library (2).
	 * 
	 * @return int the current version of GML supported by this library
	 */
	public static final int getCurrentVersion() {
		return CURRENT_VERSION;
	}

	/**
	 * Write out the TableInfo AttNameTypeTuple
	 * 
	 * @param tableInfo
	 *            the TableInfo to write out
	 */
	private void writeAttributeNames(TableInfo tableInfo) throws Exception {
		writer.openElement("AttNameTypedTuple");

		// Columns are written in index order, each with the type name AttTypeNames gives for its
		// column type.
		for (int i = 0; i < tableInfo.getColumnCount(); i++) {
			writeAttNameTyped(tableInfo.getColumnName(i), AttTypeNames
					.getTableInfoType(tableInfo.getColumnType(i)));
		}
		writer.closeElement("AttNameTypedTuple");
	}

	/**
	 * Write out an AttNameTyped element
	 * 
	 * @param name
	 *            attribute name
	 * @param type
	 *            attribute type
	 */
	private void writeAttNameTyped(String name, String type) throws Exception {
		XMLAttList alist = new XMLAttList();
		alist.addAttribute("Type", type);
		writer.element("AttNameTyped", alist, name);
	}

	/**
	 * A GML attribute tag is written out with an optional value. anAtt can be
	 * null to indicate an empty tag.
	 * 
	 * @param anAtt
	 *            attribute value to write, can be null.
	 */
	private void writeAttName(String anAtt) throws Exception {
		if (anAtt != null) {
			writer.element("AttName", anAtt);
		}
		else {
			writer.emptyElement("AttName");
		}
	}

	/**
	 * A convenience method to generate the freqently referenced attribute list
	 * containing gid and srsName.
	 * 
	 * @param gid
	 *            GML identifier
	 * @param csys
	 *            coordinate system. Null values are omitted.
	 * @return XMLAttList suitable for insertion into an element
	 */
	private static final XMLAttList createAttList(final String gid,
			final CoordSys csys) {
		final XMLAttList attList = new XMLAttList();

		// With gid and csys both null the list is empty and the element gets no attributes.
		if (gid != null) {
			attList.addAttribute("gid", gid);
		}
		if (csys != null) {
			attList.addAttribute("srsName", CoordSysXMLCreator
					.constructSrsName(csys));
		}

		return attList;
	}

	/**
	 * Decides whether a geometry's coordinate system needs to be written out.
	 * Returns null if csysToCheck is not null and equals defaultCsys,
	 * otherwise returns defaultCsys.
	 * 
	 * @param csysToCheck
	 *            coordinate system to compare, may be null
	 * @param defaultCsys
	 *            coordinate system of the geometry
	 * @return null if both coordinate systems match, otherwise defaultCsys
	 */
	private static final CoordSys resolveCoordSys(final CoordSys csysToCheck,
			final CoordSys defaultCsys) {
		// the geometry's coordinate system is only omitted when it is the
		// same as the one to check against
		if (csysToCheck != null && defaultCsys != null && defaultCsys.equals(csysToCheck)) {

			// Returning null makes createAttList leave out srsName.
			return null;
		}

		// A null csysToCheck always leads here, so the geometry's own system is written.
		return defaultCsys;
	}

}
