/*
 * Lets the user edit a working copy of a set of label properties across three tabs: text source
 * and font, visibility, and style. `init` copies the caller's properties and fills the label
 * combo. It then builds the controls and loads their states from the copy, so it must run before
 * `showLabelOptions`. `showLabelOptions` shows the dialog and reports whether OK ended it. OK
 * checks the zoom values, writes every control into the copy through `storeControls` and hides the
 * dialog. Several check boxes, the override check and the font dialog write into the copy as soon
 * as they change, so the copy returned by `getLabelProperties` can differ from the input even
 * after Cancel.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.util.LabeledRowPanel;
import com.zalberio.beans.util.NumericDocument;
import com.zalberio.beans.util.ZoomPanel;
import com.zalberio.beans.util.LabelStylePanel;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.ComponentUtil;
import com.zalberio.xmlprot.labeltheme.ExpressionTokens;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * A dialog box through which the user may set parameters for labels
 * <ul>
 * <li>Zoom range</li>
 * <li>Overlapping (between labels)/label duplication</li>
 * <li>Label source (column name/expression)</li>
 * <li>Sytle (font, color, etc.)</li>
 * </ul>
 */
public class LabelOptionsDialog extends JDialog
{
   /**
    * Starts true and is reset to true by each `showLabelOptions`; only the OK handler clears it,
    * and only when the zoom values pass validation.
    */
   private boolean cancelled = true;
   /**
    * Applied through `setModal` in `buildLayout`; when true, `showLabelOptions` blocks until the
    * dialog is hidden.
    */
   private boolean modal = true;
   /**
    * Makes `addNotify` grow the size by the frame insets only the first time a peer is created, so
    * a later `addNotify` does not add the insets again.
    */
   private boolean sizeAdjusted = false;
   /**
    * True while a user expression sits in the label combo at index `getItemCount() - 2`, just
    * above the expression entry; both the combo listener and `loadControls` rely on that position.
    */
   private boolean hasCustomLabel = false;
   /**
    * A copy made in `init`, never the caller's instance; every control reads from and writes to
    * this copy.
    */
   private BaseLabelProperties labelProperties = null;
   /**
    * Built in `init` over the copy and shown as the third tab, so it needs `init` to run before
    * `buildLayout`.
    */
   private LabelStylePanel stylePanel = null;

   /**
    * Kept only so that `init` can center the dialog on its owner.
    */
   private Frame owner = null;

   /**
    * The linearUnit to use for zoom min/max
    */
   private LinearUnit unit = ZoomPanel.DEFAULT_LINEAR_UNIT;

   private static final int FIRST_INDEX = 0;
   private static final int SECOND_INDEX = 1;

   /**
    * Dialog title
    */
   private String title = "";
   /**
    * OK button
    */
   private JButton okButton = new JButton();
   /**
    * Cancel button
    */
   private JButton cancelButton = new JButton();

   /**
    * Opens the font dialog, which edits the copy's rendition; `buildLayout` enables it only when
    * `LayerControl.hasProtectionDomain` is set.
    */
   private JButton fontButton = new JButton();

   /**
    * Text combo box
    */
   private JComboBox labelComboBox = new JComboBox();


   /**
    * Holds the entries of `multiLineOptions` in order, so index i maps to multi-line mode i + 1 in
    * both `loadControls` and `storeControls`.
    */
   private JComboBox multiLineComboBox = new JComboBox();

   /**
    * Each change is written straight into the copy by an item listener, as well as again in
    * `storeControls`.
    */
   private JCheckBox allowDuplicatesCheck = new JCheckBox();
   private JCheckBox allowOverlapCheck = new JCheckBox();

   /**
    * Its listener writes the override flag to the copy and enables or disables the priority label
    * and field to match.
    */
   private JCheckBox overridePriorityCheck = new JCheckBox();

   private JDialog dialog = null;

   private JLabel labelWithLabel = new JLabel();
   private JLabel stylesLabel = new JLabel();
   private JLabel priorityLabel = new JLabel();
   /**
    * Four columns wide; `buildLayout` gives it a `NumericDocument`, and its text is stored only
    * while the override check is selected.
    */
   private JTextField priorityField = new JTextField(4);

   /**
    * The field in which to specify the label intra group priority
    */
   private JTextField intraGroupPriorityField = new JTextField(4);

   /**
    * `labelFont` is static, so it is already set when this instance initializer runs, even though
    * it is declared further down.
    */
   private ZoomPanel zoomControl = new ZoomPanel(labelFont);

   /**
    * Loads localized text from properties file
    */
   private final static ResourceBundle resources = ResourceBundle.getBundle(
       "com.zalberio.beans.layercontrol.LayerControlResources");

   /**
    * The last item of the label combo; choosing it opens the expression dialog rather than naming
    * a label source.
    */
   private final String expressionText = resources.getString("lblopts_expression");

   /**
    * Style 0 is `Font.PLAIN`, at size 10; the check boxes, the priority controls, the visibility
    * panel and the zoom panel all share it.
    */
   private final static Font labelFont = new Font("Dialog", 0, 10);

   /**
    * A Vector containing the layer column names shown in the label combo box.
    */
   private java.util.Vector layerColumns = null;

   /**
    * The order matters: `storeControls` turns the selected index into a mode by adding one, and
    * `loadControls` subtracts one.
    */
   private static final String[] multiLineOptions = 
      new String[] {
         resources.getString("lblopts_off"), 
         resources.getString("lblopts_on"), 
         resources.getString("lblopts_compute")};


   /**
    * LabelOptionsDialog constructor
    * @param owner A Frame that owns this LabelOptionsDialog
    * @param title The title of this LabelOptionsDialog
    * @param modal A boolean indicating if the dialog is modal
    * @param unit The {@link LinearUnit} to use for zoom min/max
    */
   public LabelOptionsDialog(final Frame owner, final String title, final boolean modal, final LinearUnit unit)
   {
      // Only the owner goes to the superclass; title and modality are applied later in
      // `buildLayout`.
      super(owner);
      this.owner = owner;
      // A null title falls back to the localized default title.
      this.title = (title != null) ? title : resources.getString("lblopts_title");
      this.modal = modal;
      this.unit = unit;
      // Closing the window stores the controls into the copy but leaves `cancelled` true, so
      // `showLabelOptions` still returns false.
      addWindowListener(new WindowListener ()
      {
         public void windowOpened(WindowEvent e) {}
         public void windowClosed(WindowEvent e) {}
         public void windowClosing(WindowEvent e)
         {
            storeControls();
         }

         public void windowIconified(WindowEvent e) {}
         public void windowDeiconified(WindowEvent e) {}
         public void windowActivated(WindowEvent e) {}
         public void windowDeactivated(WindowEvent e) {}
      }
      );
   }

  /**
   * Set up labelProperties and columns' names
   * @param props A BaseLabelProperties which to use for displaying the properties
   * @param colNames contains layer columns' names in which this LabelOptionsDialog is working
   */
  public void init(final BaseLabelProperties props, final java.util.Vector colNames) throws Exception
  {
        // The caller's Vector is kept as is and later given to the expression dialog; the combo
        // gets its own clone.
        layerColumns = colNames;
        // Copying keeps the caller's properties untouched; a null `props` fails here before any
        // control is built.
        labelProperties = new BaseLabelProperties(props);
        stylePanel = new LabelStylePanel(labelProperties) ;
        // Starts from the default rendition and merges the caller's rendition into it, then gives
        // that object to the copy; the font dialog later merges its edits into the same object.
        Rendition rendition = RenditionImpl.getDefaultRendition();
        rendition.merge(props.getRendition());
        labelProperties.setRendition(rendition);

        // The order is needed: the combo must hold its items and `buildLayout` must fill the
        // multi-line combo before `loadControls` selects indices in them. The check boxes'
        // `setSelected` calls then fire the listeners added in `buildLayout`, which write the same
        // values back.
        populateLabelCombo();
        buildLayout();
        loadControls();
        ComponentUtil.centerComponentOnOwner(owner, this);
  }

  /**
   * Retrieve the label properties
   * @return a BaseLabelProperties instance
   */
  protected BaseLabelProperties getLabelProperties()
  {
     // Returns the working copy, not the instance passed to `init`; it holds whatever was written,
     // including edits made before a Cancel.
     return labelProperties;
  }
  
  
  /**
   * Displays the LabelOptions dialog box that provides the user with options for 
   * labels. 
   * @return <code>true</code> if the user modifies and saves them; otherwise <code>false</code>.
   */
  public boolean showLabelOptions() 
  {
    // Reset on every showing, so a result from an earlier OK cannot carry over into this one.
    cancelled = true;
    pack();
    // For a modal dialog, `show` returns only after OK, Cancel or the close box has hidden the
    // dialog.
    show();
    return !cancelled;
  }


  /**
   * Adjusts the size of the dialog box.
   */
  public void addNotify()
  {
    // The size is read before the peer exists, because the insets are known only after
    // `super.addNotify()`.
    Dimension d = getSize();
    super.addNotify();

    if (sizeAdjusted)
      return;
    sizeAdjusted = true;

    Insets insets = getInsets();
    // Adds the frame borders to the earlier size: for example, a 300x200 size with insets of 25 at
    // the top and 4 on the other sides becomes 308x229.
    setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
  }
  
  /**
   * Fills the label combo box with the layer columns followed by the expression entry.
   */
  private void populateLabelCombo()
  {
    // `DefaultComboBoxModel` uses the given Vector directly, so the clone keeps the added
    // expression entry and any custom expressions out of `layerColumns`. A null `layerColumns`
    // fails here.
    labelComboBox.setModel(new DefaultComboBoxModel(((java.util.Vector)layerColumns.clone())));
    labelComboBox.addItem(expressionText);
  }

  /**
   * Loads the dialogs with selected properties
   */
  private void loadControls()
  {
        // intialize control states based on labelProperties or defaults
        zoomControl.setZoomMinMax((labelProperties.getDistanceMin() != null) ? labelProperties.getDistanceMin() : new Distance(0.0, unit),
                                  (labelProperties.getDistanceMax() != null) ? labelProperties.getDistanceMax() : new Distance(0.0, unit));
        // A missing minimum or maximum is shown as zero in the dialog's linear unit.
        zoomControl.setZoomLayer(labelProperties.isZoom());
        // Pushes the values just set into the zoom panel's controls.
        zoomControl.refreshControls();
        
        allowDuplicatesCheck.setSelected(labelProperties.isDuplicationAllowed());
        allowOverlapCheck.setSelected(labelProperties.isOverlapAllowed());
        
        boolean priority = labelProperties.isOverridePriority();

        // The priority label and field follow the override flag, which matches what the item
        // listener does when the check box is toggled.
        overridePriorityCheck.setSelected(priority);
        priorityLabel.setEnabled(priority);
        priorityField.setEnabled(priority);
        priorityField.setText(String.valueOf(labelProperties.getPriority()));
        intraGroupPriorityField.setText(String.valueOf(labelProperties.getIntraGroupPriority()));

        Integer multiLineMode = labelProperties.getMultiLineTextMode();
        if (multiLineMode != null)
        {
           // Modes are 1-based and combo indices are 0-based, so mode 1 selects the first entry. A
           // value outside 1..3 makes `setSelectedIndex` throw, and a null mode leaves the combo
           // as it is.
           multiLineComboBox.setSelectedIndex(multiLineMode.intValue() - 1);
        }

        // A label column takes precedence, and the expression is read only when no column is set.
        Object labelSource = labelProperties.getLabelColumn();
        if (labelSource == null)
        {
            labelSource = labelProperties.getLabelExpression();
        }

        if (labelSource != null)
        {
            if (labelSource instanceof Integer)
            {
                // An Integer source is treated as a position in the combo, which lists the columns
                // in `layerColumns` order.
                labelComboBox.setSelectedIndex(((Integer)labelSource).intValue());
            }
            else
            {
                ExpressionTokens expTokens = new ExpressionTokens((String)labelSource);
                // A string that is a single column reference selects that column's item; any other
                // expression becomes a custom item.
                if(expTokens.isSingleLabelColumn())
                {
                    labelComboBox.setSelectedItem(labelSource);
                }
                else
                {
                    // Inserts just above the expression entry: with items A, B, Expression (count
                    // 3) it goes in at index 2, giving A, B, expr, Expression, and index 4 - 2 = 2
                    // is then selected.
                    labelComboBox.insertItemAt((String)labelSource, labelComboBox.getItemCount() - 1);
                    hasCustomLabel = true;
                    labelComboBox.setSelectedIndex(labelComboBox.getItemCount() -2);
                }
            }
        }
        else
        {
            // With no column and no expression, the combo is left with nothing selected.
            labelComboBox.setSelectedItem(null);
        }
        
        // Sizes the dialog to the preferred size of the controls just loaded.
        setSize(getPreferredSize());
  }
  
  /**
   * Sets control values to labelProperties.
   */     
   private void storeControls()
   {
      // The zoom panel must copy its text into its values first, or `isModified` and the getters
      // would see stale numbers.
      zoomControl.refreshValues();
      if(zoomControl.isModified())
      {
        // The zoom range is written only when the user changed it, so an unchanged dialog does not
        // replace null distances with the zero placeholders set in `loadControls`.
        labelProperties.setZoomMin(zoomControl.getZoomMin());
        labelProperties.setZoomMax(zoomControl.getZoomMax());
      }
      labelProperties.setDuplicationAllowed(allowDuplicatesCheck.isSelected());
      labelProperties.setOverlapAllowed(allowOverlapCheck.isSelected());
      labelProperties.setZoom(zoomControl.isZoomLayer());
      
      ExpressionTokens expTokens = new ExpressionTokens((String)labelComboBox.getSelectedItem());
      // The same test used by `loadControls` decides whether the selection is stored as a column
      // name or as an expression.
      if(expTokens.isSingleLabelColumn())
      {
          labelProperties.setLabelColumn((String)labelComboBox.getSelectedItem());
      }
      else
      {
          labelProperties.setLabelExpression((String)labelComboBox.getSelectedItem());
      }

      boolean priorityEnabled = overridePriorityCheck.isSelected();

      labelProperties.setOverridePriority(priorityEnabled);
      // An empty field leaves the previous priority in place, and so does a cleared override
      // check, since the field is then ignored.
      if (priorityEnabled && priorityField.getText().length() > 0)
      {
         labelProperties.setPriority(Integer.valueOf(priorityField.getText()));
      }

      // Stored whenever the field has text, whether or not the override check is selected.
      if (intraGroupPriorityField.getText().length() > 0)
      {
         labelProperties.setIntraGroupPriority(Integer.valueOf(intraGroupPriorityField.getText()));
      }

      // store multiline
      Integer multiMode = new Integer(multiLineComboBox.getSelectedIndex() + 1);
      // Maps the index back through the `LabelProperties` constants; an index + 1 that matches
      // none of the three leaves the mode unchanged.
      if (multiMode.equals(LabelProperties.MULTILINE_TEXT_OFF))
      {
          labelProperties.setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_OFF);
      }
      else if (multiMode.equals(LabelProperties.MULTILINE_TEXT_ON))
      {
          labelProperties.setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_ON);
      }
      else if (multiMode.equals(LabelProperties.MULTILINE_TEXT_COMPUTE))
      {
          labelProperties.setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_COMPUTE);
      }
   }
  
  /**
    * Builds dialog's layout.
    */
   private void buildLayout()
   {
      JPanel mainPanel = new JPanel();
      // One labeled row panel each for the Text tab, the multi-line row and the intra-group row;
      // the text rows become the first tab.
      LabeledRowPanel textRows = new LabeledRowPanel(2, 2, 8);
      LabeledRowPanel multiLineRows = new LabeledRowPanel(1, 2, 8);
      LabeledRowPanel intraGroupRows = new LabeledRowPanel(1, 2, 8);
      JPanel visibilityPanel = new JPanel();
      JPanel buttonPanel = new JPanel();
      JPanel assistPanel = new JPanel();
      // The same Insets instance is shared by most constraints below, which is harmless because
      // none of them changes it.
      Insets insButton = new Insets(5, 5, 5, 5);
      JLabel multiLineLabel = new JLabel();
      JLabel intraGroupLabel = new JLabel();

      GridBagConstraints zoomConstraints = new GridBagConstraints();
      zoomConstraints.gridx = 0;
      // The zoom panel takes row 0 and spans both columns; the check boxes and priority controls
      // fill rows 3 to 8 below it.
      zoomConstraints.gridy = 0;
      zoomConstraints.gridwidth = 2;
      zoomConstraints.gridheight = 1;
      zoomConstraints.anchor = GridBagConstraints.WEST;
      zoomConstraints.fill = GridBagConstraints.NONE;
      zoomConstraints.insets = insButton;

      GridBagConstraints okButtonConstraints = new GridBagConstraints();
      okButtonConstraints.gridx = 0;
      okButtonConstraints.gridy = 0;
      okButtonConstraints.gridwidth = 1;
      okButtonConstraints.gridheight = 1;
      okButtonConstraints.anchor = GridBagConstraints.WEST;
      okButtonConstraints.fill = GridBagConstraints.BOTH;
      okButtonConstraints.insets = insButton;

      GridBagConstraints cancelButtonConstraints = new GridBagConstraints();
      cancelButtonConstraints.gridx = 1;
      cancelButtonConstraints.gridy = 0;
      cancelButtonConstraints.gridwidth = 1;
      cancelButtonConstraints.gridheight = 1;
      cancelButtonConstraints.anchor = GridBagConstraints.WEST;
      cancelButtonConstraints.fill = GridBagConstraints.BOTH;
      cancelButtonConstraints.insets = insButton;

      GridBagConstraints assistPanelConstraints = new GridBagConstraints();
      assistPanelConstraints.gridx = 0;
      assistPanelConstraints.gridy = 0;
      assistPanelConstraints.gridwidth = 1;
      assistPanelConstraints.gridheight = 1;
      assistPanelConstraints.anchor = GridBagConstraints.WEST;
      assistPanelConstraints.fill = GridBagConstraints.BOTH;
      assistPanelConstraints.insets = insButton;

      GridBagConstraints textPanelConstraints = new GridBagConstraints();
      textPanelConstraints.gridx = 0;
      textPanelConstraints.gridy = 0;
      textPanelConstraints.gridwidth = 1;
      textPanelConstraints.gridheight = 1;
      textPanelConstraints.anchor = GridBagConstraints.WEST;
      textPanelConstraints.fill = GridBagConstraints.NONE;
      textPanelConstraints.insets = insButton;

      GridBagConstraints stylePanelConstraints = new GridBagConstraints();
      stylePanelConstraints.gridx = 1;
      stylePanelConstraints.gridy = 0;
      stylePanelConstraints.gridwidth = 1;
      stylePanelConstraints.gridheight = 1;
      stylePanelConstraints.anchor = GridBagConstraints.WEST;
      stylePanelConstraints.fill = GridBagConstraints.NONE;
      stylePanelConstraints.insets = insButton;

      GridBagConstraints allowDuplicatesCheckConstraints = new GridBagConstraints();
      allowDuplicatesCheckConstraints.gridx = 0;
      allowDuplicatesCheckConstraints.gridy = 3;
      allowDuplicatesCheckConstraints.gridwidth = 2;
      allowDuplicatesCheckConstraints.gridheight = 1;
      allowDuplicatesCheckConstraints.anchor = GridBagConstraints.WEST;
      allowDuplicatesCheckConstraints.fill = GridBagConstraints.NONE;
      allowDuplicatesCheckConstraints.insets = insButton;

      GridBagConstraints allowOverlapCheckConstraints = new GridBagConstraints();
      allowOverlapCheckConstraints.gridx = 0;
      allowOverlapCheckConstraints.gridy = 4;
      allowOverlapCheckConstraints.gridwidth = 2;
      allowOverlapCheckConstraints.gridheight = 1;
      allowOverlapCheckConstraints.anchor = GridBagConstraints.WEST;
      allowOverlapCheckConstraints.fill = GridBagConstraints.NONE;
      allowOverlapCheckConstraints.insets = insButton;

      GridBagConstraints overridePriorityConstraints = new GridBagConstraints();
      overridePriorityConstraints.gridx = 0;
      overridePriorityConstraints.gridy = 5;
      overridePriorityConstraints.gridwidth = 2;
      overridePriorityConstraints.gridheight = 1;
      overridePriorityConstraints.anchor = GridBagConstraints.WEST;
      overridePriorityConstraints.fill = GridBagConstraints.NONE;
      overridePriorityConstraints.insets = insButton;

      GridBagConstraints priorityLabelConstraints = new GridBagConstraints();
      priorityLabelConstraints.gridx = 0;
      priorityLabelConstraints.gridy = 6;
      priorityLabelConstraints.gridwidth = 1;
      priorityLabelConstraints.gridheight = 1;
      priorityLabelConstraints.anchor = GridBagConstraints.WEST;
      priorityLabelConstraints.fill = GridBagConstraints.NONE;
      // The extra left inset indents the priority label beneath the override check box, to show
      // that it belongs to that check.
      priorityLabelConstraints.insets = new Insets(5, 15, 5, 0);

      GridBagConstraints priorityFieldConstraints = new GridBagConstraints();
      priorityFieldConstraints.gridx = 1;
      priorityFieldConstraints.gridy = 6;
      priorityFieldConstraints.gridwidth = 1;
      priorityFieldConstraints.gridheight = 1;
      priorityFieldConstraints.anchor = GridBagConstraints.WEST;
      priorityFieldConstraints.fill = GridBagConstraints.NONE;
      priorityFieldConstraints.insets = new Insets(0, 5, 5, 0);

      GridBagConstraints intraGroupConstraints = new GridBagConstraints();
      intraGroupConstraints.gridx = 0;
      intraGroupConstraints.gridy = 7;
      intraGroupConstraints.gridwidth = 2;
      intraGroupConstraints.gridheight = 1;
      intraGroupConstraints.anchor = GridBagConstraints.WEST;
      intraGroupConstraints.fill = GridBagConstraints.NONE;
      intraGroupConstraints.insets = insButton;

      GridBagConstraints multiLineConstraints = new GridBagConstraints();
      multiLineConstraints.gridx = 0;
      multiLineConstraints.gridy = 8;
      multiLineConstraints.gridwidth = 2;
      multiLineConstraints.gridheight = 1;
      multiLineConstraints.anchor = GridBagConstraints.WEST;
      multiLineConstraints.fill = GridBagConstraints.NONE;
      multiLineConstraints.insets = insButton;

      GridBagConstraints generatePanelConstraints = new GridBagConstraints();
      generatePanelConstraints.gridx = 0;
      generatePanelConstraints.gridy = 0;
      generatePanelConstraints.gridwidth = 1;
      generatePanelConstraints.gridheight = 1;
      generatePanelConstraints.anchor = GridBagConstraints.WEST;
      generatePanelConstraints.fill = GridBagConstraints.NONE;
      generatePanelConstraints.insets = insButton;

      GridBagConstraints visibilityPanelConstraints = new GridBagConstraints();
      visibilityPanelConstraints.gridx = 0;
      visibilityPanelConstraints.gridy = 1;
      visibilityPanelConstraints.gridwidth = 1;
      visibilityPanelConstraints.gridheight = 1;
      visibilityPanelConstraints.anchor = GridBagConstraints.WEST;
      visibilityPanelConstraints.fill = GridBagConstraints.NONE;
      visibilityPanelConstraints.insets = insButton;

      GridBagConstraints assistPanelConstraints1 = new GridBagConstraints();
      assistPanelConstraints1.gridx = 0;
      assistPanelConstraints1.gridy = 2;
      assistPanelConstraints1.gridwidth = 1;
      assistPanelConstraints1.gridheight = 1;
      assistPanelConstraints1.anchor = GridBagConstraints.WEST;
      assistPanelConstraints1.fill = GridBagConstraints.NONE;
      assistPanelConstraints1.insets = insButton;

      // Default dialog title
      setTitle(title);

      // Set dialog modality
      this.setModal(modal);

      // Can't resize dialog
      this.setResizable(false);

      // Use BorderLayout
      getContentPane().setLayout(new BorderLayout(0, 0));

      // OK button
      okButton.setText(resources.getString("common_ok"));
      okButton.setName("OK");
      okButton.addActionListener(new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
        // Invalid zoom values keep the dialog open, with nothing stored and `cancelled` still
        // true.
        if (zoomControl.validateValues()) 
        {
            cancelled = false;
        // Storing before hiding means the copy is complete when `show` returns in
        // `showLabelOptions`.
        storeControls();
        setVisible(false);
        }
         }
       }
      );

      // Cancel button
      cancelButton.setText(resources.getString("common_cancel"));
      cancelButton.setName("Cancel");
      cancelButton.addActionListener(new ActionListener()
       {
         public void actionPerformed(ActionEvent e)
         {
            // Only hides the dialog; changes already written by the check box listeners or the
            // font dialog stay in the copy.
            cancelled = true;
            setVisible(false);
         }
       }
      );

      fontButton.setText(resources.getString("lblopts_fontbutton_caption"));
      fontButton.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
           showFontDialog();
           }
        });

      // Depends on a static flag of `LayerControl`, read once here when the layout is built.
      fontButton.setEnabled(LayerControl.hasProtectionDomain);

      // Text tab
      labelWithLabel.setText(resources.getString("lblopts_label_with"));
      stylesLabel.setText(resources.getString("lblopts_styles"));

      allowDuplicatesCheck.setText(resources.getString("lblopts_dup_text"));
      allowDuplicatesCheck.setFont(labelFont);
      allowDuplicatesCheck.setContentAreaFilled(false);
      allowDuplicatesCheck.addItemListener(new ItemListener()
       {
          public void itemStateChanged(ItemEvent e)
          {
              // Writes through at once, so the copy reflects this check box even if the dialog is
              // later cancelled.
              labelProperties.setDuplicationAllowed(allowDuplicatesCheck.isSelected());
          }
       }
      );

      allowOverlapCheck.setText(resources.getString("lblopts_overlap_text"));
      allowOverlapCheck.setFont(labelFont);
      allowOverlapCheck.setContentAreaFilled(false);
      allowOverlapCheck.addItemListener(new ItemListener()
       {
          public void itemStateChanged(ItemEvent e)
          {
              labelProperties.setOverlapAllowed(allowOverlapCheck.isSelected());
          }
       }
      );

      overridePriorityCheck.setText(resources.getString("lblopts_priority_text"));
      overridePriorityCheck.setFont(labelFont);
      overridePriorityCheck.setContentAreaFilled(false);
      overridePriorityCheck.addItemListener(new ItemListener()
       {
          public void itemStateChanged(ItemEvent e)
          {
              // Keeps the copy's override flag and the enabled state of the priority controls in
              // step with the check box.
              boolean priority = overridePriorityCheck.isSelected();
              labelProperties.setOverridePriority(priority);
              priorityLabel.setEnabled(priority);
              priorityField.setEnabled(priority);
          }
       }
      );

      priorityLabel.setText(resources.getString("lblopts_Priority"));
      priorityLabel.setFont(labelFont);
      priorityField.setFont(labelFont);
      priorityField.setAutoscrolls(false);
      priorityField.setHorizontalAlignment(SwingConstants.LEFT);
      // The priority field and the intra-group field get `NumericDocument` instances built
      // differently; the intra-group one takes a `true` argument.
      priorityField.setDocument(new NumericDocument());


      intraGroupLabel.setText(resources.getString("lblopts_intragrouppriority"));
      intraGroupLabel.setHorizontalAlignment(SwingConstants.LEFT);
      intraGroupPriorityField.setAutoscrolls(false);
      intraGroupPriorityField.setHorizontalAlignment(SwingConstants.LEFT);
      intraGroupPriorityField.setDocument(new NumericDocument(true));
      intraGroupRows.addRow(intraGroupLabel, intraGroupPriorityField);
      


      // Multiline mode
      multiLineLabel.setText(resources.getString("lblopts_multiline"));

      // Adds the entries in array order, which the index-to-mode mapping depends on.
      for (int i = 0; i < multiLineOptions.length; i++)
      {
          multiLineComboBox.addItem(multiLineOptions[i]);
      }
      multiLineRows.addRow(multiLineLabel, multiLineComboBox);
    
      

      // Set layouts for main panels
      buttonPanel.setLayout(new GridBagLayout());
      mainPanel.setLayout(new GridBagLayout());

      visibilityPanel.setFont(labelFont);
      visibilityPanel.setLayout(new GridBagLayout());
      visibilityPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
          resources.getString("lblopts_visibility"), TitledBorder.LEFT, TitledBorder.TOP));
      // The name is reused as the tab title when the tabs are built below.
      visibilityPanel.setName(resources.getString("lblopts_visibility"));

      // Add controls
      buttonPanel.add(okButton, okButtonConstraints);
      buttonPanel.add(cancelButton, cancelButtonConstraints);

      // ----------- label component -------------------
      // Choosing the expression entry opens the expression dialog; a custom
      // expression is kept as the item just above the expression entry.
      labelComboBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
          JComboBox combo = (JComboBox) e.getSource();
              String text =(String) combo.getSelectedItem();
              // Selecting a column or a custom expression needs no action here.
              if (text != null && text.equals(expressionText))
              {
                  String current = null;
                  if (hasCustomLabel)
                  {
                      // An existing custom expression is offered as the starting text in the
                      // expression dialog.
                      current = (String) combo.getItemAt(combo.getItemCount() -2);
                  }

                  // `editExpression` returns its initial value when the dialog is not confirmed,
                  // so a cancel with an existing custom expression comes back unchanged and is put
                  // back in the list.
                  String exp = editExpression(current);
                  repaint();

                  // Null means the dialog was cancelled with no custom expression, so the
                  // selection falls back to the first item.
                  if (exp != null)
                  {
                      if (!exp.equals(""))
                      {
                          // Removing the old custom item first keeps at most one of them. With A,
                          // B, old, Expression (count 4), index 2 is removed, and the new text is
                          // then inserted at 3 - 1 = 2 and selected.
                          if (hasCustomLabel)
                          {
                              combo.removeItemAt(combo.getItemCount() -2);
                          }
                          combo.insertItemAt(exp, combo.getItemCount() -1);
                          combo.setSelectedIndex(combo.getItemCount() -2);
                          hasCustomLabel = true;
                      }
                      else
                      {
                          // An empty result restores the earlier custom expression if there is
                          // one, and otherwise goes back to the first item.
                          if (hasCustomLabel)
                          {
                              // restore previous expression
                              combo.setSelectedIndex(combo.getItemCount() -2);
                          }
                          else
                          {
                              combo.setSelectedIndex(0);
                          }
                      }
                  }
                  else
                  {
                      combo.setSelectedIndex(0);
                  }
               }
         }
      });

     // The Text tab holds two rows: the label source combo and the font button.
     textRows.addRow(labelWithLabel, labelComboBox);
     textRows.addRow(stylesLabel, fontButton);
     textRows.setName(resources.getString("lblopts_Text"));
     

      visibilityPanel.add(allowDuplicatesCheck, allowDuplicatesCheckConstraints);
      visibilityPanel.add(allowOverlapCheck, allowOverlapCheckConstraints);
      visibilityPanel.add(zoomControl, zoomConstraints);
      visibilityPanel.add(overridePriorityCheck, overridePriorityConstraints);
      visibilityPanel.add(priorityLabel, priorityLabelConstraints);
      visibilityPanel.add(priorityField, priorityFieldConstraints);
      visibilityPanel.add(intraGroupRows, intraGroupConstraints);
      visibilityPanel.add(multiLineRows, multiLineConstraints);

      mainPanel.add(visibilityPanel, visibilityPanelConstraints);
      
      // The tabs appear in this order: Text, Visibility, then the style panel under its own name.
      JTabbedPane tabs = new JTabbedPane();
      tabs.setBorder(BorderFactory.createEtchedBorder());
      tabs.addTab(textRows.getName(), textRows);
      tabs.addTab(visibilityPanel.getName(), visibilityPanel);
      tabs.addTab(stylePanel.getName(), stylePanel);
      // The string constraint "North" is the same as `BorderLayout.NORTH` in the content pane's
      // BorderLayout.
      getContentPane().add("North", tabs);
      // Put button panel on SOUTH
      getContentPane().add("South", buttonPanel);
   }



    /**
     * Put up a font dialog
     */
    private void showFontDialog()
    {
        // This is the rendition object held by the copy, so merging into it changes the copy
        // directly; those changes stay even if the main dialog is cancelled.
        Rendition rendition = labelProperties.getRendition();
        FontDialog fontDialog = new FontDialog(this, resources.getString("font_title"), true, rendition);

        boolean okPressed = fontDialog.showFont();
        if (okPressed)
        {
            // Only a confirmed font dialog merges its rendition; on cancel the copy's rendition is
            // left as it was.
            rendition.merge(fontDialog.getRendition());
        }
        fontDialog = null;
    }

  /**
   * Show the Expression dialog
   * @param initValue A String containing the expression
   */
  private String editExpression(final String initValue)
  {
      // Returned as is when the dialog is not confirmed, so the caller cannot tell a cancel apart
      // from confirming the unchanged text.
      String expression = initValue;
      ExpressionDialog expression_dialog = new ExpressionDialog(this, resources.getString(
          "expression_title"), true, initValue, layerColumns);

      // The expression dialog is modal, so this call returns only once it closes; it gets the same
      // column list as the label combo.
      boolean okPressed = expression_dialog.showExpression();
      if (okPressed)
      {
          expression = expression_dialog.getExpression();
      }
      expression_dialog = null;
      return expression;
  }

}
