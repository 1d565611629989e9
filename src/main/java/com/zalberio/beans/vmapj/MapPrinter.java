package com.zalberio.beans.vmapj;

import com.zalberio.beans.tools.IconLoader;
import com.zalberio.mapj.LayersChangeEvent;
import com.zalberio.mapj.LayersChangeListener;
import com.zalberio.mapj.MapJ;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This print action is enabled only while the map has layers, as layer-change events are received.
 */
public class MapPrinter extends AbstractAction implements LayersChangeListener
{
  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.zalberio.beans.vmapj.VisualMapJStrings");

  private static final String printTooltip  = bundle.getString("Print_Action");

  private Frame frame;
  private VisualMapJ visualMap;

  /**
   * Create a Print Action for the visual map.
   * Use this utility to add a print button to an application.
   * @param frame The frame around the visual map.
   * @param visualMap The visual map component to print.
   */
  public MapPrinter(Frame frame, VisualMapJ visualMap)
  {
    ((AbstractAction)this).putValue(Action.SMALL_ICON,
      IconLoader.create("/images/print.gif", this.getClass()));
    ((AbstractAction)this).putValue(Action.SHORT_DESCRIPTION,
      printTooltip);

    this.frame = frame;
    this.visualMap = visualMap;
  }

  public void actionPerformed(ActionEvent e)
  {
    PrinterJob printJob = PrinterJob.getPrinterJob();
    // The default page comes from a second printer job; only its identity is compared below.
    PageFormat defaultPage = PrinterJob.getPrinterJob().defaultPage();
    PageFormat pageFormat = printJob.pageDialog(defaultPage);
    // pageDialog returns the same object it was given when the user cancels, so getting that
    // object back is treated as a cancel.
    if(defaultPage == pageFormat)
    {
      // cancel pressed
      return;
    }
    // The visual map is the Printable that renders the pages.
    printJob.setPrintable(visualMap, pageFormat);
    if(printJob.printDialog())
    {
      try
      {
        printJob.print();
      }
      catch(PrinterException ex)
      {
        // Print failures are only logged, and the user sees no message.
        ex.printStackTrace();
      }
    }
  }

  // From LayersChangeListener

  /**
   * LayersChangeListener interface method. 
   *
   * Is called when the map's layers change. Enables/Disables the action if there are
   * layers in the map or not respectively.
   *
   * @param event A LayersChangeEvent passed to the listener
   */
  public void layersChange(LayersChangeEvent event)
  {
    ((AbstractAction)this).setEnabled(((MapJ)event.getSource()).getLayers().size() > 0);
  }

}
