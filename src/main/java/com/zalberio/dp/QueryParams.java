package com.zalberio.dp;

import com.zalberio.util.ParamList;

/**
 * Helper class for specifying QueryParam's. By default all properties are returned
 * and search type is SearchType.mbr.
 */
public class QueryParams {
    /** Default parameter container, has all defaults as stated above. */
    public final static QueryParams m_defaultQP;
    /**
     * Passed as the third argument to every flag put in the boolean constructors. It stays fixed
     * and is never read back.
     */
    final static boolean bDefaultFlag = true;
    protected ParamList m_pl;

    static {
        // A single shared instance. Its setters change it for every caller that uses m_defaultQP.
        m_defaultQP = new QueryParams();
    }

    /** Create a Query parameter container with all defaults as stated above.*/
    public QueryParams() {
        this(true,true,true,true,true, true, SearchType.mbr);
    }

    /** Create a copy of the provided QueryParams container.
     * @param queryParams input to copy
     */
    public QueryParams(QueryParams queryParams){
       // Goes through the getters, so a search code outside 1, 3 and 4 comes back as null and the
       // copy leaves SearchMethod out.
       this(queryParams.getGeometry(),
            queryParams.getRendition(),
            queryParams.getPrimaryKey(),
            queryParams.getLabelPoint(),
            queryParams.getRaster(),
            queryParams.getLabelRendition(),
            queryParams.getSearchType());
    }

    /** Create Query parameters container.
     * @param getGeometry true if geometry is to be returned
     * @param getRendition true if rendition is to be returned
     * @param getPrimaryKey true if primary key is to be returned
     * @param getLabelPoint true if label point is to be returned
     * @param getRaster true if raster is to be returned
     * @param getLabelRendition true if label rendition is to be returned
     * @param searchType search type, may be null
     */
    public QueryParams(boolean getGeometry, boolean getRendition, boolean getPrimaryKey, boolean getLabelPoint, boolean getRaster, boolean getLabelRendition, SearchType searchType){
        m_pl = new ParamList();
        m_pl.put("GetGeometry", getGeometry, bDefaultFlag);
        m_pl.put("GetRendition", getRendition, bDefaultFlag);
        m_pl.put("GetPrimaryKey", getPrimaryKey, bDefaultFlag);
        m_pl.put("GetLabelPoint", getLabelPoint, bDefaultFlag);
        m_pl.put("GetRaster", getRaster, bDefaultFlag);
        // The key is all lower case, unlike the other keys. Getter, setter and constructors must
        // all use this exact spelling.
        m_pl.put("getlabelrendition", getLabelRendition, bDefaultFlag);
        // With a null searchType the key is left out, and getSearchType then returns null rather
        // than mbr.
        if (searchType != null)
            m_pl.put("SearchMethod", searchType.getValue());
    }

    /** Create Query parameters container.
     * @param getGeometry true if geometry is to be returned
     * @param getRendition true if rendition is to be returned
     * @param getPrimaryKey true if primary key is to be returned
     * @param getLabelPoint true if label point is to be returned
     * @param getRaster true if raster is to be returned
     * @param searchType search type, may be null
     */
    public QueryParams(boolean getGeometry, boolean getRendition, boolean getPrimaryKey, boolean getLabelPoint, boolean getRaster, SearchType searchType){
        // This overload always asks for the label rendition.
        this(getGeometry, getRendition, getPrimaryKey, getLabelPoint, getRaster, true, searchType);
    }

    /**
     * The arguments come in another order than the other constructors, and primary key return is
     * always false here. Swapping the booleans at a call site moves settings silently.
     */
    public QueryParams(SearchType st, boolean getG, boolean getR, boolean getLR, boolean getLP, boolean getRstr) {
        m_pl = new ParamList();
        m_pl.put("GetGeometry", getG, bDefaultFlag);
        m_pl.put("GetRendition", getR, bDefaultFlag);
        m_pl.put("getlabelrendition", getLR, bDefaultFlag);
        m_pl.put("GetLabelPoint", getLP, bDefaultFlag);
        m_pl.put("GetRaster", getRstr, bDefaultFlag);
        m_pl.put("GetPrimaryKey", false, false);
        if (st != null) m_pl.put("SearchMethod", st.getValue());
    }

    /** Return true if information about the geometry is returned. */
    public boolean getGeometry(){return m_pl.getBoolean("GetGeometry", true);}
    /** Return true if information about the rendition is returned. */
    public boolean getRendition(){return m_pl.getBoolean("GetRendition", true);}
    /** Return true if the primary key of features is returned. */
    public boolean getPrimaryKey(){return m_pl.getBoolean("GetPrimaryKey", true);}
    /** Return true if the label point for a feature is returned. */
    public boolean getLabelPoint(){return m_pl.getBoolean("GetLabelPoint", true);}
    /** Return true if the raster tile name is returned. */
    public boolean getRaster(){return m_pl.getBoolean("GetRaster", true);}
    /** Return true if the label rendition information for a feature is returned. */
    public boolean getLabelRendition(){return m_pl.getBoolean("getlabelrendition", true);}
    /** Get the search type for selected records. */
    public SearchType getSearchType(){
        SearchType vType = null;
        // No key, or a code other than 1, 3 or 4, gives null. Any new SearchType value needs a
        // case here.
        if(m_pl.containsKey("SearchMethod")){
            switch(m_pl.getInt("SearchMethod", 1)){
                case 1:
                    vType = SearchType.mbr;
                    break;
                case 3:
                    vType = SearchType.partial;
                    break;
                case 4:
                    vType = SearchType.entire;
                    break;
                default:
            }
        }
        return vType;
    }

    /** Set the Geometry parameter.*/
    public void setGeometry(boolean b){m_pl.put("GetGeometry", b);}
    /** Set the Rendition parameter.*/
    public void setRendition(boolean b){m_pl.put("GetRendition", b);}
    /** Set the Primary Key parameter.*/
    public void setPrimaryKey(boolean b){m_pl.put("GetPrimaryKey", b);}
    /** Set the Label point parameter.*/
    public void setLabelPoint(boolean b){m_pl.put("GetLabelPoint", b);}
    /** Set the Raster tile parameter.*/
    public void setRaster(boolean b){m_pl.put("GetRaster", b);}
    /** Set the get label rendition parameter.*/
    public void setLabelRendition(boolean b) {m_pl.put("getlabelrendition", b);} 
    /** Set the search type parameter. */
    public void setSearchType(SearchType vType){
        // Null falls back to mbr (1) here, while the constructors leave the key out for null.
        int vInt = vType == null ? SearchType.mbr.getValue() : vType.getValue();
        m_pl.put("SearchMethod", vInt);
    }

    /** For DP implementations a ParamList containing the parameters.
     * @return the parameters
     */
    public ParamList getParamList(){ return this.m_pl; }

}
