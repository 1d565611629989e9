/*
 * Builds dialogs on request: Swing file choosers, optionally filtered by extension, and layer
 * wizards for adding a new layer or editing a given one, with a new instance on each call.
 */
package com.zalberio.util;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.util.ExtensionFileFilter;
import com.zalberio.mapj.Layer;

import java.awt.Window;

import javax.swing.JFileChooser;

/**
 * The MapDialogFactory is a convenience class
 * containing methods for creating certain dialogs.
 *
 */
public class MapDialogFactory {

  public JFileChooser createFileChooser() {
    return new JFileChooser();
  }

  public JFileChooser createFileChooser(String[] extensions, String description) {
    JFileChooser chooser = new JFileChooser();
    ExtensionFileFilter filter = new ExtensionFileFilter(extensions, description); 
    // Adding the filter only lists it among the choices.
    chooser.addChoosableFileFilter(filter);
    // Selecting it too makes the chooser open already filtered.
    chooser.setFileFilter(filter);
    return chooser;
  }

  public AddLayerWizard createAddLayerWizard(Window owner) throws java.lang.Exception  {
    return new AddLayerWizard(owner);
  }

  public AddLayerWizard createEditLayerWizard(Window owner, Layer layer) throws java.lang.Exception  {
    return new AddLayerWizard(owner, layer);
  }

}
