/*
 * Produces MATLAB text that adjusts each selected band with imadjust, using stretchlim limits and
 * a user-chosen output range, and copies unselected bands unchanged. The constructor builds two
 * labelled rows for the output minimum and maximum. getCommand parses those values, emits one
 * temporary per band, joins the temporaries with cat and then clears them. getParameters and
 * setParameters move the two values through a string map.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationIMADJUST extends MatlabOperation
{
	JTextField outputMinimumField = new JTextField("0");
	JTextField outputMaximumField = new JTextField("1");

	public OperationIMADJUST()
	{
		super("Image Adjust", true);

		setUserModifiableComponents(outputMinimumField, outputMaximumField);
		// The operation object itself is registered as the key listener on both fields.
		outputMinimumField.addKeyListener(this);
		outputMaximumField.addKeyListener(this);

		// Each default is set again after setDocument, because replacing the document discards the
		// text given to the constructor.
		outputMinimumField.setDocument(new JTextFieldFilter("-0123456789."));
		outputMinimumField.setText("0");
		outputMaximumField.setDocument(new JTextFieldFilter("-0123456789."));
		outputMaximumField.setText("1");

		Box p1 = Box.createHorizontalBox();
		JLabel outputMinimum = new JLabel("Output Minimum");
		int minimumWidth = 50;
		int minimumHeight = 20;
		int width = 100;
		int height = 20;
		int maximumWidth = 100;
		int maximumHeight = 20;
		setSize(outputMinimum, minimumWidth, minimumHeight, width, height, maximumWidth, maximumHeight);
		p1.add(outputMinimum);

		minimumWidth = 50;
		minimumHeight = 20;
		width = 80;
		height = 20;
		maximumWidth = 80;
		maximumHeight = 20;
		setSize(outputMinimumField, minimumWidth, minimumHeight, width, height, maximumWidth, maximumHeight);
		p1.add(outputMinimumField);

		Box p2 = Box.createHorizontalBox();
		JLabel outputMaximum = new JLabel("Output Maximum");
		minimumWidth = 50;
		minimumHeight = 20;
		width = 100;
		height = 20;
		maximumWidth = 100;
		maximumHeight = 20;
		setSize(outputMaximum, minimumWidth, minimumHeight, width, height, maximumWidth, maximumHeight);
		p2.add(outputMaximum);

		minimumWidth = 50;
		minimumHeight = 20;
		width = 80;
		height = 20;
		maximumWidth = 80;
		maximumHeight = 20;
		setSize(outputMaximumField, minimumWidth, minimumHeight, width, height, maximumWidth, maximumHeight);
		p2.add(outputMaximumField);

		parametersPanel.add(p1);
		parametersPanel.add(p2);
	}

	public String getCommand(String destinationVariableName, String sourceVariableName, SurveyTile surveyTile)
	{
		String string = new String();

		// Empty or non-numeric text, such as a lone minus sign, makes parseDouble throw
		// NumberFormatException before any command is built. The parsed doubles are printed as 0.0
		// and 1.0, not as typed.
		double outputMinimum = Double.parseDouble(outputMinimumField.getText().trim());
		double outputMaximum = Double.parseDouble(outputMaximumField.getText().trim());

		int numberOfBands = surveyTile.getNumberOfBands();
		for (int index = 1; index <= numberOfBands; index++)
		{
			// isBandOperated takes a zero-based band, while MATLAB indexing uses the one-based
			// index. For source S, two bands and only the first selected, this yields
			// operationIMADJUST1 =
			// imadjust(S(:,:,1),stretchlim(S(:,:,1)),[0.0,1.0]);operationIMADJUST2 = S(:,:,2);
			if (isBandOperated(index - 1))
				string = string + "operationIMADJUST" + index + " = imadjust(" + sourceVariableName + "(:,:," + index + "),stretchlim(" + sourceVariableName + "(:,:," + index + ")),[" + outputMinimum + "," + outputMaximum + "]);";
			else
				string = string + "operationIMADJUST" + index + " = " + sourceVariableName + "(:,:," + index + ");";
		}

		// The first argument to cat is the band dimension, 3, matching the (:,:,index) indexing. The temporaries
		// are cleared afterward so they do not linger in the workspace.
		string = string + destinationVariableName + " = cat(3";
		// Temporaries are listed in band order, so band i of the destination is
		// operationIMADJUSTi.
		for (int index = 1; index <= numberOfBands; index++)
			string = string + ",operationIMADJUST" + index;
		string = string + ");";

		for (int index = 1; index <= numberOfBands; index++)
			string = string + "clear operationIMADJUST" + index + ";";

		return string;
	}

	public void setParameters(HashMap<String,String> parameters)
	{
		outputMinimumField.setText(parameters.get("outputMinimum"));
		outputMaximumField.setText(parameters.get("outputMaximum"));
	}

	public HashMap<String,String> getParameters()
	{
		HashMap<String,String> parameters = new HashMap<String,String>();
		// Values are stored trimmed; setParameters writes them back into the fields exactly as
		// given.
		parameters.put("outputMinimum", outputMinimumField.getText().trim());
		parameters.put("outputMaximum", outputMaximumField.getText().trim());

		return parameters;
	}
}
