/*
 * Turns each value into a per-band z-score, (value − mean) / standard deviation, using statistics
 * for either the whole survey or the current tile. In "by survey" mode globalPreOperation must run
 * before perform, because it rebuilds the survey statistics and stores them in the shared field
 * that perform reads. In "by tile" mode perform recomputes that field from the tile's current
 * image on each call.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JComboBox;

public class OperationSTANDARDIZE extends JavaOperation {
	//GUI
	String mode[] = { "by survey", "by tile" };
	JComboBox modeComboBox = new JComboBox(mode);
	
	//Statistics
	Statistics statistics;
	
	public OperationSTANDARDIZE() {
		super("Standardize", true, true, false, false);
		this.setUserModifiableComponents(modeComboBox);
		
		Box modeBox = this.createSingleComboBox("Mode", modeComboBox, "by survey");
		parametersPanel.add(modeBox);
	}
	@Override
	public void globalPreOperation(Survey survey) {
		String modeString = (String)modeComboBox.getSelectedItem();
		if ("by survey".equals(modeString)) {
			survey.rebuildStatistics();
			statistics = survey.getCurrentImageStatistics();
		}
	}

	@Override
	public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile) {
		String modeString = (String)modeComboBox.getSelectedItem();
		if ("by tile".equals(modeString)) {
			// The tile statistics come from the tile's whole current image, not from imageSection.
			Statistics currentTileStatistics = new Statistics(surveyTile.getNumberOfBands());
			currentTileStatistics.update(surveyTile.getSurveyTileData().getCurrentImage());
			statistics = currentTileStatistics;
		}
		// The output is sized from the first row and pixel, so an empty imageSection throws here.
		double[][][] newImageSection = new double [imageSection.length][imageSection[0].length][imageSection[0][0].length];
		
		for (int x=0; x<imageSection.length; x++) {
			for (int y=0; y<imageSection[x].length; y++) {
				for (int band=0; band<imageSection[x][y].length; band++) {
					// A value of 12 with mean 10 and standard deviation 4 becomes 0.5; a standard
					// deviation of 0 gives infinity or NaN under double division.
					newImageSection[x][y][band] = (imageSection[x][y][band]-statistics.getMean(band))/statistics.getStandardDeviation(band);
				}
			}
		}
		return newImageSection;
	}

	@Override
	public void setParameters(HashMap<String, String> parameters) {
		modeComboBox.setSelectedItem(parameters.get("mode"));
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("mode", (String)(modeComboBox.getSelectedItem()));
		
		return parameters;
	}
}
