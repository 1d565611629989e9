/*
 * Checked exception thrown when no stored coordinate system matches a name.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class CoordinateSystemNotFoundException extends Exception {
    //Parameterless Constructor
    public CoordinateSystemNotFoundException() { }
}
