/*
 * Builds the toolbar buttons and menu items that let a user add a processing operation to the
 * active survey, and connects each one to the shared message bus. The constructor sets a tooltip
 * on every button and attaches a listener to each of the 48 widgets. Each listener checks that
 * there is a current project with an active survey, then posts an "addOperation" message carrying
 * a newly constructed operation object. A later call to addWidgets places the widgets on the main
 * window in four separated groups, in the same order on the toolbar and in one menu, and registers
 * each widget with ButtonOperations for survey grey-out. Whatever receives "addOperation" decides
 * what happens to the operation; this class keeps no reference to any operation it posts.
 */
package edu.teltevex.CAST.ArchaeoFusion.operation;

import edu.teltevex.CAST.ArchaeoFusion.display.ButtonOperations;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.framework.MainWindow;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Although this class is a JPanel, nothing in it adds a widget to the panel itself. Its widgets
 * are handed to MainWindow in addWidgets, so the class serves as a holder for the public widget
 * fields and the listeners the constructor attaches to them.
 */
public class OperationButtons extends JPanel
{	
	/**
	 * One public JButton per operation, 24 in all, created with short toolbar captions. For
	 * example, "MPF" is the caption for the mean profile operation. The fields are public, so
	 * other classes can reach the widgets directly. The order of these declarations does not set
	 * the on-screen order; the sequence of calls in addWidgets does.
	 */
	public JButton operationEDGEButton = new JButton("Edge");
	public JButton operationLINEARButton = new JButton("Linear");
	public JButton operationNONLINEARButton = new JButton("Nonlinear");
	public JButton operationROBUST_SMOOTHButton = new JButton("Smooth");
	public JButton operationDESPIKEButton = new JButton("Despike");
	public JButton operationMEAN_PROFILEButton = new JButton("MPF");
	public JButton operationPCAButton = new JButton("PCA");
	public JButton operationSPATIALButton = new JButton("Spatial");
	public JButton operationZMTButton = new JButton("ZMT");
	public JButton operationRANGE_MATCHButton = new JButton("Match");
	public JButton operationRECLASSIFYButton = new JButton("Reclassify");
	public JButton operationDETRENDButton = new JButton("Detrend");
	public JButton operationKMEANSButton = new JButton("KMeans");
	public JButton operationBAND_CALCULATORButton = new JButton("Calculator");
	public JButton operation2D_FOURIER_FILTERButton = new JButton("2D Fourier");
	public JButton operation1D_FOURIER_FILTERButton = new JButton("1D Fourier");
	public JButton operationWARPButton = new JButton("Warp");
	public JButton operationBALANCEButton = new JButton("Balance");
	public JButton operationNO_OPButton = new JButton("No-Op");
	public JButton operationFILL_NANButton = new JButton("Fill");
	public JButton operationRESAMPLEButton = new JButton("Resample");
	public JButton operationDESTAGGERButton = new JButton("Destagger");
	public JButton operationSTANDARDIZEButton = new JButton("Standardize");
	public JButton operationCLIPButton = new JButton("Clip");
	/**
	 * Menu item counterparts of the buttons above, one for each of the same 24 operations. Each
	 * posts the same operation type as its button. Some labels are longer than the button
	 * captions, such as "Linear Filter" against "Linear" and "K Means" against "KMeans". The
	 * constructor gives these items no tooltip.
	 */
	public JMenuItem operationEDGEMenuItem = new JMenuItem("Edge");
	public JMenuItem operationLINEARMenuItem = new JMenuItem("Linear Filter");
	public JMenuItem operationNONLINEARMenuItem = new JMenuItem("Nonlinear Filter");
	public JMenuItem operationROBUST_SMOOTHMenuItem = new JMenuItem("Smooth");
	public JMenuItem operationDESPIKEMenuItem = new JMenuItem("Despike");
	public JMenuItem operationMEAN_PROFILEMenuItem = new JMenuItem("Mean Profile Filter");
	public JMenuItem operationPCAMenuItem = new JMenuItem("PCA");
	public JMenuItem operationSPATIALMenuItem = new JMenuItem("Spatial Filter");
	public JMenuItem operationZMTMenuItem = new JMenuItem("ZMT");
	public JMenuItem operationRANGE_MATCHMenuItem = new JMenuItem("Range Match");
	public JMenuItem operationRECLASSIFYMenuItem = new JMenuItem("Reclassify");
	public JMenuItem operationDETRENDMenuItem = new JMenuItem("Detrend");
	public JMenuItem operationKMEANSMenuItem = new JMenuItem("K Means");
	public JMenuItem operationBAND_CALCULATORMenuItem = new JMenuItem("Calculator");
	public JMenuItem operation2D_FOURIER_FILTERMenuItem = new JMenuItem("2D Fourier");
	public JMenuItem operation1D_FOURIER_FILTERMenuItem = new JMenuItem("1D Fourier");
	public JMenuItem operationWARPMenuItem = new JMenuItem("Warp");
	public JMenuItem operationBALANCEMenuItem = new JMenuItem("Balance");
	public JMenuItem operationNO_OPMenuItem = new JMenuItem("No-Op");
	public JMenuItem operationFILL_NANMenuItem = new JMenuItem("Fill");
	public JMenuItem operationRESAMPLEMenuItem = new JMenuItem("Resample");
	public JMenuItem operationDESTAGGERMenuItem = new JMenuItem("Destagger");
	public JMenuItem operationSTANDARDIZEMenuItem = new JMenuItem("Standardize");
	public JMenuItem operationCLIPMenuItem = new JMenuItem("Clip");
	
	/**
	 * Only does wiring, in three passes: tooltips and listeners for the buttons first, then
	 * listeners for the menu items. No widget is put on any window here, so addWidgets must be
	 * called after construction before the user can see anything. Adding an operation takes a
	 * button field, a menu item field, a listener for each in this constructor, and matching
	 * entries in every list in addWidgets.
	 */
	public OperationButtons()
	{
		// The tooltip is set on the button only; the visible caption stays the short "Edge".
		operationEDGEButton.setToolTipText("Edge Detection");
		operationEDGEButton.addActionListener(new ActionListener()
		{
			// Swing calls this on the event dispatch thread once per click, so building and
			// posting the operation both happen inside that single callback.
			public void actionPerformed(ActionEvent e)
			{
				// Skips posting when there is no survey to add an operation to. The ||
				// short-circuits: with no current project, getActiveSurvey is never called, so it
				// is never called on null. Example: with a project open but no survey selected,
				// the first test is false and the second is true, so the click is ignored and the
				// user gets no message.
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// Each click builds a new OperationEDGE, so two clicks post two separate objects,
				// not one shared instance. The key "addOperation" must match exactly what
				// receivers listen for, and every listener in this class uses the same key.
				UniversalMessenger.post("addOperation",new OperationEDGE());
			}
		});
		
		// The tooltip describes the action while the caption stays "Despike"; the operation posted
		// below is OperationDESPIKE.
		operationDESPIKEButton.setToolTipText("Remove Spikes");
		operationDESPIKEButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// Same guard and post as the Edge handler, with only the operation class changed.
				// This one difference is what each new operation's listener needs.
				UniversalMessenger.post("addOperation",new OperationDESPIKE());
			}
		});
		
		// The caption reads "Linear", while the tooltip and the matching menu item both read
		// "Linear Filter".
		operationLINEARButton.setToolTipText("Linear Filter");
		operationLINEARButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationLINEAR());
			}
		});
		
		// The caption is again shorter than the tooltip; both refer to OperationNONLINEAR.
		operationNONLINEARButton.setToolTipText("Nonlinear Filter");
		operationNONLINEARButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationNONLINEAR());
			}
		});
		
		// The "Smooth" caption maps to the class OperationROBUST_SMOOTH; only the class name
		// carries the ROBUST part.
		operationROBUST_SMOOTHButton.setToolTipText("Smooth Data");
		operationROBUST_SMOOTHButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationROBUST_SMOOTH());
			}
		});
		
		// The "MPF" caption is abbreviated; the tooltip "Mean Profile" and the menu text "Mean
		// Profile Filter" spell it out.
		operationMEAN_PROFILEButton.setToolTipText("Mean Profile");
		operationMEAN_PROFILEButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationMEAN_PROFILE());
			}
		});
		
		// The tooltip expands the "PCA" caption; OperationPCA is the class posted.
		operationPCAButton.setToolTipText("Principle Components Analysis");
		operationPCAButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// A new OperationPCA on every click, posted under the shared key.
				UniversalMessenger.post("addOperation",new OperationPCA());
			}
		});
		
		// The tooltip matches the menu item text "Spatial Filter".
		operationSPATIALButton.setToolTipText("Spatial Filter");
		operationSPATIALButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationSPATIAL());
			}
		});
		
		// The tooltip "Zero Mean Traverse" is the only expansion of the "ZMT" caption here.
		operationZMTButton.setToolTipText("Zero Mean Traverse");
		operationZMTButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationZMT());
			}
		});
		
		// The "Match" caption is the short form; the tooltip and menu text read "Range Match".
		operationRANGE_MATCHButton.setToolTipText("Range Match");
		operationRANGE_MATCHButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRANGE_MATCH());
			}
		});
		
		// Posts OperationRECLASSIFY after the same project and survey guard.
		operationRECLASSIFYButton.setToolTipText("Reclassify Data");
		operationRECLASSIFYButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRECLASSIFY());
			}
		});
		
		// The tooltip text is shown to users as written.
		operationDETRENDButton.setToolTipText("Remove intrument trends from data");
		operationDETRENDButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationDETREND());
			}
		});
		
		// The caption "KMeans" differs from the menu label "K Means"; both post OperationKMEANS.
		operationKMEANSButton.setToolTipText("K-Means Analysis");
		operationKMEANSButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationKMEANS());
			}
		});
		
		// The caption "Calculator" belongs to the class OperationBAND_CALCULATOR.
		operationBAND_CALCULATORButton.setToolTipText("Band Calculatro");
		operationBAND_CALCULATORButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationBAND_CALCULATOR());
			}
		});
		
		// The 2D and 1D Fourier buttons are wired the same way and differ only in the class they
		// post.
		operation2D_FOURIER_FILTERButton.setToolTipText("2D Fourier Filter");
		operation2D_FOURIER_FILTERButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new Operation2D_FOURIER_FILTER());
			}
		});
		
		operation1D_FOURIER_FILTERButton.setToolTipText("1D Fourier Filter");
		operation1D_FOURIER_FILTERButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new Operation1D_FOURIER_FILTER());
			}
		});
		
		// The tooltip holds the only description in this file of what the Warp operation targets.
		operationWARPButton.setToolTipText("Warps a tile so edges match surrounding tiles");
		operationWARPButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationWARP());
			}
		});
		
		// The tooltip repeats the caption "Balance".
		operationBALANCEButton.setToolTipText("Balance");
		operationBALANCEButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationBALANCE());
			}
		});
		
		// Even the no-op button goes through the same guard, so it too needs an active survey
		// before anything is posted.
		operationNO_OPButton.setToolTipText("No Opertion");
		operationNO_OPButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// OperationNO_OP is posted under the same "addOperation" key as every real
				// operation, so receivers get it like any other.
				UniversalMessenger.post("addOperation",new OperationNO_OP());
			}
		});
		
		// The "Fill" caption stands for OperationFILL_NAN, as the tooltip explains.
		operationFILL_NANButton.setToolTipText("Fill Not-A-Number Values");
		operationFILL_NANButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationFILL_NAN());
			}
		});
		
		// The "Resample" button and the "Destagger" and "Standardize" buttons that follow describe
		// their work in tooltips that mention tiles.
		operationRESAMPLEButton.setToolTipText("Resample Tiles");
		operationRESAMPLEButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRESAMPLE());
			}
		});
		
		operationDESTAGGERButton.setToolTipText("Destagger Tiles");
		operationDESTAGGERButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationDESTAGGER());
			}
		});
		
		operationSTANDARDIZEButton.setToolTipText("Standardize Tiles");
		operationSTANDARDIZEButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationSTANDARDIZE());
			}
		});
		
		// This is the last button listener. The menu item listeners that follow cover the same 24
		// operations in the same order.
		operationCLIPButton.setToolTipText("Clip");
		operationCLIPButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationCLIP());
			}
		});
		
		// Menu item listeners repeat the button listeners one for one, so a menu choice and a
		// toolbar click post the same message with the same operation type. They are separate
		// anonymous classes, so any change to the behaviour of one path has to be made on the
		// other as well.
		operationEDGEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Same guard as on the buttons. This check does not depend on the ButtonOperations
				// registration done in addWidgets, and it still stops a post if the item is
				// activated while no survey is active.
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// Builds its own OperationEDGE, separate from any object the Edge button has
				// posted.
				UniversalMessenger.post("addOperation",new OperationEDGE());
			}
		});
		
		operationDESPIKEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationDESPIKE());
			}
		});
		
		operationLINEARMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationLINEAR());
			}
		});
		
		operationNONLINEARMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// The "Nonlinear Filter" menu label and the "Nonlinear" button both post
				// OperationNONLINEAR.
				UniversalMessenger.post("addOperation",new OperationNONLINEAR());
			}
		});
		
		operationROBUST_SMOOTHMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationROBUST_SMOOTH());
			}
		});
		
		operationMEAN_PROFILEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationMEAN_PROFILE());
			}
		});
		
		operationPCAMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// Same object type as the PCA button posts.
				UniversalMessenger.post("addOperation",new OperationPCA());
			}
		});
		
		operationSPATIALMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationSPATIAL());
			}
		});
		
		operationZMTMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationZMT());
			}
		});
		
		operationRANGE_MATCHMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRANGE_MATCH());
			}
		});
		
		operationRECLASSIFYMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRECLASSIFY());
			}
		});
		
		operationDETRENDMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// Posts OperationDETREND, the same type as the Detrend button.
				UniversalMessenger.post("addOperation",new OperationDETREND());
			}
		});
		
		operationKMEANSMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationKMEANS());
			}
		});
		
		operationBAND_CALCULATORMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationBAND_CALCULATOR());
			}
		});
		
		operation2D_FOURIER_FILTERMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new Operation2D_FOURIER_FILTER());
			}
		});
		
		operation1D_FOURIER_FILTERMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new Operation1D_FOURIER_FILTER());
			}
		});
		
		operationWARPMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationWARP());
			}
		});
		
		operationBALANCEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationBALANCE());
			}
		});
		
		operationNO_OPMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// The no-op menu item is guarded and posted just like its button.
				UniversalMessenger.post("addOperation",new OperationNO_OP());
			}
		});
		
		operationFILL_NANMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationFILL_NAN());
			}
		});
		
		operationRESAMPLEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationRESAMPLE());
			}
		});
		
		operationDESTAGGERMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationDESTAGGER());
			}
		});
		
		operationSTANDARDIZEMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				UniversalMessenger.post("addOperation",new OperationSTANDARDIZE());
			}
		});
		
		operationCLIPMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(Project.getCurrentProject() == null || Project.getCurrentProject().getActiveSurvey() == null)
				{
					return;
				}
				
				// This is the last listener. After the constructor returns, all 48 widgets have a
				// handler, but none of them is visible yet.
				UniversalMessenger.post("addOperation",new OperationCLIP());
			}
		});
	}
	/**
	 * Puts every widget on mainWindow and then registers each one with ButtonOperations.
	 * menuNumber selects which of the window's menus gets the items and is passed unchanged to
	 * every addMenuItem and addMenuSeparator call. The toolbar and the menu use one layout: 13
	 * operations, a separator, 7 more, a separator, 3 more, a separator, then No-Op. That makes 24
	 * entries each.
	 */
	public void addWidgets(MainWindow mainWindow,int menuNumber)
	{
		//add widgets to main window
		mainWindow.addButton(operationDESTAGGERButton);
		// The first toolbar group continues after Destagger through Band Calculator, 13 buttons in
		// total.
		mainWindow.addButton(operationRESAMPLEButton);
		mainWindow.addButton(operationCLIPButton);
		mainWindow.addButton(operationDESPIKEButton);
		mainWindow.addButton(operationDETRENDButton);
		mainWindow.addButton(operationZMTButton);
		mainWindow.addButton(operationMEAN_PROFILEButton);
		mainWindow.addButton(operationRANGE_MATCHButton);
		mainWindow.addButton(operationWARPButton);
		mainWindow.addButton(operationBALANCEButton);
		mainWindow.addButton(operation2D_FOURIER_FILTERButton);
		mainWindow.addButton(operation1D_FOURIER_FILTERButton);
		mainWindow.addButton(operationBAND_CALCULATORButton);
		
		// The order of these calls sets the on-screen order, so moving a call moves its button
		// relative to the separators.
		mainWindow.addButtonSeparator();
		
		// The second group holds the filter and data-shaping buttons, 7 in total, ending with
		// Edge.
		mainWindow.addButton(operationLINEARButton);
		mainWindow.addButton(operationNONLINEARButton);
		mainWindow.addButton(operationSPATIALButton);
		mainWindow.addButton(operationROBUST_SMOOTHButton);
		mainWindow.addButton(operationFILL_NANButton);
		mainWindow.addButton(operationRECLASSIFYButton);
		mainWindow.addButton(operationEDGEButton);
		
		// The third group starts after this separator and holds Standardize, PCA and KMeans.
		mainWindow.addButtonSeparator();
		
		mainWindow.addButton(operationSTANDARDIZEButton);
		mainWindow.addButton(operationPCAButton);
		mainWindow.addButton(operationKMEANSButton);
		
		mainWindow.addButtonSeparator();
		
		// No-Op sits alone after the last separator.
		mainWindow.addButton(operationNO_OPButton);
		
		// Menu entries go in the same sequence and groups as the toolbar. Changing one ordering
		// without the other leaves the toolbar and menu out of step.
		mainWindow.addMenuItem(menuNumber,operationDESTAGGERMenuItem);
		mainWindow.addMenuItem(menuNumber,operationRESAMPLEMenuItem);
		mainWindow.addMenuItem(menuNumber,operationCLIPMenuItem);
		mainWindow.addMenuItem(menuNumber,operationDESPIKEMenuItem);
		mainWindow.addMenuItem(menuNumber,operationDETRENDMenuItem);
		mainWindow.addMenuItem(menuNumber,operationZMTMenuItem);
		mainWindow.addMenuItem(menuNumber,operationMEAN_PROFILEMenuItem);
		mainWindow.addMenuItem(menuNumber,operationRANGE_MATCHMenuItem);
		mainWindow.addMenuItem(menuNumber,operationWARPMenuItem);
		mainWindow.addMenuItem(menuNumber,operationBALANCEMenuItem);
		mainWindow.addMenuItem(menuNumber,operation2D_FOURIER_FILTERMenuItem);
		mainWindow.addMenuItem(menuNumber,operation1D_FOURIER_FILTERMenuItem);
		mainWindow.addMenuItem(menuNumber,operationBAND_CALCULATORMenuItem);
		
		// Each menu separator matches the toolbar separator at the same position.
		mainWindow.addMenuSeparator(menuNumber);
		
		mainWindow.addMenuItem(menuNumber,operationLINEARMenuItem);
		mainWindow.addMenuItem(menuNumber,operationNONLINEARMenuItem);
		mainWindow.addMenuItem(menuNumber,operationSPATIALMenuItem);
		mainWindow.addMenuItem(menuNumber,operationROBUST_SMOOTHMenuItem);
		mainWindow.addMenuItem(menuNumber,operationFILL_NANMenuItem);
		mainWindow.addMenuItem(menuNumber,operationRECLASSIFYMenuItem);
		mainWindow.addMenuItem(menuNumber,operationEDGEMenuItem);
		
		mainWindow.addMenuSeparator(menuNumber);
		
		mainWindow.addMenuItem(menuNumber,operationSTANDARDIZEMenuItem);
		mainWindow.addMenuItem(menuNumber,operationPCAMenuItem);
		mainWindow.addMenuItem(menuNumber,operationKMEANSMenuItem);
		
		mainWindow.addMenuSeparator(menuNumber);
		
		// The last menu entry, matching the last toolbar button.
		mainWindow.addMenuItem(menuNumber,operationNO_OPMenuItem);
		
		//add to survey greyout list
		ButtonOperations.addSurveyGreyOutButton(operationDESTAGGERButton);
		// Registration continues with the rest of the first toolbar group, in the same order as
		// the toolbar. A widget left out of these calls would not be part of the survey grey-out
		// handled by ButtonOperations, though its listener guard would still block posts without a
		// survey.
		ButtonOperations.addSurveyGreyOutButton(operationRESAMPLEButton);
		ButtonOperations.addSurveyGreyOutButton(operationCLIPButton);
		ButtonOperations.addSurveyGreyOutButton(operationDESPIKEButton);
		ButtonOperations.addSurveyGreyOutButton(operationDETRENDButton);
		ButtonOperations.addSurveyGreyOutButton(operationZMTButton);
		ButtonOperations.addSurveyGreyOutButton(operationMEAN_PROFILEButton);
		ButtonOperations.addSurveyGreyOutButton(operationRANGE_MATCHButton);
		ButtonOperations.addSurveyGreyOutButton(operationWARPButton);
		ButtonOperations.addSurveyGreyOutButton(operationBALANCEButton);
		ButtonOperations.addSurveyGreyOutButton(operation2D_FOURIER_FILTERButton);
		ButtonOperations.addSurveyGreyOutButton(operation1D_FOURIER_FILTERButton);
		ButtonOperations.addSurveyGreyOutButton(operationBAND_CALCULATORButton);
		
		// Registers the second group of buttons.
		ButtonOperations.addSurveyGreyOutButton(operationLINEARButton);
		ButtonOperations.addSurveyGreyOutButton(operationNONLINEARButton);
		ButtonOperations.addSurveyGreyOutButton(operationSPATIALButton);
		ButtonOperations.addSurveyGreyOutButton(operationROBUST_SMOOTHButton);
		ButtonOperations.addSurveyGreyOutButton(operationFILL_NANButton);
		ButtonOperations.addSurveyGreyOutButton(operationRECLASSIFYButton);
		ButtonOperations.addSurveyGreyOutButton(operationEDGEButton);
		
		// Registers the third group of buttons.
		ButtonOperations.addSurveyGreyOutButton(operationSTANDARDIZEButton);
		ButtonOperations.addSurveyGreyOutButton(operationPCAButton);
		ButtonOperations.addSurveyGreyOutButton(operationKMEANSButton);
		
		
		// The No-Op button is registered like the others, so it follows the same grey-out as the
		// real operations.
		ButtonOperations.addSurveyGreyOutButton(operationNO_OPButton);
		
		// Menu items are registered with the same method as the buttons, so the menu and the
		// toolbar are handled together. All 24 items are listed below in toolbar order.
		ButtonOperations.addSurveyGreyOutButton(operationDESTAGGERMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationRESAMPLEMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationCLIPMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationDESPIKEMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationDETRENDMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationZMTMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationMEAN_PROFILEMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationRANGE_MATCHMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationWARPMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationBALANCEMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operation2D_FOURIER_FILTERMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operation1D_FOURIER_FILTERMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationBAND_CALCULATORMenuItem);
		
		// Registers the filter group's menu items.
		ButtonOperations.addSurveyGreyOutButton(operationLINEARMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationNONLINEARMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationSPATIALMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationROBUST_SMOOTHMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationFILL_NANMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationRECLASSIFYMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationEDGEMenuItem);
		
		// Registers the Standardize, PCA and KMeans menu items.
		ButtonOperations.addSurveyGreyOutButton(operationSTANDARDIZEMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationPCAMenuItem);
		ButtonOperations.addSurveyGreyOutButton(operationKMEANSMenuItem);
		
		
		// The last registration. All 48 widgets have now been added to the window and registered.
		ButtonOperations.addSurveyGreyOutButton(operationNO_OPMenuItem);
	}
	
}
