/*
 * Swing panel that shows the map data layers a servlet returns for the current filter, and shows
 * that filter as styled text. The filter is one Hashtable2 with a metadata part under
 * metadataFilterType and a geographic part under geographicFilterType, which is rectangle, named
 * or point. Each filter change (location or metadata events, saved, merged or replaced filters)
 * first snapshots the list and filter, then edits the map, then calls cancelBoxUpdate. That opens
 * a modal dialog and runs ListUpdateRequestedThread, which posts the filter, reads back a TreeMap
 * of layer records and redraws the pane. Listener lists pass layer, list, download and save-filter
 * events onward, and FilterSelectorPanel previews a stored filter.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;
import edu.teltevex.CAST.GeoSurf.Framework.PrintSystem;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;
import edu.teltevex.CAST.GeoSurf.event.DownloadEvent;
import edu.teltevex.CAST.GeoSurf.event.DownloadListener;
import edu.teltevex.CAST.GeoSurf.event.LayerEvent;
import edu.teltevex.CAST.GeoSurf.event.LayerListEvent;
import edu.teltevex.CAST.GeoSurf.event.LayerListListener;
import edu.teltevex.CAST.GeoSurf.event.LayerListener;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.LocatorListener;
import edu.teltevex.CAST.GeoSurf.event.MetadataFilterEvent;
import edu.teltevex.CAST.GeoSurf.event.MetadataFilterListener;
import edu.teltevex.CAST.GeoSurf.event.NamedLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Location, metadata, authentication, preference and filter events all feed the same filter map.
 * The panel must sit inside a JFrame before any filter change, because cancelBoxUpdate climbs the
 * parent chain to a JFrame to own its dialog. layerList must also be loaded first, since every
 * filter method clones it.
 */
public class LayerListerClient extends JPanel implements LocatorListener, MetadataFilterListener, AuthenticationListener, PreferencesListener, FilterListener {
    /**
     * The English texts given to these widgets are defaults; setupStrings replaces them with
     * lookups from the resource bundle, using those same texts as keys.
     */
    JLabel listLabel = new JLabel("Map Data Layers");
    JList jList;
    JScrollPane jScrollPane;
    JLabel filterLabel = new JLabel("Currently Applied Filter");
    JTextPane filterTextArea = new JTextPane();
    /**
     * Font of the filter pane, taken in the constructor before any styled text is inserted.
     */
    Font baseFont;
    JScrollPane filterPane = new JScrollPane( filterTextArea );

    /**
     * The Clear buttons and the menu and toolbar controls below are built and wired here, then
     * handed out through getters so the enclosing frame can place them.
     */
    JButton clearMetadataButton = new JButton("Clear Metadata Filter");
    JButton clearLocationButton = new JButton("Clear Geographic Filter");

    JMenuItem clearMetadataMenuItem = new JMenuItem ("Clear Metadata Filter");
    JButton clearMetadataToolBarButton = new JButton();

    JMenuItem clearLocationMenuItem = new JMenuItem ("Clear Metadata Filter");
    JButton clearLocationToolBarButton = new JButton();

    JMenuItem downloadMenuItem = new JMenuItem ("Download...");
    JButton downloadToolBarButton = new JButton();
    /**
     * Like downloadToolBarButton, this button is disabled by setLayerList whenever a new list
     * replaces the old one.
     */
    JButton downloadButton = new JButton("3. Download Data Layer...");

    JMenuItem applySavedFilterMenuItem = new JMenuItem("Apply Saved Filter");
    JButton applySavedFilterToolBarButton = new JButton();

    JMenuItem mergeSavedFilterMenuItem = new JMenuItem("Apply Saved Filter");
    JButton mergeSavedFilterToolBarButton = new JButton();

    JMenuItem mergeSavedMetadataFilterMenuItem = new JMenuItem("Apply Saved Metadata Filter");
    JButton mergeSavedMetadataFilterToolBarButton = new JButton();

    JMenuItem mergeSavedGeographicFilterMenuItem = new JMenuItem("Apply Saved Geographic Filter");
    JButton mergeSavedGeographicFilterToolBarButton = new JButton();

    /**
     * Shares its icon with applySavedFilterToolBarButton but is driven by a listener of its own.
     */
    JMenuItem multiFunctionApplySavedFilterMenuItem = new JMenuItem("Apply Saved Filter");
    JButton multiFunctionApplySavedFilterToolBarButton = new JButton();

    JMenuItem printLayerListMenuItem = new JMenuItem ("Print Layer List...");
    JButton printLayerListToolBarButton = new JButton();
    /**
     * Sits in the filter label row, at the right of the Currently Applied Filter label.
     */
    JButton saveFilterButton = new JButton( "Save Filter" );
    JTextField filterNameTextField = new JTextField( "Filter Name" );

    /**
     * Name the servlet sends as the first object of each list reply. cancel sends it back with
     * task=kill, and does nothing while it is still null.
     */
    String servletThreadName;
    /**
     * Keys are the titles shown in jList, in TreeMap order. Values are Hashtable records with
     * title, spatialSchema, spatialTableName, metadataSchema and dataType. previousLayerList is a
     * copy taken before each filter change, and displayTableList restores it when a reply holds no
     * TreeMap.
     */
    TreeMap layerList;
    TreeMap previousLayerList;
    /**
     * True while the list holds only the placeholder record built for an empty result. It starts
     * true, before any list has loaded.
     */
    boolean layerListIsEmpty = true;
    boolean previousLayerListIsEmpty = true;

    /**
     * Live filter that is sent to the servlet and drawn in the pane. Metadata keys are minDate,
     * maxDate, source, category, theme and keyWords. The rectangle shape uses xMin, yMin, xMax and
     * yMax. The named shape uses tableName, locationName and locationMoniker. The point shape uses
     * x, y, buffer and bufferDisplayUnits. Whenever a shape is set, the keys of the other shapes
     * are removed.
     */
    Hashtable2 filter = new Hashtable2();
    Hashtable2 previousFilter = new Hashtable2();
    /**
     * Shallow clone of the map given to the constructor or to setBaseFilter, so later puts and
     * removes on the caller's map do not reach it.
     */
    Hashtable2 baseFilter = new Hashtable2();

    /**
     * Set by authenticationVerified and sent with every servlet request. URLEncoder.encode throws
     * on null, so a request made before authentication ends in the request method's catch block.
     */
    String login = null;
    String sessionCode = null;

    /**
     * Preference panel that also receives save-filter events. It is registered as the first save
     * listener in the constructor.
     */
    LayerListerPreference layerListerPreference = new LayerListerPreference();
    /**
     * resource supplies labels keyed by their English text. metadataResource turns stored category
     * and theme codes into display text.
     */
    DBResourceBundle resource = new DBResourceBundle( "STRINGS_LAYER_LISTER_CLIENT" );
    DBResourceBundle metadataResource = new DBResourceBundle( "STRINGS_METADATA_FILTER" );
    /**
     * Self-reference that FilterSelectorPanel reads, through client.thisThing, to reach the
     * preferences panel.
     */
    LayerListerClient thisThing = this;

    String applyFilterOption = new String( "1" );
    /**
     * diag is the progress dialog of the running update. working is set under this object's lock
     * by cancelBoxUpdate and cleared by the worker that finishes, so only one update runs at a
     * time. threadName holds the name of the latest worker.
     */
    JDialog diag;
    boolean working = false;
    String threadName;

    /**
     * Stacks four rows on the Y axis: the list label, the layer list, the filter label with Save
     * Filter, and the read-only filter pane. Each apply, merge, print and download action gets one
     * listener instance, which its menu item and toolbar button share. The download listener is
     * also shared with the Download button.
     */
    public LayerListerClient( final Hashtable2 baseFilterIn ) {
        // The clone keeps the caller's map apart from this panel. A null argument throws here,
        // before any widget is built.
        baseFilter = (Hashtable2)( baseFilterIn.clone());
        // The registry Vector is a field declared further down. Java runs every field initializer
        // before the constructor body, so the Vector already exists at this point.
        addSaveFilterListener( layerListerPreference );
        jList = new JList();
        // Only one row can be selected, because notifyDownloadRequested uses the single selected
        // value as its key into layerList.
        jList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        jList.addListSelectionListener( new LayerListerClientClosure( this ));
        jScrollPane = new JScrollPane( jList );
        jScrollPane.setVisible( true );
        filterTextArea.setForeground( Color.black );
        filterTextArea.setVisible( true );
        // Read-only: the pane is rewritten in full by writeFilterCriteria and never edited by
        // hand.
        filterTextArea.setEditable( false );
        baseFont = filterTextArea.getFont();

        clearMetadataButton.addActionListener( new LayerListerClientClosure2( this ));

        clearLocationButton.addActionListener( new LayerListerClientClosure3( this ));

        saveFilterButton.addActionListener( new LayerListerClientClosure4( this ));

        // The filter pane stays between 125 and 225 pixels high while its width stretches. The
        // label rows below are fixed at 25 pixels high.
        filterPane.setPreferredSize( new Dimension( 100, 125 ));
        filterPane.setMaximumSize( new Dimension( 10000, 225 ));
        filterPane.setMinimumSize( new Dimension( 0, 125 ));

        final Box listLabelPanel = Box.createHorizontalBox();
        listLabelPanel.setPreferredSize( new Dimension( 100, 25 ));
        listLabelPanel.setMaximumSize( new Dimension( 10000, 25 ));
        listLabelPanel.setMinimumSize( new Dimension( 0, 25 ));
        final Box filterLabelPanel = Box.createHorizontalBox();
        filterLabelPanel.setPreferredSize( new Dimension( 100, 25 ));
        filterLabelPanel.setMaximumSize( new Dimension( 10000, 25 ));
        filterLabelPanel.setMinimumSize( new Dimension( 0, 25 ));

        // Fixing the height at 25 keeps the button from growing taller than the label row it sits
        // in.
        saveFilterButton.setMinimumSize( new Dimension( 50, 25 ));
        saveFilterButton.setMaximumSize( new Dimension( 10000, 25 ));

        // With the Y-axis layout, the order of the add calls below is the top-to-bottom order on
        // screen.
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
        listLabelPanel.add( Box.createHorizontalStrut( 5 ));
        listLabelPanel.add( listLabel );
        listLabelPanel.add( Box.createHorizontalGlue());

        add( listLabelPanel );
        add( jScrollPane );
        filterLabelPanel.add( Box.createHorizontalStrut( 5 ));
        filterLabelPanel.add( filterLabel );
        filterLabelPanel.add( Box.createHorizontalGlue());
        // The glue in front of the button pushes it to the right edge of the row.
        filterLabelPanel.add( saveFilterButton );

        add( filterLabelPanel );
        add( filterPane );

        clearMetadataMenuItem.addActionListener( new LayerListerClientClosure5( this ));

        // getResource finds each icon relative to this class's package on the class path.
        clearMetadataToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ClearMetadataFilter.gif" )));
        clearMetadataToolBarButton.addActionListener( new LayerListerClientClosure6( this ));

        clearLocationMenuItem.addActionListener( new LayerListerClientClosure7( this ));

        clearLocationToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ClearGeographicFilter.gif" )));
        clearLocationToolBarButton.addActionListener( new LayerListerClientClosure8( this ));

        // Each of these listener objects is attached to both a menu item and a toolbar button
        // below, so the two controls act the same way.
        final ActionListener applySavedFilterActionListener = new LayerListerClientClosure9( this );

        final ActionListener mergeSavedFilterActionListener = new LayerListerClientClosure10( this );

        final ActionListener mergeSavedMetadataFilterActionListener = new LayerListerClientClosure11( this );

        final ActionListener mergeSavedGeographicFilterActionListener = new LayerListerClientClosure12( this );

        final ActionListener multiFunctionApplySavedFilterActionListener = new LayerListerClientClosure13( this );

        applySavedFilterMenuItem.addActionListener( applySavedFilterActionListener );
        applySavedFilterToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ApplySavedFilter.gif" )));
        applySavedFilterToolBarButton.addActionListener( applySavedFilterActionListener );

        mergeSavedFilterMenuItem.addActionListener( mergeSavedFilterActionListener );
        mergeSavedFilterToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "MergeSavedFilter.gif" )));
        mergeSavedFilterToolBarButton.addActionListener( mergeSavedFilterActionListener );

        mergeSavedMetadataFilterMenuItem.addActionListener( mergeSavedMetadataFilterActionListener );
        mergeSavedMetadataFilterToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ApplySavedMetadataFilter.gif" )));
        mergeSavedMetadataFilterToolBarButton.addActionListener( mergeSavedMetadataFilterActionListener );

        mergeSavedGeographicFilterMenuItem.addActionListener( mergeSavedGeographicFilterActionListener );
        mergeSavedGeographicFilterToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ApplySavedGeographicFilter.gif" )));
        mergeSavedGeographicFilterToolBarButton.addActionListener( mergeSavedGeographicFilterActionListener );

        multiFunctionApplySavedFilterMenuItem.addActionListener( multiFunctionApplySavedFilterActionListener );
        multiFunctionApplySavedFilterToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "ApplySavedFilter.gif" )));
        multiFunctionApplySavedFilterToolBarButton.addActionListener( multiFunctionApplySavedFilterActionListener );

        final ActionListener printLayerListActionListener = new LayerListerClientClosure17( this );

        printLayerListMenuItem.addActionListener( printLayerListActionListener );
        printLayerListToolBarButton.setIcon( new ImageIcon( LayerListerClient.class.getResource( "PrintLayerList.gif" )));
        printLayerListToolBarButton.addActionListener( printLayerListActionListener );

        final ActionListener downloadActionListener = new LayerListerClientClosure18( this );

        downloadMenuItem.addActionListener( downloadActionListener );
        // Kept in a local so the icon is loaded once for the toolbar button.
        final ImageIcon downloadImage = new ImageIcon( LayerListerClient.class.getResource( "Download.gif" ));
        downloadToolBarButton.setIcon( downloadImage );
        downloadToolBarButton.addActionListener( downloadActionListener );
        downloadButton.addActionListener( downloadActionListener );
    }

    /**
     * Re-reads every label, menu text and tooltip from the bundle. The lookup keys are the default
     * English texts, so adding a widget means adding its text as a key to the bundle.
     */
    public void setupStrings() {
        saveFilterButton.setText( resource.getString( "Save Filter" ));
        listLabel.setText( resource.getString( "Map Data Layers" ));
        filterLabel.setText( resource.getString( "Currently Applied Filter" ));

        clearMetadataButton.setText( resource.getString( "Clear Metadata Filter" ));
        clearLocationButton.setText( resource.getString( "Clear Geographic Filter" ));

        clearMetadataMenuItem.setText( resource.getString( "Clear Metadata Filter" ));
        clearLocationMenuItem.setText( resource.getString( "Clear Geographic Filter" ));

        downloadMenuItem.setText( resource.getString( "Download..." ));
        downloadButton.setText( resource.getString( "3. Download Data Layer..." ));

        applySavedFilterMenuItem.setText( resource.getString( "Apply Saved Filter" ));

        // The merge menu item is given its Merge text here, even though the field was built with
        // Apply text.
        mergeSavedFilterMenuItem.setText( resource.getString( "Merge Saved Filter" ));

        mergeSavedMetadataFilterMenuItem.setText( resource.getString( "Apply Saved Metadata Filter" ));

        mergeSavedGeographicFilterMenuItem.setText( resource.getString( "Apply Saved Geographic Filter" ));

        multiFunctionApplySavedFilterMenuItem.setText( resource.getString( "Apply Saved Filter" ));
        printLayerListMenuItem.setText( resource.getString( "Print Layer List..." ));

        clearMetadataToolBarButton.setToolTipText( resource.getString( "Clear Metadata Filter" ));
        clearLocationToolBarButton.setToolTipText( resource.getString( "Clear Geographic Filter" ));
        applySavedFilterToolBarButton.setToolTipText( resource.getString( "Apply Saved Filter" ));
        mergeSavedFilterToolBarButton.setToolTipText( resource.getString( "Merge Saved Filter" ));
        mergeSavedMetadataFilterToolBarButton.setToolTipText( resource.getString( "Apply Saved Metadata Filter" ));
        mergeSavedGeographicFilterToolBarButton.setToolTipText( resource.getString( "Apply Saved Geographic Filter" ));
        multiFunctionApplySavedFilterToolBarButton.setToolTipText( resource.getString( "Apply Saved Filter" ));
        printLayerListToolBarButton.setToolTipText( resource.getString( "Print Layer List" ));
        downloadToolBarButton.setToolTipText( resource.getString( "Download Data Layer" ));
    }

    @Override
    public void preferencesChanged(final PreferencesEvent event) {
        // Strings come first, then the pane, because writeFilterCriteria also takes its labels
        // from the bundle.
        setupStrings();
        writeFilterCriteria();
    }

    /**
     * Builds one plain-text report and passes it to PrintSystem. The report holds the current
     * time, the applied filter and every entry in the list model. prefix starts each line, so a
     * caller can indent or mark the whole report. Category and theme are printed as stored,
     * without the metadata bundle lookup that the on-screen pane uses.
     */
    public void printToPrinter( String prefix ) {
        String filterString = new String();

        // Date.toString gives the current local time in its fixed format.
        filterString = filterString + prefix + Calendar.getInstance().getTime().toString() + "\n\n";
        filterString = filterString + prefix + resource.getString( "Applied Filter" ) + "\n\n";
        // A missing metadataFilterType is treated the same as none.
        if (( filter.get( "metadataFilterType" ) != null ) && ( !filter.getString( "metadataFilterType" ).equals( "none" ))) {
            filterString = filterString + prefix + "\t" + resource.getString("Metadata Filter") + "\n";

            // Empty source, category, theme and key words are skipped. Dates are printed whenever
            // the key is present, even if the value is empty.
            if (( filter.get( "source" ) != null ) && ( filter.getString( "source" ).compareTo( "" ) != 0 )) {
                filterString = filterString + prefix + "\t\t" + resource.getString("Source") + " = " + filter.getString( "source" ) + "\n";
            }
            if ( filter.get( "minDate" ) != null ) {
                filterString = filterString + prefix + "\t\t" + resource.getString("From Publication Date") + " = " + filter.getString( "minDate" ) + "\n";
            }
            if (filter.get("maxDate") != null) {
                filterString = filterString + prefix + "\t\t" + resource.getString("To Publication Date") + " = " + filter.getString("maxDate") + "\n";
            }
            if (( filter.get( "category" ) != null ) && ( filter.getString( "category" ).compareTo( "" ) != 0 )) {
                filterString = filterString + prefix + "\t\t" + resource.getString("Category") + " = " + filter.getString("category") + "\n";
            }
            if (( filter.get( "theme" ) != null ) && ( filter.getString( "theme" ).compareTo( "" ) != 0 )) {
                filterString = filterString + prefix + "\t\t" + resource.getString("Subcategory") + " = " + filter.getString( "theme" ) + "\n";
            }
            if (( filter.get( "keyWords" ) != null ) && ( filter.getString( "keyWords" ).compareTo( "" ) != 0 )) {
                filterString = filterString + prefix + "\t\t" + resource.getString("Key Words") + " = " + filter.getString( "keyWords" ) + "\n";
            }
        }
        else {
            filterString = filterString + prefix + "\t" + resource.getString( "No metadata filter" ) + "\n\n";
        }

        // An absent type or none prints the No geographic filter line. A type other than the three
        // shapes prints neither that line nor a heading.
        if (( filter.get( "geographicFilterType" ) != null ) && ( !filter.getString( "geographicFilterType" ).equals( "none" ))) {
            if ( filter.getString( "geographicFilterType" ).equals( "rectangle" )) {
                filterString = filterString + prefix + "\t" + resource.getString( "Geographic Filter" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Minimum Longitude" ) + " = " + filter.get( "xMin" ) + " " + resource.getString( "degrees" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Minimum Latitude" ) + " = " + filter.get( "yMin" ) + " " + resource.getString( "degrees" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Maximum Longitude" ) + " = " + filter.get( "xMax" ) + " " + resource.getString( "degrees" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Maximum Latitude" ) + " = " + filter.get( "yMax" ) + " " + resource.getString( "degrees" ) + "\n";
            }
            else if ( filter.getString( "geographicFilterType" ).equals( "named" )) {
                filterString = filterString + prefix + "\t" + resource.getString("Geographic Filter")+"\n";
                // A named filter is shown only by its locationMoniker. tableName and locationName
                // go to the servlet but are not printed.
                filterString = filterString + prefix + "\t\t" +  filter.get("locationMoniker") + "\n";
            }
            else if ( filter.getString( "geographicFilterType" ).equals( "point" )) {
                filterString = filterString + prefix + "\t" + resource.getString( "Geographic Filter" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Longitude" ) + " = " + filter.get("x") + " " + resource.getString( "degrees" ) + "\n";
                filterString = filterString + prefix + "\t\t" + resource.getString( "Latitude" ) + " = " + filter.get("y") + " " + resource.getString( "degrees" ) + "\n";
                // buffer is kept in kilometres and converted only for display. For 10 km: 10 /
                // 1.609 = 6.215, times 10 = 62.15, int 62, float 62.0, over 10 = 6.2 miles. The
                // int cast truncates toward zero, leaving one decimal. A unit other than miles or
                // kilometers prints no buffer line.
                if ( filter.getString( "bufferDisplayUnits" ).equals( "miles" )) {
                    filterString =
                            filterString + prefix + "\t\t" + resource.getString( "Buffer" ) + " = " + ( float )( int )(( ((Double) filter.get( "buffer" )).doubleValue() / 1.609 ) * 10 ) / 10 + " " + resource.getString( "miles" ) + "\n";
                }
                else if ( filter.getString( "bufferDisplayUnits" ).equals( "kilometers" )) {
                    filterString = filterString + prefix + "\t\t" + resource.getString( "Buffer" ) + " = " + ((Double) filter.get( "buffer" )).doubleValue() + " " + resource.getString( "kilometers" ) + "\n";
                }
            }
        }
        else {
            filterString = filterString + prefix + "\t" + resource.getString( "No geographic filter" ) + "\n";
        }

        // prefix also starts the blank separator lines, so the whole report keeps its marking.
        filterString = filterString + prefix + "\n\n";
        filterString = filterString + prefix + "" + resource.getString("List of Layers") + "\n\n";
        // Reads the list model as shown on screen, so the report includes the placeholder entry
        // when the result was empty.
        for ( int i = 0; i < jList.getModel().getSize(); i++ ) {
            filterString = filterString + prefix + "  " + ( String )jList.getModel().getElementAt( i ) + "\n";
        }
        // The finished text goes to a new PrintSystem on each call.
        final PrintSystem ps = new PrintSystem();
        ps.print( filterString );
    }

    /**
     * Writes each filter key and value to standard output with a running index, in the map's own
     * iteration order, for debugging.
     */
    public void printFilter() {
        String key;
        int loop = 0;
        final Enumeration keys = filter.keys();
        while ( keys.hasMoreElements()) {
            key = ( String )keys.nextElement();
            System.out.println( "    " + loop + "::" + key + "=" + filter.get( key ));
            loop++;
        }
    }

    /**
     * Clears the filter pane and rebuilds it. Each part gets a bold heading, then one line per
     * value with a plain label and an italic value, all at 12 points. It is synchronized because
     * both the event thread (through preferencesChanged) and the update worker call it. Any
     * exception is printed and leaves the pane partly written.
     */
    public synchronized void writeFilterCriteria() {
        String value;
        try {
            final Document doc = filterTextArea.getDocument();
            final SimpleAttributeSet attr = new SimpleAttributeSet();

            // Removing the whole text first means every later insert can simply append at
            // getLength().
            doc.remove( 0, doc.getLength());

            // The null check on filter covers a filter map that has been emptied or not set. An
            // absent type is shown the same as none.
            if (( filter != null ) && ( filter.get( "metadataFilterType" ) != null ) && ( !filter.getString( "metadataFilterType" ).equals( "none" ))) {

                // One attribute set is reused for every insert, so size, bold and italic are all
                // set again before each piece rather than carried over from the previous one.
                StyleConstants.setFontSize( attr, 12 );
                StyleConstants.setBold( attr, true );
                StyleConstants.setItalic( attr, false );
                doc.insertString( doc.getLength(), resource.getString( "Metadata Filter" )+"\n", attr );

                if (( filter.get( "source" ) != null ) && ( filter.getString( "source" ).compareTo( "" ) != 0 )) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Source" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), filter.get( "source" )+"\n", attr );
                }
                // Dates are shown whenever the key is present, even if empty. The text fields
                // beside them need a non-empty value.
                if ( filter.get( "minDate" ) != null ) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "From Publication Date" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), filter.getString( "minDate" )+"\n", attr );
                }
                if ( filter.get( "maxDate" ) != null ) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "To Publication Date" )+"   = ", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), filter.getString( "maxDate" )+"\n", attr );
                }
                if (( filter.get( "category" ) != null ) && ( filter.getString( "category" ).compareTo( "" ) != 0 )) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Category" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    // category and theme are stored as codes and shown through the metadata
                    // bundle. source and key words are shown as stored.
                    doc.insertString( doc.getLength(), metadataResource.getString( filter.getString( "category" ))+"\n", attr );
                }
                if (( filter.get( "theme" ) != null ) && ( filter.getString( "theme" ).compareTo( "" ) != 0 )) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Subcategory" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), metadataResource.getString( filter.getString( "theme" ))+"\n", attr );
                }
                if (( filter.get( "keyWords" ) != null ) && ( filter.getString( "keyWords" ).compareTo( "" ) != 0 )) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Key Words" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), filter.get( "keyWords" )+"\n", attr );
                }
            }
            else {
                StyleConstants.setFontSize( attr, 12 );
                StyleConstants.setBold( attr, true );
                StyleConstants.setItalic( attr, false );
                doc.insertString( doc.getLength(), resource.getString( "No metadata filter" )+"\n\n", attr );
            }

            // An absent type or none gives the No geographic filter line in the else branch.
            // Coordinates print through Double's toString followed by the localized degrees word.
            if (( filter != null ) && ( filter.get( "geographicFilterType" ) != null ) && ( !filter.get( "geographicFilterType" ).equals( "none" ))) {
                if ( "rectangle".equals( filter.get( "geographicFilterType" ))) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, true );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" )+"\n", attr );
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Minimum Longitude" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "xMin" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Minimum Latitude" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "yMin" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Maximum Longitude" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "xMax" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Maximum Latitude" )+" = ", attr );
                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "yMax" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );
                }
                else if ( "named".equals( filter.get( "geographicFilterType" ))) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, true );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" )+"\n", attr );
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    // The empty insert only sets the plain style. The named shape shows just its
                    // moniker in italics.
                    doc.insertString( doc.getLength(), "", attr );
                    StyleConstants.setItalic( attr, true );
                    doc.insertString( doc.getLength(), filter.get("locationMoniker")+"\n", attr );

                }
                else if ( "point".equals( filter.get( "geographicFilterType" ))) {
                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, true );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" )+"\n", attr );

                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Longitude" )+" = ", attr );

                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "x" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );

                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Latitude" )+" = ", attr );

                    StyleConstants.setItalic( attr, true );
                    value = filter.get( "y" ) + " " + resource.getString( "degrees" ) + "\n";
                    doc.insertString( doc.getLength(), value, attr );

                    StyleConstants.setFontSize( attr, 12 );
                    StyleConstants.setBold( attr, false );
                    StyleConstants.setItalic( attr, false );
                    doc.insertString( doc.getLength(), resource.getString( "Buffer" )+" = ", attr );

                    StyleConstants.setItalic( attr, true );

                    // Same display rounding as in printToPrinter: the stored kilometres are
                    // divided by 1.609 and cut to one decimal. For example, 5 km gives 3.1 miles.
                    if ( filter.getString( "bufferDisplayUnits" ).equals( "miles" )) {
                        value = ( float )( int )(( ((Double) filter.get( "buffer" )).doubleValue() / 1.609 ) * 10 ) / 10 + " " + resource.getString( "miles" ) + "\n";
                        doc.insertString( doc.getLength(), value, attr );
                    }
                    else if ( filter.getString( "bufferDisplayUnits" ).equals( "kilometers" )) {
                        value = ((Double) filter.get( "buffer" )).doubleValue() + " " + resource.getString( "kilometers" ) + "\n";
                        doc.insertString( doc.getLength(), value, attr );
                    }
                }
            }
            else {
                StyleConstants.setFontSize( attr, 12 );
                StyleConstants.setBold( attr, true );
                StyleConstants.setItalic( attr, false );
                doc.insertString( doc.getLength(), resource.getString( "No geographic filter" )+"\n", attr );
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current filter as a form-encoded body to the servlet URL named LayerListerServlet
     * in the configuration, then reads two serialized objects back. It blocks the calling thread
     * for the whole round trip. cancelBoxUpdate runs it on a worker, and authenticationVerified
     * calls it directly. Errors are printed, and the list already shown stays in place unless
     * setLayerList was reached.
     */
    public void displayTableList() {
        InputStream in = null;
        ObjectInputStream inObjStrm = null;
        DataOutputStream out = null;

        try {
            final URL url = new URL(Configuration.getString("LayerListerServlet"));

            // Output must be enabled before getOutputStream. Turning caches off makes every
            // request reach the servlet.
            final URLConnection connection = url.openConnection();
            connection.setDoInput( true );
            connection.setDoOutput( true );
            connection.setUseCaches( false );
            connection.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
            out = new DataOutputStream(connection.getOutputStream());
            // addAmp records that a pair has already been written, so each later section writes
            // its own leading & once. With no filters the body is
            // login=a&sessionCode=b&task=getLayerList&metadataFilterType=none&geographicFilterType=none.
            boolean addAmp = false;

            out.writeBytes( URLEncoder.encode( "login", "UTF-8" ) + "=" + URLEncoder.encode( login, "UTF-8" ));
            out.writeBytes( "&" );
            out.writeBytes( URLEncoder.encode( "sessionCode", "UTF-8" ) + "=" + URLEncoder.encode( sessionCode, "UTF-8" ));
            out.writeBytes( "&" );
            out.writeBytes( URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( "getLayerList", "UTF-8" ));
            addAmp = true;
            // A standard filter sends all six metadata fields, empty ones included. A type that is
            // neither none nor standard writes nothing for the metadata part.
            if (( filter != null ) && ( filter.get( "metadataFilterType" ) != null ) && ( !filter.getString( "metadataFilterType" ).equals( "none" ))) {
                if ( filter.getString( "metadataFilterType" ).equals( "standard" )) {
                    if ( addAmp == true ) {
                        out.writeBytes( "&" );
                        addAmp = false;
                    }
                    out.writeBytes( URLEncoder.encode( "metadataFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "standard", "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "minDate", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "minDate" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "maxDate", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "maxDate" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "keyWords", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "keyWords" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "source", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "source" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "category", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "category" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "theme", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "theme" ), "UTF-8" ));
                    addAmp = true;
                }

            }
            else {
                if ( addAmp == true ) {
                    out.writeBytes( "&" );
                    addAmp = false;
                }
                out.writeBytes( URLEncoder.encode( "metadataFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "none", "UTF-8" ));
                addAmp = true;
            }

            // Coordinates are sent as Double.toString text, for example 12.5. The named shape
            // sends tableName and locationName but not the moniker. The point buffer is sent in
            // kilometres, as stored.
            if (( filter != null ) && ( filter.get( "geographicFilterType" ) != null ) && ( !filter.getString( "geographicFilterType" ).equals( "none" ))) {
                if ( filter.getString( "geographicFilterType" ).equals( "rectangle" )) {
                    if ( addAmp == true ) {
                        out.writeBytes( "&" );
                        addAmp = false;
                    }
                    out.writeBytes( URLEncoder.encode( "geographicFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "rectangle", "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "xMin", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "xMin" )).toString(), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "yMin", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "yMin" )).toString(), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "xMax", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "xMax" )).toString(), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "yMax", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "yMax" )).toString(), "UTF-8" ));
                    addAmp = true;
                }
                else if ( filter.getString( "geographicFilterType" ).equals( "named" )) {
                    if ( addAmp == true ) {
                        out.writeBytes( "&" );
                        addAmp = false;
                    }
                    out.writeBytes( URLEncoder.encode( "geographicFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "named", "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "tableName", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "tableName" ), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "locationName", "UTF-8" ) + "=" + URLEncoder.encode( filter.getString( "locationName" ), "UTF-8" ));
                    addAmp = true;
                }
                else if ( filter.getString( "geographicFilterType" ).equals( "point" )) {
                    if ( addAmp == true ) {
                        out.writeBytes( "&" );
                        addAmp = false;
                    }
                    out.writeBytes( URLEncoder.encode( "geographicFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "point", "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "x", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "x" )).toString(), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "y", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "y" )).toString(), "UTF-8" ));
                    out.writeBytes( "&" );
                    out.writeBytes( URLEncoder.encode( "buffer", "UTF-8" ) + "=" + URLEncoder.encode((( Double)filter.get( "buffer" )).toString(), "UTF-8" ));
                    addAmp = true;
                }
            }
            else {
                if ( addAmp == true ) {
                    out.writeBytes( "&" );
                    addAmp = false;
                }
                out.writeBytes( URLEncoder.encode( "geographicFilterType", "UTF-8" ) + "=" + URLEncoder.encode( "none", "UTF-8" ));
                addAmp = true;
            }

            // Closing the output ends the request body. getInputStream then waits for the
            // servlet's reply.
            out.flush();
            out.close();

            in = connection.getInputStream();
            // Deserializes through openLayerListStream, which resolves only classes from a few
            // core JDK packages.
            inObjStrm = openLayerListStream(in);

            // The thread name is read first and kept for cancel, even when the second object turns
            // out to be an error.
            servletThreadName = (String)inObjStrm.readObject();

            final Object object = inObjStrm.readObject();
            // Anything other than a TreeMap is printed as a server message, and the previous list
            // and its empty flag are put back.
            if ( object instanceof TreeMap ) {
                layerList = (TreeMap)object;
            }
            else {
                System.out.println( "Error on server: "+object );
                layerList = null;
            }
            if ( layerList == null ) {
                layerList = previousLayerList;
                layerListIsEmpty = previousLayerListIsEmpty;
            }
            // An empty result is replaced by a single placeholder record keyed by its message, so
            // the list shows text instead of going blank. Its fields are none or zero, so code
            // reading a record still finds every key it expects.
            if ( layerList.isEmpty()) {
                layerListIsEmpty = true;
                layerList = new TreeMap();
                final Hashtable record = new Hashtable();
                record.put( "title", "Filtering results in no layers." );
                record.put( "spatialTableName", "none" );
                record.put( "spatialSchema", "none" );
                record.put( "metadataSchema", "none" );
                record.put( "dataType", "none" );
                record.put( "searchSize", new Double( 0.0 ));
                record.put( "statewide", new Integer( 0 ));
                layerList.put( "Filtering results in no layers.", record );
            }
            else {
                layerListIsEmpty = false;
            }
            // setLayerList disables download and tells list listeners. The unselect event with a
            // null layer tells layer listeners that nothing is selected. The pane is then redrawn
            // for the new filter.
            setLayerList( layerList );
            notifyLayerUnselected( null );
            writeFilterCriteria();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        finally {
            // Each close is tried on its own and its failure ignored, so a stream that was never
            // opened does not keep the others from closing.
            try {
                out.close();
            }
            catch (final Exception e) {}
            try {
                inObjStrm.close();
            }
            catch (final Exception e) {}
            try {
                in.close();
            }
            catch (final Exception e) {}
        }
    }

    /**
     * Wraps the reply in an ObjectInputStream whose resolveClass accepts only classes in
     * java.lang, java.util and java.math, arrays of those, and arrays of primitives. Any other
     * class makes readObject throw InvalidClassException, which displayTableList's catch prints.
     */
    private static ObjectInputStream openLayerListStream( final InputStream in ) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass( final ObjectStreamClass desc ) throws IOException, ClassNotFoundException {
                final String name = desc.getName();
                int dims = 0;
                while (( dims < name.length()) && ( name.charAt( dims ) == '[' )) {
                    dims++;
                }
                String element = name.substring( dims );
                // A one-letter element after the brackets is a primitive type code, so such arrays
                // are accepted without the package check.
                if (( dims > 0 ) && ( element.length() == 1 )) {
                    return super.resolveClass( desc );
                }
                // Object arrays carry their element as L…; here. Stripping the L and the ; leaves
                // a class name that the package check can test.
                if (( dims > 0 ) && element.startsWith( "L" ) && element.endsWith( ";" )) {
                    element = element.substring( 1, element.length() - 1 );
                }
                // A name such as org.sample.Layer, or an array of it, fails this prefix test and
                // is rejected.
                if ( !( element.startsWith( "java.lang." ) || element.startsWith( "java.util." ) || element.startsWith( "java.math." ))) {
                    throw new InvalidClassException( name, "Unexpected class in layer list response" );
                }
                return super.resolveClass( desc );
            }
        };
    }

    /**
     * Starts one list update behind a modal progress dialog. working is checked and set under the
     * lock, so a call made while an update runs returns at once. Filter edits made before such a
     * call are sent only with a later update. show() blocks this caller until the worker disposes
     * the dialog.
     */
    public void cancelBoxUpdate() {
        synchronized ( this ) {
            if ( working == true ) {
                System.out.println( "Rejecting -- still working..." );
                return;
            }
            else {
                working = true;
            }
        }
        // The spaces around the text pad the label inside the dialog.
        final JPanel message = new JPanel();
        message.add( new Label( "  " + resource.getString( "Getting list of spatial data layers." ) + "  " ));
        final JPanel buttons = new JPanel();
        final JButton cancelButton = new JButton(resource.getString("Cancel"));
        cancelButton.addActionListener( new LayerListerClientClosure19( this ));
        buttons.add( cancelButton );

        // Climbs parents until it finds a JFrame to own the dialog. A panel outside any JFrame
        // reaches a null parent and throws here.
        Component rootFrame = this.getParent();
        while ( !( rootFrame instanceof JFrame )) {
            rootFrame = rootFrame.getParent();
        }

        // Modal dialog: the show() call below returns only after dispose.
        diag = new JDialog(( JFrame )rootFrame, true );
        diag.getContentPane().add( message, BorderLayout.CENTER );
        diag.getContentPane().add( buttons, BorderLayout.SOUTH );
        diag.pack();
        // The worker is created now, but started only from windowOpened below.
        final ListUpdateRequestedThread thread = new ListUpdateRequestedThread(this);
        // Started once the dialog is open: a worker that ends before show() would dispose the
        // dialog too early and leave show() blocked.
        diag.addWindowListener( new WindowAdapter() {
            public void windowOpened( final WindowEvent e ) {
                thread.start();
            }
        });
        // Centres the dialog over this panel.
        diag.setLocationRelativeTo( this );
        diag.show();
    }

    /**
     * Asks the servlet to stop the request whose thread name came in the last reply, by posting
     * task=kill with that name. It returns without contacting the server until a reply has
     * supplied a name. The reply stream is opened to complete the exchange, but its content is not
     * read.
     */
    public void cancel() {
        InputStream in = null;
        DataOutputStream out = null;

        if ( servletThreadName == null ) {
            return;
        }
        try {
            final URL url = new URL(Configuration.getString("LayerListerServlet"));

            final URLConnection connection = url.openConnection();
            connection.setDoInput( true );
            connection.setDoOutput( true );
            connection.setUseCaches( false );
            connection.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
            out = new DataOutputStream(connection.getOutputStream());

            out.writeBytes( URLEncoder.encode( "login", "UTF-8" ) + "=" + URLEncoder.encode( login, "UTF-8" ));
            out.writeBytes( "&" );

            out.writeBytes( URLEncoder.encode( "sessionCode", "UTF-8" ) + "=" + URLEncoder.encode( sessionCode, "UTF-8" ));
            out.writeBytes( "&" );
            out.writeBytes( URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( "kill", "UTF-8" ));
            out.writeBytes( "&" );

            out.writeBytes( URLEncoder.encode( "threadName", "UTF-8" ) + "=" + URLEncoder.encode( servletThreadName, "UTF-8" ));

            out.flush();
            out.close();

            in = connection.getInputStream();
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                out.close();
            }
            catch (final Exception e) {}
            try {
                in.close();
            }
            catch (final Exception e) {}
        }
    }

    /**
     * Adds and removes hold this object's lock, the same lock the notify methods take while
     * copying the registry.
     */
    public synchronized void addSaveFilterListener( final FilterListener fl ) {
        registeredSaveFilterListeners.add( fl );
    }

    public synchronized void removeSaveFilterListener( final FilterListener fl ) {
        registeredSaveFilterListeners.removeElement( fl );
    }

    /**
     * Stores the name in the live filter with every single quote removed, so River's Edge becomes
     * Rivers Edge. It then sends the filter map itself, not a copy, to each save listener.
     */
    protected void notifySaveFilter( final String filterName ) {
        filter.put("filterName", filterName.replaceAll( "'", "" ));
        final FilterEvent filterEvent = new FilterEvent(this, filter);
        Vector v;
        // Listeners are called on a copy taken under the lock, so the lock is not held during
        // callbacks and a listener may change the registry meanwhile.
        synchronized ( this ) {
            v = (Vector)registeredSaveFilterListeners.clone();
        }
        for ( int i = 0; i < registeredSaveFilterListeners.size(); i++ ) {
            ((FilterListener)v.elementAt(i)).saveFilter( filterEvent );
        }
    }

    /**
     * Layer listeners receive both selection and unselection events, each carrying the current
     * filter.
     */
    public synchronized void addLayerListener( final LayerListener ul ) {
        registeredListeners.add( ul );
    }

    public synchronized void removeLayerListener( final LayerListener ul ) {
        registeredListeners.removeElement( ul );
    }

    /**
     * layer may be null, as displayTableList passes it, meaning no layer is selected. The live
     * filter travels with the event.
     */
    protected void notifyLayerUnselected( final Hashtable layer ) {
        final LayerEvent evt = new LayerEvent(this, layer, filter);
        Vector v;
        synchronized ( this ) {
            v = (Vector)registeredListeners.clone();
        }
        for ( int i = 0; i < registeredListeners.size(); i++ ) {
            ((LayerListener)v.elementAt(i)).layerUnselected( evt );
        }
    }

    /**
     * Sends the chosen layer record together with the live filter.
     */
    protected void notifyLayerSelected( final Hashtable layer ) {
        final LayerEvent evt = new LayerEvent(this, layer, filter);
        Vector v;
        synchronized ( this ) {
            v = (Vector)registeredListeners.clone();
        }
        for ( int i = 0; i < registeredListeners.size(); i++ ) {
            ((LayerListener)v.elementAt(i)).layerSelected( evt );
        }
    }

    public synchronized void addLayerListListener( final LayerListListener ul ) {
        registeredLayerListListeners.add( ul );
    }

    public synchronized void removeLayerListListener( final LayerListListener ul ) {
        registeredLayerListListeners.removeElement( ul );
    }

    /**
     * Gives each list listener the current layerList map itself, after setLayerList has stored it.
     */
    protected void notifyLayerListCreated() {
        final TreeMap throwList = layerList;
        final LayerListEvent evt = new LayerListEvent(this, throwList);
        Vector v;
        synchronized ( this ) {
            v = (Vector)registeredLayerListListeners.clone();
        }
        // This loop runs over the copied registry's own size.
        for ( int i = 0; i < v.size(); i++ ) {
            ((LayerListListener)v.elementAt(i)).layerListCreated( evt );
        }
    }

    public JList getJList() {
        return jList;
    }

    /**
     * Returns the live map. Keys are the titles shown in jList.
     */
    public TreeMap getLayerList() {
        return layerList;
    }

    /**
     * Shows the map's keys in TreeMap order and tells list listeners. The download controls are
     * disabled because the new list starts with no selection. A null map throws at keySet, before
     * the list changes.
     */
    public void setLayerList( final TreeMap layerList ) {
        this.layerList = layerList;
        downloadToolBarButton.setEnabled( false );
        downloadButton.setEnabled( false );
        // Sizes the list to 400 pixels wide and one fixed cell height per key.
        jList.setSize( 400, jList.getFixedCellHeight() * layerList.keySet().size());
        jList.setListData( layerList.keySet().toArray());
        notifyLayerListCreated();
    }

    /**
     * Map update requests do not affect the layer list.
     */
    @Override
    public void mapUpdateRequested( final LocationEvent event ) {}

    /**
     * Turns a location event into geographic filter keys, then starts an update. The list, its
     * empty flag and the filter are copied first, so displayTableList can fall back to that list.
     * A null event clears the geographic part. An event of another kind leaves the keys unchanged
     * but still starts an update.
     */
    @Override
    public void geographicFilterCreated( final LocationEvent event ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        if ( event == null ) {
            // The type becomes none and the coordinate, table and point keys are removed.
            // locationMoniker is left in place, but nothing reads it while the type is none.
            filter.put( "geographicFilterType", "none" );
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );
        }
        else if ( event instanceof RectangleLocationEvent ) {
            // A rectangle keeps only its four bounds, wrapped as Double so the request and
            // download code can cast them back.
            filter.put( "geographicFilterType", "rectangle" );
            filter.put( "xMin", new Double((( RectangleLocationEvent)event ).getXMin()));
            filter.put( "yMin", new Double((( RectangleLocationEvent)event ).getYMin()));
            filter.put( "xMax", new Double((( RectangleLocationEvent)event ).getXMax()));
            filter.put( "yMax", new Double((( RectangleLocationEvent)event ).getYMax()));
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove("locationMoniker");
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );
        }
        else if ( event instanceof NamedLocationEvent ) {
            filter.put( "geographicFilterType", "named" );
            filter.put( "tableName", (( NamedLocationEvent)event ).getTableName());
            filter.put( "locationName", (( NamedLocationEvent)event ).getLocationName());
            filter.put( "locationMoniker", (( NamedLocationEvent)event ).getLocationMoniker());
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );
        }
        else if ( event instanceof PointLocationEvent ) {
            // buffer is stored as given by the event, with its unit name alongside for display.
            filter.put( "geographicFilterType", "point" );
            filter.put( "x", new Double((( PointLocationEvent)event ).getX()));
            filter.put( "y", new Double((( PointLocationEvent)event ).getY()));
            filter.put( "buffer", new Double((( PointLocationEvent)event ).getBuffer()));
            filter.put( "bufferDisplayUnits", (( PointLocationEvent)event ).getDisplayUnits());
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove("locationMoniker");
        }

        cancelBoxUpdate();
    }

    /**
     * Sets the metadata part from the event and marks it standard. If the event is null or its
     * type is none, the part is cleared instead. Either way an update follows. Values are copied
     * as given, empty ones included, and the display and print code skip empty text fields.
     */
    @Override
    public void metadataFilterCreated( final MetadataFilterEvent metadataFilterEvent ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        if (( metadataFilterEvent != null ) && ( !metadataFilterEvent.getType().equals( "none" ))) {
            filter.put( "metadataFilterType", "standard" );
            filter.put( "minDate", metadataFilterEvent.getMinDate());
            filter.put( "maxDate", metadataFilterEvent.getMaxDate());
            filter.put( "source", metadataFilterEvent.getSSource());
            filter.put( "category", metadataFilterEvent.getCategory());
            filter.put( "theme", metadataFilterEvent.getTheme());
            filter.put( "keyWords", metadataFilterEvent.getKeyWords());
        }
        else {
            filter.put( "metadataFilterType", "none" );
            filter.remove( "minDate" );
            filter.remove( "maxDate" );
            filter.remove( "source" );
            filter.remove( "category" );
            filter.remove( "theme" );
            filter.remove( "keyWords" );
        }

        cancelBoxUpdate();
    }

    /**
     * Replaces the whole filter with a clone of the given map. The argument must be a Hashtable2
     * for the cast to succeed. The previous list and filter are saved first, as in the other
     * filter changes.
     */
    public void setFilter( final Hashtable filter ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)this.filter.clone();
        this.filter = (Hashtable2)filter.clone();

        cancelBoxUpdate();
    }

    /**
     * Overlays a stored filter on the current one. A stored geographic shape replaces the current
     * shape entirely. Each stored metadata value that is present overrides its own key, and the
     * others stay. metadataFilterType is not copied here, so merged metadata values are sent only
     * when the current type is already standard.
     */
    public void mergeFilter( final Hashtable storedFilter ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        // Merge geographic filter
        if ( storedFilter.get( "geographicFilterType" ) != null ) {
            if ((( String)storedFilter.get( "geographicFilterType" )).equals( "rectangle" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "xMin", storedFilter.get( "xMin" ));
                filter.put( "yMin", storedFilter.get( "yMin" ));
                filter.put( "xMax", storedFilter.get( "xMax" ));
                filter.put( "yMax", storedFilter.get( "yMax" ));
                filter.remove( "tableName" );
                filter.remove( "locationName" );
                filter.remove( "locationMoniker" );
                filter.remove( "x" );
                filter.remove( "y" );
                filter.remove( "buffer" );
                filter.remove( "bufferDisplayUnits" );
            }
            else if ((( String)storedFilter.get( "geographicFilterType" )).equals( "named" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "tableName", storedFilter.get( "tableName" ));
                filter.put( "locationName", storedFilter.get( "locationName" ));
                filter.put( "locationMoniker", storedFilter.get( "locationMoniker" ));
                filter.remove( "xMin" );
                filter.remove( "yMin" );
                filter.remove( "xMax" );
                filter.remove( "yMax" );
                filter.remove( "x" );
                filter.remove( "y" );
                filter.remove( "buffer" );
                filter.remove( "bufferDisplayUnits" );
            }
            else if ((( String)storedFilter.get( "geographicFilterType" )).equals( "point" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "x", storedFilter.get( "x" ));
                filter.put( "y", storedFilter.get( "y" ));
                filter.put( "buffer", storedFilter.get( "buffer" ));
                filter.put( "bufferDisplayUnits", storedFilter.get( "bufferDisplayUnits" ));
                filter.remove( "xMin" );
                filter.remove( "yMin" );
                filter.remove( "xMax" );
                filter.remove( "yMax" );
                filter.remove( "tableName" );
                filter.remove( "locationName" );
                filter.remove( "locationMoniker" );
            }
        }

        // Merge metadata filter
        if ( storedFilter.get( "minDate" ) != null ) {
            filter.put( "minDate", storedFilter.get( "minDate" ));
        }
        if ( storedFilter.get( "maxDate" ) != null ) {
            filter.put( "maxDate", storedFilter.get( "maxDate" ));
        }
        if ( storedFilter.get( "source" ) != null ) {
            filter.put( "source", storedFilter.get( "source" ));
        }
        if ( storedFilter.get( "category" ) != null ) {
            filter.put( "category", storedFilter.get( "category" ));
        }
        if ( storedFilter.get( "theme" ) != null ) {
            filter.put( "theme", storedFilter.get( "theme" ));
        }

        // Key words add up rather than replace: current river plus stored lake gives river lake.
        // With no current key words, the stored ones are used as they are.
        if ( storedFilter.get( "keyWords" ) != null ) {
            if (( filter.get( "keyWords" ) != null ) && ( storedFilter.get( "keyWords" ) != null )) {
                filter.put( "keyWords", (String)filter.get( "keyWords" )+" "+(String)storedFilter.get( "keyWords" ));
            }
            if (( filter.get( "keyWords" ) == null ) && ( storedFilter.get( "keyWords" ) != null )) {
                filter.put( "keyWords", (String)storedFilter.get( "keyWords" ));
            }
            if (( filter.get( "keyWords" ) != null ) && ( storedFilter.get( "keyWords" ) == null )) {
                filter.put( "keyWords", (String)filter.get( "keyWords" ));
            }
        }

        cancelBoxUpdate();
    }

    /**
     * Replaces the metadata part with the stored one and leaves the geographic part alone.
     * Everything is cleared to none first, then each stored key that is present is copied, so keys
     * missing from the stored filter end up absent.
     */
    public void mergeMetadataFilter( final Hashtable storedFilter ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        // Merge metadata filter
        filter.put( "metadataFilterType", "none" );
        filter.remove( "minDate" );
        filter.remove( "maxDate" );
        filter.remove( "source" );
        filter.remove( "category" );
        filter.remove( "theme" );
        filter.remove( "keyWords" );

        // The stored type, typically standard, is copied, so the merged values are shown and sent.
        if ( storedFilter.get( "metadataFilterType" ) != null ) {
            filter.put( "metadataFilterType", storedFilter.get( "metadataFilterType" ));
        }
        if ( storedFilter.get( "minDate" ) != null ) {
            filter.put( "minDate", storedFilter.get( "minDate" ));
        }
        if ( storedFilter.get( "maxDate" ) != null ) {
            filter.put( "maxDate", storedFilter.get( "maxDate" ));
        }
        if ( storedFilter.get( "source" ) != null ) {
            filter.put( "source", storedFilter.get( "source" ));
        }
        if ( storedFilter.get( "category" ) != null ) {
            filter.put( "category", storedFilter.get( "category" ));
        }
        if ( storedFilter.get( "theme" ) != null ) {
            filter.put( "theme", storedFilter.get( "theme" ));
        }

        // keyWords was removed above, so the stored key words are copied as they are rather than
        // joined to old ones.
        if ( storedFilter.get( "keyWords" ) != null ) {
            if (( filter.get( "keyWords" ) != null ) && ( storedFilter.get( "keyWords" ) != null )) {
                filter.put( "keyWords", (String)filter.get( "keyWords" )+" "+(String)storedFilter.get( "keyWords" ));
            }
            if (( filter.get( "keyWords" ) == null ) && ( storedFilter.get( "keyWords" ) != null )) {
                filter.put( "keyWords", (String)storedFilter.get( "keyWords" ));
            }
            if (( filter.get( "keyWords" ) != null ) && ( storedFilter.get( "keyWords" ) == null )) {
                filter.put( "keyWords", (String)filter.get( "keyWords" ));
            }
        }

        cancelBoxUpdate();
    }

    /**
     * Replaces only the geographic part with the stored shape's keys, and the metadata stays. A
     * stored filter with no geographic type, or an unknown one, leaves the filter unchanged but
     * still runs an update.
     */
    public void mergeGeographicFilter( final Hashtable storedFilter ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        // Merge geographic filter
        if ( storedFilter.get( "geographicFilterType" ) != null ) {
            if ((( String)storedFilter.get( "geographicFilterType" )).equals( "rectangle" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "xMin", storedFilter.get( "xMin" ));
                filter.put( "yMin", storedFilter.get( "yMin" ));
                filter.put( "xMax", storedFilter.get( "xMax" ));
                filter.put( "yMax", storedFilter.get( "yMax" ));
                filter.remove( "tableName" );
                filter.remove( "locationName" );
                filter.remove( "locationMoniker" );
                filter.remove( "x" );
                filter.remove( "y" );
                filter.remove( "buffer" );
                filter.remove( "bufferDisplayUnits" );
            }
            else if ((( String)storedFilter.get( "geographicFilterType" )).equals( "named" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "tableName", storedFilter.get( "tableName" ));
                filter.put( "locationName", storedFilter.get( "locationName" ));
                filter.put( "locationMoniker", storedFilter.get( "locationMoniker" ));
                filter.remove( "xMin" );
                filter.remove( "yMin" );
                filter.remove( "xMax" );
                filter.remove( "yMax" );
                filter.remove( "x" );
                filter.remove( "y" );
                filter.remove( "buffer" );
                filter.remove( "bufferDisplayUnits" );
            }
            else if ((( String)storedFilter.get( "geographicFilterType" )).equals( "point" )) {
                filter.put( "geographicFilterType", storedFilter.get( "geographicFilterType" ));
                filter.put( "x", storedFilter.get( "x" ));
                filter.put( "y", storedFilter.get( "y" ));
                filter.put( "buffer", storedFilter.get( "buffer" ));
                filter.put( "bufferDisplayUnits", storedFilter.get( "bufferDisplayUnits" ));
                filter.remove( "xMin" );
                filter.remove( "yMin" );
                filter.remove( "xMax" );
                filter.remove( "yMax" );
                filter.remove( "tableName" );
                filter.remove( "locationName" );
                filter.remove( "locationMoniker" );
            }
        }

        cancelBoxUpdate();
    }

    /**
     * Applies the filter carried by a FilterEvent through the map form above, so the same clone
     * and cast rules hold.
     */
    public void setFilter( final FilterEvent filterEvent ) {
        setFilter( filterEvent.getFilter());
    }

    /**
     * Save events that reach this client are ignored. Saving is done by the listeners that
     * notifySaveFilter calls.
     */
    @Override
    public void saveFilter( final FilterEvent filterEvent ) {
    }

    /**
     * Sets both filter parts from the two events in one step, then runs one update. A null
     * metadata event removes the metadata values. A non-null one copies its values. Neither branch
     * sets metadataFilterType, so the values are sent only when that type is already standard.
     */
    public void listUpdateRequested( final LocationEvent event, final MetadataFilterEvent metadataFilterEvent ) {
        previousLayerList = (TreeMap)layerList.clone();
        previousLayerListIsEmpty = layerListIsEmpty;
        previousFilter = (Hashtable2)filter.clone();

        if ( event == null ) {
            // The type is set to none and then removed, so after this branch geographicFilterType
            // is absent. The display, request and download code all treat an absent type the same
            // as none.
            filter.put( "geographicFilterType", "none" );
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "geographicFilterType" );
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove( "geographicFilterType" );
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );

        }
        else if ( event instanceof RectangleLocationEvent ) {
            filter.put( "geographicFilterType", "rectangle" );
            filter.put( "xMin", new Double((( RectangleLocationEvent)event ).getXMin()));
            filter.put( "yMin", new Double((( RectangleLocationEvent)event ).getYMin()));
            filter.put( "xMax", new Double((( RectangleLocationEvent)event ).getXMax()));
            filter.put( "yMax", new Double((( RectangleLocationEvent)event ).getYMax()));
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove( "locationMoniker" );
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );
        }
        else if ( event instanceof NamedLocationEvent ) {
            filter.put( "geographicFilterType", "named" );
            filter.put( "tableName", (( NamedLocationEvent)event ).getTableName());
            filter.put( "locationName", (( NamedLocationEvent)event ).getLocationName());
            filter.put( "locationMoniker", (( NamedLocationEvent)event ).getLocationMoniker());
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "x" );
            filter.remove( "y" );
            filter.remove( "buffer" );
            filter.remove( "bufferDisplayUnits" );
        }
        else if ( event instanceof PointLocationEvent ) {
            filter.put( "geographicFilterType", "point" );
            filter.put( "x", new Double((( PointLocationEvent)event ).getX()));
            filter.put( "y", new Double((( PointLocationEvent)event ).getY()));
            filter.put( "buffer", new Double((( PointLocationEvent)event ).getBuffer()));
            filter.put( "bufferDisplayUnits", (( PointLocationEvent)event ).getDisplayUnits());
            filter.remove( "xMin" );
            filter.remove( "yMin" );
            filter.remove( "xMax" );
            filter.remove( "yMax" );
            filter.remove( "tableName" );
            filter.remove( "locationName" );
            filter.remove( "locationMoniker" );
        }

        if ( metadataFilterEvent == null ) {
            filter.remove( "minDate" );
            filter.remove( "maxDate" );
            filter.remove( "source" );
            filter.remove( "category" );
            filter.remove( "theme" );
            filter.remove( "keyWords" );
        }
        else {
            filter.put( "minDate", metadataFilterEvent.getMinDate());
            filter.put( "maxDate", metadataFilterEvent.getMaxDate());
            filter.put( "source", metadataFilterEvent.getSSource());
            filter.put( "category", metadataFilterEvent.getCategory());
            filter.put( "theme", metadataFilterEvent.getTheme());
            filter.put( "keyWords", metadataFilterEvent.getKeyWords());
        }

        cancelBoxUpdate();
    }

    /**
     * Stores the credentials that every request needs, then loads the first list at once on the
     * calling thread, with no progress dialog. This first load gives layerList the value the
     * filter methods later clone.
     */
    @Override
    public void authenticationVerified( final AuthenticationEvent event ) {
        login = event.getLogin();
        sessionCode = event.getSessionCode();
        displayTableList();
    }

    /**
     * Returns the live map, so a caller's changes alter what the next update sends.
     */
    public Hashtable2 getFilter() {
        return filter;
    }

    /**
     * Keeps a shallow clone, as the constructor does.
     */
    public void setBaseFilter( final Hashtable2 baseFilter ) {
        this.baseFilter = (Hashtable2)baseFilter.clone();
    }

    /**
     * Returns the same LayerListerPreference that was registered as a save listener in the
     * constructor. FilterSelectorPanel relies on that type when it casts.
     */
    public PreferencesPanel getPreferencesPanel() {
        return layerListerPreference;
    }

    /**
     * These getters hand the prebuilt controls to the surrounding frame, which places them in its
     * own menus and toolbars.
     */
    public JMenuItem getClearMetadataMenuItem() {
        return clearMetadataMenuItem;
    }

    public JMenuItem getClearLocationMenuItem() {
        return clearLocationMenuItem;
    }

    public JButton getClearMetadataToolBarButton() {
        return clearMetadataToolBarButton;
    }

    public JButton getClearLocationToolBarButton() {
        return clearLocationToolBarButton;
    }

    public JButton getClearMetadataButton() {
        return clearMetadataButton;
    }

    public JButton getClearLocationButton() {
        return clearLocationButton;
    }

    public JMenuItem getDownloadMenuItem() {
        return downloadMenuItem;
    }

    public JButton getDownloadToolBarButton() {
        return downloadToolBarButton;
    }

    public JButton getDownloadButton() {
        return downloadButton;
    }

    public JMenuItem getMergeSavedFilterMenuItem() {
        return mergeSavedFilterMenuItem;
    }

    public JButton getMergeSavedFilterToolBarButton() {
        return mergeSavedFilterToolBarButton;
    }

    public JMenuItem getMergeSavedMetadataFilterMenuItem() {
        return mergeSavedMetadataFilterMenuItem;
    }

    public JButton getMergeSavedMetadataFilterToolBarButton() {
        return mergeSavedMetadataFilterToolBarButton;
    }

    public JMenuItem getMergeSavedGeographicFilterMenuItem() {
        return mergeSavedGeographicFilterMenuItem;
    }

    public JButton getMergeSavedGeographicFilterToolBarButton() {
        return mergeSavedGeographicFilterToolBarButton;
    }

    public JMenuItem getMultiFunctionApplySavedFilterMenuItem() {
        return multiFunctionApplySavedFilterMenuItem;
    }

    public JButton getMultiFunctionApplySavedFilterToolBarButton() {
        return multiFunctionApplySavedFilterToolBarButton;
    }

    public JMenuItem getApplySavedFilterMenuItem() {
        return applySavedFilterMenuItem;
    }

    public JButton getApplySavedFilterToolBarButton() {
        return applySavedFilterToolBarButton;
    }

    public JMenuItem getPrintLayerListMenuItem() {
        return printLayerListMenuItem;
    }

    public JButton getPrintLayerListToolBarButton() {
        return printLayerListToolBarButton;
    }

    /**
     * Registries for the four kinds of event. Although declared here, they are filled in before
     * the constructor body runs, because field initializers come first.
     */
    Vector registeredSaveFilterListeners = new Vector();
    Vector registeredListeners = new Vector();
    Vector registeredLayerListListeners = new Vector();
    Vector registeredDownloadListeners = new Vector();

    /**
     * Download listeners are called only by notifyDownloadRequested.
     */
    public synchronized void addDownloadListener( final DownloadListener dl ) {
        registeredDownloadListeners.add( dl );
    }

    public synchronized void removeDownloadListener( final DownloadListener dl ) {
        registeredDownloadListeners.removeElement( dl );
    }

    /**
     * Builds a download request for the selected list entry. It takes the record's title, schemas,
     * table name and data type, plus a location event rebuilt from the geographic part of the
     * filter. Something must be selected, because the selected value is the key into layerList.
     */
    protected void notifyDownloadRequested() {
        final TreeMap layerList = getLayerList();
        final String key = ( String )getJList().getSelectedValue();
        final LayerData layerData = new LayerData(( String) ((Hashtable)layerList.get( key )).get( "title" ),
                                                  ( String) ((Hashtable)layerList.get( key )).get( "spatialSchema" ),
                                                  ( String) ((Hashtable)layerList.get( key )).get( "spatialTableName" ),
                                                  ( String) ((Hashtable)layerList.get( key )).get( "metadataSchema" ),
                                                  ( String) ((Hashtable)layerList.get( key )).get( "dataType" ));
        LocationEvent locationEvent = null;
        // An absent type gives no location. none also leaves it null, because it matches none of
        // the branches below.
        if ( filter.get( "geographicFilterType" ) == null ) {
            locationEvent = null;
        }
        else if ( filter.get( "geographicFilterType" ).equals( "rectangle" )) {
            locationEvent =
                    new RectangleLocationEvent(this, (( Double)filter.get( "xMin" )).doubleValue(), (( Double)filter.get( "yMin" )).doubleValue(), (( Double)filter.get( "xMax" )).doubleValue(), (( Double)filter.get( "yMax" )).doubleValue());
        }
        else if ( filter.get( "geographicFilterType" ).equals( "named" )) {
            // The named event is rebuilt from all three stored strings, the moniker included.
            locationEvent = new NamedLocationEvent(this, filter.getString( "tableName" ), filter.getString( "locationName" ), filter.getString("locationMoniker"));
        }
        else if ( filter.get( "geographicFilterType" ).equals( "point" )) {
            locationEvent =
                    new PointLocationEvent(this, (( Double)filter.get( "x" )).doubleValue(), (( Double)filter.get( "y" )).doubleValue(), (( Double)filter.get( "buffer" )).doubleValue(), filter.getString( "bufferDisplayUnits" ));
        }
        // The event carries this client as its source. Listeners are called outside the lock, on a
        // copy.
        final DownloadEvent evt = new DownloadEvent(this, layerData, locationEvent);
        Vector v;
        synchronized ( this ) {
            v = (Vector)registeredDownloadListeners.clone();
        }
        for ( int i = 0; i < v.size(); i++ ) {
            ((DownloadListener)v.elementAt(i)).downloadRequested( evt );
        }
    }

    /**
     * Lets the user pick a stored filter from the preferences combo box and previews its metadata
     * and geographic parts in two read-only text areas. The three components a caller supplies sit
     * to the right of the combo box and of each preview. They stretch horizontally at a fixed
     * 25-pixel height.
     */
    public static class FilterSelectorPanel extends JPanel {
        /**
         * Map of the filter currently chosen in the combo box. It is replaced through the combo
         * box listener and drawn by writeFilterCriteria.
         */
        Hashtable2 selectedFilter;
        JTextArea metadataTextArea;
        JTextArea geographicTextArea;
        JScrollPane metadataScrollPane;
        JScrollPane geographicScrollPane;
        JComboBox toolBarFiltersList;

        FilterSelectorPanel thisFilterSelectorPanel;
        /**
         * Owning client, which supplies the resource bundles and the preferences panel.
         */
        private final LayerListerClient client;

        /**
         * Lays out three rows, each 600 pixels wide. The first holds the combo box and j1. The
         * second holds the metadata preview and j2 under its label. The third holds the geographic
         * preview and j3 under its label. It then loads the filter named by the combo box's
         * current selection and draws it.
         */
        public FilterSelectorPanel( final LayerListerClient client, final JComponent j1, final JComponent j2, final JComponent j3 ) {
            this.client = client;
            selectedFilter = new Hashtable2();
            metadataTextArea = new JTextArea();
            geographicTextArea = new JTextArea();
            metadataScrollPane = new JScrollPane( metadataTextArea );
            geographicScrollPane = new JScrollPane( geographicTextArea );
            thisFilterSelectorPanel = this;

            thisFilterSelectorPanel = this;
            // Reaches the preferences panel through the client's thisThing reference and casts it
            // to LayerListerPreference, which is the type the client creates.
            toolBarFiltersList = ((LayerListerPreference)client.thisThing.getPreferencesPanel()).getToolBarFiltersList();

            final Box bmain = Box.createVerticalBox();
            final Box b1 = Box.createHorizontalBox();
            Box.createHorizontalBox();
            final Box b2a = Box.createHorizontalBox();
            final Box b2 = Box.createHorizontalBox();
            final Box b3a = Box.createHorizontalBox();
            final Box b3 = Box.createHorizontalBox();
            metadataTextArea.setEditable( false );
            geographicTextArea.setEditable( false );

            setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
            bmain.setBorder( new EtchedBorder());

            // Fixed row sizes keep the three rows aligned at 600 pixels. Each preview row is 100
            // pixels high and each label row 25.
            b1.setPreferredSize( new Dimension( 600, 25 ));
            b1.setMinimumSize( new Dimension( 600, 25 ));
            b1.setMaximumSize( new Dimension( 600, 25 ));

            b2a.setPreferredSize( new Dimension( 600, 25 ));
            b2a.setMinimumSize( new Dimension( 600, 25 ));
            b2a.setMaximumSize( new Dimension( 600, 25 ));


            b2.setPreferredSize( new Dimension( 600, 100 ));
            b2.setMinimumSize( new Dimension( 600, 100 ));
            b2.setMaximumSize( new Dimension( 600, 100 ));

            b3a.setPreferredSize( new Dimension( 600, 25 ));
            b3a.setMinimumSize( new Dimension( 600, 25 ));
            b3a.setMaximumSize( new Dimension( 600, 25 ));

            b3.setPreferredSize( new Dimension( 600, 100 ));
            b3.setMinimumSize( new Dimension( 600, 100 ));
            b3.setMaximumSize( new Dimension( 600, 100 ));

            // The combo box keeps a fixed 25-pixel height but may widen.
            toolBarFiltersList.setPreferredSize( new Dimension( 300, 25 ));
            toolBarFiltersList.setMinimumSize( new Dimension( 300, 25 ));
            toolBarFiltersList.setMaximumSize( new Dimension( 10000, 25 ));

            metadataScrollPane.setPreferredSize( new Dimension( 300, 125 ));
            metadataScrollPane.setMinimumSize( new Dimension( 300, 25 ));
            metadataScrollPane.setMaximumSize( new Dimension( 10000, 10000 ));

            geographicScrollPane.setPreferredSize( new Dimension( 300, 125 ));
            geographicScrollPane.setMinimumSize( new Dimension( 300, 25 ));
            geographicScrollPane.setMaximumSize( new Dimension( 10000, 10000 ));

            // The caller's components are held to 25 pixels high whatever their own preferred
            // sizes were.
            j1.setPreferredSize( new Dimension( 300, 25 ));
            j1.setMinimumSize( new Dimension( 100, 25 ));
            j1.setMaximumSize( new Dimension( 10000, 25 ));

            j2.setPreferredSize( new Dimension( 300, 25 ));
            j2.setMinimumSize( new Dimension( 100, 25 ));
            j2.setMaximumSize( new Dimension( 10000, 25 ));

            j3.setPreferredSize( new Dimension( 300, 25 ));
            j3.setMinimumSize( new Dimension( 100, 25 ));
            j3.setMaximumSize( new Dimension( 10000, 25 ));

            // The section labels come from the client's bundle, so they match the main pane's
            // headings.
            final JLabel metadataFilterLabel = new JLabel(client.resource.getString( "Metadata Filter" ));
            final JLabel geographicFilterLabel = new JLabel(client.resource.getString( "Geographic Filter" ));

            metadataFilterLabel.setPreferredSize( new Dimension( 300, 125 ));
            metadataFilterLabel.setMinimumSize( new Dimension( 300, 25 ));
            metadataFilterLabel.setMaximumSize( new Dimension( 10000, 10000 ));

            geographicFilterLabel.setPreferredSize( new Dimension( 300, 125 ));
            geographicFilterLabel.setMinimumSize( new Dimension( 300, 25 ));
            geographicFilterLabel.setMaximumSize( new Dimension( 10000, 10000 ));



            b1.add( toolBarFiltersList );
            b1.add( Box.createHorizontalStrut( 5 ));
            b1.add( j1 );

            b2a.add( metadataFilterLabel );
            b2.add( metadataScrollPane );
            b2.add( Box.createHorizontalStrut( 5 ));
            b2.add( j2 );

            b3a.add( geographicFilterLabel );
            b3.add( geographicScrollPane );
            b3.add( Box.createHorizontalStrut( 5 ));
            b3.add( j3 );

            // The vertical struts separate the combo row from the two preview sections.
            bmain.add( b1 );
            bmain.add( Box.createVerticalStrut( 5 ));

            bmain.add( b2a );
            bmain.add( b2 );

            bmain.add( Box.createVerticalStrut( 5 ));
            bmain.add( b3a );

            bmain.add( b3 );


            add( bmain );



            // Combo box changes go to a listener bound to this panel.
            toolBarFiltersList.addActionListener( new LayerListerClientClosure20( this ));

            // Stored filters are kept under the filters key of the Stored Filter data packet,
            // keyed by name. A name with no entry leaves selectedFilter null.
            final Hashtable dataPacket = Preferences.getPreferences().getData( "Stored Filter" );
            final String selectedFilterName = ( String ) thisFilterSelectorPanel.toolBarFiltersList.getSelectedItem();
            thisFilterSelectorPanel.selectedFilter = ( Hashtable2 ) (( Hashtable ) dataPacket.get( "filters" )).get( selectedFilterName );
            writeFilterCriteria();
        }


        /**
         * Rewrites both preview areas from selectedFilter, using 10-point labels and italic
         * values. Unlike the client's pane, it writes no headings and no No filter lines, so an
         * empty or absent part leaves its area blank. Category and theme go through the metadata
         * bundle, as in the main pane.
         */
        public void writeFilterCriteria() {

            try {
                final Document metadataTextAreaDocument = metadataTextArea.getDocument();
                final SimpleAttributeSet attr = new SimpleAttributeSet();
                metadataTextAreaDocument.remove( 0, metadataTextAreaDocument.getLength());

                // The font family is set once and kept for every insert below, while size, bold
                // and italic are set per piece.
                StyleConstants.setFontFamily( attr, "Roman" );

                // An absent type or none writes nothing, leaving the metadata area empty.
                if (( selectedFilter.get( "metadataFilterType" ) != null ) && ( !selectedFilter.get( "metadataFilterType" ).equals( "none" ))) {
                    if (( selectedFilter.get( "source" ) != null ) && ( selectedFilter.getString( "source" ).compareTo( "" ) != 0 )) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "Source" )+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), selectedFilter.get( "source" )+"\n", attr );
                    }
                    if ( selectedFilter.get( "minDate" ) != null ) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "From Publication Date" )+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), selectedFilter.getString( "minDate" )+"\n", attr );
                    }
                    if ( selectedFilter.get( "maxDate" ) != null ) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "To Publication Date" )+"   = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), selectedFilter.getString( "maxDate" )+"\n", attr );
                    }
                    if (( selectedFilter.get( "category" ) != null ) && ( selectedFilter.getString( "category" ).compareTo( "" ) != 0 )) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "Category" )+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.metadataResource.getString( selectedFilter.getString( "category" ))+"\n", attr );
                    }
                    if (( selectedFilter.get( "theme" ) != null ) && ( selectedFilter.getString( "theme" ).compareTo( "" ) != 0 )) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "Subcategory" )+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.metadataResource.getString( selectedFilter.getString( "theme" ))+"\n", attr );
                    }
                    if (( selectedFilter.get( "keyWords" ) != null ) && ( selectedFilter.getString( "keyWords" ).compareTo( "" ) != 0 )) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), client.resource.getString( "Key Words" )+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        metadataTextAreaDocument.insertString( metadataTextAreaDocument.getLength(), selectedFilter.get( "keyWords" )+"\n", attr );
                    }
                }
                metadataTextArea.getCaret().setDot( 0 ); // cause scroll to top

                // The geographic area is cleared separately and reuses the same attribute set.
                final Document geographicTextAreaDocument = geographicTextArea.getDocument();
                geographicTextAreaDocument.remove( 0, geographicTextAreaDocument.getLength());
                // The same three shapes as the main pane. A named filter shows only its moniker.
                if ( selectedFilter.get( "geographicFilterType" ) != null ) {
                    if ( "rectangle".equals( selectedFilter.get( "geographicFilterType" ))) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Minimum Longitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "xMin" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );

                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Minimum Latitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "yMin" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );

                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Maximum Longitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "xMax" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );

                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Maximum Latitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "yMax" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );
                    } else if ( "named".equals( selectedFilter.get( "geographicFilterType" ))) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), "", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get("locationMoniker")+"\n", attr );
                    } else if ( "point".equals( selectedFilter.get( "geographicFilterType" ))) {
                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Longitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "x" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );

                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Latitude")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), selectedFilter.get( "y" ) + " " + client.resource.getString( "degrees" ) + "\n", attr );

                        StyleConstants.setFontSize( attr, 10 );
                        StyleConstants.setBold( attr, false );
                        StyleConstants.setItalic( attr, false );
                        geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), client.resource.getString("Buffer")+" = ", attr );
                        StyleConstants.setItalic( attr, true );
                        // Stored kilometres become miles with one truncated decimal: 8 km / 1.609
                        // = 4.97, times 10 = 49.7, int 49, giving 4.9.
                        if ( selectedFilter.getString( "bufferDisplayUnits" ).equals( "miles" )) {
                            geographicTextAreaDocument.insertString(geographicTextAreaDocument.getLength(), ( float )( int )(( ((Double) selectedFilter.get( "buffer" )).doubleValue() / 1.609 ) * 10 ) / 10 + " " + client.resource.getString( "miles" ) + "\n", attr );
                        } else if ( selectedFilter.getString( "bufferDisplayUnits" ).equals( "kilometers" )) {
                            geographicTextAreaDocument.insertString( geographicTextAreaDocument.getLength(), ((Double) selectedFilter.get( "buffer" )).doubleValue() + " " + client.resource.getString( "kilometers" ) + "\n", attr );
                        }
                    }
                }
                geographicTextArea.getCaret().setDot( 0 ); // cause scroll to top
            }
            catch (final Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the stored filter map itself, as currently selected, for callers that apply or
         * merge it.
         */
        public Hashtable getSelectedFilter() {
            return selectedFilter;
        }
    }

    /**
     * Test window: loads client.config into Configuration, then shows the panel in a 450 by 700
     * frame. No authentication runs, so no list is loaded.
     */
    static public void main( final String[] args ) {
        final Configuration config = new Configuration("client.config");
        final LayerListerClient layerListerClient2 = new LayerListerClient(new Hashtable2());
        final JFrame frame = new JFrame();
        frame.setTitle( "Test LayerListClient2 Frame" );
        frame.getContentPane().add( layerListerClient2 );
        frame.setSize( 450, 700 );
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame. On a 1280 by 1024 screen the corner lands at (1280 − 450) / 2 = 415
        // and (1024 − 700) / 2 = 162.
        frame.setLocation( ( d.width - frame.getSize().width ) / 2, ( d.height - frame.getSize().height ) / 2 );
        frame.setVisible( true );
    }

    /**
     * Worker that cancelBoxUpdate starts once its dialog opens. It loads the list for the current
     * filter off the event thread, then closes the dialog.
     */
    public static class ListUpdateRequestedThread extends Thread {
        private final LayerListerClient client;
        
        public ListUpdateRequestedThread(LayerListerClient client)
        {
            this.client = client;
        }

        public void run() {
            // Records its own name, so the finally block can tell whether it is still the latest
            // worker.
            client.threadName = getName();
            try {
                client.displayTableList();
                // Redraws the pane even when displayTableList failed, since that method redraws
                // only when it succeeds.
                client.writeFilterCriteria();
            }
            finally {
                // Only the worker whose name is still recorded disposes the dialog and clears
                // working. A worker whose name has been replaced leaves both alone. Disposing the
                // dialog lets the modal show() in cancelBoxUpdate return.
                if ( client.threadName.compareTo( getName()) == 0 ) {
                    client.diag.dispose();
                    client.working = false;
                }
            }
        }
    }
}
