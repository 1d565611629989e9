package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/*
 * This class is for adjusting a profile so that all the profiles have the same number of 
 * traces per meter travelled.
 */

public class FunctionFiduciaryAdjust extends ProfileOperation
{
  /**
   * Maps a profile name to the one padded array that every profile with that name is copied into.
   * padProfiles clears it on each run.
   */
  Hashtable<String, float[][]> newProfileDataHashtable = new Hashtable<String, float[][]>();

  FiduciaryListPanel fiduciaryListPanel;

  JTextField metersPerMarkTextField = new JTextField();

  JButton clearMarksButton = new JButton("Clear Marks");
  JButton resetMarksButton = new JButton("Reset Marks");

  /**
   * Holds the value that fiduciaryAdjust last computed and passed to the resample and pad steps.
   * It stays NaN until fiduciaryAdjust runs.
   */
  double metersPerTrace = Double.NaN;

  public FunctionFiduciaryAdjust(ProfileEditor profileEditorIn)
  {
    super(profileEditorIn, true);

    // clear the marks of every fiduciary set panel when the clear marks button gets pressed

    clearMarksButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Vector<FiduciarySetPanel> fiduciarySetPanels = fiduciaryListPanel.getFiduciarySetPanels();
        for (FiduciarySetPanel fiduciarySetPanel : fiduciarySetPanels)
        {
          fiduciarySetPanel.getProfile();
          fiduciarySetPanel.clearMarks();
        }
      }
    });
        
    // when the reset marks button gets pressed, get all the mark data from the profiles being edited, 
    // discard all marks that are in there, then go back and re-place all of the marks anew.

    resetMarksButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Vector<FiduciarySetPanel> fiduciarySetPanels = fiduciaryListPanel.getFiduciarySetPanels();
        for (FiduciarySetPanel fiduciarySetPanel : fiduciarySetPanels)
        {
          Profile profile = fiduciarySetPanel.getProfile();
          fiduciarySetPanel.clearMarks();
          for (FiduciaryMark fiduciaryMark: profile.getFiduciaryMarks())
          {
            fiduciarySetPanel.addMark(fiduciaryMark.clone());
          }
        }
      }
    });
    
    // when a key is released in the text field, let the FiduciarySetPanels know that they 
    // should update themselves to reflect the new meters per mark value the user apparently wants.
    // we do that by going through the profile list and finding the FiduciarySetPanel for each
    // profile and setting its meters per mark value to the one now being entered into the text field.
    
    metersPerMarkTextField.addKeyListener(new KeyListener()
    {
      public void  keyTyped(KeyEvent e){}
      public void keyPressed(KeyEvent e){}
      public void keyReleased(KeyEvent e)
      {
        resetProfileSetPanelsExpectedMetersPerMark();
      }
    });

    
    // This is built after the listeners above. They only read fiduciaryListPanel when an event
    // fires, so it is never null by then.
    fiduciaryListPanel = new FiduciaryListPanel(profileEditor.profileListPanel.getProfileList());

    Util.setSize(this, 100, 100, 10000, 10000, 10000, 10000);
    
    Util.setSize(metersPerMarkTextField, 100, 25, 100, 25, 100, 25);

    Box b1 = Box.createHorizontalBox();

    String linearUnitsString = UnitsPreferences.getLinearUnitsString();
    if ("feet".equals(linearUnitsString)) {
      b1.add(new JLabel("Feet Per Mark"));
    } else {
      b1.add(new JLabel("Meters Per Mark"));
    }
    b1.add(metersPerMarkTextField);
    b1.add(clearMarksButton);
    b1.add(resetMarksButton);

    JLabel message = new JLabel("Fix all the bad fiduciary marks.");
    message.setAlignmentX(0.5f);

    add(message);
    add(b1);

    add(fiduciaryListPanel);
  }

  // if we know the meters per mark value, this method lets it get passed into here.  
  
  public void setMetersPerMark(double metersPerMark)
  {
    metersPerMarkTextField.setText("" + metersPerMark);
    
    resetProfileSetPanelsExpectedMetersPerMark();
  }

  // finds all the FiduciarySetPanels in all of the profiles and sets their expected meters per mark value.
  
  public void resetProfileSetPanelsExpectedMetersPerMark()
  {
    // This walks the panel's profile list, not the editor's. Only profiles linked in through
    // linkInProfileList get the new value.
    for (Profile profile : fiduciaryListPanel.getProfileList())
    {
      profile.getFiduciarySetPanel().setExpectedMetersPerMark(getMetersPerMark());
      
      profile.getFiduciarySetPanel().repaint();
    }
    
  }
  
  
  /**
   * Parses the text field and converts it from the current linear units to meters. An empty or
   * non-numeric entry is logged and yields 0, not the initial 1.0, so every set panel is told to
   * expect 0 meters per mark.
   */
  public double getMetersPerMark()
  {
    double metersPerMark = 1.0;
    
    try
    {    
      double value = Double.parseDouble(metersPerMarkTextField.getText().trim());

      // if the value is input in feet instead of meters then convert.
      value = UnitsPreferences.linearUnitsToMeters(value);

      metersPerMark = value;
    }
    catch (Exception exception)
    {
      // if something goes wrong, report a value of zero.
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
      metersPerMark = 0;
    }
    
    return(metersPerMark);
  }

  /**
   * Gives the overall meters per trace as the total surveyed length divided by the total trace
   * count over all profiles. A profile with two or more marks counts only the traces from its first
   * mark to its last, inclusive. For example, marks at 10 and 109 give 100 traces. A profile with
   * fewer marks counts all its soundings. With an empty list this is 0/0 and returns NaN.
   */
  public double getMetersPerTrace()
  {
    int profileLengthInTraces = 0;
    double profileLengthInMeters = 0;
    // iterate over the profiles, summing up traces and lengths.

    for (Profile profile: fiduciaryListPanel.getProfileList())
    {
      Vector<Integer> fiduciaryLocations = profile.getFiduciarySetPanel().getFiduciaryLocations();

      int profileLengthInTracesOne = 0;

      if (fiduciaryLocations.size() < 2)
      {
        profileLengthInTracesOne += profile.getNumberOfSoundings();
      }
      else
      {
        int firstTraceLocation = fiduciaryLocations.firstElement();
        int lastTraceLocation = fiduciaryLocations.lastElement();

        profileLengthInTracesOne += lastTraceLocation - firstTraceLocation + 1;
      }

      profileLengthInTraces += profileLengthInTracesOne;

      profileLengthInMeters += profile.getFiduciarySetPanel().getProfileLengthInMeters();
    }

    double metersPerTrace = profileLengthInMeters / profileLengthInTraces;

    return(metersPerTrace);
  }

  public void resampleProfiles(double metersPerTrace)
  {
    for (Profile profile: fiduciaryListPanel.getProfileList())
    {
      resampleProfile(profile, metersPerTrace);
    }
  }

  public void resampleProfile(Profile profile, double metersPerTrace)
  {
    Vector<Integer> fiduciaryLocations = profile.getFiduciarySetPanel().getFiduciaryLocations();

    if (fiduciaryLocations.size() < 2)
    {
      resampleProfileNoFiduciaryMarks(profile, metersPerTrace);
    }
    else
    {
      resampleProfileFiduciaryMarks(profile, metersPerTrace);
    }
  }

  /**
   * Rebuilds the profile so that each gap between consecutive marks gets tracesPerMark traces, or
   * one more now and then. Each new trace is a nearest-neighbour copy between the two marks. This
   * assumes at least two marks in ascending order; resampleProfile sends a profile with fewer marks
   * to resampleProfileNoFiduciaryMarks.
   */
  public void resampleProfileFiduciaryMarks(Profile profile, double metersPerTrace)
  {
    if (profile.getData() == null)
    {
      return;
    }

    Vector<Integer> fiduciaryLocations = profile.getFiduciarySetPanel().getFiduciaryLocations();

    // find the number of segments to resample

    int numberOfFiduciaryMarksPerProfile = fiduciaryLocations.size();

    double profileLengthInMeters = profile.getFiduciarySetPanel().getProfileLengthInMeters();

    double metersPerMark = profileLengthInMeters / (numberOfFiduciaryMarksPerProfile - 1);

    // The fractional part is carried in error and paid out as extra traces. For example, 2.0 m per
    // mark at 0.3 m per trace gives 6 traces plus 0.667 error. The second segment then reaches
    // 1.33 and gets 7 traces.
    int tracesPerMark = (int) (metersPerMark / metersPerTrace);

    double error = metersPerMark / metersPerTrace - tracesPerMark;

    // the number of traces the profile is going to be when it is done.

    int numberOfTraces = (int) (profileLengthInMeters / metersPerTrace + 0.5);
    float[][] currentProfileData = profile.getData();
    // The output length comes from the rounded whole length, which can differ from the sum of the
    // segment lengths. Traces past the end are dropped by the break below, and any shortfall is
    // left as zeros.
    float[][] newProfileData = new float[numberOfTraces][currentProfileData[0].length];

    int previousLocation = -1;
    int segment = 0;
    int segmentBegin = 0;
    int segmentEnd = -1;
    double accumulatedError = 0;
    int extraBit = 0;
    int sumExtraBits = 0;

    for (int location : fiduciaryLocations)
    {
      // Error is added for the first mark too, even though that mark opens no segment. So the
      // first extra trace can arrive one segment earlier than the count of segments alone would
      // give.
      accumulatedError += error;

      if (previousLocation != -1)
      {
        // check to see if we need to add an extra trace

        if (accumulatedError >= 1.0)
        {
          extraBit = 1;
          sumExtraBits++;
          accumulatedError -= 1;
        }
        else
        {
          extraBit = 0;
        }

        segmentBegin = segmentEnd + 1;
        segmentEnd = segmentBegin + tracesPerMark - 1 + extraBit;

        for (int newTrace = segmentBegin; newTrace <= segmentEnd; newTrace++)
        {
          if (newTrace >= newProfileData.length)
          {
            break;
          }

          // If a segment is one trace long, this divides zero by zero. The NaN then casts to 0, so
          // that trace is taken from previousLocation.
          double percentThrough = (double) (newTrace - segmentBegin) / (segmentEnd - segmentBegin);

          // Rounds to the nearest source trace between the two marks. The first new trace maps
          // onto the earlier mark and the last onto the later one.
          int pullFromLocation = previousLocation + (int) ((location - previousLocation) * percentThrough + 0.5);

          for (int depth = 0; depth < currentProfileData[0].length; depth++)
          {
            newProfileData[newTrace][depth] = currentProfileData[pullFromLocation][depth];
          }
        }

        segment++;
      }

      previousLocation = location;
    }

    profile.setData(newProfileData);
  }

  /*
   * This function resamples a profile using no fiduciary marks.  The current traces are spread evenly over 
   * the number of traces that the profile length needs at the given meters per trace.
   */
  
  public void resampleProfileNoFiduciaryMarks(Profile profile, double metersPerTrace)
  {
    if (profile.getData() == null)
    {
      return;
    }

    double profileLengthInMeters = profile.getFiduciarySetPanel().getProfileLengthInMeters();

    // the number of traces the profile is going to be when it is done.

    int numberOfTraces = (int) (profileLengthInMeters / metersPerTrace + 0.5);
    float[][] currentProfileData = profile.getData();
    // With numberOfTraces equal to 1, percentThrough is 0/0 = NaN, and the cast makes
    // pullFromLocation 0. With 0 traces the array is empty. Every row of the source is assumed to
    // be as long as row 0.
    float[][] newProfileData = new float[numberOfTraces][currentProfileData[0].length];

    for (int newTrace = 0; newTrace < numberOfTraces; newTrace++)
    {
      double percentThrough = (double) newTrace / (numberOfTraces - 1);

      int pullFromLocation = (int) (percentThrough * (currentProfileData.length - 1) + 0.5);

      for (int depth = 0; depth < currentProfileData[0].length; depth++)
      {
        newProfileData[newTrace][depth] = currentProfileData[pullFromLocation][depth];
      }
    }

    profile.setData(newProfileData);
  }

  /*
   * Pad each profile out to its maximum profile length.  The first profile with a given name is padded with 
   * NaN samples; any later profile with the same name is copied into that same array, so that profiles 
   * sharing a name end up combined in one array.
   */
  
  public void padProfiles(double metersPerTrace)
  {
    // reset the contents of the new profile data Hashtable.

    newProfileDataHashtable.clear();

    // iterate over all of the profiles looking for pairs

    for (Profile profile: fiduciaryListPanel.getProfileList())
    {
      // check the hashtable and see if we've already got an entry corresponding to the profile name
      // if we don't then we need to create an entry and set the current profile's data to the hashtable entry.

      String profileName = profile.getFiduciarySetPanel().getProfileName();

      // The first profile seen under a name is padded and its array becomes the shared target.
      // Later profiles with that name are written into that same array, at their own shift.
      float[][] newProfileData = newProfileDataHashtable.get(profileName);

      // if this value is not null then we have to put the data from this profile and the other one under the same name
      // together in order to avoid erasing one or the other.

      if (newProfileData == null)
      {
        padProfile(profile, metersPerTrace);

        newProfileDataHashtable.put(profileName, profile.getData());

        continue;
      }
      else
      {
        // we have to combine the data from both the current profile with the data already in the hash table entry

        copyProfileDataInToArrayAndReplace(profile, newProfileData, metersPerTrace);
      }
    }
  }

  public void padProfile(Profile profile, double metersPerTrace)
  {
    // create a new array of the right size and then copy the data from the old array into the new one

    double desiredSizeInMeters = profile.getMaximumProfileLength();
    double actualSizeInMeters = profile.getFiduciarySetPanel().getProfileLengthInMeters();

    // if desiredSizeInMeters is the same as that corresponding to the current length of the array
    // then we don't need to take any more action

    if (profile.getData() != null && desiredSizeInMeters == actualSizeInMeters)
    {
      return;
    }

    // For example, a 25 m maximum length at 0.1 m per trace gives 250 traces. Its depth uses the
    // editor's largest sample count, so shorter soundings leave NaN below them.
    int desiredSizeInTraces = (int) (desiredSizeInMeters / metersPerTrace + 0.5);

    // the height should be set to the maximum value employed by any of the profiles

    float[][] newProfileData = new float[desiredSizeInTraces][profileEditor.getMaxProfileSamplesPerSounding()];

    // put NaN values in to the new array so that the padding can be told apart from real samples
    
    for (int trace = 0; trace < newProfileData.length; trace++)
    {
      for (int depth = 0; depth < newProfileData[trace].length; depth++)
      {
        newProfileData[trace][depth] = Float.NaN;
      }
    }

    copyProfileDataInToArrayAndReplace(profile, newProfileData, metersPerTrace);
  }

  public void copyProfileDataInToArrayAndReplace(Profile profile, float[][] newProfileData, double metersPerTrace)
  {
    // copy over the data already there

    float[][] currentProfileData = profile.getData();
    
    if (currentProfileData != null)
    {
      double desiredSizeInMeters = profile.getMaximumProfileLength();
      double startingDistanceInMeters = profile.getFiduciarySetPanel().getStartingDistance();
      // Only exact floating-point equality with 0 and with the maximum length means no padding.
      // Any tiny difference counts as a gap and picks a shift.
      boolean padLeft = startingDistanceInMeters != 0;
      double endingDistance = profile.getFiduciarySetPanel().getEndingDistance();
      boolean padRight = endingDistance != desiredSizeInMeters;
      boolean flip = profileEditor.isFlipped(profile);

      int shift = 0;

      // Gaps at both ends place the data by its start distance in traces. When flipped, the
      // distance is measured from the far end instead. A gap at one end only pushes the data flush
      // against the other end, and a flip swaps which end that is.
      if (padLeft && padRight)
      {
        if (flip)
        {
          startingDistanceInMeters = desiredSizeInMeters - endingDistance;
          shift = (int) ((desiredSizeInMeters - endingDistance) / metersPerTrace + 0.5);
        }
        else
        {
          shift = (int) (startingDistanceInMeters / metersPerTrace + 0.5);
        }
      }
      else if (padLeft)
      {
        if (flip)
        {
          shift = 0;
        }
        else
        {
          shift = newProfileData.length - currentProfileData.length;
        }
      }
      else if (padRight)
      {
        if (flip)
        {
          shift = newProfileData.length - currentProfileData.length;
        }
        else
        {
          shift = 0;
        }
      }

      for (int trace = 0; trace < currentProfileData.length; trace++)
      {
        for (int depth = 0; depth < currentProfileData[trace].length; depth++)
        {
          // If shift plus the current length exceeds the new array, this throws
          // ArrayIndexOutOfBoundsException. Deeper rows would throw too.
          newProfileData[shift + trace][depth] = currentProfileData[trace][depth];
        }
      }
    }

    // set the profile to have the new, combined data

    profile.setData(newProfileData);
  }

  // This method does the actual fiduciary adjustment of the data
  
  public void fiduciaryAdjust()
  {
    ProfileList profileList = fiduciaryListPanel.getProfileList();

    if (profileList == null)
    {
      return;
    }
    else if (profileList.size() == 0)
    {
      return;
    }

    // When optimally adjusting the data we do the following:
    // determine the meters per trace.
    // Resample the profile data.
    // Pad the profiles out to their full length.

    metersPerTrace = getMetersPerTrace();

    // Resample the profiles.

    resampleProfiles(metersPerTrace);
    padProfiles(metersPerTrace);
  }

  public void setPanelSize(int x)
  {
  }

  public void refresh()
  {
    // let each of the profile setPanels know the expected meters per mark
    // and then refresh the list panel.

    for (Profile profile: fiduciaryListPanel.getProfileList())
    {
      profile.getFiduciarySetPanel().setExpectedMetersPerMark(getMetersPerMark());
    }

    fiduciaryListPanel.refresh();
  }

  public void paint(Graphics g)
  {
    super.paint(g);
  }

  public void linkInProfileList(ProfileList profileList)
  {
    fiduciaryListPanel.setProfileList(profileList);
  }

  public void enter()
  {
    profileEditor.setCurrentOperation(this);

    profileEditor.setPreviousButtonVisible(true);
    profileEditor.setNextButtonVisible(true);
    profileEditor.setRestartButtonVisible(false);
    profileEditor.setDoneButtonVisible(false);

    resetProfileSetPanelsExpectedMetersPerMark();

    for (FiduciarySetPanel fiduciarySetPanel : fiduciaryListPanel.getFiduciarySetPanels())
    {
      fiduciarySetPanel.resetIndex();
    }

    profileEditor.validate();
    repaint();
  }

  public void postEnter()
  {
  }

  public void exit()
  {
    // go through the profileListPanel and set the meters per sounding of each profile 
    // to the meters per trace computed from the fiduciary marks.
    
    double metersPerSounding = getMetersPerTrace();
    
    for (Profile profile: profileEditor.profileListPanel.getProfileList())
    {
      profile.setMetersPerSounding(metersPerSounding);
    }
    
    if (!isSkipped())
    {
      // Perform the actual fiduciary adjustment
      fiduciaryAdjust();
    }
  }

  public String getName()
  {
    return("Fiduciary Mark Adjust");
  }

  public void reset()
  {
    setSkipped(false);
    // Clears the shared profile list itself, not a copy of it.
    fiduciaryListPanel.getProfileList().clearProfileList();
    fiduciaryListPanel.clearAll();
    
    metersPerMarkTextField.setText("0");
  }
  
  public void setParameters(HashMap<String,String> parameters)
  {
    super.setParameters(parameters);
    
    String prefix = getName().replace(' ','_') + ":";
    
    // A missing key gives null, which JTextField shows as an empty field. getMetersPerMark then
    // reports 0.
    metersPerMarkTextField.setText(parameters.get(prefix + "metersPerMark"));
  }
  
  public HashMap<String,String> getParameters()
  {
    HashMap<String,String> parameters = super.getParameters();
    
    String prefix = getName().replace(' ','_') + ":";
    
    parameters.put(prefix + "metersPerMark", metersPerMarkTextField.getText().trim());

    return(parameters);
  }  
}
