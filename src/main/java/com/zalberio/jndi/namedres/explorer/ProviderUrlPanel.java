/*
 * Swing panel where the user enters a repository URL and, on Set or Enter, builds a JNDI initial
 * context from it through NamedResourceContextFactory.createInitialContext. The resulting context
 * is kept in a field and announced to registered listeners as an INIT_CTX_PROP property change,
 * with the context as the event's new value. A NamingException instead gives a null context.
 * setProviderURL fills the field and drives the same path from code, while a null URL only
 * pre-fills the scheme prefix.
 */
package com.zalberio.jndi.namedres.explorer;

import com.zalberio.jndi.namedres.NamedResourceContextFactory;
import com.zalberio.util.VMInfo;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ProviderUrlPanel extends JPanel {
  private static final ResourceBundle strings = ResourceBundle.getBundle("com.zalberio.jndi.namedres.NamedResourceStrings");
  /**
   * Property name of the events fired after each Set; old and new values are Context objects or
   * null.
   */
  public static final String INIT_CTX_PROP = "init_ctx";
  private static final String factoryName = NamedResourceContextFactory.class.getName();
  private static final String urlPrefix = "http://";
  private static final String invalidUrlTitle = strings.getString("explorer.title.invalid_url");
  private JTextField urlField = new JTextField(35);
  private JButton setButton = new JButton(strings.getString("explorer.set"));
  /**
   * Null until a Set succeeds, and reset to null after any failed Set, so getContext reports null
   * whenever the typed URL did not produce a context.
   */
  private Context context;
  private PropertyChangeSupport changeSupport;
  private Container owner;

  protected ProviderUrlPanel(Container owner) {
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), strings.getString("explorer.named_resources_repository")));
    this.owner = owner;
    changeSupport = new PropertyChangeSupport(this);
    add(new JLabel(strings.getString("explorer.url")));
    add(urlField);
    add(setButton);

    // Inside an applet the URL cannot be typed, so only a URL passed to setProviderURL can reach
    // the factory.
    if( VMInfo.isInsideApplet() ) {
      urlField.setEditable(false);
    }

    setButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setButton.setEnabled(false); // disabled while the context is being created
        Context oldContext = context;
        try {
          // The wait cursor goes on the owner container, not this panel, so it covers the whole
          // chooser while the factory runs.
          owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          context = NamedResourceContextFactory.createInitialContext(urlField.getText());
        }
        catch( NamingException ex ) {
          ex.printStackTrace();
          JOptionPane.showMessageDialog(null, ex.getMessage(), invalidUrlTitle, JOptionPane.ERROR_MESSAGE);
          // Clearing the context makes getContext return null, which
          // ResourceChooserPanel.validateInput reports as an invalid repository.
          context = null;
        }
        finally {
          // Nothing is fired when both old and new contexts are null. For example, two failed Sets
          // in a row stay silent, while a success after a failure fires null to the new context.
          if( oldContext != null || context != null ) {
            changeSupport.firePropertyChange(INIT_CTX_PROP, oldContext, context);
          }
          setButton.setEnabled(true);
          owner.setCursor(Cursor.getDefaultCursor());
        }
      }
    });

    urlField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Enter in the field reuses the button's handler, so disabling, the cursor and the event
        // come from one place.
        setButton.doClick();
      }
    });
  }

  /**
   * doClick runs the Set handler synchronously, so listeners must be added before calling this to
   * receive the resulting context. ResourceChooserPanel adds the context panel first for this
   * reason.
   */
  public void setProviderURL(String url) {
    if( url != null ) {
      urlField.setText(url);
      setButton.doClick();
    }
    else {
      // A null URL leaves the current context as it is and fires nothing.
      urlField.setText(urlPrefix);
    }
  }

  // add and remove PropertyChangeListeners

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    changeSupport.removePropertyChangeListener(listener);
  }

  // properties and accessors

  protected Context getContext() {
    return context;
  }
}
