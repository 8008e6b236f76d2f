/*
 * Holds one doctor call entry of a report as twelve strings. Only the constructor sets the fields
 * and there are no setters, so an entry is changed by building a new one. ViewCustomerAdapter
 * passes every field except userID to the edit screen. On delete, the adapter uses userID and date
 * to lower the report's doctor count.
 */
package com.belbevik.lpt.ViewCustomer;

/**
 * One doctor call entry of a report. products is a comma-separated list of "name-pack" labels.
 */
public class DcrCustomerModel {
    private String id, name, date, address, products, classCustomer, typeCustomer, remarks, contact, related, prescribing, userID;

    /**
     * All twelve parameters are String and are matched by position, with userID last. Nothing is
     * checked, so null arguments are stored and returned as null.
     */
    public DcrCustomerModel(String id, String name, String date, String address, String products, String classCustomer, String typeCustomer, String remarks, String contact, String related, String prescribing, String userID) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.address = address;
        this.products = products;
        this.classCustomer = classCustomer;
        this.typeCustomer = typeCustomer;
        this.remarks = remarks;
        this.contact = contact;
        this.related = related;
        this.prescribing = prescribing;
        this.userID = userID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public String getProducts() {
        return products;
    }

    public String getClassCustomer() {
        return classCustomer;
    }

    public String getTypeCustomer() {
        return typeCustomer;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getContact() {
        return contact;
    }

    public String getRelated() {
        return related;
    }

    public String getPrescribing() {
        return prescribing;
    }

    public String getUserID() {
        return userID;
    }
}
