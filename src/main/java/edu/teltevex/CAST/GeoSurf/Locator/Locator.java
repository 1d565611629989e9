/*
 * Builds the panel where the user picks a geographic filter on one of three cards, switched by
 * radio buttons and tracked in selectedCard. Every button's action command comes back to
 * actionPerformed. That method turns the shown card's fields into a LocationEvent through
 * createLocationEvent and sends it to each registered LocatorListener, either as a map request or
 * as a created filter. The reverse path runs through locationUpdated, which writes a rectangle or
 * point picked on the map into the fields and shows its card. Labels start in English and
 * setupStrings replaces them with text from locatorStrings, then refreshes the polygon panel.
 */
package edu.teltevex.CAST.GeoSurf.Locator;

import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.GeoFilter;
import edu.teltevex.CAST.GeoSurf.Locator.PolygonPanel.PolygonPanel;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.LocatorListener;
import edu.teltevex.CAST.GeoSurf.event.MapListener;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Chooser of the geographic filter: a named polygon ({@link PolygonPanel}), a longitude/latitude
 * rectangle, or a point with a buffer (entered in kilometers or miles, kept in kilometers).
 * "Show Map" asks its listeners for the map, "Create Filter" hands them the filter; locations
 * picked on the map ({@link #locationUpdated}) fill the fields.
 */
public class Locator extends JPanel implements MapListener, ActionListener
{
   /** Home extent: the area of the data (Panama), used for "Zoom to original extent" and a download without filter. */
   public static double MINLON = -83.1;
   /**
    * These are static and not final, and the default field texts below are computed from them when
    * each Locator is constructed.
    */
   public static double MINLAT = 7.1;
   public static double MAXLON = -77.1;
   public static double MAXLAT = 9.7;

   /** Strings of the locator, the polygon groups and their attributes. */
   public static ResourceBundle locatorStrings = new DBResourceBundle("STRINGS_LOCATOR");

   /**
    * Each card name serves three purposes: the CardLayout key, the radio button's action command,
    * and the value kept in selectedCard.
    */
   static final String NAMED = "named";
   static final String RECTANGLE = "rectangle";
   static final String POINT = "point";
   /**
    * Converts a buffer typed in miles to kilometers, for example 10 miles times 1.609 gives 16.09
    * km.
    */
   static final double KM_PER_MILE = 1.609;

   private String flavor;
   /**
    * Holds LocatorListener objects; the fire methods copy it before dispatching.
    */
   private Vector locatorListeners = new Vector();
   /**
    * CardLayout offers no getter for the visible card, so the name is kept here;
    * createLocationEvent reads it to decide which fields to parse.
    */
   private String selectedCard = NAMED;

   private JRadioButton namedRadioButton = new JRadioButton("Named Area");
   private JRadioButton rectangleRadioButton = new JRadioButton("Rectangle");
   private JRadioButton pointRadioButton = new JRadioButton("Point and Buffer");
   private CardLayout cardLayout = new CardLayout();
   private JPanel cards = new JPanel(cardLayout);
   private PolygonPanel polygonPanel;

   private JLabel minLonLabel = new JLabel("Minimum Longitude");
   private JLabel minLatLabel = new JLabel("Minimum Latitude");
   private JLabel maxLonLabel = new JLabel("Maximum Longitude");
   private JLabel maxLatLabel = new JLabel("Maximum Latitude");
   /**
    * The rectangle starts at the home extent.
    */
   private JTextField minLonField = new JTextField(Double.toString(MINLON));
   private JTextField minLatField = new JTextField(Double.toString(MINLAT));
   private JTextField maxLonField = new JTextField(Double.toString(MAXLON));
   private JTextField maxLatField = new JTextField(Double.toString(MAXLAT));

   private JLabel lonLabel = new JLabel("Longitude");
   private JLabel latLabel = new JLabel("Latitude");
   private JLabel bufferLabel = new JLabel("Buffer");
   /**
    * The point starts at the centre of the home extent, for example (-83.1 + -77.1) / 2 = -80.1
    * and (7.1 + 9.7) / 2 = 8.4.
    */
   private JTextField lonField = new JTextField(Double.toString((MINLON + MAXLON) / 2));
   private JTextField latField = new JTextField(Double.toString((MINLAT + MAXLAT) / 2));
   /**
    * The buffer is read in the unit chosen in unitsComboBox, which starts on its first item,
    * kilometers.
    */
   private JTextField bufferField = new JTextField("10.0");
   private JComboBox unitsComboBox = new JComboBox(new String[] {"kilometers", "miles"});

   private JButton showMapButton = new JButton("Show Map");
   private JButton createFilterButton = new JButton("Create Filter");
   private JButton cancelButton = new JButton("Cancel");

   /**
    * @param flavor first card shown: "R" rectangle, "P" point; "G" or null the named areas
    * @param showMap the caller's choice whether the map comes up at once (GeoFilter passes false)
    */
   public Locator(String flavor, boolean showMap)
   {
      this.flavor = flavor;
      polygonPanel = new PolygonPanel();

      // The group keeps the three radio buttons exclusive; showCard also sets their states, so
      // changing cards from code stays in step with the buttons.
      ButtonGroup group = new ButtonGroup();
      group.add(namedRadioButton);
      group.add(rectangleRadioButton);
      group.add(pointRadioButton);
      namedRadioButton.setActionCommand(NAMED);
      rectangleRadioButton.setActionCommand(RECTANGLE);
      pointRadioButton.setActionCommand(POINT);
      namedRadioButton.addActionListener(this);
      rectangleRadioButton.addActionListener(this);
      pointRadioButton.addActionListener(this);
      JPanel choice = new JPanel(new GridLayout(3, 1));
      choice.add(namedRadioButton);
      choice.add(rectangleRadioButton);
      choice.add(pointRadioButton);

      // Eight rows put each label above its field; wrapping the grid in a BorderLayout at NORTH
      // keeps the rows at their preferred height instead of stretching them over the card.
      JPanel rectangle = new JPanel(new GridLayout(8, 1, 0, 2));
      rectangle.add(minLonLabel);
      rectangle.add(minLonField);
      rectangle.add(minLatLabel);
      rectangle.add(minLatField);
      rectangle.add(maxLonLabel);
      rectangle.add(maxLonField);
      rectangle.add(maxLatLabel);
      rectangle.add(maxLatField);
      JPanel rectangleCard = new JPanel(new BorderLayout());
      rectangleCard.add(rectangle, BorderLayout.NORTH);

      // Seven rows: three label/field pairs, then the units box under the buffer field.
      JPanel point = new JPanel(new GridLayout(7, 1, 0, 2));
      point.add(lonLabel);
      point.add(lonField);
      point.add(latLabel);
      point.add(latField);
      point.add(bufferLabel);
      point.add(bufferField);
      point.add(unitsComboBox);
      JPanel pointCard = new JPanel(new BorderLayout());
      pointCard.add(point, BorderLayout.NORTH);

      cards.add(polygonPanel, NAMED);
      cards.add(rectangleCard, RECTANGLE);
      cards.add(pointCard, POINT);
      cards.setBorder(new EmptyBorder(10, 0, 10, 0));

      // The action commands are set explicitly because a button's command otherwise follows its
      // text, and setupStrings replaces the text with a translation; this keeps actionPerformed's
      // string matches working in every language.
      showMapButton.setActionCommand("Show Map");
      showMapButton.addActionListener(this);
      createFilterButton.setActionCommand("Create Filter");
      createFilterButton.addActionListener(this);
      // The Cancel button gets no listener here; the container hooks in through
      // addCancelButtonListener.
      cancelButton.setActionCommand("Cancel");
      JPanel buttons = new JPanel();
      buttons.add(showMapButton);
      buttons.add(createFilterButton);
      buttons.add(cancelButton);

      setLayout(new BorderLayout());
      setBorder(new EmptyBorder(10, 10, 10, 10));
      add(choice, BorderLayout.NORTH);
      add(cards, BorderLayout.CENTER);
      add(buttons, BorderLayout.SOUTH);

      // Putting the literal first makes a null flavor fall through to the named card without
      // throwing.
      if ("R".equalsIgnoreCase(flavor))
         showCard(RECTANGLE);
      else if ("P".equalsIgnoreCase(flavor))
         showCard(POINT);
      else
         showCard(NAMED);
      // Runs after every component exists, overwriting the English defaults given above.
      setupStrings();
      // The dialog takes its size from this panel before it is ever laid out.
      setSize(getPreferredSize());
   }

   void showCard(String card)
   {
      // Stored before the card is shown so that createLocationEvent always reads the fields of the
      // visible card.
      selectedCard = card;
      cardLayout.show(cards, card);
      namedRadioButton.setSelected(NAMED.equals(card));
      rectangleRadioButton.setSelected(RECTANGLE.equals(card));
      pointRadioButton.setSelected(POINT.equals(card));
   }

   public void actionPerformed(ActionEvent aE)
   {
      String command = aE.getActionCommand();
      // The three radio commands only switch cards.
      if (NAMED.equals(command) || RECTANGLE.equals(command) || POINT.equals(command))
         showCard(command);
      else if ("Show Map".equals(command))
      {
         LocationEvent event = createLocationEvent(false);
         // On the rectangle or point card a null event means a field failed to parse, so nothing
         // is sent. On the named card createLocationEvent(false) always returns null, and
         // listeners then receive null as a request to show the map with no location.
         if (event != null || NAMED.equals(selectedCard))
            fireMapUpdateRequested(event);
      }
      else if ("Create Filter".equals(command))
      {
         // Passing true lets the named card resolve the chosen polygon; no filter is sent when
         // nothing is chosen or a number fails to parse.
         LocationEvent event = createLocationEvent(true);
         if (event != null)
            fireGeographicFilterCreated(event);
      }
   }

   /**
    * The location of the shown card; null when a field is not a number (the user is told) or, for
    * the named card, when only the map is asked for.
    */
   public LocationEvent createLocationEvent(boolean named)
   {
      try
      {
         // The named flag does not matter for the rectangle and point cards; they always return an
         // event when their fields parse.
         if (RECTANGLE.equals(selectedCard))
            return new RectangleLocationEvent(this, parse(minLonField), parse(minLatField), parse(maxLonField), parse(maxLatField));
         if (POINT.equals(selectedCard))
         {
            double buffer = parse(bufferField);
            // A buffer in miles is stored in kilometers, for example 10 miles becomes 16.09.
            if ("miles".equals(unitsComboBox.getSelectedItem()))
               buffer = buffer * KM_PER_MILE;
            return new PointLocationEvent(this, parse(lonField), parse(latField), buffer, (String)unitsComboBox.getSelectedItem());
         }
      }
      catch (NumberFormatException nfe)
      {
         // Any field that is empty or not a number ends up here through parse, shows one error
         // dialog and yields null.
         JOptionPane.showMessageDialog(this, locatorStrings.getString("Coordinates must be numbers."),
               locatorStrings.getString("Error"), JOptionPane.ERROR_MESSAGE);
         return null;
      }
      // Only the named card reaches this point, and a map request does not need its polygon.
      if (!named)
         return null;
      String polyID = polygonPanel.getPolyID();
      // Null when no group exists or the selected group has no polygon chosen.
      if (polyID == null)
         return null;
      // GeoFilter turns the polygon ID into the event that is sent on.
      return GeoFilter.createLocationEvent(this, polyID);
   }

   private static double parse(JTextField field)
   {
      // Trimming accepts surrounding spaces; an empty field still throws NumberFormatException.
      return Double.parseDouble(field.getText().trim());
   }

   /** A rectangle or point picked on the map fills the matching card and shows it. */
   public void locationUpdated(LocationEvent e)
   {
      if (e instanceof RectangleLocationEvent)
      {
         RectangleLocationEvent r = (RectangleLocationEvent)e;
         // The event's X values are longitudes and its Y values are latitudes, matching the
         // min/max fields.
         minLonField.setText(Double.toString(r.getXMin()));
         minLatField.setText(Double.toString(r.getYMin()));
         maxLonField.setText(Double.toString(r.getXMax()));
         maxLatField.setText(Double.toString(r.getYMax()));
         showCard(RECTANGLE);
      }
      else if (e instanceof PointLocationEvent)
      {
         PointLocationEvent p = (PointLocationEvent)e;
         lonField.setText(Double.toString(p.getX()));
         latField.setText(Double.toString(p.getY()));
         double buffer = p.getBuffer();
         // The map's buffer is in kilometers and is converted back to the unit shown, so 16.09 km
         // appears as about 10 when miles are selected.
         if ("miles".equals(unitsComboBox.getSelectedItem()))
            buffer = buffer / KM_PER_MILE;
         bufferField.setText(Double.toString(buffer));
         // The card is switched after the fields are filled, so the user sees the new values at
         // once.
         showCard(POINT);
      }
   }

   public JButton getDefaultButton()
   {
      // Lets the enclosing dialog make Create Filter the button that Enter presses.
      return createFilterButton;
   }

   public void addLocatorListener(LocatorListener listener)
   {
      locatorListeners.add(listener);
   }

   public void removeLocatorListener(LocatorListener listener)
   {
      locatorListeners.remove(listener);
   }

   public void addCancelButtonListener(ActionListener listener)
   {
      // The listener goes straight onto the Cancel button; this class does nothing itself when
      // Cancel is pressed.
      cancelButton.addActionListener(listener);
   }

   protected void fireMapUpdateRequested(LocationEvent event)
   {
      // Dispatching over a copy lets a listener add or remove listeners during its callback
      // without disturbing the loop.
      Vector v = (Vector)locatorListeners.clone();
      for (int i = 0; i < v.size(); i++)
         ((LocatorListener)v.elementAt(i)).mapUpdateRequested(event);
   }

   protected void fireGeographicFilterCreated(LocationEvent event)
   {
      // Same copy-then-dispatch as the map request, so listeners may unregister while being
      // notified.
      Vector v = (Vector)locatorListeners.clone();
      for (int i = 0; i < v.size(); i++)
         ((LocatorListener)v.elementAt(i)).geographicFilterCreated(event);
   }

   public PolygonPanel getPolygonPanel()
   {
      return polygonPanel;
   }

   /**
    * Call again after a language change; it sets all texts from locatorStrings.
    */
   public void setupStrings()
   {
      namedRadioButton.setText(locatorStrings.getString("Named Area"));
      rectangleRadioButton.setText(locatorStrings.getString("Rectangle"));
      pointRadioButton.setText(locatorStrings.getString("Point and Buffer"));
      minLonLabel.setText(locatorStrings.getString("Minimum Longitude"));
      minLatLabel.setText(locatorStrings.getString("Minimum Latitude"));
      maxLonLabel.setText(locatorStrings.getString("Maximum Longitude"));
      maxLatLabel.setText(locatorStrings.getString("Maximum Latitude"));
      lonLabel.setText(locatorStrings.getString("Longitude"));
      latLabel.setText(locatorStrings.getString("Latitude"));
      bufferLabel.setText(locatorStrings.getString("Buffer"));
      showMapButton.setText(locatorStrings.getString("Show Map"));
      createFilterButton.setText(locatorStrings.getString("Create Filter"));
      cancelButton.setText(locatorStrings.getString("Cancel"));
      // The polygon panel shares the same bundle and refreshes its own labels and select panels.
      polygonPanel.setupStrings();
   }
}
