/*
 * Plain data holder for one tour entry: route number, tour date, area covered and base station,
 * all kept as strings. The fields are package-private and are also reachable through matching
 * getters and setters.
 */
package com.belbevik.lpt.TourProgramme;

public class SendTourModel {
    String route_no;
    String tour_date;
    String area_covering;
    String base_station;

    public SendTourModel(String route_no, String tour_date, String area_covering, String base_station) {
        this.route_no = route_no;
        this.tour_date = tour_date;
        this.area_covering = area_covering;
        this.base_station = base_station;
    }

    /**
     * Leaves every field null so they can be filled one at a time through the setters.
     */
    public SendTourModel() { }

    public String getRoute_no() {
        return route_no;
    }

    public void setRoute_no(String route_no) {
        this.route_no = route_no;
    }

    public String getTour_date() {
        return tour_date;
    }

    public void setTour_date(String tour_date) {
        this.tour_date = tour_date;
    }

    public String getArea_covering() {
        return area_covering;
    }

    public void setArea_covering(String area_covering) {
        this.area_covering = area_covering;
    }

    public String getBase_station() {
        return base_station;
    }

    public void setBase_station(String base_station) {
        this.base_station = base_station;
    }
}
