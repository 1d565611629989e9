/*
 * Labels only the features whose primary key is in a Selection, all with one LabelProperties. For
 * a selected feature, lookup returns the caller's LabelInfo filled from those properties. It
 * returns null for a feature without a primary key, for one outside the selection, or when no
 * properties are set. The selection and the properties are both supplied through setters after the
 * theme is constructed with an id.
 */
package com.zalberio.labeltheme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Selection;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SelectionLabelTheme 
extends LabelThemeImpl
implements Serializable {

  private String id;
  private Selection selection;

  private LabelProperties labelProperties;




  public SelectionLabelTheme(String id){
    this.id = id;
  }


  /**
   * Clones the object, copying its LabelProperties and selection.
   */
  public Object clone(){
    // The clone gets its own LabelProperties copy and a new Selection holding the same primary
    // keys, so adding keys to either theme's selection afterwards leaves the other unchanged.
    SelectionLabelTheme slt = new SelectionLabelTheme(id);
    if (labelProperties != null){
      slt.setLabelProperties(new LabelProperties(labelProperties));
    }
    if (selection != null){
      PrimaryKey pks[] = selection.getPrimaryKeys();
      Selection sel = new Selection();
      for (int i = 0; i < pks.length; i ++){
	sel.add(pks[i]);
      }
      slt.setSelection(sel);
    }

    copySettingsTo(slt);

    return slt;
  }




  public String getName(){
    return id;
  }



  public Iterator getColumnNames(){
    return collectColumnNames(labelProperties).iterator();
  }


  public LabelInfo lookup(Feature f, TableInfo ti, LabelInfo li, Locale locale)
    throws Exception 
  {
    // This local shadows the field and stays null unless the feature is selected, which decides
    // the result below.
    LabelProperties labelProperties = null;
    PrimaryKey pk = f.getPrimaryKey();
    if (pk != null){
      // selection is read without a null check, so setSelection must be called before any feature
      // with a primary key is looked up.
      if (selection.contains(pk)){
	labelProperties = this.labelProperties;
      }
    }


    // A null result tells the caller not to label this feature; the LabelInfo passed in is left
    // untouched.
    if (labelProperties == null){
      li = null;
    }

    if (labelProperties != null){
      List toks = labelProperties.getLabelExpressionToks();
      // A label column held as an Integer index is passed on as that column's name.
      Object labelColumn = labelProperties.getLabelColumn();
      String labelText = 
	buildLabelText(f, toks, labelColumn instanceof Integer ? ti.getColumnName(((Integer)labelColumn).intValue()) : (String)labelColumn, ti, locale);


      // A new LabelPriority is built from the properties on every call, so changes made through
      // the shared LabelProperties show up on the next lookup.
      li.init (
	  labelProperties.getRendition(),
	  new LabelPriority(labelProperties.getPriority(), labelProperties.getIntraGroupPriority(), labelProperties.isPriorityCumulative(), labelProperties.isIntraGroupPriorityCumulative()),
	  labelProperties.getOffset(),
	  labelProperties.getHorizontalAlignment(),
	  labelProperties.getVerticalAlignment(),
	  labelProperties.getMultiLineTextMode(),
	  labelProperties.getGeometryCalculationMode(),
	  null,
	  labelProperties.isLineLabelHorizontal(),
	  labelProperties.isLabelFollowingPath(),
	  labelProperties.isOverlapAllowed(),
	  labelProperties.isDuplicationAllowed(),
	  labelText
      );
    }

    return li;	
  }


  /** 
   * Returns the LabelProperties to use on all selected features.
   */
  public LabelProperties getLabelProperties(){
    return labelProperties;
  }




  /** 
   * Sets the LabelProperties to use on all selected features.
   */
  public void setLabelProperties(LabelProperties labelProperties){
    this.labelProperties = labelProperties;
  }

  

  /**
   * Returns selection which defines selected features.
   */
  public Selection getSelection(){
    return selection;
  }




  /**
   * Sets the selection which defines the selected features.
   */
  public void setSelection(Selection selection){
    this.selection = selection;
  }

}
