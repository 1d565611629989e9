/*
 * Holds a point and a Rendition fixed at construction; both constructors check that each argument
 * is non-null, and only getters follow.
 */
package com.zalberio.util;

import com.zalberio.graphics.Rendition;

public final class Overlay {
	private DoublePoint point; // coordinates
	private Rendition style = null;

	private Overlay() {
	}

	public Overlay( final double x, final double y, final Rendition aStyle ) {
		// Wraps the raw coordinates in a new DoublePoint and leaves the null checks to the other
		// constructor.
		this( new DoublePoint( x, y ), aStyle );
	}

	public Overlay( final DoublePoint aDblPoint, final Rendition aStyle ) {
		Verify.notNull( aDblPoint, "point" );
		Verify.notNull( aStyle,
						"style" );
		point = aDblPoint;
		style = aStyle;
	}

	public DoublePoint getPoint() {
		return point;
	}

	public Rendition getStyle() {
		return style;
	}
}
