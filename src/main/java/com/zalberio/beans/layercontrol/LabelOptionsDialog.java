/*
 * Provides a modal or modeless dialog for editing label settings (label column or expression, font
 * styles, visibility, zoom range, priority and multi-line mode) on a working copy of a label
 * properties object. The constructor only stores settings and registers a close handler; init must
 * run next, because it makes the copy, fills the column box, builds every tab and loads the
 * controls. showLabelOptions then shows the dialog and reports whether OK was pressed, and the
 * caller reads the edited copy through getLabelProperties. saveControls moves control values into
 * the copy on OK or window close, while the check box listeners write to it at once.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.util.IntegerDocument;
import com.zalberio.beans.util.LabelPositionPanel;
import com.zalberio.beans.util.LabeledRowPanel;
import com.zalberio.beans.util.ZoomRangePanel;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.mapj.BaseLabelProperties;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;
import com.zalberio.util.SwingParams;
import com.zalberio.xmlprot.labelxml.ExpressionTokens;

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
import java.util.Vector;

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
import javax.swing.border.TitledBorder;

public class LabelOptionsDialog extends JDialog
{
	/**
	 * Starts true so any exit other than the OK button counts as cancelled; showLabelOptions
	 * resets it before each showing.
	 */
	private boolean cancelled = true;
	private boolean modal = true;
	/**
	 * Makes addNotify grow the size by the insets only the first time a peer is created, so later
	 * packs do not keep adding border space.
	 */
	private boolean sizeAdjusted = false;
	/**
	 * True when a custom expression sits in the label column box just before the expression entry,
	 * which is always last; code that reads or replaces that expression uses index getItemCount()
	 * - 2.
	 */
	private boolean expressionItemAdded = false;
	private BaseLabelProperties labelProperties = null;
	private LabelPositionPanel extraPanel = null;
	private Frame owner = null;
	/**
	 * Unit for the zero distances loadControls substitutes when the properties have no minimum or
	 * maximum zoom distance.
	 */
	private LinearUnit units = ZoomRangePanel.DEFAULT_LINEAR_UNIT;

	private static final int zeroValue = 0;
	private static final int oneValue = 1;

	private String title = "";
	private JButton okButton = new JButton();		
	private JButton cancelButton = new JButton();
	private JButton fontButton = new JButton();
	private JComboBox labelColumnBox = new JComboBox();
	private JComboBox multiLineBox = new JComboBox();
	private JCheckBox duplicationCheck = new JCheckBox(), overlapCheck = new JCheckBox(), priorityCheck=new JCheckBox();	
	private JDialog dialog = null;
	private JLabel labelWithLabel = new JLabel(), stylesLabel = new JLabel(), priorityLabel = new JLabel();
	private JTextField priorityField = new JTextField(4), intraGroupPriorityField = new JTextField(4);
	/**
	 * The static dialogFont is set when the class loads, before this instance field runs, so its
	 * textual position below does not matter.
	 */
	private ZoomRangePanel zoomControl = new ZoomRangePanel(dialogFont);

	private static final ResourceBundle resources = ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
	/**
	 * Localized text for the last combo box entry; selecting it opens the expression editor rather
	 * than naming a column.
	 */
	private final String expressionItem = resources.getString("lblopts_expression");	
	private static final Font dialogFont = new Font("Dialog", Font.PLAIN, 10);	
	private Vector availableColumns = null;

	/**
	 * Order must match the multi-line mode numbers: the selected index plus one is the mode value
	 * that loadControls and saveControls convert between.
	 */
	private static final String[] multiLineOptions = 
	{		
		resources.getString("lblopts_off"), 
		resources.getString("lblopts_on"), 
		resources.getString("lblopts_compute")
	};

	/** 
	* Creates a LabelOptionsDialog.
	* @param owner The Frame that will own this dialog.
	* @param title The title of this dialog.
	* @param modal If true, the dialog will be blocking on its owner Frame; if false, not.
	* @param units The units in which range values will be interpreted.
	*/
	public LabelOptionsDialog(Frame owner, String title, boolean modal, LinearUnit units) 
	{
		// Only the owner goes to JDialog here; title and modality are applied later in
		// buildLayout, which init calls.
		super(owner);

		this.owner = owner;	
		// A null title falls back to the localized default title.
		this.title = (title != null) ? title : resources.getString("lblopts_title");
		this.modal = modal;
		this.units = units;
		addWindowListener(new WindowListener()
		{
			public void windowOpened(WindowEvent e)
			{
			}

			public void windowClosed(WindowEvent e)
			{
			}

			public void windowClosing(WindowEvent e)
			{
				// Closing through the window frame still saves the controls into the working copy,
				// but cancelled stays true, so showLabelOptions reports false even though the copy
				// was updated.
				saveControls();
			}

			public void windowIconified(WindowEvent e)
			{
			}

			public void windowDeiconified(WindowEvent e)
			{
			}

			public void windowActivated(WindowEvent e)
			{
			}

			public void windowDeactivated(WindowEvent e)
			{
			}
		});
	}

	/** 
	* Initializes the dialog with starting label properties and available columns
	* @param startLabelProperties The label properties descriptor to load into the dialog.
	* @param availableColumns Available columns for use in labels.
	* @throws Exception If an error occurs.
	* @see com.zalberio.beans.util.ZoomRangePanel  
	*/
	public void init(BaseLabelProperties startLabelProperties, Vector availableColumns)
		throws Exception
	{
	    // Kept for the expression dialog; the combo box gets its own clone, so the caller's Vector
	    // is never given the expression entry.
	    this.availableColumns = availableColumns;
        // The dialog edits a new BaseLabelProperties built from the start properties, not the
        // caller's object; both are cast to LabelProperties below, so they must be LabelProperties
        // instances or a ClassCastException is thrown.
        labelProperties = new BaseLabelProperties(startLabelProperties);
		extraPanel = new LabelPositionPanel(labelProperties);

		/* The label properties carry only a partial, font related rendition,
		 * so it is merged over the default rendition to give the labels a complete one.
		 */
		Rendition defaultRendition = RenditionImpl.getDefaultRendition();
		defaultRendition.merge(((LabelProperties)startLabelProperties).getRendition()); 
		((LabelProperties)labelProperties).setRendition(defaultRendition);

		// Order matters: the column box needs its items before loadControls selects one, and
		// centering uses the size loadControls sets at its end.
		populateLabelColumns();
		buildLayout();
		loadControls();
		SwingParams.centerComponentOnOwner(owner,this);
	}

	/**
	 * Returns the working copy, which also holds changes made before a cancel, so callers should
	 * check the result of showLabelOptions before using it.
	 */
	protected BaseLabelProperties getLabelProperties()
	{
		return labelProperties;
	}

	/**
	* Opens the Label Properties dialog and returns the user's choice.
	* @return true if the operation was completed, false if cancelled.
	* @see #saveControls
	* @see #cancelled
	*/
	public boolean showLabelOptions()
	{		
		// Reset so a previous OK does not leak into this showing; when the dialog is modal, show()
		// blocks until OK or Cancel hides it, but a modeless dialog returns at once and so reports
		// false.
		cancelled = true;
		pack();
		show();

		return !cancelled;
	}

	/**
	* Adjusts size, if needed, as a result of a call to pack().
	*/
	public void addNotify()
	{
		Insets insets;		
		Dimension size;
		
		// The size is read before the peer exists, because insets are only known after
		// super.addNotify; e.g. a 300x200 size with insets 4, 4, 24, 4 becomes 308x228.
		size = getSize();
		super.addNotify();
		if (sizeAdjusted)
			return;
		sizeAdjusted = true;
		insets = getInsets();
		
		setSize(insets.left+insets.right+size.width, insets.top+insets.bottom+size.height);
	}	

	/** 
	* Populates the label columns drop-down combobox.
	*/
	private void populateLabelColumns()
	{
		// Vector.clone gives the box its own list, so the following addItem leaves
		// availableColumns unchanged.
		labelColumnBox.setModel(new DefaultComboBoxModel((Vector)availableColumns.clone()));
		labelColumnBox.addItem(expressionItem);
	}

	/** 
	* Loads data into the controls of the dialog, initializing them.
	*/
	private void loadControls()
	{	
		// A missing minimum or maximum zoom distance is shown as zero in the dialog's units.
		zoomControl.setZoomMinMax((labelProperties.getDistanceMin() != null ? labelProperties.getDistanceMin() : new Distance(0, units)),
			(labelProperties.getDistanceMax() != null ? labelProperties.getDistanceMax() : new Distance(0, units)));
		zoomControl.setZoomLayer(labelProperties.isZoom());
		zoomControl.refreshControls();
		duplicationCheck.setSelected(((LabelProperties)labelProperties).isDuplicationAllowed());
		overlapCheck.setSelected(((LabelProperties)labelProperties).isOverlapAllowed());		
		// Priority label and field are enabled only while the override box is ticked, matching
		// what the priority check listener does on each toggle.
		final boolean state = ((LabelProperties)labelProperties).isOverridePriority();
		priorityCheck.setSelected(state);		
		priorityLabel.setEnabled(state);
		priorityField.setEnabled(state);
		priorityField.setText(String.valueOf(((LabelProperties)labelProperties).getPriority()));

		intraGroupPriorityField.setText(String.valueOf(((LabelProperties)labelProperties).getIntraGroupPriority()));
		// Mode values map to box indices by subtracting one; a null mode keeps the box's current
		// selection.
		Integer multiType = ((LabelProperties)labelProperties).getMultiLineTextMode();
		if(multiType != null)
			multiLineBox.setSelectedIndex(multiType.intValue() - 1);

        // The label column is preferred; the label expression is used only when no column is set.
        Object column = ((LabelProperties)labelProperties).getLabelColumn();        
        if (column == null)
            column = ((LabelProperties)labelProperties).getLabelExpression();

        if (column != null)
        {
            // An Integer is taken as an index into the box, which works because the box lists
            // availableColumns in their original order.
            if (column instanceof Integer)
                labelColumnBox.setSelectedIndex(((Integer)column).intValue());
            else
            {            
                // A string naming one column selects that existing entry by equality; any other
                // expression is inserted just before the expression entry, e.g. three columns plus
                // the entry give four items, the expression goes in at index 3 and index 3 is
                // selected.
                ExpressionTokens expressionHandler = new ExpressionTokens((String)column);
                if (expressionHandler.isSingleLabelColumn())                    
                    labelColumnBox.setSelectedItem(column);
                else
                {
                    labelColumnBox.insertItemAt((String)column, labelColumnBox.getItemCount() - 1);
			        expressionItemAdded = true;
                    labelColumnBox.setSelectedIndex(labelColumnBox.getItemCount() - 2);
                }
            }
        }
        else
            labelColumnBox.setSelectedItem(null);

		// Sizes the dialog to the preferred size of the controls just loaded.
		setSize(getPreferredSize());
	}

	/** 
	* Saves the state of the dialog's controls back to the <code>labelProperties</code> member.
	* @see #labelProperties
	* @see #cancelled
	*/
	private void saveControls()
	{
		// refreshValues must come first so isModified and the getters see what the user typed;
		// unmodified zoom limits are left as they were.
		zoomControl.refreshValues();
		if (zoomControl.isModified())
		{
			labelProperties.setZoomMin(zoomControl.getZoomMin());
			labelProperties.setZoomMax(zoomControl.getZoomMax());
		}
		((LabelProperties)labelProperties).setDuplicationAllowed(duplicationCheck.isSelected());
		((LabelProperties)labelProperties).setOverlapAllowed(overlapCheck.isSelected());		
		labelProperties.setZoom(zoomControl.isZoomLayer());

        String selection = (String)labelColumnBox.getSelectedItem();

        // The same selected text is stored as a label column when it names one column and as a
        // label expression otherwise.
        ExpressionTokens expressionHandler = new ExpressionTokens(selection);
        if (expressionHandler.isSingleLabelColumn())        
		    ((LabelProperties)labelProperties).setLabelColumn(selection);
        else
		    ((LabelProperties)labelProperties).setLabelExpression(selection);

		final boolean state = priorityCheck.isSelected();
		((LabelProperties)labelProperties).setOverridePriority(state);
		// The priority is stored only when override is on and the field is not empty. Otherwise
		// the old priority stays as it was.
		if (state && priorityField.getText().length() > 0)
			((LabelProperties)labelProperties).setPriority(Integer.valueOf(priorityField.getText()));

		// The intra-group priority is saved whenever the field is non-empty, regardless of the
		// override box; Integer.valueOf throws NumberFormatException for text that is not a whole
		// number.
		if (intraGroupPriorityField.getText().length() > 0)
			((LabelProperties)labelProperties).setIntraGroupPriority(Integer.valueOf(intraGroupPriorityField.getText()));		
		// Turns the selected index back into a mode value; a value matching none of the three
		// constants, such as 0 from an empty selection (index -1), leaves the stored mode
		// unchanged.
		Integer state2 = new Integer(multiLineBox.getSelectedIndex() + 1);
		
		if(state2.equals(LabelProperties.MULTILINE_TEXT_OFF))
			((LabelProperties)labelProperties).setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_OFF);
		else if(state2.equals(LabelProperties.MULTILINE_TEXT_ON))
			((LabelProperties)labelProperties).setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_ON);
		else if(state2.equals(LabelProperties.MULTILINE_TEXT_COMPUTE))
			((LabelProperties)labelProperties).setMultiLineTextMode(LabelProperties.MULTILINE_TEXT_COMPUTE);
	}

	/** 
	* Constructs the user interface of this dialog.
	*/
	private void buildLayout()
	{		
		// Each GridBagConstraints below is a separate object; the visibility panel uses grid rows
		// 0 for zoom and 3 to 8 for the other controls, and GridBagLayout gives the empty rows 1
		// and 2 no space.
		JPanel contentPanel = new JPanel();
		LabeledRowPanel 
			textRow = new LabeledRowPanel(2,2, 8),
			multiLineRow = new LabeledRowPanel(1,2, 8),
			intraGroupRow = new LabeledRowPanel(1,2,8);
		JPanel buttonPanel = new JPanel(), controlPanel = new JPanel(),
			   visibilityPanel = new JPanel();
		Insets insets = new Insets(5, 5, 5, 5);
		GridBagConstraints layoutConstraints;
		JLabel multiLineLabel=new JLabel(), intraGroupLabel=new JLabel();
		
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints zoomConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.BOTH;				
		layoutConstraints.insets = insets;
		GridBagConstraints okConstraints = layoutConstraints;
		
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = oneValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.BOTH;				
		layoutConstraints.insets = insets;
		GridBagConstraints cancelConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.BOTH;				
		layoutConstraints.insets = insets;
		GridBagConstraints labelWithConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints stylesConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = oneValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints fontButtonConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 3;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints duplicationConstraints = layoutConstraints;
		
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 4;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints overlapConstraints = layoutConstraints;
		
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 5;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints priorityConstraints = layoutConstraints;
		
		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 6;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = new Insets(5,15,5,0);
		GridBagConstraints priorityLabelConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = oneValue;
		layoutConstraints.gridy = 6;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = new Insets(0,5,5,0);
		GridBagConstraints priorityFieldConstraints = layoutConstraints;			

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 7;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints intraGroupConstraints = layoutConstraints;			

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 8;
		layoutConstraints.gridwidth = 2;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints multiLineConstraints = layoutConstraints;			

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = zeroValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints buttonPanelConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = oneValue;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints controlPanelConstraints = layoutConstraints;

		layoutConstraints = new GridBagConstraints();
		layoutConstraints.gridx = zeroValue;
		layoutConstraints.gridy = 2;
		layoutConstraints.gridwidth = oneValue;
		layoutConstraints.gridheight = oneValue;
		layoutConstraints.anchor = GridBagConstraints.WEST;
		layoutConstraints.fill = GridBagConstraints.NONE;				
		layoutConstraints.insets = insets;
		GridBagConstraints visibilityConstraints = layoutConstraints;				

		// Title and modality stored by the constructor are applied here.
		setTitle(title);
		setModal(modal);
		setResizable(false);		
		getContentPane().setLayout(new BorderLayout(0,0));

		okButton.setText(resources.getString("common_ok"));
		okButton.setName("OK");
		okButton.addActionListener(new ActionListener()
		{			
			public void actionPerformed(ActionEvent e)
			{
				// Invalid zoom values keep the dialog open; only valid ones clear cancelled, save
				// the controls and hide the dialog, which releases a blocked showLabelOptions.
				if (zoomControl.validateValues())
				{
					cancelled = false;
					saveControls();
					setVisible(false);
				}
			}
		});
		
		cancelButton.setText(resources.getString("common_cancel"));
		cancelButton.setName("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{			
			public void actionPerformed(ActionEvent e)
			{
				// Cancel only hides the dialog; changes already written by the check box listeners
				// remain in the working copy.
				cancelled = true;
				setVisible(false);
			}
		});

		fontButton.setText(resources.getString("lblopts_fontbutton_caption"));
		fontButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showFontDialog();
			}
		});
		// The font button works only when LayerControl.protectionDomainSupported is true.
		fontButton.setEnabled(LayerControl.protectionDomainSupported);
		
		labelWithLabel.setText(resources.getString("lblopts_label_with"));
		stylesLabel.setText(resources.getString("lblopts_styles"));

		duplicationCheck.setText(resources.getString("lblopts_dup_text"));
		duplicationCheck.setFont(dialogFont);
		duplicationCheck.setContentAreaFilled(false);
		// Each toggle writes straight into the working copy, not only when OK is pressed.
		duplicationCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				((LabelProperties)labelProperties).setDuplicationAllowed(duplicationCheck.isSelected());
			}
		});
		overlapCheck.setText(resources.getString("lblopts_overlap_text"));
		overlapCheck.setFont(dialogFont);
		overlapCheck.setContentAreaFilled(false);
		overlapCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				((LabelProperties)labelProperties).setOverlapAllowed(overlapCheck.isSelected());
			}
		});
		priorityCheck.setText(resources.getString("lblopts_priority_text"));
		priorityCheck.setFont(dialogFont);
		priorityCheck.setContentAreaFilled(false);
		priorityCheck.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent ie)
			{
				// Keeps the override flag in the copy and the enabled state of the priority label
				// and field in step with the check box.
				final boolean state = priorityCheck.isSelected();
				((LabelProperties)labelProperties).setOverridePriority(state);
				priorityLabel.setEnabled(state);
				priorityField.setEnabled(state);
			}
		});
		priorityLabel.setText(resources.getString("lblopts_Priority"));
		priorityLabel.setFont(dialogFont);
		priorityField.setFont(dialogFont);
		priorityField.setAutoscrolls(false);
		priorityField.setHorizontalAlignment(JTextField.LEFT);		
		// Typing into the priority field is limited by an IntegerDocument, and the intra-group
		// field gets a differently configured one below.
		priorityField.setDocument(new IntegerDocument());

		intraGroupLabel.setText(resources.getString("lblopts_intragrouppriority"));
		intraGroupLabel.setHorizontalAlignment(JTextField.LEFT);
		intraGroupPriorityField.setAutoscrolls(false);
		intraGroupPriorityField.setHorizontalAlignment(JTextField.LEFT);		
		intraGroupPriorityField.setDocument(new IntegerDocument(true));		
		intraGroupRow.addRow(intraGroupLabel, intraGroupPriorityField);
		
		multiLineLabel.setText(resources.getString("lblopts_multiline"));
		// Items are added in multiLineOptions order, so box indices line up with mode values minus
		// one.
		for(int i=0; i < multiLineOptions.length; i++)
			multiLineBox.addItem(multiLineOptions[i]);
		multiLineRow.addRow(multiLineLabel, multiLineBox);
		
		buttonPanel.setLayout(new GridBagLayout());

		contentPanel.setLayout(new GridBagLayout());

		visibilityPanel.setFont(dialogFont);
		visibilityPanel.setLayout(new GridBagLayout());
		visibilityPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), resources.getString("lblopts_visibility"), TitledBorder.LEFT, TitledBorder.TOP));		
		visibilityPanel.setName(resources.getString("lblopts_visibility"));

		buttonPanel.add(okButton, okConstraints);
		buttonPanel.add(cancelButton, cancelConstraints);
		// Acts only when the expression entry is chosen; the later setSelectedIndex calls pick
		// other entries, so this handler never reopens the editor for its own changes.
		labelColumnBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{                
			    JComboBox cb = (JComboBox)e.getSource();
			    String item = (String)cb.getSelectedItem();
			    if (item != null && item.equals(expressionItem))
			    {
                    // When a custom expression exists it is handed to the editor so the user can
                    // change it rather than start over.
                    String expression = null;
			        if (expressionItemAdded)
                        expression = (String)cb.getItemAt(cb.getItemCount() - 2);

                    // showExpressionDialog returns its input when the editor is not confirmed, so
                    // null comes back only when there was no custom expression; a cancelled edit
                    // of an existing one returns it unchanged and it is simply put back.
                    expression = showExpressionDialog(expression);                    
                    repaint();

                    if (expression != null)
                    {
		                // A non-empty result replaces any earlier custom expression and is
		                // selected in the slot before the expression entry, keeping at most one
		                // custom entry in the box.
		                if (!expression.equals(""))
                        {
			                if (expressionItemAdded)
            			        cb.removeItemAt(cb.getItemCount() - 2);

                            cb.insertItemAt(expression, cb.getItemCount() - 1);
			                cb.setSelectedIndex(cb.getItemCount() - 2);
			                expressionItemAdded = true;
                        }
		                else
                        {
			                // An empty result reselects the existing custom expression, or the
			                // first column when there is none.
			                if (expressionItemAdded)
            			        cb.setSelectedIndex(cb.getItemCount() - 2);
			                else
            			        cb.setSelectedIndex(0);
                        }
                    }
                    else
                        cb.setSelectedIndex(0);
    	        }
		    }
		});

		textRow.addRow(labelWithLabel, labelColumnBox);		
		textRow.addRow(stylesLabel, fontButton);
		textRow.setName(resources.getString("lblopts_Text"));

		visibilityPanel.add(duplicationCheck, duplicationConstraints);
		visibilityPanel.add(overlapCheck, overlapConstraints);

		visibilityPanel.add(zoomControl, zoomConstraints);

		visibilityPanel.add(priorityCheck, priorityConstraints);
		visibilityPanel.add(priorityLabel, priorityLabelConstraints);
		visibilityPanel.add(priorityField, priorityFieldConstraints);				
		visibilityPanel.add(intraGroupRow, intraGroupConstraints);
		visibilityPanel.add(multiLineRow, multiLineConstraints);

		contentPanel.add(visibilityPanel, controlPanelConstraints);		
		JTabbedPane tabs=new JTabbedPane();
		tabs.setBorder(BorderFactory.createEtchedBorder());		
		tabs.addTab(textRow.getName(), textRow);
		tabs.addTab(visibilityPanel.getName(),visibilityPanel);
		tabs.addTab(extraPanel.getName(), extraPanel);
		// The string constraints place the tabs at the top and the OK and Cancel buttons at the
		// bottom of the BorderLayout.
		getContentPane().add("North", tabs);
        getContentPane().add("South", buttonPanel);
	}

	/** 
	* Opens the font dialog to edit the dialog's font properties. 
	*/
	private void showFontDialog()
	{
		// The rendition held by the working copy is changed in place, and only when the font
		// dialog reports a confirmed choice.
		final Rendition rendition=((LabelProperties)labelProperties).getRendition();
		FontDialog fontDialog = new FontDialog(this, resources.getString("font_title"), true, rendition);	
		if (fontDialog.showFont())
			rendition.merge(fontDialog.getRendition());
	
		fontDialog = null;
	}

    private String showExpressionDialog(String expression)
    {
		// Returns the edited expression when the dialog reports success and otherwise the
		// expression passed in, which may be null.
		ExpressionDialog expressionDialog = new ExpressionDialog(this, resources.getString("expression_title"), true, expression, availableColumns);	
		if (expressionDialog.showExpression())
            expression = expressionDialog.getExpression();
	
		expressionDialog = null;
        return expression;
    }
}
