/*
 * An ActionListener that moves every element of one DefaultListModel to the end of another in the
 * same order; ListTransferPanel uses it for its move-all buttons. Elements are appended one at a
 * time and the source is then cleared in a single call, so listeners see one add per element
 * followed by a single removal.
 */
package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

class MoveAllAction implements ActionListener {
  DefaultListModel sourceModel;
  DefaultListModel targetModel;
  private final ListTransferPanel owner;
public MoveAllAction(
  ListTransferPanel owner,
  DefaultListModel sourceModel,
  DefaultListModel targetModel) {
  this.owner=owner;
  this.sourceModel = sourceModel;
  this.targetModel = targetModel;
}
public void actionPerformed(ActionEvent e) {

	// move all elements from source to target
  int length=sourceModel.size();
  // The size is read before copying, which is valid because the source does not change until
  // removeAllElements.
  for(int i=0; i<length; ++i) {
    targetModel.addElement(sourceModel.elementAt(i));
	}
  sourceModel.removeAllElements();
}
}
