package com.belbevik.lpt.Notice;

/**
 * One notice row. status is the stored notice flag; NoticeAdapter marks 0 with green_circle.
 */
public class NoticeModel {
    private String title, date, description;
    private int status;

    public NoticeModel(String title, String date, String description, int status) {
        this.title = title;
        this.date = date;
        this.description = description;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }
}
