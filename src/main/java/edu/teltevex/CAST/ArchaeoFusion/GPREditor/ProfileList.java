package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.util.Vector;

/**
 * The profiles of a GPR survey in walking order. A profile may stand more than once (a line
 * walked in pieces shares one Profile).
 */
public class ProfileList extends Vector<Profile> {

    /**
     * Only the list is emptied; the Profile objects are not changed.
     */
    public void clearProfileList() {
        clear();
    }
}
