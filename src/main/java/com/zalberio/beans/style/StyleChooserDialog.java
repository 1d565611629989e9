/*
 * Shows a dialog that wraps a named-resource explorer filtered to "Style" resources, with a
 * SwatchChooserPanel as its chooser component, and reports the Rendition picked. The constructor
 * builds the panel and layout once. showChooser seeds the panel's selected swatch with a
 * rendition, shows the dialog, and reads the outcome that actionPerformed records in the cancelled
 * flag when the explorer reports "approve" or "cancel". On approval the choice is also copied into
 * resultSwatch.
 */
package com.zalberio.beans.style;

import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.jndi.namedres.explorer.ResourceChooserPanel;
import com.zalberio.jndi.namedres.explorer.TypeResourceFilter;
import com.zalberio.util.FileUtilities;
import com.zalberio.util.SwingParams;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
    This class provides a simple dialog to browse and choose a Rendition.
 */
   
public class StyleChooserDialog extends JDialog implements ActionListener {

    /** translatable strings bundle. */
    private static final ResourceBundle strings =
		ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");

	private Frame owner = null;
	private ResourceChooserPanel namedResourceExplorer = null;
	private BorderLayout borderLayout = new BorderLayout();
	private JPanel contentPanel = new JPanel();

	private SwatchChooserPanel chooserPanel = null;
	private JLabel statusLabel = new JLabel(" ");
	private JComboBox typeCombo = new JComboBox();
	/**
	 * True unless the last showing ended with "approve"; showChooser resets it before each
	 * showing.
	 */
	private boolean cancelled = true;
	private boolean interactive = true;
	private boolean multiSelect = false;
	private String providerUrl = null;
	/**
	 * Holds a copy of the last approved swatch's text, rendition and geometry type.
	 */
	private Swatch resultSwatch = null;
	Swatch [] swatches = null;

	public StyleChooserDialog( Frame theOwner, boolean modal, String theProviderUrl) {
		this( theOwner, modal, null, null, theProviderUrl, false);
	}

	public StyleChooserDialog( Frame theOwner, boolean modal, String theProviderUrl, boolean multiSelect) {
		this( theOwner, modal, null, null, theProviderUrl, multiSelect);
	}

	/**
	 * Construct a new StyleChooser.
	 * Call showChooser( ) to initiate the dialog, returns the selected Rendition.
	 * @param theOwner The parent frame that owns this dialog
	 * @param modal modal dialog or not
	 * @param theProviderUrl the jndi style provider url
	 */
	public StyleChooserDialog( Frame theOwner, boolean modal, List theList, Rendition inputRendition, String theProviderUrl, boolean multiSelect) {
		super( theOwner, strings.getString("explorer.title.style"), modal);
		this.owner = theOwner;
		// The panel receives the URL as given, possibly null, while the explorer built in
		// buildLayout gets the defaulted providerUrl.
		chooserPanel = new SwatchChooserPanel( theList, inputRendition, theProviderUrl, multiSelect);
		this.multiSelect = multiSelect;
		this.providerUrl = theProviderUrl == null ? FileUtilities.getNamedResourcesProviderURL() : theProviderUrl;
		// A missing rendition becomes an empty RenditionImpl so the result swatch has a rendition
		// to preview.
		if ( inputRendition == null ) {
			inputRendition = new RenditionImpl();
		}
		resultSwatch = new Swatch( "Selected...", inputRendition, Swatch.guessGeometryType(inputRendition), this.multiSelect);
		// Layout failures are printed and swallowed, so the dialog may be left without its
		// explorer.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace( );
		}
	}

	/**
	 * Create the panels and layout.
	 */
	private void buildLayout( ) throws Exception {
		contentPanel.setLayout( borderLayout);
		getContentPane().add( contentPanel);
		namedResourceExplorer = new ResourceChooserPanel( chooserPanel, providerUrl, false, true);
		namedResourceExplorer.setup(true);
		namedResourceExplorer.addActionListener(this);
        namedResourceExplorer.setFilter(new TypeResourceFilter("Style"));		
		contentPanel.add( namedResourceExplorer, BorderLayout.NORTH);
		// Sized once to the packed content and then fixed.
		pack( );
		setResizable( false);
	}

    /**
     * Public method to open and show this dialog.
	 * Returns the selected Rendition, or null if the user cancels the dialog.
     */
    public Rendition showChooser( Rendition inputRendition ) {
		// Any close other than "approve" therefore counts as a cancel.
		cancelled = true; // default: user must affirmatively click the OK button.
		Swatch tag = chooserPanel.getSelectedSwatch();
		tag.setRendition( inputRendition);
		tag.setGeometryType( Swatch.guessGeometryType(inputRendition));
        Rendition rv = null;

        SwingParams.centerComponentOnOwner( owner, this);
		// Blocks until actionPerformed hides the dialog only when the dialog is modal; the outcome
		// is read as soon as show returns.
		show( );
		if ( cancelled ) {
			// The panel is given the input rendition for its cleanup, and rv stays null.
			chooserPanel.cleanupAfterCancel(inputRendition);		
		} else {
			resultSwatch.setText( tag.getText());
			resultSwatch.setRendition( tag.getRendition());
			resultSwatch.setGeometryType( tag.getGeometryType());
		    rv = chooserPanel.getSelectedRendition( );
		}
		return( rv);
    }
	
	public void actionPerformed(ActionEvent event) {
		if ( !( event.getSource( ) instanceof ResourceChooserPanel )) {
			return;
		}
		String action = event.getActionCommand( );
		// Hiding the dialog is what returns control from show() in showChooser.
		if ( action.equals( "approve")) {
			namedResourceExplorer.getSelectedContext( );
			namedResourceExplorer.getNameText( );
			cancelled = false;
			setVisible( false );
		} else if ( action.equals( "cancel")) {
			cancelled = true;
			setVisible( false );
		}
	}
}
