/*
 * Builds one map image from two MapXtreme image renderers. The bottom renderer draws layers whose
 * Level is above the stored maxLevel and caches the result as a base image. The top renderer draws
 * the remaining layers on a transparent background. render splits each request's layer list by
 * level, and it reruns the bottom pass only while redrawBottom is set: initially, and after
 * setRedrawBottom(true). toImage copies the base image into a new buffer, scaling and shifting it
 * when the current bounds differ from the bounds it was drawn for, and then overlays the top
 * image. toStream encodes the result in the format of the first request.
 */
package com.zalberio.mapxtreme.client;

import com.zalberio.coordsys.CoordTransform;
import com.zalberio.graphics.RenderListener;
import com.zalberio.graphics.Renderer;
import com.zalberio.graphics.image.GifEncoder;
import com.zalberio.graphics.image.ImageUtils;
import com.zalberio.graphics.image.JpegImageEncoder;
import com.zalberio.graphics.image.PngImageEncoder;
import com.zalberio.graphics.image.WBMPEncoder;
import com.zalberio.util.DoubleRect;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;
import com.zalberio.xmlprot.labelxml.MapImageRequest;
import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.TooManyListenersException;

import org.jdom.Element;

public final class CompositeRenderer implements Renderer {
  /**
   * THRESHOLD and DITHERFS are the only values setWBMPType accepts, and the choice is passed to
   * WBMPEncoder.
   */
  public static final int THRESHOLD = 0;
  public static final int DITHERFS = 1;

  private static final String LEVEL_ATTR = "Level";
  private static final String PNG_MIME_TYPE = "image/png";

  /**
   * Output of the bottom pass, kept across renders until the bottom is redrawn; it is null until
   * the first render, so toImage and toStream need render first.
   */
  private Image baseImage;
  /**
   * Taken from the first request and kept, because each top request is rewritten to ask for PNG.
   */
  private String imageFormat;
  private MapXtremeImageRenderer topRenderer;
  private MapXtremeImageRenderer bottomRenderer;
  /**
   * Map bounds the base image was drawn for, compared in toImage with renderedBounds, the bounds
   * of the latest top render.
   */
  private DoubleRect baseBounds;
  private DoubleRect renderedBounds;
  /**
   * Built once from the first request's coordinate systems and reused to map later bounds into
   * image space.
   */
  private CoordTransform coordTransform;
  private boolean redrawBottom;
  private int maxLevel;
  private int jpgQuality;
  private int wbmpType;
  private int wbmpThreshold;

  private CompositeRenderer() {
  }

  public CompositeRenderer(String urlString, int maxLevel) {
    this(urlString, urlString, maxLevel);
  }

  public CompositeRenderer(String bottomUrlString, String topUrlString, int maxLevel) {
    init(bottomUrlString, topUrlString, maxLevel);
  }

  private void init(String bottomUrlString, String topUrlString, int maxLevel) {
    topRenderer = new MapXtremeImageRenderer(topUrlString);
    bottomRenderer = new MapXtremeImageRenderer(bottomUrlString);
    baseImage = null;
    imageFormat = null;
    // Stored one above the argument: with maxLevel 3 the stored value is 4, so levels up to 4 go
    // to the top renderer and level 5 goes to the bottom.
    this.maxLevel = maxLevel + 1;
    baseBounds = new DoubleRect();
    renderedBounds = new DoubleRect();
    redrawBottom = true;
    coordTransform = null;
    // Defaults are full JPEG quality and plain thresholding at 127 for WBMP.
    jpgQuality = 100;
    wbmpType = THRESHOLD;
    wbmpThreshold = 127;
  }

  public int getJPGQuality() {
    return jpgQuality;
  }

  public void setJPGQuality(int jpgQuality) {
    if (jpgQuality < 0 || jpgQuality > 100)
      throw new IllegalArgumentException("JPG quality must be between 0 and 100.");
    this.jpgQuality = jpgQuality;
  }

  public int getWBMPType() {
    return wbmpType;
  }
 
  public void setWBMPType(int wbmpType) {
    if (wbmpType != THRESHOLD && wbmpType != DITHERFS)
      throw new IllegalArgumentException("WBMP type must be THRESHOLD or DITHERFS");
    this.wbmpType = wbmpType;
  }

  public int getWBMPThreshold() {
    return wbmpThreshold;
  }

  public void setWBMPThreshold(int threshold) {
    if (threshold < 0 || threshold > 255)
      throw new IllegalArgumentException("threshold must be between 0 and 255: " + threshold);
    wbmpThreshold = threshold;
  }

  public void setRedrawBottom(boolean redrawBottom) {
    this.redrawBottom = redrawBottom;
  }

  public void render(ImageRequestComposer composer) throws Exception {
    render(composer.build());
  }

  public void render(Element envelope) throws Exception {
    if (!envelope.getName().equals("RequestEnvelope"))
      throw new IllegalArgumentException("Unable to find RequestEnvelope element.");

    MapImageRequest parser = new MapImageRequest(envelope.getChild("MapImageRequest"));
    if (imageFormat == null)
      imageFormat = parser.getImageFormat();
    if (coordTransform == null)
      coordTransform = new CoordTransform(parser.getMapCoordSys(), parser.getImageCoordSys());
    if (redrawBottom) {
      // A clone is passed because renderBottomLayers replaces its MapImageRequest child, while the
      // original envelope is rewritten for the top pass below.
      renderBottomLayers(parser, (Element) envelope.clone());
      baseBounds = parser.getMapBounds();
      redrawBottom = false;
    }

    // The top request gets clones of only the layers at or below the stored maxLevel, with their
    // levels unchanged.
    Element ml = new Element("MapImageRequestLayerList");
    for(Iterator i = parser.getMapLayerList().iterator(); i.hasNext(); ) {
      Element l = (Element) i.next();
      int ll = l.getAttribute(LEVEL_ATTR).getIntValue();
      if (ll <= maxLevel)
        ml.addContent((Element) l.clone());
    }
    Color bkColor = parser.getBackgroundColor();
    // Alpha 0 keeps the top image's background transparent, so the base image shows through when
    // it is overlaid.
    Color noBkColor = new Color(bkColor.getRed(), bkColor.getGreen(), bkColor.getBlue(), 0);
    parser.setMapLayerList(ml);
    parser.setBackgroundColor(noBkColor);
    // The top image is always fetched as PNG to keep the transparency, and the caller's format
    // applies only when toStream encodes the composite.
    parser.setImageFormat(PNG_MIME_TYPE);
    parser.setNumberOfColors(257);
    // Swapping in the modified request makes the caller's envelope carry the top-layer request
    // from here on.
    envelope.removeChild("MapImageRequest");
    envelope.addContent(parser.getMapImageRequest());

    topRenderer.render(envelope);

    renderedBounds = parser.getMapBounds();
  }

  public String getImageType() {
    return null;
  }

  public void toFile(String fileName) throws Exception {
    FileOutputStream fos = new FileOutputStream(fileName);
    BufferedOutputStream bfos = new BufferedOutputStream(fos);
    toStream(bfos);
    bfos.flush();
    bfos.close();
  }

  public void toStream(OutputStream os) throws Exception {
    Image image = ImageUtils.waitForImage(toImage());

    // Format names are matched case-insensitively, and both image/jpg and image/jpeg choose the
    // JPEG encoder.
    if (imageFormat.equalsIgnoreCase("image/gif")) {
      GifEncoder gie = new GifEncoder(image);
      gie.Write(os);
    }
    else if (imageFormat.equalsIgnoreCase("image/jpg") || imageFormat.equalsIgnoreCase("image/jpeg")) {
      JpegImageEncoder jie = new JpegImageEncoder(image, jpgQuality);
      jie.toStream(os);
    }
    else if (imageFormat.equalsIgnoreCase("image/wbmp")) {
      WBMPEncoder wbe = new WBMPEncoder(image, wbmpType, wbmpThreshold);
      wbe.write(os);
    }
    else if (imageFormat.equalsIgnoreCase(PNG_MIME_TYPE)) {
      PngImageEncoder t = new PngImageEncoder(image, true);
      t.toStream(os);
    }
    else // Assume return type is understood by Jimi.
      Jimi.putImage(imageFormat, image, os);
  }

  public Image toImage() throws Exception {
    // The buffer takes the base image's size and has no alpha channel, so the composite is opaque.
    BufferedImage bi = new BufferedImage(baseImage.getWidth(null), baseImage.getHeight(null), 
      BufferedImage.TYPE_3BYTE_BGR);
    Graphics2D g2 = bi.createGraphics();
    if (renderedBounds.equals(baseBounds))
      g2.drawImage(baseImage, 0, 0, null);
    else {
      DoubleRect r = new DoubleRect();
      // The current map bounds are mapped into the first request's image space, and the scale
      // fills the buffer with that region. For example, a 400-pixel-wide buffer and a region 200
      // wide give xs = 2. Drawing at (-xmin, -ymin) puts the region's corner at the origin.
      coordTransform.forward(renderedBounds, r);
      double xs = bi.getWidth() / r.width();
      double ys = bi.getHeight() / r.height();
      g2.scale(xs, ys);
      g2.drawImage(baseImage, (int) -r.xmin, (int) -r.ymin, null);
      // The scale is undone so that the top image is drawn at 1:1.
      g2.scale(1.0 / xs, 1.0 / ys);
    }
    Image topImage = ImageUtils.waitForImage(topRenderer.toImage());
    g2.drawImage(topImage, 0, 0, null);

    return bi;
  }

  // Renders the layers above maxLevel, with their levels shifted down, as the base image.
  private void renderBottomLayers(MapImageRequest parser, Element envelope) throws Exception {
    Element ml = new Element("MapImageRequestLayerList");
    for(Iterator i = parser.getMapLayerList().iterator(); i.hasNext(); ) {
      Element l = (Element) i.next();
      int ll = l.getAttribute(LEVEL_ATTR).getIntValue();
      if (ll > maxLevel) {
        Element layerElement = (Element) l.clone();
        // Levels are shifted down by the stored maxLevel: with a stored value of 4, Level 6
        // becomes 2 in the bottom request.
        layerElement.getAttribute(LEVEL_ATTR).setValue(String.valueOf(ll - maxLevel));
        ml.addContent(layerElement);
      }
    }
    // Only bounds, image conditions, coordinate system, the shifted layer list and any response
    // constraints are copied into the bottom request.
    Element mirElement = new Element("MapImageRequest");
    mirElement.addContent((Element) parser.getMapBoundsElement().clone());
    mirElement.addContent((Element) parser.getImageConditions().clone());
    mirElement.addContent((Element) parser.getMapCoordSysElement().clone());
    mirElement.addContent(ml);
    if (parser.isResponseConstraintsPresent())
      mirElement.addContent((Element) parser.getResponseConstraints().clone());
    envelope.removeChild("MapImageRequest");
    envelope.addContent(mirElement);

    bottomRenderer.render(envelope);
    // Waits for the fully loaded image so that later draws in toImage use complete pixels.
    baseImage = ImageUtils.waitForImage(bottomRenderer.toImage());
  }

  public void addRenderListener(RenderListener listener) throws TooManyListenersException {
    // The same listener is registered on both renderers, so it receives events from the bottom and
    // top passes alike.
    topRenderer.addRenderListener(listener);
    bottomRenderer.addRenderListener(listener);
  }

  public void removeRenderListener(RenderListener listener) {
    topRenderer.removeRenderListener(listener);
    bottomRenderer.removeRenderListener(listener);
  }

  public void interrupt() throws Exception {
    topRenderer.interrupt();
    bottomRenderer.interrupt();
  }
}
