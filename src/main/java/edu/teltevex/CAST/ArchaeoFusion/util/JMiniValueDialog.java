package edu.teltevex.CAST.ArchaeoFusion.util;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A small modal entry box, opened beside a slider handle, for typing one value. Enter takes the
 * typed value; closing the box, or text that is not a number, keeps the current value.
 */
public class JMiniValueDialog {

    /**
     * Blocks until the box closes, because the dialog is modal. The current value comes back
     * unless Enter is pressed on text that parses as a double.
     */
    public static double getValue(Component anchor, double current) {
        Window owner = (anchor == null) ? null : SwingUtilities.getWindowAncestor(anchor);
        final JDialog dialog = new JDialog(owner, "Value", JDialog.DEFAULT_MODALITY_TYPE);
        final JTextField textField = new JTextField(Double.toString(current), 10);
        textField.setDocument(new JTextFieldFilter("-0123456789.eE"));
        // The text is set again because setDocument replaced the document that held the text given
        // to the constructor.
        textField.setText(Double.toString(current));
        textField.selectAll();
        // A one-element array lets the listener hand the parsed value back out of the anonymous
        // class.
        final double[] result = {current};
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    result[0] = Double.parseDouble(textField.getText().trim());
                } catch (NumberFormatException exception) {
                    // keep the current value
                }
                dialog.setVisible(false);
            }
        });
        dialog.setUndecorated(true);
        dialog.getContentPane().add(textField);
        dialog.pack();
        if (anchor != null && anchor.isShowing()) {
            Point location = anchor.getLocationOnScreen();
            // Opens the box just below the anchor's bottom edge, aligned with its left side.
            dialog.setLocation(location.x, location.y + anchor.getHeight());
        } else {
            dialog.setLocationRelativeTo(anchor);
        }
        dialog.setVisible(true);
        // Runs only after the modal setVisible returns, so the box is freed once it is hidden.
        dialog.dispose();
        return result[0];
    }
}
