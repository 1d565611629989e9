/*
 * Prints the projection, datum and ellipsoid names that a Reprojector reports, under a heading for
 * each and in the order each returned Vector holds them. The same variable is reused for all three
 * lists.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class Test2  {
    
    public static void main(String args[])  {
        
        Reprojector r = new Reprojector();        
        
        
        Vector<String> v = r.getGeoTransProjections();
        
        System.out.println("Projections\n");
        
        for (String s : v) {
            System.out.println(s);
        }
        
        System.out.println("\n\nDatums\n");
        
        v = r.getGeoTransDatums();
        
        for (String s : v) {
            System.out.println(s);
        }
        
        System.out.println("\n\nEllipsoids\n");
        
        v = r.getGeoTransEllipsoids();
        
        for (String s : v) {
            System.out.println(s);
        }
    }
}
