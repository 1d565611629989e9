/*
 * Opens a separate window that shows the current project's text form in a scrolling text area and
 * rewrites it whenever a project, survey, surface or operation message is posted. The constructor
 * registers refresh for nine messages, then builds and shows the frame straight away.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ProjectTextPanel
{
	JTextArea textArea;
	
	public ProjectTextPanel()
	{
		UniversalMessenger.register("newSurfaceListSet", this, "refresh");
		UniversalMessenger.register("surfaceListChanged", this, "refresh");
		
		UniversalMessenger.register("newSurveyListSet", this, "refresh");
		UniversalMessenger.register("surveyListChanged", this, "refresh");
		UniversalMessenger.register("surveyChanged", this, "refresh");

		UniversalMessenger.register("newProject", this, "refresh");
		UniversalMessenger.register("projectChanged", this, "refresh");
		UniversalMessenger.register("projectClosed", this, "refresh");

		UniversalMessenger.register("operationListChanged", this, "refresh");
		
	     JFrame frame = new JFrame("Project Window");
	     frame.setIconImages(ArchaeoFusion.icons);

	     textArea = new JTextArea();
		
	     JScrollPane scrollPane = new JScrollPane(textArea);
	     scrollPane.setPreferredSize(new Dimension(400, 600));
	     
	     frame.getContentPane().add(scrollPane);
	     frame.pack();
	     frame.setVisible(true);
	}

	public void refresh()
	{
		// Replaces the whole text each time, and empties the area when no project is current.
		textArea.setText((Project.getCurrentProject() == null) ? "" : Project.getCurrentProject().toString());
	}
}
