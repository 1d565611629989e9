/*
 * Base type for coordinate systems. Its factory reads the leading tag of a WKT block and passes
 * the whole block to the matching subclass parser, and each subclass supplies its own name.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public abstract class CoordinateSystem {
    
    static public CoordinateSystem createCoordinateSystem (String coordinateSystemString) {
    
        CoordinateSystem coordinateSystem = null;
        String tag;
        
        // The tag decides the subclass. The checks below are independent ifs, but a tag can equal
        // at most one of the seven names, so at most one parser runs.
        tag = OGCWKTFileParser.getTag(coordinateSystemString);
        
        if ( "PROJCS".equals(tag) ) {                     
            coordinateSystem = ProjCS.createProjCS(coordinateSystemString); 
        
        }
        
        if ( "GEOGCS".equals(tag) ) {                    
            coordinateSystem = GeogCS.createGeogCS(coordinateSystemString);
        
        }
        
        if ( "GEOCCS".equals(tag) ) {                   
            coordinateSystem = GeoCCS.createGeoCCS(coordinateSystemString);
        
        }
        
        if ( "VERT_CS".equals(tag) ) {                        
            coordinateSystem = VertCS.createVertCS(coordinateSystemString);
        }
        
        if ( "COMPD_CS".equals(tag) ) {                     
            coordinateSystem = CompdCS.createCompdCS(coordinateSystemString);
        }
            
        if ( "FITTED_CS".equals(tag) ) {                     
            coordinateSystem = FittedCS.createFittedCS(coordinateSystemString);
        }
            
        if ( "LOCAL_CS".equals(tag) ) {                     
            coordinateSystem = LocalCS.createLocalCS(coordinateSystemString);
        }

        // An unrecognized tag leaves the result null, so callers get null rather than an
        // exception.
        return coordinateSystem;
    }
    
    public abstract String getName ();
}
