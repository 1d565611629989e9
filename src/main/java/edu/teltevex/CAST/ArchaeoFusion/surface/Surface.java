/*
 * Builds and holds surfaces, each a named list of mesh shards paired with a SurfacePanel that
 * shows it in the surface list. Survey surfaces come from createSurface, which turns each survey
 * tile into a shard: heights are summed from image bands, then scaled and rotated into the earth
 * frame around the survey reference coordinate. createSurfaceOnSurface then drapes each of those
 * shards over the shards of active surfaces along the local vertical. Ellipsoid surfaces are tiled
 * by longitude and latitude through SurfaceShard.createEllipsoidTile, and names are made unique
 * against the current project's list when a surface is constructed.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.Intercept;

import java.util.Vector;

/**
 * A Surface is a named collection of surface shards shown in the surface list
 */

public class Surface {
	/**
	 * Shards are kept in insertion order; getShards and setShards hand over this Vector itself, so
	 * changes made through either are shared with the caller.
	 */
	private Vector<SurfaceShard> surfaceShardList = new Vector<>();

	/**
	 * Created in the constructor with a back reference to this surface; isActive and setName both
	 * reach through it, so a null panel would make them throw.
	 */
	private SurfacePanel surfacePanel;

	private String name = "unnamed surface";
	/**
	 * Both marks are only stored and reported here; nothing in this class acts on them.
	 */
	private boolean markedForLoading = false;
	private boolean markedForUnloading = false;

	public Surface(String name) {
		// The requested name may come back with a numeric suffix if the current project already
		// holds a surface of that name.
		this.name = makeSurfaceNameUnique(name);

		surfacePanel = new SurfacePanel(this);
	}

	public SurfacePanel getSurfacePanel() {
		return surfacePanel;
	}

	public void setSurfacePanel(SurfacePanel surfacePanel) {
		this.surfacePanel = surfacePanel;
	}

	/**
	 * Unlike the constructor, this stores the name as given, without the uniqueness check, and
	 * then updates the panel label to match.
	 */
	public void setName(String name) {
		this.name = name;
		
		surfacePanel.setNameLabel(name);
	}

	public String getName() {
		return name;
	}

	public void addShard(SurfaceShard shard) {
		surfaceShardList.add(shard);
	}

	public SurfaceShard getShard(int i) {
		return surfaceShardList.get(i);
	}

	public Vector<SurfaceShard> getShards() {
		return surfaceShardList;
	}

	public void setShards(Vector<SurfaceShard> surfaceShardList) {
		this.surfaceShardList = surfaceShardList;
	}

	public SurfaceShard setShard(int i, SurfaceShard shard) {
		return surfaceShardList.set(i, shard);
	}
	
	public int getNumberOfShards() {
		return surfaceShardList.size();
	}


	/**
	 * Activity is held by the panel, not by this object; SurfaceList.getActiveSurface and
	 * layShardOverOtherSurfaces both rely on it.
	 */
	public boolean isActive() {
		return surfacePanel.isActive();
	}

	public void markedForLoading(boolean markedForLoading) {
		this.markedForLoading = markedForLoading;
	}

	public void markedForUnloading(boolean markedForUnloading) {
		this.markedForUnloading = markedForUnloading;
	}
	
	public boolean isMarkedForLoading() {
		return markedForLoading;
	}
	
	public boolean isMarkedForUnloading() {
		return markedForUnloading;
	}
	
	
	/**
	 * Builds one shard per survey tile, in tile-list order, under the survey's name plus a suffix;
	 * the reference intercept is found before any shard reads the survey reference coordinate for
	 * its offset.
	 */
	public static Surface createSurface(Survey survey, double heightMultiplier) {
		survey.findSurveyReferenceEarthIntercept();
		Surface surface = new Surface(survey.getName() + " Height Map");
		
		for(SurveyTile surveyTile : survey.getSurveyTileList()) {
			surface.addShard(createShard(survey, surveyTile, heightMultiplier));
		}
		
		return surface;
	}
	
	//this method generates new names for surfaces that are already in the surface list
	//preventing surfaces from having the same names
	public static String makeSurfaceNameUnique(String name) {
		// Tries the name itself, then name plus " 0", " 1" and so on, always suffixing the
		// original name; if "Site" and "Site 0" exist, the result is "Site 1".
		int maximum = 0;
		String testName = name;
		
		while(!isNameUnique(testName)) {
			testName = name + " " + maximum;
			maximum++;
		}
		return testName;
	}
	
	//used by makeSurfaceNameUnique to check if the current name is already in the surface list
	public static boolean isNameUnique(String name){
		// With no current project or an empty surface list, every name counts as unique; otherwise
		// the name is compared exactly, case-sensitively, with each surface's name.
		Project project = Project.getCurrentProject();
		
		if(project == null) {//if no project
			return true;
		}
		
		SurfaceList surfaceList = project.getSurfaceList();
		
		if(surfaceList.size() == 0) {
			return true;
		}
		
		for(Surface surface : surfaceList) {//if exists return false
			if(surface.getName().equals(name)) {
				return false;
			}
		}
		
		return true;
	}
	
	
	/**
	 * Makes one mesh point per image cell, holding height and then two planar cell-centre
	 * positions, all rotated into the earth frame. The survey reference coordinate becomes the
	 * shard offset and is not added to the points. The difference image is used while it is
	 * showing, otherwise the current image, and only bands the survey panel sets to a colour
	 * contribute.
	 */
	public static SurfaceShard createShard(Survey survey, SurveyTile surveyTile, double heightMultiplier) {
		SurfaceShard landSurfaceShard = new SurfaceShard();
		
		SurveyData surveyData = survey.getSurveyData();
		SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

		// Opposite infinities let the first selected band's statistics replace both bounds.
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;

		double spread = 1.0;

		double intervalX = 0.0;
		double intervalY = 0.0;
		
		double offsetX = surveyTileData.getSurveyOffsetX();
		double offsetY = surveyTileData.getSurveyOffsetY();
		
		double[][][] imageForHeightMap;
					
		// The range comes from survey-wide statistics, not this tile's values, so every tile is
		// scaled alike; selected bands spanning 2..8 and 0..12 give min 0, max 12, spread 12.
		if(surveyTile.isDifferenceShowing()) {
			for (int band = 0; band < surveyTileData.getNumberOfBands(); band++) {
				if(survey.getSurveyPanel().isBandSetAsAnyColor(band)) {
					if (survey.getDifferenceImageStatistics().getMax(band) > max) {
						max = survey.getDifferenceImageStatistics().getMax(band);
					}
					if (survey.getDifferenceImageStatistics().getMin(band) < min) {
						min = survey.getDifferenceImageStatistics().getMin(band);
					}
				}
			}
			spread = max - min;
			
			imageForHeightMap = surveyTile.getDifferenceImage();
			
			intervalX = surveyTile.getDifferenceIntervalX();
			intervalY = surveyTile.getDifferenceIntervalY();
		}
		else
		{
			for (int band = 0; band < surveyTileData.getNumberOfBands(); band++) {
				if(survey.getSurveyPanel().isBandSetAsAnyColor(band)) {
					if (survey.getCurrentImageStatistics().getMax(band) > max) {
						max = survey.getCurrentImageStatistics().getMax(band);
					}
					if (survey.getCurrentImageStatistics().getMin(band) < min) {
						min = survey.getCurrentImageStatistics().getMin(band);
					}
				}
			}
			spread = max - min;
			imageForHeightMap = surveyTileData.getCurrentImage();
			
			intervalX = surveyTileData.getCurrentIntervalX();
			intervalY = surveyTileData.getCurrentIntervalY();
		}
				
		// Sized from the first column's length, so every column is taken to have the same number
		// of rows.
		double[][][] meshPoints = new double[imageForHeightMap.length][imageForHeightMap[0].length][3];

		//heights
		for (int x = 0; x < imageForHeightMap.length; x++) {
			for (int y = 0; y < imageForHeightMap[x].length; y++) {
				// Height is the plain sum of the selected bands at this cell; values 3 and 4 give
				// 7.
				double height = 0.0;
				
				for(int band = 0; band < surveyTileData.getNumberOfBands(); band++) {
					if(survey.getSurveyPanel().isBandSetAsAnyColor(band)) {
						height += imageForHeightMap[x][y][band];
					}
				}
				
				//pack mesh point
				meshPoints[x][y][0] = height;
				// Positions sit at cell centres: with intervalX 0.5, offsetX 10 and x 2 the value
				// is 1 + 10 + 0.25 = 11.25.
				meshPoints[x][y][1] = intervalX * x + offsetX + (intervalX / 2);
				meshPoints[x][y][2] = intervalY * y + offsetY + (intervalY / 2);
			}
		}
		
		//normalizing and scaling
		if(heightMultiplier != 0){
			// A multiplier of exactly zero skips this step and leaves the raw band sums as
			// heights; otherwise with min 0, spread 12 and multiplier 3 a height of 6 becomes 6 /
			// 12 * 3 = 1.5.
			for (int x = 0; x < imageForHeightMap.length; x++) {
				for (int y = 0; y < imageForHeightMap[x].length; y++) {
					meshPoints[x][y][0] = ((meshPoints[x][y][0] - min) / spread) * heightMultiplier;
				}
			}
		}
		
		//do transform for surfaceShard: rotate from the survey frame by longitude, latitude and azimuth
		double d2r = Math.PI / 180;
		
		// Angles come in degrees from the survey data; the c and s pairs are cosines and sines of
		// longitude (1), latitude (2) and azimuth (3).
		double c1 = Math.cos(surveyData.getGeodeticLongitude() * d2r);
		double s1 = Math.sin(surveyData.getGeodeticLongitude() * d2r); 
		double c2 = Math.cos(surveyData.getGeodeticLatitude() * d2r);
		double s2 = Math.sin(surveyData.getGeodeticLatitude() * d2r);
		double c3 = Math.cos(surveyData.getAzimuth() * d2r);
		double s3 = Math.sin(surveyData.getAzimuth() * d2r);

		// The first row, (cos lon cos lat, sin lon cos lat, sin lat), is the outward local
		// vertical, so the height in component 0 is laid along it; the other two rows span the
		// horizontal plane, turned by the azimuth.
		double r00 = c1 * c2;
		double r01 = c2 * s1;
        double r02 = s2;

        double r10 = c1 * s2 * s3 - c3 * s1;
        double r11 = s1 * s2 * s3 + c1 * c3;
        double r12 = -c2 * s3;

        double r20 = -s1 * s3 - c1 * c3 * s2;
        double r21 = c1 * s3 - c3 * s1 * s2;
        double r22 = c2 * c3;

		// A zero translation row, because placement is carried by the shard offset set below.
		double r30 = 0.0;
		double r31 = 0.0;
		double r32 = 0.0;
		
		double[][][] landSurfaceShardMeshPoints = new double[imageForHeightMap.length][imageForHeightMap[0].length][3];
		
		//transform
		for(int x = 0; x < imageForHeightMap.length; x++){
			for(int y = 0; y < imageForHeightMap[x].length; y++){
				// Each output coordinate weights a column of the rows above by height, x and y, so
				// the transpose of the written matrix is applied.
				landSurfaceShardMeshPoints[x][y][0] = r00 * meshPoints[x][y][0] + r10 * meshPoints[x][y][1] + r20 * meshPoints[x][y][2] + r30;
				landSurfaceShardMeshPoints[x][y][1] = r01 * meshPoints[x][y][0] + r11 * meshPoints[x][y][1] + r21 * meshPoints[x][y][2] + r31;
				landSurfaceShardMeshPoints[x][y][2] = r02 * meshPoints[x][y][0] + r12 * meshPoints[x][y][1] + r22 * meshPoints[x][y][2] + r32;
			}
		}
		
		// Mesh points stay relative to this reference coordinate; consumers such as
		// layShardOverOtherSurfaces add these offsets back to get world positions.
		landSurfaceShard.setShardOffsetX(survey.getSurveyReferenceCoordinate().getX());
		landSurfaceShard.setShardOffsetY(survey.getSurveyReferenceCoordinate().getY());
		landSurfaceShard.setShardOffsetZ(survey.getSurveyReferenceCoordinate().getZ());
		
		landSurfaceShard.setBoundary(surveyTile.getBoundaryInDegrees(survey));
		landSurfaceShard.setMeshPoints(landSurfaceShardMeshPoints);

		return landSurfaceShard;
	}
	
	/**
	 * Like createSurface, but each shard is then draped over active surfaces; the draping step
	 * reads the current project without a null check, so a project must be open.
	 */
	public static Surface createSurfaceOnSurface(Survey survey, double heightMultiplier) {
		survey.findSurveyReferenceEarthIntercept();
		Surface surface = new Surface(survey.getName() + " Height Map Overlay");
		
		for(SurveyTile surveyTile : survey.getSurveyTileList()) {
			surface.addShard(createShardOnSurface(survey, surveyTile, heightMultiplier));
		}
		
		return surface;
	}
	
	
	public static SurfaceShard createShardOnSurface(Survey survey, SurveyTile surveyTile, double heightMultiplier) {
		SurfaceShard landSurfaceShard = createShard(survey, surveyTile, heightMultiplier);
		// Draping works on the already rotated, offset shard, so it has to come after createShard.
		layShardOverOtherSurfaces(survey, surveyTile, landSurfaceShard, heightMultiplier);
		
		return landSurfaceShard;
	}
	
	/**
	 * Moves the mesh points of tileShard in place and returns that same object. For each shard of
	 * every active surface whose boundary overlaps the survey's, a two-million-unit segment is
	 * cast along the survey's local vertical through each point. Where quickIntercept reports a
	 * hit, the point is placed on it and raised by its normalised value. Points with no hit keep
	 * their position, and a later shard that is hit overwrites an earlier placement.
	 */
	public static SurfaceShard layShardOverOtherSurfaces(Survey survey, SurveyTile surveyTile, SurfaceShard tileShard, double heightMultiplier) {
		//assume that each survey tile already has a transform
		//this method is called after the surface was created inside the survey reference frame
		
		SurveyData surveyData = survey.getSurveyData();
		SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;

		// Unlike createShard, every band counts here, not just the coloured ones, and only the
		// current image statistics are read.
		for (int band = 0; band < surveyTileData.getNumberOfBands(); band++) {
			if (survey.getCurrentImageStatistics().getMax(band) > max) {
				max = survey.getCurrentImageStatistics().getMax(band);
			}
			if (survey.getCurrentImageStatistics().getMin(band) < min) {
				min = survey.getCurrentImageStatistics().getMin(band);
			}
		}
		double spread = max - min;

		double[] point1 = new double[3];//point 1 earth coordinate
		double[] point1a = new double[3];//point 1 in the other shard's frame
		
		double[] point2 = new double[3];//point 2 earth coordinate
		double[] point2a = new double[3];//point 2 in the other shard's frame
		
		double[] interceptWorldSpace = new double[3];//full intercept coordinate
		double[] interceptTileShardSpace = new double[3];//converted intercept from world space to current tile shard space

		double d2r = Math.PI / 180;
		//cast a line along the local vertical through each mesh point
		//where it meets an active surface shard, the point is moved onto that shard
		//this allows us to overlay the survey surface on top of other surfaces
		
		//prepare list of surface shards from active surfaces
		
		Vector<SurfaceShard> shardList = new Vector<SurfaceShard>();
		for(Surface surface : Project.getCurrentProject().getSurfaceList()){
			if(surface.isActive()){
				for(SurfaceShard shard : surface.getShards()){
					shardList.add(shard);
				}
			}
		}
		
		//local vertical direction at the survey location
		
		double c1 = Math.cos(surveyData.getGeodeticLongitude() * d2r);
		double s1 = Math.sin(surveyData.getGeodeticLongitude() * d2r); 
		double c2 = Math.cos(surveyData.getGeodeticLatitude() * d2r);
		double s2 = Math.sin(surveyData.getGeodeticLatitude() * d2r);
		
		// The same direction as the first rotation row in createShard, so it is the axis the
		// heights were laid along.
		double[] slope = {c1 * c2, s1 * c2, s2};
		
		for(SurfaceShard shard : shardList){
			// Shards whose degree boundary misses the survey's are skipped before any per-point
			// work.
			if(shard.getBoundary().overlapsInSphere(survey.getSurveyBoundaryInDegrees()) == false){
				continue;
			}
			
			
			for(int x = 0; x < tileShard.getMeshPoints().length; x++){
				for(int y = 0; y < tileShard.getMeshPoints()[x].length; y++){
					// The ends are the point's world position moved one million units up and down;
					// both are then shifted into the other shard's offset frame, the frame
					// quickIntercept is given.
					point1[0] = slope[0] * 1000000 + tileShard.getMeshPoints()[x][y][0] + tileShard.getShardOffsetX();
					point1[1] = slope[1] * 1000000 + tileShard.getMeshPoints()[x][y][1] + tileShard.getShardOffsetY(); 
					point1[2] = slope[2] * 1000000 + tileShard.getMeshPoints()[x][y][2] + tileShard.getShardOffsetZ();
					
					point2[0] = -slope[0] * 1000000 + tileShard.getMeshPoints()[x][y][0] + tileShard.getShardOffsetX();
					point2[1] = -slope[1] * 1000000 + tileShard.getMeshPoints()[x][y][1] + tileShard.getShardOffsetY(); 
					point2[2] = -slope[2] * 1000000 + tileShard.getMeshPoints()[x][y][2] + tileShard.getShardOffsetZ();
					
					point1a[0] = point1[0] - shard.getShardOffsetX();
					point1a[1] = point1[1] - shard.getShardOffsetY();
					point1a[2] = point1[2] - shard.getShardOffsetZ();
					
					point2a[0] = point2[0] - shard.getShardOffsetX();
					point2a[1] = point2[1] - shard.getShardOffsetY();
					point2a[2] = point2[2] - shard.getShardOffsetZ();
					
					// The point's current world position, converted to geodetic longitude and
					// latitude on the World ellipsoid, is passed to quickIntercept along with the
					// segment.
					Coordinate coordinate = Coordinate.createCoordinateXYZ(World.majorAxis, World.minorAxis, tileShard.getMeshPoints()[x][y][0] + tileShard.getShardOffsetX(), tileShard.getMeshPoints()[x][y][1] + tileShard.getShardOffsetY(), tileShard.getMeshPoints()[x][y][2] + tileShard.getShardOffsetZ());
				
					Intercept intercept = shard.quickIntercept(point1a, point2a, coordinate.getGeodeticLongitude(), coordinate.getGeodeticLatitude());
					
					if(intercept.isInterceptionValid() == true){
						// The hit goes back to world space by the other shard's offset, then into
						// this tile's frame by its own offset, so tile points stay relative to
						// their own reference.
						interceptWorldSpace[0] = intercept.getX() + shard.getShardOffsetX();
						interceptWorldSpace[1] = intercept.getY() + shard.getShardOffsetY();
						interceptWorldSpace[2] = intercept.getZ() + shard.getShardOffsetZ();
						
						interceptTileShardSpace[0] = interceptWorldSpace[0] - tileShard.getShardOffsetX();
						interceptTileShardSpace[1] = interceptWorldSpace[1] - tileShard.getShardOffsetY();
						interceptTileShardSpace[2] = interceptWorldSpace[2] - tileShard.getShardOffsetZ();
						
						//offset is the average normalized value across bands
						double offset = 0.0;
						
						// Two bands with values 4 and 8, min 0 and spread 10 give (0.4 + 0.8) / 2
						// = 0.6, and a multiplier of 5 makes it 3.
						for(int band = 0; band < surveyTileData.getNumberOfBands(); band++){
							offset = offset + ((surveyTileData.getCurrentImage()[x][y][band] - min) / spread);
						}
						offset /= surveyTileData.getNumberOfBands();
						offset *= heightMultiplier;
						
						// The point ends up on the hit, raised by offset along the local vertical.
						tileShard.getMeshPoints()[x][y][0] = slope[0] * offset + interceptTileShardSpace[0];
						tileShard.getMeshPoints()[x][y][1] = slope[1] * offset + interceptTileShardSpace[1];
						tileShard.getMeshPoints()[x][y][2] = slope[2] * offset + interceptTileShardSpace[2];
					}
				}
			}
		}
		
		return tileShard;
	}
	
	/**
	 * Splits the whole ellipsoid into longitudeDivisions times latitudeDivisions shards, each
	 * meshed further by the shard divisions; 4 and 2 give 90-by-90-degree tiles and eight shards.
	 * Latitude ranges here run from 0 up to 180.
	 */
	public static Surface createEllipsoidSurface(double majorAxis, double minorAxis, int longitudeDivisions, int latitudeDivisions, int shardLongitudeDivisions, int shardLatitudeDivisions){
		Surface surface = new Surface("Earth Ellipsoid");
		
		double longitudeInterval = 360.0 / longitudeDivisions;//full sphere
		double latitudeInterval = 180.0 / latitudeDivisions;//half sphere
		
		double beginLongitudeDegree;
		double endLongitudeDegree;
		
		double beginLatitudeDegree;
		double endLatitudeDegree;
		
		// The outer loop walks longitude bands and the inner loop latitude bands, so shards are
		// added longitude-major.
		for(int y = 0; y < longitudeDivisions; y++){
			beginLongitudeDegree = longitudeInterval * y;
			endLongitudeDegree = longitudeInterval * (y + 1);
			
			for(int x = 0; x < latitudeDivisions; x++){
				SurfaceShard shard = new SurfaceShard();
				
				beginLatitudeDegree = latitudeInterval * x;
				endLatitudeDegree = latitudeInterval * (x + 1);
				
				shard = SurfaceShard.createEllipsoidTile(majorAxis, minorAxis, beginLongitudeDegree, endLongitudeDegree, shardLongitudeDivisions, beginLatitudeDegree, endLatitudeDegree, shardLatitudeDivisions);
				
				surface.addShard(shard);
			}
		}
		
		return surface;
	}
	
	/**
	 * A surface with a single shard covering only the given longitude and latitude ranges.
	 */
	public static Surface createEllipsiodShardSurface(String surfaceName, double majorAxis, double minorAxis, double beginLongitudeDegree, double endLongitudeDegree, int shardLongitudeDivisions, double beginLatitudeDegree, double endLatitudeDegree, int shardLatitudeDivisions){
			Surface surface = new Surface(surfaceName);
			
			SurfaceShard shard = new SurfaceShard();
			
			shard = SurfaceShard.createEllipsoidTile(majorAxis, minorAxis, beginLongitudeDegree, endLongitudeDegree, shardLongitudeDivisions, beginLatitudeDegree, endLatitudeDegree, shardLatitudeDivisions);
			
			surface.addShard(shard);
			
			return surface;
	}
	
	/**
	 * A header with the name and shard count, then each shard's own string on its own line.
	 */
	public String toString() {
		String string;

		string = "Surface " + name + "\n";
		string = string + "Number of Shards " + surfaceShardList.size() + "\n";
		
		for(SurfaceShard shard : surfaceShardList) {
			string = string + shard;
			string = string + "\n";
		}

		return string;
	}
}
