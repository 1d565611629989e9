/*
 * Concrete ResourceBrowserPanel showing the filtered resources in a single-selection JTable with
 * name, type and version columns. The inner table model wraps the list returned by getModel, and
 * modelChanged passes that list to it and disables the actions. Selected rows are mapped back to
 * resources through the model and passed to setSelectedResource, which updates the toolbar actions
 * and fires SEL_RES_PROP.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResource;
import com.zalberio.util.SwingParams;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ResourceTablePanel extends ResourceBrowserPanel {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  private ResourceModel resourceModel = new ResourceModel();
  private JTable table = new JTable(resourceModel);

  private class ResourceModel extends AbstractTableModel {
    private final String[] columnNames = {
      strings.getString("explorer.resource.name"),
      strings.getString("explorer.resource.type"),
      strings.getString("explorer.resource.version")
    };
    /**
     * Holds the same list reference as the base class model, so removals made there appear after
     * the next setResources call.
     */
    private List resources;

    void setResources(List resources) {
      this.resources = resources;
      fireTableDataChanged();
    }

    public NamedResource getResourceAt(int row) {
      // getSelectedRow returns -1 when nothing is selected, which maps to null and so disables the
      // actions.
      if( row >= getRowCount() || row < 0 ) return null;
      return resources != null ? (NamedResource)resources.get(row) : null;
    }

    // overrides

    public Class getColumnClass(int column) {
      // Every column reports String so the String renderer installed below draws all cells.
      return String.class;
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public String getColumnName(int column) {
      return columnNames[column];
    }

    public int getRowCount() {
      return resources == null ? 0 : resources.size();
    }

    /**
     * A column outside 0 to 2 yields null.
     */
    public Object getValueAt(int row, int column) {
      String result = null;
      if( resources != null ) {
        NamedResource resource = (NamedResource)resources.get(row);
        switch(column) {
          case 0:
            result = resource.getAtomicName();
            break;
          case 1:
            result = resource.getType();
            break;
          case 2:
            result = resource.getFormattedVersion();
            break;
        }
      }
      return result;
    }

  }

  public ResourceTablePanel() {
    table.setShowVerticalLines(false);
    table.setRowHeight(20);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setColumnSelectionAllowed(false);
    // After fireTableDataChanged the table's selection is cleared, so this listener also reports a
    // null resource after each model change.
    table.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        setSelectedResource(resourceModel.getResourceAt(table.getSelectedRow()));
      }
    });

    table.setDefaultRenderer(String.class, new TableCellRenderer() {
      // A single label is reused for every cell, so each call must set all of its properties
      // again.
      private final Font plainFont, boldFont;
      private JLabel label;
      {
        plainFont = SwingParams.getFont(Font.PLAIN);
        boldFont = SwingParams.getFont(Font.BOLD);
        label = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        label.setOpaque(true);
      }
      public Component getTableCellRendererComponent(
            JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row,
            int column) {
        // The first column, the atomic name, is bold and left-aligned, while type and version are
        // plain and centred.
        label.setHorizontalAlignment(column == 0 ? SwingConstants.LEFT : SwingConstants.CENTER);
        label.setFont(column == 0 ? boldFont : plainFont);
        label.setText((String)value);
        // Fixed colours are used instead of the table's own selection colours.
        label.setForeground(isSelected ? Color.white : Color.black);
        label.setBackground(isSelected ? Color.blue : Color.white);
	return label;
      }
    });

    JScrollPane scrollPane = new JScrollPane(table);
    table.setPreferredScrollableViewportSize(new Dimension(320, 200));
    add(scrollPane);

  }

  // implementations

  public void modelChanged() {
    resourceModel.setResources(getModel());
    setActionsEnabled(false);
  }

}
