package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

/**
 * Moves the selected entries of one list to the end of the target model, keeping their order.
 */
class MoveSelectedAction implements ActionListener {
  JList sourceList;
  DefaultListModel sourceModel;
  DefaultListModel targetModel;
  private final ListTransferPanel owner;
public MoveSelectedAction(
  ListTransferPanel owner,
  JList sourceList,
  DefaultListModel targetModel) {
  this.owner=owner;
  this.sourceList = sourceList;
  sourceModel=(DefaultListModel)sourceList.getModel();
  this.targetModel = targetModel;
}
/**
 * Copying must finish before removal, because removal shifts the indexes still being read.
 */
public void actionPerformed(ActionEvent e) {
  int[] indexes=sourceList.getSelectedIndices();
	// move selected values to target list
  for(int i=0;i<indexes.length;i++) {
    targetModel.addElement(sourceModel.elementAt(indexes[i]));
  }

	// remove selected values from source list, highest index first
	// so the remaining indexes stay valid
	for (int i=indexes.length-1;i >= 0;i--) {
    sourceModel.removeElementAt(indexes[i]);
	}
  JButton button=(JButton)e.getSource();
  // The selection is gone after the move, so the button that fired is disabled.
  button.setEnabled(false);
}
}
