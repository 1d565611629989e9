/*
 * Edits a Properties object as a two-column key/value table with localized headers. setProperties
 * copies entries into the table model. getProperties builds a new Properties from the rows, so
 * edits stay in the table until then. When the editor is editable, a button panel adds blank rows
 * and deletes the selected row. validateView rejects reserved keys and half-filled rows and drops
 * fully empty rows.
 */
package com.zalberio.beans.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class PropertiesEditor extends JPanel implements ListSelectionListener {
    /**
     * The bundle and all text below are loaded when the class initializes, so a missing bundle or
     * key fails at that point.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
    private static final String[] columnHeaders = new String[] {
        bundle.getString("property_col_header"),
        bundle.getString("value_col_header")
    };
    private static final String newline = "\n";
    private static final String singleQuote = bundle.getString("single_quote");
    private static final String predefinedKeyText = bundle.getString("predefined_key");
    /**
     * validateView joins these parts: theText, then the key, then keyIsPredefinedText, then
     * pleaseChooseAnotherText. This yields the phrase, the quoted key, the predefined notice, a
     * newline and the request for another name.
     */
    private static final String theText = new StringBuffer().append(bundle.getString("the")).append(singleQuote).toString();
    private static final String keyIsPredefinedText = new StringBuffer().append(singleQuote).append(bundle.getString("key_is_predefined")).append(newline).toString();
    private static final String pleaseChooseAnotherText = bundle.getString("please_choose_another_name");
    private static final String badValueTitle = bundle.getString("bad_value");
    private static final String badPairMessage = bundle.getString("bad_property_value_pair");

    private DefaultTableModel model = new DefaultTableModel(columnHeaders, 0);
    private JTable table = new JTable(model);
    private JButton newButton = new JButton(bundle.getString("new_prop_button_caption"));
    private JButton deleteButton = new JButton(bundle.getString("delete_button_caption"));
    private Properties properties;
    private JPanel buttonPanel = new JPanel();
    /**
     * Records whether buttonPanel is currently attached; setEditable uses it so the panel is never
     * added or removed twice.
     */
    private boolean editable = false;
    /**
     * A null list means no key is reserved.
     */
    private List reservedNames;

    public PropertiesEditor(Properties properties, Dimension dimension, boolean editable, List reservedNames) {
        super(new BorderLayout());
        this.reservedNames = reservedNames;
        table.setPreferredScrollableViewportSize(dimension);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        table.getSelectionModel().addListSelectionListener(this);
        JScrollPane scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);

        // The new button takes the delete button's preferred size so the two buttons match.
        Dimension deleteButtonDimension = deleteButton.getPreferredSize();
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A new row starts with two empty strings. Selecting it fires valueChanged, which
                // enables the delete button.
                model.addRow(new String[] { "", "" });
                int newRowIndex = model.getRowCount() - 1;
                table.setRowSelectionInterval(newRowIndex, newRowIndex);
            }
        });
        newButton.setPreferredSize(deleteButtonDimension);
        buttonPanel.add(newButton);
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = table.getSelectedRow();
                if (selectedRow == -1) {
                    return;
                }
                model.removeRow(selectedRow);
                // Calls valueChanged directly so the delete button's enabled state is refreshed
                // after the row is removed.
                PropertiesEditor.this.valueChanged(new ListSelectionEvent(table, selectedRow, selectedRow, false));
            }
        });
        buttonPanel.add(deleteButton);
        this.editable = editable;
        if (this.editable) {
            add(buttonPanel, BorderLayout.SOUTH);
        }
        setProperties(properties);
    }

    /**
     * Creates a read-only editor that starts with no properties and so an empty table.
     */
    public PropertiesEditor(Dimension dimension, List reservedNames) {
        this(null, dimension, false, reservedNames);
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
        updateViewFromModel();
    }

    public Properties getProperties() {
        // Replaces the stored reference with a new object rebuilt from the table; the Properties
        // given to setProperties is not written to.
        updateModelFromView();
        return properties;
    }

    public void setEditable(boolean newEditable) {
        // Changes the layout only when the value actually changes, so a repeated call with the
        // same value adds or removes nothing.
        if (newEditable && !editable) {
            add(buttonPanel, BorderLayout.SOUTH);
        } else if (!newEditable && editable) {
            remove(buttonPanel);
        }
        validate();
        repaint();
        editable = newEditable;
    }

    public void updateViewFromModel() {
        // Removes rows from last to first so the remaining indices stay valid.
        for (int i = model.getRowCount() - 1; i >= 0; --i) {
            model.removeRow(i);
        }
        if (properties != null) {
            // Row order follows the Hashtable key enumeration, not insertion order.
            Enumeration enumeration = properties.keys();
            while (enumeration.hasMoreElements()) {
                // The cast requires String keys.
                String key = (String)enumeration.nextElement();
                model.addRow(new String[] { key, properties.getProperty(key) });
            }
        }
    }

    public void updateModelFromView() {
        properties = new Properties();
        for (int i = 0; i < model.getRowCount(); ++i) {
            String key = (String)model.getValueAt(i, 0);
            String value = (String)model.getValueAt(i, 1);
            // If two rows share a key, the later row wins; for example, rows (a,1) and (a,2) give
            // a=2.
            properties.setProperty(key, value);
        }
    }

    public boolean validateView() {
        String exceptionTitle = null, exceptionMessage = null;
        int badRow = -1;
        boolean result = false;
        // A non-editable view skips all checks and always returns true.
        if (editable) {
            for (int i = 0; i < model.getRowCount(); ++i) {
                String key = (String)model.getValueAt(i, 0);
                String value = (String)model.getValueAt(i, 1);
                // The reserved-name check runs first, so a reserved key with an empty value is
                // reported as reserved.
                if (reservedNames != null && reservedNames.contains(key)) {
                    exceptionTitle = predefinedKeyText;
                    exceptionMessage = new StringBuffer().append(theText).append(key).append(keyIsPredefinedText).append(pleaseChooseAnotherText).toString();
                    badRow = i;
                    break;
                } else if (key.length() == 0 && value.length() == 0) {
                    // After a fully empty row is removed, --i re-checks the row that shifted into
                    // slot i. For example, with row 0 empty and row 1 (k,v), i goes back to -1 and
                    // then to 0, which now holds (k,v).
                    model.removeRow(i);
                    --i;
                } else if (key.length() == 0 || value.length() == 0) {
                    exceptionTitle = badValueTitle;
                    exceptionMessage = badPairMessage;
                    badRow = i;
                    break;
                }
            }
        }
        if (exceptionMessage == null) {
            result = true;
        } else {
            // The warning names the problem and the bad row is selected, and the method returns
            // false.
            JOptionPane.showMessageDialog(this, exceptionMessage, exceptionTitle, JOptionPane.WARNING_MESSAGE);
            table.setRowSelectionInterval(badRow, badRow);
        }
        return result;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (editable) {
            // The delete button is enabled only while a row is selected; in read-only mode it is
            // hidden and left unchanged.
            deleteButton.setEnabled(table.getSelectedRow() != -1);
        }
    }

}
