/*
 * Builds a javax.naming.CompoundName from each full name, using one static set of syntax
 * properties shared by all parsers.
 */
package com.zalberio.jndi.namedres;

import java.util.Properties;

import javax.naming.CompoundName;
import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingException;

/**
 * Parses NamedResource full names into compound names: read left to
 * right, separated by '/', case-insensitive.
 */

public class ResourceNameParser implements NameParser {
  
    public Name parse(String fullname) throws NamingException {
        // For example, "maps/Roads" parses into the two parts "maps" and "Roads", and it compares
        // equal to "MAPS/roads".
        return new CompoundName(fullname, parserProperties);
    }
  
    static private final Properties parserProperties = new Properties();
    static  {
        parserProperties.put("jndi.syntax.direction", "left_to_right");
        parserProperties.put("jndi.syntax.separator", "/");
        parserProperties.put("jndi.syntax.ignorecase", "true");
        // A backslash escapes the next character, and single quotes can quote a part that contains
        // '/'.
        parserProperties.put("jndi.syntax.escape", "\\");
        parserProperties.put("jndi.syntax.beginquote", "\'");
    }
}
