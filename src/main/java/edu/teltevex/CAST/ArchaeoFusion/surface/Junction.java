/*
 * Groups child nodes under one bounding rectangle for the tree that HilbertRTree builds.
 * updateParameters recomputes that rectangle from the children and then calls setHilbertMetric.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import java.util.Vector;

/**
 * An inner node of the Hilbert R-Tree holding child nodes.
 */
public class Junction extends Node {

    private Vector<Node> childNodes = new Vector<Node>();

    public Vector<Node> getChildNodes() {
        return childNodes;
    }

    public void addChildNode(Node node) {
        childNodes.add(node);
    }
    
    public void updateParameters(){
        setBoundary();
        setHilbertMetric();
    }

    /**
     * Sets this node's boundary to enclose the boundaries of all its child nodes.
     */
    public void setBoundary() {
        // Seeds the box from the first child so the min and max comparisons start from real
        // values. With no children, the old boundary is kept.
        if (childNodes.size()>0){
            xMin = childNodes.get(0).xMin;
            yMin = childNodes.get(0).yMin;
            xMax = childNodes.get(0).xMax;
            yMax = childNodes.get(0).yMax;
        }
        // For example, children spanning x 0-2 and x 1-5 give xMin 0 and xMax 5.
        for (int i = 0; i < childNodes.size(); i++) {
            childNodes.get(i);
            if (childNodes.get(i).xMin < xMin) {
                xMin = childNodes.get(i).xMin;
            }
            if (childNodes.get(i).yMin < yMin) {
                yMin = childNodes.get(i).yMin;
            }
            if (childNodes.get(i).xMax > xMax) {
                xMax = childNodes.get(i).xMax;
            }
            if (childNodes.get(i).yMax > yMax) {
                yMax = childNodes.get(i).yMax;
            }
        }
    }
}
