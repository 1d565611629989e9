/*
 * Shows a dialog in which the user edits a Rendition through a ColorPickerPanel, with OK and
 * Cancel buttons under it. The caller passes the starting rendition, calls showFont, which returns
 * true only after OK, and then reads getRendition.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.util.ColorPickerPanel;
import com.zalberio.graphics.Rendition;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

class FontDialog extends JDialog
{
  private static final ResourceBundle resources =
		java.util.ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
  private Rendition rendition = null;
  private boolean cancelled = false;
  private boolean sized = false;
  private String title = "";
  private ColorPickerPanel renditionPanel = null;

  public FontDialog( Dialog parent, String title, boolean modal, Rendition rendition )
  {
    super( parent, (title != null)? title : resources.getString("font_title"), modal );
    this.rendition = rendition;
    buildLayout();
    if ( parent != null )
    {
      setLocation( parent.getLocation() );
    }
  }
  public boolean showFont()
  {
    // The reset means Cancel or closing the window reports false; for a modal dialog show blocks
    // until a button hides it.
    cancelled = true;
    pack();
    this.show();
    return !cancelled;
  }
  public Rendition getRendition()
  {
    // Returns whatever the panel holds now, even after Cancel, so callers check showFont's result
    // before using it.
    return ( renditionPanel.getCurrentRendition() );
  }
  private void buildLayout()
  {
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    Container buttonsPanel = new JPanel();
    Insets insets = new Insets(5,5,5,5);
    // The panel is built from the rendition field, which the constructor sets before it calls
    // buildLayout.
    renditionPanel = new ColorPickerPanel(rendition);
    GridBagConstraints bpOKBag     = new GridBagConstraints();
    bpOKBag.gridx = 0; bpOKBag.gridy = 0; 
    bpOKBag.gridwidth = 1; bpOKBag.gridheight = 1;
    bpOKBag.anchor = GridBagConstraints.WEST;
    bpOKBag.fill = GridBagConstraints.BOTH;
    bpOKBag.insets = insets;
    GridBagConstraints bpCancelBag = new GridBagConstraints();
    bpCancelBag.gridx = 1; bpCancelBag.gridy = 0;
    bpCancelBag.gridwidth = 1; bpCancelBag.gridheight = 1;
    bpCancelBag.anchor = GridBagConstraints.WEST;
    bpCancelBag.fill = GridBagConstraints.BOTH;
    bpCancelBag.insets = insets;
    okButton.setText(resources.getString("common_ok"));
    okButton.addActionListener(
      new ActionListener()
	{ public void actionPerformed( ActionEvent e )
	  { cancelled = false;
	    setVisible(false);
	  }
	}
    );
    cancelButton.setText(resources.getString("common_cancel"));
    cancelButton.addActionListener( 
      new ActionListener()
	{ public void actionPerformed( ActionEvent e )
	  { cancelled = true;
	    setVisible(false);
	  }
	}
    );
    buttonsPanel.setLayout(new GridBagLayout());
    buttonsPanel.add(okButton, bpOKBag);
    buttonsPanel.add(cancelButton, bpCancelBag);
    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().add( "Center", renditionPanel );
    getContentPane().add( "South", buttonsPanel );
  } 

}
