/*
 * Shows, in an HTML pane, metadata fetched from a servlet for the selected layer, and prints it as
 * plain text. layerSelected drives the flow: it posts the layer's schema and table names with the
 * current login through getMetadata, keeps the reply in the metadata field when it is an
 * SMMSMetadata, and renders it. That field is the state shared by the pane, printMetadata and the
 * print controls, which are enabled exactly when it is non-null.
 */
package edu.teltevex.CAST.GeoSurf.Metadata;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PrintSystem;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.event.LayerEvent;
import edu.teltevex.CAST.GeoSurf.event.LayerListener;
import edu.teltevex.CAST.polymap.Metadata.SMMSMetadata.SMMSMetadata;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel beside the layer list showing the FGDC metadata of the selected layer. The metadata is
 * fetched from the MetadataServlet (task=getMetadata, with the layer's metadataSchema,
 * spatialSchema and spatialTableName) as an {@link SMMSMetadata} object, shown as HTML and
 * printed as plain FGDC text.
 */
public class SMMSMetadataClient extends JPanel implements LayerListener, PreferencesListener {

	DBResourceBundle resource = new DBResourceBundle("STRINGS_LAYER_LISTER_CLIENT");
	JLabel metadataLabel = new JLabel("Metadata");
	JEditorPane metadataPane = new JEditorPane("text/html", "");
	JMenuItem printMetadataMenuItem = new JMenuItem("Print Metadata...");
	JButton printMetadataToolBarButton = new JButton();
	/**
	 * Set by layerSelected and cleared by layerUnselected; read by printMetadata and the public
	 * getter.
	 */
	SMMSMetadata metadata = null;

	public SMMSMetadataClient() {
		metadataPane.setEditable(false);
		setLayout(new BorderLayout());
		Box labelPanel = Box.createHorizontalBox();
		labelPanel.setPreferredSize(new Dimension(100, 25));
		labelPanel.add(Box.createHorizontalStrut(5));
		labelPanel.add(metadataLabel);
		labelPanel.add(Box.createHorizontalGlue());
		add(labelPanel, BorderLayout.NORTH);
		add(new JScrollPane(metadataPane), BorderLayout.CENTER);

		// One listener serves both the menu item and the toolbar button, so both print the same
		// way.
		ActionListener printListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printMetadata();
			}
		};
		printMetadataMenuItem.addActionListener(printListener);
		printMetadataToolBarButton.setIcon(new ImageIcon(SMMSMetadataClient.class.getResource("PrintMetadata.gif")));
		printMetadataToolBarButton.addActionListener(printListener);
		// Nothing is selected yet, so printing starts disabled; setupStrings then replaces the
		// English texts given above with the bundle's strings.
		setPrintEnabled(false);
		setupStrings();
	}

	public void setupStrings() {
		metadataLabel.setText(resource.getString("Metadata"));
		printMetadataMenuItem.setText(resource.getString("Print Metadata..."));
		printMetadataToolBarButton.setToolTipText(resource.getString("Print Metadata"));
	}

	void setPrintEnabled(boolean enabled) {
		printMetadataMenuItem.setEnabled(enabled);
		printMetadataToolBarButton.setEnabled(enabled);
	}

	public void layerSelected(LayerEvent event) {
		Hashtable layer = event.getLayer();
		// Cleared first so that a skipped or failed fetch leaves no earlier layer's metadata to
		// show or print.
		metadata = null;
		// A layer whose spatialTableName is "none" has no table to ask about, so no request is
		// sent and the pane ends up empty with printing disabled.
		if (layer != null && !"none".equals(layer.get("spatialTableName"))) {
			Object object = getMetadata(layer);
			// getMetadata returns null on any exception and may return some other object from the
			// server; anything that is not SMMSMetadata is logged and treated as no metadata.
			if (object instanceof SMMSMetadata) {
				metadata = (SMMSMetadata) object;
			} else {
				System.out.println("Error on server: " + object);
			}
		}
		metadataPane.setText(metadata == null ? "" : metadata.toFGDCHTMLString(""));
		// Puts the caret at the start so the pane shows the top of the new text.
		metadataPane.setCaretPosition(0);
		setPrintEnabled(metadata != null);
	}

	public void layerUnselected(LayerEvent event) {
		metadata = null;
		metadataPane.setText("");
		setPrintEnabled(false);
	}

	public void printMetadata() {
		if (metadata != null) {
			new PrintSystem().print(metadata.toFGDCString(""));
		}
	}

	public SMMSMetadata getMetadata() {
		return metadata;
	}

	/**
	 * Posts a URL-encoded form and returns the one serialized object the servlet answers with, or
	 * null on any exception. Each name and value is encoded on its own, so a value such as "a b&c"
	 * goes out as a+b%26c and cannot split a field.
	 */
	Object getMetadata(Hashtable layer) {
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		try {
			URLConnection connection = new URL(Configuration.getString("MetadataServlet")).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("getMetadata", "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("metadataSchema", "UTF-8") + "=" + URLEncoder.encode((String) layer.get("metadataSchema"), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("spatialSchema", "UTF-8") + "=" + URLEncoder.encode((String) layer.get("spatialSchema"), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("spatialTableName", "UTF-8") + "=" + URLEncoder.encode((String) layer.get("spatialTableName"), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Login.getLogin()), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("sessionCode", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(Login.getSessionCode()), "UTF-8"));
			// The body must be complete before getInputStream, which for an HTTP connection sends
			// the request and waits for the reply.
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			return inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Each close has its own catch, so a stream still null because the try stopped early,
			// or already closed, does not keep the others from closing.
			try { out.close(); } catch (Exception e) { }
			try { inObjStrm.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}

	public void preferencesChanged(PreferencesEvent event) {
		// A fresh bundle is built and every text is set again, so the label, menu item and tooltip
		// follow the new preferences.
		resource = new DBResourceBundle("STRINGS_LAYER_LISTER_CLIENT");
		setupStrings();
	}

	public JMenuItem getPrintMetadataMenuItem() {
		return printMetadataMenuItem;
	}

	public JButton getPrintMetadataToolBarButton() {
		return printMetadataToolBarButton;
	}
}
