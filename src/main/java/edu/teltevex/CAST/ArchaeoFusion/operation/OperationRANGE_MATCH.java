/*
 * Matches a survey tile's value range to a strip of survey data lying beside it, with the matching
 * done in MATLAB. preOperation samples that neighbouring strip from the active survey, sized by
 * the overlap fraction, and sends it to the dispatcher as relativeImage. getCommand builds a
 * command that runs amRangeMatch on each operated band against the same band of relativeImage, and
 * postOperation clears relativeImage. The direction, overlap text and method choice are read by
 * all three and are saved or restored through getParameters and setParameters.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OperationRANGE_MATCH extends MatlabOperation {
  Direction direction = new Direction("Relative Position");
  JTextField overlapTextField = new JTextField("0.5");
  /**
   * Passed verbatim, in single quotes, as the last argument of amRangeMatch.
   */
  String[] methods = new String[]{"mean", "std", "both", "trend"};
  JComboBox methodComboBox = new JComboBox<>(methods);

  public OperationRANGE_MATCH() {
    super("Range Match", true, false, true, true);
    setUserModifiableComponents(direction.getNorthButton(),
                                direction.getSouthButton(),
                                direction.getEastButton(),
                                direction.getWestButton(),
                                overlapTextField,
                                methodComboBox);
    overlapTextField.setDocument(new JTextFieldFilter("-0123456789."));
    // The text is set again because the new filtering document replaces the one that held the
    // initial text; the filter keeps only digits, minus and dot.
    overlapTextField.setText("0.5");
    Box overlapBox = createTextField("Overlap", overlapTextField, "0<overlap<=1)");
    Box methodBox = createSingleComboBox("Method", methodComboBox, "both");
    parametersPanel.add(direction.getGUI());
    parametersPanel.add(overlapBox);
    parametersPanel.add(methodBox);
  }

  @Override
  public void preOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
    String relativePosition = direction.getDirection();
    SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
    double imageWidth = 1;
    double imageHeight = 1;
    // if filter type is bounding box then we'll use the requested box size, otherwise the survey tiles array size
    if (getFilterType() == FilterType.BOUNDING_BOX) {
      // Strip size in samples is the box extent in meters over the sample interval, e.g. a 10 m
      // wide box at 0.5 m intervals gives 20 samples.
      imageWidth = (boundaryInSurveyMeters.getMaxX() - boundaryInSurveyMeters.getMinX()) /
                   surveyTileData.getCurrentIntervalX();
      imageHeight = (boundaryInSurveyMeters.getMaxY() - boundaryInSurveyMeters.getMinY()) /
                    surveyTileData.getCurrentIntervalY();
    } else {
      imageWidth = surveyTileData.getCurrentSamplesX();
      imageHeight = surveyTileData.getCurrentSamplesY();
    }
    // Falls back to 0.1, not the field's 0.5 default, when the text cannot be parsed; the error is
    // only logged.
    double overlap = 0.1;
    try {
      overlap = Double.parseDouble(overlapTextField.getText().trim());
    } catch (Exception exception) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "error parsing overlap text");
    }
    // Only the dimension across the shared edge shrinks: north or south scales the height, east or
    // west the width, and any other direction text leaves both at full size.
    if (("north".equals(relativePosition)) || ("south".equals(relativePosition))) {
      imageHeight *= overlap;
    } else if (("west".equals(relativePosition)) || ("east".equals(relativePosition))) {
      imageWidth *= overlap;
    }
    int imageWidthInt = (int) imageWidth;
    int imageHeightInt = (int) imageHeight;
    // Truncation can reach zero for small overlaps, e.g. 20 samples times 0.01 gives 0.2, so each
    // dimension is kept at one sample or more.
    if (imageWidthInt == 0) {
      imageWidthInt = 1;
    }
    if (imageHeightInt == 0) {
      imageHeightInt = 1;
    }
    // Indexed [x][y][band], with x running along survey X and y along survey Y.
    double[][][] image = new double[imageWidthInt][imageHeightInt][surveyTileData.getNumberOfBands()];
    double intervalX = surveyTileData.getCurrentIntervalX();
    double intervalY = surveyTileData.getCurrentIntervalY();
    Boundary tileBoundary = null;

    if (getFilterType() == FilterType.BOUNDING_BOX) {
      tileBoundary = boundaryInSurveyMeters;
    } else {
      tileBoundary = surveyTileData.getBoundaryInSurveyCoordinates();
    }
    // Start corner of the strip; sampling runs toward larger X and Y from it, and it stays at 0,0
    // when no direction matches.
    double startingSouthEastCornerX = 0;
    double startingSouthEastCornerY = 0;
    
    if ("north".equals(relativePosition) == true) {
    	startingSouthEastCornerX = tileBoundary.getMinX();
    	startingSouthEastCornerY = tileBoundary.getMaxY();
    }
    else if ("south".equals(relativePosition) == true) {
    	startingSouthEastCornerX = tileBoundary.getMinX();
    	// South and west strips start one strip length before the tile edge so that they end
    	// against it, e.g. minY 100, interval 0.5 and 10 rows give a start of 95 and samples up to
    	// 99.5.
    	startingSouthEastCornerY = tileBoundary.getMinY() - (intervalY * image[0].length);
    }
    else if ("east".equals(relativePosition) == true) {
    	startingSouthEastCornerX = tileBoundary.getMaxX();
    	startingSouthEastCornerY = tileBoundary.getMinY();
    }
    else if ("west".equals(relativePosition) == true) {
    	startingSouthEastCornerX = tileBoundary.getMinX() - (intervalX * image.length);
    	startingSouthEastCornerY = tileBoundary.getMinY();
    }
        
    // Pixels come from the whole active survey by nearest lookup, so the strip can draw on data
    // outside this tile.
    Survey survey = Project.getCurrentProject().getActiveSurvey();
    for (int x = 0; x < image.length; x++) {
      for (int y = 0; y < image[x].length; y++) {
        for (int band = 0; band < image[x][y].length; band++) {
          image[x][y][band] = survey.getCurrentImageNearestPixel(startingSouthEastCornerX + (x * intervalX),
              startingSouthEastCornerY + (y * intervalY), band);
        }
      }
    }
    // This name must match the relativeImage reference in getCommand and the clear in
    // postOperation.
    dispatcher.putDouble3DArray("relativeImage", image);
  }

  @Override
  public String getCommand(String destination, String source, SurveyTile surveyTile) {
    String relativePosition = direction.getDirection();
    String method = (String) methodComboBox.getSelectedItem();
    int numberOfBands = surveyTile.getNumberOfBands();
    double overlap = 0.1;
    try {
      overlap = Double.parseDouble(overlapTextField.getText().trim());
    } catch (Exception exception) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "error parsing overlap text");
    }
    // With two bands, band 2 not operated, north and 0.5, the result reads band1 =
    // amRangeMatch(src(:,:,1),relativeImage(:,:,1),'north',0.5,'both'); band2 = src(:,:,2);dest =
    // cat(3,band1,band2);clear band1;clear band2;
    String commandString = new String();
    // first place each band in a separate array to be operating on
    for (int index = 1; index <= numberOfBands; index++) {
      // Band numbers are 1-based for MATLAB indexing, while isBandOperated takes the 0-based
      // index.
      if (isBandOperated(index - 1) == true) {
        commandString += "band" + index + " = amRangeMatch(" + source + "(:,:," + index + ")," +
                                                               "relativeImage(:,:," + index + ")," +
                                                               "'" + relativePosition + "'," + overlap + "," +
                                                               "'" + method + "'); ";
      } else {
        commandString += "band" + index + " = " + source + "(:,:," + index + ");";
      }
    }
    // now combine them
    commandString += destination + " = cat(3";
    // Every band, operated or not, goes into cat so the destination keeps the source's band count
    // and order.
    for (int index = 1; index <= numberOfBands; index++) {
      commandString += ",band" + index;
    }
    commandString += ");";
    // clean up the allocated space
    for (int index = 1; index <= numberOfBands; index++) {
      commandString += "clear band" + index + ";";
    }
    return commandString;
  }

  @Override
  public void postOperation(Dispatcher dispatcher, SurveyTile surveyTile) {
    dispatcher.dispatch("clear relativeImage");
  }

  @Override
  public void setParameters(HashMap<String, String> parameters) {
    // Keys match those written by getParameters, where the overlap text is stored untrimmed.
    direction.setDirection(parameters.get("relativePosition"));
    overlapTextField.setText(parameters.get("overlap"));
    methodComboBox.setSelectedItem(parameters.get("method"));
  }

  @Override
  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameters = new HashMap<String, String>();
    parameters.put("relativePosition", direction.getDirection());
    parameters.put("overlap", overlapTextField.getText());
    parameters.put("method", (String) methodComboBox.getSelectedItem());
    return parameters;
  }

}
