/*
 * Shows each surface's own panel stacked vertically in a scroll pane and tracks which one was last
 * left-pressed. Its contents are rebuilt whenever the surface list changes, a new list is set or
 * the project closes. Selecting a panel marks it selected and enables the active-surface buttons.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The SurfaceListPanel is the scrollable home for the SurfacePanel of every
 * surface in the current project
 */

@SuppressWarnings("serial")
public class SurfaceListPanel extends JScrollPane implements MouseListener {
	private JPanel panel = new JPanel();

	private SurfacePanel selectedSurfacePanel;

	public SurfaceListPanel() {
		setViewportView(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// These message names must match those posted elsewhere, such as "surfaceListChanged" from
		// SurfaceList.
		UniversalMessenger.register("surfaceListChanged", this, "refresh");
		UniversalMessenger.register("newSurfaceListSet", this, "refresh");
		UniversalMessenger.register("projectClosed", this, "refresh");
	}

	public void refresh() {
		// The view is rebuilt from scratch each time; with no project it is left empty.
		panel.removeAll();
		
		if(Project.currentProject != null) {
			Vector<Surface> surfaceList = Project.getCurrentProject().getSurfaceList();
			
			for (Surface anySurface : surfaceList) {
				SurfacePanel surfacePanel = anySurface.getSurfacePanel();
				// Surface panels are reused across refreshes, and this panel is added as their
				// listener each time one is shown.
				surfacePanel.addMouseListener(this);
				panel.add(surfacePanel);
			}
		}

		repaint();
		revalidate();
	}

	public Surface getSelectedSurface() {
		// Null until the first left press on a panel, so call this only after one.
		return this.selectedSurfacePanel.getSurface();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent event) {
		// Only left presses change the selection; pressing the already selected panel does
		// nothing.
		if (event.getButton() == MouseEvent.BUTTON1) {
			if (selectedSurfacePanel != null) {
				if (((SurfacePanel) event.getSource()) != selectedSurfacePanel) {
					selectedSurfacePanel.setSelected(false);
					selectedSurfacePanel = ((SurfacePanel) event.getSource());
					selectedSurfacePanel.setSelected(true);
					
					ButtonOperations.enableActiveSurfaceButtons();
				}
			}

			else {
				selectedSurfacePanel = ((SurfacePanel) event.getSource());
				selectedSurfacePanel.setSelected(true);
				
				ButtonOperations.enableActiveSurfaceButtons();
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
