package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.graphics.NamedRendition;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.Size;
import com.zalberio.unit.Unit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.Verify;
import com.zalberio.xmlprot.MIMEToJava;
import com.zalberio.xmlprot.XMLUtils;

import java.awt.Color;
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
 * A collection of utilities for converting between internal Renditions and the
 * XML representation of Renditions.
 * <p>
 * A "rendition" element holds a "style" element carrying the rendition's attributes.
 * Renditions referenced from these attributes are written as sibling "pattern",
 * "symbol", "parallel" and "marker" elements, identified by their id attribute and
 * referenced either as url(#id) attribute values or as href attributes of "use"
 * elements. For symbols, the kind of appearance is listed by the symbol-mode attribute.
 */
public class RenditionXml
{
    private static final String CURRENT_VERSION = "MI_XML_Protocol_MapStyle_4_5";
    private static final String ALT_VERSION = "MI_XML_Protocol_MapStyle_4_5";

    private RenditionXml()
    {
    }

    /**
     * The set holds only CURRENT_VERSION. ALT_VERSION has the same value and is never added.
     */
    private static final HashSet SUPPORTED_VERSIONS = new HashSet(7);

    static
    {
        SUPPORTED_VERSIONS.add(CURRENT_VERSION);
    }

    /**
     * Counters used to give generated pattern, marker, symbol and parallel elements unique ids.
     */
    private static final class NumberingContext
    {
        /**
         * Each counter is used as the id suffix and then incremented, so the first id of each kind
         * ends in 1.
         */
        public int m_patternNumber = 1;
        public int m_markerNumber = 1;
        public int m_symbolNumber = 1;
        public int m_parallelNumber = 1;
    }

    /**
     * Creates a Rendition from an XML style element.
     *
     * @param xmlHandle the stream of the XML source.
     * @param encoding  the encoding of the XML source.
     *
     * @return the Rendition created from source.
     */
    public static final Rendition createRendition(InputStream xmlHandle, String encoding)
    {
        try
        {
            // An unsupported encoding name throws here and is wrapped like any parse failure.
            return createRendition(new InputStreamReader(xmlHandle, encoding));
        }
        catch (Exception ex)
        {
            throw new MapXtremeRuntimeException(ex);
        }
    }

    /**
     * Creates a Rendition from an XML style element, encoded as a character string.
     *
     * @param xmlHandle the String representation of the XML source.
     *
     * @return the Rendition created from source.
     */
    public static final Rendition createRendition(String xmlHandle)
    {
        return createRendition(new StringReader(xmlHandle));
    }

    /**
     * Creates a Rendition from an XML style element, encoded as a character stream.
     *
     * @param xmlHandle the Reader representation of the XML source.
     *
     * @return the Rendition created from source.
     */
    public static final Rendition createRendition(Reader xmlHandle)
    {
        try
        {
            SAXBuilder builder = XMLUtils.createSAXBuilder(false);
            // Any I/O or parse error is rethrown as MapXtremeRuntimeException.
            Document styleDoc = builder.build(xmlHandle);
            return createRendition(styleDoc.getRootElement());
        }
        catch (Exception ex)
        {
            throw new MapXtremeRuntimeException(ex);
        }

    }

    /**
     * Creates a particular instance of the Rendition interface which corresponds to
     * a Rendition or Style XML element.
     *
     * @param styleElement a Rendition or Style XML element.
     *
     * @return the Rendition instance corresponsing to the given XML element.
     *
     * @throws IllegalArgumentException if styleElement is null.
     * @throws MapXtremeRuntimeException if a parse error occurs.
     */
    public static final Rendition createRendition(Element styleElement)
    {
        Rendition rend = null;
        if (styleElement == null)
            throw new IllegalArgumentException("styleElement cannot be null.");
        ThemeKind kind = getStyleType(styleElement);
        if (kind == ThemeKind.RENDITION)
            rend = parseRendition(styleElement);
        else if (kind == ThemeKind.STYLE)
            rend = parseStyle(styleElement);
        else if (kind == ThemeKind.NAMED_STYLE)
            try
            {
                rend = parseNamedStyle(styleElement);
            }
            catch (NamingException ex)
            {
                throw new MapXtremeRuntimeException(ex);
            }
        else if (kind == ThemeKind.VERSIONED_STYLE)
            rend = parseVersionedStyle(styleElement);
        else
            throw new RuntimeException("Unknown style element: " + styleElement.getName());
        return rend;
    }

    /**
     * Creates a Rendition from an XML rendition element.
     *
     * @param renditionElement a rendition XML element.
     *
     * @return the Rendition created from the XML element.
     *
     * @throws MapXtremeRuntimeException if a parse error occurs.
     */
    private static final Rendition parseRendition(Element renditionElement)
    {
        RenditionImpl rend = new RenditionImpl();
        Map containedRenditions = new HashMap();
        // Stays null if there is no "style" child, and reading attributes from it then fails and
        // is wrapped in a MapXtremeRuntimeException.
        Element styleElement = null;
        Iterator it = renditionElement.getChildren().iterator();
        while (it.hasNext())
        {
            Element child = (Element) it.next();
            // The single "style" child holds the attributes; every other child must carry an id,
            // since it is stored as a referenced rendition keyed by that id.
            if (child.getName().equals("style"))
                styleElement = child;
            else
                containedRenditions.put(
                    child.getAttribute("id").getValue(),
                    child);
        }
        try
        {
            readRenditionAttributes(styleElement, rend, containedRenditions);
        }
        catch (Exception ex)
        {
            throw new MapXtremeRuntimeException(ex);
        }
        return rend;
    }

    /**
     * Creates a Rendition from a MapInfo Style XML element.
     *
     * @param styleElement a MapInfo Style XML element.
     *
     * @return the Rendition created from the Style element.
     *
     * @throws MapXtremeRuntimeException if a parse error occurs.
     */
    private static final Rendition parseStyle(Element styleElement)
    {
        // If there is no "rendition" child, null is passed on and parseRendition fails.
        return parseRendition(styleElement.getChild("rendition"));
    }

    /**
     * Creates a Rendition from a MapInfo VersionedStyle XML element.
     *
     * @param styleElement the MapInfo VersionedStyle element.
     *
     * @return the Rendition created from the VersionedStyle element.
     *
     * @throws RuntimeException if the version is not supported or a parse error occurs.
     */
    private static final Rendition parseVersionedStyle(Element styleElement)
    {
        String version = styleElement.getAttributeValue("Version");
        if (! SUPPORTED_VERSIONS.contains(version))
        {
            throw new RuntimeException("Unknown version: " + version);
        }
        Rendition rend = null;
        // The only supported version is CURRENT_VERSION, so this branch always runs once the check
        // above has passed.
        if (version.equals(CURRENT_VERSION))
        {
            rend = createRenditionFromParent(styleElement);
        }
        return rend;
    }

    /**
     * Creates a NamedRendition from an XML NamedStyle element.
     *
     * @param namedElement the XML NamedStyle element.
     *
     * @return the NamedRendition represented by namedElement.
     *
     * @throws NamingException if the NamedRendition cannot be created.
     */
    private static final NamedRendition parseNamedStyle(Element namedElement)
    throws NamingException
    {
        // Throws NullPointerException if there is no ResourceID child.
        Element nameRef = namedElement.getChild("ResourceID");
        String providerUrl = nameRef.getChildText("ProviderURL");
        String namespace = nameRef.getChildText("ResourcePath");
        String name = nameRef.getChildText("ResourceName");
        // When ResourcePath is absent, the two-argument constructor is used.
        if (namespace != null)
            return
                new NamedRendition(
                    providerUrl,
                    namespace,
                    name);
        else
            return new NamedRendition(providerUrl, name);
    }

    /**
     * Returns the type of a style element.
     *
     * @param styleElement a Style XML element
     *
     * @return the styleType of styleElement.
     */
    public static final ThemeKind getStyleType(Element styleElement)
    {
        ThemeKind styleType;
        String styleName = styleElement.getName();
        if (styleName.equals("rendition"))
            styleType = ThemeKind.RENDITION;
        else if (styleName.equals("Style"))
            styleType = ThemeKind.STYLE;
        else if (styleName.equals("NamedStyle"))
            styleType = ThemeKind.NAMED_STYLE;
        else if (styleName.equals("VersionedStyle"))
            styleType = ThemeKind.VERSIONED_STYLE;
        else
            styleType = ThemeKind.UNKNOWN;
        return styleType;
    }

    /**
     * Writes the properties of a rendition as attributes and child elements of renditionEl.
     *
     * @param rend the rendition to convert to XML.
     * @param renditionEl the element receiving the rendition's attributes.
     * @param baseElement the element to which referenced renditions are added.
     * @param ctxt the counters used to number referenced renditions.
     *
     * @throws RuntimeException if a property holds an illegal value.
     */
    private static final void applyRenditionAttributes(Rendition rend, Element renditionEl, Element baseElement, NumberingContext ctxt)
    {
        Object prop;
        if ((prop = rend.getValue(Rendition.FILL)) != null)
        {
            String value = null;
            if (prop instanceof Color)
                value = XMLUtils.createCssColor((Color) prop, false);
            else if (prop instanceof Rendition)
                value = "url(" + createPatternReference((Rendition) prop, baseElement, ctxt) + ")";
            else
                throw new RuntimeException("Illegal Rendition.FILL property value: " + prop);
            renditionEl.setAttribute("fill", value);
        }
        if ((prop = rend.getValue(Rendition.FILL_OPACITY)) != null)
            renditionEl.setAttribute("fill-opacity", prop.toString());
        if ((prop = rend.getValue(Rendition.STROKE)) != null)
        {
            String value = null;
            if (prop instanceof Color)
                value = XMLUtils.createCssColor((Color) prop, false);
            else if (prop instanceof Rendition)
                value = "url(" + createPatternReference((Rendition) prop, baseElement, ctxt) + ")";
            else
                throw new RuntimeException("Illegal Rendition.STROKE property value: " + prop);
            renditionEl.setAttribute("stroke", value);
        }
        if ((prop = rend.getValue(Rendition.STROKE_OPACITY)) != null)
            renditionEl.setAttribute("stroke-opacity", prop.toString());
        if ((prop = rend.getValue(Rendition.STROKE_WIDTH)) != null)
            renditionEl.setAttribute("stroke-width", prop.toString());
        if ((prop = rend.getValue(Rendition.STROKE_LINEJOIN)) != null)
        {
            String value = null;
            if (prop == Rendition.LineJoin.BEVEL)
                value = "bevel";
            else if (prop == Rendition.LineJoin.MITER)
                value = "miter";
            else if (prop == Rendition.LineJoin.ROUND)
                value = "round";
            else
                throw new RuntimeException("Illegal Rendition.STROKE_LINEJOIN property value: " + prop);
            renditionEl.setAttribute("stroke-linejoin", value);
        }
        if ((prop = rend.getValue(Rendition.STROKE_LINECAP)) != null)
        {
            String value = null;
            if (prop == Rendition.LineCap.BUTT)
                value = "butt";
            else if (prop == Rendition.LineCap.SQUARE)
                value = "square";
            else if (prop == Rendition.LineCap.ROUND)
                value = "round";
            else
                throw new RuntimeException("Illegal Rendition.STROKE_LINECAP property value: " + prop);
            renditionEl.setAttribute("stroke-linecap", value);
        }
        if ((prop = rend.getValue(Rendition.STROKE_MITERLIMIT)) != null)
            renditionEl.setAttribute("stroke-miterlimit", prop.toString());
        if ((prop = rend.getValue(Rendition.STROKE_DASHOFFSET)) != null)
            renditionEl.setAttribute("stroke-dashoffset", prop.toString());
        if ((prop = rend.getValue(Rendition.STROKE_DASHARRAY)) != null)
        {
            if (prop != Rendition.DASHARRAY_NONE)
            {
                StringBuffer value = new StringBuffer();
                float[] array = (float[]) prop;
                for (int i = 0; i < array.length; i++)
                {
                    // Values are space-separated with a trailing space; StringTokenizer on the
                    // read side ignores it.
                    value.append(array[i]);
                    value.append(' ');
                }
                renditionEl.setAttribute("stroke-dasharray", value.toString());
            }
            else
                renditionEl.setAttribute("stroke-dasharray", "none");
        }
        if ((prop = rend.getValue(Rendition.STROKE_MARKERARRAY)) != null)
        {
            if (prop == Rendition.MARKERARRAY_NONE)
                renditionEl.setAttribute("marker-continuous", "none");
            else
                renditionEl.setAttribute(
                    "marker-continuous",
                    "url("
                        + createMarkerReference((Rendition.Marker[]) prop, baseElement, ctxt)
                        + ")");
        }
        if ((prop = rend.getValue(Rendition.STROKE_PARALLELARRAY)) != null)
        {
            if (prop == Rendition.PARALLELARRAY_NONE)
                renditionEl.setAttribute("parallel-line", "none");
            else
                renditionEl.setAttribute(
                    "parallel-line",
                    "url("
                        + createParallelReference(
                            (Rendition.ParallelLine[]) prop,
                            baseElement,
                            ctxt)
                        + ")");
        }
        String fontFamily = null;
        // Kept in a local so the SYMBOL_STRING handling further down can check the font.
        if ((fontFamily = (String) rend.getValue(Rendition.FONT_FAMILY)) != null)
            renditionEl.setAttribute("font-family", fontFamily);
        if ((prop = rend.getValue(Rendition.FONT_WEIGHT)) != null)
            renditionEl.setAttribute("font-weight", prop.toString());
        Distance dist = null;
        if ((dist = rend.getDistance(Rendition.FONT_SIZE)) != null)
            renditionEl.setAttribute("font-size", formatDistance(dist));
        if ((prop = rend.getValue(Rendition.FONT_STYLE)) != null)
            renditionEl.setAttribute(
                "font-style",
                prop == Rendition.FontStyle.ITALIC ? "italic" : "normal");
        if ((prop = rend.getValue(Rendition.TEXT_DECORATIONS)) != null)
            renditionEl.setAttribute(
                "text-decoration",
                ((Number) prop).intValue() == 1 ? "underline" : "none");
        if ((prop = rend.getValue(Rendition.FILTER_EFFECTS)) != null)
        {
            String value = null;
            if (prop == Rendition.FilterEffects.NONE)
                value = "none";
            else if (prop == Rendition.FilterEffects.BOX)
                value = "box";
            else if (prop == Rendition.FilterEffects.HALO)
                value = "halo";
            else if (prop == Rendition.FilterEffects.OUTLINE)
                value = "outline";
            else
                throw new RuntimeException("Illegal Rendition.FILTER_EFFECTS property value: " + prop);
            renditionEl.setAttribute("filter", value);
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_MODE)) != null)
        {
            String value;
            if (prop == Rendition.SymbolMode.NONE)
                value = "none";
            else if (prop == Rendition.SymbolMode.FONT)
                value = "font";
            else if (prop == Rendition.SymbolMode.IMAGE)
                value = "image";
            else if (prop == Rendition.SymbolMode.SHAPE)
                value = "shape";
            else if (prop == Rendition.SymbolMode.OVERLAY_IMAGE)
                value = "overlay-image";
            else
                throw new RuntimeException("Illegal Rendition.SYMBOL_MODE property value: " + prop);
            renditionEl.setAttribute("symbol-mode", value);
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_SIZE)) != null)
        {
            Size size = (Size) prop;
            String width = formatDistance(size.getWidth());
            renditionEl.setAttribute(
                "symbol-size",
                width
                    + " "
                    + formatDistance(size.getHeight()));
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_TRANSFORM)) != null)
        {
            StringBuffer transformVal = new StringBuffer();
            AffineTransform xform = (AffineTransform) prop;
            double[] matrix = new double[6];
            xform.getMatrix(matrix);
            transformVal.append("matrix(");
            // Writes the six values in getMatrix order, m00 m10 m01 m11 m02 m12, which the
            // AffineTransform(double[]) constructor reads back.
            for (int i = 0; i < matrix.length; i++)
            {
                transformVal.append(matrix[i]);
                transformVal.append(' ');
            }
            transformVal.append(')');
            renditionEl.setAttribute("transform", transformVal.toString());
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_FOREGROUND)) != null)
        {
            String value = null;
            if (prop instanceof Color)
                value = XMLUtils.createCssColor((Color) prop, false);
            else if (prop instanceof Rendition)
                value = "url(" + createPatternReference((Rendition) prop, baseElement, ctxt) + ")";
            else
                throw new RuntimeException("Illegal Rendition.SYMBOL_FOREGROUND property value: " + prop);
            renditionEl.setAttribute("symbol-foreground", value);
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_FOREGROUND_OPACITY)) != null)
            renditionEl.setAttribute("symbol-foreground-opacity", prop.toString());
        if ((prop = rend.getValue(Rendition.SYMBOL_BACKGROUND)) != null)
        {
            String value = null;
            if (prop instanceof Color)
                value = XMLUtils.createCssColor((Color) prop, false);
            else if (prop instanceof Rendition)
                value = "url(" + createPatternReference((Rendition) prop, baseElement, ctxt) + ")";
            else
                throw new RuntimeException("Illegal Rendition.SYMBOL_BACKGROUND property value: " + prop);
            renditionEl.setAttribute("symbol-background", value);
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_BACKGROUND_OPACITY)) != null)
            renditionEl.setAttribute("symbol-background-opacity", prop.toString());
        if ((prop = rend.getValue(Rendition.SYMBOL_URL)) != null)
        {
            Element imageEl = new Element("image");
            renditionEl.addContent(imageEl);
            imageEl.setAttribute("href", (String) prop);
        }
        String string = null;
        if ((string = (String) rend.getValue(Rendition.SYMBOL_STRING)) != null)
        {
            if (string.length() == 1)
            {
                char car = string.charAt(0);

                if (car == '\u001f')
                {
                    if (fontFamily == null)
                        throw new IllegalArgumentException("SYMBOL_FONT not set.");
                    else
                    {
                        String compareFontFamily = fontFamily.toLowerCase();

                        if (compareFontFamily.equals("sansserif") ||
                            compareFontFamily.equals("mapinfo 3.0 compatible"))
                        {
                            // The document holds a single newline character, which the reader
                            // maps back to this symbol for these fonts.
                            string = "\n";
                        }
                        else
                            throw new IllegalArgumentException(
                                "Illegal character in SYMBOL_FONT "
                                    + fontFamily
                                    + ":"
                                    + Integer.toHexString(car));
                    }
                }
            }
            Element textEl = new Element("text");
            renditionEl.addContent(textEl);
            textEl.setText(string);
        }
        if ((prop = rend.getValue(Rendition.SYMBOL_SHAPE)) != null)
        {
            Element pathEl = new Element("path");
            renditionEl.addContent(pathEl);
            Rendition.SymbolShape symbolShape = (Rendition.SymbolShape) prop;
            applyRenditionAttributes(symbolShape.getRendition(), pathEl, baseElement, ctxt);
            // A flatness of 1.0 turns curves into line segments, so only SEG_MOVETO, SEG_LINETO
            // and SEG_CLOSE can occur, and the "d" syntax below covers exactly those.
            PathIterator pit = symbolShape.getShape().getPathIterator(null, 1.0);
            double[] coords = new double[6];
            StringBuffer pathVal = new StringBuffer();
            while (!pit.isDone())
            {
                int segType = pit.currentSegment(coords);
                switch (segType)
                {
                    case PathIterator.SEG_MOVETO :
                        pathVal.append("M ");
                        break;
                    case PathIterator.SEG_LINETO :
                        pathVal.append("L ");
                        break;
                    case PathIterator.SEG_CLOSE :
                        pathVal.append("Z ");
                        break;
                }
                // SEG_CLOSE carries no coordinates; every other segment writes exactly one x,y
                // pair, which readRenditionAttributes expects after each M or L token.
                if (segType != PathIterator.SEG_CLOSE)
                {
                    pathVal.append(coords[0]);
                    pathVal.append(' ');
                    pathVal.append(coords[1]);
                    pathVal.append(' ');
                }
                pit.next();
            }
            pathEl.setAttribute("d", pathVal.toString());
        }
    }

    /**
     * Populates a rendition from the XML representation of a rendition.
     *
     * @param styleElement the element holding the attributes of the rendition
     * @param rend the Rendition to populate.
     * @param otherRendEls a Map whose keys are the ids of contained renditions, and whose
     * values are the Elements representing these other contained renditions.
     */
    private static final void readRenditionAttributes(
        Element styleElement,
        Rendition rend,
        Map otherRendEls)
    throws Exception
    {
        String attVal;
        String fontFamily = null;
        // Only fill is trimmed before it is resolved; stroke and the symbol paints are passed as
        // they stand.
        if ((attVal = styleElement.getAttributeValue("fill")) != null)
            rend.setValue(
                Rendition.FILL,
                resolvePaint(attVal.trim(), otherRendEls));
        if ((attVal = styleElement.getAttributeValue("fill-opacity")) != null)
            rend.setValue(Rendition.FILL_OPACITY, Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("stroke")) != null)
            rend.setValue(
                Rendition.STROKE,
                resolvePaint(attVal, otherRendEls));
        if ((attVal = styleElement.getAttributeValue("stroke-opacity")) != null)
            rend.setValue(Rendition.STROKE_OPACITY, Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("stroke-width")) != null)
            rend.setValue(Rendition.STROKE_WIDTH, Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("stroke-linejoin")) != null)
        {
            Rendition.LineJoin lj = null;
            if (attVal.equals("bevel"))
                lj = Rendition.LineJoin.BEVEL;
            else if (attVal.equals("miter"))
                lj = Rendition.LineJoin.MITER;
            else if (attVal.equals("round"))
                lj = Rendition.LineJoin.ROUND;
            else
                throw new RuntimeException("Illegal stroke-linejoin attribute value: " + attVal);
            rend.setValue(Rendition.STROKE_LINEJOIN, lj);
        }
        if ((attVal = styleElement.getAttributeValue("stroke-linecap")) != null)
        {
            Rendition.LineCap lc = null;
            if (attVal.equals("butt"))
                lc = Rendition.LineCap.BUTT;
            else if (attVal.equals("square"))
                lc = Rendition.LineCap.SQUARE;
            else if (attVal.equals("round"))
                lc = Rendition.LineCap.ROUND;
            else
                throw new RuntimeException("Illegal stroke-linecap attribute value: " + attVal);
            rend.setValue(Rendition.STROKE_LINECAP, lc);
        }
        if ((attVal = styleElement.getAttributeValue("stroke-miterlimit")) != null)
            rend.setValue(
                Rendition.STROKE_MITERLIMIT,
                Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("stroke-dashoffset")) != null)
            rend.setValue(
                Rendition.STROKE_DASHOFFSET,
                Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("stroke-dasharray")) != null)
        {
            float[] dashArray;
            if (!attVal.equals("none"))
            {
                StringTokenizer toks = new StringTokenizer(attVal, " ");
                int nDashes = toks.countTokens();
                dashArray = new float[nDashes];
                for (int i = 0; i < nDashes; i++)
                    dashArray[i] = Float.parseFloat(toks.nextToken());
                // A two-element dash array of 1 and 0 draws a solid line, so it is read as
                // DASHARRAY_NONE.
                if (nDashes == 2 && dashArray[0] == 1.0f && dashArray[1] == 0.0f)
                    dashArray = Rendition.DASHARRAY_NONE;
            }
            else
                dashArray = Rendition.DASHARRAY_NONE;

            rend.setValue(Rendition.STROKE_DASHARRAY, dashArray);
        }
        if ((attVal = styleElement.getAttributeValue("marker-continuous")) != null)
        {
            if (attVal.equals("none"))
                rend.setValue(Rendition.STROKE_MARKERARRAY, Rendition.MARKERARRAY_NONE);
            else
                rend.setValue(
                    Rendition.STROKE_MARKERARRAY,
                    resolveMarkers(extractUrlId(attVal), otherRendEls));
        }
        if ((attVal = styleElement.getAttributeValue("parallel-line")) != null)
        {
            if (attVal.equals("none"))
                rend.setValue(
                    Rendition.STROKE_PARALLELARRAY,
                    Rendition.PARALLELARRAY_NONE);
            else
                rend.setValue(
                    Rendition.STROKE_PARALLELARRAY,
                    resolveParallelLines(extractUrlId(attVal), otherRendEls));
        }
        if ((attVal = styleElement.getAttributeValue("font-family")) != null)
        {
            rend.setValue(Rendition.FONT_FAMILY, attVal);
            fontFamily = attVal;
        }
        if ((attVal = styleElement.getAttributeValue("font-weight")) != null)
            rend.setValue(Rendition.FONT_WEIGHT, Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("font-size")) != null)
            rend.setValue(Rendition.FONT_SIZE, parseDistance(attVal));
        if ((attVal = styleElement.getAttributeValue("font-style")) != null)
        {
            Rendition.FontStyle style;
            if (attVal.equals("italic"))
                style = Rendition.FontStyle.ITALIC;
            else
                style = Rendition.FontStyle.NORMAL;
            rend.setValue(Rendition.FONT_STYLE, style);
        }
        if ((attVal = styleElement.getAttributeValue("text-decoration")) != null)
        {
            int textDecorations;
            if (attVal.equals("underline"))
                textDecorations = 1;
            else
                textDecorations = 0;
            rend.setValue(Rendition.TEXT_DECORATIONS, textDecorations);
        }
        if ((attVal = styleElement.getAttributeValue("filter")) != null)
        {
            Rendition.FilterEffects effects;
            if (attVal.equals("none"))
                effects = Rendition.FilterEffects.NONE;
            else if (attVal.equals("box"))
                effects = Rendition.FilterEffects.BOX;
            else if (attVal.equals("halo"))
                effects = Rendition.FilterEffects.HALO;
            else if (attVal.equals("outline"))
                effects = Rendition.FilterEffects.OUTLINE;
            else
                throw new RuntimeException("Illegal filter attribute value: " + attVal);
            rend.setValue(Rendition.FILTER_EFFECTS, effects);
        }
        if ((attVal = styleElement.getAttributeValue("symbol-mode")) != null)
        {
            Rendition.SymbolMode mode;
            if (attVal.equals("none"))
                mode = Rendition.SymbolMode.NONE;
            else if (attVal.equals("font"))
                mode = Rendition.SymbolMode.FONT;
            else if (attVal.equals("image"))
                mode = Rendition.SymbolMode.IMAGE;
            else if (attVal.equals("shape"))
                mode = Rendition.SymbolMode.SHAPE;
            else if (attVal.equals("overlay-image"))
                mode = Rendition.SymbolMode.OVERLAY_IMAGE;
            else
                throw new MapXtremeRuntimeException("Illegal symbol-mode attribute value: " + attVal);
            rend.setValue(Rendition.SYMBOL_MODE, mode);
        }
        if ((attVal = styleElement.getAttributeValue("symbol-size")) != null)
        {
            int breakage = attVal.length();
            // Scans back from the end past the trailing unit letters of the height, then back to
            // the space that separates width from height. For "10pt 12pt" breakage stops at 5,
            // giving "10pt" and "12pt". The value must contain a space and a digit, or charAt
            // fails with an index below zero.
            while (!Character.isDigit(attVal.charAt(breakage - 1)))
                breakage--;
            while (attVal.charAt(breakage - 1) != ' ')
                breakage--;
            // breakage - 1 is the index of the separating space, so the width excludes it and the
            // height starts just after it.
            Distance width = parseDistance(attVal.substring(0, breakage - 1));
            Distance height = parseDistance(attVal.substring(breakage));
            Size size = new Size(width, height);
            rend.setValue(Rendition.SYMBOL_SIZE, size);
        }
        if ((attVal = styleElement.getAttributeValue("transform")) != null)
        {
            // Keeps only the text between "matrix(" and the final ")". Exactly six space-separated
            // numbers are needed, in AffineTransform's getMatrix order.
            attVal =
                attVal.substring(attVal.indexOf('(') + 1, attVal.lastIndexOf(')'));
            StringTokenizer matrixVals = new StringTokenizer(attVal, " ");
            double[] matrix = new double[6];
            for (int i = 0; i < matrix.length; i++)
                matrix[i] = Double.parseDouble(matrixVals.nextToken());
            AffineTransform xform = new AffineTransform(matrix);
            rend.setValue(Rendition.SYMBOL_TRANSFORM, xform);
        }
        // symbol-opacity sets both opacities. Because the foreground and background opacity
        // attributes are read afterwards, they override it when present.
        if ((attVal = styleElement.getAttributeValue("symbol-opacity")) != null)
        {
            Float opacity = Float.valueOf(attVal);
            rend.setValue(Rendition.SYMBOL_BACKGROUND_OPACITY, opacity);
            rend.setValue(Rendition.SYMBOL_FOREGROUND_OPACITY, opacity);
        }
        if ((attVal = styleElement.getAttributeValue("symbol-foreground-opacity")) != null)
            rend.setValue(
                Rendition.SYMBOL_FOREGROUND_OPACITY,
                Float.valueOf(attVal));
        if ((attVal = styleElement.getAttributeValue("symbol-foreground")) != null)
            rend.setValue(
                Rendition.SYMBOL_FOREGROUND,
                resolvePaint(attVal, otherRendEls));
        if ((attVal = styleElement.getAttributeValue("symbol-background")) != null)
            rend.setValue(
                Rendition.SYMBOL_BACKGROUND,
                resolvePaint(attVal, otherRendEls));
        if ((attVal = styleElement.getAttributeValue("symbol-background-opacity")) != null)
            rend.setValue(
                Rendition.SYMBOL_BACKGROUND_OPACITY,
                Float.valueOf(attVal));
        Iterator it = styleElement.getChildren().iterator();
        Element child;
        while (it.hasNext())
        {
            String elName = (child = (Element) it.next()).getName();
            if (elName.equals("image"))
            {
                rend.setValue(Rendition.SYMBOL_URL, child.getAttribute("href").getValue());
            }
            else if (elName.equals("text"))
            {
                String texText = child.getText();

                if (
                    texText.length() == 1
                        && texText.charAt(0) == '\n'
                        && ("sansserif".equalsIgnoreCase(fontFamily)
                            || "mapinfo 3.0 compatible".equalsIgnoreCase(fontFamily)))
                {
                    texText = String.valueOf('\u001f');
                }
                rend.setValue(Rendition.SYMBOL_STRING, texText);
            }
            else if (elName.equals("path"))
            {
                RenditionImpl pathRend = new RenditionImpl();
                readRenditionAttributes(child, pathRend, otherRendEls);
                StringTokenizer pathText =
                    new StringTokenizer(child.getAttributeValue("d"), " ");
                GeneralPath path = new GeneralPath();
                while (pathText.hasMoreTokens())
                {
                    String currentToken = pathText.nextToken();
                    if (currentToken.equals("Z"))
                        path.closePath();
                    else
                    {
                        // Every token other than "Z" must be followed by two numbers, and anything
                        // other than "M" is treated as a line-to.
                        float xval = Float.parseFloat(pathText.nextToken());
                        float yval = Float.parseFloat(pathText.nextToken());
                        if (currentToken.equals("M"))
                            path.moveTo(xval, yval);
                        else
                            path.lineTo(xval, yval);
                    }
                }
                rend.setValue(
                    Rendition.SYMBOL_SHAPE,
                    new Rendition.SymbolShape(path, pathRend));
            }
        }
    }

    /**
     * Creates a pattern element and adds it to baseElement.
     * @return the reference to the pattern.
     */
    private static final String createPatternReference(
        Rendition patternRend,
        Element baseElement,
        NumberingContext ctxt)
    {
        Element patternEl = new Element("pattern");
        // Ids only need to be unique within one output tree; createRenditionElement starts a fresh
        // NumberingContext for each tree, so the numbering begins at 1 each time.
        String id = "pat" + ctxt.m_patternNumber++;
        patternEl.setAttribute("id", id);
        Element useEl = new Element("use");
        patternEl.addContent(useEl);
        // A pattern holds a single "use" pointing at a symbol. When reading,
        // resolveReferencedRendition follows the href of this first child.
        useEl.setAttribute(
            "href",
            createSymbolReference(patternRend, baseElement, ctxt));
        baseElement.addContent(patternEl);
        return "#" + id;
    }

    /**
     * Creates a symbol element and adds it to baseElement.
     * @return the reference to the symbol.
     */
    private static final String createSymbolReference(
        Rendition patternRend,
        Element baseElement,
        NumberingContext ctxt)
    {
        Element symbolEl = new Element("symbol");
        // The symbol is added to baseElement before its attributes are applied, so any nested
        // patterns, markers or parallels it references are added after it, and their ids number
        // upward in that order.
        baseElement.addContent(symbolEl);
        String id = "sym" + ctxt.m_symbolNumber++;
        symbolEl.setAttribute("id", id);
        applyRenditionAttributes(patternRend, symbolEl, baseElement, ctxt);
        return "#" + id;
    }

    /**
     * Creates a parallel array element and adds it to baseElement.
     * @return the reference to the parallel array.
     */
    private static final String createParallelReference(
        Rendition.ParallelLine[] lines,
        Element baseElement,
        NumberingContext ctxt)
    {
        Element parallelEl = new Element("parallel");
        baseElement.addContent(parallelEl);
        String id = "parallel" + ctxt.m_parallelNumber++;
        parallelEl.setAttribute("id", id);
        for (int i = 0; i < lines.length; i++)
        {
            Rendition lineRend = lines[i].getRendition();
            float offset = lines[i].getOffset();
            Element useEl = new Element("use");
            parallelEl.addContent(useEl);
            useEl.setAttribute(
                "href",
                createSymbolReference(lineRend, baseElement, ctxt));
            useEl.setAttribute("offset", String.valueOf(offset));
        }
        return "#" + id;
    }

    /**
     * Creates a marker array element and adds it to baseElement.
     * @return the reference to the marker array.
     */
    private static final String createMarkerReference(
        Rendition.Marker[] markers,
        Element baseElement,
        NumberingContext ctxt)
    {
        Element markerEl = new Element("marker");
        baseElement.addContent(markerEl);
        String id = "mark" + ctxt.m_markerNumber++;
        markerEl.setAttribute("id", id);
        for (int i = 0; i < markers.length; i++)
        {
            Rendition markRend = markers[i].getRendition();
            Element useEl = new Element("use");
            markerEl.addContent(useEl);
            useEl.setAttribute(
                "href",
                createSymbolReference(markRend, baseElement, ctxt));
        }
        return "#" + id;
    }

    /**
     * Creates an array of marker objects based on the XML marker array element.
     *
     * @param refId the unique ID of the marker array.
     * @param otherRendEls a collection of renditions contained the same parent element.
     * The resolved objects are put into the collection so they will be available
     * if they are referenced again.
     *
     * @return the Marker objects represented by the marker array element.
     *
     * @throws Exception if a parse error occurs.
     */
    private static final Rendition.Marker[] resolveMarkers(
        String refId,
        Map otherRendEls)
    throws Exception
    {
        Rendition.Marker[] markerArray;
        Element markerEl;
        Object obj = null;
        // The map starts with ids mapped to Elements and is overwritten with the resolved objects,
        // so an id referenced several times is parsed once and shares one result.
        if ((obj = otherRendEls.get(refId))
            instanceof
                Rendition.Marker[])
            markerArray = (Rendition.Marker[]) obj;
        else
        {
            markerEl = (Element) obj;
            List markerList = new ArrayList(2);
            Iterator it = markerEl.getChildren().iterator();
            while (it.hasNext())
            {
                Element useEl = (Element) it.next();
                // substring(1) strips the leading "#" from href values written as "#id".
                String useId = useEl.getAttribute("href").getValue().substring(1);
                Rendition rend = resolveRendition(useId, otherRendEls);
                markerList.add(new Rendition.Marker(rend));
            }
            markerArray = new Rendition.Marker[markerList.size()];
            markerArray =
                (Rendition.Marker[]) markerList.toArray(markerArray);
            otherRendEls.put(refId, markerArray);
        }
        return markerArray;
    }

    /**
     * Creates an array of ParallelLine objects based on the XML parallel array element.
     *
     * @param refId the unique ID of the parallel array.
     * @param otherRendEls a collection of renditions contained the same parent element.
     * The resolved objects are put into the collection so they will be available
     * if they are referenced again.
     *
     * @return the ParallelLine objects represented by the parallel array element.
     *
     * @throws Exception if a parse error occurs.
     */
    private static final Rendition.ParallelLine[] resolveParallelLines(
        String refId,
        Map otherRendEls)
    throws Exception
    {
        Rendition.ParallelLine[] parallelArray;
        Element parallelEl;
        Object obj = null;
        if ((obj = otherRendEls.get(refId))
            instanceof
                Rendition.ParallelLine[])
            parallelArray = (Rendition.ParallelLine[]) obj;
        else
        {
            parallelEl = (Element) obj;
            List parallelList = new ArrayList(2);
            Iterator it = parallelEl.getChildren().iterator();
            while (it.hasNext())
            {
                Element useEl = (Element) it.next();
                float offset =
                    useEl.getAttribute("offset").getFloatValue();
                String useId = useEl.getAttribute("href").getValue().substring(1);
                Rendition rend = resolveRendition(useId, otherRendEls);
                parallelList.add(
                    new Rendition.ParallelLine(offset, rend));
            }
            parallelArray =
                new Rendition.ParallelLine[parallelList.size()];
            parallelArray =
                (Rendition.ParallelLine[]) parallelList.toArray(
                    parallelArray);
            otherRendEls.put(refId, parallelArray);
        }
        return parallelArray;
    }

    /**
     * Creates a Rendition based on the rendition XML element.
     *
     * @param refId the unique ID of the rendition.
     * @param otherRendEls a collection of renditions contained the same parent element.
     * The resolved objects are put into the collection so they will be available
     * if they are referenced again.
     *
     * @return the Rendition represented by id.
     *
     * @throws Exception if a parse error occurs.
     */
    private static final Rendition resolveRendition(
        String refId,
        Map otherRendEls)
    throws Exception
    {
        Rendition rend;
        Object obj = null;
        // A cached Rendition is reused; otherwise the entry must be an Element, and a missing id
        // gives null and fails when its attributes are read.
        if ((obj = otherRendEls.get(refId)) instanceof Rendition)
            rend = (Rendition) obj;
        else
        {
            Element renditionEl = (Element) obj;
            rend = new RenditionImpl();
            readRenditionAttributes(renditionEl, rend, otherRendEls);
            otherRendEls.put(refId, rend);
        }
        return rend;
    }

    /**
     * Creates a Rendition based on the XML element referenced by a url() value,
     * following the href of its first child.
     *
     * @param refId the unique ID of the referencing element.
     * @param otherRendEls a collection of renditions contained the same parent element.
     * The resolved objects are put into the collection so they will be available
     * if they are referenced again.
     *
     * @return the Rendition represented by id.
     *
     * @throws Exception if a parse error occurs.
     */
    private static final Rendition resolveReferencedRendition(
        String refId,
        Map otherRendEls)
    throws Exception
    {
        Rendition rend;
        Object obj = null;
        if ((obj = otherRendEls.get(refId)) instanceof Rendition)
            rend = (Rendition) obj;
        else
        {
            Element symbolEl = (Element) obj;
            // Only the first child is followed. A pattern element written by
            // createPatternReference has exactly one "use" child.
            Element pointerEl =
                (Element) symbolEl.getChildren().get(0);
            String pointerId = pointerEl.getAttribute("href").getValue().substring(1);
            rend = resolveRendition(pointerId, otherRendEls);
            // The pattern id is cached under its own key, separate from the symbol id cached by
            // resolveRendition.
            otherRendEls.put(refId, rend);
        }
        return rend;
    }

    private static final Object resolvePaint(String value, Map otherRendEls)
    throws Exception
    {
        Object paint = null;
        // Any value beginning with "url" is treated as a reference; everything else is parsed as a
        // colour.
        if (value.startsWith("url"))
            paint =
                resolveReferencedRendition(extractUrlId(value), otherRendEls);
        else
            paint = XMLUtils.createColor(value);
        return paint;
    }

    private final static String extractUrlId(String urlValue)
    {
        // Skips the "(" and the "#" that follows it, so "url(#pat1)" yields "pat1"; a value
        // without "#" loses its first id character.
        return urlValue.substring(urlValue.indexOf('(') +2, urlValue.lastIndexOf(')'));
    }

    private static final String formatDistance(Distance dist)
    {
        String scalarName = String.valueOf(dist.getScalarValue());
        Unit unit = dist.getLinearUnit();
        // Points are written as a bare number; every other unit gets its abbreviation appended,
        // which parseDistance reads back.
        if (unit != LinearUnit.point)
            scalarName += unit.getAbbreviation();
        return scalarName;
    }

    private final static Distance parseDistance(String dist)
    {
        dist = dist.trim();
        int unitIndex = dist.length();
        // Walks back over the trailing non-digit characters to find where the unit suffix begins.
        // For "12.5mm" unitIndex ends at 4, giving the scalar "12.5" and the unit "mm".
        while (unitIndex > 0 && !Character.isDigit(dist.charAt(unitIndex - 1)))
            unitIndex--;
        LinearUnit unit;
        // No unit suffix means the value is in points, which matches formatDistance writing points
        // without an abbreviation.
        if (unitIndex == dist.length())
            unit = LinearUnit.point;
        else
        {
            String scalarName = dist.substring(unitIndex).toLowerCase();
            unit = UnitFactory.createLinearUnit(scalarName);
            if (unit == null)
                throw
                    new MapXtremeRuntimeException(
                        "Unknown linear unit: " + scalarName);
        }
        return
            new Distance(Double.parseDouble(dist.substring(0, unitIndex)), unit);
    }

    /**
     * Returns an XML Element representing a Rendition or Style. The root element will be "Style"
     * for internal Renditions and "NamedStyle" for Named Renditions.
     * @param rendition the Rendition to convert into an XML element.
     */
    public static final Element createXmlElement(Rendition rendition)
    {
        Element xmlElement;
        if (rendition instanceof NamedRendition)
        {
            NamedRendition nrendition = (NamedRendition) rendition;
            // An unmodified NamedRendition is written as a reference only; once it has been
            // modified, its resolved contents are written in full as a Style instead.
            if (!nrendition.isDirty())
                xmlElement =
                    createTypedElement(
                        ThemeKind.NAMED_STYLE,
                        nrendition);
            else
                xmlElement =
                    createTypedElement(
                        ThemeKind.STYLE,
                        nrendition.getResolvedRendition());
        }
        else
            xmlElement = createTypedElement(ThemeKind.STYLE, rendition);
        return xmlElement;
    }

    /**
     * Returns an XML element corresponding to the given rendition. The composition of the
     * element is determined by styleType.
     * @param styleType indicates the XML tagname that should be used for the main style element.
     * @param rendition the Rendition to convert to XML
     * @return an XML Element
     */
    private static final Element createTypedElement(ThemeKind styleType, Rendition rendition)
    {
        if (styleType == null)
            throw new IllegalArgumentException("styleType cannot be null.");
        if (rendition == null)
            throw new IllegalArgumentException("rendition cannot be null.");
        Element xmlEl;
        if (styleType == ThemeKind.RENDITION)
            xmlEl = createRenditionElement(rendition);
        else if (styleType == ThemeKind.STYLE)
            xmlEl = createStyleElement(rendition);
        else if (styleType == ThemeKind.NAMED_STYLE)
        {
            // This applies the same rule as createXmlElement: a modified or plain rendition cannot
            // be written as a NamedStyle reference.
            if (!(rendition instanceof NamedRendition))
                throw new RuntimeException("Unable to save a non-NamedRendition as a NamedStyle.");
            else if (((NamedRendition) rendition).isDirty())
                throw new RuntimeException("Unable to save a modified NamedRendition as a NamedStyle.");
            xmlEl = createNamedStyleElement((NamedRendition) rendition);
        }
        else if (styleType == ThemeKind.VERSIONED_STYLE)
            xmlEl = createVersionedStyleElement(rendition);
        else
            throw new IllegalArgumentException("Unable to convert Renditions to Style elements of type UNKNOWN.");
        return xmlEl;
    }

    /**
     * Returns an XML string representing a Rendition or Style. The root element will be "Style"
     * for internal Renditions and "NamedStyle" for Named Renditions.
     * @param rendition the Rendition to convert into an XML string.
     */
    public final static String createXmlString(Rendition rendition)
    {
        String xmlString;
        if (rendition == null)
            throw new IllegalArgumentException("rendition cannot be null.");
        if (rendition instanceof NamedRendition)
        {
            NamedRendition nrendition = (NamedRendition) rendition;
            if (!nrendition.isDirty())
                xmlString =
                    createXmlString(ThemeKind.NAMED_STYLE, nrendition);
            else
                xmlString =
                    createXmlString(
                        ThemeKind.STYLE,
                        nrendition.getResolvedRendition());
        }
        else
            xmlString = createXmlString(ThemeKind.STYLE, rendition);
        return xmlString;
    }

    /**
     * Returns an XML string representing a Rendition. The root element will depend on ThemeKind.
     * @param styleType the style element type to use for the string. Cannot be ThemeKind.UNKNOWN.
     * @param rendition the Rendition to convert into an XML string.
     *
     * @throws IllegalArgumentException if styleType is UNKNOWN.
     * @throws MapXtremeRuntimeException upon I/O error.
     */
    public static final String createXmlString(
        ThemeKind styleType,
        Rendition rendition)
    {
        if (styleType == null)
            throw new IllegalArgumentException("styleType cannot be null.");
        if (rendition == null)
            throw new IllegalArgumentException("rendition cannot be null.");
        Element xmlEl = createTypedElement(styleType, rendition);
        try
        {
            // The XMLOutputter declaration and the writer must use the same encoding, so the MIME
            // name is mapped to its Java charset name for both the writer and the final decode.
            String xmlEncoding = "UTF-8";
            String encoding = MIMEToJava.getJavaEncoding(xmlEncoding);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            OutputStreamWriter writer = new OutputStreamWriter(baos, encoding);
            new XMLOutputter("", false, xmlEncoding).output(xmlEl, writer);
            // Flushes the buffered bytes into baos before it is read.
            writer.flush();
            return baos.toString(encoding);
        }
        catch (Exception ex)
        {
            throw new MapXtremeRuntimeException(ex);
        }
    }

    /**
     * Returns an XML element corresponding to the given rendition. The root element will
     * be "rendition."
     * @param rendition the Rendition to convert to XML
     * @return an XML Element
     *
     * @throws IllegalArgumentException if rendition is null or if rendition is a NamedRendition.
     */
    private static final Element createRenditionElement(Rendition rendition)
    {
        if (rendition == null)
            throw new IllegalArgumentException("null rend found but not expected.");
        else if (rendition instanceof NamedRendition)
            throw new IllegalArgumentException("Cannot convert NamedRenditions to XML Renditions.");
        Element styleElement = new Element("style");
        Element renditionElement = new Element("rendition");
        renditionElement.addContent(styleElement);
        // renditionElement serves as baseElement, so referenced pattern, symbol, marker and
        // parallel elements become siblings of "style". parseRendition collects exactly those
        // siblings by id.
        applyRenditionAttributes(rendition, styleElement, renditionElement, new NumberingContext());
        return renditionElement;
    }

    /**
     * Returns an XML element corresponding to the given rendition. The root element will be "Style."
     * @param rendition the rendition to convert to an XML Style.
     * @return an XML style element
     */
    public final static Element createStyleElement(Rendition rendition)
    {
        return
            new Element("Style").addContent(
                 createRenditionElement(rendition));
    }

    /**
     * Returns an XML element corresponding to the given NamedRendition. The root element will be "NamedStyle."
     * @param rend the Rendition to convert to XML
     * @return an XML Element
     */
    public final static Element createNamedStyleElement(
        NamedRendition rend)
    {
        Element idEl =
            MapCommonElements.createNamedResource(
                rend.getProviderUrl(),
                rend.getPath(),
                rend.getName());
        return new Element("NamedStyle").addContent(idEl);
    }

    /**
     * Returns an XML element corresponding to the given rendition. The root element will be "VersionedStyle."
     * Currently VersionedStyles are always at version MI_XML_Protocol_MapStyle_4_5.
     * @param rend the Rendition to convert to XML
     * @return an XML Element
     */
    public final static Element createVersionedStyleElement(Rendition rend)
    {
        // createXmlElement already picks between Style and NamedStyle, so the versioned wrapper
        // holds whichever one applies.
        Element xmlEl = createXmlElement(rend);
        Element versionedEl = new Element("VersionedStyle");
        versionedEl.setAttribute("Version", CURRENT_VERSION);
        versionedEl.addContent(xmlEl);
        return versionedEl;
    }

    /**
     * Creates the Rendition of the Style child of styleParentElement, or of its NamedStyle
     * child if there is no Style child. If neither is present, null is returned.
     * @param styleParentElement an XML element containing a Style or NamedStyle element.
     * @return the Rendition extracted from styleParentElement; may be null.
     *
     * @throws MapXtremeRuntimeException if a parse error occurs.
     */
    public final static Rendition createRenditionFromParent(Element styleParentElement)
    {
        Verify.notNull(styleParentElement, "styleParentElement");
        Element styleChild = null;
        // A Style child takes precedence over a NamedStyle child.
        if ((styleChild = styleParentElement.getChild("Style")) == null)
            styleChild = styleParentElement.getChild("NamedStyle");
        return (styleChild == null) ? null : createRendition(styleChild);
    }
}
