/*
 * Converts between lists of ground-penetrating radar profiles and a tagged binary data cube file.
 * The file is read back as profiles, as single or combined depth slices, or as a whole in-memory
 * float array. The writer emits a Header block of tagged fields ending in HeaderEnd, then a
 * DataCube block holding four int dimensions and big-endian samples ordered depth outermost, then
 * X, then Y. Every reader scans tags, parses a Header object when it meets the Header tag, and
 * uses that object's datum type and orientation when the DataCube tag follows. adjustDataCube
 * compares a project tile's settings with a cube's header and either patches the stored size in
 * place or regenerates the file through alterDataCube, which reads the whole cube and rewrites it.
 */
package edu.teltevex.CAST.ArchaeoFusion.data;

import edu.teltevex.CAST.ArchaeoFusion.GPREditor.Profile;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.StartingCorner;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TraversePattern;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TypeOfData;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;
import edu.teltevex.CAST.ArchaeoFusion.util.Converter;
import edu.teltevex.CAST.ArchaeoFusion.util.TaggedInputStream;
import edu.teltevex.CAST.ArchaeoFusion.util.TaggedOutputStream;
import edu.teltevex.CAST.ArchaeoFusion.util.TaggedRandomAccessFile;
import edu.teltevex.CAST.framework.HourGlass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Instances hold one cube loaded by readDataCube, indexed [x][y][z], together with its header. The
 * static methods work straight on files and need no instance.
 */
public class GPRDataCube {

    /**
     * Set only by readDataCube when it meets a Header tag; stays null until then, and keeps the
     * last header read if the file holds more than one.
     */
    Header header;
    /**
     * Indexed [x][y][z] with depth last; allocated by setDataCubeSize and null before the first
     * readDataCube.
     */
    float[][][] data;

    /**
     * Returns the field itself rather than a copy, so changes made through the result alter this
     * cube.
     */
    public float[][][] getData() {
        return data;
    }

    /**
     * Overwrites fileName with a complete cube: header tags from the arguments, then every profile
     * sample laid out by the starting corner, first-traverse direction and pattern. Each profile
     * is expected to hold at least one trace, because the depth count is read from its first
     * trace. Profiles shorter than the longest one are padded with NaN by writePoint, so the cube
     * is always rectangular. The second argument of each writeTag call is the byte count of the
     * payload written right after it.
     */
    public static void writeProfilesToDataCubeFile(
            String fileName,
            Vector<Profile> profileList,
            StartingCorner startingCorner,
            DirectionOfFirstTraverse directionOfFirstTraverse,
            TraversePattern traversePattern,
            double sizeXMeters,
            double sizeYMeters,
            double nanosecondsPerSample,
            double[] depthMap) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedOutputStream dataCubeFile = new TaggedOutputStream(new FileOutputStream(fileName));

        // determine sizes for dimensions of data cube
        int numberOfProfiles = profileList.size();
        // Starts at 1 and grows to the longest profile. For profiles of 40, 42 and 38 traces it
        // ends at 42, and the two shorter ones get NaN cells to fill the gap.
        int sizeTraverse = 1;
        // Both sizes stay 1 when profileList is empty. The header then reports one traverse
        // position and one depth while the profile count is 0, and no sample is written.
        int sizeDepth = 1;
        // The depth count is taken from trace 0 of each profile in turn, so an empty profile array
        // fails here with an index error.
        for (int profile = 0; profile < numberOfProfiles; profile++) {
            float[][] profileData = profileList.get(profile).getData();
            if (profileData.length > sizeTraverse) {
                sizeTraverse = profileData.length;
            }
            // all depths are expected to be equal, the depth of the last profile is used
            sizeDepth = profileData[0].length;
        }

        // generate the header, 
        try {
            //general information
            dataCubeFile.writeTag("ADC1", 0);

            // Header
            dataCubeFile.writeTag("Header", 0);

            //StartingCorner
            dataCubeFile.writeTag("StartingCorner", 1);
            // Corner codes 1 to 4 are the ones the Header constructor maps back. Any other corner
            // is stored as 0 and is read back as OTHER.
            switch (startingCorner) {
                case UPPER_RIGHT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(1));
                    break;
                case UPPER_LEFT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(2));
                    break;
                case LOWER_RIGHT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(3));
                    break;
                case LOWER_LEFT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(4));
                    break;
                default:
                    dataCubeFile.write(Converter.intToBigEndianArray1(0));
                    break;
            }
            //DirectionOfFirstTraverse
            dataCubeFile.writeTag("DirectionOfFirstTraverse", 1);
            // Direction codes 1 to 4 match the Header constructor; any other direction is stored
            // as 0 and read back as OTHER.
            switch (directionOfFirstTraverse) {
                case UP:
                    dataCubeFile.write(Converter.intToBigEndianArray1(1));
                    break;
                case DOWN:
                    dataCubeFile.write(Converter.intToBigEndianArray1(2));
                    break;
                case RIGHT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(3));
                    break;
                case LEFT:
                    dataCubeFile.write(Converter.intToBigEndianArray1(4));
                    break;
                default:
                    dataCubeFile.write(Converter.intToBigEndianArray1(0));
                    break;
            }

            // TraversePattern
            dataCubeFile.writeTag("TraversePattern", 1);
            // Pattern 1 is zigzag and 2 is unidirectional; anything else is stored as 0 and read
            // back as OTHER.
            switch (traversePattern) {
                case ZIGZAG:
                    dataCubeFile.write(Converter.intToBigEndianArray1(1));
                    break;
                case UNIDIRECTIONAL:
                    dataCubeFile.write(Converter.intToBigEndianArray1(2));
                    break;
                default:
                    dataCubeFile.write(Converter.intToBigEndianArray1(0));
                    break;
            }

            // NanosecondsPerSample
            dataCubeFile.writeTag("NanosecondsPerSample", 8);
            // Written as an 8-byte big-endian double; Header reads the same 8 bytes back into
            // nanosecondsPerSample.
            dataCubeFile.write(Converter.doubleToBigEndianArray8(nanosecondsPerSample));

            // Datum Type (2 = float)
            dataCubeFile.writeTag("DatumType", 2);
            // Samples are always written as 4-byte floats. The two bytes after the DatumType tag
            // are the type code (2 means float in Header) and the byte size. Every reader branches
            // on both to pick 4- or 8-byte decoding.
            int bytesPerValue = 4;
            dataCubeFile.write(Converter.intToBigEndianArray1(2));
            dataCubeFile.write(Converter.intToBigEndianArray1(bytesPerValue));

            // Samples in X
            if (directionOfFirstTraverse == DirectionOfFirstTraverse.UP
                    || directionOfFirstTraverse == DirectionOfFirstTraverse.DOWN) {
                // When traverses run up or down, the X axis counts profiles and the Y axis counts
                // positions along a traverse. For left or right traverses the two swap. For
                // example, 30 profiles of up to 200 traces walked UP give SamplesX 30 and SamplesY
                // 200; walked RIGHT they give 200 and 30.
                dataCubeFile.writeTag("SamplesX", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));
            } else {
                dataCubeFile.writeTag("SamplesX", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));
            }
            
            // Samples in Y
            if (directionOfFirstTraverse == DirectionOfFirstTraverse.UP
                    || directionOfFirstTraverse == DirectionOfFirstTraverse.DOWN) {
                // Mirror of the SamplesX choice, so SamplesX times SamplesY always equals the
                // number of profiles times the longest traverse.
                dataCubeFile.writeTag("SamplesY", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));
            } else {
                dataCubeFile.writeTag("SamplesY", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));
            }

            // Samples in Z            
            dataCubeFile.writeTag("SamplesZ", 4);
            // Depth count taken from the last profile, repeated here so the Header object can
            // report it without reading the data block.
            dataCubeFile.write(Converter.intToBigEndianArray4(sizeDepth));

            // Number of Bands
            dataCubeFile.writeTag("NumberOfBands", 4);
            // The writer always stores a single band. Readers that loop over bands therefore see
            // one value per x, y and depth cell in files made here.
            dataCubeFile.write(Converter.intToBigEndianArray4(1));

            // Size in Meters
            dataCubeFile.writeTag("Size", 16);
            // X is written before Y. setDataCubeFileSizeMeters later overwrites exactly these 16
            // bytes in place, so their position after the Size tag must not move.
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeXMeters));
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeYMeters));

            // Depth Map
            dataCubeFile.writeTag("DepthMap", depthMap.length * 8 + 4);
            // The payload is a 4-byte count followed by that many 8-byte doubles, so 512 depths
            // give 4 + 512 × 8 = 4100 bytes, matching the length passed to writeTag.
            dataCubeFile.write(Converter.intToBigEndianArray4(depthMap.length));
            for (double depthDistance : depthMap) {
                dataCubeFile.write(Converter.doubleToBigEndianArray8(depthDistance));
            }

            // End Header
            dataCubeFile.writeTag("HeaderEnd", 0);


            // DataCube
            dataCubeFile.writeTag("DataCube", sizeDepth * numberOfProfiles * sizeTraverse * bytesPerValue + 16); //bytes per sample


            // Write number of samples in each direction.
            if (directionOfFirstTraverse == DirectionOfFirstTraverse.UP
                    || directionOfFirstTraverse == DirectionOfFirstTraverse.DOWN) {
                // The DataCube block repeats X, Y, depth and band counts in this order. Those four
                // ints are the 16 bytes added to its length, and every reader takes the dimensions
                // from here, not from the header tags. For 30 profiles, 200 positions and 512
                // depths the length is 30 × 200 × 512 × 4 + 16 = 12,288,016 bytes.
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));
            } else {
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));
            }
            // Depth count then band count 1, completing the 16-byte prefix the readers consume
            // before the samples.
            dataCubeFile.write(Converter.intToBigEndianArray4(sizeDepth));
            dataCubeFile.write(Converter.intToBigEndianArray4(1));

            // write values
            // The loops are arranged to account for the starting corner and to reverse the order where needed.
            // Get the range of profiles and traverses to write.
            int firstTraverse = 0;
            // These defaults walk both profiles and traverse positions forward. They apply to the
            // lower-left corner and to any corner and direction pair not matched below, such as
            // upper-left with a first traverse up.
            int endTraverse = sizeTraverse;
            int firstProfile = 0;
            int endProfile = numberOfProfiles;
            int profileDirection = 1;
            int traverseDirection = 1;

            // Upper-left corner, first traverse to the right.
            if (startingCorner == StartingCorner.UPPER_LEFT
                    && directionOfFirstTraverse == DirectionOfFirstTraverse.RIGHT) {
                // Upper-left start heading right: profiles are emitted from the last one back to
                // the first, while positions along each traverse stay in order.
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = numberOfProfiles - 1;
                endProfile = -1;
            } // Upper-left corner, first traverse down.
            else if (startingCorner == StartingCorner.UPPER_LEFT
                    && directionOfFirstTraverse == DirectionOfFirstTraverse.DOWN) {
                // Upper-left start heading down: positions along each traverse are emitted last to
                // first, while profiles stay in order.
                firstTraverse = sizeTraverse - 1;
                endTraverse = -1;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            } // Upper-right corner: traverses and profiles both reversed.
            else if (startingCorner == StartingCorner.UPPER_RIGHT) {
                // Upper-right start reverses both orders whatever the direction of the first
                // traverse.
                firstTraverse = sizeTraverse - 1;
                endTraverse = -1;
                firstProfile = numberOfProfiles - 1;
                endProfile = -1;
            } // Lower-left corner: traverses and profiles both forward.
            else if (startingCorner == StartingCorner.LOWER_LEFT) {
                // Lower-left start keeps both orders forward, the same as the defaults.
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            } // Lower-right corner, first traverse to the left.
            else if (startingCorner == StartingCorner.LOWER_RIGHT
                    && directionOfFirstTraverse == DirectionOfFirstTraverse.LEFT) {
                // Lower-right start heading left reverses the positions along each traverse only.
                firstTraverse = sizeTraverse - 1;
                endTraverse = -1;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            } // Lower-right corner, first traverse up.
            else if (startingCorner == StartingCorner.LOWER_RIGHT
                    && directionOfFirstTraverse == DirectionOfFirstTraverse.UP) {
                // Lower-right start heading up reverses the profile order only.
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = numberOfProfiles - 1;
                endProfile = -1;
            }
            // else go with the defaults set above
            // Set up the traverseDirection as 1 or -1 based on whether we are going forward or reverse
            if (firstTraverse <= endTraverse) {
                // Forward walk. With sizeTraverse 4, first 0 and end 4, the loop visits 0, 1, 2,
                // 3.
                traverseDirection = 1;
            } else {
                // Reverse walk. With sizeTraverse 4, first 3 and end -1, the loop visits 3, 2, 1,
                // 0 and stops on reaching -1.
                traverseDirection = -1;
            }
            // Set up the profileDirection as 1 or -1 based on whether we are going forward or reverse
            if (firstProfile <= endProfile) {
                // With an empty profile list both bounds are 0 and 0 or -1 and -1, so the profile
                // loops below execute zero times.
                profileDirection = 1;
            } else {
                profileDirection = -1;
            }

            // for each depth sample.
            for (int depth = 0; depth < sizeDepth; depth++) {
                if (directionOfFirstTraverse == DirectionOfFirstTraverse.UP
                        || directionOfFirstTraverse == DirectionOfFirstTraverse.DOWN) { // Up or Down but not Left or Right
                    // For up or down traverses, profiles form X on the outer loop and traverse
                    // positions form Y on the inner loop. This matches the SamplesX and SamplesY
                    // written above and the x-then-y reading order.
                    for (int profile = firstProfile; profile != endProfile; profile += profileDirection) {
                        for (int traverse = firstTraverse; traverse != endTraverse; traverse += traverseDirection) {
                            // writePoint applies the zigzag reversal of odd profiles and writes
                            // NaN wherever a profile is shorter than sizeTraverse.
                            writePoint(dataCubeFile, profileList, depth, profile, traverse,
                                    sizeTraverse, traverseDirection, traversePattern);
                        }
                    }
                } else { // not Up or Down, so Left or Right
                    // For left or right traverses, positions along the traverse form X and
                    // profiles form Y, so the loop nesting is swapped to keep X outer.
                    for (int traverse = firstTraverse; traverse != endTraverse; traverse += traverseDirection) {
                        for (int profile = firstProfile; profile != endProfile; profile += profileDirection) {
                            writePoint(dataCubeFile, profileList, depth, profile, traverse,
                                    sizeTraverse, traverseDirection, traversePattern);
                        }
                    }
                }
            }
        } finally {
            // The stream is closed whether or not writing failed. A failure part way leaves a
            // truncated file behind, because opening the output stream already cleared the old
            // content.
            dataCubeFile.close();
        }
    }

    /**
     * Writes one cell transformed as (value + shift) × scale; for example, a sample of 10 with
     * shift -2 and scale 0.5 is written as 4.0. NaN padding cells are written unchanged. The cell
     * lookup and padding rules are the same as in the untransformed overload below.
     */
    public static void writePoint(TaggedOutputStream dataCubeFile,
            Vector<Profile> profileList,
            int depth, int profile, int traverse, float shift, float scale,
            int sizeTraverse, int directionOfFirstTraverse, TraversePattern patternOfTravel) throws IOException {
        // Prints diagnostics when the profile index is past the end of the list or the profile
        // holds no data. Nothing returns early, so the lookup below still runs.
        if (profileList.size() <= profile) {
            System.out.println("profileListSize " + profileList.size() + "   " + profile);
        } else if (profileList.get(profile).getData() == null) {
            System.out.println("profile " + profile + " has null data");
        }

        // Each profile array is indexed [traverse position][depth sample].
        float[][] profileData = profileList.get(profile).getData();
        // Indexing depends on how the source data was traversed.
        if (patternOfTravel == TraversePattern.ZIGZAG && profile % 2 != 0) {
            // Every other sliver is in reverse direction and the index is from the
            // side the traverse began on.
            int traversePoint = sizeTraverse - 1 - traverse;
            // NaN fills cells past the end of a short profile or past its trace depth. In a
            // mirrored odd profile of 3 traces with sizeTraverse 5, traverse 0 maps to point 4 and
            // traverse 1 to point 3, both NaN, while traverse 2 maps to point 2. The padding
            // therefore falls at the start of the written order.
            if ((traversePoint >= profileData.length) || (depth >= profileData[traversePoint].length)) {
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN)); // Blank pixels on edges of irregular shaped tiles
            } else {
                // Applies the shift before the scale, so the shift is in the raw sample units.
                dataCubeFile.write(Converter.floatToBigEndianArray4((profileData[traversePoint][depth] + shift) * scale));
            }
        } else {
            // every sliver is in the same direction as the first traverse, 
            // so the index is traverse
            if ((traverse >= profileData.length) || (depth >= profileData[traverse].length)) {
                // For even profiles and non-zigzag patterns, positions beyond this profile's
                // length are padded at the end of the written order.
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN)); // Blank pixels on edges of irregular shaped tiles
            } else {
                dataCubeFile.write(Converter.floatToBigEndianArray4((profileData[traverse][depth] + shift) * scale));
            }
        }
    }

    /**
     * Untransformed form used by writeProfilesToDataCubeFile for every cube cell. It writes
     * exactly one 4-byte big-endian float per call, so the caller's loop count alone fixes the
     * byte length of the DataCube block.
     */
    public static void writePoint(TaggedOutputStream dataCubeFile,
            Vector<Profile> profileList,
            int depth, int profile, int traverse,
            int sizeTraverse, int directionOfFirstTraverse, TraversePattern patternOfTravel) throws IOException {
        // Diagnostic printing only; control still reaches the lookup below.
        if (profileList.size() <= profile) {
            System.out.println("profileListSize " + profileList.size() + "   " + profile);
        } else if (profileList.get(profile).getData() == null) {
            System.out.println("profile " + profile + " has null data");
        }

        // Samples come straight from the profile array with no shift or scale.
        float[][] profileData = profileList.get(profile).getData();
        // Indexing depends on how the source data was traversed.
        if (patternOfTravel == TraversePattern.ZIGZAG && profile % 2 != 0) {
            // Every other sliver is in reverse direction and the index is from the
            // side the traverse began on.
            int traversePoint = sizeTraverse - 1 - traverse;
            // Padding cells keep the output rectangular when profiles differ in length or trace
            // depth.
            if ((traversePoint >= profileData.length) || (depth >= profileData[traversePoint].length)) {
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN)); // Blank pixels on edges of irregular shaped tiles
            } else {
                // The stored float is written as is.
                dataCubeFile.write(Converter.floatToBigEndianArray4(profileData[traversePoint][depth]));
            }
        } else {
            // every sliver is in the same direction as the first traverse, 
            // so the index is traverse
            if ((traverse >= profileData.length) || (depth >= profileData[traverse].length)) {
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN)); // Blank pixels on edges of irregular shaped tiles
            } else {
                // Even profiles, and every profile outside zigzag mode, read the position index
                // directly.
                dataCubeFile.write(Converter.floatToBigEndianArray4(profileData[traverse][depth]));
            }
        }
    }

    /**
     * Reads an entire DataCube file into memory as a vector of Profile
     * objects. Care should be taken with large files to ensure memory
     * requirements are not exceeded. Use readSliver instead as an alternative.
     *
     * @param fileName
     * @return
     * @throws java.io.FileNotFoundException
     */
    public static Vector<Profile> readDataCubeToProfiles(String fileName) throws FileNotFoundException, IOException {
        // Stays empty when the file has no DataCube tag; one profile per X or Y line is added when
        // the tag is found.
        Vector<Profile> profileList = new Vector<Profile>();
        // Filled from the Header tag and required before the DataCube tag, because its orientation
        // fields drive the index mapping.
        Header header = null;

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        byte[] byte4 = new byte[4];
        byte[] byte8 = new byte[8];

        // read the header or tell it can't, 
        // until can't read tag
        String tag;
        // Scans tags until readTag reports the end of the stream, acting only on Header and
        // DataCube.
        while ((tag = dataCubeFile.readTag()) != null) {

            if ("Header".equals(tag)) {
                // The Header constructor consumes tags up to and including HeaderEnd, so the next
                // readTag here sees the first tag after the header.
                header = new Header(dataCubeFile);
            }

            if ("DataCube".equals(tag)) {
                if (header == null) {
                    // Without an earlier header the starting corner, direction and datum type are
                    // unknown, so the cube cannot be decoded.
                    throw new IOException();
                }

                dataCubeFile.read(byte4);
                int samplesX = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesY = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                // number of bands, not used since only one band is assumed
                dataCubeFile.read(byte4);
                // Passes 1 as the band count because this reader ignores the stored band count and
                // decodes one value per x, y and depth cell.
                checkCubeSize(fileName, samplesX, samplesY, samplesZ, 1);

                // The number of samples in X and Y depend on the direction to the first traverse
                int sizeProfile = 1;
                int sizeTraverse = 1;
                int sizeDepth = samplesZ;

                // Handle the case where first traverse is Left or Right instead of the more normal Up or Down
                if (header.directionOfFirstTraverse == DirectionOfFirstTraverse.LEFT
                        || header.directionOfFirstTraverse == DirectionOfFirstTraverse.RIGHT) {
                    // Left or right traverses put positions along X and profiles along Y, the
                    // reverse of the writer's up or down layout.
                    sizeProfile = samplesY;
                    sizeTraverse = samplesX;
                } else {
                    sizeProfile = samplesX;
                    sizeTraverse = samplesY;
                }
                for (int profileIndex = 0; profileIndex < sizeProfile; profileIndex++) {
                    // Profiles are allocated zero-filled as [sizeTraverse][sizeDepth]. Cells the
                    // file does not supply, including all of them for unsupported datum types,
                    // stay 0.
                    profileList.add(new Profile(
                            "Profile " + profileIndex,
                            new float[sizeTraverse][sizeDepth],
                            0.0, 0.0, 10.0,
                            Profile.TYPE.UNKNOWN));
                }

                int traverseIndex = 0;
                int profileIndex = 0;
                int depthIndex = 0;

                // Only float data of 8 or 4 bytes is decoded. Any other type or size leaves the
                // profiles zero-filled and the sample bytes unread.
                if ((header.getDatumType() == Header.NumberType.FLOAT)
                        && (header.getDatumSize() == 8)) {

                    // Reads in the same z, x, y order the writer uses, so each value arrives in
                    // file order without seeking.
                    for (int z = 0; z < samplesZ; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {

                                // read the value
                                dataCubeFile.read(byte8);
                                double value = Converter.bigEndianArray8ToDouble(byte8);

                                // get the profile index
                                depthIndex = z;
                                // For left or right traverses, the profile index follows Y and the
                                // position index follows X; the corner decides which of them run
                                // reversed.
                                if (header.directionOfFirstTraverse == DirectionOfFirstTraverse.LEFT
                                        || header.directionOfFirstTraverse == DirectionOfFirstTraverse.RIGHT) {
                                    // starting corners are reversed
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.LOWER_RIGHT) {
                                        // Lower corners keep Y order for profiles, while upper
                                        // corners mirror it; with samplesY 5, upper-corner y 0
                                        // becomes profile 4.
                                        profileIndex = y;
                                    } else {
                                        profileIndex = samplesY - 1 - y;
                                    }
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.UPPER_LEFT) {
                                        // Left corners keep X order for traverse positions, while
                                        // right corners mirror it.
                                        traverseIndex = x;
                                    } else {
                                        traverseIndex = samplesX - 1 - x;
                                    }
                                } else {
                                    // For up or down traverses, left corners keep X order for
                                    // profiles and right corners mirror it. With samplesX 3 and a
                                    // lower-right corner, x 0 becomes profile 2.
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.UPPER_LEFT) {
                                        profileIndex = x;
                                    } else {
                                        profileIndex = samplesX - 1 - x;
                                    }
                                    // Lower corners keep Y order for positions and upper corners
                                    // mirror it; with samplesY 4, upper-corner y 1 becomes
                                    // position 2.
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.LOWER_RIGHT) {
                                        traverseIndex = y;
                                    } else {
                                        traverseIndex = samplesY - 1 - y;
                                    }
                                }

                                // Odd zigzag profiles are mirrored back to recording order after
                                // the corner mapping. Profile 1 at position 1 with sizeTraverse 4
                                // is stored at position 4 - 1 - 1 = 2.
                                if (header.traversePattern == TraversePattern.ZIGZAG && profileIndex % 2 != 0) {
                                    traverseIndex = sizeTraverse - 1 - traverseIndex;
                                }
                                // put value in voxel, but assume only one band of data
                                Profile profile = profileList.get(profileIndex);
                                float[][] data = profile.getData();
                                // The 8-byte value is narrowed to float because profiles hold
                                // float arrays.
                                data[traverseIndex][depthIndex] = (float) value;
                            }
                        }
                    }
                }

                // Same mapping as the 8-byte branch, decoding 4-byte big-endian floats instead.
                if ((header.getDatumType() == Header.NumberType.FLOAT) && (header.getDatumSize() == 4)) {

                    for (int z = 0; z < samplesZ; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {

                                // read the value
                                dataCubeFile.read(byte4);
                                // Decoded to double and narrowed back to float below, so 4-byte
                                // values keep their stored precision.
                                double value = Converter.bigEndianArray4ToDouble(byte4);

                                // get the profile index
                                depthIndex = z;
                                // Orientation mapping identical to the 8-byte branch; the two must
                                // be changed together.
                                if (header.directionOfFirstTraverse == DirectionOfFirstTraverse.LEFT
                                        || header.directionOfFirstTraverse == DirectionOfFirstTraverse.RIGHT) {
                                    // starting corners are reversed
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.LOWER_RIGHT) {
                                        profileIndex = y;
                                    } else {
                                        profileIndex = samplesY - 1 - y;
                                    }
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.UPPER_LEFT) {
                                        traverseIndex = x;
                                    } else {
                                        traverseIndex = samplesX - 1 - x;
                                    }
                                } else {
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.UPPER_LEFT) {
                                        profileIndex = x;
                                    } else {
                                        profileIndex = samplesX - 1 - x;
                                    }
                                    if (header.startingCorner == StartingCorner.LOWER_LEFT
                                            || header.startingCorner == StartingCorner.LOWER_RIGHT) {
                                        traverseIndex = y;
                                    } else {
                                        traverseIndex = samplesY - 1 - y;
                                    }
                                }

                                // Zigzag mirroring identical to the 8-byte branch.
                                if (header.traversePattern == TraversePattern.ZIGZAG && profileIndex % 2 != 0) {
                                    traverseIndex = sizeTraverse - 1 - traverseIndex;
                                }
                                // put value in voxel, but assume only one band of data
                                Profile profile = profileList.get(profileIndex);
                                float[][] data = profile.getData();
                                // Only one band is kept per cell.
                                data[traverseIndex][depthIndex] = (float) value;
                            }
                        }
                    }
                }
            }
        }

        // close the source file and dump any buffers
        dataCubeFile.close();
        // The stream is closed on the normal path before the profiles are returned, which lets
        // alterDataCube reopen the same file for writing.
        return profileList;

    }

    /**
     * Reads one X-Y plane of data from the data cube for a given Z index. This
     * uses less memory then reading the entire data cube.
     *
     * @param fileName
     * @return
     * @throws java.io.FileNotFoundException
     */
    public static double[][][] readSliver(String fileName, int sliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        // Returned as null when the file has no DataCube tag.
        double[][][] sliver = null;

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            Header header = null;
            String tag;
            // The same tag scan as the other readers: Header fills the orientation and datum
            // fields, and DataCube triggers the plane read.
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Rejects dimensions the file length cannot hold before any array is allocated
                    // from them.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (sliverZ >= samplesZ) {
                        // Clamps to the last plane, so a request for plane 50 in a 40-plane cube
                        // returns plane 39.
                        sliverZ = samplesZ - 1;
                    }
                    if (sliverZ < 0) {
                        // Negative requests return plane 0.
                        sliverZ = 0;
                    }
                    // Uses the datum size from the Header parsed earlier in this scan.
                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    sliver = new double[samplesX][samplesY][numberOfBands];

                    // skip past earlier samples
                    long sliceBytes = samplesX * samplesY * numberOfBands * bytesPerValue;
                    // Each depth plane is samplesX × samplesY × bands × bytes long. For 100 × 200
                    // × 1 band × 4 bytes that is 80,000 bytes, so plane 3 starts 240,000 bytes
                    // after the dimension ints.
                    long skipBytes = sliceBytes * sliverZ;
                    while (skipBytes > 0) {
                        // InputStream.skip may move fewer bytes than asked, so it is repeated
                        // until the whole distance is covered.
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }

                    // Float data of 8 or 4 bytes is decoded; any other type leaves the plane
                    // zero-filled.
                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {

                                    // read the value at x,y,band
                                    dataCubeFile.read(byte8);
                                    // Within a plane the file stores x outermost, then y, then
                                    // band, which is the order of these loops.
                                    sliver[x][y][band] = Converter.bigEndianArray8ToDouble(byte8);
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {

                                    // read the value at x,y,band
                                    dataCubeFile.read(byte4);
                                    // 4-byte floats are widened to double for the returned plane.
                                    sliver[x][y][band] = Converter.bigEndianArray4ToDouble(byte4);
                                }
                            }
                        }
                    }
                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        return sliver;
    }

    /**
     * Read a sliver as an array and return it together with the Header
     * information. If you don't want the Header information, call readSliver.
     *
     */
    public static Object[] readSliverWithHeader(String fileName, int sliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        // Element 0 receives the Header and element 1 the double[][][] plane.
        Object[] sliverWithHeader = new Object[2];
        Header header = null;
        double[][][] sliver = null;

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            String tag;
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Dimension check against the file length before allocation, as in readSliver.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (sliverZ >= samplesZ) {
                        // Clamps to the last plane; then a negative value is raised to 0.
                        sliverZ = samplesZ - 1;
                    }
                    if (sliverZ < 0) {
                        sliverZ = 0;
                    }
                    // Bytes per value come from the parsed header and are used to compute the skip
                    // distance.
                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    sliver = new double[samplesX][samplesY][numberOfBands];

                    // skip past earlier samples
                    long sliceBytes = samplesX * samplesY * numberOfBands * bytesPerValue;
                    // Skips sliverZ whole planes; InputStream.skip can fall short, hence the loop.
                    long skipBytes = sliceBytes * sliverZ;
                    while (skipBytes > 0) {
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {

                                    // read the value at x,y,band
                                    dataCubeFile.read(byte8);
                                    // 8-byte float branch, filling x, then y, then band in file
                                    // order.
                                    sliver[x][y][band] = Converter.bigEndianArray8ToDouble(byte8);
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {

                                    // read the value at x,y,band
                                    dataCubeFile.read(byte4);
                                    // 4-byte float branch, widened to double.
                                    sliver[x][y][band] = Converter.bigEndianArray4ToDouble(byte4);
                                }
                            }
                        }
                    }
                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        // Either element can be null: the header if no Header tag appeared, the plane if no
        // DataCube tag appeared.
        sliverWithHeader[0] = header;
        sliverWithHeader[1] = sliver;

        return sliverWithHeader;
    }

    /**
     * Read an averaged slice as an array indexed by x, y and band. Slices from
     * firstSliverZ up to, but not including, lastSliverZ are averaged
     * together, ignoring any NaN values; at least one slice is read. If all
     * slices in the range contain a NaN, the returned value will be NaN.
     *
     * @param fileName
     * @param firstSliverZ
     * @param lastSliverZ
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static double[][][] readAverageSlice(String fileName, int firstSliverZ, int lastSliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        // Null when the file has no DataCube tag.
        double[][][] slice = null;
        Header header = null;

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            String tag;
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Rejects impossible dimensions before the two per-cell arrays are allocated.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (firstSliverZ >= samplesZ) {
                        // Both bounds are clamped into 0 to samplesZ - 1 before any ordering
                        // check.
                        firstSliverZ = samplesZ - 1;
                    }
                    if (firstSliverZ < 0) {
                        firstSliverZ = 0;
                    }
                    if (lastSliverZ >= samplesZ) {
                        lastSliverZ = samplesZ - 1;
                    }
                    if (lastSliverZ < 0) {
                        lastSliverZ = 0;
                    }
                    if (lastSliverZ < firstSliverZ) {
                        // Reversed bounds are swapped: with samplesZ 40, a request of 50 to 5
                        // clamps to 39 and 5 and then becomes 5 to 39.
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    // Datum size from the parsed header, used for the skip distance.
                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    slice = new double[samplesX][samplesY][numberOfBands];
                    // Number of non-NaN values included at each X/Y/Band position 
                    int[][][] count = new int[samplesX][samplesY][numberOfBands];

                    // skip past samples before first slice
                    long sliceBytes = samplesX * samplesY * bytesPerValue;
                    // Starts reading at plane firstSliverZ. With a 100 × 200 plane of 4-byte
                    // floats and firstSliverZ 10, the skip is 800,000 bytes.
                    long skipBytes = sliceBytes * firstSliverZ;
                    while (skipBytes > 0) {
                        // Repeated because InputStream.skip can return fewer bytes than requested.
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }
                    double value;
                    // Planes first through last - 1 are read. Bounds 10 and 14 give zSpan 4,
                    // planes 10 to 13; equal bounds 7 and 7 give zSpan 0, raised to 1 so plane 7
                    // alone is read.
                    int zSpan = lastSliverZ - firstSliverZ;
                    if (zSpan <= 0) {
                        zSpan = 1;
                    }

                    // read all slices
                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        // Reads zSpan consecutive planes straight after the skip, each in x, y,
                        // band order.
                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte8);
                                        value = Converter.bigEndianArray8ToDouble(byte8);
                                        // add if not NaN
                                        if (!Double.isNaN(value)) {
                                            // Sums only numbers. Values 2.0, NaN and 4.0 give sum
                                            // 6.0 with count 2.
                                            slice[x][y][band] += value;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte4);
                                        // 4-byte branch; accumulation and NaN handling match the
                                        // 8-byte branch.
                                        value = Converter.bigEndianArray4ToDouble(byte4);
                                        // add if not NaN
                                        if (!Double.isNaN(value)) {
                                            slice[x][y][band] += value;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Divide sums by counts to finish average calculations
                    for (int x = 0; x < samplesX; x++) {
                        for (int y = 0; y < samplesY; y++) {
                            for (int band = 0; band < numberOfBands; band++) {
                                // If all included slices contained a NaN, return NaN
                                if (count[x][y][band] == 0) {
                                    slice[x][y][band] = Double.NaN;
                                } else {
                                    // Completes the mean, so the example's sum 6.0 over count 2
                                    // gives 3.0.
                                    slice[x][y][band] /= (double) count[x][y][band];
                                }
                            }
                        }
                    }

                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        // Each cell holds the mean of its non-NaN values or NaN.
        return slice;
    }

    /**
     * Read an averaged slice as an array and return it together with the
     * Header information. If you don't want the Header information, call
     * readAverageSlice.
     *
     * @param fileName
     * @param firstSliverZ
     * @param lastSliverZ
     * @return Array Object containing the header and the slice.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Object[] readAverageSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        double[][][] slice = null;
        Header header = null;
        // Element 0 receives the Header and element 1 the averaged plane.
        Object[] sliceWithHeader = new Object[2];

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            String tag;
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Dimension check against the file length before allocation.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (firstSliverZ >= samplesZ) {
                        // Clamp both bounds, then swap if reversed, exactly as readAverageSlice
                        // does.
                        firstSliverZ = samplesZ - 1;
                    }
                    if (firstSliverZ < 0) {
                        firstSliverZ = 0;
                    }
                    if (lastSliverZ >= samplesZ) {
                        lastSliverZ = samplesZ - 1;
                    }
                    if (lastSliverZ < 0) {
                        lastSliverZ = 0;
                    }
                    if (lastSliverZ < firstSliverZ) {
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    // Datum size from the header read earlier in this scan.
                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    slice = new double[samplesX][samplesY][numberOfBands];
                    // Number of non-NaN values included at each X/Y/Band position 
                    int[][][] count = new int[samplesX][samplesY][numberOfBands];

                    // skip past samples before first slice
                    long sliceBytes = samplesX * samplesY * bytesPerValue;
                    // Skips firstSliverZ planes; the loop covers short skips.
                    long skipBytes = sliceBytes * firstSliverZ;
                    while (skipBytes > 0) {
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }
                    double value;
                    // The last bound is exclusive, and a span of 0 is raised to 1 so at least one
                    // plane is read.
                    int zSpan = lastSliverZ - firstSliverZ;
                    if (zSpan <= 0) {
                        zSpan = 1;
                    }

                    // read all slices
                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte8);
                                        value = Converter.bigEndianArray8ToDouble(byte8);
                                        // add if not NaN
                                        if (!Double.isNaN(value)) {
                                            // NaN values are left out of both sum and count.
                                            slice[x][y][band] += value;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte4);
                                        value = Converter.bigEndianArray4ToDouble(byte4);
                                        // add if not NaN
                                        if (!Double.isNaN(value)) {
                                            slice[x][y][band] += value;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Divide sums by counts to finish average calculations
                    for (int x = 0; x < samplesX; x++) {
                        for (int y = 0; y < samplesY; y++) {
                            for (int band = 0; band < numberOfBands; band++) {
                                // If all included slices contained a NaN, return NaN
                                if (count[x][y][band] == 0) {
                                    slice[x][y][band] = Double.NaN;
                                } else {
                                    // Sum divided by the number of contributing planes.
                                    slice[x][y][band] /= (double) count[x][y][band];
                                }
                            }
                        }
                    }

                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        // Either element is null if its tag never appeared in the file.
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;

        return sliceWithHeader;
    }

    /**
     * Read a slice holding the maximum absolute value over the Z range and
     * return it together with the Header information. NaN values are ignored;
     * positions with only NaN values stay NaN.
     *
     * @param fileName
     * @param firstSliverZ
     * @param lastSliverZ
     * @return Array Object containing the header and the slice.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Object[] readMaxSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        double[][][] slice = null;
        Header header = null;
        Object[] sliceWithHeader = new Object[2];

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            String tag;
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Dimension check against the file length before allocation.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (firstSliverZ >= samplesZ) {
                        // Clamp both bounds, then swap if reversed, as in the averaging readers.
                        firstSliverZ = samplesZ - 1;
                    }
                    if (firstSliverZ < 0) {
                        firstSliverZ = 0;
                    }
                    if (lastSliverZ >= samplesZ) {
                        lastSliverZ = samplesZ - 1;
                    }
                    if (lastSliverZ < 0) {
                        lastSliverZ = 0;
                    }
                    if (lastSliverZ < firstSliverZ) {
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    slice = new double[samplesX][samplesY][numberOfBands];

                    // skip past samples before first slice
                    long sliceBytes = samplesX * samplesY * bytesPerValue;
                    // Skips firstSliverZ planes; repeated because skip can fall short.
                    long skipBytes = sliceBytes * firstSliverZ;
                    while (skipBytes > 0) {
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }
                    double value;
                    int zSpan = lastSliverZ - firstSliverZ;
                    // A span of 0 from equal bounds becomes 1, so one plane is read.
                    if (zSpan <= 0) {
                        zSpan = 1;
                    }
                    // Every cell starts as NaN so the first number seen replaces it, and cells
                    // that only ever see NaN stay NaN. Repeating this fill for each z gives the
                    // same result.
                    for (int z = 0; z < zSpan; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {
                                    slice[x][y][band] = Double.NaN;
                                }
                            }
                        }
                    }
                    // read all slices
                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte8);
                                        value = Converter.bigEndianArray8ToDouble(byte8);
                                        // find Maximum with positive values
                                        if (!Double.isNaN(value)) {
                                            // Compares magnitudes. Values -5, 3 and NaN at one
                                            // cell leave 5.
                                            value = Math.abs(value);
                                            // A NaN current value means nothing has been stored
                                            // yet, so the first number is always taken.
                                            if (Double.isNaN(slice[x][y][band])
                                                    || (slice[x][y][band] < value)) {
                                                slice[x][y][band] = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte4);
                                        value = Converter.bigEndianArray4ToDouble(byte4);
                                        // find Maximum with positive values
                                        if (!Double.isNaN(value)) {
                                            // 4-byte branch with the same magnitude comparison.
                                            value = Math.abs(value);
                                            if (Double.isNaN(slice[x][y][band])
                                                    || (slice[x][y][band] < value)) {
                                                slice[x][y][band] = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        // Element 0 is the header and element 1 the plane of maxima.
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;

        return sliceWithHeader;
    }

    /**
     * Read a slice holding the maximum squared value over the Z range and
     * return it together with the Header information. NaN values are ignored;
     * positions with only NaN values stay NaN.
     *
     * @param fileName
     * @param firstSliverZ
     * @param lastSliverZ
     * @return Array Object containing the header and the slice.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Object[] readSquaredSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        double[][][] slice = null;
        Header header = null;
        Object[] sliceWithHeader = new Object[2];

        try {
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];

            // read the header or tell it can't, 
            // until can't read tag
            String tag;
            while ((tag = dataCubeFile.readTag()) != null) {

                if ("Header".equals(tag)) {
                    header = new Header(dataCubeFile);
                }

                if ("DataCube".equals(tag)) {

                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                    // Dimension check against the file length before allocation.
                    checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);

                    // Limit requested sliver to single sliver existing in data cube
                    if (firstSliverZ >= samplesZ) {
                        // Clamp both bounds, then swap if reversed.
                        firstSliverZ = samplesZ - 1;
                    }
                    if (firstSliverZ < 0) {
                        firstSliverZ = 0;
                    }
                    if (lastSliverZ >= samplesZ) {
                        lastSliverZ = samplesZ - 1;
                    }
                    if (lastSliverZ < 0) {
                        lastSliverZ = 0;
                    }
                    if (lastSliverZ < firstSliverZ) {
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    int bytesPerValue = header.getDatumSize();

                    // Array to fill is for a single Z index, not for all Z indices.
                    slice = new double[samplesX][samplesY][numberOfBands];

                    // skip past samples before first slice
                    long sliceBytes = samplesX * samplesY * bytesPerValue;
                    // Skips firstSliverZ planes before reading.
                    long skipBytes = sliceBytes * firstSliverZ;
                    while (skipBytes > 0) {
                        skipBytes -= dataCubeFile.skip(skipBytes);
                    }
                    double value;
                    int zSpan = lastSliverZ - firstSliverZ;
                    // Equal bounds still read one plane.
                    if (zSpan <= 0) {
                        zSpan = 1;
                    }
                    // NaN start value lets the first number win and leaves all-NaN cells as NaN.
                    for (int z = 0; z < zSpan; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {
                                    slice[x][y][band] = Double.NaN;
                                }
                            }
                        }
                    }

                    // read all slices, taking largest squared value
                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 8)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte8);
                                        value = Converter.bigEndianArray8ToDouble(byte8);
                                        // Find Maximum of squared value
                                        if (!Double.isNaN(value)) {
                                            // Squares before comparing. Values -5 and 3 give 25
                                            // and 9, so 25 is kept.
                                            value = value * value;
                                            if (Double.isNaN(slice[x][y][band])
                                                    || (slice[x][y][band] < value)) {
                                                slice[x][y][band] = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if ((header.getDatumType() == Header.NumberType.FLOAT)
                            && (header.getDatumSize() == 4)) {

                        for (int z = 0; z < zSpan; z++) {
                            for (int x = 0; x < samplesX; x++) {
                                for (int y = 0; y < samplesY; y++) {
                                    for (int band = 0; band < numberOfBands; band++) {

                                        // read the value at x,y,band
                                        dataCubeFile.read(byte4);
                                        value = Converter.bigEndianArray4ToDouble(byte4);
                                        // Find Maximum of squared value
                                        if (!Double.isNaN(value)) {
                                            // 4-byte branch with the same squared comparison.
                                            value = value * value;
                                            if (Double.isNaN(slice[x][y][band])
                                                    || (slice[x][y][band] < value)) {
                                                slice[x][y][band] = value;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } finally {

            // close the source file and dump any buffers
            dataCubeFile.close();
        }
        // Element 0 is the header and element 1 the plane of squared maxima.
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;

        return sliceWithHeader;
    }

    /**
     * Delegates to the File overload, which reads only the header tags.
     */
    public static Header readHeader(String fileName) throws FileNotFoundException, IOException {
        return GPRDataCube.readHeader(new File(fileName));
    }

    /**
     * Checks that the dimensions of a data cube can be backed by the content
     * of its file, with at least one byte per sample.
     */
    private static void checkCubeSize(String fileName, int samplesX, int samplesY, int samplesZ, int numberOfBands) throws IOException {
        // File length in bytes; 0 if the file is missing.
        long length = new File(fileName).length();
        // Widened to long before multiplying, so two large int counts cannot overflow the plane
        // size.
        long plane = (long) samplesX * samplesY;
        // Division avoids overflow when testing depth and band counts. For a 1000-byte file with
        // 10 × 10 planes, the limit is 1000 / 100 = 10, so samplesZ 11 is rejected. When a plane
        // has 0 cells, depth and band counts are not limited.
        if (samplesX < 0 || samplesY < 0 || samplesZ < 0 || numberOfBands < 0
                || samplesX > length || samplesY > length || plane > length
                || (plane > 0 && (samplesZ > length / plane || numberOfBands > length / plane))) {
            throw new IOException("Data cube dimensions do not match file size: " + fileName);
        }
    }

    /**
     * Parses the Header directly from the start of the file. The leading ADC1 and Header tags
     * match no field and carry zero-length payloads from the writer, so the parser passes over
     * them and stops at HeaderEnd.
     */
    public static Header readHeader(File file) throws FileNotFoundException, IOException {

        // open the data cube file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(file));

        // read the header
        Header header = new GPRDataCube.Header(dataCubeFile);

        // close the source file and dump any buffers
        dataCubeFile.close();
        // The stream is closed before returning; the sample data is never read.
        return header;
    }

    /**
     * Loads the whole cube into this instance, indexed [x][y][z], and keeps its header in the
     * header field. Unlike readDataCubeToProfiles, no orientation mapping is applied: values land
     * at their raw file positions.
     */
    public void readDataCube(String fileName) throws FileNotFoundException, IOException {

        // open the gpr file       
        TaggedInputStream dataCubeFile = new TaggedInputStream(new FileInputStream(fileName));
        try {
        byte[] byte4 = new byte[4];
        byte[] byte8 = new byte[8];

        // read the header or tell it can't, 
        // until can't read tag
        String tag;
        while ((tag = dataCubeFile.readTag()) != null) {

            if ("Header".equals(tag)) {
                // Stored in the instance field, which getHeader returns.
                header = new Header(dataCubeFile);
            }

            if ("DataCube".equals(tag)) {

                dataCubeFile.read(byte4);
                int samplesX = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesY = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int numberOfBands = Converter.bigEndianArray4ToInt(byte4);

                // Rejects impossible dimensions before the potentially large allocation below.
                checkCubeSize(fileName, samplesX, samplesY, samplesZ, numberOfBands);
                // Replaces any previously loaded array with a zero-filled one of the new
                // dimensions.
                setDataCubeSize(samplesX, samplesY, samplesZ);

                // Float data of 8 or 4 bytes is decoded; other types leave the zero-filled array.
                if ((header.getDatumType() == Header.NumberType.FLOAT)
                        && (header.getDatumSize() == 8)) {

                    for (int z = 0; z < samplesZ; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                // Every band writes the same x, y, z cell, so with several bands
                                // the value kept is the last band's.
                                for (int band = 0; band < numberOfBands; band++) {
                                    // 8-byte values are narrowed to float for storage.
                                    dataCubeFile.read(byte8);
                                    set(x, y, z, (float) Converter.bigEndianArray8ToDouble(byte8));
                                }
                            }
                        }
                    }
                }

                if ((header.getDatumType() == Header.NumberType.FLOAT)
                        && (header.getDatumSize() == 4)) {

                    for (int z = 0; z < samplesZ; z++) {
                        for (int x = 0; x < samplesX; x++) {
                            for (int y = 0; y < samplesY; y++) {
                                for (int band = 0; band < numberOfBands; band++) {
                                    // 4-byte values are stored as read.
                                    dataCubeFile.read(byte4);
                                    set(x, y, z, Converter.bigEndianArray4ToFloat(byte4));
                                }
                            }
                        }
                    }
                }
            }
        }
        } finally {
            // Closed on every path, including failures part way through the data.
            dataCubeFile.close();
        }
    }

    /**
     * No bounds check beyond Java's array indexing, which throws for x, y or z outside the
     * allocated sizes.
     */
    public void set(int x, int y, int z, float value) {
        data[x][y][z] = value;
    }

    /**
     * Widens the stored float to double.
     */
    public double get(int x, int y, int z) {
        return data[x][y][z];
    }

    /**
     * Discards the old contents even when the dimensions are unchanged.
     */
    public void setDataCubeSize(int samplesX, int samplesY, int samplesZ) {
        data = null;
        // Drops the old reference and requests a collection first, so the old array can be
        // reclaimed before the new one is allocated. System.gc is only a request.
        System.gc();
        data = new float[samplesX][samplesY][samplesZ];
    }

    /**
     * Length of the outer array, equal to samplesX from the last readDataCube.
     */
    public int getSamplesX() {
        return data.length;
    }

    /**
     * Reads the first row, so it needs samplesX of at least 1.
     */
    public int getSamplesY() {
        return data[0].length;
    }

    /**
     * Reads the first column, so it needs samplesX and samplesY of at least 1.
     */
    public int getSamplesZ() {
        return data[0][0].length;
    }

    /**
     * Copies the horizontal plane at depth z into a new [x][y] double array; later changes to the
     * cube do not affect it.
     */
    public double[][] getCrossSectionZ(int z) {
        double[][] sliver = new double[getSamplesX()][getSamplesY()];
        for (int x = 0; x < sliver.length; x += 1) {
            for (int y = 0; y < sliver[0].length; y += 1) {
                sliver[x][y] = get(x, y, z);
            }
        }
        return sliver;
    }

    /**
     * Copies the vertical plane at the given y into a new [x][z] array.
     */
    public double[][] getCrossSectionY(int y) {
        double[][] sliver = new double[getSamplesX()][getSamplesZ()];
        for (int x = 0; x < sliver.length; x += 1) {
            for (int z = 0; z < sliver[0].length; z += 1) {
                sliver[x][z] = get(x, y, z);
            }
        }
        return sliver;
    }

    /**
     * Copies the vertical plane at the given x into a new [y][z] array.
     */
    public double[][] getCrossSectionX(int x) {
        double[][] sliver = new double[getSamplesY()][getSamplesZ()];
        for (int y = 0; y < sliver.length; y += 1) {
            for (int z = 0; z < sliver[0].length; z += 1) {
                sliver[y][z] = get(x, y, z);
            }
        }
        return sliver;
    }

    /**
     * Brings a tile's cube file in line with the tile's current settings. Only GPR tiles are
     * handled, and the file is looked up as DataCubes/sourceFileName under the current project
     * directory. If only the physical size differs, the Size field is patched in place; if the
     * corner, pattern or direction differs, the whole file is regenerated. I/O errors are logged,
     * not thrown.
     */
    public static void adjustDataCube(SurveyTileData surveyTileData) {
        if (surveyTileData.getDataType() != TypeOfData.GPR) {
            return;
        }
        String fileName = surveyTileData.getSourceFileName();
        String projectDirectory = Project.getCurrentProject().getProjectDirectoryName(); // Get the directory of the current project.
        String fullFileName = projectDirectory + File.separator + "DataCubes" + File.separator + fileName; // Get full name including path and subdirectory
        File file = new File(fullFileName);
        // A tile without a cube file is left as it is.
        if (!file.exists()) {
            return; // If there is no file, there is nothing to check or correct.
        }
        try {
            // Only the header is read here, so the check itself stays cheap even for large cubes.
            GPRDataCube.Header header = readHeader(fullFileName); // read the existing header
            double[] depthMap = header.getDepthMap();
            double nanosecondsPerSample = header.getNanosecondsPerSample();
            StartingCorner startingCorner = header.getStartingCorner();
            TraversePattern traversePattern = header.getTraversePattern();
            DirectionOfFirstTraverse directionOfFirstTraverse = header.getDirectionOfFirstTraverse();
            double sizeXMeters = header.getSizeXMeters();
            double sizeYMeters = header.getSizeYMeters();

            StartingCorner tileStartingCorner = surveyTileData.getStartingCorner();
            DirectionOfFirstTraverse tileDirectionOfFirstTraverse = surveyTileData.getDirectionOfFirstTraverse();
            TraversePattern tileTraversePattern = surveyTileData.getTraversePattern();
            double tileSizeXMeters = surveyTileData.getTileSizeX();
            double tileSizeYMeters = surveyTileData.getTileSizeY();

            // Fix the file size in the cube file if needed
            if (((sizeXMeters != tileSizeXMeters)
                    || (sizeYMeters != tileSizeYMeters))
                    && (startingCorner == tileStartingCorner)
                    && (traversePattern == tileTraversePattern)
                    && (directionOfFirstTraverse == tileDirectionOfFirstTraverse)) {
                // If starting corner, Direction to first traverse and Traverse Pattern matches before and after,
                // then the file size hasn't been correctly updated.
                setDataCubeFileSizeMeters(fullFileName, tileSizeXMeters, tileSizeYMeters);
            }
            // If any of these parameters of the file and tile don't match, then fix the file.
            if ((startingCorner != tileStartingCorner)
                    || (traversePattern != tileTraversePattern)
                    || (directionOfFirstTraverse != tileDirectionOfFirstTraverse)) {
                // Regenerate the data cube to reflect the new parameters.
                HourGlass hourGlass = null;
                try {
                    // Shows a busy indicator while the cube is read and rewritten.
                    hourGlass = HourGlass.create(null, "Adjusting Data Cube " + surveyTileData.getSourceFileName());
                    alterDataCube(
                            fullFileName,
                            tileStartingCorner,
                            tileDirectionOfFirstTraverse,
                            tileTraversePattern,
                            tileSizeXMeters,
                            tileSizeYMeters,
                            nanosecondsPerSample, // kept from the existing header
                            depthMap // kept from the existing header
                    );
                } finally {
                    // Removes the indicator whether or not the rewrite succeeded.
                    hourGlass.cancel();

                }
            }
        } catch (FileNotFoundException ex) {
            // Failures are logged at SEVERE and the method returns normally, so callers are not
            // told that the adjustment failed.
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Overwrites only the 16 Size bytes, X then Y, leaving the rest of the file and its length
     * unchanged. Failures are logged, not thrown.
     */
    public static void setDataCubeFileSizeMeters(String fileName, double sizeXMeters, double sizeYMeters) {
        TaggedRandomAccessFile dataCubeFile;
        try {
            dataCubeFile = new TaggedRandomAccessFile(new File(fileName));
            // The two doubles are written straight after seekTag, so this relies on seekTag
            // leaving the position at the start of the Size payload.
            dataCubeFile.seekTag("Size");
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeXMeters));
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeYMeters));
            // Close is reached only when every write succeeds.
            dataCubeFile.close();
        } catch (IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reorients a cube by decoding it into profiles with its current header and writing them back
     * under the new corner, direction and pattern. The whole cube is held in memory while this
     * happens.
     */
    public static void alterDataCube(
            String fileName,
            StartingCorner finalStartingCorner,
            DirectionOfFirstTraverse finalDirectionOfFirstTraverse,
            TraversePattern finalTraversePattern,
            double sizeXMeters,
            double sizeYMeters,
            double nanosecondsPerSliver,
            double[] depthMap) throws FileNotFoundException, IOException {

        // Reading must finish first: the write below opens the same file with FileOutputStream,
        // which clears it before any new data is written.
        Vector<Profile> profileList = readDataCubeToProfiles(fileName);
        // Profiles are written back under the same file name, so a failure during writing loses
        // the original cube.
        writeProfilesToDataCubeFile(fileName,
                profileList,
                finalStartingCorner,
                finalDirectionOfFirstTraverse,
                finalTraversePattern,
                sizeXMeters,
                sizeYMeters,
                nanosecondsPerSliver,
                depthMap);
    }

    /**
     * Null until readDataCube has met a Header tag.
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Holds the fields parsed from a cube file's tagged header. Any field whose tag is missing
     * keeps its initial value, and the orientation enums stay null.
     */
    public static class Header {

        /**
         * Element type of the stored samples; only FLOAT data is decoded by the readers in this
         * file.
         */
        public enum NumberType {
            INT, FLOAT
        };
        StartingCorner startingCorner;
        DirectionOfFirstTraverse directionOfFirstTraverse;
        TraversePattern traversePattern;
        /**
         * 0 until a NanosecondsPerSample tag is read; getSampleIndexFromNanoseconds divides by it.
         */
        double nanosecondsPerSample = 0.0;
        /**
         * With no DatumType tag, samples are taken to be 8-byte floats.
         */
        NumberType numberType = Header.NumberType.FLOAT;
        int bytesPerNumber = 8;
        /**
         * These counts mirror the header tags; the readers size their arrays from the dimensions
         * at the start of the DataCube block instead.
         */
        int samplesX = 0;
        int samplesY = 0;
        int samplesZ = 0;
        int numberOfBands = 0;
        /**
         * Physical tile size in meters, from the Size tag.
         */
        double sizeXMeters = 0.0;
        double sizeYMeters = 0.0;
        /**
         * Depth in meters for each depth index; null if no DepthMap tag was read.
         */
        double[] depthMap;

        /**
         * Reads tags from the stream's current position until HeaderEnd and fills the fields. Tags
         * it does not know are read without action, and a tag that appears twice keeps its last
         * value. The stream is left just after HeaderEnd.
         */
        public Header(TaggedInputStream dataCubeFile) throws IOException {
            byte[] byte1 = new byte[1];
            byte[] byte4 = new byte[4];
            byte[] byte8 = new byte[8];
            String tag;
            // The loop stops only at HeaderEnd; reaching the end of the stream first is an error.
            while (!"HeaderEnd".equals(tag = dataCubeFile.readTag())) {
                if (tag == null) {
                    throw new IOException("Unexpected end of header");
                }

                if ("StartingCorner".equals(tag)) {
                    dataCubeFile.read(byte1);
                    // Codes match writeProfilesToDataCubeFile: 1 upper right, 2 upper left, 3
                    // lower right, 4 lower left; the writer's 0 and any unknown code become OTHER.
                    switch (Converter.bigEndianArray1ToInt(byte1)) {
                        case 1:
                            startingCorner = StartingCorner.UPPER_RIGHT;
                            break;
                        case 2:
                            startingCorner = StartingCorner.UPPER_LEFT;
                            break;
                        case 3:
                            startingCorner = StartingCorner.LOWER_RIGHT;
                            break;
                        case 4:
                            startingCorner = StartingCorner.LOWER_LEFT;
                            break;
                        default:
                            startingCorner = StartingCorner.OTHER;
                    }
                }
                if ("DirectionOfFirstTraverse".equals(tag)) {
                    dataCubeFile.read(byte1);
                    // Codes 1 to 4 map to up, down, right and left, and anything else becomes
                    // OTHER.
                    switch (Converter.bigEndianArray1ToInt(byte1)) {
                        case 1:
                            directionOfFirstTraverse = DirectionOfFirstTraverse.UP;
                            break;
                        case 2:
                            directionOfFirstTraverse = DirectionOfFirstTraverse.DOWN;
                            break;
                        case 3:
                            directionOfFirstTraverse = DirectionOfFirstTraverse.RIGHT;
                            break;
                        case 4:
                            directionOfFirstTraverse = DirectionOfFirstTraverse.LEFT;
                            break;
                        default:
                            directionOfFirstTraverse = DirectionOfFirstTraverse.OTHER;
                    }
                }
                if ("TraversePattern".equals(tag)) {
                    dataCubeFile.read(byte1);
                    // 1 is zigzag, 2 unidirectional, anything else OTHER.
                    switch (Converter.bigEndianArray1ToInt(byte1)) {
                        case 1:
                            traversePattern = TraversePattern.ZIGZAG;
                            break;
                        case 2:
                            traversePattern = TraversePattern.UNIDIRECTIONAL;
                            break;
                        default:
                            traversePattern = TraversePattern.OTHER;
                    }
                }

                if ("NanosecondsPerSample".equals(tag)) {
                    dataCubeFile.read(byte8);
                    nanosecondsPerSample = Converter.bigEndianArray8ToDouble(byte8);
                }
                // Two doubles, X then Y; setDataCubeFileSizeMeters rewrites these same bytes.
                if ("Size".equals(tag)) {
                    dataCubeFile.read(byte8);
                    sizeXMeters = Converter.bigEndianArray8ToDouble(byte8);
                    dataCubeFile.read(byte8);
                    sizeYMeters = Converter.bigEndianArray8ToDouble(byte8);
                }
                if ("DatumType".equals(tag)) {
                    dataCubeFile.read(byte1);
                    // Code 1 means integers and every other code means floats. The readers only
                    // decode FLOAT data.
                    switch (Converter.bigEndianArray1ToInt(byte1)) {
                        case 1:
                            numberType = Header.NumberType.INT;
                            break;
                        case 2:
                            numberType = Header.NumberType.FLOAT;
                            break;
                        default:
                            numberType = Header.NumberType.FLOAT;
                    }
                    dataCubeFile.read(byte1);
                    // The second byte is the size of each stored number; the readers decode only 4
                    // and 8 and use it for skip distances.
                    bytesPerNumber = Converter.bigEndianArray1ToInt(byte1);
                }
                if ("SamplesX".equals(tag)) {
                    dataCubeFile.read(byte4);
                    samplesX = Converter.bigEndianArray4ToInt(byte4);
                }
                if ("SamplesY".equals(tag)) {
                    dataCubeFile.read(byte4);
                    samplesY = Converter.bigEndianArray4ToInt(byte4);
                }
                if ("SamplesZ".equals(tag)) {
                    dataCubeFile.read(byte4);
                    samplesZ = Converter.bigEndianArray4ToInt(byte4);
                }
                if ("NumberOfBands".equals(tag)) {
                    dataCubeFile.read(byte4);
                    numberOfBands = Converter.bigEndianArray4ToInt(byte4);
                }

                if ("DepthMap".equals(tag)) {
                    // The payload starts with a count of 8-byte depth values.
                    dataCubeFile.read(byte4);
                    int depthCount = Converter.bigEndianArray4ToInt(byte4);
                    // A negative count cannot describe a map, so it is rejected before any
                    // allocation.
                    if (depthCount < 0) {
                        throw new IOException("Invalid depth map length " + depthCount);
                    }
                    // the map grows as values are read, so its length follows the file content
                    depthMap = new double[Math.min(depthCount, 1024)];
                    // Every promised value must be present; a short read at end of stream ends
                    // parsing with an error.
                    for (int index = 0; index < depthCount; index++) {
                        if (dataCubeFile.read(byte8) < 0) {
                            throw new IOException("Unexpected end of depth map");
                        }
                        if (index == depthMap.length) {
                            // Growth doubles capacity but never beyond the stated count. A count
                            // of 3000 starts at 1024, grows to 2048 at index 1024, then to
                            // min(3000, 4096) = 3000 at index 2048.
                            depthMap = Arrays.copyOf(depthMap, (int) Math.min(depthCount, 2L * depthMap.length));
                        }
                        depthMap[index] = Converter.bigEndianArray8ToDouble(byte8);
                    }
                }
            }
        }

        /**
         * Null when the header had no StartingCorner tag.
         */
        public StartingCorner getStartingCorner() {
            return startingCorner;
        }

        public DirectionOfFirstTraverse getDirectionOfFirstTraverse() {
            return directionOfFirstTraverse;
        }

        public TraversePattern getTraversePattern() {
            return traversePattern;
        }

        public NumberType getDatumType() {
            return numberType;
        }

        /**
         * Bytes per stored number, 8 unless a DatumType tag set another value.
         */
        public int getDatumSize() {
            return bytesPerNumber;
        }

        public int getSamplesX() {
            return samplesX;
        }

        public int getSamplesY() {
            return samplesY;
        }

        public int getSamplesZ() {
            return samplesZ;
        }

        public int getNumberOfBands() {
            return numberOfBands;
        }

        public double getSizeXMeters() {
            return sizeXMeters;
        }

        public double getSizeYMeters() {
            return sizeYMeters;
        }

        public double getNanosecondsPerSample() {
            return nanosecondsPerSample;
        }

        public double[] getDepthMap() {
            return depthMap;
        }

        /**
         * Since the data cube is a uniform length along the Z axis, this
         * conversion is based only on the depth index, not the value in the
         * depthMap.
         *
         * @param nanoseconds
         * @return
         */
        public int getSampleIndexFromNanoseconds(double nanoseconds) {
            // Rounds to the nearest sample. With 0.5 ns per sample, 3.2 ns gives 6.4 + 0.5 = 6.9,
            // truncated to index 6. With nanosecondsPerSample 0, a positive value casts to
            // Integer.MAX_VALUE and is clamped to the last index.
            int index = (int) (nanoseconds / nanosecondsPerSample + 0.5);
            if (index < 0) {
                index = 0;
            }
            // Clamped to the last depth index; with samplesZ 0 this yields -1.
            if (index >= samplesZ) {
                index = samplesZ - 1;
            }
            return index;
        }

        /**
         * Returns the index whose depth in meters is nearest to the request, assuming the map
         * rises with the index. It finds the first entry at or beyond the request and picks
         * between it and the previous one. Requests at or below the first depth give 0, and
         * requests past the last depth give the last index.
         */
        public int getSampleIndexFromMeters(double meters) {

            double previousDepth = Double.NEGATIVE_INFINITY;
            for (int index = 0; index < depthMap.length; index++) {
                // Matches the first entry at or beyond meters whose predecessor lies below it. For
                // map [0.0, 0.1, 0.2] and 0.14 m the match is index 2.
                if ((previousDepth < meters) && (meters <= depthMap[index])) {
                    if (index == 0) {
                        return index;
                    }
                    // Picks the nearer neighbour and breaks ties toward the deeper index. In the
                    // example the midpoint is 0.15, so 0.14 returns index 1.
                    if (meters < (previousDepth + depthMap[index]) / 2.0) {
                        return index - 1;
                    }
                    return index;
                }
                previousDepth = depthMap[index];
            }

            // Past the deepest entry the last index is used; an empty map yields -1.
            return depthMap.length - 1;
        }

        @Override
        public String toString() {
            // Lists the orientation values and sizes one per line. The OTHER values of each enum
            // add no line.
            StringBuffer string = new StringBuffer();
            switch (startingCorner) {
                case UPPER_RIGHT:
                    string.append("UPPER_RIGHT\n");
                    break;
                case UPPER_LEFT:
                    string.append("UPPER_LEFT\n");
                    break;
                case LOWER_RIGHT:
                    string.append("LOWER_RIGHT\n");
                    break;
                case LOWER_LEFT:
                    string.append("LOWER_LEFT\n");
                    break;
            }
            switch (directionOfFirstTraverse) {
                case UP:
                    string.append("UP\n");
                    break;
                case DOWN:
                    string.append("DOWN\n");
                    break;
                case RIGHT:
                    string.append("RIGHT\n");
                    break;
                case LEFT:
                    string.append("LEFT\n");
                    break;
            }
            switch (traversePattern) {
                case ZIGZAG:
                    string.append("ZIGZAG\n");
                    break;
                case UNIDIRECTIONAL:
                    string.append("UNIDIRECTIONAL\n");
                    break;
            }
            string.append("sizeXMeters " + sizeXMeters + "\n");
            string.append("sizeYMeters " + sizeYMeters + "\n");
            string.append("samplesX " + samplesX + "\n");
            string.append("samplesY " + samplesY + "\n");
            string.append("samplesZ " + samplesZ + "\n");
            string.append("numberOfBands " + numberOfBands + "\n");
            return string.toString();
        }
    }
}
