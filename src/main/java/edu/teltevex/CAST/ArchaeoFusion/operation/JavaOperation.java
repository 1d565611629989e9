/*
 * Base for operations computed in Java rather than in Matlab. Subclasses implement perform, which
 * maps one tile's image to a new image; the constructors only pass the name and filter flags to
 * Operation.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

public abstract class JavaOperation extends Operation {
    public JavaOperation(String operationName) {
        // Defaults to operating on all bands.
        this(operationName, false);
    }

    public JavaOperation(String operationName, boolean operateOnSelectedBandsOnly) {
        super(operationName, operateOnSelectedBandsOnly);
    }
    
    public JavaOperation(String operationName, boolean operateOnSelectedBandsOnly, boolean allFilterCapable, boolean tileFilterCapable, boolean boxFilterCapable) {
        super(operationName, operateOnSelectedBandsOnly, allFilterCapable, tileFilterCapable, boxFilterCapable);
    }
   
    /**
     * Takes the input image for one tile and returns the resulting image, indexed column, row,
     * band.
     */
    public abstract double[][][] perform(double[][][] image, SurveyTile surveyTile);
}
