package com.zalberio.mapj;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;
import java.util.Vector;

/**
 * This public abstract class is designed to simplify handling of
 * synchronized event listeners. This class will handle the tasks
 * of adding and removing a listener. All that this class requires
 * from its subclasses to deal with is listener notification.
 */
public abstract class ListenerSupport implements Serializable 
{
    /**
     * Object that this class is to be tied to. This object
     * will be the object that is the source of Events if
     * it is constructed properly by the subclass.
     */
    protected Object source;
    
    /**
     * Transient protected member vector of listeners.
     */
    protected transient Vector listeners;
    
    /**
     * Constructs a Listener Support 
     *
     * @param source object to be tied to this ListenerSupport as the source of
     * the events
     */
    public ListenerSupport(Object source) 
    {
        this.source = source;
    }
    
    /**
     * get source object that this class is tied to
     */
    public Object getSource() 
    {
        return source;
    }
    
    /**
     * Adds the event listener.
     * <p>
     * If an event listener is already registered, this method
     * will succeed one time and disregard the rest. Thus the
     * event listener won't end up being registered twice.
     * </p>
     * <p>
     * If on the other hand a request has been made to add a
     * <b>null</b> event listener, this method will simply
     * return immediately.
     * </p>
     *
     * @param listener the event listener to add
     */
    public synchronized void addEventListener(EventListener listener) 
    {
        //  ignore null listeners
        if(listener == null) 
        {
            return;
        }
        //  create vector if not there yet
        if(listeners == null) 
        {
            // The vector is created lazily. Null means nobody has registered yet, and subclasses
            // must allow for that.
            listeners = new Vector();
        }
        //  make sure only one instance of listener per event source object
        if(!listeners.contains(listener)) 
        {
            // contains() uses equals(), so a listener equal to one already present is also
            // ignored.
            listeners.addElement(listener);
        }
    }
    
    /**
     * Removes the event listener.
     *
     * @param listener the event listener to remove
     */
    public synchronized void removeEventListener(EventListener listener) 
    {
        //  ignore null listeners
        if(listener == null) 
        {
            return;
        }
        //  if no vector then there are no listeners
        if(listeners == null) 
        {
            return;
        }
        listeners.removeElement(listener);
    }
    
    /**
     * Serialize listeners for this class if they are Serializable.
     */
    
    private void writeObject(ObjectOutputStream stream)
    throws IOException {
        
        // Write the object's regular state
        stream.defaultWriteObject();
        
        // The listeners are copied under the lock and written outside it. Slow stream output then
        // doesn't block add or remove, and concurrent changes don't disturb the loop.
        Vector sl = null;
        
        synchronized (this) 
        {
            if (listeners != null) 
            {
                sl = (Vector) listeners.clone();
            }
        }
        
        // The null written after this loop ends the list for readObject. It is written even when
        // there are no listeners.
        if (sl != null) 
        {
            for (int i = 0; i < sl.size(); i++) 
            {
                EventListener l = (EventListener) sl.elementAt(i);
                // Listeners that are not Serializable are silently dropped and are missing after
                // deserialization.
                if (l instanceof Serializable) 
                {
                    stream.writeObject(l);
                } 
            }
        }
        //  make sure we end list with a null
        stream.writeObject(null);
    }
    
    /**
     * Restore listeners from stream
     */
    private void readObject(ObjectInputStream stream)
    throws ClassNotFoundException, IOException 
    {
        // Read the object's regular state
        stream.defaultReadObject();
        //  read in event listeners until a null value found
        EventListener listener = (EventListener)stream.readObject();
        // listeners is transient, so it is null after defaultReadObject. addEventListener creates
        // it again and drops duplicates.
        while (listener != null) 
        {
            //  use the add event listener method of this class
            //  to make sure addition is thread safe
            addEventListener(listener);
            listener = (EventListener) stream.readObject();
        }
    }
    
}
