package com.zalberio.graphics;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.DataProvider;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.MIRaster;
import com.zalberio.dp.PointGeometry;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.VectorGeometry;
import com.zalberio.graphics.text.LabelPosition;
import com.zalberio.graphics.text.LabelPlacer;
import com.zalberio.labeltheme.LabelInfo;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.labeltheme.SimpleLabelTheme;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoubleArrayCache;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.Logger;
import com.zalberio.util.SystemUtil;
import com.zalberio.util.Timer;
import com.zalberio.util.TimerEvent;
import com.zalberio.util.TimerListener;
import com.zalberio.util.LabelInfoPool;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;
import com.zalberio.xmlprot.labelxml.DataSourceFactory;
import com.zalberio.xmlprot.labelxml.MapImageRequest;
import com.zalberio.xmlprot.mapxml.LayerList;
import com.zalberio.xmlprot.mapxml.MapLayerDefinition;
import com.zalberio.xmlprot.labelxml.AttTypeNames;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TooManyListenersException;

import javax.naming.NamingException;

import org.jdom.Element;

/**
 * Renders map data resulting from a
 * <code>MapImageRequest</code> to a
 * <code>Graphics2D</code> instance.
 * A <code>SymbolRenderer</code> is used to perform the actual drawing.
 * Both symbol drawing and text drawing are handled.
 * <p/>
 * <p>A single <code>LabelPlacer</code> receives the <code>LabelInfo</code>
 * objects and <code>LabelPositions</code> of all FeatureSets in the request
 * and draws the labels after the last layer has been rendered.
 * <p/>
 * <p>If a <code>RenderListener</code> is specified via the
 * <code>addRenderListener()</code> method then the
 * <code>update()</code> method of the listener is called
 * periodically.
 * <p/>
 * <p>The rate of this notification is set via the
 * <code>getNotificationRate()</code> method of the listener.
 * The update notifications are best effort -- update() is not
 * guaranteed to be called at this rate.
 * <p/>
 * <p>Two static system properites control rendering:
 * <ul><b>com.zalberio.uselabelthread</b> - Defaults to true. If
 * set to false, then a worker thread is not created to
 * process labels. Instead, labels are processed on the
 * rendering thread as they are encountered.
 * <br/><b>com.zalberio.renderer.fail_on_error</b> - Defaults to true.
 * If set to false, the renderer will continue to process subsequent
 * layers when a layer fails, returning whatever data it can render.</ul>
 * <p/>
 * <p>Each FeatureSet is disposed before <code>render()</code> returns.
 */
public final class LocalRenderer implements Renderer, TimerListener {

    // System property that turns off the label worker thread.
    private static final String USE_LABEL_THREAD_SYSTEM_PROPERTY = "com.zalberio.uselabelthread";
    private static final boolean DEFAULT_USE_LABEL_THREAD = true;
    // System property that decides whether an error in a layer aborts rendering.

    private static final String FAIL_ON_ERROR_SYSTEM_PROPERTY = "com.zalberio.renderer.fail_on_error";
    private static final boolean DEFAULT_FAIL_ON_ERROR = true;

    // Thread group of the label worker threads.
    private static final ThreadGroup m_labelThreadGroup = new ThreadGroup("labels");

    // The default rendition.
    private static final Rendition m_defaultRend = RenditionImpl.getDefaultRendition();


    // Class initializer.
    static {
        // Label threads are not daemon threads.
        m_labelThreadGroup.setDaemon(false);

        // Read the system properties.
        m_bUseLabelThread = SystemUtil.getSystemProperty(USE_LABEL_THREAD_SYSTEM_PROPERTY, DEFAULT_USE_LABEL_THREAD);
        m_bFailOnError = SystemUtil.getSystemProperty(FAIL_ON_ERROR_SYSTEM_PROPERTY, DEFAULT_FAIL_ON_ERROR);
    }

    /**
     * Zero point, the default label offset for polygons.
     */
    private final static DoublePoint m_pointZero = new DoublePoint();


    /**
     * Both flags are assigned in the static initializer above and have no initializer of their
     * own, so the property values read there are kept for the life of the class and shared by
     * every renderer.
     */
    private static boolean m_bUseLabelThread;
    private static boolean m_bFailOnError;

    /**
     * Written by interrupt() from another thread and read by the rendering thread between layers
     * and between features. render() clears it on entry, so an interrupt() made before render()
     * starts has no effect.
     */
    private volatile boolean m_bInterrupt;

    // Set by the timer when the render listener is due for an update.
    private volatile boolean m_bCallbackNow;

    // The optional RenderListener (App-supplied). Set via {@link #addRenderListener}.
    private RenderListener m_renderListener;

    // The graphical context we're drawing upon.
    private Graphics2D m_graphics;


    /**
     * Handed to each ShapeArray when it is built; the same cache then serves every later line
     * and region.
     */
    private DoubleArrayCache m_dblCache = new DoubleArrayCache(128, 128);

    /*
     * Reusable ShapeArray, reset for every vector geometry.
     */
    private ShapeArray m_shape;

    private Attribute[] m_tmpAttributeArray = new Attribute[1];

    /**
     * Object factory for LabelInfos.
     */
    private LabelInfoPool m_labelInfoFactory = new LabelInfoPool();

    /**
     * Passed to DataSourceFactory.create for every layer; null unless setInvokingUrl() was
     * called.
     */
    private String m_invokingUrl = null;

    /**
     * The optional image that is rendered into.
     */
    private BufferedImage m_bufferedImg = null;
    /**
     * Copied into each new SymbolRenderer at the start of render(), so a change takes effect on
     * the next render only.
     */
    private boolean m_bDeferOverlayImages = false;
    /**
     * Replaced after every render() by the overlay list of that render's SymbolRenderer.
     */
    private List m_overlayImages = new ArrayList(1);

    /**
     * Creates a <code>LocalRenderer</code> object, to which a
     * <code>Graphics2D</code> will be assigned separately. This
     * constructor is convenient for when a <code>LocalRenderer</code>
     * should be applied multiple times to a single
     * <code>Graphics2D</code>. A <code>LocalRenderer</code> cannot
     * be used until its graphics context has been set with
     * <code>setGraphics()</code>.
     */
    public LocalRenderer() {
    }

    /**
     * Creates a <code>LocalRenderer</code> for the given
     * graphics context.
     *
     * @param graphics the <code>Graphics2D</code> into which the image
     *                 should be rendered.
     */
    public LocalRenderer(Graphics2D graphics) {
        m_graphics = graphics;
    }

    /**
     * Creates a <code>LocalRenderer</code> for the given
     * <code>BufferedImage</code>.
     *
     * @param bufferedImage the image into which the map should be rendered.
     * @throws IllegalArgumentException If the <code>BufferedImage</code> is <code>null</code>
     */
    public LocalRenderer(BufferedImage bufferedImage) {
        if (bufferedImage == null) throw new IllegalArgumentException("Null BufferedImage");
        m_bufferedImg = bufferedImage;
        // This graphics context is created here and belongs to the renderer; setGraphics()
        // disposes it when another context replaces it.
        m_graphics = (Graphics2D) m_bufferedImg.getGraphics();
    }


    /**
     * Sets (or changes) the <code>Graphics2D</code> instance to draw onto.
     *
     * @param graphics the new graphics context
     */

    public void setGraphics(Graphics2D graphics) {

        // release the buffered image when switching to other graphics
        if (m_bufferedImg != null && !m_graphics.equals(graphics)) {
            // The image and its graphics are released only when a different context is supplied;
            // passing the current context again keeps them.
            m_bufferedImg.flush();
            m_bufferedImg = null;
            m_graphics.dispose();
        }

        m_graphics = graphics;
    }

    /**
     * Gets the <code>Graphics2D</code> being rendered to.
     *
     * @return the graphics context.
     */
    public Graphics getGraphics() {
        return m_graphics;
    }

    /**
     * By binding a class to the <code>LocalRenderer</code>, it will
     * receive periodic notifications about the current rendering status.
     * Only one listener is supported.
     * Once a class is bound, removeRenderListener() must be called to
     * disassociate it.
     * <p/>
     * A <code>RenderListener</code> must not make any calls to the
     * corresponding <code>LocalRenderer</code> during rendering
     * operations.  Interrupting should be done though the interrupt()
     * method.
     *
     * @param listener a <code>RenderListener</code> implementation.
     * @throws TooManyListenersException  when there is another listener.
     * @throws IllegalArgumentException   when the listener's notification rate is below 100.
     * @see #removeRenderListener
     */
    public synchronized void addRenderListener(RenderListener listener) throws TooManyListenersException {
        // Only one listener at a time; it must be removed before another can be added.
        if (m_renderListener != null)
            throw new TooManyListenersException();
        // A null listener fails here with a NullPointerException. A rate below 100 is rejected
        // before the listener is stored.
        if (listener.getNotificationRate() < RenderListener.MINIMUM_NOTIFICATION_RATE)
            throw new IllegalArgumentException("RenderListener.getNotificationRate() must be greater than or equal to 100");
        m_renderListener = listener;
    }

    /**
     * Removes the specified render listener.
     * A listener will only be removed if it equals the current listener.
     *
     * @param listener the object to be removed.
     */
    public synchronized void removeRenderListener(RenderListener listener) {
        if (m_renderListener != null && m_renderListener.equals(listener)) {
            m_renderListener = null;
        }
    }

    /**
     * Requests that the current rendering stops.
     */
    public void interrupt() {
        // Only sets the flag; rendering stops at the next layer or feature boundary, and labels
        // are then not drawn.
        m_bInterrupt = true;
    }


    /**
     * Sets the value to use as the external invoker in resource
     * requests.
     */
    public void setInvokingUrl(String invokingUrl) {
        this.m_invokingUrl = invokingUrl;
    }

    /**
     * Gets the current value of the external invoker in resource
     * requests.
     */
    public String getInvokingUrl() {
        return m_invokingUrl;
    }


    //----: TimerListener implementation

    public void timerTicked(TimerEvent timerEvent) {
        // Runs on the timer thread; the flag is cleared by the rendering thread when it sends the
        // update.
        m_bCallbackNow = true;
    }


    //--------------------: Renderer implementation

    /**
     * @see com.zalberio.graphics.Renderer#render(com.zalberio.xmlprot.mapxml.ImageRequestComposer)
     */
    public void render(ImageRequestComposer requestComposer) throws Exception {
        // Builds the request element and renders it like render(Element).
        render(requestComposer.build());
    }


    /**
     * Renders each layer of a map image request in succession,
     * followed by the labels.
     * <p>A registered listener is notified when rendering
     * begins, periodically during rendering, and when it ends.
     *
     * @param root the element containing the
     *             <code>MapImageRequest</code> element.
     * @throws Exception if rendering fails
     */
    public void render(Element root) throws Exception {
        // Cleared first so an interrupt of a previous render does not stop this one.
        m_bInterrupt = false;
        m_shape = null;
        boolean labelFailed = false;
        Timer timer = null;

        // if there is a named map, use its definition layer list to construct a layer list.
        Element mapImageRequestElem = root.getChild("MapImageRequest");
        MapImageRequest request = new MapImageRequest(mapImageRequestElem);
        // Without a zoom, the zoom is the width of the map bounds along their lower edge, in
        // miles. Visibility constraints of named layers and themes are tested against it.
        Distance zoom = request.getZoom();
        if (zoom == null) {
            DoubleRect bounds = request.getMapBounds();
            double ixsdefault = request.getMapCoordSys().cartesianDistance(bounds.xmin, bounds.ymin, bounds.xmax, bounds.ymin, LinearUnit.mile);
            zoom = new Distance(ixsdefault, LinearUnit.mile);
        }
        Element namedMapElem = mapImageRequestElem.getChild("NamedMap");
        if (namedMapElem != null) {
            Element mapDef = AttTypeNames.resolveNamedResource(namedMapElem.getChild("ResourceID"));
            // This changes the caller's element: the named map is replaced by its layers, so
            // rendering the same element again does not resolve it again.
            mapImageRequestElem.removeChild("NamedMap");
            Element layerListElem = mapImageRequestElem.getChild("MapImageRequestLayerList");

            if (layerListElem == null) {
                // The response constraints are detached and added back so that the new layer list
                // comes before them among the request's children.
                Element mirc = mapImageRequestElem.getChild("MapImageResponseConstraints");
                if (mirc != null) mirc.detach();
                layerListElem = new Element("MapImageRequestLayerList");
                mapImageRequestElem.addContent(layerListElem);
                if (mirc != null) mapImageRequestElem.addContent(mirc);

            }

            // JDOM returns a live list, so layers inserted into it become children of the layer
            // list element.
            List layerList = layerListElem.getChildren("MapImageRequestLayer");
            Element mapDefLayerListElem = mapDef.getChild("MapDefinitionLayerList");
            if (mapDefLayerListElem != null) {
                List mapDefLayerList = mapDefLayerListElem.getChildren("MapDefinitionLayer");
                mapDefinitionLayerListToMapImageRequestLayerList(mapDefLayerList, layerList, zoom);
            }
        } else {
            Element layerListElem = mapImageRequestElem.getChild("MapImageRequestLayerList");
            if (layerListElem != null) {
                List layerList = layerListElem.getChildren("MapImageRequestLayer");
                // Only layers holding a NamedMapLayer are changed; other layers are left as they
                // are.
                cookNamedLayers(layerList, zoom);
            }
        }

        LabelPlacer labelPlacer = null;
        SymbolRenderer symbolRenderer = m_bufferedImg != null ? new SymbolRenderer(m_bufferedImg)
                : new SymbolRenderer(m_graphics);
        symbolRenderer.setDeferOverlayImages(m_bDeferOverlayImages);

        // The image bounds in pixels, used as the query rectangle.
        String ySuffix = " Labels";
        // Pixel rectangle of the image, used as the query rectangle and the clipping viewport; a
        // 640 x 480 image gives (0, 0) to (640, 480).
        DoubleRect bounds = new DoubleRect(0, 0, request.getImageWidth(), request.getImageHeight());

        // Clear the image to the background color.
        m_graphics.setBackground(request.getBackgroundColor());
        // The whole image is cleared before any layer is drawn, so earlier content in the graphics
        // never shows through.
        m_graphics.clearRect(0, 0, request.getImageWidth(), request.getImageHeight());

        CoordSys imageCoordSys = request.getImageCoordSys();

        // If the label thread is enabled, labels are processed
        // on a background thread.
        labelPlacer = new LabelPlacer(request.getImageWidth(),
                request.getImageHeight(),
                m_graphics,
                m_labelInfoFactory,
                request.getMetersPerPixel());
        Thread labelT = null;
        if (m_bUseLabelThread) {
            // The thread is named after the rendering thread plus " Labels"; with a rendering
            // thread called "main" it is "main Labels".
            labelT = new Thread(m_labelThreadGroup, labelPlacer, Thread.currentThread().getName() + ySuffix);
            labelT.start();
        }

        symbolRenderer.setMetersPerPixel(request.getMetersPerPixel());

        // all processing begins
        if (m_renderListener != null) {
            // The timer runs on its own thread and only raises m_bCallbackNow; listener updates
            // are sent from the rendering thread.
            timer = new Timer(this, m_renderListener.getNotificationRate());
            new Thread(timer, "Timer thread for " + Thread.currentThread().getName()).start();
            m_renderListener.begin(new RenderEvent(this));
        }

        // Start by preparing our layer list.
        LayerList layerList;
        try {
            // Built after named maps and named layers are resolved, so it sees the inserted and
            // cooked layers.
            layerList = new LayerList(mapImageRequestElem.getChild("MapImageRequestLayerList"));

            //--------------------: Render each layer

            int z = 0;
            Iterator layerIt = layerList.iterator();
            // End processing immediately if we've been interrupted.
            while (layerIt.hasNext() && !m_bInterrupt) {
                Element layerE = (Element) layerIt.next();
                MapLayerDefinition layer = new MapLayerDefinition(layerE);

                // Create the DP.
                DataProvider dp;
                try {
                    // When fail_on_error is off, a layer whose data provider cannot be created is
                    // logged and skipped, and the end event reports the failure.
                    dp = DataSourceFactory.create(layerE, m_invokingUrl);
                } catch (Exception e) {
                    if (m_bFailOnError) throw e;
                    labelFailed = true;
                    Logger.log(e);
                    continue;
                }


                // Compile a list of columns needed for LabelInfo.
                // If there are none, leave the array null.
                FeatureSet fs = null;
                // A null column set counts as empty: then no label columns are queried and the
                // layer gets no labels.
                Set reqCols = layer.getRequiredLabelColumns();
                int nReqCols = (reqCols == null) ? 0 : reqCols.size();
                String[] labelColArray = null;
                boolean bLabel = nReqCols != 0;
                if (bLabel) {
                    labelColArray = (String[]) reqCols.toArray(new String[nReqCols]);
                }


                QueryParams qp = new QueryParams();
                qp.setPrimaryKey(layer.isPrimaryKeyRequired());
                // Label points are requested only when the layer has label columns.
                qp.setLabelPoint(bLabel);

                // Get the FeatureSet.
                TableDescHelper featureStyleHelper = layer.getTableDescHelper();
                try {
                    fs = dp.queryInRect(featureStyleHelper,
                            labelColArray,
                            imageCoordSys,
                            bounds,
                            qp);

                    LabelThemeList labelThemeList;
                    // Label themes are resolved against the table info of the queried FeatureSet,
                    // so they follow the columns actually returned.
                    labelThemeList = layer.getLabelThemeList(fs.getTableInfo());
                    SimpleLabelTheme baseLabelTheme = null;
                    // Each layer's base label priority is 10 above the previous
                    // layer's, unless the label properties override it.
                    z += 10;
                    LabelProperties labProps = layer.getBaseLabelProperties();
                    if (labProps != null) {
                        if (!labProps.isOverridePriority()) {
                            labProps.setPriority(z);
                        }
                        baseLabelTheme = new SimpleLabelTheme(labProps);
                    }
                    // Features are drawn and their labels handed to the placer; the labels
                    // themselves are drawn only after the last layer.
                    renderFeatureSet(symbolRenderer, fs, bLabel, labelPlacer, baseLabelTheme, labelThemeList, bounds, request.getResponseLocale());
                } catch (Exception e) {
                    if (m_bFailOnError) throw e;
                    Logger.log(e);
                    labelFailed = true;
                } finally {
                    // Every FeatureSet is disposed, even when rendering it fails or rendering was
                    // interrupted.
                    if (fs != null) fs.dispose();
                }
            }

            // Finish label processing and draw the labels.
            if (m_bUseLabelThread) {
                // The placer is told whether the render was interrupted, and the thread is joined
                // so no label is still being processed when drawing starts.
                labelPlacer.endProcessing(m_bInterrupt);
                labelT.join();
            }
            // Labels are drawn after all layers so they sit above every feature; an interrupted
            // render draws none.
            if (!m_bInterrupt) {
                labelPlacer.drawAllLabels(symbolRenderer);
            }
            labelPlacer.dispose();
            // Decoration is drawn last, over features and labels.
            FontResources.drawOverlay(m_graphics, bounds);
            if (m_renderListener != null) {
                // The end event carries the interrupt state and whether any layer failed.
                m_renderListener.end(new RenderEvent(this, m_bInterrupt, labelFailed));
            }
        } finally {
            // Periodic update can now terminate.
            if (timer != null) {
                // Stopped in every case, so no further update flags are raised after render()
                // returns.
                timer.stop();
                timer = null;
            }
            if (symbolRenderer != null) {
                // The overlay images are taken before the SymbolRenderer is disposed.
                m_overlayImages = symbolRenderer.getOverlayImages();
                symbolRenderer.dispose();
                symbolRenderer = null;
            }
            // Wait for the label thread to terminate.
            if (labelPlacer != null) {
                if (m_bUseLabelThread) {
                    // Reached also when an exception ends rendering early; this ends the label
                    // thread and waits for it, so the thread never outlives render().
                    labelPlacer.endProcessing(true);
                    labelT.join();
                    labelT = null;
                }
                labelPlacer.dispose();
                labelPlacer = null;
            }
        }
    }


    public String getImageType() {
        return "";
    }

    //--------------------: Internal methods

    /**
     * Renders a <code>FeatureSet</code> and passes the
     * labels of its features to the label placer.
     *
     * @param symbolRenderer     The object that handles all rendering calls.
     * @param fs                 An instance of <code>FeatureSet</code>.
     * @param withLabel          true if labels are needed.
     * @param labelPlacer        A <code>LabelPlacer</code> instance.
     * @param baseLabelTheme     The base label theme of the layer, or <code>null</code>.
     * @param labelThemeList     The label themes for this layer.
     * @param bounds             The bounds of the viewport.
     * @param locale             The client's locale, for expression evaluation.
     * @throws java.lang.Exception if a feature cannot be read or rendered
     */
    private void renderFeatureSet(SymbolRenderer symbolRenderer,
                                  FeatureSet fs,
                                  boolean withLabel,
                                  LabelPlacer labelPlacer,
                                  SimpleLabelTheme baseLabelTheme,
                                  LabelThemeList labelThemeList,
                                  DoubleRect bounds,
                                  java.util.Locale locale) throws Exception {
        Feature feature;

        // The rendition of the feature set, if any, applies to all its features.
        Rendition baseRend = fs.getRendition();
        // Renditions are stacked: the FeatureSet's rendition is pushed once for all features, and
        // each feature's own rendition is pushed on top and popped after that feature.
        boolean bNullBaseRend = baseRend == null;

        // The viewport, used when clipping shapes.
        Rectangle2D.Double r2dViewport = new Rectangle2D.Double(bounds.xmin, bounds.ymin, bounds.width(), bounds.height());
        // The viewport enlarged by 6 pixels on every side.
        Rectangle2D.Double r2dBorder = new Rectangle2D.Double(bounds.xmin - 6, bounds.ymin - 6,
                bounds.width() + 12, bounds.height() + 12);

        if (!bNullBaseRend) {
            symbolRenderer.pushRendition(baseRend);
        }
        try {
        // Stop when interrupted.
        while (!m_bInterrupt && (feature = fs.getNextFeature()) != null) {

            // Notify the listener when the timer has ticked.
            if (m_bCallbackNow && (m_renderListener != null)) {
                // The flag is cleared before the update, so a tick during the update is not lost.
                // Updates happen only between features, so a slow feature delays them.
                m_bCallbackNow = false;
                m_renderListener.update(new RenderEvent(this));
            }

            // The feature's own rendition, if any, applies on top.
            Rendition featureRend = feature.getRendition();
            boolean bNullFeatureRend = featureRend == null;

            if (!bNullFeatureRend) {
                symbolRenderer.pushRendition(featureRend);
            }
            try {
            MIRaster raster = feature.getRaster();

            Geometry geom = feature.getGeometry();
            // A raster takes precedence over a geometry and is never labeled.
            if (raster != null) {
                symbolRenderer.drawRaster(raster);
            }

            else if (geom != null) {

                switch (geom.getType()) {
                    case Geometry.TYPE_POINT: // point
                        DoublePoint labPt = ((PointGeometry) geom).getPoint(null);
                        symbolRenderer.drawPoint(labPt.x, labPt.y);
                        break;

                    case Geometry.TYPE_LINE: // line
                        // One ShapeArray is reused for every line and region of a render; its
                        // viewport and border come from its first construction in that render.
                        if (m_shape == null)
                            m_shape = new ShapeArray((VectorGeometry) geom, r2dViewport, r2dBorder, m_dblCache);
                        else
                            m_shape.resetGeometry((VectorGeometry) geom);
                        // Shapes that are empty after clipping are not drawn, and they get no
                        // label position.
                        if (!m_shape.isEmpty())
                            symbolRenderer.drawShape(m_shape);
                        break;

                    case Geometry.TYPE_REGION: // region
                        if (m_shape == null)
                            m_shape = new ShapeArray((VectorGeometry) geom, r2dViewport, r2dBorder,
                                    m_dblCache);
                        else
                            m_shape.resetGeometry((VectorGeometry) geom);
                        if (!m_shape.isEmpty())
                            symbolRenderer.fillAndDrawShape(m_shape);
                        break;
                }

                //-------------: Label processing

                LabelInfo li = null;
                LabelPosition labelGeomInfo = null;
                if (withLabel) {
                    li = lookup(feature,
                            fs.getTableInfo(),
                            baseLabelTheme,
                            labelThemeList,
                            symbolRenderer,
                            locale);

                    // A label position is computed here only when no label geometry column is set;
                    // otherwise no position is produced and the LabelInfo goes back to the
                    // factory.
                    if (li.getLabelGeomCol() == null) {
                        labelGeomInfo = getLabelGeometryInfo(li, geom, m_shape, symbolRenderer);
                    }
                }

                if (labelGeomInfo != null && !labelGeomInfo.isNull()) {
                    if (m_bUseLabelThread) {
                        // With the label thread the label is queued; without it, it is processed
                        // at once on this thread.
                        labelPlacer.addToLabelQueue(labelGeomInfo, li);
                    } else {
                        labelPlacer.processLabel(labelGeomInfo, li);
                    }
                }

                // Otherwise return the LabelInfo to the factory.
                else {
                    // LabelInfos that will not be placed are returned to the factory for reuse.
                    m_labelInfoFactory.put(li);
                }

            }

            } finally {
            // Each pop matches the push above, so the stack is back to the FeatureSet's rendition
            // after every feature, also when the feature fails.
            if (!bNullFeatureRend) symbolRenderer.popRendition();
            }
        }
        } finally {
        if (!bNullBaseRend) symbolRenderer.popRendition();
        }

    }

    /**
     * Builds the label information of a feature from the base label
     * theme, the feature's label rendition and the layer's label themes,
     * and fills in defaults for its geometry type.
     *
     * @param feature        The object to be labeled.
     * @param tableInfo      The tableInfo of the feature set.
     * @param baseLabelTheme The base label theme, if one exists.
     * @param labelThemeList The list of label themes of the layer.
     * @param symbolRenderer The renderer.
     * @param locale         A Java locale, for expression evaluation.
     * @return An instance of <code>LabelInfo</code>.
     * @throws Exception if thrown by a label theme
     */
    private LabelInfo lookup(Feature feature,
                             TableInfo tableInfo,
                             SimpleLabelTheme baseLabelTheme,
                             LabelThemeList labelThemeList,
                             SymbolRenderer symbolRenderer,
                             Locale locale) throws Exception {

        // Sources are merged in this order: base label theme, the feature's label rendition, then
        // the layer's label themes in list order.
        LabelInfo labelInfo = m_labelInfoFactory.get();

        // (1) Apply the base label theme, if any.
        if (baseLabelTheme != null) {
            LabelInfo base = m_labelInfoFactory.get();
            baseLabelTheme.lookup(feature, tableInfo, base, locale);
            labelInfo.merge(base);
            // Temporary LabelInfos are returned to the factory right after their merge.
            m_labelInfoFactory.put(base);
        }

        // (2) Apply any feature label rendition.
        Rendition featureLabelRend = feature.getLabelRendition();
        if (featureLabelRend != null) {
            labelInfo.getRendition().merge(featureLabelRend);
        }

        // (3) Apply the label themes of the layer.
        int nThemes = labelThemeList.size();
        for (int i = 0; i < nThemes; i++) {
            LabelInfo li = m_labelInfoFactory.get();
            LabelInfo result = labelThemeList.elementAt(i).lookup(feature, tableInfo, li, locale);
            // A theme that returns null adds nothing for this feature.
            if (result != null)
                labelInfo.merge(result);

            m_labelInfoFactory.put(li);
        }

        // (4) Default offset and alignment for the geometry type.

        Geometry feaGeom = feature.getGeometry();
        if (feaGeom != null) {

            int geometryType = feaGeom.getType();

            if (labelInfo.getOffset() == null) {
                switch (geometryType) {
                    case Geometry.TYPE_POINT: { // point
                        // Add a slight offset above and to the
                        // right of the reference point.
                        float symSize = symbolRenderer.getCurrentFontSizeInPoints();
                        // Half the font size plus 2 to the right and half the font size up; a
                        // 12-point font gives an offset of (8, -6).
                        labelInfo.setOffset(new DoublePoint(symSize / 2 + 2, -symSize / 2 + 0));
                    }
                    break;


                    case Geometry.TYPE_REGION: { // region
                        labelInfo.setOffset(m_pointZero);
                    }
                    break;

                    case Geometry.TYPE_LINE: { // line
                        // Offset by half the line width.
                        float lineWidth = ((Number) symbolRenderer.getCurrentRenditionValue(Rendition.STROKE_WIDTH)).floatValue();
                        // Half the stroke width upward; a width of 2 gives (0, -1).
                        labelInfo.setOffset(new DoublePoint(0, -lineWidth / 2.d));
                        break;
                    }
                }
            }

            // Set default horizontal alignement.
            if (labelInfo.getHorizontalAlignment() == null) {
                switch (geometryType) {
                    case Geometry.TYPE_POINT: // point
                        labelInfo.setHorizontalAlignment(LabelPlacer.h_align_left);
                        break;

                    case Geometry.TYPE_LINE: // line
                        labelInfo.setHorizontalAlignment(LabelPlacer.h_align_center);
                        break;

                    case Geometry.TYPE_REGION: // region
                        labelInfo.setHorizontalAlignment(LabelPlacer.h_align_center);
                        break;
                }
            }

            // Set the calculation mode to static if it isn't set.
            if (labelInfo.getGeometryCalculationMode() == null) {
                // Features without a geometry get no defaults for offset, alignment or calculation
                // mode.
                labelInfo.setGeometryCalculationMode(LabelProperties.GEOMETRY_STATIC);
            }
        }

        return labelInfo;
    }

    /**
     * Computes the position of a feature's label. Returns <code>null</code>
     * if the label has no text or a negative priority, or if the shape is empty.
     */
    private LabelPosition getLabelGeometryInfo(LabelInfo li,
                                               Geometry geom,
                                               ShapeArray shape,
                                               SymbolRenderer symbolRenderer
    ) throws Exception {

        LabelPosition gi = null;

        int type = geom.getType();

        // Only labels with text and a non-negative priority are placed.
        String labelString = li.getLabelString();
        double dPrio = li.getPriority().getIntraLayerPriority();
        // A label with no text, an empty string or a negative intra-layer priority gets no
        // position.
        boolean doLabel = labelString != null && labelString.length() > 0 && dPrio >= 0;
        if (!doLabel) return gi;

        // True if the label is neither path-following, computed, nor taken from a column.
        boolean noAlias = (!li.isLabelFollowingPath()) &&
                (!li.isLabelGeomComputed()) &&
                (li.getLabelGeomCol() == null);
        switch (type) {
            case Geometry.TYPE_POINT: { // point
                PointGeometry pg = (PointGeometry) geom;
                DoublePoint labPoint = null;
                // The geometry's own label point is used only when the label is not
                // path-following, not computed and not taken from a column; otherwise the point
                // itself is used.
                if (noAlias) labPoint = pg.getLabelPoint(null);
                if (labPoint == null)
                    labPoint = pg.getPoint(null);

                // Default offset: above and to the right of the point.
                if (li.getOffset() == null ) {
                    float symSize = symbolRenderer.getCurrentFontSizeInPoints();
                    li.setOffset(new DoublePoint(symSize / 2 + 2, -symSize / 2 + 0));
                }

                // Labels of points are left-aligned by default.
                if (li.getHorizontalAlignment() == null) {
                    li.setHorizontalAlignment(LabelPlacer.h_align_left);
                }
                gi = new LabelPosition(labPoint);

                break;
            }

            case Geometry.TYPE_REGION: // region
            case Geometry.TYPE_LINE: { // line

                // Lines and regions need the clipped shape; when it is missing or empty there is
                // no label position.
                if (shape == null || shape.isEmpty()) break;

                    if( li.isLabelFollowingPath() ) {
                        // The label follows the path of the shape.
                        LabelPath labelPath = new LabelPath(shape.getPathCoordinates(), shape.getPathPointCount());
                        // A path-following label uses the clipped path coordinates of the shape.
                        gi =  new LabelPosition(labelPath);
                    } else {

                        // Use the feature's label point, or else the label point of the shape.
                        DoublePoint labelPoint = null;
                        // Without a label point from the geometry, the shape's label point is
                        // used.
                        if (noAlias) labelPoint = geom.getLabelPoint(null);
                        if (labelPoint == null)
                            labelPoint = new DoublePoint(shape.getLabelPoint());

                        double angle;
                        // Horizontal line labels ignore the shape's angle.
                        if( li.isLineLabelHorizontal() ) {
                            angle = 0.0;
                        } else {
                            angle = shape.getLabelAngle();
                        }

                        gi = new LabelPosition(labelPoint, angle);
                    }

                break;
            }
            default:
                break;
        }

        return gi;
    }


    public void setDeferOverlayImages(boolean defer) {
        m_bDeferOverlayImages = defer;
    }


    public List getOverlayImages() {
        return m_overlayImages;
    }

    /**
     * Converts the visible MapDefinitionLayers into MapImageRequestLayers
     * and inserts them at the start of the request layer list, with
     * levels above those of the layers already in it.
     *
     * @param mapDefLayers The MapDefinitionLayer elements.
     * @param mirLayers    The MapImageRequestLayer elements, which
     *                     also receive the converted elements.
     * @param request      The zoom used for the visibility constraints.
     * @throws Exception    if a layer cannot be converted.
     */
    private static void mapDefinitionLayerListToMapImageRequestLayerList(List mapDefLayers, List mirLayers, Distance request) throws Exception {

        // The new levels start above the highest Level among the existing request layers; existing
        // levels 1, 2 and 3 give a first new level of 5. Every existing layer must have a numeric
        // Level attribute, or parseInt throws NumberFormatException.
        int z = Integer.MIN_VALUE;
        for (Iterator it = mirLayers.iterator(); it.hasNext();) {
            Element e = (Element) it.next();
            int i = Integer.parseInt(e.getAttributeValue("Level"));
            if (i > z) z = i;
        }
        z++;
        int zz = 0;

        for (Iterator it = mapDefLayers.iterator(); it.hasNext();) {
            Element mdlayer = (Element) it.next();
            // Map definition layers that are not visible at the zoom are dropped.
            if (isVisible(mdlayer.getChild("VisibilityConstraints"), request)) {
                Element milayer = (Element) mdlayer.clone();
                milayer.setName("MapImageRequestLayer");
                // Each visible definition layer takes the next level, in list order.
                milayer.getAttribute("Level").setValue(String.valueOf(z + 1));
                milayer.removeAttribute("Name");
                milayer.removeChild("VisibilityConstraints");
                milayer.removeChild("LayerConditions");
                milayer.removeChild("KeyColumns");

                namedLayerToMapImageRequestLayer(milayer);
                cookLayer(milayer, request);
                // Inserted at the front of the list in their original order, before the layers
                // already in the request.
                mirLayers.add(zz++, milayer);
                z++;
            }
        }
    }

    private static boolean isVisible(Element vis, Distance request) {
        // A missing constraint element means always visible.
        return vis == null || AttTypeNames.getVisibilityInfo(vis).isVisible(request);
    }


    // Resolves the named layers in a list of MapImageRequestLayers.
    private static void cookNamedLayers(List mirLayers, Distance zoom) throws NamingException {
        for (Iterator it = mirLayers.iterator(); it.hasNext();) {
            Element layer = (Element) it.next();
            // Layers without a NamedMapLayer are skipped entirely, including their theme
            // visibility checks.
            if (layer.getChild("NamedMapLayer") == null) continue;
            namedLayerToMapImageRequestLayer(layer);
            cookLayer(layer, zoom);
        }
    }


    private static void namedLayerToMapImageRequestLayer(Element layer) throws NamingException {
        Element namedLayerElem = layer.getChild("NamedMapLayer");
        if (namedLayerElem == null) {
            return; // Nothing to resolve.
        }
        // The reference is removed before resolving, so the layer is resolved only once.
        layer.removeChild("NamedMapLayer");
        Element namedLayer = AttTypeNames.resolveNamedResource(namedLayerElem.getChild("ResourceID"));
        // Every child of the resolved layer is copied into the request layer, after its existing
        // children.
        for (Iterator it = namedLayer.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            layer.addContent((Element) child.clone());
        }
    }


    // Removes the themes and labels that are not visible at the given zoom
    // and renumbers the levels of the remaining themes.
    private static void cookLayer(Element layer, Distance ri) {
        Element featureStyle = layer.getChild("FeatureStyle");
        if (featureStyle != null) {
            Element fthemeList = featureStyle.getChild("FeatureThemeList");
            if (fthemeList != null) {
                // Visible themes are renumbered 1, 2, 3 in document order; invisible ones are
                // removed through the live list.
                int z = 0;
                for (Iterator lit = fthemeList.getChildren().iterator(); lit.hasNext();) {
                    Element ftheme = (Element) lit.next();
                    if (isVisible(ftheme.getChild("VisibilityConstraints"), ri))
                        ftheme.setAttribute("Level", String.valueOf(++z));
                    else
                        lit.remove();
                }
            }
        }

        Element textLabels = layer.getChild("TextLabels");
        if (textLabels != null) {
            if (isVisible(textLabels.getChild("VisibilityConstraints"), ri)) {
                Element bprops = textLabels.getChild("BaseLabelProperties");
                if (bprops != null) {
                    if (isVisible(bprops.getChild("VisibilityConstraints"), ri)) {
                        bprops = (Element) bprops.clone();
                        bprops.removeChild("VisibilityConstraints");

                        // The visible base properties are appended to TextLabels as a copy without
                        // their visibility constraints.
                        textLabels.addContent(bprops);
                    } else
                        bprops.detach();
                }
                Element lthemeList = textLabels.getChild("LabelThemeList");
                if (lthemeList != null) {
                    int z = 0;
                    for (Iterator lit = lthemeList.getChildren().iterator(); lit.hasNext();) {
                        Element ltheme = (Element) lit.next();
                        if (isVisible(ltheme.getChild("VisibilityConstraints"), ri))
                            ltheme.setAttribute("Level", String.valueOf(++z));
                        else
                            lit.remove();
                    }
                }
            } else {
                // Labels that are not visible at this zoom are removed from the layer entirely.
                textLabels.detach();
            }
        }
    }

}
