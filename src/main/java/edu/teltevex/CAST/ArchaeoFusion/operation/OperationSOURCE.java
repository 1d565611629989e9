/*
 * Passes the image section through unchanged and has no settings, so getParameters returns an
 * empty map and setParameters ignores its input.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

public class OperationSOURCE extends JavaOperation {

	public OperationSOURCE() {
		super("Source", false);
	}

	@Override
	public void setParameters(HashMap<String, String> parameters) {
		//Do nothing
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters =  new HashMap<String, String>();

		return parameters;
	}

	@Override
	public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile) {
		return imageSection;
	}
}
