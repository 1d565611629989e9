/*
 * Reclassifies pixel values band by band in Java: values inside a source range are mapped linearly
 * onto a destination range and the rest are copied unchanged. The four range bounds live in text
 * fields, are saved and restored through getParameters and setParameters, and are parsed again on
 * each perform call. A NaN source low instead turns NaN pixels into the destination low, and a NaN
 * destination low turns in-range pixels into NaN.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;

import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class OperationRECLASSIFY extends JavaOperation {

  JLabel sourceLabel = new JLabel("Source Range");
  JTextField sourceLowTextField = new JTextField();
  JTextField sourceHighTextField = new JTextField();
  JLabel destinationLabel = new JLabel("Destination Range");
  JTextField destinationLowTextField = new JTextField();
  JTextField destinationHighTextField = new JTextField();

  public OperationRECLASSIFY() {
    super("Reclassify", true);
    setUserModifiableComponents(sourceLowTextField,
                                sourceHighTextField,
                                destinationLowTextField,
                                destinationHighTextField);
    // Only the high fields get the digit, minus and dot filter; the low fields stay unfiltered, so
    // the text NaN that perform checks for can be typed there.
    sourceHighTextField.setDocument(new JTextFieldFilter("-0123456789."));
    destinationHighTextField.setDocument(new JTextFieldFilter("-0123456789."));
    Box box02 = Box.createHorizontalBox();
    Box box03 = Box.createHorizontalBox();
    setSize(sourceLowTextField, 60, 20, 60, 20, 60, 20);
    setSize(sourceHighTextField, 60, 20, 60, 20, 60, 20);
    setSize(destinationLowTextField, 60, 20, 60, 20, 60, 20);
    setSize(destinationHighTextField, 60, 20, 60, 20, 60, 20);
    box02.add(sourceLabel);
    box02.add(Box.createHorizontalGlue());
    box02.add(sourceLowTextField);
    box02.add(new JLabel("<-->"));
    box02.add(sourceHighTextField);
    box03.add(destinationLabel);
    box03.add(Box.createHorizontalGlue());
    box03.add(destinationLowTextField);
    box03.add(new JLabel("<-->"));
    box03.add(destinationHighTextField);
    parametersPanel.add(box02);
    parametersPanel.add(box03);
  }

  @Override
  public void setParameters(HashMap<String, String> parameters) {
    sourceLowTextField.setText(parameters.get("sourceLow"));
    sourceHighTextField.setText(parameters.get("sourceHigh"));
    destinationLowTextField.setText(parameters.get("destinationLow"));
    destinationHighTextField.setText(parameters.get("destinationHigh"));
  }

  @Override
  /**
   * @return parameters specific to this algorithm
   */
  public HashMap<String, String> getParameters() {
    HashMap<String, String> parameters = new HashMap<String, String>();
    // Bounds are saved trimmed, under the keys setParameters reads back.
    parameters.put("sourceLow", sourceLowTextField.getText().trim());
    parameters.put("sourceHigh", sourceHighTextField.getText().trim());
    parameters.put("destinationLow", destinationLowTextField.getText().trim());
    parameters.put("destinationHigh", destinationHighTextField.getText().trim());
    return parameters;
  }

  /**
   * Implement user specific image processing manipulations
   *
   * @param imageSection source image
   * @return resultant manipulated image
   */
  @Override
  public double[][][] perform(double[][][] imageSection, SurveyTile surveyTile) {
    // The output takes the input's shape from its first row and pixel, so the input must be
    // non-empty and rectangular.
    double[][][] operatedImageSection = new double[imageSection.length][imageSection[0].length][imageSection[0][0].length];
    double sourceLow = 0;
    // Only the exact text NaN gives a NaN bound; any other unparsable text becomes 0 and the field
    // is rewritten to show 0.
    if ("NaN".equals(sourceLowTextField.getText().trim())) {
      sourceLow = Double.NaN;
    } else {
      try {
        sourceLow = Double.parseDouble(sourceLowTextField.getText().trim());
      } catch (Exception exception) {
        sourceLow = 0;
        sourceLowTextField.setText("0");
      }
    }
    double sourceHigh = 0;
    // High bounds have no NaN case; a failed parse likewise becomes 0 and is written back to the
    // field.
    try {
      sourceHigh = Double.parseDouble(sourceHighTextField.getText().trim());
    } catch (Exception exception) {
      sourceHigh = 0;
      sourceHighTextField.setText("0");
    }
    double destinationLow = 0;
    if ("NaN".equals(destinationLowTextField.getText().trim())) {
      destinationLow = Double.NaN;
    } else {
      try {
        destinationLow = Double.parseDouble(destinationLowTextField.getText().trim());
      } catch (Exception exception) {
        destinationLow = 0;
        destinationLowTextField.setText("0");
      }
    }
    double destinationHigh = 0;
    try {
      destinationHigh = Double.parseDouble(destinationHighTextField.getText().trim());
    } catch (Exception exception) {
      destinationHigh = 0;
      destinationHighTextField.setText("0");
    }
    // Mode one, NaN source low: in operated bands each NaN pixel becomes the destination low, and
    // the source high is ignored.
    if (Double.isNaN(sourceLow) == true) {
      for (int x = 0; x < imageSection.length; x++) {
        for (int y = 0; y < imageSection[0].length; y++) {
          for (int b = 0; b < imageSection[0][0].length; b++) {
            if (isBandOperated(b) == true) {
              if (Double.isNaN(imageSection[x][y][b]) == true) {
                operatedImageSection[x][y][b] = destinationLow;
              } else {
                operatedImageSection[x][y][b] = imageSection[x][y][b];
              }
            } else {
              // Bands not selected for the operation are copied unchanged in every mode.
              operatedImageSection[x][y][b] = imageSection[x][y][b];
            }
          }
        }
      }
    } else if (Double.isNaN(destinationLow) == true) {
      // Mode two, NaN destination low: in operated bands, pixels with sourceLow <= v <= sourceHigh
      // become NaN, and the destination high is unused.
      for (int x = 0; x < imageSection.length; x++) {
        for (int y = 0; y < imageSection[0].length; y++) {
          for (int b = 0; b < imageSection[0][0].length; b++) {
            if (isBandOperated(b) == true) {
              if ((sourceLow <= imageSection[x][y][b]) && (imageSection[x][y][b] <= sourceHigh)) {
                operatedImageSection[x][y][b] = destinationLow;
              } else {
                operatedImageSection[x][y][b] = imageSection[x][y][b];
              }
            } else {
              operatedImageSection[x][y][b] = imageSection[x][y][b];
            }
          }
        }
      }
    } else {
      // Mode three, linear map. Example: source 0..100 onto destination 0..10 gives scale 0.1, so
      // 50 becomes (50 - 0) * 0.1 + 0 = 5, while 120 lies outside and is copied as is.
      double scale = (destinationHigh - destinationLow) / (sourceHigh - sourceLow);
      for (int x = 0; x < imageSection.length; x++) {
        for (int y = 0; y < imageSection[0].length; y++) {
          for (int b = 0; b < imageSection[0][0].length; b++) {
            if (isBandOperated(b) == true) {
              // NaN pixels fail both comparisons and are copied unchanged, as are values outside
              // the range.
              if ((sourceLow <= imageSection[x][y][b]) && (imageSection[x][y][b] <= sourceHigh)) {
                // A zero-width destination range sends every in-range value to the destination
                // low.
                if ((destinationHigh - destinationLow) == 0) {
                  operatedImageSection[x][y][b] = destinationLow;
                } else {
                  // A zero-width source range makes scale infinite, so in-range values, which then
                  // all equal the bound, go to the destination low instead.
                  if ((sourceHigh - sourceLow) == 0) {
                    operatedImageSection[x][y][b] = destinationLow;
                  } else {
                    operatedImageSection[x][y][b] = ((imageSection[x][y][b] - sourceLow) *
                                                      scale) + destinationLow;
                  }
                }
              } else {
                operatedImageSection[x][y][b] = imageSection[x][y][b];
              }
            } else {
              operatedImageSection[x][y][b] = imageSection[x][y][b];
            }
          }
        }
      }
    }
    return operatedImageSection;
  }
}
