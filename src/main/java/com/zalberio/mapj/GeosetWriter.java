/*
 * Serializes the state of a MapJ as a text geoset made of quoted key/value lines. The output has a
 * header, then metadata (projection, center, bounds, zoom and map unit), then one TABLE entry for
 * each layer whose data provider helper is TAB based. Each table entry carries visibility flags,
 * an optional zoom range, DISPLAY settings built from the layer's override themes, and LABEL
 * settings. writeGeoset drives this sequence and then closes and clears the writer, so an instance
 * produces a single geoset. The invalid-layer list is computed once and shared by writeTables,
 * isValidLayer and getInvalidLayers.
 */
package com.zalberio.mapj;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.theme.Theme;
import com.zalberio.unit.MeasuredQuantity;
import com.zalberio.unit.UnitUtil;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Writes the contents of a MapJ as a geoset map definition.
 */

public class GeosetWriter {
    
    /**
     * Buffered text writer over the caller's stream. It stays null when the constructor gets a
     * null stream, and writeGeoset sets it to null after closing.
     */
    protected PrintWriter writer;
    
    protected MapJ map;

    /**
     * Layers whose data provider helper is not a TABDataProviderHelper. These are skipped when
     * tables are written. The list is filled only once, by collectInvalidLayers.
     */
    protected java.util.Vector invalidLayers;
    
    /**
     * Guard that makes collectInvalidLayers a one-time scan, so later changes to the map's layers
     * are not picked up.
     */
    protected boolean layersCollected = false;
    
    // -------------------------------------------------------------
    // ctor
    // -------------------------------------------------------------

    /**
     * Creates a writer for the specified <code>MapJ</code> that
     * writes to the given <code>OutputStream</code>.
     */
    public GeosetWriter(MapJ map, OutputStream os) {
        // A null stream leaves writer unset; no output method can work until writer is assigned.
        if (os != null)
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(os)));
        this.map = map;
        invalidLayers = new java.util.Vector();
    }
    
    
    // -------------------------------------------------------------
    // public methods
    // -------------------------------------------------------------
    /**
     * Writes a geoset containing the contents of the specified <code>MapJ</code>
     * into the specified stream. Closes the stream after writing.
     */
    public void writeGeoset() {
        // The order is fixed: the metadata keys, then the table keys, then the closing
        // end_metadata line.
        writeMetadata();
        writeTables();
        writer.println("end_metadata");
        writer.flush();
        // Closing the PrintWriter also closes the wrapped OutputStreamWriter and so the caller's
        // stream.
        writer.close();
        writer = null;
    }
    
    // -------------------------------------------------------------
    // protected methods
    // -------------------------------------------------------------


    protected void writeMetadata() {
        writer.println("!GEOSET");
        writer.println("!VERSION 100");
        writer.println("begin_metadata");
        // Root key with an empty value, written before any GEOSET child key.
        writer.println("\"\\GEOSET\" = \"\"");

        writeProjection();

        // The center and bounds are held in the numeric coordinate system and converted into the
        // display system before writing, because the projection key describes the display system.
        CoordSys numericCS = map.getNumericCoordSys();
        CoordSys linearCS = map.getDisplayCoordSys();
        CoordTransform cxf = new CoordTransform(numericCS, linearCS);

        // Center, bounds and zoom each have their own try block, so a failure drops only that key
        // and the other keys are still written.
        try {
            DoublePoint center = map.getCenter();
            // The transformed point is written from the same object that was passed to forward, so
            // the output is whatever forward leaves in it.
            cxf.forward(center);
            writeProperty("\"\\GEOSET\\CENTER", formatPoint(center));
        } catch (Exception e) {
            // silence errors
        }
        DoubleRect mbr = null;
        try {
            mbr = map.getBounds();
            cxf.forward(mbr);

            // The MBR parent key is written only after the transform has completed, together with
            // its two corner children.
            writer.println("\"\\GEOSET\\MBR\" = \"\"");
            writeProperty("\"\\GEOSET\\MBR\\LOWERLEFT", formatPoint(new DoublePoint(mbr.xmin, mbr.ymin)));
            writeProperty("\"\\GEOSET\\MBR\\UPPERRIGHT", formatPoint(new DoublePoint(mbr.xmax, mbr.ymax)));
        } catch (Exception e) {
            // silence errors
        }
        
        try {
            writeProperty("\"\\GEOSET\\ZOOMLEVEL", Double.toString(map.getZoom()));
        } catch (Exception e) {
            // silence errors
        }
        // This key is written as FALSE in every geoset.
        writeProperty("\"\\GEOSET\\AUTOLAYER", "FALSE");
        writeMapUnit();
        
    }
    
    protected void writeTables() {
        writer.println("\"\\TABLE\" = \"\"");
        // collect the invalid layers (layers that are not TAB based)
        collectInvalidLayers(map.getLayers());
        // Table numbers come from the 1-based layer position, not from a count of written tables.
        // For layers A (TAB), B (non-TAB), C (TAB) the keys are TABLE\1 and TABLE\3, with no
        // TABLE\2.
        for (int i = 1; i <= map.getLayers().size(); i++) {
            // The buffer is flushed before each layer, so output is pushed to the stream as each
            // table is handled.
            writer.flush();
            Layer layer = map.getLayers().elementAt(i-1);
            if (isValidLayer(layer))
                writeTable(layer, i);
        }
    }

    protected void writeTable(Layer layer, int number) {
        // The name keeps the leading quote used by every key. For table 3 it is "\TABLE\3, and
        // writeProperty adds the closing quote.
        String tablenum = "\"\\TABLE\\" + Integer.toString(number);
        writer.println(tablenum + "\" = \"\"");
        
        writeProperty(tablenum + "\\FILE", layer.getTableDescHelper().getTableName());
        writeProperty(tablenum + "\\DESCRIPTION", layer.getName().toLowerCase());
        // Boolean.toString gives true/false, which are upper-cased to TRUE/FALSE as in the other
        // boolean keys.
        writeProperty(tablenum + "\\ISVISIBLE", new Boolean(layer.isVisible()).toString().toUpperCase());
        writeProperty(tablenum + "\\AUTOLABEL", new Boolean(layer.isAutoLabel()).toString().toUpperCase());
        writeProperty(tablenum + "\\SELECTABLE", new Boolean(layer.isSelectable()).toString().toUpperCase());
        
        // The ZOOM group, with MIN and MAX, is written only for zoom layers.
        if (layer.isZoomLayer()) {
            writeProperty(tablenum + "\\ZOOM", "");
            writeProperty(tablenum + "\\ZOOM\\MIN", Double.toString(layer.getZoomMin()));
            writeProperty(tablenum + "\\ZOOM\\MAX", Double.toString(layer.getZoomMax()));
            
        }
                
        // write DISPLAY properties
        Rendition[] rend = getOverrideRenditions(layer.getThemeList());
        // A DISPLAY group is written only when the layer has at least one override theme;
        // getOverrideRenditions returns null otherwise.
        if (rend != null) writeDisplay(rend, tablenum + "\\DISPLAY");
            
        // write labels
        String label = tablenum + "\\LABEL";
        // The LABEL group is written for every valid layer, whether or not labels are enabled.
        writeLabel(layer.getLabelProperties(), label);
    }

    protected void writeLabel(BaseLabelProperties props, String labelNum) {
        
        int unitcode = 0;
        String unitName = null;
        String unitAbbr = null;

        
        // The default rendition comes first and the label rendition is merged into it, so
        // attributes the label does not set fall back to the defaults. This lets the font lookups
        // below read values without null checks.
        Rendition defaultRendition = RenditionImpl.getDefaultRendition();
        defaultRendition.merge(props.getRendition());
        
        writer.println(labelNum + "\" = \"\"");
        if (props.isZoom()) {
            writeProperty(labelNum + "\\ZOOM", "");
            // Only the scalar part of each distance is written; its unit is not stored.
            writeProperty(labelNum + "\\ZOOM\\MIN", Double.toString(((MeasuredQuantity)props.getDistanceMin()).getScalarValue()));
            writeProperty(labelNum + "\\ZOOM\\MAX", Double.toString(((MeasuredQuantity)props.getDistanceMax()).getScalarValue()));
        }
        writeProperty(labelNum + "\\FONT", "");
        
        // The style is a bit mask: bold 1, italic 2, underline 4. For example, bold plus underline
        // gives 1 | 4 = 5.
        boolean bold = defaultRendition.getFloat(Rendition.FONT_WEIGHT).floatValue() == 2.0;
        boolean italic = ((Rendition.FontStyle)defaultRendition.getValue(Rendition.FONT_STYLE)) == Rendition.FontStyle.ITALIC;
        boolean underline = defaultRendition.getInteger(Rendition.TEXT_DECORATIONS).intValue() == 1;
        int style = 0;
        if (bold) style |= 1;
        if (italic) style |= 1<<1;
        if (underline) style |= 1<<2;
        
        writeProperty(labelNum + "\\FONT\\STYLE", Integer.toString(style));

        Rendition.FilterEffects filterEffect = (Rendition.FilterEffects)defaultRendition.getValue(Rendition.FILTER_EFFECTS);
        // A HALO filter maps to EXTSTYLE 1 and a BOX filter maps to OPAQUE TRUE; any other filter
        // gives 0 and FALSE.
        boolean outlined = (filterEffect == Rendition.FilterEffects.HALO);
        boolean opaque = (filterEffect == Rendition.FilterEffects.BOX);
        int extStyle = outlined ? 1 : 0;
        writeProperty(labelNum + "\\FONT\\EXTSTYLE", Integer.toString(extStyle));
        writeProperty(labelNum + "\\FONT\\OPAQUE", String.valueOf(opaque).toUpperCase());

        writeProperty(labelNum + "\\FONT\\DESCRIPTION", defaultRendition.getString(Rendition.FONT_FAMILY));   

        String sizeHeading = labelNum + "\\FONT\\SIZE";
        float size = (float) ((MeasuredQuantity)defaultRendition.getDistance(Rendition.FONT_SIZE)).getScalarValue();

        writeProperty(sizeHeading, String.valueOf(size));   
        String colorHeading = labelNum + "\\FONT\\FORECOLOR";
        Object obj = defaultRendition.getValue(Rendition.SYMBOL_FOREGROUND);
        if (obj != null && obj instanceof java.awt.Color) {
            // Masking with 0xFFFFFF drops the alpha byte and keeps 24-bit RGB. Opaque red,
            // 0xFFFF0000, is written as 16711680.
            writeProperty(colorHeading, Integer.toString(((java.awt.Color) obj).getRGB() & 0xFFFFFF));   
        }           
        String backHeading = labelNum + "\\FONT\\BACKCOLOR";
        obj = defaultRendition.getValue(Rendition.SYMBOL_BACKGROUND);
        if (obj != null && obj instanceof java.awt.Color) {
            writeProperty(backHeading, Integer.toString(((java.awt.Color) obj).getRGB() & 0xFFFFFF));
        }
        writeProperty(labelNum + "\\DUPLICATE", new Boolean(props.isDuplicationAllowed()).toString().toUpperCase());
        writeProperty(labelNum + "\\OVERLAP", new Boolean(props.isOverlapAllowed()).toString().toUpperCase());
        // PARALLEL is the inverse of the horizontal line-label flag.
        writeProperty(labelNum + "\\PARALLEL", new Boolean(!props.isLineLabelHorizontal()).toString().toUpperCase());
                
        // position and offset
        int[] posandoffset = computeLabelPosition(props);
        int pos, off;
        pos = posandoffset[0];
        // A position of -1 means alignment or offset was missing, so neither POSITION nor OFFSET
        // is written.
        if (pos != -1) {
            writeProperty(labelNum + "\\POSITION", String.valueOf(pos));
            // The offset is reduced by half the font size, truncated. With size 10.0 and a
            // computed offset of 12 the written value is 12 - 5 = 7.
            off = posandoffset[1] - (int)(size / 2);
            writeProperty(labelNum + "\\OFFSET", String.valueOf(off));
        }
    }
    
    // Maps the label alignment and offset to a geoset position code and offset.
    private int[] computeLabelPosition(BaseLabelProperties props) {
        // return values:
        int pos = -1, off = -1;		
            
        // local variables
        int dx, dy, dist;
        Integer va = props.getVerticalAlignment();
        Integer ha = props.getHorizontalAlignment();
        DoublePoint ofst = props.getOffset();
        
        // The result stays {-1, -1} unless alignments and offset are all present.
        if (va != null && ha != null && ofst != null) {
            dx = (int)ofst.x;
            dy = (int)ofst.y;
            // The Euclidean length uses the truncated offsets and is truncated again. An offset of
            // (3, 4) gives 5.
            dist = (int)Math.sqrt(dx * dx + dy * dy);
            
            // Right alignment gives 1, 6 or 4 for bottom, top and other vertical alignments.
            // Center gives 2, 7 or 0, and any other horizontal alignment gives 3, 8 or 5. Corner
            // codes use the diagonal distance as the offset, and side codes use one signed axis
            // component.
            if (ha == LabelProperties.HORIZ_ALIGN_RIGHT) {
                if (va == LabelProperties.VERT_ALIGN_BOTTOM) {
                    pos = 1;
                    off = dist;
                } else if (va == LabelProperties.VERT_ALIGN_TOP) {
                    pos = 6;
                    off = dist;
                } else {
                    pos = 4;
                    // Right-aligned at middle uses the negated x offset, so dx = 6 gives -6.
                    off = -dx;
                }
            } else if (ha == LabelProperties.HORIZ_ALIGN_CENTER) {
                if (va == LabelProperties.VERT_ALIGN_BOTTOM) {
                    pos = 2;
                    off = -dy;
                } else if (va == LabelProperties.VERT_ALIGN_TOP) {
                    pos = 7;
                    off = dy;
                } else {
                    // Centered on both axes has no offset.
                    pos = 0;
                    off = 0;
                }
            } else {
                if (va == LabelProperties.VERT_ALIGN_BOTTOM) {
                    pos = 3;
                    off = dist;
                } else if (va == LabelProperties.VERT_ALIGN_TOP) {
                    pos = 8;
                    off = dist;
                } else {
                    pos = 5;
                    off = dx;
                }
            }
        }
        
        return new int[] {pos, off};
    }
    
    
    /**
     * Slots are 0 region (or common), 1 line and 2 point. This is the layout getThemeRenditions
     * builds.
     */
    protected void writeDisplay(com.zalberio.graphics.Rendition[] rend, String displayhdr) {
        writer.println(displayhdr + "\" = \"\"");
        if (rend[0] == null) {
            // When slot 0 is empty, a copy of the array gets the line rendition, or the point
            // rendition if there is no line. The caller's array is left as it was, and later
            // lookups have a slot 0 to fall back to.
            rend = rend.clone();
            rend[0] = rend[1] != null ? rend[1] : rend[2];
        }
        
        java.awt.Paint linePaint = null;
        java.awt.Color fillForeColor = null;
        java.awt.Color fillBackgroundColor = null;
        java.awt.Color fillBackColor = null;
        
        writeProperty(displayhdr + "\\BRUSH", "");
        String brushPatternHdr = displayhdr + "\\BRUSH\\PATTERN";
        int patnum = 2;
        boolean transparent = false;
        // A fill opacity of 0 gives pattern 1 and TRANSPARENT 1. Any other value, or no value,
        // gives pattern 2 and TRANSPARENT 0.
        Object obj = rend[0].getInteger(Rendition.FILL_OPACITY);
        if(obj != null)
        {
            int opacity = ((Integer)obj).intValue();
            patnum = opacity == 0 ? 1 : 2;
            transparent = opacity == 0;
        }       
        writeProperty(brushPatternHdr, Integer.toString(patnum));
        writeProperty(displayhdr + "\\BRUSH\\TRANSPARENT", Integer.toString(transparent ? 1 : 0));           
        String brushForeColorHdr = displayhdr + "\\BRUSH\\FORECOLOR";
        // The fill can be a plain Color or a nested Rendition. Only the nested form supplies a
        // BACKCOLOR, taken from its symbol background.
        obj = rend[0].getValue(Rendition.FILL);
        if(obj != null)
        {
            if (obj instanceof java.awt.Color) {
                writeProperty(brushForeColorHdr, Integer.toString(((java.awt.Color) obj).getRGB() & 0xFFFFFF));    
            } else {
                Rendition fillRend = (Rendition)obj;
                obj = fillRend.getValue(Rendition.SYMBOL_FOREGROUND);
                if(obj instanceof java.awt.Color)
                {
                    fillForeColor = (java.awt.Color)obj;
                    writeProperty(brushForeColorHdr, Integer.toString(fillForeColor.getRGB() & 0xFFFFFF));    
                }
                String fillBackColorHdr = displayhdr + "\\BRUSH\\BACKCOLOR";
                obj = fillRend.getValue(Rendition.SYMBOL_BACKGROUND);
                if(obj instanceof java.awt.Color)
                {
                    fillBackColor = (java.awt.Color)obj;
                    writeProperty(fillBackColorHdr, Integer.toString(fillBackColor.getRGB() & 0xFFFFFF));  
                }
            }
        }
        
        writeProperty(displayhdr + "\\PEN", "");    
        String penforecolorhdr = displayhdr + "\\PEN\\COLOR";
        // The stroke follows the same rule: a Color is used directly, and otherwise the nested
        // rendition's symbol foreground is used.
        Object penobj = rend[0].getValue(Rendition.STROKE);
        if(penobj != null)
        {
            if (penobj instanceof java.awt.Color) {
            writeProperty(penforecolorhdr, Integer.toString(((java.awt.Color) penobj).getRGB() & 0xFFFFFF));    
            } else {
                Object forecolorObj = ((Rendition)penobj).getValue(Rendition.SYMBOL_FOREGROUND);
                if (forecolorObj instanceof java.awt.Color) {
                    writeProperty(penforecolorhdr, Integer.toString(((java.awt.Color) forecolorObj).getRGB() & 0xFFFFFF));    
                }
            }
        }           
        String penwidthhdr = displayhdr + "\\PEN\\LINEWIDTH";
        Object widthobj = rend[0].getInteger(Rendition.STROKE_WIDTH);
        if(widthobj != null)
            writeProperty(penwidthhdr, widthobj.toString());    
        // LINESTYLE is 0 only when the rendition has neither a stroke nor a stroke width, and 1
        // otherwise.
        boolean notransparent = (rend[0].getValue(Rendition.STROKE) == null) && (rend[0].getInteger(Rendition.STROKE_WIDTH) == null);
        String linestyle = notransparent ? "0" : "1";
        writeProperty(displayhdr + "\\PEN\\LINESTYLE", linestyle);  
        
        
        // LINEPEN reads the line rendition when slot 1 is set and falls back to slot 0 otherwise.
        int renindex = rend[1] == null ? 0 : 1;
        writeProperty(displayhdr + "\\LINEPEN", "");    
        String linePenColorHdr = displayhdr + "\\LINEPEN\\COLOR";
        penobj = rend[renindex].getValue(Rendition.STROKE);
        if(penobj != null)
        {
            if (penobj instanceof java.awt.Color) {
            writeProperty(linePenColorHdr, Integer.toString(((java.awt.Color) penobj).getRGB() & 0xFFFFFF));    
            } else {
                Object forecolorObj = ((Rendition)penobj).getValue(Rendition.SYMBOL_FOREGROUND);
                if (forecolorObj instanceof java.awt.Color) {
                    writeProperty(linePenColorHdr, Integer.toString(((java.awt.Color) forecolorObj).getRGB() & 0xFFFFFF));    
                }
            }
        }           
        String linePenWidthHdr = displayhdr + "\\LINEPEN\\LINEWIDTH";
        widthobj = rend[renindex].getInteger(Rendition.STROKE_WIDTH);
        if(widthobj != null)
            writeProperty(linePenWidthHdr, widthobj.toString());     
        notransparent = rend[renindex].getValue(Rendition.STROKE) == null && rend[renindex].getInteger(Rendition.STROKE_WIDTH) == null;
        linestyle = notransparent ? "0" : "1";
        writeProperty(displayhdr + "\\LINEPEN\\LINESTYLE", linestyle);      
        
        
        // Symbol Rendition 
        renindex = rend[2] == null ? 0 : 2;
        writeProperty(displayhdr + "\\SYMBOL", "");
        String symbolCodeHdr = displayhdr + "\\SYMBOL\\CODE";
        String symbolString = rend[renindex].getString(Rendition.SYMBOL_STRING);
        if(symbolString != null)
        {
            // The symbol code is the numeric char value of the first character of the symbol
            // string; "A" would give 65.
            Integer symbolNumber = new Integer(symbolString.charAt(0));
            writeProperty(symbolCodeHdr, symbolNumber.toString()); 
        }           
        
        String symbolHdr = displayhdr + "\\SYMBOL\\COLOR";
        Object symbolForeground = rend[renindex].getValue(Rendition.SYMBOL_FOREGROUND);
        if(symbolForeground != null && (symbolForeground instanceof java.awt.Color))
        {
            String symbolColor = Integer.toString(((java.awt.Color)symbolForeground).getRGB() & 0xFFFFFF);
            writeProperty(symbolHdr, symbolColor); 
            // The same symbol color is written both as the symbol COLOR and as the symbol font
            // FORECOLOR.
            writeProperty(displayhdr + "\\SYMBOL\\FONT\\FORECOLOR", symbolColor);   
        }           
        symbolHdr = displayhdr + "\\SYMBOL\\POINTSIZE";
        MeasuredQuantity distFontSize = (MeasuredQuantity)rend[renindex].getDistance(Rendition.FONT_SIZE);
        // Point size is taken from the font size distance, and only its scalar value is written.
        // It goes to both POINTSIZE and FONT\SIZE.
        Float fontSize = distFontSize != null ? new Float(distFontSize.getScalarValue()) : null;
        if(fontSize != null)
        {
            String symbolSize = fontSize.toString();
            writeProperty(symbolHdr, symbolSize); 
            writeProperty(displayhdr + "\\SYMBOL\\FONT\\SIZE", symbolSize);
        }           
        writeProperty(displayhdr + "\\SYMBOL\\FONT", "");    
        symbolHdr = displayhdr + "\\SYMBOL\\FONT\\DESCRIPTION";    
        String fontFamily = rend[renindex].getString(Rendition.FONT_FAMILY);
        if(fontFamily != null)
            writeProperty(symbolHdr, fontFamily); 
        // There is no default rendition merged in here, so unset weight or decorations give a
        // non-bold, non-underlined style. The bit mask is the same one writeLabel uses.
        boolean bold = false;
        Float fontWeight = rend[renindex].getFloat(Rendition.FONT_WEIGHT);
        if (fontWeight != null) {
            bold = fontWeight.floatValue() == 2.0f; 
        }
            
        boolean italic = ((Rendition.FontStyle)rend[renindex].getValue(Rendition.FONT_STYLE)) == Rendition.FontStyle.ITALIC;
        boolean underline = false;
        Integer decorations = rend[renindex].getInteger(Rendition.TEXT_DECORATIONS);
        if (decorations != null) {
            underline = decorations.intValue() == 1;
        }
        
        int style = 0;
        if (bold) style |= 1;
        if (italic) style |= 1<<1;
        if (underline) style |= 1<<2;
        
        writeProperty(displayhdr + "\\SYMBOL\\FONT\\STYLE", Integer.toString(style));

        // The filter mapping is the same as for labels: HALO gives EXTSTYLE 1 and BOX gives OPAQUE
        // TRUE.
        Rendition.FilterEffects filterEffect = ((Rendition.FilterEffects)rend[renindex].getValue(Rendition.FILTER_EFFECTS));
        boolean outlined = (filterEffect == Rendition.FilterEffects.HALO);
        boolean opaque = (filterEffect == Rendition.FilterEffects.BOX);
        int extStyle = outlined ? 1 : 0;
        writeProperty(displayhdr + "\\SYMBOL\\FONT\\EXTSTYLE", Integer.toString(extStyle));
        writeProperty(displayhdr + "\\SYMBOL\\FONT\\OPAQUE", String.valueOf(opaque).toUpperCase());
        
        
        symbolHdr = displayhdr + "\\SYMBOL\\FONT\\BACKCOLOR";      
        Object symbolBackground = rend[renindex].getValue(Rendition.SYMBOL_BACKGROUND);
        if(symbolBackground != null && (symbolBackground instanceof java.awt.Color))
        {
            String symbolBackColor = Integer.toString(((java.awt.Color)symbolBackground).getRGB() & 0xFFFFFF);
            writeProperty(symbolHdr, symbolBackColor); 
        }
    }
    
    
    protected void writeProjection() {
        // The projection string describes the display coordinate system, which is the system the
        // center and bounds are converted into.
        writeProperty("\"\\GEOSET\\PROJECTION", map.getDisplayCoordSys().createMapXString());
    }

    protected void writeMapUnit() {
        // MAPUNIT is the linear unit index of the map's distance units, not the unit name.
        writeProperty("\"\\GEOSET\\MAPUNIT", Integer.toString(
            UnitUtil.getLinearUnitIndex(map.getDistanceUnits())));
    }
        
    protected void writeProperty(String name, String value) {
        // Names already carry their leading quote. Name "\GEOSET\ZOOMLEVEL with value 10.0 prints
        // "\GEOSET\ZOOMLEVEL" = "10.0".
        writer.println(name + "\" = \"" + value + '"');
    }
    
    protected void collectInvalidLayers(com.zalberio.mapj.Layers layers) {
        if (layersCollected) 
            return;
        Layer l;
        for (int i = 0; i < layers.size(); i++) {
            l = layers.elementAt(i);
            // A layer counts as valid only when its data provider helper is a
            // TABDataProviderHelper; every other layer is added to the list.
            if (!(l.getDataProviderRef().getDataProviderHelper() instanceof com.zalberio.dp.tab.TABDataProviderHelper)) {
                // add the layer to the invalid list
                invalidLayers.addElement(l);
            }
        }
        layersCollected = true;
    }
    
    protected com.zalberio.graphics.Rendition[] getOverrideRenditions(com.zalberio.theme.ThemeList themelist) {
        // loop through the list of themes only keep the override themes
        java.util.Vector oRenditions = new java.util.Vector();
        // local variables
        com.zalberio.graphics.Rendition[] returnRenditions = null;
        
        // for each theme....
        Theme theme;
        // Only OverrideTheme instances are kept; null entries and other theme types are ignored.
        for (int i = 0; i < themelist.size(); i++) {
            theme = themelist.elementAt(i);
            if (theme != null && theme instanceof com.zalberio.theme.OverrideTheme) {
                oRenditions.addElement(theme);
            }
        }
        // if there are no OverrideThemes, returnRenditions == null
        // if there is just 1, we can return its renditions
        int size = oRenditions.size();
        // With exactly one override theme its renditions are returned as they are, which can be
        // null when the theme defines none.
        if (size == 1) {
            returnRenditions = getThemeRenditions((com.zalberio.theme.OverrideTheme)oRenditions.elementAt(0));
        } else if (size != 0) {
            // this is the tricky part -- need to merge all the OverrideThemes!
            
            // local variables
            com.zalberio.graphics.Rendition[] tempr;
            boolean allAreNull[] = {true, true, true};
            returnRenditions = new com.zalberio.graphics.Rendition[3];
            
            // With several themes the list is walked from last to first. For each slot, the first
            // non-null rendition found becomes the base object. Renditions from earlier themes are
            // then merged into that object with merge(..., true).
            for (int i = size - 1; i >= 0; i--) {
                tempr = getThemeRenditions((com.zalberio.theme.OverrideTheme)oRenditions.elementAt(i));
                if (tempr == null)
                    continue;
                for (int j = 0; j < 3; j++) {
                    if (tempr[j] != null) {
                        if (allAreNull[j]) {
                            returnRenditions[j] = tempr[j];
                            // tempr[j] is non-null here, so this clears the flag and later themes
                            // merge into this slot.
                            allAreNull[j] = (returnRenditions[j] == null);
                        } else {
                            returnRenditions[j].merge(tempr[j], true);
                        }
                    }
                }
            }
        }
        
        return returnRenditions;
    }
    
    protected com.zalberio.graphics.Rendition[] getThemeRenditions(com.zalberio.theme.OverrideTheme otheme) {
        // local variables
        com.zalberio.graphics.Rendition[] returnRenditions = new com.zalberio.graphics.Rendition[3];
        // A common rendition fills only slot 0. Otherwise the separate region, line and point
        // renditions fill slots 0, 1 and 2.
        com.zalberio.graphics.Rendition common = otheme.getCommonRendition();
        if (common != null) {
            returnRenditions[0] = common;
        } else {
            returnRenditions[0] = otheme.getRegionRendition();
            returnRenditions[1] = otheme.getLineRendition();
            returnRenditions[2] = otheme.getPointRendition();
        }
        
        // Returning null when every slot is empty lets getOverrideRenditions skip the theme.
        if (returnRenditions[0] == null && returnRenditions[1] == null && returnRenditions[2] == null) {
            returnRenditions = null;
        }
        
        return returnRenditions;
    }
    
    public java.util.Vector getInvalidLayers() {
        // This triggers the one-time scan if writeTables has not run yet.
        collectInvalidLayers(map.getLayers());
        // A shallow copy is returned, so a caller adding or removing elements does not change
        // which layers are skipped.
        return (java.util.Vector)invalidLayers.clone();
    }
    
    protected boolean isValidLayer(Layer layer) {
        // Before collectInvalidLayers has run, the list is empty and every layer counts as valid.
        return !invalidLayers.contains(layer);
    }

    protected String formatPoint(DoublePoint pt)
    {
        // Coordinates are joined as "x, y" with Java's default double text, so (1.5, 2.0) becomes
        // "1.5, 2.0".
        return new StringBuffer().append(pt.x).append(", ").append(pt.y).toString();
    }

}
