/*
 * Sets up a Matlab nonlinear neighbourhood filter: a combo box picks one of eight statistics and a
 * FilterSize component supplies the neighbourhood size for each axis. The buffer sizes and the
 * command both read that size from FilterSize for the given tile. The parameter map stores the
 * filter name, meter and sample sizes and the mode so the setup can be restored.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class OperationNONLINEAR extends MatlabOperation
{

	/**
	 * Each name is passed quoted as the last argument of amNonlinearFilter, and the first entry is
	 * also the combo box default.
	 */
	String[] filters =
	{
			"std",
			"range",
			"var",
			"min",
			"corr",
			"max",
			"median",
			"iqr" };

	JComboBox filterComboBox = new JComboBox(filters);

	/**
	 * Odd neighbourhood sizes from 1 to 21 are offered for each axis.
	 */
	String[] nhoodXs =
	{ "1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21" };
	String[] nhoodYs =
	{ "1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21" };

	FilterSize filterSize = new FilterSize(nhoodXs, nhoodYs);

	public OperationNONLINEAR()
	{
		super("Nonlinear Filter", true);

		setUserModifiableComponents(
				filterSize.getFormatComboBox(),
				filterSize.getSizeXComboBox(),
				filterSize.getSizeYComboBox(),
				filterSize.getLinearUnitsXTextField(),
				filterSize.getLinearUnitsYTextField(),
				filterComboBox);

		Box filterBox = createSingleComboBox("Filter",
				filterComboBox,
				"std");

		Box nhoodBox = filterSize.getGUI();

		parametersPanel.add(filterBox);
		parametersPanel.add(nhoodBox);

	}

	@Override
	public int getBufferSizeX(SurveyTile st)
	{
		return filterSize.getSizeX(st);
	}

	@Override
	public int getBufferSizeY(SurveyTile st)
	{
		return filterSize.getSizeY(st);
	}

	@Override
	public String getCommand(String destination,
			String source,
			SurveyTile st)
	{
		String filterName = (String) filterComboBox.getSelectedItem();

		// The command uses the odd-size variants, while the buffer sizes come from getSizeX and
		// getSizeY.
		String filterSizeX = "" + filterSize.getOddSizeX(st);
		String filterSizeY = "" + filterSize.getOddSizeY(st);

		// The Y size comes first, then X, then the quoted name: an X of 5, a Y of 3 and median
		// give [3,5],'median'.
		String paraString = "[" + filterSizeY + "," + filterSizeX + "],'" + filterName + "'";

		String operation = "amNonlinearFilter";
		int numberOfBands = st.getNumberOfBands();

		String commandString = catCommand(operation, source, destination, numberOfBands, paraString);

		return commandString;
	}

	@Override
	public void setParameters(HashMap<String, String> parameters)
	{
		// Reads the keys written by getParameters and applies the mode last, after the meter and
		// sample values.
		filterComboBox.setSelectedItem(parameters.get("filter"));
		filterSize.setMetersX(parameters.get("filterSizeMetersX"));
		filterSize.setMetersY(parameters.get("filterSizeMetersY"));
		filterSize.setSamplesX(parameters.get("filterSizeSamplesX"));
		filterSize.setSamplesY(parameters.get("filterSizeSamplesY"));
		filterSize.setMode(parameters.get("filterSizeMode"));
	}

	@Override
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("filter", (String) filterComboBox.getSelectedItem());
		// Meter values are converted to strings by concatenation, while sample counts and mode are
		// stored as returned.
		parameters.put("filterSizeMetersX", "" + filterSize.getMetersX());
		parameters.put("filterSizeMetersY", "" + filterSize.getMetersY());
		parameters.put("filterSizeSamplesX", filterSize.getSamplesX());
		parameters.put("filterSizeSamplesY", filterSize.getSamplesY());
		parameters.put("filterSizeMode", filterSize.getMode());

		return parameters;
	}

}
