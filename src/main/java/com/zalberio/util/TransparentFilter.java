package com.zalberio.util;

import java.awt.image.RGBImageFilter;

/** Image filter that makes a selected colour transparent
	when processing Images.
*/
public final class TransparentFilter extends RGBImageFilter
{
    /**
	Creates a transparent filter to make one colour transparent. There is
	obviously no alpha transparency possible, using this.
	@param inTransparentRGB The rgb value to make transparent for this instance.
	 */
    public TransparentFilter(int inTransparentRGB) {
	super();

	// mask out transparency and swap bytes:
	m_TransColour =
	    (
		(inTransparentRGB & 0x000000FF) << 16
	    ) | (
		inTransparentRGB & 0x0000FF00
	    ) | (
		(inTransparentRGB & 0x00FF0000) >> 16
	    );
    }
    
    /**
     * Filters one pixel of an image.
     * @param x The x position of the pixel being filtered in the image.
     * @param y The y position of the pixel being filtered in the image.
     * @param rgb The default RGB value/colour of the pixel being filtered.
     */
    public int filterRGB(int x, int y, int rgb) {

	// Alpha is masked off so that only the colour bits are compared.
	int colour = rgb & 0x00FFFFFF;

    // the matching colour loses its alpha, all others are kept unchanged
    if (colour == m_TransColour)
            return colour;
	return rgb;
    }
	
    private int m_TransColour;
}
