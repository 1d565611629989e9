package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FunctionDepthZero extends ProfileOperation{
	
	DecimalFormat decimalFormat = new DecimalFormat("0.##");

	int soundingLength = 0;

	//General unsmoothed average sounding data:
	float[] averageSoundingData; //Each value corresponds to a sample in the time dimension of the profile.
	
	//Where the Zero Time of the data is:
	int zeroTimeDepth = 0;
	
	//Where the bottom clip depth is
	int bottomClipDepth = Integer.MIN_VALUE;
	
	double[] smoothingFilter = new double[]{0.2, 0.2, 0.2, 0.2, 0.2};
	
	JPanel averageSoundingPanel = new JPanel()
	{
		double max;
		double min;
		
		@Override
		public void paint(Graphics g){
			super.paint(g);

			if(profileEditor.profileListPanel != null){

				ProfileList profileList = profileEditor.profileListPanel.getProfileList();
				if(profileList == null){
					return;
				}

				//Figure out the range of the data:
				max = Double.NEGATIVE_INFINITY;
				min = Double.POSITIVE_INFINITY;
				// The loops read averageSoundingData directly, so paint relies on enter() having
				// filled it before the panel is shown.
				for(double currentValue: averageSoundingData){
					if(currentValue > max){
						max = currentValue;
					}
					
					if(currentValue < min){
						min = currentValue;
					}
				}
				
				int x=0, y=0;
				int prevX=-1, prevY=-1;
				for(double currentValue: averageSoundingData){
					// Values are scaled so min sits on the bottom edge and max on the top. If
					// every sample is equal, max - min is zero and the scale has no range.
					y = getHeight() - (int)((((currentValue - min) / (max - min)) * getHeight()) + 0.5);
					
					if(prevX != -1){
						g.drawLine(prevX, prevY, x, y);
					}
					prevX = x;
					prevY = y;

					x++;
				}
				
				g.setColor(Color.DARK_GRAY);
				
				//Write the values of the time at the clip points:
				double nanosecondsPerSample = profileEditor.functionDepthAdjust.getNanosecondsPerSample();
				// The time label uses sample index + 1. With 0.5 ns per sample, index 9 is
				// labelled "5ns".
				g.drawString("" + decimalFormat.format((zeroTimeDepth + 1) * nanosecondsPerSample) + "ns", zeroTimeDepth + 2, 10);
				g.drawString("" +  zeroTimeDepth, zeroTimeDepth + 2, getHeight());
				
				String timeString = "" + decimalFormat.format((bottomClipDepth + 1) * nanosecondsPerSample) + "ns";
				Rectangle2D stringRect = g.getFont().getStringBounds(timeString, g.getFontMetrics().getFontRenderContext());
				// The bottom label is right-aligned two pixels left of its line so it sits inside
				// the kept range. The zero label sits two pixels to the right of its line.
				g.drawString(timeString, bottomClipDepth - 2 - (int)stringRect.getWidth(), 10);

				timeString = "" + bottomClipDepth;
				stringRect = g.getFont().getStringBounds(timeString, g.getFontMetrics().getFontRenderContext());
				g.drawString(timeString, bottomClipDepth - 2 - (int)stringRect.getWidth(), getHeight());

				//Draw the clip point lines:
				g.drawLine(zeroTimeDepth, 0, zeroTimeDepth, getHeight());
				g.drawLine(bottomClipDepth, 0, bottomClipDepth, getHeight());

				//Outside of the range, draw a transparent red over the area that will be clipped:
				g.setColor(new Color(255,0,0,100));
				g.fillRect(0,0,zeroTimeDepth,getHeight());
				// The shaded area starts one pixel past the bottom line because that sample is
				// kept.
				g.fillRect(bottomClipDepth + 1,0,getWidth() - bottomClipDepth,getHeight());
			}
		}
	};
	JScrollPane averageSoundingScrollPane = new JScrollPane(averageSoundingPanel);
	
	public FunctionDepthZero(ProfileEditor profileEditor){
		super(profileEditor, true);

		averageSoundingScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		
		averageSoundingPanel.addMouseListener(new MouseListener(){
			@Override
			public void mouseClicked(MouseEvent e) {}

			@Override
			public void mousePressed(MouseEvent e) {
				mousePressedButton = e.getButton();
				moveLines(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {}

			@Override
			public void mouseEntered(MouseEvent e) {}
			@Override
			public void mouseExited(MouseEvent e) {}
		});
		averageSoundingPanel.addMouseMotionListener(new MouseMotionListener(){
			@Override
			public void mouseDragged(MouseEvent e) {
				moveLines(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {}
		});

		Util.setSize(averageSoundingPanel, 500, 250, 500, 250, 500, 250);
		
		JLabel message = new JLabel("Select clipping depths by clicking on the graph of the average sounding below.");
		message.setAlignmentX(CENTER_ALIGNMENT);
		add(message);
		
		add(averageSoundingScrollPane);
	}

	/**
	 * The button is recorded on press so that drag events, whose getButton() is not used here,
	 * keep moving the same line.
	 */
	int mousePressedButton = 0;
	public void moveLines(MouseEvent e){

		// One x pixel equals one sample, because the panel is sized to the sounding length.
		if(mousePressedButton == MouseEvent.BUTTON1){ //left click, set Z0 point
			zeroTimeDepth = e.getX();
			if(zeroTimeDepth < 0){
				zeroTimeDepth = 0;
			}
			if(zeroTimeDepth >= soundingLength){
				zeroTimeDepth = soundingLength - 1;
			}
			
			// The zero point must stay strictly before the bottom clip. This runs after the length
			// clamp, so the ordering rule wins over the panel bounds.
			if(zeroTimeDepth >= bottomClipDepth){
				zeroTimeDepth = bottomClipDepth - 1;
			}

			averageSoundingPanel.repaint();
			profileEditor.profileImagePanel.repaint();
		}
		else if(mousePressedButton == MouseEvent.BUTTON3){ //right click, set bottom clip point
			bottomClipDepth = e.getX();
			if(bottomClipDepth < 0){
				bottomClipDepth = 0;
			}
			if(bottomClipDepth >= soundingLength){
				bottomClipDepth = soundingLength - 1;
			}
			
			// The bottom clip must stay strictly after the zero point. This check wins even if it
			// pushes the bottom clip to soundingLength.
			if(bottomClipDepth <= zeroTimeDepth){
				bottomClipDepth = zeroTimeDepth + 1;
			}

			averageSoundingPanel.repaint();
			profileEditor.profileImagePanel.repaint();
		}
	}
	
	public int getZeroTimeDepth(){
		return zeroTimeDepth;
	}
	
	public int getBottomClipDepth(){
		return bottomClipDepth;
	}

	public void setAverageSoundingPanelLength(int length){
		soundingLength = length;
		Insets insets = averageSoundingScrollPane.getInsets();
		int extraXPixels = insets.left + insets.right;
		
		// Width is fixed to the sample count so that each pixel column maps to one sample. Height
		// leaves 20 pixels below the scroll pane height.
		Util.setSize(averageSoundingPanel, length, 0, length, averageSoundingScrollPane.getHeight() - 20, length, averageSoundingScrollPane.getHeight() - 20);
		
		// The scroll pane may shrink to 200 pixels wide and grows to the sounding width plus its
		// insets.
		Util.setSize(averageSoundingScrollPane, 200, 0, length + extraXPixels, averageSoundingScrollPane.getHeight(), length + extraXPixels, 1000);
	}
	
	public void clipTop(){

		// Only unique profiles are clipped, so data shared by several list entries is cut only
		// once.
		Vector<Profile> profileList = profileEditor.profileListPanel.getUniqueProfileList();
		
		for(Profile profile: profileList){

			float[][] profileData = profile.getData();
			if(profileData == null){
				continue;
			}

			// Both clip points are kept, so the size is inclusive. For example, zero 10 and bottom
			// 109 give 100 samples.
			int newDepth = bottomClipDepth - zeroTimeDepth + 1;
			
			//Fix the sliver range slider, if necessary:
			//The max range has changed anyway since the depth has changed
			if(profileEditor.sliverRangeSlider.getMaximumValue() >= newDepth){
				profileEditor.sliverRangeSlider.setMaximumValue(newDepth - 1);
			}
			if(profileEditor.sliverRangeSlider.getMinimumValue() >= newDepth){
				profileEditor.sliverRangeSlider.setMinimumValue(newDepth - 1);
			}
			profileEditor.sliverRangeSlider.setMaximumRange(newDepth - 1);

			//Create a new, smaller data array:
			float[][] newData = new float[profileData.length][newDepth];
			for(int traverse=0;traverse<newData.length;traverse++){
				for(int depth=0;depth<newData[traverse].length;depth++){
					// Row depth is shifted by zeroTimeDepth, so input sample zeroTimeDepth becomes
					// sample 0 and bottomClipDepth becomes newDepth - 1. Samples past the end of a
					// shorter profile are left at zero.
					if(depth + zeroTimeDepth < profileData[traverse].length){
						newData[traverse][depth] = profileData[traverse][depth + zeroTimeDepth];
					}
				}
			}
			
			profileEditor.setProfileData(profile, newData);
		}
	}

	@Override
	public void enter() {
		profileEditor.setCurrentOperation(this);

		profileEditor.setPreviousButtonVisible(true);
		profileEditor.setNextButtonVisible(true);
		profileEditor.setRestartButtonVisible(false);
		profileEditor.setDoneButtonVisible(false);
		
		Vector<Profile> uniqueProfileList = profileEditor.profileListPanel.getUniqueProfileList();
		
		//Find the average sounding from the current uniqueProfileList:
		averageSoundingData = profileEditor.findAverageSounding(uniqueProfileList);

		//Set the length of the average sounding panel based on the length of the current data:
		if(profileEditor.profileListPanel.getProfileList().size() > 0){
			setAverageSoundingPanelLength(profileEditor.getMaxProfileSamplesPerSounding());
		}
		
		// Integer.MIN_VALUE marks the bottom clip as unset. Values that were already set, or
		// loaded by setParameters, are kept when the step is re-entered.
		if(bottomClipDepth == Integer.MIN_VALUE){
			//Not yet initialized, default to the last sample
			bottomClipDepth = profileEditor.getMaxProfileSamplesPerSounding() - 1;
		}
	}

	@Override
	public void postEnter() {}
	
	@Override
	public void exit() {
		//If the operation has not been skipped, then clip the data to 
		//the range selected on the graph:
		if(!isSkipped()){
			clipTop();
		}
	}

	@Override
	public String getName() {
		return "Clip Soundings";
	}

	@Override
	public void reset() {
		setSkipped(false);

		zeroTimeDepth = 0;
		// This restores the unset marker so that the next enter() picks the last sample again.
		bottomClipDepth = Integer.MIN_VALUE;

	}

	@Override
	public void setParameters(HashMap<String, String> parameters) {
		super.setParameters(parameters);
		String operationIdentifier = getName().replace(' ', '_') + ":";
		// Keys are the operation name with spaces replaced by underscores, followed by a colon.
		// These keys must match the ones written in getParameters.
		zeroTimeDepth = Integer.parseInt(parameters.get(operationIdentifier + "zeroTimeDepth").trim());
		bottomClipDepth = Integer.parseInt(parameters.get(operationIdentifier + "bottomClipDepth").trim());
	}

	@Override
	public HashMap<String, String> getParameters() {
		HashMap<String, String> parameters = super.getParameters();
		String operationIdentifier = getName().replace(' ', '_') + ":";
		parameters.put(operationIdentifier + "zeroTimeDepth", "" + zeroTimeDepth);
		parameters.put(operationIdentifier + "bottomClipDepth", "" + bottomClipDepth);
		return parameters;
	}
}
