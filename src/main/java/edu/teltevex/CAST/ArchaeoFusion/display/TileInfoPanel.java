package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A panel to hold the listing of the tiles in the survey.
 * 
 * 
 */
public class TileInfoPanel extends JPanel
{
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);

	public TileInfoPanel()
	{
		// Keeps the default family and style but forces 10 pt, so tile lines stay compact.
		Font font = textArea.getFont();
		String name = font.getName();
		int style = font.getStyle();
		font.getSize();
		int size = 10;

		textArea.setFont(new Font(name, style, size));

		textArea.setEditable(false);

		setLayout(new BorderLayout());

		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Populates the text area using the data from a vector of Survey Tiles. The
	 * toString() method of that Survey Tile is called to give consistancy in
	 * numbers to what is seen within the GUI.
	 * 
	 * @param surveyTiles
	 */
	public void setSurveyTiles(Vector<SurveyTile> surveyTiles)
	{
		// Each tile's toString() output becomes one line. An empty vector clears the area, and a
		// null vector throws.
		String text = new String();

		for (SurveyTile surveyTile : surveyTiles)
		{
			text += surveyTile;
			text += "\n";
		}

		textArea.setText(text);

		// Scrolls back to the first tile after each refresh, not to the end where setText leaves
		// the caret.
		textArea.setCaretPosition(0);
	}
}
