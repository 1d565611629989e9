/*
 * Resamples a tile's image section, indexed as [x][y][band], onto a new grid using area-weighted
 * averaging, the largest value per cell, or bilinear interpolation. The grid size comes either
 * from sample counts or from a pixel size in meters divided into the tile's extent. The
 * constructor builds a Swing panel in which two toggle buttons swap which pair of size rows is
 * shown, and perform picks the method from the combo box. setParameters and getParameters convert
 * the panel state to and from a string map that uses lowercase technique names.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class OperationRESAMPLE extends JavaOperation {
	
	/**
	 * These labels are compared literally in perform, setParameters and getParameters; any label
	 * that is not "Average" or "Interpolate" falls through to Maximum.
	 */
	String[] methods = {"Average", "Interpolate", "Maximum"};
	JComboBox methodsComboBox = new JComboBox(methods);
	JTextField newTileSizeXTextField = new JTextField("10");
	JTextField newTileSizeYTextField = new JTextField("10");
	JTextField newPixelSizeXTextField = new JTextField("1");
	JTextField newPixelSizeYTextField = new JTextField("1");
	ButtonGroup sizeButtonGroup = new ButtonGroup();
	JToggleButton tileButton = new JToggleButton("Set Tile Size ");
	JToggleButton pixelButton = new JToggleButton("Set Pixel Size");
	/**
	 * p1 and p2 hold the tile-size X and Y rows, and p3 and p4 hold the pixel-size rows; only one
	 * pair sits in parametersPanel at a time.
	 */
	Box p1 = Box.createHorizontalBox();
	Box p2 = Box.createHorizontalBox();
	Box p3 = Box.createHorizontalBox();
	Box p4 = Box.createHorizontalBox();
	
	public OperationRESAMPLE()
	{
		super("Resample", false, true, true, false);
		setUserModifiableComponents(newTileSizeXTextField, newTileSizeYTextField, newPixelSizeXTextField, newPixelSizeYTextField, tileButton, pixelButton, methodsComboBox);
		// Installing a new document drops the text given to the field's constructor, so each
		// default is set again afterwards. The tile fields get a filter built from digits and
		// minus, and the pixel fields also admit '.'.
		newTileSizeXTextField.setDocument(new JTextFieldFilter("-0123456789"));
		newTileSizeXTextField.setText("10");
		newTileSizeYTextField.setDocument(new JTextFieldFilter("-0123456789"));
		newTileSizeYTextField.setText("10");
		newPixelSizeXTextField.setDocument(new JTextFieldFilter("-0123456789."));
		newPixelSizeXTextField.setText("1");
		newPixelSizeYTextField.setDocument(new JTextFieldFilter("-0123456789."));
		newPixelSizeYTextField.setText("1");
		// Swaps the pixel rows out for the tile rows; doLayout and repaint make the change visible
		// at once.
		tileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				parametersPanel.remove(p3);
				parametersPanel.remove(p4);
				parametersPanel.add(p1);
				parametersPanel.add(p2);
				parametersPanel.doLayout();
				p1.doLayout();
				p2.doLayout();
				parametersPanel.repaint();
			}
		});
		pixelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				parametersPanel.remove(p1);
				parametersPanel.remove(p2);
				parametersPanel.add(p3);
				parametersPanel.add(p4);
				parametersPanel.doLayout();
				p3.doLayout();
				p4.doLayout();
				parametersPanel.repaint();
			}
		});
		Box p00 = createSingleComboBox("Method", methodsComboBox, "Average");
		Box p0 = Box.createHorizontalBox();
		sizeButtonGroup.add(tileButton);
		sizeButtonGroup.add(pixelButton);
		setSize(tileButton, 100, 20, 100, 20, 100, 20);
		setSize(pixelButton, 100, 20, 100, 20, 100, 20);
		// Tile mode is selected first, which matches adding only p1 and p2 to the panel at the end
		// of the constructor.
		tileButton.setSelected(true);
		p0.add(tileButton);
		p0.add(pixelButton);
		JLabel tileSizeXLabel = new JLabel("New Tile Size X (samples)");
		setSize(tileSizeXLabel, 50, 20, 150, 20, 150, 20);
		p1.add(tileSizeXLabel);
		setSize(newTileSizeXTextField, 50, 20, 80, 20, 80, 20);
		p1.add(newTileSizeXTextField);		
		JLabel tileSizeYLabel = new JLabel("New Tile Size Y (samples)");
		setSize(tileSizeYLabel, 50, 20, 150, 20, 150, 20);
		p2.add(tileSizeYLabel);
		setSize(newTileSizeYTextField, 50, 20, 80, 20, 80, 20);
		p2.add(newTileSizeYTextField);
		JLabel pixelSizeXLabel = new JLabel("New Pixel Size X (meters)");
		setSize(pixelSizeXLabel, 50, 20, 150, 20, 150, 20);
		p3.add(pixelSizeXLabel);
		setSize(newPixelSizeXTextField, 50, 20, 80, 20, 80, 20);
		p3.add(newPixelSizeXTextField);
		JLabel pixelSizeYLabel = new JLabel("New Pixel Size Y (meters)");
		setSize(pixelSizeYLabel, 50, 20, 150, 20, 150, 20);
		p4.add(pixelSizeYLabel);
		setSize(newPixelSizeYTextField, 50, 20, 80, 20, 80, 20);
		p4.add(newPixelSizeYTextField);
		
		parametersPanel.add(p00);        
		parametersPanel.add(p0);        
		parametersPanel.add(p1);
		parametersPanel.add(p2);
	}
	
	/**
	 * The size settings are read from the text fields on every call, so the panel state at call
	 * time decides the output shape.
	 */
	public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile)
	{
		String string = (String)this.methodsComboBox.getSelectedItem();
		if ("Average".equals(string)) return performPixelAveraging(imageSection, surveyTile);
		else if ("Interpolate".equals(string)) return performInterpolation(imageSection, surveyTile);
		else return performMaximum(imageSection, surveyTile);
	}
	
	/**
	 * Each output cell covers the source span [x*old/new, (x+1)*old/new) on each axis. The method
	 * walks that span in steps clipped at integer pixel boundaries, adds each source pixel
	 * weighted by its overlap area dX*dY, and then divides by the cell area. For example, with 10
	 * source columns and 4 output columns, cell 1 spans [2.5, 5.0) and gives columns 2, 3 and 4
	 * the weights 0.5, 1 and 1, for a total of 2.5.
	 */
	public double[][][] performPixelAveraging(double[][][] imageSection, SurveyTile surveyTile)
	{
		int newXSize = 1;
		int newYSize = 1;
		if (tileButton.isSelected())
		{
			// The text is parsed as a double and truncated toward zero. Text that does not parse,
			// such as an empty field or a lone "-", throws NumberFormatException out of perform.
			newXSize = (int)Double.parseDouble(newTileSizeXTextField.getText().trim());
			newYSize = (int)Double.parseDouble(newTileSizeYTextField.getText().trim());
			if (newXSize <= 0 || newYSize <= 0) return imageSection;
		}
		else
		{
			double requestedPixelSizeX = Double.parseDouble(newPixelSizeXTextField.getText().trim());
			double requestedPixelSizeY = Double.parseDouble(newPixelSizeYTextField.getText().trim());
			if (requestedPixelSizeX <= 0 || requestedPixelSizeY <= 0) return imageSection;
			double sizeX = surveyTile.getMaxSurveyMetersX()-surveyTile.getMinSurveyMetersX();
			double sizeY = surveyTile.getMaxSurveyMetersY()-surveyTile.getMinSurveyMetersY();
			// The tile's extent in meters is divided by the requested pixel size and rounded to
			// the nearest count. For example, 20 m at 0.3 m gives 66.67 + 0.5, which truncates to
			// 67.
			newXSize = (int)(sizeX/requestedPixelSizeX+0.5);
			newYSize = (int)(sizeY/requestedPixelSizeY+0.5);
		}
		int oldXSize = imageSection.length;
		// Reads imageSection[0] and imageSection[0][0], so the section needs at least one column,
		// one row and one band entry.
		int oldYSize = imageSection[0].length;
		int oldBandSize = imageSection[0][0].length;
		
		double[][][] downSampled = new double[newXSize][newYSize][oldBandSize];
		double xScale = (double)oldXSize/(double)newXSize;
		double yScale = (double)oldYSize/(double)newYSize;
		// Equals the summed overlap weights of one output cell, so dividing by it turns the
		// weighted sum into a mean. When upsampling it is below 1, because each cell lies inside a
		// single source pixel.
		double pixelArea = xScale*yScale;
		for (int x = 0;x<newXSize;x++)
		{
			for (int y = 0;y<newYSize;y++)
			{
				double fromMinX = ((double)x*(double)oldXSize)/(double)newXSize;
				double fromMinY = ((double)y*(double)oldYSize)/(double)newYSize;
				double fromMaxX = ((double)(x+1)*(double)oldXSize)/(double)newXSize;
				double fromMaxY = ((double)(y+1)*(double)oldYSize)/(double)newYSize;

				double oldX = fromMinX;
				while(oldX<fromMaxX)
				{
					double dX = 1;
					// A full step moves to the next integer boundary, which is a partial step when
					// oldX is fractional. Otherwise the step stops at fromMaxX, so no weight falls
					// outside the cell.
					if (oldX + 1 <= fromMaxX) dX = (int)(oldX+1) - oldX;
					else dX = Math.min((int)(oldX+1), fromMaxX) - oldX;

					double oldY = fromMinY;

					while(oldY<fromMaxY)
					{
						double dY = 1;
						if (oldY + 1 <= fromMaxY) dY = (int)(oldY+1) - oldY;
						else dY = Math.min((int)(oldY+1), fromMaxY) - oldY;

						double amount = dX*dY;

						// Truncation selects the source pixel that contains the current step's
						// start.
						int fromX = (int)oldX;
						int fromY = (int)oldY;
						for (int band=0; band<oldBandSize; band++)
						{
							// If an index fails, the cell and source coordinates are logged and
							// that contribution is skipped, so the cell keeps only a partial sum.
							try
							{
								downSampled[x][y][band] = downSampled[x][y][band]+amount*imageSection[fromX][fromY][band];
							}
							catch(Exception exception)
							{
								Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "OperationRESAMPLE error   X="+x+" Y="+y+" Band="+band+"   fromX="+fromX+"  fromY="+fromY);
							}
						}
						if(dY<1) oldY = oldY+dY;
						else oldY=oldY+1;
					}
					if(dX<1) oldX = oldX+dX;
					else oldX=oldX+1;
				}

				for (int band=0; band<oldBandSize; band++)
				{
					downSampled[x][y][band] = downSampled[x][y][band]/pixelArea;
				}
			}
		}
		return downSampled;
	}
	
	/**
	 * Walks the same overlapping source pixels as the averaging method, but keeps the largest
	 * value per band and ignores the overlap fraction.
	 */
	public double[][][] performMaximum(double[][][] imageSection, SurveyTile surveyTile)
	{
		int newXSize = 1;
		int newYSize = 1;
		if (tileButton.isSelected())
		{
			newXSize = (int)Double.parseDouble(newTileSizeXTextField.getText().trim());
			newYSize = (int)Double.parseDouble(newTileSizeYTextField.getText().trim());
			if (newXSize <= 0 || newYSize <= 0) return imageSection;
		}
		else
		{
			double requestedPixelSizeX = Double.parseDouble(newPixelSizeXTextField.getText().trim());
			double requestedPixelSizeY = Double.parseDouble(newPixelSizeYTextField.getText().trim());
			if (requestedPixelSizeX <= 0 || requestedPixelSizeY <= 0) return imageSection;
			double sizeX = surveyTile.getMaxSurveyMetersX()-surveyTile.getMinSurveyMetersX();
			double sizeY = surveyTile.getMaxSurveyMetersY()-surveyTile.getMinSurveyMetersY();
			newXSize = (int)(sizeX/requestedPixelSizeX+0.5);
			newYSize = (int)(sizeY/requestedPixelSizeY+0.5);
		}
		int oldXSize = imageSection.length;
		int oldYSize = imageSection[0].length;
		int oldBandSize = imageSection[0][0].length;
		
		double[][][] downSampled = new double[newXSize][newYSize][oldBandSize];
		for (int x = 0;x<newXSize;x++)
		{
			for (int y = 0;y<newYSize;y++)
			{
				// Negative infinity lets any real source value replace the start value. A NaN
				// never wins the > comparison, so a cell whose sources are all NaN stays at
				// negative infinity.
				for (int band=0; band<downSampled[x][y].length; band++) downSampled[x][y][band] = Double.NEGATIVE_INFINITY;
				
				double fromMinX = ((double)x*(double)oldXSize)/(double)newXSize;
				double fromMinY = ((double)y*(double)oldYSize)/(double)newYSize;
				double fromMaxX = ((double)(x+1)*(double)oldXSize)/(double)newXSize;
				double fromMaxY = ((double)(y+1)*(double)oldYSize)/(double)newYSize;

				double oldX = fromMinX;
				while(oldX<fromMaxX)
				{
					double dX = 1;
					if (oldX + 1 <= fromMaxX) dX = (int)(oldX+1) - oldX;
					else dX = Math.min((int)(oldX+1), fromMaxX) - oldX;

					double oldY = fromMinY;

					while(oldY<fromMaxY)
					{
						double dY = 1;
						if (oldY + 1 <= fromMaxY) dY = (int)(oldY+1) - oldY;
						else dY = Math.min((int)(oldY+1), fromMaxY) - oldY;

						double amount = dX*dY;

						int fromX = (int)oldX;
						int fromY = (int)oldY;
						for (int band=0; band<oldBandSize; band++)
						{
							try
							{
								if (imageSection[fromX][fromY][band]>downSampled[x][y][band])
								{
									downSampled[x][y][band] = imageSection[fromX][fromY][band];
								}
							}
							catch(Exception exception)
							{
								Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "OperationRESAMPLE error   X="+x+" Y="+y+" Band="+band+"   fromX="+fromX+"  fromY="+fromY);
							}
						}
						if(dY<1) oldY = oldY+dY;
						else oldY=oldY+1;
					}
					if(dX<1) oldX = oldX+dX;
					else oldX=oldX+1;
				}
				for (int band=0; band<downSampled[x][y].length; band++)
				{
					// Cells that no value replaced become NaN rather than negative infinity.
					if (downSampled[x][y][band] == Double.NEGATIVE_INFINITY) downSampled[x][y][band] = Double.NaN;
				}				
			}
		}
		return downSampled;
	}

	/**
	 * Samples each output cell's centre with bilinear interpolation. The source is first padded by
	 * one pixel on every side with linearly extrapolated values, so centres near the edges still
	 * have four neighbours. The extrapolation reads index 1 and size-2, so the section needs at
	 * least two columns and two rows.
	 */
	public double[][][] performInterpolation(double[][][] imageSection, SurveyTile surveyTile)
	{
		int newXSize = 1;
		int newYSize = 1;
		if (tileButton.isSelected())
		{
			newXSize = (int)Double.parseDouble(newTileSizeXTextField.getText().trim());
			newYSize = (int)Double.parseDouble(newTileSizeYTextField.getText().trim());
			if (newXSize <= 0 || newYSize <= 0) return imageSection;
		}
		else
		{
			double requestedPixelSizeX = Double.parseDouble(newPixelSizeXTextField.getText().trim());
			double requestedPixelSizeY = Double.parseDouble(newPixelSizeYTextField.getText().trim());
			if (requestedPixelSizeX <= 0 || requestedPixelSizeY <= 0) return imageSection;
			double sizeX = surveyTile.getMaxSurveyMetersX()-surveyTile.getMinSurveyMetersX();
			double sizeY = surveyTile.getMaxSurveyMetersY()-surveyTile.getMinSurveyMetersY();
			newXSize = (int)(sizeX/requestedPixelSizeX+0.5);
			newYSize = (int)(sizeY/requestedPixelSizeY+0.5);
		}
		int oldXSize = imageSection.length;
		int oldYSize = imageSection[0].length;
		int oldBandSize = imageSection[0][0].length;

		// Source pixel (x, y) is stored at padded position (x+1, y+1).
		double[][][] paddedImageSection = new double[oldXSize+2][oldYSize+2][oldBandSize];
		for (int x=0; x<oldXSize; x++)
		{
			for (int y=0; y<oldYSize; y++)
			{
				for (int band=0; band<oldBandSize; band++)
				{
					paddedImageSection[x+1][y+1][band] = imageSection[x][y][band];
				}
			}
		}
		for (int x=0; x<oldXSize; x++)
		{
			for (int band=0; band<oldBandSize; band++)
			{
				// Each edge value is continued outward by its own difference from the next inner
				// value; for example, an edge of 5 next to 7 pads to 3.
				paddedImageSection[x+1][0][band] = imageSection[x][0][band]+(imageSection[x][0][band]-imageSection[x][1][band]);
				paddedImageSection[x+1][oldYSize+1][band] = imageSection[x][oldYSize-1][band]+(imageSection[x][oldYSize-1][band]-imageSection[x][oldYSize-2][band]);
			}
		}
		for (int y=0; y<oldYSize; y++)
		{
			for (int band=0; band<oldBandSize; band++)
			{
				paddedImageSection[0][y+1][band] = imageSection[0][y][band]+(imageSection[0][y][band]-imageSection[1][y][band]);
				paddedImageSection[oldXSize+1][y+1][band] = imageSection[oldXSize-1][y][band]+(imageSection[oldXSize-1][y][band]-imageSection[oldXSize-2][y][band]);
			}
		}
		for (int band=0; band<oldBandSize; band++)
		{
			// Corners are extrapolated along the diagonal toward the inner neighbour.
			paddedImageSection[0][0][band] = imageSection[0][0][band]+(imageSection[0][0][band]-imageSection[1][1][band]);
			paddedImageSection[0][oldYSize+1][band] = imageSection[0][oldYSize-1][band]+(imageSection[0][oldYSize-1][band]-imageSection[1][oldYSize-2][band]);
			paddedImageSection[oldXSize+1][oldYSize+1][band] = imageSection[oldXSize-1][oldYSize-1][band]+(imageSection[oldXSize-1][oldYSize-1][band]-imageSection[oldXSize-2][oldYSize-2][band]);
			paddedImageSection[oldXSize+1][0][band] = imageSection[oldXSize-1][0][band]+(imageSection[oldXSize-1][0][band]-imageSection[oldXSize-2][1][band]);
		}

		double[][][] resampled = new double[newXSize][newYSize][oldBandSize];
		for (int x = 0; x<newXSize; x++)
		{
			for (int y = 0; y<newYSize; y++)
			{
				// The output centre x+0.5 is scaled into source units, shifted by 0.5 into
				// pixel-index space and by 1 for the padding. For example, with 2 source columns
				// and 4 output columns, x=0 maps to 0.75, which blends padded column 0 (weight
				// 0.25) with column 1, the first real pixel (weight 0.75).
				double fromX = ((x+0.5) * (double)oldXSize)/(double)newXSize-0.5+1;
				double fromY = ((y+0.5) * (double)oldYSize)/(double)newYSize-0.5+1;
				int fromMinX = (int)(Math.floor(fromX));
				int fromMinY = (int)(Math.floor(fromY));
				// When the position is an exact integer, floor and ceil agree and percentX is 0,
				// so only one column contributes.
				int fromMaxX = (int)(Math.ceil(fromX));
				int fromMaxY = (int)(Math.ceil(fromY));
				double percentX = fromX-fromMinX;
				double percentY = fromY-fromMinY;
				for (int band=0; band<resampled[x][y].length; band++)
				{
					double oneA = (paddedImageSection[fromMinX][fromMinY][band]*(1.0-percentX))+(paddedImageSection[fromMaxX][fromMinY][band]*percentX);
					double twoA = (paddedImageSection[fromMinX][fromMaxY][band]*(1.0-percentX))+(paddedImageSection[fromMaxX][fromMaxY][band]*percentX);
					// Blends the two row results along Y after blending along X.
					double threeA = (oneA*(1.0-percentY))+(twoA*percentY);
					resampled[x][y][band] = threeA;
				}
			}
		}
		return resampled;
	}

	/**
	 * A missing or unknown technique selects Maximum. Any resampleMethod other than "pixelSize",
	 * including a missing one, selects tile mode and swaps the rows as the toggle buttons do. The
	 * four size fields are set directly from the map.
	 */
	public void setParameters(HashMap<String, String> parameters)
	{
		String resampleTechnique = parameters.get("resampleTechnique");
		if ("average".equals(resampleTechnique)) this.methodsComboBox.setSelectedItem("Average");
		else if ("interpolate".equals(resampleTechnique)) this.methodsComboBox.setSelectedItem("Interpolate");
		else this.methodsComboBox.setSelectedItem("Maximum");
		
		if ((parameters.get("resampleMethod") != null) && parameters.get("resampleMethod").equals("pixelSize"))
		{
			this.tileButton.setSelected(false);
			this.pixelButton.setSelected(true);
			parametersPanel.remove(p1);
			parametersPanel.remove(p2);
			parametersPanel.add(p3);
			parametersPanel.add(p4);
			parametersPanel.doLayout();
			p3.doLayout();
			p4.doLayout();
			parametersPanel.repaint();
		}
		else
		{
			this.pixelButton.setSelected(false);
			this.tileButton.setSelected(true);
			parametersPanel.remove(p3);
			parametersPanel.remove(p4);
			parametersPanel.add(p1);
			parametersPanel.add(p2);
			parametersPanel.doLayout();
			parametersPanel.repaint();
		}
		
		
		newTileSizeXTextField.setText(parameters.get("newTileXSize"));
		newTileSizeYTextField.setText(parameters.get("newTileYSize"));
		newPixelSizeXTextField.setText(parameters.get("newPixelXSize"));
		newPixelSizeYTextField.setText(parameters.get("newPixelYSize"));
	}

	/**
	 * Produces the keys and lowercase values that setParameters reads, so a map from this method
	 * restores the same panel state; the size texts are trimmed.
	 */
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		String resampleTechnique = (String)this.methodsComboBox.getSelectedItem();
		if ("Average".equals(resampleTechnique)) parameters.put("resampleTechnique", "average");
		else if ("Interpolate".equals(resampleTechnique)) parameters.put("resampleTechnique", "interpolate");
		else parameters.put("resampleTechnique", "maximum");
		
		if (this.pixelButton.isSelected()) parameters.put("resampleMethod", "pixelSize");
		else parameters.put("resampleMethod", "tileSize");
		
		parameters.put("newTileXSize", newTileSizeXTextField.getText().trim());
		parameters.put("newTileYSize", newTileSizeYTextField.getText().trim());
		parameters.put("newPixelXSize", newPixelSizeXTextField.getText().trim());
		parameters.put("newPixelYSize", newPixelSizeYTextField.getText().trim());
		return parameters;
	}
}
