/*
 * A pass-through Java operation with no parameters: perform returns the very array it receives, so
 * the image section leaves unchanged.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;

@SuppressWarnings("serial")
public class OperationNO_OP extends JavaOperation
{

	public OperationNO_OP()
	{
		super("No Op", false);
	}

	@Override
	public void setParameters(HashMap<String, String> parameters)
	{
	}

	@Override
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		return parameters;
	}

	@Override
	public double[][][] perform(double[][][] imageSection, SurveyTile st)
	{
		return imageSection;
	}
}
