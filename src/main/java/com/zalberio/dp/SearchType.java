package com.zalberio.dp;

/** Type of seach to perform when searching for features that intersect a bound.
 */
public class SearchType {
    /** Search using minumum bounding rectanlge.*/
    public static final SearchType mbr = new SearchType(1);
    /** Search using the whole geometry, but exclude features which are only contained within the bound.*/
    public static final SearchType partial = new SearchType(3);
    /** Search using the whole geometry and include features which are contained entirely within the bound.*/
    public static final SearchType entire = new SearchType(4);

    /**
     * Codes 1, 3 and 4 are stored under SearchMethod. QueryParams.getSearchType maps them back to
     * these instances, so the codes must not change.
     */
    private int m_type;

    SearchType(int type) {
        this.m_type = type;
    }

    /** Numerical value for serializing.*/
    public int getValue(){ return this.m_type; }
}
