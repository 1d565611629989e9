/*
 * Swing preferences panel that shows a user's account details and exchanges them with a server
 * whose address is the SecurityServlet configuration entry. load posts a form-encoded getUserData
 * request with the login and session code, reads back one serialized object and, when it is a
 * Hashtable, copies each entry into a String field and into the matching input. The String fields
 * hold the last values known to agree with the server. save compares the inputs against them and
 * posts setUserData only when something differs and the two passwords agree; it copies the inputs
 * back into the String fields only when the server answers done. restore pushes the String fields
 * back into the inputs, getData returns them as a Hashtable, and labels are re-read from a
 * resource bundle whenever preferencesChanged fires.
 */
package edu.teltevex.CAST.GeoSurf.Security;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesEvent;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesListener;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;

import java.awt.Dimension;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * This panel displays the user information. The user information is processed against the security application server.
 */
public class UserInformation extends JPanel implements PreferencesPanel,PreferencesListener {
	////////////////////////////////////////
	//Components
	JPanel emailPanel = new JPanel();
	/**
	 * The initial label text is the same string setupStrings passes as the bundle key, so each
	 * label is replaced by the bundle's entry for that key during construction.
	 */
	JLabel emailLabel = new JLabel("Email:");
	/**
	 * Filled only by load and made read-only in the constructor; save sends its text but never
	 * counts it as a change.
	 */
	JTextField emailField = new JTextField();

	JPanel firstNamePanel = new JPanel();
	JLabel firstNameLabel = new JLabel("First Name:");
	JTextField firstNameField = new JTextField();

	JPanel lastNamePanel = new JPanel();
	JLabel lastNameLabel = new JLabel("Last Name:");
	JTextField lastNameField = new JTextField();

	JPanel passwordPanel = new JPanel();
	JLabel passwordLabel = new JLabel("Password:");
	/**
	 * Read through getPassword, which returns a char array, so every comparison and post in save
	 * wraps it in new String.
	 */
	JPasswordField passwordField = new JPasswordField();

	JPanel confirmPasswordPanel = new JPanel();
	JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
	/**
	 * Compared with passwordField in save, where a mismatch stops the request before anything is
	 * sent.
	 */
	JPasswordField confirmPasswordField = new JPasswordField();

	JPanel companyPanel = new JPanel();
	JLabel companyLabel = new JLabel("Company:");
	JTextField companyField = new JTextField();

	JLabel address1Label = new JLabel("Address:");
	JTextField address1TextField = new JTextField();
	
	/**
	 * Uses the same Address: text and bundle key as the first address label, so both rows always
	 * show the same translation.
	 */
	JLabel address2Label = new JLabel("Address:");
	JTextField address2TextField = new JTextField();
	
	JLabel cityLabel = new JLabel("City:");
	
	JTextField cityTextField = new JTextField();
	
	JLabel stateLabel = new JLabel("State:");
	
	JTextField stateTextField = new JTextField();
	
	JLabel countryLabel = new JLabel("Country:");
	
	JTextField countryTextField = new JTextField();
	
	JPanel phoneNumberPanel = new JPanel();
	JLabel phoneNumberLabel = new JLabel("Phone Number:");
	JTextField phoneNumberField = new JTextField();

	JPanel zipCodePanel = new JPanel();
	JLabel zipCodeLabel = new JLabel("Zip Code:");
	JTextField zipCodeField = new JTextField();

	////////////////////////////////////////
	//Data
	String login = null;
	String sessionCode = null;
	
	/**
	 * Last values known to agree with the server, set by load and by a save the server answered
	 * with done. They start as empty strings rather than null so the equals comparisons in save
	 * work even before any load.
	 */
	String email = new String();
	String firstName = new String();
	String lastName = new String();
	String password = new String();
	/**
	 * Mirrors password: load and a successful save both fill it from the password value, not from
	 * a separate entry.
	 */
	String confirmPassword = new String();
	String company = new String();
	String phoneNumber = new String();
	String zipCode = new String();
	String address1 = new String();
	String address2 = new String();
	String city = new String();
	String state = new String();
	String country = new String();

	//Multilingual support
	DBResourceBundle resource = new DBResourceBundle("STRINGS_USER_INFORMATION");

	////////////////////////////////////////
	//Constructor
	public UserInformation(){
		// Made read-only before the labels are set up, so the email row is display-only from the
		// start and only load can fill it.
		emailField.setEditable(false);
		setupStrings();

		// Margin in pixels, used for the left and right struts around the column and for the top
		// and bottom struts around the panel.
		int inset = 15;

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));

		// Vertical column that stacks one horizontal row per field, each followed by a 5 pixel
		// gap.
		Box b1 = Box.createVerticalBox();

		//Email
		Box b11 = Box.createHorizontalBox();
		// A 25 pixel maximum height with a very wide maximum width lets BoxLayout stretch the row
		// sideways while keeping its height fixed when the panel grows; every row below repeats
		// this size.
		b11.setMaximumSize(new Dimension(10000,25));
		b11.add(emailLabel);
		b11.add(Box.createHorizontalStrut(5));
		b11.add(emailField);
		b1.add(b11);
		b1.add(Box.createVerticalStrut(5));
		
		//First Name
		Box b12 = Box.createHorizontalBox();
		b12.setMaximumSize(new Dimension(10000,25));
		b12.add(firstNameLabel);
		b12.add(Box.createHorizontalStrut(5));
		b12.add(firstNameField);
		b1.add(b12);
		b1.add(Box.createVerticalStrut(5));

		//Last Name
		Box b13 = Box.createHorizontalBox();
		b13.setMaximumSize(new Dimension(10000,25));
		b13.add(lastNameLabel);
		b13.add(Box.createHorizontalStrut(5));
		b13.add(lastNameField);
		b1.add(b13);
		b1.add(Box.createVerticalStrut(5));

		//Password
		Box b14 = Box.createHorizontalBox();
		b14.setMaximumSize(new Dimension(10000,25));
		b14.add(passwordLabel);
		b14.add(Box.createHorizontalStrut(5));
		b14.add(passwordField);
		b1.add(b14);
		b1.add(Box.createVerticalStrut(5));

		//Confirm Password
		Box b15 = Box.createHorizontalBox();
		b15.setMaximumSize(new Dimension(10000,25));
		b15.add(confirmPasswordLabel);
		b15.add(Box.createHorizontalStrut(5));
		b15.add(confirmPasswordField);
		b1.add(b15);
		b1.add(Box.createVerticalStrut(5));

		//Company
		Box b16 = Box.createHorizontalBox();
		b16.setMaximumSize(new Dimension(10000,25));
		b16.add(companyLabel);
		b16.add(Box.createHorizontalStrut(5));
		b16.add(companyField);
		b1.add(b16);
		b1.add(Box.createVerticalStrut(5));
		
		//Address 1
		Box pB = Box.createHorizontalBox();
		pB.setMaximumSize(new Dimension(10000,25));
		pB.add(address1Label);
		pB.add(Box.createHorizontalStrut(5));
		pB.add(address1TextField);
		b1.add(pB);
		b1.add(Box.createVerticalStrut(5));

		//Address 2
		Box pC = Box.createHorizontalBox();
		pC.setMaximumSize(new Dimension(10000,25));
		pC.add(address2Label);
		pC.add(Box.createHorizontalStrut(5));
		pC.add(address2TextField);
		b1.add(pC);
		b1.add(Box.createVerticalStrut(5));
		
		//City
		Box pD = Box.createHorizontalBox();
		pD.setMaximumSize(new Dimension(10000,25));
		pD.add(cityLabel);
		pD.add(Box.createHorizontalStrut(5));
		pD.add(cityTextField);
		b1.add(pD);
		b1.add(Box.createVerticalStrut(5));
		
		//State
		Box pE = Box.createHorizontalBox();
		pE.setMaximumSize(new Dimension(10000,25));
		pE.add(stateLabel);
		pE.add(Box.createHorizontalStrut(5));
		pE.add(stateTextField);
		b1.add(pE);
		b1.add(Box.createVerticalStrut(5));
		
		//Country
		Box pF = Box.createHorizontalBox();
		pF.setMaximumSize(new Dimension(10000,25));
		pF.add(countryLabel);
		pF.add(Box.createHorizontalStrut(5));
		pF.add(countryTextField);
		b1.add(pF);
		b1.add(Box.createVerticalStrut(5));
		
		//Zip Code
		Box b18 = Box.createHorizontalBox();
		// Zip code is laid out before phone number, the reverse of the order in which the fields
		// are declared.
		b18.setMaximumSize(new Dimension(10000,25));
		b18.add(zipCodeLabel);
		b18.add(Box.createHorizontalStrut(5));
		b18.add(zipCodeField);
		b1.add(b18);
		b1.add(Box.createVerticalStrut(5));

		//Phone Number
		Box b17 = Box.createHorizontalBox();
		b17.setMaximumSize(new Dimension(10000,25));
		b17.add(phoneNumberLabel);
		b17.add(Box.createHorizontalStrut(5));
		b17.add(phoneNumberField);
		b1.add(b17);
		b1.add(Box.createVerticalStrut(5));
		
		// Glue at the bottom absorbs any spare height so the rows stay packed at the top of the
		// column.
		b1.add(Box.createVerticalGlue());

		// Wraps the column between two 15 pixel struts to give side margins.
		Box f1 = Box.createHorizontalBox();
		f1.add(Box.createHorizontalStrut(inset));
		f1.add(b1);
		f1.add(Box.createHorizontalStrut(inset));

		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		// Top and bottom struts of the same inset surround the padded column.
		add(Box.createVerticalStrut(inset));
		add(f1);
		add(Box.createVerticalStrut(inset));

		emailField.setEditable(false);
		setVisible(true);
	}
	
	////////////////////////////////////////
	//Multilingual
	public void setupStrings(){
		// Each lookup uses the English label text as key; both address labels share the key
		// Address:.
		emailLabel.setText(resource.getString("Email:"));
		firstNameLabel.setText(resource.getString("First Name:"));
		lastNameLabel.setText(resource.getString("Last Name:"));
		passwordLabel.setText(resource.getString("Password:"));
		confirmPasswordLabel.setText(resource.getString("Confirm Password:"));
		companyLabel.setText(resource.getString("Company:"));
		phoneNumberLabel.setText(resource.getString("Phone Number:"));
		address1Label.setText(resource.getString("Address:"));
		address2Label.setText(resource.getString("Address:"));
		cityLabel.setText(resource.getString("City:"));
		stateLabel.setText(resource.getString("State:"));
		countryLabel.setText(resource.getString("Country:"));
		zipCodeLabel.setText(resource.getString("Zip Code:"));
	}
	
	////////////////////////////////////////
	//Multilingual update
	public void preferencesChanged(PreferencesEvent event){
		// Re-reading every label lets a language change in the preferences show without rebuilding
		// the panel.
		setupStrings();
	}
	
	////////////////////////////////////////
	//Load
	public void load(String login,String sessionCode){
		//Variables
		Object result = null;

		//Stream variables
		InputStream inputStream = null;
		ObjectInputStream objectInputStream = null;
		DataOutputStream dataOutputStream = null;
		
		//Post the data
		try{
			//Prepare to post the info
			URL url = new URL(Configuration.getString("SecurityServlet"));
			// A new connection is opened on every call; doOutput enables the POST body and
			// disabling caches asks for a fresh reply rather than a stored one.
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// The body is a list of name=value pairs joined by &, with each name and value passed
			// through URLEncoder.
			connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");

			//Create the post stream
			dataOutputStream = new DataOutputStream(connection.getOutputStream());
			
			//load the task
			dataOutputStream.writeBytes(URLEncoder.encode("task","UTF-8") + "=" + URLEncoder.encode("getUserData","UTF-8"));
			// For login j doe and session code ab&c the body becomes
			// task=getUserData&login=j+doe&sessionCode=ab%26c, since URLEncoder turns a space into
			// + and & into %26.
			dataOutputStream.writeBytes("&");
			
			//load the login
			dataOutputStream.writeBytes(URLEncoder.encode("login","UTF-8") + "=" + URLEncoder.encode(login,"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//load the session code
			dataOutputStream.writeBytes(URLEncoder.encode("sessionCode","UTF-8") + "=" + URLEncoder.encode(sessionCode,"UTF-8"));

			//Flush and close the stream
			dataOutputStream.flush();
			// Closing the request stream ends the body before the reply is read through
			// getInputStream.
			dataOutputStream.close();
			
			//Create the input stream from the connection.
			inputStream = connection.getInputStream();
			// The stream from createResponseStream only lets readObject build the allowed classes.
			objectInputStream = createResponseStream(inputStream);
			
			//Get data
			result = objectInputStream.readObject();
		}
		catch(Exception exception){
			// Any failure lands here: a null login or session code, which URLEncoder rejects, a
			// bad URL, an I/O error or a rejected class. result then stays null and no field is
			// touched.
			exception.printStackTrace();
			
			//Notify the user of problems here
			JOptionPane.showMessageDialog(this,resource.getString("There has been a server communication error. Try again later."),resource.getString("System Failure"),JOptionPane.WARNING_MESSAGE);
		}
		finally{
			//Ensure the streams are closed
			try{dataOutputStream.close();}catch(Exception ignore){}
			// Each close is wrapped on its own because a stream may still be null when an earlier
			// step failed, and one failing close must not skip the others.
			try{objectInputStream.close();}catch(Exception ignore){}
			try{inputStream.close();}catch(Exception ignore){}
		}
		
		//Check for proper result from load
		if(result instanceof Hashtable){
			// Reached only when the reply is a Hashtable; any other reply leaves every field
			// unchanged. A key missing from the table becomes an empty string, so each String
			// field holds a string after this block.
			firstName = (String)((Hashtable)(result)).get("firstName");
			if(firstName == null){
				firstName = new String();
			}
			firstNameField.setText(firstName);

			lastName = (String)((Hashtable)(result)).get("lastName");
			if(lastName == null){
				lastName = new String();
			}
			lastNameField.setText(lastName);

			email = (String)((Hashtable)(result)).get("email");
			if(email == null){
				email = new String();
			}
			emailField.setText(email);

			// The same password entry fills both password and confirmPassword and both boxes, so
			// right after load save sees no difference in either password box.
			password = (String)((Hashtable)(result)).get("password");
			if(password == null){
				password = new String();
			}
			passwordField.setText(password);

			confirmPassword = (String)((Hashtable)(result)).get("password");
			if(confirmPassword == null){
				confirmPassword = new String();
			}
			confirmPasswordField.setText(password);

			company = (String)((Hashtable)(result)).get("company");
			if(company == null){
				company = new String();
			}
			companyField.setText(company);

			phoneNumber = (String)((Hashtable)(result)).get("phoneNumber");
			if(phoneNumber == null){
				phoneNumber = new String();
			}
			phoneNumberField.setText(phoneNumber);

			zipCode = (String)((Hashtable)(result)).get("zipCode");
			if(zipCode == null){
				zipCode = new String();
			}
			zipCodeField.setText(zipCode);
			
			address1 = (String)((Hashtable)(result)).get("address1");
			if(address1 == null){
				address1 = new String();
			}
			address1TextField.setText(address1);
			
			address2 = (String)((Hashtable)(result)).get("address2");
			if(address2 == null){
				address2 = new String();
			}
			address2TextField.setText(address2);
			
			city = (String)((Hashtable)(result)).get("city");
			if(city == null){
				city = new String();
			}
			cityTextField.setText(city);
			
			state = (String)((Hashtable)(result)).get("state");
			if(state == null){
				state = new String();
			}
			stateTextField.setText(state);
			
			country = (String)((Hashtable)(result)).get("country");
			if(country == null){
				country = new String();
			}
			countryTextField.setText(country);
			
		}
	}
	
	////////////////////////////////////////
	//Save
	public void save(String login,String sessionCode){
		// Without both credentials nothing is compared, validated or sent.
		if(login == null || sessionCode == null){
			return;
		}
		
		//The fields may be null, check and replace with default value
		if(firstName == null){
			// Null values become empty strings so the equals calls below cannot throw.
			firstName = new String();
		}
		if(lastName == null){
			lastName = new String();
		}
		if(email == null){
			email = new String();
		}
		if(password == null){
			password = new String();
		}
		if(confirmPassword == null){
			confirmPassword = new String();
		}
		if(company == null){
			company = new String();
		}
		if(phoneNumber == null){
			phoneNumber = new String();
		}
		if(zipCode == null){
			zipCode = new String();
		}
		if(address1 == null){
			address1 = new String();
		}
		if(address2 == null){
			address2 = new String();
		}
		if(city == null){
			city = new String();
		}
		if(state == null){
			state = new String();
		}
		if(country == null){
			country = new String();
		}
		
		//Check for any changes
		int changes = 0;
		// Counts differences across the twelve editable fields; email is left out because it
		// cannot be edited. Changing only the city gives changes 1 and the request goes ahead,
		// while an untouched form returns here without contacting the server.
		if(!firstName.equals(firstNameField.getText())){
			changes++;
		}
		if(!lastName.equals(lastNameField.getText())){
			changes++;
		}
		if(!password.equals(new String(passwordField.getPassword()))){
			changes++;
		}
		if(!confirmPassword.equals(new String(confirmPasswordField.getPassword()))){
			changes++;
		}
		if(!company.equals(companyField.getText())){
			changes++;
		}
		if(!phoneNumber.equals(phoneNumberField.getText())){
			changes++;
		}
		if(!zipCode.equals(zipCodeField.getText())){
			changes++;
		}
		if(!address1.equals(address1TextField.getText())){
			changes++;
		}
		if(!address2.equals(address2TextField.getText())){
			changes++;
		}
		if(!city.equals(cityTextField.getText())){
			changes++;
		}
		if(!state.equals(stateTextField.getText())){
			changes++;
		}
		if(!country.equals(countryTextField.getText())){
			changes++;
		}
		if(changes == 0){
			return;
		}

		//Check for matching password and confirm password
		if(!new String(passwordField.getPassword()).equals(new String(confirmPasswordField.getPassword()))){
			// The match check runs only after a change was found, so an unchanged form never shows
			// this dialog.
			JOptionPane.showMessageDialog(this,resource.getString("The password and the confirm password do not mach."),resource.getString("Password Mismatch"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//Variables
		Object result = null;

		//Stream variables
		InputStream inputStream = null;
		ObjectInputStream objectInputStream = null;
		DataOutputStream dataOutputStream = null;
		
		//Post the data
		try{
			//Prepare to post the info
			URL url = new URL(Configuration.getString("SecurityServlet"));
			// Same connection setup as load, posting task setUserData followed by every field.
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-type","application/x-www-form-urlencoded");

			//Create the post stream
			dataOutputStream = new DataOutputStream(connection.getOutputStream());
			
			//Save the task
			dataOutputStream.writeBytes(URLEncoder.encode("task","UTF-8") + "=" + URLEncoder.encode("setUserData","UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the login
			dataOutputStream.writeBytes(URLEncoder.encode("login","UTF-8") + "=" + URLEncoder.encode(login,"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the session code
			dataOutputStream.writeBytes(URLEncoder.encode("sessionCode","UTF-8") + "=" + URLEncoder.encode(sessionCode,"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the email; the field is read-only but the value is still sent
			dataOutputStream.writeBytes(URLEncoder.encode("email","UTF-8") + "=" + URLEncoder.encode(emailField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the first name
			dataOutputStream.writeBytes(URLEncoder.encode("firstName","UTF-8") + "=" + URLEncoder.encode(firstNameField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the last name
			dataOutputStream.writeBytes(URLEncoder.encode("lastName","UTF-8") + "=" + URLEncoder.encode(lastNameField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the password
			dataOutputStream.writeBytes(URLEncoder.encode("password","UTF-8") + "=" + URLEncoder.encode(new String(passwordField.getPassword()),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the company
			dataOutputStream.writeBytes(URLEncoder.encode("company","UTF-8") + "=" + URLEncoder.encode(companyField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the address1
			dataOutputStream.writeBytes(URLEncoder.encode("address1","UTF-8") + "=" + URLEncoder.encode(address1TextField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the address2
			dataOutputStream.writeBytes(URLEncoder.encode("address2","UTF-8") + "=" + URLEncoder.encode(address2TextField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the city
			dataOutputStream.writeBytes(URLEncoder.encode("city","UTF-8") + "=" + URLEncoder.encode(cityTextField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the state
			dataOutputStream.writeBytes(URLEncoder.encode("state","UTF-8") + "=" + URLEncoder.encode(stateTextField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the country
			dataOutputStream.writeBytes(URLEncoder.encode("country","UTF-8") + "=" + URLEncoder.encode(countryTextField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the phone number
			dataOutputStream.writeBytes(URLEncoder.encode("phoneNumber","UTF-8") + "=" + URLEncoder.encode(phoneNumberField.getText(),"UTF-8"));
			dataOutputStream.writeBytes("&");
			
			//the zip code
			dataOutputStream.writeBytes(URLEncoder.encode("zipCode","UTF-8") + "=" + URLEncoder.encode(zipCodeField.getText(),"UTF-8"));

			//Flush and close the stream
			dataOutputStream.flush();
			dataOutputStream.close();
			
			//Create the input stream from the connection.
			inputStream = connection.getInputStream();
			// A successful save is expected to answer with the String done.
			objectInputStream = createResponseStream(inputStream);
			
			//Get data
			result = objectInputStream.readObject();
		}
		catch(Exception exception){
			// On failure result stays null, so the stored values keep their old contents while the
			// inputs keep the user's edits; restore can bring the inputs back.
			exception.printStackTrace();
			
			//Notify the user of problems here
			JOptionPane.showMessageDialog(this,resource.getString("There has been a server communication error. Try again later."),resource.getString("System Failure"),JOptionPane.WARNING_MESSAGE);
		}
		finally{
			//Ensure the streams are closed
			try{dataOutputStream.close();}catch(Exception ignore){}
			try{objectInputStream.close();}catch(Exception ignore){}
			try{inputStream.close();}catch(Exception ignore){}
		}
		
		//Save data locally, if proper result
		if(result instanceof String && "done".equals((String)result)){
			// Only a done reply reaches here, making the current input text the new baseline for
			// the next change check. Any other reply leaves the stored values as they were and
			// shows no message. email is not updated here.
			firstName = firstNameField.getText();
			lastName = lastNameField.getText();
			password = new String(passwordField.getPassword());
			confirmPassword = new String(passwordField.getPassword());
			company = companyField.getText();
			phoneNumber = phoneNumberField.getText();
			zipCode = zipCodeField.getText();
			address1 = address1TextField.getText();
			address2 = address2TextField.getText();
			city = cityTextField.getText();
			state = stateTextField.getText();
			country = countryTextField.getText();
		}
	}
	
	////////////////////////////////////////
	//Create the object stream for a server response, limited to the expected types
	private static ObjectInputStream createResponseStream(InputStream in) throws IOException{
		// Constructing an ObjectInputStream reads the stream header immediately, so this waits for
		// the reply to begin and throws if no valid header arrives.
		ObjectInputStream stream = new ObjectInputStream(in);
		// The pattern allows Hashtable, Map$Entry and String, and the trailing !* rejects every
		// other class; a rejected class makes readObject throw InvalidClassException, which load
		// and save catch.
		stream.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.Hashtable;java.util.Map$Entry;java.lang.String;!*"));
		return stream;
	}
	
	////////////////////////////////////////
	//Restore
	public void restore(String login,String sessionCode){
		// Puts the stored values back into the inputs, discarding unsaved edits. The login and
		// session code are not used, the email field is left as it is and both password boxes get
		// the stored password.
		firstNameField.setText(firstName);
		lastNameField.setText(lastName);
		passwordField.setText(password);
		confirmPasswordField.setText(password);
		companyField.setText(company);
		phoneNumberField.setText(phoneNumber);
		zipCodeField.setText(zipCode);
		address1TextField.setText(address1);
		address2TextField.setText(address2);
		cityTextField.setText(city);
		stateTextField.setText(state);
		countryTextField.setText(country);
	}
	
	////////////////////////////////////////
	//Get the tab title
	public String getTabTitle(){
		// Looked up on every call, so the title follows the current language.
		return resource.getString("User Information");
	}
	
	////////////////////////////////////////
	//Get the identification
	public String getPanelIdentification(){
		// A fixed English string, unlike the tab title, so the identification stays the same in
		// every language.
		return "User Information";
	}

	////////////////////////////////////////
	//Get data to sync into database
	public Hashtable getData(){
		// Built from the stored String fields, not the inputs, so unsaved edits are absent and
		// confirmPassword is left out. Hashtable.put throws NullPointerException on a null value,
		// so every field must hold a string when this runs.
		Hashtable hash = new Hashtable();
		hash.put("email",email);
		hash.put("firstName",firstName);
		hash.put("lastName",lastName);
		hash.put("password",password);
		hash.put("company",company);
		hash.put("phoneNumber",phoneNumber);
		hash.put("zipCode",zipCode);
		hash.put("address1", address1);
		hash.put("address2", address2);
		hash.put("city", city);
		hash.put("state", state);
		hash.put("country", country);
		return hash;
	}


	////////////////////////////////////////
	//Save defaults
	public void setDefaults(String login,String sessionCode){
		//Not used in this application component
	}

	////////////////////////////////////////
	//Test entry point
	public static void main(String[] args){
		// Sets up the Configuration from client.config before the panel is built; load and save
		// read the server address through Configuration.getString.
		new Configuration("client.config");
		//Create the test frame
		JFrame frame = new JFrame();
		int width = 350;
		int height = 300;
		frame.getContentPane().setLayout(new BoxLayout(frame.getContentPane(),BoxLayout.Y_AXIS));
		
		//Create the component
		UserInformation ui = new UserInformation();
		frame.getContentPane().add(ui);
		frame.setVisible(true);
	}
}
