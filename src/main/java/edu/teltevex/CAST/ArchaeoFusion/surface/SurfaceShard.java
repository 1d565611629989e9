/*
 * Holds one tile of an ellipsoid surface as a grid of 3D points, renders it with OpenGL, and finds
 * where a line meets it. A tile comes from an existing point grid through the constructor or from
 * longitude/latitude ranges through the ellipsoid builders. Either way the points are stored
 * relative to a shard offset, the ellipsoid point at the tile's middle longitude and latitude, and
 * a HilbertRTree of grid squares is built over them. Intercept searches split each grid square
 * into two triangles and keep the nearest valid hit. quickIntercept uses the tree, with a spiral
 * walk as fallback; findIntercept tests every square. The pp1–pp3 and intercept buffers are shared
 * by every search, so one shard must not run two searches at once.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import static edu.teltevex.CAST.ArchaeoFusion.data.World.majorAxis;
import static edu.teltevex.CAST.ArchaeoFusion.data.World.minorAxis;
import static java.lang.Double.NEGATIVE_INFINITY;
import static java.lang.Double.POSITIVE_INFINITY;
import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.System.out;

import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.Intercept;

import java.io.Serializable;
import java.util.Vector;

import com.jogamp.opengl.GL2;

public class SurfaceShard implements Serializable {

	/**
	 * Indexed [column][row][x,y,z]. The ellipsoid builders step longitude along the first index
	 * and latitude along the second. Code throughout assumes every column has meshPoints[0].length
	 * rows and that points are relative to the shard offset.
	 */
	private double[][][] meshPoints;

	/**
	 * Adding these offsets to a mesh point gives its absolute position, as toString does for point
	 * [0][0].
	 */
	private double shardOffsetX = 0;
	private double shardOffsetY = 0;
	private double shardOffsetZ = 0;

	/**
	 * Geodetic longitude/latitude box of the tile, in degrees. The constructor derives it from the
	 * points; the tile builders take it from their arguments.
	 */
	private Boundary boundary = null;
	/**
	 * Spatial index of grid squares, used only by quickIntercept. It must be rebuilt whenever
	 * meshPoints changes.
	 */
	private HilbertRTree hilbertRTree;

	// are we selected?
	private boolean selected = false;
	/**
	 * Selection values are only stored and returned by their accessors; nothing else in this class
	 * reads them.
	 */
	private long selectedNameStackDepth;
	private long selectedMinimumDistance;
	private long selectedMaximumDistance;
	private long selectedNames[];

	/**
	 * Both stored intercepts start as a placeholder with T of 1.0 and stay so until a find call
	 * gets a valid hit or a setter replaces them.
	 */
	private Intercept interceptXY1 = new Intercept(0.0,0.0,0.0,1.0,0.0f,0.0f);
	private Intercept interceptXY2 = new Intercept(0.0,0.0,0.0,1.0,0.0f,0.0f);

	/**
	 * -1 means no OpenGL display list; display then draws in immediate mode.
	 */
	private int displayListName = -1;

	/**
	 * Set by display on every call; only setShardDrawn clears it.
	 */
	private boolean shardDrawn = false;

	public SurfaceShard() {	}

	/**
	 * Takes ownership of the caller's array and shifts it in place, so the caller's points end up
	 * offset-relative too.
	 */
	public SurfaceShard(double[][][] meshPoints) {
		this.meshPoints = meshPoints;

		double minLongitude = POSITIVE_INFINITY;
		double minLatitude = POSITIVE_INFINITY;
		double maxLongitude = NEGATIVE_INFINITY;
		double maxLatitude = NEGATIVE_INFINITY;

		// Each point is converted to geodetic form only to widen the longitude/latitude box; the
		// points are not changed here.
		for (double[][] ys : meshPoints) {
			for(double[] point : ys) {
				Coordinate coordinate = Coordinate.createCoordinateXYZ(point[0], point[1], point[2]);

				if (coordinate.getGeodeticLongitude() > maxLongitude) {
					maxLongitude = coordinate.getGeodeticLongitude();
				}
				if (coordinate.getGeodeticLongitude() < minLongitude) {
					minLongitude = coordinate.getGeodeticLongitude();
				}
				if (coordinate.getGeodeticLatitude() > maxLatitude) {
					maxLatitude = coordinate.getGeodeticLatitude();
				}
				if (coordinate.getGeodeticLatitude() < minLatitude) {
					minLatitude = coordinate.getGeodeticLatitude();
				}
			}
		}

		// For an empty grid the box stays at +infinity/-infinity and the middle values below
		// become NaN.
		boundary = new Boundary(minLongitude, minLatitude, maxLongitude, maxLatitude);

		// e2 is the squared first eccentricity and f the flattening, taken from the World
		// ellipsoid axes.
		double degreesToRadians = PI / 180;
		double e2 = 1 - (minorAxis * minorAxis) / (majorAxis * majorAxis);
		double f = (majorAxis - minorAxis) / majorAxis;

		double middleLongitudeDegree = (minLongitude + maxLongitude) / 2.0;
		double middleLatitudeDegree = (minLatitude + maxLatitude) / 2.0;

		double middleLatitudeRadians = middleLatitudeDegree * degreesToRadians;
		double middleLongitudeRadians = middleLongitudeDegree * degreesToRadians;

		// N is the prime-vertical radius at the middle latitude. z uses (1-f)^2, which equals
		// minor²/major², the same factor as 1-e2. Example: at middle latitude 0, N equals
		// majorAxis, z0 is 0 and zr0 is majorAxis. The offset is then (majorAxis·cos lon,
		// majorAxis·sin lon, 0), the zero-height surface point at the tile centre.
		double N = (majorAxis / sqrt(1 - e2 * sin(middleLatitudeRadians) * sin(middleLatitudeRadians)));
		double z0 = sin(middleLatitudeRadians) * N * (1 - f) * (1 - f);
		double zr0 = cos(middleLatitudeRadians) * N;
		double x0 = cos(middleLongitudeRadians);
		double y0 = sin(middleLongitudeRadians);

		shardOffsetX = x0 * zr0 ;
		shardOffsetY = y0 * zr0 ;
		shardOffsetZ = z0 ;

		// Subtracting the offset here moves the tile's middle to the local origin. This keeps
		// coordinate magnitudes small for rendering and intersection work.
		for (double[][] ys : meshPoints) {
			for(double[] point : ys) {
				point[0] -= shardOffsetX;
				point[1] -= shardOffsetY;
				point[2] -= shardOffsetZ;
			}
		}

		// Built last so the squares are indexed over the final, shifted grid.
		buildHilbertRTree();
	}

	private void setPoint(double[] point,double x, double y, double z)
	{
		point[0] = x;
		point[1] = y;
		point[2] = z;
	}

	/**
	 * Scratch vertex buffers reused for every triangle test to avoid allocating per square.
	 */
	private double[] pp1 = new double[3];
	private double[] pp2 = new double[3];
	private double[] pp3 = new double[3];

	private double[] lp1 = new double[3];
	private double[] lp2 = new double[3];

	/**
	 * Scratch result filled by each intercept call; winning values are copied out of it, never
	 * kept by reference.
	 */
	private Intercept intercept = new Intercept(0.0,0.0,0.0,0.0,0.0f,0.0f);

	/**
	 * Brute-force search over every square, two triangles each, returning a fresh Intercept
	 * holding the smallest accepted T. With no accepted hit it returns the T = 1.0 placeholder,
	 * whose validity flag is whatever the constructor gives it. Cost grows with the full grid
	 * size.
	 */
	public Intercept findIntercept(double[] lp1, double[] lp2) {

		int x, y;
		// The seed's T of 1.0 is an upper bound, so only hits with 0 <= T < 1.0 can replace it.
		Intercept nearestIntercept = new Intercept(0.0,0.0,0.0,1.0,0.0f,0.0f);

		for (x = 0; x < meshPoints.length - 1; x++) {
			for (y = 0; y < meshPoints[x].length - 1; y++) {
				// First triangle of square (x,y): corners (x,y), (x+1,y) and (x,y+1).
				setPoint(pp1, meshPoints[x][y][0], meshPoints[x][y][1], meshPoints[x][y][2]);
				setPoint(pp2, meshPoints[x + 1][y][0], meshPoints[x + 1][y][1], meshPoints[x + 1][y][2]);
				setPoint(pp3, meshPoints[x][y + 1][0], meshPoints[x][y + 1][1], meshPoints[x][y + 1][2]);

				intercept.intercept(lp1,lp2,pp1,pp2,pp3);

				// u >= 0, v >= 0 and u+v <= 1 mean the hit lies inside the triangle. The 1e-9
				// slack keeps hits exactly on a shared edge from falling between both triangles.
				// Non-short-circuit & is used, so all three getters run.
				if ((intercept.getU() >= -1e-09)
						& (intercept.getV() >= -1e-09)
						& (intercept.getU() + intercept.getV() < 1.000000001)) {
					// T must be non-negative and below the best so far. Ties keep the earlier
					// triangle.
					if ((intercept.getT() <  nearestIntercept.getT()) && (intercept.getT()>= 0.0)) {
						nearestIntercept.setX(intercept.getX());
						nearestIntercept.setY(intercept.getY());
						nearestIntercept.setZ(intercept.getZ());
						nearestIntercept.setT(intercept.getT());
						nearestIntercept.setU(intercept.getU());
						nearestIntercept.setV(intercept.getV());
						nearestIntercept.setInterception(intercept.isInterceptionValid());
					}
				}

				// Second triangle: corners (x+1,y+1), (x+1,y) and (x,y+1). Together with the first
				// it covers the square, split along the (x+1,y)–(x,y+1) diagonal.
				setPoint(pp1, meshPoints[x + 1][y + 1][0], meshPoints[x + 1][y + 1][1], meshPoints[x + 1][y + 1][2]);
				setPoint(pp2, meshPoints[x + 1][y][0], meshPoints[x + 1][y][1], meshPoints[x + 1][y][2]);
				setPoint(pp3, meshPoints[x][y + 1][0], meshPoints[x][y + 1][1], meshPoints[x][y + 1][2]);

				intercept.intercept(lp1,lp2,pp1,pp2,pp3);

				if ((intercept.getU() >= -1e-09)
						& (intercept.getV() >= -1e-09)
						& (intercept.getU() + intercept.getV() <= 1.000000001)) {
					if ((intercept.getT() <  nearestIntercept.getT()) && (intercept.getT()>= 0.0)) {
						nearestIntercept.setX(intercept.getX());
						nearestIntercept.setY(intercept.getY());
						nearestIntercept.setZ(intercept.getZ());
						nearestIntercept.setT(intercept.getT());
						nearestIntercept.setU(intercept.getU());
						nearestIntercept.setV(intercept.getV());
						nearestIntercept.setInterception(intercept.isInterceptionValid());
					}
				}
			}
		}

		return(nearestIntercept);
	}

	public double getShardOffsetX() {
		return shardOffsetX;
	}

	public double getShardOffsetY() {
		return shardOffsetY;
	}

	public double getShardOffsetZ() {
		return shardOffsetZ;
	}

	public Boundary getBoundary() {
		return boundary;
	}

	public void setBoundary(Boundary boundary) {
		this.boundary = boundary;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {

		return(selected);
	}

	public void setSelectedNameStackDepth(long depth) {
		selectedNameStackDepth = depth;
	}

	public long getSelectedNameStackDepth() {

		return(selectedNameStackDepth);
	}

	public void setSelectedMinimumDistance(long distance) {
		selectedMinimumDistance = distance;
	}

	public long getSelectedMinimumDistance() {

		return(selectedMinimumDistance);
	}

	public void setSelectedMaximumDistance(long distance) {
		selectedMaximumDistance = distance;
	}

	public long getSelectedMaximumDistance() {

		return(selectedMaximumDistance);
	}

	public void setSelectedNames(long names[]) {
		selectedNames = names;
	}

	public long[] getSelectedNames() {
		return(selectedNames);
	}

	/**
	 * setSelectedNames must have supplied an array first. Out-of-range indexes are reported on
	 * stdout and ignored.
	 */
	public void setSelectedName(int index,long name) {
		if ((index < selectedNames.length) && (index >= 0)) {
			selectedNames[index] = name;
		} else {
			out.println("ERROR: names index out of bounds");
		}
	}

	/**
	 * Returns -1 for an out-of-range index instead of throwing.
	 */
	public long getSelectedName(int index) {
		if ((index < selectedNames.length) && (index >= 0)) {
			return(selectedNames[index]);
		} else {
			out.println("ERROR: names index out of bounds");
			return(-1);
		}
	}

	public void setShardDrawn(boolean shardDrawn) {
		this.shardDrawn = shardDrawn;
	}

	public boolean isShardDrawn() {

		return(shardDrawn);
	}

	/**
	 * Changing an offset does not move meshPoints, so points and offset then disagree with what
	 * the builders produced.
	 */
	public void setShardOffsetX(double shardOffsetX)
	{
		this.shardOffsetX = shardOffsetX;
	}
	public void setShardOffsetY(double shardOffsetY)
	{
		this.shardOffsetY = shardOffsetY;
	}
	public void setShardOffsetZ(double shardOffsetZ)
	{
		this.shardOffsetZ = shardOffsetZ;
	}

	/**
	 * Fast search that asks the tree only for squares whose box holds the given longitude/latitude
	 * point. It stops at the first valid hit, which need not be the nearest along the line. If
	 * none of those squares is hit, it walks outward from the first candidate square.
	 */
	public Intercept quickIntercept(double[] lp1, double[] lp2, double geodeticLongitude, double geodeticLatitude)  {		

		Intercept nearestIntercept = new Intercept(0.0,0.0,0.0,1.0,0.0f,0.0f);

		// A zero-size box, min equal to max, turns the range query into a point query.
		Vector<Leaf> grids = hilbertRTree.getBoundedGeometries(geodeticLongitude, geodeticLatitude, geodeticLongitude, geodeticLatitude);

		for(Leaf leaf : grids )
		{
			ShardGridSquare grid = (ShardGridSquare) leaf;

			int x = grid.getIndexX();
			int y = grid.getIndexY();

			setPoint(pp1, meshPoints[x][y][0],meshPoints[x][y][1],meshPoints[x][y][2]);
			setPoint(pp2, meshPoints[x+1][y][0],meshPoints[x+1][y][1],meshPoints[x+1][y][2]);
			setPoint(pp3, meshPoints[x][y+1][0],meshPoints[x][y+1][1],meshPoints[x][y+1][2]);

			intercept.intercept(lp1,lp2,pp1,pp2,pp3);

			if ((intercept.getU() >= -1e-09)
					&(intercept.getV() >= -1e-09)
					&(intercept.getU() + intercept.getV() < 1.000000001)) {
				if (	(intercept.getT() <  nearestIntercept.getT())
						&& (intercept.getT()>= 0.0))	{
					nearestIntercept.setX(intercept.getX());
					nearestIntercept.setY(intercept.getY());
					nearestIntercept.setZ(intercept.getZ());
					nearestIntercept.setT(intercept.getT());
					nearestIntercept.setU(intercept.getU());
					nearestIntercept.setV(intercept.getV());
					nearestIntercept.setInterception(intercept.isInterceptionValid());
				}
			}

			// Leaving right after the first triangle's valid hit means the second triangle of this
			// square and any later squares are not tested.
			if(nearestIntercept.isInterceptionValid())
			{
				break;
			}

			setPoint(pp1,meshPoints[x+1][y+1][0], meshPoints[x+1][y+1][1], meshPoints[x+1][y+1][2]);
			setPoint(pp2,meshPoints[x+1][y][0], meshPoints[x+1][y][1], meshPoints[x+1][y][2]);
			setPoint(pp3,meshPoints[x][y+1][0], meshPoints[x][y+1][1], meshPoints[x][y+1][2]);

			intercept.intercept(lp1,lp2,pp1,pp2,pp3);

			if ((intercept.getU() >= -1e-09)
					&(intercept.getV() >= -1e-09)
					&(intercept.getU() + intercept.getV() <= 1.000000001)) {
				if (	(intercept.getT() <  nearestIntercept.getT())
						&& (intercept.getT()>= 0.0)
						)	{
					nearestIntercept.setX(intercept.getX());
					nearestIntercept.setY(intercept.getY());
					nearestIntercept.setZ(intercept.getZ());
					nearestIntercept.setT(intercept.getT());
					nearestIntercept.setU(intercept.getU());
					nearestIntercept.setV(intercept.getV());
					nearestIntercept.setInterception(intercept.isInterceptionValid());
				}
			}

			if(nearestIntercept.isInterceptionValid())
			{
				break;
			}

		}

		// No hit in the bounded squares: spiral outward from the first candidate square
		if(!nearestIntercept.isInterceptionValid() && (grids != null && grids.size() > 0)) {

			int xSize = meshPoints.length;
			int ySize = meshPoints[0].length;

			int startingX = 0;
			int startingY = 0;

			if(grids.size() > 0) {
				startingX = ((ShardGridSquare)grids.get(0)).getIndexX();
				startingY = ((ShardGridSquare)grids.get(0)).getIndexY();
			}else{
				startingX = xSize / 2;
				startingY = ySize / 2;
			}

			// Takes the larger gap to either edge: with xSize 10 and startingX 3 the gaps are 7
			// and 3, so xDistance is 7.
			int xDistance = ((xSize - startingX) > (xSize - (xSize - startingX)))?
					(xSize - startingX):
						(xSize - (xSize - startingX));

			int yDistance = ((ySize - startingY) > (ySize - (ySize - startingY)))?
					(ySize - startingY):
						(ySize - (ySize - startingY));

			// Using the larger of the two gaps ensures the spiral reaches every edge of the grid.
			int distance = xDistance > yDistance ? xDistance   : yDistance;

			int x = startingX;
			int y = startingY;

			// Classic square spiral: legs of length 1,1,2,2,3,3,… alternating x then y, with
			// direction flipping after each pair. From (3,4) it visits (4,4), (4,5), (3,5), (2,5),
			// (2,4), (2,3), (3,3) and so on. The start square is skipped since it was tested
			// already.
			int direction = 1;
			int length = 1;

			// Stops once a leg is longer than 2·distance+1; by then the spiral has passed beyond
			// every grid edge.
			while(length <= (distance*2 + 1)) {
				for(int i = 0; i < 2; i++) {
					for(int iteration = 0; iteration < length; iteration++) {
						if(i == 0)
						{
							x += direction;
						}

						if(i == 1)
						{
							y += direction;
						}

						// Positions off the grid still advance the spiral but are not tested. The
						// upper limit is size-1 because each square also reads index +1.
						if( (x < (xSize - 1)) && x >= 0
								&& (y < (ySize - 1)) && y >= 0) {
							setPoint(pp1, meshPoints[x][y][0], meshPoints[x][y][1], meshPoints[x][y][2]);
							setPoint(pp2, meshPoints[x+1][y][0], meshPoints[x+1][y][1], meshPoints[x+1][y][2]);
							setPoint(pp3, meshPoints[x][y+1][0], meshPoints[x][y+1][1], meshPoints[x][y+1][2]);

							intercept.intercept(lp1,lp2,pp1,pp2,pp3);

							if ((intercept.getU() >= -1e-09)
									& (intercept.getV() >= -1e-09)
									& (intercept.getU() + intercept.getV() <= 1.000000001)) {
								if (
										(intercept.getT() <  nearestIntercept.getT())
										&& (intercept.getT()>= 0.0)
										) {
									nearestIntercept.setX(intercept.getX());
									nearestIntercept.setY(intercept.getY());
									nearestIntercept.setZ(intercept.getZ());
									nearestIntercept.setT(intercept.getT());
									nearestIntercept.setU(intercept.getU());
									nearestIntercept.setV(intercept.getV());
									nearestIntercept.setInterception(intercept.isInterceptionValid());
								}
							}

							// Returns at the first valid hit, in spiral order, not the closest
							// over all squares.
							if(nearestIntercept.isInterceptionValid())
							{
								return(nearestIntercept);
							}

							setPoint(pp1,meshPoints[x+1][y+1][0], meshPoints[x+1][y+1][1], meshPoints[x+1][y+1][2]);
							setPoint(pp2,meshPoints[x+1][y][0], meshPoints[x+1][y][1], meshPoints[x+1][y][2]);
							setPoint(pp3,meshPoints[x][y+1][0], meshPoints[x][y+1][1], meshPoints[x][y+1][2]);

							intercept.intercept(lp1,lp2,pp1,pp2,pp3);

							if ((intercept.getU() >= -1e-09)
									& (intercept.getV() >= -1e-09)
									& (intercept.getU() + intercept.getV() <= 1.000000001)) {
								if (
										(intercept.getT() <  nearestIntercept.getT())
										&& (intercept.getT()>= 0.0)
										) {
									nearestIntercept.setX(intercept.getX());
									nearestIntercept.setY(intercept.getY());
									nearestIntercept.setZ(intercept.getZ());
									nearestIntercept.setT(intercept.getT());
									nearestIntercept.setU(intercept.getU());
									nearestIntercept.setV(intercept.getV());
									nearestIntercept.setInterception(intercept.isInterceptionValid());
								}
							}

							if(nearestIntercept.isInterceptionValid())
							{
								return(nearestIntercept);
							}
						}
					}
				}

				length++;
				direction = -direction;
			}
		}

		// Reached with a valid hit from the tree squares, or with the T = 1.0 placeholder when
		// neither stage found one.
		return(nearestIntercept);
	}

	/**
	 * Replaces the stored first intercept only on a valid hit, so a miss leaves the previous value
	 * in place.
	 */
	public void findFirstIntercept(double[] lp1, double[] lp2) {

		Intercept intercept = findIntercept(lp1,lp2);

		if(intercept.isInterceptionValid()) {
			interceptXY1 = intercept;
		}
	}

	public void setFirstIntercept(Intercept fi) {
		interceptXY1 = fi;
	}

	public Intercept getFirstIntercept() {

		return(interceptXY1);
	}

	/**
	 * Same rule as findFirstIntercept, applied to the second stored intercept.
	 */
	public void findSecondIntercept(double[] lp1, double[] lp2) {

		Intercept intercept = findIntercept(lp1,lp2);

		if(intercept.isInterceptionValid()) {

			interceptXY2 = intercept;
		}
	}

	public void setSecondIntercept(Intercept si) {
		interceptXY2 = si;
	}

	public Intercept getSecondIntercept() {

		return(interceptXY2);
	}

	/**
	 * Frees the list only when one exists and marks it gone, so repeated calls are harmless.
	 */
	public void deleteDisplayList(GL2 gl) {
		if (displayListName != -1) {
			gl.glDeleteLists(displayListName, 1);
			displayListName = -1;
		}
	}

	public void createDisplayList(GL2 gl) {
	}

	/**
	 * Uses the display list when one exists, otherwise issues the triangles directly. It marks the
	 * shard drawn either way.
	 */
	public void display(GL2 gl) {
		if (displayListName == -1) {
			displayTriangles(gl);
		} else {
			gl.glCallList(displayListName);
		}
		shardDrawn = true;
	}

	/**
	 * Draws each square as two filled triangles in offset-relative coordinates. The caller's
	 * modelview must add the shard offset to place the tile in world space.
	 */
	public void displayTriangles(GL2 gl) {

		gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_FILL);

		gl.glBegin(GL2.GL_TRIANGLES);

		for (int x = 0; x < meshPoints.length - 1; x++) {
			for (int y = 0; y < meshPoints[x].length - 1; y++) {
				// This triangle pair splits along the (x,y)–(x+1,y+1) diagonal, while the
				// intercept searches split along (x+1,y)–(x,y+1).
				gl.glVertex3d(meshPoints[x][y][0], meshPoints[x][y][1],meshPoints[x][y][2]);
				gl.glVertex3d(meshPoints[x+1][y][0], meshPoints[x+1][y][1],meshPoints[x+1][y][2]);
				gl.glVertex3d(meshPoints[x+1][y+1][0], meshPoints[x+1][y+1][1],meshPoints[x+1][y+1][2]);
				gl.glVertex3d(meshPoints[x][y][0], meshPoints[x][y][1],meshPoints[x][y][2]);
				gl.glVertex3d(meshPoints[x+1][y+1][0], meshPoints[x+1][y+1][1],meshPoints[x+1][y+1][2]);
				gl.glVertex3d(meshPoints[x][y+1][0], meshPoints[x][y+1][1],meshPoints[x][y+1][2]);
			}
		}

		gl.glEnd();
	}

	/**
	 * Outlines each grid square as a quad. Polygon mode is left at GL_LINE afterwards.
	 */
	public void displayMesh(GL2 gl) {

		gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_LINE);

		gl.glBegin(GL2.GL_QUADS);

		for (int x = 0; x < meshPoints.length - 1; x++) {
			for (int y = 0; y < meshPoints[x].length - 1; y++) {
				gl.glVertex3d(meshPoints[x][y][0], meshPoints[x][y][1],meshPoints[x][y][2]);
				gl.glVertex3d(meshPoints[x][y+1][0], meshPoints[x][y+1][1],meshPoints[x][y+1][2]);
				gl.glVertex3d(meshPoints[x+1][y+1][0], meshPoints[x+1][y+1][1],meshPoints[x+1][y+1][2]);
				gl.glVertex3d(meshPoints[x+1][y][0], meshPoints[x+1][y][1],meshPoints[x+1][y][2]);
			}
		}
		gl.glEnd();
	}

	/**
	 * Draws red, green and blue lines along the local x, y and z axes from the shard origin.
	 * Texturing is left disabled afterwards.
	 */
	public void displayAxes(GL2 gl) {

		gl.glDisable(GL2.GL_TEXTURE_2D);

		gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_LINE);

		// Axis length is 1.5 times the distance of point [0][0] from the local origin, so it
		// scales with tile size.
		double axisSize = sqrt(
				(meshPoints[0][0][0] * meshPoints[0][0][0]) +
				(meshPoints[0][0][1] * meshPoints[0][0][1]) +
				(meshPoints[0][0][2] * meshPoints[0][0][2])) * 1.5;

		gl.glBegin(GL2.GL_LINES);

		gl.glColor4d(1.0, 0.0, 0.0, 1.0);
		gl.glVertex3d(0, 0, 0);
		gl.glVertex3d(axisSize, 0, 0);

		gl.glColor4d(0.0, 1.0, 0.0, 1.0);
		gl.glVertex3d(0, 0, 0);
		gl.glVertex3d(0, axisSize, 0);

		gl.glColor4d(0.0, 0.0, 1.0, 1.0);
		gl.glVertex3d(0, 0, 0);
		gl.glVertex3d(0, 0, axisSize);

		gl.glEnd();
	}

	/**
	 * Fills meshPoints with a whole-ellipsoid grid with zero offset. It sets neither the boundary
	 * nor the tree, so call buildHilbertRTree before using quickIntercept.
	 */
	public void buildEllipsoid(double majorAxis, double minorAxis, double beginLongitudeDegree, int longitudeDivisions, double beginLatitudeDegree, int latitideDivisions) {

		int x, y;
		double N,x0,y0,z0,zr0;
		double degreesToRadians = PI / 180;
		double e2 = 1 - (minorAxis * minorAxis) / (majorAxis * majorAxis);
		double f = (majorAxis - minorAxis) / majorAxis;

		shardOffsetX = 0;
		shardOffsetY = 0;
		shardOffsetZ = 0;

		// One more point than divisions on each axis, so N divisions give N+1 grid lines.
		meshPoints = new double[longitudeDivisions + 1][latitideDivisions + 1][3];

		double latitude = beginLatitudeDegree * degreesToRadians;
		double longitude;

		for (y = 0; y <= latitideDivisions; y++) {
			N = (majorAxis / sqrt(1 - e2 * sin(latitude) * sin(latitude)));
			z0 = sin(latitude) * N * (1 - f) * (1 - f);
			zr0 = cos(latitude) * N;

			longitude = beginLongitudeDegree * degreesToRadians;

			for (x = 0; x <= longitudeDivisions; x++) {

				x0 = cos(longitude);
				y0 = sin(longitude);

				meshPoints[x][y][0] = x0 * zr0 - shardOffsetX;
				meshPoints[x][y][1] = y0 * zr0 - shardOffsetY;
				meshPoints[x][y][2] = z0 - shardOffsetZ;

				// A fixed 2π sweep: with 36 divisions each step is 10°, and the last column lies
				// 360° past the first, on the same meridian.
				longitude += (PI * 2) / longitudeDivisions;
			}

			// Latitude steps span π in total from the begin latitude, whatever that begin value
			// is.
			latitude += PI / latitideDivisions;
		}
	}

	/**
	 * Instance form of createEllipsoidTile: it sets boundary, offset and points but does not
	 * rebuild hilbertRTree.
	 */
	public void buildEllipsoidTile(double majorAxis, double minorAxis, double beginLongitudeDegree, double endLongitudeDegree, int longitudeDivisions, double beginLatitudeDegree, double endLatitudeDegree, int latitideDivisions) {

		int x, y;
		double N,x0,y0,z0,zr0;

		// The boundary comes straight from the arguments, not from the generated points.
		boundary = new Boundary(beginLongitudeDegree, beginLatitudeDegree, endLongitudeDegree, endLatitudeDegree);

		double degreesToRadians = PI / 180;
		double e2 = 1 - (minorAxis * minorAxis) / (majorAxis * majorAxis);
		double f = (majorAxis - minorAxis) / majorAxis;

		double middleLongitudeDegree = (beginLongitudeDegree + endLongitudeDegree) / 2;
		double middleLatitudeDegree = (beginLatitudeDegree + endLatitudeDegree) / 2;

		double middleLatitudeRadians = middleLatitudeDegree * degreesToRadians;
		double middleLongitudeRadians = middleLongitudeDegree * degreesToRadians;

		N = (majorAxis / sqrt(1 - e2 * sin(middleLatitudeRadians) * sin(middleLatitudeRadians)));
		z0 = sin(middleLatitudeRadians) * N * (1 - f) * (1 - f);
		zr0 = cos(middleLatitudeRadians) * N;
		x0 = cos(middleLongitudeRadians);
		y0 = sin(middleLongitudeRadians);

		shardOffsetX = x0 * zr0 ;
		shardOffsetY = y0 * zr0 ;
		shardOffsetZ = z0 ;

		meshPoints = new double[longitudeDivisions + 1][latitideDivisions + 1][3];

		double latitude = beginLatitudeDegree * degreesToRadians;
		double longitude;

		for (y = 0; y <= latitideDivisions; y++) {
			N = (majorAxis / sqrt(1 - e2 * sin(latitude) * sin(latitude)));
			z0 = sin(latitude) * N * (1 - f) * (1 - f);
			zr0 = cos(latitude) * N;

			longitude = beginLongitudeDegree * degreesToRadians;

			for (x = 0; x <= longitudeDivisions; x++) {

				x0 = cos(longitude);
				y0 = sin(longitude);

				meshPoints[x][y][0] = x0 * zr0 - shardOffsetX;
				meshPoints[x][y][1] = y0 * zr0 - shardOffsetY;
				meshPoints[x][y][2] = z0 - shardOffsetZ;
				// Example: longitudes 10° to 20° with 4 divisions step by 2.5°, giving columns at
				// 10, 12.5, 15, 17.5 and 20.
				longitude += ((endLongitudeDegree-beginLongitudeDegree) * degreesToRadians) / longitudeDivisions;

			}

			latitude += ((endLatitudeDegree-beginLatitudeDegree)  * degreesToRadians) / latitideDivisions;
		}
	}

	/**
	 * Same construction as buildEllipsoidTile on a new shard, followed by building the tree, so
	 * the result is ready for quickIntercept.
	 */
	public static SurfaceShard createEllipsoidTile(double majorAxis, double minorAxis, double beginLongitudeDegree,
			double endLongitudeDegree, int longitudeDivisions, double beginLatitudeDegree, double endLatitudeDegree,
			int latitideDivisions)
	{
		SurfaceShard shard = new SurfaceShard();

		int x, y;
		double N,x0,y0,z0,zr0;

		shard.boundary = new Boundary(beginLongitudeDegree, beginLatitudeDegree, endLongitudeDegree, endLatitudeDegree);

		double degreesToRadians = PI / 180;
		double e2 = 1 - (minorAxis * minorAxis) / (majorAxis * majorAxis);
		double f = (majorAxis - minorAxis) / majorAxis;

		double middleLongitudeDegree = (beginLongitudeDegree + endLongitudeDegree) / 2;
		double middleLatitudeDegree = (beginLatitudeDegree + endLatitudeDegree) / 2;

		double middleLatitudeRadians = middleLatitudeDegree * degreesToRadians;
		double middleLongitudeRadians = middleLongitudeDegree * degreesToRadians;

		N = (majorAxis / sqrt(1 - e2 * sin(middleLatitudeRadians) * sin(middleLatitudeRadians)));
		z0 = sin(middleLatitudeRadians) * N * (1 - f) * (1 - f);
		zr0 = cos(middleLatitudeRadians) * N;
		x0 = cos(middleLongitudeRadians);
		y0 = sin(middleLongitudeRadians);

		shard.shardOffsetX = x0 * zr0 ;
		shard.shardOffsetY = y0 * zr0 ;
		shard.shardOffsetZ = z0 ;

		shard.meshPoints = new double[longitudeDivisions + 1][latitideDivisions + 1][3];

		double latitude = beginLatitudeDegree * degreesToRadians;
		double longitude;

		for (y = 0; y <= latitideDivisions; y++) {
			N = (majorAxis / sqrt(1 - e2 * sin(latitude) * sin(latitude)));
			z0 = sin(latitude) * N * (1 - f) * (1 - f);
			zr0 = cos(latitude) * N;

			longitude = beginLongitudeDegree * degreesToRadians;

			for (x = 0; x <= longitudeDivisions; x++) {

				x0 = cos(longitude);
				y0 = sin(longitude);

				shard.meshPoints[x][y][0] = x0 * zr0 - shard.shardOffsetX;
				shard.meshPoints[x][y][1] = y0 * zr0 - shard.shardOffsetY;
				shard.meshPoints[x][y][2] = z0 - shard.shardOffsetZ;

				longitude += ((endLongitudeDegree-beginLongitudeDegree) * degreesToRadians) / longitudeDivisions;

			}

			latitude += ((endLatitudeDegree-beginLatitudeDegree)  * degreesToRadians) / latitideDivisions;
		}

		shard.buildHilbertRTree();

		return shard;
	}

	/**
	 * Indexes one ShardGridSquare per grid square, keyed by the square's lower-left indexes. A
	 * null mesh is skipped, but an empty outer array fails on meshPoints[0].
	 */
	public void buildHilbertRTree()
	{
		if(meshPoints == null)
		{
			return;
		}

		// A grid of 5×3 points yields 4×2 = 8 squares.
		ShardGridSquare[] oracleMapDataVector= new ShardGridSquare[(meshPoints.length - 1) * (meshPoints[0].length - 1)];

		//Fill hilbertR tree
		for (int x = 0; x < meshPoints.length - 1; x++) {
			for (int y = 0; y < meshPoints[x].length - 1; y++) {
				// Row-major flattening: in that 5×3 grid, square (2,1) lands at 2·2+1 = 5.
				oracleMapDataVector[(x * (meshPoints[x].length - 1)) + y] = new ShardGridSquare(x,y,this);
			}
		}

		hilbertRTree = new HilbertRTree(oracleMapDataVector, 2);
	}

	public double[][][] getMeshPoints() {
		return meshPoints;
	}

	/**
	 * Rebuilds the tree for the new grid. The boundary and offsets are left as they were.
	 */
	public void setMeshPoints(double[][][] meshPoints)
	{
		this.meshPoints = meshPoints;
		buildHilbertRTree();
	}

	/**
	 * Reports offsets, boundary and point [0][0] in both local and absolute form. It needs a
	 * non-empty mesh.
	 */
	@Override
	public String toString()
	{
		String string = new String();

		string += "Shard Offset X " + shardOffsetX + "\n";
		string += "Shard Offset Y " + shardOffsetY + "\n";
		string += "Shard Offset Z " + shardOffsetZ + "\n";

		string += "Boundary " + boundary + "\n";

		string += "Point 00 " + meshPoints[0][0][0] + "," + meshPoints[0][0][1] + "," + meshPoints[0][0][2] + "\n";
		// Adding the offset back restores the absolute ellipsoid-frame position of point [0][0].
		double pointZeroOffsetX = meshPoints[0][0][0] + shardOffsetX;
		double pointZeroOffsetY = meshPoints[0][0][1] + shardOffsetY;
		double pointZeroOffsetZ = meshPoints[0][0][2] + shardOffsetZ;
		string += " " + pointZeroOffsetX + ", " + pointZeroOffsetY + ", " + pointZeroOffsetZ + "\n";

		// Converts the absolute point back to geodetic form using the World ellipsoid axes.
		Coordinate coordiante = Coordinate.createCoordinateXYZ(World.majorAxis, World.minorAxis, pointZeroOffsetX, pointZeroOffsetY, pointZeroOffsetZ);

		string += coordiante + "\n";

		return string;
	}

}
