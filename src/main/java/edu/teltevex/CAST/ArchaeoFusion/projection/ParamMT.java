/*
 * Holds a transform given by a classification name and an ordered list of Parameter values, read
 * from and written back to PARAM_MT text.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

import java.util.Vector;

public class ParamMT extends MathTransform {
    String classificationName;
    Vector<Parameter> parameterList;
    
    public ParamMT( String classificationName,
                    Vector<Parameter> parameterList ) {
        this.classificationName = classificationName;
        this.parameterList = parameterList;
    }
    public ParamMT( String classificationName ) {
        this( classificationName, null );
    }
    private ParamMT() {
    }
    
    /**
     * Skips the tag, reads the quoted classification name, then adds one Parameter per PARAMETER
     * block in the order found. Other text is passed one character at a time, and a ']' met that
     * way ends the loop.
     */
    public static ParamMT createParamMT( String paramMTString ) {
        ParamMT paramMT = new ParamMT(  );
        
        int[] index = { 0 };
        OGCWKTFileParser.getTagAt( paramMTString, index );
        paramMT.classificationName = OGCWKTFileParser.getStringAt( paramMTString, index );
        
        int endIndex = paramMTString.length();
        
        while ( index[ 0 ] < endIndex && paramMTString.charAt( index[ 0 ] ) != ']' ) {
            if( OGCWKTFileParser.isNextTagAt( "PARAMETER", paramMTString, index ) ) {
                paramMT.add( Parameter.createParameter( OGCWKTFileParser.getBlockAt( paramMTString, index ) ) );
            } else {
                index[ 0 ]++;
            }
        }
        
        return paramMT;
    }
    
    /**
     * A null parameter list writes just PARAM_MT[\"name\"]; otherwise each parameter follows with
     * a leading comma.
     */
    public String toString() {
        String string = "PARAM_MT[\"" + classificationName + "\"";
        
        if( parameterList != null ) {
            for( Parameter parameter : parameterList ) {
                string += "," + parameter;
            }
        }
        string += "]";
        
        return string;
    }
    
    public String getClassificationName() {
        return classificationName;
    }
    
    public void setClassificationName( String classificationName ) {
        this.classificationName = classificationName;
    }
    
    public Vector<Parameter> getParameterList() {
        return parameterList;
    }
    
    /**
     * Stores the given Vector itself, so add then appends to the caller's Vector.
     */
    public void setParameterList( Vector<Parameter> parameterList ) {
        this.parameterList = parameterList;
    }
    
    /**
     * Creates the list on first use, so a ParamMT with no PARAMETER children keeps a null list.
     */
    public void add( Parameter paremeter ) {
        if( parameterList == null ) {
            parameterList = new Vector<Parameter>(  );
        }
        
        parameterList.add( paremeter );
    }
}
