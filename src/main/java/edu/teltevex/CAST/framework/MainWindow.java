package edu.teltevex.CAST.framework;

import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * The application frame, with an optional menu bar, a tool bar on top, a status bar at the bottom
 * and a single main panel in the center.
 */
public class MainWindow extends JFrame
{
    public int xSize = 400;
    public int ySize = 300;
    public static MainWindow mainWindowFrame;

    JMenuBar menuBar = new JMenuBar();
    JToolBar toolBar = new JToolBar();
    JPanel mainPanel = new JPanel(new GridLayout(1, 1));
    JLabel statusBar = new JLabel();

    public MainWindow(String title, ArrayList<Image> iconList, int xSize, int ySize, boolean bMenuBar, boolean bToolBar, boolean bStatusBar)
    {
        // The static helpers (getMainWindow, setMainWindowTitle, getMenu) use the last frame
        // constructed. Calling them before any MainWindow exists dereferences null.
        MainWindow.mainWindowFrame = this;

        // Initialize the dimensions of the frame
        this.setSize(new Dimension(xSize, ySize));

        // Center the frame on the screen
        Dimension dimScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers using the size just set. For example, a 1920x1080 screen and a 400x300 frame
        // give (760, 390). A frame larger than the screen gets negative coordinates.
        setLocation((dimScreenSize.width - getSize().width) / 2, (dimScreenSize.height - getSize().height) / 2);

        // Set the window title
        setTitle(title);

        // Set the window icon
        if (iconList != null)
            this.setIconImages(iconList);

        // Needed so processWindowEvent receives window events even when no WindowListener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

        // Handle the main panel.
        getContentPane().setLayout(new BorderLayout());
        // With GridLayout(1, 1), one component fills the panel. Each further addComponent splits
        // the panel into equal columns.
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Handle the menu bar
        if (bMenuBar)
        {
            // With a tool bar present, the menu bar border is not painted.
            if (bToolBar) menuBar.setBorderPainted(false);

            // Add a border
            menuBar.setBorder(BorderFactory.createEtchedBorder());

            // Now, set the menu
            setJMenuBar(menuBar);
        }

        // Handle the tool bar
        if (bToolBar)
        {
            // Set the border, initialize the tool bar, and set the rollover.  Keep it on the top of the page.
            toolBar.setBorder(BorderFactory.createEtchedBorder());
            toolBar.setRollover(true);
            // The height is pinned to 30 in the preferred, minimum and maximum sizes. Only the
            // width varies.
            toolBar.setPreferredSize(new Dimension(100, 30));
            toolBar.setMinimumSize(new Dimension(0, 30));
            toolBar.setMaximumSize(new Dimension(10000, 30));
            getContentPane().add(toolBar, BorderLayout.NORTH);
        }

        // Handle the status bar
        if (bStatusBar)
        {
            statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
    }

    /**
     * Centers the dialog over the frame. For example, a frame at (100, 50) sized 400x300 and a
     * 200x100 dialog give (200, 150). Being modal, setVisible blocks until the dialog closes.
     */
    public void jMenuHelpAbout_actionPerformed(ActionEvent e)
    {
        // Setup the virtual dialog box.
        MainWindow_AboutBox dlg = new MainWindow_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);

        // Display the dialog.
        dlg.setVisible(true);
    }

    /**
     * On window closing, notify the exit listeners instead of closing.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing neither hides nor disposes the frame. The exit listeners decide what happens.
        // All other window events go through the normal handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            notifyProgramExiting();
        else
            super.processWindowEvent(e);
    }

    /**
     * Add the separator
     */
    public void addToolBarSeparator()
    {
        toolBar.addSeparator();
    }

    /**
     * Add the component
     */
    public void addToolComponent(Component c)
    {
        toolBar.add(c);
    }

    /**
     * Add the button
     */
    public void addButton(JButton button)
    {
        toolBar.add(button);
    }

    /**
     * Add the button
     */
    public void addButton(String label, String tTip, String imageName, ActionListener listener)
    {
        addButton(makeButton(label, tTip, imageName, listener));
    }
    
    public JButton makeButton(String label, String tTip, String imageName, ActionListener listener)
    {
        JButton button = new JButton();
        // imageName is resolved relative to this class's package unless it starts with '/'. A null
        // or missing name gives a button with text only.
        URL imageURL = imageName == null ? null : MainWindow.class.getResource(imageName);
        if (imageURL != null)
            button.setIcon(new ImageIcon(imageURL));
        button.setText(label);
        button.setToolTipText(tTip);
        button.addActionListener(listener);
        return button;
    }
    
    /**
     * Add a separator to the button list
     */
    public void addButtonSeparator()
    {
        toolBar.addSeparator();
    }

    /**
     * Add the menu
     */
    public void addMenu(String label)
    {
        JMenu subMenu = new JMenu();
        subMenu.setText(label);
        menuBar.add(subMenu);
    }
    
    public void addMenu(JMenu menu)
    {
        menuBar.add(menu);
    }

    /**
     * Add the item to the menu
     */
    public void addMenuItem(int menuIndex, Component item)
    {
        // menuIndex counts menus in the order they were added to the menu bar.
        menuBar.getMenu(menuIndex).add(item);
    }

    /**
     * Add the item to the menu
     */
    public void addMenuItem(int menuIndex, String label, String imageFileName, ActionListener listener)
    {
        JMenuItem menuItem = new JMenuItem();
        menuItem.setText(label);
        
        // A null or missing file name gives an item with text only.
        URL imageURL = imageFileName == null ? null : MainWindow.class.getResource(imageFileName);
        if (imageURL != null)
            menuItem.setIcon(new ImageIcon(imageURL));
        
        menuItem.addActionListener(listener);
        
        addMenuItem(menuIndex, (Component) menuItem);
    }

    /**
     * Add a separator to the menu
     */
    public void addMenuSeparator(int menuIndex)
    {
        menuBar.getMenu(menuIndex).addSeparator();
    }

    /**
     * Set the status bar text
     * @param text
     */
    public void setStatus(String text)
    {
        statusBar.setText(text);
    }

    public void addComponent(Component c)
    {
        mainPanel.add(c);
    }

    /**
     * Get the main panel
     */
    public JPanel getMainPanel()
    {
        return mainPanel;
    }

    /**
     * Get the main window
     */
    public static JFrame getMainWindow()
    {
        return MainWindow.mainWindowFrame;
    }

    /**
     * Set the title
     * @param title
     */
    public static void setMainWindowTitle(String title)
    {
        getMainWindow().setTitle(title);
    }

    public static JMenu getMenu(int index)
    {
        return mainWindowFrame.menuBar.getMenu(index);
    }

    //=========================================================================================
    //
    // Exit Listeners
    //
    //=========================================================================================
    Vector<ExitListener> registeredExitListeners = new Vector<ExitListener>();

    public synchronized void addExitListener(ExitListener l)
    {
        registeredExitListeners.add(l);
    }

    public synchronized void removeExitListener(ExitListener l)
    {
        registeredExitListeners.removeElement(l);
    }

    protected void notifyProgramExiting()
    {
        EventObject event = new EventObject(this);
        Vector listeners;
        synchronized (this)
        {
            // The snapshot is taken under the lock, so listeners may add or remove listeners while
            // being notified without disturbing this loop. The callbacks run outside the lock.
            listeners = (Vector) registeredExitListeners.clone();
        }
        for (int i = 0; i < listeners.size(); i++)
        {
            ((ExitListener) listeners.elementAt(i)).programExiting(event);
        }
    }

    /**
     * A standalone check of frame icon setup, independent of any MainWindow instance. A 1x1 gray
     * image serves as the frame icon.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("Setting an Icon for a frame");

        Image ima = Toolkit.getDefaultToolkit().getImage("icon_confused.gif");
        System.out.println(ima);

        new ImageIcon(Survey.class.getResource("up.png"));

        BufferedImage ima2 = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        frame.setIconImage(ima2);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(400, 400);
        frame.setVisible(true);
    }
}
