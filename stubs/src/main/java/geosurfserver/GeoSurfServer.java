/*
 * STAND-IN (stub) for the GeoSurf web server and its servlets, which can't be had. One plain JDK
 * com.sun.net.httpserver server answers every servlet the GeoSurf client calls
 * (ResourceServlet, SecurityServlet, LayerListerServlet, AnalysisServlet, MapServlet,
 * DownloadParametersServlet, DownloadServlet, PolyPanelServlet, MetadataServlet, ReportServlet,
 * ConfigurationServlet) under http://host:port/geosurf/<ServletName>, with the parameters and
 * reply objects the client uses. It works on its own small data set (GeoData, resources in
 * stubs/src/main/resources/geosurfserver): checks passwords and sessions, filters layers by
 * metadata and by rectangle, named polygon or point and buffer, estimates sizes, draws preview
 * images with their feature index (Java2D), and writes a downloaded layer to its output folder.
 *
 * Start: java -cp <classes and jars> geosurfserver.GeoSurfServer [port] [outputFolder]
 */
package geosurfserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel.PolyAttributeData;
import edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel.PolyGroupData;
import edu.teltevex.CAST.GeoSurf.Map.NetImage;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Citation.Ci;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.Identification.Id;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;
import edu.teltevex.CAST.polymap.SQL.DataRow;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

public class GeoSurfServer implements HttpHandler {

	static final String DATA = "/geosurfserver/";
	static final long MAX_DOWNLOAD_KB = 2048000;

	/** A user account. */
	static class User {
		String login, password;
		int level;
		Hashtable<String, String> data = new Hashtable<String, String>();
	}

	/** A layer with its metadata. */
	static class Layer {
		String title, spatialSchema, spatialTableName, metadataSchema, dataType, source, category, theme, keyWords, abstractText;
		Date publicationDate;
		int statewide;
		double sizeKB;
		List<GeoData.Feature> features = new ArrayList<GeoData.Feature>();
		GeoData.Grid grid;

		Rectangle2D extent() {
			if (grid != null) return grid.bounds();
			Rectangle2D r = null;
			for (GeoData.Feature f : features) {
				if (r == null) r = f.bounds();
				else r.add(f.bounds());
			}
			return r;
		}
	}

	HttpServer server;
	File outputFolder;
	List<User> users = new ArrayList<User>();
	Map<String, Layer> layers = new LinkedHashMap<String, Layer>();
	Map<String, String[]> groups = new LinkedHashMap<String, String[]>();
	Map<String, String> groupSources = new HashMap<String, String>();
	Map<String, GeoData.Clip> clips = new LinkedHashMap<String, GeoData.Clip>();
	/** locale -> table -> key -> value */
	Map<String, Map<String, Map<String, String>>> strings = new HashMap<String, Map<String, Map<String, String>>>();
	Map<Integer, String> sessions = new ConcurrentHashMap<Integer, String>();
	Map<String, String> localePreferences = new ConcurrentHashMap<String, String>();
	Map<String, Hashtable> previewPreferences = new ConcurrentHashMap<String, Hashtable>();
	Map<String, Hashtable> downloadPreferences = new ConcurrentHashMap<String, Hashtable>();
	Map<String, Hashtable> storedFilters = new ConcurrentHashMap<String, Hashtable>();
	Map<String, List<String>> jobs = new ConcurrentHashMap<String, List<String>>();
	Map<String, Thread> listWorkers = new ConcurrentHashMap<String, Thread>();
	Random random = new Random();
	int jobCounter = 0;
	/** Milliseconds a list worker waits before it computes the list: a slow server, to try a cancel on (0: none). */
	public volatile long listDelay = Long.getLong("geosurfserver.listDelay", 0);

	public GeoSurfServer(File outputFolder) throws IOException {
		this.outputFolder = outputFolder;
		outputFolder.mkdirs();
		load();
	}

	/** Starts the server on the loopback interface; port 0 picks a free port. */
	public static GeoSurfServer start(int port, File outputFolder) throws IOException {
		GeoSurfServer s = new GeoSurfServer(outputFolder);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/geosurf/", s);
		s.server.setExecutor(Executors.newCachedThreadPool());
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The client.config lines that point the client at this server. */
	public String clientConfig() {
		String base = "http://127.0.0.1:" + getPort() + "/geosurf/";
		StringBuilder b = new StringBuilder();
		for (String servlet : new String[] { "ResourceServlet", "SecurityServlet", "LayerListerServlet", "DownloadServlet",
				"DownloadParametersServlet", "AnalysisServlet", "MapServlet", "PolyPanelServlet", "MetadataServlet", "ReportServlet" })
			b.append(servlet).append(" \"").append(base).append(servlet).append("\"\n");
		b.append("ClipTable \"CLIP_POLYGONS\"\nClipTableSchema \"GEOSTOR\"\nMaxDownloadSize \"").append(MAX_DOWNLOAD_KB).append("\"\n");
		b.append("MapDefinition \"panama.mdf\"\n");
		return b.toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File out = new File(args.length > 1 ? args[1] : "geosurf-output");
		GeoSurfServer s = start(port, out);
		System.out.println("GeoSurf server stand-in on http://127.0.0.1:" + s.getPort() + "/geosurf/ writing to " + out.getAbsolutePath());
	}

	// ------------------------------------------------------------------ data set

	InputStream resource(String name) {
		return GeoSurfServer.class.getResourceAsStream(DATA + name);
	}

	void load() throws IOException {
		for (String l : GeoData.lines(resource("users.txt"))) {
			String[] f = l.split("\\|", -1);
			User u = new User();
			u.login = f[0];
			u.password = f[1];
			u.level = Integer.parseInt(f[2]);
			String[] names = { "firstName", "lastName", "email", "company", "phoneNumber", "zipCode", "address1", "address2", "city", "state", "country" };
			for (int i = 0; i < names.length; i++) u.data.put(names[i], i + 3 < f.length ? f[i + 3] : "");
			u.data.put("password", u.password);
			users.add(u);
		}
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd");
		for (String l : GeoData.lines(resource("layers.txt"))) {
			String[] f = l.split("\\|", -1);
			Layer layer = new Layer();
			layer.title = f[0];
			layer.spatialSchema = f[1];
			layer.spatialTableName = f[2];
			layer.metadataSchema = f[3];
			layer.dataType = f[4];
			layer.source = f[5];
			layer.category = f[6];
			layer.theme = f[7];
			try {
				layer.publicationDate = iso.parse(f[8]);
			} catch (java.text.ParseException e) {
				throw new IOException(e);
			}
			layer.keyWords = f[9];
			layer.statewide = Integer.parseInt(f[10]);
			layer.sizeKB = Double.parseDouble(f[11]);
			layer.abstractText = f[12];
			if ("grid".equals(layer.dataType)) layer.grid = GeoData.readGrid(resource("features/" + layer.spatialTableName + ".asc"));
			else layer.features = GeoData.readFeatures(resource("features/" + layer.spatialTableName + ".txt"));
			layers.put(layer.spatialTableName, layer);
		}
		for (String l : GeoData.lines(resource("groups.txt"))) {
			String[] f = l.split("\\|", -1);
			groups.put(f[0], f[2].split(","));
			groupSources.put(f[0], f[1]);
		}
		for (String l : GeoData.lines(resource("clip.txt"))) {
			String[] f = l.split("\\|", -1);
			GeoData.Clip c = new GeoData.Clip();
			c.id = f[0];
			c.group = f[1];
			c.values = f[2].split(",");
			c.polygon = GeoData.parseWKT(0, f[3]);
			clips.put(c.id, c);
		}
		for (String locale : new String[] { "en_US", "es_PA" }) {
			Map<String, Map<String, String>> tables = new HashMap<String, Map<String, String>>();
			for (String l : GeoData.lines(resource("strings_" + locale + ".txt"))) {
				String[] f = l.split("\\|", 3);
				if (!tables.containsKey(f[0])) tables.put(f[0], new LinkedHashMap<String, String>());
				tables.get(f[0]).put(f[1], f[2].replace("\\n", "\n"));
			}
			strings.put(locale, tables);
		}
	}

	User user(String login) {
		for (User u : users)
			if (u.login.equals(login)) return u;
		return null;
	}

	/** The user of a valid session, or null. */
	User sessionUser(Map<String, List<String>> p) {
		try {
			String login = sessionLogin(Integer.valueOf(get(p, "sessionCode", get(p, "sessioncode", ""))));
			if (login != null && login.equals(get(p, "login", null))) return user(login);
		} catch (NumberFormatException e) {
			// no session
		}
		return null;
	}

	String sessionLogin(Integer code) {
		return sessions.get(code);
	}

	// ------------------------------------------------------------------ HTTP

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String servlet = path.substring(path.lastIndexOf('/') + 1);
			Map<String, List<String>> p = new HashMap<String, List<String>>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			if ("POST".equals(exchange.getRequestMethod()))
				parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
			if ("DownloadServlet".equals(servlet)) {
				sendText(exchange, download(p));
				return;
			}
			List<Object> reply = new ArrayList<Object>();
			if ("ResourceServlet".equals(servlet)) reply.add(resourceServlet(p));
			else if ("SecurityServlet".equals(servlet)) reply.add(securityServlet(p));
			else if ("LayerListerServlet".equals(servlet)) layerListerServlet(p, reply, exchange);
			else if ("AnalysisServlet".equals(servlet)) reply.add(analysisServlet(p));
			else if ("MapServlet".equals(servlet)) reply.add(mapServlet(p));
			else if ("DownloadParametersServlet".equals(servlet)) reply.add(downloadParametersServlet(p));
			else if ("PolyPanelServlet".equals(servlet)) reply.add(polyPanelServlet(p));
			else if ("MetadataServlet".equals(servlet)) reply.add(metadataServlet(p));
			else if ("ReportServlet".equals(servlet)) reply.add(reportServlet(p));
			else if ("ConfigurationServlet".equals(servlet)) reply.add(new Exception("no value for " + get(p, "key", "")));
			else reply.add(new Exception("unknown servlet " + servlet));
			if (exchange.getResponseCode() != -1) return; // the layer list has sent its own reply
			ObjectOutputStream out = objectReply(exchange);
			for (Object o : reply) out.writeObject(o);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			byte[] b = ("Server error: " + e).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, b.length);
			exchange.getResponseBody().write(b);
		} finally {
			exchange.close();
		}
	}

	static ObjectOutputStream objectReply(HttpExchange exchange) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/x-java-serialized-object");
		exchange.sendResponseHeaders(200, 0);
		return new ObjectOutputStream(exchange.getResponseBody());
	}

	static void parse(String query, Map<String, List<String>> p) throws IOException {
		if (query == null) return;
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!p.containsKey(k)) p.put(k, new ArrayList<String>());
			p.get(k).add(v);
		}
	}

	static String get(Map<String, List<String>> p, String key, String def) {
		List<String> v = p.get(key);
		return v == null || v.isEmpty() ? def : v.get(0);
	}

	static double dbl(Map<String, List<String>> p, String key) {
		return Double.parseDouble(get(p, key, "0"));
	}

	void sendText(HttpExchange exchange, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, b.length);
		exchange.getResponseBody().write(b);
	}

	// ------------------------------------------------------------------ ResourceServlet

	Object resourceServlet(Map<String, List<String>> p) {
		String task = get(p, "task", "");
		if ("handleGetObject".equals(task)) {
			String locale = get(p, "locale", "en_US");
			String table = get(p, "resourceTableName", "");
			String key = get(p, "key", "");
			String value = lookup(locale, table, key);
			if (value == null) value = lookup("en_US", table, key);
			return value != null ? value : key;
		}
		if ("getKeys".equals(task)) {
			HashSet<String> keys = new HashSet<String>();
			for (Map<String, Map<String, String>> tables : strings.values()) {
				Map<String, String> t = tables.get(get(p, "resourceTableName", ""));
				if (t != null) keys.addAll(t.keySet());
			}
			return keys;
		}
		if ("getLocales".equals(task)) return new LinkedList<String>(Arrays.asList("en_US", "es_PA"));
		User u = sessionUser(p);
		if ("loadPreferences".equals(task)) {
			if (u == null) return new Exception("not logged in");
			String locale = localePreferences.get(u.login);
			return locale == null ? "DEFAULT_LOCALE" : locale;
		}
		if ("savePreferences".equals(task)) {
			if (u == null) return new Exception("not logged in");
			if (u.level == 0) return new Exception("not allowed");
			localePreferences.put(u.login, get(p, "locale", "DEFAULT_LOCALE"));
			return "done";
		}
		return new Exception("unknown task " + task);
	}

	String lookup(String locale, String table, String key) {
		Map<String, Map<String, String>> tables = strings.get(locale);
		if (tables == null) tables = strings.get("en_US");
		Map<String, String> t = tables.get(table);
		return t == null ? null : t.get(key);
	}

	// ------------------------------------------------------------------ SecurityServlet

	static final String[] USER_FIELDS = { "firstName", "lastName", "email", "password", "company", "phoneNumber", "zipCode", "address1", "address2", "city", "state", "country" };

	synchronized Object securityServlet(Map<String, List<String>> p) {
		String task = get(p, "task", "");
		if ("login".equals(task)) {
			String login = get(p, "login", "");
			List<User> matches = new ArrayList<User>();
			for (User u : users)
				if (u.login.equals(login) || login.equalsIgnoreCase(u.data.get("email"))) matches.add(u);
			if (matches.size() > 1) return new Exception("multiple accounts");
			if (matches.isEmpty() || !matches.get(0).password.equals(get(p, "password", ""))) return new Exception("failed");
			User u = matches.get(0);
			Integer code;
			do {
				code = Integer.valueOf(100000 + random.nextInt(900000));
			} while (sessions.containsKey(code));
			sessions.put(code, u.login);
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("login", u.login);
			h.put("sessionCode", code);
			h.put("userLevel", Integer.valueOf(u.level));
			return h;
		}
		if ("register".equals(task)) {
			String login = get(p, "login", "").trim();
			if (login.length() == 0) return new Exception("A login name is required.");
			if (user(login) != null) return new Exception("The login " + login + " is already taken.");
			if (get(p, "password", "").length() == 0) return new Exception("A password is required.");
			User u = new User();
			u.login = login;
			u.password = get(p, "password", "");
			u.level = 1;
			for (String f : USER_FIELDS) u.data.put(f, get(p, f, ""));
			users.add(u);
			return "done";
		}
		if ("forgotPassword".equals(task)) {
			String login = get(p, "login", "");
			String email = get(p, "email", "");
			for (User u : users)
				if ((login.length() > 0 && u.login.equals(login)) || (email.length() > 0 && email.equalsIgnoreCase(u.data.get("email")))) {
					if (u.data.get("email").length() == 0) return new Exception("No e-mail address is known for " + u.login + ".");
					File mail = new File(outputFolder, "mail-" + u.login + ".txt");
					try {
						Files.write(mail.toPath(), ("To: " + u.data.get("email") + "\nSubject: GeoSurf password\n\nLogin: " + u.login + "\nPassword: " + u.password + "\n").getBytes(StandardCharsets.UTF_8));
					} catch (IOException e) {
						return new Exception("The message could not be written.");
					}
					return "The password was sent to " + u.data.get("email");
				}
			return new Exception("No account matches.");
		}
		User u = sessionUser(p);
		if (u == null) return new Exception("not logged in");
		if ("getUserData".equals(task)) {
			Hashtable<String, String> h = new Hashtable<String, String>(u.data);
			h.put("password", u.password);
			return h;
		}
		if ("setUserData".equals(task)) {
			if (u.level == 0) return new Exception("not allowed");
			for (String f : USER_FIELDS)
				if (p.containsKey(f)) u.data.put(f, get(p, f, ""));
			if (p.containsKey("password") && get(p, "password", "").length() > 0) u.password = get(p, "password", "");
			return "done";
		}
		if ("logout".equals(task)) {
			sessions.remove(Integer.valueOf(get(p, "sessionCode", get(p, "sessioncode", ""))));
			return "done";
		}
		return new Exception("unknown task " + task);
	}

	// ------------------------------------------------------------------ LayerListerServlet

	void layerListerServlet(Map<String, List<String>> p, List<Object> reply, HttpExchange exchange) throws Exception {
		String task = get(p, "task", "");
		User u = sessionUser(p);
		if ("kill".equals(task)) {
			Thread t = listWorkers.get(get(p, "threadName", ""));
			if (t != null) t.interrupt();
			reply.add("killed");
			return;
		}
		if ("getFilterValues".equals(task)) {
			Vector<String> sources = new Vector<String>();
			Hashtable<String, Vector<String>> categories = new Hashtable<String, Vector<String>>();
			for (Layer l : layers.values()) {
				if (!sources.contains(l.source)) sources.add(l.source);
				if (!categories.containsKey(l.category)) categories.put(l.category, new Vector<String>());
				if (!categories.get(l.category).contains(l.theme)) categories.get(l.category).add(l.theme);
			}
			java.util.Collections.sort(sources);
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("sources", sources);
			h.put("categories", categories);
			reply.add(h);
			return;
		}
		if (u == null) {
			if ("getLayerList".equals(task)) reply.add("none");
			reply.add(new Exception("not logged in"));
			return;
		}
		if ("loadFilters".equals(task)) {
			Hashtable h = storedFilters.get(u.login);
			reply.add(h == null ? new Hashtable() : h.clone());
			return;
		}
		if ("saveFilters".equals(task)) {
			if (u.level == 0) {
				reply.add(new Exception("not allowed"));
				return;
			}
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(get(p, "filters", ""))));
			storedFilters.put(u.login, (Hashtable) in.readObject());
			reply.add("done");
			return;
		}
		if ("getLayerList".equals(task)) {
			final Map<String, List<String>> params = p;
			final Object[] result = new Object[1];
			Thread worker = new Thread() {
				public void run() {
					try {
						Thread.sleep(listDelay);
						result[0] = layerList(params);
					} catch (Exception e) {
						result[0] = e.toString();
					}
				}
			};
			worker.setName("LayerLister-" + u.login + "-" + random.nextInt(1000000));
			listWorkers.put(worker.getName(), worker);
			worker.start();
			// The name goes out first, so that the client can name this worker in task=kill while it runs.
			ObjectOutputStream out = objectReply(exchange);
			out.writeObject(worker.getName());
			out.flush();
			worker.join();
			listWorkers.remove(worker.getName());
			out.writeObject(result[0]);
			out.close();
			return;
		}
		reply.add(new Exception("unknown task " + task));
	}

	/** The layers that pass the metadata and geographic filter, by title. */
	Object layerList(Map<String, List<String>> p) throws Exception {
		Area region = region(p);
		Locale locale = locale(p);
		TreeMap<String, Hashtable<String, Object>> list = new TreeMap<String, Hashtable<String, Object>>();
		for (Layer l : layers.values()) {
			if (Thread.interrupted()) return "cancelled";
			if ("standard".equals(get(p, "metadataFilterType", "none")) && !matchesMetadata(l, p, locale)) continue;
			if (region != null && !intersects(l, region)) continue;
			Hashtable<String, Object> h = new Hashtable<String, Object>();
			h.put("title", l.title);
			h.put("spatialTableName", l.spatialTableName);
			h.put("spatialSchema", l.spatialSchema);
			h.put("metadataSchema", l.metadataSchema);
			h.put("dataType", l.dataType);
			h.put("searchSize", Double.valueOf(estimate(l, region)));
			h.put("statewide", Integer.valueOf(l.statewide));
			list.put(l.title, h);
		}
		return list;
	}

	/** The geographic filter of a layer-list request, or null for none. */
	Area region(Map<String, List<String>> p) {
		String type = get(p, "geographicFilterType", "none");
		if ("rectangle".equals(type)) return rectangle(dbl(p, "xMin"), dbl(p, "yMin"), dbl(p, "xMax"), dbl(p, "yMax"));
		if ("point".equals(type)) return GeoData.pointBuffer(dbl(p, "x"), dbl(p, "y"), dbl(p, "buffer"));
		if ("named".equals(type)) {
			GeoData.Clip c = clips.get(get(p, "locationName", ""));
			return c == null ? new Area() : new Area(c.polygon.path());
		}
		return null;
	}

	static Area rectangle(double x1, double y1, double x2, double y2) {
		return new Area(new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
	}

	boolean intersects(Layer l, Area region) {
		if (l.grid != null) {
			Area a = new Area(l.grid.bounds());
			a.intersect(region);
			return !a.isEmpty();
		}
		for (GeoData.Feature f : l.features)
			if (f.intersects(region)) return true;
		return false;
	}

	/** Size in KB of the part of the layer inside the region: the layer's size times the share of its extent covered. */
	double estimate(Layer l, Area region) {
		if (region == null) return l.sizeKB;
		Rectangle2D extent = l.extent();
		Area a = new Area(extent);
		a.intersect(region);
		double share = GeoData.area(a) / (extent.getWidth() * extent.getHeight());
		return Math.round(l.sizeKB * Math.min(1.0, share) * 10) / 10.0;
	}

	/** The client's locale as the server knows it (the user's language preference, else es_PA, the client's start locale). */
	Locale locale(Map<String, List<String>> p) {
		String s = localePreferences.get(get(p, "login", ""));
		if (s == null || "DEFAULT_LOCALE".equals(s)) return new Locale("es", "PA");
		String[] f = s.split("_");
		return f.length > 1 ? new Locale(f[0], f[1]) : new Locale(f[0]);
	}

	boolean matchesMetadata(Layer l, Map<String, List<String>> p, Locale locale) throws Exception {
		String source = get(p, "source", "");
		if (source.length() > 0 && !source.equals(l.source)) return false;
		String category = get(p, "category", "");
		if (category.length() > 0 && !category.equals(l.category)) return false;
		String theme = get(p, "theme", "");
		if (theme.length() > 0 && !theme.equals(l.theme)) return false;
		Date min = clientDate(get(p, "minDate", ""), locale);
		Date max = clientDate(get(p, "maxDate", ""), locale);
		if (min != null && l.publicationDate.before(min)) return false;
		if (max != null && l.publicationDate.after(max)) return false;
		String text = (l.title + " " + l.keyWords + " " + l.abstractText).toLowerCase();
		for (String word : get(p, "keyWords", "").toLowerCase().split("\\s+"))
			if (word.length() > 0 && !text.contains(word)) return false;
		return true;
	}

	/** Reads a date the client wrote in its locale's short-date field order, e.g. 5/7/2004. */
	static Date clientDate(String text, Locale locale) {
		if (text == null || text.trim().length() == 0) return null;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2003, 1, 1);
		String sample = DateFormat.getDateInstance(DateFormat.SHORT, locale).format(c.getTime());
		String[] order = sample.split("[^0-9]+");
		String[] f = text.trim().split("/");
		int day = 1, month = 1, year = 2000;
		for (int i = 0; i < 3 && i < order.length; i++) {
			int v = Integer.parseInt(f[i]);
			int o = Integer.parseInt(order[i]);
			if (o == 1) day = v;
			else if (o == 2) month = v;
			else year = v;
		}
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	// ------------------------------------------------------------------ AnalysisServlet

	Object analysisServlet(Map<String, List<String>> p) {
		String task = get(p, "task", "");
		if ("fileSizeEstimation".equals(task)) {
			Layer l = layers.get(get(p, "layerName", ""));
			if (l == null) return "0";
			String c = get(p, "case", "noFence");
			Area region = null;
			if ("coordinateBox".equals(c)) region = rectangle(dbl(p, "xMin"), dbl(p, "yMin"), dbl(p, "xMax"), dbl(p, "yMax"));
			else if ("pointRadius".equals(c)) region = GeoData.pointBuffer(dbl(p, "xCoord"), dbl(p, "yCoord"), dbl(p, "radius"));
			else if ("namedPolygon".equals(c)) {
				GeoData.Clip clip = clips.get(get(p, "geometryIdentifier", ""));
				region = clip == null ? new Area() : new Area(clip.polygon.path());
			}
			return Double.toString(estimate(l, region));
		}
		if ("getBoundingBox".equals(task)) {
			String q = get(p, "query", "");
			Rectangle2D r = null;
			String schema = between(q, "UPPER('", "')");
			String id = between(q, "where id='", "'");
			if (schema != null && q.contains("dataset_schema")) {
				for (Layer l : layers.values())
					if (l.spatialSchema.equalsIgnoreCase(schema)) r = l.extent();
			} else if (id != null && clips.containsKey(id)) r = clips.get(id).polygon.bounds();
			Vector<Object> v = new Vector<Object>();
			if (r == null) {
				v.add(new Exception("nothing found"));
				return v;
			}
			v.add(Double.valueOf(r.getMinX()));
			v.add(Double.valueOf(r.getMinY()));
			v.add(Double.valueOf(r.getMaxX()));
			v.add(Double.valueOf(r.getMaxY()));
			return v;
		}
		if ("getDataRow".equals(task)) {
			if (sessionUser(p) == null) return new Exception("not logged in");
			String q = get(p, "query", "");
			String table = between(q, ".", " ");
			String id = q.substring(q.lastIndexOf('=') + 1).trim();
			Layer l = layers.get(table);
			if (l == null) return new Exception("no table " + table);
			for (GeoData.Feature f : l.features)
				if (Integer.toString(f.id).equals(id)) {
					DataRow row = new DataRow(table);
					for (Map.Entry<String, Object> e : f.attributes.entrySet()) row.set(e.getKey(), e.getValue());
					return row;
				}
			return new Exception("no row " + id);
		}
		return new Exception("unknown task " + task);
	}

	static String between(String s, String start, String end) {
		int a = s.indexOf(start);
		if (a < 0) return null;
		a += start.length();
		int b = s.indexOf(end, a);
		return b < 0 ? null : s.substring(a, b);
	}

	// ------------------------------------------------------------------ MapServlet

	Object mapServlet(Map<String, List<String>> p) {
		String task = get(p, "task", "");
		User u = sessionUser(p);
		if (u == null) return new Exception("not logged in");
		if ("loadPreferences".equals(task)) {
			Hashtable h = previewPreferences.get(u.login);
			if (h == null) {
				h = new Hashtable();
				h.put("showBackground", Boolean.TRUE);
				h.put("showInformation", Boolean.TRUE);
				h.put("withReprojection", Boolean.FALSE);
			}
			return h.clone();
		}
		if ("savePreferences".equals(task)) {
			if (u.level == 0) return new Exception("not allowed");
			Hashtable h = new Hashtable();
			for (String k : new String[] { "showBackground", "showInformation", "withReprojection" })
				h.put(k, Boolean.valueOf(get(p, k, "false")));
			previewPreferences.put(u.login, h);
			return "done";
		}
		boolean reprojection = task.endsWith("WithReprojection");
		String base = reprojection ? task.substring(0, task.length() - "WithReprojection".length()) : task;
		Projection proj = new Projection(dbl(p, "xMin"), dbl(p, "yMin"), dbl(p, "xMax"), dbl(p, "yMax"),
				Integer.parseInt(get(p, "imageSizeX", "1")), Integer.parseInt(get(p, "imageSizeY", "1")), reprojection);
		if ("getBackgroundNetImageMap".equals(base)) return new NetImage(background(proj));
		if ("getNetImageMap".equals(base) || "getNetImageMapWithIndex".equals(base)) {
			Color line = color(p, "line");
			Color fill = color(p, "polygon");
			float width = Float.parseFloat(get(p, "lineWidth", "1"));
			String q = get(p, "query", "");
			List<GeoData.Feature> features;
			GeoData.Grid grid = null;
			String clipId = between(q, "where id='", "'");
			if (clipId != null && clips.containsKey(clipId)) {
				features = new ArrayList<GeoData.Feature>();
				features.add(clips.get(clipId).polygon);
			} else {
				Layer l = layers.get(get(p, "spatialTableName", ""));
				if (l == null) return new Exception("no layer " + get(p, "spatialTableName", ""));
				features = l.features;
				grid = l.grid;
			}
			BufferedImage image = proj.image();
			Graphics2D g = image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			if (grid != null) drawGrid(g, grid, proj);
			int[] index = null;
			BufferedImage indexImage = null;
			Graphics2D ig = null;
			if ("getNetImageMapWithIndex".equals(base)) {
				indexImage = new BufferedImage(proj.width, proj.height, BufferedImage.TYPE_INT_RGB);
				ig = indexImage.createGraphics();
			}
			Rectangle2D box = new Rectangle2D.Double(proj.xMin, proj.yMin, proj.xMax - proj.xMin, proj.yMax - proj.yMin);
			for (GeoData.Feature f : features) {
				if (!f.bounds().intersects(box) && !box.contains(f.bounds().getX(), f.bounds().getY())) continue;
				drawFeature(g, f, proj, line, fill, width);
				if (ig != null) {
					Color id = new Color(f.id);
					drawFeature(ig, f, proj, id, id, Math.max(width, 5));
				}
			}
			g.dispose();
			if (indexImage != null) {
				ig.dispose();
				index = indexImage.getRGB(0, 0, proj.width, proj.height, null, 0, proj.width);
				for (int i = 0; i < index.length; i++) index[i] &= 0xFFFFFF;
			}
			return new NetImage(image, index);
		}
		return new Exception("unknown task " + task);
	}

	static Color color(Map<String, List<String>> p, String prefix) {
		return new Color(Integer.parseInt(get(p, prefix + "Red", "0")), Integer.parseInt(get(p, prefix + "Green", "0")),
				Integer.parseInt(get(p, prefix + "Blue", "0")), Integer.parseInt(get(p, prefix + "Alpha", "255")));
	}

	/** Map from lon/lat to image pixels; with reprojection x is scaled by cos(lat) as the client's preview does. */
	static class Projection {
		double xMin, yMin, xMax, yMax, scaledXMin, scaledXMax, worldToImage, centerX, centerY;
		int width, height;
		boolean reprojection;

		Projection(double xMin, double yMin, double xMax, double yMax, int width, int height, boolean reprojection) {
			this.xMin = xMin;
			this.yMin = yMin;
			this.xMax = xMax;
			this.yMax = yMax;
			this.width = Math.max(1, width);
			this.height = Math.max(1, height);
			this.reprojection = reprojection;
			centerX = xMin + (xMax - xMin) / 2;
			centerY = yMin + (yMax - yMin) / 2;
			double lat = Math.abs(yMin) < Math.abs(yMax) ? yMin : yMax;
			scaledXMin = (xMin - centerX) * Math.cos(Math.toRadians(lat)) / Math.cos(Math.toRadians(lat - centerY));
			scaledXMax = (xMax - centerX) * Math.cos(Math.toRadians(lat)) / Math.cos(Math.toRadians(lat - centerY));
			worldToImage = Math.min((this.width - 1) / (scaledXMax - scaledXMin), (this.height - 1) / (yMax - yMin));
		}

		double x(double lon, double lat) {
			if (!reprojection) return (lon - xMin) / (xMax - xMin) * width;
			double xr = (lon - centerX) * Math.cos(Math.toRadians(lat)) / Math.cos(Math.toRadians(lat - centerY));
			return (xr + (scaledXMax - scaledXMin) / 2) * worldToImage;
		}

		double y(double lon, double lat) {
			if (!reprojection) return (yMax - lat) / (yMax - yMin) * height;
			return (lat - yMin) * -worldToImage + height - 1;
		}

		BufferedImage image() {
			return new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		}

		Path2D path(GeoData.Feature f, boolean close) {
			Path2D.Double path = new Path2D.Double();
			for (double[] part : f.parts) {
				path.moveTo(x(part[0], part[1]), y(part[0], part[1]));
				for (int i = 2; i < part.length; i += 2) path.lineTo(x(part[i], part[i + 1]), y(part[i], part[i + 1]));
				if (close) path.closePath();
			}
			return path;
		}
	}

	void drawFeature(Graphics2D g, GeoData.Feature f, Projection proj, Color line, Color fill, float width) {
		g.setStroke(new BasicStroke(width));
		if ("POINT".equals(f.kind)) {
			double x = proj.x(f.parts.get(0)[0], f.parts.get(0)[1]);
			double y = proj.y(f.parts.get(0)[0], f.parts.get(0)[1]);
			int r = (int) Math.max(4, width + 3);
			g.setColor(fill);
			g.fillOval((int) x - r, (int) y - r, 2 * r, 2 * r);
			g.setColor(line);
			g.drawOval((int) x - r, (int) y - r, 2 * r, 2 * r);
		} else if ("POLYGON".equals(f.kind)) {
			Path2D path = proj.path(f, true);
			g.setColor(fill);
			g.fill(path);
			g.setColor(line);
			g.draw(path);
		} else {
			g.setColor(line);
			g.draw(proj.path(f, false));
		}
	}

	void drawGrid(Graphics2D g, GeoData.Grid grid, Projection proj) {
		for (int py = 0; py < proj.height; py += 2)
			for (int px = 0; px < proj.width; px += 2) {
				double lon = proj.xMin + (px + 0.5) / proj.width * (proj.xMax - proj.xMin);
				double lat = proj.yMax - (py + 0.5) / proj.height * (proj.yMax - proj.yMin);
				double v = grid.value(lon, lat);
				if (v == grid.nodata || v <= 0) continue;
				float t = (float) Math.min(1.0, v / 2500.0);
				g.setColor(new Color(0.2f + 0.6f * t, 0.6f - 0.3f * t, 0.2f, 0.8f));
				g.fillRect((int) proj.x(lon, lat) - 1, (int) proj.y(lon, lat) - 1, 3, 3);
			}
	}

	/** Background: sea, and the provinces as land. */
	BufferedImage background(Projection proj) {
		BufferedImage image = proj.image();
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(200, 225, 245));
		g.fillRect(0, 0, proj.width, proj.height);
		for (GeoData.Clip c : clips.values())
			if ("Province".equals(c.group)) drawFeature(g, c.polygon, proj, new Color(160, 150, 130), new Color(240, 232, 210), 1);
		g.dispose();
		return image;
	}

	// ------------------------------------------------------------------ DownloadParametersServlet

	static final Vector<String> VECTOR_COORDSYS = new Vector<String>(Arrays.asList("Geographic WGS84", "UTM zone 17N WGS84"));
	static final Vector<String> VECTOR_FORMATS = new Vector<String>(Arrays.asList("WKT text", "GeoJSON", "CSV"));
	static final Vector<String> GRID_COORDSYS = new Vector<String>(Arrays.asList("Geographic WGS84"));
	static final Vector<String> GRID_FORMATS = new Vector<String>(Arrays.asList("ASCII grid"));

	static boolean isVector(String type) {
		return Arrays.asList("vector", "point", "line", "polygon").contains(type);
	}

	Object downloadParametersServlet(Map<String, List<String>> p) {
		String query = get(p, "query", "");
		String type = get(p, "type", "vector");
		if ("coordsys".equals(query)) return new Vector<String>(isVector(type) ? VECTOR_COORDSYS : GRID_COORDSYS);
		if ("format".equals(query)) return new Vector<String>(isVector(type) ? VECTOR_FORMATS : GRID_FORMATS);
		Vector<Object> v = new Vector<Object>();
		String key = get(p, "user", "") + "/" + type;
		if ("getpreferences".equals(query)) {
			Hashtable h = downloadPreferences.get(key);
			if (h == null) {
				h = new Hashtable();
				if (isVector(type)) h.put("clipmode", "boundary");
				h.put("coordsys", (isVector(type) ? VECTOR_COORDSYS : GRID_COORDSYS).get(0));
				h.put("format", (isVector(type) ? VECTOR_FORMATS : GRID_FORMATS).get(0));
			}
			v.add(h.clone());
			return v;
		}
		if ("putpreferences".equals(query)) {
			User u = user(get(p, "user", ""));
			if (u == null || u.level == 0) {
				v.add(new Exception("not allowed"));
				return v;
			}
			Hashtable h = new Hashtable();
			for (String k : new String[] { "clipmode", "coordsys", "format" })
				if (p.containsKey(k)) h.put(k, get(p, k, ""));
			downloadPreferences.put(key, h);
			return v;
		}
		v.add(new Exception("unknown query " + query));
		return v;
	}

	// ------------------------------------------------------------------ DownloadServlet

	/** Writes the clipped layer in the chosen format and coordinate system; answers plain text lines. */
	synchronized String download(Map<String, List<String>> p) throws IOException {
		Map<String, List<String>> session = new HashMap<String, List<String>>(p);
		User u = sessionUser(session);
		if (u == null) return "Error: you are not signed in.\n";
		if (u.level == 0) return "Error: this account may not download data.\n";
		Layer l = layers.get(get(p, "layer", ""));
		if (l == null) return "Error: unknown layer " + get(p, "layer", "") + ".\n";
		Area region;
		if (p.containsKey("clipid")) {
			GeoData.Clip c = clips.get(get(p, "clipid", ""));
			if (c == null) return "Error: unknown clip polygon " + get(p, "clipid", "") + ".\n";
			region = new Area(c.polygon.path());
		} else region = rectangle(dbl(p, "xmin"), dbl(p, "ymin"), dbl(p, "xmax"), dbl(p, "ymax"));
		double size = estimate(l, region);
		if (size > MAX_DOWNLOAD_KB) return "Error: the layer is too large for this area (" + (long) size + " KB).\n";
		int job = ++jobCounter;
		String format = get(p, "format", "native");
		String coordsys = get(p, "coordsys", "native");
		String base = u.login + "-" + job + "-" + l.spatialTableName;
		File file;
		int count = 0;
		if ("native".equals(l.dataType)) {
			file = new File(outputFolder, base + ".txt");
			Files.copy(resource("features/" + l.spatialTableName + ".txt"), file.toPath());
			count = l.features.size();
		} else if (l.grid != null) {
			file = new File(outputFolder, base + ".asc");
			count = writeGrid(l.grid, region.getBounds2D(), file);
		} else {
			String ext = format.startsWith("GeoJSON") ? ".geojson" : format.startsWith("CSV") ? ".csv" : ".wkt";
			file = new File(outputFolder, base + ext);
			count = writeVector(l, region, "touched".equals(get(p, "clipmode", "boundary")), format, coordsys, file);
		}
		String line = "Job " + job + ": " + l.title + ", " + count + (l.grid != null ? " cells" : " features") + ", " + format + ", " + coordsys + " -> " + file.getName();
		if (!jobs.containsKey(u.login)) jobs.put(u.login, new ArrayList<String>());
		jobs.get(u.login).add(new Date() + "  " + line);
		String email = get(p, "email", "");
		return "Job " + job + " is done.\nLayer: " + l.title + "\nWritten: " + file.getAbsolutePath() + "\n"
				+ (email.length() > 0 ? "A notice goes to " + email + ".\n" : "");
	}

	int writeVector(Layer l, Area region, boolean touched, String format, String coordsys, File file) throws IOException {
		CoordinateTransform utm = null;
		if (coordsys.startsWith("UTM")) {
			CRSFactory crs = new CRSFactory();
			utm = new CoordinateTransformFactory().createTransform(
					crs.createFromParameters("WGS84", "+proj=longlat +datum=WGS84 +no_defs"),
					crs.createFromParameters("UTM17N", "+proj=utm +zone=17 +datum=WGS84 +units=m +no_defs"));
		}
		PrintWriter out = new PrintWriter(file, "UTF-8");
		boolean json = format.startsWith("GeoJSON");
		boolean csv = format.startsWith("CSV");
		if (json) out.println("{\"type\":\"FeatureCollection\",\"features\":[");
		if (csv) out.println("ID;NAME;WKT");
		int count = 0;
		for (GeoData.Feature f : l.features) {
			if (!f.intersects(region)) continue;
			List<double[]> parts = f.parts;
			String kind = f.kind;
			if (!touched && "POLYGON".equals(kind)) {
				Area a = new Area(f.path());
				a.intersect(region);
				parts = GeoData.rings(a);
			} else if (!touched && "LINESTRING".equals(kind)) parts = clipLine(f, region);
			if (parts.isEmpty()) continue;
			if (utm != null) {
				List<double[]> projected = new ArrayList<double[]>();
				for (double[] xy : parts) {
					double[] q = new double[xy.length];
					for (int i = 0; i < xy.length; i += 2) {
						ProjCoordinate c = new ProjCoordinate();
						utm.transform(new ProjCoordinate(xy[i], xy[i + 1]), c);
						q[i] = Math.round(c.x * 100) / 100.0;
						q[i + 1] = Math.round(c.y * 100) / 100.0;
					}
					projected.add(q);
				}
				parts = projected;
			}
			String wkt = GeoData.toWKT(kind, parts);
			Object name = f.attributes.get("NAME");
			if (json) out.println((count > 0 ? "," : "") + "{\"type\":\"Feature\",\"id\":" + f.id + ",\"properties\":{\"NAME\":\"" + name + "\"},\"wkt\":\"" + wkt + "\"}");
			else if (csv) out.println(f.id + ";" + name + ";" + wkt);
			else out.println(f.id + "|" + name + "|" + wkt);
			count++;
		}
		if (json) out.println("]}");
		out.close();
		return count;
	}

	/** The pieces of a line inside the region (each segment cut in 50 steps). */
	static List<double[]> clipLine(GeoData.Feature f, Area region) {
		List<double[]> pieces = new ArrayList<double[]>();
		for (double[] part : f.parts) {
			List<Double> current = new ArrayList<Double>();
			for (int i = 0; i + 3 < part.length; i += 2)
				for (int s = 0; s <= 50; s++) {
					double t = s / 50.0;
					double x = part[i] + t * (part[i + 2] - part[i]);
					double y = part[i + 1] + t * (part[i + 3] - part[i + 1]);
					if (region.contains(x, y)) {
						current.add(x);
						current.add(y);
					} else if (!current.isEmpty()) {
						if (current.size() >= 4) pieces.add(GeoData.toArray(current));
						current = new ArrayList<Double>();
					}
				}
			if (current.size() >= 4) pieces.add(GeoData.toArray(current));
		}
		return pieces;
	}

	static int writeGrid(GeoData.Grid grid, Rectangle2D box, File file) throws IOException {
		int c0 = Math.max(0, (int) Math.floor((box.getMinX() - grid.xll) / grid.cell));
		int c1 = Math.min(grid.ncols, (int) Math.ceil((box.getMaxX() - grid.xll) / grid.cell));
		int r0 = Math.max(0, grid.nrows - (int) Math.ceil((box.getMaxY() - grid.yll) / grid.cell));
		int r1 = Math.min(grid.nrows, grid.nrows - (int) Math.floor((box.getMinY() - grid.yll) / grid.cell));
		PrintWriter out = new PrintWriter(file, "UTF-8");
		out.println("ncols " + Math.max(0, c1 - c0));
		out.println("nrows " + Math.max(0, r1 - r0));
		out.println("xllcorner " + (grid.xll + c0 * grid.cell));
		out.println("yllcorner " + (grid.yll + (grid.nrows - r1) * grid.cell));
		out.println("cellsize " + grid.cell);
		out.println("NODATA_value " + (int) grid.nodata);
		for (int r = r0; r < r1; r++) {
			StringBuilder b = new StringBuilder();
			for (int c = c0; c < c1; c++) b.append(c > c0 ? " " : "").append((int) grid.values[r][c]);
			out.println(b);
		}
		out.close();
		return Math.max(0, c1 - c0) * Math.max(0, r1 - r0);
	}

	// ------------------------------------------------------------------ PolyPanelServlet

	Object polyPanelServlet(Map<String, List<String>> p) {
		String query = get(p, "query", "");
		Vector<Object> v = new Vector<Object>();
		if ("polygroups".equals(query)) {
			for (String group : groups.keySet()) v.add(groupData(group, new ArrayList<String>()));
			return v;
		}
		if ("polyinfo".equals(query)) {
			GeoData.Clip c = clips.get(get(p, "id", ""));
			if (c == null) {
				v.add(new Exception("unknown polygon " + get(p, "id", "")));
				return v;
			}
			Vector<Object> attributes = new Vector<Object>();
			String[] labels = groups.get(c.group);
			for (int i = 0; i < labels.length; i++) attributes.add(new PolyAttributeData(labels[i], new Vector<String>(Arrays.asList(c.values[i]))));
			v.add(new PolyGroupData(c.group, "CLIP_POLYGONS", groupSources.get(c.group), attributes));
			return v;
		}
		List<String> parms = p.containsKey("parms") ? p.get("parms") : new ArrayList<String>();
		String group = get(p, "type", "");
		if ("polynames".equals(query)) {
			Vector<String> names = names(group, parms.size(), parms);
			if (names.isEmpty()) v.add(new Exception("no names"));
			else v.addAll(names);
			return v;
		}
		if ("polyid".equals(query)) {
			for (GeoData.Clip c : clips.values())
				if (c.group.equals(group) && Arrays.asList(c.values).equals(parms)) v.add(c.id);
			if (v.isEmpty()) v.add(new Exception("no polygon for " + parms));
			return v;
		}
		v.add(new Exception("unknown query " + query));
		return v;
	}

	/** The values of attribute number index of a group, among the polygons whose first attributes are the given ones. */
	Vector<String> names(String group, int index, List<String> leading) {
		Vector<String> names = new Vector<String>();
		for (GeoData.Clip c : clips.values()) {
			if (!c.group.equals(group) || index >= c.values.length) continue;
			boolean match = true;
			for (int i = 0; i < index && i < leading.size(); i++) match &= c.values[i].equals(leading.get(i));
			if (match && !names.contains(c.values[index])) names.add(c.values[index]);
		}
		java.util.Collections.sort(names);
		return names;
	}

	PolyGroupData groupData(String group, List<String> leading) {
		Vector<Object> attributes = new Vector<Object>();
		String[] labels = groups.get(group);
		List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < labels.length; i++) {
			Vector<String> names = names(group, i, chosen);
			attributes.add(new PolyAttributeData(labels[i], names));
			chosen.add(names.isEmpty() ? "" : names.get(0));
		}
		return new PolyGroupData(group, "CLIP_POLYGONS", groupSources.get(group), attributes);
	}

	// ------------------------------------------------------------------ MetadataServlet, ReportServlet

	Object metadataServlet(Map<String, List<String>> p) {
		Layer l = layers.get(get(p, "spatialTableName", ""));
		if (l == null) return new Exception("no metadata for " + get(p, "spatialTableName", ""));
		SMMSMetadata m = new SMMSMetadata();
		Id id = new Id();
		Ci ci = new Ci();
		ci.set("TITLE", l.title);
		ci.set("ORIGINATOR_NAMES", l.source);
		ci.set("PUBLICATION_DATE", new SimpleDateFormat("yyyyMMdd").format(l.publicationDate));
		ci.set("PRESENTATION_FORM", l.dataType);
		id.setCi(ci);
		id.set("ABSTRACT", l.abstractText);
		id.set("PURPOSE_DESCRIPTION", "Category " + l.category + ", " + l.theme + ". Key words: " + l.keyWords);
		Rectangle2D e = l.extent();
		id.set("WEST_COORDINATE", Double.valueOf(e.getMinX()));
		id.set("EAST_COORDINATE", Double.valueOf(e.getMaxX()));
		id.set("NORTH_COORDINATE", Double.valueOf(e.getMaxY()));
		id.set("SOUTH_COORDINATE", Double.valueOf(e.getMinY()));
		id.set("ACCESS_CONSTRAINTS", "Registered users");
		id.set("USE_CONSTRAINTS", "Cite the source");
		m.setId(id);
		return m;
	}

	Object reportServlet(Map<String, List<String>> p) {
		User u = sessionUser(p);
		if (u == null) return new Exception("not logged in");
		StringBuilder b = new StringBuilder();
		b.append("User: ").append(u.login).append(" (").append(u.data.get("firstName")).append(' ').append(u.data.get("lastName")).append(")\n");
		b.append("Level: ").append(u.level == 0 ? "0, view only" : Integer.toString(u.level)).append("\n\nDownload jobs:\n");
		List<String> list = jobs.get(u.login);
		if (list == null || list.isEmpty()) b.append("  none\n");
		else for (String j : list) b.append("  ").append(j).append('\n');
		return b.toString();
	}
}
