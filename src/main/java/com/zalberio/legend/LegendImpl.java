package com.zalberio.legend;

import com.zalberio.beans.util.ReadOnlyTextArea;
import com.zalberio.graphics.image.GifEncoder;
import com.zalberio.util.ParamList;
import com.zalberio.util.SwingParams;
import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Base class for legend implementations.
 */

public abstract class LegendImpl extends JPanel implements Legend {
    
    /**
     * Every legend class loads this same bundle, so the keys looked up below must exist in it.
     */
    private static final ResourceBundle resources = 
        ResourceBundle.getBundle("com.zalberio.legend.LegendStrings");

    /**
     * Keys used by getParamList and the ParamList constructor; renaming any of them breaks reading
     * of legends saved with the old key.
     */
    private static final String TITLE_LABEL_KEY = "titlelabel";
    private static final String KEY_PANEL_KEY   = "keypanel";
    private static final String KEY_FONT_KEY    = "keyfont";
    /**
     * Public because ThemeLegend and callers also read the geometry type from a Hashtable under
     * this key.
     */
    public static final String  GEOMETRY_TYPE   = "geomtype";

    private static final String MIME_GIF = "image/gif";
    /**
     * JPEG quality handed to the encoder when writing image/jpeg output.
     */
    private static final int JPEG_QUALITY = 75;


    /**
     * Constructor called internally by subclasses to construct a blank Legend.
     */
    protected LegendImpl() {
        // GridBagLayout with REMAINDER width stacks the title panel and the key panel into
        // separate rows.
        super(new GridBagLayout());
        setBackground(Color.white);

        this.titlePanel = new JPanel();
        this.titlePanel.setBackground(Color.white);

        // These constraints are reused in layoutComponents, so the key panel goes in the row below
        // the title.
        this.layoutConstraints.anchor = GridBagConstraints.NORTH;
        this.layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(this.titlePanel, this.layoutConstraints);
    }

    /**
     * Constructor used internally to construct a basic legend with default 
     * properties and the specified title.
     * @param title The legend's title (descriptive only)
     * @param geometryType The geometry type represented by the legend,
     *                      or -1 if unknown.
     */
    protected LegendImpl(String title, int geometryType) {
        // The no-arg constructor only adds the title panel; the title label and key panel are
        // created here and joined by layoutComponents.
        this();
        
        this.title = new com.zalberio.beans.util.ReadOnlyTextArea(title);
        // The title must exist before this call, because the font and border are set on the label
        // itself.
        setTitleFont(new Font("SansSerif", Font.BOLD, 10));
        setTitleInsets(new Insets(5, 5, 3, 5));

        this.keyPanel = new JPanel();
        this.keyPanel.setBackground(Color.white);
        setLegendKeyInsets(new Insets(3, 5, 5, 5));
        this.keyFont = new Font("SansSerif", Font.PLAIN, 9);

        // -1 stands for an unknown geometry type.
        this.geometryType = geometryType;   
    }


    /**
     * Constructor used internally to construct a basic legend with default 
     * properties, the specified title, and unknown geometry type.
     * @param title The legend's title (descriptive only)
     */
    protected LegendImpl(String title){
        // Passes -1 so the geometry type starts unknown until a subclass sets it.
        this(title, -1);
    }


    /**
     * Constructor used by subclasses to create a legend from its persistent
     * parameter format.
     */
    protected LegendImpl(ParamList state) throws Exception{
        this();
        this.title  = new ReadOnlyTextArea(state.getParamList(TITLE_LABEL_KEY));
        
        // The key panel is rebuilt from saved state, but its background is always forced back to
        // white.
        this.keyPanel = SwingParams.createJPanel(state.getParamList(KEY_PANEL_KEY));
        this.keyPanel.setBackground(Color.white);
        this.keyFont  = SwingParams.createFont(state.getParamList(KEY_FONT_KEY));
        // The default is the current field value, which is still 0 at this point because nothing
        // has set it yet.
        this.geometryType = state.getInt(GEOMETRY_TYPE, geometryType);
    }


    /**
     * Returns the legend's persistent parameter representation.
     */
    public ParamList getParamList(){
        // Every key written here is read back by the ParamList constructor; the two must be kept
        // in step.
        ParamList state = new ParamList();
        state.put(TITLE_LABEL_KEY, this.title.getParamList());
        state.put(KEY_PANEL_KEY, SwingParams.getParamList(this.keyPanel));
        state.put(KEY_FONT_KEY, SwingParams.getParamList(this.keyFont));
        state.put(GEOMETRY_TYPE, this.geometryType);
        return state;
    }


    /**
     * Helper method that populates the GUI components
     */
    protected void layoutComponents(){
        // Subclasses must call this after title and keyPanel exist; with the no-arg constructor
        // alone both are still null.
        this.titlePanel.add(title);
        add(this.keyPanel, this.layoutConstraints);
    }

    
    /**
     * Returns the main title of the legend
     */
    public String getTitle(){
        return this.title.getText();       
    }


    /**
     * Sets the main title of the legend
     */
    public void setTitle(String title){
       this.title.setText(title);
    }


    /**
     * Returns the Font used to draw the legend's title
     */
    public Font getTitleFont(){
        return this.title.getFont();
    }


    /**
     * Sets the Font used to draw the legend's title
     */
    public void setTitleFont(Font font){
        this.title.setFont(font);
    }
    
    
    /**
     * Returns the Insets used to space out the title
     */
    public Insets getTitleInsets(){
         // The insets come from the EmptyBorder that setTitleInsets puts on the label.
         return this.title.getInsets();
    }
    
    
    /**
     * Sets the Insets used to space out the title
     */
    public void setTitleInsets(Insets insets){
        this.title.setBorder(new EmptyBorder(insets));
    }


    /**
     * Returns the Font used to draw the legend's key ("description fields")
     */
    public Font getLegendKeyFont(){
        return this.keyFont;
    }
    
    
    /**
     * Sets the Font used to draw the legend's key ("description fields")
     */
    public void setLegendKeyFont(Font font){    
        // Only labels already in the key panel pick up the new font; labels added later use
        // keyFont when they are made.
        this.keyFont = font;
        Component legendPiece;
        ReadOnlyTextArea label; 
        for(int i = 0; i < this.keyPanel.getComponentCount(); i++){
            legendPiece = this.keyPanel.getComponent(i);
            if(legendPiece instanceof ReadOnlyTextArea){
               label = (ReadOnlyTextArea)legendPiece;
               label.setFont(font);
            }
        }    
    }
    
    
    /**
     * Returns the Insets used to space out the legend key ("description fields") sub-panel
     */
    public Insets getLegendKeyInsets(){
        return this.keyPanel.getInsets();
    }


    /**
     * Sets the Insets used to space out the legend key ("description fields") sub-panel
     */
    public void setLegendKeyInsets(Insets insets){
        // Replaces any border already on the key panel, so getLegendKeyInsets returns exactly
        // these insets.
        this.keyPanel.setBorder(new EmptyBorder(insets));
    }


    /**
     * Renders the legend to a file on disk
     * @param filename The name of the file to create. (does not generate interim directories)
     * @param mimeType The MIME type of the image that will be rendered.  this may be null 
     * to accept the default (image/gif)
     */

    public void toFile(String filename, String mimeType) throws Exception {
        // The stream is closed only if toStream returns; if it throws, the file stays open.
        OutputStream out = 
            new BufferedOutputStream(new FileOutputStream(filename));
        toStream(out, mimeType);
        out.close();
    }

    /**
     * Renders the legend to the specified stream.
     * @param stream The stream into which the legend image is to be written
     * @param mimeType The MIME type of the image that will be rendered.  this may be null 
     * to accept the default (image/gif)
     */
    public void toStream(OutputStream stream, String mimeType) throws Exception {
        // A null MIME type falls back to GIF.
        if (mimeType == null) mimeType = MIME_GIF;
        final JFrame rootPane = new JFrame();
        
        // Paint once on a tiny image so the components get laid out
        rootPane.addNotify();
        // The legend is moved into a throwaway frame so it can be packed and laid out without
        // being shown.
        rootPane.setContentPane(this);
        rootPane.pack();
        BufferedImage layoutImage = 
        (BufferedImage)rootPane.createImage(1,1);
        Graphics ltg = layoutImage.getGraphics();
        paint(ltg);
        ltg.dispose();
        ltg = null;
        layoutImage.flush();
        layoutImage = null;

        // Make a correctly-sized image and paint on it
        rootPane.pack();
        // The width is kept at 95 pixels or more, so a narrow legend is padded; the height is used
        // exactly as given.
        Dimension size = getPreferredSize();
        BufferedImage legend =
            (BufferedImage)rootPane.createImage(Math.max(size.width, 95), size.height);
            
        Graphics g = legend.getGraphics();
        paint(g);
        g.dispose();
        g = null;

        try {
            // The type is matched case-insensitively. Types other than GIF and JPEG are passed to
            // Jimi as they stand.
            if (mimeType.equalsIgnoreCase(MIME_GIF)){
                (new GifEncoder(legend)).Write(stream);
            }else if (mimeType.equalsIgnoreCase("image/jpeg")) {
                // Write the JPEG at reduced quality
                JPGOptions jopts = new JPGOptions();
                jopts.setQuality(JPEG_QUALITY);
                // The writer's sink is set from the stream, and the stream is also passed again to
                // putImage.
                JimiWriter jw = Jimi.createJimiWriter(mimeType, stream);
                jw.setSource(legend);
                jw.setOptions(jopts);
                jw.putImage(stream);
            }
            else {
                // Unknown types are left to Jimi; a failure is passed on to the caller.
                Jimi.putImage(mimeType, legend, stream);
            }
            
        } 
        catch (Exception ioe){
            // Write errors are passed on to the caller
            throw ioe;
        }
        finally{
            legend.flush();
            legend = null;
            // g is always null here, because it was disposed and cleared before the try.
            if (g != null) {
                g.dispose();
                g = null;
            }
            // Disposing the frame releases its native resources; the legend panel stays its
            // content pane.
            rootPane.dispose();
        }
    }


    protected JPanel titlePanel;

    protected com.zalberio.beans.util.ReadOnlyTextArea title;

    private GridBagConstraints layoutConstraints =
        new GridBagConstraints();
    

    protected JPanel keyPanel;
    
    protected Font keyFont;

    protected int geometryType;
       

}
