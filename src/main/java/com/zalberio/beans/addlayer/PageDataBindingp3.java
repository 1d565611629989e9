/*
 * Final data-binding page, where the user picks matching columns from the geographic layer and the
 * join layer in two column lists. It then combines the helpers stored by the earlier binding pages
 * into one binding provider and one table description for the wizard.
 */
package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.ColumnListPanel;
import com.zalberio.dp.databinding.DataBindingDataProviderHelper;
import com.zalberio.dp.databinding.DataBindingTableDescHelper;
import com.zalberio.dp.databinding.JDBCDataProviderHelper;
import com.zalberio.dp.databinding.JDBCTableDescHelper;
import com.zalberio.dp.tab.TABDataProviderHelper;
import com.zalberio.dp.tab.TABTableDescHelper;
import com.zalberio.mapj.Layer;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

/**
 *	For TAB form DataBinding 
 */ 
public class PageDataBindingp3 
	extends AddLayerPage
{
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.addlayer.AddLayerWizardStrings");
    
	private static final String geoColumnsLabel = bundle.getString("geo_columns");	
	private static final String joinColumnsLabel = bundle.getString("join_columns");
	
	ColumnListPanel geoColumnsList = new ColumnListPanel(geoColumnsLabel);
    ColumnListPanel joinColumnsList = new ColumnListPanel(joinColumnsLabel);
	
	public PageDataBindingp3()
	{
		super();
		
		setName("Specify Geographic and Join Layer columns");
		
		setLayout(new FlowLayout());
		
		add(geoColumnsList);
		geoColumnsList.setName("Geographic layer Columns");
		
		add(joinColumnsList);
		joinColumnsList.setName("Join layer Columns");
	}
	
	public boolean validatePage(AddLayerWizard wizard)
	{
		// The casts require earlier pages to have stored a TAB helper pair in the geo slots and a
		// JDBC helper pair in the join slots. Any other type throws ClassCastException.
		TABDataProviderHelper tabDataProviderHelper = 
			(TABDataProviderHelper)(wizard.getGeoDataProviderHelper());
		TABTableDescHelper tabTableDescHelper = 
			(TABTableDescHelper)(wizard.getGeoTableDescHelper());
			
		JDBCDataProviderHelper jdbcDataProviderHelper = 
			(JDBCDataProviderHelper)(wizard.getJoinDataProviderHelper());
		JDBCTableDescHelper jdbcTableDescHelper =
			(JDBCTableDescHelper)(wizard.getJoinTableDescHelper());
			
		DataBindingDataProviderHelper dph = 
			new DataBindingDataProviderHelper(
				tabDataProviderHelper, jdbcDataProviderHelper);
	
		DataBindingTableDescHelper dbth =
			new DataBindingTableDescHelper(
				tabTableDescHelper, jdbcTableDescHelper, 
				geoColumnsList.getColumns(), joinColumnsList.getColumns());
				
		// These replace the wizard's main helpers, so the layer is built from the combined binding
		// rather than from either source alone. Validation here always succeeds.
		wizard.setDataProviderHelper(dph);
		wizard.setTableDescHelper(dbth);
		// A bound layer needs a name, so PageDataAccess.validatePage will reject an empty layer
		// name.
		wizard.setLayerNameRequired(true);
		
		return true;
	}
	
	public void setControlsFromLayer(Layer layer)
	{		
		// Editing requires the layer's table description to be a binding description; its stored
		// column lists refill the two panels.
		DataBindingTableDescHelper dbth = (DataBindingTableDescHelper)(layer.getTableDescHelper());
		
		geoColumnsList.addColumns(dbth.getGeoBindingColumns());
		joinColumnsList.addColumns(dbth.getJoinBindingColumns());		
	}
}
