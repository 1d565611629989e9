/*
 * Swing action that fits the map view to a whole layer. It starts disabled and, as a
 * LayersChangeListener, enables itself once any layer reports table info. A map is attached
 * through setVisualMapJ, or found among the owner's content-pane children when the action is built
 * with an owner. With more than one layer, actionPerformed opens a ViewEntireLayerDialog to pick
 * one. With a single layer it fits layer 0 directly and warns when that yields null.
 */
package com.zalberio.beans.tools;

import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

public class ViewEntireLayer extends AbstractAction implements LayersChangeListener, Serializable
{
  private static final ResourceBundle m_rb =
    ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

  private static final String VIEW_ENTIRE_LAYER =
      m_rb.getString("View_Entire_Layer");

  private MapJ m_mapJ = null;
  private VisualMapJ m_vMapJ = null;
  /**
   * Created on the first action with more than one layer, then reused on later runs.
   */
  private ViewEntireLayerDialog m_viewEntireLayerDialog = null;
  private Container m_owner = null;

  public ViewEntireLayer()
  {
    final String iconFile = "/images/viewentirelayer.gif";

    Icon tmpIcon = IconLoader.create(iconFile,getClass());

    this.putValue( Action.SHORT_DESCRIPTION, VIEW_ENTIRE_LAYER );
    this.putValue( Action.SMALL_ICON, tmpIcon );
    // Stays disabled until layersChange finds a layer with table info.
    this.setEnabled(false);

  }//ViewEntireLayer()

  /**
   * @param owner
   */
  public ViewEntireLayer(final Container owner)
  {
    this();
    m_owner = owner;
    if (m_owner != null)
    {
      // Only direct children of the content pane are searched. If several VisualMapJ children
      // exist, the first binds, and the later setVisualMapJ calls throw and are ignored.
      this.locateVisualMapJ();
    }
  }//ViewEntireLayer()

  private void locateVisualMapJ()
  {
    Container contentPane = null;
    if (m_owner instanceof RootPaneContainer)
    {
      // Frames and dialogs hold their components in the content pane, not in the container itself.
      contentPane = ((RootPaneContainer)m_owner).getContentPane();
    }//if
    else
    {
      contentPane = m_owner;
    }//else

    final Component[] components = contentPane.getComponents();
    final int len = components.length;
    for (int i = 0; i < len; i ++)
    {
      if (components[i] instanceof VisualMapJ)
      {
        try
        {//try-catch
          this.setVisualMapJ((VisualMapJ)components[i]);
        }//try-catch
        catch(final Exception ex)
        {
        }
      }//if
    }//for
  }//locateVisualMapJ()

  /**
   * @param visualMapJ
   * @throws Exception
   */
  public void setVisualMapJ(VisualMapJ visualMapJ) throws Exception
  {
    // Binding happens once. removeVisualMapJ clears it so that a different VisualMapJ can be set.
    if (m_vMapJ != null)
      throw new Exception("Cannot_override_VisualMapJ");

    m_vMapJ = visualMapJ;
    // m_vMapJ is assigned first, so setMapJ's consistency check compares the MapJ against itself
    // and passes.
    this.setMapJ(visualMapJ.getMapJ());
  }//setVisualMapJ()

  public void removeVisualMapJ()
  {
    m_vMapJ = null;
    m_mapJ = null;
  }//removeVisualMapJ

  /**
   * @param mapJ
   * @throws Exception
   */
  public void setMapJ(MapJ mapJ) throws Exception
  {
    // Once a VisualMapJ is bound, only its own MapJ is accepted. Before that, any MapJ is stored.
    if (m_vMapJ != null && !(mapJ.equals(m_vMapJ.getMapJ()))
    )
    {
      throw new Exception("Invalid_MapJ_Reference");
    }//if

    m_mapJ = mapJ;
  }//setMapJ()

  public void actionPerformed(final ActionEvent e){

    try
      {//try-catch
        // Works through m_vMapJ, so a VisualMapJ must be bound before the action runs.
        if (m_vMapJ.getMapJ().getLayers().size() > 1)
        {
          if (m_viewEntireLayerDialog == null)
          {
            m_viewEntireLayerDialog = new ViewEntireLayerDialog(m_owner);
          }
          m_viewEntireLayerDialog.setVisualMapJ(m_vMapJ);
          m_viewEntireLayerDialog.show();
        }
        else
        {
          // A null result from fitting layer 0 brings up the localized warning.
          if (LayerBounds.setBoundsToLayer(m_vMapJ, 0) == null)
          {
            displayWarning(null);
          }
        }
      }//try-catch
      catch (final RuntimeException ex)
      {//catch
        JOptionPane.showMessageDialog(null,ex.getMessage());
        ex.printStackTrace();
      }//catch

  }//actionPerformed()

 /**
  * Enables the action when any layer of the map has table info.
  */
  public void layersChange(final LayersChangeEvent evt){

    boolean bHasFeature = false;
    // Expects the event source to be a MapJ.
    final Layers layers = ((MapJ)evt.getSource()).getLayers();
    for (int i = 0; i < layers.size() ; i++)
    {
      final Layer l = layers.elementAt(i);
      try
      {//try-catch
        // A layer whose getTableInfo throws is logged at debug level and skipped, and the loop
        // goes on to the next layer.
        if (l.getTableInfo() != null)
        {
          bHasFeature = true;
          break;
        }
      }//try-catch
      catch (final Exception ex)
      {
        Logger.log(ex,Logger.LOG_LEVEL_DEBUG);
      }
    }

    // Recomputed on every layers change, so removing the last layer with table info disables the
    // action again.
    this.setEnabled(bHasFeature);


  }

  static void displayWarning( Component owner )
  {
     // A null owner makes JOptionPane use its default frame as the parent.
     JOptionPane.showMessageDialog( owner,
                                    m_rb.getString("view_entire_error_message"),
                                    m_rb.getString("view_entire_error_title"),
                                    JOptionPane.WARNING_MESSAGE
                                    );
  }

}
