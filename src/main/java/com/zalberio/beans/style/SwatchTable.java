/*
 * Lays out an array of Swatch components in a four-column grid, one swatch per cell in row-major
 * order, and uses each swatch itself as its cell's renderer. Cells past the end of the array show
 * a blank default swatch. Selection is tracked through rendering: when the selected cell is
 * painted, its text and geometry type are copied into the shared selected swatch and a "Selected"
 * property change is fired with that cell's swatch.
 */
package com.zalberio.beans.style;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * This is the interactive panel of Swatches.
 */
public class SwatchTable extends JTable {

	/** Number of swatch columns. */
	static int columnCount = 4;

    private Swatch [] swatches = null;
    private Swatch selectedSwatch = null;
	private int selectedGeomType = 0;
    private Swatch defaultSwatch = null;
    private int selectedRow = -1;
    private int selectedColumn = -1;
    private boolean compact = false;
    
	static final int compactRowHeight = 40;

    public SwatchTable( Swatch [] theSwatches, Swatch theSelectedSwatch, boolean compact) {
        super( );
		setPreferredScrollableViewportSize( new Dimension( 214, 242));
		swatches = theSwatches;
		selectedSwatch = theSelectedSwatch;
        // Blank filler for empty grid cells; its null rendition keeps it from ever being shown as
        // selected.
        this.defaultSwatch = new Swatch( "", null, 0, compact);
        initModel();
        setColumnSelectionAllowed( false);
        setRowSelectionAllowed( false);
        // Rows are 57 pixels high in compact mode and 40 otherwise.
        setRowHeight( compact ? 57 : compactRowHeight);
        setTableHeader( null);                // don't display column headings at the top
        setIntercellSpacing( new Dimension( 2, 2));
        setCellSelectionEnabled( true);
        setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // register a renderer object with the table
        TableCellRenderer tcr = new DefaultTableCellRenderer( ) {
			// Cell text is never set, since the component returned is the swatch itself rather
			// than this label.
			public void setValue( Object value ) {
				if ( value != null && value instanceof Swatch ) {
					System.out.println( "Error; edits not allowed.");
				}
			}
            public Component getTableCellRendererComponent( JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
            	Swatch item = null;
            	// Row-major mapping shared with getValueAt: with four columns, row 2 column 1 is
            	// index 1 + 2*4 = 9.
            	int indx = column + (row * columnCount);
            	if ( swatches != null && indx < swatches.length ) {
                	item = swatches[indx];
                } else {
                	item = defaultSwatch;
                }
                Swatch val = ( Swatch) value;
                if ( val.getRendition() != null ) {
    	            item.showSelected( isSelected);
    	        }
	            // Runs on every paint of the selected cell, and with null as the old value the
	            // event fires each time, so listeners see repeats.
	            if ( isSelected && val.getRendition() != null ) {
	            	selectedSwatch.setText( val.getText());
	            	selectedGeomType = val.getGeometryType();
	            	selectedSwatch.setGeometryType( val.getGeometryType());
					SwatchTable.this.firePropertyChange( "Selected", null, val);
    	        }
                return( item);
            }
        };
        setDefaultRenderer( Swatch.class, tcr);
    }
    
    public SwatchTable( ) {
    	this( null, null, false);
	}

    private void initModel() {
		setModel( new AbstractTableModel() {
			public int getColumnCount( ) { 
				return( columnCount);
			}
			public int getRowCount() { 
				if ( SwatchTable.this.swatches == null ) {
					return( 0);
				}
				// Rounds up: 10 swatches give 10/4 = 2 rows, and 10 > 8 adds a third row whose
				// last two cells hold the default swatch.
				int s = SwatchTable.this.swatches.length / columnCount;
				if ( SwatchTable.this.swatches.length > s * columnCount) {
					s++;
				}
				return( s);
			}
			public Class getColumnClass(int col) { 
				return Swatch.class; 
			}
			public Object getValueAt( int r, int c) {
	        	int indx = c + (r * columnCount);
	        	if ( swatches != null && indx < swatches.length ) {
                	return( swatches[indx]);
                } else {
                	return( defaultSwatch);
                }
			}
		} );
    }

    public Swatch getSelectedSwatch( ) {
    	return( selectedSwatch);
	}

    public int getSelectedGeomType( ) {
    	return( selectedGeomType);
	}

    public void setSelectedGeomType( int selectedGeomType ) {
    	this.selectedGeomType = selectedGeomType;
	}

}
