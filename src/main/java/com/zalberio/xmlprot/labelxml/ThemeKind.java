/*
 * Fixed set of named constants. The private constructor means these five instances are the only
 * ones, so they can be compared by identity. toString returns the name each was created with.
 */
package com.zalberio.xmlprot.labelxml;

public final class ThemeKind
{
  public static final ThemeKind UNKNOWN = new ThemeKind("UNKNOWN");
  public static final ThemeKind RENDITION = new ThemeKind("RENDITION");
  public static final ThemeKind STYLE = new ThemeKind("STYLE");
  public static final ThemeKind NAMED_STYLE = new ThemeKind("NAMED_STYLE");
  public static final ThemeKind VERSIONED_STYLE = new ThemeKind("VERSIONED_STYLE");

  private String label;

  private ThemeKind(String name)
  {
    label = name;
  }

  public String toString()
  {
    return label;
  }
}
