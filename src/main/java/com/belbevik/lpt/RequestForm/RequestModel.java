/*
 * Holds one customer request form as twelve text fields with a getter and setter each, filled one
 * by one after the no-argument constructor. Sales figures, dates and contact details are all
 * stored as raw Strings, and there is one extra read-only accessor over the products field.
 */
package com.belbevik.lpt.RequestForm;

/**
 * One customer request form. getProducts() gives the same value as getSupportedproducts().
 */
public class RequestModel {
    private String id, name, address, date, speciality, supportedproducts, presentsales, expectedsales, details, userID, contact, remarks;

    public RequestModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getSupportedproducts() {
        return supportedproducts;
    }

    public void setSupportedproducts(String supportedproducts) {
        this.supportedproducts = supportedproducts;
    }

    /**
     * Present and expected sales are text, so comparing or adding them requires the caller to
     * parse them first.
     */
    public String getPresentsales() {
        return presentsales;
    }

    public void setPresentsales(String presentsales) {
        this.presentsales = presentsales;
    }

    public String getExpectedsales() {
        return expectedsales;
    }

    public void setExpectedsales(String expectedsales) {
        this.expectedsales = expectedsales;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * The accessors are spelled userID with a capital D, unlike the userId accessors of the order
     * models, so callers must use this exact spelling.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Has no setter of its own; setSupportedproducts changes what both getters return.
     */
    public String getProducts() {
        return supportedproducts;
    }
}
