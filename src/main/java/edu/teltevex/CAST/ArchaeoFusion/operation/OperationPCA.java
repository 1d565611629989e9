/*
 * Builds a single Matlab amPCA call that takes every source tile at once and assigns one output
 * name per input.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.util.HashMap;
import java.util.Vector;

@SuppressWarnings("serial")
public class OperationPCA extends AllAtOnceMatlabOperation
{

	public OperationPCA()
	{
		super("PCA", false);
	}

	// The Default String is Focused on using AMPCA
	// source = the vector containing all the source names.
	//
	// Override for different commands
	@Override
	public String getCommand(Vector<String> destination,
			Vector<String> source,
			Vector<SurveyTile> st)
	{
		// Both loops run over source.size(), so destination must hold at least as many names:
		// sources a,b with destinations x,y give "[x,y]=amPCA([100 100 550 250],a,b); ".
		String commandString = new String();
		commandString += "[";
		for (int i = 0; i < source.size(); i++)
		{
			if (i > 0)
			{
				commandString += ",";
			}
			commandString += destination.get(i);
		}
		commandString += "]=amPCA(";
		commandString += "[100 100 550 250],";
		for (int i = 0; i < source.size(); i++)
		{
			if (i > 0)
			{
				commandString += ",";
			}
			commandString += source.get(i);
		}
		commandString += "); ";

		return commandString;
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

}
