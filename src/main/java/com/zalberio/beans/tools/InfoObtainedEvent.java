package com.zalberio.beans.tools;

import com.zalberio.dp.FeatureSet;

import java.util.Vector;

/**
 * When an info tool is clicked, and info is retrieved on the map feature,
 * the InfoObtainedEvent is dispatched.
 */
public class InfoObtainedEvent extends java.util.EventObject {

    protected Vector layerNames;
    protected Vector featureSets;

    /**
     * The vectors are kept by reference; InfoMapTool clears and refills them on the next click.
     */
    protected InfoObtainedEvent(Object source, Vector layerNames, Vector featureSets) {
        super(source);
        this.layerNames = layerNames;
        this.featureSets = featureSets;
    }

    /**
     * Returns the number of layers with results contained by the event.
     *
     * @return the number of layer names contained by the event
     */
    public int getSize() {
        // Both vectors have the same length, entry i of each describing one layer.
        return layerNames.size();
    }

    /**
     * @return String in layerNames at index location
     */

    public String getLayerName(int index) {
        return (String) layerNames.elementAt(index);

    }

    /**
     * @return FeatureSet in featureSets at index location
     */
    public FeatureSet getFeatureSet(int index) {
        return (FeatureSet) featureSets.elementAt(index);
    }

}
