/*
 * Lays out a theme legend as a table with one row per theme range or value: a colour swatch, a
 * spacer and a description. The row count comes from the theme's size. Subclasses fill the
 * renditions and descriptions arrays through initRenditions and initDescriptions before they call
 * layoutComponents. Both arrays are kept in data order, but rows can be drawn in reverse.
 * toDataIndex maps a displayed row to its data index, and the by-row accessors find components by
 * their position in keyPanel. getParamList saves the row settings and descriptions so the
 * ParamList constructor can rebuild them.
 */
package com.zalberio.legend;

import com.zalberio.beans.util.RenditionPreview;
import com.zalberio.beans.util.ReadOnlyTextArea;
import com.zalberio.dp.Attribute;
import com.zalberio.graphics.Rendition;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.Theme;
import com.zalberio.util.ParamList;
import com.zalberio.util.SwingParams;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.Box;

/**
 * Base class for legends with one row per theme range or value,
 * such as RangedThemeLegend.
 */

public abstract class MultiRowThemeLegend extends ThemeLegend{
    
    private static final ResourceBundle resources = 
        ResourceBundle.getBundle("com.zalberio.legend.LegendStrings");

    /**
     * Marks that no order was chosen; toDataIndex and the row loop then behave as for ascending
     * order.
     */
    protected static final int NO_LABEL_ORDER = -1;
    
    /**
     * These are compared with the int labelOrder by unboxing, so descending is 0 and ascending is
     * 1; a LABEL_ORDER property must hold an Integer or the constructor's cast fails.
     */
    public static final Integer ORDER_DESCENDING = new Integer(0);
    public static final Integer ORDER_ASCENDING = new Integer(1);

    /**
     * Each row adds exactly a swatch, a strut and a text area, so row r's swatch is component 3r
     * and its text is component 3r+2.
     */
    private static final int COMPONENTS_PER_ROW = 3;
    
    public static final String LABEL_ORDER = "labelorder";
    
    private static final String DESCRIPTIONS_KEY = "descriptions";

    private static final String DESCRIPTION_KEY = "description";
    private static final String ROW_INSETS_KEY = "rowinsets";
    private static final String BOX_SIZE_KEY = "boxsize";
    private static final String BOX_TO_TEXT_GAP_KEY = "boxtotextgap";
    
    /**
     * Constructs a multi-row legend with the specified theme and properties.
     * @param theme The theme represented by the Legend
     * @param props The properties used to write or compute the Legend
     */
    public MultiRowThemeLegend(
        Theme theme, 
        Hashtable props
        ){
        
        super(theme, props);
        
        // For any other theme type rowCount stays 0, which leaves the legend with no rows.
        if (theme instanceof RangedTheme){
            this.rowCount = ((RangedTheme)theme).getSize();
        }else if (theme instanceof IndividualValueTheme){
            this.rowCount = ((IndividualValueTheme)theme).getSize();
        }
        this.rowInsets = new Insets(5, 5, 5, 5);
        this.boxSize = new Dimension(11, 11);
        this.boxToTextGap = 10;
        // props may be null; without LABEL_ORDER the field keeps NO_LABEL_ORDER, which a subclass
        // may replace.
        if ((props != null) && props.containsKey(LABEL_ORDER))
            this.labelOrder = ((Integer)props.get(LABEL_ORDER)).intValue();
    }

    /**
     * Constructor used internally to make a multi-row legend from the
     * specified properties
     * @param props The properties used to create the Legend
     * @param theme The MapInfo Theme object used to create the legend
     */
    protected MultiRowThemeLegend(
        Theme theme,
        ParamList props
        ) throws Exception{

        // LegendImpl restores the title, key panel, key font and geometry type from this same
        // ParamList; the theme only supplies the row count.
        super(props);

        if (theme instanceof RangedTheme){
            this.rowCount = ((RangedTheme)theme).getSize();
        }else if (theme instanceof IndividualValueTheme){
            this.rowCount = ((IndividualValueTheme)theme).getSize();
        }
        this.rowInsets = SwingParams.createInsets(props.getParamList(ROW_INSETS_KEY));
        this.boxSize = SwingParams.createDimension(props.getParamList(BOX_SIZE_KEY));
        this.boxToTextGap = props.getInt(BOX_TO_TEXT_GAP_KEY);
        this.labelOrder = props.getInt(LABEL_ORDER);

        // Descriptions are read as description0 through description(rowCount-1), so the theme's
        // size must match the count that getParamList saved.
        ParamList descList = props.getParamList(DESCRIPTIONS_KEY);
        this.descriptions = new String[this.rowCount];
        for(int i = 0; i < this.rowCount; i++){
            this.descriptions[i] = 
                descList.getString(DESCRIPTION_KEY+i);
        }
    }

    /**
     * Returns the legend's persistent parameter representation.
     */
    public ParamList getParamList(){
        ParamList state = super.getParamList();
        state.put(LABEL_ORDER, this.labelOrder);
        state.put(ROW_INSETS_KEY, SwingParams.getParamList(this.rowInsets));
        state.put(BOX_SIZE_KEY, SwingParams.getParamList(this.boxSize));
        state.put(BOX_TO_TEXT_GAP_KEY, this.boxToTextGap);
        ParamList descList = new ParamList();
        // Keys are numbered by data index; three rows give description0, description1 and
        // description2 inside a nested list.
        for(int i = 0; i < this.descriptions.length; i++){
            descList.put(DESCRIPTION_KEY+i, this.descriptions[i]);
        }
        state.put(DESCRIPTIONS_KEY, descList);
        return state;
    }

    
    /**
     * Only allocates the array; subclasses fill its entries.
     */
    protected void initDescriptions(){
        this.descriptions = new String[this.rowCount];
    }


    protected void initRenditions(){
        this.renditions = new Rendition[this.rowCount];
    }


    /**
     * Helper method that populates the GUI components
     */
    protected void layoutComponents(){
        // Lay out all the basics
        super.layoutComponents();
        
        // Add the actual table elements (keyPanel uses GridBagLayout)
        super.keyPanel.setLayout(new GridBagLayout());
        GridBagConstraints layoutConstraints = new GridBagConstraints();

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the text cell ends its row;
        // used as an inset, 0 removes the outer space between the swatch and the text.
        int lastW = 0;
        // Vertical insets are halved so two adjacent rows together give about one row inset; with
        // the default 5 each side gets 2 by integer division, so rows sit 4 apart.
        Insets lastInsets =
            new Insets(
                this.rowInsets.top/2,
                this.rowInsets.left,
                this.rowInsets.bottom/2,
                lastW);
        Insets lastRightInsets = 
            new Insets(
                this.rowInsets.top/2,
                lastW,
                this.rowInsets.bottom/2,
                this.rowInsets.right);
        // With descending order and 4 rows the loop visits data rows 3, 2, 1, 0; otherwise it
        // visits 0, 1, 2, 3.
        int currentRow = toDataIndex(0);
        for(int row = 0; row < this.rowCount; row++, currentRow = (this.labelOrder == MultiRowThemeLegend.ORDER_DESCENDING?--currentRow:++currentRow)){
        
            layoutConstraints.gridwidth = 1;
            layoutConstraints.insets = lastInsets;
            layoutConstraints.anchor = GridBagConstraints.CENTER;

            RenditionPreview box = 
                new RenditionPreview(
                    this.renditions[currentRow],
                    this.boxSize, 
                    super.geometryType);
            super.keyPanel.add(box, layoutConstraints);

            // The strut is added without constraints, so the layout's default constraints apply;
            // it still counts as the middle of the three components in its row.
            super.keyPanel.add(javax.swing.Box.createHorizontalStrut(this.boxToTextGap));
        
            layoutConstraints.gridwidth = lastW;
            layoutConstraints.insets = lastRightInsets;
            layoutConstraints.anchor = GridBagConstraints.WEST;

            // The font is set here because setLegendKeyFont only reaches text areas that are
            // already in keyPanel.
            ReadOnlyTextArea rowIntervalDescription = 
                new ReadOnlyTextArea(this.descriptions[currentRow]);
            rowIntervalDescription.setFont(super.keyFont);

            super.keyPanel.add(rowIntervalDescription, layoutConstraints);

        }

    }

    
    /**
     * Returns a prettified string representing the specified MapInfo Attribute.
     * For numeric attributes, limits the number of decimal places.
     */
    protected String formatValue(Attribute value){
        // Uses the default locale, so 3.14159 becomes "3.14" and 1234.5 may gain a grouping
        // separator, for example "1,234.5".
        if (value.isNumeric()){
            NumberFormat formatter = NumberFormat.getNumberInstance();
            formatter.setMaximumFractionDigits(2);
            return formatter.format(value.getDouble());
        }
        return value.getString();
    }
    

    /**
     * valueIndex is the displayed row, not the data index, and layoutComponents must have run
     * first.
     */
    public Rendition getRenditionAt(int valueIndex){
        RenditionPreview rowColorBox = 
            (RenditionPreview)super.keyPanel.getComponent(valueIndex*COMPONENTS_PER_ROW);
        return rowColorBox.getRendition();
    }
    
    
    /**
     * Only the swatch changes here; the renditions array is left as it is, and RangedThemeLegend
     * also passes the new rendition to its theme.
     */
    public void setRenditionAt(Rendition rendition, int valueIndex){
        RenditionPreview rowColorBox = 
            (RenditionPreview)super.keyPanel.getComponent(valueIndex*COMPONENTS_PER_ROW);
        rowColorBox.setRendition(rendition);
    }


    public String getDescriptionAt(int valueIndex){
        ReadOnlyTextArea rowIntervalDescription = 
            (ReadOnlyTextArea)super.keyPanel.getComponent(valueIndex*COMPONENTS_PER_ROW+2);
        return rowIntervalDescription.getText();
    }


    /**
     * Updates the shown text by display index and the descriptions array by data index, so
     * getParamList saves the new text; with descending order over 4 rows, valueIndex 0 writes
     * descriptions[3].
     */
    public void setDescriptionAt(String description, int valueIndex){
        ReadOnlyTextArea rowIntervalDescription = 
            (ReadOnlyTextArea)super.keyPanel.getComponent(valueIndex*COMPONENTS_PER_ROW+2);
        rowIntervalDescription.setText(description);
        
        int i = toDataIndex(valueIndex);
        this.descriptions[i] = description;
    }

    /** Helper for figuring out (indexes of) descriptions */
    protected int toDataIndex(int i){
            // With rowCount 5 and descending order, index 1 maps to 3; with any other order the
            // index is returned unchanged.
            return ((this.labelOrder == MultiRowThemeLegend.ORDER_DESCENDING) ? this.rowCount-1-i : i);
    }//toDataIndex

    protected int labelOrder = NO_LABEL_ORDER;

    protected int rowCount;
    
    protected Insets rowInsets;
    protected Dimension boxSize;
    
    protected Rendition[] renditions;
    protected String[] descriptions;
    protected int boxToTextGap;

    private boolean enabled = true;
}
