/*
 * Gives Swing actions a listener list backed by VetoableChangeSupport, so subclasses can announce
 * proposed property changes that any registered listener may reject by throwing
 * PropertyVetoException. The constructor creates the support with this action as the event source.
 * The typed fireVetoableChange overloads box primitive values and forward them to it.
 * actionPerformed does nothing unless a subclass overrides it.
 */
package com.zalberio.beans.tools;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractAction;

/**
 * The common parent of the map tool actions. Abstract constrained action handles the registration of vetoable change listeners.
 * <br>
 * <br>This component has no attached properties.
 */

public class AbstractConstrainedAction extends AbstractAction
{

  /**
   * Set in the constructor, so add, remove and fire calls work on any constructed instance.
   */
  protected VetoableChangeSupport changeSupport = null;

  public AbstractConstrainedAction()
  {
    this.changeSupport = new VetoableChangeSupport(this);
  }

  public void actionPerformed(ActionEvent event)
  {
  }

  public void addVetoableChangeListener(VetoableChangeListener listener)
  {
    this.changeSupport.addVetoableChangeListener(listener);
  }

  /**
   * Boxes both values; VetoableChangeSupport sends no event when old and new are equal and
   * non-null, e.g. false to false.
   */
  public void fireVetoableChange(String propertyName, boolean oldValue, boolean newValue) throws PropertyVetoException
  {
    this.changeSupport.fireVetoableChange(propertyName, new Boolean(oldValue), new Boolean(newValue));
  }

  public void fireVetoableChange(String propertyName, int oldValue, int newValue) throws PropertyVetoException
  {
    this.changeSupport.fireVetoableChange(propertyName, new Integer(oldValue), new Integer(newValue));
  }

  public void fireVetoableChange(String propertyName, double oldValue, double newValue) throws PropertyVetoException
  {
    this.changeSupport.fireVetoableChange(propertyName, new Double(oldValue), new Double(newValue));
  }

  /**
   * A listener's veto reaches the caller as PropertyVetoException, and the caller must then not
   * apply the change.
   */
  public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws PropertyVetoException
  {
    this.changeSupport.fireVetoableChange(propertyName, oldValue, newValue);
  }

  public void removeVetoableChangeListener(VetoableChangeListener listener)
  {
    this.changeSupport.removeVetoableChangeListener(listener);
  }

}
