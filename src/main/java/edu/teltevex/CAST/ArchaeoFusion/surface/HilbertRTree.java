/*
 * Builds an R-tree bottom-up from leaves and answers rectangle queries. buildTree sorts one level
 * with NodeComparator, packs consecutive runs of fanOut nodes into Junction parents, and recurses
 * on those parents until one node is left, which becomes the root. getBoundedGeometries then walks
 * down only through nodes whose boundary overlaps the query rectangle.
 */
package edu.teltevex.CAST.ArchaeoFusion.surface;

import java.util.Arrays;
import java.util.Vector;

/**
 * A Hilbert R-Tree built bottom-up from a set of leaves, grouping sorted
 * nodes into parents of at most fanOut children.
 */
public class HilbertRTree {

    public HilbertRTree(Leaf[] leaves, int fanOut) {
        // If fanOut is below 1 or there are no leaves, rootNode stays null and every query returns
        // an empty list.
        if (fanOut < 1)
            return;
        if (leaves.length == 0)
            return;

        this.fanOut = fanOut;
        rootNode = buildTree(leaves);

    }

    public Node buildTree(Node[] nodes) {
        if (nodes.length == 1) return nodes[0];
        // Sorts the array that is passed in, so the first call reorders the caller's leaf array.
        Arrays.sort(nodes, new NodeComparator());
        // Needs ceil(n / fanOut) parents: 10 nodes with fanOut 4 give 3 parents, holding nodes
        // 0-3, 4-7 and 8-9.
        Junction[] parentNodes = new Junction[(int) Math.ceil((double) nodes.length / (double) fanOut)];
        for (int i = 0; i < parentNodes.length; i++) parentNodes[i] = new Junction();

        for (int i = 0; i < nodes.length; i++) {
            parentNodes[(int) Math.floor((double) i / (double) fanOut)].addChildNode(nodes[i]);
            // The boundary is recomputed after each add, so once the loop ends each parent's
            // boundary covers all of its children.
            parentNodes[(int) Math.floor((double) i / (double) fanOut)].updateParameters();
        }

        return buildTree(parentNodes);

    }

    public Vector<Leaf> getBoundedGeometries(double xMinBoundary, double yMinBoundary, double xMaxBoundary, double yMaxBoundary) {
        Vector<Leaf> leafList = new Vector<Leaf>();

        if (rootNode != null && rootNode.isOverlapedBy(xMinBoundary, yMinBoundary, xMaxBoundary, yMaxBoundary)) {
            if (rootNode instanceof Leaf)
                leafList.add((Leaf) rootNode);
            if (rootNode instanceof Junction)
                getBoundedGeometries(xMinBoundary, yMinBoundary, xMaxBoundary, yMaxBoundary, ((Junction) rootNode).getChildNodes(), leafList);
            }

        return leafList;
    }

    public void getBoundedGeometries(double xMinBoundary, double yMinBoundary, double xMaxBoundary, double yMaxBoundary, Vector<Node> nodes, Vector < Leaf> leafList) {
        for (int i = 0; i < nodes.size(); i++) {
            // Overlapping leaves are collected and overlapping junctions are searched recursively.
            // A junction that does not overlap has its whole subtree skipped.
            if (nodes.get(i).isOverlapedBy(xMinBoundary, yMinBoundary, xMaxBoundary, yMaxBoundary)) {
                if (nodes.get(i) instanceof Leaf) leafList.add((Leaf) nodes.get(i));
                if (nodes.get(i) instanceof Junction) getBoundedGeometries(xMinBoundary, yMinBoundary, xMaxBoundary, yMaxBoundary, ((Junction) nodes.get(i)).getChildNodes(), leafList);
            }
        }
    }

    private int fanOut;
    private int level = 0;
    private int truecount = 0;
    private Node rootNode;
}
