package com.zalberio.theme;

import com.zalberio.dp.Feature;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;
import com.zalberio.legend.SelectionThemeLegend;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.mapj.Selection;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.ParamList;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class represent the theme for selections.  
 * A selection theme defines the rendition assigned to the selection.
 * In order for the theme to be applied properly it must have an associated
 * Selection object.
 * @see com.zalberio.mapj.Selection
 */
public class SelectionTheme extends ThemeImpl implements Serializable
{
  protected Selection m_selection;
  protected Rendition m_rend;

  /**
   * The constructor takes a name to be applied to the theme.
   * @param name The string name of the theme, can be "".
   */
  public SelectionTheme(String name)
  {
    // m_name is kept exactly as given, including "". clone passes it on to the copy.
    m_name = name;
  }

  /**
   * This method makes a copy of the selection theme.  This is the recommended method of
   * copying a theme object.
   * The method also makes a copy of the theme legend.  If you do not want the new theme copy
   * to have a legend you should used setLegend(null) on the new theme copy.
   * @return object a theme object
   */
  public Object clone()
  {
    SelectionTheme newTheme = new SelectionTheme(m_name);
    if(getRendition() != null)
    {
      // The rendition is copied with getCopy, so changing it on the clone leaves this theme
      // unchanged.
      newTheme.setRendition(getRendition().getCopy());
    }
    if(m_selection != null)
    {
      PrimaryKey[] keys = m_selection.getPrimaryKeys();
      // The clone gets its own Selection object filled with this selection's keys. Adding keys to
      // one theme's selection does not add them to the other.
      Selection newSelection = new Selection();
      for(int i=0;i<keys.length;i++)
      {
          newSelection.add(keys[i]);
      }
      newTheme.setSelection(newSelection);
    }
     applyVisibilitySettingsToClone(newTheme);//set zoom, enabled and min and max zoom values

    //set legend
    SelectionThemeLegend legend = (SelectionThemeLegend)getLegend();
    try
    {
      if(legend != null){
        // The new legend is built from this legend's parameters but bound to newTheme, so it
        // describes the copy.
        newTheme.setLegend(new SelectionThemeLegend(newTheme, legend.getParamList()));
      }
    } 
    catch (Exception e) 
    {
      // clone declares no checked exceptions, so a failure while building the legend is wrapped in
      // an unchecked one.
      throw new MapXtremeRuntimeException(e);
    }

    return newTheme;
  }

  /**
   * Gets a ParamList representation of the selection theme.
   * @return The ParamList representation.
   */
  public ParamList getParamList()
  {
    ParamList pList = super.getParamList();

    if (m_rend != null)
    {
      pList.put("rend", m_rend.getParamList());
    }

    // handle selected keys
    if (m_selection != null)
    {
      ParamList keyParams = new ParamList();
      PrimaryKey[] keyArray = m_selection.getPrimaryKeys();
      int numKeys = keyArray.length;
      if( numKeys != 0)
      {
        // Keys are named "key0", "key1" and so on. setLength(3) cuts the buffer back to "key"
        // after each one, so key 12 is stored as "key12", not as a name built on the previous one.
        StringBuffer keyString = new StringBuffer("key");
        for (int i=0; i<numKeys; i++)
        {
          keyParams.put(keyString.append(i).toString(), keyArray[i].getParamList());
          keyString.setLength(3); //Length of key
        }
        // An empty selection adds no "keys" entry at all, not an empty list.
        pList.put("keys", keyParams);
      }
    }

    if (m_legend != null)
    {
      pList.put(Theme.LEGEND, ((SelectionThemeLegend)m_legend).getParamList());
    }
    return pList;
  }

  /**
   * Looks up the component rendition for a feature.
   * @param feature The feature to lookup.
   * @param tableinfo The schema of the feature.
   * @return The rendition for the specified feature.
   */
  public Rendition lookup(Feature feature, TableInfo tableinfo) throws Exception
  {
    Rendition rend = null;
    PrimaryKey pk = feature.getPrimaryKey();
    // m_selection is read without a null check, so a selection must be set before lookup is
    // called. tableinfo is not used.
    if (m_selection.contains(pk))
    {
      rend = m_rend;
    }

    // Features outside the selection get null, and those inside get the stored rendition object
    // itself.
    return rend;
  }

  public ThemeLegend createDefaultLegend(Hashtable params)
  {
    return new SelectionThemeLegend(this, params);
  }

  /** 
   * Returns the rendition override.
   * @return rendition the rendition
   */
  public Rendition getRendition()
  {
    return m_rend;
  }

  public void setRendition(Rendition rendition)
  {
    // The given object is stored, not copied, so later changes to it show up in this theme.
    m_rend = rendition;
  }

  /**
   * This method returns the list of primary keys which have
   * been thematically selected.
   * @return Selection object which have been thematically selected.
   */
  public Selection getSelection()
  {
    return m_selection;
  }

  /** 
   * This method sets the list of Primary Keys for
   * which we want selection theming applied.
   */
  public void setSelection(Selection selection)
  {
    // The Selection is stored by reference. Keys added to it afterwards take part in lookup.
    m_selection = selection;
  }
}
