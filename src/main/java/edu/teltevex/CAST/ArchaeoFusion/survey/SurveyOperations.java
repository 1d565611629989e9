package edu.teltevex.CAST.ArchaeoFusion.survey;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.MainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SurveyOperations
{
	/**
	 * Get the JMenuItem for jumping to an active survey's position in the 3D view.
	 * @return the JMenuItem for jumping to an active survey's position in the 3D view.
	 */
	static public JMenuItem getGoToSurveyMenuItem()
	{
		JMenuItem goToSurveyMenuItem = new JMenuItem("Go To Survey");
		goToSurveyMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Every item looks up the active survey when clicked rather than when the menu is
				// built, and silently does nothing if no survey is selected.
				Survey survey = Project.getCurrentProject().getActiveSurvey();
				if(survey == null)
					return;
				survey.goTo();
			}});
		
		return goToSurveyMenuItem;
	}
	
	/**
	 * Get the JMenuItem for displaying a dialog box where the user can change the band labels of a survey.
	 * @return the JMenuItem for displaying a dialog box where the user can change the band labels of a survey.
	 */
	static public JMenuItem getEditBandLabelsMenuItem()
	{
		JMenuItem editBandLabelsMenuItem = new JMenuItem("Edit Band Labels");
		editBandLabelsMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Survey survey = Project.getCurrentProject().getActiveSurvey();
				if(survey == null)
					return;
				new EditBandNamesDialog(survey, MainWindow.getMainWindow());
			}});
		return editBandLabelsMenuItem;
	}
	
	/**
	 * Get the JMenuItem for creating an idealized surface where all the data points are exactly on the surface.
	 * @return the JMenuItem for creating an idealized surface where all the data points are exactly on the surface.
	 */
	static public JMenuItem getCreateEllipsoidSurfaceMenuItem()
	{
		JMenuItem createEllipsoidSurfaceMenuItem = new JMenuItem("Create Ellipsoid Surface");
		createEllipsoidSurfaceMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Survey survey = Project.getCurrentProject().getActiveSurvey();
				if(survey == null)
					return;
				// The new surface is named after the survey, e.g. "Site A Ellipsoid Surface".
				survey.createEllipsoidSurface(survey.getName() + " Ellipsoid Surface");
			}});
		
		return createEllipsoidSurfaceMenuItem;
	}
	
	/**
	 * Get the JMenuItem for creating a surface from a survey.  This surface exactly contains the survey's data
	 * points.
	 * @return the JMenuItem for creating a surface from a survey.  This surface exactly contains the survey's data
	 * points.
	 */
	static public JMenuItem getCreateSurfaceMenuItem()
	{
		JMenuItem createSurfaceMenuItem = new JMenuItem("Create Surface From Data");
		createSurfaceMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Survey survey = Project.getCurrentProject().getActiveSurvey();
				if(survey == null)
					return;
				double scale = 1;
				// A cancelled dialog returns null and trim throws; that and unparsable text both
				// abandon the action, so the default of 1 never reaches createSurface.
				try {
					scale = Double.parseDouble(JOptionPane.showInputDialog("Scale").trim());
				} catch(Exception exception) {
					return;
				}
				
				survey.createSurface(scale);
			}});
		
		return createSurfaceMenuItem;
	}
	
	/**
	 * Get the JMenuItem for creating a surface that lies on top of a TerrainSurface.
	 * @return the JMenuItem for creating a surface that lies on top of a TerrainSurface.
	 */
	static public JMenuItem getCreateSurfaceOnSurfaceMenuItem()
	{
		JMenuItem createSurfaceOnSurfaceMenuItem = new JMenuItem("Create Overlay Surface From Data");
		createSurfaceOnSurfaceMenuItem.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Survey survey = Project.getCurrentProject().getActiveSurvey();
				if(survey == null)
					return;
				double scale = 1;
				try {
					// Same parsing rule as Create Surface From Data: cancel or bad input skips the
					// call, and values such as 0 or negatives are passed through unchecked.
					scale = Double.parseDouble(JOptionPane.showInputDialog("Scale").trim());
				} catch(Exception exception) {
					return;
				}
				
				survey.createSurfaceOnSurface(scale);
			}});
		
		return createSurfaceOnSurfaceMenuItem;
	}

}
