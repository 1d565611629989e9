/*
 * Maps the four int codes to shared constant instances, so results of getRenditionType can be
 * compared by reference.
 */
package com.zalberio.dp;

public class RenditionType {
  public final static int NONE = 0;
  public final static int MAPBASIC = 1;
  public final static int MAPXTREME = 2;
  public final static int DETERMINE = 3;

  public static final RenditionType none = new RenditionType(NONE);
  public static final RenditionType mapbasic = new RenditionType(MAPBASIC);
  public static final RenditionType mapxtreme = new RenditionType(MAPXTREME);
  public static final RenditionType determine = new RenditionType(DETERMINE);

  private int m_type;

  /**
   * Protected, so subclasses may create further instances that getRenditionType never returns.
   */
  protected RenditionType(int renditionType) {
    m_type = renditionType;
  }

  public int intValue() {
    return m_type;
  }

  /**
   * For example, getRenditionType(2) returns the mapxtreme constant.
   */
  public static RenditionType getRenditionType(int renditionType) {
    RenditionType type =null;
    switch(renditionType) {
      case NONE:
      	type = none;
      	break;
      case MAPBASIC:
      	type = mapbasic;
      	break;
      case MAPXTREME:
      	type = mapxtreme;
      	break;
      case DETERMINE:
      	type = determine;
      	break;
      // Codes outside 0 to 3 throw IllegalArgumentException instead of returning null.
      default:
        throw new IllegalArgumentException("Invalid type constant: " + renditionType);
    }
    return type;
  }
}
