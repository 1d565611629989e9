/*
 * Shows a dialog for editing a text expression made of column names, with a popup that inserts
 * columns and a button that checks the column names used. The caller passes the known columns and
 * an optional starting expression, calls showExpression, which returns true only after OK, and
 * then reads getExpression. Checking splits the text with ExpressionTokens and compares each token
 * of the column type against the given list. Picking from the popup inserts the column at the
 * caret, adding a space-join in front when text already precedes it.
 */
package com.zalberio.beans.layercontrol;

import com.zalberio.beans.util.ListPopup;
import com.zalberio.xmlprot.labelxml.ExpressionTokens;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ExpressionDialog extends JDialog
{
  private static final ResourceBundle resources =
		java.util.ResourceBundle.getBundle("com.zalberio.beans.layercontrol.LayerControlResources");
  private boolean cancelled = false;
  private boolean closed = false;
  private String lastText = "";
  private JTextArea expressionArea = null;
  private Vector columns = null;
  /**
   * Compares the text against each list entry in turn, by exact and case-sensitive equality.
   */
  private boolean containsColumn(String text)
  {
    for (Iterator t = columns.iterator(); t.hasNext(); )
    {
      if (text.equals((String) t.next()))
        return true;
    }
    return false;
  }
  /**
   * Shows the syntax-error message for the first column token not in the list and stops there; if
   * none is found, it shows the valid message. Both messages use the warning icon. For example,
   * with columns NAME and CITY, a column token ZIP gives the syntax-error text, two spaces, ZIP,
   * one space, then the invalid-column text.
   */
  private void verifySyntax()
  {
    boolean valid = true;
    String title =resources.getString("expression_syntax_title");;
    ExpressionTokens et = new ExpressionTokens(expressionArea.getText());
    while(et.hasNext())
    {
      String s = et.next();
      Integer tokenType = et.getTokenType();
      if (tokenType.equals(ExpressionTokens.TOKEN_TYPE_COLUMN))
        if(!containsColumn(s))
        {
          valid = false;
          String error = resources.getString("expression_syntax_error");;
          error += "  " + s;
          String invalidColumn = resources.getString("expression_invalid_column");;
          error += " " + invalidColumn;
          JOptionPane.showMessageDialog(this, error, title, JOptionPane.WARNING_MESSAGE);
          break;
        }
    }
    if(valid)
      JOptionPane.showMessageDialog(this, resources.getString("expression_syntax_valid"), title, JOptionPane.WARNING_MESSAGE);
  }

  /**
   * The columns vector is used for checking, for the popup list and for the default text.
   */
  public ExpressionDialog(Dialog parent, String title, boolean modal, String expression, Vector columns)
  {
    super(parent, (title != null)? title : resources.getString("expression_title") ,modal);
    this.columns = columns;
	  buildLayout(expression);
    if ( parent != null )
    {
      setLocation( parent.getLocation() );
    }
  }
  public boolean showExpression()
  {
    // The reset means only OK reports true; closing the window keeps cancelled true. For a modal
    // dialog show blocks until a button hides it.
    cancelled = true;
  	pack();
    // This fixed 300 by 250 size replaces the size pack just chose.
    setSize(300,250);
  	setResizable(false);
  	this.show();
  	return !cancelled;
  }
  private void buildLayout(String expression)
  {
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton verifyButton = new JButton();
    Container buttonsPanel = new JPanel();
    Insets insets = new Insets(5,5,5,5);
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
    verifyButton.setText(resources.getString("expression_verify"));
    verifyButton.addActionListener(
      new ActionListener()
      { public void actionPerformed( ActionEvent e )
        { verifySyntax();
        }
      }
    );
    buttonsPanel.setLayout(new GridBagLayout());
    GridBagConstraints bagConstraints = new GridBagConstraints();
    bagConstraints.gridx = 0; bagConstraints.gridy = 0;
    bagConstraints.gridwidth = 1; bagConstraints.gridheight = 1;
    bagConstraints.anchor = GridBagConstraints.WEST;
    bagConstraints.fill = GridBagConstraints.BOTH;
    bagConstraints.insets = insets;
    buttonsPanel.add(okButton, bagConstraints);
    bagConstraints.gridx = 1;
    buttonsPanel.add(cancelButton, bagConstraints);
    bagConstraints.gridx = 2;
    buttonsPanel.add(verifyButton, bagConstraints);

    String directions = resources.getString("expression_directions");;
    JLabel directionsLabel = new JLabel(directions);
    Container topPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
    topPanel.add(directionsLabel);
    
    expressionArea = new JTextArea();
    // With no expression the first column becomes the text, so columns must then hold at least one
    // entry or elementAt throws.
    if ( expression != null )
      expressionArea.setText(expression);
    else // the default is the first column
     expressionArea.setText( (String) columns.elementAt( 0 ));
    expressionArea.setLineWrap(true);
    expressionArea.setWrapStyleWord(true);
    // Declared final so the anonymous listeners below can reach the popup and the button.
    final ListPopup columnMenu = new ListPopup(columns);
    final JButton columnButton = new JButton("columns");
    columnButton.addMouseListener(
      new MouseAdapter()
      {
        public void mousePressed(MouseEvent e)
        {
          // Opens the column list at the point where the mouse was pressed on the button.
          columnMenu.show( columnButton, e.getX(), e.getY() );
        }
      } );               
    columnMenu.addPopupMenuListener(
      new PopupMenuListener()
      {
        JButton button=columnButton;
        public void popupMenuCanceled(PopupMenuEvent e){}
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
          // The button is disabled while the list is open and enabled again once the list closes.
          button.setEnabled(false);
        }
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
          ListPopup lpm = (ListPopup)e.getSource();
          String selectedColumn = lpm.getSelectedColumn();
          // A separator goes before the column when the text is not empty, does not end in a plus
          // or a space, and the caret is not at the start. For example, text NAME with the caret
          // at the end and CITY picked becomes NAME+ " " +CITY. Otherwise the bare column name
          // goes in at the caret. Only the end of the whole text is checked, not the character
          // just before the caret.
          if ( !expressionArea.getText().equals("") &&
               !expressionArea.getText().endsWith("+") &&
               !expressionArea.getText().endsWith(" ") &&
               expressionArea.getCaretPosition()!=0 )
             expressionArea.insert("+ \" \" +"+selectedColumn,expressionArea.getCaretPosition());
          else
            expressionArea.insert(selectedColumn,expressionArea.getCaretPosition());
          button.setEnabled(true);
        }
      } );
    Container topRightCornerPanel = new JPanel( new GridBagLayout());
    bagConstraints = new GridBagConstraints();
    // The scroll pane spans three columns and four rows, and its weights give it all extra space;
    // the column button sits below it in row five with no weight.
    bagConstraints.gridwidth = 3; bagConstraints.gridheight = 4;
    bagConstraints.weightx = 1; bagConstraints.weighty = 1;
    bagConstraints.anchor = GridBagConstraints.WEST;
    bagConstraints.fill = GridBagConstraints.BOTH;
    bagConstraints.insets = insets;
    JScrollPane scroller = new JScrollPane(expressionArea);
    topRightCornerPanel.add(scroller, bagConstraints);
    topRightCornerPanel.add(Box.createHorizontalStrut(10));
    bagConstraints.gridy = 5;
    bagConstraints.gridwidth = 1; bagConstraints.gridheight = 1;
    bagConstraints.weightx = 0; bagConstraints.weighty = 0;
    topRightCornerPanel.add(columnButton, bagConstraints);

    getContentPane().setLayout(new BorderLayout(0, 0));
    getContentPane().add( "North", topPanel );
    getContentPane().add( "Center", topRightCornerPanel );
    getContentPane().add( "South", buttonsPanel );
  }
  public String getExpression()
  {
    return expressionArea.getText();
  }

}
