package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResource;

/**
 * Interface for resource filters.
 *
 *
 */
public interface ResourceFilter {

  /**
   * Returns true when the resource should be included.
   */
  boolean accept(NamedResource res);
}
