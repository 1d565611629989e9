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
import com.zalberio.mapj.LayersFacade;
import com.zalberio.mapj.MapJ;
import com.zalberio.theme.OverrideTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeList;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.SwingParams;
import com.zalberio.util.MapDialogFactory;
import com.zalberio.util.ProjectionCoordSys;
import com.zalberio.util.ProjectionLoaderHolder;
import com.zalberio.util.ProjectionLoaderThread;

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
import javax.swing.Action;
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 *
 *  <p>
 *  Provides the Layer Control dialog as an instantiable action.  The dialog
 *  lets the user add, edit, remove, reorder and configure the layers and
 *  themes of a MapJ, optionally associated with a VisualMapJ.
 *
 */
public class LayerControl extends AbstractAction implements Serializable, LayerControlListener {

  /**
   * The MapJ whose layers are to be manipulated and controlled.
   */
  private MapJ mapJ = null;

  /**
   * The associated VisualMapJ; repainted after changes are applied and used
   * as the default parent container.
   */
  private VisualMapJ visualMapJ = null;

  /**
   * The working copy of the Layers object of the MapJ that is manipulated.
   */
  private Layers layers = null;

  /**
   * The frame of the Layer Control dialog.
   */
  private JFrame frame = null;

  /**
   * The JTree of the layer control dialog.  The JTree's model is built with
   * a LayerControlNode tree.
   */
  private JTree layerTree = null;

  /**
   * OK, Cancel, and Apply buttons
   */
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private JButton applyButton = new JButton();

  /**
   * Buttons for layer specific options, enabled when a LayerNode is selected.
   */
  private JButton labelButton = new JButton();
  private JButton displayButton = new JButton();

  /**
   * Add, Edit and Remove buttons for layers.
   */
  private JButton addButton = new JButton();
  private JButton editButton = new JButton();
  private JButton removeButton = new JButton();

  /**
   * Up and Down buttons for layers (and themes, single selection).
   */
  private JButton upButton = new JButton();
  private JButton downButton = new JButton();

  /**
   * Button for theme specific options, enabled when a theme node is selected.
   */
  private JButton themeButton = new JButton();

  /**
   * Panel for OK, Cancel, etc.
   */
  private JPanel buttonsPanel = new JPanel();

  /**
   * Panel for Add, Edit and Remove.
   */
  private JPanel layersPanel = new JPanel();

  /**
   * The parent container of this utility.
   */
  private Container parent = null;

  /**
   * The title of the dialog
   */
  private String title = "";

  private boolean visible = false;

  /**
   * On-screen location of dialog, relative to top/left corner of primary
   * display
   */
  private Point location = new Point(0, 0);

  /**
   * The index of the currently selected Layer or the index of a Layer that
   * contains a selected theme.
   */
  private int layerIndex = -1;

  /**
   * The index of a selected theme node in the layer represented by
   * layerIndex, or -1 if no theme is selected.
   */
  private int themeIndex = -1;

  /**
   * Dispatches the dialog's events to the registered LayerControlListeners.
   */
  private LayerControlDispatcher dispatcher = null;

  private ProjectionLoaderThread prjFile = null;
  private CoordSys pendingCoordSys = null;

  private AddLayerWizard addWizard = null;
  private AddLayerWizard editWizard = null;

  private boolean showThemes = true;

  private MapDialogFactory factory = new MapDialogFactory();

  private static final ResourceBundle resources = ResourceBundle.getBundle(
      "com.zalberio.beans.layercontrol.LayerControlResources");

  protected static boolean protectionDomainSupported = true;

  private static final String rasterCoordSysTitle = resources.getString("title_raster_coordsys_different");
  private static final String rasterCoordSysMsg1 = resources.getString("msg_raster_coordsys_different_1");
  private static final String rasterCoordSysMsg2 = resources.getString("msg_raster_coordsys_different_2");
  private static final String rasterCoordSysMsg3 = resources.getString("msg_raster_coordsys_different_3");
  private static final String rasterCoordSysMsg4 = resources.getString("msg_raster_coordsys_different_4");
  private static final String cantChangeCoordSysTitle = resources.getString("title_cant_change_coordsys");
  private static final String cantChangeCoordSysMsg = resources.getString("msg_cant_change_coordsys_1") + "\n\n" + resources.getString("msg_cant_change_coordsys_2");

  private static final String styleOverrideName = resources.getString("displayopts_style_override");

  private static final int STATUS_SUCCESS = 0;
  private static final int STATUS_FAILED = 1;
  private static final int STATUS_SKIPPED = 2;

  /**
   * The default number of rows to display in the Layer Tree.
   */
  private static final int DEFAULT_VISIBLE_ROWS = 9;

  private static final int HORIZONTAL_PADDING = 20;

  static {
    // checks whether the runtime supports Class.getProtectionDomain
    try {
        // Records whether the runtime offers getProtectionDomain; missing method means
        // unsupported.
        protectionDomainSupported = Class.class.getMethod("getProtectionDomain", null) != null;
    } catch (NoSuchMethodException nsmEx) {
        protectionDomainSupported = false;
    }
  }

  /**
   * Create the Layer Control utility, given the parent container in which it
   * will display.
   * @param parent the parent container in which this utility will display.
   */
  public LayerControl(Container parent) {
    this();
    this.parent = parent;
    findVisualMapJ();
  }

  /**
   * Creates the Layer Control utility.
   */
  public LayerControl() {
    title = resources.getString("text_default_title");

    putValue(Action.SMALL_ICON, IconLoader.create("/images/layer.gif", getClass()));
    putValue(Action.SHORT_DESCRIPTION, resources.getString("text_default_title"));

    dispatcher = new LayerControlDispatcher(this);
    dispatcher.addLayerControlListener(this);
  }

  /**
   * Invoked by the constructor to automatically associate the Layer Control
   * utility with a VisualMapJ.
   * @param visualMapJ the VisualMapJ with which to associate this utility.
   * @throws Exception if the utility is already associated with a VisualMapJ.
   */
  public void setVisualMapJ(VisualMapJ visualMapJ) throws Exception {
    if (this.visualMapJ != null)
        throw new Exception(resources.getString("except_override_vmj"));
    this.visualMapJ = visualMapJ;

    setMapJ(visualMapJ.getMapJ());
    if (parent == null)
        setParent(this.visualMapJ);
  }

  /**
   * If the Layer Control dialog is still open or a new VisualMapJ is desired,
   * this method must be called.  Failing to do so will leave this utility with
   * a pointer to a destroyed VisualMapJ.
   */
  public void removeVisualMapJ() {
    mapJ = null;
    visualMapJ = null;
  }

  /**
   * Sets the MapJ that is selected to be manipulated and controlled with this
   * layer control dialog.
   * @param mapJ the MapJ to be manipulated.
   * @throws Exception when associating the Layer Control utility with a MapJ
   *  other than the MapJ of the associated VisualMapJ.
   */
  public void setMapJ(MapJ mapJ) throws Exception {
    if ((visualMapJ != null) && !mapJ.equals(visualMapJ.getMapJ()))
        throw new Exception(resources.getString("except_invalid_mapj"));

    this.mapJ = mapJ;
    this.mapJ.addLayersChangeListener(dispatcher);
  }

  /**
   * Set the visibility of the Layer Control dialog
   * @param visible true if the Layer Control dialog is to be displayed.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      // Opening an already visible dialog only brings it to the front, keeping its current edits
      // and selection.
      if (isVisible()) {
        frame.toFront();
        return;
      }
      if (frame == null) {
        buildDialog();
      }

      // The dialog always edits a fresh clone of the map's layers, so anything not applied before
      // closing is dropped the next time it opens.
      snapshotLayers();
      rebuildTree(layers);

      frame.pack();
      if (parent != null) {
        centerDialog();
      }
    }

    // reset properties
    layerIndex = -1;
    themeIndex = -1;
    LayerControlNode root = getRootNode();
    if (root.getChildCount() > 0)
        scrollToNode((LayerControlNode) root.getFirstChild());

    upButton.setEnabled(false);
    downButton.setEnabled(false);
    applyButton.setEnabled(false);
    updateButtons(false, getRootNode());

    this.visible = visible;
    frame.setVisible(this.visible);
  }

  /**
   * Check the Layer Control dialog's visible status.
   * @return true if the Layer Control dialog is visible.
   */
  public boolean isVisible() {
    return visible;
  }

  /**
   * @param title the title of the Layer Control dialog.
   */
  public void setTitle(String title) {
    this.title = title;
    if (frame != null) {
      frame.setTitle(title);
    }
  }

  /**
   * @return the title of the Layer Control dialog.
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the on-screen location of the Layer Control dialog.
   * @param location the new location; null means the top/left corner.
   */
  public void setLocation(Point location) {
    if (location == null) {
      location = new Point(0, 0);
    }
    this.location = location;
    if (frame != null) {
      frame.setLocation(this.location);
    }
  }

  /**
   * @return the location of the Layer Control dialog relative to the top/left
   *       corner of the primary display
   */
  public Point getLocation() {
    return location;
  }

  /**
   * Sets the parent container.  Invoked by the constructor, but may also be
   * used to move this utility onto a different parent container.
   * @param parent the parent (owner) container in which this utility will
   *  display.
   */
  public void setParent(Container parent) {
    this.parent = parent;
  }

  public void setShowThemes(boolean showThemes) {
    this.showThemes = showThemes;
  }

  public boolean isShowThemes() {
    return showThemes;
  }

  /**
   * Adds a LayerControlListener to this Layer Control utility.
   * @param listener the LayerControlListener to add.
   */
  public void addLayerControlListener(LayerControlListener listener) {
    dispatcher.addLayerControlListener(listener);
  }

  /**
   * Removes a LayerControlListener from this Layer Control utility.  Unless
   * manually removed, any registered LayerControlListener will remain
   * registered to the utility even if the Layer Control itself is destroyed.
   * @param listener the LayerControlListener to remove.
   */
  public void removeLayerControlListener(LayerControlListener listener) {
    dispatcher.removeLayerControlListener(listener);
  }

  /**
   * Takes a snapshot of the layers associated with the dialog so that any
   * user changes can be discarded upon selecting Cancel.  This gets invoked
   * when the layer control is opened.
   */
  private void snapshotLayers() {
    if (mapJ == null) {
      return;
    }

    Layers mapLayers = mapJ.getLayers();
    // The clone is the working copy; the map's own layers stay untouched until Apply or OK.
    layers = (Layers)mapLayers.clone();

    for (int i=0; i < mapLayers.size(); i++) {
      // Listeners go on the map's live theme lists, not the clone's, so theme changes made outside
      // the dialog are reported to it.
      mapLayers.elementAt(i).getThemeList().addThemeListListener(dispatcher);
      mapLayers.elementAt(i).getLabelThemeList().addThemeListListener(dispatcher);
    }
  }

  private void rebuildTree(Layers layers) {

    //reset the root node of the tree
    LayerControlNode root = getRootNode();
    // The tree is cleared even with no MapJ, so a missing map shows an empty tree.
    root.removeAllChildren();
    notifyNodeChanged(root);

    if (mapJ == null)
      return;

    // rebuild the tree by adding layers removed above
    for (int i = 0; i < layers.size(); i++) {
      addLayerNode(layers.elementAt(i));
    }
    // The hidden root holds one child per layer, so tree row i lines up with layer i before any
    // expansion.
    layerTree.setRootVisible(false);
    layerTree.setShowsRootHandles(true);

    if (layers.size() > 0)
      expandLayersWithThemes();
  }

  /**
   * Applies the changes made in the layer control to the MapJ's layers.
   */
  private void applyChanges() {
    LayersFacade layerEditor = new LayersFacade(mapJ.getLayers());

    // The map's layer list is rebuilt from the working copy in full, so removal and reordering
    // done in the dialog both take effect; false keeps each step from raising its own change
    // event.
    layerEditor.removeAll(false);

    for (int i=0; i < layers.size(); i++) {
        // Layers are added in working-copy order, so the map ends up with the same order the user
        // arranged in the tree.
        layerEditor.add(layers.elementAt(i), false);
    }

    // A coordinate system the user accepted for a raster layer is only set here on Apply; on
    // failure it stays pending and is tried again on the next Apply.
    if (pendingCoordSys != null) {
      try {
        mapJ.setDisplayCoordSys(pendingCoordSys);
        // Cleared only after a successful change, so a failed change leaves it set.
        pendingCoordSys = null;
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(frame, cantChangeCoordSysMsg, cantChangeCoordSysTitle, JOptionPane.ERROR_MESSAGE);
      }
    }

    if (visualMapJ != null) {
      visualMapJ.repaint();
    }

    if (dispatcher != null) {
      // Listeners are told changes were applied before the editor raises its single combined
      // change event.
      LayerControlEvent ev = new LayerControlEvent(this, LayerControlEvent.LAYERCONTROL_CHANGES_APPLY);
      dispatcher.fireLayerControlEvent(ev);
    }
    // One event covers all the silent edits above.
    layerEditor.fireUnspecifiedEvent();

    applyButton.setEnabled(false);
  }

  /**
   * Construct the Layer Control dialog.
   */
  protected void buildDialog() {

    JPanel panel = new JPanel();
    JPanel headerPanel = new JPanel();
    JPanel addRemovePanel = new JPanel();
    JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    JPanel upDownPanel = new JPanel();
    Border noBorders = new EmptyBorder(0, 0, 0, 0);
    JLabel layerLabel = new JLabel();
    JLabel themeLabel = new JLabel();

    // Insets for pane components.
    Insets headerInsets = new Insets(2, 5, 2, 5);
    Insets topInsets = new Insets(4, 5, 3, 5);
    Insets bottomInsets = new Insets(2, 5, 8, 5);
    Insets standardInsets = new Insets(2, 5, 3, 5);

    // Define layout constraints for "Layer" and "Theme" headings
    GridBagConstraints layerLabelConstraints = new GridBagConstraints();
    layerLabelConstraints.gridx = 0;
    layerLabelConstraints.gridy = 0;
    layerLabelConstraints.gridwidth = 1;
    layerLabelConstraints.gridheight = 1;
    layerLabelConstraints.anchor = GridBagConstraints.WEST;
    layerLabelConstraints.fill = GridBagConstraints.NONE;
    layerLabelConstraints.insets = new Insets(0, 5, 0, 0);
    GridBagConstraints themeLabelConstraints = new GridBagConstraints();
    themeLabelConstraints.gridx = 1;
    themeLabelConstraints.gridy = 0;
    themeLabelConstraints.gridwidth = 1;
    themeLabelConstraints.gridheight = 1;
    themeLabelConstraints.anchor = GridBagConstraints.WEST;
    themeLabelConstraints.fill = GridBagConstraints.NONE;
    themeLabelConstraints.insets = new Insets(0, 5, 0, 20);
    themeLabelConstraints.weightx = 100;

    // Define layout constraints for the status icons
    GridBagConstraints visibleIconContraints = new GridBagConstraints();
    visibleIconContraints.gridx = 2;
    visibleIconContraints.gridy = 0;
    visibleIconContraints.gridwidth = 1;
    visibleIconContraints.gridheight = 1;
    visibleIconContraints.anchor = GridBagConstraints.WEST;
    visibleIconContraints.fill = GridBagConstraints.NONE;
    visibleIconContraints.insets = new Insets(0, 0, 0, 6);
    GridBagConstraints selectableIconConstraints = new GridBagConstraints();
    selectableIconConstraints.gridx = 3;
    selectableIconConstraints.gridy = 0;
    selectableIconConstraints.gridwidth = 1;
    selectableIconConstraints.gridheight = 1;
    selectableIconConstraints.anchor = GridBagConstraints.WEST;
    selectableIconConstraints.fill = GridBagConstraints.NONE;
    selectableIconConstraints.insets = new Insets(0, 0, 0, 6);
    GridBagConstraints autoLabelIconConstraints = new GridBagConstraints();
    autoLabelIconConstraints.gridx = 4;
    autoLabelIconConstraints.gridy = 0;
    autoLabelIconConstraints.gridwidth = 1;
    autoLabelIconConstraints.gridheight = 1;
    autoLabelIconConstraints.anchor = GridBagConstraints.WEST;
    autoLabelIconConstraints.fill = GridBagConstraints.NONE;
    autoLabelIconConstraints.insets = new Insets(0, 0, 0, 6);

    // Define layout constraints for buttons.  Note that buttonsPanel uses a
    // GridBagLayout.
    GridBagConstraints okButtonConstraints = new GridBagConstraints();
    okButtonConstraints.gridx = 0;
    okButtonConstraints.gridy = 0;
    okButtonConstraints.gridwidth = 1;
    okButtonConstraints.gridheight = 1;
    okButtonConstraints.anchor = GridBagConstraints.WEST;
    okButtonConstraints.fill = GridBagConstraints.BOTH;
    okButtonConstraints.insets = topInsets;
    GridBagConstraints applyButtonConstraints = new GridBagConstraints();
    applyButtonConstraints.gridx = 0;
    applyButtonConstraints.gridy = 1;
    applyButtonConstraints.gridwidth = 1;
    applyButtonConstraints.gridheight = 1;
    applyButtonConstraints.anchor = GridBagConstraints.WEST;
    applyButtonConstraints.fill = GridBagConstraints.BOTH;
    applyButtonConstraints.insets = standardInsets;
    GridBagConstraints cancelButtonConstraints = new GridBagConstraints();
    cancelButtonConstraints.gridx = 0;
    cancelButtonConstraints.gridy = 2;
    cancelButtonConstraints.gridwidth = 1;
    cancelButtonConstraints.gridheight = 1;
    cancelButtonConstraints.anchor = GridBagConstraints.WEST;
    cancelButtonConstraints.fill = GridBagConstraints.BOTH;
    cancelButtonConstraints.insets = bottomInsets;
    GridBagConstraints labelButtonConstraints = new GridBagConstraints();
    labelButtonConstraints.gridx = 0;
    labelButtonConstraints.gridy = 3;
    labelButtonConstraints.gridwidth = 1;
    labelButtonConstraints.gridheight = 1;
    labelButtonConstraints.anchor = GridBagConstraints.WEST;
    labelButtonConstraints.fill = GridBagConstraints.BOTH;
    labelButtonConstraints.insets = topInsets;
    GridBagConstraints displayButtonConstraints = new GridBagConstraints();
    displayButtonConstraints.gridx = 0;
    displayButtonConstraints.gridy = 4;
    displayButtonConstraints.gridwidth = 1;
    displayButtonConstraints.gridheight = 1;
    displayButtonConstraints.anchor = GridBagConstraints.WEST;
    displayButtonConstraints.fill = GridBagConstraints.BOTH;
    displayButtonConstraints.insets = standardInsets;
    GridBagConstraints themeOptionsButtonConstraints =
        new GridBagConstraints();
    themeOptionsButtonConstraints.gridx = 0;
    themeOptionsButtonConstraints.gridy = 5;
    themeOptionsButtonConstraints.gridwidth = 1;
    themeOptionsButtonConstraints.gridheight = 1;
    themeOptionsButtonConstraints.anchor = GridBagConstraints.WEST;
    themeOptionsButtonConstraints.fill = GridBagConstraints.BOTH;
    themeOptionsButtonConstraints.insets = bottomInsets;
    GridBagConstraints addButtonConstraints = new GridBagConstraints();
    addButtonConstraints.gridx = 0;
    addButtonConstraints.gridy = 0;
    addButtonConstraints.gridwidth = 1;
    addButtonConstraints.gridheight = 1;
    addButtonConstraints.anchor = GridBagConstraints.WEST;
    addButtonConstraints.fill = GridBagConstraints.BOTH;
    addButtonConstraints.insets = headerInsets;
    GridBagConstraints editButtonConstraints = new GridBagConstraints();
    editButtonConstraints.gridx = 1;
    editButtonConstraints.gridy = 0;
    editButtonConstraints.gridwidth = 1;
    editButtonConstraints.gridheight = 1;
    editButtonConstraints.anchor = GridBagConstraints.WEST;
    editButtonConstraints.fill = GridBagConstraints.BOTH;
    editButtonConstraints.insets = headerInsets;
    GridBagConstraints removeButtonConstraints = new GridBagConstraints();
    removeButtonConstraints.gridx = 2;
    removeButtonConstraints.gridy = 0;
    removeButtonConstraints.gridwidth = 1;
    removeButtonConstraints.gridheight = 1;
    removeButtonConstraints.anchor = GridBagConstraints.WEST;
    removeButtonConstraints.fill = GridBagConstraints.BOTH;
    removeButtonConstraints.insets = headerInsets;
    GridBagConstraints upButtonConstraints = new GridBagConstraints();
    upButtonConstraints.gridx = 0;
    upButtonConstraints.gridy = 7;
    upButtonConstraints.gridwidth = 1;
    upButtonConstraints.gridheight = 1;
    upButtonConstraints.anchor = GridBagConstraints.WEST;
    upButtonConstraints.fill = GridBagConstraints.BOTH;
    upButtonConstraints.insets = topInsets;
    GridBagConstraints downButtonConstraints = new GridBagConstraints();
    downButtonConstraints.gridx = 0;
    downButtonConstraints.gridy = 8;
    downButtonConstraints.gridwidth = 1;
    downButtonConstraints.gridheight = 1;
    downButtonConstraints.anchor = GridBagConstraints.WEST;
    downButtonConstraints.fill = GridBagConstraints.BOTH;
    downButtonConstraints.insets = bottomInsets;
    GridBagConstraints addRemoveConstraints = new GridBagConstraints();
    addRemoveConstraints.gridx = 0;
    addRemoveConstraints.gridy = 0;
    addRemoveConstraints.gridwidth = 1;
    addRemoveConstraints.gridheight = 1;
    addRemoveConstraints.anchor = GridBagConstraints.WEST;
    addRemoveConstraints.fill = GridBagConstraints.NONE;
    addRemoveConstraints.insets = new Insets(0, 0, 0, 0);

    // Add actionListeners to dialog buttons
    okButton.addActionListener(dispatcher);
    cancelButton.addActionListener(dispatcher);
    applyButton.addActionListener(dispatcher);
    upButton.addActionListener(dispatcher);
    downButton.addActionListener(dispatcher);
    removeButton.addActionListener(dispatcher);
    addButton.addActionListener(dispatcher);
    editButton.addActionListener(dispatcher);
    displayButton.addActionListener(dispatcher);
    labelButton.addActionListener(dispatcher);
    themeButton.addActionListener(dispatcher);

    frame = new JFrame(title) {
      private boolean sized = false;

      // The size read before the peer exists is grown by the window insets once, so the content
      // keeps its packed size; the flag stops it growing again on re-show.
      public void addNotify() {
        Dimension d = getSize();
        super.addNotify();
        if (sized)
            return;
        sized = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
      }
    };
    frame.addWindowListener(new WindowListener() {

      public void windowOpened(WindowEvent e) {
      }

      public void windowClosed(WindowEvent e) {
      }

      // Closing by the window frame acts like Cancel: the dialog hides and unapplied edits are
      // dropped.
      public void windowClosing(WindowEvent e) {
        pendingCoordSys = null;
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
    });
    frame.setResizable(false);
    frame.setName("Layer Control");

    layerTree = new JTree(new LayerControlNode());

    layerTree.setCellRenderer(new LayerTreeCellRenderer());
    layerTree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
    layerTree.setVisibleRowCount(getVisibleRowCount());

    layerTree.addMouseListener(dispatcher);
    layerTree.addTreeSelectionListener(dispatcher);

    JScrollPane scrollPane = new JScrollPane(layerTree);
    scrollPane.setName("Scroll Pane");
    scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setOpaque(true);

    headerPanel.setLayout(new GridBagLayout());
    headerPanel.add(layerLabel, layerLabelConstraints);
    headerPanel.add(themeLabel, themeLabelConstraints);
    if (!isShowThemes()) {
        // With themes hidden the Theme heading is drawn in the background colour, keeping the
        // header columns aligned.
        themeLabel.setForeground(themeLabel.getBackground());
    }
    headerPanel.add(new JLabel(IconLoader.create("/images/visible.gif", getClass())), visibleIconContraints);
    headerPanel.add(new JLabel(IconLoader.create("/images/selectable.gif", getClass())), selectableIconConstraints);
    headerPanel.add(new JLabel(IconLoader.create("/images/autolabel.gif", getClass())), autoLabelIconConstraints);
    headerPanel.setName("Header Panel");
    scrollPane.setColumnHeaderView(headerPanel);

    sizeScrollPane(scrollPane);

    panel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    panel.setBorder(noBorders);
    panel.add(scrollPane);
    panel.setName("List Panel");

    frame.getContentPane().setLayout(new BorderLayout(2, 2));

    layerLabel.setText(resources.getString("text_layer"));
    layerLabel.setFont(LayerTreeCellRenderer.boldFont);
    layerLabel.setHorizontalAlignment(SwingConstants.LEFT);
    themeLabel.setText(resources.getString("text_theme"));
    themeLabel.setFont(LayerTreeCellRenderer.plainFont);
    themeLabel.setHorizontalAlignment(SwingConstants.LEFT);

    buttonsPanel.setBorder(noBorders);
    buttonsPanel.setLayout(new GridBagLayout());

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

    addRemovePanel.setLayout(new GridBagLayout());
    layersPanel.setBorder(
        new TitledBorder(
            BorderFactory.createEtchedBorder(),
            resources.getString("text_layers"),
            TitledBorder.LEFT,
            TitledBorder.TOP));
    layersPanel.setLayout(new GridBagLayout());

    addButton.setText(resources.getString("text_add"));
    // Add is only on when a MapJ is set.
    addButton.setEnabled(mapJ != null);
    editButton.setText(resources.getString("text_edit"));
    editButton.setEnabled(false);

    removeButton.setText(resources.getString("text_remove"));
    removeButton.setEnabled(false);

    upDownPanel.setLayout(new GridBagLayout());

    upButton.setText(resources.getString("text_up"));
    upButton.setEnabled(false);
    downButton.setText(resources.getString("text_down"));
    downButton.setEnabled(false);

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

    buttonsPanel.add(okButton, okButtonConstraints);
    buttonsPanel.add(applyButton, applyButtonConstraints);
    buttonsPanel.add(cancelButton, cancelButtonConstraints);
    buttonsPanel.add(labelButton, labelButtonConstraints);
    buttonsPanel.add(displayButton, displayButtonConstraints);
    buttonsPanel.add(themeButton, themeOptionsButtonConstraints);
    buttonsPanel.setName("Buttons Panel");

    layersPanel.add(addButton, addButtonConstraints);
    layersPanel.add(editButton, editButtonConstraints);
    layersPanel.add(removeButton, removeButtonConstraints);
    buttonsPanel.add(upButton, upButtonConstraints);
    buttonsPanel.add(downButton, downButtonConstraints);

    addRemovePanel.add(layersPanel, addRemoveConstraints);

    centerPanel.add(panel);
    centerPanel.add(buttonsPanel);

    frame.getContentPane().add(BorderLayout.CENTER, centerPanel);
    frame.getContentPane().add(BorderLayout.SOUTH, addRemovePanel);
  }

  /**
   * Do necessary work here to reposition a layer from 'from' to 'to'
   * @param from - original position to be moved from
   * @param to - new position to be moved to
   * @exception IllegalArgumentException - either from or to is invalid
   */
  private void moveLayer(int from, int to) {
    // from and to must both be existing layer rows, 0 to count - 1; Up on the first row or Down on
    // the last is rejected here.
    int lastIndex = getRootNode().getChildCount() - 1;
    if (from < 0 || to < 0 || from > lastIndex || to > lastIndex) {
      throw new IllegalArgumentException();
    }

    LayerNode node = getLayerNode(from);
    LayerControlNode root = getRootNode();
    // Inserting a node that already has this parent moves it; the tree changes first, then the
    // working Layers get the same move so both keep the same order.
    root.insert(node, to);
    notifyNodeChanged(root);
    selectNode(node);
    scrollToNode(node);

    LayersFacade layerEditor = new LayersFacade(layers);
    layerEditor.move(from, to, false);

    applyButton.setEnabled(true);
  }

  /**
   * Do necessary work here to reposition a theme (within a layer) to 'newPos'.
   * @param layerIndex - this is the layer index which the theme to be moved
   * belongs.
   * @param oldPos - this is the theme position which will become 'newPos'
   * @param newPos - a new position a theme will be moved to
   * @exception IllegalArgumentException - one of the params are invalid.
   */
  private void moveTheme(int layerIndex, int oldPos, int newPos) {
    LayerNode layerNode = getLayerNode(layerIndex);
    // Positions count every child of the layer node, ordinary themes and label themes together.
    int lastPos = layerNode.getChildCount() - 1;
    if (oldPos < 0 || newPos < 0 || oldPos > lastPos || newPos > lastPos) {
      throw new IllegalArgumentException();
    }

    // move the node within the layerNode
    LayerControlNode node = getThemeNode(layerIndex, oldPos);
    layerNode.insert(node, newPos);
    notifyNodeChanged(layerNode);
    selectNode(node);
    scrollToNode(node);

    if (node instanceof ThemeNode) {
      // move the theme in the layer which this theme belongs
      getLayerNode(layerIndex).getLayer().getThemeList().move(oldPos, newPos);
    }
    else if (node instanceof LabelThemeNode) {
      // label themes follow the themes, so translate the positions
      LabelThemeList labelThemeList = getLayerNode(layerIndex).getLayer().getLabelThemeList();
      int size = getLayerNode(layerIndex).getLayer().getThemeList().size();
      labelThemeList.move(oldPos - size, newPos - size);
    }

    applyButton.setEnabled(true);
  }

  /**
   * Remove the layer identified by 'position' from the working Layers.
   * @param position index of the layer to be removed.
   * @exception IllegalArgumentException - the position parameter is invalid.
   */
  private void removeLayer(int position) {
    // position must be an existing layer row; with no layers lastIndex is -1 and every position is
    // rejected.
    int lastIndex = getRootNode().getChildCount() - 1;
    if (position < 0 || position > lastIndex) {
      throw new IllegalArgumentException();
    }

    LayerControlNode root = getRootNode();
    root.remove(position);
    notifyNodeChanged(root);

    LayersFacade layerEditor = new LayersFacade(layers);
    layerEditor.remove(position, false);

    // lastIndex now counts the remaining layers; -1 means the tree is empty.
    lastIndex--;

    // Select another node: if there is no other node, disable all buttons,
    // else try the next node
    if (lastIndex < 0)
        updateButtons(false, root);
    else if (position < lastIndex)
        selectNode(getLayerNode(position));
    else
        selectNode(getLayerNode(lastIndex));

    applyButton.setEnabled(true);
  }

  /**
   * Remove a theme which is identified by 'themeIndex' of a layer associated
   * with 'layerIndex'.
   * @param layerIndex this is the layer index which the theme to be removed
   * belongs.
   * @param themeIndex the theme position which will be removed.
   */
  private void removeTheme(int layerIndex, int themeIndex) {
    LayerNode layerNode = getLayerNode(layerIndex);
    int lastPos = layerNode.getChildCount() - 1;
    if (themeIndex < 0 || themeIndex > lastPos) {
      throw new IllegalArgumentException();
    }

    LayerControlNode node = getThemeNode(layerIndex, themeIndex);
    layerNode.remove(themeIndex);
    notifyNodeChanged(layerNode);
    if (node instanceof ThemeNode) {
      // remove the theme from the layer which contained it
      layerNode.getLayer().getThemeList().remove(((ThemeNode) node).getTheme(), false);
    }
    else if (node instanceof LabelThemeNode) {
      // remove the label theme from the layer which contained it
      layerNode.getLayer().getLabelThemeList().remove(((LabelThemeNode) node).getLabelTheme(), false);
    }
    // lastPos now refers to the remaining children of the layer node; -1 means it has none.
    lastPos--;

    // select another node, if last position then set the selection to the
    // layer
    if (lastPos < 0)
        selectNode(getLayerNode(layerIndex));
    else if (themeIndex < lastPos)
        selectNode(getThemeNode(layerIndex, themeIndex));
    else
        selectNode(getThemeNode(layerIndex, lastPos));

    // enable the Apply button
    applyButton.setEnabled(true);
  }

  private int addLayerFromProvider(DataProviderRef dpr, TableDescHelper helper, int position, String layerName) {
    // Returns STATUS_FAILED unless the insert and commit both succeed; any exception from the
    // insert is only printed.
    int status = STATUS_FAILED;

    if (layers != null && dpr != null && helper != null) {
      try {
        LayersFacade layerEditor = new LayersFacade(layers);
        Layer layer = layerEditor.insert(dpr, helper, position, layerName, false);

        status = commitLayer(layerEditor, layer, position);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return status;
  }

  private int addLayerFromContext(Context namingContext, String pathName, int position) {
    int status = STATUS_FAILED;

    if (layers != null && namingContext != null && pathName != null) {
      try {
        LayersFacade layerEditor = new LayersFacade(layers);
        Layer layer = layerEditor.insert(namingContext, pathName, position, false);

        status = commitLayer(layerEditor, layer, position);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return status;
  }

  /**
   * Returns STATUS_SKIPPED when the user cancels the coordinate system warning, and the layer just
   * inserted into the working Layers is removed again so tree and Layers keep matching.
   */
  private int commitLayer(LayersFacade layerEditor, Layer layer, int position) {
    int returnVal = STATUS_FAILED;

    if (confirmCoordSys(layer)) {
      insertLayerNode(layer, position);
      // The new layer becomes the selection, so a later edit or remove acts on it.
      layerIndex = position;

      // Select the new layer node
      LayerNode layerNode = getLayerNode(layerIndex);
      selectNode(layerNode);
      scrollToNode(layerNode);

      returnVal = STATUS_SUCCESS;
    }
    else {
      layerEditor.remove(position, false);
      returnVal = STATUS_SKIPPED;
    }
    return returnVal;
  }

  /**
   * Returns false only when a raster layer's coordinate system differs and the user picks Cancel;
   * No still inserts the layer but leaves the map's coordinate system alone.
   */
  private boolean confirmCoordSys(Layer layer) {

    boolean okToInsert = true;
    String coordSysString = null;
    int resp = 0;
    CoordSys layerCoordSys = null;

    boolean hasRaster;

    // A layer whose table info cannot be read is treated as non-raster, so no warning is shown.
    try {
      TableInfo info = layer.getTableInfo();
      hasRaster = info.hasRaster();
      layerCoordSys = info.getCoordSys();
    }
    catch (Exception e) {
      hasRaster = false;
    }

    if (hasRaster) {
      // The projection file is loaded once and reused for every later raster layer.
      if (prjFile == null) {
          prjFile = ProjectionLoaderHolder.createMIPrjFile(true);
      }

      CoordSys displayCoordSys = mapJ.getDisplayCoordSys();
      String layerName = null;
      String displayName = null;
      boolean areEqual = false;

      // When projection data is present, areEqual is true only when the display system's match
      // equals the layer's system; the warning shows "Unknown" when the display system has no match.
      if (prjFile != null) {
        ProjectionCoordSys prjCoordSys = prjFile.getPrjCoordSys(displayCoordSys);
        areEqual = prjCoordSys != null && prjCoordSys.equals(layerCoordSys, true);

        if (prjCoordSys != null && !areEqual) {
          layerName = prjFile.getCoordSysName(layerCoordSys);
          displayName = prjCoordSys.toString();
        } else {
          layerName = prjFile.getCoordSysName(layerCoordSys);
          displayName = "Unknown";
        }
      }
      else {
        String layerString = layerCoordSys.createMapBasicString();
        String displayString = displayCoordSys.createMapBasicString();
        areEqual = layerString.equals(displayString);
        if (!areEqual) {
          layerName = layerCoordSys.toMapBasicString();
          displayName = displayCoordSys.toMapBasicString();
        }
      }

      if (!areEqual) {
          coordSysString = rasterCoordSysMsg1 + "\n" +
                           rasterCoordSysMsg2 + "\n\n" +
                           displayName + "\n\n" +
                           rasterCoordSysMsg3 + "\n\n" +
                           layerName + "\n\n" +
                           rasterCoordSysMsg4 + "\n";

        // additional warning dialog - is it okay to insert the new layer
        resp = JOptionPane.showConfirmDialog(
            frame,
            coordSysString,
            rasterCoordSysTitle,
            JOptionPane.YES_NO_CANCEL_OPTION,
            JOptionPane.WARNING_MESSAGE);

        // Only Yes queues the layer's coordinate system for Apply; No or Cancel clears any earlier
        // pending choice.
        if (resp == JOptionPane.YES_OPTION)
            pendingCoordSys = layerCoordSys;
        else
            pendingCoordSys = null;

        if (resp == JOptionPane.CANCEL_OPTION)
            okToInsert = false;
      }
    }

    return okToInsert;
  }

  /**
   * Insert a LayerNode associated to a layer object into the root node at
   * position 'position'.
   * @param layer A layer object associated to the inserting layerNode.
   * @param position The position this layerNode will be inserted into.
   * @exception IllegalArgumentException the layer is null.
   */
  private void insertLayerNode(Layer layer, int position) {
    if (layer == null)
      throw new IllegalArgumentException(resources.getString("msg_insertlyr_fail"));

    LayerNode newNode = new LayerNode(layer);
    LayerControlNode root = getRootNode();
    root.insert(newNode, position);
    // explore(true) fills the layer node with its theme children so the new layer shows its themes
    // right away.
    newNode.explore(true);
    notifyNodeChanged(root);
  }

  /**
   * Add a layer from the given provider to the working Layers and the JTree.
   * @param dpr the data provider reference of the layer.
   * @param helper the table description of the layer.
   * @return true if the layer was added.
   */
   private boolean tryAddLayer(DataProviderRef dpr, TableDescHelper helper) {
    if (layers == null || dpr == null || helper == null)
        return false;

    try {
      LayersFacade layerEditor = new LayersFacade(layers);
      Layer layer = layerEditor.add(dpr, helper, false);

      addLayerNode(layer);
    }
    catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Add a LayerNode into the tree.  The node is added after all current
   * nodes.
   * @param layer A layer object associated to the inserting LayerNode.
   * @exception IllegalArgumentException - the param layer is null.
   */
  private void addLayerNode(Layer layer) {
    if (layer == null)
      throw new IllegalArgumentException();

    LayerNode newNode = new LayerNode(layer);

    // With themes hidden, layer nodes take no children, so only the layer rows appear.
    newNode.setAllowsChildren(showThemes);
    LayerControlNode root = getRootNode();
    root.add(newNode);
    newNode.explore();
    notifyNodeChanged(root);
  }

  /**
   * Sets a default label column on the selected layer if it has neither a
   * label column nor a label expression.
   * @param force if true, also for layers that are not auto-labeled.
   */
  private void autoLabelLayer(boolean force) {
    // Acts on the working copy at the selected index; layerIndex must point to an existing layer.
    Layer layer = layers.elementAt(layerIndex);

    if (layer.isAutoLabel() || force) {
      LabelProperties lp = layer.getLabelProperties();

      // check if label column or expression exists
      if ((lp.getLabelColumn() == null) && (lp.getLabelExpression() == null)) {
        try {
          // get the table info
          TableInfo mti = layer.getTableInfo();

          // set column to be first available table column
          if (mti != null && mti.getColumnCount() > 0) {
            lp.setLabelColumn(mti.getColumnName(0));
          }
        }
        catch (Exception e) {
        }
      }
    }
  }

  /**
   * Update tools state (enables/disables tools) based on user selection.
   * @param enable whether a node is selected
   * @param node the selected node
   */
  protected void updateButtons(boolean enable, LayerControlNode node) {
    // Remove follows the enable flag for any node type, layer or theme.
    removeButton.setEnabled(enable);
    boolean labelButtonEnabled = false;
    boolean displayButtonEnabled = false;
    boolean editButtonEnabled = false;
    if (node instanceof LayerNode) {
      Layer layer = ((LayerNode) node).getLayer();
      displayButtonEnabled = enable;
      try {
        TableInfo tableInfo = layer.getTableInfo();
        // Labels need at least one column and a non-raster table; if table info fails, the Label
        // button stays off.
        labelButtonEnabled = (enable && tableInfo.getColumnCount() > 0 &&
                              !tableInfo.hasRaster());
      }
      catch (Exception e) {
      }
      labelButton.setEnabled(labelButtonEnabled);
      displayButton.setEnabled(displayButtonEnabled);

      themeButton.setEnabled(false);
      editButtonEnabled = true;

      TableDescHelper helper = layer.getTableDescHelper();
      // Layers with an annotation table description cannot be edited.
      if (helper instanceof AnnotationTableDescHelper) {
        editButtonEnabled = false;
      }
    }
    else {
      labelButton.setEnabled(labelButtonEnabled);

      displayButton.setEnabled(displayButtonEnabled);

      editButtonEnabled = false;
      if (node instanceof ThemeNode) {
        themeButton.setEnabled(true);
      }
      else if (node instanceof LabelThemeNode) {
        themeButton.setEnabled(true);
      }
      else {
        themeButton.setEnabled(false);
      }
    }

    editButton.setEnabled(editButtonEnabled);
  }

  /**
   * Locate the Component owner (parent) and center the Layer Control dialog on
   * it.
   */
  private void centerDialog() {
    SwingParams.centerComponentOnOwner(parent, frame);
  }

  /**
   * Locate the parent container of this bean and associate this
   * Layer Control bean with the contained VisualMapJ (if any).
   */
  private void findVisualMapJ() {
    int count;
    Component[] components;

    // For frames and other root pane containers the VisualMapJ sits in the content pane, not among
    // the direct children.
    if (parent instanceof RootPaneContainer) {
        components = ((RootPaneContainer) parent).getContentPane().getComponents();
    }
    else {
        components = parent.getComponents();
    }

    count = components.length;
    for (int i = 0; i < count; i++) {
      if (components[i] instanceof VisualMapJ) {
        // setVisualMapJ throws once one is already set, so only the first VisualMapJ found is kept
        // and later ones are skipped.
        try {
          setVisualMapJ((VisualMapJ) components[i]);
        }
        catch (Exception e) {
          continue;
        }
      }
    }
  }

  // --------------------------------------------------------------------------
  // ------------------------- Event Delegation -------------------------------
  // --------------------------------------------------------------------------

  /**
   * Shows the Layer Control dialog.
   * @param ae the triggering ActionEvent.
   */
  public void actionPerformed(ActionEvent ae) {
    setVisible(true);
  }

  public void onLayerControlChange(LayerControlEvent ev) {
    switch (ev.getID()) {

    case LayerControlEvent.LAYER_VISIBLE_EVENT:
      applyButton.setEnabled(true);
      break;

    // auto label checkbox clicked
    case LayerControlEvent.LAYER_AUTOLABEL_EVENT:
      applyButton.setEnabled(true);
      autoLabelLayer(false);
      break;

    // up
    case LayerControlEvent.LAYER_MOVE_UP_EVENT:
      // themeIndex -1 means a layer is selected, so the layer itself moves; otherwise the theme
      // moves within its layer.
      if (themeIndex == -1) {
        // The dispatcher is added each time a MapJ is set, so changes made to the map outside the
        // dialog reach case 300.
        moveLayer(layerIndex, layerIndex - 1);
      }
      else {
        moveTheme(layerIndex, themeIndex, themeIndex - 1);
      }
      break;

    // down
    case LayerControlEvent.LAYER_MOVE_DOWN_EVENT:
      if (themeIndex == -1) {
        moveLayer(layerIndex, layerIndex + 1);
      }
      else {
        moveTheme(layerIndex, themeIndex, themeIndex + 1);
      }
      break;

    // OK
    case LayerControlEvent.LAYER_OK_EVENT:

      // if there are pending changes, apply them before exiting
      if (applyButton.isEnabled()) {
        applyChanges();
      }
      setVisible(false);
      break;

    // cancel
    case LayerControlEvent.LAYER_CANCEL_EVENT:
      pendingCoordSys = null;
      setVisible(false);
      break;

    // add (107) or edit (115) a layer
    case LayerControlEvent.LAYER_ADD_EVENT:
    case LayerControlEvent.LAYER_EDIT_EVENT:

      try {

        AddLayerWizard wizard;
        boolean openWizard;

        if (ev.getID() == LayerControlEvent.LAYER_ADD_EVENT) {

          // The add wizard is created once and reused; the edit wizard is rebuilt each time for
          // the selected layer.
          if (addWizard == null) {
              addWizard = getFactory().createAddLayerWizard(frame);
          }
          openWizard = addWizard.showWizard();
        }
        else {

          Layer layer = layers.elementAt(layerIndex);
          editWizard = getFactory().createEditLayerWizard(frame, layer);
          openWizard = editWizard.showWizard();
        }

        if (openWizard) {

          // Use the wizard that was just shown
          if (ev.getID() == LayerControlEvent.LAYER_ADD_EVENT) {
            wizard = addWizard;
          } else {
            wizard = editWizard;
          }

          // Attempt to add the selected layer.  Set and restore the cursor.
          frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
          prepareWizard(wizard, visualMapJ);
          // With nothing selected (layerIndex -1) the new layer goes to the top, position 0;
          // otherwise it is inserted above the selected layer, at its index.
          int position = (layerIndex < 0) ? 0 : layerIndex;
          NamedResource namedResource = wizard.getNamedResource();
          int status;
          if (namedResource == null)
              status = addLayerFromProvider(wizard.getDataProviderRef(), wizard.getTableDescHelper(), position, wizard.getLayerName());
          else
              status = addLayerFromContext(namedResource.getContext(), namedResource.getName(), position);
          if (status == STATUS_FAILED) {
            try {
              // beep and display an error message
              Toolkit.getDefaultToolkit().beep();
              String messageRef = "msg_editlyr_fail";
              if (ev.getID() == LayerControlEvent.LAYER_ADD_EVENT) {
                messageRef = "msg_addlyr_fail";
              }
              JOptionPane.showMessageDialog(frame,
                                            resources.getString(messageRef),
                                            resources.getString("msg_title"),
                                            JOptionPane.ERROR_MESSAGE);
            }
            catch (Exception e) {
            }
          }
          else if (status == STATUS_SUCCESS) {
            // Only a successful add or edit leaves the Apply button on; a skipped insert changes
            // nothing.
            applyButton.setEnabled(true);

            if (ev.getID() == LayerControlEvent.LAYER_EDIT_EVENT) {
              // if edit succeeded, copy styles and settings from the
              // old layer to the new layer, then delete the old layer

              copyLayerSettings(layers.elementAt(position + 1), layers.elementAt(position));
              // Removal goes through removeLayer so both the tree and the working Layers lose the
              // old layer together and their indexes stay aligned.
              removeLayer(position + 1);

              // Make the new layer the currently selected layer

              layerIndex = position;
              LayerNode layerNode = getLayerNode(layerIndex);
              selectNode(layerNode);
              scrollToNode(layerNode);
            }
            else
              autoLabelLayer(true);
          }

          // The wait cursor is only reset on this path; an exception thrown after it was set
          // leaves the wait cursor showing.
          frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      } catch (Exception me) {
        me.printStackTrace();
      }
      break;

    // remove
    case LayerControlEvent.LAYER_REMOVE_EVENT:

      // check the theme Index to see if we're removing a theme or a layer
      if (themeIndex == -1) {
        removeLayer(layerIndex);
      }
      else {
        removeTheme(layerIndex, themeIndex);
      }
      break;

    // tree selection
    case LayerControlEvent.LAYER_SELECTED:
      // Every later command reads these two indexes; themeIndex -1 means a layer node is selected,
      // not a theme.
      layerIndex = ( (LayerThemeEvent) ev).getLayerIndex();
      themeIndex = ( (LayerThemeEvent) ev).getThemeIndex();

      // Enable up or down buttons if a layer or theme can be moved up or down
      LayerControlNode node = (LayerControlNode) ev.getSource();
      // Up is possible only when a sibling exists above; the first node has none.
      upButton.setEnabled(node.getPreviousSibling() != null);
      if (node instanceof LabelThemeNode) {
        // A label theme may only move up past another label theme; crossing into the ordinary
        // themes would break the index translation used by moveTheme.
        upButton.setEnabled(node.getPreviousSibling() instanceof LabelThemeNode);
      }
      downButton.setEnabled(node.getNextSibling() != null);
      if (node instanceof ThemeNode) {
        // An ordinary theme may only move down past another ordinary theme, so themes always stay
        // ahead of label themes under a layer.
        downButton.setEnabled(node.getNextSibling() instanceof ThemeNode);
      }
      updateButtons(true, node);

      scrollToNode(node);

      break;

    // apply
    case LayerControlEvent.LAYER_APPLY_EVENT:
      applyChanges();
      break;

    // display options
    case LayerControlEvent.LAYER_DISPLAY_EVENT:
      DisplayOptionsDialog displayOptionsDialog = new DisplayOptionsDialog(frame, layers.elementAt(layerIndex).getName() + " " + resources.getString("text_display_options"), true, getNamedResourcesUrl());
      Rendition oldOverrideStyle = null;
      ThemeList themeList = layers.elementAt(layerIndex).getThemeList();
      Theme theme = null;
      if (themeList != null) {
        Iterator iterator = themeList.iterator();
        while (iterator.hasNext()) {
          theme = (Theme)iterator.next();
          // The style override is the OverrideTheme named with the localized override name; theme
          // ends non-null only when one is found.
          if (theme instanceof OverrideTheme && theme.getName().equals(styleOverrideName)) {
            oldOverrideStyle = ((OverrideTheme)theme).getCommonRendition();
            break;
          }
          theme = null;
        }
      }
      displayOptionsDialog.init(layers.elementAt(layerIndex).isZoomLayer(), layers.elementAt(layerIndex).getZoomMin(), layers.elementAt(layerIndex).getZoomMax(), layers.elementAt(layerIndex).getZoomDistanceUnits(), oldOverrideStyle);

      boolean showOptions = displayOptionsDialog.showDisplayOptions();
      if (showOptions) {
        layers.elementAt(layerIndex).setZoomLayer(displayOptionsDialog.isZoomLayer());
        layers.elementAt(layerIndex).setZoomMin(displayOptionsDialog.getZoomMin());
        layers.elementAt(layerIndex).setZoomMax(displayOptionsDialog.getZoomMax());

        Rendition newOverrideStyle = displayOptionsDialog.getNewOverrideStyle();
        // A new override replaces the old one; the layer's children are rebuilt because the theme
        // list changed.
        if (newOverrideStyle != null) {
          OverrideTheme overrideTheme = new OverrideTheme(newOverrideStyle, styleOverrideName);

          // remove the old override theme
          if (theme != null)
            layers.elementAt(layerIndex).getThemeList().remove(theme);

          // add the new override theme
          layers.elementAt(layerIndex).getThemeList().add(overrideTheme);

          // rebuild the tree
          LayerNode layerNode = getLayerNode(layerIndex);
          layerNode.removeAllChildren();
          layerNode.explore(true);
          notifyNodeChanged(layerNode);
        }

        applyButton.setEnabled(true);
      }
      break;

    // label options
    case LayerControlEvent.LAYER_LABEL_EVENT:
      Layer layer = layers.elementAt(layerIndex);
      BaseLabelProperties blp = layer.getLabelProperties();

      LabelOptionsDialog labelOptionsDialog = new LabelOptionsDialog(frame, layer.getName() + " " + resources.getString("text_label_options"), true, layer.getZoomDistanceUnits());
      try {
        TableInfo mti = layer.getTableInfo();

        Vector columns = new Vector();
        int numberOfColumns = mti.getColumnCount();

        for (int i = 0; i < numberOfColumns; i++) {
          columns.addElement(mti.getColumnName(i));
        }

        labelOptionsDialog.init(blp, columns);

        showOptions = labelOptionsDialog.showLabelOptions();
        if (showOptions) {
          layer.setLabelProperties(labelOptionsDialog.getLabelProperties());
          applyButton.setEnabled(true);
        }
      }
      catch (Exception me) {
        me.printStackTrace();
      }
      break;

    case LayerControlEvent.LAYER_SELECTABLE_EVENT:
      applyButton.setEnabled(true);
      break;

    // theme options
    case LayerControlEvent.LAYER_THEME_EVENT:
      LayerControlNode lowerLevelNode = (LayerControlNode) getRootNode().getChildAt(layerIndex).getChildAt(themeIndex);

      if (lowerLevelNode instanceof ThemeNode) {
        // For an ordinary theme node the tree index equals its theme list index.
        theme = layers.elementAt(layerIndex).getThemeList().elementAt(themeIndex);
        ThemeOptionsDialog themeOptionsDialog = new ThemeOptionsDialog(frame, theme.getName() + " " + resources.getString("thmopts_title"));
        themeOptionsDialog.init(theme.isZoom()
                              , theme.getZoomMin() != null ? theme.getZoomMin() : new Distance(0.0, LinearUnit.mile)
                              , theme.getZoomMax() != null ? theme.getZoomMax() : new Distance(0.0, LinearUnit.mile)
        );

        showOptions = themeOptionsDialog.showThemeOptions();
        if (showOptions) {
          theme.setZoom(themeOptionsDialog.isZoomLayer());
          theme.setZoomMin(themeOptionsDialog.getZoomMin());
          theme.setZoomMax(themeOptionsDialog.getZoomMax());
          applyButton.setEnabled(true);
        }
      }
      else if (lowerLevelNode instanceof LabelThemeNode) {
        // label themes follow the themes, so translate the index
        int translatedThemeIndex = themeIndex - layers.elementAt(layerIndex).getThemeList().size();
        LabelTheme labelTheme = layers.elementAt(layerIndex).getLabelThemeList().elementAt(translatedThemeIndex);
        ThemeOptionsDialog themeOptionsDialog = new ThemeOptionsDialog(frame, labelTheme.getName() + " " + resources.getString("thmopts_title"));
        themeOptionsDialog.init(labelTheme.isZoom()
                              , labelTheme.getZoomMin() != null ? labelTheme.getZoomMin() : new Distance(0.0, LinearUnit.mile)
                              , labelTheme.getZoomMax() != null ? labelTheme.getZoomMax() : new Distance(0.0, LinearUnit.mile)
        );

        showOptions = themeOptionsDialog.showThemeOptions();
        if (showOptions) {
          labelTheme.setZoom(themeOptionsDialog.isZoomLayer());
          labelTheme.setZoomMin(themeOptionsDialog.getZoomMin());
          labelTheme.setZoomMax(themeOptionsDialog.getZoomMax());
          applyButton.setEnabled(true);
        }
      }
      break;

    // the map's layers changed outside the dialog
    case LayerControlEvent.LAYERS_CHANGED_EXTERNAL:
      // prompt this only after Layer Control window gets opened
      if (!isVisible())
          return;

      try {
        Toolkit.getDefaultToolkit().beep();
        String messageRef = "msg_state_chg";
        int resp = JOptionPane.showConfirmDialog(frame,
                                     resources.getString(messageRef),
                                     resources.getString("msg_state_chg_title"),
                                     JOptionPane.YES_NO_OPTION,
                                     JOptionPane.WARNING_MESSAGE);
        // Rebuild the tree from the new layer’s snapshot
        if (resp == JOptionPane.YES_OPTION) {
          snapshotLayers();
          rebuildTree(layers);
        }
      }
      catch (Exception e) {
      }
      break;
    }
  }

  private void copyLayerSettings(Layer originalLayer, Layer newLayer) {
    // Stays true if the copy fails part way, so themes are not carried over.
    boolean schemaChanged = true;

    // copy label properties to new layer
    try {
        newLayer.setAutoLabel(originalLayer.isAutoLabel());
        newLayer.setSelectable(originalLayer.isSelectable());
        newLayer.setZoomMin(originalLayer.getZoomMin(), originalLayer.getZoomDistanceUnits());
        newLayer.setZoomMax(originalLayer.getZoomMax(), originalLayer.getZoomDistanceUnits());
        newLayer.setZoomLayer(originalLayer.isZoomLayer());

        BaseLabelProperties blp = originalLayer.getLabelProperties();
        schemaChanged = hasSchemaChanged(originalLayer, newLayer);

        // When the columns differ, the old label column may not exist, so labelling falls back to
        // the first new column or is cleared.
        if (schemaChanged) {
          TableInfo mti = newLayer.getTableInfo();
          if (mti != null && mti.getColumnCount() > 0)
            ((LabelProperties)blp).setLabelColumn(mti.getColumnName(0));
          else {
            ((LabelProperties)blp).setLabelColumn(null);
            ((LabelProperties)blp).setLabelExpression(null);
          }
        }

        newLayer.setLabelProperties(blp);
    }
    catch (Exception e) {
    }

    // copy label themes and themes from the original layer to the new layer
    if (!schemaChanged) {
        ThemeList themeListOfOldLayer = originalLayer.getThemeList();
        ThemeList themeListOfNewLayer = newLayer.getThemeList();
        for (int i = 0; i < themeListOfOldLayer.size(); i++) {
          themeListOfNewLayer.add(themeListOfOldLayer.elementAt(i));
        }

        LabelThemeList labelThemeListOfOldLayer = originalLayer.getLabelThemeList();
        LabelThemeList labelThemeListOfNewLayer = newLayer.getLabelThemeList();
        for (int i = 0; i < labelThemeListOfOldLayer.size(); i++) {
          labelThemeListOfNewLayer.add(labelThemeListOfOldLayer.elementAt(i));
        }

        if (themeListOfOldLayer.size() > 0 || labelThemeListOfOldLayer.size() > 0) {
          // Uses layerIndex, which the edit path has pointed at the new layer before this runs.
          LayerNode layerNode = getLayerNode(layerIndex);
          layerNode.removeAllChildren();
          layerNode.explore(true);
          notifyNodeChanged(layerNode);
        }
    }
  }

  /**
   * Returns true when either table info is missing or unreadable, or when the column count or any
   * column name differs in order.
   */
  private boolean hasSchemaChanged(Layer originalLayer, Layer newLayer) {
    boolean result = false;

    try {
      TableInfo originalTableInfo = originalLayer.getTableInfo();
      TableInfo newTableInfo = newLayer.getTableInfo();

      if (originalTableInfo == null || newTableInfo == null)
        return true;

      int newColumnCount = newTableInfo.getColumnCount();

      if (newColumnCount != originalTableInfo.getColumnCount())
        return true;

      for (int i = 0; i < newColumnCount; i++) {
        if (!newTableInfo.getColumnName(i).equals(originalTableInfo.getColumnName(i)))
          return true;
      }

    }
    catch (Exception e) {
      result = true;
    }

    return result;
  }

  private void expandLayersWithThemes() {
    // Runs bottom up so rows above stay collapsed while expanding, keeping each layer's index
    // equal to its row number.
    for (int i = getRootNode().getChildCount() - 1; i >= 0; i--) {
      Layer layer = ((LayerNode) getRootNode().getChildAt(i)).getLayer();
      if (layer.getThemeList().size() > 0 || layer.getLabelThemeList().size() > 0) {
        layerTree.expandRow(i);
      }
    }
  }

  // Helper methods
  private LayerControlNode getRootNode() {
    return (LayerControlNode) layerTree.getModel().getRoot();
  }

  private void scrollToNode(LayerControlNode node) {
    TreePath path = new TreePath(node.getPath());
    layerTree.scrollPathToVisible(path);
  }

  private LayerNode getLayerNode(int layerPos) {
    return (LayerNode) getRootNode().getChildAt(layerPos);
  }

  private LayerControlNode getThemeNode(int layerPos, int themePos) {
    return (LayerControlNode)
        getRootNode().getChildAt(layerPos).getChildAt(themePos);
  }

  private void selectNode(LayerControlNode node) {
    TreePath path = new TreePath(node.getPath());
    layerTree.setSelectionPath(path);
  }

  private void notifyNodeChanged(LayerControlNode node) {
    ((DefaultTreeModel) layerTree.getModel()).nodeStructureChanged(node);
  }

  private void sizeScrollPane(JScrollPane scrollPane) {
    LayerTreeCellRenderer renderer = (LayerTreeCellRenderer) layerTree.getCellRenderer();
    Dimension renderSize = renderer.getPanelSize();
    Dimension headerSize = scrollPane.getColumnHeader().getView().getPreferredSize();
    Dimension scrollSize = scrollPane.getVerticalScrollBar().getPreferredSize();
    Insets insets = scrollPane.getInsets();

    // Width fits one rendered cell, the always-shown vertical scroll bar, the pane insets and 20
    // pixels of padding.
    int spWidth = renderSize.width + scrollSize.width + insets.left +
                  insets.right + HORIZONTAL_PADDING;

    // Height holds getVisibleRowCount() rows plus header and insets; 9 rows of 18 pixels with a 20
    // pixel header and 2 pixel insets gives 185.
    int spHeight = renderSize.height * getVisibleRowCount() + headerSize.height
                   + insets.top + insets.bottom + 1;
    // Fixed row height keeps each row the same size the pane was measured for.
    layerTree.setRowHeight(renderSize.height);
    scrollPane.setPreferredSize(new Dimension(spWidth, spHeight));
  }

  // Registers the dispatcher on the theme lists of all map layers
  private void addThemeListeners() {
    Layers layers = mapJ.getLayers();
    for (int i = 0; i < layers.size(); i++) {
      layers.elementAt(i).getThemeList().
          addThemeListListener(dispatcher);
      layers.elementAt(i).getLabelThemeList().
          addThemeListListener(dispatcher);
    }
  }

  // Accessor methods to support subclasses.

  protected MapDialogFactory getFactory() {
    return factory;
  }

  protected JPanel getButtonsPanel() {
    return buttonsPanel;
  }

  protected JPanel getLayersPanel() {
    return layersPanel;
  }

  protected int getVisibleRowCount() {
    return DEFAULT_VISIBLE_ROWS;
  }

  protected Layers getLayers() {
    return layers;
  }

  protected int getSelectedLayerIndex() {
    return layerIndex;
  }

  protected Frame getFrame() {
    return frame;
  }

  protected void prepareWizard(AddLayerWizard wizard, VisualMapJ vmj) {
  }

  protected String getNamedResourcesUrl() {
    return FileUtilities.getNamedResourcesProviderURL();
  }
}
