package edu.teltevex.CAST.matlab;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;

/*
 * DispatchPanel
 * 
 * This class provides a text area gui element. It receives everything written
 * to System.out and System.err and lets the user type commands after a ">> "
 * prompt, which are passed on to the Dispatcher.
 * 
 */

public class DispatchPanel extends OutputStream implements KeyListener {

    private Dispatcher dispatcher;

    // TextArea and the window used to view the text area.    
    private JTextArea textArea = new JTextArea();
    private JScrollPane scrollPane = new JScrollPane(textArea);


    
    /**
     * Offset where the next program output is inserted, which is the start of the current prompt
     * line. userInsertLocation is kept three characters past it, the length of ">> ".
     */
    private int matlabInsertLocation = 0;    
    private int userInsertLocation = 3;

    private boolean controlDown = false;

    // the output buffer is a bit of a hack. When writing character by character it becomes
    // nearly impossible to tell when to output the text to the actual text field.
    // so, instead we buffer the text until there is a '\n' to signal end of line, or
    // we reach the end of the prepeared buffer space.
    private char[] buffer = new char[1024];
    private int bufferPointer = 0;

    boolean debug = false;

    /**
     * Construct a new DispatchPanel and redirect System.out and System.err to it.
     * 
     * @param dispatcher - Dispatcher that runs the entered commands.
     * @see Dispatcher
     */
    public DispatchPanel(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;

        // map System.out and System.err to the DispatchPanel. 
        if (!debug) {
            System.setOut(new PrintStream(this));
            System.setErr(new PrintStream(this));
        }

        textArea.insert(">> ", 0);
        textArea.addKeyListener(this);

    }

    // override the write method to get the stream working with the DispatchPanel
    // this method gets called when data is sent to System.out or System.err
    public void write(int b) {
        insert((char)b);
    }

    public int getMatlabInsertLocation() {
        return matlabInsertLocation;
    }

    public void setMatlabInsertLocation(int matlabInsertLocation) {
        this.matlabInsertLocation = matlabInsertLocation;
    }

    public int getUserInsertLocation() {
        return userInsertLocation;
    }

    public void setUserInsertLocation(int userInsertLocation) {
        this.userInsertLocation = userInsertLocation;
    }

    /**
     * Buffers one character at a time and flushes it as a string on newline or when 1024
     * characters fill the buffer. Text with no trailing newline stays buffered until one arrives.
     */
    public void insert(char character) {
        buffer[bufferPointer++] = character;

        // flush the buffer if we hit the end of line character, or we run out of space
        // in the buffer.
        if (character == '\n' || bufferPointer == buffer.length) {
            insert(new String(buffer, 0, bufferPointer));
            bufferPointer = 0;

        }
    }

    public void insert(String text) {
        if (debug) {
            System.out.println(text);
        }

        int endOfText = textArea.getText().length();
        int endOfOutput = textArea.getText().lastIndexOf('\n');
        int insertLocation = (endOfOutput == -1 ? endOfText : endOfOutput);        
        textArea.setCaretPosition(endOfText);        
        // Output goes in at matlabInsertLocation, ahead of the prompt, so the prompt and any
        // partly typed command move down. endOfOutput and insertLocation are computed but not
        // used.
        textArea.insert(text, matlabInsertLocation);
        matlabInsertLocation = matlabInsertLocation + text.length();
        userInsertLocation = matlabInsertLocation + 3;
    }

    /**
     * Get the scroll pane holding the text area for display in the Swing gui.
     * @return the built JScrollPane.
     */
    public JScrollPane getGUI() {
        return scrollPane;
    }

    public void keyPressed(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_CONTROL) {
            controlDown = true;
        }

        if (!controlDown) {
            // Backspace at or before the prompt boundary first puts back a space, so the deletion
            // removes that padding instead of the prompt.
            if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE &&textArea.getCaretPosition() <= userInsertLocation) {
                textArea.setCaretPosition(userInsertLocation);
                textArea.insert(" ", textArea.getCaretPosition());
            }


            if (textArea.getCaretPosition() <= userInsertLocation) {
                 // Pads with spaces when the input offset runs past the end of the text, so
                 // setCaretPosition gets a valid offset.
                 while (userInsertLocation > textArea.getText().length()) {
                    textArea.insert(" ", textArea.getText().length());
                }
                textArea.setCaretPosition(userInsertLocation);
            }
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_CONTROL) {
            controlDown = false;
        }

        if (!controlDown) {            
            if (textArea.getCaretPosition() < userInsertLocation) {
                textArea.setCaretPosition(userInsertLocation);
            }
        }
    }


    public void keyTyped(KeyEvent keyEvent) {
        
        if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE &&textArea.getCaretPosition() < userInsertLocation) {
                textArea.insert(" ", textArea.getCaretPosition());
        }

        if (keyEvent.getKeyChar() == '\n') {
            int endOfText = textArea.getText().length();
            String command = "";
            try {
                // The command is everything from the input offset to the end of the text. If the
                // offsets are out of range, the BadLocationException is swallowed and an empty
                // command is sent.
                command = textArea.getText(userInsertLocation, endOfText - userInsertLocation);
            } catch (BadLocationException ex) {
            }
            // Further output is placed after the entered line.
            matlabInsertLocation = endOfText;            
            // Dispatch runs on its own thread so a long command does not freeze key handling.
            // Newlines are stripped and the command is trimmed before sending.
            new SendCommand(command.replace("\n", "").trim()).start();
        }
        
        if (!controlDown) {
            if (textArea.getCaretPosition() < userInsertLocation) {
                textArea.setCaretPosition(userInsertLocation);
            }
        }

    }

    public class SendCommand extends Thread {

        String command;        

        public SendCommand(String command) {
            this.command = command;
        }

        @Override
        public void run() {

            // After the dispatcher returns, a fresh prompt is appended at the end and input
            // resumes three characters after it. This runs outside the Swing event thread.
            dispatcher.dispatchNoParse(command);

            int endOfText = textArea.getText().length();
            textArea.insert(">> ", endOfText);
            userInsertLocation = endOfText + 3;
        }
    }
}
