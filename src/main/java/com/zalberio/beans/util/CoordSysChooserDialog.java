/*
 * A modal dialog for picking a projection coordinate system, using a category combo and a member
 * list that are both filled from a ProjectionLoaderThread. showChooser preselects the current
 * system's category and entry and then shows the dialog. Because the dialog is modal, setVisible
 * blocks until the OK/Cancel panel reports an action; actionPerformed records whether a member was
 * confirmed and hides the dialog. The caller then reads the choice with getPrjCoordSys. Changing
 * the category reloads the member list from the loader.
 */
package com.zalberio.beans.util;

import com.zalberio.coordsys.CoordSys;
import com.zalberio.util.SwingParams;
import com.zalberio.util.ProjectionCoordSys;
import com.zalberio.util.ProjectionLoaderThread;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class CoordSysChooserDialog
  extends JDialog implements ActionListener, ItemListener {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
  private static final String CHOOSE_TITLE =
    strings.getString("choose_coordsys");

  Window owner;
  ProjectionCoordSys prjCoordSys;
  ProjectionLoaderThread projections;
  JComboBox categoryCombo;
  JList memberList=new JList();
  OKCancelPanel okCancelPanel=new OKCancelPanel();
  boolean confirmed=false;

	public CoordSysChooserDialog(Dialog owner,
															 ProjectionLoaderThread
															 projections) {
    super(owner, CHOOSE_TITLE, true);
    buildUi(owner, projections);
  }

  public CoordSysChooserDialog(Frame owner,
    ProjectionLoaderThread projections) {
    super(owner, CHOOSE_TITLE, true);
    buildUi(owner, projections);
  }

  private void buildUi(Window owner,
    ProjectionLoaderThread projections) {
    this.owner=owner;
    this.projections=projections;
    setName("Choose Coordinate System");
    Container contentPane=getContentPane();
    contentPane.setLayout(new BorderLayout(5, 5));

    JPanel panel1=new JPanel(new GridBagLayout());
    GridBagConstraints gbc=new GridBagConstraints();
    gbc.anchor=GridBagConstraints.WEST;
    gbc.insets=new Insets(1, 5, 1, 5);
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    contentPane.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
    panel1.add(new JLabel(strings.getString("categories")), gbc);
    // The combo's selected index is passed back to getProjectionsForCategory, so the loader's
    // category order is what links a combo entry to its members.
    categoryCombo=new JComboBox(this.projections.getCategories());
    categoryCombo.setMaximumRowCount(8);
    Dimension preferredSize=categoryCombo.getPreferredSize();
    categoryCombo.setPreferredSize(new Dimension(350, preferredSize.height));
    categoryCombo.addItemListener(this);
    panel1.add(categoryCombo, gbc);

    panel1.add(Box.createVerticalStrut(5), gbc);

    panel1.add(new JLabel(strings.getString("members")), gbc);
    memberList.setVisibleRowCount(8);
    memberList.setFixedCellHeight(20);
    memberList.setFixedCellWidth(350);
    memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JScrollPane modelScrollPane=new JScrollPane(memberList);
    modelScrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Fixes the scroll pane at the size computed from eight visible rows of 350 by 20 cells, so
    // the layout keeps that size.
    modelScrollPane.setPreferredSize(modelScrollPane.getPreferredSize());
    panel1.add(modelScrollPane, gbc);

    contentPane.add(panel1, BorderLayout.CENTER);

    // component names
    categoryCombo.setName("Categories:");
    memberList.setName("Members:");


    try {
			// The panel accepts only a limited number of listeners; if registration fails, the
			// stack trace is printed and the buttons never reach actionPerformed.
			okCancelPanel.addActionListener(this);
    } catch(TooManyListenersException e) {e.printStackTrace();}
    contentPane.add(okCancelPanel, BorderLayout.SOUTH);
    pack();
  }


  /**
   * Resolves any CoordSys to the loader's own ProjectionCoordSys; a null input keeps the previous
   * value.
   */
  public void setCoordSys(CoordSys coordSys) {
    if(projections!=null && coordSys!=null) {
      prjCoordSys=projections.getPrjCoordSys(coordSys);
    }
  }



  public boolean showChooser(CoordSys prjCoordSys) {
    setCoordSys(prjCoordSys);
    if(!(this.prjCoordSys==null)) {
      String category=this.prjCoordSys.getCategory();
      // setSelectedItem fires an item event only when the selection actually changes, so
      // itemStateChanged is called directly to make sure the list matches the category. Passing
      // null is fine because the handler ignores its event.
      categoryCombo.setSelectedItem(category);
      itemStateChanged(null);
      // Selects the current system in the new list and scrolls it into view; this works only if
      // the loader's list holds a matching entry.
      memberList.setSelectedValue(this.prjCoordSys, true);
    } else {
      // With no known system, the first category is shown and nothing is preselected.
      categoryCombo.setSelectedIndex(0);
      itemStateChanged(null);
    }
    SwingParams.centerComponentOnOwner(owner, this);
    // A call made while the dialog is already showing only brings it to the front and returns the
    // current flag without waiting. Otherwise confirmed is reset first, so a dialog closed without
    // OK counts as a cancel.
    if(!isVisible()) {
      confirmed=false;
      setVisible(true);
		} else {
      toFront();
    }
    return confirmed;
  }


  public ProjectionCoordSys getPrjCoordSys() {
    return prjCoordSys;
  }

  public void itemStateChanged(ItemEvent e) {
    int index=categoryCombo.getSelectedIndex();
    if(index!=-1) {
      DefaultListModel model=projections.getProjectionsForCategory(index);
      memberList.setModel(model);
    }
  }

  public void actionPerformed(ActionEvent e) {
    // Any command other than "ok", or OK with nothing selected, counts as a cancel and leaves
    // prjCoordSys unchanged. Hiding the dialog releases the blocked setVisible in showChooser.
    confirmed=false;
    if(e.getActionCommand().equals("ok")) {
      ProjectionCoordSys newValue=(ProjectionCoordSys)memberList.getSelectedValue();
			if(newValue!=null) {
				prjCoordSys=newValue;
				confirmed=true;
			}
    }
    setVisible(false);
  }
}
