/*
 * Labels every feature with one fixed set of label properties under a given id. The constructor
 * reads the priority, rendition, offset, alignments, multi-line mode, position mode and overlap
 * and duplication flags from the LabelProperties once, and keeps them in fields. lookup reads only
 * the label expression tokens, the label column and the path-following flag from the properties on
 * each call. It builds the label text and then fills and returns the caller's LabelInfo.
 */
package com.zalberio.labeltheme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.text.LabelPriority;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.util.DoublePoint;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OverrideLabelTheme
extends LabelThemeImpl
implements Serializable {


  protected Rendition rendition = null;
  protected LabelPriority priority = null;
  protected DoublePoint offset = null;
  protected Integer horizontalJustification;
  protected Integer verticalJustification;
  protected Integer multiLineMode;
  protected Integer labelPosition;
  protected boolean horizontalLineLabel;
  protected boolean allowOverlap;
  protected boolean allowDuplicates;

  protected String labelColumn;
  protected String id;

  protected LabelProperties labelProperties;

  /**
   * Both caches start unresolved (null and -1) and are filled by the first lookup, so they hold
   * indexes from the TableInfo of that first call.
   */
  private int [] tokenColumnIndexes = null;
  private int labelColumnIndex = -1;


  private static final String 
    PRIORITY_KEY = "priority",
    RENDITION_KEY = "rendition",
    OFFSET_X_KEY = "offsetx",
    OFFSET_Y_KEY = "offsety",
    HORIZONTAL_KEY = "horiz",
    VERTICAL_KEY = "vert",
    LINE_LABEL_HORIZONTAL_KEY = "hzline",
    LABEL_COLUMN_KEY = "labelcol"
      ;


  /**
   * Constructs an OverrideLabelTheme from a LabelProperties object and
   * an id.
   */
  public OverrideLabelTheme(LabelProperties labProps, String id) {
    this.id = id;

    // construct a priority object including the cumulative flags
    this.priority = 
      new LabelPriority(
	labProps.getPriority(),
	labProps.getIntraGroupPriority(),
	labProps.isPriorityCumulative(),
	labProps.isIntraGroupPriorityCumulative()
      );

    this.rendition              = labProps.getRendition ();
    this.offset                 = labProps.getOffset();
    this.horizontalJustification       = labProps.getHorizontalAlignment();
    this.verticalJustification = labProps.getVerticalAlignment();
    this.horizontalLineLabel    = labProps.isLineLabelHorizontal ();
    this.multiLineMode          = labProps.getMultiLineTextMode ();
    this.labelPosition          = labProps.getGeometryCalculationMode ();
    // labProps must hold its label column as a String or null, since this cast fails on any other
    // type.
    this.labelColumn            = (String) labProps.getLabelColumn();
    this.allowOverlap           = labProps.isOverlapAllowed();
    this.allowDuplicates        = labProps.isDuplicationAllowed();

    this.labelProperties        = labProps;
  }
  



  /**
   * Clones the object using a copy of its LabelProperties.
   */
  public Object clone(){
    LabelProperties lp = new LabelProperties(this.labelProperties);
    // Building through the constructor gives the clone fresh column-index caches, so the clone
    // resolves its indexes against its own first TableInfo.
    OverrideLabelTheme theme = new OverrideLabelTheme(lp, this.id);

    copySettingsTo(theme);

    return theme;
  }




  /** 
   * Returns the LabelProperties object used by this theme.
   */
  public LabelProperties getLabelProperties() {
    return labelProperties;
  }


  public Iterator getColumnNames() {
    return collectColumnNames(labelProperties).iterator();
  }




  public String getName() {
    return id;
  }




  public LabelInfo lookup (Feature f, TableInfo ti, LabelInfo li, Locale locale)
    throws Exception 
  {
    // -1 marks an unresolved index; when no label column is set, it stays -1 and this check runs
    // again on every call.
    if (labelColumn != null && labelColumnIndex == -1){
      labelColumnIndex = ti.getColumnIndex(labelColumn);
    }


    List toks = labelProperties.getLabelExpressionToks();

    if (tokenColumnIndexes == null){
      tokenColumnIndexes = resolveColumnIndexes(toks, ti);
    }

    String labelText = 
      buildLabelText(f, toks, (String)labelProperties.getLabelColumn(), ti, locale);

    // The LabelInfo passed in is filled and returned rather than a new one. The eighth argument is
    // always null, and path following is read from labelProperties on each call.
    li.init (rendition, priority, offset, horizontalJustification, verticalJustification, multiLineMode, labelPosition, null, horizontalLineLabel, labelProperties.isLabelFollowingPath(), allowOverlap, allowDuplicates, labelText);
    return li;
  }



}
