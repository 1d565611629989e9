package edu.teltevex.CAST.ArchaeoFusion.util;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DoubleBoundedRangeModel
{
	//----------------------------------------------------------------------
	// Internal attributes for the bounded model
	//----------------------------------------------------------------------
		double minimum;
		double maximum;
		double value;
		double extent;
		boolean isAdjusting = false;
		Vector<ChangeListener> changeListeners = new Vector<ChangeListener>();
		
	//----------------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------------
		public DoubleBoundedRangeModel(double value, double extent, double min, double max)
		{
			this.value = value;
			this.extent = extent;
			minimum = min;
			maximum = max;
		}
		
	//----------------------------------------------------------------------
	// Attribute specific methods
	//----------------------------------------------------------------------
		//-------------------------
		// Methods for minimum
		//-------------------------
			public double getMinimum()
			{
			return minimum;
			}
			
			public void setMinimum(double newMinimum)
			{
				// Ensure minimum is not higher than maximum
					if(newMinimum > maximum)
					{
						minimum = maximum;
					}
					else
					{
						minimum = newMinimum;
					}
					
				// Ensure value and extent is within minimum and maximum range
					if(value < minimum)
					{
						// Keeps the upper end, value + extent, fixed while value moves up to the
						// new minimum. Assigning extent directly here avoids a second clamp from
						// setExtent.
						double max = value + extent;
						value = minimum;
						extent = max - value;
					}
				
				// Ensure value and extent is within minimum and maximum range
					if(value + extent > maximum)
					{
						// Can become negative when value is above maximum, and is clamped to 0
						// below.
						extent = (maximum - value);
					}
				
				// Ensure extent is not negative
					if(extent < 0)
					{
						extent = 0;
					}
				
				fireStateChanged();
			}
		
		//-------------------------
		// Methods for maximum
		//-------------------------
			public double getMaximum()
			{
			return maximum;
			}
		
			public void setMaximum(double newMaximum)
			{
				// Assigned again in both branches below.
				maximum = newMaximum;
				
				// Ensure maximum is not less than minimum
					if(newMaximum < minimum)
					{
						maximum = minimum;
					}
					else
					{
						maximum = newMaximum;
					}
					
				// Ensure value and extent is within minimum and maximum range
					if(value + extent > maximum)
					{
						extent = (maximum - value);
					}
				
				// Ensure value is within minimum and maximum range
					if(extent < 0)
					{
						// A negative extent means value is above maximum, so value is pulled back
						// to maximum.
						value = value + extent;
						extent = 0;
					}
				
				// Ensure value is within minimum and maximum range
					if(value < minimum)
					{
						value = minimum;	
					}
					
				fireStateChanged();
			}
		
		//-------------------------
		// Methods for value
		//-------------------------
			public double getValue()
			{
			return value;
			}
		
			public void setValue(double newValue)
			{
				// Ensure value is within minimum and maximum range
					if(newValue < minimum)
					{
						value = minimum;
					}
					else if(newValue > maximum)
					{
						value = maximum;
					}
					else
					{
						value = newValue;
					}
					
				// Ensure value and extent is within minimum and maximum range
					if(value + extent > maximum)
					{
						// Keeps the window inside [min, max], which can push value below the
						// minimum when extent exceeds max - min.
						value = maximum - extent;
					}
					
				fireStateChanged();
			}
		
		//-------------------------
		// Methods for the adjusting flag
		//-------------------------
			public void setValueIsAdjusting(boolean b)
			{
				isAdjusting = b;
			}
			
			public boolean getValueIsAdjusting()
			{
			return isAdjusting;
			}
			
		//-------------------------
		// Methods for extent
		//-------------------------
			public double getExtent()
			{
			return extent;
			}
			
			public void setExtent(double newExtent)
			{
				// Ensure extent is not negative
					if(newExtent < 0)
					{
						newExtent = 0;
					}
					
				// Ensure value + extent is within minimum and maximum range
					if(newExtent + value > maximum)
					{
						// Clamps the window so that value + extent equals maximum.
						extent = (maximum - value);
					}
					else
					{
						extent = newExtent;
					}
					
				fireStateChanged();
			}
		
		//---------------------------------------------------------
		// Sets the four range properties and the adjusting flag
		// as given, without enforcing any constraints or
		// notifying listeners.
		//---------------------------------------------------------
			public void setRangeProperties(double value, double extent, double min, double max, boolean adjusting)
			{
				this.value = value;
				this.extent = extent;
				minimum = min;
				maximum = max;
				isAdjusting = adjusting;
			}
		
		//-------------------------
		// ChangeListener methods
		//-------------------------
			public void addChangeListener(ChangeListener x)
			{
				changeListeners.add(x);
			}
		
			public void removeChangeListener(ChangeListener x)
			{
				changeListeners.remove(x);
			}
		
			/**
			 * Listeners run on the calling thread while this model's lock is held. The Vector is
			 * iterated directly, so a listener that adds or removes listeners during the call
			 * throws ConcurrentModificationException.
			 */
			protected synchronized void fireStateChanged() 
		    {
				ChangeEvent e = new ChangeEvent(this);
				
				//--------------------------------------
		        // Notify every listener that we fired 
		        // the event.
				//--------------------------------------
				for(ChangeListener changeListener : changeListeners)
				{
					changeListener.stateChanged(e);
				}
		    }
}
