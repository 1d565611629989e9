/*
 * Builds the command for amLinearFilter from a panel whose rows depend on the chosen filter type.
 * Average shows the size controls, disk shows the radius, gaussian and log show size plus sigma,
 * and laplacian and unsharp show alpha. The filter box's listener swaps these rows and uses
 * currentFilter as the record of what is on the panel. getCommand, getBufferSizeX and
 * getBufferSizeY branch on currentFilter to choose which controls feed the parameter string and
 * the buffer sizes. getParameters and setParameters save and restore only the keys the chosen
 * filter uses.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class OperationLINEAR extends MatlabOperation

{
	/**
	 * Filter names; each is quoted into the command's first argument.
	 */
	String[] filters = {"average","disk","gaussian","laplacian","log","unsharp"};
	/**
	 * Names the filter whose rows are on the panel. The listener relies on it still holding the
	 * previous selection when it removes rows; getCommand and getParameters refresh it from the
	 * box.
	 */
	String currentFilter;
	JComboBox filterComboBox = new JComboBox(filters);

	/**
	 * Placeholder that the constructor replaces with the FilterSize panel; average, gaussian and
	 * log all share this one component.
	 */
	Box filterSizeBox = Box.createHorizontalBox();
	/**
	 * Odd choices from 1 to 21 given to FilterSize for each axis.
	 */
	String[] filterSizeXs = {"1","3","5","7","9","11","13","15","17","19","21"};
	String[] filterSizeYs = {"1","3","5","7","9","11","13","15","17","19","21"};

	Box radiusBox = Box.createHorizontalBox();
	String[] radiuses = {"1","3","5","7","9","11","13","15","17","19","21"};
	JComboBox radiusComboBox = new JComboBox(radiuses);

	Box sigmaBox = Box.createHorizontalBox();
	JTextField sigmaTextField = new JTextField("0.5");

	Box alphaBox = Box.createHorizontalBox();
	JTextField alphaTextField = new JTextField("0.2");

    /**
     * Supplies the size controls, their panel and the X and Y sizes read for a tile.
     */
    FilterSize filterSize = new FilterSize(filterSizeXs, filterSizeYs);

	public OperationLINEAR()
	{
		super("Linear Filter", true);

		// Every control is registered, whether or not its row is currently shown.
		setUserModifiableComponents(filterSize.getFormatComboBox(),filterSize.getSizeXComboBox(), filterSize.getSizeYComboBox(), filterSize.getLinearUnitsXTextField(), filterSize.getLinearUnitsYTextField(),filterComboBox,radiusComboBox,sigmaTextField,alphaTextField);

		// Defaults are set again after setDocument, because the new document drops the text given
		// to the constructor.
		sigmaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		sigmaTextField.setText("0.5");
		alphaTextField.setDocument(new JTextFieldFilter("-0123456789."));
		alphaTextField.setText("0.2");
		Box filterBox = createSingleComboBox("", filterComboBox, "average");
        filterSizeBox = filterSize.getGUI();

		radiusBox = createSingleComboBox("Radius", radiusComboBox, "5");
		sigmaBox = createTextField("Sigma", sigmaTextField, "(>0)");
		alphaBox = createTextField("Alpha", alphaTextField, "(from 0.0 to 1.0)");

		// The panel starts with the average rows, matching the box's first item and the
		// currentFilter value set below.
		parametersPanel.add(filterBox);
		parametersPanel.add(filterSizeBox);
        currentFilter = "average";

		// Removes the previous filter's rows first, then records the new filter and adds its rows,
		// so only one filter's rows are shown at a time. Reversing the two steps would remove the
		// new filter's rows instead of the old ones.
		filterComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                if(currentFilter.equals("average"))
                {
                    parametersPanel.remove(filterSizeBox);
				} else if(currentFilter.equals("disk"))
                {
                    parametersPanel.remove(radiusBox);
                } else if(currentFilter.equals("gaussian") || currentFilter.equals("log"))
                {
                    parametersPanel.remove(filterSizeBox);
                    parametersPanel.remove(sigmaBox);
                }
    			else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp"))
    			{
    				parametersPanel.remove(alphaBox);
    			}

                currentFilter = (String)filterComboBox.getSelectedItem(); // set the new filter
                // New rows are appended after the filter box; for gaussian and log, the sigma row
                // follows the size row.
                if(currentFilter.equals("average"))
    			{
    				parametersPanel.add(filterSizeBox);
    			} else if(currentFilter.equals("disk"))
    			{
    				parametersPanel.add(radiusBox);
    			} else if(currentFilter.equals("gaussian") || currentFilter.equals("log"))
    			{
    				parametersPanel.add(filterSizeBox);
    				parametersPanel.add(sigmaBox);
    			}
    			else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp"))
    			{
    				parametersPanel.add(alphaBox);
    			}

				// update the GUI
                parametersPanel.revalidate();
                parametersPanel.repaint();
			}
		});
	}

	/**
	 * The buffer follows the last recorded filter: the X size for average, gaussian and log, the
	 * radius for disk, and 0 for laplacian and unsharp. Any other name falls back to the X size.
	 */
	public int getBufferSizeX(SurveyTile surveyTile)
	{
        if(currentFilter.equals("average")) {
		    return filterSize.getSizeX(surveyTile);
        } else if(currentFilter.equals("disk")) {
            // Parses the radius string, so a selection of 5 yields 5.
            return Integer.parseInt(((String)radiusComboBox.getSelectedItem()).trim());
        } else if(currentFilter.equals("gaussian") || currentFilter.equals("log")) {
            return filterSize.getSizeX(surveyTile);
        } else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp")) {
            return 0;
        }
        return filterSize.getSizeX(surveyTile);
	}

	/**
	 * Mirrors getBufferSizeX on the Y axis, with the same choice per filter.
	 */
	public int getBufferSizeY(SurveyTile surveyTile)
	{
        if(currentFilter.equals("average")) {
            return filterSize.getSizeY(surveyTile);
        } else if(currentFilter.equals("disk")) {
            return Integer.parseInt(((String)radiusComboBox.getSelectedItem()).trim());
        } else if(currentFilter.equals("gaussian") || currentFilter.equals("log")) {
            return filterSize.getSizeY(surveyTile);
        } else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp")) {
            return 0;
        }
		return filterSize.getSizeY(surveyTile);
	}

	public String getCommand(String destination, String source, SurveyTile surveyTile)
	{
		// Refreshes currentFilter from the box, so the command matches the current selection even
		// if no listener event has run.
		currentFilter = filterComboBox.getSelectedItem().toString();
        String paraString = "";
		String operation = "amLinearFilter";
        int numberOfBands = surveyTile.getNumberOfBands();

        // Sizes are given Y first: odd sizes of 5 in X and 3 in Y give 'average',[3,5].
        if(currentFilter.equals("average")) {
    		String filterSizeX = "" + filterSize.getOddSizeX(surveyTile);
            String filterSizeY = "" + filterSize.getOddSizeY(surveyTile);
            paraString = "'average',[" + filterSizeY + "," + filterSizeX + "]";
        } else if(currentFilter.equals("disk")) {
            // A radius of 5 gives 'disk',5.
            String radius = (String)radiusComboBox.getSelectedItem();
            paraString = "'disk'," + radius;
        } else if(currentFilter.equals("gaussian") || currentFilter.equals("log")) {
            String filterSizeX = "" + filterSize.getOddSizeX(surveyTile);
            String filterSizeY = "" + filterSize.getOddSizeY(surveyTile);
            String sigma = sigmaTextField.getText();
            // For gaussian with the sizes above and sigma 0.5, this is 'gaussian',[3,5],0.5; log
            // takes the same form.
            paraString = "'" + currentFilter + "',[" + filterSizeY + "," + filterSizeX + "]," + sigma;
        }
        else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp")) {
            String alpha = alphaTextField.getText();
            // Alpha 0.2 gives 'laplacian',0.2 or 'unsharp',0.2; the text is passed without a range
            // check.
            paraString =  "'" + currentFilter + "'," + alpha;
        }
        // The operation name, source, destination, band count and parameter string go to the
        // inherited catCommand, whose result is returned.
        String commandString = catCommand(operation, source, destination, numberOfBands, paraString);
		return commandString;
	}

	public void setParameters(HashMap<String,String> parameters)
	{
		// Changing the combo box selection fires the listener, which swaps the rows using the old
		// currentFilter and then sets currentFilter to the new selection, so the removals match what
		// is on the panel.
		filterComboBox.setSelectedItem(parameters.get("filter"));
		// For filters with no size row, filterSizeBox is taken off the panel; Container.remove
		// leaves the panel unchanged when the box is not on it.
		if(currentFilter.equals("disk") || currentFilter.equals("laplacian") || currentFilter.equals("unsharp"))
        {
            parametersPanel.remove(filterSizeBox);
        }
		// Size values and mode are restored only for filters that use them, and the keys must
		// match those written by getParameters.
		if(currentFilter.equals("average")) {
            filterSize.setMetersX(parameters.get("filterSizeMetersX"));
            filterSize.setMetersY(parameters.get("filterSizeMetersY"));
            filterSize.setSamplesX(parameters.get("filterSizeSamplesX"));
            filterSize.setSamplesY(parameters.get("filterSizeSamplesY"));
            filterSize.setMode(parameters.get("filterSizeMode"));
        } else if(currentFilter.equals("disk")) {
            radiusComboBox.setSelectedItem(parameters.get("radius"));
        } else if(currentFilter.equals("gaussian") || currentFilter.equals("log")) {
            filterSize.setMetersX(parameters.get("filterSizeMetersX"));
            filterSize.setMetersY(parameters.get("filterSizeMetersY"));
            filterSize.setSamplesX(parameters.get("filterSizeSamplesX"));
            filterSize.setSamplesY(parameters.get("filterSizeSamplesY"));
            filterSize.setMode(parameters.get("filterSizeMode"));
			sigmaTextField.setText(parameters.get("sigma"));
        } else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp")) {
            alphaTextField.setText(parameters.get("alpha"));
        }
	}

	public HashMap<String,String> getParameters()
	{
		HashMap<String,String> parameters = new HashMap<String,String>();

        // Refreshes currentFilter before choosing which keys to write, so the map reflects the
        // selection in the box.
        currentFilter = (String)filterComboBox.getSelectedItem();
		parameters.put("filter", currentFilter);
		if(currentFilter.equals("average")) {
            // Meter values are converted with string concatenation, while samples and mode are
            // stored as FilterSize returns them.
            parameters.put("filterSizeMetersX", "" + filterSize.getMetersX());
            parameters.put("filterSizeMetersY", "" + filterSize.getMetersY());
            parameters.put("filterSizeSamplesX", filterSize.getSamplesX());
            parameters.put("filterSizeSamplesY", filterSize.getSamplesY());
            parameters.put("filterSizeMode", filterSize.getMode());
        } else if(currentFilter.equals("disk")) {
            parameters.put("radius", (String)radiusComboBox.getSelectedItem());
        } else if(currentFilter.equals("gaussian") || currentFilter.equals("log")) {
            parameters.put("filterSizeMetersX", "" + filterSize.getMetersX());
            parameters.put("filterSizeMetersY", "" + filterSize.getMetersY());
            parameters.put("filterSizeSamplesX", filterSize.getSamplesX());
            parameters.put("filterSizeSamplesY", filterSize.getSamplesY());
            parameters.put("filterSizeMode", filterSize.getMode());
		   parameters.put("sigma", sigmaTextField.getText());
        } else if(currentFilter.equals("laplacian") || currentFilter.equals("unsharp")) {
            parameters.put("alpha", alphaTextField.getText());
        }

		return parameters;
	}
}
