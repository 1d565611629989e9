package com.zalberio.beans.tools;

import com.zalberio.beans.layercontrol.LayerControl;
import com.zalberio.beans.vmapj.VisualMapJ;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A toolbar class for container Map tools.
 * <p/>
 * The map tools, the layer control and the other actions added to the
 * MapToolBar are attached to the VisualMapJ found in its parent container.
 */
public class MapToolBar extends JToolBar implements java.io.Serializable {

    /**
     * Initial capacity of the hash table storing the map tool and button
     * associations.
     */
    private static final int INITIAL_CAPACITY = 20;

    /**
     * Button Margin
     */
    private static final Insets BUTTON_MARGIN = new Insets(1, 1, 1, 1);

    /**
     * Map tools and the buttons created for them; the MapTool instance is
     * the key and the button the value.
     */
    private Hashtable mapToolButtons = new Hashtable(INITIAL_CAPACITY);

    /**
     * Hashtable for holding all other buttons except for the layerControl button.
     */
    private Hashtable otherButtons = new Hashtable(INITIAL_CAPACITY);

    /**
     * The parent of this toolbar, looked up on the first paint.
     */
    private Container parentContainer = null;

    private LayerControl layerControl = null;

    private JButton layerControlButton = null;

    /**
     * Constructs a toolbar with the default map tools and a layer control.
     */
    public MapToolBar() {

        this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        this.add(new ZoomInMapTool2());
        this.add(new ZoomOutMapTool());
        this.add(new PanMapTool());
        this.add(new RulerMapTool());
        this.add(new InfoMapTool());

        // Add layer control
        this.add(new LayerControl());

    }

    /**
     * Constructs a Map Tool Bar with a given vector.
     * If vector is null, then no Map Tool is added.
     *
     * @param tools vector containing the map tool actions to add.
     */
    public MapToolBar(Vector tools) {

        this((List) tools);
    }

    /**
     * Constructs a Map Tool Bar with a given list.
     * If list is null, then no Map Tool is added.
     *
     * @param tools list containing the map tool actions to add.
     */
    public MapToolBar(List tools) {

        this.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        setMapTools(tools);
    }


    // Overrides javax.swing.JToolBar.add(Action action).
    // Keeps track of the button created for each added action.
    public JButton add(Action action) {

        // Each button is stored by its action so it can be removed later or attached to the
        // VisualMapJ on paint.
        JButton button = super.add(action);
        button.setMargin(BUTTON_MARGIN);
        button.setToolTipText((String) action.getValue(action.SHORT_DESCRIPTION));

        if (action instanceof MapTool) {
            mapToolButtons.put(action, button);
        } else if (action instanceof LayerControl) {
            // Only one layer control is kept; adding another replaces the old button.
            if (layerControl != null) {
                removeLayerControl(layerControl); // remove old layer control
            }
            layerControl = (LayerControl) action;
            layerControlButton = button;
        } else {
            otherButtons.put(action, button);
        }
        return button;
    }

    /**
     * Returns false when the tool was never added.
     */
    public boolean removeMapTool(MapTool mapTool) {

        JButton button = (JButton)
                mapToolButtons.remove(mapTool);

        boolean success = button != null;

        if (success) {
            remove(button);
        }

        return success;

    }

    public boolean removeLayerControl(LayerControl layerControl) {

        if (this.layerControl != null && this.layerControl.equals(layerControl)) {
            remove(layerControlButton);
            this.layerControlButton = null;
            this.layerControl = null;
            return true;
        }
        return false;
    }

    public void removeAllMapTools() {

        Enumeration values = mapToolButtons.elements();
        while (values.hasMoreElements()) {
            remove((JButton) values.nextElement());
        }
        // Only map tool buttons are removed; the layer control and other buttons stay.
        mapToolButtons.clear();
    }

    public Enumeration getMapTools() {

        return mapToolButtons.keys();
    }

    public LayerControl getLayerControl() {

        return this.layerControl;
    }

    /**
     * Sets the map tools to be used on the toolbar.
     *
     * @param mapTools the list of map tools to be used on the toolbar.  This
     *                 function will remove any old map tools that were used previously.
     */
    public void setMapTools(Vector mapTools) {

        setMapTools((List) mapTools);
    }

    /**
     * Sets the map tools to be used on the toolbar.
     *
     * @param mapTools the list of map tools to be used on the toolbar.  This
     *                 function will remove any old map tools that were used previously.
     */
    public void setMapTools(List mapTools) {

        // A null list leaves the current tools in place instead of clearing them.
        if (mapTools == null) {
            return;
        }

        removeAllMapTools();

        Iterator iterator = mapTools.iterator();
        while (iterator.hasNext()) {
            Object object = iterator.next();
            // Elements that are not MapTools are skipped without error.
            if (object instanceof MapTool && object instanceof Action) {
                this.add((Action) object);
            }
        }
    }

    /**
     * Overriden paint method to only call initiation stuff once.
     */
    public void paint(Graphics g) {

        super.paint(g);

        // do initalization once,
        // since we have to check if it's been done or not, and this is the best place
        if (parentContainer == null) {
            parentContainer = getParent();
            VisualMapJ theVisualMapJ = findVisualMapJ();
            // With no VisualMapJ sibling the toolbar stays unlinked, and parentContainer being set
            // stops further attempts.
            if (theVisualMapJ != null) {
                // Add all map tools and other tools to VisualMapJ.
                // This will make all map tools AND the set layer control
                // to get a hold of the current mapJ through its VisulMapJ.

                Enumeration keys = mapToolButtons.keys();
                while (keys.hasMoreElements()) {
                    theVisualMapJ.add((MapTool) keys.nextElement());
                }

                if (layerControl != null) {
                    try {
                        layerControl.setVisualMapJ(theVisualMapJ);
                    } catch (Exception ex) {
                    }
                }

                keys = otherButtons.keys();
                while (keys.hasMoreElements()) {
                    theVisualMapJ.add((AbstractAction) keys.nextElement());
                }
            }
        }
    }


    /**
     * Searches for a component in the container that is a VisualMapJ.
     */
    protected VisualMapJ findVisualMapJ() {
        // Only direct children of the parent are searched, and the first VisualMapJ wins.
        Component[] children = parentContainer.getComponents();
        for (int i = 0, length = children.length; i < length; ++i) {
            if (children[i] instanceof VisualMapJ) {
                return (VisualMapJ) children[i];
            }
        }
        return null;
    }
}
