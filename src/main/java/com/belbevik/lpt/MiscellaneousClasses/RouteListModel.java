package com.belbevik.lpt.MiscellaneousClasses;

/**
 * Plain holder for one route row. The no-arg constructor leaves the ints at 0 and the strings and
 * std_rate null. std_rate is a boxed Double, so unboxing it while unset throws
 * NullPointerException.
 */
public class RouteListModel {
    private  int id, route_no, total_distance;
    private String for_year, area_covered;
    private Double std_rate;

    public RouteListModel(int id, String for_year, int route_no, String area_covered, int total_distance, Double std_rate){
        this.id = id;
        this.for_year = for_year;
        this.route_no = route_no;
        this.area_covered = area_covered;
        this.total_distance = total_distance;
        this.std_rate = std_rate;
    }

    public RouteListModel(){}

    public Double getStd_rate() {
        return std_rate;
    }

    public void setStd_rate(Double std_rate) {
        this.std_rate = std_rate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFor_year() {
        return for_year;
    }

    public void setFor_year(String for_year) {
        this.for_year = for_year;
    }

    public int getRoute_no() {
        return route_no;
    }

    public void setRoute_no(int route_no) {
        this.route_no = route_no;
    }

    public String getArea_covered() {
        return area_covered;
    }

    public void setArea_covered(String area_covered) {
        this.area_covered = area_covered;
    }

    public int getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(int total_distance) {
        this.total_distance = total_distance;
    }
}
