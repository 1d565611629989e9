package com.zalberio.mapj;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.ParamList;
import com.zalberio.xmlprot.labelxml.ExpressionTokens;

import java.awt.Color;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to store a wide range of label properties.
 */
public class LabelProperties implements Serializable
{
  /** Unit in which the zoom thresholds are stored internally */
  protected static final LinearUnit baseUnit = LinearUnit.meter;
  /**
   * Set only by the MapJ constructor and the copy constructor; while it is null the
   * single-argument zoom setters do nothing and the zoom getters return 0.
   */
  protected MapJ map;

  protected String labelGeometryColumn = null;
  protected boolean labelFollowingPath = false;

  protected boolean zoomLabel = false;

  /**
   * Both zoom thresholds are held in baseUnit (meters), whatever the map's distance units are;
   * convert on the way in and on the way out.
   */
  protected double zoomMin = 0;
  protected double zoomMax = 0;
  protected boolean duplicationAllowed = true;
  protected boolean overlapAllowed = false;
  protected Rendition rendition = null;
  protected boolean overridePriority = false;
  protected boolean lineLabelHorizontal = false;

  protected int priority = 0;
  protected int intraGroupPriority = 0;

  /**
   * These four Integer settings use null to mean "not set"; their setters accept only the matching
   * constants declared below, or null.
   */
  protected Integer horizontalAlignment = null;
  protected Integer verticalAlignment = null;
  protected Integer multiLineTextMode = null;
  protected Integer geometryCalculationMode = null;

  /** The label column can be set to a String (the column's name) or an Integer (the column index) */
  protected Object labelColumn = null;
  /** This field may be null until it is extracted from labelExpressionToks.
   * Access to the label expression should be through the getLabelExpression() method.
   */
  protected String labelExpression = null;
  /**
   * Token form of the label expression; when it is set, labelExpression is derived from it and
   * cached.
   */
  protected List labelExpressionToks = null;
  protected DoublePoint offset = null;

  protected boolean intraGroupPriorityCumulative = false;
  protected boolean priorityCumulative = false;

  public static final Integer HORIZ_ALIGN_LEFT = new Integer(1);
  public static final Integer HORIZ_ALIGN_CENTER = new Integer(2);
  public static final Integer HORIZ_ALIGN_RIGHT = new Integer(3);
  public static final Integer HORIZ_ALIGN_DEFAULT = new Integer(9);

  public static final Integer VERT_ALIGN_BASELINE = new Integer(10);
  public static final Integer VERT_ALIGN_TOP = new Integer(11);
  public static final Integer VERT_ALIGN_CENTER = new Integer(12);
  public static final Integer VERT_ALIGN_BOTTOM = new Integer(13);
  public static final Integer VERT_ALIGN_DEFAULT = new Integer(19);

  /**
   * Sentinel offset of (Double.MAX_VALUE, Double.MIN_VALUE); MIN_VALUE is the smallest positive
   * double, not the most negative one.
   */
  public static final DoublePoint DEFAULT_OFFSET = new DoublePoint(Double.MAX_VALUE, Double.MIN_VALUE);

  public static final Integer MULTILINE_TEXT_OFF = new Integer(1);
  public static final Integer MULTILINE_TEXT_ON = new Integer(2);
  public static final Integer MULTILINE_TEXT_COMPUTE = new Integer(3);

  public static final Integer GEOMETRY_DEFAULT = new Integer(1);
  public static final Integer GEOMETRY_COMPUTED = new Integer(2);
  public static final Integer GEOMETRY_STATIC = new Integer(3);

  /**
   * Shared template that is never handed out directly; getDefaultLabelRendition returns a copy, so
   * changing an instance's rendition cannot alter the default.
   */
  private static final Rendition defaultRendition = new RenditionImpl();
  static
  {
    defaultRendition.setValue(Rendition.FONT_SIZE, 12);
    defaultRendition.setValue(Rendition.SYMBOL_FOREGROUND, Color.black);
    defaultRendition.setValue(Rendition.FONT_FAMILY, "SansSerif");
  }

  /**
   * Construct a <code>LabelProperties</code> with the default label rendition.
   */
  public LabelProperties()
  {
    rendition = getDefaultLabelRendition();
  }

  /**
   * Construct a <code>LabelProperties</code> for the specified <code>MapJ</code>.
   */
  public LabelProperties(MapJ map)
  {
    // Unlike the no-argument constructor, this one also defaults labelColumn to the Integer index
    // 0.
    rendition = getDefaultLabelRendition();
    this.map = map;
    // Default the label column to column index 0; it may later be reset to a String.
    labelColumn = new Integer(0);
  }

  /**
   * Copy the label properties of another instance.
   */
  public LabelProperties (LabelProperties props)
  {
    map = props.getMapJ();

    zoomLabel = props.isZoomLabel();
    // getZoomMin/getZoomMax return the thresholds in the map's units, so they are converted back
    // to meters here. Without a map, both getters return 0 and the copy keeps 0.
    if (map != null)
    {
      LinearUnit distanceUnits = map.getDistanceUnits();
      zoomMin = baseUnit.convert(props.getZoomMin(), distanceUnits);
      zoomMax = baseUnit.convert(props.getZoomMax(), distanceUnits);
    }
    labelFollowingPath = props.isLabelFollowingPath();
    labelGeometryColumn = props.getLabelGeometryColumn();

    duplicationAllowed = props.isDuplicationAllowed();
    overlapAllowed = props.isOverlapAllowed();
    // The rendition is copied so the two instances do not share one mutable Rendition; this throws
    // if the source rendition is null.
    rendition = props.getRendition().getCopy();
    overridePriority = props.isOverridePriority();
    lineLabelHorizontal = props.isLineLabelHorizontal();
    priority = props.getPriority();
    intraGroupPriority = props.getIntraGroupPriority();
    intraGroupPriorityCumulative = props.isIntraGroupPriorityCumulative();
    priorityCumulative = props.isPriorityCumulative();
    horizontalAlignment = props.getHorizontalAlignment();
    verticalAlignment = props.getVerticalAlignment();
    multiLineTextMode = props.getMultiLineTextMode();
    geometryCalculationMode = props.getGeometryCalculationMode();
    labelColumn = props.getLabelColumn();
    // getOffset already returns a fresh DoublePoint, so the copy does not alias the source offset.
    offset = props.getOffset();
    // Called before the tokens are copied; this lets the source derive and cache its expression
    // from its tokens first.
    labelExpression = props.getLabelExpression();
    labelExpressionToks = null;
    List toks = props.getLabelExpressionToks();
    // A new list is made so the two instances do not share one; the token objects inside it are
    // still shared.
    if (toks != null) labelExpressionToks = new LinkedList(toks);
  }

  /**
   * Returns a copy of the default label rendition.
   * @return Rendition: a copy of the default label rendition
   */
  static public Rendition getDefaultLabelRendition()
  {
    return defaultRendition.getCopy();
  }

  /**
   * Returns the MapJ associated with the label properties.
   * @return MapJ
   */
  public MapJ getMapJ()
  {
    return map;
  }

  /**
   * Set label zooming on or off for this layer.
   * @param enable boolean quantifier
   */
  public void setZoomLabel(boolean enable)
  {
    zoomLabel = enable;
  }

  /**
   * Get whether labeling on this layer can be zoomed.
   * @return boolean
   */
  public boolean isZoomLabel()
  {
    return zoomLabel;
  }

  /**
   * Set the zoom label minimum zoom threshold in the map's distance units.
   * Does nothing when no MapJ is associated.
   * @param Distance value
   */
  public void setZoomMin(double min)
  {
    // Without a map there is no unit to convert from, so the call is silently ignored.
    if (map != null)
    {
      LinearUnit distanceUnits = map.getDistanceUnits();
      this.zoomMin = baseUnit.convert(min,distanceUnits);
    }
  }
  /**
   * Set the zoom label minimum zoom threshold in the given units.
   * @param Distance value
   * @param LinearUnit units
   */
  public void setZoomMin(double min, LinearUnit units)
  {
      // Works without a map because the caller supplies the units.
      this.zoomMin = baseUnit.convert(min,units);
  }
  /**
   * Set the zoom label maximum zoom threshold in the map's distance units.
   * Does nothing when no MapJ is associated.
   * @param Distance value
   */
  public void setZoomMax(double min)
  {
    if (map != null)
    {
      LinearUnit distanceUnits = map.getDistanceUnits();
      this.zoomMax = baseUnit.convert(min,distanceUnits);
    }
  }
   /**
   * Set the zoom label maximum zoom threshold in the given units.
   * @param Distance value
   * @param LinearUnit units
   */
  public void setZoomMax(double min, LinearUnit units)
  {
      this.zoomMax = baseUnit.convert(min,units);
  }

  /**
   * Get the zoom label minimum zoom threshold in the map's distance units.
   * @return Distance value, 0 when no MapJ is associated
   */
  public double getZoomMin()
  {
    if (map != null)
    {
      LinearUnit distanceUnits = map.getDistanceUnits();
      // Example: a stored value of 1000 (meters) with kilometer distance units gives 1.
      return  distanceUnits.convert(zoomMin,baseUnit);
    }
    return 0;
  }
  /**
   * Get the zoom label maximum zoom threshold in the map's distance units.
   * @return Distance value, 0 when no MapJ is associated
   */
  public double getZoomMax()
  {
    if (map != null)
    {
      LinearUnit distanceUnits = map.getDistanceUnits();
      return  distanceUnits.convert(zoomMax,baseUnit);
    }
    return 0;
  }

  /**
   * Set whether labeling on this layer can occur along path geometries.
   * @param enable boolean quantifier
   */
  public void setLabelFollowingPath(boolean labelFollowingPath)
  {
    this.labelFollowingPath = labelFollowingPath;
  }

  /**
   * Get whether labeling on this layer can occur along path geometries.
   * @return boolean
   */
  public boolean isLabelFollowingPath()
  {
    return labelFollowingPath;
  }

  /**
   * Set the label geometry column of this <code>Layer</code>.
   * By default, the label geometry column is null.
   * @param labelGeometryColumn is a <code>String</code>, the name of the column
   */
  public void setLabelGeometryColumn(String labelGeometryColumn)
  {
    this.labelGeometryColumn = labelGeometryColumn;
  }

  /**
   * Get the label geometry column of this <code>Layer</code>.
   * @return geometryColumn is a <code>String</code>, the name of the column
   */
  public String getLabelGeometryColumn()
  {
    return labelGeometryColumn;
  }

  /**
   * Set the duplication of labels rule for this label layer.
   * @param allowDuplication duplication of labels allowed in this layer
   */
  public void setDuplicationAllowed(boolean allowDuplication)
  {
      this.duplicationAllowed = allowDuplication;
  }
  /**
   * Determine whether labels can be duplicated.
   * @return boolean quantifier
   */
  public boolean isDuplicationAllowed()
  {
      return duplicationAllowed;
  }

  /**
   * Set the overlap of labels rule for this label layer.
   * @param allowOverlap overlap of labels allowed in this layer
   */
  public void setOverlapAllowed(boolean allowOverlap)
  {
      this.overlapAllowed = allowOverlap;
  }
  /**
   * Determine whether labels can overlap.
   * @return boolean quantifier
   */
  public boolean isOverlapAllowed()
  {
      return overlapAllowed;
  }

  /**
   * Get the label rendition of this <code>Layer</code>.
   * @return Rendition is the rendition that is used to render labels in this <code>Layer</code>
   */
  public Rendition getRendition()
  {
    return rendition;
  }
  /**
   * Set the label rendition of this <code>Layer</code>.
   * @param rendition is the rendition that is used to render labels in this <code>Layer</code>
   */
  public void setRendition(Rendition rendition)
  {
    this.rendition = rendition;
  }

  /**
   * Set the override priority.
   */
  public void setOverridePriority(boolean override)
  {
    this.overridePriority = override;
  }

  /**
   * Get the override priority.
   */
  public boolean isOverridePriority()
  {
    return overridePriority;
  }

  /**
   * Set the priority.
   */
  public void setPriority(int priority)
  {
    this.priority = priority;
  }

  /**
   * Get the priority.
   */
  public int getPriority()
  {
    return priority;
  }

  /**
   * Get the intra group priority.
   */
  public int getIntraGroupPriority()
  {
    return intraGroupPriority;
  }

  /**
   * Set the intra group priority.
   */
  public void setIntraGroupPriority(int intraGroupPriority)
  {
    this.intraGroupPriority = intraGroupPriority;
  }

  /**
   * Sets whether priority is cumulative.
   * The default is false.
   * @param cumulative indicates whether priority is cumulative
   */
  public void setPriorityCumulative(boolean cumulative)
  {
    priorityCumulative = cumulative;
  }
  /**
   * Indicates whether priority is cumulative.
   * The default is false.
   * @return true if priority is cumulative
   */
  public boolean isPriorityCumulative()
  {
    return priorityCumulative;
  }

  /**
   * Sets whether intra-group priority is cumulative.
   * The default is false.
   * @param cumulative indicates whether intra-group priority is cumulative
   */
  public void setIntraGroupPriorityCumulative(boolean cumulative)
  {
    intraGroupPriorityCumulative = cumulative;
  }
  /**
   * Indicates whether intra-group priority is cumulative.
   * The default is false.
   * @return true if intra-group priority is cumulative
   */
  public boolean isIntraGroupPriorityCumulative()
  {
    return intraGroupPriorityCumulative;
  }

  /**
   * Set the label column of this label layer to the table column identified by `column`.
   * This method will remove the label expression (if a label expression is defined).
   * @param column is the name of the table column to use for labels
   */
  public void setLabelColumn(String column)
  {
    // A column and an expression are mutually exclusive, so setting either one clears the other.
    labelColumn = column;
    labelExpression = null;
    labelExpressionToks = null;
  }

  /**
   * Set the label column of this label layer to the index of the column.
   * This method will remove the label expression (if a label expression is defined).
   * @param column is the index of the column to use for labels
   */
  public void setLabelColumn(int column)
  {
    labelColumn = new Integer(column);
    labelExpression = null;
    labelExpressionToks = null;
  }

  /**
   * Set the label column of this label layer to the result of the expression.
   * This method will remove the label column (if a label column is defined) and the labelExpressionToks.
   * @param expression is the expression defining the labels
   */
  public void setLabelExpression(String expression)
  {
    // Clears the tokens as well, so the string set here is the only source of the expression.
    labelColumn = null;
    labelExpression = expression;
    labelExpressionToks = null;
  }

  /**
   * Set the label expression of this label layer to the expression defined by the tokens.
   * @param toks the tokens defining the label expression
   */
  public void setLabelExpressionToks(List toks)
  {
    // labelColumn is left as it is here, unlike setLabelExpression.
    labelExpressionToks = toks;
    labelExpression = ExpressionTokens.getExpression(toks);
  }
  public List getLabelExpressionToks()
  {
    return labelExpressionToks;
  }

  public String getLabelExpression()
  {
    // Lazily derives the expression from the tokens and caches it; a later setLabelExpressionToks
    // or setLabelColumn call replaces or clears the cache.
    if (labelExpression != null)
    {
      return labelExpression;
    }
    else if (labelExpressionToks != null)
    {
      labelExpression = ExpressionTokens.getExpression(labelExpressionToks);
      return labelExpression;
    }
    return null;
  }

  /**
   * Get the label column of this <code>Layer</code>.
   * @return columnIdentifier is the name or index of the column used for labels
   */
  public Object getLabelColumn()
  {
    return labelColumn;
  }

  /**
   * Set the label offset from object.
   * @param DoublePoint offset is the label offset
   */
  public void setOffset(DoublePoint offset)
  {
    // Reuses the existing point when there is one. Either way the caller's object is never kept,
    // so mutating it later does not affect this instance.
    if (offset != null)
    {
      if (this.offset == null) this.offset = new DoublePoint(offset);
      else this.offset.set(offset.x,offset.y);
    }
    else this.offset = null;
  }

  /**
   * Get a copy of the label offset from object.
   * @return DoublePoint offset is the label offset
   */
  public DoublePoint getOffset()
  {
    DoublePoint offset = null;
    if (this.offset != null) offset = new DoublePoint(this.offset);
    return offset;
  }

  public Integer getHorizontalAlignment()
  {
    return horizontalAlignment;
  }
  /**
   * Set the default horizontal alignment of the label.
   * @param alignment is HORIZ_ALIGN_LEFT, HORIZ_ALIGN_RIGHT, HORIZ_ALIGN_CENTER or HORIZ_ALIGN_DEFAULT
   */
  public void setHorizontalAlignment(Integer align)
  {
    if (align != null)
    {
      // Validation uses equals, so any Integer with a listed value is accepted, not only the
      // constant instances.
      if (align.equals(HORIZ_ALIGN_LEFT) || align.equals(HORIZ_ALIGN_CENTER) ||
          align.equals(HORIZ_ALIGN_RIGHT) || align.equals(HORIZ_ALIGN_DEFAULT))
        horizontalAlignment = align;
      else
        throw new IllegalArgumentException("Invalid alignment specified: " + align);
    }
    else
    {
      horizontalAlignment = null;
    }
  }

  public Integer getVerticalAlignment()
  {
    return verticalAlignment;
  }
  /**
   * Set the default vertical alignment of the label.
   * @param alignment is VERT_ALIGN_TOP, VERT_ALIGN_BOTTOM, VERT_ALIGN_CENTER, VERT_ALIGN_BASELINE or VERT_ALIGN_DEFAULT
   */
  public void setVerticalAlignment(Integer align)
  {
    if (align != null)
    {
      if (align.equals(VERT_ALIGN_BASELINE) || align.equals(VERT_ALIGN_TOP) ||
          align.equals(VERT_ALIGN_CENTER) || align.equals(VERT_ALIGN_BOTTOM) ||
          align.equals(VERT_ALIGN_DEFAULT))
        verticalAlignment = align;
      else
        throw new IllegalArgumentException("Invalid alignment specified: " + align);
    }
    else
    {
      verticalAlignment = null;
    }
  }

  public Integer getMultiLineTextMode()
  {
    return multiLineTextMode;
  }
  /**
   * Set the mode for multi-line text.
   * @param mode MULTILINE_TEXT_OFF, MULTILINE_TEXT_ON or MULTILINE_TEXT_COMPUTE
   */
  public void setMultiLineTextMode(Integer mode)
  {
    if (mode != null)
    {
      if (mode.equals(MULTILINE_TEXT_OFF) || mode.equals(MULTILINE_TEXT_ON) ||
          mode.equals(MULTILINE_TEXT_COMPUTE))
        multiLineTextMode = mode;
      else
        throw new IllegalArgumentException("Invalid mode specified: " + mode);
    }
    else
    {
      multiLineTextMode = null;
    }
  }

  /**
   * Set the mode for label geometry calculations.
   * @param mode GEOMETRY_DEFAULT, GEOMETRY_COMPUTED or GEOMETRY_STATIC
   */
  public void setGeometryCalculationMode(Integer mode)
  {
    if (mode != null)
    {
      if (mode.equals(GEOMETRY_COMPUTED) || mode.equals(GEOMETRY_STATIC) ||
          mode.equals(GEOMETRY_DEFAULT))
        geometryCalculationMode = mode;
      else
        throw new IllegalArgumentException("Invalid calculation mode specified: " + mode);
    }
    else
    {
      geometryCalculationMode = null;
    }
  }

  /**
   * Get the mode for label geometry calculations.
   * @return Integer mode GEOMETRY_DEFAULT, GEOMETRY_COMPUTED or GEOMETRY_STATIC
   */
  public Integer getGeometryCalculationMode()
  {
    return geometryCalculationMode;
  }

  public boolean isLineLabelHorizontal()
  {
    return lineLabelHorizontal;
  }
  /**
   * Set whether a linear label should be horizontal or not.
   */
  public void setLineLabelHorizontal(boolean horiz)
  {
    lineLabelHorizontal = horiz;
  }

  /**
   * Get label visibility at the given distance scale; always true.
   */
  public boolean isLabelVisible(double distanceScale)
  {
    return true;
  }

  /**
   * Retuns the information in these label properties as a <code>ParamList</code>.
   * @return ParamList a <code>ParamList</code> containing the label information
   */
  public ParamList getParamList()
  {
    ParamList fpl = new ParamList();

    // Only the display-related settings are exported; zoom, cumulative flags, multi-line mode,
    // geometry mode and the expression are not included.
    fpl.put("duplicates", duplicationAllowed);
    fpl.put("overlaps", overlapAllowed);

    fpl.put("labelattribute1", labelColumn);
    // Throws if the rendition has been set to null.
    fpl.put("rendition", rendition.getParamList());

    fpl.put("priority", priority);
    fpl.put("igpriority", intraGroupPriority);

    if (offset != null)
    {
      fpl.put("offsetx", offset.x);
      fpl.put("offsety", offset.y);
    }

    // Alignments that are not set are left out entirely rather than written as null.
    if (horizontalAlignment != null) fpl.put("alignh", horizontalAlignment);
    if (verticalAlignment != null) fpl.put("alignv", verticalAlignment);

    fpl.put("HorizKey", lineLabelHorizontal);

    return fpl;
  }

  public boolean equals(Object obj)
  {
    if (obj instanceof LabelProperties)
    {
      return sameAs((LabelProperties)obj);
    }
    return false;
  }

  public int hashCode()
  {
    int hash = 0;

    // A false flag adds its bit and a true flag adds nothing; each field uses a distinct power of
    // two.
    hash += zoomLabel?0:1;
    hash += duplicationAllowed?0:2;
    hash += overlapAllowed?0:4;
    hash += overridePriority?0:8;
    hash += lineLabelHorizontal?0:16;
    hash += priorityCumulative?0:32;
    hash += intraGroupPriorityCumulative?0:64;
    hash += labelFollowingPath?0:128;
    // Summing these values means different combinations with the same total hash the same. That is
    // acceptable for hashing, because equal objects still produce equal hashes.
    hash += (int)Double.doubleToLongBits(zoomMin+zoomMax+priority+intraGroupPriority);

    if (rendition != null) hash += rendition.hashCode();
    if (horizontalAlignment != null) hash += horizontalAlignment.hashCode();
    if (verticalAlignment != null) hash += verticalAlignment.hashCode();
    if (multiLineTextMode != null) hash += multiLineTextMode.hashCode();
    if (geometryCalculationMode != null) hash += geometryCalculationMode.hashCode();
    if (labelColumn != null) hash += labelColumn.hashCode();
    if (labelExpression != null) hash += labelExpression.hashCode();
    if (offset != null) hash += offset.hashCode();

    return hash;
  }

  protected boolean sameAs(LabelProperties props)
  {
    // Zoom thresholds are compared in their stored meter values, not in map units.
    boolean same = zoomLabel == props.zoomLabel &&
    zoomMin == props.zoomMin &&
    zoomMax == props.zoomMax &&
    duplicationAllowed == props.duplicationAllowed &&
    overlapAllowed == props.overlapAllowed &&
    overridePriority == props.overridePriority &&
    lineLabelHorizontal == props.lineLabelHorizontal &&
    labelFollowingPath == props.labelFollowingPath &&
    priority == props.priority &&
    intraGroupPriority == props.intraGroupPriority &&
    priorityCumulative == props.priorityCumulative &&
    intraGroupPriorityCumulative == props.intraGroupPriorityCumulative;

    // need to worry about nulls
    if (same)
    {
      // Each test is true when the values are equal and non-null, or when both are null.
      same &= ((horizontalAlignment != null && horizontalAlignment.equals(props.horizontalAlignment))
              || (horizontalAlignment == props.horizontalAlignment));
      same &= ((verticalAlignment != null && verticalAlignment.equals(props.verticalAlignment))
              || (verticalAlignment == props.verticalAlignment));
      same &= ((multiLineTextMode != null && multiLineTextMode.equals(props.multiLineTextMode))
              || (multiLineTextMode == props.multiLineTextMode));
      same &= ((geometryCalculationMode != null && geometryCalculationMode.equals(props.geometryCalculationMode))
              || (geometryCalculationMode == props.geometryCalculationMode));

      same &= ((labelColumn != null && labelColumn.equals(props.labelColumn))
              || (labelColumn == props.labelColumn));
      // Compares the cached string directly without deriving it from the tokens, so two instances
      // with equal tokens can compare unequal until getLabelExpression has been called on both.
      same &= ((labelExpression != null && labelExpression.equals(props.labelExpression))
              || (labelExpression == props.labelExpression));

      same &= ((offset != null && offset.equals(props.offset))
              || (offset == props.offset));

      same &= ((rendition != null && rendition.equals(props.rendition))
              || (rendition == props.rendition));
    }

    return same;
  }
}
