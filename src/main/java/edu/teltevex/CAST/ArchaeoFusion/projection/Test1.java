/*
 * Loads a WKT source file into an OGCWKTFileParser and prints diagnostics about its coordinate
 * systems. It first prints every system whose text form contains "null". It then builds three
 * name-to-count maps, for projection names, datum names and spheroid names, and prints each map's
 * keys in sorted order. Datum names are also passed to a Reprojector, so the datum code is printed
 * beside each name it knows. The counts are gathered, but only the keys are printed.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Test1 {

    public static void main(String args[])  {
        Reprojector r = new Reprojector();
        
        try {
            OGCWKTFileParser fp =
                    new OGCWKTFileParser("msp_data" + File.separator + "ogc_wkt_source.txt");

            // The search text is the word null, which string concatenation writes for any unset
            // child object. This lists systems whose toString hit a missing block, as well as any
            // whose text merely contains the word.
            CharSequence seq = "null".subSequence(0, "null".length());

            for (CoordinateSystem cs : fp.getCoordinateSystemList().values()) {
                if (cs.toString().contains(seq)) {
                    System.out.println(cs);
                }
            }

            HashMap<String, Integer> projections = new HashMap<>();

            for (CoordinateSystem cs : fp.coordinateSystemList.values()) {
                // Systems of other types, and projected ones without a projection, are skipped.
                if (cs instanceof ProjCS) {
                    if (((ProjCS) cs).getProjection() != null) {
                        String s = ((ProjCS) cs).getProjection().getName();
                        if (projections.containsKey(s)) {
                            Integer i = projections.get(s);
                            // Incrementing the boxed Integer makes a new object, so the put below
                            // is needed to store the new count. For example, a name seen three
                            // times ends at 3.
                            i++;
                            projections.put(((ProjCS) cs).getProjection().getName(), i);
                        } else {
                            projections.put(((ProjCS) cs).getProjection().getName(),
                                    new Integer(1));
                        }
                    }
                }
            }

            System.out.println("Projections\n");

            ArrayList<String> sortMe = new ArrayList<>();
            for (String s : projections.keySet()) {
                sortMe.add(s);
            }
            
            // Natural String order is case-sensitive, so every name starting with an upper-case
            // letter sorts before any starting with a lower-case one, e.g. "Zed" before "alpha".
            Collections.sort(sortMe);
            
            for (String s : sortMe) {
                System.out.println(s);
            } 
            
            HashMap<String, Integer> datums = new HashMap<>();

            for (CoordinateSystem cs : fp.coordinateSystemList.values()) {
                if (cs instanceof ProjCS) {
                    // Every projected system here must have a geographic CS with a datum, or the
                    // chained calls throw NullPointerException.
                    ProjCS pcs = (ProjCS) cs;
                    String s = pcs.getGeographicCS().getDatum().getName();
                    if (datums.containsKey(s)) {
                        Integer i = datums.get(s);
                        i++;
                        datums.put(s, i);
                    } else {
                        datums.put(s,
                                new Integer(1));
                    }
                }
                if (cs instanceof GeogCS) {
                    if (((GeogCS) cs).getDatum() != null) {
                        String s = ((GeogCS) cs).getDatum().getName();
                        if (projections.containsKey(s)) {
                            Integer i = projections.get(s);
                            i++;
                            datums.put(s, i);
                        } else {
                            datums.put(((GeogCS) cs).getDatum().getName(),
                                    new Integer(1));
                        }
                    }
                }
            }
            System.out.println("\n\nDatums\n");

            sortMe = new ArrayList<>();
            
            for (String s : datums.keySet()) {
                sortMe.add(s);
            }
            
            Collections.sort(sortMe);
            
            for (String s : sortMe) {
                try {
                    // A datum name the Reprojector cannot match throws DatumNotFoundException and
                    // is printed on its own.
                    System.out.println(s + "  " + r.getDatumCode(s));
                } catch (DatumNotFoundException ex) {
                    System.out.println(s);
                }
            }

            HashMap<String, Integer> ellipses = new HashMap<>();

            for (CoordinateSystem cs : fp.coordinateSystemList.values()) {
                if (cs instanceof ProjCS) {
                    ProjCS pcs = (ProjCS) cs;
                    // The same requirement as for datums applies here, extended to the spheroid
                    // inside the datum.
                    String s =
                            pcs.getGeographicCS().getDatum().getSpheroid().getName();
                    if (ellipses.containsKey(s)) {
                        Integer i = ellipses.get(s);
                        i++;
                        ellipses.put(s, i);
                    } else {
                        ellipses.put(s,
                                new Integer(1));
                    }
                }
                if (cs instanceof GeogCS) {
                    if (((GeogCS) cs).getDatum() != null) {
                        String s = ((GeogCS) cs).getDatum().getSpheroid().getName();
                        if (ellipses.containsKey(s)) {
                            Integer i = ellipses.get(s);
                            i++;
                            ellipses.put(s, i);
                        } else {
                            ellipses.put(((GeogCS) cs).getDatum().getSpheroid().getName(),
                                    new Integer(1));
                        }
                    }
                }
            }
            System.out.println("\n\nEllipsoids\n");
            
            sortMe = new ArrayList<>();
            
            for (String s : ellipses.keySet()) {
                sortMe.add(s);
            }
            
            Collections.sort(sortMe);
            
            for (String s : sortMe) {
                System.out.println(s);
            }

        } catch (FileNotFoundException ex) {
            // If the source file cannot be opened, nothing is printed to standard output; the
            // exception is only logged.
            Logger.getLogger(OGCWKTFileParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
