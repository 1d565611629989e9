package edu.teltevex.CAST.framework;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This is a utility class used to display a 'wait' message while the
 * application is occupied with a task.
 */
public class HourGlass extends Thread {

    JDialog hourGlassDialog;
    /**
     * This is the constructor for the HourGlass object
     */
    public HourGlass(Container interfaceComponent, String messageString) {
		Container container;
		// Walks up the parents to the first Frame; if none is found the owner is null.
		for(container=interfaceComponent; !(container instanceof Frame) && container != null; container = container.getParent());


		// Get Parent Frame
		Frame f = (Frame) container;

		// Make Dialog
		hourGlassDialog = new JDialog(f, true); // This is the wait dialog
		hourGlassDialog.setIconImages(ArchaeoFusion.icons);
		JPanel panel = new JPanel();
		Label label = new Label(messageString);
		panel.add(label);
		hourGlassDialog.addKeyListener(new Keyboard());
		hourGlassDialog.setUndecorated(true);
		hourGlassDialog.getContentPane().add(panel, BorderLayout.CENTER);
		// Packed before positioning so the dialog's size is known when centring it.
		hourGlassDialog.pack();

		// Find Parent position
		hourGlassDialog.setLocationRelativeTo(container);
    }

    /**
     *  Main processing method for the HourGlass object
     */
    public void run() {
		//This will only return when dispose() method has been called
		hourGlassDialog.setVisible(true);

		hourGlassDialog.requestFocusInWindow();
    }

    /**
     * Method constructs a new hourglass object and returns it so that a wait
     * message may be removed when process corresponding to it is done.
     */
    public static HourGlass create(Container interfaceComponent, String messageString) {
		HourGlass hourGlass = new HourGlass(interfaceComponent,messageString);
		// The modal setVisible blocks, so it runs on this thread and the caller keeps working.
		hourGlass.start();

		// start() returns before the modal dialog is shown, so poll every 200 ms until it is
		// visible; interrupts are ignored and the wait goes on.
		while(!hourGlass.getDialog().isVisible()) {
			try {
				sleep(200);
			} catch(InterruptedException ex){}
		}
		hourGlass.getDialog().setBackground(Color.BLUE);
		hourGlass.getDialog().repaint();
		return hourGlass;
    }

    /**
     *  Gets the dialog attribute of the HourGlass object
     *
     *@return    The dialog value
     */
    private JDialog getDialog() {
		return hourGlassDialog;
    }

    /**
     * Method dismisses the 'wait' message by disposing of its container
     */
    public void cancel() {
		// Disposing ends the blocking setVisible call in run().
		hourGlassDialog.dispose();
    }
} //end class
