/*
 * Walks the shared CoordinateSystemList and keeps the names of two kinds of system. Projected
 * systems are kept when the Reprojector resolves both a datum code and the conversion parameters;
 * geographic systems are kept when it resolves a datum code. The text form of each kept system is
 * then written, sorted by name, one per line to an output file and to the console. Failing systems
 * are dropped silently, except that a parameter failure prints the projection name.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import geotrans3.exception.CoordinateConversionException;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class will try to translate each of the OGC WKT coordinate systems
 * to a GeoTrans coordinate system.
 *
 */
public class Test3 {

    public static void main(String args[]) {

        
        try {
            Reprojector r = new Reprojector();

            ArrayList<String> projList = new ArrayList<>();
            
            for (CoordinateSystem cs :
                    CoordinateSystemList.getCoordinateSystemList().values()) {
                if (cs instanceof ProjCS) {
                    try {
                        // The datum lookup runs first, so a system whose datum fails never reaches
                        // the parameter lookup.
                        r.getDatumCode(cs);
                        r.getCoordinateSystemParameters(cs);
                        // The match is case-sensitive, so a name containing "Deprecated" is still
                        // kept. Geographic systems below are not filtered this way.
                        if (cs.getName().indexOf("deprecated") == -1) {
                            projList.add(cs.getName());
                        }
                    } catch (DatumNotFoundException ex) {
                        // do nothing
                    } catch (CoordinateSystemParametersNotFoundException ex) {
                        if (((ProjCS)cs).getProjection() != null) {
                            System.out.println("Falied for projection " + ((ProjCS)cs).getProjection().getName());
                        }
                        // do nothing
                    } catch (CoordinateConversionException ex) {
                        // do nothing
                    } catch (ParameterNotFoundException ex) {
                        
                    }
                } else if (cs instanceof GeogCS) {
                    try {
                        r.getDatumCode(cs);
                        projList.add(cs.getName());
                    } catch (DatumNotFoundException ex) {
                        // do nothing
                    }
                }
            }

           // Sorting the names makes the output order the same from run to run, whatever the map's
           // iteration order.
           Collections.sort(projList);
           
          BufferedOutputStream bos = new BufferedOutputStream(
                  new FileOutputStream("msp_data\\ogc_wkt_new.txt"));
          for (String s: projList) {
              CoordinateSystem cs = CoordinateSystemList.getCoordinateSystem(s);
              
              try {
                  System.out.println(s);
                  System.out.println(cs);
                  // getBytes uses the platform default charset, and each system is followed by a
                  // single line feed.
                  bos.write((cs + "\n").getBytes());
              } catch (IOException ex) {
                  Logger.getLogger(Test3.class.getName()).log(Level.SEVERE, null, ex);
              }
          }
          
          try {
              bos.close();
          } catch (IOException ex) {
              Logger.getLogger(Test3.class.getName()).log(Level.SEVERE, null, ex);
          }
                     

        } catch (FileNotFoundException ex) {
            // Reached if the output file cannot be opened, in which case nothing is written.
            Logger.getLogger(Test3.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
