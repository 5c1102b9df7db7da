/*
 * Point record used by the line, station and route types: a named place with coordinates, a
 * PointType, text fields and several ordering ints. The constructors each fill a different subset
 * of the fields, and the rest keep their defaults. distanceTo gives the great-circle distance
 * between two points, rounded to whole meters.
 */
package edu.valtarix.ioptimize.data;

public final class MapPoint {
    /**
     * The defaults differ: name, address and detail hold the text "null", extra is empty, and
     * title is a real null until setTitle.
     */
    private String name = "null", address = "null", detail = "null", extra = "", title;
    private double latitude = 0.0, longitude = 0.0;
    private PointType type = PointType.PointTypeNormal;
    /**
     * priority defaults to -1 while rank, sequence and index start at 0; BusLine.toPoint fills
     * sequence from the digits in a line name.
     */
    private int priority = -1, rank = 0, sequence = 0, index = 0;
    private boolean selected = false;

    /**
     * In kilometers, the WGS-84 equatorial radius; distanceTo multiplies it by 1000 to get meters.
     */
    private static double earthRadius = 6378.137;

    public MapPoint() {
    }

    public MapPoint(String Name, double Latitude, double Longitude) {
        name = Name;
        latitude = Latitude;
        longitude = Longitude;
    }

    public MapPoint(String Name, double Latitude, double Longitude, PointType Type, String Detail) {
        name = Name;
        detail = Detail;
        latitude = Latitude;
        longitude = Longitude;
        type = Type;
    }

    public MapPoint(String Name, PointType Type) {
        name = Name;
        type = Type;
    }

    public MapPoint(String Name, PointType Type, int Priority) {
        name = Name;
        priority = Priority;
        type = Type;
    }

    /**
     * fromIndex returns null for codes outside 0-7, so an unknown code leaves type null rather
     * than PointTypeNormal.
     */
    public MapPoint(String Name, int inttype) {
        name = Name;
        type = PointType.fromIndex(inttype);
    }

    public MapPoint(String Name, PointType Type, byte flag) {
        name = Name;
        type = Type;
        latitude = 0.0;
        longitude = 0.0;
    }

    public MapPoint(String Name, double Latitude, double Longitude, int inttype, int Priority) {
        name = Name;
        latitude = Latitude;
        longitude = Longitude;
        type = PointType.fromIndex(inttype);
        priority = Priority;
    }

    /**
     * The int goes to priority, not to type, so type stays PointTypeNormal, and the second string
     * becomes the address.
     */
    public MapPoint(String Name, String AddressOrText, int intType) {
        name = Name;
        address = AddressOrText;
        priority = intType;
    }

    public MapPoint(String Name, double Latitude, double Longitude, PointType Type, String Detail, byte flag) {
        name = Name;
        detail = Detail;
        latitude = Latitude;
        longitude = Longitude;
        type = Type;
        priority = -1;
    }

    public MapPoint(String Name, double Latitude, double Longitude, PointType Type, int Priority) {
        name = Name;
        latitude = Latitude;
        longitude = Longitude;
        type = Type;
        priority = Priority;
    }

    public MapPoint(String Name, double Latitude, double Longitude, String Detail) {
        this.name = Name;
        type = PointType.PointTypeNormal;
        this.detail = Detail;
        this.latitude = Latitude;
        this.longitude = Longitude;//两参：纬度   经度
    }

    /**
     * Uses the spherical law of cosines: 0.017453293 converts degrees to radians, acos gives the
     * central angle, and the angle is scaled to meters and rounded. Two points 0.01 degrees of
     * latitude apart on one meridian are 0.00017453 rad apart, which gives 1113 m. For identical
     * points, rounding can push the acos argument just above 1, giving NaN, which Math.round turns
     * into 0. Points still at the default 0.0 coordinates are measured from latitude 0, longitude
     * 0.
     */
    public final int distanceTo(MapPoint p) //计算当前点到选取坐标的距离
    {
        return (int) Math.round(Math.acos(Math.sin(latitude * 0.017453293) * Math.sin(p.latitude * 0.017453293) +
                Math.cos(latitude * 0.017453293) * Math.cos(p.latitude * 0.017453293) *
                        Math.cos(p.longitude * 0.017453293 - longitude * 0.017453293)) * earthRadius * 1000);
    }

    public final String getTitle() {
        return title;
    }

    public final void setLatitude(double latitudeValue) {
        this.latitude = latitudeValue;
    }

    public final void setPriority(int priorityValue) {
        this.priority = priorityValue;
    }

    public final void setType(PointType typeValue) {
        this.type = typeValue;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overwrites name, position, type and priority in place and leaves the text fields, rank,
     * sequence and index untouched; an intType outside 0-7 sets type to null.
     */
    public final void update(String Name, double Latitude, double Longitude, int intType, int Priority) {
        this.name = Name;
        this.latitude = Latitude;
        this.longitude = Longitude;
        this.type = PointType.fromIndex(intType);
        this.priority = Priority;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setAddress(String value) {
        this.address = value;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final void setSequence(int value) {
        sequence = value;    //排序
    }

    public final void setDetail(String value) {
        detail = value;
    }

    public final PointType getType() {
        return type;
    }

    public final int getPriority() {
        return priority;
    }

    public final int getRank() {
        return rank;
    }

    public final int getIndex() {
        return index;
    }

    public final int getSequence() {
        return sequence;
    }

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }

    public final String getDetail() {
        return detail;
    }

}
