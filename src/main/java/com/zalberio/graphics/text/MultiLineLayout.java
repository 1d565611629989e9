/*
 * Measures a list of text lines once at construction, keeping each line's width and height, the
 * widest width and the summed height, plus ascent, descent and leading from the given FontMetrics.
 * draw walks the lines top to bottom on the caller's transform, moving down by ascent to each
 * baseline, shifting horizontally for centre or right alignment against the widest line, passing
 * the line to the SymbolRenderer, then moving down by descent plus leading. getBounds reports the
 * measured block from the origin.
 */
package com.zalberio.graphics.text;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.SymbolRenderer;
import com.zalberio.mapj.LabelProperties;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.List;

public class MultiLineLayout {

	private String[] lines = null;
	
	private double[] lineWidths = null;
	
	private double[] lineHeights = null;
	
	private double maxWidth = 0.0;
	
	private double totalHeight = 0.0;
	
  	private int ascent = 0;
   	private int descent = 0;
   	private int leading = 0;

   	private int lineCount = 0;
   	
	private boolean useTextLayout = false;
	private Font font = null;
	private FontRenderContext renderContext = null;
	
	/**
	 * The font argument is used for measuring even when useTextLayout is false and it is not
	 * stored.
	 */
	MultiLineLayout(List lines, Font font, FontMetrics fm, FontRenderContext fc, boolean useTextLayout){
		
		configure(useTextLayout, font, fm, fc);
		
		int sz = lines.size();
		this.lines = (String[]) lines.toArray(new String[sz]);
		this.lineWidths = new double[sz];
		this.lineHeights = new double[sz];
		lineCount = sz;
		RectangularShape rect;
		for(int i = 0; i < lineCount; i++){
			rect = font.getStringBounds(this.lines[i], fc);
			lineWidths[i] = rect.getWidth();
			maxWidth = Math.max(maxWidth, (float)lineWidths[i]);
			lineHeights[i] = rect.getHeight();
			totalHeight += lineHeights[i];
		}
	}
	
	/**
	 * Sets the properties used by this class
	 */	
	private void configure(boolean useTextLayout, Font font, FontMetrics fm, FontRenderContext fc) {
		this.useTextLayout = useTextLayout;

		// Font and render context are kept only to build TextLayouts in draw.
		if (useTextLayout) {
			this.font = font;
			renderContext = fc;
		}
		ascent = fm.getAscent();
		descent = fm.getDescent();
		leading = fm.getLeading();
	}
	
	
	public int getNumLines(){
		return lineCount;
	}
	
	public void draw(SymbolRenderer renderer, Rendition r, AffineTransform xf, Integer align, Integer valign){
		TextLayout line = null;
		int offset = 0;
		for(int i = 0; i < lineCount; i++){
			
			// translate in preparation for baseline
			xf.translate(0,ascent);
			
			//calculate trans to honor the appropriate alignment and draw;
			//the previous line's horizontal shift is undone first
			int trans = -offset;
			// Example: with maxWidth 100, a 60-wide centred line shifts by 20; a following 80-wide
			// line gets -20 + 10 = -10, leaving offset at 10.
			if(align == LabelProperties.HORIZ_ALIGN_CENTER){
				trans = (int)(trans + (maxWidth-lineWidths[i])/2d);
			}else if(align == LabelProperties.HORIZ_ALIGN_RIGHT){
				trans = (int)(trans + (maxWidth-lineWidths[i]));
			}
			xf.translate(trans, 0);
			offset += trans;
			line = null;
			// Empty lines get no TextLayout, since TextLayout rejects an empty string; the
			// renderer then receives null along with the plain text.
			if (useTextLayout && lines[i].length() > 0) {
				line = new TextLayout(lines[i], font, renderContext);
			}
			renderer.drawString(line,lines[i], r, xf);
			
			// translate for leading and descent
			xf.translate(0, (descent+leading));
			
		}
	}

	public Rectangle2D getBounds(){
		return new Rectangle2D.Double(0,0,maxWidth, totalHeight);
	}

	
}
