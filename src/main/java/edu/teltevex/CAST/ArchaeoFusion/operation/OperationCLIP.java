/*
 * Clamps each operated band's values into a range the user types, changing the image in Java in
 * place. Two text fields accept only digits, minus and dot. Their text is parsed on every call to
 * perform and saved under clipMinimum and clipMaximum.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationCLIP extends JavaOperation {
  Box minimumBox;
  Box maximumBox;

  JTextField clipMinimumTextField = new JTextField("-1");
  JTextField clipMaximumTextField = new JTextField("1");

  public OperationCLIP() {
    super("Clip", true, true, true, false);
    minimumBox = Box.createHorizontalBox();
    maximumBox = Box.createHorizontalBox();

    setUserModifiableComponents(clipMinimumTextField, clipMaximumTextField);

    // setText is called again after setDocument because replacing the document discards the text
    // given to the constructor.
    clipMinimumTextField.setDocument(new JTextFieldFilter("-0123456789."));
    clipMinimumTextField.setText("-1");
    clipMaximumTextField.setDocument(new JTextFieldFilter("-0123456789."));
    clipMaximumTextField.setText("1");

    JLabel minimumLabel = new JLabel("Minimum");
    setSize(minimumLabel, 50, 20, 150, 20, 150, 20);
    minimumBox.add(minimumLabel);
    setSize(clipMinimumTextField, 50, 20, 80, 20, 80, 20);
    minimumBox.add(clipMinimumTextField);

    JLabel maximumLabel = new JLabel("Maximum");
    setSize(maximumLabel, 50, 20, 150, 20, 150, 20);
    maximumBox.add(maximumLabel);
    setSize(clipMaximumTextField, 50, 20, 80, 20, 80, 20);
    maximumBox.add(clipMaximumTextField);

    parametersPanel.add(minimumBox);
    parametersPanel.add(maximumBox);
  }

  public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile) {
    double minimum;
    double maximum;
    minimum = getMinimum();
    maximum = getMaximum();

    // Changes the array it was given and returns the same reference. With minimum -1 and maximum
    // 1, the value 2.5 becomes 1, -3 becomes -1, and 0.4 is unchanged. Bands that are not operated
    // keep their values.
    for(int x = 0; x < imageSection.length; x++) {
      for(int y = 0; y < imageSection[x].length; y++) {
        for(int band = 0; band < imageSection[x][y].length; band++) {
          if(isBandOperated(band)) {
                              if(imageSection[x][y][band]<minimum) {
                                      imageSection[x][y][band] = minimum;
                              }
                              if(imageSection[x][y][band]>maximum) {
                                      imageSection[x][y][band] = maximum;
                              }
          }
        }
      }
    }

    return imageSection;
  }

  public double getMinimum() {
    double minimum = 0;
    // The field filter allows text such as "-", "1.2.3" or an empty string, which parseDouble
    // rejects with a NumberFormatException.
    minimum = Double.parseDouble(clipMinimumTextField.getText().trim());
    return minimum;
  }

  public double getMaximum() {
    double maximum = 0;
    maximum = Double.parseDouble(clipMaximumTextField.getText().trim());
    return maximum;
  }

  public void setParameters(HashMap<String, String> parameters) {
    clipMinimumTextField.setText(parameters.get("clipMinimum"));
    clipMaximumTextField.setText(parameters.get("clipMaximum"));
  }

  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameters = new HashMap<String, String>();
    // The saved values are trimmed, and setParameters writes them back into the same fields.
    parameters.put("clipMinimum", clipMinimumTextField.getText().trim());
    parameters.put("clipMaximum", clipMaximumTextField.getText().trim());
    return parameters;
  }

}
