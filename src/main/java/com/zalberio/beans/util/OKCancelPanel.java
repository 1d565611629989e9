package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * An "OK/Cancel" panel that can be used for dialog box-like beans.
 */
public class OKCancelPanel extends JPanel implements ActionListener
{
   /**
    * The command string for "OK" action events.
    * This String is set as the ActionCommand for the OK JButton, allowing clients of this class
    * to reliably distinguish which button was pressed.
    * @see #addActionListener(ActionListener)
    */
   public static final String OK_COMMAND = "ok";
   /**
    * The command string for "Cancel" action events.
    * This String is set as the ActionCommand for the Cancel JButton, allowing clients of this class
    * to reliably distinguish which button was pressed.
    * @see #addActionListener(ActionListener)
    */
   public static final String CANCEL_COMMAND = "cancel";

   private static final ResourceBundle RESOURCES = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
   /**
    * Captions come from the shared bundle; a missing key throws MissingResourceException when the
    * panel is created.
    */
   private JButton okButton = new JButton(RESOURCES.getString("ok_button_caption"));
   private JButton cancelButton = new JButton(RESOURCES.getString("cancel_button_caption"));
   private ActionListener listener;


   /**
    * Creates a new <CODE>OKCancelPanel</CODE>.
    */
   public OKCancelPanel()
   {
      okButton.addActionListener(this);
      // These literals match OK_COMMAND and CANCEL_COMMAND and must stay equal to them, since
      // listeners compare against those constants.
      okButton.setActionCommand("ok");
      // Component names are fixed and independent of the localized captions.
      okButton.setName("OK");
      add(okButton);

      cancelButton.addActionListener(this);
      cancelButton.setActionCommand("cancel");
      cancelButton.setName("Cancel");
      add(cancelButton);
   }


   /**
    * Returns the Ok button
    * @return ok button
    */
   public JButton getOKButton()
   {
      return okButton;
   }


   /**
    * Returns the Cancel button
    * @return the cancel button
    */
   public JButton getCancelButton()
   {
      return cancelButton;
   }


   /**
    * Adds a listener for this panel. Only one listener at a time is supported -
    * that is, this class expects only one "owner" listening for events.
    *
    * <P>The listener will be called with an <CODE>ActionEvent</CODE>. If the user clicks the OK button,
    * this <CODE>ActionEvent</CODE> will have an <I>ActionCommand</I> of <CODE>OK_COMMAND</CODE>.
    * If the user clicks the Cancel button, the <I>ActionCommand</I> will be <CODE>CANCEL_COMMAND</CODE>.</P>
    *
    *
    * @param l the listener
    *
    * @throws TooManyListenersException if a listener is already registered
    *
    * @see #removeActionListener
    * @see #OK_COMMAND
    * @see #CANCEL_COMMAND
    */
   public void addActionListener(ActionListener l) throws TooManyListenersException
   {
      // Only a single listener is allowed; a second add throws until removeActionListener clears
      // the slot.
      if (listener == null)
         listener = l;
      else
         throw new TooManyListenersException("There can only be one listener for this OKCancelPanel.");
   }


   /**
    * Removes the registered listener.
    *
    *
    * @param l the listener to remove
    *
    * @see #addActionListener
    */
   public void removeActionListener(ActionListener l)
   {
      // The argument is ignored, so the current listener is always cleared, whatever is passed.
      listener = null;
   }


   /**
    * Propagates the specified <CODE>ActionEvent</CODE>.
    *
    *
    * @param e the event that occurred
    *
    * @see #OK_COMMAND
    * @see #CANCEL_COMMAND
    */
   public void actionPerformed(ActionEvent e)
   {
      // The event is re-sent with this panel as its source and id 0; only the button's action
      // command is passed on.
      if (listener != null)
         listener.actionPerformed(new ActionEvent(this, 0, e.getActionCommand()));
   }
}
