package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.util.Vector;

/**
 * This is a list of Surveys in a project and performs some basic project management tasks, such as adding a
 * new survey, moving surveys up or down in the list and getting the active survey.
 */
public class SurveyList extends Vector<Survey>
{
	/**
	 * Make the survey list empty.
	 */
	public void clearSurveyList() {
		while (size() > 0) {
			remove(0);
		}
	}
	
	/**
	 * Add a survey to the end of the list, then marks the project as having been altered and posts a 
	 * "surveyListChanged" message.
	 * @param survey The survey added to the list.
	 */
	public void addSurvey(Survey survey) {
		add(survey);
		Project.altered();
		UniversalMessenger.post("surveyListChanged");
	}
	
	/**
	 * Remove a survey from the list, then marks the project as having been altered and posts "surveyListChanged" 
	 * and "surveyRemoved" messages.
	 * @param survey The survey removed from the list.
	 */
	public void removeSurvey(Survey survey) {
		// Compared before removal, since once the survey is gone from the list getActiveSurvey can
		// no longer return it.
		if(survey == this.getActiveSurvey()) 
			ButtonOperations.disableActiveSurveyButtons();
		remove(survey);
		Project.altered();
		UniversalMessenger.post("surveyListChanged");
		UniversalMessenger.post("surveyRemoved");
	}
	
	/**
	 * Move a survey up in the list.  If the survey is at the top of the list it is not moved.  This posts a 
	 * "surveyListChanged" message.
	 * @param moveSurvey The survey to move up in the list.
	 */
	public void moveSurveyUp(Survey moveSurvey) {
		// Only the first element equal to moveSurvey is swapped; a survey not in the list leaves
		// the order unchanged.
		for (int index = 0; index < this.size(); index++) {
			if (get(index).equals(moveSurvey)) {
				if (index == 0) break;
				Survey tempSurvey = get(index - 1);
				set(index - 1, get(index));
				set(index, tempSurvey);
				break;
			}
		}
		// Runs even when nothing moved, so the project is marked altered and listeners refresh on
		// every call.
		Project.altered();
		UniversalMessenger.post("surveyListChanged");
	}
	
	/**
	 * Move a survey down in the list.  If the survey is at the bottom of the list it is not moved.  This posts a 
	 * "surveyListChanged" message.
	 * @param moveSurvey The survey to move down in the list.
	 */
	public void moveSurveyDown(Survey moveSurvey) {
		for (int index = 0; index < this.size(); index++) {
			if (get(index).equals(moveSurvey)) {
				// The last element has no successor to swap with, so it stays in place.
				if (index == this.size() - 1) break;
				Survey tempSurvey = get(index + 1);
				set(index + 1, get(index));
				set(index, tempSurvey);
				break;
			}
		}
		Project.altered();
		UniversalMessenger.post("surveyListChanged");
	}
	
	/**
	 * Get the survey currently selected.  This is done by looping through the survey list and asking each 
	 * survey if it selected.
	 * @return The survey currently selected.
	 */
	public Survey getActiveSurvey() {
		// Returns the first selected survey in list order; null when the list is empty or none is
		// selected.
		for (Survey survey : this) {
			if (survey.isSelected()) {
				return survey;
			}
		}
		return null;
	}

}
