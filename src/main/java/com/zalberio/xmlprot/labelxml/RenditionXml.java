/*
 * Converts style information between Rendition objects and XML Protocol style elements. Reading
 * parses text into a JDOM tree, dispatches on the root element's name and fills a RenditionImpl
 * from SVG-like attributes. Values of the form url(#id) are resolved through a map from id to
 * sibling definition element, and each resolved result replaces its element there, so repeated
 * references share one object. Writing dispatches on a ThemeKind, turns each set property into an
 * attribute and appends nested pattern, symbol, marker and parallel definitions beside the style
 * element. Those definitions are named by the counters of one Numbering per written element.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.graphics.NamedRendition;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.unit.Size;
import com.zalberio.unit.Unit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.Verify;
import com.zalberio.xmlprot.MIMEToJava;
import com.zalberio.xmlprot.XMLUtils;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.naming.NamingException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Handles the conversion of Renditions to XML Protocol Style elements and vice-versa. Styling information is stored in a
 * number of elements in the XML Protocol. This class facilitates converting between these elements and Rendition
 * objects.
 */
public class RenditionXml {

    private static final String VERSION_4_5 = "MI_XML_Protocol_MapStyle_4_5";
    private static final String VERSION_4_5_ALIAS = "MI_XML_Protocol_MapStyle_4_5";

    /**
     * Version strings accepted by createRenditionFromVersionedElement; a VersionedStyle whose
     * Version attribute is not in this set is rejected before any parsing.
     */
    private static final HashSet SUPPORTED_VERSIONS = new HashSet(7);

    static {
        // Only the 4.5 string is registered, so it is the only version a VersionedStyle may carry
        // when read.
        SUPPORTED_VERSIONS.add(VERSION_4_5);
    }


    /**
     * All members are static, so no instance is ever needed.
     */
    private RenditionXml() {
    }

    /**
     * Creates a single MapInfo Style object.
     */
    public static final Rendition createRendition(InputStream inStream, String encoding) {
        // An unknown encoding name or any parse failure surfaces as a MapXtremeRuntimeException
        // wrapping the original exception.
        try {
            return createRendition(new InputStreamReader(inStream, encoding));
        } catch (Exception ex) {
            throw new MapXtremeRuntimeException(ex);
        }
    }

    /**
     * Creates a single MapInfo Style object
     */
    public static final Rendition createRendition(String xml) {
        return createRendition(new StringReader(xml));
    }

    /**
     * Reads stylexml from a stream and creates a MapInfo Style object.
     */
    public static final Rendition createRendition(Reader rdr) {
        // The reader is consumed by the SAX build; the root element then goes through the same
        // name-based dispatch as any element passed in directly.
        try {
            SAXBuilder sb = XMLUtils.createSAXBuilder(false);
            Document doc = sb.build(rdr);
            Element stylexml = doc.getRootElement();
            return createRendition(stylexml);
        } catch (Exception ex) {
            throw new MapXtremeRuntimeException(ex);
        }
    }

    /**
     * Creates a MapInfo Rendition object from a stylexml element. <code>styleElement</code> must be an element of any
     * of these types: Rendition, Style, NamedStyle or VersionedStyle.
     * @see getStyleType(Element)
     * @throws IllegalArgumentException If <code>styleElement</code> is <code>null</code>.
     */
    public static final Rendition createRendition(Element styleElement) {

        if (styleElement == null) {
            throw new IllegalArgumentException("styleElement cannot be null.");
        }

        // The element's local name alone decides the branch; attributes and children are not
        // inspected here.
        ThemeKind styleType = getStyleType(styleElement);
        Rendition rend;

        if (styleType == ThemeKind.RENDITION) {
            rend = createRenditionFromRenditionElement(styleElement);
        } else if (styleType == ThemeKind.STYLE) {
            rend = createRenditionFromStyleElement(styleElement);
        } else if (styleType == ThemeKind.NAMED_STYLE) {
            // NamedRendition construction can throw NamingException, which this method rewraps as
            // an unchecked exception.
            try {
                rend = createNamedRenditionFromElement(styleElement);
            } catch (NamingException ne) {
                throw new MapXtremeRuntimeException(ne);
            }
        } else if (styleType == ThemeKind.VERSIONED_STYLE) {
            rend = createRenditionFromVersionedElement(styleElement);
        } else {
            // Reached for ThemeKind.UNKNOWN, that is, any element name other than the four
            // recognised ones.
            throw new RuntimeException("Unknown style element: " + styleElement.getName());
        }

        return rend;
    }

    /**
     * Splits the rendition element's children into the single child named style, which holds the
     * attributes to apply, and every other child, keyed by its id attribute so url(#id) references
     * can find it. If several style children exist, the last one wins.
     */
    private static final Rendition createRenditionFromRenditionElement(Element renditionElement) {
        RenditionImpl rend = new RenditionImpl();
        Map otherDefs = new HashMap();
        Element styleElement = null;
        List children = renditionElement.getChildren();
        for (Iterator it = children.iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (child.getName().equals("style")) {
                styleElement = child;
                continue;
            }
            // Each non-style child must carry an id attribute; otherwise getAttribute returns null
            // and getValue fails.
            otherDefs.put(child.getAttribute("id").getValue(), child);
        }
        try {
            // Without a style child, styleElement stays null and the apply step fails; that
            // failure, like any parse error, is rethrown as MapXtremeRuntimeException.
            applyElementToRendition(styleElement, rend, otherDefs);
        } catch (Exception ex) {
            throw new MapXtremeRuntimeException(ex);
        }
        return rend;
    }

    private static final Rendition createRenditionFromStyleElement(Element styleElement) {
        // A Style element wraps exactly the rendition element produced by createStyleElement; only
        // its first rendition child is used.
        Element renditionElement = styleElement.getChild("rendition");
        return createRenditionFromRenditionElement(renditionElement);
    }

    /**
     * The version is checked against SUPPORTED_VERSIONS first, so an unsupported or missing
     * Version attribute fails before the body is read.
     */
    private static final Rendition createRenditionFromVersionedElement(Element versionedElement) {
        String versionStr = versionedElement.getAttributeValue("Version");
        if (!SUPPORTED_VERSIONS.contains(versionStr)) {
            throw new RuntimeException("Unknown version: " + versionStr);
        }

        Rendition rend = null;
        if (versionStr.equals(VERSION_4_5)) {
            // The versioned wrapper holds a Style or NamedStyle child, as written by
            // createVersionedStyleElement, so the parent lookup is reused.
            rend = createRenditionFromParent(versionedElement);
        }

        return rend;
    }

    private static final NamedRendition createNamedRenditionFromElement(Element namedStyleElement)
            throws NamingException {
        // A NamedStyle must have a ResourceID child; its ProviderURL, ResourcePath and
        // ResourceName child texts are read as they stand, and an absent child yields null.
        Element resourceElement = namedStyleElement.getChild("ResourceID");
        String providerUrl = resourceElement.getChildText("ProviderURL");
        String path = resourceElement.getChildText("ResourcePath");
        String resname = resourceElement.getChildText("ResourceName");

        // ResourcePath is optional, so its absence selects the two-argument constructor.
        if (path != null) {
            return new NamedRendition(providerUrl, path, resname);
        } else {
            return new NamedRendition(providerUrl, resname);
        }
    }

    /**
     * Matching is case-sensitive: the lower-case rendition is distinguished from the capitalised
     * Style, NamedStyle and VersionedStyle.
     */
    public static final ThemeKind getStyleType(Element styleElement) {
        ThemeKind type;
        String name = styleElement.getName();
        if (name.equals("rendition")) {
            type = ThemeKind.RENDITION;
        } else if (name.equals("Style")) {
            type = ThemeKind.STYLE;
        } else if (name.equals("NamedStyle")) {
            type = ThemeKind.NAMED_STYLE;
        } else if (name.equals("VersionedStyle")) {
            type = ThemeKind.VERSIONED_STYLE;
        } else {
            type = ThemeKind.UNKNOWN;
        }

        return type;
    }

    /**
     * Writes every property set on rend as an attribute or child of target. Paint values that are
     * themselves Renditions, marker arrays and parallel arrays become definitions appended to
     * definesElement, referenced as url(#id). nmgr supplies fresh ids and is shared across the
     * recursion so no two definitions in one written element collide. Unset properties (null
     * values) produce nothing, so reading the result back leaves them unset too.
     */
    private static final void applyRenditionToElement(Rendition rend, Element target, Element definesElement,
            Numbering nmgr) {

        // Fill
        Object val = rend.getValue(Rendition.FILL);
        // A fill is either a plain Color, written as a CSS colour, or a nested Rendition, written
        // as a pattern reference; any other type is rejected.
        if (val != null) {
            String fillStr = null;
            if (val instanceof Color) {
                fillStr = XMLUtils.createCssColor((Color) val, false);
            } else if (val instanceof Rendition) {
                // With a fresh Numbering, the first nested fill adds symbol sym1 and pattern pat1
                // whose use points at #sym1, and the attribute becomes url(#pat1).
                fillStr = "url(" + createPatternReference((Rendition) val, definesElement, nmgr) + ")";
            } else {
                throw new RuntimeException("Illegal Rendition.FILL property value: " + val);
            }

            target.setAttribute("fill", fillStr);
        }
        val = rend.getValue(Rendition.FILL_OPACITY);
        if (val != null) {
            target.setAttribute("fill-opacity", val.toString());
        }

        // Stroke
        val = rend.getValue(Rendition.STROKE);
        // Stroke paint follows exactly the fill rules, including pattern references for Rendition
        // values.
        if (val != null) {
            String fillStr = null;
            if (val instanceof Color) {
                fillStr = XMLUtils.createCssColor((Color) val, false);
            } else if (val instanceof Rendition) {
                fillStr = "url(" + createPatternReference((Rendition) val, definesElement, nmgr) + ")";
            } else {
                throw new RuntimeException("Illegal Rendition.STROKE property value: " + val);
            }

            target.setAttribute("stroke", fillStr);
        }
        val = rend.getValue(Rendition.STROKE_OPACITY);
        if (val != null) {
            target.setAttribute("stroke-opacity", val.toString());
        }

        val = rend.getValue(Rendition.STROKE_WIDTH);
        if (val != null) {
            target.setAttribute("stroke-width", val.toString());
        }

        val = rend.getValue(Rendition.STROKE_LINEJOIN);
        if (val != null) {
            String joinStr = null;
            // Line joins are compared by identity with the three known constants, so only those
            // instances are accepted.
            if (val == Rendition.LineJoin.BEVEL) {
                joinStr = "bevel";
            } else if (val == Rendition.LineJoin.MITER) {
                joinStr = "miter";
            } else if (val == Rendition.LineJoin.ROUND) {
                joinStr = "round";
            } else {
                throw new RuntimeException("Illegal Rendition.STROKE_LINEJOIN property value: " + val);
            }

            target.setAttribute("stroke-linejoin", joinStr);
        }

        val = rend.getValue(Rendition.STROKE_LINECAP);
        if (val != null) {
            String linecap = null;
            if (val == Rendition.LineCap.BUTT) {
                linecap = "butt";
            } else if (val == Rendition.LineCap.SQUARE) {
                linecap = "square";
            } else if (val == Rendition.LineCap.ROUND) {
                linecap = "round";
            } else {
                throw new RuntimeException("Illegal Rendition.STROKE_LINECAP property value: " + val);
            }
            target.setAttribute("stroke-linecap", linecap);
        }

        val = rend.getValue(Rendition.STROKE_MITERLIMIT);
        if (val != null) {
            target.setAttribute("stroke-miterlimit", val.toString());
        }

        val = rend.getValue(Rendition.STROKE_DASHOFFSET);
        if (val != null) {
            target.setAttribute("stroke-dashoffset", val.toString());
        }

        val = rend.getValue(Rendition.STROKE_DASHARRAY);
        if (val != null) {
            // DASHARRAY_NONE is detected by identity, not content, and written as none; any other
            // array is written space-separated, so {4, 2} becomes 4.0 2.0 with a trailing space
            // that the reader's tokenizer ignores.
            if (val != Rendition.DASHARRAY_NONE) {
                StringBuffer b = new StringBuffer();
                float[] vals = (float[]) val;
                for (int i = 0; i < vals.length; i++) {
                    b.append(vals[i]);
                    b.append(' ');
                }
                target.setAttribute("stroke-dasharray", b.toString());
            } else {
                target.setAttribute("stroke-dasharray", "none");
            }
        }

        val = rend.getValue(Rendition.STROKE_MARKERARRAY);
        if (val != null) {
            // The none sentinel is again compared by identity; any other value must be a Marker
            // array, which becomes a marker definition.
            if (val == Rendition.MARKERARRAY_NONE) {
                target.setAttribute("marker-continuous", "none");
            } else {
                Rendition.Marker[] markers = (Rendition.Marker[]) val;
                String ref = createMarkerReference(markers, definesElement, nmgr);
                target.setAttribute("marker-continuous", "url(" + ref + ")");
            }
        }

        val = rend.getValue(Rendition.STROKE_PARALLELARRAY);
        if (val != null) {
            if (val == Rendition.PARALLELARRAY_NONE) {
                target.setAttribute("parallel-line", "none");
            } else {
                Rendition.ParallelLine[] lines = (Rendition.ParallelLine[]) val;
                String ref = createParallelReference(lines, definesElement, nmgr);
                target.setAttribute("parallel-line", "url(" + ref + ")");
            }
        }

        // familyName is kept for the symbol-string check further down, which depends on the font.
        String familyName = (String) rend.getValue(Rendition.FONT_FAMILY);
        if (familyName != null) {
            target.setAttribute("font-family", familyName);
        }

        val = rend.getValue(Rendition.FONT_WEIGHT);
        if (val != null) {
            target.setAttribute("font-weight", val.toString());
        }

        // Font size is written through formatDistance, so point sizes carry no unit suffix and
        // other units append their abbreviation.
        Distance dist = rend.getDistance(Rendition.FONT_SIZE);
        if (dist != null) {
            target.setAttribute("font-size", formatDistance(dist));
        }

        val = rend.getValue(Rendition.FONT_STYLE);
        if (val != null) {
            // Only ITALIC is written as italic; any other non-null style value is written as
            // normal.
            target.setAttribute("font-style", (val == Rendition.FontStyle.ITALIC) ? "italic" : "normal");
        }

        val = rend.getValue(Rendition.TEXT_DECORATIONS);
        if (val != null) {
            // TEXT_DECORATIONS must be a Number; exactly 1 becomes underline and every other value
            // becomes none.
            target.setAttribute("text-decoration", (((Number) val).intValue() == 1) ? "underline"
                                                                             : "none");
        }

        val = rend.getValue(Rendition.FILTER_EFFECTS);
        if (val != null) {
            String filter = null;
            // Filter effects are matched by identity against the four constants; an unknown value
            // throws instead of writing a default.
            if (val == Rendition.FilterEffects.NONE) {
                filter = "none";
            } else if (val == Rendition.FilterEffects.BOX) {
                filter = "box";
            } else if (val == Rendition.FilterEffects.HALO) {
                filter = "halo";
            } else if (val == Rendition.FilterEffects.OUTLINE) {
                filter = "outline";
            } else {
                throw new RuntimeException("Illegal Rendition.FILTER_EFFECTS property value: " + val);
            }

            target.setAttribute("filter", filter);
        }

        val = rend.getValue(Rendition.SYMBOL_MODE);
        if (val != null) {
            String modeStr = null;
            if (val == Rendition.SymbolMode.NONE) {
                modeStr = "none";
            } else if (val == Rendition.SymbolMode.FONT) {
                modeStr = "font";
            } else if (val == Rendition.SymbolMode.IMAGE) {
                modeStr = "image";
            } else if (val == Rendition.SymbolMode.SHAPE) {
                modeStr = "shape";
            } else if (val == Rendition.SymbolMode.OVERLAY_IMAGE) {
                modeStr = "overlay-image";
            } else {
                throw new RuntimeException("Illegal Rendition.SYMBOL_MODE property value: " + val);
            }

            target.setAttribute("symbol-mode", modeStr);
        }

        // Width and height are written as two distances separated by one space, for example 12.0
        // 10.0 in points, or with each value's unit abbreviation appended directly after its
        // number.
        val = rend.getValue(Rendition.SYMBOL_SIZE);
        if (val != null) {
            Size size = (Size) val;
            Distance wDist = size.getWidth();
            String symbolSize = formatDistance(wDist);
            symbolSize += " " + formatDistance(size.getHeight());
            target.setAttribute("symbol-size", symbolSize);
        }

        val = rend.getValue(Rendition.SYMBOL_TRANSFORM);
        if (val != null) {
            StringBuffer b = new StringBuffer();
            AffineTransform tr = (AffineTransform) val;
            // getMatrix fills the six entries in the order m00, m10, m01, m11, m02, m12, the same
            // order the AffineTransform(double[]) constructor takes when the reader rebuilds it.
            double[] vals = new double[6];
            tr.getMatrix(vals);
            b.append("matrix(");
            for (int i = 0; i < vals.length; i++) {
                b.append(vals[i]);
                b.append(' ');
            }
            b.append(')');
            target.setAttribute("transform", b.toString());
        }

        // Symbol foreground and background accept a Color or a nested Rendition, exactly like
        // fill.
        val = rend.getValue(Rendition.SYMBOL_FOREGROUND);
        if (val != null) {
            String fillStr = null;
            if (val instanceof Color) {
                fillStr = XMLUtils.createCssColor((Color) val, false);
            } else if (val instanceof Rendition) {
                fillStr = "url(" + createPatternReference((Rendition) val, definesElement, nmgr) + ")";
            } else {
                throw new RuntimeException("Illegal Rendition.SYMBOL_FOREGROUND property value: " + val);
            }

            target.setAttribute("symbol-foreground", fillStr);
        }
        val = rend.getValue(Rendition.SYMBOL_FOREGROUND_OPACITY);
        if (val != null) {
            target.setAttribute("symbol-foreground-opacity", val.toString());
        }

        val = rend.getValue(Rendition.SYMBOL_BACKGROUND);
        if (val != null) {
            String fillStr = null;
            if (val instanceof Color) {
                fillStr = XMLUtils.createCssColor((Color) val, false);
            } else if (val instanceof Rendition) {
                fillStr = "url(" + createPatternReference((Rendition) val, definesElement, nmgr) + ")";
            } else {
                throw new RuntimeException("Illegal Rendition.SYMBOL_BACKGROUND property value: " + val);
            }

            target.setAttribute("symbol-background", fillStr);
        }
        val = rend.getValue(Rendition.SYMBOL_BACKGROUND_OPACITY);
        if (val != null) {
            target.setAttribute("symbol-background-opacity", val.toString());
        }

        val = rend.getValue(Rendition.SYMBOL_URL);
        // The symbol image URL is written as an image child element with an href attribute, not as
        // an attribute of target.
        if (val != null) {
            Element symbolEl = new Element("image");
            target.addContent(symbolEl);
            symbolEl.setAttribute("href", (String) val);
        }

        String symbolStr = (String) rend.getValue(Rendition.SYMBOL_STRING);
        if (symbolStr != null) {
            // A single 0x1F symbol character is written as a newline; on reading, a single
            // newline in the same fonts is mapped back to 0x1F.
            if (symbolStr.length() == 1) {
                char c = symbolStr.charAt(0);
                if (c == 0x1F) {
                    // The 0x1F mapping needs the font, so a 0x1F symbol without FONT_FAMILY is
                    // rejected.
                    if (familyName == null) {
                        throw new IllegalArgumentException("SYMBOL_FONT not set.");
                    }
                    String testFont = familyName.toLowerCase();
                    // The comparison is case-insensitive because familyName is lower-cased first;
                    // any other font makes a 0x1F symbol an error.
                    if (!(testFont.equals("sansserif") || testFont.equals("mapinfo 3.0 compatible"))) {
                        throw new IllegalArgumentException("Illegal character in SYMBOL_FONT " + familyName + ":" +
                                Integer.toHexString(c));
                    }
                    symbolStr = "\n";
                }
            }
            // Any other symbol string, including multi-character strings, is written unchanged as
            // the text of a text child.
            Element textEl = new Element("text");
            target.addContent(textEl);
            textEl.setText(symbolStr);
        }

        Rendition.SymbolShape shape = (Rendition.SymbolShape) rend.getValue(Rendition.SYMBOL_SHAPE);
        if (shape != null) {
            Element pathEl = new Element("path");
            // The path element gets the shape's own rendition as attributes by recursion, and any
            // definitions it needs go to the same definesElement with the same counters.
            target.addContent(pathEl);
            Rendition shapeRendition = shape.getRendition();
            applyRenditionToElement(shapeRendition, pathEl, definesElement, nmgr);
            Shape jshape = shape.getShape();
            // A flattening iterator with flatness 1.0 approximates curves by straight segments, so
            // only MOVETO, LINETO and CLOSE segments arrive here.
            PathIterator pi = jshape.getPathIterator(null, 1.0);
            double[] coords = new double[6];
            StringBuffer b = new StringBuffer();
            // A unit square traced from the origin yields M 0.0 0.0 L 1.0 0.0 L 1.0 1.0 L 0.0 1.0
            // Z, the format the reader's path parser expects.
            while (!pi.isDone()) {
                int type = pi.currentSegment(coords);
                switch (type) {
                    case PathIterator.SEG_MOVETO:
                        b.append("M ");
                        break;

                    case PathIterator.SEG_LINETO:
                        b.append("L ");
                        break;

                    case PathIterator.SEG_CLOSE:
                        b.append("Z ");
                        break;

                    default:
                        ;
                }
                // CLOSE segments carry no coordinates, so only the other types append an x and y
                // pair.
                if (type != PathIterator.SEG_CLOSE) {
                    b.append(coords[0]);
                    b.append(' ');
                    b.append(coords[1]);
                    b.append(' ');
                }
                pi.next();
            }
            pathEl.setAttribute("d", b.toString());
        }
    } // end applyRenditionToElement

    /**
     * Reads each recognised attribute of element into rend; absent attributes leave the matching
     * property untouched. otherDefs maps ids to definition elements, or to objects already
     * resolved from them, and is updated as references are resolved. Children named image, text or
     * path then set the symbol URL, string or shape.
     */
    private static final void applyElementToRendition(Element element, Rendition rend, Map otherDefs)
            throws Exception {

        // Set only from font-family, and later used to decide whether a single newline text means
        // 0x1F.
        String familyName = null;

        String str = element.getAttributeValue("fill");

        if (str != null) {
            // Only the fill value is trimmed before resolving; the other paint attributes are
            // passed as they are.
            rend.setValue(Rendition.FILL, resolvePaint(str.trim(), otherDefs));
        }

        str = element.getAttributeValue("fill-opacity");
        if (str != null) {
            // Opacities, widths, limits and offsets are parsed with Float.valueOf, so a
            // non-numeric value throws NumberFormatException out of this method.
            rend.setValue(Rendition.FILL_OPACITY, Float.valueOf(str));
        }

        str = element.getAttributeValue("stroke");
        if (str != null) {
            rend.setValue(Rendition.STROKE, resolvePaint(str, otherDefs));
        }

        str = element.getAttributeValue("stroke-opacity");
        if (str != null) {
            rend.setValue(Rendition.STROKE_OPACITY, Float.valueOf(str));
        }

        str = element.getAttributeValue("stroke-width");
        if (str != null) {
            rend.setValue(Rendition.STROKE_WIDTH, Float.valueOf(str));
        }

        str = element.getAttributeValue("stroke-linejoin");
        if (str != null) {
            Rendition.LineJoin lineJoin = null;
            if (str.equals("bevel")) {
                lineJoin = Rendition.LineJoin.BEVEL;
            } else if (str.equals("miter")) {
                lineJoin = Rendition.LineJoin.MITER;
            } else if (str.equals("round")) {
                lineJoin = Rendition.LineJoin.ROUND;
            } else {
                throw new RuntimeException("Illegal stroke-linejoin attribute value: " + str);
            }

            rend.setValue(Rendition.STROKE_LINEJOIN, lineJoin);
        }

        str = element.getAttributeValue("stroke-linecap");
        if (str != null) {
            Rendition.LineCap linecap = null;
            if (str.equals("butt")) {
                linecap = Rendition.LineCap.BUTT;
            } else if (str.equals("square")) {
                linecap = Rendition.LineCap.SQUARE;
            } else if (str.equals("round")) {
                linecap = Rendition.LineCap.ROUND;
            } else {
                throw new RuntimeException("Illegal stroke-linecap attribute value: " + str);
            }

            rend.setValue(Rendition.STROKE_LINECAP, linecap);
        }

        str = element.getAttributeValue("stroke-miterlimit");
        if (str != null) {
            rend.setValue(Rendition.STROKE_MITERLIMIT, Float.valueOf(str));
        }

        str = element.getAttributeValue("stroke-dashoffset");
        if (str != null) {
            rend.setValue(Rendition.STROKE_DASHOFFSET, Float.valueOf(str));
        }

        str = element.getAttributeValue("stroke-dasharray");
        if (str != null) {
            // Starts as the none sentinel, so the literal none keeps DASHARRAY_NONE without
            // allocating an array.
            float[] pattern = Rendition.DASHARRAY_NONE;
            if (!str.equals("none")) {
                StringTokenizer st = new StringTokenizer(str, " ");
                int tcount = st.countTokens();
                pattern = new float[tcount];
                for (int i = 0; i < pattern.length; i++) {
                    pattern[i] = Float.parseFloat(st.nextToken());
                }

                // A two-entry pattern equal to 1 and 0, such as 1.0 0.0, is also stored as
                // DASHARRAY_NONE; any other pattern keeps the parsed array.
                if (tcount == 2 && pattern[0] == 1f && pattern[1] == 0.0f) {
                    pattern = Rendition.DASHARRAY_NONE;
                }
            }

            rend.setValue(Rendition.STROKE_DASHARRAY, pattern);
        }

        str = element.getAttributeValue("marker-continuous");
        if (str != null) {
            if (str.equals("none")) {
                rend.setValue(Rendition.STROKE_MARKERARRAY, Rendition.MARKERARRAY_NONE);
            } else {
                // The attribute holds url(#mark1); extractUrlId reduces it to mark1, which must be
                // a key in otherDefs.
                rend.setValue(Rendition.STROKE_MARKERARRAY, resolveMarkers(extractUrlId(str), otherDefs));
            }
        }

        str = element.getAttributeValue("parallel-line");
        if (str != null) {
            if (str.equals("none")) {
                rend.setValue(Rendition.STROKE_PARALLELARRAY, Rendition.PARALLELARRAY_NONE);
            } else {
                rend.setValue(Rendition.STROKE_PARALLELARRAY, resolveParallelLines(extractUrlId(str), otherDefs));
            }
        }

        str = element.getAttributeValue("font-family");
        if (str != null) {
            rend.setValue(Rendition.FONT_FAMILY, str);
            familyName = str;
        }

        str = element.getAttributeValue("font-weight");
        if (str != null) {
            rend.setValue(Rendition.FONT_WEIGHT, Float.valueOf(str));
        }

        str = element.getAttributeValue("font-size");
        if (str != null) {
            rend.setValue(Rendition.FONT_SIZE, parseDistance(str));
        }

        str = element.getAttributeValue("font-style");
        if (str != null) {
            rend.setValue(Rendition.FONT_STYLE,
                    (str.equals("italic")) ? Rendition.FontStyle.ITALIC : Rendition.FontStyle.NORMAL);
        }

        str = element.getAttributeValue("text-decoration");
        if (str != null) {
            rend.setValue(Rendition.TEXT_DECORATIONS,
                    (str.equals("underline")) ? 1 : 0);
        }

        str = element.getAttributeValue("filter");
        if (str != null) {
            Rendition.FilterEffects fxval = null;
            if (str.equals("none")) {
                fxval = Rendition.FilterEffects.NONE;
            } else if (str.equals("box")) {
                fxval = Rendition.FilterEffects.BOX;
            } else if (str.equals("halo")) {
                fxval = Rendition.FilterEffects.HALO;
            } else if (str.equals("outline")) {
                fxval = Rendition.FilterEffects.OUTLINE;
            } else {
                throw new RuntimeException("Illegal filter attribute value: " + str);
            }

            rend.setValue(Rendition.FILTER_EFFECTS, fxval);
        }

        str = element.getAttributeValue("symbol-mode");
        if (str != null) {
            Rendition.SymbolMode modeval = null;
            if (str.equals("none")) {
                modeval = Rendition.SymbolMode.NONE;
            } else if (str.equals("font")) {
                modeval = Rendition.SymbolMode.FONT;
            } else if (str.equals("image")) {
                modeval = Rendition.SymbolMode.IMAGE;
            } else if (str.equals("shape")) {
                modeval = Rendition.SymbolMode.SHAPE;
            } else if (str.equals("overlay-image")) {
                modeval = Rendition.SymbolMode.OVERLAY_IMAGE;
            } else {
                // Unlike the other enumerated attributes, an unknown symbol mode raises
                // MapXtremeRuntimeException.
                throw new MapXtremeRuntimeException("Illegal symbol-mode attribute value: " + str);
            }
            rend.setValue(Rendition.SYMBOL_MODE, modeval);
        }

        str = element.getAttributeValue("symbol-size");
        if (str != null) {
            // Find the space between the two distances: skip any unit suffix of the height,
            // then its digits.
            int i = str.length();
            // For 12.0 10.0mm, i drops from 11 past the two unit letters to 9, then walks back to
            // the space at index 4, ending at 5; width is 12.0 and height is 10.0mm. The value
            // must contain a space, or the second loop runs off the start.
            while (!Character.isDigit(str.charAt(i - 1))) {
                i--;
            }
            while (str.charAt(i - 1) != ' ') {
                i--;
            }

            String wStr = str.substring(0, i - 1);
            String hStr = str.substring(i);
            Distance widthDist = parseDistance(wStr);
            Distance heightDist = parseDistance(hStr);
            Size size = new Size(widthDist, heightDist);
            rend.setValue(Rendition.SYMBOL_SIZE, size);
        }

        str = element.getAttributeValue("transform");
        if (str != null) {
            // Keeps only the text between the first opening and last closing parenthesis; exactly
            // six space-separated numbers must follow, or nextToken fails.
            str = str.substring(str.indexOf('(') + 1, str.lastIndexOf(')')); // remove matrix in "matrix(6 numbers)"
            StringTokenizer st = new StringTokenizer(str, " ");
            double[] vals = new double[6];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = Double.parseDouble(st.nextToken());
            }

            rend.setValue(Rendition.SYMBOL_TRANSFORM, new AffineTransform(vals));
        }

        // symbol-opacity sets both opacities; the specific foreground and background attributes
        // are read afterwards, so each overrides it for its own side.
        str = element.getAttributeValue("symbol-opacity");
        if (str != null) {
            Float opval = Float.valueOf(str);
            rend.setValue(Rendition.SYMBOL_BACKGROUND_OPACITY, opval);
            rend.setValue(Rendition.SYMBOL_FOREGROUND_OPACITY, opval);
        }
        str = element.getAttributeValue("symbol-foreground-opacity");
        if (str != null) {
            rend.setValue(Rendition.SYMBOL_FOREGROUND_OPACITY, Float.valueOf(str));
        }

        str = element.getAttributeValue("symbol-foreground");
        if (str != null) {
            rend.setValue(Rendition.SYMBOL_FOREGROUND, resolvePaint(str, otherDefs));
        }

        str = element.getAttributeValue("symbol-background");
        if (str != null) {
            rend.setValue(Rendition.SYMBOL_BACKGROUND, resolvePaint(str, otherDefs));
        }

        str = element.getAttributeValue("symbol-background-opacity");
        if (str != null) {
            rend.setValue(Rendition.SYMBOL_BACKGROUND_OPACITY, Float.valueOf(str));
        }

        List children = element.getChildren();
        // Children are handled in document order, so a repeated image, text or path child
        // overwrites the value set by an earlier one; other child names are ignored.
        for (Iterator i = children.iterator(); i.hasNext();) {
            Element child = (Element) i.next();
            String name = child.getName();
            if (name.equals("image")) {
                rend.setValue(Rendition.SYMBOL_URL, child.getAttribute("href").getValue());
            } else if (name.equals("text")) {
                str = child.getText();
                // In these fonts a single newline stands for the character 0x1F
                if (str.length() == 1 && (str.charAt(0) == 0x000A)) {
                    // Like the writer, this compares familyName ignoring case, so
                    // "SansSerif" also maps the newline back.
                    if ("sansserif".equalsIgnoreCase(familyName) || "mapinfo 3.0 compatible".equalsIgnoreCase(familyName)) {
                        str = String.valueOf((char) 0x001F);
                    }
                }
                rend.setValue(Rendition.SYMBOL_STRING, str);
            } else if (name.equals("path")) {
                RenditionImpl shapeRend = new RenditionImpl();
                // The path's own attributes describe the shape's rendition and share otherDefs, so
                // url references inside it resolve against the same definitions.
                applyElementToRendition(child, shapeRend, otherDefs);
                str = child.getAttributeValue("d");
                StringTokenizer st = new StringTokenizer(str, " ");
                GeneralPath path = new GeneralPath();
                // Each token other than Z must be followed by two numbers; M starts a subpath and
                // any other command is treated as a line.
                while (st.hasMoreTokens()) {
                    String cmd = st.nextToken();
                    if (cmd.equals("Z")) {
                        path.closePath();
                    } else {
                        float x = Float.parseFloat(st.nextToken());
                        float y = Float.parseFloat(st.nextToken());
                        if (cmd.equals("M")) {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                }
                rend.setValue(Rendition.SYMBOL_SHAPE, new Rendition.SymbolShape(path, shapeRend));
            }
        }
    }

    /**
     * Adds a pattern whose single use child points at a new symbol holding rend, and returns the
     * pattern's local reference such as #pat1. The counter is read before incrementing, so ids
     * start at the Numbering's initial value of 1.
     */
    private static final String createPatternReference(Rendition rend, Element target, Numbering nmgr) {
        Element pattern = new Element("pattern");
        String id = "pat" + (nmgr.m_patternNumber++);
        pattern.setAttribute("id", id);
        Element use = new Element("use");
        pattern.addContent(use);
        String symbolRef = createSymbolReference(rend, target, nmgr);
        use.setAttribute("href", symbolRef);
        // The symbol is appended to target inside createSymbolReference before this pattern; the
        // reader indexes every definition by id before resolving anything, so this order does not
        // matter when reading.
        target.addContent(pattern);
        return "#" + id;
    }

    private static final String createSymbolReference(Rendition rend, Element target, Numbering nmgr) {
        Element symbol = new Element("symbol");
        // The symbol is appended and numbered before its attributes are written, so definitions it
        // needs in turn are appended after it and get higher numbers.
        target.addContent(symbol);
        String id = "sym" + (nmgr.m_symbolNumber++);
        symbol.setAttribute("id", id);
        applyRenditionToElement(rend, symbol, target, nmgr);
        return "#" + id;
    }

    /**
     * Writes one use child per parallel line, each pointing at its own new symbol and carrying the
     * line's offset; reading back pairs each use's offset with the rendition behind its href.
     */
    private static final String createParallelReference(Rendition.ParallelLine[] lines, Element target, Numbering nmgr) {
        Element parallel = new Element("parallel");
        target.addContent(parallel);
        String id = "parallel" + (nmgr.m_parallelNumber++);
        parallel.setAttribute("id", id);
        for (int i = 0; i < lines.length; i++) {
            Rendition rend = lines[i].getRendition();
            float offset = lines[i].getOffset();
            Element use = new Element("use");
            parallel.addContent(use);
            String ref = createSymbolReference(rend, target, nmgr);
            use.setAttribute("href", ref);
            use.setAttribute("offset", String.valueOf(offset));
        }
        return "#" + id;
    }

    /**
     * Writes one use child per marker, each referencing a new symbol with that marker's rendition;
     * only the rendition is written for each marker.
     */
    private static final String createMarkerReference(Rendition.Marker[] markers, Element target, Numbering nmgr) {
        Element marker = new Element("marker");
        target.addContent(marker);
        String id = "mark" + (nmgr.m_markerNumber++);
        marker.setAttribute("id", id);

        for (int i = 0; i < markers.length; i++) {
            Rendition rend = markers[i].getRendition();
            Element use = new Element("use");
            marker.addContent(use);
            String ref = createSymbolReference(rend, target, nmgr);
            use.setAttribute("href", ref);
        }

        return "#" + id;
    }

    /**
     * Resolves a marker definition by id. The map entry is either the marker element or an array
     * already built from it; once built, the array replaces the element, so later references to
     * the same id return the identical array. The id must be present, otherwise markerDef is null
     * and reading its children fails.
     */
    private static final Rendition.Marker[] resolveMarkers(String id, Map otherDefs) throws Exception {
        Object defn = null;
        defn = otherDefs.get(id);
        if (defn instanceof Rendition.Marker[]) {
            return (Rendition.Marker[]) defn;
        }

        Element markerDef = (Element) defn;
        ArrayList list = new ArrayList(2);
        List markerChildren = markerDef.getChildren();
        for (Iterator i = markerChildren.iterator(); i.hasNext();) {
            Element use = (Element) i.next();
            String styleRef = use.getAttribute("href").getValue();
            // href values have the form #sym1; dropping the first character leaves the map key.
            String renditionId = styleRef.substring(1);
            Rendition rend = resolveRendition(renditionId, otherDefs);
            list.add(new Rendition.Marker(rend));
        }

        Rendition.Marker[] markers = (Rendition.Marker[]) list.toArray(new Rendition.Marker[list.size()]);

        otherDefs.put(id, markers);

        return markers;
    }

    private static final Rendition.ParallelLine[] resolveParallelLines(String id, Map otherDefs) throws Exception {
        Object defn = null;
        defn = otherDefs.get(id);
        if (defn instanceof Rendition.ParallelLine[]) {
            return (Rendition.ParallelLine[]) defn;
        }

        Element parallelDef = (Element) defn;
        ArrayList list = new ArrayList(2);
        List parallelChildren = parallelDef.getChildren();
        for (Iterator i = parallelChildren.iterator(); i.hasNext();) {
            Element use = (Element) i.next();
            // getFloatValue throws a checked data conversion exception for a non-numeric offset,
            // which propagates through the throws clause.
            float offset = use.getAttribute("offset").getFloatValue();
            String styleRef = use.getAttribute("href").getValue();
            String renditionId = styleRef.substring(1);
            Rendition rend = resolveRendition(renditionId, otherDefs);
            list.add(new Rendition.ParallelLine(offset, rend));
        }

        Rendition.ParallelLine[] lines = (Rendition.ParallelLine[])
                list.toArray(new Rendition.ParallelLine[list.size()]);

        otherDefs.put(id, lines);

        return lines;
    }

    /**
     * Builds a RenditionImpl from the attributes of the element stored under id and caches it
     * under the same id, so a symbol used by several references is parsed once.
     */
    private static final Rendition resolveRendition(String id, Map otherDefs) throws Exception {
        Object defn = null;
        defn = otherDefs.get(id);
        if (defn instanceof Rendition) {
            return (Rendition) defn;
        }

        Element renditionDef = (Element) defn;
        RenditionImpl rend = new RenditionImpl();
        applyElementToRendition(renditionDef, rend, otherDefs);
        otherDefs.put(id, rend);
        return rend;
    }

    /**
     * Paint references point at a pattern, not directly at a symbol; this follows the pattern's
     * first child's href to the symbol and caches the resulting rendition under the pattern id
     * too.
     */
    private static final Rendition resolveRenditionReference(String id, Map otherDefs) throws Exception {
        Object defn = null;
        defn = otherDefs.get(id);
        if (defn instanceof Rendition) {
            return (Rendition) defn;
        }

        Element symbolDef = (Element) defn;
        Element refEl = (Element) symbolDef.getChildren().get(0);
        String renditionId = refEl.getAttribute("href").getValue();
        renditionId = renditionId.substring(1);
        Rendition rend = resolveRendition(renditionId, otherDefs);
        otherDefs.put(id, rend);
        return rend;
    }

    /**
     * A value beginning with url is a pattern reference and resolves to a Rendition; anything else
     * is handed to XMLUtils.createColor as a colour string.
     */
    private static final Object resolvePaint(String str, Map otherDefs) throws Exception {
        Object paint = null;
        if (str.startsWith("url")) {
            String urlId = extractUrlId(str);
            paint = resolveRenditionReference(urlId, otherDefs);
        } else {
            paint = XMLUtils.createColor(str);
        }
        return paint;
    }

    /**
     * Skips the opening parenthesis and the character after it, assumed to be #: url(#pat1) gives
     * indexes 5 to 9, that is pat1.
     */
    private static final String extractUrlId(String str) {
        return str.substring(str.indexOf('(') + 2, str.lastIndexOf(')'));
    }

    /**
     * Point distances are written as a bare number, for example 10.0; any other unit appends its
     * abbreviation with no space, matching what parseDistance splits off.
     */
    private static final String formatDistance(Distance d) {
        String dStr = String.valueOf(((MeasuredQuantity) d).getScalarValue());
        Unit u = d.getLinearUnit();
        if (u != LinearUnit.point) {
            dStr += u.getAbbreviation();
        }
        return dStr;
    }

    /**
     * Splits trailing non-digit characters off as a unit abbreviation. 12.5 has no suffix and is
     * read as 12.5 points; a suffix is lower-cased and looked up with UnitFactory, and an unknown
     * one throws. An empty or blank string reaches parseDouble with nothing to parse and throws
     * NumberFormatException.
     */
    private static final Distance parseDistance(String str) {
        str = str.trim();
        int i = str.length();
        while (i > 0 && !Character.isDigit(str.charAt(i - 1))) {
            i--;
        }

        LinearUnit u = null;
        if (i == str.length()) {
            u = LinearUnit.point;
        } else {
            String uStr = str.substring(i).toLowerCase();
            u = UnitFactory.createLinearUnit(uStr);
            if (u == null) {
                throw new MapXtremeRuntimeException("Unknown linear unit: " + uStr);
            }
        }
        double value = Double.parseDouble(str.substring(0, i));
        return new Distance(value, u);
    }

    /**
     * An unmodified NamedRendition is written as a NamedStyle reference; a modified one is written
     * as a full Style from its resolved rendition, so its changes are not lost. Any other
     * Rendition becomes a Style.
     */
    public static final Element createXmlElement(Rendition rend) {
        Element elem;
        if (rend instanceof NamedRendition) {
            NamedRendition nr = (NamedRendition) rend;
            if (!nr.isDirty()) {
                elem = buildStyleElement(ThemeKind.NAMED_STYLE, nr);
            } else {
                elem = buildStyleElement(ThemeKind.STYLE, nr.getResolvedRendition());
            }
        } else {
            elem = buildStyleElement(ThemeKind.STYLE, rend);
        }
        return elem;
    }

    private static final Element buildStyleElement(ThemeKind styleType, Rendition rend) {

        // Both checks run before dispatch, so a null argument never reaches the element builders.
        if (styleType == null) {
            throw new IllegalArgumentException("styleType cannot be null.");
        }
        if (rend == null) {
            throw new IllegalArgumentException("rendition cannot be null.");
        }

        Element elem = null;
        if (styleType == ThemeKind.RENDITION) {
            elem = createRenditionElement(rend);
        } else if (styleType == ThemeKind.STYLE) {
            elem = createStyleElement(rend);
        } else if (styleType == ThemeKind.NAMED_STYLE) {
            // A NamedStyle can only reference a named resource, so a plain Rendition or a modified
            // NamedRendition cannot be written this way.
            if (!(rend instanceof NamedRendition)) {
                throw new RuntimeException("Unable to save a non-NamedRendition as a NamedStyle.");
            } else if (((NamedRendition) rend).isDirty()) {
                throw new RuntimeException("Unable to save a modified NamedRendition as a NamedStyle.");
            } else {
                elem = createNamedStyleElement((NamedRendition) rend);
            }
        } else if (styleType == ThemeKind.VERSIONED_STYLE) {
            elem = createVersionedStyleElement(rend);
        } else {
            throw new IllegalArgumentException("Unable to convert Renditions to Style elements of type UNKNOWN.");
        }

        return elem;

    } // end buildStyleElement

    /**
     * Returns an XML String representation of the <code>rendition</code> with a suitable <code>ThemeKind</code> based
     * on the type of <code>rendition</code>. If <code>rendition</code> is a <code>NamedRendition</code> and is not
     * modified then its XML Protocol reference is returned, otherwise the XML Protocol representation of the <code>
     * Rendition</code> is returned.
     * @throws IllegalArgumentException If <code>rendition</code> is <code>null</code>.
     * @see createXmlString(ThemeKind, Rendition)
     */
    public static final String createXmlString(Rendition rendition) {

        if (rendition == null) {
            throw new IllegalArgumentException("rendition cannot be null.");
        }

        String xmlString;
        // The same dirty check as createXmlElement decides between a reference and a full style.
        if (rendition instanceof NamedRendition) {
            NamedRendition nr = (NamedRendition) rendition;
            if (!nr.isDirty()) {
                xmlString = createXmlString(ThemeKind.NAMED_STYLE, nr);
            } else {
                xmlString = createXmlString(ThemeKind.STYLE, nr.getResolvedRendition());
            }
        } else {
            xmlString = createXmlString(ThemeKind.STYLE, rendition);
        }

        return xmlString;
    }

    /**
     * Returns a String XML representation of the <code>rendition</code> in the style specified by <code>styleType</code>.
     * @see getStyleType(Element)
     * @throws IllegalArgumentException If <code>styleType</code> or <code>rendition</code> are <code>null</code>.
     */
    public static final String createXmlString(ThemeKind styleType, Rendition rendition) {

        if (styleType == null) {
            throw new IllegalArgumentException("styleType cannot be null.");
        }
        if (rendition == null) {
            throw new IllegalArgumentException("rendition cannot be null.");
        }

        Element elem = buildStyleElement(styleType, rendition);

        try {
            // The element is serialised without indentation or newlines in UTF-8 into memory, then
            // decoded with the matching Java encoding name, so the returned string holds
            // characters rather than encoded bytes.
            String xmlEncoding = "UTF-8";
            String javaEncoding = MIMEToJava.getJavaEncoding(xmlEncoding);
            ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
            OutputStreamWriter writer = new OutputStreamWriter(bout, javaEncoding);
            XMLOutputter xout = new XMLOutputter("", false, xmlEncoding);
            xout.output(elem, writer);
            // Flushing is needed before reading the buffer, because the writer may still hold
            // encoded bytes.
            writer.flush();
            return bout.toString(javaEncoding);
        } catch (Exception ex) {
            throw new MapXtremeRuntimeException(ex);
        }

    } // end createXmlString(ThemeKind, Rendition)

    /**
     * Creates a 'rendition' XML Protocol element from the given <code>Rendtion</code>.
     * @throws IllegalArgumentException If <code>rendition</code> is <code>null</code>.
     */
    private static final Element createRenditionElement(Rendition rendition) {

        if (rendition == null) {
            throw new IllegalArgumentException("null rend found but not expected.");
        }

        if (rendition instanceof NamedRendition) {
            throw new IllegalArgumentException("Cannot convert NamedRenditions to XML Renditions.");
        }

        // The style element goes first, and all definitions are appended after it as siblings, the
        // layout createRenditionFromRenditionElement expects. A new Numbering per call means ids
        // restart at 1 in each written rendition.
        Element styleElement = new Element("style");
        Element renditionElement = new Element("rendition");
        renditionElement.addContent(styleElement);
        applyRenditionToElement(rendition, styleElement, renditionElement, new Numbering());
        return renditionElement;
    }

    /**
     * Creates a 'Style' XML Protocol element from the given <code>Rendtion</code>.
     * @throws IllegalArgumentException If <code>rendition</code> is <code>null</code>.
     */
    public static final Element createStyleElement(Rendition rendition) {
        // Wraps a rendition element in Style, the shape createRenditionFromStyleElement unwraps.
        return new Element("Style").addContent(createRenditionElement(rendition));
    }

    /**
     * Creates a 'NamedStyle' element from the given NamedRendition. This method creates a style element <I>reference</I>
     * to the named style represented by the given NamedRendition. If the NamedRendition is dirty, the <CODE>
     * NamedRendition</CODE> style's parameters will not be reflected in the reference that is created.
     */
    public static final Element createNamedStyleElement(NamedRendition rendition) {
        // Only the provider URL, path and name are written, so property changes on a dirty
        // NamedRendition are not part of the reference.
        Element resource = MapCommonElements.createNamedResource(rendition.getProviderUrl(), rendition.getPath(),
                rendition.getName());
        return new Element("NamedStyle").addContent(resource);
    }

    /**
     * Creates a 'VersionedStyle' XML Protocol element from the given Rendition.
     */
    public static final Element createVersionedStyleElement(Rendition rendition) {
        // The inner element is Style or NamedStyle, as chosen by createXmlElement, which is what
        // createRenditionFromParent looks for when the versioned element is read back.
        Element styleElement = createXmlElement(rendition);
        Element versionedStyleElement = new Element("VersionedStyle");
        versionedStyleElement.setAttribute("Version", VERSION_4_5);
        versionedStyleElement.addContent(styleElement);
        return versionedStyleElement;
    }

    /**
     * Returns a new rendition initialised from the specified 'Style' or 'NamedStyle' element in the given XML Protocol
     * Parent element, null if none of the expected elements are set.
     * @param styleParentElem An element such as 'feature' or 'theme' which contains 'Style' XML Protocol elements as
     *        children, may not be null.
     */
    public static final Rendition createRenditionFromParent(Element styleParentElem) {
        Verify.notNull(styleParentElem, "styleParentElement");

        Rendition styleRendition = null;

        // Style is looked up first, so when both are present NamedStyle is ignored; with neither,
        // the result is null.
        Element styleElem = styleParentElem.getChild("Style");
        if (styleElem == null) {
            styleElem = styleParentElem.getChild("NamedStyle");
        }

        if (styleElem != null) {
            styleRendition = createRendition(styleElem);
        }

        return styleRendition;
    }

    /**
     * Id counters for one written element tree, one per definition kind, so ids such as pat1 and
     * sym1 may coexist. Each starts at 1 and is incremented after it is used; an instance is
     * created per createRenditionElement call and passed down through every recursive write.
     */
    private static final class Numbering {

        public int m_patternNumber = 1;
        public int m_markerNumber = 1;
        public int m_symbolNumber = 1;
        public int m_parallelNumber = 1;
    } // end private static final class
}
