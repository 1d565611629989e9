/*
 * Shows one surface as a horizontal row: its name on the left, and a View check box pushed to the
 * right by glue, inside a two-pixel line border. Clicking the box posts "surfaceListChanged", so
 * listeners can read isActive again. setActive changes the box without posting, because a
 * programmatic setSelected fires no action event. setSelected only changes the border colour.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The entry of one surface in the surface list: its name and whether it is shown (active). The
 * selected entry gets a blue border.
 */
public class SurfacePanel extends JPanel {

    Surface surface;
    JLabel nameLabel = new JLabel();
    JCheckBox activeCheckBox = new JCheckBox("View", true);

    public SurfacePanel(Surface surface) {
        this.surface = surface;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        nameLabel.setText(surface.getName());
        add(nameLabel);
        add(Box.createHorizontalGlue());
        add(activeCheckBox);
        activeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                UniversalMessenger.post("surfaceListChanged");
            }
        });
        // Sets the unselected light grey border at the start, so every entry has the same border
        // width before any entry is selected.
        setSelected(false);
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isActive() {
        return activeCheckBox.isSelected();
    }

    public void setActive(boolean active) {
        activeCheckBox.setSelected(active);
    }

    public void setNameLabel(String name) {
        nameLabel.setText(name);
    }

    public void setSelected(boolean selected) {
        setBorder(BorderFactory.createLineBorder(selected ? Color.BLUE : Color.LIGHT_GRAY, 2));
        repaint();
    }
}
