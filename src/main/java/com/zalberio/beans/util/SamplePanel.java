/*
 * Draws a preview of the label: a translucent crosshair and a small raised square mark the anchor
 * point at the panel centre, and sample text is placed around that point. The text position
 * follows the owner's current alignments and offset. paintComponent caches font attributes on the
 * first paint and lays out the text, and computeTransform turns alignment and offset into a
 * translation. Nothing is stored back, so listeners only need to call repaint after changing the
 * properties.
 */
package com.zalberio.beans.util;

import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.DoublePoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.RectangularShape;
import java.util.Map;

import javax.swing.JPanel;

class SamplePanel extends JPanel
{
  private Map attributes;
  private FontRenderContext fontRenderContext;
  private final LabelPositionPanel labelPanel;
  
  SamplePanel(LabelPositionPanel lpp)
  {
    super();
    labelPanel = lpp;
    this.attributes = null;
    this.fontRenderContext = null;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Graphics2D g2d = (Graphics2D) g;
    Rectangle bounds = this.getBounds();
    g2d.setColor(this.getBackground());
    g2d.fillRect(0, 0, bounds.width, bounds.height);
    Color c = Color.black;
    // An alpha of 127 makes the crosshair and the marker about half transparent.
    c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 127);
    g2d.setColor(c); 
    g2d.drawLine(bounds.width / 2, 0, bounds.width / 2, bounds.height);
    g2d.drawLine(0, bounds.height / 2, bounds.width, bounds.height / 2);
    g2d.fill3DRect(bounds.width / 2 - 4, bounds.height / 2 - 4, 8, 8, true);
    g2d.setColor(Color.blue);
    // The attributes and render context are taken from the first Graphics painted with and reused
    // on every later paint. The half-transparent white text background is added only once.
    if (this.attributes == null)
    {
      this.attributes = g2d.getFont().getAttributes();
      this.fontRenderContext = g2d.getFontRenderContext();
      c = Color.white;
      c = new Color(c.getRed(), c.getGreen(), c.getBlue(), 127);
      this.attributes.put(TextAttribute.BACKGROUND, c);
    }
    TextLayout tl = new TextLayout(LabelPositionPanel.getSampleLabelText(), this.attributes,
                                   this.fontRenderContext);
    AffineTransform at = computeTransform(tl, bounds.width / 2, bounds.height / 2);
    AffineTransform oldAt = g2d.getTransform();
    // setTransform replaces the whole transform rather than adding to it. The old transform is
    // restored right after, so later painting is unaffected.
    g2d.setTransform(at);
    tl.draw(g2d, 0.0f, 0.0f);
    g2d.setTransform(oldAt);
  }

  private AffineTransform computeTransform(TextLayout tl, double xOff, double yOff)
  {
    RectangularShape r = tl.getBounds();
    Integer ha = null;
    // A null horizontal alignment is drawn as left, so the text starts at the anchor.
    if (LabelPositionPanel.getLabelProperties(labelPanel).getHorizontalAlignment() == null) 
      ha = LabelProperties.HORIZ_ALIGN_LEFT;
    else
      ha = new Integer(LabelPositionPanel.getLabelProperties(labelPanel).getHorizontalAlignment().intValue());
    // Example: with an anchor x of 60 and text 40 wide, center gives 40, right gives 20, and left
    // stays 60.
    if (ha.equals(LabelProperties.HORIZ_ALIGN_CENTER))
      xOff -= r.getWidth() / 2.0;
    else if (ha.equals(LabelProperties.HORIZ_ALIGN_RIGHT))
      xOff -= r.getWidth();
    Integer va = null;
    // A null vertical alignment is drawn as baseline, which leaves y on the anchor line.
    if (LabelPositionPanel.getLabelProperties(labelPanel).getVerticalAlignment() == null)
      va = LabelProperties.VERT_ALIGN_BASELINE;
    else
      va = new Integer(LabelPositionPanel.getLabelProperties(labelPanel).getVerticalAlignment().intValue());
    // The text is drawn with its baseline at y. Example with ascent 10, descent 3 and bounds
    // height 13: top adds 7, center adds 5, and bottom subtracts 6.
    if (va.equals(LabelProperties.VERT_ALIGN_TOP))
      yOff += (tl.getAscent() - tl.getDescent());
    else if (va.equals(LabelProperties.VERT_ALIGN_CENTER))
      yOff += ((r.getHeight() - tl.getDescent()) / 2.0);
    else if (va.equals(LabelProperties.VERT_ALIGN_BOTTOM))
      yOff += (tl.getAscent() - tl.getDescent() - r.getHeight());
    // The offset is added in pixels after alignment, so a positive y moves the text down.
    DoublePoint offset =  LabelPositionPanel.getLabelProperties(labelPanel).getOffset();
    if (offset != null)
    {
      xOff += offset.x;
      yOff += offset.y;
    }
    AffineTransform at = new AffineTransform();
    at.translate(xOff, yOff);
    return at;
  }
}
