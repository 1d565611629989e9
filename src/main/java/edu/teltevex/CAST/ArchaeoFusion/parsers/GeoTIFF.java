/*
 * Reads georeferencing metadata from a TIFF image and turns it into a 4x4 pixel-to-model matrix,
 * building on the directory parsing of the TIFF superclass. parseTIFFDirectory takes in the
 * pixel-scale, tie-point, matrix and GeoKey fields; when no matrix is stored it builds one from a
 * single tie point plus pixel scale, or by fitting the first three tie points. load parses the
 * file and, when no model type turns up, reads a six-line .tfw world file and asks the user for
 * model type, units and coordinate system through a modal dialog. The nested enums map numeric
 * GeoKey codes to named constants through per-enum lookup maps, giving null for unknown codes. NaN
 * marks numeric parameters the file did not supply, and getCoordinate and the corner methods need
 * transform to be set first.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codec.TIFFField;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.Raster;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class GeoTIFF extends TIFF{
  /**
   * Tie points in the order they were read. Each call of parseTIFFDirectory appends to this list
   * and nothing in this class clears it; only setTiePointList replaces it. The size of the list
   * decides how a missing matrix is built: exactly one point uses the pixel scale, three or more
   * are fitted, and any other count leaves transform null.
   */
  Vector<TiePoint> tiePointList = new Vector<TiePoint>();
  /**
   * Row-major 4x4 pixel-to-model matrix. Rows 0 and 1 give model x and y, column 3 holds the
   * translation, and getCoordinate reads only those six cells. It stays null until the matrix
   * field, a world file, the tie-point fallback or setTransform supplies it, and every method that
   * reads it fails while it is null.
   */
  private double [][] transform;
  
  /**
   * Pixel size along x in model units, taken from the first double of the scale field. NaN means
   * the file did not give one; getPixelSizeX then derives the size from the matrix, and the
   * one-tie-point fallback is not tried.
   */
  private double pixelSizeX;
  private double pixelSizeY;
  /**
   * Set only from GeoKey 1024, from the dialog in load, or through the setters. load takes null to
   * mean the file carried no GeoTIFF model and then looks for a world file.
   */
  private ModelType modelType;


  /**
   * Decides whether the corner methods measure from pixel edges (Pixel_Is_Area) or shift by half a
   * pixel (any other value, null included).
   */
  private RasterType rasterType;

  /**
   * Filled from the ASCII parameter field through getGeoKeyASCII, so the text lacks the last
   * character of its counted run.
   */
  private String citation;

  private GeographicCoordinateSystem geographicCoordinateSystem;

  private String geographicCitation;

  private GeodeticDatum geodeticDatum;

  private PrimeMeridian primeMeridian;

  /**
   * Written by GeoKey 2052 and also by GeoKey 3076, so whichever of the two comes later in the key
   * directory wins. The InMeters getters scale by this unit; null leaves their result unscaled.
   */
  private LinearUnits linearUnits;
  /**
   * Written by both GeoKey 2053 and GeoKey 3077, later key winning. A key that is present but has
   * no double parameter field gives 0 here, not NaN, because getGeoKeyDouble starts from 0.
   */
  private double linearUnitsSize;

  private AngularUnits angularUnits;
  private double angularUnitsSize;

  private Ellipsoid ellipsoid;

  private double semiMajorAxis;
  private double semiMinorAxis;
  private double inverseFlattening;

  /**
   * Units of azimuthAngle, read from GeoKey 2060 through the AngularUnits table; null makes
   * getAzimuthAngleInRadians return the angle as stored.
   */
  private AngularUnits azimuthUnits;
  private double primeMeridianLongitude;

  private ProjectedCoordinateSystem projectedCoordinateSystem;

  private String projectedCitation;
  private Projection projection;
  private CoordinateTransformation coordinateTransformation;

  private LinearUnits projectionLinearUnits;
  private double projectionLinearUnitSize;
  private double standardParallelOne;
  private double standardParallelTwo;
  private double naturalOriginLongitude;
  private double naturalOriginLatitude;
  private double falseEasting;
  private double falseNorthing;
  private double falseOriginLongitude;
  private double falseOriginLatitude;
  private double falseOriginEasting;
  private double falseOriginNorthing;
  private double centerLongitude;
  private double centerLatitude;
  private double centerEasting;
  private double centerNorthing;
  private double scaleAtNaturalOrigin;
  private double scaleAtCenter;
  /**
   * Rotation used only by the one-tie-point fallback in parseTIFFDirectory, after conversion by
   * getAzimuthAngleInRadians; NaN there means no rotation.
   */
  private double azimuthAngle;
  private double straightVerticalPoleLongitude;
  private VerticalCoordinateSystem verticalCoordinateSystem;
  private String verticalCitation;
  private VerticalDatum verticalDatum;
  private LinearUnits verticalLinearUnits;
  
  
  
  
  // GeoKey accessors. The int setters take the GeoTIFF code; an unknown code gives null.
  public ModelType getModelType(){
    return modelType;
  }

  public void setModelType(ModelType modelType){
    this.modelType = modelType;
  }

  /**
   * Maps a raw GeoKey value through the enum lookup; a code with no constant stores null, which
   * load then treats the same as a missing model type.
   */
  public void setModelType(int code){
    this.modelType = ModelType.get(code);
  }

  public RasterType getRasterType(){
    return rasterType;
  }

  public void setRasterType(RasterType rasterType){
    this.rasterType = rasterType;
  }

  /**
   * Unknown codes store null, which the corner methods handle like Pixel_Is_Point since they only
   * test for Pixel_Is_Area.
   */
  public void setRasterType(int code){
    this.rasterType = RasterType.get(code);
  }

  public GeographicCoordinateSystem getGeographicCoordinateSystem(){
    return geographicCoordinateSystem;
  }

  public void setGeographicCoordinateSystem(GeographicCoordinateSystem geographicCoordinateSystem){
    this.geographicCoordinateSystem = geographicCoordinateSystem;
  }

  public void setGeographicCoordinateSystem(int code){
    this.geographicCoordinateSystem = GeographicCoordinateSystem.get(code);
  }

  public GeodeticDatum getGeodeticDatum(){
    return geodeticDatum;
  }

  public void setGeodeticDatum(GeodeticDatum geodeticDatum){
    this.geodeticDatum = geodeticDatum;
  }

  public void setGeodeticDatum(int code){
    this.geodeticDatum = GeodeticDatum.get(code);
  }

  public LinearUnits getLinearUnits(){
    return linearUnits;
  }

  public void setLinearUnits(LinearUnits linearUnits){
    this.linearUnits = linearUnits;
  }

  public void setLinearUnits(int code){
    this.linearUnits = LinearUnits.get(code);
  }

  public AngularUnits getAngularUnits(){
    return angularUnits;
  }

  public void setAngularUnits(AngularUnits angularUnits){
    this.angularUnits = angularUnits;
  }

  public void setAngularUnits(int code){
    this.angularUnits = AngularUnits.get(code);
  }

  public ProjectedCoordinateSystem getProjectedCoordinateSystem(){
    return projectedCoordinateSystem;
  }

  public void setProjectedCoordinateSystem(ProjectedCoordinateSystem projectedCoordinateSystem){
    this.projectedCoordinateSystem = projectedCoordinateSystem;
  }

  public void setProjectedCoordinateSystem(int code){
    this.projectedCoordinateSystem = ProjectedCoordinateSystem.get(code);
  }

  public PrimeMeridian getPrimeMeridian(){
    return primeMeridian;
  }

  public void setPrimeMeridian(int code){
    this.primeMeridian = PrimeMeridian.get(code);
  }

  public Ellipsoid getEllipsoid(){
    return ellipsoid;
  }

  public void setEllipsoid(int code){
    this.ellipsoid = Ellipsoid.get(code);
  }

  public Projection getProjection(){
    return projection;
  }

  public void setProjection(int code){
    this.projection = Projection.get(code);
  }

  public CoordinateTransformation getCoordinateTransformation(){
    return coordinateTransformation;
  }

  public void setCoordinateTransformation(int code){
    this.coordinateTransformation = CoordinateTransformation.get(code);
  }

  public VerticalCoordinateSystem getVerticalCoordinateSystem(){
    return verticalCoordinateSystem;
  }

  public void setVerticalCoordinateSystem(int code){
    this.verticalCoordinateSystem = VerticalCoordinateSystem.get(code);
  }

  public VerticalDatum getVerticalDatum(){
    return verticalDatum;
  }

  public void setVerticalDatum(int code){
    this.verticalDatum = VerticalDatum.get(code);
  }

  public AngularUnits getAzimuthUnits(){
    return azimuthUnits;
  }

  /**
   * Azimuth units share the AngularUnits code table, so a code outside 9101–9108 stores null.
   */
  public void setAzimuthUnits(int code){
    this.azimuthUnits = AngularUnits.get(code);
  }

  public LinearUnits getVerticalLinearUnits(){
    return verticalLinearUnits;
  }

  /**
   * Vertical units share the LinearUnits code table, so a code outside 9001–9015 stores null.
   */
  public void setVerticalLinearUnits(int code){
    this.verticalLinearUnits = LinearUnits.get(code);
  }

  public LinearUnits getProjectionLinearUnits(){
    return projectionLinearUnits;
  }

  /**
   * Every numeric parameter starts as NaN so that "not supplied by the file" differs from a real
   * zero; toString skips NaN values and the pixel-size getters fall back to the matrix when their
   * field is NaN. A new numeric field should be added to this list, or it will start at 0 and
   * always be printed.
   */
  public GeoTIFF(){
		super();
		pixelSizeX = Double.NaN;
		pixelSizeY = Double.NaN;
		linearUnitsSize = Double.NaN;
		angularUnitsSize = Double.NaN;
		semiMajorAxis = Double.NaN;
		semiMinorAxis = Double.NaN;
		inverseFlattening = Double.NaN;
		primeMeridianLongitude = Double.NaN;
		projectionLinearUnitSize = Double.NaN;
		standardParallelOne = Double.NaN;
		standardParallelTwo = Double.NaN;
		naturalOriginLongitude = Double.NaN;
		naturalOriginLatitude = Double.NaN;
		falseEasting = Double.NaN;
		falseNorthing = Double.NaN;
		falseOriginLongitude = Double.NaN;
		falseOriginLatitude = Double.NaN;
		falseOriginEasting = Double.NaN;
		falseOriginNorthing = Double.NaN;
		centerLongitude = Double.NaN;
		centerLatitude = Double.NaN;
		centerEasting = Double.NaN;
		centerNorthing = Double.NaN;
		scaleAtNaturalOrigin = Double.NaN;
		scaleAtCenter = Double.NaN;
		azimuthAngle = Double.NaN;
		straightVerticalPoleLongitude = Double.NaN;
	}






/**
 * Returns the stored x pixel size when the file gave one; otherwise the length of the matrix's
 * first column, which stays the scale under a rotation. Example: t00 = 3, t10 = 4 gives 5. With
 * pixelSizeX NaN and transform null this throws NullPointerException.
 */
public double getPixelSizeX() {
		if(Double.isNaN(pixelSizeX))
			return Math.sqrt(transform[0][0]*transform[0][0]+transform[1][0]*transform[1][0]);
		else 
			return pixelSizeX;
}

/**
 * Same value as getPixelSizeX, multiplied by the meters-per-unit factor of linearUnits. Example: a
 * derived size of 5 with Foot gives 5 × 0.3048 = 1.524.
 */
public double getPixelSizeXInMeters() {
	double pixelSizeXOut=pixelSizeX;
	if(Double.isNaN(pixelSizeXOut))
		pixelSizeXOut=Math.sqrt(transform[0][0]*transform[0][0]+transform[1][0]*transform[1][0]);
	// The tests are independent ifs, but linearUnits equals at most one constant, so at most one
	// factor applies. A null linearUnits matches none, and the value comes back in the file's own
	// units.
	if(LinearUnits.Chain_Benoit==linearUnits)//units of 20.1167824944
		pixelSizeXOut=pixelSizeXOut*20.1167824944;
	if(LinearUnits.Chain_Sears==linearUnits)//units of 20.1167651216
		pixelSizeXOut=pixelSizeXOut*20.1167651216;
	if(LinearUnits.Fathom==linearUnits)//units of 1.8288
		pixelSizeXOut=pixelSizeXOut*1.8288;
	if(LinearUnits.Foot==linearUnits)//units of .3048
		pixelSizeXOut=pixelSizeXOut*0.3048;
	if(LinearUnits.Foot_Clarke==linearUnits)//units of 0.3148584
		pixelSizeXOut=pixelSizeXOut*0.3148584;
	if(LinearUnits.Foot_Indian==linearUnits)//units of 0.3047996
		pixelSizeXOut=pixelSizeXOut*0.3047996;
	if(LinearUnits.Foot_Modified_American==linearUnits)//units of 0.3048006096012192
		pixelSizeXOut=pixelSizeXOut*0.3048006096012192;
	if(LinearUnits.Foot_US_Survey==linearUnits)//units of 0.3048006096012192
		pixelSizeXOut=pixelSizeXOut*0.3048006096012192;
	if(LinearUnits.Link==linearUnits)//units of 0.201168402337
		pixelSizeXOut=pixelSizeXOut*0.201168402337;
	if(LinearUnits.Link_Benoit==linearUnits)//units of 0.201167824944
		pixelSizeXOut=pixelSizeXOut*0.201167824944;
	if(LinearUnits.Link_Sears==linearUnits)//units of 0.201167651216
		pixelSizeXOut=pixelSizeXOut*0.201167651216;
	if(LinearUnits.Meter==linearUnits)//units of 1
		pixelSizeXOut=pixelSizeXOut*1;
	if(LinearUnits.Mile_International_Nautical==linearUnits)//units of 1852
		pixelSizeXOut=pixelSizeXOut*1852;
	if(LinearUnits.Yard_Indian==linearUnits)//units of 0.9143988
		pixelSizeXOut=pixelSizeXOut*0.9143988;
	if(LinearUnits.Yard_Sears==linearUnits)//units of 0.914398414616
		pixelSizeXOut=pixelSizeXOut*0.914398414616;
	return pixelSizeXOut;
}

  
	public void setPixelSizeX(double pixelSizeX) {
		this.pixelSizeX = pixelSizeX;
	}
	/**
	 * Y counterpart of getPixelSizeX: uses the second matrix column, t01 and t11. Example: t01 =
	 * 0, t11 = -2 gives 2, because the root drops the sign that flips rows.
	 */
	public double getPixelSizeY() {
		if(Double.isNaN(pixelSizeY))
			return Math.sqrt(transform[0][1]*transform[0][1]+transform[1][1]*transform[1][1]);
		else 
			return pixelSizeY;
	}
	/**
	 * Uses the same unit-factor table as getPixelSizeXInMeters; a change to one table needs the
	 * same change in the other, or x and y sizes in meters will disagree.
	 */
	public double getPixelSizeYInMeters() {
		double pixelSizeYOut=pixelSizeY;
		if(Double.isNaN(pixelSizeYOut))
			pixelSizeYOut=Math.sqrt(transform[0][1]*transform[0][1]+transform[1][1]*transform[1][1]);
		if(LinearUnits.Chain_Benoit==linearUnits)//units of 20.1167824944
			pixelSizeYOut=pixelSizeYOut*20.1167824944;
		if(LinearUnits.Chain_Sears==linearUnits)//units of 20.1167651216
			pixelSizeYOut=pixelSizeYOut*20.1167651216;
		if(LinearUnits.Fathom==linearUnits)//units of 1.8288
			pixelSizeYOut=pixelSizeYOut*1.8288;
		if(LinearUnits.Foot==linearUnits)//units of .3048
			pixelSizeYOut=pixelSizeYOut*0.3048;
		if(LinearUnits.Foot_Clarke==linearUnits)//units of 0.3148584
			pixelSizeYOut=pixelSizeYOut*0.3148584;
		if(LinearUnits.Foot_Indian==linearUnits)//units of 0.3047996
			pixelSizeYOut=pixelSizeYOut*0.3047996;
		if(LinearUnits.Foot_Modified_American==linearUnits)//units of 0.3048006096012192
			pixelSizeYOut=pixelSizeYOut*0.3048006096012192;
		if(LinearUnits.Foot_US_Survey==linearUnits)//units of 0.3048006096012192
			pixelSizeYOut=pixelSizeYOut*0.3048006096012192;
		if(LinearUnits.Link==linearUnits)//units of 0.201168402337
			pixelSizeYOut=pixelSizeYOut*0.201168402337;
		if(LinearUnits.Link_Benoit==linearUnits)//units of 0.201167824944
			pixelSizeYOut=pixelSizeYOut*0.201167824944;
		if(LinearUnits.Link_Sears==linearUnits)//units of 0.201167651216
			pixelSizeYOut=pixelSizeYOut*0.201167651216;
		if(LinearUnits.Meter==linearUnits)//units of 1
			pixelSizeYOut=pixelSizeYOut*1;
		if(LinearUnits.Mile_International_Nautical==linearUnits)//units of 1852
			pixelSizeYOut=pixelSizeYOut*1852;
		if(LinearUnits.Yard_Indian==linearUnits)//units of 0.9143988
			pixelSizeYOut=pixelSizeYOut*0.9143988;
		if(LinearUnits.Yard_Sears==linearUnits)//units of 0.914398414616
			pixelSizeYOut=pixelSizeYOut*0.914398414616;
		return pixelSizeYOut;

	}
	public void setPixelSizeY(double pixelSizeY) {
		this.pixelSizeY = pixelSizeY;
	}


  /**
   * Hands out the live vector, so callers that add or remove points change what a later fallback
   * would build from.
   */
  public Vector <TiePoint> getTiePointList(){
    return tiePointList;
  }

  /**
   * Stores the given vector itself rather than a copy; a null here makes the tie-point fallback in
   * parseTIFFDirectory throw when it asks for the size.
   */
  public void setTiePointList(Vector <TiePoint> tiePointList){
    this.tiePointList = tiePointList;
  }

  /**
   * Returns the internal array itself, so writes into it change every coordinate this object
   * computes afterwards.
   */
  public double [][] getTransform(){
    return transform;
  }

  /**
   * The array must be at least 2x4, because getCoordinate reads rows 0 and 1 up to column 3.
   */
  public void setTransform(double [][] transform){
    this.transform = transform;
  }
	
	
	
	
		public double getAngularUnitsSize() {
			return angularUnitsSize;
		}

		public void setAngularUnitsSize(double angularUnitsSize) {
			this.angularUnitsSize = angularUnitsSize;
		}

		public double getAzimuthAngle() {
			return azimuthAngle;
		}

		public void setAzimuthAngle(double azimuthAngle) {
			this.azimuthAngle = azimuthAngle;
		}
		/**
		 * Converts azimuthAngle to radians according to azimuthUnits, for the one-tie-point
		 * matrix. A NaN angle is returned as NaN. When azimuthUnits is null, or one of the listed
		 * units does not match, the stored value comes back unchanged and is then used as radians.
		 */
		public double getAzimuthAngleInRadians() {
			if(!Double.isNaN(azimuthAngle)){
				double azimuthUnitsRadians = azimuthAngle;
				if(this.azimuthUnits!=null){
		    		// Example: 30 with Degree gives 30 × π/180 ≈ 0.5236; 90 with Arc_Minute gives
		    		// 90 × π/10800 ≈ 0.0262.
		    		if(azimuthUnits==AngularUnits.Degree)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * (Math.PI/180.0);//degrees to radians
		    		if(azimuthUnits==AngularUnits.Arc_Minute)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * (Math.PI/ 60.0/180.0);//arc minutes to radians
		    		if(azimuthUnits==AngularUnits.Arc_Second)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * (Math.PI/ 3600.0/180.0);//arc seconds to radians
		    		if(azimuthUnits==AngularUnits.DMS)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * 0;//dddmmss.ss to radians
		    		if(azimuthUnits==AngularUnits.DMS_Hemisphere)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * 0;//dddmmss.ssH to radians
		    		// Gon and Grad use the same factor, π/200, so 100 of either gives π/2.
		    		if(this.azimuthUnits==AngularUnits.Gon)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * (Math.PI/ 200.0);//gons to radians
		    		if(this.azimuthUnits==AngularUnits.Grad)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * (Math.PI/ 200.0);//grads to radians
		    		if(this.azimuthUnits==AngularUnits.Radian)	 
		    			azimuthUnitsRadians =azimuthUnitsRadians * 1.0;//radian to radians
	    		}
	    		return azimuthUnitsRadians;
			}else
				return azimuthAngle;
		}

		public double getCenterEasting() {
			return centerEasting;
		}

		public void setCenterEasting(double centerEasting) {
			this.centerEasting = centerEasting;
		}

		public double getCenterLatitude() {
			return centerLatitude;
		}

		public void setCenterLatitude(double centerLatitude) {
			this.centerLatitude = centerLatitude;
		}

		public double getCenterLongitude() {
			return centerLongitude;
		}

		public void setCenterLongitude(double centerLongitude) {
			this.centerLongitude = centerLongitude;
		}

		public double getCenterNorthing() {
			return centerNorthing;
		}

		public void setCenterNorthing(double centerNorthing) {
			this.centerNorthing = centerNorthing;
		}

		public String getCitation() {
			return citation;
		}

		public void setCitation(String citation) {
			this.citation = citation;
		}

		public double getFalseEasting() {
			return falseEasting;
		}

		public void setFalseEasting(double falseEasting) {
			this.falseEasting = falseEasting;
		}

		public double getFalseNorthing() {
			return falseNorthing;
		}

		public void setFalseNorthing(double falseNorthing) {
			this.falseNorthing = falseNorthing;
		}

		public double getFalseOriginEasting() {
			return falseOriginEasting;
		}

		public void setFalseOriginEasting(double falseOriginEasting) {
			this.falseOriginEasting = falseOriginEasting;
		}

		public double getFalseOriginLatitude() {
			return falseOriginLatitude;
		}

		public void setFalseOriginLatitude(double falseOriginLatitude) {
			this.falseOriginLatitude = falseOriginLatitude;
		}

		public double getFalseOriginLongitude() {
			return falseOriginLongitude;
		}

		public void setFalseOriginLongitude(double falseOriginLongitude) {
			this.falseOriginLongitude = falseOriginLongitude;
		}

		public double getFalseOriginNorthing() {
			return falseOriginNorthing;
		}

		public void setFalseOriginNorthing(double falseOriginNorthing) {
			this.falseOriginNorthing = falseOriginNorthing;
		}

		public String getGeographicCitation() {
			return geographicCitation;
		}

		public void setGeographicCitation(String geographicCitation) {
			this.geographicCitation = geographicCitation;
		}

		public double getInverseFlattening() {
			return inverseFlattening;
		}

		public void setInverseFlattening(double inverseFlattening) {
			this.inverseFlattening = inverseFlattening;
		}

		public double getLinearUnitsSize() {
			return linearUnitsSize;
		}

		public void setLinearUnitsSize(double linearUnitsSize) {
			this.linearUnitsSize = linearUnitsSize;
		}

		public double getNaturalOriginLatitude() {
			return naturalOriginLatitude;
		}

		public void setNaturalOriginLatitude(double naturalOriginLatitude) {
			this.naturalOriginLatitude = naturalOriginLatitude;
		}

		public double getNaturalOriginLongitude() {
			return naturalOriginLongitude;
		}

		public void setNaturalOriginLongitude(double naturalOriginLongitude) {
			this.naturalOriginLongitude = naturalOriginLongitude;
		}

		public double getPrimeMeridianLongitude() {
			return primeMeridianLongitude;
		}

		public void setPrimeMeridianLongitude(double primeMeridianLongitude) {
			this.primeMeridianLongitude = primeMeridianLongitude;
		}

		public String getProjectedCitation() {
			return projectedCitation;
		}

		public void setProjectedCitation(String projectedCitation) {
			this.projectedCitation = projectedCitation;
		}

		public double getProjectionLinearUnitSize() {
			return projectionLinearUnitSize;
		}

		public void setProjectionLinearUnitSize(double projectionLinearUnitSize) {
			this.projectionLinearUnitSize = projectionLinearUnitSize;
		}

		public double getScaleAtCenter() {
			return scaleAtCenter;
		}

		public void setScaleAtCenter(double scaleAtCenter) {
			this.scaleAtCenter = scaleAtCenter;
		}

		public double getScaleAtNaturalOrigin() {
			return scaleAtNaturalOrigin;
		}

		public void setScaleAtNaturalOrigin(double scaleAtNaturalOrigin) {
			this.scaleAtNaturalOrigin = scaleAtNaturalOrigin;
		}

		public double getSemiMajorAxis() {
			return semiMajorAxis;
		}

		public void setSemiMajorAxis(double semiMajorAxis) {
			this.semiMajorAxis = semiMajorAxis;
		}

		public double getSemiMinorAxis() {
			return semiMinorAxis;
		}

		public void setSemiMinorAxis(double semiMinorAxis) {
			this.semiMinorAxis = semiMinorAxis;
		}

		public double getStandardParallelOne() {
			return standardParallelOne;
		}

		public void setStandardParallelOne(double standardParallelOne) {
			this.standardParallelOne = standardParallelOne;
		}

		public double getStandardParallelTwo() {
			return standardParallelTwo;
		}

		public void setStandardParallelTwo(double standardParallelTwo) {
			this.standardParallelTwo = standardParallelTwo;
		}

		public double getStraightVerticalPoleLongitude() {
			return straightVerticalPoleLongitude;
		}

		public void setStraightVerticalPoleLongitude(double straightVerticalPoleLongitude) {
			this.straightVerticalPoleLongitude = straightVerticalPoleLongitude;
		}

		public String getVerticalCitation() {
			return verticalCitation;
		}

		public void setVerticalCitation(String verticalCitation) {
			this.verticalCitation = verticalCitation;
		}
	
    /**
     * GeoKey 1024 model types. Like every enum below, it keeps its GeoTIFF code and a static
     * code-to-constant map for turning raw key values back into constants.
     */
    public static enum ModelType{
      Projected(1),
      Geographic(2),
      Geocentric(3);

      /**
       * Filled once when the class is initialised; lookups never change it afterwards.
       */
      private static final Map<Integer,ModelType> lookup
      = new HashMap<Integer,ModelType>();
      static {
        // The static block runs after all constants exist, which is why it can use getCode.
        // EnumSet.allOf visits constants in declaration order.
        for(ModelType s : EnumSet.allOf(ModelType.class))
          lookup.put(s.getCode(), s);
      }      
    
    
      private int code;

      ModelType(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      /**
       * Returns null for any code with no constant; callers store that null as "not set".
       */
      public static ModelType get(int code){
        return lookup.get(code); 
      }
    }      
    
    
    /**
     * GeoKey 1025 values: 1 marks pixel values as covering an area, 2 as sampled at a point.
     */
    public static enum RasterType{
      Pixel_Is_Area(1),
      Pixel_Is_Point(2);
      
      private static final Map<Integer,RasterType> lookup
      = new HashMap<Integer,RasterType>();
      static {
        for(RasterType s : EnumSet.allOf(RasterType.class))
          lookup.put(s.getCode(), s);
      }      
    
    
      private int code;

      RasterType(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static RasterType get(int code){
        return lookup.get(code); 
      }
    }    

    

    /**
     * GeoKey 2052/3076/4099 unit codes. The InMeters getters hold their own factor for each
     * constant, so a new constant also needs a factor there, or sizes in that unit are returned
     * unscaled.
     */
    public static enum LinearUnits{
        Meter(9001),
        Foot(9002),
        Foot_US_Survey(9003),
        Foot_Modified_American(9004),
        Foot_Clarke(9005),
        Foot_Indian(9006),
        Link(9007),
        Link_Benoit(9008),
        Link_Sears(9009),
        Chain_Benoit(9010),
        Chain_Sears(9011),
        Yard_Sears(9012),
        Yard_Indian(9013),
        Fathom(9014),
        Mile_International_Nautical(9015);

      private static final Map<Integer,LinearUnits> lookup
      = new HashMap<Integer,LinearUnits>();
      static {
        for(LinearUnits s : EnumSet.allOf(LinearUnits.class))
          lookup.put(s.getCode(), s);
      }      
    
    
      private int code;

      LinearUnits(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static LinearUnits get(int code){
        return lookup.get(code); 
      }
    }      
    
    
    /**
     * GeoKey 2054/2060 unit codes. The dialog offers the constants by ordinal position 0 to 5, so
     * it shows the first six declared here and not the last two; reordering the constants changes
     * that choice.
     */
    public static enum AngularUnits{
      Radian(9101),
      Degree(9102),
      Arc_Minute(9103),
      Arc_Second(9104),
      Grad(9105),
      Gon(9106),
      DMS(9107),
      DMS_Hemisphere(9108);

      private static final Map<Integer,AngularUnits> lookup
      = new HashMap<Integer,AngularUnits>();
      static {
        for(AngularUnits s : EnumSet.allOf(AngularUnits.class))
          lookup.put(s.getCode(), s);
      }
    
    
      private int code;

      AngularUnits(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static AngularUnits get(int code){
        return lookup.get(code); 
      }
    }      
    
    
    /**
     * GeoKey 2048 codes. The dialog picks its five entries by ordinal position (66, 68, 84, 115,
     * 117), not by code, so adding, removing or reordering constants silently changes what the
     * user is offered.
     */
    public static enum GeographicCoordinateSystem{
      Adindan(4201),
      AGD66(4202),
      AGD84(4203),
      Ain_el_Abd(4204),
      Afgooye(4205),
      Agadez(4206),
      Lisbon(4207),
      Aratu(4208),
      Arc_1950(4209),
      Arc_1960(4210),
      Batavia(4211),
      Barbados(4212),
      Beduaram(4213),
      Beijing_1954(4214),
      Belge_1950(4215),
      Bermuda_1957(4216),
      Bern_1898(4217),
      Bogota(4218),
      Bukit_Rimpah(4219),
      Camacupa(4220),
      Campo_Inchauspe(4221),
      Cape(4222),
      Carthage(4223),
      Chua(4224),
      Corrego_Alegre(4225),
      Cote_d_Ivoire(4226),
      Deir_ez_Zor(4227),
      Douala(4228),
      Egypt_1907(4229),
      ED50(4230),
      ED87(4231),
      Fahud(4232),
      Gandajika_1970(4233),
      Garoua(4234),
      Guyane_Francaise(4235),
      Hu_Tzu_Shan(4236),
      HD72(4237),
      ID74(4238),
      Indian_1954(4239),
      Indian_1975(4240),
      Jamaica_1875(4241),
      JAD69(4242),
      Kalianpur(4243),
      Kandawala(4244),
      Kertau(4245),
      KOC(4246),
      La_Canoa(4247),
      PSAD56(4248),
      Lake(4249),
      Leigon(4250),
      Liberia_1964(4251),
      Lome(4252),
      Luzon_1911(4253),
      Hito_XVIII_1963(4254),
      Herat_North(4255),
      Mahe_1971(4256),
      Makassar(4257),
      EUREF89(4258),
      Malongo_1987(4259),
      Manoca(4260),
      Merchich(4261),
      Massawa(4262),
      Minna(4263),
      Mhast(4264),
      Monte_Mario(4265),
      M_poraloko(4266),
      NAD27(4267),
      NAD_Michigan(4268),
      NAD83(4269),
      Nahrwan_1967(4270),
      Naparima_1972(4271),
      GD49(4272),
      NGO_1948(4273),
      Datum_73(4274),
      NTF(4275),
      NSWC_9Z_2(4276),
      OSGB_1936(4277),
      OSGB70(4278),
      OS_SN80(4279),
      Padang(4280),
      Palestine_1923(4281),
      Pointe_Noire(4282),
      GDA94(4283),
      Pulkovo_1942(4284),
      Qatar(4285),
      Qatar_1948(4286),
      Qornoq(4287),
      Loma_Quintana(4288),
      Amersfoort(4289),
      RT38(4290),
      SAD69(4291),
      Sapper_Hill_1943(4292),
      Schwarzeck(4293),
      Segora(4294),
      Serindung(4295),
      Sudan(4296),
      Tananarive(4297),
      Timbalai_1948(4298),
      TM65(4299),
      TM75(4300),
      Tokyo(4301),
      Trinidad_1903(4302),
      TC_1948(4303),
      Voirol_1875(4304),
      Voirol_Unifie(4305),
      Bern_1938(4306),
      Nord_Sahara_1959(4307),
      Stockholm_1938(4308),
      Yacare(4309),
      Yoff(4310),
      Zanderij(4311),
      MGI(4312),
      Belge_1972(4313),
      DHDN(4314),
      Conakry_1905(4315),
      WGS_72(4322),
      WGS_72BE(4324),
      WGS_84(4326),
      Bern_1898_Bern(4801),
      Bogota_Bogota(4802),
      Lisbon_Lisbon(4803),
      Makassar_Jakarta(4804),
      MGI_Ferro(4805),
      Monte_Mario_Rome(4806),
      NTF_Paris(4807),
      Padang_Jakarta(4808),
      Belge_1950_Brussels(4809),
      Tananarive_Paris(4810),
      Voirol_1875_Paris(4811),
      Voirol_Unifie_Paris(4812),
      Batavia_Jakarta(4813),
      ATF_Paris(4901),
      NDG_Paris(4902),
      E_Airy1830(4001),	
      E_AiryModified1849(4002),	
      E_AustralianNationalSpheroid(4003),	
      E_Bessel1841(4004),	
      E_BesselModified(4005),	
      E_BesselNamibia(4006),	
      E_Clarke1858(4007),	
      E_Clarke1866(4008),	
      E_Clarke1866Michigan(4009),	
      E_Clarke1880_Benoit(4010),	
      E_Clarke1880_IGN(4011),	
      E_Clarke1880_RGS(4012),	
      E_Clarke1880_Arc(4013),	
      E_Clarke1880_SGA1922(4014),	
      E_Everest1830_1937Adjustment(4015),	
      E_Everest1830_1967Definition(4016),	
      E_Everest1830_1975Definition(4017),	
      E_Everest1830Modified(4018),	
      E_GRS1980(4019),	
      E_Helmert1906(4020),	
      E_IndonesianNationalSpheroid(4021),	
      E_International1924(4022),	
      E_International1967(4023),	
      E_Krassowsky1940(4024),	
      E_NWL9D(4025),	
      E_NWL10D(4026),	
      E_Plessis1817(4027),	
      E_Struve1860(4028),	
      E_WarOffice(4029),	
      E_WGS84(4030),	
      E_GEM10C(4031),	
      E_OSU86F(4032),	
      E_OSU91A(4033),	
      E_Clarke1880(4034),	
      E_Sphere(4035);      

      private static final Map<Integer,GeographicCoordinateSystem> lookup
      = new HashMap<Integer,GeographicCoordinateSystem>();
      static {
        for(GeographicCoordinateSystem s : EnumSet.allOf(GeographicCoordinateSystem.class))
          lookup.put(s.getCode(), s);
      }
    
    
      private int code;

      GeographicCoordinateSystem(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static GeographicCoordinateSystem get(int code){
        return lookup.get(code); 
      }
    }      
    
    
    /**
     * GeoKey 2050 codes. The dialog offers only the constant at ordinal position 149, so any
     * insertion or removal before it changes the single datum the user can pick.
     */
    public static enum GeodeticDatum{
      Adindan(6201),
      Australian_Geodetic_1966(6202),
      Australian_Geodetic_1984(6203),
      Ain_el_Abd_1970(6204),
      Afgooye(6205),
      Agadez(6206),
      Lisbon(6207),
      Aratu(6208),
      Arc_1950(6209),
      Arc_1960(6210),
      Batavia(6211),
      Barbados(6212),
      Beduaram(6213),
      Beijing_1954(6214),
      Reseau_National_Belge_1950(6215),
      Bermuda_1957(6216),
      Bern_1898(6217),
      Bogota(6218),
      Bukit_Rimpah(6219),
      Camacupa(6220),
      Campo_Inchauspe(6221),
      Cape(6222),
      Carthage(6223),
      Chua(6224),
      Corrego_Alegre(6225),
      Cote_d_Ivoire(6226),
      Deir_ez_Zor(6227),
      Douala(6228),
      Egypt_1907(6229),
      European_1950(6230),
      European_1987(6231),
      Fahud(6232),
      Gandajika_1970(6233),
      Garoua(6234),
      Guyane_Francaise(6235),
      Hu_Tzu_Shan(6236),
      Hungarian_1972(6237),
      Indonesian_1974(6238),
      Indian_1954(6239),
      Indian_1975(6240),
      Jamaica_1875(6241),
      Jamaica_1969(6242),
      Kalianpur(6243),
      Kandawala(6244),
      Kertau(6245),
      Kuwait_Oil_Company(6246),
      La_Canoa(6247),
      Provisional_S_American_1956(6248),
      Lake(6249),
      Leigon(6250),
      Liberia_1964(6251),
      Lome(6252),
      Luzon_1911(6253),
      Hito_XVIII_1963(6254),
      Herat_North(6255),
      Mahe_1971(6256),
      Makassar(6257),
      European_Reference_System_1989(6258),
      Malongo_1987(6259),
      Manoca(6260),
      Merchich(6261),
      Massawa(6262),
      Minna(6263),
      Mhast(6264),
      Monte_Mario(6265),
      M_poraloko(6266),
      North_American_1927(6267),
      NAD_Michigan(6268),
      North_American_1983(6269),
      Nahrwan_1967(6270),
      Naparima_1972(6271),
      New_Zealand_Geodetic_1949(6272),
      NGO_1948(6273),
      Datum_73(6274),
      Nouvelle_Triangulation_Francaise(6275),
      NSWC_9Z_2(6276),
      OSGB_1936(6277),
      OSGB_1970_SN(6278),
      OS_SN_1980(6279),
      Padang_1884(6280),
      Palestine_1923(6281),
      Pointe_Noire(6282),
      Geocentric_of_Australia_1994(6283),
      Pulkovo_1942(6284),
      Qatar(6285),
      Qatar_1948(6286),
      Qornoq(6287),
      Loma_Quintana(6288),
      Amersfoort(6289),
      RT38(6290),
      South_American_1969(6291),
      Sapper_Hill_1943(6292),
      Schwarzeck(6293),
      Segora(6294),
      Serindung(6295),
      Sudan(6296),
      Tananarive_1925(6297),
      Timbalai_1948(6298),
      TM65(6299),
      TM75(6300),
      Tokyo(6301),
      Trinidad_1903(6302),
      Trucial_Coast_1948(6303),
      Voirol_1875(6304),
      Voirol_Unifie_1960(6305),
      Bern_1938(6306),
      Nord_Sahara_1959(6307),
      Stockholm_1938(6308),
      Yacare(6309),
      Yoff(6310),
      Zanderij(6311),
      Militar_Geographische_Institut(6312),
      Reseau_National_Belge_1972(6313),
      Deutsche_Hauptdreiecksnetz(6314),
      Conakry_1905(6315),
      WGS72(6322),
      WGS72_Transit_Broadcast_Ephemeris(6324),
      WGS84(6326),
      Ancienne_Triangulation_Francaise(6901),
      Nord_de_Guerre(6902),
      E_Airy1830(6001),	
      E_AiryModified1849(6002),	
      E_AustralianNationalSpheroid(6003),	
      E_Bessel1841(6004),	
      E_BesselModified(6005),	
      E_BesselNamibia(6006),	
      E_Clarke1858(6007),	
      E_Clarke1866(6008),	
      E_Clarke1866Michigan(6009),	
      E_Clarke1880_Benoit(6010),	
      E_Clarke1880_IGN(6011),	
      E_Clarke1880_RGS(6012),	
      E_Clarke1880_Arc(6013),	
      E_Clarke1880_SGA1922(6014),	
      E_Everest1830_1937Adjustment(6015),	
      E_Everest1830_1967Definition(6016),	
      E_Everest1830_1975Definition(6017),	
      E_Everest1830Modified(6018),	
      E_GRS1980(6019),	
      E_Helmert1906(6020),	
      E_IndonesianNationalSpheroid(6021),	
      E_International1924(6022),	
      E_International1967(6023),	
      E_Krassowsky1960(6024),	
      E_NWL9D(6025),	
      E_NWL10D(6026),	
      E_Plessis1817(6027),	
      E_Struve1860(6028),	
      E_WarOffice(6029),	
      E_WGS84(6030),	
      E_GEM10C(6031),	
      E_OSU86F(6032),	
      E_OSU91A(6033),	
      E_Clarke1880(6034),	
      E_Sphere(6035);      

      private static final Map<Integer,GeodeticDatum> lookup
      = new HashMap<Integer,GeodeticDatum>();
      static {
        for(GeodeticDatum s : EnumSet.allOf(GeodeticDatum.class))
          lookup.put(s.getCode(), s);
      }
    
    
      private int code;

      GeodeticDatum(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static GeodeticDatum get(int code){
        return lookup.get(code); 
      }
    }      
    
    
    /**
     * GeoKey 2056 codes, read through setEllipsoid; unknown codes give null.
     */
    public static enum Ellipsoid{
      Airy_1830(7001),
      Airy_Modified_1849(7002),
      Australian_National_Spheroid(7003),
      Bessel_1841(7004),
      Bessel_Modified(7005),
      Bessel_Namibia(7006),
      Clarke_1858(7007),
      Clarke_1866(7008),
      Clarke_1866_Michigan(7009),
      Clarke_1880_Benoit(7010),
      Clarke_1880_IGN(7011),
      Clarke_1880_RGS(7012),
      Clarke_1880_Arc(7013),
      Clarke_1880_SGA_1922(7014),
      Everest_1830_1937_Adjustment(7015),
      Everest_1830_1967_Definition(7016),
      Everest_1830_1975_Definition(7017),
      Everest_1830_Modified(7018),
      GRS_1980(7019),
      Helmert_1906(7020),
      Indonesian_National_Spheroid(7021),
      International_1924(7022),
      International_1967(7023),
      Krassowsky_1940(7024),
      NWL_9D(7025),
      NWL_10D(7026),
      Plessis_1817(7027),
      Struve_1860(7028),
      War_Office(7029),
      WGS_84(7030),
      GEM_10C(7031),
      OSU86F(7032),
      OSU91A(7033),
      Clarke_1880(7034),
      Sphere(7035);

      private static final Map<Integer,Ellipsoid> lookup
      = new HashMap<Integer,Ellipsoid>();
      static {
        for(Ellipsoid s : EnumSet.allOf(Ellipsoid.class))
          lookup.put(s.getCode(), s);
      }
    
    
      private int code;

      Ellipsoid(int code){
	this.code=code;
      }
      
      public int getCode(){
	return code;
      }

      public static Ellipsoid get(int code){
        return lookup.get(code); 
      }
    }      
    
  /**
   * GeoKey 2051 codes, read through setPrimeMeridian; the longitude itself comes separately from
   * GeoKey 2061.
   */
  public static enum PrimeMeridian{
    Greenwich(8901),
    Lisbon(8902),
    Paris(8903),
    Bogota(8904),
    Madrid(8905),
    Rome(8906),
    Bern(8907),
    Jakarta(8908),
    Ferro(8909),
    Brussels(8910),
    Stockholm(8911);

    private static final Map<Integer,PrimeMeridian> lookup
    = new HashMap<Integer,PrimeMeridian>();
    static {
      for(PrimeMeridian s : EnumSet.allOf(PrimeMeridian.class))
        lookup.put(s.getCode(), s);
    }
  
  
    private int code;

    PrimeMeridian(int code){
      this.code=code;
    }
    
    public int getCode(){
      return code;
    }

    public static PrimeMeridian get(int code){
      return lookup.get(code); 
    }
  }      


    /**
     * GeoKey 3072 codes. The dialog lists four blocks of ordinal positions (279–299, 300–368,
     * 618–737, 858–977), so these constants must keep their order and count, or the dialog shows
     * other systems.
     */
    public static enum ProjectedCoordinateSystem{
      Adindan_UTM_zone_37N(20137),
      Adindan_UTM_zone_38N(20138),
      AGD66_AMG_zone_48(20248),
      AGD66_AMG_zone_49(20249),
      AGD66_AMG_zone_50(20250),
      AGD66_AMG_zone_51(20251),
      AGD66_AMG_zone_52(20252),
      AGD66_AMG_zone_53(20253),
      AGD66_AMG_zone_54(20254),
      AGD66_AMG_zone_55(20255),
      AGD66_AMG_zone_56(20256),
      AGD66_AMG_zone_57(20257),
      AGD66_AMG_zone_58(20258),
      AGD84_AMG_zone_48(20348),
      AGD84_AMG_zone_49(20349),
      AGD84_AMG_zone_50(20350),
      AGD84_AMG_zone_51(20351),
      AGD84_AMG_zone_52(20352),
      AGD84_AMG_zone_53(20353),
      AGD84_AMG_zone_54(20354),
      AGD84_AMG_zone_55(20355),
      AGD84_AMG_zone_56(20356),
      AGD84_AMG_zone_57(20357),
      AGD84_AMG_zone_58(20358),
      Ain_el_Abd_UTM_zone_37N(20437),
      Ain_el_Abd_UTM_zone_38N(20438),
      Ain_el_Abd_UTM_zone_39N(20439),
      Ain_el_Abd_Bahrain_Grid(20499),
      Afgooye_UTM_zone_38N(20538),
      Afgooye_UTM_zone_39N(20539),
      Lisbon_Portugese_Grid(20700),
      Aratu_UTM_zone_22S(20822),
      Aratu_UTM_zone_23S(20823),
      Aratu_UTM_zone_24S(20824),
      Arc_1950_Lo13(20973),
      Arc_1950_Lo15(20975),
      Arc_1950_Lo17(20977),
      Arc_1950_Lo19(20979),
      Arc_1950_Lo21(20981),
      Arc_1950_Lo23(20983),
      Arc_1950_Lo25(20985),
      Arc_1950_Lo27(20987),
      Arc_1950_Lo29(20989),
      Arc_1950_Lo31(20991),
      Arc_1950_Lo33(20993),
      Arc_1950_Lo35(20995),
      Batavia_NEIEZ(21100),
      Batavia_UTM_zone_48S(21148),
      Batavia_UTM_zone_49S(21149),
      Batavia_UTM_zone_50S(21150),
      Beijing_Gauss_zone_13(21413),
      Beijing_Gauss_zone_14(21414),
      Beijing_Gauss_zone_15(21415),
      Beijing_Gauss_zone_16(21416),
      Beijing_Gauss_zone_17(21417),
      Beijing_Gauss_zone_18(21418),
      Beijing_Gauss_zone_19(21419),
      Beijing_Gauss_zone_20(21420),
      Beijing_Gauss_zone_21(21421),
      Beijing_Gauss_zone_22(21422),
      Beijing_Gauss_zone_23(21423),
      Beijing_Gauss_13N(21473),
      Beijing_Gauss_14N(21474),
      Beijing_Gauss_15N(21475),
      Beijing_Gauss_16N(21476),
      Beijing_Gauss_17N(21477),
      Beijing_Gauss_18N(21478),
      Beijing_Gauss_19N(21479),
      Beijing_Gauss_20N(21480),
      Beijing_Gauss_21N(21481),
      Beijing_Gauss_22N(21482),
      Beijing_Gauss_23N(21483),
      Belge_Lambert_50(21500),
      Bern_1898_Swiss_Old(21790),
      Bogota_UTM_zone_17N(21817),
      Bogota_UTM_zone_18N(21818),
      Bogota_Colombia_3W(21891),
      Bogota_Colombia_Bogota(21892),
      Bogota_Colombia_3E(21893),
      Bogota_Colombia_6E(21894),
      Camacupa_UTM_32S(22032),
      Camacupa_UTM_33S(22033),
      C_Inchauspe_Argentina_1(22191),
      C_Inchauspe_Argentina_2(22192),
      C_Inchauspe_Argentina_3(22193),
      C_Inchauspe_Argentina_4(22194),
      C_Inchauspe_Argentina_5(22195),
      C_Inchauspe_Argentina_6(22196),
      C_Inchauspe_Argentina_7(22197),
      Carthage_UTM_zone_32N(22332),
      Carthage_Nord_Tunisie(22391),
      Carthage_Sud_Tunisie(22392),
      Corrego_Alegre_UTM_23S(22523),
      Corrego_Alegre_UTM_24S(22524),
      Douala_UTM_zone_32N(22832),
      Egypt_1907_Red_Belt(22992),
      Egypt_1907_Purple_Belt(22993),
      Egypt_1907_Ext_Purple(22994),
      ED50_UTM_zone_28N(23028),
      ED50_UTM_zone_29N(23029),
      ED50_UTM_zone_30N(23030),
      ED50_UTM_zone_31N(23031),
      ED50_UTM_zone_32N(23032),
      ED50_UTM_zone_33N(23033),
      ED50_UTM_zone_34N(23034),
      ED50_UTM_zone_35N(23035),
      ED50_UTM_zone_36N(23036),
      ED50_UTM_zone_37N(23037),
      ED50_UTM_zone_38N(23038),
      Fahud_UTM_zone_39N(23239),
      Fahud_UTM_zone_40N(23240),
      Garoua_UTM_zone_33N(23433),
      ID74_UTM_zone_46N(23846),
      ID74_UTM_zone_47N(23847),
      ID74_UTM_zone_48N(23848),
      ID74_UTM_zone_49N(23849),
      ID74_UTM_zone_50N(23850),
      ID74_UTM_zone_51N(23851),
      ID74_UTM_zone_52N(23852),
      ID74_UTM_zone_53N(23853),
      ID74_UTM_zone_46S(23886),
      ID74_UTM_zone_47S(23887),
      ID74_UTM_zone_48S(23888),
      ID74_UTM_zone_49S(23889),
      ID74_UTM_zone_50S(23890),
      ID74_UTM_zone_51S(23891),
      ID74_UTM_zone_52S(23892),
      ID74_UTM_zone_53S(23893),
      ID74_UTM_zone_54S(23894),
      Indian_1954_UTM_47N(23947),
      Indian_1954_UTM_48N(23948),
      Indian_1975_UTM_47N(24047),
      Indian_1975_UTM_48N(24048),
      Jamaica_1875_Old_Grid(24100),
      JAD69_Jamaica_Grid(24200),
      Kalianpur_India_0(24370),
      Kalianpur_India_I(24371),
      Kalianpur_India_IIa(24372),
      Kalianpur_India_IIIa(24373),
      Kalianpur_India_IVa(24374),
      Kalianpur_India_IIb(24382),
      Kalianpur_India_IIIb(24383),
      Kalianpur_India_IVb(24384),
      Kertau_Singapore_Grid(24500),
      Kertau_UTM_zone_47N(24547),
      Kertau_UTM_zone_48N(24548),
      La_Canoa_UTM_zone_20N(24720),
      La_Canoa_UTM_zone_21N(24721),
      PSAD56_UTM_zone_18N(24818),
      PSAD56_UTM_zone_19N(24819),
      PSAD56_UTM_zone_20N(24820),
      PSAD56_UTM_zone_21N(24821),
      PSAD56_UTM_zone_17S(24877),
      PSAD56_UTM_zone_18S(24878),
      PSAD56_UTM_zone_19S(24879),
      PSAD56_UTM_zone_20S(24880),
      PSAD56_Peru_west_zone(24891),
      PSAD56_Peru_central(24892),
      PSAD56_Peru_east_zone(24893),
      Leigon_Ghana_Grid(25000),
      Lome_UTM_zone_31N(25231),
      Luzon_Philippines_I(25391),
      Luzon_Philippines_II(25392),
      Luzon_Philippines_III(25393),
      Luzon_Philippines_IV(25394),
      Luzon_Philippines_V(25395),
      Makassar_NEIEZ(25700),
      Malongo_1987_UTM_32S(25932),
      Merchich_Nord_Maroc(26191),
      Merchich_Sud_Maroc(26192),
      Merchich_Sahara(26193),
      Massawa_UTM_zone_37N(26237),
      Minna_UTM_zone_31N(26331),
      Minna_UTM_zone_32N(26332),
      Minna_Nigeria_West(26391),
      Minna_Nigeria_Mid_Belt(26392),
      Minna_Nigeria_East(26393),
      Mhast_UTM_zone_32S(26432),
      Monte_Mario_Italy_1(26591),
      Monte_Mario_Italy_2(26592),
      M_poraloko_UTM_32N(26632),
      M_poraloko_UTM_32S(26692),
      NAD27_UTM_zone_3N(26703),
      NAD27_UTM_zone_4N(26704),
      NAD27_UTM_zone_5N(26705),
      NAD27_UTM_zone_6N(26706),
      NAD27_UTM_zone_7N(26707),
      NAD27_UTM_zone_8N(26708),
      NAD27_UTM_zone_9N(26709),
      NAD27_UTM_zone_10N(26710),
      NAD27_UTM_zone_11N(26711),
      NAD27_UTM_zone_12N(26712),
      NAD27_UTM_zone_13N(26713),
      NAD27_UTM_zone_14N(26714),
      NAD27_UTM_zone_15N(26715),
      NAD27_UTM_zone_16N(26716),
      NAD27_UTM_zone_17N(26717),
      NAD27_UTM_zone_18N(26718),
      NAD27_UTM_zone_19N(26719),
      NAD27_UTM_zone_20N(26720),
      NAD27_UTM_zone_21N(26721),
      NAD27_UTM_zone_22N(26722),
      NAD27_Alabama_East(26729),
      NAD27_Alabama_West(26730),
      NAD27_Alaska_zone_1(26731),
      NAD27_Alaska_zone_2(26732),
      NAD27_Alaska_zone_3(26733),
      NAD27_Alaska_zone_4(26734),
      NAD27_Alaska_zone_5(26735),
      NAD27_Alaska_zone_6(26736),
      NAD27_Alaska_zone_7(26737),
      NAD27_Alaska_zone_8(26738),
      NAD27_Alaska_zone_9(26739),
      NAD27_Alaska_zone_10(26740),
      NAD27_California_I(26741),
      NAD27_California_II(26742),
      NAD27_California_III(26743),
      NAD27_California_IV(26744),
      NAD27_California_V(26745),
      NAD27_California_VI(26746),
      NAD27_California_VII(26747),
      NAD27_Arizona_East(26748),
      NAD27_Arizona_Central(26749),
      NAD27_Arizona_West(26750),
      NAD27_Arkansas_North(26751),
      NAD27_Arkansas_South(26752),
      NAD27_Colorado_North(26753),
      NAD27_Colorado_Central(26754),
      NAD27_Colorado_South(26755),
      NAD27_Connecticut(26756),
      NAD27_Delaware(26757),
      NAD27_Florida_East(26758),
      NAD27_Florida_West(26759),
      NAD27_Florida_North(26760),
      NAD27_Hawaii_zone_1(26761),
      NAD27_Hawaii_zone_2(26762),
      NAD27_Hawaii_zone_3(26763),
      NAD27_Hawaii_zone_4(26764),
      NAD27_Hawaii_zone_5(26765),
      NAD27_Georgia_East(26766),
      NAD27_Georgia_West(26767),
      NAD27_Idaho_East(26768),
      NAD27_Idaho_Central(26769),
      NAD27_Idaho_West(26770),
      NAD27_Illinois_East(26771),
      NAD27_Illinois_West(26772),
      NAD27_Indiana_East(26773),
      /**
       * Several pairs here share a code (26774 through 26777). The lookup keeps the later one,
       * because EnumSet.allOf goes in declaration order and HashMap.put replaces; so get(26774)
       * returns NAD27_Indiana_West, not NAD27_BLM_14N_feet.
       */
      NAD27_BLM_14N_feet(26774),
      NAD27_Indiana_West(26774),
      NAD27_BLM_15N_feet(26775),
      NAD27_Iowa_North(26775),
      NAD27_BLM_16N_feet(26776),
      NAD27_Iowa_South(26776),
      NAD27_BLM_17N_feet(26777),
      NAD27_Kansas_North(26777),
      NAD27_Kansas_South(26778),
      NAD27_Kentucky_North(26779),
      NAD27_Kentucky_South(26780),
      NAD27_Louisiana_North(26781),
      NAD27_Louisiana_South(26782),
      NAD27_Maine_East(26783),
      NAD27_Maine_West(26784),
      NAD27_Maryland(26785),
      NAD27_Massachusetts(26786),
      NAD27_Massachusetts_Is(26787),
      NAD27_Michigan_North(26788),
      NAD27_Michigan_Central(26789),
      NAD27_Michigan_South(26790),
      NAD27_Minnesota_North(26791),
      NAD27_Minnesota_Cent(26792),
      NAD27_Minnesota_South(26793),
      NAD27_Mississippi_East(26794),
      NAD27_Mississippi_West(26795),
      NAD27_Missouri_East(26796),
      NAD27_Missouri_Central(26797),
      NAD27_Missouri_West(26798),
      NAD_Michigan_Michigan_East(26801),
      NAD_Michigan_Michigan_Old_Central(26802),
      NAD_Michigan_Michigan_West(26803),
      NAD83_UTM_zone_3N(26903),
      NAD83_UTM_zone_4N(26904),
      NAD83_UTM_zone_5N(26905),
      NAD83_UTM_zone_6N(26906),
      NAD83_UTM_zone_7N(26907),
      NAD83_UTM_zone_8N(26908),
      NAD83_UTM_zone_9N(26909),
      NAD83_UTM_zone_10N(26910),
      NAD83_UTM_zone_11N(26911),
      NAD83_UTM_zone_12N(26912),
      NAD83_UTM_zone_13N(26913),
      NAD83_UTM_zone_14N(26914),
      NAD83_UTM_zone_15N(26915),
      NAD83_UTM_zone_16N(26916),
      NAD83_UTM_zone_17N(26917),
      NAD83_UTM_zone_18N(26918),
      NAD83_UTM_zone_19N(26919),
      NAD83_UTM_zone_20N(26920),
      NAD83_UTM_zone_21N(26921),
      NAD83_UTM_zone_22N(26922),
      NAD83_UTM_zone_23N(26923),
      NAD83_Alabama_East(26929),
      NAD83_Alabama_West(26930),
      NAD83_Alaska_zone_1(26931),
      NAD83_Alaska_zone_2(26932),
      NAD83_Alaska_zone_3(26933),
      NAD83_Alaska_zone_4(26934),
      NAD83_Alaska_zone_5(26935),
      NAD83_Alaska_zone_6(26936),
      NAD83_Alaska_zone_7(26937),
      NAD83_Alaska_zone_8(26938),
      NAD83_Alaska_zone_9(26939),
      NAD83_Alaska_zone_10(26940),
      NAD83_California_1(26941),
      NAD83_California_2(26942),
      NAD83_California_3(26943),
      NAD83_California_4(26944),
      NAD83_California_5(26945),
      NAD83_California_6(26946),
      NAD83_Arizona_East(26948),
      NAD83_Arizona_Central(26949),
      NAD83_Arizona_West(26950),
      NAD83_Arkansas_North(26951),
      NAD83_Arkansas_South(26952),
      NAD83_Colorado_North(26953),
      NAD83_Colorado_Central(26954),
      NAD83_Colorado_South(26955),
      NAD83_Connecticut(26956),
      NAD83_Delaware(26957),
      NAD83_Florida_East(26958),
      NAD83_Florida_West(26959),
      NAD83_Florida_North(26960),
      NAD83_Hawaii_zone_1(26961),
      NAD83_Hawaii_zone_2(26962),
      NAD83_Hawaii_zone_3(26963),
      NAD83_Hawaii_zone_4(26964),
      NAD83_Hawaii_zone_5(26965),
      NAD83_Georgia_East(26966),
      NAD83_Georgia_West(26967),
      NAD83_Idaho_East(26968),
      NAD83_Idaho_Central(26969),
      NAD83_Idaho_West(26970),
      NAD83_Illinois_East(26971),
      NAD83_Illinois_West(26972),
      NAD83_Indiana_East(26973),
      NAD83_Indiana_West(26974),
      NAD83_Iowa_North(26975),
      NAD83_Iowa_South(26976),
      NAD83_Kansas_North(26977),
      NAD83_Kansas_South(26978),
      NAD83_Kentucky_North(26979),
      NAD83_Kentucky_South(26980),
      NAD83_Louisiana_North(26981),
      NAD83_Louisiana_South(26982),
      NAD83_Maine_East(26983),
      NAD83_Maine_West(26984),
      NAD83_Maryland(26985),
      NAD83_Massachusetts(26986),
      NAD83_Massachusetts_Is(26987),
      NAD83_Michigan_North(26988),
      NAD83_Michigan_Central(26989),
      NAD83_Michigan_South(26990),
      NAD83_Minnesota_North(26991),
      NAD83_Minnesota_Central(26992),
      NAD83_Minnesota_South(26993),
      NAD83_Mississippi_East(26994),
      NAD83_Mississippi_West(26995),
      NAD83_Missouri_East(26996),
      NAD83_Missouri_Central(26997),
      NAD83_Missouri_West(26998),
      Nahrwan_1967_UTM_38N(27038),
      Nahrwan_1967_UTM_39N(27039),
      Nahrwan_1967_UTM_40N(27040),
      Naparima_UTM_20N(27120),
      GD49_NZ_Map_Grid(27200),
      GD49_North_Island_Grid(27291),
      GD49_South_Island_Grid(27292),
      Datum_73_UTM_zone_29N(27429),
      ATF_Nord_de_Guerre(27500),
      NTF_France_I(27581),
      NTF_France_II(27582),
      NTF_France_III(27583),
      NTF_Nord_France(27591),
      NTF_Centre_France(27592),
      NTF_Sud_France(27593),
      British_National_Grid(27700),
      Point_Noire_UTM_32S(28232),
      GDA94_MGA_zone_48(28348),
      GDA94_MGA_zone_49(28349),
      GDA94_MGA_zone_50(28350),
      GDA94_MGA_zone_51(28351),
      GDA94_MGA_zone_52(28352),
      GDA94_MGA_zone_53(28353),
      GDA94_MGA_zone_54(28354),
      GDA94_MGA_zone_55(28355),
      GDA94_MGA_zone_56(28356),
      GDA94_MGA_zone_57(28357),
      GDA94_MGA_zone_58(28358),
      Pulkovo_Gauss_zone_4(28404),
      Pulkovo_Gauss_zone_5(28405),
      Pulkovo_Gauss_zone_6(28406),
      Pulkovo_Gauss_zone_7(28407),
      Pulkovo_Gauss_zone_8(28408),
      Pulkovo_Gauss_zone_9(28409),
      Pulkovo_Gauss_zone_10(28410),
      Pulkovo_Gauss_zone_11(28411),
      Pulkovo_Gauss_zone_12(28412),
      Pulkovo_Gauss_zone_13(28413),
      Pulkovo_Gauss_zone_14(28414),
      Pulkovo_Gauss_zone_15(28415),
      Pulkovo_Gauss_zone_16(28416),
      Pulkovo_Gauss_zone_17(28417),
      Pulkovo_Gauss_zone_18(28418),
      Pulkovo_Gauss_zone_19(28419),
      Pulkovo_Gauss_zone_20(28420),
      Pulkovo_Gauss_zone_21(28421),
      Pulkovo_Gauss_zone_22(28422),
      Pulkovo_Gauss_zone_23(28423),
      Pulkovo_Gauss_zone_24(28424),
      Pulkovo_Gauss_zone_25(28425),
      Pulkovo_Gauss_zone_26(28426),
      Pulkovo_Gauss_zone_27(28427),
      Pulkovo_Gauss_zone_28(28428),
      Pulkovo_Gauss_zone_29(28429),
      Pulkovo_Gauss_zone_30(28430),
      Pulkovo_Gauss_zone_31(28431),
      Pulkovo_Gauss_zone_32(28432),
      Pulkovo_Gauss_4N(28464),
      Pulkovo_Gauss_5N(28465),
      Pulkovo_Gauss_6N(28466),
      Pulkovo_Gauss_7N(28467),
      Pulkovo_Gauss_8N(28468),
      Pulkovo_Gauss_9N(28469),
      Pulkovo_Gauss_10N(28470),
      Pulkovo_Gauss_11N(28471),
      Pulkovo_Gauss_12N(28472),
      Pulkovo_Gauss_13N(28473),
      Pulkovo_Gauss_14N(28474),
      Pulkovo_Gauss_15N(28475),
      Pulkovo_Gauss_16N(28476),
      Pulkovo_Gauss_17N(28477),
      Pulkovo_Gauss_18N(28478),
      Pulkovo_Gauss_19N(28479),
      Pulkovo_Gauss_20N(28480),
      Pulkovo_Gauss_21N(28481),
      Pulkovo_Gauss_22N(28482),
      Pulkovo_Gauss_23N(28483),
      Pulkovo_Gauss_24N(28484),
      Pulkovo_Gauss_25N(28485),
      Pulkovo_Gauss_26N(28486),
      Pulkovo_Gauss_27N(28487),
      Pulkovo_Gauss_28N(28488),
      Pulkovo_Gauss_29N(28489),
      Pulkovo_Gauss_30N(28490),
      Pulkovo_Gauss_31N(28491),
      Pulkovo_Gauss_32N(28492),
      Qatar_National_Grid(28600),
      RD_Netherlands_Old(28991),
      RD_Netherlands_New(28992),
      SAD69_UTM_zone_18N(29118),
      SAD69_UTM_zone_19N(29119),
      SAD69_UTM_zone_20N(29120),
      SAD69_UTM_zone_21N(29121),
      SAD69_UTM_zone_22N(29122),
      SAD69_UTM_zone_17S(29177),
      SAD69_UTM_zone_18S(29178),
      SAD69_UTM_zone_19S(29179),
      SAD69_UTM_zone_20S(29180),
      SAD69_UTM_zone_21S(29181),
      SAD69_UTM_zone_22S(29182),
      SAD69_UTM_zone_23S(29183),
      SAD69_UTM_zone_24S(29184),
      SAD69_UTM_zone_25S(29185),
      Sapper_Hill_UTM_20S(29220),
      Sapper_Hill_UTM_21S(29221),
      Schwarzeck_UTM_33S(29333),
      Sudan_UTM_zone_35N(29635),
      Sudan_UTM_zone_36N(29636),
      Tananarive_Laborde(29700),
      Tananarive_UTM_38S(29738),
      Tananarive_UTM_39S(29739),
      Timbalai_1948_Borneo(29800),
      Timbalai_1948_UTM_49N(29849),
      Timbalai_1948_UTM_50N(29850),
      TM65_Irish_Nat_Grid(29900),
      Trinidad_1903_Trinidad(30200),
      TC_1948_UTM_zone_39N(30339),
      TC_1948_UTM_zone_40N(30340),
      Voirol_N_Algerie_ancient(30491),
      Voirol_S_Algerie_ancient(30492),
      Voirol_Unifie_N_Algerie(30591),
      Voirol_Unifie_S_Algerie(30592),
      Bern_1938_Swiss_New(30600),
      Nord_Sahara_UTM_29N(30729),
      Nord_Sahara_UTM_30N(30730),
      Nord_Sahara_UTM_31N(30731),
      Nord_Sahara_UTM_32N(30732),
      Yoff_UTM_zone_28N(31028),
      Zanderij_UTM_zone_21N(31121),
      MGI_Austria_West(31291),
      MGI_Austria_Central(31292),
      MGI_Austria_East(31293),
      Belge_Lambert_72(31300),
      DHDN_Germany_zone_1(31491),
      DHDN_Germany_zone_2(31492),
      DHDN_Germany_zone_3(31493),
      DHDN_Germany_zone_4(31494),
      DHDN_Germany_zone_5(31495),
      NAD27_Montana_North(32001),
      NAD27_Montana_Central(32002),
      NAD27_Montana_South(32003),
      NAD27_Nebraska_North(32005),
      NAD27_Nebraska_South(32006),
      NAD27_Nevada_East(32007),
      NAD27_Nevada_Central(32008),
      NAD27_Nevada_West(32009),
      NAD27_New_Hampshire(32010),
      NAD27_New_Jersey(32011),
      NAD27_New_Mexico_East(32012),
      NAD27_New_Mexico_Cent(32013),
      NAD27_New_Mexico_West(32014),
      NAD27_New_York_East(32015),
      NAD27_New_York_Central(32016),
      NAD27_New_York_West(32017),
      NAD27_New_York_Long_Is(32018),
      NAD27_North_Carolina(32019),
      NAD27_North_Dakota_N(32020),
      NAD27_North_Dakota_S(32021),
      NAD27_Ohio_North(32022),
      NAD27_Ohio_South(32023),
      NAD27_Oklahoma_North(32024),
      NAD27_Oklahoma_South(32025),
      NAD27_Oregon_North(32026),
      NAD27_Oregon_South(32027),
      NAD27_Pennsylvania_N(32028),
      NAD27_Pennsylvania_S(32029),
      NAD27_Rhode_Island(32030),
      NAD27_South_Carolina_N(32031),
      NAD27_South_Carolina_S(32033),
      NAD27_South_Dakota_N(32034),
      NAD27_South_Dakota_S(32035),
      NAD27_Tennessee(32036),
      NAD27_Texas_North(32037),
      NAD27_Texas_North_Cen(32038),
      NAD27_Texas_Central(32039),
      NAD27_Texas_South_Cen(32040),
      NAD27_Texas_South(32041),
      NAD27_Utah_North(32042),
      NAD27_Utah_Central(32043),
      NAD27_Utah_South(32044),
      NAD27_Vermont(32045),
      NAD27_Virginia_North(32046),
      NAD27_Virginia_South(32047),
      NAD27_Washington_North(32048),
      NAD27_Washington_South(32049),
      NAD27_West_Virginia_N(32050),
      NAD27_West_Virginia_S(32051),
      NAD27_Wisconsin_North(32052),
      NAD27_Wisconsin_Cen(32053),
      NAD27_Wisconsin_South(32054),
      NAD27_Wyoming_East(32055),
      NAD27_Wyoming_E_Cen(32056),
      NAD27_Wyoming_W_Cen(32057),
      NAD27_Wyoming_West(32058),
      NAD27_Puerto_Rico(32059),
      NAD27_St_Croix(32060),
      NAD83_Montana(32100),
      NAD83_Nebraska(32104),
      NAD83_Nevada_East(32107),
      NAD83_Nevada_Central(32108),
      NAD83_Nevada_West(32109),
      NAD83_New_Hampshire(32110),
      NAD83_New_Jersey(32111),
      NAD83_New_Mexico_East(32112),
      NAD83_New_Mexico_Central(32113),
      NAD83_New_Mexico_West(32114),
      NAD83_New_York_East(32115),
      NAD83_New_York_Central(32116),
      NAD83_New_York_West(32117),
      NAD83_New_York_Long_Is(32118),
      NAD83_North_Carolina(32119),
      NAD83_North_Dakota_N(32120),
      NAD83_North_Dakota_S(32121),
      NAD83_Ohio_North(32122),
      NAD83_Ohio_South(32123),
      NAD83_Oklahoma_North(32124),
      NAD83_Oklahoma_South(32125),
      NAD83_Oregon_North(32126),
      NAD83_Oregon_South(32127),
      NAD83_Pennsylvania_N(32128),
      NAD83_Pennsylvania_S(32129),
      NAD83_Rhode_Island(32130),
      NAD83_South_Carolina(32133),
      NAD83_South_Dakota_N(32134),
      NAD83_South_Dakota_S(32135),
      NAD83_Tennessee(32136),
      NAD83_Texas_North(32137),
      NAD83_Texas_North_Cen(32138),
      NAD83_Texas_Central(32139),
      NAD83_Texas_South_Cen(32140),
      NAD83_Texas_South(32141),
      NAD83_Utah_North(32142),
      NAD83_Utah_Central(32143),
      NAD83_Utah_South(32144),
      NAD83_Vermont(32145),
      NAD83_Virginia_North(32146),
      NAD83_Virginia_South(32147),
      NAD83_Washington_North(32148),
      NAD83_Washington_South(32149),
      NAD83_West_Virginia_N(32150),
      NAD83_West_Virginia_S(32151),
      NAD83_Wisconsin_North(32152),
      NAD83_Wisconsin_Cen(32153),
      NAD83_Wisconsin_South(32154),
      NAD83_Wyoming_East(32155),
      NAD83_Wyoming_E_Cen(32156),
      NAD83_Wyoming_W_Cen(32157),
      NAD83_Wyoming_West(32158),
      NAD83_Puerto_Rico_Virgin_Is(32161),
      WGS72_UTM_zone_1N(32201),
      WGS72_UTM_zone_2N(32202),
      WGS72_UTM_zone_3N(32203),
      WGS72_UTM_zone_4N(32204),
      WGS72_UTM_zone_5N(32205),
      WGS72_UTM_zone_6N(32206),
      WGS72_UTM_zone_7N(32207),
      WGS72_UTM_zone_8N(32208),
      WGS72_UTM_zone_9N(32209),
      WGS72_UTM_zone_10N(32210),
      WGS72_UTM_zone_11N(32211),
      WGS72_UTM_zone_12N(32212),
      WGS72_UTM_zone_13N(32213),
      WGS72_UTM_zone_14N(32214),
      WGS72_UTM_zone_15N(32215),
      WGS72_UTM_zone_16N(32216),
      WGS72_UTM_zone_17N(32217),
      WGS72_UTM_zone_18N(32218),
      WGS72_UTM_zone_19N(32219),
      WGS72_UTM_zone_20N(32220),
      WGS72_UTM_zone_21N(32221),
      WGS72_UTM_zone_22N(32222),
      WGS72_UTM_zone_23N(32223),
      WGS72_UTM_zone_24N(32224),
      WGS72_UTM_zone_25N(32225),
      WGS72_UTM_zone_26N(32226),
      WGS72_UTM_zone_27N(32227),
      WGS72_UTM_zone_28N(32228),
      WGS72_UTM_zone_29N(32229),
      WGS72_UTM_zone_30N(32230),
      WGS72_UTM_zone_31N(32231),
      WGS72_UTM_zone_32N(32232),
      WGS72_UTM_zone_33N(32233),
      WGS72_UTM_zone_34N(32234),
      WGS72_UTM_zone_35N(32235),
      WGS72_UTM_zone_36N(32236),
      WGS72_UTM_zone_37N(32237),
      WGS72_UTM_zone_38N(32238),
      WGS72_UTM_zone_39N(32239),
      WGS72_UTM_zone_40N(32240),
      WGS72_UTM_zone_41N(32241),
      WGS72_UTM_zone_42N(32242),
      WGS72_UTM_zone_43N(32243),
      WGS72_UTM_zone_44N(32244),
      WGS72_UTM_zone_45N(32245),
      WGS72_UTM_zone_46N(32246),
      WGS72_UTM_zone_47N(32247),
      WGS72_UTM_zone_48N(32248),
      WGS72_UTM_zone_49N(32249),
      WGS72_UTM_zone_50N(32250),
      WGS72_UTM_zone_51N(32251),
      WGS72_UTM_zone_52N(32252),
      WGS72_UTM_zone_53N(32253),
      WGS72_UTM_zone_54N(32254),
      WGS72_UTM_zone_55N(32255),
      WGS72_UTM_zone_56N(32256),
      WGS72_UTM_zone_57N(32257),
      WGS72_UTM_zone_58N(32258),
      WGS72_UTM_zone_59N(32259),
      WGS72_UTM_zone_60N(32260),
      WGS72_UTM_zone_1S(32301),
      WGS72_UTM_zone_2S(32302),
      WGS72_UTM_zone_3S(32303),
      WGS72_UTM_zone_4S(32304),
      WGS72_UTM_zone_5S(32305),
      WGS72_UTM_zone_6S(32306),
      WGS72_UTM_zone_7S(32307),
      WGS72_UTM_zone_8S(32308),
      WGS72_UTM_zone_9S(32309),
      WGS72_UTM_zone_10S(32310),
      WGS72_UTM_zone_11S(32311),
      WGS72_UTM_zone_12S(32312),
      WGS72_UTM_zone_13S(32313),
      WGS72_UTM_zone_14S(32314),
      WGS72_UTM_zone_15S(32315),
      WGS72_UTM_zone_16S(32316),
      WGS72_UTM_zone_17S(32317),
      WGS72_UTM_zone_18S(32318),
      WGS72_UTM_zone_19S(32319),
      WGS72_UTM_zone_20S(32320),
      WGS72_UTM_zone_21S(32321),
      WGS72_UTM_zone_22S(32322),
      WGS72_UTM_zone_23S(32323),
      WGS72_UTM_zone_24S(32324),
      WGS72_UTM_zone_25S(32325),
      WGS72_UTM_zone_26S(32326),
      WGS72_UTM_zone_27S(32327),
      WGS72_UTM_zone_28S(32328),
      WGS72_UTM_zone_29S(32329),
      WGS72_UTM_zone_30S(32330),
      WGS72_UTM_zone_31S(32331),
      WGS72_UTM_zone_32S(32332),
      WGS72_UTM_zone_33S(32333),
      WGS72_UTM_zone_34S(32334),
      WGS72_UTM_zone_35S(32335),
      WGS72_UTM_zone_36S(32336),
      WGS72_UTM_zone_37S(32337),
      WGS72_UTM_zone_38S(32338),
      WGS72_UTM_zone_39S(32339),
      WGS72_UTM_zone_40S(32340),
      WGS72_UTM_zone_41S(32341),
      WGS72_UTM_zone_42S(32342),
      WGS72_UTM_zone_43S(32343),
      WGS72_UTM_zone_44S(32344),
      WGS72_UTM_zone_45S(32345),
      WGS72_UTM_zone_46S(32346),
      WGS72_UTM_zone_47S(32347),
      WGS72_UTM_zone_48S(32348),
      WGS72_UTM_zone_49S(32349),
      WGS72_UTM_zone_50S(32350),
      WGS72_UTM_zone_51S(32351),
      WGS72_UTM_zone_52S(32352),
      WGS72_UTM_zone_53S(32353),
      WGS72_UTM_zone_54S(32354),
      WGS72_UTM_zone_55S(32355),
      WGS72_UTM_zone_56S(32356),
      WGS72_UTM_zone_57S(32357),
      WGS72_UTM_zone_58S(32358),
      WGS72_UTM_zone_59S(32359),
      WGS72_UTM_zone_60S(32360),
      WGS72BE_UTM_zone_1N(32401),
      WGS72BE_UTM_zone_2N(32402),
      WGS72BE_UTM_zone_3N(32403),
      WGS72BE_UTM_zone_4N(32404),
      WGS72BE_UTM_zone_5N(32405),
      WGS72BE_UTM_zone_6N(32406),
      WGS72BE_UTM_zone_7N(32407),
      WGS72BE_UTM_zone_8N(32408),
      WGS72BE_UTM_zone_9N(32409),
      WGS72BE_UTM_zone_10N(32410),
      WGS72BE_UTM_zone_11N(32411),
      WGS72BE_UTM_zone_12N(32412),
      WGS72BE_UTM_zone_13N(32413),
      WGS72BE_UTM_zone_14N(32414),
      WGS72BE_UTM_zone_15N(32415),
      WGS72BE_UTM_zone_16N(32416),
      WGS72BE_UTM_zone_17N(32417),
      WGS72BE_UTM_zone_18N(32418),
      WGS72BE_UTM_zone_19N(32419),
      WGS72BE_UTM_zone_20N(32420),
      WGS72BE_UTM_zone_21N(32421),
      WGS72BE_UTM_zone_22N(32422),
      WGS72BE_UTM_zone_23N(32423),
      WGS72BE_UTM_zone_24N(32424),
      WGS72BE_UTM_zone_25N(32425),
      WGS72BE_UTM_zone_26N(32426),
      WGS72BE_UTM_zone_27N(32427),
      WGS72BE_UTM_zone_28N(32428),
      WGS72BE_UTM_zone_29N(32429),
      WGS72BE_UTM_zone_30N(32430),
      WGS72BE_UTM_zone_31N(32431),
      WGS72BE_UTM_zone_32N(32432),
      WGS72BE_UTM_zone_33N(32433),
      WGS72BE_UTM_zone_34N(32434),
      WGS72BE_UTM_zone_35N(32435),
      WGS72BE_UTM_zone_36N(32436),
      WGS72BE_UTM_zone_37N(32437),
      WGS72BE_UTM_zone_38N(32438),
      WGS72BE_UTM_zone_39N(32439),
      WGS72BE_UTM_zone_40N(32440),
      WGS72BE_UTM_zone_41N(32441),
      WGS72BE_UTM_zone_42N(32442),
      WGS72BE_UTM_zone_43N(32443),
      WGS72BE_UTM_zone_44N(32444),
      WGS72BE_UTM_zone_45N(32445),
      WGS72BE_UTM_zone_46N(32446),
      WGS72BE_UTM_zone_47N(32447),
      WGS72BE_UTM_zone_48N(32448),
      WGS72BE_UTM_zone_49N(32449),
      WGS72BE_UTM_zone_50N(32450),
      WGS72BE_UTM_zone_51N(32451),
      WGS72BE_UTM_zone_52N(32452),
      WGS72BE_UTM_zone_53N(32453),
      WGS72BE_UTM_zone_54N(32454),
      WGS72BE_UTM_zone_55N(32455),
      WGS72BE_UTM_zone_56N(32456),
      WGS72BE_UTM_zone_57N(32457),
      WGS72BE_UTM_zone_58N(32458),
      WGS72BE_UTM_zone_59N(32459),
      WGS72BE_UTM_zone_60N(32460),
      WGS72BE_UTM_zone_1S(32501),
      WGS72BE_UTM_zone_2S(32502),
      WGS72BE_UTM_zone_3S(32503),
      WGS72BE_UTM_zone_4S(32504),
      WGS72BE_UTM_zone_5S(32505),
      WGS72BE_UTM_zone_6S(32506),
      WGS72BE_UTM_zone_7S(32507),
      WGS72BE_UTM_zone_8S(32508),
      WGS72BE_UTM_zone_9S(32509),
      WGS72BE_UTM_zone_10S(32510),
      WGS72BE_UTM_zone_11S(32511),
      WGS72BE_UTM_zone_12S(32512),
      WGS72BE_UTM_zone_13S(32513),
      WGS72BE_UTM_zone_14S(32514),
      WGS72BE_UTM_zone_15S(32515),
      WGS72BE_UTM_zone_16S(32516),
      WGS72BE_UTM_zone_17S(32517),
      WGS72BE_UTM_zone_18S(32518),
      WGS72BE_UTM_zone_19S(32519),
      WGS72BE_UTM_zone_20S(32520),
      WGS72BE_UTM_zone_21S(32521),
      WGS72BE_UTM_zone_22S(32522),
      WGS72BE_UTM_zone_23S(32523),
      WGS72BE_UTM_zone_24S(32524),
      WGS72BE_UTM_zone_25S(32525),
      WGS72BE_UTM_zone_26S(32526),
      WGS72BE_UTM_zone_27S(32527),
      WGS72BE_UTM_zone_28S(32528),
      WGS72BE_UTM_zone_29S(32529),
      WGS72BE_UTM_zone_30S(32530),
      WGS72BE_UTM_zone_31S(32531),
      WGS72BE_UTM_zone_32S(32532),
      WGS72BE_UTM_zone_33S(32533),
      WGS72BE_UTM_zone_34S(32534),
      WGS72BE_UTM_zone_35S(32535),
      WGS72BE_UTM_zone_36S(32536),
      WGS72BE_UTM_zone_37S(32537),
      WGS72BE_UTM_zone_38S(32538),
      WGS72BE_UTM_zone_39S(32539),
      WGS72BE_UTM_zone_40S(32540),
      WGS72BE_UTM_zone_41S(32541),
      WGS72BE_UTM_zone_42S(32542),
      WGS72BE_UTM_zone_43S(32543),
      WGS72BE_UTM_zone_44S(32544),
      WGS72BE_UTM_zone_45S(32545),
      WGS72BE_UTM_zone_46S(32546),
      WGS72BE_UTM_zone_47S(32547),
      WGS72BE_UTM_zone_48S(32548),
      WGS72BE_UTM_zone_49S(32549),
      WGS72BE_UTM_zone_50S(32550),
      WGS72BE_UTM_zone_51S(32551),
      WGS72BE_UTM_zone_52S(32552),
      WGS72BE_UTM_zone_53S(32553),
      WGS72BE_UTM_zone_54S(32554),
      WGS72BE_UTM_zone_55S(32555),
      WGS72BE_UTM_zone_56S(32556),
      WGS72BE_UTM_zone_57S(32557),
      WGS72BE_UTM_zone_58S(32558),
      WGS72BE_UTM_zone_59S(32559),
      WGS72BE_UTM_zone_60S(32560),
      WGS84_UTM_zone_1N(32601),
      WGS84_UTM_zone_2N(32602),
      WGS84_UTM_zone_3N(32603),
      WGS84_UTM_zone_4N(32604),
      WGS84_UTM_zone_5N(32605),
      WGS84_UTM_zone_6N(32606),
      WGS84_UTM_zone_7N(32607),
      WGS84_UTM_zone_8N(32608),
      WGS84_UTM_zone_9N(32609),
      WGS84_UTM_zone_10N(32610),
      WGS84_UTM_zone_11N(32611),
      WGS84_UTM_zone_12N(32612),
      WGS84_UTM_zone_13N(32613),
      WGS84_UTM_zone_14N(32614),
      WGS84_UTM_zone_15N(32615),
      WGS84_UTM_zone_16N(32616),
      WGS84_UTM_zone_17N(32617),
      WGS84_UTM_zone_18N(32618),
      WGS84_UTM_zone_19N(32619),
      WGS84_UTM_zone_20N(32620),
      WGS84_UTM_zone_21N(32621),
      WGS84_UTM_zone_22N(32622),
      WGS84_UTM_zone_23N(32623),
      WGS84_UTM_zone_24N(32624),
      WGS84_UTM_zone_25N(32625),
      WGS84_UTM_zone_26N(32626),
      WGS84_UTM_zone_27N(32627),
      WGS84_UTM_zone_28N(32628),
      WGS84_UTM_zone_29N(32629),
      WGS84_UTM_zone_30N(32630),
      WGS84_UTM_zone_31N(32631),
      WGS84_UTM_zone_32N(32632),
      WGS84_UTM_zone_33N(32633),
      WGS84_UTM_zone_34N(32634),
      WGS84_UTM_zone_35N(32635),
      WGS84_UTM_zone_36N(32636),
      WGS84_UTM_zone_37N(32637),
      WGS84_UTM_zone_38N(32638),
      WGS84_UTM_zone_39N(32639),
      WGS84_UTM_zone_40N(32640),
      WGS84_UTM_zone_41N(32641),
      WGS84_UTM_zone_42N(32642),
      WGS84_UTM_zone_43N(32643),
      WGS84_UTM_zone_44N(32644),
      WGS84_UTM_zone_45N(32645),
      WGS84_UTM_zone_46N(32646),
      WGS84_UTM_zone_47N(32647),
      WGS84_UTM_zone_48N(32648),
      WGS84_UTM_zone_49N(32649),
      WGS84_UTM_zone_50N(32650),
      WGS84_UTM_zone_51N(32651),
      WGS84_UTM_zone_52N(32652),
      WGS84_UTM_zone_53N(32653),
      WGS84_UTM_zone_54N(32654),
      WGS84_UTM_zone_55N(32655),
      WGS84_UTM_zone_56N(32656),
      WGS84_UTM_zone_57N(32657),
      WGS84_UTM_zone_58N(32658),
      WGS84_UTM_zone_59N(32659),
      WGS84_UTM_zone_60N(32660),
      WGS84_UTM_zone_1S(32701),
      WGS84_UTM_zone_2S(32702),
      WGS84_UTM_zone_3S(32703),
      WGS84_UTM_zone_4S(32704),
      WGS84_UTM_zone_5S(32705),
      WGS84_UTM_zone_6S(32706),
      WGS84_UTM_zone_7S(32707),
      WGS84_UTM_zone_8S(32708),
      WGS84_UTM_zone_9S(32709),
      WGS84_UTM_zone_10S(32710),
      WGS84_UTM_zone_11S(32711),
      WGS84_UTM_zone_12S(32712),
      WGS84_UTM_zone_13S(32713),
      WGS84_UTM_zone_14S(32714),
      WGS84_UTM_zone_15S(32715),
      WGS84_UTM_zone_16S(32716),
      WGS84_UTM_zone_17S(32717),
      WGS84_UTM_zone_18S(32718),
      WGS84_UTM_zone_19S(32719),
      WGS84_UTM_zone_20S(32720),
      WGS84_UTM_zone_21S(32721),
      WGS84_UTM_zone_22S(32722),
      WGS84_UTM_zone_23S(32723),
      WGS84_UTM_zone_24S(32724),
      WGS84_UTM_zone_25S(32725),
      WGS84_UTM_zone_26S(32726),
      WGS84_UTM_zone_27S(32727),
      WGS84_UTM_zone_28S(32728),
      WGS84_UTM_zone_29S(32729),
      WGS84_UTM_zone_30S(32730),
      WGS84_UTM_zone_31S(32731),
      WGS84_UTM_zone_32S(32732),
      WGS84_UTM_zone_33S(32733),
      WGS84_UTM_zone_34S(32734),
      WGS84_UTM_zone_35S(32735),
      WGS84_UTM_zone_36S(32736),
      WGS84_UTM_zone_37S(32737),
      WGS84_UTM_zone_38S(32738),
      WGS84_UTM_zone_39S(32739),
      WGS84_UTM_zone_40S(32740),
      WGS84_UTM_zone_41S(32741),
      WGS84_UTM_zone_42S(32742),
      WGS84_UTM_zone_43S(32743),
      WGS84_UTM_zone_44S(32744),
      WGS84_UTM_zone_45S(32745),
      WGS84_UTM_zone_46S(32746),
      WGS84_UTM_zone_47S(32747),
      WGS84_UTM_zone_48S(32748),
      WGS84_UTM_zone_49S(32749),
      WGS84_UTM_zone_50S(32750),
      WGS84_UTM_zone_51S(32751),
      WGS84_UTM_zone_52S(32752),
      WGS84_UTM_zone_53S(32753),
      WGS84_UTM_zone_54S(32754),
      WGS84_UTM_zone_55S(32755),
      WGS84_UTM_zone_56S(32756),
      WGS84_UTM_zone_57S(32757),
      WGS84_UTM_zone_58S(32758),
      WGS84_UTM_zone_59S(32759),
      WGS84_UTM_zone_60S(32760);

      /**
       * Where two constants share a code, the put for the later constant overwrites the earlier
       * one, so the earlier constant can still be set directly but never comes back from get.
       */
      private static final Map<Integer,ProjectedCoordinateSystem> lookup
      = new HashMap<Integer,ProjectedCoordinateSystem>();
      static {
        for(ProjectedCoordinateSystem s : EnumSet.allOf(ProjectedCoordinateSystem.class))
          lookup.put(s.getCode(), s);
      }      
      
      private int code;

      ProjectedCoordinateSystem(int code){
        this.code=code;
      }
      
      public int getCode(){
        return code;
      }

      public static ProjectedCoordinateSystem get(int code){
        return lookup.get(code); 
      }
    }      


    /**
     * GeoKey 3074 codes. A user-defined code in the parameter key range has no constant, so
     * setProjection stores null for it.
     */
    public static enum Projection{
      //Users can define their own formulations by using codes (generally a user
      //will want to specify 32767) from the projection parameter key ranges.
      Alabama_CS27_East(10101),
      Alabama_CS27_West(10102),
      Alabama_CS83_East(10131),
      Alabama_CS83_West(10132),
      Arizona_Coordinate_System_east(10201),
      Arizona_Coordinate_System_Central(10202),
      Arizona_Coordinate_System_west(10203),
      Arizona_CS83_east(10231),
      Arizona_CS83_Central(10232),
      Arizona_CS83_west(10233),
      Arkansas_CS27_North(10301),
      Arkansas_CS27_South(10302),
      Arkansas_CS83_North(10331),
      Arkansas_CS83_South(10332),
      California_CS27_I(10401),
      California_CS27_II(10402),
      California_CS27_III(10403),
      California_CS27_IV(10404),
      California_CS27_V(10405),
      California_CS27_VI(10406),
      California_CS27_VII(10407),
      California_CS83_1(10431),
      California_CS83_2(10432),
      California_CS83_3(10433),
      California_CS83_4(10434),
      California_CS83_5(10435),
      California_CS83_6(10436),
      Colorado_CS27_North(10501),
      Colorado_CS27_Central(10502),
      Colorado_CS27_South(10503),
      Colorado_CS83_North(10531),
      Colorado_CS83_Central(10532),
      Colorado_CS83_South(10533),
      Connecticut_CS27(10600),
      Connecticut_CS83(10630),
      Delaware_CS27(10700),
      Delaware_CS83(10730),
      Florida_CS27_East(10901),
      Florida_CS27_West(10902),
      Florida_CS27_North(10903),
      Florida_CS83_East(10931),
      Florida_CS83_West(10932),
      Florida_CS83_North(10933),
      Georgia_CS27_East(11001),
      Georgia_CS27_West(11002),
      Georgia_CS83_East(11031),
      Georgia_CS83_West(11032),
      Idaho_CS27_East(11101),
      Idaho_CS27_Central(11102),
      Idaho_CS27_West(11103),
      Idaho_CS83_East(11131),
      Idaho_CS83_Central(11132),
      Idaho_CS83_West(11133),
      Illinois_CS27_East(11201),
      Illinois_CS27_West(11202),
      Illinois_CS83_East(11231),
      Illinois_CS83_West(11232),
      Indiana_CS27_East(11301),
      Indiana_CS27_West(11302),
      Indiana_CS83_East(11331),
      Indiana_CS83_West(11332),
      Iowa_CS27_North(11401),
      Iowa_CS27_South(11402),
      Iowa_CS83_North(11431),
      Iowa_CS83_South(11432),
      Kansas_CS27_North(11501),
      Kansas_CS27_South(11502),
      Kansas_CS83_North(11531),
      Kansas_CS83_South(11532),
      Kentucky_CS27_North(11601),
      Kentucky_CS27_South(11602),
      Kentucky_CS83_North(11631),
      Kentucky_CS83_South(11632),
      Louisiana_CS27_North(11701),
      Louisiana_CS27_South(11702),
      Louisiana_CS83_North(11731),
      Louisiana_CS83_South(11732),
      Maine_CS27_East(11801),
      Maine_CS27_West(11802),
      Maine_CS83_East(11831),
      Maine_CS83_West(11832),
      Maryland_CS27(11900),
      Maryland_CS83(11930),
      Massachusetts_CS27_Mainland(12001),
      Massachusetts_CS27_Island(12002),
      Massachusetts_CS83_Mainland(12031),
      Massachusetts_CS83_Island(12032),
      Michigan_State_Plane_East(12101),
      Michigan_State_Plane_Old_Central(12102),
      Michigan_State_Plane_West(12103),
      Michigan_CS27_North(12111),
      Michigan_CS27_Central(12112),
      Michigan_CS27_South(12113),
      Michigan_CS83_North(12141),
      Michigan_CS83_Central(12142),
      Michigan_CS83_South(12143),
      Minnesota_CS27_North(12201),
      Minnesota_CS27_Central(12202),
      Minnesota_CS27_South(12203),
      Minnesota_CS83_North(12231),
      Minnesota_CS83_Central(12232),
      Minnesota_CS83_South(12233),
      Mississippi_CS27_East(12301),
      Mississippi_CS27_West(12302),
      Mississippi_CS83_East(12331),
      Mississippi_CS83_West(12332),
      Missouri_CS27_East(12401),
      Missouri_CS27_Central(12402),
      Missouri_CS27_West(12403),
      Missouri_CS83_East(12431),
      Missouri_CS83_Central(12432),
      Missouri_CS83_West(12433),
      Montana_CS27_North(12501),
      Montana_CS27_Central(12502),
      Montana_CS27_South(12503),
      Montana_CS83(12530),
      Nebraska_CS27_North(12601),
      Nebraska_CS27_South(12602),
      Nebraska_CS83(12630),
      Nevada_CS27_East(12701),
      Nevada_CS27_Central(12702),
      Nevada_CS27_West(12703),
      Nevada_CS83_East(12731),
      Nevada_CS83_Central(12732),
      Nevada_CS83_West(12733),
      New_Hampshire_CS27(12800),
      New_Hampshire_CS83(12830),
      New_Jersey_CS27(12900),
      New_Jersey_CS83(12930),
      New_Mexico_CS27_East(13001),
      New_Mexico_CS27_Central(13002),
      New_Mexico_CS27_West(13003),
      New_Mexico_CS83_East(13031),
      New_Mexico_CS83_Central(13032),
      New_Mexico_CS83_West(13033),
      New_York_CS27_East(13101),
      New_York_CS27_Central(13102),
      New_York_CS27_West(13103),
      New_York_CS27_Long_Island(13104),
      New_York_CS83_East(13131),
      New_York_CS83_Central(13132),
      New_York_CS83_West(13133),
      New_York_CS83_Long_Island(13134),
      North_Carolina_CS27(13200),
      North_Carolina_CS83(13230),
      North_Dakota_CS27_North(13301),
      North_Dakota_CS27_South(13302),
      North_Dakota_CS83_North(13331),
      North_Dakota_CS83_South(13332),
      Ohio_CS27_North(13401),
      Ohio_CS27_South(13402),
      Ohio_CS83_North(13431),
      Ohio_CS83_South(13432),
      Oklahoma_CS27_North(13501),
      Oklahoma_CS27_South(13502),
      Oklahoma_CS83_North(13531),
      Oklahoma_CS83_South(13532),
      Oregon_CS27_North(13601),
      Oregon_CS27_South(13602),
      Oregon_CS83_North(13631),
      Oregon_CS83_South(13632),
      Pennsylvania_CS27_North(13701),
      Pennsylvania_CS27_South(13702),
      Pennsylvania_CS83_North(13731),
      Pennsylvania_CS83_South(13732),
      Rhode_Island_CS27(13800),
      Rhode_Island_CS83(13830),
      South_Carolina_CS27_North(13901),
      South_Carolina_CS27_South(13902),
      South_Carolina_CS83(13930),
      South_Dakota_CS27_North(14001),
      South_Dakota_CS27_South(14002),
      South_Dakota_CS83_North(14031),
      South_Dakota_CS83_South(14032),
      Tennessee_CS27(14100),
      Tennessee_CS83(14130),
      Texas_CS27_North(14201),
      Texas_CS27_North_Central(14202),
      Texas_CS27_Central(14203),
      Texas_CS27_South_Central(14204),
      Texas_CS27_South(14205),
      Texas_CS83_North(14231),
      Texas_CS83_North_Central(14232),
      Texas_CS83_Central(14233),
      Texas_CS83_South_Central(14234),
      Texas_CS83_South(14235),
      Utah_CS27_North(14301),
      Utah_CS27_Central(14302),
      Utah_CS27_South(14303),
      Utah_CS83_North(14331),
      Utah_CS83_Central(14332),
      Utah_CS83_South(14333),
      Vermont_CS27(14400),
      Vermont_CS83(14430),
      Virginia_CS27_North(14501),
      Virginia_CS27_South(14502),
      Virginia_CS83_North(14531),
      Virginia_CS83_South(14532),
      Washington_CS27_North(14601),
      Washington_CS27_South(14602),
      Washington_CS83_North(14631),
      Washington_CS83_South(14632),
      West_Virginia_CS27_North(14701),
      West_Virginia_CS27_South(14702),
      West_Virginia_CS83_North(14731),
      West_Virginia_CS83_South(14732),
      Wisconsin_CS27_North(14801),
      Wisconsin_CS27_Central(14802),
      Wisconsin_CS27_South(14803),
      Wisconsin_CS83_North(14831),
      Wisconsin_CS83_Central(14832),
      Wisconsin_CS83_South(14833),
      Wyoming_CS27_East(14901),
      Wyoming_CS27_East_Central(14902),
      Wyoming_CS27_West_Central(14903),
      Wyoming_CS27_West(14904),
      Wyoming_CS83_East(14931),
      Wyoming_CS83_East_Central(14932),
      Wyoming_CS83_West_Central(14933),
      Wyoming_CS83_West(14934),
      Alaska_CS27_1(15001),
      Alaska_CS27_2(15002),
      Alaska_CS27_3(15003),
      Alaska_CS27_4(15004),
      Alaska_CS27_5(15005),
      Alaska_CS27_6(15006),
      Alaska_CS27_7(15007),
      Alaska_CS27_8(15008),
      Alaska_CS27_9(15009),
      Alaska_CS27_10(15010),
      Alaska_CS83_1(15031),
      Alaska_CS83_2(15032),
      Alaska_CS83_3(15033),
      Alaska_CS83_4(15034),
      Alaska_CS83_5(15035),
      Alaska_CS83_6(15036),
      Alaska_CS83_7(15037),
      Alaska_CS83_8(15038),
      Alaska_CS83_9(15039),
      Alaska_CS83_10(15040),
      Hawaii_CS27_1(15101),
      Hawaii_CS27_2(15102),
      Hawaii_CS27_3(15103),
      Hawaii_CS27_4(15104),
      Hawaii_CS27_5(15105),
      Hawaii_CS83_1(15131),
      Hawaii_CS83_2(15132),
      Hawaii_CS83_3(15133),
      Hawaii_CS83_4(15134),
      Hawaii_CS83_5(15135),
      Puerto_Rico_CS27(15201),
      St_Croix(15202),
      Puerto_Rico_Virgin_Is(15230),
      BLM_14N_feet(15914),
      BLM_15N_feet(15915),
      BLM_16N_feet(15916),
      BLM_17N_feet(15917),
      Map_Grid_of_Australia_48(17348),
      Map_Grid_of_Australia_49(17349),
      Map_Grid_of_Australia_50(17350),
      Map_Grid_of_Australia_51(17351),
      Map_Grid_of_Australia_52(17352),
      Map_Grid_of_Australia_53(17353),
      Map_Grid_of_Australia_54(17354),
      Map_Grid_of_Australia_55(17355),
      Map_Grid_of_Australia_56(17356),
      Map_Grid_of_Australia_57(17357),
      Map_Grid_of_Australia_58(17358),
      Australian_Map_Grid_48(17448),
      Australian_Map_Grid_49(17449),
      Australian_Map_Grid_50(17450),
      Australian_Map_Grid_51(17451),
      Australian_Map_Grid_52(17452),
      Australian_Map_Grid_53(17453),
      Australian_Map_Grid_54(17454),
      Australian_Map_Grid_55(17455),
      Australian_Map_Grid_56(17456),
      Australian_Map_Grid_57(17457),
      Australian_Map_Grid_58(17458),
      Argentina_1(18031),
      Argentina_2(18032),
      Argentina_3(18033),
      Argentina_4(18034),
      Argentina_5(18035),
      Argentina_6(18036),
      Argentina_7(18037),
      Colombia_3W(18051),
      Colombia_Bogota(18052),
      Colombia_3E(18053),
      Colombia_6E(18054),
      Egypt_Red_Belt(18072),
      Egypt_Purple_Belt(18073),
      Extended_Purple_Belt(18074),
      New_Zealand_North_Island_Nat_Grid(18141),
      New_Zealand_South_Island_Nat_Grid(18142),
      Bahrain_Grid(19900),
      Netherlands_E_Indies_Equatorial(19905),
      RSO_Borneo(19912);

      private static final Map<Integer,Projection> lookup
      = new HashMap<Integer,Projection>();
      static {
        for(Projection s : EnumSet.allOf(Projection.class))
          lookup.put(s.getCode(), s);
      }       

      private int code;

      Projection(int code){
        this.code=code;
      }

      public int getCode(){
        return code;
      }

      public static Projection get(int code){
        return lookup.get(code); 
      }
    }      

    /**
     * GeoKey 3075 codes, numbered 1 to 27 in declaration order.
     */
    public static enum CoordinateTransformation{
    //Coordinate transformations include the popular cartographic projection
    //classes. The transformation codes are:
    	TransverseMercator(1),
    	TransvMercator_Modified_Alaska(2),
    	ObliqueMercator(3),
    	ObliqueMercator_Laborde(4),
    	ObliqueMercator_Rosenmund(5),
    	ObliqueMercator_Spherical(6),
    	Mercator(7),
    	LambertConfConic_2SP(8),
    	LambertConfConic_Helmert(9),
    	LambertAzimEqualArea(10),
    	AlbersEqualArea(11),
    	AzimuthalEquidistant(12),
    	EquidistantConic(13),
    	Stereographic(14),
    	PolarStereographic(15),
    	ObliqueStereographic(16),
    	Equirectangular(17),
    	CassiniSoldner(18),
    	Gnomonic(19),
    	MillerCylindrical(20),
    	Orthographic(21),
    	Polyconic(22),
    	Robinson(23),
    	Sinusoidal(24),
    	VanDerGrinten(25),
    	NewZealandMapGrid(26),
    	TransvMercator_SouthOriented(27);
    	
    	private static final Map<Integer,CoordinateTransformation> lookup
      = new HashMap<Integer,CoordinateTransformation>();
      static {
        for(CoordinateTransformation s : EnumSet.allOf(CoordinateTransformation.class))
          lookup.put(s.getCode(), s);
      }       


      private int code;
      
      
      CoordinateTransformation(int code){
        this.code=code;
      }

      public int getCode(){
        return code;
      }

      public static CoordinateTransformation get(int code){
        return lookup.get(code); 
      }
    }    
    
    
    public static enum VerticalCoordinateSystem{
      Airy_1830_ellipsoid(5001),
      Airy_Modified_1849_ellipsoid(5002),
      ANS_ellipsoid(5003),
      Bessel_1841_ellipsoid(5004),
      Bessel_Modified_ellipsoid(5005),
      Bessel_Namibia_ellipsoid(5006),
      Clarke_1858_ellipsoid(5007),
      Clarke_1866_ellipsoid(5008),
      Clarke_1880_Benoit_ellipsoid(5010),
      Clarke_1880_IGN_ellipsoid(5011),
      Clarke_1880_RGS_ellipsoid(5012),
      Clarke_1880_Arc_ellipsoid(5013),
      Clarke_1880_SGA_1922_ellipsoid(5014),
      Everest_1830_1937_Adjustment_ellipsoid(5015),
      Everest_1830_1967_Definition_ellipsoid(5016),
      Everest_1830_1975_Definition_ellipsoid(5017),
      Everest_1830_Modified_ellipsoid(5018),
      GRS_1980_ellipsoid(5019),
      Helmert_1906_ellipsoid(5020),
      INS_ellipsoid(5021),
      International_1924_ellipsoid(5022),
      International_1967_ellipsoid(5023),
      Krassowsky_1940_ellipsoid(5024),
      NWL_9D_ellipsoid(5025),
      NWL_10D_ellipsoid(5026),
      Plessis_1817_ellipsoid(5027),
      Struve_1860_ellipsoid(5028),
      War_Office_ellipsoid(5029),
      WGS_84_ellipsoid(5030),
      GEM_10C_ellipsoid(5031),
      OSU86F_ellipsoid(5032),
      OSU91A_ellipsoid(5033),
      Newlyn(5101),
      North_American_Vertical_Datum_1929(5102),
      North_American_Vertical_Datum_1988(5103),
      Yellow_Sea_1956(5104),
      Baltic_Sea(5105),
      Caspian_Sea(5106);

      private static final Map<Integer,VerticalCoordinateSystem> lookup
      = new HashMap<Integer,VerticalCoordinateSystem>();
      static {
        for(VerticalCoordinateSystem s : EnumSet.allOf(VerticalCoordinateSystem.class))
          lookup.put(s.getCode(), s);
      }       

      private int code;

      VerticalCoordinateSystem(int code){
        this.code=code;
      }

      public int getCode(){
        return code;
      }

      public static VerticalCoordinateSystem get(int code){
        return lookup.get(code); 
      }
    }      


    /**
     * Holds only code 0, so setVerticalDatum stores null for every other GeoKey 4098 value.
     */
    public static enum VerticalDatum{
      NoDatumsDefined(0);

      private static final Map<Integer,VerticalDatum> lookup
      = new HashMap<Integer,VerticalDatum>();
      static {
        for(VerticalDatum s : EnumSet.allOf(VerticalDatum.class))
          lookup.put(s.getCode(), s);
      }       

      private int code;

      VerticalDatum(int code){
        this.code=code;
      }

      public int getCode(){
        return code;
      }

      public static VerticalDatum get(int code){
        return lookup.get(code); 
      }
    }          
  
  


  
    
    /**
     * One tie point: a raster position and the model coordinate it maps to. The constructor names
     * call both triples image coordinates, but parseTIFFDirectory uses the last three as model
     * coordinates when it builds the matrix.
     */
    public static class TiePoint{
      /**
       * Raster position: column, row and a third axis, read from the first three doubles of each
       * group of six.
       */
      double imageXCoordReferencePixel;
      double imageYCoordReferencePixel;
      double imageZCoordReferencePixel;
      /**
       * Model-space coordinate for that raster position, taken from the last three doubles of the
       * group; the matrix builders use only x and y.
       */
      double imageXCoord;
      double imageYCoord;
      double imageZCoord;

      public TiePoint(double imageXCoordReferencePixel,
	double imageYCoordReferencePixel,
	double imageZCoordReferencePixel,
	double imageXCoord,
	double imageYCoord,
	double imageZCoord){
	this.imageXCoordReferencePixel=imageXCoordReferencePixel;
	this.imageYCoordReferencePixel=imageYCoordReferencePixel;
	this.imageZCoordReferencePixel=imageZCoordReferencePixel;
	this.imageXCoord=imageXCoord;
	this.imageYCoord=imageYCoord;
	this.imageZCoord=imageZCoord;
      }

      /**
       * Example: a tie point (0,0,0) → (500000,4000000,0) prints as "(0.0,0.0,0.0)  @
       * (500000.0,4000000.0,0.0)".
       */
      public String toString(){
        return "("+imageXCoordReferencePixel+","+
	imageYCoordReferencePixel+","+
	imageZCoordReferencePixel+")  @  ("+
	imageXCoord+","+	
	imageYCoord+","+
	imageZCoord+")";
      }
    }
  
  



  
  
  /**
   * Parses the TIFF first; only when modelType is still null afterwards does it try a world file.
   * A world file replaces any matrix set by parsing, sets Pixel_Is_Point, and opens the modal
   * dialog, which blocks this call until the user presses Done.
   */
  public void load(String fileName)throws FileNotFoundException,IOException{
    // Opens the file for random access; FileSeekableStream throws here if the file cannot be
    // opened.
    FileSeekableStream seakableStream = new FileSeekableStream(fileName);
   
    parse(seakableStream);
    
    // The stream is closed before the world-file step, which reads a different file.
    seakableStream.close();
    
    //if we don't have geotiff info, try looking for a world file
    if(getModelType()==null){
	// Precondition: fileName must contain a dot, since lastIndexOf returns -1 otherwise and
	// substring then throws. Example: "site/20.tif" looks for "site/20.tfw".
	String nameSansExtension = fileName.substring(0,fileName.lastIndexOf("."));
	String tfwFileName = nameSansExtension+".tfw";
	File tfwFile = new File(tfwFileName);
	// Without a .tfw file, load returns with modelType still null and whatever matrix parsing
	// produced, possibly none.
	if(tfwFile.exists()){
	    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(tfwFile));
	    Scanner scanner = new Scanner(bufferedInputStream);
	    scanner.useLocale(Locale.US);
	    // World-file lines come in the order x scale, row rotation, column rotation, y scale, x
	    // translation, y translation. That is why the second line goes to t10 and the third to
	    // t01. nextLine throws NoSuchElementException if the file has fewer than six lines.
	    String r00 = scanner.nextLine();
	    String r10 = scanner.nextLine();
	    String r01 = scanner.nextLine();
	    String r11 = scanner.nextLine();
	    String t03 = scanner.nextLine();
	    String t13 = scanner.nextLine();
	    bufferedInputStream.close();
	    
	    double[][] transform = new double[4][4];
	    transform[0][0] = Double.parseDouble(r00.trim());
	    transform[0][1] = Double.parseDouble(r01.trim());
	    transform[0][2] = 0.0;
	    transform[0][3] = Double.parseDouble(t03.trim());
	    transform[1][0] = Double.parseDouble(r10.trim());
	    transform[1][1] = Double.parseDouble(r11.trim());
	    transform[1][2] = 0.0;
	    transform[1][3] = Double.parseDouble(t13.trim());
	    transform[2][0] = 0.0;
	    transform[2][1] = 0.0;
	    transform[2][2] = 1.0;
	    transform[2][3] = 0.0;
	    transform[3][0] = 0.0;
	    transform[3][1] = 0.0;
	    transform[3][2] = 0.0;
	    transform[3][3] = 1.0;
	    setTransform(transform);
	    
	    // The corner methods therefore shift by half a pixel: upper-left becomes
	    // getCoordinate(-0.5,-0.5), which with the numbers above is (499999, 4000001).
	    setRasterType(RasterType.Pixel_Is_Point);
	    
	    // The constructor shows the modal dialog and returns only after Done hides it, so the
	    // getters below read the user's final choices.
	    GeographicInformationCollectorDialog geographicInformationCollectorDialog = new GeographicInformationCollectorDialog();
	    
	    // Model type, units and coordinate system are copied from the dialog. For each model type
	    // only the settings whose controls the dialog shows for it are copied; the rest keep their
	    // parsed values.
	    setModelType(geographicInformationCollectorDialog.getModelType());
	    
	    if(ModelType.Projected==geographicInformationCollectorDialog.getModelType()){
	      setLinearUnits(geographicInformationCollectorDialog.getLinearUnits());
	      setProjectedCoordinateSystem(geographicInformationCollectorDialog.getProjectedCoordinateSystem());
	    }
	    
	    if(ModelType.Geographic==geographicInformationCollectorDialog.getModelType()){
	      setAngularUnits(geographicInformationCollectorDialog.getAngularUnits());
	      setGeographicCoordinateSystem(geographicInformationCollectorDialog.getGeographicCoordinateSystem());
	    }
	    
	    if(ModelType.Geocentric==geographicInformationCollectorDialog.getModelType()){
	      setAngularUnits(geographicInformationCollectorDialog.getAngularUnits());
	      setGeodeticDatum(geographicInformationCollectorDialog.getGeodeticDatum());
	    }
	    
	}
    }
    
    
  
  }

  
  

  
  
  /**
   * Extends the superclass's directory parsing with the georeferencing fields, reading each field
   * by its TIFF tag. If no matrix field was present afterwards, it derives transform from the tie
   * points. Parameter keys are resolved through getGeoKeyDouble and getGeoKeyASCII, which search
   * the same field array again.
   */
  public void parseTIFFDirectory(TIFFDirectory tiffDirectory){
    // The superclass parses the ordinary TIFF fields first, so the image size and the rest are in
    // place no matter what happens below.
    super.parseTIFFDirectory(tiffDirectory);

    TIFFField []tiffField = tiffDirectory.getFields();

    
    // Fields may come in any order: the matrix fallback runs only after this loop, once the scale,
    // tie points and azimuth key have all been seen.
    for(int fieldIndex=0;fieldIndex<tiffField.length;fieldIndex++){
      // Scale field: its first two doubles become the x and y pixel sizes; a third value, if any,
      // is ignored.
      if(tiffField[fieldIndex].getTag()==33550){
        double []data;
        data = tiffField[fieldIndex].getAsDoubles();
        pixelSizeX = data[0];
        pixelSizeY = data[1];
      }
      
      // Tie-point field: doubles taken in groups of six per point. Points are appended, so they
      // add to any already in the list.
      if(tiffField[fieldIndex].getTag()==33922){
        double []data;
        data = tiffField[fieldIndex].getAsDoubles();

        // The length must be a multiple of six; a shorter last group reads past the array and
        // throws ArrayIndexOutOfBoundsException.
        for(int index=0;index<data.length;index+=6){
          tiePointList.add(
          new TiePoint(data[index+0],
                       data[index+1],
                       data[index+2],
                       data[index+3],
                       data[index+4],
                       data[index+5]));
        }
      }
              
      // Matrix field: sixteen doubles in row-major order, so data[4..7] fill row 1. When present
      // it replaces any earlier transform and stops the tie-point fallback below.
      if(tiffField[fieldIndex].getTag()==34264){
        double []data;
        data = tiffField[fieldIndex].getAsDoubles();

	transform = new double[4][4];
	transform[0][0] = data[0];
	transform[0][1] = data[1];
	transform[0][2] = data[2];
	transform[0][3] = data[3];
	transform[1][0] = data[4];
	transform[1][1] = data[5];
	transform[1][2] = data[6];
	transform[1][3] = data[7];
	transform[2][0] = data[8];
	transform[2][1] = data[9];
	transform[2][2] = data[10];
	transform[2][3] = data[11];
	transform[3][0] = data[12];
	transform[3][1] = data[13];
	transform[3][2] = data[14];
	transform[3][3] = data[15];
      }
      

      // GeoKey directory, read as 16-bit values in entries of four: key id, location, count,
      // value. Keys stored directly use the value; double keys use it as an index into the double
      // parameter field; ASCII keys use it as an offset into the ASCII field, together with the
      // count.
      if(tiffField[fieldIndex].getTag()==34735){
        char []geoKeys;
        geoKeys = tiffField[fieldIndex].getAsChars();

	// Starting at 4 skips the first entry, which is the directory header. The loop runs to the end
	// of the array rather than to any key count in the header, and an array whose length is not a
	// multiple of four throws at the last partial entry.
	for(int keyIndex=4;keyIndex<geoKeys.length;keyIndex+=4){
	  // Keys handled below store the direct value through the int setters; a value with no enum
	  // constant stores null.
	  if(geoKeys[keyIndex]==1024){
	    setModelType((int)geoKeys[keyIndex+3]);
	  }else	  
	  if(geoKeys[keyIndex]==1025){
	    setRasterType((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==1026){
	    // ASCII key: offset in the fourth word, character count in the third.
	    setCitation(getGeoKeyASCII(tiffField,
		     (int)geoKeys[keyIndex+3],
		     (int)geoKeys[keyIndex+2]));
	  }else
	  if(geoKeys[keyIndex]==2048){
	    setGeographicCoordinateSystem((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2049){
	    setGeographicCitation(getGeoKeyASCII(tiffField,
		     (int)geoKeys[keyIndex+3],
		     (int)geoKeys[keyIndex+2]));
	  }else
	  if(geoKeys[keyIndex]==2050){
	    setGeodeticDatum((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2051){
	    setPrimeMeridian((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2052){
	    setLinearUnits((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2053){
	    // Double key: the fourth word indexes the double parameter field; when that field is
	    // absent the setter receives 0.
	    setLinearUnitsSize(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==2054){
	    setAngularUnits((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2055){
	    setAngularUnitsSize(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==2056){
	    setEllipsoid((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2057){
	    setSemiMajorAxis(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==2058){
	    setSemiMinorAxis(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==2059){
	    setInverseFlattening(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==2060){
	    setAzimuthUnits((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==2061){
	    setPrimeMeridianLongitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3072){
	    setProjectedCoordinateSystem((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==3073){
	    setProjectedCitation(getGeoKeyASCII(tiffField,
		     (int)geoKeys[keyIndex+3],
		     (int)geoKeys[keyIndex+2]));
	  }else
	  if(geoKeys[keyIndex]==3074){
	    setProjection((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==3075){
	    setCoordinateTransformation((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==3076){
	    // This writes the same linearUnits field as key 2052, not projectionLinearUnits, so the
	    // later key in the directory decides the units used by the InMeters getters.
	    setLinearUnits((int)geoKeys[keyIndex+3]);
	  }else
	  if(geoKeys[keyIndex]==3077){
	    // Also writes linearUnitsSize, shared with key 2053.
	    setLinearUnitsSize(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3078){
	    setStandardParallelOne(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3079){
	    setStandardParallelTwo(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3080){
	    setNaturalOriginLongitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3081){
	    setNaturalOriginLatitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3082){
	    setFalseEasting(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3083){
	    setFalseNorthing(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3084){
	    setFalseOriginLongitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3085){
	    setFalseOriginLatitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3086){
	    setFalseOriginEasting(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3087){
	    setFalseOriginNorthing(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3088){
	    setCenterLongitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else 
	  if(geoKeys[keyIndex]==3089){
	    setCenterLatitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else 
	  if(geoKeys[keyIndex]==3090){
	    setCenterEasting(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else 
	  if(geoKeys[keyIndex]==3091){
	    setCenterNorthing(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else 
	  if(geoKeys[keyIndex]==3092){
	    setScaleAtNaturalOrigin(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3093){
	    setScaleAtCenter(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3094){
	    // Read here in whatever unit azimuthUnits names; the conversion to radians happens only
	    // when the fallback builds a matrix.
	    setAzimuthAngle(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==3095){
	    setStraightVerticalPoleLongitude(getGeoKeyDouble(tiffField,
		     (int)geoKeys[keyIndex+3]));
	  }else
	  if(geoKeys[keyIndex]==4096){
	    setVerticalCoordinateSystem((int)geoKeys[keyIndex+3]);
	  }else 
	  if(geoKeys[keyIndex]==4097){
	    setVerticalCitation(getGeoKeyASCII(tiffField,
		     (int)geoKeys[keyIndex+3],
		     (int)geoKeys[keyIndex+2]));
	  }else 
	  if(geoKeys[keyIndex]==4098){
	    setVerticalDatum((int)geoKeys[keyIndex+3]);
	  }else 
	  if(geoKeys[keyIndex]==4099){
	    setVerticalLinearUnits((int)geoKeys[keyIndex+3]);
	  }
	  
	}//end key parsing
      }
      
      
      if(tiffField[fieldIndex].getTag()==34736){
        double []data;
        data = tiffField[fieldIndex].getAsDoubles();
      }

      if(tiffField[fieldIndex].getTag()==34737){
        String data;
        data = tiffField[fieldIndex].getAsString(0);
      }

      if(tiffField[fieldIndex].getTag()==33920){
        double []data;
        data = tiffField[fieldIndex].getAsDoubles();
      }
      
      if(tiffField[fieldIndex].getTag()==42113){
      }


    
    }
    
    
    // A matrix from the field always takes precedence; the tie-point constructions run only when
    // none was given.
    if(transform==null){
      // One tie point needs both pixel sizes; without them, or with exactly two tie points,
      // transform stays null and getCoordinate, the corner methods and the matrix-based pixel-size
      // getters throw NullPointerException.
      if((tiePointList.size()==1)&&(!Double.isNaN(pixelSizeX))&&(!Double.isNaN(pixelSizeY))){
        //if we dont have a transform, try to construct from rotation and scale
        transform = new double[4][4];
        
        // y is negated so that moving down the rows decreases model y; x keeps its sign.
        double x=pixelSizeX;
        double y=-pixelSizeY;
        double cosine=1;
        double sine=0;
        
        // A NaN azimuth leaves cosine 1 and sine 0, which reduces the matrix to plain scale plus
        // translation.
        if(!Double.isNaN(azimuthAngle)){
          //rotation angle defined
          double azimuthUnitsRadians = getAzimuthAngleInRadians();
          cosine=Math.cos(azimuthUnitsRadians);
          sine=Math.sin(azimuthUnitsRadians);
        }
        
        // These offsets are the tie pixel's distance from pixel (0,0), measured in model units.
        // Subtracting the rotated offsets below moves the translation so that pixel (0,0) maps to
        // the origin. Example: tie pixel (10,20) at (500,900) with scale 2 and no rotation gives a
        // translation of (500-20, 900+40) = (480, 940).
        double xTiePointOffset = tiePointList.get(0).imageXCoordReferencePixel*pixelSizeX;
        double yTiePointOffset = tiePointList.get(0).imageYCoordReferencePixel*y;
        
        // Rotated scale matrix [cos·x, sin·y; −sin·x, cos·y]. Example: with an azimuth of π/2
        // radians, sizes 2 and 2, this gives t00=0, t01=-2, t10=-2, t11=0, so a step to the next
        // column moves model y down by 2.
        transform[0][0] = cosine*x;
        transform[0][1] = sine*y;
        transform[0][2] = 0;
        transform[0][3] = tiePointList.get(0).imageXCoord - (cosine*xTiePointOffset+sine*yTiePointOffset);
        transform[1][0] = -sine*x;
        transform[1][1] = cosine*y;
        transform[1][2] = 0;
        transform[1][3] = tiePointList.get(0).imageYCoord - (-sine*xTiePointOffset+cosine*yTiePointOffset);
        transform[2][0] = 0;
        transform[2][1] = 0;
        transform[2][2] = 1;
        transform[2][3] = 0;
        transform[3][0] = 0;
        transform[3][1] = 0;
        transform[3][2] = 0;
        transform[3][3] = 1;
      }else if(tiePointList.size()>=3){
      	
        transform = new double[4][4];

	double p1x = tiePointList.get(0).imageXCoordReferencePixel;
	double p1y = tiePointList.get(0).imageYCoordReferencePixel;
	double c1x = tiePointList.get(0).imageXCoord;
	double c1y = tiePointList.get(0).imageYCoord;

	double p2x = tiePointList.get(1).imageXCoordReferencePixel;
	double p2y = tiePointList.get(1).imageYCoordReferencePixel;
	double c2x = tiePointList.get(1).imageXCoord;
	double c2y = tiePointList.get(1).imageYCoord;

	double p3x = tiePointList.get(2).imageXCoordReferencePixel;
	double p3y = tiePointList.get(2).imageYCoordReferencePixel;
	double c3x = tiePointList.get(2).imageXCoord;
	double c3y = tiePointList.get(2).imageYCoord;
	
	
	// Radian model coordinates are scaled to degrees before fitting. Example: 1 becomes about
	// 57.2958. Degree or unset units are used as they are.
	if(getAngularUnits()==AngularUnits.Radian){
	  c1x *= 180.0/Math.PI; 
	  c1y *= 180.0/Math.PI; 
	  c2x *= 180.0/Math.PI; 
	  c2y *= 180.0/Math.PI; 
	  c3x *= 180.0/Math.PI; 
	  c3y *= 180.0/Math.PI; 
	}else if(getAngularUnits()==AngularUnits.Degree){
	  //all is ok!
	}else if(getAngularUnits()==null){
	  //all is ok!
	}else {
	  // Any other angular unit only prints a message; its coordinates are fitted without
	  // conversion.
	  System.out.println("GeoTIFF::parse"+" uh oh unfinished geotiff parsing "+getAngularUnits());
	}

	
	// These solve c = c1 + c2*px + c3*py (and the same for y with c4..c6) through the three
	// points. c1 and c4 hold the first point's model coordinate; the translation below removes
	// the slope terms at the first tie pixel, so the fit passes through that pixel.
	double c1 = c1x;
	
	// The shared denominator is twice the signed area of the triangle the three pixel positions
	// form; when they lie on one line it is 0, and the coefficients become infinite or NaN.
	double 	c2 = (-c3x*p2y-c1x*p3y+c1x*p2y+p3y*c2x-p1y*c2x+p1y*c3x)/(p2x*p3y-p2x*p1y-p1x*p3y-p2y*p3x+p2y*p1x+p1y*p3x);
	
	double 	c3 = -(c2x*p3x-c2x*p1x-c1x*p3x-p2x*c3x+p2x*c1x+p1x*c3x)/(p2x*p3y-p2x*p1y-p1x*p3y-p2y*p3x+p2y*p1x+p1y*p3x);
	
	double 	c4 = c1y;

	double 	c5 = (-c3y*p2y-c1y*p3y+c1y*p2y+p3y*c2y-p1y*c2y+p1y*c3y)/(p2x*p3y-p2x*p1y-p1x*p3y-p2y*p3x+p2y*p1x+p1y*p3x);

	double 	c6 = -(c2y*p3x-c2y*p1x-c1y*p3x-p2x*c3y+p2x*c1y+p1x*c3y)/(p2x*p3y-p2x*p1y-p1x*p3y-p2y*p3x+p2y*p1x+p1y*p3x);
	
	
	// Example: pixel (0,0)→(100,200), (1,0)→(102,200), (0,1)→(100,198) gives c2=2, c3=0, c5=0,
	// c6=-2 and translations 100 and 200, so pixel (10,5) maps to (120,190).
	transform[0][0] = c2; //x
        transform[0][1] = c3;
        transform[0][2] = 0;
        transform[0][3] = c1 - c2*p1x - c3*p1y;
        transform[1][0] = c5; //y
        transform[1][1] = c6; 
        transform[1][2] = 0;
        transform[1][3] = c4 - c5*p1x - c6*p1y;
        transform[2][0] = 0;  //z
        transform[2][1] = 0; 
        transform[2][2] = 1;
        transform[2][3] = 0;
        transform[3][0] = 0;  //t
        transform[3][1] = 0;
        transform[3][2] = 0;
        transform[3][3] = 1;
	
	
	
	
      }
    
    }
    
  }




  /**
   * Looks up a value in the double parameter field by index. It scans all fields, so the last
   * matching field wins; with no such field it returns 0. An index beyond that field's length
   * throws ArrayIndexOutOfBoundsException.
   */
  private double getGeoKeyDouble(TIFFField[]tiffField,int index){
    double value=0;
    for(int fieldIndex=0;fieldIndex<tiffField.length;fieldIndex++){
      if(tiffField[fieldIndex].getTag()==34736){
        value = tiffField[fieldIndex].getAsDoubles()[index];
      }
    }
    return value;
  }
  /**
   * Cuts count−1 characters from the ASCII parameter field starting at beginIndex, dropping the
   * last character of the counted run. With no ASCII field it returns an empty string.
   */
  private String getGeoKeyASCII(TIFFField[]tiffField,int beginIndex,int count){
    String value = new String();
    for(int fieldIndex=0;fieldIndex<tiffField.length;fieldIndex++){
      if(tiffField[fieldIndex].getTag()==34737){
        // Example: in "abcdefgh|" with begin 2 and count 4, substring(2,5) gives "cde". A count of
        // 0 makes the end come before the start and throws.
        value = tiffField[fieldIndex].getAsString(0).substring(beginIndex,beginIndex+count-1);
      }
    }
    return value;
  }



    
  
  
  
  
    /**
     * Applies rows 0 and 1 of the matrix to a pixel position and returns a homogeneous 4-vector
     * with z 0 and w 1; the matrix's z column and rows 2–3 are not used. Example: with t00=2,
     * t11=-2, t03=100, t13=200, pixel (10,5) gives (120,190,0,1).
     */
    public double[]getCoordinate(double x, double y){
      double []coordinate = new double[4];
      coordinate[0] = transform[0][0]*x+transform[0][1]*y+transform[0][3];
      coordinate[1] = transform[1][0]*x+transform[1][1]*y+transform[1][3];
      coordinate[2] = 0.0;
      coordinate[3] = 1.0;
      return coordinate;
    }
    
    /**
     * For Pixel_Is_Area the corner is the pixel edge at (0,0); otherwise (Pixel_Is_Point or null)
     * pixel centres sit on integer positions, so the outer edge is half a pixel further out.
     */
    public double []getUpperLeftCoordinate(){
      if(getRasterType() == RasterType.Pixel_Is_Area)
	return getCoordinate(0.0,0.0);
      else
        return getCoordinate(-0.5,-0.5);
    }

    /**
     * Example: for a 100-pixel-wide point image the right edge is (100−1)+0.5 = 99.5, half a pixel
     * short of the area case's 100. getXSize comes from the inherited TIFF data.
     */
    public double []getUpperRightCoordinate(){
      if(getRasterType() == RasterType.Pixel_Is_Area)
	return getCoordinate(getXSize(),0.0);
      else
        return getCoordinate((getXSize()-1)+0.5,-0.5);
    }
    

    /**
     * The same half-pixel rule applied to rows: the bottom edge is getYSize for area rasters and
     * getYSize−0.5 otherwise.
     */
    public double []getLowerLeftCoordinate(){
      if(getRasterType() == RasterType.Pixel_Is_Area)
	return getCoordinate(0.0,getYSize());
      else
        return getCoordinate(-0.5,(getYSize()-1)+0.5);
    }
    
    
    /**
     * Combines the right-edge and bottom-edge rules of the two methods above.
     */
    public double []getLowerRightCoordinate(){
      if(getRasterType() == RasterType.Pixel_Is_Area)
	return getCoordinate(getXSize(),getYSize());
      else
        return getCoordinate((getXSize()-1)+0.5,(getYSize()-1)+0.5);
    }
    
  
  
  
  
 /**
  * Appends to the superclass's text one line for each setting that is present, skipping null enums
  * and NaN numbers, so the output lists only what the file or dialog supplied.
  */
 public String toString(){
    StringBuilder string = new StringBuilder(
	super.toString()
	);

    if(getModelType() != null)
	string.append("ModelType: "+getModelType()+"\n");
    
    if(getRasterType() != null)
	string.append("RasterType: "+getRasterType()+"\n");
    

    if(getCitation() != null)
	string.append("Citation: "+getCitation()+"\n");
    
    if(getGeographicCoordinateSystem() != null)
	string.append("GeographicCoordinateSystem: "+getGeographicCoordinateSystem()+"\n");
   
    if(getGeographicCitation() != null)
	string.append("GeographicCitation: "+getGeographicCitation()+"\n");
   
   
    if(getGeodeticDatum() != null)
	string.append("GeodeticDatum: "+getGeodeticDatum()+"\n");
   
   
    if(getPrimeMeridian() != null)
	string.append("PrimeMeridian: "+getPrimeMeridian()+"\n");

    // The label says geographic, but linearUnits may have come from either key 2052 or key 3076.
    if(getLinearUnits() != null)
	string.append("GeographicLinearUnits: "+getLinearUnits()+"\n");
   
    if(!Double.isNaN(getLinearUnitsSize()))
	string.append("LinearUnitsSize: "+getLinearUnitsSize()+"\n");
    
    if(getAngularUnits() != null)
	string.append("AngularUnits: "+getAngularUnits()+"\n");

    if(!Double.isNaN(getAngularUnitsSize()))
	string.append("AngularUnitsSize: "+getAngularUnitsSize()+"\n");
    

    if(getEllipsoid() != null)
	string.append("Ellipsoid: "+getEllipsoid()+"\n");
   
    
    if(!Double.isNaN(getSemiMajorAxis()))
	string.append("SemiMajorAxis: "+getSemiMajorAxis()+"\n");

    if(!Double.isNaN(getSemiMinorAxis()))
	string.append("SemiMinorAxis: "+getSemiMinorAxis()+"\n");
    
    if(!Double.isNaN(getInverseFlattening()))
	string.append("InverseFlattening: "+getInverseFlattening()+"\n");

    if(getAzimuthUnits() != null)
	string.append("AzimuthUnits: "+getAzimuthUnits()+"\n");

    if(!Double.isNaN(getPrimeMeridianLongitude()))
	string.append("PrimeMeridianLongitude: "+getPrimeMeridianLongitude()+"\n");

    if(getProjectedCoordinateSystem() != null)
	string.append("ProjectedCoordinateSystem: "+getProjectedCoordinateSystem()+"\n");

    if(getProjectedCitation() != null)
	string.append("ProjectedCitation: "+getProjectedCitation()+"\n");

    if(getProjection() != null)
	string.append("Projection: "+getProjection()+"\n");

    if(getCoordinateTransformation() != null)
	string.append("CoordinateTransformation: "+getCoordinateTransformation()+"\n");

    if(getProjectionLinearUnits() != null)
	string.append("ProjectionLinearUnits: "+getProjectionLinearUnits()+"\n");
    if(!Double.isNaN(getProjectionLinearUnitSize()))
	string.append("ProjectionLinearUnitSize: "+getProjectionLinearUnitSize()+"\n");
    if(!Double.isNaN(getStandardParallelOne()))
	string.append("StandardParallelOne: "+getStandardParallelOne()+"\n");
    if(!Double.isNaN(getStandardParallelTwo()))
	string.append("StandardParallelTwo: "+getStandardParallelTwo()+"\n");
    if(!Double.isNaN(getNaturalOriginLongitude()))
	string.append("NaturalOriginLongitude: "+getNaturalOriginLongitude()+"\n");
    if(!Double.isNaN(getNaturalOriginLatitude()))
	string.append("NaturalOriginLatitude: "+getNaturalOriginLatitude()+"\n");
    if(!Double.isNaN(getFalseEasting()))
	string.append("FalseEasting: "+getFalseEasting()+"\n");
    if(!Double.isNaN(getFalseNorthing()))
	string.append("FalseNorthing: "+getFalseNorthing()+"\n");
    if(!Double.isNaN(getFalseOriginLongitude()))
	string.append("FalseOriginLongitude: "+getFalseOriginLongitude()+"\n");
    if(!Double.isNaN(getFalseOriginLatitude()))
	string.append("FalseOriginLatitude: "+getFalseOriginLatitude()+"\n");
    if(!Double.isNaN(getFalseOriginEasting()))
	string.append("FalseOriginEasting: "+getFalseOriginEasting()+"\n");
    if(!Double.isNaN(getFalseOriginNorthing()))
	string.append("FalseOriginNorthing: "+getFalseOriginNorthing()+"\n");
    if(!Double.isNaN(getCenterLongitude()))
	string.append("CenterLongitude: "+getCenterLongitude()+"\n");
    if(!Double.isNaN(getCenterLatitude()))
	string.append("CenterLatitude: "+getCenterLatitude()+"\n");
    if(!Double.isNaN(getCenterEasting()))
	string.append("CenterEasting: "+getCenterEasting()+"\n");
    if(!Double.isNaN(getCenterNorthing()))
	string.append("CenterNorthing: "+getCenterNorthing()+"\n");
    if(!Double.isNaN(getScaleAtNaturalOrigin()))
	string.append("ScaleAtNaturalOrigin: "+getScaleAtNaturalOrigin()+"\n");
    if(!Double.isNaN(getScaleAtCenter()))
	string.append("ScaleAtCenter: "+getScaleAtCenter()+"\n");
    if(!Double.isNaN(getAzimuthAngle()))
	string.append("AzimuthAngle: "+getAzimuthAngle()+"\n");
    if(!Double.isNaN(getStraightVerticalPoleLongitude()))
	string.append("StraightVerticalPoleLongitude: "+getStraightVerticalPoleLongitude()+"\n");

    if(getVerticalCoordinateSystem() != null)
	string.append("VerticalCoordinateSystem: "+getVerticalCoordinateSystem()+"\n");

    if(getVerticalCitation() != null)
	string.append("VerticalCitation: "+getVerticalCitation()+"\n");

    if(getVerticalDatum() != null)
	string.append("VerticalDatum: "+getVerticalDatum()+"\n");

    if(getVerticalLinearUnits() != null)
	string.append("VerticalLinearUnits: "+getVerticalLinearUnits()+"\n");
  
// The pixel sizes fall back to the matrix, so this prints derived sizes too; with both the stored
// size and transform missing, toString throws NullPointerException here.
if(!Double.isNaN(getPixelSizeX()))
  string.append("PixelSizeX: "+getPixelSizeX()+"\n");
if(!Double.isNaN(getPixelSizeY()))
  string.append("PixelSizeY: "+getPixelSizeY()+"\n");
       
    
    return string.toString();
  }





/**
 * Modal dialog that collects model type, datum or coordinate system, and units for an image
 * georeferenced only by a world file. Each label is paired with a combo box, and the model-type
 * choice shows only the pairs that load later reads for that type.
 */
public static class GeographicInformationCollectorDialog extends JDialog{
  JLabel modelTypeLabel = new JLabel("Model Type");
  JComboBox modelTypeComboBox = new JComboBox();

  JLabel geodeticDatumLabel = new JLabel("Geodetic Datum");
  JComboBox geodeticDatumComboBox = new JComboBox();

  JLabel geographicCoordinateSystemLabel = new JLabel("Geographic Coordinate System");
  JComboBox geographicCoordinateSystemComboBox = new JComboBox();
  
  JLabel projectedCoordinateSystemLabel = new JLabel("Projected Coordinate System");
  JComboBox projectedCoordinateSystemComboBox = new JComboBox();

  JLabel angularUnitsLabel = new JLabel("Angular Units");
  JComboBox angularUnitsComboBox = new JComboBox();
  
  JLabel linearUnitsLabel = new JLabel("Linear Units");
  JComboBox linearUnitsComboBox = new JComboBox();
  
  
  JButton doneButton = new JButton("Done");
  
  
  /**
   * The constructor registers listeners, fills the combo boxes, lays out and then shows the
   * dialog. Because the dialog is modal, the final setVisible call blocks until Done hides it, so
   * the caller's getters run after the user's choice.
   */
  public GeographicInformationCollectorDialog(){
    setIconImages(ArchaeoFusion.icons);
    setModal(true);
    // Done only hides the dialog; hiding it ends the modal wait in the constructor, and the
    // selections stay readable afterwards.
    doneButton.addActionListener(
	new ActionListener(){
	  public void actionPerformed(ActionEvent e){
	      GeographicInformationCollectorDialog.this.setVisible(false);
	  }
	}
	);
     
    // Shows only the controls that matter for the selected model type. It is registered before the
    // items are added, so adding the first model type, which selects it, already applies that
    // type's visibility.
    modelTypeComboBox.addActionListener(
	new ActionListener(){
	  public void actionPerformed(ActionEvent e){
	    ModelType modelType = (ModelType)GeographicInformationCollectorDialog.this.modelTypeComboBox.getSelectedItem();
	    
	    // Geocentric uses a geodetic datum and angular units, the same pair load copies in its
	    // Geocentric branch.
	    if(modelType==ModelType.Geocentric){
	      GeographicInformationCollectorDialog.this.geodeticDatumLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.geodeticDatumComboBox.setVisible(true);
	      
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.angularUnitsLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.angularUnitsComboBox.setVisible(true);
	      
	      GeographicInformationCollectorDialog.this.linearUnitsLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.linearUnitsComboBox.setVisible(false);
	      
	    }
	    
	    // Geographic uses a geographic coordinate system and angular units, matching load's
	    // Geographic branch.
	    if(modelType==ModelType.Geographic){
	      GeographicInformationCollectorDialog.this.geodeticDatumLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.geodeticDatumComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemComboBox.setVisible(true);
	      
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.angularUnitsLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.angularUnitsComboBox.setVisible(true);
	      
	      GeographicInformationCollectorDialog.this.linearUnitsLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.linearUnitsComboBox.setVisible(false);
	    }
	    
	    // Projected uses a projected coordinate system and linear units, matching load's Projected
	    // branch.
	    if(modelType==ModelType.Projected){
	      GeographicInformationCollectorDialog.this.geodeticDatumLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.geodeticDatumComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.geographicCoordinateSystemComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.projectedCoordinateSystemComboBox.setVisible(true);
	      
	      GeographicInformationCollectorDialog.this.angularUnitsLabel.setVisible(false);
	      GeographicInformationCollectorDialog.this.angularUnitsComboBox.setVisible(false);
	      
	      GeographicInformationCollectorDialog.this.linearUnitsLabel.setVisible(true);
	      GeographicInformationCollectorDialog.this.linearUnitsComboBox.setVisible(true);
	      
	    }
	    
	  }
	}
    );
  
    // All three model types are offered, in declaration order, so Projected is selected at first.
    for(ModelType modelType: ModelType.values())
      modelTypeComboBox.addItem(modelType);
    
    // Only the constant at ordinal position 149 is added, so this box offers exactly one datum;
    // the position depends on the declaration order of GeodeticDatum.
    GeodeticDatum []geodeticDatum = GeodeticDatum.values();
    for(int x=0;x<geodeticDatum.length;x++){
      if(149==x)
        geodeticDatumComboBox.addItem(geodeticDatum[x]);
    }
    
    // Adds the constants at ordinal positions 66, 68, 84, 115 and 117, five entries in all, in
    // ascending order of position.
    GeographicCoordinateSystem []geographicCoordinateSystem = GeographicCoordinateSystem.values();
    for(int x=0;x<geographicCoordinateSystem.length;x++){
      if(66==x)
        geographicCoordinateSystemComboBox.addItem(geographicCoordinateSystem[x]);
      if(68==x)
        geographicCoordinateSystemComboBox.addItem(geographicCoordinateSystem[x]);
      if(84==x)
        geographicCoordinateSystemComboBox.addItem(geographicCoordinateSystem[x]);
      if(115==x){
        geographicCoordinateSystemComboBox.addItem(geographicCoordinateSystem[x]);
      }if(117==x){
        geographicCoordinateSystemComboBox.addItem(geographicCoordinateSystem[x]);
      }
    }
    
    // Adds four blocks of ordinal positions, 21 + 69 + 120 + 120 = 330 systems; 977 is the last
    // ordinal of the enum, so the final block runs to its end.
    ProjectedCoordinateSystem [] projectedCoordinateSystems = ProjectedCoordinateSystem.values();
    for(int x=0;x<projectedCoordinateSystems.length;x++){
      if( 279 <=x && x<=299 )
	projectedCoordinateSystemComboBox.addItem(projectedCoordinateSystems[x]);
      if( 300 <=x && x<=368 )
	projectedCoordinateSystemComboBox.addItem(projectedCoordinateSystems[x]);
      if( 618 <=x && x<=737 )
	projectedCoordinateSystemComboBox.addItem(projectedCoordinateSystems[x]);
      if( 858 <=x && x<=977 )
	projectedCoordinateSystemComboBox.addItem(projectedCoordinateSystems[x]);
    }
    
    // Positions 0 to 5 add the first six angular units in declaration order; the last two units
    // are never offered.
    AngularUnits [] angularUnits = AngularUnits.values();
    for(int x=0;x<angularUnits.length;x++){
	if( 0 <=x && x<=5 )
	  angularUnitsComboBox.addItem(angularUnits[x]);
    }

    // Every linear unit is offered, so each one the InMeters getters convert can be chosen.
    for(LinearUnits linearUnits: LinearUnits.values())
      linearUnitsComboBox.addItem(linearUnits);
     
     
    // A vertical column of label/combo rows with small rigid gaps, ending in a right-aligned Done
    // button.
    Box b0 = Box.createVerticalBox();
         b0.add(Box.createRigidArea(new Dimension(1,5)));
         
         Box b1 = Box.createHorizontalBox();
         b1.add(modelTypeLabel);
         b1.add(Box.createRigidArea(new Dimension(5,1)));
         b1.add(modelTypeComboBox);
         b0.add(b1);

         //if geolocation, choose from projected coordinate systems or egt units
         b0.add(Box.createRigidArea(new Dimension(1,5)));
         
         Box b2 = Box.createHorizontalBox();
         b2.add(geodeticDatumLabel);
         b2.add(Box.createRigidArea(new Dimension(5,1)));
         b2.add(geodeticDatumComboBox);
         b0.add(b2);

         Box b3 = Box.createHorizontalBox();
         b3.add(geographicCoordinateSystemLabel);
         b3.add(Box.createRigidArea(new Dimension(5,1)));
         b3.add(geographicCoordinateSystemComboBox);
         b0.add(b3);
         
         Box b4 = Box.createHorizontalBox();
         b4.add(projectedCoordinateSystemLabel);
         b4.add(Box.createRigidArea(new Dimension(5,1)));
         b4.add(projectedCoordinateSystemComboBox);
         b0.add(b4);
         
         
         
         //angularUnits for geographic data, or linear units
         b0.add(Box.createRigidArea(new Dimension(1,5)));
	 Box b5 = Box.createHorizontalBox();
         b5.add(angularUnitsLabel);
         b5.add(Box.createRigidArea(new Dimension(5,1)));
         b5.add(angularUnitsComboBox);
         b0.add(b5);
         Box b6 = Box.createHorizontalBox();
         b6.add(linearUnitsLabel);
         b6.add(Box.createRigidArea(new Dimension(5,1)));
         b6.add(linearUnitsComboBox);
         b0.add(b6);
         
         //Add done
         b0.add(Box.createRigidArea(new Dimension(1,10)));
         
         Box b7 = Box.createHorizontalBox();
         b7.add(Box.createHorizontalGlue());
         b7.add(doneButton);
	 b0.add(b7);
	 b0.add(Box.createRigidArea(new Dimension(1,5)));
    
	 // The column sits between two 5-pixel spacers in a horizontal layout, giving side margins.
	 setLayout(new BoxLayout(getContentPane(),BoxLayout.X_AXIS));
	 add(Box.createRigidArea(new Dimension(5,1)));
	 add(b0);
	 add(Box.createRigidArea(new Dimension(5,1)));
      
	 // pack sizes the dialog to its rows before Util.center places it; setVisible then blocks
	 // because the dialog is modal.
	 pack();
	 Util.center(this);
	 setVisible(true);
     
  }
  
  /**
   * Each getter returns the box's current selection cast to its enum; a box left empty returns
   * null.
   */
  public ModelType getModelType(){
    return (ModelType)modelTypeComboBox.getSelectedItem();
  }
  
  public GeodeticDatum getGeodeticDatum(){
    return (GeodeticDatum)geodeticDatumComboBox.getSelectedItem();
  }
  
  public GeographicCoordinateSystem getGeographicCoordinateSystem(){
    return (GeographicCoordinateSystem)geographicCoordinateSystemComboBox.getSelectedItem();
  }
  
  public ProjectedCoordinateSystem getProjectedCoordinateSystem(){
    return (ProjectedCoordinateSystem)projectedCoordinateSystemComboBox.getSelectedItem();
  }

  public AngularUnits getAngularUnits(){
    return (AngularUnits)angularUnitsComboBox.getSelectedItem();
  }
  
  public LinearUnits getLinearUnits(){
    return (LinearUnits)linearUnitsComboBox.getSelectedItem();
  }
  
}





  
    
  
  
  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    String fileName = "C:\\Documents and Settings\\user.WORKSTATION\\Desktop\\ArchaeoFusionProjects\\test2\\20.tif";
    
    
    // Manual check: prints the TIFF directory, the parsed georeferencing, and the bands of the
    // first five pixels of row 0. Any IOException is caught and nothing is printed for it.
    try{
      // A separate stream is opened just for the directory dump; load then opens the file again
      // itself.
      printTIFFDirectory(new FileSeekableStream(fileName));
      
      GeoTIFF geoTIFF = new GeoTIFF();

      // load may open the dialog if the file holds no model type, so this call can wait for user
      // input.
      geoTIFF.load(fileName);

      System.out.println(geoTIFF);
      
      Raster raster = geoTIFF.getRaster();
System.out.println(raster);
System.out.println(raster.getSampleModel());
System.out.println(4);
      // Stops at five pixels or at the image width, whichever is smaller; each band prints twice,
      // once from getPixel and once in braces from getSampleFloat, so the two reads can be
      // compared.
      for(int x=0;x<raster.getWidth()&&x<5;x++){
        float []pixel = new float[raster.getNumBands()];
        raster.getPixel(x,0,pixel);
        for(int z=0;z<pixel.length;z++){
          System.out.print(pixel[z]+" ");
          System.out.print("{"+raster.getSampleFloat(x,0,z)+"} ");
        }
        System.out.println();
      }
      
      // Calls the superclass conversion for its effect only; the returned value is not kept.
      geoTIFF.getTIFFImageDataInXYFormat();
      
      
    } catch (java.io.IOException exception){
      
    }
  }
  
  
  
  
}
