package edu.teltevex.CAST.matlab;

import java.awt.Dimension;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class RouteMessages {
	private static PrintStream stderr;
	private static PrintStream stdout;
	
	// Inserts each written byte as a character into the text area.
	public class DispatcherOutputStream extends OutputStream {
		/**
		 * Each stream counts the bytes it has written; text is appended at the end of the area,
		 * so stdout and stderr text appear in the order written.
		 */
		int x=0;
		public void write(int b) {
			textArea.append(""+(char)b);
			x++;
		}
	}
	
	private JFrame frame=new JFrame("test");
	private JTextArea textArea=new JTextArea();
	
	public RouteMessages() {
		textArea.setVisible(true);
		frame.add(textArea);
		frame.setVisible(true);
		frame.setSize(new Dimension(400,200));
		frame.validate();
		// Autoflush is on so output appears in the window without an explicit flush.
		stdout=new PrintStream(new DispatcherOutputStream(),true);
		stderr=new PrintStream(new DispatcherOutputStream(),true);
		System.setOut(stdout);
		System.setErr(stderr);
	}

}
