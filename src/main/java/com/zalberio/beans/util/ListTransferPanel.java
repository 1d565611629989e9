/*
 * A two-list panel for moving entries between an "available" DefaultListModel and an "include"
 * model, with optional up and down buttons to reorder the include list. The move buttons use
 * MoveSelectedAction and MoveAllAction, which edit the models directly. The panel listens to both
 * models and to both lists' selections to keep each button's enabled state in step. The models
 * passed in are the ones that get edited, so callers read the results from them through
 * getAvailableModel and getIncludeModel.
 */
package com.zalberio.beans.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListTransferPanel
  extends JPanel implements ActionListener, ListDataListener,
  ListSelectionListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

	/**
		* List of members not currently used
		*/
  JList availableList=new JList();

	/**
		* List of members currently used
		*/
  JList includeList=new JList();

	// the move buttons
	JButton moveRightButton=new JButton(strings.getString("move_from_left_to_right_arrow"));
  JButton moveAllRightButton=new JButton(strings.getString("double_move_from_left_to_right_arrow"));
	JButton moveLeftButton=new JButton(strings.getString("move_from_right_to_left_arrow"));
  JButton moveAllLeftButton=new JButton(strings.getString("double_move_from_right_to_left_arrow"));
  JButton moveUpButton=new JButton(strings.getString("move_up_arrow"));
  JButton moveDownButton=new JButton(strings.getString("move_down_arrow"));

  public ListTransferPanel(String availableTitle, DefaultListModel availableModel,
    String includeTitle, DefaultListModel includeModel, boolean showOrderButtons) {


	// bind the models
  bindAvailableModel(availableModel);
  bindIncludeModel(includeModel);

	// One constraints object is reused for every group, and its anchor and insets are reassigned
	// before each one; REMAINDER puts each component on its own row.
	GridBagConstraints gbc=new GridBagConstraints();
	gbc.anchor=GridBagConstraints.WEST;
	gbc.gridwidth=GridBagConstraints.REMAINDER;

	// create the available list panel
  JPanel availablePanel=new JPanel(new GridBagLayout());

  gbc.insets=new Insets(5, 5, 1, 5);
  availablePanel.add(new JLabel(
    availableTitle), gbc);
  JScrollPane availableMembersScroll=new JScrollPane(
    availableList);
  configureList(availableList);
  gbc.insets=new Insets(1, 5, 5, 5);
  // Fixes the scroll pane at the size computed from eight visible rows of 120 by 20 cells.
  availableMembersScroll
    .setPreferredSize(availableMembersScroll
        .getPreferredSize());
  availablePanel.add(availableMembersScroll, gbc);
  add(availablePanel);

	// create the move buttons
  JPanel moveButtonsPanel=new JPanel(new GridBagLayout());

  gbc.anchor=GridBagConstraints.CENTER;
  gbc.insets=new Insets(5, 5, 5, 5);
  // Starts disabled; valueChanged enables it once something in the available list is selected.
  moveRightButton.setEnabled(false);
  moveRightButton.addActionListener(new MoveSelectedAction(this,
    availableList, getIncludeModel()));
  moveButtonsPanel.add(moveRightButton, gbc);
  moveAllRightButton.addActionListener(new MoveAllAction(this,
    getAvailableModel(), getIncludeModel()));
  moveButtonsPanel.add(moveAllRightButton, gbc);
  moveLeftButton.setEnabled(false);
  moveLeftButton.addActionListener(new MoveSelectedAction(this,
    includeList, getAvailableModel()));
  moveButtonsPanel.add(moveLeftButton, gbc);
  moveAllLeftButton.addActionListener(new MoveAllAction(this,
    getIncludeModel(), getAvailableModel()));
  moveButtonsPanel.add(moveAllLeftButton, gbc);
  add(moveButtonsPanel);

	// create the include list panel
  JPanel includePanel=new JPanel(new GridBagLayout());

  gbc.anchor=GridBagConstraints.WEST;
  gbc.insets=new Insets(5, 5, 1, 5);
  includePanel.add(new JLabel(
    includeTitle), gbc);
  JScrollPane includeMembersScroll=new JScrollPane(includeList);
  configureList(includeList);
  gbc.insets=new Insets(1, 5, 5, 5);
  includeMembersScroll
    .setPreferredSize(includeMembersScroll.getPreferredSize());
  includePanel.add(includeMembersScroll, gbc);
  add(includePanel);

	// maybe add order buttons
  if (showOrderButtons) {
    JPanel orderButtonsPanel=new JPanel(new GridBagLayout());
    gbc.anchor=GridBagConstraints.CENTER;
    gbc.insets=new Insets(5, 5, 5, 5);
    moveUpButton.setEnabled(false);
    moveUpButton.addActionListener(this);
    orderButtonsPanel.add(moveUpButton, gbc);
    moveDownButton.setEnabled(false);
    moveDownButton.addActionListener(this);
    orderButtonsPanel.add(moveDownButton, gbc);
    add(orderButtonsPanel);
  }

	// set component names
	availableList.setName("Available Values:");
  includeList.setName("Include In Theme");
  moveRightButton.setName(">");
  moveAllRightButton.setName(">>");
  moveLeftButton.setName("<");
  moveAllLeftButton.setName("<<");
  moveUpButton.setName("^");
  moveDownButton.setName("v");
}

public ListTransferPanel(String availableTitle, DefaultListModel
availableModel, String includeTitle, DefaultListModel includeModel)
{
  this(availableTitle, availableModel, includeTitle, includeModel, false);
}

	public ListTransferPanel(String availableTitle, String includeTitle, boolean showOrderButtons) {
		this(availableTitle, new DefaultListModel(), includeTitle,  new DefaultListModel(), showOrderButtons);
  }

	public ListTransferPanel(String availableTitle, String includeTitle) {
		this(availableTitle, includeTitle, false);			
	}


	public DefaultListModel getAvailableModel() {
		return (DefaultListModel) availableList.getModel();
  }


	private void bindAvailableModel(DefaultListModel model) {
		availableList.setModel(model);
		// Removing before adding keeps this panel from being registered twice on a model that is
		// bound again.
		model.removeListDataListener(this);
		model.addListDataListener(this);
		moveAllRightButton.setEnabled(!model.isEmpty());
  }


	public DefaultListModel getIncludeModel() {
		return (DefaultListModel) includeList.getModel();
  }


	private void bindIncludeModel(DefaultListModel model) {
		includeList.setModel(model);
		model.removeListDataListener(this);
		model.addListDataListener(this);
		moveAllLeftButton.setEnabled(!model.isEmpty());
  }



  /**
		* ListSelectionListener implementation
		*/
  public void valueChanged(ListSelectionEvent e) {
    // Waits for the final event of a selection gesture, such as a mouse drag, so the buttons are
    // updated once.
    if (!e.getValueIsAdjusting()) {  // ignore intermediate events
      JList list=(JList)e.getSource(); // get the source list
			boolean selected=true;
			int[] indexes=list.getSelectedIndices();
			// set the enabled status of the list
			int len=indexes.length;
			selected= len>0;
			if(list==availableList) {
				moveRightButton.setEnabled(selected);
			} else {
				moveLeftButton.setEnabled(selected);
				int index=list.getSelectedIndex();		// only get the first index
				moveUpButton.setEnabled(len==1 && index!=0);  // up and down only for single element
				moveDownButton.setEnabled(len==1 && index!=getIncludeModel().getSize()-1);
			}
    }
  }



  /**
		* ActionListener implementation (respond to move up/down)
		*/
  public void actionPerformed(ActionEvent e) {
    // Moves the single selected include item by one place and relies on the enable rules to keep
    // both indexes in range. For example, up from 1 gives 0: the item is removed at 1, inserted at
    // 0 and reselected, and that selection event recomputes the buttons.
    int oldIndex=includeList.getSelectedIndex();
    int newIndex=e.getSource()==moveUpButton?oldIndex-1:oldIndex+1;
    Object item=getIncludeModel().remove(oldIndex);
    getIncludeModel().add(newIndex, item);
    includeList.setSelectedIndex(newIndex);
  }



  /**
		* ListDataListener methods
		*/
  public void intervalAdded(ListDataEvent e) {
    // Adding to a model enables the move-all button that empties that model; the single-item
    // buttons still wait for a selection.
    if(e.getSource()==availableList.getModel()) {
			moveAllRightButton.setEnabled(true);
		} else {
			moveAllLeftButton.setEnabled(true);
    }
  }

  public void intervalRemoved(ListDataEvent e) {
    DefaultListModel model=(DefaultListModel)e.getSource();
    // disable the move buttons once a list is empty
    if(model.size()==0) {
      if(model==getAvailableModel()) {
        moveRightButton.setEnabled(false);
        moveAllRightButton.setEnabled(false);
			} else {
        moveLeftButton.setEnabled(false);
        moveAllLeftButton.setEnabled(false);
      }
		}
	}

	/**
	 * Changes made in place do not affect emptiness, so there is nothing to update.
	 */
	public void contentsChanged(ListDataEvent e) {
  }


  private void configureList(JList theList) {
		theList.setVisibleRowCount(8);
		theList.setFixedCellHeight(20);
		theList.setFixedCellWidth(120);
		theList.addListSelectionListener(this);
  }

}
