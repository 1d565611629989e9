/*
 * Shows a dialog where the user edits a layer's zoom range and picks an override drawing style.
 * The caller calls init with the zoom flag, the min and max numbers in a LinearUnit, and an
 * optional style. It then calls showDisplayOptions, which blocks while the dialog is modal and
 * returns true only after an OK that passes validation. Zoom values live in a ZoomRangePanel and
 * are read back as numbers in the unit given to init. The style comes from a StyleChooserDialog
 * built on first use and is previewed in a Swatch; getNewOverrideStyle hands it back only if one
 * was picked through that chooser.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.style.StyleChooserDialog;
import com.zalberio.beans.style.Swatch;
import com.zalberio.beans.util.ZoomRangePanel;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;
import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DisplayOptionsDialog extends JDialog
{
    private static final ResourceBundle resources =
		java.util.ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
    private boolean modal = true;
    /**
     * Each show resets this to true, and only a validated OK sets it false, so Cancel and closing
     * the window both report a cancel.
     */
    private boolean cancelled = true;
    private boolean sized = false;
    /**
     * Only a non-null chooser result sets this; init does not, so a style passed to init is
     * previewed but getNewOverrideStyle still returns null for it.
     */
    private boolean useOverrideStyle = false;
    private String title = "";
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton selectStyleButton = new JButton(resources.getString("displayopts_button_select_style"));
    private StyleChooserDialog styleChooser = null;
    private ZoomRangePanel zoomControls = new ZoomRangePanel();
    /**
     * Used to turn the zoom Distances back into plain numbers; it is null until init runs, so the
     * zoom getters need init first.
     */
    private LinearUnit unit = null;
    private Swatch swatch = null;
    private Rendition overrideStyle = new RenditionImpl();
    private Frame owner = null;
    private String chooserTitle = null;

    public DisplayOptionsDialog( Frame parent, String title, boolean modal, String chooserTitle )
    {
	super( parent );
	owner = parent;
	this.title = (title != null)? title : resources.getString("displayopts_title");
	this.modal = modal;
	this.chooserTitle = chooserTitle;
	buildLayout();
	addWindowListener(
	    new WindowListener()
	    {
		public void windowOpened( WindowEvent e )
		{
                                         // do nothing...
                }
                public void windowClosing( WindowEvent e )
                {
                    // Closing through the window frame refreshes the panel's values as OK does,
                    // but cancelled stays true, so showDisplayOptions reports false.
                    zoomControls.refreshValues();
                }
                public void windowClosed(WindowEvent e)
		{
                                         // do nothing...
                }
		public void windowIconified(WindowEvent e)
		{
                                         // do nothing...
                }
		public void windowDeiconified(WindowEvent e)
		{
                                         // do nothing...
                }
                public void windowActivated(WindowEvent e)
		{
                                         // do nothing...
                }
		public void windowDeactivated(WindowEvent e)
		{
                                         // do nothing...
                }
            }
	    );
	// Puts the dialog's top-left corner at the parent's top-left corner; with no parent the
	// default location is kept.
	if ( parent != null )
	{
	    this.setLocation( parent.getLocation() );
	}
    }
    public boolean showDisplayOptions()
    {
	// The reset keeps an earlier OK from carrying over into this run. Modal: show blocks until a
	// button hides the dialog. Modeless: show returns at once, so the result is false.
	cancelled = true;
	pack();
	this.show();
	return !cancelled;
    }
    public double getZoomMax()
    {
	// Reads the panel's Distance as a number in the unit stored by init.
	return ( zoomControls.getZoomMax().getScalarValue( unit ) );
    }
    public double getZoomMin()
    {
	return ( zoomControls.getZoomMin().getScalarValue( unit ) );
    }
    public boolean isZoomLayer()
    {
	return ( zoomControls.isZoomLayer() );
    }
    public Rendition getNewOverrideStyle()
    {
	if ( useOverrideStyle )
	{
	    return overrideStyle;
	}
	return null;
    }
    public void init( boolean zoomLayer, double zoomMin, double zoomMax,
		      LinearUnit unit, Rendition overrideStyle )
    {
	// The raw numbers are wrapped as Distances in the given unit for the panel, and
	// refreshControls then brings its widgets up to date; the unit is kept for the getters.
	zoomControls.setZoomMinMax( new Distance( zoomMin, unit ),
				    new Distance( zoomMax, unit ) );
	zoomControls.setZoomLayer( zoomLayer );
	this.unit = unit;
	zoomControls.refreshControls();
	// A null style keeps the current one, which starts as a new RenditionImpl; the swatch already
	// exists because the constructor ran buildLayout.
	if ( overrideStyle != null )
	{
	    this.overrideStyle = overrideStyle;
	    this.swatch.setRendition( this.overrideStyle );
	    this.swatch.setGeometryType( Swatch.guessGeometryType( this.overrideStyle ) );
	}
    }
    public void addNotify()
    {
	// The size is read before super.addNotify creates the native window, then grown by the window
	// insets so the content keeps that size inside the frame; the sized flag stops later addNotify
	// calls from growing it again.
	Dimension d = getSize();
	super.addNotify();

	if( sized )return;
	sized = true;

	Insets insets = getInsets();
	setSize( insets.left + insets.right  + d.width,
		 insets.top  + insets.bottom + d.height );
    }
    private void buildLayout()
    {
	Container buttonsPanel = new JPanel();
	JPanel zoomPanel = new JPanel();
	JPanel stylePanel = new JPanel();

	GridBagConstraints zoomBag = new GridBagConstraints();
	zoomBag.gridx = 0; zoomBag.gridy = 0;
	zoomBag.gridwidth = 2; zoomBag.gridheight = 1;
	zoomBag.anchor = GridBagConstraints.WEST;
	zoomBag.fill = GridBagConstraints.NONE;
	zoomBag.insets = new Insets(5,5,5,5);

	GridBagConstraints bpOKBag = new GridBagConstraints();
	bpOKBag.gridx = 0; bpOKBag.gridy = 0;
	bpOKBag.gridwidth = 1; bpOKBag.gridheight = 1;
	bpOKBag.anchor = GridBagConstraints.WEST;
	bpOKBag.fill = GridBagConstraints.BOTH;
	bpOKBag.insets = new Insets(5,0,5,5);

	GridBagConstraints bpCancelBag = new GridBagConstraints();
	bpCancelBag.gridx = 1; bpCancelBag.gridy = 0;
	bpCancelBag.gridwidth = 1; bpCancelBag.gridheight = 1;
	bpCancelBag.anchor = GridBagConstraints.WEST;
	bpCancelBag.fill = GridBagConstraints.BOTH;
	bpCancelBag.insets = new Insets(5,5,5,0);

	GridBagConstraints stylePanelBag = new GridBagConstraints();
	stylePanelBag.gridx = 0; stylePanelBag.gridy = 0;
	stylePanelBag.gridwidth = 1; stylePanelBag.gridheight = 1;
	stylePanelBag.anchor = GridBagConstraints.CENTER;
	stylePanelBag.fill = GridBagConstraints.NONE;
	stylePanelBag.insets = new Insets(0,0,0,0);

	setTitle(title);
	setResizable(false);
	setModal(modal);
	getContentPane().setLayout(new BorderLayout( 0, 0 ));
	okButton.setText(resources.getString("common_ok"));
	okButton.addActionListener( 
	    new ActionListener()
	    {
		public void actionPerformed( ActionEvent e )
		{
		    // If validation fails, the dialog stays open and cancelled keeps its value.
		    if (zoomControls.validateValues()) 
		    {
			cancelled = false;
			zoomControls.refreshValues();
			setVisible(false);
		    }
		}
	    }
	    );
	cancelButton.setText(resources.getString("common_cancel"));
	cancelButton.addActionListener( 
	    new ActionListener()
	    {
		public void actionPerformed( ActionEvent e )
		{
		    cancelled = true;
		    setVisible(false);
		}
	    }
	    );
	zoomPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),
					       resources.getString("displayopts_zoomlayer"),
					       TitledBorder.LEFT, TitledBorder.TOP ) );
	stylePanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder(),
						resources.getString("displayopts_style_override"),
						TitledBorder.LEFT, TitledBorder.TOP ) );
	buttonsPanel.setLayout(new GridBagLayout());
	buttonsPanel.add(okButton, bpOKBag);
	buttonsPanel.add(cancelButton, bpCancelBag);
	zoomPanel.setLayout(new GridBagLayout());
	zoomPanel.add(zoomControls, zoomBag);
	swatch = new Swatch( "", overrideStyle, 0, false, new Dimension(100, 50) );
	stylePanel.add(swatch);
	stylePanel.add(selectStyleButton);
	selectStyleButton.addActionListener(
	    new ActionListener()
	    {
		public void actionPerformed( ActionEvent e )
		{
		    // the style chooser is created lazily on first use
		    if ( styleChooser == null )
		    {
			// A wait cursor shows while the chooser is built; later clicks reuse the same chooser.
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
			styleChooser = new StyleChooserDialog( owner, true, chooserTitle, false );
			setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		    }
		    // The chooser opens on the current style; a null result leaves the style, preview and
		    // flag as they were.
		    Rendition rendition = styleChooser.showChooser( overrideStyle );
		    if ( rendition != null )
		    {
			useOverrideStyle = true;
			swatch.setRendition( rendition );
			swatch.setGeometryType( Swatch.guessGeometryType( rendition ) );
			swatch.setText( "" );
			// Storing the result here makes the next chooser run start from this choice.
			overrideStyle = rendition;
		    }
		}
	    }
	    );
	// The buttons go south, the zoom range north, and the style preview with its button in the
	// centre.
	getContentPane().add( "South", buttonsPanel );
	getContentPane().add( "North", zoomPanel );
	getContentPane().add( "Center", stylePanel );
	zoomControls.refreshControls();
    } 

}
