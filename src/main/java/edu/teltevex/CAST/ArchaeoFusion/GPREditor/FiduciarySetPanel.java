package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fiduciary marks of one profile: a strip with one column per trace and a red line per mark.
 * A left click adds a mark at that trace, a right click removes the nearest one. The marks are
 * expectedMetersPerMark apart; the profile starts startingDistance metres along its line (lines
 * walked in pieces share a profile name).
 */
public class FiduciarySetPanel extends JPanel {

    Profile profile;
    Vector<FiduciaryMark> marks = new Vector<FiduciaryMark>();
    double expectedMetersPerMark = 0;
    JTextField nameTextField = new JTextField(10);
    JTextField startTextField = new JTextField("0", 5);
    JPanel strip = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // At least 1, so a profile without soundings does not divide by zero.
            int n = Math.max(1, profile.getNumberOfSoundings());
            g.setColor(Color.RED);
            for (int trace : getFiduciaryLocations()) {
                // This draws the mark at the centre of its trace's column. For example, trace 3 of
                // 10 traces in 400 pixels gives x = 3.5 * 400 / 10 = 140.
                int x = (int) ((trace + 0.5) * getWidth() / n);
                g.drawLine(x, 0, x, getHeight());
            }
        }
    };

    public FiduciarySetPanel(Profile profile) {
        this.profile = profile;
        nameTextField.setText(profile.getName());
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        Box labels = Box.createVerticalBox();
        labels.add(nameTextField);
        Box start = Box.createHorizontalBox();
        start.add(new JLabel("Start (m) "));
        start.add(startTextField);
        labels.add(start);
        add(labels);
        strip.setBackground(Color.WHITE);
        strip.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        strip.setPreferredSize(new Dimension(400, 40));
        add(strip);
        strip.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int n = FiduciarySetPanel.this.profile.getNumberOfSoundings();
                // A profile with no soundings has no trace to mark, so the click is ignored.
                if (n == 0) return;
                // The min keeps a click on the last pixel inside the range. For example, x = 399
                // in 400 pixels with 10 traces gives trace 9, never 10.
                int trace = Math.min(n - 1, e.getX() * n / Math.max(1, strip.getWidth()));
                // The left button adds a mark. Any other button removes the nearest mark.
                if (e.getButton() == MouseEvent.BUTTON1) addMark(new FiduciaryMark(trace));
                else removeNearestMark(trace);
            }
        });
        // These are copies, so marks added or removed here stay in this panel.
        for (FiduciaryMark mark : profile.getFiduciaryMarks()) marks.add(mark.clone());
    }

    public Profile getProfile() {
        return profile;
    }

    public void addMark(FiduciaryMark mark) {
        marks.add(mark);
        repaint();
    }

    void removeNearestMark(int trace) {
        FiduciaryMark nearest = null;
        // The comparison is strict, so on a tie the mark found first is removed. When there are no
        // marks, nothing is removed.
        for (FiduciaryMark mark : marks)
            if (nearest == null || Math.abs(mark.getTrace() - trace) < Math.abs(nearest.getTrace() - trace)) nearest = mark;
        if (nearest != null) marks.remove(nearest);
        repaint();
    }

    public void clearMarks() {
        marks.clear();
        repaint();
    }

    /** Back to the start of the profile: the strip shows the profile from its first trace. */
    public void resetIndex() {
        strip.scrollRectToVisible(new java.awt.Rectangle(0, 0, 1, 1));
        repaint();
    }

    public void setExpectedMetersPerMark(double expectedMetersPerMark) {
        this.expectedMetersPerMark = expectedMetersPerMark;
    }

    /** The traces of the marks, ascending. */
    public Vector<Integer> getFiduciaryLocations() {
        Vector<Integer> locations = new Vector<Integer>();
        for (FiduciaryMark mark : marks) locations.add(mark.getTrace());
        Collections.sort(locations);
        return locations;
    }

    /**
     * From the first to the last mark at expectedMetersPerMark between marks; without two marks,
     * the soundings times the profile's metres per sounding.
     */
    public double getProfileLengthInMeters() {
        int n = marks.size();
        // Only the number of marks counts here, not their traces. For example, 5 marks 2 m apart
        // give 8 m. With fewer than two marks, or no spacing set, the length comes from the
        // soundings.
        if (n >= 2 && expectedMetersPerMark > 0) return (n - 1) * expectedMetersPerMark;
        return profile.getNumberOfSoundings() * profile.getMetersPerSounding();
    }

    public double getStartingDistance() {
        try {
            return Double.parseDouble(startTextField.getText().trim());
        } catch (NumberFormatException ex) {
            // A start that cannot be parsed counts as 0 m.
            return 0;
        }
    }

    public double getEndingDistance() {
        return getStartingDistance() + getProfileLengthInMeters();
    }

    public String getProfileName() {
        String name = nameTextField.getText().trim();
        // A blank name falls back to the profile's own name.
        return name.isEmpty() ? profile.getName() : name;
    }
}
