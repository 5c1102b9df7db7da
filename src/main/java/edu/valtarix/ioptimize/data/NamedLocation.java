/*
 * Pairs a display name with a LatLng from the map SDK. Both are set only by the constructor, and
 * the no-arg constructor leaves both null.
 */
package edu.valtarix.ioptimize.data;

import com.amap.api.maps.model.LatLng;

public final class NamedLocation {
    private String name;
    private LatLng latLng;

    public NamedLocation() {
    }

    public NamedLocation(String Name, LatLng LatLng) {
        name = Name;
        latLng = LatLng;
    }

    public final String getName() {
        return name;
    }

    public final LatLng getLatLng() {
        return latLng;
    }
}
