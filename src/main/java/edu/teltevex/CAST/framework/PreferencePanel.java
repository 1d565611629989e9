/*
 * Abstract Swing panel that holds a title and a string-to-string map of preference values;
 * subclasses build their controls in setup and move values between that map and their controls
 * through hashToData and dataToHash.
 */
package edu.teltevex.CAST.framework;

import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.util.HashMap;

import javax.swing.JPanel;

public abstract class PreferencePanel extends JPanel
{
    String panelTitle = new String();
    HashMap<String, String> parameters = new HashMap();

    public PreferencePanel(String panelTitle)
    {
        super();

        this.panelTitle = panelTitle;
        Util.setSize(this, 300, 400);

        // setup runs inside this constructor, before a subclass's own field initializers, so it
        // sees those fields unset.
        this.setup();
    }

    public String getTitle()
    {
        return panelTitle;
    }

    public boolean isNamed(String title) {return panelTitle.equals(title);}

    public String getItem(String itemKey)
    {
        // Gives null for a key never set.
        return parameters.get(itemKey);
    }

    public void setItem(String key, String value)
    {
        parameters.put(key, value);
    }

    public PreferencePanel thiss()
    {
        return this;
    }

    public abstract void hashToData();

    public abstract void dataToHash();

    public abstract void setup();

    /**
     * Returns the live map, so changes made through it show in getItem.
     */
    public HashMap<String, String> getPreferences() {return parameters;}
}
