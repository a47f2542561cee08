/*
 * Holds the search bookkeeping for one routing-graph node: the node reached, the edge and parent
 * it came through, path length, accumulated cost and a visited flag. Indices start at -1 and cost
 * at Double.MAX_VALUE until the node is reached.
 */
package com.quadarix.mapssdk;

/**
 * A node used when searching the routing graph
 */
final class SearchNode {

    NodeData    parent;
    EdgeData    edge;
    NodeData    node;
    int         parentIndex;
    int         pathLength;
    int         nodeIndex;
    double      cost;

    boolean visited;

    SearchNode() {

        this.parent = null;
        this.edge = null;
        this.parentIndex = -1;
        this.pathLength = -1;
        this.nodeIndex = -1;
        this.cost = Double.MAX_VALUE;
        this.visited = false;
    }
}
