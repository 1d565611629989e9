package com.zalberio.legend;

import java.awt.Font;
import java.awt.Insets;
import java.io.OutputStream;

/**
 * The interface to all the data required to produce a Legend.
 */

public interface Legend {

  /**
   * Gets the title element of the legend.
   */
  public String getTitle();




  /**
   * Sets the title element of the legend to the String specified.
   * @param s sets the title of the legend.
   */
  public void setTitle(String s);




  /**
   * Gets the font being used for the title.
   */
  public Font getTitleFont();




  /**
   * Sets the font being used for the legend title.
   */
  public void setTitleFont(Font font);




  /**
   * Gets the Insets being used around the title.
   */
  public Insets getTitleInsets();




  /**
   * Sets the title insets to the new Insets objects.
   */
  public void setTitleInsets(Insets insets);




  /** 
   * Returns the font used to display the strings in the legend key.
   */
  public Font getLegendKeyFont();


  /**
   * Sets the font used to display the strings in the legend key.
   */
  public void setLegendKeyFont(Font font);


  /**
   * Gets the Insets being used to position objects within the key.
   */ 

  public Insets getLegendKeyInsets();




  /**
   * Overrides the insets to be used within the legend key.
   */
  public void setLegendKeyInsets(Insets insets);



  /**
   * This method saves the legend to a specified file in the specified format.
   * @param format the image type the file will be saved as.
   * @param fileName the filename/filepath of the file to create
   * @exception Exception unable to create file or unknown format.
   */
  public void toFile(String fileName, String format) 
  throws Exception;


  
  /**
   * This method creates an image of the legend and writes it to the
   * specified OutputStream in the specified format.
   * @param format the image type the file will be saved as.
   * @param stream the stream to write the image to
   * @exception Exception unable to create file or unknown format.
   */
  public void toStream(OutputStream stream, String format)
      throws Exception;
}
