package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;

/** 
 *  Filter the image or images in the profile or profiles in which the editor is working to get rid of 
 *  some noise
 */
public class FunctionFilterAdjust extends ProfileOperation
{
  /**
   * A 3x3 box blur. Its weights sum to 1, so the overall level is kept.
   */
  double[][] smooth =
  {
    {1.0 / 9, 1.0 / 9, 1.0 / 9},
    {1.0 / 9, 1.0 / 9, 1.0 / 9},
    {1.0 / 9, 1.0 / 9, 1.0 / 9}};
    
  /**
   * The row at index 3 has one entry while the others have three. convolve centres columns on
   * filter[0].length, so that lone entry sits at offset +1, not in the centre. The weights sum to
   * 0, so flat areas become 0.
   */
  double[][] edge =
  {
      {-1,-1,-1},
      {-2,-2,-2},
      {-3,-3,-3},
      {0},
      {3,3,3},
      {2,2,2},
      {1,1,1}};

  /**
   * A 5x5 Gaussian kernel. Its weights sum to 273/273 = 1.
   */
  double[][] gaussian =
  {
      {(double)1/273,(double)4/273,(double)7/273,(double)4/273,(double)1/273},
      {(double)4/273,(double)16/273,(double)26/273,(double)16/273,(double)4/273},
      {(double)7/273,(double)26/273,(double)41/273,(double)26/273,(double)7/273},
      {(double)4/273,(double)16/273,(double)26/273,(double)16/273,(double)4/273},
      {(double)1/273,(double)4/273,(double)7/273,(double)4/273,(double)1/273}
      };

  /**
   * A single column, so it acts along the trace axis only. Because its weights sum to 0, flat
   * areas add nothing in sharpen.
   */
  double[][] sharpen =
  {
      {1},
      {-2},
      {1}
  };
  
  /**
   * A single row, so it averages 5 neighbouring samples within one trace along the depth axis.
   */
  double[][] verticleSmooth =
  {
      {0.2,0.2,0.2,0.2,0.2}
  };
  

  JButton smoothButton = new JButton("Smooth");
  JButton edgeButton = new JButton("Horizontal Edge");
  JButton gaussianButton = new JButton("Gaussian");
  JButton sharpenButton = new JButton("Sharpen");
  JButton verticalSmoothButton = new JButton("Vertical Smooth");

  public FunctionFilterAdjust (ProfileEditor profileEditorIn)
  {
    super(profileEditorIn, false);
    
    smoothButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filterAdjust(smooth);
        profileEditor.updatePaint();
      }
    }); 
    
    edgeButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filterAdjust(edge);
        profileEditor.updatePaint();
      }
    });
    
    gaussianButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filterAdjust(gaussian);
        profileEditor.updatePaint();
      }
    });
    
    sharpenButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        sharpen(sharpen);
        profileEditor.updatePaint();
      }
    });
    
    verticalSmoothButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        filterAdjust(verticleSmooth);
        profileEditor.updatePaint();
      }
    });
    
    
    add(smoothButton);
    add(edgeButton);
    add(gaussianButton);
    add(sharpenButton);
    add(verticalSmoothButton);
  }
  
  /**
   * Filter all of the images data of the profile or profile currently being edited with the filter that was sent in.
   * 
   * @param filter The matrix of filter coefficients.
   */
  public void filterAdjust(double[][] filter)
  {
    // Each unique profile is filtered once, so profiles that share data are not filtered twice.
    Vector<Profile> profileList = profileEditor.profileListPanel.getUniqueProfileList();
    
    for (Profile profile: profileList)
    {
      float[][] data = profile.getData();
      
      profileEditor.setProfileData(profile, convolve(data, filter));
    }
    
  }
  
  /**
   * Sharpen all of the images data of the profile or profile currently being edited by using a Filter.
   * 
   * @param filter The matrix of filter coefficients.
   */
  public void sharpen(double[][] filter)
  {
    Vector<Profile> profileList = profileEditor.profileListPanel.getUniqueProfileList();
    
    for (Profile profile: profileList)
    {
      float[][] data = profile.getData();
      
      profileEditor.setProfileData(profile, sharpen(data, filter));
    }
    
  }
  
  /**
   * Run a convolution filter on a matrix of data
   * 
   * @param data The matrix of data to be filtered.
   * @param filter The matrix of filter coefficients.
   * @return the filtered data, or null when there is no data
   */
  public float[][] convolve(float[][] data, double[][] filter)
  {
    if(data == null)
      return null;
    
    // Go through every piece of data point in the profile.
    float[][] filteredData = new float[data.length][data[0].length];
    
    int filterSize;//number of filter coefficients applied to the data point
    
    for (int filteredDataX = 0; filteredDataX < data.length; filteredDataX++)
    {
      for (int filteredDataY = 0; filteredDataY < data[filteredDataX].length; filteredDataY++)
      {
        filterSize = 0;
        
        // Do the convolution.
        for (int filterX = 0; filterX < filter.length; filterX++)
        {
          for (int filterY = 0; filterY < filter[filterX].length; filterY++)
          {
            // The filter index is subtracted, so the kernel is flipped as in a true convolution.
            // The centre offset uses integer division, so odd sizes centre exactly.
            int dataX = filteredDataX - (filterX - (filter.length / 2));
            int dataY = filteredDataY - (filterY - (filter[0].length / 2));
            
            // Assuming the filter is centered in the x direction,
            // reflect values that are off the edges of the image.
            if (dataX < 0) {
              // Mirrors about the edge without repeating it, so index -1 reads 1. Past the end,
              // index n reads n-2. With a one-trace or one-sample axis, the mirror still lands out
              // of range, and the bounds check then skips that term.
              dataX = -dataX;
            }
            if (dataX >= data.length) {
              dataX = data.length + data.length - dataX - 2;
            }

            // Assuming the filter is centered in the y direction,
            // reflect values that are off the edges of the image.
            if (dataY < 0) {
              dataY = -dataY;
            }
            // Bounds use the length of row 0 for every row, so all rows are assumed to share that
            // depth.
            if (dataY >= data[0].length) {
                dataY = data[0].length + data[0].length - dataY - 2;
            }

            if ((0 <= dataX) && (dataX < data.length) && (0 <= dataY) && (dataY < data[0].length))
            {//only use data actually found in the matrix
              // This is counted but never used. Skipped terms are not renormalised, so sums near
              // small edges come out lower.
              filterSize++;
              filteredData[filteredDataX][filteredDataY] += data[dataX][dataY] * filter[filterX][filterY];
            }
          }
        }
      }
    }

    return (filteredData);
  }
  
  /**
   * Sharpen a matrix of data by subtracting half of its convolution with the filter from it
   * 
   * @param data The matrix of data to be sharpened.
   * @param filter The matrix of filter coefficients.
   * @return the sharpened data, or null when there is no data
   */
  public float[][] sharpen(float[][] data, double[][] filter)
  {
    if(data == null)
      return null;
    
    // Go through every piece of data point in the profile.
    float[][] filteredData = new float[data.length][data[0].length];
    
    for (int filteredDataX = 0; filteredDataX < data.length; filteredDataX++)
    {
      for (int filteredDataY = 0; filteredDataY < data[filteredDataX].length; filteredDataY++)
      {
        // Do the convolution.
        for (int filterX = 0; filterX < filter.length; filterX++)
        {
          for (int filterY = 0; filterY < filter[filterX].length; filterY++)
          {
            int dataX = filteredDataX - (filterX - (filter.length / 2));
            int dataY = filteredDataY - (filterY - (filter[0].length / 2));
            
            // Assuming the filter is centered in the x direction,
            // reflect values that are off the edges of the image.
            if (dataX < 0) {
              dataX = -dataX;
            }
            if (dataX >= data.length) {
              dataX = data.length + data.length - dataX - 2;
            }

            // Assuming the filter is centered in the y direction,
            // reflect values that are off the edges of the image.
            if (dataY < 0) {
              dataY = -dataY;
            }
            if (dataY >= data[0].length) {
                dataY = data[0].length + data[0].length - dataY - 2;
            }

            if ((0 <= dataX) && (dataX < data.length) && (0 <= dataY) && (dataY < data[0].length))
            {//only use data actually found in the matrix
              filteredData[filteredDataX][filteredDataY] += data[dataX][dataY] * filter[filterX][filterY];
            }
          }
        }
        // The result is the original data minus half of the filter response. With sharpen, that is
        // x − 0.5·(a − 2x + b).
        filteredData[filteredDataX][filteredDataY] *= -.5f;
        filteredData[filteredDataX][filteredDataY] += data[filteredDataX][filteredDataY];
      }
    }

    return (filteredData);
  }
  
  public void enter()
  {
    profileEditor.setCurrentOperation(this);
    
    profileEditor.setPreviousButtonVisible(true);
    profileEditor.setNextButtonVisible(true);
    profileEditor.setRestartButtonVisible(false);
    profileEditor.setDoneButtonVisible(false);
  }
  
  public void postEnter()
  {
  }
  
  public void exit()
  {
  }
  
  public String getName()
  {
    return("Filter Adjust");
  }
  
  public void reset()
  {
    setSkipped(false);
  }
}
