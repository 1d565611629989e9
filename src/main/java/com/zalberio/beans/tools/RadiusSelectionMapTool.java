package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.PrimaryKey;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.FeatureFactory;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.Selection;
import com.zalberio.theme.SelectionTheme;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.DoublePoint;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

/** 
 * the selection tool which selects by a circular shape 
 **/

public class RadiusSelectionMapTool extends ConfiningSelectionMapTool implements LayersChangeListener {

	/** if value is true, it stretches the shape */
	protected boolean stretching = false;

	/** if value is true, it cancels the current stretch */
	protected boolean cancelled = false;

	/** the coordinate type (0 numeric, 1 screen) */
	protected int coordinateType = 0;

	/** the circle drawn while dragging */
	protected CircleShape rubberBand = new CircleShape();

	/** the last radius */
	protected double lastRadius = 0.0;

	/** Radius PropertyChangeEvent. */
	public final static String PROP_RADIUS = "Radius";

	/** RadiusFinished PropertyChangeEvent. */
	public final static String PROP_RADIUS_FINISHED = "RadiusFinished";

	/** RadiusCanceled PropertyChangeEvent. */
	public final static String PROP_RADIUS_CANCELED = "RadiusCanceled";

	/** the number of points used to approximate the circle */
	static final int CIRCLE_VERTEX_COUNT = 24;

	/**
	 * creates a radius selection tool with default shape
	 */
	public RadiusSelectionMapTool() {
		super();
		unselectedIcon = IconLoader.create("/images/circle.gif",getClass());
		selectedIcon = IconLoader.create("/images/circles.gif",getClass());

		putValue(SMALL_ICON, unselectedIcon);
		putValue(SHORT_DESCRIPTION, resourceBundle.getString("Radius_Selection"));
		setEnabled(false);

	}

	/**
	 * it captures the initial position of the shape on the map
	 * @param e an example of the mouse event when the user click the mouse on the map
	 */
	public void mousePressed(MapMouseEvent e) {

		// Each press starts a new gesture, so a previous ESC and the last dragged radius are
		// forgotten here.
		cancelled = false;
		lastRadius = 0;

		Object source = e.getSource();
		if(source instanceof VisualMapJ) {
			// Holding Shift while pressing adds to the existing selection instead of replacing it.
			this.replaceSelection = !e.isShiftDown();
			VisualMapJ vmapj = (VisualMapJ)source;
			vmapj.interruptRenderer();
			rubberBand.initializePoints(e.getDoublePoint());
			vmapj.requestFocus();

		} else {
			// Only a VisualMapJ source is accepted; any other source aborts the gesture before the
			// anchor point is recorded.
			throw new IllegalArgumentException("Invalid source object: " + source.toString());
		}

	}

	/**
	 * it interprets the stretching of an shape when the user releases the mouse on the map,
	 * it fires PROP_RADIUS_FINISHED event with the radius as new value
	 * @param e an example of the mouse event when the user stops the stretch
	 */
	public void mouseReleased(MapMouseEvent e) {

		// A click without a drag never sets stretching, so a plain press and release selects
		// nothing.
		if(!stretching) return;

		stretching = false;

		VisualMapJ vmapj = (VisualMapJ)e.getSource();

		// ESC during the drag ends the gesture without querying any layer, and listeners get
		// PROP_RADIUS_CANCELED instead of a finished radius.
		if(cancelled) {
			
			// notification
			firePropertyChange(PROP_RADIUS_CANCELED, null,null);

			vmapj.repaint(false);
			return;
		}

		
		// The list is reused across gestures, so it is emptied before this release collects the
		// layers it changes.
		selectableLayers.removeAllElements();
				
		vmapj.interruptRenderer();
		// The release point becomes the final stretch point, so the radius covers the whole drag,
		// including movement after the last drag event.
		rubberBand.updatePointsOnStretch(e.getDoublePoint());
		MapJ mapj = vmapj.getMapJ();
		FeatureSet fs = null;

		try {

			DoublePoint anchorPt =  mapj.transformScreenToNumeric(rubberBand.getAnchorPt());
			DoublePoint stretchPt = mapj.transformScreenToNumeric(rubberBand.getStretchedPt());

			// calculate the distance
			double radius = 0;

			com.zalberio.unit.LinearUnit linearUnit = mapj.getDistanceUnits();
	    // The radius is measured between the numeric anchor and stretch points; searchWithinRadius
	    // and the drawn circle then read it in the map's distance units.
	    radius = mapj.cartesianDistance(anchorPt, stretchPt);
			

			// notification
			firePropertyChange(PROP_RADIUS_FINISHED, null,new Double(radius));			

			com.zalberio.mapj.Layers layers = mapj.getLayers();
			int stoppingLayerIdx = -1;
			for(int i=0; i < layers.size(); i++) {

				com.zalberio.mapj.Layer l = layers.elementAt(i);

				// The layer that holds the drawn selection regions is never searched, so earlier
				// circles cannot be selected.
				if(l.getName().equals(selectionLayerName))
					continue;

				if(!l.isSelectable())
					continue;

				// bypass when the layer is out of range
				if(isHiddenAtScale(l,mapj.getZoom())) {

					// An out-of-range layer is not searched, but a replacing selection still
					// clears whatever it had selected.
					if (replaceSelection && clearLayerSelection(l))
						selectableLayers.addElement(l);

				} else {

					// retrieve features within region
					Vector ignoreList = new Vector();
					QueryParams qp = new QueryParams(true,true,true,false,false,searchType);

					fs = l.searchWithinRadius( ignoreList, anchorPt, radius, linearUnit, qp);

					if(fs != null) {

						// mode 2 leaves the highlight rendition unchanged
						if(selectionThemeType != 2 ) {

							Rendition hilite;

							// createRendition reads the feature set, so it is first wrapped to be
							// rewindable before sel.add reads it again.
							if(selectionThemeType == 0)	{
								if (!fs.isRewindable())
									fs = new RewindableFeatureSet(fs);
								hilite = buildSelectionRendition(fs);
							}  else {
								hilite = createSelectionRendition();
							}

							ensureSelectionTheme(l,hilite);

						}

						SelectionTheme st = findSelectionTheme(l);

						if ( st != null)	{

							Selection sel = st.getSelection();
							boolean changed = false;

							// Clear
							if (replaceSelection) {
								changed |= sel.clear();
							}

							// FIRST mode rewinds the set after sel.add has read it, so a one-pass
							// set is wrapped first.
							if (selectionMode == SelectionMode.FIRST && !fs.isRewindable())
								fs = new RewindableFeatureSet(fs);

							// Add the found features
							changed |= sel.add(fs);

							if (changed) {
								selectableLayers.addElement(l);
							}
						}

						if(selectionMode == SelectionMode.FIRST) {
							// stop at the first layer with a hit
							fs.rewind();
							// Layers are visited in index order, so the first layer with a hit
							// ends the loop and later layers are not searched.
							if (!isEmptyFeatureSet(fs)) {

								stoppingLayerIdx = i;
							}
						}

						// Each layer's feature set is disposed before moving on; fs is reset so
						// the catch block does not dispose it twice.
						fs.dispose();
						fs = null;

						if(stoppingLayerIdx >= 0) {
							if (replaceSelection) {
								// With replace on, layers other than the stopping one are cleared,
								// so the selection only exists on that layer.
								collectSelectableLayers(layers, stoppingLayerIdx);
							}
							break;
						}
					}
				}
			}

			if(saveAnnotation) {

				FeatureFactory featureFactory = mapj.getFeatureFactory();
				Layer selectionLayer = getSelectionLayer(mapj);
				
				addCircleFeature(anchorPt,radius,mapj.getDistanceUnits(),featureFactory,selectionLayer);
			}			

			support.fireSelectionToolEvent(selectableLayers);

		} catch (Exception ex) {
			// A failure is only printed, and selection listeners are not notified; the map is
			// still repainted below.
			ex.printStackTrace();

			if(fs != null) {
				try {
					fs.dispose();
					fs = null;
				} catch (Exception ex1) {
					// do nothing
				}
			}
		}
		vmapj.repaint();
	}

	/**
	 * it interprets the stretching of an shape when the user drags the mouse on the map
	 * it fires PROP_RADIUS event with the old and new radius
	 * @param e an example of the mouse event when the user drags the mouse
	 */
	public void mouseDragged(MapMouseEvent e) {

		// An ESC during the drag stops the rubber band, and PROP_RADIUS_CANCELED is fired only on
		// the first drag after it, while stretching is still true.
		if(cancelled) {

			if(stretching)
				// notification
				firePropertyChange(PROP_RADIUS_CANCELED, null,null);

			stretching = false;
		} else {
			stretching = true;
			rubberBand.updatePointsOnStretch(e.getDoublePoint());
		}

		VisualMapJ vmapj = (VisualMapJ)e.getSource();
		vmapj.repaint(false);

		if (stretching) {
			MapJ mapj = vmapj.getMapJ();

			try {

				DoublePoint windowAnchorPt =  mapj.transformScreenToNumeric(rubberBand.getAnchorPt());
				DoublePoint windowStretchPt = mapj.transformScreenToNumeric(rubberBand.getStretchedPt());

				// calculate circle radius using transformed points
				double oldRadius = lastRadius;
				// lastRadius keeps the previous value so each PROP_RADIUS event carries the old
				// and new radius; the first drag reports 0 as the old value.
				lastRadius = mapj.cartesianDistance(windowAnchorPt, windowStretchPt);

				// notification
				firePropertyChange(PROP_RADIUS, new Double(oldRadius), new Double(lastRadius));

			} catch (java.lang.Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * it paints the shape on the map
	 */
	public void paintOnMap(Graphics g) {
		if (stretching)
			rubberBand.drawCurrent(g);
	}

	/**
	 * if ESC key is pressed, it will cancel the operation
	 * @param e just treats ESC key
	 */
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelled = true;
	}

	/**
	 * sets the coordinate type(coordinateType). 
	 * @param coordinateType 0 keeps 0, any other value sets 1.
	 */
	public void setCoordinateType(int coordinateType) {
		// Only 0 and 1 are ever stored; for example, 5 or -1 both become 1.
		if( coordinateType == 0) 
			this.coordinateType = coordinateType;
		else 
			this.coordinateType = 1;
	}

	/**
	 * gets the coordinate type(coordinateType).
	 * @return 0 or 1.
	 */
	public int getCoordinateType() {
		return coordinateType;
	}

	

	/**
	 * With replace on, the earlier regions are removed first, so only the newest circle stays; the
	 * circle has zero fill opacity and CIRCLE_VERTEX_COUNT points, and its key is kept in
	 * regionKeys.
	 */
	private void addCircleFeature(DoublePoint centerPt,double radius,LinearUnit linearUnit,
		FeatureFactory ff, Layer insertionLayer) throws Exception {

		if(insertionLayer != null) {

			if(replaceSelection)
				removeSelectedFeatures(insertionLayer);

			Rendition styleOverride = new RenditionImpl();
			styleOverride.setValue(Rendition.FILL_OPACITY, new Float(0.0));

			Attribute[] at = createRandomAttributes();
			PrimaryKey pk = new PrimaryKey(at);

			// The key returned by addFeature replaces the one built from the attributes and is the
			// key saved in regionKeys.
			pk = insertionLayer.addFeature(ff.createCircularRegion(this.coordinateType, centerPt, radius, linearUnit,CIRCLE_VERTEX_COUNT,styleOverride,null,at,pk));

			// save the primary key
			selectionKeys.addElement(pk);

		}
	}
	
	public void layersChange(LayersChangeEvent e) {
		MapJ mapj = (MapJ) e.getSource();
		Layers layers = mapj.getLayers();
		// The tool is enabled only while the map has at least one layer.
		setEnabled( (layers.size() > 0) );
	}	
}
