package com.belbevik.lpt.MiscellaneousClasses;

/**
 * One route of the route list reply: its year, id and route number. SyncService keeps these
 * in reply order to fetch each route's customers.
 */
public class McrDaoModel {
    private String year;
    private int id, routeNo;

    public McrDaoModel(String year, int id, int routeNo) {
        this.year = year;
        this.id = id;
        this.routeNo = routeNo;
    }

    public String getYear() {
        return year;
    }

    public int getId() {
        return id;
    }

    public int getRouteNo() {
        return routeNo;
    }
}
