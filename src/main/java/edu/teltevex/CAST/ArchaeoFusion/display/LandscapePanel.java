package edu.teltevex.CAST.ArchaeoFusion.display;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.gl2.GLUT;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.operation.FileOperations;
import edu.teltevex.CAST.ArchaeoFusion.operation.Operation;
import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.surface.Surface;
import edu.teltevex.CAST.ArchaeoFusion.surface.SurfaceShard;
import edu.teltevex.CAST.ArchaeoFusion.survey.StandardDeviationFunction;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.Function;
import edu.teltevex.CAST.ArchaeoFusion.util.Intercept;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.framework.Keyboard;
import edu.teltevex.CAST.framework.UniversalMessenger;
import edu.teltevex.CAST.framework.UserPreferences;
import edu.teltevex.CAST.matlab.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.GlyphVector;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.GLJPanel;
import com.jogamp.opengl.glu.GLU;
import javax.swing.JOptionPane;

/**
 * Panel on which the terrain shards and the survey images are displayed.
 * 
 */
public class LandscapePanel  extends GLJPanel  implements GLEventListener, FocusListener, MouseWheelListener, KeyListener, MouseListener, MouseMotionListener
{
	/**
	 * Receives the fixed command string sent when Alt+m is pressed in keyPressed.
	 */
	Dispatcher dispatcher = new Dispatcher();
	/**
	 * Self reference through which the GameLoop thread requests repaints of this panel.
	 */
	LandscapePanel thisLandscapePanel = this;
	/**
	 * Started from init when the GL context first comes up; it polls repaintNeeded and turns it
	 * into repaint requests.
	 */
	GameLoop gameLoop = new GameLoop();
	/**
	 * Set by finalize; the next display call then deletes the fragment programs and the textures
	 * of surveys marked for unloading, and draws nothing.
	 */
	boolean exiting = false;
	World world = new World();
	
	/**
	 * Conversion factors between degrees and radians; angle fields such as theta, psi, fieldOfView
	 * and the geocentric rotations are held in degrees and converted at each trigonometric call.
	 */
	final double r2d = 180.0D / Math.PI;
	final double d2r = Math.PI / 180.0D;
	
	int landSurfaceOpenGLList;
	
	ByteBuffer imageByteBuffer;
	IntBuffer textureName;
	
	/**
	 * Work flags set from message and mouse handlers and consumed in display, so texture and
	 * display-list changes run only while the GL context is current. changeSurveyImages unloads
	 * and loads the surveys marked for it; changeShardsLists builds display lists for the active
	 * shards.
	 */
	boolean changeSurveyImages = false;
	boolean changeShardsLists = false;
	/**
	 * Set in the constructor and cleared on the first display call.
	 */
	boolean initialize = false;
	
	/**
	 * Each array and the buffer wrapped around it share storage, so writing modelviewArray or
	 * projectionArray changes what glLoadMatrixd and glMultMatrixd read. Both hold 4x4 matrices in
	 * OpenGL column-major order.
	 */
	double[] modelviewArray = new double[16];
	DoubleBuffer modelviewMatrixBuffer = DoubleBuffer.wrap(modelviewArray);
	double[] projectionArray = new double[16];
	DoubleBuffer projectionMatrixBuffer = DoubleBuffer.wrap(projectionArray);
	/**
	 * Filled by reshape with x, y, width and height; getWorldPoint reads it to invert the viewport
	 * transform.
	 */
	IntBuffer viewport = Buffers.newDirectIntBuffer(4);
	
	/**
	 * Starting frustum; setUpProjection recomputes near, far and the four bounds every frame from
	 * distanceFromViewPoint. With these starting values top is tan(15 degrees) times 1, about
	 * 0.268, and right equals top because the aspect ratio is 1.
	 */
	double near = 1;
	double far = 100000;
	double fieldOfView = 30.0D;
	double aspectRatio = 1.0D;
	double top = Math.tan(fieldOfView*Math.PI/360)*near;
	double bottom = -top;
	double right = Math.abs(top) * aspectRatio;
	double left= -right;
	
	/**
	 * Outlines the selected box or selected tiles on the shards; its drawBox flag is raised on a
	 * select-mode press and lowered on release.
	 */
	DrawBox drawBox = new DrawBox();
	
	/**
	 * Picking requests raised by the mouse handlers and cleared in display once findSelectedPoints
	 * has run; any one of the four triggers a selection pass. selectFirstPoint and
	 * selectSecondPoint store the ray hit on each shard as its first or second intercept,
	 * findSelectedTiles looks up survey tiles under the hit, and findRotationRadius records the
	 * hit's distance from the geocenter.
	 */
	boolean selectFirstPoint = false;
	/**
	 * Set by the colorMapChanged message; display then rebuilds the textures of every viewed
	 * survey.
	 */
	boolean reloadSurveyImages = false;
	boolean selectSecondPoint = false;
	/**
	 * Set on each pan drag event; display then calls calculateNewCameraLocation after any picking
	 * queued for the same frame.
	 */
	boolean calculateNewCameraLocation = false;
	boolean findRotationRadius = false;
	boolean findSelectedTiles = false;
	
	/**
	 * Outermost valid shard hit from the last pick, in geocentric coordinates with the shard
	 * offset added back.
	 */
	Intercept clickPointIntercept = new Intercept(0,0,0,0,0,0);
	/**
	 * clickPointCoordinate is the press point taken by selectFirstPoint; dragToCoordinate is
	 * refreshed by each selectSecondPoint pick and is read by the overlay and by
	 * setOperationBounds.
	 */
	Coordinate clickPointCoordinate = Coordinate.createCoordinateXYZ(0,0,0);
	Coordinate dragToCoordinate = Coordinate.createCoordinateXYZ(0,0,0);
	
	/**
	 * Geocentric distance of the point picked on a pan press; calculateNewCameraLocation
	 * intersects later view rays with a sphere of this radius.
	 */
	double rotationRadius;
	
	/**
	 * Where the current view ray meets the rotation sphere during a pan drag.
	 */
	Intercept rotateToIntercept = new Intercept(0,0,0,0,0,0);
	
	/**
	 * Press position in component pixels with y growing downward; rotate drags advance mouseX
	 * after each event, so the next heading change measures only new movement.
	 */
	int mouseX = 0;
	int mouseY = 0;
	/**
	 * The offsets are added to the press point wherever the current pointer position is needed:
	 * picking, world rays and the overlay.
	 */
	int deltaMouseX = 0; // offset of the mouse from the press point during a drag
	int deltaMouseY = 0;
	/**
	 * Button held since the last press, or 0 after release; the drag and release handlers branch
	 * on it.
	 */
	int mouseButton = 0;
	
	/**
	 * Committed tilt in degrees, held within 0 to 90 by the rotate drag; deltaTheta holds the
	 * uncommitted part of a drag in progress.
	 */
	double theta = 0;// about x axis
	double deltaTheta = 0;
	/**
	 * Degrees of tilt per pixel of vertical drag: dragging up 50 pixels gives a deltaTheta of 10.
	 */
	double thetaRotationSpeed = 0.2;
	/**
	 * Heading in degrees; pan release folds it into the range -180 to 180.
	 */
	double psi = 0;// about z axis
	double deltaPsi = 0;
	double psiRotationSpeed = 0.1;
	/**
	 * Camera distance back along the viewing axis from the view point; the wheel scales it by 1.05
	 * per step, and setUpProjection derives near and far from it.
	 */
	double distanceFromViewPoint = 200.0D; // that is, along viewing axis
	double deltaDistance = 0;
	
	/**
	 * Geocentric longitude and latitude of the view point in degrees, each with the pan delta in
	 * progress; setCameraPosition and getWorldPoint both use base plus delta.
	 */
	double geocentricLongitudeRotation = 0;
	double deltaLongitude = 0;
	double geocentricLatitudeRotation = 0;
	double deltaLatitude = 0;
	/**
	 * Distance from the geocenter to the view point; starts at the major axis and becomes the
	 * radius of the surface hit whenever the view point is set.
	 */
	double geocentricEarthSurfaceDistance = World.majorAxis;
	
	/**
	 * Surface point the camera orbits; replaced by setGeocentricViewPoint, setGeodeticViewPoint
	 * and during pan drags.
	 */
	Coordinate viewPoint = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	
	/**
	 * Shards hit by the last first-point and second-point picks; their hits are copied into every
	 * other active shard's local frame.
	 */
	SurfaceShard firstInterceptedShard = null;
	SurfaceShard secondInterceptedShard = null;
	
	/**
	 * setUpTexture points sParametersBuffer and tParametersBuffer at the plane equations it
	 * uploads; these starting arrays hold zeros.
	 */
	double [] sParameters = new double[4];
	double [] tParameters = new double[4];
	
	DoubleBuffer sParametersBuffer = DoubleBuffer.wrap(sParameters);
	DoubleBuffer tParametersBuffer = DoubleBuffer.wrap(tParameters);
	
	/**
	 * Texture units available for stacking survey tiles in one shard draw, set in init from
	 * GL_MAX_TEXTURE_UNITS with 1 used when the query returns 0. GL_TEXTURE maps a unit index to
	 * its GL_TEXTUREn enum and is filled in the constructor.
	 */
	int maximumNumberOfTextures = 1;
	int [] GL_TEXTURE = new int[32];
	
	// frame buffer related
	int[] screen;
	/**
	 * Whole-window pixel copies, one int per pixel packed R, G, B, A from high byte to low,
	 * allocated in reshape at width times height. screen holds one summed survey's render,
	 * baseScreen the image before the summed surveys, and compositeScreen their saturated sum.
	 */
	IntBuffer screenBuffer;
	int[] baseScreen;
	IntBuffer baseScreenBuffer;
	int[] compositeScreen;
	IntBuffer compositeScreenBuffer;
	
	/**
	 * Overlay formats: degrees to six decimals, metres or linear units to two.
	 */
	DecimalFormat degreeFormat = new DecimalFormat("##0.######");
	DecimalFormat meterFormat = new DecimalFormat("#####0.##");
	DecimalFormat statisticFormat= new DecimalFormat("##0.######");
	
	/**
	 * Parallel blend-factor tables: an index selects both the GL enum and its printable name in
	 * the matching String array. The starting indices 4 and 5 select GL_SRC_ALPHA for the source
	 * and GL_ONE_MINUS_SRC_ALPHA for the destination.
	 */
	int sfactorIndex = 4;
	int dfactorIndex = 5;

	/**
	 * Source tables have nine entries ending with GL_SRC_ALPHA_SATURATE while destination tables
	 * have eight, so valid indices run 0 to 8 and 0 to 7.
	 */
	int [] sfactor = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_DST_COLOR,GL2.GL_ONE_MINUS_DST_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA,GL2.GL_SRC_ALPHA_SATURATE}; 
	int [] dfactor = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_SRC_COLOR,GL2.GL_ONE_MINUS_SRC_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA}; 
	
	String [] sfactorString = {"GL_ZERO","GL_ONE","GL_DST_COLOR","GL_ONE_MINUS_DST_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA", "GL_SRC_ALPHA_SATURATE"}; 
	String [] dfactorString = {"GL_ZERO","GL_ONE","GL_SRC_COLOR","GL_ONE_MINUS_SRC_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA"}; 
	
	/**
	 * Same layout for the alpha factors, starting at GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
	 */
	int sAlphafactorIndex = 4;
	int dAlphafactorIndex = 5;

	int [] sAlphafactor = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_DST_COLOR,GL2.GL_ONE_MINUS_DST_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA,GL2.GL_SRC_ALPHA_SATURATE}; 
	int [] dAlphafactor = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_SRC_COLOR,GL2.GL_ONE_MINUS_SRC_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA}; 
	
	String [] sAlphafactorString = {"GL_ZERO","GL_ONE","GL_DST_COLOR","GL_ONE_MINUS_DST_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA", "GL_SRC_ALPHA_SATURATE"}; 
	String [] dAlphafactorString = {"GL_ZERO","GL_ONE","GL_SRC_COLOR","GL_ONE_MINUS_SRC_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA"}; 

	/**
	 * Filter tables start at index 3, which is GL_ONE_MINUS_DST_COLOR in the source table and
	 * GL_ONE_MINUS_SRC_COLOR in the destination table.
	 */
	int sfactorFilterIndex = 3;
	int dfactorFilterIndex = 3;

	int [] sfactorFilter = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_DST_COLOR,GL2.GL_ONE_MINUS_DST_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA,GL2.GL_SRC_ALPHA_SATURATE}; 
	int [] dfactorFilter = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_SRC_COLOR,GL2.GL_ONE_MINUS_SRC_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA}; 
	
	String [] sfactorFilterString = {"GL_ZERO","GL_ONE","GL_DST_COLOR","GL_ONE_MINUS_DST_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA", "GL_SRC_ALPHA_SATURATE"}; 
	String [] dfactorFilterString = {"GL_ZERO","GL_ONE","GL_SRC_COLOR","GL_ONE_MINUS_SRC_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA"}; 
	
	/**
	 * Filter alpha tables, likewise starting at index 3.
	 */
	int sAlphafactorFilterIndex = 3;
	int dAlphafactorFilterIndex = 3;

	int [] sAlphafactorFilter = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_DST_COLOR,GL2.GL_ONE_MINUS_DST_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA,GL2.GL_SRC_ALPHA_SATURATE}; 
	int [] dAlphafactorFilter = {GL2.GL_ZERO,GL2.GL_ONE,GL2.GL_SRC_COLOR,GL2.GL_ONE_MINUS_SRC_COLOR,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_DST_ALPHA,GL2.GL_ONE_MINUS_DST_ALPHA}; 
	
	String [] sAlphafactorFilterString = {"GL_ZERO","GL_ONE","GL_DST_COLOR","GL_ONE_MINUS_DST_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA", "GL_SRC_ALPHA_SATURATE"}; 
	String [] dAlphafactorFilterString = {"GL_ZERO","GL_ONE","GL_SRC_COLOR","GL_ONE_MINUS_SRC_COLOR","GL_SRC_ALPHA","GL_ONE_MINUS_SRC_ALPHA","GL_DST_ALPHA","GL_ONE_MINUS_DST_ALPHA"}; 

	/**
	 * Index 0 selects GL_DECAL in the parallel mode and name arrays.
	 */
	int glTextureEnvModeIndex = 0;
	int [] glTextureEnvMode = {GL2.GL_DECAL,GL2.GL_REPLACE,GL2.GL_MODULATE,GL2.GL_BLEND,GL2.GL_ADD};
	String [] glTextureEnvModeString = {"GL_DECAL","GL_REPLACE","GL_MODULATE","GL_BLEND","GL_ADD"};
	
	//Test intercepts
	Coordinate geodeticInterception = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	/**
	 * Debug geometry drawn by drawDebugLines: viewLine1 and viewLine2 receive the near and far
	 * ends of the last pick ray, moveLine1 and moveLine2 those of the last pan ray.
	 */
	Coordinate viewLine1 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate viewLine2 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);

	Coordinate moveLine1 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate moveLine2 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	
	/**
	 * coordinate1 and coordinate2 receive the ends of the geocentric radial ray, coordinate3 and
	 * coordinate4 those of the geodetic ray, each time the matching intercept search runs.
	 */
	Coordinate coordinate1 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate coordinate2 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate coordinate3 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate coordinate4 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate coordinate5 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	Coordinate coordinate6 = Coordinate.createCoordinateXYZ(World.majorAxis,World.minorAxis,0.0D, 0.0D, 0.0D);
	
	/**
	 * Clear-colour byte values: init sets the clear colour from them divided by 256, and the
	 * compositing step in displayShardsAndSurvey treats pixels whose red, green and blue bytes
	 * equal them as background.
	 */
	int clearRed = 1;
	int clearGreen = 2;
	int clearBlue = 3;
	
	ToolsPanel toolsPanel = new ToolsPanel();
	
	/**
	 * Colour of shards drawn without texture; preferencesChanged replaces it from the Color
	 * preferences.
	 */
	Color defaultSurfaceColor = new Color(204,102,0);
	
	public ToolsPanel getToolsPanel()
	{
		return toolsPanel;
	}
	
	/**
	 * Accessors for the committed camera values; they neither touch the drag deltas nor request a
	 * repaint.
	 */
	public double getGeocentricLatitudeRotation()
	{
		return geocentricLatitudeRotation;
	}
	
	public void setGeocentricLatitudeRotation(double geocentricLatitudeRotation)
	{
		this.geocentricLatitudeRotation = geocentricLatitudeRotation;
	}
	
	public double getGeocentricLongitudeRotation()
	{
		return geocentricLongitudeRotation;
	}
	
	public void setGeocentricLongitudeRotation(double geocentricLongitudeRotation)
	{
		this.geocentricLongitudeRotation = geocentricLongitudeRotation;
	}
	
	public double getPsi()
	{
		return psi;
	}
	
	public void setPsi(double psi)
	{
		this.psi = psi;
	}
	
	public double getTheta()
	{
		return theta;
	}
	
	public void setTheta(double theta)
	{
		this.theta = theta;
	}
	
	public double getDistanceFromViewPoint()
	{
		return distanceFromViewPoint;
	}
	
	public void setDistanceFromViewPoint(double distanceFromViewPoint)
	{
		this.distanceFromViewPoint = distanceFromViewPoint;
	}
	
	/**
	 * Wires the panel up as its own listener and as a messenger target; no GL work can happen
	 * here, so OpenGL state is set later in init and display.
	 */
	public LandscapePanel()
	{
		super();
		initialize = true; // to allow OpenGL setup after image is realized
		
		setFocusable(true); // to allow key listner
		addFocusListener( this );
		// The panel handles its own GL lifecycle, focus, mouse, wheel and key events; a Keyboard
		// listener is attached as well, and the pick code later asks it whether shift is down.
		addGLEventListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		addKeyListener(this);
		addKeyListener( new Keyboard() );
		
		// An X-axis box layout with leading glue pushes the tools panel to the right edge over the
		// GL image.
		setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
		add(javax.swing.Box.createHorizontalGlue());
		add(toolsPanel);
		
		// Each message name is paired with one of this panel's methods by name, followed by the
		// parameter type names that method takes. projectClosed is registered twice so that it
		// both reloads surveys and rebuilds shard lists.
		UniversalMessenger.register( "surveyChanged", this, "reloadSurveys" );
		UniversalMessenger.register( "surveyListChanged", this, "reloadSurveys" );
		UniversalMessenger.register( "colorMapChanged", this, "reloadAllSurveys" );
		
		UniversalMessenger.register( "setViewPoint", this, "setGeodeticViewPoint", "java.lang.Double", "java.lang.Double" );
		UniversalMessenger.register( "setViewAzimuth", this, "setViewAzimuth", "java.lang.Double" );
		UniversalMessenger.register( "setViewAngle", this, "setViewAngle", "java.lang.Double" );
		
		UniversalMessenger.register( "repaintLandscape", this, "repaintNeeded" );
		UniversalMessenger.register( "surfaceListChanged", this, "changeShardsLists" );
		UniversalMessenger.register( "projectClosed", this, "reloadSurveys" );
		UniversalMessenger.register( "projectClosed", this, "changeShardsLists" );
		
		UniversalMessenger.register( "preferencesChanged", this, "preferencesChanged");

		// Unit enums by index, so setUpTexture and drawShard can address unit n as GL_TEXTURE[n];
		// the table holds 32 entries.
		GL_TEXTURE[0] = GL2.GL_TEXTURE0;
		GL_TEXTURE[1] = GL2.GL_TEXTURE1;
		GL_TEXTURE[2] = GL2.GL_TEXTURE2;
		GL_TEXTURE[3] = GL2.GL_TEXTURE3;
		GL_TEXTURE[4] = GL2.GL_TEXTURE4;
		GL_TEXTURE[5] = GL2.GL_TEXTURE5;
		GL_TEXTURE[6] = GL2.GL_TEXTURE6;
		GL_TEXTURE[7] = GL2.GL_TEXTURE7;
		GL_TEXTURE[8] = GL2.GL_TEXTURE8;
		GL_TEXTURE[9] = GL2.GL_TEXTURE9;
		GL_TEXTURE[10] = GL2.GL_TEXTURE10;
		GL_TEXTURE[11] = GL2.GL_TEXTURE11;
		GL_TEXTURE[12] = GL2.GL_TEXTURE12;
		GL_TEXTURE[13] = GL2.GL_TEXTURE13;
		GL_TEXTURE[14] = GL2.GL_TEXTURE14;
		GL_TEXTURE[15] = GL2.GL_TEXTURE15;

		GL_TEXTURE[16] = GL2.GL_TEXTURE16;
		GL_TEXTURE[17] = GL2.GL_TEXTURE17;
		GL_TEXTURE[18] = GL2.GL_TEXTURE18;
		GL_TEXTURE[19] = GL2.GL_TEXTURE19;
		GL_TEXTURE[20] = GL2.GL_TEXTURE20;
		GL_TEXTURE[21] = GL2.GL_TEXTURE21;
		GL_TEXTURE[22] = GL2.GL_TEXTURE22;
		GL_TEXTURE[23] = GL2.GL_TEXTURE23;
		GL_TEXTURE[24] = GL2.GL_TEXTURE24;
		GL_TEXTURE[25] = GL2.GL_TEXTURE25;
		GL_TEXTURE[26] = GL2.GL_TEXTURE26;
		GL_TEXTURE[27] = GL2.GL_TEXTURE27;
		GL_TEXTURE[28] = GL2.GL_TEXTURE28;
		GL_TEXTURE[29] = GL2.GL_TEXTURE29;
		GL_TEXTURE[30] = GL2.GL_TEXTURE30;
		GL_TEXTURE[31] = GL2.GL_TEXTURE31;
		
	}
	
	/**
	 * Shows the tools panel and places it beside the landscape in a one-touch split pane; a resize
	 * weight of 1.0 gives all extra width to the landscape side.
	 */
	public javax.swing.JSplitPane getSplitPane()
	{
		toolsPanel.setVisible(true);
		javax.swing.JSplitPane pane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,this, toolsPanel);
		pane.setOneTouchExpandable(true);
		pane.setResizeWeight(1.0);
		return pane;
	}
	
	/**
	 * Rebuilds the default shard colour from the three Color preference integers and requests a
	 * repaint; a value outside 0 to 255 makes the Color constructor throw
	 * IllegalArgumentException.
	 */
	public void preferencesChanged()
	{
		int red = UserPreferences.getIntValue("Color", "defaultSurfaceRed");
		int green = UserPreferences.getIntValue("Color", "defaultSurfaceGreen");
		int blue = UserPreferences.getIntValue("Color", "defaultSurfaceBlue");
		defaultSurfaceColor = new Color(red,green,blue);
		repaint();
	}
	
	/**
	 * Unlike preferencesChanged, this does not request a repaint.
	 */
	public void setDefaultSurfaceColor(Color defaultSurfaceColor)
	{
		this.defaultSurfaceColor = defaultSurfaceColor;
	}
	
	/**
	 * Message handler: the next display call unloads surveys marked for unloading and loads viewed
	 * surveys marked for loading.
	 */
	public void reloadSurveys()
	{
		changeSurveyImages = true;
		repaintNeeded = true;
	}
	/**
	 * Message handler for a colour-map change: the next display call marks every viewed survey for
	 * both unloading and loading before reloading.
	 */
	public void reloadAllSurveys()
	{
		reloadSurveyImages = true;
		repaintNeeded = true;
	}
	/**
	 * Message handler: the next display call creates display lists for the shards of the active
	 * surfaces.
	 */
	public void changeShardsLists()
	{
		changeShardsLists = true;
		repaintNeeded = true;
	}
	/**
	 * Only raises the flag; the GameLoop thread turns it into a repaint request within about 10
	 * ms.
	 */
	public void repaintNeeded()
	{
		repaintNeeded = true;
	}

	/**
	 * Flags the panel as exiting and requests a final repaint that releases the OpenGL resources.
	 */
	public void finalize()
	{
		// finalize is invoked by the garbage collector; the repaint lets display free GL resources
		// while the context is current.
		exiting = true;
		repaint();
	}
	
	/**
	 * Iterates through the shards of the active surfaces creating each shard's OpenGL display list.
	 * 
	 * @param gl
	 */
	public void loadShards(GL2 gl)
	{
		// Without an open project there are no shards; shards of inactive surfaces get no display
		// list.
		if (Project.currentProject==null)return;
		for (Surface surface : (Project.getCurrentProject().getSurfaceList()))
		{
			if (surface.isActive())
			{
				for (SurfaceShard surfaceShard : surface.getShards())
				{
					surfaceShard.createDisplayList(gl);
				}
			}
		}
	}
	
	/**
	 * Like loadShards but deletes each active shard's display list before creating it again, so a
	 * shard is rebuilt rather than given a second list. Called from reshape.
	 */
	public void reloadShards(GL2 gl)
	{
		if (Project.currentProject==null)return;
		for (Surface surface : (Project.getCurrentProject().getSurfaceList()))
		{
			if (surface.isActive())
			{
				for (SurfaceShard surfaceShard : surface.getShards())
				{
					surfaceShard.deleteDisplayList(gl);
					surfaceShard.createDisplayList(gl);
				}
			}
		}
	}
	
	/**
	 * Refresh the image on all viewed surveys.
	 *  
	 * @param gl
	 */
	public void reloadAllSurveyImages(GL2 gl)
	{
		// With no project or no survey list nothing is marked and reloadSurveyImages stays set, so
		// display calls this again on each frame until surveys exist.
		if (Project.currentProject==null)return;
		if (Project.currentProject.surveyList == null)return;

		for (Survey survey : Project.currentProject.surveyList)
		{
			// Only viewed surveys are marked; setting both marks makes the unload below drop their
			// textures and the load rebuild them with current colours.
			if (survey.isViewed())
			{
				survey.setMarkedForUnloading(true);
				survey.setMarkedForLoading(true);
			}
		}

		// Unload must run first: load reuses a tile's texture name unless it is -1, and unload
		// deletes the texture and resets the name to -1.
		unloadSurveyImages(gl);
		loadSurveyImages(gl);
		// clear flag
		reloadSurveyImages = false;

	}
	
	/**
	 * Deletes the tile textures of the surveys marked for unloading.
	 * 
	 * @param gl
	 */
	public void unloadSurveyImages(GL2 gl)
	{
		// Without a project or survey list there is nothing to unload.
		if (Project.currentProject==null)return;
		if (Project.currentProject.surveyList == null)return;
		
		// Gets image name and unloads it
		int[] textureName = new int[1];
		// One-element array reused for every delete; the wrapped buffer reads through to it.
		IntBuffer textureNameBuffer = IntBuffer.wrap(textureName);
		
		for (Survey survey : Project.currentProject.surveyList)
		{
			if (survey.isMarkedForUnloading())
			{
				// Clearing the mark first means each survey is unloaded once per request.
				survey.setMarkedForUnloading(false);
				
				for (SurveyTile surveyTile : survey.getSurveyTileList())
				{
					// -1 marks a tile with no texture, so it is skipped; after deletion the tile
					// is reset to -1 so the next load generates a fresh name.
					if (surveyTile.getOpenGLImageName()==-1)continue;
					
					gl.glBindTexture(GL2.GL_TEXTURE_2D, surveyTile.getOpenGLImageName());
					textureName[0] = surveyTile.getOpenGLImageName();
					gl.glDeleteTextures(1,textureNameBuffer);
					surveyTile.setOpenGLImageName(-1);
				}
			}
		}
	}
	
	/**
	 * Loads the tile textures of the viewed surveys marked for loading, coloring each band
	 * according to the user's choice of red, green and blue bands.
	 * 
	 * @param gl
	 */
	public synchronized void  loadSurveyImages(GL2 gl)
	{
		// Returns at once without a project or survey list, leaving the loading marks untouched.
		if (Project.currentProject==null)return;
		if (Project.currentProject.surveyList == null)return;

		// Transparent border: with clamp-to-border wrapping, lookups outside a tile return alpha
		// 0, letting other tiles or the base colour show through.
		float[] borderColor = {0, 0, 0, 0};
		FloatBuffer borderColorBuffer = FloatBuffer.wrap(borderColor);
		
		int imagesFromOperationIndex = -1;
		if (Project.getCurrentProject().getActiveSurvey()!=null)
		{
			int openOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastOpenOperationIndex();
			int activeOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperationIndex();
	
			if (openOperation==-1)
			{
				imagesFromOperationIndex = activeOperation;
			}
			else
			{
				imagesFromOperationIndex = openOperation-1;
			}
		}
		
		for (Survey survey : Project.currentProject.surveyList)
		{
			// Surveys not viewed, or viewed but not marked, keep their current textures.
			if (!survey.isViewed())continue;
			if (!survey.isMarkedForLoading())continue;
		
			// The mark is cleared before the work, so a survey skipped below for having no colour
			// assigned is not tried again until it is marked again.
			survey.setMarkedForLoading(false);
			
			// One 0/1 flag per band and colour read from the survey panel's radio buttons; a band
			// may feed several colours, and several bands may feed one colour.
			int redPresence[] = new int[survey.getNumberOfBands()];
			int greenPresence[] = new int[survey.getNumberOfBands()]; 
			int bluePresence[] = new int[survey.getNumberOfBands()];
			
			// verify that at least one color has been selected
			int colorPresence = 0;
			for (int band=0;band<survey.getNumberOfBands();band++)
			{
				redPresence[band] = survey.getSurveyPanel().redRadioButtonList.get(band).getModel().isSelected()?1:0;
				greenPresence[band] = survey.getSurveyPanel().greenRadioButtonList.get(band).getModel().isSelected()?1:0;
				bluePresence[band] = survey.getSurveyPanel().blueRadioButtonList.get(band).getModel().isSelected()?1:0;
				colorPresence += redPresence[band]+greenPresence[band]+bluePresence[band];
			}
			// With no band assigned to any colour, no texture is loaded for this survey.
			if (colorPresence==0)continue;

			survey.rebuildStatistics();
			
			// build the statistics for the survey
			Statistics statistics = new Statistics(survey.getNumberOfBands());
			Vector<double[][][]> imagesToLoad = new Vector<double[][][]>();
			Vector<SurveyTile> tilesToLoad = new Vector<SurveyTile>();
			
			// load the tiles
			if ( (survey==Project.getCurrentProject().getActiveSurvey()) && ToolsPanel.isDifferenceSelected())
			{
				// load the difference tiles
				for (int index=0;index<survey.getSurveyTileList().size();index++)
				{
					// Difference mode covers only the active survey. With no open operation the
					// difference is the current image minus the source image; with an open
					// operation it is that operation's output minus the current image.
					SurveyTile surveyTile = survey.getSurveyTileByTileIndex(index);
					surveyTile.setDifferenceShowing(true);
	
					int openOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastOpenOperationIndex();
					double [][][] firstImage;
					double [][][] secondImage;
					
					if (openOperation==-1)
					{
						firstImage = surveyTile.getSurveyTileData().getSourceImage();
						secondImage = surveyTile.getSurveyTileData().getCurrentImage();
					}
					else
					{
						firstImage = surveyTile.getSurveyTileData().getCurrentImage();
						secondImage = FileOperations.readOperatedTile(openOperation, surveyTile);
					}
					
					// A tile with either image missing is skipped; tilesToLoad keeps each loaded
					// image paired with its own tile.
					if (firstImage==null || secondImage==null)continue;
					
					// The difference takes the second image's size, and the first image is sampled
					// at the scaled index rounded down: for a first image 50 wide and a second 100
					// wide, xScale is 0.5, so column 7 subtracts first-image column 3.
					double [][][] differenceImage = new double[secondImage.length][secondImage[0].length][secondImage[0][0].length];
					surveyTile.setDifferenceImage(differenceImage);
					
					double xScale = (double)firstImage.length/(double)differenceImage.length;
					double yScale = (double)firstImage[0].length/(double)differenceImage[0].length;
					
					for (int x=0;x<differenceImage.length;x++)
					{
						for (int y=0;y<differenceImage[x].length;y++)
						{
							for (int band=0;band<differenceImage[x][y].length;band++)
							{
								differenceImage[x][y][band] = secondImage[x][y][band] - firstImage[(int)(xScale*x)][(int)(yScale*y)][band];
							}
						}
					}
					
					// Tile and image are added together so index i of both vectors refers to the
					// same tile.
					imagesToLoad.add(differenceImage);
					tilesToLoad.add(surveyTile);
					statistics.update(differenceImage);
				}
			}
			else
			{
				// load the normal tiles
				for (int surveyTileIndex=0;surveyTileIndex<survey.getSurveyTileList().size();surveyTileIndex++)
				{
					// Normal mode queues each tile's current image.
					SurveyTile surveyTile = survey.getSurveyTileList().get(surveyTileIndex);
					surveyTile.setDifferenceShowing(false);
					SurveyTileData surveyTileData = surveyTile.getSurveyTileData();
					double [][][] imageToLoad = surveyTileData.getCurrentImage();
					imagesToLoad.add(imageToLoad);
					tilesToLoad.add(surveyTile);
					statistics.update(imageToLoad);
				}
			}
					
			// Generate the functions from the statistics and set the sliders
			Vector<Function> functions = new Vector<Function>();
			// One StandardDeviationFunction per band from the survey-wide mean and deviation goes
			// to the survey panel's sliders; the panel then supplies the lower and upper limits,
			// in standard deviations, used to normalise each band.
			double [] mean = statistics.getMean();
			double [] standardDeviation = statistics.getStandardDeviation();
			for (int a=0;a<mean.length;a++)
			{
				StandardDeviationFunction function = new StandardDeviationFunction(mean[a],standardDeviation[a]);
				functions.add(function);
			}
			survey.getSurveyPanel().setSliderFunction(functions);
			
			// Loads the images in the Vector created above 
			double [] lowerNumberOfStandardDeviations = survey.getSurveyPanel().getLowerNumberOfStandardDeviations();
			double [] upperNumberOfStandardDeviations = survey.getSurveyPanel().getUpperNumberOfStandardDeviations();
			
			// Builds one RGBA byte texture per queued image, with x varying fastest in memory, so
			// texture width is the image's first dimension.
			for (int surveyTileIndex=0;surveyTileIndex<imagesToLoad.size();surveyTileIndex++)
			{
				SurveyTile surveyTile = tilesToLoad.get(surveyTileIndex);
				double [][][] imageToLoad = imagesToLoad.get(surveyTileIndex);
					
				// Four bytes per pixel; Java zero-fills the array, so channels with no band
				// assigned stay 0.
				byte[] arrayImage = new byte[imageToLoad.length * imageToLoad[0].length * 4];// four bytes (RGBA) per pixel
				ByteBuffer imageByteBuffer = ByteBuffer.wrap( arrayImage );
				for(int x = 0; x < imageToLoad.length; x++)
				{
					for(int y = 0; y < imageToLoad[x].length; y++)
					{
						// For an image 100 wide, pixel x=3, y=2 starts at byte (2*100+3)*4 = 812.
						int index = (y * imageToLoad.length + x) * 4;
						
						// Stays 0 unless some non-NaN band value is assigned to a colour, which
						// leaves pixels with no assigned data fully transparent.
						int alpha = 0;
						
						// Cycle through the bands 
						// add each band to the colors it is assigned to
						for (int band=0; (band<imageToLoad[x][y].length)&&(band<survey.getNumberOfBands());band++)
						{
							// NaN samples contribute nothing to any colour.
							if (!Double.isNaN(imageToLoad[x][y][band]))
							{
								if (redPresence[band]==1) // red is present
								{
									alpha = 1;
									// Several bands assigned to the same color are added into one
									// byte, and the sum saturates at 255.
									arrayImage[index+0] = addClamped(arrayImage[index+0], ToolsPanel.lookUpRed(ToolsPanel.normalizeBandColorByStandardDeviation(imageToLoad[x][y][band],mean[band],standardDeviation[band],-lowerNumberOfStandardDeviations[band],upperNumberOfStandardDeviations[band])) * 255);
								}
								if (greenPresence[band]==1) // green is present
								{
									alpha = 1;
									arrayImage[index+1] = addClamped(arrayImage[index+1], ToolsPanel.lookUpGreen(ToolsPanel.normalizeBandColorByStandardDeviation(imageToLoad[x][y][band],mean[band],standardDeviation[band],-lowerNumberOfStandardDeviations[band],upperNumberOfStandardDeviations[band])) * 255); 
								}
								if (bluePresence[band]==1) // blue is present
								{
									alpha = 1;
									arrayImage[index+2] = addClamped(arrayImage[index+2], ToolsPanel.lookUpBlue(ToolsPanel.normalizeBandColorByStandardDeviation(imageToLoad[x][y][band],mean[band],standardDeviation[band],-lowerNumberOfStandardDeviations[band],upperNumberOfStandardDeviations[band])) * 255);
								}
							}
						} 		
						// For a pixel that got colour and a survey alpha of 0.5, this adds
						// (byte)127.5, which is 127; a pixel whose alpha is still 0 adds 0.
						arrayImage[index + 3] += (byte) (alpha * survey.getAlpha() * 255);
					}
				}
				
				// Rows are tightly packed bytes, so unpack alignment is set to 1 instead of the
				// default 4.
				gl.glPixelStorei( GL2.GL_UNPACK_ALIGNMENT, 1);

				// A tile keeps its texture name across loads; a new name is generated only after
				// unloadSurveyImages has reset it to -1.
				if (surveyTile.getOpenGLImageName()==-1)
				{
					int[] textureNameArray = new int[1];
					gl.glGenTextures(1,textureNameArray,0);
					surveyTile.setOpenGLImageName( textureNameArray[0]);
				}
				
				gl.glBindTexture(GL2.GL_TEXTURE_2D, surveyTile.getOpenGLImageName());
				gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP_TO_BORDER );
				gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP_TO_BORDER );
				gl.glTexParameterfv(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_BORDER_COLOR,borderColorBuffer);
				// Width is the first image dimension and height the second, matching the byte
				// layout above.
				gl.glTexImage2D(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGBA, imageToLoad.length, imageToLoad[0].length, 0, GL2.GL_RGBA, GL2.GL_UNSIGNED_BYTE, imageByteBuffer);
			}
		}
		// Refreshes the statistics shown in the tools panel once all marked surveys are loaded.
		toolsPanel.createSurveyStatistics();
		toolsPanel.createFilterStatistics();
	}
	
	/**
	 * Adds a colour contribution to an unsigned byte, saturating at 255: a stored (byte)200 plus
	 * 100 gives 300, returned as 255. The fractional part of value is dropped by the int cast.
	 */
	private static byte addClamped(byte current, double value)
	{
		int sum = (current & 0xFF) + (int)value;
		return (byte)Math.min(sum, 255);
	}
	
	/**
	 * Sets the camera parameters for all snippet camera calculations.
	 * 
	 * @param gl
	 */
	public void setCameraPosition(GL2 gl, double shardOffestX, double shardOffestY, double shardOffestZ)
	{
		// Apply all the rotations 
		double viewDistance = distanceFromViewPoint+deltaDistance;
		// Drags in progress are folded in without being committed, so the view follows the mouse
		// while the committed fields stay unchanged until release.
		double viewPsi = psi + deltaPsi;
		double viewTheta = theta + deltaTheta;
		double viewLongitude = geocentricLongitudeRotation + deltaLongitude;
		double viewLatitude = geocentricLatitudeRotation + deltaLatitude;

		// The view latitude is geocentric; it is converted to geodetic with tan(geodetic) =
		// tan(geocentric)/(1-f)^2, and the difference is applied below as an extra Y rotation. At
		// latitude 0 the difference is 0.
		double f = (World.majorAxis - World.minorAxis)/World.majorAxis;// flattening
		double geodeticLatitude = r2d*Math.atan(Math.tan(viewLatitude*d2r)/((1-f)*(1-f)));
		double goedeticDifference = geodeticLatitude - viewLatitude;

		// Each multiply pre-multiplies, so vertices take the steps in listed order: shard offset
		// into the shared geocentric frame, longitude and latitude rotations that carry the view
		// direction onto +Z, translation down by the surface radius to put the view point at the
		// origin, geodetic correction, heading, tilt, then backing off by the view distance. A
		// unit point at longitude lon and latitude lat becomes (cos lat, 0, sin lat) after
		// rotateZ(-lon) and (0, 0, 1) after rotateY(lat-90).
		double[][] r = identity(4);
		r = multiply(translate(shardOffestX,shardOffestY,shardOffestZ),r);
		r = multiply(rotateZ(-viewLongitude),r);
		r = multiply(rotateY(-90+viewLatitude),r);
		r = multiply(translate(0,0,-geocentricEarthSurfaceDistance),r);
		r = multiply(rotateY(goedeticDifference),r);
		r = multiply(rotateZ(-90+viewPsi),r);
		r = multiply(rotateX(-viewTheta),r);
		r = multiply(translate(0,0,-viewDistance),r);
		 
		// r is row-major while OpenGL reads column-major, so the copy transposes it.
		for (int i=0;i<4;i++)
		{
			for (int j=0;j<4;j++)
			{
				modelviewArray[j*4+i] = r[i][j];
			}
		}
		
		gl.glMatrixMode(GL2.GL_MODELVIEW_MATRIX);
		gl.glLoadMatrixd(modelviewMatrixBuffer);	
	}

	
	/**
	 * Debug dump of a row-major matrix to standard error, one row per line.
	 */
	public void print(double [][]m)
	{
		for (int i=0;i<m.length;i++)
		{
			System.err.print("[");
			for (int j=0;j<m[0].length;j++)
			{
				System.err.print(" "+m[i][j]);
			}
			System.err.println(" ]");
		}
	}
	/**
	 * Dumps a 16-element column-major array as four rows, reading element i+j*4 for row i and
	 * column j.
	 */
	public void print(double [] m)
	{
		for (int i=0;i<4;i++)
		{
			System.err.print("[");
			for (int j=0;j<4;j++)
			{
				System.err.print(" "+m[i+j*4]);
			}
			System.err.println(" ]");
		}
	}
	
	/**
	 * Standard matrix product; the inner dimension is taken from b.length, so a must have that
	 * many columns.
	 */
	public double[][] multiply(double[][] a, double[][]b)
	{
		double [][] r = new double[a.length][b[0].length];
		for (int i=0;i<a.length;i++)
		{
			for (int j=0;j<b[0].length;j++)
			{
				for (int c=0;c<b.length;c++)
				{
					r[i][j] = r[i][j] + a[i][c]*b[c][j];
				}
			}
		}
		return r;
	}
	
	/**
	 * Homogeneous rotation by angle degrees about Z: rotateZ(90) maps (1,0,0) to (0,1,0).
	 */
	public double[][] rotateZ(double angle)
	{
		double[][] rotateX = identity(4);
		rotateX[0][0] = Math.cos(angle*d2r);
		rotateX[0][1] = -Math.sin(angle*d2r);
		rotateX[1][0] = Math.sin(angle*d2r);
		rotateX[1][1] = Math.cos(angle*d2r);
		return rotateX;
	}
	
	/**
	 * Rotation about Y by angle degrees: rotateY(90) maps (0,0,1) to (1,0,0).
	 */
	public double[][] rotateY(double angle)
	{
		double[][] rotateY = identity(4);
		rotateY[0][0] = Math.cos(angle*d2r);
		rotateY[0][2] = Math.sin(angle*d2r);
		rotateY[2][0] = -Math.sin(angle*d2r);
		rotateY[2][2] = Math.cos(angle*d2r);
		return rotateY;
	}
	
	/**
	 * Rotation about X by angle degrees: rotateX(90) maps (0,1,0) to (0,0,1).
	 */
	public double[][] rotateX(double angle)
	{
		double[][] rotateZ = identity(4);
		rotateZ[1][1] = Math.cos(angle*d2r);
		rotateZ[1][2] = -Math.sin(angle*d2r);
		rotateZ[2][1] = Math.sin(angle*d2r);
		rotateZ[2][2] = Math.cos(angle*d2r);
		return rotateZ;
	}
	
	/**
	 * Translation held in the last column, for column vectors multiplied on the right.
	 */
	public double[][] translate(double x,double y,double z)
	{
		double[][] translate = identity(4);
		translate[0][3] = x;
		translate[1][3] = y;
		translate[2][3] = z;
		return translate;
	}


	/**
	 * Java zero-fills the array, so only the diagonal needs setting.
	 */
	public double[][] identity(int size)
	{
		double[][] identity = new double[size][size];
		for (int index=0;index<size;index++)
		{
			identity[index][index] = 1;
		}
		return identity;
	}

	/**
	 * Casts a ray from 1.2 major axes out along the given geocentric direction to the geocenter
	 * and returns the hit on the active shards farthest from the geocenter, or null after printing
	 * a message when no shard is hit. Each shard is tested in its own local frame by subtracting
	 * its offset from both ray ends, and the hit is moved back to geocentric coordinates by adding
	 * the offset.
	 */
	public Coordinate findGeocentricRadialSurfaceIntercept(double geocentricLongitude,double geocentricLatitude)
	{
		double geocenterRadiusToSurface = 0;
		
		double [] point1 = new double[3];
		double [] point2 = new double[3];
		double [] point1a = new double[3];
		double [] point2a = new double[3];
		
		// Unit direction for the geocentric longitude and latitude, scaled to 1.2 times the major
		// axis for the ray start.
		point1[0] = Math.cos(geocentricLongitude*d2r)*Math.cos(geocentricLatitude*d2r)*World.majorAxis*1.2;
		point1[1] = Math.sin(geocentricLongitude*d2r)*Math.cos(geocentricLatitude*d2r)*World.majorAxis*1.2;
		point1[2] = Math.sin(geocentricLatitude*d2r)*World.majorAxis*1.2;
		
		coordinate1 = Coordinate.createCoordinateXYZ(point1[0],point1[1],point1[2]);
		
		point2[0] = 0;
		point2[1] = 0;
		point2[2] = 0;
		
		coordinate2 = Coordinate.createCoordinateXYZ(point2[0],point2[1],point2[2]);
		
		double newRadius = 0;
		double highestX = 0;
		double highestY = 0;
		double highestZ = 0;
		double x = 0;
		double y = 0;
		double z = 0;
		
		for (Surface surface : Project.getCurrentProject().getSurfaceList())
		{
			if (surface.isActive())
			{
				for (SurfaceShard shard : surface.getShards())
				{
					point1a[0] = point1[0]-shard.getShardOffsetX();
					point1a[1] = point1[1]-shard.getShardOffsetY();
					point1a[2] = point1[2]-shard.getShardOffsetZ();
					
					point2a[0] = point2[0]-shard.getShardOffsetX();
					point2a[1] = point2[1]-shard.getShardOffsetY();
					point2a[2] = point2[2]-shard.getShardOffsetZ();
					
					// quickIntercept receives the geodetic latitude solved from the geocentric
					// one.
					Intercept intercept = shard.quickIntercept(point1a, point2a, geocentricLongitude, Coordinate.solveGeodeticLatitudeOnEllipsoid(geocentricLatitude));
					if (intercept.isInterceptionValid())
					{
						x = intercept.getX()+shard.getShardOffsetX();
						y = intercept.getY()+shard.getShardOffsetY();
						z = intercept.getZ()+shard.getShardOffsetZ();
						newRadius = Math.sqrt(x*x+y*y+z*z);
						// Only the intercept with the largest radius is kept.
						if (newRadius > geocenterRadiusToSurface)
						{
							geocenterRadiusToSurface = newRadius;
							highestX = x;
							highestY = y;
							highestZ = z;
						}
					}
				}
			}
		}
		Coordinate surfaceIntercept = null;
		// A largest radius of 0 means no valid hit was recorded.
		if (geocenterRadiusToSurface!=0)
		{
			surfaceIntercept = Coordinate.createCoordinateXYZ(highestX,highestY,highestZ);
		}
		else
		{
			System.err.println("LandscapePanel::caluclateGeocenterRadiusToSurface no intercept found");
		}
		return surfaceIntercept;
	}
	
	/**
	 * Same search along the ellipsoid normal at a geodetic position. The ray starts h = 100000
	 * above the ellipsoid along the normal, using the prime vertical radius Nt, and ends at (0, 0,
	 * -tz), where that normal crosses the polar axis; hits are ranked by distance from that end
	 * point. At latitude 0, tz is 0 and the end point is the geocenter.
	 */
	public Coordinate findGeodeticRadialSurfaceIntercept(double geodeticLongitude, double geodeticLatitude)
	{
		double geodeticRadiusToSurface = 0;
		
		double [] point1 = new double[3];
		double [] point2 = new double[3];
		double [] point1a = new double[3];
		double [] point2a = new double[3];

		double a = World.majorAxis;
		double b = World.minorAxis;
		// e2 is the first eccentricity squared, 1 - b^2/a^2.
		double e2 = 1 - (b*b)/(a*a);

		// calculate Nt

		double Nt = a /
		Math.sqrt(1 - e2 * Math.sin(geodeticLatitude * d2r) * Math.sin(geodeticLatitude * d2r));

		double tz = Math.sin(geodeticLatitude * d2r) * Nt * e2;

		double h = 100000;
		
		point1[0] = Math.cos(geodeticLatitude*d2r)*Math.cos(geodeticLongitude*d2r)*(Nt+h);
		point1[1] = Math.cos(geodeticLatitude*d2r)*Math.sin(geodeticLongitude*d2r)*(Nt+h);
		// Geodetic-to-Cartesian conversion with height h: the z term scales Nt by (1-e2) before
		// adding h.
		point1[2] = Math.sin(geodeticLatitude*d2r)*((Nt*(1-e2))+h);
		
		coordinate3 = Coordinate.createCoordinateXYZ(point1[0],point1[1],point1[2]);
		
		point2[0] = 0;
		point2[1] = 0;
		point2[2] = -(tz);
		
		coordinate4 = Coordinate.createCoordinateXYZ(point2[0],point2[1],point2[2]);
		
		double newRadius = 0;
		double x = 0;
		double y = 0;
		double z = 0;
		double highestX = x;
		double highestY = y;
		double highestZ = z;
		
		for (Surface surface : Project.getCurrentProject().getSurfaceList())
		{
			if (surface.isActive())
			{
				for (SurfaceShard shard : surface.getShards())
				{
					point1a[0] = point1[0]-shard.getShardOffsetX();
					point1a[1] = point1[1]-shard.getShardOffsetY();
					point1a[2] = point1[2]-shard.getShardOffsetZ();
					
					point2a[0] = point2[0]-shard.getShardOffsetX();
					point2a[1] = point2[1]-shard.getShardOffsetY();
					point2a[2] = point2[2]-shard.getShardOffsetZ();
					
					Intercept intercept = shard.quickIntercept(point1a, point2a, geodeticLongitude, geodeticLatitude);
					if (intercept.isInterceptionValid())
					{
						x = intercept.getX()+shard.getShardOffsetX();
						y = intercept.getY()+shard.getShardOffsetY();
						z = intercept.getZ()+shard.getShardOffsetZ();
						// Distance is measured from (0, 0, -tz), the same point the ray ends at,
						// so hits are ranked by how far out they lie along the normal.
						newRadius = Math.sqrt(x*x+y*y+(z+tz)*(z+tz));
						if (newRadius > geodeticRadiusToSurface)
						{
							geodeticRadiusToSurface = newRadius;
							highestX = x;
							highestY = y;
							highestZ = z;
						}
					}
				}
			}
		}
		Coordinate surfaceIntercept = null;
		if (geodeticRadiusToSurface!=0)
		{
			surfaceIntercept = Coordinate.createCoordinateXYZ(highestX,highestY,highestZ);
		}
		else
		{
			System.err.println("LandscapePanel::caluclateGeodeticRadiusToSurface no intercept found");
		}
		return surfaceIntercept;
	}
	
	
	/** 
	 * Checks all shards for intercepts
	 * 
	 * @param gl
	 */
	public void findSelectedPoints(GL2 gl)
	{
		// Runs an OpenGL selection pass at the pointer to find which active shards lie under it,
		// then, if a pick was requested, casts an exact ray against those shards to find the
		// outermost hit and hands it to the first-point, second-point, tile and rotation-radius
		// consumers.
		if (Project.currentProject==null)return;
		
		// Select Mode Get the number of surfaces selected and set the flags to not selected
		
		int numberOfShardsInSelectedSurfaces = 0;
		boolean atLeastOneSelectedSurface = false;
		
		// Clears every active shard's selection and counts them; the count sizes the select buffer
		// at four ints per shard, one hit record of name count, minimum depth, maximum depth and a
		// single name.
		for(Surface surface : Project.getCurrentProject().getSurfaceList())
		{
			if (surface.isActive())
			{
				atLeastOneSelectedSurface = true;
				for (SurfaceShard shard : surface.getShards())
				{
					shard.setSelected(false);
					numberOfShardsInSelectedSurfaces++;
				}
			}
		}
		// No active surface means nothing can be picked; display still clears the request flags.
		if (!atLeastOneSelectedSurface)return;
		
		GLU glu = new GLU();

		// Direct buffer as glSelectBuffer needs; a new direct buffer starts zeroed, and the
		// parsing loop below treats a zero name count as the end of the records.
		IntBuffer selectBuffer = Buffers.newDirectIntBuffer(numberOfShardsInSelectedSurfaces*4);
		gl.glSelectBuffer(selectBuffer.capacity(),selectBuffer);
		
		// Selection mode is entered before drawing, so primitives produce hit records instead of
		// pixels.
		gl.glRenderMode(GL2.GL_SELECT);
		gl.glMatrixMode(GL2.GL_PROJECTION);
		
		// Puts previous projection on the stack
		gl.glPushMatrix();
		gl.glLoadIdentity();
		
		// OpenGL window y grows upward, so the AWT y is flipped with the viewport height; the pick
		// region is 1 by 1 pixel at the current drag position.
		IntBuffer viewport = Buffers.newDirectIntBuffer(4);
		gl.glGetIntegerv(GL2.GL_VIEWPORT, viewport);
		
		// Restrict the picking region to the pixel under the mouse
		glu.gluPickMatrix((mouseX+deltaMouseX),viewport.get(3)-(mouseY+deltaMouseY),1.0D,1.0D,viewport);
		
		// Multiply by the current frustum
		gl.glMatrixMode(GL2.GL_PROJECTION);
		
		// The same frustum as setUpProjection from the current near, far and bounds, multiplied
		// after the pick matrix so only that pixel's part of the view remains.
		projectionArray[0] = (2*near)/(right-left);
		projectionArray[1] = 0;
		projectionArray[2] = 0;
		projectionArray[3] = 0;
		projectionArray[4] = 0;
		projectionArray[5] = (2*near)/(top-bottom);
		projectionArray[6] = 0;
		projectionArray[7] = 0;
		projectionArray[8] = (right+left)/(right-left);
		projectionArray[9] = (top+bottom)/(top-bottom);
		projectionArray[10] = -(far+near)/(far-near);
		projectionArray[11] = -1;
		projectionArray[12] = 0;
		projectionArray[13] = 0;
		projectionArray[14] = (-2*far*near)/(far-near);
		projectionArray[15] = 0;
		
		gl.glMultMatrixd(projectionMatrixBuffer);
		
		// This initializes the selection name stack
		gl.glInitNames();
		
		// displayShardsOnly loads each shard's camera matrix itself; this identity only leaves the
		// modelview in a known state.
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		// Draws the named shards for the selection pass
		displayShardsOnly(gl);
		
		// Restore the projection to the original
		gl.glMatrixMode(GL2.GL_PROJECTION);
		// Pops back to the projection pushed above so the normal draw is unaffected.
		gl.glPopMatrix();
	
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		
		// Go back into render mode, this fills in the hit records
		gl.glRenderMode(GL2.GL_RENDER);
		
		// See which shards were selected

		// buffer offset also used to track surface in order to compare  it to the SurfaceTiles array
		int selectBufferIndex = 0;
		// Names were pushed from 1 in active-surface and shard order with one name per record, so
		// records are matched in that order: a record whose name equals the running shard index
		// marks that shard and advances four ints. The walk stops at the buffer end or when the
		// next record's name count is 0.
		int shardIndex = 1;
		
		SearchTiles:
		for(Surface surface : Project.getCurrentProject().getSurfaceList())
		{
			if (surface.isActive())
			{
				for (SurfaceShard shard : surface.getShards())
				{
					if (selectBuffer.get(selectBufferIndex+3)==shardIndex)
					{
						shard.setSelected(true);
						shard.setSelectedNameStackDepth(selectBuffer.get(selectBufferIndex));
						shard.setSelectedMinimumDistance(selectBuffer.get(selectBufferIndex+1)&0x7FFFFFFFFFFFFFFFL);// removed negative sign
						shard.setSelectedMaximumDistance(selectBuffer.get(selectBufferIndex+2)&0x7FFFFFFFFFFFFFFFL);// removed negative sign
						
						shard.setSelectedNames(new long [(int)shard.getSelectedNameStackDepth()]);
						shard.setSelectedName(0,selectBuffer.get(selectBufferIndex+3));

						selectBufferIndex += 4;
						if (selectBufferIndex>=selectBuffer.capacity())break SearchTiles;
						if (selectBuffer.get(selectBufferIndex)==0)break SearchTiles;
					}
					shardIndex++;
				}
			}
		}
		// The ray runs from the pointer's position on the near plane to its position on the far
		// plane, in geocentric coordinates without any shard offset.
		double [] point1 = new double[3];
		double [] point1a = new double[3];
		double [] point2 = new double[3];
		double [] point2a = new double[3];

		if (findRotationRadius|findSelectedTiles|selectFirstPoint|selectSecondPoint)
		{
			// get the world co-ordinates for the click point
			point1 = getWorldPoint(mouseX+deltaMouseX, mouseY+deltaMouseY, -near);
			point2 = getWorldPoint(mouseX+deltaMouseX, mouseY+deltaMouseY, -far);
			
			// Stored for drawDebugLines.
			viewLine1 = Coordinate.createCoordinateXYZ(point1[0],point1[1],point1[2]);
			viewLine2 = Coordinate.createCoordinateXYZ(point2[0],point2[1],point2[2]);
			
			double holdRotationRadius = 0;
			double testRotationRadius = 0;
			
			// intercept the surface
			for (int surfaceIndex=0;surfaceIndex<Project.getCurrentProject().getSurfaceList().size();surfaceIndex++)
			{
				Surface surface = Project.getCurrentProject().getSurfaceList().get(surfaceIndex);
				
				if (surface.isActive())
				{
					for (int shardIndex2=0;shardIndex2<surface.getShards().size();shardIndex2++)
					{
						SurfaceShard shard = surface.getShards().get(shardIndex2);
						// Only shards hit by the selection pass get the exact ray test.
						if (shard.isSelected())
						{
							point1a[0] = point1[0]-shard.getShardOffsetX();
							point1a[1] = point1[1]-shard.getShardOffsetY();
							point1a[2] = point1[2]-shard.getShardOffsetZ();
							
							point2a[0] = point2[0]-shard.getShardOffsetX();
							point2a[1] = point2[1]-shard.getShardOffsetY();
							point2a[2] = point2[2]-shard.getShardOffsetZ();

							// The ray ends are shifted into the shard's local frame before the
							// test.
							Intercept testClickPointIntercept = shard.findIntercept(point1a, point2a);
							
							// A copy of the raw local hit is stored before the offset is added
							// below, so first and second intercepts stay in shard-local
							// coordinates. When several shards were hit, the last one tested
							// becomes the intercepted shard.
							if (selectFirstPoint)
							{
								shard.setFirstIntercept(new Intercept(testClickPointIntercept.getX(),testClickPointIntercept.getY(),testClickPointIntercept.getZ(),testClickPointIntercept.getT(),testClickPointIntercept.getU(),testClickPointIntercept.getV(),testClickPointIntercept.isInterceptionValid()));
								firstInterceptedShard = shard;
							}
							
							if (selectSecondPoint)
							{
								shard.setSecondIntercept(new Intercept(testClickPointIntercept.getX(),testClickPointIntercept.getY(),testClickPointIntercept.getZ(),testClickPointIntercept.getT(),testClickPointIntercept.getU(),testClickPointIntercept.getV(),testClickPointIntercept.isInterceptionValid()));
								secondInterceptedShard = shard;
							}
							
							if (testClickPointIntercept.isInterceptionValid()) 
							{
								// take into account the shard offset
								testClickPointIntercept.setX(testClickPointIntercept.getX()+shard.getShardOffsetX());
								testClickPointIntercept.setY(testClickPointIntercept.getY()+shard.getShardOffsetY());
								testClickPointIntercept.setZ(testClickPointIntercept.getZ()+shard.getShardOffsetZ());
								
								// Among valid hits the one farthest from the geocenter wins, so
								// the outermost surface is picked where shards overlap.
								testRotationRadius = Math.sqrt(
									testClickPointIntercept.getX()*testClickPointIntercept.getX()
									+testClickPointIntercept.getY()*testClickPointIntercept.getY()
									+testClickPointIntercept.getZ()*testClickPointIntercept.getZ()
								);
								
								if (testRotationRadius>holdRotationRadius)
								{
									clickPointIntercept.setX(testClickPointIntercept.getX());
									clickPointIntercept.setY(testClickPointIntercept.getY());
									clickPointIntercept.setZ(testClickPointIntercept.getZ());
									clickPointIntercept.setT(testClickPointIntercept.getT());
									clickPointIntercept.setU(testClickPointIntercept.getU());
									clickPointIntercept.setV(testClickPointIntercept.getV());
									clickPointIntercept.setInterception(testClickPointIntercept.isInterceptionValid());

									// rotationRadius changes only on a pan pick; other picks
									// update clickPointIntercept alone.
									if (findRotationRadius)
									{
										rotationRadius = testRotationRadius;
									}
									holdRotationRadius = testRotationRadius;
								}
							}
						}
					}
				}
			}

			// The winning hit becomes a coordinate on the ellipsoid, then survey metres relative
			// to the active survey's origin and azimuth, and the tiles at that point become the
			// survey's selection.
			if (findSelectedTiles)
			{
				Coordinate coord = Coordinate.createCoordinateXYZ(
						World.majorAxis
						,World.minorAxis
						,clickPointIntercept.getX()
						,clickPointIntercept.getY()
						,clickPointIntercept.getZ());
				
				if (Project.currentProject.surveyList.getActiveSurvey()!=null)
				{
					Survey survey = Project.currentProject.surveyList.getActiveSurvey();
					SurveyData surveyData = survey.getSurveyData();
					
					coord.setSurveyCoordinates(
							surveyData.getGeodeticLongitude(),
							surveyData.getGeodeticLatitude(),
							surveyData.getAzimuth());
					
					Vector<SurveyTile> selectedSurveyTiles = survey.getSurveyTilesAtMeters(coord.getSurveyX(),coord.getSurveyY());
					survey.setSelectedSurveyTiles(selectedSurveyTiles);
					// Relay the tile properties
					toolsPanel.setSurveyTile(selectedSurveyTiles);
					
					// With shift held, dataCubeSelectedTilesChanged is posted after the selection
					// changes.
					if (Keyboard.isKeyShiftDown())
					{
						System.out.println("Keyboard.isKeyShiftDown() "+Keyboard.isKeyShiftDown());
						UniversalMessenger.post( "dataCubeSelectedTilesChanged" );
					}
				}
			}

			// When no shard gave a valid hit, clickPointIntercept still holds the previous winner,
			// so the press coordinate repeats the last hit.
			if (selectFirstPoint)
			{
				// Post the click point
				clickPointCoordinate = Coordinate.createCoordinateXYZ(clickPointIntercept.getX(),clickPointIntercept.getY(),clickPointIntercept.getZ());
				
				if (firstInterceptedShard!=null)
				{
					// Copies the first hit into every active shard's local frame as hitLocal -
					// (shardOffset - hitShardOffset). With the hit shard at offset X 1000 and
					// local hit X 5 (world 1005), a shard at offset 1200 gets -195, the same world
					// point. setDrawBoxTexture skips shards whose intercepts are null.
					for (Surface surface : Project.getCurrentProject().getSurfaceList())
					{
						if (surface.isActive())
						{
							for (SurfaceShard shard : surface.getShards())
							{
								// Set the first intercept
								shard.getFirstIntercept().setX(firstInterceptedShard.getFirstIntercept().getX()-(shard.getShardOffsetX()-firstInterceptedShard.getShardOffsetX()));
								shard.getFirstIntercept().setY(firstInterceptedShard.getFirstIntercept().getY()-(shard.getShardOffsetY()-firstInterceptedShard.getShardOffsetY()));
								shard.getFirstIntercept().setZ(firstInterceptedShard.getFirstIntercept().getZ()-(shard.getShardOffsetZ()-firstInterceptedShard.getShardOffsetZ()));
							}
						}
					}
				}
			}
			if (selectSecondPoint)
			{
				dragToCoordinate = Coordinate.createCoordinateXYZ(clickPointIntercept.getX(), clickPointIntercept.getY(), clickPointIntercept.getZ());
				
				// The second hit is spread only when valid, so an invalid drag pick leaves the
				// previous second point on every shard.
				if (secondInterceptedShard!=null)
				{
					if (secondInterceptedShard.getSecondIntercept().isInterceptionValid())
					{
						for (Surface surface : Project.getCurrentProject().getSurfaceList())
						{
							if (surface.isActive())
							{
								for (SurfaceShard shard : surface.getShards())
								{
									// Set the second intercept
									shard.getSecondIntercept().setX(secondInterceptedShard.getSecondIntercept().getX()-(shard.getShardOffsetX()-secondInterceptedShard.getShardOffsetX()));
									shard.getSecondIntercept().setY(secondInterceptedShard.getSecondIntercept().getY()-(shard.getShardOffsetY()-secondInterceptedShard.getShardOffsetY()));
									shard.getSecondIntercept().setZ(secondInterceptedShard.getSecondIntercept().getZ()-(shard.getShardOffsetZ()-secondInterceptedShard.getShardOffsetZ()));
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Draws every active shard with its own camera matrix inside a selection name equal to its
	 * 1-based position among active shards, and marks it drawn. findSelectedPoints depends on this
	 * order and naming when it reads the hit records.
	 */
	public void displayShardsOnly(GL2 gl)
	{
		if (Project.currentProject==null)return;
		
		int shardIndex = 1;// selection names start at 1, the name of the shard is its position in the active surfaces
		for(Surface surface : Project.getCurrentProject().getSurfaceList())
		{
			if (surface.isActive())
			{
				for (SurfaceShard shard : surface.getShards())
				{
					setCameraPosition(gl,shard.getShardOffsetX(),shard.getShardOffsetY(),shard.getShardOffsetZ());

					gl.glPushName(shardIndex);// push the name onto the stack
					shard.display(gl);
					gl.glPopName();
					shardIndex++;
					shard.setShardDrawn(true);
				}
			}
		}
	}
	
	/**
	 * Draws every active shard once in the default surface colour, blended and untextured with the
	 * fragment shader cleared. Its polygon offset of 1,1 matches the one used later for textures
	 * and filter boxes, so those draws land at the same depth and pass the GL_LEQUAL test set in
	 * init. Each shard is marked drawn, which paintFilter checks. It has no project check of its
	 * own; its caller checks first.
	 */
	public void displayShardsOnly2(GL2 gl)
	{
		for(int index=0;index<Project.getCurrentProject().getSurfaceList().size();index++)
		{
			Surface surface = Project.getCurrentProject().getSurfaceList().get(index);
			if (surface.isActive())
			{
				for (SurfaceShard shard : surface.getShards())
				{
					setCameraPosition(gl,shard.getShardOffsetX(),shard.getShardOffsetY(),shard.getShardOffsetZ());

					gl.glEnable(GL2.GL_BLEND);
					gl.glBlendFuncSeparate(GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA,GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA);
					
					gl.glDisable(GL2.GL_TEXTURE_2D);
					// ensure the fragment shader is inactive
					toolsPanel.clearFragmentShader(gl);
					
					gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
					gl.glPolygonOffset(1.0f, 1.0f);
					setBackgroundColor(gl);
					shard.display(gl);
					gl.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
		
					// Mark the shard as drawn
					shard.setShardDrawn(true);
					
					gl.glDisable(GL2.GL_BLEND);
					gl.glDisable(GL2.GL_TEXTURE_2D);
					// ensure the fragment shader is inactive
					toolsPanel.clearFragmentShader(gl);
				}
			}
		}

	}
	
	/** 
	 * Draws the shards and textures them with the viewed surveys.
	 * 
	 * @param gl
	 */
	public void displayShardsAndSurvey(GL2 gl)
	{
		// Unit index per texture slot, passed to the fragment program with tile sizes in samples
		// and metres at two floats per slot.
		int [] textures = new int[maximumNumberOfTextures];
		for (int a=0;a<textures.length;a++)
		{
			textures[a] =a;
		}
		float [] textureSizes = new float[maximumNumberOfTextures*2];
		float [] textureSizesInMeters = new float[maximumNumberOfTextures*2];
		
		if (Project.currentProject==null)return;
		
		// compositeScreen starts empty each frame because summed surveys are added into it.
		for (int a=0;a<compositeScreen.length;a++)
		{
			compositeScreen[a] = 0;
		}
		boolean compositeScreenOverlayBuilt = false;
		boolean baseScreenSnapped= false;

		// Base colour on every shard first, so areas without a tile show it.
		displayShardsOnly2(gl);
		
		if (Project.currentProject!=null && Project.currentProject.surveyList!=null)
		{
			// pass twice, first pass draws all viewed surveys,
			// second pass draws the summed surveys and builds the summed composite
			for (int pass=0;pass<2;pass++)
			{
				// Pass 0 draws every viewed survey over the base. Pass 1 redraws only summed
				// surveys: before the first one the screen so far is read into baseScreen and
				// cleared, then each summed survey is drawn alone, read back into screen and added
				// into compositeScreen.
				for (Survey survey : Project.currentProject.surveyList)
				{
					if (!survey.isViewed())
					{
						continue;
					}
					if (pass==1 && !survey.isSummed())
					{
						continue;
					}
					if (pass==1 && survey.isSummed() && !baseScreenSnapped)
					{
						gl.glReadBuffer(GL2.GL_BACK);
						// GL_UNSIGNED_INT_8_8_8_8 with GL_RGBA packs red into the high byte and
						// alpha into the low byte of each int, the layout the compositing code
						// unpacks.
						gl.glReadPixels(0,0,getWidth(),getHeight(),GL2.GL_RGBA,GL2.GL_UNSIGNED_INT_8_8_8_8,baseScreenBuffer);
						gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
						baseScreenSnapped = true;
					}
					
					SurveyData surveyData = survey.getSurveyData();
					
					// Sines and cosines of the survey's geodetic longitude, latitude and azimuth,
					// plus Nt and tz at that latitude. The Part values are the texture plane terms
					// that depend only on the survey; setUpTexture divides them by tile size and
					// subtracts the tile offset, and setDrawBoxTexture repeats the same formulas
					// for a box.
					double c1 = Math.cos(surveyData.getGeodeticLongitude()*d2r);
					double s1 = Math.sin(surveyData.getGeodeticLongitude()*d2r);
					double c2 = Math.cos(surveyData.getGeodeticLatitude()*d2r);
					double s2 = Math.sin(surveyData.getGeodeticLatitude()*d2r);
					double c3 = Math.cos(surveyData.getAzimuth()*d2r);
					double s3 = Math.sin(surveyData.getAzimuth()*d2r);
					
					double e2 = World.ecentricitySquared;
					double Nt = World.majorAxis / Math.sqrt(1 - e2 * s2 * s2);
					double tz = s2 * Nt * e2;

					// s = cos(az)*East - sin(az)*North and t = sin(az)*East + cos(az)*North, using
					// the local east and north unit vectors at the survey's longitude and
					// latitude; with azimuth 0, s follows east and t follows north.
					double sParameters0Part =  (-c3*s1+s3*s2*c1);
					double sParameters1Part =  (c3*c1+s3*s2*s1);
					double sParameters2Part =  (-s3*c2);
					
					double tParameters0Part =  (-s3*s1-c3*s2*c1);
					double tParameters1Part =  (s3*c1-c3*s2*s1);
					double tParameters2Part =  (c3*c2);
					
					//use the fragment shader program
					toolsPanel.useFragmentShader(gl);
					
					for(int index=0;index<Project.getCurrentProject().getSurfaceList().size();index++)
					{
						Surface surface = Project.getCurrentProject().getSurfaceList().get(index);
						if (surface.isActive())
						{
							for (SurfaceShard shard : surface.getShards())
							{
								
								// The fourth plane terms are the survey axes dotted with the shard
								// offset plus (0, 0, tz), so object-linear generation on
								// shard-local vertices gives distance along each axis measured
								// from (0, 0, -tz). The survey's point on the ellipsoid lies along
								// the normal from there, perpendicular to both axes, so it maps to
								// s = t = 0.
								double fx = shard.getShardOffsetX();
								double fy = shard.getShardOffsetY();
								double fz = shard.getShardOffsetZ();

								double sParameters3Part = (((fy*s1+c1*fx)*s2-c2*fz)*s3-c3*fx*s1+c1*c3*fy-c2*s3*tz);
								double tParameters3Part = -(
										(fx*s1-c1*fy)*s3+
										(c3*fy*s1+c1*c3*fx)*s2-
										c2*c3*fz-
										c2*c3*tz
								);
									
								setCameraPosition(gl,shard.getShardOffsetX(),shard.getShardOffsetY(),shard.getShardOffsetZ());

								// Now that the matrix has been confirmed set the paramters
								int multiTextureCounter = 0;
								
								// Tiles are packed onto units 0 to maximumNumberOfTextures-1; a
								// full set is drawn at once and the slots reset, and a partial set
								// is drawn after the loop. With 4 units and 10 overlapping tiles
								// the shard is drawn three times, with 4, 4 and 2 textures.
								for (SurveyTile surveyTile : survey.getSurveyTileList())
								{
									// Make sure it is not a dummy tile
									if (surveyTile.getOpenGLImageName()==-1)continue;
									
									// Tiles whose boundary does not overlap the shard's are
									// skipped, so a shard is redrawn only for tiles that can reach
									// it.
									Boundary tileBoundary = surveyTile.getBoundaryInDegrees(survey);
									Boundary shardBoundary = shard.getBoundary();
									if (!shardBoundary.overlapsInSphere(tileBoundary))continue;
									
									setUpTexture(gl, textures, textureSizes, textureSizesInMeters, multiTextureCounter, surveyTile, shard, sParameters0Part, sParameters1Part, sParameters2Part, sParameters3Part, tParameters0Part, tParameters1Part, tParameters2Part, tParameters3Part);
									multiTextureCounter++;
									
									if (multiTextureCounter==maximumNumberOfTextures)
									{
										drawShard(gl, textures, textureSizes, textureSizesInMeters, multiTextureCounter, shard, pass);
										
										for (int a=0;a<textures.length;a++)
										{
											textures[a] = a;
										}
										for (int a=0;a<textureSizes.length;a++)
										{
											textureSizes[a] = 0;
										}
										multiTextureCounter = 0;
									}
								}
								
								if (multiTextureCounter>0)
								{
									drawShard(gl, textures, textureSizes, textureSizesInMeters, multiTextureCounter, shard, pass);
									for (int a=0;a<textures.length;a++)
									{
										textures[a] = a;
									}
									for (int a=0;a<textureSizes.length;a++)
									{
										textureSizes[a] = 0;
									}
									multiTextureCounter = 0;
									
								}
								
							}
						}
					}
					toolsPanel.clearFragmentShader(gl);

					// build the composite after the summed survey was drawn for each shard
					if (pass==1 && survey.isSummed())
					{
						// Reading the back buffer captures this summed survey alone, since the
						// buffer was cleared after the base snapshot and after each earlier summed
						// survey.
						gl.glReadBuffer(GL2.GL_BACK);
						gl.glReadPixels(0,0,getWidth(),getHeight(),GL2.GL_RGBA,GL2.GL_UNSIGNED_INT_8_8_8_8,screenBuffer);
						gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
						
						// clear the clear color
						for (int index=0;index<screen.length;index++)
						{
							// Pixels still showing the clear colour lose their alpha, so
							// background counts as no data in the composite and in the final
							// overlay test.
							if (
										(((screen[index]>>>24)&0x000000FF)==clearRed)
									&&	(((screen[index]>>>16)&0x000000FF)==clearGreen)
									&&	(((screen[index]>>>8)&0x000000FF)==clearBlue)
								)
							{
								screen[index] = screen[index]&0xFFFFFF00;
							}
						}
						
						// build the composite
						for (int index=0;index<screen.length;index++)
						{
							// Channel-wise add with saturation: composite red 200 plus screen red
							// 100 gives 300, stored as 255. The signed shift is harmless because
							// each channel is masked to 8 bits after shifting.
							int r = ((compositeScreen[index]>>24)&0x000000FF)+((screen[index]>>24)&0x000000FF);
							if (r>0xFF)
							{
								r = 0xFF;
							}
							r = r<<24;
							int g = ((compositeScreen[index]>>16)&0x000000FF)+((screen[index]>>16)&0x000000FF);
							if (g>0xFF)
							{
								g = 0xFF;
							}
							g = g<<16;
							int b = ((compositeScreen[index]>>8)&0x000000FF)+((screen[index]>>8)&0x000000FF);
							if (b>0xFF)
							{
								b = 0xFF;
							}
							b = b<<8;
							int a = ((compositeScreen[index]>>0)&0x000000FF)+((screen[index]>>0)&0x000000FF);
							if (a>0x000000FF)
							{
								a = 0xFF;
							}
							a = a<<0;
							
							compositeScreen[index] = r|g|b|a;
						}
					
						compositeScreenOverlayBuilt = true;
					}
					
					// display the filter
					paintFilter(gl, survey);
				}
			}
			

			if (compositeScreenOverlayBuilt)
			{
				// Composite pixels with any alpha replace the snapshot, and the result is drawn
				// back over a cleared colour buffer with depth writes turned off for the copy.
				for (int index=0;index<compositeScreen.length;index++)
				{
					if (((compositeScreen[index]>>>0)&0x000000FF) > 0)
					{
						baseScreen[index] = compositeScreen[index];
					}
				}

				gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
				gl.glDepthMask(false);
				
				gl.glDrawPixels(getWidth(),getHeight(),GL2.GL_RGBA,GL2.GL_UNSIGNED_INT_8_8_8_8,baseScreenBuffer);

				gl.glDepthMask(true);
			}
		}
		gl.glFlush();
	}
	
	/**
	 * Passes the unit list, sizes and count to the fragment program, then draws the shard with
	 * colour (0,0,0,0) at the shared polygon offset so its textured fragments sit on the base
	 * draw's depth. Afterwards 2D texturing is disabled on every unit up to
	 * maximumNumberOfTextures, including ones this batch left idle, and the last unit stays
	 * active.
	 */
	public void drawShard(GL2 gl, int [] textures, float [] textureSizesSamples, float [] textureSizesMeters, int numberOfTextures,SurfaceShard shard,int pass)
	{
		toolsPanel.setFragmentProgramParameters(gl,textures,textureSizesSamples,textureSizesMeters,numberOfTextures);
		
		gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
		gl.glPolygonOffset(1.0f, 1.0f);
		gl.glColor4f(0,0,0,0);
		shard.display(gl);
		gl.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
		
		// turn off texturing on all texture units
		for (int textureIndex=0;textureIndex<maximumNumberOfTextures;textureIndex++)
		{
			gl.glActiveTexture(GL_TEXTURE[textureIndex]);
			gl.glDisable(GL2.GL_TEXTURE_2D);
		}
	}

	/**
	 * Binds one tile's texture to unit textureNumber and records its sample counts and metre size
	 * in that slot. The combine mode interpolates between the texture and the previous unit's
	 * colour by texture alpha, and coordinates are generated in object space from the survey
	 * planes scaled to this tile. Plane pairs are cached per shard in the tile's hash maps; the
	 * key handlers clear those maps when the survey is moved or rotated.
	 */
	public void setUpTexture(
		GL2 gl,
		int [] textures,
		float [] textureSizesSamples,
		float [] textureSizesMeters,
		int textureNumber,SurveyTile surveyTile,
		SurfaceShard shard,
		double sParameters0Part,
		double sParameters1Part,
		double sParameters2Part,
		double sParameters3Part,
		double tParameters0Part,
		double tParameters1Part,
		double tParameters2Part,
		double tParameters3Part
	)
	{
			gl.glActiveTexture(GL_TEXTURE[textureNumber]);
			gl.glBindTexture(GL2.GL_TEXTURE_2D,surveyTile.getOpenGLImageName());
			
			gl.glEnable(GL2.GL_TEXTURE_2D);
			
			textures[textureNumber] = textureNumber;
			
			textureSizesSamples[textureNumber*2+0] = surveyTile.getSurveyTileData().getCurrentSamplesX();
			textureSizesSamples[textureNumber*2+1] = surveyTile.getSurveyTileData().getCurrentSamplesY();

			textureSizesMeters[textureNumber*2+0] = (float)surveyTile.getSurveyTileData().getTileSizeX();
			textureSizesMeters[textureNumber*2+1] = (float)surveyTile.getSurveyTileData().getTileSizeY();

			// The tools panel sets the min and mag filters on the bound texture and activates the
			// fragment shader.
			toolsPanel.setUpMinMagFilters(gl);
			toolsPanel.useFragmentShader(gl);
			
			gl.glEnable(GL2.GL_BLEND);
			gl.glBlendFunc(GL2.GL_SRC_ALPHA,GL2.GL_ONE_MINUS_SRC_ALPHA);

			// Interpolate between the texture and the previous unit using the texture alpha
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_TEXTURE_ENV_MODE,GL2.GL_COMBINE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_COMBINE_RGB,GL2.GL_INTERPOLATE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE0_RGB,GL2.GL_TEXTURE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND0_RGB,GL2.GL_SRC_COLOR);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE1_RGB,GL2.GL_PREVIOUS);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND1_RGB,GL2.GL_SRC_COLOR);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE2_RGB,GL2.GL_TEXTURE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND2_RGB,GL2.GL_SRC_ALPHA);

			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_COMBINE_ALPHA,GL2.GL_INTERPOLATE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE0_ALPHA,GL2.GL_TEXTURE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND0_ALPHA,GL2.GL_SRC_ALPHA);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE1_ALPHA,GL2.GL_PREVIOUS);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND1_ALPHA,GL2.GL_SRC_ALPHA);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_SOURCE2_ALPHA,GL2.GL_TEXTURE);
			gl.glTexEnvf(GL2.GL_TEXTURE_ENV, GL2.GL_OPERAND2_ALPHA,GL2.GL_SRC_ALPHA);
			
			// Generate the texture coordinates from object space planes
			gl.glEnable(GL2.GL_TEXTURE_GEN_S);
			gl.glEnable(GL2.GL_TEXTURE_GEN_T);
			gl.glTexGeni(GL2.GL_S,GL2.GL_TEXTURE_GEN_MODE,GL2.GL_OBJECT_LINEAR);
			gl.glTexGeni(GL2.GL_T,GL2.GL_TEXTURE_GEN_MODE,GL2.GL_OBJECT_LINEAR);
			// A missing s plane for this shard means both planes are computed and cached together.
			if (surveyTile.getSParameterHash().get(shard)==null)
			{
				double tx = surveyTile.getSurveyTileData().getSurveyOffsetX();
				double ty = surveyTile.getSurveyTileData().getSurveyOffsetY();
				double xd = surveyTile.getSurveyTileData().getTileSizeX();
				double yd = surveyTile.getSurveyTileData().getTileSizeY();
				
				// Dividing by tile size after subtracting the tile offset maps the tile onto 0 to
				// 1: a tile 20 m wide at survey offset 40 gives s = 0 at 40 m and s = 1 at 60 m
				// along the survey x axis.
				double sParameters0 = (sParameters0Part)/xd;
				double sParameters1 = (sParameters1Part)/xd;
				double sParameters2 = (sParameters2Part)/xd;
				double sParameters3 = (sParameters3Part-tx)/xd;
				
				double tParameters0 = (tParameters0Part)/yd;
				double tParameters1 = (tParameters1Part)/yd;
				double tParameters2 = (tParameters2Part)/yd;
				double tParameters3 = (tParameters3Part-ty)/yd;

				double [] sParameters = new double[]{sParameters0, sParameters1, sParameters2, sParameters3};
				double [] tParameters = new double[]{tParameters0, tParameters1, tParameters2, tParameters3};

				DoubleBuffer sParametersBufferCalculated = DoubleBuffer.wrap(sParameters);
				DoubleBuffer tParametersBufferCalculated = DoubleBuffer.wrap(tParameters);

				surveyTile.getSParameterHash().put(shard, sParametersBufferCalculated);
				surveyTile.getTParameterHash().put(shard, tParametersBufferCalculated);

				// The chosen planes are also left in the fields.
				sParametersBuffer = sParametersBufferCalculated;
				tParametersBuffer = tParametersBufferCalculated;
			}
			else
			{
				sParametersBuffer = surveyTile.getSParameterHash().get(shard);
				tParametersBuffer = surveyTile.getTParameterHash().get(shard);
			}
			gl.glTexGendv(GL2.GL_S, GL2.GL_OBJECT_PLANE, sParametersBuffer);
			gl.glTexGendv(GL2.GL_T, GL2.GL_OBJECT_PLANE, tParametersBuffer);
	}
	
	
	/**
	 * Draws selection outlines for the active survey, only when the filter toggle is selected,
	 * using DrawBox's texture generated from survey-metre boundaries. With an open bounding-box
	 * operation it outlines that boundary on each drawn shard; with a selected-tiles operation it
	 * outlines each selected tile on each drawn shard.
	 */
	public void paintFilter(GL2 gl, Survey survey)
	{
		if ( !ToolsPanel.isFilterSelected() ) return;
		
		Survey activeSurvey = null;
		Operation openOperation = null;
		if (Project.getCurrentProject()!=null && Project.getCurrentProject().getActiveSurvey()!=null)
		{
			activeSurvey = Project.getCurrentProject().getActiveSurvey();
			openOperation = activeSurvey.getOpenOperation();
		}
		// Show selection boundaries for the active survey only boxes or selection
		if ((survey==activeSurvey))
		{ 
			if (openOperation!=null )
			{
				if (openOperation.getFilterType()==Operation.FilterType.BOUNDING_BOX)
				{ 
					// return if it is a "numeric window"
					if (openOperation.getBoundary().getMinX()==openOperation.getBoundary().getMaxX())return;
					if (openOperation.getBoundary().getMinY()==openOperation.getBoundary().getMaxY())return;

					for (int index=0;index<Project.getCurrentProject().getSurfaceList().size();index++)
					{
						Surface surface = Project.getCurrentProject().getSurfaceList().get(index);
						if (surface.isActive())
						{
							for (SurfaceShard shard : surface.getShards())
							{
								if (!shard.isShardDrawn())continue;// shard must be drawn to set identical clip plane
								
								// translate and rotate into place
								setCameraPosition(gl,shard.getShardOffsetX(),shard.getShardOffsetY(),shard.getShardOffsetZ());
								
								// Sets the texture environment and matrix
								drawBox.setDrawBoxTexture(gl, shard, Project.currentProject.surveyList.getActiveSurvey().getSurveyData(),GL_TEXTURE[0], openOperation.getBoundary());
								
								gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
								gl.glPolygonOffset(1.0f, 1.0f);
								if (!shard.isShardDrawn())
								{
									System.err.println("LandscapePanel:~1454 I should not be here");
									gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
								}
								else
								{
									// Colour alpha 0; what shows comes from the box texture
									// through the blend mode set by setDrawBoxTexture.
									gl.glColor4f(1.0f,1.0f,1.0f,0.0f);
								}
								
								shard.display(gl);
								gl.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
								
								// Clean up for the next shard
								gl.glDisable(GL2.GL_BLEND);
								gl.glDisable(GL2.GL_TEXTURE_2D);
							}
						}
					}
				}
			} 
			if (openOperation!=null && openOperation.getFilterType()==Operation.FilterType.SELECTED_TILES)
			{ 
				for (int index=0;index<Project.getCurrentProject().getSurfaceList().size();index++)
				{
					Surface surface = Project.getCurrentProject().getSurfaceList().get(index);
					if (surface.isActive())
					{
						for (SurfaceShard shard : surface.getShards())
						{
							if (!shard.isShardDrawn())continue;// shard must be drawn to set identical clip plane

							// Each selected tile is drawn as its own box, so n selected tiles
							// redraw each drawn shard n times.
							for (SurveyTile surveyTile : survey.getSurveyTileList())
							{
								if (surveyTile.isSelected())
								{
									// translate and rotate into place
									setCameraPosition(gl,shard.getShardOffsetX(),shard.getShardOffsetY(),shard.getShardOffsetZ());
									
									// Sets the texture environment and matrix
									drawBox.setDrawBoxTexture(gl, shard, Project.currentProject.surveyList.getActiveSurvey().getSurveyData(),GL_TEXTURE[0], surveyTile.getBoundaryInMeters());
									
									gl.glEnable(GL2.GL_POLYGON_OFFSET_FILL);
									gl.glPolygonOffset(1.0f, 1.0f);
									if (!shard.isShardDrawn())
									{
										System.err.println("LandscapePanel:~1642 I should not be here");
										gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
									}
									else
									{
										gl.glColor4f(1.0f,1.0f,1.0f,0.0f);
									}
									
									shard.display(gl);
									gl.glDisable(GL2.GL_POLYGON_OFFSET_FILL);
									
									// Clean up for the next shard
									gl.glDisable(GL2.GL_BLEND);
									gl.glDisable(GL2.GL_TEXTURE_2D);
									// ensure the fragment shader is inactive
									toolsPanel.clearFragmentShader(gl);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Issues vertex pairs from the origin along x, y and z in red, green and blue, in the current
	 * modelview.
	 */
	public void drawDebugShardAxis(GL2 gl)
	{
		gl.glColor4f(1.0f,0.0f,0.0f,1.0f);
		gl.glBegin(GL2.GL_LINE);
			gl.glVertex3d(0,0,0);
			gl.glVertex3d(1.2756274E7,0,0);
		gl.glEnd();
		
		gl.glColor4f(0.0f,1.0f,0.0f,1.0f);
		gl.glBegin(GL2.GL_LINE);
			gl.glVertex3d(0,0,0);
			gl.glVertex3d(0,1.2756274E7,0);
		gl.glEnd();
		
		gl.glColor4f(0.0f,0.0f,1.0f,1.0f);
		gl.glBegin(GL2.GL_LINE);
			gl.glVertex3d(0,0,0);
			gl.glVertex3d(0,0,1.2756274E7);
		gl.glEnd();
	}
	
	/**
	 * Draws stored debug geometry in the geocentric frame, via a camera with zero shard offset:
	 * the two radial search rays, the view point, geodetic hit, survey reference point, press and
	 * drag points, last pick and pan rays, and three axis lines. It switches polygon mode to lines
	 * and leaves it set.
	 */
	public void drawDebugLines(GL2 gl)
	{
		gl.glPolygonMode(GL2.GL_FRONT_AND_BACK,GL2.GL_LINE);
		gl.glDisable(GL2.GL_BLEND);
		gl.glPixelTransferi(GL2.GL_MAP_COLOR,0x0);
		
		setCameraPosition(gl, 0,0,0);
		
		// DEBUG Intercept line
		gl.glColor4f(1, 1, 0, 1);
		gl.glBegin(GL2.GL_LINES);
		{
			gl.glVertex3d(coordinate1.getX(),coordinate1.getY(),coordinate1.getZ());
			gl.glVertex3d(coordinate2.getX(),coordinate2.getY(),coordinate2.getZ());
		}
		gl.glEnd();
		
		gl.glColor4f(1, 1, 0, 1);
		gl.glPointSize(10);
		gl.glBegin(GL2.GL_POINTS);
		{
			gl.glVertex3d(viewPoint.getX(),viewPoint.getY(),viewPoint.getZ());
		}
		gl.glEnd();

		gl.glColor4f(0, 1, 1, 1);
		gl.glBegin(GL2.GL_LINES);
		{
			gl.glVertex3d(coordinate3.getX(),coordinate3.getY(),coordinate3.getZ());
			gl.glVertex3d(coordinate4.getX(),coordinate4.getY(),coordinate4.getZ());
		}
		gl.glEnd();
		
		gl.glColor4f(0, 1, 1, 1);
		gl.glPointSize(15);
		gl.glBegin(GL2.GL_POINTS);
		{
			gl.glVertex3d(geodeticInterception.getX(),geodeticInterception.getY(),geodeticInterception.getZ());
		}
		gl.glEnd();

		
		if (Project.getCurrentProject()!=null && Project.getCurrentProject().getActiveSurvey()!=null)
		{
			Coordinate surveyReferenceCoordinate = Project.getCurrentProject().getActiveSurvey().getSurveyReferenceCoordinate();
			if (surveyReferenceCoordinate!=null)
			{
				// DEBUG Survey reference point
				gl.glColor4f(0.3f, 0.6f, 0.1f, 1);
				gl.glPointSize(20);
				gl.glBegin(GL2.GL_POINTS);
				{
					gl.glVertex3d(surveyReferenceCoordinate.getX(),surveyReferenceCoordinate.getY(),surveyReferenceCoordinate.getZ());
				}
				gl.glEnd();
			}

		}
		gl.glColor4f(0, 1, 0, 1);
		gl.glPointSize(5);
		gl.glBegin(GL2.GL_POINTS);
		{
			gl.glVertex3d(clickPointCoordinate.getX(),clickPointCoordinate.getY(),clickPointCoordinate.getZ());
		}
		gl.glEnd();
		
		gl.glColor4f(1, 0, 0, 1);
		gl.glPointSize(5);
		gl.glBegin(GL2.GL_POINTS);
		{
			gl.glVertex3d(dragToCoordinate.getX(),dragToCoordinate.getY(),dragToCoordinate.getZ());
		}
		gl.glEnd();
		
		gl.glColor4f(1, 0, 1, 1);
		gl.glBegin(GL2.GL_LINES);
		{
			gl.glVertex3d(viewLine1.getX(),viewLine1.getY(),viewLine1.getZ());
			gl.glVertex3d(viewLine2.getX(),viewLine2.getY(),viewLine2.getZ());
		}
		gl.glEnd();
		
		gl.glColor4f(.7f, 0, .7f, 1);
		gl.glBegin(GL2.GL_LINES);
		{
			gl.glVertex3d(moveLine1.getX(),moveLine1.getY(),moveLine1.getZ());
			gl.glVertex3d(moveLine2.getX(),moveLine2.getY(),moveLine2.getZ());
		}
		gl.glEnd();
		
		setCameraPosition(gl, 0,0,0);
		
		// Red is X
		gl.glColor4f(1.0f,0.0f,0.0f,1.0f);
		gl.glBegin(GL2.GL_LINES);
			gl.glVertex3d(0,0,0);
			gl.glVertex3d(1.2756274E7,0,0);
		gl.glEnd();
		// Draw y axis - Green is Y
		gl.glColor4f(0.0f, 1.0f, 0.0f, 1.0f);
		gl.glBegin(GL2.GL_LINES);
			gl.glVertex3d(0, 0, 0);
			gl.glVertex3d(0, 1.2756274E7, 0);
		gl.glEnd();
		// draw z axis - Blue is Z
		gl.glColor4f(0.0f,0.0f,1.0f,1.0f);
		gl.glBegin(GL2.GL_LINES);
			gl.glVertex3d(0, 0, 0);
			gl.glVertex3d(0, 0, 1.2756274E7);
		gl.glEnd();
		
		gl.glFlush();
	}

	/**
	 * Sets the color used for a shard without survey texture.
	 * 
	 * @param gl
	 */
	public void setBackgroundColor(GL2 gl)
	{
		// Dividing by 256 maps 255 to about 0.996 rather than 1.
		gl.glColor4f(defaultSurfaceColor.getRed()/256f, defaultSurfaceColor.getGreen()/256f, defaultSurfaceColor.getBlue()/256f,1);
	}
	
	/**
	 * Moves the view point to the outermost shard hit along the given geocentric direction and
	 * takes its longitude, latitude and radius as the new camera base. When nothing is hit the
	 * camera keeps its values, though a repaint is still requested. Pan release calls this with
	 * the committed rotation.
	 */
	public void setGeocentricViewPoint(Double geocentricLongitude,Double geocentricLatitude)
	{
		Coordinate surfaceIntercept = findGeocentricRadialSurfaceIntercept(geocentricLongitude,geocentricLatitude);
		if ( surfaceIntercept != null)
		{
			viewPoint = surfaceIntercept;
			geocentricLongitudeRotation = viewPoint.getGeocentricLongitude();
			geocentricLatitudeRotation = viewPoint.getGeocentricLatitude();
			geocentricEarthSurfaceDistance = viewPoint.getGeocentricRadius();
		}
		repaintNeeded = true;
	}
	
	/**
	 * Message handlers for setViewAzimuth and setViewAngle; neither raises repaintNeeded.
	 */
	public void setViewAzimuth(Double azimuth)
	{
		psi = azimuth;
	}
	
	public void setViewAngle(Double viewAngle)
	{
		theta = viewAngle;
	}

	/**
	 * Handler for the setViewPoint message: finds the hit along the geodetic normal, keeps it for
	 * the debug drawing, converts it back to the geocentric camera values the rest of the class
	 * uses, and tells the tools panel the new location.
	 */
	public void setGeodeticViewPoint(Double geodeticLongitude,Double geodeticLatitude)
	{
		Coordinate surfaceIntercept = findGeodeticRadialSurfaceIntercept(geodeticLongitude,geodeticLatitude);
		if ( surfaceIntercept != null)
		{
			geodeticInterception = surfaceIntercept;
			viewPoint = surfaceIntercept;
			// Reset geocentric values for easy comparisons
			geocentricLongitudeRotation = viewPoint.getGeocentricLongitude();
			geocentricLatitudeRotation = viewPoint.getGeocentricLatitude();
			geocentricEarthSurfaceDistance = viewPoint.getGeocentricRadius();
			
			toolsPanel.setLocationCoordinate(surfaceIntercept);
		}
		repaintNeeded = true;
	}
	
	/**
	 * Inverts the whole pipeline for one window point at eye-space depth cameraZ, returning
	 * geocentric coordinates with no shard offset. Each stage undoes a forward step in reverse
	 * order: viewport to normalised coordinates, perspective divide undone by scaling with w =
	 * -cameraZ, projection inverse, then the camera steps of setCameraPosition negated and
	 * reversed. Callers pass -near and -far to get the two ends of a view ray.
	 */
	public double[] getWorldPoint(double viewportX, double viewportY, double cameraZ)
	{
		// get the inverse of the projection matrix
		double [][] projectionMatrixInverse = new double [4][4];
		
		// 1/xf
		projectionMatrixInverse[0][0] = (right-left)/(2*near);
		projectionMatrixInverse[0][3] = (right+left)/(2*near);
		// 1/yf
		projectionMatrixInverse[1][1] = (top-bottom)/(2*near);
		projectionMatrixInverse[1][3] = (top+bottom)/(2*near);
		// perspective divide matrix
		projectionMatrixInverse[2][3] = -1.0D;
		// remember the z and w values
		projectionMatrixInverse[3][2] = -(far-near)/(2*far*near);
		// The last two rows recover eye-space z and w; with the first two rows this inverts the
		// frustum matrix of setUpProjection for the same near, far and bounds.
		projectionMatrixInverse[3][3] = (far+near)/(2*far*near);
		
		// get the inverse of modelview
		double [][] modelviewMatrixInverse = new double [4][4];
		
		// Apply all the rotations 
		double viewDistance = distanceFromViewPoint+deltaDistance;
		double viewPsi = psi + deltaPsi;
		double viewTheta = theta + deltaTheta;
		double viewLongitude = geocentricLongitudeRotation + deltaLongitude;
		double viewLatitude = geocentricLatitudeRotation + deltaLatitude;

		double f = (World.majorAxis - World.minorAxis)/World.majorAxis;// flattening
		double geodeticLatitude = r2d*Math.atan(Math.tan(viewLatitude*d2r)/((1-f)*(1-f)));
		double goedeticDifference = geodeticLatitude - viewLatitude;

		double[][] r = identity(4);
		// Same deltas and geodetic correction as setCameraPosition, with each step negated and the
		// order reversed, and no shard offset.
		r = multiply(translate(0,0,viewDistance),r);
		r = multiply(rotateX(viewTheta),r);
		r = multiply(rotateZ(90-viewPsi),r);
		r = multiply(rotateY(-goedeticDifference),r);
		r = multiply(translate(0,0,geocentricEarthSurfaceDistance),r);
		r = multiply(rotateY(90-viewLatitude),r);
		r = multiply(rotateZ(viewLongitude),r);
		
		modelviewMatrixInverse = r;

		// Undoes the perspective divide: eye depth -near gives w = near.
		double wc = -cameraZ;
		// perspectiveDivisionMatrixInverse
		double [][] perspectiveDivisionMatrixInverse = identity(4);
		
		perspectiveDivisionMatrixInverse[0][0] = wc;
		perspectiveDivisionMatrixInverse[1][1] = wc;
		perspectiveDivisionMatrixInverse[2][2] = wc;
		perspectiveDivisionMatrixInverse[3][3] = wc;
		
		// get the inverse of the viewport matrix
		double [][] viewportMatrixInverse = identity(4);
		
		double a = viewport.get(0);
		double b = viewport.get(1);
		double c = viewport.get(2);
		double d = viewport.get(3);
		
		// Maps window x from [a, a+c] to [-1, 1]: x = a gives (2a - c - 2a)/c = -1.
		viewportMatrixInverse[0][0] = (2)/c;
		viewportMatrixInverse[0][3] = -(c+2*a)/c;
		
		viewportMatrixInverse[1][1] = (2)/d;
		viewportMatrixInverse[1][3] = -(d+2*b)/d;
		
		// Normalised depth for eye depth cameraZ: -near gives (f+n-2f)/(f-n) = -1 and -far gives
		// (f+n-2n)/(f-n) = 1.
		double normalizedPerspectivePointZ = (far+near + 2*far*near*(1/cameraZ))/(far-near);

		double [][] viewportPoint = new double[4][1];
		viewportPoint[0][0] = viewportX;
		// AWT y runs down and OpenGL window y runs up, so y is flipped with the viewport height.
		viewportPoint[1][0] = viewport.get(3)-viewportY;
		viewportPoint[2][0] = normalizedPerspectivePointZ;
		viewportPoint[3][0] = 1;
		
		double [][] worldPoint = multiply(
										multiply(
												multiply(
														multiply(
																modelviewMatrixInverse
																,projectionMatrixInverse
																)
														,perspectiveDivisionMatrixInverse
														)
												,viewportMatrixInverse
												)
										,viewportPoint);
		
		double [] worldPointArray = new double[3];
		worldPointArray[0] = worldPoint[0][0];
		worldPointArray[1] = worldPoint[1][0];
		worldPointArray[2] = worldPoint[2][0];
		
		return worldPointArray;
	}
	
	/**
	 * During a pan drag, finds where the current view ray meets the sphere through the press point
	 * (radius rotationRadius about the geocenter) and adds the angular change from the press point
	 * to that point into deltaLatitude and deltaLongitude. Nothing changes when the press missed
	 * every shard or the ray misses the sphere.
	 */
	public void calculateNewCameraLocation()
	{
		if (!clickPointIntercept.isInterceptionValid())return;
		
		// Get the world co-ordinates for the click point
		double [] point1 = getWorldPoint(mouseX+deltaMouseX, mouseY+deltaMouseY, -near);
		double [] point2 = getWorldPoint(mouseX+deltaMouseX, mouseY+deltaMouseY, -far);
		
		// Stored for drawDebugLines.
		moveLine1 = Coordinate.createCoordinateXYZ(point1[0],point1[1],point1[2]);
		moveLine2 = Coordinate.createCoordinateXYZ(point2[0],point2[1],point2[2]);
		
		double [] sphereCenterPoint = new double[3];
		sphereCenterPoint[0] = 0;
		sphereCenterPoint[1] = 0;
		sphereCenterPoint[2] = 0;
		
		// Intercept the view line with the sphere of the rotation radius
		rotateToIntercept.intercept(point1, point2, sphereCenterPoint, rotationRadius);
		if(!rotateToIntercept.isInterceptionValid()) return;
		
		double a1 = 0;
		double a2 = 0;
		double b1 = 0;
		double b2 = 0;
		double sign = 1;
		// Latitude-like angles come from atan2 with the larger of horizontal distance and z as its
		// second argument. For positive arguments, swapping them turns each angle into its
		// complement, which reverses the sign of any difference, so sign is -1 in the swapped case
		// and the change keeps its direction.
		if ( Math.sqrt(clickPointIntercept.getX()*clickPointIntercept.getX() + clickPointIntercept.getY()*clickPointIntercept.getY()) < clickPointIntercept.getZ()  )
		{
			a1 = Math.sqrt(clickPointIntercept.getX()*clickPointIntercept.getX() + clickPointIntercept.getY()*clickPointIntercept.getY());
			a2 = clickPointIntercept.getZ();
			b1 = Math.sqrt(rotateToIntercept.getX()*rotateToIntercept.getX() + rotateToIntercept.getY()*rotateToIntercept.getY());
			b2 = rotateToIntercept.getZ();
			sign = 1;
		}
		else
		{
			a2 = Math.sqrt(clickPointIntercept.getX()*clickPointIntercept.getX() + clickPointIntercept.getY()*clickPointIntercept.getY());
			a1 = clickPointIntercept.getZ();
			b2 = Math.sqrt(rotateToIntercept.getX()*rotateToIntercept.getX() + rotateToIntercept.getY()*rotateToIntercept.getY());
			b1 = rotateToIntercept.getZ();
			sign = -1;
		}

		double clickPointLatitude = Math.atan2(a1,a2);
		double rotateToLatitude = Math.atan2(b1,b2);
		
		deltaLatitude += sign*(rotateToLatitude - clickPointLatitude)*r2d;
		
		// Longitude uses the same scheme in the x-y plane, with the larger of |x| and |y| as the
		// second argument.
		if (Math.abs(clickPointIntercept.getX())<Math.abs(clickPointIntercept.getY()))
		{
			a1 = clickPointIntercept.getX();
			a2 = clickPointIntercept.getY();
			b1 = rotateToIntercept.getX();
			b2 = rotateToIntercept.getY();
			sign = 1;
		}
		else
		{
			a2 = clickPointIntercept.getX();
			a1 = clickPointIntercept.getY();
			b2 = rotateToIntercept.getX();
			b1 = rotateToIntercept.getY();
			sign = -1;
		}
		
		double clickPointLongitude = Math.atan2(a1,a2);
		double rotateToLongitude = Math.atan2(b1,b2);
		
		// apply the longitude rotation to the delta
		deltaLongitude += sign*(rotateToLongitude - clickPointLongitude)*r2d;
		
		// The combined latitude is held within -90 to 90: with a base of 80 and a delta of 15, the
		// delta becomes 10.
		if (deltaLatitude+geocentricLatitudeRotation>90)
		{
			deltaLatitude = 90-geocentricLatitudeRotation;
		}
		else if (deltaLatitude+geocentricLatitudeRotation<-90)
		{
			deltaLatitude = -90-geocentricLatitudeRotation;
		}
		
		// The view point follows the drag at the current surface distance, and the tools panel
		// shows its location.
		viewPoint = Coordinate.createCoordinateGeocentric(
				deltaLongitude+geocentricLongitudeRotation
				,deltaLatitude+geocentricLatitudeRotation
				,geocentricEarthSurfaceDistance);
		
		toolsPanel.setLocationCoordinate(viewPoint);
	}
	
	
	/**
	 * Runs when the GL context is created: logs vendor, version, renderer, extensions, texture
	 * units and depth bits, exits below version 2.1, then sets fixed GL state, installs the
	 * fragment shaders when configured, builds the box texture and starts the game loop.
	 */
	public void init(GLAutoDrawable drawable)
	{
		GL2 gl = drawable.getGL().getGL2();
		
		String version = gl.glGetString(GL2.GL_VERSION);
		String vendor =  gl.glGetString( GL2.GL_VENDOR );
		String renderer = gl.glGetString(GL2.GL_RENDERER);
		String extensions = gl.glGetString(GL2.GL_EXTENSIONS);
		
		int [] response = new int[1];
		IntBuffer responseBuffer = IntBuffer.wrap(response);
		gl.glGetIntegerv( GL2.GL_DEPTH_BITS, responseBuffer);
		int depthBits = response[0];
		gl.glGetIntegerv( GL2.GL_MAX_TEXTURE_UNITS, responseBuffer);
		// A zero answer for the unit count is treated as one unit, so the texture batching always
		// has a slot.
		maximumNumberOfTextures = response[0]==0?1:response[0];
		
		// Keeps digits and periods and stops at the second period, so "3.3.0 Build 8" becomes
		// "3.3". A string with no digits leaves it empty and parseDouble throws
		// NumberFormatException.
		String truncatedVersion = "";
		boolean periodFlag = false;
		for (int index=0;index<version.length();index++)
		{
			char character = version.charAt(index);
			if ((character>='0'&&character<='9')||character=='.')
			{
				if ((character=='.')&&periodFlag)break;
				if (character=='.')periodFlag = true;
				truncatedVersion += character;
			}
		}
		
		double versionNumber = Double.parseDouble(truncatedVersion);
		
		String openglConfiguration = "OpenGL Configuration\n"
			+"Vendor = "+vendor+"\n"
			+"Version = "+version+"\n"
			+"Version Number = "+versionNumber+"\n"
			+"Renderer = "+renderer+"\n"
			+"Extensions = "+extensions+"\n"
			+"Number of textures = "+maximumNumberOfTextures+"\n"
			+"Depth bits = "+depthBits+"\n"
			;
		
		Logger.getLogger("ArchaeoFusion").log(Level.INFO, openglConfiguration);
		
		// The 2.1 threshold is compared against the parsed major.minor number.
		if (versionNumber<2.1)
		{
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "ALERT!!!! The video card does not support OpenGL 2.1.");
			Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "Actual OpenGL version number is "+versionNumber);
			
			Thread dialog = new Thread()
			{
				public void run()
				{
					JOptionPane.showMessageDialog(null,"ALERT!!!! The video card does not support OpenGL 2.1. The program will exit.");
					System.exit(1);
				}
			};
			// run() is called directly, so the dialog shows and the exit happens on the calling
			// thread.
			dialog.run();
		}
		
		// Sets the clear color
		gl.glClearColor(clearRed/256.0f, clearGreen/256.0f, clearBlue/256.0f, 0f);
		gl.glShadeModel( GL2.GL_SMOOTH);// Set smooth Shading
		
		// Depth testing with GL_LEQUAL lets later passes drawn at the same polygon offset,
		// textures and filter boxes, pass over the base colour draw at equal depth.
		gl.glClearDepth(1.0f);// Enable Depth Buffer
		gl.glEnable( GL2.GL_DEPTH_TEST);// Enable Depth Testing
		gl.glDepthFunc(GL2.GL_LEQUAL);// Use LEQUAL Depth Testing
		
		gl.glHint( GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);// Nice Perspective Calculations

		gl.glHint( GL2.GL_POLYGON_SMOOTH_HINT, GL2.GL_NICEST);// Nice polygon smoothing
		gl.glHint( GL2.GL_POINT_SMOOTH_HINT, GL2.GL_NICEST);// Nice point smoothing
		gl.glHint( GL2.GL_LINE_SMOOTH_HINT, GL2.GL_NICEST);// Nice line smoothing
		
		// Fragment shaders are installed only when the application configuration sets
		// UseFragmentShader to "true".
		if (ArchaeoFusion.configuration != null && "true".equals(ArchaeoFusion.configuration.get("UseFragmentShader")))
		{
			toolsPanel.installFragmentShaders(gl);
		}
		
		// The box texture must exist before paintFilter can outline a selection.
		drawBox.initTexture(gl);
		
		gl.glFlush();
		
		// The running flag is set by the thread itself once it runs; a Thread may be started only
		// once.
		if ( !gameLoop.running )
			gameLoop.start();
	}
	
	/**
	 * One frame: pending work flags are consumed first in a fixed order, since texture and
	 * display-list changes and picking all need the GL context. Picking runs before the pan
	 * update, so a pan press's rotationRadius is ready for the drag; then the projection is
	 * rebuilt from the current distance and the scene drawn.
	 */
	public void display( GLAutoDrawable drawable )
	{
		GL2 gl = drawable.getGL().getGL2();
		
		// After finalize, frees the fragment programs and the textures of surveys marked for
		// unloading, and draws nothing.
		if ( exiting )
		{
			toolsPanel.deleteFragmentPrograms(gl);
			unloadSurveyImages(gl);
			return;
		}
		
		// Only cleared; no other setup happens here.
		if ( initialize )
		{
			initialize = false;
		}
		
		// A full reload runs before the marked reload, so the marked pass below finds nothing left
		// to do for surveys already reloaded.
		if (reloadSurveyImages)
		{
			reloadAllSurveyImages(gl);
		}
		if (changeSurveyImages)
		{
			unloadSurveyImages(gl);
			loadSurveyImages(gl);
			changeSurveyImages = false;
		}
		if (changeShardsLists)
		{
			changeShardsLists = false;
			loadShards(gl);
		}
		// The picking flags are cleared even when findSelectedPoints returned early.
		if (selectFirstPoint|selectSecondPoint|findRotationRadius|findSelectedTiles )
		{
			findSelectedPoints(gl);

			// clear the settings
			
			findSelectedTiles = false;
			selectFirstPoint = false;
			selectSecondPoint = false;
			findRotationRadius = false;
		}
		
		// Cleared first; calculateNewCameraLocation itself returns early when the press missed
		// every shard.
		if (calculateNewCameraLocation)
		{
			calculateNewCameraLocation = false;
			
			calculateNewCameraLocation();
		}
		
		// Clear the scene
		gl.glClear( GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT );
		
		// setUpProjection fills projectionArray, which projectionMatrixBuffer wraps, so the load
		// below uses the new frustum.
		gl.glMatrixMode(GL2.GL_PROJECTION);
		
		// Set up the frustum parameters from the LandscapePanel class and set them
		setUpProjection();

		gl.glLoadMatrixd(projectionMatrixBuffer);
		
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();

		// Draws the shards and surveys
		displayShardsAndSurvey(gl);
		
		gl.glFlush();
	}
	
	/**
	 * The GL image is painted first and the Java2D overlay on top of it.
	 */
	public void paintComponent(java.awt.Graphics graphics)
	{
		super.paintComponent(graphics);
		paintOverlay(graphics);
	}

	/**
	 * Draws text at a baseline point over a filled rectangle of its logical bounds, translating to
	 * the point and back and restoring the colour. It always uses a 14-point Serif font.
	 */
	public void drawBackedString(Graphics2D graphics, String string, Color stringColor, Color backingColor, int x, int y)
	{
		java.awt.Font font = new java.awt.Font("Serif", java.awt.Font.PLAIN, 14);

		Color holdColor = graphics.getColor();
		
		GlyphVector glyphVector = font.createGlyphVector(graphics.getFontRenderContext(), string);
		Shape outline = glyphVector.getLogicalBounds();
		graphics.translate(x, y);
		graphics.setColor (backingColor);
		graphics.fill(outline);
		graphics.setColor(stringColor);
		graphics.drawGlyphVector(glyphVector, 0, 0);
		graphics.translate(-x, -y);
		graphics.setColor(holdColor);
	}
	
	/** 
	 * Displays the survey coordinates and band values at the drag point
	 * 
	 */
	public void paintOverlay(java.awt.Graphics graphics)
	{
		// Graphics passed to paintComponent for this Swing panel is a Graphics2D.
		Graphics2D graphics2D = (Graphics2D)graphics;
		
		// The north arrow follows the heading on every paint, even without an active survey.
		toolsPanel.setNorthArrowAngle(this.psi);
		
		if (Project.getCurrentProject()==null || Project.getCurrentProject().getActiveSurvey()==null)return;
		toolsPanel.setSurveyNorthArrowAngle( Project.getCurrentProject().getActiveSurvey().getSurveyData().getAzimuth() );
		
		Color entryColor = graphics.getColor();
		
		graphics.setColor(Color.YELLOW);
		
		if ( (mouseButton==MouseEvent.BUTTON1) && toolsPanel.isSelectModeSelected() )
		{
			// change to coordinate co-ordinates
			dragToCoordinate.setSurveyCoordinates(Project.getCurrentProject().getActiveSurvey());
			
			// Adjust the survey coordinates for false easting and northing
			// Note that the values stored internally are "natural" such as 0,0
			// Conversion to other units must be done for storage of data and for display
			
			double metersX = dragToCoordinate.getSurveyX()
			+Project.getCurrentProject().getActiveSurvey().getSurveyData().getFalseEasting();
			
			// False easting and northing are added only for display; the stored survey coordinates
			// stay relative to the survey origin.
			double metersY = dragToCoordinate.getSurveyY()+
			Project.getCurrentProject().getActiveSurvey().getSurveyData().getFalseNorthing();
			
			
			// Metres are converted to the user's linear units only for display.
			double linearUnitsX = UnitsPreferences.metersToLinearUnits(metersX);
			double linearUnitsY = UnitsPreferences.metersToLinearUnits(metersY);
			
			String linearUnitsString = UnitsPreferences.getLinearUnitsString();
			
			drawBackedString(graphics2D, "Survey Coord  "+meterFormat.format(linearUnitsX)+", " +meterFormat.format(linearUnitsY)+" "+linearUnitsString,Color.YELLOW,Color.BLACK,mouseX+deltaMouseX+50,mouseY+deltaMouseY-20-17);
			
			// Display the WGS84 position in the geospatial units
						
			double [] geospatialCoordinate = UnitsPreferences.lonLatWGS84ToGeospatialUnits(dragToCoordinate.getGeodeticLongitude(), dragToCoordinate.getGeodeticLatitude());
					
			// Degrees get six decimals; other units use the two-decimal metre format.
			if ("degrees".equals(UnitsPreferences.getGeospatialUnitsString()))
			{
				drawBackedString(
						graphics2D,
						UnitsPreferences.getGeospatialXString()
						+"/"
						+UnitsPreferences.getGeospatialYString()
						+" "
						+degreeFormat.format(geospatialCoordinate[0])
						+", "
						+degreeFormat.format(geospatialCoordinate[1])
						+" "
						+UnitsPreferences.getGeospatialUnitsString()
					,Color.YELLOW
					,Color.BLACK
					,mouseX+deltaMouseX+50
					,mouseY+deltaMouseY-20);
			}
			else// other units such as international feet
			{
				drawBackedString(
					graphics2D,
					UnitsPreferences.getGeospatialXString()
					+"/"
					+UnitsPreferences.getGeospatialYString()
					+" "
					+meterFormat.format(geospatialCoordinate[0])
					+", "
					+meterFormat.format(geospatialCoordinate[1])
					+" "
					+UnitsPreferences.getGeospatialUnitsString()
					,Color.YELLOW
					,Color.BLACK
					,mouseX+deltaMouseX+50
					,mouseY+deltaMouseY-20);
			}
			
			
			
			// Band values come from the nearest pixel at the drag point, from the difference image
			// when difference display is selected; each is printed in Java's default double form,
			// so a NaN prints as NaN.
			String colorString = "Values            ";
			for (int band=0;band<Project.getCurrentProject().getActiveSurvey().getNumberOfBands();band++)
			{
				double color = Double.NaN;
				if (ToolsPanel.isDifferenceSelected())
				{
					color = Project.getCurrentProject().getActiveSurvey().getDifferenceImageNearestPixel(dragToCoordinate.getSurveyX(),dragToCoordinate.getSurveyY(),band);
				}
				else
				{
					color = Project.getCurrentProject().getActiveSurvey().getCurrentImageNearestPixel(dragToCoordinate.getSurveyX(),dragToCoordinate.getSurveyY(),band);
				}
				
				if (band>0)
				{
					colorString += ",  ";
				}
				colorString += ""+color;
			}
			drawBackedString(graphics2D, colorString,Color.YELLOW,Color.BLACK,mouseX+deltaMouseX+50,mouseY+deltaMouseY-20-34);
		}
		graphics.setColor(entryColor);
	}

	/**
	 * near scales with camera distance and far is 10000 times near: at distance 200, near is 2,
	 * far 20000 and top tan(15 degrees)*2, about 0.536. Beyond 100000 they are fixed at 10000 and
	 * 1e9. The matrix is the glFrustum matrix in column-major order; loading it is left to the
	 * caller.
	 */
	public void setUpProjection()
	{
		// Set up the frustum parameters from the LandscapePanel class and set them
		near = distanceFromViewPoint/100.0d;
		far = near*10000.0d;
		// At exactly 100000 the scaled values still apply: near 1000 and far 1e7.
		if (distanceFromViewPoint>100000)
		{
			near = 10000;far = 1000000000;
		}
		
		// Calculate the boundaries of the frustum
		top = Math.tan(fieldOfView*Math.PI/360)*near;
		bottom = -top;
		right = Math.abs(top) * aspectRatio;
		left = -right;
		
		projectionArray[0] = (2*near)/(right-left);
		projectionArray[1] = 0;
		projectionArray[2] = 0;
		projectionArray[3] = 0;
		projectionArray[4] = 0;
		projectionArray[5] = (2*near)/(top-bottom);
		projectionArray[6] = 0;
		projectionArray[7] = 0;
		projectionArray[8] = (right+left)/(right-left);
		projectionArray[9] = (top+bottom)/(top-bottom);
		projectionArray[10] = -(far+near)/(far-near);
		projectionArray[11] = -1;
		projectionArray[12] = 0;
		projectionArray[13] = 0;
		projectionArray[14] = (-2*far*near)/(far-near);
		projectionArray[15] = 0;
	}

	/**
	 * On each resize: sets the viewport, reallocates the three pixel arrays to width times height,
	 * stores the viewport for getWorldPoint, rebuilds the projection with the new aspect ratio,
	 * then rebuilds every active shard's display list and reloads every viewed survey's textures.
	 */
	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height)
	{
		GL2 gl = drawable.getGL().getGL2();

		gl.glViewport(x, y, width, height);

		// allocate space for the screen saves
		screen = new int[width*height];
		screenBuffer = IntBuffer.wrap(screen);
		
		baseScreen = new int[width*height];
		baseScreenBuffer = IntBuffer.wrap(baseScreen);
		
		compositeScreen = new int[width*height];
		compositeScreenBuffer = IntBuffer.wrap(compositeScreen);
		
		gl.glGetIntegerv( GL2.GL_VIEWPORT, viewport );

		// Set the frustum parameters and set projection matrix
		gl.glMatrixMode( GL2.GL_PROJECTION);
		// 800 by 600 gives 1.333, so right is 1.333 times top; a height of 0 makes the double
		// division infinite.
		aspectRatio = (double)width/(double)height;
		
		top = Math.tan(fieldOfView*Math.PI/360)*near;
		bottom = -top;
		right = Math.abs(top) * aspectRatio;
		left = -right;
		
		projectionArray[0] = (2*near)/(right-left);
		projectionArray[1] = 0;
		projectionArray[2] = 0;
		projectionArray[3] = 0;
		projectionArray[4] = 0;
		projectionArray[5] = (2*near)/(top-bottom);
		projectionArray[6] = 0;
		projectionArray[7] = 0;
		projectionArray[8] = (right+left)/(right-left);
		projectionArray[9] = (top+bottom)/(top-bottom);
		projectionArray[10] = -(far+near)/(far-near);
		projectionArray[11] = -1;
		projectionArray[12] = 0;
		projectionArray[13] = 0;
		projectionArray[14] = (-2*far*near)/(far-near);
		projectionArray[15] = 0;
		
		gl.glLoadMatrixd(projectionMatrixBuffer);
		gl.glMatrixMode( GL2.GL_MODELVIEW);
		
		reloadShards(gl);
		reloadAllSurveyImages(gl);

		gl.glFlush();
	}

	// This function is called when display properties are changed
	public void dispose(GLAutoDrawable drawable) {
	}

	/**
	 * Creates GLU and GLUT helpers and flushes the pipeline.
	 */
	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
		GL2 gl = drawable.getGL().getGL2();
		GLU glu = new GLU();
		GLUT glut = new GLUT();
		
		gl.glFlush();
	}
	
	public void keyTyped(KeyEvent keyEvent)
	{
	}

	/**
	 * Alt+m sends a fixed window-position command to the dispatcher. The other shortcuts are
	 * ignored while the game loop is inside a repaint request and need an active survey: e and q
	 * turn it by one degree of azimuth, w and s shift its latitude and d and a its longitude by
	 * 0.0001 degrees.
	 */
	public void keyPressed(KeyEvent keyEvent)
	{
		if ( (keyEvent.getKeyChar() =='m') && (keyEvent.isAltDown() ))
		{
			dispatcher.dispatch("set(dispatcherFigure,'Position',[100 100 600 400]);");
		}
		
		// Survey edits are skipped while busyPainting is set by the GameLoop thread.
		if ( busyPainting )
			return;
		
		// Lookup the active survey 
		if ((Project.currentProject!=null)
				&& Project.currentProject.surveyList!=null
				&& (Project.currentProject.surveyList.getActiveSurvey()!=null))
		{
			// Short cut keys: q/e rotate the active survey, w/s/a/d move it
			if (keyEvent.getKeyChar()=='e')
			{
				// Rotating invalidates the survey and tile boundaries and the cached texture
				// planes, so setUpTexture recomputes them on the next frame.
				Survey activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				activeSurvey.getSurveyData().setAzimuth(activeSurvey.getSurveyData().getAzimuth()+1);
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				repaintNeeded = true;
			}
			
			if (keyEvent.getKeyChar()=='q')
			{
				Survey activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				activeSurvey.getSurveyData().setAzimuth(activeSurvey.getSurveyData().getAzimuth()-1);
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				
				repaintNeeded = true;
			}
			
			
			if (keyEvent.getKeyChar()=='w')// Forward
			{
				Survey  activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				// Moving the origin also recomputes the survey's reference intercept before the
				// boundaries and plane caches are cleared.
				activeSurvey.getSurveyData().setGeodeticLatitude(activeSurvey.getSurveyData().getGeodeticLatitude()+0.0001);
				activeSurvey.findSurveyReferenceEarthIntercept();
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				
				repaintNeeded = true;
			}
			if (keyEvent.getKeyChar()=='s')// Back
			{
				Survey  activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				activeSurvey.getSurveyData().setGeodeticLatitude(activeSurvey.getSurveyData().getGeodeticLatitude()-0.0001);
				activeSurvey.findSurveyReferenceEarthIntercept();
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				
				repaintNeeded = true;
			}
			if (keyEvent.getKeyChar()=='d')// Right
			{
				Survey  activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				activeSurvey.getSurveyData().setGeodeticLongitude(activeSurvey.getSurveyData().getGeodeticLongitude()+0.0001);
				activeSurvey.findSurveyReferenceEarthIntercept();
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				
				repaintNeeded = true;
			}
			if (keyEvent.getKeyChar()=='a')// Left
			{
				Survey  activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
				activeSurvey.getSurveyData().setGeodeticLongitude(activeSurvey.getSurveyData().getGeodeticLongitude()-0.0001);
				activeSurvey.findSurveyReferenceEarthIntercept();
				activeSurvey.clearBoundary();
				for (SurveyTile surveyTile : activeSurvey.getSurveyTileList())
				{
					surveyTile.clearBoundary();
					surveyTile.getTParameterHash().clear();
					surveyTile.getSParameterHash().clear();
				}
				
				repaintNeeded = true;
			}
		}
	}

	public void keyReleased(KeyEvent keyEvent)
	{
	}

	/**
	 * Takes focus so the key shortcuts work without a click.
	 */
	public void mouseEntered(MouseEvent mouseEvent)
	{
		requestFocusInWindow();
	}

	public void mouseExited(MouseEvent mouseEvent)
	{
	}

	/**
	 * Records the press point and resets the drag offsets before the project check, so drags
	 * measure from here. Button 1 in select mode starts a box: display will pick the first and
	 * second point and the tiles under the cursor. Button 2, or button 1 in pan mode, asks display
	 * to measure rotationRadius at the press point.
	 */
	public void mousePressed(MouseEvent mouseEvent)
	{
		requestFocusInWindow();
		
		mouseX = mouseEvent.getX();
		mouseY = mouseEvent.getY();
		deltaMouseX = 0;
		deltaMouseY = 0;

		// if no project is open do nothing
		if (Project.currentProject==null) return;
		
		mouseButton = mouseEvent.getButton();
		
		if ( mouseButton == MouseEvent.BUTTON1 )
		{
			if (toolsPanel.isSelectModeSelected())
			{
				// check that a survey is both present and active
				if (	(Project.currentProject!=null)
						&& (Project.currentProject.surveyList!=null)
						&& (Project.currentProject.surveyList.getActiveSurvey()!=null)
					)
				{
					drawBox.drawBox = true;
					selectFirstPoint = true;
					selectSecondPoint = true;
					findSelectedTiles = true;
					repaintNeeded = true;
				}
			}
			if (toolsPanel.isDollyModeSelected())
			{
			}
		}
		
		if ((mouseButton ==MouseEvent.BUTTON2)
				|| (mouseButton==MouseEvent.BUTTON1 && toolsPanel.isPanModeSelected()))
		{
			findRotationRadius = true;
			repaintNeeded = true;
		}	
	}

	public void mouseClicked(MouseEvent mouseEvent)
	{
	}

	public void mouseMoved(MouseEvent mouseEvent)
	{
	}
	
	/**
	 * Offsets are measured from the press point, except that rotate drags move mouseX along, so
	 * vertical offset stays cumulative while horizontal offset becomes per event.
	 */
	public void mouseDragged(MouseEvent mouseEvent)
	{
		// update the deltas
		deltaMouseX = mouseEvent.getX()-mouseX;
		deltaMouseY = mouseEvent.getY()-mouseY;
		
		// Select mode
		if ( mouseButton == MouseEvent.BUTTON1 )
		{
			if (toolsPanel.isSelectModeSelected())
			{
				// check that a survey is both present and active
				if (	(Project.currentProject!=null)
						&& (Project.currentProject.surveyList!=null)
						&& (Project.currentProject.surveyList.getActiveSurvey()!=null)
				)
				{
					// Bounds use the press point and the drag point picked on the previous frame,
					// and a new second-point pick is queued for this position.
					Survey activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
					activeSurvey.setOperationBounds(clickPointCoordinate, dragToCoordinate);
					selectSecondPoint = true;
					repaintNeeded = true;
				}
			}
			
			if (toolsPanel.isDollyModeSelected())
			{
				// Dolly scales the distance by 1.05 per 3 pixels of upward drag with integer
				// division: dragging up 30 pixels gives 1.05^10, about 1.629, so at distance 200
				// deltaDistance is about 126. Moves under 3 pixels change nothing.
				deltaDistance = distanceFromViewPoint*Math.pow(1.05,-deltaMouseY/3)-distanceFromViewPoint;
				repaintNeeded = true;
			}
		}

		if ((mouseButton ==MouseEvent.BUTTON2)
				|| (mouseButton==MouseEvent.BUTTON1 && toolsPanel.isPanModeSelected()))
		{
			// The pan itself is computed in display, after any pick queued by the press.
			calculateNewCameraLocation = true;
			repaintNeeded = true;
		}
		
		if ((mouseButton ==MouseEvent.BUTTON3)
				|| (mouseButton==MouseEvent.BUTTON1 && toolsPanel.isRotateModeSelected()))
		{
			// deltaTheta is recomputed from the total vertical drag since the press and clipped so
			// theta plus delta stays within 0 to 90: at theta 80, dragging up 100 pixels gives 20,
			// cut to 10.
			deltaTheta = -deltaMouseY*thetaRotationSpeed;
			if (deltaTheta+theta<0)
			{
				deltaTheta = 0-theta;
			}
			else if (deltaTheta+theta>90)
			{
				deltaTheta = 90-theta;
			}

			// Heading changes by the angle swept about the panel centre; both points share the
			// same y, so only horizontal movement turns it. psi is updated directly, and mouseX
			// advances so the next event measures only new movement.
			double ax = (double)mouseX-getWidth()/2.0D;
			double ay = (double)mouseY+(double)deltaMouseY-getHeight()/2.0D;
			double bx = (double)mouseX+(double)deltaMouseX-getWidth()/2.0D;
			double by = (double)mouseY+(double)deltaMouseY-getHeight()/2.0D;

			psi += (Math.atan2(bx,by)-Math.atan2(ax,ay))*r2d;
			mouseX += deltaMouseX;
			repaintNeeded = true;
		}
	}

	/**
	 * Commits the drag deltas for the button in use and finally resets mouseButton to 0.
	 */
	public void mouseReleased(MouseEvent mouseEvent)
	{
		if ( mouseButton == MouseEvent.BUTTON1 )
		{
			if (toolsPanel.isSelectModeSelected())
			{
				// check that a survey is both present and active
				if (	(Project.currentProject!=null)
					&& (Project.currentProject.surveyList!=null)
					&& (Project.currentProject.surveyList.getActiveSurvey()!=null)
				)
				{
					// Ending the box also stops the outline drawn during the drag.
					drawBox.drawBox = false;
					repaintNeeded = true;
					
					Survey activeSurvey = Project.currentProject.surveyList.getActiveSurvey();
					
					// set the bounds to the actual clicked point
					activeSurvey.setOperationBounds(clickPointCoordinate, dragToCoordinate);

					// The final bounds are committed before the filter statistics are rebuilt from
					// them.
					activeSurvey.finalizeFilterSelection();
					toolsPanel.createFilterStatistics();
					
				}
			}
			if (toolsPanel.isDollyModeSelected())
			{
				// Dolly commit: the live offset becomes part of the distance.
				distanceFromViewPoint += deltaDistance;
				deltaDistance = 0;
			}
		}

		
		if ((mouseButton ==MouseEvent.BUTTON2)
			|| (mouseButton==MouseEvent.BUTTON1 && toolsPanel.isPanModeSelected()))
		{
			// Pan commit: latitude past a pole is reflected and the view turned half round, so 100
			// becomes 80 with longitude and psi both raised by 180. Heading and longitude are then
			// wrapped into -180 to 180.
			geocentricLatitudeRotation += deltaLatitude;
			deltaLatitude = 0;
			geocentricLongitudeRotation += deltaLongitude;
			deltaLongitude = 0;
			
			// constrain the rotations
			while (geocentricLatitudeRotation>90)
			{
				geocentricLatitudeRotation = 180-geocentricLatitudeRotation;
				geocentricLongitudeRotation += 180;
				psi += 180;
			}
			
			while (geocentricLatitudeRotation<-90)
			{
				geocentricLatitudeRotation = -180-geocentricLatitudeRotation;
				geocentricLongitudeRotation += 180;
				psi += 180;
			}
			
			while (psi>180) psi -= 360;
			while (psi<-180) psi += 360;
			
			while (geocentricLongitudeRotation>180) geocentricLongitudeRotation -= 360;
			while (geocentricLongitudeRotation<-180) geocentricLongitudeRotation += 360;
			
			// Re-snaps the camera to the outermost surface in the committed direction, updating
			// the surface distance.
			setGeocentricViewPoint(geocentricLongitudeRotation,geocentricLatitudeRotation);
		}
		
		if ((mouseButton ==MouseEvent.BUTTON3)
				|| (mouseButton==MouseEvent.BUTTON1 && toolsPanel.isRotateModeSelected()))
		{
			// Rotate commit; psi was already changed during the drag.
			theta += deltaTheta;
			deltaTheta = 0;

			psi += deltaPsi;
			deltaPsi = 0;
			
			repaintNeeded = true;
		}
		
		// With no button recorded, later drag events fall through every branch.
		mouseButton = 0;
	}
	
	/**
	 * Returns 1 for zero and NaN, and -1 only for negatives.
	 */
	public double sign(double x)
	{
		return (x<0)?-1:1;
	}

	
	
	/**
	 * A positive rotation moves the camera out by 5 percent; zero or negative moves it in, so 200
	 * becomes about 190.48. setUpProjection adapts near and far on the next frame.
	 */
	public void mouseWheelMoved(MouseWheelEvent mouseWheelEvent)
	{
		if (mouseWheelEvent.getWheelRotation()>0)
		{
			distanceFromViewPoint *= 1.05;
			repaintNeeded=true;
		}
		else
		{
			distanceFromViewPoint /= 1.05;
			repaintNeeded=true;
		}
	}

	/**
	 * Empty container and component event methods; nothing is done for these events.
	 */
	public void componentAdded(ContainerEvent e)
	{
	}

	public void componentRemoved(ContainerEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	/**
	 * Focus changes are received but need no action.
	 */
	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
	}
	
	/**
	 * Responsible for building the texture that outlines a selected region on the shards
	 *
	 */
	public class DrawBox
	{
		/**
		 * Raised while a select-mode drag is in progress.
		 */
		boolean drawBox = false;
		/**
		 * GL name of the box texture, generated once in initTexture.
		 */
		int textureName;
		public double rotation = 0;
		public double scaleX = 0;
		public double scaleY = 0;
		public double translateX = 0;
		public double translateY = 0;

		private DrawBox()
		{
		}
		
		/**
		 * Initialize the 2D box texture
		 */
		private void initTexture(GL2 gl)
		{
			// 5 by 5 float RGBA texture, all white, with alpha alternating 0.5 and 0.7; with five
			// texels per row the alternation carries across rows into a checkerboard. Nearest
			// filtering keeps texels sharp, and clamp-to-border with an opaque black border
			// colours everything outside the 0 to 1 square.
			gl.glPixelStorei( GL2.GL_UNPACK_ALIGNMENT, 1);
			
			int[] textureNameArray = new int[1];
			gl.glGenTextures(1,textureNameArray,0);
			textureName = textureNameArray[0];

			float tA = 0.5f;
			float tB = 0.7f;
			
			float red = 1.0f;
			float green = 1.0f;
			float blue = 1.0f;
			
			float [] arrayImage = {
				red, green, blue, tA, red, green, blue, tB, red, green, blue, tA, red, green, blue, tB, red, green, blue, tA,
				red, green, blue, tB, red, green, blue, tA, red, green, blue, tB, red, green, blue, tA, red, green, blue, tB,
				red, green, blue, tA, red, green, blue, tB, red, green, blue, tA, red, green, blue, tB, red, green, blue, tA,
				red, green, blue, tB, red, green, blue, tA, red, green, blue, tB, red, green, blue, tA, red, green, blue, tB,
				red, green, blue, tA, red, green, blue, tB, red, green, blue, tA, red, green, blue, tB, red, green, blue, tA
			};
			
			gl.glBindTexture(GL2.GL_TEXTURE_2D,textureName);
			
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_S, GL2.GL_CLAMP_TO_BORDER );
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_WRAP_T, GL2.GL_CLAMP_TO_BORDER );

			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MAG_FILTER, GL2.GL_NEAREST );
			gl.glTexParameteri(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_MIN_FILTER, GL2.GL_NEAREST );

			float [] borderColor = new float[]{0,0,0,1};
			gl.glTexParameterfv(GL2.GL_TEXTURE_2D, GL2.GL_TEXTURE_BORDER_COLOR,FloatBuffer.wrap(borderColor));

			gl.glTexImage2D(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGBA, 5, 5, 0, GL2.GL_RGBA, GL2.GL_FLOAT, FloatBuffer.wrap(arrayImage) );
		}

		/**
		 * Sets up the texture to outline a selected region.
		 * 
		 * @param gl
		 * @param landSurfaceTile
		 * @param survey
		 * @param textureNumber
		 * @param boundarySurveyMeters
		 */
		private void setDrawBoxTexture(GL2 gl,SurfaceShard landSurfaceTile,SurveyData survey, int textureNumber,Boundary boundarySurveyMeters)
		{
			// Same plane equations as setUpTexture, scaled so the boundary's minimum maps to 0 and
			// its maximum to 1, making the box texture cover exactly that boundary. Returns
			// without changing GL state when the shard lacks intercepts or the box has zero width
			// or height. textureNumber is a GL_TEXTUREn enum passed straight to glActiveTexture.
			if (landSurfaceTile.getFirstIntercept()==null || landSurfaceTile.getSecondIntercept()==null)
			{
				System.err.println("some intercepts not set ");
				return;
			}
			
			double c1 = Math.cos(survey.getGeodeticLongitude()*d2r);
			double s1 = Math.sin(survey.getGeodeticLongitude()*d2r);
			double c2 = Math.cos(survey.getGeodeticLatitude()*d2r);
			double s2 = Math.sin(survey.getGeodeticLatitude()*d2r);
			double c3 = Math.cos(survey.getAzimuth()*d2r);
			double s3 = Math.sin(survey.getAzimuth()*d2r);
			
			double a = World.majorAxis;
			double b = World.minorAxis;
			double e2 = 1 - (b*b)/(a*a);// eccentricity squared
			double Nt = a / Math.sqrt(1 - e2 * s2 * s2);
			double tz = s2 * Nt * e2;
			
			double fx = landSurfaceTile.getShardOffsetX();
			double fy = landSurfaceTile.getShardOffsetY();
			double fz = landSurfaceTile.getShardOffsetZ();
			
			double x1 = boundarySurveyMeters.getMinX();
			double y1 = boundarySurveyMeters.getMinY();
			double x2 = boundarySurveyMeters.getMaxX();
			double y2 = boundarySurveyMeters.getMaxY();
			
			double tx = x1;
			double ty = y1;
			double xd = x2-x1;
			double yd = y2-y1;
			
			if ((xd==0)||(yd==0))return;
			
			double [] sParameters = new double[4];
			double [] tParameters = new double[4];
			sParameters[0] = (-c3*s1+s3*s2*c1)/xd;
			sParameters[1] = (c3*c1+s3*s2*s1)/xd;
			sParameters[2] = (-s3*c2)/xd;
			sParameters[3] = (((fy*s1+c1*fx)*s2-c2*fz)*s3-c3*fx*s1+c1*c3*fy-c2*s3*tz-tx)/xd;
			
			tParameters[0] = (-s3*s1-c3*s2*c1)/yd;
			tParameters[1] = (s3*c1-c3*s2*s1)/yd;
			tParameters[2] = (c3*c2)/yd;
			tParameters[3] = -((fx*s1-c1*fy)*s3+(c3*fy*s1+c1*c3*fx)*s2-c2*c3*fz-c2*c3*tz+ty)/yd;

			gl.glActiveTexture(textureNumber);
			gl.glEnable(GL2.GL_TEXTURE_2D);
			gl.glBindTexture(GL2.GL_TEXTURE_2D,textureName);
			
			gl.glEnable(GL2.GL_TEXTURE_GEN_S);
			gl.glEnable(GL2.GL_TEXTURE_GEN_T);
			
			gl.glTexGeni(GL2.GL_S,GL2.GL_TEXTURE_GEN_MODE,GL2.GL_OBJECT_LINEAR);
			gl.glTexGeni(GL2.GL_T,GL2.GL_TEXTURE_GEN_MODE,GL2.GL_OBJECT_LINEAR);
			
			gl.glTexGendv(GL2.GL_S, GL2.GL_OBJECT_PLANE, DoubleBuffer.wrap(sParameters));
			gl.glTexGendv(GL2.GL_T, GL2.GL_OBJECT_PLANE, DoubleBuffer.wrap(tParameters));
			
			gl.glEnable(GL2.GL_BLEND);
			// Source factor GL_ONE_MINUS_DST_COLOR and destination factor GL_SRC_ALPHA, so the
			// result depends on the colour already in the frame buffer.
			gl.glBlendFunc(GL2.GL_ONE_MINUS_DST_COLOR,GL2.GL_SRC_ALPHA);
		}
	}
	
	/**
	 * repaintNeeded starts true so the first loop iteration requests a paint; busyPainting is set
	 * by the loop around each repaint request, and keyPressed ignores shortcuts while it is set.
	 */
	boolean repaintNeeded = true;
	boolean busyPainting = false;
	
	/**
	 * Polling thread that turns repaintNeeded into repaint requests for the panel.
	 */
	public class GameLoop extends Thread
	{
		/**
		 * Set inside run, so it becomes true only once the thread is executing.
		 */
		boolean running;

		public void run()
		{
			running = true;
			while ( true )
			{
				// The flag is cleared before repaint is called, so a request raised meanwhile is
				// kept for the next pass.
				if ( repaintNeeded && !busyPainting )
				{
					busyPainting = true;
					repaintNeeded = false;
					thisLandscapePanel.repaint();
					busyPainting = false;
				}

				try
				{
					// Sleeps 10 ms between checks; an interruption is ignored and the loop never
					// ends.
					sleep( 10 );
				} catch ( Exception exception )
				{
				}
			}
		}
	}

}
