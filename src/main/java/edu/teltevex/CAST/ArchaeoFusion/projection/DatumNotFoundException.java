/*
 * Checked exception with no message, cause or fields of its own.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class DatumNotFoundException extends Exception {
    //Parameterless Constructor
    public DatumNotFoundException() { }
}
