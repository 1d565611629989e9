/*
 * Wraps the four given view panels in titled single-cell containers and lays them out in a
 * two-by-two grid, with the orthographic view at upper right and the top, front/south and
 * right/east views in the other cells.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * This panel shows the three orthographic views and the orthographic view in
 * one window.
 */
public class QuadPanel extends JPanel
{
	public QuadPanel(ImagePanel ulPanel, OrthogonalPanel urPanel,
			ImagePanel llPanel, ImagePanel lrPanel)
	{
		JPanel ulContainer = new JPanel();
		// A one-by-one grid stretches the wrapped view to fill the container inside its titled
		// border, unlike JPanel's default FlowLayout.
		ulContainer.setLayout(new GridLayout(1, 1));
		ulContainer.setBorder(BorderFactory.createTitledBorder("top"));
		ulContainer.add(ulPanel);

		JPanel urContainer = new JPanel();
		urContainer.setLayout(new GridLayout(1, 1));
		urContainer.setBorder(BorderFactory.createTitledBorder("orthographic"));
		urContainer.add(urPanel);

		JPanel llContainer = new JPanel();
		llContainer.setLayout(new GridLayout(1, 1));
		llContainer.setBorder(BorderFactory.createTitledBorder("front/south"));
		llContainer.add(llPanel);

		JPanel lrContainer = new JPanel();
		lrContainer.setLayout(new GridLayout(1, 1));
		lrContainer.setBorder(BorderFactory.createTitledBorder("right/east"));
		lrContainer.add(lrPanel);

		// GridLayout fills row by row in add order, so the adds below must stay upper-left,
		// upper-right, lower-left, lower-right.
		this.setLayout(new GridLayout(2, 2));
		this.add(ulContainer);
		this.add(urContainer);
		this.add(llContainer);
		this.add(lrContainer);

		this.setBackground(Color.BLUE);
	}
}
