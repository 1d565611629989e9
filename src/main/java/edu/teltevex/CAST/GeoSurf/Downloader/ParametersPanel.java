/*
 * Base for the download panels: a default size and a query fragment.
 */
package edu.teltevex.CAST.GeoSurf.Downloader;

import java.awt.Dimension;

import javax.swing.JPanel;

public abstract class ParametersPanel extends JPanel {
	Dimension dimension = new Dimension(400, 361);

	public abstract String getURLSubString();
}
