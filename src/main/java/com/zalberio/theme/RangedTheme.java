package com.zalberio.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.legend.RangedThemeLegend;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Theme that contains a column name for classification and a vector of bins.
 * Each bin has a rendition and upper bound.
 */
public class RangedTheme extends ThemeImpl implements Serializable
{
  private static final String LIST_SIZES_DONT_MATCH =
      "The breakPoints and renditions Lists must be equal in size.";
  private static final String BIN = "bin";
  /**
   * add keeps bins ascending by upper bound, and lookup depends on that order. The list
   * constructor, insert, setSize and setUpperBoundAt do not re-sort.
   */
  protected Vector m_bins = new Vector();

  /**
   * Construct a new ranged theme given a column name and a vector of values and
   * a vector of Renditions.
   * @param themeColumn  The theme column. 
   * @param breakPoints  The conditions for each class level. 
   * @param renditions   The Renditions applicable to each value.
   * @param name         The name of the theme.
   */
  public RangedTheme(String themeColumn, Vector breakPoints, Vector renditions, String name)
  {
    this(themeColumn, (List)breakPoints, (List)renditions, name);
  }

  /**
   * Breakpoints and renditions pair by position. Bins are stored in the order given, so
   * breakpoints should already ascend. Unequal sizes throw before any field is set.
   */
  public RangedTheme(String themeColumn, List breakPoints, List renditions, String name)
  {
    if (breakPoints.size() != renditions.size())
    {
      throw new IllegalArgumentException(LIST_SIZES_DONT_MATCH);
    }
    m_column = themeColumn;
    m_name = name;
    Iterator ibp = breakPoints.iterator();
    Iterator irend = renditions.iterator();
    while (ibp.hasNext())
      m_bins.addElement(new Bin((Attribute)ibp.next(), (Rendition)irend.next()));
  }

  /**
   * This method makes a copy of the ranged theme.  This is the recommended method of
   * copying a theme object.
   * The method also makes a copy of the theme legend.  If you do not want the new theme copy
   * to have a legend you should used setLegend(null) on the new theme copy.
   * @return object a theme object
   */
  public Object clone()
  {
    // Starts with no bins. Each copied bin goes through add, which places it by upper bound.
    RangedTheme newTheme = new RangedTheme(m_column, new ArrayList(), new ArrayList(), m_name);
    final int size = getSize();
    for (int i = 0; i < size; i++) {
      Bin bin = elementAt(i);
      Rendition newRendition = bin.getRendition().getCopy();
      Attribute newUpperValue = new Attribute(bin.getUpperBound());
      newTheme.add(new Bin(newUpperValue, newRendition));
    }
    applyVisibilitySettingsToClone(newTheme);//set zoom, enabled and min and max zoom values

    //set legend
    RangedThemeLegend legend = (RangedThemeLegend)getLegend();
    try
    {
      if (legend != null)
      {
        newTheme.setLegend(new RangedThemeLegend(newTheme, legend.getParamList()));
      }
    } 
    catch (Exception e) 
    {
      throw new MapXtremeRuntimeException(e);
    }
    return newTheme;
  }

  /**
   * Gets a ParamList representation of a theme.
   *
   * @return The ParamList representation.
   */
  public ParamList getParamList()
  {
    ParamList pList = super.getParamList();

    if (m_column != null)
    {
      pList.put(COLUMN, m_column);
    }

    final int size = m_bins.size();

    for (int i = 0; i < size; i++)
    {
      // Keys are "bin0", "bin1" and so on, in vector order.
      pList.put(BIN + i, ((Bin)m_bins.elementAt(i)).getParamList());
    }

    if (m_legend != null)
    {
      pList.put(Theme.LEGEND, ((RangedThemeLegend)m_legend).getParamList());
    }

    return pList;
  }

  /**
   * Looks up the component rendition for a feature.
   *
   * @param feature The feature to lookup.
   * @param tableinfo The schema of the feature.
   * @return The rendition for the specified feature.
   */
  public Rendition lookup(Feature feature, TableInfo tableinfo) throws Exception
  {
    Rendition rend = null;

    // A theme with no bins, or a feature with a null value, yields null.
    if (m_bins.size() > 0)
    {
      // Need to find the rendition that matches the attribute of this feature for the theme column.
      Attribute attribute = feature.getAttribute(tableinfo.getColumnIndex(m_column));

      if (attribute != null)
      {
        int len = m_bins.size();
        // The last bin catches everything; its own bound is never compared. With bounds 10, 20 and
        // 30, the value 10 gets bin 0, 25 gets bin 2, and 99 also gets bin 2.
        int i = len - 1;
        rend = ((Bin)m_bins.elementAt(i)).getRendition();

        for (i = 0; i < len - 1; i++)
        {
          if (attribute.compare(((Bin)m_bins.elementAt(i)).getUpperBound()) <= 0)
          {
            return ((Bin)m_bins.elementAt(i)).getRendition();
          }
        }
      }
    }

    return rend;
  }

  public ThemeLegend createDefaultLegend(Hashtable params)
  {
    return new RangedThemeLegend(this, params);
  }

  /**
   * Sets the number of elements in the bins vector.
   *
   * @param size   Number of elements.
   */
  public void setSize(int size)
  {
    int currentSize = m_bins.size();
    // Shrinking drops trailing bins. Growing fills with empty bins that have no bound or
    // rendition, so they break getParamList and add until they are set.
    m_bins.setSize(size);

    if (size > currentSize)
    {
      for (int i = currentSize; i < size; i++)
      {
        m_bins.setElementAt(new Bin(), i);
      }
    }
  }

  /**
   * Gets the number of elements (bins) in the theme.
   *
   * @return Number of elements in bins vector.
   */
  public int getSize()
  {
    return m_bins.size();
  }

  /**
   * Gets the bin at i-th position.
   *
   * @param i  The index of the bin.
   * @return The bin at i-th position.
   */
  public Bin elementAt(int i)
  {
    return (Bin)m_bins.elementAt(i);
  }

  /**
   * Adds a bin to the array of bins, keeping the bins sorted
   * from smallest to largest upper bound.
   */
  public void add(Bin bin)
  {
    int i = 0;
    int size = m_bins.size();

    for (; i < size; i++)
    {
      // Strict less-than puts a new bin after any bins with an equal bound. Adding 20 to [10,20]
      // places it at index 2.
      if (bin.getUpperBound().compare(this.elementAt(i).getUpperBound()) < 0)
      {
        insert(bin, i);
        break;
      }
    }

    // No existing bound was larger, so the new bin goes last.
    if (i == size)
    {
      m_bins.add(bin);
    }
  }

  /**
   * Inserts at index without checking order.
   */
  protected void insert(Bin bin, int index)
  {
    m_bins.insertElementAt(bin, index);
  }

  /**
   * Sets the upper bound value of the bin at i-th position.
   * @param upperBound  The value.
   * @param i           The index of the bin.
   *
   */
  public void setUpperBoundAt(Attribute upperBound, int i)
  {
    // The bin is not moved, so a new bound can break the ascending order that lookup relies on.
    this.elementAt(i).setUpperBound(upperBound);
  }

  /**
   * Sets the rendition of the bin at i-th position.
   *
   * @param rend        The rendition.
   * @param i           The index of the bin.
   */
  public void setRenditionAt(Rendition rend, int i)
  {
    this.elementAt(i).setRendition(rend);
  }

  /**
   * Removes a bin at index i.
   */
  public void remove(int i)
  {
    m_bins.removeElementAt(i);
  }

  /**
   * Removes all bins.
   */
  public void removeAll()
  {
    m_bins.removeAllElements();
  }

}
