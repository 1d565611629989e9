/*
 * STAND-IN: replaces the map servlet (the map server's XML protocol endpoint over HTTP) that the
 * library's clients post to through com.zalberio.util.servlet.ServletConnection: ServerCapability,
 * MapXtremeImageRenderer, EncodedImageRenderer and CompositeRenderer (MapImageRequest),
 * MapXtremeDataProvider (MapVectorRequest, TableInfoRequest, AttributeStatisticsRequest) and
 * RemoteNamedResourceStore (named resource and context fetch/edit requests). That server can't be
 * had here. This one is a JDK com.sun.net.httpserver server built from the library's own pieces:
 * images are drawn by graphics.LocalRenderer and encoded with javax.imageio (WBMP with the library's
 * graphics.image.WBMPEncoder), vector answers are
 * MSF written by FeatureSetWriter from the layer's local data provider (DataSourceFactory), table
 * info and statistics come from that provider and are written with MapCommonElements, and named
 * resource requests are run by their own io classes against a FileResourceStore. Every XML answer,
 * faults included, goes out as text/xml with status 200, in a ResponseEnvelope.
 * Start: java -cp <classes and jars> standin.mapserver.MapServer [port [resourceDir]]
 * (port 0 = any free port, listens on 127.0.0.1); it prints the URL to give the clients.
 */
package standin.mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Histogram;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.SearchType;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.msf.FeatureSetWriter;
import com.zalberio.graphics.LocalRenderer;
import com.zalberio.graphics.image.WBMPEncoder;
import com.zalberio.jndi.namedres.FileResourceStore;
import com.zalberio.jndi.namedres.NamedResourceStore;
import com.zalberio.jndi.namedres.NamedResourceUtil;
import com.zalberio.jndi.namedres.io.NamedResourceRequest;
import com.zalberio.mapxtreme.client.CompositeRenderer;
import com.zalberio.util.MultiPartImageMimeType;
import com.zalberio.xml.XmlPersistable;
import com.zalberio.xmlprot.FaultResponse;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.csys.CoordSysXMLCreator;
import com.zalberio.xmlprot.labelxml.AttTypeNames;
import com.zalberio.xmlprot.labelxml.DataSourceFactory;
import com.zalberio.xmlprot.labelxml.EnvelopeComposer;
import com.zalberio.xmlprot.labelxml.GeometryXmlCreator;
import com.zalberio.xmlprot.labelxml.JDOMComposer;
import com.zalberio.xmlprot.labelxml.MapCommonElements;
import com.zalberio.xmlprot.labelxml.MapImageRequest;
import com.zalberio.xmlprot.labelxml.MapImageResponseComposer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;

import org.jdom.Document;
import org.jdom.Element;

public class MapServer {

    /** The encoding announced in ServerCapabilitiesResponse and used for every XML answer. */
    public static final String XML_ENCODING = "UTF-8";

    static final String XML_TYPE = "text/xml";
    static final String MSF_TYPE = "application/octet-stream";
    static final String ENCODED_IMAGE_TYPE = "application/encodedimage+xml";
    static final String DEFAULT_IMAGE_TYPE = "image/png";
    static final String BOUNDARY = "--imagesection";

    /** An answer: its Content-Type and body. */
    public static final class Reply {
        public final String contentType;
        public final byte[] body;

        Reply(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final FileResourceStore store;
    private HttpServer http;
    private ExecutorService executor;

    /**
     * @param resourceDir folder of the named resource repository (must exist), or null for a
     *                    server that answers named resource requests with a fault
     */
    public MapServer(String resourceDir) throws IOException {
        store = resourceDir == null ? null
                : new FileResourceStore(new File(resourceDir).getAbsoluteFile().toURI().toString(), XML_ENCODING);
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) and returns the servlet URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        // Requests are answered in parallel: a map with a layer served by this same server calls
        // back into it while its image is drawn.
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/mapxtreme/servlet/mapxtreme";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdown();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        if ("POST".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply = answer(ex.getRequestHeaders().getFirst("MI_XMLProtocolRequest"),
                    "true".equals(ex.getRequestHeaders().getFirst(NamedResourceStore.ALLOW_FETCH_SUBCONTEXT)),
                    new ByteArrayInputStream(body));
        } else {
            // ServletConnection.test() only checks that the servlet answers.
            reply = new Reply("text/plain", "map server stand-in\n".getBytes(StandardCharsets.US_ASCII));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(200, reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /**
     * Answers one protocol request.
     *
     * @param requestType the MI_XMLProtocolRequest header, or null to take the name of the
     *                    envelope's first child
     * @param allowFetchSubcontext the allow_fetch_subcontext header
     * @param in          the XML request (a RequestEnvelope)
     */
    public Reply answer(String requestType, boolean allowFetchSubcontext, InputStream in) {
        Element envelope;
        try {
            envelope = XMLUtils.createSAXBuilder(false).build(in).getRootElement();
        } catch (Exception e) {
            return fault(requestType == null ? "MapImageRequest" : requestType, "Unreadable request: " + e.getMessage());
        }
        return answer(requestType, allowFetchSubcontext, envelope);
    }

    public Reply answer(String requestType, boolean allowFetchSubcontext, Element envelope) {
        List children = envelope.getChildren();
        Element request = children.isEmpty() ? null : (Element) children.get(0);
        if (requestType == null) {
            requestType = request == null ? "" : request.getName();
        }
        try {
            if (request == null || !"RequestEnvelope".equals(envelope.getName())) {
                throw new IllegalArgumentException("RequestEnvelope with a request expected");
            }
            switch (requestType) {
                case "ServerCapabilitiesRequest":
                    return xml(envelope("ResponseEnvelope",
                            MapCommonElements.createMapServerCapabilitiesResponse(XML_ENCODING)));
                case "MapImageRequest":
                    return mapImage(envelope);
                case "MapVectorRequest":
                    return mapVector(request);
                case "TableInfoRequest":
                    return tableInfo(request);
                case "AttributeStatisticsRequest":
                    return attributeStatistics(request);
                default:
                    if (requestType.startsWith("NamedResource") || requestType.startsWith("ResourceContext")) {
                        return namedResource(request, allowFetchSubcontext);
                    }
                    throw new IllegalArgumentException("Unknown request type: " + requestType);
            }
        } catch (Throwable e) {
            return fault(requestType, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    // ---------------------------------------------------------------- map images

    private Reply mapImage(Element envelope) throws Exception {
        MapImageRequest request = new MapImageRequest(envelope.getChild("MapImageRequest"));
        String format = request.getImageFormat();
        boolean multiPart = MultiPartImageMimeType.isValid(format);
        boolean encoded = format.startsWith(ENCODED_IMAGE_TYPE);
        String imageType = format;
        if (multiPart) {
            imageType = MultiPartImageMimeType.valueOf(format).getImageType();
        } else if (encoded) {
            imageType = encodedImageType(format);
        }
        // ImageIO names WBMP image/vnd.wap.wbmp and writes only bilevel images: the library's encoder does it
        boolean wbmp = imageType.equals("image/wbmp");
        Iterator writers = ImageIO.getImageWritersByMIMEType(imageType);
        if (!wbmp && !writers.hasNext()) {
            throw new IllegalArgumentException("Unsupported image format: " + format);
        }
        ImageWriter writer = wbmp ? null : (ImageWriter) writers.next();
        boolean alpha = imageType.equals("image/png") || imageType.equals("image/gif");
        BufferedImage image = new BufferedImage(request.getImageWidth(), request.getImageHeight(),
                alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        LocalRenderer renderer = new LocalRenderer(image);
        renderer.setDeferOverlayImages(encoded);
        renderer.render(envelope);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (wbmp) {
            new WBMPEncoder(image, CompositeRenderer.THRESHOLD, 127).write(bytes);
        } else {
            try (javax.imageio.stream.ImageOutputStream ios = ImageIO.createImageOutputStream(bytes)) {
                writer.setOutput(ios);
                writer.write(image);
            } finally {
                writer.dispose();
            }
        }
        if (encoded) {
            MapImageResponseComposer composer = new MapImageResponseComposer(bytes.toByteArray(), imageType,
                    renderer.getOverlayImages());
            return xml(EnvelopeComposer.createMapImageResponse(composer));
        }
        if (multiPart) {
            // One section: a length line, a type line, the image, then the closing boundary.
            ByteArrayOutputStream parts = new ByteArrayOutputStream();
            parts.write(("length: " + bytes.size() + "\r\nContent-type: " + imageType + "\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            bytes.writeTo(parts);
            parts.write((BOUNDARY + "--\r\n").getBytes(StandardCharsets.US_ASCII));
            return new Reply(format, parts.toByteArray());
        }
        return new Reply(imageType, bytes.toByteArray());
    }

    /** The image type inside application/encodedimage+xml;...; PNG when none is named. */
    private static String encodedImageType(String format) {
        for (String part : format.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            String value = eq < 0 ? p : p.substring(eq + 1).trim();
            if (value.startsWith("image/")) return value;
        }
        return DEFAULT_IMAGE_TYPE;
    }

    // ---------------------------------------------------------------- vector data

    private Reply mapVector(Element request) throws Exception {
        Element mapCoordSys = request.getChild("MapCoordSys");
        CoordSys coordSys = AttTypeNames.applyRasterTransform(mapCoordSys,
                CoordSysXMLCreator.createCoordSys(mapCoordSys.getChild("CoordinateReferenceSystem")));
        Element layer = request.getChild("MapVectorRequestLayer");
        DataProvider dp = DataSourceFactory.create(layer, null);
        try {
            TableDescHelper td = DataSourceFactory.getHandler(layer.getChild("Connection")).createTableDescHelper(layer);
            QueryParams qp = new QueryParams();
            List columns = new ArrayList();
            Element required = layer.getChild("RequiredColumns");
            if (required != null) {
                // The request does not mark the key columns: the layer's own are taken.
                TableInfo info = dp.getTableInfo(td);
                int[] keyInfo = info.getPrimaryKeyInfo();
                List keyColumns = new ArrayList();
                for (int i = 0; keyInfo != null && i < keyInfo.length; i++) {
                    keyColumns.add(info.getColumnName(keyInfo[i]));
                }
                qp.setGeometry("true".equals(required.getAttributeValue("FeatureGeometry")));
                qp.setRendition("true".equals(required.getAttributeValue("FeatureStyle")));
                qp.setLabelPoint("true".equals(required.getAttributeValue("LabelGeometry")));
                qp.setRaster("true".equals(required.getAttributeValue("Raster")));
                qp.setLabelRendition("true".equals(required.getAttributeValue("LabelStyle")));
                qp.setPrimaryKey(false);
                for (Iterator it = required.getChildren("AttName").iterator(); it.hasNext();) {
                    String name = ((Element) it.next()).getTextTrim();
                    // The client lists the key columns first (or DISCOVER_PRIM_KEY_COL); as in a
                    // local search, the provider gives them after the columns asked for.
                    if ("DISCOVER_PRIM_KEY_COL".equals(name) || keyColumns.contains(name)) {
                        qp.setPrimaryKey(true);
                    } else if (!columns.contains(name)) {
                        columns.add(name);
                    }
                }
            }
            String[] cols = (String[]) columns.toArray(new String[columns.size()]);
            FeatureSet fs = query(dp, td, cols, coordSys, layer.getChild("QueryConditions"), qp);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FeatureSetWriter.writeFeatureSet(out, fs);
                return new Reply(MSF_TYPE, out.toByteArray());
            } finally {
                fs.dispose();
            }
        } finally {
            dp.dispose();
        }
    }

    private static FeatureSet query(DataProvider dp, TableDescHelper td, String[] cols, CoordSys coordSys,
                                    Element conditions, QueryParams qp) throws Exception {
        if (conditions == null) {
            return dp.queryAll(td, cols, coordSys, qp);
        }
        Element geoCondition = conditions.getChild("GeoConditionSet") == null ? null
                : conditions.getChild("GeoConditionSet").getChild("GeoCondition");
        if (geoCondition != null) {
            String operator = geoCondition.getAttributeValue("Operator");
            qp.setSearchType("inside".equals(operator) ? SearchType.entire
                    : "intersect".equals(operator) ? SearchType.partial : SearchType.mbr);
            Element operand = (Element) geoCondition.getChild("GeoOperand").getChildren().get(0);
            if ("Box".equals(operand.getName())) {
                return dp.queryInRect(td, cols, coordSys, GeometryXmlCreator.parseBox(operand), qp);
            }
            if ("Point".equals(operand.getName())) {
                // As in a local search at a point: the point and the answer are in the point's own
                // system, and the request's map system (the click mapper) sizes the search box.
                String srsName = operand.getAttributeValue("srsName");
                CoordSys pointCoordSys = srsName == null ? coordSys : CoordSysXMLCreator.createCoordSys(srsName);
                return dp.queryAtPoint(td, cols, pointCoordSys, GeometryXmlCreator.parsePoint(operand), coordSys, qp);
            }
            return dp.queryInRegion(td, cols, coordSys, GeometryXmlCreator.createGeometry(operand, coordSys), qp);
        }
        PrimaryKey[] keys = conditions.getChild("AttConditionSet") == null ? null
                : primaryKeys(conditions.getChild("AttConditionSet"), dp.getTableInfo(td));
        if (keys != null) {
            return dp.queryByPrimaryKey(td, cols, coordSys, keys, qp);
        }
        Element attCondition = conditions.getChild("AttConditionSet") == null ? null
                : conditions.getChild("AttConditionSet").getChild("AttCondition");
        if (attCondition != null && attCondition.getChild("AttName") != null) {
            String column = attCondition.getChildTextTrim("AttName");
            TableInfo info = dp.getTableInfo(td);
            String type = AttTypeNames.getTableInfoType(info.getColumnType(info.getColumnIndex(column)));
            Attribute value = AttTypeNames.createAttribute(attCondition.getChildText("AttValue"), type);
            return dp.queryByAttribute(td, cols, coordSys, value, column, qp);
        }
        throw new IllegalArgumentException("Unsupported query condition: " + XMLUtils.outputString(conditions));
    }

    /**
     * The keys of a search by primary key, or null for a condition on named columns. The client
     * names every key column DISCOVER_PRIM_KEY_COL, which stands for the layer's own key columns
     * in order: one column gives an AttCondition with an AttValue or an AttValueSet, several give
     * an AttTupleCondition with an AttValueTuple or an AttValueTupleSet.
     */
    private static PrimaryKey[] primaryKeys(Element attConditionSet, TableInfo info) throws Exception {
        Element condition = attConditionSet.getChild("AttCondition");
        boolean tuple = condition == null;
        if (tuple) {
            condition = attConditionSet.getChild("AttTupleCondition");
        }
        List names = condition == null ? new ArrayList()
                : (tuple ? condition.getChild("AttNameTuple") : condition).getChildren("AttName");
        if (names.isEmpty() || !"DISCOVER_PRIM_KEY_COL".equals(((Element) names.get(0)).getTextTrim())) {
            return null;
        }
        Element set = condition.getChild(tuple ? "AttValueTupleSet" : "AttValueSet");
        List values = (set == null ? condition : set).getChildren(tuple ? "AttValueTuple" : "AttValue");
        int[] keyColumns = info.getPrimaryKeyInfo();
        PrimaryKey[] keys = new PrimaryKey[values.size()];
        for (int k = 0; k < keys.length; k++) {
            Element value = (Element) values.get(k);
            List parts = tuple ? value.getChildren("AttValue") : Collections.singletonList(value);
            Attribute[] atts = new Attribute[parts.size()];
            for (int i = 0; i < atts.length; i++) {
                atts[i] = AttTypeNames.createAttribute((Element) parts.get(i), info.getColumnType(keyColumns[i]));
            }
            keys[k] = new PrimaryKey(atts);
        }
        return keys;
    }

    // ---------------------------------------------------------------- metadata

    private Reply tableInfo(Element request) throws Exception {
        Element layer = request.getChild("MapDefinitionLayer");
        DataProvider dp = DataSourceFactory.create(layer, null);
        try {
            TableDescHelper td = DataSourceFactory.getHandler(layer.getChild("Connection")).createTableDescHelper(layer);
            Element response = new Element("TableInfoResponse");
            response.addContent(MapCommonElements.createTableInfo(dp.getTableInfo(td)));
            return xml(EnvelopeComposer.createMetadataResponse(response));
        } finally {
            dp.dispose();
        }
    }

    private Reply attributeStatistics(Element request) throws Exception {
        Element layer = request.getChild("MapDefinitionLayer");
        String column = request.getChildTextTrim("AttName");
        DataProvider dp = DataSourceFactory.create(layer, null);
        try {
            TableDescHelper td = DataSourceFactory.getHandler(layer.getChild("Connection")).createTableDescHelper(layer);
            TableInfo info = dp.getTableInfo(td);
            int columnType = info.getColumnType(info.getColumnIndex(column));
            String type = AttTypeNames.getTableInfoType(columnType);
            ColumnStatistics stats = dp.queryForColumnStatistics(td, column, new QueryParams());

            Element statistics = new Element("AttStatistics");
            statistics.addContent(MapCommonElements.createAttNameTyped(column, type));
            statistics.addContent(new Element("AttMinValue").setText(stats.getMin().getString()));
            statistics.addContent(new Element("AttMaxValue").setText(stats.getMax().getString()));
            statistics.addContent(new Element("AttMeanValue").setText(String.valueOf(stats.getMean())));
            statistics.addContent(new Element("AttCount").setText(String.valueOf(stats.getCount())));
            statistics.addContent(new Element("AttStandardDeviation")
                    .setText(String.valueOf(stats.getStandardDeviation())));
            Element barList = new Element("BarList");
            Histogram h = stats.getHistogram();
            boolean whole = columnType != TableInfo.COLUMN_TYPE_DOUBLE && columnType != TableInfo.COLUMN_TYPE_FLOAT
                    && columnType != TableInfo.COLUMN_TYPE_DECIMAL;
            for (int i = 0; h != null && i < h.getNumBars(); i++) {
                // A bar is sent as its upper bound; whole-number columns get the bound rounded
                // down, which still falls into the same bar when the client refills its histogram.
                double bound = h.getCutOff(i);
                Element bar = new Element("Bar");
                bar.addContent(new Element("BarUpperBound")
                        .setText(whole ? String.valueOf((long) Math.floor(bound)) : String.valueOf(bound)));
                bar.addContent(new Element("BarAttCount").setText(String.valueOf(h.getCount(i))));
                barList.addContent(bar);
            }
            statistics.addContent(new Element("AttHistogram").addContent(barList));
            return xml(EnvelopeComposer.createMetadataResponse(
                    new Element("AttributeStatisticsResponse").addContent(statistics)));
        } finally {
            dp.dispose();
        }
    }

    // ---------------------------------------------------------------- named resources

    private Reply namedResource(Element request, boolean allowFetchSubcontext) throws Exception {
        if (store == null) {
            throw new IllegalStateException("This server has no named resource repository.");
        }
        XmlPersistable response;
        synchronized (store) {
            store.setAllowFetchSubcontext(allowFetchSubcontext);
            response = ((NamedResourceRequest) NamedResourceUtil.createPersistable(request)).process(store);
        }
        return xml(EnvelopeComposer.createNamedResourceResponse(response.toXML()));
    }

    // ---------------------------------------------------------------- replies

    private static Element envelope(String name, Element contents) {
        return new Element(name).addContent(contents);
    }

    private static Reply xml(Element root) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLUtils.output(new Document(root), out, XML_ENCODING);
        return new Reply(XML_TYPE, out.toByteArray());
    }

    private static Reply xml(JDOMComposer composer) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        composer.toStream(out, XML_ENCODING, false, false);
        return new Reply(XML_TYPE, out.toByteArray());
    }

    /** A fault named after the request: MapImageRequest gives MapImageFaultResponse, and so on. */
    static Reply fault(String requestType, String message) {
        String base = requestType.startsWith("NamedResource") || requestType.startsWith("ResourceContext")
                ? "NamedResource"
                : requestType.endsWith("Request") ? requestType.substring(0, requestType.length() - 7) : requestType;
        try {
            return xml(envelope("ResponseEnvelope",
                    new FaultResponse(base + "FaultResponse", message).toXML()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        MapServer server = new MapServer(args.length > 1 ? args[1] : null);
        System.out.println(server.start(port));
    }
}
