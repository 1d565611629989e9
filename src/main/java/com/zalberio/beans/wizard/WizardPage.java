package com.zalberio.beans.wizard;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
A class representing a page (or step) in a Wizard.
Subclass WizardPage to implement each page in the wizard.
*/
public class WizardPage extends JPanel {

    private final static ResourceBundle strings =
       ResourceBundle.getBundle("com.zalberio.beans.wizard.WizardStrings");

    /** Defines the Finish button. */
    public static final int FINISH_BUTTON = 1;

    /** Defines the Next button. */
    public static final int NEXT_BUTTON = 2;

    /** Defines the Previous button. */
    public static final int PREVIOUS_BUTTON = 4;

    /** Defines the Next and Previous button combination. */
    public static final int PREV_NEXT_BUTTON = PREVIOUS_BUTTON | NEXT_BUTTON;

    /** Defines the Previous and Finish button combination. */
    public static final int PREV_FINISH_BUTTON = PREVIOUS_BUTTON | FINISH_BUTTON;

    /** The color used to highlight text in the page description. */
    protected static final Color highlightColor = new Color(80, 0, 0);

    /** The key uniquely identifying this page for display in the wizard. */
    protected String key;

    /** The caption used to display this page in the wizard. */
    protected String caption;

    /** The buttons displayed when this page is active in the wizard. */
    protected int buttonFlags;

    /**
    A convenience for routing sequences through the wizard.
    Allows individual pages to override the default linear progression
    through the wizard when moving forward (i.e., clicking the Next button).
    */
    protected String nextPageName;

    /**
    Like nextPageName, a convenience for routing sequences through
    the wizard.  Allows individual pages to override the default
    linear progression of the wizard when moving backward (i.e., clicking
    the Previous button).
    */
    protected String previousPageName;

    /** The position of this page in the wizard. */
    protected int position;

    /**
    Constructs a page using the specified parameters.
    @param key A caption key identifying this page in the wizard.
    @param caption The description of this page.
    @param buttonFlags A combination of wizard buttons identifying which buttons will
    be displayed when this page is displaying in the wizard.
    */
    public WizardPage(String key, String caption, int buttonFlags) {
        this.key = key;
        this.caption = caption;
        this.buttonFlags = buttonFlags;

        nextPageName = null;
        previousPageName = null;
        // Zero until Wizard.addPage assigns a 1-based position.
        position = 0;
    }

    /**
    Constructs a dummy page suitable for testing the wizard framework.
    */
    public WizardPage() {
        // No key, so adding it to a wizard relies on a null Hashtable key, which throws.
        this(null, strings.getString("Description_of_Page"), 0);
    }

    /**
    Returns the key used to refer to this page.
    */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
	this.key = key;
    }

    /**
    Returns the caption used to label this page.
    */
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
	this.caption = caption;
    }

    /**
    Returns a combination of buttons to display for this page.
    */
    public int getButtonFlags() {
        return buttonFlags;
    }

    public void setButtonFlags(int flags) {
	buttonFlags = flags;
    }

    /**
    Returns the name of the next page in the wizard.  A null value
    indicates that the next page in the linear sequence should
    be displayed next.
    */
    public String getNextPageName() {
        return nextPageName;
    }

    public void setNextPageName(String nextPageName) {
	this.nextPageName = nextPageName;
    }

    /**
    Returns the name of the previous page in the wizard.  A null value
    indicates that the previous page in the linear sequence should
    be displayed next.
    */
    public String getPreviousPageName() {
        return previousPageName;
    }

    public void setPreviousPageName(String previousPageName) {
	this.previousPageName = previousPageName;
    }

    public int getPosition() {
	return position;
    }

    public void setPosition(int position) {
	this.position = position;
    }

    /**
    Tells the WizardPage whether the enter key event is handled by
    its components (that is, JTextComponents).
    @param enable true if the components in this page should handle the enter key, false otherwise.
    @see javax.swing.Action
    <p>
    @see javax.swing.text.Keymap
    <p>
    @see javax.swing.text.JTextComponent
    */
    public void setEnterKeyEventHandledByTextComponents(boolean enable) {
        // Only direct children and the view of a direct JScrollPane are checked; deeper nested
        // text components keep their bindings.
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            Component component = components[i];
            if (component instanceof JScrollPane) {
                component = ((JScrollPane)component).getViewport().getView();
            }
            if (component instanceof javax.swing.text.JTextComponent) {
                try {
                    Keymap textKeymap = ((javax.swing.text.JTextComponent)component).getKeymap();
                    if (enable) {
                        // JTextPane and JPasswordField are tested after their superclasses
                        // JEditorPane and JTextField, so those later branches never match and the
                        // superclass actions are used.
                        if (component instanceof JEditorPane) {
                            textKeymap.addActionForKeyStroke(Wizard.enterKeyStroke, Wizard.editorPaneEnterAction);
                        } else if (component instanceof JTextPane) {
                            textKeymap.addActionForKeyStroke(Wizard.enterKeyStroke, Wizard.textPaneEnterAction);
                        } else if (component instanceof JTextArea) {
                            textKeymap.addActionForKeyStroke(Wizard.enterKeyStroke, Wizard.textAreaEnterAction);
                        } else if (component instanceof JTextField) {
                            textKeymap.addActionForKeyStroke(Wizard.enterKeyStroke, Wizard.textFieldEnterAction);
                        } else if (component instanceof JPasswordField) {
                            textKeymap.addActionForKeyStroke(Wizard.enterKeyStroke, Wizard.passwordFieldEnterAction);
                        }
                    } else {
                        // Removing the binding lets enter reach the dialog's default button.
                        textKeymap.removeKeyStrokeBinding(Wizard.enterKeyStroke);
                    }
                } catch (NullPointerException e) { }
            }
        }

    }
}
