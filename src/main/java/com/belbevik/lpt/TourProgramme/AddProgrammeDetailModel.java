/*
 * Holds one day of a tour programme as nine strings, with a getter and setter each. It ties a day
 * to a base station, a route and an area covered, within one month and year of one user. Nothing
 * is checked or converted here, and the empty constructor leaves every field null.
 */
package com.belbevik.lpt.TourProgramme;

/**
 * One day of a tour programme. month holds "01".."12".
 */
public class AddProgrammeDetailModel {
    /**
     * month is a two-digit number string here, while TourProgrammeModel stores its month by name.
     * Code that matches a day to its month header has to convert between the two forms.
     */
    private String id, title, day, base_station, route_id, area_cover, month, year, userId;

    public AddProgrammeDetailModel() {
    }

    /**
     * All nine parameters are String and are matched only by position. route_id comes before
     * area_cover, and month comes before year.
     */
    public AddProgrammeDetailModel(String id, String title, String day, String base_station, String route_id, String area_cover, String month, String year, String userId) {
        this.id = id;
        this.title = title;
        this.day = day;
        this.base_station = base_station;
        this.route_id = route_id;
        this.area_cover = area_cover;
        this.month = month;
        this.year = year;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getBase_station() {
        return base_station;
    }

    public void setBase_station(String base_station) {
        this.base_station = base_station;
    }

    public String getRoute_id() {
        return route_id;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public String getArea_cover() {
        return area_cover;
    }

    public void setArea_cover(String area_cover) {
        this.area_cover = area_cover;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
