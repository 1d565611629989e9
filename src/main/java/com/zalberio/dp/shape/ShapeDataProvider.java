/*
 * Loads one shapefile table into the in-memory store by walking the .dbf and .shp files side by
 * side. readTable parses the .dbf field descriptors into column names and types, then creates the
 * table with the bounds from the .shp header. It then steps through the .dbf rows and the .shp
 * records in the same order, so the n-th attribute row is paired with the n-th shape. value turns
 * each fixed-width field into a typed Attribute, and readShape decodes one shape record into a
 * point or vector geometry.
 */
package com.zalberio.dp.shape;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.InMemoryDataProvider;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.util.DoubleRect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

/**
 * Reads ESRI shapefiles (.shp with .dbf) from a directory; the table name is the file name with
 * or without <code>.shp</code>. The coordinate system and the .dbf character set come from the
 * ShapeTableDescHelper. Points, multipoints (first point), polylines and polygons are read (their
 * Z and M variants too, without Z and M); null shapes are left out. Each table is read once into
 * memory (see InMemoryDataProvider); the primary key is the record number, in an extra last
 * column <code>MI_PRINX</code>.
 */
public class ShapeDataProvider extends InMemoryDataProvider {

    /**
     * Extra key column after the .dbf fields; its value is the 1-based record number.
     */
    private static final String KEY_COLUMN = "MI_PRINX";

    /**
     * Directory searched by findFile for each table's .dbf and .shp files.
     */
    private String directory;

    public ShapeDataProvider(String directory) {
        this.directory = directory;
    }

    protected void readTable(TableDescHelper tableDesc) throws Exception {
        String tableName = tableDesc.getTableName();
        String base = tableName.replaceFirst("(?i)\\.shp$", "");
        CoordSys cs = tableDesc.getCoordSys();
        String charset = tableDesc instanceof ShapeTableDescHelper ? ((ShapeTableDescHelper) tableDesc).getCharSet() : null;

        // dBase header: record count at byte 4, header length at 8, record length at 10.
        ByteBuffer dbf = readFile(findFile(directory, base + ".dbf"));
        int rows = dbf.getInt(4);
        int headerLen = dbf.getShort(8) & 0xffff;
        int recordLen = dbf.getShort(10) & 0xffff;
        // The header is 32 bytes, then one 32-byte descriptor per field, then a terminator byte; a
        // header length of 97 gives (97 - 33) / 32 = 2 fields.
        int n = (headerLen - 33) / 32;
        String[] names = new String[n + 1];
        int[] types = new int[n + 1];
        char[] dbfTypes = new char[n];
        int[] widths = new int[n];
        for (int c = 0; c < n; c++) {
            // Each descriptor holds an 11-byte NUL-padded name, the type letter at 11, the width
            // at 16 and the decimal count at 17.
            int d = 32 + 32 * c;
            byte[] nb = new byte[11];
            for (int i = 0; i < 11; i++)
                nb[i] = dbf.get(d + i);
            names[c] = new String(nb, "ISO-8859-1").replace('\0', ' ').trim();
            dbfTypes[c] = (char) dbf.get(d + 11);
            widths[c] = dbf.get(d + 16) & 0xff;
            int decimals = dbf.get(d + 17);
            switch (dbfTypes[c]) {
            case 'N':
                // Up to 9 digits with no decimals always fits an int (at most 999999999); wider or
                // decimal numbers become doubles.
                types[c] = decimals == 0 && widths[c] < 10 ? TableInfo.COLUMN_TYPE_INT : TableInfo.COLUMN_TYPE_DOUBLE;
                break;
            case 'F':
                types[c] = TableInfo.COLUMN_TYPE_DOUBLE;
                break;
            case 'D':
                types[c] = TableInfo.COLUMN_TYPE_DATE;
                break;
            case 'L':
                types[c] = TableInfo.COLUMN_TYPE_BOOLEAN;
                break;
            default:
                types[c] = TableInfo.COLUMN_TYPE_STRING;
            }
        }
        // The key column is last, at index n, which is the key index passed to createTable.
        names[n] = KEY_COLUMN;
        types[n] = TableInfo.COLUMN_TYPE_INT;

        ByteBuffer shp = readFile(findFile(directory, base + ".shp"));
        // The .shp header holds the bounding box xmin, ymin, xmax, ymax at bytes 36 to 60.
        DoubleRect bounds = new DoubleRect(shp.getDouble(36), shp.getDouble(44), shp.getDouble(52), shp.getDouble(60));
        tables.createTable(new TableInfoImpl(tableName, cs, names, types, n + 1, new int[]{n}, false, bounds));

        // Shape records start after the 100-byte .shp header.
        int pos = 100;
        for (int row = 0; row < rows; row++) {
            int rec = headerLen + row * recordLen;
            GeometryImpl geom = null;
            if (pos + 8 <= shp.limit()) {
                // The record header's content length counts 16-bit words and is big-endian, so it
                // is doubled; the order is then set back because shape contents are little-endian.
                int length = 2 * shp.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4);
                shp.order(ByteOrder.LITTLE_ENDIAN);
                geom = readShape(shp, pos + 8, cs);
                // pos advances even when the row is skipped below, keeping the .shp record in step
                // with the .dbf row.
                pos += 8 + length;
            }
            // A '*' in the first record byte marks a deleted row; rows with no shape, an
            // unsupported shape or no .shp record left are skipped too.
            if (dbf.get(rec) == '*' || geom == null)
                continue;
            Attribute[] atts = new Attribute[n + 1];
            // Field values start after the one-byte deletion flag.
            int p = rec + 1;
            for (int c = 0; c < n; c++) {
                byte[] b = new byte[widths[c]];
                for (int i = 0; i < b.length; i++)
                    b[i] = dbf.get(p + i);
                p += widths[c];
                atts[c] = value(new String(b, charset != null ? charset : "ISO-8859-1").trim(), types[c]);
            }
            // The key is row + 1 even after skipped rows, so it stays equal to the record number.
            atts[n] = new Attribute(row + 1);
            tables.addFeature(store(tableDesc), new FeatureImpl(new PrimaryKey(atts[n]), geom, atts, null, null, null), false);
        }
    }

    private static Attribute value(String s, int type) {
        switch (type) {
        case TableInfo.COLUMN_TYPE_INT:
            // A blank numeric field reads as zero instead of failing to parse.
            return new Attribute(s.length() == 0 ? 0 : Integer.parseInt(s));
        case TableInfo.COLUMN_TYPE_DOUBLE:
            return new Attribute(s.length() == 0 ? 0.0 : Double.parseDouble(s));
        case TableInfo.COLUMN_TYPE_BOOLEAN:
            // A logical field is true only when it starts with T or Y in either case; blank is
            // false.
            return new Attribute(s.startsWith("T") || s.startsWith("t") || s.startsWith("Y") || s.startsWith("y"));
        case TableInfo.COLUMN_TYPE_DATE: {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Dates are eight digits: year, month, day, and Calendar months start at 0, hence the
            // minus one. Any other length leaves the cleared calendar, which gives the epoch in
            // the default time zone.
            if (s.length() == 8)
                c.set(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)) - 1,
                        Integer.parseInt(s.substring(6)));
            return new Attribute(c.getTime());
        }
        default:
            return new Attribute(s);
        }
    }

    /**
     * The shape at p (after the record header): type, then its coordinates.
     */
    private static GeometryImpl readShape(ByteBuffer shp, int p, CoordSys cs) {
        // The remainder by 10 maps the Z and M type codes onto the plain ones, for example 13 and
        // 23 to 3; type 0, the null shape, falls to default.
        int type = shp.getInt(p) % 10;
        switch (type) {
        case 1:  // point (also 11 PointZ, 21 PointM)
            return new PointGeometryImpl(shp.getDouble(p + 4), shp.getDouble(p + 12), cs);
        case 8:  // multipoint: its first point
            // After the type and the 32-byte box come the point count at 36 and the first x and y
            // at 40 and 48; an empty multipoint gives null.
            return shp.getInt(p + 36) > 0 ? new PointGeometryImpl(shp.getDouble(p + 40), shp.getDouble(p + 48), cs) : null;
        case 3:  // polyline (13, 23)
        case 5: { // polygon (15, 25)
            int parts = shp.getInt(p + 36);
            int points = shp.getInt(p + 40);
            // The part start indexes follow the two counts, then all points as x, y double pairs.
            int pointsAt = p + 44 + 4 * parts;
            PointListImpl[] lists = new PointListImpl[parts];
            for (int i = 0; i < parts; i++) {
                int first = shp.getInt(p + 44 + 4 * i);
                // A part runs to the next part's start, or to the total count for the last part:
                // with 10 points and starts 0 and 6, the parts hold 6 and 4 points, which is 12
                // and 8 doubles.
                int last = i + 1 < parts ? shp.getInt(p + 48 + 4 * i) : points;
                double[] pts = new double[2 * (last - first)];
                for (int k = 0; k < pts.length; k++)
                    pts[k] = shp.getDouble(pointsAt + 16 * first + 8 * k);
                lists[i] = new PointListImpl(pts);
            }
            return new VectorGeometryImpl(type == 3 ? Geometry.TYPE_LINE : Geometry.TYPE_REGION, cs, lists);
        }
        default:
            return null;
        }
    }
}
