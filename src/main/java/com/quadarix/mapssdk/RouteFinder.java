/*
 * Runs a lowest-cost, Dijkstra-style search over one named graph, using node and edge tables held
 * in static maps keyed by graph name. initialize builds those tables once from a GraphCollection
 * and must run first; otherwise the constructor returns at once and nodeStates stays null. The
 * constructor expands outward from startIndex through each node's adjacency lists. It prices each
 * edge from its distance and highway speed, plus gate, accessibility and wait-time penalties. Each
 * reached SearchNode keeps its cost, its predecessor index and the edge used to reach it.
 */
package com.quadarix.mapssdk;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Package-private shortest-path search over the route graphs, backed by per-graph node and edge data
 */
final class RouteFinder {

    static final String TAG = "bx";

    private static GraphCollection graphCollection;
    private static boolean initialized = false;

    /**
     * Per graph name, node data indexed by node id; ids that belong to no edge keep a null slot.
     */
    private static HashMap<String, NodeData[]> nodesByGraph;
    private static HashMap<String, EdgeData[]> edgesByGraph;
    private static HashMap<String, List<NodeData>> labeledNodesByGraph;
    /**
     * Nodes and edges looked up by indices that continue after the real array lengths; initialize
     * does not replace these two maps.
     */
    private static HashMap<String, SparseArray<EdgeData>> extraEdgesByGraph = new HashMap<>();
    private static HashMap<String, SparseArray<NodeData>> extraNodesByGraph = new HashMap<>();

    /**
     * Search results indexed by node index; nodeStates and startIndex keep their defaults (null
     * and -1) when the constructor returns early.
     */
    SearchNode[] nodeStates = null;
    int startIndex = -1;
    private long searchId;

    RouteFinder(final int startIndex, String graphName, List<String> mode, @Nullable List<String> restrictions) {
        final GraphCollection gc = graphCollection;
        if (!initialized || !nodesByGraph.containsKey(graphName) || gc == null) {
            return;
        }

        // single graph
        final EdgeData[] edges = edgesByGraph.get(graphName);
        final NodeData[] nodes = nodesByGraph.get(graphName);
        final SparseArray<EdgeData> extra_edges = extraEdgesByGraph.get(graphName);
        final SparseArray<NodeData> extra_nodes = extraNodesByGraph.get(graphName);
        final int real_nodes_count = nodes.length;
        final int real_edges_count = edges.length;
        // Real nodes take indices 0 to real_nodes_count - 1, and extra nodes are looked up from
        // real_nodes_count upward. getNode, getHighway and the ternaries below all switch their
        // data source on that boundary.
        final int nodes_count = nodes.length + (extra_nodes != null ? extra_nodes.size() : 0);
        final SearchNode searchNodes[] = new SearchNode[nodes_count];
        final Graph graph = gc.getGraph(graphName);

        // Ordered by accumulated cost, so poll returns the cheapest queued node.
        final PriorityQueue<SearchNode> queue = new PriorityQueue<>(128, (o1, o2) -> compareByCost(o1, o2));

        searchId = 0;

        this.nodeStates = searchNodes;
        this.startIndex = startIndex;

        for (int i = 0; i < nodes_count; i++) {
            searchNodes[i] = new SearchNode();
            final SearchNode sn = searchNodes[i];
            sn.nodeIndex = i;
            sn.node = getNode(nodes, extra_nodes, real_nodes_count, i);
        }

        // With "steps" in the mode, steps edges are penalised; without it, wheelchair lifts and
        // ramps are.
        final boolean use_steps = mode.indexOf("steps") >= 0;

        SearchNode trg;
        SearchNode src = searchNodes[startIndex];
        src.cost = 0.0;
        // pathLength holds the predecessor's node index, and the start node points at itself.
        src.pathLength = startIndex;
        queue.add(src);

        // One node is settled per iteration, so the loop ends after nodes_count polls or when the
        // queue empties.
        for (int i = 0; i < nodes_count && queue.size() != 0; i++) {

            int srcIndex = -1;
            SearchNode njk = queue.poll();
            srcIndex = njk != null ? njk.nodeIndex : -1;

            // A polled node still at Double.MAX_VALUE means nothing cheaper remains reachable.
            if (srcIndex < 0 || searchNodes[srcIndex].cost == Double.MAX_VALUE) {
                break;
            }

            src = searchNodes[srcIndex];
            src.visited = true;
            final NodeData n = getNode(nodes, extra_nodes, real_nodes_count, srcIndex);

            // Node ids that appear in no edge have no NodeData, so there is nothing to expand.
            if (n == null) {
                continue;
            }

            int idx = 0;

            // toNodesIds and viaEdgesIds are parallel lists: entry idx gives a neighbour and the
            // edge that leads to it.
            for (int l = n.toNodesIds.size(); idx < l; idx++) {

                final int trgIndex = n.toNodesIds.get(idx);
                final int edgeIndex = n.viaEdgesIds.get(idx);
                trg = searchNodes[trgIndex];
                // Extra nodes are never restricted. A restricted real target is marked visited, so
                // the relaxation test below never updates it.
                final boolean isTrgNodeRestrictedForProfile = trg.nodeIndex >= real_nodes_count ? false : graph.isRestricted(trg.nodeIndex, restrictions);
                if (isTrgNodeRestrictedForProfile) {
                    trg.visited = true;
                }

                // Extra edges are never restricted; an edge the profile disallows is skipped
                // entirely.
                final boolean isEdgeRestrictedForProfile = edgeIndex >= real_edges_count ? false : !graph.isAllowed(edgeIndex, restrictions);
                if (isEdgeRestrictedForProfile) {
                    continue;
                }

                double distance = edgeIndex >= real_edges_count ? (extra_edges.get(edgeIndex)).distance : graph.getEdgeDistance(edgeIndex);
                final String edge_highway = getHighway(edgeIndex, graph, real_edges_count, extra_edges);

                final double speed = Highway.toSpeed(getHighway(edgeIndex, graph, real_edges_count, extra_edges)) * (1.0);
                // Example: distance 100 at a highway speed of 2 costs 50. A gate target adds 2,
                // giving 52. A wheelchairramp edge without "steps" in the mode adds 300, giving
                // 352, before any wait time.
                double cost = distance / speed;
                final int waitTime = (trgIndex >= real_nodes_count ? extra_nodes.get(trgIndex).waitTime : graph.getWaitTime(trgIndex)) +
                        (edgeIndex >= real_edges_count ? extra_edges.get(edgeIndex).waittime : graph.getEdgeWaitTime(edgeIndex));

                // Property string of the target node; empty for extra nodes
                final String obj = trgIndex < real_nodes_count ? (String) (graph.nodeProperties.values[graph.getStringIndex()].length > 0 ? (graph.nodeProperties.values[graph.getStringIndex()][graph.nodeRows[trgIndex][graph.getStringIndex() + 3]]) : "") : "";

                // Extra cost for passing gates
                if (obj.equals("gate")) {
                    cost += 2;
                } else if (obj.equals("gateElevator")) {
                    cost += 20;
                }

                // If "steps" is in the mode we add a penalty to the cost for steps,
                // otherwise we add the penalty for wheelchair lifts and ramps
                if(use_steps && edge_highway.equals("steps")){
                    cost += 300;
                }else if(!use_steps && (edge_highway.equals("wheelchairlift") || edge_highway.equals("wheelchairramp"))) {
                    cost += 300;
                }

                if(waitTime > 0){
                    cost += waitTime;
                }

                if (trg.visited==false && trg.cost > src.cost + cost) {
                    // PriorityQueue does not reorder when a field changes, so the node is taken
                    // out before its cost drops and added back afterwards.
                    queue.remove(trg);
                    trg.cost = src.cost + cost;
                    trg.pathLength = srcIndex;
                    trg.parent = getNode(nodes, extra_nodes, real_nodes_count, srcIndex);
                    // parentIndex receives the edge index, not a node index.
                    trg.parentIndex = edgeIndex;
                    trg.edge = edgeIndex >= real_edges_count ? extra_edges.get(edgeIndex) : edges[edgeIndex];

                    if (!queue.contains(trg)) {
                        queue.add(trg);
                    }
                }
            }
        }
    }

    private static int compareByCost(SearchNode o1, SearchNode o2) {
        return Double.compare(o1.cost, o2.cost);
    }

    @Nullable
    static EdgeData[] getEdgesByGraph(@NonNull String graphName) {
        return (edgesByGraph.get(graphName));
    }

    /**
     * SparseArray.get returns null for a missing key, so a gap in the extra indices yields a null
     * node.
     */
    private static NodeData getNode(final NodeData[] nodes, final SparseArray<NodeData> extra, final int real_nodes_count, final int index) {
        if (index >= real_nodes_count) {
            return extra.get(index);
        }
        return nodes[index];
    }

    private static String getHighway(final int index, @NonNull Graph graph, final int real_edges_count, @NonNull SparseArray<EdgeData> extra) {
        if (index >= real_edges_count) {
            return extra.get(index).highway;
        }
        return graph.getHighwayName(index);
    }

    /**
     * Rebuilds the node, edge and labeled-node maps from every graph in gc. With a null graph list
     * the maps stay empty, yet initialized still becomes true.
     */
    public static void initialize(@NonNull GraphCollection gc) {
        graphCollection = gc;
        final Graph[] graphList = graphCollection.graphs;
        final int length = graphList != null ? graphList.length : 0;
        RouteFinder.nodesByGraph = new HashMap<>(length);
        RouteFinder.edgesByGraph = new HashMap<>(length);
        RouteFinder.labeledNodesByGraph = new HashMap<>();

        if(graphList != null) {

            for (Graph graph : graphList) {

                final NodeData[] nl = new NodeData[graph.nodeRows.length];
                final EdgeData[] el = new EdgeData[graph.edgeRows.length];

                int pp, j, k;
                final List<NodeData> labeledNodes = new ArrayList<>();

                final int edgesCount = graph.edgeRows.length;

                for (int i = 0; i < edgesCount; i++) {
                    // Column 0 of an edge row lists the node ids along the edge in order; each
                    // consecutive pair forms one segment.
                    final int[] edgeNodes = graph.edgeRows[i][0];

                    final EdgeData ed = el[i] = new EdgeData();
                    ed.nodes = new NodeData[edgeNodes.length];
                    ed.edgeId = i;
                    ed.context = (String) graph.edgeProperties.values[graph.getContextIndex()][graph.edgeRows[i][1][graph.getContextIndex()]];
                    ed.restrictions = graph.getEdgeRestrictions(i);
                    ed.distance = graph.getEdgeDistance(i);
                    ed.highway = graph.getHighwayName(i);
                    ed.waittime = graph.getEdgeWaitTime(i);

                    // pp and j advance together, so nodes[pp] and nodes[j + 1] cover every
                    // position of the edge's node array. An edge with fewer than two ids runs no
                    // iteration and keeps null entries.
                    for (pp = 0, j = 0, k = edgeNodes.length - 1; pp < k; pp++, j++) {

                        final int id0 = edgeNodes[pp];
                        final int id1 = edgeNodes[pp + 1];
                        NodeData src = nl[id0];
                        NodeData trg = nl[id1];

                        // A node shared by several segments is created once; its attributes are
                        // rewritten with the same graph values on each visit.
                        if (src == null) nl[id0] = src = new NodeData();
                        src.nodeId = id0;
                        src.boundaryValue = graph.getBoundaryValue(id0);
                        src.boundary = graph.getBoundary(id0);
                        src.restrictions = graph.getRestrictions(id0);
                        src.waitTime = graph.getWaitTime(id0);
                        src.coordinate = graph.getCoordinate(id0);
                        src.allowPathOptimization = graph.allowsPathOptimization(id0);
                        // Adjacency is recorded in both directions, both tagged with edge i, so
                        // every segment can be travelled either way.
                        src.toNodesIds.add(id1);
                        src.viaEdgesIds.add(i);
                        if (src.hasLabels()) {
                            src.labels = graph.getLabels(id0);
                            if (!labeledNodes.contains(src)) {
                                labeledNodes.add(src);
                            }
                        }
                        ed.nodes[pp] = src;

                        if (trg == null) nl[id1] = trg = new NodeData();
                        trg.nodeId = id1;
                        trg.boundaryValue = graph.getBoundaryValue(id1);
                        trg.boundary = graph.getBoundary(id1);
                        trg.restrictions = graph.getRestrictions(id1);
                        trg.waitTime = graph.getWaitTime(id1);
                        trg.coordinate = graph.getCoordinate(id1);
                        trg.allowPathOptimization = graph.allowsPathOptimization(id1);
                        trg.toNodesIds.add(id0);
                        trg.viaEdgesIds.add(i);
                        if (trg.hasLabels()) {
                            trg.labels = graph.getLabels(id1);
                            if (!labeledNodes.contains(trg)) {
                                labeledNodes.add(trg);
                            }
                        }
                        el[i].nodes[j + 1] = trg;

                        // An inner node of a multi-node edge is reached first as trg and then as
                        // src, so it gets this edge twice in edgesList.
                        src.edgesList.add(el[i]);
                        trg.edgesList.add(el[i]);

                    }
                }

                // A later graph with the same graphName replaces the earlier entries.
                labeledNodesByGraph.put(graph.graphName, labeledNodes);
                nodesByGraph.put(graph.graphName, nl);
                edgesByGraph.put(graph.graphName, el);
            }
        }

        initialized = true;
    }

    @NonNull
    static HashMap<String, NodeData[]> getNodesByGraph() {
        return nodesByGraph;
    }

    @Nullable
    static List<NodeData> getLabeledNodes(@NonNull String graphName) {
        return labeledNodesByGraph.get(graphName);
    }
}
