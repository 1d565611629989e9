/*
 * Shows a color chooser popup when an action fires, positioned relative to the component given to
 * the constructor.
 */
package com.zalberio.beans.util;

import com.zalberio.util.VMInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class PopupShowListener implements ActionListener {
    ColorChooserPopup popup = null;
    JComponent component = null;
    private final ColorPickerPanel owner;

    public PopupShowListener(ColorPickerPanel owner_panel, ColorChooserPopup c,
                             JComponent comp)
    {
        owner = owner_panel;
        popup = c;
        component = comp;
    }

    // displays the popup relative to the component it was obtained from
    public void actionPerformed(ActionEvent e)
    {
        // On this branch the popup opens directly below the component, at its left edge and at a y
        // equal to its height.
        if (VMInfo.is13Compatible()) {
            popup.show(component, 0, component.getHeight());
        } else {
            // Negates the component's and its parent's offsets. For example, a parent at y 10 and
            // a component at y 5 give y -15, so the popup's top lines up with the top of the
            // parent's container.
            int y = -(component.getParent().getBounds().y + component.
                    getBounds().y);
            int x = -(component.getParent().getBounds().x + component.
                    getBounds().x);
            popup.show(component, x, y);
        }
    }
}
