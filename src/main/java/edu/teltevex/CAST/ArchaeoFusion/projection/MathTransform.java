/*
 * Base type for the transform classes. Its only member is a factory that inspects a transform's
 * WKT tag and returns the matching subclass built from that block.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class MathTransform {
    /**
     * Expects a single transform block such as PARAM_MT[...] starting at position 0, so no tag is
     * consumed first. The result is null if no PARAM_MT, CONCAT_MT, INVERSE_MT or PASSTHROUGH_MT
     * tag is found; if several follow one another, the last one parsed is returned.
     */
    public static MathTransform createMathTransform( String mathTransformString ) {
        MathTransform mathTransform = null;
        
        int[] index = { 0 };
        
        int endIndex = mathTransformString.length();
        
        while ( index[ 0 ] < endIndex && mathTransformString.charAt( index[ 0 ] ) != ']' ) {
            if( OGCWKTFileParser.isNextTagAt( "PARAM_MT", mathTransformString, index ) ) {
                mathTransform = ParamMT.createParamMT( OGCWKTFileParser.getBlockAt( mathTransformString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "CONCAT_MT", mathTransformString, index ) ) {
                mathTransform = ConcatMT.createConcatMT( OGCWKTFileParser.getBlockAt( mathTransformString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "INVERSE_MT", mathTransformString, index ) ) {
                mathTransform = InverseMT.createInverseMT( OGCWKTFileParser.getBlockAt( mathTransformString, index ) );
            } else if( OGCWKTFileParser.isNextTagAt( "PASSTHROUGH_MT", mathTransformString, index ) ) {
                mathTransform = PassThroughMT.createPassThroughMT( OGCWKTFileParser.getBlockAt( mathTransformString, index ) );
            } else {
                index[ 0 ]++;
            }
        }
        
        return mathTransform;
    }
}
