package com.zalberio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * Reads one token ahead: tokType and strValue or numValue describe the next token, while getstring
 * and getnum return the one just consumed.
 */
public class Tokenizer
{
	//
	//  Public constants.
	//
	public static final int TOK_EOF          =  0;
	public static final int TOK_NUMBER       =  1;
	public static final int TOK_STRING       =  2;
	public static final int TOK_KEYWORD      =  3;
	public static final int TOK_LEFTPAREN    = 10;
	public static final int TOK_RIGHTPAREN   = 11;
	public static final int TOK_EQUALS       = 12;
	public static final int TOK_COMMA        = 13;
	public static final int TOK_PERIOD       = 14;
	public static final int TOK_COLON        = 15;
	public static final int TOK_SEMICOLON    = 16;
	public static final int TOK_LEFTBRACKET  = 17;
	public static final int TOK_RIGHTBRACKET = 18;

	StreamTokenizer st;

	int    tokType;
	String lastString;
	String strValue;
	double lastNumber;
	double numValue;

	public Tokenizer(InputStream in) throws IOException, Exception
	{
		this(new BufferedReader(new InputStreamReader(in)));
	}

	public Tokenizer(String in) throws IOException, Exception
	{
		this(new StringReader(in));
	}

	public Tokenizer(Reader in) throws IOException, Exception
	{
		st = new StreamTokenizer(in);
		configureSyntax();
		// Reading the first token here lets looktok answer before any match call.
		gettok();
	}

	private void configureSyntax()
	{
		st.resetSyntax();

		//
		// Consider all alphabetic ANSI characters to be words.
		st.wordChars('a', 'z');
		st.wordChars('A', 'Z');

		//
		// Word chars [0xa0, 0xff].
		st.wordChars(0xa0, 0xff);

		//
		// Include fonts with odd names.
		//
		st.wordChars('_', '_');

		//
		// Include escape codes (eg. "#WHERE = %{expr}").
		//
		st.wordChars('#', '#');
		st.wordChars('~', '~');

		//
		// Match quoted strings.
		st.quoteChar('"');
		st.quoteChar('\'');

		//
		// This makes it easy to exclude headers deliminted by '!'.
		st.commentChar('!');
		
		//
		// White space is all control characters and space (zero through 32).
		st.whitespaceChars(0, ' ');

		//
		// Parse numbers.
		// It will cause "st.nextToken()" to return one of two tokens when a
		// number appears:  "-2" if an ordinary number, "-3" if a word.  If the
		// string being parsed is an "E" string (ie. the next word starts with
		// "E", then the exponent is reassmbled in gettok().
		//
		st.parseNumbers();

		//
		// Match comments.
		//
		st.slashStarComments(true);
		st.slashSlashComments(true);
	}

	private void configureRaw()
	{
		st.resetSyntax();

		//
		// Consider everything from space upward a word char.
		//
		st.wordChars(' ', 255);

		//
		// White space is all control characters (zero through 31).
		st.whitespaceChars(0, 31);

		//
		// Don't match comments.
		st.slashStarComments(false);
		st.slashSlashComments(false);
	}


	public void gettok() throws IOException, Exception
	{
		// strValue is only set by string and keyword tokens, so after a number or punctuation
		// token getstring returns the last string or keyword seen.
		lastString = strValue;
		lastNumber = numValue;
		int token  = st.nextToken();

		switch (token)
		{
			case StreamTokenizer.TT_EOF:
				tokType = TOK_EOF;
				break;
			case StreamTokenizer.TT_NUMBER:
				tokType = TOK_NUMBER;
				numValue = st.nval;

				//
				// I have to muck around with the number tokenizer to get
				// E-notation in numberical values.  The tokenizer translates
				// "1.2345E-200" as two tokens, "1.2345" and "E-200".  I need
				// to reassemble the double, so I look at the next token, and
				// see if it is the first part of the E-notation, then use the
				// appropriate JDK conversion functions to reassmble it.
				//
				st.ordinaryChars(0, 32);

				// Making white space ordinary lets this token show whether the exponent word is
				// joined to the number, so "1.5 E3" is not merged.
				token = st.nextToken();
				st.whitespaceChars(0, 32);
				if ((st.ttype == StreamTokenizer.TT_WORD) &&
					(Character.toUpperCase(st.sval.charAt(0)) == 'E'))
				{
					try
					{
						// The word keeps its sign because parseNumbers gives '-' digit status, so
						// "E-200" parses as -200.
						int exp = Integer.parseInt(st.sval.substring(1));
						numValue *= Math.pow(10.0, (double)exp);
						// Breaking here consumes the exponent word, so 1.2345 followed by E-200
						// yields 1.2345E-200 as one number.
						break;
					}
					catch (NumberFormatException e)
					{
						// Oops, guess this wasn't E-notation, it must be some
						// other expression, pushing it back so I get it
						// next time.
						st.pushBack();
						break;
					}
				}
				else if ((token >= 0) && (token <= 32))
				{
					// A white-space character after the number is dropped instead of pushed back.
					break;
				}

				// Any other following token is pushed back so the next gettok reads it.
				st.pushBack();
				break;
			case StreamTokenizer.TT_WORD:
				tokType  = TOK_KEYWORD;
				strValue = st.sval;
				break;
			case '"':
			case '\'':
				tokType  = TOK_STRING;
				// StreamTokenizer strips the quotes and handles backslash escapes, the form
				// StringEscaper writes.
				strValue = st.sval;
				break;
			case '(':
				tokType  = TOK_LEFTPAREN;
				break;
			case ')':
				tokType  = TOK_RIGHTPAREN;
				break;
			case '[':
				tokType = TOK_LEFTBRACKET;
				break;
			case ']':
				tokType = TOK_RIGHTBRACKET;
				break;
			case '=':
				tokType  = TOK_EQUALS;
				break;
			case ',':
				tokType  = TOK_COMMA;
				break;
			case '.':
				tokType  = TOK_PERIOD;
				break;
			case ':':
				tokType  = TOK_COLON;
				break;
			case ';':
				tokType  = TOK_SEMICOLON;
				break;
			// Any other single character, such as '+' or '*', is rejected with the line number.
			default:
				//
				// This isn't a valid token.
				//
				throw new Exception("Syntax error on line " + linenum());
		}
	}

	public double getnum()
	{
		return lastNumber;
	}

	public String getstring()
	{
		return lastString;
	}

	public int linenum()
	{
		return st.lineno();
	}

	public int looktok()
	{
		return tokType;
	}

	public boolean looktok(int tvalue)
	{
		return (tokType==tvalue);
	}

	public boolean looktok(String name)
	{
		return ((tokType==TOK_KEYWORD) && strValue.equalsIgnoreCase(name));
	}

	public void matchtok(int toknum) throws IOException, Exception
	{
		if (tokType !=toknum) throw new Exception("Syntax error on line " +
												  linenum());
		gettok();
	}

	public void matchtok(String name) throws IOException, Exception
	{
		if ((tokType==TOK_KEYWORD) && strValue.equalsIgnoreCase(name))
			gettok();
		else throw new Exception("Expected <" + name + "> on line " + linenum());
	}

	public double matchnum() throws IOException, Exception
	{
		if (tokType != TOK_NUMBER)
		{
			throw new Exception("Syntax error on line " + linenum() + " - " +
								"expected number");
		}

		gettok();
		return lastNumber;
	}

	public String matchstring() throws IOException, Exception
	{
		if ((tokType != TOK_STRING) && (tokType != TOK_KEYWORD))
		{
			throw new Exception("Syntax error on line " + linenum() + " - " + "expected string");
		}

		gettok();
		return lastString;
	}

	public String readLine() throws IOException, Exception
	{
		configureRaw();
		// Raw mode makes every character from space upward part of one word, so this returns the
		// text up to the next control character; blank lines are skipped as white space, and at
		// end of input sval is null.
		st.nextToken();
		// Only the syntax is restored; tokType and strValue still describe the token read before
		// readLine.
		configureSyntax();
		return st.sval;
	}
}
