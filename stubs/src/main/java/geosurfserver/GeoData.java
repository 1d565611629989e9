/*
 * STAND-IN (stub) for the GeoSurf server's spatial data: the layers, their features, the named
 * clip polygons (ClipTable) and the elevation grid, read from the stand-in's own small data set
 * (stubs/src/main/resources/geosurfserver). Replaces the Oracle spatial database the real
 * servlets read. Geometry work (intersection, areas, clipping) is done with java.awt.geom.
 */
package geosurfserver;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoData {

	/** One feature: its kind, its vertex lists (lon/lat) and its attributes. */
	public static class Feature {
		public int id;
		public String kind;
		public List<double[]> parts = new ArrayList<double[]>();
		public Map<String, Object> attributes = new LinkedHashMap<String, Object>();

		/** The outline as a path (polygons closed). */
		public Path2D path() {
			Path2D.Double p = new Path2D.Double();
			for (double[] part : parts) {
				p.moveTo(part[0], part[1]);
				for (int i = 2; i < part.length; i += 2) p.lineTo(part[i], part[i + 1]);
				if ("POLYGON".equals(kind)) p.closePath();
			}
			return p;
		}

		public Rectangle2D bounds() {
			Rectangle2D r = null;
			for (double[] part : parts)
				for (int i = 0; i < part.length; i += 2) {
					if (r == null) r = new Rectangle2D.Double(part[i], part[i + 1], 0, 0);
					else r.add(part[i], part[i + 1]);
				}
			return r;
		}

		/** Whether the feature touches the region. */
		public boolean intersects(Area region) {
			if ("POINT".equals(kind)) return region.contains(parts.get(0)[0], parts.get(0)[1]);
			if ("POLYGON".equals(kind)) {
				Area a = new Area(path());
				a.intersect(region);
				return !a.isEmpty();
			}
			for (double[] part : parts)
				for (int i = 0; i + 3 < part.length; i += 2)
					for (int s = 0; s <= 20; s++) {
						double t = s / 20.0;
						if (region.contains(part[i] + t * (part[i + 2] - part[i]), part[i + 1] + t * (part[i + 3] - part[i + 1]))) return true;
					}
			return false;
		}
	}

	/** A named polygon of the ClipTable. */
	public static class Clip {
		public String id;
		public String group;
		public String[] values;
		public Feature polygon;
	}

	/** The elevation grid (ESRI ASCII grid). */
	public static class Grid {
		public int ncols, nrows;
		public double xll, yll, cell, nodata;
		public double[][] values;

		public Rectangle2D bounds() {
			return new Rectangle2D.Double(xll, yll, ncols * cell, nrows * cell);
		}

		public double value(double lon, double lat) {
			int c = (int) Math.floor((lon - xll) / cell);
			int r = nrows - 1 - (int) Math.floor((lat - yll) / cell);
			if (c < 0 || r < 0 || c >= ncols || r >= nrows) return nodata;
			return values[r][c];
		}
	}

	public static Feature parseWKT(int id, String wkt) {
		Feature f = new Feature();
		f.id = id;
		wkt = wkt.trim();
		f.kind = wkt.substring(0, wkt.indexOf('(')).trim().toUpperCase();
		String body = wkt.substring(wkt.indexOf('(')).replace("(", "").replace(")", ")");
		for (String part : body.split("\\)")) {
			part = part.replaceAll("^[\\s,]+", "").trim();
			if (part.length() == 0) continue;
			String[] pts = part.split(",");
			double[] xy = new double[pts.length * 2];
			for (int i = 0; i < pts.length; i++) {
				String[] c = pts[i].trim().split("\\s+");
				xy[2 * i] = Double.parseDouble(c[0]);
				xy[2 * i + 1] = Double.parseDouble(c[1]);
			}
			f.parts.add(xy);
		}
		return f;
	}

	/** WKT text of a feature (lon/lat or projected coordinates). */
	public static String toWKT(String kind, List<double[]> parts) {
		StringBuilder b = new StringBuilder(kind);
		b.append("POLYGON".equals(kind) ? "((" : "(");
		for (int p = 0; p < parts.size(); p++) {
			if (p > 0) b.append("), (");
			double[] xy = parts.get(p);
			for (int i = 0; i < xy.length; i += 2) {
				if (i > 0) b.append(", ");
				b.append(xy[i]).append(' ').append(xy[i + 1]);
			}
		}
		b.append("POLYGON".equals(kind) ? "))" : ")");
		return b.toString();
	}

	/** The vertex rings of a shape (for areas from java.awt.geom results). */
	public static List<double[]> rings(Shape shape) {
		List<double[]> rings = new ArrayList<double[]>();
		List<Double> current = new ArrayList<Double>();
		double[] c = new double[6];
		for (PathIterator it = shape.getPathIterator(null, 1e-6); !it.isDone(); it.next()) {
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO && !current.isEmpty()) {
				rings.add(toArray(current));
				current.clear();
			}
			if (type == PathIterator.SEG_CLOSE) {
				if (!current.isEmpty()) {
					current.add(current.get(0));
					current.add(current.get(1));
					rings.add(toArray(current));
					current.clear();
				}
				continue;
			}
			current.add(c[0]);
			current.add(c[1]);
		}
		if (!current.isEmpty()) rings.add(toArray(current));
		return rings;
	}

	static double[] toArray(List<Double> l) {
		double[] a = new double[l.size()];
		for (int i = 0; i < a.length; i++) a[i] = l.get(i);
		return a;
	}

	/** Area of a shape in square degrees (shoelace over its flattened rings; holes subtract). */
	public static double area(Shape shape) {
		double total = 0;
		for (double[] ring : rings(shape)) {
			double a = 0;
			for (int i = 0; i + 3 < ring.length; i += 2) a += ring[i] * ring[i + 3] - ring[i + 2] * ring[i + 1];
			total += a / 2;
		}
		return Math.abs(total);
	}

	/** Region around a point: an ellipse of the buffer's radius in km, with the client's km-to-degree factors. */
	public static Area pointBuffer(double x, double y, double bufferKm) {
		double degY = .0089831604289462230915441982262646 * bufferKm;
		double degX = (360 / (Math.cos(y * .0174532778) * 40074.982835663)) * bufferKm;
		return new Area(new Ellipse2D.Double(x - degX, y - degY, 2 * degX, 2 * degY));
	}

	public static List<String> lines(InputStream in) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		for (String l = r.readLine(); l != null; l = r.readLine())
			if (l.trim().length() > 0 && !l.startsWith("#")) lines.add(l);
		r.close();
		return lines;
	}

	public static List<Feature> readFeatures(InputStream in) throws IOException {
		List<Feature> features = new ArrayList<Feature>();
		for (String l : lines(in)) {
			String[] f = l.split("\\|", -1);
			Feature feature = parseWKT(Integer.parseInt(f[0]), f[1]);
			feature.attributes.put("ID", Integer.valueOf(feature.id));
			if (f.length > 2 && f[2].length() > 0)
				for (String kv : f[2].split(";")) {
					String k = kv.substring(0, kv.indexOf('='));
					String v = kv.substring(kv.indexOf('=') + 1);
					Object value = v;
					try {
						value = v.contains(".") ? (Object) Double.valueOf(v) : (Object) Integer.valueOf(v);
					} catch (NumberFormatException e) {
						value = v;
					}
					feature.attributes.put(k, value);
				}
			features.add(feature);
		}
		return features;
	}

	public static Grid readGrid(InputStream in) throws IOException {
		Grid g = new Grid();
		List<String> lines = lines(in);
		g.ncols = Integer.parseInt(lines.get(0).split("\\s+")[1]);
		g.nrows = Integer.parseInt(lines.get(1).split("\\s+")[1]);
		g.xll = Double.parseDouble(lines.get(2).split("\\s+")[1]);
		g.yll = Double.parseDouble(lines.get(3).split("\\s+")[1]);
		g.cell = Double.parseDouble(lines.get(4).split("\\s+")[1]);
		g.nodata = Double.parseDouble(lines.get(5).split("\\s+")[1]);
		g.values = new double[g.nrows][g.ncols];
		for (int r = 0; r < g.nrows; r++) {
			String[] v = lines.get(6 + r).trim().split("\\s+");
			for (int c = 0; c < g.ncols; c++) g.values[r][c] = Double.parseDouble(v[c]);
		}
		return g;
	}
}
