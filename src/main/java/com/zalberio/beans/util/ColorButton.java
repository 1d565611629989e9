package com.zalberio.beans.util;

import com.zalberio.mapj.ListenerSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button intended to be used by color choosing property panels. The button
 * attempts to show a preview of the user's color choice, by drawning a small
 * rectangle of the respective color on the button surface. A JColorChooser is
 * used for choosing the actual color.
 */
public class ColorButton extends JButton implements ActionListener
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private static final Dimension defaultSize = new Dimension(21,21);
	/**
	 * setPreferredSize raises any width or height below 15 to 15.
	 */
	private static final int minWidth = 15;
	private static final int minHeight = 15;
	private static final Color defaultColor = Color.black;
	private static final String chooserTitle = bundle.getString("Select_A_Color");
	private static final Color disabledFillColor = Color.lightGray;
	private static final Color disabledBorderColor = Color.gray;
		
	private Color color;
	private String dialogTitle;
	/**
	 * Static, so one chooser is shared by every ColorButton.
	 */
	private static JColorChooser colorChooser = new JColorChooser();

	private ColorEventSource colorEventSource;

	/**
	 * Set for the swatch buttons of a ColorPickerPanel; their color shows as a 100x15 icon.
	 */
	private ColorPickerPanel owner;



	/**
	 * Creates a ColorButton with the given color and dimension. The chooserTitle
	 * is the title of the dialogBox that a user can choose the color from.
	 * @param c
	 * @param d
	 * @param chooserTitle
	 */
	public ColorButton(Color c, Dimension d, String chooserTitle)
	{
		this.color = c;
		dialogTitle = chooserTitle;
		setPreferredSize(d);
		addActionListener(this);

		colorEventSource = new ColorEventSource(this);
	}

	/**
	 * Creates a swatch button of a ColorPickerPanel. The color is given as a packed RGB int. The
	 * icon is built once here, so setColor does not change what is drawn.
	 */
	ColorButton(ColorPickerPanel owner, int color)
	{
		this.owner = owner;
		setIcon(new ColorIcon(new Color(color), null, 100, 15));
		this.color = new Color(color);
		colorEventSource = new ColorEventSource(this);
	}

	/**
	 * Creates a ColorButton with the given color and dimension.
	 * @param c
	 * @param d
	 */
	public ColorButton(Color c, Dimension d)
	{
		this(c,d,chooserTitle);
	}

	/**
	 * Creates a ColorButton with the default size, and with the given color.
	 * @param c
	 */
	public ColorButton(Color c)
	{
		this(c, getDefaultSize());
	}
	/**
	 * Creates a ColorButton with default size, and a default color.
	 */
	public ColorButton()
	{
		this(defaultColor);
	}
		
	/**
	 * returns the color of this button.  This is the color that is currently set on this object
	 * and not necessarily the color that is being previewed in the button.
	 * @return the color of this button.  This is the color that is currently set on this object
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * sets the color on this button.  This method causes the this button's surface to be repainted
	 * and should invoke the rendering of a preview of the given color.  This method should not 
	 * cause color change events to be fired.
	 * @param c
	 */
	public void setColor(Color c)
	{
		color = c;
		repaint();
		
	}
	
	/**
	 * Override to ensure that the ColorButton does not get too small.  The min height and width
	 * of the button is constantly held by minWidth and minHeight variables.
	 * @param d
	 */
	public void setPreferredSize(Dimension d)
	{
		// Mutates the passed Dimension in place, including the shared defaultSize.
		if(d.width < minWidth)
		{
			d.width = minWidth;
		}
		if(d.height < minHeight)
		{
			d.height = minHeight;
		}
		super.setPreferredSize(d);
	}
	
	/**
	 * Paints the surface of this button, creating a smaller colored rectangle floating in the button				
	 * so that the user can see a preview of the currently selected color.
	 * @param g
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A swatch button of a ColorPickerPanel shows its icon only.
		if (owner != null) return;
		// Uses preferred size, not actual size: 21x21 gives a 13x13 swatch at offset 3,3.
		Dimension size = this.getPreferredSize();
		if(isEnabled())
		{
			g.setColor(color);
		}
		else
		{
			g.setColor(disabledFillColor);
		}
		g.fillRect(3, 3, size.width - 8, size.height - 8);
		if(isEnabled())
		{
			g.setColor(Color.black);
		}
		else
		{
			g.setColor(disabledBorderColor);
		}
		g.drawRect(3, 3, size.width - 8, size.height - 8);
	}
	
	/**
	 * ActionListener method.  Opens the JColorChooser dialog; if the user picks a color,
	 * it is set on this button and the ColorChangeListeners are notified.
	 * @param e
	 */
	public void actionPerformed(ActionEvent e)
	{
		Color newColor = JColorChooser.showDialog(this, dialogTitle, color);
		// Null means the chooser was cancelled, so the color stays and no event fires.
		if (newColor != null)
		{
			setColor(newColor);
			colorEventSource.fireColorChange(newColor);
		}
	}
	
	/**
	 * Add a ColorChangeListener to this ColorButton - this will cause the user to get notified when 
	 * the user has picked a new color. 
	 *
	 * @param listener 		the ColorChnageListener
	 */
	public void addColorChangeListener(ColorChangeListener listener)
	{
		((ListenerSupport)colorEventSource).addEventListener(listener);
	}
	
	/**
	 * Remove a ColorChangeListener from this ColorButton.
	 * 
	 * @param listener 		the ColorChnageListener
	 */
	public void removeColorChangeListener(ColorChangeListener listener)
	{
		((ListenerSupport)colorEventSource).removeEventListener(listener);
	}
	
	static Dimension getDefaultSize()
	{
		return defaultSize;
	}

	/**
	 * Delivers color change events to the registered ColorChangeListeners.
	 */
	private class ColorEventSource extends ListenerSupport
	{
		ColorEventSource(ColorButton source)
		{
			super(source);
		}

		protected void fireColorChange(Color color)
		{
			// Listeners are copied under the lock and notified outside it, so a listener may add
			// or remove listeners during delivery.
			Vector v;									//shallow copy contents of vector
			synchronized (this)
			{
			if (super.listeners == null) return;
			v = (Vector)super.listeners.clone();
			}
			ColorEvent event = new ColorEvent(this.getSource(), color);
			for(int i=0;i<v.size();i++)
				{
				((ColorChangeListener)v.elementAt(i)).colorChange(event);
				}
		}
	}
}
