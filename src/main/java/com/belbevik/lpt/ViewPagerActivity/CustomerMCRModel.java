/*
 * Holds one doctor row of a route as fourteen text fields: the record id, the doctor's details and
 * personal dates, and the route_no, userId and year that place the row in a route.
 * ViewMasterActivity receives a list of these from the database handler. EditMCRCustomerActivity
 * builds one from its form and passes it back for saving. Nothing is checked or converted: each
 * getter returns exactly what the constructor or the matching setter last stored, null included.
 */
package com.belbevik.lpt.ViewPagerActivity;

/**
 * One doctor of a route.
 */
public class CustomerMCRModel {
    /**
     * Every field is a String, including the dates and the expected business amount, so any
     * parsing or formatting is up to whoever reads them.
     */
    private String id, name, type, business_expected, address, contact, dob, spouse, anniversary, wife_birthday, details, route_no, userId, year;

    /**
     * Leaves all fourteen fields null until the setters fill them.
     */
    public CustomerMCRModel() {
    }

    /**
     * All parameters are Strings bound by position, so two swapped arguments still compile.
     * EditMCRCustomerActivity passes them in exactly this order, with route_no, userId and year
     * last.
     */
    public CustomerMCRModel(String id, String name, String type, String business_expected, String address, String contact, String dob, String spouse, String anniversary, String wife_birthday, String details, String route_no, String userId, String year) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.business_expected = business_expected;
        this.address = address;
        this.contact = contact;
        this.dob = dob;
        this.spouse = spouse;
        this.anniversary = anniversary;
        this.wife_birthday = wife_birthday;
        this.details = details;
        this.route_no = route_no;
        this.userId = userId;
        this.year = year;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBusiness_expected() {
        return business_expected;
    }

    public void setBusiness_expected(String business_expected) {
        this.business_expected = business_expected;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSpouse() {
        return spouse;
    }

    public void setSpouse(String spouse) {
        this.spouse = spouse;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public String getWife_birthday() {
        return wife_birthday;
    }

    public void setWife_birthday(String wife_birthday) {
        this.wife_birthday = wife_birthday;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRoute_no() {
        return route_no;
    }

    public void setRoute_no(String route_no) {
        this.route_no = route_no;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
