package com.zalberio.dp.util;

import com.zalberio.dp.Feature;
import com.zalberio.dp.FeatureSet;
import com.zalberio.dp.TableInfo;
import com.zalberio.graphics.Rendition;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a FeatureSet that cannot be rewound. Copies of the features are kept as they are read
 * (sets such as MsfFeatureSet reuse one Feature object), so after <code>rewind</code> they are
 * replayed from memory before reading on from the wrapped set.
 */
public class RewindableFeatureSet implements FeatureSet {
    private FeatureSet source;
    private List features = new ArrayList();
    private int position = 0;
    private boolean sourceDone = false;

    public RewindableFeatureSet(FeatureSet source) {
        this.source = source;
    }

    public Feature getNextFeature() throws Exception {
        if (position < features.size()) {
            return (Feature) features.get(position++);
        }
        // Once the source has returned null it is never read again, so after the end only the
        // buffered features are replayed.
        if (sourceDone) {
            return null;
        }
        Feature f = source.getNextFeature();
        if (f == null) {
            sourceDone = true;
            return null;
        }
        // The wrapper is what gets stored and returned, never the source's own Feature object.
        f = new FeatureImpl(f);
        features.add(f);
        position++;
        return f;
    }

    public void rewind() {
        // Only the replay position is reset; the buffered features are kept and the source is not
        // rewound.
        position = 0;
    }

    public boolean isRewindable() {
        return true;
    }

    public Rendition getRendition() throws Exception {
        return source.getRendition();
    }

    public TableInfo getTableInfo() throws Exception {
        return source.getTableInfo();
    }

    public void dispose() throws Exception {
        features.clear();
        source.dispose();
    }
}
