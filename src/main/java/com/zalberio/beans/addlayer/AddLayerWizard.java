package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.Wizard;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.mapj.Layer;
import com.zalberio.util.ProjectionLoaderThread;

import java.awt.Cursor;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TooManyListenersException;
import java.util.Vector;

/**
 * Dialog that builds its pages from the DataSourceN entries of the wizard properties and saves
 * those properties on show.
 */
public class AddLayerWizard extends Wizard {

    private static final java.util.ResourceBundle resourceBundle =
            java.util.ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
    /**
     * Properties file name prefix.
     */
    private static final String fileBaseName = "addlayerwizard";
    /**
     * Properties file name extension.
     */
    private static final String propertiesExtension = ".properties";
    /**
     * Marks the named connection data source: the data source whose "_Page1"
     * value contains this value.
     *
     */
    private static final String namedConnectionKey = "NamedConnection";
    /**
     * Marks the named layer data source: the data source whose "_Page1"
     * value contains this value.
     *
     */
    private static final String namedLayerKey = "NamedLayer";
    /**
     * Page 1 class of the data source used to edit a TAB layer.
     *
     */
    private static final String tabPageClass = "com.zalberio.beans.addlayer.PageTAB";
    /**
     * Page 1 class of the data source used to edit a GeoTIFF layer.
     *
     */
    private static final String geoTiffPageClass = "com.zalberio.beans.addlayer.PageGEOTIFF";

    /**
     * Page 1 class of the data source used to edit a Shape layer.
     *
     */
    private static final String shapePageClass = "com.zalberio.beans.addlayer.PageShape";

    /**
     * Page 1 class of the data source used to edit a SQL Server spatial layer.
     *
     */
    private static final String sqlServerPageClass = "com.zalberio.beans.addlayer.PageSQLSRVp1";

    /**
     * Page 1 class of the data source used to edit a data binding layer.
     *
     */
    private static final String dataBindingPageClass = "com.zalberio.beans.addlayer.PageDataBindingpTAB";

    /**
     * Page 1 class of the data source used to edit an Oracle Spatial layer.
     *
     */
    private static final String oraSoPageClass = "com.zalberio.beans.addlayer.PageORASOp1";

    /**
     * Page 1 class of the data source used to edit an IUS spatial layer.
     *
     */
    private static final String iusPageClass = "com.zalberio.beans.addlayer.PageIUSp1";

    /**
     * Page 1 class of the data source used to edit an XY layer.
     *
     */
    private static final String xyPageClass = "com.zalberio.beans.addlayer.PageXYp1";

    /**
     * Page 1 class of the data source used to edit a named layer.
     *
     */
    private static final String namedLayerPageClass = "com.zalberio.beans.addlayer.PageNamedLayer";

    /**
     * The data provider reference set by the wizard's pages.
     */
    DataProviderRef dataProviderRef = null;
    /**
     * The partial table desc helper set by the wizard's pages.
     */
    PartialTableDescHelper partialTableDescHelper = null;
    /**
     * The TableDescHelper maintained by the Wizard.
     */
    TableDescHelper tableDescHelper = null;
    /**
     * The data provider helper maintained by the Wizard.
     */
    DataProviderHelper dataProviderHelper = null;
    DataProviderHelper geoDataProviderHelper = null;
    TableDescHelper geoTableDescHelper = null;
    DataProviderHelper joinDataProviderHelper = null;
    TableDescHelper joinTableDescHelper = null;
    /**
     * the name of the table/layer
     */
    String layerName = null;
    /**
     * URL of the named resources provider.
     */
    String providerURL;
    NamedResource namedResource;
    /**
     * The Properties object holding the wizard's settings.
     */
    WizardSettingsProperties properties = null;
    /**
     * The File referencing properties. This value gets null'ed if the properties
     * are in readonly state.
     */
    File propertiesFile = null;
    int pageIndex;
    /**
     * Indicates whether Most Recently Used values are to be used before the
     * default values provided in the properties.
     */
    boolean useMruValues = true;
    /**
     * A property change support for registering listeners which collect property changes.
     */
    java.beans.PropertyChangeSupport propertyChangeSupport;
    /**
     * The data sources read from the DataSourceN properties.
     */
    Vector dataSources = null;
    /**
     * The named connection data source, kept separately.
     */
    NamedConnectionDataSource namedConnectionDataSource = null;
    ProjectionLoaderThread miPrjFile = null;
    /**
     * True if passwords are saved with the most recently used values.
     */
    boolean savePasswords = false;
    /**
     * True if the user is required to name the layer; false otherwise
     */
    boolean layerNameRequired = false;
    /**
     * True if the tab file references a raster (and therefore is a raster
     * table).
     */
    boolean rasterReference = false;
    /**
     * Name of the properties file that was looked up.
     */
    private String propertiesFileName = null;


    public AddLayerWizard(Window wiz, String title, boolean isModal, InputStream pis, Properties props, boolean can_edit, String firstPageName) throws Exception {
        super(wiz);
        initialize(wiz, title, isModal, pis, props, can_edit, firstPageName, null);
    }

    public AddLayerWizard(Window wiz, InputStream pis, Properties props) throws Exception {
        super(wiz);
        initialize(wiz, dialogTitle, true, pis, props, true, null, null);
    }

    public AddLayerWizard(Window wiz, String title, boolean isModal, boolean can_edit, String firstPageName) throws Exception {
        super(wiz);
        initialize(wiz, title, isModal, null, null, can_edit, firstPageName, null);
    }

    public AddLayerWizard(Window wiz) throws Exception {
        super(wiz);
        initialize(wiz, dialogTitle, true, null, null, true, null, null);
    }

    public AddLayerWizard(Window aFrame, Layer layerToEdit) throws Exception {
        this(aFrame, layerToEdit, true, null);
    }

    public AddLayerWizard(Window wiz, Layer layer, boolean isModal, String firstPageName) throws Exception {
        super(wiz);
        // Edit mode turns off MRU values so the pages show the edited layer's values and defaults.
        editMode = true;
        editLayer = layer;
        useMruValues = false;
        // The isModal argument is passed as can_edit and true as modality, so an editing wizard is
        // always modal.
        initialize(wiz, dialogTitleEdit, true, null, null, isModal, firstPageName, layer);
    }

    public AddLayerWizard() throws Exception {
        super(null);
        initialize(null, dialogTitle, true, null, null, true, null, null);
    }

    protected void initialize(Window wiz, String title, boolean isModal, InputStream pis, Properties props, boolean can_edit, String firstPageName, Layer layer) throws Exception
    {
        // editMode is already set here only when the editing constructor assigned it before this
        // call.
        setName(this.editMode ? "Edit Layer Wizard" : "Add Layer Wizard");
        try {
            if (wiz != null)
                wiz.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            setTitle(title);
            setModal(isModal);

            // A given Properties that is not a WizardSettingsProperties is copied into one.
            if (props == null || props instanceof WizardSettingsProperties) {
                properties = (WizardSettingsProperties)props; // user's property values
            } else {
                properties = new WizardSettingsProperties();
                properties.putAll(props);
            }
            propertyChangeSupport = new java.beans.PropertyChangeSupport(this);

            try {
                addWizardListener(new AddLayerWizardListener());
            } catch (TooManyListenersException tmle) {}

            // without given properties, look up the locale's properties file
            if ((properties == null) && (pis == null))
                pis = openDefaultPropertiesStream();

            // A stream takes precedence over given properties: it replaces them with a fresh
            // object loaded from the stream.
            if (pis != null) {
                properties = new WizardSettingsProperties();
                properties.load(pis);
                pis.close();
            } else {
                if (properties == null) {
                    throw new java.io.FileNotFoundException("Unable to locate a properties file for the Add Layer Wizard");
                }
            }
            savePasswords = properties.getProperty("Save_Passwords", "false").equalsIgnoreCase("true");
            miPrjFile = com.zalberio.util.ProjectionLoaderHolder.createMIPrjFile(false);

            String theClassValue = null;
            if (layer != null) {
                theClassValue = pageClassNameFor(layer);
            }

            // build the list of data sources from the DataSourceN properties
            dataSources = new Vector();
            int dataSourceNumber = 1;
            //  only the first named connection and the first named layer
            //  data source get their special handling
            boolean allowNamedConnection = false, allowNamedLayer = false;
            // Data sources are numbered from 1 without gaps; the first missing DataSourceN value
            // ends the scan.
            while (true) {
                DataSourceDescriptor newDataSource = null;
                String dataSourceNKey = "DataSource" + dataSourceNumber;
                String dataSourceNValue = properties.getProperty(dataSourceNKey);
                String theClassName = properties.getProperty(dataSourceNKey + "_Page1");
                // theClassName is read before this check and may be null when the _Page1 entry is
                // missing, which makes the indexOf calls below throw.
                if (dataSourceNValue == null)
                    break;

                try {
                    // when editing, only the data source whose first page fits the layer is used
                    if (theClassValue != null && !theClassValue.equals(theClassName)) continue;

                    boolean isNamedConnection = false;
                    // Only the first data source whose page 1 class names a named connection is
                    // treated as one; later ones are built as ordinary descriptors.
                    if (!allowNamedConnection
                            && theClassName.indexOf(namedConnectionKey) != -1) {
                        isNamedConnection = true;
                        allowNamedConnection = true;
                    }
                    if (!allowNamedLayer
                            && theClassName.indexOf(namedLayerKey) != -1) {
                        String s = com.zalberio.util.FileUtilities.getNamedResourcesProviderURL();
                        // Without a named resources provider URL the named layer data source is
                        // skipped.
                        if (s == null) continue;
                        setProviderURL(s);
                        allowNamedLayer = true;
                    }
                    try {
                        if (!isNamedConnection) {
                            if (layer != null) {
                                String key = dataSourceNKey + "_Allowed_In_Applet";
                                // When editing, the data source is marked allowed in applets
                                // before its descriptor reads the properties.
                                properties.setProperty(key, "true");
                            }
                            newDataSource = new DataSourceDescriptor(properties, dataSourceNKey);
                        } else {
                            namedConnectionDataSource = new NamedConnectionDataSource(properties, dataSourceNKey);
                            newDataSource = namedConnectionDataSource;
                        }
                        dataSources.addElement(newDataSource);
                    } catch (RuntimeException runtimeException) {

                        // A data source that fails to build is skipped with its message printed;
                        // the others still load.
                        final String rteMessage = runtimeException.getMessage();
                        if (rteMessage != null)
                            System.out.println(rteMessage);
                    }
                } finally {
                    dataSourceNumber++;
                }
            }

            // Now that the data sources have been built, add
            // the pages of all of them.
            if (dataSources.size() == 0) {
                // An empty list is fatal, e.g. when editing a layer whose page class matches no
                // data source.
                throw new IllegalArgumentException(resourceBundle.getString("no_valid_data_sources_in_properties_file"));
            }

            // with more than one data source, a data source selection
            // page comes first.
            boolean firstIsntID1 = dataSources.size() > 1;
            if (firstIsntID1) {
                PageDataSource dataSourcePage = new PageDataSource("DataSourcePage",
                        resourceBundle.getString("select_datasource_page"),
                        2, null, null);
                dataSourcePage.finishInitializing(this);
                dataSourcePage.setControlsFromProperties(this);
                addPage(dataSourcePage);
            }

            // can_edit makes the data access page the target of every last page, replacing the
            // given first page name.
            boolean willShowDataAccessPage = can_edit || firstPageName != null;
            String dataAccessPageName = "DataAccessPage";
            if (can_edit) {
                firstPageName = dataAccessPageName;
            }

            boolean firstPageControlsSet = false, ODBCPageExists = false;
            for (dataSourceNumber = 1; dataSourceNumber <= dataSources.size(); dataSourceNumber++) {
                Vector vpages = ((DataSourceDescriptor)dataSources.elementAt(dataSourceNumber - 1)).getPages();
                int nvpages = vpages.size();
                for (int i = 1; i <= nvpages; i++) {
                    AddLayerPage nextPage = (AddLayerPage)vpages.elementAt(i - 1);
                    if (i == 1 /* first page */) {
                        if (firstIsntID1)
                            nextPage.setPreviousPageName("DataSourcePage");
                        else {
                            nextPage.setButtonFlags(2);
                            // Only the very first such page gets its controls set in this loop.
                            if (!firstPageControlsSet) {
                                nextPage.setControlsFromProperties(this);
                                firstPageControlsSet = true;
                            }
                        }
                    }
                    if (i == nvpages /* last page */) {
                        if (willShowDataAccessPage)
                        nextPage.setNextPageName(firstPageName);
                        else
                        nextPage.setButtonFlags(5);
                    }
                    // A lone page with no selection or data access page is both first and last and
                    // gets its own button flags.
                    if (i == 1 && nvpages == 1 && !firstIsntID1 && !willShowDataAccessPage) {
                        nextPage.setButtonFlags(1);
                    }
                    // an edited layer on a pooled connection skips the first page
                    if (i == 1 && layer != null) {
                        DataProviderRef ref = layer.getDataProviderRef();
                        DataProviderHelper dph = ref.getDataProviderHelper();

                        // An edited layer on a "jdbc:mipool" connection keeps its data provider
                        // helper, and its first page is not added.
                        if (dph instanceof com.zalberio.dp.jdbc.DBDataProviderHelper &&
                                ((com.zalberio.dp.jdbc.DBDataProviderHelper)dph).getUrl().startsWith("jdbc:mipool")) {
                            setDataProviderHelper(dph);
                            ODBCPageExists = true;
                        }
                    }
                    if (i == 2 && ODBCPageExists)
                        nextPage.setButtonFlags(2);
                    // Page 1 is left out of the wizard when the pooled connection was found, and
                    // page 2 then gets first-page buttons.
                    if (i > 1 || !ODBCPageExists) {
                        addPage(nextPage);
                        addPropertyChangeListener(nextPage);
                    }
                }
            }
            if (!firstIsntID1) {
                // firstPage is assumed to be an AddLayerPage, since only AddLayerPages were added.
                AddLayerPage firstPageRef = (AddLayerPage)firstPage;
                firstPageRef.finishInitializing(this);
                firstPageRef.setControlsFromProperties(this);
            }

            if (can_edit) {
                PageDataAccess pda = new PageDataAccess("DataAccessPage", resourceBundle.getString("specify_data_access"),
                        5,
                        null,
                        null);
                addPage(pda);
            }
        }
        finally {
            // The wait cursor is reset even when initialization throws.
            if (wiz != null)
                wiz.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Maps the layer's table desc helper to a page 1 class name; null when nothing matches, in
     * which case every data source is kept.
     */
    private String pageClassNameFor(Layer layer) {
        TableDescHelper tdh = layer.getTableDescHelper();
        layer.getDataProviderRef().getDataProviderHelper();

        String theClassName = null;
        if (tdh instanceof com.zalberio.dp.tab.TABTableDescHelper) {
            theClassName = AddLayerWizard.tabPageClass;
        } else if (tdh instanceof com.zalberio.dp.geotiff.GeoTIFFTableDescHelper) {
            theClassName = AddLayerWizard.geoTiffPageClass;
        } else if (tdh instanceof com.zalberio.dp.shape.ShapeTableDescHelper) {
            theClassName = AddLayerWizard.shapePageClass;
        } else if (tdh instanceof com.zalberio.dp.jdbc.sqlserversw.SQLServerSpwTableDescHelper) {
            theClassName = AddLayerWizard.sqlServerPageClass;
        } else if (tdh instanceof com.zalberio.dp.databinding.DataBindingTableDescHelper) {
            theClassName = AddLayerWizard.dataBindingPageClass;
        } else if (tdh instanceof com.zalberio.dp.jdbc.oraso.OraSoTableDescHelper) {
            theClassName = AddLayerWizard.oraSoPageClass;
        } else if (tdh instanceof com.zalberio.dp.jdbc.iussw.IusSpwTableDescHelper) {
            theClassName = AddLayerWizard.iusPageClass;
        } else if (tdh instanceof com.zalberio.dp.jdbc.xy.XYTableDescHelper) {
            theClassName = AddLayerWizard.xyPageClass;
        } else if (layer.getResourceName() != null) {
            theClassName = AddLayerWizard.namedLayerPageClass;
        }

        return theClassName;
    }

    /**
     * propertiesFile ends up null when the file can't be found or is read-only, which disables
     * saving.
     */
    private void resolvePropertiesFile() {
        if (propertiesFileName != null)
            propertiesFile = com.zalberio.util.FileUtilities.findRootFile(propertiesFileName);

        if (propertiesFile != null) {
            if (propertiesFile.exists()) {
                if (!propertiesFile.canWrite()) {
                    System.out.println(resourceBundle.getString("Unable_to_save_properties")
                            + propertiesFile + resourceBundle.getString("file_is_readonly"));
                    propertiesFile = null;
                }
            }
        } else {
            System.out.println(resourceBundle.getString("unable_to_locate_installation_files"));
        }
    }

    //================================================================================
    //                            p r o t e c t e d    m e t h o d s
    //================================================================================
    protected void prepareForShow() {
        super.prepareForShow();
        // Properties are written to disk only outside an applet, and every time the wizard is
        // about to show.
        if (!com.zalberio.util.VMInfo.isInsideApplet()) {
            resolvePropertiesFile();
            if (propertiesFile != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(propertiesFile);
                    properties.store(fos, "MapXtreme Java Data Sources");
                } catch (Exception e) {
                    System.out.println(resourceBundle.getString("Unable_to_save_properties") + propertiesFile);
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (java.io.IOException ioe) {}
                }

            }
        }
    }

    //================================================================================
    //                c a l l b a c k    m e t h o d    a c c e s s o r s
    //================================================================================
    /**
     * Returns the Properties in use by this wizard.
     *
     * @return the wizard's properties.
     */

    public Properties getProperties() {
        return properties;
    }

    /**
     * @return value of dataSources.
     */

    public Vector getDataSources() {
        return this.dataSources;
    }

    /**
     * Of primary use in building the named connections page.
     *
     * @return the named connection data source, or null.
     */

    public NamedConnectionDataSource getNamedConnectionDataSource() {
        return namedConnectionDataSource;
    }

    /**
     * Returns the last index recorded by findPageAt instead of updating any buttons.
     */
    protected int updateButtons() {
        return pageIndex;
    }

    protected void findPageAt(int i) {
        pageIndex = i;
    }

    protected boolean isUseMruValues() {
        return useMruValues;
    }

    /**
     * Changes the MRU setting; the fired event makes each registered page reload its controls next
     * time.
     */
    protected void setEnterKeyHandling(boolean v) {
        boolean orig = useMruValues;
        useMruValues = v;
        propertyChangeSupport.firePropertyChange("usemruvalues", new Boolean(orig), new Boolean(v));
    }

    protected boolean isSavePasswords() {
        return savePasswords;
    }

    public DataProviderRef getDataProviderRef() {
        return dataProviderRef;
    }

    public void setDataProviderRef(DataProviderRef value) {
        dataProviderRef = value;
    }

    // Property components for dataprovider and table desc helpers
    public DataProviderHelper getDataProviderHelper() {
        return dataProviderHelper;
    }

    public void setDataProviderHelper(DataProviderHelper dph) {
        dataProviderHelper = dph;
    }

    public PartialTableDescHelper getPartialTableDescHelper() {
        return partialTableDescHelper;
    }

    public void setPartialTableDescHelper(PartialTableDescHelper tdh) {
        partialTableDescHelper = tdh;
    }

    public TableDescHelper getTableDescHelper() {
        return tableDescHelper;
    }

    public void setTableDescHelper(TableDescHelper tdh) {
        tableDescHelper = tdh;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String name) {
        layerName = name;
    }

    public String getProviderURL() {
        return providerURL;
    }

    public void setProviderURL(String url) {
        providerURL = url;
    }

    public NamedResource getNamedResource() {
        return namedResource;
    }

    public void setNamedResource(NamedResource resource) {
        namedResource = resource;
    }

    public ProjectionLoaderThread getMIPrjFile() {
        return miPrjFile;
    }

    /**
     * Add a listener for the desired property change events.
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a listener for the desired property change events.
     */

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Creates the helper that builds file choosers.
     */
    protected com.zalberio.util.MapDialogFactory createChooserHelper() {
        return new com.zalberio.util.MapDialogFactory();
    }

    protected javax.swing.JFileChooser createFileChooser2(String[] extensions, String appDesc) {
        return createChooserHelper().createFileChooser(extensions, appDesc);
    }

    protected java.io.File createFile(String path) {
        return new java.io.File(path);
    }

    public void setJoinDataProviderHelper(DataProviderHelper jdph) {
        joinDataProviderHelper = jdph;
    }

    public void setJoinTableDescHelper(TableDescHelper jtdh) {
        joinTableDescHelper = jtdh;
    }

    public DataProviderHelper getJoinDataProviderHelper() {
        return joinDataProviderHelper;
    }

    public TableDescHelper getJoinTableDescHelper() {
        return joinTableDescHelper;
    }

    public void setGeoDataProviderHelper(DataProviderHelper gdph) {
        geoDataProviderHelper = gdph;
    }

    public void setGeoTableDescHelper(TableDescHelper gtdh) {
        geoTableDescHelper = gtdh;
    }

    public DataProviderHelper getGeoDataProviderHelper() {
        return geoDataProviderHelper;
    }

    public TableDescHelper getGeoTableDescHelper() {
        return geoTableDescHelper;
    }

    public boolean isLayerNameRequired() {
        return layerNameRequired;
    }

    public void setLayerNameRequired(boolean b) {
        layerNameRequired = b;
    }

    public boolean isRasterReference() {
        return rasterReference;
    }

    public void setRasterReference(boolean b) {
        rasterReference = b;
    }

    /*
     * Determine whether fileName (assumed to be a MapInfo .TAB file)
     * references a raster.
     */
    public void checkRasterReference(String fileName) {
        setRasterReference(com.zalberio.dp.util.TabFileUtilities.tabReferencesRaster(fileName));
    }

    //================================================================================
    //                            p r i v a t e    m e t h o d s
    //================================================================================
    private InputStream openDefaultPropertiesStream() {
        String lang = java.util.Locale.getDefault().getLanguage();
        String country = java.util.Locale.getDefault().getCountry();

        // Looked up from most to least specific: e.g. "addlayerwizard_fr_CA.properties", then
        // "addlayerwizard_fr.properties", then "addlayerwizard.properties".
        String fileName = fileBaseName + "_" + lang + "_" + country + propertiesExtension;

        InputStream retval = com.zalberio.util.FileUtilities.getFileAsStream(fileName);
        if (retval == null) {
            fileName = fileBaseName + "_" + lang + propertiesExtension;
            retval = com.zalberio.util.FileUtilities.getFileAsStream(fileName);
        }
        if (retval == null) {
            fileName = fileBaseName + propertiesExtension;
            retval = com.zalberio.util.FileUtilities.getFileAsStream(fileName);
        }

        // Records the last name tried, even when no file was found.
        propertiesFileName = fileName;
        return retval;
    }

    public Layer getEditLayer() {
        return editLayer;
    }

    protected char getFileSeparatorChar() {
        return fileSeparatorChar;
    }

    protected boolean isNamedLayerAllowed() {
        return false;
    }

    protected Layer editLayer = null;
    protected static final String dialogTitle = resourceBundle.getString("dialog_title");
    protected static final String dialogTitleEdit = resourceBundle.getString("dialog_title_edit");
    protected boolean editMode = false;
    protected char fileSeparatorChar = java.io.File.separatorChar;

}
