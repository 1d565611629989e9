package com.zalberio.mapj;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.dp.util.RenditionFactory;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapxtreme.client.MapXtremeDataProviderRef;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.unit.UnitFactory;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Loads display information, descriptions and layers from a geoset.
 *
 */
public final class GeosetReader {
    // tags delimiting the metadata section
    private static final String BEGIN_METADATA = "begin_metadata";
    /**
     * Precomputed so the case-insensitive regionMatches prefix test does not recompute the length
     * on every line.
     */
    private static final int BEGIN_METADATA_LENGTH = BEGIN_METADATA.length();
    private static final String END_METADATA = "end_metadata";
    private static final int END_METADATA_LENGTH = END_METADATA.length();

    /**
     * Flag attributes count as true for "1" or for this word in any case; any other value means
     * false.
     */
    private static final String TRUE_VALUE = "TRUE";

    // the layers object that we return from this geoset.
    // collects the table layers together ...
    private Layers layers;

    // the base directory.
    // relative directories in the geoset are resolved relative to this directory.
    private String baseDir;

    // the MapJ that we are loading the geoset into.
    // it is used to create new layers.
    private MapJ mapJ;

    // the display and numeric coordinates from the geoset.
    private CoordSys numericCoordSys;
    private CoordSys displayCoordSys;

    // the distance units used by the geoset.
    private LinearUnit distanceUnit = LinearUnit.mile;

    // the either(zoom and center) or bounds as
    // represented by the geoset.
    private Double zoom;
    private DoublePoint center;
    private DoubleRect bounds = null;

    // the MapXtreme server that the tab files are located on,
    // or null for local tab files
    private String mapXtremeServer;


    // tracking atts
    private BufferedReader reader;
    private HashMap attributes = new HashMap();
    private String line;
    /**
     * Reused output buffer filled by MetadataReader.parseKeyValuePair: index 0 is the key, index 1
     * the value.
     */
    private String[] keyValue = new String[2];
    /**
     * Set by readLine on every read, so it reflects only the most recent read.
     */
    private boolean eof;

    /**
     * Constructs a GeosetReader and reads the geoset.
     */
    public GeosetReader(MapJ mapJ, BufferedReader br, String baseDir, String displayCoordString, int zoomLevel, String mapXtremeServer) throws IOException {
        // A null base directory falls back to the current directory for resolving table file
        // names.
        if (baseDir == null) {
            baseDir = ".";
        }
        // store arguments
        this.reader = br;
        this.mapJ = mapJ;
        this.mapXtremeServer = mapXtremeServer;

        // create a layers object to hold the result
        layers = new Layers(mapJ);

        // save the base directory.
        // layer file names are resolved relative to this directory
        this.baseDir = baseDir;

        // process the geoset.
        eof = false;
        // All parsing happens in the constructor, so a constructed reader already holds the layers
        // and view settings.
        readGeoset();
    }

    /**
     * Reads the geoset, adding the (new) layers into the layers object
     * and recording the view information from the geoset.
     */
    private void readGeoset() throws IOException {
        Layer lastTabLayer;
        // position of the "\GEOSET tag in the current line
        int startGeosetLine = -1;

        /* skip through unknown lines of text until begin_metadata is found */
        while (((line = readLine()) != null) &&
               !(line.regionMatches(true, 0, BEGIN_METADATA, 0, BEGIN_METADATA_LENGTH))) { }
        // if we read the whole rest of the file, it wasn't a geoset file
        if (eof) {
            // Reaching end of input before the begin_metadata line means the stream is not a
            // geoset.
            throw new IOException ("Bad geoset encountered: begin_metadata tag not found.");
        }

        // next, we want to look for "\GEOSET"
        for(;;) {
            if (eof) {
                // it is considered 'valid' to have no "\GEOSET" line
                return;
            }
            // keep reading lines until the "\GEOSET" was found
            reader.mark(240);
            line = readLine();
            if (eof) {
                break;
            }
            if (line == null || line.length() == 0) {
                continue;
            }
            // The exact-case searches run first; the toUpperCase search below catches mixed case
            // at the cost of copying the line.
            startGeosetLine = line.indexOf("\"\\GEOSET");
            if (startGeosetLine != -1) {
                break;
            }
            startGeosetLine = line.indexOf("\"\\geoset");
            if (startGeosetLine != -1) {
                break;
            }
            // use much slower code if no more matches.
            startGeosetLine = line.toUpperCase().indexOf("\"\\GEOSET");
            if (startGeosetLine != -1) {
                break;
            }
        }
        // if we read the whole rest of the file,
        // it wasn't a geoset file.
        if (eof) {
            return;
        }
        // Rewinds to the start of the "\GEOSET line so readAttributes re-reads it with the proper
        // prefix. The mark limit of 240 means a line longer than that can make reset fail.
        reader.reset();

        // from the row where "\GEOSET" was found, take the quoted
        // tag as the attribute prefix
        line = line.substring(startGeosetLine, startGeosetLine + 8);

        // record the geoset attributes
        readAttributes(line);

        // keep the geoset attributes for the Map
        applyGeosetAttributes();

        while (!eof) {
            /* skip through unknown lines of text until "\TABLE\" is found */
            int startTableLine = -1;
            for(;;) {
                if (eof) {
                    // it is considered 'valid' a geoset with
                    // no 'TABLE' references.
                    return;
                }
                // keep reading lines until the "\TABLE\" was found
                reader.mark(240);
                line = readLine();
                // if the line is empty, skip
                if (line == null || line.length() == 0) {
                    continue;
                }

                // Table entries start with "\TABLE\ followed by the table's own key; 8 characters
                // cover quote, backslash, TABLE and the trailing backslash.
                startTableLine = line.indexOf("\"\\TABLE\\");
                if (startTableLine != -1) {
                    break;
                }
                startTableLine = line.indexOf("\"\\table\\");
                if (startTableLine != -1) {
                    break;
                }

                // use much slower code if no more matches.
                startTableLine = line.toUpperCase().indexOf("\"\\TABLE\\");
                if (startTableLine != -1) {
                    break;
                }
            }

            // Rewinds so readAttributes re-reads this "\TABLE\ line as its first attribute line.
            reader.reset();

            // TAB file names can contain spaces
            // (look for a quote or a backslash ...)
            int startTabFileName = line.indexOf('\\', startTableLine + 8);
            if (startTabFileName == -1) {
                startTabFileName = line.indexOf('"', startTableLine + 8);
                if (startTabFileName == -1) {
                        throw new IOException ("Bad geoset encountered: A valid layer name was not found.");
                }
            }

            // extract the layerName ...
            String layerName = line.substring(startTableLine + 8, startTabFileName);

            // and now read the TABLE attributes
            readAttributes(line.substring(0, startTableLine + 8 + layerName.length()));
            // A table entry with no attributes is skipped and scanning continues with the next
            // table.
            if (attributes.isEmpty()) {
                continue;
            }

            String fileName = (String) attributes.get("FILE");

            if (fileName == null) {
                throw new IOException ("Bad geoset encountered: TAB filename not found.");
            }
            String tableDesc = (String) attributes.get("DESCRIPTION");
            // There is no name/description, strip fileName to create one.
            if (tableDesc == null) {
                // Without a DESCRIPTION the layer is named from the file name minus a ".tab"
                // suffix (any case) and any directory, e.g. maps/world.tab becomes world on a
                // system using "/" as separator.
                tableDesc = fileName;
                if (tableDesc.toLowerCase().endsWith(".tab")) {
                    tableDesc = tableDesc.substring(0, tableDesc.length() - 4);
                }
                if (tableDesc.indexOf(File.separator) != -1) {
                    tableDesc = tableDesc.substring(tableDesc.lastIndexOf(File.separator) + 1, tableDesc.length());
                }
            }
            // reuse a layer of the same name if one was already read,
            // otherwise create a new one.
            Layer layerToAdd = layers.getLayer(tableDesc);
            if (layerToAdd == null) {
                // create a DataProviderHelper
                TABDataProviderHelper tabDataProviderHelper = new TABDataProviderHelper(baseDir);
                // create a TableDescHelper
                TABTableDescHelper tabTableDescHelper = new TABTableDescHelper(fileName);
                // create a DataProviderRef

                try {
                    DataProviderRef ref = null;
                    // A null server name means the table files are read locally; otherwise they
                    // are read through that MapXtreme server.
                    if (this.mapXtremeServer == null) {
                        ref = new LocalDataProviderRef(tabDataProviderHelper);
                    } else {
                        ref = new MapXtremeDataProviderRef(tabDataProviderHelper,mapXtremeServer);
                    }
                    // try to create Layer
                    layerToAdd = new Layer(mapJ, ref, tabTableDescHelper);
                } catch (Exception e) {
                    // Layer creation failures are rethrown as IOException with only the message;
                    // the original cause is lost.
                    throw new IOException (e.getMessage());
                }
                layerToAdd.setName(tableDesc);
            }
            // apply layer properties.
            applyLayerAttributes(layerToAdd);

            // add the new layer without refreshing the display
            layers.appendLayer(layerToAdd, false);
	    	lastTabLayer = null;
        }
    }

    /**
     * Reads the key/value attributes under the given prefix until a non-blank
     * line does not match, then resets the reader to that line.
     */
    private void readAttributes(String prefix) throws IOException {
        // Attributes from the previous prefix are discarded, so each table sees only its own
        // entries.
        attributes.clear();
        int match;

        while (!eof) {
            // Marks each line before reading it, so on exit reset leaves the first non-matching
            // line to be read again by the caller's scan.
            reader.mark(240);
            line = readLine();
            if (line == null) {
                continue;
            }

            // Result codes used here: 0 is a key/value match, 1 is no match, 3 means the value
            // continues on the next line; any other code is skipped.
            match = MetadataReader.parseKeyValuePair(prefix, line, keyValue);

            // match == 3, then this line continues on the next line.
            if (match == 3) {
                // append the next line
                line = line + readLine();
                // attempt to extract key/value pair
                match = MetadataReader.parseKeyValuePair(prefix, line, keyValue);
            }

            switch (match) {
                case 0:
                    // found a key/value pair. Add it to our hashtable
                    // and try to resolve another line.
                    attributes.put(keyValue[0], keyValue[1]);
                    continue;

                case 1: // no match
                    // blank lines are skipped
                    if (line.trim().length() == 0) {
                        continue;
                    }
                    // any other line ends this set of attributes
                    break;
                default:
                    // other results are skipped
                    continue;
            }
            // Reached only from case 1 with a non-blank line, ending this attribute block.
            break;
        }
        // reset reader to the last marked line
        reader.reset();
    }

    /**
     * Records the geoset attributes contained in the attributes fields
     * for later use on the MapJ.
     */
    private void applyGeosetAttributes() {
            String val;

        // the PROJECTION attribute
            val = (String) attributes.get("PROJECTION");
            
            if (val != null) {
                try {
                // The geoset projection sets both the numeric and display systems; an unparsable
                // projection is reported and both stay null.
                numericCoordSys = displayCoordSys = CoordSys.createFromPRJ(val);
            } catch (Exception e) {
                System.out.println("Bad coordinate system in geoset");
            }
        }

        // the MAPUNIT attribute
        val = (String) attributes.get("MAPUNIT");
        if (val != null) {
            // A non-numeric MAPUNIT throws NumberFormatException; an index UnitUtil rejects leaves
            // the default of miles.
            int unitIndex = Integer.parseInt(val);
            if (UnitUtil.isValidLinearUnitIndex(unitIndex)) {
                distanceUnit = UnitFactory.createLinearUnit(unitIndex);
            }
        }

        // the MBR\LOWERLEFT and MBR\UPPERRIGHT attributes
        DoublePoint ll = null;
        DoublePoint ur = null;
        val = (String) attributes.get("MBR\\LOWERLEFT");
        if (val != null) {
            ll = parseDoublePoint(val);
        }
        val = (String) attributes.get("MBR\\UPPERRIGHT");
        if (val != null) {
            ur = parseDoublePoint(val);
        }
        // Bounds need both corners; when either is missing, CENTER and ZOOMLEVEL are used instead.
        if (ll!=null && ur!=null) {
                bounds = new DoubleRect(ll, ur);
        }
        else {
            // only apply CENTER and ZOOMLEVEL if the MBR not found
            // the CENTER attribute
            val = (String) attributes.get("CENTER");
            if (val != null) {
                center = parseDoublePoint(val);
            }
            // the ZOOMLEVEL attribute
            val = (String) attributes.get("ZOOMLEVEL");
            if (val != null) {
                zoom = Double.valueOf(val);
            }
        }
    }

    /**
     * Applies the layer attributes contained in the attributes fields to the
     * specified layer.
     */
    private void applyLayerAttributes(Layer layer) {
        String val;

        int labelPosition = -1;
        int labelOffset = 0;
        float pointSize = 12;  // default point size

        Rendition areaStyle = null;
        Rendition lineStyle = null;
        Rendition pointStyle = null;

        BaseLabelProperties labelProperties = layer.getLabelProperties();
        Rendition labelStyle = labelProperties.getRendition();
        // Labels always use column 0, whatever the layer had before.
        labelProperties.setLabelColumn(0);
        // the layer's view attributes

        // the ISVISIBLE attribute
        val = (String) attributes.get("ISVISIBLE");
        if (val != null) {
            layer.setVisible(val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE));
        }
        // the AUTOLABEL attribute
        val = (String) attributes.get("AUTOLABEL");
        if (val != null) {
            layer.setAutoLabel(val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE));
        }
        // the SELECTABLE attribute
        val = (String) attributes.get("SELECTABLE");
        if (val != null) {
            layer.setSelectable(val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE));
        }

        // the layer's zoom layering attributes
        val = (String) attributes.get("ZOOM\\MIN");
        if (val != null) {
            layer.setZoomLayer(true);
            // Zoom limits are read in the geoset's MAPUNIT, so the unit must be set before any
            // layer is read.
            layer.setZoomMin(Double.parseDouble(val), distanceUnit);
        }
        val = (String) attributes.get("ZOOM\\MAX");
        if (val != null) {
            layer.setZoomLayer(true);
            layer.setZoomMax(Double.parseDouble(val), distanceUnit);
        }

        // the labels' zoom attributes
        val = (String) attributes.get("LABEL\\ZOOM\\MIN");
        if (val != null) {
            labelProperties.setZoom(true);
            labelProperties.setZoomMin(new Distance(Double.parseDouble(val), distanceUnit));
        }
        val = (String) attributes.get("LABEL\\ZOOM\\MAX");
        if (val != null) {
            labelProperties.setZoom(true);
            labelProperties.setZoomMax(new Distance(Double.parseDouble(val), distanceUnit));
        }

        // the labels' layout attributes
        val = (String) attributes.get("LABEL\\OFFSET");
        if (val != null) {
            labelOffset = Integer.parseInt(val);
        }
        val = (String) attributes.get("LABEL\\POSITION");
        if (val != null) {
            labelPosition = Integer.parseInt(val);
        }

        // the labels' layout attributes
        val = (String) attributes.get("LABEL\\DUPLICATE");
        if (val != null) {
            labelProperties.setDuplicationAllowed(val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE));
        }
        val = (String) attributes.get("LABEL\\OVERLAP");
        if (val != null) {
            labelProperties.setOverlapAllowed(val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE));
        }
        val = (String) attributes.get("LABEL\\PARALLEL");
        if (val != null) {
            // PARALLEL is inverted: "0" or FALSE makes line labels horizontal, any other value
            // makes them follow the line.
            labelProperties.setLineLabelHorizontal(val.equals("0") || val.equalsIgnoreCase("FALSE"));
        }

        // the label styles (bit 1 bold, bit 2 italic, bit 4 underline)
        val = (String) attributes.get("LABEL\\FONT\\STYLE");
        if (val != null) {
            int bitmap = Integer.parseInt(val);
            // Style bits: 1 is bold (weight 2 versus 1), 2 is italic, 4 is underline; e.g. 5 gives
            // bold underlined upright text.
            labelStyle.setValue(Rendition.FONT_WEIGHT,((bitmap & 1) > 0) ?  new Float(2) : new Float(1));
            labelStyle.setValue(Rendition.FONT_STYLE,((bitmap & 2) > 0) ? Rendition.FontStyle.ITALIC : Rendition.FontStyle.NORMAL);
            labelStyle.setValue(Rendition.TEXT_DECORATIONS,new Integer(((bitmap & 4) > 0) ?  1 : 0));
        }
        val = (String) attributes.get("LABEL\\FONT\\OPAQUE");
        if ((val!=null) &&
            (val.equals("1") ||
             val.equalsIgnoreCase(TRUE_VALUE))) {
            // An opaque box takes precedence; the halo flag in EXTSTYLE is only read when OPAQUE
            // is not true.
            labelStyle.setValue(Rendition.FILTER_EFFECTS,Rendition.FilterEffects.BOX);
        }
        else {
            // bit 1 of the extended style is the halo flag
            val = (String) attributes.get("LABEL\\FONT\\EXTSTYLE");
            if (val!=null) {
                int bitmap = Integer.parseInt(val);
                if ((bitmap & 1) > 0) {
                    labelStyle.setValue(Rendition.FILTER_EFFECTS,Rendition.FilterEffects.HALO);
                }
            }
        }
        val = (String) attributes.get("LABEL\\FONT\\DESCRIPTION");
        if ((val!=null) && (val.length()!=0)) {
            labelStyle.setValue(Rendition.FONT_FAMILY,val);
        }
        val = (String) attributes.get("LABEL\\FONT\\SIZE");
        if (val!=null) {
            labelStyle.setValue(Rendition.FONT_SIZE,Float.parseFloat(val));
        }
        val = (String) attributes.get("LABEL\\FONT\\FORECOLOR");
        if (val!=null) {
            int rgb = parseColor(val);
            labelStyle.setValue(Rendition.SYMBOL_FOREGROUND,new Color(rgb));
        }
        val = (String) attributes.get("LABEL\\FONT\\BACKCOLOR");
        if (val!=null) {
            int rgb = parseColor(val);
            labelStyle.setValue(Rendition.SYMBOL_BACKGROUND,new Color(rgb));
        }

        /* filled region display information */
        // the BRUSH attribute
        val = (String) attributes.get("DISPLAY\\BRUSH");
        if (val != null) {
            // A BRUSH key only enables the fill; pattern and colours default to 2 and white when
            // their sub-keys are absent.
            int style = 2;
            boolean transparent = false;
            Color foregroundColor = Color.white;
            Color backgroundColor = Color.white;

            val = (String) attributes.get("DISPLAY\\BRUSH\\PATTERN");
            if (val!=null) {
                style = Integer.parseInt(val);
            }
            val = (String) attributes.get("DISPLAY\\BRUSH\\TRANSPARENT");
            if (val!=null) {
                transparent = val.equals("1") || val.equalsIgnoreCase(TRUE_VALUE);
            }
            val = (String) attributes.get("DISPLAY\\BRUSH\\FORECOLOR");
            if (val!=null) {
                int rgb = parseColor(val);
                foregroundColor = new Color(rgb);
            }
            val = (String) attributes.get("DISPLAY\\BRUSH\\BACKCOLOR");
            if (val!=null) {
                int rgb = parseColor(val);
                backgroundColor = new Color(rgb);
            }

            areaStyle = RenditionFactory.createBrushRendition(style, transparent, foregroundColor, backgroundColor);
        }

        // the PEN attribute
        val = (String) attributes.get("DISPLAY\\PEN");
        if (val != null) {
            int style = 2;
            int width = 1;
            Color color = Color.black;

            val = (String) attributes.get("DISPLAY\\PEN\\LINESTYLE");
            if (val!=null) {
                style = Integer.parseInt(val);
                // Line styles 0 and 1 become 1 and 2; styles 2 and up pass unchanged.
                if (style<2) {
                    style += 1;
                }
            }

            val = (String) attributes.get("DISPLAY\\PEN\\LINEWIDTH");
            if (val!=null) {
                width = Integer.parseInt(val);
            }

            val = (String) attributes.get("DISPLAY\\PEN\\COLOR");
            if (val!=null) {
                int rgb = parseColor(val);
                color = new Color(rgb);
            }

            // PEN describes the region border, so it is merged into the brush rather than used as
            // a line style.
            Rendition mergeStyle = RenditionFactory.createPenRendition(style, width, color);
            if (areaStyle != null) {
                // merge the pen information into the filled style
                areaStyle.merge(mergeStyle);
            }
            else {
                // otherwise simply use the pen information as a filled style
                areaStyle = mergeStyle;
            }
        }

        /* line and boundary display information */
        // the LINEPEN attribute
        val = (String) attributes.get("DISPLAY\\LINEPEN");
        if (val != null) {
            int style = 2;
            int width = 1;
            Color color = Color.black;

            val = (String) attributes.get("DISPLAY\\LINEPEN\\LINESTYLE");
            if (val!=null) {
                style = Integer.parseInt(val);
                if (style<2) {
                    style += 1;
                }
            }

            val = (String) attributes.get("DISPLAY\\LINEPEN\\LINEWIDTH");
            if (val!=null) {
                width = Integer.parseInt(val);
            }

            val = (String) attributes.get("DISPLAY\\LINEPEN\\COLOR");
            if (val!=null) {
                int rgb = parseColor(val);
                color = new Color(rgb);
            }

            lineStyle = RenditionFactory.createPenRendition(style, width, color);
        }

        /* symbol display information */
        // the SYMBOL attribute
        val = (String) attributes.get("DISPLAY\\SYMBOL");
        if (val != null) {
            int code = 33;
            int fontSize = 8;
            Color color = Color.black;
            int style = 0;
            String fontFamily = null;

            val = (String) attributes.get("DISPLAY\\SYMBOL\\CODE");
            if (val!=null) {
                code = Integer.parseInt(val);
            }
            val = (String) attributes.get("DISPLAY\\SYMBOL\\POINTSIZE");
	        if (val!=null) {
                // Point size starts at 12; POINTSIZE and then FONT\SIZE overwrite it in turn, so
                // FONT\SIZE wins when both are given.
                pointSize = Float.parseFloat(val);
	        }

            val = (String) attributes.get("DISPLAY\\SYMBOL\\COLOR");
            if (val!=null) {
                int rgb = parseColor(val);
                color = new Color(rgb);
            }

            // the symbol font size, if given, replaces the point size.
            val = (String) attributes.get("DISPLAY\\SYMBOL\\FONT\\SIZE");
            if (val!=null) {
                pointSize = Float.parseFloat(val);
            }

            val = (String) attributes.get("DISPLAY\\SYMBOL\\FONT\\DESCRIPTION");
            if ((val!=null) && (val.length()!=0)) {
                fontFamily = val;
            }

            val = (String) attributes.get("DISPLAY\\SYMBOL\\FONT\\STYLE");
            if (val!=null) {
                style = Integer.parseInt(val);
            }

            pointStyle = RenditionFactory.createSymbolRendition(code, color, pointSize, fontFamily, style, 0.0);

            val = (String) attributes.get("DISPLAY\\SYMBOL\\FONT\\OPAQUE");
            // The symbol background is always white, whether or not the box or halo effect is set.
            pointStyle.setValue(Rendition.SYMBOL_BACKGROUND,Color.white);

            if ((val!=null) &&
                 (val.equals("1") ||
                 val.equalsIgnoreCase(TRUE_VALUE))) {
                 pointStyle.setValue(Rendition.FILTER_EFFECTS,Rendition.FilterEffects.BOX);
            }
            else {
                // bit 1 of the extended style is the halo flag
                val = (String) attributes.get("DISPLAY\\SYMBOL\\FONT\\EXTSTYLE");
                if (val!=null) {
                    int bitmap = Integer.parseInt(val);
                    if ((bitmap & 1) > 0) {
                         pointStyle.setValue(Rendition.FILTER_EFFECTS,Rendition.FilterEffects.HALO);
                    }
                }
            }
        }

        /* convert the label position and offset into label alignment and offset */
        if (labelPosition != -1) {
            // Position -1 means no LABEL\POSITION was given; an offset without a position is then
            // ignored.
            applyLabelPosition(labelProperties, labelPosition, labelOffset);
        }

        // apply the thematic attributes to the layer
        if (areaStyle!=null || lineStyle!=null || pointStyle!=null) {
            // An OverrideTheme is added only when at least one of the three styles was given.
            OverrideTheme overrideTheme = new OverrideTheme(areaStyle, lineStyle, pointStyle, "override");
            layer.getThemeList().add(overrideTheme);
        }
    }

    /*------------------------------------------------------------------------*/

    /**
     * Parse the string into a DoublePoint structure.  It is assumed to be a pair
     * of comma separated floating points.
     * <p>
     * e.g. 123.456,-11.123
     */
    private static DoublePoint parseDoublePoint(String input) {
        int index = input.indexOf(',');
        // Input must hold a comma; without one substring throws StringIndexOutOfBoundsException.
        double xVal = Double.parseDouble(input.substring(0,index));
        double yVal = Double.parseDouble(input.substring(index+1));
        return new DoublePoint(xVal, yVal);
    }

    /**
     * Masks out all but the low 24 bits of the long encoded color.
     */
    private int parseColor(String input) {
        // The value is parsed as a long and only the low 24 bits kept as RGB, e.g. 16711680 gives
        // 0xFF0000, pure red.
        return (int)(Long.parseLong(input) & 0xFFFFFF);
    }


    /**
     * Loads the layers from this geoset into the given MapJ.
     * The view information (center, zoom etc.) from the geoset is also loaded
     * if overrideDisplay is true, in which case the existing layers are removed first.
     * <p>
     * The new layers are appended onto the current layer list.
     */
    protected static void loadGeoset(MapJ mapJ, BufferedReader reader, String baseDir, String displayCoordString, int zoomInt, String mapXtremeServer, boolean overrideDisplay) throws Exception {
        // read the contents of the geoset into a separate reader object.
        GeosetReader map = new GeosetReader(mapJ, reader, baseDir, displayCoordString, zoomInt, mapXtremeServer);

        // apply map information to the MapJ instance.
        if (overrideDisplay) {
            // set distance units for mapJ
            if (map.distanceUnit != null) {
                // View settings, including units, coordinate systems and the clearing of layers,
                // apply only when overrideDisplay is true.
                mapJ.setDistanceUnits( map.distanceUnit);
            }

            // set the coordSystems
            CoordSys mapJNumericCoordSys = mapJ.getNumericCoordSys();
            if (map.numericCoordSys != null) {
                // The geoset's numeric system is set first so setBounds and setCenter read the
                // geoset's coordinates.
                mapJ.setNumericCoordSys(map.numericCoordSys);
            }

            if (map.displayCoordSys != null) {
                mapJ.setDisplayCoordSys(map.displayCoordSys);
            }

            // set the bounds, or the zoom and center, for mapJ
            if (map.bounds != null) {
                mapJ.setBounds(map.bounds);
            }
            else {
                if (map.zoom != null) {
                    mapJ.setZoom(map.zoom);
                }
                if (map.center != null) {
                    mapJ.setCenter(map.center);
                }
            }
            // set the numeric coordSys back for mapJ;
            // the geoset's one is only used while applying the view.
            if (map.numericCoordSys != null) {
                // Restores the MapJ's previous numeric system once the view has been applied.
                mapJ.setNumericCoordSys(mapJNumericCoordSys);
            }

            // remove all pre-existing layers
            mapJ.getLayers().removeAllLayers(false);
        }

        // pass the list of layers from the geoset into the MapJ.
        for (int i=0; i < map.layers.size(); i++) {
            // Layers are moved into the MapJ without repaints, keeping the geoset order after any
            // existing layers.
            mapJ.getLayers().appendLayer(map.layers.elementAt(i), false);
        }
    }

    /**
     * Converts the label position and label offset to the alignment and offset
     * of the label properties.
     */
    private static void applyLabelPosition(BaseLabelProperties labelProperties,int labelPosition, int labelOffset) {
        DoublePoint offset = new DoublePoint();
        switch (labelPosition) {
        case 0:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_CENTER);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_CENTER);
            break;
        case 1:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_BOTTOM);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_RIGHT);
            // Positions 1 to 8 place the label around the anchor; the offset sign follows the
            // side, e.g. position 3 with offset 4 gives (4, -4). Other values keep a zero offset
            // and the current alignment.
            offset.set(-labelOffset, -labelOffset);
            break;
        case 2:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_BOTTOM);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_CENTER);
            offset.set(0.0, -labelOffset);
            break;
        case 3:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_BOTTOM);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_LEFT);
            offset.set(labelOffset, -labelOffset);
            break;
        case 4:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_CENTER);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_RIGHT);
            offset.set(-labelOffset, 0.0);
            break;
        case 5:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_CENTER);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_LEFT);
            offset.set(labelOffset, 0.0);
            break;
        case 6:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_TOP);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_RIGHT);
            offset.set(-labelOffset, labelOffset);
            break;
        case 7:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_TOP);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_CENTER);
            offset.set(0.0, labelOffset);
            break;
        case 8:
            labelProperties.setVerticalAlignment(LabelProperties.VERT_ALIGN_TOP);
            labelProperties.setHorizontalAlignment(LabelProperties.HORIZ_ALIGN_LEFT);
            offset.set(labelOffset, labelOffset);
            break;
        }
        // apply the calculated offsets
        labelProperties.setOffset(offset);
    }

    private final String readLine() throws IOException {
        String line = reader.readLine();
        // Every read updates eof, so callers test eof right after readLine.
        eof = (line == null); // value is now set
        return line;
    }
}
