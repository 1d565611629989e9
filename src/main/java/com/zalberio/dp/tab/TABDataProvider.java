package com.zalberio.dp.tab;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.MIProProjection;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.RenditionType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.dp.util.GeometryImpl;
import com.zalberio.dp.util.InMemoryDataProvider;
import com.zalberio.dp.util.PointGeometryImpl;
import com.zalberio.dp.util.PointListImpl;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.dp.util.TableInfoImpl;
import com.zalberio.dp.util.TabFileUtilities;
import com.zalberio.dp.util.VectorGeometryImpl;
import com.zalberio.dp.util.grid.RasterDataProvider;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Reads MapInfo native tables (.TAB with .DAT, .MAP and .ID) from a directory; the table name is
 * the .TAB file name. Each table is read once into memory (see InMemoryDataProvider). Points,
 * lines, polylines and regions are read; rows with other objects (text, arcs, ellipses) or none
 * are left out, since the in-memory spatial search needs a geometry on every feature. The primary
 * key is the row number, held in an extra last column <code>MI_PRINX</code>. With the rendition
 * type <code>determine</code> each object has its pen, brush or symbol from the .MAP file. A raster
 * table yields one raster feature.
 */
public class TABDataProvider extends InMemoryDataProvider {

    private static final String KEY_COLUMN = "MI_PRINX";
    private static final int BLOCK = 512;

    private String directory;

    public TABDataProvider(String directory) {
        this.directory = directory;
    }

    //------------------------------------------------------------------ reading

    protected void readTable(TableDescHelper tableDesc) throws Exception {
        String tableName = tableDesc.getTableName();
        File tab = findFile(directory, tableName);
        String dir = tab.getParent();
        String base = tab.getName().replaceFirst("(?i)\\.tab$", "");
        // A raster table takes its own path and reads no .MAP, .DAT or .ID file.
        if (TabFileUtilities.tabReferencesRaster(tab.getPath())) {
            readRaster(tab, tableDesc);
            return;
        }

        List names = new ArrayList();
        List types = new ArrayList();
        List widths = new ArrayList();
        String coordSysLine = readHeader(tab, names, types, widths);

        ByteBuffer map = readFile(findFile(dir, base + ".map"));
        // The .TAB's CoordSys line takes precedence over the .MAP header.
        CoordSys cs = coordSysLine != null ? CoordSys.createFromMapBasic(coordSysLine) : headerCoordSys(map);

        int n = names.size();
        String[] colNames = new String[n + 1];
        int[] colTypes = new int[n + 1];
        for (int i = 0; i < n; i++) {
            colNames[i] = (String) names.get(i);
            colTypes[i] = ((Integer) types.get(i)).intValue();
        }
        colNames[n] = KEY_COLUMN;
        colTypes[n] = TableInfo.COLUMN_TYPE_INT;
        // The header bounds are stored as integer coordinates and are converted like every other
        // coordinate.
        DoubleRect bounds = new DoubleRect(toX(map, map.getInt(0x110)), toY(map, map.getInt(0x114)),
                toX(map, map.getInt(0x118)), toY(map, map.getInt(0x11c)));
        tables.createTable(new TableInfoImpl(tableName, cs, colNames, colTypes, n + 1, new int[]{n}, false, bounds));

        ByteBuffer dat = readFile(findFile(dir, base + ".dat"));
        ByteBuffer id = readFile(findFile(dir, base + ".id"));
        // Tools are read only for the determine rendition type; otherwise features have no
        // rendition.
        List[] tools = RenditionType.determine.equals(tableDesc.getLabelRenditionColumnType()) ? readTools(map) : null;
        // The .DAT header has the same layout as a dBase header: count at byte 4, header length at
        // 8, record length at 10.
        int rows = dat.getInt(4);
        int headerLen = dat.getShort(8) & 0xffff;
        int recordLen = dat.getShort(10) & 0xffff;
        for (int row = 0; row < rows; row++) {
            int rec = headerLen + row * recordLen;
            // Deleted rows are skipped, but keys still come from the row index, so gaps remain.
            if (dat.get(rec) == '*')
                continue;
            Attribute[] atts = new Attribute[n + 1];
            // Skips the one-byte deletion flag.
            int pos = rec + 1;
            for (int c = 0; c < n; c++) {
                int w = ((Integer) widths.get(c)).intValue();
                atts[c] = readValue(dat, pos, w, colTypes[c]);
                pos += w;
            }
            atts[n] = new Attribute(row + 1);
            // The .ID file holds one 4-byte .MAP offset per row. A row past its end, or with
            // offset 0, has no object and is skipped.
            int offset = 4 * row + 4 <= id.limit() ? id.getInt(4 * row) : 0;
            GeometryImpl geom = offset > 0 ? readObject(map, offset, cs) : null;
            if (geom == null)
                continue;
            tables.addFeature(store(tableDesc), new FeatureImpl(new PrimaryKey(atts[n]), geom, atts,
                    tools != null ? readStyle(map, offset, tools) : null, null, null), false);
        }
    }

    /**
     * Reads the field list (name, type, width in the .DAT record) of the .TAB header and
     * returns its CoordSys line, if any.
     */
    private static String readHeader(File tab, List names, List types, List widths) throws IOException {
        String coordSys = null;
        BufferedReader in = new BufferedReader(new FileReader(tab));
        try {
            // This stays -1 until the Fields line, then counts down the field lines still
            // expected.
            int fields = -1;
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                if (fields > 0) {
                    // For example, "Name Char (20) ;" gives Name, Char, 20, and "Amt Decimal (10,
                    // 2)" gives width 10.
                    String[] w = t.split("[\\s(),;]+");
                    String type = w[1].toLowerCase();
                    names.add(w[0]);
                    if (type.equals("char")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_STRING));
                        widths.add(Integer.valueOf(w[2]));
                    } else if (type.equals("integer")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_INT));
                        widths.add(Integer.valueOf(4));
                    } else if (type.equals("smallint")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_SHORT));
                        widths.add(Integer.valueOf(2));
                    } else if (type.equals("float")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_DOUBLE));
                        widths.add(Integer.valueOf(8));
                    } else if (type.equals("decimal")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_DECIMAL));
                        widths.add(Integer.valueOf(w[2]));
                    } else if (type.equals("date")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_DATE));
                        widths.add(Integer.valueOf(4));
                    } else if (type.equals("logical")) {
                        types.add(Integer.valueOf(TableInfo.COLUMN_TYPE_BOOLEAN));
                        widths.add(Integer.valueOf(1));
                    } else {
                        // One unknown type ends the whole table read.
                        throw new IOException("Unsupported field type in " + tab + ": " + t);
                    }
                    fields--;
                } else if (t.regionMatches(true, 0, "Fields ", 0, 7)) {
                    fields = Integer.parseInt(t.substring(7).trim());
                } else if (t.regionMatches(true, 0, "CoordSys ", 0, 9)) {
                    // If there are several CoordSys lines, the last one wins.
                    coordSys = t;
                }
            }
        } finally {
            in.close();
        }
        return coordSys;
    }

    /**
     * A raster table: one feature holding the image its <code>File</code> names, placed by the
     * first three control points (map x, y at image column, row); its region is the image's outline.
     */
    private void readRaster(File tab, TableDescHelper tableDesc) throws Exception {
        String image = null;
        String coordSys = null;
        List points = new ArrayList();
        // Matches "(x,y) (col,row)" at the start of a line and captures all four numbers. For
        // example, "(100.5,200) (0,0) Label ..." gives 100.5, 200, 0, 0.
        Pattern point = Pattern.compile("\\(([^,()]+),([^,()]+)\\)\\s*\\(([^,()]+),([^,()]+)\\)");
        BufferedReader in = new BufferedReader(new FileReader(tab));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String t = line.trim();
                Matcher m = point.matcher(t);
                if (m.lookingAt()) {
                    for (int i = 1; i <= 4; i++)
                        points.add(Double.valueOf(m.group(i).trim()));
                } else if (t.regionMatches(true, 0, "File ", 0, 5)) {
                    image = t.substring(5).trim().replace("\"", "");
                } else if (t.regionMatches(true, 0, "CoordSys ", 0, 9)) {
                    coordSys = t;
                }
            }
        } finally {
            in.close();
        }
        // Twelve values means three points of four numbers each; any further points are ignored.
        if (image == null || points.size() < 12)
            throw new IOException("No image file or fewer than three control points in " + tab);
        BufferedImage img = ImageIO.read(findFile(tab.getParent(), image));
        if (img == null)
            throw new IOException("Unreadable image " + image + " in " + tab);
        double[] p = new double[12];
        for (int i = 0; i < p.length; i++)
            p[i] = ((Double) points.get(i)).doubleValue();
        // image (column, row) to map: the map triangle of the points after the inverse of their image triangle
        AffineTransform toMap = new AffineTransform(p[4] - p[0], p[5] - p[1], p[8] - p[0], p[9] - p[1], p[0], p[1]);
        toMap.concatenate(new AffineTransform(p[6] - p[2], p[7] - p[3], p[10] - p[2], p[11] - p[3], p[2], p[3])
                .createInverse());
        // The image corners are top-left, top-right, bottom-left and bottom-right.
        double[] c = {0, 0, img.getWidth(), 0, 0, img.getHeight(), img.getWidth(), img.getHeight()};
        toMap.transform(c, 0, c, 0, 4);
        CoordSys cs = coordSys != null ? CoordSys.createFromMapBasic(coordSys) : tableDesc.getCoordSys();
        VectorGeometryImpl outline = new VectorGeometryImpl(Geometry.TYPE_REGION, cs, new PointListImpl[]{
                new PointListImpl(new double[]{c[0], c[1], c[2], c[3], c[6], c[7], c[4], c[5], c[0], c[1]})});
        tables.createTable(new TableInfoImpl(tableDesc.getTableName(), cs, new String[]{KEY_COLUMN},
                new int[]{TableInfo.COLUMN_TYPE_INT}, 1, new int[]{0}, true, outline.getBounds()));
        Attribute key = new Attribute(1);
        // The raster is placed by the map positions of its top-left, top-right and bottom-left
        // corners.
        tables.addFeature(store(tableDesc), new FeatureImpl(new PrimaryKey(key), outline, new Attribute[]{key}, null,
                null, new RasterDataProvider.ImageRaster(img, new DoublePoint(c[0], c[1]),
                        new DoublePoint(c[2], c[3]), new DoublePoint(c[4], c[5]))), false);
    }

    private static Attribute readValue(ByteBuffer dat, int pos, int width, int type) {
        switch (type) {
        case TableInfo.COLUMN_TYPE_INT:
            return new Attribute(dat.getInt(pos));
        case TableInfo.COLUMN_TYPE_SHORT:
            return new Attribute((int) dat.getShort(pos));
        case TableInfo.COLUMN_TYPE_DOUBLE:
            return new Attribute(dat.getDouble(pos));
        case TableInfo.COLUMN_TYPE_DATE: {
            // year (int16), month, day
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.clear();
            // The month byte is 1-based; Calendar months are 0-based.
            c.set(dat.getShort(pos), dat.get(pos + 2) - 1, dat.get(pos + 3));
            return new Attribute(c.getTime());
        }
        case TableInfo.COLUMN_TYPE_BOOLEAN:
            return new Attribute(dat.get(pos) == 'T' || dat.get(pos) == 't');
        default: {
            byte[] b = new byte[width];
            for (int i = 0; i < width; i++)
                b[i] = dat.get(pos + i);
            // NUL padding becomes spaces and is trimmed. Decimals are stored as text, and an empty
            // one reads as 0.0.
            String s = new String(b, StandardCharsets.ISO_8859_1).replace('\0', ' ').trim();
            if (type == TableInfo.COLUMN_TYPE_DECIMAL)
                return new Attribute(s.length() == 0 ? 0.0 : Double.parseDouble(s));
            return new Attribute(s);
        }
        }
    }

    /**
     * The earth system of the .MAP header (projection, datum, unit and the projection's
     * parameters), or a non-earth system in metres.
     */
    private static CoordSys headerCoordSys(ByteBuffer map) throws Exception {
        int proj = map.get(0x16d) & 0xff;
        // Projection 0 means a non-earth system.
        if (proj == 0)
            return CoordSys.createFromMapBasic("CoordSys NonEarth Units \"m\"");
        StringBuffer s = new StringBuffer("CoordSys Earth Projection " + proj + ", " + map.getShort(0x16a));
        // No unit byte is added for projection 1.
        if (proj != 1)
            s.append(", ").append(map.get(0x16f) & 0xff);
        // The number of parameters depends on the projection.
        for (int i = 0; i < MIProProjection.getParamCount(proj); i++)
            s.append(", ").append(map.getDouble(0x190 + 8 * i));
        return CoordSys.createFromMapBasic(s.toString());
    }

    private static double toX(ByteBuffer map, int x) {
        int q = map.get(0x161);
        double scale = map.getDouble(0x170);
        double displ = map.getDouble(0x180);
        // In quadrants 2, 3 and 0 the x axis is flipped. For example, scale 1e6, displ 0 and x
        // 150000000 give 150.0, or -150.0 in quadrant 2.
        return (q == 2 || q == 3 || q == 0) ? -(x + displ) / scale : (x - displ) / scale;
    }

    private static double toY(ByteBuffer map, int y) {
        int q = map.get(0x161);
        double scale = map.getDouble(0x178);
        double displ = map.getDouble(0x188);
        // In quadrants 3, 4 and 0 the y axis is flipped.
        return (q == 3 || q == 4 || q == 0) ? -(y + displ) / scale : (y - displ) / scale;
    }

    /**
     * Reads the object at offset: its type byte, row id, then the type's coordinates. Compressed
     * types hold 16-bit coordinates relative to the object block centre (points, lines) or to the
     * object's own origin (polylines, regions).
     */
    private GeometryImpl readObject(ByteBuffer map, int offset, CoordSys cs) {
        int type = map.get(offset) & 0xff;
        // Skips the type byte and the 4-byte row id.
        int p = offset + 5;
        // Objects lie in 512-byte blocks whose header holds the centre x at +4 and y at +8. For
        // example, offset 1300 lies in the block at 1024.
        int blockStart = offset - offset % BLOCK;
        int centreX = map.getInt(blockStart + 4);
        int centreY = map.getInt(blockStart + 8);
        switch (type) {
        case 0x01: case 0x28: case 0x2b:  // symbol, font symbol, custom symbol (compressed)
            // The 16-bit values are offsets from the block centre.
            return new PointGeometryImpl(toX(map, centreX + map.getShort(p)), toY(map, centreY + map.getShort(p + 2)), cs);
        case 0x02: case 0x29: case 0x2c:
            return new PointGeometryImpl(toX(map, map.getInt(p)), toY(map, map.getInt(p + 4)), cs);
        case 0x04:  // two-point line
            return line(map, cs, new int[]{centreX + map.getShort(p), centreY + map.getShort(p + 2),
                    centreX + map.getShort(p + 4), centreY + map.getShort(p + 6)});
        case 0x05:
            return line(map, cs, new int[]{map.getInt(p), map.getInt(p + 4), map.getInt(p + 8), map.getInt(p + 12)});
        case 0x07: case 0x08:  // polyline: one section
        case 0x0d: case 0x0e: case 0x25: case 0x26:  // region, multi-polyline (V300)
        case 0x2e: case 0x2f: case 0x31: case 0x32:  // the same (V450, 32-bit vertex counts)
            return multiPart(map, cs, type, p);
        default:
            // Other objects, such as text, arcs and ellipses, give null, so their rows are
            // skipped.
            return null;
        }
    }

    /**
     * The drawing tools of the .MAP file along its tool block chain (each block: type, bytes used,
     * next block, then the tools), by tool type: [1] pens, [2] brushes, [3] fonts (null), [4]
     * symbols, in the order of their 1-based numbers.
     */
    private static List[] readTools(ByteBuffer map) {
        List[] tools = {null, new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
        // Follows the chain from the header pointer at 0x138; an offset of 0 ends it.
        for (int block = map.getInt(0x138); block > 0; block = map.getInt(block + 4)) {
            // The used-byte count excludes the 8-byte block header.
            int end = block + 8 + (map.getShort(block + 2) & 0xffff);
            for (int p = block + 8; p < end; ) {
                int type = map.get(p);
                p += 5;  // type, reference count
                if (type == 1) {  // pixel width (above 7: point width in tenths, high part), pattern, point width, colour
                    int pixels = map.get(p) & 0xff;
                    // Above 7, the byte encodes a point width in tenths. For example, pixels 9 and
                    // a next byte of 44 give (1 * 256 + 44) / 10 = 30.0.
                    float width = pixels > 7 ? ((pixels - 8) * 0x100 + (map.get(p + 2) & 0xff)) / 10f : pixels;
                    tools[1].add(RenditionFactory.createPenRendition(map.get(p + 1) & 0xff, width, rgb(map, p + 3)));
                    p += 6;
                } else if (type == 2) {  // pattern, transparent, foreground, background
                    tools[2].add(RenditionFactory.createBrushRendition(map.get(p) & 0xff, false, rgb(map, p + 2),
                            map.get(p + 1) != 0 ? null : rgb(map, p + 5)));
                    p += 8;
                } else if (type == 3) {  // font name
                    // Fonts are not used; only their 32 bytes are passed over.
                    tools[3].add(null);
                    p += 32;
                } else {  // symbol number, point size, one unused byte, colour
                    tools[4].add(RenditionFactory.createSymbolRendition(map.getShort(p), rgb(map, p + 5),
                            map.getShort(p + 2), "MapInfo 3.0 Compatible", 0, 0.0));
                    p += 8;
                }
            }
        }
        return tools;
    }

    private static Color rgb(ByteBuffer map, int p) {
        return new Color(map.get(p) & 0xff, map.get(p + 1) & 0xff, map.get(p + 2) & 0xff);
    }

    /**
     * The rendition of the object at offset: its symbol, or its pen and (regions) brush, by the
     * tool numbers that follow its coordinates, label point and bounds; null for other objects.
     */
    private static Rendition readStyle(ByteBuffer map, int offset, List[] tools) {
        int p = offset + 5;
        int pen = -1, brush = -1, symbol = -1;
        switch (map.get(offset) & 0xff) {
        // These are the offsets of each type's tool-number bytes after its coordinates, label
        // point and bounds.
        case 0x01: symbol = p + 4; break;
        case 0x02: symbol = p + 8; break;
        case 0x04: pen = p + 8; break;
        case 0x05: pen = p + 16; break;
        case 0x07: pen = p + 28; break;
        case 0x08: pen = p + 32; break;
        case 0x25: case 0x31: pen = p + 30; break;
        case 0x26: case 0x32: pen = p + 34; break;
        case 0x0d: case 0x2e: pen = p + 30; brush = p + 31; break;
        case 0x0e: case 0x2f: pen = p + 34; brush = p + 35; break;
        default: return null;
        }
        Rendition r = new RenditionImpl();
        // The brush is merged first, then the pen, then the symbol.
        merge(r, tools[2], map, brush);
        merge(r, tools[1], map, pen);
        merge(r, tools[4], map, symbol);
        return r;
    }

    /** Merges into r the tool whose number is the byte at p (none for -1 or 0). */
    private static void merge(Rendition r, List tools, ByteBuffer map, int p) {
        int n = p < 0 ? 0 : map.get(p) & 0xff;
        // Numbers outside 1..size are ignored.
        if (n > 0 && n <= tools.size())
            r.merge((Rendition) tools.get(n - 1));
    }

    private GeometryImpl line(ByteBuffer map, CoordSys cs, int[] c) {
        double[] pts = {toX(map, c[0]), toY(map, c[1]), toX(map, c[2]), toY(map, c[3])};
        return new VectorGeometryImpl(Geometry.TYPE_LINE, cs, new PointListImpl[]{new PointListImpl(pts)});
    }

    private GeometryImpl multiPart(ByteBuffer map, CoordSys cs, int type, int p) {
        boolean compressed = type == 0x07 || type == 0x0d || type == 0x25 || type == 0x2e || type == 0x31;
        // Types 0x2e and above use 32-bit section vertex counts.
        boolean v450 = type >= 0x2e;
        boolean single = type == 0x07 || type == 0x08;
        int geomType = (type == 0x0d || type == 0x0e || type == 0x2e || type == 0x2f) ? Geometry.TYPE_REGION : Geometry.TYPE_LINE;
        int coordPtr = map.getInt(p);
        // The top bit is masked off; what remains is the coordinate data size in bytes.
        int dataSize = map.getInt(p + 4) & 0x7fffffff;
        p += 8;
        int sections = 1;
        if (!single) {
            sections = map.getShort(p);
            p += 2;
        }
        int orgX = 0, orgY = 0;
        if (compressed) {
            // The compressed origin follows the section count at +4 and +8; 16-bit vertices are
            // offsets from it.
            orgX = map.getInt(p + 4);
            orgY = map.getInt(p + 8);
        }
        CoordReader r = new CoordReader(map, coordPtr);
        int[] counts = new int[sections];
        if (single) {
            // A compressed vertex is 4 bytes (two int16s) and an uncompressed one is 8. For
            // example, 40 compressed bytes give 10 vertices.
            counts[0] = dataSize / (compressed ? 4 : 8);
        } else {
            // All the section headers come first; the vertices follow, section by section, in
            // order.
            for (int s = 0; s < sections; s++) {
                counts[s] = v450 ? r.int32() : r.int16();
                r.int16();  // number of holes
                r.skip(compressed ? 8 : 16);  // section bounds
                r.int32();  // data offset
            }
        }
        PointListImpl[] lists = new PointListImpl[sections];
        for (int s = 0; s < sections; s++) {
            double[] pts = new double[2 * counts[s]];
            for (int i = 0; i < counts[s]; i++) {
                int x = compressed ? orgX + r.int16() : r.int32();
                int y = compressed ? orgY + r.int16() : r.int32();
                pts[2 * i] = toX(map, x);
                pts[2 * i + 1] = toY(map, y);
            }
            lists[s] = new PointListImpl(pts);
        }
        return new VectorGeometryImpl(geomType, cs, lists);
    }

    /**
     * Reads coordinate data that may run on from one coordinate block (8-byte header: type,
     * bytes used, next block) into the next.
     */
    private static final class CoordReader {
        private ByteBuffer map;
        private int pos;

        CoordReader(ByteBuffer map, int pos) {
            this.map = map;
            this.pos = pos;
        }

        private void need(int n) {
            // Using pos - 1 means a pos exactly at a block's end still counts as that block. For
            // example, pos 1024 gives block 512, not 1024.
            int blockStart = (pos - 1) - (pos - 1) % BLOCK;  // pos may stand at the block's end
            // A value never straddles two blocks. If it would cross the end, reading jumps to the
            // next block's data just after its 8-byte header.
            if (pos + n > blockStart + BLOCK) {
                pos = map.getInt(blockStart + 4) + 8;
            }
        }

        int int16() {
            need(2);
            int v = map.getShort(pos);
            pos += 2;
            return v;
        }

        int int32() {
            need(4);
            int v = map.getInt(pos);
            pos += 4;
            return v;
        }

        void skip(int n) {
            // Skips in 2-byte steps so that each step can move on to the next block.
            for (int i = 0; i < n; i += 2)
                int16();
        }
    }
}
