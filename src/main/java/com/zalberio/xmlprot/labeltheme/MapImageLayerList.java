/*
 * Copies the MapImageRequestLayer children of a request and puts them in drawing order by their
 * Level attributes. Levels that run 1, 2, 3 and so on without a gap are reversed. Any other
 * sequence is sorted with a LevelOrderComparator. The iterator returns the layers in the order
 * that results.
 */
package com.zalberio.xmlprot.labeltheme;

import com.zalberio.xmlprot.labelxml.*;

import com.zalberio.xmlprot.XMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.DataConversionException;
import org.jdom.Element;

public class MapImageLayerList
{
   private List layers = null;
   
   public MapImageLayerList(Element requestLayers)
   {
      layers = XMLUtils.copyChildren(requestLayers
            .getChildren("MapImageRequestLayer"));
      Iterator ch_iter = null;
      Element chld = null;
      int prev = 0;
      boolean ascend = true;

      // Layers numbered 1, 2, 3, ... in order are simply reversed,
      // any other order is sorted by level
      for(ch_iter = this.iterator();
         ch_iter.hasNext() && ascend == true; ) {
         
         // The loop stops at the first level that breaks the run. For levels 1, 2, 3 the list
         // becomes 3, 2, 1. For levels 2, 3 the first check fails (2 is not 0 + 1), so the list is
         // sorted.
         chld = (Element)ch_iter.next();
         
         try {
            int level = chld.getAttribute("Level").getIntValue();
            ascend = level == prev + 1;
            prev = level;
         }
         catch(org.jdom.DataConversionException dce) {
            // A Level value that is not an integer is rethrown as a ClassCastException.
            throw new ClassCastException(dce.getMessage());
         }
      }
      
      // With no layers, ascend stays true and reversing the empty list does nothing.
      if(ascend == true) {
         Collections.reverse(layers);
      }
      else {
         Collections.sort(layers,
            new LevelOrderComparator(false));
      }
   }
   
   private void cloneLayers(Element requestLayers)
   {
      Iterator lit = requestLayers
            .getChildren("MapImageRequestLayer").iterator();
      
      this.layers = new ArrayList();
      
      for(;lit.hasNext();) {
         Element cl = (Element)((Element)lit.next()).clone();
         this.layers.add(cl);
      }
   }
   
   public Iterator iterator()
   {
      return this.layers.iterator();
   }
}
