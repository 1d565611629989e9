package edu.teltevex.CAST.ArchaeoFusion.surface;

public class Node{
	//variables
	protected double xMax; //max x value
	protected double xMin; //min x value
	protected double yMax; //max y value
	protected double yMin; //min y value
	protected double hilbertMetric; //Hilbert curve value of this node's center point.

	//function to bind the Hilbert metric to this node
	public void setHilbertMetric() {
		//order 10 Hilbert value of the center point within a 0 to 1000 square
		this.hilbertMetric=hilbertMetric((xMax+xMin)/2, (yMax+yMin)/2, 0, 0, 1000, 1000, 10, 0, false);
	}

	//function to create a hilbert metric from a point included in a quad tree
	//	pointX, pointY is the point coordinates
	//	boundaryMinX, boundaryMinY are the minimum coordinates of the area containing the point.
	//	boundaryMaxX, boundaryMaxY are the maximum coordinates of the area containing the point.
	//	order is the desired order of the hilbertMetric
	//	orientation is the orientation
	//	flip indicates whether the order of the four next level subrectangles is to be interpreted normally.
	public long hilbertMetric(double pointX, double pointY, double boundaryMinX, double boundaryMinY, double boundaryMaxX, double boundaryMaxY, int order, int orientation, boolean flip) {
		// Each call halves the box and recurses with order one lower, so order+1 levels are taken
		// and each level's quadrant digit d lands at bit 2*order; order 10 gives 11 digits in bits
		// 20 down to 0.
		double midX=(boundaryMaxX+boundaryMinX)/2;
		double midY=(boundaryMaxY+boundaryMinY)/2;

		double newBoundaryMinX=boundaryMinX;
		double newBoundaryMinY=boundaryMinY;
		double newBoundaryMaxX=boundaryMaxX;
		double newBoundaryMaxY=boundaryMaxY;

		int d=0;
		long h=0; //return value
		int nextN=orientation; //new orientation for mapping in the next level (if any).

		// Points on a midline count as the lower or left side, so every point falls in exactly one
		// of the four quadrants below.
		if(pointX<=midX && pointY<=midY) { //if the quadrant is lower left
			newBoundaryMaxX=midX;
			newBoundaryMaxY=midY;
			if(flip){
				// With flip set the quadrants are numbered in the reverse direction; 7-orientation
				// is taken mod 4 below, so for orientation 0 lower left becomes digit 3.
				d=7-orientation;
			} else{
				d=orientation;
			}
		}

		if(pointX<=midX && pointY>midY) { //if the quadrant is upper left
			newBoundaryMaxX=midX;
			newBoundaryMinY=midY;
			if(flip){
				d=6-orientation;
			} else {
				d=orientation+1;
			}
		}

		if(pointX>midX && pointY>midY){ //if the quadrant is upper right
			newBoundaryMinX=midX;
			newBoundaryMinY=midY;
			if(flip){
				d=5-orientation;
			} else{
				d=orientation+2;
			}
		}

		if(pointX>midX && pointY<=midY){ //if the quadrant is lower right
			newBoundaryMinX=midX;
			newBoundaryMaxY=midY;
			if(flip){
				d=4-orientation;
			} else {
				d=orientation+3;
			}
		}

		//apply modulo 4
		d=((d%4)+4)%4;

		// Digits 0 and 3 rotate the orientation and invert flip for the next level; digits 1 and 2
		// keep both, which is what keeps neighbouring cells close on the curve.
		if(d==0){
			// store starting Hilbert Value
			h=(0<<(order*2));
			if(flip){
				nextN=orientation+1;
			} else {
				nextN=orientation+3;
			}

			//invert the flip
			flip=!flip;
		}

		if(d==1){
			// store starting Hilbert Value
			h=(1<<(order*2));
			nextN=orientation;
		}

		if(d==2) {
			// store starting Hilbert Value
			h=(2<<(order*2));
			nextN=orientation;
		}

		if(d==3){
			// store starting Hilbert Value
			h=(3<<(order*2));
			if(flip){
				nextN=orientation+3;
			} else{
				nextN=orientation+1;
			}

			//invert the flip
			flip=!flip;
		}

		// Order 0 is the last level and its digit sits in the lowest two bits.
		if(order==0){
			return h;
		} else{
			//reduce the order
			order--;
			//recursively call hilbertMetric until it has been brought to order 0
			h=h+hilbertMetric(pointX, pointY, newBoundaryMinX, newBoundaryMinY, newBoundaryMaxX, newBoundaryMaxY, order, nextN, flip);
			return h;
		}
	}

	//function to create a quad tree metric

	// pointX, pointY are the coordinates of interest
	// boundary are the maximum and minimum values of the quad tree
	// order is the order of the metric
	public long quadTreeMetric(double pointX, double pointY, double boundaryMinX, double boundaryMinY, double boundaryMaxX, double boundaryMaxY, int order){
		// This is the same quadrant digits as hilbertMetric with no rotation or flip, so it gives
		// a Z-like ordering where the Hilbert version gives a continuous curve.
		double midX=(boundaryMaxX+boundaryMinX)/2;
		double midY=(boundaryMaxY+boundaryMinY)/2;

		double newBoundaryMinX=boundaryMinX;
		double newBoundaryMinY=boundaryMinY;
		double newBoundaryMaxX=boundaryMaxX;
		double newBoundaryMaxY=boundaryMaxY;

		long h=0; //return value

		if(pointX<=midX && pointY<=midY) { //if the quadrant is lower left
			h=(0<<(order*2));
			newBoundaryMaxX=midX;
			newBoundaryMaxY=midY;
		}

		if(pointX<=midX && pointY>midY) { //if the quadrant is upper left
			h=(1<<(order*2));
			newBoundaryMaxX=midX;
			newBoundaryMinY=midY;
		}

		if(pointX>midX && pointY>midY){ //if the quadrant is upper right
			h=(2<<(order*2));
			newBoundaryMinX=midX;
			newBoundaryMinY=midY;
		}

		if(pointX>midX && pointY<=midY){ //if the quadrant is lower right
			h=(3<<(order*2));
			newBoundaryMinX=midX;
			newBoundaryMaxY=midY;
		}

		//return the h if the order is 0
		if(order==0){
			return h;
		}

		//reduce the order, call the function again to find the value at the order selected.
		order--;
		// The recursion stops only at order 0, so a negative order never ends.
		h+=quadTreeMetric(pointX, pointY, newBoundaryMinX, newBoundaryMinY, newBoundaryMaxX, newBoundaryMaxY, order);
		return h;
	}

	// looks at the region with given boundaries, and returns whether this node overlaps it.
	public boolean isOverlapedBy (double xMinBoundary, double yMinBoundary,
								  double xMaxBoundary, double yMaxBoundary) {
		// if is completely to the right or left of the boundary
		if (xMinBoundary > xMax) return false;
		// Touching edges count as overlap because only strict comparisons reject.
		if (xMaxBoundary < xMin) return false;

		// if is completely above or below the edge
		if (yMinBoundary > yMax) return false;
		if (yMaxBoundary < yMin) return false;

		return true;
	}
}
