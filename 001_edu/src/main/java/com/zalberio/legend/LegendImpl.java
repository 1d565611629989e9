package com.zalberio.legend;

import com.zalberio.beans.util.ParamLabel;
import com.zalberio.graphics.image.GifEncoder;
import com.zalberio.util.ParamList;
import com.zalberio.util.ParamListUtil;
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

/*
 * default (supporting) legend implementation.
 */
public abstract class LegendImpl extends JPanel implements Legend {
  /**
   * Display strings come from the LegendStrings resource bundle; a missing bundle fails class
   * initialization, not construction.
   */
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.legend.LegendStrings");
  private static final String TITLE_LABEL_KEY = "titlelabel";
  private static final String KEY_PANEL_KEY = "keypanel";
  private static final String KEY_FONT_KEY = "keyfont";
  public static final String GEOMETRY_TYPE="geomtype";
  private static final String GIF_MIME_TYPE = "image/gif";
  private static final int JPEG_QUALITY = 75;

  protected JPanel headerPanel;

  protected ParamLabel title;

  protected JPanel keyPanel;

  protected Font keyFont;

  protected int geomType;
  
  private GridBagConstraints layoutConstraints = new GridBagConstraints();

  /**
   * The header panel is always the first grid row; the key panel goes below it when buildContent
   * runs.
   */
  protected LegendImpl() {
    super(new GridBagLayout());
    setBackground(Color.white);
    headerPanel = new JPanel();
    headerPanel.setBackground(Color.white);

    layoutConstraints.anchor = GridBagConstraints.NORTH;
    // REMAINDER ends the row, so every component added with these shared constraints gets a row of
    // its own.
    layoutConstraints.gridwidth = GridBagConstraints.REMAINDER;
    add(headerPanel, layoutConstraints);

  }

  /**
   * A geomType of -1 is what the title-only constructor passes.
   */
  protected LegendImpl(String title, int geomType) {
    this();

    this.title = new ParamLabel(title);
    setTitleFont(new Font("SansSerif", Font.BOLD, 10));
    setTitleInsets(new Insets(5,5,3,5));

    keyPanel = new JPanel();
    keyPanel.setBackground(Color.white);
    setLegendKeyInsets(new Insets(3,5,5,5));

    keyFont = new Font("SansSerif", Font.PLAIN, 9);
  this.geomType=geomType;
  }  
  protected LegendImpl(String title) {
  	this(title,-1);
  }
  protected LegendImpl(ParamList params) throws Exception {
  
    this();
      
    this.title = new ParamLabel(params.getParamList(TITLE_LABEL_KEY));
    keyPanel = ParamListUtil.createJPanel(params.getParamList(KEY_PANEL_KEY));
    keyPanel.setBackground(Color.white);   
    keyFont = ParamListUtil.createFont(params.getParamList(KEY_FONT_KEY));
    // This reads geomType before it has been assigned, so the fallback is the int field default of
    // 0, not -1.
    this.geomType = params.getInt(GEOMETRY_TYPE,geomType);  
  }
  
  public ParamList getParamList() {
    
    ParamList params = new ParamList();
    params.put(TITLE_LABEL_KEY, title.getParamList());
    params.put(KEY_PANEL_KEY, ParamListUtil.getParamList(keyPanel));
    params.put(KEY_FONT_KEY, ParamListUtil.getParamList(keyFont));
    params.put(GEOMETRY_TYPE, geomType);

    return params;
  }
    
  /**
   * Subclasses call this once their keys are filled in; calling it twice adds the title and key
   * panel twice.
   */
  protected void buildContent() {
    headerPanel.add(title);
    
    add(keyPanel, layoutConstraints);
  }


  // Legend interface implementation
  public String getTitle() {
    return title.getText();
  }

  public void setTitle(String s) {
    title.setText(s);
  }

  public Font getTitleFont() {
    return title.getFont();
  }

  public void setTitleFont(Font font) {
    title.setFont(font);
  }

  public Insets getTitleInsets() {
    return title.getInsets();
  }

  public void setTitleInsets(Insets insets) {
    title.setBorder(new EmptyBorder(insets));
  }

  public Font getLegendKeyFont() {
    return keyFont;
  }

  /**
   * Only ParamLabel children get the new font; other key components keep their own.
   */
  public void setLegendKeyFont(Font font) {
    keyFont = font;
    for (int i = 0; i < keyPanel.getComponentCount(); i++) {
      Component c = keyPanel.getComponent(i);
      if (c instanceof ParamLabel) {
       ((ParamLabel)c).setFont(font);
      }
    }
  }

  public Insets getLegendKeyInsets() {
    return keyPanel.getInsets();
  }

  public void setLegendKeyInsets(Insets insets) {
    keyPanel.setBorder(new EmptyBorder(insets));
  }


 /**
  * Export the legend to the specified file with the specified mime type.
  *
  * @param fileName name of the file to use.
  * @param mimeType the mime type of the format that the legend is to be written out in.
  *
  * @throws Exception if the file cannot be written.
  */
  public void toFile(String fileName, String mimeType) throws Exception{
    // The stream is closed only when toStream returns normally; an exception thrown before its try
    // block leaves the file open.
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName));
    toStream(bos, mimeType);
    bos.close();
  }

 /**
  * Export the legend to the specified stream with the specified mime type.
  * A null mime type writes a GIF image.
  *
  * @param outputStream the export buffer to use.
  * @param mimeType the mime type of the format that the legend is to be written out in.
  *
  * @throws Exception if the image cannot be created.
  */
  public void toStream(OutputStream outputStream, String mimeType) throws Exception {
    // need to first set up the swing hierarchy so that a Graphics can be obtained
    if (mimeType == null)
      mimeType = GIF_MIME_TYPE;

    // addNotify creates the native peer, which createImage needs; without a peer it returns null
    // and the cast below fails.
    JFrame f = new JFrame();
    f.addNotify();
    f.setContentPane(this);
    f.pack(); // it will lay itself out
    // The first 1x1 paint only realizes the components so the second pack can measure their true
    // preferred sizes.
    BufferedImage image = (BufferedImage)f.createImage(1,1);
    Graphics g = image.getGraphics();
    paint(g);
    g.dispose();
    image.flush();
    image = null;
    f.pack(); // layout with the preferred size

    // now lay out the legend's contents with the real dimension
    Dimension dim = getPreferredSize();
    // Width is at least 95 pixels; for example, a preferred size of 60x40 gives a 95x40 image.
    image = (BufferedImage)f.createImage(Math.max(dim.width, 95), dim.height);
    g = image.getGraphics();
    paint(g);
    g.dispose();
    g = null;

    try {

      // Mime types match ignoring case, so "IMAGE/GIF" also uses the GIF encoder.
      if (mimeType.equalsIgnoreCase(GIF_MIME_TYPE)) {
        new GifEncoder(image).Write(outputStream);
      }
      else if (mimeType.equalsIgnoreCase("image/jpeg")) {
        JPGOptions jpgOptions = new JPGOptions();
        jpgOptions.setQuality(JPEG_QUALITY);

        // JPEG goes through a JimiWriter so the quality option of 75 applies; any other type uses
        // Jimi defaults.
        JimiWriter writer = Jimi.createJimiWriter(mimeType, outputStream);
        writer.setSource(image);
        writer.setOptions(jpgOptions);
        writer.putImage(outputStream);
      }
      else {
        Jimi.putImage(mimeType, image, outputStream);
      }


    }
    catch (Exception e) {
      // Encoding errors are printed and rethrown to the caller.
      e.printStackTrace();
      throw e;
    }
    finally {
      image.flush();
      image = null;
      if (g != null)
        g.dispose();
      // Disposing the frame frees the native peer created by addNotify; the legend stays as its
      // content pane.
      f.dispose();
    }


  }

}
