/*
 * Handles an action event that resets the geographic fields of the layer lister's filter. Before
 * anything changes, it saves the current layer list, its empty flag and a clone of the filter into
 * the client's "previous" fields. It then copies each geographic key from the client's base filter
 * into the working filter and finally calls the client's box-update cancel.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LayerListerClientClosure8 implements ActionListener
{
   private final LayerListerClient layerListerClient;

   LayerListerClientClosure8( LayerListerClient layerListerClient )
   {
      this.layerListerClient = layerListerClient;
   }
   
   public void actionPerformed( ActionEvent ev )
   {
      // Remember the current state, then reset the geographic part of the filter to the base filter
      this.layerListerClient.previousLayerList = this.layerListerClient.layerList;
      layerListerClient.previousLayerListIsEmpty = layerListerClient.layerListIsEmpty;
      layerListerClient.previousFilter = (Hashtable2)layerListerClient.filter.clone();
      
      // Only these eleven location-related keys are overwritten; any other keys already in the
      // filter keep their current values.
      layerListerClient.filter.put("geographicFilterType", layerListerClient.baseFilter.get("geographicFilterType"));
      layerListerClient.filter.put("xMin", layerListerClient.baseFilter.get("xMin"));
      layerListerClient.filter.put("yMin", layerListerClient.baseFilter.get("yMin"));
      layerListerClient.filter.put("xMax", layerListerClient.baseFilter.get("xMax"));
      layerListerClient.filter.put("yMax", layerListerClient.baseFilter.get("yMax"));
      layerListerClient.filter.put("tableName", layerListerClient.baseFilter.get("tableName"));
      layerListerClient.filter.put("locationName", layerListerClient.baseFilter.get("locationName"));
      layerListerClient.filter.put("x", layerListerClient.baseFilter.get("x"));
      layerListerClient.filter.put("y", layerListerClient.baseFilter.get("y"));
      layerListerClient.filter.put("buffer", layerListerClient.baseFilter.get("buffer"));
      layerListerClient.filter.put("bufferDisplayUnits", layerListerClient.baseFilter.get("bufferDisplayUnits"));
      // Runs last, after the filter already holds the base geographic values.
      this.layerListerClient.cancelBoxUpdate();
   }
}
