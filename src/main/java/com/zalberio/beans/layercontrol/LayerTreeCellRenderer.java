/*
 * Draws each row of the layer tree with one shared panel holding a label and three checkboxes, in
 * the order visible, selectable and auto-label, reset on every call to match the node's layer or
 * theme state. The constructor lays the panel out once to capture the checkbox rectangles. Each
 * render hands those rectangles to the node so LayerControlDispatcher can hit-test clicks in cell
 * coordinates. Layer rows use a 220-pixel bold label; theme and label-theme rows use a 200-pixel
 * plain label, which shifts their checkbox 20 pixels left.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.tools.IconLoader;
import com.zalberio.mapj.Layer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <p>Title: LayerTreeCellRenderer </p>
 * <p>Description: Tree Cell Renderer for JTree usage in the Layer Control Class</p>
 */
class LayerTreeCellRenderer extends DefaultTreeCellRenderer
{
	protected static final Font boldFont =
		new Font(Font.SANS_SERIF, Font.BOLD, 12);
	protected static final Font plainFont =
		new Font(Font.SANS_SERIF, Font.PLAIN, 12);

	private static final Insets noInsets = new Insets(0, 0, 0, 0);
	private static final int baseWidth = 220;
	/**
	 * Theme rows narrow the label by this amount, and otherVisibleBounds moves the layer checkbox
	 * rectangle by the same amount so it still lines up. With FlowLayout's 4-pixel gap, a
	 * 220-pixel label puts the visible box at x=228 on layer rows and at 208 on theme rows.
	 */
	private static final int widthOffset = -20;

	private JPanel panel = new JPanel();
	private JLabel label = new JLabel();
	private JCheckBox visibleBox = new JCheckBox();
  private JCheckBox autoLabelBox = new JCheckBox();
  private JCheckBox selectableBox = new JCheckBox();

	private Icon layerIcon = null;
	private Icon themeIcon = null;
  private Icon labelThemeIcon = null;

	private Rectangle layerVisibleBounds;
  private Rectangle selectableBounds;
  private Rectangle autoLabelBounds;
	private Rectangle otherVisibleBounds;
  
	/**
	 * Constructor for JTree node renderer for the LayerContol class
	 */
	public LayerTreeCellRenderer()
	{
		themeIcon = IconLoader.create("/images/featuretheme.gif", this.getClass());
		labelThemeIcon = IconLoader.create("/images/labeltheme.gif", this.getClass());

		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 5));
		label.setPreferredSize(getDefaultPreferredSize());
		panel.add(label);
		configureCheckBox(visibleBox);
    configureCheckBox(selectableBox);
    configureCheckBox(autoLabelBox);

		// Lay out the panel once so the checkbox bounds can be captured
		JFrame frame = new JFrame();
		frame.setContentPane(panel);
		// Packing gives every child its real size and position; before layout, getBounds returns
		// empty rectangles and no click would hit a checkbox.
		frame.pack();

		layerVisibleBounds = visibleBox.getBounds();
    selectableBounds = selectableBox.getBounds();
    autoLabelBounds = autoLabelBox.getBounds();
		otherVisibleBounds = new Rectangle(
			layerVisibleBounds.x + widthOffset,
			layerVisibleBounds.y,
			layerVisibleBounds.width,
			layerVisibleBounds.height);
	}
	
	private void configureCheckBox(JCheckBox checkBox)
	{
		checkBox.setMargin(noInsets);
		checkBox.setContentAreaFilled(false);
		panel.add(checkBox);
	}
	
	/**
	 * Overrides the DefaultTreeCellRenderer method to return the Component
	 * required to render the representation of the LayerContolNode inside the
	 * JTreeObject
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                 boolean isSelected, boolean expanded,
                                                 boolean leaf, int row, boolean hasFocus ) {

      // Every value must be a LayerControlNode or this cast throws; the final else only handles
      // nodes that are none of the three kinds.
      LayerControlNode treeNode = (LayerControlNode) value;
      boolean isLayer = false;
    	
			if (treeNode instanceof LayerNode)
			{
				isLayer = true;
				LayerNode layerNode = (LayerNode) value;
				Layer layer = layerNode.getLayer();
				visibleBox.setSelected(layer.isVisible());
				this.autoLabelBox.setSelected(layer.isAutoLabel());
        selectableBox.setSelected(layer.isSelectable());
        layerNode.setSelectableBounds(selectableBounds);
				layerNode.setAutoLabelBounds(autoLabelBounds);
				label.setIcon(layerIcon);
				label.setPreferredSize(getDefaultPreferredSize());
			}
			else if (value instanceof ThemeNode)
			{
				visibleBox.setSelected(
					((ThemeNode) value).getTheme().isEnabled());
				this.autoLabelBox.setSelected(false);
        selectableBox.setSelected(false);
				label.setIcon(themeIcon);
				label.setPreferredSize(createPreferredSize(widthOffset));
			}
      else if (value instanceof LabelThemeNode)
      {
        visibleBox.setSelected(
          ((LabelThemeNode) value).getLabelTheme().isEnabled());
        this.autoLabelBox.setSelected(false);
        selectableBox.setSelected(false);
        label.setIcon(labelThemeIcon);
        label.setPreferredSize(createPreferredSize(widthOffset));
      }
			else
			{
				return super.getTreeCellRendererComponent(
					tree, value, isSelected, expanded, leaf, row, hasFocus);
			}

			// The node keeps only the first rectangle it is given, so later renders do not move
			// its hit area.
			treeNode.setVisibleBounds(
				isLayer ? layerVisibleBounds : otherVisibleBounds);
			// Only layer rows enable the extra boxes, matching the dispatcher, which hit-tests
			// auto-label and selectable clicks only on LayerNode.
			this.autoLabelBox.setEnabled(isLayer);
      selectableBox.setEnabled(isLayer);
			label.setText(treeNode.getName());
			label.setFont(isLayer ? boldFont : plainFont);
			if( isSelected )
			{
				panel.setForeground(textSelectionColor);
				panel.setBackground(backgroundSelectionColor);
			}
			else
			{
				panel.setForeground(textNonSelectionColor);
				panel.setBackground(backgroundNonSelectionColor);
			}

			return panel;
		}

		/**
		 * The height comes from a one-character JLabel in the default font, and the width is
		 * fixed, so offset 0 gives 220 and -20 gives 200.
		 */
		private Dimension createPreferredSize(int offset)
		{
			Dimension size = (new JLabel("X")).getPreferredSize();
			size.width = baseWidth + offset;
			return size;
		}
		private Dimension getDefaultPreferredSize()
		{
			return createPreferredSize(0);
		}

	protected Dimension getPanelSize()
	{
		return panel.getPreferredSize();
	}
}
