package edu.teltevex.CAST.GeoSurf.LayerLister;

import java.util.EventObject;
import java.util.Hashtable;

/** 
The FilterEvent class is an object used as the sender in {@link FilterListener} 
events.  It tells the listener which filter is concerned by the event.
@see FilterListener
*/

public class FilterEvent extends EventObject {

    /** The filter carried by the event */
    Hashtable filter = null;

    /** Constructor for an event without a filter
     * @param source The source of the event
     */
    public FilterEvent( Object source ) {
        // The filter stays null, so getFilter returns null until setFilter is called; listeners
        // must handle that.
        super( source );
    }/*end constructor*/

    /** Constructor, used to construct events that carry a filter.
     * Filters are stored as a Hashtable.
     * @param source The source of the event
     * @param filter The filter that results in the event
     */
    public FilterEvent( Object source, Hashtable filter ) {
        super( source );
        // The table is held by reference, not copied, so later changes by the sender show through
        // getFilter.
        this.filter = filter;
    }/*end constructor*/

    /** Returns the filter for the event
     * @return The filter
     */
    public Hashtable getFilter() {
        return filter;
    }/*end getFilter*/

    /** sets the filter for the event
     * @param filter the filter
     */
    public void setFilter( Hashtable filter ) {
        // Passing null turns this back into an event without a filter.
        this.filter = filter;
    }/*end setFilter*/

}/*end class*/
