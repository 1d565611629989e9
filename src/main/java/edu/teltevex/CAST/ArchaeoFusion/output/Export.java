package edu.teltevex.CAST.ArchaeoFusion.output;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.display.ToolsPanel;
import edu.teltevex.CAST.ArchaeoFusion.operation.FileOperations;
import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.Coordinate;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.framework.HourGlass;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * dialog for exporting the active survey to various formats.
 * 
 */
public class Export {

	JMenuItem exportSurveyMenuItem;

	JDialog dialog;
	JLabel fileNameLabel = new JLabel("File Name:  ");
	JTextField fileNameTextField = new JTextField();

	JButton finishButton = new JButton("Finish");
	JButton cancelButton = new JButton("Cancel");

	JRadioButton byPixelSizeButton = new JRadioButton("by pixel size (unknown measure)");
	JTextField xPixelSizeTextField = new JTextField("1");
	JTextField yPixelSizeTextField = new JTextField("1");

	JRadioButton byImageSizeButton = new JRadioButton("by image size (pixels)");
	JTextField xImageSizeTextField = new JTextField();
	JTextField yImageSizeTextField = new JTextField();

	JToggleButton wysiwygButton = new JToggleButton("WYSIWYG");
	JToggleButton dataButton = new JToggleButton("Data");
	ButtonGroup dataButtonGroup = new ButtonGroup();

	String[] wysiwygFormatStrings = { "GeoTIFF", "PNG" };
	String[] dataFormatStrings = { "GeoTIFF", "Surfer Grid (ASCII)" };
	JComboBox formatComboBox = new JComboBox(wysiwygFormatStrings);

	/** the default constructor */
	public Export() {
		// The callback is found by its method name, so renaming preferencesChanged breaks the
		// label update.
		UniversalMessenger.register("preferencesChanged", this, "preferencesChanged");
		dialog = new JDialog();
		dialog.setIconImages( ArchaeoFusion.icons);
		// A modal dialog blocks the caller until Finish or Cancel hides it.
		dialog.setModal(true);

		byPixelSizeButton.setSelected(true);

		dataButtonGroup.add(wysiwygButton);
		dataButtonGroup.add(dataButton);
		wysiwygButton.setSelected(true);

		// The filter admits digits, a minus sign and a decimal point, so pixel sizes may be
		// fractional.
		xPixelSizeTextField.setDocument(new JTextFieldFilter("-0123456789."));
		// Replacing the document discards the text given in the field's constructor, so the
		// default is set again.
		xPixelSizeTextField.setText("1");
		yPixelSizeTextField.setDocument(new JTextFieldFilter("-0123456789."));
		yPixelSizeTextField.setText("1");

		// No decimal point is admitted, so image sizes are whole pixel counts.
		xImageSizeTextField.setDocument(new JTextFieldFilter("-0123456789"));
		yImageSizeTextField.setDocument(new JTextFieldFilter("-0123456789"));

		// set dimensions of components
		setSize(fileNameTextField, 100, 25, 100, 25, 1000, 25);
		setSize(byPixelSizeButton, 200, 25, 200, 25, 200, 25);
		setSize(xPixelSizeTextField, 50, 25, 50, 25, 1000, 25);
		setSize(yPixelSizeTextField, 50, 25, 50, 25, 1000, 25);
		setSize(byImageSizeButton, 200, 25, 200, 25, 200, 25);
		setSize(xImageSizeTextField, 50, 25, 50, 25, 1000, 25);
		setSize(yImageSizeTextField, 50, 25, 50, 25, 1000, 25);
		setSize(wysiwygButton, 100, 25, 100, 25, 100, 25);
		setSize(dataButton, 100, 25, 100, 25, 100, 25);
		setSize(formatComboBox, 50, 25, 100, 25, 1000, 25);
		setSize(finishButton, 75, 25, 75, 25, 75, 25);
		setSize(cancelButton, 75, 25, 75, 25, 75, 25);

		// set the layout of the save dialog
		dialog.getContentPane().setLayout(new BoxLayout(dialog.getContentPane(), BoxLayout.Y_AXIS));
		Box hBound = Box.createHorizontalBox();
		Box main = Box.createVerticalBox();

		ButtonGroup group = new ButtonGroup();
		group.add(byPixelSizeButton);
		group.add(byImageSizeButton);

		Box file = Box.createHorizontalBox();
		file.add(fileNameLabel);
		file.add(fileNameTextField);
		main.add(file);
		main.add(Box.createRigidArea(new Dimension(0, 5)));

		Box byImage = Box.createHorizontalBox();
		byImage.add(byImageSizeButton);
		byImage.add(xImageSizeTextField);
		byImage.add(Box.createRigidArea(new Dimension(5, 0)));
		byImage.add(yImageSizeTextField);
		main.add(byImage);
		main.add(Box.createRigidArea(new Dimension(0, 5)));

		Box byPixel = Box.createHorizontalBox();
		byPixel.add(byPixelSizeButton);
		byPixel.add(xPixelSizeTextField);
		byPixel.add(Box.createRigidArea(new Dimension(5, 0)));
		byPixel.add(yPixelSizeTextField);
		main.add(byPixel);
		main.add(Box.createRigidArea(new Dimension(0, 5)));

		Box dataFormatBox = Box.createHorizontalBox();

		dataFormatBox.add(wysiwygButton);
		dataFormatBox.add(dataButton);

		main.add(dataFormatBox);
		main.add(Box.createRigidArea(new Dimension(0, 5)));

		Box formatBox = Box.createHorizontalBox();
		formatBox.add(new JLabel("File Format"));
		formatBox.add(Box.createRigidArea(new Dimension(5, 0)));
		formatBox.add(formatComboBox);
		main.add(formatBox);
		main.add(Box.createRigidArea(new Dimension(0, 5)));

		main.add(Box.createVerticalGlue());

		Box buttons = Box.createHorizontalBox();
		buttons.add(Box.createHorizontalGlue());
		buttons.add(finishButton);
		buttons.add(cancelButton);
		main.add(buttons);

		hBound.add(Box.createRigidArea(new Dimension(20, 0)));
		hBound.add(main);
		hBound.add(Box.createRigidArea(new Dimension(20, 0)));

		dialog.add(Box.createRigidArea(new Dimension(0, 20)));
		dialog.add(hBound);
		dialog.add(Box.createRigidArea(new Dimension(0, 20)));

		// find the location of the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Pack first so the dialog's size is known before it is centred on the screen.
		dialog.pack();
		dialog.setLocation((int) (screenSize.getWidth() / 2 - dialog.getWidth() / 2), (int) (screenSize.getHeight() / 2 - dialog.getHeight() / 2));

		// the format combo box changes to indicate the choices that are
		// appropriate for the type of data that is being saved.
		wysiwygButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (wysiwygButton.isSelected()) {
					// Repopulating the list keeps the previous format when it exists in the new
					// list. A JComboBox ignores a selection that is not in its list, so it keeps
					// the first entry added.
					Object selectedItem = formatComboBox.getSelectedItem();
					formatComboBox.removeAllItems();
					for (int i = 0; i < wysiwygFormatStrings.length; i++) {
						formatComboBox.addItem(wysiwygFormatStrings[i]);
					}
					formatComboBox.setSelectedItem(selectedItem);
				}
			}
		});

		// the format combo box changes to indicate the choices that are
		// appropriate for the type of data that is being saved.
		dataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (dataButton.isSelected()) {
					// Repopulating the list keeps the previous format when it exists in the new
					// list. A JComboBox ignores a selection that is not in its list, so PNG falls
					// back to the first data format.
					Object selectedItem = formatComboBox.getSelectedItem();
					formatComboBox.removeAllItems();
					for (int i = 0; i < dataFormatStrings.length; i++) {
						formatComboBox.addItem(dataFormatStrings[i]);
					}
					formatComboBox.setSelectedItem(selectedItem);
				}
			}
		});

		// when all the information is collected, then the survey may be saved
		// in an image format
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				HourGlass hourGlass = null;
				try{
					hourGlass = HourGlass.create( MainWindow.getMainWindow(), "Saving...");
					// The dialog is hidden before the save work runs, so it closes even when the
					// name is empty or the save fails.
					dialog.setVisible(false);

					// get the file name and directory
					String directory = Project.getCurrentProject().getProjectDirectoryName();
					String fileName = fileNameTextField.getText();
					fileName = fileName.trim();
					// An empty name returns without writing anything, and the finally block still
					// cancels the hour glass.
					if ("".equals(fileName)){
						return;
					}
					
					// Output goes into the current project's directory. The name is relative to
					// it.
					fileName = directory + File.separator + fileName;

					// read the size of the image
					if (byPixelSizeButton.isSelected()) {
						try {
							double xSize = Double.parseDouble(xPixelSizeTextField.getText().trim());
							double ySize = Double.parseDouble(yPixelSizeTextField.getText().trim());

							// convert the linear units to meters
							xSize = UnitsPreferences.linearUnitsToMeters(xSize);
							ySize = UnitsPreferences.linearUnitsToMeters(ySize);

							saveSurveyImagePixelSized(fileName, xSize, ySize);
						} catch (Exception exception) {
							Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
							JOptionPane.showMessageDialog(null, "The survey could not be exported.");
						}
					} else if (byImageSizeButton.isSelected()) {
						try {
							double xSize = Double.parseDouble(xImageSizeTextField.getText().trim());
							double ySize = Double.parseDouble(yImageSizeTextField.getText().trim());

							// The image size filter admits no decimal point, so the truncation
							// only drops fractions of values entered elsewhere.
							saveSurveyImageImageSized(fileName, (int) xSize, (int) ySize);
						} catch (Exception exception) {
							Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
							JOptionPane.showMessageDialog(null, "The survey could not be exported.");
						}
					}
				} finally {
					// This runs on every path out of the try, including the early return.
					hourGlass.cancel();
				}
			}
		});

		// cancel the save dialog
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});

		// show the save dialog
		exportSurveyMenuItem = new JMenuItem("Export Survey...");
		exportSurveyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The export works only on the active survey, so the dialog is not shown without
				// one.
				if (Project.getCurrentProject().getActiveSurvey() == null) {
					JOptionPane.showMessageDialog(null, "There is no survey selected.");
				} else {
					dialog.setVisible(true);
				}
			}
		});
	}

	public void preferencesChanged() {
		// Keeps the label in step with the linear units the pixel size is read in.
		byPixelSizeButton.setText("by pixel size (" + UnitsPreferences.getLinearUnitsString() + ")");
	}

	/**
	 * set the various sizes for a component
	 * 
	 * @param component
	 *            the component to set the sizes for
	 * @param minX
	 *            the minimum x size
	 * @param minY
	 *            the minimum y size
	 * @param preferredX
	 *            the preferred x size
	 * @param preferredY
	 *            the preferred y size
	 * @param maxX
	 *            the maximum x size
	 * @param maxY
	 *            the maximum y size
	 */
	public void setSize(JComponent component, int minX, int minY, int preferredX, int preferredY, int maxX, int maxY) {
		// Box layouts honour all three sizes, so equal minimum and maximum values fix a
		// component's width.
		component.setMinimumSize(new Dimension(minX, minY));
		component.setPreferredSize(new Dimension(preferredX, preferredY));
		component.setMaximumSize(new Dimension(maxX, maxY));
	}

	/**
	 * get the JMenuItem that launches this dialog
	 * 
	 * @return the JMenuItem that launches this dialog
	 */
	public JMenuItem getMenuItem() {
		return exportSurveyMenuItem;
	}

	/**
	 * save the survey image with the specified image size
	 * 
	 * @param fileName
	 *            the image to save the data in
	 * @param widthPixels
	 *            the number of pixels wide to save
	 * @param heightPixels
	 *            the number of pixels tall to save
	 */
	public void saveSurveyImageImageSized(String fileName, int widthPixels, int heightPixels) {
		Survey survey = Project.getCurrentProject().getActiveSurvey();
		Boundary boundary = survey.getSurveyBoundaryInMeters();
		// Meters per pixel, so the whole boundary fits the requested size, e.g. 20 m over 400
		// pixels gives 0.05.
		double scaleX = (boundary.getMaxX() - boundary.getMinX()) / (double) widthPixels;
		double scaleY = (boundary.getMaxY() - boundary.getMinY()) / (double) heightPixels;
		double shiftX = boundary.getMinX();
		double shiftY = boundary.getMinY();
		survey.getNumberOfBands();
		save(fileName, survey, widthPixels, heightPixels, scaleX, shiftX, scaleY, shiftY, 0, 0);
	}

	/**
	 * save the survey image with the specified pixel size
	 * 
	 * @param fileName
	 *            the image to save the data in
	 * @param pixelWidthMeters
	 *            the width of a pixel in meters
	 * @param pixelHeightMeters
	 *            the height of a pixel in meters
	 */
	public void saveSurveyImagePixelSized(String fileName, double pixelWidthMeters, double pixelHeightMeters) {
		Survey survey = Project.getCurrentProject().getActiveSurvey();
		Boundary boundary = survey.getSurveyBoundaryInMeters();
		survey.getNumberOfBands();
		double scaleX = pixelWidthMeters;
		double shiftX = boundary.getMinX();
		double scaleY = pixelHeightMeters;
		double shiftY = boundary.getMinY();

		// Truncation drops any partial pixel at the far edge, e.g. 20.3 m at 0.5 m per pixel gives
		// 40 pixels.
		int widthPixels = (int) ((boundary.getMaxX() - boundary.getMinX()) / pixelWidthMeters);
		int heightPixels = (int) ((boundary.getMaxY() - boundary.getMinY()) / pixelHeightMeters);

		save(fileName, survey, widthPixels, heightPixels, scaleX, shiftX, scaleY, shiftY, 0, 0);
	}

	/**
	 * save the survey as an image
	 * 
	 * @param fileName
	 *            the image to save the data in
	 * @param survey
	 *            the Survey being saved
	 * @param widthPixels
	 *            the total number of pixels wide
	 * @param heightPixels
	 *            the total number of pixels tall
	 * @param scaleX
	 *            the scaling factor in the x direction in the survey
	 * @param shiftX
	 *            the shifting factor in the x direction in the survey
	 * @param scaleY
	 *            the scaling factor in the y direction in the survey
	 * @param shiftY
	 *            the shifting factor in the y direction in the survey
	 * @param insetX
	 *            the left inset of the image
	 * @param insetY
	 *            the top inset of the image
	 */
	public void save(String fileName, Survey survey, int widthPixels, int heightPixels, double scaleX, double shiftX, double scaleY, double shiftY, int insetX, int insetY) {
		// WYSIWYG exports the coloured view with four channels, red, green, blue and alpha. Data
		// exports raw band values.
		if (wysiwygButton.isSelected()) {

			double[][][] image = buildWYSIWYGImage(widthPixels, heightPixels, scaleX, shiftX, scaleY, shiftY, survey);

			// The format is matched by its display text, so these strings must stay equal to the
			// combo box entries.
			String outputFormat = (String) formatComboBox.getSelectedItem();
			if ("GeoTIFF".equals(outputFormat)) {
				Vector<TiePoint> tiePoints = getTiePointsPixelIsPoint(survey, widthPixels, heightPixels, insetX, insetY);
				// The extension is appended here, so the file name field must not include one.
				GeoTIFF.writeGeoTIFFImage(fileName + ".tif", image, tiePoints);
			} else if ("Surfer Grid (ASCII)".equals(outputFormat)) {
				SurferGridASCII.writeSurferGridFromImage(fileName + ".grd", image, 0, 0.0, survey.getSurveyBoundaryInMeters());
			} else if ("PNG".equals(outputFormat)) {
				PNG.writePNGImage(fileName + ".png", image);
			}
		} else {
			double[][][] image = buildDataImage(widthPixels, heightPixels, scaleX, shiftX, scaleY, shiftY, survey);

			String outputFormat = (String) formatComboBox.getSelectedItem();
			if ("GeoTIFF".equals(outputFormat)) {
				Vector<TiePoint> tiePoints = getTiePointsPixelIsPoint(survey, widthPixels, heightPixels, insetX, insetY);
				GeoTIFF.writeGeoTIFFData(fileName + ".tif", image, tiePoints);
			} else if ("Surfer Grid (ASCII)".equals(outputFormat)) {
				SurferGridASCII.writeSurferGridFromData(fileName + ".grd", image, 0, 0.0, survey.getSurveyBoundaryInMeters());
			}
		}
	}

	/**
	 * Ties a raster position in pixels to a geodetic longitude and latitude for georeferencing.
	 */
	public class TiePoint {
		int rasterX;
		int rasterY;
		double longitude;
		double latitude;

		public TiePoint(int rasterX, int rasterY, double longitude, double latitude) {
			this.rasterX = rasterX;
			this.rasterY = rasterY;
			this.longitude = longitude;
			this.latitude = latitude;
		}
	}

	/**
	 * get the tie points for geo referencing the image, assumes that pixel is
	 * area
	 * 
	 * @param survey
	 *            the Survey to get the tie points for
	 * @param widthPixels
	 *            the width of the image
	 * @param heightPixels
	 *            the height of the image
	 * @param insetX
	 *            the left inset of the image
	 * @param insetY
	 *            the top inset of the image
	 * @return the vector of tie points
	 */
	public Vector<TiePoint> getTiePointsPixelIsArea(Survey survey, int widthPixels, int heightPixels, int insetX, int insetY) {
		Vector<TiePoint> tiePoints = new Vector<TiePoint>();

		Boundary boundary = survey.getSurveyBoundaryInMeters();

		// (0,0) top left corner
		Coordinate coordinate00 = survey.getCoordinate(boundary.getMinX(), boundary.getMaxY());
		tiePoints.add(new TiePoint(0 + insetX, 0 + insetY, coordinate00.getGeodeticLongitude(), coordinate00.getGeodeticLatitude()));

		// (max_x,0) top right corner
		Coordinate coordinateX0 = survey.getCoordinate(boundary.getMaxX(), boundary.getMaxY());
		// Under pixel-is-area the corner is the outer edge, so the raster coordinate is width and
		// not width - 1.
		tiePoints.add(new TiePoint(widthPixels - insetX, 0 + insetY, coordinateX0.getGeodeticLongitude(), coordinateX0.getGeodeticLatitude()));

		// (0,max_y) bottom left corner
		Coordinate coordinate0Y = survey.getCoordinate(boundary.getMinX(), boundary.getMinY());
		tiePoints.add(new TiePoint(0 + insetX, heightPixels - insetY, coordinate0Y.getGeodeticLongitude(), coordinate0Y.getGeodeticLatitude()));

		return tiePoints;
	}

	/**
	 * get the tie points for geo referencing the image, assumes that pixel is
	 * point
	 * 
	 * @param survey
	 *            the Survey to get the tie points for
	 * @param widthPixels
	 *            the width of the image
	 * @param heightPixels
	 *            the height of the image
	 * @param insetX
	 *            the left inset of the image
	 * @param insetY
	 *            the top inset of the image
	 * @return the vector of tie points
	 */
	public Vector<TiePoint> getTiePointsPixelIsPoint(Survey survey, int widthPixels, int heightPixels, int insetX, int insetY) {
		Vector<TiePoint> tiePoints = new Vector<TiePoint>();

		Boundary boundary = survey.getSurveyBoundaryInMeters();

		// Half a pixel in meters, so the tie points fall on the centres of the corner pixels, e.g.
		// 20 m over 400 pixels gives 0.025 m.
		double halfPixelSizeX = (boundary.getMaxX() - boundary.getMinX()) / (double) widthPixels / 2.0;
		double halfPixelSizeY = (boundary.getMaxY() - boundary.getMinY()) / (double) heightPixels / 2.0;

		// (0,0) top left corner
		Coordinate coordinate00 = survey.getCoordinate(boundary.getMinX() + halfPixelSizeX, boundary.getMaxY() - halfPixelSizeY);
		tiePoints.add(new TiePoint(0 + insetX, 0 + insetY, coordinate00.getGeodeticLongitude(), coordinate00.getGeodeticLatitude()));

		// (max_x,0) top right corner
		Coordinate coordinateX0 = survey.getCoordinate(boundary.getMaxX() - halfPixelSizeX, boundary.getMaxY() - halfPixelSizeY);
		// Under pixel-is-point the last pixel index is width - 1, the centre of the rightmost
		// pixel.
		tiePoints.add(new TiePoint(widthPixels - 1 - insetX, 0 + insetY, coordinateX0.getGeodeticLongitude(), coordinateX0.getGeodeticLatitude()));

		// (0,max_y) bottom left corner
		Coordinate coordinate0Y = survey.getCoordinate(boundary.getMinX() + halfPixelSizeX, boundary.getMinY() + halfPixelSizeY);
		tiePoints.add(new TiePoint(0 + insetX, heightPixels - 1 - insetY, coordinate0Y.getGeodeticLongitude(), coordinate0Y.getGeodeticLatitude()));

		return tiePoints;
	}

	/**
	 * build an image given the various measures of the image
	 * 
	 * @param widthPixels
	 *            the width in pixels
	 * @param heightPixels
	 *            the height in pixels
	 * @param scaleX
	 *            the scale in the x direction in the survey
	 * @param shiftX
	 *            the shift in the x direction in the survey
	 * @param scaleY
	 *            the scale in the y direction in the survey
	 * @param shiftY
	 *            the shift in the y direction in the survey
	 * @param survey
	 *            the Survey
	 * @return the image
	 */
	public double[][][] buildDataImage(int widthPixels, int heightPixels, double scaleX, double shiftX, double scaleY, double shiftY, Survey survey) {
		double[][][] image = new double[widthPixels][heightPixels][survey.getNumberOfBands()];

		// get the operation list converter to use
		int imagesFromOperationIndex = -1;
		int lastActiveOperationIndex = -1;
		if (Project.getCurrentProject().getActiveSurvey() != null) {
			imagesFromOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getOperationOutputToViewIndex();
			lastActiveOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperationIndex();
			// Never view past the last active operation. An index of -1 means there is no
			// operation output, and then the difference mode below is not used.
			if (imagesFromOperationIndex > lastActiveOperationIndex) {
				imagesFromOperationIndex = lastActiveOperationIndex;
			}
		}

		Vector<double[][][]> imagesToLoad = new Vector<double[][][]>();

		// load the new images
		if ((survey == Project.getCurrentProject().getActiveSurvey()) && (ToolsPanel.isDifferenceSelected()) && (imagesFromOperationIndex != -1)) {
			for (int index = 0; index < survey.getSurveyTileList().size(); index++) {
				SurveyTile surveyTile = survey.getSurveyTileByTileIndex(index);
				surveyTile.setDifferenceShowing(true);

				// get the unfiltered image
				double[][][] firstImage;
				double[][][] secondImage;
				int openOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastOpenOperationIndex();
				// With no open operation, the difference is current minus source. Otherwise it is
				// the open operation's output minus the current image.
				if (openOperation == -1) {
					firstImage = surveyTile.getSurveyTileData().getSourceImage();
					secondImage = surveyTile.getSurveyTileData().getCurrentImage();
				} else {
					firstImage = surveyTile.getSurveyTileData().getCurrentImage();
					secondImage = FileOperations.readOperatedTile(openOperation, surveyTile);
				}

				// A tile with a missing image gets no difference image and adds null to
				// imagesToLoad.
				if ((firstImage != null) && (secondImage != null)) {
					// create the new image
					double[][][] differenceImage = new double[secondImage.length][secondImage[0].length][secondImage[0][0].length];

					surveyTile.setDifferenceImage(differenceImage);

					// base the subtracted image dimensions based on the first
					// image because that is the one that has been changed
					double firstImageScaleX = (double) firstImage.length / (double) differenceImage.length;
					double firstImageScaleY = (double) firstImage[0].length / (double) differenceImage[0].length;

					// subtract
					for (int x = 0; x < differenceImage.length; x++) {
						for (int y = 0; y < differenceImage[x].length; y++) {
							for (int band = 0; band < differenceImage[x][y].length; band++) {
								differenceImage[x][y][band] = secondImage[x][y][band] - firstImage[(int) (firstImageScaleX * x)][(int) (firstImageScaleY * y)][band];
							}
						}
					}

					// add the image to the list
					imagesToLoad.add(differenceImage);
				} else {
					imagesToLoad.add(null);
				}
			}
		} else {
			for (int surveyTileIndex = 0; surveyTileIndex < survey.getSurveyTileList().size(); surveyTileIndex++) {
				SurveyTile surveyTile = survey.getSurveyTileList().get(surveyTileIndex);
				SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

				// get the filtered image
				double[][][] imageToLoad = surveyTileData.getCurrentImage();

				imagesToLoad.add(imageToLoad);
			}
		}

		// build the image
		for (int x = 0; x < image.length; x++) {
			for (int y = 0; y < image[x].length; y++) {
				for (int band = 0; band < survey.getNumberOfBands(); band++) {
					// Sample at the centre of the output pixel, not its corner, e.g. scale 0.5 and
					// shift 100 give x = 3 the position 3 * 0.5 + 0.25 + 100 = 101.75 m. Row 0
					// starts at the minimum survey y.
					double pixelColor = getCurrentImageNearestPixel(imagesToLoad, survey.getSurveyTileList(), (double) x * scaleX + scaleX / 2.0 + shiftX, (double) y * scaleY + scaleY / 2.0 + shiftY, band);
					image[x][y][band] = pixelColor;
				}
			}
		}

		// return the image
		return image;
	}

	public double[][][] buildWYSIWYGImage(int widthPixels, int heightPixels, double scaleX, double shiftX, double scaleY, double shiftY, Survey survey) {
		double[][][] wysiwygImage = new double[widthPixels][heightPixels][4];

		// check that it is sensible to save a wysiwyg image
		int[] redPresence = new int[survey.getNumberOfBands()];
		int[] greenPresence = new int[survey.getNumberOfBands()];
		int[] bluePresence = new int[survey.getNumberOfBands()];
		int colorPresence = 0;
		for (int bandIndex = 0; bandIndex < survey.getNumberOfBands(); bandIndex++) {
			redPresence[bandIndex] = survey.getSurveyPanel().redRadioButtonList.get(bandIndex).getModel().isSelected() ? 1 : 0;
			greenPresence[bandIndex] = survey.getSurveyPanel().greenRadioButtonList.get(bandIndex).getModel().isSelected() ? 1 : 0;
			bluePresence[bandIndex] = survey.getSurveyPanel().blueRadioButtonList.get(bandIndex).getModel().isSelected() ? 1 : 0;
			colorPresence += redPresence[bandIndex] + greenPresence[bandIndex] + bluePresence[bandIndex];
		}
		// If no band is mapped to red, green or blue, the result is left all zero, which makes it
		// fully transparent black.
		if (colorPresence == 0) {
			return wysiwygImage;
		}

		// get the operation list converter to use
		int imagesFromOperationIndex = -1;
		int lastActiveOperationIndex = -1;
		if (Project.getCurrentProject().getActiveSurvey() != null) {
			imagesFromOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getOperationOutputToViewIndex();
			lastActiveOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperationIndex();
			// Never view past the last active operation. An index of -1 means there is no
			// operation output, and then the difference mode below is not used.
			if (imagesFromOperationIndex > lastActiveOperationIndex) {
				imagesFromOperationIndex = lastActiveOperationIndex;
			}
		}

		// Statistics are gathered from exactly the images being exported, whether they are
		// difference images or current images.
		Statistics statistics = new Statistics(survey.getNumberOfBands());
		Vector<double[][][]> imagesToLoad = new Vector<double[][][]>();

		// load the new images
		if ((survey == Project.getCurrentProject().getActiveSurvey()) && (ToolsPanel.isDifferenceSelected()) && (imagesFromOperationIndex != -1)) {
			for (int index = 0; index < survey.getSurveyTileList().size(); index++) {
				SurveyTile surveyTile = survey.getSurveyTileByTileIndex(index);
				surveyTile.setDifferenceShowing(true);

				// get the unfiltered image
				double[][][] firstImage;
				double[][][] secondImage;
				int openOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().getLastOpenOperationIndex();
				if (openOperation == -1) {
					firstImage = surveyTile.getSurveyTileData().getSourceImage();
					secondImage = surveyTile.getSurveyTileData().getCurrentImage();
				} else {
					firstImage = surveyTile.getSurveyTileData().getCurrentImage();
					secondImage = FileOperations.readOperatedTile(openOperation, surveyTile);
				}

				// A tile with a missing image gets no difference image and adds null to
				// imagesToLoad.
				if ((firstImage != null) && (secondImage != null)) {
					// create the new image
					double[][][] differenceImage = new double[secondImage.length][secondImage[0].length][secondImage[0][0].length];

					surveyTile.setDifferenceImage(differenceImage);

					// base the subtracted image dimensions based on the first
					// image
					// because that is the one that has been changed
					double firstImageScaleX = (double) firstImage.length / (double) differenceImage.length;
					double firstImageScaleY = (double) firstImage[0].length / (double) differenceImage[0].length;

					// subtract
					for (int x = 0; x < differenceImage.length; x++) {
						for (int y = 0; y < differenceImage[x].length; y++) {
							for (int band = 0; band < differenceImage[x][y].length; band++) {
								differenceImage[x][y][band] = secondImage[x][y][band] - firstImage[(int) (firstImageScaleX * x)][(int) (firstImageScaleY * y)][band];
							}
						}
					}

					// add the image to the list
					imagesToLoad.add(differenceImage);

					// update the statistics given the new image
					statistics.update(differenceImage);
				} else {
					imagesToLoad.add(null);
				}
			}
		} else {
			for (int surveyTileIndex = 0; surveyTileIndex < survey.getSurveyTileList().size(); surveyTileIndex++) {
				SurveyTile surveyTile = survey.getSurveyTileList().get(surveyTileIndex);
				SurveyTileData surveyTileData = surveyTile.getSurveyTileData();

				// get the filtered image
				double[][][] imageToLoad = surveyTileData.getCurrentImage();
				imagesToLoad.add(imageToLoad);

				// update the statistics given the new image
				statistics.update(imageToLoad);
			}
		}

		// get the image standard deviation
		double[] mean = statistics.getMean();
		double[] standardDeviation = statistics.getStandardDeviation();

		// get the standard deviations for this image
		double[] lowerNumberOfStandardDeviations = survey.getSurveyPanel().getLowerNumberOfStandardDeviations();
		double[] upperNumberOfStandardDeviations = survey.getSurveyPanel().getUpperNumberOfStandardDeviations();

		// build the image
		for (int x = 0; x < wysiwygImage.length; x++) {
			for (int y = 0; y < wysiwygImage[x].length; y++) {
				int alpha = 0;

				for (int band = 0; band < survey.getNumberOfBands(); band++) {
					// Sample at the centre of the output pixel, as in buildDataImage, with row 0
					// at the minimum survey y.
					double pixelColor = getCurrentImageNearestPixel(imagesToLoad, survey.getSurveyTileList(), (double) x * scaleX + scaleX / 2.0 + shiftX, (double) y * scaleY + scaleY / 2.0 + shiftY, band);

					// is this pixel defined
					if (!Double.isNaN(pixelColor)) {
						// scale the pixel as the image is normalized
						pixelColor = ToolsPanel.normalizeBandColorByStandardDeviation(pixelColor, mean[band], standardDeviation[band], -lowerNumberOfStandardDeviations[band], upperNumberOfStandardDeviations[band]);

						// find the associated color of this pixel given the
						// color map
						double red = 0;
						double blue = 0;
						double green = 0;

						if (redPresence[band] == 1) {
							alpha = 1;
							// Contrast and brightness are applied after the colour map lookup, and
							// the result is clamped to the range 0 to 1.
							red = ToolsPanel.lookUpRed(pixelColor) * ToolsPanel.getContrast() + ToolsPanel.getBrightness();
							if (red > 1.0) {
								red = 1.0;
							}
							if (red < 0.0) {
								red = 0.0;
							}
						}
						if (greenPresence[band] == 1) {
							alpha = 1;
							green = ToolsPanel.lookUpGreen(pixelColor) * ToolsPanel.getContrast() + ToolsPanel.getBrightness();
							if (green > 1.0) {
								green = 1.0;
							}
							if (green < 0.0) {
								green = 0.0;
							}
						}
						if (bluePresence[band] == 1) {
							alpha = 1;
							blue = ToolsPanel.lookUpBlue(pixelColor) * ToolsPanel.getContrast() + ToolsPanel.getBrightness();
							if (blue > 1.0) {
								blue = 1.0;
							}
							if (blue < 0.0) {
								blue = 0.0;
							}
						}

						// Channels are added across bands, so two bands mapped to the same colour
						// sum their clamped values.
						wysiwygImage[x][y][0] += red;
						wysiwygImage[x][y][1] += green;
						wysiwygImage[x][y][2] += blue;
					}
				}

				// update the alpha for this pixel
				wysiwygImage[x][y][3] += alpha * survey.getAlpha();
			}
		}

		return wysiwygImage;
	}

	/**
	 * get the nearest pixel given the survey position
	 * 
	 * @param surveyMetersX
	 *            the x position in survey meters
	 * @param surveyMetersY
	 *            the y position in survey meters
	 * @return the pixel value, or NaN (outside the tiles or band not defined)
	 */
	public double getCurrentImageNearestPixel(Vector<double[][][]> imagesToLoad, Vector<SurveyTile> surveyTileList, double surveyMetersX, double surveyMetersY, int band) {
		// The result stays NaN when no tile contains the position, and callers treat NaN as an
		// undefined pixel.
		Double pixelValue = Double.NaN;

		// loop through looking for the tile that has the position in it
		for (int index = 0; index < surveyTileList.size(); index++) {
			// imagesToLoad is read by the same index as surveyTileList, so both lists must hold
			// one image per tile in the same order. A null image marks a tile with nothing to
			// export.
			double[][][] image = imagesToLoad.get(index);
			if (image == null) {
				continue;
			}
			SurveyTileData surveyTileData = surveyTileList.get(index).getSurveyTileData();

			// do not try to output band that is not defined in this data
			if (band >= surveyTileData.getNumberOfBands()) {
				return Double.NaN;
			}

			double surveyOffsetX = surveyTileData.getSurveyOffsetX();
			double surveyOffsetY = surveyTileData.getSurveyOffsetY();

			double tileSizeX = surveyTileData.getTileSizeX();
			double tileSizeY = surveyTileData.getTileSizeY();

			double samplesX = image.length;
			double samplesY = Double.NaN;
			if (samplesX > 0) {
				samplesY = image[0].length;
			}

			double tileMaxX = surveyOffsetX + tileSizeX;
			double tileMaxY = surveyOffsetY + tileSizeY;

			// The tile range is half open, so a point on a shared edge belongs to the tile that
			// starts there. The loop does not stop at a match, so where tiles overlap the last
			// matching tile in list order wins.
			if ((surveyOffsetX <= surveyMetersX) && (surveyMetersX < tileMaxX) && (surveyOffsetY <= surveyMetersY) && (surveyMetersY < tileMaxY)) {
				// find the pixel within the tile
				int x = (int) ((surveyMetersX - surveyOffsetX) * samplesX / tileSizeX);
				int y = (int) ((surveyMetersY - surveyOffsetY) * samplesY / tileSizeY);

				pixelValue = image[x][y][band];
			}
		}

		return pixelValue;
	}

	/**
	 * test out the export method
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		Export export = new Export();
		// Shows the dialog directly without going through the menu item, which skips the active
		// survey check.
		export.dialog.setVisible(true);
	}
}
