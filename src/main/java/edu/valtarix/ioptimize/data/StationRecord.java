/*
 * Describes one station with an id, a name, float coordinates, a short type code and a priority,
 * plus lists of the line ids passing through it and of its transfer lines. index, startIndex and
 * endIndex are position slots that the full constructor sets to -1 until they are assigned.
 * toPoint turns the record into a MapPoint.
 */
package edu.valtarix.ioptimize.data;

import java.util.ArrayList;

public final class StationRecord {
    private int stationId;
    private String name;
    private float latitude, longitude;

    private short stationType;

    private int priority;
    private int index;

    /**
     * Raw lists of boxed Integers. The add methods append without checking for duplicates, and the
     * getters hand out the live lists, so callers can change them.
     */
    private ArrayList lineIds = new ArrayList();  //经过的路线
    private ArrayList transferLines = new ArrayList(); //换乘的路线

    int startIndex, endIndex;

    public StationRecord() {
    }

    public StationRecord(int StationId, String StationName, float latitude, float longitude, short stationType, int priority) {
        stationId = StationId;
        name = StationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.stationType = stationType;
        this.priority = priority;

        index = -1;
        startIndex = -1;
        endIndex = -1;
    }

    /**
     * Widens the stored short to int.
     */
    public final int getStationType() {
        return stationType;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Compares ignoring case; on a record built with the no-arg constructor, name is null and this
     * throws NullPointerException.
     */
    public final boolean equalsName(String value) {
        return name.equalsIgnoreCase(value);
    }

    public final float getLatitude() {
        return latitude;
    }

    public final void addLineId(int value) {
        lineIds.add(value);
    }

    public final float getLongitude() {
        return longitude;
    }

    public final void addTransferLine(int value) {
        transferLines.add(value);
    }

    public final String getName() {
        return name;
    }

    public final void setStartIndex(int value) {
        startIndex = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setEndIndex(int value) {
        endIndex = value;
    }

    public final ArrayList getLineIds() {
        return lineIds;
    }

    public final ArrayList getTransferLines() {
        return transferLines;
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final int getEndIndex() {
        return endIndex;
    }

    /**
     * The station id becomes the point's priority, and the coordinates are not copied, so the
     * point stays at 0.0, 0.0. stationType 1 gives a bus station; any other value, including the 0
     * of the no-arg constructor, gives a subway station.
     */
    public final MapPoint toPoint() {
        MapPoint station = new MapPoint(name, PointType.PointTypeBusstation, stationId);

        if (stationType != 1) {
            station.setType(PointType.PointTypeSubwaystation);
        }

        return station;
    }
}
