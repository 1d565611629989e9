/*
 * Base for Matlab operations that handle a whole set of survey tiles in one command rather than
 * one tile at a time. Subclasses build that command from parallel vectors of destination and
 * source variable names and the tiles; the pre and post hooks default to doing nothing.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.util.Vector;

public abstract class AllAtOnceMatlabOperation extends Operation {   
    Dispatcher dispatcher = new Dispatcher();
    
    public AllAtOnceMatlabOperation(String operationName) {
        this(operationName, false);
    }

    public AllAtOnceMatlabOperation(String operationName, boolean operateOnSelectedBandsOnly) {
        super(operationName, operateOnSelectedBandsOnly);
    }
    
    public AllAtOnceMatlabOperation(String operationName, boolean operateOnSelectedBandsOnly, boolean allFilterCapable, boolean tileFilterCapable, boolean boxFilterCapable) {
        super(operationName, operateOnSelectedBandsOnly, allFilterCapable, tileFilterCapable, boxFilterCapable);
    }
 
    /**
     * Overridable hook with the same Dispatcher and tiles as getCommand, for putting variables
     * into Matlab before the command.
     */
    public void preOperation(Dispatcher dispatcher, Vector<SurveyTile> surveyTiles) {
        
    }
    
    /**
     * Overridable hook for clearing anything preOperation put into Matlab.
     */
    public void postOperation(Dispatcher dispatcher, Vector<SurveyTile> surveyTiles) {
        
    }
    
    /**
     * Returns one Matlab command string covering all tiles, with names given as vectors instead of
     * the single names MatlabOperation uses.
     */
    public abstract String getCommand(Vector<String> destinationVariableNames, Vector<String> sourceVariableName, Vector<SurveyTile> surveyTiles);
}
