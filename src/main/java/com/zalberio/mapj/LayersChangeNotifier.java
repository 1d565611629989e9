/*
 * Sends a LayersChangeEvent, built from the notifier's source plus an event name and a layer, to
 * every registered listener. Listeners are added and removed through the inherited ListenerSupport
 * methods.
 */
package com.zalberio.mapj;

import java.util.Vector;

/**
 * Special subclass of ListenerSupport for the Layers collection.
 */
public class LayersChangeNotifier extends ListenerSupport
{
    LayersChangeNotifier(Object source) 
    {
        super(source);
    }
    
    public void fireLayersChange(String eventName, Layer layer) 
    {
        Vector l = null;
        synchronized (this) 
        {
            if(listeners == null) 
            {
                return;
            } 
            else 
            {
                // The copy is taken under the lock, so listeners can register or unregister while
                // this loop runs without changing the list it walks.
                l = (Vector)listeners.clone();
            }
        }
        LayersChangeEvent evt = new LayersChangeEvent(this.getSource(), eventName, layer);
    
        //  notify the listeners about event
        for(int i = 0; i < l.size(); i++) 
        {
            LayersChangeListener listener = (LayersChangeListener)l.elementAt(i);
            listener.layersChange(evt);
        }
    }
}
