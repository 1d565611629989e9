package edu.teltevex.CAST.ArchaeoFusion.help;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.mainWindow;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JLabel;

import org.junit.Test;

/** J18 About: the Help menu's About item shows the main window's About box, OK closes it. */
public class ArchaeoFusionProgAboutTest {

    @Test(timeout = 60000)
    public void aboutBoxShowsTheProgramAndCloses() throws Exception {
        mainWindow();
        click(new AboutArchaeoFusion().getMenuItem());
        Window about = window("About");
        boolean version = false;
        for (JLabel label : all(about, JLabel.class)) version |= label.getText().contains("Version 1.0");
        assertTrue(version);
        click(button(about, "OK"));
        for (int i = 0; i < 100 && about.isShowing(); i++) Thread.sleep(50);
        assertFalse(about.isShowing());
    }
}
