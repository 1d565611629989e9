/*
 * Base for survey file readers: a static factory picks the concrete reader from the tile's file
 * format, and each reader later fills a SurveyTileData through updateParameters. Readers that hold
 * samples in collection order supply getTSData and inherit getSurveyNorthUpXYData. That method
 * uses the tile's starting corner, first-traverse direction and traverse pattern to place each
 * sample in a north-up [x][y][band] grid. Readers that already hold a north-up grid override
 * getSurveyNorthUpXYData directly.
 */
package edu.teltevex.CAST.ArchaeoFusion.parsers;

import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.DirectionOfFirstTraverse;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.StartingCorner;
import edu.teltevex.CAST.ArchaeoFusion.data.SurveyTileData.TraversePattern;

import java.io.File;

import javax.swing.JOptionPane;

public abstract class TileFileParser {
	/**
	 * Each reader is built from the file alone; the SurveyTileData is only consulted for its
	 * format. An unlisted format shows a dialog and yields null, so callers must check the result.
	 */
	public static TileFileParser createTileFileParser(File dataFile,SurveyTileData s) throws Exception {
		switch(s.getFileFormat()) {
          case GEONICS_FORMAT:
                  return new GeonicsX38(dataFile);
          case GEOPLOT:
          	return new GeoPlot(dataFile);
          case GEOMETRICS_FORMAT:
          	return new Geometrics_Magnet(dataFile);
          case GSSI_FORMAT:
        	return new GSSI(dataFile);
          case BARTINGTON_FORMAT:
        	return new Bartington(dataFile);
          case TRCIA_FORMAT:
            return new TRCIARaw(dataFile);
          case SURFER_ASCII:
  			return new SurferASCIIGrid(dataFile);
          case SURFER_6_BINARY:
  			return new Surfer6BinaryGrid(dataFile);
          case SURFER_7_BINARY:
        	  return new Surfer7BinaryGrid(dataFile);
          case XYZ_ASCII:
        	  return new XYZ_ASCII(dataFile);
          case Z_ONLY_ASCII:
        	  return new Z_Only_ASCII(dataFile);
          case SPREADSHEET_ASCII:
              return new SpreadsheetASCIICSV(dataFile);
          case TIFF:
        	  return new TIFF(dataFile);
          case ARCHAEOFUSION_ADC:
        	  return new ArchaeoFusionADC(dataFile);
          default:
          	JOptionPane.showMessageDialog(null, "Parser not implemented.");
          	return null;
		}

	}
	/**
	 * Called with the tile to fill; the readers here set its source file name and source image.
	 */
	public abstract void updateParameters(SurveyTileData surveyTileData);
	/**
	 * returns the data x[collection_number][collection_sample][sensor_number]
	 * in collection order, not oriented north.
	 * To get north orientation use getSurveyNorthUpXYData
	 */
	public double[][][] getTSData(SurveyTileData s){
		// Default when a reader has no collection-order data; TRCIARaw and XYZ_ASCII override
		// getSurveyNorthUpXYData and never call it.
		return null;
	};
	/**
	 * returns the data reordered as [x][y][sensor_number], oriented north up
	 */
	public double[][][] getSurveyNorthUpXYData(SurveyTileData s){
		double[][][] slidNorthUp=null;
		double[][][] slidTS=getTSData(s);//in case of xy it should return null
		// Assumes a rectangular, non-empty input: the sizes come from the first traverse and its
		// first sample.
		int traverses_number=slidTS.length;
		int samples_per_traverse=slidTS[0].length;
		int bands=slidTS[0][0].length;
		// Horizontal traverses run along x, so a 10-traverse, 20-sample survey gives a
		// [20][10][bands] grid; vertical traverses keep [traverses][samples].
		if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.LEFT||s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.RIGHT){
			slidNorthUp=new double[samples_per_traverse][traverses_number][bands];
		}else{
			slidNorthUp=new double[traverses_number][samples_per_traverse][bands];
		}

		for(int collection=0;collection<slidTS.length;collection++){
			for(int collectionSample=0;collectionSample<slidTS[collection].length;collectionSample++){
				// Only the eight corner/direction pairs whose first traverse leads away from the
				// starting corner are mapped below; any other pair leaves x and y at 0.
				int x=0;
				int y=0;
				//start at lower left corner
				if(s.getStartingCorner()==StartingCorner.LOWER_LEFT){
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.RIGHT){
						// In a zigzag survey every odd traverse runs back, so its sample order is
						// reversed. Example with 3 samples per traverse: collection 1, sample 0
						// maps to x=2, y=1.
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							//compliment x
							x=(slidTS[collection].length-1)-collectionSample;
							y=collection;
						}else{
							//do nothing to x
							x=collectionSample;
							y=collection;
						}
					}
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.UP){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							//compliment y
							x=collection;
							y=(slidTS[collection].length-1)-collectionSample;
						}else{
							//do nothing to y
							x=collection;
							y=collectionSample;
						}
					}
				}
				//start at lower right corner
				if(s.getStartingCorner()==StartingCorner.LOWER_RIGHT){
					// From the right corner the first traverse runs leftwards, so even traverses
					// are reversed in x and odd zigzag traverses run forwards.
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.LEFT){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							x=collectionSample;
							y=collection;
						}else{
							//compliment x
							x=(slidTS[collection].length-1)-collectionSample;
							y=collection;
						}
					}
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.UP){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							// Traverses step leftwards from the right edge, so traverse 0 is the
							// last column.
							x=(slidTS.length-1)-collection;
							y=(slidTS[collection].length-1)-collectionSample;
						}else{
							x=(slidTS.length-1)-collection;
							y=collectionSample;
						}
					}
				}
				//start at upper left corner
				if(s.getStartingCorner()==StartingCorner.UPPER_LEFT){
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.RIGHT){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							x=(slidTS[collection].length-1)-collectionSample;
							// Starting at the top, traverse 0 is the highest row, y=traverses-1,
							// and later traverses move down.
							y=(slidTS.length-1)-collection;
						}else{
							x=collectionSample;
							y=(slidTS.length-1)-collection;
						}
					}
					// Downward traverses start at the top, so even traverses reverse the sample
					// index while odd zigzag traverses use it directly.
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.DOWN){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							x=collection;
							y=collectionSample;
						}else{

							x=collection;
							y=(slidTS[collection].length-1)-collectionSample;
						}
					}
				}
				//start at upper right corner
				if(s.getStartingCorner()==StartingCorner.UPPER_RIGHT){
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.LEFT){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							x=collectionSample;
							y=(slidTS.length-1)-collection;
						}else{
							x=(slidTS[collection].length-1)-collectionSample;
							y=(slidTS.length-1)-collection;
						}
					}
					if(s.getDirectionOfFirstTraverse()==DirectionOfFirstTraverse.DOWN){
						if(isOdd(collection)&&s.getTraversePattern()==TraversePattern.ZIGZAG){
							x=(slidTS.length-1)-collection;
							y=collectionSample;
						}else{
							x=(slidTS.length-1)-collection;
							y=(slidTS[collection].length-1)-collectionSample;
						}
					}
				}
				// Copies every band of the sample to its oriented cell.
				for(int band=0;band<slidTS[collection][collectionSample].length;band++){
					slidNorthUp[x][y][band]=slidTS[collection][collectionSample][band];
				}
			}
		}
		return slidNorthUp;
	}
	/**
	 * The int index is widened to double; x%2.0 gives 1.0 for odd non-negative values and 0.0 for
	 * even ones.
	 */
	private boolean isOdd(double x){
		if(x%2.0==0.0){
			return false;
		}
		return true;
	}

}
