/*
 * Holds one stock record line as eight plain strings, with a getter and setter for each and no
 * checking or conversion. The empty constructor leaves every field null for the setters to fill,
 * and the full constructor copies its arguments straight into the fields.
 */
package com.belbevik.lpt.Stock;

/**
 * One stock record line. itemId comes before itemQty.
 */
public class StockDetailModel {
    /**
     * Every value is a String, the quantity included, so any arithmetic on itemQty needs a parse
     * by the caller, and date and bill_no keep whatever format the caller gives them.
     */
    private String id, date, bill_no, itemName, itemId, itemQty, userId, category;

    public StockDetailModel() {
    }

    /**
     * All eight parameters are String, so two swapped arguments still compile. The caller must
     * pass them in the declared field order.
     */
    public StockDetailModel(String id, String date, String bill_no, String itemName, String itemId, String itemQty, String userId, String category) {
        this.id = id;
        this.date = date;
        this.bill_no = bill_no;
        this.itemName = itemName;
        this.itemId = itemId;
        this.itemQty = itemQty;
        this.userId = userId;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemQty() {
        return itemQty;
    }

    public void setItemQty(String itemQty) {
        this.itemQty = itemQty;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
