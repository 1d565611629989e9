package com.zalberio.xmlprot.labelxml;

import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.Verify;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over a MapJ's Layers.  Layers that are not visible, and zoom
 * layers whose zoom range does not include the current zoom, are skipped.
 * Note that <code>hasNext</code> advances to the next matching layer.
 */
final class ImageRequestComposer$VisibleLayerIterator implements Iterator {
    private MapJ mapj;
    private int index;
    private boolean hasMore;
    private int layerCount;

    public ImageRequestComposer$VisibleLayerIterator(MapJ mapj) {
        // The layer count is fixed here, so layers added later are not visited.
        this(mapj, mapj.getLayers().size());
    }

    public ImageRequestComposer$VisibleLayerIterator(MapJ mapj, int layerCount) {
        Verify.notNull(mapj, "mapj");
        this.mapj = mapj;
        index = -1;
        hasMore = true;
        this.layerCount = layerCount;
    }

    public boolean hasNext() {
        if (hasMore) {
            // Each call moves past the current layer, so call hasNext exactly once before each
            // next.
            while (++index < layerCount) {
                Layer layer = mapj.getLayers().elementAt(index);
                if (!layer.isVisible()) {
                    continue;
                }
                try {
                    // A zoom layer is kept only when the map zoom lies within its min and max,
                    // both ends inclusive.
                    if (layer.isZoomLayer()
                            && (!(mapj.getZoom() >= layer.getZoomMin()) || !(mapj.getZoom() <= layer.getZoomMax()))) {
                        continue;
                    }
                }
                catch (Exception e) {
                    // Ends the iteration so later calls return false.
                    hasMore = false;
                    throw new MapXtremeRuntimeException(e);
                }
                break;
            }
            hasMore = index < layerCount;
        }
        return hasMore;
    }

    public Object next() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        return mapj.getLayers().elementAt(index);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
