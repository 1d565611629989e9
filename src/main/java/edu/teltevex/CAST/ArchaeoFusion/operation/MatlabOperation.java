/*
 * Base for Matlab operations applied one tile at a time. A subclass returns a Matlab command that
 * reads a named source variable and assigns a named destination variable. It may also override the
 * pre and post hooks to place and clear extra Matlab variables around that command.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.matlab.Dispatcher;

public abstract class MatlabOperation extends Operation {
    Dispatcher dispatcher = new Dispatcher();
    
    public MatlabOperation(String operationName) {
        // Defaults to operating on all bands.
        this(operationName, false);
    }

    public MatlabOperation(String operationName, boolean operateOnSelectedBandsOnly) {
        super(operationName, operateOnSelectedBandsOnly);
    }
    
    public MatlabOperation(String operationName, boolean operateOnSelectedBandsOnly, boolean allFilterCapable, boolean tileFilterCapable, boolean boxFilterCapable) {
        super(operationName, operateOnSelectedBandsOnly, allFilterCapable, tileFilterCapable, boxFilterCapable);
    }
 
    /**
     * Runs with the same Dispatcher as the command; subclasses put extra variables here for
     * getCommand to use.
     */
    public void preOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
        // By default, does nothing
    }
    
    public void postOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
        // By default, does nothing
    }
    
    /**
     * Must assign destinationVariableName from sourceVariableName for the given tile.
     */
    public abstract String getCommand(String destinationVariableName, String sourceVariableName, SurveyTile surveyTile);
}
