/*
 * Builds a MATLAB call to amSpatialFilter for each band of a tile, set by a pass, a method, a
 * filter size and, for gaussian only, a sigma. A FilterSize helper owns the size controls and
 * turns them into values for a given tile, supplying both the buffer sizes and the odd kernel
 * sizes written into the command. A listener on the method combo box shows the sigma field only
 * for gaussian and hides the size controls for disk. getParameters and setParameters carry every
 * setting through string keys.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationSPATIAL extends MatlabOperation {
	//GUI
	String[] passes = {"high", "low"};
	JComboBox passComboBox = new JComboBox(passes);
	String[] filterSizeXs = {"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21"};
	String[] filterSizeYs = {"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21"};
	JLabel filterXLabel = new JLabel(" X ");
	String[] methods = {"gaussian", "average", "disk"};
	JComboBox methodComboBox = new JComboBox(methods);
	
	//Sigma
	Box sigmaBox = Box.createHorizontalBox();
	JTextField sigmaTextField = new JTextField("0.5");
	/**
	 * FilterSize receives the same odd choices, 1 to 21, for X and Y.
	 */
	FilterSize filterSize = new FilterSize(filterSizeXs, filterSizeYs);
	Box filterSizeBox;
	
	public OperationSPATIAL() {
		super("Spatial Filter", true);
		this.setUserModifiableComponents(filterSize.getFormatComboBox(), filterSize.getSizeXComboBox(), filterSize.getSizeYComboBox(),  filterSize.getLinearUnitsXTextField(), filterSize.getLinearUnitsYTextField(), passComboBox, methodComboBox, sigmaTextField);
		
		//Sigma Text Field
		sigmaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		// setDocument installs a new, empty document, so the default must be written again after
		// it; the filter admits only digits, the minus sign and the point.
		sigmaTextField.setText("0.5");
		
		//Arrange all the options
		Box passBox = this.createSingleComboBox("Pass", passComboBox, "high");
		filterSizeBox = filterSize.getGUI();
		Box methodBox = this.createSingleComboBox("Method", methodComboBox, "average");
		// This reassigns the field created above, and the listener reads the field when it fires,
		// so it toggles the box that is actually added to the panel.
		sigmaBox = createTextField("Sigma", sigmaTextField, "(>0)");
		sigmaBox.setVisible(false); //Only visible when the method is "gaussian"
		
		this.parametersPanel.add(passBox);
		this.parametersPanel.add(methodBox);
		this.parametersPanel.add(filterSizeBox);
		this.parametersPanel.add(sigmaBox);
		
		//Set dynamic GUI options 
		methodComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if ("gaussian".equals((String)methodComboBox.getSelectedItem())) {
					sigmaBox.setVisible(true);
				} else {
					sigmaBox.setVisible(false);
				}
				if ("disk".equals((String)methodComboBox.getSelectedItem())) {
					filterXLabel.setVisible(false);
					// Only the size controls are hidden; getCommand still writes the odd sizes for
					// disk.
					filterSizeBox.setVisible(false);
				} else {
					filterXLabel.setVisible(true);
					filterSizeBox.setVisible(true);
				}
				// Repainting makes the visibility changes show at once.
				parametersPanel.repaint();
			}
		});
	}

	@Override
	public int getBufferSizeX(SurveyTile surveyTile) {
		// Unlike the fixed fields in the smoothing operation, the buffer is worked out from the
		// tile passed in.
		return filterSize.getSizeX(surveyTile);
	}
	@Override
	public int getBufferSizeY(SurveyTile surveyTile) {
		return filterSize.getSizeY(surveyTile);
	}

	@Override
	public String getCommand(String destination, String source, SurveyTile surveyTile) {
		String pass = (String)passComboBox.getSelectedItem();
		String filterSizeX = ""+filterSize.getOddSizeX(surveyTile);
		String filterSizeY = ""+filterSize.getOddSizeY(surveyTile);
		String method = (String)methodComboBox.getSelectedItem();
		// The size is given as Y then X, matching MATLAB's rows-then-columns order; with X 5, Y 3,
		// high and average this yields "'high',[3 5],'average'".
		String paraString = "'" + pass + "',[" + filterSizeY + " " + filterSizeX + "],'" + method + "'";
		if (method.equals("gaussian")) {
			// The sigma text goes into the command verbatim, so it must already be valid MATLAB;
			// for gaussian it is appended after the method, as in ",0.5".
			String sigma = sigmaTextField.getText();
			paraString = paraString + "," + sigma;
		}
		//Get the string command
		String operation = "amSpatialFilter";
		int numberOfBands = surveyTile.getNumberOfBands();
		// catCommand builds the full command from the function name, the variable names, the band
		// count and this parameter string.
		String commandString = catCommand( operation , source , destination , numberOfBands , paraString );	
		return commandString;
	}

	@Override
	public void setParameters(HashMap<String, String> parameters) {
		passComboBox.setSelectedItem(parameters.get("pass"));
		filterSize.setMetersX(parameters.get("filterSizeMetersX"));
		filterSize.setMetersY(parameters.get("filterSizeMetersY"));
		filterSize.setSamplesX(parameters.get("filterSizeSamplesX"));
		filterSize.setSamplesY(parameters.get("filterSizeSamplesY"));
		filterSize.setMode(parameters.get("filterSizeMode"));
		methodComboBox.setSelectedItem(parameters.get("method"));
		sigmaTextField.setText(parameters.get("sigma"));
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String>parameters = new HashMap<String, String>();
		
		parameters.put("pass", (String)passComboBox.getSelectedItem());
		// The meter values become text by concatenation, whereas the sample counts and the mode
		// are stored as the strings FilterSize returns.
		parameters.put("filterSizeMetersX", "" + filterSize.getMetersX());
		parameters.put("filterSizeMetersY", "" + filterSize.getMetersY());
		parameters.put("filterSizeSamplesX", filterSize.getSamplesX());
		parameters.put("filterSizeSamplesY", filterSize.getSamplesY());
		parameters.put("filterSizeMode", filterSize.getMode());
		parameters.put("method", (String)methodComboBox.getSelectedItem());
		parameters.put("sigma", sigmaTextField.getText());
		
		return parameters;
	}
}
