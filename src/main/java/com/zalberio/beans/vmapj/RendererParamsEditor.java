package com.zalberio.beans.vmapj;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The RendererParamsEditor is a custom property sheet editor
 * to be used from the property sheet of a VisualMapJ bean.
 * This editor allows you to set the renderer to be used
 * by a VisualMapJ instance in an intuitive way -- it supports
 * the specification of a RendererURLPath for invoking a remote
 * rendering service or specification of a rendering mime type
 * to indicate to the VisualMapJ renderer what kind of data it
 * should be receiving from a remote renderer.
 */
public class RendererParamsEditor extends Panel implements PropertyEditor {

    private static final ResourceBundle strings =
	ResourceBundle.getBundle
	("com.zalberio.beans.vmapj.VisualMapJStrings");

    private PropertyChangeSupport propertyChangeSupport =
	new PropertyChangeSupport(this);
    
    // storage object for editor contents
    private RendererParams rendererParams = new RendererParams(null, null);

    private JTextField urlField = new JTextField ("", 30);
    private JTextField mimeField = new JTextField ("", 30);
    private JLabel urlLabel = 
	new JLabel(strings.getString("RENDERER_URL"));
    private JLabel mimeLabel = 
	new JLabel(strings.getString("RENDERER_MIME"));
    private JRadioButton localRendererButton = 
	new JRadioButton(strings.getString("USE_LOCAL_RENDERER"));
    private JRadioButton remoteRendererButton = 
	new JRadioButton(strings.getString("USE_REMOTE_RENDERER"));

    /**
     * Default constructor for the RendererParamsEditor.
     */
    public RendererParamsEditor () {
	super();
	buildLayout();
    }

    /**
     * Deals with the layout for this editor.  Uses a GridBagLayout.
     */
    private void buildLayout() {

	setLayout (new GridBagLayout());

	// mime label
	GridBagConstraints labelLCons = new GridBagConstraints();
	labelLCons.gridx = 0;
	labelLCons.gridy = 3;
	labelLCons.gridwidth = 1;
	labelLCons.gridheight = 1;
	labelLCons.anchor = GridBagConstraints.WEST;
	labelLCons.fill = GridBagConstraints.NONE;
	labelLCons.insets = new Insets(0, 0, 10, 10);

	// mime field
	GridBagConstraints labelFCons = new GridBagConstraints();
	labelFCons.gridx = 1;
	labelFCons.gridy = 3;
	labelFCons.gridwidth = 1;
	labelFCons.gridheight = 1;
	labelFCons.anchor = GridBagConstraints.WEST;
	labelFCons.fill = GridBagConstraints.HORIZONTAL;
	labelFCons.insets = new Insets(0, 0, 10, 10);

	// URL label
	GridBagConstraints urlLCons = new GridBagConstraints();
	urlLCons.gridx = 0;
	urlLCons.gridy = 4;
	urlLCons.gridwidth = 1;
	urlLCons.gridheight = 1;
	urlLCons.anchor = GridBagConstraints.WEST;
	urlLCons.fill = GridBagConstraints.NONE;
	urlLCons.insets = new Insets(0, 0, 10, 10);

	// URL field
	GridBagConstraints urlFCons = new GridBagConstraints();
	urlFCons.gridx = 1;
	urlFCons.gridy = 4;
	urlFCons.gridwidth = 1;
	urlFCons.gridheight = 1;
	urlFCons.anchor = GridBagConstraints.WEST;
	urlFCons.fill = GridBagConstraints.HORIZONTAL;
	urlFCons.insets = new Insets(0, 0, 10, 10);

	// local renderer radio button
	GridBagConstraints checkLCons = new GridBagConstraints();
	checkLCons.gridx = 0;
	checkLCons.gridy = 0;
	checkLCons.gridwidth = 1;
	checkLCons.gridheight = 1;
	checkLCons.anchor = GridBagConstraints.WEST;
	checkLCons.fill = GridBagConstraints.NONE;
	checkLCons.insets = new Insets(0, 0, 10, 10);

	// remote renderer radio button (same row)
	GridBagConstraints checkFCons = new GridBagConstraints();
	checkFCons.gridx = 1;
	checkFCons.gridy = 0;
	checkFCons.gridwidth = 1;
	checkFCons.gridheight = 1;
	checkFCons.anchor = GridBagConstraints.WEST;
	checkFCons.fill = GridBagConstraints.NONE;
	checkFCons.insets = new Insets(0, 0, 10, 10);
	
	localRendererButton.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (localRendererButton.isSelected()) {
		    // clear the url and mime fields
		    clearValues();
		    // The fields are cleared before the refresh so the emptied text boxes match the
		    // now-empty parameters. Passing true keeps the local choice instead of re-deriving it
		    // from the URL.
		    refresh(true);
		}
	    }
	});

	remoteRendererButton.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {
		if (remoteRendererButton.isSelected()) {
		    refresh(true);
		}
	    }
	});
 	
	urlField.getDocument().addDocumentListener(new DocumentListener() {
	    public void insertUpdate(DocumentEvent e) {
		syncUrl();
	    }
	    public void removeUpdate(DocumentEvent e) {
		syncUrl();
	    }
	    public void changedUpdate(DocumentEvent e) {
		syncUrl();
	    }
	    private void syncUrl() {
		rendererParams.setURL
		    (RendererParamsEditor.this.trimToNull(urlField.getText()));
		// The old value is always null, so PropertyChangeSupport never treats old and new as equal
		// and always notifies. This matters because the same rendererParams instance is passed on
		// each change.
		propertyChangeSupport.firePropertyChange
		    ("RendererParams", null, rendererParams);
	    }
	});

	mimeField.getDocument().addDocumentListener(new DocumentListener() {
	    public void insertUpdate(DocumentEvent e) {
		syncMime();
	    }
	    public void removeUpdate(DocumentEvent e) {
		syncMime();
	    }
	    public void changedUpdate(DocumentEvent e) {
		syncMime();
	    }
	    private void syncMime() {
		rendererParams.setMime
		    (RendererParamsEditor.this.trimToNull(mimeField.getText()));
		// The old value is null for the same reason as in syncUrl, so every edit reaches the
		// listeners.
		propertyChangeSupport.firePropertyChange
		    ("RendererParams", null, rendererParams);
	    }
	});

	add (localRendererButton, checkLCons);
	add (remoteRendererButton, checkFCons);

	add (urlLabel, urlLCons);
	add (urlField, urlFCons);
	add (mimeLabel, labelLCons);
	add (mimeField, labelFCons);

	// join the radio buttons in a button group
	ButtonGroup bg = new ButtonGroup();
	bg.add(localRendererButton);
	bg.add(remoteRendererButton);

	// At construction the parameters are empty, so this selects the local renderer and disables
	// the fields.
	refresh(false);
    }

    /**
     * Synchronizes the contents of the internal rendererParams to what
     * the user sees/can set on the GUI.
     */
    private void refresh(boolean keepRadioDecision) {
	// Each setText here fires the document listeners, which write the trimmed text back into
	// rendererParams and send a change event. The URL is written before the mime value is read.
	if (rendererParams.getURL() != null) {
	    urlField.setText(rendererParams.getURL());
	}
	else {
	    urlField.setText("");
	}

	if (rendererParams.getMime() != null) {
	    mimeField.setText(rendererParams.getMime());
	}
	else {
	    mimeField.setText("");
	}
	// When the radio choice is re-derived, a non-null URL selects remote and anything else selects
	// local. A mime value alone therefore still selects local.
	if (!keepRadioDecision) {
	    if (rendererParams.getURL() != null) {
		remoteRendererButton.setSelected(true);
	    }
	    else {
		localRendererButton.setSelected(true);
	    }
	}
	// The text fields are editable only while the remote button is selected. This runs after any
	// radio change so the enabled state always follows the current selection.
	setFieldsEnabled(remoteRendererButton.isSelected());
    }
    
    /**
     * A utility method for setting the enabled state of the
     * various fields in this editor.
     */
    protected void setFieldsEnabled(boolean enabled) {
	urlLabel.setEnabled(enabled);
        urlField.setEnabled(enabled);
	mimeLabel.setEnabled(enabled);
	mimeField.setEnabled(enabled);
    }

    /**
     * A <code>Component</code> can implement the <code>PropertyEditor
     * </code> interface to handle editing using a GUI.  This routine is called
     * at the start of editing to set the value you are now editing.
     */
    public void setValue(Object p) {
	if (p != null) {
	    // The value is cloned so that typing in the editor changes only this copy, not the object
	    // the caller passed in. A null value is ignored and the current contents are kept.
	    rendererParams =
		(RendererParams)(((RendererParams)p).clone());
	    // Passing false lets the radio buttons follow the new URL.
	    refresh(false);
	    propertyChangeSupport.firePropertyChange
		("RendererParams", null, rendererParams);
	}
    }

    /**
     * A <code>Component</code> can implement the <code>PropertyEditor
     * </code> interface to handle editing using a GUI.  This routine
     * returns the value being edited.
     */
    public Object getValue() {
	return rendererParams;
    }

    /**
     * This method is intended to support design-time display of the property
     * value.
     * @return false since this editor only supports a custom editor.
     */
    public boolean isPaintable() {
	// The property sheet must use getCustomEditor, because nothing is painted.
	return false;
    }

    /**
     * This method is intended to support design-time display of the property
     * value.  Since this class always returns <code>false</code> for
     * <code>isPaintable()</code>, there is no reason to attempt to render
     * anything using this method.
     */
    public void paintValue(Graphics g, Rectangle r) {
    }

    /**
     * This method is intended to support design-time output of Java code.
     *
     * @return a string that could be included in Java code which would
     * instantiate the current rendererParams value.
     */
    public String getJavaInitializationString () {

        // Blank or whitespace-only values become the literal null rather than an empty quoted
        // string.
        String url = trimToNull(rendererParams.getURL());
        if (url == null) {
            url = "null";
        }
        else {
            // The text is placed between quotes as it stands.
            url = "\"" + url + "\"";
        }

        String mime = trimToNull(rendererParams.getMime());

        if (mime == null) {
            mime = "null";
        }
        else {
            mime = "\"" + mime + "\"";
        }

        return
            "new com.zalberio.beans.vmapj.RendererParams(" +
            url + ", " +
            mime +
            ")";
    }

    public String getAsText() {
        // Missing parts are rendered by string concatenation as the word null. For example, a
        // mime-only value appears as "null, text/xml".
        return trimToNull(rendererParams.getURL()) +
	    ", " + trimToNull(rendererParams.getMime());
    }

    public void setAsText (String text) throws IllegalArgumentException {
        if (text == null) {
            return;
        }
	// StringTokenizer splits on every comma and skips empty tokens. For example, "a, b" gives "a"
	// and " b", while ",b" yields a single token and is rejected. Tokens after the second are
	// ignored.
	StringTokenizer st = new StringTokenizer(text, ",");
	// there must be 2 tokens in the string if it's valid
	int nCommas = st.countTokens();
	if (nCommas < 2) {
	    throw new IllegalArgumentException();
	}
        // The tokens are stored untrimmed. Because refresh then writes them into the fields, the
        // document listeners replace them with their trimmed forms, so " b" becomes "b".
        String urlToken = st.nextToken();
        String mimeToken = st.nextToken();
        rendererParams.setURL("null".equals(urlToken.trim()) ? null : urlToken);
        rendererParams.setMime("null".equals(mimeToken.trim()) ? null : mimeToken);
	refresh(false);
	propertyChangeSupport.firePropertyChange
	    ("RendererParams", null, rendererParams);
    }

    /** This property is not used for this editor. */
    public String[] getTags () {
        return null;
    }

    public Component getCustomEditor() {
        // The panel itself is the editing component, so the edit state and the displayed fields
        // share one instance.
        return this;
    }

    /**
     * This method returns true since the purpose of this class
     * is to provide a custom editor for RendererParams.
     */
    public boolean supportsCustomEditor() {
        return true;
    }

    // propertyChange support

    /** 
     * Register a listener for the PropertyChange event. 
     */
    public void addPropertyChangeListener (PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a listener for the PropertyChange event.
     */
    public void removePropertyChangeListener (PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Clear the values in the rendererParams held by this editor.
     */
    protected void clearValues() {
        rendererParams.setURL(null);
        rendererParams.setMime(null);
    }

    /**
     * Utility method for trimming a string to null.
     */
    protected String trimToNull(String s) {
        String result = null;
        // A null input is treated the same as an empty or whitespace-only string, and all of them
        // return null. Otherwise the result is the trimmed text, so "  x " gives "x".
        if (s == null) {
            result = null;
        }
        else {
            String trimmed = s.trim();
            if (trimmed.length() > 0) {
                result = trimmed;
            }
            else {
                result = null;
            }
        }
        return result;
    }    
}
