package com.zalberio.beans.theme;

import com.zalberio.dp.Attribute;
import com.zalberio.legend.IndividualValueThemeLegend;
import com.zalberio.legend.RangedThemeLegend;
import com.zalberio.mapj.Layer;
import com.zalberio.theme.IndividualValueTheme;
import com.zalberio.theme.RangedTheme;
import com.zalberio.theme.Theme;
import com.zalberio.theme.ThemeImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Last page of the Add Theme wizard.
 * Presents a preview of the theme to be created
 * based on all the selections made in previous pages.
 * @see ThemeWizardPage
 */
public class LegendPreviewPage extends ThemeWizardPage implements ActionListener {

	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

	private static final Dimension previewSize = new Dimension(180,180);

	JPanel previewPanel = new JPanel(new BorderLayout());
	JScrollPane legendScroll = new JScrollPane();

	Theme theme;

	/**
	 * Constructor.
	 * @param id The unique identifier of this page
	 * @param caption The caption to display in the wizard
	 * @param position The integer position of this page
	 * @param next Name of the next page to traverse to (can be null)
	 * @param previous Name of the previous page to traverse to (can be null)
	 */
	public LegendPreviewPage(String id, String caption, int position, String next, String previous) {
		super(id, caption, position, next, previous);

		setLayout(new BorderLayout());

		GridBagConstraints rightGbc = new GridBagConstraints();
		rightGbc.anchor = GridBagConstraints.WEST;
		rightGbc.gridwidth = GridBagConstraints.REMAINDER;
		rightGbc.insets = new Insets(5,5,1,5);
		JPanel createPanel = new JPanel(new GridBagLayout());
		createPanel.add(new JLabel(strings.getString("Preview")),rightGbc);
		rightGbc.insets = new Insets(1,5,5,5);
		previewPanel.setPreferredSize(previewSize);
		previewPanel.add(legendScroll,BorderLayout.CENTER);
		createPanel.add(previewPanel,rightGbc);
		add(createPanel,BorderLayout.CENTER);

		setName("Legend Preview Individual");
	}

	public void actionPerformed(ActionEvent ae) {

	}

	/**
	 * Called when page is first traversed to, to set up the theme legend.
	 */
	public void finishInitializing(Wizard2 wizard) {
		// Drops the scroll pane added by the constructor or by an earlier visit, so coming back to
		// this page replaces the preview instead of stacking a second one.
		previewPanel.remove(legendScroll);
		// getIntValue throws NullPointerException if THEME_TYPE was never stored; a value other
		// than the two cases leaves theme and legendScroll as they were.
		switch (wizard.getIntValue(Wizard2.THEME_TYPE)) {
			case Wizard2.RANGED_THEME: {
				RangedTheme thm = (RangedTheme) wizard.getValue(Wizard2.THEME);
				Hashtable metaHash = new Hashtable();
				Attribute minVal = (Attribute) wizard.getValue(Wizard2.MIN_VALUE);
				// The ranged default legend reads the minimum from this metadata under "minvalue";
				// Hashtable rejects null values, so an unset MIN_VALUE throws here.
				metaHash.put("minvalue",minVal);
				RangedThemeLegend legend = (RangedThemeLegend) thm.createDefaultLegend(metaHash);
				((ThemeImpl) thm).setLegend(legend);
				legendScroll = new JScrollPane(legend);
				theme = thm;
				// Back from the preview returns to the page that built this kind of theme.
				setPreviousPageName("breakpoints");
				break;
			}
			case Wizard2.INDIVIDUAL_VALUES_THEME: {
				IndividualValueTheme thm = (IndividualValueTheme) wizard.getValue(Wizard2.THEME);
				IndividualValueThemeLegend legend = (IndividualValueThemeLegend) thm.createDefaultLegend(null);
				((ThemeImpl) thm).setLegend(legend);
				legendScroll = new JScrollPane(legend);
				theme = thm;
				// Individual-value themes go back to the value selection page.
				setPreviousPageName("selectvalues");
				break;
			}
		}
		previewPanel.add(legendScroll);
		// Re-lays out the panel after its child was swapped.
		previewPanel.validate();
	}

	/**
	 * Inserts the theme into the specified layer of the wizard and returns.
	 */
	public boolean validatePage(Wizard2 wizard) {
		Layer lyr = (Layer) wizard.getValue(Wizard2.LAYER);
		// Index 0 puts the new theme at the head of the layer's theme list.
		lyr.getThemeList().insert(theme,0);
		return true;
	}

}
