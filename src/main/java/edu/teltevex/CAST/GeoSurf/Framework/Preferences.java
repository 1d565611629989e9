package edu.teltevex.CAST.GeoSurf.Framework;

import edu.teltevex.CAST.GeoSurf.event.AuthenticationEvent;
import edu.teltevex.CAST.GeoSurf.event.AuthenticationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Creates a Preferences Panel
 * allows you to add/remove panels with Preferences in them 
 * and has a default GUI with a ok & cancel button
 * with the panels in a jtabbed pane
 */
public class Preferences extends JTabbedPane implements ActionListener,AuthenticationListener, PreferencesListener
{
    JFrame frame = new JFrame("Preferences");
	JButton okButton = new JButton("OK");
	JButton cancelButton = new JButton("Cancel");
	JPanel panel = new JPanel();
	int width = 400;
	int height = 400;
	
	String login = null;
	String sessionCode = null;
	Hashtable userSecurityData;

	public static Preferences preferences = null;
	JMenuItem preferencesMenuItem = new JMenuItem("Preferences...");
	JButton preferencesToolBarButton = new JButton("P");
	DBResourceBundle resource = new DBResourceBundle("STRINGS_PREFERENCES");
	
	public Preferences(){ 
		
		setPreferredSize(new Dimension(width,height));
		
		preferences = this;
		
		
		//define the action for ok button
		okButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent ev) {
				frame.setVisible(false);
				int tabs = getTabCount(); // get the number of tabs 
		        // A userLevel of 0 discards the edits; this assumes the security table holds an
		        // Integer under "userLevel", otherwise the cast throws. Preferences listeners are
		        // only notified on the save branch.
		        if (userSecurityData != null && ((Integer)userSecurityData.get("userLevel")).intValue() == 0)
                    for (int a = 0; a < tabs; a++) {
						((PreferencesPanel)getComponent(a)).restore( login , sessionCode);	
						MainWindow.mainWindowFrame.setStatus(resource.getString("Preferences not changed"));
                    }
                 else {    
                    for (int a = 0; a < tabs; a++) {
						((PreferencesPanel)getComponent(a)).save( login , sessionCode); // save preferences	
						MainWindow.mainWindowFrame.setStatus(resource.getString("Preferences saved"));
                    }
					notifyPreferencesChanged();
                }
			}
		});

		//define the action for cancel button
		cancelButton.addActionListener(new ActionListener () {
			public void actionPerformed (ActionEvent ev) {
				// Cancel restores every panel to its stored state, then hides the frame.
				int tabs = getTabCount(); // get the number of tabs 
				for (int a = 0; a < tabs; a++)
					((PreferencesPanel)getComponent(a)).restore(login , sessionCode);
				frame.setVisible(false);
			}
		});
		
		okButton.setPreferredSize(new Dimension(100,25));
		cancelButton.setPreferredSize(new Dimension(100,25));
		setBounds(0,0,width,height);
		
		// The tabbed pane is hosted inside its own frame, with the button row placed beneath it.
		panel.add(this); // add this to the panel
		
		JPanel p = new JPanel(new BorderLayout());
		p.setPreferredSize(new Dimension(width,25));
		p.add(cancelButton,BorderLayout.EAST);
		p.add(okButton,BorderLayout.WEST);
		panel.add(p);
		
		// The frame is 410x470 for the 400x400 tabs, leaving room for the 25-pixel button row and
		// the window borders.
		frame.setSize(width+10, height+70); // room for the tabs plus the button row
		
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize(); // get the screen size
		frame.setLocation((d.width - frame.getSize().width) / 2, //set the frame in the centre of the screen
						  (d.height - frame.getSize().height) / 2);
		
		frame.setResizable(false);//do not need to resize the frame
				
		frame.getContentPane().add(panel);//add panel to frame
		
		frame.setVisible ( false ); // hidden until requested
		
		ActionListener preferencesActionListener = new ActionListener(){
            public void actionPerformed(ActionEvent ev){
                frame.setVisible(true);
                frame.toFront();
            }
        };
        
		preferencesMenuItem.addActionListener(preferencesActionListener);
        preferencesToolBarButton.addActionListener(preferencesActionListener);

		// Run last so the localized strings replace the default labels given to the fields.
		setupStrings();
		
	}
		
	public void setupStrings(){
		preferencesToolBarButton.setToolTipText(resource.getString("Preferences"));
		frame.setTitle(resource.getString("Preferences"));
		okButton.setText(resource.getString("OK"));
		cancelButton.setText(resource.getString("Cancel"));
        preferencesMenuItem.setText(resource.getString("Preferences..."));
		preferencesToolBarButton.setText(resource.getString("P"));
        // Tab titles are re-read from the panels so that a change of language also retitles the
        // tabs.
        for (int a = 0; a < getTabCount(); a++)
            setTitleAt(a, ((PreferencesPanel)getComponentAt(a)).getTabTitle());
	}
	
	/**
	 * The preference pane also listens for preference changes, so strings are reloaded after a
	 * save.
	 */
	public void preferencesChanged(PreferencesEvent event){
		setupStrings();
	}

   /**
    * This method adds one panel to this JTabbedPanel.
    * @param panel PreferencesPanel to add; its tab title names the tab
    */
	public void registerPanel(PreferencesPanel panel){
		add((Component)panel,panel.getTabTitle());
	}
	
	/** 
	 * the actionPerformed to make frame visible
	 */
	public void actionPerformed (ActionEvent event) {
		frame.setVisible ( true );
	}
	
	
	/**
	 * @param data AuthenticationEvent 
	 * all we knew is that the person has been verfied
	 */
	public void authenticationVerified(AuthenticationEvent data){
		login = data.getLogin();
		sessionCode = data.getSessionCode();
		userSecurityData = data.getHashtable();
		load();
		notifyPreferencesChanged();
	}
	
   /**
    * This method gets the data of the panel with identifier
    * in a Hashtable
    * @param String - identifies the PreferencesPanel 
    * @return Hashtable
    */
	public Hashtable getData(String panelIdentification){
        // Returns the first panel whose id matches, or null when none does. Panel ids are expected
        // to be non-null.
        int tabs = getTabCount();
        Hashtable data = null;
        for (int a = 0; a < tabs; a++)
            if (((PreferencesPanel)getComponentAt(a)).getPanelIdentification().equals(panelIdentification)){
                data = ((PreferencesPanel)getComponentAt(a)).getData();
                break;
            }
		return data;
	}
	
	 /**
    * This method gets one item from the data of the panel with identifier
    * @param String - identifies the PreferencesPanel 
    * @param String - key of the item in the panel's data
    * @return Object - the item, or null if no such panel exists
    */
	public static Object getData(String panelIdentification, String itemKey){
		// Returns null before any Preferences exists or when no panel has the id; the item may
		// itself be null.
		if ( preferences == null )
				return null;
        int tabs = preferences.getTabCount();
        Hashtable data = null;
        boolean found = false;
        for (int a = 0; a < tabs; a++)
            if (((PreferencesPanel)preferences.getComponentAt(a)).getPanelIdentification().equals(panelIdentification)){
                data = ((PreferencesPanel)preferences.getComponentAt(a)).getData();
                found = true;
                break;
            }
		if ( !found )
				return null;
		else
				return data.get(itemKey);		
	}
	
   /**
    * This method loads the data for every PreferencesPanel of the tabbed pane.
    */
	public void load(){
        int tabs = getTabCount();
        for (int a = 0; a < tabs; a++)
			((PreferencesPanel)getComponentAt(a)).load(login, sessionCode);	
		
	}
	
	public static Preferences getPreferences(){
			return preferences;
	}
	
	
	public JMenuItem getPreferencesMenuItem(){
			return preferencesMenuItem;
	}
	
	public JButton getPreferencesToolBarButton(){
			return preferencesToolBarButton;
	}
	
	Vector registeredPreferencesListeners = new Vector();
	
	/**
    * adds a listener to this object
    * @param 
    * PreferencesListener - listener to add 
    */
	public synchronized void addPreferencesListener(PreferencesListener listener) {
		registeredPreferencesListeners.add(listener);
	}
	
	/**
    * removes a listener from this object
    * @param 
    * PreferencesListener - listener to remove 
    */	
	public synchronized void removePreferencesListener(PreferencesListener listener) {
		registeredPreferencesListeners.removeElement(listener);
	}

   /**
    * creates the Event and runs the thread
    */
	protected void notifyPreferencesChanged() {
		PreferencesEvent preferencesEvent = new PreferencesEvent(this);
		// Make a copy of the vector in case a listener removes itself while being notified
		Vector v; 
		synchronized (this) {
			v = (Vector)registeredPreferencesListeners.clone();
		}
		// Each listener runs on a new thread, so listeners may run concurrently and off the Swing
		// event thread, in no set order.
		for (int a = 0;  a < v.size();  a++) {
			new PreferencesChangedThread( (PreferencesListener) v.elementAt(a), preferencesEvent).start();
		}
	}
	
	public class PreferencesChangedThread extends Thread{
			
		PreferencesEvent preferencesEvent;
		PreferencesListener preferencesListener;
			
		public PreferencesChangedThread(PreferencesListener preferencesListener, PreferencesEvent preferencesEvent){
			this.preferencesEvent = preferencesEvent;
			this.preferencesListener = preferencesListener;
		}
			
		public void run(){
			preferencesListener.preferencesChanged(preferencesEvent);
		}
	}	 	 
}
