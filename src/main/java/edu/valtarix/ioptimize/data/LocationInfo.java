/*
 * Holds a described place: a display title, subtitle and remark, a line and stop name, and an
 * address with its city and district. Each field is set through its own setter, and the class has
 * no getters, so every field stays null until its setter runs.
 */
package edu.valtarix.ioptimize.data;

public final class LocationInfo {
    private String title, subtitle;
    private String remark;

    private String lineName;
    private String stopName;

    private String address;
    private String city, district;

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }


    public final void setLineName(String LineName) {
        this.lineName = LineName;
    }

    public final void setStopName(String stopName) {
        this.stopName = stopName;
    }


    public final void setAddress(String address) {
        this.address = address;
    }


}
