/*
 * Ties a named polygon group to a PolySelectPanel and registers that panel with the owning
 * PolygonPanel when the group is built. Two static methods send a "polyinfo" query with a polygon
 * id to the polygon servlet and read back a serialized Vector. Its first element must be a
 * PolyGroupData: one method formats it for display and the other returns it. Both report failures
 * only by printing and return null.
 */
package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PolyGroup
{
   private String name;
   private String tableName;
   private String sourceInfo;
   private PolySelectPanel polySelectPanel;
   private PolygonPanel parent;

   /**
    * The parent must already exist, because the constructor registers the new panel with it right
    * away.
    */
   public PolyGroup(String n, String t, String sI, 
      Vector polyAttributes, PolygonPanel p)
   {
      this.name = n;
      this.tableName = t;
      this.sourceInfo = sI;
      this.parent = p;
      this.polySelectPanel = new PolySelectPanel(name, polyAttributes);
      parent.registerSelectPanel(polySelectPanel);
   }
   public PolyGroup(PolyGroupData pGD, PolygonPanel p)
   {
      this(pGD.getName(), pGD.getTableName(), pGD.getSourceInfo(), 
         pGD.getPolyAttributes(), p);
   }

   /**
    * The name is used as a key into locatorStrings, so the localized text is returned, not the raw
    * name.
    */
   public String getName()
   {
      return Locator.locatorStrings.getString(name);
   }
   public String getTableName()
   {
      return tableName;
   }

   public String getSourceInfo()
   {
      return sourceInfo;
   }

   /**
    * The source info goes on the first line, followed by whatever the select panel reports for its
    * current selection.
    */
   public String getPolyFilterDisplayString()
   {
      return sourceInfo+"\n"+polySelectPanel.getPolyFilterDisplayString();
   }

   /**
    * Returns null if the request fails or the reply is not a PolyGroupData, because returnString
    * is only assigned in the success branch.
    */
   public static String getPolyFilterDisplayString(String polyID)
   {
      String returnString = null;
      String servletURL = new String(Configuration.getString("PolyPanelServlet"));
      InputStream in = null;
      ObjectInputStream result = null;

      try
      {
         URL url = new URL(servletURL + "?query=polyinfo&id="+polyID);
         URLConnection uConn = url.openConnection();
         uConn.setUseCaches(false);
         in = uConn.getInputStream();
         result = new ObjectInputStream(in);
         Vector resultVec = (Vector)result.readObject();
         result.close();
         in.close();
         // The servlet signals an error by sending an Exception as the first element, and this
         // rethrows it so the catch below prints it.
         if (resultVec.firstElement() instanceof Exception)
         {
            System.out.println("Exception from Servlet!");
            throw (Exception)resultVec.firstElement();
         }
         else if (!(resultVec.firstElement() instanceof PolyGroupData))
         {
            JOptionPane.showMessageDialog(null,
               "Problem identifying polygon!  Ignoring.",
               "Server Error", JOptionPane.ERROR_MESSAGE);
            throw new Exception("Server Error");
         }
         else
         {
            PolyGroupData thisPGD = (PolyGroupData)resultVec.firstElement();
            // For source info "S" and one attribute labelled "State" with first name "TX", the
            // result is "S\nState=TX", with the label localized. Later attributes are appended
            // straight after with no separator.
            returnString = new String(thisPGD.getSourceInfo()+"\n");
            Enumeration enumeration = thisPGD.getPolyAttributes().elements();
            while(enumeration.hasMoreElements())
            {
               PolyAttributeData thisPSD = (PolyAttributeData)enumeration.nextElement();
               returnString = returnString + Locator.locatorStrings.getString(
                  thisPSD.getLabel())+"="+thisPSD.getPolyNames().firstElement();
            }
         }

      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
      finally
      {
         try
         {
            if (result != null)
               result.close();
         }
         catch (Exception ex) {ex.printStackTrace();}
         try
         {
            if (in != null)
               in.close();
         }
         catch (Exception ex) {ex.printStackTrace();}
      }
      return returnString;
   }

   /**
    * Sends the same polyinfo request as getPolyFilterDisplayString but returns the decoded
    * PolyGroupData itself. On any failure it returns null.
    */
   public static PolyGroupData getPolygonData(String polyID)
   {
      PolyGroupData returnPGD = null;
      String servletURL = new String(Configuration.getString("PolyPanelServlet"));
      InputStream in = null;
      ObjectInputStream result = null;

      try
      {
         URL url = new URL(servletURL + "?query=polyinfo&id="+polyID);
         URLConnection uConn = url.openConnection();
         uConn.setUseCaches(false);
         in = uConn.getInputStream();
         result = new ObjectInputStream(in);
         Vector resultVec = (Vector)result.readObject();
         result.close();
         in.close();
         if (resultVec.firstElement() instanceof Exception)
         {
            System.out.println("Exception from Servlet!");
            throw (Exception)resultVec.firstElement();
         }
         else if (!(resultVec.firstElement() instanceof PolyGroupData))
         {
            JOptionPane.showMessageDialog(null,
               "Problem identifying polygon!  Ignoring.",
               "Server Error", JOptionPane.ERROR_MESSAGE);
            throw new Exception("Server Error");
         }
         else
         {
            returnPGD = (PolyGroupData)resultVec.firstElement();
         }

      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
      finally
      {
         try
         {
            if (result != null)
               result.close();
         }
         catch (Exception ex) {ex.printStackTrace();}
         try
         {
            if (in != null)
               in.close();
         }
         catch (Exception ex) {ex.printStackTrace();}
      }
      return returnPGD;
   }

   /**
    * Delegates to the select panel, which holds the user's current selection.
    */
   public String getPolyID()
   {
      return polySelectPanel.getPolyID();
   }

   /**
    * Showing or hiding the select panel is how this group becomes the active one or stops being
    * it.
    */
   public void select()
   {
      polySelectPanel.setVisible(true);
   }
   public void deselect()
   {
      polySelectPanel.setVisible(false);
   }

   public PolySelectPanel getPolySelectPanel()
   {
      return polySelectPanel;
   }

   public String toString()
   {
      return Locator.locatorStrings.getString(this.name);
   }
}
