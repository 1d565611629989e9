package edu.teltevex.CAST.ArchaeoFusion.surface;

import edu.teltevex.CAST.ArchaeoFusion.data.World;
import edu.teltevex.CAST.ArchaeoFusion.project.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A development loader, like survey.TestSurveyLoader: its menu item adds a test surface, the WGS84
 * ellipsoid in 10-degree shards, to the current project.
 */
public class TestShardLoader {

    JMenuItem menuItem = new JMenuItem("Load Test Surface");

    public TestShardLoader() {
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Without a current project the item does nothing. Per the class comment the
                // shards are 10 degrees, so 36 by 18 of them span 360 degrees of longitude and 180
                // of latitude.
                if (Project.getCurrentProject() != null)
                    Project.getCurrentProject().addSurface(Surface.createEllipsoidSurface(World.majorAxis, World.minorAxis, 36, 18, 4, 4));
            }
        });
    }
}
