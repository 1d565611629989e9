package com.zalberio.beans.util;

import com.zalberio.util.Logger;

import java.awt.Toolkit;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that accepts decimal numbers using the default locale's separators and minus sign;
 * single characters are checked one by one, and longer inserts are cut at the first point the
 * number format stops parsing.
 */
public class DecimalDocument
  extends PlainDocument {
	private NumberFormat numberFormat;
	private boolean allowNegative;
	private boolean allowBlank;
	private char decimalSeparator;
	private char groupingSeparator;
	private char minusSign;
  private static final boolean LOG_PARSE_ERRORS=false;
  private static final boolean BEEP_ON_REJECT=true;



	public DecimalDocument() {
		this(true, false);
	}

	public DecimalDocument(boolean allowNegative) {
		this(allowNegative, false);
	}


	public DecimalDocument(boolean allowNegative, boolean allowBlank) {
    super();
		this.allowNegative=allowNegative;
		this.allowBlank=allowBlank;

		// create the number format
		numberFormat=NumberFormat.getNumberInstance();
		DecimalFormatSymbols dfs=new DecimalFormatSymbols();

		// get the default separators from the current locale
		decimalSeparator=dfs.getDecimalSeparator();
		groupingSeparator=dfs.getGroupingSeparator();
		minusSign=dfs.getMinusSign();
  }



	public void insertString(int offset, String s, AttributeSet attributeSet)
		throws BadLocationException {
		boolean acceptInput=true;

		// if allow blank and it is an empty string, allow it and leave it at that.
		if (allowBlank && s!=null && s.length()==0) {return;}

		// a single character must be a digit, grouping separator,
		// decimal separator or minus sign (if allowed)
		int endPos=getEndPosition().getOffset();

		if(s!=null && s.length()==1) {
			char c=s.charAt(0);
			if(c==minusSign) {
				// A minus sign is accepted only when negatives are allowed and it goes at offset
				// 0.
				acceptInput= allowNegative && (!allowNegative || offset==0); // only accept a minus sign at the first position
				// see if the text already has a minus sign
				if(acceptInput && super.getText(0, endPos).indexOf(minusSign) != -1) {
					acceptInput=false;
				}
			}
			else if(c==decimalSeparator) {
				// see if the text already has a decimal separator.
				if(super.getText(0, endPos).indexOf(decimalSeparator) != -1) {
					acceptInput=false;
				}
			}
			else if (!(c==groupingSeparator || Character.isDigit(c))) {
				acceptInput=false;
			}
    }

		// cut longer input off where the number format can no longer parse it
    if(s!=null && s.length()>1) {
        try {
          ParsePosition pp=new ParsePosition(0);
          numberFormat.parse(s, pp);
          int parseIndex=pp.getIndex();
          int errorIndex=pp.getErrorIndex();
          if (parseIndex != s.length() ||
							errorIndex != -1) {
            s=s.substring(0, parseIndex);
          }
          String text=super.getText(0, endPos);
          if (s.indexOf(minusSign) != -1 &&
              (!allowNegative || offset != 0 || text.indexOf(minusSign) != -1)) {
            acceptInput=false;
          }
          if (s.indexOf(decimalSeparator) != -1 && text.indexOf(decimalSeparator) != -1) {
            acceptInput=false;
          }
        }
        catch (NumberFormatException nfe) {
          Logger.log(nfe, Logger.LOG_LEVEL_INFO);
          acceptInput=false;
        }
    }

		// nothing may go in front of a minus sign
		if(offset==0 && super.getText(0, endPos).indexOf(minusSign)==0) {
			acceptInput=false;
		}

		if(acceptInput) {
			super.insertString(offset, s, attributeSet);
		} else {
      if(BEEP_ON_REJECT) {Toolkit.getDefaultToolkit().beep();}
		}
	}



	public void setAllowNegative(boolean allowNegative) {
    this.allowNegative = allowNegative;
	}

	public void setAllowBlank(boolean allowBlank) {
    this.allowBlank = allowBlank;
	}

}
