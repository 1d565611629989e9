package edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapperMXJ45;

import com.zalberio.beans.tools.MapToolBar;
import com.zalberio.beans.tools.PanMapTool;
import com.zalberio.beans.tools.ZoomInMapTool;
import com.zalberio.beans.tools.ZoomOutMapTool;
import com.zalberio.beans.vmapj.RendererParams;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.util.DoublePoint;
import com.zalberio.util.DoubleRect;
import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Locator.Locator;
import edu.teltevex.CAST.GeoSurf.MapWrapper.MapWrapper;
import edu.teltevex.CAST.GeoSurf.event.LocationEvent;
import edu.teltevex.CAST.GeoSurf.event.LocatorListener;
import edu.teltevex.CAST.GeoSurf.event.MapListener;
import edu.teltevex.CAST.GeoSurf.event.PointLocationEvent;
import edu.teltevex.CAST.GeoSurf.event.RectangleLocationEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * The map beside the geographic filter: a VisualMapJ (rendered locally) with the map definition
 * named by the configuration key "MapDefinition" (a file, else a class path resource), the home,
 * rectangle and point tools of this package and the library's pan and zoom tools on a tool bar.
 * Rectangles and points picked on the map go to the MapListeners through the rectangle and point
 * tools; a location asked for by the Locator is shown on the map.
 */
public class MapWrapperMXJ45 extends JPanel implements LocatorListener, MapWrapper {

	/** Strings of the map wrapper and its tools. */
	public static ResourceBundle mapWrapperStrings = new DBResourceBundle("STRINGS_MAP_WRAPPER");

	VisualMapJ visualMapJ;
	MapToolBar mapToolBar;
	HomeMapTool homeMapTool;
	BoundBoxMapTool boundBoxMapTool;
	PointMapTool pointMapTool;

	/**
	 * @param showToolTips whether the map shows tool tips
	 */
	public MapWrapperMXJ45(boolean showToolTips) {
		visualMapJ = new VisualMapJ();
		try {
			// A failure here is printed and construction goes on.
			visualMapJ.setRendererParams(new RendererParams());
		} catch (Exception e) {
			e.printStackTrace();
		}
		visualMapJ.setShowToolTips(showToolTips);
		loadMapDefinition();
		// Set after the definition is loaded, so the Locator's extent is the last bounds set
		// before the map is shown.
		visualMapJ.getMapJ().setBounds(new DoubleRect(Locator.MINLON, Locator.MINLAT, Locator.MAXLON, Locator.MAXLAT));

		homeMapTool = new HomeMapTool(visualMapJ);
		boundBoxMapTool = new BoundBoxMapTool(visualMapJ);
		pointMapTool = new PointMapTool(visualMapJ);
		mapToolBar = new MapToolBar();
		// The order of these calls is the order of the tool bar buttons.
		addTool(homeMapTool);
		addTool(new PanMapTool());
		addTool(new ZoomInMapTool());
		addTool(new ZoomOutMapTool());
		addTool(boundBoxMapTool);
		addTool(pointMapTool);

		setLayout(new BorderLayout());
		add(mapToolBar, BorderLayout.NORTH);
		add(visualMapJ, BorderLayout.CENTER);
		setPreferredSize(new Dimension(400, 400));
	}

	/**
	 * Each tool is added to the map as well as to the tool bar.
	 */
	void addTool(javax.swing.Action tool) {
		visualMapJ.add(tool);
		mapToolBar.add(tool);
	}

	/** The map definition named in the configuration; without one the map shows no layers. */
	void loadMapDefinition() {
		String name = Configuration.getString("MapDefinition");
		if (name == null) {
			return;
		}
		InputStream in = null;
		try {
			// An existing file path wins over a class path resource of the same name. A leading
			// "/" makes the resource lookup start at the class path root rather than this package.
			if (new File(name).exists()) {
				in = new FileInputStream(name);
			} else {
				in = MapWrapperMXJ45.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
			}
			if (in != null) {
				visualMapJ.getMapJ().loadMapDefinition(in);
			} else {
				System.out.println("Map definition not found: " + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// in is null when nothing was found or opening failed; the empty catch absorbs that.
			try { in.close(); } catch (Exception e) { }
		}
	}

	public VisualMapJ getVisualMapJ() {
		return visualMapJ;
	}

	public void addMapListener(MapListener m) {
		// Both selection tools report to the same listeners, so a listener receives rectangle and
		// point events.
		boundBoxMapTool.addMapListener(m);
		pointMapTool.addMapListener(m);
	}

	public void removeMapListener(MapListener m) {
		boundBoxMapTool.removeMapListener(m);
		pointMapTool.removeMapListener(m);
	}

	/** Shows the rectangle (and zooms to it) or the point (and centres on it) asked for. */
	public void mapUpdateRequested(LocationEvent e) {
		try {
			if (e instanceof RectangleLocationEvent) {
				RectangleLocationEvent r = (RectangleLocationEvent) e;
				// The box is drawn and the map bounded to the same rectangle, given as xmin, ymin,
				// xmax, ymax.
				boundBoxMapTool.setBox(new DoublePoint(r.getXMin(), r.getYMin()), new DoublePoint(r.getXMax(), r.getYMax()));
				visualMapJ.getMapJ().setBounds(new DoubleRect(r.getXMin(), r.getYMin(), r.getXMax(), r.getYMax()));
			} else if (e instanceof PointLocationEvent) {
				PointLocationEvent p = (PointLocationEvent) e;
				DoublePoint point = new DoublePoint(p.getX(), p.getY());
				pointMapTool.setPoint(visualMapJ, point);
				visualMapJ.getMapJ().setCenter(point);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs even if the update above threw.
		visualMapJ.repaint();
	}

	public void geographicFilterCreated(LocationEvent e) {
	}

	public void setupStrings() {
		homeMapTool.setupStrings();
		boundBoxMapTool.setupStrings();
		pointMapTool.setupStrings();
	}
}
