package com.zalberio.util;

/**
 * A class to perform operations on MIME types for multipart image responses.
 * This class can be used to handle MIME types as values rather than as Strings.
 * For example, you can easily create a MIME type without being concerned about
 * formatting, white spaces, etc.
 */
public class MultiPartImageMimeType
{
  private String imageType = null;
  private int interval = 0;

  private MultiPartImageMimeType()
  {
  }

  public MultiPartImageMimeType(String mimeType)
  {
    MimeType ct = MimeType.valueOf(mimeType);

    // The comparison is exact and case-sensitive, and any whitespace around the type parts fails
    // it.
    if (!ct.getContentType().equals("multipart/image"))
    {
      throw new IllegalArgumentException("Given mimetype is not a valid multipart MIME type: "+mimeType);
    }

    this.imageType = ct.getValue("imagetype");
    String strInterval = ct.getValue("interval");
    // A missing interval passes null to parseInt, which throws NumberFormatException.
    this.interval = Integer.parseInt(strInterval);
  }

  public MultiPartImageMimeType(String imageType, int interval)
  {
    this.imageType = imageType;
    this.interval  = interval;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("[MultiPartMimeType: m_imagetype=").append(this.imageType);
    buffer.append(", m_interval=").append(this.interval);

    // The closing "]" is not appended.
    return buffer.toString();
  }

  public String getValue()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("multipart/image");
    buffer.append(";imagetype=").append(this.imageType);
    buffer.append(";interval=").append(this.interval);

    return buffer.toString();
  }

  public String getImageType()
  {
    return this.imageType;
  }

  public int getInterval()
  {
    return this.interval;
  }

  public void setImageType(String imageType)
  {
    this.imageType = imageType;
  }

  public void setInterval(int interval)
  {
    this.interval = interval;
  }

  /**
   * Returns a new MultiPartImageMimeType object from a given image type and interval.
   *
   * @param imageType The image type.
   * @param interval The interval.
   *
   * @return A new MultiPartImageMimeType object
   */
  public static final MultiPartImageMimeType valueOf(String imageType, int interval)
  {
    return new MultiPartImageMimeType(imageType, interval);
  }

  /**
   * Returns a new MultiPartImageMimeType object from a given MIME-type expressed as a string.
   *
   * @param mimeType A valid MIME type expressed as a string.
   *
   * @return A new MultiPartImageMimeType object
   */
  public static final MultiPartImageMimeType valueOf(String mimeType)
  {
    return new MultiPartImageMimeType(mimeType);
  }

  /**
   * Returns <code>true</code> if the given string represents a valid part of a MIME type
   * taken out of a QueryResponse (MVMI).
   *
   * @param mimeType A valid part of a MIME type taken out of a QueryResponse (MVMI).
   *
   * @return <code>true</code> if the given string represents a valid part of a MIME type
   * taken out of a QueryResponse (MVMI).
   */
  public static final boolean isValid(String mimeType) {
    try {
      // Any exception counts as invalid, including a missing or non-numeric interval.
      MultiPartImageMimeType.valueOf(mimeType);
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }  
}
