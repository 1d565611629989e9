/*
 * Builds a MATLAB command that Gaussian-smooths the chosen bands of a tile and stacks every band
 * back into one image, with the strength picked from a combo box of sigma values. The constructor
 * ties that combo box to the buffer size, getCommand reads the same selection when writing the
 * command, and getParameters and setParameters save and restore it under the key "sigmaComboBox".
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class OperationSMOOTH extends MatlabOperation {
	//GUI
	String[] sigmaValues = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
	/**
	 * Holds the sigma choices as strings, so each reader parses the selected item with
	 * Double.parseDouble.
	 */
	JComboBox sigmaComboBox = new JComboBox(sigmaValues);
	
	public OperationSMOOTH() {
		super("Smooth", true);
		this.setUserModifiableComponents(sigmaComboBox);
		// A JComboBox built from an array starts on its first item, sigma 1, and 2*1+1 gives this
		// starting size of 3.
		this.bufferSizeX = 3;
		this.bufferSizeY = 3;
		//Keep the buffer size in step with the selected sigma
		sigmaComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				double sigma = (Double.parseDouble((String)sigmaComboBox.getSelectedItem()));
				// Adding 0.5 before the int cast rounds 2*sigma+1; sigma 4 gives 9.5, which
				// truncates to 9.
				bufferSizeX = (int)((sigma*2+1) + 0.5);
				bufferSizeY = (int)((sigma*2+1) + 0.5);
			}
		});
		Box box01 = Box.createHorizontalBox();
			this.setSize(sigmaComboBox, 60, 20, 60, 20, 60, 20);
		    box01.add(new JLabel("Smoothness "));
		    box01.add(sigmaComboBox);
		this.parametersPanel.add(box01);
	}

	@Override
	public String getCommand(String destinationVariableName, String sourceVariableName, SurveyTile surveyTile) {
		String string = new String();
		
		//Get the filter size
		double sigma = (Double.parseDouble((String)sigmaComboBox.getSelectedItem()));
		// The sizes are doubles, so sigma 2 yields "[ 5.0 5.0 ]" and the sigma argument appears as
		// "2.0".
		String filterSize = "[ " + (sigma*2+1) + " " + (sigma*2+1) + " ]";

		//Perform the operation on the image texture
		int numberOfBands = surveyTile.getNumberOfBands();
		for (int i=1; i<=numberOfBands; i++) {
			//Perform the operation on the image band
			if (isBandOperated(i-1)) {
				// MATLAB band indices start at 1, while isBandOperated takes the zero-based index
				// i-1.
				string = string + "operationSMOOTH" + i + " = imfilter(" + sourceVariableName + "(:,:," + i + "),fspecial('gaussian'," + filterSize + "," + sigma + "));";
			} else {
				// Unselected bands are copied unchanged so that cat keeps every band in its
				// original order.
				string = string + "operationSMOOTH" + i + " = " + sourceVariableName + "(:,:," + i + ");";
			}
		}
		
		//Stack the output together and clean up memory
		string = string + destinationVariableName + " = cat(3";
		for (int i=1; i<=numberOfBands; i++) {
			string = string + ",operationSMOOTH" + i;
		}
		string = string + ");";
		// The per-band temporaries are cleared only after cat has used them.
		for (int i=1; i<=numberOfBands; i++) {
			string = string + "clear operationSMOOTH" + i + ";";
		}
		
		return string;
	}

	@Override
	public void setParameters(HashMap<String, String> parameters) {
		this.sigmaComboBox.setSelectedItem(parameters.get("sigmaComboBox"));
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters =  new HashMap<String, String>();
		
		parameters.put("sigmaComboBox", (String)sigmaComboBox.getSelectedItem());
		
		return parameters;
	}
}
