/*
 * Starts a Swing client for finding and downloading GIS layers, either as an applet or through
 * main. init sets the locale and look-and-feel and checks that file access is allowed. If it is,
 * init loads configuration and strings and then builds, labels, lays out and wires the components,
 * in that order. start swaps the progress banner for the login dialog, and the main window appears
 * only when authentication is reported back. Preference changes re-read the menu labels, and exit
 * requests hide the window and end the JVM only in standalone mode.
 */
package edu.teltevex.CAST.GeoSurf;

import edu.teltevex.CAST.GeoSurf.Downloader.DownloadDialog;
import edu.teltevex.CAST.GeoSurf.Framework.Banner;
import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.ExitListener;
import edu.teltevex.CAST.GeoSurf.Framework.LocalePreference;
import edu.teltevex.CAST.GeoSurf.Framework.MainWindow;
import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.LayerLister.LayerListerClient;
import edu.teltevex.CAST.GeoSurf.Map.PreviewMap;
import edu.teltevex.CAST.GeoSurf.Map.PreviewMapPreference;
import edu.teltevex.CAST.GeoSurf.Metadata.MetadataFilter;
import edu.teltevex.CAST.GeoSurf.Metadata.SMMSMetadataClient;
import edu.teltevex.CAST.GeoSurf.Report.UserReportClient;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
* GeoSurfClient.java helps the user to identify and download GIS layers.
*
* <p><b>configuration parameters</b>
*
* <ul>
*
* <li>polyid: Location name to initially search for
*
* <li>keyword: Keyword to initially search for
*
* <li>flavor: Flavor to use for the default GeoSurf setup
*
* </ul>
*
*/
public class GeoSurfClient extends JApplet implements AuthenticationListener, ExitListener, PreferencesListener {

    // starting values
    boolean isStandalone = false;
    /**
     * Starting search criteria handed to the layer lister; filled from applet parameters only when
     * not standalone, otherwise left empty.
     */
    Hashtable2 baseFilter = new Hashtable2();
    /**
     * Stays null in standalone mode and is passed as-is to GeoFilter.
     */
    String flavor = null;

    /**
     * Set from the authentication event once login succeeds.
     */
    Hashtable userSecurityData;

    /**
     * Progress window shown during setup; each creation step in createComponents posts a message
     * to it before building its part.
     */
    Banner banner;
    MainWindow mainWindow;

    // menus
    JMenu fileMenu;
    JMenu editMenu;
    JMenu toolsMenu;

    //menuitems
    JMenuItem exitMenuItem;

    /**
     * Must exist before createComponents runs, because setupExitMenuItem and every banner message
     * read from it.
     */
    DBResourceBundle resource;

    GeoFilter geoFilter;
    MetadataFilter metadataFilter;
    Login login;
    LayerListerClient layerLister;
    SMMSMetadataClient smmsMetadata;
    DownloadDialog downloadDialog;
    UserReportClient userReportClient;

    /**
     * Created before the download dialog, which takes it as a constructor argument.
     */
    Preferences preferences;
    LocalePreference localePreference;

    PreviewMap previewMap;
    PreviewMapPreference previewMapPreference;

    /**
    * Initialize the applet
    */
    public void init() {

        // Set before any component is built, so everything created afterwards that reads
        // Locale.getDefault() sees this locale.
        Locale.setDefault(new Locale("es", "PA"));
        try  {
            // On failure the stack trace is printed and startup carries on with the current
            // look-and-feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception exception) {
            exception.printStackTrace();
        }

        // When file access is refused, nothing below runs and every component field stays null;
        // start checks for this.
        if(userHasCertificate()) {

            // initialize configuration
            if(isStandalone) {
                // The Configuration object is not kept, so it is built only for its side effects;
                // only the in-browser path passes the applet itself.
                new Configuration("client.config");
            }
            else {
                new Configuration("client.config", this);
            }

            // Created after the certificate check, which is why that check falls back to plain
            // keys.
            resource = new DBResourceBundle("STRINGS_GEOSURF_CLIENT");

            // setup the banner
            banner = new Banner(resource.getString("Now Starting GeoSurf"));
            banner.setMessage(resource.getString("Getting client configuration"));

            // setup the base filter
            if(!isStandalone) {
                // getParameter is skipped when standalone because no applet stub is attached then.
                baseFilter.put("locationName", getParameter("polyid"));
                baseFilter.put("keyWords", getParameter("keyword"));
                flavor = getParameter("flavor");
            }

            // start setup and open GeoSurf
            createComponents();
            setupStrings();
            layoutComponents();
            linkUpComponents();
        }
    }

    /**
     * Runs at startup and again from preferencesChanged, so the four labels are fetched from
     * resource each time preferences change.
     */
    public void setupStrings() {

        fileMenu.setText(resource.getString("File"));
        editMenu.setText(resource.getString("Edit"));
        toolsMenu.setText(resource.getString("Tools"));

        exitMenuItem.setText(resource.getString("Exit"));
    }

    public void preferencesChanged(PreferencesEvent event) {
        setupStrings();
    }

    /**
     * Menus are created without text here; setupStrings supplies it. The main window and
     * preferences are created before the clients that take them as constructor arguments.
     */
    public void createComponents() {

        localePreference = new LocalePreference();

        fileMenu = new JMenu();
        editMenu = new JMenu();
        toolsMenu = new JMenu();

        // The returned item is ignored; the call stores it in exitMenuItem.
        setupExitMenuItem();

        banner.setMessage(resource.getString("Creating main window"));
        mainWindow = new MainWindow("GeoSurf", 760, 600, true, true, true);

        banner.setMessage(resource.getString("Creating preferences client"));
        preferences = new Preferences();

        banner.setMessage(resource.getString("Creating download dialog client"));
        downloadDialog = new DownloadDialog(mainWindow, preferences);

        banner.setMessage(resource.getString("Creating geographic filter client"));
        geoFilter = new GeoFilter(flavor, mainWindow);

        banner.setMessage(resource.getString("Creating metadata filter client"));
        metadataFilter = new MetadataFilter(mainWindow);

        banner.setMessage(resource.getString("Creating layer lister client"));
        // Receives baseFilter, so the initial location and keyword parameters reach the lister.
        layerLister = new LayerListerClient(baseFilter);

        banner.setMessage(resource.getString("Creating metadata client"));
        smmsMetadata = new SMMSMetadataClient();

        banner.setMessage(resource.getString("Creating user report client"));
        userReportClient = new UserReportClient(mainWindow);

        banner.setMessage(resource.getString("Creating preview map client"));
        previewMap = new PreviewMap();
        previewMapPreference = new PreviewMapPreference();

        login = new Login("demo");

    }

    /**
     * Registers preference panels, builds the content panel and fills the menus and toolbar from
     * parts owned by the other clients.
     */
    public void layoutComponents() {

        banner.setMessage(resource.getString("Laying out components"));

            // preferences setup
            preferences.registerPanel(login.getPreferencesPanel());

            preferences.registerPanel(downloadDialog.getVectorPreferencesPanel());
            preferences.registerPanel(downloadDialog.getRasterPreferencesPanel());

            preferences.registerPanel(layerLister.getPreferencesPanel());

            preferences.registerPanel(localePreference);

            preferences.registerPanel(previewMapPreference);

            smmsMetadata.setVisible(true);

            layerLister.setVisible(true);

            // Enter first triggers the metadata filter's create button; once that button is
            // pressed, the listener below moves the default to the geographic filter button.
            mainWindow.getRootPane().setDefaultButton(metadataFilter.getCreateButton());
            metadataFilter.getCreateButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    mainWindow.getRootPane().setDefaultButton(geoFilter.getGeoFilterButton());
                }
            });

            // Vertical stack: a row splitting the layer lister and metadata view in half, then a
            // strip of buttons below it.
            JPanel container1Panel = new JPanel();
            container1Panel.setLayout(new BoxLayout(container1Panel, BoxLayout.Y_AXIS));

            JPanel container2Panel = new JPanel(new GridLayout(1, 2, 5, 0));
            JPanel container3Panel = new JPanel(new GridLayout(1, 2, 5, 0));
            JPanel container31Panel = new JPanel(new GridLayout(1, 2, 0, 0));
            JPanel container32Panel = new JPanel(new BorderLayout());

            container2Panel.add(layerLister);
            container2Panel.add(smmsMetadata);

            // Preferred, minimum and maximum heights are all 25, so BoxLayout never stretches the
            // button strip vertically while its width can grow.
            container3Panel.setPreferredSize(new Dimension(100, 25));
            container3Panel.setMinimumSize(new Dimension(0, 25));
            container3Panel.setMaximumSize(new Dimension(10000, 25));
            container3Panel.add(container31Panel);
            container3Panel.add(container32Panel);

            // Both filter buttons share the left half of the strip; the download button is pinned
            // to the right edge of the right half.
            container31Panel.add(metadataFilter.getCreateButton());
            container31Panel.add(geoFilter.getGeoFilterButton());

            container32Panel.add(layerLister.getDownloadButton(), BorderLayout.EAST);

            container1Panel.add(container2Panel);
            container1Panel.add(container3Panel);

            mainWindow.addComponent(container1Panel);

            // menu items
            mainWindow.addMenu(fileMenu);
            // The indices follow the order of the addMenu calls: File is 0, Edit is 1 and Tools is
            // 2, so reordering those calls means changing the indices.
            mainWindow.addMenuItem(0, layerLister.getDownloadMenuItem());
            mainWindow.addMenuItem(0, layerLister.getPrintLayerListMenuItem());
            mainWindow.addMenuItem(0, smmsMetadata.getPrintMetadataMenuItem());
            mainWindow.addMenuSeparator(0);
            mainWindow.addMenuItem(0, exitMenuItem);

            mainWindow.addMenu(editMenu);
            mainWindow.addMenuItem(1, preferences.getPreferencesMenuItem());

            mainWindow.addMenu(toolsMenu);
            mainWindow.addMenuItem(2, metadataFilter.getMenuItem());
            mainWindow.addMenuItem(2, layerLister.getClearMetadataMenuItem());
            mainWindow.addMenuItem(2, geoFilter.getGeoFilterMenuItem());
            mainWindow.addMenuItem(2, layerLister.getClearLocationMenuItem());
            mainWindow.addMenuItem(2, layerLister.getApplySavedFilterMenuItem());
            mainWindow.addMenuItem(2, layerLister.getMergeSavedFilterMenuItem());
            mainWindow.addMenuItem(2, previewMap.getMenuItem());
            mainWindow.addMenuItem(2, userReportClient.getViewReportMenuItem());

            // tool bar items
            mainWindow.addButton(layerLister.getDownloadToolBarButton());
            mainWindow.addToolBarSeparator();
            mainWindow.addButton(previewMap.getToolBarButton());
            mainWindow.addToolBarSeparator();
            mainWindow.addButton(layerLister.getPrintLayerListToolBarButton());
            mainWindow.addButton(smmsMetadata.getPrintMetadataToolBarButton());
            mainWindow.addToolBarSeparator();
            mainWindow.addButton(metadataFilter.getToolBarButton());
            mainWindow.addButton(layerLister.getClearMetadataToolBarButton());
            mainWindow.addButton(geoFilter.getGeoFilterToolBarButton());
            mainWindow.addButton(layerLister.getClearLocationToolBarButton());
            mainWindow.addToolBarSeparator();
            mainWindow.addButton(layerLister.getMultiFunctionApplySavedFilterToolBarButton());
            mainWindow.addToolBarSeparator();
            mainWindow.addButton(userReportClient.getViewReportToolBarButton());
    }

    /**
     * The applet listens for exit from both the main window and the login dialog, and for
     * authentication from login.
     */
    public void linkUpComponents() {
        banner.setMessage(resource.getString("Linking components"));
        mainWindow.addExitListener(this);
        login.addExitListener(this);
        layerLister.addLayerListener(smmsMetadata);
        layerLister.addLayerListener(previewMap);
        layerLister.addDownloadListener(downloadDialog);
        login.addAuthenticationListener(preferences);
        login.addAuthenticationListener(downloadDialog);
        login.addAuthenticationListener(layerLister);
        login.addAuthenticationListener(userReportClient);
        login.addAuthenticationListener(this);
        geoFilter.addLocatorListener(layerLister);
        metadataFilter.addMetadataFilterListener(layerLister);
        preferences.addPreferencesListener(metadataFilter);
        preferences.addPreferencesListener(geoFilter);
        preferences.addPreferencesListener(downloadDialog);
        preferences.addPreferencesListener(previewMap);
        preferences.addPreferencesListener(previewMapPreference);
        preferences.addPreferencesListener(layerLister);
        preferences.addPreferencesListener(login);
        preferences.addPreferencesListener(smmsMetadata);
        // The casts require these panels to implement PreferencesListener; otherwise a
        // ClassCastException ends setup here.
        preferences.addPreferencesListener((PreferencesListener) layerLister.getPreferencesPanel());
        preferences.addPreferencesListener(localePreference);
        preferences.addPreferencesListener((PreferencesListener) login.getPreferencesPanel());
        // Preferences is registered as a listener of its own events.
        preferences.addPreferencesListener(preferences);
        preferences.addPreferencesListener(userReportClient);
        preferences.addPreferencesListener(this);
    }

    /**
    * Start the applet.  This method shows the login dialog; the main window
    * is displayed once the user has authenticated.
    */
    public void start() {
        // nothing was set up when the certificate check failed
        if(banner == null || login == null) {
            // Returning here leaves the applet blank after the certificate failure dialog.
            return;
        }
        // Only the login dialog is shown; the main window waits for authenticationVerified.
        banner.setVisible(false);
        login.setVisible(true);
        System.out.println("applet running");
    }

    /**
    * Stop the applet.  This does nothing.
    */
    public void stop() {}

    /**
    * This method is called on successful user authentication.  It allows the
    * user to interact with the program
    *
    * @param event authentication event used to store the users credentials
    */
    public void authenticationVerified(AuthenticationEvent event) {

        // Keeps the credentials table carried by the event.
        userSecurityData = event.getHashtable();
        // This is the first point at which the main window becomes visible.
        mainWindow.setVisible(true);
        mainWindow.setStatus(resource.getString("Logged in"));
    }

    /**
    * This method is invoked when the program is exiting.  It hides the main
    * window and, when running standalone, exits the JVM.
    *
    * @param event event that is being sent to the listeners
    */
    public void programExiting(EventObject event) {
        // In the browser the window is only hidden; System.exit is reserved for standalone runs.
        mainWindow.setVisible(false);
        if(isStandalone) {
            System.exit(0);
        }
    }

    public JMenuItem setupExitMenuItem() {

        // Uses resource, so this must run after init has created the bundle; setupStrings sets the
        // same text again later.
        exitMenuItem = new JMenuItem(resource.getString("Exit"));

        ActionListener exitActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Inside the anonymous class, this is the ActionListener, so the event source is
                // the listener rather than the applet.
                programExiting(new EventObject(this));
            }
        };
        exitMenuItem.addActionListener(exitActionListener);

        return exitMenuItem;
    }

    // File access throws a SecurityException when the applet is not trusted
    private boolean userHasCertificate() {
        // Defaults to true; only a SecurityException from the probe below turns it false.
        boolean returnVal = true;
        File dummy = new File("dummy");
        try {
            // The result is discarded: only whether the security manager lets the check run
            // matters.
            dummy.exists();
        }
        catch(SecurityException sE) {
            // the resource bundle is not loaded yet at this point
            String message = resource != null ? resource.getString("Certificate Message") : "Certificate Message";
            String title = resource != null ? resource.getString("Certificate Missing") : "Certificate Missing";
            // Has no parent window, since no window exists yet when this runs.
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
            returnVal = false;
        }
        return returnVal;

    }

    /**
    * Main method.  Runs the client standalone.
    *
    * @param args command line arguments
    */
    public static void main(String[] args) {
        // Mirrors the browser lifecycle by calling init and then start on a fresh instance.
        GeoSurfClient applet = new GeoSurfClient();
        // Must be set before init, so that Configuration gets the file-only form and applet
        // parameters are skipped.
        applet.isStandalone = true;
        applet.init();
        applet.start();
    }
}
