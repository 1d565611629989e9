/*
 * Builds and runs a modal Swing dialog for editing the samples of one survey tile. Each
 * constructor turns the tile's source image into a grid of Sample objects. Each sample is named by
 * traverse and station according to the direction of the first traverse. The grid goes to a
 * TilePane, the controls are laid out around it, and then the dialog is shown; it blocks until
 * Finished or Cancel hides it. Band, contrast, undo and line-operation controls forward to the
 * TilePane, while names registered with UniversalMessenger are bound to this tool's readout, undo
 * and layout methods. After a constructor returns, the caller reads isCanceled and then, if
 * wanted, getResult.
 */
package edu.teltevex.CAST.ArchaeoFusion.TileEditor;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TileTool is the "top level" class for the tile editor.  It contains the title
 * bar and buttons at the top.  The TilePane object is attached to the center.
 */

public class TileTool extends JPanel
{
    /**
     * Items are the band numbers "1" up to the band count, so the selected index is the zero-based
     * band that getCurrentBand reports.
     */
    private JComboBox bandComboBox = new JComboBox();
    /**
     * The traverse, station and value fields are filled only through setValueTF; nothing in this
     * class reads them back.
     */
    private JTextField line_TF = new JTextField();
    private JTextField station_TF = new JTextField();
    private JTextField value_TF = new JTextField();
    /**
     * Created in each constructor before createInterface, because the listeners, the scroll pane
     * and the initial action code set up there all use it.
     */
    private TilePane tilePane;
    private String fileName;
    private JComboBox lineOpList;
    private JButton undoButton = new JButton( "Undo" );
    private JButton doneButton = new JButton( "Finished" );
    private JButton cancelButton = new JButton( "Cancel" );
    /**
     * Modal dialog whose content pane is this panel; setVisible(true) on it blocks the constructor
     * until finish or cancel hides it.
     */
    private JDialog dialog = new JDialog();
    /**
     * Starts false and is changed only by finish and cancel, so a dialog hidden any other way
     * reports not canceled.
     */
    boolean canceled = false;


    /**
     * Constructor without stations and traverses values.
     * Constructs array of samples, naming traverses and stations by their index.
     * samples[station][line]
     * @param tile the tile to edit
     */
    public TileTool( SurveyTileData tile )
    {
        dialog.setIconImages( ArchaeoFusion.icons );

        // Grid indexed [x][y] over the source samples; each cell keeps the per-band values from
        // sourceImage[x][y].
        Sample samples [] [] = new Sample [tile.getSourceSamplesX() ] [ tile.getSourceSamplesY() ];
        double[][][] sourceImage = tile.getSourceImage();
        String traverseName = new String();
        double stationName = 0.0;

        // With UP or DOWN, x selects the traverse and y the station; with RIGHT or LEFT the roles
        // swap. DOWN and LEFT count from the far end, so with 5 samples along x under DOWN, x = 0
        // is named traverse "4". If the direction matches none of the four, every sample keeps the
        // empty traverse name and station 0.0.
        for ( int x=0; x<tile.getSourceSamplesX(); x++ ) {
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP )
                traverseName = "" + x;
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN )
                traverseName = "" + (tile.getSourceSamplesX() - 1 - x);
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT )
                stationName = x;
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT )
                stationName = tile.getSourceSamplesX() - 1 - x;

            for ( int y=0; y<tile.getSourceSamplesY(); y++ ) {
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT )
                    traverseName = "" + y;
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT )
                    traverseName = "" + (tile.getSourceSamplesY() - 1 - y);
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP )
                    stationName = y;
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN )
                    stationName = tile.getSourceSamplesY() - 1 - y;
                // Sample receives y as its second argument whatever the direction, next to the
                // derived station and traverse names.
                samples[x][y] = new Sample( stationName, y, traverseName, sourceImage[x][y] );
            } // for
        }  // for

        // Must come before createInterface, since createLineOperations calls
        // tilePane.setActionCode_L while building the layout and the scroll pane wraps this pane.
        tilePane = new TilePane( this, samples, tile );

        createInterface( tile.getSourceFileName(), tile.getNumberOfBands() );
        Util.center( this );
        // Because createInterface made the dialog modal, this call returns only after finish or
        // cancel, so the constructor ends when the editing session ends.
        dialog.setVisible( true );
    } // TileTool()


    /**
     * Constructor with stations and traverses values.
     * Constructs array of samples.
     * samples[station][line]
     * @param tile the tile to edit
     * @param traverseNames the traverse Names for the samples in the tile surrounded by tics (') for example, '000' or
     * '250' or 'PS9-A' etc.
     * @param minLocation the station name of the smallest value ( e.g.  000, 250m, etc. ) typically 0.00 or 0.0
     * @param maxLocation the station name of the largest value (e.g. 500m, 1000m, etc.) typically 0.5m, 1.0m, etc.
     */
    public TileTool( SurveyTileData tile, Vector<String> traverseNames, double minLocation, double maxLocation )
    {
        // Stations run along y for UP and DOWN and along x for RIGHT and LEFT; the value 2 remains
        // only when the direction is none of these.
        int numberOfStations = 2;
        if ( (tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP)
                || (tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN) )
            numberOfStations = tile.getSourceSamplesY();
        if ( (tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT)
                || (tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT) )
            numberOfStations = tile.getSourceSamplesX();
        int numberOfSteps = numberOfStations - 1;
        // Stations are spaced evenly from minLocation to maxLocation inclusive. For example, 0.0
        // to 10.0 with 21 stations gives 20 steps of 0.5. Under UP, y = 4 is then station 2.0, and
        // under DOWN, y = 4 is (20 - 4) * 0.5 = 8.0.
        double step = (maxLocation - minLocation) / numberOfSteps;

        Sample samples [] [] = new Sample [tile.getSourceSamplesX() ] [ tile.getSourceSamplesY() ];
        double[][][] sourceImage = tile.getSourceImage();
        String traverseName = new String();
        double stationName = 0.0;

        // traverseNames needs an entry for every traverse index. UP and RIGHT read it in order
        // from the start, while DOWN and LEFT count back from its last entry, so a longer vector
        // supplies its tail in reverse. A vector that is too short makes get throw
        // ArrayIndexOutOfBoundsException.
        for ( int x=0; x<tile.getSourceSamplesX(); x++ ) {
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP )
                traverseName = traverseNames.get( x );
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN )
                traverseName = traverseNames.get( traverseNames.size() - 1 - x );
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT )
                stationName = x * step + minLocation;
            if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT )
                stationName = ( numberOfSteps - x ) * step + minLocation;

            for ( int y=0; y<tile.getSourceSamplesY(); y++ ) {
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT )
                    traverseName = traverseNames.get( y );
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT )
                    traverseName = traverseNames.get( traverseNames.size() - 1 - y );
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.UP )
                    stationName = y * step + minLocation;
                if ( tile.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.DOWN )
                    stationName = (numberOfSteps - y) * step + minLocation;
                samples[x][y] = new Sample( stationName, y, traverseName, sourceImage[x][y] );
            } // for
        }  // for

        tilePane = new TilePane( this, samples, tile );

        createInterface( tile.getSourceFileName(), tile.getNumberOfBands() );
        // Same blocking modal show as in the other constructor; this one does not call Util.center
        // first.
        dialog.setVisible( true );
    } // TileTool()


    /**
     * Make sure everything opened up okay.
     */
    public void shake()
    {
       // Resets the panel to the origin at its current size and repacks the dialog; this method is
       // bound to the "TileToolShake" name in createInterface.
       setBounds( 0, 0, getWidth(), getHeight() );
       dialog.pack();
    } // shake()

   /**
     * @param _fileName name shown in the dialog's title bar
     * @param numberOfBands number of bands offered for display
     */
    private void createInterface( String _fileName, int numberOfBands )
    {
        // Methods are bound by name and by parameter type names. Renaming shake, setValueTF or
        // setUndoButtonEnabled, or changing their parameter types, needs these strings changed to
        // match.
        UniversalMessenger.register( "TileToolShake", this, "shake" );
        UniversalMessenger.register( "SampleGainedFocus", this, "setValueTF", "java.lang.String",
                "java.lang.String", "java.lang.String" );
        UniversalMessenger.register( "EnableUndoButton", this, "setUndoButtonEnabled", "java.lang.Boolean" );

        fileName = _fileName;
        // The panel stacks the operations and readouts, then the scrolled tile pane, then the
        // Finished/Cancel row, top to bottom with 5-pixel gaps.
        setLayout( new BoxLayout ( this, BoxLayout.Y_AXIS) );

        // Add various components to the tool.
        add( createUpperBox( numberOfBands ) );
        add( Box.createRigidArea( new Dimension( 1, 5 ) ) );
        add( createMiddleBox() );
        add( Box.createRigidArea( new Dimension( 1, 5 ) ) );
        add( createLowerBox() );
        add( Box.createRigidArea( new Dimension ( 1, 5 ) ) );

        // Layout parameters for the dialog
        dialog.setTitle(fileName);
        // Modality must be set before the constructor calls setVisible(true); otherwise that call
        // would return at once and the caller would read the result before any editing.
        dialog.setModal(true);
        dialog.setContentPane(this);
        // Sizes the dialog to the preferred sizes of the boxes added above.
        dialog.pack();
        return;
    } // createInterface()


    /**
     * @return the index of the currently displayed band. Bands are numbered from zero up.
     */
    public int getCurrentBand()
    {
        // bandComboBox currently displayed index numbers bands from zero up. 
        return bandComboBox.getSelectedIndex();
    } // getCurrentBand()


    /**
     * Creates the upper box.
     * @return The newly created box
     */
    private Box createUpperBox( int numberOfBands )
    {
        // The operations row sits above the band, readout and contrast row.
        Box  box = Box.createVerticalBox();

        box.add( createOperations() );
        box.add( Box.createRigidArea( new Dimension( 1, 5 ) ) );
        box.add( createValueBox( numberOfBands ) );

        return box;
    } // createUpperBox()


    private Box createValueBox( int numberOfBands )
    {
        // Adding the first item to an empty JComboBox selects it, so the band index starts at 0.
        // With zero bands the box stays empty and getCurrentBand returns -1.
        for ( int band = 1; band <= numberOfBands; band++ )
            bandComboBox.addItem( "" + band );
        bandComboBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                // The band choice is not pushed to the pane; the pane is only repainted.
                tilePane.repaint();
            }
        });

        // Range is -100 to 100, starting at 100; the labels -10, 0 and 10 match the value after
        // the division by 10 below.
        final JSlider contrastSlider = new JSlider( JSlider.HORIZONTAL, -100, 100, 100 );
        contrastSlider.setMajorTickSpacing( 50 );
        contrastSlider.setMinorTickSpacing( 10 );
        contrastSlider.setPaintTicks( true );
        Hashtable labelTable = new Hashtable();
        labelTable.put( new Integer( -100), new JLabel("-10") );
        labelTable.put( new Integer( 0 ), new JLabel( "0" ) );
        labelTable.put( new Integer( 100 ), new JLabel( "10") );
        contrastSlider.setLabelTable( labelTable );
        contrastSlider.setPaintLabels( true );
        contrastSlider.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent e )
            {
                // Integer division truncates toward zero, so 100 sends 10, 57 sends 5, -15 sends
                // -1, and anything from -9 to 9 sends 0. The pane's contrast is set only on a
                // change, never from the slider's starting value.
                tilePane.setContrast( contrastSlider.getValue() / 10 );
                tilePane.repaint();
            }
        });

        Util.setSize( bandComboBox, 60, 20 );
        Util.setSize( this.line_TF, 60, 20 );
        Util.setSize( this.station_TF, 60, 20 );
        Util.setSize( this.value_TF, 120, 20 );
        Util.setSize( contrastSlider, 250, 50 );

        // Left to right: band choice, then the traverse, station and value readouts, then glue
        // that pushes the contrast slider to the right edge.
        Box b = Box.createHorizontalBox();
        b.add( Box.createRigidArea( new Dimension( 15, 1 ) ) );
        b.add( new JLabel( "Band" ) );
        b.add( Box.createRigidArea( new Dimension( 2, 1 ) ) );
        b.add( bandComboBox );
        b.add( Box.createRigidArea( new Dimension( 10, 1 ) ) );
        b.add( new JLabel ("Traverse" ) );
        b.add( Box.createRigidArea( new Dimension( 2, 1 ) ) );
        b.add( this.line_TF );
        b.add( Box.createRigidArea( new Dimension( 10, 1 ) ) );
        b.add( new JLabel ("Station" ) );
        b.add( Box.createRigidArea( new Dimension( 2, 1 ) ) );
        b.add( this.station_TF );
        b.add( Box.createRigidArea( new Dimension( 10, 1 ) ) );
        b.add( new JLabel ("Value" ) );
        b.add( Box.createRigidArea( new Dimension( 2, 1 ) ) );
        b.add( this.value_TF );
        b.add( Box.createHorizontalGlue() );
        b.add( new JLabel( "Contrast" ) );
        b.add( Box.createRigidArea( new Dimension( 8, 1 ) ) );
        b.add( contrastSlider );
        b.add( Box.createRigidArea( new Dimension( 15, 1 ) ) );

        return b;
    } // createValueBox


    /**
     * Creates the middle box.
     * @return The newly created box
     */
    private Box createMiddleBox()
    {
        JScrollPane scrollPane = new JScrollPane( tilePane );
        // Both scroll bars are shown whatever the size of the pane.
        scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        scrollPane.setBorder( BorderFactory.createLoweredBevelBorder() );
        Util.setSize( scrollPane, 200, 200, 1000, 600, 10000, 10000 );

        Box box = Box.createHorizontalBox();
        box.add( scrollPane );
        return box;
    } // createMiddleBox()


    /**
     * Creates the lower box.
     * @return The newly created box
     */
    private Box createLowerBox()
    {
        Box box = Box.createVerticalBox();

        box.add( Box.createRigidArea( new Dimension( 1, 5 ) ) );
        box.add( createBoxDone() );

        return box;
    } // createLowerBox()


    private Box createBoxDone()
    {
        // Finished and Cancel only set canceled and hide the dialog; the edited tile is produced
        // later by getResult.
        doneButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent actionEvent )
            {
                finish();
            }
        });
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent actionEvent )
            {
                cancel();
            }
        });
        Util.setSize( doneButton, 90, 25 );
        Util.setSize( cancelButton, 90, 25 );

        Box box = Box.createHorizontalBox();
        box.add( Box.createHorizontalGlue() );
        box.add( doneButton );
        box.add( cancelButton );
        return ( box );
    }  // createBoxDone()


    /**
     * createOperations() assembles the button operations and the line operations
     * and returns them as a singular horizontal box.
     * @return Box containing the buttons
     */
    private Box createOperations()
    {
        Box box = Box.createHorizontalBox();
        
        box.add( createButtonOperations() );
        box.add( Box.createRigidArea( new Dimension( 30, 1 ) ) );

        box.add( createLineOperations() );
        box.add( Box.createHorizontalGlue() );

        return box;
    } // createOperations()


    private Box createButtonOperations()
    {
        // Undo starts disabled and is switched only through setUndoButtonEnabled, which is bound
        // to the "EnableUndoButton" name.
        undoButton.setEnabled( false );
        undoButton.setFocusable( false );
        undoButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )  { tilePane.popTileOffOfStack(); }
        } );

        JButton changeTraversePatternButton = new JButton( "Change Traverse Pattern" );
        changeTraversePatternButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )  { tilePane.changeTraversePattern(); }
        } );

        JButton joinLinesPatternButton = new JButton( "Join Lines" );
        joinLinesPatternButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                Util.showMe();
                tilePane.joinLines();
            }
        } );

        Box box = Box.createHorizontalBox();
        box.add( undoButton );
        box.add( Box.createRigidArea( new Dimension( 5, 1 ) ) );
        box.add( changeTraversePatternButton );
        box.add( Box.createRigidArea( new Dimension( 5, 1 ) ) );
        box.add( joinLinesPatternButton );

        return box;      
    } // createButtonOperations()


    /**  Creates a horizontal box containing operations to be performed on
     * lines such as "Remove Line; Truncate Line" and returns the horizontal box
     * @return Box horizontal box containing the operations to be performed on lines
     */
    private Box createLineOperations()
    {
        // The leading and trailing spaces are part of each label and must match the comparisons in
        // the listener below.
        String lineOps[] = { " Remove Traverse/Station ", " Truncate Traverse ",
          " Shift Traverse Left ", " Shift Traverse Right ",
          " Rubber-Sheet Traverse " };

        lineOpList = new JComboBox( lineOps );
        // Each selection maps to a TilePane action code by exact string comparison, spaces
        // included. Every lineOps label therefore needs an identical literal in this listener; the
        // five labels give codes 1 to 5 in list order.
        lineOpList.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e )
            {
                // Action codes as understood by TilePane.setActionCode_L
                if (lineOpList.getSelectedItem().equals( " Remove Traverse/Station " ) )
                    tilePane.setActionCode_L( 1 );
                if ( lineOpList.getSelectedItem().equals( " Remove Station " ) )
                    tilePane.setActionCode_L( 8 );
                if ( lineOpList.getSelectedItem().equals( " Truncate Traverse " ) )
                    tilePane.setActionCode_L( 2 );
                if ( lineOpList.getSelectedItem().equals( " Shift Traverse Left " ) )
                    tilePane.setActionCode_L( 3 );
                if ( lineOpList.getSelectedItem().equals( " Shift Traverse Right " ) )
                    tilePane.setActionCode_L( 4 );
                if ( lineOpList.getSelectedItem().equals( " Rubber-Sheet Traverse " ) )
                    tilePane.setActionCode_L( 5 );
                if ( lineOpList.getSelectedItem().equals( " Shift Data Set " ) )
                    tilePane.setActionCode_L( 6 );
                if ( lineOpList.getSelectedItem().equals( " Correct Linear Drift " ) )
                    tilePane.setActionCode_L( 7 );
            } // actionPerformed
        });

        // Building a JComboBox from an array selects its first entry without firing an action
        // event. Code 1 is therefore set by hand to match the initial " Remove Traverse/Station "
        // selection.
        tilePane.setActionCode_L( 1 );
        Util.setSize( lineOpList, 200, 25 );

        Box box = Box.createHorizontalBox();
        box.add( Box.createRigidArea( new Dimension( 5, 1 ) ) );
        box.add( new JLabel( "Click on the name of a line to:" ) );
        box.add( Box.createRigidArea( new Dimension( 2, 1 ) ) );
        box.add( lineOpList );
        box.add( Box.createHorizontalGlue() );
        return box;
    } // createLineOperations()


    /**
     * isCanceled()
     * @return did our dear user cancel the tile tool dialog?
     */
    public boolean isCanceled()
    {
        // Meaningful only after the constructor has returned, that is, after the dialog was
        // hidden.
        return canceled;
    }


    /**
     * finish() is called when our dear user presses the finished button. 
     */
    public void finish()
    {
        // The flag is set before the dialog is hidden, so it already holds its final value when
        // the blocked setVisible(true) in the constructor returns.
        canceled = false;
        dialog.setVisible( false );
    }


    /**
     * cancel() is called when our dear user presses the cancel button.
     */
    public void cancel()
    {
        // Same order as finish: flag first, then hide.
        canceled = true;
        dialog.setVisible( false );
    }


    /**
     * @return the tile as edited by the user.
     */
    public SurveyTileData getResult()
    {
        // Delegates to tilePane.save on every call and does not check canceled, so callers test
        // isCanceled themselves.
        return tilePane.save();
    }


    /**
     * Bound to the "SampleGainedFocus" name. The argument order is station, line, value, and the
     * line value fills the field labelled Traverse.
     */
    public void setValueTF( String _station, String _line, String _value )
    {
        station_TF.setText( _station );
        line_TF.setText( _line );
        value_TF.setText( _value );
        return;
    }


    public void setUndoButtonEnabled( Boolean _enabled )
    {
        // Unboxes the Boolean, so a null argument throws NullPointerException.
        undoButton.setEnabled( _enabled );
        return;
    }
} // TileTool.java
