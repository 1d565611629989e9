/*
 * Keeps the user's named filters in memory, lists their sorted names in two combo boxes, and keeps
 * them in step with the server. load records the login and session and fetches the table;
 * saveFilter adds a filter and stores the whole table at once; restore goes back to the last copy
 * loaded or stored. Every exchange goes through call, which posts a form and reads back one
 * serialized object. Deleting in the tab changes only the memory table until the next save.
 */
package edu.teltevex.CAST.GeoSurf.LayerLister;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Preferences tab "Stored Filter": the user's named filters. A filter saved from the layer list
 * ({@link #saveFilter}) is kept under its "filterName" and stored on the server at once
 * (LayerListerServlet task=saveFilters); they are loaded at login (task=loadFilters). The
 * filters travel as one serialized table, Base64 encoded in the form parameter "filters".
 */
public class LayerListerPreference extends JPanel implements PreferencesPanel, PreferencesListener, FilterListener {

    /**
     * Fixed identification; the tab title is translated separately.
     */
    public static final String PANEL_IDENTIFICATION = "Stored Filter";

    /** Filters in use; values are Hashtable2, as the layer list's closures expect. */
    Hashtable filters = new Hashtable();
    /** Filters as last loaded from or stored on the server, for restore(). */
    Hashtable storedFilters = new Hashtable();
    /**
     * One model feeds both the tab's list and the tool bar list, so they always show the same
     * names and the same selection.
     */
    DefaultComboBoxModel filterNames = new DefaultComboBoxModel();
    JComboBox filtersList = new JComboBox( filterNames );
    JComboBox toolBarFiltersList = new JComboBox( filterNames );
    JLabel filtersLabel = new JLabel( "Stored Filters" );
    JButton deleteButton = new JButton( "Delete Filter" );
    DBResourceBundle resource = new DBResourceBundle( "STRINGS_LAYER_LISTER_CLIENT" );
    /**
     * Set by load; until then save returns without calling the server.
     */
    String login = null;
    String sessionCode = null;

    public LayerListerPreference() {
        setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
        Box row1 = Box.createHorizontalBox();
        row1.add( filtersLabel );
        row1.add( Box.createHorizontalGlue());
        Box row2 = Box.createHorizontalBox();
        row2.add( filtersList );
        row2.add( Box.createHorizontalStrut( 5 ));
        row2.add( deleteButton );
        filtersList.setMaximumSize( new Dimension( 10000, 25 ));
        add( Box.createVerticalStrut( 15 ));
        add( row1 );
        add( Box.createVerticalStrut( 5 ));
        add( row2 );
        add( Box.createVerticalGlue());
        // Removes the filter from the memory table only; the server copy changes with the next
        // save.
        deleteButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                Object name = filtersList.getSelectedItem();
                if ( name != null ) {
                    filters.remove( name );
                    updateNames();
                }
            }
        });
        setupStrings();
    }

    public void setupStrings() {
        filtersLabel.setText( resource.getString( "Stored Filters" ));
        deleteButton.setText( resource.getString( "Delete Filter" ));
    }

    /** The combo box items follow the filter names, sorted. */
    void updateNames() {
        // Kept so the selection can survive the rebuild.
        Object selected = filterNames.getSelectedItem();
        filterNames.removeAllElements();
        // The TreeSet sorts the names, so the keys must be mutually comparable.
        for ( Object name : new TreeSet( filters.keySet())) {
            filterNames.addElement( name );
        }
        // If the old selection is gone, the model keeps its own pick: the first name added. After
        // deleting the selected "c" from {"a", "b", "c"}, "a" is selected.
        if ( selected != null && filters.containsKey( selected )) {
            filterNames.setSelectedItem( selected );
        }
    }

    public JComboBox getToolBarFiltersList() {
        return toolBarFiltersList;
    }

    public void saveFilter( FilterEvent evt ) {
        // Cloned so later changes in the layer list do not alter the saved filter; the filter must
        // carry a filterName, because Hashtable takes no null key.
        Hashtable2 filter = (Hashtable2)(( Hashtable2 )evt.getFilter()).clone();
        String name = filter.getString( "filterName" );
        // A filter with an existing name replaces the old one.
        filters.put( name, filter );
        updateNames();
        filterNames.setSelectedItem( name );
        // Each save sends the whole table, not just the new filter.
        save( login, sessionCode );
    }

    public void setFilter( FilterEvent evt ) {
    }

    public void load( String login, String sessionCode ) {
        this.login = login;
        this.sessionCode = sessionCode;
        // Only a Hashtable reply replaces the filters and the snapshot; a null or any other reply
        // leaves both as they were.
        Object object = call( "loadFilters", null );
        if ( object instanceof Hashtable ) {
            filters = (Hashtable) object;
            storedFilters = (Hashtable) filters.clone();
        }
        else {
            System.out.println( "Stored filters not loaded: " + object );
        }
        // Runs in both cases, so the lists always match the filters held.
        updateNames();
    }

    public void save( String login, String sessionCode ) {
        // Before load has set the fields, saveFilter passes nulls and nothing is sent.
        if ( login == null || sessionCode == null ) {
            return;
        }
        Object object = call( "saveFilters", filters );
        // A null reply or an Exception counts as failure, and the snapshot stays at the last
        // stored state.
        if ( object instanceof Exception || object == null ) {
            System.out.println( "Stored filters not saved: " + object );
        }
        else {
            // Shallow copy: snapshot and live table share the filter objects but not the table.
            storedFilters = (Hashtable) filters.clone();
        }
    }

    public void restore( String login, String sessionCode ) {
        // Cloned again so edits after restore leave the snapshot unchanged.
        filters = (Hashtable) storedFilters.clone();
        updateNames();
    }

    public Hashtable getData() {
        // "selectedFilterName" is included only when a name is selected.
        Hashtable data = new Hashtable();
        data.put( "filters", filters );
        if ( filterNames.getSelectedItem() != null ) {
            data.put( "selectedFilterName", filterNames.getSelectedItem());
        }
        return data;
    }

    public String getTabTitle() {
        return resource.getString( "Stored Filter" );
    }

    public String getPanelIdentification() {
        return PANEL_IDENTIFICATION;
    }

    public void preferencesChanged( PreferencesEvent event ) {
        setupStrings();
    }

    /** Posts one task to the LayerListerServlet and returns its reply object (null on failure). */
    Object call( String task, Hashtable filtersOut ) {
        DataOutputStream out = null;
        InputStream in = null;
        ObjectInputStream inObjStrm = null;
        try {
            // The request body must be written and closed before the reply stream is opened.
            URLConnection connection = new URL( Configuration.getString( "LayerListerServlet" )).openConnection();
            connection.setDoInput( true );
            connection.setDoOutput( true );
            connection.setUseCaches( false );
            connection.setRequestProperty( "Content-type", "application/x-www-form-urlencoded" );
            out = new DataOutputStream( connection.getOutputStream());
            out.writeBytes( URLEncoder.encode( "task", "UTF-8" ) + "=" + URLEncoder.encode( task, "UTF-8" ));
            // A null login or session is sent as the text "null".
            out.writeBytes( "&" + URLEncoder.encode( "login", "UTF-8" ) + "=" + URLEncoder.encode( String.valueOf( login ), "UTF-8" ));
            out.writeBytes( "&" + URLEncoder.encode( "sessionCode", "UTF-8" ) + "=" + URLEncoder.encode( String.valueOf( sessionCode ), "UTF-8" ));
            if ( filtersOut != null ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream objects = new ObjectOutputStream( bytes );
                objects.writeObject( filtersOut );
                objects.close();
                // Serialized, then Base64 encoded, then URL encoded, because Base64 text can hold
                // '+', '/' and '='.
                out.writeBytes( "&" + URLEncoder.encode( "filters", "UTF-8" ) + "=" + URLEncoder.encode( Base64.getEncoder().encodeToString( bytes.toByteArray()), "UTF-8" ));
            }
            out.flush();
            out.close();
            in = connection.getInputStream();
            inObjStrm = new ObjectInputStream( in );
            // The reply is one serialized object; its type tells load and save whether the task
            // worked.
            return inObjStrm.readObject();
        }
        catch ( Exception e ) {
            // Any failure to connect, write or read ends in a null result.
            e.printStackTrace();
            return null;
        }
        finally {
            // Each close has its own try, so a stream never opened (still null) or a failing close
            // does not stop the others.
            try { out.close(); } catch ( Exception e ) {}
            try { inObjStrm.close(); } catch ( Exception e ) {}
            try { in.close(); } catch ( Exception e ) {}
        }
    }
}
