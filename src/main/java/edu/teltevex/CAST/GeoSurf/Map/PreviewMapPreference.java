/*
 * Builds a Swing preferences tab with three check boxes for the preview map: show background
 * layers, show element information, and reproject. It keeps the settings in three boolean fields
 * that sit between the check boxes and a map servlet. load fetches the values from the servlet
 * into the fields and then onto the check boxes. save copies the check boxes into the fields and
 * posts them back. restore re-shows the fields, and getData hands them to other code. All servlet
 * traffic goes through getWebObject, which posts form-encoded parameters and reads back one
 * serialized Java object.
 */
package edu.teltevex.CAST.GeoSurf.Map;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/** PreviewMapPreference is the preferences panel for showing preferences of the preview map.
  */
public class PreviewMapPreference extends JPanel implements PreferencesPanel, PreferencesListener {
	/**
	 * Identifier returned by getPanelIdentification.
	 */
	public static String PANEL_IDENTIFICATION = "previewMapPreference";

	/**
	 * Keys used only in the table built by getData; the servlet uses "showInformation" rather than
	 * "showElementInformation" for the second setting.
	 */
	public static String SHOW_BACKGROUND = "showBackground";
	public static String SHOW_ELEMENT_INFORMATION = "showElementInformation";
	public static String WITH_REPROJECTION = "withReprojection";

	/**
	 * Last loaded or saved values; they differ from the check boxes while the user has unsaved
	 * edits.
	 */
	boolean showBackground = false;
	boolean showElementInformation = false;
	boolean withReprojection = false;

	JCheckBox showBackgroundCheckBox;
	JCheckBox showElementInformationCheckBox;
	JCheckBox withReprojectionCheckBox;

	DBResourceBundle resource = new DBResourceBundle("STRINGS_PREVIEW_MAP_PREFERENCE");

//================================================================================
// constructor
//================================================================================
	public PreviewMapPreference() {
		// Nested boxes: glue on both sides of the column centers it, the vertical glue keeps the
		// check boxes at the top, and 15-pixel struts frame everything.
		Box left = Box.createVerticalBox();

		Box top = Box.createHorizontalBox();
		top.add(Box.createHorizontalGlue());
		left.add(top);

		Box checkBoxes = Box.createVerticalBox();
//--------------------------------------------------------------------------------
// show background
//--------------------------------------------------------------------------------
		showBackgroundCheckBox = new JCheckBox("Show background layers");
		// Each check box sits in its own horizontal box with trailing glue, so the labels stay
		// left-aligned inside the centered column.
		Box tempBox = Box.createHorizontalBox();
		tempBox.add(showBackgroundCheckBox);
		tempBox.add(Box.createHorizontalGlue());
		checkBoxes.add(tempBox);
//--------------------------------------------------------------------------------
// show element information
//--------------------------------------------------------------------------------
		showElementInformationCheckBox = new JCheckBox("Show element information");
		tempBox = Box.createHorizontalBox();
		tempBox.add(showElementInformationCheckBox);
		tempBox.add(Box.createHorizontalGlue());
		checkBoxes.add(tempBox);
//--------------------------------------------------------------------------------
// with reprojection
//--------------------------------------------------------------------------------
		withReprojectionCheckBox = new JCheckBox("Reproject preview map");
		tempBox = Box.createHorizontalBox();
		tempBox.add(withReprojectionCheckBox);
		tempBox.add(Box.createHorizontalGlue());
		checkBoxes.add(tempBox);

		left.add(checkBoxes);

		left.add(Box.createVerticalGlue());

		Box body = Box.createHorizontalBox();
		body.add(Box.createHorizontalGlue());
		body.add(left);
		body.add(Box.createHorizontalGlue());

		int inset = 15;
		Box main = Box.createHorizontalBox();
		main.add(Box.createHorizontalStrut(inset));
		main.add(body);
		main.add(Box.createHorizontalStrut(inset));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(inset));
		add(main);
		add(Box.createVerticalStrut(inset));

		// Replaces the labels set above; the element check box ends up reading "Show feature
		// information".
		setupStrings();
		setVisible(true);
	}

	/**
	 * Sets the fixed English check box labels; preferencesChanged calls it again.
	 */
	public void setupStrings() {
		showBackgroundCheckBox.setText("Show background layers");
		showElementInformationCheckBox.setText("Show feature information");
		withReprojectionCheckBox.setText("Reproject preview map");
	}

	/**
	 * Pushes the stored booleans onto the check boxes without reading anything back.
	 */
	public void setGUIState() {
		showBackgroundCheckBox.setSelected(showBackground);
		showElementInformationCheckBox.setSelected(showElementInformation);
		withReprojectionCheckBox.setSelected(withReprojection);
	}

//================================================================================
// PreferencesPanel method
//================================================================================

	public void load(String login, String sessionCode) {
		Hashtable parametersOut = new Hashtable();
		parametersOut.put("login", login);
		parametersOut.put("sessionCode", sessionCode);
		parametersOut.put("task", "loadPreferences");
		// A null result, such as after a connection error, matches neither branch, so the fields
		// keep their old values and setGUIState still runs.
		Object object = getWebObject(Configuration.getString("MapServlet"), parametersOut);
		if (object instanceof Hashtable) {
			Hashtable parametersIn = (Hashtable)object;
			// The servlet reply must map each key to a Boolean for these casts and unboxings.
			showBackground = ((Boolean) parametersIn.get("showBackground")).booleanValue();
			showElementInformation = ((Boolean) parametersIn.get("showInformation")).booleanValue();
			withReprojection = ((Boolean) parametersIn.get("withReprojection")).booleanValue();
		} else if (object instanceof Exception) {
			System.out.println("Preview map preferences not loaded.");
			Exception e = (Exception)object;
			e.printStackTrace();
		}
		setGUIState();
	}

	public void save(String login, String sessionCode) {
		Hashtable parameters = new Hashtable();
		// The fields are updated before the request, so getData and restore reflect the new
		// choices even if the servlet call then fails.
		showBackground = showBackgroundCheckBox.isSelected();
		showElementInformation = showElementInformationCheckBox.isSelected();
		withReprojection = withReprojectionCheckBox.isSelected();
		parameters.put("login", login);
		parameters.put("sessionCode", sessionCode);
		parameters.put("task", "savePreferences");
		parameters.put("showBackground", new Boolean(showBackground));
		parameters.put("showInformation", new Boolean(showElementInformation));
		parameters.put("withReprojection", new Boolean(withReprojection));
		// Only an Exception object sent back by the servlet is reported here; local errors are
		// printed inside getWebObject, which then returns null.
		Object object = getWebObject(Configuration.getString("MapServlet"), parameters);
		if (object instanceof Exception) {
			System.out.println("Preview map preferences not saved.");
			Exception e = (Exception)object;
			e.printStackTrace();
		}
	}

	/**
	 * Discards unsaved check box edits by re-showing the last loaded or saved values.
	 */
	public void restore(String login, String sessionCode) {
		setGUIState();
	}

	/**
	 * Builds a new table each call from the stored fields, not from the check boxes.
	 */
	public Hashtable getData() {
		Hashtable hashTable = new Hashtable();
		hashTable.put(SHOW_BACKGROUND, new Boolean(showBackground));
		hashTable.put(SHOW_ELEMENT_INFORMATION, new Boolean(showElementInformation));
		hashTable.put(WITH_REPROJECTION, new Boolean(withReprojection));
		return hashTable;
	}

	public String getTabTitle() {
		// Looks up the title in the resource bundle under the key "Preview Map".
		return resource.getString("Preview Map");
	}

	public String getPanelIdentification() {
		return PANEL_IDENTIFICATION;
	}

//================================================================================
// other methods
//================================================================================
	public Object getWebObject(String urlString, Hashtable parameters) {
		Object object = null;
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inStream = null;
		try {
			// construct a URL and open a connection to it
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// Output is turned on so the parameters travel as a POST body, and caching is off so
			// each request reaches the servlet.
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

			// set up the output stream
			out = new DataOutputStream(connection.getOutputStream());

			// send the command as a string
			Enumeration keys = parameters.keys();
			// The separator is empty before the first pair and "&" afterwards; for example, login
			// "a b" and task "x" give "login=a+b&task=x", with the pair order set by the
			// Hashtable's enumeration.
			String amp = "";
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				// Each value is sent as its toString, so a Boolean goes out as "true" or "false".
				String value = parameters.get(key).toString();
				out.writeBytes(amp);
				out.writeBytes(URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8"));
				amp = "&";
			}
			out.flush();
			// The request body must be closed before the response stream is opened.
			out.close();

			// set up the input stream
			inStream = new ObjectInputStream(in = connection.getInputStream());

			// receive the object from the servlet
			object = inStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each close has its own try, so a stream that is null because an earlier step failed,
			// or one that was already closed, does not stop the others from closing.
			try { out.close(); } catch(Exception e) {}
			try { inStream.close(); } catch(Exception e) {}
			try { in.close(); } catch(Exception e) {}
		}
		return object;
	}

	/**
	 * Only the labels are refreshed; the stored values and check box states are left as they are.
	 */
	public void preferencesChanged(PreferencesEvent event) {
		setupStrings();
	}

	public static void main(String[] argv) {
		// The configuration is created first, since load and save read the servlet address from
		// it.
		new Configuration("client.config");
		new PreviewMapPreference();

	}
}
