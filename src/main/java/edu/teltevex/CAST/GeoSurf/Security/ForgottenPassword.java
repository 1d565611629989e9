/*
 * Handles the login window's forgotten-password action: a confirm dialog collects a login and an
 * e-mail address, request posts them to the security servlet, and the type of the reply decides
 * which message the user sees. It reads the login window's text field and resource bundle
 * directly, so it needs the Login passed in.
 */
package edu.teltevex.CAST.GeoSurf.Security;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Forgotten Password button of the login window: asks for the login or the e-mail address and
 * asks the SecurityServlet (task=forgotPassword) to send the password. The server's answer (a
 * message, or an Exception) is shown.
 */
public class ForgottenPassword implements ActionListener {

	Login login;
	/**
	 * Kept as fields, so an e-mail typed once is still there the next time the dialog opens.
	 */
	JTextField loginField = new JTextField(20);
	JTextField emailField = new JTextField(20);

	public ForgottenPassword(Login login) {
		this.login = login;
	}

	public void actionPerformed(ActionEvent event) {
		// Refilled from the login window on each opening, overwriting anything typed here before.
		loginField.setText(login.loginTextField.getText());
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 2));
		panel.add(new JLabel(login.resource.getString("Login:")));
		panel.add(loginField);
		panel.add(new JLabel(login.resource.getString("Email:")));
		panel.add(emailField);
		int option = JOptionPane.showConfirmDialog(login, panel, login.resource.getString("Forgotten Password"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		// Cancel, or closing the dialog, sends nothing.
		if (option != JOptionPane.OK_OPTION) {
			return;
		}
		Object result = request();
		// A String reply is shown as information, an Exception reply by its message as a warning,
		// and anything else, including the null from an unreachable server, as a communication
		// failure.
		if (result instanceof String) {
			JOptionPane.showMessageDialog(login, result, login.resource.getString("Forgotten Password"), JOptionPane.INFORMATION_MESSAGE);
		} else if (result instanceof Exception) {
			JOptionPane.showMessageDialog(login, ((Exception) result).getMessage(), login.resource.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(login, login.resource.getString("There has been server communication error. Try again later."),
					login.resource.getString("System Failure"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Returns the server's reply, or null when the server can't be reached. */
	Object request() {
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;
		try {
			URLConnection connection = new URL(Configuration.getString("SecurityServlet")).openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("forgotPassword", "UTF-8"));
			// Both texts go out as typed, empty ones included.
			out.writeBytes("&" + URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(loginField.getText(), "UTF-8"));
			out.writeBytes("&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(emailField.getText(), "UTF-8"));
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			return inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Each close is guarded alone, since any of the streams may still be null when the try
			// stopped early.
			try { out.close(); } catch (Exception e) { }
			try { inObjStrm.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}
}
