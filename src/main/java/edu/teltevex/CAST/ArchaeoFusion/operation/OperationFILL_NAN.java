/*
 * Builds MATLAB statements that fill NaN gaps in each selected band of a survey tile with
 * inpaint_nans, copy the other bands unchanged and stack all of them into the destination array.
 * The method comes from one combo box whose choice round-trips through the parameter map.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

public class OperationFILL_NAN extends MatlabOperation {

	String[] methods = { "basic", "square", "linear 2", "linear 4", "spring" };

	JComboBox methodComboBox = new JComboBox(methods);

	@SuppressWarnings("unchecked")
	public OperationFILL_NAN() {
		super("Fill",true);
		bufferSizeX = 21;
		bufferSizeY = 21;

		setUserModifiableComponents(methodComboBox);
		Box methodBox = createSingleComboBox("Method", methodComboBox, "basic");
		parametersPanel.add(methodBox);
	}

	@Override
	public String getCommand(String destinationVariableName, String sourceVariableName,
			SurveyTile surveyTile) {
		String method = (String) methodComboBox.getSelectedItem();
		// Map the method name to the numeric method code of inpaint_nans
		int methodInteger = 0;
		if ("basic".equals(method)) {
			methodInteger = 0;
		} else if ("square".equals(method)) {
			methodInteger = 1;
		} else if ("linear 2".equals(method)) {
			methodInteger = 2;
		} else if ("linear 4".equals(method)) {
			methodInteger = 3;
		} else if ("spring".equals(method)) {
			methodInteger = 4;
		}

		int numberOfBands = surveyTile.getNumberOfBands();
		String string = "";
		// Bands are 1-based in the command and zero-based for isBandOperated, and each temporary
		// is gathered by cat along dimension 3 and then cleared.
		for(int index = 1; index <= numberOfBands; index++) {
			if(isBandOperated(index-1)) {
				string += "operationFILL_NAN" + index + " = inpaint_nans(" + sourceVariableName + "(:,:," + index + ")," + methodInteger +");";
			}
			else {
				string += "operationFILL_NAN" + index + " = " + sourceVariableName + "(:,:," + index + ");";
			}
		}
		string += destinationVariableName + " = cat(3";
		for(int index = 1; index <= numberOfBands; index++) {
			string += ",operationFILL_NAN" + index;
		}
		string += ");";
		for(int index = 1; index <= numberOfBands; index++) {
			string += "clear operationFILL_NAN" + index + ";";			
		}
		return string;
	}

	@Override
	public void setParameters(HashMap<String,String> parameters) {
		// Reads the same "method" key that getParameters writes.
		methodComboBox.setSelectedItem(parameters.get("method"));
	}

	@Override
	public HashMap<String,String> getParameters() {
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("method", (String) methodComboBox.getSelectedItem());
		return parameters;
	}
}
