/*
 * Modal dialog in which the user picks one of four rendition types from a combo box and, for the
 * second and third, enters a rendition column. layoutDialog builds the form for either kind of
 * owner. showChooser loads the current column and type, shows the dialog, blocks until it is
 * hidden, then returns whether OK was accepted. itemStateChanged enables the column field to match
 * the selected type, and actionPerformed validates the entry on OK; after an accepted run the
 * caller reads getRendCol and getRendType.
 */
package com.zalberio.beans.util;

import com.zalberio.dp.RenditionType;
import com.zalberio.util.SwingParams;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog for choosing a rendition type and rendition column.
 */
public class RenditionChooserDialog extends JDialog implements ActionListener, ItemListener
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private final static String chooserTitle = bundle.getString("Choose_Rendition_Column");
	private final static String singleQuote = bundle.getString("single_quote");
	private final static String dontUseText = bundle.getString("Dont_Use");
	private final static String mapBasicFormat = bundle.getString("MapBasic_Format");
	private final static String mapXtremeFormat = bundle.getString("MapXtreme_Java_Format");
	/**
	 * Number of combo entries when the ask entry is present; its last index, 3, is the ask entry.
	 */
	private final static int typeCount = 4;
	/**
	 * Exclusive upper bound on combo indices that need a column, so only indices 1 and 2 enable
	 * the column field.
	 */
	private final static int columnTypeLimit = 3;
	
	private final static String renditionColumnText = bundle.getString("Rendition_Column");
	private final static String needMessage = bundle.getString("Need") + " " + renditionColumnText;
	/**
	 * Shown by actionPerformed when OK is pressed with a column-requiring type and an empty column
	 * field; the newline splits it over two lines.
	 */
	private final static String errorMessage =
		bundle.getString("You_must_specify_a")
			+ " "
			+ singleQuote
			+ renditionColumnText
			+ singleQuote
			+ " "
			+ bundle.getString("when")
			+ "\n"
			+ singleQuote
			+ mapBasicFormat
			+ singleQuote
			+ " "
			+ bundle.getString("or")
			+ " "
			+ singleQuote
			+ mapXtremeFormat
			+ singleQuote
			+ " "
			+ bundle.getString("is_specified")
			+ bundle.getString("period");

	JLabel renditionTypeLabel =
		new JLabel("     " + bundle.getString("rendition_type") + bundle.getString("colon"));
	JComboBox typeCombo;
	JLabel columnLabel =
		new JLabel("     " + bundle.getString("column_label") + bundle.getString("colon"));
	JTextField columnField = new JTextField(10);
	OKCancelPanel buttonPanel = new OKCancelPanel();
	/**
	 * Reset on every button press and set to true only by a valid OK, so showChooser returns false
	 * after a cancel.
	 */
	boolean accepted = false;

	String askText;

	Window owner;
	String rendCol;
	RenditionType rendType = RenditionType.none;
	DefaultComboBoxModel typeModel;


	public RenditionChooserDialog(Dialog owner, int mapCatalogType)
	{
		super(owner, chooserTitle, true);
		layoutDialog(owner, mapCatalogType);
	}


	public RenditionChooserDialog(Frame owner, int mapCatalogType)
	{
		super(owner, chooserTitle, true);
		layoutDialog(owner, mapCatalogType);
	}


	private void layoutDialog(Window owner, int mapCatalogType)
	{
		this.owner = owner;
		Insets left = new Insets(1, 5, 1, 0);
		Insets right = new Insets(1, 0, 1, 5);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(5, 5));

		Container typePanel = new JPanel(new GridBagLayout());
		GridBagConstraints typeGridBagConstraints = new GridBagConstraints();
		typeGridBagConstraints.anchor = GridBagConstraints.WEST;
		typeGridBagConstraints.insets = new Insets(1, 5, 1, 5);
		typeGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		contentPane.add(Box.createVerticalStrut(5), BorderLayout.NORTH);

		// The fourth combo entry's text depends on the catalog kind: one string for the JDBC table
		// type, another for any other value.
		if (mapCatalogType == RenditionColumnButton.TABLE_TYPE_JDBC)
		{
			askText = bundle.getString("Ask_Mapcatalog");
		}
		else
		{
			askText = bundle.getString("Ask_MetaData");
		}
		String typeItems[] =
			{ dontUseText, mapBasicFormat, mapXtremeFormat, askText };
		typeModel = new DefaultComboBoxModel(typeItems);
		typeCombo = new JComboBox(typeModel);
		// Each row is a label with gridwidth 1 and left insets, a strut added with the layout's
		// default constraints, then a component with REMAINDER and right insets that ends the row.
		typeGridBagConstraints.gridwidth = 1;
		typeGridBagConstraints.insets = left;
		typePanel.add(renditionTypeLabel, typeGridBagConstraints);
		typePanel.add(Box.createHorizontalStrut(10));
		typeGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		typeGridBagConstraints.insets = right;
		typeCombo.addItemListener(this);
		typePanel.add(typeCombo, typeGridBagConstraints);

		typeGridBagConstraints.gridwidth = 1;
		typeGridBagConstraints.insets = left;
		// Starts disabled because the combo's model selects its first entry, index 0, which takes
		// no column.
		columnLabel.setEnabled(false);
		typePanel.add(columnLabel,typeGridBagConstraints);
		typePanel.add(Box.createHorizontalStrut(10));
		typeGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		typeGridBagConstraints.insets = right;
		columnField.setPreferredSize(new Dimension(0, 24));
		columnField.setEnabled(false);
		columnField.setEditable(false);
		typePanel.add(columnField, typeGridBagConstraints);

		contentPane.add(typePanel, BorderLayout.CENTER);

		try
		{
			buttonPanel.addActionListener(this);
		}
		catch (TooManyListenersException e)
		{
			// The checked exception declared by OKCancelPanel.addActionListener is printed, and
			// layout continues.
			e.printStackTrace();
		}
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		typeCombo.setName("Rendition Type" + bundle.getString("colon"));
		columnField.setName("Rendition Column" + bundle.getString("colon"));

		pack();
	}

	public void itemStateChanged(ItemEvent e)
	{
		int type = typeCombo.getSelectedIndex();
		// Index 1 or 2 gives true; index 0, or the ask entry at 3, gives false and locks the
		// field.
		boolean state = (type > 0 && type < columnTypeLimit);
		columnLabel.setEnabled(state);
		columnField.setEnabled(state);
		columnField.setEditable(state);
	}

	public boolean showChooser(String column, RenditionType type, boolean readOnly)
	{
		// In read-only mode the ask entry is dropped unless the stored type's value is 3 or more;
		// otherwise it is removed and re-added so it appears exactly once, as the last entry.
		if(readOnly && type.intValue() < typeCount - 1)
		{
			typeModel.removeElement(askText);
		}
		else
		{
			typeModel.removeElement(askText);
			typeModel.addElement(askText);
		}
		columnField.setText(column);
		// The ask entry is kept when the stored type is the ask type, so its index stays in
		// range.
		typeCombo.setSelectedIndex(type.intValue());
		SwingParams.centerComponentOnOwner(owner, this);
		if (!isVisible())
		{
			// For this modal dialog setVisible blocks until actionPerformed hides it, so accepted
			// below holds the outcome; if the dialog is already showing, it is only raised and the
			// current flag is returned.
			setVisible(true);
		}
		else
		{
			toFront();
		}
		return accepted;
	}


	public boolean showChooser(String column, RenditionType type)
	{
		return showChooser(column, type, false);
	}


	public void actionPerformed(ActionEvent e)
	{
		// Any command other than ok hides the dialog with accepted false, leaving rendCol and
		// rendType as they were last set.
		accepted = false;
		if (e.getActionCommand().equals("ok"))
		{
			// Read before validation, so these fields change even when the warning keeps the
			// dialog open.
			rendCol = columnField.getText();
			rendType = RenditionType.getRenditionType(typeCombo.getSelectedIndex());
			// A missing column for MapBasic or MapXtreme keeps the dialog open with a warning;
			// accepted stays false until a column is given.
			if ((rendType == RenditionType.mapbasic || rendType == RenditionType.mapxtreme) && rendCol.length() == 0)
			{
				JOptionPane.showMessageDialog(this, errorMessage, needMessage, JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				setVisible(false);
				accepted = true;
			}
		}
		else
		{
			setVisible(false);
		}
	}


	public String getRendCol()
	{
		return rendCol;
	}

	public RenditionType getRendType()
	{
		return rendType;
	}

}
