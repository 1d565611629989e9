/*
 * Lays out two ColorButtons, yellow for the start of a range and blue for its end, each after a
 * localized label, inside a titled inner panel that fills this panel's center. Callers read the
 * chosen colors through the two button getters.
 */
package com.zalberio.beans.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This panel enables the user to select a range of colors.
 *
 */
public class ColorRangePanel extends JPanel
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");	
	private JPanel colorPanel = new JPanel();
	
	JLabel fromLabel = new JLabel(bundle.getString("From"));
	ColorButton startColorButton = new ColorButton(Color.yellow);

	JLabel toLabel = new JLabel(bundle.getString("to"));
	ColorButton endColorButton = new ColorButton(Color.blue);
		
	public ColorRangePanel()
	{
		
		
		setLayout(new BorderLayout());
		colorPanel.setBorder(new TitledBorder(bundle.getString("Colors")));
		colorPanel.add(fromLabel);
		colorPanel.add(startColorButton);
		colorPanel.add(toLabel);
		colorPanel.add(endColorButton);
		colorPanel.setEnabled(true);
		add(colorPanel, BorderLayout.CENTER);

		// Fixed names, not taken from the bundle, so they stay the same in every locale and differ
		// from the visible label text.
		startColorButton.setName("From:");
		endColorButton.setName("To:");
	}
	
	public JPanel getColorPanel()
	{
		return colorPanel;
	}
	
	public ColorButton getStartColorButton()
	{
		return startColorButton;
	}
	
	public ColorButton getEndColorButton()
	{
		return endColorButton;
	}
	
	/**
	 * Switches only the two labels and the two buttons; a disabled ColorButton draws a gray swatch
	 * instead of its color.
	 */
	public void setEnabled(boolean enabled)
	{
		fromLabel.setEnabled(enabled);
		startColorButton.setEnabled(enabled);
		toLabel.setEnabled(enabled);
		endColorButton.setEnabled(enabled);
	}
	
}
