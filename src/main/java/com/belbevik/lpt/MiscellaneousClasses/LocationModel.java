/*
 * Holds one recorded position: a timestamp, latitude, longitude, address and source, set once in
 * the constructor and read back through getters, with no setters.
 */
package com.belbevik.lpt.MiscellaneousClasses;

/**
 * One recorded position. Every value, the coordinates included, is kept as a String.
 */
public class LocationModel {
    private String timeStamp, latitude, longitude, address, source;

    /**
     * Stores the five values exactly as given, with no parsing or checks.
     */
    public LocationModel(String timeStamp, String latitude, String longitude, String address, String source) {
        this.timeStamp = timeStamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.source = source;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getSource() {
        return source;
    }
}
