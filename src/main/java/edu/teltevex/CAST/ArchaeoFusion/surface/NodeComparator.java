package edu.teltevex.CAST.ArchaeoFusion.surface;

import java.util.Comparator;

//comparator class for sorting tree leaves in order of the value of their Hilbert spatial filling curve values.
public class NodeComparator implements Comparator {
	// Sort Nodes by their Hilbert value
	@Override
	public int compare(Object node1, Object node2) {

		// return 1 if node1's value is larger
		// return -1 if node2's value is larger
		return (int) Math.signum(((Node)node1).hilbertMetric-((Node)node2).hilbertMetric);
	}
}
