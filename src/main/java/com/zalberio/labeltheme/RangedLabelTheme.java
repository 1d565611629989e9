package com.zalberio.labeltheme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.Verify;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class RangedLabelTheme extends LabelThemeImpl implements Serializable {
  private static final String LIST_SIZE_MISMATCH_MESSAGE = "The break point and label properties lists must be equal in size.";

  private String themeColumn;
  private String id;

  /** upperBound[I] -> LabelProperties[I]*/
  private SortedMap labelPropertiesByBound;

  private int [] tokenColumnIndexes;
  private int labelColumnIndex = -1;




  /**
   * constructs a RangedLabelTheme without any groups
   * @param column column name to use for lookup.
   * @param id theme id
   */
  public RangedLabelTheme(String column, String id) {
    Verify.notNull(column, "column name");
    labelPropertiesByBound = new TreeMap();
    this.themeColumn = column;
    this.id = id;
  }




  /** 
   * constructs a RangedLabelTheme from vectors
   * @param column column name
   * @param groupBoundaries List of Attribute objects
   * @param labelPropertiesList List of LabelProperties objects
   * @param id theme id
   */
  public RangedLabelTheme(String column, Vector groupBoundaries, Vector labelPropertiesList, String id){
    this(column, (List)groupBoundaries, (List)labelPropertiesList, id);
  }




  /** 
   * constructs a RangedLabelTheme
   * @param column column name
   * @param groupBoundaries List of Attribute objects
   * @param labelPropertiesList List of LabelProperties objects
   * @param id theme id
   */
  public RangedLabelTheme(String column, List groupBoundaries, List labelPropertiesList, String id){
    this(column, id);
    Verify.notNull(groupBoundaries, "breakpoints list");
    Verify.notNull(labelPropertiesList, "label properties list");
    // Boundaries and properties are paired by position, so the lists must be the same length; a
    // duplicate boundary keeps only the later properties.
    if (groupBoundaries.size() != labelPropertiesList.size()){
      throw new IllegalArgumentException(LIST_SIZE_MISMATCH_MESSAGE);
    }

    for (int i = 0; i < groupBoundaries.size(); i ++){
      labelPropertiesByBound.put(
	groupBoundaries.get(i),
	labelPropertiesList.get(i)
      );
    }
  }




  /**
   * Clones the object, copying each upper bound and its LabelProperties.
   */
  public Object clone(){
    RangedLabelTheme rlt = null;
    rlt = new RangedLabelTheme(themeColumn, id);

    Iterator iterator = labelPropertiesByBound.keySet().iterator();
    while (iterator.hasNext()){
      Attribute a = (Attribute)iterator.next();
      LabelProperties lp = null;
      // A group whose properties cannot be copied is kept in the clone with null properties.
      try {
	lp = new LabelProperties(getLabelProperties(a));
      }
      catch (Exception e){
	lp = null;
      }
      // Each bound is copied as well, so later bound changes on either theme stay separate.
      rlt.add(new Attribute(a), lp);
    }

    copySettingsTo(rlt);

    return rlt;
  }




  /**
   * Returns all the column names which this object requires.
   */
  public Iterator getColumnNames(){
    TreeSet columnNames = new TreeSet();
    columnNames.add(themeColumn);
    // Iteration is guarded by the same lock add and modifyUpperBound take, so the group map is not
    // changed mid-walk.
    synchronized(labelPropertiesByBound){
      LabelProperties lp = null;
      Iterator iterator = labelPropertiesByBound.values().iterator();
      while (iterator.hasNext()){
	lp = (LabelProperties)iterator.next();
	columnNames.addAll(collectColumnNames(lp));
      }
    }
    return columnNames.iterator();
  }




  /**
   * Returns the id of the LabelTheme.
   */
  public String getName(){
    return id;
  }



  /** 
   * Returns the column which this theme uses for a lookup.
   */
  public String getThemeColumn(){
    return themeColumn;
  }




  public LabelInfo lookup (Feature f, TableInfo ti, LabelInfo li, Locale locale) 
    throws Exception {

    LabelProperties lp = null;

    Attribute a =
	f.getAttribute(ti.getColumnIndex(themeColumn));

    if (a != null){
      synchronized(labelPropertiesByBound){
      Iterator upperBounds = labelPropertiesByBound.keySet().iterator();

      while (upperBounds.hasNext()){
	Attribute upperBound = (Attribute)upperBounds.next();

	// Keys iterate in ascending order, so the first upper bound not below the value wins; a value
	// equal to a bound falls in that bound's group. With bounds 10 and 20, a value of 10 uses the
	// first group and 15 the second.
	if (a.compare(upperBound) <= 0){
	  lp = (LabelProperties)labelPropertiesByBound.get(upperBound);
	  break;
	}
      }
      }
      // Attribute was greater than every key
      // lp will be null
    }



    // With no matching group the caller gets null instead of the LabelInfo it passed in.
    if (lp == null){
      li = null;
    }

    if (lp != null){
      List toks = lp.getLabelExpressionToks();


      // Token indexes are resolved from whichever group matched first and then reused for every
      // group, so groups whose expressions differ share those indexes.
      if (tokenColumnIndexes == null) {
	tokenColumnIndexes = resolveColumnIndexes(toks, ti);
      }


      // -1 means not yet looked up and -2 means the matched group has no label column, so the
      // lookup runs only once.
      if (labelColumnIndex == -1){ 
	Object legendColumn = lp.getLabelColumn();
	if (legendColumn != null){ // it is set, as a name or an Integer index
	  labelColumnIndex = resolveColumnIndex(legendColumn, ti);
	}
	else { // no label column
	  labelColumnIndex = -2;
	}
      }



      // A label column held as an Integer index is passed on as that column's name.
      Object labelColumn = lp.getLabelColumn();
      String labelText = 
	buildLabelText(f, toks, labelColumn instanceof Integer ? ti.getColumnName(((Integer)labelColumn).intValue()) : (String)labelColumn, ti, locale);

      li.init (
	  lp.getRendition(),
	  new LabelPriority(lp.getPriority(), lp.getIntraGroupPriority(), lp.isPriorityCumulative(), lp.isIntraGroupPriorityCumulative()),
	  lp.getOffset(),
	  lp.getHorizontalAlignment(),
	  lp.getVerticalAlignment(),
	  lp.getMultiLineTextMode(),
	  lp.getGeometryCalculationMode(),
	  null,
	  lp.isLineLabelHorizontal(),
	  lp.isLabelFollowingPath(),
	  lp.isOverlapAllowed(),
	  lp.isDuplicationAllowed(),
	  labelText
      );
    }

    return li;	
  }





  /** 
   * Returns the number of groups.
   */
  public int getSize(){
    return labelPropertiesByBound.size();
  }




  /**
   * Returns the <tt>Set</tt> of Attribute objects which represent
   * the upper bounds. 
   */
  public Set getUpperBounds(){
    // This is the live key set of the map, not a copy.
    return labelPropertiesByBound.keySet();
  }




  /**
   * Adds a new group to the RangedLabelTheme.
   * @param upperBound Attribute which denotes the upper end of the group
   * in the range.
   * @param labelProperties the LabelProperties to use for this group.
   */
  public void add(Attribute upperBound, LabelProperties labelProperties){
    synchronized(labelPropertiesByBound){
      labelPropertiesByBound.put(upperBound, labelProperties);
    }
  }




  public LabelProperties getLabelProperties(Attribute upperBound){
    return (LabelProperties)labelPropertiesByBound.get(upperBound);
  }
  



  /**
   * Modifies the upperbound of a <tt>LabelProperties</tt>. If
   * upperBound is not known to the theme, nothing happens.
   * In the case of newUpperBound being identical to an existing upperBound
   * then this group is lost.
   * @param oldUpperBound the old upper bound. It must be exactly the same
   * as the old upper bound that you wish to modify.
   */
  public void modifyUpperBound(Attribute oldUpperBound, Attribute newUpperBound){
    synchronized(labelPropertiesByBound){
      Object labelProperties =
	labelPropertiesByBound.remove(oldUpperBound);
      // A null result means the old bound was absent, so nothing is put; an existing newUpperBound
      // is overwritten.
      if (labelProperties != null){
	labelPropertiesByBound.put(newUpperBound, labelProperties);
      }
    }
  }

}
