package com.zalberio.beans.theme;

import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Page to select the layer and column to theme on, and the theme name.
 * @see ThemeWizardPage
 */
public class LayerColumnPage extends ThemeWizardPage implements ActionListener {

	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

	private static final String nameRequiredMessage = strings.getString("must_specify_Theme_Name");
	private static final String noNameTitle = strings.getString("No_Theme_Name");
	private static final String statsErrorMessage = strings.getString("Unable_to_fetch_statistics");
	private static final String statsErrorTitle = strings.getString("Error_Fetching_Statistics");

	JLabel layerLabel = new JLabel(strings.getString("Layer"));
	JComboBox layerCombo = new JComboBox();
	JLabel columnLabel = new JLabel(strings.getString("Column"));
	JComboBox columnCombo = new JComboBox();
	JLabel themeNameLabel = new JLabel(strings.getString("Theme_Name"));
	JTextField themeNameField = new JTextField(15);

	Layers layers = null;

	/**
	 * Constructor.
	 * @param id The unique identifier of this page
	 * @param caption The caption to display in the wizard
	 * @param position The integer position of this page
	 * @param next Name of the next page to traverse to (can be null)
	 * @param previous Name of the previous page to traverse to (can be null)
	 * @param layers Set of layers available; raster layers are left out
	 */
	public LayerColumnPage(String id, String caption, int position, String next, String previous, Layers layers) {
		super(id, caption, position, next, previous);

		this.layers = layers;

		GridBagConstraints rightGbc = new GridBagConstraints();
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each field set with mW ends its
		// row.
		int mW = 0;
		int mE = 5;
		Dimension tfldDim = new Dimension(0,25);

		setLayout(new GridBagLayout());
		rightGbc.anchor = GridBagConstraints.WEST;
		rightGbc.gridwidth = 1;
		rightGbc.insets = new Insets(mE,mE,3,0);
		add(layerLabel,rightGbc);
		add(Box.createHorizontalStrut(10));
		rightGbc.gridwidth = mW;
		rightGbc.insets = new Insets(mE,0,3,mE);
		Layer tempLayer;
		// Raster layers and layers whose table info throws are left out of the combo, so combo
		// indexes do not match Layers indexes.
		for (int i = 0; i < layers.size(); i++) {
			tempLayer = layers.elementAt(i);
			try {
				if (tempLayer.getTableInfo().hasRaster()) {
					continue;
				}
				layerCombo.addItem(tempLayer.getName());
			} catch (Exception e) {
				// do nothing
			}
		}
		// The RuntimeException propagates out of the Wizard2 constructor, so no wizard is built
		// for a map with only raster layers.
		if (layerCombo.getItemCount() == 0) {
			throw new RuntimeException("There are no layers in the map to add a theme to.");
		}
		layerCombo.setMaximumRowCount(5);
		layerCombo.setActionCommand("Layer");
		layerCombo.addActionListener(this);
		add(layerCombo,rightGbc);

		rightGbc.gridwidth = 1;
		rightGbc.insets = new Insets(3,mE,3,0);
		add(columnLabel,rightGbc);
		add(Box.createHorizontalStrut(10));
		rightGbc.gridwidth = mW;
		rightGbc.insets = new Insets(3,0,3,mE);
		columnCombo.setMaximumRowCount(4);
		// Columns are filled before the listener is attached and before updateThemeName, which
		// reads the selected column.
		updateColumns();
		columnCombo.setActionCommand("Column");
		columnCombo.addActionListener(this);
		add(columnCombo,rightGbc);

		rightGbc.gridwidth = 1;
		rightGbc.insets = new Insets(3,mE,mE,0);
		add(themeNameLabel,rightGbc);
		add(Box.createHorizontalStrut(10));
		rightGbc.gridwidth = mW;
		rightGbc.insets = new Insets(3,0,mE,mE);
		updateThemeName();
		themeNameField.setPreferredSize(tfldDim);
		add(themeNameField,rightGbc);

		int layerWidth = themeNameField.getPreferredSize().width;
		Dimension dd = layerCombo.getPreferredSize();
		dd.width = layerWidth;
		layerCombo.setPreferredSize(dd);
		columnCombo.setPreferredSize(dd);

		setName("Select Layer and Column to Theme On");
		layerCombo.setName("Layer:");
		columnCombo.setName("Column:");
		themeNameField.setName("Theme Name:");
	}

	public void actionPerformed(ActionEvent ae) {
		// Any combo action, whether layer or column, regenerates the theme name and overwrites
		// text the user typed; only a layer change refills the columns.
		if (ae.getActionCommand().equals("Layer")) {
			updateColumns();
			columnCombo.setSelectedIndex(0);
		}
		updateThemeName();
	}

	/*
	 * Defaults the theme name from the selected layer and column.
	 */
	private void updateThemeName() {
		String layName = (String)layerCombo.getSelectedItem();

		// only update if there is a layer that was defined
		if(null != layName) {
			String capLayName;

			// Strip .tab if present
			if(layName.toLowerCase().endsWith(".tab"))
				layName = layName.substring(0, layName.length() - 4);

			String colName = (String)columnCombo.getSelectedItem();
			capLayName = capitalize(layName);
			themeNameField.setText(capLayName + " " + strings.getString("by") + " " + colName);
		}
	}

	/**
	 * Upper-cases the first character and lower-cases the rest, e.g. "wORLD" becomes "World".
	 */
	private String capitalize(final String word) {
		if (word == null)
			return null;
		else
			return word.substring(0, 1).toUpperCase().concat(word.substring(1).toLowerCase());
	}

	private void updateColumns() {
		if (columnCombo.getItemCount() > 0) {
			columnCombo.removeAllItems();
		}
		try {
			String layerName = (String) layerCombo.getSelectedItem();
			if (layerName != null) {
				Layer lyr = layers.getLayer(layerName);
				TableInfo ti = lyr.getTableInfo();
			    // Columns are listed in table column index order.
			    for (int i = 0; i < ti.getColumnCount(); i++) {
				    columnCombo.addItem(ti.getColumnName(i));
			    }
			}
		} catch (Exception noprob) {
			// On failure the column combo stays empty or partly filled.
			noprob.printStackTrace();
		}
	}

	public boolean validatePage(Wizard2 wizard) {
		String msg = null;
		String title = null;
		String tName = themeNameField.getText();
		// Only an empty name is rejected; a name of spaces passes.
		if (tName.length() == 0) {
			msg = nameRequiredMessage;
			title = noNameTitle;
		}

		if (msg == null) {

			// the combo leaves out raster layers, so look the layer up by name
			Layer layer = layers.getLayer((String) layerCombo.getSelectedItem());
			String colName = (String) columnCombo.getSelectedItem();

			wizard.setValue(Wizard2.LAYER,layer);
			wizard.setValue(Wizard2.COLUMN_NAME,colName);
			wizard.setValue(Wizard2.THEME_NAME,tName);

			// geometry type of the layer's first feature, 0 if it cannot be read
			int geomType = 0;
			FeatureSet fs = null;
			try {
				fs = layer.searchAll(null, null);
				if(fs != null) {
					geomType = fs.getNextFeature().getGeometry().getType();
				}
				fs.dispose();
			} catch (Exception e) {
			}
			// Always stored, as 0 when the first feature could not be read.
			wizard.setIntValue(Wizard2.GEOMETRY_TYPE,geomType);

			return true;
		}
		// The warning is shown, and returning false keeps the user on this page.
		JOptionPane.showMessageDialog(this,msg,title,JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * Based on wizard type, models both linear and separate flows through the wizard.
	 */
	public void setPageLinks(Wizard2 wizard) {
		// Any type other than feature, including featurelabel, leads to the label style page.
		if (((ThemeWizardType)wizard.getValue(Wizard2.WIZARD_TYPE)).equals(ThemeWizardType.feature)) {
			setNextPageName("featurethemetype");
		} else {
			setNextPageName("labelthemetype");
		}
		// Without the chooser, the previous link stays as passed to the constructor (null from
		// Wizard2).
		if (wizard.getBooleanValue(Wizard2.CHOOSE_WIZTYPE_ENABLED)) {
			setPreviousPageName("choosewizard");
		}
	}

	/**
	 * If we need a user selection of wizard type, build the backward link.
	 */
	public void finishInitializing(Wizard2 wizard) {
		// Also set on arrival, so Previous works before this page's setPageLinks has run.
		if (wizard.getBooleanValue(Wizard2.CHOOSE_WIZTYPE_ENABLED)) {
			setPreviousPageName("choosewizard");
		}
	}

}
