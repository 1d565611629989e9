package edu.teltevex.CAST.ArchaeoFusion.surface;

/** A leaf of the Hilbert R-Tree; it adds nothing to Node. */
public class Leaf extends Node {
}
