package com.zalberio.beans.theme;

import com.zalberio.beans.tools.IconLoader;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Page to determine what type of theme (feature or label) is desired.
 */
public class ChooseWizardTypePage extends ThemeWizardPage {

	private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.beans.theme.AddThemeStrings");

	/**
	 * Icons are loaded relative to this class.
	 */
	private final Icon featureIcon = IconLoader.create("/images/featuretheme.gif", this.getClass());
	private final Icon labelIcon = IconLoader.create("/images/labeltheme.gif", this.getClass());

	JRadioButton featureButton = new JRadioButton(strings.getString("use_feature_theme_wizard"),true);
	JRadioButton labelButton = new JRadioButton(strings.getString("use_label_theme_wizard"),false);

	/**
	 * Constructor.
	 * @param id The unique identifier of this page
	 * @param caption The caption to display in the wizard
	 * @param position The integer position of this page
	 * @param next Name of the next page to traverse to (can be null)
	 * @param previous Name of the previous page to traverse to (can be null)
	 */
	public ChooseWizardTypePage(String id, String caption, int position, String next, String previous) {
		super(id, caption, position, next, previous);

		JPanel ftp = new JPanel(new FlowLayout());
		JPanel ltp = new JPanel(new FlowLayout());

		JLabel fi = new JLabel();
		JLabel li = new JLabel();

		// The group makes the two options exclusive; the feature option starts selected.
		ButtonGroup bg = new ButtonGroup();

		fi.setIcon(featureIcon);
		li.setIcon(labelIcon);

		GridBagConstraints rightGbc = new GridBagConstraints();
		int mE = 5;

		setLayout(new GridBagLayout());

		ftp.add(fi);
		ftp.add(featureButton);
		bg.add(featureButton);
		rightGbc.anchor = GridBagConstraints.WEST;
		rightGbc.gridwidth = GridBagConstraints.REMAINDER;
		rightGbc.insets = new Insets(1,mE,1,mE);
		add(ftp,rightGbc);
		// A 75 pixel vertical gap between the two options.
		add(Box.createVerticalStrut(75));

		ltp.add(li);
		ltp.add(labelButton);
		bg.add(labelButton);
		rightGbc.insets = new Insets(5,mE,1,mE);
		add(ltp,rightGbc);

		setName("Choose Theme Wizard");
		featureButton.setName("Add Feature Theme");
		labelButton.setName("Add Label Theme");
	}

	public void actionPerformed(ActionEvent ae) {

	}

	/**
	 * Always accepts. It replaces the featurelabel type stored by Wizard2 with feature or label,
	 * which LayerColumnPage.setPageLinks compares against feature to pick the next page.
	 */
	public boolean validatePage(Wizard2 wizard) {
		if (featureButton.isSelected()) {
			wizard.setValue(Wizard2.WIZARD_TYPE,ThemeWizardType.feature);
		} else {
			wizard.setValue(Wizard2.WIZARD_TYPE,ThemeWizardType.label);
		}
		return true;
	}

}
