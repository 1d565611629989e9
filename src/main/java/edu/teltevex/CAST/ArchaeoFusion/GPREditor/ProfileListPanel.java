/*
 * Keeps a ProfileList and a Swing list model in step, so that a row index in the list is also an
 * index into the profile list. addProfile appends to both and selects the first row when nothing
 * is selected. Each selection change asks the ProfileEditor to repaint. getActiveProfile maps the
 * selected row back to a profile, and getUniqueProfileList drops repeated entries by object
 * identity.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.awt.BorderLayout;
import java.util.IdentityHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The profiles of the wizard in walking order; the one chosen in the list is the active profile,
 * shown in the editor's profile image.
 */
public class ProfileListPanel extends JPanel {

    ProfileList profileList = new ProfileList();
    DefaultListModel listModel = new DefaultListModel();
    JList list = new JList(listModel);
    ProfileEditor profileEditor;

    public ProfileListPanel(ProfileEditor profileEditor) {
        this.profileEditor = profileEditor;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder("Profiles"));
        add(new JScrollPane(list), BorderLayout.CENTER);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ProfileListPanel.this.profileEditor.updatePaint();
            }
        });
    }

    public void addProfile(Profile profile) {
        profileList.add(profile);
        listModel.addElement(profile);
        // Selecting row 0 on the first add fires the selection listener, so the editor repaints
        // with the new active profile.
        if (list.getSelectedIndex() < 0) list.setSelectedIndex(0);
    }

    public void clear() {
        profileList.clearProfileList();
        listModel.clear();
    }

    public ProfileList getProfileList() {
        return profileList;
    }

    /** Each profile once, in the order of first appearance. */
    public Vector<Profile> getUniqueProfileList() {
        Vector<Profile> unique = new Vector<Profile>();
        // Identity, not equals, decides what counts as a repeat, since a line walked in pieces
        // stands as the same Profile object several times; for [A, B, A] the result is [A, B].
        IdentityHashMap<Profile, Boolean> seen = new IdentityHashMap<Profile, Boolean>();
        for (Profile profile : profileList)
            if (seen.put(profile, Boolean.TRUE) == null) unique.add(profile);
        return unique;
    }

    public Profile getActiveProfile() {
        int index = list.getSelectedIndex();
        // With no valid selected row this falls back to the first profile, and returns null only
        // when the list is empty.
        if (index >= 0 && index < profileList.size()) return profileList.get(index);
        return profileList.isEmpty() ? null : profileList.get(0);
    }
}
