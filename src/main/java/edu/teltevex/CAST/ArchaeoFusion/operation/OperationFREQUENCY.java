/*
 * Builds the command for the amFrequencyFilter operation from a Swing panel of bounds, filter
 * size, window method and an optional sigma. The constructor lays out the rows and wires the
 * method box so that the sigma row shows only for gaussian. getCommand reads the controls and the
 * tile's sample intervals into one parameter string and hands it, with source, destination and
 * band count, to the inherited catCommand. getParameters and setParameters move the same controls
 * to and from a string map, and the sigma key is present only for gaussian.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationFREQUENCY extends MatlabOperation
{
    /**
     * Lower and upper bound text. Both go into the command unparsed as the second vector, for
     * example [4 100], and into the map as objextBound1 and objextBound2.
     */
    JTextField objextBound1TextField = new JTextField("4");
    JTextField objextBound2TextField = new JTextField("100");

    /**
     * Odd sizes from 1 to 21. The selected string is inserted unquoted as the third command
     * argument.
     */
    String[] filterSizes = {"1","3","5","7","9","11","13","15","17","19","21"};
    JComboBox filterComboBox = new JComboBox(filterSizes);

    /**
     * Window names, inserted in single quotes as the fourth argument. Only gaussian adds a further
     * sigma argument.
     */
    String[] methods = {"hamming","bartlett","gaussian","triangular","square","hanning"};
    JComboBox methodComboBox = new JComboBox(methods);

    /**
     * Mirrors the method box. getCommand and getParameters refresh it from the box, and
     * setParameters sets it from the map.
     */
    String currentMethod = "hamming";

    /**
     * Placeholder that the constructor replaces with the labelled sigma row. The listener toggles
     * that row's visibility rather than adding or removing it.
     */
    Box sigmaBox = Box.createHorizontalBox();
    JTextField sigmaTextField = new JTextField("0.5");

    public OperationFREQUENCY()
    {
        super("Frequency Filter", true);

        // Registers all five controls with the base class, including sigma even while its row is
        // hidden.
        setUserModifiableComponents(objextBound1TextField,
			objextBound2TextField,
        	filterComboBox,
			methodComboBox,
			sigmaTextField);

        // Both buffer sizes are fixed at 21, the largest filter size offered, whichever size is
        // selected.
        bufferSizeX = 21;
        bufferSizeY = 21;

        // setDocument replaces the field's document and drops the text given to the constructor,
        // so each field's default is set again right after its filter is installed.
        objextBound1TextField.setDocument(new JTextFieldFilter("-0123456789."));
		objextBound1TextField.setText("4");
        objextBound2TextField.setDocument(new JTextFieldFilter("-0123456789."));
		objextBound2TextField.setText("100");
		sigmaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		sigmaTextField.setText("0.5");
		Box box01 = createDoubleTextField("Bounds", objextBound1TextField ,objextBound2TextField);
		Box box02 = createSingleComboBox("Filter Size", filterComboBox, "3");
		Box box03 = createSingleComboBox("Method", methodComboBox, "hamming");
		sigmaBox = createTextField("Sigma", sigmaTextField, "(>0)");
		// Hidden at start because the method box starts at hamming; the listener shows it for
		// gaussian.
		sigmaBox.setVisible(false);
        parametersPanel.add(box01);
        parametersPanel.add(box02);
        parametersPanel.add(box03);
        parametersPanel.add(sigmaBox);

        methodComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Checks the selected item on every action event, so a repeated or programmatic
                // selection still leaves the sigma row's visibility matching the current method.
                if("gaussian".equals((String)methodComboBox.getSelectedItem()))
                {
                    sigmaBox.setVisible(true);
                }
                else
                {
                    sigmaBox.setVisible(false);
                }
                // update the GUI
                parametersPanel.revalidate();
                parametersPanel.repaint();
            }
        });
    }

    public String getCommand(String destination, String source, SurveyTile surveyTile)
    {
		String objextBound1 = objextBound1TextField.getText();
        String objextBound2 = objextBound2TextField.getText();

        SurveyTileData tileData = surveyTile.getSurveyTileData();
        // Takes the reciprocal of the tile's current interval and converts it to text; an interval
        // of 0.25 gives the string 4.0.
        String samplesPerMeterX = "" + 1.0/tileData.getCurrentIntervalX();
        String samplesPerMeterY = "" + 1.0/tileData.getCurrentIntervalY();

        String filterSize = (String)filterComboBox.getSelectedItem();
        currentMethod = (String)methodComboBox.getSelectedItem();

        // With intervals of 0.5, bounds 4 and 100, size 3 and hamming, this is [2.0 2.0],[4
        // 100],3,'hamming'. For gaussian with sigma 0.5, the check below appends ,0.5.
        String paraString = "[" + samplesPerMeterX + " " + samplesPerMeterY + "],[" + objextBound1 +
                " " + objextBound2 + "]," + filterSize + ",'" + currentMethod + "'";
        if(currentMethod.equals("gaussian"))
        {
            // The sigma text is passed unparsed, so whatever the filtered field holds reaches the
            // command.
            String sigma = sigmaTextField.getText();
            paraString += "," + sigma;
        }

		String operation = "amFrequencyFilter";
        int numberOfBands = surveyTile.getNumberOfBands();
        // The operation name, source, destination, band count and parameter string go to the
        // inherited catCommand, whose result is returned as is.
        String commandString = catCommand(operation, source, destination, numberOfBands, paraString);

        return commandString;
    }

    public void setParameters(HashMap<String,String> parameters)
    {
		objextBound1TextField.setText(parameters.get("objextBound1"));
		objextBound2TextField.setText(parameters.get("objextBound2"));
        // Selecting the method fires the combo box listener, so the sigma row's visibility follows
        // the restored method.
        filterComboBox.setSelectedItem(parameters.get("filterSize"));
        // The map must contain a method key; without one, currentMethod becomes null and the
        // equals call below throws NullPointerException.
        currentMethod = parameters.get("method");
        methodComboBox.setSelectedItem(currentMethod);
        // Sigma is read only for gaussian, matching getParameters, which writes that key only for
        // gaussian.
        if(currentMethod.equals("gaussian")) {
            sigmaTextField.setText(parameters.get("sigma"));
        }
    }

    public HashMap<String,String> getParameters()
    {
        HashMap<String,String> parameters = new HashMap<String,String>();

		parameters.put("objextBound1", objextBound1TextField.getText());
		parameters.put("objextBound2", objextBound2TextField.getText());
        parameters.put("filterSize", (String)filterComboBox.getSelectedItem());
        // Refreshes currentMethod from the box so that the gaussian check and the stored method
        // agree.
        currentMethod = (String)methodComboBox.getSelectedItem();
        parameters.put("method", currentMethod);
        if(currentMethod.equals("gaussian")) {
            parameters.put("sigma", sigmaTextField.getText());
        }

        return parameters;
    }

	/**
	 * Lays out one row: glue on both sides, then the label, a 15-pixel gap, the first field, a
	 * 5-pixel gap and the second field. Each field is pinned at 60 by 20, and the row ranges from
	 * 190 to 300 wide at a height of 20. The row is wrapped in a vertical box with a 1 by 2 rigid
	 * area below it for spacing.
	 */
	private Box createDoubleTextField(String name, JTextField textField1, JTextField textField2) {
		int leftFieldWidth = 60;
		int leftFieldHeight = 20;
		int leftFieldMinimumWidth = 60;
		int leftFieldMinimumHeight = 20;
		int leftFieldMaximumWidth = 60;
		int leftFieldMaximumHeight = 20;

		int rightFieldWidth = 60;
		int rightFieldHeight = 20;
		int rightFieldMinimumWidth = 60;
		int rightFieldMinimumHeight = 20;
		int rightFieldMaximumWidth = 60;
		int rightFieldMaximumHeight = 20;

        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(new JLabel(name));
        box.add(Box.createHorizontalStrut(15));
        box.add(textField1);

        box.add(Box.createHorizontalStrut(5));
        box.add(textField2);

        box.add(Box.createHorizontalGlue());

		setSize(textField1, leftFieldMinimumWidth, leftFieldMinimumHeight, leftFieldWidth, leftFieldHeight, leftFieldMaximumWidth, leftFieldMaximumHeight);
		setSize(textField2, rightFieldMinimumWidth, rightFieldMinimumHeight, rightFieldWidth, rightFieldHeight, rightFieldMaximumWidth, rightFieldMaximumHeight);

		int minimumWidth = 190;
		int minimumHeight = 20;
		int width = 190;
		int height = 20;
		int maximumWidth = 300;
		int maximumHeight = 20;
		setSize(box, minimumWidth, minimumHeight, width, height, maximumWidth, maximumHeight);

        Box strutBox = Box.createVerticalBox();
        strutBox.add(box);
        strutBox.add(Box.createRigidArea(new Dimension(1,2)));

        return strutBox;
    }
}
