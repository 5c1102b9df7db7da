/*
 * A value object for one planner leg. The constructor fixes the five indices, and only the cost
 * changes, through setCost, as cheaper legs for the same line turn up.
 */
package edu.valtarix.ioptimize.data;

/**
 * The cheapest leg found so far for one line: a ride from an endpoint stop to a transfer stop,
 * then a walk to a linked station. The cost starts above any real cost, so the first leg found
 * always replaces it.
 */
public final class RouteSegment {
    private int endpointStopIndex;
    private int lineIndex;
    private int transferStopIndex;
    private int transferStationId;
    private int linkedStationId;
    /**
     * A segment whose cost is still Long.MAX_VALUE has not been priced yet; adding anything to
     * that value would overflow to a negative number.
     */
    private long cost = Long.MAX_VALUE;

    public RouteSegment(int endpointStopIndex, int lineIndex, int transferStopIndex, int transferStationId, int linkedStationId) {
        this.endpointStopIndex = endpointStopIndex;
        this.lineIndex = lineIndex;
        this.transferStopIndex = transferStopIndex;
        this.transferStationId = transferStationId;
        this.linkedStationId = linkedStationId;
    }

    public final int getEndpointStopIndex() {
        return endpointStopIndex;
    }

    public final int getLineIndex() {
        return lineIndex;
    }

    public final int getTransferStopIndex() {
        return transferStopIndex;
    }

    public final int getTransferStationId() {
        return transferStationId;
    }

    public final int getLinkedStationId() {
        return linkedStationId;
    }

    /**
     * There is no check, so a higher cost is stored just as readily as a lower one; any comparison
     * is up to the caller.
     */
    public final void setCost(long cost) {
        this.cost = cost;
    }

    public final long getCost() {
        return cost;
    }
}
