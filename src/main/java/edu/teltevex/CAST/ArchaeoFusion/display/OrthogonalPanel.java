package edu.teltevex.CAST.ArchaeoFusion.display;

import edu.teltevex.CAST.ArchaeoFusion.data.GPRDataCube;
import edu.teltevex.CAST.ArchaeoFusion.util.Statistics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Orthographic view of a data cube cut by six planes: x1..x2, y1..y2 and z1..z2, each in 0-1 of
 * the cube's extent (z is depth, 0 at the top). The three visible faces of the cut block are drawn:
 * the top (the section at z1), the front/south (the section at y1) and the right/east (the section
 * at x2), in grey over the mean plus or minus two standard deviations of the cube.
 */
public class OrthogonalPanel extends JPanel {

    String name;
    GPRDataCube dataCube;
    Statistics statistics;
    double x1 = 0, x2 = 1, y1 = 0, y2 = 1, z1 = 0, z2 = 1;

    public OrthogonalPanel(String name) {
        this.name = name;
        setBackground(Color.BLACK);
    }

    public void setTexture(GPRDataCube dataCube, Statistics statistics) {
        this.dataCube = dataCube;
        this.statistics = statistics;
        repaint();
    }

    /**
     * Setters clamp to 0-1 but do not repaint.
     */
    public void setX1(double x1) { this.x1 = clamp(x1); }
    public void setX2(double x2) { this.x2 = clamp(x2); }
    public void setY1(double y1) { this.y1 = clamp(y1); }
    public void setY2(double y2) { this.y2 = clamp(y2); }
    public void setZ1(double z1) { this.z1 = clamp(z1); }
    public void setZ2(double z2) { this.z2 = clamp(z2); }

    static double clamp(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    static int index(double fraction, int samples) {
        // Maps a 0-1 fraction to a sample index, rounded and kept in 0..samples-1; for example 0.5
        // with 11 samples gives 5.
        return Math.max(0, Math.min(samples - 1, (int) Math.round(fraction * (samples - 1))));
    }

    /** A section as a grey image; rows and columns from the given index ranges. */
    BufferedImage image(double[][] section, int a0, int a1, int b0, int b1) {
        // Without statistics the grey ramp uses mean 0 and standard deviation 1.
        double mean = statistics != null ? statistics.getMean(0) : 0;
        double sd = statistics != null ? statistics.getStandardDeviation(0) : 1;
        int w = Math.max(1, a1 - a0 + 1), h = Math.max(1, b1 - b0 + 1);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int a = 0; a < w; a++)
            for (int b = 0; b < h; b++) {
                double v = section[a0 + a][b0 + b];
                int g = (int) (255 * ToolsPanel.normalizeBandColorByStandardDeviation(v, mean, sd, 2, 2));
                // NaN samples are drawn black.
                image.setRGB(a, b, Double.isNaN(v) ? 0 : (g << 16) | (g << 8) | g);
            }
        return image;
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (dataCube == null) return;
        Graphics2D g = (Graphics2D) graphics;
        // Nearest-neighbour keeps each sample a sharp cell when scaled up.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        int nx = dataCube.getSamplesX(), ny = dataCube.getSamplesY(), nz = dataCube.getSamplesZ();
        // min/max keep each index range ordered even when a lower bound is set above its upper
        // one, so widths and heights below stay positive.
        int ix1 = index(Math.min(x1, x2), nx), ix2 = index(Math.max(x1, x2), nx);
        int iy1 = index(Math.min(y1, y2), ny), iy2 = index(Math.max(y1, y2), ny);
        int iz1 = index(Math.min(z1, z2), nz), iz2 = index(Math.max(z1, z2), nz);

        // Block edges in pixels: x to the right, y into the screen (up and right), z downwards.
        double scale = 0.6 * Math.min(getWidth(), getHeight());
        double ex = scale, ey = scale * 0.5, ez = scale;
        // Shifts the origin down by the top face's height so the face rising up-right from it
        // stays inside the panel.
        double ox = getWidth() * 0.1, oy = getHeight() * 0.1 + ey * 0.7071;

        // top: x right, y up-right (section at z1)
        drawFace(g, image(dataCube.getCrossSectionZ(iz1), ix1, ix2, iy1, iy2), ox, oy, ex, 0, ey * 0.7071, -ey * 0.7071, false);
        // front: x right, z down (section at y1)
        drawFace(g, image(dataCube.getCrossSectionY(iy1), ix1, ix2, iz1, iz2), ox, oy, ex, 0, 0, ez, false);
        // right: y up-right, z down (section at x2)
        drawFace(g, image(dataCube.getCrossSectionX(ix2), iy1, iy2, iz1, iz2), ox + ex, oy, ey * 0.7071, -ey * 0.7071, 0, ez, false);
        g.setColor(Color.WHITE);
        g.drawString(name, 5, 15);
    }

    /** Draws an image whose columns run along (ax,ay) and rows along (bx,by) from (x,y). */
    void drawFace(Graphics2D g, BufferedImage image, double x, double y, double ax, double ay, double bx, double by, boolean flipRows) {
        // Scales the image so its full width spans (ax,ay) and its full height spans (bx,by); a
        // 100-column image with ax 300 gets 3 pixels per column.
        AffineTransform transform = new AffineTransform(ax / image.getWidth(), ay / image.getWidth(), bx / image.getHeight(), by / image.getHeight(), x, y);
        if (flipRows) {
            // Translating before the flip keeps the flipped image in the same place.
            transform.translate(0, image.getHeight());
            transform.scale(1, -1);
        }
        g.drawImage(image, transform, null);
    }
}
