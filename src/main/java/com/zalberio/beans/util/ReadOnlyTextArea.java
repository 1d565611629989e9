package com.zalberio.beans.util;

import com.zalberio.util.ParamList;
import com.zalberio.util.SwingParams;

import javax.swing.JTextArea;
import javax.swing.LookAndFeel;
import javax.swing.border.EmptyBorder;

/**
 * A customized <CODE>JTextArea</CODE> that is read-only, has no highlighter and uses the label border.
 *
 * <P>It can be initialized from a <CODE>ParamList</CODE> generated with the <CODE>getParamList()</CODE>
 * method.</P>
 */
public class ReadOnlyTextArea extends JTextArea
{
   /**
    * The <CODE>ParamList</CODE> key for text.
    * A <CODE>String</CODE>.
    */
   private static final String TEXT_KEY = "text";
   /**
    * The <CODE>ParamList</CODE> key for font.
    * A <CODE>ParamList</CODE> (see <CODE>com.zalberio.util.SwingParams</CODE>).
    * @see com.zalberio.util.SwingParams
    */
   private static final String FONT_KEY = "font";
   /**
    * The <CODE>ParamList</CODE> key for insets.
    * A <CODE>ParamList</CODE> (see <CODE>com.zalberio.util.SwingParams</CODE>).
    * @see com.zalberio.util.SwingParams
    */
   private static final String INSETS_KEY = "insets";


   /**
    * Creates a new <CODE>ReadOnlyTextArea</CODE>.
    *
    * <P>The text will be set to the <CODE>""</CODE>.</P>
    */
   public ReadOnlyTextArea()
   {
      super();
   }


   /**
    * Creates a new <CODE>ReadOnlyTextArea</CODE> using the specified text.
    *
    *
    * @param text the desired text
    */
   public ReadOnlyTextArea(String text)
   {
      super(text);
   }


   /**
    * Creates a new <CODE>ReadOnlyTextArea</CODE> using the specified <CODE>ParamList</CODE>
    * (perhaps returned by <CODE>getParamList</CODE>.)
    *
    *
    * @param p <CODE>ParamList</CODE> used to construct this <CODE>ReadOnlyTextArea</CODE>
    *
    * @throws Exception if the parameter list could not be parsed
    *
    * @see #getParamList
    */
   public ReadOnlyTextArea(ParamList p) throws Exception
   {
      // The text comes first through the String constructor; the font and insets entries must also
      // be present for the calls below.
      this(p.getString(TEXT_KEY));
      setFont(SwingParams.createFont(p.getParamList(FONT_KEY)));
      // The saved insets are restored as an empty border, which replaces the label border
      // installed by updateUI.
      setBorder(new EmptyBorder(SwingParams.createInsets(p.getParamList(INSETS_KEY))));
   }


   /**
    * Returns a parameter list that could be used to construct a similar <CODE>ReadOnlyTextArea</CODE>.
    *
    *
    * @return this <CODE>ReadOnlyTextArea</CODE>'s <CODE>ParamList</CODE>
    */
   public ParamList getParamList()
   {
      ParamList p = new ParamList();
      p.put(TEXT_KEY, getText());
      p.put(FONT_KEY, SwingParams.getParamList(getFont()));
      // getInsets includes the border's insets, so a round trip through the ParamList constructor
      // keeps the same spacing.
      p.put(INSETS_KEY, SwingParams.getParamList(getInsets()));
      return p;
   }


   /**
    * Overridden to reapply the word wrap style, the read-only state and the label border.
    */
   public void updateUI()
   {
      // Settings are reapplied after each look-and-feel change, because super.updateUI could reset
      // them.
      super.updateUI();
      setWrapStyleWord(true);
      // With no highlighter, text selection is never shown.
      setHighlighter(null);
      setEditable(false);
      LookAndFeel.installBorder(this, "Label.border");
   }
}
