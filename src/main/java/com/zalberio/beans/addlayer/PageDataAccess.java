/*
 * Wizard page that chooses whether the data source is read locally or through a remote servlet
 * URL, and collects the layer name. The constructor only lays out the controls; finishInitializing
 * must then run with the wizard to set the defaults from its state, and setControlsFromLayer can
 * overwrite them from an existing layer. actionPerformed makes the URL field editable only while
 * remote is selected, and both of those methods end by calling it. validatePage turns the choice
 * into a data provider reference and hands it, the layer name and a cleared named resource to the
 * wizard.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.dp.DataProviderHelper;
import com.zalberio.dp.DataProviderRef;
import com.zalberio.dp.util.LocalDataProviderRef;
import com.zalberio.mapj.Layer;
import com.zalberio.mapxtreme.client.MapXtremeDataProviderRef;
import com.zalberio.util.VMInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PageDataAccess 
	extends AddLayerPage
	implements ActionListener
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
    private static final String NEWLINE = "\n";
    
	/**
	 * The error texts are built once, when the class loads, from the default-locale bundle. This
	 * one reads "No URL", and the next one reads "Please specify a 'URL'.".
	 */
	static final String noServletUrlMessage = bundle.getString("No")+" "+bundle.getString("Servlet_URL");
	static final String servletUrlRequiredMessage = bundle.getString("Please_specify_a")+" "+bundle.getString("single_quote")+bundle.getString("Servlet_URL")+bundle.getString("single_quote")+bundle.getString("period");
	static final String noLayerNameMessage = bundle.getString("No")+" "+bundle.getString("Layer_Name");
	static final String layerNameRequiredMessage = bundle.getString("Layer_name_required");
	static final String cantCreateRefMessage = bundle.getString("Cant_Create_DataProviderRef");
	/**
	 * Exception messages from creating a reference are appended after this prefix, so the dialog
	 * shows the generic sentence on one line and the cause on the next.
	 */
	static final String providerErrorPrefix = bundle.getString("An_error_occurred")+NEWLINE;
	
	/**
	 * Local starts selected. The constructor puts both buttons in one ButtonGroup, so selecting
	 * one deselects the other.
	 */
	JRadioButton localRadioButton = new JRadioButton(bundle.getString("Access_Data_Locally"), true);
	JRadioButton remoteRadioButton = new JRadioButton(bundle.getString("Access_Data_Remote"));
	
	/**
	 * The leading spaces indent the URL label under the radio buttons.
	 */
	JLabel servletUrlLabel = new JLabel("     "+bundle.getString("Servlet_URL")+bundle.getString("colon"));
	JTextField servletUrlField = new JTextField(28);
	
	JLabel layerNameLabel = new JLabel(bundle.getString("Layer_Name")+bundle.getString("colon"));
	JTextField layerNameField = new JTextField(10);
	
	boolean hasQuery = false;
	boolean canChooseAccess = true;
	String initialUrl = null;
	
	/**
	 * This is captured during field initialization, before anything recolors a label, so it holds
	 * the default label foreground. finishInitializing uses it for the layer name label when a
	 * name is required.
	 */
	private final Color labelColor = servletUrlLabel.getForeground();

	public PageDataAccess(String key, String nextKey, int direction, 
		String mruKey, String coordsys)
    {
        this(key, nextKey, direction, mruKey, coordsys, null);
    }
    
	/**
	 * When initialUrl is not null, it pre-fills the URL field and makes finishInitializing select
	 * remote access for a new layer.
	 */
	public PageDataAccess(String key, String nextKey, int direction, 
		String mruKey, String coordsys, String initialUrl)
	{
		super(key, nextKey, direction, mruKey, coordsys);
		
		this.initialUrl = initialUrl;
		
		setName("Specify Other Layer Settings");
		
		GridBagConstraints cons = new GridBagConstraints();
		Dimension fieldSize = new Dimension(0, 24);
		
		int END_OF_LINE = GridBagConstraints.REMAINDER;
		
		Insets leftHalfZeroInset = new Insets(1, 5, 1, 0);
		Insets rightHalfZeroInset = new Insets(1, 0, 1, 5);
		
		setLayout(new GridBagLayout());
		
        cons.anchor = GridBagConstraints.WEST;
        cons.gridwidth = END_OF_LINE;
        cons.insets = new Insets(5, 5, 13, 5);
		JComponent fieldsAreOptionalLabel = new JLabel(bundle.getString("fields_are_optional"));
		fieldsAreOptionalLabel.setForeground(WizardPage.highlightColor);
		add(fieldsAreOptionalLabel, cons);
		
		ButtonGroup buttonGroup = new ButtonGroup();
        
        cons.insets = new Insets(5, 5, 1, 5);
        
        localRadioButton.setActionCommand("local");
        localRadioButton.addActionListener(this);
        add(localRadioButton, cons);
        buttonGroup.add(localRadioButton);
        
        cons.insets = new Insets(1, 5, 1, 5);
        
        remoteRadioButton.setActionCommand("remote");
        remoteRadioButton.addActionListener(this);
        add(remoteRadioButton, cons);
        buttonGroup.add(remoteRadioButton);
        
		cons.anchor = GridBagConstraints.WEST;
		cons.gridwidth = 1;
		cons.insets = leftHalfZeroInset;
		// The URL row starts disabled to match the initially selected local button;
		// actionPerformed changes it afterwards.
		servletUrlLabel.setEnabled(false);
		add(servletUrlLabel, cons);
		// The strut is added without constraints, so it gets the default GridBag constraints and
		// takes one cell between the label and the field.
		add(Box.createHorizontalStrut(10));
		cons.gridwidth = END_OF_LINE;
		cons.insets = rightHalfZeroInset;
		servletUrlField.setPreferredSize(fieldSize);
		servletUrlField.setEditable(false);
		if (this.initialUrl != null) {
		    servletUrlField.setText(this.initialUrl);
		}
		add(servletUrlField, cons);

		// This 20-pixel vertical gap sits on its own row and separates the access choice from the
		// layer name.
		add(Box.createVerticalStrut(20), cons);

		cons.gridwidth = 1;
		cons.insets = leftHalfZeroInset;
		add(layerNameLabel, cons);
		add(Box.createHorizontalStrut(10));
		cons.gridwidth = END_OF_LINE;
		cons.insets = rightHalfZeroInset;				
        layerNameField.setPreferredSize(fieldSize);
		add(layerNameField, cons);
		
		localRadioButton.setName("Access Data Locally");
		remoteRadioButton.setName("Access Data Via Remote MapXtremeServlet");
		servletUrlField.setName("URL:");
		layerNameField.setName("Layer Name:");
	}
	
	public void finishInitializing(AddLayerWizard wizard)
	{
	    PartialTableDescHelper ptdh = wizard.getPartialTableDescHelper();
	    hasQuery = (ptdh != null) && (ptdh.getQuery() != null);
	    
	    // set the Layer Name label color
	    layerNameLabel.setForeground(wizard.isLayerNameRequired() ? labelColor : WizardPage.highlightColor);
	    
	    // if raster, only local allowed
	    if (wizard.isRasterReference()) {
	    	remoteRadioButton.setEnabled(false);
	    	localRadioButton.setSelected(true);
	    } else {
	    	remoteRadioButton.setEnabled(true);
	    }
	    
	    if (wizard.getEditLayer() != null) {
	        // if edit layer, set the name of the layer
	        layerNameField.setText(wizard.getEditLayer().getName());
	    } else {
    	    // For a new layer, an initial URL preselects remote access; otherwise local is
    	    // selected.
    	    if (initialUrl != null) {
    	        remoteRadioButton.setSelected(true);
    	    } else {
    	        localRadioButton.setSelected(true);
    	    }
	    }
	    
	    // disable access options if in an applet
	    if (VMInfo.isInsideApplet()) {
	    	// The applet check comes after the edit and initial-URL choices, so it overrides them.
	    	// Nothing in this class sets canChooseAccess back to true.
	    	canChooseAccess = false;
	    	remoteRadioButton.setSelected(true);
	    }
	    
	    localRadioButton.setEnabled(canChooseAccess);
	    // Remote stays disabled for raster references even outside an applet.
	    remoteRadioButton.setEnabled(canChooseAccess && !wizard.isRasterReference());
	    
	    // update the items enabled
	    actionPerformed(null);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The event is ignored, which is why callers pass null to resync the URL controls after
		// setting the buttons in code.
		boolean enabled = remoteRadioButton.isSelected();
		
		servletUrlField.setEditable(enabled);
		servletUrlLabel.setEnabled(enabled);
	}
	
	public boolean validatePage(AddLayerWizard wizard)
	{
	    String errorTitle = null;
	    String errorMessage = null;
	    String urlString = servletUrlField.getText();
	    String layerName = layerNameField.getText();
	    DataProviderHelper dph = wizard.getDataProviderHelper();
	    DataProviderRef ref = null;
	    
	    // The checks run in order and stop at the first problem: a missing required name, then an
	    // empty URL for remote access, then a failure while constructing the reference.
	    if (wizard.isLayerNameRequired() && layerName.length() == 0) {
	        errorTitle = noLayerNameMessage;
	        errorMessage = layerNameRequiredMessage;
	    } else if (remoteRadioButton.isSelected()) {
	        if (urlString.length() == 0) {
	            errorTitle = noServletUrlMessage;
	            errorMessage = servletUrlRequiredMessage;
	        } else {
    	        try {
    	            // Any exception from the constructor is shown in the dialog instead of
    	            // propagating. ref then stays null and the page does not advance.
    	            ref =  new MapXtremeDataProviderRef(dph, urlString);
    	        } catch (Exception e) {
    	            errorTitle = cantCreateRefMessage;
    	            errorMessage = providerErrorPrefix+e.getMessage();
    	        }
	        }
	    } else {
		    try {
		        ref =  new LocalDataProviderRef(dph);
		    } catch (Exception e) {
		        errorTitle = cantCreateRefMessage;
		        errorMessage = providerErrorPrefix+e.getMessage();
		    }
	    }
	    
	    if (errorMessage == null) {
	        // all is well
	        wizard.setDataProviderRef(ref);
		        
	        // an empty layer name means no layer name
	        if (layerName.length() == 0) {
	            // An empty field is stored as null, so the wizard gets no name rather than an
	            // empty one.
	            layerName = null;
	        }
	        
	        wizard.setLayerName(layerName);
	        // Choosing access here replaces any named connection picked earlier.
	        wizard.setNamedResource(null);
	        
	        return true;
	    } else {
	        // The warning dialog is modal and parented to this page. Returning false keeps the
	        // wizard on this page.
	        JOptionPane.showMessageDialog(this, errorMessage, errorTitle, JOptionPane.WARNING_MESSAGE);
        	return false;
	    }
	}
	
	public void setControlsFromLayer(Layer layer)
	{
	    // This assumes the layer has a data provider reference. A null or empty URL string means
	    // the layer is read locally.
	    String urlString = layer.getDataProviderRef().getURLString();
	    
	    if (urlString == null || urlString.length() == 0) {
    		// Inside an applet local access is not offered, so the remote selection made by
    		// finishInitializing is left alone.
    		if (!VMInfo.isInsideApplet()) {
			    localRadioButton.setSelected(true);
    		}
	    } else {
		    remoteRadioButton.setSelected(true);
		    servletUrlField.setText(urlString);
	    }
	    
	    actionPerformed(null);
	}
}
