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
 * This class encapsulates a <code>JColorChooser</code> inside
 * a <code>JPopupMenu</code> that allows users to select a color.  The
 * first panel of the <code>JColorChooser</code> can be replaced by a
 * given <code>AbstractColorChooserPanel</code>.
 */
public class ColorChooserMenu extends JPopupMenu{

    protected AbstractColorChooserPanel colorPanel = null;

    // This notifier is used to rebroadcast the changes in color of the ColorChooser
    // to all the color change listeners registered.
    protected ColorNotifier colorNotifier = null;

    // The change listener used to listen to the JColorChooser
    protected ChangeListener selectionListener = null;

    protected JColorChooser chooser = null;


	/**
	 * The default constructor.  The look and feel of the
	 * <code>JColorChooser</code> will be the swing default.
	 */
    public ColorChooserMenu(){
    	this(null);
	}

   /**
     * Constructor which allows the look and feel of the
    * <code>JColorChooser</code> to be specified as a parameter.
    * @param panel The <code>AbstractColorChooserPanel</code> to be used as the
    * first panel in the <code>JColorChooser</code>.
	*/
	public ColorChooserMenu(AbstractColorChooserPanel panel){
    	super();

        chooser = new JColorChooser();
        AbstractColorChooserPanel[] tmp = chooser.getChooserPanels();
        if(panel != null){
			this.colorPanel = panel;
		}else{
			// With no panel given, the chooser's own first panel stays first.
			this.colorPanel = tmp[0];
		}





        // An empty preview panel stands in for the default color preview.
        chooser.setPreviewPanel(new JPanel());
        // Keeps only three panels, with the original second and third swapped; this requires the
        // default chooser to provide at least three panels.
        AbstractColorChooserPanel[] newChosers = {colorPanel,
        		tmp[2],
				tmp[1]};
        chooser.setChooserPanels(newChosers);

        setUp();
	}

    protected void setUp(){
        add(chooser);

        // This listener reads colorNotifier when called, and colorNotifier is created at the end
        // of setUp, so no selection change may happen between these lines.
        selectionListener = new ChangeListener(){
            public void stateChanged(ChangeEvent e){
                Color c = chooser.getSelectionModel().getSelectedColor();
                // Every selection change is forwarded, including ones made through
                // setSelectedColor.
                colorNotifier.fireColorChange(c);
            }
        };

        chooser.getSelectionModel().addChangeListener(selectionListener);

        colorNotifier = new ColorNotifier();
    }

    /**
     * Registers a color change listener with the color menu.
     * @param c The listener to register.
     */
    public void addColorChangeListener(ColorChangeListener c){
        colorNotifier.addEventListener(c);
    }

    /**
     * Unregisters a color change listener with the color menu.
     * @param c The listener to unregister.
     */
    public void removeColorChangeListener(ColorChangeListener c){
        colorNotifier.removeEventListener(c);
    }

    /**
     * Returns the panel used by the internal
     * <code>JColorChooser</code>.
     * @return The color panel.
     */
    public AbstractColorChooserPanel getColorPanel(){
    	return this.colorPanel;
	}

	/**
	 * Returns the current color selected in the chooser.
     * @return The selected color.
	 */
	public Color getSelectedColor(){
		return chooser.getSelectionModel().getSelectedColor();
	}

	/**
	 * Sets the current color selected in the chooser.
     * @param color The color to select.
	 */
	public void setSelectedColor(Color color){
		chooser.getSelectionModel().setSelectedColor(color);
	}

    // Passes a selected color on to the registered ColorChangeListeners.
    protected class ColorNotifier extends ListenerSupport{
        ColorNotifier(){
            super(ColorChooserMenu.this);
        }

        protected void fireColorChange(Color c){
            Vector vector;
            synchronized(this){
                // The listener list is copied under the lock so listeners can be added or removed
                // during notification without affecting this loop.
                if(listeners == null) return;
                vector = (Vector)listeners.clone();
            }
            ColorEvent evt = new ColorEvent(getSource(), c);
            for(int i=0; i<vector.size(); i++){
                ((ColorChangeListener)vector.elementAt(i)).colorChange(evt);
            }
        }
    }
}
