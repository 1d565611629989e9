/*
 * Collects a new project's name and parent location in a modal dialog and previews the folder path
 * they make. Typing in either text field or choosing a directory with Browse sets textChanged.
 * Each time the dialog is shown, a SyncText thread starts and checks that flag every 50 ms,
 * rebuilding the read-only folder field; it stops once the dialog is hidden. Finish stores the
 * trimmed name and location and clears canceled, while Cancel nulls both and sets canceled. A
 * caller shows the dialog, which blocks while modal, then reads isCanceled, getProjectName and
 * getProjectLocation.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateProjectDialog extends JDialog
{
	JPanel panel = new JPanel();
	
	JLabel nameLabel = new JLabel("Project Name: ");
	JTextField nameTextField = new JTextField("");

	JLabel locationLabel = new JLabel("Project Location: ");
	JTextField locationTextField = new JTextField("");
	
	JLabel folderLabel = new JLabel("Project Folder: ");
	JTextField folderTextField = new JTextField("");
	
	JButton browseButton = new JButton("Browse");
	
	JButton finishButton = new JButton("Finish");
	JButton cancelButton = new JButton("Cancel");
	
	/**
	 * Results read after the dialog closes: empty strings until a button is pressed, the trimmed
	 * field texts after Finish, and null after Cancel.
	 */
	String projectName = new String();
	String projectLocation = new String();
	
	/**
	 * Set by typing in the name or location field and by Browse; cleared by the syncText loop once
	 * it has rebuilt the folder preview.
	 */
	boolean textChanged = false;
	/**
	 * Loop condition for syncText; true while the dialog is shown, and setting it false lets the
	 * running thread exit after its current 50 ms sleep.
	 */
	boolean syncText = false;
	/**
	 * Starts true; only Finish sets it false and only Cancel sets it back, so it reports the last
	 * button pressed.
	 */
	boolean canceled = true;
	
	@SuppressWarnings("static-access")
	public CreateProjectDialog(String operatationString)
	{
		setTitle(operatationString);
		setIconImages(ArchaeoFusion.icons);
		setModal(true);
		
		// Read-only because syncText builds its text from the other two fields.
		folderTextField.setEditable(false);
	
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		
		Util.setSize(nameLabel, 50, 25, 100, 25, 100, 25);
		Util.setSize(nameTextField, 75, 25, 450, 25, 450, 25);

		Util.setSize(locationLabel, 50, 25, 100, 25, 100, 25);
		Util.setSize(locationTextField, 50, 25, 450, 25, 450, 25);
		Util.setSize(browseButton, 75, 25, 75, 25, 75, 25);
		
		Util.setSize(folderLabel, 50, 25, 100, 25, 100, 25);
		Util.setSize(folderTextField, 50, 25, 450, 25, 450, 25);
		
		Util.setSize(finishButton, 75, 25, 75, 25, 75, 25);
		Util.setSize(cancelButton, 75, 25, 75, 25, 75, 25);

		getContentPane().add(panel);

		// Create the layout.
		Box b1 = Box.createVerticalBox();

		Box b11 = Box.createHorizontalBox();
		b11.add(nameLabel);
		b11.add(Box.createHorizontalGlue());
		b11.add(nameTextField);
		b11.add(Box.createRigidArea(new Dimension(75, 0)));

		Box b12 = Box.createHorizontalBox();
		b12.add(locationLabel);
		b12.add(Box.createHorizontalGlue());
		b12.add(locationTextField);
		b12.add(browseButton);

		Box b13 = Box.createHorizontalBox();
		b13.add(folderLabel);
		b13.add(Box.createHorizontalGlue());
		b13.add(folderTextField);
		b13.add(Box.createRigidArea(new Dimension(75, 0)));

		Box b14 = Box.createHorizontalBox();
		b14.add(Box.createHorizontalGlue());
		b14.add(finishButton);
		b14.add(cancelButton);
		
		b1.add(b11);
		b1.add(b12);
		b1.add(b13);
		b1.add(Box.createRigidArea(new Dimension(1, 50)));
		b1.add(b14);
		
		panel.add(b1);
		
		this.pack();
		
		// Centres the packed dialog: a 1920 x 1080 screen and a 700 x 200 dialog give the position
		// (610, 440). pack must run first so that getSize is known.
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((screenDimension.width - getSize().width) / 2, (screenDimension.height - getSize().height) / 2);
	
		// Any typed key marks a change without recording which field changed, since the preview
		// always uses both fields.
		locationTextField.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent ke)
			{
				textChanged = true;
			}
			
			public void keyPressed(KeyEvent ke)
			{}
			
			public void keyReleased(KeyEvent ke)
			{}
		});
		
		nameTextField.addKeyListener(new KeyListener()
		{
			public void keyTyped(KeyEvent ke)
			{
				textChanged = true;
			}
			
			public void keyPressed(KeyEvent ke)
			{}
			
			public void keyReleased(KeyEvent ke)
			{}
		});
		
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				
				if (fileChooser.showDialog(panel, "Select") == JFileChooser.APPROVE_OPTION)
				{
					File selectedFile = fileChooser.getSelectedFile();
					
					locationTextField.setText(selectedFile.getAbsolutePath());
					textChanged = true;
				}
			}
		});
		
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				projectName = null;
				projectLocation = null;
				canceled = true;

				setVisible(false);
			}
		});
		
		finishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Values are trimmed here, but the folder preview is built from the untrimmed
				// texts.
				projectName = nameTextField.getText().trim();
				projectLocation = locationTextField.getText().trim();
				
				canceled = false;

				setVisible(false);
			}
		});
	}
	
	public boolean isCanceled()
	{
		return canceled;
	}
	
	private class SyncText extends Thread
	{
		public SyncText()
		{}
		
		public void run()
		{
			syncText();
		}
	}
	
	/**
	 * Runs on the SyncText thread until syncText becomes false. When a change is flagged it clears
	 * the flag before rebuilding, so a keystroke during the rebuild causes another pass. It then
	 * joins location, the platform separator and name: location /data and name dig1 give
	 * /data/dig1 where the separator is '/'. An interrupt during the sleep is ignored and the loop
	 * goes on.
	 */
	public void syncText()
	{
		while (syncText)
		{
			if (textChanged)
			{
				textChanged = false;
				
				folderTextField.setText(locationTextField.getText() + File.separatorChar + nameTextField.getText());
			}
			
			try
			{
				Thread.sleep(50);
			}
			catch (InterruptedException ie)
			{}
		}
	}
	
	public String getProjectName()
	{
		return projectName;
	}
	
	public String getProjectLocation()
	{
		return projectLocation;
	}
	
	/**
	 * Stores the directory and shows it in the location field; Finish later replaces
	 * projectLocation with the trimmed field text, and Cancel replaces it with null.
	 */
	public void setProjectDirectory(String projectDirectory)
	{
		projectLocation = projectDirectory;
		
		locationTextField.setText(projectLocation);
	}
	
	public void setVisible(boolean value)
	{
		if (value == true)
		{
			folderTextField.setText("");
			
			locationTextField.setText("");
			
			nameTextField.setText("");
			
			syncText = true;
			
			// The thread starts before super.setVisible, because for a modal dialog that call does
			// not return until the dialog is hidden. Each show starts a new thread, and the fields
			// are cleared first so the preview begins empty.
			new SyncText().start();
		}
		else
		{
			syncText = false;
		}
		
		super.setVisible(value);
	}
}
