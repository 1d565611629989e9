package com.zalberio.beans.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents a JFrame housing the display of the RulerMapTool.
 * The frame contains two text boxes that display segment distance and
 * total distance measured.
 */
public class RulerFrame extends JFrame implements PropertyChangeListener
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	DecimalFormat distanceFormat = new DecimalFormat();
	/**
	 * Set once the first addNotify has enlarged the frame, so later calls leave its size alone.
	 */
	boolean sizeAdjusted = false;	// flag used in overriden addNotify to control sizing

	/**
	 * The text box that displays the distance of the segment last drawn.
	 */
	JTextField distanceField = new JTextField();
	
	/**
	 * The text box that displays the total distance of the objects drawn.
	 * This total includes the distance on the current segment and all previous segments.
	 */
	JTextField totalField = new JTextField();

	/**
	 * Creates the frame with its segment distance and total distance
	 * text boxes, initially hidden.
	 *
	 * @see RulerMapTool
	 */
	public RulerFrame()
	{
		super();
		// Sizing is done by hand here; the grid bag panel set below replaces this content pane.
		getContentPane().setLayout(null);
		// addNotify reads this size and adds the insets and menu bar height to it.
		setSize(190,75);	// the default content panel's size is used by addNotify
		setVisible(false);

		JLabel distanceLabel = new JLabel(strings.getString("Distance") + strings.getString("colon") + " ");
		// Unlike the distance label, this one has no colon string appended.
		JLabel totalLabel = new JLabel(strings.getString("Total") + " ");
		
		distanceField.setColumns(8);
		totalField.setColumns(8);
		
		distanceField.setEditable(false);
		totalField.setEditable(false);
		
		distanceField.setBackground(Color.white);
		totalField.setBackground(Color.white);

		// use grid bag layout
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// add 1 pixel border
		gbc.insets = new Insets(1, 1, 1, 1);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(distanceLabel, gbc);
		gbc.gridy = 1;
		panel.add(totalLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only the field column has weight, so extra width goes to the text boxes and not the
		// labels.
		gbc.weightx = 100;
		panel.add(distanceField, gbc);
		gbc.gridy = 1;
		panel.add(totalField, gbc);

		// place some fancy spacing and set the content pane
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setContentPane(panel);
		
		// setup the format that displays distances
		distanceFormat.setMaximumFractionDigits(4);
		// Always shows at least one decimal and at most four: 3 shows as 3.0, 2.123456 as 2.1235.
		distanceFormat.setMinimumFractionDigits(1);

		// name the important objects
		distanceField.setName("Distance:");
		totalField.setName("Total:");
		
		// finally name this frame
		setName("Distance");
	}


	/**
	 * Creates the frame with the given title.
	 *
	 * @param nm the name of the frame to display on the title bar
	 * @see RulerMapTool
	 */
	public RulerFrame(String nm)
	{
		this();
		setTitle(nm);
	}


	
	/**
	 * This Method shows or hides the frame depending on the boolean
	 * passed in.  Just like setVisible on JFrame except it sets the
	 * location as well when showing.
	 *
	 * @param vis the boolean that sets the frame visible if it is true.
	 * @see java.awt.Window#setVisible(boolean)
	 * @see javax.swing.JFrame#setVisible(boolean)
	 */

	public void setVisible(boolean vis) 
	{
		if (vis) 
		{
			// Each time it is shown the frame is moved to 50,50, so any position the user gave it
			// is lost.
			this.setLocation(50,50);
		}
		super.setVisible(vis);
	}

	
	/**
	 * Creates an instance of the class and sets it as visible.
	 *
	 * @param args command line parameters (not used)
	 */

	public static void main(String[] args) 
	{
		RulerFrame ruler = new RulerFrame();
		(ruler).setVisible(true);
	}

	
	/**
	 * This Method is the implementation of the PropertyChangeListener
	 * interface.  This method updates the total distance and segment
	 * distance information in the appropriate text fields.
	 *
	 * @param evt the event to be handled.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The property name is matched without regard to case.
		if(evt.getPropertyName().equalsIgnoreCase("Distance"))
		{
			Object source = evt.getSource();
			
			// Only a RulerMapTool may send a distance change; any other source throws.
			if(source instanceof RulerMapTool)	// explicitly handle this object
			{
				RulerMapTool rulerTool = (RulerMapTool)source;
	
				String unitAbbreviation = rulerTool.getUnitAbbreviation();
				
				String distText = distanceFormat.format(rulerTool.getDistance());
				
				// With no unit abbreviation the number is shown by itself.
				if(unitAbbreviation != null)
					distText += " " + unitAbbreviation;
				distanceField.setText(distText);

				distText = distanceFormat.format(rulerTool.getTotalDistance());
				
				if(unitAbbreviation != null)
					distText += " " + unitAbbreviation;
				totalField.setText(distText);

			}
			else
				throw new IllegalArgumentException(strings.getString("Invalid_source_object") + " " + source.toString());
		}
	}

	/**
	 * This override enlarges the frame once, the first time it is
	 * called, so that the insets and menu bar are added to the
	 * size set before the frame was made displayable.
	 */
    public void addNotify()
	{
		// Reads the size before the peer is created, since that call can change it.
		Dimension d = getSize();
		
		super.addNotify();
		
		// only process this routine the first time through otherwise return immediately
		if(sizeAdjusted)
			return;
		// Only the first call adds the insets; a later addNotify would otherwise grow the frame
		// again.
		sizeAdjusted = true;

		// get the insets
		Insets insets = getInsets();
		JComponent mb = getJMenuBar();
		int mbHeight = 0;
		if(mb != null)
			mbHeight = mb.getPreferredSize().height;
		
		// Adds the window insets and menu bar to the content size: with insets of 4 on each side
		// and a title bar of 23, 190 by 75 becomes 198 by 102.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height + mbHeight);
	}


	/**
	 * Updates the total and segment values on the frame outside of the usual
	 * value change event of the ruler map tool.
	 */
	public void updateValues(double currentLength, double totalLength, String unitAbbreviation)
	{
		// Uses the same format and unit rule as the property change handler, so both paths show
		// the same text.
		String distText = distanceFormat.format(currentLength);
		
		if(unitAbbreviation != null)
			distText += " " + unitAbbreviation;
		distanceField.setText(distText);

		distText = distanceFormat.format(totalLength);
		
		if(unitAbbreviation != null)
			distText += " " + unitAbbreviation;
		totalField.setText(distText);
	}
}
