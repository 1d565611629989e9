package com.zalberio.xmlprot.labelxml;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 *         Utility to handle the tokens within a label expression, which
 *         can be a combination of column names and quoted text strings.
 *         Valid tokens are:
 *         <ul>
 *         <li><code>COLUMN</code></li>
 *         <li><code>STRING</code></li>
 *         <li><code>EOL</code></li>
 *         <li><code>TAB</code></li>
 *         </ul>
 */
public class ExpressionTokens {

    /** Constructor: creates with list of tokens. */
    public ExpressionTokens(LinkedList tokens) {
        // The list must alternate a String value and its Integer type. The counters are
        // tallied here from the type entries.
        this.tokens = tokens;
        Iterator i = tokens.iterator();
        while (i.hasNext()) {
            i.next();
            Object type = i.next();
            if (TOKEN_TYPE_COLUMN.equals(type)) columnCount++;
            else if (TOKEN_TYPE_TEXT.equals(type)) textCount++;
            else if (TOKEN_TYPE_EOL.equals(type)) eolCount++;
            else if (TOKEN_TYPE_TAB.equals(type)) tabCount++;
        }
    }

    /** Constructor: creates with expression. */
    public ExpressionTokens(String expression) {

        // Initialize the list of tokens
        tokens = new LinkedList();

        // Tokenize the expression
        StreamTokenizer st = new StreamTokenizer(new StringReader(expression));

        // Initalize the label expression tokenizer
        st.wordChars(33, 255); // Make char ranges 33-255 words
        // wordChars runs first, and these two calls then override '"' and '+', which fall inside
        // 33-255. As a result quotes start strings and '+' separates tokens.
        st.quoteChar(QUOTE_CHAR);
        st.ordinaryChar(PLUS_CHAR);
        // Line breaks outside quotes count as plain whitespace.
        st.eolIsSignificant(false);

        int type = 0;
        while (type != StreamTokenizer.TT_EOF) {

            try {
                // Inside quotes the tokenizer turns the escapes \n and \t into real characters,
                // which parseString then splits out.
                type = st.nextToken();
            }
            catch (IOException e) {
            }

            switch (type) {
                // Column name
                case StreamTokenizer.TT_WORD:
                    this.addColName(st.sval);
                    break;

                // Text string: (may contain EOL or TAB)
                case QUOTE_CHAR:
                    this.parseString(st.sval);
                    break;

                // Ignore
                case PLUS_CHAR:
                case StreamTokenizer.TT_EOF:
                    break;

                // Unknown token type
                default:
                    // Number tokens also land here, since number parsing stays on by default and
                    // claims tokens starting with a digit, '.' or '-'.
                    throw new IllegalArgumentException("Unknown token type: " + type + ", " + (char)type);
            }// end switch
        }// end while
    }// end of contructor

    /** Checks a string for EOL or TAB and stores appropriately */
    public void parseString(String newWord) {
        // Returns the delimiters as tokens, so each newline or tab becomes its own EOL or TAB
        // entry. An empty string adds nothing. Example: a, newline, b gives text a, EOL, text b.
        StringTokenizer newST = new StringTokenizer(newWord, EOL_STRING + TAB_STRING, true);
        while (newST.hasMoreTokens()) {
            String eolTabToken = newST.nextToken();
            if (eolTabToken.equals(EOL_STRING)) {
                this.addEOL();
            }
            else if (eolTabToken.equals(TAB_STRING)) {
                this.addTAB();
            }
            else {
                this.addString(eolTabToken);
            }
        }
    }// end of parseString

    /** Stores column name. */
    public void addColName(String name) {
        tokens.add(name);
        tokens.add(TOKEN_TYPE_COLUMN);
        columnCount++;
    }

    /** Stores a text string. */
    public void addString(String name) {
        tokens.add(name);
        tokens.add(TOKEN_TYPE_TEXT);
        textCount++;
    }

    /** Stores an EOL character. */
    public void addEOL() {
        tokens.add(EOL_STRING);
        tokens.add(TOKEN_TYPE_EOL);
        eolCount++;
    }

    /** Stores an TAB character. */
    public void addTAB() {
        tokens.add(TAB_STRING);
        tokens.add(TOKEN_TYPE_TAB);
        tabCount++;
    }

    /** Returns number of tokens. */
    public int numTokens() {
        // Counts logical tokens, while the list holds two entries per token.
        return columnCount + textCount + eolCount + tabCount;
    }// end of numTokens

    /** Indicates if contains one column and nothing else. */
    public boolean isSingleLabelColumn() {
        if (columnCount == 1 && textCount + eolCount + tabCount == 0) return true;
        return false;
    }// end of isSingleLabelColumn

    /** Returns true if have more tokens in list. */
    public boolean hasNext() {
        // Creates the iterator on first call, so hasNext must be called before the first next.
        if (tokenIterator == null) tokenIterator = tokens.iterator();
        return tokenIterator.hasNext();
    }

    /** Returns next token in list. */
    public String next() {
        // Consumes a value and its type together.
        String name = (String)tokenIterator.next();
        tokenType = (Integer)tokenIterator.next();
        return name;
    }

    /** Returns current token type. */
    public Integer getTokenType() {
        return tokenType;
    }

    /** Returns expression of concatenated tokens. */
    public String getExpression() {
        return getExpression(tokens);
    }

    /** Returns expression of concatenated labelTokens. */
    public static String getExpression(List labelTokens) {
        // Rebuilds the expression joined by '+'. Text is quoted, and EOL and TAB are written as
        // the escapes \n and \t, which the tokenizing constructor reads back. Example: column NAME
        // then EOL gives NAME+"\n".
        StringBuffer expr = new StringBuffer();
        Iterator i = labelTokens.iterator();
        StringBuffer buf = new StringBuffer();
        String name = null;
        Integer type = null;

        while (i.hasNext()) {
            name = (String)i.next();
            type = (Integer)i.next();

            if (expr.length() != 0) {
                expr.append(PLUS_STRING);
            }

            if (type.equals(TOKEN_TYPE_COLUMN)) {
                expr.append(name);
            }
            else if (type.equals(TOKEN_TYPE_TEXT)) {
                expr.append("\"").append(name).append("\"");
            }
            else if (type.equals(TOKEN_TYPE_EOL)) {
                expr.append("\"").append("\\n").append("\"");
            }
            else if (type.equals(TOKEN_TYPE_TAB)) {
                expr.append("\"").append("\\t").append("\"");
            }
        }// end while
        return expr.toString();
    }// end of getExpression

    // *******************************************************************************************
    // **************************** Statics ******************************************************
    // *******************************************************************************************
    private static final String QUOTE_STRING = "\"";
    private static final String PLUS_STRING = "+";
    private static final int QUOTE_CHAR = '"';
    private static final int PLUS_CHAR = '+';

    // *******************************************************************************************
    // **************************** Public Statics ***********************************************
    // *******************************************************************************************
    public static final String EOL_STRING = "\n";
    public static final String TAB_STRING = "\t";
    public static final Integer TOKEN_TYPE_COLUMN = new Integer(1);
    public static final Integer TOKEN_TYPE_TEXT = new Integer(2);
    public static final Integer TOKEN_TYPE_EOL = new Integer(3);
    public static final Integer TOKEN_TYPE_TAB = new Integer(4);

    // *******************************************************************************************
    // **************************** Private Fields ***********************************************
    // *******************************************************************************************
    private int columnCount = 0;
    private int textCount = 0;
    private int eolCount = 0;
    private int tabCount = 0;
    private Integer tokenType;
    private LinkedList tokens = null;
    private Iterator tokenIterator = null;
}
