/*
 * Checks each GeoTIFF ProjectedCoordinateSystem constant against CoordinateSystemList by its
 * toString text, and prints a line for every constant the list cannot find.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import edu.teltevex.CAST.ArchaeoFusion.parsers.GeoTIFF;

/**
 * 
 * Do we get all the coord systems from GeoTIFF?
 */
public class Test5 {
    public static void main(String args[]) {
        new GeoTIFF();
        
        GeoTIFF.ProjectedCoordinateSystem pcs[] = GeoTIFF.ProjectedCoordinateSystem.values();
        
        for (GeoTIFF.ProjectedCoordinateSystem p: pcs) {
            try {
                // Only the exception matters; the found system is discarded.
                CoordinateSystemList.findCoordinateSystem(p.toString());
            } catch (CoordinateSystemNotFoundException ex) {
                System.out.println("Failed for: " + p.toString());
            }
        }
    }
}
