package com.zalberio.util;

/**
* An interface intended for objects that support being represented as a ParamList.
* <p>
* Any classes that use this interface should enforce being public and ensure that
* the init implemention init any classes that are instantiated have counterpart public interface
* and class (e.g. IDataSource and DataSource)  
* 
* @see com.zalberio.util.ParamList
*/
public interface ParamListPersistence {
/**
* The class is initialized by this call.
*/
    public void init (ParamList param)
        throws Exception;
    /**
     * Counterpart of init: produces the ParamList form of this object, and may throw any
     * Exception.
     */
    public ParamList getParamList ()
        throws Exception;
}
