package edu.teltevex.CAST.GeoSurf;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;
import edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel.PolyGroup;
import edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapperMXJ45.MapWrapperMXJ45;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.LocatorListener;
import edu.teltevex.CAST.GeoSurf.event.NamedLocationEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/** This class is the dialog wrapper for {@link Locator}. It implements {@link ActionListener}, {@link LocatorListener}, and
 * {@link PreferencesListener}. On request it shows a map next to the <code>Locator</code>.
 *
 * <p>For more information about how to use it, see the documentation provided
 * with {@link Locator}.
 *
 * @see Locator
 * @see LocatorListener
 */

public class GeoFilter extends JDialog implements LocatorListener, ActionListener,
      PreferencesListener
{

/** Contains the language specific strings for this class. */
DBResourceBundle geoFilterStrings = new DBResourceBundle("STRINGS_GEOFILTER");

/** Contains the mapping.
 */
private MapWrapperMXJ45 mapWrapper = null;

/** Contains a reference to the locator. */
private Locator locator = null;

/** <tt>true</tt> if the map is currently available.
 */
private boolean mapVisible = false;

/** <tt>true</tt> if this is the first time this window popped up */
private boolean firstTime = true;

/**
 * "G" is also the flavor the no-flavor constructors pass; the field is overwritten in the main
 * constructor before jbInit reads it.
 */
private String flavor = new String ("G");

/** The menu item that opens up this window. */
JMenuItem geoFilterMenuItem = new JMenuItem(geoFilterStrings.getString("Geographic Filter..."));

/** The toolbar button that opens this window. */
JButton geoFilterToolBarButton = new JButton();

/** The button that opens this window.
 */
JButton geoFilterButton = new JButton(geoFilterStrings.getString("2. Create Geographic Filter..."));

public GeoFilter ()
   {
   // Defaults: flavor "G", no owner, modal.
   this("G", null, true);
   }

public GeoFilter (Frame owner)
   {
   this("G", owner, true);
   }

public GeoFilter (String flavor, Frame owner)
   {
   this(flavor, owner, true);
   }

public GeoFilter(String flavor, Frame owner, boolean modal)
   {
   super(owner, modal);

   this.setTitle(geoFilterStrings.getString("Geographic Filter"));
   // Must be set before jbInit, which builds the Locator from this flavor.
   this.flavor = flavor;
   
   try
         {
         // Failures while building the content are printed and swallowed, so the dialog can exist
         // with locator still null.
         jbInit();
         }
   catch(Exception ex)
         {
         ex.printStackTrace();
         }

   // Setup the geographic filter buttons and menu items .
   geoFilterMenuItem.addActionListener(this);
   // The icon is loaded from the class path next to this class; getResource returns null if the
   // image is missing.
   geoFilterToolBarButton.setIcon(new ImageIcon(GeoFilter.class.getResource("CreateGeographicFilter.gif")));
   geoFilterToolBarButton.setToolTipText(geoFilterStrings.getString("Geographic Filter"));
   geoFilterToolBarButton.addActionListener(this);
   geoFilterButton.addActionListener(this);
   }

/**
 * Builds the Locator and puts it alone in the content pane; the map is added only later, by
 * mapUpdateRequested.
 */
void jbInit() throws Exception
   {
   locator = new Locator(flavor, false);

   // Closing is routed through the window listener, so the window close box and the Cancel button
   // both take the same hide path.
   this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
   this.addWindowListener(new WindowAdapter ()
         {
         public void windowClosing(WindowEvent we)
            {
            // Only the "Cancel" command matters to actionPerformed; the source and id are not
            // read.
            actionPerformed(new ActionEvent(new Object (), 1,
                  "Cancel"));
            }
         });

   this.setResizable(false);
   this.getContentPane().setLayout(new BorderLayout());
   this.getContentPane().add(locator, BorderLayout.CENTER);

   // Identify the default button for the pane.  The default button is invoked when the user presses the Enter key.
   this.getRootPane().setDefaultButton(locator.getDefaultButton());

   GridBagConstraints gBC = new GridBagConstraints();

   gBC.gridx = 0;

   this.setVisible(false);

   // This dialog listens to its own locator, so it can hide after a filter is created and add the
   // map on request.
   locator.addLocatorListener(this);
   locator.addCancelButtonListener(this);
   }

public void addLocatorListener(LocatorListener locListener)
   {
   locator.addLocatorListener(locListener);
   }

/** Called when the map is requested. */
public void mapUpdateRequested(LocationEvent locEvent)
   {
   // The map is built only on the first request; later requests leave the existing map and layout
   // as they are.
   if (!mapVisible)
      {
      mapWrapper = new MapWrapperMXJ45(false);
      // Listeners go both ways so that the locator and the map update each other.
      locator.addLocatorListener(mapWrapper);
      mapWrapper.addMapListener(locator);

      // Add a border to separate it from the loc chooser.
      mapWrapper.setBorder(new EmptyBorder(0,0,0,20));

      // Rebuild the content pane with the locator and the map side by side.
      this.getContentPane().remove(locator);
      // One row and two columns: the locator on the left, the map on the right, each half the
      // width.
      this.getContentPane().setLayout(new GridLayout(1, 2));
      this.getContentPane().add(locator);
      this.getContentPane().add(mapWrapper);

      // Resize everything & reposition if need be.
      Toolkit tk = Toolkit.getDefaultToolkit();
      Dimension screenSize = tk.getScreenSize();
      int screenWidth = (int)screenSize.getWidth();
      int screenHeight = (int)screenSize.getHeight();
      Rectangle lBounds = GeoFilter.this.getBounds();
      int thisWidth = (int)lBounds.getWidth();
      int thisHeight = (int)lBounds.getHeight();

      // 15 for width of borders and minimized icons and such.
      if (lBounds.getX() + thisWidth * 2 + 15 < screenWidth)
         GeoFilter.this.setSize(thisWidth * 2, thisHeight);
      else
         GeoFilter.this.setBounds(screenWidth - thisWidth * 2, (int)lBounds.getY(), thisWidth * 2, thisHeight);

      validate();
      mapVisible = true;
      }
   }

/** Called when a geographic filter has been created. */
public void geographicFilterCreated(LocationEvent locEvent)
   {
   this.setVisible(false);
   }

/** Handles events for both this dialog and also the menu items which open this dialog.
 */
public void actionPerformed(ActionEvent aE)
   {
   // Cancel only hides the dialog; every other command (menu item, toolbar or button) shows it.
   if ("Cancel".equals(aE.getActionCommand()))
      this.setVisible(false);
   else
      {
      // Placement happens only on the first show; later shows keep wherever the dialog was left.
      if(firstTime)
         {
         // Position the dialog randomly, but on the screen!!

         // Get screen size.
         Toolkit tk = Toolkit.getDefaultToolkit();
         Dimension screenSize = tk.getScreenSize();

         // Get dialog size
         this.pack();
         Dimension lSize = this.getSize();

         // Get the random location.
         Random r = new Random();
         // The bound is the screen size less the dialog size, so the whole dialog lands on
         // screen; nextInt needs this bound to be positive.
         int y = r.nextInt((int)(screenSize.getHeight() - lSize.getHeight()));
         int x = r.nextInt((int)(screenSize.getWidth() - lSize.getWidth()));

         // Only the location is set, so the dialog keeps its packed size, which fits the locator
         // and the window decorations.
         this.setLocation(x, y);

         firstTime = false;
         }
         this.setVisible(true);
      }
   }
   
   /** Returns a <code>NamedLocationEvent</code> signaling a creation of a Polygon
    * filter location.
    *
    * @param objectPolyFilter the source of the event.
    * @param polyID the ID string of the selected polygon.
    * @return the <code>NamedLocationEvent</code> corresponding to this filter.
    */
   public static LocationEvent createLocationEvent(Object objectPolyFilter,
                                      String polyID)
   {
      // The event is built from the configured "ClipTable" name and the polygon's display string.
      return new NamedLocationEvent(objectPolyFilter, Configuration.getString("ClipTable"),
                                       polyID, PolyGroup.getPolyFilterDisplayString(polyID));
   }
   
   public JMenuItem getGeoFilterMenuItem()
   { return geoFilterMenuItem; }
   
   public JButton getGeoFilterToolBarButton()
   { return geoFilterToolBarButton; }
   
   public JButton getGeoFilterButton()
   { return geoFilterButton; }

   /** Forces a setup of the translated strings.
    */
   public void setupStrings ()
   {
      // A new bundle is made so that a changed language preference is picked up.
      geoFilterStrings = new DBResourceBundle("STRINGS_GEOFILTER");

      // Setup the strings of this window.
      this.setTitle(geoFilterStrings.getString("Geographic Filter"));
      geoFilterMenuItem.setText(geoFilterStrings.getString("Geographic Filter..."));
      geoFilterButton.setText(geoFilterStrings.getString("2. Create Geographic Filter..."));
      geoFilterToolBarButton.setToolTipText(geoFilterStrings.getString("Geographic Filter"));

      locator.setupStrings();
      // The map exists only after the first map request.
      if (mapWrapper != null)
      {
         mapWrapper.setupStrings();
      }
   }

   /** Implementation of the preferencesChanged method in the PreferencesListener
    * interface.
    *
    * Updates the strings of this dialog, its locator and its map when the
    * preferences change.
    */
   public void preferencesChanged(PreferencesEvent pEvent)
   {
      setupStrings();
   }

}
