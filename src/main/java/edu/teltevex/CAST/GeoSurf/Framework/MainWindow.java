package edu.teltevex.CAST.GeoSurf.Framework;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * MainWindow is like the name "Window" sugguests a Main window for GeoSurf :P
 *
 */
public class MainWindow extends JFrame 
{
    public int xSize = 400;
    public int ySize = 300;
    /**
     * Holds the last MainWindow constructed; each new instance overwrites it, and getMainWindow
     * and other classes reach the frame through it.
     */
    public static MainWindow mainWindowFrame;
    JMenuBar menuBar = new JMenuBar();
    JToolBar toolBar = new JToolBar();
    JPanel mainPanel = new JPanel(new GridLayout(1,1));
    JLabel statusBar = new JLabel();
    
    Vector registeredExitListeners = new Vector();
    /**
     * Cached lazily by makeButton and addMenuItem so the class lookup for icon resources runs only
     * once.
     */
    static Class mainWindowClass;
    
    /**
     * constructor
     */
    public MainWindow(String title,
                      int xSize,
                      int ySize,
                      boolean isMenuBar,
                      boolean isToolBar,
                      boolean isStatusBar) 
    {
        // Set first so code reached through the static field during construction already sees this
        // frame.
        mainWindowFrame = this;
        
        setSize(new Dimension(xSize, ySize));
        // place frame in center of screen
        Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centering uses the size just set, e.g. a 1280x1024 screen and a 400x300 frame gives
        // location (440, 362). A frame larger than the screen gets a negative offset.
        setLocation((screenDimension.width - getSize().width) / 2,
                    (screenDimension.height - getSize().height) / 2);
        setTitle(title);
        
        // receive window events through processWindowEvent
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        
        // add main panel
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel,BorderLayout.CENTER);
        
        // add menu
        if(isMenuBar) 
        {
            // With both bars shown, the menu bar's own border is turned off before the etched
            // border is set.
            if(isToolBar)
                menuBar.setBorderPainted(false);
                    
            menuBar.setBorder(BorderFactory.createEtchedBorder());
            setJMenuBar(menuBar);
        }
        
        // add toolbar
        if(isToolBar) 
        {
            toolBar.setBorder(BorderFactory.createEtchedBorder());
            toolBar.setRollover(true);
            // Height is fixed at 30 through preferred, minimum and maximum sizes, so the toolbar
            // never grows taller while its width follows the frame.
            toolBar.setPreferredSize(new Dimension(100, 30));
            toolBar.setMinimumSize(new Dimension(0,30));
            toolBar.setMaximumSize(new Dimension(10000,30));
            getContentPane().add(toolBar, BorderLayout.NORTH);
        }
        
        // add status bar
        if(isStatusBar) 
        {
            statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
    }
    
    
    /**
     * Method : jMenuHelpAbout_actionPerformed
     * Purpose : Display an About Box
     * 
     */
    public void jMenuHelpAbout_actionPerformed(ActionEvent e) 
    {
        MainWindow_AboutBox dlg = new MainWindow_AboutBox(this);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        // Centers the dialog over this frame rather than the screen, by adding the frame's own
        // location to the centering offset.
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        // The dialog is modal, so this call blocks until the About box closes.
        dlg.show();
    }
    
    /**
     * Method : processWindowEvent
     * Purpose : notify the exit listeners when the window is closing
     * 
     */
    protected void processWindowEvent(WindowEvent e) 
    {
        // The default handling runs first, then listeners are told about WINDOW_CLOSING only;
        // other window events are not passed on.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) 
            notifyProgramExiting();
    }
    
    /**
     * Adds a ToolBar Seperator to the Toolbar
     */
    public void addToolBarSeparator() {toolBar.addSeparator();}
    
    /**
     * Adds a component to the ToolBar
     */
    public void addToolComponent(Component component) {toolBar.add(component);}
    
    /**
     * Adds a JToolBar button to ToolBar
     */
    public void addButton(JButton button) 
    {
        toolBar.add(button);
    }
    
    /**
     * Adds a JToolBar button to ToolBar
     */
    public void addButton(String label, 
                          String popupText, 
    					  String imageName, 
    					  ActionListener actionListener) {
        addButton(makeButton(label,popupText,imageName,actionListener));
    }
    
    public JButton makeButton(String label, 
                              String popupText, 
    					      String imageName, 
    					      ActionListener actionListener) 
    {
        JButton button = new JButton();
        // The image name is resolved relative to this class's package through getResource. If the
        // name is null or not found, the button has no icon rather than throwing.
        URL imageUrl = imageName == null ? null : (mainWindowClass == null ? 
                       (mainWindowClass = classForName("edu.teltevex.CAST.GeoSurf.Framework.MainWindow")): 
                       mainWindowClass).getResource(imageName);
        if(imageUrl != null)
            button.setIcon(new ImageIcon(imageUrl));
        button.setText(label);
        button.setToolTipText(popupText);
        button.addActionListener(actionListener);
        return button;
    }
    
    public void addMenu(String menuName)//addmenu
    {
        JMenu menu = new JMenu();
        menu.setText(menuName);
        menuBar.add(menu);
    }
    
    /**
     * Adds a menu to the menuBar 
     */
    public void addMenu(JMenu menu) {menuBar.add(menu);}
           
    /**
     * Adds a Component to an indexed JMenu
     */
    public void addMenuItem(int menuIndex, Component component){menuBar.getMenu(menuIndex).add(component);}
    
    /**
     * Adds a JMenu item to an indexed Jmenu
     */
    public void addMenuItem(int menuIndex, String label, String imageName, ActionListener listener) 
    {
        JMenuItem menuItem = new JMenuItem();
        menuItem.setText(label);
        // A null or missing image name gives a text-only item.
        URL imageUrl = imageName == null ? null : (mainWindowClass == null ? 
                         (mainWindowClass = classForName("edu.teltevex.CAST.GeoSurf.Framework.MainWindow")): 
                         mainWindowClass).getResource(imageName);
        if(imageUrl != null)
            menuItem.setIcon(new ImageIcon(imageUrl));
        menuItem.addActionListener(listener);
        addMenuItem(menuIndex,menuItem);
    }
              
    public void addMenuSeparator(int menuIndex){menuBar.getMenu(menuIndex).addSeparator();}
    public void setStatus(String text){statusBar.setText(text);}
    public void addComponent(Component component){mainPanel.add(component);}
    public JPanel getMainPanel(){return mainPanel;}
    public static JFrame getMainWindow(){return mainWindowFrame;}
    
    public synchronized void addExitListener(ExitListener listener) {
        registeredExitListeners.add(listener);
    }
    
    public synchronized void removeExitListener(ExitListener listener) {
        registeredExitListeners.removeElement(listener);
    }
                        
    protected void notifyProgramExiting() 
    {
        EventObject event = new EventObject(this);
        // Make a copy of the vector in case someone try disconnect
        // themselves as a result of being told program is exiting.
        Vector v;
        synchronized (this) {
            v = (Vector)registeredExitListeners.clone();
        }
        for (int a = 0;  a < v.size();  a++) {
            ((ExitListener)v.elementAt(a)).programExiting(event);
        }
    }
    
    public static void main(String [] args){
        MainWindow main = new MainWindow("test",400,400,true,true,true);
        
        String []listOstuff = new String[4];
        listOstuff[0] = "file1";
        listOstuff[1] = "file2";
        listOstuff[2] = "file3";
        listOstuff[3] = "file4";
        
        JComboBox comboBox = new JComboBox(listOstuff);
        main.addToolComponent(comboBox);
        
        
        main.setVisible(true);
    }
    
    /**
     * Turns the checked exception into an error so that callers can use it inside an expression.
     */
    static Class classForName(String className) {
        try
           {return Class.forName(className);}
        catch (ClassNotFoundException e)
           {throw new NoClassDefFoundError(e.getMessage());}
    }
}
