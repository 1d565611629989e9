package com.zalberio.util;

/**
 * Describes where on a polyline an intersection occurs. This class is used
 * to determine the location of intersection of adjacent connected polylines
 * when finding the intersection of intersecting but non-connected polylines.
 */
public class IntersectInfo
{
  /**
   * Indicates whether an intersection exists.
   */
  public boolean m_bIntersects;

  /**
   * Indicates the actual point of intersection.
   */
  public DoublePoint m_Pnt = null;

  /**
   * Indicates whether intersection happens on a vertex.
   */
  public boolean m_bOnline;

  /**
   * Indicates where on the line the intersection occurs.
   */
  public short m_Where;

  /**
   * Initializes a new instance of the IntersectInfo class.
   */
  private IntersectInfo () {}

  /**
   * Initializes a new instance of the IntersectInfo class.
   *
   * @param Pnt DoublePnt which indicates actual point of intersection.
   */
  public IntersectInfo (DoublePoint Pnt)
  {
    // A copy is taken, so later changes to the caller's point do not reach m_Pnt. A null argument
    // is passed to DoublePoint's constructor.
    m_bIntersects = false;
    m_Pnt         = new DoublePoint (Pnt);
    m_bOnline     = false;
    m_Where       = 0;
  }
}
