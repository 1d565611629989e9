package com.zalberio.beans.tools;

import java.io.Serializable;

/**
 * SearchMode constants for use with the tools.
 */
public class SearchMode implements Serializable{

    /**
     * These codes double as indexes into SearchModeEditor's tags and constantNames, so their
     * values must stay 0 to 2 in that order.
     */
    protected static final int visibleCode = 0;
    protected static final int fullCode = 1;
    protected static final int firstVisibleCode = 2;

    public final static SearchMode FULL = new SearchMode(fullCode);
    public final static SearchMode VISIBLE = new SearchMode(visibleCode);
    public final static SearchMode FIRST_VISIBLE = new SearchMode(firstVisibleCode);

    private int _value = 0;

    /**
     * Create the object
     * @param i the internal code value for the object
     */
     protected SearchMode(int i) {
         _value = i;
     }

     protected SearchMode(SearchMode value) {
         this._value = value._value;
     }

     protected int getCode() {
         return _value;
     }
}
