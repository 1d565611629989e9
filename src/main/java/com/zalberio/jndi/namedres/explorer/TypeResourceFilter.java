package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResource;

/**
 * Accepts a NamedResource based on the resource's type.
 *
 *
 */
public class TypeResourceFilter implements ResourceFilter {

  private String type;

  /**
   * A null type makes every accept call return false.
   */
  public TypeResourceFilter(String _type) {
    type = _type;
  }

  /**
   * Returns true if the NamedResource's type is the same as the String
   * specified in the constructor.
   */
  public boolean accept(NamedResource res) {
    // Throws if the resource's type is null.
    return res.getType().equals(type);
  }
}
