/*
 * Walks a theme wizard through a ranged theme from outside its package. It finds each page's
 * controls by their component names rather than through fields, then picks a column, the first
 * theme type and two ranges before finishing.
 */
package com.zalberio.beans.legend;

import com.zalberio.beans.theme.Wizard2;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

/** Test helper: walks the theme wizard through a two-range ranged theme on a column. */
class BeansThemeSteps {

    private static void press(final Wizard2 wiz, final String command) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() { wiz.actionPerformed(new ActionEvent(wiz, ActionEvent.ACTION_PERFORMED, command)); }
        });
    }

    /**
     * Searches depth-first in component order and returns the first child whose name matches, or
     * null when none does. A missing name therefore makes the caller's cast-and-call fail with a
     * NullPointerException.
     */
    private static Component named(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName())) return child;
            if (child instanceof Container) {
                Component found = named((Container) child, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Assumes the pages come in the order column, theme type, range count, with one further "next"
     * before "finish".
     */
    static void rangedTheme(Wizard2 wiz, String column) throws Exception {
        ((JComboBox) named(wiz.getCurrentPage(), "Column:")).setSelectedItem(column);
        press(wiz, "next");
        ((JList) named(wiz.getCurrentPage(), "Theme Type:")).setSelectedIndex(0);
        press(wiz, "next");
        ((JComboBox) named(wiz.getCurrentPage(), "Number of Ranges:")).setSelectedItem(new Integer(2));
        press(wiz, "next");
        press(wiz, "finish");
    }
}
