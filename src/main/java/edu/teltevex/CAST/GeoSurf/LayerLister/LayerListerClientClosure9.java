/*
 * Handles an action event by reading the "Stored Filter" preference data, looking up the filter
 * stored under its selected name and passing that filter to the layer lister client's setFilter.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

class LayerListerClientClosure9 implements ActionListener
{
   private final LayerListerClient layerListerClient;

   LayerListerClientClosure9( LayerListerClient layerListerClient )
   {
      this.layerListerClient = layerListerClient;
   }

   public void actionPerformed( ActionEvent ev )
   {
      // Apply the stored filter currently selected in the preferences
      Hashtable dataPacket = Preferences.getPreferences().getData( "Stored Filter" );
      String selectedFilterName = (String)dataPacket.get( "selectedFilterName" );
      // The packet's "filters" table maps filter names to filter tables, and the selected name
      // picks one entry.
      Hashtable filter = (Hashtable)((Hashtable)dataPacket.get( "filters" )).get( selectedFilterName );
      layerListerClient.setFilter( filter );
   }
}
