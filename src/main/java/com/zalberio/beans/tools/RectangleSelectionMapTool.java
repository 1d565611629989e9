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
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.util.Vector;

/** the selection tool which selects by a rectangle shape 
 **/
public class RectangleSelectionMapTool extends ConfiningSelectionMapTool implements LayersChangeListener {

	/** if value is true, it stretches the shape */
	protected boolean stretching = false;

	/** if value is true, it cancels the current stretch */
	protected boolean cancelled = false;

	/** the coordinate type (0 numeric, 1 screen) */
	protected int coordinateType = 1;

	/** the rectangle drawn while dragging */
	protected RectangleShape rubberBand = new RectangleShape();

	/** 
	*	Default constuctor. The predefined icons are applied to the SelectMap tool. 
	*	The default coordinate type is screen (1).
	**/
	public RectangleSelectionMapTool() {
		super();
		unselectedIcon = IconLoader.create("/images/rectangle.gif",getClass());
		selectedIcon = IconLoader.create("/images/rectangles.gif",getClass());

		putValue(SMALL_ICON, unselectedIcon);
		putValue(SHORT_DESCRIPTION, resourceBundle.getString("Rectangle_Selection"));
		setEnabled(false);

	}

	/**
	 * it captures the initial position of the shape on the map
	 * @param e an example of the mouse event when the user click the mouse on the map
	 */
	public void mousePressed(MapMouseEvent e) {
		cancelled = false;
		// Holding Shift while pressing adds to the existing selection instead of replacing it.
		this.replaceSelection = !e.isShiftDown();
		VisualMapJ vmapj = (VisualMapJ)e.getSource();
		vmapj.interruptRenderer();
		rubberBand.initializePoints(e.getDoublePoint());
		vmapj.requestFocus();
	}

	/**
	 * it interprets the stretching of an shape when the user releases the mouse on the map,
	 * and selects the features within the rectangle
	 * @param e an example of the mouse event when the user stops the stretch
	 */
	public void mouseReleased(MapMouseEvent e) {

		// A click without a drag never sets stretching, so a plain press and release selects
		// nothing.
		if(!stretching) return;

		stretching = false;

		VisualMapJ vmapj = (VisualMapJ)e.getSource();

		// Unlike the radius tool, a cancelled rectangle fires no cancel property event.
		if(cancelled) {
			vmapj.repaint(false);
			return;
		}

		selectableLayers.removeAllElements();

		vmapj.interruptRenderer();
		rubberBand.updatePointsOnStretch(e.getDoublePoint());
		MapJ mapj = vmapj.getMapJ();
		FeatureSet fs = null;

		try {

			DoublePoint anchorPt =  mapj.transformScreenToNumeric(rubberBand.getAnchorPt());
			DoublePoint stretchPt = mapj.transformScreenToNumeric(rubberBand.getStretchedPt());

 			// DoubleRect is axis-aligned in numeric space, which is used when coordinateType is 0.
 			DoubleRect sr = new DoubleRect(anchorPt,stretchPt);
			double[] regionpolygon = new double[8];
					
			// algorithm to get polygon for rectangular region
			if(this.coordinateType == 0) {
				// use the numeric coordinates
				regionpolygon = rectToPolygon(sr);				
			} else {
				// use the screen coordinates
				regionpolygon = cornersToPolygon(mapj, rubberBand.getAnchorPt(), rubberBand.getStretchedPt());
			}				

			com.zalberio.mapj.Layers layers = mapj.getLayers();
			int stoppingLayerIdx = -1;
			for(int i=0; i < layers.size(); i++) {

				com.zalberio.mapj.Layer l = layers.elementAt(i);

				// The layer that holds the drawn selection regions is never searched, so earlier
				// rectangles cannot be selected.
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

					if(this.coordinateType == 0) {
						// use the numeric coordinates
						fs = l.searchWithinRectangle( ignoreList, sr, qp);
					} else {
						// use the screen coordinates
						fs = l.searchWithinRegion( ignoreList, mapj.getFeatureFactory().createRegion(regionpolygon,null,null,null,null).getGeometry(), qp);
					}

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
							// ends the loop.
							if (!isEmptyFeatureSet(fs)) {

								stoppingLayerIdx = i;
							}
						}

						// fs is reset after disposal so the catch block does not dispose it twice.
						fs.dispose();
						fs = null;

						if(stoppingLayerIdx >= 0) {

							if (replaceSelection) {
								collectSelectableLayers(layers, stoppingLayerIdx);
							}

							break;
						}
					}
				}
			}

			if(saveAnnotation) {

				// The same polygon used for the search is drawn, so the outline matches the
				// searched area.
				addRectangleFeature(regionpolygon,
					mapj.getFeatureFactory(),
					getSelectionLayer(mapj));
			}

			support.fireSelectionToolEvent(selectableLayers);

		} catch (Exception ex) {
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
	 * @param e an example of the mouse event when the user drags the mouse
	 */
	public void mouseDragged(MapMouseEvent e) {

		if(cancelled) {
			stretching = false;
		} else {
			stretching = true;
			rubberBand.updatePointsOnStretch(e.getDoublePoint());
		}

		VisualMapJ vmapj = (VisualMapJ)e.getSource();
		vmapj.repaint(false);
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
	
	/**	Set the correction coordinate type. 0 is kept, any other value
	 *		becomes 1.
	 * 	When set to 1 the corners are converted from screen coordinate
	 * 	units to a polygon of numeric coordinates. When set to 0, the
	 * 	corners are calculated from the DoubleRect points given by transforming
	 *	the input screen points to numeric coordinates.
	 *	
	 **/
	public void setCoordinateType(int coordinateType) {
		if( coordinateType == 0) 
			this.coordinateType = coordinateType;
		else 
			this.coordinateType = 1;
	}

	public int getCoordinateType() {
		return coordinateType;
	}
	
	private double[] rectToPolygon(DoubleRect
		pr) {								

		double[] oVertices = new double[8];
		double[] coordinates = new double[8];
		
		// pr.get fills 4 corner points as x,y pairs; they are reordered to 0,2,1,3 so the corners
		// run around the rectangle instead of crossing it.
		pr.get(coordinates,4);
			
		// reorder the rectangle corners into a polygon
		oVertices[0] = coordinates[0];
		oVertices[1] = coordinates[1];
		oVertices[2] = coordinates[4];
		oVertices[3] = coordinates[5];
		oVertices[4] = coordinates[2];
		oVertices[5] = coordinates[3];
		oVertices[6] = coordinates[6];
		oVertices[7] = coordinates[7];
			
		return oVertices;
	}
	private double[]
		cornersToPolygon( com.zalberio.mapj.MapJ mapj,
		DoublePoint anchor,
		DoublePoint stretch ) {

		double[] oVertices = new double[8];
			
		// determine corners of rectangle
		DoublePoint dp1 = anchor;
		// The corners go anchor, (anchor.x, stretch.y), stretch, (stretch.x, anchor.y), in order
		// around the rectangle; for example, anchor (0,0) and stretch (4,3) give
		// (0,0),(0,3),(4,3),(4,0).
		DoublePoint dp2 = new DoublePoint( anchor.x, stretch.y);
		DoublePoint dp3 = stretch;
		DoublePoint dp4 = new DoublePoint( stretch.x, anchor.y);
	
		try {
			dp1 = mapj.transformScreenToNumeric(dp1);
			dp2 = mapj.transformScreenToNumeric(dp2);
			dp3 = mapj.transformScreenToNumeric(dp3);
			dp4 = mapj.transformScreenToNumeric(dp4);
		} catch (Exception ex) { 
			return null;
		}
		
		oVertices[0] = dp1.x;
		oVertices[1] = dp1.y;
		oVertices[2] = dp2.x;
		oVertices[3] = dp2.y;
		oVertices[4] = dp3.x;
		oVertices[5] = dp3.y;
		oVertices[6] = dp4.x;
		oVertices[7] = dp4.y;		

		return oVertices;
	}
	
	/**
	 * With replace on, the earlier regions are removed first, so only the newest rectangle stays;
	 * it has zero fill opacity, and its key is kept in regionKeys.
	 */
	private void addRectangleFeature(double[]
		regionPolygon,
		FeatureFactory ff,
		Layer insertionLayer) throws Exception {

		if(insertionLayer != null) {

			if(replaceSelection)
				removeSelectedFeatures(insertionLayer);

			Rendition styleOverride = new RenditionImpl();
			styleOverride.setValue(Rendition.FILL_OPACITY, new Float(0.0));

			Attribute[] at = createRandomAttributes();
			PrimaryKey pk = new PrimaryKey(at);

			pk = insertionLayer.addFeature(ff.createRegion(regionPolygon,styleOverride,null,at,pk));

			// save the primary key
			selectionKeys.addElement(pk);
		}
	}
	
	public void layersChange(LayersChangeEvent e) {
		MapJ mapj = (MapJ) e.getSource();
		Layers layers = mapj.getLayers();
		setEnabled( (layers.size() > 0) );
	}
}
