package com.zalberio.xmlprot.labelxml;

import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.util.Verify;
import com.zalberio.xmlprot.ProtocolRequestType;

import java.awt.Color;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jdom.DocType;
import org.jdom.Element;

/**
 * Builds a map image request (<code>RequestEnvelope/MapImageRequest</code>) from the current
 * state of a MapJ: the display coordinate system, the map bounds, the image conditions and one
 * <code>MapImageRequestLayer</code> for each visible layer. Renderers call {@link #build()}.
 */
public class ImageRequestComposer extends JDOMComposer {

    /**
     * A JDOM DocType can belong to only one Document, so getDocType hands out clones of this
     * shared instance.
     */
    private static final DocType docType = new DocType("RequestEnvelope", ProtocolRequestType.mapImage.getCurrentDTD());

    private MapJ mapj;
    private int numberOfColors;
    private Color backgroundColor;
    private String mimeType;

    private ImageRequestComposer(MapJ mapj, int numberOfColors, Color backgroundColor, String mimeType) {
        this.mapj = mapj;
        this.numberOfColors = numberOfColors;
        this.backgroundColor = backgroundColor;
        this.mimeType = mimeType;
    }

    /**
     * Creates a composer for an image of the map's device bounds.
     * @param mapj the map to render
     * @param numberOfColors the number of colours of the image
     * @param backgroundColor the background colour
     * @param mimeType the image format
     */
    public static ImageRequestComposer create(MapJ mapj, int numberOfColors, Color backgroundColor, String mimeType) {
        Verify.notNull(mapj, "mapj");
        return new ImageRequestComposer(mapj, numberOfColors, backgroundColor, mimeType);
    }

    public DocType getDocType() {
        return (DocType) docType.clone();
    }

    public Element build() throws Exception {
        Element request = new Element("MapImageRequest");
        request.setAttribute("MI_XMLProtocolVersion", ProtocolRequestType.mapImage.getCurrentVersionHeader());

        request.addContent(MapCommonElements.createMapCoordSys(mapj.getDisplayCoordSys()));
        request.addContent(MapCommonElements.createMapBounds(mapj));
        DoubleRect device = mapj.getDeviceBounds();
        // The casts truncate. Example: a device width of 640.7 gives 640.
        request.addContent(MapCommonElements.createImageConditions((int) device.width(), (int) device.height(),
                mimeType, numberOfColors, 0, backgroundColor));

        Element layerList = new Element("MapImageRequestLayerList");
        VisibleLayerIterator it = new VisibleLayerIterator(mapj);
        while (it.hasNext()) {
            Layer layer = (Layer) it.next();
            // Levels are the layer positions, starting at 1 for the top layer.
            Element layerElement = MapLayerXmlCodec.createImageRequestLayer(layer, it.index + 1, mapj);
            // A layer that the codec returns null for is left out, but its level is still used up.
            if (layerElement != null) {
                layerList.addContent(layerElement);
            }
        }
        request.addContent(layerList);

        return new Element("RequestEnvelope").addContent(request);
    }

    /**
     * Iterator over a MapJ's Layers.  Layers that are not visible, and zoom
     * layers whose zoom range does not include the current zoom, are skipped.
     * Note that <code>hasNext</code> advances to the next matching layer.
     */
    private static final class VisibleLayerIterator implements Iterator {
        private MapJ mapj;
        private int index;
        private boolean hasMore;
        private int layerCount;

        public VisibleLayerIterator(MapJ mapj) {
            // The layer count is fixed here, so layers added later are not visited.
            this(mapj, mapj.getLayers().size());
        }

        public VisibleLayerIterator(MapJ mapj, int layerCount) {
            Verify.notNull(mapj, "mapj");
            this.mapj = mapj;
            index = -1;
            // Starts true so that the first hasNext scans from the top.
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
                    // index stays on the matching layer, which next then returns.
                    break;
                }
                // Once index reaches layerCount, hasMore becomes false and stays false.
                hasMore = index < layerCount;
            }
            return hasMore;
        }

        public Object next() {
            if (!hasMore) {
                throw new NoSuchElementException();
            }
            // next does not advance, so two calls in a row return the same layer.
            return mapj.getLayers().elementAt(index);
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
