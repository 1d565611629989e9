/*
 * Supplies a new Save Surface menu item on each call; choosing it writes the current project's
 * active surface through ExportSurface.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SurfaceOperations {
	public static JMenuItem getSaveSurfaceMenuItem(){
		JMenuItem saveMenuItem = new JMenuItem("Save Surface");
		saveMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				ExportSurface.writeSurface(Project.getCurrentProject().getActiveSurface());
			}
		});
		
		return saveMenuItem;
	}
}
