package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.UniversalMessenger;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

@SuppressWarnings("serial")
public class OperationListPanel extends JScrollPane
{

	JPanel panel = new JPanel();
	boolean canceled = false;

	/**
	 * Holds a reference to this panel under its own name.
	 */
	OperationListPanel thisThing = this;

	public OperationListPanel()
	{
		super();

		setViewportView(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// All of these list and project events rebuild the panel from scratch through
		// redrawComponents.
		UniversalMessenger.register("redrawOperationListPanel", this, "redrawComponents");
		UniversalMessenger.register("operationListChanged", this, "redrawComponents");
		UniversalMessenger.register("newSurveySelected", this, "redrawComponents");
		UniversalMessenger.register("surveyRemoved", this, "redrawComponents");
		UniversalMessenger.register("projectClosed", this, "redrawComponents");
		UniversalMessenger.register("closeOperationPanels", this, "closePanels");
	}

	// Closes all the operation panels
	public void closePanels()
	{
		// Iterate through all the operation, requesting that their
		// operation panels be closed
		for (Operation o : Project.getCurrentProject().getSurveyList().getActiveSurvey().getOperationList())
		{
			// Reaches the active survey with no null checks, so this needs an open project with an
			// active survey and operation list.
			o.getOperationPanel().close();
		}
	}

	// Redraw the panel contents
	public void redrawComponents()
	{
		// Reset the operation panel
		panel.removeAll();

		// Look for a currently open project, active survey and operation list
		if (Project.getCurrentProject() == null
				|| Project.getCurrentProject().getSurveyList() == null
				|| Project.getCurrentProject().getSurveyList().getActiveSurvey() == null
				|| Project.getCurrentProject().getSurveyList().getActiveSurvey().getOperationList() == null) ;
		else
		{
			// Iterate through the opeations in the currently active survey
			for (Operation o : Project
					.getCurrentProject()
					.getSurveyList()
					.getActiveSurvey()
					.getOperationList())
			{
				// Retrieve the operation panel for this operation
				OperationPanel op = o.getOperationPanel();

				// Check if no operation panel exists
				if (op == null)
				{
					// Create a new empty operation panel
					op = new OperationPanel(o);
					// Stores the new panel on the operation so later redraws reuse it rather than
					// creating another.
					o.setOperationPanel(op);
				}

				// Update the Operation portion of the Operation PAnel
				o.getOperationPanel().updateOperationVariableComponents();

				// Update the Band portion of the Operation Panel
				o.getOperationPanel().updateBandVariableComponents();

				// Add the operation panel to the displayed panel
				panel.add(o.getOperationPanel());
			}
		}

		// Update the displayed elements
		revalidate();
		// revalidate lays out again after removing and adding children; the repaint then draws the
		// new contents.
		panel.repaint();
	}
}
