/*
 * Abstract CoordinateSystem subtype that obliges subclasses such as GeogCS to supply getName.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public abstract class HorzCS extends CoordinateSystem {
    public abstract String getName();
}
