/*
 * A modal dialog around a MapDefChooserPanel for loading or saving a map definition. showLoad and
 * showSave prepare the panel; showDialog then sets the title, centers the dialog and blocks in
 * setVisible. The dialog stays open until the panel fires a "dismissed" property change or the
 * window is closed, and either one sets confirmed and hides it. The getters and setters delegate
 * to the panel. createPanel is protected so a subclass can supply its own panel.
 */
package com.zalberio.beans.util;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.util.SwingParams;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class MapDefChooserDialog extends JDialog
	implements PropertyChangeListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private static final String LOAD_TITLE =
    strings.getString("load_title");
	private static final String SAVE_TITLE =
    strings.getString("save_title");
  private static final String EXISTS_TITLE =
    strings.getString("mapdef_exists");
	private static final String EXISTS_MESSAGE =
    strings.getString("mapdef_already_exists");
	Window owner;
	MapDefChooserPanel panel;
	boolean confirmed=false;

	public MapDefChooserDialog(Dialog owner, String mapName) {
    super(owner, true);
		initialize(owner, mapName);
  }

	public MapDefChooserDialog(Frame owner, String mapName) {
    super(owner, true);
		initialize(owner, mapName);
  }

	private void initialize(Window owner, String mapName) {
		this.owner=owner;
		setName("Map Def Chooser");
		panel=createPanel(this, mapName);
		panel.addPropertyChangeListener(this);
		setContentPane(panel);
		pack();
		setResizable(false);
		// Closing the window through its frame counts as a cancel.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				confirmed=false;
        setVisible(false);
			}
		});
  }

	public boolean showLoad(FileMapDefContainer mdc) {
		panel.setupLoad(mdc);
		return showDialog(true);
	}



	public boolean showLoad() {
		return showLoad(null);
	}


	public boolean showSave(String mapName, FileMapDefContainer mdc) {
		panel.setupSave(mapName, mdc);
		// If the dialog is confirmed with a non-empty name that already exists in the container,
		// the user is asked whether to overwrite. Any answer other than Yes reopens the dialog, so
		// the loop ends on a cancel, on a new name, or on Yes. The local confirmed shadows the
		// field.
		boolean depart=true;
		boolean confirmed=false;
		while(depart) {
			depart=false;
			confirmed=showDialog(false);
			if(confirmed && getMapName()!=null && getMapName().length()!=0 && getMapDefContainer().mapExists(getMapName())) {
				if(JOptionPane.showConfirmDialog(
             owner, EXISTS_MESSAGE, EXISTS_TITLE,
             JOptionPane.YES_NO_OPTION,
             JOptionPane.WARNING_MESSAGE
            )!=JOptionPane.YES_OPTION) {
          depart=true;
        }
     }
		}
		return confirmed;
	}

	public boolean showSave(String mapName) {
		return showSave(mapName, null);
	}


	/**
	 * confirmed is not reset here; its value comes from whichever handler hid the dialog.
	 */
	protected boolean showDialog(boolean load) {
		setTitle(load?LOAD_TITLE:SAVE_TITLE);
		SwingParams.centerComponentOnOwner(owner, this);
		setVisible(true);
		return confirmed;
	}




	public void propertyChange(PropertyChangeEvent evt) {
    if(evt.getPropertyName().equals("dismissed")) {
			// A new value of 1 means confirmed, and any other Integer counts as a cancel; other
			// property names are ignored.
			confirmed=((Integer)evt.getNewValue()).intValue()==1;
			setVisible(false);
    }
	}

	public MapDefParams getMapDefParams() {
		return panel.getMapDefParams();
	}

	public void setMapDefParams(MapDefParams mdp) {
    panel.setMapDefParams(mdp);
	}

	public MapDefContainer getMapDefContainer() {
		return panel.getMapDefContainer();
	}

	public void setMapDefContainer(MapDefContainer mdc) {
		panel.setMapDefContainer(mdc);
	}

	public String getMapName() {
    return panel.getMapName();
	}

	public void setMapName(String mapName) {
    panel.setMapName(mapName);
	}

	protected MapDefChooserPanel createPanel(Window owner, String mapName) {
		return new MapDefChooserPanel(owner, mapName);
	}
}
