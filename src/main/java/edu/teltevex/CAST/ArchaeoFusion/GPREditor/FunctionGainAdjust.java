package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Gain-curve editing step: the user shapes a gain curve with movable points over the average
 * sounding envelope, or uses auto gain, and the per-sample multipliers are applied to every unique
 * profile on exit.
 */
public class FunctionGainAdjust extends ProfileOperation{
	
	Vector<MovablePoint> gainPoints=new Vector<MovablePoint>();
	/**
	 * Vertical scale of the curve: 40 pixels above the panel's centre line is +1 bel (x10
	 * amplitude), 40 below is -1 bel (x0.1), and the centre line is a gain of 1.
	 */
	double pixelsPerBel=40;
	DecimalFormat hundrethsFormat=new DecimalFormat("##0.##");
	
	float maxSoundingData[];
	float minSoundingData[];
	JButton autoGainButton=new JButton("Auto Gain"), clearButton=new JButton("Clear");
	boolean usingAutogains=false;
	double autogains[];
	FunctionGainAdjust thisFunctionGainAdjust=this;
	
	JPanel averageSoundingPanel=new JPanel() {
		double max,min;
		
		public void paint(Graphics g) {
			MovablePoint.fixEndPointComponents(this);
			
			super.paint(g);
			
			double gains[]=getGains();
			
			//Draw the average sounding data
			if (profileEditor.profileListPanel!=null) {
				Vector<Profile> unique=profileEditor.profileListPanel.getUniqueProfileList();
				if (unique!=null) {
					// Local copies are made so the displayed envelope is scaled by the current
					// gains without changing the stored envelope.
					float maxSoundingData[]=FunctionGainAdjust.this.maxSoundingData;
					float minSoundingData[]=FunctionGainAdjust.this.minSoundingData;
					maxSoundingData=new float[FunctionGainAdjust.this.maxSoundingData.length];
					minSoundingData=new float[FunctionGainAdjust.this.minSoundingData.length];
					int length=maxSoundingData.length;
					
					//Scale sounding data to include effects of the gain.
					//NOTE: This function is also called at the end with FunctionGainAdjuct regardless of whether gain adjust
					//	is visited. The length of the gains and sounding data are usually identical because both are the same
					//	length as the largest sounding data. However, if the length is different, then it has not been changed.
					//	I think the only way that this can be different is if FunctionGainAdjust is not visited. In this case
					//	the length is different from the sounding data, but the map function will correctly map shortest length
					//	to shortest length.
					if (gains.length!=maxSoundingData.length&&gains.length<maxSoundingData.length)
						length=gains.length;
					for (int z=0;z<length;z++) {
						maxSoundingData[z]=FunctionGainAdjust.this.maxSoundingData[z]*(float)gains[z];
						minSoundingData[z]=FunctionGainAdjust.this.minSoundingData[z]*(float)gains[z];
					}
						
					//Force plotted data to fit into panel
					max=Double.NEGATIVE_INFINITY;
					min=Double.POSITIVE_INFINITY;
					for (double d:maxSoundingData) {
						if (d>max)
							max=d;
						if (d<min)
							min=d;
					}
					for (double d:minSoundingData) {
						if (d>max)
							max=d;
						if (d<min)
							min=d;
					}
					
					//Draw the plots
					int x=0,y=0,xlast=-1,ylast=-1;
					for (double d:maxSoundingData) {
						//Scale to [min,max]
						d=(d-min)/(max-min);
							y=getHeight()-1-(int)((double)getHeight()*d-1+.5);
						
						if (xlast!=-1)
							g.drawLine(xlast, ylast, x, y);
						xlast=x;
						ylast=y;
						++x;
					}
					x=0;y=0;xlast=-1;ylast=-1;
					for (double d:minSoundingData) {
						//Scale to [min,max]
						d=(d-min)/(max-min);
						y=getHeight()-1-(int)((double)getHeight()*d-1+.5);
						
						if (xlast!=-1)
							g.drawLine(xlast, ylast, x, y);
						xlast=x;
						ylast=y;
						++x;
					}
				}
			}
			
			//draw the lines of the average sounding panel
			g.setColor(Color.BLUE);
			Component components[]=this.getComponents();
			MovablePoint.sortXDirection(components);
			MovablePoint lastPoint=null;
			//Label the points, skipping labels closer than 40 pixels to the previous one
			double samplesPerNanosecond=profileEditor.profileListPanel.getActiveProfile().getSamplesPerNanosecond();
			// Starts far to the left so the first point always gets a label. After that, a label
			// is drawn only if it is more than 40 pixels right of the last one drawn.
			int lastTic=-10000;
			for (int z=0;z<components.length;++z) {
				if (!(components[z] instanceof MovablePoint))
					continue;
				if (lastPoint!=null) {
					g.setColor(Color.BLUE);
					g.drawLine((int)lastPoint.getPoint().getX(),(int)lastPoint.getPoint().getY(),
							(int)((MovablePoint)components[z]).getPoint().getX(),(int)((MovablePoint)components[z]).getPoint().getY());
					
					//Print tic
					g.setColor(Color.BLACK);
					MovablePoint mpSmaller=lastPoint;
					// The label converts the pixel offset to dB (10 per bel). For example, 20
					// pixels above the centre line gives 0.5 bel, shown as 5db.
					int span=(averageSoundingPanel.getHeight()/2-mpSmaller.getPointLocationY());
					double bels=(double)(span)/pixelsPerBel;
					if (mpSmaller.getPoint().getX()-(double)lastTic>40) {
						
						//Print the gain in db just above and to the left of the MovablePoint
						g.drawString(hundrethsFormat.format(bels*10)+"db",
								(int)(mpSmaller.getPoint().getX()-7),(int)(mpSmaller.getPoint().getY()-5));
						
						//Print nanoseconds just below MovablePoint and to the left of it
						g.drawString(hundrethsFormat.format((int)mpSmaller.getPoint().getX()/samplesPerNanosecond)+"ns",
								(int)mpSmaller.getPoint().getX()-7,(int)mpSmaller.getPoint().getY()+15);
						
						lastTic=(int)mpSmaller.getPoint().getX();
					}
				}
				lastPoint=(MovablePoint)components[z];
			}
			
			
			//draw the crossbar
			g.setColor(Color.CYAN);
			g.drawLine(0, getHeight()/2, getWidth()-1, getHeight()/2);
		}
	};
	
	JScrollPane averageSoundingScrollPane=new JScrollPane(averageSoundingPanel);
	
	public FunctionGainAdjust(ProfileEditor profileEditorIn) {
		super(profileEditorIn,true);
		
		//Set the scroll pane
		averageSoundingScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		
		//Set the AverageSounding panel
		averageSoundingPanel.addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e){}
			public void mousePressed(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mouseEntered(MouseEvent e){}
			public void mouseClicked(MouseEvent e){
				//Add a movable point
				if (e.getButton()==MouseEvent.BUTTON3) {
					usingAutogains=false;
					averageSoundingPanel.add(newMovablePoint(e.getX(), e.getY()));
					averageSoundingPanel.repaint();
				}
			}
		});
		
		//Set the auto gain button
		autoGainButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Old points are removed first, because autogain adds one point per sample and
				// would otherwise mix them with the existing points.
				averageSoundingPanel.removeAll();
				autogain();
				averageSoundingPanel.repaint();
			}
		});
		
		//Set the clear button
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				clearGains();
				averageSoundingPanel.repaint();
			}
		});
		
		//Set the size of the button
		Util.setSize(autoGainButton, 100, 20);
		Util.setSize(clearButton, 100, 20);
		
		//Set the size of the sounding panel
		int height=250;
		int width=600;
		Util.setSize(averageSoundingPanel, width, height, width,height,width,height);
		
		//Set layout of average sounding panel to absolut, so that components move with their respective sounding locations
		averageSoundingPanel.setLayout(null);
		//Add beginning and ending points
		averageSoundingPanel.add(newMovablePoint(0, height/2));
		averageSoundingPanel.add(newMovablePoint(width, height/2));
		
		//Assemble panel
		JLabel message=new JLabel("Gain the data so that graph shows a fairly even power distribution.");
		message.setAlignmentX(CENTER_ALIGNMENT);
		this.add(message);
		Box b1=Box.createVerticalBox();
			Box b2=Box.createHorizontalBox();
			b2.add(autoGainButton);
			b2.add(clearButton);
		b1.add(b2);
		b1.add(averageSoundingScrollPane);
		this.add(b1);
	}
	
	/**
	 * <pre>
	 * clearGains()
	 *  Resets the gains to {{0,0} {samplesPerSounding,0}}.
	 * </pre>
	 */
	public void clearGains() {
		gainPoints.clear();
		averageSoundingPanel.removeAll();
		// Points are placed using the current panel size, which may have been changed by
		// setAverageSoundingPanelLength since construction.
		averageSoundingPanel.add(newMovablePoint(0, averageSoundingPanel.getHeight()/2));
		averageSoundingPanel.add(newMovablePoint(averageSoundingPanel.getWidth(), averageSoundingPanel.getHeight()/2));
		usingAutogains=false;
	}
	
	public MovablePoint newMovablePoint(int x,int y) {
		MovablePoint mp=new MovablePoint(x,y);
		mp.addMouseMotionListener(new MouseMotionListener() {
			public void mouseMoved(MouseEvent e) {}
			
			//This will run as long as the mouse is dragged. Is there another way to implement this such that the MouseMotionListener need not be added each time?
			public void mouseDragged(MouseEvent e) {
				usingAutogains=false;
			}
		});
		return mp;
	}
	
	/**
	 * <pre>
	 * getGains()
	 * 
	 * Scans the sounding panel at each 1 pixel location along the horizontal. Determines the distance
	 * of each pixel from the center point of the panel, and converts it to gain power increase.
	 * If there are no profiles, the list of gains is size zero.
	 * </pre>
	 * @return
	 */
	public double[] getGains() {
		//If we are using autogains, return these instead of searching the panel
		if (usingAutogains)
			return autogains;
		
		//If we aren't using autogains, then check for the case where there are no profiles
		Component components[]=averageSoundingPanel.getComponents();
		if (profileEditor.profileListPanel.getProfileList().size()==0)
			return new double[0];
		
		//Populate the gains array with 0's
		int size=profileEditor.getMaxProfileSamplesPerSounding();//Make sure that all gains can be represented, both those below and above the amplitude center.
		if (size!=averageSoundingPanel.getWidth()){} //TODO: ONE OF THESE VALUES CHANGE TO THE SAME AS THE OTHER, BECAUSE AVERAGE SOUNDING PANEL SHOULDNT BE RECREATED TO SHRINK.
		// Indices with no interpolated point, such as those past the last point, keep a gain of 0
		// and zero out those samples when the gain is applied.
		double gains[]=new double[size];//New double's are already initialized to zero.
		
		//Convert each pair of MovablePoints to the pixels line that they represent.
		//Convert each pixel to a gain for that instant
		MovablePoint.sortXDirection(components);
		MovablePoint lastPoint=null;
		for (int z=0;z<components.length;++z) {
			if (!(components[z] instanceof MovablePoint))
				continue;
			MovablePoint currentPoint=(MovablePoint)components[z];
			
			if (lastPoint!=null) {
				
				//Identify the two points for this pixel section
				int al=lastPoint.getPointLocationX();
				// Offsets are taken from the panel's centre line, positive upward, so a point
				// above the centre gives a gain greater than 1.
				int bl=averageSoundingPanel.getHeight()/2-lastPoint.getPointLocationY();
				int ap=currentPoint.getPointLocationX();
				int bp=averageSoundingPanel.getHeight()/2-currentPoint.getPointLocationY();
				
				//Add this pixel section to all pixels included within a line between the two points
				//This way, we allow multiple MovablePoints to exist on the same pixel line (i.e. can have the exact same time instance)
				//Start from gain index al, and end and ap.
				for (
						int cx=al;
						cx<=ap&&cx<gains.length
						;++cx) {
					//Find the y value (offset in pixels from the panel center) for this gain
					double cy=(cx-al)*((double)(bp-bl)/(double)(ap-al))+bl;
					
					//Convert the pixel offset to bels, and the bels to a multiplier
					//bel
					double bel=cy/pixelsPerBel;
					//gain
					double gain=Math.pow(10, bel);
					
					//Add the calculated gain value
					gains[cx]=gain;
				}
			}
			lastPoint=currentPoint;
		}
		
		//return the populated gains array as the block of gains
		return gains;
	}
	
	public void setAverageSoundingPanelLength(int length) {
		//Determine the scrollpane insets
		Insets insets=averageSoundingScrollPane.getInsets();
		int insetsWidth=insets.left+insets.right;//border insets for scrollpane.
		
		//Size the inside panel of the scroll pane
		Util.setSize(averageSoundingPanel, length, 0, length, averageSoundingScrollPane.getHeight()-20, length, averageSoundingScrollPane.getHeight()-20);
		
		//Size the scroll pane
		Util.setSize(averageSoundingScrollPane,      200, 0,      length+insetsWidth, averageSoundingScrollPane.getHeight(),      length+insetsWidth, 1000);
		
		//Fix the constraint components in the average sounding panel
		MovablePoint.fixEndPointComponents(averageSoundingPanel);
		
		//Revalidate and repaint
		averageSoundingPanel.revalidate();
		averageSoundingPanel.repaint();
	}
	
	/**
	 * <pre>
	 * autogain()
	 * 
	 * Calculates the mean and adjusts the gain such that each sample's maximum value is at the mean.
	 * </pre>
	 */
	public void autogain() {
		double mean=0;
		//Calculate the mean
		for (double d:maxSoundingData)
			mean+=d;
		mean/=maxSoundingData.length;
		
		//Autogain each sample
		double target=mean;
		autogains=new double[maxSoundingData.length];
		for (int z=0;z<maxSoundingData.length;++z) {
			//Determine the gain needed to scale the data to the target
			double gain=target/maxSoundingData[z];
			
			//Convert the gain to a pixel location
			double bels=Math.log10(gain);
			// The int cast truncates toward zero, so for negative bels y is moved down one more
			// pixel. This only approximates a floor, and it is off by one when bels*pixelsPerBel
			// is already a whole negative number.
			int y=(int)(bels*pixelsPerBel);
			if (bels<0)
				--y;
			y=averageSoundingPanel.getHeight()/2-y;
			
			//Add a new movable point for that gain
			MovablePoint mp=newMovablePoint(z,y);
			
			autogains[z]=gain;
			averageSoundingPanel.add(mp);
		}
		usingAutogains=true;
	}
	
	public void gain(Profile profile) {
		//Get the calculated gains
		double gains[]=getGains();
		
		//Calculate the gains on the profile's data
		float data[][]=profile.getData();
		for (int z=0;z<data.length;++z) {
			for (int y=0;y<data[z].length&&y<gains.length;++y) {
				data[z][y]*=gains[y];
			}
		}
	}
	
	public void gainLessProfileAverage(Profile profile) {
		//Get the calculated gains
		double gains[]=getGains();
		
		//Calculate the gains on the profile's data
		float data[][]=profile.getData();
		// Gain is applied to deviations from the profile mean, so the mean level is kept and not
		// scaled.
		float avg=profile.getAverage();
		for (int z=0;z<data.length;++z) {
			for (int y=0;y<data[z].length&&y<gains.length;++y) {
				data[z][y]-=avg;
				data[z][y]*=gains[y];
				data[z][y]+=avg;
			}
		}
	}
	
	public void gainLessSoundingAverage(Profile profile) {
		//Get the calculated gains
		double gains[]=getGains();
		
		//Calculate the gains on the profile's data
		float data[][]=profile.getData();
		double avg;
		for (int z=0;z<data.length;++z) {
			// The same approach as above, but each sounding is centred on its own average.
			avg=profile.getSoundingAverage(z);
			for (int y=0;y<data[z].length&&y<gains.length;++y) {
				data[z][y]-=avg;
				data[z][y]*=gains[y];
				data[z][y]+=avg;
			}
		}
	}
	
	public void gainLessProfileSoundingAverage(Profile profile) {
		//Get the calculated gains
		double gains[]=getGains();
		
		//Calculate the gains on the profile's data
		float data[][]=profile.getData();
		float avg[]=profile.getAverageSounding();
		for (int z=0;z<data.length;++z) {
			for (int y=0;y<data[z].length&&y<gains.length;++y) {
				// Centres each sample on the average sounding at that depth, which assumes the
				// average sounding is at least as long as each sounding.
				data[z][y]-=avg[y];
				data[z][y]*=gains[y];
				data[z][y]+=avg[y];
			}
		}
	}
	
	/**
	 * <pre>
	 * gainAdjust()
	 * 
	 * Runs gain() for each profile
	 * </pre>
	 */
	public void gainAdjust() {
		//Run the gain for each profile individually
		Vector<Profile> profiles=profileEditor.profileListPanel.getUniqueProfileList();
		for (Profile profile:profiles) {
			gain(profile);
		}
	}
	
	public void enter() {
		profileEditor.setCurrentOperation(this);
		profileEditor.setPreviousButtonVisible(true);
		profileEditor.setNextButtonVisible(true);
		
		profileEditor.setRestartButtonVisible(false);
		profileEditor.setDoneButtonVisible(false);
		
		if (profileEditor.profileListPanel.getProfileList().size()>0) {
			float avgInstantaniousPowerCurve[]=profileEditor.findAverageInstantainiousPowerCurve(profileEditor.profileListPanel.getUniqueProfileList());
			//Build the upper and lower curves from the average power curve
			maxSoundingData=new float[avgInstantaniousPowerCurve.length];
			minSoundingData=new float[avgInstantaniousPowerCurve.length];
			
			for (int z=0;z<avgInstantaniousPowerCurve.length;++z) {
				maxSoundingData[z]=avgInstantaniousPowerCurve[z];
				// The envelope is drawn mirrored about zero, with the negative copy as the lower
				// curve.
				minSoundingData[z]=-avgInstantaniousPowerCurve[z];
			}
			//Set the length
			setAverageSoundingPanelLength(profileEditor.getMaxProfileSamplesPerSounding());
		}
	}
	
	public void postEnter() {
		
	}
	
	public void exit() {
		//If not skipped, then do the gain adjustment
		if (!isSkipped())
			gainAdjust();
	}
	
	public String getName() {
		return "Gain Adjust";
	}
	
	public void reset() {
		setSkipped(false);
		clearGains();
	}
	
	public void setParameters(HashMap<String,String> parameters) {
		//Call parent's parameters to set skipped
		super.setParameters(parameters);
		
		//Get the operation name and break words with _
		String s=this.getName().replace(' ', '_');
		
		//Set the gains
		averageSoundingPanel.removeAll();
		String gainsByDesiredSearch=parameters.get(s+":"+"gains");
		//Parse the gainsByDesiredSearch
		int lastIndex=0;
		int currentIndex=0;
		// The outer opening brace is skipped, and each inner {x,value} pair is then read in turn.
		// If the key is missing, the value is null and this throws.
		lastIndex=gainsByDesiredSearch.indexOf('{')+1;
		//NOTE: OUTER MOST START BRACE IS NOT LOOPED UPON, SO START LOOP AT THE SECOND {
		for (;(currentIndex=gainsByDesiredSearch.indexOf('{',lastIndex))!=-1; ) {
			//Bracket the Depth pixel
			lastIndex=currentIndex+1;
			currentIndex=gainsByDesiredSearch.indexOf(',',lastIndex);
			String d_depth=gainsByDesiredSearch.substring(lastIndex,currentIndex);
			lastIndex=currentIndex+1;
			currentIndex=gainsByDesiredSearch.indexOf("}",lastIndex);
			String d_gainBels=gainsByDesiredSearch.substring(lastIndex,currentIndex);
			lastIndex=currentIndex+1;
			
			//Add a gain point
			int x=(int)Double.parseDouble(d_depth.trim());
			// Inverse of getParameters: a stored value of 0.5 bel on a 250-pixel panel gives y =
			// 125 - 0.5*40 = 105. The value is read as bels, not decibels.
			int y=(int) -((Double.parseDouble(d_gainBels.trim())*pixelsPerBel)-(averageSoundingPanel.getHeight()/2));
			averageSoundingPanel.add(newMovablePoint(x, y));
			
		}
		
	}
	
	public HashMap<String,String> getParameters() {
		//Call parent's parameters to include skip
		HashMap<String,String> m=super.getParameters();
		
		//Keys are the operation name followed by a :, and then the key.
		
		//Get the operation name
		String s=this.getName().replace(' ', '_');
		
		//Get the gains array by desired format {{depth1,gainbels1}, {depth2,gainbels2}, etc.}
		String gainsByDesiredSearch="{";
		String comma="";
		Component components[]=averageSoundingPanel.getComponents();
		MovablePoint.sortXDirection(components);
		for (int z=0;z<components.length;++z) {
			if (!(components[z] instanceof MovablePoint))
				continue;
			MovablePoint currentPoint=(MovablePoint)components[z];
			
			double depth=currentPoint.getPointLocationX();
			// Stored value is bels, not decibels: 20 pixels above the centre line is saved as 0.5,
			// while paint labels the same point as 5db.
			double b=(averageSoundingPanel.getHeight()/2-currentPoint.getPointLocationY());
			double gainBels=b/pixelsPerBel;
			gainsByDesiredSearch+=comma+"{"+depth+","+gainBels+"}";
			comma=",";
		}
		gainsByDesiredSearch+="}";
		m.put(s+":"+"gains",gainsByDesiredSearch);
		
		return m;
	}
	
}
