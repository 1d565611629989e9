/*
 * First wizard page: lists the data sources the wizard reports and requires one to be picked.
 * finishInitializing fills the list model from the wizard. validatePage checks the selection,
 * resets two wizard flags and records the previous-settings choice. setPageLinks then sends the
 * wizard to the first page of the chosen source's page sequence. The list shows each descriptor
 * through its toString, as JList's default renderer does.
 */
package com.zalberio.beans.addlayer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PageDataSource 
	extends AddLayerPage
{
	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
	
	private static final String noDatasourceMessage = bundle.getString("no_datasource");
    private static final String selectDatasourceMessage = bundle.getString("please_select_one")+bundle.getString("single_quote")+bundle.getString("available_data_sources")+bundle.getString("single_quote")+bundle.getString("period");
        
    /**
     * Holds DataSourceDescriptor objects, which setPageLinks reads back from the selection.
     */
    DefaultListModel dataSourceModel = new DefaultListModel();
    JList dataSourceList = new JList(dataSourceModel);
    JRadioButton useDefaultSettingsRadio = new JRadioButton(bundle.getString("use_default_settings"), true);
    JRadioButton usePreviousSettingsRadio = new JRadioButton(bundle.getString("use_previous_settings"));
        
	public PageDataSource(String key, String nextKey, int direction, 
		String mruKey, String coordsys)
	{
		super(key, nextKey, direction, mruKey, coordsys);
		
		setName("Select a Data Source");
		
		new JPanel(new BorderLayout());				
		
		setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.anchor = GridBagConstraints.WEST;
        con.gridwidth = GridBagConstraints.REMAINDER;
        add(new JLabel(bundle.getString("available_data_sources") + bundle.getString("colon")), con);
		Component dataSourceScroll = new JScrollPane(dataSourceList);
		dataSourceScroll.setName("Available Data Sources:");
		// With single selection, getSelectedValue yields the one chosen descriptor.
		dataSourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);				
		dataSourceList.setVisibleRowCount(9);
		dataSourceList.setFixedCellWidth(300);
		add(dataSourceScroll, con);
						
		ButtonGroup bg = new ButtonGroup();
		con.insets = new Insets(2, 0, 0, 0);
		useDefaultSettingsRadio.setName("Use default property values as the defaults");
		bg.add(useDefaultSettingsRadio);
		add(useDefaultSettingsRadio, con);
		con.insets = new Insets(0, 0, 3, 0);
		usePreviousSettingsRadio.setName("Use previous settings as the defaults");
		bg.add(usePreviousSettingsRadio);		
		add(usePreviousSettingsRadio, con);
		dataSourceList.setName("datasource");
		usePreviousSettingsRadio.setName("useprevious");
	}
	
	public void finishInitializing(AddLayerWizard wizard) 
	{	
		// Descriptors are appended in the wizard's order. An empty vector leaves the list empty,
		// and validatePage then always fails.
		Vector dataSourceDescriptors = wizard.getDataSources();				
		for (int i = 0; i < dataSourceDescriptors.size(); i++) {
			DataSourceDescriptor dsd = 
				(DataSourceDescriptor)dataSourceDescriptors.elementAt(i);
			dataSourceModel.addElement(dsd);
		}
	}

	public boolean validatePage(AddLayerWizard wizard)
	{
		String errorTitle = null;
		String errorMessage = null;
		if (dataSourceList.getSelectedIndex() == -1) {
			errorTitle = noDatasourceMessage;
			errorMessage = selectDatasourceMessage;
		} 
			
		// These flags are cleared on every attempt, even when validation fails, so later pages
		// such as PageDataBindingp3 must set layerNameRequired again.
		wizard.setLayerNameRequired(false);
		wizard.setRasterReference(false);
		
		if (errorMessage == null) {
			// Picking the previous-settings option turns on the wizard's enter-key handling; the
			// default option turns it off.
			wizard.setEnterKeyHandling(usePreviousSettingsRadio.isSelected());
			return true;
		} else {
			JOptionPane.showMessageDialog(this, errorMessage, errorTitle, JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
	public void setPageLinks(AddLayerWizard wizard) 
	{				
		// This relies on validatePage having made sure something is selected; with no selection,
		// getSelectedValue returns null and the next line throws NullPointerException. The
		// descriptor must list at least one page, and its first page becomes the next page.
		DataSourceDescriptor dsd = (DataSourceDescriptor)dataSourceList.getSelectedValue();
		String firstPageKey = 
			((AddLayerPage)(dsd.getPages().elementAt(0))).getKey();
		setNextPageName(firstPageKey);
	}

}
