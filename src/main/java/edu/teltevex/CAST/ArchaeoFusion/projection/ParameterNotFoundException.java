/*
 * Checked exception that adds no fields, message or constructors to Exception.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class ParameterNotFoundException
        extends Exception {
}
