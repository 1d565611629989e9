/*
 * Displays one band of a Statistics object as a bar histogram with its min, max, mean and standard
 * deviation, plus arrow buttons that cycle through the bands. The constructor attaches the panel
 * to the statistics, so Statistics.getStatisticsPanel hands back this panel. Each button press or
 * band change updates currentBand and the label before repainting. Drawing reads the statistics
 * afresh on every paint, so it shows whatever histogram was built last.
 */
package edu.teltevex.CAST.ArchaeoFusion.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class StatisticsPanel extends JPanel
{
    Statistics statistics;
    /**
     * Shows up to six decimals and drops trailing zeros, e.g. 3.14159265 prints as 3.141593.
     */
    DecimalFormat statisticFormat = new DecimalFormat("##0.######");

    int currentBand = 0;
    /**
     * Pixel height of the tallest bar; bars are scaled so the fullest bin reaches it.
     */
    int histogramHeight = 100;

    JButton nextBandButton = new JButton(">");
    JButton previousBandButton = new JButton("<");
    JLabel label = new JLabel(" Band 1");

    /**
     * Lets the anonymous listeners below reach the panel's statistics field.
     */
    StatisticsPanel thisStatisticsPanel = this;

    public StatisticsPanel()
    {
        this(null);
    }

    /**
     * Null statistics is allowed; paint then draws only the buttons and label.
     */
    public StatisticsPanel(Statistics statistics)
    {
        if(statistics != null)
        {
            statistics.setPanel(this);
        }
        this.statistics = statistics;

        nextBandButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(thisStatisticsPanel.statistics != null)
                {
                    // The band count comes from the histogram's row count; with zero rows the
                    // press is ignored without a repaint.
                    int numberOfBands = thisStatisticsPanel.statistics.getHistogram().length;
                    if(numberOfBands == 0)
                    {
                        return;
                    }
                    currentBand++;
                    // Wraps past the last band back to the first, e.g. with 3 bands, index 2 goes
                    // to 0.
                    if(currentBand == numberOfBands)
                    {
                        currentBand = 0;
                    }
                    label.setText(" Band "+(currentBand+1));
                }
                repaint();
            }
        });
        previousBandButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(thisStatisticsPanel.statistics != null)
                {
                    int numberOfBands = thisStatisticsPanel.statistics.getHistogram().length;
                    if(numberOfBands == 0)
                    {
                        return;
                    }
                    currentBand--;
                    // Wraps below the first band around to the last.
                    if(currentBand == -1)
                    {
                        currentBand = numberOfBands-1;
                    }
                    label.setText(" Band "+(currentBand+1));
                }
                repaint();
            }
        });

        nextBandButton.setMargin(new Insets(0, 0, 0, 0));
        previousBandButton.setMargin(new Insets(0, 0, 0, 0));
        Util.setSize(nextBandButton, 20, 20);
        Util.setSize(previousBandButton, 20, 20);
        Box buttons = Box.createHorizontalBox();
        buttons.add(previousBandButton);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(label);
        buttons.add(Box.createHorizontalGlue());
        buttons.add(nextBandButton);
        add(buttons);
    }

    /**
     * Expects non-null statistics, since its band count is read at once; the current band resets
     * to 0 if the new statistics has fewer bands.
     */
    public void setStatistics(Statistics statistics)
    {
        this.statistics = statistics;
        if(currentBand >= statistics.numberOfBands)
        {
            setCurrentBand(0);
        }
    }

    /**
     * An index at or above the band count falls back to 0; the label shows the band numbered from
     * 1.
     */
    public void setCurrentBand(int band)
    {
        currentBand = band;
        if(currentBand >= statistics.numberOfBands)
        {
            currentBand = 0;
        }
        label.setText(" Band "+(currentBand+1));
    }

    /**
     * super.paint draws the background and children first, the histogram and text go on top, and
     * paintChildren runs last so the buttons stay above the drawing.
     */
    public void paint(Graphics graphics)
    {
        super.paint(graphics);
        graphics.setColor(Color.BLACK);
        if(statistics == null || statistics.getNumberOfBands() == 0)
        {
            return;
        }

        int offsetY = 20;
        int offsetX = 0;

        // Finds the fullest bin so every bar can be scaled against it.
        double max = 0;
        int histogramLength = statistics.getHistogram(currentBand).length;
        for(int i=0; i<histogramLength; i++)
        {
            if(max < statistics.getHistogram()[currentBand][i])
            {
                max = statistics.getHistogram()[currentBand][i];
            }
        }

        for(int i=0; i<histogramLength; i++)
        {
            // One vertical line per bin, one pixel wide, rising from y = 120 (offsetY +
            // histogramHeight); a bin holding half the maximum count is 50 pixels tall. When every
            // bin is empty max stays 0, the ratio is NaN, the cast gives 0 and no bars rise.
            graphics.drawLine(offsetX+i, offsetY+histogramHeight, offsetX+i, offsetY+histogramHeight-(int)((statistics.getHistogram(currentBand)[i]/max)*histogramHeight));
        }

        graphics.setColor(Color.BLACK);

        graphics.drawString("mean="+statisticFormat.format(statistics.getMean(currentBand)),offsetX,offsetY+135);
        String stdvText = "stdv="+statisticFormat.format(statistics.getStandardDeviation(currentBand));
        int stdvWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),stdvText);
        // Right-aligns the text at the histogram's right edge, whose x equals the bin count
        // because each bin is one pixel wide.
        graphics.drawString(stdvText,offsetX+histogramLength-stdvWidth,offsetY+135);

        graphics.setColor(Color.BLACK);
        // Min and max sit just below the bars at y = 135, under the left and right ends; mean and
        // deviation sit below them at y = 155.
        graphics.drawString(""+statisticFormat.format(statistics.getMin(currentBand)),offsetX,offsetY+115);
        String maxText = ""+statisticFormat.format(statistics.getMax(currentBand));
        int maxWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),maxText);
        graphics.drawString(maxText,offsetX+histogramLength-maxWidth, offsetY+115);

        paintChildren(graphics);
    }
}
