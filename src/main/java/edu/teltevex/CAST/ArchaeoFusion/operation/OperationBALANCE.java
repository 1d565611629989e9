/*
 * Builds one MATLAB command that balances all the given tiles together, band by band. For each
 * operated band, a single amBalance call gets every tile's extent in survey meters, the first
 * tile's sample interval, the constants 1 and 0, and each source's band slice, and returns one
 * result per destination. Bands that are not operated are copied unchanged. Each destination's
 * band variables are then joined along the third dimension and cleared. The operation has no
 * parameters.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;
import java.util.Vector;

public class OperationBALANCE extends AllAtOnceMatlabOperation {

  public OperationBALANCE() {
    super("Balance", true);
  }

  public String getCommand(Vector<String> destination, Vector<String> source, Vector<SurveyTile> surveyTiles) {
    String commandString = new String();

    // The first tile's band count is used for every tile.
    int numberOfBands = surveyTiles.get(0).getNumberOfBands();
    for(int band = 1; band <= numberOfBands; band++) {

      if(isBandOperated(band - 1)) {
        commandString = commandString + "[";
        // Destination i is paired with source i, so both vectors are walked by the same index and
        // must have the same length and order.
        for(int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++) {
          if(sourceIndex > 0) {
            commandString = commandString + ",";
          }
          commandString = commandString + destination.get(sourceIndex) + "band" + band;
        }
        commandString = commandString + "]=amBalance(";

        String comma = "";
        commandString = commandString + "[";

        // Each tile adds a row of minX, minY, maxX, maxY, with rows separated by "; ". Two tiles
        // give "[x1, y1, X1, Y1; x2, y2, X2, Y2]".
        for(SurveyTile surveyTile : surveyTiles) {
          commandString = commandString + comma;
          commandString = commandString + surveyTile.getMinSurveyMetersX() + ", " +
                          surveyTile.getMinSurveyMetersY() + ", " +
                          surveyTile.getMaxSurveyMetersX() + ", " +
                          surveyTile.getMaxSurveyMetersY();
          comma = "; ";
        }

        commandString = commandString + "]";
        // The sample interval is taken from the first tile only.
        commandString = commandString + ",[" + surveyTiles.get(0).getSurveyTileData().getCurrentIntervalX() +
                        ", " + surveyTiles.get(0).getSurveyTileData().getCurrentIntervalY() + "]";
                        
        commandString = commandString + ",1";
        commandString = commandString + ",0";
        commandString = commandString + ",";
        for(int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++) {
          if(sourceIndex > 0) {
            commandString = commandString + ",";
          }
          commandString = commandString + source.get(sourceIndex) + "(:,:," + band + ")";
        }
        commandString = commandString + "); ";
      }
      else {
        for(int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++) {
          // Example for an unoperated band 2 with destination d1 and source s1: "d1band2 =
          // s1(:,:,2);".
          commandString = commandString + destination.get(sourceIndex) + "band" + band + " = " + source.get(sourceIndex) + "(:,:," + band + ");";
        }
      }
    }

    for(int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++) {
      commandString = commandString + destination.get(sourceIndex) + " = cat(3";
      for(int index = 1; index <= numberOfBands; index++) {
        commandString = commandString + "," + destination.get(sourceIndex) + "band" + index;
      }
      commandString = commandString + ");";

      for(int index = 1; index <= numberOfBands; index++) {
        commandString = commandString + "clear " + destination.get(sourceIndex) + "band" + index + ";";
      }
    }

    return commandString;
  }

  /**
   * No state is kept, so there is nothing to restore.
   */
  public void setParameters(HashMap<String, String> parameters) {
  }

  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameters = new HashMap<String, String>();
    return parameters;
  }

}
