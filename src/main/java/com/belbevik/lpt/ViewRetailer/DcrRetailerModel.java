/*
 * Carries one chemist call entry as fourteen text values, set once in the constructor and read
 * back through getters. The class has no setters, so an entry cannot be changed after it is built.
 */
package com.belbevik.lpt.ViewRetailer;

/**
 * One chemist call entry of a report. Every field, quantities included, is kept as a String.
 */
public class DcrRetailerModel {
    /**
     * Quantities are text, e.g. "5", so a reader doing sums must parse them and handle blank or
     * non-numeric values.
     */
    private String id, name, date, stockist, pob, samples, sample_qty, gift, gift_qty, address, contact, remarks, userID, products;

    /**
     * All fourteen parameters are Strings bound by position, so callers must keep this exact
     * order. A swap, such as gift for gift_qty, still compiles.
     */
    public DcrRetailerModel(String id, String name, String date, String stockist, String pob, String samples, String sample_qty, String gift, String gift_qty, String address, String contact, String remarks, String userID, String products) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.stockist = stockist;
        this.pob = pob;
        this.samples = samples;
        this.sample_qty = sample_qty;
        this.gift = gift;
        this.gift_qty = gift_qty;
        this.address = address;
        this.contact = contact;
        this.remarks = remarks;
        this.userID = userID;
        this.products = products;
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

    public String getStockist() {
        return stockist;
    }

    public String getPob() {
        return pob;
    }

    public String getSamples() {
        return samples;
    }

    public String getSample_qty() {
        return sample_qty;
    }

    public String getGift() {
        return gift;
    }

    public String getGift_qty() {
        return gift_qty;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUserID() {
        return userID;
    }

    public String getProducts() {
        return products;
    }
}
