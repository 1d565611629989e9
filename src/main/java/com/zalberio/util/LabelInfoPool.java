/*
 * Recycles LabelInfo objects. get takes one from the pool and resets it, or falls back to
 * LabelInfo.getDefaultLabelInfo when the pool is empty. put returns an instance to the pool.
 * Access to the list is serialised by locking on the list itself.
 */
package com.zalberio.util;

import com.zalberio.labeltheme.LabelInfo;

import java.util.LinkedList;

public class LabelInfoPool implements LabelOutput
{
    LinkedList pool = new LinkedList();
    
    public LabelInfo get()
    {
        LabelInfo labelInfo = null;
        
        synchronized (pool )
        {
            if ( pool.size() != 0) labelInfo = (LabelInfo) pool.removeFirst();
        } 
        // Reset runs outside the lock, which is fine because the object has already been removed
        // from the pool.
        if ( labelInfo != null ) labelInfo.reset();
        else labelInfo = LabelInfo.getDefaultLabelInfo();
        return labelInfo;
    }
    
    public void put( LabelInfo labelInfo )
    {
        // Null arguments are ignored, so the pool never hands out null.
        if ( labelInfo != null )
        {
            synchronized (pool)
            {
                pool.add( labelInfo );
            }
        }
    }
}
