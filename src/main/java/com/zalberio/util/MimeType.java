package com.zalberio.util;

import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * A class to perform operations on MIME types. This class can be used
 * to handle MIME types as values rather than as Strings. For example,
 * you can easily compare two MIME types without being concerned about
 * formatting, extra white spaces, etc.
 */
public class MimeType
{
  /**
   * The MIME value without parameters.
   */
  private String contentType = null;

  /**
   * The first part of the MIME value.
   */
  private String type = null;

  /**
   * The second part of the MIME value.
   */
  private String subType = null;

  /**
   * A map of fields contained in this MIME type.
   */
  private HashMap parameters = new HashMap(2);

  private MimeType()
  {
  }

  /**
   * Creates a MimeType from a given MIME type expressed as a String.
   *
   * @param contentType The string form of the MIME type.
   *
   * @throws IllegalArgumentException if the provided content type is invalid.
   */
  public MimeType(String contentType)
  {
    if (contentType == null)
    {
      throw new IllegalArgumentException("contentType cannot be null.");
    }

    HashMap tmpFields = new HashMap(2);

    String tmpType, tmpSubType;

    int slashIndex = contentType.indexOf('/');

    // check type
    if (slashIndex == -1)
    {
      // Only the presence of "/" is checked, so "/" alone yields an empty type and an empty
      // subtype.
      throw new IllegalArgumentException("Invalid Content Type: " + contentType + ". Type not found.");
    }

    tmpType = contentType.substring(0, slashIndex);

    // Now check for fields
    int semiIndex = contentType.indexOf(';', slashIndex);

    // Fields do exist
    if (semiIndex != -1)
    {
      tmpSubType = contentType.substring(slashIndex + 1, semiIndex);

      String parameters = contentType.substring(semiIndex + 1);

      StringTokenizer st = new StringTokenizer(parameters, ";");

      while (st.hasMoreTokens())
      {
        // Grab each field, parse it and set it
        String parameter = st.nextToken(";");

        int equalIndex = parameter.indexOf('=');

        if (equalIndex != -1)
        {
          // Neither keys nor values are trimmed, so "; a=1" is stored under the key " a". Pieces
          // without "=" are dropped, and a duplicate key keeps the last value.
          tmpFields.put(parameter.substring(0, equalIndex),
                        parameter.substring(equalIndex + 1));
        }
      }
    }
    else
    {
      tmpSubType = contentType.substring(slashIndex + 1);
    }

    // If we made it this far without throwing an exception, commit

    type = tmpType;
    // The fields are assigned only after all parsing succeeds.
    subType = tmpSubType;
    parameters = tmpFields;

    // Parameters are excluded, and the type and subtype keep any surrounding whitespace.
    this.contentType = type + "/" + subType;
  }

  /**
   * Returns the MIME type
   *
   * @return The MIME type
   */
  public String getContentType()
  {
    return contentType;
  }

  /**
   * Returns the first part of the MIME type
   *
   * @return the first part of the MIME type
   */
  public String getType()
  {
    return type;
  }

  /**
   * Returns the second part of the MIME type
   *
   * @return the second part of the MIME type
   */
  public String getSubType()
  {
    return subType;
  }

  /**
   * Returns a value of a given key. This works well for values
   * contained in parameters of the MIME type, if any.
   *
   * @param key The key to lookup the value
   *
   * @return The value
   */
  public String getValue(String key)
  {
    // Returns null for an absent key. Keys are case-sensitive and untrimmed.
    return (String) parameters.get(key);
  }

  /**
   * Returns the class' string representation.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();

    buffer.append("[MimeType: m_type=").append(type);
    buffer.append(", m_subType=").append(subType);
    buffer.append("]");

    return buffer.toString();
  }

  /**
   * Returns a new MimeType object from a given MIME type expressed as a string.
   *
   * @param contentType A valid MIME type expressed as a string.
   *
   * @return A new MimeType object
   */
  public static final MimeType valueOf(String contentType)
  {
    return new MimeType(contentType);
  }
}
