package com.zalberio.util;

/**
* Thrown to indicate that a requested resource is not available
* <p>
* This exception is  a RuntimeException; it is unchecked.
*
*/
public class UnavailableResourceException extends RuntimeException{
/**
*@param msg identifies the requested resource
*/
    public UnavailableResourceException (String msg){
        // msg becomes getMessage(); no cause is attached.
        super(msg);
    }

}
