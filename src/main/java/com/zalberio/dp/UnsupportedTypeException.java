/*
 * Unchecked exception, so throwers need no throws clause; the no-argument form uses a fixed
 * message.
 */
package com.zalberio.dp;

public class UnsupportedTypeException extends RuntimeException {
    public UnsupportedTypeException(String str) {
       super(str);
    }
  
    public UnsupportedTypeException() {
        super("The operation does not support this type of Attribute.");
    }
}
