/*
 * Wraps a single MathTransform as the content of an INVERSE_MT block and converts it to and from
 * that text.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class InverseMT extends MathTransform {
    MathTransform mathTransform;
    
    public InverseMT( MathTransform mathTransform ) {
        this.mathTransform = mathTransform;
    }
    
    /**
     * Leaves mathTransform null, which toString then writes as INVERSE_MT[null].
     */
    public InverseMT(  ) {
    }
    
    public static InverseMT createInverseMT( String inverseMTString ) {
        InverseMT inverseMT = new InverseMT(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( inverseMTString, index );
        // After the tag the cursor sits at the nested transform, so getBlockAt returns a block
        // such as PARAM_MT[...] and createMathTransform picks its subclass; no other children are
        // read.
        inverseMT.mathTransform = MathTransform.createMathTransform( OGCWKTFileParser.getBlockAt( inverseMTString, index ) );
        
        return inverseMT;
    }
    
    public String toString() {
        // The output starts with the same tag that createInverseMT reads.
        String string = "INVERSE_MT[";
        
        string += mathTransform;
        string += "]";
        
        return string;
    }
    
    public MathTransform getMathTransform() {
        return mathTransform;
    }
    
    public void setMathTransform( MathTransform mathTransform ) {
        this.mathTransform = mathTransform;
    }
}
