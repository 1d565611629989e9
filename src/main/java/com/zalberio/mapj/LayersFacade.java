package com.zalberio.mapj;

import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.xmlprot.labelxml.MapLayerXmlCodec;

import java.io.InputStream;

import javax.naming.Context;

import org.jdom.Element;

/**
 * Provides a facade interface to the Layers class. Each method forwards
 * to the matching operation of the wrapped Layers instance.
 */
public class LayersFacade {

    protected Layers layers;
    
    /**
     * Facade constructor to encapsulate a Layers instance.
     * @param layers The Layers instance to add a facade interface to.
     */
    public LayersFacade(Layers layers) {
        super();
        this.layers = layers;
    }
    
    /**
     * Appends a Layer to the Layers collection.
     * @param dprov The DataProviderRef to the data source for this Layer.
     * @param tableDesc The TableDescHelper that describes the data source.
     * @param display True to trigger a map repaint, false to avoid display repainting.
     * @return Layer that was created and appended to the Layers collection.
     * @throws Exception if the Layer could not be created.
     */
    public Layer add(DataProviderRef dprov, TableDescHelper tableDesc, boolean display) throws Exception {
        // A null layer name is passed, so naming is left to Layers.addLayer.
        return layers.addLayer(dprov, tableDesc, null, display);
    }
    
    /**
     * Static method to add a Layer to a Layers instance with a given Layer name.
     * @param layers A Layers instance to add a Layer to.
     * @param dprov The DataProviderRef to the data source for this Layer.
     * @param tableDesc The TableDescHelper that describes the data source.
     * @param layerName String to be used as the newly created Layer name.
     * @param display True to trigger a map repaint, false to avoid display repainting.
     * @return Layer a reference to the newly created Layer.
     * @throws Exception if the Layer could not be created.
     */
    public final static Layer add (Layers layers, DataProviderRef dprov, TableDescHelper tableDesc, String layerName, boolean display) throws Exception {
        // Static form of add that takes the target Layers explicitly and sets the new layer's
        // name.
        return layers.addLayer(dprov, tableDesc, layerName, display);
    }
    
    /**
     * Setter for the thematic attributes for a Layer. This does not produce an event
     * since it operates on raw xml elements as parameters.
     * @param layer Layer to set the Theme for.
     * @param themeList Root of the theme elements in an xml Element.
     */
    public final static void setThemeListElement(Layer layer, Element themeList) { layer.setThemeElement(themeList); }

    /**
     * Setter for the thematic label attributes for a Layer. This does not produce an event
     * since it operates on raw xml elements as parameters.
     * @param layer Layer to set the Theme for.
     * @param labelThemeList Root of the theme elements in an xml Element.
     */
    public final static void setLabelThemeListElement(Layer layer, Element labelThemeList){ layer.setLabelThemeElement(labelThemeList); }
    
    /**
     * Adds an existing Layer into Layers.
     *
     * @param layer the Layer to add.
     * @param  display boolean parameter, set true if want the map display refresh
     */
    public void add(Layer layer, boolean display) { layers.appendLayer(layer, display); }

    /**
     * Loads an inputstream that specifies map definition information into a Layers
     * instance. The inserted Layers can be placed at a specific position in the
     * layer order of Layers at <b>insertIndex</b>.
     *
     * @param in the inputstream to load.
     * @param   displayCoordString specifies the display coordinate system.
     * @param  distanceUnitString - optional string specifying the distance units.
     * @param  insertIndex - optionally specifies a zero-based insertion index
     * into the Layers list.
     * @param  baseDir - the directory names mentioned in the map definition are relative to this directory.
     * @param display boolean parameter, set true if want the map display refresh
     *
     * @exception java.lang.Exception if the map definition could not be loaded.
     *
     * @see com.zalberio.mapj.MapJ#setDisplayCoordSys(CoordSys)
     */
    public void addMapDefinition(InputStream in, String displayCoordString, String baseDir, int insertIndex, String distanceUnitString, boolean display) throws Exception {
        // Argument order differs from this method's signature: baseDir comes before insertIndex,
        // and distanceUnitString after it.
        layers.loadStream(in, displayCoordString, baseDir, insertIndex, distanceUnitString, display);
    }

    /**
     * Inserts a new Layer into the Layers collection at the given position.
     *
     * @param  dprov - the DataProviderRef to the data source for this Layer.
     * @param  tableDesc - the TableDescHelper that describes the data source.
     * @param  insertIndex - the zero-based layer order to insert the Layer into.
     * @param  layerName - the Layer name to use.
     * @param display boolean parameter, set true if want the map display refresh
     *
     * @return the Layer object that was inserted
     *
     * @exception java.lang.Exception if the Layer could not be created.
     */
    public Layer insert(DataProviderRef dprov, TableDescHelper tableDesc, int insertIndex, String layerName, boolean display) throws Exception {
        // Unlike add, this places the new Layer at insertIndex rather than at the end.
        return layers.insertLayer(dprov, tableDesc, insertIndex, layerName, display);
    }

    /**
     * Creates a layer from a named resource and inserts it into Layers.
     * @param ctx the Context that references the layer definition.
     * @param layerName the name of the layer in the map.
     * @param laypos the zero-based index of the layer in the map name order.
     * @param display Boolean set to true if you want the Map to automatic repaint.
     * @return The newly added Layer.
     * @throws Exception throws any exception.  NamingException, etc.
     */
    public Layer insert(Context ctx, String layerName, int laypos, boolean display) throws Exception{
        // create the named layer, then insert it at the given position
        return layers.addLayerFromElement(MapLayerXmlCodec.createNamedLayer(ctx, layerName), laypos, display);
    }
    

    /**
     * Moves a Layer to a different position in the Map's layer order.
     *
     * @param  oldPosition - the Layer's current zero-based layer order.
     * @param  newPosition - the Layer's new zero-based layer order.
     * @param display boolean parameter, set true if want the map display refresh
     */
    public void move(int oldPosition, int newPosition, boolean display) { layers.moveLayer(oldPosition, newPosition, display); }
     
     /**
      * Remove a layer from Layers at the given index.
      * @param index zero-base index of the layer to remove from Layers.
      * @param display boolean parameter, set true if want the map display refresh
      *
      */
    public void remove(int index, boolean display) { layers.removeLayerAt(index, display); }

    /**
     * Remove a layer from Layers by giving the layer's name.
     *
     * @param layerName the name of the Layer to remove.
     * @param display boolean parameter, set true if want the map display refresh
     */
    public void remove(String layerName, boolean display) { layers.removeLayer(layerName, display); }

    /**
     * Removes all layers from the Map.
     * @param display boolean parameter, set true if want the map display refresh
     */
    public void removeAll(boolean display) { layers.removeAllLayers(display); }

    /**
     * Notifies listeners of a layers change without naming what changed, for callers that altered
     * layers through methods that fire no event, such as setThemeListElement.
     */
    public void fireUnspecifiedEvent() {
        // Reaches through the wrapped Layers to its map's dispatcher, so the wrapped Layers must
        // be attached to a map or this fails with a null reference.
        layers.map.layersChangeDispatcher.fireLayersChange("Unspecified", null);
    }

}
