/*
 * A button that shows the name of a projection coordinate system; clicking it opens a modal
 * chooser dialog and adopts whatever system is confirmed there. init stores the owner window and
 * loader, builds the chooser, resolves the starting coordinate system through the loader, and
 * registers the click listener. The chooser is created only when both an owner and a loader are
 * known. With the no-argument constructor, init must run before a click can open anything.
 */
package com.zalberio.beans.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.util.ProjectionCoordSys;
import com.zalberio.util.ProjectionLoaderThread;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class CoordSysButton extends JButton implements ActionListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
  Window owner;
  ProjectionCoordSys prjCoordSys;
  ProjectionLoaderThread miPrjFile;
  CoordSysChooserDialog chooser;
	/**
	 * Guards against registering this button as its own listener twice when init is called more
	 * than once.
	 */
	boolean listenerAdded=false;
  boolean initialized=false;


  public CoordSysButton(Window owner, CoordSys coordSys,
    ProjectionLoaderThread miPrjFile) {
    super();
    init(owner, coordSys, miPrjFile);
  }

  public CoordSysButton(Window owner,
    ProjectionLoaderThread miPrjFile) {
    super();
    init(owner, null, miPrjFile);
  }

  public CoordSysButton(Window owner) {
    super();
    init(owner, null, null);
  }

	public CoordSysButton() {
		super();
  }


  public void init(Window owner, CoordSys coordSys,
    ProjectionLoaderThread miPrjFile) {
    this.owner=owner;
    this.miPrjFile=miPrjFile;
    createChooser();


    setCoordSys(coordSys);

		setPreferredSize(new Dimension(200, 25));
		if(!listenerAdded) {
      addActionListener(this);
			listenerAdded=true;
		}
		initialized=true;
  }


	/**
	 * Takes effect only while no loader is set, so a later call with a different loader is
	 * ignored; the chooser is built here only if an owner is already known.
	 */
	public void setMIPrjFile(ProjectionLoaderThread miPrjFile) {
    if(this.miPrjFile==null) {
			this.miPrjFile=miPrjFile;
      createChooser();
    }
	}


	private void createChooser() {
    if(miPrjFile!=null && owner!=null) {
			// Any owner that is not a Dialog is treated as a Frame.
			if(owner instanceof Dialog) {
				this.chooser=new CoordSysChooserDialog((Dialog)owner, miPrjFile);
			} else {
				this.chooser=new CoordSysChooserDialog((Frame)owner, miPrjFile);
      }
    }
	}


  /**
   * A null coordSys or a missing loader leaves both the stored value and the button text
   * unchanged.
   */
  public void setCoordSys(CoordSys coordSys) {
    if(miPrjFile!=null && coordSys!=null) {
      prjCoordSys=miPrjFile.getPrjCoordSys(coordSys);
      updateText();
    }
  }


  public ProjectionCoordSys getPrjCoordSys() {
    return prjCoordSys;
  }


  public void actionPerformed(ActionEvent e) {
    // The chooser is modal, so showChooser blocks and returns true only after OK with a member
    // selected; its ProjectionCoordSys is then passed back through the loader by setCoordSys.
    if(chooser!=null && chooser.showChooser(prjCoordSys)) {
      setCoordSys(chooser.getPrjCoordSys());
    }
  }


  private void updateText() {
    // The loader may return null for a system it cannot match, and that case shows "Unknown".
    String text="Unknown";
    if(prjCoordSys!=null) {
      text=prjCoordSys.toString();
    }
    setText(text);
		setToolTipText(text);
  }

  public boolean isInitialized() {
    return initialized;
	}
}
