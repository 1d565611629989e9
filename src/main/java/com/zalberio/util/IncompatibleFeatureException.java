package com.zalberio.util;

/**
 * Thrown to indicate that a Feature is incompatible 
 * with a TableInfo or Feature definition.
 */
public class IncompatibleFeatureException extends Exception {

    /**
     * Constructs an IncompatibleFeatureException with no detail message.
     */
    public IncompatibleFeatureException() {
        // No detail message is set, so getMessage returns null.
        super();
    }

    /**
     * Constructs an IncompatibleFeatureException with the specified detail message.
     * A detail message is a String that describes this particular exception.
     * @param s the String containing a detail message
     */
    public IncompatibleFeatureException(String s) {
        super(s);
    }

}
