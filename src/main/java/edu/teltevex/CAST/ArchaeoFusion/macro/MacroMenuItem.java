/*
 * A menu item that shows a macro file's name and keeps its absolute path for the loader's click
 * handler to read back.
 */
package edu.teltevex.CAST.ArchaeoFusion.macro;

import javax.swing.JMenuItem;

public class MacroMenuItem extends JMenuItem {
    String path;

    public MacroMenuItem(String name, String path) {
        super(name);
        
        this.path = path;
    }
    
    @Override
    public String getName() {
        return getText();
    }
    
    public String getPath() {
        return path;
    }
}
