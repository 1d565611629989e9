package edu.teltevex.CAST.ArchaeoFusion.display;

import java.util.Vector;

import javax.swing.AbstractButton;

/**
 * This class will hold information about what buttons are supposed to be greyed
 * out when or if there is no active project.
 * 
 * 
 */
public class ButtonOperations
{

	/**
	 * Shared, static registries of buttons; every enable or disable call touches all buttons added
	 * so far, across every window that registered one. Nothing is ever removed and the same button
	 * can be added twice.
	 */
	static Vector<AbstractButton> projectGreyOutButton = new Vector<AbstractButton>();
	static Vector<AbstractButton> surfaceGreyOutButton = new Vector<AbstractButton>();
	static Vector<AbstractButton> surveyGreyOutButton = new Vector<AbstractButton>();

	/**
	 * Go through list of buttons that are project related to grey out
	 */
	public static void disableActiveProjectButtons()
	{
		// An empty list makes this a no-op; buttons registered later keep whatever state they had
		// until the next call.
		for (AbstractButton menuItem : projectGreyOutButton)
		{
			menuItem.setEnabled(false);
		}
	}

	/**
	 * Go through list of buttons that are project related to enable
	 */
	public static void enableActiveProjectButtons()
	{
		for (AbstractButton menuItem : projectGreyOutButton)
		{
			menuItem.setEnabled(true);
		}
	}

	/**
	 * Add to GreyOutButton list
	 * 
	 * @param menuItem
	 *            AbstractButton that should be enabled or disabled
	 */
	public static void addProjectGreyOutButton(AbstractButton menuItem)
	{
		// A null button is accepted here but makes the next enable or disable loop throw.
		projectGreyOutButton.add(menuItem);
	}

	/**
	 * Returns a vector of items related to projects
	 * 
	 * @return Vector<AbstractButton>
	 */
	public static Vector<AbstractButton> getProjectGreyOutButtonList()
	{
		// Returns the live vector, not a copy, so changes by the caller alter what later loops
		// touch.
		return projectGreyOutButton;
	}
	
	
	/**
	 * Go through list of buttons that are survey related to grey out
	 */
	public static void disableActiveSurveyButtons()
	{
		// Survey buttons are a separate list from project ones, so disabling the project does not
		// grey these out by itself.
		for (AbstractButton menuItem : surveyGreyOutButton)
		{
			menuItem.setEnabled(false);
		}
	}

	/**
	 * Go through list of buttons that are survey related to enable
	 */
	public static void enableActiveSurveyButtons()
	{
		for (AbstractButton menuItem : surveyGreyOutButton)
		{
			menuItem.setEnabled(true);
		}
	}

	/**
	 * Add to GreyOutButton list
	 * 
	 * @param menuItem
	 *            AbstractButton that should be enabled or disabled
	 */
	public static void addSurveyGreyOutButton(AbstractButton menuItem)
	{
		surveyGreyOutButton.add(menuItem);
	}

	/**
	 * Returns a vector of items related to surveys
	 * 
	 * @return Vector<AbstractButton>
	 */
	public static Vector<AbstractButton> getSurveyGreyOutButtonList()
	{
		return surveyGreyOutButton;
	}
	
	/**
	 * Go through list of buttons that are surface related to grey out
	 */
	public static void disableActiveSurfaceButtons()
	{
		// Surface buttons are a separate list too; callers decide which groups to toggle together.
		for (AbstractButton menuItem : surfaceGreyOutButton)
		{
			menuItem.setEnabled(false);
		}
	}

	/**
	 * Go through list of buttons that are surface related to enable
	 */
	public static void enableActiveSurfaceButtons()
	{
		for (AbstractButton menuItem : surfaceGreyOutButton)
		{
			menuItem.setEnabled(true);
		}
	}

	/**
	 * Add to GreyOutButton list
	 * 
	 * @param menuItem
	 *            AbstractButton that should be enabled or disabled
	 */
	public static void addSurfaceGreyOutButton(AbstractButton menuItem)
	{
		surfaceGreyOutButton.add(menuItem);
	}

	/**
	 * Returns a vector of items related to surfaces 
	 * 
	 * @return Vector<AbstractButton>
	 */
	public static Vector<AbstractButton> getSurfaceGreyOutButtonList()
	{
		return surfaceGreyOutButton;
	}
	
	
}
