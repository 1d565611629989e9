/*
 * Wraps an iterator and, when filtering is on, drops SelectionTheme objects unless selection
 * themes are kept. When filtering is off, every element passes. hasNext looks ahead and holds the
 * next kept element in pending until next hands it out. While filtering, it also records whether a
 * kept SelectionTheme was seen. needsPrimaryKey reflects only elements pulled so far, so its
 * answer is complete only after iteration ends.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.theme.SelectionTheme;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ThemeFilterIterator implements Iterator
{
  private Iterator source;
  private boolean includeSelectionThemes;
  private boolean filterSelection;
  private boolean primaryKeyNeeded = false;
  private Object pending = null;

    public ThemeFilterIterator(Iterator src, boolean keepSelectionThemes, boolean filterThemes)
    {
      includeSelectionThemes = keepSelectionThemes;
      filterSelection = filterThemes;
      source = src;
    }

    public boolean hasNext()
    {
      boolean rslt = false;
      // A pending element is kept until next returns it.
      if (pending != null)
        return true;
      Object o = null;
      while(source.hasNext())
      {
        boolean keep = !filterSelection;
        o = source.next();
        if(filterSelection)
        {
          boolean isSelectionTheme = o instanceof SelectionTheme;
          if (!primaryKeyNeeded)
          {
            // Once set, the flag stays true for the rest of the iteration.
            primaryKeyNeeded = isSelectionTheme && includeSelectionThemes;
          }
          // When selection themes are included, everything is kept. Otherwise only elements that
          // are not SelectionTheme instances are kept.
          keep = includeSelectionThemes || !isSelectionTheme;
        }

        if (keep)
        {
          pending = o;
          rslt = true;
          break;
        }
      }
      return rslt;
    }

    public boolean needsPrimaryKey()
    {
      return primaryKeyNeeded;
    }

    public Object next()
    {
      Object rslt = null;

      if (pending!=null)
        rslt = pending;
      else
      {
        // have to check
        this.hasNext();
        // next without a prior hasNext pulls from the source here. If nothing is left, it throws
        // as the Iterator contract requires.
        if (pending!=null)
          rslt = pending;
        else
          throw new NoSuchElementException();
      }

      pending = null;
      return rslt;
    }

    public void remove()
    {
      throw new UnsupportedOperationException();
    }
  }
