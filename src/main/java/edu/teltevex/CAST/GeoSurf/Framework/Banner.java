/*
 * Shows a fixed-size, borderless splash window centred on the screen, with a picture above a
 * 25-pixel status strip.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Banner extends JFrame {
	int width = 450;
	int height = 325;
	JLabel messageLabel = new JLabel();
	JLabel picture = new JLabel();

	public Banner( String message ) {
		setMessage( message );
		setSize( width, height );
		// A null layout lets the setBounds calls place both labels absolutely.
		getContentPane().setLayout( null );
		Dimension d =Toolkit.getDefaultToolkit().getScreenSize(); 
		// On a 1920x1080 screen this gives (735, 377).
		setLocation( (d.width- getSize().width)/2, (d.height- getSize().height)/2);
		setResizable( false );
		setUndecorated( true );

		messageLabel.setBounds( 25, height - 25, width, 25 );
		picture.setBounds( 0, 0, width, height - 25 );

		// The image is resolved relative to this class's package.
		picture.setIcon( new ImageIcon( Banner.class.getResource( "banner.jpg" ) ) );
		getContentPane().add( picture );
		getContentPane().add( messageLabel );
		setVisible( true );
	}

	/**
	 * Can be called again later to update the status text.
	 */
	public void setMessage( String message ) {
		messageLabel.setText( message );
	}

	public static void main( String args[] ) {
		new Banner( "Now Loading" );
		try {
			// Waits ten seconds while the banner shows.
			Thread.sleep( 10000 );
		} catch( Exception e ) { }
	}
}
