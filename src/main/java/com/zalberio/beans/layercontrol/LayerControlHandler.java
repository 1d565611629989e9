/*
 * Turns Swing input from the layer control tree and its buttons, plus change notices from the
 * map's layer, theme and label-theme lists, into LayerControlEvent objects for registered
 * LayerControlListener instances. A click on a tree row is tested against regions of that row's
 * cell, and the matching flag on the underlying Layer, Theme or LabelTheme is flipped before the
 * event goes out. A selection change becomes a LayerThemeEvent that carries the selected node's
 * position. Button commands are matched against localized strings. Every path ends in
 * fireLayerControlEvent, which copies the inherited listener vector while holding the handler's
 * lock.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeListEvent;
import com.zalberio.labeltheme.LabelThemeListListener;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.ListenerSupport;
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
 * Handle the behavior of LayerControl.
 */

public class LayerControlHandler extends ListenerSupport
                   implements MouseListener, ActionListener, TreeSelectionListener,
                              LayersChangeListener, ThemeListListener, LabelThemeListListener
{
  /**
   * Loaded once per class. Its text_* and common_* entries are the action commands that
   * actionPerformed compares against, so buttons must take their commands from this same bundle,
   * or no event is fired.
   */
  private static final ResourceBundle resources = ResourceBundle.getBundle
                                        ("com.zalberio.beans.layercontrol.LayerControlResources");
  public LayerControlHandler(Object source)
  {
    super(source);
  }

  /**
   * Synchronized on the handler, the same lock fireLayerControlEvent holds while copying the list,
   * so a registration cannot interleave with that copy.
   */
  public synchronized void addLayerControlListener(LayerControlListener lcl)
  {
    addEventListener(lcl);
  }

  public synchronized void removeLayerControlListener(LayerControlListener lcl)
  {
    removeEventListener(lcl);
  }


  public void mouseClicked(MouseEvent mouseEvent)
  {
    Point mouseClickPoint = mouseEvent.getPoint();
    JTree tree = (JTree)mouseEvent.getSource();
    // The result is null when the click falls outside every row; in that case nothing is toggled,
    // fired or repainted.
    TreePath treePath = tree.getPathForLocation((int)mouseClickPoint.getX(),
                                                (int)mouseClickPoint.getY());
    if(treePath != null)
    {
        Rectangle pathBound = tree.getPathBounds(treePath);
        Point clickPoint = new Point(mouseClickPoint);
        // Converts the click into coordinates relative to the row's bounds for the node hit tests.
        // For example, a click at (130, 42) on a row whose bounds start at (100, 36) becomes (30,
        // 6).
        clickPoint.x = (int)(clickPoint.x - pathBound.getX());
        clickPoint.y = (int)(clickPoint.y - pathBound.getY());

        // Assumes every node in the tree is a LayerControlNode.
        LayerControlNode treeNode = (LayerControlNode)treePath.getLastPathComponent();
        // The region tests are exclusive: visible is checked first, then auto-label, then
        // selectable. A click that hits none of them changes nothing, but the row is still
        // repainted.
        if (treeNode instanceof LayerNode)   //a layer node is clicked
        {
            LayerNode layerNode     = (LayerNode)treeNode;
            Layer layer  = layerNode.getLayer();
            if(layerNode.isClickInVisible(clickPoint))
            {
                // The flag is flipped before firing, so listeners read the new value from the
                // layer.
                layer.setVisible(!layer.isVisible());
                fireLayerControlEvent(new LayerControlEvent(layerNode, LayerControlEvent.LAYER_VISIBLE_EVENT));
            }
            else if(layerNode.isClickInAutoLabel(clickPoint))
            {
                layer.setAutoLabel(!layer.isAutoLabel());
                fireLayerControlEvent(new LayerControlEvent(layerNode, LayerControlEvent.LAYER_AUTOLABEL_EVENT));
            }
            else if(layerNode.isClickInSelectable(clickPoint))
            {
                layer.setSelectable(!layer.isSelectable());
                fireLayerControlEvent(new LayerControlEvent(layerNode, LayerControlEvent.LAYER_SELECTABLE_EVENT));
            }
        }
        else if(treeNode instanceof ThemeNode)
        {
            ThemeNode themeNode = (ThemeNode)treeNode;
            Theme theme = themeNode.getTheme();
            if(themeNode.isClickInVisible(clickPoint))
            {
                // Theme rows only have a visible region. They report the same LAYER_VISIBLE_EVENT
                // id as layers, so listeners must use the event's source node to tell a theme
                // toggle from a layer toggle.
                theme.setEnabled(!theme.isEnabled());
                fireLayerControlEvent(new LayerControlEvent(themeNode, LayerControlEvent.LAYER_VISIBLE_EVENT));
            }
        }
        else if(treeNode instanceof LabelThemeNode)
         {
            LabelThemeNode themeNode = (LabelThemeNode)treeNode;
            LabelTheme theme = themeNode.getLabelTheme();
            if(themeNode.isClickInVisible(clickPoint))
            {
                theme.setEnabled(!theme.isEnabled());
                fireLayerControlEvent(new LayerControlEvent(themeNode, LayerControlEvent.LAYER_VISIBLE_EVENT));
            }
        }

        // Repaints only the clicked row, synchronously, so the toggled icon updates at once.
        tree.paintImmediately(pathBound);
    }
  }


  public void mouseEntered(MouseEvent mouseEvent){}

  public void mouseExited(MouseEvent mouseEvent){}

  public void mousePressed(MouseEvent mouseEvent){}

  public void mouseReleased(MouseEvent mouseEvent){}

  public void mouseDragged(MouseEvent mouseEvent){}

  public void mouseMoved(MouseEvent mouseEvent){}

  // Maps the localized button commands to LayerControlEvent ids.
  public void actionPerformed(ActionEvent actionEvent)
  {
     // Matching ignores case, and a command that matches no entry fires nothing. Button events use
     // the handler itself as their source, whereas click events carry the clicked node.
     if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_up")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_MOVE_UP_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_down")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_MOVE_DOWN_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_apply")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_APPLY_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("common_ok")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_OK_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("common_cancel")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_CANCEL_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_add")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_ADD_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_edit")))
     {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_EDIT_EVENT));
     }
     else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_remove")))
    {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_REMOVE_EVENT));
    }
    else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_display")))
    {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_DISPLAY_EVENT));
    }
    else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_theme")))
    {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_THEME_EVENT));
    }
    else if(actionEvent.getActionCommand().equalsIgnoreCase(resources.getString("text_label")))
    {
       fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYER_LABEL_EVENT));
    }
  }
  
  public void valueChanged(TreeSelectionEvent evt)
  {
        TreePath treePath  = evt.getPath();
        // getPath gives the first path in the selection change, and its last component is the node
        // that was acted on.
        LayerControlNode currentNode = (LayerControlNode)treePath.getLastPathComponent();
        LayerControlNode parentNode = (LayerControlNode)currentNode.getParent();

        // The root has no parent, so selecting the root fires no event.
        if(parentNode != null)
        {
            int firstSelectionIndex   = -1;
            int firstSelectionSubindex = -1;
            // A layer's position is its index under the root, while a theme's position is its
            // index under its layer. For example, selecting the third theme of the second layer
            // gives index 1 and subindex 2. Selecting a layer gives that layer's index and
            // subindex -1.
            int index = parentNode.getIndex(currentNode);
            if(currentNode instanceof LayerNode)
            {
                firstSelectionIndex = index;
            }
            //in this case, the current selection is a theme or label theme node
            else
            {
                firstSelectionSubindex = index;
                firstSelectionIndex      = ((LayerControlNode)currentNode.getRoot()).getIndex(parentNode);
            }

            // LayerThemeEvent is dispatched through fireLayerControlEvent, so it must be a
            // LayerControlEvent subtype; listeners need a type check to read the indices.
            fireLayerControlEvent(new LayerThemeEvent(currentNode, firstSelectionIndex, firstSelectionSubindex));
        }
  }

   /**
   * Handles a layers change event by relaying it to an
   * <code>onLayerControlChange</code> call on each registered listener,
   * with a corresponding LayerControlEvent. Unspecified events are ignored.
   * @param evt the layers change event.
   */
  public void layersChange(LayersChangeEvent evt)
  {
    if(evt.getEventName() == "Unspecified")
        return;

    // Every other kind of layer change is collapsed into the single LAYERS_CHANGED_EXTERNAL id,
    // and the original event is not passed on.
    fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
  }

  /**
   * Overloaded on the event type. Theme-list and label-theme-list changes are reported exactly as
   * a layer-list change, so listeners cannot tell these three sources apart.
   */
  public void themeListChanged(ThemeListEvent tle)
  {
    fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
  }

  public void themeListChanged(LabelThemeListEvent tle)
  {
    fireLayerControlEvent(new LayerControlEvent(this, LayerControlEvent.LAYERS_CHANGED_EXTERNAL));
  }


  protected void fireLayerControlEvent(LayerControlEvent layerControlEvent)
  {
    Vector listenerList;

    synchronized (this)
    {
       // When no listener vector exists yet, the event is dropped.
       if (listeners == null) return;
       // The copy is made under the lock and then iterated without it. A listener may therefore
       // add or remove listeners during dispatch without disturbing the current round, and a newly
       // added listener first hears the next event.
       listenerList = (Vector)listeners.clone();
    }

    for(int index = 0; index < listenerList.size(); index++)
    {
        LayerControlListener listener = (LayerControlListener)listenerList.elementAt(index);
        // Listeners are called in registration order on the caller's thread. An exception thrown
        // by one listener stops delivery to the listeners after it.
        listener.onLayerControlChange(layerControlEvent);
    }

  }

}
