/*
 * Loads a file of coordinate-system text, one system per line after a skipped first line, into a
 * CoordinateSystemList keyed by each system's name, and keeps a sorted copy of the names. Its
 * static helpers form a small cursor-based tokenizer. Apart from getTag, each takes the text and a
 * one-element int array that serves as a shared, mutable position, and reads the tag, quoted
 * string, value or bracketed block found there. All of them except isNextTagAt, peekTagAt and
 * getNextEndDelimeter move that position past what they read. The create methods of the
 * coordinate-system and transform classes call these helpers in turn on one cursor.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OGCWKTFileParser {
    CoordinateSystemList coordinateSystemList = new CoordinateSystemList(  );
    /**
     * Filled once after every line has parsed: the names in ascending String order, so uppercase
     * letters sort before lowercase; stays null if reading fails.
     */
    Vector<String> sortedNameList;
    
    public OGCWKTFileParser( File file )
      throws FileNotFoundException {
        try {
            BufferedReader reader = new BufferedReader( new FileReader( file ) );
            
            String coordinateSystemString = reader.readLine();    // skip the first line
            // Each remaining line must hold one complete coordinate system.
            while( ( coordinateSystemString = reader.readLine() ) != null ) {
                CoordinateSystem coordinateSystem = null;
                try {
                    coordinateSystem = CoordinateSystem.createCoordinateSystem( coordinateSystemString );
                    // Entries are keyed by getName, so the parsed system must yield its name here.
                    coordinateSystemList.put( coordinateSystem.getName(), coordinateSystem ); 
                } catch ( Exception exception ) {
                    Logger.getLogger( "ArchaeoFusion" ).log( Level.SEVERE, coordinateSystem + "\n" + coordinateSystemString, exception );
                    // Any line that fails to parse is reported to the caller; the log shows the
                    // partly built object and the raw line.
                    throw new IllegalArgumentException( coordinateSystemString, exception );
                }               
            }
            
            sortedNameList = new Vector<String>(  );
            
            for( String coordinateSystemName : coordinateSystemList.keySet() ) {
                sortedNameList.add( coordinateSystemName );
            }
            Collections.sort( sortedNameList );
        } catch ( IOException ex ) {
            // An I/O error is only logged; the object is kept with whatever was read so far, and
            // sortedNameList may still be null.
            Logger.getLogger( "ArchaeoFusion" ).log( Level.SEVERE, null, ex );
        }
    }
    
    public OGCWKTFileParser( String fileString )
      throws FileNotFoundException {
        this( new File( fileString ) );
    }
    
    public CoordinateSystemList getCoordinateSystemList() {
        return coordinateSystemList;
    }
    
    /**
     * Reports, without moving the cursor, whether the text from the cursor to the next '[' is
     * exactly tagString once trimmed. It fails when no '[' follows or when an unquoted ',' or ']'
     * comes first, so a plain value before a later block is not taken for a tag. Example: at the
     * start of " UNIT[\"degree\",1]" the '[' is at 5 and the first comma at 14, so UNIT matches.
     */
    static boolean isNextTagAt( String tagString,
                                String string,
                                int[] startIndex ) {
        int checkIndex = getNextEndDelimeter( string, startIndex );
        
        int endIndex = string.indexOf( '[', startIndex[ 0 ] );
        
        if( endIndex == -1 ) {
            return false;
        }
        
        if( checkIndex != -1 && checkIndex < endIndex ) {
            return false;
        }
        
        String substring = string.substring( startIndex[ 0 ], endIndex ).trim(  );
            
        if( tagString.equals( substring ) ) {
            return true;
        }
        
        return false;
    }
    /**
     * Returns the trimmed text before the first '[' of the whole string; the string must contain a
     * '[' or substring throws.
     */
    public static String getTag( String string ) {
        return string.substring( 0, string.indexOf( '[' ) ).trim(  );
    }
    
    /**
     * Like peekTagAt, but it also moves the cursor just past the '['. For GEOGCS[\"n\",... from 0
     * it returns GEOGCS and leaves the cursor at 7. A '[' must follow the cursor.
     */
    public static String getTagAt( String string,
                                   int[] startIndex ) {
        int endIndex = string.indexOf( '[', startIndex[ 0 ] );
        String substring = string.substring( startIndex[ 0 ], endIndex ).trim(  );
        
        startIndex[ 0 ] = endIndex + 1;
        
        return substring;
    }
    
    /**
     * Gives the same result as getTagAt but leaves the cursor where it was.
     */
    public static String peekTagAt( String string,
                                    int[] startIndex ) {
        int endIndex = string.indexOf( '[', startIndex[ 0 ] );
        String substring = string.substring( startIndex[ 0 ], endIndex ).trim(  );
        
        return substring;
    }
    
    /**
     * Reads up to the next unquoted ',' or ']' and returns the trimmed text between the first and
     * last double quote in that span, then puts the cursor just past the delimiter. For \"WGS
     * 84\",DATUM[...] at 0 it returns WGS 84 and leaves the cursor at 9. The span must contain a
     * pair of quotes, otherwise the substring bounds are invalid.
     */
    static String getStringAt( String string,
                               int[] startIndex ) {
        int endIndex1 = getNextEndDelimeter( string, startIndex );
        
        String substring1 = string.substring( startIndex[ 0 ], endIndex1 );
        
        int startIndex2 = substring1.indexOf( '"' ) + 1;
        int endIndex2 = substring1.lastIndexOf( '"' );
        String substring = substring1.substring( startIndex2, endIndex2 ).trim(  );
        
        startIndex[ 0 ] = endIndex1 + 1;
        
        return substring;
    }
    
    /**
     * Returns the trimmed text up to the next unquoted ',' or ']', or to the end of the string,
     * and moves the cursor one past that delimiter. For 0.0174532925199433]] it returns the number
     * and leaves the cursor on the second ']'.
     */
    public static String getValueAt( String string,
                                     int[] startIndex ) {
        int endIndex = getNextEndDelimeter( string, startIndex );
                
        String substring = string.substring( startIndex[ 0 ], endIndex ).trim(  );
        
        startIndex[ 0 ] = endIndex + 1;
        
        return substring;
    }
    
    public static double getDoubleValueAt( String string,
                                           int[] startIndex ) {
        String valueString = getValueAt( string, startIndex );
        
        // Non-numeric text gives NaN rather than an exception; casting that to int, as the create
        // methods do, yields 0.
        double value = 0.0;
        try {
            value = Double.parseDouble( valueString.trim(  ) );
        } catch ( NumberFormatException exception ) {
            value = Double.NaN;
        }
        
        return value;
    }
    
    /**
     * Returns the position of the first ',' or ']' at or after the cursor, or the string's length
     * if there is none, without moving the cursor. Delimiters lying strictly between the first
     * pair of double quotes at or after the cursor are skipped; later quoted strings get no such
     * treatment. Example: for \"a,b\",1] from 0 the quotes are at 0 and 4, the comma at 2 is
     * skipped, and the result is 5.
     */
    public static int getNextEndDelimeter( String string,
                                           int[] startIndex ) {
        int quote1Index = string.indexOf( '"', startIndex[ 0 ] );
        int quote2Index = string.indexOf( '"', quote1Index + 1 );
        int endIndex = string.length();
        
        int endIndexCandidate;        
        endIndexCandidate = string.indexOf( ',', startIndex[ 0 ] );
        while( quote1Index < endIndexCandidate && endIndexCandidate < quote2Index && endIndexCandidate > -1 ) {
            endIndexCandidate = string.indexOf( ',', endIndexCandidate + 1 );
        }
        if( endIndexCandidate > -1 && endIndexCandidate < endIndex ) {
            endIndex = endIndexCandidate;
        }
        
        endIndexCandidate = string.indexOf( ']', startIndex[ 0 ] );
        while( quote1Index < endIndexCandidate && endIndexCandidate < quote2Index && endIndexCandidate > -1 ) {
            endIndexCandidate = string.indexOf( ']', endIndexCandidate + 1 );
        }
        if( endIndexCandidate > -1 && endIndexCandidate < endIndex ) {
            endIndex = endIndexCandidate;
        }
        
        return endIndex;
    }
    
    /**
     * Returns the trimmed text from the cursor through the ']' that closes the first '[' after it,
     * counting nested brackets, or null when that bracket never closes. The cursor moves two past
     * the closing ']', skipping the separator after the block. Example: for A[B[]],C at 0 it
     * returns A[B[]] and leaves the cursor on C.
     */
    public static String getBlockAt( String string,
                                     int[] startIndex ) {
        int endIndex = -1;
        
        int lastIndex = string.length();
        // -1 means no '[' has been seen yet, so the first '[' lifts the depth straight to 1 and
        // only a later return to 0 ends the scan.
        int depth = -1;
        
        for( int index = startIndex[ 0 ]; index < lastIndex; index++ ) {
            if( string.charAt( index ) == '[' ) {
                if( depth == -1 ) {
                    depth = 0;
                }
                depth++;
            }
                
            if( string.charAt( index ) == ']' ) {
                depth--;
            }
                
            if( depth == 0 ) {
                endIndex = index + 1;
                break;
            }
        }
        
        if( endIndex == -1 ) {
            return null;
        }
        
        String substring = string.substring( startIndex[ 0 ], endIndex ).trim(  );
        
        startIndex[ 0 ] = endIndex + 1;
        
        return substring;
    }
    
    /**
     * Reads data/epsg.ogcwkt relative to the working directory, counts ProjCS entries per
     * projection name and prints each name with its count; ProjCS entries without a projection are
     * printed whole.
     */
    public static void main( String[] args ) {
        try {
            OGCWKTFileParser ogcWKTFileParser = new OGCWKTFileParser( "data" + File.separator + "epsg.ogcwkt" );
            
            HashMap<String, Integer> projectionNames = new HashMap<String, Integer>(  );
            for( CoordinateSystem coordinateSystem : ogcWKTFileParser.coordinateSystemList.values() ) {
                if( coordinateSystem instanceof ProjCS ) {
                    if( ((ProjCS)coordinateSystem).getProjection() != null ) {
                        String projectionName = ((ProjCS)coordinateSystem).getProjection().getName();
                        if( projectionNames.containsKey( projectionName ) ) {
                            Integer count = projectionNames.get( projectionName );
                            // Integer is immutable, so the incremented value is a new object that
                            // must be put back into the map.
                            count += 1;
                            projectionNames.put( ((ProjCS)coordinateSystem).getProjection().getName(), count );
                        } else {
                            projectionNames.put( ((ProjCS)coordinateSystem).getProjection().getName(), new Integer( 1 ) );
                        }
                    } else {
                        System.out.println( coordinateSystem );
                    }
                }
            }
            // HashMap iteration order is unspecified, so these lines come out in no particular
            // order.
            for( String projectionName : projectionNames.keySet() ) {
                System.out.println( projectionName + " " + projectionNames.get( projectionName ) );
            }
        } catch ( FileNotFoundException ex ) {
            Logger.getLogger( "ArchaeoFusion" ).log( Level.SEVERE, null, ex );
        }
    }
}
