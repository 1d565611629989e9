/*
 * Shows and edits a selected sub-range, from value to value plus extent, of a
 * DoubleBoundedRangeModel whose bounds are minimum and maximum, drawn on a track that maps the
 * window minimumView to maximumView onto pixels. The track panel has no layout manager: each paint
 * of the slider first has MinHandle, ExtentHandle and MaxHandle recompute their bounds from the
 * model through getPixelsPerValue, and dragging them writes value and extent back to the model.
 * The model's change events come back to stateChanged, which refreshes the two text fields, the
 * floating value labels and the tooltips. Optional SpringHandles beside the track each run a
 * background AutoAdjuster thread. While such a handle is held off centre, that thread has the
 * event thread shift a range or view bound every 100 ms by the drag offset times stepSize.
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every constructor chains to the main one, which registers the slider on its model, so changes
 * from a handle, a text field or outside code all reach stateChanged.
 */
public class JDoubleRangeSlider extends JComponent implements ImageObserver, MenuContainer, SwingConstants, Accessible, Serializable, ChangeListener {

	public static final int HORIZONTAL = SwingConstants.HORIZONTAL;
	public static final int VERTICAL = SwingConstants.VERTICAL;
	/**
	 * HORIZONTAL maps values left to right; any other value takes the vertical branches, where
	 * larger values sit higher on screen and screen y is inverted.
	 */
	int orientation;
	
	double majorTickSpacing;
	double minorTickSpacing;
	int snapToTicks;

	ChangeEvent changeEvent = new ChangeEvent(this);
	/**
	 * Outer instance kept for the inner handle and adjuster classes, which call repaint on it.
	 */
	JDoubleRangeSlider thisJRangeSlider = this;
	
	/**
	 * Holds the selection as value and extent inside minimum and maximum; the selection's upper
	 * end is always read as value plus extent.
	 */
	DoubleBoundedRangeModel boundedRangeModel;
	MinHandle minimumValueHandle = new MinHandle();
	ExtentHandle extentHandle = new ExtentHandle();
	MaxHandle maximumValueHandle = new MaxHandle();

	/**
	 * minTextField and maxTextField show the selection's ends and apply a typed value on Enter;
	 * they join the layout only when isTextField is true.
	 */
	JTextField minTextField = new JTextField();
	JTextField maxTextField = new JTextField();

	/**
	 * The range spring handles shift the model's minimum and maximum, the view ones below shift
	 * minimumView and maximumView; each sits alone in its own box panel, whose size it follows.
	 */
	SpringHandle minimumRangeHandle = new SpringHandle(new MinimumAutoAdjuster());
	SpringHandle maximumRangeHandle = new SpringHandle(new MaximumAutoAdjuster());
	JPanel minimumRangeSpringHandleBox = new JPanel();
	JPanel maximumRangeSpringHandleBox = new JPanel();
	
	SpringHandle minimumViewHandle = new SpringHandle(new MinViewAutoAdjuster());
	SpringHandle maximumViewHandle = new SpringHandle(new MaxViewAutoAdjuster());
	JPanel minimumViewSpringHandleBox = new JPanel();
	JPanel maximumViewSpringHandleBox = new JPanel();

	/**
	 * minimumView and maximumView are the values shown at the track's two ends; the constructor
	 * sets them to the range, and getPixelsPerValue divides by their difference.
	 */
	double minimumView = 0;
	double maximumView = 0;
	/**
	 * Value moved per tick and per pixel of spring offset: with stepSize 0.01 and a handle held 5
	 * pixels right, a bound moves 0.05 every 100 ms.
	 */
	double stepSize = 1;

	/**
	 * At most four fraction digits and no trailing zeros: 2.0 shows as 2 and 1.23456 as 1.2346.
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.####");
	/**
	 * When set, stateChanged appends the function's result for each end after a colon.
	 */
	Function function = null;
	/**
	 * Floating labels over the track, visible only while a value handle is dragged with the left
	 * button; stateChanged sizes them to their text.
	 */
	JTextField minimumSlidingValueTextField = new JTextField();
	JTextField maximumSlidingValueTextField = new JTextField();
	/**
	 * Track panel: paints its frame, a bar over the model's whole range and the view's end values,
	 * then the handles as children.
	 */
	JPanel actualSlider = new JPanel(){
		public void paint(Graphics graphic){
			super.paint(graphic);
			Graphics2D graphics = (Graphics2D) graphic;
			
			graphics.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);

			double w = this.getWidth();
			double h = this.getHeight();
			double bh = 6;
			
			// The bar covers the model's minimum to maximum, not the selection; parts outside the
			// view fall outside the panel.
			double minimum = boundedRangeModel.getMinimum();
			double maximum = boundedRangeModel.getMaximum();
			
			double pixelsPerValue = getPixelsPerValue(this);
			
			// Pixel offsets from the view start: at 16 pixels per value with the view starting at
			// 0, minimum 0 and maximum 5 give 0 and 80, so the bar is 80 pixels long.
			double startPixel = (minimum - minimumView) * pixelsPerValue;
			double endPixel = (maximum - minimumView) * pixelsPerValue;
			
			
			int barSize = (int) Math.round((endPixel - startPixel));
			
			if(thisJRangeSlider.orientation == JDoubleRangeSlider.HORIZONTAL){
				// The bar is shifted by the min handle's width, the same margin the handles add,
				// so its ends line up with the handles' marker lines.
				int margin1 = minimumValueHandle.getWidth();
				
				// A cyclic gradient from pale blue to white across the bar's bh-pixel thickness.
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-bh * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (bh * .4), Color.WHITE, true));
				Rectangle2D rectangleShape = new Rectangle2D.Double(startPixel + margin1, h / 2 - bh / 2, barSize, bh );
				graphics.fill(rectangleShape);
				
				graphics.setColor(new Color(.6f,.6f,1));
				rectangleShape = new Rectangle2D.Double(startPixel + margin1, h / 2 - bh / 2, barSize, bh - 1 );
				graphics.draw(rectangleShape);
				
				// The view end label is right-aligned by measuring its width in the panel's font;
				// the start label sits at the left, both on the bottom line.
				String string = decimalFormat.format(maximumView);
				int stringWidth = SwingUtilities.computeStringWidth(getFontMetrics(this.getFont()), string);
				
				graphics.setColor(Color.BLACK);
				graphics.drawString(decimalFormat.format(minimumView), 1, this.getHeight() - 2);
				graphics.drawString(string, this.getWidth() - stringWidth - 1, this.getHeight() - 2);
				
			}else{
				// Vertically the y of a value is height - 1 - (pixel offset + margin), counted up
				// from the bottom, so the bar's top edge is at the maximum's pixel.
				int margin1 = maximumValueHandle.getHeight();
				
				graphics.setPaint(new GradientPaint((float) (-bh * .4), (float)  w / 2, new Color(.7f, .7f, 1), (float) (bh * .4), (float) w / 2, Color.WHITE, true));
				
				Rectangle2D rectangleShape = new Rectangle2D.Double(w / 2 - bh / 2, this.getHeight() - 1 - endPixel - margin1, bh, barSize);
				graphics.fill(rectangleShape);
				
				graphics.setColor(new Color(.6f,.6f,1));
				rectangleShape = new Rectangle2D.Double(w / 2 - bh / 2, this.getHeight() - 1 - endPixel - margin1, bh - 1, barSize);
				graphics.draw(rectangleShape);
				
				graphics.setColor(Color.BLACK);
				// The view's maximum is printed near the top at baseline 12 and its minimum on the
				// bottom line.
				graphics.drawString(decimalFormat.format(maximumView), 1,12);
				graphics.drawString(decimalFormat.format(minimumView), 1,this.getHeight() - 2);
			}
			
			// super.paint has drawn the children already, but the bar and labels went over them
			// since; painting the children again puts the handles back on top.
			paintChildren(graphic);
		}
	};
	
	/**
	 * Spring handle: a 7-pixel bar kept at the centre of its box plus the AutoAdjuster's offset. A
	 * left-button drag moves it off centre and so sets the offset; releasing sets the offset back
	 * to 0, which stops the adjuster's changes.
	 */
	@SuppressWarnings("serial")
	private class SpringHandle extends JComponent implements HierarchyBoundsListener, MouseListener, MouseMotionListener {
		double step = 1;
		/**
		 * Pointer position along the track axis at the last left-button press, in this handle's
		 * own coordinates.
		 */
		int mouseDown;
		int mouseButtonPressed;
		SpringHandle thisSpringHandle = this;
		AutoAdjuster autoAdjuster;
		
		public SpringHandle(AutoAdjuster autoAdjuster){
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
			this.autoAdjuster = autoAdjuster;
			this.setLayout(null);
		}

		// The adjuster polls only while the handle is displayable: disposing the window ends its
		// thread, which would otherwise keep the slider alive, and showing it again starts a new one.
		public void addNotify(){
			super.addNotify();
			autoAdjuster.startRunning();
		}

		public void removeNotify(){
			autoAdjuster.stopRunning();
			super.removeNotify();
		}

		public void setStep(double step){
			this.step = step;
		}
		
		public double getStep(){
			return step;
		}
		
		/**
		 * setLocation ignores its arguments, so this only recomputes the centred position.
		 */
		public void updateLocation(){
			this.setLocation(0, 0);
		}

		// The handle sits in the middle of its box, shifted by the current drag offset.
		public void setLocation( int x, int y){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				// Example: a 19-pixel box, a 7-pixel handle and offset 5 give 5 + 9 - 3 = 11,
				// using integer halves.
				double location = autoAdjuster.getOffset() + this.getParent().getWidth() / 2 - this.getWidth()/2;
				
				super.setLocation((int) location, 0);
			}else{
				super.setLocation(0, autoAdjuster.getOffset() + this.getParent().getHeight() / 2 - this.getHeight()/2);
			}
		}
		
		public void paint( Graphics graphic){
			Graphics2D graphics = (Graphics2D) graphic;
			int w = this.getWidth();
			int h = this.getHeight();
			// setSize ignores its arguments, so this reapplies the fixed thickness and the box's
			// other dimension after w and h were read.
			this.setSize(0,0);
			
			graphics.setColor(Color.BLACK);
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				// A centre line across the full length plus a filled block over the middle half.
				graphics.drawLine(w / 2, 0, w / 2, h);
				graphics.fillRect(0, h / 4, w, h / 2);
				graphics.drawRect(0, h / 4, w, h / 2);

			}else{
				graphics.drawLine(0, h / 2, w , h / 2);
				graphics.fillRect(w / 4, 0, w / 2, h);
				graphics.drawRect(w / 4, 0 , w / 2, h);
			}
		}
		
		/**
		 * Thickness is fixed at 7 pixels and the other dimension always follows the parent box,
		 * whatever size is asked for.
		 */
		public void setSize(int width, int height){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				super.setSize(7, this.getParent().getHeight());
			}else{
				super.setSize(this.getParent().getWidth(), 7);
			}
		}
		
		public void ancestorMoved( HierarchyEvent e){
		}
		
		/**
		 * When the box changes size the handle refits to it and recentres.
		 */
		public void ancestorResized( HierarchyEvent e){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				this.setSize(7, this.getParent().getHeight());
			}else{
				this.setSize(this.getParent().getWidth(), 7);
			}
			updateLocation();
		}

		public void mouseClicked( MouseEvent e){
			
		}
		
		/**
		 * Only the left button starts a drag; the right-button dialog is attached by the slider's
		 * constructor.
		 */
		public void mousePressed( MouseEvent e ){
			mouseButtonPressed = e.getButton();
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					mouseDown = e.getX();
				}else{
					mouseDown = e.getY();					
				}
			}
		}
		
		public void mouseReleased( MouseEvent e ){
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				// Offset 0 recentres the handle on the next paint and makes the adjuster skip its
				// ticks.
				autoAdjuster.setOffset(0);
				thisJRangeSlider.repaint();
			}
		}
		
		public void mouseEntered( MouseEvent e ){
			
		}
		
		public void mouseExited( MouseEvent e ){
			
		}

		public void mouseDragged( MouseEvent e ){
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					// e.getX is relative to the handle, which each repaint moves by the offset, so
					// adding e.getX minus the press point keeps the offset following the pointer:
					// pressed at x 3 and dragged to x 8, the offset grows by 5 and the handle
					// follows by 5 pixels.
					autoAdjuster.setOffset(autoAdjuster.getOffset() + e.getX() - mouseDown);
				}else{
					autoAdjuster.setOffset(autoAdjuster.getOffset() + e.getY() - mouseDown);
				}
				thisJRangeSlider.repaint();
			}
		}
		
		public void mouseMoved( MouseEvent e ){
			
		}
		
		/**
		 * Stops the adjuster thread's loop once this handle is finalized, as removeNotify does.
		 */
		public void finalize(){
			autoAdjuster.stopRunning();
		}
	}

	/**
	 * Background thread base class: subclasses loop while they run on the thread last started by
	 * startRunning, have the event thread apply offset times stepSize every 100 ms, and do nothing
	 * while offset is 0. offset is written by the event thread and read by this one.
	 */
	public class AutoAdjuster extends Thread {
		/**
		 * Clearing this ends the loop at its next check, at most one 100 ms sleep later.
		 */
		volatile Thread runner;
		/**
		 * Drag offset in pixels, signed along the screen axis: positive means right or down.
		 */
		volatile int offset = 0;
		
		public void setOffset(int offset){
			this.offset = offset;
		}
		
		public int getOffset(){
			return offset;
		}
		
		/**
		 * Each call starts a new thread running this object's run; an earlier one exits at its
		 * next check because runner no longer names it.
		 */
		public void startRunning(){
			runner = new Thread(this);
			runner.start();
		}

		public void stopRunning(){
			runner = null;
		}
	}

	/**
	 * Shifts the model's minimum; in either orientation the new minimum is at most the current
	 * maximum.
	 */
	public class MinimumAutoAdjuster extends AutoAdjuster {
		public MinimumAutoAdjuster() {
			super();
		}
		
		/**
		 * Posts a task every 100 ms while offset is nonzero; the task reads offset again when it
		 * runs on the event thread, so one posted just before a release applies a step of 0.
		 */
		@Override
		public void run() {
			while(runner == Thread.currentThread()){
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run() {
					// Horizontally a drag right raises the minimum; vertically the step is
					// subtracted, since downward motion means lower values: stepSize 0.01 and
					// offset -4 raise the minimum by 0.04 per tick.
					double step = (offset * stepSize);
					if(orientation == JDoubleRangeSlider.HORIZONTAL){
						if((boundedRangeModel.getMinimum() + step) > boundedRangeModel.getMaximum()){
							boundedRangeModel.setMinimum(boundedRangeModel.getMaximum());
						}else{
							boundedRangeModel.setMinimum(boundedRangeModel.getMinimum() + step);
						}
					}else{
						if((boundedRangeModel.getMinimum() - step) > boundedRangeModel.getMaximum()){
							boundedRangeModel.setMinimum(boundedRangeModel.getMaximum());
						}else{
							boundedRangeModel.setMinimum(boundedRangeModel.getMinimum() - step);
						}
					}
					thisJRangeSlider.repaint();
				}});
				try {
					// The sleep sets the tick rate; an interrupt only makes the next check come
					// early.
					sleep(100);
				} catch (InterruptedException e) { }
			}
			System.out.println("stopping run");
		}
	}
	
	/**
	 * Mirror of MinimumAutoAdjuster: shifts the model's maximum and never leaves it below the
	 * minimum.
	 */
	public class MaximumAutoAdjuster extends AutoAdjuster {
		public MaximumAutoAdjuster() {
			super();
		}

		@Override
		public void run() {
			while(runner == Thread.currentThread()){
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run() {
					double step = (offset * stepSize);
					if(orientation == JDoubleRangeSlider.HORIZONTAL){
						// A step that would cross the minimum lands the maximum on it, giving an
						// empty range rather than an inverted one.
						if((boundedRangeModel.getMaximum() + step) < boundedRangeModel.getMinimum()){
							boundedRangeModel.setMaximum(boundedRangeModel.getMinimum());
						}else{
							boundedRangeModel.setMaximum(boundedRangeModel.getMaximum() + step);
						}
					}else{
						if((boundedRangeModel.getMaximum() - step) < boundedRangeModel.getMinimum()){
							boundedRangeModel.setMaximum(boundedRangeModel.getMinimum());
						}else{
							boundedRangeModel.setMaximum(boundedRangeModel.getMaximum() - step);
						}
					}
					thisJRangeSlider.repaint();
				}});
				try {
					sleep(100);
				} catch (InterruptedException e) { }
			}
			System.out.println("stopping run");
		}
	}
	
	/**
	 * Shifts minimumView, the value shown at the track's start, so the track can show only part of
	 * the range.
	 */
	public class MinViewAutoAdjuster extends AutoAdjuster {
		public MinViewAutoAdjuster() {
			super();
		}

		@Override
		public void run() {
			while(runner == Thread.currentThread()){
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run() {
					double step = (offset * stepSize);
					if(orientation == JDoubleRangeSlider.HORIZONTAL){
						// Example: view 0 to 5, stepSize 0.01 and offset 10 on a horizontal slider
						// make minimumView 0.1 after one tick.
						minimumView = minimumView + step;
					}else{
						minimumView = minimumView - step;
					}
					
					// The view start stays no lower than the range minimum and a stepSize below
					// maximumView, so the view never shrinks to nothing; the second check wins if
					// the two conflict.
					if(minimumView < boundedRangeModel.getMinimum()){
						minimumView = boundedRangeModel.getMinimum();
					}
					if(minimumView >= maximumView){
						minimumView = maximumView - stepSize;
					}
					thisJRangeSlider.repaint();
				}});
				try {
					sleep(100);
				} catch (InterruptedException e) { }
			}
			System.out.println("stopping run");
		}
	}
	
	/**
	 * Shifts maximumView the way MinViewAutoAdjuster shifts minimumView, bounded by the range
	 * maximum and by minimumView.
	 */
	public class MaxViewAutoAdjuster extends AutoAdjuster {
		public MaxViewAutoAdjuster() {
			super();
		}

		@Override
		public void run() {
			while(runner == Thread.currentThread()){
				if(offset != 0) SwingUtilities.invokeLater(new Runnable() { public void run() {
					double step = (offset * stepSize);
					if(orientation == JDoubleRangeSlider.HORIZONTAL){
						maximumView = maximumView + step;
					}else{
						maximumView = maximumView - step;
					}
					
					// The view end stays no higher than the range maximum and a stepSize above
					// minimumView, so the view never shrinks to nothing; the second check wins if
					// the two conflict.
					if(maximumView > boundedRangeModel.getMaximum()){
						maximumView = boundedRangeModel.getMaximum();
					}
					if(maximumView <= minimumView){
						maximumView = minimumView + stepSize;
					}
					
					thisJRangeSlider.repaint();
				}});
				try {
					sleep(100);
				} catch (InterruptedException e) { }
			}
			System.out.println("stopping run");
		}
	}
	
	

	
	/**
	 * Handle at the selection's lower end: its edge next to the selection marks value, a left drag
	 * moves value while keeping the upper end, and a right click asks for a value through
	 * JMiniValueDialog.
	 */
	@SuppressWarnings("serial")
	private class MinHandle extends JComponent implements HierarchyBoundsListener, MouseListener, MouseMotionListener {
		int mouseDown;
		int mouseButtonPressed;
		
		public MinHandle(){
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}

		public void updateLocation(){
			// Example: 16 pixels per value, view from 0, 10-pixel handle and value 1 give location
			// 26, so the handle spans 17 to 26 with its marker line at 26.
			double pixelsPerValue = getPixelsPerValue(this.getParent());
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int margin1 = minimumValueHandle.getWidth();
				double location = (boundedRangeModel.getValue() - minimumView) * pixelsPerValue + margin1;
				
				setLocation((int) Math.round(location) - this.getWidth() + 1, 0);
				
				// The label goes left of the handle when it fits inside the panel, else just right
				// of the value, on the panel's bottom edge.
				if((int) Math.round(location) - this.getWidth()/2 - minimumSlidingValueTextField.getWidth() - 2 > 0){
					minimumSlidingValueTextField.setLocation((int) Math.round(location) - this.getWidth() /2 - minimumSlidingValueTextField.getWidth() - 2, this.getParent().getHeight() - minimumSlidingValueTextField.getHeight());
				}else{
					minimumSlidingValueTextField.setLocation((int) Math.round(location) + 2, this.getParent().getHeight() - minimumSlidingValueTextField.getHeight());
				}
				
			}else{
				int margin1 = minimumValueHandle.getHeight();
				// Vertically the value's pixel is counted up from the bottom and the handle hangs
				// below it, its top edge marking the value.
				double location = this.getParent().getHeight() - 1 - ((boundedRangeModel.getValue() - minimumView)*pixelsPerValue + margin1);
				setLocation(0, (int)Math.round(location));
				
				// The label goes above the handle when that stays below y 0, else below the
				// handle's middle.
				if((int) Math.round(location) - this.getHeight()/2 - 2> 0){
					minimumSlidingValueTextField.setLocation(0, (int) Math.round(location) - this.getHeight()/2 - 2);
				}else{
					minimumSlidingValueTextField.setLocation(0, (int) Math.round(location) + this.getHeight()/2);
				}
			}
		}
		
		public void paint( Graphics graphic){
			Graphics2D graphics = (Graphics2D) graphic;
			super.paint(graphics);
			graphics.setColor(this.getBackground());
			int w = this.getWidth();
			int h = this.getHeight();
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				// Triangle pointing away from the selection: tip at x 0, base on the right edge,
				// half-height of width minus 1, with the marker line drawn on that edge.
				int[] x = {w - 1, 0, w - 1};
				int[] y = {h/2 - w + 1, h/2, h/2 + w - 1};
				
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-h * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (h * .3), Color.WHITE, true));

				graphics.fillPolygon(x, y, 3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x, y, 3);
				
				graphics.setColor(Color.BLACK);
				graphics.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight());
			}else{
				// Vertical triangle: base along the top edge, where the value is, tip at the
				// bottom.
				int[] x = {w/2 - h + 1, w/2, w/2 + h - 1};
				int[] y = {0, h - 1, 0};
				
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-h * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (h * .3), Color.WHITE, true));
				
				graphics.fillPolygon(x, y, 3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x, y, 3);
				
				graphics.setColor(Color.BLACK);
				graphics.drawLine(0, 0, this.getWidth(), 0);
			}
		}
		
		public void mouseClicked( MouseEvent e){
			
		}
		
		/**
		 * Left button shows the floating label and records the press point; right button sets the
		 * minimum value to what JMiniValueDialog returns, starting from the current one.
		 */
		public void mousePressed( MouseEvent e ){
			mouseButtonPressed = e.getButton();
			if(e.getButton() == MouseEvent.BUTTON1){
				minimumSlidingValueTextField.setVisible(true);
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					mouseDown = e.getX();
				}else{
					mouseDown = e.getY();					
				}
			}

			if(e.getButton() == MouseEvent.BUTTON3){
				setMinimumValue(JMiniValueDialog.getValue(this, getMinimumValue()));
			}
		}
		
		public void mouseReleased( MouseEvent e ){
			if(e.getButton() == MouseEvent.BUTTON1){
				minimumSlidingValueTextField.setVisible(false);
			}
		}
		
		public void mouseEntered( MouseEvent e ){
			
		}
		
		public void mouseExited( MouseEvent e ){}

		public void mouseDragged( MouseEvent e ){
			// mouseButtonPressed holds the button of the last press, so a drag begun with another
			// button changes nothing.
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				double pixelsPerValue = getPixelsPerValue(this.getParent());
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					int movement = e.getX() - mouseDown;
					double initialValue = boundedRangeModel.getValue();
					double initialExtent = boundedRangeModel.getExtent();
					// Example: 16 pixels per value and a move of 8 pixels right give valueChange
					// 0.5; no movement changes nothing.
					double valueChange = movement / pixelsPerValue;
					
					// Moving up, extent shrinks before value grows, so value plus extent never
					// exceeds its old sum between the two calls and ends where it was.
					if(movement > 0){
						boundedRangeModel.setExtent(initialExtent - valueChange);
						boundedRangeModel.setValue(initialValue + valueChange);
					}else if(movement < 0){
						// Moving down, value drops first; if it was asked to go below the range
						// minimum, the extent is computed from the minimum instead: value 1,
						// extent 3, minimum 0 and valueChange -2 give extent 3 + 1 - 0 = 4,
						// keeping the upper end at 4 when the value sits at 0.
						boundedRangeModel.setValue(initialValue + valueChange);
						if((initialValue + valueChange) < boundedRangeModel.getMinimum()){
							boundedRangeModel.setExtent(initialExtent + initialValue - boundedRangeModel.getMinimum());
						}else{
							boundedRangeModel.setExtent(initialExtent - valueChange);
							
						}
					}
				}else{
					int movement = e.getY() - mouseDown;
					double initialValue = boundedRangeModel.getValue();
					double initialExtent = boundedRangeModel.getExtent();
					// Screen y grows downward, so the sign is flipped: dragging up, movement below
					// 0, raises the value.
					double valueChange = -movement / pixelsPerValue;
					
					if(movement < 0){
						boundedRangeModel.setExtent(initialExtent - valueChange);
						boundedRangeModel.setValue(initialValue + valueChange);
					}else if(movement > 0){
						boundedRangeModel.setValue(initialValue + valueChange);
						if((initialValue + valueChange) < boundedRangeModel.getMinimum()){
							boundedRangeModel.setExtent(initialExtent + initialValue - boundedRangeModel.getMinimum());
						}else{
							boundedRangeModel.setExtent(initialExtent - valueChange);
							
						}
					}
				}
				thisJRangeSlider.repaint();
			}
		}
		
		public void mouseMoved( MouseEvent e ){
			
		}
		
		public void ancestorMoved( HierarchyEvent e ){

		}
		
		/**
		 * Thickness is 20 pixels, or less on a thin track: the cross size divided by 4 then
		 * doubled, so a 30-pixel-high track gives 30 / 4 * 2 = 14.
		 */
		public void ancestorResized( HierarchyEvent e ){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int width = 20;
				if((this.getParent().getHeight()/4*2) < 20){
					width = this.getParent().getHeight()/4*2;
				}
				this.setSize(width, this.getParent().getHeight());
			}else{
				int height = 20;
				if((this.getParent().getWidth()/4*2) < 20){
					height = this.getParent().getWidth()/4*2;
				}
				this.setSize(this.getParent().getWidth(), height);
			}
		}
	}

	/**
	 * Bar between the two value handles; dragging it shifts value with the extent unchanged, so
	 * the whole selection moves. Its setLocation and setSize ignore their arguments and derive the
	 * bounds from the model and view.
	 */
	@SuppressWarnings("serial")
	private class ExtentHandle extends JComponent implements HierarchyBoundsListener, MouseListener, MouseMotionListener {
		int mouseDown;
		int mouseButtonPressed;
		
		public ExtentHandle(){
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}
		
		/**
		 * Both setters are called only to rerun their model-based computations; the zeros are
		 * ignored.
		 */
		public void updateLocation(){
			setLocation(0, 0);
			setSize(0, 0);
		}
		
		public void setLocation(int x, int y){
			double pixelsPerValue = getPixelsPerValue(this.getParent());
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int margin1 = minimumValueHandle.getWidth();
				// Horizontally the left edge is the value's pixel plus the min handle margin: 16
				// pixels per value, value 1 and margin 10 give x 26, the min handle's marker.
				double locationMin = (boundedRangeModel.getValue() - minimumView) * pixelsPerValue;
				super.setLocation((int) Math.round(locationMin) + margin1,0);
			}else{
				int margin1 = minimumValueHandle.getHeight();
				// Vertically the top edge is the upper end's pixel, since higher values sit higher
				// on screen.
				double locationMax = this.getParent().getHeight() - 1 - (((boundedRangeModel.getValue() + boundedRangeModel.getExtent()) - minimumView)*pixelsPerValue + margin1);
				super.setLocation(0, (int) Math.round(locationMax));
			}
		}
		
		public void setSize(int width, int height){
			double pixelsPerValue = getPixelsPerValue(this.getParent());
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				double locationMin = (boundedRangeModel.getValue() - minimumView) * pixelsPerValue;
				double locationMax = (boundedRangeModel.getValue() + boundedRangeModel.getExtent() - minimumView) * pixelsPerValue;
				
				// Length spans both rounded end pixels inclusive: a selection 1 to 4 at 16 pixels
				// per value gives 64 - 16 + 1 = 49, from the min handle's marker at 26 to the max
				// handle's at 74.
				int breath = (int) ((Math.round(locationMax) - Math.round(locationMin))) + 1;
				super.setSize(breath, this.getParent().getHeight());
			}else{
				int margin1 = minimumValueHandle.getHeight();
				double locationMin = this.getParent().getHeight() - 1  - ((boundedRangeModel.getValue() - minimumView)*pixelsPerValue + margin1);
				double locationMax = this.getParent().getHeight() - 1  - ((boundedRangeModel.getValue() + boundedRangeModel.getExtent() - minimumView)*pixelsPerValue + margin1);
				int breath = (int) ((Math.round(locationMin) - Math.round(locationMax))) + 1;
				super.setSize(this.getParent().getWidth(), breath);				
			}
		}
		
		public void paint( Graphics graphic){
			Graphics2D graphics = (Graphics2D) graphic;
			super.paint(graphics);
			graphics.setColor(this.getBackground());
			double w = this.getWidth();
			double h = this.getHeight();
			
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-h * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (h * .3), Color.WHITE, true));
				
				// Bar thickness is a third of the height plus half a pixel, capped at 30, centred
				// across the handle.
				double breath = (h/3) + .5f;
				if(breath > 30){breath = 30;}
				double corner = h / 2 - breath / 2;
				Rectangle2D rectangleShape = new Rectangle2D.Double(0,corner,w - 1, breath);
				graphics.fill(rectangleShape);
				graphics.setColor(Color.BLACK);
				rectangleShape = new Rectangle2D.Double(0,corner,w - 1, breath - 1);
				graphics.draw(rectangleShape);
				
				graphics.setColor(Color.BLACK);
				
			}else{
				graphics.setPaint(new GradientPaint((float) (-w * .4), (float) h / 2, new Color(.7f, .7f, 1), (float) (w * .3), (float) h / 2, Color.WHITE, true));
								
				double breath = (w/3) + .5f;
				if(breath > 30){breath = 30;}
				double corner = w / 2 - breath / 2;
				Rectangle2D rectangleShape = new Rectangle2D.Double((int) corner, 0, (int) breath, (int) h);
				graphics.fill(rectangleShape);
				graphics.setColor(Color.BLACK);
				rectangleShape = new Rectangle2D.Double(corner,0,breath - 1, h - 1);
				graphics.draw(rectangleShape);
				
				graphics.setColor(Color.BLACK);
			}
		}
		
		public void mouseClicked( MouseEvent e){
			
		}
		
		public void mousePressed( MouseEvent e ){
			mouseButtonPressed = e.getButton();
			if(e.getButton() == MouseEvent.BUTTON1){
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					mouseDown = e.getX();
				}else{
					mouseDown = e.getY();					
				}
			}
		}
		
		public void mouseReleased( MouseEvent e ){
			
		}
		
		public void mouseEntered( MouseEvent e ){
			
		}
		
		public void mouseExited( MouseEvent e ){}

		public void mouseDragged( MouseEvent e ){
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				double pixelsPerValue = getPixelsPerValue(this.getParent());
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					
					int movement = e.getX() - mouseDown;
					double initialValue = boundedRangeModel.getValue();
					// Only the value moves; with the extent untouched, both ends shift by
					// valueChange.
					double valueChange = movement / pixelsPerValue;
					if(movement > 0){
						boundedRangeModel.setValue(initialValue + valueChange);
					}else if(movement < 0){
						boundedRangeModel.setValue(initialValue + valueChange);
					}
					
				}else{
					int movement = e.getY() - mouseDown;
					double initialValue = boundedRangeModel.getValue();
					// Screen y grows downward, so dragging up raises the value.
					double valueChange = -movement / pixelsPerValue;
					if(movement < 0){
						boundedRangeModel.setValue(initialValue + valueChange);
					}else if(movement > 0){
						boundedRangeModel.setValue(initialValue + valueChange);
					}
				}

				// Tooltips show the new ends in the shared decimal format.
				minimumValueHandle.setToolTipText(decimalFormat.format(boundedRangeModel.getValue()));
				maximumValueHandle.setToolTipText(decimalFormat.format(boundedRangeModel.getValue() + boundedRangeModel.getExtent()));
				
				thisJRangeSlider.repaint();
			}
		}
		
		public void mouseMoved( MouseEvent e ){
			
		}
		
		public void ancestorMoved( HierarchyEvent e ){
		}
		
		/**
		 * setSize ignores its arguments here, so a resize recomputes the bar's length from the
		 * model for the new track size.
		 */
		public void ancestorResized( HierarchyEvent e ){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int width = 20;
				if((this.getParent().getHeight()/4*2) < 20){
					width = this.getParent().getHeight()/4*2;
				}
				this.setSize(width, this.getParent().getHeight());
			}else{
				int height = 20;
				if((this.getParent().getWidth()/4*2) < 20){
					height = this.getParent().getWidth()/4*2;
				}
				this.setSize(this.getParent().getWidth(), height);
			}
		}
	}
	
	/**
	 * Handle at the selection's upper end, value plus extent: its edge next to the selection marks
	 * that value, a left drag changes the extent, and a right click asks for a value.
	 */
	@SuppressWarnings("serial")
	private class MaxHandle extends JComponent implements HierarchyBoundsListener, MouseListener, MouseMotionListener {
		int mouseDown, mouseButtonPressed;		
		public MaxHandle(){
			addMouseListener(this);
			addMouseMotionListener(this);
			addHierarchyBoundsListener(this);
		}
		
		public void updateLocation(){
			double pixelsPerValue = getPixelsPerValue(this.getParent());
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int margin1 = minimumValueHandle.getWidth();
				// Left edge at the upper end's pixel: 16 pixels per value, view from 0, margin 10
				// and an upper end of 4 give x 74.
				double location = (boundedRangeModel.getValue() + boundedRangeModel.getExtent() - minimumView) * pixelsPerValue + margin1;
				setLocation((int) Math.round(location), 0);

				// The label sits left of the handle along the top when it fits, else right of the
				// handle's middle.
				if((int) Math.round(location) - maximumSlidingValueTextField.getWidth() - 1> 0){
					maximumSlidingValueTextField.setLocation((int) Math.round(location) - maximumSlidingValueTextField.getWidth() - 1, 0);
				}else{
					maximumSlidingValueTextField.setLocation((int) Math.round(location) + this.getWidth() /2 + 2, 0);
				}
				
			}else{
				int margin1 = minimumValueHandle.getHeight();
				double location = this.getParent().getHeight() - 1 - ((boundedRangeModel.getValue() + boundedRangeModel.getExtent() - minimumView)*pixelsPerValue + margin1);
				// Vertically the handle's bottom edge marks the upper end, so its top is height -
				// 1 above that pixel.
				setLocation(0, (int)Math.round(location) - this.getHeight() + 1);
				
				// The label is right-aligned in the panel, above the handle when it fits, else
				// just below the upper end's pixel.
				if((int) Math.round(location) - this.getHeight()/2 - maximumSlidingValueTextField.getHeight() - 1 > 0){
					maximumSlidingValueTextField.setLocation(this.getParent().getWidth() - maximumSlidingValueTextField.getWidth(), (int) Math.round(location) - this.getHeight()/2 - maximumSlidingValueTextField.getHeight() - 1);
				}else{
					maximumSlidingValueTextField.setLocation(this.getParent().getWidth() - maximumSlidingValueTextField.getWidth(), (int) Math.round(location) + 2);
				}
			}
		}
		
		public void paint( Graphics graphic){
			Graphics2D graphics = (Graphics2D) graphic;
			super.paint(graphics);
			graphics.setColor(Color.BLUE);
			
			int w = this.getWidth();
			int h = this.getHeight();
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				// Triangle pointing right, away from the selection, with the marker line on its
				// left edge.
				int[] x = {0, w - 1, 0};
				int[] y = {h/2 - w + 1, h/2, h/2 + w - 1};
				
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-h * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (h * .3), Color.WHITE, true));
							
				graphics.fillPolygon(x, y, 3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x, y, 3);
				
				graphics.drawLine(0, 0, 0, this.getHeight());
			}else{
				int[] x = {w/2 - h + 1, w/2, w/2 + h - 1};
				int[] y = {h - 1, 0, h - 1};
				
				graphics.setPaint(new GradientPaint((float) w / 2, (float) (-h * .4), new Color(.7f, .7f, 1), (float) w / 2, (float) (h * .3), Color.WHITE, true));				
				
				graphics.fillPolygon(x, y, 3);
				graphics.setColor(Color.BLACK);
				graphics.drawPolygon(x, y, 3);
				
				graphics.drawLine(0, this.getHeight() -1, this.getWidth(), this.getHeight() - 1);
			}
		}
		
		public void mouseClicked( MouseEvent e){
			
		}
		
		public void mousePressed( MouseEvent e ){
			mouseButtonPressed = e.getButton();
			if(e.getButton() == MouseEvent.BUTTON1){
				maximumSlidingValueTextField.setVisible(true);
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					mouseDown = e.getX();
				}else{
					mouseDown = e.getY();					
				}
			}
			// Right button sets the maximum value to what JMiniValueDialog returns, starting from
			// the current one.
			if(e.getButton() == MouseEvent.BUTTON3){
				setMaximumValue(JMiniValueDialog.getValue(this, getMaximumValue()));
			}
		}
		
		public void mouseReleased( MouseEvent e ){
			if(e.getButton() == MouseEvent.BUTTON1){
				maximumSlidingValueTextField.setVisible(false);
			}			
		}
		
		public void mouseEntered( MouseEvent e ){
			
		}
		
		public void mouseExited( MouseEvent e ){}

		public void mouseDragged( MouseEvent e ){
			if(mouseButtonPressed == MouseEvent.BUTTON1){
				double pixelsPerValue = getPixelsPerValue(this.getParent());
				if(orientation == JDoubleRangeSlider.HORIZONTAL){
					int movement = e.getX() - mouseDown;
					double valueChange = movement / pixelsPerValue;
					// With the extent already 0 and the pointer moving toward lower values, the
					// value is first moved by the same amount, pushing the lower end along; the
					// extent then changes by valueChange.
					if((boundedRangeModel.getExtent() == 0) && (movement < 0)){
						boundedRangeModel.setValue(boundedRangeModel.getValue() + valueChange);	
					}
					boundedRangeModel.setExtent(boundedRangeModel.getExtent() + valueChange);
				}else{
					int movement = e.getY() - mouseDown;
					// Screen y grows downward, so dragging up, movement below 0, raises the upper
					// end.
					double valueChange = -movement / pixelsPerValue;
					if((boundedRangeModel.getExtent() == 0) && (movement > 0)){
						boundedRangeModel.setValue(boundedRangeModel.getValue() + valueChange);	
					}
					boundedRangeModel.setExtent(boundedRangeModel.getExtent() + valueChange);
				}
				thisJRangeSlider.repaint();
			}
		}
		
		public void mouseMoved( MouseEvent e ){
			
		}
		
		public void ancestorMoved( HierarchyEvent e ){
		}
		
		/**
		 * Same thickness rule as MinHandle, so both value handles match the margins that
		 * getPixelsPerValue subtracts.
		 */
		public void ancestorResized( HierarchyEvent e ){
			if(orientation == JDoubleRangeSlider.HORIZONTAL){
				int width = 20;
				if((this.getParent().getHeight()/4*2) < 20){
					width = this.getParent().getHeight()/4*2;
				}
				this.setSize(width, this.getParent().getHeight());
			}else{
				int height = 20;
				if((this.getParent().getWidth()/4*2) < 20){
					height = this.getParent().getWidth()/4*2;
				}
				this.setSize(this.getParent().getWidth(), height);
			}
		}
	}
	
	/**
	 * Horizontal, range and selection both 0 to 100, no text fields or spring handles, stepSize 1.
	 */
	public JDoubleRangeSlider(){
		this(HORIZONTAL, 0.0, 100.0, 0.0, 100.0, false, false, false, 1);
	}

	/**
	 * A horizontal slider over the given model, without text fields or spring handles and with a
	 * stepSize of 1; the view spans the model's range.
	 */
	public JDoubleRangeSlider(DoubleBoundedRangeModel boundedRangeModel){
		this(HORIZONTAL, boundedRangeModel.getMinimum(), boundedRangeModel.getMaximum(), boundedRangeModel.getValue(), boundedRangeModel.getValue() + boundedRangeModel.getExtent(), false, false, false, 1);
		this.boundedRangeModel = boundedRangeModel;
		this.boundedRangeModel.addChangeListener(this);
	}

	/**
	 * The given orientation over the default 0 to 100 range.
	 */
	public JDoubleRangeSlider(int orientation){
		this(orientation, 0.0, 100.0, 0.0, 100.0, false, false, false, 1);
	}

	public JDoubleRangeSlider(int min, int max){
		// The int range is widened to double; the selection defaults to the whole range.
		this(HORIZONTAL, min, max, min, max, false, false, false, 1);
	}

	/**
	 * Horizontal over min to max with the selection minValue to maxValue, no extras.
	 */
	public JDoubleRangeSlider(int min, int max, int minValue, int maxValue){
		this(HORIZONTAL, min, max, minValue, maxValue , false, false, false, 1);
	}

	/**
	 * Builds the model with value minValue and extent maxValue - minValue, so minValue to maxValue
	 * is the selection and min to max the range; the view starts as the full range. The flags only
	 * decide which optional parts join the layout.
	 */
	public JDoubleRangeSlider(int orientation, double min, double max, double minValue, double maxValue, boolean isTextField, boolean isRangeChangeable, boolean isViewChangeable, double stepSize){
		this.orientation = orientation;
		boundedRangeModel = new DoubleBoundedRangeModel(minValue, maxValue - minValue, min, max);
		minimumView = min;
		maximumView = max;
		this.stepSize = stepSize;

		minTextField.setText("" + minValue);
		maxTextField.setText("" + maxValue);

		// Both fields get a JTextFieldFilter document built from the digits, minus sign and point.
		minTextField.setDocument(new JTextFieldFilter( "-0123456789."));
		maxTextField.setDocument(new JTextFieldFilter( "-0123456789."));

		boundedRangeModel.addChangeListener(this);
		
		minTextField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				// Text that does not parse as a double throws, and the empty catch leaves the
				// model as it was.
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					try{
						double minValue = Double.parseDouble(minTextField.getText().trim());
						
						double maxValue = boundedRangeModel.getValue() + boundedRangeModel.getExtent();

						// The order keeps value plus extent from passing the maximum between
						// calls: maximum 5, value 1, extent 3, typing 3 sets extent 1 first, sum
						// 2, then value 3, sum 4; setting the value first would give 6.
						if((minValue + boundedRangeModel.getExtent()) > boundedRangeModel.getMaximum()){
							boundedRangeModel.setExtent(maxValue - minValue);
							boundedRangeModel.setValue(minValue);
						}else{
							boundedRangeModel.setValue(minValue);
							boundedRangeModel.setExtent(maxValue - minValue);

						}
					}catch(Exception e2){	}
				}		
			}
		});

		maxTextField.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			
			@Override
			public void keyReleased(KeyEvent e) {}
			
			@Override
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
					try{
						double maxValue = Double.parseDouble(maxTextField.getText().trim());
						// A new upper end below the current value pulls the value down to it:
						// value 1, extent 3 and typing 0.5 give value 0.5 and extent 0.
						if(maxValue < boundedRangeModel.getValue()){
							boundedRangeModel.setValue(maxValue);
						}
						boundedRangeModel.setExtent(maxValue - boundedRangeModel.getValue());
					}catch(Exception e2){
					}
					// Tooltips are refreshed even when the text failed to parse.
					minimumValueHandle.setToolTipText(decimalFormat.format(boundedRangeModel.getValue()));
					maximumValueHandle.setToolTipText(decimalFormat.format(boundedRangeModel.getValue() + boundedRangeModel.getExtent()));
				}
			}
		});
		
		// Right-clicking a spring handle opens JMiniValueDialog with the current bound and applies
		// what it returns; left-button drags are handled inside SpringHandle.
		minimumViewHandle.addMouseListener(new MouseAdapter(){
			public void mousePressed( MouseEvent e){
				if(e.getButton() == MouseEvent.BUTTON3){
					setMinimumView(JMiniValueDialog.getValue(minimumViewHandle, getMinimumView()));
				}
			}			
		});
		
		maximumViewHandle.addMouseListener( new MouseAdapter(){
			public void mousePressed( MouseEvent e){
				if(e.getButton() == MouseEvent.BUTTON3){
					setMaximumView(JMiniValueDialog.getValue(maximumViewHandle, getMaximumView()));
				}
			}			
		});
		
		minimumRangeHandle.addMouseListener( new MouseAdapter(){
			public void mousePressed( MouseEvent e){
				if(e.getButton() == MouseEvent.BUTTON3){
					setMinimumRange(JMiniValueDialog.getValue(minimumRangeHandle, getMinimumRange()));
				}
			}			
		});
		
		maximumRangeHandle.addMouseListener( new MouseAdapter(){
			public void mousePressed( MouseEvent e){
				if(e.getButton() == MouseEvent.BUTTON3){
					setMaximumRange(JMiniValueDialog.getValue(maximumRangeHandle, getMaximumRange()));
				}
			}			
		});
		
		// No layout manager on the track: handles and labels are placed by hand in their
		// updateLocation methods.
		actualSlider.setLayout(null);



		if(orientation == JDoubleRangeSlider.HORIZONTAL){
			minTextField.setHorizontalAlignment(SwingConstants.RIGHT);
			this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		}else{
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));			
		}

		Box box;
		if(orientation == JDoubleRangeSlider.HORIZONTAL){
			box = Box.createHorizontalBox();
		}else{
			box = Box.createVerticalBox();			
		}

		if(orientation == JDoubleRangeSlider.HORIZONTAL){
			Util.setSize(minTextField, 30, 15, 50, 20, 100, 20);
			Util.setSize(actualSlider, 50, 15, 101, 20, 4000, 4000);
			Util.setSize(maxTextField, 20, 15, 50, 20, 100, 20);
			
			Util.setSize(minimumRangeSpringHandleBox, 19, 15, 19, 20, 19, 1000);
			Util.setSize(maximumRangeSpringHandleBox, 19, 15, 19, 20, 19, 1000);
			
			Util.setSize(minimumViewSpringHandleBox, 19, 15, 19, 20, 19, 1000);
			Util.setSize(maximumViewSpringHandleBox, 19, 15, 19, 20, 19, 1000);
			
			// Initial sizes; each handle's ancestorResized replaces them once the track is
			// resized.
			minimumValueHandle.setSize(10, 100);
			maximumValueHandle.setSize(10, 100);
		}else{
			Util.setSize(minTextField, 30, 16, 50, 20, 100, 20);
			Util.setSize(actualSlider, 20, 50, 20, 101, 4000, 4000);
			Util.setSize(maxTextField, 20, 16, 50, 20, 100, 20);
			
			Util.setSize(minimumRangeSpringHandleBox, 20, 19, 20, 19, 1000, 19);
			Util.setSize(maximumRangeSpringHandleBox, 20, 19, 20, 19, 1000, 19);
			
			Util.setSize(minimumViewSpringHandleBox, 20, 19, 20, 19, 1000, 19);
			Util.setSize(maximumViewSpringHandleBox, 20, 19, 20, 19, 1000, 19);
			
			minimumValueHandle.setSize(100, 10);
			maximumValueHandle.setSize(100, 10);
		}
		
		// The floating labels start hidden and borderless; a left-button press on a value handle
		// shows one.
		minimumSlidingValueTextField.setVisible(false);
		maximumSlidingValueTextField.setVisible(false);
		minimumSlidingValueTextField.setBorder(null);
		maximumSlidingValueTextField.setBorder(null);
		
		// Swing paints later-added children beneath earlier ones, so the labels added first appear
		// above the handles and the extent bar added last lies under the value handles.
		actualSlider.add(maximumSlidingValueTextField);
		actualSlider.add(minimumSlidingValueTextField);
		actualSlider.add(minimumValueHandle);
		actualSlider.add(maximumValueHandle);
		actualSlider.add(extentHandle);
	
		minimumRangeSpringHandleBox.add(minimumRangeHandle);
		maximumRangeSpringHandleBox.add(maximumRangeHandle);
		
		minimumViewSpringHandleBox.add(minimumViewHandle);
		maximumViewSpringHandleBox.add(maximumViewHandle);

		// Components go from the low end to the high end: text field, view spring, range spring,
		// track, then their counterparts; the vertical case lists them top first, so the maximum
		// side is at the top.
		if(orientation == JDoubleRangeSlider.HORIZONTAL){
			if(isTextField){
				box.add(minTextField);
			}
			if(isViewChangeable){
				box.add(minimumViewSpringHandleBox);
			}
			if(isRangeChangeable) {
				box.add(minimumRangeSpringHandleBox);
			}
			box.add(actualSlider);
			if(isRangeChangeable) {
				box.add(maximumRangeSpringHandleBox);
			}		
			if(isViewChangeable){
				box.add(maximumViewSpringHandleBox);
			}
			if(isTextField){
				box.add(maxTextField);
			}
		}else{
			if(isTextField){
				box.add(maxTextField);
			}
			if(isViewChangeable){
				box.add(maximumViewSpringHandleBox);
			}
			if(isRangeChangeable) {
				box.add(maximumRangeSpringHandleBox);
			}
			box.add(actualSlider);
			if(isRangeChangeable) {
				box.add(minimumRangeSpringHandleBox);
			}
			if(isViewChangeable){
				box.add(minimumViewSpringHandleBox);
			}
			if(isTextField){
				box.add(minTextField);
			}
		}

		this.add(box);

	}
	
	/**
	 * Every handle recomputes its bounds from the model and view before the children paint, so any
	 * change needs only a repaint to show up; the spring handles recentre on their current
	 * offsets.
	 */
	public void paint( Graphics g ){
		minimumValueHandle.updateLocation();
		extentHandle.updateLocation();
		maximumValueHandle.updateLocation();
		
		minimumRangeHandle.updateLocation();
		maximumRangeHandle.updateLocation();
		
		minimumViewHandle.updateLocation();
		maximumViewHandle.updateLocation();
		
		super.paint( g );
	}

	public double getMajorTickSpacing() {
		return majorTickSpacing;
	}

	public void setMajorTickSpacing(double majorTickSpacing) {
		this.majorTickSpacing = majorTickSpacing;
	}

	public double getMinorTickSpacing() {
		return minorTickSpacing;
	}

	public void setMinorTickSpacing(double minorTickSpacing) {
		this.minorTickSpacing = minorTickSpacing;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Only the field changes; the layouts and sizes chosen in the constructor stay, while painting
	 * and dragging read this field.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getSnapToTicks() {
		return snapToTicks;
	}

	public void setSnapToTicks(int snapToTicks) {
		this.snapToTicks = snapToTicks;
	}

	/**
	 * Range bounds pass straight to the model; minimumView and maximumView are left as they are.
	 */
	public double getMinimumRange(){
		return boundedRangeModel.getMinimum();
	}
	
	public void setMinimumRange( double min ){
		boundedRangeModel.setMinimum( min );
	}
	
	public double getMaximumRange(){
		return boundedRangeModel.getMaximum();
	}
	
	public void setMaximumRange( double max ){
		boundedRangeModel.setMaximum( max );
	}
	
	public double getMinimumValue(){
		return boundedRangeModel.getValue();
	}
	
	/**
	 * Same ordering as the minTextField Enter handler; tooltips here get plain double text, which
	 * stateChanged replaces with formatted text whenever the model reports a change.
	 */
	public void setMinimumValue( double minValue ){
		double maxValue = boundedRangeModel.getValue() + boundedRangeModel.getExtent();
		if((minValue + boundedRangeModel.getExtent()) > boundedRangeModel.getMaximum()){
			boundedRangeModel.setExtent(maxValue - minValue);
			boundedRangeModel.setValue(minValue);
		}else{
			boundedRangeModel.setValue(minValue);
			boundedRangeModel.setExtent(maxValue - minValue);
		}
		minimumValueHandle.setToolTipText("" + boundedRangeModel.getValue());
		maximumValueHandle.setToolTipText("" + (boundedRangeModel.getValue() + boundedRangeModel.getExtent()));
		
		repaint();
	}
	
	public double getMaximumValue(){
		return boundedRangeModel.getValue() + boundedRangeModel.getExtent();
	}
	
	/**
	 * Same steps as the maxTextField Enter handler, followed by a repaint to re-place the handles.
	 */
	public void setMaximumValue( double maxValue ){
		if(maxValue < boundedRangeModel.getValue()){
			boundedRangeModel.setValue(maxValue);
		}
		boundedRangeModel.setExtent(maxValue - boundedRangeModel.getValue());
		minimumValueHandle.setToolTipText("" + boundedRangeModel.getValue());
		maximumValueHandle.setToolTipText("" + (boundedRangeModel.getValue() + boundedRangeModel.getExtent()));
		
		repaint();
	}
	
	public double getMaximumView(){
		return maximumView;
	}
	
	/**
	 * The value is taken as given, without the clamping MaxViewAutoAdjuster applies, and the
	 * repaint re-places every handle on the new scale.
	 */
	public void setMaximumView( double maxView ){
		this.maximumView = maxView;
		repaint();
	}
	
	public double getMinimumView(){
		return minimumView;
	}
	
	public void setMinimumView( double minView ){
		this.minimumView = minView;
		repaint();
	}
	
	public void setValueIsAdjusting( boolean adjusting ){
		boundedRangeModel.setValueIsAdjusting( adjusting );
	}
	
	public boolean getValueIsAdjusting(){
		return boundedRangeModel.getValueIsAdjusting();
	}
	
	/**
	 * The model first takes all four at once, so value and extent are not checked against the old
	 * bounds; the setters after it then check them against the new ones and notify the listeners.
	 */
	public void setRangeProperties( double minValue, double maxValue, double min, double max, boolean adjusting ){
		boundedRangeModel.setRangeProperties( minValue, maxValue - minValue, min, max, adjusting );
		boundedRangeModel.setValue( minValue );
		boundedRangeModel.setExtent( maxValue - minValue );
		boundedRangeModel.setMinimum( min );
		boundedRangeModel.setMaximum( max );
		boundedRangeModel.setValueIsAdjusting( adjusting );
	}
	
	/**
	 * Read only by stateChanged, so the labels change at the next model change.
	 */
	public void setFunction( Function function){
		this.function = function;
	}
	
	/**
	 * Listeners go on the model itself, so they hear every change to it, including ones made by
	 * other holders of the model.
	 */
	public void addChangeListener( ChangeListener x ){
		boundedRangeModel.addChangeListener( x );
	}
	
	public void removeChangeListener( ChangeListener x ){
		boundedRangeModel.removeChangeListener( x );
	}

	/**
	 * Pixels per unit along the track: the component's length minus 1 and both value-handle
	 * margins, divided by the view width. Example: a 101-pixel track, 10-pixel handles and view 0
	 * to 5 give (101 - 1 - 10 - 10) / 5 = 16.
	 */
	private double getPixelsPerValue( Container component){
		double pixelsPerValue = 0;
		if(this.orientation == JDoubleRangeSlider.HORIZONTAL){
			int margin1 = minimumValueHandle.getWidth();
			int margin2 = maximumValueHandle.getWidth();
			
			// Values outside the view map to positions before 0 or past the track's usable length.
			double viewSpread =  maximumView - minimumView;
			
			int pixelSpread = component.getWidth() - 1 - margin1 - margin2;
			pixelsPerValue = pixelSpread / viewSpread;
		}else{
			int margin1 = minimumValueHandle.getHeight();
			int margin2 = maximumValueHandle.getHeight();

			double viewSpread =  maximumView - minimumView;
			int pixelSpread = component.getHeight() - 1 - margin1 - margin2;
			pixelsPerValue = pixelSpread / viewSpread;
		}
		return pixelsPerValue;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		String minimumString = new String();
		String maximumString = new String();
		
		if(function == null){
			minimumString = decimalFormat.format(boundedRangeModel.getValue());
			maximumString = decimalFormat.format(boundedRangeModel.getValue() + boundedRangeModel.getExtent());			
		}else{
			// With a function, each end reads value, colon, function result: value 2 with a result
			// of 4 shows as 2:4.
			minimumString = decimalFormat.format(boundedRangeModel.getValue()) + ":" + decimalFormat.format(function.calculate(boundedRangeModel.getValue()));
			maximumString = decimalFormat.format(boundedRangeModel.getValue() + boundedRangeModel.getExtent()) + ":" + decimalFormat.format(function.calculate(boundedRangeModel.getValue() + boundedRangeModel.getExtent()));			
		}

		// Labels are sized to the text's pixel width and the font's point size, measured with the
		// value handles' fonts.
		int minimumStringWidth = SwingUtilities.computeStringWidth(minimumValueHandle.getFontMetrics(minimumValueHandle.getFont()), minimumString);
		int maximumStringWidth = SwingUtilities.computeStringWidth(maximumValueHandle.getFontMetrics(maximumValueHandle.getFont()), maximumString);
		
		int minimumStringHeight = minimumValueHandle.getFont().getSize();
		int maximumStringHeight = maximumValueHandle.getFont().getSize();
		
		minimumSlidingValueTextField.setSize(minimumStringWidth, minimumStringHeight);
		maximumSlidingValueTextField.setSize(maximumStringWidth, maximumStringHeight);
		
		minimumSlidingValueTextField.setText(minimumString);
		maximumSlidingValueTextField.setText(maximumString);
		
		minimumValueHandle.setToolTipText(minimumString);
		maximumValueHandle.setToolTipText(maximumString);
		
		// Both text fields are rewritten on every model change, which replaces any typing not yet
		// confirmed with Enter.
		minTextField.setText(decimalFormat.format(boundedRangeModel.getValue()));
		maxTextField.setText(decimalFormat.format(boundedRangeModel.getValue() + boundedRangeModel.getExtent()));

		repaint();
	}
	
	/**
	 * Demo: one horizontal and one vertical slider, each in its own frame; closing either frame
	 * ends the program.
	 */
	public static void main( String[] args ){
		JFrame frame = new JFrame();
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Range 0 to 5, selection 1 to 4, with text fields, range and view springs, and stepSize
		// 0.01.
		JDoubleRangeSlider rangeSlider = new JDoubleRangeSlider(JDoubleRangeSlider.HORIZONTAL, 0, 5, 1, 4, true, true, true, 0.01);
		Util.setSize( rangeSlider, 300, 30);
		frame.add(rangeSlider);
		
		frame.pack();
		frame.setVisible(true);
		
		JFrame frame2 = new JFrame();
		
		frame2.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		JDoubleRangeSlider rangeSlider2 = new JDoubleRangeSlider(JDoubleRangeSlider.VERTICAL, 0, 5, 1, 4, true, true, true, 0.01);
		Util.setSize( rangeSlider2, 30, 300);
		frame2.add(rangeSlider2);
		
		frame2.pack();
		frame2.setVisible(true);
		
	}
	
}
