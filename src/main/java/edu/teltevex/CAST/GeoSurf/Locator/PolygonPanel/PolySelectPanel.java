/*
 * Builds a column of label and combo-box pairs, one per PolyAttribute made from the given data,
 * where each box's choices depend on the selections above it. Picking an item sends the selections
 * from the first box down to that box to the next attribute's updatePolyNames. When that attribute
 * fires a change, stateChanged reloads the matching box and selects its first item, which fires
 * that box's action and carries the update further down. getPolyID sends the final selections to a
 * servlet and returns the identifier it replies with.
 */
package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PolySelectPanel extends JPanel implements ActionListener, ChangeListener{

   /**
    * Runs parallel to labels and comboBoxes: index i in all three lists belongs to the same
    * attribute, and the index lookups in actionPerformed and stateChanged depend on that.
    */
   private Vector polyAttributes;
   private Vector labels = new Vector();
   private Vector comboBoxes = new Vector();
   /**
    * Query type, passed both to updatePolyNames and to the servlet as its type parameter.
    */
   private String type;

   public PolySelectPanel (String type, Vector polyAttributeDataVec) {
      this.type = type;
      polyAttributes = new Vector();
      Enumeration enumeration = polyAttributeDataVec.elements();
      while (enumeration.hasMoreElements()) {
         polyAttributes.add(new PolyAttribute((PolyAttributeData)enumeration.nextElement())); 
      }

      try {
         jbInit();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   /**
    * Lays out rows in column 0, with labels on even gridy values and boxes on odd ones, so
    * attribute i uses rows 2i and 2i+1. The first label gets a 20-pixel top gap, later labels 10,
    * and boxes none.
    */
   private void jbInit() throws Exception {
      GridBagLayout GBL = new GridBagLayout ();
      this.setLayout (GBL);
      GridBagConstraints GBC = new GridBagConstraints();
      GBC.gridx=0;
      GBC.anchor = GridBagConstraints.NORTHWEST;
      int y = 0;
      Enumeration enumeration = polyAttributes.elements();
      while (enumeration.hasMoreElements()) {
         PolyAttribute thisPolyAttribute = (PolyAttribute) enumeration.nextElement();
         JLabel thisLabel = new JLabel (thisPolyAttribute.getLabel() + ":");
         // Style 1 is bold.
         thisLabel.setFont(new Font("Dialog", 1, 12));
         JComboBox thisJComboBox = new JComboBox (thisPolyAttribute.getPolyNames());
         thisJComboBox.setMaximumRowCount (4);
         thisPolyAttribute.addChangeListener(this);
         thisJComboBox.addActionListener(this);
         labels.addElement (thisLabel);
         comboBoxes.addElement (thisJComboBox);
         GBC.gridy=y++;
         if (GBC.gridy == 0)
            GBC.insets = new Insets (20, 0, 0, 0);
         else
            GBC.insets = new Insets (10, 0, 0, 0);
         GBL.setConstraints (thisLabel, GBC);
         GBC.gridy=y++;
         GBC.insets = new Insets (0, 0, 0, 0);
         GBL.setConstraints (thisJComboBox, GBC);
         add (thisLabel);
         add (thisJComboBox);
         // Runs once per attribute and leaves the whole panel hidden; with no attributes it is
         // never called.
         setVisible (false);
      }
      JPanel stub = new JPanel();
      // The stub takes weighty 1.0, so leftover height goes to it rather than being spread among
      // the label and box rows.
      GBC.weighty = 1.0;
      GBL.setConstraints(stub, GBC);
      add (stub);
   }

   /**
    * The last box has nothing below it, so its changes stop here. Otherwise the selections from
    * box 0 through the changed box become parms; for example, changing box 1 with A and B chosen
    * sends [A, B] to attribute 2. A null selection anywhere above stops the cascade.
    */
   public void actionPerformed (ActionEvent aE) {
      JComboBox thisComboBox = (JComboBox)aE.getSource();
      int thisIndex = comboBoxes.indexOf (thisComboBox);
      if (thisIndex < comboBoxes.size()-1) {
         Vector parms = new Vector();
         for (int x = 0; x<=thisIndex; x++) {
            String selectItem = (String)((JComboBox)comboBoxes.get(x)).getSelectedItem();
                if (selectItem==null) return;
            parms.addElement (((JComboBox)comboBoxes.get(x)).getSelectedItem());
         }
         ((PolyAttribute)polyAttributes.get(thisIndex+1)).updatePolyNames(type, parms, this);
      }
   }

   public void stateChanged (ChangeEvent cE) {
      // the poly names have been updated, so re-do the relevant comboBox
      PolyAttribute thisPolyAttribute = (PolyAttribute) cE.getSource();
      // The source's position in polyAttributes picks the box to refresh. Selecting index 0 fires
      // that box's action event, which drives actionPerformed for the next level; an empty name
      // list makes setSelectedIndex(0) throw IllegalArgumentException.
      int index = polyAttributes.indexOf (thisPolyAttribute);
      ((JComboBox)comboBoxes.get(index)).setModel (new DefaultComboBoxModel(thisPolyAttribute.getPolyNames()));
      ((JComboBox)comboBoxes.get(index)).setSelectedIndex(0);
   }

   /**
    * Builds one line per pair from the label text, '=' and the selected item; for example, label
    * 'Region:' with 'North' chosen gives 'Region:=North' and a newline. A null selection appears
    * as 'null'.
    */
   public String getPolyFilterDisplayString () {
      String s=new String();
      for (int x=0; x<labels.size(); x++) {
         s=new String (s
                       + ((JLabel)labels.get(x)).getText() + "="
                       + ((JComboBox)comboBoxes.get(x)).getSelectedItem() + "\n");
      }
      return (s);
   }

   /**
    * Sends type and every box's selection, each URL-encoded and in box order as repeated parms
    * values, to the servlet named by the PolyPanelServlet setting, for example
    * '?query=polyid&type=t&parms=A&parms=B+C&'. The reply is read as a serialized Vector: an empty
    * one shows an error dialog, an Exception as its first element is shown and rethrown, and
    * otherwise the first element is returned as a String. Any failure, including a null selection
    * reaching URLEncoder.encode, is printed and yields null.
    */
   public String getPolyID() {
      String returnString = null;

      String servletURL = new String(Configuration.getString("PolyPanelServlet"));

      InputStream in = null;
      ObjectInputStream result = null;

      try {

         // create parameter string
         String paramString = new String("type=" + URLEncoder.encode(type, "UTF-8") + "&");
         for (int x=0; x<comboBoxes.size(); x++)
            paramString = new String (paramString + "parms=" + 
                                      URLEncoder.encode((String)((JComboBox)comboBoxes.get(x)).getSelectedItem(), "UTF-8") + "&");

         URL url = new URL (servletURL + "?query=polyid&" + paramString);
         URLConnection uConn = url.openConnection();

         uConn.setUseCaches(false);
         in = uConn.getInputStream();
         result = new ObjectInputStream(in);
         Vector returnVec = (Vector)result.readObject();
	 result.close();
	 in.close(); 
         if (returnVec.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Problem with Server!", "Server Error", JOptionPane.ERROR_MESSAGE);
            throw new Exception("Server Error");
         }
         if (returnVec.firstElement() instanceof Exception) {
            System.out.println("Exception from Servlet!");
            JOptionPane.showMessageDialog(this, ((Exception)(returnVec.firstElement())).getMessage(), "Server Error", JOptionPane.ERROR_MESSAGE);
            throw (Exception)(returnVec.firstElement());
         }
         returnString = (String)(returnVec.firstElement());
      }
      catch (Exception ex) {
         ex.printStackTrace();
      }
      finally {
         if (result != null)
            try {result.close();} catch (Exception ex) {ex.printStackTrace();}
            if (in != null)
               try {in.close();} catch (Exception ex) {ex.printStackTrace();}
            }

      return (returnString);
   }
   /**
    * Resets each label from its attribute; unlike jbInit, it adds no trailing ':'.
    */
   public void setupStrings () {
      for (int x=0; x<labels.size(); x++) {
         ((JLabel)labels.get(x)).setText(((PolyAttribute)polyAttributes.get(x)).getLabel());
      }
   }

}
