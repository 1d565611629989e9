package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Widget that displays the angle to north and a few other things.
 */
public class LocationPanel extends JPanel
{

	// variable to hold the angle between north and the archeology data primary
	// vertical plane
	double psi = 0;

	// North arrow color
	Color northArrowColor = new Color(0, 0, 0, 255);

	// Point arrays that define an arrow
	int[] northArrowXPoints = { 0, 15, 5, 15, 0, -15, -5, -15, 0 };
	/**
	 * Both arrays must be the same length; the polygon is drawn around its centre (0,0), pointing
	 * toward +y before rotation.
	 */
	int[] northArrowYPoints = { 30, 10, 15, -30, -25, -30, 15, 10, 30 };

	// Angle to survey north between north
	double surveyNorthAngleDegrees = 0;

	// survey North arrow color
	Color surveyNorthArrowColor = new Color(255, 255, 0, 255);

	// Point arrays that define an arrow
	int[] surveyNorthArrowXPoints = { 0, 7, 2, 6, 0, -6, -2, -7, 0 };
	/**
	 * A narrower arrow of the same height, so it stays visible when it lies over the north arrow.
	 */
	int[] surveyNorthArrowYPoints = { 30, 14, 17, -27, -25, -27, 17, 14, 30 };


	// Longatude text area that's part of the GUI
	JTextField longitudeTextBox = new JTextField();
	// Langatude text area that's part of the GUI
	JTextField latitudeTextBox = new JTextField();
	// Decimal Format class for degrees geospatial units, used in
	// setCoordinate(Coordinate coordinate)
	DecimalFormat decimalFormatDegrees = new DecimalFormat("##0.#######");
	// Decimal Format class for easting and northing geospatial units, used in
	// setCoordinate(Coordinate coordinate)
	DecimalFormat decimalFormatMeters = new DecimalFormat("##0.##");

	// Current coordinate in edu.teltevex.CAST.ArchaeoFusion.util.Coordinate format,
	// saved off in case the units change. We can then recalculate it.
	Coordinate coordinate = null;

	/**
	 * Both arrows read psi and surveyNorthAngleDegrees at paint time, so the setters only need to
	 * store the value and repaint.
	 */
	JPanel arrowPanel = new JPanel()
	{
		public void paint(Graphics graphics)
		{
			super.paint(graphics);
			Graphics2D graphics2D = (Graphics2D) graphics;

			// Draw the north pointing arrow
			drawNorthArrow(graphics2D, getWidth() / 2, getHeight() / 2, psi,
					northArrowColor);

			// Draw the survey north pointing arrow
			drawSurveyNorthArrow(graphics2D, getWidth() / 2, getHeight() / 2,
					surveyNorthAngleDegrees, surveyNorthArrowColor);

		}
	};

	/**
	 * The text fields are added to their boxes before their backgrounds are set, because
	 * getParent() would be null otherwise.
	 */
	public LocationPanel()
	{

		Box longitudeBox = Box.createHorizontalBox();
		Box latitudeBox = Box.createHorizontalBox();

		longitudeBox.add(longitudeTextBox);
		latitudeBox.add(latitudeTextBox);

		Box panelBox = Box.createVerticalBox();
		panelBox.add(arrowPanel);
		panelBox.add(longitudeBox);
		panelBox.add(latitudeBox);

		// Set parameters for this GUI element.
		setSize(this, 0, 100, 200, 1000, 200, 10000);
		// A fixed 80x80 size keeps the 30-pixel arrow polygons inside the panel whatever the
		// layout does.
		setSize(arrowPanel, 80, 80, 80, 80, 80, 80);
		setSize(longitudeTextBox, 200, 20, 200, 20, 200, 20);
		setSize(latitudeTextBox, 200, 20, 200, 20, 200, 20);

		// These are read-only text areas, no need for typed input from the user.
		longitudeTextBox.setEditable(false);
		latitudeTextBox.setEditable(false);

		// Matches the box background so the read-only fields look like labels.
		longitudeTextBox.setBackground(longitudeTextBox.getParent()
				.getBackground());
		latitudeTextBox.setBackground(latitudeTextBox.getParent()
				.getBackground());

		longitudeTextBox.setBorder(null);
		latitudeTextBox.setBorder(null);

		// preferencesChanged is registered by name, so renaming that method breaks the units
		// refresh.
		UniversalMessenger.register("preferencesChanged", this,
				"preferencesChanged");

		add(panelBox);
	}

	/**
	 * Accepts value in degrees.
	 */
	public void setNorthArrowAngle(double psi)
	{
		// Only the stored value changes; the rotation is worked out when painting.
		this.psi = psi;
		arrowPanel.repaint();
	}

	/**
	 * Accepts value in degrees.
	 */
	public void setSurveyNorthArrowAngle(double surveyNorthAngleDegrees)
	{
		this.surveyNorthAngleDegrees = surveyNorthAngleDegrees;
		arrowPanel.repaint();
	}

	/**
	 * Accepts coordinate in the form of Geodetic latitude and longitude and
	 * converts them to actual geospatial coordinates in the current geospatial
	 * units.
	 */
	public void setCoordinate(Coordinate coordinate)
	{
		// save the coordinate off
		this.coordinate = coordinate;

		// Convert from WGS84 lat/long to geospatial units
		double geospatialUnitsCoordinate[] = UnitsPreferences
				.lonLatWGS84ToGeospatialUnits(
						coordinate.getGeodeticLongitude(),
						coordinate.getGeodeticLatitude());

		// Degrees get 7 decimals and other units 2. For example, 36.0685123 degrees shows in full,
		// while 412345.678 becomes 412345.68. Assumes the conversion returns at least two values:
		// x first, then y.
		if ("degrees".equals(UnitsPreferences.getGeospatialUnitsString()))
		{
			longitudeTextBox.setText(UnitsPreferences.getGeospatialXString()
					+ " "
					+ decimalFormatDegrees
							.format(geospatialUnitsCoordinate[0]) + " "
					+ UnitsPreferences.getGeospatialUnitsString());
			latitudeTextBox.setText(UnitsPreferences.getGeospatialYString()
					+ " "
					+ decimalFormatDegrees
							.format(geospatialUnitsCoordinate[1]) + " "
					+ UnitsPreferences.getGeospatialUnitsString());
		}
		else
		{
			longitudeTextBox.setText(UnitsPreferences.getGeospatialXString()
					+ " "
					+ decimalFormatMeters.format(geospatialUnitsCoordinate[0])
					+ " " + UnitsPreferences.getGeospatialUnitsString());
			latitudeTextBox.setText(UnitsPreferences.getGeospatialYString()
					+ " "
					+ decimalFormatMeters.format(geospatialUnitsCoordinate[1])
					+ " " + UnitsPreferences.getGeospatialUnitsString());
		}
	}

	/**
	 * Simple function to set the sizes of a Java Swing JComponent.
	 */
	public void setSize(JComponent component, int minX, int minY,
			int preferredX, int preferredY, int maxX, int maxY)
	{

		// Min, preferred and max are all set because BoxLayout honours the maximum size.
		component.setMinimumSize(new Dimension(minX, minY));
		component.setPreferredSize(new Dimension(preferredX, preferredY));
		component.setMaximumSize(new Dimension(maxX, maxY));
	}

	/**
	 * Utility function that draws a north pointing arrow, that rotates to point
	 * in the angle specified.
	 * 
	 * @param graphics
	 *            : the graphics object to dram the arrow upon.
	 * @param xLocation
	 *            : the x position of the center of the arrow
	 * @param yLocation
	 *            : the y position of the center of the arrow
	 * @param angle
	 *            : the angle in degrees of rotation of the arrow
	 */
	public void drawNorthArrow(Graphics2D graphics, int xLocation,
			int yLocation, double angle, Color color)
	{
		// Save the var
		Color holdColor = graphics.getColor();

		// Convert to radians
		double angleRadians = angle * .0174532925199432957692369076848861271344287188854172545609719144;

		// Set our desired color
		graphics.setColor(color);

		// Translate as specified
		graphics.translate(xLocation, yLocation);

		// Rotate so that 0 degrees is north, considering everything's
		// backwards.
		graphics.rotate(-angleRadians + Math.PI);

		// Shade in the arrow with the center
		graphics.fillPolygon(northArrowXPoints, northArrowYPoints,
				northArrowXPoints.length);

		// Rotate back so future coordinates appear unrotated.
		graphics.rotate(angleRadians + Math.PI);

		// Translate back
		graphics.translate(-xLocation, -yLocation);

		// Set back the prev color
		graphics.setColor(holdColor);
	}

	/**
	 * Utility function that draws an arrow showing which compass direction
	 * survey north is.
	 * 
	 * @param graphics
	 *            : the graphics object to dram the arrow upon.
	 * @param xLocation
	 *            : the x position of the center of the arrow
	 * @param yLocation
	 *            : the y position of the center of the arrow
	 * @param angle
	 *            : the angle in degrees of rotation of the arrow
	 */
	public void drawSurveyNorthArrow(Graphics2D graphics, int xLocation,
			int yLocation, double angle, Color color)
	{
		// Save the var
		Color holdColor = graphics.getColor();

		// Convert to radians
		double angleRadians = (psi - angle)
				* .0174532925199432957692369076848861271344287188854172545609719144;

		// Set our desired color
		graphics.setColor(color);

		// Translate as specified
		graphics.translate(xLocation, yLocation);

		// Rotate so that 0 degrees is north, considering everything's
		// backwards.
		graphics.rotate(-angleRadians + Math.PI);

		// Shade in the arrow with the center, using the var def. earlier
		graphics.fillPolygon(surveyNorthArrowXPoints, surveyNorthArrowYPoints,
				surveyNorthArrowXPoints.length);

		// Rotate back so future coordinates appear unrotated.
		graphics.rotate(angleRadians + Math.PI);

		// Translate back
		graphics.translate(-xLocation, -yLocation);

		// Set back the prev color
		graphics.setColor(holdColor);
	}

	/**
	 * Called when the preferences have changed; updates the display
	 * appropriately.
	 */
	public void preferencesChanged()
	{
		// Nothing is shown until a first coordinate arrives; after that, a units change reformats
		// the saved lat/long.
		if (coordinate != null)
		{
			// Recomputes from the saved WGS84 value, not from the displayed text, so precision is
			// not lost by repeated unit changes.
			setCoordinate(coordinate);
		}
	}

	/**
	 * Test the widget on its own.
	 * 
	 * @param args
	 */
	public static void main(String args[])
	{
		JFrame frame = new JFrame("Frame");
		frame.add(new LocationPanel());
		frame.pack();
		frame.setVisible(true);
	}

}
