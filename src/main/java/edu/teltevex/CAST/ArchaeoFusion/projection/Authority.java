/*
 * Holds an authority name and code pair. createAuthority parses it from a bracketed AUTHORITY text
 * block, and toString writes it back in the same form with both values quoted.
 */
package edu.teltevex.CAST.ArchaeoFusion.projection;

public class Authority {

    String name ;
    String code ;
    
    public Authority (String name, String code) {
        this.name = name;
        this.code = code;
    }
    
    private Authority () {
    }

    public static Authority createAuthority (String authorityString) {
        Authority authority = new Authority (); 

        // One-element array so each OGCWKTFileParser call can move a shared read position forward
        // for the next call.
        int index [] = {0};

        // Skips the tag first, so the two reads that follow take the name and then the code, in
        // that order.
        OGCWKTFileParser.getTagAt(authorityString, index);
        authority.name = OGCWKTFileParser.getStringAt(authorityString, index);           
        authority.code = OGCWKTFileParser.getStringAt(authorityString, index);
        return authority;
    }
    
    @Override
    public String toString () {
        return "AUTHORITY[\"" + name + "\",\"" + code + "\"]";
    }
    
    public String getCode () {
        return code;
    }
    
    public void setCode (String code) {
        this.code = code;
    }
    
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
}
