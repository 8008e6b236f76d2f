/*
 * Plain holder for the values of a login reply. A caller builds it with the empty constructor and
 * fills it one setter at a time, then reads values back through the getters. Nothing here parses,
 * checks or converts a value, and any field whose setter never ran reads as null.
 */
package com.belbevik.lpt.Activity;

/**
 * Holds the fields of a login reply. Every value is kept as a String.
 */
public class LoginModel {
    /**
     * Numeric-looking values such as id and rate stay text here, so a caller that needs a number
     * must parse it and handle a bad or null value itself.
     */
    private String id, full_name, username, contact, image, designation, designation_short_name, headquater, area, rate, api_token, error, msg;

    /**
     * This is the only constructor, so every value arrives through its setter and starts out null.
     */
    public LoginModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDesignation_short_name() {
        return designation_short_name;
    }

    public void setDesignation_short_name(String designation_short_name) {
        this.designation_short_name = designation_short_name;
    }

    public String getHeadquater() {
        return headquater;
    }

    public void setHeadquater(String headquater) {
        this.headquater = headquater;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
