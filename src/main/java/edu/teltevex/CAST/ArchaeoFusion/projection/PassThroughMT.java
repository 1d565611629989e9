/*
 * Pairs an integer with one nested MathTransform, parsed from and written back to PASSTHROUGH_MT
 * text.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class PassThroughMT extends MathTransform {
    int integer;
    MathTransform mathTransform;
    
    public PassThroughMT( int integer,
                          MathTransform mathTransform ) {
        this.integer = integer;
        this.mathTransform = mathTransform;
    }
    /**
     * Leaves the integer at 0 and mathTransform null for the factory to fill.
     */
    private PassThroughMT(  ) {
    }
    
    public static PassThroughMT createPassThroughMT( String passThroughMTString ) {
        PassThroughMT passThroughMT = new PassThroughMT(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( passThroughMTString, index );
        // The integer comes first and is read as a double, then cast, so 2 stays 2, 2.7 becomes 2,
        // and non-numeric text (NaN) becomes 0. The cursor then sits after the comma, where
        // getBlockAt takes the nested block, for example PARAM_MT[...] in
        // PASSTHROUGH_MT[2,PARAM_MT[...]].
        passThroughMT.integer = (int)OGCWKTFileParser.getDoubleValueAt( passThroughMTString, index );
        passThroughMT.mathTransform = MathTransform.createMathTransform( OGCWKTFileParser.getBlockAt( passThroughMTString, index ) );
        
        return passThroughMT;
    }
    
    public String toString() {
        // Output is the tag, then the integer and the nested transform separated by commas.
        String string = "PASSTHROUGH_MT[";
        
        string += integer;
        string += "," + mathTransform;
        
        string += "]";
        
        return string;
    }
    
    public int getInteger() {
        return integer;
    }
    
    public void setInteger( int integer ) {
        this.integer = integer;
    }
    
    public MathTransform getMathTransform() {
        return mathTransform;
    }
    
    public void setMathTransform( MathTransform mathTransform ) {
        this.mathTransform = mathTransform;
    }
}
