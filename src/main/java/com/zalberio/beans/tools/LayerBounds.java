package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.Geometry;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.SearchType;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.Logger;

import java.util.List;

/**
 * A collection of static methods in support of layer boundary determination and map rendering region setting.
 * <p>
 * This class need not be instantiated.  Current functionality is exposed solely through static methods.
 */
public class LayerBounds
{
	/**
	 * Returns a flag determining if a layer is visible at a given zoom.
	 * @param layer			Layer to query
	 * @param magnification	Zoom value to compare to the drawing range of the layer
	 * @return true if the parameters define an item that could be rendered.
	 */
	protected static boolean isVisibleAtScale(Layer layer, double magnification)
	{
		boolean result = false;
		
		if( layer.isVisible()) {
			// Both zoom limits are exclusive, so a magnification exactly at the minimum or maximum
			// counts as not visible.
			if( !layer.isZoomLayer() ||
				(layer.isZoomLayer() && layer.getZoomMin() < magnification && magnification < layer.getZoomMax())) {
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the computed (or native if supported) bounds of a layer in a map.
	 * @param map			MapJ data to query
	 * @param layerIndex	Layer index offset to retrieve the coordinate bounds from
	 * @return a DoubleRect frame defining the coordinate rectangle that encloses all geometry in the layer
	 * or null if the layer index was invalid.
	 */
	public static DoubleRect getBounds(MapJ map, int layerIndex)
	{
		Layer layer = null;
		
		// make sure a layer for this index exists
		if( layerIndex >= 0 && layerIndex < map.getLayers().size()) {
			layer = map.getLayers().elementAt(layerIndex);
		}
		
		// An index outside the layer list passes null and so yields null.
		return LayerBounds.getBounds(layer);
	}

	/**
	 * Returns the computed (or native if supported) bounds of a layer.
	 * Please call isVisibleAtScale(...) for the desired zoom first.
	 * @param layer			MapInfo layer
	 * @return a DoubleRect frame defining the coordinate rectangle that encloses all geometry in the layer
	 * or null if the layer is null.
	 */
	public static DoubleRect getBounds(Layer layer)
	{
		if( layer == null) {
			return null;
		}
		
		DoubleRect layerBounds = null;
		// A failure to read native bounds is ignored and falls through to computing them from the
		// features.
		try { layerBounds = layer.getBounds();}
		catch (Exception mie) {}
		
		if( layerBounds != null) {
			return layerBounds;
		}
		
		// the layer does not know it's native bounds so compute them
		DoubleRect frame = new DoubleRect();
		FeatureSet features = null;
		Feature feature = null;
		Geometry geometry = null;
		DoubleRect geomFrame = new DoubleRect();
		QueryParams qp = new QueryParams( SearchType.entire, true, false, false, false, false);
		
		try {
			// for all geometry
			features = layer.searchAll( (List) null, qp);
			// Resets the frame before merging so the first geometry sets the extent.
			frame.initBounds();
			// Features without geometry are skipped and add nothing to the extent.
			for( feature = features.getNextFeature(); feature != null; feature = features.getNextFeature()) {
				geometry = feature.getGeometry();
				
				if( geometry != null) {
					geomFrame = geometry.getBounds();
					// merge onto the running frame
					frame.merge( geomFrame);
				}
			}
		} catch( Exception ie) {
			Logger.log( ie, Logger.LOG_LEVEL_ERROR);
		} finally {
			// The feature set is disposed even when the search fails; a dispose error is dropped.
			try { if( features != null) features.dispose();} catch( Exception e) {}
		}
			
		// A zero-area frame, such as one point or no features, is returned without the margin.
		// Otherwise the 5% grows a 100 by 40 frame to 105 by 42 about the same center.
		if( frame != null && frame.area() != 0) {
			// Expand the frame by 5%
			frame.set( frame.center(), frame.width() * 1.05, frame.height() * 1.05);
		}

		return frame;
	}
	
	/**
	 * Set the map frame in the visual control.
	 */
	public static void setBounds(com.zalberio.beans.vmapj.VisualMapJ v, DoubleRect frame)
	{
		// A null frame leaves the map unchanged and skips the repaint.
		if( frame != null) {
			v.getMapJ().setBounds(frame);
			v.repaint();
		}
	}

	/**
	 * Set the map frame to the bounds of a layer and repaint.
	 * Returns the frame used or null if no frame.
	 */
	public static DoubleRect setBoundsToLayer(com.zalberio.beans.vmapj.VisualMapJ v, int layerIndex)
	{
		// Returns null and leaves the map alone when the layer index is out of range.
		DoubleRect frame = LayerBounds.getBounds(v.getMapJ(), layerIndex);
		LayerBounds.setBounds(v, frame);
		return frame;
	}
}
