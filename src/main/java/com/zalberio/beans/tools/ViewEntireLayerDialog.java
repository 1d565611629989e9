package com.zalberio.beans.tools;

import com.zalberio.beans.util.OKCancelPanel;
import com.zalberio.beans.vmapj.VisualMapJ;
import com.zalberio.mapj.Layer;
import com.zalberio.mapj.Layers;
import com.zalberio.util.DoubleRect;
import com.zalberio.util.SwingParams;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog lists all the layers in the map
 * Confirming a selection of layers will cause the bounds of the
 * the map to be adjusted to encompass the selected layers
 */
public class ViewEntireLayerDialog extends JDialog implements
		ListSelectionListener, MouseListener {

	private static final ResourceBundle m_rb = ResourceBundle.getBundle("com.zalberio.beans.tools.MapToolsStrings");

	private static final String DIALOG_TITLE = m_rb.getString("View_Entire_Layer_dialog_title");

	private JLabel m_lblTitle = new JLabel(m_rb.getString("Select_layer_to_view"));

	private JList m_list = new JList();

	private OKCancelPanel m_buttonsPanel = new OKCancelPanel();

	private DefaultListModel m_model = null;

	private Container m_owner = null;

	VisualMapJ m_vMapJ = null;

	/**
	 * @param owner the Container which this dialog is spawned from
	 * @param modal true if the dialog is modal
	 */
	public ViewEntireLayerDialog(Container owner, boolean modal) {
		// The dialog is owned by the owner itself if it is a Frame, otherwise by its nearest
		// enclosing Frame; a null owner passes the cast.
		super(getOwnerFrame(owner), DIALOG_TITLE, modal);
		m_owner = owner;
		try {
			m_buttonsPanel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean closeme = true;
					// This compares references, not contents, so it matches only when the panel
					// fires the same "ok" string instance, such as a literal.
					if (e.getActionCommand() == "ok") {
						// A failed bounds update keeps the dialog open so the user can pick other
						// layers after the warning.
						closeme = setNewBounds();
					}
					if (closeme) {
						setVisible(false);
					}
				}
			});
		} catch (TooManyListenersException tmle) {
			tmle.printStackTrace();
		}

		/**
		 * add the list selection listener
		 */
		m_list.addListSelectionListener(this);
		m_list.addMouseListener(this);

		/**
		 * composite the dialog
		 */
		JScrollPane sp = new JScrollPane(m_list);
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(8, 8, 3, 8);
		getContentPane().add(m_lblTitle, gc);

		gc.gridy++;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(3, 8, 3, 8);
		getContentPane().add(sp, gc);

		gc.gridy++;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(m_buttonsPanel, gc);

		gc.gridy++;
		// The strut in its own row sets a minimum width of 240 pixels for the dialog.
		getContentPane().add(Box.createHorizontalStrut(240), gc);

		// Packing happens before centering so the centering step uses the dialog's final size.
		pack();

		// Resizing is disabled after layout, so the packed size stays fixed.
		SwingParams.centerComponentOnOwner(m_owner, this);
		this.setResizable(false);
	}

	/**
	 * @param owner the Container which this dialog is spawned from
	 */
	public ViewEntireLayerDialog(Container owner) {
		this(owner, true);
	}

	private static Frame getOwnerFrame(Container owner) {
		if (owner == null || owner instanceof Frame) {
			return (Frame) owner;
		}
		return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
	}

	public ViewEntireLayerDialog() {
		// Passes a null owner, which the Frame cast accepts, giving an ownerless modal dialog.
		this(null);
	}

	/**
	 * @param vmj VisualMapJ
	 */
	public void setVisualMapJ(VisualMapJ vmj) {
		// A null argument is ignored and keeps the previous map and list.
		if (vmj != null) {
			m_vMapJ = vmj;
			updateList();
		}

	}

	/**
	 * Refills the list with the names of the map's layers.
	 */
	public void updateList() {
		/**
		 * populate the model
		 */
		if (m_model == null) {
			m_model = new DefaultListModel();
		} else {
			m_model.clear();
		}

		// Requires setVisualMapJ to have been called first; with m_vMapJ still null this throws
		// NullPointerException.
		Layers layers = m_vMapJ.getMapJ().getLayers();
		for (int i = 0; i < layers.size(); i++) {
			Layer currLayer = layers.elementAt(i);
			m_model.addElement(currLayer.getName());

		}
		m_list.setModel(m_model);
		// Setting a new model clears the selection, so OK stays disabled until valueChanged sees a
		// new selection.
		m_buttonsPanel.getOKButton().setEnabled(false);
		pack();

	}

	/**
	 * @return true if the update was successful
	 */
	private boolean setNewBounds() {
		DoubleRect newBounds;
		int[] indices = m_list.getSelectedIndices();
		if (indices.length > 0) {
			newBounds = new DoubleRect();
			// The rectangle starts from an initial state that merge grows from, so the first
			// layer's bounds become the starting extent.
			newBounds.initBounds();
			Layers layers = m_vMapJ.getMapJ().getLayers();
			for (int i = 0; i < indices.length; i++) {
				newBounds.merge(LayerBounds.getBounds(layers.elementAt(indices[i])));
			}
			// A zero area, for example from a single point layer, or an infinite area is rejected
			// with a warning instead of being applied. The null check never fails here because
			// newBounds was just assigned.
			if (newBounds != null && newBounds.area() != 0.0
				&& newBounds.area() != Double.POSITIVE_INFINITY) {

				LayerBounds.setBounds(m_vMapJ, newBounds);
			} else {
				ViewEntireLayer.displayWarning(this);
				return false;
			}
		}
		return true;
	}

	public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a mouse drag are skipped; only the settled selection toggles
		// OK.
		if (e.getValueIsAdjusting()) {
			return;
		}
		boolean enableOk = !m_list.isSelectionEmpty();
		m_buttonsPanel.getOKButton().setEnabled(enableOk);
	}

	public void mouseClicked(MouseEvent e) {
		// A double-click acts like OK on the current selection, and it is not limited to the OK
		// button being enabled.
		if (e.getClickCount() == 2) {
			boolean closeme = setNewBounds();
			if (closeme)
				setVisible(false);
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
