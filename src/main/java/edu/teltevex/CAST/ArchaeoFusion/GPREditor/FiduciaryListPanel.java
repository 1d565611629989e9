/*
 * Keeps a scrollable, vertically stacked column of FiduciarySetPanels in step with a ProfileList.
 * refresh rebuilds listPanel from scratch and writes the largest ending distance into every
 * Profile's maximumProfileLength. The constructor and setProfileList both call it, so a new list
 * shows at once.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The FiduciarySetPanels of the profiles being edited, one per distinct profile. Refreshing also
 * tells every profile the longest line length (the end of the furthest profile with its name).
 */
public class FiduciaryListPanel extends JPanel {

    ProfileList profileList;
    JPanel listPanel = new JPanel();

    public FiduciaryListPanel(ProfileList profileList) {
        this.profileList = profileList;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
        add(new JScrollPane(listPanel));
        refresh();
    }

    public ProfileList getProfileList() {
        return profileList;
    }

    public void setProfileList(ProfileList profileList) {
        this.profileList = profileList;
        refresh();
    }

    public Vector<FiduciarySetPanel> getFiduciarySetPanels() {
        Vector<FiduciarySetPanel> panels = new Vector<FiduciarySetPanel>();
        // Profiles that share a panel add it only once; JPanel does not override equals, so
        // contains compares by identity.
        for (Profile profile : profileList)
            if (!panels.contains(profile.getFiduciarySetPanel())) panels.add(profile.getFiduciarySetPanel());
        return panels;
    }

    public void clearAll() {
        // Clears the view only; the profile list and the stored maximum lengths stay as they were.
        listPanel.removeAll();
        revalidate();
        repaint();
    }

    public void refresh() {
        listPanel.removeAll();
        // Starting at 0 means an empty list, or panels whose ends are all negative, leaves every
        // maximum at 0. Panels ending at 12.5 m and 30 m give 30 m.
        double maximum = 0;
        for (FiduciarySetPanel panel : getFiduciarySetPanels()) {
            listPanel.add(panel);
            maximum = Math.max(maximum, panel.getEndingDistance());
        }
        // Written only after the loop, so every profile gets the overall maximum and not a running
        // one.
        for (Profile profile : profileList) profile.maximumProfileLength = maximum;
        revalidate();
        repaint();
    }
}
