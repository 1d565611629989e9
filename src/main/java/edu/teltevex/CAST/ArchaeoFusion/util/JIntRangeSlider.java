/*
 * A Swing range slider that selects an integer interval inside a larger range. The interval lives
 * in a BoundedRangeModel: its value is the lower end, value plus extent is the upper end, and its
 * minimum and maximum are the range bounds. A separate view interval, minimumView to maximumView,
 * sets how model values map to pixels on the inner track panel. On that panel three child handles
 * (lower, upper, and the bar between them) are placed absolutely on every paint and change the
 * model when dragged. Optional text fields and two pairs of spring handles sit beside the track. A
 * spring handle dragged off centre lets its background thread queue, every 100 ms, a Swing task
 * that moves a range bound or a view end by half the drag offset until the mouse is released;
 * every model change reaches stateChanged, which rewrites the text fields and repaints.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MenuContainer;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;
import java.io.Serializable;
import java.text.DecimalFormat;

import javax.accessibility.Accessible;
import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JIntRangeSlider extends JComponent implements ImageObserver,MenuContainer,SwingConstants,Accessible,Serializable,ChangeListener
{
	/**
	 * These have the same values as the SwingConstants constants of the same names, so either set
	 * can be passed as an orientation.
	 */
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	int orientation;
	int majorTickSpacing;
	int minorTickSpacing;
	int snapToTicks;

	/**
	 * Shared by every handle, text field and adjuster: value is the lower selected number, value
	 * plus extent the upper one, and minimum and maximum bound both.
	 */
	BoundedRangeModel boundedRangeModel;

	ChangeEvent changeEvent = new ChangeEvent(this);

	/**
	 * Gives the inner and anonymous classes a name for the outer slider.
	 */
	JIntRangeSlider thisJRangeSlider = this;

	/**
	 * These three are children of actualSlider; their positions and sizes are recomputed from the
	 * model and view rather than by a layout manager.
	 */
	MinHandle minimumValueHandle = new MinHandle();
	ExtentHandle extentHandle = new ExtentHandle();
	MaxHandle maximumValueHandle = new MaxHandle();

	JTextField minTextField = new JTextField();
	JTextField maxTextField = new JTextField();

	/**
	 * Each spring handle owns its own adjuster, whose thread starts when the handle becomes
	 * displayable.
	 */
	SpringHandle minimumRangeHandle = new SpringHandle(new MinimumAutoAdjuster());
	SpringHandle maximumRangeHandle = new SpringHandle(new MaximumAutoAdjuster());
	JPanel minimumSpringHandleBox = new JPanel();
	JPanel maximumSpringHandleBox = new JPanel();

	SpringHandle minimumViewHandle = new SpringHandle(new MinViewAutoAdjuster());
	SpringHandle maximumViewHandle = new SpringHandle(new MaxViewAutoAdjuster());

	JPanel minViewSpringHandleBox = new JPanel();
	JPanel maxViewSpringHandleBox = new JPanel();

	/**
	 * The value interval that spans the track's pixel length; it can be narrower or wider than the
	 * model's range, and getPixelsPerValue divides by its spread.
	 */
	int minimumView = 0;
	int maximumView = 0;

	DecimalFormat decimalFormat = new DecimalFormat("0.####");
	Function function = null;

	JTextField upperSlidingValueTextField = new JTextField();
	JTextField lowerSlidingValueTextField = new JTextField();

	/**
	 * Read only when actualSlider paints; it decides whether the view's end numbers are drawn.
	 */
	boolean showValues = true;

	/**
	 * Track panel with a null layout: it draws its border, then a bar for the model's whole range
	 * scaled by the view, then the end labels, then the handles on top.
	 */
	JPanel actualSlider = new JPanel()
	{
		public void paint(Graphics graphic)
		{
			super.paint(graphic);

			Graphics2D graphics = (Graphics2D) graphic;

			graphics.drawRect(0,0,getWidth()-1,getHeight()-1);

			double w = getWidth(), h = getHeight();

			// The bar thickness has the same parity as the panel height, so a bar centred on h/2
			// lands on whole pixels: for h = 20, 6 gives rows 7 to 13, and for h = 21, 7 gives
			// rows 7 to 14.
			double bh = 6.0;
			if(0 != (getHeight()%2))
			{
				bh = 7.0;
			}

			// The bar spans the model's range bounds, not the selected values, so it shows where
			// the range sits inside the view.
			int minimum = boundedRangeModel.getMinimum();
			int maximum = boundedRangeModel.getMaximum();

			double pixelsPerValue = getPixelsPerValue(this);

			if(thisJRangeSlider.orientation == HORIZONTAL)
			{
				// Pixel zero of the scale lies just past the lower handle's width, because that
				// handle is drawn to the left of its value.
				int margin1 = minimumValueHandle.getWidth();

				// Example: a 141-pixel panel with 20-pixel handles and a view of 0 to 100 gives 1
				// pixel per value, so a range of 0 to 100 draws from x = 20 with a width of 100.
				double startPixel = (minimum-minimumView)*pixelsPerValue;
				double endPixel = (maximum-minimumView)*pixelsPerValue;

				int barSize = (int) Math.round(endPixel-startPixel);
				graphics.setPaint(new GradientPaint((float)w/2,(float)(-bh*.4),new Color(.7f,.7f,1),(float)w/2,(float)(bh*.4),Color.WHITE,true));
				Rectangle2D rectangleShape = new Rectangle2D.Double(startPixel+margin1,h/2-bh/2,barSize,bh);
				graphics.fill(rectangleShape);
				graphics.setColor(new Color(.6f,.6f,1));
				// The outline is one pixel shorter than the fill because a drawn rectangle's
				// stroke covers one extra row at the bottom.
				rectangleShape = new Rectangle2D.Double(startPixel+margin1,h/2-bh/2,barSize,bh-1);
				graphics.draw(rectangleShape);

				if(showValues)
				{
					// The maximum label is right-aligned by measuring its width with the panel's
					// font; both labels share the baseline two pixels above the bottom.
					String string = ""+maximumView;

					int stringWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),string);

					graphics.setColor(Color.BLACK);
					graphics.drawString(""+minimumView,1,getHeight()-2);
					graphics.drawString(string,getWidth()-stringWidth-1,getHeight()-2);
				}
			}
			else
			{
				// Values grow upward, so the bar's top sits at the range maximum's pixel counted
				// from the bottom edge. Example: height 141, handles 20 high, view 0 to 100: the
				// top is 141 - 1 - 100 - 20 = 20 and the bar covers rows 20 to 120, ending where
				// the lower handle starts for value 0.
				int margin2 = maximumValueHandle.getHeight();

				double startPixel = (minimum-minimumView)*pixelsPerValue;
				double endPixel = (maximum-minimumView)*pixelsPerValue;

				int barSize = (int) Math.round(endPixel-startPixel);
				graphics.setPaint(new GradientPaint((float)(-bh*.4),(float)w/2,new Color(.7f,.7f,1),(float)(bh*.4),(float)w/2,Color.WHITE,true));
				Rectangle2D rectangleShape = new Rectangle2D.Double(w/2-bh/2,getHeight()-1-endPixel-margin2,bh,barSize);
				graphics.fill(rectangleShape);
				graphics.setColor(new Color(.6f,.6f,1));
				graphics.draw(rectangleShape);

				if(showValues)
				{
					graphics.setColor(Color.BLACK);
					// In vertical mode the view maximum is labelled at the top and the minimum at
					// the bottom, matching the direction of the scale.
					graphics.drawString(""+maximumView,1,12);
					graphics.drawString(""+minimumView,1,getHeight()-2);
				}
			}

			// The handles were already painted by super.paint beneath the bar; painting them again
			// after the bar and labels keeps them on top.
			paintChildren(graphic);
		}
	};

	/**
	 * Horizontal, with range and selection both 0 to 100 and no text fields or spring handles.
	 */
	public JIntRangeSlider()
	{
		this(HORIZONTAL,0,100,0,100,false,false,false);
	}

	/**
	 * A horizontal slider over the given model, without text fields or spring handles; the view
	 * spans the model's range, so a model with no extent still gives the track a scale.
	 */
	public JIntRangeSlider(BoundedRangeModel boundedRangeModel)
	{
		this(HORIZONTAL,boundedRangeModel.getMinimum(),boundedRangeModel.getMaximum(),boundedRangeModel.getValue(),boundedRangeModel.getValue()+boundedRangeModel.getExtent(),false,false,false);
		// The delegating constructor built and listened to a temporary model; swapping the field
		// here points every handler, which reads the field when it runs, at the given model.
		this.boundedRangeModel = boundedRangeModel;
		minimumView = boundedRangeModel.getMinimum();
		maximumView = boundedRangeModel.getMaximum();

		boundedRangeModel.addChangeListener(this);
	}

	public JIntRangeSlider(int orientation)
	{
		this(orientation,0,100,0,100,false,false,false);
	}

	/**
	 * The selection starts out covering the whole range.
	 */
	public JIntRangeSlider(int minimumRange,int maximumRange)
	{
		this(HORIZONTAL,minimumRange,maximumRange,minimumRange,maximumRange,false,false,false);
	}

	public JIntRangeSlider(int minimumRange,int maximumRange,int minimumValue,int maximumValue)
	{
		this(HORIZONTAL,minimumRange,maximumRange,minimumValue,maximumValue,false,false,false);
	}

	/**
	 * The selection is stored as value = minimumValue and extent = maximumValue - minimumValue.
	 * DefaultBoundedRangeModel throws IllegalArgumentException unless minimumRange <= minimumValue
	 * <= maximumValue <= maximumRange.
	 */
	public JIntRangeSlider(int orientation,int minimumRange,int maximumRange,int minimumValue,int maximumValue,boolean addTextFields,boolean canChangeRange,boolean canChangeView)
	{
		this.orientation = orientation;

		boundedRangeModel = new DefaultBoundedRangeModel(minimumValue,maximumValue-minimumValue,minimumRange,maximumRange);

		// The view starts at the selected values, so the initial selection fills the track.
		minimumView = minimumValue;
		maximumView = maximumValue;

		minTextField.setText(""+minimumValue);
		maxTextField.setText(""+maximumValue);

		minTextField.setDocument(new JTextFieldFilter("-0123456789."));
		maxTextField.setDocument(new JTextFieldFilter("-0123456789."));

		// From here on, every model change reaches stateChanged.
		boundedRangeModel.addChangeListener(this);

		// These four right-click listeners sit beside each spring handle's own button-1 drag
		// handling; the number from the dialog is cast to int before it is applied.
		minimumViewHandle.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					setMinimumView((int) JMiniValueDialog.getValue(minimumViewHandle,getMinimumView()));
				}
			}
		});

		maximumViewHandle.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					setMaximumView((int) JMiniValueDialog.getValue(maximumViewHandle,getMaximumView()));
				}
			}
		});

		minimumRangeHandle.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					setMinimumRange((int) JMiniValueDialog.getValue(minimumRangeHandle,getMinimumRange()));
				}
			}
		});

		maximumRangeHandle.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if(e.getButton() == MouseEvent.BUTTON3)
				{
					setMaximumRange((int) JMiniValueDialog.getValue(maximumRangeHandle,getMaximumRange()));
				}
			}
		});

		// Enter parses the text as a double and casts it, so "12.7" becomes 12; if parsing fails
		// the model is left unchanged.
		minTextField.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					try
					{
						int minimumValue = (int) Double.parseDouble(minTextField.getText().trim());
						int maximumValue = boundedRangeModel.getValue()+boundedRangeModel.getExtent();

						// The order matters because setValue clamps value + extent to the maximum.
						// Range 0 to 100, value 20, extent 70 (upper 90), entering 40: the extent
						// is cut to 50 first and the value then moves to 40. Setting the value
						// first would clamp it to 30. Entering 5 instead sets the value first;
						// widening the extent to 85 first would clamp it to 80. A number above the
						// upper end makes the extent clamp to 0, so both ends land on that number.
						if(minimumValue+boundedRangeModel.getExtent() > boundedRangeModel.getMaximum())
						{
							boundedRangeModel.setExtent(maximumValue-minimumValue);
							boundedRangeModel.setValue(minimumValue);
						}
						else
						{
							boundedRangeModel.setValue(minimumValue);
							boundedRangeModel.setExtent(maximumValue-minimumValue);
						}
					}
					catch(Exception ex)
					{
					}

					// The tooltips are read back from the model, so they show the values after
					// clamping, even when parsing failed.
					minimumValueHandle.setToolTipText(""+boundedRangeModel.getValue());
					maximumValueHandle.setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}
		});

		maxTextField.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent e)
			{
			}

			public void keyPressed(KeyEvent e)
			{
				if(e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					try
					{
						int maximumValue = (int) Double.parseDouble(maxTextField.getText().trim());

						// The value is lowered first so the new extent is not negative. For
						// example, with value 20 and 10 entered, both ends become 10. setExtent
						// clamps anything past the range maximum to it.
						if(maximumValue < boundedRangeModel.getValue())
						{
							boundedRangeModel.setValue(maximumValue);
						}

						boundedRangeModel.setExtent(maximumValue-boundedRangeModel.getValue());
					}
					catch(Exception ex)
					{
					}

					minimumValueHandle.setToolTipText(""+boundedRangeModel.getValue());
					maximumValueHandle.setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));
				}
			}

			public void keyReleased(KeyEvent e)
			{
			}
		});

		// Without a layout manager the handles keep the bounds that their updateLocation methods
		// set.
		actualSlider.setLayout(null);

		if(orientation == HORIZONTAL)
		{
			minTextField.setHorizontalAlignment(SwingConstants.RIGHT);

			setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		}
		else
		{
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		}

		Box box;

		if(orientation == HORIZONTAL)
		{
			box = Box.createHorizontalBox();
		}
		else
		{
			box = Box.createVerticalBox();
		}

		if(orientation == HORIZONTAL)
		{
			Util.setSize(minTextField,30,15,50,20,100,20);
			Util.setSize(actualSlider,50,15,101,20,4000,4000);
			Util.setSize(maxTextField,20,15,50,20,100,20);

			Util.setSize(minimumSpringHandleBox,19,15,19,20,19,1000);
			Util.setSize(maximumSpringHandleBox,19,15,19,20,19,1000);

			Util.setSize(minViewSpringHandleBox,19,15,19,20,19,1000);
			Util.setSize(maxViewSpringHandleBox,19,15,19,20,19,1000);

			// These are only starting sizes; each handle recomputes its size in ancestorResized,
			// and that size also serves as the margin in getPixelsPerValue.
			minimumValueHandle.setSize(10,100);
			maximumValueHandle.setSize(10,100);
		}
		else
		{
			Util.setSize(minTextField,30,16,50,20,100,20);
			Util.setSize(actualSlider,20,50,20,101,4000,4000);
			Util.setSize(maxTextField,20,16,50,20,100,20);

			Util.setSize(minimumSpringHandleBox,20,19,20,19,1000,19);
			Util.setSize(maximumSpringHandleBox,20,19,20,19,1000,19);

			Util.setSize(minViewSpringHandleBox,20,19,20,19,1000,19);
			Util.setSize(maxViewSpringHandleBox,20,19,20,19,1000,19);

			minimumValueHandle.setSize(100,10);
			maximumValueHandle.setSize(100,10);
		}

		actualSlider.add(minimumValueHandle);
		actualSlider.add(maximumValueHandle);
		actualSlider.add(extentHandle);

		minimumSpringHandleBox.add(minimumRangeHandle);
		maximumSpringHandleBox.add(maximumRangeHandle);

		minViewSpringHandleBox.add(minimumViewHandle);
		maxViewSpringHandleBox.add(maximumViewHandle);

		// Left to right: min field, min view handle, min range handle, track, then the maximum
		// counterparts. The vertical branch reverses this so the maximum pieces are at the top,
		// where the scale's high values are.
		if(orientation == HORIZONTAL)
		{
			if(addTextFields)
			{
				box.add(minTextField);
			}

			if(canChangeView)
			{
				box.add(minViewSpringHandleBox);
			}

			if(canChangeRange)
			{
				box.add(minimumSpringHandleBox);
			}

			box.add(actualSlider);

			if(canChangeRange)
			{
				box.add(maximumSpringHandleBox);
			}

			if(canChangeView)
			{
				box.add(maxViewSpringHandleBox);
			}

			if(addTextFields)
			{
				box.add(maxTextField);
			}
		}
		else
		{
			if(addTextFields)
			{
				box.add(maxTextField);
			}

			if(canChangeView)
			{
				box.add(maxViewSpringHandleBox);
			}

			if(canChangeRange)
			{
				box.add(maximumSpringHandleBox);
			}

			box.add(actualSlider);

			if(canChangeRange)
			{
				box.add(minimumSpringHandleBox);
			}

			if(canChangeView)
			{
				box.add(minViewSpringHandleBox);
			}

			if(addTextFields)
			{
				box.add(minTextField);
			}
		}

		add(box);
	}

	/**
	 * Every handle is moved to match the current model, view and drag offsets just before the
	 * children are painted, so any repaint also lays them out.
	 */
	public void paint(Graphics graphics)
	{
		minimumValueHandle.updateLocation();
		extentHandle.updateLocation();
		maximumValueHandle.updateLocation();
		minimumRangeHandle.updateLocation();
		maximumRangeHandle.updateLocation();
		minimumViewHandle.updateLocation();
		maximumViewHandle.updateLocation();

		super.paint(graphics);
	}

	/**
	 * Turns on or off the drawing of the minimum and maximum view values
	 * at the ends of the slider.
	 *
	 * @param value true to draw the values, false to hide them.
	 */
	public void setShowValues(boolean value)
	{
		// There is no repaint here, so the change shows on the next paint.
		showValues = value;
	}

	public int getMajorTickSpacing()
	{
		return majorTickSpacing;
	}

	public void setMajorTickSpacing(int n)
	{
		majorTickSpacing = n;
	}

	public int getMinorTickSpacing()
	{
		return minorTickSpacing;
	}

	public void setMinorTickSpacing(int n)
	{
		minorTickSpacing = n;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int n)
	{
		orientation = n;
	}

	public int getSnapToTicks()
	{
		return snapToTicks;
	}

	public void setSnapToTicks(int n)
	{
		snapToTicks = n;
	}

	public int getMinimumRange()
	{
		return boundedRangeModel.getMinimum();
	}

	/**
	 * DefaultBoundedRangeModel raises the maximum and value and trims the extent as needed to keep
	 * minimum <= value <= value + extent <= maximum.
	 */
	public void setMinimumRange(int n)
	{
		boundedRangeModel.setMinimum(n);
	}

	public int getMaximumRange()
	{
		return boundedRangeModel.getMaximum();
	}

	/**
	 * The model lowers the minimum and value and trims the extent as needed so the selection stays
	 * inside the new maximum.
	 */
	public void setMaximumRange(int n)
	{
		boundedRangeModel.setMaximum(n);
	}

	public int getMinimumValue()
	{
		return boundedRangeModel.getValue();
	}

	/**
	 * Same order as the min text field's Enter handler: the extent shrinks first when the old
	 * extent would push the upper end past the maximum, otherwise the value moves first. This
	 * keeps the upper end fixed where the range allows.
	 */
	public void setMinimumValue(int n)
	{
		int maximumValue = boundedRangeModel.getValue()+boundedRangeModel.getExtent();

		if(n+boundedRangeModel.getExtent() > boundedRangeModel.getMaximum())
		{
			boundedRangeModel.setExtent(maximumValue-n);
			boundedRangeModel.setValue(n);
		}
		else
		{
			boundedRangeModel.setValue(n);
			boundedRangeModel.setExtent(maximumValue-n);
		}

		minimumValueHandle.setToolTipText(""+boundedRangeModel.getValue());
		maximumValueHandle.setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));

		repaint();
	}

	public int getMaximumValue()
	{
		return boundedRangeModel.getValue()+boundedRangeModel.getExtent();
	}

	/**
	 * The value follows the upper end down when n is below it; setExtent clamps a negative extent
	 * to 0 and one past the maximum to maximum - value.
	 */
	public void setMaximumValue(int n)
	{
		if(n < boundedRangeModel.getValue())
		{
			boundedRangeModel.setValue(n);
		}

		boundedRangeModel.setExtent(n-boundedRangeModel.getValue());

		minimumValueHandle.setToolTipText(""+boundedRangeModel.getValue());
		maximumValueHandle.setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));

		repaint();
	}

	public int getMaximumView()
	{
		return maximumView;
	}

	/**
	 * Unlike the view spring handles, no clamping is done here against the model or the other view
	 * end.
	 */
	public void setMaximumView(int n)
	{
		maximumView = n;

		repaint();
	}

	public int getMinimumView()
	{
		return minimumView;
	}

	public void setMinimumView(int n)
	{
		minimumView = n;

		repaint();
	}

	public void setValueIsAdjusting(boolean b)
	{
		boundedRangeModel.setValueIsAdjusting(b);
	}

	public boolean getValueIsAdjusting()
	{
		return boundedRangeModel.getValueIsAdjusting();
	}

	/**
	 * The model first takes all four at once, so the values are not clipped against the old
	 * bounds; the calls after it then clip the values into the new bounds.
	 */
	public void setRangeProperties(int minimumValue,int maximumValue,int minimumRange,int maximumRange,boolean valueIsAdjusting)
	{
		boundedRangeModel.setRangeProperties(minimumValue,maximumValue-minimumValue,minimumRange,maximumRange,valueIsAdjusting);
		boundedRangeModel.setValue(minimumValue);
		boundedRangeModel.setExtent(maximumValue-minimumValue);
		boundedRangeModel.setMinimum(minimumRange);
		boundedRangeModel.setMaximum(maximumRange);
		boundedRangeModel.setValueIsAdjusting(valueIsAdjusting);
	}

	/**
	 * Number of pixels that one value unit occupies along the slider,
	 * based on the current view and the space left between the two handles.
	 *
	 * @param component The component whose width (or height) is used.
	 *
	 * @return The pixels per value unit.
	 */
	private double getPixelsPerValue(Container component)
	{
		// The track length minus both handle sizes and one pixel is spread over the view. Example:
		// width 241, 20-pixel handles and view 0 to 100 give 200 / 100 = 2.0. The division is in
		// double, so a zero view spread yields Infinity, or NaN when the pixel spread is also
		// zero, instead of throwing.
		double pixelsPerValue = 0;
		int margin1, margin2;

		if(orientation == HORIZONTAL)
		{
			margin1 = minimumValueHandle.getWidth();
			margin2 = maximumValueHandle.getWidth();

			double viewSpread = maximumView-minimumView;
			int pixelSpread = component.getWidth()-1-margin1-margin2;
			pixelsPerValue = pixelSpread/viewSpread;
		}
		else
		{
			margin1 = minimumValueHandle.getHeight();
			margin2 = maximumValueHandle.getHeight();

			double viewSpread = maximumView-minimumView;
			int pixelSpread = component.getHeight()-1-margin1-margin2;
			pixelsPerValue = pixelSpread/viewSpread;
		}

		return pixelsPerValue;
	}

	/**
	 * Listeners are added to the model itself, so their events carry the model as source.
	 */
	public void addChangeListener(ChangeListener x)
	{
		boundedRangeModel.addChangeListener(x);
	}

	public void removeChangeListener(ChangeListener x)
	{
		boundedRangeModel.removeChangeListener(x);
	}

	/**
	 * Invoked by the boundedRangeModel whenever it changes; updates the
	 * text fields and repaints the slider.
	 *
	 * @param e The event generated by the boundedRangeModel.
	 */
	public void stateChanged(ChangeEvent e)
	{
		// The lower field shows the value and the upper field shows value + extent.
		minTextField.setText(""+boundedRangeModel.getValue());
		maxTextField.setText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));

		repaint();
	}

	///////////////////////////////////////////////////////////////////////////
	// Inner classes                                                         //
	///////////////////////////////////////////////////////////////////////////

	private class SpringHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
	{
		/**
		 * Press position along the drag axis, relative to the handle. Because the handle moves by
		 * the offset on each repaint, later drag positions measured from here give the movement
		 * since the last move.
		 */
		int mouseDown;
		int mouseButtonPressed;
		SpringHandle thisSpringHandle = this;
		AutoAdjuster autoAdjuster;

		public SpringHandle(AutoAdjuster autoAdjuster)
		{
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);

			this.autoAdjuster = autoAdjuster;
		}

		/**
		 * Each handle runs its own polling thread while it is displayable: disposing the window
		 * ends the thread, which would otherwise keep the slider alive, and showing it again
		 * starts a new one.
		 */
		public void addNotify()
		{
			super.addNotify();
			autoAdjuster.startRunning();
		}

		public void removeNotify()
		{
			autoAdjuster.stopRunning();
			super.removeNotify();
		}

		public void updateLocation()
		{
			setLocation(0,0);
		}

		/**
		 * Both arguments are ignored; the position is the parent's centre, minus half the bar,
		 * plus the offset. With integer maths, a 19-pixel box and a 7-pixel bar give 9 - 3 = 6, so
		 * the bar covers 6 to 12. In vertical mode y grows downward, so dragging down makes the
		 * offset positive.
		 */
		public void setLocation(int x,int y)
		{
			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				double x1 = autoAdjuster.getOffset()+getParent().getWidth()/2-getWidth()/2;
				super.setLocation((int)x1,0);
			}
			else
			{
				super.setLocation(0,autoAdjuster.getOffset()+getParent().getHeight()/2-getHeight()/2);
			}
		}

		public void paint(Graphics graphic)
		{
			Graphics2D graphics = (Graphics2D) graphic;

			int w = getWidth(), h = getHeight();

			// The setSize override ignores its arguments and refits the bar to 7 pixels across and
			// the parent's full length; w and h were read before this, so the current frame uses
			// the earlier size.
			setSize(0,0);

			graphics.setColor(Color.BLACK);
			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				// A line through the middle marks the centre, and a block over the middle half
				// makes the bar easier to grab.
				graphics.drawLine(w/2,0,w/2,h);
				graphics.fillRect(0,h/4,w,h/2);
				graphics.drawRect(0,h/4,w,h/2);
			}
			else
			{
				graphics.drawLine(0,h/2,w,h/2);
				graphics.fillRect(w/4,0,w/2,h);
				graphics.drawRect(w/4,0,w/2,h);
			}
		}

		public void setSize(int w,int h)
		{
			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				super.setSize(7,getParent().getHeight());
			}
			else
			{
				super.setSize(getParent().getWidth(),7);
			}
		}

		public void ancestorMoved(HierarchyEvent e)
		{
		}

		/**
		 * After refitting, the bar is recentred on the resized parent.
		 */
		public void ancestorResized(HierarchyEvent e)
		{
			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				setSize(7,getParent().getHeight());
			}
			else
			{
				setSize(getParent().getWidth(),7);
			}

			updateLocation();
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			mouseButtonPressed = e.getButton();

			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{
				if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
				{
					mouseDown = e.getX();
				}
				else
				{
					mouseDown = e.getY();
				}
			}
		}

		/**
		 * Clearing the offset makes the adjuster stop posting changes and lets the bar spring back
		 * to the centre on the next paint.
		 */
		public void mouseReleased(MouseEvent e)
		{
			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{
				autoAdjuster.setOffset(0);

				thisJRangeSlider.repaint();
			}
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent e)
		{
			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{

				if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
				{
					// The movement since the press point is added rather than stored, because the
					// handle itself has already moved by the earlier offset.
					autoAdjuster.setOffset(autoAdjuster.getOffset()+(e.getX()-mouseDown));
				}
				else
				{
					autoAdjuster.setOffset(autoAdjuster.getOffset()+(e.getY()-mouseDown));
				}

				thisJRangeSlider.repaint();
			}
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		public void finalize()
		{
			autoAdjuster.stopRunning();
		}
	}

	/**
	 * Base class for the polling threads. offset is written by the Swing thread and read by the
	 * polling thread, which hands each change back to the Swing thread. The loop runs only on the
	 * thread last started by startRunning.
	 */
	public class AutoAdjuster extends Thread
	{
		volatile Thread runner;
		volatile int offset = 0;

		public void setOffset(int offset)
		{
			this.offset = offset;
		}

		public int getOffset()
		{
			return offset;
		}

		public void startRunning()
		{
			// The adjuster is run as the Runnable of a fresh thread; each call makes a new runner,
			// and run loops only while runner is that thread.
			runner = new Thread(this);
			runner.start();
		}

		public void stopRunning()
		{
			// The running loop sees the change at its next check, after at most about one 100 ms
			// sleep, and its thread then ends.
			runner = null;
		}
	}

	public class MinimumAutoAdjuster extends AutoAdjuster
	{
		public MinimumAutoAdjuster()
		{
		}

		/**
		 * Every 100 ms while the offset is not 0, a task is queued on the Swing thread. That task
		 * rereads the offset, so it may find 0 and do nothing. The step is half the offset,
		 * truncated, so offsets of 1 or -1 change nothing and an offset of 10 moves the bound 5
		 * per tick.
		 */
		public void run()
		{
			while(runner == Thread.currentThread())
			{
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run()
				{
					int step = offset/2;

					// Horizontally a drag to the right raises the range minimum; vertically y
					// grows downward, so the step is subtracted and a drag upward raises it.
					if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
					{
						// The minimum is capped at the maximum; the model then lifts the value and
						// trims the extent to stay inside.
						if(thisJRangeSlider.boundedRangeModel.getMinimum()+step > thisJRangeSlider.boundedRangeModel.getMaximum())
						{
							thisJRangeSlider.boundedRangeModel.setMinimum(thisJRangeSlider.boundedRangeModel.getMaximum());
						}
						else
						{
							thisJRangeSlider.boundedRangeModel.setMinimum(thisJRangeSlider.boundedRangeModel.getMinimum()+step);
						}
					}
					else
					{
						if(thisJRangeSlider.boundedRangeModel.getMinimum()-step > thisJRangeSlider.boundedRangeModel.getMaximum())
						{
							thisJRangeSlider.boundedRangeModel.setMinimum(thisJRangeSlider.boundedRangeModel.getMaximum());
						}
						else
						{
							thisJRangeSlider.boundedRangeModel.setMinimum(thisJRangeSlider.boundedRangeModel.getMinimum()-step);
						}
					}

					thisJRangeSlider.repaint();
				}});

				try
				{
					sleep(100);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}
	}

	public class MaximumAutoAdjuster extends AutoAdjuster
	{
		public MaximumAutoAdjuster()
		{
		}

		/**
		 * Mirrors the minimum adjuster, moving the range maximum by half the offset per tick and
		 * flooring it at the minimum; the model pulls the selection down to fit.
		 */
		public void run()
		{
			while(runner == Thread.currentThread())
			{
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run()
				{
					int step = offset/2;

					if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
					{
						if(thisJRangeSlider.boundedRangeModel.getMaximum()+step < thisJRangeSlider.boundedRangeModel.getMinimum())
						{
							thisJRangeSlider.boundedRangeModel.setMaximum(thisJRangeSlider.boundedRangeModel.getMinimum());
						}
						else
						{
							thisJRangeSlider.boundedRangeModel.setMaximum(thisJRangeSlider.boundedRangeModel.getMaximum()+step);
						}
					}
					else
					{
						if(thisJRangeSlider.boundedRangeModel.getMaximum()-step < thisJRangeSlider.boundedRangeModel.getMinimum())
						{
							thisJRangeSlider.boundedRangeModel.setMaximum(thisJRangeSlider.boundedRangeModel.getMinimum());
						}
						else
						{
							thisJRangeSlider.boundedRangeModel.setMaximum(thisJRangeSlider.boundedRangeModel.getMaximum()-step);
						}
					}

					thisJRangeSlider.repaint();
				}});

				try
				{
					sleep(100);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}
	}

	public class MinViewAutoAdjuster extends AutoAdjuster
	{
		public MinViewAutoAdjuster()
		{
		}

		public void run()
		{
			while(runner == Thread.currentThread())
			{
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run()
				{
					// As with the range adjusters, the step is half the offset, and it is negated
					// in vertical mode because screen y grows downward.
					int step = offset/2;

					if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
					{
						thisJRangeSlider.minimumView += step;
					}
					else
					{
						thisJRangeSlider.minimumView -= step;
					}

					// The view is clamped to the model's range, and then to stay at least 1 below
					// maximumView, so the view never shrinks to nothing.
					if(thisJRangeSlider.minimumView < thisJRangeSlider.boundedRangeModel.getMinimum())
					{
						thisJRangeSlider.minimumView = thisJRangeSlider.boundedRangeModel.getMinimum();
					}

					if(thisJRangeSlider.minimumView >= thisJRangeSlider.maximumView)
					{
						thisJRangeSlider.minimumView = thisJRangeSlider.maximumView-1;
					}

					thisJRangeSlider.repaint();
				}});

				try
				{
					sleep(100);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}
	}

	public class MaxViewAutoAdjuster extends AutoAdjuster
	{
		public MaxViewAutoAdjuster()
		{
		}

		public void run()
		{
			while(runner == Thread.currentThread())
			{
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run()
				{
					// The maximum view end moves by half the offset per tick, in the same
					// direction rules as the minimum view adjuster.
					int step = offset/2;

					if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
					{
						thisJRangeSlider.maximumView += step;
					}
					else
					{
						thisJRangeSlider.maximumView -= step;
					}

					// The view is clamped to the model's maximum, and then to stay at least 1 above
					// minimumView, so the view never shrinks to nothing.
					if(thisJRangeSlider.maximumView > thisJRangeSlider.boundedRangeModel.getMaximum())
					{
						thisJRangeSlider.maximumView = thisJRangeSlider.boundedRangeModel.getMaximum();
					}

					if(thisJRangeSlider.maximumView <= thisJRangeSlider.minimumView)
					{
						thisJRangeSlider.maximumView = thisJRangeSlider.minimumView+1;
					}

					thisJRangeSlider.repaint();
				}});

				try
				{
					sleep(100);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// The Handles that modify the values of a JIntRangeSlider               //
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The handle that sets the lower value (the value of the
	 * boundedRangeModel).
	 */
	private class MinHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
	{
		int mouseDown;
		int mouseButtonPressed;

		public MinHandle()
		{
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}

		/**
		 * The handle's right column, or top row in vertical mode, sits on the pixel of the model
		 * value, so the handle lies just below the value on the scale. Example: value 0, view 0 to
		 * 100, 20-pixel handles and 1 pixel per value give x = 20, so the handle covers columns 1
		 * to 20.
		 */
		public void updateLocation()
		{
			double pixelsPerValue = getPixelsPerValue(getParent());

			if(orientation == HORIZONTAL)
			{
				int margin1 = minimumValueHandle.getWidth();

				double x = (boundedRangeModel.getValue()-minimumView)*pixelsPerValue+margin1;
				setLocation((int) Math.round(x)-getWidth()+1,0);
			}
			else
			{
				int margin1 = minimumValueHandle.getHeight();

				double y = getParent().getHeight()-1-((boundedRangeModel.getValue()-minimumView)*pixelsPerValue+margin1);
				setLocation(0,(int) Math.round(y));
			}
		}

		public void paint(Graphics graphic)
		{
			Graphics2D graphics = (Graphics2D) graphic;

			super.paint(graphics);
			graphics.setColor(getBackground());

			int w = getWidth(), h = getHeight();

			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				// A triangle whose flat side lies on the value edge and whose tip points toward
				// lower values, with a line along that edge marking the value; the vertical branch
				// points it downward.
				int x[] = {w-1,0,w-1};
				int y[] = {h/2-w+1,h/2,h/2+w-1};

				graphics.setPaint(new GradientPaint((float)w/2,(float)(-h*.4),new Color(.7f,.7f,1),(float)w/2,(float)(h*.3),Color.WHITE,true));
				graphics.fillPolygon(x,y,3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x,y,3);

				graphics.setColor(Color.BLACK);
				graphics.drawLine(getWidth()-1,0,getWidth()-1,getHeight());
			}
			else
			{
				int x[] = {w/2-h+1,w/2,w/2+h-1};
				int y[] = {0,h-1,0};

				graphics.setPaint(new GradientPaint((float)w/2,(float)(-h*.4),new Color(.7f,.7f,1),(float)w/2,(float)(h*.3),Color.WHITE,true));
				graphics.fillPolygon(x,y,3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x,y,3);

				graphics.setColor(Color.BLACK);
				graphics.drawLine(0,0,getWidth(),0);
			}
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			mouseButtonPressed = e.getButton();

			if(e.getButton() == MouseEvent.BUTTON1)
			{
				if(orientation == HORIZONTAL)
				{
					mouseDown = e.getX();
				}
				else
				{
					mouseDown = e.getY();
				}
			}
			// Right-click opens a value dialog seeded with the current lower value and applies the
			// result through setMinimumValue.
			if(e.getButton() == MouseEvent.BUTTON3)
			{
				setMinimumValue((int) JMiniValueDialog.getValue(this,getMinimumValue()));
			}
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent e)
		{
			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{
				// The movement is turned into whole values by truncating movement /
				// pixelsPerValue. A drag shorter than one value changes nothing and the handle
				// stays put, so the movement keeps adding up from the press point until it crosses
				// a value.
				double pixelsPerValue = getPixelsPerValue(getParent());

				if(orientation == HORIZONTAL)
				{
					int movement = e.getX()-mouseDown;
					int initialValue = boundedRangeModel.getValue();
					int initialExtent = boundedRangeModel.getExtent();
					int valueChange = (int) (movement/pixelsPerValue);

					if(movement > 0)
					{
						// Moving up, the extent shrinks before the value rises so the upper end
						// stays fixed near the range maximum. With range 0 to 100, value 80 and
						// extent 20, a drag of +5 gives 85 to 100, whereas raising the value first
						// would be clamped back to 80. Once the extent clamps to 0, the lower end
						// pushes the upper end along.
						boundedRangeModel.setExtent(initialExtent-valueChange);

						boundedRangeModel.setValue(initialValue+valueChange);
					}
					else if(movement < 0)
					{
						// Moving down, the value goes first; if it hits the range minimum, the
						// extent grows only by the distance actually moved. Example: minimum 0,
						// value 5, extent 10, a drag of -8 gives value 0 and extent 15, keeping
						// the upper end at 15.
						boundedRangeModel.setValue(initialValue+valueChange);

						if(initialValue+valueChange < boundedRangeModel.getMinimum())
						{
							boundedRangeModel.setExtent(initialExtent+initialValue-boundedRangeModel.getMinimum());
						}
						else
						{
							boundedRangeModel.setExtent(initialExtent-valueChange);
						}
					}
				}
				else
				{
					int movement = e.getY()-mouseDown;
					int initialValue = boundedRangeModel.getValue();
					int initialExtent = boundedRangeModel.getExtent();
					// Screen y grows downward, so the sign is flipped and an upward drag raises
					// the value.
					int valueChange = (int) (-movement/pixelsPerValue);

					if(movement < 0)
					{
						boundedRangeModel.setExtent(initialExtent-valueChange);

						boundedRangeModel.setValue(initialValue+valueChange);
					}
					else if(movement > 0)
					{
						boundedRangeModel.setValue(initialValue+valueChange);

						if(initialValue+valueChange < boundedRangeModel.getMinimum())
						{
							boundedRangeModel.setExtent(initialExtent+initialValue-boundedRangeModel.getMinimum());
						}
						else
						{
							boundedRangeModel.setExtent(initialExtent-valueChange);
						}
					}
				}

				setToolTipText(""+boundedRangeModel.getValue());

				thisJRangeSlider.repaint();
			}
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		public void ancestorMoved(HierarchyEvent e)
		{
		}

		/**
		 * The handle spans the parent's height, and its width is half that height rounded down to
		 * an even number, capped at 20. A 30-pixel parent gives 7 * 2 = 14, and 50 gives 24,
		 * capped to 20.
		 */
		public void ancestorResized(HierarchyEvent e)
		{
			if(orientation == HORIZONTAL)
			{
				int width = 20;

				if(getParent().getHeight()/4*2 < 20)
				{
					width = getParent().getHeight()/4*2;
				}

				setSize(width,getParent().getHeight());
			}
			else
			{
				int height = 20;

				if(getParent().getWidth()/4*2 < 20)
				{
					height = getParent().getWidth()/4*2;
				}

				setSize(getParent().getWidth(),height);
			}
		}
	}

	/**
	 * The bar between the two end handles; dragging it slides the whole selection without changing
	 * its extent.
	 */
	private class ExtentHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
	{
		int mouseDown;
		int mouseButtonPressed;

		public ExtentHandle()
		{
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}

		public void updateLocation()
		{
			setLocation(0,0);
			setSize(0,0);
		}

		/**
		 * Both arguments are ignored. Horizontally the left edge sits on the lower value's pixel,
		 * the column where the lower handle ends; vertically the top sits on the upper value's
		 * pixel, because values grow upward.
		 */
		public void setLocation(int x,int y)
		{
			double pixelsPerValue = getPixelsPerValue(getParent());

			if(orientation == HORIZONTAL)
			{
				int margin1 = minimumValueHandle.getWidth();

				double locationMin = (boundedRangeModel.getValue()-minimumView)*pixelsPerValue;
				super.setLocation((int) Math.round(locationMin)+margin1,0);
			}
			else
			{
				int margin1 = minimumValueHandle.getHeight();

				double locationMax = getParent().getHeight()-1-((boundedRangeModel.getValue()+boundedRangeModel.getExtent()-minimumView)*pixelsPerValue+margin1);
				super.setLocation(0,(int) Math.round(locationMax));
			}
		}

		/**
		 * Arguments are ignored and the length runs from the rounded lower pixel to the rounded
		 * upper pixel inclusive. Example: 2 pixels per value, value 10 and extent 5 give pixels 20
		 * and 30, so 11 pixels. Rounding each end separately keeps the edges on the same pixels
		 * the end handles use.
		 */
		public void setSize(int w,int h)
		{
			double pixelsPerValue = getPixelsPerValue(getParent());

			if(orientation == HORIZONTAL)
			{
				double locationMin = (boundedRangeModel.getValue()-minimumView)*pixelsPerValue;
				double locationMax = (boundedRangeModel.getValue()+boundedRangeModel.getExtent()-minimumView)*pixelsPerValue;

				int breath = (int) (Math.round(locationMax)-Math.round(locationMin))+1;
				super.setSize(breath,getParent().getHeight());
			}
			else
			{
				int margin1 = minimumValueHandle.getHeight();

				double locationMin = getParent().getHeight()-1-((boundedRangeModel.getValue()-minimumView)*pixelsPerValue+margin1);
				double locationMax = getParent().getHeight()-1-((boundedRangeModel.getValue()+boundedRangeModel.getExtent()-minimumView)*pixelsPerValue+margin1);

				int breath = (int) (Math.round(locationMin)-Math.round(locationMax))+1;
				super.setSize(getParent().getWidth(),breath);
			}
		}

		public void paint(Graphics graphic)
		{
			Graphics2D graphics = (Graphics2D) graphic;

			super.paint(graphics);
			graphics.setColor(getBackground());

			double w = getWidth(), h = getHeight();

			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				graphics.setPaint(new GradientPaint((float)w/2,(float)(-h*.4),new Color(.7f,.7f,1),(float)w/2,(float)(h*.3),Color.WHITE,true));

				double breath;

				// The drawn bar is a third of the height, capped at 30, and centred across the
				// handle; for a height of 20 that is about 7.2.
				breath = h/3.+.5;

				if(breath > 30)
				{
					breath = 30;
				}

				double y = h/2-breath/2;

				Rectangle2D rectangleShape = new Rectangle2D.Double(0,y,w-1,breath);
				graphics.fill(rectangleShape);
				graphics.setColor(Color.BLACK);

				rectangleShape = new Rectangle2D.Double(0,y,w-1,breath-1);
				graphics.draw(rectangleShape);

				graphics.setColor(Color.BLACK);
			}
			else
			{
				graphics.setPaint(new GradientPaint((float)(-w*.4),(float)h/2,new Color(.7f,.7f,1),(float)(w*.3),(float)h/2,Color.WHITE,true));

				double breath;

				breath = w/3.+.5;

				if(breath > 30)
				{
					breath = 30;
				}

				double x = w/2-breath/2;

				Rectangle2D rectangleShape = new Rectangle2D.Double((int) x,0,(int) breath,(int)h);
				graphics.fill(rectangleShape);
				graphics.setColor(Color.BLACK);

				rectangleShape = new Rectangle2D.Double((int) x,0,(int) breath-1,(int) h-1);
				graphics.drawRect((int) x,0,(int) breath-1,(int) h-1);

				graphics.setColor(Color.BLACK);
			}
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			mouseButtonPressed = e.getButton();

			if(e.getButton() == MouseEvent.BUTTON1)
			{
				if(orientation == HORIZONTAL)
				{
					mouseDown = e.getX();
				}
				else
				{
					mouseDown = e.getY();
				}
			}
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent e)
		{
			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{
				double pixelsPerValue = getPixelsPerValue(getParent());

				if(orientation == HORIZONTAL)
				{
					int movement = e.getX()-mouseDown;
					int initialValue = boundedRangeModel.getValue();
					// Only the value changes, and setValue keeps the extent and clamps the value
					// so the selection stays inside the range. With range 0 to 100, value 70 and
					// extent 20, a drag of +30 values stops at value 80.
					int valueChange = (int) (movement/pixelsPerValue);

					if(movement > 0)
					{
						boundedRangeModel.setValue(initialValue+valueChange);
					}
					else if(movement < 0)
					{
						boundedRangeModel.setValue(initialValue+valueChange);
					}
				}
				else
				{
					int movement = e.getY()-mouseDown;
					int initialValue = boundedRangeModel.getValue();
					int valueChange = (int) (-movement/pixelsPerValue);

					if(movement < 0)
					{
						boundedRangeModel.setValue(initialValue+valueChange);
					}
					else if(movement > 0)
					{
						boundedRangeModel.setValue(initialValue+valueChange);
					}
				}

				minimumValueHandle.setToolTipText(""+boundedRangeModel.getValue());
				maximumValueHandle.setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));

				thisJRangeSlider.repaint();
			}
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		public void ancestorMoved(HierarchyEvent e)
		{
		}

		/**
		 * The setSize override ignores the width and height worked out here and recomputes both
		 * from the model and view.
		 */
		public void ancestorResized(HierarchyEvent e)
		{
			if(orientation == HORIZONTAL)
			{
				int width = 20;

				if(getParent().getHeight()/4*2 < 20)
				{
					width = getParent().getHeight()/4*2;
				}

				setSize(width,getParent().getHeight());
			}
			else
			{
				int height = 20;

				if(getParent().getWidth()/4*2 < 20)
				{
					height = getParent().getWidth()/4*2;
				}

				setSize(getParent().getWidth(),height);
			}
		}
	}

	/**
	 * The handle that sets the upper value (value plus extent of the
	 * boundedRangeModel).
	 */
	private class MaxHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
	{
		int mouseDown;
		int mouseButtonPressed;

		public MaxHandle()
		{
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}

		/**
		 * The handle's left column, or bottom row in vertical mode, sits on the pixel of the upper
		 * value, so the handle lies just above it on the scale.
		 */
		public void updateLocation()
		{
			double pixelsPerValue = getPixelsPerValue(getParent());

			if(orientation == HORIZONTAL)
			{
				int margin1 = minimumValueHandle.getWidth();

				double x = (boundedRangeModel.getValue()+boundedRangeModel.getExtent()-minimumView)*pixelsPerValue+margin1;
				setLocation((int) Math.round(x),0);
			}
			else
			{
				int margin1 = minimumValueHandle.getHeight();

				double y = getParent().getHeight()-1-((boundedRangeModel.getValue()+boundedRangeModel.getExtent()-minimumView)*pixelsPerValue+margin1);
				setLocation(0,(int) Math.round(y)-getHeight()+1);
			}
		}

		public void paint(Graphics graphic)
		{
			Graphics2D graphics = (Graphics2D) graphic;

			super.paint(graphics);
			graphics.setColor(Color.BLUE);

			int w = getWidth(), h = getHeight();

			if(thisJRangeSlider.orientation == JIntRangeSlider.HORIZONTAL)
			{
				// The mirror of the lower handle's triangle: flat side on the value edge and tip
				// toward higher values, with the edge line drawn on the left, or along the bottom
				// in vertical mode.
				int x[] = {0,w-1,0};
				int y[] = {h/2-w+1,h/2,h/2+w-1};

				graphics.setPaint(new GradientPaint((float)w/2,(float)(-h*.4),new Color(.7f,.7f,1),(float)w/2,(float)(h*.3),Color.WHITE,true));
				graphics.fillPolygon(x,y,3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x,y,3);

				graphics.drawLine(0,0,0,getHeight());
			}
			else
			{
				int x[] = {w/2-h+1,w/2,w/2+h-1};
				int y[] = {h-1,0,h-1};

				graphics.setPaint(new GradientPaint((float)w/2,(float)(-h*.4),new Color(.7f,.7f,1),(float)w/2,(float)(h*.3),Color.WHITE,true));
				graphics.fillPolygon(x,y,3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x,y,3);

				graphics.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);
			}
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			mouseButtonPressed = e.getButton();

			if(e.getButton() == MouseEvent.BUTTON1)
			{
				if(orientation == HORIZONTAL)
				{
					mouseDown = e.getX();
				}
				else
				{
					mouseDown = e.getY();
				}
			}
			if(e.getButton() == MouseEvent.BUTTON3)
			{
				// Right-click opens a value dialog seeded with the current upper value and applies
				// it through setMaximumValue.
				setMaximumValue((int) JMiniValueDialog.getValue(this,getMaximumValue()));
			}
		}

		public void mouseReleased(MouseEvent e)
		{
		}

		public void mouseEntered(MouseEvent e)
		{
		}

		public void mouseExited(MouseEvent e)
		{
		}

		public void mouseDragged(MouseEvent e)
		{
			if(mouseButtonPressed == MouseEvent.BUTTON1)
			{
				double pixelsPerValue = getPixelsPerValue(getParent());

				if(orientation == HORIZONTAL)
				{
					int movement = e.getX()-mouseDown;
					// The extent changes by the truncated movement, and setExtent clamps it
					// between 0 and maximum - value.
					int valueChange = (int) (movement/pixelsPerValue);

					// With no extent left, a drag toward lower values first moves the value, so
					// both ends travel down together. Example: value 40, extent 0, a drag of -5
					// values gives 35 to 35. With extent above 0, an overshoot only clamps the
					// extent to 0 on that event.
					if(boundedRangeModel.getExtent() == 0 && movement < 0)
					{
						boundedRangeModel.setValue(boundedRangeModel.getValue()+valueChange);
					}

					boundedRangeModel.setExtent(boundedRangeModel.getExtent()+valueChange);
				}
				else
				{
					int movement = e.getY()-mouseDown;
					int valueChange = (int) (-movement/pixelsPerValue);

					// In vertical mode a downward drag is the move toward lower values, so the
					// test uses movement > 0.
					if(boundedRangeModel.getExtent() == 0 && movement > 0)
					{
						boundedRangeModel.setValue(boundedRangeModel.getValue()+valueChange);
					}

					boundedRangeModel.setExtent(boundedRangeModel.getExtent()+valueChange);
				}

				setToolTipText(""+(boundedRangeModel.getValue()+boundedRangeModel.getExtent()));

				thisJRangeSlider.repaint();
			}
		}

		public void mouseMoved(MouseEvent e)
		{
		}

		public void ancestorMoved(HierarchyEvent e)
		{
		}

		/**
		 * Uses the same sizing rule as the lower handle; getPixelsPerValue subtracts both handles'
		 * sizes and positions everything from the lower handle's size.
		 */
		public void ancestorResized(HierarchyEvent e)
		{
			if(orientation == HORIZONTAL)
			{
				int width = 20;

				if(getParent().getHeight()/4*2 < 20)
				{
					width = getParent().getHeight()/4*2;
				}

				setSize(width,getParent().getHeight());
			}
			else
			{
				int height = 20;

				if(getParent().getWidth()/4*2 < 20)
				{
					height = getParent().getWidth()/4*2;
				}

				setSize(getParent().getWidth(),height);
			}
		}
	}

	/**
	 * Opens a horizontal and a vertical slider, each with text fields, range handles and view
	 * handles, in separate frames.
	 */
	public static void main(String arg[])
	{
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JIntRangeSlider rangeSlider = new JIntRangeSlider(HORIZONTAL,0,100,0,100,true,true,true);
		Util.setSize(rangeSlider,300,30);
		frame.add(rangeSlider);
		frame.pack();
		frame.setVisible(true);

		JFrame frame2 = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JIntRangeSlider rangeSlider2 = new JIntRangeSlider(VERTICAL,0,100,0,100,true,true,true);
		Util.setSize(rangeSlider2,30,300);
		frame2.add(rangeSlider2);
		frame2.pack();
		frame2.setVisible(true);
	}
}
