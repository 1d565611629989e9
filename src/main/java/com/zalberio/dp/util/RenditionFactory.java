/*
 * Parses a run of pen, brush, font and symbol style clauses from tokenized text and combines the
 * resulting Rendition objects into one. Font and symbol renditions are built directly from their
 * arguments and style bit flags. Pen and brush renditions start from XML templates that are loaded
 * by URI through createFromURL, cached per URI and handed out via getCopy. Pen templates are then
 * rewritten in place by renderizePen, which recurses through parallel lines, markers and shape
 * symbols to apply the requested colour and scale widths, offsets and dash lengths by the pen
 * width.
 */
package com.zalberio.dp.util;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.Rendition.FilterEffects;
import com.zalberio.graphics.Rendition.FontStyle;
import com.zalberio.graphics.Rendition.Marker;
import com.zalberio.graphics.Rendition.ParallelLine;
import com.zalberio.graphics.Rendition.SymbolMode;
import com.zalberio.graphics.Rendition.SymbolShape;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.Tokenizer;
import com.zalberio.util.UnavailableResourceException;
import com.zalberio.xmlprot.labelxml.RenditionXml;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public final class RenditionFactory {

	/**
	 * Appears only in the not-found message built by createFromURL.
	 */
	private static final String STYLES_JAR = "mistyles.jar";  // define your Rendition Styles JAR

	/**
	 * Maps a resource URI string to the Rendition parsed from it; all access happens while
	 * synchronized on the map itself, and entries are never removed.
	 */
	private static final HashMap m_cache = new HashMap();

	/**
	 * Creates a Rendition from mapbasic text
	 * @param mapBasicText the text containing one or more Mapbasic style definition separated by spaces or termed by a newline, as required
	 * @return a Rendition containing the styles extracted from the indicated text
	 * @throws Exception passed on from <code>Tokenizer.matchtok</code>
	 */
	public static Rendition createFromMapBasic(String mapBasicText) throws Exception {
		// Wraps the text in a Tokenizer and delegates to the Tokenizer overload.
		return createFromMapBasic(new Tokenizer(mapBasicText));
	}

	/**
	 * Creates a Rendition from a Tokenizer over mapbasic text
	 * @param mapBasicTokenizer the Tokenizer over the Mapbasic text
	 * @return a Rendition containing the styles extracted from the text being tokenized
	 * @throws Exception passed on from <code>Tokenizer.matchtok</code>
	 */
	public static Rendition createFromMapBasic(Tokenizer mapBasicTokenizer) throws Exception {

		// token codes: 10 = '(', 11 = ')', 13 = ',', 2 = string constant
		Rendition pen = null;
		Rendition font = null;
		Rendition symbol = null;
		Rendition brush = null;

		// Each pass consumes one whole clause chosen by peeking at its keyword; the loop stops at
		// the first token that is not pen, brush, font or symbol, and leaves that token unread. If
		// a keyword appears twice, the later clause replaces the earlier one.
		while (true) {
			if (mapBasicTokenizer.looktok("pen")) { // a "pen" style definition
				mapBasicTokenizer.gettok();
				mapBasicTokenizer.matchtok(10);
				float penWidth = (float) mapBasicTokenizer.matchnum();
				// Widths up to 11 are used as given; larger ones are decoded, e.g. 35 becomes (35
				// - 10) / 10 = 2.5.
				if (penWidth > 11.0f) {
					penWidth = (penWidth - 10) / 10.0f;
				} // values above 11 are encoded widths
				mapBasicTokenizer.matchtok(13);
				int penPattern = (int) mapBasicTokenizer.matchnum();
				mapBasicTokenizer.matchtok(13);
				// Color(int) takes the red, green and blue bytes from the low 24 bits and makes
				// the colour opaque, e.g. 16711680 (0xFF0000) gives pure red.
				Color penColor = new Color((int) mapBasicTokenizer.matchnum());
				mapBasicTokenizer.matchtok(11);
				pen = createPenRendition(penPattern, penWidth, penColor);

			}
			else if (mapBasicTokenizer.looktok("brush")) { // a "brush" style definition
				mapBasicTokenizer.gettok();
				mapBasicTokenizer.matchtok(10);
				int brushPattern = (int) mapBasicTokenizer.matchnum();
				mapBasicTokenizer.matchtok(13);
				Color brushFG = new Color((int) mapBasicTokenizer.matchnum());
				Color brushBG = null;

				// Without the optional background the value stays null, so createBrushRendition
				// leaves the template's background alone.
				if (mapBasicTokenizer.looktok(13)) { // second arg is optional
					mapBasicTokenizer.gettok();
					brushBG = new Color((int) mapBasicTokenizer.matchnum());
				}
				mapBasicTokenizer.matchtok(11);
				brush = createBrushRendition(brushPattern, false, brushFG, brushBG);

			}
			else if (mapBasicTokenizer.looktok("font")) { // a "font" style definition
				mapBasicTokenizer.gettok();
				mapBasicTokenizer.matchtok(10);
				String fontFace = mapBasicTokenizer.matchstring();
				mapBasicTokenizer.matchtok(13);
				int fontStyle = (int) mapBasicTokenizer.matchnum();
				mapBasicTokenizer.matchtok(13);
				int fontPointSize = (int) mapBasicTokenizer.matchnum();
				mapBasicTokenizer.matchtok(13);
				Color fontFG = new Color((int) mapBasicTokenizer.matchnum());
				Color fontBG = null;

				if (mapBasicTokenizer.looktok(13)) { // Fourth argument is optional
					mapBasicTokenizer.gettok();
					fontBG = new Color((int) mapBasicTokenizer.matchnum());
				}
				mapBasicTokenizer.matchtok(11);
				font = createFontRendition(fontFace, fontStyle, fontPointSize, fontFG, fontBG);

			}
			else if (mapBasicTokenizer.looktok("symbol")) { // a "symbol" style definition
				mapBasicTokenizer.gettok();
				mapBasicTokenizer.matchtok(10);
				if (mapBasicTokenizer.looktok(2)) {
					mapBasicTokenizer.matchstring();
					mapBasicTokenizer.matchtok(13);
					new Color((int) mapBasicTokenizer.matchnum());
					mapBasicTokenizer.matchtok(13);
					int pointSize = (int) mapBasicTokenizer.matchnum();
					mapBasicTokenizer.matchtok(13);
					int styleFlags = (int) mapBasicTokenizer.matchnum();

					boolean bold = (styleFlags & 0x1) != 0;
					boolean italic = (styleFlags & 0x2) != 0;

				}
				else {
					// Defaults used when the clause gives only code, colour and size.
					String fontName = "MapInfo 3.0 Compatible";
					int fontStyle = 0;
					double angle = 0.0;

					int code = (int) mapBasicTokenizer.matchnum();
					mapBasicTokenizer.matchtok(13);

					Color color = new Color((int) mapBasicTokenizer.matchnum());
					mapBasicTokenizer.matchtok(13);
					int pss = (int) mapBasicTokenizer.matchnum();
					// An optional trailing triple supplies font name, style flags and rotation
					// angle.
					if (mapBasicTokenizer.looktok(13)) {
						mapBasicTokenizer.gettok();
						fontName = mapBasicTokenizer.matchstring();
						mapBasicTokenizer.matchtok(13);
						fontStyle = (int) mapBasicTokenizer.matchnum();
						mapBasicTokenizer.matchtok(13);
						angle = mapBasicTokenizer.matchnum();
					}
					symbol = createSymbolRendition(code, color, pss, fontName, fontStyle, angle);
				}
				// Both symbol forms share this closing parenthesis.
				mapBasicTokenizer.matchtok(11);

			}
			else { // no more definitions
				break;
			}
		}

		// Absent clauses are skipped, so text with no recognised clause yields an empty
		// RenditionImpl.
		Rendition returnVal = new RenditionImpl();
		if (brush != null) {
			returnVal.merge(brush);
		}
		if (pen != null) {
			returnVal.merge(pen);
		}
		if (symbol != null) {
			returnVal.merge(symbol);
		}
		if (font != null) {
			returnVal.merge(font);
		}
		return returnVal;
	}

	/**
	 * Holds the lock for lookup, load and insert, so only one thread loads a resource at a time.
	 * If parsing throws, nothing is cached.
	 */
	private static Rendition createFromURL(String url) {
		if (url == null) {
			throw new UnavailableResourceException("null Rendition URI");
		}

		InputStream input = null;
		Rendition result;
		synchronized (m_cache) {
			result = (Rendition) m_cache.get(url);
			if (result == null) {
				// URIs starting with the resource prefix are read through FileUtilities with the
				// prefix stripped; anything else is opened as a java.net.URL, and any failure
				// there leaves input null so it is reported below.
				if (url.startsWith("mires")) {
					input = FileUtilities.getFileAsStream(url.substring("mires:".length()));
				}
				else {
					try {
						input = new URL(url).openStream();
					} catch (Exception e) {
					}
				}

				if (input == null) {
					throw new UnavailableResourceException("Rendition resource " + url + " not found. "
					        + "Probably need to add " + STYLES_JAR + " to classpath.");
				}

				try {
					result = RenditionXml.createRendition(input, "UTF-8");

				} finally {
					// The stream is closed even when parsing fails; errors from close are ignored.
					try {
						input.close();
					} catch (IOException ioe) {
					}
					input = null;
				}

				m_cache.put(url, result);
			}
		}
		// Callers receive getCopy() of the cached template, not the cached object itself.
		return result.getCopy();
	}

	public static Rendition createBrushRendition(int baseStyle, boolean uniquify, Color foreground, Color background) {
		// The style number is zero-padded to three digits: 5 gives brush_005, 42 gives brush_042,
		// 120 gives brush_120.
		String uri = "mires:mapinfo/brush_";
		if (baseStyle < 10) {
			uri += "00";
		}
		else if (baseStyle < 100) {
			uri += "0";
		}
		uri += baseStyle;

		Rendition result = createFromURL(uri);
		// The template fill is either a solid Color or a nested Rendition used as a fill pattern.
		// A nested pattern is copied and recoloured; uniquify drops the background and switches
		// the filter effect from BOX to NONE.
		Object fill = result.getValue(Rendition.FILL);
		if (fill != null && !(fill instanceof Color)) {
			Rendition symbolRendition = ((Rendition) fill).getCopy();
			if (foreground != null) {
				symbolRendition.setValue(Rendition.SYMBOL_FOREGROUND, foreground);
			}
			if (!uniquify && background != null) {
				symbolRendition.setValue(Rendition.SYMBOL_BACKGROUND, background);
			}
			symbolRendition.setValue(Rendition.FILTER_EFFECTS, (uniquify ? FilterEffects.NONE : FilterEffects.BOX));
			result.setValue(Rendition.FILL, symbolRendition);
		}
		else if (foreground != null) {
			result.setValue(Rendition.FILL, foreground);
		}
		// Fill opacity is forced to 1 whatever the template holds.
		result.setValue(Rendition.FILL_OPACITY, 1);
		return result;
	}

	public static Rendition createFontRendition(String fontName, int style, int size, Color fg, Color bg) {
		Rendition result = new RenditionImpl();

		// The foreground is stored even when null; background and family are stored only when
		// given.
		result.setValue(Rendition.SYMBOL_FOREGROUND, fg);
		if (bg != null) {
			result.setValue(Rendition.SYMBOL_BACKGROUND, bg);
		}

		result.setValue(Rendition.FONT_SIZE, size);

		if (fontName != null) {
			result.setValue(Rendition.FONT_FAMILY, fontName);
		}

		applyFontStyleSettings(result, style);

		return result;
	}

	// Public Method: createPenRendition
	// Clones an MBX Pen style
	public static Rendition createPenRendition(int baseStyle, float penwidth, Color color) {

		// Load pen from jar file
		String uri = "mires:mapinfo/pen_";
		// Same three-digit padding as brush URIs, e.g. 2 gives pen_002.
		if (baseStyle < 10) {
			uri += "00";
		}
		else if (baseStyle < 100) {
			uri += "0";
		}
		uri += baseStyle;
		Rendition result = createFromURL(uri);

		renderizePen(baseStyle, result, penwidth, color);
		return result;
	}

	/**
	 * Rewrites result in place. The template's stroke width (1.0 if unset) is multiplied by
	 * penwidth in most branches, e.g. template width 2 with penwidth 3 gives 6. Each case decides
	 * the stroke colour (the given colour or black), whether the width is scaled, which scale and
	 * colour the parallel lines receive, and whether FILL is set. Unlisted styles take the default
	 * branch.
	 */
	public static void renderizePen(int baseStyle, Rendition result, float penwidth, Color color) {

		ParallelLine[] parallel = (ParallelLine[]) result.getValue(Rendition.STROKE_PARALLELARRAY);
		Number nWidth = result.getNumber(Rendition.STROKE_WIDTH);
		float strokewidth = nWidth != null ? nWidth.floatValue() : 1.0f;

		switch (baseStyle) {
		// These styles keep the template stroke width and pass penwidth as both width scale and
		// offset scale, with the given colour, to the parallel lines.
		case 63:
		case 64:
		case 68:
			result.setValue(Rendition.STROKE, color);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, color);
			break;
		case 65:
		case 66:
		case 72:
		case 75:
		case 76:
		case 118:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, Color.black);
            break;
		case 67:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, Color.black);
			break;

		case 69:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			// Assumes at least three parallel lines and that the third carries a stroke width;
			// that width is multiplied by penwidth again after the parallel pass.
			if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {
				renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, color);
				Rendition child = parallel[2].getRendition();
				child.setValue(Rendition.STROKE_WIDTH, child.getNumber(Rendition.STROKE_WIDTH).floatValue() * penwidth);
			}
			break;

		case 70:
		case 71:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, Color.black);
			break;

		case 73:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, color);
			break;

		case 74:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {

				renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, Color.black);

				// The third parallel's rendition goes through renderizePen a second time, now in
				// black, after renderizeParallelLines has already processed it.
				Rendition child = parallel[2].getRendition();
				renderizePen(baseStyle, child, penwidth, Color.black);
			}
			break;
		case 77:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {
				renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, color);
				Rendition child = parallel[2].getRendition();
				renderizePen(baseStyle, child, penwidth, Color.black);
			}
			break;
		case 78:
		case 79:
		case 80:
		case 86:
		case 87:
		case 88:
		case 94:
		case 95:
		case 96:
		case 102:
		case 103:
		case 104:
			// Stroke is black at the template width; only the parallel lines take the requested
			// colour.
			result.setValue(Rendition.STROKE, Color.black);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, color);
			break;
		case 81:
		case 89:
		case 97:
		case 105:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {
				// The first parallel's rendition is captured before the pass; the pass reuses the
				// same rendition object, so the stroke width of 1.0 set afterwards overrides its
				// scaled width.
				Rendition child = parallel[0].getRendition();

				renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, Color.black);
				child.setValue(Rendition.STROKE_WIDTH, 1.0f);
			}
			result.setValue(Rendition.FILL, color);
			break;
		case 82:
		case 98:
		case 106:
		case 114:
		case 115:
		case 116:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, color);
			result.setValue(Rendition.FILL, color);
			break;

		case 83:
		case 91:
		case 99:
		case 107:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {
				Rendition child = parallel[0].getRendition();
				renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, Color.black);
				child.setValue(Rendition.STROKE_WIDTH, 1.0f);
			}
			result.setValue(Rendition.FILL, color);
			break;

		case 84:
		case 85:
		case 92:
		case 93:
		case 100:
		case 101:
		case 108:
		case 109:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, 1.0f, penwidth, Color.black);
			result.setValue(Rendition.FILL, color);
			break;
		default:
			result.setValue(Rendition.STROKE, color);
			result.setValue(Rendition.STROKE_WIDTH, strokewidth * penwidth);
			renderizeParallelLines(baseStyle, parallel, penwidth, penwidth, color);
			break;

		}

		// Dash lengths are multiplied element by element, e.g. [4, 2] with penwidth 2 becomes [8,
		// 4].
		float[] dashArray = (float[]) result.getValue(Rendition.STROKE_DASHARRAY);
		if (dashArray != null && dashArray != Rendition.DASHARRAY_NONE) {
			for (int i = 0; i < dashArray.length; i++) {
				dashArray[i] *= penwidth;
			}
		}

		Number nDashOffset = result.getNumber(Rendition.STROKE_DASHOFFSET);
		if (nDashOffset != null) {
			result.setValue(Rendition.STROKE_DASHOFFSET, nDashOffset.floatValue() * penwidth);
		}

		// Only symbols in SHAPE mode carry a shape to scale.
		if (result.getValue(Rendition.SYMBOL_MODE) == SymbolMode.SHAPE) {
			result.setValue(Rendition.SYMBOL_SHAPE, renderizeSymbolShape(baseStyle,
			        (SymbolShape) result.getValue(Rendition.SYMBOL_SHAPE), penwidth, color));
		}

		Marker[] markers = (Marker[]) result.getValue(Rendition.STROKE_MARKERARRAY);
		renderizeMarkers(baseStyle, markers, penwidth, color);

	}

	/**
	 * Recurses into the shape's own rendition, then scales the outline uniformly about the origin
	 * by penwidth, e.g. penwidth 2 doubles every coordinate. Returns a new SymbolShape that uses
	 * the same rendition.
	 */
	private static SymbolShape renderizeSymbolShape(int baseStyle, SymbolShape ss, float penwidth, Color color) {
		Rendition rendition = ss.getRendition();
		renderizePen(baseStyle, rendition, penwidth, color);
		GeneralPath gp = new GeneralPath(ss.getShape());
		AffineTransform af = new AffineTransform(penwidth, 0, 0, penwidth, 0, 0);
		return new SymbolShape(gp.createTransformedShape(af), rendition);
	}

	private static void renderizeMarkers(int baseStyle, Marker[] markers, float penwidth, Color color) {
		// Null or MARKERARRAY_NONE means there are no markers to process; each marker rendition is
		// processed recursively.
		if (markers != null && markers != Rendition.MARKERARRAY_NONE) {
			for (Marker m : markers) {
				Rendition rendition = m.getRendition();
				renderizePen(baseStyle, rendition, penwidth, color);
			}
		}

	}

	/**
	 * penscale is passed to each child rendition as its pen width, and yscale scales the offset,
	 * e.g. offset 1.5 with yscale 2 becomes 3. Each array slot is replaced by a new ParallelLine
	 * that keeps the same rendition.
	 */
	private static void renderizeParallelLines(int baseStyle, ParallelLine[] parallel, float penscale, float yscale,
	        Color color) {
		if (parallel != null && parallel != Rendition.PARALLELARRAY_NONE) {
			int i = 0, max = parallel.length;
			while (i < max) {
				ParallelLine parallelLine = parallel[i];
				Rendition rendition = parallelLine.getRendition();
				renderizePen(baseStyle, rendition, penscale, color);
				float offset = parallelLine.getOffset();
				parallel[i] = new ParallelLine(offset * yscale, rendition);
				i++;
			}
		}

	}

	// Public Method: createSymbolRendition
	// Rebuilds a MapBasic font symbol
	public static Rendition createSymbolRendition(int symbolcode, Color color, float pss, String fontname, int fontstyle,
	        double angle) {
		Rendition result = new RenditionImpl();
		result.setValue(Rendition.SYMBOL_MODE, SymbolMode.FONT);
		if (symbolcode > 0) {
			// The code is used directly as a character, e.g. 65 gives "A"; zero or negative codes
			// set no symbol string.
			result.setValue(Rendition.SYMBOL_STRING, String.valueOf((char) symbolcode));
		}
		result.setValue(Rendition.SYMBOL_FOREGROUND, color);
		result.setValue(Rendition.FONT_SIZE, pss);
		if (fontname != null) {
			result.setValue(Rendition.FONT_FAMILY, fontname);
		}
		applySymbolFontStyleSettings(result, fontstyle);
		// The angle is negated before conversion, e.g. 90 gives a rotation of -π/2; zero or
		// negative angles add no transform.
		if (angle > 0) {
			result.setValue(Rendition.SYMBOL_TRANSFORM, AffineTransform.getRotateInstance(Math.toRadians(-angle)));
		}
		return result;
	}

	private static void applySymbolFontStyleSettings(Rendition rendition, int style) {
		// Style flags.
		boolean fBold = ((style & 0x00000001) != 0);
		boolean fItalic = ((style & 0x00000002) != 0);
		boolean fUnderline = ((style & 0x00000004) != 0);
		boolean fBlackBackground = ((style & 0x00000010) != 0);
		boolean fHorizontalFlip = ((style & 0x00000020) != 0);
		boolean fBlackHalo = ((style & 0x00000100) != 0);

		rendition.setValue(Rendition.FONT_WEIGHT, (fBold ? 2.0f : 1.0f));
		rendition.setValue(Rendition.FONT_STYLE, (fItalic ? FontStyle.ITALIC : FontStyle.NORMAL));
		rendition.setValue(Rendition.TEXT_DECORATIONS, new Integer((fUnderline ? 1 : 0)));

		if (fBlackBackground || fBlackHalo) {
			rendition.setValue(Rendition.FILTER_EFFECTS, FilterEffects.HALO);
			rendition.setValue(Rendition.SYMBOL_BACKGROUND, (fBlackBackground ? Color.black : Color.white));
		}
	}

	private static void applyFontStyleSettings(Rendition rendition, int style) {
		// Same low three bits as symbols, but only 0x100 enables the halo, and FILTER_EFFECTS is
		// always written, as NONE when the bit is clear.
		boolean fBold = ((style & 0x00000001) != 0);
		boolean fItalic = ((style & 0x00000002) != 0);
		boolean fUnderline = ((style & 0x00000004) != 0);
		boolean fWhiteHalo = ((style & 0x00000010) != 0);
		boolean fBlackHalo = ((style & 0x00000100) != 0);

		rendition.setValue(Rendition.FONT_WEIGHT, (fBold ? 2.0f : 1.0f));
		rendition.setValue(Rendition.FONT_STYLE, (fItalic ? FontStyle.ITALIC : FontStyle.NORMAL));
		rendition.setValue(Rendition.TEXT_DECORATIONS, new Integer((fUnderline ? 1 : 0)));
		rendition.setValue(Rendition.FILTER_EFFECTS, (fBlackHalo ? FilterEffects.HALO
		        : FilterEffects.NONE));
	}
}
