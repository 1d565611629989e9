package com.zalberio.legend;

import com.zalberio.dp.Attribute;
import com.zalberio.graphics.Rendition;
import com.zalberio.theme.RangedTheme;
import com.zalberio.util.ParamList;

import java.util.Date;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
*
* Represents a legend for a MapInfo ranged theme
*/

public class RangedThemeLegend extends MultiRowThemeLegend{
   
    private static final ResourceBundle resources = 
        ResourceBundle.getBundle("com.zalberio.legend.LegendStrings");

    /** key for minimum value in a ParamList */
    public static final String MIN_VALUE = "minvalue";
    
    /**
     * Constructs a legend for the specified ranged theme and properties.
     */
    public RangedThemeLegend(
        RangedTheme theme, 
        Hashtable props
        ){
            
        super(theme, props);
        // Must run after super and before initDescriptions, because it sets this.theme and the
        // label order that the later steps read.
        initTheme(theme); // order dependency
        

        boolean min = false;

        // Grab values from the props in case they were passed
        if ((props != null) && props.containsKey(MIN_VALUE)){
            // The value must be an Attribute, or the cast fails.
            this.minValue = (Attribute)props.get(MIN_VALUE);
            min = true;
        }

        // Compute default values for any attributes 
        // that weren't set above
        if (!min) this.minValue = defaultMinValue();

        initDescriptions();        
        
        // Runs only after renditions and descriptions are filled, since it reads both.
        layoutComponents();
    }


    /**
     * Constructor used internally to make a RangedThemeLegend from the
     * specified properties
     */
    public RangedThemeLegend(
        RangedTheme theme,
        ParamList props
        ) throws Exception{

        super(theme, props);
        initTheme(theme); // order dependency
       
        // The minimum value is restored from saved state, and descriptions come from the stored
        // strings, not from the theme.
        this.minValue = new Attribute(props.getParamList(MIN_VALUE));
        
        layoutComponents();
    }


    public ParamList getParamList(){
        ParamList state = super.getParamList();
        state.put(MIN_VALUE, this.minValue.getParamList());
        return state;
    }
    
    
    protected void initTheme(RangedTheme theme){
        this.theme = theme;
        // set default ordering
        if (this.labelOrder == NO_LABEL_ORDER){
            this.labelOrder = MultiRowThemeLegend.ORDER_DESCENDING;
        }

        // Renditions are copied here, when the legend is built; later changes to the theme are not
        // shown.
        initRenditions();
    }


    /**
     * Attempts to compute the minimum value of the 
     * RangedTheme used to build this legend
     */
    private Attribute defaultMinValue(){

        Attribute tmpMinValue = null;
        // The first range's upper bound is used only to find the value type, and it needs the
        // theme to have at least one range.
        Attribute lowerBound = this.theme.elementAt(0).getUpperBound();
        
        if(lowerBound.isNumeric()){ 
            tmpMinValue = new Attribute(0);
        
        }else if (lowerBound.getType() == Attribute.DATE){ // date/time attribute
            tmpMinValue = new Attribute(new Date((long)0));

        }else if (lowerBound.getType() == Attribute.STRING){ // character attribute
            tmpMinValue = 
                new Attribute(resources.getString("first_char_in_charset"));
                
        }else{
            // Types that are not numeric, date or character cannot be given a default minimum.
            throw new RuntimeException(resources.getString("Unable_to_compute_minimum_value"));
        }
            
        return tmpMinValue;

    }



    // Methods overridden from MultiRowThemeLegend
    
    protected void initDescriptions(){
        
        super.initDescriptions();
        
        for(int i = 0; i < this.rowCount; i++){

            Attribute upperBound = this.theme.elementAt(i).getUpperBound();
            // Each row runs from the previous upper bound to its own; row 0 starts at minValue.
            // For example, bounds 10 and 20 with min 0 give "0 to 10" and "10 to 20".
            Attribute lowerBound = 
                (i > 0) ? 
                    this.theme.elementAt(i-1).getUpperBound() : 
                    this.minValue;

            String upperValue = formatValue(upperBound);
            String lowerValue = formatValue(lowerBound);

            String rowIntervalDescription =
                lowerValue + " " + resources.getString("to") + " " + upperValue;
                
            this.descriptions[i] = rowIntervalDescription;
            
        }
    }

    protected void initRenditions(){
        // compute renditions
        super.initRenditions();
        for(int i = 0; i < this.rowCount; i++){
            // Copies are stored, so the swatches do not share Rendition objects with the theme.
            this.renditions[i] = 
                this.theme.elementAt(i).getRendition().getCopy();
        }
    }

    public void setRenditionAt(Rendition newRendition, int valueIndex){
        super.setRenditionAt(newRendition, valueIndex);
        
        // The display index is mapped to the data index, so the theme changes the same range as
        // the swatch.
        int i = toDataIndex(valueIndex);
        this.theme.setRenditionAt(newRendition, i);
    }
    // END: Methods overridden from MultiRowThemeLegend

    
    protected RangedTheme theme;
    
    protected Attribute minValue;
        
}
