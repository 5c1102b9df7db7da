/*
 * Describes one station: city, name, code and address, first and last times, the lines passing
 * through it, two MapPoints, a count and a radius. Each field has both a getter and a setter. The
 * three-argument constructor sets only name, code and address, leaving the other references null
 * and the ints 0.
 */
package edu.valtarix.ioptimize.data;

import java.util.List;

public final class StationInfo {
    /**
     * The fields are package-private, so other classes in this package can read or change them
     * without the accessors.
     */
    String city;

    String name;
    String code;
    String address;

    MapPoint startPoint;
    MapPoint endPoint;

    int firstTime;
    int lastTime;

    /**
     * A raw List that stays null until setLines is called, so code that iterates it must check for
     * null first.
     */
    List lines;

    /**
     * Both are stored and returned unchanged; nothing here derives them from lines or from the two
     * points.
     */
    int count;
    int radius;

    public StationInfo() {
    }

    public StationInfo(String Name, String Code, String Address) {
        name = Name;
        code = Code;
        address = Address;
    }

    public final String getCode() {
        return code;
    }

    public final void setFirstTime(int value) {
        firstTime = value;
    }

    public final void setStartPoint(MapPoint value) {
        startPoint = value;
    }

    public final void setCode(String value) {
        code = value;
    }

    public final void setLines(List value) {
        lines = value;
    }

    public final String getAddress() {
        return address;
    }

    public final void setLastTime(int value) {
        lastTime = value;
    }

    public final void setEndPoint(MapPoint value) {
        endPoint = value;
    }

    public final void setAddress(String value) {
        address = value;
    }

    public final String getName() {
        return name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCity() {
        return city;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final List getLines() {
        return lines;
    }

    public final MapPoint getStartPoint() {
        return startPoint;
    }

    public final MapPoint getEndPoint() {
        return endPoint;
    }

    public final int getFirstTime() {
        return firstTime;
    }

    public final int getLastTime() {
        return lastTime;
    }

    public final int getCount() {
        return count;
    }

    public final int getRadius() {
        return radius;
    }
}
