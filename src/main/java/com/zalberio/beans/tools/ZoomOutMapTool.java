package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.MapMouseEvent;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

//******************************************************************************************************************************

/**
 * A map tool that performs a zoom out function on a map to which it is attached.
 */
//******************************************************************************************************************************
public class ZoomOutMapTool extends ZoomMapTool implements LayersChangeListener
{
	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	/**
	 * Creates an instance with the zoom out icons and the default cursor,
	 * initially disabled.
	 */
	//******************************************************************************************************************************
	public ZoomOutMapTool()
	{
		smallIcon    = IconLoader.create("/images/zoomout.gif", getClass());
		selectedIcon = IconLoader.create("/images/zoomouts.gif", getClass());
		putValue(SMALL_ICON, smallIcon);
		putValue(SHORT_DESCRIPTION, strings.getString("Zoom_Out"));
		
		cursor = new Cursor(Cursor.DEFAULT_CURSOR);

		setEnabled(false);	// default to disabled

	}// constructor

	//******************************************************************************************************************************
	/**
	 * Performs the action associated with this zoom out tool, which is to zoomout on the mouse point
	 * when the mouse is clicked.  Only runs if the source is a VisualMapJ.
	 *
	 * @param mouseEvent The event to handle.
	 */
	//******************************************************************************************************************************
	public void mouseClicked(MapMouseEvent mouseEvent)
	{
		// source should be a VisualMapJ control; cache a reference to it
		Object sourceObj = mouseEvent.getSource();
		// The cast below depends on this check; any other source is rejected rather than treated
		// as a map control.
		if(!(sourceObj instanceof VisualMapJ))
			throw new IllegalArgumentException(strings.getString("Invalid_source_object") + "\t" + sourceObj.toString());
		VisualMapJ vmapj = (VisualMapJ)sourceObj;
		
		// interrupt rendering - just in case
		vmapj.interruptRenderer();

		// cache reference to MapJ
		MapJ mapj = vmapj.getMapJ();

		// A failure to zoom is printed, not thrown, so the repaint below still runs.
		try
		{
			// behavior depends on mode
			int zoomMode = getZoomMode();
			// Mode 0 multiplies the current zoom width by the factor, so a factor of 2 turns a
			// 1000-unit zoom into 2000 and recenters on the click; mode 1 scales at the pixel by
			// the inverse, 1/2 = 0.5. Any other mode changes nothing.
			if(zoomMode == 0)
				mapj.setZoomAndCenter(mapj.getZoom() * getZoomFactor(),
						mapj.transformScreenToNumeric(mouseEvent.getDoublePoint()));
			else if(zoomMode == 1)
				mapj.scaleAtPoint(mouseEvent.getX(),
						mouseEvent.getY(),
						1.0 / getZoomFactor());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Repaints even when the zoom failed or the mode matched neither branch.
		vmapj.repaint();	// repaint anyway
	}// mouseClicked

	/**
	 * Handles the keyReleased event from the VisualMapJ
	 * and interrupts the rendering if the key in
	 * question is the escape key.
	 */
	//******************************************************************************************************************************
	public void keyReleased(java.awt.event.KeyEvent keyEvent)
	{
		// Only Escape is handled; every other key is ignored, whatever its source.
		if(keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			// source should be a VisualMapJ control
			Object source = keyEvent.getSource();
			if(source instanceof VisualMapJ)
			{
				VisualMapJ vmapj = (VisualMapJ)source;
				
				// interrupt rendering
				vmapj.interruptRenderer();
				// Repaints after the render was interrupted so the control does not keep a partly
				// drawn map.
				vmapj.repaint(false);
			}
			else
				throw new IllegalArgumentException();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Handles LayersChange events and sets tool as enabled/disabled accordingly.
	 */
	//******************************************************************************************************************************
	public void layersChange(LayersChangeEvent event)
	{
		// The tool is usable only while the map has at least one layer; an empty layer list
		// disables it.
		setEnabled(((MapJ)event.getSource()).getLayers().size() > 0);
	}// layersChange

};// class ZoomOutMapTool
