/*
 * Holds one order line as eight text fields behind a no-argument constructor and a getter and
 * setter per field, so callers build it step by step; nothing is validated, converted or defaulted
 * here, and a field that is never set reads back as null.
 */
package com.belbevik.lpt.OrderPad;

/**
 * One order line. A new line is stored with billed "na".
 */
public class OrderPadDetailModel {
    /**
     * Quantity and the billed flag are plain Strings too, so a caller that needs a number must
     * parse itemQty itself.
     */
    private String id, date, bill_no, itemName, itemQty, userId, category, billed;

    public OrderPadDetailModel() {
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

    public String getBilled() {
        return billed;
    }

    public void setBilled(String billed) {
        this.billed = billed;
    }
}
