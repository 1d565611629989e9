/*
 * Offers two editable combo boxes, each preset with sizes 8 to 16, for the start and end of a font
 * size range, and returns the chosen values as floats.
 */
package com.zalberio.beans.util;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel enables a user to select a range of font sizes.
 *
 */
public class FontSizeRangePanel extends JPanel
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private static final String[] fontSizes = {"8", "10", "12", "14", "16"};
	private JPanel sizePanel = new JPanel();
	
	JLabel fromLabel = new JLabel(bundle.getString("From"));
	JComboBox startSizeCombo = new JComboBox(fontSizes);
	
	JLabel toLabel = new JLabel(bundle.getString("to"));
	JComboBox endSizeCombo = new JComboBox(fontSizes);
		
	public FontSizeRangePanel()
	{
		setLayout(new BorderLayout());
		sizePanel.setBorder(new TitledBorder(bundle.getString("Sizes")));
		sizePanel.add(fromLabel);
		// Editable, so the user may type a size that is not in the list; the getters parse
		// whatever text is current.
		startSizeCombo.setEditable(true);
		sizePanel.add(startSizeCombo);
		sizePanel.add(toLabel);
		endSizeCombo.setEditable(true);
		sizePanel.add(endSizeCombo);
		sizePanel.setEnabled(true);
		add(sizePanel, BorderLayout.CENTER);
		
		startSizeCombo.setName("From:");
		endSizeCombo.setName("To:");
	}
	
	/**
	 * Switches only the labels and combos inside the titled panel.
	 */
	public void setEnabled(boolean enabled)
	{
		fromLabel.setEnabled(enabled);
		startSizeCombo.setEnabled(enabled);
		toLabel.setEnabled(enabled);
		endSizeCombo.setEnabled(enabled);
	}
	
	public float getStartFontSize()
	{
		// Parses the selected or typed text, so "12" gives 12.0f; text that is not a number makes
		// Float.valueOf throw NumberFormatException.
		return Float.valueOf((String)startSizeCombo.getSelectedItem()).floatValue();
	}
	
	public float getEndFontSize()
	{
		return Float.valueOf((String)endSizeCombo.getSelectedItem()).floatValue();
	}
	
}
