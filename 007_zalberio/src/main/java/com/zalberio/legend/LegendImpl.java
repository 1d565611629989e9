package com.zalberio.legend;

import com.zalberio.beans.util.PersistentLabel;
import com.zalberio.graphics.image.GifEncoder;
import com.zalberio.util.ParamList;
import com.zalberio.util.SwingParamUtil;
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

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The Legend is a base class for Swing based implementations of a diagrammatic key to the
 * stylization of a certain map Layer or larger grouping of Layers; for example it may
 * describe the colours, shading and point conventions employed
 * for a particular Layer.
 *
 * This implementation arranges a title at the top of the legend panel, under which
 * is a key panel, laid out in a grid bag layout. Subclasses add components to the
 * key panel describing the map features stylization.
 *
 * @see com.zalberio.legend.Legend
 */
public abstract class LegendImpl extends JPanel implements Legend {
    /** Internationalized strings for Legend related text. */
    private static final ResourceBundle resourceBundle =
        ResourceBundle.getBundle("com.zalberio.legend.LegendStrings");

    /** ParamList keys. */
    private static final String TITLE_LABEL_KEY = "titlelabel";
    private static final String KEYPANEL_KEY = "keypanel";
    private static final String KEYFONT_KEY = "keyfont";

    /** ParamList key for the geometry type. */
    public static final String GEOMETRY_TYPE = "geomtype";

    /** Mime type for GIF files. */
    private static final String GIF_MIME_TYPE = "image/gif";

    /** Quality setting for JPEG output. */
    private static final int JPEG_QUALITY = 75;

    /** Container for title and key */
    protected JPanel contentPanel;

    /** Title of Legend. */
    protected PersistentLabel titleLabel;

    /** The keyPanel. */
    protected JPanel keyPanel;

    /** Legend key font. */
    protected Font keyFont;

    /** Geometry Type of Legend - if appropriate. */
    protected int geometryType;

    /** The layout constraints for the layout. */
    private GridBagConstraints constraints = new GridBagConstraints();

    /**
     * Make the bare shell component.
     */
    protected LegendImpl() {
        super(new GridBagLayout());
        setBackground(Color.white);

        // do our own layout of our contents
        // but just the one big panel
        contentPanel = new JPanel();
        contentPanel.setBackground(Color.white);
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        add(contentPanel, constraints);
    }

    /**
     * Create a basic legend with the given title and geometry type.
     *
     * @param title Title of Legend.
     * @param geometryType Int defining geometry type used within
     */
    protected LegendImpl(String title, int geometryType) {
        // This constructor builds the title and key panel; the no-argument constructor leaves them
        // null, so subclasses using it must set both before layout or accessors.
        this();

        titleLabel = new PersistentLabel(title);
        setTitleFont(new Font("SansSerif", Font.BOLD, 10));
        setTitleInsets(new Insets(5,5,3,5));

        keyPanel = new JPanel();
        keyPanel.setBackground(Color.white);
        setLegendKeyInsets(new Insets(3,5,5,5));

        keyFont = new Font("SansSerif", Font.PLAIN, 9);

        this.geometryType = geometryType;
    }

    /**
     * Create a basic legend with the given title.
     *
     * The geometry type is set to -1.
     *
     * @param title Title of Legend.
     */
    protected LegendImpl(String title) {
        this(title, -1);
    }

    /**
     * Create a basic legend from a serialized parameter list.
     *
     * @param legendParams ParamList of the Legend parameters to restore.
     * @throws Exception on issues with the ParamList.
     */
    protected LegendImpl(ParamList legendParams) throws Exception {
        this();

        titleLabel = new PersistentLabel(legendParams.getParamList(TITLE_LABEL_KEY));

        // The key panel is rebuilt from saved parameters and its background is forced white
        // whatever was stored.
        keyPanel = SwingParamUtil.createJPanel(legendParams.getParamList(KEYPANEL_KEY));
        keyPanel.setBackground(Color.white);

        keyFont = SwingParamUtil.createFont(legendParams.getParamList(KEYFONT_KEY));

        // The saved geometry type is used when present; otherwise the field keeps its default
        // value.
        geometryType = legendParams.getInt(GEOMETRY_TYPE, geometryType);
    }

    /**
     * Go get the properties for the legend, eg to stash away or use
     * when instantiate the legend's clone.
     *
     * @return ParamList for the legend appearance construction.
     */
    public ParamList getParamList() {
        ParamList params = new ParamList();

        params.put(TITLE_LABEL_KEY, this.titleLabel.getParamList());

        params.put(KEYPANEL_KEY, SwingParamUtil.getParamList(this.keyPanel));

        params.put(KEYFONT_KEY, SwingParamUtil.getParamList(this.keyFont));

        params.put(GEOMETRY_TYPE, this.geometryType);

        return params;
    }

    /**
     * Adds the title to the content panel and the key panel below it.
     */
    protected void layoutComponents() {
        // The title goes into the content panel, while the key panel is added to this panel
        // beneath it with the shared REMAINDER constraints.
        contentPanel.add(titleLabel);
        add(keyPanel, constraints);
    }

    /**
     * Go get the Title of the Legend.
     *
     * @return String containing the Title of this Legend.
     */
    public String getTitle() {
        return this.titleLabel.getText();
    }

    /**
     * Set the new title for this Legend.
     *
     * @param title String containing the new title.
     */
    public void setTitle(String title) {
        this.titleLabel.setText(title);
    }

    /**
     * Go get the Title's font used in drawing the Legend's title into this component.
     *
     * @return Font for the Title area of this Legend.
     */
    public Font getTitleFont() {
        return this.titleLabel.getFont();
    }

    /**
     * Set the Title's font to be used in drawing the Legend's title into this component.
     *
     * @param font New Font for the Title area of this Legend.
     */
    public void setTitleFont(Font font) {
        this.titleLabel.setFont(font);
    }

    /**
     * Go get the insets around the title.
     *
     * @return Insets of the title label.
     */
    public Insets getTitleInsets() {
        return this.titleLabel.getInsets();
    }

    /**
     * Set the insets around the title, as an empty border on the title label.
     *
     * @param titleInsets Insets describing the gap around the title.
     */
    public void setTitleInsets(Insets titleInsets) {
        this.titleLabel.setBorder(new EmptyBorder(titleInsets));
    }

    /**
     * Go get the font used for the text of the Legend key.
     *
     * @return The Font for use in the presentation of key elements of the
     * Legend.
     */
    public Font getLegendKeyFont() {
        return this.keyFont;
    }

    /**
     * Set the font used for the text of the Legend key, and apply it to the
     * labels already in the key panel.
     *
     * @param legendKeyFont Font for the Legend key elements.
     */
    public void setLegendKeyFont(Font legendKeyFont) {
        this.keyFont = legendKeyFont;

        Component keyComp;

        // Only PersistentLabel children get the new font; components added later do not, so
        // subclasses should apply keyFont themselves.
        for (int keyIndex = 0; keyIndex < keyPanel.getComponentCount(); keyIndex++) {
            keyComp = keyPanel.getComponent(keyIndex);

            // set this on the legend components...
            if (keyComp instanceof PersistentLabel) {
                ((PersistentLabel)keyComp).setFont(legendKeyFont);
            }
        }
    }

    /**
     * Accesses the insets of the Legend key panel.
     *
     * @return Insets of the Legend key panel.
     */
    public Insets getLegendKeyInsets() {
        return this.keyPanel.getInsets();
    }

    /**
     * Update the key panel's insets, as an empty border on the key panel.
     *
     * @param legendKeyInsets Insets for the desired edge gap.
     */
    public void setLegendKeyInsets(Insets legendKeyInsets) {
        keyPanel.setBorder(new EmptyBorder(legendKeyInsets));
    }



    // for performing to the file system...

    /**
     * Render this legend as an image file.
     *
     * @param fileName String with full file name for the image which will be made.
     * @param fileType String containing the image MIME type, or null for image/gif.
     * @throws Exception on failure to write the image.
     */
    public void toFile (String fileName, String fileType) throws Exception {
        // The stream is closed only when toStream returns normally.
        OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(fileName));
        toStream(fileOut, fileType);
        fileOut.close();
    }

    /**
     * Render this legend as an image onto an OutputStream, for instance to a web servlet's
     * response.
     *
     * GIF images are written with the built-in encoder, other types with Jimi.
     * Note if you pass a null mime type string, this will give you GIF.
     *
     * @param outStream OutputStream to present the image onto.
     * @param fileType String containing the image MIME type, or null for image/gif.
     * @throws Exception on failure to render the image.
     */
    public void toStream (OutputStream outStream, String fileType) throws Exception {

        if (fileType == null) fileType = GIF_MIME_TYPE;

        // The component needs a native peer; place it in a frame
        JFrame onlySplash = new JFrame();
        // A native peer is needed before createImage can return an image; without it createImage
        // returns null and the cast fails.
        onlySplash.addNotify();
        onlySplash.setContentPane(this);
        onlySplash.pack();

        // Grab a graphic context to establish this component's size
        BufferedImage squib = (BufferedImage)onlySplash.createImage(1,1);
        Graphics dummyG = squib.getGraphics();
        this.paint(dummyG);

        // Set this legend's size
        dummyG.dispose();
        dummyG = null;
        squib.flush();
        squib = null;
        onlySplash.pack();
        Dimension legendSize = getPreferredSize();

        // Create a BufferedImage of it all!  Make sure its wide enough to hold the title
        BufferedImage img =
            (BufferedImage)onlySplash.createImage(Math.max(legendSize.width, 95),
                                                  legendSize.height);

        Graphics graphics = img.getGraphics();
        this.paint(graphics);
        graphics.dispose();
        graphics = null;

        // Fire out the bitmap
        try {
            // GIF uses the built-in encoder
            if (fileType.equalsIgnoreCase(GIF_MIME_TYPE)) {
                GifEncoder jimiEncoder = new GifEncoder(img);
                jimiEncoder.Write(outStream);
                jimiEncoder = null;
            }
            else if (fileType.equalsIgnoreCase("image/jpeg")) {
                JPGOptions opts = new JPGOptions();
                // JPEG output is written at the fixed quality JPEG_QUALITY through an explicit
                // writer so the options can be applied.
                opts.setQuality(JPEG_QUALITY);
                JimiWriter jimiWriter = Jimi.createJimiWriter(fileType, outStream);
                jimiWriter.setSource(img);
                jimiWriter.setOptions(opts);
                jimiWriter.putImage(outStream);
                jimiWriter = null;
            }
            else {
                Jimi.putImage(fileType, img, outStream);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            img.flush();
            img = null;

            if (graphics != null)
                graphics.dispose();

            onlySplash.dispose();
        }
    }

    
}
