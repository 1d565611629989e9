/*
 * Builds a text command that applies amRemoveTrendSurface to each band of a tile through
 * catCommand. It passes the surface type and a match area size chosen in three combo boxes.
 * getParameters and setParameters carry the three selections through a string map under the same
 * keys.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

/**
 * This class remove the trend surface of the data
 * The user can choose between linear or cubic surface
 * The user can set the parameter of the filter
 * 
 */

public class OperationWARP extends MatlabOperation {

    /**
     * The selected name is put in single quotes in the command, so these strings are passed on
     * exactly as written.
     */
    String[] surfaceType = {"linear", "cubic"};
    JComboBox surfaceComboBox = new JComboBox(surfaceType);
    
    /**
     * Match area sizes are offered only as the listed whole numbers 1 to 5 along each axis.
     */
    String[] matchAreaSizeXs = {"1", "2", "3", "4", "5" };
    JComboBox matchAreaSizeXComboBox = new JComboBox(matchAreaSizeXs);  

    String[] matchAreaSizeYs = {"1", "2", "3", "4", "5"};
    JComboBox matchAreaSizeYComboBox = new JComboBox(matchAreaSizeYs);
    
    public OperationWARP() {

        super("Warp", true);
        
        setUserModifiableComponents(surfaceComboBox,matchAreaSizeXComboBox,matchAreaSizeYComboBox);
  
        Box filterBox = createSingleComboBox("", surfaceComboBox,"linear");
        Box hSizeBox = createDoubleComboBox("Match area", matchAreaSizeXComboBox, "3",matchAreaSizeYComboBox, "3");

        parametersPanel.add(filterBox);
        parametersPanel.add(hSizeBox);
        
    }
    
    
    
    @Override
    public String getCommand(String destination, String source,SurveyTile surveyTile) {
        
        String currentSurface = surfaceComboBox.getSelectedItem().toString();
        String operation = "amRemoveTrendSurface";
        int numberOfBands = surveyTile.getNumberOfBands();
        String sizeX = (String)matchAreaSizeXComboBox.getSelectedItem();
        String sizeY = (String)matchAreaSizeYComboBox.getSelectedItem();
        // The Y size is written before the X size; with cubic, X 4 and Y 2, the text is
        // 'cubic',[2,4].
        String paraString = "'" + currentSurface + "',[" +  sizeY + "," +sizeX  +  "]";
        // A semicolon is appended to what catCommand returns.
        String commandString = catCommand(operation, source, destination, numberOfBands, paraString) + ";";
        return commandString;

    }

    
    @Override
    public void setParameters(HashMap<String, String> parameters) {
       
        // A JComboBox that is not editable keeps its current selection when given a value not in
        // its list, so an unknown stored value leaves the previous choice in place.
        surfaceComboBox.setSelectedItem(parameters.get("surfaceType"));
        matchAreaSizeXComboBox.setSelectedItem(parameters.get("matchAreaSizeX"));
        matchAreaSizeYComboBox.setSelectedItem(parameters.get("matchAreaSizeY"));
         
    }

    @Override
    public HashMap<String, String> getParameters() {
       
        HashMap<String, String> parameters = new HashMap<String, String>();
        // The keys match those read in setParameters.
        parameters.put("surfaceType",(String)surfaceComboBox.getSelectedItem());
        parameters.put("matchAreaSizeX",(String)matchAreaSizeXComboBox.getSelectedItem());
        parameters.put("matchAreaSizeY",(String)matchAreaSizeYComboBox.getSelectedItem());
        
        return parameters;
         
    }

    

}
