/*
 * A serializable carrier for a label and a list of polygon names. PolyAttribute can be built from
 * it, and the servlet returns these inside a PolyGroupData.
 */
package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class PolyAttributeData implements Serializable
{
   private String label = null;
   private Vector polyNames = null;

   private Vector listenerList = new Vector();

   public PolyAttributeData( String l, Vector pNs)
   {
      this.label = l;
      this.polyNames = pNs;
   }
   /**
    * polyNames stays null with this constructor until setPolyNames is called.
    */
   public PolyAttributeData( String l)
   {
      this.label = l;
   }

   public String getLabel()
   {
      return this.label;
   }
   public Vector getPolyNames()
   {
      return polyNames;
   }
   public void setPolyNames(Vector pN)
   {
      this.polyNames = pN;
   }

   public String toString()
   {
      // Lists the label, then each polygon name on its own line between banner lines. Each name is
      // cast to String.
      String returnString = new String("******PolyAttributeData*********\n"+
         "label = "+this.label+"\n"+
         "polyNames = \n");
      Enumeration enumeration = polyNames.elements();
      while(enumeration.hasMoreElements())
      {
         returnString += (String)enumeration.nextElement()+"\n";
      }
      returnString += "****** end PolyAttributeData*********\n";
      return returnString;
   }


}
