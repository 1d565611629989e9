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
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GPRDataCube_4D {
    Header header;

    float data[][][][];

    public float [][][][] getData(){return data;}

    public GPRDataCube_4D(){}

    public static void writeProfilesToDataCubeFile(String fileName, Vector <Profile> profileList,
                                            SurveyTileData.StartingCorner startingCorner,
                                            SurveyTileData.DirectionOfFirstTraverse directionOfFirstTraverse,
                                            SurveyTileData.TraversePattern traversePattern,
                                            double sizeXMeters, double sizeYMeters, double nanosecondsPerSample, double depthMap [])
                                            throws FileNotFoundException, IOException {

        TaggedOutputStream dataCubeFile = new TaggedOutputStream( new FileOutputStream(fileName));
        int numberOfProfiles = profileList.size();
        int sizeTraverse = 1;
        int sizeDepth = 1;
        // sizeTraverse becomes the longest profile so shorter ones can be padded; sizeDepth comes
        // from the last profile only, and an empty profile list leaves both at 1.
        for(int profile = 0; profile < numberOfProfiles; profile++){
            float [][] profileData = profileList.get(profile).getData();
            if(profileData.length  > sizeTraverse)
                sizeTraverse = profileData.length;
            sizeDepth = profileData[0].length; 
        }
        try{             
            dataCubeFile.writeTag("ADC1", 0);   // magic number

            dataCubeFile.writeTag("Header", 0);

                dataCubeFile.writeTag("StartingCorner", 1);
                switch(startingCorner){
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

                dataCubeFile.writeTag("DirectionOfFirstTraverse", 1);
                switch(directionOfFirstTraverse){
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

                dataCubeFile.writeTag("TraversePattern", 1);
                switch(traversePattern){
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

                dataCubeFile.writeTag("NanosecondsPerSample", 8);
                dataCubeFile.write(Converter.doubleToBigEndianArray8(nanosecondsPerSample));

                dataCubeFile.writeTag("DatumType", 2);
                int bytesPerValue = 4;
                dataCubeFile.write(Converter.intToBigEndianArray1(2));  // type FLOAT
                dataCubeFile.write(Converter.intToBigEndianArray1(bytesPerValue));   // 4 byte float datums

                // FLIP X AND Y IF THE PROFILES ARE TRAVERSED TOP TO BOTTOM OR BOTTOM TO TOP!
                if(directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.UP
                    || directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.DOWN){
                    dataCubeFile.writeTag("SamplesX", 4);
                    dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));       // number of traverses
                    dataCubeFile.writeTag("SamplesY", 4);
                    dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));       // number of transects
                }else{
                    dataCubeFile.writeTag("SamplesX", 4);
                    dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));       // number of traverses
                    dataCubeFile.writeTag("SamplesY", 4);
                    dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));       // number of transects
                }
                dataCubeFile.writeTag("SamplesZ", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeDepth));   // number of samples per point or traverse
                
                dataCubeFile.writeTag("NumberOfBands", 4);
                dataCubeFile.write(Converter.intToBigEndianArray4(1));   // Only one band, that is the 3D reflection dataCube

                dataCubeFile.writeTag("Size", 2*8);
                dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeXMeters));
                dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeYMeters));

                dataCubeFile.writeTag("DepthMap", 4+8*depthMap.length);
                dataCubeFile.write(Converter.intToBigEndianArray4(depthMap.length));
                for(double depth : depthMap)
                    dataCubeFile.write(Converter.doubleToBigEndianArray8(depth));

                dataCubeFile.writeTag("HeaderEnd", 0);                      // tag with nothing after it


            // The declared length counts the four 4-byte dimension sizes plus every datum; it must
            // match the bytes the loops below emit, which is
            // sizeDepth*numberOfProfiles*sizeTraverse values of bytesPerValue bytes each. Example:
            // 10 profiles of 200 traverse points and 50 depth samples give 16 + 4*50*10*200 =
            // 400016 bytes.
            dataCubeFile.writeTag("DataCube", 4+4+4+4 + bytesPerValue*sizeDepth*numberOfProfiles*sizeTraverse);       // four dimension sizes followed by all the datums

            // The four dimension sizes here must follow the same X/Y swap as the SamplesX and
            // SamplesY header tags above, since readers take their loop bounds from these values.
            if(directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.UP
                || directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.DOWN){
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));       // number of traverses
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));       // number of transects
            }else{
                dataCubeFile.write(Converter.intToBigEndianArray4(sizeTraverse));       // number of traverses
                dataCubeFile.write(Converter.intToBigEndianArray4(numberOfProfiles));       // number of transects
            }
            dataCubeFile.write(Converter.intToBigEndianArray4(sizeDepth));   // number of samples per point or traverse
            dataCubeFile.write(Converter.intToBigEndianArray4(1));   // Only one band, that is the 3D reflection dataCube

            // default: count upward along both the traverses and the profiles
            int firstTraverse = 0;
            int endTraverse = sizeTraverse;
            int firstProfile = 0;
            int endProfile = numberOfProfiles;
            int profileDirection = 1;
            int traverseDirection = 1;

            // Set the start and end values so that they count from the other side of the array where the corner requires it
            if(startingCorner == SurveyTileData.StartingCorner.UPPER_LEFT
                && directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.RIGHT ){
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = numberOfProfiles-1;
                endProfile = -1;
            }else if(startingCorner == SurveyTileData.StartingCorner.UPPER_LEFT
                     && directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.DOWN){
                firstTraverse = sizeTraverse-1;
                endTraverse = -1;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            }else if(startingCorner == SurveyTileData.StartingCorner.UPPER_RIGHT){
                firstTraverse = sizeTraverse-1;
                endTraverse = -1;
                firstProfile = numberOfProfiles-1;
                endProfile = -1;
            }else if(startingCorner == SurveyTileData.StartingCorner.LOWER_LEFT){
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            }else if(startingCorner == SurveyTileData.StartingCorner.LOWER_RIGHT
                     && directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.LEFT){
                firstTraverse = sizeTraverse - 1;
                endTraverse = -1;
                firstProfile = 0;
                endProfile = numberOfProfiles;
            }else if(startingCorner == SurveyTileData.StartingCorner.LOWER_RIGHT
                     && directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.UP){
                firstTraverse = 0;
                endTraverse = sizeTraverse;
                firstProfile = numberOfProfiles-1;
                endProfile = -1;
            }


            // The step sign follows from the chosen bounds, so the loops below end by reaching
            // endTraverse or endProfile with an inequality test that works in either direction.
            if(firstTraverse <= endTraverse)
                traverseDirection = 1;
            else
                traverseDirection = -1;
            if(firstProfile <= endProfile)
                profileDirection = 1;
            else
                profileDirection = -1;

            // Depth is the outermost loop, so each depth layer is written as one contiguous block;
            // the slice readers depend on this to skip whole layers.
            for(int depth = 0; depth < sizeDepth; depth++){
                // For UP and DOWN traversals the profile index is the slower axis, matching
                // SamplesX = numberOfProfiles; otherwise the traverse index is the slower axis.
                if(directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.UP
                    || directionOfFirstTraverse == SurveyTileData.DirectionOfFirstTraverse.DOWN){
                    for(int profile = firstProfile; profile != endProfile; profile+=profileDirection){
                        for(int traverse = firstTraverse; traverse != endTraverse; traverse+=traverseDirection){
                            writePoint(dataCubeFile, profileList, depth, profile, traverse, sizeTraverse, traverseDirection, traversePattern);
                        }
                    }
                }else{
                    for(int traverse = firstTraverse; traverse != endTraverse; traverse+=traverseDirection){
                        for(int profile = firstProfile; profile != endProfile; profile+=profileDirection){
                            writePoint(dataCubeFile, profileList, depth, profile, traverse, sizeTraverse, traverseDirection, traversePattern);
                       }
                    }
                }
            }

        } finally{
                dataCubeFile.close();
        }
    }


    public static void writePoint(TaggedOutputStream dataCubeFile, Vector<Profile> profileList, int depth,
            int profile, int traverse, float shift, float scale, int sizeTraverse, int directionOfFirstTraverse, TraversePattern patternOfTravel) throws IOException{

            if(profileList.size() <= profile)
                System.out.println("profileListSize " + profileList.size() + "   " + profile);
            else if(profileList.get(profile).getData() == null)
                System.out.println("profile " + profile + " has null data");
            float [][] profileData = profileList.get(profile).getData();
            // Odd profiles in a zigzag survey were collected in the opposite direction, so the
            // traverse index is mirrored. Example: sizeTraverse 200 and traverse 0 read point 199.
            if(patternOfTravel == TraversePattern.ZIGZAG && profile%2 != 0){   // traverses are done in reverse direction for zigzag pattern odd profiles
                int traversePoint = sizeTraverse - 1 - traverse;
                // Profiles shorter than sizeTraverse, or with fewer depth samples, are padded with
                // NaN so every profile still writes the same number of datums and the declared
                // DataCube length holds.
                if(traversePoint < profileData.length && depth < profileData[traversePoint].length)
                    dataCubeFile.write(Converter.floatToBigEndianArray4((profileData[traversePoint][depth] + shift)*scale));    // write 4 byte float
                else
                    dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN));    // write 4 byte float
            } else  if(traverse < profileData.length && depth < profileData[traverse].length)    // write the values in order for all profiles
                dataCubeFile.write(Converter.floatToBigEndianArray4((profileData[traverse][depth] + shift)*scale));    // write 4 byte float
            else
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN));   // write 4 byte float
        }


public static void writePoint(TaggedOutputStream dataCubeFile, Vector<Profile> profileList, int depth,
        int profile, int traverse, int sizeTraverse, int directionOfFirstTraverse, TraversePattern patternOfTravel) throws IOException{

        if(profileList.size() <= profile)
            System.out.println("profileListSize " + profileList.size() + "   " + profile);
        else if(profileList.get(profile).getData() == null)
            System.out.println("profile " + profile + " has null data");
        float [][] profileData = profileList.get(profile).getData();
        // Odd profiles in a zigzag survey were collected in the opposite direction, so the
        // traverse index is mirrored. Example: sizeTraverse 200 and traverse 0 read point 199.
        if(patternOfTravel == TraversePattern.ZIGZAG && profile%2 != 0){   // traverses are done in reverse direction for zigzag pattern odd profiles
            int traversePoint = sizeTraverse - 1 - traverse;
            // Profiles shorter than sizeTraverse, or with fewer depth samples, are padded with NaN
            // so every profile writes the same number of datums and the declared DataCube length
            // holds.
            if(traversePoint < profileData.length && depth < profileData[traversePoint].length)
                dataCubeFile.write(Converter.floatToBigEndianArray4(profileData[traversePoint][depth]));    // write 4 byte float
            else
                dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN));    // write 4 byte float
        } else  if(traverse < profileData.length && depth < profileData[traverse].length)    // write the values in order for all profiles
            dataCubeFile.write(Converter.floatToBigEndianArray4(profileData[traverse][depth]));    // write 4 byte float
        else
            dataCubeFile.write(Converter.floatToBigEndianArray4(Float.NaN));   // write 4 byte float
    }


    public static Vector <Profile> readDataCubeToProfiles(String fileName)
            throws FileNotFoundException, IOException {
        Vector <Profile> profileList = new Vector<Profile>();

        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        byte [] byte4 = new byte[4];
        byte [] byte8 = new byte[8];
        Header header = null;
        while( (tag = dataCubeFile.readTag()) != null){
            if("Header".equals(tag)){
                header = new Header(dataCubeFile);
            }
            if("DataCube".equals(tag)){
                // The header decides how the cube's indices map back to profiles, so a DataCube
                // tag with no Header before it cannot be decoded.
                if(header == null)
                    throw new IOException();

                dataCubeFile.read(byte4);
                int samplesX = Converter.bigEndianArray4ToInt(byte4);       // number of profiles, traverses spatially

                dataCubeFile.read(byte4);
                int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of transect samples in a profile

                dataCubeFile.read(byte4);
                int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples of depth

                dataCubeFile.read(byte4);
                int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of bands, usually one

                int sizeProfile = 1;
                int sizeTraverse = 1;
                int sizeDepth = samplesZ;
                // This reverses the writer's swap: for LEFT and RIGHT traversals X runs along the
                // traverse and Y across the profiles.
                if(header.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.LEFT
                    || header.getDirectionOfFirstTraverse() == SurveyTileData.DirectionOfFirstTraverse.RIGHT){
                    sizeProfile = samplesY;  // those dimensions are always spatial x and y
                    sizeTraverse = samplesX;
                } else {
                    sizeProfile = samplesX;  // those dimensions are always spatial x and y
                    sizeTraverse = samplesY;
                 }

                // create new empty profiles for storing the data
                for(int profileIndex=0;profileIndex<sizeProfile; profileIndex++)
                    profileList.add(new Profile("Profile "+profileIndex, new float [sizeTraverse][sizeDepth], 0., 0., 10., Profile.TYPE.UNKNOWN));

                int x;                  // index for the position along a traverse
                int y;                  // the point defines the value at a location
                int z, traverseIndex, profileIndex, band;
                double data;

                // get all the floating point numbers from the file into the data matrix
                if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                    // File order is z outermost, then x, then y, as the writer emits; reading in
                    // any other order would place values in the wrong cells.
                    for(z=0; z < samplesZ; z++){
                        for(x=0; x < samplesX; x++){
                            for(y=0; y < samplesY; y++){
                                band=0;
                                dataCubeFile.read(byte8);
                                data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time

                                // get the value from the array indexed in file order, x, y, z
                                // then store data into the dataCube array using the appropriate traverse pattern
                                // switching between y and x if it is left to right or right to left
                                if(header.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.LEFT
                                    && header.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.RIGHT){
                                    // For vertical traversals x selects the profile and y the
                                    // traverse position; a start on the right or at the top
                                    // reverses the matching index.
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.UPPER_LEFT){
                                        profileIndex = x;
                                    } else {
                                        profileIndex = samplesX - 1 - x;
                                    }
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_RIGHT){
                                        traverseIndex = y;
                                    } else {
                                        traverseIndex = samplesY - 1 - y;
                                    }
                                } else {
                                    // For horizontal traversals the axes swap, so y selects the
                                    // profile and x the traverse position.
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_RIGHT){
                                            profileIndex = y;
                                        } else {
                                            profileIndex = samplesY - 1 - y;
                                        }
                                        if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                            || header.getStartingCorner() == SurveyTileData.StartingCorner.UPPER_LEFT){
                                            traverseIndex = x;
                                        } else {
                                            traverseIndex = samplesX - 1 - x;
                                        }
                            }
                                    // The zigzag reversal is applied after the corner mapping, so
                                    // it works on the corrected profile index; odd profiles are
                                    // flipped back along the traverse to undo the alternating
                                    // direction of collection.
                                    if(header.getTraversePattern() == SurveyTileData.TraversePattern.ZIGZAG && profileIndex % 2 != 0){
                                        traverseIndex = sizeTraverse - 1 - traverseIndex; // reverse direction on alternate profiles
                                    }
                                    Profile profile = profileList.get(profileIndex);
                                    float [][] data2D = profile.getData();
                                    data2D[traverseIndex][z] = (float)data;     // insert the value into the profile at its traverse position and depth
                        }
                    }
                }
            }


                // 4-byte floats are read the same way as the 8-byte case above; other datum types
                // or sizes are not read at all and the profiles stay zero-filled.
                if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                    for(z=0; z < samplesZ; z++){
                        for(x=0; x < samplesX; x++){
                            for(y=0; y < samplesY; y++){
                                band=0;
                                dataCubeFile.read(byte4);
                                data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time

                                // get the value from the array indexed in file order, x, y, z
                                // then store data into the dataCube array using the appropriate traverse pattern
                                // switching between y and x if it is left to right or right to left
                                if(header.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.LEFT
                                    && header.getDirectionOfFirstTraverse() != SurveyTileData.DirectionOfFirstTraverse.RIGHT){
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.UPPER_LEFT){
                                        profileIndex = x;
                                    } else {
                                        profileIndex = samplesX - 1 - x;
                                    }
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_RIGHT){
                                        traverseIndex = y;
                                    } else {
                                        traverseIndex = samplesY - 1 - y;
                                    }
                                } else {
                                    if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                        || header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_RIGHT){
                                            profileIndex = y;
                                        } else {
                                            profileIndex = samplesY - 1 - y;
                                        }
                                        if(header.getStartingCorner() == SurveyTileData.StartingCorner.LOWER_LEFT
                                            || header.getStartingCorner() == SurveyTileData.StartingCorner.UPPER_LEFT){
                                            traverseIndex = x;
                                        } else {
                                            traverseIndex = samplesX - 1 - x;
                                        }
                            }
                        // The zigzag reversal comes after the corner mapping so it acts on the
                        // corrected profile index, the same rule as in the 8-byte branch.
                        if(header.getTraversePattern() == SurveyTileData.TraversePattern.ZIGZAG && profileIndex % 2 != 0){
                            traverseIndex = sizeTraverse - 1 - traverseIndex; // reverse direction on alternate profiles
                        }
                        Profile profile = profileList.get(profileIndex);
                                    float [][] data2D = profile.getData();
                        data2D[traverseIndex][z] = (float)data;     // insert the value into the profile at its traverse position and depth
                            }
                        }
                    }
                }
            }
        }
        dataCubeFile.close();
        return profileList;
    }


    /** Read a single 2D slice or layer of data from a 2 or 3 dimensional data cube file
     *  Read the specified z coordinate layer from data cube file
     *       A layer number outside the data cube is clamped to the first or last layer
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param sliverZ The layer of data cube to extract - values outside 0 to samplesZ exclusive are clamped
     *  @return A 3D array containing all the bands of data in one layer of the 3D or 2D data cube
     */
    public static double [][][] readSliver(String fileName, int sliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        double [][][] sliver = null;
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];


            Header header = null;
            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }
                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // number of profiles, traverses spatially

                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of transect samples in a profile

                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples of depth

                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of bands, usually one

                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(sliverZ >= samplesZ)
                        sliverZ = samplesZ - 1; // use the last layer maximum
                    if(sliverZ < 0)
                        sliverZ = 0;            // use the first layer minimum

                    // The Header must come before the DataCube tag; otherwise header is still null
                    // here.
                    int bytesPerValue = header.getDatumSize();

                    sliver = new double [samplesX][samplesY][numberOfBands];    // the layer to return to the caller
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*numberOfBands*bytesPerValue;
                    // skip may move fewer bytes than asked, so the loop repeats until the whole
                    // offset has been passed.
                    for(long skipBytes = sliceBytes * sliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read 1 layer of the 3D datacube
                     */
                    int x, y, band;
                    double data;

                    // get all the floating point numbers needed from the file into the data matrix
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    dataCubeFile.read(byte8);
                                    data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time
                                    sliver[x][y][band] = data;
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    dataCubeFile.read(byte4);
                                    data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                    sliver[x][y][band] = data;
                                }
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }
        return sliver;
    }

    /** Read a single 2D slice or layer of data from a 2 or 3 dimensional data cube file
     *  Read the specified z coordinate layer from data cube file
     *      A layer number outside the data cube is clamped to the first or last layer
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param sliverZ The layer of data cube to extract - values outside 0 to samplesZ exclusive are clamped
     *  @return A 2 element array of type Object containing the Header and the extracted sliver of data
     */
    public static Object [] readSliverWithHeader(String fileName, int sliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        Object [] sliverWithHeader = new Object[2];
        Header header = null;
        double [][][] sliver = null;
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }
                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // number of profiles, traverses spatially

                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of transect samples in a profile

                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples of depth

                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of bands, usually one

                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(sliverZ >= samplesZ)
                        sliverZ = samplesZ - 1; // use the last layer maximum
                    if(sliverZ < 0)
                        sliverZ = 0;            // use the first layer minimum

                    int bytesPerValue = header.getDatumSize();

                    sliver = new double [samplesX][samplesY][numberOfBands];    // the layer to return to the caller
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*numberOfBands*bytesPerValue;
                    for(long skipBytes = sliceBytes * sliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read 1 layer of the 3D datacube
                     */
                    int x, y, band;
                    double data;

                    // get all the floating point numbers needed from the file into the data matrix
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    dataCubeFile.read(byte8);
                                    data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time
                                    sliver[x][y][band] = data;
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    dataCubeFile.read(byte4);
                                    data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                    sliver[x][y][band] = data;
                                }
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }

        // put the sliver and the header into the list to return
        sliverWithHeader[0] = header;
        sliverWithHeader[1] = sliver;
        return sliverWithHeader;

    }

    /** Read a single 2D slice or layer of data from a 3 or higher dimensional data cube file
     *    Read the data cube and average the data from multiple layers in the z dimension
     *     The data is set to NaN where all sliver values are NaN.
     *     Averaging covers the layers from firstSliverZ up to, but not including, lastSliverZ
     *     Layer numbers outside the data cube are clamped to the first or last layer.
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param firstSliverZ The first layer of data cube to be included into the average
     *  @param lastSliverZ The layer of data cube at which the average stops
     *  @return A 3D array containing the averaged bands of data
     */
    public static double [][][] readAverageSlice(String fileName, int firstSliverZ, int lastSliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        double [][][] slice = null;
        Header header = null;
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }

                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // traverse locations in profile
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of profiles
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples per profile
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of analysis bands
					
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(firstSliverZ >= samplesZ)
                        firstSliverZ = samplesZ - 1; // use the last layer maximum
                    if(firstSliverZ < 0)
                        firstSliverZ = 0;            // use the first layer minimum
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(lastSliverZ >= samplesZ)
                        lastSliverZ = samplesZ - 1; // use the last layer maximum
                    if(lastSliverZ < 0)
                        lastSliverZ = 0;            // use the first layer minimum
                    // After the swap firstSliverZ is never above lastSliverZ, so zSpan below is
                    // never negative.
                    if(lastSliverZ < firstSliverZ){
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    int bytesPerValue = header.getDatumSize();

                    slice = new double [samplesX][samplesY][numberOfBands];     // the return slice after averaging all the layers
                    // Counting only non-NaN values keeps NaN padding out of the average; a cell
                    // with no defined value ends as NaN rather than 0/0.
                    int [][][] count = new int [samplesX][samplesY][numberOfBands];     // keeps count of defined values for average to avoid NaN from empty slice
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*bytesPerValue;
                    for(long skipBytes = sliceBytes * firstSliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read all 3rd D layers of the 3D datacube and add them all to the average slice
                     */
                    int x, y, band, z;
                    double data;
                    // sum the defined values and count them, the average is taken afterwards
                    int zSpan = lastSliverZ - firstSliverZ;

                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte8);
                                        data = Converter.bigEndianArray8ToDouble(byte8);    // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            slice[x][y][band] += data;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte4);
                                        data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            slice[x][y][band] += data;
                                            count[x][y][band]++;
                                        }                                    }
                                }
                            }
                        }
                    }
                    // Divide the sums by the counts of defined values to get the averages
                    for(x = 0; x < samplesX; x++){
                        for(y = 0; y < samplesY; y++){
                            for(band = 0; band < numberOfBands; band++){
                                if(count[x][y][band] == 0)
                                    slice[x][y][band] = Double.NaN;
                                else
                                    slice[x][y][band] /= (double)count[x][y][band];   // Replace the sum in each value with the average
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }
        return slice;
    }

    /** Read a single 2D slice or layer of data from a 3 or higher dimensional data cube file
     *    Read the data cube and average the data from multiple layers in the z dimension
     *     The data is set to NaN where all sliver values are NaN.
     *     Averaging covers the layers from firstSliverZ up to, but not including, lastSliverZ; at least one layer is read
     *     Layer numbers outside the data cube are clamped to the first or last layer.
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param firstSliverZ The first layer of data cube to be included into the average
     *  @param lastSliverZ The layer of data cube at which the average stops
     *  @return A 2 element array of type Object containing the Header and the extracted average sliver of data
     */
    public static Object [] readAverageSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        double [][][] slice = null;
        Header header = null;
        Object [] sliceWithHeader = new Object[2];
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }

                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // traverse locations in profile
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of profiles
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples per profile
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of analysis bands
					
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(firstSliverZ >= samplesZ)
                        firstSliverZ = samplesZ - 1; // use the last layer maximum
                    if(firstSliverZ < 0)
                        firstSliverZ = 0;            // use the first layer minimum
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(lastSliverZ >= samplesZ)
                        lastSliverZ = samplesZ - 1; // use the last layer maximum
                    if(lastSliverZ < 0)
                        lastSliverZ = 0;            // use the first layer minimum
                    if(lastSliverZ < firstSliverZ){
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }
                    int bytesPerValue = header.getDatumSize();

                    slice = new double [samplesX][samplesY][numberOfBands];     // return slice after averaging all the layers
                    int [][][] count = new int [samplesX][samplesY][numberOfBands];     // keeps count of defined values for average to avoid NaN from empty slice
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*bytesPerValue;
                    for(long skipBytes = sliceBytes * firstSliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read all 3rd D layers of the 3D datacube and add them all to the average slice
                     */
                    int x, y, band, z;
                    double data;
                    // sum the defined values and count them, the average is taken afterwards
                    int zSpan = lastSliverZ - firstSliverZ;
                    // Unlike readAverageSlice, at least one layer is always read, so equal or
                    // clamped-together ends still return real data.
                    if(zSpan <= 0)
                        zSpan = 1;

                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte8);
                                        data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            slice[x][y][band] += data;
                                            count[x][y][band]++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte4);
                                        data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            slice[x][y][band] += data;
                                            count[x][y][band]++;
                                        }                                    }
                                }
                            }
                        }
                    }
                    // Divide the sums by the counts of defined values to get the averages
                    for(x = 0; x < samplesX; x++){
                        for(y = 0; y < samplesY; y++){
                            for(band = 0; band < numberOfBands; band++){
                                if(count[x][y][band] == 0)
                                    slice[x][y][band] = Double.NaN;
                                else
                                    slice[x][y][band] /= (double)count[x][y][band];   // Replace the sum in each value with the average
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }

        // put the sliver and the header into the list to return
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;
        return sliceWithHeader;
    }

    /** Read a single 2D slice or layer of maxima of data from a 3 or higher dimensional data cube file
     *    Read the data cube and compute the max of the absolute values of the data from multiple layers
     *    in the z dimension. The data is set to NaN where all sliver values are NaN.
     *     The layers from firstSliverZ up to, but not including, lastSliverZ are read; at least one layer is read
     *     Layer numbers outside the data cube are clamped to the first or last layer.
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param firstSliverZ The first layer of data cube to be included into the max
     *  @param lastSliverZ The layer of data cube at which the max stops
     *  @return A 2 element array of type Object containing the Header and the extracted max sliver of data
     */
    public static Object [] readMaxSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        double [][][] slice = null;
        Header header = null;
        Object [] sliceWithHeader = new Object[2];
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }

                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // traverse locations in profile
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of profiles
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples per profile
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of analysis bands

                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(firstSliverZ >= samplesZ)
                        firstSliverZ = samplesZ - 1; // use the last layer maximum
                    if(firstSliverZ < 0)
                        firstSliverZ = 0;            // use the first layer minimum
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(lastSliverZ >= samplesZ)
                        lastSliverZ = samplesZ - 1; // use the last layer maximum
                    if(lastSliverZ < 0)
                        lastSliverZ = 0;            // use the first layer minimum
                    if(lastSliverZ < firstSliverZ){
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    int bytesPerValue = header.getDatumSize();

                    slice = new double [samplesX][samplesY][numberOfBands];
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*bytesPerValue;
                    for(long skipBytes = sliceBytes * firstSliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read the z layers of the 3D datacube and keep the largest absolute value of each point
                     */
                    int x, y, band, z;
                    double data;
                    int zSpan = lastSliverZ - firstSliverZ;
                    if(zSpan <= 0)
                        zSpan = 1;
                    // reset all values to NaN at the start
                    // then work in values that are not NaN
                    for(z = 0; z < zSpan; z++){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    slice[x][y][band] = Double.NaN;
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte8);
                                        data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            double abs = Math.abs(data);
                                            // A NaN slot is replaced by the first defined value;
                                            // after that only larger absolute values replace it.
                                            if(Double.isNaN(slice[x][y][band]) || slice[x][y][band] < abs) 
                                                slice[x][y][band] = abs;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte4);
                                        data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            double abs = Math.abs(data);
                                            if(Double.isNaN(slice[x][y][band]) || slice[x][y][band] < abs) 
                                                slice[x][y][band] = abs;
                                        }                                    
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }

        // put the sliver and the header into the list to return
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;
        return sliceWithHeader;
    }

    /** Read a single 2D slice or layer of maxima of data from a 3 or higher dimensional data cube file
     *    Read the data cube and compute the max of the squared values of the data from multiple layers
     *    in the z dimension. The data is set to NaN where all sliver values are NaN.
     *     The layers from firstSliverZ up to, but not including, lastSliverZ are read; at least one layer is read
     *     Layer numbers outside the data cube are clamped to the first or last layer.
     *  The file must contain a Header and a DataCube
     *  @param fileName The name of the data cube file
     *  @param firstSliverZ The first layer of data cube to be included into the max
     *  @param lastSliverZ The layer of data cube at which the max stops
     *  @return A 2 element array of type Object containing the Header and the extracted max sliver of data
     */
    public static Object [] readSquaredSliceWithHeader(String fileName, int firstSliverZ, int lastSliverZ)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        double [][][] slice = null;
        Header header = null;
        Object [] sliceWithHeader = new Object[2];
        try{
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            while( (tag = dataCubeFile.readTag()) != null){
                if("Header".equals(tag)){
                    header = new Header(dataCubeFile);
                }

                if("DataCube".equals(tag)){
                    dataCubeFile.read(byte4);
                    int samplesX = Converter.bigEndianArray4ToInt(byte4);       // traverse locations in profile
                    dataCubeFile.read(byte4);
                    int samplesY = Converter.bigEndianArray4ToInt(byte4);       // number of profiles
                    dataCubeFile.read(byte4);
                    int samplesZ = Converter.bigEndianArray4ToInt(byte4);       // number of samples per profile
                    dataCubeFile.read(byte4);
                    int numberOfBands = Converter.bigEndianArray4ToInt(byte4);  // number of analysis bands

                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(firstSliverZ >= samplesZ)
                        firstSliverZ = samplesZ - 1; // use the last layer maximum
                    if(firstSliverZ < 0)
                        firstSliverZ = 0;            // use the first layer minimum
                    // prevent value less than 0 and greater than the size of the dataCube in z dimension
                    if(lastSliverZ >= samplesZ)
                        lastSliverZ = samplesZ - 1; // use the last layer maximum
                    if(lastSliverZ < 0)
                        lastSliverZ = 0;            // use the first layer minimum
                    if(lastSliverZ < firstSliverZ){
                        int temp = firstSliverZ;
                        firstSliverZ = lastSliverZ;
                        lastSliverZ = temp;
                    }

                    int bytesPerValue = header.getDatumSize();

                    slice = new double [samplesX][samplesY][numberOfBands];
                    /*
                     * Skip all the samples before the first datum of the required layer
                     */
                    long sliceBytes  = samplesX*samplesY*bytesPerValue;
                    for(long skipBytes = sliceBytes * firstSliverZ; skipBytes > 0; skipBytes -= dataCubeFile.skip(skipBytes) );

                    /*
                     * Read the z layers of the 3D datacube and keep the largest squared value of each point
                     */
                    int x, y, band, z;
                    double data;
                    int zSpan = lastSliverZ - firstSliverZ;
                    if(zSpan <= 0)
                        zSpan = 1;
                    // reset all values to NaN at the start
                    // then work in values that are not NaN
                    for(z = 0; z < zSpan; z++){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){
                                    slice[x][y][band] = Double.NaN;
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte8);
                                        data = Converter.bigEndianArray8ToDouble(byte8);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            // Squaring makes every value non-negative, so the
                                            // maximum is found by magnitude, as with the absolute
                                            // value in readMaxSliceWithHeader.
                                            data *= data;
                                            if(Double.isNaN(slice[x][y][band]) || slice[x][y][band] < data) 
                                                slice[x][y][band] = data;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                        for(z = 0; z < zSpan; z++){
                            for(x = 0; x < samplesX; x++){
                                for(y = 0; y < samplesY; y++){
                                    for(band = 0; band < numberOfBands; band++){
                                        dataCubeFile.read(byte4);
                                        data = Converter.bigEndianArray4ToDouble(byte4);  // get 1 floating point datum at a time
                                        if(!Double.isNaN(data)){
                                            data *= data;
                                            if(Double.isNaN(slice[x][y][band]) || slice[x][y][band] < data) 
                                                slice[x][y][band] = data;
                                        }                                    
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally{
            dataCubeFile.close();
        }

        // put the sliver and the header into the list to return
        sliceWithHeader[0] = header;
        sliceWithHeader[1] = slice;
        return sliceWithHeader;
    }

    public static Header readHeader(String fileName)
            throws FileNotFoundException, IOException {
        return readHeader(new File(fileName));
    }

    public static Header readHeader(File file)
            throws FileNotFoundException, IOException {
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(file) );
        Header header = new Header(dataCubeFile);
        dataCubeFile.close();
        return header;
    }

    public void readDataCube(String fileName)
            throws FileNotFoundException, IOException {
        String tag;
        TaggedInputStream dataCubeFile = new TaggedInputStream( new FileInputStream(fileName) );
        try {
        byte [] byte4 = new byte[4];
        byte [] byte8 = new byte[8];

        while( (tag = dataCubeFile.readTag()) != null){
            if("Header".equals(tag)){
                header = new Header(dataCubeFile);
            }

            if("DataCube".equals(tag)){
                dataCubeFile.read(byte4);
                int samplesX = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesY = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int samplesZ = Converter.bigEndianArray4ToInt(byte4);
                dataCubeFile.read(byte4);
                int numberOfBands = Converter.bigEndianArray4ToInt(byte4);

                // The cube is always sized with one band, so a file with more than one band sends
                // band indices past 0 into set, which logs the out-of-range error.
                setDataCubeSize(samplesX, samplesY, samplesZ);

                int x, y, z, band;
                // get all the floating point numbers from the disk file into the data matrix
                if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 8){
                    for(z = 0; z < samplesZ; z++){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){    // normally numberOfBands = 1
                                    dataCubeFile.read(byte8);
                                    set(x, y, z, band, (float)Converter.bigEndianArray8ToDouble(byte8));
                                }
                            }
                        }
                    }
                }
                if(header.getDatumType() == Header.NumberType.FLOAT && header.getDatumSize() == 4){
                    for(z = 0; z < samplesZ; z++){
                        for(x = 0; x < samplesX; x++){
                            for(y = 0; y < samplesY; y++){
                                for(band = 0; band < numberOfBands; band++){    // normally numberOfBands = 1
                                    dataCubeFile.read(byte4);           // 4 bytes long, the size of a floating point number
                                    set(x, y, z, band, Converter.bigEndianArray4ToFloat(byte4));
                                }
                            }
                        }
                    }
                }
            } 
        }
        } finally {
            dataCubeFile.close();
        }
    }

    public void setDataCubeSize(int samplesX, int samplesY, int samplesZ){
        data = null;
        // The old array is dropped before the new one is made so that both large arrays need not
        // be held in memory at once.
        System.gc();
        data = new float [samplesX][samplesY][samplesZ][1];
    }

    public void setDataCubeSize(int samplesX, int samplesY, int samplesZ, int numberOfBands){
        data = null;
        System.gc();
        data = new float [samplesX][samplesY][samplesZ][numberOfBands];
    }

    /** get the value of one data point from the 3D dataCube at location x, y, z
     *
     * @param x the traverse
     * @param y transect location in profile
     * @param z sample number in the vertical
     * @return value of the data element double precision
     */
    public double get(int x, int y, int z){
        return data[x][y][z][0];
    }

    /** get the value of one data point from the 3D dataCube at location x, y, z. Do not interpolate.
     * The usual case yields just the float value at x, y, z
     *
     * @param x the traverse
     * @param y transect location in profile
     * @param z sample number in the vertical
     * @param band the band index. May have more than one band in a data file, but default is 1 band
     * @return value of the data element double precision
     */
    public double get(int x, int y, int z, int band){
        return data[x][y][z][band];
    }

    /** set the value of one data point in the 3D dataCube at location x, y, z
     *  The usual case sets just the float value at x, y, z
     * @param x the traverse
     * @param y transect location in profile
     * @param z sample number in the vertical
     * @param value of the data element
     */
    public void set(int x, int y, int z, float value){
        data[x][y][z][0] = value;
    }

    /** set the value of one data point in the 3D dataCube at location x, y, z
     *
     * @param x the traverse
     * @param y transect location in profile
     * @param z sample number in the vertical
     * @param band the band index. May have more than one band in a data file, but default is 1 band
     * @param value of the data element
     */
    public void set(int x, int y, int z, int band, float value){
        // Out-of-range indices are logged rather than thrown, so a bad index leaves the cube
        // unchanged and the caller keeps going.
        try{
            data[x][y][z][band] = value;
        }catch(Exception e){
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, e);
        }
    }

    public int getSamplesX(){ return data.length;}
    public int getSamplesY(){ return data[0].length;}
    public int getSamplesZ(){ return data[0][0].length;}
    /**
     * These getters take sizes from the array, not the header, and need setDataCubeSize to have
     * run; getSamplesY and deeper also need a non-zero size in each earlier dimension.
     */
    public int getNumberOfBands(){ return data[0][0][0].length;}    // prior to access the data[x][y][z] must exist

    public double [][][] getCrossSectionZ(int z){
            double [][][] sliver = new double[getSamplesX()][getSamplesY()][getNumberOfBands()];
            for(int x = 0; x < sliver.length; x++)
                    for(int y = 0; y < sliver[0].length; y++)
                            for(int band = 0; band < getNumberOfBands(); band++)
                                    sliver[x][y][band] = get(x, y, z, band);

            return sliver;
    }

    public double [][][] getCrossSectionY(int y){
            double [][][] sliver = new double[getSamplesX()][getSamplesZ()][getNumberOfBands()];
            for(int x = 0; x < sliver.length; x++)
                    for(int z = 0; z < sliver[0].length; z++)
                            for(int band = 0; band < getNumberOfBands(); band++)
                                    sliver[x][z][band] = get(x, y, z, band);

            return sliver;
    }

    public double [][][] getCrossSectionX(int x){
            double [][][] sliver = new double[getSamplesY()][getSamplesZ()][getNumberOfBands()];
            for(int y = 0; y < sliver.length; y++)
                    for(int z = 0; z < sliver[0].length; z++)
                            for(int band = 0; band < getNumberOfBands(); band++)
                                    sliver[y][z][band] = get(x, y, z, band);

            return sliver;
    }

    public static void adjustDataCube(SurveyTileData surveyTileData){
        // abort if this is not a tile with GPR data
        if(surveyTileData.getDataType() != TypeOfData.GPR)
            return;

        String fileName = surveyTileData.getSourceFileName();
        String projectDirectory = Project.getCurrentProject().getProjectDirectoryName();
        String fullFileName = projectDirectory + File.separator + "DataCubes" + File.separator + fileName;
        File file = new File(fullFileName);
        if(file.exists()){
            try{
                GPRDataCube.Header header = GPRDataCube.readHeader(fullFileName);
                double depthMap [] = header.getDepthMap();
                double nanosecondsPerSample = header.getNanosecondsPerSample();
                StartingCorner startingCorner =  header.getStartingCorner();
                TraversePattern traversePattern = header.getTraversePattern();
                DirectionOfFirstTraverse directionOfFirstTraverse = header.getDirectionOfFirstTraverse();
                double sizeXMeters = header.getSizeXMeters();
                double sizeYMeters = header.getSizeYMeters();
                // get the same numbers from the new tile and adjust if they are different
                StartingCorner tileStartingCorner = surveyTileData.getStartingCorner();
                DirectionOfFirstTraverse tileDirectionOfFirstTraverse = surveyTileData.getDirectionOfFirstTraverse();
                TraversePattern tileTraversePattern = surveyTileData.getTraversePattern();
                double tileSizeXMeters = surveyTileData.getTileSizeX();
                double tileSizeYMeters = surveyTileData.getTileSizeY();
                // A size change alone only rewrites the Size field in place; when the pattern also
                // changes, the rewrite below writes the new size as well.
                if(sizeXMeters != tileSizeXMeters || sizeYMeters != tileSizeYMeters){
                    // change the size of the tile in the data cube but only if the pattern type stays the same
                    if(startingCorner == tileStartingCorner
                        && traversePattern == tileTraversePattern
                        && directionOfFirstTraverse == tileDirectionOfFirstTraverse){
                        GPRDataCube.setDataCubeFileSizeMeters(fullFileName, tileSizeXMeters, tileSizeYMeters);
                    }
                }
                // Any change of corner, direction or pattern needs the whole cube read back into
                // profiles and written out again in the new layout.
                if(startingCorner != tileStartingCorner || traversePattern != tileTraversePattern || directionOfFirstTraverse != tileDirectionOfFirstTraverse){
                    // put up the hourglass in case the operation is slow
                    HourGlass hourGlass = null;
                    try{
                        hourGlass = HourGlass.create(null, "Adjusting Data Cube " +surveyTileData.getSourceFileName());
                        // change the starting corner and/or traverse pattern
                        GPRDataCube.alterDataCube(fullFileName, tileStartingCorner, tileDirectionOfFirstTraverse,
                                                  tileTraversePattern, tileSizeXMeters, tileSizeYMeters,
                                                  nanosecondsPerSample, depthMap);
                    }finally{
                        // If HourGlass.create throws, hourGlass is still null when this runs.
                        hourGlass.cancel();
                    }
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
            }

        }
    }

    public static void setDataCubeFileSizeMeters(String fileName, double sizeXMeters, double sizeYMeters){
        try{
            TaggedRandomAccessFile dataCubeFile = new TaggedRandomAccessFile( new File(fileName));
            // The Size payload is two 8-byte doubles, X then Y, so the new values fit exactly over
            // the old ones without changing the file length.
            dataCubeFile.seekTag("Size");
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeXMeters));
            dataCubeFile.write(Converter.doubleToBigEndianArray8(sizeYMeters));
            dataCubeFile.close();
        } catch(IOException ex) {
            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);
        }
    }

    public static void alterDataCube(String fileName, StartingCorner finalStartingCorner,
                                     DirectionOfFirstTraverse finalDirectionOfFirstTraverse, TraversePattern finalTraversePattern,
                                     double sizeXMeters, double sizeYMeters, double nanosecondsPerSliver, double depthMap [])
                                     throws FileNotFoundException, IOException {
        // The whole file is read into memory before it is rewritten under the same name, because
        // opening it for writing truncates it.
        Vector <Profile> profileList = readDataCubeToProfiles(fileName);
        writeProfilesToDataCubeFile(fileName, profileList, finalStartingCorner, finalDirectionOfFirstTraverse, finalTraversePattern, sizeXMeters, sizeYMeters, nanosecondsPerSliver, depthMap);
    }

    public Header getHeader(){ return header;   }

    public static class Header{
        public enum NumberType {INT, FLOAT};

        double nanosecondsPerSample = 0.;

        /** The starting corner of the data collection for the tile */
        StartingCorner startingCorner;

        /** The width of the x-axis in meters for one or more tiles */
        double sizeXMeters;
        /** The width of the y-axis in meters for one or more tiles */
        double sizeYMeters;

        /** Array of depth values of the center of each subsampled depth in meters for one tile of data*/
        double [] depthMap;

        /** The direction of the traverse and profile line for data collection.
         * Vertical paths of traverse (UP and DOWN) are oriented along the y-axis
         */
        DirectionOfFirstTraverse directionOfFirstTraverse;

        TraversePattern traversePattern;

        // type of the stored datums
        NumberType numberType = NumberType.FLOAT;

        /**
         * 8 is used only when a header has no DatumType tag; the writer always sets 4.
         */
        int bytesPerNumber = 8;

        // these are samples for just 1 tile
        int samplesX = 0;
        int samplesY = 0;
        int samplesZ = 0;

        int numberOfBands = 0;

        public Header(TaggedInputStream dataCubeFile)
                throws IOException{

            String tag;
            byte [] byte1 = new byte[1];
            byte [] byte4 = new byte[4];
            byte [] byte8 = new byte[8];

            // Tags are read until HeaderEnd; unknown tags are not skipped, so any tag not listed
            // below must have no payload for parsing to stay aligned.
            while( ! "HeaderEnd".equals((tag = dataCubeFile.readTag()))){
                if(tag == null){
                    throw new IOException("Unexpected end of header");
                }
                if("StartingCorner".equals(tag)){
                    dataCubeFile.read(byte1);
                    switch(Converter.bigEndianArray1ToInt(byte1)){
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
                        break;
                    }
                }
                if("DirectionOfFirstTraverse".equals(tag)){
                    dataCubeFile.read(byte1);
                    switch(Converter.bigEndianArray1ToInt(byte1)){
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
                        break;
                    }
                }
                if("TraversePattern".equals(tag)){
                    dataCubeFile.read(byte1);
                    switch(Converter.bigEndianArray1ToInt(byte1)){
                    case 1:
                        traversePattern = TraversePattern.ZIGZAG;
                        break;
                    case 2:
                        traversePattern = TraversePattern.UNIDIRECTIONAL;
                        break;
                    default:
                        traversePattern = TraversePattern.OTHER;
                        break;
                    }
                }
                if("NanosecondsPerSample".equals(tag)){
                    dataCubeFile.read(byte8);
                    nanosecondsPerSample = Converter.bigEndianArray8ToDouble(byte8);
                }
                if("Size".equals(tag)){
                    dataCubeFile.read(byte8);
                    sizeXMeters = Converter.bigEndianArray8ToDouble(byte8);
                    dataCubeFile.read(byte8);
                    sizeYMeters = Converter.bigEndianArray8ToDouble(byte8);
                }
                if("DatumType".equals(tag)){
                    dataCubeFile.read(byte1);      // get 1 byte
                    switch(Converter.bigEndianArray1ToInt(byte1)){
                    case 1:
                        numberType = NumberType.INT;
                        break;
                    case 2:
                        numberType = NumberType.FLOAT;
                        break;
                    // Unknown type codes fall back to FLOAT, but the byte size is still taken from
                    // the file.
                    default:
                        numberType = NumberType.FLOAT;
                        break;
                    }
                    dataCubeFile.read(byte1);      // get 1 byte
                    bytesPerNumber = Converter.bigEndianArray1ToInt(byte1);
                }
                if("SamplesX".equals(tag)){
                    dataCubeFile.read(byte4);
                    samplesX = Converter.bigEndianArray4ToInt(byte4);          }
                if("SamplesY".equals(tag)){
                    dataCubeFile.read(byte4);
                    samplesY = Converter.bigEndianArray4ToInt(byte4);          }
                if("SamplesZ".equals(tag)){
                    dataCubeFile.read(byte4);
                    samplesZ = Converter.bigEndianArray4ToInt(byte4);          }
                if("NumberOfBands".equals(tag)){
                    dataCubeFile.read(byte4);
                    numberOfBands = Converter.bigEndianArray4ToInt(byte4);          }
                if("DepthMap".equals(tag)){
                    dataCubeFile.read(byte4);
                    depthMap = new double [Converter.bigEndianArray4ToInt(byte4)];
                    for(int index = 0; index < depthMap.length; index++){
                        dataCubeFile.read(byte8);
                        depthMap[index] = Converter.bigEndianArray8ToDouble(byte8);
                    }
                }

            }

        }

        public StartingCorner getStartingCorner(){ return startingCorner; }
        public DirectionOfFirstTraverse getDirectionOfFirstTraverse(){ return directionOfFirstTraverse; }
        public TraversePattern getTraversePattern(){ return traversePattern; }

        public NumberType getDatumType(){ return numberType;    }
        public int getDatumSize(){ return bytesPerNumber;    }
        public int getSamplesX(){ return samplesX;    }
        public int getSamplesY(){    return samplesY; }
        public int getSamplesZ(){    return samplesZ; }
        public int getNumberOfBands(){ return numberOfBands;    }
        public double getSizeXMeters(){ return sizeXMeters;    }
        public double getSizeYMeters(){ return sizeYMeters;    }
        public double getNanosecondsPerSample(){ return nanosecondsPerSample;    }
        public double [] getDepthMap(){ return depthMap;    }

        /** Return the closest sample index for the given nanoseconds
         *
         * @param nanoseconds The GPR observation time in nanoseconds for some time in a profile
         * @return sample index, min = 0 and max = samplesZ -1
         */
        public int getSampleIndexFromNanoseconds(double nanoseconds){
           // Adding 0.5 before truncating rounds to the nearest sample for non-negative times.
           // Example: 2.6 ns at 1 ns per sample gives index 3; the result is then clamped to 0
           // through samplesZ-1.
           int index = (int)(nanoseconds/nanosecondsPerSample + 0.5);
           if(index < 0)
               index = 0;
           if(index >= samplesZ)
               index = samplesZ - 1;
           return index;
        }

        /** Return the closest sample index for the given depth in meters
         *
         * @param meters The soil depth in meters for some time in a profile
         * @return sample index, min = 0 and max = depthMap.length -1
         */
        public int getSampleIndexFromMeters(double meters){
            // Find the depth sample for a point in the depth map
            double previousDepth = Double.NEGATIVE_INFINITY;
            for(int index = 0; index < depthMap.length; index++){
              // The map is assumed to rise with index; the first entry at or below which meters
              // falls brackets the point between that depth and the previous one.
              if(previousDepth < meters && meters <= depthMap[index] ){
                  if(index == 0)
                      return index;
                  // Pick the depth sample for the point depending on which depth is closer
                  if(meters < (previousDepth + depthMap[index])/2. )
                     return index - 1;      // the next shallower depth is closer
                  return index;             // the current depth is closer
              }
              previousDepth = depthMap[index];
            }
            // Depths past the last entry map to the last sample; an empty depth map returns -1.
            return depthMap.length - 1;    // deeper than the last depth: use the last sample

        }

        /**
         *
         * @return Header text
         */
        @Override
        public String toString(){
            StringBuffer string = new StringBuffer();
            // OTHER values match no case and add no line.
            switch(startingCorner){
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
            switch(directionOfFirstTraverse){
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
            switch(traversePattern){
            case ZIGZAG:
                string.append("ZIGZAG\n");
                break;
            case UNIDIRECTIONAL:
                string.append("UNIDIRECTIONAL\n");
                break;
            }
            string.append("sizeXMeters "+sizeXMeters+"\n");
            string.append("sizeYMeters "+sizeYMeters+"\n");
            string.append("samplesX "+samplesX+"\n");
            string.append("samplesY "+samplesY+"\n");
            string.append("samplesZ "+samplesZ+"\n");
            string.append("numberOfBands "+numberOfBands+"\n");
            return string.toString();
        }

    } // end of the Header class

}
