/*
 * A serializable description of a polygon group: name, table name, source info, an attribute count
 * and a Vector of PolyAttributeData. PolyGroup can be built from it, and the servlet returns it
 * for polyinfo queries.
 */
package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class PolyGroupData implements Serializable
{
   private String name;
   private String tableName;
   private String sourceInfo;
   /**
    * Set from the caller in two constructors and from polyAttributes.size() in the third.
    * setPolyAttributes does not update it.
    */
   private int numberOfAttributes;
   private Vector polyAttributes;

   public PolyGroupData(String n, String t, String sI, int nOS, Vector polyAttributes)
   {
      this.name = n;
      this.tableName = t;
      this.sourceInfo = sI;
      this.numberOfAttributes = nOS;
      this.polyAttributes = polyAttributes;
   }
   /**
    * polyAttributes stays null with this constructor until setPolyAttributes is called.
    */
   public PolyGroupData(String n, String t, String sI, int nOS)
   {
      this.name = n;
      this.tableName = t;
      this.sourceInfo = sI;
      this.numberOfAttributes = nOS;
   }
   /**
    * The count is derived from the list, so three attributes give numberOfAttributes 3, and a null
    * list would fail here.
    */
   public PolyGroupData(String n, String t, String sI, Vector polyAttributes)
   {
      this.name = n;
      this.tableName = t;
      this.sourceInfo = sI;
      this.polyAttributes = polyAttributes;
      this.numberOfAttributes = polyAttributes.size();
   }

   public String getName()
   {
      return name;
   }
   public String getTableName()
   {
      return tableName;
   }
   public String getSourceInfo()
   {
      return this.sourceInfo;
   }
   public int getAttributeCount()
   {
      return numberOfAttributes;
   }
   public Vector getPolyAttributes()
   {
      return polyAttributes;
   }
   public void setPolyAttributes(Vector pS)
   {
      this.polyAttributes = pS;
   }

   public String toString()
   {
      // Prints each field, then each attribute through PolyAttributeData.toString, each followed
      // by a newline, between banner lines.
      String returnString = new String("******PolyGroupData*********\n"+
         "name = "+this.name+"\n"+
         "tableName = "+this.tableName+"\n"+
         "sourceInfo = "+this.sourceInfo+"\n"+
         "numberOfAttributes = "+this.numberOfAttributes+"\n"+
         "polyAttributes = \n");
      Enumeration enumeration = polyAttributes.elements();
      while(enumeration.hasMoreElements())
      {
         returnString += (PolyAttributeData)enumeration.nextElement()+"\n";
      }
      returnString += "****** end PolyGroupData*********\n";
      return returnString;
   }
}
