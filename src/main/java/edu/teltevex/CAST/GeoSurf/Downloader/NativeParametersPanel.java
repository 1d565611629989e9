/*
 * A parameters panel for native-format downloads that only asks for an email address, filled in by
 * default from the user's stored preferences. getURLSubString sends fixed native values for type,
 * clip mode, coordinate system and format, plus the encoded email. Labels come from the bundle
 * that DownloadDialog holds at the moment this panel is built.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class NativeParametersPanel extends ParametersPanel {

	JTextField emailTextField = new JTextField();

	JLabel emailLabel = new JLabel();

	JLabel mainLabel = new JLabel();

	String email = new String();

	Preferences preferences = null;

	/**
	 * This is a copy of the reference made at construction, so setupStrings here uses the bundle
	 * that was current when the panel was built.
	 */
	ResourceBundle downloaderStrings = DownloadDialog.downloaderStrings;

	public NativeParametersPanel(Preferences p) {
		preferences = p;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		GridBagLayout gridBag = new GridBagLayout();
		this.setLayout(gridBag);
		// The size comes from the default in ParametersPanel.
		this.setSize(dimension);

		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.CENTER;
		gBC.insets = new Insets(0, 0, 75, 0);
		gridBag.setConstraints(mainLabel, gBC);
		mainLabel.setFont(new Font("Dialog", 1, 20));
		mainLabel.setText(downloaderStrings.getString("Native Parameters"));

		gBC.gridy = 1;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(30, 0, 0, 0);
		gridBag.setConstraints(emailLabel, gBC);
		emailLabel.setFont(new Font("Dialog", 1, 12));
		emailLabel.setText(downloaderStrings.getString("Email Address"));

		emailTextField.setPreferredSize(new Dimension(260, 25));
		// GridBagLayout gives empty rows no height, so row 9 sits directly below the label in row
		// 1.
		gBC.gridy = 9;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0, 0, 150, 0);
		gridBag.setConstraints(emailTextField, gBC);
		// Without preferences, the field starts empty. With them, it expects a "User Information"
		// entry whose "email" value is a String.
		if (preferences != null) {
			emailTextField.setText((String) preferences.getData(
					"User Information").get("email"));
		} else {
			emailTextField.setText(email);
		}

		this.add(mainLabel);
		this.add(emailLabel);
		this.add(emailTextField);

	}

	public String getURLSubString() {
		String returnString = new String();
		try {
			returnString = new String("type="
					+ "native"
					+ "&clipmode="
					+ "native"
					+ "&coordsys="
					+ "native"
					+ "&format="
					+ "native"
					+ "&"
					+ "email="
					+ URLEncoder.encode(emailTextField.getText(), "UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// This is empty if encoding failed.
		return returnString;
	}

	public void setupStrings() {
		mainLabel.setText(downloaderStrings.getString("Native Parameters"));
		emailLabel.setText(downloaderStrings.getString("Email Address"));
	}
}
