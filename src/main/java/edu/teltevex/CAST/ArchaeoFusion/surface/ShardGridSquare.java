package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;

//class representing a square of grid data within a shard
public class ShardGridSquare extends Leaf{
	//index x and y describe where in the mesh grid this cell and its linked point data lies
	private int indexX, indexY;
	//associated shardPointer index to associated local coordinates through the mesh data to provide the geographic coordinates
	private SurfaceShard shardPointer;

	//constructor maps indexX and indexY to the four corners of a polygon used in the quad tree.
	//shardPointer allows us to find the associated data
	public ShardGridSquare(int indexX, int indexY, SurfaceShard shardPointer) {
		// store the indices
		this.indexX = indexX;
		this.indexY = indexY;
		this.shardPointer = shardPointer;

		// use to set the boundary standards for this ShardGridSquare
		Coordinate[] coordinates = new Coordinate[4];
		// Cell (indexX, indexY) needs the mesh point at indexX+1 and indexY+1, so indexX and
		// indexY must each be at least one below the mesh size in that direction.
		double x, y, z;

		// corners of the grid square
		x = shardPointer.getMeshPoints()[indexX][indexY][0] + shardPointer.getShardOffsetX();
		y = shardPointer.getMeshPoints()[indexX][indexY][1] + shardPointer.getShardOffsetY();
		z = shardPointer.getMeshPoints()[indexX][indexY][2] + shardPointer.getShardOffsetZ();
		// The four corners are stored going around the cell, (i,j), (i,j+1), (i+1,j+1), (i+1,j),
		// and each has the shard offset added, so the bounds are in the shard's placed position,
		// not its local mesh frame.
		coordinates[0] = Coordinate.createCoordinateXYZ(x, y, z);
		x = shardPointer.getMeshPoints()[indexX][indexY + 1][0] + shardPointer.getShardOffsetX();
		y = shardPointer.getMeshPoints()[indexX][indexY + 1][1] + shardPointer.getShardOffsetY();
		z = shardPointer.getMeshPoints()[indexX][indexY + 1][2] + shardPointer.getShardOffsetZ();
		coordinates[1] = Coordinate.createCoordinateXYZ(x, y, z);
		x = shardPointer.getMeshPoints()[indexX + 1][indexY + 1][0] + shardPointer.getShardOffsetX();
		y = shardPointer.getMeshPoints()[indexX + 1][indexY + 1][1] + shardPointer.getShardOffsetY();
		z = shardPointer.getMeshPoints()[indexX + 1][indexY + 1][2] + shardPointer.getShardOffsetZ();
		coordinates[2] = Coordinate.createCoordinateXYZ(x, y, z);
		x = shardPointer.getMeshPoints()[indexX + 1][indexY][0] + shardPointer.getShardOffsetX();
		y = shardPointer.getMeshPoints()[indexX + 1][indexY][1] + shardPointer.getShardOffsetY();
		z = shardPointer.getMeshPoints()[indexX + 1][indexY][2] + shardPointer.getShardOffsetZ();
		coordinates[3] = Coordinate.createCoordinateXYZ(x, y, z);

		// Set the known initial boundaries
		xMin = coordinates[0].getGeodeticLongitude();
		yMin = coordinates[0].getGeodeticLatitude();
		xMax = coordinates[0].getGeodeticLongitude();
		yMax = coordinates[0].getGeodeticLatitude();

		// Adjust Boundaries to fit region
		for(int a = 1; a < 4; a++) {
			if(coordinates[a].getGeodeticLongitude() < xMin)
				xMin = coordinates[a].getGeodeticLongitude();
			if(coordinates[a].getGeodeticLatitude() < yMin)
				yMin = coordinates[a].getGeodeticLatitude();
			if(coordinates[a].getGeodeticLongitude() > xMax)
				xMax = coordinates[a].getGeodeticLongitude();
			if(coordinates[a].getGeodeticLatitude() > yMax)
				yMax = coordinates[a].getGeodeticLatitude();
		}
	}

	//getter for indexX
	public int getIndexX() {
		return indexX;
	}

	//getter for indexY
	public int getIndexY() {
		return indexY;
	}

	//getter for shardPointer
	public SurfaceShard getShardPointer() {
		return shardPointer;
	}

	//sys.out.println() for this class. Used for testing
	public void print() {
		System.out.println("index= " + indexX + ", " + indexY);
		System.out.println(xMin + ", " + yMin + ", " + xMax + ", " + yMax);
	}
}
