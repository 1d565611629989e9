/*
 * Opens a window that previews one spatial layer as a stack of transparent images drawn inside a
 * fixed margin, with a text pane above that describes the active geographic filter and an optional
 * pane that lists a clicked feature's attributes. The constructor does all the work in order: it
 * works out a bounding box from the filter, sizes the image from that box and the screen, shows
 * the frame, and runs a bouncing-line animation thread while it blocks on server requests for the
 * background, layer and filter images. Every server call goes through getWebObject, which posts
 * form-encoded parameters and reads back one serialized Java object. Once loading ends,
 * doneDrawing is set, and mouse clicks then look up the feature under the pointer in the indexed
 * layer image and fetch its data row.
 */
package edu.teltevex.CAST.GeoSurf.Map;

import edu.teltevex.CAST.GeoSurf.Framework.Configuration;
import edu.teltevex.CAST.GeoSurf.Framework.DBResourceBundle;
import edu.teltevex.CAST.GeoSurf.Framework.Preferences;
import edu.teltevex.CAST.GeoSurf.Security.Login;
import edu.teltevex.CAST.GeoSurf.util.Hashtable2;
import edu.teltevex.CAST.polymap.SQL.DataRow;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

/**
 * Serves as both the drawing surface for the map layers and its own mouse listener; the
 * constructor builds and shows the enclosing frame itself.
 */
public class PreviewMapClient extends JPanel implements MouseListener
{
	/**
	 * Image layers painted in list order, so later entries cover earlier ones; during loading it
	 * holds only the animation image at index 0, and afterwards background, data and filter images
	 * in that order. It is written by the constructor and read by paint, so it is shared between
	 * threads.
	 */
	Vector images = new Vector( 4 );
	/**
	 * Indexed layer image whose per-pixel IDs drive the click lookup; it is set only when the
	 * element-information preference is on, and mouseClicked checks that same preference before
	 * using it.
	 */
	NetImage dataNetImage;
		
	JFrame frame;
	/**
	 * Always refers to this panel; the animation thread repaints through it.
	 */
	PreviewMapClient thisThing = this;
	JTextPane filterTextPane = new JTextPane();
	JScrollPane filterPane   = new JScrollPane( filterTextPane );
	JTextPane attributeTextPane = new JTextPane();
	JScrollPane attributePane   = new JScrollPane( attributeTextPane );
		
	/**
	 * Margin in pixels on each side of the image; paint offsets every layer by it and mouseClicked
	 * subtracts it to get image coordinates.
	 */
	int imageBoarderX = 10;
	int imageBoarderY = 10;
	/**
	 * Fixed height of the filter description pane, and width of the attribute pane; the width is
	 * set to 0 when attribute display is turned off.
	 */
	int filterHeight    = 80;
	int attributeWidth = 200;
		
	/**
	 * Localized strings, looked up with their English text as the key.
	 */
	DBResourceBundle resource = new DBResourceBundle( "STRINGS_LAYER_LISTER_CLIENT" );
	
	Hashtable layer;
	Hashtable2 filter;
	
	/**
	 * Set only at the very end of the constructor; until then clicks are ignored and entering the
	 * panel shows a wait cursor.
	 */
	boolean doneDrawing = false;
	
	/**
	 * Expects layer to carry "title", "spatialSchema", "spatialTableName" and "metadataSchema";
	 * filter may be null or have no "geographicFilterType", and both cases are handled as no
	 * filter. The whole load runs synchronously here, including every network call, so
	 * construction returns only after all images have arrived.
	 */
	public PreviewMapClient( Hashtable layer, Hashtable2 filter )
	{
		this.layer = layer;
		this.filter = filter;
		
		int     imageSizeX = 0;
		int     imageSizeY = 0;
		double X_MIN = 0;
		double Y_MIN = 0;
		double X_MAX = 0;
		double Y_MAX = 0;

		attributeTextPane.setEditable( false );
		filterTextPane.setEditable( false );
		
		addMouseListener( this );
		
		//get bounding box for data
		if ( ( filter == null ) || ( filter.get( "geographicFilterType" ) == null ) 
				|| ( filter.getString( "geographicFilterType" ).equals( "none" ) ) )
		{
			// With no filter, the server is asked for the box of the layer's coverage geometry;
			// the result is read as a Vector of four Doubles in the order xMin, yMin, xMax, yMax.
			Hashtable parameters = new Hashtable();
			parameters.put( "task", "getBoundingBox" );
			parameters.put( "query", "select coverage_geometry from geodata_schemas where UPPER(dataset_schema)=UPPER('"
								+ (String)layer.get( "spatialSchema" ) + "')" );
			Vector coords = (Vector)getWebObject( Configuration.getString( "AnalysisServlet" ), parameters );
			X_MIN = ( (Double)coords.get( 0 ) ).doubleValue();
			Y_MIN = ( (Double)coords.get( 1 ) ).doubleValue();
			X_MAX = ( (Double)coords.get( 2 ) ).doubleValue();
			Y_MAX = ( (Double)coords.get( 3 ) ).doubleValue();
		}
		
		else if ( filter.getString( "geographicFilterType" ).equals( "rectangle" ) )
		{
			// A rectangle filter already carries its box as four Double entries. Any filter type
			// not handled by these branches leaves all four bounds at zero.
			X_MIN = ( (Double)filter.get( "xMin" ) ).doubleValue();
			Y_MIN = ( (Double)filter.get( "yMin" ) ).doubleValue();
			X_MAX = ( (Double)filter.get( "xMax" ) ).doubleValue();
			Y_MAX = ( (Double)filter.get( "yMax" ) ).doubleValue();
		}
		
		else if ( filter.getString( "geographicFilterType" ).equals( "named" ) )
		{
			// A named filter is resolved on the server by looking up the configured clip table row
			// whose id equals "locationName", and its geometry box comes back in the same
			// four-Double form.
			Hashtable parameters = new Hashtable();
			parameters.put( "task", "getBoundingBox" );
			parameters.put( "query", "select geometry from " + Configuration.getString( "ClipTableSchema" ) + "." + 
					Configuration.getString( "ClipTable" ) + " where id='" + (String)filter.get( "locationName" ) + "'" );
			Vector coords = (Vector)getWebObject( Configuration.getString( "AnalysisServlet" ), parameters );
			X_MIN = ( (Double)coords.get( 0 ) ).doubleValue();
			Y_MIN = ( (Double)coords.get( 1 ) ).doubleValue();
			X_MAX = ( (Double)coords.get( 2 ) ).doubleValue();
			Y_MAX = ( (Double)coords.get( 3 ) ).doubleValue();
		}
		
		else if ( filter.getString( "geographicFilterType" ).equals( "point" ) )
		{
			// A point filter becomes a box of the buffer distance around (x, y), all read as
			// Doubles from the filter.
			double x = ( (Double)filter.get( "x" ) ).doubleValue();
			double y = ( (Double)filter.get( "y" ) ).doubleValue();
			double buffer = ( (Double)filter.get( "buffer" ) ).doubleValue();
			// Vertical half-size is the buffer times a fixed factor, so it does not depend on
			// position.
			double bufferDecDegY = buffer * .008983160428946223;
			// Horizontal half-size is divided by the cosine of the scaled latitude, so the box
			// gets wider as y moves away from zero; near the poles the cosine goes to zero and the
			// value grows without bound, which the caps below stop.
			double bufferDecDegX = (double)360 / (40074.982835663 * Math.cos( y * .0174532778 )) * buffer;
			// Caps keep the half-sizes within 180 and 90 so that an extreme buffer still gives a
			// bounded box.
			if (bufferDecDegX > 180)
				bufferDecDegX = 180;
			if (bufferDecDegY > 90)
				bufferDecDegY = 90;
			X_MIN = x - bufferDecDegX;
			Y_MIN = y - bufferDecDegY;
			X_MAX = x + bufferDecDegX;
			Y_MAX = y + bufferDecDegY;
		}
		
		//determine maximum and minimum size of an image
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// The image may use at most 40% of each screen dimension; on a 1280x1024 screen that is
		// 512 by 409 pixels, since the int cast truncates 409.6.
		int maxImageWidth  = (int)(d.width * 0.4);
		int maxImageHeight = (int)(d.height * 0.4);

		// x_Min and x_Max stay at 0 unless reprojection is on; the rectangle and point filter
		// outlines reuse them later, but only in the reprojected branch.
		double xyRatio;
		double x_Min=0;
		double x_Max=0;
		
		//without reprojection
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
				PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
			xyRatio = (X_MAX - X_MIN) / (Y_MAX - Y_MIN);
		
		//with reprojection
		else
		{//reproject using the latitude closest to the equator
			// Example: for Y from 0 to 60 the absolute values are 0 and 60, so latitude 0 is used;
			// for Y from -50 to -10 it picks -10.
			double reprojectonLattitude;
			if (Math.abs( Y_MIN ) < Math.abs( Y_MAX ) )
				reprojectonLattitude = Y_MIN;
			else
				reprojectonLattitude = Y_MAX;
			
			// The x bounds are shifted so the box center is at zero and scaled by cos(lat) /
			// cos(lat - centerY). Example: X -10..10, Y 0..60, lat 0, centerY 30 gives -10 * 1 /
			// cos(-30°) = -11.547, and x_Max is +11.547.
			x_Min = ( X_MIN-( X_MIN + ( X_MAX - X_MIN ) / 2 ) ) * Math.cos( ( reprojectonLattitude ) * (Math.PI / 180) ) 
				/ Math.cos( ( reprojectonLattitude - ( Y_MIN + ( Y_MAX - Y_MIN ) / 2 ) ) * (Math.PI / 180) );
			
			x_Max = ( X_MAX-( X_MIN + ( X_MAX - X_MIN ) / 2 ) ) * Math.cos( ( reprojectonLattitude ) * (Math.PI / 180) ) 
				/ Math.cos( ( reprojectonLattitude - ( Y_MIN + ( Y_MAX - Y_MIN ) / 2 ) ) * (Math.PI / 180) );
			
			
			// Continuing the example, the reprojected width 23.094 over a height of 60 gives a
			// ratio of about 0.385.
			xyRatio = ( x_Max - x_Min) / (Y_MAX - Y_MIN);
			
		}
		
		// A wide box fills the maximum width and a tall one fills the maximum height. Example on
		// the 512x409 limits: ratio 2 gives 512x256; ratio 0.5 gives (int)(409 * 0.5) = 204 by
		// 409.
		if ( xyRatio > 1 )
		{
			imageSizeX = maxImageWidth;
			imageSizeY = (int)( maxImageWidth / xyRatio );
		}
		else
		{
			imageSizeX = (int)( maxImageHeight * xyRatio );
			imageSizeY = maxImageHeight;
		}
		
		//see if we hide the attribute panel
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
				PreviewMapPreference.SHOW_ELEMENT_INFORMATION ) ).booleanValue() )
			attributeWidth = 0;
				
		//setup Frame
		frame = new JFrame( (String)layer.get( "title" ) );
		// The frame cannot be resized because every component below is pinned to sizes derived
		// from the image size.
		frame.setResizable( false );
		frame.getContentPane().setLayout( new BorderLayout() );
		frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		// Layout is a vertical column with the filter pane on top and a row holding this panel and
		// the attribute pane below it.
		Box column = Box.createVerticalBox();
		Box row    = Box.createHorizontalBox();
		frame.getContentPane().add( column, BorderLayout.CENTER );
		column.add( filterPane );
		column.add( row );
		row.add( this );
		row.add( attributePane );
		// Column width is image plus both margins plus the attribute pane width, e.g. 512 + 20 +
		// 200 = 732 with the numbers above.
		column.setPreferredSize( new Dimension( imageSizeX + ( 2 * imageBoarderX ) + attributeWidth, 
				filterHeight ) );
		// Equal minimum, maximum and preferred sizes stop the Box layouts from stretching or
		// squeezing the map area.
		setMaximumSize(   new Dimension( imageSizeX + ( 2 * imageBoarderX ), imageSizeY + ( 2 * imageBoarderY ) ) );
		setMinimumSize(   new Dimension( imageSizeX + ( 2 * imageBoarderX ), imageSizeY + ( 2 * imageBoarderY ) ) );
		setPreferredSize( new Dimension( imageSizeX + ( 2 * imageBoarderX ), imageSizeY + ( 2 * imageBoarderY ) ) );
		filterPane.setMaximumSize(   new Dimension( imageSizeX + ( 2 * imageBoarderX ) + attributeWidth, filterHeight ) );
		filterPane.setMinimumSize(   new Dimension( imageSizeX + ( 2 * imageBoarderX ) + attributeWidth, filterHeight ) );
		filterPane.setPreferredSize( new Dimension( imageSizeX + ( 2 * imageBoarderX ) + attributeWidth, filterHeight ) );
		attributePane.setMaximumSize(   new Dimension( attributeWidth, imageSizeY + ( 2 * imageBoarderY ) ) );
		attributePane.setMinimumSize(   new Dimension( attributeWidth, imageSizeY + ( 2 * imageBoarderY ) ) );
		attributePane.setPreferredSize( new Dimension( attributeWidth, imageSizeY + ( 2 * imageBoarderY ) ) );
		// The frame is shown before it is sized so that getInsets reports the real decoration
		// sizes and the panes already have laid-out sizes to measure.
		frame.setVisible( true );
		Insets insets = frame.getInsets();
		// Final size adds the frame insets to the measured pane sizes so the content area fits the
		// image and margins exactly.
		frame.setSize( imageSizeX + ( 2 * imageBoarderX ) + (insets.left + insets.right) + attributePane.getWidth(), 
				filterPane.getHeight() + imageSizeY + ( 2 * imageBoarderY ) + (insets.top + insets.bottom) );
		frame.validate();
		frame.repaint();
		
		//add filter to frame
		writeFilterCriteria( layer, filter );
		
		// The animation draws on a fully transparent image of the final map size, which sits alone
		// in the layer list until loading finishes.
		BufferedImage entertainmentImage = 
			new BufferedImage( imageSizeX, imageSizeY, BufferedImage.TYPE_4BYTE_ABGR );
		Graphics graphics = entertainmentImage.getGraphics();
		graphics.setColor( new Color( 0, 0, 0, 0 ) );
		graphics.fillRect( 0, 0, imageSizeX, imageSizeY );
		images.add( entertainmentImage );
		
		// The animation runs on its own thread because the constructor blocks on the server
		// requests that follow.
		Entertainment entertainment = new Entertainment( this, entertainmentImage );
		entertainment.start();
		
		// These names are passed to the server with each map request alongside the SQL text.
		String METADATA_SCHEMA = (String) layer.get("metadataSchema");
		String SPATIAL_SCHEMA  = (String) layer.get("spatialSchema");
		String SPATIAL_TABLE   = (String) layer.get("spatialTableName");
		
		//getting base map
		BufferedImage backgroundImage = null;
		// The base map is fetched only when the background preference is on; if the request fails
		// it is null and gets left out of the layer list.
		if ( ( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
				PreviewMapPreference.SHOW_BACKGROUND ) ).booleanValue() )
			backgroundImage = 
				getBackgroundImage( X_MIN, Y_MIN, X_MAX, Y_MAX, imageSizeX, imageSizeY );
		                                    
		//get the layer as it is 
		BufferedImage dataImage = null;
		// With attribute display on, the indexed variant is requested so that each pixel can be
		// mapped back to a feature ID for clicks; otherwise only a plain image is needed.
		if ( ( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
				PreviewMapPreference.SHOW_ELEMENT_INFORMATION ) ).booleanValue() )
		{
			// Selects ID and geometry of features whose GEOMETRY passes a window filter against a
			// geometry built from the four bounding-box ordinates.
			String query = 
				"select ID,GEOMETRY from " + (String) layer.get("spatialSchema") + "." + (String) layer.get("spatialTableName") + " a where " +
				"mdsys.sdo_filter(a.GEOMETRY," +
				"mdsys.sdo_geometry(2003,NULL,NULL," +
				"mdsys.sdo_elem_info_array(1,1003,3)," +
				"mdsys.sdo_ordinate_array(" + X_MIN + "," + Y_MIN + "," + X_MAX + "," + Y_MAX + "))" +
				",'querytype=window') = 'TRUE'";
			// Layer features are drawn with 1-pixel black lines and yellow polygon fill;
			// getNetImageWithIndex returns null when the server's reply is not a NetImage.
			dataNetImage = getNetImageWithIndex( query, "ID", "GEOMETRY", METADATA_SCHEMA, SPATIAL_SCHEMA, SPATIAL_TABLE, X_MIN, Y_MIN, X_MAX, Y_MAX, imageSizeX, imageSizeY, 1, Color.BLACK, Color.YELLOW );
			dataImage = dataNetImage.getImage();
		}
		else
		{
			String query = 
				"select GEOMETRY from " + (String) layer.get("spatialSchema") + "." + (String) layer.get("spatialTableName") + " a where " +
				"mdsys.sdo_filter(a.GEOMETRY," +
				"mdsys.sdo_geometry(2003,NULL,NULL," +
				"mdsys.sdo_elem_info_array(1,1003,3)," +
				"mdsys.sdo_ordinate_array(" + X_MIN + "," + Y_MIN + "," + X_MAX + "," + Y_MAX + "))" +
				",'querytype=window') = 'TRUE'";
			// Same window query and colors as the indexed case, but only GEOMETRY is selected
			// because no ID index is built.
			dataImage = getImage( query, METADATA_SCHEMA, SPATIAL_SCHEMA, SPATIAL_TABLE, X_MIN, Y_MIN, X_MAX, Y_MAX, imageSizeX, imageSizeY, 1, Color.BLACK, Color.YELLOW );
			
		}

		//get the filter area if there is one
		BufferedImage filterImage = null;
		// A named filter's outline is drawn by the server from the clip table geometry, using a
		// 2-pixel line in the filter color and a fully transparent fill so the layers below stay
		// visible.
		if ( filter != null && "named".equals( filter.getString( "geographicFilterType" ) ) )
		{
			String clipQuery = "select geometry from " + Configuration.getString( "ClipTableSchema" ) + "." +
				Configuration.getString( "ClipTable" ) + " where id='" + (String)filter.get( "locationName" ) + "'";
			filterImage = getImage( clipQuery, METADATA_SCHEMA, SPATIAL_SCHEMA, SPATIAL_TABLE, X_MIN, Y_MIN, X_MAX, Y_MAX, imageSizeX, imageSizeY, 2, new Color( 209, 0, 147, 255 ), new Color( 0, 0, 0, 0 ) );
		}
		else
		{
			// Rectangle and point filters are outlined locally in the same color used for the
			// filter text.
			if ( filter != null && "rectangle".equals( filter.getString( "geographicFilterType" ) ) )
			{
				filterImage = new BufferedImage( imageSizeX, imageSizeY, BufferedImage.TYPE_4BYTE_ABGR );
				Graphics2D imageFilterGraphics = filterImage.createGraphics();
				imageFilterGraphics.setStroke( new BasicStroke( 2 ) );
				imageFilterGraphics.setColor( new Color( 209, 0, 147, 255 ) );
				
				//without reprojection
				if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
						PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
				{
					// Without reprojection the filter box is exactly the image extent, so the
					// outline runs along the image edge; the 1-pixel inset keeps the 2-pixel
					// stroke inside the image.
					imageFilterGraphics.drawRect( 1, 1, imageSizeX - 2, imageSizeY - 2 );
				}
				
				//with reprojection
				else
				{
					int x[] = new int[4];
					int y[] = new int[4];
					
					double xReprojection;
					
					// One scale factor is used for both axes, the smaller of the two fits, so the
					// shape keeps its proportions and fits within (imageSizeX - 1) by (imageSizeY
					// - 1) pixels.
					double r = ((double)imageSizeX - 1) / (x_Max - x_Min);
					double s = ((double)imageSizeY - 1) / (Y_MAX - Y_MIN);
					double worldToImage;
					if (r < s)
						worldToImage = r;
					else
						worldToImage = s;
					
					// Each corner is reprojected with its own latitude rather than the single
					// latitude used for sizing, so edges at different latitudes get different
					// widths and the outline becomes a trapezoid.
					xReprojection =
						( X_MIN - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MIN * (Math.PI / 180) ) 
						/ Math.cos( ( Y_MIN - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					// Adding half the reprojected width moves x from center-based to left-based.
					// Example from above, corner at Y_MIN = 0: -10 * cos 0 / cos(-30°) = -11.547,
					// plus 11.547 gives 0.
					x[0] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					// Latitude is flipped into image rows: Y_MIN lands on the bottom row
					// imageSizeY - 1 and Y_MAX on imageSizeY - 1 - (Y_MAX - Y_MIN) * worldToImage.
					y[0] = (int)((Y_MIN - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MIN - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MAX * (Math.PI / 180) )
						/ Math.cos( ( Y_MAX - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					// Example corner at Y_MAX = 60: -10 * cos 60° / cos 30° = -5.774, plus 11.547
					// gives 5.774 times the scale, so the top edge is narrower than the bottom.
					x[1] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[1] = (int)((Y_MAX - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MAX - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MAX * (Math.PI / 180) ) 
						/ Math.cos( ( Y_MAX - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[2] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[2] = (int)((Y_MAX - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MAX - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MIN * (Math.PI / 180) )
						/ Math.cos( ( Y_MIN - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[3] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[3] = (int)((Y_MIN - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					// Corners run bottom-left, top-left, top-right, bottom-right, so the polygon
					// is traced without crossing itself.
					imageFilterGraphics.drawPolygon( x, y, 4 );
				}
			}
			else if ( filter != null && "point".equals( filter.getString( "geographicFilterType" ) ) )
			{
				// Identical drawing to the rectangle case; the box built from the buffer around
				// the point is what gets outlined.
				filterImage = new BufferedImage( imageSizeX, imageSizeY, BufferedImage.TYPE_4BYTE_ABGR );
				Graphics2D imageFilterGraphics = filterImage.createGraphics();
				imageFilterGraphics.setStroke( new BasicStroke( 2 ) );
				imageFilterGraphics.setColor( new Color( 209, 0, 147, 255 ) );
				
				//without reprojection
				if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
						PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
				{
					imageFilterGraphics.drawRect( 1, 1, imageSizeX - 2, imageSizeY - 2 );
				}
				
				//with reprojection
				else {
					int x[] = new int[4];
					int y[] = new int[4];
					
					double xReprojection;
					
					double r = ((double)imageSizeX - 1) / (x_Max - x_Min);
					double s = ((double)imageSizeY - 1) / (Y_MAX - Y_MIN);
					double worldToImage;
					if (r < s)
						worldToImage = r;
					else
						worldToImage = s;
					
					xReprojection =
						( X_MIN - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MIN * (Math.PI / 180) ) 
						/ Math.cos( ( Y_MIN - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[0] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[0] = (int)((Y_MIN - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MIN - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MAX * (Math.PI / 180) )
						/ Math.cos( ( Y_MAX - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[1] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[1] = (int)((Y_MAX - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MAX - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MAX * (Math.PI / 180) ) 
						/ Math.cos( ( Y_MAX - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[2] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[2] = (int)((Y_MAX - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					xReprojection =
						( X_MAX - ( X_MIN + ( X_MAX - X_MIN ) / (double)2 ) ) * Math.cos( Y_MIN * (Math.PI / 180) )
						/ Math.cos( ( Y_MIN - ( Y_MIN + ( Y_MAX - Y_MIN ) / (double)2 ) ) * (Math.PI / 180) );
					x[3] = (int)((xReprojection + ( x_Max - x_Min ) / (double)2) * worldToImage);
					y[3] = (int)((Y_MIN - Y_MIN) * worldToImage * (double)-1 + (double)imageSizeY - (double)1);
					
					imageFilterGraphics.drawPolygon( x, y, 4 );
				}
			}
		}
		
		//remove entertinment
		entertainment.pleaseStop();
		// Only the animation image is in the list at this point, so removing index 0 takes out
		// exactly that image before the loaded layers go in.
		images.remove( 0 );
			
		//add new images
		if (backgroundImage != null) images.add( backgroundImage );
		// Insertion order sets stacking: the background at the bottom, the data layer above it,
		// and the filter outline on top.
		images.add( dataImage );
		if (filterImage != null) images.add( filterImage );
		
		//get this to repaint
		repaint();
		
		//we are now done loading stuff
		doneDrawing = true;
		// From here on clicks are handled and a crosshair marks that the map is ready.
		setCursor( new Cursor( Cursor.CROSSHAIR_CURSOR ) );
	}
	
	/**
	 * Repaints the whole panel each time, so the animation frames and the final layers replace
	 * each other without leftovers.
	 */
	public void paint( Graphics graphics )
	{
		//clear the panel, then draw the image layers in order
		graphics.clearRect(0,0, getWidth(), getHeight() );
		
		// Every layer is drawn at the same margin offset, so their pixels line up.
		for ( int index = 0; index < images.size(); index++ ) {
			BufferedImage image = (BufferedImage)images.get( index );
			graphics.drawImage( image, imageBoarderX, imageBoarderY, this );
		}
	}	
	
	/**
	 * Requests a base map for the box and size; the task name depends on the reprojection
	 * preference. It returns null with a console message when the reply is not a NetImage, which
	 * includes the null returned by a failed request.
	 */
	public BufferedImage getBackgroundImage( double xMin, double yMin, double xMax, double yMax, 
			int imageSizeX, int imageSizeY )
	{
		BufferedImage image = null;
		Hashtable parameters = new Hashtable();
		
		//without reprojection
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
		PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
		parameters.put( "task", "getBackgroundNetImageMap" );
		
		//with reprojection
		else
			parameters.put( "task", "getBackgroundNetImageMapWithReprojection" );
		
		// Every map request carries the current login and session code from Login.
		parameters.put( "login", Login.getLogin());
		parameters.put( "sessionCode", Login.getSessionCode());
		parameters.put( "xMin", Double.toString( xMin ) );
		parameters.put( "yMin", Double.toString( yMin ) );
		parameters.put( "xMax", Double.toString( xMax ) );
		parameters.put( "yMax", Double.toString( yMax ) );
		parameters.put( "imageSizeX", Integer.toString( imageSizeX ) );
		parameters.put( "imageSizeY", Integer.toString( imageSizeY ) );
		parameters.put( "imageType", Integer.toString( BufferedImage.TYPE_4BYTE_ABGR ) );
		
		// The map requests go to the configured MapServlet, while the bounding-box and data-row
		// lookups go to AnalysisServlet.
		Object object = getWebObject( Configuration.getString( "MapServlet" ), parameters );
		if ( object instanceof NetImage )
			image = ((NetImage)object).getImage();
		else {
			System.out.println( "Error on server: " + object );
			image = null;
		}
		return image;
	}
	
	/**
	 * Asks the server to render the rows of an SQL query as an image of the given size. The box,
	 * size, image type, line width and both colors are sent as strings, and the task name follows
	 * the reprojection preference.
	 */
	public BufferedImage getImage( String query, String metadataSchema, 
			String dataSchema, String spatialTableName, double xMin, 
			double yMin, double xMax, double yMax, int imageSizeX, 
			int imageSizeY, int lineWidth, Color lineColor, Color polygonColor )
	{
		BufferedImage image = null;
		Hashtable parameters = new Hashtable();
		
		//without reprojection
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
		PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
		parameters.put( "task", "getNetImageMap" );
		
		//with reprojection
		else
			parameters.put( "task", "getNetImageMapWithReprojection" );
		
		parameters.put( "login", Login.getLogin());
		parameters.put( "sessionCode", Login.getSessionCode());
		parameters.put( "query", query );
		parameters.put( "metadataSchema", metadataSchema );
		parameters.put( "spatialSchema", dataSchema );
		parameters.put( "spatialTableName", spatialTableName );
		parameters.put( "xMin", Double.toString( xMin ) );
		parameters.put( "yMin", Double.toString( yMin ) );
		parameters.put( "xMax", Double.toString( xMax ) );
		parameters.put( "yMax", Double.toString( yMax ) );
		parameters.put( "imageSizeX", Integer.toString( imageSizeX ) );
		parameters.put( "imageSizeY", Integer.toString( imageSizeY ) );
		parameters.put( "imageType", Integer.toString( BufferedImage.TYPE_4BYTE_ABGR ) );
		// Colors are sent as separate red, green, blue and alpha values, so a transparent fill
		// such as new Color(0,0,0,0) comes through with alpha 0.
		parameters.put( "lineWidth",    Integer.toString( lineWidth ) );
		parameters.put( "lineRed",      Integer.toString( lineColor.getRed() ) );
		parameters.put( "lineGreen",    Integer.toString( lineColor.getGreen() ) );
		parameters.put( "lineBlue",     Integer.toString( lineColor.getBlue() ) );
		parameters.put( "lineAlpha",    Integer.toString( lineColor.getAlpha() ) );
		parameters.put( "polygonRed",   Integer.toString( polygonColor.getRed() ) );
		parameters.put( "polygonGreen", Integer.toString( polygonColor.getGreen() ) );
		parameters.put( "polygonBlue",  Integer.toString( polygonColor.getBlue() ) );
		parameters.put( "polygonAlpha", Integer.toString( polygonColor.getAlpha() ) );
		
		Object object = getWebObject( Configuration.getString( "MapServlet" ), parameters );
		if ( object instanceof NetImage )
			image = ((NetImage)object).getImage();
		else {
			System.out.println( "Error on server: " + object );
			image = null;
		}
		
		return image;
	}
	
	/**
	 * Like getImage, but also names the ID and geometry columns, and returns the whole NetImage
	 * rather than its picture, so the caller keeps the per-pixel ID lookup.
	 */
	public NetImage getNetImageWithIndex( String query, String indexColumnName, String geometryColumnName, 
			String metadataSchema, String dataSchema, String spatialTableName, double xMin, 
			double yMin, double xMax, double yMax, int imageSizeX, 
			int imageSizeY, int lineWidth, Color lineColor, Color polygonColor )
		{
		NetImage netImage = null;
		Hashtable parameters = new Hashtable();
		
		//without reprojection
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
		PreviewMapPreference.WITH_REPROJECTION ) ).booleanValue() )
		parameters.put( "task", "getNetImageMapWithIndex" );
		
		//with reprojection
		else
			parameters.put( "task", "getNetImageMapWithIndexWithReprojection" );
		
		parameters.put( "login", Login.getLogin());
		parameters.put( "sessionCode", Login.getSessionCode());
		parameters.put( "query", query );
		parameters.put( "indexColumnName",    indexColumnName );
		parameters.put( "geometryColumnName", geometryColumnName );
		parameters.put( "metadataSchema", metadataSchema );
		parameters.put( "spatialSchema", dataSchema );
		parameters.put( "spatialTableName", spatialTableName );
		parameters.put( "xMin", Double.toString( xMin ) );
		parameters.put( "yMin", Double.toString( yMin ) );
		parameters.put( "xMax", Double.toString( xMax ) );
		parameters.put( "yMax", Double.toString( yMax ) );
		parameters.put( "imageSizeX", Integer.toString( imageSizeX ) );
		parameters.put( "imageSizeY", Integer.toString( imageSizeY ) );
		parameters.put( "imageType", Integer.toString( BufferedImage.TYPE_4BYTE_ABGR ) );
		parameters.put( "lineWidth",    Integer.toString( lineWidth ) );
		parameters.put( "lineRed",      Integer.toString( lineColor.getRed() ) );
		parameters.put( "lineGreen",    Integer.toString( lineColor.getGreen() ) );
		parameters.put( "lineBlue",     Integer.toString( lineColor.getBlue() ) );
		parameters.put( "lineAlpha",    Integer.toString( lineColor.getAlpha() ) );
		parameters.put( "polygonRed",   Integer.toString( polygonColor.getRed() ) );
		parameters.put( "polygonGreen", Integer.toString( polygonColor.getGreen() ) );
		parameters.put( "polygonBlue",  Integer.toString( polygonColor.getBlue() ) );
		parameters.put( "polygonAlpha", Integer.toString( polygonColor.getAlpha() ) );
		
		Object object = getWebObject( Configuration.getString( "MapServlet" ), parameters );
		if ( object instanceof NetImage )
			netImage = (NetImage)object;
		else {
			System.out.println( "Error on MapServlet: " + object );
			netImage = null;
		}
		
		return netImage;
	}
	
	/**
	 * Sends the same parameters as getImage but under a single cached-layer task, whatever the
	 * reprojection preference says.
	 */
	public BufferedImage getCashedLayerImage( String query, String metadataSchema, 
			String dataSchema, String spatialTableName, double xMin, 
			double yMin, double xMax, double yMax, int imageSizeX, 
			int imageSizeY, int lineWidth, Color lineColor, Color polygonColor )
	{
		BufferedImage image = null;
		Hashtable parameters = new Hashtable();
		
		parameters.put( "task", "getCachedLayerNetImageMap" );
		
		parameters.put( "login", Login.getLogin());
		parameters.put( "sessionCode", Login.getSessionCode());
		parameters.put( "query", query );
		parameters.put( "metadataSchema", metadataSchema );
		parameters.put( "spatialSchema", dataSchema );
		parameters.put( "spatialTableName", spatialTableName );
		parameters.put( "xMin", Double.toString( xMin ) );
		parameters.put( "yMin", Double.toString( yMin ) );
		parameters.put( "xMax", Double.toString( xMax ) );
		parameters.put( "yMax", Double.toString( yMax ) );
		parameters.put( "imageSizeX", Integer.toString( imageSizeX ) );
		parameters.put( "imageSizeY", Integer.toString( imageSizeY ) );
		parameters.put( "imageType", Integer.toString( BufferedImage.TYPE_4BYTE_ABGR ) );
		parameters.put( "lineWidth",    Integer.toString( lineWidth ) );
		parameters.put( "lineRed",      Integer.toString( lineColor.getRed() ) );
		parameters.put( "lineGreen",    Integer.toString( lineColor.getGreen() ) );
		parameters.put( "lineBlue",     Integer.toString( lineColor.getBlue() ) );
		parameters.put( "lineAlpha",    Integer.toString( lineColor.getAlpha() ) );
		parameters.put( "polygonRed",   Integer.toString( polygonColor.getRed() ) );
		parameters.put( "polygonGreen", Integer.toString( polygonColor.getGreen() ) );
		parameters.put( "polygonBlue",  Integer.toString( polygonColor.getBlue() ) );
		parameters.put( "polygonAlpha", Integer.toString( polygonColor.getAlpha() ) );
		
		Object object = getWebObject( Configuration.getString( "MapServlet" ), parameters );
		if ( object instanceof NetImage )
			image = ((NetImage)object).getImage();
		else {
			System.out.println( "Error on server: " + object );
			image = null;
		}
		
		return image;
	}	
	
	//entertainment class, shows the users something while they wait
	public static class Entertainment extends Thread {
		
		/**
		 * The image the animation draws on, the loop flag that pleaseStop clears, and the panel to
		 * repaint.
		 */
		BufferedImage image;
		boolean run;
		private final PreviewMapClient panel;
		
		public Entertainment( PreviewMapClient panel, BufferedImage image ) {
			this.panel = panel;
			run = true;
			this.image = image;
		}
		
		/**
		 * Draws a white line whose two ends bounce around the image, clearing and repainting each
		 * frame, until pleaseStop is called; it then clears the image once more and repaints.
		 */
		public void run() {
			
			int width  = image.getWidth();
			int height = image.getHeight();
			
			// Start points are random within the image and each step is 1 to 4 pixels, since
			// (int)(random * 4) gives 0 to 3.
			int x1 = (int)(Math.random() * width);
			int y1 = (int)(Math.random() * height);
			int x2 = (int)(Math.random() * width);
			int y2 = (int)(Math.random() * height);
			int x1inc = (int)(Math.random() * 4) + 1;
			int y1inc = (int)(Math.random() * 4) + 1;
			int x2inc = (int)(Math.random() * 4) + 1;
			int y2inc = (int)(Math.random() * 4) + 1;
			
			Graphics graphics = image.getGraphics();
			while ( run ) {
				graphics.clearRect( 0, 0, width, height );
				graphics.setColor( new Color( 255, 255, 255, 255 ) );
				
				// Each coordinate gets its step twice per frame, once before the lower-edge check
				// and once before the upper-edge check, so an end moves 2 to 8 pixels a frame. It
				// is clamped at the edge it crosses and its step is reversed.
				x1 += x1inc;
				if ( x1 < 0 ) {
					x1 = 0;
					x1inc *= -1;
				}
				y1 += y1inc;
				if ( y1 < 0 ) {
					y1 = 0;
					y1inc *= -1;
				}
				x1 += x1inc;
				if ( x1 > width - 1 ) {
					x1 = width - 1;
					x1inc *= -1;
				}
				y1 += y1inc;
				if ( y1 > height - 1 ) {
					y1 = height - 1;
					y1inc *= -1;
				}
				
				x2 += x2inc;
				if ( x2 < 0 ) {
					x2 = 0;
					x2inc *= -1;
				}
				y2 += y2inc;
				if ( y2 < 0 ) {
					y2 = 0;
					y2inc *= -1;
				}
				x2 += x2inc;
				if ( x2 > width - 1 ) {
					x2 = width - 1;
					x2inc *= -1;
				}
				y2 += y2inc;
				if ( y2 > height - 1 ) {
					y2 = height - 1;
					y2inc *= -1;
				}
				
				graphics.drawLine( x1, y1, x2, y2 );
				
				// The image is also in the panel's layer list, so repainting the panel shows the
				// new frame.
				panel.thisThing.repaint();
				
				try {
					// A 20 ms pause caps the animation at about 50 frames a second; an
					// interruption just starts the next frame early.
					sleep( 20 );
				} catch ( Exception e )
				{}
			}
			
			// The final clear leaves the image blank in case it is painted again before the
			// constructor removes it.
			graphics.clearRect( 0, 0, width, height );
			panel.thisThing.repaint();
			
		}

		/**
		 * Only sets the flag; the loop sees it at its next check, so one more frame may be drawn
		 * after the call.
		 */
		public void pleaseStop() {
			run = false;
		}   
		
	}
	
	/**
	 * Sends the parameters as a form-encoded POST and returns the single Java object the server
	 * serializes back. Any exception is printed and null is returned, which callers treat as a
	 * server error because null fails their instanceof checks.
	 */
	public Object getWebObject( String urlString, Hashtable parameters )
	{
		Object object = null;
		DataOutputStream dataOutputStream = null;
		InputStream      inputStream      = null;
		ObjectInputStream   objectInputStream    = null;
		
		try {//prepare for communication 
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			// The body is sent as key=value pairs joined with "&", each key and value URL-encoded
			// as UTF-8. Values are turned into text with toString, and the pairs follow the
			// Hashtable's own key order.
			connection.setRequestProperty(
			"Content-type",
					"application/x-www-form-urlencoded");
			
			// Send POST output.
			dataOutputStream = new DataOutputStream (connection.getOutputStream ());
			Enumeration keys = parameters.keys();
			String amp = "";
			while (keys.hasMoreElements()) {
				String key = (String)keys.nextElement();
				String value = parameters.get(key).toString();
				dataOutputStream.writeBytes( amp );
				dataOutputStream.writeBytes( URLEncoder.encode(key, "UTF-8" ) + "=" +
															URLEncoder.encode( value, "UTF-8" ) );
				amp = "&";
			}
			
			// The request body has to be finished and closed before the response stream is opened.
			dataOutputStream.flush ();
			dataOutputStream.close ();
			
			//prepare to read object from the server
			inputStream      = connection.getInputStream();
			// The reply must be a Java-serialized object; its class has to be on this client's
			// classpath for readObject to succeed.
			objectInputStream = new ObjectInputStream( inputStream );
			object = objectInputStream.readObject();
				
		}catch (Exception e) { e.printStackTrace(); }
		finally{
			// Each close is wrapped separately so that a stream that was never opened, or one
			// already closed, does not stop the others from being closed.
			try{ dataOutputStream.close(); }catch (Exception e){}
			try{ objectInputStream.close(); }catch (Exception e){}
			try{ inputStream.close();      }catch (Exception e){}
		}
		return object;
	}
	
	/**
	 * Rewrites the filter pane from scratch: the layer title, then a section for whichever filter
	 * type is set. Any document error is printed and the pane keeps whatever had been inserted by
	 * then.
	 */
	public void writeFilterCriteria( Hashtable layer, Hashtable2 filter )
	{
		try {
			Document doc = filterTextPane.getDocument();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			
			// Clearing first lets the method be called again without the text piling up.
			doc.remove( 0, doc.getLength() );
			StyleConstants.setFontSize ( attr, 13 );
			StyleConstants.setBold     ( attr, true );
			StyleConstants.setItalic   ( attr, false );
			StyleConstants.setForeground( attr, Color.BLACK );
			// The title is 13-point bold black; everything after it uses the same magenta as the
			// filter outline on the map, which ties the text to the drawn shape.
			doc.insertString( doc.getLength(), (String)layer.get( "title" ) + "\n", attr );			
			StyleConstants.setForeground( attr, new Color( 209, 0, 147, 255 ) );
			
			if ( ( filter == null ) || ( filter.get( "geographicFilterType" ) == null ) 
					|| ( filter.get( "geographicFilterType" ).equals( "none" ) ) )
			{
				// The no-filter case shows a single localized line at 11 points; the filter
				// sections use 10 points.
				StyleConstants.setFontSize ( attr, 11 );
				StyleConstants.setBold     ( attr, true );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "No geographic filter" ) + "\n", attr );
			}
			
			else if ( "rectangle".equals( filter.get( "geographicFilterType" ) ) ){
				// Each bound is shown as a plain label followed by the italic raw value and the
				// localized "degrees".
				StyleConstants.setFontSize ( attr, 10 );
				StyleConstants.setBold     ( attr, true );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Minimum Longitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "xMin" ) + " " + resource.getString( "degrees" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Minimum Latitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "yMin" ) + " " + resource.getString( "degrees" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Maximum Longitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "xMax" ) + " " + resource.getString( "degrees" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Maximum Latitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "yMax" ) + " " + resource.getString( "degrees" ) + "\n", attr );

			}
			
			else if ( "named".equals( filter.get( "geographicFilterType" ) ) ){
				StyleConstants.setFontSize ( attr, 10 );
				StyleConstants.setBold     ( attr, true );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				// The named filter is shown by its "locationMoniker" entry, while the constructor
				// looks the area up by "locationName". The empty insert adds no text.
				doc.insertString( doc.getLength(), "", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "locationMoniker" ) + "\n", attr );
			}
			
			else if ( "point".equals( filter.get( "geographicFilterType" ) ) ){
				StyleConstants.setFontSize ( attr, 10 );
				StyleConstants.setBold     ( attr, true );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Geographic Filter" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Longitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "x" ) + " " + resource.getString( "degrees" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				doc.insertString( doc.getLength(), resource.getString( "Latitude" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				doc.insertString( doc.getLength(), filter.get( "y" ) + " " + resource.getString( "degrees" ) + "\n", attr );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );
				// In miles the stored buffer is divided by 1.609 and truncated to one decimal,
				// e.g. 10 gives 6.215, then 62, then 6.2. In kilometers it is shown unchanged, and
				// with any other unit only the label is written.
				doc.insertString( doc.getLength(), resource.getString( "Buffer" ) + " = ", attr );
				StyleConstants.setItalic   ( attr, true );
				if ( filter.getString( "bufferDisplayUnits" ).equals( "miles" ) )
					doc.insertString( doc.getLength(), ((float)(((int)(((Double)filter.get( "buffer" )).doubleValue()/1.609*10)))/10) + " " + resource.getString( "miles" ) + "\n", attr );
				else if ( filter.getString( "bufferDisplayUnits" ).equals( "kilometers" ) )
					doc.insertString( doc.getLength(), ((Double)filter.get( "buffer" )).doubleValue() + " " + resource.getString( "kilometers" ) + "\n", attr );
			}
		}catch ( Exception exception ){  exception.printStackTrace(); }
	}
	
	/**
	 * Reads the position but takes no action.
	 */
	public void mouseReleased( MouseEvent mouseEvent ) {
		
		int mouseX = mouseEvent.getX();
		int mouseY = mouseEvent.getY();
		
	}
	
	public void mousePressed( MouseEvent mouseEvent ) {
	
		int mouseX = mouseEvent.getX();
		int mouseY = mouseEvent.getY();
		
	}

	/**
	 * Puts back the default cursor when the pointer leaves the panel.
	 */
	public void mouseExited( MouseEvent mouseEvent ) {
		
		//leaves screen by way of the mouse going through the border
		int mouseX = mouseEvent.getX();
		int mouseY = mouseEvent.getY();
		setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		
	}
		
	/**
	 * Picks the cursor from doneDrawing, so entering during loading shows a wait cursor and
	 * entering afterwards shows the crosshair.
	 */
	public void mouseEntered( MouseEvent mouseEvent ) {
		
		int mouseX = mouseEvent.getX();
		int mouseY = mouseEvent.getY();
		
		if ( doneDrawing )
			setCursor( new Cursor( Cursor.CROSSHAIR_CURSOR ) );
		else
			setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
		
	}
  
	/**
	 * Finds the feature ID under the pointer, searches nearby pixels if there is none, then
	 * fetches that feature's data row and lists its fields in the attribute pane. It does nothing
	 * before loading ends or when attribute display is off.
	 */
	public void mouseClicked( MouseEvent mouseEvent ) {
		
		if ( !doneDrawing )
			return;
		
		//if we don't show the attribute table, we don't do this
		if ( !( (Boolean)Preferences.getData( PreviewMapPreference.PANEL_IDENTIFICATION, 
			PreviewMapPreference.SHOW_ELEMENT_INFORMATION ) ).booleanValue() )
			return;
		
		// Limits the nearby search to 8 rounds, which reaches roughly 4 pixels from the click in
		// each direction.
		int pointerRange = 8;
		int index;				
		// Panel coordinates are moved into image coordinates by removing the margin that paint
		// adds.
		int x = mouseEvent.getX();
		int y = mouseEvent.getY();
		
		//correct for image boarder
		x -= imageBoarderX;
		y -= imageBoarderY;

		//get ID
		index = dataNetImage.getIndex( x, y );
		
		//search nearby pixels for an ID if we did not find one at the exact position
		if ( index == 0 ) {
			// An ID of 0 is taken as no feature at that pixel. Each round n first steps n pixels
			// in x, then n in y, going in the positive direction when n is even and the negative
			// one when it is odd, which traces a square spiral. Example: round 1 visits (-1,0) and
			// (-1,-1); round 2 visits (0,-1), (1,-1), (1,0) and (1,1).
			int moveX = 0;
			int moveY = 0;
			for ( int index2 = 0; index2 < pointerRange; index2++ ) {
				for ( int index3 = 0; index3 < index2; index3++ )
				{
					if ( index2 % 2 == 0 )
						moveX++;
					else
						moveX--;
					// A leg stops early when it lands on an ID, but a hit on the x leg is then
					// overwritten as the y leg goes on moving.
					index = dataNetImage.getIndex( x + moveX, y + moveY );
					if ( index > 0 )
						break;
				}
				for ( int index3 = 0; index3 < index2; index3++ )
				{
					if ( index2 % 2 == 0 )
						moveY++;
					else
						moveY--;
					index = dataNetImage.getIndex( x + moveX, y + moveY );
					if ( index > 0 )
						break;
				}
				// The outer search ends only when the position reached after both legs of a round
				// carries an ID.
				index = dataNetImage.getIndex( x + moveX, y + moveY );
				if ( index > 0 )
					break;
				
			}
		}
		
		//if we can't find one, clear attribute area and stop
		if ( index <= 0 )
		{
			// With no feature found, the pane is emptied so no stale attributes are left on
			// screen.
			try {//clear attribute area
				Document doc = attributeTextPane.getDocument();
				SimpleAttributeSet attr = new SimpleAttributeSet();
				doc.remove( 0, doc.getLength() );
			} catch ( Exception exception ){}
			return;
		}
		
		//get the data row from the server
		String query = "select * from " + (String) layer.get("spatialSchema") + "." + 
			(String) layer.get("spatialTableName") + " a where a.ID=" + index;
		// The row is picked by the numeric ID read from the image, so the layer table is expected
		// to have an ID column matching the indexed image.
		Hashtable parameters = new Hashtable();
		parameters.put( "task", "getDataRow" );
		parameters.put( "login", Login.getLogin());
		parameters.put( "sessionCode", Login.getSessionCode());
		parameters.put( "query", query );
		Object object = getWebObject( Configuration.getString( "AnalysisServlet" ), parameters );
		// Only a DataRow reply fills the pane; the caret is then moved to the start so the view
		// scrolls back to the first attribute.
		if ( object instanceof DataRow )
		{
			try {//clear attribute area
				Document doc = attributeTextPane.getDocument();
				SimpleAttributeSet attr = new SimpleAttributeSet();
				new TabStop( (float)( 1.5 ) );
				TabStop tabStops[] = new TabStop[1];
				TabSet tabSet = new TabSet( tabStops );
				StyleConstants.setTabSet( attr, tabSet );
				doc.remove( 0, doc.getLength() );
			
				StyleConstants.setFontSize ( attr, 10 );
				StyleConstants.setBold     ( attr, false );
				StyleConstants.setItalic   ( attr, false );	
				//populate attribute area
				for ( Enumeration enumeration = ((DataRow)object).keys(); enumeration.hasMoreElements(); ) {
					// Each field is shown as a bold name followed by its value in italics, in the
					// DataRow's own key order.
					String key = (String)enumeration.nextElement();
					// The ID is left out because it is the internal key used for the lookup.
					if ( key.equals( "ID" ) )
						continue;
					StyleConstants.setItalic   ( attr, false );
					StyleConstants.setBold     ( attr, true );
					doc.insertString( doc.getLength(), key, attr );
					StyleConstants.setItalic   ( attr, true );
					StyleConstants.setBold     ( attr, false );
					doc.insertString( doc.getLength(), " " + ((DataRow)object).get( key ) + "\n", attr );
				}
			} catch ( Exception exception ){}
			
			//move viewing window to top of attributes
			attributeTextPane.getCaret().setDot( 0 );
		}
		
		else{
			// Any other reply, including null from a failed request, is printed and the pane is
			// cleared.
			System.out.println( "Error on server: " + object );
			try {//clear attribute area
				Document doc = attributeTextPane.getDocument();
				SimpleAttributeSet attr = new SimpleAttributeSet();
				doc.remove( 0, doc.getLength() );
			} catch ( Exception exception ){}
			return;
		}
		
		
	}
	
}
