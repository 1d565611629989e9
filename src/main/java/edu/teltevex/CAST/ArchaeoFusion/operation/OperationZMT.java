/*
 * Builds a text command that applies amZMT to each band of a tile through catCommand, passing a
 * direction number and the chosen method name. The direction number depends on both the
 * along/across choice and the tile's first-traverse direction, so the same choice can give
 * different numbers on different tiles. getParameters and setParameters carry the two selections
 * through a string map.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

/**
 * This class defines a ZMT filter for the data
 * The user can choose between mean, median or mode filter 
 * The user can set the parameter of the filter
 * 
 */
public class OperationZMT  extends MatlabOperation {

    /**
     * These labels are both shown in the combo box and compared in getCommand, so changing one
     * changes which choice counts as along traverse.
     */
    String alongTraverseString = "along traverse (or U-D if N/A)";
    String acrossTraverseString = "across traverse (or L-R if N/A)";
    String[] direction = {alongTraverseString,acrossTraverseString };
    JComboBox directionComboBox = new JComboBox(direction);

    String[] methods = { "mean", "median","mode" };
    JComboBox methodComboBox = new JComboBox(methods);

 
    public OperationZMT( ) {

        super("ZMT",true);
  
        setUserModifiableComponents(methodComboBox,directionComboBox);
        
        Box directionBox = createSingleComboBox("Direction", directionComboBox,alongTraverseString);
        Box methodBox = createSingleComboBox("Method",methodComboBox,"mean");
 
        setSize(directionComboBox, 100, 20, 190, 20,190, 20);

        parametersPanel.add(directionBox);
        parametersPanel.add(methodBox);

    }

    @Override
    public String getCommand(String destination, String source, SurveyTile surveyTile) {
   

        // "1" stays if the tile's direction matches none of the three checks below.
        String direction = "1";
        
        // OTHER is treated like UP and DOWN: along gives 2, across gives 1.
        if(surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.OTHER)){

            if(alongTraverseString.equals((String)directionComboBox.getSelectedItem())){
                
                direction = "2";
               
            }else{
                direction = "1";
            }    
        }
         
        // For RIGHT or LEFT the mapping flips: along gives 1 and across gives 2. So along traverse
        // is 1 on a RIGHT tile but 2 on an UP tile.
        if( surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.RIGHT) || surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.LEFT)){

            if(alongTraverseString.equals((String)directionComboBox.getSelectedItem())){
               
                direction = "1";
                 
            }else{
                direction = "2";
            }    
                    
        }
        
        if( surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.UP) || surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.DOWN)){

            if(alongTraverseString.equals((String)directionComboBox.getSelectedItem())){
               
                direction = "2";
            }else{
                direction = "1";
            }    
      
        }
        
        String method = (String) methodComboBox.getSelectedItem();
        // With direction 2 and median, this gives 2,'median'.
        String paraString = direction + ",'" + method + "'";
        String operation = "amZMT";
        int numberOfBands = surveyTile.getNumberOfBands();
        String commandString = catCommand(operation, source, destination, numberOfBands, paraString);
        return  commandString;

    }
    
    @Override
    public void setParameters(HashMap<String, String> parameters) {
       
        String direction = parameters.get("direction");
        
        // A stored value not in a combo box's list leaves that box's selection unchanged while the
        // box is not editable.
        methodComboBox.setSelectedItem(parameters.get("method"));
        directionComboBox.setSelectedItem(parameters.get("direction"));
        
    }
    
    @Override
    public HashMap<String, String> getParameters() {

        HashMap<String, String> parameters = new HashMap<String, String>();

        // The keys match those read in setParameters, and the direction value is the full label
        // text.
        parameters.put("method",(String)methodComboBox.getSelectedItem());
        parameters.put("direction",(String)directionComboBox.getSelectedItem());

        return parameters;
    }

}
