/*
 * Reads survey files in five layouts, picked by file extension, into a list of traverses, then
 * lays them out as a regular grid of readings for SurveyTileData. The constructor sends the file
 * to one parser: .B38, .M38, .R38 and .P38 are read as text lines, and .N38 is read as a byte
 * stream. Each parser starts a Traverse at every L record and adds stations with append or
 * prepend, which also set the two direction flags held by the outer object. getTSData places each
 * station into a traverse × station × band array using the overall minimum and maximum location,
 * and updateParameters uses the flags to choose the traverse pattern.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GeonicsX38 extends TileFileParser {

  /**
   * Traverses in file order; the row index in getTSData is the position in this list.
   */
  private Vector<Traverse> lines = new Vector<Traverse>();

  private File file;

  /**
   * Set by Traverse.append and Traverse.prepend. When both are true, at least one station was
   * inserted at the front and one at the end, and updateParameters reports ZIGZAG.
   */
  private boolean oneDirection = false;
  private boolean anotherDirection = false;

  public GeonicsX38(File file) throws IOException {
    this.file = file;
    // The extension keeps its dot and is compared case-sensitively, so "T2N.N38" gives ".N38" and
    // "t2n.n38" matches no branch. A name with no dot gives "".
    String fileName=file.getAbsolutePath();
    String fileExtension="";
    if(fileName.lastIndexOf('.')!=-1){
      fileExtension=fileName.substring(fileName.lastIndexOf('.'));
    }

    BufferedReader bufferedReader=null;
    try {
      bufferedReader = new BufferedReader(new FileReader(file));
      if(fileExtension.equals(".B38")){
        b38File(bufferedReader);
      }else if(fileExtension.equals(".M38")){
        m38File(bufferedReader);
      }else if(fileExtension.equals(".R38")){
        r38File(bufferedReader);
      }else if(fileExtension.equals(".P38")){
        p38File(bufferedReader);
      }else if(fileExtension.equals(".N38")){
        // .N38 needs raw bytes, so a second stream is opened while the text reader is still open,
        // and each stream is closed in its own finally block.
        BufferedInputStream bufferedInputStream= null;
        try {
          bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
          n38File(bufferedInputStream);
        } finally{
          try{bufferedInputStream.close();}catch(Exception ex){Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);}
        }
      }else{
        // An unknown extension only prints a message, leaving no traverses, so the grid built
        // later has zero rows.
        System.out.println("Unrecognized file type " + fileExtension);
      }
    }finally{
      try{bufferedReader.close();}catch(Exception ex){Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);}
    }
  }

   @Override
  public double[][][] getTSData( SurveyTileData surveyTileData) {

    // Every cell starts as NaN, so stations missing from a traverse stay NaN in the result. The
    // shape is traverses × getSizeX() × band count taken from the first non-empty traverse.
    double data[][][]=new double[getNumberOfTraverses()][getNumberOfStations()][getNumberOfBands()];
    for(int i=0; i<data.length; i++){
      for(int j=0; j<data[0].length; j++){
        for(int k=0; k<data[0][0].length; k++){
          data[i][j][k]=Double.NaN;
        }
      }
    }

    if (data.length == 0) {
      return data;
    }
    Traverse line;
    double minimostLocation = getMinimostLocation();
    double maximostLocation = getMaximostLocation();
    // Stations are evenly spread from the overall minimum to the overall maximum. Example: min 0,
    // max 10, 21 stations gives (10 − 0) / 20 = 0.5.
    double increment=(maximostLocation - minimostLocation) / (data[0].length - 1);

    for (int i = 0; i < lines.size(); i++) {
      line = lines.get(i);
      for (int j = 0; j < lines.get(i).size(); j++) {
        double dataLocation = lines.get(i).getLocation(j);
        // Assumes every location lies on the regular grid; a location between grid points goes
        // to the nearest index. Example: min 0, max 10, 11 stations gives increment
        // 1.0, so location 3.7 lands in column 4.
        int destinationIndex = (int) Math.round((dataLocation - minimostLocation) / increment);
        double[] mag = line.getValues(j);
        // Copies only as many bands as this station holds, so a shorter array leaves the remaining
        // bands NaN.
        for (int k = 0; k < mag.length; k++) {
          data[i][destinationIndex][k] = mag[k];
        }
      }
    }

    return data;
  }

    @Override
  public void updateParameters(SurveyTileData surveyTileData) {

    // Must run after the constructor has parsed the file, because the traverse pattern depends on
    // flags set while parsing.
    surveyTileData.setSourceFileName(file.getName());
    surveyTileData.setSourceImage(getSurveyNorthUpXYData(surveyTileData));

    if(oneDirection && anotherDirection)
      surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.ZIGZAG);
    else
      surveyTileData.setTraversePattern(SurveyTileData.TraversePattern.UNIDIRECTIONAL);
  }

  public Vector<String> getTraverseNames() {
    Vector<String> traverseNames = new Vector<String>();
    for (Traverse t : lines) {
      traverseNames.add(t.getName());
    }
    return traverseNames;
  }

  /**
   * The station count comes from the span and the sample interval, not from how many stations were
   * read, so gaps inside a traverse still get their own columns.
   */
  private int getSizeX() {
    // Counts grid points including both ends. Example: span 0 to 10 with interval 0.5 gives 21. A
    // non-integral result means the spacing is irregular; it is reported and then rounded.
    double sizeX=( (getMaximostLocation() - getMinimostLocation()) / getInterval())+1;
    if(sizeX != (int)sizeX){
      System.out.println("Geonics_EM:getSizeX()  WE HAVE A PROBLEM CALCULATING SIZEX "+file.getAbsolutePath());
      System.out.println(getMaximostLocation()+"-"+getMinimostLocation()+"/"+getInterval());
      System.out.println("sizeX="+sizeX);
    }
    return (int) Math.round(sizeX);
  }

  private int getSizeY() {
    return lines.size();
  }

  private int getNumberOfStations() {
    return getSizeX();
  }

  private int getNumberOfTraverses() {
    return lines.size();
  }

  /**
   * Uses the first traverse whose interval is known, and only prints a message if another traverse
   * differs. The result is NaN if no traverse has at least two stations.
   */
  private double getInterval() {
    double interval = Double.NaN;
    for (Traverse l : lines) {
      interval = l.getInterval();
      if (!Double.isNaN(interval)) {
        break;
      }
    }
    for (Traverse l : lines) {
      double i = l.getInterval();
      if (!Double.isNaN(i)&& interval!=i) {
        System.out.println("Geonics_EM:getInterval()  Their are multiple sample intervals in this file "+file.getAbsolutePath());
      }
    }
    return interval;
  }

  /**
   * Returns the value count of the first station in the first traverse that has one, or 0 when
   * there are no stations.
   */
  private int getNumberOfBands() {

    int numberOfBands = 0;
    for (Traverse l : lines) {
      if (l.size() <= 0) {
        continue;
      }
      numberOfBands = l.getValues(0).length;
      if(numberOfBands>0){
        break;
      }
    }

    return numberOfBands;
  }

  public double getMinimostLocation() {
    // With no traverses this returns Integer.MAX_VALUE. A traverse with no stations gives
    // +infinity and so never lowers the result.
    double minimostLocation = Integer.MAX_VALUE;
    for (Traverse t : lines) {
      double min = t.getMinimumLocation();
      if (min < minimostLocation) {
        minimostLocation = min;
      }
    }
    return minimostLocation;
  }

  public double getMaximostLocation() {
    double maximostLocation = Integer.MIN_VALUE;
    for (Traverse t : lines) {
      double max = t.getMaximumLocation();
      if (max > maximostLocation) {
        maximostLocation = max;
      }
    }
    return maximostLocation;
  }

  /**
   * Fixed-column text layout with two values per T record. An L record must come before any T
   * record, because currentLine starts as null.
   */
  private void p38File(BufferedReader bufferedReader)
          throws FileNotFoundException,
          IOException {
    String lineString;

    double  posInc=0;
    double currentPosition=0;
    String valueString;
    Traverse currentLine = null;
    while ((lineString = bufferedReader.readLine()) != null) {

      if (lineString.startsWith("L")) {
        currentLine = new Traverse();
        lines.add(currentLine);
        // The name is the first whitespace- or comma-delimited token of the line, including the
        // leading L, for example "L12" from "L12 …".
        resetTokin(0);
        String traverseName = getTokin(lineString);
        currentLine.setName(traverseName);
      } else if (lineString.startsWith("B")) {//B line contains the left hand side of the traverse, for starting coordinates
        // Characters 7–8 of a B record hold the starting position, which must parse as an integer.
        // A shorter line throws StringIndexOutOfBoundsException.
        valueString = lineString.substring(7, 9);
        currentPosition = Integer.parseInt(valueString.trim());
      }else if(lineString.startsWith("A")){
        // Characters 13–18 of an A record hold the signed step between stations.
        valueString = lineString.substring(13, 19);
        posInc=Double.parseDouble(valueString.trim());
      }else if(lineString.startsWith("T")){//T line contains the two data values
        double[] data = new double[2];
        valueString = lineString.substring(2, 7);
        data[0]=Double.parseDouble(valueString);
        // Both fixed-width values are stored with their sign flipped.
        data[0]=data[0]*-1;
        valueString = lineString.substring(7, 12);
        data[1]=Double.parseDouble(valueString);
        data[1]=data[1]*-1;
        // With a negative step, each new station goes to the front, so locations still run in
        // ascending order. Example: start 10, step −1 gives 10, 9, 8 stored as 8, 9, 10.
        if(posInc<0)
          currentLine.prepend(currentPosition, data);
        else
          currentLine.append(currentPosition, data);
        currentPosition = currentPosition + posInc;
      }
    }
  }

  /**
   * Same record layout as p38File, but each T record carries only one value, in characters 2–6.
   */
  private void r38File(BufferedReader bufferedReader)
          throws FileNotFoundException,
          IOException {
    String lineString;

    double  posInc=0;
    double currentPosition=0;
    String valueString;
    Traverse currentLine = null;
    while ((lineString = bufferedReader.readLine()) != null) {

      if (lineString.startsWith("L")) {
        currentLine = new Traverse();
        lines.add(currentLine);
        resetTokin(0);
        String traverseName = getTokin(lineString);
        currentLine.setName(traverseName);
      } else if (lineString.startsWith("B")) {//B line contains the left hand side of the traverse, for starting coordinates
        valueString = lineString.substring(7, 9);
        currentPosition = Integer.parseInt(valueString.trim());
      }else if(lineString.startsWith("A")){
        valueString = lineString.substring(13, 19);
        posInc=Double.parseDouble(valueString.trim());
      }else if(lineString.startsWith("T")){
        double[] data = new double[1];
        valueString = lineString.substring(2, 7);
        data[0]=Double.parseDouble(valueString);
        data[0]=data[0]*-1;
        if(posInc<0)
          currentLine.prepend(currentPosition, data);
        else
          currentLine.append(currentPosition, data);
        currentPosition = currentPosition + posInc;
      }
    }
  }

  /*
   * L 36 30 77 16 BM00251920
   * S                      87.38  0.0000  0.0000  0.0000  0.0000
   * S                      88.15  0.0000  0.0000  0.0000  0.0000
   * S                      88.80  0.0000  0.0000  0.0000  0.0000
   * S                      89.59  0.0000  0.0000  0.0000  0.0000
   * S                      90.18  0.0000  0.0000  0.0000  0.0000
   * S                      90.78  0.0000  0.0000  0.0000  0.0000
   * S                      91.80  0.0000  0.0000  0.0000  0.0000             */
  private void b38File(BufferedReader bufferedReader)
          throws FileNotFoundException,
          IOException {
    String lineString;

    double[] data;
    double previousLocation = 0;
    double location;
    Traverse currentlLine = null;
    while ((lineString = bufferedReader.readLine()) != null) {

      if (lineString.startsWith("L")) {
        currentlLine = new Traverse();
        lines.add(currentlLine);
        int traverseNameEndIndex;
        traverseNameEndIndex = lineString.indexOf("B");
        String traverseName;
        // The name runs from index 4 up to the first 'B' on the line. For the sample header above,
        // that is " 30 77 16 ", trimmed to "30 77 16". A header with no B throws.
        traverseName = lineString.substring(4, traverseNameEndIndex).trim();
        currentlLine.setName(traverseName);
        previousLocation = Double.NEGATIVE_INFINITY;
      } else if (lineString.startsWith("S") || lineString.startsWith("N")) {
        data = new double[2];
        location = 0;
        // Tokens are read from index 4, skipping the record letter. Each line then gives location,
        // value, value; a missing token yields "" and Double.valueOf throws NumberFormatException.
        resetTokin(4);
        location = Double.valueOf(getTokin(lineString));
        data[0] = Double.valueOf(getTokin(lineString));
        data[1] = Double.valueOf(getTokin(lineString));
        // Stations that move backwards relative to the previous one are prepended, so a traverse
        // recorded in reverse still ends up ascending. previousLocation is reset per traverse, so
        // the first station of a new traverse is always appended.
        if (previousLocation <= location) {
          currentlLine.append(location, data);
        } else {
          currentlLine.prepend(location, data);
        }
        previousLocation = location;
        continue;
      }

    }
  }

  /*
   * L 36 30  2 32 BM00251920
   * S                      87.38  7.7293  0.6303  6.3935  0.9666 26.7779
   * S                      88.15  7.6767  0.6776  6.0793  0.6553 26.6324
   * S                      88.80  7.6330  0.6971  6.1838  0.7333 26.3096
   * S                      89.59  7.2757  0.5073  5.9883  0.6455 26.3426
   * S                      90.18  7.0702  0.5706  6.5028  0.6396 26.0870
   * S                      90.78  7.4760  0.6958  5.6881  0.6113 25.9928
   * S                      91.80  8.2140  0.8490  6.6897  0.7357 25.0977
   */
  private void m38File(BufferedReader bufferedReader)
          throws FileNotFoundException,
          IOException {
    String lineString;

    double[] data;
    double previousLocation = 0;
    double location;
    Traverse currentlLine = null;
    while ((lineString = bufferedReader.readLine()) != null) {

      if (lineString.startsWith("L")) {
        currentlLine = new Traverse();
        lines.add(currentlLine);
        int traverseNameEndIndex;
        traverseNameEndIndex = lineString.indexOf("B");
        String traverseName;
        traverseName = lineString.substring(4, traverseNameEndIndex).trim();
        currentlLine.setName(traverseName);
        previousLocation = Double.NEGATIVE_INFINITY;
      } else if (lineString.startsWith("S") || lineString.startsWith("N")) {
        // Reads the first four values after the location; the fifth column is ignored. With the
        // first sample line: location 87.38, data = {7.7293, 0.6303 × 0.028819, 6.3935, 0.9666 ×
        // 0.00720475}.
        data = new double[4];
        location = 0;
        resetTokin(4);
        location = Double.valueOf(getTokin(lineString));
        data[0] = Double.valueOf(getTokin(lineString));
        data[1] = Double.valueOf(getTokin(lineString))*0.028819;
        data[2] = Double.valueOf(getTokin(lineString));
        data[3] = Double.valueOf(getTokin(lineString))*0.00720475;
        if (previousLocation <= location) {
          currentlLine.append(location, data);
        } else {
          currentlLine.prepend(location, data);
        }
        previousLocation = location;
        continue;
      }

    }
  }

  /*
   * Each record starts with a type character; after handling it the rest of
   * the record is skipped up to the next line feed.
   */
  private void n38File(BufferedInputStream bufferedInputStream)
          throws IOException {
    int b;

    double step = 0;
    double location = 0;
    Traverse currentlLine = null;



    byte[] nl = new byte[1];
    byte[] twoBytes = new byte[2];
    byte[] fourBytes = new byte[4];
    byte[] fourBytes2 = new byte[4];
    byte[] sixBytes = new byte[6];
    byte[] sevenBytes = new byte[7];
    byte[] eightBytes = new byte[8];
    byte[] elevenBytes = new byte[11];

    // Every record starts with a one-byte type and is followed by fixed-width fields. S and B set
    // the current location, A sets the step, and each T or t reading is stored at the current
    // location, which then advances by the step.
    while ((b = bufferedInputStream.read()) != -1) {
      if (b == 'E') {
        // header fields are read but not used
        bufferedInputStream.read(sixBytes);
        String fileIdentifier = "E" + Converter.arrayToString(sixBytes);
        bufferedInputStream.read(fourBytes);
        Converter.arrayToString(fourBytes);
        bufferedInputStream.read(fourBytes2);
        Converter.arrayToString(fourBytes2);
        bufferedInputStream.read(nl);
        Converter.arrayToString(nl);
        bufferedInputStream.read(nl);
        Converter.arrayToString(nl);
        bufferedInputStream.read(nl);
        Converter.arrayToString(nl);
        bufferedInputStream.read(nl);
        Converter.arrayToString(nl);
        bufferedInputStream.read(nl);
        Converter.arrayToString(nl);
      } else if (b == 'L') {
        currentlLine = new Traverse();
        lines.add(currentlLine);
        resetTokin(0);
        // The name is the eight bytes after the type byte, trimmed.
        bufferedInputStream.read(eightBytes);
        String traverseName;
        traverseName = Converter.arrayToString(eightBytes).trim();
        currentlLine.setName(traverseName);
      } else if (b == 'S') {
        bufferedInputStream.read(elevenBytes);
        String ecPosition = Converter.arrayToString(elevenBytes);
        location=Double.parseDouble(ecPosition.trim());
      } else if (b == 'B') {
        bufferedInputStream.read(elevenBytes);
        String ecPosition = Converter.arrayToString(elevenBytes);
        location=Double.parseDouble(ecPosition.trim());
      } else if (b == 'A') {
        // Skips one byte and then seven more before the 11-character step field.
        bufferedInputStream.read(nl);
        bufferedInputStream.read(sevenBytes);
        bufferedInputStream.read(elevenBytes);
        String increment = Converter.arrayToString(elevenBytes);
        step=Double.parseDouble(increment.trim());
      } else if (b == 'C') {
      } else if (b == 'Z') {
      
      } else if (b == 't' || b == 'T') {
        // After one separator byte come six 2-byte big-endian fields. The first four are scaled
        // with 8 × (5 × q / 1024 − 160), so q = 32768 gives 0 and q = 33792 gives 8 × 5 = 40.
        bufferedInputStream.read(nl);
        int qSig;
        bufferedInputStream.read(twoBytes);
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        double lowQsal= 8.0*(5.0*((double) qSig) / 1024.0 - 160.0);//g_lowqsal
        bufferedInputStream.read(twoBytes);
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        double lowInphase = 8.0*(5.0 *((double) qSig) / 1024.0 - 160.0) * 0.00720475;//q_lowinphhase
        bufferedInputStream.read(twoBytes);
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        double highQsal=8.0*(5.0*((double) qSig) / 1024.0 - 160.0);//g_highqsal
        bufferedInputStream.read(twoBytes);
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        double highInphase=8.0*(5.0 * ((double) qSig) / 1024.0 - 160.0)* 0.028819;
        bufferedInputStream.read(twoBytes);//g_temperature
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        // Maps q = 0 to −50 and q = 13107 to 50. Both of these values are computed and then not
        // stored.
        double tmpture = 100.0 * ((double) qSig) / 13107.0 - 50.0;
        bufferedInputStream.read(twoBytes);
        qSig=Converter.bigEndianArray2ToInt(twoBytes);
        double tmpture2 = 100.0 * ((double) qSig) / 13107.0 - 50.0;

        // The stored order differs from the read order: the high pair comes first, then the low
        // pair.
        double[] data=new double[4];
        data[0]=highQsal;
        data[1]=highInphase;
        data[2]=lowQsal;
        data[3]=lowInphase;
        if(step<0)
          currentlLine.prepend(location, data);
        else
          currentlLine.append(location, data);
        location=location +step;
      }

      // Whatever the record type, the rest of the record up to byte 10 (line feed) is discarded.
      // This includes the C and Z records, whose contents are ignored.
      runUntil(bufferedInputStream, 10);

    }
  }

  /**
   * Cursor shared by successive getTokin calls on the same line. resetTokin must set it before the
   * first token of each line.
   */
  private int tokinEndIndex;

  public void resetTokin(int index) {
    tokinEndIndex = index;
  }

  /**
   * Skips delimiters from the cursor, then returns the text up to the next delimiter and moves the
   * cursor there. Example: after resetTokin(0), "L 12,5" gives "L", "12", "5", and then "".
   */
  public String getTokin(String string) {
    int tokinBegin = indexOfNonwhitespace(string, tokinEndIndex);
    if (tokinBegin == -1) {
      return "";
    }
    tokinEndIndex = indexOfWhitespace(string, tokinBegin);
    return string.substring(tokinBegin, tokinEndIndex);
  }

  public int indexOfWhitespace(String s, int index) {
    for (int i = index; i < s.length(); i++) {
      char c = s.charAt(i);
      // A comma counts as a separator, the same as whitespace.
      if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == ',') {
        return i;
      }
    }
    return s.length();
  }

  public int indexOfNonwhitespace(String s, int index) {
    for (int i = index; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == ',') {
      } else {
        return i;
      }
    }
    return -1;
  }

  /**
   * Skips bytes until the given character or the end of the stream is reached.
   */
  public void runUntil(BufferedInputStream stream, int i) throws IOException {
    int x;
    while ((x = stream.read()) != i && x != -1) {
    }
  }

  /**
   * Inner, not static, so append and prepend can set the enclosing parser's direction flags.
   * dataLocations and lineData are parallel lists that share an index, which is why both are
   * always changed together.
   */
  public class Traverse {

    String name;

    Vector<Double> dataLocations = new Vector<Double>();
    Vector<double[]> lineData = new Vector<double[]>();

    double interval = Double.NaN;

    public int size() {
      return lineData.size();
    }

    public void setName(String n) {
      name = n;
    }

    public String getName() {
      return name;
    }

    /**
     * An index past the end gives an empty array instead of throwing, unlike getLocation.
     */
    public double[] getValues(int index) {
      if (lineData.size() > index) {
        return lineData.get(index);
      }
      return new double[0];
    }

    public double getLocation(int index) {
      return dataLocations.get(index);
    }

    public void setInterval(double i) {
      interval = i;
    }

    /**
     * Unless setInterval was called, the interval is derived from the distance between the first
     * two stored stations. Example: locations 4.0 then 3.5 give 0.5.
     */
    public double getInterval() {
      if (Double.isNaN(interval)) {
        if (dataLocations.size() > 1) {
          return Math.abs(dataLocations.get(0) - dataLocations.get(1));
        } else {
          return Double.NaN;
        }
      } else {
        return interval;
      }
    }

    public double getMinimumLocation() {
      double amin = Double.POSITIVE_INFINITY;
      for (double d : dataLocations) {
        if (d < amin) {
          amin = d;
        }
      }
      return amin;
    }

    public double getMaximumLocation() {
      double amax = Double.NEGATIVE_INFINITY;
      for (double d : dataLocations) {
        if (d > amax) {
          amax = d;
        }
      }
      return amax;
    }

    public void append(double dataLocation, double[] data) {

      oneDirection = true;
      dataLocations.add(dataLocation);
      lineData.add(data);

    }

    public void prepend(double dataLocation, double[] data) {

      anotherDirection = true;
      // Both lists are inserted at index 0 together, so each location stays paired with its
      // readings.
      dataLocations.insertElementAt(dataLocation, 0);
      lineData.insertElementAt(data, 0);

    }
  }

  /**
   * Parses one sample .N38 file and discards the parser; an IOException is logged.
   */
  public static void main(String[] args) {
    try {
      new GeonicsX38(new File("Z:\\SoftwareDevelopment\\java\\ArchaeoFusion\\FileSamples\\Sample_Geonics_EM\\T2N.N38"));
    } catch (IOException ex) {
      Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
    }
  }
}
