package com.zalberio.util;

import com.zalberio.labeltheme.LabelInfo;

/**
 * Receives the <code>LabelInfo</code> objects that a label placer does not
 * place (or displaces), so they can be reused.
 */
public interface LabelOutput {

    /**
     * LabelInfoPool, one implementation, drops null arguments instead of storing them.
     */
    void put(LabelInfo labelInfo);
}
