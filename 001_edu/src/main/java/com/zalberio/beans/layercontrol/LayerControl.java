package com.zalberio.beans.layercontrol;

import com.zalberio.beans.addlayer.AddLayerWizard;
import com.zalberio.beans.tools.IconLoader;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.TableDescHelper;
import com.zalberio.dp.TableInfo;
import com.zalberio.dp.annotation.AnnotationTableDescHelper;
import com.zalberio.graphics.Rendition;
import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.labeltheme.LabelTheme;
import com.zalberio.labeltheme.LabelThemeList;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.mapj.MapJ;
import com.zalberio.mapj.LayerEditor;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.ComponentUtils;
import com.zalberio.util.WizardFactory;
import com.zalberio.util.PrjCoordSys;
import com.zalberio.util.PrjFiles;
import com.zalberio.util.MIPrjFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.Context;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class LayerControl extends AbstractAction
  implements Serializable, LayerControlListener {

  // MapJ and VisualMapJ
  private MapJ       map       = null;
  private VisualMapJ visualMap = null;

  // layers
  private Layers layers = null;

  // the main frame
  private JFrame frame = null;

  // list of layers and themes
  private JTree tree = null;

  // buttons
  private JButton okButton          = new JButton();
  private JButton cancelButton      = new JButton();
  private JButton applyButton       = new JButton();
  private JButton labelButton       = new JButton();
  private JButton displayButton     = new JButton();
  private JButton addButton         = new JButton();
  private JButton editButton        = new JButton();
  private JButton removeButton      = new JButton();
  private JButton upButton          = new JButton();
  private JButton downButton        = new JButton();
  private JButton themeButton       = new JButton();

  // group boxes
  private JPanel buttonsPanel = new JPanel();
  private JPanel layersPanel  = new JPanel();

  // our parent
  private Container parent = null;

  // private data
  private String      title      = "";
  private boolean     visible    = false;
  private Point       location   = new Point(0, 0);
  private int         layerIndex = -1;
  private int         themeIndex = -1;
  private LayerControlHandler handler = null;           // user interface callbacks handler
  private MIPrjFile           prjFile = null;           // raster layers utility
  private CoordSys            pendingCoordSys = null;   // pending display coordinate system
  private AddLayerWizard      addWizard = null;         // add layer wizard object
  private AddLayerWizard      editWizard = null;        // edit layer wizard object
  private boolean             showThemes = true;        // show theme nodes in the list?

  // Wizard factory object: creates the add and edit layer wizards
  private WizardFactory         wizardFactory = new WizardFactory();


  /**
   * The ResourceBundle for this locale.
   */
  private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");

  /** 
   * indicates whether the Class.getProtectionDomain method exists.
   */
  protected static boolean hasProtectionDomain;

  static Class cachedClass;

  static {
    // Assumed present unless the reflective lookup below finds no such method.
    hasProtectionDomain = true;
    try {
      Class clazz;
      if (cachedClass == null) {
        clazz = cachedClass = classForName("java.lang.Class");
      } else {
        clazz = cachedClass;
      }
      hasProtectionDomain = clazz.getMethod("getProtectionDomain"
      , (Class[]) null) != null;
    }
    catch (java.lang.NoSuchMethodException e) {
      hasProtectionDomain = false;
    }
  }

  private final static String rasterCoordSysTitle =
    resources.getString("title_raster_coordsys_different");
  private final static String rasterCoordSysMessage1 =
    resources.getString("msg_raster_coordsys_different_1");
  private final static String rasterCoordSysMessage2 =
    resources.getString("msg_raster_coordsys_different_2");
  private final static String rasterCoordSysMessage3 =
    resources.getString("msg_raster_coordsys_different_3");
  private final static String rasterCoordSysMessage4 =
    resources.getString("msg_raster_coordsys_different_4");

  private final static String cantChangeCoordSysTitle =
    resources.getString("title_cant_change_coordsys");
  private final static String cantChangeCoordSysMessage =
    resources.getString("msg_cant_change_coordsys_1") + "\n\n" +
    resources.getString("msg_cant_change_coordsys_2");

  private final static String overrideStyleName =
    resources.getString("displayopts_style_override");

  private final static int MODE_NONE = 0;
  private final static int MODE_ONE  = 1;
  private final static int MODE_TWO  = 2;

  // Sizing
  private final static int VISIBLE_ROWS = 9;
  private final static int SCROLL_MARGIN = 20;

  private static final int SELECTION_MODE =
    TreeSelectionModel.SINGLE_TREE_SELECTION;


  /**
   * The constructor.
   */
  public LayerControl() {
    super();

    this.title = resources.getString("text_default_title");

    // add ourselves as an action to the parent
    putValue(SMALL_ICON, IconLoader.create("/images/layer.gif", getClass()));
    putValue(SHORT_DESCRIPTION,
             resources.getString("text_default_title"));

    // create event handler and register for events
    handler = new LayerControlHandler(this);
    handler.addLayerControlListener(this);
  }


  public LayerControl(Container parent) {
    this();
    this.parent = parent;
    findVisualMapJ();
  }


  /**
   * Sets the visual map to attach to.
   * @param visualMap the visual map to attach to.
   */
  public void setVisualMapJ(VisualMapJ visualMap) throws Exception {
    // A VisualMapJ can be attached only once; removeVisualMapJ must be called first.
    if (this.visualMap != null) {
      throw new Exception(resources.getString("except_override_vmj"));
    }

    // attach to the given VisualMapJ
    this.visualMap = visualMap;
    this.setMapJ(visualMap.getMapJ());

    // The VisualMapJ becomes the parent for centering only when none was given.
    if (parent == null) {
      setParent(this.visualMap);
    }
  }


  /**
   * Removes the current VisualMapJ and MapJ. The VisualMapJ is set to null
   * and cannot be used by this LayerControl until the user calls
   * setVisualMapJ(...) again.
   */
  public void removeVisualMapJ() {
    this.map = null;
    this.visualMap = null;
  }


  /**
   * Sets the map to attach to.
   * @param map the map to attach to.
   */
  public void setMapJ(MapJ map) throws Exception {
    // A VisualMapJ fixes which MapJ may be used; any other MapJ is refused.
    if ((visualMap != null) && !map.equals(visualMap.getMapJ())) {
      throw new Exception(resources.getString("except_invalid_mapj"));
    }

    // save it
    this.map = map;

    // register for layer list changes
    this.map.addLayersChangeListener(handler);

  }


  public void setVisible(boolean visible) {

    // if visible, make sure our UI components are built
    if (visible) {
      // Already open: just bring it forward, keeping current edits and selection.
      if (isVisible()) {
        // make sure we're visible on top of everything
        frame.toFront();
        return;
      }

      // The UI is built once and reused on later openings.
      if (frame == null) {
        buildUi();
      }

      // get a snapshot of the current map layers
      snapshotLayers();

      // build our tree nodes and repaint tree
      rebuildTree(layers);

      // Size the layer list scroll pane
      frame.pack();

      // build the default location
      if (parent != null) {
        centerOnOwner();
      }
    }

    // clear selection
    layerIndex = -1;
    themeIndex = -1;
    DefaultMutableTreeNode node = getRootNode();
    if (node.getChildCount() > 0) {
      scrollToNode((LayerTreeNode)node.getFirstChild());
    }

    // update buttons
    upButton.setEnabled(false);
    downButton.setEnabled(false);
    applyButton.setEnabled(false);
    updateButtons(false, getRootNode());

    // remember the visibility and update the frame
    this.visible = visible;
    frame.setVisible(this.visible);
  }


  public boolean isVisible() {
    return visible;
  }


  public void setTitle(String title) {
    this.title = title;
    if (frame != null) {
      frame.setTitle(title);
    }
  }


  public String getTitle() {
    return title;
  }


  /**
   * Sets the location of the layer control main window. LayerControl will function
   * correctly even if the Point passed in is null. If the Point is null LayerControl
   * will default to (0,0).
   */
  public void setLocation(Point location) {
    // set default location to 0, 0. This is overridden if
    // the parent is defined...
    if (location == null) {
      location = new Point(0, 0);
    }
    this.location = location;

    if (frame != null) {
      frame.setLocation(this.location);
    }
  }


  public Point getLocation() {
    return this.location;
  }


/**
 * Set the component which should be used as the parent of the LayerControl,
 * so that the window is centered on it.
 * @param c the Component which is to become the parent of the LayerControl. 
 */
public void setParent(Container c) {
	parent = c;
}


/**
 * @return Returns the showThemes.
 */
public boolean isShowThemes() {
  return showThemes;
}


/**
 * @param showThemes The showThemes to set.
 */
public void setShowThemes(boolean showThemes) {
  this.showThemes = showThemes;
}


  /**
   * @param listener Listener object
   */
  public void addLayerControlListener(LayerControlListener listener) {
    handler.addLayerControlListener(listener);
  }


  /**
   * @param listener Listener object
   */
  public void removeLayerControlListener(LayerControlListener listener) {
    handler.removeLayerControlListener(listener);
  }


  /**
   * snapshotLayers
   *
   * Takes a working copy of the map layers and registers for theme changes.
   */
  private void snapshotLayers() {
    if (map == null) {
      return;
    }

    // get a snapshot of the current map layers
    Layers actual = map.getLayers();
    // The dialog edits this clone; the map's own layers stay untouched until applyChanges.
    this.layers = (Layers)actual.clone();

    // register for theme changes
    for (int i = 0; i < actual.size(); i++) {
      actual.elementAt(i).getThemeList().addThemeListListener(handler);
      actual.elementAt(i).getLabelThemeList().addThemeListListener(handler);
    }
  }


  /**
   * rebuildTree
   *
   * Rebuilds the tree nodes from the given layers.
   * @param layers the layer structures
   */
  private void rebuildTree(Layers layers) {
    // get root node and dump the existing kiddies
    LayerTreeNode node = getRootNode();
    node.removeAllChildren();
    notifyNodeChanged(node);

    // no map
    if (map == null) {
      return;
    }

    // add layer nodes
    for (int i = 0; i < layers.size(); i++) {
      addLayerNode(layers.elementAt(i));
    }

    // react to node changes
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);

    // expand all topmost layer rows
    if (layers.size() > 0) {
      expandLayerRows();
    }
  }


  /**
   * applyChanges
   *
   * Copies the working layers into the map.
   */
  private void applyChanges() {
    // use LayerEditor to batch the operation
    LayerEditor editor = new LayerEditor(map.getLayers());

    // brutal but effective
    editor.removeAll(false);
    for (int i = 0; i < layers.size(); i++) {
      editor.add(layers.elementAt(i), false);
    }

    // set up an alternate coordsys if necessary
    if (pendingCoordSys != null) {
      // pendingCoordSys is kept when setting it fails, so the next apply tries again.
      try {
        map.setDisplayCoordSys(pendingCoordSys);
        pendingCoordSys = null;
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(frame, cantChangeCoordSysMessage,
                                      cantChangeCoordSysTitle,
                                      JOptionPane.ERROR_MESSAGE);
      }
    }

    // refresh the map
    if (visualMap != null) {
      visualMap.repaint();
    }

    // allow others to know we've changed the layers
    if (handler != null) {
      LayerControlEvent e = new LayerControlEvent(this, 200);
      handler.fire(e);
    }

    // Listeners were not notified during the batch (false on each call); this single event tells
    // them the layer list changed.
    editor.fireUnspecifiedEvent();

    // disable the apply button
    applyButton.setEnabled(false);
  }


  /**
   * buildUi
   *
   * Builds the main frame and its components.
   */
  protected void buildUi()
    {
      // create Swing UI components
      JPanel listPanel = new JPanel();
      JPanel headerPanel = new JPanel();
      JPanel layersContainer = new JPanel();
      JPanel buttonPanel = new JPanel();
      JPanel upDownPanel = new JPanel();
      EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);
      JLabel layerLabel = new JLabel();
      JLabel themeLabel = new JLabel();

      // layout managers
      FlowLayout listLayout = new FlowLayout(FlowLayout.LEFT);
      FlowLayout buttonLayout = new FlowLayout(FlowLayout.CENTER, 0, 0);
      GridBagLayout buttonsLayout = new GridBagLayout();
      GridBagLayout headerLayout = new GridBagLayout();
      GridBagLayout upDownLayout = new GridBagLayout();
      GridBagLayout layersLayout = new GridBagLayout();
      GridBagLayout layerLayout = new GridBagLayout();

      // insets
      Insets groupTopInsets = new Insets(4, 5, 3, 5);
      Insets groupBottomInsets = new Insets(2, 5, 8, 5);
      Insets groupMiddleInsets = new Insets(2, 5, 3, 5);
      Insets headerInsets = new Insets(2, 5, 2, 5);

      // gridbagconstraints for header
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.gridx = 0;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.gridwidth = 1;
      gridBagConstraints1.gridheight = 1;
      gridBagConstraints1.anchor = GridBagConstraints.WEST;
      gridBagConstraints1.fill = GridBagConstraints.NONE;
      gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
      gridBagConstraints1.weightx = 0.0D;
      gridBagConstraints1.weighty = 0.0D;
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 1;
      gridBagConstraints2.gridy = 0;
      gridBagConstraints2.gridwidth = 1;
      gridBagConstraints2.gridheight = 1;
      gridBagConstraints2.anchor = GridBagConstraints.WEST;
      gridBagConstraints2.fill = GridBagConstraints.NONE;
      gridBagConstraints2.insets = new Insets(0, 5, 0, 20);
      gridBagConstraints2.weightx = 100.0D;
      gridBagConstraints2.weighty = 0.0D;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 2;
      gridBagConstraints3.gridy = 0;
      gridBagConstraints3.gridwidth = 1;
      gridBagConstraints3.gridheight = 1;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.fill = GridBagConstraints.NONE;
      gridBagConstraints3.insets = new Insets(0, 0, 0, 6);
      gridBagConstraints3.weightx = 0.0D;
      gridBagConstraints3.weighty = 0.0D;
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.gridx = 3;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.gridwidth = 1;
      gridBagConstraints4.gridheight = 1;
      gridBagConstraints4.anchor = GridBagConstraints.WEST;
      gridBagConstraints4.fill = GridBagConstraints.NONE;
      gridBagConstraints4.insets = new Insets(0, 0, 0, 6);
      gridBagConstraints4.weightx = 0.0D;
      gridBagConstraints4.weighty = 0.0D;
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 4;
      gridBagConstraints5.gridy = 0;
      gridBagConstraints5.gridwidth = 1;
      gridBagConstraints5.gridheight = 1;
      gridBagConstraints5.anchor = GridBagConstraints.WEST;
      gridBagConstraints5.fill = GridBagConstraints.NONE;
      gridBagConstraints5.insets = new Insets(0, 0, 0, 6);
      gridBagConstraints5.weightx = 0.0D;
      gridBagConstraints5.weighty = 0.0D;

      // grid bag constraints for buttons layout
      GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
      gridBagConstraints6.gridx = 0;
      gridBagConstraints6.gridy = 0;
      gridBagConstraints6.gridwidth = 1;
      gridBagConstraints6.gridheight = 1;
      gridBagConstraints6.anchor = GridBagConstraints.WEST;
      gridBagConstraints6.fill = GridBagConstraints.BOTH;
      gridBagConstraints6.insets = groupTopInsets;
      gridBagConstraints6.weightx = 0.0D;
      gridBagConstraints6.weighty = 0.0D;
      GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
      gridBagConstraints7.gridx = 0;
      gridBagConstraints7.gridy = 1;
      gridBagConstraints7.gridwidth = 1;
      gridBagConstraints7.gridheight = 1;
      gridBagConstraints7.anchor = GridBagConstraints.WEST;
      gridBagConstraints7.fill = GridBagConstraints.BOTH;
      gridBagConstraints7.insets = groupMiddleInsets;
      gridBagConstraints7.weightx = 0.0D;
      gridBagConstraints7.weighty = 0.0D;
      GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
      gridBagConstraints8.gridx = 0;
      gridBagConstraints8.gridy = 2;
      gridBagConstraints8.gridwidth = 1;
      gridBagConstraints8.gridheight = 1;
      gridBagConstraints8.anchor = GridBagConstraints.WEST;
      gridBagConstraints8.fill = GridBagConstraints.BOTH;
      gridBagConstraints8.insets = groupBottomInsets;
      gridBagConstraints8.weightx = 0.0D;
      gridBagConstraints8.weighty = 0.0D;
      GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
      gridBagConstraints9.gridx = 0;
      gridBagConstraints9.gridy = 3;
      gridBagConstraints9.gridwidth = 1;
      gridBagConstraints9.gridheight = 1;
      gridBagConstraints9.anchor = GridBagConstraints.WEST;
      gridBagConstraints9.fill = GridBagConstraints.BOTH;
      gridBagConstraints9.insets = groupTopInsets;
      gridBagConstraints9.weightx = 0.0D;
      gridBagConstraints9.weighty = 0.0D;
      GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
      gridBagConstraints10.gridx = 0;
      gridBagConstraints10.gridy = 4;
      gridBagConstraints10.gridwidth = 1;
      gridBagConstraints10.gridheight = 1;
      gridBagConstraints10.anchor = GridBagConstraints.WEST;
      gridBagConstraints10.fill = GridBagConstraints.BOTH;
      gridBagConstraints10.insets = groupMiddleInsets;
      gridBagConstraints10.weightx = 0.0D;
      gridBagConstraints10.weighty = 0.0D;
      GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
      gridBagConstraints11.gridx = 0;
      gridBagConstraints11.gridy = 5;
      gridBagConstraints11.gridwidth = 1;
      gridBagConstraints11.gridheight = 1;
      gridBagConstraints11.anchor = GridBagConstraints.WEST;
      gridBagConstraints11.fill = GridBagConstraints.BOTH;
      gridBagConstraints11.insets = groupBottomInsets;
      gridBagConstraints11.weightx = 0.0D;
      gridBagConstraints11.weighty = 0.0D;

      // grid bag constraints for add/edit/remove buttons
      GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
      gridBagConstraints12.gridx = 0;
      gridBagConstraints12.gridy = 0;
      gridBagConstraints12.gridwidth = 1;
      gridBagConstraints12.gridheight = 1;
      gridBagConstraints12.anchor = GridBagConstraints.WEST;
      gridBagConstraints12.fill = GridBagConstraints.BOTH;
      gridBagConstraints12.insets = headerInsets;
      gridBagConstraints12.weightx = 0.0D;
      gridBagConstraints12.weighty = 0.0D;
      GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
      gridBagConstraints13.gridx = 1;
      gridBagConstraints13.gridy = 0;
      gridBagConstraints13.gridwidth = 1;
      gridBagConstraints13.gridheight = 1;
      gridBagConstraints13.anchor = GridBagConstraints.WEST;
      gridBagConstraints13.fill = GridBagConstraints.BOTH;
      gridBagConstraints13.insets = headerInsets;
      gridBagConstraints13.weightx = 0.0D;
      gridBagConstraints13.weighty = 0.0D;
      GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
      gridBagConstraints14.gridx = 2;
      gridBagConstraints14.gridy = 0;
      gridBagConstraints14.gridwidth = 1;
      gridBagConstraints14.gridheight = 1;
      gridBagConstraints14.anchor = GridBagConstraints.WEST;
      gridBagConstraints14.fill = GridBagConstraints.BOTH;
      gridBagConstraints14.insets = headerInsets;
      gridBagConstraints14.weightx = 0.0D;
      gridBagConstraints14.weighty = 0.0D;

      // grid bag constraints for up/down buttons
      GridBagConstraints upConstraints = new GridBagConstraints();
      upConstraints.gridx = 0;
      upConstraints.gridy = 7;
      upConstraints.gridwidth = 1;
      upConstraints.gridheight = 1;
      upConstraints.anchor = GridBagConstraints.WEST;
      upConstraints.fill = GridBagConstraints.BOTH;
      upConstraints.insets = groupTopInsets;
      upConstraints.weightx = 0.0D;
      upConstraints.weighty = 0.0D;
      GridBagConstraints downConstraints = new GridBagConstraints();
      downConstraints.gridx = 0;
      downConstraints.gridy = 8;
      downConstraints.gridwidth = 1;
      downConstraints.gridheight = 1;
      downConstraints.anchor = GridBagConstraints.WEST;
      downConstraints.fill = GridBagConstraints.BOTH;
      downConstraints.insets = groupBottomInsets;
      downConstraints.weightx = 0.0D;
      downConstraints.weighty = 0.0D;

      // grid bag constraints for the layers group box
      GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
      gridBagConstraints16.gridx = 0;
      gridBagConstraints16.gridy = 0;
      gridBagConstraints16.gridwidth = 1;
      gridBagConstraints16.gridheight = 1;
      gridBagConstraints16.anchor = GridBagConstraints.WEST;
      gridBagConstraints16.fill = GridBagConstraints.NONE;
      gridBagConstraints16.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints16.weightx = 0.0D;
      gridBagConstraints16.weighty = 0.0D;

      // register for button events
      okButton.addActionListener(handler);
      cancelButton.addActionListener(handler);
      applyButton.addActionListener(handler);
      upButton.addActionListener(handler);
      downButton.addActionListener(handler);
      removeButton.addActionListener(handler);
      addButton.addActionListener(handler);
      editButton.addActionListener(handler);
      displayButton.addActionListener(handler);
      labelButton.addActionListener(handler);
      themeButton.addActionListener(handler);

      // main frame; the first time it becomes displayable it grows
      // by its insets so that the packed content size is kept
      frame = new JFrame(title) {
        private boolean sizeApplied = false;
        public void addNotify() {
            // Size is read before super.addNotify because the insets are only known once the peer
            // exists.
            Dimension d = getSize();
            super.addNotify();
            if (sizeApplied)
                return;
            sizeApplied = true;
            Insets insets = getInsets();
            setSize(insets.left + insets.right + d.width,
                    insets.top + insets.bottom + d.height);
        }
      };

      frame.addWindowListener(new WindowListener(){
        public void windowOpened(WindowEvent e) {
        }
        public void windowClosed(WindowEvent e) {
        }
        public void windowClosing(WindowEvent e) {
            setVisible(false);
        }
        public void windowIconified(WindowEvent e) {
        }
        public void windowDeiconified(WindowEvent e) {
        }
        public void windowActivated(WindowEvent e) {
        }
        public void windowDeactivated(WindowEvent e) {
        }
       }
      );

      frame.setResizable(false);
      frame.setName("Layer Control");

      // layers tree
      tree = new JTree(new LayerTreeNode());
      tree.setCellRenderer(new LayerTreeCellRenderer());
      tree.getSelectionModel().setSelectionMode(SELECTION_MODE);
      tree.setVisibleRowCount(getVisibleRowCount());
      tree.addMouseListener(handler);
      tree.addTreeSelectionListener(handler);
      JScrollPane pane = new JScrollPane(tree);
      pane.setName("Scroll Pane");
      // The scrollbar always shows so the width computed in sizeListPane stays correct.
      pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      pane.setOpaque(true);

      // header area
      headerPanel.setLayout(headerLayout);
      headerPanel.add(layerLabel, gridBagConstraints1);
      headerPanel.add(themeLabel, gridBagConstraints2);
      if (isShowThemes() == false) {
        // The theme label keeps its place in the header but is drawn in the background colour when
        // themes are hidden.
        themeLabel.setForeground(themeLabel.getBackground());
      }
      headerPanel.add(new JLabel(IconLoader.create("/images/visible.gif", getClass())), gridBagConstraints3);
      headerPanel.add(new JLabel(IconLoader.create("/images/selectable.gif", getClass())), gridBagConstraints4);
      headerPanel.add(new JLabel(IconLoader.create("/images/autolabel.gif", getClass())), gridBagConstraints5);
      headerPanel.setName("Header Panel");

      // set header view for the tree
      pane.setColumnHeaderView(headerPanel);

      // size the scroll pane
      sizeListPane(pane);

      // list panel
      listPanel.setLayout(listLayout);
      listPanel.setBorder(emptyBorder);
      listPanel.add(pane);
      listPanel.setName("List Panel");

      // adjust main frame appearance
      frame.getContentPane().setLayout(new BorderLayout(2, 2));

      // labels
      layerLabel.setText(resources.getString("text_layer"));
      layerLabel.setFont(LayerTreeCellRenderer.layerFont);
      layerLabel.setHorizontalAlignment(SwingConstants.LEFT);
      themeLabel.setText(resources.getString("text_theme"));
      themeLabel.setFont(LayerTreeCellRenderer.themeFont);
      themeLabel.setHorizontalAlignment(SwingConstants.LEFT);

      // buttons panel
      buttonsPanel.setBorder(emptyBorder);
      buttonsPanel.setLayout(buttonsLayout);
      okButton.setText(resources.getString("common_ok"));
      cancelButton.setText(resources.getString("common_cancel"));
      applyButton.setText(resources.getString("text_apply"));
      applyButton.setEnabled(false);
      labelButton.setText(resources.getString("text_label"));
      labelButton.setEnabled(false);
      displayButton.setText(resources.getString("text_display"));
      displayButton.setEnabled(false);
      themeButton.setText(resources.getString("text_theme"));
      themeButton.setEnabled(false);

      // layers panel
      buttonPanel.setLayout(buttonLayout);
      layersContainer.setLayout(layerLayout);
      layersPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), resources.getString("text_layers"), TitledBorder.LEFT, TitledBorder.TOP));
      layersPanel.setLayout(layersLayout);

      // layer panel
      addButton.setText(resources.getString("text_add"));
      addButton.setEnabled(map != null);
      editButton.setText(resources.getString("text_edit"));
      editButton.setEnabled(false);
      removeButton.setText(resources.getString("text_remove"));
      removeButton.setEnabled(false);

      // up/down panel
      upDownPanel.setLayout(upDownLayout);
      upButton.setText(resources.getString("text_up"));
      upButton.setEnabled(false);
      downButton.setText(resources.getString("text_down"));
      downButton.setEnabled(false);

      // set component names for the sake of anybody who's wondering
      okButton.setName("OK");
      cancelButton.setName("Cancel");
      applyButton.setName("Apply");
      labelButton.setName("Label");
      displayButton.setName("Display");
      themeButton.setName("Theme");
      addButton.setName("Add...");
      editButton.setName("Edit...");
      removeButton.setName("Remove");
      upButton.setName("Up");
      downButton.setName("Down");

      // add buttons to the buttons panel with the appropriate constraints
      buttonsPanel.add(okButton, gridBagConstraints6);
      buttonsPanel.add(applyButton, gridBagConstraints7);
      buttonsPanel.add(cancelButton, gridBagConstraints8);
      buttonsPanel.add(labelButton, gridBagConstraints9);
      buttonsPanel.add(displayButton, gridBagConstraints10);
      buttonsPanel.add(themeButton, gridBagConstraints11);
      buttonsPanel.setName("Buttons Panel");

      // add buttons to layer panel
      layersPanel.add(addButton, gridBagConstraints12);
      layersPanel.add(editButton, gridBagConstraints13);
      layersPanel.add(removeButton, gridBagConstraints14);

      // add up/down buttons to buttonsPanel
      buttonsPanel.add(upButton, upConstraints);
      buttonsPanel.add(downButton, downConstraints);

      // add layers panel to its container
      layersContainer.add(layersPanel, gridBagConstraints16);

      // add the scrollPane and buttonsPanel
      buttonPanel.add(listPanel);
      buttonPanel.add(buttonsPanel);

      // add panels to content pane
      frame.getContentPane().add("Center", buttonPanel);
      frame.getContentPane().add("South", layersContainer);
    }


  /**
   * moveLayer
   *
   * Moves a layer in the tree and in the working layers.
   *
   * @param from
   * @param to
   */
  private void moveLayer(int from, int to) {
    // Positions are checked against the tree, which holds one node per working layer in the same
    // order.
    int last = getRootNode().getChildCount() - 1;
    if ((from < 0) || (to < 0) || (from > last) || (to > last)) {
      throw new IllegalArgumentException();
    }

    // update the source
    LayerNode node = getLayerNode(from);

    // move in the tree
    LayerTreeNode root = getRootNode();
    // insert on a node that is already a child first removes it, so the node moves rather than
    // being duplicated.
    root.insert(node, to);
    notifyNodeChanged(root);

    // update the selection
    selectNode(node);
    scrollToNode(node);

    // update the layers
    new LayerEditor(layers).move(from, to, false);

    // finally, enable the apply button
    applyButton.setEnabled(true);
  }


  /**
   * moveTheme
   *
   * Moves a theme or label theme within its layer.
   *
   * @param layerPos
   * @param from
   * @param to
   */
  private void moveTheme(int layerPos, int from, int to) {
    LayerNode node = getLayerNode(layerPos);
    int last = node.getChildCount() - 1;
    if ((from < 0) || (to < 0) || (from > last) || (to > last)) {
      throw new IllegalArgumentException();
    }

    // update the source
    LayerTreeNode theme = getThemeNode(layerPos, from);

    // move in the tree
    node.insert(theme, to);
    notifyNodeChanged(node);

    // update the selection
    selectNode(theme);
    scrollToNode(theme);

    // update the theme
    if (theme instanceof ThemeNode) {
      getLayerNode(layerPos).getLayer().getThemeList().move(from, to);
    }
    else {
      if (theme instanceof LabelThemeNode) {
        LabelThemeList labelThemeList = getLayerNode(layerPos).getLayer().getLabelThemeList();
        int themeCount = getLayerNode(layerPos).getLayer().getThemeList().size();
        // Label themes sit after all ordinary themes under a layer node, so tree positions are
        // shifted by the theme count to get label-list positions; e.g. with 2 themes, tree slots 3
        // and 2 map to label slots 1 and 0.
        labelThemeList.move(from - themeCount, to - themeCount);
      }
    }

    // finally, enable the apply button
    applyButton.setEnabled(true);
  }


  /**
   * removeLayer
   *
   * Removes a layer from the tree and from the working layers.
   *
   * @param index
   */
  private void removeLayer(int index) {
    int last = getRootNode().getChildCount() - 1;
    if ((index < 0) || (index > last)) {
      throw new IllegalArgumentException();
    }

    // remove from tree
    LayerTreeNode root = getRootNode();
    root.remove(index);
    notifyNodeChanged(root);

    // remove from layers
    new LayerEditor(layers).remove(index, false);

    // update the selection
    if ((--last) < 0) {
      updateButtons(false, root);
    }
    else {
      // The next layer slides into the removed index; when the removed one was last, the new last
      // is selected.
      if (index < last) {
        selectNode(getLayerNode(index));
      }
      else {
        selectNode(getLayerNode(last));
      }
    }

    // finally, enable the apply button
    applyButton.setEnabled(true);
  }


  /**
   * removeTheme
   *
   * Removes a theme or label theme from its layer.
   *
   * @param layerPos
   * @param themePos
   */
  private void removeTheme(int layerPos, int themePos) {
    LayerNode node = getLayerNode(layerPos);
    int last = node.getChildCount() - 1;
    if ((themePos < 0) || (themePos > last)) {
      throw new IllegalArgumentException();
    }

    // The node is read before removal since its type decides which list it is taken from.
    LayerTreeNode nodeToRemove = getThemeNode(layerPos, themePos);

    // remove from layer
    node.remove(themePos);
    notifyNodeChanged(node);

    // update the layers
    if (nodeToRemove instanceof ThemeNode) {
      node.getLayer().getThemeList().remove(((ThemeNode)nodeToRemove).getTheme(), false);
    }
    else {
      if (nodeToRemove instanceof LabelThemeNode) {
        node.getLayer().getLabelThemeList().remove(((LabelThemeNode)nodeToRemove).getLabelTheme(), false);
      }
    }

    // update the selection
    if (--last < 0) {
      selectNode(node);
    }
    else {
      if (themePos < last) {
        selectNode(getThemeNode(layerPos, themePos));
      }
      else {
        selectNode(getThemeNode(layerPos, last));
      }
    }

    // finally, enable the apply button
    applyButton.setEnabled(true);
  }


  /**
   * addLayerFromTable
   *
   * Inserts a layer built from a data provider and table description.
   *
   * @param dpRef data provider reference
   * @param descHelper table description
   * @param position insert position
   * @param layerName layer name
   * @return 0 if the layer was added, 1 on failure, 2 if the user cancelled
   */
  private int addLayerFromTable(DataProviderRef dpRef, TableDescHelper descHelper,
      int position, String layerName) {
    // Starts as failure (1) so any skipped precondition or exception reports failure.
    int rval = 1;
    if (layers != null && dpRef != null && descHelper != null) {
      try {
        // add the layer
        LayerEditor layerEditor = new LayerEditor(layers);
        // The layer is inserted at the given position without notification; insertLayer may still
        // remove it.
        Layer layer = layerEditor.insert(dpRef, descHelper, position, layerName, false);
        rval = insertLayer(layerEditor, layer, position);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
    }
    return rval;
  }

  /**
   * addLayerFromResource
   *
   * @param ctx context
   * @param name layer name
   * @param position insert position
   * @return 0 if the layer was added, 1 on failure, 2 if the user cancelled
   */
  private int addLayerFromResource(Context ctx, String name,
      int position) {
    int rval = 1;
    if (layers != null && ctx != null && name != null) {
      try {
        // add the layer
        LayerEditor layerEditor = new LayerEditor(layers);
        Layer layer = layerEditor.insert(ctx, name, position, false);
        rval = insertLayer(layerEditor, layer, position);
      }
      catch (Exception e) {
         e.printStackTrace();
      }
    }
    return rval;
  }
  
  /**
   * Returns 0 when the layer node was added, 2 when the user cancelled the coordinate system
   * prompt; on cancel the layer is taken back out of the working layers so tree and layers stay in
   * step.
   */
  private int insertLayer(LayerEditor layerEditor, Layer layer, int position) {
    int rval = 1;
    // the user may cancel when a raster layer's coordinate system
    // differs from the map's display coordinate system
    if (confirmCoordSys(layer)) {
      // now add the layer description to the tree
      insertLayerNode(layer, position);

      // update the selection
      layerIndex = position;
      LayerNode node = getLayerNode(layerIndex);
      selectNode(node);
      scrollToNode(node);
      rval = 0;
    }
    else {
      // remove the new layer from the underlying layers (without notification)
      layerEditor.remove(position, false);
      rval = 2;
    }
    return rval;
  }

  /**
   * confirmCoordSys
   *
   * Not only do we want to display the different Coordsys names if we can get
   * them from the prj file but we also try to handle the situation where the
   * user cancels out of the dialog.
   * 
   * @param layer the new layer that is to be added to the LayerControl model
   * @return true if the user wants to continue, false to cancel any changes
   */
  private boolean confirmCoordSys(Layer layer) {
    boolean rval = true;
    boolean isGridLayer = false;
    CoordSys layerCs = null;
    try {
      // check if the layer we're adding is a raster layer and if so, get its coordsys
      TableInfo tableInfo = layer.getTableInfo();
      isGridLayer = tableInfo.hasRaster();
      layerCs = tableInfo.getCoordSys();
    }
    catch (Exception e) {
      isGridLayer = false;
    }

    // if it's a raster layer, ask when its coordsys differs from the map coordsys
    if (isGridLayer) {
      if (prjFile == null) {
        prjFile = PrjFiles.createMIPrjFile(true);
      }

      CoordSys mapCs = map.getDisplayCoordSys();
      String prjLayerCs = null;
      String prjMapCs = null;
      boolean coordSysEqual = false;
      if (prjFile != null) {
        PrjCoordSys prjCs = prjFile.getPrjCoordSys(mapCs);
        coordSysEqual = prjCs != null && prjCs.equals(layerCs, true);
        // When the prj lookup finds a match for the map that differs from the layer, both names
        // are shown; otherwise the map name is shown as "Unknown".
        if (prjCs != null && !prjCs.equals(layerCs, true)) {
          prjLayerCs = prjFile.getCoordSysName(layerCs);
          prjMapCs = prjCs.toString();
        } else {
          prjLayerCs = prjFile.getCoordSysName(layerCs);
          prjMapCs = "Unknown";
        }
      } else {
        // without a prj file, compare the MapBasic strings
        coordSysEqual = layerCs.createMapBasicString().equals(mapCs.createMapBasicString());
        if (!coordSysEqual) {
          prjLayerCs = layerCs.toMapBasicString();
          prjMapCs = mapCs.toMapBasicString();
        }
      }
      // coordSysEqual is set on both branches, so the prompt is shown only when the systems differ.
      if (!coordSysEqual) {
        String s = rasterCoordSysMessage1 + "\n" + rasterCoordSysMessage2 + "\n\n" +
            prjMapCs + "\n\n" + rasterCoordSysMessage3 + "\n\n" + prjLayerCs + "\n\n" +
            rasterCoordSysMessage4 + "\n";
  
        // ask the user what he wants to do
        int option = JOptionPane.showConfirmDialog(frame, s,
            rasterCoordSysTitle, JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);
  
        // set the display coordinate system if necessary
        if (option == JOptionPane.OK_OPTION) {
          // The display coordinate system is not changed now; applyChanges sets it together with
          // the layers.
          pendingCoordSys = layerCs;
        }
        else {
          pendingCoordSys = null;
  
        }

        // if any changes should be canceled
        if (option == JOptionPane.CANCEL_OPTION) {
          rval = false;
        }

      }
    }
    return rval;
  }

  private void insertLayerNode(Layer layer, int position) {
    if (layer != null) {
      LayerNode node = new LayerNode(layer);

      // get root node and add the node
      LayerTreeNode root = getRootNode();
      root.insert(node, position);

      // build theme nodes
      node.explore(true);

      // update the structure
      notifyNodeChanged(root);

      return;
    }

    throw new IllegalArgumentException(resources.getString("msg_insertlyr_fail"));
  }

  /**
   * addLayer
   *
   * Appends a layer to the working layers and to the tree.
   * @return true if addLayer(...) is succesful, false if not
   */
  private boolean addLayer(DataProviderRef dpRef, TableDescHelper descHelper) {
    if (layers != null && dpRef != null && descHelper != null) {
      try {
        // add the layer
        Layer layer = new LayerEditor(layers).add(dpRef, descHelper, false);

        // now add the layer description to the tree
        addLayerNode(layer);

        return true;
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }


  /**
   * addLayerNode
   *
   * Appends a node for the layer to the tree.
   *
   * @param layer
   */
  private void addLayerNode(Layer layer) {
    if (layer != null) {
      LayerNode node = new LayerNode(layer);
      // Without theme display the layer nodes hold no children.
      node.setAllowsChildren(showThemes);

      // get root node and add the node
      LayerTreeNode root = getRootNode();
      root.add(node);

      // build theme nodes
      node.explore();

      // update the structure
      notifyNodeChanged(root);

      return;
    }

    throw new IllegalArgumentException();
  }

  /**
   * Gives a layer with no label column or expression its first column as label column, only when
   * auto-labelling is on unless force is set.
   */
  private void setDefaultLabelColumn(boolean force) {
    Layer layer = layers.elementAt(layerIndex);
    if (!layer.isAutoLabel() && !force) {
      return;
    }
    LabelProperties lprop = layer.getLabelProperties();
    // An existing column or expression is never overwritten.
    if (lprop.getLabelColumn() == null && lprop.getLabelExpression() == null) {
      try {
        TableInfo ti = layer.getTableInfo();
        if (ti != null && ti.getColumnCount() > 0) {
          lprop.setLabelColumn(ti.getColumnName(0));
        }
      } catch (Exception e) {}
    }
  }

  /**
   * updateButtons
   *
   * Enables the buttons that apply to the selected node.
   * @param enableLayerButtons
   * @param node
   */
  protected void updateButtons(boolean enableLayerButtons, LayerTreeNode node) {
    removeButton.setEnabled(enableLayerButtons);

    // Edit is allowed only for layer nodes, and not for annotation layers.
    boolean enableEditButton = true;
    if (node instanceof LayerNode) {
      Layer layer = ((LayerNode)node).getLayer();
      boolean enableLabelButton = false;
      try {
        TableInfo tbl = layer.getTableInfo();
        // Labelling needs at least one column and is not offered for raster tables; any error
        // while reading the table disables it.
        enableLabelButton = enableLayerButtons && (tbl.getColumnCount() > 0) && !tbl.hasRaster();
      }
      catch (Exception e) {}
      labelButton.setEnabled(enableLabelButton);
      displayButton.setEnabled(enableLayerButtons);
      themeButton.setEnabled(false);
      if (layer.getTableDescHelper() instanceof AnnotationTableDescHelper)
        enableEditButton = false;
    }
    else {
      enableEditButton = false;
      labelButton.setEnabled(false);
      displayButton.setEnabled(false);
      themeButton.setEnabled(node instanceof ThemeNode || node instanceof LabelThemeNode);
    }
    editButton.setEnabled(enableEditButton);
  }


  private void centerOnOwner() {
    ComponentUtils.centerComponentOnOwner(parent, frame);
  }


  /**
   * findVisualMapJ
   *
   * Attaches to a VisualMapJ found among the parent's components.
   */
  private void findVisualMapJ() {
    Component[] comps = null;
    // For frames and similar windows the components live in the content pane, not in the container
    // itself.
    if (parent instanceof RootPaneContainer) {
      RootPaneContainer root = (RootPaneContainer)parent;
      comps = root.getContentPane().getComponents();
    }
    else {
      comps = parent.getComponents();
    }
    int i, len = comps.length;
    for (i = 0; i < len; i++) {
      // setVisualMapJ throws once a map is attached, so with several VisualMapJ children only the
      // first is used.
      if (comps[i] instanceof VisualMapJ) {
        try {
          setVisualMapJ((VisualMapJ)comps[i]);
        }
        catch (Exception e) {}
      }
    }
  }


  //
  // Event handlers
  // --------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
    this.setVisible(true);
  }


  public void onLayerControlChange(LayerControlEvent changeEvent) {

    // handle...
    switch (changeEvent.getID()) {
      case 100:
        applyButton.setEnabled(true);
        break;

      case 102:
        applyButton.setEnabled(true);
        this.setDefaultLabelColumn(false);
        break;

      // up
      case 103:
        if (themeIndex == -1) {
          moveLayer(layerIndex, layerIndex - 1);
        }
        else {
          moveTheme(layerIndex, themeIndex, themeIndex - 1);
        }
        break;

      // down
      case 104:
        if (themeIndex == -1) {
          moveLayer(layerIndex, layerIndex + 1);
        }
        else {
          moveTheme(layerIndex, themeIndex, themeIndex + 1);
        }
        break;

      // OK
      case 105:
        if (applyButton.isEnabled()) {
          applyChanges();
        }
        setVisible(false);
        break;

      // cancel
      case 106:
        pendingCoordSys = null;
        this.setVisible(false);
        break;

      // add (107) and edit (115)
      case 107:
      case 115:
        try {
          boolean proceed = false;
          if (changeEvent.getID() == 107) {
            if (addWizard == null)
              addWizard = getWizardFactory().createAddLayerWizard(frame);
            proceed = addWizard.showWizard();
          }
          else {
            Layer sourceLayer = layers.elementAt(layerIndex);
            editWizard = getWizardFactory().createEditLayerWizard(frame, sourceLayer);
            proceed = editWizard.showWizard();
          }
          if (proceed) {
            int retval = 0;
            AddLayerWizard wizard = (changeEvent.getID() == 107) ? addWizard : editWizard;
            frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            prepareWizard(wizard, visualMap);
            // With nothing selected the layer is inserted at the top (index 0); otherwise above
            // the selected layer.
            int layerIdx = (layerIndex < 0) ? 0 : layerIndex;
            NamedResource nr = wizard.getNamedResource();
            if (nr == null) {
              retval = addLayerFromTable(wizard.getDataProviderRef(), wizard.getTableDescHelper(), layerIdx, wizard.getLayerName());
            }
            else {
              retval = addLayerFromResource(nr.getContext(), nr.getName(), layerIdx);
            }
            if (retval == 1) {
              try {
                Toolkit.getDefaultToolkit().beep();
                String msg = "msg_editlyr_fail";
                if (changeEvent.getID() == 107)
                  msg = "msg_addlyr_fail";
                  JOptionPane.showMessageDialog(frame, resources.getString(msg), resources.getString("msg_title"), JOptionPane.ERROR_MESSAGE);
              }
              catch (Exception ex) {}
            }
            else if (retval == 0) {
              applyButton.setEnabled(true);
              if (changeEvent.getID() == 115) {
                // The edit wizard inserted the new layer at layerIdx, pushing the edited layer to
                // layerIdx + 1; its settings are copied onto the new layer before the old one is
                // removed.
                copyLayerSettings(layers.elementAt(layerIdx + 1), layers.elementAt(layerIdx));
                // replace the selected layer with the edited one (reselect it)
                removeLayer(layerIdx + 1); // remove the original layer from the underlying layers
                layerIndex = layerIdx;
                LayerNode node = getLayerNode(layerIndex);
                selectNode(node);
                scrollToNode(node);
              }
              else {
                this.setDefaultLabelColumn(true);
              }
            }
            frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        break;

      // remove
      case 108:
        if (themeIndex == -1) {
          removeLayer(layerIndex);
        }
        else {
          removeTheme(layerIndex, themeIndex);
        }
        break;

      // node selected
      case 109: {
        layerIndex = ((LayerSelectionEvent)changeEvent).getLayerIndex();
        themeIndex = ((LayerSelectionEvent)changeEvent).getThemeIndex();
        LayerTreeNode node = (LayerTreeNode)changeEvent.getSource();
        upButton.setEnabled(node.getPreviousSibling() != null);
        if (node instanceof LabelThemeNode) {
          // A label theme may only move up past another label theme, never into the block of
          // ordinary themes above it.
          upButton.setEnabled(node.getPreviousSibling() instanceof LabelThemeNode);
        }
        downButton.setEnabled(node.getNextSibling() != null);
        if (node instanceof ThemeNode) {
          // An ordinary theme may only move down past another ordinary theme, never into the label
          // themes that follow.
          downButton.setEnabled(node.getNextSibling() instanceof ThemeNode);
        }
        updateButtons(true, node);
        scrollToNode(node);
        break;
      }

      // apply
      case 110:
        applyChanges();
        break;

      // display options
      case 111: {
        DisplayOptionsDialog optDlg =
          new DisplayOptionsDialog(frame, layers.elementAt(layerIndex).getName() + " " +
                                   resources.getString("text_display_options"), true, getNamedResourcesUrl());

        // get 'override theme', from which to init the theme...
        // and remove, if necessary, before adding a new one
        Theme oldOverrideTheme = null;
        Rendition newOverrideTheme = null;
        ThemeList themeList = layers.elementAt(layerIndex).getThemeList();
        if (themeList != null) {
          Iterator iter = themeList.iterator();
          while (iter.hasNext()) {
            Theme theme = (Theme)iter.next();
            if (theme instanceof OverrideTheme && theme.getName().equals(overrideStyleName)) {
              oldOverrideTheme = theme;
              newOverrideTheme = ((OverrideTheme)theme).getCommonRendition();
              break;
            }
          }
        }

        // init the dialog and show it...
        optDlg.init(layers.elementAt(layerIndex).isZoomLayer(),
                    layers.elementAt(layerIndex).getZoomMin(),
                    layers.elementAt(layerIndex).getZoomMax(),
                    layers.elementAt(layerIndex).getZoomDistanceUnits(),
                    newOverrideTheme);
        if (optDlg.showDisplayOptions()) {
          layers.elementAt(layerIndex).setZoomLayer(optDlg.isZoomLayer());
          layers.elementAt(layerIndex).setZoomMin(optDlg.getZoomMin());
          layers.elementAt(layerIndex).setZoomMax(optDlg.getZoomMax());

          // If there's a new override theme to be added...
          newOverrideTheme = optDlg.getNewOverrideStyle();
          if (newOverrideTheme != null) {
            OverrideTheme overrideTheme = new OverrideTheme(newOverrideTheme, overrideStyleName);
            // The old override is replaced, not stacked, so a layer keeps at most one such theme.
            if (oldOverrideTheme != null) layers.elementAt(layerIndex).getThemeList().remove(oldOverrideTheme);
            layers.elementAt(layerIndex).getThemeList().add(overrideTheme);

            // update the layer in the tree
            LayerNode layerNode = getLayerNode(layerIndex);
            // Theme nodes are rebuilt from the layer so the tree shows the new override theme.
            layerNode.removeAllChildren();
            layerNode.explore(true);
            notifyNodeChanged(layerNode);
          }
          applyButton.setEnabled(true);
        }
        break;
      }

      // label options
      case 112: {
          Layer layer = layers.elementAt(layerIndex);
          BaseLabelProperties lprop = layer.getLabelProperties();
          LabelOptionsDialog dlg =
          new LabelOptionsDialog(frame, layer.getName() + " " +
                                 resources.getString("text_label_options"), true, layer.getZoomDistanceUnits());
          try {
            // init the dialog and show it...
            TableInfo tbl = layer.getTableInfo();
            Vector fields = new Vector();
            for (int i = 0, len = tbl.getColumnCount(); i < len; i++) {
              fields.addElement(tbl.getColumnName(i));
            }

            dlg.init(lprop, fields);
            if (dlg.showLabelOptions()) {
              layer.setLabelProperties(dlg.getLabelProperties());
              applyButton.setEnabled(true);
            }
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          break;
      }

      case 113:
        // enable the apply button
        applyButton.setEnabled(true);
        break;

      // theme options
      case 114: {
        LayerNode layItem = (LayerNode)getRootNode().getChildAt(layerIndex);
        LayerTreeNode obj = (LayerTreeNode)layItem.getChildAt(themeIndex);

        if (obj instanceof ThemeNode) {
          Theme theme = (layers.elementAt(layerIndex)).getThemeList().elementAt(themeIndex);
          ThemeOptionsDialog thmOptDlg =
            new ThemeOptionsDialog(frame, theme.getName() + " " + resources.getString("thmopts_title"));
          thmOptDlg.init(
            theme.isZoom(), theme.getZoomMin() != null ? theme.getZoomMin() : new Distance(0.0, LinearUnit.mile),
            theme.getZoomMax() != null ? theme.getZoomMax() : new Distance(0.0, LinearUnit.mile));

          // if an option changed, tell the layer
          if (thmOptDlg.showThemeOptions()) {
            theme.setZoom(thmOptDlg.isZoomLayer());
            theme.setZoomMin(thmOptDlg.getZoomMin());
            theme.setZoomMax(thmOptDlg.getZoomMax());
            applyButton.setEnabled(true);
          }
        }
        else if (obj instanceof LabelThemeNode) {
          // Same offset as in moveTheme: the tree index counts the ordinary themes first, so
          // subtracting their number gives the index within the label theme list.
          int labelThemeIndex = themeIndex - (layers.elementAt(layerIndex)).getThemeList().size();
          LabelTheme theme = (layers.elementAt(layerIndex)).getLabelThemeList().elementAt(labelThemeIndex);
          ThemeOptionsDialog labelThmOptDlg =
            new ThemeOptionsDialog(frame, theme.getName() + " " + resources.getString("thmopts_title"));
          labelThmOptDlg.init(theme.isZoom(), theme.getZoomMin() != null ? theme.getZoomMin() : new Distance(0.0, LinearUnit.mile),
                              theme.getZoomMax() != null ? theme.getZoomMax() : new Distance(0.0, LinearUnit.mile));

          // if an option changed, tell the layer
          if (labelThmOptDlg.showThemeOptions()) {
            theme.setZoom(labelThmOptDlg.isZoomLayer());
            theme.setZoomMin(labelThmOptDlg.getZoomMin());
            theme.setZoomMax(labelThmOptDlg.getZoomMax());
            applyButton.setEnabled(true);
          }
        }
        break;
      }

      // map state changed
      case 300:
        // A map change while hidden is ignored; the next setVisible takes a fresh snapshot anyway.
        if (!isVisible()) {
          break;
        }
        try {
          Toolkit.getDefaultToolkit().beep();
          if (JOptionPane.showConfirmDialog(frame, resources.getString("msg_state_chg")
          , resources.getString("msg_state_chg_title")
          , JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
            == JOptionPane.YES_OPTION) {
            // Answering yes discards all pending edits in favour of the map's current layers.
            snapshotLayers();
            rebuildTree(layers);
          }
        }
        catch (Exception e) {
        }
        break;

      default:
        break;
    }
  }
  
  /**
   * Copies display settings from the original layer to the edited one; themes are only carried
   * over when both tables have the same column names in the same order.
   */
  private void copyLayerSettings(Layer from, Layer to) {
    boolean tickManualLabel = true;
    try {
      to.setAutoLabel(from.isAutoLabel());
      to.setSelectable(from.isSelectable());
      to.setZoomMin(from.getZoomMin(), from.getZoomDistanceUnits());
      to.setZoomMax(from.getZoomMax(), from.getZoomDistanceUnits());
      to.setZoomLayer(from.isZoomLayer());
      BaseLabelProperties lprop = from.getLabelProperties();
      // Differing columns mean the old label column may not exist in the new table, so the label
      // column is reset to the new table's first column, or cleared when it has none.
      tickManualLabel = columnsDiffer(from, to);
      if (tickManualLabel) {
        // the columns differ: label by the first column of the new table, if any
        TableInfo tbl = to.getTableInfo();
        if (tbl != null && tbl.getColumnCount() > 0) {
          lprop.setLabelColumn(tbl.getColumnName(0));
        }
        else {
          lprop.setLabelColumn(null);
          lprop.setLabelExpression(null);
        }
      }
      to.setLabelProperties(lprop);
    }
    catch (Exception ex) {
    }
    if (!tickManualLabel) {
      // set themes
      ThemeList tl1 = from.getThemeList();
      ThemeList tl2 = to.getThemeList();
      for (int i=0; i<tl1.size(); i++) {
        tl2.add(tl1.elementAt(i));
      }
      // set label themes
      LabelThemeList ltl1 = from.getLabelThemeList();
      LabelThemeList ltl2 = to.getLabelThemeList();
      for (int i=0; i<ltl1.size(); i++) {
        ltl2.add(ltl1.elementAt(i));
      }
      // update the display
      if (tl1.size() > 0 || ltl1.size() > 0) {
        LayerNode node = getLayerNode(layerIndex);
        node.removeAllChildren();
        node.explore(true);
        notifyNodeChanged(node);
      }
    }
  }

  /**
   * @return true if the layers are deemed different enough to force labels, false otherwise
   */
  private boolean columnsDiffer(Layer from, Layer to) {
    boolean bRetval = false;
    try {
      TableInfo tbl1 = from.getTableInfo();
      TableInfo tbl2 = to.getTableInfo();
      if (tbl1 == null || tbl2 == null) {
        return true;
      }
      int len = tbl2.getColumnCount();
      if (len != tbl1.getColumnCount()) {
        return true;
      }
      for (int i=0; i<len; i++) {
        String col1 = tbl2.getColumnName(i);
        String col2 = tbl1.getColumnName(i);
        if (!col1.equals(col2)) {
          return true;
        }
      }
    } catch (Exception ex) {
      bRetval = true;
    }
    return bRetval;
  }


  /**
   * expandLayerRows
   *
   * Expands the rows of layers that have themes or label themes.
   */
  private void expandLayerRows() {
    // Rows are expanded from the bottom up so that expanding one layer does not shift the row
    // numbers of layers above it.
    for (int i = getRootNode().getChildCount() - 1; i >= 0; i--) {
      Layer layer = ((LayerNode)getRootNode().getChildAt(i)).getLayer();
      if (layer.getThemeList().size() > 0 || layer.getLabelThemeList().size() > 0) {
        tree.expandRow(i);
      }
    }
  }


  /**
   * getRootNode
   *
   * @return the root node of the tree
   */
  private LayerTreeNode getRootNode() {
    return (LayerTreeNode)tree.getModel().getRoot();
  }


  /**
   * scrollToNode
   *
   * @param node
   */
  private void scrollToNode(LayerTreeNode node) {
    TreePath path = new TreePath(node.getPath());
    tree.scrollPathToVisible(path);
  }


  /**
   * getLayerNode
   *
   * @param position
   * @return the layer node at the given position
   */
  private LayerNode getLayerNode(int position) {
    return (LayerNode)(getRootNode()).getChildAt(position);
  }


  /**
   * getThemeNode
   *
   * @param layerPos
   * @param themePos
   * @return the theme node at the given positions
   */
  private LayerTreeNode getThemeNode(int layerPos, int themePos) {
    return (LayerTreeNode)(getRootNode()).getChildAt(layerPos).getChildAt(themePos);
  }


  /**
   * selectNode
   *
   * @param node
   */
  private void selectNode(LayerTreeNode node) {
    TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
  }


  /**
   * notifyNodeChanged
   *
   * @param node
   */
  private void notifyNodeChanged(LayerTreeNode node) {
    ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
  }


  /**
   * getVisibleRowCount
   * 
   * @return the number of visible rows in the layer tree
   */
  protected int getVisibleRowCount() {
    return VISIBLE_ROWS;
  }


  /**
   * sizeListPane
   * 
   * Sizes the scroll pane to show the visible rows.
   */
  private void sizeListPane(JScrollPane pane) {

    // determine the row size
    Dimension rowSize =
      ((LayerTreeCellRenderer) tree.getCellRenderer()).getRowSize();

    // determine the column header size
    Component header = pane.getColumnHeader().getView();
    Dimension headerSize = header.getPreferredSize();

    // determine the vertical scrollbar size
    Component vsb = pane.getVerticalScrollBar();
    Dimension vsbSize = vsb.getPreferredSize();

    // add margins, scrollbar and header size
    Insets insets = pane.getInsets();
    // Width is one row plus scrollbar, insets and a fixed 20 pixel margin.
    int w = rowSize.width + vsbSize.width + insets.left + insets.right + SCROLL_MARGIN;
    // Height fits exactly getVisibleRowCount rows (9 by default) plus header and insets; the extra
    // pixel keeps the last row from being cut.
    int h = (rowSize.height * getVisibleRowCount()) + headerSize.height +
      insets.top + insets.bottom + 1;

    // set row height and preferred size
    tree.setRowHeight(rowSize.height);
    pane.setPreferredSize(new Dimension(w, h));

  }


  /**
   * addThemeListeners
   *
   * Registers for theme changes of the map layers.
   */
  private void addThemeListeners() {
    Layers mapLayers = map.getLayers();
    for (int i = 0; i < mapLayers.size(); i++) {
      mapLayers.elementAt(i).getThemeList().addThemeListListener(handler);
      mapLayers.elementAt(i).getLabelThemeList().addThemeListListener(handler);
    }
  }


  /*********************************************************/
  /** 
   *  Protected methods, for overriding in subclasses
   */ 
   
  /**
   * Returns the factory used to create the add and edit layer wizards.
   */
  protected WizardFactory getWizardFactory() {
    return wizardFactory;
  }

  /**
   *  All prep actions that need to be done immediately 
   *  before the wizard's layer is added can be done here.
   */
  protected void prepareWizard(AddLayerWizard wizard, VisualMapJ vmap) { }


  /**
   *  Returns the JPanel that holds the buttons to the right of the list
   */
  protected JPanel getButtonsPanel() {
    return buttonsPanel;
  }


  /**
   *  Returns the JPanel that holds the buttons on the bottom (add, edit)
   */
  protected JPanel getLayersPanel() {
    return layersPanel;
  }

  /**
   *  Returns the working copy of the layers.
   */
  protected Layers getLayers() {
    return layers;
  }

  /**
   *  Returns the index of the selected layer.
   */
  protected int getLayerIndex() {
    return layerIndex;
  }


  protected Frame getFrame() {
    return frame;
  }

  protected String getNamedResourcesUrl() {
    return FileUtilities.getNamedResourcesProviderURL();
  }


  /**
   * Alternative to Java 2 Class.forName(String)
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException e) {
      // A missing class is reported as an Error, so it need not be declared by callers.
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
