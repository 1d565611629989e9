package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The InfoMapTool class extends <code>AbstractConstrainedAction</code> and implements the MapTool
 * interface, which permits it to be added as an action to a toolbar (such as JToolbar) and menu (such as
 * JMenu).  When you click the InfoMapTool, the VisualMapJ becomes active and
 * you can click on the map feature whose information you need to retrieve.
 * The InfoWindow will pop up and display the requested information.
 */

public class InfoMapTool extends AbstractConstrainedAction implements LayersChangeListener, MapTool, MapMouseListener, ToolTipTextSetter, java.io.Serializable {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

    protected boolean flag = false;
    protected boolean selected = false;        // tool is selected
    protected SearchMode searchMode = SearchMode.VISIBLE;    // search mode of info tool
    protected boolean infoWindowVisible = true;    // info window visibility status
    protected boolean infoWindowToFront = true;    // info window to front status
    protected Cursor cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);  // infomaptool cursor
    protected Icon smallIcon = null;
    protected Icon selectedIcon = null;

    /*Vectors*/
    protected Vector featureSets = new Vector();
    protected Vector layersToSearch = new Vector();
    protected Vector layerNames = new Vector();

    protected InfoWindow infoFrame = new InfoWindow(bundle.getString("Info_Tool"));
    private transient Vector infoListeners = new Vector();

    /**
     * Constructs a new <code>InfoMapTool</code> object with a crosshair cursor.
     */
    public InfoMapTool() {
        smallIcon = IconLoader.create("/images/info.gif",
                this.getClass());
        selectedIcon = IconLoader.create("/images/infos.gif",
                this.getClass());

        putValue(SMALL_ICON, smallIcon);
        putValue(SHORT_DESCRIPTION, bundle.getString("Info"));

        addInfoObtainedListener(infoFrame);
        setEnabled(false);
    }

    /**
     * Sets this tool to its selected state.
     *
     * @param selected true for the selected state, false for the unselected state.
     * @throws java.beans.PropertyVetoException
     */
    public void setSelected(boolean selected) throws PropertyVetoException {
        // A vetoing listener throws here, before any state changes, so a vetoed call leaves the
        // tool, its icon and the info window untouched.
        fireVetoableChange("Selected", this.selected, selected);
        this.selected = selected;
        if (selected) {
            this.putValue(Action.SMALL_ICON, selectedIcon);
        } else {
            this.putValue(Action.SMALL_ICON, smallIcon);
        }
        // The old value is taken as the negation of the new one, so a PropertyChange fires even
        // when the state did not change.
        this.firePropertyChange("Selected", new Boolean(!selected),
                new Boolean(selected));
        // The info window is shown only while the tool is selected and infoWindowVisible is true;
        // it is reset on both select and deselect so old results do not linger.
        infoFrame.setVisible(selected && infoWindowVisible);
        infoFrame.reset();
    }

    /**
     * Returns the selected status.
     *
     * @return selected status of this tool.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Sets the cursor to be used by the tool.
     *
     * @param cursor the cursor for the tool.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Returns the cursor used by the tool.
     *
     * @return the tool's cursor
     */
    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Returns the current SearchMode setting,
     * which is one of the SearchMode types.
     *
     * @return the SearchMode type.
     */
    public SearchMode getSearchMode() {
        return searchMode;
    }


    /**
     * Sets the Info Map Tool search level or mode.
     * <BLOCKQUOTE>
     * <pre>
     * <code>oImapTool.setSearchMode(SearchMode.VISIBLE);
     * oImapTool.setSearchMode(SearchMode.FIRST_VISIBLE);
     * </code>
     * </pre>
     * </BLOCKQUOTE>
     *
     * @param level a SearchMode object.
     */
    public void setSearchMode(SearchMode level) {
        // A copy of the old mode is taken so listeners receive a distinct old value object.
        SearchMode value = new SearchMode(searchMode);
        this.searchMode = level;
        firePropertyChange("SearchMode", value, searchMode);
    }

    /**
     * Sets the Info Window visibility (boolean).
     * <p/>
     * setInfoWindowVisible(true) - Info Window Visible
     * setInfoWindowVisible(false) - Info Window not Visible
     *
     * @param visible boolean.
     */
    public void setInfoWindowVisible(boolean visible) {

        boolean oldValue = this.infoWindowVisible;
        this.infoWindowVisible = visible;
        // Turning visibility off unregisters the info window as a listener, so it stops receiving
        // results; turning it on registers it again.
        if (infoWindowVisible) {
            addInfoObtainedListener(this.infoFrame);
        } else {
            removeInfoObtainedListener(this.infoFrame);
        }

        firePropertyChange("InfoWindowVisible", new Boolean(oldValue), new Boolean(infoWindowVisible));

    }

    /**
     * Returns true if the InfoWindow is visible.
     *
     * @return true if the InfoWindow is visible.
     */
    public boolean isInfoWindowVisible() {
        return infoWindowVisible;
    }

    /**
     * Sets the infoWindowToFront status.
     */
    public void setInfoWindowToFront(boolean infoWindowToFront) {
        boolean oldValue = this.infoWindowToFront;
        this.infoWindowToFront = infoWindowToFront;
        firePropertyChange("InfoWindowToFront", new Boolean(oldValue), new Boolean(this.infoWindowToFront));
    }

    /**
     * Returns the infoWindowToFront status.
     */
    public boolean isInfoWindowToFront() {
        return infoWindowToFront;
    }


    /**
     * Gets the info window.
     *
     * @return the info window (a JFrame).
     */
    public JFrame getInfoFrame() {
        return this.infoFrame;
    }

    /**
     * Called when the Action is fired.  In this case, when the ToolBar
     * button is hit, or the Menu Item is clicked.
     * Call the setSelected() method, calls the isSelected() method to
     * get the current state of the tool and toggles it.
     *
     * @param e The triggering event (not used here).
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // A veto or any other exception is swallowed and the tool stays in its previous state.
            setSelected(!isSelected());
        } catch (Exception pve) {
        }
    }

    public synchronized void addInfoObtainedListener(InfoObtainedListener infoObtainedListener) {
        // Duplicates are ignored, so the constructor and setInfoWindowVisible(true) can both add
        // infoFrame without it being notified twice.
        if (!infoListeners.contains(infoObtainedListener)) {
            infoListeners.addElement(infoObtainedListener);
        }
    }

    public synchronized void removeInfoObtainedListener(InfoObtainedListener infoObtainedListener) {
        if (infoListeners.contains(infoObtainedListener)) {
            infoListeners.removeElement(infoObtainedListener);
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        infoListeners = new Vector();
        if (infoWindowVisible) {
            addInfoObtainedListener(infoFrame);
        }
    }

    /**
     * Returns the tooltip text that will be displayed.
     *
     * @param evt a VMJ MapMouseEvent instance.
     * @return the tooltip text to display.
     */
    public String getToolTipText(MapMouseEvent evt) {
        // get text at cursor
        String tipText = null;
        FeatureSet fs = null;

        // Only a VisualMapJ source is accepted; it supplies the MapJ whose layers are searched.
        Object source = evt.getSource();
        if (!(source instanceof VisualMapJ)) {
            throw new IllegalArgumentException();
        }
        MapJ mapJ = ((VisualMapJ) source).getMapJ();

        Layers layers = mapJ.getLayers();
        int layerCount = layers.size();
        if (layerCount == 0) return null;
        try {
            for (int i = 0; i < layerCount; i++) {
                Layer layer = layers.elementAt(i);
                // Tooltip search covers every visible layer in its zoom range, unlike
                // mouseClicked, which follows the search mode.
                if (isLayerInZoomRange(layer, mapJ.getZoom())) {
                    Vector columnNames = getLayerColumns(layer);
                    QueryParams queryParams = new QueryParams(false, false, true, false, false, null);
                    // A layer without table info gives null column names here.
                    fs = layer.searchAtPoint(columnNames, mapJ.transformScreenToNumeric(evt.getDoublePoint()), queryParams);
                    if (fs != null) {
                        Feature feature = (fs.getNextFeature());
                        if (feature != null) {
                            if (feature.getAttributeCount() != 0) {
                                // The tooltip is the first attribute of the first feature in the
                                // first layer that has one; later layers are not searched.
                                tipText = feature.getAttribute(0).getString();
                                // The set is disposed and cleared before break so the finally
                                // block does not dispose it twice.
                                fs.dispose();
                                fs = null;
                                break;
                            }
                        }
                        fs.dispose();
                        fs = null;
                    }
                }
            }
        } catch (Exception ex) {
            // Any query failure yields no tooltip instead of an exception.
            tipText = null;
        } finally {
            if (fs != null) {
                try {
                    fs.dispose();
                } catch (Exception e) {
                }
            }
        }
        return tipText;
    }

    public void mouseClicked(MapMouseEvent e) {
        // bring infoframe to front
        if (infoWindowToFront) {
            infoFrame.toFront();
        }

        Object source = e.getSource();
        if (!(source instanceof VisualMapJ)) {
            throw new IllegalArgumentException();
        }
        // Result sets from the previous click are disposed before the vectors are cleared; the
        // vectors are the same objects passed to earlier events, so those events lose their data.
        int fsCount = featureSets.size();
        for (int i = 0; i < fsCount; i++) {
            FeatureSet tempFeatureSet = (FeatureSet) featureSets.elementAt(i);
            try {
                tempFeatureSet.dispose();
            } catch (Exception dex) {
            }
        }
        layerNames.removeAllElements();
        featureSets.removeAllElements();
        layersToSearch.removeAllElements();
        MapJ mapJ = ((VisualMapJ) source).getMapJ();
        FeatureSet fset = null;

        try {
            // get doublepoint of cursor
            DoublePoint anchorPoint = mapJ.transformScreenToNumeric(e.getDoublePoint());

            // get layers and set layersToSearch
            Layers layers = mapJ.getLayers();
            double zoom = mapJ.getZoom();
            collectSearchLayers(layers, zoom);

            // now we have to do our queries
            int maxSelection = layersToSearch.size();
            for (int i = 0; i < maxSelection; i++) {
                Layer layer = (Layer) layersToSearch.elementAt(i);

                Vector columnNames = getLayerColumns(layer);
                if (columnNames != null) {
                    if (columnNames.size() > 0) {
                        QueryParams queryParams = new QueryParams(false, false, true, false, false, null);
                        FeatureSet fs = layer.searchAtPoint(columnNames, anchorPoint, queryParams);
                        if (fs != null) {
                            // Wrapping lets the first feature be checked for emptiness and then
                            // rewound, so listeners still see it.
                            if (!fs.isRewindable()) {
                                fs = new RewindableFeatureSet(fs);
                            }
                            if (fs.getNextFeature() != null) {
                                fs.rewind();

                                // layerNames and featureSets are appended together so the same
                                // index refers to the same layer.
                                layerNames.addElement(layer.getName());
                                featureSets.addElement(fs);
                                // if mode = FIRST_VISIBLE get out
                                if (searchMode.equals(SearchMode.FIRST_VISIBLE)) {
                                    break;
                                }
                            } else {
                                try {
                                    fs.dispose();
                                } catch (Exception dex) {
                                }
                            }
                        }
                    }
                }
            }

            // fire information obtained
            fireInfoObtained(new InfoObtainedEvent(this, layerNames, featureSets));
        } catch (Exception infoEx) {
            infoEx.printStackTrace();
        }
    }


    public void mouseEntered(MapMouseEvent e) {
    }

    public void mouseExited(MapMouseEvent e) {
    }

    public void mousePressed(MapMouseEvent e) {
    }

    public void mouseReleased(MapMouseEvent e) {
    }

    public void mouseDragged(MapMouseEvent e) {
    }

    public void mouseMoved(MapMouseEvent e) {
    }

    /**
     * returns info
     */
    public Vector getFeatureSets() {
        return this.featureSets;
    }

    /**
     * Adds layers to layersToSearch based on search level.
     */
    private void collectSearchLayers(Layers layers, double zoom) {
        Layer layer;
        int maxLayer = layers.size();
        for (int i = 0; i < maxLayer; i++) {
            layer = layers.elementAt(i);
            // Code 1 searches every layer; codes 0 and 2 only those visible at the zoom; any other
            // code searches nothing.
            switch (searchMode.getCode()) {
                case SearchMode.fullCode: {
                    layersToSearch.addElement(layer);
                    break;
                }
                case SearchMode.visibleCode:
                case SearchMode.firstVisibleCode: {
                    if (LayerBounds.isVisibleAtScale(layer, zoom)) {
                        layersToSearch.addElement(layer);
                    }
                    break;
                }
                default: {
                }
            }
        }
    }

    /**
     * Returns null when the layer has no table info, and an empty vector when it has no columns.
     */
    private Vector getLayerColumns(Layer layer) throws Exception {
        Vector columnNames = null;
        TableInfo tableInfo = layer.getTableInfo();
        if (tableInfo != null) {
            int columnCount = tableInfo.getColumnCount();
            columnNames = new Vector();
            for (int col = 0; col < columnCount; ++col)
                columnNames.addElement(tableInfo.getColumnName(col));
        }
        return columnNames;
    }

    /**
     * Fires information obtained event to all listeners.
     */
    private void fireInfoObtained(InfoObtainedEvent e) {
        // The window is reopened here if the user closed it while it is meant to be visible.
        if (infoWindowVisible && !infoFrame.isVisible())
            infoFrame.setVisible(true);
        Vector dummyListeners;
        // Make a clone of the listener list to thread-proof this
        // method.
        synchronized (this) {
            // Iterating a copy lets listeners add or remove listeners during dispatch without
            // affecting this loop.
            dummyListeners = (Vector) infoListeners.clone();
        }

        // Fire the listeners.
        for (int i = 0, size = dummyListeners.size(); i < size; i++) {
            InfoObtainedListener l = (InfoObtainedListener) dummyListeners.elementAt(i);
            l.infoObtained(e);
        }
    }

    private boolean isLayerInZoomRange(Layer layer, double zoom) {
        // Zoom limits are exclusive: with min 10 and max 100, a zoom of exactly 10 or 100 is out
        // of range.
        return layer.isVisible() && (!layer.isZoomLayer() || layer.isZoomLayer() && layer.getZoomMin() < zoom && zoom < layer.getZoomMax());
    }

    /************
     *LayersChangeListener methods
     *************/
    public void layersChange(LayersChangeEvent lce) {
        MapJ Mapl = (MapJ) lce.getSource();
        Layers layers = Mapl.getLayers();
        // The tool is enabled only while the map has at least one layer.
        this.setEnabled(layers.size() > 0);
    }

}
