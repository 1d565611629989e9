/*
 * Draggable square handle that is placed by its centre, plus static helpers that order components
 * from left to right and pin the outermost handles to their panel's edges. The mouse listener
 * works in the handle's own coordinates: it remembers where the press landed, and each drag moves
 * the component by how far the pointer has moved from that spot. The parent is repainted after
 * every move so that anything it draws between handles follows.
 */
package edu.teltevex.CAST.ArchaeoFusion.GPREditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A small square handle that the mouse can drag inside its panel; its point is its centre.
 */
public class MovablePoint extends JComponent {

    static final int SIZE = 8;
    int pressX, pressY;

    public MovablePoint(int x, int y) {
        // Centres the square on (x, y): with SIZE 8, a point at (100, 50) gets bounds starting at
        // (96, 46).
        setBounds(x - SIZE / 2, y - SIZE / 2, SIZE, SIZE);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressX = e.getX();
                pressY = e.getY();
            }

            public void mouseDragged(MouseEvent e) {
                // Event coordinates are relative to the handle itself, so subtracting the press
                // offset keeps the grabbed spot under the pointer while the handle moves.
                setLocation(getX() + e.getX() - pressX, getY() + e.getY() - pressY);
                if (getParent() != null) getParent().repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public Point getPoint() {
        // The centre, the inverse of the offset the constructor applies.
        return new Point(getX() + SIZE / 2, getY() + SIZE / 2);
    }

    public int getPointLocationX() {
        return getX() + SIZE / 2;
    }

    public int getPointLocationY() {
        return getY() + SIZE / 2;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(Color.RED);
        g.fillRect(0, 0, SIZE, SIZE);
    }

    /** Sorts the components by x, MovablePoints by their point. */
    public static void sortXDirection(Component[] components) {
        // Sorts only the array it is given; getComponents hands back a copy, so the panel's own
        // component order is not changed.
        Arrays.sort(components, new Comparator<Component>() {
            public int compare(Component a, Component b) {
                return Integer.compare(x(a), x(b));
            }
        });
    }

    static int x(Component c) {
        return c instanceof MovablePoint ? ((MovablePoint) c).getPointLocationX() : c.getX();
    }

    /** Keeps the first point on the panel's left edge and the last one on its right edge. */
    public static void fixEndPointComponents(JPanel panel) {
        Component[] components = panel.getComponents();
        sortXDirection(components);
        MovablePoint first = null, last = null;
        for (Component c : components)
            if (c instanceof MovablePoint) {
                if (first == null) first = (MovablePoint) c;
                last = (MovablePoint) c;
            }
        // An x of -SIZE/2 puts the centre exactly on x = 0; y is kept, so only the horizontal
        // position is pinned.
        if (first != null) first.setLocation(-SIZE / 2, first.getY());
        // Skipped when there is only one handle, so that handle stays on the left edge.
        if (last != null && last != first) last.setLocation(panel.getWidth() - SIZE / 2, last.getY());
    }
}
