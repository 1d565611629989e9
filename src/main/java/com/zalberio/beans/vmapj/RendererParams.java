package com.zalberio.beans.vmapj;

import java.io.Serializable;

/**
 * Sets parameters for the servlet rendering session. This is a Bean, as
 * it just needs to be Serializable, and have get/set methods for its
 * properties.
 *
 * <P>This class is intended to be used to set the parameters for the
 * VisualMapJ to interact with a map generating servlet.
 * @see VisualMapJ
 */
public class RendererParams implements Serializable, Cloneable
{
  /**
   * The default constructor uses this mime type, with a null URL.
   */
  private static final String DEFAULT_MIME = "image/gif";

  // property values
  private String url;
  /**
   * Both fields can be null, and a null URL means internal rendering according to setURL.
   */
  private String mime;

  /**
   * Construct an empty RendererParams. Set all parameters using set methods.
   */
  public RendererParams()
  {
    this(null, DEFAULT_MIME);
  }

  /**
   * Constructor for RendererParams.
   * @param url The url for the image rendering servlet
   * @param mime The mime string for the image rendering servlet
   */
  public RendererParams(String url, String mime)
  {
    this.url = url;
    this.mime = mime;
  }

  /**
   * Set the url property.
   * @param url The url (or null for internal rendering)
   */
  public void setURL(String url)
  {
    this.url = url;
  }

  /**
   * Get the url property.
   * @return The url (or null for internal rendering)
   */
  public String getURL()
  {
    return url;
  }

  /**
   * Set the mime property.
   * The mime string typically represents a servlet's instance of
   * a map rendering subcomponent.
   *
   * @param mime The mime string for the rendering program.
   */
  public void setMime(String mime)
  {
    this.mime = mime;
  }

  /**
   * Get the mime property.
   * The mime string typically represents a servlet's instance of
   * a map rendering subcomponent.
   *
   * @return The mime string for the rendering program.
   */
  public String getMime()
  {
    return mime;
  }

  /**
   * Clone provides a shallow copy.
   * @return a shallow copy.
   */
  public Object clone()
  {
    // The copy is shallow, but the fields are Strings, so the copy's properties can be reset
    // without affecting the original.
    Object o = null;
    try
    {
      // Since the class implements Cloneable, this call does not throw, so the result is not null
      // in practice.
      o = super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
    }
    return o;
  }

}
