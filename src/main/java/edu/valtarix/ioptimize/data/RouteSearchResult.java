/*
 * Summary of one route search: a success flag and message, total duration and distance, the
 * endpoints, the list of routes, and the transfer, walking and taxi figures. It is a plain
 * carrier, filled through setters and read through getters.
 */
package edu.valtarix.ioptimize.data;

import java.util.List;

public final class RouteSearchResult {
    /**
     * There is no setter for success, so it stays false unless code in this package assigns the
     * field directly; a result built only through the setters reports isSuccess false.
     */
    boolean success;
    String message;

    /**
     * All int figures default to 0, so an unset figure cannot be told apart from a real zero.
     */
    int duration;
    int distance;

    MapPoint startPoint;
    MapPoint endPoint;

    /**
     * A raw List whose element type this class does not fix; it is null until setRoutes is called.
     */
    List routes;

    int transferCount;

    int walkDistance;
    int walkTime;

    int taxiCost;

    public final MapPoint getStartPoint() {
        return startPoint;
    }

    public final void setDistance(int value) {
        distance = value;
    }

    public final void setStartPoint(MapPoint value) {
        startPoint = value;
    }

    public final void setMessage(String value) {
        message = value;
    }

    public final void setRoutes(List value) {
        routes = value;
    }

    public final MapPoint getEndPoint() {
        return endPoint;
    }

    public final void setDuration(int value) {
        duration = value;
    }

    public final void setEndPoint(MapPoint value) {
        endPoint = value;
    }

    public final void setTransferCount(int value) {
        transferCount = value;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final List getRoutes() {
        return routes;
    }

    public final void setWalkDistance(int value) {
        walkDistance = value;
    }

    public final String getMessage() {
        return message;
    }

    public final void setWalkTime(int value) {
        walkTime = value;
    }

    public final int getDistance() {
        return distance;
    }

    public final void setTaxiCost(int value) {
        taxiCost = value;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getTransferCount() {
        return transferCount;
    }

    public final int getWalkDistance() {
        return walkDistance;
    }

    public final int getWalkTime() {
        return walkTime;
    }

    public final int getTaxiCost() {
        return taxiCost;
    }
}
