package edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooser of a named polygon (a county, a district, ...): a list of polygon groups, each with its
 * own {@link PolySelectPanel} of cascading name lists. The groups come from the PolyPanelServlet
 * (query=polygroups, a Vector of {@link PolyGroupData}); the select panels share one cell and only
 * the selected group's panel is visible.
 */
public class PolygonPanel extends JPanel implements ActionListener
{
   private Vector polyGroups = new Vector();
   private JComboBox groupComboBox = new JComboBox();
   private JLabel groupLabel = new JLabel("Area Type");
   private JPanel selectPanelArea = new JPanel(new GridBagLayout());
   private PolyGroup selectedGroup = null;

   public PolygonPanel()
   {
      setLayout(new BorderLayout());
      Box top = Box.createHorizontalBox();
      top.add(groupLabel);
      top.add(Box.createHorizontalStrut(5));
      top.add(groupComboBox);
      add(top, BorderLayout.NORTH);
      add(selectPanelArea, BorderLayout.CENTER);

      // The group list is fetched over the network while the panel is being built. If the fetch
      // fails, there are no groups, no selection, and getPolyID returns null.
      Enumeration enumeration = getPolyGroupData().elements();
      while (enumeration.hasMoreElements())
      {
         PolyGroup polyGroup = new PolyGroup((PolyGroupData)enumeration.nextElement(), this);
         polyGroups.add(polyGroup);
         groupComboBox.addItem(polyGroup);
      }
      // The listener is added after the items. addItem on an empty combo box selects the first
      // item and fires an action event, and that must not reach selectGroup before every group
      // exists.
      groupComboBox.addActionListener(this);
      if (!polyGroups.isEmpty())
         selectGroup((PolyGroup)polyGroups.firstElement());
      setupStrings();
   }

   /** Called by each new PolyGroup: its select panel joins the shared cell, hidden. */
   public void registerSelectPanel(PolySelectPanel polySelectPanel)
   {
      GridBagConstraints gBC = new GridBagConstraints();
      // All select panels sit in the same cell and fill it. Only their visibility decides which
      // one is seen.
      gBC.gridx = 0;
      gBC.gridy = 0;
      gBC.weightx = 1.0;
      gBC.weighty = 1.0;
      gBC.fill = GridBagConstraints.BOTH;
      polySelectPanel.setVisible(false);
      selectPanelArea.add(polySelectPanel, gBC);
   }

   public void actionPerformed(ActionEvent aE)
   {
      selectGroup((PolyGroup)groupComboBox.getSelectedItem());
   }

   public void selectGroup(PolyGroup polyGroup)
   {
      if (selectedGroup != null)
         selectedGroup.deselect();
      selectedGroup = polyGroup;
      // setSelectedItem fires actionPerformed, which calls selectGroup again. On that second call
      // the item is already equal, so the recursion stops.
      if (groupComboBox.getSelectedItem() != polyGroup)
         groupComboBox.setSelectedItem(polyGroup);
      if (selectedGroup != null)
         selectedGroup.select();
      // A select panel's visibility changed in the shared cell, so the layout has to be redone.
      revalidate();
      repaint();
   }

   public PolyGroup getSelectedGroup()
   {
      return selectedGroup;
   }

   public Vector getPolyGroups()
   {
      return polyGroups;
   }

   /** The ID of the polygon chosen in the selected group, or null. */
   public String getPolyID()
   {
      if (selectedGroup == null)
         return null;
      return selectedGroup.getPolyID();
   }

   public void setupStrings()
   {
      groupLabel.setText(Locator.locatorStrings.getString("Area Type"));
      Enumeration enumeration = polyGroups.elements();
      while (enumeration.hasMoreElements())
         ((PolyGroup)enumeration.nextElement()).getPolySelectPanel().setupStrings();
      groupComboBox.repaint();
   }

   /** Reads the group list; an empty list when the server can't be reached. */
   private Vector getPolyGroupData()
   {
      Vector groups = new Vector();
      InputStream in = null;
      ObjectInputStream result = null;
      try
      {
         URL url = new URL(Configuration.getString("PolyPanelServlet") + "?query=polygroups");
         URLConnection uConn = url.openConnection();
         uConn.setUseCaches(false);
         in = uConn.getInputStream();
         result = new ObjectInputStream(in);
         Vector resultVec = (Vector)result.readObject();
         // The server reports a failure as a Vector whose first element is an exception. Throwing
         // it sends the call down the logged path, and the list stays empty.
         if (!resultVec.isEmpty() && resultVec.firstElement() instanceof Exception)
            throw (Exception)resultVec.firstElement();
         groups = resultVec;
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
      finally
      {
         try { if (result != null) result.close(); } catch (Exception ex) {}
         try { if (in != null) in.close(); } catch (Exception ex) {}
      }
      return groups;
   }
}
