package com.belbevik.lpt.detailing.Notice;

/**
 * One detailing picture: title, description, segment, the file name it is saved under in
 * saved_images, and its status.
 */
public class DetailingModel {
    private String title, description, segment, filename, status;

    public DetailingModel(String title, String description, String segment, String filename, String status) {
        this.title = title;
        this.description = description;
        this.segment = segment;
        this.filename = filename;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSegment() {
        return segment;
    }

    public String getFilename() {
        return filename;
    }

    public String getStatus() {
        return status;
    }
}
