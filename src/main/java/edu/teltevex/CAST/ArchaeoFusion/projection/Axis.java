/*
 * Holds a named axis with a compass or vertical direction. It is read from an AXIS text block and
 * written back with the name quoted and the direction bare.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class Axis {
    
    public enum Direction {NORTH, SOUTH, EAST, WEST, UP, DOWN, OTHER, UNKNOWN, NORTH_NORTH_EAST, EAST_SOUTH_EAST, NORTH_WEST, NORTH_EAST}; 
           
    String name;
    Direction direction;
        
    public Axis (String name, Direction direction) {
        this.name = name;
        this.direction = direction;
    }
    
    private Axis () {
    }

    public static Axis createAxis (String axisString) {
        Axis axis = new Axis ();

        int index [] = {0};

        OGCWKTFileParser.getTagAt(axisString, index);
        axis.name = OGCWKTFileParser.getStringAt(axisString, index);
        // valueOf needs the trimmed text to spell a Direction constant exactly, case included,
        // such as NORTH. Any other text throws IllegalArgumentException.
        axis.direction = Direction.valueOf(OGCWKTFileParser.getValueAt(axisString, index).trim() ); 
        
        return axis;
    }

    @Override
    public String toString () {
        // The direction is left unquoted, which is the form createAxis reads back through valueOf.
        return "AXIS[\"" + name + "\"," + direction + "]";
    }
    
    public Direction getDirection () {
        return direction;
    }
    
    public void setDirection (Direction direction) {
        this.direction = direction;
    }
    
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
}
