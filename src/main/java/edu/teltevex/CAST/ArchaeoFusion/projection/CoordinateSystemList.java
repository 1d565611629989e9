/*
 * Loads a map from names to coordinate systems out of a WKT file when the class is initialized,
 * and answers lookups against that one shared map through static methods. The map is an instance
 * of this class, built by OGCWKTFileParser and held in a static field. Lookups work by exact name,
 * by a token match on an underscore-separated name, or by the model type that a GeoTIFF object
 * reports.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import edu.teltevex.CAST.ArchaeoFusion.parsers.GeoTIFF;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CoordinateSystemList extends HashMap<String,CoordinateSystem> {
    
    /**
     * Stays null if the file could not be found during static initialization, because that failure
     * is only logged.
     */
    static CoordinateSystemList coordinateSystemList;
    
    static {
        
        try {
            // Runs once, when the class is initialized, before any of the static methods here can
            // use the map.
            coordinateSystemList = new OGCWKTFileParser (wktFile ()).getCoordinateSystemList ();
        } catch (FileNotFoundException ex) {
            Logger.getLogger("ArcheaoMapper").log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * msp_data/ogc_wkt.txt in the working directory, else the copy shipped on the class path.
     */
    static File wktFile () throws FileNotFoundException {
        File file = new File ("msp_data" + File.separator + "ogc_wkt.txt");
        java.io.InputStream shipped = CoordinateSystemList.class.getResourceAsStream ("/msp_data/ogc_wkt.txt");
        // The working-directory file is used when it exists. When there is no shipped resource,
        // the working-directory path is returned as is, even if the file is missing.
        if (file.exists () || shipped == null) {
            return file;
        }
        try {
            // The class-path resource is copied to a temporary file, which is deleted when the JVM
            // exits, because the parser is built from a File.
            File copy = File.createTempFile ("ogc_wkt", ".txt");
            copy.deleteOnExit ();
            java.nio.file.Files.copy (shipped, copy.toPath (), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            shipped.close ();
            return copy;
        } catch (java.io.IOException ex) {
            // Rewrapping the IOException means the single FileNotFoundException catch in the
            // static block covers this failure too.
            throw new FileNotFoundException (ex.getMessage ());
        }
    }

    static public CoordinateSystemList getCoordinateSystemList () {
        return coordinateSystemList;
    }
    
    static public CoordinateSystem getCoordinateSystem (String coordinateSystemName) {
        return coordinateSystemList.get(coordinateSystemName);
    }
    
    static public Vector<String> getSortedCoordinateSystemNames () {
        
        Vector<String> sortedCoordinateSystems = new Vector<String>();
        
        // Keys are copied into a new Vector so that sorting does not touch the map. The sort uses
        // natural String order, which is case-sensitive.
        for ( String datumName : coordinateSystemList.keySet() ) {
            sortedCoordinateSystems.add (datumName);
        }
            
        Collections.sort (sortedCoordinateSystems);

        return sortedCoordinateSystems;
    }
    
    
    
    static  public CoordinateSystem findCoordinateSystem (String geoTIFFCoordinateSystemName) throws CoordinateSystemNotFoundException {
        
        // Matching ignores case, because both the query and each candidate name are lowercased.
        geoTIFFCoordinateSystemName = geoTIFFCoordinateSystemName.toLowerCase ();

        Vector<CharSequence> tokenList = new Vector<CharSequence> ();
        String token;
        
        int index = 0;
        
        // split the GeoTIFF name on underscores, separating the WGS datum year into its own token
        do {
            
            // Each pass takes the text from index up to the next underscore, or to the end when no
            // underscore remains. For example, WGS84_UTM_zone_33N gives the tokens wgs, 84, utm,
            // zone and 33n once wgs84 is split.
            if ( geoTIFFCoordinateSystemName.indexOf('_',index) == -1 ) {
                token = geoTIFFCoordinateSystemName.substring(index, geoTIFFCoordinateSystemName.length ());
            } else {
                token = geoTIFFCoordinateSystemName.substring(index, geoTIFFCoordinateSystemName.indexOf('_',index));
            }
            
            if ( "wgs84".equals (token) ) {
                tokenList.add ("wgs");
                tokenList.add ("84");
            } else if ( "wgs72".equals (token) ) {
                tokenList.add ("wgs");
                tokenList.add ("72");
            } else if ( "wgs72be".equals (token) ) {
                tokenList.add ("wgs");
                tokenList.add ("72be");
            } else {
                tokenList.add(token);
            }
            
            // When no underscore follows, indexOf returns -1 and index becomes 0, which ends the
            // loop. A trailing underscore adds one empty token, and any name contains an empty
            // token.
            index = geoTIFFCoordinateSystemName.indexOf('_',index) + 1;
            
        }  while ( index != 0 );
        
        
        nextName:
        for (String ogcWNTCoordinateSystemName : coordinateSystemList.keySet () ) {
            
            // Only the part of a stored name before its first comma is compared.
            String comparisonName = ogcWNTCoordinateSystemName;
            if (comparisonName.indexOf(',') != -1) {
                comparisonName = comparisonName.substring(0, comparisonName.indexOf(','));
            }
            comparisonName = comparisonName.toLowerCase();
        
            // A candidate matches when it contains every token as a substring, in any order.
            for (CharSequence nameToken : tokenList) {
            
                if ( !comparisonName.contains( nameToken) ) {                      
                    continue nextName;
                }
            }  
            
            // The first match in HashMap iteration order is returned. That order is unspecified,
            // so a query that matches several names may return any of them.
            return coordinateSystemList.get(ogcWNTCoordinateSystemName);
        }
        
        // Reached only when no stored name contains all of the tokens.
        throw new CoordinateSystemNotFoundException ();
    }
    
    static public CoordinateSystem getCoordinateSystem (GeoTIFF geoTIFF) {
        
        String coordinateSystemName = ""; 
        GeoTIFF.ModelType modelType = geoTIFF.getModelType();

        if ( modelType == GeoTIFF.ModelType.Geocentric ) {
            GeoTIFF.GeodeticDatum geodeticDatum = geoTIFF.getGeodeticDatum();
            coordinateSystemName = geodeticDatum.toString();
        } else if ( modelType == GeoTIFF.ModelType.Geographic ) {
            GeoTIFF.GeographicCoordinateSystem geographicCoordinateSystem = geoTIFF.getGeographicCoordinateSystem();
            coordinateSystemName = geographicCoordinateSystem.toString();
        } else if ( modelType == GeoTIFF.ModelType.Projected ) {
            GeoTIFF.ProjectedCoordinateSystem projectedCoordinateSystem = geoTIFF.getProjectedCoordinateSystem();
            coordinateSystemName = projectedCoordinateSystem.toString();
        }

        
        // Underscores become spaces, so A_B becomes A B, and the result must then equal a stored
        // key exactly. A key that is not present gives null.
        coordinateSystemName = coordinateSystemName.replace('_', ' ');
        
        
        return getCoordinateSystem(coordinateSystemName);
    }

}
