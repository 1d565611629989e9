package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationDESTAGGER extends JavaOperation 
{
	JTextField numberOfShiftRowsField = new JTextField("1");
	JTextField staggerAmountField = new JTextField("0");
	String[] whichRowsList = {"All", "Even only", "Odd only"};
	JComboBox whichRowsComboBox = new JComboBox(whichRowsList);
	JCheckBox fillGapsCheckBox = new JCheckBox("Fill gaps");
	
	public OperationDESTAGGER() 
	{
		super("Destagger", true, true, true, false);

		setUserModifiableComponents(numberOfShiftRowsField, staggerAmountField, fillGapsCheckBox);
		numberOfShiftRowsField.setDocument(new JTextFieldFilter("-0123456789"));
		numberOfShiftRowsField.setText("1");
		staggerAmountField.setDocument(new JTextFieldFilter("-0123456789"));
		staggerAmountField.setText("0");

		Util.setSize(whichRowsComboBox, 100, 20);
		Util.setSize(numberOfShiftRowsField, 30, 20);
		Util.setSize(staggerAmountField, 30, 20);

		Box whichRowsBox = Box.createHorizontalBox();
		whichRowsBox.add(new JLabel("Rows"));
		whichRowsBox.add(whichRowsComboBox);
		Box numberOfShiftRowsBox = Box.createHorizontalBox();
		numberOfShiftRowsBox.add(new JLabel("Number of Shift Rows"));
		numberOfShiftRowsBox.add(numberOfShiftRowsField);
		Box staggerAmountBox = Box.createHorizontalBox();
		staggerAmountBox.add(new JLabel("Stagger Amount"));
		staggerAmountBox.add(staggerAmountField);
		Box fillGapsBox = Box.createHorizontalBox();
		fillGapsBox.add(fillGapsCheckBox);

		this.parametersPanel.add(whichRowsBox);
		this.parametersPanel.add(numberOfShiftRowsBox);
		this.parametersPanel.add(staggerAmountBox);
		this.parametersPanel.add(fillGapsBox);
	} // end of constructor

	@Override
	public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile) 
	{
		
		int staggerAmount = getStaggerAmount();
		int numberOfShiftRows = getNumberOfShiftRows();
		int whichRows = getWhichRows(); // 0 = all; 1 = even; 2 = odd;
		SurveyTileData.DirectionOfFirstTraverse directionOfFirstTraverseObject = surveyTile.getSurveyTileData().getDirectionOfFirstTraverse();
		double[][][] output;
		
		// Output keeps the input's dimensions. Every cell starts as NaN so cells that nothing is
		// shifted into stay marked as voids. The size is taken from element [0], so an empty
		// imageSection throws here.
		output = new double[imageSection.length][imageSection[0].length][imageSection[0][0].length];

		for (int x = 0; x < imageSection.length; x ++) {
			for (int y = 0; y < imageSection[x].length; y ++) {
				for (int band = 0; band < imageSection[x][y].length; band ++) {
					output[x][y][band] = Double.NaN; // pre-fill everything with NaNs, so voids are marked
				}
			}
		}

		int directionCount = 0;
		int direction = +1; // -1 for upward, and +1 for downward within the inner loop

		if (directionOfFirstTraverseObject != SurveyTileData.DirectionOfFirstTraverse.LEFT && directionOfFirstTraverseObject != SurveyTileData.DirectionOfFirstTraverse.RIGHT) { // the traversing is along y-axis
			direction = +1;
			for (int x = 0; x < imageSection.length; x ++) {
				for (int y = 0; y < imageSection[x].length; y ++) {
					int toY;
					// whichRows 1 shifts only lines moving in +1 and 2 only lines moving in -1.
					// The other lines are copied in place.
					if (whichRows == 0 || (direction > 0 && whichRows == 1) || (direction < 0 && whichRows == 2)) {
						toY = y + staggerAmount * direction;	
					} else {
						toY = y;
					}
					// A shifted sample that lands outside the column is dropped. Its source slot
					// stays NaN unless the gap fill overwrites it.
					if (toY < imageSection[0].length && toY >= 0) {
						for (int band = 0; band < imageSection[x][y].length; band++) {
							output[x][toY][band] = imageSection[x][y][band];
						} // bands
					} // toY
				} // y
				directionCount ++;
				// Direction flips after every numberOfShiftRows lines. With 2, lines 0-1 go +1,
				// lines 2-3 go -1, and so on. If numberOfShiftRows is 0 or negative, the counter
				// never equals it and the direction never flips.
				if (directionCount == numberOfShiftRows) {
					direction = direction * (-1);
					directionCount = 0;
				}
			} // x
			if (fillGapsCheckBox.isSelected()) {
				directionCount = 0;
				direction = +1; // -1 for upward, and +1 for downward within the inner loop
				for (int x = 0; x < output.length; x ++) {
					// Only the first |staggerAmount| cells of each line are refilled. A stagger of
					// 0 fills nothing.
					for (int y = 0; y < Math.abs(staggerAmount); y ++) { // abs because stagger amount could be zero or negative, messing up the loop
						// there is also the "flip" action below
						int toY;
						int shiftedEndPointY;
						if (whichRows == 0 || (direction > 0 && whichRows == 1) || (direction < 0 && whichRows == 2)) {
							// A line shifted by a positive amount leaves its gap at the start. A
							// line shifted by a negative amount leaves it at the end, so toY
							// counts back from the last index.
							if ((direction == 1 && staggerAmount >= 0) || (direction == -1 && staggerAmount <= 0)) {
								toY = y;
								shiftedEndPointY = Math.abs(staggerAmount);
							} else {
								toY = imageSection[x].length - y - 1;
								shiftedEndPointY = imageSection[x].length - 1 - Math.abs(staggerAmount);
							}
							// f1 and f2 always sum to 1. They weight the nearest lines of the
							// other shift group on either side. With numberOfShiftRows 2 and
							// directionCount 0, f1 = 2/3 from x-1 and f2 = 1/3 from x+2.
							double f1 = (1.0 * numberOfShiftRows - directionCount) / (1.0 * numberOfShiftRows + 1.0);
							double f2 = (1.0 * directionCount + 1.0) / (1.0 * numberOfShiftRows + 1.0);
							int x1 = x - directionCount - 1;
							int x2 = x + (numberOfShiftRows - directionCount);
							
							// Near an edge, only one neighbour exists, so it takes the full weight
							// (f1+f2 = 1). If both x1 and x2 fall outside, the cell keeps its
							// prior value.
							if (0 <= x1 && x2 < output.length) { // normal case
								for (int band = 0; band < output[x][toY].length; band ++) { // bands
									output[x][toY][band] = output[x1][toY][band] * f1 + output[x2][toY][band] * f2;
								} // band
								
							} else if (x1 < 0) { // up border cases, just use data for one normal side
						 		for (int band = 0; band < output[x][toY].length; band ++) { // bands
						 			output[x][toY][band] = output[x2][toY][band] * f1 + output[x2][toY][band] * f2;
						 		} // band
						 	} else if (x2 >= output.length) { // down border cases, just use data for one normal side
								for (int band = 0; band < output[x][toY].length; band ++) { // bands
								 	output[x][toY][band] = output[x1][toY][band] * f1 + output[x1][toY][band] * f2;
								}
						} // x1 and x2

						// there is also a problem with the middle set of rows, which needs be "flipped" to the correct direction;
						// the shift was correct, but the image content is not; so perform a blend here
						// note the direction factor is not necessary, as results are same for up or down; so use down as default
							for (int band = 0; band < output[x][toY].length; band ++) {
								// The blended value is averaged half-and-half with the first
								// shifted-in sample of the same line, at index |staggerAmount| or
								// its mirror. If the neighbours were NaN, the result stays NaN.
								double endPoint = output[x][shiftedEndPointY][band];
								double endPointWeight = 0.5; // this is a magic number to tune
								output[x][toY][band] = output[x][toY][band] * (1.0 - endPointWeight) + endPoint * endPointWeight;
							} // band

						} // end of flip and interpolation action
						// -------------------------------------------------------------------

						} // y
					// The fill pass must advance the counter exactly as the shift pass did.
					// Otherwise its direction, f1, f2, x1 and x2 would not match the lines that
					// were actually shifted.
					directionCount ++;
					if (directionCount == numberOfShiftRows) {
						direction = direction * (-1);
						directionCount = 0;
					}
				} // x
			} // end of checking for whether fill gaps were checked
		} else { //the traversing is across x-axis;
			// go across screen so traveling in x direction
			for (int x = 0; x < imageSection.length; x ++) {
				// In this branch, direction resets to +1 at every x, and the counter advances per
				// y. So the alternation runs along y within each column, unlike the y-axis branch.
				direction = +1; // -1 for up (left), and +1 for down (right) within the inner loop
				directionCount = 0;
				for (int y = 0; y < imageSection[x].length; y ++) {
					int toX;
					
					if (whichRows == 0 || (direction > 0 && whichRows == 1) || (direction < 0 && whichRows == 2)) {
						toX = x + staggerAmount * direction;	
					} else {
						toX = x;
					}
					
					// Samples shifted past either x edge are dropped.
					if (toX < imageSection.length && toX >= 0) {
						for (int band = 0; band < imageSection[x][y].length; band ++) {
							output[toX][y][band] = imageSection[x][y][band];
						} // bands
					} // toX
					directionCount ++;
					if (directionCount == numberOfShiftRows) {
						direction = direction * (-1);
						directionCount = 0;
					}
				} // y
			} // x
			if (fillGapsCheckBox.isSelected()) {
				directionCount = 0;
				// Only x indices below |staggerAmount| are visited. For lines whose gap is at the
				// far end, toX mirrors them to the last indices.
				for (int x = 0; x < Math.abs(staggerAmount); x ++) {
					direction = +1; // -1 for upward, and +1 for downward within the inner loop
					directionCount = 0;
					for (int y = 0; y < output[x].length; y ++) {
						int toX;
						int shiftedEndPointX;
						if (whichRows == 0 || (direction > 0 && whichRows == 1) || (direction < 0 && whichRows == 2)) {
							if ((direction == 1 && staggerAmount >= 0) || (direction == -1 && staggerAmount <= 0)) {
								toX = x;
								shiftedEndPointX = Math.abs(staggerAmount);
							} else {
								toX = imageSection.length - x - 1;
								shiftedEndPointX = imageSection.length - 1 - Math.abs(staggerAmount);
							}
							double f1 = (1.0 * numberOfShiftRows - directionCount) / (1.0 * numberOfShiftRows + 1.0);
							double f2 = (1.0 * directionCount + 1.0) / (1.0 * numberOfShiftRows + 1.0);
							int y1 = y - directionCount - 1;
							int y2 = y + (numberOfShiftRows - directionCount);
							// These are the same weighting rules as the y-axis fill, with the
							// neighbours taken along y.
							if (0 <= y1 && y2 < output[toX].length) { // normal case
								for (int band = 0; band < output[toX][y].length; band ++) { // bands
									output[toX][y][band] = output[toX][y1][band] * f1 + output[toX][y2][band] * f2;
								} // band
								
							} else if (y1 < 0) { // upper border cases, just use data for one normal side
						 		for (int band = 0; band < output[toX][y].length; band ++) { // bands
						 			output[toX][y][band] = output[toX][y2][band] * f1 + output[toX][y2][band] * f2;
						 		} // band
						 	} else if (y2 >= output[toX].length) { // lower border cases, just use data for one normal side
								for (int band = 0; band < output[toX][y].length; band ++) { // bands
								 	output[toX][y][band] = output[toX][y1][band] * f1 + output[toX][y1][band] * f2;
								}
							} // y1 and y2

							// there is also a problem with the middle set of rows, which needs be "flipped" to the correct direction;
							// the shift was correct, but the image content is not; so perform a blend here
							// note the direction factor is not necessary, as results are same for up or down; so use down as default
								for (int band = 0; band < output[toX][y].length; band ++) {
									double endPoint = output[shiftedEndPointX][y][band];
									double endPointWeight = 0.5; // this is a magic number to tune
									output[toX][y][band] = output[toX][y][band] * (1.0 - endPointWeight) + endPoint * endPointWeight;
								} // band

							} // end of flip and interpolation action
							// -------------------------------------------------------------------

							directionCount ++;
							if (directionCount == numberOfShiftRows) {
								direction = direction * (-1);
								directionCount = 0;
							}
							} // y
					} // x
				} // end of checking for whether fill gaps were checked
			} // directionOfFirstTraverse if structure
		return output;
	} // end of perform


	public int getStaggerAmount()
	{
		int staggerAmount = 0;

		try {
			// The text is parsed as a double and then truncated, so "2.9" gives 2. Unparsable or
			// empty text gives 0.
			staggerAmount = (int) Double.parseDouble(this.staggerAmountField.getText().trim());
		} catch (Exception e) {
			staggerAmount = 0;
		}

		return staggerAmount;
	} // end of getStaggerAmount(.)

	public int getNumberOfShiftRows()
	{
		int numberOfShiftRows = 0;

		try {
			// Unparsable text gives 0. With 0, perform never flips the direction.
			numberOfShiftRows = (int) Double.parseDouble(this.numberOfShiftRowsField.getText().trim());
		} catch (Exception e) {
			numberOfShiftRows = 0;
		}

		return numberOfShiftRows;
	} // end of getNumberOfShiftRows(.)

	public int getWhichRows()
	{
		// The index follows whichRowsList order: 0 All, 1 Even only, 2 Odd only. perform relies on
		// that order.
		return this.whichRowsComboBox.getSelectedIndex();
	} // end of getWhichRows(.)

	@Override
	public void setParameters(HashMap<String, String> parameters)
	{
		this.staggerAmountField.setText(parameters.get("staggerAmount"));
		this.numberOfShiftRowsField.setText(parameters.get("numberOfShiftRows"));
		// The stored value is the item text, not its index. A string that matches no item leaves
		// the selection unchanged.
		this.whichRowsComboBox.setSelectedItem(parameters.get("whichRowsComboBox"));

		if ("true".equals(parameters.get("fillGaps"))) {
			this.fillGapsCheckBox.setSelected(true);
		} else {
			this.fillGapsCheckBox.setSelected(false);
		}
	} // end of setParameters(.)

	@Override
	public HashMap<String, String> getParameters()
	{
		HashMap<String, String> parameters = new HashMap<String, String>();

		parameters.put("staggerAmount", this.staggerAmountField.getText().trim());
		parameters.put("numberOfShiftRows", this.numberOfShiftRowsField.getText().trim());
		parameters.put("whichRowsComboBox", (String)this.whichRowsComboBox.getSelectedItem());

		if (this.fillGapsCheckBox.isSelected()) {
			parameters.put("fillGaps", "true");
		} else {
			parameters.put("fillGaps", "false");
		}

		return parameters;
	} // end of getParameters(.)
}
