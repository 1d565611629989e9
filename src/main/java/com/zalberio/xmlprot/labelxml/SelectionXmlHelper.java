package com.zalberio.xmlprot.labelxml;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.mapj.Selection;

import java.util.Iterator;

import org.jdom.Element;

/**
 * Helper methods for adding attributes parsed from xml elements to a Selection.
 * 
 * <p><b>Title:</b> SelectionXmlHelper </p>
 * 
 */
public class SelectionXmlHelper
{
    /**
     * Adds the description of an attribute from the given attElement to the given
     * Selection object, using the specified type for the description.
     *
     * @param attElement Element
     * @param s Selection
     * @param type int
     */
    public static final void addAttributeToSelection(Element attElement, Selection s, int type)
    {
        if ( attElement != null)
        {
            Attribute a = AttTypeNames.createAttribute(attElement, type);
            if ( a != null )
            {
                // A null attribute from createAttribute is skipped so the selection gets no empty
                // key.
                s.add(new PrimaryKey(a));
            }
        }
    }

    /**
     * Adds the description of an attribute tuple from the given attTupleElement to the given
     * Selection object, using the specified type for the description.
     *
     * @param attTupleElement Element
     * @param s Selection
     * @param types int[]
     */
    public static final void addAttributeTupleToSelection(Element attTupleElement, Selection s,
    		int[] types)
    {
        if (attTupleElement != null)
        {
            Iterator i = attTupleElement.getChildren("AttValue").iterator();
            // The array is sized by types, so more AttValue children than types throws
            // ArrayIndexOutOfBoundsException and fewer leave trailing null entries.
            Attribute[] attributes = new Attribute[types.length];
            int stepper = 0;
            while (i.hasNext())
            {
                Element att = (Element) i.next();
                attributes[stepper] = AttTypeNames.createAttribute(att, types[stepper]);
                stepper++;
            }
            // The whole tuple becomes one composite key rather than one key per value.
            s.add(new PrimaryKey(attributes));
        }
    }
}
