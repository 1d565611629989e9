/*
 * Keeps the project's surfaces in display order. Each add, remove or move marks the project
 * altered and posts "surfaceListChanged", which SurfaceListPanel listens for to rebuild its view,
 * and removing the active surface first disables the active-surface buttons.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.util.Vector;

/**
 * SurfaceList holds and organizes the list of surfaces
 */

public class SurfaceList extends Vector<Surface> {
	public SurfaceList() {
	}
	
	/**
	 * Removes from the front until empty, without marking the project altered or posting any
	 * message.
	 */
	public void clearSurfaceList() {
		while(size() > 0) {
			remove(0);
		}
	}
	
	public void removeSurface(String surfaceName) {
		// The active surface is checked before removal, since once removed it can no longer be
		// found in the list.
		Surface activeSurface = getActiveSurface();
		if(activeSurface != null && surfaceName.equals(activeSurface.getName())) {
			ButtonOperations.disableActiveSurfaceButtons();
		}
		
		for (int index = 0; index < this.size(); index++) {
			Surface surface = this.get(index);
			if (surfaceName.equals(surface.getName())) {
				this.remove(surface);
				// Step back so the element shifted into this index is not skipped; every surface
				// with the name is removed.
				index--;
			}
		}

		Project.altered();
		UniversalMessenger.post("surfaceListChanged");
	}

	public void addSurface(Surface surface) {
		this.add(surface);
		
		Project.altered();
		UniversalMessenger.post("surfaceListChanged");
	}
	
	public void removeSurface(Surface surface) {
		if(surface == getActiveSurface()) {
			ButtonOperations.disableActiveSurfaceButtons();
		}
		
		remove(surface);
		
		Project.altered();
		UniversalMessenger.post("surfaceListChanged");
	}

	public void moveSurfaceUp(Surface moveSurface) {
		for (int index = 0; index < this.size(); index++) {
			Surface surface = this.get(index);
			if (surface.equals(moveSurface)) {
				// The first surface stays in place, but the change is still announced.
				if (index != 0) {
					Surface tempSurface = this.get(index - 1);
					this.set(index - 1, this.get(index));
					this.set(index, tempSurface);
				}
				break;
			}
		}
		
		Project.altered();
		UniversalMessenger.post("surfaceListChanged");
	}

	public void moveSurfaceDown(Surface moveSurface) {
		for (int index = 0; index < this.size(); index++) {
			Surface surface = this.get(index);
			if (surface.equals(moveSurface)) {
				if (index != this.size() - 1) {
					Surface tempSurface = this.get(index + 1);
					this.set(index + 1, this.get(index));
					this.set(index, tempSurface);
				}
				break;
			}
		}

		Project.altered();
		UniversalMessenger.post("surfaceListChanged");
	}
	
	/**
	 * Returns the first active surface in list order, or null when none is active.
	 */
	public Surface getActiveSurface() {
		for(Surface surface : this) {
			if(surface.isActive()) {
				return surface;
			}
		}
		
		return null;
	}
}
