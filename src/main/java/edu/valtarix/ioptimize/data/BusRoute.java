/*
 * An immutable holder filled by its constructor. Only name and desc have getters here, so id is
 * stored but not read through this class.
 */
package edu.valtarix.ioptimize.data;

/**
 * A route of the realtime list: its id, the name shown and a one-line description.
 */
public final class BusRoute {
    private String id;
    private String name;
    private String desc;

    public BusRoute(String id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public final String getName() {
        return name;
    }

    public final String getDesc() {
        return desc;
    }
}
