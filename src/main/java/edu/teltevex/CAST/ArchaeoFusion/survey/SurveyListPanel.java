/*
 * Shows the current project's surveys as a vertical stack of their SurveyPanels inside a scroll
 * pane and tracks which one the user picked. The constructor registers refresh for list-change,
 * new-list and project-closed messages, and refresh rebuilds the stack from
 * Project.currentProject.surveyList. A left mouse press on a survey panel moves the selection,
 * posts "newSurveySelected" and enables the active-survey buttons.
 */
package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is a subclass of JScrollPane that keeps a list of surveyPanels.
 */
public class SurveyListPanel extends JScrollPane implements MouseListener
{
	//The SurveyPanel that is currently selected.
	private SurveyPanel selectedSurveyPanel;
	
	//The panel containing all the survey panels.
	private JPanel panel = new JPanel();
	
	
	public SurveyListPanel() {
		//Create the panel.
		setViewportView(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		//Register for UniversalMessenger messages.
		UniversalMessenger.register("surveyListChanged", this, "refresh");
		UniversalMessenger.register("newSurveyListSet", this, "refresh");
		UniversalMessenger.register("projectClosed", this, "refresh");
	}
	
	public void refresh() {
		// Clearing first keeps old panels from piling up on repeated refreshes; with no current
		// project the view stays empty.
		panel.removeAll();
		if (Project.currentProject != null) {			
			for (Survey survey : Project.currentProject.surveyList) {
				SurveyPanel surveyPanel = survey.getSurveyPanel();
				surveyPanel.addMouseListener(this);
				panel.add(surveyPanel);
			}
		}
		//redraw the panel.
		revalidate();
		panel.repaint();
	}
	
	public Survey getSelectedSurvey() {
		// Needs an earlier left press, because selectedSurveyPanel is null until then.
		return selectedSurveyPanel.getSurvey();
	}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent event)
	{
		// Only the left button changes the selection; the source is cast to SurveyPanel because
		// refresh attaches this listener only to survey panels.
		if (event.getButton() == MouseEvent.BUTTON1) {
			if (selectedSurveyPanel != null) {
				// Pressing the panel that is already selected does nothing, so no repeat message
				// is posted.
				if ((SurveyPanel)event.getSource() != selectedSurveyPanel) {					
					selectedSurveyPanel.setSelected(false);
					selectedSurveyPanel = (SurveyPanel)event.getSource();
					selectedSurveyPanel.setSelected(true);
					UniversalMessenger.post("newSurveySelected");
					ButtonOperations.enableActiveSurveyButtons();
				}
			}
			else {
				selectedSurveyPanel = (SurveyPanel)event.getSource();
				selectedSurveyPanel.setSelected(true);
				UniversalMessenger.post("newSurveySelected");
				ButtonOperations.enableActiveSurveyButtons();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}
	
}
