/*
 * Shows a loaded GPR data cube in four linked panels: three orthogonal slice views and one 3D
 * view, with three range sliders that pick slab bounds along x, y and depth. Cubes come in through
 * read(String), either from a file picked in the list of .adc files in the project's DataCubes
 * folder or from the first selected survey tile through read(SurveyTileData). Each read recomputes
 * statistics, renders initial slices and resets the sliders to the cube's sample counts. The
 * slider change listeners are the hub: each pushes its bounds to the crosshairs of the two panels
 * showing that axis, to the 3D panel as normalized coordinates, and re-renders the slab in the
 * third panel. Mouse presses, drags and wheel moves on the panels read crosshairs back into the
 * sliders, and depth is always held negated on the z slider.
 */
package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.data.GPRDataCube;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.survey.SurveyTile;
import edu.teltevex.CAST.ArchaeoFusion.util.JIntRangeSlider;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;
import edu.teltevex.CAST.framework.HourGlass;
import edu.teltevex.CAST.framework.UniversalMessenger;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One instance owns the frame, the panels, the sliders and the single cube; every listener is
 * wired in the constructor and works on these shared fields.
 */
public class DataCubeViewer {
    /**
     * Set by createNewMenuItem, which the constructor calls; the getter returns whichever item was
     * created last.
     */
    JMenuItem openDataCubeViewerMenuItem;
    ImagePanel frontView = new ImagePanel(false, true, "front");
    ImagePanel topView = new ImagePanel(true, true, "top");
    ImagePanel rightView = new ImagePanel(false, true, "right");
    OrthogonalPanel threeDView = new OrthogonalPanel("orthographic");
    QuadPanel quadPanel = new QuadPanel(topView, threeDView, frontView, rightView);
    JFrame frame = new JFrame();
    /**
     * The one cube object is reused: each read loads into it and the field is never reassigned, so
     * listeners and the 3D panel always see the same reference.
     */
    GPRDataCube dataCube = new GPRDataCube();
    /**
     * Rebuilt on every successful read; the slider listeners pass its first mean with each slab
     * image, and read creates it before touching any slider.
     */
    Statistics cubeStatistics;
    JList list = new JList();
    JScrollPane listScrollPane = new JScrollPane(list);
    JIntRangeSlider xSliverRangeSlider = new JIntRangeSlider(JIntRangeSlider.HORIZONTAL);
    JIntRangeSlider ySliverRangeSlider = new JIntRangeSlider(JIntRangeSlider.VERTICAL);
    JIntRangeSlider zSliverRangeSlider = new JIntRangeSlider(JIntRangeSlider.VERTICAL);
    /**
     * Changed only by setDirectory after a listing succeeds; list selections resolve file names
     * against it.
     */
    String directoryName = new String();
    /**
     * Name of the last file picked in the list, used to skip reselecting the same entry; it starts
     * empty, so the first selection always loads.
     */
    String currentFile = new String();
    /**
     * Gives the anonymous listeners a plain field for reaching the outer instance.
     */
    DataCubeViewer thisDataCubeViewer = this;
    int lockoutX = 0, lockoutY = 0, lockoutZ = 0;
    public DataCubeViewer() {
        frame.setIconImages(ArchaeoFusion.icons);

        // The third argument matches a public method name below, so renaming projectChanged or
        // selectedTilesChanged means changing these strings too.
        UniversalMessenger.register("projectChanged", this, "projectChanged");
        UniversalMessenger.register("dataCubeSelectedTilesChanged", this,
                                    "selectedTilesChanged");
        createNewMenuItem();

        xSliverRangeSlider.setShowValues(false);
        ySliverRangeSlider.setShowValues(false);
        zSliverRangeSlider.setShowValues(false);
            // X bounds drive the x crosshair pair of the top and front views, the x extent of the
            // 3D box, and the slab rendered in the right view.
            xSliverRangeSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (dataCube == null || dataCube.getData() == null) {
                        return;
                    }
                    int min = xSliverRangeSlider.getMinimumValue();
                    int max = xSliverRangeSlider.getMaximumValue();
                    topView.setCrossX1(min);
                    topView.setCrossX2(max);
                    frontView.setCrossX1(min);
                    frontView.setCrossX2(max);
                    double rangeX = xSliverRangeSlider.getMaximumRange();
                    double translateX = -0.5;
                    // Normalizes a sample index to about -0.5..0.5 for the 3D panel; rangeX is a
                    // double, so this is not integer division. With 201 samples the range is 200,
                    // and min 50 gives 50/200 - 0.5 = -0.25.
                    threeDView.setX1(min / rangeX + translateX);
                    threeDView.setX2(max / rangeX + translateX);
                    // The right view gets a new image built from the x slab between min and max,
                    // not just a moved crosshair.
                    rightView.setProfileImage(dataCube.getData(),
                                              (float) cubeStatistics.getMean()[0],
                                              ImagePanel.SLICE_X, min, max, false);
                    topView.repaint();
                    rightView.repaint();
                    frontView.repaint();
                    threeDView.repaint();
                }
            });
            // Same pattern as x: the top view's y crosshair, the right view's horizontal
            // crosshair, the 3D y extent, and the front view's slab.
            ySliverRangeSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (dataCube == null || dataCube.getData() == null) {
                        return;
                    }
                    int min = ySliverRangeSlider.getMinimumValue();
                    int max = ySliverRangeSlider.getMaximumValue();
                    topView.setCrossY1(min);
                    topView.setCrossY2(max);
                    rightView.setCrossX1(min);
                    rightView.setCrossX2(max);
                    double rangeY = ySliverRangeSlider.getMaximumRange();
                    double translateY = -0.5;
                                                        threeDView.setY1(min / rangeY + translateY);
                                      threeDView.setY2(max / rangeY + translateY);
                    frontView.setProfileImage(dataCube.getData(),
                                              (float) cubeStatistics.getMean()[0],
                                              ImagePanel.SLICE_Y, min, max, false);
                    topView.repaint();
                    rightView.repaint();
                    frontView.repaint();
                    threeDView.repaint();
                }
            });
            // Depth bounds go to the vertical crosshairs of the front and right views, the 3D z
            // extent, and the top view's slab.
            zSliverRangeSlider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    if (dataCube == null || dataCube.getData() == null) {
                        return;
                    }
                    // The z slider holds negated depth values, so flip them back
                    int max = -zSliverRangeSlider.getMinimumValue();
                    // Negating also swaps the ends: slider values -60..-40 become min 40 and max
                    // 60.
                    int min = -zSliverRangeSlider.getMaximumValue();

                    frontView.setCrossY1(min);
                    frontView.setCrossY2(max);
                    rightView.setCrossY1(min);
                    rightView.setCrossY2(max);
                    // The minimum range is -(samplesZ-1), so dividing by it flips direction. With
                    // 101 samples, depth 0 maps to 0/-100 + 0.5 = 0.5 and depth 100 maps to -1 +
                    // 0.5 = -0.5.
                    double rangeZ = zSliverRangeSlider.getMinimumRange();
                    double translateZ = 0.5;
                    threeDView.setZ1(min / rangeZ + translateZ);
                    threeDView.setZ2(max / rangeZ + translateZ);
                    // The last argument is true only for the top view, here and in read.
                    topView.setProfileImage(dataCube.getData(),
                                            (float) cubeStatistics.getMean()[0],
                                            ImagePanel.SLICE_Z, min, max, true);
                    topView.repaint();
                    rightView.repaint();
                    frontView.repaint();
                    threeDView.repaint();
                }
            });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                String value = null;
                value = (String) list.getSelectedValue();
                // Null when nothing is selected, for example after updateList clears the list
                // data.
                if (value == null) {
                    return;
                }
                // Avoids reloading the file already shown. currentFile is only set here, so a cube
                // loaded through a survey tile does not change it.
                if (currentFile != null) {
                    if (value.equals(currentFile)) {return;}
                }
                currentFile = value;
                // The path is built with the platform separator from the directory most recently
                // listed by setDirectory.
                thisDataCubeViewer.read(directoryName + File.separator + value);
            }
        });

        // Button 1 or 2 pressed in the top view copies its current x and y crosshairs into the x
        // and y sliders.
        topView.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON2) {
                    int xMin = topView.getCrossX1();
                    int xMax = topView.getCrossX2();
                    // Flips a crosshair row to a y index against samplesY-1. With 101 samples, row
                    // 30 becomes 100 - 30 = 70.
                    int yMin = -(topView.getCrossY1() - (dataCube.getSamplesY() - 1));
                    int yMax = -(topView.getCrossY2() - (dataCube.getSamplesY() - 1));
                    // The crosshair pair may come in either order; sorting keeps min <= max before
                    // it reaches the slider.
                    if (xMin > xMax) {
                        int tmp = xMin;
                        xMin = xMax;
                        xMax = tmp;
                    }
                    if (yMin > yMax) {
                        int tmp = yMin;
                        yMin = yMax;
                        yMax = tmp;
                    }
                    xSliverRangeSlider.setMinimumValue(xMin);
                    xSliverRangeSlider.setMaximumValue(xMax);
                    ySliverRangeSlider.setMinimumValue(yMin);
                    ySliverRangeSlider.setMaximumValue(yMax);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                }
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        frontView.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                // In the front view the horizontal axis is x and the vertical axis is depth.
                if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON2) {
                    int xMin = frontView.getCrossX1();
                    int xMax = frontView.getCrossX2();
                    int zMin = frontView.getCrossY1();
                    int zMax = frontView.getCrossY2();
                    if (xMin > xMax) {
                        int tmp = xMin;
                        xMin = xMax;
                        xMax = tmp;
                    }
                    if (zMin > zMax) {
                        int tmp = zMin;
                        zMin = zMax;
                        zMax = tmp;
                    }
                    xSliverRangeSlider.setMinimumValue(xMin);
                    xSliverRangeSlider.setMaximumValue(xMax);
                    // Depth goes onto the z slider negated and swapped, so depth 40..60 is stored
                    // as -60..-40.
                    zSliverRangeSlider.setMinimumValue(-zMax);
                    zSliverRangeSlider.setMaximumValue(-zMin);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                }
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        rightView.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                // In the right view the horizontal axis is y and the vertical axis is depth.
                if (e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON2) {
                    int yMin = rightView.getCrossX1();
                    int yMax = rightView.getCrossX2();
                    int zMin = rightView.getCrossY1();
                    int zMax = rightView.getCrossY2();
                    if (yMin > yMax) {
                        int tmp = yMin;
                        yMin = yMax;
                        yMax = tmp;
                    }
                    if (zMin > zMax) {
                        int tmp = zMin;
                        zMin = zMax;
                        zMax = tmp;
                    }
                    ySliverRangeSlider.setMinimumValue(yMin);
                    ySliverRangeSlider.setMaximumValue(yMax);
                    // Same negate-and-swap as the front view, so both depth sources write the z
                    // slider the same way.
                    zSliverRangeSlider.setMinimumValue(-zMax);
                    zSliverRangeSlider.setMaximumValue(-zMin);
                }
                if (e.getButton() == MouseEvent.BUTTON3) {
                }
            }

            public void mouseReleased(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }
        });

        // Dragging repeats the press logic so the slab follows the mouse; there is no button check
        // here.
        topView.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int xMin = topView.getCrossX1();
                int xMax = topView.getCrossX2();
                // Same row flip as on press: samplesY-1 minus the crosshair row.
                int yMin = -(topView.getCrossY1() - (dataCube.getSamplesY() - 1));
                int yMax = -(topView.getCrossY2() -(dataCube.getSamplesY() - 1));
                if (xMin > xMax) {
                    int tmp = xMin;
                    xMin = xMax;
                    xMax = tmp;
                }
                if (yMin > yMax) {
                    int tmp = yMin;
                    yMin = yMax;
                    yMax = tmp;
                }
                xSliverRangeSlider.setMinimumValue(xMin);
                xSliverRangeSlider.setMaximumValue(xMax);
                ySliverRangeSlider.setMinimumValue(yMin);
                ySliverRangeSlider.setMaximumValue(yMax);
            }

            public void mouseMoved(MouseEvent e) {
            }
        });

        // Drag version of the front view press handler: x to the x slider, negated depth to the z
        // slider.
        frontView.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int xMin = frontView.getCrossX1();
                int xMax = frontView.getCrossX2();
                int zMin = frontView.getCrossY1();
                int zMax = frontView.getCrossY2();
                if (xMin > xMax) {
                    int tmp = xMin;
                    xMin = xMax;
                    xMax = tmp;
                }
                if (zMin > zMax) {
                    int tmp = zMin;
                    zMin = zMax;
                    zMax = tmp;
                }
                xSliverRangeSlider.setMinimumValue(xMin);
                xSliverRangeSlider.setMaximumValue(xMax);
                zSliverRangeSlider.setMinimumValue(-zMax);
                zSliverRangeSlider.setMaximumValue(-zMin);
            }

            public void mouseMoved(MouseEvent e) {
            }
        });

        // Drag version of the right view press handler: y to the y slider, negated depth to the z
        // slider.
        rightView.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int yMin = rightView.getCrossX1();
                int yMax = rightView.getCrossX2();
                int zMin = rightView.getCrossY1();
                int zMax = rightView.getCrossY2();
                if (yMin > yMax) {
                    int tmp = yMin;
                    yMin = yMax;
                    yMax = tmp;
                }
                if (zMin > zMax) {
                    int tmp = zMin;
                    zMin = zMax;
                    zMax = tmp;
                }
                ySliverRangeSlider.setMinimumValue(yMin);
                ySliverRangeSlider.setMaximumValue(yMax);
                zSliverRangeSlider.setMinimumValue(-zMax);
                zSliverRangeSlider.setMaximumValue(-zMin);
            }

            public void mouseMoved(MouseEvent e) {
            }
        });

        // Each wheel notch shifts the view's getCrossZ pair by one step. The rotation is negated,
        // so a rotation of -1 adds 1. The front view writes the shifted pair to the y slider.
        frontView.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int direction = -e.getWheelRotation();
                int yMin = frontView.getCrossZ1() + direction;
                int yMax = frontView.getCrossZ2() + direction;
                if (yMin > yMax) {
                    int tmp = yMin;
                    yMin = yMax;
                    yMax = tmp;
                }
                ySliverRangeSlider.setMinimumValue(yMin);
                ySliverRangeSlider.setMaximumValue(yMax);
            }
        });

        // The top view's shifted pair is treated as depth and stored negated and swapped on the z
        // slider.
        topView.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int direction = -e.getWheelRotation();
                int zMin = topView.getCrossZ1() + direction;
                int zMax = topView.getCrossZ2() + direction;
                if (zMin > zMax) {
                    int tmp = zMin;
                    zMin = zMax;
                    zMax = tmp;
                }
                zSliverRangeSlider.setMinimumValue(-zMax);
                zSliverRangeSlider.setMaximumValue(-zMin);
            }
        });

        // The right view's shifted pair goes to the x slider.
        rightView.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                if (dataCube == null || dataCube.getData() == null) {
                    return;
                }
                int direction = -e.getWheelRotation();
                int xMin = rightView.getCrossZ1() + direction;
                int xMax = rightView.getCrossZ2() + direction;
                if (xMin > xMax) {
                    int tmp = xMin;
                    xMin = xMax;
                    xMax = tmp;
                }
                xSliverRangeSlider.setMinimumValue(xMin);
                xSliverRangeSlider.setMaximumValue(xMax);
            }
        });

        Util.setSize(xSliverRangeSlider, 100, 20, 1000, 20, 10000, 20);
        Util.setSize(ySliverRangeSlider, 20, 100, 20, 1000, 20, 10000);
        Util.setSize(zSliverRangeSlider, 20, 100, 20, 1000, 20, 10000);

        Util.setSize(frontView, 100, 100, 1000, 1000, 10000, 10000);
        Util.setSize(topView, 100, 100, 1000, 1000, 10000, 10000);
        Util.setSize(rightView, 100, 100, 1000, 1000, 10000, 10000);
        Util.setSize(threeDView, 100, 100, 1000, 1000, 10000, 10000);

        Util.setSize(quadPanel, 300, 300, 750, 750, 10000, 10000);
        Util.setSize(listScrollPane, 200, 300, 200, 10000, 200, 10000);

        Box box0 = Box.createHorizontalBox();
        Util.setSize(box0, 500, 300, 950, 750, 12000, 10000);
        Box box1 = Box.createVerticalBox();
        box1.add(Box.createRigidArea(new Dimension(20, 20)));
        box1.add(Box.createRigidArea(new Dimension(1, 18)));
        box1.add(ySliverRangeSlider);
        box1.add(Box.createRigidArea(new Dimension(1, 6)));
        box1.add(zSliverRangeSlider);
        Box box2 = Box.createVerticalBox();
        Box box21 = Box.createHorizontalBox();
        box21.add(xSliverRangeSlider);
        // An empty box given the same sizes as the x slider, placed beside it in the top row above
        // the quad panel.
        Box box211 = Box.createHorizontalBox();
        Util.setSize(box211, 100, 20, 1000, 20, 10000, 20);
        box21.add(box211);
        box2.add(box21);
        box2.add(quadPanel);
        box0.add(listScrollPane);
        box0.add(box1);
        box0.add(box2);
        // pack sizes the window from the sizes set on the components above.
        frame.add(box0);
        frame.pack();
    }

    /**
     * Refreshes the file list on every call, including when hiding.
     */
    public void setVisible(boolean visible) {
        updateList();
        frame.setVisible(visible);
    }

    /**
     * The menu action refreshes the list and shows the frame, the same as setVisible(true).
     */
    public JMenuItem createNewMenuItem() {
        openDataCubeViewerMenuItem = new JMenuItem("Open Data Cube Viewer");
        openDataCubeViewerMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateList();
                frame.setVisible(true);
            }});
        return openDataCubeViewerMenuItem;
    }

    public JMenuItem getOpenDataCubeViewerMenuItem() {
        return openDataCubeViewerMenuItem;
    }

    public void projectChanged() {
        updateList();
    }

    /**
     * Does nothing while the window is hidden, so a selection made then is not loaded later. Only
     * the first selected tile is read.
     */
    public void selectedTilesChanged() {
        if (!frame.isVisible()) {return;}
        Vector<SurveyTile> selectedSurveyTiles = Project.getCurrentProject().getActiveSurvey().getSelectedSurveyTiles();
        if (selectedSurveyTiles != null && selectedSurveyTiles.size() > 0) {
            read(selectedSurveyTiles.get(0).getSurveyTileData());
        }
    }

    public void updateList() {
        // Cleared first so the list ends up empty when there is no project or no DataCubes folder,
        // because setDirectory leaves the list untouched in those cases.
        list.setListData(new Object[0]);
        if (Project.getCurrentProject() == null) {
            return;
        }
        setDirectory(Project.getCurrentProject().getProjectDirectoryName() +
                     File.separator + "DataCubes");
    }

    /**
     * This returns with the list unchanged when the name is null or is not a directory. The
     * directoryName field is updated only after the listing, so later file reads resolve against a
     * directory that was actually listed.
     */
    public void setDirectory(String directoryName) {
        if (directoryName == null) {
            return;
        }
        File directory = new File(directoryName);
        if (!directory.isDirectory()) {
            return;
        }
        String[] fileList = directory.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The match is a case-sensitive suffix test on the name.
                if (name.endsWith(".adc")) {
                    return true;
                }
                return false;
            }
        });
        this.directoryName = directoryName;
        list.setListData(fileList);
    }

    /**
     * Expects a current project. Looks for the tile's source file under the project's DataCubes
     * folder and returns silently if it is missing; adjustDataCube is applied to the tile data
     * before the cube is read.
     */
    public void read(SurveyTileData surveyTileData) {
        String fileName = surveyTileData.getSourceFileName();
        String projectDirectory = Project.getCurrentProject().
                                  getProjectDirectoryName();
        String fullFileName = projectDirectory + File.separator + "DataCubes" + File.separator + fileName;
        if (!(new File(fullFileName).exists())) {return;}
        GPRDataCube.adjustDataCube(surveyTileData);
        read(fullFileName);
    }

    /**
     * Loads into dataCube and resets every view: statistics, initial slices, slider ranges and
     * centered values, physical sizes, and the 3D texture. An IOException is logged and returns
     * early, leaving the views as they were, and the finally block cancels the hourglass on that
     * path too.
     */
    public void read(String dataCubeName) {
        HourGlass hourGlass = null;
        try {
            hourGlass = HourGlass.create(frame, "Loading " + dataCubeName);
            try {
                dataCube.readDataCube(dataCubeName);
            }
            catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
                return;
            }

            double sizeXMeters = dataCube.getHeader().getSizeXMeters();
            double sizeYMeters = dataCube.getHeader().getSizeYMeters();
            double nanosecondsPerSample = dataCube.getHeader().getNanosecondsPerSample();
            double[] depthMap = dataCube.getHeader().getDepthMap();
            cubeStatistics =  new Statistics(1);
            cubeStatistics.update(dataCube.getData());

            // Initial slices are rendered with bounds 0 and 0 until the slider values reach the
            // listeners.
            topView.setProfileImage(dataCube.getData(),
                                    (float) cubeStatistics.getMean()[0],
                                    ImagePanel.SLICE_Z, 0, 0, true);
            frontView.setProfileImage(dataCube.getData(),
                                      (float) cubeStatistics.getMean()[0],
                                      ImagePanel.SLICE_Y, 0, 0, false);
            rightView.setProfileImage(dataCube.getData(),
                                      (float) cubeStatistics.getMean()[0],
                                      ImagePanel.SLICE_X, 0, 0, false);

            // Ranges and view limits span every sample index; z uses -(samplesZ-1)..0 because
            // depth is stored negated.
            xSliverRangeSlider.setMinimumRange(0);
            ySliverRangeSlider.setMinimumRange(0);
            zSliverRangeSlider.setMinimumRange(-(dataCube.getSamplesZ() - 1));

            xSliverRangeSlider.setMaximumRange(dataCube.getSamplesX() - 1);
            ySliverRangeSlider.setMaximumRange(dataCube.getSamplesY() - 1);
            zSliverRangeSlider.setMaximumRange(0);

            xSliverRangeSlider.setMinimumView(0);
            ySliverRangeSlider.setMinimumView(0);
            zSliverRangeSlider.setMinimumView(-(dataCube.getSamplesZ() - 1));

            xSliverRangeSlider.setMaximumView(dataCube.getSamplesX() - 1);
            ySliverRangeSlider.setMaximumView(dataCube.getSamplesY() - 1);
            zSliverRangeSlider.setMaximumView(0);

            // Both thumbs start at the center sample, so the first slab is one index wide; with
            // 201 x samples that is 200/2 = 100.
            xSliverRangeSlider.setMaximumValue( (dataCube.getSamplesX() - 1) / 2);
            ySliverRangeSlider.setMaximumValue( (dataCube.getSamplesY() - 1) / 2);
            // Unary minus applies before the division: 101 samples give -100/2 = -50, and 100
            // samples give -99/2 = -49, since integer division rounds toward zero.
            zSliverRangeSlider.setMaximumValue( -(dataCube.getSamplesZ() - 1) / 2);

            xSliverRangeSlider.setMinimumValue( (dataCube.getSamplesX() - 1) / 2);
            ySliverRangeSlider.setMinimumValue( (dataCube.getSamplesY() - 1) / 2);
            zSliverRangeSlider.setMinimumValue( -(dataCube.getSamplesZ() - 1) / 2);

            zSliverRangeSlider.repaint();
            ySliverRangeSlider.repaint();
            xSliverRangeSlider.repaint();

            topView.setXSizeMeters(sizeXMeters);
            topView.setYSizeMeters(sizeYMeters);

            frontView.setXSizeMeters(sizeXMeters);
            frontView.setDepthMap(depthMap);
            frontView.setNanosecondsPerSample(nanosecondsPerSample);

            // The right view's horizontal axis is y, so it is given the y size as its x size.
            rightView.setXSizeMeters(sizeYMeters);
            rightView.setDepthMap(depthMap);
            rightView.setNanosecondsPerSample(nanosecondsPerSample);

            // The texture uses the same statistics as the slices.
            threeDView.setTexture(dataCube, cubeStatistics);
            frontView.repaint();
            topView.repaint();
            rightView.repaint();
        }
        finally {
            hourGlass.cancel();
        }
    }

    /**
     * Standalone entry point that lists a fixed folder; closing its window ends the JVM.
     */
    public static void main(String[] args) {
        DataCubeViewer dataCubeViewer = new DataCubeViewer();
        dataCubeViewer.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        dataCubeViewer.setDirectory("C:\\Users\\surveyor\\Documents\\ArchaeoFusion\\test1\\DataCubes");
        dataCubeViewer.setVisible(true);
    }
}
