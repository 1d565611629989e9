/*
 * Shows a small Swing dialog that sends a text string either to a printer found through the Java
 * Print Service API or to a file. print() stores the text, looks up services that accept an
 * autosensed byte array, fills the printer box and shows the frame. It must run before the Print
 * button is used, since the button handler reads the fields it sets. On Print, the shared printout
 * string is rewritten in place: for printer output, tabs become spaces and lines are indented and
 * wrapped; with the DOS option each \n then becomes \r\n; finally the bytes are written to the
 * file or printed. Label texts come from a resource bundle and are reloaded when preferences
 * change.
 */
package edu.teltevex.CAST.GeoSurf.Framework;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class is used to manage the printing.
 */
public class PrintSystem extends JPanel implements
      PreferencesListener
{
   /**
    * Top-level window holding this panel; it is created once and only hidden and shown, so the
    * same controls are reused by every print() call.
    */
   JFrame frame = new JFrame("print");
   /**
    * Panel size; the constructor makes the frame 6 by 31 pixels larger than this.
    */
   int width = 400;
   int height = 250;

   /**
    * Text being prepared. print() sets it, and replaceTabs, setOutputWidth and addCursorReturn
    * each replace it with a rewritten copy that getBytes then reads.
    */
   String printout;
   DocFlavor documentFlavor;
   /**
    * Services found by the last print() call; when non-empty, index k matches entry k of
    * printerComboBox.
    */
   PrintService[] printServices;
   PrintRequestAttributeSet printRequestAttributeSet;
   DocAttributeSet docAttributeSet;

   /**
    * The two destination buttons, like the two line-break buttons, share no ButtonGroup; their
    * listeners clear the partner button by hand.
    */
   JRadioButton printerRadioButton = new JRadioButton("To Printer", true);
   JComboBox printerComboBox = new JComboBox();
   JRadioButton fileRadioButton = new JRadioButton("To File");
   JTextField fileTextField = new JTextField();
   JButton fileButton = new JButton("...");
   JLabel characterLabel = new JLabel("Characters per line ");
   JTextField characterTextField = new JTextField("72");
   JLabel tabLabel1 = new JLabel("Tab equals ");
   JTextField tabTextField = new JTextField("4");
   JLabel tabLabel2 = new JLabel("spaces.");
   JRadioButton dosRadioButton = new JRadioButton("DOS line break \\r\\n", true);
   JRadioButton unixRadioButton = new JRadioButton("Unix line break \\n");
   JButton printButton = new JButton("Print");
   JButton cancelButton = new JButton("Cancel");

   /**
    * Supplies the label and title texts, looked up by the keys passed to getString.
    */
   DBResourceBundle resource = new DBResourceBundle("STRINGS_PRINT_SYSTEM");

   /**
    * The constructor sets up the strings and adds the activity listeners to
    * the buttons.
    */
   public PrintSystem()
   {
      setSize(width, height);
      setLayout(new BorderLayout());

      // Printer output enables the width and tab controls, which only the printer path uses, and
      // disables the file controls.
      printerRadioButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               fileRadioButton.setSelected(false);
               fileTextField.setEnabled(false);
               fileButton.setEnabled(false);
               printerComboBox.setEnabled(true);
               characterLabel.setEnabled(true);
               characterTextField.setEnabled(true);
               tabLabel1.setEnabled(true);
               tabTextField.setEnabled(true);
               tabLabel2.setEnabled(true);
            }
         });

      // File output disables the formatting controls, because the file path writes the text
      // without tab expansion or wrapping.
      fileRadioButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               printerRadioButton.setSelected(false);
               printerComboBox.setEnabled(false);
               characterLabel.setEnabled(false);
               characterTextField.setEnabled(false);
               tabLabel1.setEnabled(false);
               tabTextField.setEnabled(false);
               tabLabel2.setEnabled(false);
               fileTextField.setEnabled(true);
               fileButton.setEnabled(true);
            }
         });

      // The line-break choice applies to both outputs, so these buttons stay enabled whatever the
      // destination.
      dosRadioButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               unixRadioButton.setSelected(false);
            }
         });

      unixRadioButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               dosRadioButton.setSelected(false);
            }
         });

      printButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ev)
            {
               // The dialog is hidden first, so it closes even if writing or printing fails below.
               frame.setVisible(false);

               // Width and tab formatting runs only for printer output; a file gets the text as
               // given, apart from line breaks.
               if(printerRadioButton.isSelected())
               {
                  // Both fields are read as decimal before the printout is changed. A value that is
                  // not a number is reported and the dialog shown again, so it can be corrected.
                  int tabSpace, pageWidth;
                  try
                  {
                     tabSpace = Integer.parseInt(tabTextField.getText());
                     pageWidth = Integer.parseInt(characterTextField.getText());
                  }
                  catch(NumberFormatException e)
                  {
                     frame.setVisible(true);
                     JOptionPane.showMessageDialog(frame, e.getMessage(),
                        resource.getString("Print"), JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  // Tabs are expanded before wrapping so that setOutputWidth counts each column as
                  // one character. With a tab value of 4 the replacement is four spaces; a value
                  // of 0 or less leaves it empty, which removes tabs.
                  String replacement = "";

                  for(int i = 0; i < tabSpace; i++)
                  {
                     replacement += " ";
                  }

                  replaceTabs(replacement);

                  // Eight spaces are put at the start of every line, and the tab string becomes
                  // the extra indent of wrapped lines that follow a colon.
                  String margin = "        ";

                  setOutputWidth(pageWidth,margin,replacement);
               }

               // Runs after wrapping, so the breaks inserted by setOutputWidth are converted too;
               // it applies to file and printer output alike.
               if(dosRadioButton.isSelected())
               {
                  addCursorReturn();
               }

               if(fileRadioButton.isSelected())
               {
                  try
                  {
                     // The typed or chosen path is opened for overwrite; any exception, such as
                     // one from an empty or unwritable path, is shown in a message dialog.
                     FileOutputStream fileOutputStream =
                           new FileOutputStream(fileTextField.getText());
                     fileOutputStream.write(getBytes());
                     fileOutputStream.close();
                  }

                  catch(Exception e)
                  {
                     JOptionPane.showMessageDialog(frame, e.getMessage(),
                        resource.getString("Print"), JOptionPane.ERROR_MESSAGE);
                  }

               }

               if(printerRadioButton.isSelected())
               {
                  // With no services the box holds only a placeholder, so that is reported instead.
                  if(printServices.length == 0)
                  {
                     JOptionPane.showMessageDialog(frame, "No available printer",
                        resource.getString("Print"), JOptionPane.ERROR_MESSAGE);
                     return;
                  }

                  // The combo box indexes are taken to match printServices one to one.
                  DocPrintJob pj = printServices[printerComboBox.getSelectedIndex()].createPrintJob();
                  // The bytes are sent with the autosensed flavor, so the print service determines
                  // the document format from the data itself.
                  Doc doc = new SimpleDoc(getBytes(), documentFlavor, docAttributeSet);

                  try
                  {
                     // A failure to submit the job is reported, and the dialog stays hidden.
                     pj.print(doc, printRequestAttributeSet);
                  }
                  catch(PrintException e)
                  {
                     JOptionPane.showMessageDialog(frame, e.getMessage(),
                        resource.getString("Print"), JOptionPane.ERROR_MESSAGE);
                  }
               }
            }
         });

      // Cancel only hides the frame; printout stays as print() left it.
      cancelButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ev)
            {
               frame.setVisible(false);
            }
         });

      fileButton.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent ev)
            {
               JFileChooser fileChooser = new JFileChooser();
               // An open dialog is used to pick the target, so an existing file can be selected;
               // the path can also be typed into the field.
               int returnValue = fileChooser.showOpenDialog(frame);

               if(returnValue == JFileChooser.APPROVE_OPTION)
               {
                  fileTextField.setText(fileChooser.getSelectedFile().getPath());
               }
            }
         });

      // The file field starts disabled because printer output is the initial choice.
      fileTextField.setEnabled(false);

      fileTextField.setPreferredSize(new Dimension(200,25));
      fileTextField.setMinimumSize(new Dimension(100,25));
      fileTextField.setMaximumSize(new Dimension(10000,25));

      characterTextField.setPreferredSize(new Dimension(30,25));
      characterTextField.setMinimumSize(new Dimension(30,25));
      characterTextField.setMaximumSize(new Dimension(10000,25));

      tabTextField.setPreferredSize(new Dimension(20,25));
      tabTextField.setMinimumSize(new Dimension(20,25));
      tabTextField.setMaximumSize(new Dimension(10000,25));

      printerComboBox.setPreferredSize(new Dimension(100,25));
      printerComboBox.setMinimumSize(new Dimension(50,25));
      printerComboBox.setMaximumSize(new Dimension(10000,25));

      // Five left-aligned rows are stacked vertically: printer destination, file destination, line
      // width, tab width and line-break style.
      JPanel container1Panel = new JPanel();
      container1Panel.setLayout(new BoxLayout(container1Panel, BoxLayout.Y_AXIS));

      JPanel container12Panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
      container12Panel.add(printerRadioButton);
      container12Panel.add(printerComboBox);
      container1Panel.add(container12Panel);

      JPanel container13Panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
      container13Panel.add(fileRadioButton);
      container13Panel.add(fileTextField);
      container13Panel.add(fileButton);
      container1Panel.add(container13Panel);

      JPanel container14Panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
      container14Panel.add(characterLabel);
      container14Panel.add(characterTextField);
      container1Panel.add(container14Panel);

      JPanel container15Panel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
      container15Panel.add(tabLabel1);
      container15Panel.add(tabTextField);
      container15Panel.add(tabLabel2);
      container1Panel.add(container15Panel);

      JPanel container16Panel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));
      container16Panel.add(dosRadioButton);
      container16Panel.add(unixRadioButton);
      container1Panel.add(container16Panel);

      add(container1Panel, BorderLayout.NORTH);

      // Print sits at the left and Cancel at the right of the bottom strip.
      JPanel container2Panel = new JPanel(new BorderLayout());
      container2Panel.setPreferredSize(new Dimension(100,25));
      container2Panel.setMinimumSize(new Dimension(0,25));
      container2Panel.setMaximumSize(new Dimension(10000,25));
      container2Panel.add(printButton, BorderLayout.WEST);
      container2Panel.add(cancelButton, BorderLayout.EAST);

      add(container2Panel, BorderLayout.SOUTH);

      // Called after all controls exist, so the looked-up texts replace the defaults given at
      // construction.
      setupStrings();

      // The frame is made slightly larger than the panel and then centred; on a 1920 by 1080
      // screen, a 406 by 281 frame is placed at (757, 399), using integer division.
      frame.setSize(width + 6, height + 31);

      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      frame.setLocation((d.width - frame.getSize().width) / 2,
         (d.height - frame.getSize().height) / 2);

      frame.setResizable(false);
      frame.getContentPane().setLayout(new BorderLayout());
      frame.getContentPane().add(this, BorderLayout.CENTER);

      // Four 10-pixel spacer panels fill the frame's border regions, giving the panel an even
      // margin.
      JPanel buffer1 = new JPanel();
      buffer1.setPreferredSize(new Dimension(10,10));
      buffer1.setMinimumSize(new Dimension(10,10));
      buffer1.setMaximumSize(new Dimension(10,10));

      JPanel buffer2 = new JPanel();
      buffer2.setPreferredSize(new Dimension(10,10));
      buffer2.setMinimumSize(new Dimension(10,10));
      buffer2.setMaximumSize(new Dimension(10,10));

      JPanel buffer3 = new JPanel();
      buffer3.setPreferredSize(new Dimension(10,10));
      buffer3.setMinimumSize(new Dimension(10,10));
      buffer3.setMaximumSize(new Dimension(10,10));

      JPanel buffer4 = new JPanel();
      buffer4.setPreferredSize(new Dimension(10,10));
      buffer4.setMinimumSize(new Dimension(10,10));
      buffer4.setMaximumSize(new Dimension(10,10));

      frame.getContentPane().add(buffer1, BorderLayout.NORTH);
      frame.getContentPane().add(buffer2, BorderLayout.SOUTH);
      frame.getContentPane().add(buffer3, BorderLayout.EAST);
      frame.getContentPane().add(buffer4, BorderLayout.WEST);

      // The frame stays hidden until print() is called; pressing Enter in the dialog triggers
      // Print.
      frame.setVisible(false);
      frame.getRootPane().setDefaultButton(printButton);
   }

   /**
    * This method sets up the strings that are used on the buttons and labels.
    */
   public void setupStrings()
   {
      // Besides the texts, the width and tab fields are reset to 72 and 4, so a preferences change
      // discards values the user typed.
      printerRadioButton.setText(resource.getString("To Printer"));

      fileRadioButton.setText(resource.getString("To File"));
      fileButton.setText("...");
      characterLabel.setText(resource.getString("Characters per line"));
      characterTextField.setText("72");
      tabLabel1.setText(resource.getString("Tab equals"));
      tabTextField.setText("4");
      tabLabel2.setText(resource.getString("spaces."));
      dosRadioButton.setText(resource.getString("DOS line break"));
      unixRadioButton.setText(resource.getString("Unix line break"));
      printButton.setText(resource.getString("Print"));
      cancelButton.setText(resource.getString("Cancel"));
      frame.setTitle(resource.getString("Print"));
   }

   /**
    * This method reloads the strings when the preferences change.
    * @ param   event   The preferences event that is passed to all the listeners.
    */
   public void preferencesChanged(PreferencesEvent event)
   {
      setupStrings();
   }

   /**
    * This method sets the width of the printout.
    * @ param   charsPerLine   The number of characters per line.
    * @ param   margin   The String that makes up the margin.
    * @ param   tab   The String that makes up the tab.
    */
   public void setOutputWidth(int charsPerLine,
                              String margin,
                              String tab)
   {
      // The margin is added after each existing \n here and before the first line below, so every
      // input line, including an empty one, starts with it.
      printout = printout.replaceAll("\n", "\n" + margin);

      // leadingWhiteSpace collects the spaces at the start of the current line, margin included,
      // and is reused as the indent of lines made by wrapping. colenFound marks a ':' seen on the
      // line, and inParagraph marks that the extra tab indent was already added.
      StringBuffer buffer = new StringBuffer(printout);
      String leadingWhiteSpace = new String();
      boolean buildLeadingWhiteSpace = true;
      boolean colenFound = false;
      boolean inParagraph = false;
      buffer.insert(0,margin);
      int lineLength = 0;

      // The buffer grows as breaks and indents are inserted, so its length is re-read on each
      // pass; a soft break also moves i back.
      for(int i = 0; i < buffer.length(); i++)
      {
         // lineLength counts characters since the last break; a break character sets it to 0, so
         // the next character counts as 1.
         lineLength++;

         if(buildLeadingWhiteSpace)
         {
            if(buffer.charAt(i) == ' ')
            {
               leadingWhiteSpace += " ";
            }
            else
            {
               buildLeadingWhiteSpace = false;
            }
         }

         // Both \n and \r end a line and reset all per-line state, so each new line measures its
         // own indent again.
         if((buffer.charAt(i) == '\n') || (buffer.charAt(i) == '\r'))
         {
            lineLength = 0;
            leadingWhiteSpace = new String();
            buildLeadingWhiteSpace = true;
            colenFound = false;
            inParagraph = false;
         }

         if(buffer.charAt(i) == ':')
         {
            colenFound = true;
         }

         if(lineLength == charsPerLine)
         {
            // After a colon, tab is added to the indent once per input line; the indent keeps it
            // for later wraps of the same line.
            if(colenFound && !inParagraph)
            {
               leadingWhiteSpace += tab;
               colenFound = false;
               inParagraph = true;
            }

            // Only the text after the indent is searched for a space. If the indent alone is
            // charsPerLine or longer, countBack is zero or less, the loop does nothing, and that
            // line is left unwrapped.
            int countBack = charsPerLine - leadingWhiteSpace.length();

            // Example with charsPerLine 12 and only the margin as indent: in "        abc def
            // ghij", lineLength reaches 12 at the space after abc (i = 11). countBack is 4 and j =
            // 11 is a space, so it becomes \n and eight spaces are inserted, giving "        abc"
            // and "        def ghij".
            for(int j = i; j > i - countBack; j--)
            {
               // No space was found in the whole text part, so the word is cut: a break and the
               // indent are inserted before the character at i.
               if((j == i - (countBack - 1)) && (buffer.charAt(j) != ' '))
               {
                  buffer.insert(i,"\n" + leadingWhiteSpace);
                  colenFound = false;
                  lineLength = 0;
                  break;
               }
               else
               {
                  if(buffer.charAt(j) == ' ')
                  {
                     // The space itself becomes the break, so the line ends after the last word
                     // that fits.
                     buffer.setCharAt(j, '\n');

                     if(leadingWhiteSpace.length() < (charsPerLine - (i - j)))
                     {
                        buffer.insert(j + 1, leadingWhiteSpace);
                     }

                     colenFound = false;
                     lineLength = 0;
                     // Scanning resumes just after the new break, with lineLength counting afresh
                     // from there.
                     i = j + 1;
                     break;
                  }

               }

            }

         }

      }

      // The wrapped text replaces printout, where addCursorReturn and getBytes read it.
      printout = buffer.toString();
   }

   /**
    * This method replaces all the tabs in the printout with the appropriate
    * number of white spaces.
    * @ param   replacement   The string that is used to replace the tabs.
    */
   public void replaceTabs(String replacement)
   {
      // Every tab gets the same replacement whatever its column; a string of spaces holds no regex
      // specials, so it is inserted literally.
      printout = printout.replaceAll("\t", replacement);
   }

   /**
    * This method replaces all the '\n' characters with '\r\n' characters.
    */
   public void addCursorReturn()
   {
      // A \n already preceded by \r also gets one, so an existing \r\n becomes \r\r\n.
      printout = Pattern.compile("\n").matcher(printout).
         replaceAll("\r\n");
   }

   /**
    * This method returns the printout in byte form.
    */
   public byte[] getBytes()
   {
      // Encoded with the platform default charset, for both the file and the print job.
      return printout.getBytes();
   }

   /**
    * This method prepares the document and shows the print dialog.
    * @ param   string   The string that is to be printed.
    */
   public void print(String string)
   {
      // A null string leaves the dialog hidden and the earlier state unchanged.
      if(string == null) return;

      printout = string;

      // The fields read by the Print handler are set here on each call; the empty attribute sets
      // add no print options.
      documentFlavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
      printRequestAttributeSet = new HashPrintRequestAttributeSet();
      docAttributeSet = new HashDocAttributeSet();

      // Only services able to accept an autosensed byte array are listed.
      printServices = PrintServiceLookup.lookupPrintServices
            (documentFlavor, printRequestAttributeSet);

      // Cleared first, so repeated calls do not pile up entries.
      printerComboBox.removeAllItems();

      if(printServices.length == 0)
      {
         // This entry is only a label; before printing, the Print handler checks printServices,
         // not the box.
         printerComboBox.addItem("No available printer");
      }

      for(int i = 0; i < printServices.length; i++)
      {
         printerComboBox.addItem(printServices[i].getName());
      }

      frame.setVisible(true);
   }

   public static void main(String[] args)
   {
      // Configuration is created from client.config before the dialog is built. Then sample text
      // with tabs, a colon and lines longer than 72 characters is passed to print() to show the
      // wrapping.
      new Configuration("client.config");
      PrintSystem ps = new PrintSystem();
      ps.print("123456789 \n\t123456789 \n\t\t123456789:123456789 123456789 1234 6789 123456789 123 567 9 123456789 123456789\n\t\t\t123456789 123456789 123456789 123456789 123456789 123456789 123456789 ");
   }

}
