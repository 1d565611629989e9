/*
 * Runs an external robust-smoothing routine whose only setting is a Smoothness field, 0.2 by
 * default. getCommand builds the command for amRobustSmooth from that value and the tile's source,
 * destination and band count. The value is saved and restored under the key "L".
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JTextField;

public class OperationROBUST_SMOOTH extends MatlabOperation
{
	JTextField lTextField = new JTextField("0.2");
	
	public OperationROBUST_SMOOTH()
	{
		super("Robust Smooth", true);
		setUserModifiableComponents(lTextField);
		lTextField.setDocument(new JTextFieldFilter("-0123456789."));
		lTextField.setText("0.2");
		Box box = createTextField("Smoothness ", lTextField, "");
		parametersPanel.add(box);
	}
	
	public String getCommand(String destination, String source, SurveyTile surveyTile)
	{
		// The smoothness text is read on every call, so the value in the field when the command is
		// built is the one used.
		String L = getFloatString(lTextField.getText());
		String operation = "amRobustSmooth";
		int numberOfBands = surveyTile.getNumberOfBands();
		String commandString = catCommand(operation,source,destination,numberOfBands,L);
		return commandString;
	}
	
	public void setParameters(HashMap<String, String> parameters)
	{
		lTextField.setText(parameters.get("L"));
	}

	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The text is stored exactly as typed, without trimming.
		parameters.put("L", lTextField.getText());
		return parameters;
	}

}
