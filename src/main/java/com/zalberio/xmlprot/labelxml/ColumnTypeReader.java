/*
 * Reads the AttNameTyped children of an AttNameTypedTuple into two parallel arrays. Each element's
 * text becomes a column name, and its Type attribute, mapped through
 * AttTypeNames.getTableInfoType, becomes the column type. The constructor fills both arrays once
 * in document order, and the getters return those same arrays.
 */
package com.zalberio.xmlprot.labelxml;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Converts <AttNameTyped> element Tuple to column names and types
 */

public class ColumnTypeReader {

    /**
     * Index i in both arrays describes the same column, and both arrays have the same length.
     */
    private String[] columnNames = null;
    private int[] columnTypes = null;

    /**
     * @param attNameTypedTupleElt An <AttNameTypedTuple> element Xml Tree
     */
    public ColumnTypeReader (Element attNameTypedTupleElt) {
        List enumeration = attNameTypedTupleElt.getChildren("AttNameTyped");
        int numAtts = enumeration.size();
        columnNames = new String[numAtts];
        columnTypes = new int[numAtts];
        int count = 0;
        Iterator enu = enumeration.iterator();
        while (enu.hasNext())
        {
            Element attNameTypedElt = (Element) enu.next();
            int miType = AttTypeNames.getTableInfoType(attNameTypedElt.getAttributeValue("Type"));
            columnTypes[count] = miType;
            columnNames[count] = attNameTypedElt.getText();
            count++;
        }
    }

    public String[] getColumnNames(){
        return this.columnNames;
    }

    public int[] getColumnTypes(){
        return this.columnTypes;
    }
}
