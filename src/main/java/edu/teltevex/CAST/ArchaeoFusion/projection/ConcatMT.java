/*
 * Chains math transforms in list order. createConcatMT scans a CONCAT_MT text block and hands each
 * nested PARAM_MT, CONCAT_MT, INVERSE_MT or PASSTHROUGH_MT block to
 * MathTransform.createMathTransform, appending each result. toString writes the transforms back in
 * the same order.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class ConcatMT extends MathTransform {
    
    /**
     * The list order is the order in which transforms were passed in, added or parsed.
     */
    Vector<MathTransform> mathTransformList = new Vector<MathTransform>();
    
    public ConcatMT (MathTransform... mathTransformArray) {
        
        for ( MathTransform mathTransform : mathTransformArray ) {
            mathTransformList.add(mathTransform);
        }
    }
    
    private ConcatMT () {
    }

    public static ConcatMT createConcatMT (String concatMTString) {
        ConcatMT concatMT = new ConcatMT (); 

        int index [] = {0};

        OGCWKTFileParser.getTagAt(concatMTString, index);

        int endIndex = concatMTString.length();

        // Characters that do not start one of the four transform tags are stepped over one at a
        // time. The loop ends at the first ']' under the cursor or at the end of the text.
        while ( index [0] < endIndex && concatMTString.charAt(index [0]) != ']' ) {

            if ( OGCWKTFileParser.isNextTagAt ("PARAM_MT", concatMTString, index) ||
                    OGCWKTFileParser.isNextTagAt ("CONCAT_MT", concatMTString, index) ||
                    OGCWKTFileParser.isNextTagAt ("INVERSE_MT", concatMTString, index) ||
                    OGCWKTFileParser.isNextTagAt ("PASSTHROUGH_MT", concatMTString, index) ) {
                // Each block is appended as soon as it is found, so the chain keeps the order of
                // the text.
                concatMT.add(MathTransform.createMathTransform(OGCWKTFileParser.getBlockAt(concatMTString, index)));
            } else {
                index [0]++;
            }
        }

        return concatMT;
    }

    @Override
    public String toString () {
        // Every element but the first is preceded by a comma, so the output reads
        // CONCAT_MT[...,...].
        String string = "CONCAT_MT[";
    
        for ( MathTransform mathTransfrom : mathTransformList ) {
            string += ( string.endsWith("[") ? "" : "," ) + mathTransfrom;    
        }
        
        string += "]";
        
        return string;
    }
    
    public void add (MathTransform mathTransform) {
        mathTransformList.add(mathTransform);
    }
}
