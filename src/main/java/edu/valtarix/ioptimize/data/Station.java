/*
 * Stop data that never changes after construction, plus one mutable flag: markUsed sets transfer
 * and isTransfer reads it. Nothing clears the flag, so each query works on fresh copies made by
 * the copy constructor.
 */
package edu.valtarix.ioptimize.data;

/**
 * One stop of a line, i.e. one record of the line-stop file. position is its index in
 * RoutePlanner.nodes, priority the metres from the line's first stop.
 */
public final class Station {
    private int position;
    private int lineId;
    private int stationId;
    /**
     * Stored as float, whose step near 116° is about 7.6e-6 degrees, which is under a metre on the
     * ground.
     */
    private float latitude, longitude;
    private int priority;

    /**
     * Set once a direct route uses this stop.
     */
    private boolean transfer;

    public Station(int position, int lineId, int stationId, float latitude, float longitude, int priority) {
        this.position = position;
        this.lineId = lineId;
        this.stationId = stationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.priority = priority;
    }

    /**
     * A copy for one query, not yet marked used; the loaded stops are shared by every query.
     */
    public Station(Station stop) {
        // Delegates to the six-argument constructor, so transfer keeps Java's default of false
        // whatever the source's flag is.
        this(stop.position, stop.lineId, stop.stationId, stop.latitude, stop.longitude, stop.priority);
    }

    public final int getPosition() {
        return position;
    }

    public final int getLineId() {
        return lineId;
    }

    public final int getStationId() {
        return stationId;
    }

    public final float getLatitude() {
        return latitude;
    }

    public final float getLongitude() {
        return longitude;
    }

    public final int getPriority() {
        return priority;
    }

    /**
     * Only ever sets the flag to true; there is no way back to false on the same object.
     */
    public final void markUsed() {
        transfer = true;
    }

    public final boolean isTransfer() {
        return transfer;
    }
}
