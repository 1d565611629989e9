package com.zalberio.beans.addlayer;

import java.util.Properties;

/**
 * The Add Layer Wizard's settings: the data sources and their pages, the
 * default and most recently used control values, read from and stored to
 * the addlayerwizard properties file.
 */
public class WizardSettingsProperties extends Properties {

	/**
	 * Starts empty, with no default Properties behind it.
	 */
	public WizardSettingsProperties() {
		super();
	}
}
