package com.zalberio.legend;

import com.zalberio.dp.Attribute;
import com.zalberio.graphics.Rendition;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.util.ParamList;

import java.util.Hashtable;

/** 
 * Represents a IndividualValueTheme graphically.
 */

public class IndividualValueThemeLegend
extends MultiRowThemeLegend {

  /**
   * The theme to which this legend refers.
   */
  protected IndividualValueTheme theme;

  /**
   * the attribute associated with each row where the array element is the
   * rowindex.
   */
  protected Attribute[] attributes;

  
  /** 
   * Constructs a new IndividualValueThemeLegend.
   * @param theme the theme to base the class on.
   * @param localeStrings contains locale dependent entries required for
   * the Legend.
   */
  public IndividualValueThemeLegend(IndividualValueTheme theme, Hashtable localeStrings) {
    super(theme, localeStrings);

    // The theme must be set before descriptions, since they read the attributes it supplies.
    setTheme(theme);

    this.initDescriptions();
    this.layoutComponents();
  }




  /** 
   * Constructs an IndividualValueThemeLegend from a ParamList
   * representation.
   * @param theme the theme to base the class on.
   * @param paramList the parameters to use to construct the legend.
   * @exception Exception error thrown if the ParamList is not valid.
   */
  public IndividualValueThemeLegend(IndividualValueTheme theme, ParamList paramList)
  throws Exception {
    super(theme, paramList);

    setTheme(theme);

    this.layoutComponents();
  }




  /**
   * Sets up the IndividualValueThemeLegend with respect to how attributes
   * and renditions are ordered.
   */
  protected void setTheme(IndividualValueTheme theme) {
    this.theme = theme;

    // -1 marks an unset order, which defaults to ascending.
    if (super.labelOrder == -1)
      super.labelOrder = MultiRowThemeLegend.ORDER_ASCENDING;

    this.attributes = theme.getAttributes();

    this.initRenditions();
  }




  /**
   * Gets a ParamList representation of this object.
   * @return ParamList object which represents this object.
   */
  public ParamList getParamList() {
    return super.getParamList();
  }






  /**
   * Initialize the descriptions array using the array of Attribute objects
   * previously set up.
   */
  protected void initDescriptions() {
    super.initDescriptions();

    for (int i = 0; i < super.rowCount; i++) {
      // Assumes the attribute array holds at least rowCount entries, with descriptions in the same
      // order.
      super.descriptions[i] = formatValue(this.attributes[i]);
    }
  }






  /**
   * Initialize the renditions array using the array of
   * Attribute objects previously set up.
   * Overridden here to use the renditions inside the theme rather than
   * the ones calculated from the base class.
   */
  protected void initRenditions() {
    super.initRenditions();
    for(int i=0;i<super.rowCount;i++){
      // Renditions come from the theme and are copied, so editing the legend's array does not
      // change the theme.
      super.renditions[i] = 
	this.theme.getRendition(this.attributes[i]).getCopy();
    }
  }




  /**
   * Replaces the current rendition for the specified row in the legend and
   * changes the rendition for the associated value in the theme.
   * @param r the new rendition.
   * @param row the row.
   */
  public void setRenditionAt(Rendition r, int row) {
    super.setRenditionAt(r, row);

    Attribute a = this.attributes[row];

    // The new rendition is written back into the theme for this row's value, keeping theme and
    // legend in step.
    theme.add(a, r);
  }

}
