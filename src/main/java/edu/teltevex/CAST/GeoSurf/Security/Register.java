/*
 * Handles the login window's register action: it builds a form from the parallel FIELDS and LABELS
 * arrays plus two password fields, checks that both passwords match, and posts everything to the
 * security servlet. A reply of "done" copies the new login into the login window; an Exception
 * reply shows its message, and any other reply, including the null from an unreachable server,
 * shows a communication error.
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
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Register button of the login window: asks for the new user's data and sends it to the
 * SecurityServlet (task=register). The server answers "done" or an Exception whose message is
 * shown.
 */
public class Register implements ActionListener {

	/** Names sent to the server, in the order of the form; the labels are the keys of STRINGS_LOGIN. */
	static final String[] FIELDS = { "login", "firstName", "lastName", "email", "company", "phoneNumber",
			"address1", "address2", "city", "state", "country", "zipCode" };
	/**
	 * Must keep the length and order of FIELDS, since index i pairs a label with the text field
	 * and form name at the same index; "Address:" appears twice, for address1 and address2.
	 */
	static final String[] LABELS = { "Login:", "First Name:", "Last Name:", "Email:", "Company:", "Phone Number:",
			"Address:", "Address:", "City:", "State:", "Country:", "Zip Code:" };

	Login login;
	/**
	 * One field per FIELDS entry, made once in the constructor, so typed values survive a failed
	 * attempt and the form reopens filled in.
	 */
	JTextField[] textFields = new JTextField[FIELDS.length];
	JPasswordField passwordField = new JPasswordField();
	JPasswordField confirmPasswordField = new JPasswordField();

	public Register(Login login) {
		this.login = login;
		for (int i = 0; i < FIELDS.length; i++) {
			textFields[i] = new JTextField(20);
		}
	}

	public void actionPerformed(ActionEvent event) {
		// Two rows more than FIELDS for the password and its confirmation: 12 fields give a 14 by
		// 2 grid.
		JPanel panel = new JPanel(new GridLayout(FIELDS.length + 2, 2, 5, 2));
		for (int i = 0; i < FIELDS.length; i++) {
			panel.add(new JLabel(login.resource.getString(LABELS[i])));
			panel.add(textFields[i]);
			// The password rows go right after the login row, so the form reads login, password,
			// confirm, then the rest.
			if (i == 0) {
				panel.add(new JLabel(login.resource.getString("Password:")));
				panel.add(passwordField);
				panel.add(new JLabel(login.resource.getString("Confirm Password:")));
				panel.add(confirmPasswordField);
			}
		}
		int option = JOptionPane.showConfirmDialog(login, panel, login.resource.getString("Register"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			return;
		}
		// The two passwords are compared as strings; on a mismatch nothing is sent.
		if (!new String(passwordField.getPassword()).equals(new String(confirmPasswordField.getPassword()))) {
			JOptionPane.showMessageDialog(login, login.resource.getString("The password and the confirm password do not mach."),
					login.resource.getString("Password Mismatch"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		Object result = register();
		if ("done".equals(result)) {
			// Prefills the login window with the login just registered.
			login.loginTextField.setText(textFields[0].getText());
			JOptionPane.showMessageDialog(login, login.resource.getString("Registration complete"),
					login.resource.getString("Register"), JOptionPane.INFORMATION_MESSAGE);
		} else if (result instanceof Exception) {
			JOptionPane.showMessageDialog(login, ((Exception) result).getMessage(),
					login.resource.getString("Warning"), JOptionPane.WARNING_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(login, login.resource.getString("There has been server communication error. Try again later."),
					login.resource.getString("System Failure"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Sends the form to the server; returns its reply, or null when the server can't be reached. */
	Object register() {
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
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("register", "UTF-8"));
			// The password goes first, then each FIELDS name with the text of its field, in array
			// order; the confirmation is not sent.
			out.writeBytes("&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(new String(passwordField.getPassword()), "UTF-8"));
			for (int i = 0; i < FIELDS.length; i++) {
				out.writeBytes("&" + URLEncoder.encode(FIELDS[i], "UTF-8") + "=" + URLEncoder.encode(textFields[i].getText(), "UTF-8"));
			}
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			return inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try { out.close(); } catch (Exception e) { }
			try { inObjStrm.close(); } catch (Exception e) { }
			try { in.close(); } catch (Exception e) { }
		}
	}
}
