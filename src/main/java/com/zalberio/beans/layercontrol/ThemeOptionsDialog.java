/*
 * Shows an always-modal dialog with a ZoomRangePanel above an OKCancelPanel for a layer's zoom
 * range. The caller calls init with a zoom flag and min and max Distances, then showThemeOptions.
 * That call blocks and returns true unless the cancel command was sent or the window was closed.
 * Values are returned as Distances, with no unit conversion.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.util.OKCancelPanel;
import com.zalberio.beans.util.ZoomRangePanel;
import com.zalberio.unit.Distance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.JDialog;

 /**
  * Used to display a series of user choosable options for a layer or theme.
  *
  */
public class ThemeOptionsDialog extends JDialog
{
    private static final ResourceBundle resources =
	    java.util.ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
    /**
     * Set to true on each show, then set by the button listener from the action command.
     */
    private boolean cancelled;
    private ZoomRangePanel zoomControls = new ZoomRangePanel();
    private boolean sized = false;

    public ThemeOptionsDialog( Frame parent, String title )
    {
	super( parent, (title != null)? title : resources.getString("thmopts_title"), true );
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
                    // Closing the window refreshes the panel's values but leaves cancelled true,
                    // so showThemeOptions returns false.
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
	if ( parent != null )
	{
	    this.setLocation( parent.getLocation() );
	}
    }
    public boolean showThemeOptions()
    {
	cancelled = true;
	pack();
	setResizable(false);
	this.show();
	return !cancelled;
    }
    public Distance getZoomMax()
    {
	return ( zoomControls.getZoomMax() );
    }
    public Distance getZoomMin()
    {
	return ( zoomControls.getZoomMin() );
    }
    public boolean isZoomLayer()
    {
	return ( zoomControls.isZoomLayer() );
    }
    public void init( boolean zoomLayer, Distance zoomMin, Distance zoomMax )
    {
	zoomControls.setZoomMinMax( zoomMin, zoomMax );
	zoomControls.setZoomLayer( zoomLayer );
	zoomControls.refreshControls();
    }
    /**
     * The size is taken before super.addNotify creates the native window and grown by the insets
     * only on the first call, so the content keeps its size inside the frame.
     */
    public void addNotify()
    {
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
	OKCancelPanel buttonPanel = new OKCancelPanel();
	// If adding the listener throws TooManyListenersException, the exception is caught and
	// ignored, and the rest of the layout is still built.
	try
	{
	buttonPanel.addActionListener( 
	    new ActionListener()
	    {
		public void actionPerformed( ActionEvent e )
		{
		    // Any action command other than "cancel" counts as OK, and only then are the panel's
		    // values refreshed before the dialog hides.
		    cancelled = e.getActionCommand().equals("cancel");
		    if ( !cancelled )
		    {
			zoomControls.refreshValues();
		    }
		    hide();
		}
	    }
	    );
	}
	catch ( TooManyListenersException ex )
	{
	}

	getContentPane().setLayout(new BorderLayout( 0, 0 ));
	getContentPane().add( "Center", zoomControls );
	getContentPane().add( "South", buttonPanel );
	zoomControls.refreshControls();
    } 

}
