package com.zalberio.beans.theme;

import com.zalberio.beans.tools.IconLoader;
import com.zalberio.dp.TableInfo;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;
import com.zalberio.util.Logger;

import java.awt.Container;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

/**
 *
 * The AddTheme class is an AbstractAction.  As such it can be used with a variety
 * of UI components, such as JMenu & JButton.  When invoked, the AddTheme
 * action launches the Theme Wizard.
 * <p>For the AddTheme action to be tied to a Map, you should either specify a
 * reference to a VisualMapJ or specify a MapJ reference.</p>
 * <p>Optionally, if you specify a reference to a container that has a VisualMapJ
 * child component in the AddTheme constructor, AddTheme will extract a VisualMapJ
 * reference for you.  If the container is a RootPaneContainer, AddTheme searches
 * its content pane; otherwise it searches the container itself.</p>
 * <p>AddTheme listens for LayersChangeEvents coming from the MapJ.  When the
 * layers change, it enables its AbstractAction if at least one layer without
 * raster data is present, and disables it otherwise.</p>
 */
public class AddTheme
    extends AbstractAction
    implements LayersChangeListener,
                Serializable
{
    private static final ResourceBundle strings =
        ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

    private static final String addThemeText =
        strings.getString("Add_Theme");

    private static final String addFeatureThemeText =
        strings.getString("Add_Feature_Theme");

    private static final String addLabelThemeText =
        strings.getString("Add_Label_Theme");

    private com.zalberio.mapj.MapJ mapJ = null;
    private com.zalberio.beans.vmapj.VisualMapJ visualMapJ = null;
    private Wizard2 wizard = null;
    private Container container = null;
    private ThemeWizardType wizardType;

    //----------------------------------------------------------------------
    //	constructors
    //----------------------------------------------------------------------
    public AddTheme()
    {
        this(ThemeWizardType.featurelabel);
    }

    public AddTheme(ThemeWizardType type)
    {
        Icon theIcon = null;

        // The switch keys on the int code, so a type other than feature or label gets the combined
        // icon and text.
        switch(type.getType())
        {
            case ThemeWizardType.THEME_WIZARD_TYPE_FEATURE:
                theIcon = IconLoader.create("/images/themewizs.gif", getClass());
                putValue(Action.SHORT_DESCRIPTION, addFeatureThemeText);
                break;

            case ThemeWizardType.THEME_WIZARD_TYPE_LABEL:
                theIcon = IconLoader.create("/images/labelthemewiz.gif", getClass());
                putValue(Action.SHORT_DESCRIPTION, addLabelThemeText);
                break;

            default:
                theIcon = IconLoader.create("/images/themewiz.gif", getClass());
                putValue(Action.SHORT_DESCRIPTION, addThemeText);
                break;
        }

        putValue(Action.SMALL_ICON, theIcon);
        wizardType = type;
        // Starts disabled; only a LayersChangeEvent reporting at least one layer with non-raster
        // table data enables it.
        setEnabled(false);
    }
    /**
     * Create a new AddTheme AbstractAction that looks for a VisualMapJ
     * in the given container.
     */
    public AddTheme(Container container)
    {
        this(container, ThemeWizardType.featurelabel);
    }

    public AddTheme(Container container, ThemeWizardType type)
    {
        this(type);
        this.container = container;
        // With a null container no VisualMapJ is looked up, so one must be supplied through
        // setVisualMapJ or setMapJ before the action runs.
        if (container != null)
            this.attachVisualMapJ();
    }

    //--------------------------------------------------------------
    // Private helper methods
    //--------------------------------------------------------------
    private void attachVisualMapJ()
    {
        java.awt.Component[] components;
        Container contentPane;
        // A RootPaneContainer keeps its children in the content pane, so searching the frame
        // itself would find no VisualMapJ.
        if (container instanceof RootPaneContainer)
        {
            contentPane = ((RootPaneContainer)container).getContentPane();
        }
        else
        {
            contentPane = container;
        }
        components = contentPane.getComponents();
        // Only direct children are scanned, not nested panels. If several VisualMapJ children
        // exist, the first one wins and later ones fail in setVisualMapJ and are skipped.
        for (int i = 0, len = components.length; i < len; i++)
        {
            if (components[i] instanceof com.zalberio.beans.vmapj.VisualMapJ)
            {
                try
                {
                    setVisualMapJ( (com.zalberio.beans.vmapj.VisualMapJ) components[i]);
                }
                catch (Exception e)
                {
                    // a VisualMapJ that cannot be attached is ignored
                }
            }
        }
    }

    /**
     * Specify a VisualMapJ reference for this AddTheme.  This ties the action to
     * a specific Map View that can be painted.
     * @param mapjref VisualMapJ reference for this AddTheme action. Important: Visual MapJ refs are
     * fixed.  You can set the VisualMapJ for an AddTheme only once; setting it again
     * throws an Exception.
     */
    public void setVisualMapJ(com.zalberio.beans.vmapj.VisualMapJ mapjref)
        throws Exception
    {
        // A VisualMapJ can be set only once; removeVisualMapJ must clear it before another can be
        // attached.
        if (visualMapJ != null)
        {
            throw (new Exception(strings.getString("Cannot_override_VisualMapJ")));
        }
        // The field is assigned before setMapJ runs, so the check there compares the MapJ with the
        // VisualMapJ's own MapJ and always passes.
        visualMapJ = mapjref;
        this.setMapJ(mapjref.getMapJ());
    }

    /**
     * Remove the VisualMapJ and MapJ references for this action.
     */
    public void removeVisualMapJ()
    {
        // Both references are cleared together, so a later setVisualMapJ or setMapJ starts from an
        // empty state.
        this.visualMapJ = null;
        this.mapJ = null;
    }

    /**
     * Specify the MapJ reference used to compute the theme for the
     * Add Theme menu action.
     * @param mapjref MapJ reference for this AddTheme action.  If a VisualMapJ
     * reference has been specified, it must be a reference to the same MapJ
     * contained in that VisualMapJ.
     */
    public void setMapJ(com.zalberio.mapj.MapJ mapjref)
        throws Exception
    {
        // When a VisualMapJ is attached, only its own MapJ is accepted; with no VisualMapJ any
        // MapJ is taken. A null argument with a VisualMapJ attached throws NullPointerException.
        if (visualMapJ != null && !mapjref.equals(visualMapJ.getMapJ()))
        {
            throw (new Exception(strings.getString("Invalid_MapJ_Reference")));
        }
        this.mapJ = mapjref;
    }

    //-------------------------------------------------------------------------
    // javax.swing.AbstractAction implementation
    //-------------------------------------------------------------------------
    /**
     * Method invoked when the client presses the UI button or item associated
     * with the Add Theme AbstractAction.
     * Immediately launches the Wizard that builds a Theme.
     * @param event ActionEvent.  This is discarded by AddTheme.
     */
    public void actionPerformed(java.awt.event.ActionEvent event)
    {
        try
        {
            // A new wizard is built on every invocation, so no page state carries over from an
            // earlier run.
            wizard = new Wizard2(container, mapJ.getLayers(), wizardType);

            boolean addedTheme = wizard.showWizard();

            // Repainting needs a VisualMapJ; with only a MapJ set, no repaint is done.
            if (addedTheme && visualMapJ != null)
            {
                visualMapJ.repaint();
            }
        }
        catch (RuntimeException exception)
        {
            JOptionPane.showMessageDialog(null, exception.getMessage());
        }
    }

    //-----------------------------------------------------------------------------
    // LayersChangeListener implementation
    //-----------------------------------------------------------------------------
    /**
     * This method is called by broadcasting MapJ's when the Layers collection
     * changes.
     * @param layersChangeEvent Signals to the AddTheme action that the layers
     * have changed.
     */
    public void layersChange(LayersChangeEvent layersChangeEvent)
    {
        boolean enable = false;
        // The layers are read from the event's source, not the stored mapJ, so any MapJ this is
        // registered on drives the enabled state.
        Layers layers = ((MapJ)layersChangeEvent.getSource()).getLayers();

        for (int i = 0; i < layers.size(); i++)
        {
            Layer l = layers.elementAt(i);

            try
            {
                TableInfo tinfo = l.getTableInfo();
                // Layers with no table info, or with only raster data, cannot be themed and do not
                // count.
                if (tinfo != null && !tinfo.hasRaster())
                {
                    enable = true;
                    break;
                }
            }
            catch (Exception e)
            {
                Logger.log(e, Logger.LOG_LEVEL_DEBUG);
            }
        }
        // Runs even when the loop found nothing, so an empty or raster-only layer list disables
        // the action.
        this.setEnabled(enable);
    }
}
