/*
 * Draws points, shapes, text and symbols onto a Java2D Graphics2D, taking each style value from a
 * stack of Rendition objects that callers push and pop, with a static default rendition as the
 * last fallback. Every drawing path resolves properties, either from an explicit rendition or from
 * the stack searched top-down, and then applies opacity as an AlphaComposite, paint as a Color or
 * as a TexturePaint rendered from a symbol rendition, and stroke settings before it draws. Symbols
 * come in font, image, overlay-image and shape modes. Stroked shapes can also carry marker symbols
 * and offset parallel lines, which go back through the same stroke and symbol code. Fonts and
 * loaded images sit in static caches shared by all instances, while the graphics copy, the last
 * alpha and the overlay list belong to each instance.
 */
package com.zalberio.graphics;

import com.zalberio.dp.MIRaster;
import com.zalberio.graphics.Rendition.Marker;
import com.zalberio.graphics.Rendition.ParallelLine;
import com.zalberio.graphics.Rendition.SymbolMode;
import com.zalberio.graphics.Rendition.SymbolShape;
import com.zalberio.graphics.image.ImageUtils;
import com.zalberio.graphics.text.StyledText;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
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

/**
 * Carries no thread locking except around the font cache, so one instance is meant to be driven by
 * one caller at a time; its stack, alpha and scratch buffers are plain fields.
 */
public final class GraphicsRenderer implements Renderer {

  /**
   * An empty rectangle at the origin. Taking a union with it stretches shape bounds to include
   * (0,0). For example, bounds (2,3,4,4) become (0,0,6,7).
   */
  private static final Rectangle2D zeroBounds = new Rectangle2D.Double();
  /**
   * Lower and upper clamp, in points, for the font size written into font attribute maps.
   */
  private static final double minFontSize = 1;
  private static final double maxFontSize = 144;
  private static final double unitScale = 1.0;
  private static final TransformAttribute fontTransform;
  /**
   * Decoded images from loadImage, keyed by the resource string as given and shared by every
   * renderer.
   */
  private static final PurgeableImageCache imageCache = new PurgeableImageCache(40);
  /**
   * Built once with an identity transform and antialiasing on, with fractional metrics following
   * highQuality. Every TextLayout created here uses it.
   */
  private static final FontRenderContext fontRenderContext;
  /**
   * Read from a system property. It switches text antialiasing in the hints and fractional metrics
   * in the font render context.
   */
  private static final boolean highQuality;
  /**
   * Hints added to each graphics copy in setGraphics. They favour speed and leave shape
   * antialiasing off.
   */
  private static final Map renderingHints = new HashMap(12);
  /**
   * The final fallback for every property lookup, whether it goes through the stack or through an
   * explicit rendition.
   */
  private static final Rendition defaultRendition = new RenditionImpl();
  /**
   * A 3-unit round stroke, used only to outline the box or halo behind styled text.
   */
  private static final BasicStroke haloStroke; 
  // fonts cached by their attribute maps
  private static final HashMap fontCache = new HashMap(53);
  /**
   * The top of the stack is the last element. Pushes and pops must be balanced by the caller.
   */
  private final ArrayList renditionStack = new ArrayList(10);
  private final Toolkit toolkit = Toolkit.getDefaultToolkit();
  private final ImageWaiter imageWaiter = new ImageWaiter(toolkit);
  /**
   * A private copy made in setGraphics, so transform, composite and hint changes never reach the
   * caller's graphics.
   */
  private Graphics2D graphics;
  /**
   * Set only by the BufferedImage constructor. When present, drawRaster draws into the image
   * instead of through graphics.
   */
  private BufferedImage bufferImage;
  /**
   * Starts at 1, which matches the SrcOver composite that setGraphics installs.
   */
  private double currentAlpha = 1;
  /**
   * A six-float scratch buffer for PathIterator.currentSegment, reused by every drawMarkers call
   * on this instance.
   */
  private float[] coords = new float[6];
  /**
   * The unit that non-point distances are converted into. It starts as points.
   */
  private LinearUnit displayUnit = LinearUnit.point;
  /**
   * When true, overlay-image symbols are recorded in overlayImages instead of being drawn.
   */
  private boolean deferOverlayImages = false;
  /**
   * Overlay records appended by drawSymbol. getOverlayImages hands out this same list, so entries
   * accumulate across calls.
   */
  private ArrayList overlayImages = new ArrayList(10);

  static {
    boolean quality = false;
    double fontScale = 0;
    try {
      // Boolean.getBoolean is true only when the property exists and equals "true", ignoring case.
      quality = Boolean.getBoolean("com.zalberio.renderer.quality");
      // When the property is absent, parseDouble receives null and throws. The catch then sets the
      // scale to 1.0, while quality keeps the value already read.
      fontScale = Double.parseDouble(System.getProperty("com.zalberio.renderer.fontscale"));
    }
    catch (Exception x) {
      fontScale = 1.0;
    }
    highQuality = quality;
    // A null transform means identity here, the second argument turns antialiasing on, and the
    // third ties fractional metrics to the quality flag.
    fontRenderContext = new FontRenderContext(null, true, highQuality);
    // These hints favour speed over quality. Only text antialiasing varies with the quality flag.
    renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
    renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    Object aa;
    if (highQuality) {
      aa = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    } else {
      aa = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
    }
    renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, aa);
    // Keeps the scale positive so the font transform cannot collapse. For example, a property of 0
    // or -2 becomes 0.001.
    fontScale = Math.max(fontScale, 0.001);
    haloStroke = new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    // A uniform scale matrix, with the same factor on x and y and no translation.
    fontTransform = new TransformAttribute(new AffineTransform(fontScale, 0, 0, fontScale, 0, 0));
    // The opacity defaults of 1 mean fully opaque, because applyOpacity passes the value straight
    // through as the composite alpha.
    defaultRendition.setValue(Rendition.STROKE, Color.black);
    defaultRendition.setValue(Rendition.STROKE_OPACITY, new Integer(1));
    defaultRendition.setValue(Rendition.STROKE_WIDTH, new Integer(1));
    defaultRendition.setValue(Rendition.STROKE_LINEJOIN, Rendition.LineJoin.ROUND);
    defaultRendition.setValue(Rendition.STROKE_LINECAP, Rendition.LineCap.ROUND);
    defaultRendition.setValue(Rendition.STROKE_MITERLIMIT, new Integer(10));
    defaultRendition.setValue(Rendition.STROKE_DASHOFFSET, new Integer(0));
    defaultRendition.setValue(Rendition.FILL, Color.white);
    defaultRendition.setValue(Rendition.FILL_OPACITY, new Integer(1));
    defaultRendition.setValue(Rendition.FONT_FAMILY, "Map Symbols");
    defaultRendition.setValue(Rendition.FONT_WEIGHT, new Integer(1));
    defaultRendition.setValue(Rendition.FONT_SIZE, new Integer(12));
    defaultRendition.setValue(Rendition.FONT_STYLE, Rendition.FontStyle.NORMAL);
    // Bit 1 of this value means underline, so the default 0 draws no underline.
    defaultRendition.setValue(Rendition.TEXT_DECORATIONS, new Integer(0));
    defaultRendition.setValue(Rendition.SYMBOL_MODE, Rendition.SymbolMode.FONT);
    defaultRendition.setValue(Rendition.SYMBOL_TRANSFORM, new AffineTransform());
    defaultRendition.setValue(Rendition.SYMBOL_BACKGROUND_OPACITY, new Integer(1));
    defaultRendition.setValue(Rendition.SYMBOL_FOREGROUND_OPACITY, new Integer(1));
    defaultRendition.setValue(Rendition.SYMBOL_FOREGROUND, Color.black);
    defaultRendition.setValue(Rendition.SYMBOL_STRING, String.valueOf((char)33));
    defaultRendition.setValue(Rendition.FILTER_EFFECTS, Rendition.FilterEffects.NONE);
    VMInfo.preloadFonts();
  }

  public GraphicsRenderer() {
    super();
  }

  public GraphicsRenderer(Component component) {
    this();
  }

  public GraphicsRenderer(Component component, Graphics2D graphics) {
    this(component);
    setGraphics(graphics);
  }

  /**
   * Keeps the image so drawRaster can draw into its pixels directly. Drawing through graphics goes
   * to a copy of the image's own graphics.
   */
  public GraphicsRenderer(BufferedImage bufferImage) {
    this.bufferImage = bufferImage;
    setGraphics((Graphics2D) bufferImage.getGraphics());
  }

  public GraphicsRenderer(Graphics2D graphics) {
    this();
    setGraphics(graphics);
  }

  /**
   * Drops the buffer image and the graphics copy and empties the stack. Drawing calls after this
   * have no graphics to use.
   */
  public void dispose() {
    if (bufferImage != null) {
      bufferImage.flush();
      bufferImage = null;
    }
    graphics.dispose();
    graphics = null;
    renditionStack.clear();
  }

  public Graphics2D getGraphics() {
    return graphics;
  }

  /**
   * Any earlier copy is disposed first. The caller keeps ownership of g, since only the copy made
   * here is changed and later disposed.
   */
  public void setGraphics(Graphics2D g) {
    if (graphics != null) {
      graphics.dispose();
    }
    graphics = (Graphics2D) g.create();
    // Resets the composite to plain SrcOver. setAlpha checks the composite itself, so currentAlpha
    // going stale here does no harm.
    graphics.setComposite(AlphaComposite.SrcOver);
    graphics.addRenderingHints(renderingHints);
  }

  /**
   * The pushed rendition becomes the first one searched by any lookup made with a null rendition.
   */
  public void pushRendition(Rendition rend) {
    renditionStack.add(rend);
  }

  /**
   * Removes the top entry. On an empty stack, ArrayList.remove(-1) throws
   * IndexOutOfBoundsException.
   */
  public void popRendition() {
    renditionStack.remove(renditionStack.size() - 1);
  }

  /**
   * The unit set here becomes the target of every later distance conversion that is not already in
   * points.
   */
  public void setMetersPerPixel(LinearUnit displayUnit) {
    this.displayUnit = displayUnit;
  }

  /**
   * Looks through the stack from the top down and falls back to the default rendition when no
   * entry sets the property.
   */
  public Object getCurrentRenditionValue(Rendition.Property property) {
    return resolveValue(property, null);
  }

  public float getCurrentFontSizeInPoints() {
    return getFontSizeInPoints(null);
  }

  /**
   * A null rendition resolves through the stack. Sizes in points pass through unchanged, so a 12
   * pt size yields 12.
   */
  public float getFontSizeInPoints(Rendition rend) {
    return convertToUnit(resolveDistance(Rendition.FONT_SIZE, rend), displayUnit);
  }

  /**
   * An explicit rendition replaces the stack entirely and is backed only by the defaults. For
   * example, with a stack of A (FILL red) under B (no FILL), a null rend gives red, but an
   * explicit R without FILL gives the default white.
   */
  private Object resolveValue(Rendition.Property property, Rendition rend) {
    Object value = null;
    // Searches downward from the top, stopping at the first rendition that holds a non-null value.
    if (rend == null) {
      for (int i = this.renditionStack.size() - 1; i >= 0; --i) {
        value = ((Rendition) this.renditionStack.get(i)).getValue(property);
        if (value != null) {
          break;
        }
      }
    }
    else {
      value = rend.getValue(property);
    }
    // The default rendition fills in anything the stack or the explicit rendition left unset.
    // Properties missing from the defaults stay null.
    if (value == null) {
      value = defaultRendition.getValue(property);
    }
    return value;
  }

  /**
   * Applies the same lookup order as resolveValue, but reads values through getDistance.
   */
  private Distance resolveDistance(Rendition.Property property, Rendition rend) {
    Distance value = null;
    if (rend == null) {
      for (int i = this.renditionStack.size() - 1; i >= 0; --i) {
        value = ((Rendition) this.renditionStack.get(i)).getDistance(property);
        if (value != null) {
          break;
        }
      }
    }
    else {
      value = rend.getDistance(property);
    }
    if (value == null) {
      value = defaultRendition.getDistance(property);
    }
    return value;
  }

  /**
   * A static lookup that never sees the stack, so it needs a real rendition and rejects null.
   */
  private static Distance getDistanceOrDefault(Rendition.Property property, Rendition rend) {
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

  /**
   * Same as getDistanceOrDefault, but for plain values.
   */
  private static Object getValueOrDefault(Rendition.Property property, Rendition rend) {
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

  /**
   * The static counterpart of getFontSizeInPoints. It uses only the given rendition and the
   * defaults.
   */
  private static final float toFontSize(Rendition rend, LinearUnit displayUnit) {
    Distance size = getDistanceOrDefault(Rendition.FONT_SIZE, rend);
    return convertToUnit(size, displayUnit);
  }

  /**
   * A distance already in points is returned as its raw scalar whatever displayUnit is. Any other
   * distance is converted into displayUnit. A null distance fails with a NullPointerException.
   */
  private static final float convertToUnit(Distance d, LinearUnit displayUnit) {
    if (d.getLinearUnit().equivalent(LinearUnit.point)) {
      return (float) d.getScalarValue();
    }
    return (float) d.getScalarValue(displayUnit);
  }

  /**
   * Takes a Float as is and converts any other Number through floatValue, so an Integer 1 becomes
   * 1.0f. A value that is not a Number fails inside the catch with a ClassCastException.
   */
  private static Float getFloatValueOrDefault(Rendition.Property property, Rendition rend) {
    Float result = null;
    Object value = getValueOrDefault(property, rend);
    if (value != null) {
      try {
        // The cast is tried first so a stored Float is returned without creating a new object.
        result = (Float) value;
      } catch (ClassCastException cce) {
        result = new Float(((Number) value).floatValue());
      }
    }
    return result;
  }

  /**
   * Works like getFloatValueOrDefault, but resolves through the stack when rend is null.
   */
  private Float getFloatValue(Rendition.Property property, Rendition rend) {
    Float result = null;
    Object value = resolveValue(property, rend);
    if (value != null) {
      try {
        result = (Float) value;
      } catch (ClassCastException cce) {
        result = new Float(((Number) value).floatValue());
      }
    }
    return result;
  }

  /**
   * Prefers the backing image when one exists, so the raster writes into its pixels instead of
   * going through the graphics copy.
   */
  public void drawRaster(MIRaster raster) {
    if (bufferImage != null) {
      raster.draw(bufferImage);
    }
    else {
      raster.draw(graphics);
    }
  }

  private boolean waitForImage(Image image) {
    boolean result = false;
    result = imageWaiter.waitForImage(image);
    return result;
  }

  /**
   * Draws the current stack's symbol centred on (x, y). Overlay images are deferred according to
   * the field, and any failure is rethrown wrapped in the unchecked exception type.
   */
  public void drawPoint(double x, double y) {
    try {
      drawSymbol(graphics, x, y, null, deferOverlayImages);
    }
    catch (Exception x1) {
      throw new MapXtremeRuntimeException(x1);
    }
  }

  /**
   * Uses polyline mode, so the point arrays of an IntArrayShape are drawn as open lines.
   */
  public void drawShape(Shape shape) {
    try {
      strokeShape(graphics, shape, null, false);
    }
    catch (Exception x) {
      throw new MapXtremeRuntimeException(x);
    }
  }

  public void fillShape(Shape shape) {
    try {
      fill(graphics, shape, null);
    }
    catch (Exception x) {
      throw new MapXtremeRuntimeException(x);
    }
  }

  /**
   * Fills first so the outline lies on top. Polygon mode then closes each integer ring.
   */
  public void fillAndDrawShape(Shape shape) {
    try {
      fill(graphics, shape, null);
      strokeShape(graphics, shape, null, true);
    }
    catch (Exception x) {
      throw new MapXtremeRuntimeException(x);
    }
  }

  /**
   * Opacity is checked first, so a zero fill opacity skips the fill without touching the paint. A
   * null or unrecognised fill value also skips it.
   */
  private void fill(Graphics2D graphics, Shape shape, Rendition rend) throws Exception {
    if (applyOpacity(Rendition.FILL_OPACITY, rend, graphics)) {
      if (applyPaint(graphics, resolveValue(Rendition.FILL, rend))) {
        graphics.fill(shape);
      }
    }
  }

  /**
   * Markers and parallel lines are handled after the main stroke and still run when zero opacity
   * or a missing paint skipped that stroke.
   */
  private void strokeShape(Graphics2D graphics, Shape shape, Rendition rend, boolean drawPolygonMode) throws Exception {
    if (applyOpacity(Rendition.STROKE_OPACITY, rend, graphics)) {
      if (applyPaint(graphics, resolveValue(Rendition.STROKE, rend))) {
        applyStroke(graphics, rend);
        // An IntArrayShape exposes its outline as arrays of ints, drawn with one Graphics call per
        // ring instead of a path iteration.
        if (shape instanceof IntArrayShape) {
          IntArrayShape iashape = (IntArrayShape) shape;
          Object[] array = iashape.getIntArray();
          int length;
          // The array alternates x and y arrays, so each step of 2 takes one ring. Only the
          // counted length of each array is used, not its full capacity.
          if (drawPolygonMode) {
            length = IntArrayShape.computeRealIntArrayArraySize(array);
            for(int i = 0; i < length; i += 2){
              int size = IntArrayShape.computeRealIntArraySize((int[]) array[i]);
              graphics.drawPolygon((int[]) array[i], (int[]) array[i+1], size);
            }
          }
          else {
            length = IntArrayShape.computeRealIntArrayArraySize(array);
            for(int i = 0; i < length; i += 2){
              int size = IntArrayShape.computeRealIntArraySize((int[]) array[i]);
              graphics.drawPolyline((int[]) array[i], (int[]) array[i+1], size);
            }
          }
          // Hands the array back through releaseIntArray once every pair has been drawn.
          iashape.releaseIntArray(array);
        }
        else {
          graphics.draw(shape);
        }
      }
    }

    // MARKERARRAY_NONE is a sentinel compared by identity, so only that exact instance means no
    // markers.
    Marker[] markerArray = (Marker[]) resolveValue(Rendition.STROKE_MARKERARRAY, rend);
    if (markerArray != null && markerArray != Rendition.MARKERARRAY_NONE) {
      drawMarkers(graphics, shape, rend, markerArray);
    }

    // Each parallel line goes back through strokeShape with its own rendition and the same polygon
    // mode as the base line.
    ParallelLine[] parallelArray = (ParallelLine[]) resolveValue(Rendition.STROKE_PARALLELARRAY, rend);
    if (parallelArray != null && parallelArray != Rendition.PARALLELARRAY_NONE) {
      drawParallelLines(graphics, shape, rend, parallelArray, drawPolygonMode);
    }
  }  

  /**
   * Gives the symbol bounds for the current stack, with any symbol size already applied.
   */
  public Rectangle2D computeSymbolBounds() throws Exception {
    return getSymbolBounds(graphics, null);
  }
  
  /**
   * Gives the natural bounds of a symbol before any size scaling. A font symbol measures with its
   * top at minus the ascent, an image is its pixel size at the origin, and a shape uses its bounds
   * widened to include the origin. Image mode loads, and so caches, the image.
   */
  private Rectangle2D computeBounds(Graphics2D g, Rendition rend) throws Exception {
    Rectangle2D bounds = null;

    SymbolMode mode = getSymbolMode(rend);
    if (mode == SymbolMode.FONT) {
      Font font = createFont(rend);
      String fontFamily = getFontFamily(rend);
      bounds = measureText(font, g, getSymbolString(rend));
    }
    else if (mode == SymbolMode.IMAGE || mode == SymbolMode.OVERLAY_IMAGE) {
      BufferedImage bi = loadImage(getSymbolUrl(rend));
      bounds = new Rectangle2D.Float(0, 0, bi.getWidth(), bi.getHeight());
    }
    else if (mode == SymbolMode.SHAPE) {
      SymbolShape shape = getSymbolShape(rend);
      // For example, a shape with bounds (-3,-3,6,6) already covers the origin and stays the same,
      // while bounds (2,2,4,4) become (0,0,6,6).
      bounds = shape.getShape().getBounds2D().createUnion(zeroBounds);
    }
    else if (mode == SymbolMode.NONE) {
      throw new RuntimeException("Unable to compute the bounds of a symbol of type Rendition.SymbolMode.NONE.");
    }
    else {
      throw new IllegalArgumentException("Unknown symbol mode: " + mode);
    }

    return bounds;
  }

  /**
   * Applies tf on top of the current transform for this one draw, and the finally block restores
   * the transform even when drawing fails.
   */
  public void drawString(TextLayout textLayout, String string, Rendition rend, AffineTransform tf) {
    Graphics2D graphics = this.graphics;
    AffineTransform at = graphics.getTransform();
    graphics.transform(tf);
    try {
      drawTextLayout(textLayout, graphics, rend, string);
    }
    catch (Exception x) {
      throw new MapXtremeRuntimeException(x);
    }
    finally {
      graphics.setTransform(at);
    }
  }

  /**
   * Fills the glyph outlines of the styled text with shape antialiasing turned on for the call. A
   * background box or halo, when requested, is drawn before the glyphs.
   */
  public void drawString(StyledText stext, Rendition rend) {
    Graphics2D graphics = this.graphics;
    Object oldAA = graphics.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Number number = getTextDecorations(rend);
    // Here underlining requires the decoration value to equal exactly 1, while buildFontAttributes
    // tests bit 1. A value of 3 therefore underlines there but not here.
    boolean bUnderline = number != null && number.intValue() == 1;
    Object filterEffects = resolveValue(Rendition.FILTER_EFFECTS, rend);
    Shape shape = stext.getPath();
    if (bUnderline) {
      // Merging the glyphs and the underline into one Area lets the halo and the foreground fill
      // cover both in a single draw.
      Area area = new Area(shape);
      Shape shape1 = stext.getUnderlineShape();
      area.add(new Area(shape1));
      shape = area;
    }
    // The box is filled and then outlined with the 3-unit halo stroke in the background paint,
    // which widens it slightly past the text bounds.
    if (filterEffects == Rendition.FilterEffects.BOX) {
      try {
        if (applyPaint(graphics, getSymbolBackground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, graphics)) {
            Shape boxShape = stext.getBoundingBoxShape(bUnderline);
            graphics.fill(boxShape);
            graphics.setStroke(haloStroke);
            graphics.draw(boxShape);
          }
        }
      }
      catch (Exception exception) {
        throw new MapXtremeRuntimeException(exception);
      }
    }
    else if (filterEffects == Rendition.FilterEffects.HALO) {
      // Strokes the glyph outlines with the wide stroke in the background paint. The foreground
      // fill drawn next covers the inner half, leaving a rim around each glyph.
      try {
        if (applyPaint(graphics, getSymbolBackground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, graphics)) {
            graphics.setStroke(haloStroke);
            graphics.draw(shape);
          }
        }
      }
      catch (Exception exception1) {
        throw new MapXtremeRuntimeException(exception1);
      }
    }
    // Runs for every filter effect, and last, so the glyphs always sit above any box or halo.
    try {
      if (applyPaint(graphics, getSymbolForeground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, graphics)) {
          graphics.fill(shape);
        }
      }
    }
    catch (Exception exception2) {
      throw new MapXtremeRuntimeException(exception2);
    }
    graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
  }

  /**
   * Draws text with its baseline at the origin of g's current transform. One branch is taken for
   * each filter effect: box, outline, halo, or none. A null textLayout means the text is drawn
   * either with drawString and a cached font or with a TextLayout built here from the resolved
   * attributes.
   */
  private void drawTextLayout(TextLayout textLayout, Graphics2D g, Rendition rend, String text) throws Exception {
    Object filterEffects = getFilterEffect(rend);
    Number number = getTextDecorations(rend);
    boolean underline = (number != null && number.intValue() == 1);
    String family = getFontFamily(rend);
    // The family is compared in lower case. The character shift changes only the string, so a
    // TextLayout passed in is drawn unchanged. For example, a character with code 65 is drawn as
    // code 66.
    if (family != null && family.toLowerCase().equals("mapinfo 3.0 compatible")) {
      if (text != null && text.length() > 0) {
        // shift every character up by one code point for this font
        int len = text.length();
        StringBuffer sb = new StringBuffer(text);
        for (int i = 0; i < len; ++i) {
          sb.setCharAt(i, (char)(text.charAt(i) + 1));
        }
        text = sb.toString();
      }
    }
    // Box mode fills the text bounds with the background, then draws the text in the foreground.
    // Each of the two layers is skipped on its own when it has no paint or zero opacity.
    if (filterEffects == Rendition.FilterEffects.BOX) {
      if (textLayout != null) {
        if (applyPaint(g, getSymbolBackground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
            // The layout bounds are truncated to ints, so a fractional edge can leave part of a
            // pixel unfilled.
            RectangularShape bounds = textLayout.getBounds();
            g.fillRect((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight());
          }
        }
        if (applyPaint(g, getSymbolForeground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
            textLayout.draw(g, 0, 0);
          }
        }
      }
      else if (underline) {
        // With underlining and no layout, the foreground paint is built into the font attributes
        // so the layout draws its own underline in that paint.
        Paint paint = getPaint(g, getSymbolForeground(rend));
        if (paint != null) {
          float foregroundOpacity = getSymbolForegroundOpacity(rend).floatValue();
          if (foregroundOpacity > 0) {
            Map atts = buildFontAttributes(rend);
            atts.put(TextAttribute.FOREGROUND, paint);
            textLayout = new TextLayout(text, atts, fontRenderContext);
            if (applyPaint(g, getSymbolBackground(rend))) {
              if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
                g.fill(textLayout.getBounds());
              }
            }
            // The opacity is set directly here, because the foreground paint travels inside the
            // layout and not through applyPaint.
            setAlpha(g, foregroundOpacity);
            textLayout.draw(g, 0, 0);
          }
        }
      }
      else {
        // Without a layout or underline, the box size comes from measureText using the same font
        // the text is drawn with.
        Font font = createFont(rend);
        if (applyPaint(g, getSymbolBackground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
            RectangularShape bounds = measureText(font, g, text);
            g.fillRect((int) bounds.getX(), (int) bounds.getY(), (int) bounds.getWidth(), (int) bounds.getHeight());
          }
        }
        if (applyPaint(g, getSymbolForeground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
            g.setFont(font);
            g.drawString(text, 0, 0);
          }
        }
      }
    }
    else if (filterEffects == Rendition.FilterEffects.OUTLINE) {
      // Draws only the glyph outlines, using whatever stroke g already holds, since no stroke is
      // applied in this branch.
      if (applyPaint(g, getSymbolForeground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
          if (textLayout == null) {
            textLayout = new TextLayout(text, buildFontAttributes(rend), fontRenderContext);
          }
          g.draw(textLayout.getOutline(null));
        }
      }
    }
    else if (filterEffects == Rendition.FilterEffects.HALO) {
      // Needs a TextLayout for underlined text, so one is built when none was passed in.
      if (underline || textLayout != null) {
        if (textLayout == null) {
          textLayout = new TextLayout(text, buildFontAttributes(rend), fontRenderContext);
        }
        if (applyPaint(g, getSymbolBackground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
            // Eight copies offset by one unit around the origin form the halo. The foreground copy
            // at (0,0) is drawn last, on top.
            textLayout.draw(g, -1, -1);
            textLayout.draw(g, -1, 0);
            textLayout.draw(g, -1, 1);
            textLayout.draw(g, 0, -1);
            textLayout.draw(g, 0, 1);
            textLayout.draw(g, 1, -1);
            textLayout.draw(g, 1, 0);
            textLayout.draw(g, 1, 1);
          }
        }
        if (applyPaint(g, getSymbolForeground(rend))) {
          if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
            textLayout.draw(g, 0, 0);
          }
        }
      }
      else {
        // This path draws with drawString and the resolved font. It is skipped entirely when
        // neither a background nor a foreground value is set.
        Object paint1 = getSymbolBackground(rend);
        Object paint2 = getSymbolForeground(rend);
        if (paint1 != null || paint2 != null) {
          g.setFont(createFont(rend));
          if (paint1 != null) {
            if (applyPaint(g, paint1)) {
              if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
                g.setFont(createFont(rend));
                g.drawString(text, -1, -1);
                g.drawString(text, -1, 0);
                g.drawString(text, -1, 1);
                g.drawString(text, 0, -1);
                g.drawString(text, 0, 1);
                g.drawString(text, 1, -1);
                g.drawString(text, 1, 0);
                g.drawString(text, 1, 1);
              }
            }
          }
          if (paint2 != null) {
            if (applyPaint(g, paint2)) {
              if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
                g.drawString(text, 0, 0);
              }
            }
          }
        }
      }
    }
    else {
      // The plain case, with no filter effect or an unknown one.
      if (applyPaint(g, getSymbolForeground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g)) {
          // A cached font with drawString is used when no underline is wanted and no layout was
          // given. Otherwise a TextLayout carries the attributes.
          if (!underline && textLayout == null) {
            g.setFont(createFont(rend));
            g.drawString(text, 0, 0);
          }
          else {
            if (textLayout == null) {
              textLayout = new TextLayout(text, buildFontAttributes(rend), fontRenderContext);
            }
            textLayout.draw(g, 0, 0);
          }
        }
      }
    }
  }
  
  /**
   * Builds attributes from the explicit rendition or the stack and returns the cached font for
   * them.
   */
  public Font createFont(Rendition rend) {
    return createFont(buildFontAttributes(rend));
  }

  /**
   * The passed map itself becomes the cache key, so a caller that changes the map afterwards would
   * break later lookups of that entry.
   */
  public static Font createFont(Map fontAttributes) {
    // The cache key is the whole attribute map, so two maps with equal entries share one Font.
    // The lookup and the insert both happen under the lock.
    Font theFont;
    synchronized (fontCache) {
      theFont = (Font) fontCache.get(fontAttributes);
      if (theFont == null) {
        theFont = Font.getFont(fontAttributes);
        fontCache.put(fontAttributes, theFont);
      }
    }
    return theFont;
  }

  /**
   * Collects family, weight, size, posture and underline into a fresh attribute map for createFont
   * or a TextLayout.
   */
  private Map buildFontAttributes(Rendition rend) {
    float size;
    HashMap atts = new HashMap(10);
    atts.put(TextAttribute.FAMILY, mapFontFamily(getFontFamily(rend)));
    atts.put(TextAttribute.WEIGHT, getFloatValue(Rendition.FONT_WEIGHT, rend));
    // Clamps the size to the range 1 to 144 points. For example, 200 becomes 144 and 0.5 becomes
    // 1.
    size = (float) Math.max(Math.min(getFontSizeInPoints(rend), maxFontSize), minFontSize);
    atts.put(TextAttribute.SIZE, new Float(size));
    if (resolveValue(Rendition.FONT_STYLE, rend) == Rendition.FontStyle.ITALIC) {
      atts.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }
    Number number = getTextDecorations(rend);
    // Only bit 1 decides underlining. Italic maps to an oblique posture, and any other style adds
    // no posture entry.
    if ((number.intValue() & 1) != 0) {
      atts.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    }
    return atts;
  }
  
  /**
   * A static twin of buildFontAttributes. It reads only the given rendition and the defaults,
   * never the stack, so a null rendition is rejected.
   */
  public static Map createFontAttributes(Rendition rend, LinearUnit displayUnit) {
    float size;
    HashMap atts = new HashMap(11);
    String fontFamily = (String) getValueOrDefault(Rendition.FONT_FAMILY, rend);
    atts.put(TextAttribute.FAMILY, mapFontFamily(fontFamily));
    atts.put(TextAttribute.WEIGHT, getFloatValueOrDefault(Rendition.FONT_WEIGHT, rend));
    size = (float) Math.max(Math.min(toFontSize(rend, displayUnit), maxFontSize), minFontSize);
    atts.put(TextAttribute.SIZE, new Float(size));
    if (getValueOrDefault(Rendition.FONT_STYLE, rend) == Rendition.FontStyle.ITALIC) {
      atts.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    }
    Number number = (Number) getValueOrDefault(Rendition.TEXT_DECORATIONS, rend);
    if ((number.intValue() & 1) != 0) {
      atts.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    }
    return atts;
  }

  /**
   * Matches on the trimmed, lower-cased name. Two legacy names map to one fixed family, a third,
   * which is also the default family, maps to another, and any other name with the same leading
   * word gains a " Unicode" suffix unless it already ends in unicode. Every other name is returned
   * exactly as passed, without trimming.
   */
  private static String mapFontFamily(String fontFamily) {
    String testLower = fontFamily.trim().toLowerCase();
    if (testLower.equals("mapinfo 3.0 compatible") || testLower.equals("mapinfo symbols")) {
      fontFamily = "MapInfo S_ymbols Unicode";
    }
    else if (testLower.equals("map symbols")) {
      fontFamily = "Map S_ymbols Unicode";
    }
    else if (testLower.startsWith("mapinfo") && !testLower.endsWith("unicode")){
      fontFamily = fontFamily + " Unicode";
    }
    return fontFamily;
  }

  /**
   * Renders a symbol into a new ARGB image for use as a texture tile. Modes other than font, image
   * and shape return null, which createTexturePaint turns into no paint.
   */
  private BufferedImage renderSymbolImage(Graphics2D graphics, Rendition rend) throws Exception {
    BufferedImage destImage = null;
    SymbolMode mode = getSymbolMode(rend);
    if (mode == SymbolMode.FONT) {
      Font font = createFont(rend);
      String text = getSymbolString(rend);
      RectangularShape bounds = measureText(font, graphics, text);
      // A text box that measures zero wide or high makes the BufferedImage constructor throw.
      destImage = createBuffer(graphics, (int) bounds.getWidth(), (int) bounds.getHeight());
      Graphics2D dg = destImage.createGraphics();
      // Moves the baseline down by the ascent so glyphs that rise above the baseline land inside
      // the image.
      dg.translate(0, -bounds.getY());
      drawTextLayout(null, dg, rend, text);
      dg.dispose();
    }
    else if (mode == SymbolMode.IMAGE) {
      BufferedImage sourceImage = loadImage(getSymbolUrl(rend));
      int w = sourceImage.getWidth();
      int h = sourceImage.getHeight();
      destImage = createBuffer(graphics, w, h);
      Graphics2D dg = destImage.createGraphics();
      if (applyPaint(dg, getSymbolBackground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, dg)) {
          dg.fillRect(0, 0, w, h);
        }
      }
      // Filled with the foreground paint and used as the colour source for recolouring the image.
      BufferedImage secondImage = createBuffer(graphics, w, h);
      Graphics2D g1 = secondImage.createGraphics();
      if (applyPaint(g1, getSymbolForeground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_FOREGROUND_OPACITY, rend, g1)) {
          g1.fillRect(0, 0, w, h);
          int[] pixels = new int[w];
          int[] pixels1 = new int[w];
          int[] pixels2 = new int[w];
          for (int y = 0; y < h; ++y) {
            sourceImage.getRGB(0, y, w, 1, pixels, 0, w);
            secondImage.getRGB(0, y, w, 1, pixels1, 0, w);
            destImage.getRGB(0, y, w, 1, pixels2, 0, w);
            for (int x = 0; x < w; ++x) {
              // Source pixels whose colour bits are all zero take the foreground colour whatever
              // their alpha, and every other pixel keeps the background. For example, 0xFF000000
              // and 0x00000000 both become foreground.
              if ((pixels[x] & 0x00FFFFFF) == 0) {
                pixels2[x] = pixels1[x];
              }
            }
            destImage.setRGB(0, y, w, 1, pixels2, 0, w);
          }
        }
      }
      else {
        // Reached only when there is no usable foreground paint. The source image is then drawn
        // unchanged over the background.
        dg.drawImage(sourceImage, 0, 0, null);
      }
      dg.dispose();
      sourceImage = null;
    }
    else if (mode == SymbolMode.SHAPE) {
      // The shape is drawn with its own rendition, filled and then stroked as polylines, on top of
      // an optional background.
      SymbolShape symbolShape = getSymbolShape(rend);
      Shape shape = symbolShape.getShape();
      int w, h;
      // Only the width and height of the bounds size the image. The image spans 0 to w and 0 to h
      // in shape coordinates.
      Rectangle bounds = shape.getBounds();
      w = (int)bounds.getWidth();
      h = (int)bounds.getHeight();
      destImage = createBuffer(graphics, w, h);
      Graphics2D dg = destImage.createGraphics();
      if (applyPaint(dg, getSymbolBackground(rend))) {
        if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, dg)) {
          dg.fillRect(0, 0, w, h);
        }
      }
      Rendition rend1 = symbolShape.getRendition();
      fill(dg, shape, rend1);
      strokeShape(dg, shape, rend1, false);
      dg.dispose();
    }
    return destImage;
  }

  /**
   * For each marker, walks the whole path and repeats the marker symbol along every straight
   * segment, rotated to the segment's direction.
   */
  private void drawMarkers(Graphics2D g, Shape shape, Rendition rend, Marker[] markerArray) throws Exception {
    PathIterator e;
    int c;
    float currentX, currentY, lastX, lastY;
    Rendition markerRend;
    currentY = 0;
    currentX = 0;
    lastX = lastY = 0;
    int i = 0;

    float[] coords = this.coords;

    Marker marker;
    // Each marker walks the path separately, so a shape with three markers is iterated three
    // times.
    for (int len = markerArray.length; i < len; ++i) {
      marker = markerArray[i];
      markerRend = marker.getRendition();
      // The path is walked in user space, the same space drawSymbol draws in. Only straight
      // segments get markers. Curves and closes are skipped, and a curve
      // segment does not move the last position.
      for (e = shape.getPathIterator(null); !e.isDone(); e.next()) {
        c = e.currentSegment(coords);
        switch (c) {
        case PathIterator.SEG_CLOSE:
          break;
        case PathIterator.SEG_CUBICTO:
          break;
        case PathIterator.SEG_LINETO:
          currentX = coords[0];
          currentY = coords[1];
          // When a marker's mode is none, no symbol is drawn, but the last position still advances
          // to the segment end.
          if (getSymbolMode(markerRend) != Rendition.SymbolMode.NONE) {
            double angle = GraphicsRenderer.angle(lastX, lastY, currentX, currentY);
            // The marker's own transform is rotated on a clone and set back on the marker
            // rendition for the duration of this segment.
            AffineTransform tf = (AffineTransform)markerRend.getValue(Rendition.SYMBOL_TRANSFORM);
            AffineTransform tf1;
            if (tf == null) {
              tf1 = AffineTransform.getRotateInstance(angle);
            }
            else {
              tf1 = (AffineTransform) tf.clone();
              tf1.rotate(angle);
            }
            markerRend.setValue(Rendition.SYMBOL_TRANSFORM, tf1);
            try {
              Rectangle2D bounds = getSymbolBounds(g, markerRend);
              double symbolWidth = bounds.getWidth();
              // A zero-width symbol draws nothing, which avoids dividing by zero in the step
              // calculation.
              if (symbolWidth != 0) {
                double u1 = currentX - lastX;
                double u2 = currentY - lastY;
                // delta is the symbol width as a fraction of the segment length. For a segment
                // from (0,0) to (10,0) with width 3, delta is 0.3, each step is (3,0), and
                // (int)(1/0.3) = 3 symbols are drawn at x = 0, 3 and 6. A zero-length segment
                // gives an infinite delta and no symbols.
                double delta = symbolWidth / Math.sqrt(u1 * u1 + u2 * u2);
                u1 *= delta;
                u2 *= delta;
                // number of symbols that fit along the segment
                int num = (int) (1 / delta);
                for (int j = 0; j < num; ++j) {
                  drawSymbol(g, lastX, lastY, markerRend, deferOverlayImages);
                  lastX += u1;
                  lastY += u2;
                }
              }
            }
            finally {
              // Puts back the transform the marker had before, which may be null, even when
              // drawing fails.
              markerRend.setValue(Rendition.SYMBOL_TRANSFORM, tf);
            }
          }
          // Each segment's run of symbols restarts from the segment's true end, not from where the
          // last step landed.
          lastX = currentX;
          lastY = currentY;
          break;
        // A move starts a new subpath, so the next segment measures from this point.
        case PathIterator.SEG_MOVETO:
          lastX = coords[0];
          lastY = coords[1];
          break;
        case PathIterator.SEG_QUADTO:
          break;
        }
      }
    }
  }

  /**
   * Strokes one copy of the shape for each parallel line, offset sideways and styled by that
   * line's own rendition.
   */
  private void drawParallelLines(Graphics2D g, Shape shape, Rendition rend, ParallelLine[] parallelLines, boolean drawPolygonMode) throws Exception {
    for (int i = 0; i < parallelLines.length; i++) {
      ParallelLine pl = parallelLines[i];
      Rendition r2 = pl.getRendition();
      float offset = pl.getOffset();
      float mitreLimit;
      Number mitre = ((Number) resolveValue(Rendition.STROKE_MITERLIMIT, r2));
      // A missing miter limit falls back to 0 for the offset shape.
      if (mitre == null) {
        mitreLimit = 0;
      }
      else {
        mitreLimit = (float) mitre.floatValue();
      }
      // Offsets under half a unit reuse the original shape. For example, 0.4 draws on the base
      // line, while 2 builds an offset ParallelShape.
      Shape s2 = (Math.abs(offset) < 0.5 ? shape : new ParallelShape(shape, (float) offset, mitreLimit));
      strokeShape(g, s2, r2, drawPolygonMode);
    }
  }

  /**
   * Builds a BasicStroke from the resolved width, join, cap, miter limit and dashes. Unknown or
   * missing join and cap values fall back to round. The BasicStroke constructor rejects a miter
   * limit below 1 when the join is miter.
   */
  private void applyStroke(Graphics2D g, Rendition rend) {
    float width;
    int joinStyle, capStyle;
    Object lj, lc;

    width = ((Number) resolveValue(Rendition.STROKE_WIDTH, rend)).floatValue();
    lj = resolveValue(Rendition.STROKE_LINEJOIN, rend);
    if (lj == Rendition.LineJoin.MITER) {
      joinStyle = BasicStroke.JOIN_MITER;
    }
    else if (lj == Rendition.LineJoin.BEVEL) {
      joinStyle = BasicStroke.JOIN_BEVEL;
    }
    else { 
      joinStyle = BasicStroke.JOIN_ROUND;
    }
    lc = resolveValue(Rendition.STROKE_LINECAP, rend);
    if (lc == Rendition.LineCap.BUTT) {
      capStyle = BasicStroke.CAP_BUTT;
    }
    else if (lc == Rendition.LineCap.SQUARE) {
      capStyle = BasicStroke.CAP_SQUARE;
    }
    else { 
      capStyle = BasicStroke.CAP_ROUND;
    }

    float mitreLimit = ((Number) resolveValue(Rendition.STROKE_MITERLIMIT, rend)).floatValue();
    float dashOffset = ((Number) resolveValue(Rendition.STROKE_DASHOFFSET, rend)).floatValue();
    // The defaults hold no dash array, so an unset value resolves to null, and DASHARRAY_NONE also
    // becomes null, both meaning a solid line.
    float[] dashArray = (float[]) resolveValue(Rendition.STROKE_DASHARRAY, rend);
    if (dashArray == Rendition.DASHARRAY_NONE) {
      dashArray = null;
    }
    // A stroke is only replaced when it differs from the current one. The miter limit is compared
    // only for miter joins, and the dash phase only for dashed lines.
    Stroke oldStroke = g.getStroke();
    if (oldStroke instanceof BasicStroke) {
      BasicStroke bs = (BasicStroke) oldStroke;
      if (bs.getLineWidth() != width || bs.getEndCap() != capStyle || bs.getLineJoin() != joinStyle || (joinStyle == BasicStroke.JOIN_MITER && bs.getMiterLimit() != mitreLimit) || !Arrays.equals(bs.getDashArray(), dashArray) || (dashArray != null && bs.getDashPhase() != dashOffset)) {
        Stroke newStroke = new BasicStroke(width, capStyle, joinStyle, mitreLimit, dashArray, dashOffset);
        g.setStroke(newStroke);
      }
    }
    else {
      Stroke newStroke = new BasicStroke(width, capStyle, joinStyle, mitreLimit, dashArray, dashOffset);
      g.setStroke(newStroke);
    }
  }

  private static final int PAINT_UNKNOWN = 0;
  private static final int PAINT_COLOR = 1;
  private static final int PAINT_RENDITION = 2;

  /**
   * Sorts a paint value into Color, Rendition or anything else. Null counts as unknown.
   */
  private int paintKind(java.lang.Object paintOrRendition) {
         if (paintOrRendition instanceof Color) { return PAINT_COLOR; }
    else if (paintOrRendition instanceof Rendition) { return PAINT_RENDITION; }
    else { return PAINT_UNKNOWN; }
  }

  /**
   * Returns true only when g now holds something to paint with. A Color is set only when it
   * differs from the current paint, and a Rendition becomes a texture. When the texture or the
   * kind is unusable, g's paint is left as it was and false is returned.
   */
  private boolean applyPaint(Graphics2D g, java.lang.Object paintOrRendition) throws Exception {
    boolean result = false;
    if (paintOrRendition != null) {
      int kind = paintKind(paintOrRendition);
      switch (kind) {
        case PAINT_COLOR:
          Color col = (Color) paintOrRendition;
          Paint paint = g.getPaint();
          if (!paint.equals(col)) {
            g.setPaint(col);
          }
          result = true;
        break;
        case PAINT_RENDITION:
          TexturePaint p = createTexturePaint(g, (Rendition)paintOrRendition);
          if (p != null) {
            g.setPaint(p);
            result = true;
          }
        break;
        case PAINT_UNKNOWN:
          result = false;
        break;
      }
    }
    return result;
  }

  /**
   * Classifies the value the same way as applyPaint but only returns the paint, leaving g
   * unchanged.
   */
  private Paint getPaint(Graphics2D g, java.lang.Object paintOrRendition) throws Exception {
    Paint result = null;
    int kind = paintKind(paintOrRendition);
    switch (kind) {
      case PAINT_COLOR:
        result = (Paint) paintOrRendition;
      break;
      case PAINT_RENDITION:
        result = createTexturePaint(g, (Rendition) paintOrRendition);
      break;
      case PAINT_UNKNOWN:
        result = null;
      break;
    }
    return result;
  }

  /**
   * Renders the symbol into an image on every call, with no caching, and tiles that image as the
   * paint.
   */
  private TexturePaint createTexturePaint(Graphics2D g, Rendition rend) throws Exception {
    TexturePaint paint = null;
    BufferedImage bi = renderSymbolImage(g, rend);
    if (bi != null) {
      AffineTransform tf = getSymbolTransform(rend);
      Rectangle2D bounds = new Rectangle2D.Double(0, 0, bi.getWidth(), bi.getHeight());
      // A non-identity symbol transform resamples the tile bilinearly. The anchor becomes the
      // transformed bounds, which may start at negative coordinates.
      if (tf.isIdentity() == false) {
        AffineTransformOp op = new AffineTransformOp(tf, AffineTransformOp.TYPE_BILINEAR);
        bounds = op.getBounds2D(bi);
        bi = op.filter(bi, null);
      }
      paint = new TexturePaint(bi, bounds);
    }
    return paint;
  }

  /**
   * Returns the cached image for the string when present. Otherwise it resolves the string to a
   * URL, checks that it can be opened, loads it through the toolkit, converts it to ARGB and
   * caches the result.
   */
  private BufferedImage loadImage(String resourceString) throws Exception {
    BufferedImage result = (BufferedImage) imageCache.get(resourceString);
    if (result == null) {
      URL url;
      // Strings with this prefix drop their first six characters, the five-letter prefix and the
      // character after it, and are resolved as a file path.
      if (resourceString.startsWith("mires")) {
        url = FileUtilities.getFileAsURL(resourceString.substring(6));
      }
      else {
        try {
          url = new URL(resourceString);
        }
        catch (MalformedURLException mue) {
          throw new MapXtremeRuntimeException(mue, "Invalid URL: " + resourceString);
        }
      }
      try	{
        // this simply validates that the URL is valid.
        if (url == null) {
           System.out.println("resourceString=" + resourceString);
        }
        // Opening the stream once makes an unreachable resource fail here with an exception,
        // before the toolkit load begins.
        InputStream stream1 = url.openStream();
        try {
          stream1.close();
        } catch (IOException io) {
        }
      }
      catch (IOException ioe) {
        throw new MapXtremeRuntimeException(ioe, "Invalid URL: " + resourceString);
      }
      // The toolkit loads images in the background, so the wait has to finish before the
      // conversion reads any pixels.
      Image image = toolkit.getImage(url);
      ImageUtils.waitForImage(image);
      try {
        result = ImageUtils.toBufferedImage(image, BufferedImage.TYPE_INT_ARGB);
      }
      finally {
        image.flush();
        image = null;
      }
      // Caches the image under the original resource string, so later calls with the same string
      // skip loading.
      imageCache.put(resourceString, result);
    }
    return result;
  }

  /**
   * Returns the direction from the first point to the second in radians, between -π/2 and 3π/2.
   */
  private static double angle(double x1, double y1, double x2, double y2) {
    double angle = 0.0d;
    // Vertical and horizontal cases are handled first, which avoids dividing by zero. Coincident
    // points fall into the vertical case and give -π/2.
    if (x1 == x2) {
      angle = (y2 > y1 ? Math.PI / 2 : -Math.PI / 2);
    }
    else if (y1 == y2) {
      angle = (x2 > x1 ? 0 : Math.PI);
    }
    else {
      // atan alone covers only -π/2 to π/2, so leftward directions add π. For example, (0,0) to
      // (-1,1) gives -π/4 + π = 3π/4.
      angle = Math.atan((y2-y1) / (x2-x1));
      if (x2 < x1) {
        angle += Math.PI;
      }
    }
    return angle;
  }

  /**
   * Transforms all four corners and takes their extremes. For example, bounds (0,0,2,1) rotated by
   * 90° become (-1,0,1,2).
   */
  private static Rectangle2D transformBounds(Rectangle2D bounds, AffineTransform tf) {
    double minx = bounds.getMinX();
    double miny = bounds.getMinY();
    double maxx = bounds.getMaxX();
    double maxy = bounds.getMaxY();
    double[] array = { minx, miny, maxx, miny, maxx, maxy, minx, maxy };
    tf.transform(array, 0, array, 0, 4);
    minx = Math.min(array[0], Math.min(array[2], Math.min(array[4], array[6])));
    miny = Math.min(array[1], Math.min(array[3], Math.min(array[5], array[7])));
    maxx = Math.max(array[0], Math.max(array[2], Math.max(array[4], array[6])));
    maxy = Math.max(array[1], Math.max(array[3], Math.max(array[5], array[7])));
    return new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny);
  }

  /**
   * The graphics argument does not affect the result. The buffer is always ARGB, so pixels that
   * are never drawn stay fully transparent.
   */
  private static BufferedImage createBuffer(Graphics2D g, int width, int height) {
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
  }

  /**
   * Returns false, leaving the composite alone, when the opacity is zero or below. Any other value
   * becomes the alpha. A value above 1 reaches AlphaComposite.getInstance, which rejects it.
   */
  private boolean applyOpacity(Rendition.Property prop, Rendition rend, Graphics2D g) {
    boolean rc = true;
    float opacity = ((Number) resolveValue(prop, rend)).floatValue();
    if (opacity <= 0.0) {
      rc = false;
    }
    else {
      setAlpha(g, opacity);
    }
    return rc;
  }

  /**
   * The composite of g is also checked because different graphics objects pass through here, such
   * as symbol buffers, and setGraphics resets the composite. currentAlpha alone cannot tell what a
   * given g holds.
   */
  private void setAlpha(Graphics2D g, float alpha) {
    // currentAlpha remembers the last alpha set through this method, and the composite is only
    // replaced when the graphics does not already carry that alpha. An alpha of 1 uses the shared
    // SrcOver instance.
    if (alpha != currentAlpha || !(g.getComposite() instanceof AlphaComposite) || ((AlphaComposite) g.getComposite()).getAlpha() != alpha) {
      if (alpha == 1.0F) {
        g.setComposite(AlphaComposite.SrcOver);
      }
      else {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
      }
      currentAlpha = alpha;
    }
  }

  /**
   * Draws one symbol centred on (x, y) in g's user space, applying the symbol transform and,
   * outside font mode, a scale that maps the natural size onto the configured symbol size. The
   * finally block restores g's transform.
   */
  private void drawSymbol(Graphics2D g, double x, double y, Rendition rend, boolean useOverlayImages) throws Exception {
    double width, height;
    double xscale, yscale;
    SymbolMode mode;
    Size size = null;
    BufferedImage image = null;
    AffineTransform tf;
    Rectangle2D bounds;

    mode = getSymbolMode(rend);
    // Mode none draws nothing and skips loading or measuring.
    if (mode == SymbolMode.NONE) {
      return;
    }
    else if (mode != SymbolMode.FONT) {
      size = getSymbolSize(rend);
    }      
    // Natural bounds come from the font, image or shape itself. They are needed both for centring
    // and as the divisor of the size scale.
    Rectangle2D naturalBounds = computeBounds(g, rend);
    if (size == null) {
      bounds = naturalBounds;
    }
    else {
      bounds = scaleBounds(mode, naturalBounds, size);
    }
    AffineTransform prev = g.getTransform();
    try {
      // translate to the point location
      g.translate(x, y);
      // The symbol transform applies after the move to the point, so rotations and scales pivot on
      // the point itself.
      tf = getSymbolTransform(rend);
      if (size != null) {
        // The scale maps the natural size onto the requested size. For example, a 16x16 image with
        // a 24x24 point size scales by 1.5 on each axis.
        width = convertToUnit(size.getWidth(), displayUnit);
        height = convertToUnit(size.getHeight(), displayUnit);
        xscale = width / naturalBounds.getWidth();
        yscale = height / naturalBounds.getHeight();
        if (tf == null || tf.getType() == AffineTransform.TYPE_IDENTITY) {
          tf = AffineTransform.getScaleInstance(xscale, yscale);
        }
        else {
          tf = (AffineTransform) tf.clone();
          tf.scale(xscale, yscale);
        }
      }
      // A null symbol transform with no symbol size leaves the coordinate system unscaled.
      if (tf != null) {
        g.transform(tf);
      }
      if (mode == SymbolMode.FONT) {
        // Centres the text box on the point. With width 10, top -8 and height 10, the shift is
        // (-5, 3), putting the box top at -5 and its bottom at 5.
        g.translate(-(0.5*bounds.getWidth()), -bounds.getY() - 0.5*bounds.getHeight());
        drawTextLayout(null, g, rend, getSymbolString(rend));
      }
      else if (mode == SymbolMode.IMAGE || mode == SymbolMode.OVERLAY_IMAGE) {
        // Deferred overlay images record their device-space position and a full rendition instead
        // of drawing.
        if (mode == SymbolMode.OVERLAY_IMAGE && useOverlayImages) {
          // The translation of the full transform includes the move to the point and the symbol
          // transform, so the stored location is in device space.
          AffineTransform xform = g.getTransform();
          DoublePoint location = new DoublePoint(xform.getTranslateX(), xform.getTranslateY());
          overlayImages.add(new Overlay(location, mergeWithDefaults(rend)));
        }
        else {
          image = loadImage(getSymbolUrl(rend));
          if (getFilterEffect(rend) == Rendition.FilterEffects.BOX) {
            if (applyPaint(g, getSymbolBackground(rend))) {
              if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
                g.fillRect(-image.getWidth()/2, -image.getHeight()/2, image.getWidth(), image.getHeight());
              }
            }
          }
          // The image is centred using integer halves. A 15-pixel width starts at -7.
          g.drawImage(image, -image.getWidth()/2, -image.getHeight()/2, null);
        }
      }
      else if (mode == SymbolMode.SHAPE) {
        SymbolShape sshape = getSymbolShape(rend);
        Shape shape = sshape.getShape();
        if (getFilterEffect(rend) == Rendition.FilterEffects.BOX) {
          if (applyPaint(g, getSymbolBackground(rend))) {
            if (applyOpacity(Rendition.SYMBOL_BACKGROUND_OPACITY, rend, g)) {
              // The background box follows the shape's natural bounds truncated to ints, under the
              // same scale as the shape.
              g.fillRect((int) naturalBounds.getX(), (int) naturalBounds.getY(), (int) naturalBounds.getWidth(), (int) naturalBounds.getHeight());
            }
          }
        }
        // The shape is styled by its own rendition and stroked in polygon mode, so closed outlines
        // come out closed.
        Rendition r1 = sshape.getRendition();
        fill(g, shape, r1);
        strokeShape(g, shape, r1, true);
      }
    }
    finally {
      g.setTransform(prev);
    }
  }

  private String getSymbolString(Rendition rend) {
    return ((String) resolveValue(Rendition.SYMBOL_STRING, rend));
  }

  private Object getFilterEffect(Rendition rend) {
    return ((Object) resolveValue(Rendition.FILTER_EFFECTS, rend));
  }

  private AffineTransform getSymbolTransform(Rendition rend) {
    return ((AffineTransform) resolveValue(Rendition.SYMBOL_TRANSFORM, rend));
  }

  private String getSymbolUrl(Rendition rend) {
    return ((String) resolveValue(Rendition.SYMBOL_URL, rend));
  }

  private Object getSymbolBackground(Rendition rend) {
    return ((Object) resolveValue(Rendition.SYMBOL_BACKGROUND, rend));
  }

  private Object getSymbolForeground(Rendition rend) {
    return ((Object) resolveValue(Rendition.SYMBOL_FOREGROUND, rend));
  }

  /**
   * A decoration value that is not an Integer fails this cast with a ClassCastException.
   */
  private Integer getTextDecorations(Rendition rend) {
    return ((Integer) resolveValue(Rendition.TEXT_DECORATIONS, rend));
  }

  private Rendition.SymbolMode getSymbolMode(Rendition rend) {
    return ((Rendition.SymbolMode) resolveValue(Rendition.SYMBOL_MODE, rend));
  }

  private String getFontFamily(Rendition rend) {
    String family = (String) resolveValue(Rendition.FONT_FAMILY, rend);
    return family;
  }

  private SymbolShape getSymbolShape(Rendition rend) {
    return ((SymbolShape) resolveValue(Rendition.SYMBOL_SHAPE, rend));
  }
  
  /**
   * Controls deferral for drawPoint and for markers drawn along stroked shapes.
   */
  public void setDeferOverlayImages(boolean defer) {
    deferOverlayImages = defer;
  }

  /**
   * Returns the live list, so the caller sees every overlay recorded so far and any change it
   * makes affects later draws.
   */
  public List getOverlayImages() {
    return overlayImages;
  }

  /**
   * Builds a standalone rendition for a deferred overlay. With no explicit rendition, the stack is
   * merged into a fresh one starting from the top. Otherwise a copy of the rendition is merged
   * with the defaults.
   */
  private Rendition mergeWithDefaults(Rendition rend) {
    Rendition x;
    x = new RenditionImpl();
    if (rend == null) {
      for (int i = this.renditionStack.size() - 1; i >= 0; --i) {
        x.merge((Rendition) this.renditionStack.get(i));
      }
    }
    else {
      x = rend.getCopy();
      x.merge(defaultRendition);
    }
    return x;
  }
  
  private Size getSymbolSize(Rendition rend) {
    return (Size) resolveValue(Rendition.SYMBOL_SIZE, rend);
  }

  /**
   * Gives the symbol bounds a layout would use: the natural bounds, replaced by the configured
   * size outside font mode.
   */
  private Rectangle2D getSymbolBounds(Graphics2D g, Rendition rend) throws Exception {
    Rectangle2D bounds;

    SymbolMode mode = getSymbolMode(rend);
    bounds = computeBounds(g, rend);
    Size size = null;
    // Font symbols ignore the symbol size and keep their measured text bounds.
    if (mode == SymbolMode.FONT) {
      size = null;
    }
    else {
      size = getSymbolSize(rend);
      if (size != null) {
        bounds = scaleBounds(getSymbolMode(rend), bounds, size);
      }
    }
    return bounds;
  }

  /**
   * Replaces the natural size with the configured size converted to displayUnit. Font mode returns
   * the bounds unchanged, and mode none or an unknown mode throws.
   */
  private Rectangle2D scaleBounds(SymbolMode mode, Rectangle2D bounds, Size size) {
    Rectangle2D result;
    if (mode == SymbolMode.FONT) {
      result = bounds;
    }
    else {
      float width = convertToUnit(size.getWidth(), displayUnit);
      float height = convertToUnit(size.getHeight(), displayUnit);

      // Image bounds restart at the origin. For example, a 32x32 point size gives (0,0,32,32)
      // whatever the pixel size was.
      if (mode == SymbolMode.IMAGE || mode == SymbolMode.OVERLAY_IMAGE) {
        result = new Rectangle2D.Double(0, 0, width, height);
      }
      else if (mode == SymbolMode.SHAPE) {
        // Shape bounds keep their minimum corner and take the new size. For example, (-3,-3,6,6)
        // with a 10x10 size becomes (-3,-3,10,10).
        result = new Rectangle2D.Double(bounds.getMinX(), bounds.getMinY(), width, height);
      }
      else if (mode == SymbolMode.NONE) {
        throw new RuntimeException("Unable to get the bounds of a symbol of type Rendition.SymbolMode.NONE.");
      }
      else {
        throw new RuntimeException("Unknown Rendition.SymbolMode: " + mode);
      }
    }
    return result;
  }

  /**
   * Measures text as a box whose top sits at minus the ascent relative to the baseline. The width
   * comes from stringWidth, and the ascent and descent are truncated to ints.
   */
  private static final Rectangle2D measureText(Font font, Graphics2D g, String text) {
      FontMetrics metrics = g.getFontMetrics(font);
      LineMetrics lm = metrics.getLineMetrics(text, g);
      int top = (int) lm.getAscent();
      int width = metrics.stringWidth(text);
      int height;
      // For font names that start, ignoring case, with the seven-character prefix tested here, the
      // height is the ascent minus the descent instead of their sum. For example, an ascent of 9.7
      // and a descent of 2.3 give 7 instead of 11.
      if (font.getFontName().regionMatches(true, 0, "MapInfo", 0, 7)) {
          height = (top - (int) lm.getDescent());
      }
      else {
          height = (top + (int) lm.getDescent());
      }
      return new Rectangle2D.Double(0, -top, width, height);
  }

  private Number getBackgroundOpacity(Rendition rend) {
    return ((Number) resolveValue(Rendition.SYMBOL_BACKGROUND_OPACITY, rend));
  }

  /**
   * Used by the underlined box branch, which sets the foreground alpha itself instead of going
   * through applyOpacity.
   */
  private Number getSymbolForegroundOpacity(Rendition rend) {
    return ((Number) resolveValue(Rendition.SYMBOL_FOREGROUND_OPACITY, rend));
  }
  
}
