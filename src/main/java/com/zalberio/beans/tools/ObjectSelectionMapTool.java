/*
 * Selects map features under a mouse click: mouseClicked converts the point to map coordinates,
 * searches the selectable layers in list order, and adds the hits to each layer's selection theme.
 * Shared fields carry one click's state: replaceSelection decides whether old selections are
 * cleared, and selectableLayers collects the layers whose selection changed, which are reported
 * through support after the loop. Only clicks act, and layersChange enables the tool while the map
 * has layers.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.SearchType;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.graphics.Rendition;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.util.DoublePoint;

import java.io.Serializable;
import java.util.Vector;

public class ObjectSelectionMapTool extends SelectionMapTool
implements LayersChangeListener, MapMouseListener, Serializable {
    /**
     * The tool starts disabled until layersChange reports at least one layer.
     */
    public ObjectSelectionMapTool() {
        unselectedIcon = IconLoader.create("/images/select.gif", this.getClass());
        selectedIcon = IconLoader.create("/images/selects.gif", this.getClass());

        putValue(SMALL_ICON, unselectedIcon);
        putValue(SHORT_DESCRIPTION,
            resourceBundle.getString("Selection"));
        setEnabled(false);
    }

    public void mouseClicked(MapMouseEvent event) {
        // A shift-click adds to the existing selections, while a plain click replaces them.
        replaceSelection = !event.isShiftDown();
        // Reset on each click so the fired event lists only the layers this click changed.
        selectableLayers.removeAllElements();

        VisualMapJ vmj = (VisualMapJ)event.getSource();
        vmj.interruptRenderer();
        MapJ mapJ = vmj.getMapJ();
        Layers layers = null;
        Layer layer = null;

        FeatureSet featureSet = null;

        try {
            DoublePoint dp = mapJ.transformScreenToNumeric(event.getDoublePoint());
            layers = mapJ.getLayers();

            // In FIRST mode this becomes the index of the first layer with a non-empty hit, which
            // ends the loop.
            int firstLayerSelection = -1;
            for (int i = 0; i < layers.size(); i++) {

                layer = layers.elementAt(i);

                if (layer.getName().equals(selectionLayerName) || !layer.isSelectable())
                    continue;

                // Hidden layers are not searched, but a replacing click still clears them, and
                // such a layer is listed only if clearing changed its selection.
                if (isHiddenAtScale(layer, mapJ.getZoom())) {
                    if (replaceSelection && clearLayerSelection(layer))
                        selectableLayers.addElement(layer);
                    continue;
                }

				QueryParams qp = new QueryParams(
					true, true, true, false,
					false, SearchType.entire);

				featureSet = layer.searchAtPoint(
					new Vector<>(), dp, qp);

                if (featureSet == null) {
                    continue;
                }

                // Wrapped because the set is read more than once: for the rendition, by
                // selection.add, and again after rewind for the FIRST check.
                if (!featureSet.isRewindable())
                    featureSet = new RewindableFeatureSet(featureSet);

                // A selectionThemeType of 2 skips theme setup, 0 styles the theme from non-empty
                // hits, and any other case uses the default rendition.
                if (selectionThemeType != 2) {
                    Rendition rendition;
                    if (selectionThemeType == 0 && !isEmptyFeatureSet(featureSet)) {
                        rendition = buildSelectionRendition(featureSet);
                    } else
                        rendition = createSelectionRendition();

                    if (rendition != null)
                        ensureSelectionTheme(layer, rendition);
                }

                SelectionTheme sTheme = findSelectionTheme(layer);
                if (sTheme != null) {
                    Selection selection = sTheme.getSelection();

                    boolean addToSelection = false;
                    // A layer is listed if either clearing or adding changed it, so clearing
                    // counts even when the click hits nothing.
                    if (replaceSelection)
                        addToSelection |= selection.clear();
					addToSelection |= selection.add(featureSet);

                    if (addToSelection)
                        selectableLayers.addElement(layer);
                }

                // Example: with layers A, B and C and a click that hits only B, A is empty and B
                // is not, so the index becomes 1 and C is never searched.
                if (selectionMode == SelectionMode.FIRST) {
                    featureSet.rewind();
                    if (!isEmptyFeatureSet(featureSet))
                        firstLayerSelection = i;
                }

				// We are done with the FeatureSet, so clean up.
				featureSet.dispose();
				// Setting this to null stops the catch block from disposing the same set again.
				featureSet = null;

                if (firstLayerSelection >= 0) {
                    if (replaceSelection)
                        collectSelectableLayers(layers, firstLayerSelection);
                    break;
                }
            }

            layer = mapJ.getLayers().getLayer(selectionLayerName);
            applyLayerSelection(layer);

            support.fireSelectionToolEvent(selectableLayers);
        }
        catch (Exception e) {
            // On failure no event is fired, and a set still held is disposed, ignoring any error
            // that raises.
            e.printStackTrace();
            try {
                if (featureSet != null) {
                    featureSet.dispose();
                    featureSet = null;
                }
            }
            catch (Exception e1) {
            }
        }

        // Repaints even after a failure, showing any selections changed before it.
        vmj.repaint();
    }

    public void mousePressed(MapMouseEvent event) {
    }

    public void mouseReleased(MapMouseEvent event) {
    }

    public void mouseDragged(MapMouseEvent event) {
    }

    public void mouseEntered(MapMouseEvent event) {
    }

    public void mouseExited(MapMouseEvent event) {
    }

    public void mouseMoved(MapMouseEvent event) {
    }

    // clears the selection layer when the selection is being replaced
    private void applyLayerSelection(Layer layer) throws Exception {
        if (layer == null)
            return;
        if (replaceSelection)
            removeSelectedFeatures(layer);
    }
    
    public void layersChange(LayersChangeEvent layersChangedEvent) {
    // Throws ClassCastException if the event source is not a MapJ.
    setEnabled(((MapJ)layersChangedEvent.getSource()).getLayers().size() > 0);
    }
}
