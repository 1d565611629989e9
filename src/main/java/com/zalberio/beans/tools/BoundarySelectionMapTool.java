package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.util.FeatureImpl;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.util.DoublePoint;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.Action;

/**
 * A map tool that helps the user select features contained by a closed boundary.
 * On each mouse click the tool tries to find a closed boundary at the click point.
 * It then finds the features that are contained in the boundary and implements
 * the current selection mode.
 */

public class BoundarySelectionMapTool extends ConfiningSelectionMapTool implements LayersChangeListener {

  /**
   * Set by findBoundary: the region found at the last click, or null when none was found, and the
   * index of the layer it came from, or -1.
   */
  Feature boundaryFeature = null;
  int boundaryLayerIndex = -1;

  public BoundarySelectionMapTool() {
    super();

    unselectedIcon = IconLoader.create("/images/boundary.gif", getClass());
    selectedIcon = IconLoader.create("/images/boundarys.gif", getClass());
    this.putValue(Action.SMALL_ICON, unselectedIcon);
    this.putValue(Action.SHORT_DESCRIPTION, resourceBundle.getString("Boundary_Selection"));
    this.setEnabled(false);
  }

  /**
   * Holding Shift adds to the existing selections and a plain click replaces them. A click that
   * finds no region, or whose search throws, leaves all selections as they were.
   */
  public void mouseClicked(MapMouseEvent me) {
    // change to logical inverse of isShiftDown()
    replaceSelection = !me.isShiftDown();

    VisualMapJ vm = (VisualMapJ) me.getSource();
    MapJ mapj = vm.getMapJ();
    DoublePoint clickpoint = me.getDoublePoint();

    try {
      findBoundary(mapj, clickpoint);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    // if a boundary wasn't found then return
    if (boundaryFeature == null)
      return;

    applySelection(vm);

    vm.repaint();
  }

  protected void findBoundary(MapJ mapj, DoublePoint p) throws Exception {
    FeatureSet fs = null;
    // Both fields are reset first, so an empty or failed search never leaves the previous click's
    // boundary in place.
    boundaryFeature = null;
    boundaryLayerIndex = -1;

    try {
      DoublePoint numPoint = mapj.transformScreenToNumeric(p);

      Layers layers = mapj.getLayers();
      int nLayers = layers.size();
      Vector layerSet = new Vector();

      // Layers are tried from index 0 upward, and only the first feature hit in each layer is
      // tested. The first layer whose first hit is a region supplies the boundary.
      for (int i = 0; i < nLayers; i++) {
        Layer l = layers.elementAt(i);
        if (l.getName().equals(selectionLayerName))
          continue;

        //ignore invisible layers
        if (!l.isVisible())
          continue;
        // check for zoom scale range
        if (l.isZoomLayer()) {
          double zoom = mapj.getZoom();

          // Here a zoom equal to either limit still counts as in range.
          if (zoom > l.getZoomMax() || zoom < l.getZoomMin())
            continue;
        }

        fs = l.searchAtPoint(layerSet, numPoint, null);
        if (fs == null)
          continue;

        Feature f = fs.getNextFeature();
        // if it's an area (geometry type 3) then we've found the boundary polygon
        if (f != null && f.getGeometry() != null && f.getGeometry().getType() == Geometry.TYPE_REGION) {
          // found it so set the member variable and return the fs
          FeatureImpl wkfi = new FeatureImpl(f);

          // set the rendition to completely transparent
          Rendition wr = new RenditionImpl();
          wr.setValue(Rendition.FILL_OPACITY, new Float(0.0));
          wkfi.setRendition(wr);

          // give the feature some random attributes
          Attribute[] atts = createRandomAttributes();
          wkfi.setAttributes(atts);
          wkfi.setPrimaryKey(new PrimaryKey(atts));

          // fs is still set when the following return runs, so the finally block disposes it. The
          // boundary copy is taken from f before that happens.
          boundaryFeature = new FeatureImpl(wkfi);
          boundaryLayerIndex = i;
          return;
        } else
          fs.dispose();
        // Cleared so the finally block does not dispose a set that was already disposed above.
        fs = null;
        // else continue on down the layers...
      }
    } // end of try
    finally {
      if (fs != null)
        fs.dispose();
    }

    return;
  }

  public void paintOnMap(Graphics g) {
  }

  /**
   * Used to implement the current selection mode. Once the boundary shape
   * has been found this method can be used to select the layer features
   * that are within the boundary polygon.
   */
  protected void applySelection(VisualMapJ vm) {
    // selectedLayers is only used to notify the listeners for SelectionEvents
    selectableLayers.removeAllElements();

    // stop rendering of vm while we're busy
    vm.interruptRenderer();

    MapJ mapj = vm.getMapJ();
    FeatureSet rs = null;

    try {
      // get the geometry of the boundary feature
      Geometry g = boundaryFeature.getGeometry();
      Layers layers = mapj.getLayers();
      int relevantLayer = -1;

      // fetch features from layers that are on top of the boundary layer
      for (int i = 0; i < boundaryLayerIndex; i++) {
        Layer l = layers.elementAt(i);

        // do not fetch for the SELECTION layer!
        if (l.getName().equals(selectionLayerName))
          continue;
        // fetch only selectable layers
        if (!l.isSelectable())
          continue;

        // check for zoom scale range
        if (isHiddenAtScale(l, mapj.getZoom())) {
          // check Selection mode
          if (replaceSelection && clearLayerSelection(l)) {
            // notify change
            selectableLayers.addElement(l);
          }
          // In replace mode a layer hidden at this zoom still has its selection cleared, but it is
          // not searched.
          continue;
        }

        // search the layer for intersection with boundary feature
        rs = l.searchWithinRegion(new Vector(), g, new QueryParams(true, true, true, false, false, searchType));
        if (rs == null)
          continue;

        // apply style unless the selection theme mode (2) is active
        if (selectionThemeType != 2) {
          Rendition r;
          if (selectionThemeType == 0) {
            if (!rs.isRewindable())
              rs = new com.zalberio.dp.util.RewindableFeatureSet(rs);
            r = this.buildSelectionRendition(rs);
          } else
            r = this.createSelectionRendition();

          ensureSelectionTheme(l, r);
        }

        // add features that returned to selection
        SelectionTheme st = findSelectionTheme(l);
        if (st != null) {
          Selection s = st.getSelection();
          boolean notifyChange = false;

          // clear the selection if in replace mode.
          if (replaceSelection)
            notifyChange |= s.clear();

          // add features to selection
          if (selectionMode == SelectionMode.FIRST && !rs.isRewindable())
            rs = new com.zalberio.dp.util.RewindableFeatureSet(rs);
          notifyChange |= s.add(rs);
          if (notifyChange)
            selectableLayers.addElement(l);
        }

        // in FIRST selection mode remember this layer and stop
        if (selectionMode == SelectionMode.FIRST) {
          // s.add has already read rs, so rs is rewound before the emptiness test. In FIRST mode
          // it was wrapped above so that this rewind is possible.
          rs.rewind();
          if (!isEmptyFeatureSet(rs))
            relevantLayer = i;
        }

        rs.dispose();
        rs = null;
        // In FIRST mode the loop stops at the first layer with at least one feature inside the
        // boundary.
        if (relevantLayer >= 0)
          break;
      }

      // deselect features in relevant selectable layers above the current one
      if (replaceSelection) {
        int untilLayer;
        // With no hit the range ends just above the boundary layer: a boundary at index 3 gives 2.
        if (relevantLayer >= 0)
          untilLayer = relevantLayer;
        else
          untilLayer = boundaryLayerIndex - 1;
        collectSelectableLayers(layers, untilLayer);
      }

      if (saveAnnotation) {
        // add the boundary feature to the target layer
        Layer targetLayer = getSelectionLayer(mapj);
        addFeatureToLayer(boundaryFeature, targetLayer);
      }

      // Fires once per click and lists only the layers whose selection changed or was cleared.
      support.fireSelectionToolEvent(selectableLayers);

    } // end of try
    catch (Exception e) {
      e.printStackTrace();
      // A failure skips the event, and selections already changed on earlier layers stay changed.
      try {
        if (rs != null) {
          rs.dispose();
          rs = null;
        }
      } catch (Exception e2) {
      }
    }

    // Runs after both success and failure.
    vm.repaint();
  }

  /**
   * Adds the input feature to the input layer.
   *
   * @param feature The feature to be added.
   * @param layer The layer to add the feature to.
   */
  private void addFeatureToLayer(Feature feature, Layer layer) throws Exception {
    if (layer == null)
      return;

    // clear existing selection for the layer
    if (replaceSelection) {
      clearLayerSelection(layer);
    }

    // The key returned for the added feature is recorded in selectionKeys.
    PrimaryKey pKey = layer.addFeature(feature);
    // add key to the selected keys
    selectionKeys.addElement(pKey);
  }

  /**
   * LayersChangeListener method that ensures that the MapTool is only enabled
   * if there is at least one layer in the MapJ
   */
  public void layersChange(LayersChangeEvent event) {
    // The tool is disabled whenever the map has no layers.
    this.setEnabled(((MapJ) event.getSource()).getLayers().size() > 0);
  }
}
