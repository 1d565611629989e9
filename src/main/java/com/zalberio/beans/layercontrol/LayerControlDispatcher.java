package com.zalberio.beans.layercontrol;

import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeListEvent;
import com.zalberio.labeltheme.LabelThemeListListener;
import com.zalberio.mapj.ListenerSupport;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeListEvent;
import com.zalberio.theme.ThemeListListener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** 
 * The central point for all of the LayerControl event 
 * processing. This object is called whenever any actions occur
 * within the child objects of the layer control.
 */
public class LayerControlDispatcher extends ListenerSupport
                                    implements MouseListener,
                                               ActionListener,
                                               TreeSelectionListener,
                                               LayersChangeListener,
                                               ThemeListListener,
                                               LabelThemeListListener
{

	/**
	 * Loaded once per class. It must stay in step with the text that the buttons send as action
	 * commands.
	 */
	private static final ResourceBundle resources = ResourceBundle.getBundle(
																					"com.zalberio.beans.layercontrol.LayerControlResources");
   /**
    * Constructs a <code>LayerControlDispatcher</code> object.
    * @param source The LayerControl to listen to.
    */
   public LayerControlDispatcher(Object source)
   { 
       super(source);
   }
   
   /**
    * Adds the specified event listener to the LayerControlDispatcher's list.
    * @param listener The LayerControlListener to be called when an event
    *        on the LayerControl occurs.
    */
	public synchronized void addLayerControlListener(LayerControlListener listener)
    {
		
		  // Listeners end up in the inherited listeners vector. fireLayerControlEvent casts every
		  // element to LayerControlListener.
		  super.addEventListener(listener);
	}
	
    /**
     * Removes the specified event listener from the LayerControlDispatcher's list.
     * @param listener The LayerControlListener to be called when an event
     *        on the LayerControl occurs.
     */
	public synchronized void removeLayerControlListener(LayerControlListener listener)
    {
		
		super.removeEventListener(listener);
	}
	
	
	/**
	 * From the MouseListener interface. Is fired whenever a mouse
	 * click occurs in the region of the JTree object. Toggles the
	 * checkbox of the layer or theme node that was clicked.
	 * @param event The mouse event passed by the event system
	 */
	public void mouseClicked(MouseEvent event)
	{
		
		// The click point is in tree coordinates, but the checkbox bounds stored on nodes are
		// relative to the rendered cell. Subtracting the path origin puts both in the same space.
		// For example, a click at (230,45) on a row starting at (10,40) becomes (220,5).
		Point mousePoint = event.getPoint();

		JTree layerTree = (JTree)event.getSource();
		TreePath treePath = layerTree.getPathForLocation(
								(int)mousePoint.getX(),
								(int)mousePoint.getY());

		// Clicks below the last row or beside every row hit no path and are ignored.
		if (treePath != null)
		{
			Rectangle pathBounds = layerTree.getPathBounds(treePath);
			Point cellPoint = new Point(mousePoint);
			cellPoint.x -= pathBounds.getX();
			cellPoint.y -= pathBounds.getY();
			
			LayerControlNode layerControlNode =
				(LayerControlNode)treePath.getLastPathComponent();

			// Here is where we do the hit testing for the checkbox area
			// of the renderer to see if we need to make the visibility,
			// auto labelling or selectability of the layer change
			if (layerControlNode instanceof LayerNode)
			{
				LayerNode layerNode = (LayerNode) layerControlNode;
				Layer layer = layerNode.getLayer();
				// Only one toggle is handled per click, checked in the order visible, auto-label,
				// selectable.
				if (layerNode.isClickInVisible(cellPoint))
				{
					layer.setVisible(!layer.isVisible());
					fireLayerControlEvent(
						new LayerControlEvent(
							layerNode, LayerControlEvent.LAYER_VISIBLE_EVENT));
				}
        else if (layerNode.isClickInAutoLabel(cellPoint))
        {
            layer.setAutoLabel(!layer.isAutoLabel());
            
            fireLayerControlEvent(
               new LayerControlEvent(
                  layerNode, LayerControlEvent.LAYER_AUTOLABEL_EVENT));
        }
        else if (layerNode.isClickInSelectable(cellPoint))
		{
            layer.setSelectable(!layer.isSelectable());
            fireLayerControlEvent(
               new LayerControlEvent(layerNode, 
               LayerControlEvent.LAYER_SELECTABLE_EVENT));
        }
			}
			else if (layerControlNode instanceof ThemeNode)
			{
				ThemeNode themeNode = (ThemeNode) layerControlNode;
				Theme theme = themeNode.getTheme();

				if (themeNode.isClickInVisible(cellPoint))
				{
					theme.setEnabled(!theme.isEnabled());
					fireLayerControlEvent(
						new LayerControlEvent(
							themeNode, LayerControlEvent.LAYER_VISIBLE_EVENT));
				}
			}
			else if (layerControlNode instanceof LabelThemeNode)
			{
				LabelThemeNode labelThemeNode =
					(LabelThemeNode) layerControlNode;
				LabelTheme labelTheme = labelThemeNode.getLabelTheme();

				if (labelThemeNode.isClickInVisible(cellPoint))
				{
					labelTheme.setEnabled(!labelTheme.isEnabled());
					fireLayerControlEvent(
						new LayerControlEvent(
							labelThemeNode,
							LayerControlEvent.LAYER_VISIBLE_EVENT));
				}
			}

			// The tree repaints the row right away, so the checkbox shows the toggled state before
			// the event queue drains.
			layerTree.paintImmediately(pathBounds);
		}
	}
	
	/**
	 * From the MouseListener interface
	 */
	public void mouseEntered( MouseEvent e ){}
	
	/**
	 * From the MouseListener interface
	 */
	public void mouseExited( MouseEvent e ){}
	
	/**
	 * From the MouseListener interface
	 */
	public void mousePressed( MouseEvent e ){}
	
	/**
	 * From the MouseListener interface
	 */
	public void mouseReleased( MouseEvent e ){}
	
	/**
	 * Ignores mouse drags.
	 */
	public void mouseDragged(MouseEvent e)
	{
	}
	/**
	 * Ignores mouse moves.
	 */
	public void mouseMoved(MouseEvent e)
	{
	}
	
	
	/**
	 * From the ActionListener interface implementation. These 
	 * method sort out the events and fire the corresponding LayerControlEvent
	 * that is required
	 * @param event The action event passed by the event system
	 */
	public void actionPerformed(ActionEvent event)
	{
		// The command is matched against localized button text, ignoring case. Commands that match
		// no resource string are dropped silently.
		if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("text_up")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this, LayerControlEvent.LAYER_MOVE_UP_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("text_down")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this, LayerControlEvent.LAYER_MOVE_DOWN_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("text_apply")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this,
						LayerControlEvent.LAYER_APPLY_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("common_ok")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this,
						LayerControlEvent.LAYER_OK_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("common_cancel")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this, LayerControlEvent.LAYER_CANCEL_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("text_add")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this, LayerControlEvent.LAYER_ADD_EVENT));
		}
		else if (event.getActionCommand().
				equalsIgnoreCase (resources.getString("text_edit")))
		{
			fireLayerControlEvent(
					new LayerControlEvent(
						this, LayerControlEvent.LAYER_EDIT_EVENT));
		}
    else if (event.getActionCommand().
        equalsIgnoreCase (resources.getString("text_remove")))
    {
      fireLayerControlEvent(
          new LayerControlEvent(
          	this, LayerControlEvent.LAYER_REMOVE_EVENT));
  	}
		else if (event.getActionCommand().equalsIgnoreCase (
                         resources.getString("text_display")))
                fireLayerControlEvent(
                   new LayerControlEvent(this, 
                   LayerControlEvent.LAYER_DISPLAY_EVENT));
    else if (event.getActionCommand().equalsIgnoreCase (
              resources.getString("text_theme")))
    {
    	fireLayerControlEvent(
          new LayerControlEvent(
          	this, LayerControlEvent.LAYER_THEME_EVENT));
    }
    else if (event.getActionCommand().equalsIgnoreCase (
              resources.getString("text_label")))
		{
			fireLayerControlEvent(
				new LayerControlEvent(
					this, LayerControlEvent.LAYER_LABEL_EVENT));
		}
   }

	/**
	 * From the TreeSelectionListener interface. this method will
	 * catch the selection events of the JTree so we know which 
	 * layer or theme has been selected
	 * @param event The action event passed by the event system
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		// The tree is assumed to be two levels deep: layers under the root, and themes under a
		// layer.
		LayerControlNode node = (LayerControlNode)
			event.getPath().getLastPathComponent();

		LayerControlNode parent = (LayerControlNode)node.getParent();
		// Selecting the root, which has no parent, fires nothing.
		if( parent != null )
		{
			int layerIndex = -1;
			int themeIndex = -1;
			// For a layer, this index is its position under the root, and themeIndex stays -1. For
			// a theme, it is the theme's position under its layer, and layerIndex comes from the
			// layer's position under the root.
			int index = parent.getIndex(node);
			if (node instanceof LayerNode)
			{
				layerIndex = index;
			}
			else
			{
				themeIndex = index;

				LayerControlNode root =
					(LayerControlNode)node.getRoot();
				layerIndex = root.getIndex(parent);
			}

			fireLayerControlEvent(
				new LayerThemeEvent(node, layerIndex, themeIndex));
		}
	}
	
	/**
	 * Implemented from the LayersChangeListener interface.
	 * This method gets fired whenever the layers contained within
	 * the LayerControl's object VisualMapJ object change outside
	 * of the bounds of the LayerControl.
	 */
	public void layersChange(LayersChangeEvent layersChangeEvent)
	{
		if (layersChangeEvent.getEventName() == "Unspecified")
			return;

		fireLayerControlEvent(
		   new LayerControlEvent(this, 
		      LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
	}
   
	/**
	 * From the ThemeListListener interface. This method is fired
	 * whenever the state of theme objects change.
	 */
   public void themeListChanged(ThemeListEvent event)
   {
      fireLayerControlEvent(
              new LayerControlEvent(this, 
              LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
   }

	/**
	 * From the LabelThemeListListener interface. This method is fired
	 * whenever the state of theme objects change.
	 */
	public void themeListChanged(LabelThemeListEvent event)
	{
		fireLayerControlEvent(
			new LayerControlEvent(
				this,
				LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
	}


	/**
	 * This method is the funnel to tell outsiders of changes 
	 * that happen in the LayerControl.
	 */
    protected void fireLayerControlEvent(LayerControlEvent event)
    {
	    Vector targets;
	    // The listener list is copied under the lock and then called without it. Listeners may
	    // therefore add or remove listeners during delivery without disturbing this pass. Changes
	    // take effect from the next event.
	    synchronized (this)
    		{
    			// No listener has been registered yet, so there is nothing to deliver.
    			if(super.listeners == null)
    				return;

    			targets = (Vector) super.listeners.clone();
    		}
		for (int i = 0; i < targets.size(); i++)
		{
			LayerControlListener target =
				(LayerControlListener) targets.elementAt (i);
			target.onLayerControlChange (event);
		}
    }

	

}
