/*
 * Data holder for one master customer route, filled either through the nine-argument constructor
 * or through setters after the empty one. Every value except std_rate is kept as an unchecked
 * String. A caller that needs distance or status as a number parses it itself. Any field not
 * supplied stays null.
 */
package com.belbevik.lpt.MasterCustomerList;

/**
 * One route of the master customer list. date holds the route's year. std_rate is a boxed
 * Double and stays null when a reader leaves it unset.
 */
public class MasterCustomerModel {
    /**
     * distance is text, so sorting or summing routes by it needs parsing first.
     */
    private String id, routeId, area_cover, distance, route_map, userId, status, date;
    private Double std_rate;

    public MasterCustomerModel() {
    }

    /**
     * The first eight arguments are all String and are taken by position, so swapped values such
     * as status and date still compile.
     */
    public MasterCustomerModel(String id, String routeId, String area_cover, String distance, String route_map, String userId, String status, String date, Double std_rate) {
        this.id = id;
        this.routeId = routeId;
        this.area_cover = area_cover;
        this.distance = distance;
        this.route_map = route_map;
        this.userId = userId;
        this.status = status;
        this.date = date;
        this.std_rate = std_rate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getArea_cover() {
        return area_cover;
    }

    public void setArea_cover(String area_cover) {
        this.area_cover = area_cover;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoute_map() {
        return route_map;
    }

    public void setRoute_map(String route_map) {
        this.route_map = route_map;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the boxed value. Assigning it to a primitive double while it is null throws
     * NullPointerException, so callers check for null first.
     */
    public Double getStd_rate() {
        return std_rate;
    }

    /**
     * Accepts null, which lets a reader mark a rate as absent instead of storing zero.
     */
    public void setStd_rate(Double std_rate) {
        this.std_rate = std_rate;
    }
}
