/*
 * Provides a Swing slider over double values with two triangular thumbs, each bound to its own
 * DoubleBoundedRangeModel and drawn over a track whose visible window, minView to maxView,
 * getPixelsPerValue maps to pixels. Dragging a thumb turns its pixel movement into a value change
 * on its model. Each model then notifies stateChanged, which reformats the floating labels,
 * tooltips and optional text fields and repaints. paint places every thumb and knob from the
 * current values before the children are drawn, so no position is kept between paints. Optional
 * spring knobs, while pulled off center, run background loops that queue changes to the models'
 * bounds or to the view window on the event thread about ten times a second.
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

public class JDoubleDoubleSlider  extends JComponent implements ImageObserver,MenuContainer,SwingConstants,Accessible,Serializable,ChangeListener
{
  /**
   * These match the SwingConstants values of the same names, 0 and 1, so either set of constants
   * can be passed as an orientation.
   */
  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  /**
   * Fixed in practice by the constructor, which builds a box along this axis. Every placement,
   * painting and drag method branches on it, and the vertical branches flip the axis so that
   * larger values sit higher on screen.
   */
  int orientation;

  double majorTickSpacing;
  double minorTickSpacing;
  int snapToTicks;
  /**
   * The upper thumb's value lives in this model. The constructor gives both models the same
   * minimum and maximum and an extent of 0, and the bounds setters and the minimum and maximum
   * knobs move both together.
   */
  DoubleBoundedRangeModel boundedRangeModelUpper;
  /**
   * The lower thumb's value lives in this model. Its minimum and maximum also bound the view
   * window in the two view adjusters, and getMinimum and getMaximum report them.
   */
  DoubleBoundedRangeModel boundedRangeModelLower;

  ChangeEvent changeEvent = new ChangeEvent(this);

  /**
   * Lets the thumbs' drag handlers reach the enclosing slider to repaint it.
   */
  JDoubleDoubleSlider thisJRangeSlider = this;
  UpperHandle upperValueHandle = new UpperHandle();
  LowerHandle lowerValueHandle = new LowerHandle();
  /**
   * Editable fields beside the track. Pressing Enter parses the text into the matching model, and
   * stateChanged rewrites both fields after any model change.
   */
  JTextField lowerTextField = new JTextField();
  JTextField upperTextField = new JTextField();


  /**
   * Each spring knob sits in its own panel. The panel is what the constructor adds to the box, and
   * the knob is placed inside it by updateLocation, at the panel's center plus its adjuster's
   * offset.
   */
  SpringHandle minimumHandle = new SpringHandle(new MinimumAutoAdjuster());
  SpringHandle maximumHandle = new SpringHandle(new MaximumAutoAdjuster());
  JPanel minimumSpringHandleBox = new JPanel();
  JPanel maximumSpringHandleBox = new JPanel();
  SpringHandle minViewHandle = new SpringHandle(new MinViewAutoAdjuster());
  SpringHandle maxViewHandle = new SpringHandle(new MaxViewAutoAdjuster());
  JPanel minViewSpringHandleBox = new JPanel();
  JPanel maxViewSpringHandleBox = new JPanel();


  /**
   * The value range shown across the track. Thumb and bar positions are (value - minView) *
   * pixelsPerValue. Both ends start at the constructor's min and max.
   */
  double minView = 0;
  double maxView = 0;
  /**
   * Value units added per pixel of knob offset on each adjuster tick. For example, with 0.01 and a
   * knob held 20 pixels off center, a bound moves by 0.2 per tick, about 2 per second.
   */
  double stepSize = 1;

  /**
   * Shows up to four fraction digits and drops trailing zeros: 2.5 gives "2.5" and 1.0/3 gives
   * "0.3333".
   */
  DecimalFormat decimalFormat = new DecimalFormat("0.####");
  /**
   * When set, stateChanged shows each value as "x:f(x)" using function.calculate. When null, only
   * x is shown.
   */
  Function function = null;

  /**
   * A knob that rests centered in its panel. A button-1 drag moves it off center, storing the
   * distance in its adjuster's offset, and releasing returns it to the center. Only while the
   * offset is nonzero does the adjuster keep changing a bound.
   */
  private class SpringHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
  {
    double step = 1;
    /**
     * Press coordinate in the knob's own space. The knob moves with the pointer on each repaint,
     * so e.getX() - mouseDown during a drag is the movement since the knob was last placed, and
     * adding it to the offset keeps the knob under the pointer.
     */
    int mouseDown;
    /**
     * Kept from the press because drag and release events are judged by the button that began the
     * gesture.
     */
    int mouseButtonPressed;
    SpringHandle thisSpringHandle = this;
    /**
     * Owns the offset this knob displays and runs the loop that acts on it.
     */
    AutoAdjuster autoAdjuster;
    public SpringHandle(AutoAdjuster autoAdjuster)
    {
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addHierarchyBoundsListener(this);
      this.autoAdjuster = autoAdjuster;
    }
    /**
     * The adjuster polls only while the knob is displayable: disposing the window ends its thread,
     * which would otherwise keep the slider alive, and showing it again starts a new one.
     */
    public void addNotify()
    {
      super.addNotify();
      this.autoAdjuster.startRunning();
    }
    public void removeNotify()
    {
      this.autoAdjuster.stopRunning();
      super.removeNotify();
    }
    public void setStep(double step)
    {
      this.step = step;
    }
    public double getStep()
    {
      return this.step;
    }
    /**
     * Centers the knob in its panel and shifts it by the offset. For example, with a 20-pixel
     * panel, the 7-pixel knob and offset 0, x is 0 + 20/2 - 7/2 = 7, by integer division.
     */
    public void updateLocation()
    {
      if(orientation==HORIZONTAL)
      {
        double location = autoAdjuster.getOffset()+getParent().getWidth()/2-this.getWidth()/2;
        this.setLocation((int)location,0);
      }
      else
      {
        this.setLocation(0,autoAdjuster.getOffset()+getParent().getHeight()/2-this.getHeight()/2);
      }
    }
    /**
     * Draws a center line along the knob and a filled box over its middle half. With h = 20, the
     * box spans y = 5 to 15.
     */
    public void paint(Graphics graphic)
    {
      Graphics2D graphics = (Graphics2D)graphic;
      // Read before the setSize calls below, so this paint draws with the size the knob had when
      // it began.
      int w=this.getWidth();
      int h=this.getHeight();
      if(orientation==HORIZONTAL)
      {
        // Keeps the knob 7 pixels across and as long as its panel is deep, even before any resize
        // event has arrived.
        this.setSize(7,this.getParent().getHeight());
      }
      else
      {
        this.setSize(this.getParent().getWidth(),7);
      }
      graphics.setColor(Color.BLACK);
      if(orientation==HORIZONTAL)
      {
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

    public void ancestorMoved(HierarchyEvent e)
    {

    }
    /**
     * Re-sizes and re-centers the knob as soon as its panel changes size, instead of waiting for
     * the slider's next paint.
     */
    public void ancestorResized(HierarchyEvent e)
    {
      if(orientation==HORIZONTAL)
      {
        this.setSize(7,this.getParent().getHeight());
      }
      else
      {
        this.setSize(this.getParent().getWidth(),7);
      }
      updateLocation();
    }
    public void mouseClicked(MouseEvent e)
    {

    }
    public void mousePressed(MouseEvent e)
    {
      mouseButtonPressed = e.getButton();
      if(mouseButtonPressed==MouseEvent.BUTTON1)
      {
        if(orientation==HORIZONTAL)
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
     * An offset of 0 makes the adjuster's ticks skip posting work, and the repaint re-centers the
     * knob through updateLocation.
     */
    public void mouseReleased(MouseEvent e)
    {
      if(mouseButtonPressed==MouseEvent.BUTTON1)
      {
        autoAdjuster.setOffset(0);
        JDoubleDoubleSlider.this.repaint();
      }      
    }
    public void mouseEntered(MouseEvent e)
    {

    }
    public void mouseExited(MouseEvent e)
    {

    }
    /**
     * Grows the offset by the pointer's movement. The repaint runs the slider's paint, which moves
     * the knob by the new offset.
     */
    public void mouseDragged(MouseEvent e)
    {
      if(mouseButtonPressed==MouseEvent.BUTTON1)
      {
        if(orientation==HORIZONTAL)
        {
          autoAdjuster.setOffset(autoAdjuster.getOffset()+(e.getX()-mouseDown));
        }
        else
        {
          autoAdjuster.setOffset(autoAdjuster.getOffset()+(e.getY()-mouseDown));
        }
        JDoubleDoubleSlider.this.repaint();
      }
    }
    public void mouseMoved(MouseEvent e)
    {

    }
    /**
     * Ends the adjuster's loop should the knob be finalized, as removeNotify does.
     */
    public void finalize()
    {
      this.autoAdjuster.stopRunning();
    }
  }

  /**
   * Holds the pixel offset that its SpringHandle writes on the event thread and that its own
   * thread reads; while it is not 0, each tick hands the change to the event thread. The loop runs
   * only on the thread last started by startRunning; stopRunning clears it to leave the loop.
   */
  public class AutoAdjuster extends java.lang.Thread
  {
    /**
     * Volatile so the loop on the background thread sees stopRunning's clearing, which is done on
     * the event thread.
     */
    volatile Thread runner;
    /**
     * Volatile because the event thread writes it while the loop reads it. The queued tasks read
     * it again when they run, so a task queued just before release computes a step of 0 and leaves
     * the bound as it is.
     */
    volatile int offset = 0;
    public void setOffset(int offset)
    {
      this.offset = offset;
    }
    public int getOffset()
    {
      return offset;
    }
    /**
     * Each call starts a new Thread running this object's run. A loop started earlier ends at its
     * next check, because runner no longer names its thread.
     */
    public void startRunning()
    {
      runner = new Thread(this);
      runner.start();
    }
    /**
     * The loop sees this within one sleep, about 100 ms, and then exits.
     */
    public void stopRunning()
    {
      runner = null;
    }
  }

  public class MinimumAutoAdjuster extends AutoAdjuster
  {
    /**
     * Each tick with a nonzero offset queues a task that moves both models' minimum by offset *
     * stepSize. The minimum is capped at the model's maximum, so the bar can shrink to a point but
     * not invert. For example, a maximum of 5, a minimum of 4.9 and a step of 0.2 give a minimum
     * of 5.
     */
    public void run()
    {
      while(runner==Thread.currentThread())
      {
        if(offset!=0) SwingUtilities.invokeLater(new Runnable() { public void run()
        {
          double step = offset*stepSize;
          // Horizontally, a drag right raises the minimum. In the vertical branch the step is
          // subtracted, because a drag down gives a positive offset but must lower the value on
          // the flipped axis.
          if(orientation==HORIZONTAL)
          {
            // upper model minimum
            if(boundedRangeModelUpper.getMinimum()+step>boundedRangeModelUpper.getMaximum())
           {
              boundedRangeModelUpper.setMinimum(boundedRangeModelUpper.getMaximum());
            }
            else
            {
              boundedRangeModelUpper.setMinimum(boundedRangeModelUpper.getMinimum()+step);
            }
            // lower model minimum
            if(boundedRangeModelLower.getMinimum()+step>boundedRangeModelLower.getMaximum())
            {
              boundedRangeModelLower.setMinimum(boundedRangeModelLower.getMaximum());
            }
            else
            {
              boundedRangeModelLower.setMinimum(boundedRangeModelLower.getMinimum()+step);
            }
          }
          else
          {
            // upper model minimum
            if(boundedRangeModelUpper.getMinimum()-step>boundedRangeModelUpper.getMaximum())
            {
              boundedRangeModelUpper.setMinimum(boundedRangeModelUpper.getMaximum());
            }
            else
            {
              boundedRangeModelUpper.setMinimum(boundedRangeModelUpper.getMinimum()-step);
            }
            // lower model minimum
            if(boundedRangeModelLower.getMinimum()-step>boundedRangeModelLower.getMaximum())
            {
             boundedRangeModelLower.setMinimum(boundedRangeModelLower.getMaximum());
            }
            else
            {
              boundedRangeModelLower.setMinimum(boundedRangeModelLower.getMinimum()-step);
            }
          }
          // Repainting places the knob again, and the track bar is redrawn from the new bounds.
          JDoubleDoubleSlider.this.repaint();
        }});
        try
        {
          // sleep is static and pauses the current thread, which is the runner here, so the loop
          // ticks about ten times a second. An interrupt is ignored, and only stopRunning ends the
          // loop.
          this.sleep(100);
        }
        catch (java.lang.InterruptedException exception)
        {

        }
      }
      // Reached once stopRunning or a newer startRunning has taken runner from this thread.
      System.out.println("stopping run");
    }
  }
  public class MaximumAutoAdjuster extends AutoAdjuster
  {
    /**
     * Mirrors the minimum adjuster for the maximum. Both models' maximum moves by offset *
     * stepSize and is floored at the model's minimum. For example, a minimum of 1, a maximum of
     * 1.1 and a step of -0.3 give a maximum of 1.
     */
    public void run()
    {
      while(runner==Thread.currentThread())
      {
        if(offset!=0) SwingUtilities.invokeLater(new Runnable() { public void run()
        {
          double step = offset*stepSize;
          // Horizontal drags add the step and vertical drags subtract it, so pulling the knob
          // toward the high end of the axis always raises the maximum.
          if(orientation==HORIZONTAL)
          {
            // upper model maximum
            if(boundedRangeModelUpper.getMaximum()+step<boundedRangeModelUpper.getMinimum())
            {
              boundedRangeModelUpper.setMaximum(boundedRangeModelUpper.getMinimum());
            }
            else
            {
               boundedRangeModelUpper.setMaximum(boundedRangeModelUpper.getMaximum()+step);
            }
            // lower model maximum
            if(boundedRangeModelLower.getMaximum()+step<boundedRangeModelLower.getMinimum())
            {
               boundedRangeModelLower.setMaximum(boundedRangeModelLower.getMinimum());
            }
            else
            {
              boundedRangeModelLower.setMaximum(boundedRangeModelLower.getMaximum()+step);
            }
          }
          else
          {
            // upper model maximum
            if(boundedRangeModelUpper.getMaximum()-step<boundedRangeModelUpper.getMinimum())
            {
              boundedRangeModelUpper.setMaximum(boundedRangeModelUpper.getMinimum());
            }
            else
            {
              boundedRangeModelUpper.setMaximum(boundedRangeModelUpper.getMaximum()-step);
            }
            // lower model maximum
            if(boundedRangeModelLower.getMaximum()-step<boundedRangeModelLower.getMinimum())
            {
              boundedRangeModelLower.setMaximum(boundedRangeModelLower.getMinimum());
            }
            else
            {
              boundedRangeModelLower.setMaximum(boundedRangeModelLower.getMaximum()-step);
            }
          }
          JDoubleDoubleSlider.this.repaint();
        }});
        try
        {
          this.sleep(100);
        }
        catch (java.lang.InterruptedException exception)
        {

        }
      }
      System.out.println("stopping run");
    }
  }
  /**
   * Shifts the left or bottom end of the visible window. It is kept no lower than the lower
   * model's minimum and a stepSize below maxView, so the window never shrinks to nothing.
   */
  public class MinViewAutoAdjuster extends AutoAdjuster
  {
    public void run()
    {
      while(runner==Thread.currentThread())
      {
        if(offset!=0) SwingUtilities.invokeLater(new Runnable() { public void run()
        {
          // The step is read on the event thread, so it uses the offset at the moment the task
          // runs.
          double step = offset*stepSize;
          if(orientation==HORIZONTAL)
          {
            minView += step;
          }
          else
          {
            minView -= step;
          }
          // The clamp to the lower model's minimum runs first.
          if(minView<boundedRangeModelLower.getMinimum())
          {
            minView = boundedRangeModelLower.getMinimum();
          }
          // This check runs last and takes precedence over the one before it. For example, with
          // maxView 5 and stepSize 0.01, a minView pushed to 5.2 becomes 4.99. It also keeps
          // getPixelsPerValue from dividing by 0.
          if(minView>=maxView)
          {
            minView = maxView-stepSize;
          }
          JDoubleDoubleSlider.this.repaint();
        }});
        try
        {
          this.sleep(100);
        }
        catch (java.lang.InterruptedException exception)
        {

        }
      }
      System.out.println("stopping run");
    }
  }
  /**
   * Shifts the right or top end of the visible window. It is kept no higher than the lower model's
   * maximum and a stepSize above minView, so the window never shrinks to nothing.
   */
  public class MaxViewAutoAdjuster extends AutoAdjuster
  {
    public void run()
    {
      while(runner==Thread.currentThread())
      {
        if(offset!=0) SwingUtilities.invokeLater(new Runnable() { public void run()
        {
          double step = offset*stepSize;
          if(orientation==HORIZONTAL)
          {
            maxView += step;
          }
          else
          {
            maxView -= step;
          }
          // Clamps against the lower model's maximum, which getMaximum also reports.
          if(maxView>boundedRangeModelLower.getMaximum())
          {
            maxView = boundedRangeModelLower.getMaximum();
          }
          // As in the min-view adjuster, this last check wins. A maxView pushed below a minView of
          // 1 becomes 1 + stepSize, for example 1.01 with a step of 0.01.
          if(maxView<=minView)
          {
            maxView = minView+stepSize;
          }
          JDoubleDoubleSlider.this.repaint();
        }});
        try
        {
          this.sleep(100);
        }
        catch (java.lang.InterruptedException exception)
        {

        }
      }
      System.out.println("stopping run");
    }
  }
  /**
   * The lower thumb, a triangle in the bottom half of the track when horizontal or the left half
   * when vertical. It points toward the track's center line, and a button-1 drag moves the lower
   * model's value.
   */
  private class LowerHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
  {
    int mouseDown;
    int mouseButtonPressed;
    public LowerHandle()
    {
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addHierarchyBoundsListener(this);
    }
    /**
     * Computes the thumb's pixel from the lower model's value and places its floating label beside
     * it, on the left or upper side if it fits and otherwise on the other side. For example, with
     * a 101-pixel track, a view of 0..100, a value of 30 and a 21-pixel thumb, pixelsPerValue is 1
     * and the thumb's x is 30 - 10 = 20.
     */
    public void updateLocation()
    {
      double pixelsPerValue = getPixelsPerValue(this.getParent());
      if(orientation==HORIZONTAL)
      {
        // pixel location = pixelsPerValue * (value - minView)
        double location = (boundedRangeModelLower.getValue()-minView)*pixelsPerValue;
        this.setLocation((int)Math.round(location)-this.getWidth()/2,this.getParent().getHeight()/2);
        // Left of the thumb with a 5-pixel gap when the whole label fits at a positive x.
        // Otherwise the label goes 5 pixels to the thumb's right, along the bottom edge.
        if((int)Math.round(location)-this.getWidth()/2-lowerSlidingValueTextField.getWidth()-5>0)
        {
          lowerSlidingValueTextField.setLocation((int)Math.round(location)-this.getWidth()/2-lowerSlidingValueTextField.getWidth()-5,this.getParent().getHeight()-lowerSlidingValueTextField.getHeight());
        }
        else
        {
          lowerSlidingValueTextField.setLocation((int)Math.round(location)+this.getWidth()/2+5,this.getParent().getHeight()-lowerSlidingValueTextField.getHeight());
        }
      }
      else
      {
        // same as above but flipped
        double location = getParent().getHeight()-1-((boundedRangeModelLower.getValue()-minView)*pixelsPerValue);
        this.setLocation(0,(int)Math.round(location)-this.getHeight()/2);
        // Above the thumb when the label fits at a positive y, otherwise below it.
        if((int)Math.round(location)-this.getHeight()/2-lowerSlidingValueTextField.getHeight()-5>0)
        {
          lowerSlidingValueTextField.setLocation(0,(int)Math.round(location)-this.getHeight()/2-lowerSlidingValueTextField.getHeight()-5);
        }
        else
        {
          lowerSlidingValueTextField.setLocation(0,(int)Math.round(location)+this.getHeight()/2+5);
        }
      }
    }
    public void paint(Graphics graphic)
    {
      Graphics2D graphics = (Graphics2D)graphic;
      super.paint(graphics);
      graphics.setColor(this.getBackground());
      int w = this.getWidth();
      int h = this.getHeight();
      if(orientation==HORIZONTAL)
      {
        // The apex is at the top middle, at the track's center line, and the base runs along the
        // bottom. The cyclic gradient repeats pale blue to white across the thumb.
        int[] x = new int[]{0,w/2,w-1};
        int[] y = new int[]{h-1,0,h-1};
        graphics.setPaint(new GradientPaint(w/2f,(float)(-h*0.4),new Color(0.7f,0.7f,1),w/2f,(float)(h*0.3),Color.WHITE,true));
        graphics.fillPolygon(x,y,3);
        graphics.setColor(Color.BLACK);
        graphics.drawPolygon(x,y,3);
      }
      else
      {
        // In the vertical layout the apex is at the right middle, pointing toward the center line.
        int[] x = new int[]{0,w-1,0};
        int[] y = new int[]{0,h/2,h-1};
        graphics.setPaint(new GradientPaint(w/2f,(float)(-h*0.4),new Color(0.7f,0.7f,1),w/2f,(float)(h*0.3),Color.WHITE,true));
        graphics.fillPolygon(x,y,3);
        graphics.setColor(Color.BLACK);
        graphics.drawPolygon(x,y,3);
      }
    }
    public void mouseClicked(MouseEvent e)
    {
      
    }
    /**
     * The floating label is shown only while button 1 is held on the thumb, and mouseReleased
     * hides it again.
     */
    public void mousePressed(MouseEvent e)
    {
      mouseButtonPressed = e.getButton();
      if(e.getButton()==MouseEvent.BUTTON1)
      {
        lowerSlidingValueTextField.setVisible(true);
        if(orientation==HORIZONTAL)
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
      if(e.getButton()==MouseEvent.BUTTON1)
      {
        lowerSlidingValueTextField.setVisible(false);
      }
    }
    public void mouseEntered(MouseEvent e)
    {

    }
    public void mouseExited(MouseEvent e)
    {

    }
    /**
     * Turns pixel movement into value change through pixelsPerValue and updates the model. A move
     * up the value axis lowers the extent by the change before raising the value, leaving value
     * plus extent as it was. A move down sets the value first. If the target falls below the
     * minimum, the extent grows only by initialValue - minimum: from a value of 3, an extent of 0
     * and a minimum of 0, a change of -5 gives an extent of 3.
     */
    public void mouseDragged(MouseEvent e)
    {
      if(mouseButtonPressed==MouseEvent.BUTTON1)
      {
        double pixelsPerValue = getPixelsPerValue(this.getParent());
        if(orientation==HORIZONTAL)
        {

          // mouseDown is not updated, but the thumb is placed again under the pointer after each
          // repaint, so this is the movement since the thumb last moved.
          int movement = e.getX()-mouseDown;
          double initialValue = boundedRangeModelLower.getValue();
          double initialExtent = boundedRangeModelLower.getExtent();
          double valueChange = movement/pixelsPerValue;
          if(movement>0)
          {
            boundedRangeModelLower.setExtent(initialExtent-valueChange);
            boundedRangeModelLower.setValue(initialValue+valueChange);
          }
          else if(movement<0)
          {
            boundedRangeModelLower.setValue(initialValue+valueChange);
            if(initialValue+valueChange<boundedRangeModelLower.getMinimum())
            {
              boundedRangeModelLower.setExtent(initialExtent+initialValue-boundedRangeModelLower.getMinimum());
            }
            else
            {
              boundedRangeModelLower.setExtent(initialExtent-valueChange);
            }
          }
        }
        else
        {
          int movement = e.getY()-mouseDown;
          double initialValue = boundedRangeModelLower.getValue();
          double initialExtent = boundedRangeModelLower.getExtent();
          // Negated because dragging up, toward smaller y, must raise the value on the flipped
          // axis.
          double valueChange = -movement/pixelsPerValue;
          if(movement<0)
          {
            boundedRangeModelLower.setExtent(initialExtent-valueChange);
            boundedRangeModelLower.setValue(initialValue+valueChange);
          }
          else if(movement>0)
          {
            boundedRangeModelLower.setValue(initialValue+valueChange);
            if(initialValue+valueChange<boundedRangeModelLower.getMinimum())
            {
              // initial + change < min
              boundedRangeModelLower.setExtent(initialExtent+initialValue-boundedRangeModelLower.getMinimum());
            }
            else
            {
              boundedRangeModelLower.setExtent(initialExtent-valueChange);
            }
          }
        }
        // The repaint places the thumb at the new value, which keeps the next drag delta
        // incremental.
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
     * Sizes the thumb from the track. It is half the track's depth deep, and its width is the odd
     * number (h/4)*2 + 1, capped at 21, so w/2 falls on the middle pixel. For example, a track 20
     * high gives a thumb 11 wide and 10 high.
     */
    public void ancestorResized(HierarchyEvent e)
    {
      if(orientation==HORIZONTAL)
      {
        int width = 21;
        if((getParent().getHeight()/4)*2+1<21) width = (getParent().getHeight()/4)*2+1;
        this.setSize(width,getParent().getHeight()/2);
      }
      else
      {
        int height = 21;
        if((getParent().getWidth()/4)*2+1<21) height = (getParent().getWidth()/4)*2+1;
        this.setSize(getParent().getWidth()/2,height);
      }
    }
  }
  /**
   * The upper thumb mirrors the lower one. It is a triangle in the top half of the track, or the
   * right half when vertical, pointing toward the center line, and it moves the upper model's
   * value.
   */
  private class UpperHandle extends JComponent implements HierarchyBoundsListener,MouseListener,MouseMotionListener
  {
    int mouseDown;
    int mouseButtonPressed;
    public UpperHandle()
    {
      this.addMouseListener(this);
      this.addMouseMotionListener(this);
      this.addHierarchyBoundsListener(this);
    }
    public void updateLocation()
    {
      double pixelsPerValue = getPixelsPerValue(this.getParent());
      if(orientation==HORIZONTAL)
      {
        double location = (boundedRangeModelUpper.getValue()-minView)*pixelsPerValue;
        // Sits at the top edge, with its label also on the top row, left of the thumb if it fits
        // and otherwise to its right.
        this.setLocation((int)Math.round(location)-this.getWidth()/2,0);
        if((int)Math.round(location)-this.getWidth()/2-upperSlidingValueTextField.getWidth()-5>0)
        {
          upperSlidingValueTextField.setLocation((int)Math.round(location)-this.getWidth()/2-upperSlidingValueTextField.getWidth()-5,0);
        }
        else
        {
          upperSlidingValueTextField.setLocation((int)Math.round(location)+this.getWidth()/2+5,0);
        }
      }
      else
      {
        double location = getParent().getHeight()-1-((boundedRangeModelUpper.getValue()-minView)*pixelsPerValue);
        // Vertically the thumb starts at the track's middle column, and its label is aligned to
        // the track's right edge, above or below the thumb.
        this.setLocation(getParent().getWidth()/2,(int)Math.round(location)-this.getHeight()/2);
        if((int)Math.round(location)-this.getHeight()/2-upperSlidingValueTextField.getHeight()-5>0)
        {
          upperSlidingValueTextField.setLocation(getParent().getWidth()-upperSlidingValueTextField.getWidth(),(int)Math.round(location)-this.getHeight()/2-upperSlidingValueTextField.getHeight()-5);
        }
        else
        {
          upperSlidingValueTextField.setLocation(getParent().getWidth()-upperSlidingValueTextField.getWidth(),(int)Math.round(location)+this.getHeight()/2+5);
        }
      }
    }
    public void paint(Graphics graphic)
    {
      Graphics2D graphics = (Graphics2D)graphic;
      super.paint(graphics);
      graphics.setColor(this.getBackground());
      int w = this.getWidth();
      int h = this.getHeight();
      if(orientation==HORIZONTAL)
      {
        // The apex is at the bottom middle, pointing down to the center line, with the base along
        // the top.
        int[] x = new int[]{0,w/2,w-1};
        int[] y = new int[]{0,h-1,0};
        graphics.setPaint(new GradientPaint(w/2f,(float)(-h*0.4),new Color(0.7f,0.7f,1),w/2f,(float)(h*0.3),Color.WHITE,true));
        graphics.fillPolygon(x,y,3);
        graphics.setColor(Color.BLACK);
        graphics.drawPolygon(x,y,3);
      }
      else
      {
        // In the vertical layout the apex is at the left middle, pointing toward the center line.
        int[] x = new int[]{w-1,0,w-1};
        int[] y = new int[]{0,h/2,h-1};
        graphics.setPaint(new GradientPaint(w/2f,(float)(-h*0.4),new Color(0.7f,0.7f,1),w/2f,(float)(h*0.3),Color.WHITE,true));
        graphics.fillPolygon(x,y,3);
        graphics.setColor(Color.BLACK);
        graphics.drawPolygon(x,y,3);
      }
    }
    public void mouseClicked(MouseEvent e)
    {

    }
    public void mousePressed(MouseEvent e)
    {
      mouseButtonPressed = e.getButton();
      if(e.getButton()==MouseEvent.BUTTON1)
      {
        upperSlidingValueTextField.setVisible(true);
        if(orientation==HORIZONTAL)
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
      if(e.getButton()==MouseEvent.BUTTON1)
      {
        upperSlidingValueTextField.setVisible(false);
      }
    }
    public void mouseEntered(MouseEvent e)
    {

    }
    public void mouseExited(MouseEvent e)
    {

    }
    /**
     * The same value and extent rules as the lower thumb's drag, applied to the upper model.
     */
    public void mouseDragged(MouseEvent e)
    {
      if(mouseButtonPressed==MouseEvent.BUTTON1)
      {
        double pixelsPerValue = getPixelsPerValue(this.getParent());
        if(orientation==HORIZONTAL)
        {

          int movement = e.getX()-mouseDown;
          double initialValue = boundedRangeModelUpper.getValue();
          double initialExtent = boundedRangeModelUpper.getExtent();
          double valueChange = movement/pixelsPerValue;
          if(movement>0)
          {
            boundedRangeModelUpper.setExtent(initialExtent-valueChange);
            boundedRangeModelUpper.setValue(initialValue+valueChange);
          }
          else if(movement<0)
          {
            boundedRangeModelUpper.setValue(initialValue+valueChange);
            if(initialValue+valueChange<boundedRangeModelUpper.getMinimum())
            {
              boundedRangeModelUpper.setExtent(initialExtent+initialValue-boundedRangeModelUpper.getMinimum());
            }
            else
            {
              boundedRangeModelUpper.setExtent(initialExtent-valueChange);
            }
          }
        }
        else
        {
          int movement = e.getY()-mouseDown;
          double initialValue = boundedRangeModelUpper.getValue();
          double initialExtent = boundedRangeModelUpper.getExtent();
          double valueChange = -movement/pixelsPerValue;
          if(movement<0)
          {
            boundedRangeModelUpper.setExtent(initialExtent-valueChange);
            boundedRangeModelUpper.setValue(initialValue+valueChange);
          }
          else if(movement>0)
          {
            boundedRangeModelUpper.setValue(initialValue+valueChange);
            if(initialValue+valueChange<boundedRangeModelUpper.getMinimum())
            {
              // initial + change < min
              boundedRangeModelUpper.setExtent(initialExtent+initialValue-boundedRangeModelUpper.getMinimum());
            }
            else
            {
              boundedRangeModelUpper.setExtent(initialExtent-valueChange);
            }
          }
        }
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
     * The same odd-width, half-depth sizing as the lower thumb, capped at 21 pixels.
     */
    public void ancestorResized(HierarchyEvent e)
    {
      if(orientation==HORIZONTAL)
      {
        int width = 21;
        if((getParent().getHeight()/4)*2+1<21) width = (getParent().getHeight()/4)*2+1;
        this.setSize(width,getParent().getHeight()/2);
      }
      else
      {
        int height = 21;
        if((getParent().getWidth()/4)*2+1<21) height = (getParent().getWidth()/4)*2+1;
        this.setSize(getParent().getWidth()/2,height);
      }
    }
  }




  /**
   * A horizontal slider over 0..100 with the thumbs at 0 and 100, no text fields or knobs, and
   * stepSize 1.
   */
  public JDoubleDoubleSlider()
  {
    this(HORIZONTAL,0,100,0,100,false,false,false,1);
  }
  /**
   * Uses the given models and listens to both, in the horizontal layout of the main constructor
   * without text fields or knobs; the view spans the lower model's range.
   */
  public JDoubleDoubleSlider(DoubleBoundedRangeModel boundedRangeModelUpper, DoubleBoundedRangeModel boundedRangeModelLower)
  {
    // The main constructor first builds its own pair of models. The lines after it swap in the
    // given models and register with them, while the fields and view keep the values read from the
    // given models here.
    this(HORIZONTAL,boundedRangeModelLower.getMinimum(),boundedRangeModelLower.getMaximum(),boundedRangeModelLower.getValue(),boundedRangeModelUpper.getValue(),false,false,false,1);
    this.boundedRangeModelUpper = boundedRangeModelUpper;
    boundedRangeModelUpper.addChangeListener(this);
    this.boundedRangeModelLower = boundedRangeModelLower;
    boundedRangeModelLower.addChangeListener(this);
  }
  public JDoubleDoubleSlider(int orientation)
  {
    this(orientation,0,100,0,100,false,false,false,1);
  }
  public JDoubleDoubleSlider(int min, int max)
  {
    this(HORIZONTAL,min,max,min,max,false,false,false,1);
  }
  public JDoubleDoubleSlider(int min, int max,int lowerValue, int upperValue)
  {
    this(HORIZONTAL,min,max,lowerValue,upperValue,false,false,false,1);
  }

  /**
   * Builds both models, the text fields' Enter handling, and a box along the orientation. The box
   * holds the track and, by flag, the text fields, the range knobs and the view knobs. Nothing
   * here orders lowerValue below upperValue.
   */
  public JDoubleDoubleSlider(int orientation, double min, double max, double lowerValue, double upperValue, boolean isTextField,boolean isRangeChangeable,boolean isViewChangeable,double stepSize)
  {
    this.orientation = orientation;
    this.boundedRangeModelLower = new DoubleBoundedRangeModel(lowerValue,0,min,max);
    this.boundedRangeModelUpper = new DoubleBoundedRangeModel(upperValue,0,min,max);
    this.minView = min;
    this.maxView = max;
    this.stepSize = stepSize;
    // Concatenating a double gives text such as "1.0" until the first stateChanged reformats it
    // with decimalFormat.
    lowerTextField.setText(""+lowerValue);
    upperTextField.setText(""+upperValue);
    // Any change to either model then runs stateChanged, which refreshes the labels and fields and
    // repaints.
    this.boundedRangeModelLower.addChangeListener(this);
    this.boundedRangeModelUpper.addChangeListener(this);
    lowerTextField.addKeyListener(new KeyListener(){
        public void keyTyped(KeyEvent e)
        {
        }
        public void keyPressed(KeyEvent e)
        {
          // Only Enter commits. Text that Double.parseDouble rejects throws, and the catch leaves
          // the model and the field as they were.
          if(e.getKeyCode()==KeyEvent.VK_ENTER)
          {
            try
            {
              double value = Double.parseDouble(lowerTextField.getText().trim());
              boundedRangeModelLower.setValue(value);
            }
            catch (Exception exception)
            {
              
            }
          }
        }
        public void keyReleased(KeyEvent e)
        {
          
        }
    });
    upperTextField.addKeyListener(new KeyListener(){
        public void keyTyped(KeyEvent e)
        {
        }
        public void keyPressed(KeyEvent e)
        {
          if(e.getKeyCode()==KeyEvent.VK_ENTER)
          {
            try
            {
              double value = Double.parseDouble(upperTextField.getText().trim());
              boundedRangeModelUpper.setValue(value);
            }
            catch (Exception exception)
            {
              
            }
          }
        }
        public void keyReleased(KeyEvent e)
        {
          
        }
    });
    // A null layout, because the thumbs and floating labels are placed in absolute pixels by
    // updateLocation on every paint.
    actualSlider.setLayout(null);
    if(this.orientation==HORIZONTAL)
    {
      lowerTextField.setHorizontalAlignment(SwingConstants.RIGHT);
      this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
    }
    else
    {
      this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
    }
    Box box;
    if(orientation==HORIZONTAL)
    {
      box = Box.createHorizontalBox();
    }
    else
    {
      box = Box.createVerticalBox();
    }
    if(orientation==HORIZONTAL)
    {
      Util.setSize(lowerTextField,30,16,50,20,100,20);
      Util.setSize(actualSlider,50,16,101,20,4000,4000);
      Util.setSize(upperTextField,20,16,50,20,100,20);
      Util.setSize(minimumSpringHandleBox,20,16,20,20,20,1000);
      Util.setSize(maximumSpringHandleBox,20,16,20,20,20,1000);
      Util.setSize(minViewSpringHandleBox,20,16,20,20,20,1000);
      Util.setSize(maxViewSpringHandleBox,20,16,20,20,20,1000);
      // Provisional sizes. ancestorResized sets the real sizes from the track once it is laid out.
      lowerValueHandle.setSize(10,100);
      upperValueHandle.setSize(10,100);
    }
    else
    {
      Util.setSize(lowerTextField,30,16,50,20,100,20);
      Util.setSize(actualSlider,20,50,20,101,4000,4000);
      Util.setSize(upperTextField,20,16,50,20,100,20);
      Util.setSize(minimumSpringHandleBox,20,20,20,20,1000,20);
      Util.setSize(maximumSpringHandleBox,20,20,20,20,1000,20);
      Util.setSize(minViewSpringHandleBox,20,20,20,20,1000,20);
      Util.setSize(maxViewSpringHandleBox,20,20,20,20,1000,20);
      lowerValueHandle.setSize(100,10);
      upperValueHandle.setSize(100,10);
    }
    // Hidden until a thumb is pressed. With the borders removed, they read as plain labels.
    lowerSlidingValueTextField.setVisible(false);
    upperSlidingValueTextField.setVisible(false);
    upperSlidingValueTextField.setBorder(null);
    lowerSlidingValueTextField.setBorder(null);
    actualSlider.add(lowerValueHandle);
    actualSlider.add(lowerSlidingValueTextField);
    actualSlider.add(upperValueHandle);
    actualSlider.add(upperSlidingValueTextField);
    minimumSpringHandleBox.add(minimumHandle);
    maximumSpringHandleBox.add(maximumHandle);
    minViewSpringHandleBox.add(minViewHandle);
    maxViewSpringHandleBox.add(maxViewHandle);
  
    // Left to right: lower field, min-view knob, minimum knob, track, maximum knob, max-view knob,
    // upper field. The vertical order below is reversed so the high end is at the top. A knob
    // whose panel is not added never becomes displayable, so its addNotify never starts a thread.
    if(orientation==HORIZONTAL)
    {
      if(isTextField) box.add(lowerTextField);
      if(isViewChangeable) box.add(minViewSpringHandleBox);
      if(isRangeChangeable) box.add(minimumSpringHandleBox);
      box.add(actualSlider);
      if(isRangeChangeable) box.add(maximumSpringHandleBox);
      if(isViewChangeable) box.add(maxViewSpringHandleBox);
      if(isTextField) box.add(upperTextField);
    }
    else
    {
      if(isTextField) box.add(upperTextField);
      if(isViewChangeable) box.add(maxViewSpringHandleBox);
      if(isRangeChangeable) box.add(maximumSpringHandleBox);
      box.add(actualSlider);
      if(isRangeChangeable) box.add(minimumSpringHandleBox);
      if(isViewChangeable) box.add(minViewSpringHandleBox);
      if(isTextField) box.add(lowerTextField);
    }
    this.add(box);
  }
  /**
   * Places all six movable parts from the current values, offsets and view before anything is
   * drawn, so thumbs follow model changes without a separate layout pass.
   */
  public void paint(Graphics graphics)
  {
    lowerValueHandle.updateLocation();
    upperValueHandle.updateLocation();
    minimumHandle.updateLocation();
    maximumHandle.updateLocation();
    minViewHandle.updateLocation();
    maxViewHandle.updateLocation();
    super.paint(graphics);
  }
  public double getMajorTickSpacing()
  {
    return this.majorTickSpacing;
  }
  public void setMajorTickSpacing(double majorTickSpacing)
  {
    this.majorTickSpacing = majorTickSpacing;
  }
  public double getMinorTickSpacing()
  {
    return this.minorTickSpacing;
  }
  public void setMinorTickSpacing(double minorTickSpacing)
  {
    this.minorTickSpacing = minorTickSpacing;
  }
  public int getOrientation()
  {
    return this.orientation;
  }
  public void setOrientation(int orientation)
  {
    this.orientation = orientation;
  }
  public int getSnapToTicks()
  {
    return this.snapToTicks;
  }
  public void setSnapToTicks(int snapToTicks)
  {
    this.snapToTicks = snapToTicks;
  }
  public double getMinimum()
  {
    return this.boundedRangeModelLower.getMinimum();
  }
  /**
   * Sets both models so the thumbs always share bounds. getMinimum reports the lower model's.
   */
  public void setMinimum(double min)
  {
    this.boundedRangeModelLower.setMinimum(min);
    this.boundedRangeModelUpper.setMinimum(min);
  }
  public double getMaximum()
  {
    return this.boundedRangeModelLower.getMaximum();
  }
  public void setMaximum(double max)
  {
    this.boundedRangeModelLower.setMaximum(max);
    this.boundedRangeModelUpper.setMaximum(max);
  }
  public double getLowerValue()
  {
    return this.boundedRangeModelLower.getValue();
  }
  public void setLowerValue(double minValue)
  {
    this.boundedRangeModelLower.setValue(minValue);
  }
  public double getUpperValue()
  {
    return this.boundedRangeModelUpper.getValue();
  }
  public void setUpperValue(double maxValue)
  {
    this.boundedRangeModelUpper.setValue(maxValue);
  }
  public void setUpperValueIsAdjusting(boolean adjusting)
  {
    boundedRangeModelUpper.setValueIsAdjusting(adjusting);
  }
  public void setLowerValueIsAdjusting(boolean adjusting)
  {
    boundedRangeModelLower.setValueIsAdjusting(adjusting);
  }
  public boolean getUpperValueIsAdjusting()
  {
    return boundedRangeModelUpper.getValueIsAdjusting();
  }
  public boolean getLowerValueIsAdjusting()
  {
    return boundedRangeModelLower.getValueIsAdjusting();
  }
  public double getMaxView()
  {
    return this.maxView;
  }
  /**
   * Stores the value as given, without the clamps the view adjusters apply, and repaints to place
   * the thumbs again.
   */
  public void setMaxView(double maxView)
  {
    this.maxView = maxView;
    this.repaint();
  }
  public double getMinView()
  {
    return this.minView;
  }
  public void setMinView(double minView)
  {
    this.minView = minView;
    this.repaint();
  }
  /**
   * Each model first takes its value and the new bounds at once, so the values are not clipped
   * against the old bounds; the setters after it then check them against the new ones and notify
   * the listeners.
   */
  public void setRangeProperties( double lowerValue, double upperValue, double min, double max, boolean lowerAdjusting, boolean upperAdjusting)
  {
    this.boundedRangeModelLower.setRangeProperties(lowerValue,this.boundedRangeModelLower.getExtent(),min,max,lowerAdjusting);
    this.boundedRangeModelUpper.setRangeProperties(upperValue,this.boundedRangeModelUpper.getExtent(),min,max,upperAdjusting);
    this.boundedRangeModelLower.setValue(lowerValue);
    this.boundedRangeModelUpper.setValue(upperValue);
    this.boundedRangeModelLower.setMinimum(min);
    this.boundedRangeModelLower.setMaximum(max);
    this.boundedRangeModelUpper.setMinimum(min);
    this.boundedRangeModelUpper.setMaximum(max);
    // The adjusting flags are set last, after the bounds and values are in place.
    this.boundedRangeModelLower.setValueIsAdjusting(lowerAdjusting);
    this.boundedRangeModelUpper.setValueIsAdjusting(upperAdjusting);
  }
  /**
   * Pixels per value unit along the track, (size - 1) / (maxView - minView). The -1 puts minView
   * on pixel 0 and maxView on the last pixel. For example, 301 pixels over 0..5 gives 60, so a
   * value of 5 lands at 300. When maxView equals minView, the double division gives Infinity or
   * NaN.
   */
  private double getPixelsPerValue(Container component)
  {
    double pixelsPerValue = 0;
    if(orientation==HORIZONTAL)
    {
      double space = maxView-minView;
      int pixels = component.getWidth()-1;
      pixelsPerValue = (pixels)/(space);
    }
    else
    {
      double space = maxView-minView;
      int pixels = component.getHeight()-1;
      pixelsPerValue = (pixels)/(space);
    }
    return pixelsPerValue;
  }
  /**
   * Takes effect in the labels at the next model change, since stateChanged is not called here.
   */
  public void setFunction(Function funtion)
  {
    this.function = funtion;
  }
  /**
   * Registers the listener on both models, so it hears changes from either thumb.
   * removeChangeListener detaches it from both.
   */
  public void addChangeListener(ChangeListener x)
  {
    this.boundedRangeModelUpper.addChangeListener(x);
    this.boundedRangeModelLower.addChangeListener(x);  
  }
  public void removeChangeListener(ChangeListener x)
  {
    this.boundedRangeModelUpper.removeChangeListener(x);
    this.boundedRangeModelLower.removeChangeListener(x);
  }
  /**
   * Formats both values, with f(x) appended when a function is set, and sizes each floating label
   * to its text width and the font size. It sets the thumbs' tooltips and overwrites both text
   * fields, so any model change replaces text being typed. For example, 1.23456 shows as "1.2346".
   */
  public void stateChanged(ChangeEvent e)
  {
    String upperString = new String();
    String lowerString = new String();
    if(function==null)
    {
      lowerString = decimalFormat.format(boundedRangeModelLower.getValue());
      upperString = decimalFormat.format(boundedRangeModelUpper.getValue());
    }
    else
    {
      lowerString = decimalFormat.format(boundedRangeModelLower.getValue())+":"+decimalFormat.format(function.calculate(boundedRangeModelLower.getValue()));
      upperString = decimalFormat.format(boundedRangeModelUpper.getValue())+":"+decimalFormat.format(function.calculate(boundedRangeModelUpper.getValue()));
    }
    int lowerStringWidth = SwingUtilities.computeStringWidth(lowerValueHandle.getFontMetrics(lowerValueHandle.getFont()),lowerString);
    int upperStringWidth = SwingUtilities.computeStringWidth(upperValueHandle.getFontMetrics(upperValueHandle.getFont()),upperString);
    int lowerStringHeight = lowerValueHandle.getFont().getSize();
    int upperStringHeight = upperValueHandle.getFont().getSize();
    lowerSlidingValueTextField.setSize(lowerStringWidth,lowerStringHeight);
    upperSlidingValueTextField.setSize(upperStringWidth,upperStringHeight);
    lowerValueHandle.setToolTipText(lowerString);
    upperValueHandle.setToolTipText(upperString);
    lowerSlidingValueTextField.setText(lowerString);
    upperSlidingValueTextField.setText(upperString);
    lowerTextField.setText(decimalFormat.format(boundedRangeModelLower.getValue()));
    upperTextField.setText(decimalFormat.format(boundedRangeModelUpper.getValue()));
    this.repaint();
  }
  /**
   * The track. It draws a border, a 6-pixel bar spanning the upper model's minimum to maximum in
   * view coordinates, and the minView and maxView numbers at the ends. paintChildren is called
   * again at the end so the thumbs and labels lie on top of the bar.
   */
  JPanel actualSlider = new JPanel()
  {
    public void paint(Graphics graphic)
    {
      super.paint(graphic);
      Graphics2D graphics = (Graphics2D)graphic;
      graphics.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
      int w = this.getWidth();
      int h = this.getHeight();
      int bh = 6;
      double minimum = boundedRangeModelUpper.getMinimum();
      double maximum = boundedRangeModelUpper.getMaximum();
      double pixelsPerValue = JDoubleDoubleSlider.this.getPixelsPerValue(this);
      if(JDoubleDoubleSlider.this.thisJRangeSlider.orientation==JDoubleDoubleSlider.HORIZONTAL)
      {
        // For example, with a 301-pixel track, a view of 0..5 and bounds of 1..4, pixelsPerValue
        // is 60, so the bar starts at 60 with a size of 180.
        double startPixel1 = (minimum-JDoubleDoubleSlider.this.minView)*pixelsPerValue;
        double endPixel1 = (maximum-JDoubleDoubleSlider.this.minView)*pixelsPerValue;
        int barSize = (int)Math.round(endPixel1-startPixel1);
        graphics.setPaint(new GradientPaint(w/2f,(float)(-bh*0.4),new Color(0.7f,0.7f,1),w/2f,(float)(bh*0.4),Color.WHITE,true));
        // The bar is centered on the track's middle row, where the two thumbs' apexes meet.
        Rectangle2D rectangleShape = new Rectangle2D.Double(startPixel1,h/2-bh/2,barSize,bh);
        graphics.fill(rectangleShape);
        graphics.setColor(new Color(0.6f,0.6f,1));
        graphics.draw(rectangleShape);
        // The maxView text is right-aligned by measuring its width, and minView is drawn at the
        // left, both near the bottom edge.
        String string = decimalFormat.format(JDoubleDoubleSlider.this.maxView);
        int stringWidth = SwingUtilities.computeStringWidth(getFontMetrics(this.getFont()),string);
        graphics.setColor(Color.BLACK);
        graphics.drawString(decimalFormat.format(JDoubleDoubleSlider.this.minView),1,this.getHeight()-2);
        graphics.drawString(string,this.getWidth()-stringWidth-1,this.getHeight()-2);
      }
      else
      {
        double startPixel1 = (minimum-JDoubleDoubleSlider.this.minView)*pixelsPerValue;
        double endPixel1 = (maximum-JDoubleDoubleSlider.this.minView)*pixelsPerValue;
        int barSize = (int)Math.round(endPixel1-startPixel1);
        graphics.setPaint(new GradientPaint((float)(-bh*0.4),w/2f,new Color(0.7f,0.7f,1),(float)(bh*0.4),w/2f,Color.WHITE,true));
        // On the flipped axis the bar's top edge is at height - 1 - endPixel1, so the bar grows
        // upward from the minimum's pixel.
        Rectangle2D rectangleShape = new Rectangle2D.Double(w/2-bh/2,this.getHeight()-1-endPixel1,bh,barSize);
        graphics.fill(rectangleShape);
        graphics.setColor(new Color(0.6f,0.6f,1));
        graphics.draw(rectangleShape);
        graphics.setColor(Color.BLACK);
        // The maxView number goes at the top and the minView number at the bottom, matching the
        // flipped axis.
        graphics.drawString(decimalFormat.format(JDoubleDoubleSlider.this.maxView),1,12);
        graphics.drawString(decimalFormat.format(JDoubleDoubleSlider.this.minView),1,this.getHeight()-2);
      }
      this.paintChildren(graphic);
    }
  };
  /**
   * Floating value labels, children of the track. stateChanged sizes them and updateLocation
   * places them beside their thumbs.
   */
  JTextField upperSlidingValueTextField = new JTextField();
  JTextField lowerSlidingValueTextField = new JTextField();

  /**
   * Opens two demo frames over 0..5 with the thumbs at 1 and 4 and stepSize 0.01. One is
   * horizontal with only the view knobs, and the other is vertical with text fields, range knobs
   * and view knobs. Closing either frame exits the program.
   */
  public static void main(String args[])
  {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(frame.EXIT_ON_CLOSE);
    JDoubleDoubleSlider rangeSlider = new JDoubleDoubleSlider(JDoubleDoubleSlider.HORIZONTAL, 0, 5, 1, 4,false,false,true,.01);
    Util.setSize(rangeSlider,300,18);
    frame.add(rangeSlider);
    frame.pack();
    frame.setVisible(true);

    JFrame frame2 = new JFrame();
    frame2.setDefaultCloseOperation(frame2.EXIT_ON_CLOSE);
    JDoubleDoubleSlider rangeSlider2 = new JDoubleDoubleSlider(JDoubleDoubleSlider.VERTICAL, 0, 5, 1, 4,true,true,true,.01);
    Util.setSize(rangeSlider2,30,300);
    frame2.add(rangeSlider2);
    frame2.pack();
    frame2.setVisible(true);
  }
}
