package edu.teltevex.CAST.GeoSurf.LayerLister;

/**
The FilterListener interface is applied to any object that wants to receive 
filter events.
@see FilterEvent
*/

public interface FilterListener {

    /** This method is implemented by classes to save the filter of a FilterEvent. 
     * @param evt The FilterEvent received
     */
    public void saveFilter( FilterEvent evt );

    /** This method is implemented by classes to set the filter of a FilterEvent. 
     * @param evt The FilterEvent received
     */
    public void setFilter( FilterEvent evt );


}/*end interface*/
