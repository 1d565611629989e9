/*
 * A list of points stored as interleaved x, y doubles and read in chunks through a cursor, which
 * rewind resets to the start. When a coordinate transform is set, reads pass the values through it
 * instead of copying them unchanged. The copy constructor duplicates the array, shares the
 * transform and starts its own cursor at 0.
 */
package com.zalberio.dp.util;

import com.zalberio.coordsys.CoordTransform;
import com.zalberio.dp.PointList;
import com.zalberio.util.Verify;

import java.io.Serializable;

public class PointListImpl implements PointList, Serializable {
	public double[] m_pts;

	protected int index = 0;

	protected CoordTransform coordTransform;

	public PointListImpl() {
	}

	public PointListImpl(double[] pts) {
		m_pts = pts;
	}
	
	public PointListImpl(PointListImpl toCopy)
	{
		Verify.notNull(toCopy, "toCopy");
		if (toCopy.m_pts != null)
		{
			m_pts = new double[toCopy.m_pts.length];
			System.arraycopy(toCopy.m_pts, 0, m_pts, 0, toCopy.m_pts.length);
		}
		coordTransform = toCopy.coordTransform;
	}
	
	/* (non-Javadoc)
	 * @see com.zalberio.dp.PointList#getPointCount()
	 */
	public int getPointCount() {
		// Example: six stored doubles give three points.
		return m_pts.length / 2;
	}

	/* (non-Javadoc)
	 * @see com.zalberio.dp.PointList#getNextPoints(double[], int, int)
	 */
	public void getNextPoints(double[] pts, int startIndex, int count) {
		if (coordTransform == null) {
			// Copies up to 2 * count doubles and stops early at the end of the array. The
			// destination must have room from startIndex onward.
			int maxEndIndex = startIndex + 2 * count;
			int ptCntr = startIndex;
			while (ptCntr < maxEndIndex && index < m_pts.length)
				pts[ptCntr++] = m_pts[index++];
		} else {
			// Example: 10 doubles with the cursor at 4 leave 3 points, so a request for 5
			// transforms 3 and moves the cursor to 10.
			int clippedCount = Math.min((m_pts.length - index) / 2, count);
			coordTransform.forward(m_pts, index, pts, startIndex, clippedCount);
			index += clippedCount * 2;
		}
	}

	/* (non-Javadoc)
	 * @see com.zalberio.dp.PointList#setCoordTransform(com.zalberio.coordsys.CoordTransform)
	 */
	public void setCoordTransform(CoordTransform coordTransform) {
		this.coordTransform = coordTransform;
	}

	/* (non-Javadoc)
	 * @see com.zalberio.dp.PointList#rewind()
	 */
	public void rewind() {
		index = 0;
	}
}
