/*
 * Holds the survey and surface lists of one project directory, creating that directory on
 * construction if it does not exist. A static currentProject marks the project in use.
 * setCurrentProject updates the main window title and posts projectChanged, surfaceListChanged and
 * newSurveyListSet so listeners refresh. clearCurrentProject unregisters the messenger hooks and
 * empties both lists before setting the current project to null. Each constructed project
 * registers with UniversalMessenger so that newSurveyCreated and addOperation messages reach
 * addSurvey and addOperation, and projectAltered tracks unsaved changes, set through the static
 * altered call.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.surface.Surface;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceList;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyList;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.io.File;

/**
 * A Project holds the surveys and surfaces stored in one project directory.
 */
public class Project
{
	// Tells whether a Project has been changed since the last time it was saved.
	private boolean projectAltered = true;
	
	/**
	 * Null when no project is open; the static methods below read it through getCurrentProject.
	 */
	public static Project currentProject;
	public String projectDirectoryName = new String();
	public String projectName = new String();
	public SurveyList surveyList;
	public SurfaceList surfaceList;
	
	public Project(String projectDirectory, String projectName)
	{
		surveyList = new SurveyList();
		surfaceList = new SurfaceList();
		
		File file = new File(projectDirectory);
		
		if (!file.exists())
		{
			// Creates any missing parent directories as well.
			file.mkdirs();
		}


		projectDirectoryName = projectDirectory;
		this.projectName = projectName;

		// These strings name the handler method and its parameter type and must match the
		// unregister calls in clearCurrentProject exactly. Every constructed project registers,
		// but clearCurrentProject unregisters only the current one.
		UniversalMessenger.register("newSurveyCreated", this, "addSurvey", "edu.teltevex.CAST.ArchaeoFusion.survey.Survey");
		UniversalMessenger.register("addOperation", this, "addOperation", "edu.teltevex.CAST.ArchaeoFusion.operation.Operation");
	}
	
    /* Static function called from other parts of the code to indicate that a change has been made
     * to something in the current project that will require saving. */
    static public void altered()
    {
        // Does nothing when no project is current, so callers need no null check.
        if (getCurrentProject() != null) getCurrentProject().projectAltered = true;
    }
    
    public void setProjectAltered(boolean a)
    {
        projectAltered = a;
    }
    
    public boolean isProjectAltered()
    {
        return projectAltered;
    }
    
    public static Project getCurrentProject()
    {
    	return currentProject;
    }
    
    public static void setCurrentProject(Project newCurrentProject)
    {
    	currentProject = newCurrentProject;
    	
    	// A project named Dig gives the title "ArchaeoFusion - Dig", and null gives plain
    	// "ArchaeoFusion"; the three posts below follow in both cases.
    	if (currentProject == null)
    	{
    		MainWindow.setMainWindowTitle("ArchaeoFusion");
    	}
    	else
    	{
    		MainWindow.setMainWindowTitle("ArchaeoFusion - " + currentProject.getName());
    	}
    	
        UniversalMessenger.post("projectChanged");
        UniversalMessenger.post("surfaceListChanged");
        UniversalMessenger.post("newSurveyListSet");
    }

    public static void setCurrentProjectSurfaceList(SurfaceList surfaceList)
    {
    	// Precondition: a current project must be set. Posts surfaceListChanged so that views
    	// redraw.
    	currentProject.surfaceList = surfaceList;

        UniversalMessenger.post("surfaceListChanged");
    }

    public static void setCurrentProjectSurveyList(SurveyList surveyList)
    {
    	// Same precondition as above; posts newSurveyListSet.
    	currentProject.surveyList = surveyList;
 
        UniversalMessenger.post("newSurveyListSet");
    }

    public void setProjectDirectoryName(String projectDirectoryName)
    {
    	this.projectDirectoryName = projectDirectoryName;
    }
	
    public String getProjectDirectoryName()
    {
    	return projectDirectoryName;
    }
	
    public String getName()
    {
    	return projectName;
    }
    
    public void setName(String projectName)
    {
    	this.projectName = projectName;
    	
    	// Only the current project's name appears in the window title, so renaming any other
    	// project leaves the title unchanged.
    	if (this == currentProject)
    	{
    		MainWindow.setMainWindowTitle("ArchaeoFusion - " + currentProject.getName());
    	}
    }
    
	public SurveyList getSurveyList()
	{
		return surveyList;
	}
	
	/**
	 * Unlike setCurrentProjectSurveyList, this posts no message, so listeners are not told of the
	 * change.
	 */
	public void setSurveyList(SurveyList surveyList)
	{
		this.surveyList = surveyList;
	}
	
	public SurfaceList getSurfaceList()
	{
		return surfaceList;
	}

	public void setSurfaceList(SurfaceList surfaceList)
	{
		this.surfaceList = surfaceList;
	}

	public void addSurvey(Survey survey)
	{
		surveyList.addSurvey(survey);
	}
	
	public Survey getActiveSurvey()
	{
		return surveyList.getActiveSurvey();
	}
	
	public void removeSurface(String name)
	{
		surfaceList.removeSurface(name);
	}
	
	public void addSurface(Surface surface)
	{
		surfaceList.addSurface(surface);
	}
	
	public Surface getActiveSurface()
	{
		return surfaceList.getActiveSurface();
	}
	
    /**
     * Static method that unregisters and clears the current project.
     */
	static public void clearCurrentProject()
	{
		Project currentProject = getCurrentProject();
		
		if (currentProject == null) return;
		
		// Unregisters before clearing the lists, using the same strings as the constructor's
		// register calls.
		UniversalMessenger.unregister("newSurveyCreated", currentProject, "addSurvey", "edu.teltevex.CAST.ArchaeoFusion.survey.Survey");
		UniversalMessenger.unregister("addOperation", currentProject, "addOperation", "edu.teltevex.CAST.ArchaeoFusion.operation.Operation");

		SurveyList surveyList = currentProject.getSurveyList();
		if (surveyList != null) surveyList.clearSurveyList();
		
		SurfaceList surfaceList = currentProject.getSurfaceList();
		if (surfaceList != null) surfaceList.clearSurfaceList();
		
		// Resets the window title and posts the three change messages, so views show no project.
		Project.setCurrentProject(null);
	}
	
	public void addOperation(Operation operation)
	{
		// Operations go to the active survey's operation list; with no active survey the operation
		// is dropped.
		if (surveyList.getActiveSurvey() == null) return;
		
		surveyList.getActiveSurvey().getOperationList().addOperation(operation);
	}
	
	public String toString()
	{
		String string = new String();
		
		// Produces three header lines such as "Project Name Dig", "Project Directory Name
		// /data/Dig" and "Number of Surveys 2", then one line for each survey and surface using
		// its own toString; surfaces are listed but not counted.
		string = string + "Project Name " + projectName + "\n";
		string = string + "Project Directory Name " + projectDirectoryName + "\n";
		string = string + "Number of Surveys " + surveyList.size() + "\n";
		
		for (Survey survey : surveyList)
		{
			string = string + survey;
			string = string + "\n";
		}
		
		for (Surface surface : surfaceList)
		{
			string = string + surface;
			string = string + "\n";
		}
		
		return string;
	}
}
