/*
 * A Swing text document that accepts an edit only if the whole resulting text still parses as an
 * int, and optionally only if that int is not negative; rejected edits beep unless silent is set.
 * Each insertion builds the would-be text from the part before the offset, the new string and the
 * rest, then parses it with Integer. Any exception in that check rejects the insert, including
 * overflow past the int range or a null string. For example, inserting "7" at offset 1 into "12"
 * tests "172" and is accepted.
 */
package com.zalberio.beans.util;

import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
  private static final ResourceBundle messages = ResourceBundle.getBundle("com.zalberio.beans.util.BeansUtilStrings");
	private boolean allowNegative;
	private boolean allowBlank;
	private boolean silent; // if false, produces a beep upon document rejection


	public IntegerDocument() {
		this(false);
	}

	public IntegerDocument(boolean allowNegative) {
		this(allowNegative, false);
	}

	public IntegerDocument(boolean allowNegative, boolean allowBlank) {
		this(allowNegative, allowBlank, false);
	}

	public IntegerDocument(boolean allowNegative, boolean allowBlank, boolean silent) {
    super();
		this.allowNegative=allowNegative;
		this.allowBlank=allowBlank;
		this.silent=silent;
  }



	public void insertString(int offset, String s, AttributeSet attributeSet)
		throws BadLocationException {
		// allow it blank and leave it at that.
		if (allowBlank && s!=null && s.length()<1) {return;}

		try {
			// a lone minus sign in an empty document is let through when negatives are allowed
			if(s.equals(messages.getString("minus_sign")) && allowNegative && offset==0 && getLength()==0) {
			}
			else if (new Integer(new String(new StringBuffer()
				.append(super.getText(0, offset)).append(s)
				.append(super.getText(offset, getLength()-offset)))).intValue() < 0 && !allowNegative) {
				// Thrown only to reach the shared rejection path below.
				throw new NumberFormatException();
			}
		} catch (Exception x) {
			if(!silent) {
				Toolkit.getDefaultToolkit().beep();
			}
			return;
    }
		super.insertString(offset, s, attributeSet);
	}



	public void setAllowNegative(boolean allowNegative) {
    this.allowNegative = allowNegative;
	}

	public void setAllowBlank(boolean allowBlank) {
    this.allowBlank = allowBlank;
	}

	public void setSilent(boolean silent) {
    this.silent = silent;
	}

}
