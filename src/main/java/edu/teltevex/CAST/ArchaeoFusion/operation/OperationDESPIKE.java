/*
 * Builds a MATLAB command that runs amDespike on the tile's bands through catCommand. It passes a
 * threshold, a window size, a method and a replacement mode. The window comes from a FilterSize,
 * which the user can give in samples or in meters. The same sizes are reported as the tile buffer,
 * so the window has neighbouring data at tile edges. The settings are saved and restored as
 * strings under fixed keys.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OperationDESPIKE extends MatlabOperation {

  JTextField threshTextField = new JTextField("1");

  /**
   * Only odd window sizes from 1 to 21 are offered, so each window has a center sample.
   */
  String windowXSizes[] = {"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21"};
  String windowYSizes[] = {"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21"};

  String methods[] = {"parametric", "nonparametric"};
  JComboBox methodComboBox = new JComboBox(methods);

  String replaces[] = {"center", "threshold", "nan"};
  JComboBox replaceComboBox = new JComboBox(replaces);

  FilterSize filterSize = new FilterSize(windowXSizes, windowYSizes);

  public OperationDESPIKE() {
    super("Despike", true);

    setUserModifiableComponents(filterSize.getFormatComboBox(),
                                filterSize.getSizeXComboBox(),
                                filterSize.getSizeYComboBox(),
                                filterSize.getLinearUnitsXTextField(),
                                filterSize.getLinearUnitsYTextField(),
                                threshTextField,
                                replaceComboBox
                               );

    // setText follows setDocument because the new document drops the constructor's text.
    threshTextField.setDocument(new JTextFieldFilter("-0123456789."));
    threshTextField.setText("1");

    Box threshBox = createTextField("Threshold", threshTextField, "");
    Box windowBox = filterSize.getGUI();
    Box methodBox = createSingleComboBox("Method", methodComboBox, "nonparametric");
    Box replaceBox = createSingleComboBox("Replace", replaceComboBox, "center");

    parametersPanel.add(threshBox);
    parametersPanel.add(windowBox);
    parametersPanel.add(methodBox);
    parametersPanel.add(replaceBox);
  }

  public int getBufferSizeX(SurveyTile surveyTile) {
    // The buffer width equals the filter's X size for this tile.
    return filterSize.getSizeX(surveyTile);
  }
  
  public int getBufferSizeY(SurveyTile surveyTile) {
    return filterSize.getSizeY(surveyTile);
  }

  public String getCommand(String destination, String source, SurveyTile surveyTile) {

    String thresh = threshTextField.getText().trim();
    // An empty threshold is replaced by "0" so the MATLAB argument list stays well formed.
    if ("".equals(thresh)) thresh = "0";

    String windowX = "" + filterSize.getOddSizeX(surveyTile);
    String windowY = "" + filterSize.getOddSizeY(surveyTile);
    String method = (String) methodComboBox.getSelectedItem();
    String replace = (String) replaceComboBox.getSelectedItem();
    // The Y size comes before the X size. For example, threshold 1, X 5, Y 3, nonparametric and
    // center give "1,[3 5],'nonparametric','center'".
    String paraString = thresh + ",[" + windowY + " " + windowX + "],'" + method + "','" + replace + "'";

    String operation = "amDespike";

    int numberOfBands = surveyTile.getNumberOfBands();
    String commandString = catCommand(operation, source, destination, numberOfBands, paraString);

    return commandString;
  }


  public void setParameters(HashMap<String, String> parameters) {
    // These keys must match the ones written by getParameters, or restored fields get null.
    threshTextField.setText(parameters.get("thresh"));
    filterSize.setMetersX(parameters.get("filterSizeMetersX"));
    filterSize.setMetersY(parameters.get("filterSizeMetersY"));
    filterSize.setSamplesX(parameters.get("filterSizeSamplesX"));
    filterSize.setSamplesY(parameters.get("filterSizeSamplesY"));
    filterSize.setMode(parameters.get("filterSizeMode"));

    methodComboBox.setSelectedItem(parameters.get("method"));
    replaceComboBox.setSelectedItem(parameters.get("replace"));
  }

  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameters = new HashMap<String, String> ();

    // The threshold is stored untrimmed, while getCommand trims it before use.
    parameters.put("thresh", threshTextField.getText());
    parameters.put("filterSizeMetersX", "" + filterSize.getMetersX());
    parameters.put("filterSizeMetersY", "" + filterSize.getMetersY());
    parameters.put("filterSizeSamplesX", filterSize.getSamplesX());
    parameters.put("filterSizeSamplesY", filterSize.getSamplesY());
    parameters.put("filterSizeMode", filterSize.getMode());
    parameters.put("method", (String) methodComboBox.getSelectedItem());
    parameters.put("replace", (String) replaceComboBox.getSelectedItem());

    return parameters;
  }

}
