/*
 * Lets the user pick an existing project folder in a modal dialog, either by typing a path or by
 * choosing a directory with Browse. Finish stores the trimmed folder text as the project location
 * and Cancel sets it to null; the caller reads getProjectLocation after the modal show returns.
 * The checkbox is static, so every dialog shares one instance, and
 * isGeospatialUnitsProjectResetable reads it without needing a dialog reference.
 */
package edu.teltevex.CAST.ArchaeoFusion.project;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OpenProjectDialog extends JDialog
{
	JPanel panel = new JPanel();

	JLabel folderLabel = new JLabel("Project Folder: ");
	JTextField folderTextField = new JTextField("");
	
	static JCheckBox allowProjectToChangeGeospatialUnitsCheckBox = new JCheckBox("Let this project reset the coordinate system preference.");
	
	JButton browseButton = new JButton("Browse");
	
	JButton finishButton = new JButton("Finish");
	JButton cancelButton = new JButton("Cancel");
	
	/**
	 * Empty until a button is pressed, then holds either the trimmed folder text or null.
	 */
	String projectLocation = new String();
	
	boolean textChanged = false;
	boolean syncText = false;

	@SuppressWarnings("static-access")
	public OpenProjectDialog(String operatationString)
	{
		setTitle(operatationString);
		setIconImages(ArchaeoFusion.icons);
		setModal(true);
		
		// Runs on every construction, so creating any dialog resets the shared checkbox to
		// selected and overrides an earlier user choice.
		allowProjectToChangeGeospatialUnitsCheckBox.setSelected(true);
		
		Util.setSize(browseButton, 75, 20, 75, 25, 75, 25);
		
		Util.setSize(folderLabel, 50, 25, 100, 25, 100, 25);
		Util.setSize(folderTextField, 50, 25, 450, 25, 450, 25);
		
		Util.setSize(finishButton, 75, 25, 75, 25, 75, 25);
		Util.setSize(cancelButton, 75, 25, 75, 25, 75, 25);

		getContentPane().add(panel);

		// Create the layout.
		Box b1 = Box.createVerticalBox();

		Box b13 = Box.createHorizontalBox();
		b13.add(folderLabel);
		b13.add(Box.createHorizontalGlue());
		b13.add(folderTextField);
		b13.add(browseButton);

		Box b12 = Box.createHorizontalBox();
		b12.add(allowProjectToChangeGeospatialUnitsCheckBox);
		
		Box b14 = Box.createHorizontalBox();
		b14.add(Box.createHorizontalGlue());
		b14.add(finishButton);
		b14.add(cancelButton);
		
		b1.add(b13);
		
		b1.add(Box.createRigidArea(new Dimension(1, 5)));
		
		b1.add(b12);
		
		b1.add(Box.createRigidArea(new Dimension(1, 40)));
		
		b1.add(b14);
		
		panel.add(b1);
		
		this.pack();
		
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((screenDimension.width - getSize().width) / 2, (screenDimension.height - getSize().height) / 2);
	
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				JFileChooser fileChooser = new JFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				
				if (fileChooser.showDialog(panel, "Select") == JFileChooser.APPROVE_OPTION)
				{
					File selectedFile = fileChooser.getSelectedFile();
					
					folderTextField.setText(selectedFile.getAbsolutePath());
					textChanged = true;
				}
			}
		});
		
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				OpenProjectDialog.this.setVisible(false);
				projectLocation = null;
			}
		});
		
		finishButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				// An empty field gives an empty string here, unlike Cancel, which gives null.
				projectLocation = folderTextField.getText().trim();
				
				setVisible(false);
			}
		});
	}
	
	public String getProjectLocation()
	{
		return projectLocation;
	}
	
	public void setProjectDirectory(String projectDirectory)
	{
		projectLocation = projectDirectory;
		
		folderTextField.setText(projectLocation);
	}
	
	/**
	 * Static so that code with no dialog reference can ask whether a project may reset the
	 * coordinate system preference; returns the state left by the user or by the last constructor.
	 */
	public static boolean isGeospatialUnitsProjectResetable()
	{
		return allowProjectToChangeGeospatialUnitsCheckBox.isSelected();
	}
	
	public void setVisible(boolean value)
	{
		if (value == true)
		{
			// Each show starts with an empty folder field, so text put there by
			// setProjectDirectory before showing is cleared, while the stored projectLocation
			// stays until Finish or Cancel.
			folderTextField.setText("");
		}
		else
		{
			syncText = false;
		}
		
		super.setVisible(value);
	}
}
