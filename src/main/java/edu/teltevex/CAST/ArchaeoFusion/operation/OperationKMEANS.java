/*
 * Generates one MATLAB statement that clusters all source tiles together with amKMeans. It then
 * writes each tile's result into one chosen band and copies that tile's other bands.
 * updateBandVariableComponents refills the result-band box from the active survey, and
 * getDestinationBandNumber turns the box's B-label into a zero-based index that getCommand
 * compares with its one-based band loop. Only k goes through the parameter map.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;

public class OperationKMEANS extends AllAtOnceMatlabOperation
{
	String[] ks = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
	JComboBox kComboBox = new JComboBox(ks);

	JComboBox bandsComboBox = new JComboBox();

	public OperationKMEANS()
	{
		super("K Means", false);

		setUserModifiableComponents(kComboBox, bandsComboBox);

		Box box01 = Box.createVerticalBox();
		Box resultBox = createSingleComboBox("Result to ", bandsComboBox, "B1");
		Box kBox = createSingleComboBox("# Classifications", kComboBox, "1");
		box01.add(resultBox);
		box01.add(kBox);

		parametersPanel.add(box01);
	}

	public void updateBandVariableComponents()
	{
		String operatedBand = (String)bandsComboBox.getSelectedItem();

		bandsComboBox.removeAllItems();
		// Entries run from B1 to Bn for the active survey's band count. After the refill, the
		// previous label is selected again, or the first entry when nothing was selected before.
		for (int band = 0; band < Project.getCurrentProject().getActiveSurvey().getNumberOfBands(); band++)
			bandsComboBox.addItem("B" + (band + 1));

		if (operatedBand == null)
			bandsComboBox.setSelectedIndex(0);
		else
			bandsComboBox.setSelectedItem(operatedBand);
	}

	public String getCommand(Vector<String> destination, Vector<String> source, Vector<SurveyTile> surveyTile)
	{
		String k = (String)kComboBox.getSelectedItem();
		int destinationBand = getDestinationBandNumber();
		// The band count comes from the first tile and is used for every destination.
		int numberOfBands = surveyTile.get(0).getNumberOfBands();

		String commandString = new String();

		// With k 3, sources A and B, destinations C and D, two bands and B2 chosen:
		// [amKMeansResult0,amKMeansResult1]=amKMeans(3,A,B); C =
		// cat(3,A(:,:,1),amKMeansResult0);clear amKMeansResult0;D =
		// cat(3,B(:,:,1),amKMeansResult1);clear amKMeansResult1;
		commandString += "[";
		for (int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++)
		{
			if (sourceIndex > 0)
				commandString += ",";
			commandString += "amKMeansResult" + sourceIndex;
		}
		commandString += "]=amKMeans(" + k + ",";

		for (int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++)
		{
			if (sourceIndex > 0)
				commandString += ",";
			commandString += source.get(sourceIndex);
		}
		commandString += "); ";

		for (int sourceIndex = 0; sourceIndex < source.size(); sourceIndex++)
		{
			commandString += destination.get(sourceIndex) + " = cat(3";
			for (int index = 1; index <= numberOfBands; index++)
			{
				// destinationBand is zero-based and index is one-based, hence the + 1.
				if (index == destinationBand + 1)
					commandString += ",amKMeansResult" + sourceIndex;
				else
					commandString += "," + source.get(sourceIndex) + "(:,:," + index + ")";
			}
			commandString += ");";
			commandString += "clear amKMeansResult" + sourceIndex + ";";
		}

		return commandString;
	}

	public int getDestinationBandNumber()
	{
		String bandString = (String)bandsComboBox.getSelectedItem();
		// Drops the leading B and subtracts one, so B3 gives 2.
		return Integer.parseInt(bandString.substring(1)) - 1;
	}

	public void setParameters(HashMap<String,String> parameters)
	{
		// Only k is restored; the result band is left as currently selected.
		kComboBox.setSelectedItem(parameters.get("k"));
	}

	public HashMap<String,String> getParameters()
	{
		HashMap<String,String> parameters = new HashMap<String,String>();
		parameters.put("k", (String)kComboBox.getSelectedItem());

		return parameters;
	}
}
