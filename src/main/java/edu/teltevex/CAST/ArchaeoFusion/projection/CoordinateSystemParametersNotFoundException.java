/*
 * Checked exception with no message, cause or fields of its own.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class CoordinateSystemParametersNotFoundException extends Exception {
    //Parameterless Constructor
    public CoordinateSystemParametersNotFoundException() { }
}
