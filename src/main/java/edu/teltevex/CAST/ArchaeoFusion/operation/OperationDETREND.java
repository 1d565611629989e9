/*
 * Builds the command string for an external "amDetrend" call. The direction and method come from
 * two combo boxes, and the traverse orientation, traverse pattern and sensor count come from the
 * tile's survey data; catCommand then joins them with the source, destination and band count.
 * getParameters and setParameters save and restore the combo box selections as their displayed
 * labels.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

public class OperationDETREND extends MatlabOperation {
	/**
	 * These labels are shown to the user, matched in getCommand and stored as saved parameters, so
	 * renaming one stops older saved values from selecting it.
	 */
	String alongTraverseString = "along traverse (or U-D if N/A)";
	String acrossTraverseString = "across traverse (or L-R if N/A)";
	String[] directions = {alongTraverseString, acrossTraverseString};
	JComboBox directionComboBox = new JComboBox(directions);
	String[] methods = {"linear", "quadratic", "cubic", "fourier"};
	JComboBox methodComboBox = new JComboBox(methods);

	public OperationDETREND() {
		super("Detrend", true);
		setUserModifiableComponents(directionComboBox, methodComboBox);

		directionComboBox.addActionListener(this);
		methodComboBox.addActionListener(this);

		Box directionBox = createSingleComboBox("Direction", directionComboBox, alongTraverseString);
		Box methodBox = createSingleComboBox("Method", methodComboBox, "linear");

		setSize(directionComboBox, 100, 20, 190, 20, 190, 20);

		parametersPanel.add(directionBox);
		parametersPanel.add(methodBox);
	} // end of constructor


	@Override
	public String getCommand(String destination, String source, SurveyTile surveyTile) {
		String direction = (String)directionComboBox.getSelectedItem();
		String method = (String)methodComboBox.getSelectedItem();
		// Only the two known labels are turned into tokens; any other selection would be passed
		// through as its label text.
		if (alongTraverseString.equals(direction)) {
			direction = "alongTraverse";
		} 

		if (acrossTraverseString.equals(direction)) {
			direction = "acrossTraverse";
		}

		// LEFT or RIGHT gives "row" and UP or DOWN gives "col"; any other direction keeps the
		// "col" default.
		String traverseDirection = "col"; // otherwise preset values 
		if (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.RIGHT) || (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.LEFT))) {
			traverseDirection = "row";
		}
		if (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.UP) || (surveyTile.getSurveyTileData().getDirectionOfFirstTraverse().equals(SurveyTileData.DirectionOfFirstTraverse.DOWN))) {
			traverseDirection = "col";
		}

		String traversePattern = "zigzag";
		// Every pattern except UNIDIRECTIONAL is sent as "zigzag".
		if (surveyTile.getSurveyTileData().getTraversePattern().equals(SurveyTileData.TraversePattern.UNIDIRECTIONAL)) {
			traversePattern = "unidirectional";
		}

		int numberOfSensors = surveyTile.getSurveyTileData().getNumberOfSensors();
		// A sensor count of zero is sent as 1.
		if (numberOfSensors == 0) {
			numberOfSensors = 1;
		}

		// For example, along traverse, linear, RIGHT, zigzag and 2 sensors give
		// 'alongTraverse','linear','row','zigzag',2.
		String paraString = "'" + direction + "','" + method + "'," + "'" + traverseDirection + "'," + "'" + traversePattern + "'," + numberOfSensors;

		String operation = "amDetrend";

		int numberOfBands = surveyTile.getNumberOfBands();

		String commandString = catCommand(operation, source, destination, numberOfBands, paraString);

		return commandString;
	} // end of getCommand(.)


	@Override
	public void setParameters(HashMap<String, String> parameters)
	{
		// The keys match getParameters; a value that is not in a non-editable combo box leaves the
		// current selection unchanged.
		directionComboBox.setSelectedItem(parameters.get("direction"));
		methodComboBox.setSelectedItem(parameters.get("method"));
	} // end of setParameters(.)


	@Override
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("direction", (String)directionComboBox.getSelectedItem());
		parameters.put("method", (String)methodComboBox.getSelectedItem());

		return parameters;
	} // end of getParameters(.)
}
