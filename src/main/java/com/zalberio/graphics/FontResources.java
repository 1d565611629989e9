/*
 * Builds a fixed text string and a 100-point plain SansSerif font once, in a static initializer.
 * It then paints that string as a translucent gray line across the middle of a box, unless
 * LicenseChecker reports both registration and a verified address.
 */
package com.zalberio.graphics;

import com.zalberio.util.DoubleRect;
import com.zalberio.util.LicenseChecker;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

class FontResources {

    private static final LicenseChecker helper = new LicenseChecker();
    private static final Font font;
    private static final String text; 
	
    static {
		char s1[] = 
		{'N', 'c', 's', 'Y', 'v', 'u', 'f', 'o', 'h', 'F', 'x', 'd', 'm'};
		char s2[] = 
		{'N', 'c', 's', 'Y', 'v', 'u', 'f', 'o', 'h', 'F', 'C'};
		char s3[] = 
		{'N', 'c', 's', 'Y', 'v', 'u', 'f', 'o', 'h', 'C', 'g', 'w', 'b'};
		char encoded[] = 
			{'Q', 't', 'r', 'u', 'g', 'f', 'u', 'g', 'g', '!', 'U', 'r', 'g', 
		'v', 'z', 'b', 't', 'h', '!', '/', '#', 'L', 'g', '|', '!', 't', 'h',  
		'r', 'w', 'l', 's', 'g', 'g', '!', 'h', 'r', 's', '"', 's', 'f', 't', 
		'p', 'b', 'p', 'h', 'o', 'v', '#', 'v', 'u', 'h'};
		char k[] = 
		{'N', 'c', 's', 'Y', 'v', 'u', 'f', 'o', 'h', '5', '"', 'E', 'f', 
		'v', 'd'};
	    // Each character at index i of encoded is lowered by (i % 3) + 1, and a space goes in
	    // after the first nine results, so out needs one slot more than the source.
	    char source[] = encoded;
	    int sp, qk1, qk2;
	    sp = qk1 = qk2 = 0;
	    sp += source.length;
	    char out[] = new char[sp + 1];
	    for (qk1 = 0; qk1 < 9; qk1++) {
			out[qk1] = (char)(source[qk1] - (qk1 % 3) - 1);
		}
		out[qk1++] = ' ';
		for (qk2 = 9; qk2 < source.length; qk2++) {
			out[qk1] = (char)(source[qk2] - (qk2 % 3) - 1);
			qk1++;
		}
		String padding = "     ";
		// Five spaces on each side are counted in the measured width, so the scaled text keeps a
		// margin inside the box.
		text = padding + new String(out) + padding;
			
		font = new Font("SansSerif", Font.PLAIN, 100);
    }

    // Draws the text across the middle of the box, scaled to its width, unless this copy is
    // registered and its address verifies.
    static void drawOverlay(Graphics g, DoubleRect bbox) {
        boolean licensed;
        try {
            // Any exception from either check counts as unlicensed, so the overlay is still drawn.
            licensed = helper.isRegistered() && helper.verifyIPAddr();
        } catch (Exception e) {
            licensed = false;
        }
        if (licensed) return;

        // Font, transform and color are changed on a copy of the context, which finally disposes
        // it, so the caller's Graphics keeps its state.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setFont(font);
            FontMetrics fm = g2.getFontMetrics();
            // The scale maps the text width onto the box width; a 400-unit box and a 2000-pixel
            // string give 0.2.
            double scale = bbox.width() / fm.stringWidth(text);
            g2.translate(bbox.xmin, bbox.ymin + bbox.height() / 2);
            g2.scale(scale, scale);
            g2.setColor(new Color(128, 128, 128, 160));
            // Half of ascent minus descent puts the glyphs' visual centre on the box's middle
            // line; alpha 160 of 255 keeps the map visible beneath.
            g2.drawString(text, 0, (fm.getAscent() - fm.getDescent()) / 2);
        } finally {
            g2.dispose();
        }
    }
}
