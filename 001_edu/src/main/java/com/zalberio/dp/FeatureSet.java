package com.zalberio.dp;

import com.zalberio.graphics.Rendition;

/**
 * Defines a set of Features.  Individual Feature's can be retrieved by
 * calling <code>getNextFeature</code>.  A <code>FeatureSet</code> may 
 * optionally be rewindable -- see the <code>isRewindable</code> and <code>
 * rewind</code> methods.
 *
 */
public interface FeatureSet 
{
  /**
   * Releases the set's resources; the MSF reader closes its stream and drops its state, so it
   * cannot be read afterwards.
   */
  public void dispose() throws Exception;
  /**
   * Implementations may reuse one Feature object across calls, as the MSF reader does, so copy any
   * values that must outlive the next call.
   */
  public Feature getNextFeature() throws Exception;
  public Rendition getRendition() throws Exception;
  public TableInfo getTableInfo() throws Exception;

  /**
   * Determines whether this <code>FeatureSet</code> may be rewound.
   * @return true if the FeatureSet may be rewound, false otherwise.
   */
  public boolean isRewindable();

  /**
   * Rewinds the FeatureSet.  If the FeatureSet supports rewinding, then after
   * this method is called, calling <code>getNextFeature()</code> will return
   * the first Feature in the set.  The Features may be returned in a different
   * order, or the features returned may be different, if the FeatureSet is
   * backed by a dynamic data source.
   *
   * If a FeatureSet does not support rewinding, calling this method will cause
   * an exception to be thrown.
   */  
  public void rewind() throws Exception;
}
