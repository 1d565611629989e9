/*
 * Provides the wizard page where the user chooses which distinct column values become categories
 * of an individual-value theme. finishInitializing copies the vector the wizard holds under
 * "values" into a ListTransferPanel. validatePage then reads the themename, colname, geomtype,
 * wizardtype and layer entries and builds either a feature theme or a label theme from the
 * included list. The result is stored back into the wizard. Each value gets a color from a
 * six-color cycle that darkens on each pass through the cycle.
 */
package com.zalberio.beans.theme;

import com.zalberio.beans.util.ListTransferPanel;
import com.zalberio.dp.Attribute;
import com.zalberio.dp.Geometry;
import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.IndividualValueLabelTheme;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.theme.IndividualValueTheme;

import java.awt.Color;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

public class IndividualValuesPage
	extends ThemeWizardPage
{
	private static final ResourceBundle strings =
		ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
	private static final String needValueMessage =
		strings.getString("Need_at_least_one_value");
	private static final String notEnoughValuesTitle =
		strings.getString("Not_enough_values");
	private static final String computeErrorMessage =
		strings.getString("Cant_compute_ind_val_theme");
	private static final String computeErrorTitle =
		strings.getString("Error_Computing_Theme");

    private ListTransferPanel valuesPanel =
		new ListTransferPanel(strings.getString("Available_Values"), strings.getString("Include_In_Theme"));
	/**
	 * Holds the vector loaded last time. If the page is initialized again with an equal vector,
	 * the lists are not refilled, so the user's earlier moves between the two lists are kept.
	 */
	Vector values;

	public IndividualValuesPage(
		String pageName,
		String title,
		int pageWidth,
		String backTarget,
		String nextTarget) {

		super(
			pageName,
			title,
			pageWidth,
			backTarget,
			nextTarget);

    this.add(valuesPanel);
		this.setName("Select Values To Include In Theme");
	}

	public void finishInitializing(
		Wizard2 wizard2) {

		// For a label wizard this is the final page, so Finish is enabled in place of Next.
		if (((ThemeWizardType)wizard2.getValue("wizardtype")).equals(ThemeWizardType.label))
		{
			wizard2.enableNextButton(false);
			wizard2.enableFinishButton(true);
		}
		
		Vector uniqueValues = 
			(Vector)wizard2.getValue("values");

		if (values != null && values.equals(uniqueValues))
		{
	  			// same values as on the previous pass, no need to refresh
			return;
		}

	  		// we've got some new values;
	  		// move them into the model

		values = uniqueValues;
		DefaultListModel availableValues = valuesPanel.getAvailableModel();
		DefaultListModel includedValues = valuesPanel.getIncludeModel();

		// Both lists are emptied first and every new value goes into the included list. By default
		// all values are themed, and the user moves unwanted ones to the available list.
		availableValues.removeAllElements();
		includedValues.removeAllElements();

		for (int i = 0, size = uniqueValues.size(); i < size; i++)
		{
			includedValues.addElement(uniqueValues.elementAt(i));
		}
	}

	/**
	 * Rejects an empty included list with a warning and returns false. Otherwise it builds a theme
	 * for the wizard type read from "wizardtype".
	 */
	public boolean validatePage(
		Wizard2 wz2) {

		IndividualValueTheme individualValueTheme = null;
		IndividualValueLabelTheme individualValueLabelTheme = null;
		if (valuesPanel.getIncludeModel().size() == 0)
		{
			JOptionPane.showMessageDialog(
				this,
				needValueMessage,
				notEnoughValuesTitle,
				JOptionPane.WARNING_MESSAGE);
			return false;
		}
		String themeName = (String)wz2.getValue("themename");
    	String colName = (String)wz2.getValue("colname");
    	int geomType = wz2.getIntValue("geomtype");

		// Only the feature type builds a feature theme, stored under "theme". Every other type,
		// featurelabel included, builds a label theme that goes under "labeltheme" and is also
		// added to the layer's label theme list.
		if (((ThemeWizardType)wz2.getValue("wizardtype")).equals(ThemeWizardType.feature))
		{
			individualValueTheme =
				createIndividualValueTheme(
						themeName,
						colName,
						geomType);
			if (individualValueTheme != null)
			{
				wz2.setValue("theme", individualValueTheme);
			}
			else
			{
				String errorMessage = computeErrorMessage;
				String errorTitle = computeErrorTitle;
			}
		}
		else
		{
			Layer layer = (Layer)wz2.getValue("layer");

    		individualValueLabelTheme =
			createIndividualValueLabelTheme(
					themeName,
					colName,
					layer);
			if (individualValueLabelTheme != null)
			{
				wz2.setValue("labeltheme", individualValueLabelTheme);
				layer.getLabelThemeList().add(individualValueLabelTheme);
			}
			else
			{
				String errorMessage = computeErrorMessage;
				String errorTitle = computeErrorTitle;
			}	
		}

		return true;
    	
	}

	/**
	 * The feature wizard moves on to the legend preview. For other types only the back link is
	 * set, which matches the Finish button that finishInitializing enables for the label type.
	 */
	public void setPageLinks(
		Wizard2 wz2) {

		if (((ThemeWizardType)wz2.getValue("wizardtype")).equals(ThemeWizardType.feature))
		{
			this.setPreviousPageName("featurethemetype");
			this.setNextPageName("legendpreview");
		}
		else
		{
			this.setPreviousPageName("labelthemetype");
		}
	}

	/**
	 * Builds one rendition per included value, in list order. Points get a symbol color, font and
	 * symbol string, lines get a stroke color, and every other geometry type gets a fill. The
	 * renditions are then paired with the values by position, and each included element must be an
	 * Attribute for the cast to succeed.
	 */
	private IndividualValueTheme createIndividualValueTheme(
		String themeName,
		String columnName,
		int geomType) {
			
		DefaultListModel valueModel = valuesPanel.getIncludeModel();
		int numItems = valueModel.size();
		Rendition[] renditions = new Rendition[numItems];
		Color tintedColor;

		for (int i = 0; i < numItems; i++)
		{
			// k picks one of six full-intensity colors: 0 red, 1 green, 2 blue, 3 magenta (red
			// plus blue), 4 yellow (red plus green), 5 cyan (green plus blue).
			int k = i % 6;

			tintedColor =
				new Color(
				(k == 0 || k == 3 || k == 4) ? 255 : 0,
				(k == 1 || k == 4 || k == 5) ? 255 : 0,
				(k == 2 || k == 3 || k == 5) ? 255 : 0);

			// tint the colors if we have more than 6 values

			for (int j = 0; j < i / 6; j++)
			{
				// Each completed cycle of six applies darker twice more. For example, i = 7 gives
				// k = 1, green darkened twice, and i = 13 gives green darkened four times.
				tintedColor = tintedColor.darker().darker();
			}
			
			renditions[i] = new com.zalberio.graphics.RenditionImpl();
			
			switch(geomType)
			{
				case Geometry.TYPE_POINT:
					// point geometry
					renditions[i].setValue(Rendition.SYMBOL_FOREGROUND, tintedColor);
					//Deal with MI Symbols font here.
					renditions[i].setValue(Rendition.FONT_FAMILY, "MapInfo Symbols");
	    			renditions[i].setValue(Rendition.SYMBOL_STRING, "$");
					break;
				case Geometry.TYPE_LINE:
					// line geometry
					renditions[i].setValue(Rendition.STROKE, tintedColor);
					break;
				default:
					renditions[i].setValue(Rendition.FILL, tintedColor);
					break;
			}
		}

		IndividualValueTheme individualValueTheme =
			new IndividualValueTheme(columnName, themeName);
		// counter keeps the renditions in step with the enumeration, which returns the elements in
		// the same order used to build them.
		int counter = 0;

		for (Enumeration enumeration = valueModel.elements(); enumeration.hasMoreElements();)
		{
			individualValueTheme.add (
				(Attribute)enumeration.nextElement(),
				renditions[counter]);
			counter++;
		}
			
		return individualValueTheme;
	}
	
	/**
	 * Uses the same color cycle as the feature version. Each value's rendition comes from
	 * LabelProperties.getDefaultLabelRendition with its symbol foreground set to the cycled color.
	 * That rendition is wrapped in a new LabelProperties before it is paired with the value.
	 */
	private IndividualValueLabelTheme createIndividualValueLabelTheme(
		String themeName,
		String columnName,
		Layer layer)
	{
		DefaultListModel valueModel = valuesPanel.getIncludeModel();
		int numItems = valueModel.size();
		Rendition[] renditions = new Rendition[numItems];
		Color tintedColor;

		for (int i = 0; i < numItems; i++)
		{
			int k = i % 6;

			tintedColor =
				new Color(
				(k == 0 || k == 3 || k == 4) ? 255 : 0,
				(k == 1 || k == 4 || k == 5) ? 255 : 0,
				(k == 2 || k == 3 || k == 5) ? 255 : 0);

			// tint the colors if we have more than 6 values

			for (int j = 0; j < i / 6; j++)
			{
				tintedColor = tintedColor.darker().darker();
			}
			
			layer.getLabelProperties();
			renditions[i] = LabelProperties.getDefaultLabelRendition();
			renditions[i].setValue(Rendition.SYMBOL_FOREGROUND, tintedColor);
			
		}

		IndividualValueLabelTheme individualValueLabelTheme =
			new IndividualValueLabelTheme(columnName, themeName);
		int counter = 0;

		for (Enumeration enumeration = valueModel.elements(); enumeration.hasMoreElements();)
		{
            LabelProperties labelProperties = new LabelProperties();
            labelProperties.setRendition(renditions[counter]);
			individualValueLabelTheme.add (
				(Attribute)enumeration.nextElement(),
				labelProperties);
			counter++;
		}
			
		return individualValueLabelTheme;

	}
}
