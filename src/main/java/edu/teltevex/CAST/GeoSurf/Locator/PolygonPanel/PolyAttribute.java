/*
 * Holds a label and a list of polygon names, and can reload that list from the polygon servlet.
 * updatePolyNames builds a query from a type and parameter strings, reads back a serialized Vector
 * and either stores it or shows an error dialog. Registered change listeners are notified after
 * every reload attempt, whether it succeeded or not.
 */
package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;

import java.awt.Component;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolyAttribute
{
   private String label = null;
   /**
    * Stays null when built from the label-only constructor until a successful updatePolyNames
    * call.
    */
   private Vector polyNames = null;

   /**
    * Holds the ChangeListeners that fireChangeEvent notifies in the order they were added.
    */
   private Vector listenerList = new Vector();

   public PolyAttribute( PolyAttributeData pSD )
   {
      this.label = pSD.getLabel();
      this.polyNames = pSD.getPolyNames();
   }
   public PolyAttribute( String l, Vector pNs)
   {
      this.label = l;
      this.polyNames = pNs;
   }
   public PolyAttribute( String l)
   {
      this.label = l;
   }

   /**
    * The stored label is a lookup key, so this returns the localized string from locatorStrings
    * rather than the raw label.
    */
   public String getLabel()
   {
      return Locator.locatorStrings.getString(label);
   }
   public Vector getPolyNames()
   {
      return polyNames;
   }

   /**
    * For type "county" and parms ["A","B"], the request is
    * servlet?query=polynames&type=county&parms=A&parms=B&, and each value is URL-encoded as UTF-8.
    */
   public void updatePolyNames(String type, Vector parms, Component displayComponent)
   {
      String servletURL = new String(Configuration.getString("PolyPanelServlet"));
      InputStream in = null;
      ObjectInputStream result = null;

      try
      {
         String paramString = new String("type="+URLEncoder.encode(type, "UTF-8")+"&");
         Enumeration enumeration = parms.elements();
         while(enumeration.hasMoreElements())
         {
            paramString = paramString +
               "parms="+URLEncoder.encode((String)enumeration.nextElement(), "UTF-8")+"&";
         }

         URL url = new URL(servletURL + "?query=polynames&"+paramString);

         URLConnection uConn = url.openConnection();
         // Caching is turned off so every call fetches the current list from the servlet.
         uConn.setUseCaches(false);
         in = uConn.getInputStream();
         result = new ObjectInputStream(in);
         Vector returnVec = (Vector)result.readObject();
         result.close();
         in.close();
         // An empty reply or an Exception as the first element shows a dialog and throws. The
         // catch below absorbs it, so polyNames keeps its old value.
         if (returnVec.isEmpty())
         {
            JOptionPane.showMessageDialog(displayComponent,
               "Problem with Server!",
               "Server Error", JOptionPane.ERROR_MESSAGE);
            throw new Exception("Server Error");
         }
         else if (returnVec.firstElement() instanceof Exception)
         {
            JOptionPane.showMessageDialog(displayComponent,
               ((Exception)returnVec.firstElement()).getMessage(),
               "Server Error", JOptionPane.ERROR_MESSAGE);
            throw (Exception)returnVec.firstElement();
         }
         else
            this.polyNames = returnVec;
      }
      catch(Exception ex)
      {
         // Every failure, including network and deserialization errors, is only printed. The
         // caller gets no exception.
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
         // Called from finally, so listeners hear about failed attempts as well as successful
         // ones.
         fireChangeEvent();
      }
   }

   public void addChangeListener(ChangeListener cL)
   {
      listenerList.add(cL);
   }
   public void removeChangeListener(ChangeListener cL)
   {
      listenerList.remove(cL);
   }
   private void fireChangeEvent()
   {
      int index;
      // Each listener receives its own new ChangeEvent with this object as the source.
      for (index = 0; index < listenerList.size(); index++)
         ((ChangeListener)listenerList.elementAt(index)).stateChanged(
            new ChangeEvent(this));
   }
}
