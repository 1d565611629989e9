/*
 * Builds the Swing panel for one operation in the active survey's operation list. It has a header
 * row with an active checkbox, up/down arrows, an open toggle and a delete button. Opening the
 * panel appends the operation's own parameters panel, to which the constructor adds a
 * spatial-filter row and a band-toggle row. Opening first closes every panel in the list, then
 * loads each tile's current image from the previous active operation's written output or the
 * source, and selects this operation's tiles. State is shared through
 * Project.getCurrentProject().getActiveSurvey() and the operation, and other views are told of
 * changes only by posting string messages through UniversalMessenger.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.Survey;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class OperationPanel extends JPanel {

	
	/* Members */
	private final Operation operation;
	
	private Box headerPanel = Box.createHorizontalBox();
	private JCheckBox activeCheckBox;
	private Icon upIcon;
	private Icon downIcon;
	private JButton upButton;
	private JButton downButton;
	private JToggleButton openButton;
	private JButton deleteButton;

	private Box operatedBandsPanel = Box.createHorizontalBox();
	/**
	 * Index a holds the toggle for band a+1, matching its "B"+(a+1) label; setupBandButtons and
	 * updateBandVariableComponents rebuild this list.
	 */
	private Vector<JToggleButton> operatedBandsButtons = new Vector<JToggleButton>();
	
	/**
	 * True only while parametersPanel is added to this panel; close and noRepaintClose check it,
	 * so calling them on a closed panel does nothing.
	 */
	private boolean open = false;
	private Box spatialFilterPanel = Box.createHorizontalBox();
	/**
	 * Item 0 is blank and item n stands for list position n-1, as filled by
	 * updateOperationVariableComponents.
	 */
	private JComboBox operationComboBox = new JComboBox();
	/**
	 * The group keeps exactly one of the three radio buttons selected; "All" starts selected.
	 */
	private ButtonGroup spatialGroup = new ButtonGroup();
	private JRadioButton selectedTilesButton = new JRadioButton("Tiles", false);
	private JRadioButton boundingBoxButton = new JRadioButton("Box", false);
	private JRadioButton entireImageButton = new JRadioButton("All", true);
	
	/**
	 * Owned by the operation; it is added to this panel only between open() and a close.
	 */
	private Box parametersPanel;
	

	/**
	 * Set for the duration of open() so that any combo box action event fired meanwhile is ignored
	 * instead of copying a filter.
	 */
	private boolean openingPanel = false;


	/* Methods */
	public OperationPanel(Operation operationIn) {
		
		operation = operationIn;
		
		// Stacks the header above the parameters panel when that panel is added.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		openButton = new JToggleButton(operation.getOperationName());
		activeCheckBox = new JCheckBox();
		activeCheckBox.setSelected(true);
		// Every toggle marks the operation modified; unchecking also disables the open button and
		// closes the panel so an inactive operation cannot stay open.
		activeCheckBox.addActionListener(new ActionListener() {
				
			public void actionPerformed(ActionEvent actionEvent) {
				operation.setModified(true);
				if (activeCheckBox.isSelected()) {
					openButton.setEnabled(true);
				} else  {
					openButton.setEnabled(false);
					close();
				}
			}
		});
	
	
		upIcon = new ImageIcon(this.getClass().getResource("up.png"));
		upButton = new JButton(upIcon);
		// Pins minimum, preferred and maximum size to 10x10 so the two arrows fit in one 20-pixel
		// header row.
		setSize(upButton, 10, 10, 10, 10, 10, 10);
		upButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				operation.setModified(true);
				Project.getCurrentProject().getActiveSurvey().getOperationList().moveOperationUp(operation);
			}	
		});
	
		downIcon = new ImageIcon(this.getClass().getResource("down.png"));
		downButton = new JButton(downIcon);
		setSize(downButton, 10, 10, 10, 10, 10, 10);
		downButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				operation.setModified(true);
				int nextOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getIndex(operation);
				Project.getCurrentProject().getActiveSurvey().getOperationList().get(nextOperationIndex).setModified(true);
				Project.getCurrentProject().getActiveSurvey().getOperationList().moveOperationDown(operation);
			}	
		});
		// Both arrows share a single vertical slot in the header.
		Box arrowsPanel = Box.createVerticalBox();
		arrowsPanel.add(upButton);
		arrowsPanel.add(downButton);
	
		openButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent actionEvent) {
				// The toggle's new state picks open or close; "operationChanged" is posted in both
				// cases.
				if (((JToggleButton)actionEvent.getSource()).getModel().isSelected()) {
					open();
				} else {
					close();
				}
				UniversalMessenger.post("operationChanged");
			}
		});
	
		deleteButton = new JButton("X");
		deleteButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent actionEvent) {
				// Removes the operation from the active survey's list at once, with no
				// confirmation.
				Project.getCurrentProject().getActiveSurvey().getOperationList().removeOperation(operation);
			}
		});
		
		
		entireImageButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				// Each radio listener acts only when its own button becomes selected, sets the
				// matching filter type and asks the landscape to repaint.
				if (entireImageButton.isSelected()) {
					operation.setModified(true);
					operation.setFilterType(Operation.FilterType.NONE);
					UniversalMessenger.post("repaintLandscape");
					UniversalMessenger.post("filterChanged");
				}
			}
		});

		selectedTilesButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (selectedTilesButton.isSelected()) {
					operation.setModified(true);
					operation.setFilterType(Operation.FilterType.SELECTED_TILES);
					UniversalMessenger.post("repaintLandscape");
					UniversalMessenger.post("filterChanged");
				}
			}
		});

		boundingBoxButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (boundingBoxButton.isSelected()) {
					operation.setModified(true);
					operation.setFilterType(Operation.FilterType.BOUNDING_BOX);
					UniversalMessenger.post("repaintLandscape");
					UniversalMessenger.post("filterChanged");
				}
			}
		});


		// copies the spatial filter of the operation picked in the combo box
		operationComboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {

				// Guard against events fired while open() rebuilds the panels.
				if (openingPanel) {
					return;
				}
				// Shifts past the blank item, e.g. choosing "3" (index 3) reads list position 2;
				// choosing the blank item gives -1 and returns.
				int operationNumber = operationComboBox.getSelectedIndex()-1;
				if (operationNumber < 0) {
					return;
				}
				Operation filterFromOperation = Project.getCurrentProject().getActiveSurvey().getOperationList().get(operationNumber);
				// Choosing this operation's own number changes nothing.
				if (filterFromOperation == operation) {
					return;
				}
				operation.setFilterType(filterFromOperation.getFilterType());
				
				// The survey's tile selection is cleared and then rebuilt from the source
				// operation's tiles, so the landscape shows exactly the copied set.
				operation.clearOperatedTiles();
				for (SurveyTile surveyTile : Project.getCurrentProject().getActiveSurvey().getSurveyTileList()) {
					surveyTile.setSelected(false);
				}
				for (SurveyTile surveyTile : filterFromOperation.getOperatedTiles()) {
					operation.addOperatedTile(surveyTile);
					surveyTile.setSelected(true);
				}
				operation.setBoundary(filterFromOperation.getBoundary());

				// Brings the radio buttons in line with the copied type; setSelected fires no
				// action event, so the radio listeners do not run and "filterChanged" is not
				// posted here.
				if (operation.getFilterType() == Operation.FilterType.NONE) {
					entireImageButton.setSelected(true);
				}
				if (operation.getFilterType() == Operation.FilterType.SELECTED_TILES) {
					selectedTilesButton.setSelected(true);
				}
				if (operation.getFilterType() == Operation.FilterType.BOUNDING_BOX) {
					boundingBoxButton.setSelected(true);
				}
				UniversalMessenger.post("repaintLandscape");
			}
		});

		
		parametersPanel = operation.getParametersPanel();

		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		
		// A maximum width of 10000 lets BoxLayout stretch the row sideways while its height stays
		// fixed at 20.
		setSize(headerPanel, 100, 20, 200, 20, 10000, 20);
		setSize(openButton, 50, 20, 100, 20, 10000, 20);
		setSize(activeCheckBox, 20, 20, 20, 20, 20, 20);
		setSize(deleteButton, 20, 20, 20, 20, 20, 20);
		setSize(operationComboBox, 50, 20, 50, 20, 50, 20);

		headerPanel.add(activeCheckBox);
		headerPanel.add(arrowsPanel);
		headerPanel.add(openButton);
		headerPanel.add(deleteButton);
		add(headerPanel);
		
		spatialGroup.add(entireImageButton);
		spatialGroup.add(selectedTilesButton);
		spatialGroup.add(boundingBoxButton);
		// The combo box is left out only when the operation is All-capable and neither tile- nor
		// box-capable; for example all=true, tile=false, box=false shows no combo box.
		if (operation.isAllFilterCapable()==false || operation.isTileFilterCapable() || operation.isBoxFilterCapable()) {
			spatialFilterPanel.add(operationComboBox);
		}

		if (operation.isAllFilterCapable()) {
			spatialFilterPanel.add(entireImageButton);
		}
		if (operation.isTileFilterCapable()) {
			spatialFilterPanel.add(selectedTilesButton);
		}
		if (operation.isBoxFilterCapable()) {
			spatialFilterPanel.add(boundingBoxButton);
		}
		// The filter row lives inside the parameters panel, so it appears only while the panel is
		// open.
		parametersPanel.add(spatialFilterPanel);

		// Returns without building buttons if no project or survey exists yet, leaving the band
		// row empty.
		updateBandVariableComponents();

		if (operation.isOperateOnSelectedBandsOnly())
		{
			parametersPanel.add(operatedBandsPanel);
		}
		
		// The source operation's panel hides and disables the checkbox, delete and arrow buttons,
		// so the source cannot be deactivated, removed or moved from here.
		if (operation instanceof OperationSOURCE)
		{
			activeCheckBox.setVisible(false);
			activeCheckBox.setEnabled(false);
			deleteButton.setVisible(false);
			deleteButton.setEnabled(false);
			upButton.setVisible(false);
			upButton.setEnabled(false);
			downButton.setVisible(false);
			downButton.setEnabled(false);
		}
		
		setVisible(true);
	}

	/**
	 * Rebuilds one toggle per array entry with its selection taken from the array; clicking a
	 * toggle hands that button to operation.setUserModifiableComponents.
	 */
	public void setupBandButtons(boolean[] operatedBands) {
		operatedBandsPanel.removeAll();
		operatedBandsButtons.clear();
		for (int a=0; a<operatedBands.length; a++) {
			JToggleButton bandButton = new JToggleButton("B"+(a+1));
			bandButton.setMargin(new Insets(1, 1, 1, 1));
			setSize(bandButton, 20, 20, 30, 20, 30, 20);
			if (operatedBands[a]) {
				bandButton.setSelected(true);
			} else {
				bandButton.setSelected(false);
			}
			operatedBandsButtons.add(bandButton);
			// With a single band the button is still stored, so isBandButtonSelected(0) works, but
			// it is not shown.
			if (operatedBands.length>1) {
				operatedBandsPanel.add(bandButton);
			}
			bandButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					operation.setUserModifiableComponents(bandButton);
				}
			});
		}

	}

	public void updateBandVariableComponents() {

		if (Project.getCurrentProject()==null || Project.getCurrentProject().getActiveSurvey()==null) {
			return;
		}

		// keep the current band selection while the buttons are rebuilt
		boolean[] operatedBands = new boolean[operatedBandsButtons.size()];
		for (int a=0; a<operatedBands.length; a++) {
			operatedBands[a] = operatedBandsButtons.get(a).isSelected();
		}

		operatedBandsPanel.removeAll();
		operatedBandsButtons.clear();
		Survey survey = Project.getCurrentProject().getActiveSurvey();
		// The first build (no earlier buttons) selects every band; later builds keep earlier
		// states by index and leave extra bands unselected, e.g. 3 earlier buttons with B2 off and
		// 4 bands now give B1 on, B2 off, B3 on, B4 off.
		for (int a=0; a<survey.getNumberOfBands(); a++) {
			JToggleButton bandButton = new JToggleButton("B"+(a+1));
			bandButton.setMargin(new Insets(1, 1, 1, 1));
			setSize(bandButton, 20, 20, 30, 20, 30, 20);
			if (operatedBands.length==0) {
				bandButton.setSelected(true);
			} else if (a<operatedBands.length) {
				bandButton.setSelected(operatedBands[a]);
			}
			operatedBandsButtons.add(bandButton);
			if (survey.getNumberOfBands()>1) {
				operatedBandsPanel.add(bandButton);
			}

			// Each new button is passed to the operation as soon as it is created, not on click as
			// in setupBandButtons.
			operation.setUserModifiableComponents(bandButton);
			bandButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

				}
			});
		}


	}

	/**
	 * Has no null check, so a current project and active survey must exist. The leading blank item
	 * means the selection made when the first item is added maps to -1, which the combo listener
	 * ignores.
	 */
	public void updateOperationVariableComponents() {
		operationComboBox.removeAllItems();
		OperationList list = Project.getCurrentProject().getActiveSurvey().getOperationList();
		operationComboBox.addItem("");
		for (int a=0; a<list.size(); a++) {
			operationComboBox.addItem(""+(a+1));
		}
	}
	
	/**
	 * Takes a zero-based band index; anything out of range prints a message and reports false.
	 */
	public boolean isBandButtonSelected(int bandNumber) {
		if (bandNumber < operatedBandsButtons.size() && bandNumber >= 0) {
			if (operatedBandsButtons.get(bandNumber) == null) {
				System.out.println("OperationPanel::isBandButtonSelected nullPointer ERROR!!!!!!!!!!!!!!!!! bandNumber=" + bandNumber + "  operatedBandsButtons.size()=" + operatedBandsButtons.size());
				return false;
			}
			return operatedBandsButtons.get(bandNumber).isSelected();
		} else {
			System.out.println("OperationPanel::isBandButtonSelected " + bandNumber + "  " + operatedBandsButtons.size() + "   this shouldn't happen");
			return false;
		}
	}

	public boolean[] getOperatedBands() {
		// Length equals the current button count, so it is 0 before any band buttons have been
		// built.
		boolean[] operatedBands = new boolean[operatedBandsButtons.size()];
		for (int a=0; a<operatedBands.length; a++) {
			operatedBands[a] = operatedBandsButtons.get(a).isSelected();
		}
		return operatedBands;
	}
	
	public void open() {
		
		openingPanel = true;
		// The loop variable shadows the field, so this closes each list entry's panel, this one
		// included, without repainting the landscape.
		for (Operation operation : Project.getCurrentProject().getActiveSurvey().getOperationList()) {
			operation.getOperationPanel().noRepaintClose();
		}
		UniversalMessenger.post("closeOperationPanels");
		operation.updateBandVariableComponents();
		add(parametersPanel);
		openButton.setSelected(true);
		open = true;
		
		//this takes care of setting the output image to the last active operation, or source if no previous operations
		loadCurrentImageThisOperation();
		Project.getCurrentProject().getActiveSurvey().getOperationList().setOperationOutputToView(operation);	
		// Replaces the survey's tile selection with this operation's tiles.
		Project.getCurrentProject().getActiveSurvey().deselectAllTiles();
		for (SurveyTile surveyTile : operation.getOperatedTiles()) {
			surveyTile.setSelected(true);
		}
		
		UniversalMessenger.post("redrawOperationListPanel");
		UniversalMessenger.post("repaintLandscape");
		// Cleared only after every step above, including the posted messages, has run.
		openingPanel = false;
	}
	
	/**
	 * Unlike noRepaintClose, also deselects all tiles and repaints the landscape.
	 */
	public void close() {
	
		if (isOpen()) {
			remove(parametersPanel);
			openButton.setSelected(false);
			open = false;
			
			//now set the output image to the last active image and the viewed output to the last active operation
			loadCurrentImageFromLastOperation();
			Project.getCurrentProject().getActiveSurvey().getOperationList().setOperationOutputToView(Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperation());
			Project.getCurrentProject().getActiveSurvey().deselectAllTiles();
			
			UniversalMessenger.post("redrawOperationListPanel");
			UniversalMessenger.post("repaintLandscape");
		}
	}
	
	/**
	 * Same as close but keeps the tile selection and skips the landscape repaint; open() calls it
	 * on every panel before showing one.
	 */
	public void noRepaintClose() {
		if (isOpen()) {
			remove(parametersPanel);
			openButton.setSelected(false);
			open = false;
			
			//now set the output image to the last active image and the viewed output to the last active operation
			loadCurrentImageFromLastOperation();
			Project.getCurrentProject().getActiveSurvey().getOperationList().setOperationOutputToView(Project.getCurrentProject().getActiveSurvey().getOperationList().getLastActiveOperation());
			
			UniversalMessenger.post("redrawOperationListPanel");
		}
	}

	public void loadCurrentImageThisOperation() {
		Survey survey = Project.getCurrentProject().getActiveSurvey();
		
		// -1 means no earlier active operation, so the source images are used.
		int imagesFromPreviousOperationIndex = Project.getCurrentProject().getActiveSurvey().getOperationList().getPreviousActiveOperationIndex(this.getOperationIndex());
		// When the previous active operation's output has not been written to file, nothing is
		// loaded or marked and the tiles keep their current images.
		if (imagesFromPreviousOperationIndex != -1 && survey.getOperationList().get(imagesFromPreviousOperationIndex).isWrittenToFile() == false) {
			return;
		}
		Project.getCurrentProject().getActiveSurvey().setMarkedForUnloading(true);
		Project.getCurrentProject().getActiveSurvey().setMarkedForLoading(true);
		
		for (int tileIndex=0; tileIndex<survey.getSurveyTileList().size(); tileIndex++) {
			//get current image
			SurveyTile tile = survey.getSurveyTileByTileIndex(tileIndex);
			
			double[][][] image;
			
			if (imagesFromPreviousOperationIndex == -1) {
				image = tile.getSurveyTileData().getSourceImage();
			} else {
				image = FileOperations.readOperatedTile(imagesFromPreviousOperationIndex, tile);
			}

			//set survey image
			if (image != null) {
				tile.getSurveyTileData().setCurrentImage(image);
			}
		}
		UniversalMessenger.post("surveyChanged");
	}
	
	public void loadCurrentImageFromLastOperation() {
		Survey survey = Project.getCurrentProject().getActiveSurvey();
		
		// Uses the last active operation in the whole list rather than the one before this panel's
		// operation; -1 again means the source.
		int lastActiveOperationIndex = survey.getOperationList().getLastActiveOperationIndex();
		
		if (lastActiveOperationIndex != -1 && survey.getOperationList().get(lastActiveOperationIndex).isWrittenToFile() == false) {
			return;
		}
		survey.setMarkedForUnloading(true); 
		survey.setMarkedForLoading(true);

		for (int tileIndex=0; tileIndex<survey.getSurveyTileList().size(); tileIndex++) {
			//get current image
			SurveyTile tile = survey.getSurveyTileByTileIndex(tileIndex);
			
			double[][][] image;
			
			if (lastActiveOperationIndex == -1) {	//SOURCE
				image = tile.getSurveyTileData().getSourceImage();
			} else {
				image = FileOperations.readOperatedTile(lastActiveOperationIndex, tile);
			}
			
			if (image != null) {
				tile.getSurveyTileData().setCurrentImage(image);
			}
		}
		UniversalMessenger.post("surveyChanged");
	}
	
	public int getOperationIndex() {
		// Position of the operation in the current project's active survey list, so it needs both
		// to exist.
		return Project.getCurrentProject().getActiveSurvey().getOperationList().getIndex(operation);
	}
	
	public void setOperationName(String operationName) {
		// Also changes what toString returns.
		openButton.setText(operationName);
	}

	public boolean isActive() {
		return activeCheckBox.isSelected();
	}
	
	public void setActive(boolean active) {
		// setSelected fires no action event, so this does not mark the operation modified or
		// disable the open button the way a click does.
		activeCheckBox.setSelected(active);
	}
	
	public boolean isOpen() {
		return open;
	}
	
	/**
	 * Updates only the radio buttons; since no action event fires, the operation's own filter type
	 * is not changed.
	 */
	public void setFilterType(Operation.FilterType type) {
		if (type==Operation.FilterType.NONE) {
			entireImageButton.setSelected(true);
		}
		if (type==Operation.FilterType.SELECTED_TILES) {
			selectedTilesButton.setSelected(true);
		}
		if (type==Operation.FilterType.BOUNDING_BOX) {
			boundingBoxButton.setSelected(true);
		}
	}
	
	public String toString() {
		return openButton.getText();
	}
	
	/**
	 * Sets all three sizes because BoxLayout reads the maximum as well as the preferred size.
	 */
	public static void setSize(Component component, int minimumX, int minimumY, int preferredX, int preferredY, int maximumX, int maximumY) {
		component.setMinimumSize(new Dimension(minimumX, minimumY));
		component.setPreferredSize(new Dimension(preferredX, preferredY));
		component.setMaximumSize(new Dimension(maximumX, maximumY));
	}

	/**
	 * Prints at least one integer digit and at most six decimals, rounding half-even, e.g.
	 * 3.14159265 gives "3.141593" and 2.0 gives "2".
	 */
	DecimalFormat statisticFormat = new DecimalFormat("##0.######");
}
