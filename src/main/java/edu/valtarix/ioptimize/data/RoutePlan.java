/*
 * Describes a route between two points: start and end MapPoints, a list of stations, a route type,
 * a walking limit and an attribute map. All of these are mutable and visible to the whole package.
 * The no-arg constructor starts with fresh empty MapPoints, an empty list and an empty map, so the
 * getters return objects unless null is stored through a setter or the two-point constructor.
 */
package edu.valtarix.ioptimize.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RoutePlan {
    MapPoint startPoint = new MapPoint();
    MapPoint endPoint = new MapPoint();

    /**
     * A raw List; this class does not fix its element type.
     */
    List stations = new ArrayList();

    /**
     * Both default to 0; this class stores them without interpreting their values.
     */
    int routeType;
    int walkLimit;

    HashMap attributes = new HashMap();

    public RoutePlan() {
    }

    public RoutePlan(MapPoint startPoint, MapPoint endPoint) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public final MapPoint getStartPoint() {
        return startPoint;
    }

    public final void setRouteType(int value) {
        routeType = value;
    }

    public final void setAttributes(HashMap value) {
        attributes = value;
    }

    public final void setStations(List value) {
        stations = value;
    }

    public final MapPoint getEndPoint() {
        return endPoint;
    }

    public final void setWalkLimit(int value) {
        walkLimit = value;
    }

    public final List getStations() {
        return stations;
    }

    public final HashMap getAttributes() {
        return attributes;
    }

    public final int getRouteType() {
        return routeType;
    }

    public final int getWalkLimit() {
        return walkLimit;
    }
}
