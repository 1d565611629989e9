/*
 * Builds a chain of MATLAB statements that runs the edge function on each selected band of a
 * survey tile and stacks the results into one destination array, and provides a Swing panel for
 * choosing the filter and its parameters. The constructor builds one parameter box per filter but
 * shows only the box for the current choice. A listener on the filter combo box swaps boxes when
 * the choice changes and keeps the shown one in currentFilter. getCommand reads the selected
 * filter and only that filter's fields. getParameters and setParameters copy every control to and
 * from a map under the same keys, so a saved map restores the whole panel.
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

public class OperationEDGE extends MatlabOperation {

	/**
	 * Each filter name is both a combo box item and the method argument quoted verbatim into the
	 * generated edge call, so every entry must match a branch in the listener and in getCommand.
	 */
	String[] filters = { "canny", "log", "prewitt", "sobel", "roberts",
			"zerocross" };
	/**
	 * Names the filter whose box is on the parameters panel now. It starts as canny because the
	 * constructor adds cannyBox first, and the listener reads it to find the box to remove before
	 * overwriting it.
	 */
	String currentFilter = "canny";

	/**
	 * Direction choices shared by the prewitt and sobel combo boxes and quoted unchanged into the
	 * command.
	 */
	String[] directions = { "both", "horizontal", "vertical" };

	/**
	 * Thinning choices for the roberts filter, quoted unchanged as the fourth edge argument.
	 */
	String[] thinnings = { "thinning", "nothinning" };

	JComboBox filterComboBox = new JComboBox(filters);

	/**
	 * Each filter has a vertical box of label-and-control rows, and only the box matching
	 * currentFilter sits on parametersPanel at a time.
	 */
	Box cannyBox = Box.createVerticalBox();
	JLabel cannyThreshHoldLabel = new JLabel("Threshold <1");
	JTextField cannyThresholdTextField = new JTextField();
	JLabel cannySigmaLabel = new JLabel("Sigma ");
	JTextField cannySigmaTextField = new JTextField("1");

	Box logBox = Box.createVerticalBox();
	JLabel logThreshHoldLabel = new JLabel("Threshold ");
	JTextField logThresholdTextField = new JTextField();
	JLabel logSigmaLabel = new JLabel("Sigma ");
	JTextField logSigmaTextField = new JTextField("1");

	Box prewittBox = Box.createVerticalBox();
	JLabel prewittThreshHoldLabel = new JLabel("Threshold ");
	JTextField prewittThresholdTextField = new JTextField();

	JLabel prewittDirectionLabel = new JLabel("Direction ");
	JComboBox prewittDirectionComboBox = new JComboBox(directions);

	Box sobelBox = Box.createVerticalBox();
	JLabel sobelThreshHoldLabel = new JLabel("Threshold ");
	JTextField sobelThresholdTextField = new JTextField();

	JLabel sobelDirectionLabel = new JLabel("Direction ");
	JComboBox sobelDirectionComboBox = new JComboBox(directions);

	Box robertsBox = Box.createVerticalBox();
	JLabel robertsThreshHoldLabel = new JLabel("Threshold ");
	JTextField robertsThresholdTextField = new JTextField();

	JLabel robertsThinningLabel = new JLabel("Thinning ");
	JComboBox robertsThinningComboBox = new JComboBox(thinnings);

	Box zerocrossBox = Box.createVerticalBox();
	JLabel zerocrossThreshHoldLabel = new JLabel("Threshold ");
	JTextField zerocrossThresholdTextField = new JTextField();

	@SuppressWarnings("unchecked")
	public OperationEDGE() {
		super("Edge Detection",true);
		
		// All twelve controls are passed, including those in boxes not shown yet, since any box
		// can become visible through the filter choice.
		setUserModifiableComponents(filterComboBox, cannyThresholdTextField,
				cannySigmaTextField, logThresholdTextField, logSigmaTextField,
				prewittThresholdTextField, prewittDirectionComboBox,
				sobelThresholdTextField, sobelDirectionComboBox,
				robertsThresholdTextField, robertsThinningComboBox,
				zerocrossThresholdTextField);

		// Each numeric field gets a JTextFieldFilter document built from a minus sign, digits and
		// a point. Threshold text is later pasted between brackets in the command, so an empty
		// field yields [] there.
		cannyThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));
		cannySigmaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		// setDocument replaces the document that held the "1" given in the field's declaration, so
		// the sigma default has to be set again after it.
		cannySigmaTextField.setText("1");

		logThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));
		logSigmaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		logSigmaTextField.setText("1");
		
		prewittThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));
		prewittThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));

		sobelThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));

		robertsThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));

		zerocrossThresholdTextField.setDocument(new JTextFieldFilter("-0123456789."));

		setSize(filterComboBox, 100, 20, 100, 20, 100, 20);

		// Each parameter gets one horizontal row holding its label and then its control, and the
		// rows are stacked in the filter's vertical box. The rows stay local because only the
		// outer box is swapped later.
		Box cannyBox1 = Box.createHorizontalBox();
		cannyBox1.add(cannyThreshHoldLabel);
		cannyBox1.add(cannyThresholdTextField);
		cannyBox.add(cannyBox1);

		Box cannyBox2 = Box.createHorizontalBox();
		cannyBox2.add(cannySigmaLabel);
		cannyBox2.add(cannySigmaTextField);
		cannyBox.add(cannyBox2);

		setSize(cannyThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(cannyThresholdTextField, 100, 20, 100, 20, 100, 20);
		setSize(cannySigmaLabel, 100, 20, 100, 20, 100, 20);
		setSize(cannySigmaTextField, 100, 20, 100, 20, 100, 20);

		Box logBox1 = Box.createHorizontalBox();
		logBox1.add(logThreshHoldLabel);
		logBox1.add(logThresholdTextField);
		logBox.add(logBox1);

		Box logBox2 = Box.createHorizontalBox();
		logBox2.add(logSigmaLabel);
		logBox2.add(logSigmaTextField);
		logBox.add(logBox2);

		setSize(logThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(logThresholdTextField, 100, 20, 100, 20, 100, 20);
		setSize(logSigmaLabel, 100, 20, 100, 20, 100, 20);
		setSize(logSigmaTextField, 100, 20, 100, 20, 100, 20);

		Box prewittBox1 = Box.createHorizontalBox();
		prewittBox1.add(prewittThreshHoldLabel);
		prewittBox1.add(prewittThresholdTextField);
		prewittBox.add(prewittBox1);

		Box prewittBox2 = Box.createHorizontalBox();
		prewittBox2.add(prewittDirectionLabel);
		prewittBox2.add(prewittDirectionComboBox);
		prewittBox.add(prewittBox2);

		setSize(prewittThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(prewittThresholdTextField, 100, 20, 100, 20, 100, 20);
		setSize(prewittDirectionLabel, 100, 20, 100, 20, 100, 20);
		setSize(prewittDirectionComboBox, 100, 20, 100, 20, 100, 20);

		Box sobelBox1 = Box.createHorizontalBox();
		sobelBox1.add(sobelThreshHoldLabel);
		sobelBox1.add(sobelThresholdTextField);
		sobelBox.add(sobelBox1);

		Box sobelBox2 = Box.createHorizontalBox();
		sobelBox2.add(sobelDirectionLabel);
		sobelBox2.add(sobelDirectionComboBox);
		sobelBox.add(sobelBox2);

		setSize(sobelThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(sobelThresholdTextField, 100, 20, 100, 20, 100, 20);
		setSize(sobelDirectionLabel, 100, 20, 100, 20, 100, 20);
		setSize(sobelDirectionComboBox, 100, 20, 100, 20, 100, 20);

		Box robertsBox1 = Box.createHorizontalBox();
		robertsBox1.add(robertsThreshHoldLabel);
		robertsBox1.add(robertsThresholdTextField);
		robertsBox.add(robertsBox1);

		Box robertsBox2 = Box.createHorizontalBox();
		robertsBox2.add(robertsThinningLabel);
		robertsBox2.add(robertsThinningComboBox);
		robertsBox.add(robertsBox2);

		setSize(robertsThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(robertsThresholdTextField, 100, 20, 100, 20, 100, 20);
		setSize(robertsThinningLabel, 100, 20, 100, 20, 100, 20);
		setSize(robertsThinningComboBox, 100, 20, 100, 20, 100, 20);

		// zerocross takes only a threshold, so its box has a single row.
		Box zerocrossBox1 = Box.createHorizontalBox();
		zerocrossBox1.add(zerocrossThreshHoldLabel);
		zerocrossBox1.add(zerocrossThresholdTextField);
		zerocrossBox.add(zerocrossBox1);

		setSize(zerocrossThreshHoldLabel, 100, 20, 100, 20, 100, 20);
		setSize(zerocrossThresholdTextField, 100, 20, 100, 20, 100, 20);

		// The filter combo box stays on the panel permanently. cannyBox is added to match the
		// initial currentFilter, and later boxes are appended after the combo box by the listener.
		parametersPanel.add(filterComboBox);
		parametersPanel.add(cannyBox);

		// Swap the parameter box shown to match the selected filter
		filterComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Removal uses the previous name held in currentFilter rather than the selection,
				// because when the event fires the combo box already reports the new item.
				if (currentFilter.equals("canny"))
					parametersPanel.remove(cannyBox);
				else if (currentFilter.equals("log"))
					parametersPanel.remove(logBox);
				else if (currentFilter.equals("prewitt"))
					parametersPanel.remove(prewittBox);
				else if (currentFilter.equals("sobel"))
					parametersPanel.remove(sobelBox);
				else if (currentFilter.equals("roberts"))
					parametersPanel.remove(robertsBox);
				else if (currentFilter.equals("zerocross"))
					parametersPanel.remove(zerocrossBox);

				// Example: switching from canny to sobel removes cannyBox above, sets
				// currentFilter to sobel and adds sobelBox. Reselecting the same filter removes
				// and re-adds the same box.
				currentFilter = (String) filterComboBox.getSelectedItem();
				if (currentFilter.equals("canny"))
					parametersPanel.add(cannyBox);
				else if (currentFilter.equals("log"))
					parametersPanel.add(logBox);
				else if (currentFilter.equals("prewitt"))
					parametersPanel.add(prewittBox);
				else if (currentFilter.equals("sobel"))
					parametersPanel.add(sobelBox);
				else if (currentFilter.equals("roberts"))
					parametersPanel.add(robertsBox);
				else if (currentFilter.equals("zerocross"))
					parametersPanel.add(zerocrossBox);
				// The panel's children change while it may already be on screen, so layout is
				// recomputed and the area redrawn for the swap to appear.
				parametersPanel.revalidate();
				parametersPanel.repaint();
			}
		});	
	}

	/**
	 * Returns one string of semicolon-terminated statements. Each band gets a temporary
	 * operationEDGE<n> holding either the edge result or an unchanged copy; then a cat along
	 * dimension 3 fills the destination, and a clear follows for each temporary.
	 */
	@Override
	public String getCommand(String destinationVariableName, String sourceVariableName,
			SurveyTile surveyTile) {
		String string = new String();
		int numberOfBands = surveyTile.getNumberOfBands();
		String filterName = (String) filterComboBox.getSelectedItem();
		String threshhold;
		String sigma;
		String direction;
		String thinning;
		if (filterName.equals("canny")) {
			threshhold = cannyThresholdTextField.getText().trim();
			sigma = cannySigmaTextField.getText().trim();
			// Bands are numbered from 1 for the (:,:,n) index in the command, while isBandOperated
			// takes the zero-based index, hence index-1.
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					// Example with source src, threshold 0.2 and sigma 1 on band 1: operationEDGE1
					// = edge(src(:,:,1),'canny',[0.2],1);
					string += "operationEDGE" + index + " = edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold +"]," + sigma + ");";
				}
				else {
					// Bands that are not selected are copied through untouched, so the later cat
					// keeps every band in its original position.
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		} else if (filterName.equals("log")) {
			threshhold = logThresholdTextField.getText().trim();
			sigma = logSigmaTextField.getText().trim();
			logSigmaTextField.setVisible(true);
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					string += "operationEDGE" + index + " = edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold +"]," + sigma + ");";
				}
				else {
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		} else if (filterName.equals("prewitt")) {
			threshhold = prewittThresholdTextField.getText().trim();
			direction = (String) prewittDirectionComboBox.getSelectedItem();
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					// prewitt and sobel pass the chosen direction as a quoted fourth argument in
					// place of a sigma.
					string += "operationEDGE" + index + " = edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold + "],'" + direction + "');";
				}
				else {
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		} else if (filterName.equals("sobel")) {
			threshhold = sobelThresholdTextField.getText().trim();
			direction = (String) sobelDirectionComboBox.getSelectedItem();
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					// Only this branch wraps the edge result in double(...), so sobel planes come
					// out numeric while the other filters keep edge's logical result.
					string += "operationEDGE" + index + " = double(edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold + "],'" + direction + "'));";
				}
				else {
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		} else if (filterName.equals("roberts")) {
			threshhold = robertsThresholdTextField.getText().trim();
			thinning = (String) robertsThinningComboBox.getSelectedItem();
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					// roberts passes its thinning choice as the quoted fourth argument.
					string += "operationEDGE" + index + " = edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold + "],'" + thinning + "');";
				}
				else {
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		} else if (filterName.equals("zerocross")) {
			threshhold = zerocrossThresholdTextField.getText().trim();
			for(int index = 1; index <= numberOfBands; index++) {
				if(isBandOperated(index-1)) {
					// zerocross passes only the threshold after the method name.
					string += "operationEDGE" + index + " = edge(" + sourceVariableName + "(:,:," + index + "),'" + filterName + "',[" + threshhold + "]);";
				}
				else {
					string += "operationEDGE" + index + " = " + sourceVariableName + "(:,:," + index + ");";
				}
			}
		}
		// Stacks the temporaries along the third dimension in band order. With destination dst and
		// two bands this appends dst = cat(3,operationEDGE1,operationEDGE2); and with zero bands
		// only dst = cat(3);
		string += destinationVariableName + " = cat(3";
		for(int index = 1; index <= numberOfBands; index++) {
			string += ",operationEDGE" + index;
		}
		string += ");";

		// The temporaries are cleared after the cat, so no operationEDGE variables remain once the
		// command has run.
		for(int index = 1; index <= numberOfBands; index++) {
			string += "clear operationEDGE" + index + ";";			
		}
		return string;
	}

	/**
	 * Restores every control from a map shaped like the one getParameters returns. Selecting the
	 * filter item fires the action listener, which swaps in that filter's box.
	 */
	@Override
	public void setParameters(HashMap<String,String> parameters) {
		filterComboBox.setSelectedItem(parameters.get("filterComboBox"));
		cannyThresholdTextField.setText(parameters.get("cannyThresholdTextField"));
		cannySigmaTextField.setText(parameters.get("cannySigmaTextField"));
		logThresholdTextField.setText(parameters.get("logThresholdTextField"));
		logSigmaTextField.setText(parameters.get("logSigmaTextField"));
		prewittThresholdTextField.setText(parameters.get("prewittThresholdTextField"));
		prewittDirectionComboBox.setSelectedItem(parameters.get("prewittDirectionComboBox"));
		sobelThresholdTextField.setText(parameters.get("sobelThresholdTextField"));
		sobelDirectionComboBox.setSelectedItem(parameters.get("sobelDirectionComboBox"));
		robertsThresholdTextField.setText(parameters.get("robertsThresholdTextField"));
		robertsThinningComboBox.setSelectedItem(parameters.get("robertsThinningComboBox"));
		zerocrossThresholdTextField.setText(parameters.get("zerocrossThresholdTextField"));
	}

	@Override
	public HashMap<String,String> getParameters() {
		HashMap<String,String> parameters = new HashMap<String,String>();
		// Every control is saved whichever filter is chosen, under the keys setParameters reads,
		// so the other filters' values survive a save and restore.
		parameters.put("filterComboBox", (String) filterComboBox.getSelectedItem());
		parameters.put("cannyThresholdTextField", cannyThresholdTextField.getText());
		parameters.put("cannySigmaTextField", cannySigmaTextField.getText());
		parameters.put("logThresholdTextField", logThresholdTextField.getText());
		parameters.put("logSigmaTextField", logSigmaTextField.getText());
		parameters.put("prewittThresholdTextField", prewittThresholdTextField.getText());
		parameters.put("prewittDirectionComboBox", (String) prewittDirectionComboBox.getSelectedItem());
		parameters.put("sobelThresholdTextField", sobelThresholdTextField.getText());
		parameters.put("sobelDirectionComboBox", (String) sobelDirectionComboBox.getSelectedItem());
		parameters.put("robertsThresholdTextField", robertsThresholdTextField.getText());
		parameters.put("robertsThinningComboBox", (String) robertsThinningComboBox.getSelectedItem());
		parameters.put("zerocrossThresholdTextField", zerocrossThresholdTextField.getText());
		return parameters;
	}
}
