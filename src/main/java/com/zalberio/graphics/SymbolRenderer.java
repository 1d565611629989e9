package com.zalberio.graphics;

import com.zalberio.dp.MIRaster;
import com.zalberio.graphics.image.ImageUtils;
import com.zalberio.graphics.text.PathLabelText;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.unit.Size;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.Overlay;
import com.zalberio.util.PurgeableImageCache;
import com.zalberio.util.VMInfo;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Java 2D implementation of Renderer
public final class SymbolRenderer {
  private static final Rectangle2D emptyBounds = new Rectangle2D.Double();

  private static final double defaultScale = 1.0d;

  private static final double maxFontSizePoints = 144.0d;
  private static final double minFontSizePoints = 1.0d;

  private static final boolean qualityRendering;
  private static final TransformAttribute fontScaleAttribute;

  private static final PurgeableImageCache imageCache = new PurgeableImageCache(40);

  private static final Map renderingHints = new HashMap (12);

  private static final Rendition defaultRendition = new RenditionImpl();

  // stroke for drawing the outline of a box
  private static final BasicStroke outlineStroke;
  static {
    boolean q = false;
    double s;
    try {
      // Both settings are read once when the class loads; an absent or unparsable font scale falls
      // back to 1.
      q = Boolean.getBoolean("com.zalberio.renderer.quality");
      String sProp = System.getProperty("com.zalberio.renderer.fontscale");
      s = Double.parseDouble(sProp);
    } catch (Exception e) {
      s = defaultScale;
    }
    qualityRendering = q;
    final double fontCharScale = s;
    
    renderingHints.put (RenderingHints.KEY_ALPHA_INTERPOLATION, 
			RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
    renderingHints.put (RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
    renderingHints.put (RenderingHints.KEY_COLOR_RENDERING,
			RenderingHints.VALUE_COLOR_RENDER_SPEED);
    renderingHints.put (RenderingHints.KEY_FRACTIONALMETRICS,
			RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    renderingHints.put (RenderingHints.KEY_RENDERING,
			RenderingHints.VALUE_RENDER_SPEED)
;
    final Object textAntialiasing;
    if (qualityRendering) {
      textAntialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    } else {
      textAntialiasing = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
    }

    renderingHints.put (RenderingHints.KEY_TEXT_ANTIALIASING,
                       textAntialiasing);

    // The font scale is kept at least 0.001 so the font transform can never collapse to zero.
    final double scale = Math.max (fontCharScale, 1.0e-3d);
    outlineStroke = new BasicStroke(3.0f,
				    BasicStroke.CAP_ROUND,
				    BasicStroke.JOIN_ROUND);
    fontScaleAttribute = new TransformAttribute(new AffineTransform(scale,0.0d,0.0d,scale,0.0d,0.0d));

    defaultRendition.setValue (Rendition.STROKE, Color.black);
    defaultRendition.setValue (Rendition.STROKE_OPACITY, 1);
    defaultRendition.setValue (Rendition.STROKE_WIDTH, 1);
    defaultRendition.setValue (Rendition.STROKE_LINEJOIN, Rendition.LineJoin.ROUND);
    defaultRendition.setValue (Rendition.STROKE_LINECAP, Rendition.LineCap.ROUND);
    defaultRendition.setValue (Rendition.STROKE_MITERLIMIT, 10);
    defaultRendition.setValue (Rendition.STROKE_DASHOFFSET, 0);

    defaultRendition.setValue (Rendition.FILL, Color.white);
    defaultRendition.setValue (Rendition.FILL_OPACITY, 1);
    // The default symbol is a font glyph; these defaults are the last resort for every property
    // lookup.
    defaultRendition.setValue (Rendition.FONT_FAMILY, "Map Symbols");
    defaultRendition.setValue (Rendition.FONT_WEIGHT, 1);
    defaultRendition.setValue (Rendition.FONT_SIZE, 12);
    defaultRendition.setValue (Rendition.FONT_STYLE, Rendition.FontStyle.NORMAL);
    defaultRendition.setValue (Rendition.TEXT_DECORATIONS, new Integer(0));

    defaultRendition.setValue (Rendition.SYMBOL_MODE, Rendition.SymbolMode.FONT);
    defaultRendition.setValue (Rendition.SYMBOL_TRANSFORM, new AffineTransform () );
    defaultRendition.setValue (Rendition.SYMBOL_BACKGROUND_OPACITY, 1);
    defaultRendition.setValue (Rendition.SYMBOL_FOREGROUND_OPACITY, 1);
    defaultRendition.setValue (Rendition.SYMBOL_FOREGROUND, Color.black);
    defaultRendition.setValue (Rendition.SYMBOL_STRING, String.valueOf('!'));

    defaultRendition.setValue(Rendition.FILTER_EFFECTS,  Rendition.FilterEffects.NONE);
    
    VMInfo.preloadFonts();
  }

  // FontRenderContext, antialiased only when quality rendering is enabled
  private static final FontRenderContext fontRenderContext =
     new FontRenderContext (null, true, qualityRendering);

  // each stack element is a Rendition
  private final ArrayList renditionStack = new ArrayList(10);

  private final Toolkit toolkit = Toolkit.getDefaultToolkit();
  private final ImageLoader imageLoader = new ImageLoader(toolkit);

  private Graphics2D graphics;

  // The target image that rasters are drawn onto instead of the graphics.
  private BufferedImage targetImage;

  // opacity of the current graphics compositing context
  private double currentOpacity = 1.0d;

  // workspace for drawMarkers()
  private float[] segmentCoords = new float[6];

  private static final HashMap fontCache = new HashMap (53);


  private LinearUnit distanceUnit = LinearUnit.point;

  
  private boolean deferOverlay = false;
  private ArrayList overlayImages = new ArrayList(10);
  
  /** Creates a new instance of SymbolRenderer
   */
  public SymbolRenderer() {
  }

  public SymbolRenderer(final Component component) {
    this();
  }

  public SymbolRenderer(final Component component, final Graphics2D graphics) {
    this(component);
    setGraphics(graphics);
  }

  public SymbolRenderer(final BufferedImage image) {
    this();
    targetImage = image;
    // Drawing goes to the image's own graphics, and rasters are drawn straight onto the image.
    setGraphics((Graphics2D)targetImage.getGraphics());
  }

  public SymbolRenderer(final Graphics2D graphics) {
    this();
    setGraphics(graphics);
  }

  /**
   * Release all resources held by this instance. After this method is called
   * this instance may not be used again.
   *
   */
  public void dispose() {
    if (targetImage != null) {
      targetImage.flush();
      targetImage = null;
    }
    graphics.dispose();
    graphics = null;
    renditionStack.clear();
  }
  
  /**
   * Get the Graphics associated with this Renderer
   * @return Graphics
   *
   */
  public Graphics2D getGraphics() {
    return graphics;
  }

  /**
   * Set the Graphics for this Renderer
   * @param graphics Graphics2D
   *
   */
  public void setGraphics(final Graphics2D graphics) {
    if (this.graphics != null) {
      this.graphics.dispose();
    }
    // A copy of the given graphics is used, so the caller's context keeps its own state and this
    // renderer disposes only its copy.
    this.graphics = (Graphics2D)graphics.create();
    this.graphics.setComposite(AlphaComposite.SrcOver);
    this.graphics.addRenderingHints(renderingHints);
  }


  /**
   * Push a <code>Rendition</code> on the top of the rendition stack.
   * <code>Rendition</code> properties found in previous stack frames
   * are inherited (given the <code>Rendition</code> has not been overridden).
   * @param rend Rendition
   *
   */
  public void pushRendition(final Rendition rend) {
    renditionStack.add(rend);
  }

  /**
   * Remove the <code>Rendition</code> from the top of the rendition stack.
   *
   */
  public void popRendition() {
    // Popping an empty stack throws; each push needs a matching pop.
    renditionStack.remove(renditionStack.size() - 1);
  }

  /** Set the unit used when converting rendition distances
   * that are not given in points.
   * @param unit LinearUnit
   *
   */
  public void setMetersPerPixel(final LinearUnit unit) {
    this.distanceUnit = unit;
  }

  /**
   * Return the property value for the given <code>Rendition.Property</code> from the first
   * <code>Rendition</code> object with the value defined on the stack, starting from the
   * top.
   * If none found, try the default rendition.
   * If none found, return null
   * @param property Rendition.Property
   * @return Object with the value found or null. The returned value must be cast
   * to the object type expected by the Rendition.Property.
   *
   */
  public Object getCurrentRenditionValue(final Rendition.Property property) {
    return lookupValue(property, null);
  }

  /** return the current font size in points.
   * If none found, the default rendition's font size is used.
   * @return float the current font size
   *
   */
  public float getCurrentFontSizeInPoints() {
    return getFontSizeInPoints(null);
  }

  /** return the font size in points
   * If none found, the default rendition's font size is used.
   * @param rend Rendition
   * @return float the current font size
   *
   */
  public float getFontSizeInPoints(final Rendition rend) {
    final Distance fontSize = lookupDistance(Rendition.FONT_SIZE, rend);
    return scalarIn(fontSize, distanceUnit);
  }

  /* given a Rendition.Property find the value. If an explicit Rendition is given,
     only it is consulted; otherwise the active rendition stack pushed by
     pushRendition is searched from the top. Last, get the value from the default rendition.
     Returns null if no value has been defined for the given Rendition.Property.
   */
  private Object lookupValue(final Rendition.Property property, final Rendition rend) {
    Object value = null;
    if (rend == null) {
      // Searches from the most recently pushed rendition down, so later pushes override earlier
      // ones property by property.
      for (int i = renditionStack.size() - 1; i >= 0; --i) {
        final Rendition currentRend = (Rendition) renditionStack.get(i);
        value = currentRend.getValue(property);
        if (value != null) {
          break;
        }
      }
    } else {
      value = rend.getValue(property);
    }
    if (value == null) {
      value = defaultRendition.getValue(property);
    }
    return value;
  }


  /* given a Rendition.Property find the distance value. If an explicit Rendition is given,
     only it is consulted; otherwise the active rendition stack pushed by
     pushRendition is searched from the top. Last, get the value from the default rendition.
     Returns null if no value has been defined for the given Rendition.Property.
   */
  private Distance lookupDistance(final Rendition.Property property, final Rendition rend) {
    Distance distance = null;
    if (rend == null) {
      for (int i = renditionStack.size() - 1; i >= 0; --i) {
        final Rendition currentRend = (Rendition) renditionStack.get(i);
        distance = currentRend.getDistance(property);
        if (distance != null) {
          break;
        }
      }
    } else {
      distance = rend.getDistance(property);
    }
    if (distance == null) {
      distance = defaultRendition.getDistance(property);
    }
    return distance;
  }


  /* given a Rendition.Property type and a Rendition object find the distance value.
     Returns the default if not defined but does not look on the execution stack
  */
  private static Distance requireDistance(final Rendition.Property property, final Rendition rend) {
    if (rend == null) {
      throw new IllegalArgumentException("The rend parameter cannot be null");
    }
    Distance value = null;
    value = rend.getDistance(property);
    if (value == null) {
      value = defaultRendition.getDistance(property);
    }
    return value;
  }

  /* given a Rendition.Property type and a Rendition object find the value.
     Returns the default if not defined but does not look on the execution stack
  */
  private static Object requireValue(final Rendition.Property property, final Rendition rend) {
    if (rend == null) {
      throw new IllegalArgumentException("The rend parameter can not be null");
    }
    Object value = null;
    value = rend.getValue(property);
    if (value == null) {
      value = defaultRendition.getValue(property);
    }
    return value;
  }

  /* get the font size of the given rendition in units
  */
  private static final float getFontSizeInUnits(final Rendition rend, final LinearUnit unit) {
    final Distance fontSize = requireDistance(Rendition.FONT_SIZE, rend);
    return scalarIn(fontSize, unit);
  }

  /* convert <code>Distance</code> value to given <code>LinearUnit</code>
   */
  private static final float scalarIn(final Distance dist, final LinearUnit unit)
  {
    // Point distances are returned as stored; any other unit is converted to the given unit, which
    // for this renderer is set by setMetersPerPixel.
    if ( dist.getLinearUnit().equivalent(LinearUnit.point) ) {
      return (float) ((MeasuredQuantity)dist).getScalarValue();
    } else {
      return (float) dist.getScalarValue(unit);
    }
  }


  private static Float lookupFloatDefault(final Rendition.Property property, final Rendition rend) {
    Float f = null;
    Object v = requireValue (property, rend);
    if (v != null) {
      try {
        // Values may be stored as any Number; non-Float numbers are converted.
        f = (Float)v;
      } catch (ClassCastException e) {
        Number n = (Number)v;
        f = new Float(n.floatValue());
      }
    }
    return f;
  }

  private Float lookupFloat(final Rendition.Property property, final Rendition rend) {
    Float f = null;
    Object v = lookupValue (property, rend);
    if (v != null) {
      try {
        f = (Float)v;
      } catch (ClassCastException e) {
        Number n = (Number)v;
        f = new Float(n.floatValue());
      }
    }
    return f;
  }

  /**
   * Draw the <code>MIRaster</code>.
   * @param mimg MIRaster
   *
   */
  public void drawRaster(final MIRaster mimg) {

    if (targetImage != null) {
      mimg.draw(targetImage);
    } else {
      mimg.draw(graphics);
    }

  }

  /**
   * Wait until the given image has been loaded.
   * @param image Image
   *
   */
  private boolean waitForImage(final Image image) {
    return imageLoader.waitForImage(image);
  }

  /** Draw a point symbol.
   * Draws the symbol defined in the current rendition centered at (x, y) in user coordinates.
   * @param x double
   * @param y double
   *
   */
  public void drawPoint(final double x, final double y) {
    try {
      drawSymbol(graphics, x, y, null, deferOverlay);
    } catch(Exception e) {
      throw new MapXtremeRuntimeException(e);
    }
  }

  /**
   * Draw the <code>Shape</code>. Use current rendition stack.
   * <code>Shape</code> is assumed to be in user coordinates.
   * The pen stroke is obtained from <code>Rendition</code> STROKE property.
   * The stroke width is obtained from <code>Rendition</code> <code>STROKE_WIDTH</code> property.
   * @param shape Shape
   *
   */
  public void drawShape(final Shape shape) {
    try {
      strokeShape(graphics, shape, null, false);
    } catch (final Exception e) {
      throw new MapXtremeRuntimeException(e);
    }
  }

  /**
   * Fill the <code>Shape</code>.
   * Use current rendition stack.
   * <code>Shape</code> is assumed to be in user coordinates.
   * The fill color is obtained from <code>Rendition</code> FILL property.
   * @param shape Shape
   *
   */
  public void fillShape(final Shape shape) {
    try {
      fillWith(graphics, shape,null);
    } catch (final Exception e) {
      throw new MapXtremeRuntimeException(e);
    }
  }

  /** Fill and draw the <code>Shape</code>.
   * Use current rendition stack.
   * <code>Shape</code> is assumed to be in the same units as the graphics
   * associated with this <code>SymbolRenderer</code>.
   * The fill color is obtained from <code>Rendition</code> FILL property.
   * The stroke width is obtained from <code>Rendition</code> STROKE_WIDTH; color
   * is obtained from <code>Rendition</code> STROKE color.
   * @param shape Shape
   *
   */
  public void fillAndDrawShape(final Shape shape) {
    try {
      fillWith(graphics, shape, null);
      strokeShape(graphics, shape, null, true);
    } catch (final Exception e) {
      throw new MapXtremeRuntimeException(e);
    }
  }


  // PRIVATE

  /** fill given <code>Shape</code> using current graphics and current <code>Rendition</code>.
   * <code>Shape</code> is assumed to be in the same units as the graphics
   * associated with this <code>SymbolRenderer</code>.
   * @param g2 Graphics2D
   * @param shape Shape
   * @throws Exception
   */
  private void fillWith(Graphics2D g2, final Shape shape, final Rendition rend) throws Exception {
    if (applyOpacity(Rendition.FILL_OPACITY, rend, g2)) {
      if (applyPaint(g2, lookupValue(Rendition.FILL, rend))) {
        g2.fill(shape);
      }
    }
  }

  /* stroke given <code>Shape</code> using current graphics and current <code>Rendition</code>
   * if rendition argument is null, it is obtained from the current execution stack
   * @param g2 Graphics2D
   * @param shape Shape
   * @param rend Rendition
   * @param closed boolean
   * @throws Exception
   */
  private void strokeShape(Graphics2D g2, final Shape shape, final Rendition rend, final boolean closed) throws Exception {
    if (applyOpacity(Rendition.STROKE_OPACITY, rend, g2)) {
      if (applyPaint(g2, lookupValue(Rendition.STROKE, rend))) {
        applyStroke(g2, rend);
        if (shape instanceof ShapeArray) {
          ShapeArray shapeArray = (ShapeArray)shape;
          final Object[] ia = shapeArray.getIntArray();
          final int stop;
          if (closed) {
            // Each polygon is a pair of entries, x array then y array, so the loop steps by two;
            // the real sizes are computed because the arrays can be longer than the valid data.
            stop = ShapeArray.computeRealIntArrayArraySize(ia);
            for (int i = 0; i < stop; i +=2 ) {
              final  int listSize = ShapeArray.computeRealIntArraySize((int[])ia[i]);
              g2.drawPolygon((int[])ia[i], (int[])ia[i+1], listSize);
            }
          } else {
            stop = ShapeArray.computeRealIntArrayArraySize(ia);
            for (int i = 0; i < stop; i += 2 ) {
              final int realListSize = ShapeArray.computeRealIntArraySize((int[])ia[i]);
              g2.drawPolyline((int[])ia[i], (int[])ia[i+1], realListSize);
            }
          }
          // The coordinate arrays are handed back to the shape array after drawing.
          shapeArray.releaseIntArray(ia);
        }
        else
          g2.draw(shape);
      }
    }

    // draw markers (if defined)
    final Rendition.Marker[] ma = (Rendition.Marker[])lookupValue(Rendition.STROKE_MARKERARRAY, rend);
    // Markers and parallel lines are drawn even when the base stroke was skipped for zero opacity
    // or no paint.
    if (ma != null && ma != Rendition.MARKERARRAY_NONE) {
      drawMarkers(g2, shape, rend, ma);
    }

    // draw parallel lines (if defined)
    final Rendition.ParallelLine[] pa = (Rendition.ParallelLine[])lookupValue(Rendition.STROKE_PARALLELARRAY, rend);
    if (pa != null && pa != Rendition.PARALLELARRAY_NONE) {
      drawParallelLines(g2, shape, rend, pa, closed);
    }
  }

  /**
   * Compute the bounds of the currently defined symbol.
   * @return Rectangle2D the bounds of the symbol.
   * @throws Exception
   */
  public Rectangle2D computeSymbolBounds() throws Exception {
    final Rectangle2D bounds = getSymbolBounds(graphics, null);
    return bounds;
  }

  /* return the bounds of the symbol specified by the current rendition.
   * If none found, return defaults.
   * @param g2 Graphics2D
   * @param rend Rendition
   * @return Rectangle2D
   * @throws Exception
   */
  private Rectangle2D symbolBounds(Graphics2D g2, final Rendition rend) throws Exception {
    Rectangle2D r2d;
    final Rendition.SymbolMode  mode = getSymbolMode(rend);

    if (mode == Rendition.SymbolMode.FONT) {
      final Font font = createFont(rend);
      String fontFamily = getFontFamily(rend);
      final String str = getSymbolString(rend);
      r2d = measureText (font, g2, str);
    } else if (mode == Rendition.SymbolMode.IMAGE || mode == Rendition.SymbolMode.OVERLAY_IMAGE) {
      final String imageURL = getSymbolUrl(rend);
      final BufferedImage image = loadImage(imageURL);
      // Image bounds are the natural pixel size; any symbol size is applied later by scaleBounds.
      r2d = new Rectangle2D.Float(0.0f, 0.0f, image.getWidth(), image.getHeight());
    } else if (mode == Rendition.SymbolMode.SHAPE) {
      final Rendition.SymbolShape symbolShape = getSymbolShape(rend);
      final Shape shape = symbolShape.getShape();
      // Union with an empty rectangle at the origin widens the bounds to include (0,0).
      r2d = shape.getBounds2D().createUnion(emptyBounds);
    } else if (mode == Rendition.SymbolMode.NONE) {
      throw new RuntimeException ("Unable to compute the bounds of a symbol of type Rendition.SymbolMode.NONE.");
    } else {
      throw new IllegalArgumentException ("Unknown symbol mode: " + mode);
    }
    return r2d;
  }

  /** Draw String using current graphics and current <code>Rendition</code>.
   * @param textLayout TextLayout
   * @param str String
   * @param rend Rendition
   * @param xform AffineTransform
   */
  public void drawString(final TextLayout textLayout, final String str, final Rendition rend, final AffineTransform xform) {
    Graphics2D g2 = graphics;
    AffineTransform current = g2.getTransform();
    g2.transform(xform);
    try {
      drawText(textLayout, g2, rend, str);
    } catch (Exception e) {
      throw new MapXtremeRuntimeException(e);
    } finally {
      g2.setTransform(current);
    }
  }

  /** Draw String along a path.
   * @param pathLabelText PathLabelText
   * @param rend Rendition
   */
  public void drawString(final PathLabelText pathLabelText, final Rendition rend) {
    Graphics2D g2 = graphics;
    // Path labels are filled as shapes, so antialiasing is turned on for them and the previous
    // setting is restored at the end.
    Object currentAntiAliasing = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    final Integer textDecorations = getTextDecorations(rend);
    boolean isUnderlined = textDecorations != null && textDecorations.intValue() == 1;
    
    Object filterEffect = lookupValue(Rendition.FILTER_EFFECTS, rend);
    Shape glyphsPath = pathLabelText.getPath();
    if (isUnderlined) {
	// With underline the path and underline shapes are joined into one area so both are haloed and
	// filled together.
	Area glyphsPathArea = new Area(glyphsPath);
	Shape underlinePath = pathLabelText.getUnderlineShape();
	glyphsPathArea.add(new Area(underlinePath));
	glyphsPath = glyphsPathArea;
    }

    if (filterEffect == Rendition.FilterEffects.BOX) {
        try {
            if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		Shape bbox = pathLabelText.getBoundingBoxShape(isUnderlined);
		g2.fill(bbox);
		// The wide round stroke extends the box and traces an outline that forms the halo around
		// the glyphs.
		g2.setStroke(outlineStroke);
		g2.draw (bbox);
	    }
        } catch (Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
    } else if (filterEffect == Rendition.FilterEffects.HALO) {
        try {
            if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		g2.setStroke(outlineStroke);
		g2.draw (glyphsPath);
	    }
        } catch (Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
    }
    // draw foreground as a color
    try {
	if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
	    g2.fill(glyphsPath);
	}
    } catch (Exception e) {
	throw new MapXtremeRuntimeException(e);
    }
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,currentAntiAliasing);
  }

  /* draw a text with filter effects, etc.
   * When <code>layout</code> is null, the text is drawn using the
   * font attributes of <code>rend</code>.
   * @param layout TextLayout
   * @param g2 Graphics2D
   * @param rend Rendition
   * @param str String
   * @throws Exception
   */
  private void drawText(TextLayout layout, Graphics2D g2, final Rendition rend, String str) throws Exception {
  // we need to take care of all the nasty filter effects
	  
    	Object filterEffect = getFilterEffect(rend);
    	Number textDecorations = getTextDecorations(rend);
    	boolean isUnderlined = (textDecorations != null && textDecorations.intValue() == 1);
		
	String fontFamily = getFontFamily(rend);
	// Strings in this font family have every character code raised by one before drawing.
	if (fontFamily != null && fontFamily.toLowerCase().equals("mapinfo 3.0 compatible") && str != null && str.length() > 0) {
	    // shift every character by one for MapInfo 3.0 compatible fonts
	    int len = str.length();
	    StringBuffer strBuf = new StringBuffer(str);
	    for (int i = 0; i < len; i++) {
	        strBuf.setCharAt(i, (char) (str.charAt(i) + 1));
	    }
	    str = strBuf.toString();
	}
		
	if (filterEffect == Rendition.FilterEffects.BOX) {
	    if (layout != null) {
		// draw the string with a shaded background
		// fill the background using background color and opacity
		if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    RectangularShape bounds = layout.getBounds();	
		    // The box fill is truncated to integer pixels, so it can be up to one pixel short of
		    // the text bounds.
		    g2.fillRect((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight());
		}
		// draw text using foreground color and opacity
		if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		    layout.draw(g2, 0f, 0f);
		}
	    } else if (isUnderlined) {
		Paint fg = resolvePaint(g2, getSymbolForeground(rend));
		if (fg == null) 
		    return;
		float fgOpacity = getSymbolForegroundOpacity(rend).floatValue();
		if (fgOpacity <= 0.0f) 
		    return;
		Map m = fontAttributes(rend);
		m.put(TextAttribute.FOREGROUND, fg);
		// The underline case builds its own layout with the foreground in its attributes, so the
		// drawn text takes its colour from the layout rather than the graphics paint.
		TextLayout drawnLayout = new TextLayout(str,m, fontRenderContext);
		if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    Shape bounds = drawnLayout.getBounds();
		    g2.fill(bounds);
		}
		// The foreground opacity is set directly because the layout carries its own paint and
		// applyPaint is not used.
		setAlpha (g2, fgOpacity);
		drawnLayout.draw(g2, 0f, 0f);
	    } else {
		// use graphics for drawing shaded box if no layout and no underlining.
		Font font = createFont(rend);
		if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    Rectangle2D bounds = measureText(font, g2, str);
		    g2.fillRect((int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight());		
		}
		if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		    g2.setFont(font);
		    g2.drawString(str, 0, 0);
		}
	    }

	} else if (filterEffect == Rendition.FilterEffects.OUTLINE) {
	    if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		if (layout == null) {
		    layout = new TextLayout(str, fontAttributes(rend),fontRenderContext);
		}
		g2.draw(layout.getOutline(null));
	    }

	} else if (filterEffect == Rendition.FilterEffects.HALO) {
	    // draw text as a fill color with a halo of background color
	    if (isUnderlined || layout != null) {
		// use text layout if underlined
		if (layout == null) {
		    layout = new TextLayout(str,fontAttributes(rend), fontRenderContext);
		}
		if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    // The halo is the text drawn eight times in the background colour, offset by one unit
		    // in every direction, before the foreground is drawn centred on top.
		    layout.draw(g2, -1f, -1f);
		    layout.draw(g2, -1f,  0f);
		    layout.draw(g2, -1f,  1f);
		    layout.draw(g2,  0f, -1f);
		    layout.draw(g2,  0f,  1f);
		    layout.draw(g2,  1f, -1f);
		    layout.draw(g2,  1f,  0f);
		    layout.draw(g2,  1f,  1f);
		}
		if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		    layout.draw(g2, 0f, 0f);
		}
	    } else {
		Object bgColor = getSymbolBackground(rend);
		Object fgColor = getSymbolForeground(rend);
		if (bgColor == null && fgColor == null) {
		    return;
		}
		g2.setFont(createFont(rend));
		if (bgColor != null && applyPaint(g2, bgColor) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    // The font was already set two lines up; the second call leaves it the same.
		    g2.setFont(createFont(rend));
		    g2.drawString(str, -1, -1);
		    g2.drawString(str, -1,  0);
		    g2.drawString(str, -1,  1);
		    g2.drawString(str,  0, -1);
		    g2.drawString(str,  0,  1);
		    g2.drawString(str,  1, -1);
		    g2.drawString(str,  1,  0);
		    g2.drawString(str,  1,  1);
		}
		if (fgColor != null && applyPaint(g2, fgColor) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		    g2.drawString(str, 0,  0);
		}				
	    }

	} else {
	    // just simple draw string
	    if (applyPaint(g2, getSymbolForeground(rend)) && applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2)) {
		if (isUnderlined || layout != null) {
		    if (layout == null) {
			layout = new TextLayout(str, fontAttributes(rend), fontRenderContext);
		    }
		    layout.draw(g2, 0f, 0f);
		} else {
		    g2.setFont(createFont(rend));
		    g2.drawString(str, 0, 0);
		}
	    }
	}

  }

  /* Create a font from the given rendition, or from the current rendition
   * stack if it is null. The font size is converted with the current distance unit.
   * @return Font
   *
   */
  public Font createFont(final Rendition rend) {
    return createFont(fontAttributes(rend));
  }

  /* get font instance for the attribute set in the given <code>map</code>
   * @param map Map
   * @return Font
   */
  public static Font createFont(Map map) {
    // The cache is keyed on the attribute map, so two maps with equal entries share one Font;
    // reads and puts are both synchronized.
    Font font;
    synchronized (fontCache) {
      font = (Font) fontCache.get(map);
      if (font == null) {
        font = Font.getFont(map);
        fontCache.put(map, font);
      }
    }
    return font;
  }

  /* map current <code>Rendition</code> to relevant font attributes
   * @param rend Rendition
   * @return Map
   */
  private Map fontAttributes(final Rendition rend) {
    Map m = new HashMap(10);
    String fontFamily = getFontFamily(rend);
    fontFamily = mapFontFamily(fontFamily);
    m.put(TextAttribute.FAMILY, fontFamily);
    Float weight = lookupFloat(Rendition.FONT_WEIGHT, rend);
    m.put(TextAttribute.WEIGHT, weight);
    double size = getFontSizeInPoints(rend);

    // Font sizes are clamped to 1 through 144 points, e.g. a requested 200 is drawn at 144.
    size = Math.min(size, maxFontSizePoints);
    size = (float)Math.max(size, minFontSizePoints);
    m.put(TextAttribute.SIZE, new Float(size));
    Object fontStyle = lookupValue(Rendition.FONT_STYLE, rend);
    if (fontStyle == Rendition.FontStyle.ITALIC) {
      m.put (TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }

    Number textDecorations = getTextDecorations(rend);
    // Only bit 0 of the text decorations turns on underline.
    if ((textDecorations.intValue() & 1) != 0) {
      m.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    }

    return m;

  }

  /** Create font attributes map based on the given <code>Rendition</code>,
   * without consulting the rendition stack.
   *
   * @param rend Rendition, must not be null.
   * @param units unit used to convert font sizes not given in points.
   */
  public static Map createFontAttributes(Rendition rend, LinearUnit units)
  {
    Map m = new HashMap(11);

    String fontFamily = (String)requireValue(Rendition.FONT_FAMILY, rend);
    fontFamily = mapFontFamily(fontFamily);
    m.put(TextAttribute.FAMILY, fontFamily);

    Float weight = lookupFloatDefault(Rendition.FONT_WEIGHT, rend);
    m.put(TextAttribute.WEIGHT, weight);

    double size = getFontSizeInUnits(rend, units);
    size = Math.min (size, maxFontSizePoints);
    size = (float)Math.max (size, minFontSizePoints);
    m.put(TextAttribute.SIZE, new Float(size));

    Object fontStyle = requireValue(Rendition.FONT_STYLE, rend);
    if (fontStyle == Rendition.FontStyle.ITALIC) {
      m.put (TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }

    int textDecorations = ((Number)requireValue(Rendition.TEXT_DECORATIONS, rend)).intValue();
    if ((textDecorations & 1) != 0) {
      m.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    }

    return m;
  }

  // map symbol font family names to their Unicode variants
  private static String mapFontFamily(final String fontFamilyArg) {
    String s = fontFamilyArg;
    // Names are matched ignoring case and surrounding blanks, but the untrimmed original is used
    // when only the suffix is added.
    String fontFamily = fontFamilyArg.trim().toLowerCase();
    if (fontFamily.equals("mapinfo 3.0 compatible") ||
        fontFamily.equals("mapinfo symbols")) {
      s = "MapInfo S_ymbols Unicode";
    } else if (fontFamily.equals("map symbols")) {
      s = "Map S_ymbols Unicode";
    } else if (fontFamily.startsWith("mapinfo") && !fontFamily.endsWith("unicode")) {
      s = s + " Unicode";
    }
    return s;
  }

  /* draw the current symbol on a separate image. In this way, the symbol can be
   * used as a stipple paint brush.
   * @param gr2 Graphics2D
   * @return BufferedImage, or null for modes that cannot be drawn this way
   * @throws Exception
   */
  private BufferedImage renderSymbolImage (final Graphics2D gr2, final Rendition rend) throws Exception {
    BufferedImage img = null;
	final Rendition.SymbolMode  mode = getSymbolMode(rend);

	if (mode == Rendition.SymbolMode.FONT) {
	  final Font font = createFont(rend);
	  String str = getSymbolString(rend);
      final RectangularShape bounds = measureText(font, gr2, str);
      // The image size is the integer part of the measured text box; a zero width or height cannot
      // create a BufferedImage.
      img = createImage(gr2, (int)bounds.getWidth(), (int)bounds.getHeight());
      Graphics2D g2 = img.createGraphics();
      // Text is drawn with its baseline at y 0, so shifting down by the ascent puts the top of the
      // glyph box at the image's top edge.
      g2.translate (0.0d, -bounds.getY());
      drawText(null, g2, rend, str);
      g2.dispose();
      g2 = null;
    } else if (mode == Rendition.SymbolMode.IMAGE) {
	  final String imageURL = getSymbolUrl(rend);
      final BufferedImage sourceImage = loadImage(imageURL);
      final int w = sourceImage.getWidth();
      final int h = sourceImage.getHeight();
      img = createImage(gr2, w, h);
      Graphics2D g2 = img.createGraphics();

      if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
	g2.fillRect(0,0,w,h);
      }

      // pixels that are black in the source image take the foreground paint
      BufferedImage imageMatte = createImage(gr2, w,h);
      Graphics2D g2Matte = imageMatte.createGraphics();
      if (applyPaint(g2Matte, getSymbolForeground(rend))){
	if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g2Matte)) {
	g2Matte.fillRect(0,0,w,h);
	int[] scanline = new int[w];
	int[] scanlineSource  = new int[w];	
	int[] scanlineDest  = new int[w];	
 	for (int i = 0; i < h; i++){
	  sourceImage.getRGB(0,i,w,1, scanline, 0, w);	    
	  imageMatte.getRGB(0,i,w,1, scanlineSource, 0, w);
	  img.getRGB(0,i,w,1, scanlineDest, 0, w);
	  for (int j = 0; j < w; j++) {
	    // Source pixels whose RGB is black (any alpha) take the matte colour, that is the
	    // foreground paint; all other pixels keep the background fill, so the source's own colours
	    // are not copied.
	    if ((scanline[j] & 0x00FFFFFF) == 0){
	      scanlineDest[j] = scanlineSource[j];
	    }
	  }
	  img.setRGB(0,i,w,1, scanlineDest, 0, w);
	}	  
	}
      } else {
	// Without a usable foreground paint the source image is drawn unchanged over the background.
	g2.drawImage(sourceImage, 0, 0, null);
      }
      g2.dispose();
      g2 = null;
      imageMatte = null;
      g2Matte = null;
    } else if (mode == Rendition.SymbolMode.SHAPE) {
      final Rendition.SymbolShape symbolShape = getSymbolShape(rend);
      final Shape shape = symbolShape.getShape();
      final Rectangle bounds = shape.getBounds();
      final int w = (int)bounds.getWidth();
      final int h = (int)bounds.getHeight();
      img = createImage(gr2, w, h);
      Graphics2D g2 = img.createGraphics();

      if (applyPaint(g2, getSymbolBackground(rend)) && applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
	g2.fillRect(0,0,w,h);
      }
      final Rendition r = symbolShape.getRendition();
      fillWith(g2, shape, r);
      strokeShape(g2, shape, r, false);
      g2.dispose();
      g2 = null;
    }
    return img;
  }

  /** Draw symbol markers along the specified shape using given rendition.
   * @param g2 Graphics2D
   * @param shape Shape
   * @param rend Rendition
   * @param markerArray Marker[]
   * @throws Exception
   */
  private void drawMarkers(Graphics2D g2, final Shape shape, final Rendition rend, final Rendition.Marker[] markerArray) throws Exception {
    // The previous point carries across markers and segments; each LINETO resets it to the segment
    // end after the symbols are placed.
    float prevx = 0.0f;
    float prevy = 0.0f;
    final float[] coords = segmentCoords;
    for (int i = 0; i < markerArray.length; i++) {
      final Rendition.Marker marker = markerArray[i];
      final Rendition r = marker.getRendition();
      // Iterating without a transform yields user coordinates, the space drawSymbol draws in.
      final PathIterator iter = shape.getPathIterator(null);
      while (!iter.isDone()) {
        int s = iter.currentSegment(coords);
        switch (s) {
          case PathIterator.SEG_MOVETO:
            prevx = coords[0];
            prevy = coords[1];
            break;
          case PathIterator.SEG_CLOSE:
            break;
          case PathIterator.SEG_LINETO:
            float x = coords[0];
            float y = coords[1];
            if (this.getSymbolMode(r) != Rendition.SymbolMode.NONE) {
              double angle = angle(prevx, prevy, x, y);
              final AffineTransform currentTransform = (AffineTransform)r.getValue(Rendition.SYMBOL_TRANSFORM);
              AffineTransform tr;
              if (currentTransform == null) {
                tr = AffineTransform.getRotateInstance(angle);
              } else {
                tr = (AffineTransform)currentTransform.clone();
                tr.rotate(angle);
              }
              // The rendition is temporarily rotated to follow the segment direction; the finally
              // block restores the original transform (possibly null) so the marker rendition is
              // left unchanged for the next segment or the next shape.
              r.setValue (Rendition.SYMBOL_TRANSFORM, tr);
              try {
                final Rectangle2D bounds = getSymbolBounds(g2, r);
		// Symbol width is the spacing between markers; a zero width would make the
		// count below unbounded, so such a symbol is skipped.
		final double idx = bounds.getWidth();
		if (idx != 0.0d) {
		  final double sdx = x - prevx;
		  final double sdy = y - prevy;		
		  final double sl = Math.sqrt(sdx*sdx + sdy*sdy);
		  // Fraction of the segment covered by one symbol width; each step below advances by this
		  // fraction of the segment vector.
		  final double scale = idx/sl;
		  final double ddx = scale*sdx;
		  final double ddy = scale*sdy;
		  // Number of whole symbol widths that fit in this segment: for a 5-unit-wide symbol on a
		  // 23-unit segment, scale is 5/23 and count is 4, so the 3-unit remainder gets no symbol.
		  final int count = (int)(1.0d/scale);
		  for (int j = 0; j < count; j++) {
        	      drawSymbol(g2, prevx, prevy, r, deferOverlay);
		      prevx += ddx;
		      prevy += ddy;
		  }
		}
              }
              finally {
                r.setValue(Rendition.SYMBOL_TRANSFORM, currentTransform);
              }
            }
            prevx = x;
            prevy = y;
            break;
        }
        iter.next();
      }
    }

  }

  /** Draw parallel lines of given shape.
   * @param g2 Graphics2D
   * @param shape Shape
   * @param rend Rendition
   * @param parallelArray ParallelLine[]
   * @param isClosedPath boolean true if path is closed, false if path is open
   * @throws Exception
   */
  private void drawParallelLines(Graphics2D g2, final Shape shape, final Rendition rend, final Rendition.ParallelLine[] parallelArray, final boolean isClosedPath) throws Exception {
    for (int i = 0; i < parallelArray.length; i++) {
      final Rendition.ParallelLine padata = parallelArray[i];
      final Rendition r = padata.getRendition();
      final float offset = padata.getOffset();
      final Number n = (Number)lookupValue(Rendition.STROKE_MITERLIMIT, r);
      // A missing miter limit is treated as zero.
      final float miterLimit = (n == null) ? 0 : n.floatValue();
      // Offsets under half a unit are drawn on the original shape instead of building a parallel
      // one.
      final Shape drawnShape = (Math.abs(offset) < 0.5) ? shape : new ParallelShape(shape, offset, miterLimit);
      strokeShape(g2, drawnShape, r, isClosedPath);
    }
  }

  // convert Rendition STROKE related values to BasicStroke and set on given graphics context
  private void applyStroke(Graphics2D g2, final Rendition rend) {
    final float lineWidth = ((Number)lookupValue(Rendition.STROKE_WIDTH, rend)).floatValue();

    final int lineCap, lineJoin;
    Object value = lookupValue(Rendition.STROKE_LINEJOIN, rend);
    if (value == Rendition.LineJoin.MITER) {
      lineJoin = BasicStroke.JOIN_MITER;
    } else if (value == Rendition.LineJoin.BEVEL) {
      lineJoin = BasicStroke.JOIN_BEVEL;
    } else {
      lineJoin = BasicStroke.JOIN_ROUND;
    }

    value = lookupValue(Rendition.STROKE_LINECAP, rend);
    if (value == Rendition.LineCap.BUTT) {
      lineCap = BasicStroke.CAP_BUTT;
    } else if (value == Rendition.LineCap.SQUARE) {
      lineCap = BasicStroke.CAP_SQUARE;
    } else {
      lineCap = BasicStroke.CAP_ROUND;
    }

    float miterLimit = ((Number)lookupValue(Rendition.STROKE_MITERLIMIT, rend)).floatValue();
    final float dashPhase = ((Number)lookupValue(Rendition.STROKE_DASHOFFSET, rend)).floatValue();

    float[] dashArray = (float[])lookupValue(Rendition.STROKE_DASHARRAY, rend);
    // The DASHARRAY_NONE marker maps to a null dash array, which BasicStroke treats as a solid
    // line.
    if (dashArray == Rendition.DASHARRAY_NONE) {
      dashArray = null;
    }

    Stroke currentStroke = g2.getStroke();
    // check if current stroke is same as stroke to be set
    if (currentStroke instanceof BasicStroke) {
      BasicStroke currentBasicStroke = (BasicStroke) currentStroke;
      // A new BasicStroke is only built when any stroke parameter differs; the miter limit only
      // matters for miter joins and the dash phase only when there is a dash array.
      if (currentBasicStroke.getLineWidth() != lineWidth || currentBasicStroke.getEndCap() != lineCap
         || currentBasicStroke.getLineJoin() != lineJoin
         || (lineJoin == BasicStroke.JOIN_MITER) && currentBasicStroke.getMiterLimit() != miterLimit
         || !Arrays.equals(currentBasicStroke.getDashArray(),dashArray)
         || dashArray != null && currentBasicStroke.getDashPhase() != dashPhase) {
        g2.setStroke((new BasicStroke(lineWidth, lineCap, lineJoin, miterLimit, dashArray, dashPhase)));
      }
    }
    else {
      g2.setStroke(new BasicStroke(lineWidth, lineCap, lineJoin, miterLimit, dashArray, dashPhase));
    }
  }

  /** Return a flag indication to the type of <code>Paint</code> used for the given value.
   *  The value 0 indicates that the type is neither a <code>Color</code>
   *  nor <code>Rendition</code>. The value 1 indicated a <code>Color</code> instance.
   *  The value 2 indicated a <code>Rendition</code> instance.
   *  @param value Object.
   *  @return int flag indicating type of paint source.
   */
  private int paintKind(final Object value)
  {
    final int rc;
    if (value instanceof Color) {
      rc = 1;
    } else if (value instanceof Rendition) {
      rc = 2;
    } else {
      rc = 0;
    }
    return rc;
  }

  // if the valueArg is a Color, or a rendition for a texture fill:
  // convert to Java 2D Paint and set it on the graphics context.
  // Returns true if paint applied else false
  private boolean applyPaint(Graphics2D g2, final Object valueArg) throws Exception {
    boolean rc = false;
    if (valueArg != null) {
    	switch (paintKind(valueArg)) {
    	case 1: {
			Color color = (Color)valueArg;
			// The paint is only replaced when it differs, avoiding needless state changes on the
			// graphics context.
			if (!g2.getPaint().equals(color)) {
		    	g2.setPaint(color);
			}
			rc = true;
	    }
    	break;
    	case 2: {
      // A Rendition used as a paint is rendered to an image and tiled; a null texture means the
      // symbol mode produced no image and nothing is painted.
      TexturePaint texturePaint = createTexturePaint(g2, (Rendition)valueArg);
      if (texturePaint != null) {
        g2.setPaint(texturePaint);
        rc = true;
      }
    }
      break;
    default:
      break;
    }
    }
    return rc;
  }
	
  // convert valueArg to a Paint if possible.
  private Paint resolvePaint(Graphics2D g2, final Object valueArg) throws Exception {
	Paint paint = null;
    switch (paintKind(valueArg)) {
	case 1:
		paint = (Paint)valueArg;
	break;
	case 2:
		paint = createTexturePaint(g2, (Rendition)valueArg);
	break;
	default:
	   break;
	} 
	return paint;
  }
	   

  /* create a <code>TexturePaint</code> instance based on the source rendition
   * @param g2 Graphics2D
   * @param rend Rendition source rendition
   * @return TexturePaint
   * @throws Exception
   */
  private TexturePaint createTexturePaint(final Graphics2D g2, final Rendition rend) throws Exception
  {
    TexturePaint texture = null;

    BufferedImage image = renderSymbolImage(g2, rend);

    if (image != null) {
      AffineTransform transform = getSymbolTransform(rend);
      Rectangle2D rect = new Rectangle2D.Double(0, 0, image.getWidth(), image.getHeight());

      // A non-identity symbol transform is baked into the tile image, and the anchor rectangle
      // takes the transformed bounds so the tile size matches the filtered image.
      if (!transform.isIdentity()) {
        AffineTransformOp transformOp =
                          new AffineTransformOp(transform, AffineTransformOp.TYPE_BILINEAR);
        rect = transformOp.getBounds2D(image);
        image = transformOp.filter(image,null);
      }
      texture = new TexturePaint(image, rect);
    } else {
      texture = null;
    }
    return texture;
  }

  /** load an image with caching.
   * @param resourceString String
   * @return BufferedImage
   * @throws Exception
   */
  private BufferedImage loadImage(final String resourceString) throws Exception {
    BufferedImage img = (BufferedImage)imageCache.get(resourceString);

    if (img == null) {

      URL url;
      final String relativePrefix = "mires";
      if (resourceString.startsWith(relativePrefix)) {
        // Drops the resource prefix plus one following separator character, six characters in all,
        // before resolving the name as a file URL.
        String resourceName = resourceString.substring(6);
        url = FileUtilities.getFileAsURL(resourceName);
      } else {
        try {
          url = new java.net.URL(resourceString);
        }
        catch (MalformedURLException murle) {
          throw new MapXtremeRuntimeException(murle,"Invalid URL: " + resourceString);
        }
      }

      InputStream is;
      try {
        if (url == null) {
          System.out.println("resourceString=" + resourceString);
        }
        is = url.openStream();
      }
      catch (IOException ioe) {
        throw new MapXtremeRuntimeException(ioe,"Invalid URL: " + resourceString);
      }

      // The stream is only opened to make an unreachable URL fail early with a clear message; the
      // image itself is loaded by the toolkit.
      try { is.close(); } catch (IOException ioe) {}
      ;
      Image im = this.toolkit.getImage(url);
      ImageUtils.waitForImage(im);
      try {
        img = ImageUtils.toBufferedImage(im, BufferedImage.TYPE_INT_ARGB);
      } finally {
        im.flush();
        im = null;
      }

      // Loaded images are cached by their resource string, so later lookups with the same string
      // skip loading.
      imageCache.put(resourceString, img);
    }

    return img;
  }

  /** return the angle formed by the line passing through the two given points.
   * @param x1 double
   * @param y1 double
   * @param x2 double
   * @param y2 double
   * @return double
   */
  private static double angle(final double x1, final double y1, final double x2, final double y2) {
    final double angle;
    // Vertical and horizontal segments are handled apart to avoid dividing by zero; the result is
    // in radians, 0 pointing along +x.
    if (x1 == x2) {
      if (y2 > y1) {
        angle = Math.PI/2.0d;
      } else {
        angle = -Math.PI/2.0d;
      }
    } else if (y1 == y2) {
      if (x2 > x1) {
        angle = 0.0d;
      } else {
        angle = Math.PI;
      }
    } else if (x2 < x1) {
      // atan only covers -pi/2 to pi/2, so segments going leftwards add pi to point the other way.
      angle = Math.atan((y2-y1)/(x2-x1)) + Math.PI;
    } else {
      angle = Math.atan((y2-y1)/(x2-x1));
    }
    return angle;
  }

  /** return the rectangle resulting from the transformation
   * of the given rectangle by the given <code>AffineTransform</code>
   * @param r2d Rectangle2D
   * @param xform AffineTransform
   * @return Rectangle2D the resulting transformed rectangle
   */
  private static Rectangle2D transformBounds(final Rectangle2D r2d, final AffineTransform xform) {
    double xmin, ymin, xmax, ymax;
    xmin = r2d.getMinX();
    ymin = r2d.getMinY();
    xmax = r2d.getMaxX();
    ymax = r2d.getMaxY();
    final double data[] = new double[8];
    data[0] = xmin;
    data[1] = ymin;
    data[2] = xmax;
    data[3] = ymin;
    data[4] = xmax;
    data[5] = ymax;
    data[6] = xmin;
    data[7] = ymax;
    // All four corners are transformed because under rotation or shear the extremes need not be at
    // the transformed min and max corners.
    xform.transform(data, 0, data, 0, 4);
    xmin = Math.min(data[0], Math.min(data[2], Math.min(data[4], data[6])));
    ymin = Math.min(data[1], Math.min(data[3], Math.min(data[5], data[7])));
    xmax = Math.max(data[0], Math.max(data[2], Math.max(data[4], data[6])));
    ymax = Math.max(data[1], Math.max(data[3], Math.max(data[5], data[7])));
    return new Rectangle2D.Double(xmin, ymin, xmax-xmin, ymax-ymin);
  }

  // create an ARGB BufferedImage of the given size
  private static BufferedImage createImage(Graphics2D g2, int w, int h)
  {
    BufferedImage image;
      image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    return image;
  }

  /* apply the opacity found for the given property to the graphics context.
  * return false if the opacity is not positive
  * @param property Rendition.Property
  * @param rend Rendition
  * @param g2 Graphics2D
  * @return boolean true if successful, else false
  */
  private boolean applyOpacity(final Rendition.Property property, final Rendition rend, Graphics2D g2) {
    boolean rc = true;
    // A missing value falls back to the default rendition, which defines opacity 1 for every
    // opacity property.
    final float opacity =  ((Number)lookupValue(property, rend)).floatValue();
    // Zero or negative opacity means nothing is drawn, and the caller skips the paint step.
    if (opacity <= 0.0f) {
      rc = false;
    } else {
      setAlpha(g2, opacity);
    }
    return rc;
  }

  /* set the alpha of the graphics compositing context
   */
  private void setAlpha(Graphics2D g, float opacity) {
    // The composite is only replaced when the opacity changes or the graphics does not carry it;
    // currentOpacity is shared by every graphics context this renderer draws on.
    if (opacity != currentOpacity || !(g.getComposite() instanceof AlphaComposite) || ((AlphaComposite) g.getComposite()).getAlpha() != opacity) {
      if (opacity == 1.0f) {
        // Full opacity uses the plain SrcOver composite rather than a new instance with alpha 1.
        g.setComposite(AlphaComposite.SrcOver);
      } else {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
      }
      currentOpacity = opacity;
    }
  }

  private void drawSymbol(final Graphics2D g2, final double x, final double y, final Rendition rend, final boolean deferOverlayImage) throws Exception {
    final Rendition.SymbolMode mode = getSymbolMode(rend);

    if (mode == Rendition.SymbolMode.NONE) {
      return;
    }

    Size size = null;
    if (mode != Rendition.SymbolMode.FONT) {
      size = getSymbolSize(rend);
    }

    final Rectangle2D symbolBounds = symbolBounds(g2, rend);

    // adjust the symbol bounds now in case a valid size of the symbol
    // is provided.
    final RectangularShape sizedSymbolBounds;
    if (size == null) {
      sizedSymbolBounds = symbolBounds;
    }
    else {
      sizedSymbolBounds = scaleBounds(mode, symbolBounds, size);
    }

    final AffineTransform at0 = g2.getTransform();

    try {

      g2.translate(x, y);

      AffineTransform transform = getSymbolTransform(rend);

      if (size != null) { // apply size transform
        final double sw = scalarIn(size.getWidth(), distanceUnit);
        final double sh = scalarIn(size.getHeight(), distanceUnit);
        // Scale factors map the natural symbol bounds onto the requested size, e.g. a
        // 16-pixel-wide image asked to be 8 wide gives sx 0.5.
        final double sx = sw/symbolBounds.getWidth();
        final double sy = sh/symbolBounds.getHeight();

        // The rendition transform is cloned before scaling so the shared transform object stored
        // in the rendition is not modified.
        if (transform != null && transform.getType() != AffineTransform.TYPE_IDENTITY) {
          transform = (AffineTransform)transform.clone();
          transform.scale(sx,sy);
        } else {
          transform = AffineTransform.getScaleInstance(sx,sy);
        }
      }

      if (transform != null) {
        g2.transform(transform);
      }

      if (mode == Rendition.SymbolMode.FONT) {
        // Centres the glyph box on the symbol point: shift left by half the width and up so the
        // box's vertical middle lands on the origin, since the box's y is negative ascent.
        g2.translate(-0.5d*sizedSymbolBounds.getWidth(),
                     -sizedSymbolBounds.getY()-0.5d*sizedSymbolBounds.getHeight());
        drawText(null, g2, rend, getSymbolString(rend));
      } 
      else if (mode == Rendition.SymbolMode.IMAGE || mode == Rendition.SymbolMode.OVERLAY_IMAGE) {
    
	      // Deferred overlay images are not drawn here; only the device-space position of the
	      // symbol centre and a fully merged rendition are recorded for later drawing.
	      if (mode == Rendition.SymbolMode.OVERLAY_IMAGE && deferOverlayImage) {
		  AffineTransform at = g2.getTransform();
		  DoublePoint dp = new DoublePoint(at.getTranslateX(), at.getTranslateY());
	          overlayImages.add(new Overlay(dp, mergedRendition(rend)));
	      } else {
		final String imageURL = getSymbolUrl(rend);
		final BufferedImage image = loadImage(imageURL);
	    
		if (getFilterEffect(rend) == Rendition.FilterEffects.BOX &&
		  applyPaint(g2, getSymbolBackground(rend)) &&
		  applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
		    // Image symbols are centred on the point; the box background covers exactly the image
		    // rectangle.
		    g2.fillRect(-image.getWidth()/2, -image.getHeight()/2, image.getWidth(), image.getHeight());
		}
		g2.drawImage(image, -image.getWidth()/2, -image.getHeight()/2, null);
	      }
      } else if (mode == Rendition.SymbolMode.SHAPE) {
        final Rendition.SymbolShape symbolShape = getSymbolShape(rend);
        final Shape shape = symbolShape.getShape();

        if (getFilterEffect(rend) == Rendition.FilterEffects.BOX &&
            applyPaint(g2, getSymbolBackground(rend)) &&
            applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g2)) {
          g2.fillRect((int)symbolBounds.getX(), (int)symbolBounds.getY(),
                      (int)symbolBounds.getWidth(), (int)symbolBounds.getHeight());
        }
        final Rendition r = symbolShape.getRendition();
        fillWith(g2, shape, r);
        strokeShape(g2, shape, r, true);
      }

    } finally {
      // Restores the transform saved before translate, rotate and scale so that later drawing is
      // unaffected even when drawing throws.
      g2.setTransform(at0);
    }

  }

  /* Accessor.
   * Get the symbol string from the given or current rendition.
   * @param rend Rendition
   * @return String
   */
  private String getSymbolString(final Rendition rend) {
    return (String) lookupValue (Rendition.SYMBOL_STRING, rend);
  }
  
  private Object getFilterEffect(final Rendition rend) {
      return lookupValue (Rendition.FILTER_EFFECTS, rend);
  }
  /* Accessor.
   * Get the <code>AffineTransform</code> from the current rendition. If the object
   * is not set, the identity transform of the default rendition is returned
   * @param rend Rendition
   * @return AffineTransform
   */
  private AffineTransform getSymbolTransform(final Rendition rend) {
    return (AffineTransform) lookupValue(Rendition.SYMBOL_TRANSFORM, rend);
  }

  /* Accessor.
   * Get the symbol URL from the current rendition.
   * @param rend Rendition
   * @return String the symbol URL
   */
  private String getSymbolUrl(final Rendition rend) {
    return (String) lookupValue (Rendition.SYMBOL_URL, rend);
  }

  /* Accessor.
   * Get the Symbol background color or texture rendition
   * @param rend Rendition
   * @return Object
   */
  private Object getSymbolBackground(final Rendition rend) {
    return lookupValue(Rendition.SYMBOL_BACKGROUND, rend);
  }

  /* Accessor.
   * Get the symbol foreground color or texture rendition
   * @param rend Rendition
   * @return Object
   */
  private Object getSymbolForeground(final Rendition rend) {
    return lookupValue(Rendition.SYMBOL_FOREGROUND, rend);
  }

  private Integer getTextDecorations(final Rendition rend) {
    return (Integer)lookupValue(Rendition.TEXT_DECORATIONS, rend);
  }

  /* Accessor.
   * Get the symbol mode from the given or current rendition.
   * @param rend Rendition
   * @return Rendition.SymbolMode the symbol mode
   */
  private Rendition.SymbolMode getSymbolMode(final Rendition rend) {
    return (Rendition.SymbolMode)lookupValue(Rendition.SYMBOL_MODE, rend);
  }

  /* Accessor.
   * Get the font family from the given or current rendition.
   * @param rend Rendition
   * @return String the font family name
   */
  private String getFontFamily(final Rendition rend) {
    return (String) lookupValue (Rendition.FONT_FAMILY, rend);
  }

  private Rendition.SymbolShape getSymbolShape(final Rendition rend) {
    return (Rendition.SymbolShape) lookupValue(Rendition.SYMBOL_SHAPE, rend);
  }


  public void setDeferOverlayImages(boolean val) {
      this.deferOverlay = val;
  }
  
  public List getOverlayImages() {
      return this.overlayImages;
  }
  
  private Rendition mergedRendition(final Rendition rendition) {
      Rendition mergedRendition = new RenditionImpl();
      if (rendition == null) {
          // merge renditions from stack
        for (int i = renditionStack.size() -1; i >= 0; i--) {
          final Rendition currentRend = (Rendition) renditionStack.get(i);
          mergedRendition.merge(currentRend);
        }
      } else {
          // With an explicit rendition the copy is completed from the default rendition, so an
          // overlay drawn later does not depend on the stack at that time.
          mergedRendition = rendition.getCopy();
          mergedRendition.merge(defaultRendition);
      }
      return mergedRendition;
  }


    /** Accessor.
   * Get the symbol size from the current rendition.
   * @param rend Rendition
   * @return Size or null if size not defined
   */
  private Size getSymbolSize(final Rendition rend) {
    return (Size) lookupValue (Rendition.SYMBOL_SIZE, rend);
  }

  /* Compute the bounds of the rendered symbol.
   * The bounds take into account the font, image or shape of the symbol
   * and, for non-font symbols, the size specified in the rendition.
   * @param gr2 Graphics2D
   * @param rend Rendition
   * @return Rectangle2D bounding box before application of any transform.
   */
  private Rectangle2D getSymbolBounds(final Graphics2D gr2, final Rendition rend) throws Exception {

    Rectangle2D bounds = null;
    final Rendition.SymbolMode mode = getSymbolMode(rend);

    bounds = symbolBounds(gr2, rend);

    if (mode != Rendition.SymbolMode.FONT) {
      final Size size = getSymbolSize(rend);
      if (size != null) {
        bounds = scaleBounds(getSymbolMode(rend), bounds, size);

      }
    }


    return bounds;
  }

  private Rectangle2D scaleBounds(final Rendition.SymbolMode mode, final Rectangle2D boundsArg, final Size size) {
    Rectangle2D bounds;
    if (mode == Rendition.SymbolMode.FONT) {
      bounds = boundsArg;
    } else {

      final float w = scalarIn(size.getWidth(), distanceUnit);
      final float h = scalarIn(size.getHeight(), distanceUnit);
      if (mode == Rendition.SymbolMode.IMAGE || mode == Rendition.SymbolMode.OVERLAY_IMAGE) {
        bounds = new Rectangle2D.Double(0.0d, 0.0d, w, h);
      }
      else if (mode == Rendition.SymbolMode.SHAPE) {
        bounds = new Rectangle2D.Double(boundsArg.getMinX(), boundsArg.getMinY(), w, h);
      }
      else if (mode == Rendition.SymbolMode.NONE) {
        throw new RuntimeException ("Unable to get the bounds of a symbol of type Rendition.SymbolMode.NONE.");
      }
      else {
        throw new RuntimeException ("Unknown Rendition.SymbolMode: " + mode);
      }
    }
    return bounds;
  }

    /* compute the bounds of a String.
   * The y-origin (baseline) of the returned <code>Rectangle2D</code>
   * is set to the negative of ascent (i.e. the text is to be drawn
   * above the baseline).
   * @param font Font
   * @param gr2 Graphics2D with the font frame context used for the String bounds
   * @param str String
   * @return Rectangle2D bounding box before application of any transform
   */
  private static final Rectangle2D measureText(final Font font, final Graphics2D gr2, final String str)
  {
    final FontMetrics metrics = gr2.getFontMetrics(font);
    final LineMetrics lineMetrics = metrics.getLineMetrics(str, gr2);
    final int ascent = (int)lineMetrics.getAscent();
    final int width = metrics.stringWidth(str);
    final int height;
    if (font.getFontName().regionMatches(true, 0, "MapInfo", 0, 7)) {
      // For MapInfo symbol fonts the descent is subtracted rather than added, so the box covers
      // only the part above the descent; other fonts get the full ascent plus descent.
      height = ascent-(int)lineMetrics.getDescent();
    } else {
      height = ascent+(int)lineMetrics.getDescent();
    }
    // The box starts at -ascent so that a string drawn at y 0 (the baseline) lies inside it.
    return new Rectangle2D.Double(0, -ascent, width, height);
  }

  private Number getSymbolBackgroundOpacity(final Rendition rend) {
    return (Number)lookupValue (Rendition.SYMBOL_BACKGROUND_OPACITY, rend);
  }

  private Number getSymbolForegroundOpacity(final Rendition rend) {
    return (Number)lookupValue (Rendition.SYMBOL_FOREGROUND_OPACITY, rend);
  }

}
