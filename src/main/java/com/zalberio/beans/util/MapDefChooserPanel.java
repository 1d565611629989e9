/*
 * Lets the user pick a map definition to load, or a place to save one, either as an .mdf file
 * through an embedded JFileChooser tab or as a named row in a database table through a second tab.
 * A caller first calls setupLoad or setupSave, which switch the panel's mode through
 * configureMode, then listens for the PANEL_DISMISSED property change. On approval,
 * getMapDefParams, getMapDefContainer and getMapName hold the result. On the database tab, the
 * Load/Save button runs validateSelection (which calls validateConnection to probe the table),
 * then openContainer, which picks a container class from the connection URL. The panel owns one
 * current container and disposes it whenever it is replaced.
 */
package com.zalberio.beans.util;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.dp.util.ConnectionProperties;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.JDBCMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.util.MapDialogFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * Acts as the single listener for its own buttons, radios, list and file chooser; actionPerformed
 * tells sources apart by identity, so every widget registered with addActionListener(this) needs a
 * matching branch there.
 */
public class MapDefChooserPanel extends JPanel
        implements ActionListener, ListSelectionListener {
    /**
     * Every static caption below is read from this bundle when the class is initialized, so a
     * missing key makes class initialization fail instead of failing later at display time.
     */
    private final static ResourceBundle bundle =
            ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");

    private static final String NEWLINE = "\n";
    /**
     * Parallel to CONTAINER_CLASSES: containerClassFor tests these keys in order against the
     * lowercased connection URL and uses the class at the same index, so the arrays must stay
     * aligned, and the first matching key wins.
     */
    public static final String DB_URL_KEYS[] = {
        "oracle",
       "informix"
    };

    /**
     * Each name here is loaded reflectively in openContainer and cast to JDBCMapDefContainer, so
     * each class needs a public no-argument constructor and must be that type or a subtype of it.
     */
    public static final String CONTAINER_CLASSES[] = {
        "com.zalberio.mapdefcontainer.OraSoMapDefContainer",
       "com.zalberio.mapdefcontainer.IusMapDefContainer"
    };

    /**
     * Property name fired by dismiss; its new value is PANEL_APPROVED or PANEL_CANCELLED, while
     * the old value is always 0.
     */
    public static final String PANEL_DISMISSED = "dismissed";
    public static final int PANEL_APPROVED = 1;
    public static final int PANEL_CANCELLED = 2;

    private static final String loadTitle = bundle.getString("load_title");
    private static final String saveTitle = bundle.getString("save_title");
    private static final String loadButtonCaption =
            bundle.getString("load_button_caption");
    private static final String saveButtonCaption =
            bundle.getString("save_button_caption");
    private static final String loadButtonAccelerator =
            bundle.getString("load_button_accelerator");
    private static final String saveButtonAccelerator =
            bundle.getString("save_button_accelerator");

    private static final String noConnectionTitle =
            bundle.getString("no_connection_title");
    /**
     * Two bundle lines joined by NEWLINE so the warning dialog shows them on separate lines; the
     * other multi-part messages below are built the same way.
     */
    private static final String noConnectionMsg =
            new StringBuffer(bundle.getString("no_connection_msg_1")).append(
                    NEWLINE).append(bundle.getString("no_connection_msg_2"))
            .toString();
    private static final String noTableTitle =
            bundle.getString("no_table_title");
    private static final String noTableMsg = bundle.getString("no_table_msg");
    private static final String noNameColTitle =
            bundle.getString("no_name_col_title");
    private static final String noNameColMsg =
            bundle.getString("no_name_col_msg");
    private static final String noMapDefColTitle =
            bundle.getString("no_mapdef_col_title");
    private static final String noMapDefColMsg =
            bundle.getString("no_mapdef_col_msg");
    private static final String noSqlTitle = bundle.getString("no_sql_title");
    private static final String noLoadSqlMsg =
            bundle.getString("no_load_sql_msg");
    private static final String noSaveSqlMsg =
            bundle.getString("no_save_sql_msg");
    private static final String noMapDefTitle =
            bundle.getString("no_mapdef_title");
    private static final String noMapDefMsg =
            new StringBuffer(bundle.getString("no_mapdef_msg_1")).append(
                    NEWLINE).append(bundle.getString("no_mapdef_msg_2"))
            .toString();
    private static final String noMapNameTitle =
            bundle.getString("no_map_name_title");
    private static final String noMapNameMsg =
            bundle.getString("no_map_name_msg");

    private static final String promptSaveConnectionsTitle =
            bundle.getString("prompt_save_connections_title");
    private static final String promptSaveConnectionsMsg =
            new StringBuffer(bundle.getString("prompt_save_connections_msg_1"))
            .append(NEWLINE).
            append(bundle.getString("prompt_save_connections_msg_2")).
            toString();

    private static final String connectionFailedTitle =
            bundle.getString("connection_failed_title");
    /**
     * Ends with two newlines because openContainer and refreshExistingMaps append the exception
     * message, which then appears below a blank line.
     */
    private static final String failedToConnectMsg =
            new StringBuffer(bundle.getString("failed_to_connect_msg_1")).
            append(NEWLINE).append(NEWLINE).toString();

    private static final String badTableTitle =
            bundle.getString("bad_table_title");
    /**
     * These fragments hold only the text around inserted names: validateConnection builds
     * badTableMsg1 + table + badTableMsg2 + owner name + endMsg, and the column messages wrap the
     * column and table names the same way.
     */
    private static final String badTableMsg1 =
            bundle.getString("bad_table_msg_1");
    private static final String badTableMsg2 =
            bundle.getString("bad_table_msg_2");
    private static final String endMsg = bundle.getString("end_msg");
    private static final String nameColNoExistTitle =
            bundle.getString("name_col_no_exist_title");
    private static final String badNameColMsg =
            bundle.getString("bad_name_col_msg");
    private static final String colNoExistMsg =
            bundle.getString("col_no_exist_msg");
    private static final String nameColBadTypeTitle =
            bundle.getString("name_col_bad_type_title");
    private static final String nameColBadTypeMsg =
            bundle.getString("name_col_bad_type_msg");
    private static final String mapDefColNoExistTitle =
            bundle.getString("mapdef_col_no_exist_title");
    private static final String badMapDefColMsg =
            bundle.getString("bad_mapdef_col_msg");
    private static final String mapDefColBadTypeTitle =
            bundle.getString("mapdef_col_bad_type_title");
    private static final String mapDefColBadTypeMsg =
            bundle.getString("mapdef_col_bad_type_msg");

    private static final String needLoadSqlTitle =
            bundle.getString("Need_load_sql_title");
    /**
     * Shown by openContainer only when saving through SQL with the container class whose name
     * contains OraSoMapDefContainer; the third part follows a blank line.
     */
    private static final String needLoadSqlMsg =
            new StringBuffer(bundle.getString("Need_load_sql_msg_1")).append(NEWLINE).
            append(bundle.getString("Need_load_sql_msg_2")).append(NEWLINE).
            append(NEWLINE).append(bundle.getString("Need_load_sql_msg_3")).
            toString();
    private static final String specifyLoadSqlTitle =
            bundle.getString("Specify_load_sql_title");
    private static final String specifyLoadSqlMsg =
            bundle.getString("Specify_load_sql_msg");

    protected final static String MDF_EXTENSION = "mdf";
    protected final static String GST_EXTENSION = "gst";
    private final static String mapDefFilesDescription =
            bundle.getString("map_def_files_description");
    /**
     * One static filter shared by every panel; actionPerformed compares the chooser's current
     * filter to it by identity, through getMapDefFileFilter, to decide whether to append the .mdf
     * extension.
     */
    private final static ExtensionFileFilter mapDefFileFilter =
            new ExtensionFileFilter(new String[] {
                                    MDF_EXTENSION}, mapDefFilesDescription);

    /**
     * dismiss fires through this object, and the overridden addPropertyChangeListener and
     * removePropertyChangeListener store listeners here, so registered listeners receive the
     * dismissal event.
     */
    PropertyChangeSupport propertyChangeSupport =
            new PropertyChangeSupport(this);
    // owner window
    Window owner;
    // dialog title
    String title;
    // the mapdef params created from map definition container and name
    MapDefParams mapDefParams;
    // the map definition container
    MapDefContainer mapDefContainer;
    // the selected map name
    String mapName;
    // the database connections panel
    ConnectionsPanel connectionsPanel = null;
    // JFileChooser
    JFileChooser fileChooser = null;
    // JFileChooser file filter
    FileFilter fileFilter = null;

    // the 'Use MAPINFO.MAPDEFINITIONS radio button
    JRadioButton miMapDefsRadio = new JRadioButton(bundle.getString(
            "mi_map_defs_radio_caption"), true);
    // the 'Use Table' radio button
    JRadioButton tableRadio = new JRadioButton(bundle.getString(
            "table_radio_caption"));
    // the 'Use Table' field
    JTextField tableField = new JTextField(11);
    // the 'Name Column' label
    JLabel nameColLabel = new JLabel("     " +
                                     bundle.getString("name_col_caption"));
    // the 'Name Column' field
    JTextField nameColField = new JTextField(11);
    // the 'Map Def Column' label
    JLabel mapDefColLabel = new JLabel(bundle.getString("map_def_col_caption"));
    // the 'Map Def Column' field
    JTextField mapDefColField = new JTextField(11);
    // the 'Use SQL' radio button
    JRadioButton sqlRadio = new JRadioButton(bundle.getString(
            "sql_radio_caption"));
    // the 'Use SQL field'
    JTextField sqlField = new JTextField(33);
    // the list model for holding existing map definition names
    DefaultListModel existingModel = new DefaultListModel();
    // the refresh list of existing map definition names
    JButton refreshButton = new JButton(bundle.getString(
            "refresh_button_caption"));
    // the 'Existing' label
    JLabel existingLabel = new JLabel(bundle.getString("existing_label_caption"));
    // the list of existing map definition names
    JList existingList = new JList(existingModel);
    // the 'Map Name' label
    JLabel mapNameLabel = new JLabel(bundle.getString("map_name_label_caption"));
    // the 'Map Name' (i.e. output) field
    JTextField mapNameField = new JTextField(10);
    // the 'Load/Save' button
    JButton loadButton = new JButton();
    // the 'Cancel' button
    JButton cancelButton = new JButton(bundle.getString("cancel_button_caption"));
    // the tabbed pane w/ File and Database
    JTabbedPane tabbedPane = new JTabbedPane();
    // the current mode
    boolean loadMode = true;
    boolean saveMode = false;

    /**
     * Constructs an instance of MapDefChooserPanel.
     * @param owner the owner window
     * @param title the title
     */
    public MapDefChooserPanel(Window owner, String title) {
        // BorderLayout, so the tabbed pane added at the end of the constructor fills the whole
        // panel.
        super(new BorderLayout());
        this.owner = owner;
        this.title = title;
        setName("MapDefChooserPanel");

        // initialize the file chooser
        fileChooser = createFileChooser3();
        // The chooser is embedded in a tab rather than shown as its own dialog, so its approve and
        // cancel buttons reach the panel only as action events through this listener.
        fileChooser.addActionListener(this);
        fileChooser.setName("File");
        tabbedPane.add(fileChooser, bundle.getString("file_tab_caption"));
        tabbedPane.setName("TabbedPane");

        // initialize the database panel
        JPanel databasePanel = new JPanel(new BorderLayout());
        databasePanel.setName("Database");

        // owner must be null, a Dialog or a Frame; any other Window fails the Frame cast with a
        // ClassCastException, and null takes the Frame branch because null is never an instance of
        // Dialog.
        if (owner instanceof Dialog) {
            connectionsPanel = new ConnectionsPanel((Dialog) owner, title, true, false, false);
        } else {
            connectionsPanel = new ConnectionsPanel((Frame) owner, title, true, false, false);
        }
        connectionsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                bundle.getString("connection_panel_caption")));
        connectionsPanel.setName("ConnectionsPanel");

        // One constraints object is reused and changed for every GridBag add below. GridBagLayout
        // copies the constraints at each add, so later edits to gbc do not move components already
        // placed. The values set here do nothing for databasePanel, which uses BorderLayout.
        GridBagConstraints gbc =
                new GridBagConstraints();
        Insets insets = new Insets(0, 0, 0, 0);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = gbc.REMAINDER;
        gbc.insets = insets;
        databasePanel.add(connectionsPanel, BorderLayout.NORTH);

        // initialize the fields panel
        JPanel fieldsPanel = new JPanel(new BorderLayout());
        fieldsPanel.
                setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createEtchedBorder(), bundle.getString("table_panel_caption")));
        fieldsPanel.setName("tablepanel");

        // All three radios share one group, so exactly one source option is selected at a time,
        // and actionPerformed sets the field states from whichever radio was clicked.
        ButtonGroup tableGroup = new ButtonGroup();
        // initialize and add the Use MAPINFO.MAPDEFINITIONS radio button
        miMapDefsRadio.addActionListener(this);
        tableGroup.add(miMapDefsRadio);
        // add the miMapDefsRadio to miPanel
        JPanel miPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        miPanel.add(miMapDefsRadio);
        miPanel.setName("mipanel");

        fieldsPanel.add(miPanel, BorderLayout.NORTH);
        // Three rows that line up with the three rows of centerPanel2: the table radio with the
        // table field, the name column label with the name and map def fields, and the SQL radio
        // with the SQL field.
        JPanel centerPanel = new JPanel(new GridLayout(3, 1));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        centerPanel.setName("leftPanel");
        // add the Use Table radio button
        tableRadio.addActionListener(this);
        tableGroup.add(tableRadio);
        centerPanel.add(tableRadio);
        // add the Name Column label
        centerPanel.add(nameColLabel);
        sqlRadio.addActionListener(this);
        tableGroup.add(sqlRadio);
        // add the Use SQL radio button
        centerPanel.add(sqlRadio);

        fieldsPanel.add(centerPanel, BorderLayout.WEST);
        // right column: table field, name and map def column fields, SQL field
        JPanel centerPanel2 = new JPanel(new GridLayout(3, 1));
        centerPanel2.
                setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        Container contentPane = new JPanel(new FlowLayout(
                FlowLayout.LEFT, 5, 5));

        contentPane.add(tableField);
        centerPanel2.add(contentPane);
        contentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        contentPane.add(nameColField);
        contentPane.add(Box.createHorizontalStrut(10));
        contentPane.add(mapDefColLabel);
        contentPane.add(mapDefColField);
        centerPanel2.add(contentPane);
        contentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        contentPane.add(sqlField);
        centerPanel2.add(contentPane);
        fieldsPanel.add(centerPanel2, BorderLayout.EAST);
        databasePanel.add(fieldsPanel, BorderLayout.CENTER);
        gbc.anchor = GridBagConstraints.NORTH;

        // initialize panel for existing map definitions
        JPanel existingMapsPanel = new JPanel(new GridBagLayout());
        existingMapsPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                bundle.getString("map_def_panel_caption")));

        // put the refresh button next to the existing maps listbox
        Container cont = new JPanel(new GridBagLayout());
        gbc.insets = new Insets(0, 5, 5, 4);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        cont.add(existingLabel, gbc);
        gbc.insets = new Insets(5, 5, 3, 4);
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        refreshButton.addActionListener(this);
        cont.add(refreshButton, gbc);
        // add the label & refresh button to the panel
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        existingMapsPanel.add(cont, gbc);

        // add the listbox
        existingList.setVisibleRowCount(3);
        existingList.setFixedCellHeight(20);
        existingList.setFixedCellWidth(140);
        // Single selection because getSelectedValue supplies the one name that is loaded, or
        // copied into the map name field when saving.
        existingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        existingList.addListSelectionListener(this);

        JScrollPane listScroll = new JScrollPane(existingList);
        gbc.insets = new Insets(5, 4, 5, 5);
        listScroll.
                setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                             HORIZONTAL_SCROLLBAR_NEVER);
        // Pins the scroll pane's preferred size to the value computed now from three visible rows
        // of 20 pixels and cells 140 pixels wide, so that size is not recomputed later.
        listScroll.setPreferredSize(listScroll.getPreferredSize());

        existingMapsPanel.add(listScroll, gbc);

        Container mapPanel = new JPanel();
        JPanel mapNamePanel = new JPanel(new GridBagLayout());
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 7, 1, 7);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        mapNamePanel.add(mapNameLabel, gbc);
        gbc.insets = new Insets(1, 7, 5, 7);
        mapNamePanel.add(mapNameField, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // add the Map Name Field with label(s)
        existingMapsPanel.add(mapNamePanel, gbc);

        gbc.gridwidth = 1;
        gbc.insets = insets;
        mapPanel.add(existingMapsPanel);
        // add buttons
        cont = new JPanel(new GridBagLayout());
        gbc.insets = new Insets(7, 7, 7, 7);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The load button has no text yet, so it borrows the cancel button's size to keep both
        // buttons the same width.
        loadButton.setPreferredSize(cancelButton.getPreferredSize());
        // Its caption is set only by configureMode, which runs from setupLoad or setupSave, so one
        // of those must be called before the panel is shown.
        loadButton.addActionListener(this);
        cont.add(loadButton, gbc);
        cancelButton.addActionListener(this);
        cont.add(cancelButton, gbc);
        gbc.insets = insets;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        mapPanel.add(cont);

        databasePanel.add(mapPanel, BorderLayout.SOUTH);
        tabbedPane.add(databasePanel, bundle.getString("database_tab_caption"));
        add(tabbedPane, BorderLayout.CENTER);

        // validate now that everything is setup
        validate();
        // now set the initial table option
        miMapDefsRadio.doClick();
        // set component names
        miMapDefsRadio.setName("Use MAPINFO.MAPDEFINITIONS Table");
        tableRadio.setName("Use Table:");
        tableField.setName("Use Table");
        nameColField.setName("Name Column:");
        mapDefColField.setName("Map Def Column:");
        sqlRadio.setName("Use SQL:");
        sqlField.setName("Use SQL");
        refreshButton.setName("Refresh");
        existingList.setName("Existing Maps:");
        mapNameField.setName("Map Name:");
        loadButton.setName("Load");
        cancelButton.setName("Cancel");
    }

    /**
     * Setup the window for a load.
     * For FileMapDefContainers, specify file (container.getDirectory()).
     */
    public void setupLoad(FileMapDefContainer cont) {
        // With a null container, the chooser keeps whatever directory it last showed.
        if (cont != null) {
            fileChooser.setCurrentDirectory(new File(cont.getDirectory()));
        }
        // In load mode the name comes from the existing list rather than this field, so the field
        // is cleared here and then disabled by configureMode.
        mapNameField.setText("");
        configureMode(true);
    }

    /**
     * Setup the window for a load without a file container.
     */
    public void setupLoad() {
        setupLoad(null);
    }

    /**
     * Setup the window for a save.
     * For FileMapDefContainers, specify file (container.getDirectory()).
     */
    public void setupSave(String mapNameParm, FileMapDefContainer cont) {
        String baseName = null;
        String simpleMapName = null;
        // The search runs on a lowercased copy and finds the first ".mdf" anywhere in the name.
        // For example, "Roads" gives base "Roads" and file "Roads.mdf", "Roads.MDF" gives base
        // "Roads" and keeps "Roads.MDF" as the file, and "a.mdf.bak" gives base "a".
        if (mapNameParm != null) {
            // look for base name
            int offset = mapNameParm.toLowerCase().indexOf(".mdf");
            if (offset == -1) {
                baseName = mapNameParm;
                simpleMapName = new StringBuffer(mapNameParm).append('.').append(
                        MDF_EXTENSION).toString();
            } else {
                simpleMapName = mapNameParm;
                baseName = mapNameParm.substring(0, offset);
            }
        }
        // A null mapNameParm leaves both names null, so the field is cleared, and with a container
        // the chooser then selects just the directory.
        if (baseName != null) {
            mapNameField.setText(baseName);
        } else {
            mapNameField.setText("");
        }
        // The chooser's selection is set only when a container is given; without one, its previous
        // selection remains.
        if (cont != null) {
            File selected = null;
            String dir = cont.getDirectory();
            File file;
            if (simpleMapName == null) {
                file = new File(dir);
            } else {
                file = new File(dir, simpleMapName);
            }
            fileChooser.setSelectedFile(file);
        }
        configureMode(false);
    }

    /**
     * Setup the window for a save without a file container.
     */
    public void setupSave(String mapNameParm) {
        setupSave(mapNameParm, null);
    }

    /**
     * Configure the state of the panel for the LOAD/SAVE mode, membership in
     * the enabled/disabled state in most cases is based upon mode.
     * @param mode true is load mode
     *        false is save mode
     */

    protected void configureMode(boolean mode) {
        loadMode = mode;
        // initialize the following fields for full load/save capability on all tabs
        // FILE tab
        fileChooser.setDialogType(loadMode ? JFileChooser.OPEN_DIALOG :
                                  JFileChooser.SAVE_DIALOG);
        fileChooser.setApproveButtonText(loadMode ? loadButtonCaption :
                                         saveButtonCaption);
        // Only the first character of each accelerator resource is used as the mnemonic, so both
        // resources must be non-empty or charAt(0) throws.
        fileChooser.setApproveButtonMnemonic(loadMode ?
                                             loadButtonAccelerator.charAt(0) :
                                             saveButtonAccelerator.charAt(0));
        // DATABASE tab
        loadButton.setText(loadMode ? loadButtonCaption : saveButtonCaption);
        // Reloads the connection list and clears names from an earlier Refresh, so a listing
        // fetched under another mode or connection is not reused; the user must press Refresh
        // again.
        connectionsPanel.refreshConnections();
        existingModel.removeAllElements();
        // The map name field is the output only when saving; in load mode, updateMapName reads the
        // list selection instead.
        mapNameLabel.setEnabled(!loadMode);
        mapNameField.setEnabled(!loadMode);
        mapNameField.setEditable(!loadMode);
    } // end of configure mode

    protected boolean isLoadMode() {
        return loadMode;
    }


    protected JTabbedPane getTabbedPane() {
        return tabbedPane;
    }


    /**
     * True means approved. Connections are saved with the inverted value before listeners hear
     * the result, so a listener already sees the saved state.
     */
    protected void dismiss(boolean approved) {
        connectionsPanel.saveConnections(!approved);
        // The old value 0 never equals 1 or 2, so PropertyChangeSupport always delivers the event,
        // since it drops only changes whose old and new values are equal.
        int result = approved ? PANEL_APPROVED : PANEL_CANCELLED;
        // notify listeners about result
        propertyChangeSupport.firePropertyChange(PANEL_DISMISSED, 0, result);
    }

    /**
     * Gets the mapdef params.
     * @return MapDefParams the params
     */
    public MapDefParams getMapDefParams() {
        return mapDefParams;
    }

    /**
     * Sets the mapdefparams.
     * @param params the map parameters
     */
    public void setMapDefParams(MapDefParams params) {
        mapDefParams = params;
    }

    /**
     * Gets the mapdef container.
     * @return MapDefContainer the container
     */
    public MapDefContainer getMapDefContainer() {
        return mapDefContainer;
    }

    /**
     * Sets the mapdef container.
     * @param container the container
     */
    public void setMapDefContainer(MapDefContainer container) {
        // Disposes the current container before replacing it, so the panel keeps at most one live
        // container. Passing null, as cancel and failed opens do, releases it. A container
        // obtained earlier through getMapDefContainer is disposed the next time this runs.
        if (mapDefContainer != null) {
            mapDefContainer.dispose();
        }
        mapDefContainer = container;
    }

    /**
     * Gets the map name.
     * @return String the name
     */
    public String getMapName() {
        return mapName;
    }

    /**
     * Sets the map name.
     * @param name the name
     */
    public void setMapName(String name) {
        mapName = name;
    }

    // implementation of ListSelectionListener.valueChanged

    public void valueChanged(ListSelectionEvent e) {
        // In save mode, picking an existing name copies it into the map name field so the save
        // uses that name; in load mode, the selection is read later by updateMapName.
        if (!loadMode) {
            String name = (String) existingList.getSelectedValue();
            if (name != null) {
                mapNameField.setText(name);
            }
        }
    }


    // implementation of ActionListener.actionPerformed

    public void actionPerformed(ActionEvent e) {
        // see if we received an event from the file chooser
        Object src = e.getSource();
        if (src instanceof JFileChooser) {
            String cmd = e.getActionCommand();
            if (cmd.equals(JFileChooser.APPROVE_SELECTION)) {
                File selectedFile = fileChooser.getSelectedFile();
                // The parent of the chosen file becomes the directory of a new
                // FileMapDefContainer, and the bare file name becomes mapName.
                String dir = selectedFile.getParent();
                mapName = selectedFile.getName();
                // check for file filter
                if (fileChooser.getFileFilter() == getMapDefFileFilter()) {
                    // make sure mapName is ends with the default MDF_EXTENSION
                    int baseLength = mapName.length();
                    // Compares the last four characters, lowercased, with ".mdf"; Math.max keeps
                    // substring valid for short names. For example, "roads" gives "oads" and
                    // becomes "roads.mdf", "ROADS.MDF" gives ".mdf" and stays as is, and "ab"
                    // becomes "ab.mdf". The rule applies only while the MDF filter is active.
                    String extension =
                            mapName.substring(Math.max(baseLength - 4, 0)).
                            toLowerCase();
                    String mdfExtension = '.' + MDF_EXTENSION;
                    if (!extension.equals(mdfExtension)) {
                        // no correct extension, tack it on
                        mapName = mapName.concat(mdfExtension);
                    }
                }
                // The previous container is disposed and replaced before the params are built, and
                // dismiss runs last, so listeners see the updated getters.
                setMapDefContainer(createFileContainer(dir));
                mapDefParams = new MapDefParams(mapDefContainer, mapName);
                dismiss(true);
            } else if (cmd.equals(JFileChooser.CANCEL_SELECTION)) {
                // Container, name and params are cleared before dismiss, so the getters return
                // null once listeners hear PANEL_CANCELLED.
                setMapDefContainer(null);
                mapName = null;
                mapDefParams = null;
                dismiss(false);
            }
        } else if (src == loadButton) { // Load/Save button
            // The && short-circuits: openContainer runs only after every check passes, and the
            // name and params are set only once a container is open, because MapDefParams needs
            // both.
            if (validateSelection() && openContainer()) {
                updateMapName();
                mapDefParams = new MapDefParams(mapDefContainer, mapName);
                dismiss(true);
            }
        } // Cancel button
        else if (src == cancelButton) {
            setMapDefContainer(null);
            mapName = null;
            mapDefParams = null;
            dismiss(false);
        } // Refresh button
        else if (src == refreshButton) {
            refreshExistingMaps();
        } // Use MAPINFO.MAPDEFINITIONS radio button
        else if (src == miMapDefsRadio) {
            // setFieldStates flags: (false, false) selects the default table, (true, false) the
            // table fields, and (false, true) the SQL field; requestFocus then moves the cursor
            // into the newly enabled field.
            setFieldStates(false, false);
        } // Use Table radio button
        else if (src == tableRadio) {
            setFieldStates(true, false);
            tableField.requestFocus();
        } // Use SQL radio button
        else if (src == sqlRadio) {
            setFieldStates(false, true);
            sqlField.requestFocus();
        }
    }


    // private methods

    /**
     * Open the container specified by the connection panel and selected values on the
     * database panel.
     * @return boolean <code>true</code> if successful, otherwise, <code>false</code>
     */
    private boolean openContainer() {
        // cd is non-null here because validateSelection, through validateConnection, rejects a
        // missing connection before this method runs.
        ConnectionProperties cd = connectionsPanel.getSelectedConnection();
        boolean result = false;
        // map definition container
        JDBCMapDefContainer cont = null;
        try {
            // get the right container class
            String containerClass = containerClassFor(cd.getURL());
            // A missing class, a failing constructor or a failing cast throws here and lands in
            // the catch below, where it is reported as a connection failure.
            cont = (JDBCMapDefContainer) Class.forName(containerClass)
                   .newInstance();
            // check for Oracle
            String sql = null;
            //Make sure we have a load SQL if the container is
            //saving a mapdef.
            if (((!loadMode) && (containerClass.indexOf(
                    "OraSoMapDefContainer", 0) != -1) && (sqlRadio.isSelected()))) {
                int answer = JOptionPane.showConfirmDialog(this, needLoadSqlMsg,
                        needLoadSqlTitle, JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (answer == JOptionPane.YES_OPTION) {
                    sql = JOptionPane.showInputDialog(this, specifyLoadSqlMsg,
                            specifyLoadSqlTitle, JOptionPane.QUESTION_MESSAGE);
                    if (sql == null) {
                        cont = null;
                    }
                } else {
                    cont = null;
                }
            }
            if (cont != null) {
                // These defaults stand when the first radio is selected. The table radio replaces
                // them with the field text. The SQL radio keeps them and routes its text to sql
                // when loading or saveSql when saving, so a save keeps any load SQL entered at the
                // prompt above.
                String table = "MAPINFO.MAPDEFINITIONS";
                String nameCol = "NAME";
                String mapDefCol = "MAPDEF";
                String saveSql = null;
                if (tableRadio.isSelected()) {
                    table = tableField.getText();
                    nameCol = nameColField.getText();
                    mapDefCol = mapDefColField.getText();
                } else if (sqlRadio.isSelected()) {
                    String text = sqlField.getText();
                    if (loadMode) {
                        sql = text;
                    } else {
                        saveSql = text;
                    }
                }
                cont.init(cd, table, nameCol, mapDefCol, sql, saveSql);
                result = true;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                                          new StringBuffer(failedToConnectMsg).
                                          append(e.getMessage())
                                          .toString(),
                                          connectionFailedTitle,
                                          JOptionPane.WARNING_MESSAGE);
            cont = null;
        } finally {
            // The finally block runs on every path, so a failed or abandoned open still disposes
            // the previous container and leaves the panel's container null.
            setMapDefContainer(cont);
        }
        return result;
    }

    // private method

    private String containerClassFor(String url) {
        String className = null;
        for (int i = 0; i < DB_URL_KEYS.length; i++) {
            // Substring match on the lowercased URL, checked in array order. A URL containing only
            // the second key maps to the second class, a URL containing both keys maps to the
            // first class, and a URL containing neither falls through to the base
            // JDBCMapDefContainer below.
            if (url.toLowerCase().indexOf(DB_URL_KEYS[i]) > -1) {
                className = CONTAINER_CLASSES[i];
                break;
            }
        }

        if (className == null) {
            className = "com.zalberio.mapdefcontainer.JDBCMapDefContainer";
        }
        return className;
    }

    // private method

    private void updateMapName() {
        // With the SQL option, validateSelection does not require a list selection, so in load
        // mode mapName may be null or a name left selected earlier.
        if (loadMode) {
            mapName = (String) existingList.getSelectedValue();
        } else {
            mapName = mapNameField.getText();
        }
    }

    // private method

    private boolean validateSelection() {
        boolean result = false;
        if (validateConnection()) {
            String title = null;
            String msg = null;
            JComponent focusComp = null;
            // The checks stop at the first problem, in this order: the connection and table
            // fields, then the SQL text when SQL is chosen, otherwise a list selection when
            // loading, then a map name when saving. For example, saving with SQL chosen and an
            // empty SQL field reports the missing SQL and skips the name check.
            if (sqlRadio.isSelected()) {
                if (sqlField.getText().length() == 0) {
                    title = noSqlTitle;
                    if (loadMode) {
                        msg = noLoadSqlMsg;
                    } else {
                        msg = noSaveSqlMsg;
                    }
                    focusComp = sqlField;
                }
            } else if (loadMode) {
                String existing = (String) existingList.getSelectedValue();
                if (existing == null) {
                    title = noMapDefTitle;
                    msg = noMapDefMsg;
                    focusComp = existingList;
                }
            }
            if (msg == null) {
                if (!loadMode) {
                    if (mapNameField.getText().length() == 0) {
                        title = noMapNameTitle;
                        msg = noMapNameMsg;
                        focusComp = mapNameField;
                    }
                }
            }
            if (msg == null) {
                result = true;
            } else {
                JOptionPane.showMessageDialog(this, msg, title,
                                              JOptionPane.WARNING_MESSAGE);
                // Every message in this method is set together with a focus component, so
                // requestFocus is always called on a component.
                focusComp.requestFocus();
            }
        }
        return result;
    }

    // private method

    private boolean validateConnection() {
        // The wait cursor goes on the owner window because the probe below may open a database
        // connection; it is restored before any message dialog appears.
        if (owner != null) {
            owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
        String title = null;
        String msg = null;
        boolean result = false;
        JComponent focusComp = null;
        ConnectionProperties cd = connectionsPanel.getSelectedConnection();
        String table = "MAPINFO.MAPDEFINITIONS";
        String nameCol = "NAME";
        String mapDefCol = "MAPDEF";
        if (cd == null) {
            title = noConnectionTitle;
            msg = noConnectionMsg;
        } else if (tableRadio.isSelected()) {
            table = tableField.getText();
            nameCol = nameColField.getText();
            mapDefCol = mapDefColField.getText();
            if (table.length() == 0) {
                title = noTableTitle;
                msg = noTableMsg;
                focusComp = tableField;
            } else if (nameCol.length() == 0) {
                title = noNameColTitle;
                msg = noNameColMsg;
                focusComp = nameColField;
            } else if (mapDefCol.length() == 0) {
                title = noMapDefColTitle;
                msg = noMapDefColMsg;
                focusComp = mapDefColField;
            }
        }
        // The database probe is skipped when a message is already set or the SQL option is chosen,
        // because with SQL the fields name no table and columns to verify.
        if (msg == null && !sqlRadio.isSelected()) {
            // try to open a container and initialize the validation infrastructure
            JDBCMapDefContainer cont = null;

            try {
                cont = new JDBCMapDefContainer(cd, table, nameCol, mapDefCol);
                table = cont.getTable();
                String username = cont.getUser();

                // A dotted table name is split for the message: "S.MAPS" is reported as table
                // "MAPS" owned by "S". Without a dot, the user from the container is named as the
                // owner.
                int tacLocation = table.indexOf(".");
                if (tacLocation != -1) {
                    username = table.substring(0, tacLocation);
                    table = table.substring(tacLocation + 1);
                }
                // Bits are tested in the order 1, 2, 4, 8, 0x10, and only the first set bit is
                // reported. For example, mask 6 (name column missing and of bad type) reports only
                // the missing column, and mask 0 leaves msg null so validation passes.
                int mask = cont.verifyTableAndColumns();
                // base table missing
                if ((mask & 1) == 1) {
                    title = badTableTitle;
                    msg = new StringBuffer(badTableMsg1).append(table).append(
                            badTableMsg2).append(username).
                          append(endMsg)
                          .toString();
                    focusComp = tableField;
                // name column missing
                } else if ((mask & 2) == 2) {
                    title = nameColNoExistTitle;
                    msg = new StringBuffer(badNameColMsg).append(cont.
                            getNameColumn()).
                          append(colNoExistMsg).append(table).append(endMsg)
                          .toString();
                    focusComp = nameColField;
                // name column has a bad type
                } else if ((mask & 4) == 4) {
                    title = nameColBadTypeTitle;
                    msg = new StringBuffer(badNameColMsg).append(cont.
                            getNameColumn()).
                          append(nameColBadTypeMsg).toString();
                    focusComp = nameColField;
                // map def column missing
                } else if ((mask & 8) == 8) {
                    title = mapDefColNoExistTitle;
                    msg = new StringBuffer(badMapDefColMsg).append(cont.
                            getMapDefColumn()).
                          append(colNoExistMsg).append(table).append(endMsg)
                          .toString();
                    focusComp = mapDefColField;
                // map def column has a bad type
                } else if ((mask & 0x10) == 0x10) {
                    title = mapDefColBadTypeTitle;
                    msg = new StringBuffer(badMapDefColMsg).append(cont.
                            getMapDefColumn()).
                          append(mapDefColBadTypeMsg).toString();
                    focusComp = mapDefColField;
                }
            } catch (SQLException e) {} finally {
                if (cont != null) {
                    // The probe container exists only for verification and is disposed on every
                    // path.
                    cont.dispose();
                }
            }
        }
        if (owner != null) {
            owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        if (msg == null) {
            result = true;
        } else {
            JOptionPane.showMessageDialog(this, msg, title,
                                          JOptionPane.WARNING_MESSAGE);
            // focusComp can be null here, for example when no connection is selected, so the null
            // check is needed.
            if (focusComp != null) {
                focusComp.requestFocus();
            }
        }
        return result;
    }

    // private method

    private void refreshExistingMaps() {
        // The full connection check runs first, including the table probe, so a bad table or
        // column is reported before any names are fetched.
        if (validateConnection()) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ConnectionProperties cd = connectionsPanel.getSelectedConnection();
            JDBCMapDefContainer cont = null;
            try {
                // The first radio uses the connection-only constructor; otherwise the table fields
                // are used. Refresh is disabled while SQL is chosen, so in practice this else
                // branch serves the table option.
                if (miMapDefsRadio.isSelected()) {
                    cont = new JDBCMapDefContainer(cd);
                } else {
                    String table = tableField.getText();
                    String nameCol = nameColField.getText();
                    String mapDefCol = mapDefColField.getText();
                    cont = new JDBCMapDefContainer(cd, table, nameCol, mapDefCol);
                }
                // The list is cleared only after the container is built, so a constructor failure
                // keeps the old names, while a failure in getMapDefinitions leaves the list empty.
                existingModel.removeAllElements();
                Vector names = cont.getMapDefinitions();
                if (names != null) {
                    for (int i = 0; i < names.size(); i++) {
                        existingModel.addElement((String) names.elementAt(i));
                    }
                }
            } catch (SQLException e) {
                JOptionPane.showMessageDialog(this,
                                              new StringBuffer(
                        failedToConnectMsg).append(e.
                        getMessage()).toString(),
                                              connectionFailedTitle,
                                              JOptionPane.WARNING_MESSAGE);
            } finally {
                if (cont != null) {
                    cont.dispose();
                }
                cont = null;
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    // used by action performed
    private void setFieldStates(boolean tableModeFlag, boolean sqlModeFlag) {
        // set the Use Table field and label states
        tableField.setEnabled(tableModeFlag);
        tableField.setEditable(tableModeFlag);
        nameColLabel.setEnabled(tableModeFlag);
        nameColField.setEnabled(tableModeFlag);
        nameColField.setEditable(tableModeFlag);
        mapDefColLabel.setEnabled(tableModeFlag);
        mapDefColField.setEnabled(tableModeFlag);
        mapDefColField.setEditable(tableModeFlag);
        // set the Use SQL field and label states
        sqlField.setEnabled(sqlModeFlag);
        sqlField.setEditable(sqlModeFlag);
        // set the existing map definitions states
        existingLabel.setEnabled(!sqlModeFlag);
        // The list, its label and Refresh are disabled only for SQL, so refreshExistingMaps is
        // reached only with the default or table option; no caller passes true for both flags.
        refreshButton.setEnabled(!sqlModeFlag);
        existingList.setEnabled(!sqlModeFlag);
    }

    // method overrides

    /**
     * Add a PropertyChangeListener to the listener list.
     * @param listener The listener be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Listeners are kept in propertyChangeSupport, which is where dismiss fires its
        // PANEL_DISMISSED event.
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     * @param listener The listener be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Create the MapDialogFactory instance.
     * @return MapDialogFactory the factory
     */
    protected MapDialogFactory createChooserFactory() {
        // Overridable factory; createFileChooser3 uses it to build the chooser that goes on the
        // File tab.
        return new MapDialogFactory();
    }


    /**
     * Create the JFileChooser instance.
     * @return JFileChooser the file chooser
     */
    protected JFileChooser createFileChooser3() {
        // create a new JFileChooser
        JFileChooser fileChooser = createChooserFactory().createFileChooser();
        // add the MDF filter
        fileChooser.addChoosableFileFilter(mapDefFileFilter);
        // Adding the filter makes it choosable, and setting it makes it the active filter at
        // start, so the .mdf extension rule in actionPerformed applies by default.
        fileChooser.setFileFilter(mapDefFileFilter);
        return fileChooser;
    }

    /**
     * Create the FileMapDefContainer instance.
     * @return FileMapDefContainer the container
     */
    protected FileMapDefContainer createFileContainer(String dirPath) {
        // Called on approve with the parent directory of the selected file; the result replaces,
        // and disposes, the panel's previous container.
        return new FileMapDefContainer(dirPath);
    }

    protected void setFileFilter(FileFilter filter) {
        // Making any filter other than the one from getMapDefFileFilter active turns off the .mdf
        // extension rule when the user approves a file.
        fileChooser.setFileFilter(filter);
    }

    protected FileFilter getMapDefFileFilter() {
        // actionPerformed compares the chooser's active filter against this return value by
        // identity.
        return mapDefFileFilter;
    }
}
