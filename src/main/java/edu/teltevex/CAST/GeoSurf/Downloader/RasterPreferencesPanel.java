package edu.teltevex.CAST.GeoSurf.Downloader;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.PreferencesPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * This class creates a panel that shows the raster preferences.  
 * This panel saves and loads its settings through a servlet on the server.
 *
 */
public class RasterPreferencesPanel extends JPanel implements PreferencesPanel
{
    /**
     * This holds the last preferences loaded from the servlet and stays empty until a load
     * succeeds. restore() and getData() read from it.
     */
    private Hashtable tempHash = new Hashtable();
    
    JComboBox coordsysComboBox;
    JComboBox formatComboBox;
    JLabel coordsysLabel = new JLabel();
	JLabel formatLabel = new JLabel();
    
    ResourceBundle downloaderStrings = DownloadDialog.downloaderStrings;
	

	/**
	 * Creates a new object and performs some initialization.
	 */
	public RasterPreferencesPanel()
	{
        try 
        {
            jbInit();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
	}
    
    private void jbInit() throws Exception
    {
		//Set the layout for this panel
		GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);
        setSize(400,400);
        setBorder(new EmptyBorder(0,0,30,0));
		GridBagConstraints gBC = new GridBagConstraints();
		gBC.gridx = 0;
		gBC.gridy = 0;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,0,0);
        gridBag.setConstraints(coordsysLabel,gBC);
        coordsysLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
        // The choices offered here are always those of the "grid" type, whatever type a download
        // later uses.
        coordsysComboBox = new JComboBox(getCoordSyss("grid"));
		gBC.gridy = 1;
        gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,0,0);
        gridBag.setConstraints(coordsysComboBox,gBC);
        
		
		gBC.gridy = 2;
        gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(50,0,0,0);
		gridBag.setConstraints(formatLabel,gBC);
        formatLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        formatLabel.setText(downloaderStrings.getString("Format"));
        formatComboBox = new JComboBox(getFormats("grid"));
		gBC.gridy = 3;
		gBC.anchor = GridBagConstraints.WEST;
		gBC.insets = new Insets(0,0,0,0);
       	gridBag.setConstraints(formatComboBox,gBC);
        
		this.add(coordsysComboBox, null);
		this.add(coordsysLabel, null);
		this.add(formatComboBox, null);
        this.add(formatLabel, null);
    }
    
	/**
	 * This method accesses the servlet at the specified address to determine
	 * the available coordinate systems for the specified data type.
	 *
	 *@param type The type of data to get the coordinate systems for.
	 *@return returnValue The vector of coordinate systems.
	 */
    public static Vector getCoordSyss(String type)
    {
        Vector returnVec = new Vector();
        
        //Get the servlet URL
        String servletURL = new String(Configuration.getString("DownloadParametersServlet"));
		
		//Open the connection to the website and read the object
        ObjectInputStream result = null;
		try
		{
            // type is appended without encoding, so it must already be valid inside a query
            // string.
            result = new ObjectInputStream((new URL(servletURL+"?query=coordsys&type="+type)).openStream());
			returnVec = (Vector)result.readObject();
            result.close();
            // The servlet reports a failure by sending a Vector whose first element is an
            // Exception. Rethrowing sends it to the catch block, where it is only printed.
            if(returnVec.firstElement() instanceof java.lang.Exception) 
            {
                System.out.println("Exception from Servlet!");
                throw (Exception)returnVec.firstElement();
            }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        finally
        {
            if(result != null) try{result.close();}catch(Exception ex){ex.printStackTrace();}
        }
		
        // An empty Vector is returned when the URL cannot be opened or the reply cannot be read as
        // a Vector.
        return returnVec;
    }
	
	/**
	 * This method accesses the servlet at the specified address to determine
	 * the available formats for the specified data type.
	 *
	 *@param type The type of data to get the formats for.
	 *@return returnValue The vector of formats.
	 */
    public static Vector getFormats(String type)
    {
        Vector returnVec = new Vector();
        
        String servletURL = new String(Configuration.getString("DownloadParametersServlet"));
		
        ObjectInputStream result = null;
		try
		{
            result = new ObjectInputStream((new URL(servletURL+"?query=format&type="+type)).openStream());
			returnVec = (Vector)result.readObject();
            result.close();
            if(returnVec.firstElement() instanceof java.lang.Exception) 
            {
                System.out.println("Exception from Servlet!");
                throw (Exception)returnVec.firstElement();
            }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        finally
        {
            if(result != null) try{result.close();}catch(Exception ex) {ex.printStackTrace();}
        }
        
        return returnVec;
    }
    
	/**
	 * This method is called to load the user's saved preferences.
	 *
	 *@param login The user name to retrieve the preferences for.
	 *@param sessionCode The code assigned to this session.
	 */
	public void load(String login, String sessionCode)
	{
	    Vector returnVec = new Vector();
		String servletURL = "";
		servletURL += Configuration.getString("DownloadParametersServlet");
		// login is appended without encoding. sessionCode is not sent.
		servletURL  += "?query=getpreferences&type=grid&user="+login;
		
        ObjectInputStream result = null;
		try
		{
            result = new ObjectInputStream((new java.net.URL(servletURL)).openStream());
			returnVec = (Vector)result.readObject();
            result.close();
            // An empty reply makes firstElement throw, which is caught, and tempHash then keeps
            // its previous contents.
            if(returnVec.firstElement() instanceof java.lang.Exception) 
            {
                System.out.println("Exception from Servlet!");
                throw (Exception)returnVec.firstElement();
            }
			// The first element must be a Hashtable with "coordsys" and "format" keys. A value
			// that matches no item leaves that selection unchanged.
			tempHash = (Hashtable)returnVec.firstElement(); 
			for(int x=0;x<coordsysComboBox.getItemCount();++x)
			{
				if(((String)coordsysComboBox.getItemAt(x)).equals((String)tempHash.get("coordsys")))
				{
						coordsysComboBox.setSelectedIndex(x);
						break;
				}
			}
			for(int x=0;x<formatComboBox.getItemCount();++x)
			{
				if(((String)formatComboBox.getItemAt(x)).equals((String)tempHash.get("format")))
				{
						formatComboBox.setSelectedIndex(x);
						break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        finally
        {
            if(result != null) try{result.close();}catch(Exception ex) {ex.printStackTrace();}
        }
		
	}
	
	/**
	 * This method is called to save the user's preferences.
	 *
	 *@param login The user name to saved preferences for.
	 *@param sessionCode The code assigned to this session.
	 */
	public void save(String login, String sessionCode)
	{
        Vector returnVec = new Vector();
		ObjectInputStream result = null;
		try
		{
            String servletURL = new String(Configuration.getString("DownloadParametersServlet"));
            servletURL  += "?query=putpreferences&type=grid&user="+login;
			servletURL += "&coordsys="
                        +URLEncoder.encode((String)coordsysComboBox.getSelectedItem(),"UTF-8")
                        +"&format="
                        +URLEncoder.encode((String)formatComboBox.getSelectedItem(),"UTF-8");
			result = new ObjectInputStream((new URL(servletURL)).openStream());
			returnVec = (Vector)result.readObject();
            result.close();
            // A successful save may return an empty Vector, so emptiness is checked before
            // firstElement.
            if(!returnVec.isEmpty() &&
				returnVec.firstElement() instanceof java.lang.Exception)
            {
                System.out.println("Exception from Servlet!");
                throw (Exception)returnVec.firstElement();
            }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
        finally
        {
            if(result != null) try{result.close();}catch(Exception ex) {ex.printStackTrace();}
        }
		// Reloading makes tempHash and the combo boxes reflect what the server stored. It runs
		// even when the save failed.
		load(login,sessionCode);		
	}
    
	/**
	 * This method restores the preferences that were displayed last time the load() or the save() was called.
	 *
	 *@param login The name of the user the preferences are for.
	 *@param sessionCode The session code assigned to this session.
	 */
    public void restore(String login, String sessionCode)
	{
		// This reverts unsaved edits to the last loaded values. Before any successful load,
		// tempHash is empty and both selections stay as they are.
		for(int x=0;x<coordsysComboBox.getItemCount();++x)
			if(((String)coordsysComboBox.getItemAt(x)).equals((String)tempHash.get("coordsys")))
			{
				coordsysComboBox.setSelectedIndex(x);
				break;
			}
		for(int x=0;x<formatComboBox.getItemCount();++x)
			if(((String)formatComboBox.getItemAt(x)).equals((String)tempHash.get("format")))
			{
				formatComboBox.setSelectedIndex(x);
				break;
			}
	}
    
	public Hashtable getData()
	{
		// This returns the table itself, not a copy. The next load replaces the reference, so a
		// table handed out earlier no longer tracks this panel.
		return tempHash;
	}
	
	public String getTabTitle()
	{
		return "Raster";
	}
    
	public String getPanelIdentification()
	{
		// RasterParametersPanel uses this same key, "Raster", with Preferences.getData.
		return "Raster";
	}
    
	/** 
	 * This method is used when the language is changed and we need to update the 
	 * strings used in the panel.
	 */
	public void setupStrings()
	{
		coordsysLabel.setText(downloaderStrings.getString("Coordinate System"));
		formatLabel.setText(downloaderStrings.getString("Format"));
		
	}
}
