/*
 * Builds a legend for a selection theme with a single entry. ThemeLegend sets the title from the
 * theme's name. This class then sets a 15-by-15 box and a 10-pixel gap, or restores those and the
 * description from a saved ParamList, and lays out components only after that. getParamList writes
 * the three values under the same keys the ParamList constructor reads, so a saved legend can be
 * rebuilt.
 */
package com.zalberio.legend;

import com.zalberio.beans.util.RenditionPreview;
import com.zalberio.beans.util.ReadOnlyTextArea;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.util.ParamList;
import com.zalberio.util.SwingParams;

import java.awt.Dimension;
import java.util.Hashtable;

/**
*
* Represents a legend for a MapInfo selection theme
*/

    public class SelectionThemeLegend extends ThemeLegend{
    
        private static final String DESCRIPTION_KEY = "description";
        private static final String BOX_SIZE_KEY = "boxsize";
        private static final String BOX_TO_TEXT_GAP_KEY = "boxtotextgap";

    /**
     * Constructs a legend for the specified selection theme with default
     * properties.
     */
    public SelectionThemeLegend(
        SelectionTheme theme, 
        Hashtable props
        ){
            
          super(theme, props);
          // The theme is kept here because the superclasses do not store it.
          this.theme = theme;
          
         this.boxSize = new Dimension(15, 15);
         this.boxToTextGap = 10;

         // Called last so the fields set above are already in place.
         layoutComponents();
       
    }


    /**
     * Constructor used internally to make a SelectionThemeLegend from the
     * specified properties
     */
    public SelectionThemeLegend(
        SelectionTheme theme,
        ParamList props
        ) throws Exception{

        // LegendImpl restores the title, key panel, key font and geometry type from this
        // ParamList.
        super(props);
        this.theme = theme;
     

        this.boxSize = SwingParams.createDimension(props.getParamList(BOX_SIZE_KEY));
        this.boxToTextGap = props.getInt(BOX_TO_TEXT_GAP_KEY);
        
        this.description =  props.getString(DESCRIPTION_KEY);
        
        layoutComponents();
    }


    /**
     * Helper method that populates the GUI components
     */
    protected void layoutComponents(){
       
       // Adds the title to titlePanel and puts keyPanel below it; nothing is placed inside
       // keyPanel here.
       super.layoutComponents();
       
       
    }



    public ParamList getParamList(){
        ParamList state = super.getParamList();
        state.put(BOX_SIZE_KEY, SwingParams.getParamList(this.boxSize));
        state.put(BOX_TO_TEXT_GAP_KEY, this.boxToTextGap);
        state.put(DESCRIPTION_KEY, this.description);
        return state;
  }

     protected SelectionTheme theme;
	   protected Dimension boxSize;
     protected RenditionPreview swatch;
	   protected  String description;
     protected ReadOnlyTextArea descriptionArea;
     protected int boxToTextGap;
       
 }//SelectionThemeLegend
