/*
 * Collects the metadata that describes survey tile files through a modal dialog built from two
 * panels, then reads the chosen files into TilePanel objects. loadTiles drives the flow:
 * constructing a FileLoader blocks until the dialog closes, getMetadata merges both panels into
 * one SurveyTileData, and the format decides whether a ProfileEditor gathers the tiles or a file
 * chooser plus TileFileParser does, one file at a time. Panel values can be stored as named
 * templates, plain text files of thirteen lines in the user's FileLoaderTemplates directory,
 * written by saveTemplate and read back in the same order by getTemplateFromFile.
 */
package edu.teltevex.CAST.ArchaeoFusion.FileLoader;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.GPREditor.ProfileEditor;
import edu.teltevex.CAST.ArchaeoFusion.SurveyEditor.TilePanel;
import edu.teltevex.CAST.ArchaeoFusion.TileEditor.TileTool;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.parsers.GeonicsX38;
import edu.teltevex.CAST.ArchaeoFusion.parsers.TileFileParser;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;
import edu.teltevex.CAST.framework.HourGlass;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileFilter;

public class FileLoader {

    private JDialog loaderDialog = new JDialog();
    private JButton nextButton = new JButton("Select Files");
    private File templateFile;
    private String template = "";
    /**
     * Label of the first combo entry, which is never backed by a file: selecting it resets panel_1
     * and Delete ignores it.
     */
    public static String NO_TEMPLATE = "(No Template)";
    private JComboBox templatesCB;
    FileLoaderPanel_1 panel_1;
    FileLoaderPanel_2 panel_2;
    /**
     * Stays true unless the Select Files button finds all fields complete, so closing the dialog
     * any other way reads as cancelled.
     */
    boolean canceled = true;

    public FileLoader() {

        File temp = new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates");
        if (!temp.exists()) temp.mkdirs();

        // Both panels must exist before createMainPane, which places them in the middle box and
        // calls panel_1.reset().
        panel_1 = new FileLoaderPanel_1(this);
        panel_2 = new FileLoaderPanel_2(this);
        
        loaderDialog.setTitle("Load File");
        loaderDialog.setIconImages(ArchaeoFusion.icons);
        loaderDialog.setModal(true);
        loaderDialog.setContentPane(createMainPane());
        
        loaderDialog.setLocation(400, 250);
        loaderDialog.setSize(750, 550);
        loaderDialog.setResizable(false);
        // The dialog is modal, so this call blocks and the constructor returns only after the
        // dialog is hidden; loadTiles reads isCanceled and getMetadata right after construction.
        loaderDialog.setVisible(true);
    }

    /**
     * Builds a fresh SurveyTileData and lets each panel write its fields into it, panel_1 first;
     * the booleans the panels return are ignored here, since loadTiles only calls this after the
     * completion check passed.
     */
    public SurveyTileData getMetadata(){
        SurveyTileData metadata = new SurveyTileData(false);
        panel_1.getValuesFromGUI(metadata);
        panel_2.getValuesFromGUI(metadata);
        return metadata;
    }
    
    private javax.swing.JPanel createMainPane() {

        Box mainBox = Box.createVerticalBox();

        mainBox.add(Box.createRigidArea(new Dimension(1, 5)));
        mainBox.add(createTemplatesBox());
        mainBox.add(Box.createRigidArea(new Dimension(1, 5)));
        mainBox.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL));
        mainBox.add(createMiddleBox());
        mainBox.add(new JSeparator(javax.swing.SwingConstants.HORIZONTAL));
        mainBox.add(Box.createRigidArea(new Dimension(1, 5)));
        mainBox.add(createBottomBox());
        mainBox.add(Box.createRigidArea(new Dimension(1, 5)));

        javax.swing.JPanel pane = new javax.swing.JPanel();
        pane.add(mainBox);

        // Puts panel_1 into its starting state, matching the combo's initial NO_TEMPLATE
        // selection.
        panel_1.reset();
        
        return pane;
    }

    private Box createTemplatesBox() {
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        JLabel label = new JLabel("Choose Template");
        box.add(label);
        box.add(Box.createHorizontalStrut(35));
        Vector<String> templatesList = new Vector<String>();
        try {
            // Lists the .txt files of the template directory after NO_TEMPLATE; on IOException the
            // combo starts with the empty vector declared above, without even NO_TEMPLATE.
            templatesList = getListFromDirectory(new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates"));
        } catch (IOException exception) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
        }
        templatesCB = new JComboBox(templatesList.toArray(new String[0]));
        Util.setSize(templatesCB, 50, 25, 160, 25, 500, 25);
        templatesCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                template = (String) templatesCB.getSelectedItem();
                // Choosing NO_TEMPLATE resets only panel_1; any other name loads its file and
                // pushes the values into both panels.
                if (template.equals(NO_TEMPLATE)) {
                    panel_1.reset();
                } else {
                    //the metadata has changed so we need to set panel values
                    SurveyTileData metadata = getTemplateFromFile(template);
                    panel_1.setTemplateValues(metadata);
                    panel_2.setTemplateValues(metadata);                   
                }
            }
        });
        box.add(templatesCB);
        box.add(Box.createHorizontalStrut(25));
        JButton deleteB = new JButton("Delete");
        box.add(deleteB);
        deleteB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                template = (String) templatesCB.getSelectedItem();
                if (!template.equals(NO_TEMPLATE)) {
                    // The file name is rebuilt from the displayed name plus .txt, the same pattern
                    // newTemplate and getTemplateFromFile use, so the combo entry and the file
                    // stay paired.
                    templateFile = new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates" + File.separator + template + ".txt");
                    templateFile.delete();
                    templatesCB.removeItem(template);
                }
            }
        });
        box.add(Box.createHorizontalStrut(25));
        JButton saveB = new JButton("Save");
        box.add(saveB);
        saveB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                SurveyTileData metadata = new SurveyTileData(false);
                // && short-circuits, so panel_2 is not read when panel_1 rejects its values;
                // nothing is saved unless both accept.
                if (panel_1.getValuesFromGUI(metadata)&&panel_2.getValuesFromGUI(metadata)){
                    newTemplate(metadata);
                }
            }
        });
        box.add(Box.createHorizontalGlue());
        return box;
    }

    private Box createMiddleBox() {
        Box bigBox = Box.createHorizontalBox();
        bigBox.add(Box.createHorizontalGlue());
        bigBox.add(panel_1);
        bigBox.add(Box.createHorizontalStrut(25));
        bigBox.add(panel_2);
        bigBox.add(Box.createHorizontalGlue());
        return bigBox;
    }

    private Box createBottomBox() {
        Box bottomBox = Box.createHorizontalBox();
        bottomBox.add(Box.createHorizontalGlue());
        bottomBox.add(nextButton);
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only a complete form clears canceled and hides the dialog, which releases the
                // blocked setVisible call in the constructor.
                if (checkFieldsForCompletion()){
                    canceled = false;
                    loaderDialog.setVisible(false);
                } else {
                   JOptionPane.showMessageDialog(null, "Some fields are not filled out.");
                }
            }
        });
        bottomBox.add(Box.createHorizontalGlue());
        return bottomBox;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean checkFieldsForCompletion(){
        // Both panels must report complete; panel_2 is not checked if panel_1 fails.
        return panel_1.checkFieldsForCompletion()&&panel_2.checkFieldsForCompletion();
    }

    private void newTemplate(SurveyTileData metadata) {
        template = javax.swing.JOptionPane.showInputDialog(null,
                "Please input a name for this template:", "New Template",
                javax.swing.JOptionPane.WARNING_MESSAGE);
        // null means the input dialog was cancelled; a name that is blank after trimming is
        // ignored as well.
        if (template == null) {
            return;
        }
        template = template.trim();
        if (!template.equals("")) {
            templateFile = new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates"
                + File.separator + template + ".txt");
            // For an existing name, yes deletes and rewrites the file without touching the combo,
            // which already lists it; no clears template; closing the confirm dialog leaves the
            // file as it was.
            if (templateFile.exists()) {
                int replace = javax.swing.JOptionPane.showConfirmDialog(null,
                        "This template name already exists.  Would you like to replace it?\r\n\r\n", "",
                        javax.swing.JOptionPane.YES_NO_OPTION);
                if (replace == javax.swing.JOptionPane.YES_OPTION) {
                    templateFile.delete();
                    saveTemplate(metadata);
                }
                if (replace == javax.swing.JOptionPane.NO_OPTION) {
                    template = "";
                }
            } else {
                // A new name gets an empty file first, then its contents, and only after that is
                // it added to the combo and selected.
                try {
                    templateFile.createNewFile();
                    saveTemplate(metadata);
                    templatesCB.addItem(template);
                    templatesCB.setSelectedItem(template);
                } catch (IOException exception) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
                }
            }
        }
    }

    private void saveTemplate(SurveyTileData metadata) {
        try {
            FileWriter fw = new FileWriter(templateFile);
            PrintWriter pw = new PrintWriter(fw);
            // Thirteen values, one per CRLF-terminated line, enums by name: data type, instrument,
            // format, units, sensor count, tile size X and Y, source samples X and Y, no-data
            // value, starting corner, first traverse direction and traverse pattern.
            // getTemplateFromFile reads them back by position, so adding or reordering a field
            // means changing both methods together.
            String templateContent = metadata.getDataType().name() + "\r\n"
                    + metadata.getInstrument().name() + "\r\n"
                    + metadata.getFileFormat().name() + "\r\n"
                    + metadata.getDataUnits() + "\r\n"
                    + metadata.getNumberOfSensors() + "\r\n"
                    + metadata.getTileSizeX() + "\r\n"
                    + metadata.getTileSizeY() + "\r\n"
                    + metadata.getSourceSamplesX() + "\r\n"
                    + metadata.getSourceSamplesY() + "\r\n"
                    + metadata.getNoDataValue() + "\r\n"
                    + metadata.getStartingCorner().name() + "\r\n"
                    + metadata.getDirectionOfFirstTraverse().name() + "\r\n"
                    + metadata.getTraversePattern().name();            
            pw.println(templateContent);
            // Closing the FileWriter flushes what the PrintWriter handed to it; without the close
            // the text could stay in the writer's buffer and the file remain empty.
            fw.close();
        } catch (FileNotFoundException ex) {
            // Raised when the file cannot be opened for writing, for example when the chosen name
            // contains characters the file system rejects.
            javax.swing.JOptionPane.showMessageDialog(null, "Invalid file name. Template will not be saved.");
        } catch (IOException exception) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, exception);
        }
    }

    private Vector<String> getListFromDirectory(File directory) throws IOException {
        Vector<String> list = new Vector<String>();
        list.add(NO_TEMPLATE);
        // list() returns null when the path is not a directory or cannot be read; the loop then
        // throws NullPointerException, the catch creates the directory, and the result holds only
        // NO_TEMPLATE.
        String[] files = directory.list();
        try {
            for (String singleFile : files) {
                if (singleFile.endsWith(".txt")) {
                    // The name is cut at its first dot, so site.v2.txt is listed as site.
                    list.add(singleFile.substring(0, singleFile.indexOf(".")));
                }
            }
        } catch (NullPointerException ex) {
            directory.mkdir();
        }
        return list;
    }

    private SurveyTileData getTemplateFromFile(String fileName) {
        templateFile = new File(ArchaeoFusion.userDirectory + "FileLoaderTemplates" + File.separator + fileName + ".txt");
        SurveyTileData metadata = new SurveyTileData(false);
        try {
            Scanner s = new Scanner(templateFile);
            s.useLocale(Locale.US);
            
            // Lines are read in the order saveTemplate writes them and trimmed; the numbers go
            // through Integer.parseInt and Double.parseDouble, which read the locale-free decimal
            // form string concatenation wrote, e.g. 2.5.
            String str = s.nextLine().trim();
            metadata.setDataType(SurveyTileData.TypeOfData.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setInstrument(SurveyTileData.Instrument.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setFileFormat(SurveyTileData.FileFormat.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setDataUnits(SurveyTileData.DataUnits.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setNumberOfSensors(Integer.parseInt(str));
            
            str = s.nextLine().trim();
            metadata.setTileSizeX(Double.parseDouble(str));
            
            str = s.nextLine().trim();
            metadata.setTileSizeY(Double.parseDouble(str));
            
            str = s.nextLine().trim();
            int samplexX = Integer.parseInt(str);
            
            str = s.nextLine().trim();
            int samplesY = Integer.parseInt(str);
            
            //...and setting fake source data
            double[][][] sourceImage = new double[samplexX][samplesY][1];
            // No setter takes the sample counts; they survive only as the dimensions of an empty
            // array, e.g. 40 and 20 give double[40][20][1] of zeros.
            metadata.setSourceImage(sourceImage);
            
            str = s.nextLine().trim();
            metadata.setNoDataValue(Double.parseDouble(str));
            
            str = s.nextLine().trim();
            metadata.setStartingCorner(SurveyTileData.StartingCorner.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setDirectionOfFirstTraverse(SurveyTileData.DirectionOfFirstTraverse.valueOf(str));
            
            str = s.nextLine().trim();
            metadata.setTraversePattern(SurveyTileData.TraversePattern.valueOf(str));

            s.close();
        } catch (IOException io_e) {
            // Only the Scanner constructor throws here, before any field is set, so after the
            // message the caller gets a fresh SurveyTileData(false).
            javax.swing.JOptionPane.showMessageDialog(null, "IOException in getTemplateFromFile().");
        }
        return metadata;
    }

    public static File[] selectFiles(SurveyTileData.FileFormat fileFormat){
        JFileChooser chooser = new JFileChooser("C:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples");
        // Several files can be picked under one format-specific filter; the method returns null
        // when the user cancels, otherwise the chosen files.
        chooser.setMultiSelectionEnabled(true);
        DataFileFilter filter = new DataFileFilter(fileFormat);
        chooser.setFileFilter(filter);
        // The frame serves only as the chooser's parent so the dialog carries the application
        // icons.
        JFrame dummyFrame = new JFrame();
        dummyFrame.setIconImages(ArchaeoFusion.icons);
        int result = chooser.showDialog(dummyFrame, "Select Tiles");
        if (result==JFileChooser.CANCEL_OPTION) return null;
        File[] files = chooser.getSelectedFiles();
        return files;
    }

    /**
     * Accepts directories, so the user can navigate, and files whose lowercase extension belongs
     * to the given format; getDescription supplies the filter's label.
     */
    private static class DataFileFilter extends FileFilter {

        private SurveyTileData.FileFormat fileFormat;

        DataFileFilter(SurveyTileData.FileFormat fileFormat) {
            this.fileFormat = fileFormat;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) return true;

            String name = f.getName();

            // The extension is taken after the last dot only when that dot is neither the first
            // nor the last character: Tile01.GRD gives grd, while .dat and tile. keep the
            // placeholder ".", which matches no case.
            int i = name.lastIndexOf('.');
            String ext = ".";
            if (i > 0 && i < name.length() - 1) {
                ext = name.substring(i + 1).toLowerCase();
            }

            // Formats sharing an extension share a case; a format with no case here accepts only
            // directories.
            switch (fileFormat) {
                case BARTINGTON_FORMAT:
                case GEOMETRICS_FORMAT:
                case GEOPLOT:
                    if (ext.toLowerCase().equals("dat")) {
                        return true;
                    }
                    break;
                case GEONICS_FORMAT:
                    if (ext.toLowerCase().equals("r38")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("p38")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("b38")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("m38")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("n38")) {
                        return true;
                    }
                    break;
                case GSSI_FORMAT:
                    if (ext.toLowerCase().equals("emi")) {
                        return true;
                    }
                    break;
                case TRCIA_FORMAT:
                    if (ext.toLowerCase().equals("dat")) {
                        return true;
                    }
                    break;
                case SS_FORMAT:
                    if (ext.toLowerCase().equals("dt1")) {
                        return true;
                    }
                    break;
                case SURFER_ASCII:
                case SURFER_6_BINARY:
                case SURFER_7_BINARY:
                    if (ext.toLowerCase().equals("grd")) {
                        return true;
                    }
                    break;
                case TIFF:
                    if (ext.toLowerCase().equals("tif")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("tiff")) {
                        return true;
                    }
                    break;
                case XYZ_ASCII:
                case Z_ONLY_ASCII:
                case SPREADSHEET_ASCII:
                    if (ext.toLowerCase().equals("csv")) {
                        return true;
                    }
                    if (ext.toLowerCase().equals("txt")) {
                        return true;
                    }
                    break;
                case MALA_FORMAT:
                    if (ext.toLowerCase().equals("rd3")) {
                        return true;
                    }
                    break;
                case ARCHAEOFUSION_ADC:
                    if (ext.toLowerCase().equals("adc")) {
                        return true;
                    }
            }
            return false;
        }

        @Override
        public String getDescription() {
            // Each label names the accepted extensions; the default covers any format not listed.
            switch (fileFormat) {
                case BARTINGTON_FORMAT:
                    return "Bartington (DAT)";
                case GEOMETRICS_FORMAT:
                    return "Geometrics (DAT)";
                case GEOPLOT:
                    return "Geoplot (DAT)";
                case GEONICS_FORMAT:
                    return "Geonics (R38/P38/B38/M38/N38)";
                case GSSI_FORMAT:
                    return "GSSI (EMI)";
                case TRCIA_FORMAT:
                    return "TRCIA (DAT)";
                case SS_FORMAT:
                    return "Sensors & Systems (DTL)";
                case SURFER_ASCII:
                    return "Surfer ASCII (GRD)";
                case SURFER_6_BINARY:
                    return "Surfer 6 (GRD)";
                case SURFER_7_BINARY:
                    return "Surfer 7 (GRD)";
                case TIFF:
                    return "TIFF (TIF/TIFF)";
                case XYZ_ASCII:
                    return "XYZ ASCII (CSV/TXT)";
                case Z_ONLY_ASCII:
                    return "Z Only ASCII (TXT)";
                case SPREADSHEET_ASCII:
                    return "Spreadsheet ASCII (CSV/TXT)";
                case MALA_FORMAT:
                    return "Mala (RD3)";
                case ARCHAEOFUSION_ADC:
                    return "ArchaeoFusion DataCube (ADC)";
                default:
                    return "Based on Data Type";
            }
        }
    }

    /**
     * Returns an empty vector when the dialog is cancelled but null when the file chooser is
     * cancelled, so callers see two different results for a cancel.
     */
    public static Vector<TilePanel> loadTiles(JPanel parent) {
        Vector<TilePanel> surveyTiles = new Vector<TilePanel>();
        FileLoader loader = new FileLoader();
        if (loader.isCanceled()) {
            return surveyTiles;
        }
        SurveyTileData metadata = loader.getMetadata();
        // GPR data in GSSI_FORMAT, SS_FORMAT or MALA_FORMAT goes to ProfileEditor, which supplies
        // the tiles itself without the file chooser below.
        if (metadata.getDataType().equals(SurveyTileData.TypeOfData.GPR)
            &&(metadata.getFileFormat().equals(SurveyTileData.FileFormat.GSSI_FORMAT)
            ||metadata.getFileFormat().equals(SurveyTileData.FileFormat.SS_FORMAT)
            ||metadata.getFileFormat().equals(SurveyTileData.FileFormat.MALA_FORMAT)))
        {
            ProfileEditor profileEditor = new ProfileEditor(metadata);
            surveyTiles = profileEditor.getSurveyTiles();
        } else {
            File[] files = selectFiles(metadata.getFileFormat());
            if (files==null) return null;
            for (File file : files) {
                HourGlass hourGlass = null;
                try {
                    // A parser that shows a modal message here (e.g. "Not a Surfer ASCII Grid file.")
                    // never returns, as the first commit's threading stands: the hour-glass is a modal
                    // dialog shown from its own thread, and on Java 17 its wait is an event loop run on
                    // the event thread, which the message's own loop dispatches. After OK that inner
                    // loop waits for the hour-glass to close, which only cancel() below does.
                    hourGlass = HourGlass.create(parent, "Loading " + file.getName());
                    TileFileParser tileParser;
                    SurveyTileData surveyTileData;
                    try {
                        tileParser = TileFileParser.createTileFileParser(file, metadata);
                        // Each file's parser updates a clone of the dialog's metadata after
                        // resetID, not the metadata itself, which the next iteration clones again.
                        surveyTileData = metadata.clone();
                        surveyTileData.resetID();
                        tileParser.updateParameters(surveyTileData);
                    } finally {
                        // The finally closes the hour-glass whether parsing succeeds or throws,
                        // before any dialog that follows.
                        hourGlass.cancel();
                    }
                    // Geometrics and Geonics tiles pass through TileTool before becoming panels;
                    // for Geonics the parser is cast to GeonicsX38 to give TileTool the traverse
                    // names and the lowest and highest locations.
                    if (metadata.getFileFormat().equals(SurveyTileData.FileFormat.GEOMETRICS_FORMAT)
                        ||metadata.getFileFormat().equals(SurveyTileData.FileFormat.GEONICS_FORMAT)){
                        TileTool tileTool;
                        if (metadata.getFileFormat().equals(SurveyTileData.FileFormat.GEONICS_FORMAT)){
                            Vector<String> traverseNames = ((GeonicsX38)tileParser).getTraverseNames();
                            double minLocation = ((GeonicsX38)tileParser).getMinimostLocation();
                            double maxLocation = ((GeonicsX38)tileParser).getMaximostLocation();
                            hourGlass.cancel();
                            tileTool = new TileTool(surveyTileData, traverseNames, minLocation, maxLocation);
                        } else {
                            tileTool = new TileTool(surveyTileData);
                        }
                        // A TileTool cancelled for one file skips only that file; the loop goes on
                        // with the next.
                        if (tileTool.isCanceled()) continue;
                        surveyTileData = tileTool.getResult();
                    }
                    TilePanel tileLable = new TilePanel(surveyTileData);
                    surveyTiles.addElement(tileLable);
                } catch (Exception exception) {
                    Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, "Failed to parse " + file.getAbsolutePath(), exception);
                }
            }
        }
        return surveyTiles;
    }    
}
