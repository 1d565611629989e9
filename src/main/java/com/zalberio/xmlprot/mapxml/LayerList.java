package com.zalberio.xmlprot.mapxml;

import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labelxml.LevelOrderComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.DataConversionException;
import org.jdom.Element;

/**
 * LayerList is a list of MapImageRequestLayer JDOM Elements.
 */
public class LayerList
{
    private List layers = null;

    /**
     * Creates a LayerList from the children of a parent Element
     * with the name MapImageRequestLayer.
     */
    public LayerList(Element parent)
    {
        layers = XMLUtils.copyChildren(parent.getChildren("MapImageRequestLayer"));

        // check the 'level' of each entry
        boolean ascending = true;
        // levelPrev starts at 0, so the first layer must have Level 1 for the list to count as
        // ascending.
        int levelPrev = 0;
        int levelCurr = 0;
        for (Iterator i = iterator(); i.hasNext();)
        {
            Element currentElement = (Element) i.next();

            try
            {
                // A missing Level attribute makes getAttribute return null and throws
                // NullPointerException. A non-integer Level is rethrown as ClassCastException.
                levelCurr = currentElement.getAttribute("Level").getIntValue();
                // A gap or a step out of order, such as 1,2,4, ends the scan and the list is
                // sorted instead.
                if(levelCurr != levelPrev + 1)
                {
                    ascending = false;
                    break;
                }
            } catch (DataConversionException dce)
            {
                throw new ClassCastException(dce.getMessage());
            }

            levelPrev = levelCurr;
        }

        // levels 1..n in order are just reversed, otherwise the list is sorted by level
        if(ascending)
        {
            // Levels of exactly 1..n are reversed without sorting, so 1,2,3 becomes 3,2,1. An
            // empty list counts as ascending and stays empty.
            Collections.reverse(layers);
        } else
        {
            Collections.sort(layers, new LevelOrderComparator(false));
        }
    }

    private void copyLayers(Element parent)
    {
        List nativeLayers = parent.getChildren("MapImageRequestLayer");
        layers = new ArrayList();

        for (Iterator i = nativeLayers.iterator(); i.hasNext();)
        {
            Element element = (Element) i.next();

            layers.add(element.clone());
        }
    }

    /**
     * Returns a iterator to iterate through the MapImageRequestLayer JDOM Elements.
     */
    public Iterator iterator()
    {
        return layers.iterator();
    }
}
