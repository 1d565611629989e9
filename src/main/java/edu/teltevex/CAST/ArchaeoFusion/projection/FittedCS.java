/*
 * Pairs a math transform with a base coordinate system under one name. createFittedCS scans a
 * FITTED_CS text block through a shared cursor: first the tag and the quoted name, then the nested
 * blocks in whatever order they appear. A transform block goes to
 * MathTransform.createMathTransform and a coordinate-system block goes to
 * CoordinateSystem.createCoordinateSystem. toString writes the name, the transform and the system
 * back in that fixed order.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class FittedCS extends CoordinateSystem {
    
    String name ;   // name of coordinate system
    MathTransform mathTransform;
    CoordinateSystem coordinateSystem;
    
    public FittedCS (String name, MathTransform mathTransform,
                                    CoordinateSystem coordinateSystem) {
        this.name = name;
        this.mathTransform = mathTransform;
        this.coordinateSystem = coordinateSystem;
    }
    
    private FittedCS () {
    }

    public static FittedCS createFittedCS (String fittedCSString) {
        FittedCS fittedCS = new FittedCS (); 

        int index [] = {0};

        OGCWKTFileParser.getTagAt(fittedCSString, index);
        fittedCS.name = OGCWKTFileParser.getStringAt(fittedCSString, index);

        int endIndex = fittedCSString.length();

        // Characters outside a recognized block are stepped over one at a time until a ']' is
        // under the cursor. Each block is consumed whole, so that bracket closes this element.
        while ( index [0] < endIndex && fittedCSString.charAt(index [0]) != ']' ) {

            // These four transform tags are the same ones ConcatMT accepts. A second transform
            // block replaces the first.
            if ( OGCWKTFileParser.isNextTagAt ("PARAM_MT", fittedCSString, index) ||
                    OGCWKTFileParser.isNextTagAt ("CONCAT_MT", fittedCSString, index) ||
                    OGCWKTFileParser.isNextTagAt ("INVERSE_MT", fittedCSString, index) ||
                    OGCWKTFileParser.isNextTagAt ("PASSTHROUGH_MT", fittedCSString, index) ) {
                fittedCS.mathTransform = MathTransform.createMathTransform(OGCWKTFileParser.getBlockAt(fittedCSString, index));
            } else if ( OGCWKTFileParser.isNextTagAt ("PROJCS", fittedCSString, index) ||
                          OGCWKTFileParser.isNextTagAt ("GEOGCS", fittedCSString, index) ||
                          OGCWKTFileParser.isNextTagAt ("GEOCCS", fittedCSString, index) ||
                          OGCWKTFileParser.isNextTagAt ("VERT_CS", fittedCSString, index) ||
                          OGCWKTFileParser.isNextTagAt ("COMPD_CS", fittedCSString, index) ||
			              OGCWKTFileParser.isNextTagAt ("FITTED_CS", fittedCSString, index) ||
                          OGCWKTFileParser.isNextTagAt ("LOCAL_CS", fittedCSString, index) ) {
                // The seven tags are the ones CoordinateSystem.createCoordinateSystem dispatches
                // on, so each block routed here reaches one of its parsers. A nested FITTED_CS
                // comes back through this method, and a later system block replaces an earlier
                // one.
                fittedCS.coordinateSystem = CoordinateSystem.createCoordinateSystem (OGCWKTFileParser.getBlockAt(fittedCSString, index));
            } else {
                index [0]++;
            }
        }

        return fittedCS;
    }

    @Override
    public String toString () {
        String string = "FITTED_CS[\"" + name + "\"";
        
        // Both the transform and the system are written unconditionally, with no check for null.
        string += "," + mathTransform;
        string += "," + coordinateSystem;
    
        string += "]";
        
        return string;
    }
    
    public CoordinateSystem getCoordinateSystem () {
        return coordinateSystem;
    }
    
    public void setCoordinateSystem (CoordinateSystem coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }
    
    public MathTransform getMathTransform () {
        return mathTransform;
    }
    
    public void setMathTransform (MathTransform mathTransform) {
        this.mathTransform = mathTransform;
    }
    @Override
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
}
