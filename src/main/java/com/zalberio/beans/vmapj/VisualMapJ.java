/*
 * A Swing component that draws the map held by a MapJ object and passes selection, painting and
 * tooltip work to the tools added to it. A paint either redraws a cached offscreen image or starts
 * a new render into that image. The render runs through an AsyncRenderer, either locally or by
 * fetching an image from the server URL in the renderer parameters. A render listener then
 * repaints from the image as results arrive, and the repaintNeeded flag decides which of the two a
 * paint does. Listeners on each tool track selectedToolIndex, deselect the previous tool, veto
 * reselection and set the cursor. MapJ property changes are re-fired to this component's own
 * listeners, and a resize resets the device bounds and drops the cached image.
 */
package com.zalberio.beans.vmapj;

import com.zalberio.beans.tools.AbstractConstrainedAction;
import com.zalberio.beans.tools.MapTool;
import com.zalberio.beans.tools.ToolTipTextSetter;
import com.zalberio.graphics.AsyncRenderer;
import com.zalberio.graphics.LocalRenderer;
import com.zalberio.graphics.RenderEvent;
import com.zalberio.graphics.RenderListener;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.LayersFacade;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapxtreme.client.MapXtremeImageRenderer;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;

public class VisualMapJ extends JComponent implements Serializable, Printable {

  /**
   * Supplies the localized messages used for the veto and for the null-argument errors.
   */
  private static final ResourceBundle strings = ResourceBundle.getBundle( "com.zalberio.beans.vmapj.VisualMapJStrings" );
  private transient AsyncRenderer asyncRenderer = null;
  private transient com.zalberio.graphics.LocalRenderer localRenderer = null;
  private transient MapXtremeImageRenderer imageRenderer = null;
  /**
   * When false and an offscreen image exists, a paint only redraws the cached image; when true it
   * starts a new render. The render listeners clear it before their immediate repaint so that
   * repaint shows the image instead of rendering again.
   */
  private transient boolean repaintNeeded = true;
  /**
   * Created at the inner size current at the first rendering paint and set to null by onResize, so
   * the next paint recreates it at the new size.
   */
  private transient Image offscreenImage = null;
  private transient boolean toolTipsShown = false;
  /**
   * Makes the first rendering paint push the inner size to MapJ once; later size changes go
   * through onResize instead.
   */
  private transient boolean deviceBoundsSet = false;
  /**
   * Position of the cached image inside the inner area; used only when a paint reuses the image
   * rather than rendering.
   */
  private int offsetX = 0;
  private int offsetY = 0;
  private MapJ mapJ = null;
  private MapDefParams startupMapDef = null;
  private RendererParams rendererParams = null;
  /**
   * Index into tools of the tool last selected, or -1 when none; written by the tool property
   * listener, read by the veto listener and updateCursor.
   */
  private int selectedToolIndex = -1;
  private boolean displayWaitCursor = true;
  /**
   * Only MapTool actions are stored; list order decides which tool wins in getToolTipText.
   */
  private Vector tools = new Vector(); // contain MapTools
  private PropertyChangeSupport propertySupport = null;
  private transient MapMouseDispatcher mouseHandler = null;
  private transient MapKeyDispatcher keyHandler = null;
  private transient PropertyChangeListener toolPropertyListener = null;
  private transient VetoableChangeListener toolVetoListener = null;
  /**
   * Cached class object, filled through loadClass the first time a MapJ has to be created.
   */
  static Class mapJClass;
  
  /**
   * Bean constructor; passing null makes the component create its own MapJ.
   */
  public VisualMapJ() {
    this( null );
  }
 
  /**
   * The transient listeners and dispatchers built here are rebuilt the same way in readObject, and
   * add relies on the two tool listeners already existing.
   */
  protected VisualMapJ (MapJ mapJ) {
    rendererParams = new RendererParams();
    asyncRenderer = new AsyncRenderer( localRenderer );
    setDoubleBuffered( true );
    propertySupport = new PropertyChangeSupport( this );
    mouseHandler = new MapMouseDispatcher( this );
    keyHandler = new MapKeyDispatcher( this );
    
    // Acts only when a tool becomes selected; a change to false is ignored. It sets that tool's
    // cursor, records its index and deselects the tool that was selected before.
    toolPropertyListener = new PropertyChangeListener() {
      VisualMapJ visualMap;
      public void propertyChange( PropertyChangeEvent evt ) {
        String name = evt.getPropertyName();
        if( name.equals( "Enabled" ) ) {
          Boolean newEnable = (Boolean)evt.getNewValue();
        }
        if( name.equals( "Selected" ) ) {
          boolean newSelected = (Boolean)evt.getNewValue();
          if( newSelected ) {
            MapTool changedTool = (MapTool)evt.getSource();
            this.visualMap.setCursor( changedTool.getCursor());
            
            // A tool that is not in the list gives -1, so the index stays as it was, although the
            // cursor has already changed.
            int index = tools.indexOf( changedTool );
            
            if( index != -1 ) {
              int oldToolIndex = selectedToolIndex;
              MapTool oldTool = null;
              if( oldToolIndex != -1 ) {
                oldTool = (MapTool)tools.elementAt( oldToolIndex );
              }
              // The index moves before the old tool is deselected, so when that deselect is
              // checked by the veto listener, the old tool no longer matches selectedToolIndex and
              // is not vetoed.
              selectedToolIndex = index;
              try {
                if( oldTool != null ) {
                  // Any exception from setSelected, a veto included, is swallowed, so the index
                  // change stands either way.
                  if( oldTool.isSelected() ) {
                    oldTool.setSelected( false );
                  }
                } 
              }
              catch( Exception e ) {
              }
            }
          }
        }
      }
      {
            visualMap = VisualMapJ.this;
      }
    };
    
    // Vetoes any Selected change, true or false, on the tool at selectedToolIndex. Selecting it
    // again therefore fails, and it can only lose selection after another tool has taken the
    // index.
    toolVetoListener = new VetoableChangeListener() {
      VisualMapJ visualMap;
      public void vetoableChange( PropertyChangeEvent evt ) throws PropertyVetoException {
        MapTool changedTool = (MapTool)evt.getSource();
        int index = tools.indexOf( changedTool );
        if( evt.getPropertyName().equals( "Selected" ) && index == selectedToolIndex) {
            throw new PropertyVetoException(strings.getString( "Tool_already_selected" ), evt);
        }
      }
      {
            visualMap = VisualMapJ.this;
      }
    };

    // Creates the MapJ through Beans.instantiate with this class's loader; a failure is only
    // printed.
    if( mapJ == null ) {
      try {
        Class cls = mapJClass == null 
                     ?
                      (mapJClass = loadClass ("com.zalberio.mapj.MapJ"))
                     :
                     mapJClass;
        
        ClassLoader classLoader = getClass().getClassLoader();
        this.mapJ = (MapJ)Beans.instantiate( classLoader, cls.getName() );
      }
      catch( Exception e ) {
        e.printStackTrace();
      }  
    }
    else {
      this.mapJ = mapJ;
    }
    
    // Re-fires every MapJ property change with the same name and values through this component's
    // support, so bean listeners see map changes as changes of this component.
    this.mapJ.addPropertyChangeListener( new PropertyChangeListener() {  
      VisualMapJ visualMap;
      PropertyChangeSupport support;
      public void propertyChange( PropertyChangeEvent evt ) {
        String name = evt.getPropertyName();
        support.firePropertyChange( name, evt.getOldValue(), evt.getNewValue() );
      }
      {
             visualMap = VisualMapJ.this;
             support = propertySupport;
      }
    
  });
    
    setLayout( new FlowLayout( FlowLayout.LEFT ) );
    // A single dispatcher serves both mouse and motion events.
    this.addMouseMotionListener( this.mouseHandler );
    this.addMouseListener( this.mouseHandler );
    this.addKeyListener( this.keyHandler );
    
    // Sends resizes to onResize, which updates the MapJ device bounds and drops the cached image.
    this.addComponentListener( new ComponentAdapter() {
      VisualMapJ visualMap;
      public void componentResized( ComponentEvent e ) {
        this.visualMap.onResize( e );
      }
      {
            this.visualMap = VisualMapJ.this;
      }
    });
    
  }

  /**
   * Each action gets the property listener. Only MapTool actions join the tool list used for
   * selection, painting and tooltips. Constrained actions also get the veto listener. Layer
   * listeners are attached to MapJ, after which an unspecified layers event is fired. Actions that
   * are property listeners receive this component's property events.
   */
  public void add( Action action ) {
    if( action instanceof MapTool ) {
      this.tools.addElement( (MapTool)action );
    }
    
    action.addPropertyChangeListener( this.toolPropertyListener );
    
    if( action instanceof AbstractConstrainedAction ) {
      ((com.zalberio.beans.tools.AbstractConstrainedAction)action).addVetoableChangeListener( this.toolVetoListener );
    }
    if( action instanceof LayersChangeListener ) {
      this.getMapJ().addLayersChangeListener( (LayersChangeListener)action );
      new LayersFacade( this.getMapJ().getLayers() ).fireUnspecifiedEvent();
    }
    if( action instanceof PropertyChangeListener ) {
      this.addPropertyChangeListener( (PropertyChangeListener)action );
    }
  }  
  
  /**
   * Forces the next paint to render anew instead of reusing the cached image.
   */
  public void repaint() {
    this.repaintNeeded = true;  
    super.repaint();
  }
  
  /**
   * With false, the next paint reuses the cached image if there is one; with true it renders anew.
   */
  public void repaint( boolean forceRepaint ) {
    this.repaintNeeded = forceRepaint;  
    super.repaint();
  }
  
  /**
   * paintComponent fills the whole bounds with the background before drawing, so the component
   * reports itself opaque.
   */
  public boolean isOpaque() {
    return true;
  }
  
  public void paintComponent(Graphics g) {
        
    super.paintComponent( g );
    
    // The fill covers the full bounds size; the rectangle is then shrunk to the area inside the
    // insets. For example, bounds of 400x300 with insets of 5 on every side give a 390x290 area at
    // (5,5).
    Rectangle r = getBounds();
    g.setColor(getBackground());
    g.fillRect( 0, 0, r.width, r.height );
    
    Insets insets = getInsets();
    r.x = insets.left;
    r.y = insets.top;
    r.width -= insets.left + insets.right;
    r.height -= insets.top + insets.bottom;

    // Drawing below is clipped to the inner area and translated so that (0,0) is its top-left
    // corner; both are undone at the end.
    Shape oldClip = g.getClip();
    g.clipRect( r.x, r.y, r.width, r.height);
    g.translate(r.x, r.y);    
   
    if (this.isDoubleBuffered()) {
        if (!this.repaintNeeded && this.offscreenImage != null) {
            g.drawImage(this.offscreenImage, this.offsetX, this.offsetY, this);
        }
      
        else {
            // Created only when missing, so a size change reaches it only through onResize setting
            // it to null.
            if (this.offscreenImage == null) { 
                this.offscreenImage = createImage(r.width, r.height);   
            }
            if (!this.deviceBoundsSet) {
                this.mapJ.setDeviceBounds(new com.zalberio.util.DoubleRect(0, 0, r.width, r.height));
                this.deviceBoundsSet = true;
            }
            // Stops any render still running before a new one draws into the same image.
            asyncRenderer.interrupt();
            Graphics offs = this.offscreenImage.getGraphics(); 
            String mime = null;
            // Without a server URL the map is rendered locally.
            if (this.rendererParams.getURL() == null) {
                // Each rendering paint builds a fresh LocalRenderer on the offscreen graphics,
                // with a new AsyncRenderer around it.
                this.localRenderer = null;
                asyncRenderer = null;
                localRenderer = new com.zalberio.graphics.LocalRenderer( (Graphics2D)offs );
                
                try {
                  // The listener clears repaintNeeded and paints immediately on each update and at
                  // the end, so those paints draw the partly or fully rendered offscreen image
                  // instead of starting another render. Begin shows the wait cursor when that is
                  // enabled, and end restores the tool cursor.
                  localRenderer.addRenderListener( new RenderListener() { 
                    VisualMapJ visualMap;
                    private int notificationRate = 0;
                    public void begin( RenderEvent evt ) {
                      // If the MapJ operation is asked to display the wait cursor
                      if( VisualMapJ.shouldShowWaitCursor( this.visualMap )) {
                        this.visualMap.setCursor( new Cursor ( Cursor.WAIT_CURSOR ));
                      }
                    }
                
                    public void update( RenderEvent evt ) {
                      refreshView(); 
                    }
                
                    public void end( RenderEvent evt ) {
                      refreshView(); 
                      VisualMapJ.refreshCursor( this.visualMap );
                    }
                    public int getNotificationRate() {
                      return notificationRate;
                    }
                
                    private void refreshView() {
                      VisualMapJ.setRepaintNeeded( this.visualMap, false );
                      this.visualMap.paintImmediately(0, 0, this.visualMap.getWidth(), this.visualMap.getHeight());
                    }
             
                    {
                          notificationRate = (int)250L;
                          this.visualMap = VisualMapJ.this;
                    }
                  });
                      
                }
                catch( java.util.TooManyListenersException ex ) {
                  // NOTE: We really shouldn't need to worry about this since we 
                  // are only adding one.
                }
                asyncRenderer = new AsyncRenderer( localRenderer );
                // Local rendering asks for an empty MIME type; the server path takes it from
                // rendererParams.
                mime = "";
            }
            else {
                this.imageRenderer = null;
                asyncRenderer = null;

                // With a URL, a new image renderer for that server is built for each render. Its
                // listener ignores intermediate updates and refreshes the view only at the end.
                this.imageRenderer = new MapXtremeImageRenderer(this.rendererParams.getURL());
                try {
                  imageRenderer.addRenderListener( new RenderListener() {
                    VisualMapJ visualMap;
                    private MediaTracker tracker;
                    private int notificationRate = 0;
                    public void begin( RenderEvent evt ) {
                      // If the MapJ operation is asked to display the wait cursor
                      if( VisualMapJ.shouldShowWaitCursor( this.visualMap )) {
                        this.visualMap.setCursor( new Cursor ( Cursor.WAIT_CURSOR ));
                      }
                    }
                
                    public void update( RenderEvent evt ) {
                    }
                
                    public void end( RenderEvent evt ) {
                      refreshView(); 
                      VisualMapJ.refreshCursor( this.visualMap );
                    }
                    public int getNotificationRate() {
                      return notificationRate;
                    }
                
                    // Copies the fetched image to (0,0) of the offscreen image only if it loaded
                    // without error, then flushes it. It then repaints from the cached image
                    // either way, so a failed fetch leaves the previous contents on screen.
                    private void refreshView() {
                        try {
                            Image img = VisualMapJ.getImageRenderer( visualMap).toImage();
                            if( this.isImageReady(img)) {
                                  VisualMapJ.getOffscreenImage( this.visualMap ).getGraphics().drawImage( img, 0, 0, this.visualMap );
                            }
                            img.flush();
                            VisualMapJ.setRepaintNeeded( this.visualMap, false );
                            this.visualMap.paintImmediately(0, 0, this.visualMap.getWidth(), this.visualMap.getHeight());
                        }
                        catch( InterruptedException e ) {
                            // Interrupted while fetching the image; nothing to repaint.
                        }
                        catch( Exception e  ) {
                            e.printStackTrace();
                        }
                    }
                 
                    // Blocks on the MediaTracker until the image loads or fails. An interrupt ends
                    // the wait early, and the result then rests only on whether an error was
                    // recorded.
                    private boolean isImageReady( Image img ) {
                        tracker.addImage( img, 0 );
                        try {
                          tracker.waitForID( 0 ); 
                        }
                        catch ( InterruptedException e ) {
                          // Interrupted while waiting; the error check below decides.
                        }   
                        tracker.removeImage( img );
                        return !tracker.isErrorID( 0 );
                    }
                   
                    {
                          this.visualMap = VisualMapJ.this;
                          tracker = new MediaTracker(this.visualMap);
                          notificationRate = 1000;
                    }

                  });
                }
                catch( java.util.TooManyListenersException ex ) {
                  // NOTE: We really shouldn't need to worry about this since we 
                  // are only adding one.
                }
                asyncRenderer = new AsyncRenderer( imageRenderer );
                mime = this.rendererParams.getMime();
            }
            
      
            try {
              // The request carries the MapJ state, the background colour and the MIME type chosen
              // above; failures here are only printed.
              ImageRequestComposer irc = ImageRequestComposer.create(this.mapJ, 0x1000000, this.getBackground(), mime );
              asyncRenderer.render( irc );
              
            } 
            catch ( Exception ex ) {
              ex.printStackTrace();
            }
     
        }
    } else {
        // Without double buffering, as during print, the map is rendered straight into the given
        // graphics by a LocalRenderer, and no cached image is used.
        try {
          ImageRequestComposer irc = ImageRequestComposer.create(this.mapJ, 0x1000000, this.getBackground(), "" );
          new LocalRenderer( (Graphics2D)g ).render( irc );
        } 
        catch ( Exception ex ) {
          ex.printStackTrace();
        }
        
    }
    
    // Selected tools that also paint draw over the map, still in the clipped and translated space.
    for (int i = 0; i < this.tools.size(); i++) {
        MapTool tool = (MapTool)this.tools.elementAt(i);
        if (tool instanceof MapPainter && tool.isSelected()) {
            ((MapPainter)tool).paintOnMap(g);
        }
    }
    
    g.translate(-r.x, -r.y);
    g.setClip( oldClip );    
    // Cleared so that the next plain paint reuses the image, unless repaint() or a resize asks
    // again.
    this.repaintNeeded = false;
  }
 
  /**
   * Takes the text from the first selected tool in list order that supplies tooltips; null,
   * meaning no tooltip, when there is none.
   */
  public String getToolTipText( MouseEvent e ) {
    String toolTip = null;
    for (int i = 0; i < this.tools.size(); i++) {
        MapTool tool = (MapTool)this.tools.elementAt(i);
        if (tool instanceof ToolTipTextSetter && tool.isSelected()) {
            toolTip = ((ToolTipTextSetter)tool).getToolTipText(new MapMouseEvent(e));
            break;
        }
    }
    return toolTip;
  }
  
  /**
   * Acts only on a real change, registering or unregistering with the shared ToolTipManager and
   * firing ShowToolTips; a repeated value does nothing.
   */
  public void setShowToolTips( boolean showTips ) {
    if( showTips && !this.toolTipsShown ) {
      ToolTipManager.sharedInstance().registerComponent( this );
      this.toolTipsShown = true;
      this.propertySupport.firePropertyChange("ShowToolTips", Boolean.FALSE, Boolean.TRUE );
    } 
    else if( !showTips && this.toolTipsShown ) {
      ToolTipManager.sharedInstance().unregisterComponent( this );  
      this.toolTipsShown = false;
      this.propertySupport.firePropertyChange("ShowToolTips", Boolean.TRUE, Boolean.FALSE );
    }
  }
  
  public boolean isShowToolTips() {
    return this.toolTipsShown;
  }
  
  public void setDisplayWaitCursor( boolean display ) {
    this.displayWaitCursor = display;
  }
  
  public boolean isDisplayWaitCursor() {
    return this.displayWaitCursor;
  }
  
  /**
   * Returns a new Vector each call, holding the selected tools that handle map mouse events, in
   * list order.
   */
  protected Vector getSelectedMouseListeners() {
    Vector listeners = new Vector();
    for (int i = 0; i < this.tools.size(); i++) {
        MapTool tool = (MapTool)this.tools.elementAt(i);
        if (tool instanceof MapMouseListener && tool.isSelected()) {
            listeners.addElement(tool);
        }
    }
    return listeners;
  }
  
  /**
   * Same as above for tools that are AWT key listeners.
   */
  protected Vector getSelectedKeyListeners() {
    Vector listeners = new Vector();
    for (int i = 0; i < this.tools.size(); i++) {
        MapTool tool = (MapTool)this.tools.elementAt(i);
        if (tool instanceof KeyListener && tool.isSelected()) {
            listeners.addElement(tool);
        }
    }
    return listeners;
  }
 
  /**
   * Interrupts rendering, gives MapJ the new inner size, discards the cached image and asks for a
   * full render.
   */
  protected void onResize( ComponentEvent e ) {
    this.asyncRenderer.interrupt();
    
    Rectangle r = getBounds();
    Insets insets = getInsets();
    int width = r.width - insets.left - insets.right;
    int height = r.height - insets.top - insets.bottom;
  
    try {
      this.mapJ.setDeviceBounds(new com.zalberio.util.DoubleRect(0, 0, width, height));
      if (this.offscreenImage != null) {
        this.offscreenImage.flush();
        this.offscreenImage = null;
      }
      repaint();
      // PropertyChangeSupport still fires when both values are null; the null name means
      // unspecified properties may have changed.
      propertySupport.firePropertyChange( null, null, null );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
    
  }
  
  public void removePropertyChangeListener( PropertyChangeListener listener ) {
    this.propertySupport.removePropertyChangeListener( listener );
  }
  
  /**
   * Listeners live in this component's own support, which also carries the re-fired MapJ events.
   */
  public void addPropertyChangeListener( PropertyChangeListener listener ) {
    this.propertySupport.addPropertyChangeListener( listener );
  }
  
  /**
   * Zoom and center are delegated straight to MapJ; no repaint is requested here.
   */
  public void setZoom( double zoom ) throws Exception {
    this.mapJ.setZoom( zoom );
  }
  
  public double getZoom() throws Exception {
    return this.mapJ.getZoom();
  }
  
  public void setCenter( com.zalberio.util.DoublePoint center ) throws Exception {
    this.mapJ.setCenter( center );
  }
  
  public com.zalberio.util.DoublePoint getCenter() throws Exception {
    return this.mapJ.getCenter();
  }
  
  public com.zalberio.mapj.MapJ getMapJ() {
    return this.mapJ;
  }
  
  
  /**
   * Rejects null; the new parameters take effect at the next rendering paint, where a null URL
   * selects local rendering.
   */
  public void setRendererParams( RendererParams rendererParams ) throws Exception {
    if( rendererParams == null ) {
      throw new IllegalArgumentException( strings.getString( "rendParams_cannot_be_null" ));
    }
    this.rendererParams = rendererParams;
    this.propertySupport.firePropertyChange( null, null, null );
  }
  
  public RendererParams getRendererParams() {
    return this.rendererParams;
  }
  
  public void interruptRenderer() {
    this.asyncRenderer.interrupt();
  }
  
  /**
   * The field is replaced before the map is loaded, so if loading throws, the new definition is
   * kept but no event is fired.
   */
  public void setStartupMapDefinition( MapDefParams startupMapDef ) throws Exception {
      if( startupMapDef == null ) {
        throw new IllegalArgumentException( strings.getString( "mapDef_cannot_be_null" ));
      }
      this.startupMapDef = startupMapDef;
      this.mapJ.loadMapDefinition( startupMapDef.getMapDefContainer(), startupMapDef.getMapName() );
      this.propertySupport.firePropertyChange( null, null, null );
  }
  
  public MapDefParams getStartupMapDefinition() {
     return this.startupMapDef;
  }
  
  public boolean isFocusTraversable() {
    return true;
  }
  
  /**
   * Only moves where the cached image is drawn; it neither repaints nor re-renders.
   */
  public void setOffsets( int x, int y ) {
    this.offsetX = x;
    this.offsetY = y;
  }
  
  /**
   * Reports the current bounds size, so layouts keep whatever size the component already has.
   */
  public Dimension getPreferredSize() {
    Insets insets = getInsets();
    return new Dimension (this.getBounds().width, this.getBounds().height);
  }
 
  /**
   * Prints page 0 only, at the imageable origin. Double buffering is turned off so paintComponent
   * renders straight into the printer graphics, then the old setting is restored.
   */
  public int print( Graphics g, PageFormat pf, int pageIndex ) {
    if( pageIndex > 0 ) {
      return NO_SUCH_PAGE;
    }
    
    Graphics2D g2 = (Graphics2D)g;
    g2.translate( pf.getImageableX(), pf.getImageableY() );
    
    boolean oldIsDoubleBuffered = this.isDoubleBuffered();
    this.setDoubleBuffered( false );
    this.print( g2 );
    this.setDoubleBuffered( oldIsDoubleBuffered );
    return PAGE_EXISTS;
  } 
 
  /**
   * Turns tooltips off before writing, which unregisters from the shared manager and fires
   * ShowToolTips.
   */
  private void writeObject(ObjectOutputStream s )
      throws IOException {
        this.setShowToolTips( false );
        s.defaultWriteObject();
  	
  }
	
  /**
   * Rebuilds transient state after default reading: the renderer, the dispatchers and both tool
   * listeners. The flags are reset so the next paint renders anew and sets device bounds again.
   */
  private void readObject(ObjectInputStream s) 
	  throws ClassNotFoundException, IOException {
      s.defaultReadObject();
      this.asyncRenderer = new AsyncRenderer( localRenderer ); 
      this.repaintNeeded = true;
      this.offscreenImage = null;
      this.toolTipsShown = false;
      this.deviceBoundsSet = false;
      this.mouseHandler = new MapMouseDispatcher( this );
      this.keyHandler = new MapKeyDispatcher( this );
        toolPropertyListener = new PropertyChangeListener() {
          VisualMapJ visualMap;
          public void propertyChange( PropertyChangeEvent evt ) {
            String name = evt.getPropertyName();
            if( name.equals( "Enabled" ) ) {
              Boolean newEnable = (Boolean)evt.getNewValue();
            }
            if( name.equals( "Selected" ) ) {
              boolean newSelected = (Boolean)evt.getNewValue();
              if( newSelected ) {
                MapTool changedTool = (MapTool)evt.getSource();
                this.visualMap.setCursor( changedTool.getCursor());
                int index = tools.indexOf( changedTool );
               
                
                if( index != -1 ) {
                  int oldToolIndex = selectedToolIndex;
                  MapTool oldTool = null;
                  if( oldToolIndex != -1 ) {
                    oldTool = (MapTool)tools.elementAt( oldToolIndex );
                  }
                  selectedToolIndex = index;
                  try {
                    if( oldTool != null ) {
                      if( oldTool.isSelected() ) {
                        oldTool.setSelected( false );
                      } 
                    } 
                  }
                  catch( Exception e ) {
                  }
                }
              }
            }
          }
          {
                visualMap = VisualMapJ.this;
          }
        };
    
        toolVetoListener = new VetoableChangeListener() {
          VisualMapJ visualMap;
          public void vetoableChange( PropertyChangeEvent evt ) throws PropertyVetoException {
            MapTool changedTool = (MapTool)evt.getSource();
            int index = tools.indexOf( changedTool );
            if( evt.getPropertyName().equals( "Selected" ) && index == selectedToolIndex) {
                throw new PropertyVetoException(strings.getString( "Tool_already_selected" ), evt);
            }
          } 
          {
                visualMap = VisualMapJ.this;
          }
        };
  }
  
  
  /**
   * Shows the selected tool's cursor, or the default one when none is selected; called when a
   * render ends, to replace the wait cursor.
   */
  private void updateCursor() {
    if( this.selectedToolIndex != -1 ) {
      setCursor( ((MapTool)this.tools.elementAt( this.selectedToolIndex)).getCursor());
    }
    else {
      setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
    }
  }
  
  /**
   * Turns a missing class into an unchecked NoClassDefFoundError, so the lazy lookup above can sit
   * inside an expression.
   */
  static Class loadClass (String s)
 {
          try
          {
            return Class.forName(s);
          }
        catch (java.lang.ClassNotFoundException e)
          {
            throw new NoClassDefFoundError(e.getMessage());
          }
 }
 /**
  * Static accessors give package code direct access to private state; the render listeners above
  * reach the component through several of them.
  */
 static Vector getTools( VisualMapJ v) {
    return v.tools;
 }

 static int getSelectedToolIndex( VisualMapJ v) {
    return v.selectedToolIndex;
 }

 static int setSelectedToolIndex( VisualMapJ v, int i) {
    return v.selectedToolIndex = i;
 }
 static ResourceBundle getStrings() {
    return strings;
 }

 static boolean shouldShowWaitCursor( VisualMapJ v) {
    return v.displayWaitCursor;
 }

 static void refreshCursor( VisualMapJ v) {
    v.updateCursor();
 }

 /**
  * Returns the value it assigned.
  */
 static boolean setRepaintNeeded( VisualMapJ v, boolean needed) {
    return v.repaintNeeded = needed;
 }

 static MapXtremeImageRenderer getImageRenderer( VisualMapJ v) {
    return v.imageRenderer;
 }

 static Image getOffscreenImage( VisualMapJ v) {
     return v.offscreenImage;
 }
}
