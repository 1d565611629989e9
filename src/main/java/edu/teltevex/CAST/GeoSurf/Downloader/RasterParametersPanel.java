package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Preferences;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URLEncoder;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Creates a panel with different raster download parameters so that the user can specify them.
 *
 */
public class RasterParametersPanel extends ParametersPanel
{
	//Create the GUI objects
	JTextField emailTextField = new JTextField();
	JLabel emailLabel = new JLabel();
    JComboBox coordsysComboBox;
    JComboBox formatComboBox;
    JLabel formatLabel = new JLabel();
    JLabel coordsysLabel = new JLabel();
    JLabel mainLabel = new JLabel();
    String email = new String();
	String type = null;
	Preferences preferences = null;
    
    //Use the downloaderStrings resource bundle
    ResourceBundle downloaderStrings = DownloadDialog.downloaderStrings;
    
    /**
     * Creates a new RasterParametersPanel object with the specified email.
     * 
     * @param email the string with the email address to display
     * @param type the string with the data type to retrieve specific parameters for
     */
    public RasterParametersPanel(String email, String type)
    {
        // This constructor leaves preferences null, so both combo boxes keep their default first
        // item and the email field shows the passed email.
        this.email = email;
		this.type = type;
        try 
        {
            jbInit();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * Creates a new RasterParametersPanel object using information from the passed
	 * in Preferences object.
	 * 
	 * @param prefs The preferences object to pull information from
	 * @param type The string with the data type to retrieve specific parameters for
	 */
	public RasterParametersPanel(Preferences prefs, String type)
	{
		// With preferences set, jbInit preselects the stored coordinate system and format and
		// takes the email from "User Information". The email field is never read here and stays an
		// empty string.
		preferences = prefs;
		this.type = type;

		try
		{
			// type must be assigned before jbInit, because the combo box items are fetched from
			// the servlet for this type.
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
    
    private void jbInit() throws Exception
    {
		//Add a gridbagconstraints object so we don't need to use a null layout
		GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);
        setSize(dimension);
		GridBagConstraints gBC = new GridBagConstraints();
        
        //Create and add the main label
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.CENTER;
		gBC.insets = new Insets(0,0,0,0);
        // GridBagLayout keeps its own copy of the constraints, so reusing gBC for later rows
        // leaves this row unchanged.
        gridBag.setConstraints(mainLabel,gBC);
        mainLabel.setFont(new java.awt.Font("Dialog", 1, 20));
        mainLabel.setToolTipText("");
        mainLabel.setText(downloaderStrings.getString("Raster Parameters"));
        
        //Create and add the coordinate system label
		gBC.gridy = 1;
        gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(35,0,0,0);
        gridBag.setConstraints(coordsysLabel,gBC);
        coordsysLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
        
        //Create and add the coordinate system combobox
		coordsysComboBox = new JComboBox(RasterPreferencesPanel.getCoordSyss(type));
		gBC.gridy = 2;
        gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,0,0);
        gridBag.setConstraints(coordsysComboBox,gBC);
		if(preferences != null)
		{
			// If the stored value is missing, the lookup yields null. Nothing then matches and the
			// warning below is shown.
			String preferredCoordsys = (String) preferences.getData("Raster").get("coordsys");
			boolean preferredCoordFound = false;
			for(int x=0; x < coordsysComboBox.getItemCount(); ++x)
			{
				// Items are compared as exact, case-sensitive strings. Every item the servlet
				// sends must be a String.
				if(((String)coordsysComboBox.getItemAt(x)).equals(preferredCoordsys))
				{
					preferredCoordFound = true;
					coordsysComboBox.setSelectedIndex(x);
					break;
				}
			}
			if(!preferredCoordFound)
			{
				// The dialog appears during construction. The combo box keeps its default
				// selection until the user picks another.
				JOptionPane.showMessageDialog(this,downloaderStrings.getString("Your preferred raster download coordinate system") + "\n" +downloaderStrings.getString("is not available for this data layer.") + "\n" +downloaderStrings.getString("Please select another."),downloaderStrings.getString("Coordinate System not available"), JOptionPane.WARNING_MESSAGE);
			}			
		}
        
        //Create and add the format label
		gBC.gridy = 3;
        gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(30,0,0,0);
		gridBag.setConstraints(formatLabel,gBC);
        formatLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        formatLabel.setText(downloaderStrings.getString("Format"));
        
        //Create and add the format combobox
		formatComboBox = new JComboBox(RasterPreferencesPanel.getFormats(type));
		gBC.gridy = 4;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,0,0);
       	gridBag.setConstraints(formatComboBox,gBC);
		if(preferences != null)
		{
			String preferredFormat = (String) preferences.getData("Raster").get("format");
			boolean preferredFormatFound = false;
			for(int x=0; x < formatComboBox.getItemCount(); ++x)
			{	
				if(((String)formatComboBox.getItemAt(x)).equals(preferredFormat))
				{
					preferredFormatFound = true;
					formatComboBox.setSelectedIndex(x);
					break;
				}
			}
			if(!preferredFormatFound)
			{
				JOptionPane.showMessageDialog(this,downloaderStrings.getString("Your preferred raster download format") + "\n" +downloaderStrings.getString("is not available for this data layer.") + "\n" +downloaderStrings.getString("Please select another."),downloaderStrings.getString("Format not available"), JOptionPane.WARNING_MESSAGE);
			}			
		}
        
        //Create and add the email label
		gBC.gridy = 5;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(30,0,0,0);
        gridBag.setConstraints(emailLabel,gBC);
        emailLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        emailLabel.setText(downloaderStrings.getString("Email Address"));
        
        //Create and add the email textfield
        emailTextField.setPreferredSize(new Dimension(260,25));
		// Fresh constraints clear anything left over from the rows above. The bottom inset of 100
		// leaves space beneath the last field.
		gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 6;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,100,0);
        gridBag.setConstraints(emailTextField,gBC);
		if(preferences != null) 
		{
			emailTextField.setText((String)preferences.getData("User Information").get("email"));
		}
		else
		{
			emailTextField.setText(email);
		}
        
        //Add it all to ourselves
        this.add(mainLabel);
		this.add(emailTextField);
        this.add(coordsysLabel);
        this.add(coordsysComboBox);
        this.add(formatLabel);
        this.add(formatComboBox);
        this.add(emailLabel);
    }
    
    /**
     * Creates a string for use in a url query
     *
     * @return URLSubString the url string for the raster parameters
     */
    public String getURLSubString()
    {
        String returnString = new String();
        try
        {
            returnString =
	        new String("clipmode=boundary"
                   +"&"
                   +"coordsys="
                   +URLEncoder.encode((String)coordsysComboBox.getSelectedItem(),"UTF-8")
                   +"&"
                   +"format="
                   +URLEncoder.encode((String)formatComboBox.getSelectedItem(),"UTF-8")
                   +"&"
                   +"email="
                   +URLEncoder.encode(emailTextField.getText(),"UTF-8"));
			
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // If any part cannot be encoded, for example when a combo box has no selected item, the
        // empty string is returned.
        return returnString;
    }
    
	/** 
	 * This method is used when the language is changed and we need to update the 
	 * strings used in the panel.
	 */
	public void setupStrings()
	{
		// Only the labels are relabelled. Combo box items come from the servlet and are not
		// translated here.
		mainLabel.setText(downloaderStrings.getString("Raster Parameters"));
        coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
        formatLabel.setText(downloaderStrings.getString("Format"));
        emailLabel.setText(downloaderStrings.getString("Email Address"));
	}
}
