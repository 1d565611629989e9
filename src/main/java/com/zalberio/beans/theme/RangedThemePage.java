/*
 * Provides the wizard page where the user picks a range count, a distribution method and a
 * rounding step for a ranged theme. finishInitializing rebuilds the method and rounding choices
 * from the column statistics the wizard holds under "colstats". validatePage passes the choices to
 * Bucketer to get breakpoints, and to LinearRenditionSpreader to get one rendition per range
 * between the wizard's start and end renditions. The result is a RangedTheme under "theme" for the
 * feature wizard, or a RangedLabelTheme under "labeltheme" that is also added to the layer. The
 * rounded-down minimum is stored under "minval".
 */
package com.zalberio.beans.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.ColumnStatistics;
import com.zalberio.dp.util.Bucketer;
import com.zalberio.dp.util.LinearRenditionSpreader;
import com.zalberio.graphics.Rendition;
import com.zalberio.labeltheme.RangedLabelTheme;
import com.zalberio.mapj.LabelProperties;
import com.zalberio.mapj.Layer;
import com.zalberio.theme.RangedTheme;
import com.zalberio.util.RoundOff;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RangedThemePage
	extends ThemeWizardPage
{
	private static final ResourceBundle strings =
		ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");
	private static final String breakpointsErrorMessage =
		strings.getString("Unable_to_compute_breakpoints");
	private static final String breakpointsErrorTitle =
		strings.getString("Error_Computing_Breakpoints");
	/**
	 * The order of this array matters. The selected index is passed to Bucketer as the method
	 * code, and non-numeric columns are offered only the first two entries.
	 */
	private static final String[] distributionMethods =
		{strings.getString("Equal_Range"),
		strings.getString("Equal_Count"),
		strings.getString("Standard_Deviation")};
    JLabel rangeCountLabel = new JLabel(strings.getString("Number_of_Ranges"));
    JComboBox rangeCountBox = new JComboBox();
    JLabel distributionMethodLabel = new JLabel(strings.getString("Distribution_Method"));
    JComboBox distributionMethodBox = new JComboBox();
    JLabel roundByLabel = new JLabel(strings.getString("Round_By"));
    JComboBox roundByBox = new JComboBox();

	public RangedThemePage(
		String name,
		String title,
		int pageWidth,
		String backTarget,
		String nextTarget) {

		super(name, title, pageWidth, backTarget, nextTarget);

		// Manually lay out the components in three label/combo box rows

		GridBagConstraints gc = new GridBagConstraints();
		Insets leftInsets = new Insets(3, 5, 3, 0);
		Insets rightInsets = new Insets(3, 0, 3, 5);
		this.setLayout(new GridBagLayout());

		gc.anchor = GridBagConstraints.WEST;

		// first row

		gc.gridwidth = 1;
		gc.insets = new Insets(5, 5, 3, 0);
        this.add(rangeCountLabel, gc);

		// spacer

        this.add(Box.createHorizontalStrut(10));

		// last item

        gc.gridwidth = GridBagConstraints.REMAINDER;
		// REMAINDER makes the combo box the last cell of its row, so the next add starts a new
		// row.
		gc.insets = new Insets(5, 0, 3, 5);
		// Offers 2 through 16 ranges; index 3 selects 5 by default.
		for (int i = 2; i < 17; i++)
		{
			rangeCountBox.addItem(new Integer(i));
		}
		rangeCountBox.setSelectedIndex(3);
		rangeCountBox.setMaximumRowCount(5);
        this.add(rangeCountBox, gc);

		// Next row

		gc.gridwidth = 1;
		gc.insets = leftInsets;
        this.add(distributionMethodLabel, gc);

		// spacer

        this.add(Box.createHorizontalStrut(10));

		// last item

        gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = rightInsets;
        this.add(distributionMethodBox, gc);

		// last row

		gc.gridwidth = 1;
		gc.insets = new Insets(3, 5, 5, 0);
        this.add(roundByLabel, gc);

		// spacer

        this.add(Box.createHorizontalStrut(10));

		// last item

        gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(3, 0, 5, 5);
        this.add(roundByBox, gc);

		this.setName("Specify Data Distribution Information");
        rangeCountBox.setName("Number of Ranges:");
        distributionMethodBox.setName("Distribution Method:");
        roundByBox.setName("Round By:");
	}

	public void finishInitializing(Wizard2 wizard2) {

		ColumnStatistics colStats = (ColumnStatistics) wizard2.getValue("colstats");
		Attribute minVal = colStats.getMin();
		boolean isNumeric = minVal.isNumeric();

		// Standard deviation is offered only for numeric columns. Index 1, Equal Count, is the
		// default either way.
		int numMethods = isNumeric ? 3 : 2;
		// Both boxes are rebuilt on every call, so their old items are removed first.
		if (distributionMethodBox.getItemCount() > 0)
		{
			distributionMethodBox.removeAllItems();
		}
		for (int i = 0; i < numMethods; i++)
		{
			distributionMethodBox.addItem(distributionMethods[i]);
		}
		distributionMethodBox.setSelectedIndex(1);

		if (roundByBox.getItemCount() > 0)
		{
			roundByBox.removeAllItems();
		}
		// The options are 1, then 10, 100 and so on while the step is still below the value range.
		// For example, min 3 and max 2500 give a range of 2497 and the options 1, 10, 100, 1000.
		// Item index n stands for a step of 10 to the n, and validatePage relies on that.
		roundByBox.addItem(new Integer(1));
		if (isNumeric)
		{
			double min = minVal.getScalar();
			double max = colStats.getMax().getScalar();
			double range = max-min;
			double i = 10;
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(0);
			while (range > i)
			{
				roundByBox.addItem(nf.format(i));
				i *= 10;
			}
		}
		// The default is the third option from the end, or the first when there are fewer than
		// three. With the options 1, 10, 100, 1000 that is index 1, a step of 10.
		int defaultIndex = Math.max(0, roundByBox.getItemCount()-3);
		roundByBox.setSelectedIndex(defaultIndex);

		if (roundByBox.getItemCount() > 3)
		{
			roundByBox.setMaximumRowCount(3);
		}

		// A non-numeric column keeps only the single option 1, and both controls are disabled.
		roundByLabel.setEnabled(isNumeric);
		roundByBox.setEnabled(isNumeric);
		
		if (((ThemeWizardType)wizard2.getValue("wizardtype")).equals(ThemeWizardType.label))
		{
			wizard2.enableNextButton(false);
			wizard2.enableFinishButton(true);
		}
	}

	public boolean validatePage(
		Wizard2 wz2) {

		try
		{
			// The cast holds because only Integers are added to rangeCountBox.
			int numRanges = ((Integer)rangeCountBox.getSelectedItem()).intValue();
			int distributionMethod = distributionMethodBox.getSelectedIndex();
			int roundByExponent = roundByBox.getSelectedIndex();
			// Turns the rounding index back into its step, so index 2 gives 10 to the 2, which is
			// 100. Any exception in this block is caught, shown as a breakpoint error, and makes
			// the method return false.
			int roundByValue = (int)Math.pow(10, roundByExponent);
			RoundOff roundOff = new RoundOff(new Attribute(roundByValue));
			ColumnStatistics colStats = (ColumnStatistics)wz2.getValue("colstats");
	
			Vector breakpoints =
				Bucketer.computeDistribution(
				numRanges,
				colStats,
				distributionMethod,
				roundOff);
	
			Vector colorScheme =
				LinearRenditionSpreader.spread(
				numRanges,
				(Rendition)wz2.getValue("startrend"),
				(Rendition)wz2.getValue("endrend"));
	
			String columnName = (String)wz2.getValue("colname");
			String themeName = (String)wz2.getValue("themename");
		
			if (!((ThemeWizardType)wz2.getValue("wizardtype")).equals(ThemeWizardType.feature))
			{
				Layer activeLayer = (Layer)wz2.getValue("layer");
				Vector labelProperties = new Vector();
				LabelProperties labelProps = null;
				
				// The label branch expects spread to return at least numRanges renditions, one
				// LabelProperties per range.
				for (int i = 0; i < numRanges; i++)
				{
					labelProps = new LabelProperties();
					labelProps.setRendition((Rendition)colorScheme.elementAt(i));
					labelProperties.add(labelProps);
				}
				
				RangedLabelTheme rangedLabelTheme = 
					new RangedLabelTheme(columnName, breakpoints, labelProperties, themeName);
					
				wz2.setValue("labeltheme", rangedLabelTheme);
				
				activeLayer.getLabelThemeList().add(rangedLabelTheme);
			}
			else
			{
				RangedTheme theme =
					new RangedTheme(
					columnName,
					breakpoints,
					colorScheme,
					themeName);
		
				wz2.setValue("theme", theme);
			}
			
			wz2.setValue("minval", roundOff.roundDown(colStats.getMin()));
		}
		catch (Exception exception)
		{
            exception.printStackTrace();
			JOptionPane.showMessageDialog(
				this,
				breakpointsErrorMessage,
				breakpointsErrorTitle,
				JOptionPane.WARNING_MESSAGE);
			return false;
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
    
}
