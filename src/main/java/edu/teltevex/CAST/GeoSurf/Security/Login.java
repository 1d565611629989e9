/*
 * Shows a login window that posts the user's credentials to the security servlet named in the
 * configuration and reads back one serialized object. A Hashtable reply hides the window, records
 * the login and session code in static fields and passes the table to authentication listeners. An
 * Exception reply instead shows a dialog chosen by its message text. The static login and session
 * code are later used by getUserDatum for lookups and by a shutdown-hook Logout thread that ends
 * the session when the JVM exits. Closing the window notifies exit listeners.
 */
package edu.teltevex.CAST.GeoSurf.Security;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.ExitListener;
import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;
import edu.teltevex.CAST.GeoSurf.util.JPasswordFieldM;
import edu.teltevex.CAST.GeoSurf.util.JTextFieldM;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Login extends javax.swing.JFrame implements PreferencesListener {

	int width = 350;
	int height = 250;
	/**
	 * Padding in pixels placed on all four sides of the main panel.
	 */
	int inset = 20;

	JPanel mainPanel = new JPanel();
	JFrame frame = this;
	JCheckBox passwordCheckBox = new JCheckBox("Remember password");
	JTextFieldM loginTextField = new JTextFieldM();
	JPasswordFieldM passwordField = new JPasswordFieldM();
	JButton loginButton = new JButton("Login");
	JButton forgotPasswordButton = new JButton("Forgotten Password");
	JButton registerButton = new JButton("Register");
	JLabel loginLabel = new JLabel("Login:");
	JLabel passwordLabel = new JLabel("Password:");
	JTextArea messageTextArea = new JTextArea("If you are not already a registered user you may register for free by clicking on the Register button below.");
	DBResourceBundle resource = new DBResourceBundle("STRINGS_LOGIN");

	Preferences preferences = null;
	UserInformation userInformationPreferences = new UserInformation();
	/**
	 * login and sessionCode are assigned only after a successful login and stay null until then;
	 * being static, getUserDatum and Logout read them without a Login instance.
	 */
	static String login;
	static String password;
	static String sessionCode;

	public Login(String defaultLogin) {
		super();
		loginTextField.setText(defaultLogin);
		messageTextArea.setBackground(this.getBackground());
		messageTextArea.setEditable(false);
		messageTextArea.setBorder(null);
		messageTextArea.setLineWrap(true);
		messageTextArea.setWrapStyleWord(true);
		messageTextArea.setFont(new Font("arial", Font.PLAIN, 11));
		this.getRootPane().setDefaultButton(loginButton);
		loginButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// An empty login shows an error without contacting the server; an empty password
				// is still sent.
				if (loginTextField.getText() != null && !loginTextField.getText().equals("")) {
					URL url = null;
					URLConnection connection = null;
					DataOutputStream out = null;
					InputStream in = null;
					ObjectInputStream inObjStrm = null;
					try {
						url = new URL(Configuration.getString("SecurityServlet"));
						connection = url.openConnection();
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setUseCaches(false);
						// The body is form-encoded key=value pairs joined by '&', each part
						// URL-encoded as UTF-8; login "a b" is sent as login=a+b.
						connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
						out = new DataOutputStream(connection.getOutputStream());
						out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("login", "UTF-8"));
						out.writeBytes("&");
						out.writeBytes(URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(loginTextField.getText(), "UTF-8"));
						out.writeBytes("&");
						out.writeBytes(URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(new String(passwordField.getPassword()), "UTF-8"));
						out.flush();
						// The request body must be complete before getInputStream is called below.
						out.close();
						in = connection.getInputStream();
						// The reply goes through openFilteredStream, which refuses classes outside
						// java.lang and java.util.
						inObjStrm = openFilteredStream(in);
						Object obj = inObjStrm.readObject();
						if (obj instanceof Hashtable) {
							// A userLevel of 0 only shows an informational dialog and login still
							// proceeds; a missing userLevel key throws NullPointerException, which
							// reaches the catch below and shows the communication-error dialog.
							if (((Integer) ((Hashtable) obj).get("userLevel")).intValue() == 0) {
								javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("You may examine GeoStor, but you may not download any data layers."), resource.getString("Message"), JOptionPane.INFORMATION_MESSAGE);
							}
							frame.setVisible(false);
							login = loginTextField.getText();
							// The session code arrives as an Integer and is kept as its decimal
							// string, e.g. 4711 becomes "4711".
							sessionCode = ((Integer) ((Hashtable) obj).get("sessionCode")).toString();
							notifyAuthenticationVerified((Hashtable) obj);
						}
						// Server-side failures arrive as a serialized Exception whose message
						// selects the dialog; an unmatched message shows nothing, and a null
						// message throws into the catch below.
						if (obj instanceof Exception) {
							if (((Exception) obj).getMessage().equals("database error")) {
								javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("There has been an error with the database."), resource.getString("Warning"), JOptionPane.ERROR_MESSAGE);
							}
							if (((Exception) obj).getMessage().equals("failed")) {
								javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("Your login and/or password are incorrect."), resource.getString("Incorrect Login"), JOptionPane.WARNING_MESSAGE);
							}
							if (((Exception) obj).getMessage().equals("multiple accounts")) {
								javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("multiple account message"), resource.getString("Warning"), JOptionPane.WARNING_MESSAGE);
							}
						}
					} catch (Exception e) {
						// Any I/O, class-filter or cast failure ends here with one generic dialog.
						e.printStackTrace();
						javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("There has been server communication error. Try again later."), resource.getString("System Failure"), JOptionPane.ERROR_MESSAGE);
					} finally {
						// Each close has its own try because a stream may still be null when the
						// request failed before creating it.
						try {
							out.close();
						} catch (Exception e) {
						}
						try {
							inObjStrm.close();
						} catch (Exception e) {
						}
						try {
							in.close();
						} catch (Exception e) {
						}
					}
				} else {
					javax.swing.JOptionPane.showMessageDialog(frame, resource.getString("You must enter a login name."), resource.getString("Error"), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		// Register and ForgottenPassword receive this frame when constructed and act as the
		// buttons' listeners.
		registerButton.addActionListener(new Register(this));
		forgotPasswordButton.addActionListener(new ForgottenPassword(this));

		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		Box p1 = Box.createHorizontalBox();
		p1.add(loginLabel);
		p1.add(Box.createHorizontalStrut(5));
		p1.add(loginTextField);
		mainPanel.add(p1);
		mainPanel.add(Box.createVerticalStrut(5));
		Box p2 = Box.createHorizontalBox();
		p2.add(passwordLabel);
		p2.add(Box.createHorizontalStrut(5));
		p2.add(passwordField);
		p2.add(Box.createHorizontalStrut(5));
		p2.add(loginButton);
		mainPanel.add(p2);
		mainPanel.add(Box.createVerticalStrut(5));
		Box p3 = Box.createHorizontalBox();
		p3.add(passwordCheckBox);
		mainPanel.add(p3);

		Box p4 = Box.createHorizontalBox();
		p4.add(messageTextArea);
		mainPanel.add(p4);
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(Box.createVerticalGlue());

		Box p5 = Box.createHorizontalBox();
		p5.add(Box.createHorizontalGlue());
		p5.add(this.forgotPasswordButton);
		p5.add(Box.createHorizontalStrut(5));
		p5.add(this.registerButton);
		p5.add(Box.createHorizontalGlue());
		mainPanel.add(p5);

		// Rows are pinned to 25 pixels high but may stretch wide, so spare vertical space in the
		// BoxLayout goes to the glue above p5.
		p1.setPreferredSize(new Dimension(100, 25));
		p1.setMinimumSize(new Dimension(100, 25));
		p1.setMaximumSize(new Dimension(10000, 25));
		p2.setPreferredSize(new Dimension(100, 25));
		p2.setMinimumSize(new Dimension(100, 25));
		p2.setMaximumSize(new Dimension(10000, 25));
		p3.setPreferredSize(new Dimension(100, 25));
		p3.setMinimumSize(new Dimension(100, 25));
		p3.setMaximumSize(new Dimension(10000, 25));
		p5.setPreferredSize(new Dimension(100, 25));
		p5.setMinimumSize(new Dimension(100, 25));
		p5.setMaximumSize(new Dimension(10000, 25));
		// The remember-password box is laid out but hidden.
		passwordCheckBox.setVisible(false);

		frame.setSize(width, height);
		frame.getContentPane().setLayout(new BorderLayout());
		Box f11 = Box.createHorizontalBox();
		f11.add(Box.createHorizontalStrut(inset));
		f11.add(mainPanel);
		f11.add(Box.createHorizontalStrut(inset));
		Box f1 = Box.createVerticalBox();
		f1.add(Box.createVerticalStrut(inset));
		f1.add(f11);
		f1.add(Box.createVerticalStrut(inset));
		frame.getContentPane().add(f1, BorderLayout.CENTER);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame; on a 1024x768 screen a 350x250 frame lands at (337, 259).
		frame.setLocation(((d.width - frame.getSize().width) / 2), ((d.height - frame.getSize().height) / 2));
		frame.setResizable(false);
		frame.setVisible(true);
		setupStrings();
		// Selecting the text lets typing replace the prefilled login.
		loginTextField.selectAll();
		// Each Login constructed adds another Logout hook; a hook contacts the server only if a
		// login succeeded.
		Runtime.getRuntime().addShutdownHook(new Logout());
	}

	public void setupStrings() {
		this.setTitle(resource.getString("Login"));
		passwordCheckBox.setText(resource.getString("Remember password"));
		loginTextField.setText(resource.getString("demo"));
		loginButton.setText(resource.getString("Login"));
		forgotPasswordButton.setText(resource.getString("Forgotten Password"));
		registerButton.setText(resource.getString("Register"));
		loginLabel.setText(resource.getString("Login:"));
		passwordLabel.setText(resource.getString("Password:"));
		messageTextArea.setText(resource.getString("Register Message"));
	}

	/**
	 * Re-reads every label from the bundle when preferences change.
	 */
	public void preferencesChanged(PreferencesEvent event) {
		setupStrings();
	}

	Vector registeredAuthenticationListeners = new Vector();

	synchronized public void addAuthenticationListener(AuthenticationListener listener) {
		registeredAuthenticationListeners.add(listener);
	}

	synchronized public void removeAuthenticationListener(AuthenticationListener listener) {
		registeredAuthenticationListeners.removeElement(listener);
	}

	/**
	 * Listeners are called on a copy taken under the lock, so a listener may add or remove
	 * listeners during its callback without disturbing this loop; calls run on the caller's
	 * thread, which for the login button is the Swing event thread.
	 */
	protected void notifyAuthenticationVerified(Hashtable hash) {
		AuthenticationEvent event = new AuthenticationEvent(this, hash);
		Vector v;
		synchronized (this) {
			v = (Vector) registeredAuthenticationListeners.clone();
		}
		for (int a = 0; a < v.size(); a++) {
			AuthenticationListener l = (AuthenticationListener) v.elementAt(a);
			l.authenticationVerified(event);
		}
	}

	public PreferencesPanel getPreferencesPanel() {
		return userInformationPreferences;
	}

	public JFrame getFrame() {
		return this;
	}

	public static String getLogin() {
		return login;
	}

	static public String getPassword() {
		return password;
	}

	public static String getSessionCode() {
		return sessionCode;
	}

	/**
	 * Resolves a class only if its package is exactly java.lang or java.util, so subpackages such
	 * as java.util.concurrent and unpackaged classes are refused with InvalidClassException.
	 */
	private static ObjectInputStream openFilteredStream(InputStream in) throws IOException {
		return new ObjectInputStream(in) {
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName();
				int i = 0;
				while (i < name.length() && name.charAt(i) == '[') {
					i++;
				}
				// Array names are unwrapped first: "[[Ljava.util.Hashtable;" skips two '[' and
				// strips the 'L' and ';' to check java.util.Hashtable, while primitive arrays such
				// as "[I" resolve directly.
				if (i > 0 && name.charAt(i) != 'L') {
					return super.resolveClass(desc);
				}
				if (i > 0) {
					name = name.substring(i + 1, name.length() - 1);
				}
				int dot = name.lastIndexOf('.');
				String pkg = dot < 0 ? "" : name.substring(0, dot);
				if (!pkg.equals("java.lang") && !pkg.equals("java.util")) {
					throw new InvalidClassException(name, "class not allowed");
				}
				return super.resolveClass(desc);
			}
		};
	}

	/**
	 * Sends task=getUserData with the static login and session code and returns the named entry of
	 * the reply. Null is returned when the reply is not a Hashtable, the key is absent or any
	 * request step fails. Before a successful login, URLEncoder.encode gets a null login and
	 * throws, so the trace is printed and null returned. A non-String value throws
	 * ClassCastException to the caller, because the cast is outside the try.
	 */
	public static String getUserDatum(String datumName) {
		URL url = null;
		URLConnection connection = null;
		DataOutputStream out = null;
		InputStream in = null;
		ObjectInputStream inObjStrm = null;

		Object result = null;
		try {
			url = new URL(Configuration.getString("SecurityServlet"));
			connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			out = new DataOutputStream(connection.getOutputStream());
			out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("getUserData", "UTF-8"));
			out.writeBytes("&");
			out.writeBytes(URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(getLogin(), "UTF-8"));
			out.writeBytes("&");
			out.writeBytes(URLEncoder.encode("sessionCode", "UTF-8") + "=" + URLEncoder.encode(getSessionCode(), "UTF-8"));
			out.flush();
			out.close();
			in = connection.getInputStream();
			inObjStrm = new ObjectInputStream(in);
			result = inObjStrm.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
			try {
				inObjStrm.close();
			} catch (Exception e) {
			}
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		if (result instanceof Hashtable) {
			return (String) ((Hashtable) result).get(datumName);
		}
		return null;
	}

	public void setPreferences(Preferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Exit listeners are notified only after the superclass has processed the closing event.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			notifyProgramExiting();
		}
	}

	Vector registeredExitListeners = new Vector();

	synchronized public void addExitListener(ExitListener listener) {
		registeredExitListeners.add(listener);
	}

	synchronized public void removeExitListener(ExitListener listener) {
		registeredExitListeners.removeElement(listener);
	}

	/**
	 * Uses the same snapshot-under-lock pattern as notifyAuthenticationVerified, so listeners may
	 * deregister while being notified.
	 */
	protected void notifyProgramExiting() {
		EventObject event = new EventObject(this);
		Vector v;
		synchronized (this) {
			v = (Vector) registeredExitListeners.clone();
		}
		for (int a = 0; a < v.size(); a++) {
			ExitListener l = (ExitListener) v.elementAt(a);
			l.programExiting(event);
		}
	}

	/**
	 * client.config must be loaded before any request, since each one reads the servlet URL from
	 * Configuration; a look-and-feel failure only prints a line and startup continues.
	 */
	public static void main(String[] args) {
		new Configuration("client.config");
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println("gack");
		}
		Login login = new Login("demo");
		login.setVisible(true);
	}

	/**
	 * Registered as a JVM shutdown hook; sends task=logout with the stored login and session code,
	 * then reads and discards the one-object reply.
	 */
	public class Logout extends Thread {
		public void run() {
			logout();
		}

		public void logout() {
			URL url = null;
			URLConnection connection = null;
			DataOutputStream out = null;
			InputStream in = null;
			ObjectInputStream inObjStrm = null;
			// With no successful login there is nothing to end, so exiting before logging in makes
			// no network call.
			if (login != null && sessionCode != null) {
				try {
					url = new URL(Configuration.getString("SecurityServlet"));
					connection = url.openConnection();
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
					out = new DataOutputStream(connection.getOutputStream());
					out.writeBytes(URLEncoder.encode("task", "UTF-8") + "=" + URLEncoder.encode("logout", "UTF-8"));
					out.writeBytes("&");
					out.writeBytes(URLEncoder.encode("login", "UTF-8") + "=" + URLEncoder.encode(login, "UTF-8"));
					out.writeBytes("&");
					out.writeBytes(URLEncoder.encode("sessionCode", "UTF-8") + "=" + URLEncoder.encode(sessionCode, "UTF-8"));
					out.flush();
					out.close();
					in = connection.getInputStream();
					inObjStrm = new ObjectInputStream(in);
					inObjStrm.readObject();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (Exception e) {
					}
					try {
						inObjStrm.close();
					} catch (Exception e) {
					}
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

}
