/*
 * Holds the shared state and user-interface plumbing for one processing operation on a survey: its
 * name, a filter mode (none, bounding box or selected tiles), a boundary in survey meters, a list
 * of operated tiles, band selection, a result grid and a modified flag. Swing widgets passed to
 * setUserModifiableComponents send their key and action events back to this object, and each one
 * goes through setModified, which posts an "operationModified" message and marks the project
 * altered. Each instance builds its own OperationPanel and asks it about open and active state,
 * selected band buttons and the shown filter type. Static helpers build fixed-size labelled rows,
 * catCommand assembles a per-band command string, and the inner FilterSize and Direction classes
 * supply reusable filter-size and compass-direction widgets.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.preferences.UnitsPreferences;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.Boundary;
import edu.teltevex.CAST.ArchaeoFusion.util.JTextFieldFilter;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

public abstract class Operation implements ChangeListener, ActionListener, KeyListener
{
	/**
	 * The mode also decides what toString lists after the parameters: the boundary for
	 * BOUNDING_BOX, the tile names for SELECTED_TILES and nothing for NONE.
	 */
	public enum FilterType {BOUNDING_BOX, SELECTED_TILES, NONE};

	/**
	 * Stays NONE under the two-argument constructor; the five-argument constructor may replace it
	 * according to the capability flags.
	 */
	private FilterType filterType = FilterType.NONE;
	
	String operationName;
	OperationPanel operationPanel;
	Box parametersPanel = Box.createVerticalBox();
	/**
	 * The coordinate setters change this object in place, while setBoundary(Boundary) swaps in the
	 * caller's own object.
	 */
	Boundary boundaryInSurveyMeters = new Boundary();
	/**
	 * Can hold the same tile twice, because addOperatedTile and addOperatedTileIfOpen add without
	 * checking; setOperatedTile and toggleOperatedTile check first.
	 */
	Vector<SurveyTile> operatedTileVector = new Vector<SurveyTile>();
	boolean operateOnSelectedBandsOnly = false;
	
	/**
	 * Starts true, so a new operation counts as modified until something calls setModified(false).
	 */
	boolean modified = true;
	boolean writtenToFile = false;
	
	/**
	 * Kept by reference: setSolution and getSolution hand out the same array, so edits to it by a
	 * caller show up here.
	 */
	double[][] solution;

	/**
	 * Both sizes stay 0 unless set, and the getBufferSize methods return them whatever tile is
	 * passed.
	 */
	int bufferSizeX = 0;
	int bufferSizeY = 0;

	/**
	 * All three default to true, and the two-argument constructor keeps these defaults.
	 */
	boolean allFilterCapable = true;
	boolean tileFilterCapable = true;
	boolean boxFilterCapable = true;

	public Operation(String operationName, 
					 boolean operateOnSelectedBandsOnly,
					 boolean allFilterCapable,
					 boolean tileFilterCapable,
					 boolean boxFilterCapable)
	{
		this.operationName = operationName;
		this.operateOnSelectedBandsOnly = operateOnSelectedBandsOnly;
		this.allFilterCapable = allFilterCapable;
		this.tileFilterCapable = tileFilterCapable;
		this.boxFilterCapable = boxFilterCapable;

		// Each later test overrides the earlier one, so the priority is all, then tiles, then box.
		// For example box=true, tile=true, all=false gives SELECTED_TILES, and all three false
		// leaves NONE.
		if (this.boxFilterCapable)
		{
			filterType = FilterType.BOUNDING_BOX;
		}
		if (this.tileFilterCapable)
		{
			filterType = FilterType.SELECTED_TILES;
		}
		if (this.allFilterCapable)
		{
			filterType = FilterType.NONE;
		}

		// The panel is built last, after the name, flags and filter type are already assigned.
		this.operationPanel = new OperationPanel(this); 
	}

	/**
	 * Leaves the capability flags at true and the filter type at NONE, then builds the panel.
	 */
	public Operation(String name, 
					 boolean operateOnSelectedBandsOnly)
	{
		this.operationName = name;
		this.operateOnSelectedBandsOnly = operateOnSelectedBandsOnly;
		this.operationPanel = new OperationPanel(this);
	}

	public void updateBandVariableComponents() {	}

	public void globalPreOperation(Survey survey) {	}

	public abstract void setParameters(HashMap<String, String> inputs);
	public abstract HashMap<String, String> getParameters();

	/**
	 * Text components are wired through the key listener, combo boxes and buttons through the
	 * action listener, so typing, choosing or clicking all end in setModified(true).
	 */
	public void setUserModifiableComponents(JComponent... components)
	{
		for (JComponent component: components)
		{
			if (component instanceof JTextComponent) 
			{
				component.addKeyListener(this);
			}
			else if (component instanceof JComboBox) 
			{
				((JComboBox)component).addActionListener(this);
			}
			else if (component instanceof AbstractButton) 
			{
				((AbstractButton)component).addActionListener(this);
			}
			else 
			{
				// A component of any other kind gets no listener, so editing it will not mark the
				// operation modified.
				System.out.println("ERROR Operation::setUserModifiableComponents: I don't know what to do with that one. "+component);
			}
		}
	}


	public void keyPressed(KeyEvent keyEvent) 	{
		setModified(true);
	}
	
	public void keyReleased(KeyEvent keyEvent) 	{	}
	public void keyTyped(KeyEvent keyEvent) 	{	}
	
	/**
	 * setUserModifiableComponents never attaches this handler; it takes effect only where this
	 * instance is registered as a ChangeListener.
	 */
	public void stateChanged(ChangeEvent changeEvent) 
	{	
		setModified(true);
	}
	
	public void actionPerformed(ActionEvent actionEvent) 
	{
		setModified(true);
	}
	
	public void setModified(boolean modified)	
	{
		// The message is posted only when the flag becomes true, yet Project.altered() runs in
		// both cases, so setModified(false) still marks the project altered.
		if (modified)
		{
			UniversalMessenger.post("operationModified", this);
		}
		Project.altered();
		this.modified = modified;		
	}
	
	public boolean isModified()
	{
		return modified;
	}	
	
	public void setWrittenToFile(boolean writtenToFile)
	{
		this.writtenToFile = writtenToFile;
	}
	
	public boolean isWrittenToFile()	
	{
		return writtenToFile;
	}	
	
	public void setOperateOnSelectedBandsOnly(boolean operateOnSelectedBandsOnly)
	{
		this.operateOnSelectedBandsOnly = operateOnSelectedBandsOnly;
	}

	public boolean isOperateOnSelectedBandsOnly()
	{
		return operateOnSelectedBandsOnly;
	}
	
	public void setSolution(double[][] solution)
	{
		this.solution = solution;	
	}
	
	public double[][] getSolution()
	{
		return solution;	
	}

	/**
	 * Keeps the stored mode and the panel's display in step; assigning the field alone would leave
	 * the panel showing the old mode.
	 */
	public void setFilterType(FilterType filterType)
	{
		this.filterType = filterType;
		operationPanel.setFilterType(filterType);
	}
	
	public FilterType getFilterType()
	{
		return filterType;
	}

	/**
	 * Like setFilterType, pushes the new name to the panel as well as storing it.
	 */
	public void setOperationName(String operationName)
	{
		this.operationName = operationName;
		operationPanel.setOperationName(operationName);
	}
	
	public String getOperationName()
	{
		return operationName;
	}
	
	public Box getParametersPanel() 
	{
		return parametersPanel;
	}

	public Vector<SurveyTile> getOperatedTiles()
	{
		return operatedTileVector;
	}
	
	public boolean isActive()
	{
		// With no panel the operation counts as neither active nor open.
		if (operationPanel == null) return false;
		return operationPanel.isActive();
	}

	public void setActive(boolean active)
	{
		operationPanel.setActive(active);
	}

	public boolean isOpen()
	{
		if (operationPanel == null) return false;
		return operationPanel.isOpen();
	}

	/**
	 * Later calls to setFilterType, setOperationName, setActive and the band queries go to the new
	 * panel.
	 */
	public void setOperationPanel(OperationPanel opertionPanel)
	{
		this.operationPanel = opertionPanel;
	}

	public OperationPanel getOperationPanel()
	{
		return operationPanel;
	}
	
	public boolean wantsFilterSet()					{ return operationPanel.isOpen();						  }
	public void setAllFilterCapable(boolean allFilterCapable){ this.allFilterCapable = allFilterCapable; }
	public boolean isAllFilterCapable()				{return allFilterCapable;								  }
	public void setTileFilterCapable(boolean tileFilterCapable){ this.tileFilterCapable = tileFilterCapable; }
	public boolean isTileFilterCapable()			{return tileFilterCapable;								  }
	public void setBoxFilterCapable(boolean boxFilterCapable){ this.boxFilterCapable = boxFilterCapable; }
	public boolean isBoxFilterCapable()				{return boxFilterCapable;								  }

	public void clearOperatedTiles()
	{
		operatedTileVector.clear();
	}

	public boolean isOperatesOn(SurveyTile surveyTile)
	{
		return operatedTileVector.contains(surveyTile);
	}
	
	/**
	 * The band number is a zero-based index into the panel's band buttons. When the operation is
	 * not limited to selected bands, every index counts as operated.
	 */
	public boolean isBandOperated(int band)
	{
		if(operateOnSelectedBandsOnly)
		{
			return getOperationPanel().isBandButtonSelected(band);
		}
		else
		{
			return true;  
		}
	}
	
	public boolean[] getOperatedBands() 
	{
		return operationPanel.getOperatedBands();
	}

	/**
	 * If the panel is missing or closed nothing changes, and the modified flag is left alone.
	 */
	public void addOperatedTileIfOpen(SurveyTile surveyTile)
	{
		if(operationPanel != null && operationPanel.isOpen())
		{
			setModified(true);
			operatedTileVector.add(surveyTile);
		}
	}

	public void addOperatedTile(SurveyTile surveyTile)
	{
		setModified(true);
		operatedTileVector.add(surveyTile);
	}

	/**
	 * Vector.remove drops only the first match, so a tile added twice stays listed once.
	 */
	public void removeOperatedTile(SurveyTile surveyTile)
	{
		setModified(true);
		operatedTileVector.remove(surveyTile);
	}

	/**
	 * Unlike the add and remove methods, this marks the operation modified after changing the
	 * list.
	 */
	public void toggleOperatedTile(SurveyTile surveyTile)
	{
		if(operatedTileVector.contains(surveyTile))
		{
			operatedTileVector.remove(surveyTile);
		}
		else
		{
			operatedTileVector.add(surveyTile);
		}
		setModified(true);
	}		
			
	// Add tile only if not yet present.
	public void setOperatedTile(SurveyTile surveyTile)
	{
		if(!operatedTileVector.contains(surveyTile))
		{
			operatedTileVector.add(surveyTile);
			setModified(true);
		}
	}

	// Remove tile only if present.
	public void unsetOperatedTile(SurveyTile surveyTile)
	{
		if(operatedTileVector.contains(surveyTile))
		{
			operatedTileVector.remove(surveyTile);
			setModified(true);
		}
	}
		
	
	/**
	 * The operation is marked modified even when the panel is closed and the boundary is left as
	 * it was.
	 */
	public void setBoundaryIfOpen(double x1, double y1, double x2, double y2)
	{
		setModified(true);
		if(operationPanel != null && operationPanel.isOpen())
		{
			boundaryInSurveyMeters.setBoundary(x1, y1, x2, y2);
		}
	}

	public void setBoundary(double x1, double y1, double x2, double y2)
	{
		setModified(true);
		boundaryInSurveyMeters.setBoundary(x1, y1, x2, y2);
	}
	
	/**
	 * Stores the given object itself instead of copying its corners into the current boundary.
	 */
	public void setBoundary(Boundary boundary)
	{
		setModified(true);
		this.boundaryInSurveyMeters = boundary;
	}

	public Boundary getBoundary()
	{
		return this.boundaryInSurveyMeters;
	}

	/**
	 * The tile argument is not used here; the result is the shared field.
	 */
	public int getBufferSizeX(SurveyTile surveyTile) 
	{
		return bufferSizeX;
	}
	
	public int getBufferSizeY(SurveyTile surveyTile) 
	{
		return bufferSizeY;
	}

	/**
	 * The text has the name, the filter mode, one key=value line per parameter, then either the
	 * boundary or one tile name per line.
	 */
	public String toString()
	{
		String string = new String();
		string += "Operation Name " + operationName + "\n";
		string += "Filter Type ";

		if(filterType == FilterType.NONE)          { string += "NONE";          }
		if(filterType == FilterType.BOUNDING_BOX)  { string += "BOUNDING_BOX";  }
		if(filterType == FilterType.SELECTED_TILES){ string += "SELECTED_TILES";}
		
		string += "\n";

		// getParameters() is called again for every key. Keys come out in HashMap order, which is
		// not fixed.
		if(getParameters() != null)
		{
			for(String key: getParameters().keySet())
			{
				string += key + "=" + getParameters().get(key) + "\n";
			}
		}		

		if(filterType != FilterType.NONE)  
		{
			if(filterType == FilterType.BOUNDING_BOX) 
			{  
				string += boundaryInSurveyMeters + "\n"; 
			}
			else
			{
				for(SurveyTile surveyTile: operatedTileVector)
				{
					string += surveyTile.getName() + "\n";
				}
			}
		}
		return string;
	}

	/**
	 * Setting minimum, preferred and maximum together pins a component's size inside Box layouts,
	 * which respect all three.
	 */
	public static void setSize(Component comp, int minx, int miny, int prefx, int prefy, int maxx, int maxy) 
	{
		comp.setMinimumSize(new Dimension(minx,miny));
		comp.setPreferredSize(new Dimension(prefx,prefy));
		comp.setMaximumSize(new Dimension(maxx,maxy));
	}
	
	/**
	 * Builds a centered row of label, text field and units label. The glue on both sides centers
	 * the content, and the returned vertical box adds a 2-pixel gap below the row so stacked rows
	 * do not touch.
	 */
	static Box createTextField(String name, JTextField parameter, String units)
	{
		Box strutBox, box;
		
		strutBox = Box.createVerticalBox();
		box = Box.createHorizontalBox();

		box.add(Box.createHorizontalGlue());

		box.add(new JLabel(name));
		box.add(Box.createRigidArea(new Dimension(15,1)));		
		box.add(parameter);
		box.add(Box.createRigidArea(new Dimension(5,1)));		
		box.add(new JLabel(units));
		
		box.add(Box.createHorizontalGlue());
		
		// The field is held at 60x20, and the row at 20 high and 190 to 300 wide.
		Operation.setSize(parameter, 60, 20, 60, 20, 60, 20);
		Operation.setSize(box, 190, 20, 190, 20, 300, 20); 
		
		strutBox.add(box); 
		strutBox.add(Box.createRigidArea(new Dimension(1,2)));		

		return strutBox;
	}

	/**
	 * Like createTextField but with a 100-pixel combo box and no units label.
	 */
	static Box createSingleComboBox(String name, JComboBox parameter, String defaultChoice)
	{
		Box strutBox, box;
		
		strutBox = Box.createVerticalBox();
		box = Box.createHorizontalBox();

		box.add(Box.createHorizontalGlue());

		box.add(new JLabel(name));
		box.add(Box.createRigidArea(new Dimension(15,1)));		
		box.add(parameter);
		// For a non-editable combo box, a default that is not among its items leaves the selection
		// as it was.
		parameter.setSelectedItem(defaultChoice);
		
		box.add(Box.createHorizontalGlue());
		
		Operation.setSize(parameter, 100, 20, 100, 20, 100, 20);
		Operation.setSize(box, 190, 20, 190, 20, 300, 20); 
		
		strutBox.add(box); 
		strutBox.add(Box.createRigidArea(new Dimension(1,2)));		

		return strutBox;
	}

	/**
	 * Two 50-pixel combo boxes separated by an "X" label, each preset to its own default choice.
	 */
	static Box createDoubleComboBox(String name, JComboBox parameterx, String defaultChoicex, 
												 JComboBox parametery, String defaultChoicey)
	{
		Box strutBox, box;
		
		strutBox = Box.createVerticalBox();
		box = Box.createHorizontalBox();

		box.add(Box.createHorizontalGlue());

		box.add(new JLabel(name));
		box.add(Box.createRigidArea(new Dimension(15,1)));		
		box.add(parameterx);
		parameterx.setSelectedItem(defaultChoicex);
		box.add(Box.createRigidArea(new Dimension(5,1)));		
		box.add(new JLabel("X"));
		box.add(Box.createRigidArea(new Dimension(5,1)));		
		box.add(parametery);
		parametery.setSelectedItem(defaultChoicey);
		
		box.add(Box.createHorizontalGlue());
		
		Operation.setSize(parameterx, 50, 20, 50, 20, 50, 20);
		Operation.setSize(parametery, 50, 20, 50, 20, 50, 20);
		Operation.setSize(box, 190, 20, 190, 20, 300, 20); 
		
		strutBox.add(box); 
		strutBox.add(Box.createRigidArea(new Dimension(1,2)));		

		return strutBox;
	}	
	
	/**
	 * Writes one assignment per band, a cat(3, ...) that stacks them along the third dimension,
	 * and a clear for each temporary. Example: maxBands=2, only band index 0 operated, names f,
	 * in, out and parameters p give "band1 = f(in(:,:,1),p); band2 = in(:,:,2);out =
	 * cat(3,band1,band2);clear band1;clear band2;". With maxBands=0 only "out = cat(3);" is
	 * produced.
	 */
	public String catCommand(String operationName, String input, String output, int maxBands, String parameters)
	{
		String command = new String();
		for(int n=1; n<=maxBands; n++)
		{
			// Band numbers in the command start at 1, while isBandOperated takes the zero-based
			// index, hence n-1.
			if(isBandOperated(n-1))
			{
				command += "band" + n + " = " + operationName + "(" + input + "(:,:," + n + ")," + parameters + "); ";
			}
			else
			{
				// A band that is not operated is copied through unchanged, so the stacked output
				// still has maxBands layers.
				command += "band" + n + " = " + input + "(:,:," + n + ");";
			}
		}
		command +=  output + " = cat(3";

		// cat(3, a, b, c)
		for(int n=1; n<=maxBands; n++)
		{
			command +=  ",band" + n;
		}
		command +=  ");";

		// Clean up band temp variables.		
		for(int n=1; n<=maxBands; n++)
		{
			command +=  "clear band" + n + ";";
		}

		return command;
	}
		
	
	/**
	 * Parses as a double and casts to int, which truncates toward zero: "3.7" gives "3" and "-2.9"
	 * gives "-2". Null, blank or unparsable input gives "0", because the caught Exception covers
	 * both the parse failure and the null trim.
	 */
	public String getIntString(String string)
	{
		int value = 0;
		try
		{
			value = (int)Double.parseDouble(string.trim());
		}
		catch(Exception e)
		{
			value = 0;
		}

		return ""+value;
	}

	/**
	 * Always returns a double's text, so "5" becomes "5.0" and unparsable or null input becomes
	 * "0.0".
	 */
	public String getFloatString(String string)
	{
		double value = 0.0;
		try
		{
			value = Double.parseDouble(string.trim());
		}
		catch(Exception e)
		{
			value = 0.0;
		}

		return ""+value;
	}
	
	
	/**
	 * Lets the user give a filter size either as sample counts from two combo boxes or as lengths
	 * in the preferred linear units. The size is kept internally in meters and turned into samples
	 * per tile. As an inner class it can call the enclosing operation's
	 * setUserModifiableComponents, so its edits mark that operation modified.
	 */
	public class FilterSize
	{
		/**
		 * Always in meters; the text fields show these values converted to the current linear
		 * units.
		 */
		double metersX = 1.0;
		double metersY = 1.0;
		
		JComboBox sizeXComboBox, sizeYComboBox;
		JComboBox formatComboBox;
		JTextField linearUnitsXTextBox = new JTextField("1.0");
		JTextField linearUnitsYTextBox = new JTextField("1.0");
		
		Box box;
		Box changeableBox;
		Box linearUnitsBox;
		Box samplesBox;
		
		/**
		 * True while the linear-units row is shown instead of the samples row. It selects the
		 * branch in the getSize methods and guards the swap in the format listener.
		 */
		boolean meterMode = false;	
	
		FilterSize(String[] choicesX, String[] choicesY)
		{
			// Registers by method name for "preferencesChanged" messages so that a change of units
			// can refresh the display.
			UniversalMessenger.register("preferencesChanged", this, "preferencesChanged");

			// setDocument installs a new, empty document that accepts only the listed characters
			// and drops the text given at construction, so the text is set again afterwards.
			linearUnitsXTextBox.setDocument(new JTextFieldFilter("-0123456789."));
			linearUnitsXTextBox.setText("1.0");
			linearUnitsYTextBox.setDocument(new JTextFieldFilter("-0123456789."));
			linearUnitsYTextBox.setText("1.0");

			// The choices are strings that getSizeX and getSizeY parse as integers while in
			// samples mode.
			sizeXComboBox = new JComboBox(choicesX);
			sizeYComboBox = new JComboBox(choicesY);
	
			makeGUI();
		}

		public void preferencesChanged()
		{
			// Entry 1 of the format list is the units name, so it is replaced with the new name
			// and the previous selection index is restored. The stored meter values are then
			// written back out, so the fields show the same lengths in the new units.
			int choice = formatComboBox.getSelectedIndex();
			formatComboBox.removeItemAt(1);
			formatComboBox.addItem(UnitsPreferences.getLinearUnitsString());
			formatComboBox.setSelectedIndex(choice);
			setMetersX(metersX);	
			setMetersY(metersY);	
		}
		
		public Box getGUI()
		{
			return box;
		}
	
		public void makeGUI()
		{
			// Index 0 is always "samples" and index 1 the current units name; preferencesChanged
			// relies on this order.
			String[] formatChoices = {"samples", UnitsPreferences.getLinearUnitsString()};

			box = Box.createHorizontalBox();
	
			changeableBox = Box.createHorizontalBox();
			Operation.setSize(changeableBox, 100, 20, 150, 20, 1000, 20);

			// Samples Box		
			samplesBox = Box.createHorizontalBox();
			samplesBox.add(Box.createHorizontalGlue());
			samplesBox.add(new JLabel("Filter Size"));
			samplesBox.add(Box.createHorizontalStrut(15));
			samplesBox.add(sizeXComboBox);
			sizeXComboBox.setSelectedItem("1");
			samplesBox.add(Box.createHorizontalStrut(5));
			samplesBox.add(new JLabel("X"));
			samplesBox.add(Box.createHorizontalStrut(5));
			samplesBox.add(sizeYComboBox);
			sizeYComboBox.setSelectedItem("1");
			samplesBox.add(Box.createHorizontalGlue());
			Operation.setSize(sizeXComboBox, 50, 20, 50, 20, 50, 20);
			Operation.setSize(sizeYComboBox, 50, 20, 50, 20, 50, 20);

			// Linear Units Box
			linearUnitsBox = Box.createHorizontalBox();
			linearUnitsBox.add(Box.createHorizontalGlue());
			linearUnitsBox.add(new JLabel("Filter"));
			linearUnitsBox.add(Box.createHorizontalStrut(15));
			linearUnitsBox.add(linearUnitsXTextBox);
			linearUnitsBox.add(Box.createHorizontalStrut(5));
			linearUnitsBox.add(new JLabel("X"));
			linearUnitsBox.add(Box.createHorizontalStrut(5));
			linearUnitsBox.add(linearUnitsYTextBox);
			linearUnitsBox.add(Box.createHorizontalGlue());
			Operation.setSize(linearUnitsXTextBox, 50, 20, 50, 20, 50, 20);
			Operation.setSize(linearUnitsYTextBox, 50, 20, 50, 20, 50, 20);
			
			// Only the samples row is attached at first; the linear-units row is built now but
			// added only when the format changes.
			changeableBox.add(samplesBox);
			
			box.add(changeableBox);
	
			formatComboBox = new JComboBox(formatChoices);
			Operation.setSize(formatComboBox, 50, 20, 70, 20, 100, 20);
	
			box.add(formatComboBox);
			
			
			// Acts only on SELECTED events, so the deselect event of the old item does nothing.
			// The meterMode checks stop the row already shown from being swapped in again.
			formatComboBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent itemEvent) 
				{
					if (itemEvent.getStateChange() == ItemEvent.SELECTED) 
					{
						if ("samples".equals(itemEvent.getItem()) && meterMode == true)
						{
							changeableBox.remove(linearUnitsBox);
							changeableBox.add(samplesBox); 
							samplesBox.invalidate();
							changeableBox.validate();
							changeableBox.repaint();
							meterMode = false;
						}
						else if (("meters".equals(itemEvent.getItem()) || "feet".equals(itemEvent.getItem())) && meterMode == false)
						{
							changeableBox.remove(samplesBox);
							changeableBox.add(linearUnitsBox); 
							linearUnitsBox.invalidate();
							changeableBox.validate();
							changeableBox.repaint();
							meterMode = true;
						}
						else
						{
							// Reached when the selected mode is already shown or the units name is
							// neither "meters" nor "feet"; the layout stays as it is.
							System.out.println("Operation::Filter::makeGUI::itemStateChanged() I should not be here.");
						}
					}
				}
			});
			
			
			linearUnitsXTextBox.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent event){	        }
				public void keyPressed(KeyEvent event){	        }
				// On each key release the text is converted back to meters. Partial input such as
				// "-" or "1.2.3" fails to parse, and the previous meter value is kept.
				public void keyReleased(KeyEvent event)
				{
					try
					{
						double linearUnitsValue = Double.parseDouble(linearUnitsXTextBox.getText().trim());
						metersX = UnitsPreferences.linearUnitsToMeters(linearUnitsValue);
					}
					catch (Exception e) {}				
				}
			});						

			linearUnitsYTextBox.addKeyListener(new KeyListener()
			{
				public void keyTyped(KeyEvent event){	        }
				public void keyPressed(KeyEvent event){	        }
				public void keyReleased(KeyEvent event)
				{
					try
					{
						double linearUnitsValue = Double.parseDouble(linearUnitsYTextBox.getText().trim());
						metersY = UnitsPreferences.linearUnitsToMeters(linearUnitsValue);
					}
					catch (Exception e) {}				
				}
			});						

			// Attaches the enclosing operation's listeners, so key presses and selections in these
			// widgets mark it modified.
			setUserModifiableComponents(linearUnitsXTextBox, linearUnitsYTextBox, 
			                            sizeXComboBox, sizeYComboBox, formatComboBox);
			                            
			// Fills both text fields from the stored meters in the current units.
			setMetersX(metersX);
			setMetersY(metersY);		                            
		}

		/**
		 * Selects the format entry, then does the row swap itself without checking meterMode. Any
		 * mode other than "samples", "meters" or "feet" changes nothing.
		 */
		public void setMode(String mode)
		{
			if ("samples".equals(mode)) 
			{
				formatComboBox.setSelectedItem(mode);
				changeableBox.remove(linearUnitsBox);
				changeableBox.add(samplesBox); 
				samplesBox.invalidate();
				changeableBox.validate();
				changeableBox.repaint();
				meterMode = false;
			}
			else if ("meters".equals(mode) || "feet".equals(mode)) 
			{
				formatComboBox.setSelectedItem(mode);
				changeableBox.remove(samplesBox);
				changeableBox.add(linearUnitsBox); 
				linearUnitsBox.invalidate();
				changeableBox.validate();
				changeableBox.repaint();
				meterMode = true;
			}
			else
			{
				System.out.println("Operation::FilterSize::setMode() I should not be here. mode=" + mode);
			}
		}
		
		public JTextField getLinearUnitsXTextField(){				return linearUnitsXTextBox;			}
		public JTextField getLinearUnitsYTextField(){				return linearUnitsYTextBox;			}
		public JComboBox getSizeXComboBox() { 						return sizeXComboBox; 				}
		public JComboBox getSizeYComboBox() { 						return sizeYComboBox; 				}

		public JComboBox getFormatComboBox() 	 					{ return formatComboBox;							}
		public String getMode() 									{ return (String)formatComboBox.getSelectedItem();	}
		public String getSamplesX() 								{ return (String)sizeXComboBox.getSelectedItem();	}
		public String getSamplesY() 								{ return (String)sizeYComboBox.getSelectedItem();	}
		public void setSamplesX(String samplesX) 	 				{ sizeXComboBox.setSelectedItem(samplesX);	}
		public void setSamplesY(String samplesY) 	 				{ sizeYComboBox.setSelectedItem(samplesY);	}
		/**
		 * Null or unparsable text falls back to 1.0 meter.
		 */
		public void setMetersX(String meters)						
		{ 
			double meterSize = 1.0;
			try
			{
				meterSize = Double.parseDouble(meters.trim());
			}
			catch (Exception e)
			{
				meterSize = 1.0;
			}				
			setMetersX(meterSize);
		}
		/**
		 * Stores the value in meters and shows it converted to the current linear units.
		 */
		public void setMetersX(double meters)								
		{ 
			metersX = meters;	
			linearUnitsXTextBox.setText("" + UnitsPreferences.metersToLinearUnits(metersX));   
		}
		public void setMetersY(String meters)						
		{ 
			double meterSize = 1.0;
			try
			{
				meterSize = Double.parseDouble(meters.trim());
			}
			catch (Exception e)
			{
				meterSize = 1.0;
			}				
			setMetersY(meterSize);
		}
		public void setMetersY(double meters)	 							
		{ 
			metersY = meters;	
			linearUnitsYTextBox.setText("" + UnitsPreferences.metersToLinearUnits(metersY));   
		}
		
		
		public double getMetersX() 									{ return metersX;	}
		public double getMetersY() 									{ return metersY;	}

		
		/**
		 * In linear-units mode the length is divided by the tile's sample interval and rounded to
		 * nearest. Example: 2.3 m at 0.5 m gives 4.6, plus 0.5 is 5.1, so 5; 0.2 m at 0.5 m gives
		 * 0.
		 */
		public int getSizeX(SurveyTile surveyTile)
		{
			int sizeX = 0;
			if (meterMode)
			{
				double meters = getMetersX();
				sizeX = (int)((meters / surveyTile.getSurveyTileData().getCurrentIntervalX()) + 0.5);
			}
			else
			{
				// In samples mode the chosen entry must be an integer string, or Integer.parseInt
				// throws NumberFormatException, which is not caught here.
				sizeX = Integer.parseInt(((String)sizeXComboBox.getSelectedItem()).trim());
			}
			return sizeX;
		}
		
		public int getSizeY(SurveyTile surveyTile)
		{
			int sizeY = 0;
			if (meterMode)
			{
				double meters = getMetersY();
				sizeY = (int)((meters / surveyTile.getSurveyTileData().getCurrentIntervalY()) + 0.5);
			}
			else
			{
				sizeY = Integer.parseInt(((String)sizeYComboBox.getSelectedItem()).trim());
			}			
			return sizeY;
		}
		
		/**
		 * Truncates instead of rounding, then bumps an even count up by one so the window has a
		 * middle sample. Example: 2.3 m at 0.5 m gives 4.6, then 4, then 5; 0.2 m gives 0, then 1.
		 * In samples mode the combo value is returned as is, even when it is even.
		 */
		public int getOddSizeX(SurveyTile surveyTile)
		{
			int sizeX = 0;
			if (meterMode)
			{
				double meters = getMetersX();
				sizeX = (int)(meters / surveyTile.getSurveyTileData().getCurrentIntervalX());
	
				if((sizeX % 2) == 0)
				{
					sizeX += 1;
				}
			}
			else
			{
				sizeX = Integer.parseInt(((String)sizeXComboBox.getSelectedItem()).trim());
			}
			return sizeX;
		}

		public int getOddSizeY(SurveyTile surveyTile)
		{
			int sizeY = 0;
			if (meterMode)
			{
				double meters = getMetersY();
				sizeY = (int)(meters / surveyTile.getSurveyTileData().getCurrentIntervalY());
	
				if((sizeY % 2) == 0)
				{
					sizeY += 1;
				}
			}
			else
			{
				sizeY = Integer.parseInt(((String)sizeYComboBox.getSelectedItem()).trim());
			}			
			return sizeY;
		}
	}
	

	/**
	 * Four icon toggle buttons laid out as a compass, with at most one selected at a time.
	 */
	class Direction
	{
		JToggleButton north = new JToggleButton("N");
		JToggleButton south = new JToggleButton("S");
		JToggleButton east  = new JToggleButton("E");
		JToggleButton west  = new JToggleButton("W");
		ButtonGroup buttonGroup = new ButtonGroup();
		JPanel buttonPanel = new JPanel();
		JLabel label;
		
		int blockSize = 20;
		
		public Direction(String text)
		{
			label = new JLabel(text);
			
			// Replaces the text buttons made by the field initializers with icon buttons loaded
			// from resources beside this class; only these icon buttons join the group and appear
			// in the layout.
			north = new JToggleButton(new ImageIcon(getClass().getResource("north.png")));
			south = new JToggleButton(new ImageIcon(getClass().getResource("south.png")));
			east  = new JToggleButton(new ImageIcon(getClass().getResource("east.png")));
			west  = new JToggleButton(new ImageIcon(getClass().getResource("west.png")));

			Operation.setSize(north, blockSize, blockSize, blockSize, blockSize, blockSize, blockSize);
			Operation.setSize(south, blockSize, blockSize, blockSize, blockSize, blockSize, blockSize);
			Operation.setSize(east, blockSize, blockSize, blockSize, blockSize, blockSize, blockSize);
			Operation.setSize(west, blockSize, blockSize, blockSize, blockSize, blockSize, blockSize);

			// The ButtonGroup makes the four buttons exclusive, so selecting one deselects the
			// others.
			buttonGroup.add(north);
			buttonGroup.add(south);
			buttonGroup.add(east);
			buttonGroup.add(west);
		}
		
		/**
		 * Builds a 3x3 grid of blockSize squares, with empty rigid areas in the corners and
		 * center. Each call makes new boxes around the same buttons, and adding a button to a new
		 * box takes it out of its previous one.
		 */
		public Box getGUI()
		{
			Box box = Box.createHorizontalBox();
			Box buttonBox = Box.createVerticalBox();
			Box temp;
			
			temp = Box.createHorizontalBox();
			temp.add(Box.createRigidArea(new Dimension(blockSize,blockSize)));
			temp.add(north);
			temp.add(Box.createRigidArea(new Dimension(blockSize,blockSize)));
			buttonBox .add(temp);
			
			temp = Box.createHorizontalBox();
			temp.add(west);
			temp.add(Box.createRigidArea(new Dimension(blockSize,blockSize)));
			temp.add(east);
			buttonBox .add(temp);
			
			temp = Box.createHorizontalBox();
			temp.add(Box.createRigidArea(new Dimension(blockSize,blockSize)));
			temp.add(south);
			temp.add(Box.createRigidArea(new Dimension(blockSize,blockSize)));
			buttonBox.add(temp);
			
			box.add(label);
			box.add(buttonBox);
			
			return box;
		}
		
		/**
		 * Returns "none" until a button has been selected, as none is selected at construction.
		 */
		public String getDirection()
		{
			if(north.isSelected())
			{
				return "north";
			}
			else if(south.isSelected())
			{
				return "south";
			}
			else if(east.isSelected())
			{
				return "east";
			}
			else if(west.isSelected())
			{
				return "west";
			}
			else
			{
				return "none";
			}
		}
		
		/**
		 * An unknown direction string leaves the current selection unchanged.
		 */
		public void setDirection(String direction)
		{
			if("north".equals(direction))
			{
				north.setSelected(true);
			}
			else if("south".equals(direction))
			{
				south.setSelected(true);
			}
			else if("east".equals(direction))
			{
				east.setSelected(true);
			}
			else if("west".equals(direction))
			{
				west.setSelected(true);
			}
		}
		
		public JToggleButton getNorthButton()
		{
			return north;
		}
	
		public JToggleButton getSouthButton()
		{
			return south;
		}

		public JToggleButton getEastButton()
		{
			return east;
		}
	
		public JToggleButton getWestButton()
		{
			return west;
		}
	}
	
}
