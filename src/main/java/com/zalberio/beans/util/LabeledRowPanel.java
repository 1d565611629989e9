package com.zalberio.beans.util;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Two grids side by side, labels on the left and fields on the right, separated by a horizontal
 * strut; row i of one grid pairs with row i of the other.
 */
public class LabeledRowPanel extends JPanel {
  private static final int DEFAULT_STRUT_WIDTH=2;
  private static final int DEFAULT_ROW_GAP=3;
  JPanel labelPanel;
  JPanel fieldPanel;

  public LabeledRowPanel(int rows, int strutWidth, int rowGap) {

		// create the panels and layout
    labelPanel=new JPanel(new GridLayout(rows, 1, 5, rowGap));
		add(labelPanel);
		add(Box.createHorizontalStrut(strutWidth));
    fieldPanel=new JPanel(new GridLayout(rows, 1, 5, rowGap));
		add(fieldPanel);
  }

	public LabeledRowPanel(int rows) {
		this(rows, DEFAULT_STRUT_WIDTH, DEFAULT_ROW_GAP);
	}



	/**
	 * Label and field must be added together, because the two grids only line up while they hold
	 * the same number of entries.
	 */
	public void addRow(JLabel label, JComponent field) {

		// size the label to have the same height as field
		// this will make the label and field line up.
		int fieldHeight=field.getPreferredSize().height;
		Dimension labelSize=label.getPreferredSize();
		// Forcing the label to the field's preferred height keeps each label level with its field
		// even when the fields differ in height.
		labelSize.height=fieldHeight;
		label.setPreferredSize(labelSize);

		// right align the label
		label.setHorizontalAlignment(JLabel.RIGHT);

		labelPanel.add(label);
		fieldPanel.add(field);
	}

	public void addRow(String labelText, JComponent field) {
		addRow(new JLabel(labelText), field);
	}


  /**
		* Synonym for addRow
	*/
	public void addProperty(JLabel label, JComponent field) {
		addRow(label, field);
  }

	public void addProperty(String labelText, JComponent field) {
		addRow(new JLabel(labelText), field);
	}

}
