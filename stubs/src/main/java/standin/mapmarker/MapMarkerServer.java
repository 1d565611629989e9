/*
 * STAND-IN: replaces the MapMarker geocoding server that com.zalberio.geocode.HttpCommunicator
 * talks to over HTTP (which can't be had here). A small JDK com.sun.net.httpserver server that
 * answers the client's form POSTs in the server's HTML reply format from its own small address
 * data set (addresses.csv beside this class: street segments with house ranges, city, state, ZIP,
 * county and end coordinates). Street addresses are matched by house number, street name, city,
 * state and ZIP and placed by interpolating along the segment; a ZIP alone gives the ZIP centroid.
 * Start: java -cp <classes and jars> standin.mapmarker.MapMarkerServer [port [serialNumber]]
 * (port 0 = any free port); it prints the URL to hand to new HttpCommunicator(url). With a serial
 * number given, requests carrying another one are answered with error 10011.
 */
package standin.mapmarker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class MapMarkerServer {
    static final String VERSION = "4.0";
    static final int MAX_CANDIDATES = 10, MAX_RANGES = 2, MAX_BROWSE = 20;
    static final int ZIPCODE_CENTROID = 1, STREET_ADDRESS_COORDS = 20;
    static final int NAME_EXACT_MATCH = 8, POSTAL_CODE_MATCH = 64, HOUSE_NUMBER_MATCH = 128, CITY_MATCH = 512;
    /** The fields of a request, each sent with the request's index appended. */
    static final String[] FIELDS = {"Charset", "Language", "Country", "firm", "street", "street2", "citySubdivision",
        "city", "state", "postalCode", "postalAddOnCode", "lastline", "browseSz", "searchString"};
    static final int SINGLE_MATCH = 0, MULTIPLE_MATCHES = 1, NO_MATCHES = 2;

    /** One street segment of the data set. */
    static class Segment {
        int from, to;
        String street, city, state, stateFips, zip, county, countyFips;
        double fromLon, fromLat, toLon, toLat;
    }

    /** One geocoding candidate. */
    static class Candidate {
        String street, city, state, zip;
        int fieldsMatched, precision, score;
        double lon, lat;
        Segment range;
    }

    final List<Segment> segments = new ArrayList<>();
    final String serialNumber;

    public MapMarkerServer(String serialNumber) throws IOException {
        this.serialNumber = serialNumber;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MapMarkerServer.class.getResourceAsStream("addresses.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                String[] f = line.split(",");
                Segment s = new Segment();
                s.from = Integer.parseInt(f[0]);
                s.to = Integer.parseInt(f[1]);
                s.street = f[2]; s.city = f[3]; s.state = f[4]; s.stateFips = f[5]; s.zip = f[6];
                s.county = f[7]; s.countyFips = f[8];
                s.fromLon = Double.parseDouble(f[9]); s.fromLat = Double.parseDouble(f[10]);
                s.toLon = Double.parseDouble(f[11]); s.toLat = Double.parseDouble(f[12]);
                segments.add(s);
            }
        }
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free one). */
    public static HttpServer start(int port, String serialNumber) throws IOException {
        MapMarkerServer mm = new MapMarkerServer(serialNumber);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", mm::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println("MapMarker stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/mapmarker");
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("<html>");
        out.println("<head><title>MapMarker</title></head>");
        out.println("<body>");
        int n = parseInt(form.get("NumRequests"), 0);
        boolean prefs = "1".equals(form.get("UsePreferences"));
        int candSz = Math.min(prefs ? parseInt(form.get("candSz"), 5) : 5, MAX_CANDIDATES);
        int rangeSz = Math.min(prefs ? parseInt(form.get("rangeSz"), 0) : 0, MAX_RANGES);
        for (int i = 0; i < n; i++) {
            String type = form.getOrDefault("type" + i, "");
            Map<String, String> req = new HashMap<>();
            for (String field : FIELDS)
                if (form.containsKey(field + i)) req.put(field, form.get(field + i));
            if (serialNumber != null && !serialNumber.equals(form.get("sN"))) {
                exception(out, 10011, "Bad serial number");
                continue;
            }
            switch (type) {
                case "Geocode":
                    geocode(out, req, req.get("street"), req.get("city"), req.get("state"), req.get("postalCode"), candSz, rangeSz);
                    break;
                case "LastlineGeocode":
                    lastline(out, req, candSz, rangeSz);
                    break;
                case "Centroid":
                    centroid(out, req);
                    break;
                case "street":
                case "place":
                    browse(out, type.equals("place"), req.getOrDefault("searchString", ""), req.get("postalCode"),
                            Math.min(parseInt(req.get("browseSz"), MAX_BROWSE), MAX_BROWSE));
                    break;
                case "FIPSList":
                    fipsList(out, req.get("postalCode"));
                    break;
                case "ServerVersion": simple(out, type, VERSION); break;
                case "ServerMaxCands": simple(out, type, String.valueOf(MAX_CANDIDATES)); break;
                case "ServerMaxRanges": simple(out, type, String.valueOf(MAX_RANGES)); break;
                case "ServerMaxBrowse": simple(out, type, String.valueOf(MAX_BROWSE)); break;
                case "AreasLicensed": simple(out, type, "USA"); break;
                case "AreasFound": simple(out, type, String.join(" ", states())); break;
                default:
                    exception(out, 10004, "Unknown request type " + type);
            }
        }
        out.println("</body></html>");
        out.flush();
        byte[] reply = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static String norm(String s) {
        if (s == null) return "";
        String t = " " + s.trim().toUpperCase(Locale.ROOT).replaceAll("[.,]", " ").replaceAll("\\s+", " ") + " ";
        t = t.replace(" STREET ", " ST ").replace(" AVENUE ", " AVE ").replace(" ROAD ", " RD ");
        return t.trim();
    }

    TreeSet<String> states() {
        TreeSet<String> states = new TreeSet<>();
        for (Segment s : segments) states.add(s.state);
        return states;
    }

    void lastline(PrintWriter out, Map<String, String> req, int candSz, int rangeSz) {
        // "City, ST 12345": the ZIP is the trailing number, the state the word before it.
        String rest = req.getOrDefault("lastline", "").trim();
        String zip = null, state = null, city;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?)[ ,]*([A-Za-z]{2})?[ ,]*(\\d{5})?$").matcher(rest);
        if (m.matches()) {
            city = m.group(1);
            state = m.group(2);
            zip = m.group(3);
        } else {
            city = rest;
        }
        geocode(out, req, req.get("street"), city, state, zip, candSz, rangeSz);
    }

    void geocode(PrintWriter out, Map<String, String> req, String street, String city, String state, String zip,
            int candSz, int rangeSz) {
        String address = norm(street);
        int house = -1;
        String name = address;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+) (.+)$").matcher(address);
        if (m.matches()) {
            house = Integer.parseInt(m.group(1));
            name = m.group(2);
        }
        city = norm(city); state = norm(state); zip = zip == null ? "" : zip.trim();
        List<Candidate> found = new ArrayList<>();
        for (Segment s : segments) {
            if (house < 0 || !s.street.equals(name) || house < s.from || house > s.to || (house - s.from) % 2 != 0) continue;
            if (!state.isEmpty() && !state.equals(s.state)) continue;
            boolean cityMatch = city.equals(s.city), zipMatch = zip.equals(s.zip);
            if (!city.isEmpty() && !cityMatch && !zip.isEmpty() && !zipMatch) continue;
            if (city.isEmpty() != zip.isEmpty() && !cityMatch && !zipMatch) continue;
            Candidate c = new Candidate();
            c.street = house + " " + s.street;
            c.city = s.city; c.state = s.state; c.zip = s.zip;
            c.fieldsMatched = HOUSE_NUMBER_MATCH | NAME_EXACT_MATCH | (cityMatch ? CITY_MATCH : 0) | (zipMatch ? POSTAL_CODE_MATCH : 0);
            c.precision = STREET_ADDRESS_COORDS;
            c.score = 60 + (cityMatch ? 20 : 0) + (zipMatch ? 20 : 0);
            double t = s.to == s.from ? 0.5 : (house - s.from) / (double) (s.to - s.from);
            c.lon = s.fromLon + t * (s.toLon - s.fromLon);
            c.lat = s.fromLat + t * (s.toLat - s.fromLat);
            c.range = s;
            found.add(c);
        }
        found.sort((a, b) -> b.score - a.score);
        int matchStatus = found.size() == 1 ? SINGLE_MATCH : MULTIPLE_MATCHES;
        if (found.isEmpty()) {
            Candidate c = zipCentroid(zip, state);
            if (c != null) found.add(c);
            matchStatus = found.isEmpty() ? NO_MATCHES : SINGLE_MATCH;
        }
        int close = 0;
        for (Candidate c : found) if (c.score == 100) close++;
        candidates(out, req, found, candSz, rangeSz, close, matchStatus);
    }

    /** The centroid of a ZIP code: the mean of the midpoints of its segments. */
    Candidate zipCentroid(String zip, String state) {
        double lon = 0, lat = 0;
        int count = 0;
        Segment any = null;
        for (Segment s : segments) {
            if (zip == null || !s.zip.equals(zip) || (state != null && !state.isEmpty() && !state.equals(s.state))) continue;
            lon += (s.fromLon + s.toLon) / 2;
            lat += (s.fromLat + s.toLat) / 2;
            count++;
            any = s;
        }
        if (count == 0) return null;
        Candidate c = new Candidate();
        c.street = "";
        c.city = any.city; c.state = any.state; c.zip = zip;
        c.fieldsMatched = POSTAL_CODE_MATCH;
        c.precision = ZIPCODE_CENTROID;
        c.score = 100;
        c.lon = lon / count;
        c.lat = lat / count;
        return c;
    }

    void centroid(PrintWriter out, Map<String, String> req) {
        List<Candidate> found = new ArrayList<>();
        Candidate c = zipCentroid(req.get("postalCode") == null ? null : req.get("postalCode").trim(), null);
        if (c != null) found.add(c);
        candidates(out, req, found, 1, 0, found.size(), found.isEmpty() ? NO_MATCHES : SINGLE_MATCH);
    }

    void candidates(PrintWriter out, Map<String, String> req, List<Candidate> found, int candSz, int rangeSz,
            int close, int matchStatus) {
        int returned = Math.min(found.size(), candSz);
        header(out, "Geocode Results", found.size() + ", " + returned + ", " + close + ", " + rangeSz + ", " + matchStatus);
        if (returned == 0) return;
        out.println("<h2>Candidates</h2>");
        out.println("<pre>");
        for (Candidate c : found.subList(0, returned)) {
            out.println(String.join(", ", req.getOrDefault("Charset", ""), req.getOrDefault("Language", ""),
                    req.getOrDefault("firm", ""), c.street, "", "", c.city, c.state,
                    req.getOrDefault("Country", "USA"), c.zip, "", "", "", "", "", "",
                    String.valueOf(c.fieldsMatched), String.valueOf(c.precision),
                    String.format(Locale.ROOT, "%.6f", c.lon), String.format(Locale.ROOT, "%.6f", c.lat),
                    String.valueOf(c.score)));
            if (rangeSz > 0 && c.range != null) {
                Segment s = c.range;
                out.println("\t" + String.join(", ", s.from % 2 == 0 ? "2" : "1", String.valueOf(s.from), String.valueOf(s.to),
                        "", "", "", s.zip, "", s.city, "", ""));
            }
        }
        out.println("</pre>");
    }

    void browse(PrintWriter out, boolean places, String prefix, String state, int max) {
        String p = norm(prefix);
        String st = norm(state);
        TreeSet<String> names = new TreeSet<>();
        for (Segment s : segments) {
            if (!st.isEmpty() && !st.equals(s.state)) continue;
            if (places) {
                for (String name : new String[] {s.city, s.county.toUpperCase(Locale.ROOT), s.zip})
                    if (name.startsWith(p)) names.add(name);
            } else if (s.street.startsWith(p)) {
                names.add(s.street);
            }
        }
        List<String> list = new ArrayList<>(names).subList(0, Math.min(names.size(), max));
        header(out, "Browse Results", String.valueOf(list.size()));
        if (list.isEmpty()) return;
        out.println("<h2>Candidates</h2>");
        out.println("<pre>");
        for (String name : list) out.println(name);
        out.println("</pre>");
    }

    void fipsList(PrintWriter out, String stateFips) {
        Map<String, String> counties = new LinkedHashMap<>();
        for (Segment s : segments)
            if (s.stateFips.equals(stateFips == null ? "" : stateFips.trim()) && counties.size() < 7)
                counties.put(s.countyFips, s.county);
        header(out, "FIP Results", String.valueOf(counties.size()));
        out.println("<h2>Candidates</h2>");
        out.println("<pre>");
        for (Map.Entry<String, String> e : counties.entrySet()) {
            out.println(e.getValue());
            out.println(e.getKey());
        }
        out.println("</pre>");
    }

    static void header(PrintWriter out, String title, String size) {
        out.println("<h2>" + title + "</h2>");
        out.println("<h2>Return Code</h2>");
        out.println("0, ");
        out.println("<h2>Result Size</h2>");
        out.println(size);
    }

    static void simple(PrintWriter out, String label, String value) {
        out.println("<head><title>" + label + "</title></head>");
        out.println(value);
    }

    static void exception(PrintWriter out, int code, String message) {
        out.println("<h2>Exception</h2>");
        out.println("<h2>Return Code</h2>");
        out.println(code + ", " + message);
    }
}
