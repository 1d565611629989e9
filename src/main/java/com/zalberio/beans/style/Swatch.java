package com.zalberio.beans.style;

import com.zalberio.beans.util.RenditionPreview;
import com.zalberio.graphics.Rendition;
import com.zalberio.graphics.RenditionImpl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

/**
 * A single interactive icon that visually represents a style.
 */
public class Swatch extends JPanel {
	
	private JLabel textLabel = null;
	private JPanel symbolPanel = null;
	private String text = null;
	private int geometryType = -1;
	private Rendition rendition = null;
	private RenditionPreview symbolView = null;
	private boolean locked = false;
	/**
	 * A selected swatch shows a blue 2-pixel border on a dark gray background; an unselected one
	 * shows a light gray border.
	 */
	private MatteBorder selectedBorder = BorderFactory.createMatteBorder( 2, 2, 2, 2, Color.blue);
	private MatteBorder unselectedBorder = BorderFactory.createMatteBorder( 2, 2, 2, 2, Color.lightGray);
	private boolean symbolTrueType = false;
	private static String [] fontFamilies = null;
	/**
	 * Only these font families can be mapped to image symbols; a match must be exact, including
	 * case.
	 */
	private static String [] symbolSetNames = new String [] {
		"Map Symbols",
		"MapInfo Symbols",
		"MapInfo Arrows",
		"MapInfo Cartographic",
		"MapInfo Miscellaneous",
		"MapInfo Oil&Gas",
		"MapInfo Real Estate",
		"MapInfo Transportation",
		"MapInfo Weather"
	};
	// default rendition: drawn in the background color, used when no rendition is set.
	private static Rendition defaultRendition = new RenditionImpl();
	/**
	 * Set from the first Swatch that is built and shared by all swatches after that.
	 */
	private static Color backgroundColor = null;

	private static final int defaultWidth = 38;
	private static final int defaultHeight = 32;

	public Swatch( String theText, Rendition rendition, int geometryType, boolean wantText) {
		this( theText, rendition, geometryType, wantText, null);
	}

	/**
	 * Constructs a single Swatch Tag for the specified Rendition.
	 */
	public Swatch( String theText, Rendition rendition, int geometryType, boolean wantText, Dimension aPrefSize) {
		super( new BorderLayout( ));
		if ( theText != null && theText.length( ) > 0 ) {
			setToolTipText( theText);
		}
		this.geometryType = geometryType;
		this.rendition = rendition;
		// if symbol is a font symbol, replace it with an image symbol...
		applyFontSymbol(rendition );
		// The default rendition is painted entirely in the panel background colour, so an unset
		// swatch looks blank.
		if ( backgroundColor == null ) {
			backgroundColor = getBackground( );
			defaultRendition.setValue( Rendition.STROKE, backgroundColor);
			defaultRendition.setValue( Rendition.FILL, backgroundColor);
			defaultRendition.setValue( Rendition.SYMBOL_BACKGROUND, backgroundColor );
			defaultRendition.setValue( Rendition.SYMBOL_FOREGROUND, backgroundColor );
		}
		this.text = theText;
		textLabel = new JLabel( theText );
		textLabel.setForeground( Color.white);
		symbolPanel = new JPanel( new GridBagLayout( ));
		Dimension theSize = aPrefSize == null ? new Dimension( defaultWidth, defaultHeight) : aPrefSize;
		// Without a rendition no preview is created, so later calls to setRendition or
		// setGeometryType have no visible effect.
		if ( rendition != null ) {
			symbolPanel.setBackground( Color.white);
			symbolView = new RenditionPreview( rendition, theSize, geometryType );
			symbolPanel.add( symbolView);
		} else {
			symbolPanel.setBackground( backgroundColor);
		}
		if ( wantText ) {
			add( textLabel, BorderLayout.NORTH);
		}
		add( symbolPanel, BorderLayout.CENTER);
	}

	/**
	 * Shows this swatch as selected or unselected.
	 */
	public void showSelected( boolean isSelected) {
		if ( isSelected) {
			setBackground( Color.darkGray);
			setBorder( selectedBorder);
		} else {
			setBackground( Color.lightGray);
			setBorder( unselectedBorder);
		}
	}

	public String getText( ) {
		return( text);
	}

	public void setText( String theText) {
		textLabel.setText( theText);
		text = theText;
	}

	/** Returns if the TrueType font symbol of this swatch was replaced by an image symbol. */
	public boolean isSymbolTrueType( ) {
		return( symbolTrueType);
	}

	public void setSymbolTrueType( boolean value ) {
		symbolTrueType = value;
	}

	public Rendition getRendition( ) {
		return( rendition);
	}

	/**
	 * Changes style of this swatch.
	 */
	public void setRendition( Rendition aRendition) {
		// A copy is merged so that the font-to-image substitution never changes the caller's
		// object.
		if ( aRendition != null && symbolView != null ) {
			rendition = new RenditionImpl( );
			rendition.merge(aRendition);
			symbolPanel.setBackground( Color.white);
		}
		// When aRendition is non-null but there is no preview, this still changes the previously
		// held rendition in place.
		applyFontSymbol( rendition);
		if ( aRendition == null) {
			rendition = defaultRendition;
			symbolPanel.setBackground( backgroundColor);
		}
		if ( symbolView != null ) {
			symbolView.setRendition( rendition);
		}
	}

	public int getGeometryType( ) {
		return( geometryType);
	}

	/**
	 * Changes geometry type of this Swatch.
	 */
	public void setGeometryType( int geometryType) {
		if ( ! locked) {
			this.geometryType = geometryType;
			if ( symbolView != null ) {
				symbolView.setGeometryType( this.geometryType);
				// Setting the rendition again makes the preview redraw using the new geometry
				// type.
				if ( rendition != null && symbolView != null ) {
					symbolView.setRendition( rendition );
				}
			}
		}
	}

	/**
	 * Locked Swatches do not change in response to setGeometryType().
	 */
	public boolean isLocked( ) {
		return( locked);
	}

	/**
	 * Locked Swatches do not change in response to setGeometryType().
	 */
	public void setLocked( boolean locked) {
		this.locked = locked;
	}

	/** Return a best guess geometry type for this Rendition.
	 */
	public static int guessGeometryType( Rendition rendition) {
		// Scoring example: FILL plus STROKE gives polygon 5 and line 2, so the result is 3; STROKE
		// with STROKE_WIDTH gives line 4, which beats 0, so the result is 2.
		int lineScore = 0, symbolScore = 0, polygonScore = 0, textScore = 0;

		if ( rendition == null ) {
			// A null rendition, and any tie not won by lines or symbols, returns 3.
			return( 3 );
		}
		if ( rendition.getValue( Rendition.FILL) != null ) polygonScore += 5;
		if ( rendition.getValue( Rendition.FILL_OPACITY) != null ) polygonScore++;
		if ( rendition.getValue( Rendition.SYMBOL_BACKGROUND ) != null ) symbolScore++;
		if ( rendition.getValue( Rendition.SYMBOL_FOREGROUND ) != null ) symbolScore++;
		if ( rendition.getValue( Rendition.SYMBOL_MODE ) != null ) symbolScore++;
		if ( rendition.getDistance( Rendition.FONT_SIZE ) != null ) symbolScore++;
		if ( rendition.getValue( Rendition.SYMBOL_STRING ) != null ) symbolScore++;
		if ( rendition.getValue( Rendition.STROKE) != null ) lineScore+=2;
		if ( rendition.getValue( Rendition.STROKE_WIDTH) != null ) lineScore+=2;
		if ( rendition.getValue( Rendition.STROKE_DASHARRAY) != null ) lineScore+=1;
		if ( lineScore > symbolScore && lineScore > polygonScore ) {
			return( 2);
		}
		if ( symbolScore > polygonScore ) {
			return( 1);
		}
		return( 3);
	}

	// applyFontSymbol: takes a TrueType font symbol (eg. MapInfo Symbols 27) whose font is not installed and renders it
	// as an image symbol (eg. mires:symbols/MapInfo Symbols/27.gif).  Rendition is unchanged otherwise.
	private void applyFontSymbol( Rendition rendition ) {
		if ( rendition == null ) {
			return;
		}
		Rendition.SymbolMode symbolMode = (Rendition.SymbolMode) rendition.getValue( Rendition.SYMBOL_MODE );
		if ( symbolMode != Rendition.SymbolMode.FONT ) {
			return;  // not a font symbol
		}
		String fontFamily = (String) rendition.getValue( Rendition.FONT_FAMILY );
		if ( fontFamily == null ) {
			return;
		}
		String normalizedFamily = normalizeFontFamily( fontFamily);  // the Unicode font family name
		// The installed font names are read once and cached for the whole process.
		if ( fontFamilies == null ) {
			fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		}
		for ( int i = fontFamilies.length - 1 ; i >= 0 ; i-- ) {
			if ( fontFamilies[i].equals( normalizedFamily) ) {
				return;   // font is installed; leave alone.
			}
		}
		// With no symbol string the index defaults to the code of a space, 32. The URL holds the
		// numeric code, for example "A" becomes 65.gif.
		short symbolIndex = ' ';
		String symbolString = (String) rendition.getValue( Rendition.SYMBOL_STRING );
		if ( symbolString != null && symbolString.length() > 0 ) {
			symbolIndex = (short) symbolString.charAt(0);
		}
		for ( int i = symbolSetNames.length - 1 ; i >= 0 ; i-- ) {
			// The lookup uses the original family name, not the normalized one.
			if ( fontFamily.equals( symbolSetNames[i]) ) {
				rendition.setValue( Rendition.SYMBOL_MODE, Rendition.SymbolMode.IMAGE );
				String url = "mires:symbols/" + fontFamily + "/" + symbolIndex + ".gif";
				rendition.setValue( Rendition.SYMBOL_URL, url );
				symbolTrueType = true;
				return;
			}
		}
	}

	// Maps a symbol font family name to the name of its Unicode font family.
	private static String normalizeFontFamily( String s) {
		String lowerCaseFamily = s.trim().toLowerCase();
		// Matching is case-insensitive and ignores surrounding whitespace; a name that starts with
		// "mapinfo" and already ends with "unicode" is returned unchanged.
		if ( lowerCaseFamily.equals( "mapinfo 3.0 compatible") || lowerCaseFamily.equals( "mapinfo symbols" ) ) {
			s = "MapInfo S_ymbols Unicode";
		} else if ( lowerCaseFamily.equals( "map symbols") ) {
			s = "Map S_ymbols Unicode";
		} else if ( lowerCaseFamily.startsWith( "mapinfo") && ! lowerCaseFamily.endsWith( "unicode") ) {
			s += " Unicode";
		}
		return( s);
	}

}
