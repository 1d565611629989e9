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
import com.zalberio.graphics.text.LabelPlacement;
import com.zalberio.graphics.text.LabelProcessor;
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
import com.zalberio.xmlprot.labeltheme.ImageRequestComposer;
import com.zalberio.xmlprot.labeltheme.DataProviderFactory;
import com.zalberio.xmlprot.labeltheme.MapImageRequest;
import com.zalberio.xmlprot.labeltheme.MapImageLayerList;
import com.zalberio.xmlprot.labeltheme.LayerRequest;
import com.zalberio.xmlprot.labeltheme.MapDefinitionParser;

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
 * The <code>LocalRenderer</code> class is an implementation of {@link Renderer Renderer}; it renders a map image
 * described by an XML image request onto a <code>Graphics2D</code>, using a {@link GraphicsRenderer} to draw.
 */

public final class LocalRenderer implements Renderer, TimerListener {
private static final boolean DEFAULT_USE_LABEL_THREAD = true;
private static final String USE_LABEL_THREAD_SYSTEM_PROPERTY = "com.zalberio.uselabelthread";
private static final ThreadGroup
        m_labelThreadGroup = new ThreadGroup("labels");

    // Static class variables.
    private static final Rendition m_defaultRend = RenditionImpl.getDefaultRendition();
    private static final DoublePoint m_pointZero = new DoublePoint();
    private static boolean m_bUseLabelThread;

/*
behavior signs
*/
private static final boolean DEFAULT_FAIL_ON_ERROR = true;
private static final String FAIL_ON_ERROR_SYSTEM_PROPERTY = "com.zalberio.renderer.fail_on_error";

/**
 * A flag to indicate whether the <code>render()</code> method should rethrow the first error.
 */
private static boolean m_bFailOnError;
static {
    // The group is explicitly non-daemon, so running label threads keep the VM alive until they
    // finish.
    m_labelThreadGroup.setDaemon(false);
    m_bUseLabelThread = SystemUtil.getSystemProperty(USE_LABEL_THREAD_SYSTEM_PROPERTY, DEFAULT_USE_LABEL_THREAD);
    // Both flags are read once when the class loads; changing the system properties later has no
    // effect.
    m_bFailOnError = SystemUtil.getSystemProperty(FAIL_ON_ERROR_SYSTEM_PROPERTY, DEFAULT_FAIL_ON_ERROR);
}

/**
 * The <code>Graphics2D</code> to be used for all rendering requests.
 */

private Graphics2D m_graphics;

// Instance variables.

/**
 * A flag to indicate whether we should attempt to interrupt the current rendering operation.
 */
private volatile boolean m_bInterrupt;


/**
 * Set by the timer to request an update notification to the render listener.
 */
private volatile boolean m_bCallbackNow;

/**
 * An optional object that listens and responds to rendering events.
 */
private RenderListener m_renderListener;


/**
 * Convenience cache to speed up rendering of vectors, avoiding memory reallocations.
 */
private DoubleArrayCache m_dblCache = new DoubleArrayCache(128,128);


/**
 * An IntArrayShape used to speed up rendering of vectors, avoiding memory reallocations.
 */
private IntArrayShape m_shape;


/**
 * A temporary array used when collecting single attributes.
 */
private Attribute[] m_tmpAttributeArray = new Attribute[1];


private LabelInfoPool m_labelInfoFactory = new LabelInfoPool();


/**
This string is used to record the invoking URL, which is passed on when data providers are created.
*/
private String m_invokingUrl = null;

/**
This is a cached BufferedImage.  It gets assigned when the LocalRenderer is constructed from a BufferedImage.
It is flushed when a different Graphics2D is set.
*/
private java.awt.image.BufferedImage m_bufferedImg = null;

/**
A flag to keep track of whether to defer overlay images
*/

private boolean m_bDeferOverlayImages = false;

/**
This is the list of overlay images from the last render operation
*/
private List m_overlayImages = new ArrayList(1);



// Constructor methods.
public LocalRenderer() {
}

/**
* Constructor for the LocalRenderer class.
* @param g the <code>Graphics2D</code> on which the map image will be drawn.
*/
public LocalRenderer(final Graphics2D g) {
  m_graphics = g;
}

/**
* Constructor for the LocalRenderer class uses a <code>BufferedImage</code> on which to draw.
* @param bufferedImage The image on which to draw.
*/
public LocalRenderer(final java.awt.image.BufferedImage bufferedImage) {
    if(bufferedImage == null){
        throw new IllegalArgumentException("Null BufferedImage");
    }
    m_bufferedImg = bufferedImage;
    m_graphics = (java.awt.Graphics2D)m_bufferedImg.getGraphics();
}

/**
 * Set the <code>Graphics2D</code> object with which this renderer will draw.  If the renderer was
 * created from a <code>BufferedImage</code> and a different <code>Graphics2D</code> is set, the image is
 * flushed and its graphics disposed.
 *
 * @param g The <code>Graphics2D</code> on which rendering will be performed.
 */

public void setGraphics(Graphics2D g) {
    //redirecting a BufferedImage renderer
    if(m_bufferedImg != null && !m_graphics.equals(g)){
        m_bufferedImg.flush();
        m_bufferedImg = null;
        m_graphics.dispose();
    }
    m_graphics = g;
}

/**
* Get the <code>Graphics</code> object on which this renderer draws.
*/

public Graphics getGraphics() {
  return m_graphics;
}

/**
 * Add a <code>RenderListener</code>.
 *
 * @param listener - The <code>RenderListener</code> to be added.
 * @exception TooManyListenersException - Thrown if this <code>Renderer</code> already
 *   has a <code>RenderListener</code>.  Only one may be added to a <code>Renderer</code> at a time.
 */
synchronized public void addRenderListener(RenderListener listener) throws TooManyListenersException {
  // Only one listener at a time; it must be removed before another can be added.
  if(m_renderListener != null)
    throw new TooManyListenersException();
  // Rates under 100 are rejected before the listener is stored, so the timer never ticks more
  // often than that.
  if(listener.getNotificationRate() < 100)
    throw new IllegalArgumentException("RenderListener.getNotificationRate() must be greater than or equal to 100");
  m_renderListener = listener;
}

/**
 * Remove a <code>RenderListener</code>.
 *
 * @param listener - The <code>RenderListener</code> to be removed.
 */
synchronized public void removeRenderListener(RenderListener listener) {
  if(m_renderListener != null && m_renderListener.equals(listener))
     m_renderListener = null;
}

/**
* Interrupt the current rendering operation, if any.
*/

public void interrupt() {
  // Checked between layers and between features, so a render stops at the next feature rather than
  // at once.
  m_bInterrupt = true;
}

/**
* Set the invoking url for the request, passed on to the data providers.
* @param s The invoking url
*/
public void setInvokingUrl(final String s){
    m_invokingUrl = s;
}

/**
* Get the invoking url
* @return The current Invoking URL
*/
public String getInvokingUrl(){
    return m_invokingUrl;
}

public void timerTicked(TimerEvent event) {
   // Only sets a volatile flag; the update itself is sent from the rendering thread, so listeners
   // are never called from the timer thread.
   m_bCallbackNow = true;
}

/**
 * Render a map image using the request built by the composer,
 * which will be drawn directly onto the <code>Graphics</code>
 * object obtained through the <code>getGraphics()</code> method.
 */

public void render(ImageRequestComposer requestComposer) throws Exception {
    Element request = requestComposer.build();
    render(request);
}

/**
* Render a map image, as defined by the MapXtreme image mapping request XML protocol.
*/

public void render(Element request) throws Exception {


  // Reset the interrupt flag.
  m_bInterrupt = false;
  m_shape = null;

  boolean error = false;

  Element mapRoot = request.getChild("MapImageRequest");
  MapImageRequest mapRequest = new MapImageRequest(mapRoot);

  //if necessary, compute the zoom factor
  Distance zoom = mapRequest.getZoom();
  // Without an explicit zoom, the zoom is the width of the map bounds measured along its bottom
  // edge in miles; this value drives every visibility check below.
  if(zoom == null){
    DoubleRect mapBounds = mapRequest.getMapBounds();
    double zoomValue = mapRequest.getMapCoordSys().cartesianDistance(
                            mapBounds.xmin,mapBounds.ymin,
                            mapBounds.xmax,mapBounds.ymin,LinearUnit.mile);
    zoom = new Distance(zoomValue,LinearUnit.mile);
  }

  //if there is a named map, resolve it
  Element namedMapElem = mapRoot.getChild("NamedMap");
  if(namedMapElem != null){

    Element resID = namedMapElem.getChild("ResourceID");

    /*
    This method actually looks up the element requested.
    */
    Element mapDefRoot = MapDefinitionParser.resolveNamedResource(resID);
    // The named map reference is replaced in place by the layers it resolves to, so the request
    // element is changed by rendering.
    mapRoot.removeChild("NamedMap");
    Element mapRenderResp = mapRoot.getChild("MapImageRequestLayerList");
    if(mapRenderResp == null){
      // The response constraints are detached and re-added after the new layer list so they stay
      // the last child of the request.
      Element mirc = mapRoot.getChild("MapImageResponseConstraints");
      if(mirc != null)
        mirc.detach();
      mapRenderResp = new Element("MapImageRequestLayerList");
      mapRoot.addContent(mapRenderResp);
      if(mirc != null){
        mapRoot.addContent(mirc);
      }
    }

    //now get the MapDefinitionLayerList for the MapDefinition resolved
    //from the NamedMapElem
        List mapRenderLayers = mapRenderResp.getChildren("MapImageRequestLayer");

        Element mapDefLayerListElem =
                mapDefRoot.getChild("MapDefinitionLayerList");

        if(mapDefLayerListElem != null){

        List layers = mapDefLayerListElem.getChildren("MapDefinitionLayer");


      mapDefinitionLayerListToMapImageRequestLayerList(layers,mapRenderLayers,zoom);
      }
    }else{
    //there is no named map
    Element mapImageRequestLayerList = mapRoot.getChild("MapImageRequestLayerList");
        if(mapImageRequestLayerList != null){
        List layers = mapImageRequestLayerList.getChildren("MapImageRequestLayer");
      cookNamedLayers(layers,zoom);
    }
  }



  //  Initialize the graphics renderer.
  GraphicsRenderer graphRend = null;

  //check if there is buffered image
  if(m_bufferedImg != null){
    graphRend = new GraphicsRenderer(m_bufferedImg);
  }else{
    graphRend = new GraphicsRenderer(m_graphics);
  }


  graphRend.setDeferOverlayImages(this.m_bDeferOverlayImages);
  DoubleRect boundingBox = new DoubleRect(0,0,mapRequest.getImageWidth(),mapRequest.getImageHeight());

  // The whole image is cleared to the request's background colour before any layer is drawn.
  m_graphics.setBackground(mapRequest.getBackgroundColor());
  m_graphics.clearRect(0,0,mapRequest.getImageWidth(),mapRequest.getImageHeight());

  // Labels are processed on a separate thread when enabled.
  CoordSys imageCoordinateSystem = mapRequest.getImageCoordSys();
  LabelProcessor labelProcessor = new LabelProcessor(mapRequest.getImageWidth(),
                                                mapRequest.getImageHeight(),
                                                m_graphics,
                                                m_labelInfoFactory,
                                                mapRequest.getMetersPerPixel());
  Thread labelThread = null;

  // The label thread belongs to a non-daemon group, so a thread that is never ended keeps the VM
  // alive; both exit paths below call endProcessing and join.
  if (m_bUseLabelThread) {
    labelThread = new Thread(m_labelThreadGroup,labelProcessor,Thread.currentThread().getName() + " Labels");
    labelThread.start();
  }
  graphRend.setMetersPerPixel(mapRequest.getMetersPerPixel());

  // Initialize the timer if we're going to use one.
  Timer timer = null;
  if(m_renderListener != null){
    timer = new Timer(this,m_renderListener.getNotificationRate());
    (new Thread(timer,"Timer thread for "+Thread.currentThread().getName())).start();
    m_renderListener.begin(new RenderEvent(this));
  }


      try{
      // Loop through the layers.
      Element layerList = mapRoot.getChild("MapImageRequestLayerList");
      Iterator iterator = new MapImageLayerList(layerList).iterator();
      int theme_priority = 0;
      while(iterator.hasNext() && !m_bInterrupt){
      Element layer = (Element)iterator.next();
      LayerRequest layerRequest = new LayerRequest(layer);
      DataProvider dataProvider;


      try{

          dataProvider = DataProviderFactory.create(layer,m_invokingUrl);

          }catch(Exception e){
           // In fail-on-error mode the first failing layer aborts the render; otherwise the layer
           // is logged, skipped, and the end event reports an error.
           if(this.m_bFailOnError){
                throw e;
             }else{
                error = true;
                Logger.log(e);
                continue;
             }
          }

          String[] labels = null;
          Set reqs = layerRequest.getRequiredLabelColumns();
      int rCount = reqs==null ? 0 : reqs.size();
          boolean bLblPoint = rCount != 0;
          if(bLblPoint){
            labels = new String[rCount];
            reqs.toArray(labels);
          }

      // Initialize the query.
      QueryParams query = new QueryParams();
      query.setPrimaryKey(layerRequest.isPrimaryKeyRequired());
      query.setLabelPoint(bLblPoint);
      TableDescHelper desctable = layerRequest.getTableDescHelper();
      FeatureSet features = null;

          try{
            features = dataProvider.queryInRect(desctable,labels,imageCoordinateSystem,boundingBox,query);

            LabelThemeList themes = layerRequest.getLabelThemeList(features.getTableInfo());

            SimpleLabelTheme basetheme = null;

            // Each layer that queries successfully raises the theme priority by 10, so later
            // layers get higher label priority unless their properties override it.
            theme_priority += 10;

            LabelProperties props = layerRequest.getBaseLabelProperties();
            if(props != null){
              if(!props.isOverridePriority()){
                props.setPriority(theme_priority);
              }
              basetheme = new SimpleLabelTheme(props);
            }
            renderFeatureSet(graphRend, features, bLblPoint, labelProcessor, basetheme, themes, boundingBox,mapRequest.getResponseLocale());



          }catch(Exception e){

              if(this.m_bFailOnError){
                throw e;
            }
            error = true;
                Logger.log(e);
          }finally {

          // The feature set is disposed whether or not drawing succeeded.
          if(features != null){
            features.dispose();
          }

            }// end finally
       }// end while

       // Kill label thread.
       if (m_bUseLabelThread) {
         // The label thread is told whether the render was interrupted and joined before labels
         // are drawn, so no placement is still running during drawAllLabels.
         labelProcessor.endProcessing(m_bInterrupt);
         labelThread.join();
       }

       // Draw all queued labels.
       if (!m_bInterrupt) {
         labelProcessor.drawAllLabels(graphRend);
       }

       labelProcessor.dispose();

       // Runs after labels, so whatever BackgroundDrawer paints lands over the map and its labels.
       BackgroundDrawer.draw(m_graphics,boundingBox);

       if(m_renderListener != null){
           RenderEvent event = new RenderEvent(this,m_bInterrupt,error);
           m_renderListener.end(event);
       }

     }finally{
     //cleanup
     //stop timer thread
       if(timer != null){
          timer.stop();
          timer = null;
        }
       //dispose of the graphics renderer
        if(graphRend != null){

            // Overlay images are captured before the graphics renderer is disposed, so
            // getOverlayImages reflects this render even when it failed.
            m_overlayImages = graphRend.getOverlayImages();
            graphRend.dispose();

        }

        // Labels are always ended, joined and disposed again here, so even when an exception
        // skipped the normal shutdown the label thread still exits.
        if(labelProcessor != null){
          if (m_bUseLabelThread) {
              labelProcessor.endProcessing(true);
              labelThread.join();
              labelThread = null;
          }
          labelProcessor.dispose();
        }
     }
}


private void renderFeatureSet(GraphicsRenderer ren, FeatureSet features, boolean bIgnoreLabels,
                LabelProcessor lproc,
                SimpleLabelTheme basetheme,LabelThemeList themes,
        DoubleRect iBounds, Locale locale) throws Exception {

    Feature feature;
    Rendition layerRend = features.getRendition();
    Geometry geom;
    boolean bAddedRendition = (layerRend != null);
    Rectangle2D.Double mirBounds = new Rectangle2D.Double(iBounds.xmin,
                                        iBounds.ymin,
                                        iBounds.width(),
                                        iBounds.height());

    Rectangle2D.Double mirInflatedBounds =
            new Rectangle2D.Double(iBounds.xmin - 6., //inflated by 6 on each side
                                   iBounds.ymin - 6.,
                iBounds.width() + 12.,
                    iBounds.height() +12.);

    if(bAddedRendition){
        ren.pushRendition(layerRend);
    }
    try{

    LabelInfo labelInfo;
    LabelPlacement labelPlacement;
    int gtype;
    Rendition featureRend;
    boolean bPopRend;


        while((!m_bInterrupt) && (feature = features.getNextFeature()) != null){


            // The timer thread only sets a flag; the listener update is delivered here on the
            // rendering thread, between features.
            if(this.m_bCallbackNow && m_renderListener != null){
              m_bCallbackNow = false;
              m_renderListener.update(new RenderEvent(this));
            }

            //initialize look
            featureRend = feature.getRendition();
            bPopRend = (featureRend != null);
            if(bPopRend){
                ren.pushRendition(featureRend);
            }
            try{

            MIRaster raster = feature.getRaster();
            geom = feature.getGeometry();
            // A raster takes precedence over any geometry on the same feature, and rasters never
            // get labels.
            if(raster != null){
                ren.drawRaster(raster);
            }else if(geom != null){//priority given to raster
                gtype = geom.getType();
                labelPlacement = null;
                labelInfo = null;

                switch (gtype){

                    case 1:{ // point

                        PointGeometry point = (PointGeometry)geom;
                        DoublePoint pt = point.getPoint(null);
                        ren.drawPoint(pt.x,pt.y);
                    }break;
                    case 2:{ // line: outline only

                        // One IntArrayShape is created lazily and reused for every vector feature,
                        // so its contents are only valid until the next line or region is drawn;
                        // getLabelGeometryInfo uses it before the next feature resets it.
                        if(m_shape == null)
                            m_shape = new IntArrayShape((VectorGeometry)geom,mirBounds,mirInflatedBounds,m_dblCache);
                        else
                            m_shape.resetGeometry((VectorGeometry)geom);
                        if(!m_shape.isEmpty()){
                            ren.drawShape(m_shape);
                        }
                    }break;

                    case 3:{ // region: filled and outlined
                        if(m_shape == null)
                            m_shape = new IntArrayShape((VectorGeometry)geom,mirBounds,mirInflatedBounds,m_dblCache);
                        else
                            m_shape.resetGeometry((VectorGeometry)geom);
                        if(!m_shape.isEmpty()){
                            ren.fillAndDrawShape(m_shape);
                        }

                    }break;
                        default: break;
                }


                // Despite its name, this flag is true when label columns were requested, so labels
                // are only looked up when there is something to label.
                if(bIgnoreLabels){
                    labelInfo = this.lookup(feature,features.getTableInfo(),basetheme,themes,ren,locale);
            // The returned label info is checked only here; a null from lookup is not guarded
            // against.
            boolean bUseTextLoc = labelInfo.getLabelGeomCol() == null;
            //Get point and label info
            if(bUseTextLoc){
                    labelPlacement = this.getLabelGeometryInfo(labelInfo,geom,m_shape,ren);
            }
                }
                // Add the labels to the queue.
                if(labelPlacement != null &&
                       !labelPlacement.isNull()){
                  if (m_bUseLabelThread) {
                    // With the label thread, placement is only queued and happens concurrently;
                    // otherwise it is done inline on the rendering thread.
                    lproc.addToLabelQueue(labelPlacement, labelInfo);
                  }else {
                      lproc.processLabel(labelPlacement, labelInfo);
                  }
                }
                else{
                    // Label info that will not be queued is returned to the pool so it can be
                    // reused for the next feature.
                    m_labelInfoFactory.put(labelInfo);
                }

            }//if(raster != null) else

            }finally{
            //clean up (restore the feature rendition), also when the feature fails
            if(bPopRend){
                ren.popRendition();
            }
            }

        }//while(features...)

    }finally{
      // Pops the layer rendition pushed before the loop, also when a feature fails, so later
      // layers are not drawn with it.
      if(bAddedRendition){
        ren.popRendition();//remove layer rend
      }
    }
    }



public String getImageType(){
    return "";
}


private LabelPlacement getLabelGeometryInfo(LabelInfo labelInfo,Geometry geom,IntArrayShape roughShape, GraphicsRenderer rend)
        throws Exception {

    LabelPlacement labelPlacement = null;
    int gtype = geom.getType();
    String labelText;//display text to use if text column
    boolean bUseTextLoc = false;
  labelText = labelInfo.getLabelString();
    //if there is no label text, don't register this feature for label placement
    final double intraLayerLabelPriority = labelInfo.getPriority().getIntraLayerPriority();
    // A negative intra-layer priority suppresses the label the same way an empty label string
    // does; zero still gets labelled.
    boolean bSkipText = ((labelText==null)||(labelText.length()<=0)) || (intraLayerLabelPriority < 0.0); //skip on zero length and negative numbers

    if(!bSkipText){
        bUseTextLoc = !labelInfo.isLabelFollowingPath() &&
                      !labelInfo.isLabelGeomComputed() &&
                       labelInfo.getLabelGeomCol() == null;
    }
    switch (gtype){
        case 1:{ // point
            if(!bSkipText){
                PointGeometry point = (PointGeometry)geom;
                DoublePoint reference = null;
                if(bUseTextLoc){
                    reference = point.getLabelPoint(null);
                }
                if(reference == null){//did not get from text column or was not requested
                    reference = point.getPoint(null);
                }
                if(labelInfo.getOffset() == null){// set up defaults
                    float fontsize = rend.getCurrentFontSizeInPoints();
                    //+x -> right, -y -> up
                    DoublePoint defaultOffset = new DoublePoint((fontsize/2 + 2),(-fontsize/2 + 0));
                    labelInfo.setOffset(defaultOffset);
                }
                if(labelInfo.getHorizontalAlignment() == null){//set up defaults
                    labelInfo.setHorizontalAlignment(LabelProcessor.h_align_left);
                }

                labelPlacement = new LabelPlacement(reference);
            }//if(not skip labelling)
        }break;

        case 2://line, and fall through
        case 3:{ // region
          // Lines and regions can only be placed from the clipped shape, so a shape with nothing
          // left after clipping gets no placement and its label info goes back to the pool.
          if(roughShape != null && !roughShape.isEmpty()){
            if(!bSkipText){

                if(!labelInfo.isLabelFollowingPath()){//else won't bother to get ref points
                    DoublePoint reference = null;
                    final boolean bRotateLabel = !labelInfo.isLineLabelHorizontal();
                    if(bUseTextLoc){
                        reference = geom.getLabelPoint(null);
                    }
                    if(reference == null){
                        reference = new DoublePoint(roughShape.getLabelPoint());
                    }

                    double rotationAngle = 0;
                    if(bRotateLabel){
                        rotationAngle = roughShape.getLabelAngle();
                    }

                    labelPlacement = new LabelPlacement(reference, rotationAngle);
                }else{//follow path
                    // Path-following labels skip the reference point and angle entirely and use
                    // the shape's point and length arrays instead.
                    ShapePath placementPath = new ShapePath(roughShape.getPoints(), roughShape.getLengths());
                    labelPlacement = new LabelPlacement(placementPath);
                }
            }//if(not skip labelling)
          }break;
        }

        default:break;
    }
    return labelPlacement;
}

private LabelInfo lookup(Feature feature,TableInfo tableInfo, SimpleLabelTheme basetheme, LabelThemeList themes,GraphicsRenderer ren, Locale locale)
    throws Exception  {
        //loop through themes
        LabelInfo labelInfo = this.m_labelInfoFactory.get();//create empties


        LabelInfo baseLabelInfo;
    if(basetheme != null){
            baseLabelInfo = m_labelInfoFactory.get();//create empty
            basetheme.lookup(feature,tableInfo,baseLabelInfo,locale);
            // The base theme is merged first, then the feature's own label rendition, then each
            // theme in list order, so later sources override earlier ones.
            labelInfo.merge(baseLabelInfo);
            m_labelInfoFactory.put(baseLabelInfo);
    }
        Rendition rend = feature.getLabelRendition();
        if(rend != null){
           labelInfo.getRendition().merge(rend);
        }


        int size = themes.size();
        int i = 0;
    LabelInfo themeLabelInfo;
        for(;i<size;i++){
          themeLabelInfo = this.m_labelInfoFactory.get();
      LabelInfo resolvedLabelInfo = themes.elementAt(i).lookup(feature, tableInfo, themeLabelInfo, locale);
      if (resolvedLabelInfo != null) {
        labelInfo.merge(resolvedLabelInfo);
      }
      // The theme's working LabelInfo is returned to the pool right after merging, so merge must
      // copy what it needs out of it.
      this.m_labelInfoFactory.put(themeLabelInfo);
        }

        Geometry geom = feature.getGeometry();
        if(geom != null){
          int gtype = geom.getType();

          //fill in default values

          if(labelInfo.getOffset() == null){
        switch (gtype){
            case 1:{ // point
         float fontsize = ren.getCurrentFontSizeInPoints();
                //+x -> right, -y -> up
                DoublePoint defOffset = new DoublePoint((fontsize/2 + 2),(-fontsize/2 + 0));
                labelInfo.setOffset(defOffset);
            }break;

            case 2: // line
            {
          //-y -> up
                float wdth = ((Number) ren.getCurrentRenditionValue(Rendition.STROKE_WIDTH)).floatValue();
                DoublePoint defOffset = new DoublePoint(0.0,-wdth/2.0);
                labelInfo.setOffset(defOffset);
            }break;


            case 3:{ // region
          // Regions share one static zero point as their offset, so code that changes an offset in
          // place would change it for every region.
          labelInfo.setOffset(m_pointZero);
            }break;

            default: break;
        }
          }

      if(labelInfo.getHorizontalAlignment() == null){
        switch (gtype){
            case 1:{ // point
                labelInfo.setHorizontalAlignment(LabelProcessor.h_align_left);
            }break;

            case 2: // line
            {
          labelInfo.setHorizontalAlignment(LabelProcessor.h_align_center);
            }break;


            case 3:{ // region
          labelInfo.setHorizontalAlignment(LabelProcessor.h_align_center);
            }break;

            default: break;
        }
          }

      //if no geom calc mode is set, set to static
      if (labelInfo.getGeometryCalculationMode() == null) {
        labelInfo.setGeometryCalculationMode(LabelProperties.GEOMETRY_STATIC);
      }
        }
        return labelInfo;
}

/**
* Set whether this renderer should defer the processing of overlay images
*/

public void setDeferOverlayImages(boolean defer){
    this.m_bDeferOverlayImages = defer;
}

/**
* Return the list of overlay images from the last render operation
*/

public List getOverlayImages(){
    return m_overlayImages;
}

/**
 * Converts a list of map definition layer elements to map image request layer elements.  The visible
 * definition layers are inserted at the front of the request layer list, with levels above the current
 * maximum, and their themes are adjusted to reflect the visibility at the requested <code>Distance</code>.
 *
 * @param definitionLayers  The list of  <code>MapDefinitionLayer</code> elements to convert.
 * @param interpretedLayers The list of <code>MapImageRequestLayer</code> elements the layers are added to.
 * @param distance The <code>Distance</code> used to determine layer visibility.
 * @exception Exception Thrown if a level is not a number or a resource id is not resolvable.
 */
static private void mapDefinitionLayerListToMapImageRequestLayerList(List definitionLayers, List interpretedLayers,
                                                                     Distance distance) throws Exception{
  // Starts at Integer.MIN_VALUE so the first existing level always replaces it; an empty request
  // layer list leaves it there.
  int levelMax = Integer.MIN_VALUE;

  //first get the current maximum level.
  for(Iterator layerIterator = interpretedLayers.iterator(); layerIterator.hasNext();){
    Element layer = (Element)layerIterator.next();
    // A layer without a numeric Level attribute makes parseInt throw NumberFormatException, which
    // aborts the whole render.
    int level = Integer.parseInt(layer.getAttributeValue("Level"));
    if(level > levelMax){
      levelMax = level;
    }
  }

  // Raising the maximum by one and then writing levelMax+1 means the first inserted layer lands
  // two above the highest existing level; with an empty list the first gets Integer.MIN_VALUE + 2.
  // Inserted layers go to the front of the list in definition order, each one level above the
  // last.
  levelMax++;
  int insertIndex = 0;

  //now loop through and create the map image request layers
  for(Iterator layerIterator = definitionLayers.iterator(); layerIterator.hasNext();){
    Element mapDefinitionLayer = (Element)layerIterator.next();
    Element visibilityConstraintsElem =
                  mapDefinitionLayer.getChild("VisibilityConstraints");

    if(isVisible(visibilityConstraintsElem,distance)){
      Element mapImageRequestLayer = (Element)mapDefinitionLayer.clone();
      mapImageRequestLayer.setName("MapImageRequestLayer");
      // Assumes every definition layer carries a Level attribute; getAttribute returns null
      // otherwise and setValue would throw.
      mapImageRequestLayer.getAttribute("Level").setValue(String.valueOf(levelMax+1));
      mapImageRequestLayer.removeAttribute("Name");
      mapImageRequestLayer.removeChild("VisibilityConstraints");
      mapImageRequestLayer.removeChild("LayerConditions");
      mapImageRequestLayer.removeChild("KeyColumns");
      // Must run before cookLayer so that themes copied from a referenced resource are also
      // filtered and renumbered.
      namedLayerToMapImageRequestLayer(mapImageRequestLayer);//now convert to a normal layer
      cookLayer(mapImageRequestLayer,distance);
      interpretedLayers.add(insertIndex++,mapImageRequestLayer);
      levelMax++;
    }
  }
}


/**
 * Checks if a <code>VisibilityConstraints</code> element allows visibility at the given <code>Distance</code>.
 *
 * @param visibilityConstraintsElem The <code>VisibilityConstraints</code> element to check, or null.
 * @param distance      The <code>Distance</code> used to determine visibility.
 * @return true if there are no constraints or they are satisfied.
 */
static private boolean isVisible(Element visibilityConstraintsElem, Distance distance){
  if(visibilityConstraintsElem == null){
    return true;
  }
  else{
    // With no constraints element a layer or theme is always visible at any zoom.
    return MapDefinitionParser.getVisibilityInfo(visibilityConstraintsElem).isVisible(distance);
  }
}

/**
 * Converts the request layers that contain a <code>NamedMapLayer</code> element to normal map layer
 * request elements, following the resource ids contained therein.  All other layers are ignored.
 *
 * @param layers   The <code>List</code> of layers to convert.
 * @param distance The <code>Distance</code> used to determine visibility.
 * @exception NamingException Thrown if a resource id is not resolvable.
 */
static private void cookNamedLayers(List layers, Distance distance) throws NamingException{
  for(Iterator layerIterator = layers.iterator(); layerIterator.hasNext();){
    Element layer = (Element)layerIterator.next();
    if(layer.getChild("NamedMapLayer") != null){
      //this is a named map layer, reparse the request into the list of real layers
      namedLayerToMapImageRequestLayer(layer);
      cookLayer(layer,distance);
    }
  }
}

/**
 * Replaces the <b>NamedMapLayer</b> element of a layer with copies of the children of the
 * resource it refers to.
 *
 * @param named_map_layer       The layer element to convert.
 * @exception NamingException   Thrown if the resource id is not resolvable.
 */
static private void namedLayerToMapImageRequestLayer(Element named_map_layer) throws NamingException{
  Element namedMapLayerElem =
            named_map_layer.getChild("NamedMapLayer");
  // Layers without a NamedMapLayer are left untouched; the resolved resource's children are cloned
  // so the shared definition stays unchanged.
  if(namedMapLayerElem != null){
    named_map_layer.removeChild("NamedMapLayer");
    //write the resource in its place
    Element resID = namedMapLayerElem.getChild("ResourceID");
    Element mapDefinitionLayerElem = MapDefinitionParser.resolveNamedResource(resID);
    List layers = mapDefinitionLayerElem.getChildren();

    for(Iterator layerIterator = layers.iterator(); layerIterator.hasNext();){
      Element child = (Element)((Element)layerIterator.next()).clone();
      named_map_layer.addContent(child);
    }
  }
}


/**
 * Adjusts the layer's <code>FeatureThemeList</code> and <code>TextLabels</code> elements based
 * on the visibility constraints.  Invisible themes are removed and the <code>Level</code> attributes
 * of the remaining themes are renumbered.
 *
 * @param layerElem The <code>MapImageRequestLayer</code> to cook.
 * @param distance  The <code>Distance</code> used to determine visibility.
 */
static private void cookLayer(Element layerElem, Distance distance){
  //first loop through themes, deleting invisible ones and updating the level
  Element imageStyles = layerElem.getChild("FeatureStyle");
  if(imageStyles != null){
    Element mapRenderList = imageStyles.getChild("FeatureThemeList");
    if(mapRenderList != null){
      int themeIndex = 0;
      for(Iterator themeIterator = mapRenderList.getChildren().iterator();themeIterator.hasNext();){
        Element theme = (Element)themeIterator.next();
        Element visibilityConstraintsElem =
                  theme.getChild("VisibilityConstraints");
        if(isVisible(visibilityConstraintsElem,distance)){
          // Levels of surviving themes are renumbered from 1 with no gaps, e.g. themes A, B
          // (hidden), C become levels 1 and 2.
          themeIndex++;
          theme.setAttribute("Level",String.valueOf(themeIndex));
        }
        else{
          // Removing through the iterator keeps the live JDOM child list consistent; removing from
          // the list directly while looping would break the iteration.
          themeIterator.remove();
        }
      }
    }
  }

  Element textLabelsElem = layerElem.getChild("TextLabels");
  if(textLabelsElem != null){
    Element visibilityConstraintsElem =
              textLabelsElem.getChild("VisibilityConstraints");
    if(isVisible(visibilityConstraintsElem,distance)){
      Element baseLabelProperties = textLabelsElem.getChild("BaseLabelProperties");
      if(baseLabelProperties != null){
        visibilityConstraintsElem =
                  baseLabelProperties.getChild("VisibilityConstraints");
        if(isVisible(visibilityConstraintsElem,distance)){
          // The visible base properties are cloned without their constraints and appended, so
          // TextLabels then holds both the original and the cleaned copy; a later
          // getChild("BaseLabelProperties") returns the first one.
          Element cleanBaseLabelProperties = (Element)baseLabelProperties.clone();
          cleanBaseLabelProperties.removeChild("VisibilityConstraints");
          textLabelsElem.addContent(cleanBaseLabelProperties);
        }
        else{
          baseLabelProperties.detach();
        }
      }
      Element mapTextLabels = textLabelsElem.getChild("LabelThemeList");
      if(mapTextLabels != null){
        int themeIndex = 0;
        for(Iterator themeIterator = mapTextLabels.getChildren().iterator();themeIterator.hasNext();){
          Element theme = (Element)themeIterator.next();
          visibilityConstraintsElem =
                    theme.getChild("VisibilityConstraints");
          if(isVisible(visibilityConstraintsElem,distance)){
            themeIndex++;
            theme.setAttribute("Level",String.valueOf(themeIndex));
          }
          else{
            themeIterator.remove();
          }
        }
      }
    }
    else{
      // An invisible TextLabels block drops the whole label section, including its label themes.
      textLabelsElem.detach();
    }
  }
}

}
