package com.zalberio.beans.util;

import com.zalberio.mapj.ListenerSupport;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  Displays a Popup containing a JColorChooser. It is possible to pick
  a different AbstractColorChooserPanel for the popup.
  */
public class ColorChooserPopup
        extends JPopupMenu {
    protected AbstractColorChooserPanel colorPanel = null;
    protected ColorChangeNotifier listenerDispatcher = null;
    protected ChangeListener changeListener = null;
    protected JColorChooser chooser = null;

    public ColorChooserPopup()
    {
        this(null);
    }

    public ColorChooserPopup(AbstractColorChooserPanel newColorPanel)
    {
        chooser = new JColorChooser();
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
        if (newColorPanel != null) {
            colorPanel = newColorPanel;
        } else {
            // Without a custom panel, the chooser's own first panel is used.
            colorPanel = panels[0];
        }

        // An empty preview panel replaces the default color preview.
        chooser.setPreviewPanel(new javax.swing.JPanel());
        // Assumes the chooser offers at least three default panels; the second and third are shown
        // in swapped order.
        AbstractColorChooserPanel[] orderedPanels = {
                                              colorPanel, panels[2], panels[1]
        };
        chooser.setChooserPanels(orderedPanels);
        init();
    }

    protected void init()
    {
        add(chooser);
        changeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                Color c = chooser.getSelectionModel().getSelectedColor();
                // The notifier is created at the end of init; it is not null here because changes
                // only come from user picks after construction.
                listenerDispatcher.fireColorChange(c);
            }
        };
        chooser.getSelectionModel().addChangeListener(changeListener);

        // Must exist before any listener is added or any selection change fires.
        listenerDispatcher = new ColorChangeNotifier(this);
    }

    /**
      Delivers color changes to the registered ColorChangeListeners.
      */
    protected class ColorChangeNotifier extends ListenerSupport {
        ColorChangeNotifier(Object source)
        {
            super(source);
        }

        protected void fireColorChange(Color newColor)
        {
            Vector listeners;
            // The list is copied while locked so listeners can be added or removed during delivery
            // without affecting the loop.
            synchronized (this) {
                if (this.listeners == null) {
                    // With no listeners registered nothing is sent and no event is created.
                    return;
                }
                listeners = (Vector) this.listeners.clone();
            }

            ColorEvent ce = new ColorEvent(getSource(), newColor);
            for (int i = 0; i < listeners.size(); i++) {
                ((ColorChangeListener) (listeners.elementAt(i))).
                        colorChange(ce);
            }
        }
    }

    /**
      Add listeners to this popup.
      <p>
      The addXXXListener and removeXXXListener methods are reentrant, so
      for example, it is valid to remove a listener while a colorChange event is
      in the process of being delivered.
      */
    public void addColorChangeListener(ColorChangeListener listener)
    {
        listenerDispatcher.addEventListener(listener);
    }

    /**
      Remove listeners to this popup.
      <p>
      The addXXXListener and removeXXXListener methods are reentrant, so
      for example, it is valid to remove a listener while a colorChange event is
      in the process of being delivered.
      */
    public void removeColorChangeListener(ColorChangeListener listener)
    {
        listenerDispatcher.removeEventListener(listener);
    }

    public AbstractColorChooserPanel getColorPanel()
    {
        return colorPanel;
    }

    public Color getSelectedColor()
    {
        return chooser.getSelectionModel().getSelectedColor();
    }

    public void setSelectedColor(Color c)
    {
        chooser.getSelectionModel().setSelectedColor(c);
    }
}
