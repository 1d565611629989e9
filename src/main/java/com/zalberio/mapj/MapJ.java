package com.zalberio.mapj;

import com.zalberio.coordsys.AffineTransform;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.coordsys.CoordTransform;
import com.zalberio.graphics.Renderer;
import com.zalberio.mapdefcontainer.MapDefContainer;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.MapXtremeRuntimeException;
import com.zalberio.xmlprot.XMLUtils;
import com.zalberio.xmlprot.labelxml.ImageRequestComposer;
import com.zalberio.xmlprot.labelxml.MapDefinitionLoader;
import com.zalberio.xmlprot.labelxml.MapDefinitionComposer;
import com.zalberio.xmlprot.labelxml.MapDefinitionUpgrader;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Properties;

import org.jdom.Document;

/**
 * Central MapXtreme object that manages various related fundamental operations.
 */
public class MapJ implements Serializable {
    /**
     * When true, callers may redraw after each change; kept as set, nothing in this class reads
     * it.
     */
    protected boolean autoUpdate = true;
    protected boolean dirty = false;

    /**
     * Zoom values closer than this count as equal, so float noise from a transform round trip
     * fires no "Zoom" event.
     */
    private static final double tolerance = 1.0e-10;

    /**
     * Set in the display system by setBounds, setZoomAndCenter and the offset and scale methods;
     * with deviceBounds it defines the view CoordSys.
     */
    private DoubleRect numericBounds;    //bounds in display coordinate system
    private DoubleRect deviceBounds;  //bounds in device coordinate system
    private LinearUnit distanceUnits = LinearUnit.meter;
    private CoordSys numericCoordSys = CoordSys.longLatWGS84;
    private CoordSys displayCoordSys = CoordSys.longLatWGS84;
    private Layers layers;
    private FeatureFactory featureFactory;
    private Properties applicationProperties = null;

    /**
     * Listener holders are transient and rebuilt in readObject, so registered listeners are
     * dropped by serialization.
     */
    transient private PropertyChangeSupport propertyChangeSupport;
    transient LayersChangeNotifier layersChangeDispatcher;

    /**
     * Lazily built caches. The view CoordSys depends on displayCoordSys, numericBounds and
     * deviceBounds; the inverse transform depends on the view and on numericCoordSys. Any change
     * to one of these must clear the matching caches.
     */
    private transient CoordSys cachedCoordSys = null;
    private transient CoordTransform cachedForwardTransform = null;
    private transient CoordTransform cachedInverseTransform = null;

    /**
     * Constructs a MapJ object.
     */
    public MapJ() {
        layers = new Layers(this);
        featureFactory = new FeatureFactory(this);
        propertyChangeSupport = new PropertyChangeSupport(this);
        layersChangeDispatcher = new LayersChangeNotifier(this);

        // Default view is the whole world in long/lat (360 by 180 degrees) on a 640 by 480 device
        // area.
        numericBounds = new DoubleRect(-180.0, -90.0, 180.0, 90.0);
        deviceBounds = new DoubleRect(0.0, 0.0, 640.0, 480.0);
    }


    /**
     * Gets the version number of the MapXtreme product suite.
     *
     * @return the version number of the MapXtreme product suite.
     */
    public static int getVersion() {
        return VersionInfo.getVersion();
    }


    /**
     * Gets the full version number of the MapXtreme product suite.
     *
     * @return the full version number of the MapXtreme product suite.
     */
    public static String getBuildNumber() {
        return VersionInfo.getFullVersion();
    }

    /**
     * Loads the layers and other rendering environment settings defined in the
     * map definition file with filename <var>file</var>.
     * 
     * @param file full path name of a map definition file.
     * @throws IOException if an I/O error occurs.
     * @throws FileNotFoundException if the specified file is not found.
     */
    public void loadMapDefinition(String file) throws IOException {
        loadMapDefinition(new FileInputStream(file));
    }

    /**
     * Loads the Mapdefinition from a supplied InputStream.
     */
    public void loadMapDefinition(InputStream input) throws IOException {
        parseMapDefinition(input, false);
    }

    /**
     * Clears the current layers only after the document has been parsed, so a stream that fails to
     * parse leaves the layers as they were. Any failure, including I/O, comes back as
     * MapXtremeRuntimeException.
     */
    protected void parseMapDefinition(InputStream input, boolean asLayerDef) throws IOException {
        MapDefinitionUpgrader mdu = new MapDefinitionUpgrader();
        try {
            Document doc = mdu.getDocument(input, asLayerDef);
            getLayers().removeAll();
            MapDefinitionLoader.loadMapDef(this, doc.getRootElement());
        } catch (Exception e) {
            throw new MapXtremeRuntimeException(e);
        }
        // Fired only on success; an exception above skips the notification.
        layersChangeDispatcher.fireLayersChange("MapDefLoaded", null);
    }

    /**
     * Loads a MapDefinition from a MapDefContainer.
     */
    public void loadMapDefinition(MapDefContainer container, String name) throws Exception {
        // The layers are also cleared inside parseMapDefinition; clearing here empties them even
        // when parsing fails. The stream is not closed if loading throws.
        String content = container.load(name);
        ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes(container.getEncoding()));
        getLayers().removeAll();
        loadMapDefinition(bais);
        bais.close();
    }

    /**
     * Loads layers from a geoset into a MapJ.
     *
     * @param filepath     the physical path of the geoset.
     * @param relativefile the relative path of the sub-geoset within the main geoset.
     * @param encoding     The character set name of the character encoding of the geoset to be used.
     * @throws IOException if an I/O error occurs.
     */
    public void loadGeoset(String filepath, String relativefile, String encoding) throws IOException {
        loadGeoset(new FileInputStream(filepath), relativefile, encoding);
    }

    /**
     * Loads layers from a geoset into a MapJ.
     *
     * @param is           the stream to read the geoset from.
     * @param relativeFile the relative path of the sub-geoset within the main geoset.
     * @param encoding     The character set name of the character encoding of the geoset to be used.
     * @throws IOException if an I/O error occurs.
     */
    public void loadGeoset(InputStream is, String relativeFile, String encoding) throws IOException {
        // Reads with the platform default charset; the encoding argument is only handed on to
        // GeosetReader.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            GeosetReader.loadGeoset(this, br, relativeFile, null, 0, encoding, true);
        } catch (IOException e) {
            // IOExceptions pass through unchanged; other failures become an IOException that keeps
            // only the message.
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        layersChangeDispatcher.fireLayersChange("MapDefLoaded", null);
    }


    /**
     * Save the current layers and rendering environment settings into a map definition file,
     * which provides a convenient way to save an existing map arrangement and display it later.
     * <p>
     * The map definition file has filename <var>file</var>.
     *
     * @param file path of the map definition file to be created.
     * @exception IOException if an I/O error occurs.
     * @exception Exception if an error occurred
     */
    public void saveMapDefinition(String file) throws Exception {
        // The stream is closed in finally whether writing succeeds or throws.
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            saveMapDefinition(stream);
        } catch (Exception e) {
            throw e;
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }


    /**
     * Save the current layers and rendering environment settings into a map definition file.
     *
     * @exception IOException if an I/O error occurs.
     * @exception Exception if an error occurred
     */
    public void saveMapDefinition(OutputStream outputStream) throws Exception {
        MapDefinitionComposer mapDef = new MapDefinitionComposer(this);
        mapDef.toStream(outputStream, XMLUtils.getXmlEncoding());
    }

    /**
     * Save the MapDefinition to a MapDefContainer.
     *
     * @param mapName The name of the MapDefinition to be saved.
     */
    public void saveMapDefinition(MapDefContainer mapDef, String mapName)
            throws Exception {
        // Both a null and an empty name are rejected before anything is written.
        if (mapName == null || mapName.equals(""))
            throw new IllegalArgumentException("A MapDefinition requires a valid map name");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MapDefinitionComposer defToWrite = new MapDefinitionComposer(this);
        defToWrite.toStream(baos, mapDef.getEncoding(),
                mapDef.isHumanReadable(),
                mapDef.isDoctypeIncluded());

        // Decodes with the container's encoding, the same one used to write the bytes.
        mapDef.save(mapName, baos.toString(mapDef.getEncoding()));
    }


    /**
     * Renders the map described by this MapJ object.
     * <p>
     * This object describes a view of the map, using the layers, labels,
     * and other features of the rendering settings, which have been set before the invocation.
     *
     * @param renderer an object that defines the renderer for the map.
     */
    public void render(Renderer renderer) throws Exception {
        // Builds the image request from the current state of this MapJ, with a white background
        // and the renderer's own image type.
        renderer.render(ImageRequestComposer.create(this,
                16777216,
                Color.white,
                renderer.getImageType()));
    }

    /**
     * Gets the Layers collection associated with this MapJ.
     *
     * @return the Layers collection associated with this MapJ.
     */
    public Layers getLayers() {
        return layers;
    }

    /**
     * Sets the zoom, keeping the current center.
     *
     * @param zoom the new zoom value.
     */
    public void setZoom(double zoom) throws Exception {
        // The center is read back from the current view before it is rebuilt, so it stays fixed
        // while the zoom changes.
        setZoomAndCenter(zoom, getCenter());
    }

    /**
     * Gets the zoom level in the distance units specified by <code>setDistanceUnits</code> method. If no
     * distance units have been set then meters are used.
     * The returned zoom level is the width that deviceBounds represents in the current distance unit.
     *
     * @return the zoom level in the distance units.
     */
    public double getZoom() throws Exception {
        // Zoom is measured across the horizontal midline of the device area. For a 640 pixel wide
        // view it is the distance from x=0 to x=640 at y=240, in distanceUnits.
        DoublePoint center = deviceBounds.center();
        double y = center.y;
        return getViewCoordSys().cartesianDistance(deviceBounds.xmin, y, deviceBounds.xmax, y, distanceUnits);
    }

    /**
     * Sets the linear units to use for the zoom level.
     *
     * @param units the linear units for the zoom level.
     * @see com.zalberio.unit.LinearUnit
     */
    public void setDistanceUnits(LinearUnit units) {
        LinearUnit oldValue = this.distanceUnits;
        // Throws NullPointerException if the current unit were null; a null argument is stored and
        // reports a change.
        boolean unitChanged = !oldValue.equals(units);
        this.distanceUnits = units;
        //Notify property change listeners
        if (unitChanged) {
            propertyChangeSupport.firePropertyChange("Units", oldValue, units);
        }
    }

    /**
     * Gets the linear units used for the zoom value.
     *
     * @return the linear units used for the zoom value.
     * @see com.zalberio.unit.LinearUnit
     */
    public LinearUnit getDistanceUnits() {
        return this.distanceUnits;
    }

    /**
     * Sets the coordinate system used for display, keeping the current zoom and center.
     *
     * @param coordSys a CoordSys object.
     */
    public void setDisplayCoordSys(CoordSys coordSys) throws Exception {
        if (coordSys == null)
            throw new IllegalArgumentException();

        // Zoom and center are read before the display system changes, because both depend on the
        // old view.
        double oldZoom = getZoom();
        DoublePoint oldCenter = getCenter();

        this.displayCoordSys = coordSys;
        //Invalidate the forward transform, because the display coordinate system has changed.
        invalidateForwardTransform();

        // Rebuilds numericBounds in the new display system, with the same zoom and center as
        // before.
        setZoomAndCenter(oldZoom, oldCenter);
    }

    /**
     * Gets the display coordinate system used by this MapJ object.
     *
     * @return the display coordinate system used by this MapJ object.
     */
    public CoordSys getDisplayCoordSys() {
        return this.displayCoordSys;
    }

    /**
     * Returns the reference to this instance's feature factory
     *
     * @return the factory for creating features of various shapes
     */
    public FeatureFactory getFeatureFactory() {
        return this.featureFactory;
    }

    /**
     * Sets the numeric coordinate system used for operations.
     *
     * @param coordSys a CoordSys object.
     */
    public void setNumericCoordSys(CoordSys coordSys) {
        if (coordSys == null)
            throw new IllegalArgumentException();

        //Save old value
        CoordSys oldValue = this.numericCoordSys;

        // No view reset here: the existing numericBounds and deviceBounds stay, and only the
        // numeric system in and out changes.
        this.numericCoordSys = coordSys;

        //Invalidate both the forward and inverse transforms, because they are defined
        //in terms of the numeric coordinate system.
        invalidateForwardTransform();
        invalidateInverseTransform();


        //Notify property change listeners
        if (!coordSys.equals(oldValue)) {
            // Fires after the transforms are invalidated, so listeners that query the map see the
            // new system.
            propertyChangeSupport.firePropertyChange("CoordSys", oldValue, coordSys);
        }
    }

    /**
     * Gets the numeric coordinate system used by this MapJ object.
     *
     * @return the numeric coordinate system used by this MapJ object.
     */
    public CoordSys getNumericCoordSys() {
        return this.numericCoordSys;
    }

    /**
     * Sets the center of the view by the specified DoublePoint object, keeping the current zoom.
     * <p>
     * The point <var>pt</var> is given in the numeric coordinate system.
     *
     * @param pt the center of the view; must not be null.
     */
    public void setCenter(DoublePoint pt) throws Exception {
        if (pt == null)
            throw new IllegalArgumentException();

        // getZoom() is read before any change, so the zoom is kept.
        setZoomAndCenter(this.getZoom(), pt);
    }

    /**
     * Gets the center of the view of the map.
     * <p>
     * The returned <var>DoublePoint</var> is the coordinate of the <var>center</var> of the viewing area, represented
     * in terms of the coordinate system specified by <code>getNumericCoordSys()</code>, which
     * is set by the <var>setNumericCoordSys()</var> method.
     *
     * @return the center of the view of the map.
     */
    public DoublePoint getCenter() throws Exception {
        // The device center passes through the inverse transform, giving numeric coordinates.
        return transformScreenToNumeric(deviceBounds.center());
    }

    /**
     * Sets the bounds of the map in the numeric coordinate system.
     *
     * @param bnds the boundary of the map.
     */
    public void setBounds(DoubleRect bnds) {
        if (bnds == null)
            throw new IllegalArgumentException();
        // Only a rectangle with no width and no height is rejected; a zero-height strip is
        // accepted.
        if (bnds.width() <= 0.0 && bnds.height() <= 0.0)
            throw new IllegalArgumentException("bounds specified must have a width or a height.");

        DoublePoint oldCenter = null;
        double oldZoom = 0.0;
        try {
            oldCenter = this.getCenter();
            oldZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the old values stay at their defaults
        }
        // Converts bnds from numeric into display coordinates and writes the result into
        // numericBounds in place.
        getForwardTransform().forward(bnds, numericBounds);

        invalidateViewCoordSys();

        DoublePoint newCenter = null;
        double newZoom = 0.0;
        try {
            newCenter = getCenter();
            newZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the new values stay at their defaults
        }
        //Notify property change listeners
        boolean centerChanged = oldCenter == null || !oldCenter.equals(newCenter);
        boolean zoomChanged = differsBeyondTolerance(oldZoom, newZoom, tolerance);
        if (centerChanged)
            propertyChangeSupport.firePropertyChange("Center", oldCenter, newCenter);
        if (zoomChanged)
            propertyChangeSupport.firePropertyChange("Zoom", new Double(oldZoom), new Double(newZoom));
    }

    /**
     * Gets the current map bounds visible on the map, according to the numeric coordinate
     * system set by the <var>setNumericCoordSys</var> method.
     *
     * @return the current view bounds.
     */
    public DoubleRect getBounds() throws Exception {
        DoubleRect rect = new DoubleRect();
        // The inverse transform maps device to numeric, so its forward() takes deviceBounds into
        // numeric bounds.
        getInverseTransform().forward(deviceBounds, rect);
        return rect;
    }


    /**
     * Sets the bounds in terms of the display device viewing area.
     *
     * @param bnds the boundary of the map.
     */
    public void setDeviceBounds(DoubleRect bnds) {
        // Copies the values in place; the caller's rectangle is not kept.
        deviceBounds.set(bnds);

        invalidateViewCoordSys();
    }

    /**
     * Gets the current rectangle in device coordinates that will be rendered by this map.
     *
     * @return the current device bounds.
     */
    public DoubleRect getDeviceBounds() {
        // Returns a copy, so changes by the caller do not reach the view.
        return new DoubleRect(deviceBounds);
    }

    /**
     * Converts the coordinates in the given DoublePoint object from the device coordinate system to the numeric
     * coordinate system.
     *
     * @param pt a DoublePoint object.
     * @return a new <var>DoublePoint</var> object that contains the numeric coordinate.
     */
    public DoublePoint transformScreenToNumeric(DoublePoint pt) throws Exception {
        DoublePoint pnt = new DoublePoint(pt);
        getInverseTransform().forward(pnt);
        return pnt;
    }

    /**
     * Converts the coordinates in the given DoubleRect from the device coordinate system to the numeric
     * coordinate system.
     *
     * @param rect a DoubleRect object.
     * @return a new <var>DoubleRect</var> object that contains the numeric coordinate.
     */
    public DoubleRect transformScreenToNumeric(DoubleRect rect) throws Exception {
        DoubleRect r = new DoubleRect(rect);
        getInverseTransform().forward(r);
        return r;
    }

    /**
     * Converts the coordinates in the given DoublePoint object from the numeric coordinate system to the device
     * coordinate system.
     *
     * @param pt a DoublePoint object.
     * @return a new <var>DoublePoint</var> object that contains the device coordinate.
     */
    public DoublePoint transformNumericToScreen(DoublePoint pt) throws Exception {
        DoublePoint pnt = new DoublePoint(pt);
        // inverse() of the device-to-numeric transform goes from numeric to device.
        getInverseTransform().inverse(pnt);
        return pnt;
    }

    /**
     * Converts the coordinates in the given DoubleRect from the numeric coordinate system to the device
     * coordinate system.
     *
     * @param rect a DoubleRect object.
     * @return a new <var>DoubleRect</var> object that contains the device coordinate.
     */
    public DoubleRect transformNumericToScreen(DoubleRect rect) throws Exception {
        DoubleRect r = new DoubleRect(rect);
        getInverseTransform().inverse(r);
        return r;
    }


    /**
     * Sets the zoom level and center of the view.
     * <p>
     * The center is given in the numeric coordinate system and the zoom
     * in the units set by <var>setDistanceUnits</var>.
     *
     * @param zoom   the zoom to be set.
     * @param center the center to be set.
     */
    public void setZoomAndCenter(double zoom, DoublePoint center) {
        // A zoom of zero or less is rejected before any state changes.
        if (zoom <= 0.0) {
            throw new IllegalArgumentException("Zoom must be greater than zero");
        }

        DoublePoint oldCenter = null;
        double oldZoom = 0.0;
        try {
            oldCenter = this.getCenter();
            oldZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the old values stay at their defaults
        }

        // Copies the center before forward() changes it in place, so the caller's point stays as
        // given.
        DoublePoint pnt0 = new DoublePoint(center);
        getForwardTransform().forward(pnt0);
        DoublePoint pnt1 = new DoublePoint(pnt0);

        // Spreads the two equal display points apart until they lie zoom distanceUnits apart
        // around the center, giving the new display bounds.
        displayCoordSys.adjustPointsUsingDistance(pnt0, pnt1, zoom, distanceUnits, true, true);

        numericBounds.set(pnt0, pnt1);

        invalidateViewCoordSys();

        //Notify property change listeners
        boolean centerChanged = !center.equals(oldCenter);
        boolean zoomChanged = differsBeyondTolerance(zoom, oldZoom, tolerance);
        if (centerChanged)
            propertyChangeSupport.firePropertyChange("Center", oldCenter, center);
        if (zoomChanged)
            propertyChangeSupport.firePropertyChange("Zoom", new Double(oldZoom), new Double(zoom));
    }

    /**
     * Returns the distance between two locations, represented in terms of the coordinate system specified
     * by <code>getNumericCoordSys()</code>, which is set by the <var>setNumericCoordSys</var> method.
     * <p>
     * The distance is determined by the distance units set by
     * <var>setDistanceUnits()</var> method.
     *
     * @param DoublePointA the first location.
     * @param DoublePointB the second location.
     */
    public double cartesianDistance(DoublePoint DoublePointA, DoublePoint DoublePointB) {
        return numericCoordSys.cartesianDistance(DoublePointA, DoublePointB, distanceUnits);
    }

    /**
     * Returns the distance between two locations, represented in terms of the setting of
     * <var>setNumericCoordSys</var> method.
     * <p>
     * The distance is calculated as
     * an arc along the surface of the earth and is determined by the distance units set by
     * <var>setDistanceUnits()</var> method.
     *
     * @param DoublePointA the first location.
     * @param DoublePointB the second location.
     */
    public double sphericalDistance(DoublePoint DoublePointA, DoublePoint DoublePointB) {
        return numericCoordSys.sphericalDistance(DoublePointA, DoublePointB, distanceUnits);
    }

    /**
     * Built on demand from displayCoordSys, numericBounds and deviceBounds. A new view makes the
     * inverse transform stale, so it is dropped too.
     */
    final protected CoordSys getViewCoordSys() throws Exception {
        if (cachedCoordSys == null) {
            cachedCoordSys = new CoordSys(displayCoordSys, numericBounds, deviceBounds);
            invalidateInverseTransform();
        }
        return cachedCoordSys;
    }


    /**
     * The inverse transform depends on the view, so both are cleared together.
     */
    private final void invalidateViewCoordSys() {
        cachedCoordSys = null;
        invalidateInverseTransform();
    }


    /**
     * Numeric to display. Depends only on the two coordinate systems, not on any bounds.
     */
    private final CoordTransform getForwardTransform() {
        if (null == cachedForwardTransform) {
            cachedForwardTransform = new CoordTransform(numericCoordSys, displayCoordSys);
        }
        return cachedForwardTransform;
    }

    private final void invalidateForwardTransform() {
        cachedForwardTransform = null;
    }

    /**
     * Device to numeric, going through the view CoordSys. Building it may first build the view.
     */
    private final CoordTransform getInverseTransform() throws Exception {
        if (null == cachedInverseTransform) {
            cachedInverseTransform = new CoordTransform(getViewCoordSys(), numericCoordSys);
        }
        return cachedInverseTransform;
    }

    private final void invalidateInverseTransform() {
        cachedInverseTransform = null;
    }

    /**
     * Shifts the map offset by (dx, dy) in <I>device coordinates</I>.
     *
     * @param dx the amount to offset the bounds in the horizontal direction, in device coordinates.
     * @param dy the amount to offset the bounds in the vertical direction, in device coordinates.
     */
    public void offset(double dx, double dy) throws Exception {
        DoublePoint oldCenter = null;
        double oldZoom = 0.0;
        try {
            oldCenter = getCenter();
            oldZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the old values stay at their defaults
        }

        /*
         * Shift the translation terms of the view's affine transform by (dx, dy).
         */
        final CoordSys coordSys = getViewCoordSys();
        // Coefficients m[2] and m[5] are the translation terms; adding dx and dy moves the view by
        // that many device units without changing scale.
        double[] m = new double[6];
        coordSys.getAffineTransform().getCoefficients(m);
        // The shifted view goes straight into the cache, so it need not be rebuilt from the new
        // bounds.
        cachedCoordSys = new CoordSys(coordSys.getReferenceSystem(),
                new AffineTransform(m[0], m[1], m[2] + dx,
                        m[3], m[4], m[5] + dy),
                coordSys.getQuadrant(),
                coordSys.getPrecision());
        invalidateInverseTransform();

        /*
         * Map the device bounds through the shifted view back into
         * display coordinates.
         */
        CoordTransform tran = new CoordTransform(
                cachedCoordSys,
                displayCoordSys);

        // The whole device area, read through the shifted view, becomes the new display bounds.
        tran.forward(deviceBounds, numericBounds);

        DoublePoint newCenter = null;
        double newZoom = 0.0;
        try {
            newCenter = getCenter();
            newZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the new values stay at their defaults
        }
        // Also fires when the old center was unknown (null).
        if (oldCenter == null || !oldCenter.equals(newCenter))
            propertyChangeSupport.firePropertyChange("Center", oldCenter, newCenter);
        if (differsBeyondTolerance(oldZoom, newZoom, tolerance))
            propertyChangeSupport.firePropertyChange("Zoom", new Double(oldZoom), new Double(newZoom));
    }

    /**
     * Shifts the map offset by (dx, dy) and scales by the given value.
     *
     * @param dx    the amount to offset the bounds in the horizontal direction, in device coordinates.
     * @param dy    the amount to offset the bounds in the vertical direction, in device coordinates.
     * @param scale the amount to scale the map; must be > 0.0.
     */
    public void offsetAndScale(double dx, double dy, double scale) throws Exception {
        if (scale <= 0.0)
            throw new IllegalArgumentException("scale must be greater than zero");

        DoublePoint oldCenter = null;
        double oldZoom = 0.0;
        try {
            oldCenter = getCenter();
            oldZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the old values stay at their defaults
        }

        // Scaling is about this point with (dx, dy) taken away. With scale 2, a center at 320 and
        // dx 0, the new offset is 2*(m[2]-320)+320, so device x 320 keeps its place.
        DoublePoint point = deviceBounds.center();

        /*
         * Scale the view's affine transform about the center of the
         * device bounds, shifted by (dx, dy).
         */
        final CoordSys coordSys = getViewCoordSys();
        double[] m = new double[6];
        coordSys.getAffineTransform().getCoefficients(m);

        CoordSys newCoordSys = new CoordSys(coordSys.getReferenceSystem(),
                new AffineTransform(scale * m[0], scale * m[1],
                        scale * (m[2]
                                - (point.x - dx)) + point.x,
                        scale * m[3], scale * m[4],
                        scale * (m[5]
                                - (point.y - dy)) + point.y),
                coordSys.getQuadrant(),
                coordSys.getPrecision());

        CoordTransform transform = new CoordTransform(newCoordSys, displayCoordSys);
        transform.forward(deviceBounds, numericBounds);

        // Unlike offset, the new CoordSys is not cached; the view is rebuilt from the new
        // numericBounds.
        invalidateViewCoordSys();

        DoublePoint newCenter = null;
        double newZoom = 0.0;
        try {
            newCenter = getCenter();
            newZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the new values stay at their defaults
        }
        if (oldCenter == null || !oldCenter.equals(newCenter))
            propertyChangeSupport.firePropertyChange("Center", oldCenter, newCenter);
        if (differsBeyondTolerance(oldZoom, newZoom, tolerance))
            propertyChangeSupport.firePropertyChange("Zoom", new Double(oldZoom), new Double(newZoom));
    }

    /**
     * Scales the MapJ by the given value about the given point
     * specified in <I>device</I> coordinates.
     *
     * @param x     the x device coordinate about which to scale.
     * @param y     the y device coordinate about which to scale.
     * @param scale the amount to scale the coordinate system.
     */
    public void scaleAtPoint(double x, double y, double scale) throws Exception {
        if (scale <= 0.0)
            throw new IllegalArgumentException("scale must be greater than zero");

        // A scale of 1 changes nothing, so it returns early and fires no events.
        if (scale == 1.0)
            return;
        final CoordSys coordSys = getViewCoordSys();

        DoublePoint oldCenter = null;
        double oldZoom = 0.0;
        try {
            oldCenter = getCenter();
            oldZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the old values stay at their defaults
        }

        /*
         * Scale the view's affine transform about the device point (x, y).
         */
        double[] m = new double[6];
        coordSys.getAffineTransform().getCoefficients(m);

        // Each translation term is scaled about (x, y), so that device point keeps its map
        // location. For example x=100, m[2]=50, scale 2 gives 2*(50-100)+100 = 0.
        CoordSys newCoordSys = new CoordSys(coordSys.getReferenceSystem(),
                new AffineTransform(scale * m[0], scale * m[1],
                        scale * (m[2] - x) + x,
                        scale * m[3], scale * m[4],
                        scale * (m[5] - y) + y),
                coordSys.getQuadrant(),
                coordSys.getPrecision());

        CoordTransform transform = new CoordTransform(newCoordSys, displayCoordSys);
        transform.forward(deviceBounds, this.numericBounds);

        invalidateViewCoordSys();

        DoublePoint newCenter = null;
        double newZoom = 0.0;
        try {
            newCenter = getCenter();
            newZoom = getZoom();
        } catch (Exception e) {
            //Ignored; the new values stay at their defaults
        }
        if (oldCenter == null || !oldCenter.equals(newCenter))
            propertyChangeSupport.firePropertyChange("Center", oldCenter, newCenter);
        // Fires "Zoom" every time without a tolerance check, since any scale other than 1 has
        // changed the view.
        propertyChangeSupport.firePropertyChange("Zoom", new Double(oldZoom), new Double(newZoom));
    }

    /**
     * Adds a property change listener to the MapJ object.
     *
     * @param l the property change listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes a property change listener from the MapJ object.
     *
     * @param l the property change listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Adds a LayersChangeListener to this MapJ
     */
    public void addLayersChangeListener(LayersChangeListener listener) {
        layersChangeDispatcher.addEventListener(listener);
    }

    /**
     * Removes a LayersChangeListener from this MapJ
     */
    public void removeLayersChangeListener(LayersChangeListener listener) {
        layersChangeDispatcher.removeEventListener(listener);
    }

    /**
     * Sets the application properties of this MapJ instance.
     */
    public void setApplicationProperties(Properties applicationProperties) {
        this.applicationProperties = applicationProperties;
    }

    /**
     * Returns the application properties of this MapJ instance.
     */
    public Properties getApplicationProperties() {
        return applicationProperties;
    }

    /**
     * @param first     a floating point number.
     * @param second    a floating point number.
     * @param tolerance the allowable difference between them.
     * @return <var>true</var>, if their values differ beyond the given tolerance. Returns <var>false</var> otherwise.
     */
    private static final boolean differsBeyondTolerance(double first, double second, double tolerance) {
        // Strictly greater, so a difference exactly equal to the tolerance counts as unchanged.
        return Math.abs(first - second) > tolerance;
    }


    private void writeObject(ObjectOutputStream stream) throws java.io.IOException {
        stream.defaultWriteObject();
    }

    /**
     * Transient listener holders are null after deserializing and must be rebuilt before any event
     * fires; listeners added before are gone.
     */
    private void readObject(ObjectInputStream stream) throws java.io.IOException, ClassNotFoundException {
        stream.defaultReadObject();
        propertyChangeSupport = new PropertyChangeSupport(this);
        layersChangeDispatcher = new LayersChangeNotifier(this);
    }
}
