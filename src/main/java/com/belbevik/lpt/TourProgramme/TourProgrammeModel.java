/*
 * Holds one tour month header as six strings with getters and setters, and applies no checks.
 * AddTourActivity builds it with an empty id and status "0" before inserting it.
 */
package com.belbevik.lpt.TourProgramme;

/**
 * One tour month header. month holds the month name; status "0" is not sent, "2" sent and
 * waiting, anything else reviewed.
 */
public class TourProgrammeModel {
    /**
     * status is compared as text, so values such as "0" and "2" must be written exactly as those
     * strings.
     */
    private String id, title, year, month, status, userId;

    public TourProgrammeModel() {
    }

    /**
     * Parameters are all String and matched by position. year comes before month, and status comes
     * before userId.
     */
    public TourProgrammeModel(String id, String title, String year, String month, String status, String userId) {
        this.id = id;
        this.title = title;
        this.year = year;
        this.month = month;
        this.status = status;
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

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
