/*
 * Lets the user click a map to list the features found under the cursor, layer by layer, and
 * supplies tooltip text for the point under the mouse. Each click throws away the previous
 * results, picks candidate layers according to searchMode, and runs a point search on each one.
 * Non-empty result sets and their layer names go to every registered InfoObtainedListener. The
 * InfoFrame is one of those listeners whenever infoWindowVisible is true. The tool stays disabled
 * until a layers-change event reports at least one layer, and toggling it through actionPerformed
 * shows or hides the frame.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.MapMouseListener;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.QueryParams;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.util.RewindableFeatureSet;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.DoublePoint;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

public class InfoMapTool extends AbstractConstrainedAction implements LayersChangeListener, MapTool,
		MapMouseListener, ToolTipTextSetter, Serializable {
	/**
	 * Transient because listeners may not be serializable; readObject rebuilds it.
	 */
	private transient Vector listeners;
	protected boolean active = false;
	protected boolean selected = false;
	/**
	 * Decides which layers a click searches, and with FIRST_VISIBLE whether the search stops after
	 * the first layer that has a hit.
	 */
	protected SearchMode searchMode = SearchMode.VISIBLE;
	protected boolean infoWindowVisible = true;
	protected boolean infoWindowToFront = true;
	/**
	 * AWT cursor type 1, the crosshair cursor.
	 */
	protected Cursor cursor = new Cursor(1);
	protected Icon normalIcon = null;
	protected Icon selectedIcon = null;
	/**
	 * Parallel to layerNames: entry i of layerNames names the layer that produced set i. Both are
	 * emptied at the start of every click, and getFeatureSets returns this same live vector.
	 */
	protected Vector featureSets = new Vector();
	/**
	 * Refilled on each click by collectCandidateLayers; it only serves as scratch space for one
	 * search.
	 */
	protected Vector candidateLayers = new Vector();
	protected Vector layerNames = new Vector();
	protected InfoFrame infoFrame;
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	/**
	 * infoWindowVisible starts true, so the frame is registered here to match that default.
	 */
	public InfoMapTool() {
		listeners = new Vector();
		infoFrame = new InfoFrame(strings.getString("Info_Tool"));
		normalIcon = IconLoader.create("/images/info.gif", getClass());
		selectedIcon = IconLoader.create("/images/infos.gif", getClass());
		putValue("SmallIcon", normalIcon);
		putValue("ShortDescription", strings.getString("Info"));
		addInfoObtainedListener(infoFrame);
		setEnabled(false);
	}

	/**
	 * The vetoable event goes out before any state changes, so a veto leaves selection, icon and
	 * frame untouched. The frame appears only when the tool is selected and infoWindowVisible is
	 * set, and its contents are reset on every call.
	 */
	public void setSelected(boolean selected) throws PropertyVetoException {
		fireVetoableChange("Selected", this.selected, selected);
		this.selected = selected;
		if (selected)
			putValue("SmallIcon", selectedIcon);
		else
			putValue("SmallIcon", normalIcon);
		// The old value is always reported as the negation of the new one, even when the selection
		// did not change.
		firePropertyChange("Selected", new Boolean(!selected), new Boolean(selected));
		infoFrame.setVisible(selected && infoWindowVisible);
		infoFrame.reset();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public SearchMode getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(SearchMode searchMode) {
		// Builds a separate SearchMode from the current one before replacing it, so listeners
		// receive an old value distinct from the new object.
		SearchMode oldValue = new SearchMode(this.searchMode);
		this.searchMode = searchMode;
		firePropertyChange("SearchMode", oldValue, this.searchMode);
	}

	/**
	 * Adds or removes the frame as a result listener. The frame's own visibility only changes on
	 * the next setSelected or fireInfoObtained.
	 */
	public void setInfoWindowVisible(boolean infoWindowVisible) {
		boolean oldValue = this.infoWindowVisible;
		this.infoWindowVisible = infoWindowVisible;
		if (infoWindowVisible)
			addInfoObtainedListener(infoFrame);
		else
			removeInfoObtainedListener(infoFrame);
		firePropertyChange("InfoWindowVisible", new Boolean(oldValue), new Boolean(this.infoWindowVisible));
	}

	public boolean isInfoWindowVisible() {
		return infoWindowVisible;
	}

	public void setInfoWindowToFront(boolean infoWindowToFront) {
		boolean oldValue = this.infoWindowToFront;
		this.infoWindowToFront = infoWindowToFront;
		firePropertyChange("InfoWindowToFront", new Boolean(oldValue), new Boolean(this.infoWindowToFront));
	}

	public boolean isInfoWindowToFront() {
		return infoWindowToFront;
	}

	public JFrame getInfoFrame() {
		return infoFrame;
	}

	/**
	 * Toggles selection. A veto exception is swallowed, so a rejected toggle simply leaves the
	 * tool in its previous state.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			setSelected(!isSelected());
		}
		catch (Exception e) {
		}
	}

	/**
	 * Duplicate registrations are ignored, so each listener receives an event at most once.
	 */
	public synchronized void addInfoObtainedListener(InfoObtainedListener x) {
		if (listeners.contains(x))
			return;
		else
			listeners.addElement(x);
	}

	public synchronized void removeInfoObtainedListener(InfoObtainedListener x) {
		if (listeners.contains(x))
			listeners.removeElement(x);
	}

	/**
	 * Deserialization leaves the transient listener list null. A fresh list is made here, and only
	 * the frame is re-registered; any other listeners are not restored.
	 */
	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		listeners = new Vector();
		if (infoWindowVisible)
			addInfoObtainedListener(infoFrame);
	}

	/**
	 * Walks the map's layers in order and searches each one that passes isLayerVisibleAtZoom
	 * (searchMode is not consulted). It returns the first attribute of the first feature from the
	 * first layer whose feature has at least one attribute. It returns null when there are no
	 * layers or no such feature, or when any exception occurs; a source that is not a VisualMapJ
	 * throws IllegalArgumentException.
	 */
	public String getToolTipText(MapMouseEvent mevt) {
		Object o = mevt.getSource();
		if (!(o instanceof VisualMapJ))
			throw new IllegalArgumentException();
		MapJ map = ((VisualMapJ)o).getMapJ();
		Layers layers = map.getLayers();
		int layerCount = layers.size();
		if (layerCount == 0)
			return null;
		FeatureSet fs = null;
		String tipText = null;
		try {
			Layer layer = null;
			for (int i = 0; i < layerCount; ++i) {
				layer = layers.elementAt(i);
				if (isLayerVisibleAtZoom(layer, map.getZoom())) {
					Vector columnNames = getColumnNames(layer);
					QueryParams qp = new QueryParams(false, false, true, false, false, null);
					DoublePoint point;
					
					point = map.transformScreenToNumeric(mevt.getDoublePoint());

					fs = layer.searchAtPoint(columnNames, point, qp);
					if (fs != null) {
						Feature f = fs.getNextFeature();
						// A feature with no attributes is not used; its set is disposed and the
						// loop moves on to the next layer.
						if (f != null && f.getAttributeCount() != 0) {
							tipText = f.getAttribute(0).getString();
							fs.dispose();
							fs = null;
							break;
						}
						fs.dispose();
						fs = null;
					}
				}
			}
		}
		catch (Exception e) {
			return null;
		}
		finally {
			// Disposes a set left open by an exception. Errors from dispose are ignored.
			if (fs != null)
				try {
					fs.dispose();
				}
				catch (Exception e) {
				}
		}
		return tipText;
	}

	/**
	 * Disposes the sets from the previous click, clears all three vectors, then searches the
	 * candidate layers at the clicked point. Sets with at least one feature are kept, and the
	 * result is fired once.
	 */
	public void mouseClicked(MapMouseEvent mevt) {
		if (infoWindowToFront)
			infoFrame.toFront();
		Object o = mevt.getSource();
		if (!(o instanceof VisualMapJ))
			throw new IllegalArgumentException();
		int fsCount = featureSets.size();
		FeatureSet fs;
		for (int i = 0; i < fsCount; i++) {
			fs = (FeatureSet)featureSets.elementAt(i);
			try {
				fs.dispose();
			}
			catch (Exception e) {
			}
		}
		layerNames.removeAllElements();
		featureSets.removeAllElements();
		candidateLayers.removeAllElements();
		MapJ map = ((VisualMapJ)o).getMapJ();
		fs = null;
		try {
			DoublePoint point = map.transformScreenToNumeric(mevt.getDoublePoint());
			collectCandidateLayers(map.getLayers(), map.getZoom());
			int layerCount = candidateLayers.size();
			for (int i = 0; i < layerCount; ++i) {
				Layer layer = (Layer)candidateLayers.elementAt(i);
				Vector columnNames = getColumnNames(layer);
				// A null list (layer without table info) or an empty list skips the layer without
				// searching it.
				if (columnNames != null && columnNames.size() > 0) {
					fs = layer.searchAtPoint(columnNames, point, new QueryParams(false, false, true, false, false, null));
					if (fs != null) {
						// Wrapping makes the probe with getNextFeature undoable, so rewind hands
						// listeners a set that starts at its first feature.
						if (!fs.isRewindable())
							fs = new RewindableFeatureSet(fs);
						if (fs.getNextFeature() != null) {
							fs.rewind();
							layerNames.addElement(layer.getName());
							featureSets.addElement(fs);
							// With FIRST_VISIBLE only the first layer with a hit is reported;
							// other modes collect hits from every candidate.
							if (searchMode.equals(SearchMode.FIRST_VISIBLE))
								break;
						}
						else {
							try {
								fs.dispose();
							}
							catch (Exception e) {
							}
						}
					}
				}
			}
			// Fires even when nothing was found, with empty vectors, so listeners also hear about
			// misses.
			fireInfoObtained(new InfoObtainedEvent(this, layerNames, featureSets));
		}
		catch (Exception e) {
			// On an exception no event is fired, and any sets already collected stay in
			// featureSets until the next click disposes them.
			e.printStackTrace();
		}
	}

	public void mouseEntered(MapMouseEvent event) {
	}

	public void mouseExited(MapMouseEvent event) {
	}

	public void mousePressed(MapMouseEvent event) {
	}

	public void mouseReleased(MapMouseEvent event) {
	}

	public void mouseDragged(MapMouseEvent event) {
	}

	public void mouseMoved(MapMouseEvent event) {
	}

	public Vector getFeatureSets() {
		return featureSets;
	}

	/**
	 * Appends to candidateLayers without clearing it; mouseClicked clears it beforehand.
	 */
	private void collectCandidateLayers(Layers layers, double zoom) {
		Layer layer;
		int layerCount = layers.size();
		for (int i = 0; i < layerCount; i++) {
			layer = layers.elementAt(i);
			// kinds 0 and 2 only take layers shown at this zoom, kind 1 takes every layer
			switch (searchMode.getKind()) {
				case 0:
				case 2:
					if (LayerVisibility.isVisibleAtZoom(layer, zoom))
						candidateLayers.addElement(layer);
					break;
				case 1:
					candidateLayers.addElement(layer);
			}
		}
	}

	/**
	 * Returns null when the layer has no table info; otherwise returns every column name in column
	 * order, which may be an empty list.
	 */
	private Vector getColumnNames(Layer layer) throws Exception {
		Vector columnNames = null;
		TableInfo ti = layer.getTableInfo();
		if (ti != null) {
			int columnCount = ti.getColumnCount();
			columnNames = new Vector();
			for (int col = 0; col < columnCount; col++)
				columnNames.addElement(ti.getColumnName(col));
		}
		return columnNames;
	}

	/**
	 * Shows the frame first if it should be visible. Listeners are then called from a copy taken
	 * under the lock, so a listener may add or remove listeners during dispatch without disturbing
	 * the loop.
	 */
	private void fireInfoObtained(InfoObtainedEvent e) {
		if (infoWindowVisible && !infoFrame.isVisible())
			infoFrame.setVisible(true);
		int size;
		Vector targets;
		synchronized (this) {
			size = listeners.size();
			targets = (Vector)listeners.clone();
		}
		InfoObtainedListener target;
		for (int i = 0; i < size; i++) {
			target = (InfoObtainedListener)targets.elementAt(i);
			target.infoObtained(e);
		}
	}

	/**
	 * True for a visible layer that either has no zoom range or whose zoom limits strictly enclose
	 * the current zoom; for example, with min 10 and max 100, zoom 10 gives false and zoom 50
	 * gives true.
	 */
	private boolean isLayerVisibleAtZoom(Layer layer, double zoom) {
		return layer.isVisible()
				&& (!layer.isZoomLayer() || layer.isZoomLayer()
						&& layer.getZoomMin() < zoom
						&& zoom < layer.getZoomMax());
	}

	/**
	 * Enables the tool only while the source map has at least one layer. The source must be a
	 * MapJ, otherwise the cast fails.
	 */
	public void layersChange(LayersChangeEvent e) {
		setEnabled(((MapJ)e.getSource()).getLayers().size() > 0);
	}
}
