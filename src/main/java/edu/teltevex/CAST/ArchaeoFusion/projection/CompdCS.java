/*
 * Combines two coordinate systems, a head and a tail, under one name with an optional authority.
 * createCompdCS parses a COMPD_CS text block with a shared cursor. It reads the tag and the quoted
 * name, then the two nested systems in order, each built by
 * CoordinateSystem.createCoordinateSystem, and then any AUTHORITY block. toString writes the same
 * layout back.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class CompdCS extends CoordinateSystem {
    
    String name ;   // name of coordinate system
    CoordinateSystem headCS;
    CoordinateSystem tailCS;
    Authority authority = null;

    public CompdCS (String name, CoordinateSystem headCS,
                                  CoordinateSystem tailCS, Authority authority) {
        this.name = name;
        this.headCS = headCS;
        this.tailCS = tailCS;
        this.authority = authority;
    }
    
    public CompdCS (String name, CoordinateSystem headCS,
                                   CoordinateSystem tailCS) {
        this (name, headCS, tailCS, null);
    }
  
    private CompdCS () {
    }

    public static CompdCS createCompdCS (String compdCSString) {
        CompdCS compdCS = new CompdCS (); 

        int index [] = {0};

        OGCWKTFileParser.getTagAt(compdCSString, index);
        compdCS.name = OGCWKTFileParser.getStringAt(compdCSString, index);
        // The head and tail are taken by position, so they must be the first two blocks after the
        // name, with the head first.
        compdCS.headCS = CoordinateSystem.createCoordinateSystem (OGCWKTFileParser.getBlockAt(compdCSString, index));
        compdCS.tailCS = CoordinateSystem.createCoordinateSystem (OGCWKTFileParser.getBlockAt(compdCSString, index));
        
        int endIndex = compdCSString.length();

        // Scans the rest of the block one character at a time until a ']' is under the cursor. An
        // AUTHORITY block found on the way is consumed whole by getBlockAt, so the ']' reached is
        // this element's own closing bracket.
        while ( index [0] < endIndex && compdCSString.charAt(index [0]) != ']' ) {

            if ( OGCWKTFileParser.isNextTagAt ("AUTHORITY", compdCSString, index) ) {
                compdCS.authority = Authority.createAuthority (OGCWKTFileParser.getBlockAt(compdCSString, index));
            } else {
                index [0]++;
            }
        }

        return compdCS;
    }

    @Override
    public String toString () {
        String string = "COMPD_CS[\"" + name + "\"";
        
        string += "," + headCS;
        string += "," + tailCS;
        
        // The authority is optional and is left out of the text when it is absent.
        if ( authority != null ) {
            string += "," + authority;
        }
        
        string += "]";
        
        return string;
    }
    
    @Override
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public Authority getAuthority () {
        return authority;
    }
    
    public void setAuthority (Authority authority) {
        this.authority = authority;
    }
    
    public CoordinateSystem getHeadCS () {
        return headCS;
    }
    
    public void setHeadCS (CoordinateSystem headCS) {
        this.headCS = headCS;
    }
    
    public CoordinateSystem getTailCS () {
        return tailCS;
    }
    
    public void setTailCS (CoordinateSystem tailCS) {
        this.tailCS = tailCS;
    }

}
