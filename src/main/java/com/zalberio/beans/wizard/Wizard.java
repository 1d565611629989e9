package com.zalberio.beans.wizard;

import com.zalberio.util.SwingParams;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
A framework for creating wizard dialogs.  To create a wizard you
must first create subclasses of WizardPage.

The Wizard steps through the pages in the wizard as determined
by the getPreviousPageName() and getNextPageName() methods.  If either of
these methods return null or an empty name, then the next panel is found assuming
a linear progression through the pages registered with Wizard.
@see com.zalberio.beans.wizard.WizardPage
*/

public abstract class Wizard extends JDialog implements ActionListener {

    /** The strings used by this class. */
    private final static ResourceBundle strings =
        ResourceBundle.getBundle("com.zalberio.beans.wizard.WizardStrings");

    /** Private enter key stroke for convenience. */
    protected static final KeyStroke enterKeyStroke =
        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		
    /** Used for text component enter key bindings. */
    // default enter actions, used to restore the bindings
    // in text components
    protected static final Action editorPaneEnterAction =
        new JEditorPane().getKeymap().getAction(enterKeyStroke);
    /**
     * Default enter actions captured from fresh components so they can be put back after the
     * wizard closes, since showing the wizard removes enter bindings.
     */
    protected static final Action textPaneEnterAction =
        new JTextPane().getKeymap().getAction(enterKeyStroke);
    protected static final Action textAreaEnterAction =
        new JTextArea().getKeymap().getAction(enterKeyStroke);
    protected static final Action textFieldEnterAction =
        new JTextField().getKeymap().getAction(enterKeyStroke);
    protected static final Action passwordFieldEnterAction =
        new JPasswordField().getKeymap().getAction(enterKeyStroke);

    /**
     * Set once the dialog has been sized, so the enlargement and pack happen only on the first
     * show.
     */
    boolean pending = false;

    Container owner;

    JPanel cardPanel = new JPanel();
    TitledBorder pageBorder =
        new TitledBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), "");
    JPanel buttonPanel = new JPanel();
    JButton nextButton = new JButton();
    JButton finishButton = new JButton();
    JButton previousButton = new JButton();
    JButton cancelButton = new JButton();

    /** The pages in the wizard. */
    protected Hashtable pages = new Hashtable(10);

    /** The number of pages in the wizard. */
    protected int pageCount = 0;

    /** The first page in the wizard. */
    protected WizardPage firstPage = null;

    /** The current page in the wizard. */
    protected WizardPage currentPage = null;

    /** The listener to notify when a user makes a selection in the wizard. */
    protected WizardListener listener = null;

    /**
    Indicates whether the current wizard session ended by
    pressing finish (true), or cancel (false).
    */
    protected boolean finished = false;

    boolean packed = false;

    JRootPane rootPane = null;

    /**
    Constructor which takes the parent frame, dialog title, and modal flag.
    */
    public Wizard(Container owner, String title, boolean modal) {
        // The owner must be a Window or null; any other Container throws ClassCastException.
        super((Window)owner, title,
              modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
        this.owner = owner;
        this.rootPane = getRootPane();

        getContentPane().setLayout(new BorderLayout());
        setVisible(false);
        cardPanel.setLayout(new CardLayout(5, 5));
        cardPanel.setBorder(pageBorder);
        getContentPane().add(cardPanel, BorderLayout.CENTER);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        cancelButton.setText(strings.getString("Cancel"));
        cancelButton.setActionCommand("cancel");
        cancelButton.setName("Cancel");
        buttonPanel.add(cancelButton);
        cancelButton.addActionListener(this);
        previousButton.setText(strings.getString("Previous"));
        previousButton.setActionCommand("previous");
        previousButton.setName("< Previous");
        buttonPanel.add(previousButton);
        previousButton.addActionListener(this);
        nextButton.setText(strings.getString("Next"));
        nextButton.setActionCommand("next");
        nextButton.setName("Next >");
        buttonPanel.add(nextButton);
        nextButton.addActionListener(this);
        finishButton.setText(strings.getString("Finish"));
        finishButton.setActionCommand("finish");
        finishButton.setName("Finish");
        buttonPanel.add(finishButton);
        finishButton.addActionListener(this);

         // Closing the window counts as cancel, so finished becomes false and enter bindings are
         // restored.
         this.addWindowListener(
              new WindowAdapter() {
                  public void windowClosing(WindowEvent e) { cancel(); }
              }
              );
    }

    /**
    Constructor which takes the parent window.
    */
    public Wizard(Window owner) {
        this(owner, "", true);
    }

    /**
    Default constructor.
    */
    public Wizard() {
        this(null);
    }

    /**
    Displays the wizard as a modal dialog, and returns true if the user
    completed the wizard by pressing finish, and false otherwise.
    If the user pressed cancel, false is returned.
    */
    public boolean showWizard() {
        // Needs at least one page and a registered listener before showing.
        if (currentPage == null) {
            throw new RuntimeException(strings.getString("no_pages_in_wizard"));
        }

	if (listener == null) {
	    throw new RuntimeException(strings.getString("no_listener_registered"));
	}

        // Each show restarts at the first page.
        prepareForShow();

        // text components handle enter key bindings differently
        setEnterKeyHandling(false);

        // show the dialog
        this.setVisible(true);

        // return the 'finished' state of the wizard
        return finished;
    }

    /**
    Registers a single listener to be notified when the selection has
    changed in the Wizard.
    */
    public void addWizardListener(WizardListener listener) throws TooManyListenersException {
        // Only one listener is allowed; a second throws until removeWizardListener clears the
        // first.
        if (this.listener == null) {
            this.listener = listener;
        }
        else {
            throw new TooManyListenersException();
        }
    }

    /**
     * Clears the listener regardless of which one is passed.
     */
    public void removeWizardListener(WizardListener listener) {
        this.listener = null;
    }
    /**
    Adds a WizardPage to the Wizard.
    */
    public void addPage(WizardPage page) {
        // Positions are 1-based in insertion order; a duplicate key replaces the earlier table
        // entry while pageCount still grows.
        page.validate();
        pageCount++;
        page.setPosition(pageCount);
        pages.put(page.getKey(), page);
        if (currentPage == null) {
            firstPage = page;
            currentPage = page;
        }
        cardPanel.add(page, page.getKey());
    }

    protected void prepareForShow() {
        // to distribute components evenly,
        // pack() the dialog before showing it
        // to display buttons
        if (!packed) {
            // Adds 10 by 25 pixels to the page area before packing, and the size is then fixed.
            Dimension size = cardPanel.getPreferredSize();
            cardPanel.setPreferredSize(new Dimension(size.width + 10, size.height + 25));
            pack();
            this.setResizable(false);
            packed = true;
        }

        // display the first page
        ((CardLayout)cardPanel.getLayout()).first(cardPanel);
        currentPage = firstPage;
        updateButtons();

        // position the dialog in the middle of the application
       SwingParams.centerComponentOnOwner(owner, this);
    }

    private void updateButtons() {
        pageBorder.setTitle(currentPage.getCaption());
        cardPanel.repaint();
        int buttonFlags = currentPage.getButtonFlags();
        previousButton.setEnabled((buttonFlags & WizardPage.PREVIOUS_BUTTON) == WizardPage.PREVIOUS_BUTTON);
        nextButton.setEnabled((buttonFlags & WizardPage.NEXT_BUTTON) == WizardPage.NEXT_BUTTON);
        finishButton.setEnabled((buttonFlags & WizardPage.FINISH_BUTTON) == WizardPage.FINISH_BUTTON);
        // Enter triggers Next while it is enabled, otherwise Finish.
        rootPane.setDefaultButton(nextButton.isEnabled() ? nextButton : finishButton);
    }

    /**
    Restores or removes the enter key bindings of the text components on every page.
    */
    private void setEnterKeyHandling(boolean enable) {
        Enumeration pageElements = pages.elements();
        while (pageElements.hasMoreElements()) {
            ((WizardPage)pageElements.nextElement()).setEnterKeyEventHandledByTextComponents(enable);
        }
    }

    /**
    Moves to the next page.  If the current page specified a 'next'
    page that page will be shown.  Otherwise the assumes a
    linear progression through the pages in the wizard, starting with the first page.
    Updates the buttons in the wizard accordingly.
    */
    public void next() {
        String nextPageName = currentPage.getNextPageName();
        if (nextPageName == null || nextPageName.length() == 0) {
            ((CardLayout)cardPanel.getLayout()).next(cardPanel);
            // Linear moves use positions; past the last or first page findPageAt throws.
            currentPage = findPageAt(currentPage.getPosition() + 1);
            updateButtons();
        }
        else {
            show(nextPageName);
        }
    }

    /**
    Moves to the previous page.  If the current page specified a 'previous'
    page that page will be shown.  Otherwise the assumes a
    linear progression through the pages in the wizard, starting with the last page.
    Updates the buttons in the wizard accordingly.
    */
    public void previous() {
        String previousPageName = currentPage.getPreviousPageName();
        if (previousPageName == null || previousPageName.length() == 0) {
            ((CardLayout)cardPanel.getLayout()).previous(cardPanel);
            currentPage = findPageAt(currentPage.getPosition() - 1);
            updateButtons();
        }
        else {
            show(previousPageName);
        }
    }

    private WizardPage findPageAt(int position) {
        Enumeration pageElements = pages.elements();
        while (pageElements.hasMoreElements()) {
            WizardPage page = (WizardPage)pageElements.nextElement();
            if (page.getPosition() == position) {
                return page;
            }
        }
        // Reached when no page holds the position, such as 0 or pageCount + 1.
        throw new RuntimeException(strings.getString("unable_to_find_page") + position);
    }

    /**
    Directly display a particular page.  Can be used to avoid the linear
    progression specified by next() and previous().
    */
    public void show(String pageName) {
        ((CardLayout)cardPanel.getLayout()).show(cardPanel, pageName);
        // An unknown name sets currentPage to null, so updateButtons then throws
        // NullPointerException.
        currentPage = (WizardPage)pages.get(pageName);
        updateButtons();
    }

    /**
    Ends the wizard without completing it.
    */
    public void cancel() {
        closeWizard(false);
    }

    /**
    Ends the wizard after completing it.
    */
    public void finish() {
        closeWizard(true);
    }

    private void closeWizard(boolean finished) {
        this.finished = finished;
        // Enter bindings are restored on the pages before hiding, for reuse outside the wizard.
        setEnterKeyHandling(true);
        setVisible(false);
    }

    /**
    Returns the currently displaying WizardPage.
    */
    public WizardPage getCurrentPage() {
        return currentPage;
    }

    /**
    An event handler for each button click.
    */
    public void actionPerformed(ActionEvent event) {
        // Buttons only notify the listener; the listener has to call next(), previous(), finish()
        // or cancel() itself.
        WizardEvent wizardEvent = new WizardEvent(this, getCurrentPage());

        if (event.getActionCommand().equals("cancel")) {
            listener.onCancel(wizardEvent);
        }
        else if (event.getActionCommand().equals("next")) {
            listener.onNext(wizardEvent);
        }
        else if (event.getActionCommand().equals("previous")) {
            listener.onPrevious(wizardEvent);
        }
        else if (event.getActionCommand().equals("finish")) {
            listener.onFinish(wizardEvent);
        }
    }

    public void enablePreviousButton(boolean enabled) {
	previousButton.setEnabled(enabled);
    }

    public void enableNextButton(boolean enabled) {
	nextButton.setEnabled(enabled);
    }

    public void enableFinishButton(boolean enabled) {
	finishButton.setEnabled(enabled);
    }
}
