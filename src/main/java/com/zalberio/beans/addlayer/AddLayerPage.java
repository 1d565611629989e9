package com.zalberio.beans.addlayer;

import com.zalberio.beans.util.CoordSysButton;
import com.zalberio.beans.util.PropertiesSerializable;
import com.zalberio.beans.wizard.WizardPage;
import com.zalberio.coordsys.CoordSys;
import com.zalberio.mapj.Layer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

/** Base page of the Add Layer Wizard; its named controls are read from and saved to the wizard's properties. */

public class AddLayerPage extends WizardPage implements AddLayerPageCallbacks, PropertyChangeListener
{
  
/**
 * Add Layer Wizard property key suffix - indicates the Description
 * of this data source.
 *  
 */
private static final String descriptionSuffix = "_Description";
/**
 * Add Layer Wizard default value property key part - 
 * used when MRU (most recently used) values cannot
 * be found.
 *  
 */
private static final String defaultSuffix = "_default_";
/**
 * Add Layer Wizard most-recently-used value property key part - 
 * indicates that this component's former value is retrievable.
 *  
 */
private static final String mruSuffix = "_mru_";

private static final CoordSys defaultCoordSys = CoordSys.longLatDatumless;

/* True once the controls have been set from the properties; reset by a property change. */
boolean initialized = false;
	 
protected AddLayerWizard wizard = null;
                           
public AddLayerPage(String key,String caption, int buttonFlags, String next, String previous)
{
    super(key,caption,buttonFlags);
    setNextPageName(next);
    setPreviousPageName(previous);
}
                      
public AddLayerPage() {}

/**
 * Sets the page key, takes the caption from the key's description
 * property and sets the button flags.
 */
    
public void initFromProperties(Properties props, String key) 
{
  setKey(key);
  setCaption(props.getProperty(key + AddLayerPage.descriptionSuffix));
  setButtonFlags(6);
}

/*
 *   Returns true if the wizard may proceed on the basis of this page's values.
 *   
 *   @param wiz the AddLayerWizard that holds this page
 */  
public boolean validatePage(AddLayerWizard wiz) 
{
	return true;
}

    /**
     * Sets the next and previous page names of this page.
     * @param wiz the AddLayerWizard parent of this page
     */
    
public void setPageLinks(AddLayerWizard wiz) {}


/**
 * Completes the page's initialization once the wizard is available.
 * @param wiz the AddLayerWizard parent of this control
 */

public void finishInitializing(AddLayerWizard wiz) {}

/**
 * Sets up the page for editing the given layer. It is called by
 * setControlsFromProperties as the last step when the wizard
 * edits a layer.
 */

public void setControlsFromLayer(Layer layer)
{
}
	
public void propertyChange(PropertyChangeEvent evt){
	initialized = false;
}
	
	
/**
 * Sets the page's named controls from the most-recently-used values
 * (or the default values) in the wizard's properties, then from the
 * edited layer, if any.
 */
public void setControlsFromProperties(AddLayerWizard wiz) {

		this.wizard = wiz;
		if(!initialized){

          boolean useMRU = wiz.isUseMruValues();
          boolean savePassowrd = wiz.isSavePasswords();
          Properties props = wiz.getProperties();
          
          Component[] comps = getComponents();
          String key;
          
          for (int i = 0; i < comps.length; i++) {
            Component jc;
            // A control inside a scroll pane is reached through the viewport, so its name and
            // value come from the wrapped view.
            boolean componentIsGlued = (comps[i] instanceof JScrollPane);
            
            if (componentIsGlued) {
            	jc = ((JScrollPane) comps[i]).getViewport().getView();
			} else 
            	jc = comps[i];
            
              String name = jc.getName();              
                
            if (name != null) {
              // The key is page key, then the MRU or default part, then the component name; with
              // page key "P" and name "file" this gives "P_mru_file" or "P_default_file".
              key = getKey() + (useMRU ? mruSuffix : defaultSuffix) + name;
              String value = props.getProperty(key);
              // A missing MRU value falls back to the default value for the same control.
              if (value == null && useMRU) {
                key = getKey() + defaultSuffix + name;
                value = props.getProperty(key);
              }
              
              if (value != null) {
                // A PropertiesSerializable control reads its own values under the key that was
                // found, so the value string itself is only a presence check here.
                if (jc instanceof com.zalberio.beans.util.PropertiesSerializable) {
                    ((PropertiesSerializable)jc).readValues(props,key);
                } else if (jc instanceof JTextComponent) {
                  boolean setText = true;
                  // A password field is filled only when the wizard saves passwords; otherwise it
                  // keeps its current text.
                  if (jc instanceof JPasswordField) {
                    setText = savePassowrd;
                  }
                  if (setText) {
                    ((JTextComponent)jc).setText(value);
                  }
                } else if (jc instanceof CoordSysButton) {
                  CoordSys prj = null;
                  try
                  {
                    // A MapBasic string that cannot be parsed falls back to datumless
                    // longitude/latitude, so the button is always initialized with some CoordSys.
                    prj = CoordSys.createFromMapBasic(value);
                  }
                  catch (Exception e)
                  {
                      System.out.println("Unable to create a CoordSys for the given MapBasic string: " + value);
                      System.out.println("Longitude/Latitude (datumless) will be used instead.");
                      prj = defaultCoordSys;
                  }
                  ((CoordSysButton)jc).init(wiz,prj,wiz.getMIPrjFile());                
                } else if (jc instanceof AbstractButton) {
                  // Any value other than "true", ignoring case, counts as unselected.
                  boolean setSelected = value.equalsIgnoreCase("true");
                  if (jc instanceof JCheckBox) {
                    ((AbstractButton)jc).setSelected(setSelected);
                  } else if (jc instanceof JRadioButton && setSelected) { // radio
                    ((AbstractButton)jc).doClick();
                  }                    
                } else if (jc instanceof JComboBox) {
                  JComboBox box = (JComboBox)jc;
                  // Items are matched by their toString text; with no match the selection is left
                  // unchanged.
                  for (int b = 0; b < box.getItemCount(); b++) {
                    if (box.getItemAt(b).toString().equals(value)) {
                      box.setSelectedIndex(b);
                      break;
                    }
                  }
                } else if (jc instanceof JList) {
                  JList theList = (JList)jc;
                  ListModel model = theList.getModel();
                  for (int b = 0; b < model.getSize(); b++) {
                    if (model.getElementAt(b).toString().equals(value)) {
                      theList.setSelectedIndex(b);
                      break;
                    }
                  }
                }
              }          
            }
          }
          
          // The edited layer is applied last, so its values override the MRU or default values.
          if (wiz.getEditLayer() != null) {
            setControlsFromLayer(wiz.getEditLayer());
          }
          
		  // Once set, the controls are not reloaded until a property change clears this flag.
		  initialized = true;
		}
}

/**
 * Set the MRU (Most Recently Used) values from the controls' current values.
 * 
 * @param wiz the AddLayerWizard parent of this control
 */
    
public void setMRUValuesFromControls(AddLayerWizard wiz)
{
		java.util.Properties props = wiz.getProperties();
		boolean savePasswords = wiz.isSavePasswords();
		Component[] comps = getComponents();

		for (int i = 0; i < comps.length; i++) {
      Component jc;
      if (comps[i] instanceof JScrollPane) {
          jc = ((JScrollPane) comps[i]).getViewport().getView();
      } else {
          jc = comps[i];
      }
      String name = jc.getName();
      String value = null;

      if (name != null) {
				if (jc instanceof com.zalberio.beans.util.PropertiesSerializable) {
          ((PropertiesSerializable)jc).writeValues(props, getKey() + mruSuffix + name);
          // Only marks that something was written; the serializable control has already stored its
          // own values.
          value = name;
				}
			else if (jc instanceof JTextComponent) {
					if (jc instanceof JPasswordField) {
						// With password saving off, value stays null and no MRU entry is written
						// for the field.
						if (savePasswords) value = new String(((JPasswordField)jc).getPassword());
						else value = null;
					} else
						value = ((JTextComponent)jc).getText();
				} else if (jc instanceof CoordSysButton) {
          value = ((CoordSys) ((CoordSysButton)jc).getPrjCoordSys()).toMapBasicString();
        } else if (jc instanceof AbstractButton)
					value = String.valueOf(((AbstractButton)jc).isSelected());
				else if (jc instanceof JComboBox)
					value = ((JComboBox)jc).getSelectedItem().toString();
				else if (jc instanceof JList && ((JList)jc).getSelectedValue() != null)
					value = ((JList)jc).getSelectedValue().toString();

				// Only non-null values are stored, so an earlier MRU entry stays when the control
				// gives no value.
				if (value != null)
					props.put(getKey() + mruSuffix + name, value);
			}
		}
}

    /**
     * Returns the wizard for this page, i.e. its top level ancestor.
     * @return can be null while the page is not in a wizard.
     */

public AddLayerWizard getWizard()
  {
    return (AddLayerWizard) getTopLevelAncestor();
  }


  public static String[] parseJDBCUrl(String jdbcURL) {
    String[] args = new String[]{"", "", "", "", ""};
    String tokens;
    // Stays -1 for an unknown or null URL, and the method then returns five empty strings.
    int jdbcIndex =- 1;
    if (jdbcURL != null) {
      if (jdbcURL.toLowerCase().indexOf("jdbc:oracle") != -1) {
        jdbcIndex = jdbcURL.indexOf("@");
        // For Oracle the fields start just after "@".
        if (jdbcIndex != -1) jdbcIndex++;
      } else if (jdbcURL.toLowerCase().indexOf("jdbc:sqlserver") != -1) {
        jdbcIndex = jdbcURL.indexOf("//");
        if (jdbcIndex != -1) jdbcIndex = jdbcIndex + 2;
      } else if (jdbcURL.toLowerCase().indexOf("jdbc:informix") != -1) {
        jdbcIndex = jdbcURL.indexOf(":");
        // Informix fields start after the second colon, past "jdbc:informix".
        if (jdbcIndex != -1) jdbcIndex = jdbcURL.indexOf(":", jdbcIndex + 1);
        if (jdbcIndex != -1) jdbcIndex++;
      }
      if (jdbcIndex != -1) {
        tokens = jdbcURL.substring(jdbcIndex);
        // Splits on ':', '/', '?' and '='; at most the first five tokens are kept and any unfilled
        // slots stay empty strings.
        StringTokenizer tokenParser = new StringTokenizer(tokens, ":/?=");

        for (int token = 0; token < 5; token++) {
          if (tokenParser.hasMoreTokens()) {
            args[token] = tokenParser.nextToken();
          }
        }
      }
    }
    return args;
  }
  


}
