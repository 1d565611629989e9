/*
 * Keeps the credentials from the last verified sign-in and, each time its menu item or toolbar
 * button is used, asks the report servlet for the user's report and shows it in a non-modal text
 * dialog. authenticationVerified must run first for the request to carry real credentials; before
 * that, login and sessionCode are null and String.valueOf sends the text "null" for each.
 * getReport returns either the server's object or the exception caught while asking, and
 * actionPerformed shows the exception's message or the object's text.
 */
package edu.teltevex.CAST.GeoSurf.Report;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * "View Report": a window with the signed-in user's report (the download jobs the server holds
 * for this user), as text from the ReportServlet (task=getUserReport).
 */
public class UserReportClient implements AuthenticationListener, PreferencesListener, ActionListener {

	DBResourceBundle resource = new DBResourceBundle("STRINGS_GEOSURF_CLIENT");
	/**
	 * Non-modal (false), so the main window stays usable while the report is open; it is built
	 * once and reused.
	 */
	JDialog dialog;
	JTextArea reportTextArea = new JTextArea(20, 60);
	JButton closeButton = new JButton("Close");
	JMenuItem viewReportMenuItem = new JMenuItem("View User Report...");
	JButton viewReportToolBarButton = new JButton();
	String login = null;
	String sessionCode = null;

	public UserReportClient(Frame owner) {
		dialog = new JDialog(owner, false);
		reportTextArea.setEditable(false);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(new JScrollPane(reportTextArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(closeButton);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hides rather than disposes, so the next opening reuses the same dialog.
				dialog.setVisible(false);
			}
		});
		// pack sizes the dialog from the 20-row, 60-column text area before it is centered on the
		// owner.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		viewReportToolBarButton.setIcon(new ImageIcon(UserReportClient.class.getResource("ViewReport.gif")));
		viewReportMenuItem.addActionListener(this);
		viewReportToolBarButton.addActionListener(this);
		setupStrings();
	}

	public void setupStrings() {
		dialog.setTitle(resource.getString("User Report"));
		closeButton.setText(resource.getString("Close"));
		viewReportMenuItem.setText(resource.getString("View User Report..."));
		viewReportToolBarButton.setToolTipText(resource.getString("View User Report"));
	}

	public void authenticationVerified(AuthenticationEvent event) {
		// Stored for every later report request; a new sign-in overwrites them.
		login = event.getLogin();
		sessionCode = event.getSessionCode();
	}

	/** Fetches the report anew each time it is opened. */
	public void actionPerformed(ActionEvent event) {
		Object report = getReport();
		// Covers both an exception caught in getReport and one the server sent back; either way
		// only its message is shown.
		if (report instanceof Exception) {
			reportTextArea.setText(((Exception) report).getMessage());
		} else {
			// String.valueOf shows a null reply as the text null instead of throwing.
			reportTextArea.setText(String.valueOf(report));
		}
		reportTextArea.setCaretPosition(0);
		dialog.setVisible(true);
	}

	public String getReportText() {
		return reportTextArea.getText();
	}

	Object getReport() {
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		try {
			URLConnection connection = new URL(Configuration.getString("ReportServlet")).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("getUserReport", "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(login), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("sessionCode", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(sessionCode), "UTF-8"));
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			return inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// Returns the exception itself rather than null, so actionPerformed can show why the
			// request failed.
			return e;
		} finally {
			try { out.close(); } catch (Exception e) { }
			try { inObjStrm.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}

	public void preferencesChanged(PreferencesEvent event) {
		// Rebuilds the bundle and reapplies the dialog title, button, menu item and tooltip texts.
		resource = new DBResourceBundle("STRINGS_GEOSURF_CLIENT");
		setupStrings();
	}

	public JMenuItem getViewReportMenuItem() {
		return viewReportMenuItem;
	}

	public JButton getViewReportToolBarButton() {
		return viewReportToolBarButton;
	}
}
