/*
 * Holds a LOCAL_DATUM entry, a name, an integer type and an optional authority, read from and
 * written back to WKT-style text.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class LocalDatum {
    String name;
    int datumType;
    Authority authority;
    
    public LocalDatum( String name,
                       int datumType,
                       Authority authority ) {
        this.name = name;
        this.datumType = datumType;
        this.authority = authority;
    }
    public LocalDatum( String name,
                       int datumType ) {
        this( name, datumType, null );
    }
    /**
     * Public, so callers can build an empty datum whose name and authority are null and whose type
     * is 0.
     */
    public LocalDatum(  ) {
    }
    
    public static LocalDatum createLocalDatum( String localDatumString ) {
        LocalDatum localDatum = new LocalDatum(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( localDatumString, index );
        localDatum.name = OGCWKTFileParser.getStringAt( localDatumString, index );
        // The type is read as a double and cast, so 10000 gives 10000 and 2.9 truncates to 2.
        // Non-numeric text becomes NaN, which the cast turns into 0.
        localDatum.datumType = (int)OGCWKTFileParser.getDoubleValueAt( localDatumString, index );
        
        int endIndex = localDatumString.length();
        
        // Only AUTHORITY children are read; any other text is skipped one character at a time, and
        // a ']' met that way ends the loop.
        while ( index[ 0 ] < endIndex && localDatumString.charAt( index[ 0 ] ) != ']' ) {
            if( OGCWKTFileParser.isNextTagAt( "AUTHORITY", localDatumString, index ) ) {
                localDatum.authority = Authority.createAuthority( OGCWKTFileParser.getBlockAt( localDatumString, index ) );
            } else {
                index[ 0 ]++;
            }
        }
        
        return localDatum;
    }
    
    public String toString() {
        String string = "LOCAL_DATUM[\"" + name + "\"";
        
        // The type follows the closing quote, separated by a comma.
        string += "," + datumType;
        if( authority != null ) {
            string += "," + authority;
        }
        string += "]";
        
        return string;
    }

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority( Authority authority ) {
        this.authority = authority;
    }

    public int getDatumType() {
        return datumType;
    }

    public void setDatumType( int datumType ) {
        this.datumType = datumType;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }
}
