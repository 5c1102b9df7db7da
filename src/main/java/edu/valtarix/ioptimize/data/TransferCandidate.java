/*
 * An immutable record of one transfer candidate for the planner: seven ints set by the constructor
 * and read back through getters. No range checks are made, so each index is only as valid as the
 * caller made it.
 */
package edu.valtarix.ioptimize.data;

/**
 * A ride from a stop near the origin (or, for the last ride, near the destination) to a stop on
 * the same line, and a station within walking distance of that stop. Nodes are indices into
 * RoutePlanner.nodes, sites into RoutePlanner.stations.
 */
public final class TransferCandidate {
    private int endpointNode;
    private int endpointSite;
    /**
     * The line that is ridden, on which both endpointNode and transferNode are stops.
     */
    private int lineIndex;
    private int transferSite;
    private int subwaySite;
    private int order;
    private int transferNode;

    /**
     * Callers must pass all seven ints in exactly this order: each node comes before its site, and
     * transferNode comes last. Two swapped ints compile silently.
     */
    public TransferCandidate(int endpointNode, int endpointSite, int lineIndex, int transferSite, int subwaySite, int order, int transferNode) {
        this.endpointNode = endpointNode;
        this.endpointSite = endpointSite;
        this.lineIndex = lineIndex;
        this.transferSite = transferSite;
        this.subwaySite = subwaySite;
        this.order = order;
        this.transferNode = transferNode;
    }

    public final int getEndpointNode() {
        return endpointNode;
    }

    public final int getEndpointSite() {
        return endpointSite;
    }

    public final int getLineIndex() {
        return lineIndex;
    }

    public final int getTransferSite() {
        return transferSite;
    }

    /**
     * The station reached on foot from the transfer stop.
     */
    public final int getSubwaySite() {
        return subwaySite;
    }

    /**
     * Stops ridden from the endpoint to the transfer stop.
     */
    public final int getOrder() {
        return order;
    }

    public final int getTransferNode() {
        return transferNode;
    }
}
