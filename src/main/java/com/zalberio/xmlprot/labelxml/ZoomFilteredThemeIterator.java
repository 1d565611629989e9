/*
 * Wraps an iterator of Theme objects, or of LabelTheme objects when the themes flag is false, and
 * passes on only those that are enabled and visible at the given scale. A zoom range applies only
 * when the theme's zoom flag is on and both the minimum and maximum are set. Both are converted to
 * the given unit before an inclusive comparison with the scale. hasNext looks ahead, parking the
 * next passing element in pending, and next hands it out and clears it.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.theme.Theme;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ZoomFilteredThemeIterator implements Iterator
{
  private Iterator source;
  private double scale;
  private LinearUnit unit;
  private boolean themeMode;
  private Object pending = null;
  
    public ZoomFilteredThemeIterator(Iterator src, double scale, LinearUnit unit, boolean themes)
    {
      this.scale = scale;
      this.unit = unit;
      this.themeMode = themes;
      source = src;
    }
    
    /**
     * An element already found and not yet returned by next is kept, so hasNext may be called any
     * number of times before next.
     */
    public boolean hasNext()
    {
      boolean rslt = false;
      // Carried across loop passes, but read only when both were assigned for the current element.
      double zoomHi = 0;
      double zoomMin = 0;
      if (pending != null)
        return true;
      Object o = null;
      int loopcount = 0;
      int ikeptCount = 0;
      while(source.hasNext())
      {
        boolean zoomTech = false;
        boolean keep = false;
        if(themeMode)
        {
          // Every source element must be a Theme in this mode, or the cast throws
          // ClassCastException.
          o = source.next();
          keep = ((Theme) o).isEnabled();
          zoomTech = ((Theme) o).isZoom();
          if (zoomTech)
          {
            Distance dm = ((Theme) o).getZoomMin();
            // A missing bound turns off zoom checking, so the theme is kept whenever it is
            // enabled.
            if(dm==null)
              zoomTech=false;
            else
              zoomMin = dm.getScalarValue(unit);
            Distance dx = ((Theme) o).getZoomMax();
            if(dx==null)
              zoomTech=false;
            else
              zoomHi = dx.getScalarValue(unit);
          }
        }
        else
        {
          // Every source element must be a LabelTheme in this mode.
          o = source.next();
          keep = ((LabelTheme) o).isEnabled();
          zoomTech = ((LabelTheme) o).isZoom();
          if (zoomTech)
          {
            Distance dm = ((LabelTheme) o).getZoomMin();
            if(dm==null)
              zoomTech=false;
            else
              zoomMin = dm.getScalarValue(unit);
            Distance dx = ((LabelTheme) o).getZoomMax();
            if(dx==null)
              zoomTech=false;
            else
              zoomHi = dx.getScalarValue(unit);
          }
        }
                
        if (keep)
        {
          if(zoomTech)
          {
            // Inclusive range: with unit meter, min 1 km and max 10 km, a scale of 5000 is kept
            // (1000 ≤ 5000 ≤ 10000), while 20000 is dropped.
            keep = (zoomTech == false) || (zoomTech == true && zoomMin <= scale && scale <= zoomHi);
          }
          else
          {
            keep = true;
          }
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
    
    public Object next()
    {
      Object rslt = null;

      // pending is cleared once returned, so each call to next moves on to the following element.
      if (pending!=null)
      {
        rslt = pending;
        pending = null;
      }
      else
      {
        // have to check
        this.hasNext();
        if (pending!=null)
        {
          rslt = pending;
          pending = null;
        }
        else
          throw new NoSuchElementException();
      }      
      
      return rslt;
    }
    
    public void remove()
    {
      throw new UnsupportedOperationException();
    }
  }
