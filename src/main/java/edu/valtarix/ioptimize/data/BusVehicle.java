/*
 * Mutable record of one vehicle's plate number, station, position and direction, filled through
 * setters; toString joins all four fields into one labelled Chinese line.
 */
package edu.valtarix.ioptimize.data;

public final class BusVehicle {
    private int station;
    private int position;
    private String plateNumber;
    /**
     * Direction stays 0 unless setDirection is called.
     */
    private int direction = 0;

    public final int getStation() {
        return station;
    }

    public final void setPlateNumber(String value) {
        plateNumber = value;
    }

    public final void setStation(int value) {
        station = value;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    public final int getDirection() {
        return direction;
    }

    public final void setDirection(int value) {
        direction = value;
    }

    @Override
    public final String toString() {
        return "车牌号：" + plateNumber + " 站台:" + station + " 位置：" + position + " 方向：" + direction;
    }
}
