/*
 * Keeps an ordered list of column names. The user types a name and presses add to append it, or
 * selects an entry and presses remove to delete it; callers append names with addColumns and read
 * them back with getColumns. The remove button is enabled only while a row is selected, kept in
 * step by valueChanged and after each removal. readValues and writeValues move the list to and
 * from Properties under keys built from a caller-given prefix.
 */
package com.zalberio.beans.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColumnListPanel extends JPanel implements ListSelectionListener, PropertiesSerializable
{
	private final static ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private DefaultListModel listModel = new DefaultListModel();
	private JList columnList = new JList(listModel);
	private JTextField columnField = new JTextField(10);
	private JButton addButton = new JButton(ColumnListPanel.bundle.getString("add"));
	private JButton removeButton = new JButton(ColumnListPanel.bundle.getString("remove"));

	public ColumnListPanel(String title)
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new TitledBorder(title));
		add(new JLabel(bundle.getString("enter_column")));
		columnField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		});
		add(columnField);

		JButton addButton = new JButton(bundle.getString("add"));
		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Blank or whitespace-only text is ignored, but text that passes is stored
				// untrimmed, so " a " is added with its spaces.
				if (columnField.getText().trim().length() > 0)
				{
					listModel.addElement(columnField.getText());
					columnField.setText("");
				}
			}
		});
		add(addButton);

		columnList.setFixedCellHeight(20);
		columnList.setFixedCellWidth(23);
		JScrollPane columnScrollPane = new JScrollPane(columnList);
		add(columnScrollPane);
		columnList.addListSelectionListener(this);

		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Runs only while the button is enabled, so a row is selected and the index is not
				// -1; the selection may be gone after removal, hence the refresh.
				listModel.removeElementAt(columnList.getSelectedIndex());
				updateRemoveEnabled();
			}
		});
		removeButton.setEnabled(false);
		add(removeButton);
	}

	public String[] getColumns()
	{

		String[] columns = new String[listModel.getSize()];
		int i = 0;
		for (Enumeration elements = listModel.elements(); elements.hasMoreElements(); i++)
			columns[i] = (String) elements.nextElement();
		return columns;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		updateRemoveEnabled();
	}

	private void updateRemoveEnabled()
	{
		removeButton.setEnabled(columnList.getSelectedIndex() >= 0);
	}

	public void readValues(Properties values, String prefix)
	{
		// Reads the count written by writeValues and appends entries 1 to n to the current list
		// without clearing it; a missing count key makes Integer.valueOf throw
		// NumberFormatException.
		int numColumns = Integer.valueOf(values.getProperty(prefix + "_numcolumns"));
		for (int i = 0; i < numColumns; i++)
		{
			String columnKey = prefix + "_column_" + String.valueOf(i + 1);
			try
			{
				listModel.addElement(values.get(columnKey));
			}
			catch (Exception e)
			{
				throw new RuntimeException("Property " + columnKey + ", not found.");
			}
		}
	}

	public void writeValues(Properties values, String prefix)
	{
		int numColumns = listModel.getSize();
		// For example, prefix "cols" with entries A and B writes cols_numcolumns=2,
		// cols_column_1=A and cols_column_2=B; numbering starts at 1.
		values.put(prefix + "_numcolumns", String.valueOf(numColumns));
		for (int i = 0; i < numColumns; i++)
		{
			String columnName = (String) listModel.getElementAt(i);
			String columnKey = prefix + "_column_" + String.valueOf(i + 1);
			values.put(columnKey, columnName);
		}
	}

	public void addColumns(String[] columns)
	{
		if (columns != null)
		{
			for (int i = 0; i < columns.length; ++i)
			{
				String column = columns[i];
				if (column != null)
				{
					// Each name is trimmed and those left empty are skipped, so {" x ", null, ""}
					// adds only "x".
					column = column.trim();
					if (column != null && column.length() > 0)
					{
						listModel.addElement(column);
					}
				}
			}
		}
	}
}
