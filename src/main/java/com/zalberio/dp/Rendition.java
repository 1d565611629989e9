package com.zalberio.dp;

import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;

/**
 * wrapper to the com.zalberio.graphics.RenditionImpl.
 */
public class Rendition extends RenditionImpl {

     public Rendition (){

    }

    /**
     * Creates a rendition based on another rendition
     * @param rendition to clone
     */
    public Rendition(Rendition rendition){
        this();
        set(rendition);
    }

    /**
     * Creates a copy of this rendition.
     * @return the copy
     */
    public Object clone(){
        // Goes through the copy constructor, so the clone is a Rendition set from this one.
        return new Rendition(this);
    }

    /**
     * Over-ridden to alter behavior for FONT_SIZE - instead of returning a Distance, return a float.
     * @param prop the specific Property to query for.
     * @return the property value
     */
    public Object getValue (com.zalberio.graphics.Rendition.Property prop)
    {
        Object returnVal = super.getValue(prop);
        // Only FONT_SIZE is converted: its Distance becomes a Float of the scalar value. Other
        // properties and null values pass through unchanged.
        if (returnVal != null && prop == FONT_SIZE) returnVal = new Float(((Distance)returnVal).getScalarValue());
        return returnVal;
    }

    /**
     * Get the value of a property as a Distance.
     * @param prop the property to query for
     * @return the property value
     */
    public Distance getDistance(com.zalberio.graphics.Rendition.Property prop)
    {
      // Skips the FONT_SIZE conversion in getValue, so callers get the Distance itself.
      return (Distance)super.getValue(prop);
    }

    /**
     * Resets the Rendition object to default values.
     */
    protected void reset()
    {
      set(null);
    }
}
