/*
 * Keeps a white Swing panel filled with the legend components of every theme on every layer of a
 * MapJ, and keeps it in step by listening at three levels: the MapJ for layer changes, each
 * layer's ThemeList for themes added or removed, and each Theme for changes to its "Legend"
 * property. setMapJ, called directly or through setVisualMapJ, does the first fill via
 * refreshLegends and only then subscribes to layer changes. The three callbacks then add or remove
 * legend components and redo layout. removeVisualMapJ drops those subscriptions and clears both
 * references, after which another VisualMapJ or MapJ may be attached.
 */
package com.zalberio.beans.legend;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.legend.ThemeLegend;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.theme.ThemeListEvent;
import com.zalberio.theme.ThemeListListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
 * This Bean provides a container for the theme legends of the layers of a MapJ object
 *
 */
public class LegendContainer
        extends JPanel
        implements Serializable, PropertyChangeListener, ThemeListListener, LayersChangeListener {

    /**
     * Supplies the messages for the two exceptions thrown below; the bundle is loaded once when
     * the class initialises, so a missing bundle makes class loading fail.
     */
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

    /**
     * Source of layers and themes; null until setMapJ or setVisualMapJ runs, and refreshLegends
     * requires it to be non-null.
     */
    private MapJ mapJ = null;
    /**
     * Once set, it pins the MapJ: setVisualMapJ refuses a second one and setMapJ accepts only this
     * bean's own MapJ, until removeVisualMapJ clears it.
     */
    private VisualMapJ visualMapJ = null;

    /**
     *  Creates the container, optionally with a layout, and attaches it to a VisualMapJ found in the parent window.
     */
    public LegendContainer(Window parent, LayoutManager layout) {
        setBackground(Color.white);
        if (layout != null) {
            setLayout(layout);
        }
        // Without a parent window nothing is attached, and setVisualMapJ or setMapJ must be called
        // before any legend appears.
        if (parent != null) {
            findVisualMapJ(parent);
        }
    }

    public LegendContainer(Window parent) {
        this(parent, null);
    }

    public LegendContainer(LayoutManager layout) {
        this(null, layout);
    }

    public LegendContainer() {
        this(null, null);
    }

    private void findVisualMapJ(Window parent) {
        Container container = null;
        // Swing windows keep their children in the content pane, so the search runs there; plain
        // AWT windows are searched directly. Only direct children are checked, not nested
        // containers.
        if (parent instanceof RootPaneContainer) {
            container = ((RootPaneContainer) parent).getContentPane();
        } else {
            container = parent;
        }
        Component[] components = container.getComponents();
        int size = components.length;
        for (int i = 0; i < size; i++) {
            if (components[i] instanceof VisualMapJ) {
                // The first VisualMapJ found is attached; a later one makes setVisualMapJ throw,
                // which is swallowed here, so the first one stays.
                try {
                    setVisualMapJ((VisualMapJ) components[i]);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public void setVisualMapJ(VisualMapJ theVisualMapJ) throws Exception {
        // A VisualMapJ can be attached only once; removeVisualMapJ must run before another one is
        // accepted.
        if (visualMapJ != null) {
            throw new Exception(strings.getString("Cannot_override_VisualMapJ"));
        }
        // Assigned before setMapJ so that setMapJ's consistency check compares the MapJ with
        // itself and passes.
        visualMapJ = theVisualMapJ;
        setMapJ(visualMapJ.getMapJ());
    }

    public void removeVisualMapJ() {
        // Mirrors refreshLegends and setMapJ by removing the same listeners from the current
        // layers and themes. Legend components already added stay in the panel.
        if (mapJ != null) {
            mapJ.removeLayersChangeListener(this);
            Layers layers = mapJ.getLayers();
            for (int i = 0; i < layers.size(); i++) {
                ThemeList themeList = layers.elementAt(i).getThemeList();
                themeList.removeThemeListListener(this);
                for (int j = 0; j < themeList.size(); j++) {
                    themeList.elementAt(j).removePropertyChangeListener(this);
                }
            }
        }
        visualMapJ = null;
        mapJ = null;
    }

    public void setMapJ(MapJ theMapJ) throws Exception {
        if (visualMapJ != null) {
            // With a VisualMapJ attached, only the MapJ it holds is accepted, compared with
            // equals.
            if (!theMapJ.equals(visualMapJ.getMapJ())) {
                throw new Exception(strings.getString("Invalid_MapJ_Reference"));
            }
        }
        mapJ = theMapJ;
        // Legends are filled before the layers listener is added, so layer events arrive only once
        // the panel reflects the current layers.
        refreshLegends();
        mapJ.addLayersChangeListener(this);
    }

    public void layersChange(LayersChangeEvent theEvent) {
        Layer theLayer = theEvent.getLayer();
        // A null layer means the layer set as a whole changed: the panel is emptied and rebuilt
        // from the current layers.
        if (theLayer == null) {
            removeAll();
            validate();
            repaint();
            refreshLegends();
        } else {
            ThemeList themeList = theLayer.getThemeList();
            // Added layers are subscribed to; a removed layer is unsubscribed and its legends go.
            if (theEvent.getEventName().equals("LayerAdded")) {
                // Only the theme list is subscribed; legends of themes already on the added layer
                // are not added here.
                themeList.addThemeListListener(this);
            } else if (theEvent.getEventName().equals("LayerRemoved")) {
                themeList.removeThemeListListener(this);
                for (int j = 0; j < themeList.size(); j++) {
                    Theme theme = themeList.elementAt(j);
                    theme.removePropertyChangeListener(this);
                    if (theme.getLegend() != null) {
                        remove(theme.getLegend());
                    }
                }
                validate();
                repaint();
            }
        }
    }

    public void themeListChanged(ThemeListEvent theEvent) {
        Theme[] themes = theEvent.getThemes();
        String type = theEvent.getEventType();
        // Events without themes are ignored. For an added theme only the first array entry is
        // handled, while removals handle every entry.
        if (themes == null) {
            return;
        }
        if (type.equals("ThemeAdded")) {
            ThemeLegend legend = themes[0].getLegend();
            if (legend != null) {
                add(legend);
                validate();
                repaint();
            }
            // Subscribed even when the theme has no legend yet, so a legend set later still
            // arrives through propertyChange.
            themes[0].addPropertyChangeListener(this);
        } else if (type.equals("ThemeRemoved") || type.equals("ThemesRemoved")) {
            for (int i = 0; i < themes.length; i++) {
                ThemeLegend legend = themes[i].getLegend();
                if (legend != null) {
                    remove(legend);
                }
            }
            validate();
            repaint();
        }
    }

    public void propertyChange(PropertyChangeEvent theEvent) {
        // Only the "Legend" property matters. A non-null new legend is added; the old one is
        // removed only when the new value is null.
        if (theEvent.getPropertyName().equals("Legend")) {
            ThemeLegend newLegend = (ThemeLegend) theEvent.getNewValue();
            if (newLegend != null) {
                add(newLegend);
            } else {
                ThemeLegend oldLegend = (ThemeLegend) theEvent.getOldValue();
                if (oldLegend != null) {
                    remove(oldLegend);
                }
            }
            validate();
            repaint();
        }
    }

    /**
     * Subscribes to every theme list and theme in the MapJ and adds each existing legend in layer,
     * then theme order. Layout and repaint are redone only when at least one legend was added.
     */
    protected void refreshLegends() {
        Layers layers = mapJ.getLayers();
        boolean refresh = false;
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.elementAt(i);
            ThemeList themeList = layer.getThemeList();
            themeList.addThemeListListener(this);
            for (int j = 0; j < themeList.size(); j++) {
                Theme theme = themeList.elementAt(j);
                ThemeLegend legend = theme.getLegend();
                if (legend != null) {
                    add(legend);
                    refresh = true;
                }
                theme.addPropertyChangeListener(this);
            }
        }
        if (refresh) {
            validate();
            repaint();
        }
    }

}
