/*
 * Shows a modal dialog that reads two coordinate pairs, an origin and a point taken to lie along
 * the survey's positive Y-axis, and turns them into a clockwise bearing in degrees. A caller runs
 * showAzimuthCalculatorDialog, which fills the fields, relabels them from UnitsPreferences and
 * blocks until the dialog is hidden. It then returns the chosen OPTION, and getAzimuth gives the
 * value the Finished listener stored. The bearing comes from the static getAzimuthInDegrees, which
 * works without the dialog too.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AzimuthCalculator extends JDialog                                                  {
    /**
     * Lets the anonymous listeners below reach the dialog, since this inside them refers to the
     * listener.
     */
    AzimuthCalculator thisAzimuthCalculator = this;

    /**
     * Result of the last Finished press, or NaN after Cancel or a rejected entry; closing the
     * window any other way leaves it unchanged.
     */
    double azimuth = Double.NaN;

    public enum OPTION {FINISH,CANCEL};
    /**
     * Reset to CANCEL before every showing, so ending a showing without a successful Finished
     * reports CANCEL.
     */
    OPTION option = OPTION.CANCEL;

    JLabel originLabel = new JLabel("Origin");
    JLabel northPointLabel = new JLabel("Point along the positive Y-axis");
    JLabel originLongitudeLabel = new JLabel("Longitude");
    JLabel originLatitudeLabel = new JLabel("Latitude");
    JLabel surveyNorthPointLongitudeLabel = new JLabel("Longitude");
    JLabel surveyNorthPointLatitudeLabel = new JLabel("Latitude");
    JTextField originLongitudeTextField = new JTextField("");
    JTextField originLatitudeTextField = new JTextField("");
    JTextField surveyNorthPointLongitudeTextField = new JTextField("");
    JTextField surveyNorthPointLatitudeTextField = new JTextField("");
    JLabel originLongitudeUnits = new JLabel("degrees");
    JLabel originLatitudeUnits = new JLabel("degrees");
    JLabel surveyNorthPointLongitudeUnits = new JLabel("degrees");
    JLabel surveyNorthPointLatitudeUnits = new JLabel("degrees");

    JButton finishedButton = new JButton("Finished");
    JButton cancelButton = new JButton("Cancel");

    /**
     * Builds the layout and wires the buttons once; the same instance can be shown again, because
     * each showing resets the fields and option.
     */
    public AzimuthCalculator() {
        // Modal, so setVisible(true) in showAzimuthCalculatorDialog returns only after a listener
        // or the window close hides the dialog.
        setModal(true);
        setTitle("Azimuth Calculator");
        setIconImages(ArchaeoFusion.icons);
        setResizable(false);

        finishedButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                option = OPTION.FINISH;
                // This value never reaches a caller, because one of the assignments below always
                // replaces it.
                azimuth = 10.0;

                // Get Coordinates
                double originX = Double.NaN;
                double originY = Double.NaN;
                double northPointX = Double.NaN;
                double northPointY = Double.NaN;

                // A field that is empty or does not parse stays NaN; the dialog then says so and
                // stays open, rather than giving an azimuth toward or from 0,0.
                try {
                    originX = Double.parseDouble(originLongitudeTextField.getText().trim());
                } catch (Exception ex) {}
                try {
                    originY = Double.parseDouble(originLatitudeTextField.getText().trim());
                } catch (Exception ex) {}
                try {
                    northPointX = Double.parseDouble(surveyNorthPointLongitudeTextField.getText().trim());
                } catch (Exception ex) {}
                try {
                    northPointY = Double.parseDouble(surveyNorthPointLatitudeTextField.getText().trim());
                } catch (Exception ex) {}
                // NaN carries through addition, so one sum catches a failed parse in any of the
                // four fields.
                if (Double.isNaN(originX + originY + northPointX + northPointY)) {
                    option = OPTION.CANCEL;
                    azimuth = Double.NaN;
                    JOptionPane.showMessageDialog(thisAzimuthCalculator, "Each coordinate must be a number.");
                    return;
                }

                // Coincident points give NaN here (see getAzimuthInDegrees), and the dialog still
                // closes with FINISH.
                azimuth = getAzimuthInDegrees(originX, originY, northPointX, northPointY);

                // Close window
                thisAzimuthCalculator.setVisible(false);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel clears the result, so getAzimuth returns NaN afterwards.
                option = OPTION.CANCEL;
                azimuth = Double.NaN;
                thisAzimuthCalculator.setVisible(false);
            }
        });

        Util.setSize(originLongitudeTextField, 100, 25);
        Util.setSize(originLatitudeTextField, 100, 25);
        Util.setSize(surveyNorthPointLongitudeTextField, 100, 25);
        Util.setSize(surveyNorthPointLatitudeTextField, 100, 25);

        // Vertical stack of origin heading, origin fields, second-point heading, its fields and
        // the buttons, with 10-pixel rigid gaps between groups.
        Box main = Box.createVerticalBox();
        {
            /*** The label for the origin coordinates ***/
            main.add(Box.createRigidArea(new Dimension(1, 10)));
            Box originLabelBox = Box.createHorizontalBox();
            originLabelBox.setAlignmentY(Component.LEFT_ALIGNMENT);
            originLabelBox.add(originLabel);
            main.add(originLabelBox);

            /*** Box to hold origin text fields ***/
            Box originBox = Box.createHorizontalBox();
            {
                originBox.add(Box.createRigidArea(new Dimension(5, 1)));

                originBox.add(originLongitudeLabel);
                originBox.add(originLongitudeTextField);
                originBox.add(originLongitudeUnits);

                originBox.add(Box.createRigidArea(new Dimension(30, 1)));

                originBox.add(originLatitudeLabel);
                originBox.add(originLatitudeTextField);
                originBox.add(originLatitudeUnits);

                originBox.add(Box.createRigidArea(new Dimension(5, 1)));
            }
            main.add(originBox);

            /*** The label for the second coordinates ***/
            main.add(Box.createRigidArea(new Dimension(1, 10)));
            Box northPointLabelBox = Box.createHorizontalBox();
            northPointLabel.setAlignmentY(Component.LEFT_ALIGNMENT);
            northPointLabelBox.add(northPointLabel);
            main.add(northPointLabelBox);

            /*** Box to hold the second point text fields ***/
            Box northPointBox = Box.createHorizontalBox();
            {
                northPointBox.add(Box.createRigidArea(new Dimension(5, 1)));

                northPointBox.add(surveyNorthPointLongitudeLabel);
                northPointBox.add(surveyNorthPointLongitudeTextField);
                northPointBox.add(surveyNorthPointLongitudeUnits);

                northPointBox.add(Box.createRigidArea(new Dimension(30, 1)));

                northPointBox.add(surveyNorthPointLatitudeLabel);
                northPointBox.add(surveyNorthPointLatitudeTextField);
                northPointBox.add(surveyNorthPointLatitudeUnits);

                northPointBox.add(Box.createRigidArea(new Dimension(5, 1)));
            }
            main.add(northPointBox);

            // Buttons
            main.add(Box.createRigidArea(new Dimension(1, 10)));
            Box optionsBox = Box.createHorizontalBox();
            // The glue takes the spare width on the left and pushes both buttons to the right
            // edge.
            optionsBox.add(Box.createHorizontalGlue());
            {
                optionsBox.add(finishedButton);
                optionsBox.add(cancelButton);
            }
            main.add(optionsBox);
        }
        add(main);
    }

    public OPTION showAzimuthCalculatorDialog() {
        return showAzimuthCalculatorDialog("", "", "", "");
    }
    /**
     * The strings go into the fields unparsed; bad values are caught only when Finished is
     * pressed.
     */
    public OPTION showAzimuthCalculatorDialog(String originLongitudeString, String originLatitudeString,
                                              String pointLongitudeString, String pointLatitudeString) {

        originLongitudeTextField.setText(originLongitudeString);
        originLatitudeTextField.setText(originLatitudeString);
        surveyNorthPointLongitudeTextField.setText(pointLongitudeString);
        surveyNorthPointLatitudeTextField.setText(pointLatitudeString);
        
        // Replaces the construction-time label texts on each showing, so headings and units follow
        // the current preferences.
        originLongitudeLabel.setText(UnitsPreferences.getGeospatialXString());
        originLongitudeUnits.setText(UnitsPreferences.getGeospatialUnitsString());
        originLatitudeLabel.setText(UnitsPreferences.getGeospatialYString());
        originLatitudeUnits.setText(UnitsPreferences.getGeospatialUnitsString());
        surveyNorthPointLongitudeLabel.setText(UnitsPreferences.getGeospatialXString());
        surveyNorthPointLongitudeUnits.setText(UnitsPreferences.getGeospatialUnitsString());
        surveyNorthPointLatitudeLabel.setText(UnitsPreferences.getGeospatialYString());
        surveyNorthPointLatitudeUnits.setText(UnitsPreferences.getGeospatialUnitsString());

        // Packing after the relabel sizes the dialog to the new texts before it is centred.
        pack();
        Util.center(this);
        // Prevents a FINISH from an earlier showing being reported when this one ends another way.
        option = OPTION.CANCEL;
        setVisible(true);

        return option;
    }

    public double getAzimuth() {
        return azimuth;
    }

    /**
     * Takes c1 as the origin and c2 as the target, each as x then y in degrees, and returns the
     * bearing from c1 to c2 clockwise from +y, in the range 0 up to 360.
     */
    public static double getAzimuthInDegrees(double c1x, double c1y, double c2x, double c2y) {

        // Both points are built at height 0 and replaced by the geocentric longitude and latitude
        // that Coordinate reports, so the spherical formulas below work on those angles.
        Coordinate coord1 = Coordinate.createCoordinateGeodeticLLA(c1x, c1y, 0);
        Coordinate coord2 = Coordinate.createCoordinateGeodeticLLA(c2x, c2y, 0);

        c1x = coord1.getGeocentricLongitude();
        c1y = coord1.getGeocentricLatitude();
        c2x = coord2.getGeocentricLongitude();
        c2y = coord2.getGeocentricLatitude();

        // convert to Radians
        c1x = c1x * .0174532925199432957692222;
        c1y = c1y * .0174532925199432957692222;
        c2x = c2x * .0174532925199432957692222;
        c2y = c2y * .0174532925199432957692222;

        // Haversine central angle between the points in radians; (0,0) to (1,0) gives one degree.
        double d = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((c1y - c2y) / 2), 2) + Math.cos(c1y) * Math.cos(c2y) * Math.pow(Math.sin((c1x - c2x) / 2), 2)));
        // Angle between north and the great-circle path, 0 to π, from the spherical law of
        // cosines; it cannot tell east from west, and for coincident points sin(d) is 0, so x is
        // NaN and so is the returned value.
        double x = Math.acos((Math.sin(c2y) - Math.sin(c1y) * Math.cos(d)) / (Math.sin(d) * Math.cos(c1y)));

        double azimuth;
        // The sign of the longitude difference picks the side: westward targets keep x, the rest
        // take 2π − x. From (0,0): target (1,0) gives x = π/2, azimuth 3π/2, output −270 + 360 =
        // 90; target (−1,0) gives π/2, so −90 + 360 = 270; target (0,1) gives x = 0, azimuth 2π,
        // −360 + 360 = 0.
        if (Math.sin(c2x - c1x) < 0) {
            azimuth = x;
        } else {
            azimuth = (2 * Math.PI) - x;
        }

        if (azimuth < -Math.PI) {
            azimuth += 2 * Math.PI;
        }

        // Negation and conversion give a value from −360 to 0, and adding 360 to negatives maps it
        // into 0 to 360.
        double azimuthOut = -azimuth * 180 / Math.PI;
        if (azimuthOut < 0) {
            azimuthOut += 360;
        }

        return azimuthOut;
    }
}
