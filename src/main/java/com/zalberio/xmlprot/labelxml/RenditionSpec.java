/*
 * Holds a rendition column name and its RenditionType, fixed at construction. Only classes in this
 * package can create one.
 */
package com.zalberio.xmlprot.labelxml;

import com.zalberio.dp.RenditionType;

public class RenditionSpec
{
  private String renditionColumn = null;
  private RenditionType renditionType = null;

  RenditionSpec(String column, RenditionType type)
  {
    renditionColumn = column;
    renditionType = type;
  }

  public String getRenditionColumn()
  {
    return renditionColumn;
  }

  public RenditionType getRenditionType()
  {
    return renditionType;
  }
}
